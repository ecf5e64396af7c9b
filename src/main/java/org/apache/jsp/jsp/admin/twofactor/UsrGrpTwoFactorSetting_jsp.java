/*
 * Renders a dialog that turns two-factor authentication on or off for the user group named by the
 * GROUPNAME parameter. It shares the same prelude as the alert page: method check, view context,
 * PERSONALIZE session flag, css.path property, and the four slave-role JavaScript flags. It then
 * asks TwoFactorAuthUtils whether the group already has two-factor enabled, and uses that one
 * answer to choose the explanatory text and the single button offering the opposite state. The
 * group name is kept in a hidden input, which the inline usrGrpTwoFactorSetting script reads back.
 * That script posts the new state to AjaxResponse.jsp with RequestType=UsrGrpTwoFactorSetting.
 */
package org.apache.jsp.jsp.admin.twofactor;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class UsrGrpTwoFactorSetting_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance; supplies the per-request page context and takes it back in finally.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment to a timestamp; the container reads it through getDependants to
   * decide whether an include change requires rebuilding this page.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Both sets are built once in the static blocks and returned unchanged by the import getters.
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
    _jspx_imports_packages.add("com.adventnet.authentication.util");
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
  }

  /**
   * Assigned once per instance in _jspInit from the servlet config.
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
    // Runs once before the first request and depends on the servlet config being available.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405 response, unless the request is an error
    // dispatch.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments: no error page, session required, 8192-character buffer, autoflush enabled.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Non-null because the context was created with a session required, which the PERSONALIZE
      // handling depends on.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n\n\n");
      out.write("\n");
      out.write("\n\n\n\n\n\n\n");
      // VIEW_CTX must be present; a missing attribute makes getUniqueId throw into the catch
      // block.
      ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
      String forwardName = viewContext.getUniqueId();
      String themedirectory = (String)request.getAttribute("THEME_DIR");
      String ViewID = viewContext.getReferenceId();
      // Case-sensitive: only TRUE or FALSE update the session, and any other value keeps the
      // previous flag.
      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))   {
	session.setAttribute("PERSONALIZE","TRUE");
      }
      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))   {
	session.setAttribute("PERSONALIZE","FALSE");
      }
      out.write('\n');
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n\n\n\n\n\n\n");

// Assumes an authenticated request; a null principal would throw here.
String userName    = request.getUserPrincipal().getName();
// A missing THEME_DIR becomes the string "null" through the concatenation with "".
String cssPathName = System.getProperty("css.path",themedirectory+"");
// Set only when absent, so the process-wide value comes from whichever request first reaches this
// line.
if(System.getProperty("css.path") == null)
{
	System.setProperty("css.path",cssPathName);
}
String submitBtnName = "submit";
String customTitle="";
String customClass="save_btn";
String customNxtClass="next_spl";
// Under slave mode the button type, CSS classes and a tooltip carrying the localized message are
// switched to their disabled variants.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	submitBtnName = "button";
	String mssg = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{});
	customTitle="onmouseover=\"Tip('"+mssg+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	customClass="save_btn_disabled";
	customNxtClass="nextd_spl";
}
// Writes isSlave_JS_VAR as a quoted string, 'true' or 'false', not a JavaScript boolean.
if(ClientUtil.isSlave() ){
out.write("\n<script>\nvar isSlave_JS_VAR = '");
out.print(true);
out.write("';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlave_JS_VAR = '");
out.print(false);
out.write("';\n</script>\n");

}out.write('\n');
if(ClientUtil.isSlaveServer() ){
out.write("\n<script>\nvar isSlaveServer_JS_VAR = '");
out.print(true);
out.write("';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = '");
out.print(false);
out.write("';\n</script>\n");

}out.write('\n');
// Both branches emit the variable, so client scripts can rely on it always being defined.
if(ClientUtil.isMSSQLSlave() ){
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = '");
out.print(true);
out.write("';\n</script>\n");
}else{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = '");
out.print(false);
out.write("';\n</script>\n");

}out.write('\n');
if(ClientUtil.isPGSQLSlave() ){
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = '");
out.print(true);
out.write("';\n</script>\n");
}else{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = '");
out.print(false);
out.write("';\n</script>\n");
}out.write('\n');
// The script takes stat as 'enabled' or 'disabled' and builds the query by plain concatenation.
// For example, 'enabled' with group Admins gives "&twoFactorStat=enabled&groupName=Admins". A
// trimmed reply of exactly FAILURE shows nothing. Any other reply is shown in the generalsettings
// message area, which is hidden again after 4000 ms, and the dialog is closed. The second
// className assignment overrides the first, so the area ends with the message_div class.
out.write("\n\n\n\n\n<script>\n\nfunction usrGrpTwoFactorSetting(stat)\n{\n    var groupName = document.getElementById('groupname').value;\n    var reqparams = \"&twoFactorStat=\"+stat+\"&groupName=\"+groupName;//NO I18N\n    var showTestError = function(response,reqOptions)\n    {\n        var result = trim(response.getOnlyHtml());\n        if(result!=\"FAILURE\")\n        {\n            document.getElementById('generalsettings').className=\"show\";\n            document.getElementById('generalsettings').className=\"message_div\";\n            document.getElementById('checkMessage').innerHTML=\"<img src='themes/passtrix/images/information.gif' width='16' height='16'>&nbsp;\"+result+\"&nbsp;\"\n            setTimeout(\"document.getElementById('generalsettings').className='hide';\",4000);\n            closeDialog();\n            hideCustomMessage();\n        }\n    };\n  // AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=UsrGrpTwoFactorSetting\",PARAMETERS:reqparams,ONSUCCESSFUNC:showTestError});//NO I18N\n    getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=UsrGrpTwoFactorSetting\",reqparams,showTestError); //NO I18N\n");
out.write("    return true;\n}\n\n\n</script>\n");
// Null when the parameter is absent; the value is passed straight to the two-factor check and into
// the hidden input.
String groupName = request.getParameter("GROUPNAME");
// Decides both the text and the button below, so the page always offers to switch to the opposite
// of the group's current state.
boolean isTwoFactorEnabledForGroup = TwoFactorAuthUtils.isTwoFactorEnabledForUserGroup(groupName);
out.write("\n    <form setfailedfocus=\"false\" name=\"setusergrptwofactorform\"  method=\"POST\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\">\n\t<table border=\"0\" cellpadding=\"6\" cellspacing=\"0\" width=\"100%\" align=\"center\" style=\"padding-bottom:10px;padding-top:15px; \" >\n <tr>\n             <td  align=\"left\" style=\"text-align:justify;\">");
// These two explanation strings are fixed English text rather than I18N messages.
if(!isTwoFactorEnabledForGroup){
out.write("<b>Enable Two-Factor Authentication:</b> In addition to the authentication options in PMP, these users in the user group will have to use the second factor authentication configured previously .");
}else{
out.write("<b>Disable Two-Factor Authentication:</b> Two-factor authentication configured previously will be disabled and the users in the user group will be authenticated only through PMP authentication options.");
}
out.write("\n             <input type=\"hidden\" name=\"groupname\" id=\"groupname\" value=\"");
// The name is encoded as an HTML attribute value so quotes or angle brackets in it stay inside the
// value attribute. The script then reads the decoded value back from the input.
out.print(IAMEncoder.encodeHTMLAttribute(groupName));
out.write("\">\n             </td>\n             </tr>\n             <tr>\n             ");
// An enabled group gets only a Disable button, which sends 'disabled'.
if(isTwoFactorEnabledForGroup){
out.write("\n             <td align=\"center\" style=\"padding-top:10px;\">\n<button  type=\"button\" class=\"uni_button\" onClick=\"return usrGrpTwoFactorSetting('disabled');\"><span><em>");
out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable",new Object[]{}) );
out.write("</em></span></button>\n</td>\n             ");
}else{
// A group without two-factor gets only an Enable button, which sends 'enabled'.
out.write("\n               <td align=\"center\" style=\"padding-top:10px;\">\n<button  type=\"button\" class=\"uni_button\" onClick=\"return usrGrpTwoFactorSetting('enabled');\"><span><em>");
out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable",new Object[]{}) );
out.write("</em></span></button>\n</td>\n               ");
}
out.write("\n             </tr>\n\n             </form>\n</table>\n  \n  \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly; every other throwable is treated as a page
      // error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A committed response has its buffer flushed since it cannot be withdrawn; an uncommitted
        // one has its partial output discarded before error handling. IOExceptions during this
        // step are ignored.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Delegates to the page context's error handling when it exists; otherwise the throwable
        // is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Always returns the page context to the factory, whether the page finished or failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
