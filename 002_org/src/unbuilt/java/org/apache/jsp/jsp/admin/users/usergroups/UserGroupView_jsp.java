/*
 * Renders the user-group administration page as HTML. Request attributes and the view context
 * supply the view id, theme directory and domain, and a PERSONALIZE parameter updates the session.
 * The page then writes script variables for the server's replication roles and a settings dropdown
 * for the default-tab preference. Next comes either an action menu or disabled buttons, then the
 * group list through a pooled view tag, a help box, and a closing script. The ShowView tag pool is
 * created in _jspInit, borrowed and returned by the two view helpers during each request, and
 * released in _jspDestroy.
 */
package org.apache.jsp.jsp.admin.users.usergroups;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

public final class UserGroupView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory shared by all instances of the page; it hands out and takes back the PageContext
   * used in each request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragments and the tag file this page depends on, returned as-is by getDependants.
   */
  private static java.util.List _jspx_dependants = new java.util.ArrayList(3);

  static {
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
  }

  /**
   * Pool of reusable ShowView tag handlers, shared by every request this servlet instance serves;
   * built in _jspInit and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ShowView;
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Read from a servlet-context attribute; wraps each ShowMenu tag's postConstruct and preDestroy
   * calls.
   */
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request, so the pool and annotation processor exist before _jspService or
   * the tag helpers use them.
   */
  public void _jspInit() {
    _jspx_tagPool_ShowView = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _jspx_tagPool_ShowView.release();
  }

  /**
   * Writes the page top to bottom into a buffered writer. Each tag helper that returns true ends
   * the request early, but the finally block still releases the page context.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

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
      // Arguments are: no error page URL, a session is required, an 8192-character buffer, and
      // auto-flush on.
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
      // VIEW_CTX must be set by the caller before this page runs; if it is absent, the next line
      // throws NullPointerException, which the catch block turns into a page exception.
      ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
      String viewId = viewContext.getUniqueId();
      String theme_dir = (String) request.getAttribute("THEME_DIR");
      String DOMAINNAME = viewContext.getReferenceId();
      // The match is case-sensitive: only "TRUE" or "FALSE" changes the session, so "true", any
      // other value or no parameter leaves the existing attribute as it was.
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
      session.setAttribute("PERSONALIZE","TRUE");	
      }
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
      session.setAttribute("PERSONALIZE","FALSE");	
      }

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Requires an authenticated request, since getUserPrincipal is dereferenced directly.
String userName=request.getUserPrincipal().getName();
// the first theme directory seen becomes the global css path
String csspath = System.getProperty("css.path", theme_dir+"");
if(System.getProperty("css.path") == null){
	System.setProperty("css.path", csspath);
}


  
	
	
	// Defaults for a writable server: a submitting button with no tooltip and enabled style names.
	String type="submit";

	String flag = "";

	String flag_button="save_btn";

	String flag_next="next_spl";

	// On a slave, buttons become type "button" so clicks do not submit a form. flag adds mouseover
	// tooltip handlers with a localized not-permitted message, and the style names switch to their
	// disabled variants.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ){

		type="button";

		flag = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";

		flag_button="save_btn_disabled";

		flag_next="nextd_spl";	

	}



// Each of the four role checks writes exactly one script block. The variable is the string 'true'
// or 'false', not a boolean, so client code must compare strings.
if(ClientUtil.isSlave()){

	
      out.write("\n<script>\n");
      out.write("var isSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");

}else{
           
      out.write("\n<script>\n");
      out.write("var isSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");

}

      out.write('\n');

if(ClientUtil.isSlaveServer()){
	
      out.write("\n<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'true';\n");
      out.write("</script>\n");

}else{
           
      out.write("\n<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'false';\n");
      out.write("</script>\n");

}

      out.write('\n');

if(ClientUtil.isMSSQLSlave()){
	
      out.write("\n<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");

}else{
           
      out.write("\n<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");

}

      out.write('\n');

if(ClientUtil.isPGSQLSlave()){
	
      out.write("\n<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");

}else{
           
      out.write("\n<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");

}

      out.write("\n\n");


// Looks up the current user and asks whether the UserGroup tab is their default for USERTABVIEW.
// The result is written into the closing script.
long userId = PersistenceHandler.getUserId(request);
boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userId, "UserGroup", "USERTABVIEW");

      // The gear opens a dropdown with the make-default action and a context-help popup; the
      // jQuery handler near the end wires it up.
      out.write("\n\n<!-- Settings Gear Start -->\n<div style=\"position:relative; height:1px; top: -35px;\">\n<div class=\"help_contxt_restab\" id=\"usertabpreference\" style=\"right:-2px;\">\n\t<span class=\"hmleft_btn_a\"></span>\n\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n</div>  \n<div id=\"as_dropdown\" style=\"display: none;\">\n\t<div class=\"dropdown\" style=\"right:3px; top:5px; width:auto; z-index:9999;\" >\n\t\t<ul>\n\t\t\t<li><a style=\"border-bottom:1px dotted #B5D2FF;\" href=\"javascript:;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
      out.print(I18N.getMsg("jsp.home.HomeView.Make_Default_User", new Object[]{}));
      out.write("</span></a></li>\n\t\t\t<li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=user_group','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\"      id=\"pad_id\"> </span>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help", new Object[]{}));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_groups", new Object[]{}));
      out.write("</a></li>\n\t\t</ul>\n\t</div>\n</div>\n</div>\n<!-- Settings Gear End -->\n\n<div id=\"groupview\" class=\"show\">\n");

// Three cases. Non-slave with getUserPerf false uses the UserGroupViewMenu menu, and non-slave
// with getUserPerf true uses the dialog menu. A slave gets two disabled buttons that only call
// showSlaveMessage.
if(!ClientUtil.isSlave()){
	// The menu helpers end by returning false, so rendering continues unless doTag throws.
	if(!ClientUtil.getUserPerf()){

	
      out.write('\n');
      if (_jspx_meth_ShowMenu_0(_jspx_page_context))
        return;
      out.write('\n');
         
}else{

	
      out.write('\n');
      if (_jspx_meth_ShowMenu_1(_jspx_page_context))
        return;
      out.write('\n');
         
}
}else{

	
      // Both buttons use the type and flag chosen above, so on a slave they carry the tooltip and
      // do not submit.
      out.write("\n<div style=\"padding-top:5px;\">\n<button type=\"");
      out.print(type);
      out.write("\" ");
      out.print( flag);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("pmp.vct.Add_Group", new Object[]{}));
      out.write("</em></span></button><button type=\"");
      out.print(type);
      out.write("\" ");
      out.print( flag);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("pmp.mid.Delete_Groups", new Object[]{}));
      out.write("</em></span></button></div>\n");

}
// The view choice depends only on getUserPerf, not on slave status. It pairs with the menu choice:
// UserGroupView with its menu, UserGroupDialogView with the dialog menu.
if(!ClientUtil.getUserPerf()){
            
      out.write('\n');
      if (_jspx_meth_ShowView_0(_jspx_page_context))
        return;
      out.write('\n');
         
}else{
            
      out.write('\n');
      if (_jspx_meth_ShowView_1(_jspx_page_context))
        return;
      out.write('\n');
         
}

      // Every image URL is csspath followed by an /images path; for example, a csspath of
      // "/themes/blue" gives "/themes/blue/images/spacer.gif".
      out.write("\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px;\">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help", new Object[]{}));
      out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td height=\"85\" valign=\"middle\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.admin.users.usergroups.UserGroupView.Users_can_be_grouped_together", new Object[]{}));
      out.write(" </td>\n        </tr>\n    </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n</div>\n<div id=\"editgroupview\" style=\"padding-top:10px;\" >\n</div>\n\n<script>\n");
      // noConflict gives up the global $; the ready callback receives jQuery as its $ argument, so
      // $ still works inside it.
      out.write("jQuery.noConflict();\n");
      out.write("\n");
      out.write("jQuery(document).ready(function($) {\n");
      // A click on the gear shows the dropdown. Once it is shown, a body click hides it and then
      // unbinds every body click handler, so the next gear click must bind it again.
      out.write("\t$(document).on('click','#usertabpreference',function(e){  //NO I18N\n");
      out.write("\t\t$('#as_dropdown').show(1,function(){  //NO I18N\n");
      out.write("\t\t\tvar showid = this;\n");
      out.write("\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n");
      out.write("\t\t});\n");
      out.write("\t});\n");
      out.write("});\n");
      out.write("//\tvar ttip8 = new ShowDiv('as_dropdownico','as_dropdownrightico', 'as_dropdown',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: -10, offsetTop: -23,effect:\"none\",relativeTo:\"as_dropdownico\",duration:0.1});//NO I18N\n");
      // isAutoLogonDefault prints as true or false inside quotes, so the script receives the
      // string 'true' or 'false'.
      out.write("showHideDefaultTabSetting('");
      out.print(isAutoLogonDefault);
      out.write("','USERTABVIEW');//NO I18N\n");
      out.write("</script>\n\n");
    } catch (final java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other error clears unsent buffered output so
      // a partial page is not mixed with the error output, then goes to the page's exception
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (final java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on normal completion, on an exception and on the early returns after a tag helper, so
      // the page context is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Builds a new ShowMenu handler on each call rather than pooling it, and renders the
   * UserGroupViewMenu buttons. It returns false when doTag completes, telling the caller to keep
   * rendering.
   */
  private boolean _jspx_meth_ShowMenu_0(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  ShowMenu
    final org.apache.jsp.tag.web.ShowMenu_tag _jspx_th_ShowMenu_0 = new org.apache.jsp.tag.web.ShowMenu_tag();
    // The annotation processor gets postConstruct before the context is set and doTag runs, and
    // preDestroy after, so any injection and cleanup bracket the tag's single use.
    org.apache.jasper.runtime.AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_ShowMenu_0);
    _jspx_th_ShowMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_ShowMenu_0.setMenuId("UserGroupViewMenu");
    _jspx_th_ShowMenu_0.setUniqueId("UserGroupView");
    _jspx_th_ShowMenu_0.setType("button");
    _jspx_th_ShowMenu_0.doTag();
    org.apache.jasper.runtime.AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_ShowMenu_0);
    return false;
  }

  /**
   * Same as the first menu helper but with the dialog menu id and unique id, used when getUserPerf
   * is true.
   */
  private boolean _jspx_meth_ShowMenu_1(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  ShowMenu
    final org.apache.jsp.tag.web.ShowMenu_tag _jspx_th_ShowMenu_1 = new org.apache.jsp.tag.web.ShowMenu_tag();
    org.apache.jasper.runtime.AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_ShowMenu_1);
    _jspx_th_ShowMenu_1.setJspContext(_jspx_page_context);
    _jspx_th_ShowMenu_1.setMenuId("UserGroupViewDialogMenu");
    _jspx_th_ShowMenu_1.setUniqueId("UserGroupDialogView");
    _jspx_th_ShowMenu_1.setType("button");
    _jspx_th_ShowMenu_1.doTag();
    org.apache.jasper.runtime.AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_ShowMenu_1);
    return false;
  }

  /**
   * Borrows a ShowView handler from the shared pool, renders the UserGroupView view, and returns
   * true only when doEndTag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_ShowView_0(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  ShowView
    final com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_0.setPageContext(_jspx_page_context);
    // A null parent marks the tag as top-level rather than nested in another tag.
    _jspx_th_ShowView_0.setParent(null);
    _jspx_th_ShowView_0.setViewName("UserGroupView");
    final int _jspx_eval_ShowView_0 = _jspx_th_ShowView_0.doStartTag();
    // The handler goes back to the pool on both paths; without that, every request would leave one
    // handler checked out.
    if (_jspx_th_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView.reuse(_jspx_th_ShowView_0);
      return true;
    }
    _jspx_tagPool_ShowView.reuse(_jspx_th_ShowView_0);
    return false;
  }

  /**
   * Same as the first view helper but renders UserGroupDialogView; it is chosen when getUserPerf
   * is true.
   */
  private boolean _jspx_meth_ShowView_1(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  ShowView
    final com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_1.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_1.setParent(null);
    _jspx_th_ShowView_1.setViewName("UserGroupDialogView");
    final int _jspx_eval_ShowView_1 = _jspx_th_ShowView_1.doStartTag();
    if (_jspx_th_ShowView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView.reuse(_jspx_th_ShowView_1);
      return true;
    }
    _jspx_tagPool_ShowView.reuse(_jspx_th_ShowView_1);
    return false;
  }

}
