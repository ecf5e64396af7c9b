/*
 * Renders the user-group administration page as an HTTP servlet on the Jasper runtime. _jspService
 * writes a fixed HTML skeleton to the page's buffered writer. It fills that skeleton from request
 * attributes, the session, ClientUtil flags, I18N messages and a per-user tab preference.
 * Depending on ClientUtil.isSlave() and ClientUtil.getUserPerf(), it runs a ShowMenu tag or writes
 * disabled buttons, then a showView tag for one of two views, then a help box and a jQuery script.
 * _jspInit must run before any request because it creates the tag pool and instance manager that
 * the helper methods use, and _jspDestroy releases that pool.
 */
package org.apache.jsp.jsp.admin.users.usergroups;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jsp.tag.webShowMenu_tag;

public final class UserGroupView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances and requests; it hands out and takes back the PageContext used for
   * each request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Maps each included tag or fragment path to a timestamp, and getDependants returns this map
    // to the Jasper runtime. The capacity of 3 matches the three entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }


  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Package and class import names are kept as sets so that getPackageImports and
    // getClassImports can return them without rebuilding them per call.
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
  }

  private org.apache.tomcat.InstanceManager _jsp_instancemanager;
  /**
   * Pool of ShowViewTag handlers shared by both showView helper methods. It is filled in _jspInit
   * and released in _jspDestroy, so it is only valid between those two calls.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;
  private javax.el.ExpressionFactory _el_expressionfactory;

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
   * Sets up the three per-instance fields from the servlet config. The tag helpers dereference
   * them, so a request served before this runs would fail.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled ShowViewTag handlers; no showView helper may run after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
  }

  /**
   * Serves one request in a single pass: method check, page context setup, session flag updates,
   * menu and view tags, then static help markup and script. An early return from a tag helper ends
   * the page output at that point.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    // Requests dispatched for error handling skip the method check, so an error page reached from,
    // say, a PUT still renders; any other PUT or DELETE gets a 405.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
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
      // The arguments ask for a session, an 8192-character output buffer and autoflush. When more
      // than 8192 characters are written, the buffer is flushed and the response becomes
      // committed, which decides what the catch block below can still undo.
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

// Requires the request to carry a ViewContext under VIEW_CTX, because getUniqueId is called on it
// straight away.
ViewContext vctx =(ViewContext)request.getAttribute("VIEW_CTX");
String uniqueid = vctx.getUniqueId();
String themeDir =(String)request.getAttribute("THEME_DIR");
String referenceid = vctx.getReferenceId();
// The comparison is case-sensitive: only the exact values TRUE and FALSE change the session's
// PERSONALIZE attribute. A missing parameter or any other value, such as true, leaves the
// attribute as it was.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
    session.setAttribute("PERSONALIZE","TRUE");
                
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
    session.setAttribute("PERSONALIZE","FALSE");

}

out.write('\n');









out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Requires an authenticated request, since getName is called on the principal directly.
String userName=request.getUserPrincipal().getName();
// When css.path is already a system property its value wins. Otherwise the string form of this
// request's THEME_DIR is used, so a THEME_DIR of /themes/blue yields image paths like
// /themes/blue/images/spacer.gif.
String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
// Stores the value JVM-wide only when the property is unset, so the first request to reach this
// line fixes csspath for every later request, whatever its own THEME_DIR.
if(System.getProperty("css.path") == null){
	System.setProperty("css.path",csspath);
}
String submitType = "submit";
String slaveTitle = "";
String submitClass="save_btn";
String nextClass="next_spl";
// On a slave, the disabled button classes and the mouse-over tooltip markup replace the normal
// ones. slaveTitle is later printed raw inside a button tag, so it must stay a complete attribute
// string.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	submitType = "button";	
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}

// Each of the four flag checks below emits a global script variable holding the string 'true' or
// 'false', not a boolean, for client scripts to test.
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
//End of the common includes
out.write('\n');


// The tab preference is looked up per logged-in user. The result is printed into the
// showHideDefaultTabSetting call near the end, so the script receives the string true or false.
long user_id = PersistenceHandler.getUserId(request);
boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(user_id,"UserGroup","USERTABVIEW"); //NO I18N

out.write("\n\n<!-- Settings Gear Start -->\n<div style=\"position:relative; height:1px; top: -35px;\">\n<div class=\"help_contxt_restab\" id=\"usertabpreference\" style=\"right:-2px;\">\n\t<span class=\"hmleft_btn_a\"></span>\n\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n</div>  \n<div id=\"as_dropdown\" style=\"display: none;\">\n\t<div class=\"dropdown\" style=\"right:3px; top:5px; width:auto; z-index:9999;\" >\n\t\t<ul>\n\t\t\t<li><a style=\"border-bottom:1px dotted #B5D2FF;\" href=\"javascript:;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
out.print(I18N.getMsg("jsp.home.HomeView.Make_Default_User"));
out.write("</span></a></li>\n\t\t\t<li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=user_group','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\"      id=\"pad_id\"> </span>");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
out.write(' ');
out.write('-');
out.write(' ');
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_groups"));
out.write("</a></li>\n\t\t</ul>\n\t</div>\n</div>\n</div>\n<!-- Settings Gear End -->\n\n<div id=\"groupview\" class=\"show\">\n");

// A non-slave gets a ShowMenu tag whose menu and view ids depend on getUserPerf(); a slave instead
// gets two disabled buttons that only call showSlaveMessage.
if(!ClientUtil.isSlave())
{
	if(!ClientUtil.getUserPerf())
	{

out.write('\n');
// ShowMenu helpers always return false, so this return is never taken, but the check keeps the
// same shape as the showView calls.
if (_jspx_meth_act_005fShowMenu_005f0(_jspx_page_context))
  return;
out.write('\n');

	}
	else
	{

out.write('\n');
if (_jspx_meth_act_005fShowMenu_005f1(_jspx_page_context))
  return;
out.write('\n');

	}
}
else
{

// Both disabled buttons carry the same slaveTitle tooltip and the same showSlaveMessage handler;
// only their I18N labels differ.
out.write("\n<div style=\"padding-top:5px;\">\n<button type=\"button\" ");
out.print(slaveTitle);
out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
out.print(I18N.getMsg("pmp.vct.Add_Group"));
out.write("</em></span></button><button type=\"button\" ");
out.print(slaveTitle);
out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
out.print(I18N.getMsg("pmp.mid.Delete_Groups"));
out.write("</em></span></button></div>\n");

}
// This getUserPerf() check picks the same pair as the menu above: false shows UserGroupView, true
// shows UserGroupDialogView.
if(!ClientUtil.getUserPerf())
{

out.write('\n');
// A true result means the view tag asked to skip the rest of the page, so nothing after it,
// including the help box and script, is written.
if (_jspx_meth_client_005fshowView_005f0(_jspx_page_context))
  return;
out.write('\n');

}
else
{

out.write('\n');
if (_jspx_meth_client_005fshowView_005f1(_jspx_page_context))
  return;
out.write('\n');

}

// Every image in the help box is addressed relative to csspath, so all of them follow the JVM-wide
// css.path value set earlier.
out.write("\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px;\">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
out.print(csspath);
out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td height=\"85\" valign=\"middle\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.admin.users.usergroups.UserGroupView.Users_can_be_grouped_together"));
out.write(" </td>\n        </tr>\n    </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
out.print(csspath);
// The script binds the settings gear once the document is ready. A click shows the dropdown and
// then adds a one-shot body click handler that hides it and unbinds itself.
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n</div>\n<div id=\"editgroupview\" style=\"padding-top:10px;\" >\n</div>\n\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n\t$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\n//\tvar ttip8 = new ShowDiv('as_dropdownico','as_dropdownrightico', 'as_dropdown',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: -10, offsetTop: -23,effect:\"none\",relativeTo:\"as_dropdownico\",duration:0.1});//NO I18N\nshowHideDefaultTabSetting('");
out.print( isAutoLogonDefault);
out.write("','USERTABVIEW');//NO I18N\n</script>\n\n");
} catch (java.lang.Throwable t) {
  // SkipPageException means a tag deliberately ended the page, so it is swallowed without any
  // error output.
  if (!(t instanceof javax.servlet.jsp.SkipPageException)){
    out = _jspx_out;
    if (out != null && out.getBufferSize() != 0)
      try {
        // Once the response is committed, what was sent cannot be taken back, so the rest of the
        // buffer is flushed. Otherwise the partial page is cleared so that the error page starts
        // on an empty buffer. An IOException here is ignored so that the original exception is
        // still reported.
        if (response.isCommitted()) {
          out.flush();
        } else {
          out.clearBuffer();
        }
      } catch (java.io.IOException e) {}
    // The page context forwards to error handling. If it was never created, for example because
    // getPageContext threw, the Throwable is wrapped in a ServletException instead.
    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    else throw new ServletException(t);
  }
} finally {
  // Runs on every path, including early returns and exceptions, so each page context obtained
  // above is given back to the factory.
  _jspxFactory.releasePageContext(_jspx_page_context);
}
  }

  /**
   * Runs the ShowMenu simple tag for UserGroupViewMenu with a fresh handler each time. The
   * instance manager is told about the handler after creation and before discarding, and the
   * method always returns false, so it never stops the page.
   */
  private boolean _jspx_meth_act_005fShowMenu_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    webShowMenu_tag _jspx_th_act_005fShowMenu_005f0 = new webShowMenu_tag();
    // Registers the new handler with the instance manager before any setter runs, so any injection
    // it performs happens first.
    _jsp_instancemanager.newInstance(_jspx_th_act_005fShowMenu_005f0);
    _jspx_th_act_005fShowMenu_005f0.setJspContext(_jspx_page_context);
    _jspx_th_act_005fShowMenu_005f0.setMenuId("UserGroupViewMenu");
    _jspx_th_act_005fShowMenu_005f0.setUniqueId("UserGroupView");
    _jspx_th_act_005fShowMenu_005f0.setType("button");
    _jspx_th_act_005fShowMenu_005f0.doTag();
    // Reached only when doTag completes normally; if doTag throws, the exception propagates to
    // _jspService's catch block without this call.
    _jsp_instancemanager.destroyInstance(_jspx_th_act_005fShowMenu_005f0);
    return false;
  }

  /**
   * Same sequence as the first ShowMenu helper, but for UserGroupViewDialogMenu with unique id
   * UserGroupDialogView; chosen when getUserPerf() is true.
   */
  private boolean _jspx_meth_act_005fShowMenu_005f1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    webShowMenu_tag _jspx_th_act_005fShowMenu_005f1 = new webShowMenu_tag();
    _jsp_instancemanager.newInstance(_jspx_th_act_005fShowMenu_005f1);
    _jspx_th_act_005fShowMenu_005f1.setJspContext(_jspx_page_context);
    _jspx_th_act_005fShowMenu_005f1.setMenuId("UserGroupViewDialogMenu");
    _jspx_th_act_005fShowMenu_005f1.setUniqueId("UserGroupDialogView");
    _jspx_th_act_005fShowMenu_005f1.setType("button");
    _jspx_th_act_005fShowMenu_005f1.doTag();
    _jsp_instancemanager.destroyInstance(_jspx_th_act_005fShowMenu_005f1);
    return false;
  }

  /**
   * Borrows a ShowViewTag from the shared pool, renders the UserGroupView view and returns it to
   * the pool. The return value tells _jspService whether to stop writing the page.
   */
  private boolean _jspx_meth_client_005fshowView_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    var _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody
            .get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
    // A null parent marks the tag as top level, because it is not nested inside another tag on
    // this page.
    _jspx_th_client_005fshowView_005f0.setParent(null);
    _jspx_th_client_005fshowView_005f0.setViewName("UserGroupView");
    _jspx_th_client_005fshowView_005f0.doStartTag();
    // SKIP_PAGE from doEndTag becomes a true result. The handler is returned to the pool on both
    // branches, so a skipped page does not leak it.
    if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
    return false;
  }

  /**
   * Same borrow, render and return sequence as the UserGroupView helper, but for the
   * UserGroupDialogView view, used when getUserPerf() is true.
   */
  private boolean _jspx_meth_client_005fshowView_005f1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    var _jspx_th_client_005fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody
            .get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f1.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f1.setParent(null);
    _jspx_th_client_005fshowView_005f1.setViewName("UserGroupDialogView");
    _jspx_th_client_005fshowView_005f1.doStartTag();
    if (_jspx_th_client_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
    return false;
  }
}
