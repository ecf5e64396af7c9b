/*
 * Renders an HTML dialog where an administrator moves users between a list without mobile access
 * and a list with it, then submits both lists. Each request passes an HTTP method check and gets a
 * page context and buffered writer. It then reads view attributes from the request, writes script
 * flags for the server's replication role, and loads the enabled and disabled user maps into two
 * multi-select boxes. The logged-in user, and any user for whom the CLI-user check returns true,
 * appear as greyed optgroup labels rather than options, so they can be neither moved nor posted.
 * An inline script selects every remaining option before the Ajax submit.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

  /**
   * Servlet class for the page; the container calls _jspInit once, then _jspService for each
   * request, then _jspDestroy on unload.
   */
  public final class ChangeUserMobileAccess_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all requests; supplies and later takes back the PageContext for each call to
   * _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the three included fragment paths to Long values that getDependants reports back to the
   * container.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class names the page imports, returned unchanged by getPackageImports and
   * getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Capacity 3 matches the three fragments put into the map just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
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
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Set in _jspInit; _jspService does not use it.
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
   * Runs once before any request, so both fields are ready before _jspService is first called.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole dialog in a single pass; any Throwable goes to the catch block at the end,
   * and the page context is always released.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Requests dispatched for error handling get through with any method, so this page can still
    // render inside an error dispatch.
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
      // No error page URL, a session is needed, an 8192-character buffer and autoflush; output
      // stays in the buffer until it fills, so the catch block can still clear it.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page asked for a session, this is non-null, and the PERSONALIZE writes below
      // can rely on it.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

// The VIEW_CTX attribute must be present; if it is null, the next line throws and the catch block
// handles the failure.
ViewContext vctx = (ViewContext) request.getAttribute("VIEW_CTX");
String ddUniqueId = vctx.getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR");
String contextPath = vctx.getReferenceId();

// Only the exact values TRUE and FALSE change the session flag; a missing or different value
// leaves any earlier setting as it was.
if ( request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
  session.setAttribute("PERSONALIZE", "TRUE");
}
if ( request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
  session.setAttribute("PERSONALIZE", "FALSE");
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
      out.write('\n');
      out.write('\n');
      out.write('\n');

// Requires an authenticated request, since a null principal throws here before any user list is
// built.
String loggedInUser = request.getUserPrincipal().getName();
// The css.path system property wins if it is set; otherwise the request's THEME_DIR is used and
// stored JVM-wide, so every later request reuses the first value it sees.
String csspath=   System.getProperty("css.path", ""+(String) request.getAttribute("THEME_DIR")+"");
if(System.getProperty("css.path") == null) {
	System.setProperty("css.path", csspath);
}

// Defaults for an ordinary server; the block below swaps them for a plain button, a red hover tip
// and disabled styles when this server is a replica.
String submitType = "submit";
String slaveTitle ="";
String submitClass="save_btn";
String nextClass="next_spl";

if( ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ) {
	submitType = "button";
	slaveTitle= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}
	// Each of the four flags is written as a quoted string, so script code must compare it with
	// 'true' and not treat it as a boolean.
	if( ClientUtil.isSlave() ) {
      out.write("\n" +
"<script>\n" +
"var isSlave_JS_VAR = 'true';\n" +
"</script>\n" +
"");
	}else{
      out.write("\n" +
"<script>\n" +
"var isSlave_JS_VAR = 'false';\n" +
"</script>\n" +
"");
	}
      out.write('\n');
	if( ClientUtil.isSlaveServer() ) {
      out.write("\n" +
"<script>\n" +
"var isSlaveServer_JS_VAR = 'true';\n" +
"</script>\n" +
"");
	}else{
      out.write("\n" +
"<script>\n" +
"var isSlaveServer_JS_VAR = 'false';\n" +
"</script>\n" +
"");
	}
      out.write('\n');
	if( ClientUtil.isMSSQLSlave() ) {
      out.write("\n" +
"<script>\n" +
"var isMSSQLSlave_JS_VAR = 'true';\n" +
"</script>\n" +
"");
	}else{
      out.write("\n" +
"<script>\n" +
"var isMSSQLSlave_JS_VAR = 'false';\n" +
"</script>\n" +
"");
	}
      out.write('\n');
	if( ClientUtil.isPGSQLSlave() ) {
      out.write("\n" +
"<script>\n" +
"var isPGSQLSlave_JS_VAR = 'true';\n" +
"</script>\n" +
"");
	}else{
      out.write("\n" +
"<script>\n" +
"var isPGSQLSlave_JS_VAR = 'false';\n" +
"</script>\n" +
"");
	}
      out.write("\n" +
"\n" +
"\n" +
"\n" +
"");


// VIEWNAME names the view that gets the form's result; it is encoded into both the target and
// forwardurl attributes below.
String view = request.getParameter("VIEWNAME");
Long userId = PersistenceHandler.getUserId(request);
// Both maps are keyed by a label string; each value is a HashMap holding USERNAME, USERID and
// LOGINNAME, which the loops below cast without null checks.
HashMap mobileAccessEnabledUser = PMPAPIUtil.getMobileEnabledUsers();
HashMap mobileAccessDisabledUser = PMPAPIUtil.getMobileDisabledUsers();
      // addadmin copies each selected option of list str into list str2, keeping text, value and
      // class, and reads selectedIndex again after each copy; the singleSelect flag decides
      // whether the source option is removed.
      out.write("\n" +
"<script>\n" +
"function addadmin(str,str2) {\n" +
"\tvar selectList = document.getElementById(str);\n" +
"\tvar selectIndex = selectList.selectedIndex;\n" +
"\tvar selectOptions = selectList.options;\n" +
"\tif(selectOptions.length==undefined)\n" +
"\t{\n" +
"\t\tlen=0;\n" +
"\t}\n" +
"\telse\n" +
"\t{\n" +
"\t\tlen=selectOptions.length;\n" +
"\t}\n" +
"\tvar count=0;\n" +
"\tfor(i=0;i<len;i++)\n" +
"\t{\n" +
"\t\tif(selectOptions[i].selected==true)\n" +
"\t\t{\n" +
"\t\t\tcount++;\n" +
"\t\t}\n" +
"\t}\n" +
"\tvar pickList = document.getElementById(str2);\n" +
"\tvar pickOptions = pickList.options;\n" +
"\tif(pickOptions.length!=undefined)\n" +
"\t{\n" +
"\t\tvar pickOLength = pickOptions.length;\n" +
"\t}\n" +
"\telse\n" +
"\t{\n" +
"\t\tvar pickOLength = 0;\n" +
"\t}\n" +
"\n" +
"\n" +
"\twhile (selectIndex > -1) {\n" +
"\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n" +
"\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n" +
"\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n" +
"\t\t// If single selection, remove the item from the select list\n" +
"\t\tif (singleSelect) {\n" +
"\t\t\tselectOptions[selectIndex] = null;\n" +
"\t\t}\n" +
"\t\tselectIndex = selectList.selectedIndex;\n" +
"\t\tpickOLength = pickOptions.length;\n" +
"\t}\n" +
"\treturn true;\n" +
"");
      // deladmin removes each selected option from str2 and, when singleSelect is set, copies it
      // back into str; authSubmit disables the save button, selects every option in both lists so
      // the browser posts all of them, and hands off to AjaxAPI.submit.
      out.write("}\n" +
"\n" +
"\n" +
"function deladmin(str,str2) {\n" +
"\tvar selectList = document.getElementById(str);\n" +
"\tvar selectOptions = selectList.options;\n" +
"\tif(selectOptions.length!=undefined)\n" +
"\t{\n" +
"\t\tvar selectOLength = selectOptions.length;\n" +
"\t}\n" +
"\telse\n" +
"\t{\n" +
"\t\tvar selectOLength = 0; \n" +
"\t}\n" +
"\tvar pickList = document.getElementById(str2);\n" +
"\tvar pickIndex = pickList.selectedIndex;\n" +
"\tvar pickOptions = pickList.options;\n" +
"\twhile (pickIndex > -1) {\n" +
"\n" +
"\t\tif (singleSelect) {\n" +
"\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n" +
"\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n" +
"\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n" +
"\t\t}\n" +
"\t\tpickOptions[pickIndex] = null;\n" +
"\t\tpickIndex = pickList.selectedIndex;\n" +
"\t\tselectOLength = selectOptions.length;\n" +
"\t}\n" +
"}\n" +
"\n" +
"function authSubmit(formElem)\n" +
"{\n" +
"\tvar save = document.getElementById(\"own_id_btn\");\n" +
"\tsave.disabled = true;\n" +
"\tvar pickList = document.getElementById(\"DisabledUser\");\n" +
"\tvar pickOptions = pickList.options;\n" +
"\tif(pickOptions.length!=undefined)\n" +
"\t{\n" +
"\t\tvar pickOLength = pickOptions.length;\n" +
"\t}\n" +
"\telse\n" +
"\t{\n" +
"\t\tvar pickOLength = 0; \n" +
"\t}\n" +
"\tvar length = pickOLength;\n" +
"\tfor(i=0;i<pickOLength;i++)\n" +
"\t{\n" +
"\t\tpickOptions[i].selected=true;\n" +
"\t}\n" +
"\tvar pickList = document.getElementById(\"EnabledUser\");\n" +
"\tvar pickOptions = pickList.options;\n" +
"\tif(pickOptions.length!=undefined)\n" +
"\t{\n" +
"\t\tvar pickOLength = pickOptions.length;\n" +
"\t}\n" +
"\telse\n" +
"\t{\n" +
"\t\tvar pickOLength = 0; \n" +
"\t}\n" +
"\tvar length = length + pickOLength;\n" +
"\tfor(i=0;i<pickOLength;i++)\n" +
"\t{\n" +
"\t\tpickOptions[i].selected=true;\n" +
"\t}\n" +
"    return AjaxAPI.submit(formElem);\n" +
"}\n" +
"</script>\n" +
"\n" +
"<form name=\"ChangeUserMobileAccess\" action=\"ChangeUserMobileAccess.ve\" target=\"_opener_view_");
      // Example: VIEWNAME UserList gives target _opener_view_UserList and forwardurl UserList.cc.
      out.print( IAMEncoder.encodeHTMLAttribute(view) );
      out.write("\" forwardurl=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(view) );
      out.write(".cc\" method=\"POST\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return authSubmit(this);\">\n");
      out.write("\n" +
"\n" +
"<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF token goes in the hidden pmpcp field so it is posted together with the two lists.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n" +
"<table width=\"98%\">\n" +
"<tr>\n" +
"<td style=\"padding:5px 0px 2px 0px;\" colspan=\"3\">");
      out.print( I18N.getMsg("jsp.admin.users.ChangeUserMobileAccess.Select_the_users_for_whom") );
      out.write("\n" +
"</td>\n" +
"</tr>\n" +
"<tr>\n" +
"<td class=\"grad_shad\" height=\"11\" colspan=\"3\"> </td>\n" +
"</tr>\n" +
"<tr>\n" +
"<td height=\"5\" colspan=\"3\"> </td>\n" +
"</tr>\n" +
"<tr>\n" +
"<td  width=\"45%\" align=\"center\" valign=\"top\">\n" +
"<span class=\"texthead_home\">");
      out.print( I18N.getMsg("jsp.admin.twofactor.ChangeUserAuth.Disabled_Users") );
      out.write(" </span>\n" +
"<BR>\n" +
"<select NAME=\"DisabledUser\" ID=\"DisabledUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width: 170px; height: 246px;\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n" +
" ");

// Greyed names from the disabled map are gathered here and written after all movable options, so
// in this box the labels always come last; the enabled box writes them inline instead.
ArrayList greyedOutUsers=new ArrayList();
Set keySet=mobileAccessDisabledUser.keySet();
Iterator keyit=keySet.iterator();
while(keyit.hasNext()){
    String label=(String)keyit.next();
    HashMap disabledUserDetails=(HashMap)mobileAccessDisabledUser.get(label);
    String disabledUser=(String)disabledUserDetails.get("USERNAME");
    Long disabledUserId=(Long)disabledUserDetails.get("USERID");
    String disabledUserLoginName=(String)disabledUserDetails.get("LOGINNAME");
    // The logged-in administrator and any user passing the CLI check are shown but cannot be
    // changed; an empty optgroup shows its label, cannot be selected, and sends no value.
    if(userId.equals(disabledUserId) || PMPAPIUtils.isCliUserExists(disabledUserId)){
        greyedOutUsers.add(disabledUser);
     
      out.write("    \n" +
"    ");

     }//end of if
    else{
      out.write("\n" +
" <option value=\"");
      // The option's value is the login name and its text the display name, so the posted lists
      // carry login names; both are encoded for their HTML context.
      out.print( IAMEncoder.encodeHTMLAttribute(disabledUserLoginName));
      out.write('"');
      out.write('>');
      out.print( IAMEncoder.encodeHTML(disabledUser));
      out.write("</option> \n" +
"");

     }
}

 // Each greyed name becomes an empty optgroup whose label is attribute-encoded; with no greyed
 // users, nothing is written.
 if(greyedOutUsers!=null)
 { 
for(int i=0;i<greyedOutUsers.size();i++){
      out.write("\n" +
"\t\t<optgroup label=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(greyedOutUsers.get(i).toString() ));
      out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n" +
"\t");
}
}

      out.write("\n" +
"</select>\n" +
"</td>\n" +
"<td  width=\"50\" align=\"center\" >\n" +
"<br><br><br>\n" +
"<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin('DisabledUser','EnabledUser');\"><br>\n" +
"<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('DisabledUser','EnabledUser');\"><br><br><br><br>\n" +
"</td>\n" +
"<td align=\"center\" valign=\"top\" width=\"45%\"> \n" +
" <span class=\"texthead_home\">");
      out.print( I18N.getMsg("jsp.admin.twofactor.ChangeUserAuth.Enabled_Users") );
      out.write(" </span>\n" +
"<BR>\n" +
"<select NAME=\"EnabledUser\" ID=\"EnabledUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width: 170px; height: 246px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n" +
"");

// Reuses the iterator variables from the disabled list; the enabled map is walked in its own key
// order, and greyed labels mix with options in that order.
keySet=mobileAccessEnabledUser.keySet();
keyit=keySet.iterator();
while(keyit.hasNext()){
    String label=(String)keyit.next();
    HashMap enabledUserDetails=(HashMap)mobileAccessEnabledUser.get(label);
    String enabledUser=(String)enabledUserDetails.get("USERNAME");
    String enabledUserLoginName=(String)enabledUserDetails.get("LOGINNAME");
    Long enabledUserId=(Long)enabledUserDetails.get("USERID");
    // Same exclusion rule as the disabled list, but each label is written at once, at its position
    // in the map order.
    if(userId.equals(enabledUserId) || PMPAPIUtils.isCliUserExists(enabledUserId)){
      out.write("    \n" +
"         <optgroup label=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(enabledUser));
      out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n" +
"    ");

    }//end of if
    else{
      out.write("\n" +
"\t <option value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(enabledUserLoginName));
      out.write('"');
      out.write('>');
      out.print( IAMEncoder.encodeHTML(enabledUser));
      out.write("</option> \n" +
"     ");

    }
}

      out.write("\n" +
"</select>\n" +
"<BR><BR>\n" +
"</td>\n" +
"</tr>\n" +
"<tr>\n" +
"<td ALIGN=\"center\" colspan=\"3\" style=\"padding-top:10px;\">\n" +
"<button  type=\"submit\" class=\"uni_button\" id=\"own_id_btn\"><span><em>");
      // Being a submit button, it fires the form's onsubmit handler, so authSubmit runs before the
      // post.
      out.print( I18N.getMsg("Save") );
      out.write("</em></span></button>\n" +
"&nbsp;\n" +
"<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel") );
      out.write("</em></span></button>\n" +
"</td>\n" +
"</tr>\n" +
"</table>\n" +
"</form>\n" +
"<div  style=\"margin-top:10px;\"><img src=\"");
      // Written without encoding; the image path is the css.path value with
      // /images/information.gif appended.
      out.print(csspath );
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Click_on_the_user_account_loginname") );
      out.write("</div>\n" +
"\n" +
"\n" +
"  \n" +
"  \n" +
"");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page without error handling; for any other throwable, buffered
      // output is cleared if nothing has been sent yet, or flushed if the response is already
      // committed.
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
        // Without a page context, the failure happened before setup finished, so it is wrapped and
        // rethrown to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including a failed setup where the context is still null, so each
      // request's page context is given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
