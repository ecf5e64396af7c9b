/*
 * Renders an admin panel for switching two-factor authentication on or off for users picked from a
 * table. It writes script flags for the server's replication role and a browser-side helper. It
 * then writes a form that posts to ChangeUserAuth.ve with a CSRF token, the embedded
 * ChangeUserAuthList view, and the Enable, Disable and Close buttons with a legend. _jspInit
 * creates the tag pool, EL factory and instance manager that _jspService uses, and _jspDestroy
 * releases the pool. The hidden user-id inputs the form submits are built in the browser by
 * changeUserAuth, not on the server.
 */
package org.apache.jsp.jsp.admin.twofactor;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;

/**
 * The two Jasper interfaces let the container read this page's included fragments and imports
 * through the three getters below.
 */
public final class PerfChangeUserAuthList_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified stamp, which the container compares to
   * decide whether the page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import sets are filled once in the static block and handed out unchanged by
   * getPackageImports and getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Capacity 3 matches the three fragments registered on the next lines.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", 1478239588000L);
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", 1478787216000L);
    _jspx_dependants.put("/jsp/csrf.jspf", 1478787216000L);
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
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
    _jspx_imports_classes.add("com.adventnet.passtrix.organization.OrganizationUtil");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Pools ShowViewTag handlers across requests; it is created in _jspInit and must exist before
   * any request reaches the showView step.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_CP_showView_viewName_viewParams_nobody;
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
    // All three fields are read from the servlet config, so this must run after the servlet is
    // initialised and before _jspService.
    _jspx_tagPool_CP_showView_viewName_viewParams_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Returns pooled tag handlers; it relies on _jspInit having created the pool.
    _jspx_tagPool_CP_showView_viewName_viewParams_nobody.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Error dispatches skip the method check so an error page can still render, whatever the
    // original method was. Any other request must be GET, POST or HEAD; a PUT, for example, gets
    // 405 and nothing is written.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED,"JSPs only permit GET POST or HEAD");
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
      response.setContentType("text/html");
      // No error-page URL, a session is required, an 8192-byte output buffer is used, and
      // autoflush is on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");


    // VIEW_CTX must already be set as a request attribute by the view framework, since vctx is
    // dereferenced without a null check.
    ViewContext vctx     = (ViewContext) request.getAttribute("VIEW_CTX");
    String uniqueId = vctx.getUniqueId();
    String THEME_DIR = (String) request.getAttribute("THEME_DIR");
    String moduleName = vctx.getReferenceId();
    // Only the exact, case-sensitive values TRUE and FALSE change the session's PERSONALIZE flag;
    // "true", other values or a missing parameter leave it as it was.
    if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
    {
	    session.setAttribute("PERSONALIZE","TRUE");
    }
    if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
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
      out.write('\n');
      out.write('\n');
      out.write('\n');


request.getUserPrincipal().getName();

// When css.path is unset, it takes this request's THEME_DIR and stores it JVM-wide, so the first
// request's theme directory becomes the value every later request reads.
String css_path = System.getProperty("css.path", THEME_DIR+"");
if(System.getProperty("css.path") == null)
{
	System.setProperty("css.path", css_path);
}
String buttonType="submit";
String SlaveTitle="";
String addStr="save_btn";
String imgTab="next_spl";

// On a slave or MSSQL slave, SlaveTitle becomes tooltip markup carrying a localized not-permitted
// message; the buttons below print it when isSlave() is true.
if((ClientUtil.isSlave() || (ClientUtil.isMSSQLSlave)) ){
	buttonType="button";
	SlaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	addStr="save_btn_disabled";
	imgTab="nextd_spl";
}

      // Each role flag is emitted as a global JavaScript string 'true' or 'false', not a boolean,
      // for client scripts to test.
      if((ClientUtil.isSlave())) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }
      else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if((ClientUtil.isSlaveServer())) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if((ClientUtil.isMSSQLSlave())) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write("\n");
 if((ClientUtil.isPGSQLSlave())) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
String curView = request.getParameter("VIEWNAME");
// Requires an authenticated principal; the user's name selects the language id passed to the table
// view below.
String userName = request.getUserPrincipal().getName();
String languageId = I18NUtil.getLanguageId(userName);

      // changeUserAuth stops with an alert and returns false if no row is selected. Otherwise, for
      // each selected row with a non-null USER_ID, it appends a hidden input named after isEnable
      // to HiddenDiv. For example, selecting ids 5 and 9 and clicking Enable adds EnabledUser=5
      // and EnabledUser=9. The form submits through AjaxAPI.submit, and refreshView reloads the
      // subview on success.
      out.write("\n<script> \n    function changeUserAuth(formObj, isEnable)\n    {\n    \tvar hiddenDiv = document.getElementById('HiddenDiv');\n        var tbModel = getTableModel(\"ChangeUserAuthList\"); //NO I18N\n    \tvar selectedIndices = tbModel.getSelectedRowIndices();\n    \tif(selectedIndices.length<1)\n    \t{\n    \t\talert(I18N.getMsg(\"js.general.Please_select_at_least_one_user\"));\n            return false;\n    \t} else {\n    \t\tvar colIndex = tbModel.getColumnIndex(\"USER_ID\"); //NO I18N\n            for(var count=0; count < selectedIndices.length; count++){\n                var rowVal = selectedIndices[count];\n                var colVal = tbModel.getValueAt(rowVal, colIndex);\n                if(colVal != null) // jshint ignore:line\n                {\n                \tvar inputEle = document.createElement('input');\n                \tinputEle.type=\"hidden\";\n                \tinputEle.name=isEnable;\n                \tinputEle.id=isEnable;\n                \tinputEle.value = colVal;\n                \tinputEle.innerHTML = colVal;\n                \thiddenDiv.appendChild(inputEle);\n                }\n            }\n    \t}\n    \treturn true;\n    }\n    \n    function refreshView()\n    {\n    \trefreshSubView('PerfChangeUserAuthList',null); //NO I18N\n    }\n</script>\n<form name=\"PerfChangeUserAuthList\" action=\"ChangeUserAuth.ve\" method=\"POST\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this)\" onsuccessfunc=\"refreshView\">\n        ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The value returned by SecurityUtil.getCSRFCookie is posted back as the pmpcp field with
      // every submission of this form.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n\t<div style=\"padding-left:2px; padding-top:5px; text-align:center;\">\n    <div style=\"height:300px; overflow-y:scroll; float:left; width:100%\" id=\"UserAssociateTable\">\n\t");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_CP_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_CP_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // Tag lifecycle: the handler is taken from the pool, bound to this page with no parent,
      // given its attributes, then run start and end. It goes back to the pool on both the
      // SKIP_PAGE early return and the normal path, so it is never leaked.
      _jspx_th_CP_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_CP_showView_0.setParent(null);
      _jspx_th_CP_showView_0.setViewName("ChangeUserAuthList");
      // The view receives a single parameter string of the form LANGUAGEID= followed by the user's
      // language id.
      _jspx_th_CP_showView_0.setViewParams("LANGUAGEID="+languageId);
      int _jspx_eval_CP_showView_0 = _jspx_th_CP_showView_0.doStartTag();
      if (_jspx_th_CP_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_CP_showView_viewName_viewParams_nobody.reuse(_jspx_th_CP_showView_0);
        return;
      }
      _jspx_tagPool_CP_showView_viewName_viewParams_nobody.reuse(_jspx_th_CP_showView_0);
      out.write("\n\t</div>\n    <div id=\"HiddenDiv\" class=\"hide\"></div>\n    <div style=\"clear:both\"></div>\n    <div align=\"center\" style=\"padding:7px 0 0 0;margin-top:3px\">\n    \t<button  ");
// In demo mode the Enable button is a plain button with the demo tooltip and disabled styling, so
// it cannot submit. Otherwise it is a submit button. On a non-slave its onclick passes
// 'EnabledUser', and a false return cancels submission. On a slave it gets the SlaveTitle tooltip
// and no onclick.
if(ClientUtil.isDemo){
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
}else{
      out.write(" type=\"submit\" class=\"uni_button\" ");
if(!(ClientUtil.isSlave())) { 
      out.write("onclick=\"return changeUserAuth(document.PerfChangeUserAuthList,'EnabledUser')\"");
}else { 
      out.write(' ');
      out.print(SlaveTitle );
 } } 
      out.write(" ");
      out.write(" ><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable",new Object[]{}));
      out.write("</em></span></button>\n    \t<button  ");
// Mirrors the Enable button, but passes 'DisabledUser' so the hidden inputs carry the users to
// disable.
if(ClientUtil.isDemo){
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
}else{
      out.write(" type=\"submit\" class=\"uni_button\" ");
if(!(ClientUtil.isSlave())) { 
      out.write("onclick=\"return changeUserAuth(document.PerfChangeUserAuthList,'DisabledUser')\"");
}else { 
      out.write(' ');
      out.print(SlaveTitle );
 } } 
      out.write(" ");
      out.write(" ><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable",new Object[]{}));
      // Close is a plain button that only calls closeDialog and never submits the form.
      out.write("</em></span></button>\n    \t<button type=\"button\" onclick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("jsp.License.Close",new Object[]{}));
      // The information text and the legend of role icons are static apart from their localized
      // labels.
      out.write("</em></span></button>\n    </div>\n    <div class=\"resource_info\" style=\"margin-top:10px\">\n\t\t<div style=\"text-align:left\"><strong>");
      out.print(I18N.getMsg("jsp.admin.users.usergroups.UserGroupSharing.Information",new Object[]{}));
      out.write("&nbsp;</strong>");
      out.print(I18N.getMsg("jsp.admin.users.PerfChangeUserAuthList.To_enable_disable_two_factor",new Object[]{}));
      out.write("</div>\n\t\t<div style=\"text-align:left;margin-top:5px;\"><strong>");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.Legend",new Object[]{}));
      out.write("</strong>\n\t\t<img style=\"margin-left:6px;margin-right:3px;\" src=\"/themes/passtrix/images/admin_users.gif\">");
      out.print(I18N.getMsg("java.ReportUtil.Administrators",new Object[]{}));
      out.write("\n\t\t<img style=\"margin-left:6px;margin-right:3px;\" src=\"/themes/passtrix/images/padmin_users.gif\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators",new Object[]{}));
      out.write("\n\t\t<img style=\"margin-left:6px;margin-right:3px;\" src=\"/themes/passtrix/images/paudtiors.gif\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditors",new Object[]{}));
      out.write("\n\t\t<img style=\"margin-left:6px;margin-right:3px;\" src=\"/themes/passtrix/images/pusers.gif\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Users",new Object[]{}));
      out.write("\n\t\t</div>\n\t</div>\n</form>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page silently. Any other throwable first flushes the buffer
      // if the response is already committed, or otherwise clears it so partial markup is dropped.
      // IOExceptions from that step are ignored, and the throwable then goes to the page context,
      // or is wrapped in a ServletException if none was created.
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
      // Runs on every exit, including the SKIP_PAGE return and exceptions, so the page context is
      // always released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
