/*
 * Renders an HTML dialog in which an administrator moves users between a "disabled" list and an
 * "enabled" list for add-on access, then posts both lists to ChangeUserAddonAccess.ve through
 * AjaxAPI.submit. _jspService reads the view context and theme directory from request attributes
 * and stores the PERSONALIZE flag in the session. It then writes the replication-mode flags as
 * JavaScript variables, fetches the enabled and disabled user maps from PMPAPIUtil, and emits one
 * entry per user into each list. The requesting user, and any user for whom isCliUserExists
 * returns true, is written as an empty, styled optgroup, so the name is visible but can be neither
 * selected nor moved. The static sets and maps are filled once when the class loads, and the three
 * getters only return them.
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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

public final class ChangeUserAddonAccess_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all requests; each request obtains its page context from this factory and releases
   * it in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp in epoch milliseconds; getDependants exposes
   * it.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 3 matches the three fragment entries added below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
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
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Both fields are set once in _jspInit from the servlet configuration.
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
   * Resolves the EL expression factory from the application context and the instance manager from
   * the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405, except on an error dispatch, so an error
    // page can still render for a request such as PUT.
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
      // Arguments: no error page URL, session required, an 8192-byte output buffer, and autoflush
      // enabled.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the session was required above, session is available for the PERSONALIZE writes
      // below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

/**
 View context of the current request.
*/
 ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");

 // If the VIEW_CTX attribute is absent, this call throws a NullPointerException, which the catch
 // block passes to handlePageException.
 String viewid = viewContext.getUniqueId();

 String theme_dir = (String)request.getAttribute("THEME_DIR");

 Object referenceid = viewContext.getReferenceId();

 /**
  Stores the "PERSONALIZE" request parameter in the session when it is "TRUE" or "FALSE".
 */
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");
	}
	// Matching is case-sensitive, so a value such as "true" or "yes", or a missing parameter,
	// leaves any stored PERSONALIZE attribute as it was.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE","FALSE");
	}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

 // Requires an authenticated request; with no principal, getName is called on null and the page
 // fails through the catch block.
 String userLoginName=request.getUserPrincipal().getName();
 // An existing css.path system property wins; otherwise the THEME_DIR attribute is used. With
 // THEME_DIR "/themes/blue" and no property set, csspath becomes "/themes/blue", and a missing
 // attribute yields the text "null".
 String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
 if(System.getProperty("css.path") == null)
 {
    // The property is JVM-wide, so after the first request sets it, every later request uses that
    // directory even if its own THEME_DIR differs.
    System.setProperty("css.path",csspath);
 }
 String submitType = "submit" ;
 String slaveTitle = "";
 String submitClass = "save_btn";
 String nextClass = "next_spl";

 // In either slave mode, the submit type becomes a plain button, a mouse-over tooltip with the
 // localized "not permitted" message is prepared, and the disabled button classes are chosen.
 if(ClientUtil.isSlave() ||  ClientUtil.isMSSQLSlave ){
    submitType = "button";
    slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    submitClass = "save_btn_disabled";
    nextClass = "nextd_spl";
 }

 // Each of the four flags is written as the string 'true' or 'false', not a boolean, so client
 // scripts must compare against the string.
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
out.write('\n');out.write('\n');out.write('\n');out.write('\n');


        // Used twice in the form tag, HTML-attribute-encoded: as the suffix of the target window
        // name and as the base of forwardurl, e.g. "Users" gives target "_opener_view_Users" and
        // forwardurl "Users.cc".
        String view = request.getParameter("VIEWNAME");
        // The current user's id; every listed user's USERID is compared with it so the
        // administrator cannot move their own entry.
        Long userId = PersistenceHandler.getUserId(request);
        // Both maps are keyed by a String label, and each value is a HashMap holding USERNAME,
        // USERID and LOGINNAME, which the loops below read.
        HashMap addonAccessEnabledUser = PMPAPIUtil.getAddonEnabledUsers();
        HashMap addonAccessDisabledUser = PMPAPIUtil.getAddonDisabledUsers();
       

      // addadmin copies every selected option from the first list into the second, re-reading
      // selectedIndex on each pass, and removes the source option only when the page-level
      // singleSelect is true. deladmin removes the selected options from the second list and
      // appends them back to the first under the same flag. authSubmit disables the save button,
      // marks every option in both lists as selected so each login name is posted, and hands the
      // form to AjaxAPI.submit.
      out.write("\n<script>\nfunction addadmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\n\nfunction deladmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\n\nfunction authSubmit(formElem)\n{\n\tvar save = document.getElementById(\"own_id_btn\");\n\tsave.disabled = true;\n\tvar pickList = document.getElementById(\"DisabledUser\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0; \n\t}\n\tvar length = pickOLength;\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\tvar pickList = document.getElementById(\"EnabledUser\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0; \n\t}\n\tvar length = length + pickOLength;\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n    return AjaxAPI.submit(formElem);\n}\n</script>\n\n<form name=\"ChangeUserAddonAccess\" action=\"ChangeUserAddonAccess.ve\" target=\"_opener_view_");
      out.print(IAMEncoder.encodeHTMLAttribute(view));
      out.write("\" forwardurl=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(view));
      out.write(".cc\" method=\"POST\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return authSubmit(this);\">\n");

      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // Emitted inside the form so the CSRF value from SecurityUtil.getCSRFCookie is posted with
      // the lists as pmpcp.
      out.print(SecurityUtil.getCSRFCookie(request)  );
      out.write("'/>\n\n<table width=\"98%\">\n<tr>\n<td style=\"padding:5px 0px 2px 0px;\" colspan=\"3\">");
      out.print(I18N.getMsg("jsp.admin.users.ChangeUserAddonAccess.Select_the_users_for_whom"));
      out.write("\n</td>\n</tr>\n<tr>\n<td class=\"grad_shad\" height=\"11\" colspan=\"3\"> </td>\n</tr>\n<tr>\n<td height=\"5\" colspan=\"3\"> </td>\n</tr>\n<tr>\n<td  width=\"45%\" align=\"center\" valign=\"top\">\n<span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.admin.twofactor.ChangeUserAuth.Disabled_Users"));
      out.write(" </span>\n<BR>\n<select NAME=\"DisabledUser\" ID=\"DisabledUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width: 170px; height: 246px;\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n ");
  // The current user and CLI users are shown greyed out instead of as selectable options
  ArrayList greyedOutUsers = new ArrayList();
  // HashMap key order is unspecified, so the list is not sorted by name.
  Set keySet = addonAccessDisabledUser.keySet();
  Iterator keyit = keySet.iterator();
  while(keyit.hasNext())
  {
    String label = (String)keyit.next();
    HashMap disabledUserDetails = (HashMap)addonAccessDisabledUser.get(label);
    String disabledUser =  (String)disabledUserDetails.get("USERNAME");
    Long disabledUserId = (Long)disabledUserDetails.get("USERID");
    String disabledUserLoginName = (String)disabledUserDetails.get("LOGINNAME");
    
    // A selectable option posts the login name and shows the display name; the onchange tooltip on
    // the select shows the option value, which is the login name.
    if(userId.equals(disabledUserId) || PMPAPIUtils.isCliUserExists(disabledUserId))
    {
       // These names are collected and written only after every selectable option, so in this list
       // the greyed entries always appear at the bottom.
       greyedOutUsers.add(disabledUser);
       out.write("    \n    ");
    }
    else {
      out.write("\n <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(disabledUserLoginName));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(disabledUser));
      out.write("</option> \n");
    
  }
  }
  if(greyedOutUsers != null)
  {
	    // Each name becomes an empty optgroup whose label is the encoded name; it has no value, so
	    // it is never selected by authSubmit and never submitted.
	    for(int i=0;i < greyedOutUsers.size(); i++)
	    {
	      
	       out.write("\n\t\t<optgroup label=\"");
	      out.print(IAMEncoder.encodeHTMLAttribute(greyedOutUsers.get(i).toString()));
	      out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n\t");
	     
	        }
  }
  
                 
 

      // The first button moves selections from DisabledUser to EnabledUser; the second calls
      // deladmin with the same argument order, which moves selections from EnabledUser back to
      // DisabledUser.
      out.write("\n</select>\n</td>\n<td  width=\"50\" align=\"center\" >\n<br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin('DisabledUser','EnabledUser');\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('DisabledUser','EnabledUser');\"><br><br><br><br>\n</td>\n<td align=\"center\" valign=\"top\" width=\"45%\"> \n <span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.admin.twofactor.ChangeUserAuth.Enabled_Users"));
      out.write(" </span>\n<BR>\n<select NAME=\"EnabledUser\" ID=\"EnabledUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width: 170px; height: 246px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n");
	   // Reuses the iterator variables from the disabled list for the enabled map.
	   keySet = addonAccessEnabledUser.keySet();
	   keyit = keySet.iterator();
	   
	   while(keyit.hasNext())
	   {
	   String label = (String)keyit.next();
	   HashMap enabledUserDetails = (HashMap)addonAccessEnabledUser.get(label);
	   String enabledUser =  (String)enabledUserDetails.get("USERNAME");
	   String enabledUserLoginName = (String)enabledUserDetails.get("LOGINNAME");
	   Long enabledUserId = (Long)enabledUserDetails.get("USERID");
	   // Unlike the disabled list, greyed entries here are written inline in map order, mixed
	   // among the selectable options.
	   if(userId.equals(enabledUserId) || PMPAPIUtils.isCliUserExists(enabledUserId))
       {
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
	   
	      // The id own_id_btn is what authSubmit looks up to disable the button once the form
	      // starts submitting.
	      out.write("\n</select>\n<BR><BR>\n</td>\n</tr>\n<tr>\n<td ALIGN=\"center\" colspan=\"3\" style=\"padding-top:10px;\">\n<button  type=\"submit\" class=\"uni_button\" id=\"own_id_btn\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</td>\n</tr>\n</table>\n</form>\n<div  style=\"margin-top:10px;\"><img src=\"");
      // The information icon is loaded from csspath, so it follows the JVM-wide css.path value set
      // above.
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Click_on_the_user_account_loginname"));
      out.write("</div>\n\n\n  \n  \n");
    } catch ( java.lang.Throwable t ) {
      // A SkipPageException ends the page without error handling; every other throwable goes
      // through the steps below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If part of the response has already reached the client, the buffered remainder is
        // flushed; otherwise the partial page is discarded so the error output starts clean.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // When the page context was never created, there is nothing to route the error through, so
        // the throwable is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including errors, so the per-request page context is always returned
      // to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
