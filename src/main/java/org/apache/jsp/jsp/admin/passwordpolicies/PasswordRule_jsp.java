/*
 * Renders the password-policy admin page. It writes a header with the policy icon and localized
 * title, then either the PasswordRuleMenu button menu or, on a slave, two disabled Add and Delete
 * buttons with a tooltip, then the PasswordRule view, then a boxed help card. Before that it
 * stores the PERSONALIZE request flag in the session, sets the css.path system property if it is
 * unset, and writes four script blocks with the server's role flags as 'true' or 'false' strings.
 * _jspInit creates one showView handler pool that _jspService borrows from on each request and
 * _jspDestroy releases. The menu comes from _jspx_meth_act_ShowMenu_0, which builds a new ShowMenu
 * handler on each call instead of pooling it.
 */
package org.apache.jsp.jsp.admin.passwordpolicies;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.AnnotationHelper;
import org.apache.jasper.runtime.TagHandlerPool;

public final class PasswordRule_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Three dependencies: two included fragments plus the ShowMenu tag file used by the menu helper.
   */
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(3);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
  }

  /**
   * The only pooled handler type here; the ShowMenu tag is created directly in its helper.
   */
  private TagHandlerPool _jspx_tagPool_showView_viewName_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request; the annotation processor is null when no context attribute under
   * its class name exists, and the menu helper passes it along as is.
   */
  public void _jspInit() {
    _jspx_tagPool_showView_viewName_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  /**
   * Releases the showView pool; _jspService must not run on this instance afterwards.
   */
  public void _jspDestroy() {
    _jspx_tagPool_showView_viewName_nobody.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Session enabled, 8192-byte buffer, autoflush on; buffering lets the catch block discard
      // partial output on an error.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");

// VIEW_CTX must already be in the request; vc is dereferenced immediately, so a missing attribute
// fails into the catch block.
com.adventnet.client.view.web.ViewContext vc=(com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
String textValue=vc.getUniqueId();
String themeDir=(String)request.getAttribute("THEME_DIR");
String referenceIdStr = vc.getReferenceId();
// Only the exact strings TRUE and FALSE update the session flag; other values leave it unchanged.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
    session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
    session.setAttribute("PERSONALIZE","FALSE");
}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    String userName= request.getUserPrincipal().getName();

// css.path is JVM-wide: the first request that finds it unset fixes it to its own THEME_DIR, and
// every later request uses that value, even with a different theme. An absent THEME_DIR yields the
// text null.
String csspath = System.getProperty("css.path" , "" + (String) request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null)
	System.setProperty("css.path" , csspath);

	String submitType = "submit";
    String slaveTitle= "";
    String submitClass= "save_btn";
	String nextClass= "next_spl";
        // slaveTitle is printed into both disabled buttons below. That branch runs only when
        // isSlave() is true, and this condition then always holds, so those buttons always carry
        // the tooltip markup.
        if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave){    
          submitType = "button";
          slaveTitle=  "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
          submitClass= "save_btn_disabled";
		  nextClass= "nextd_spl";
         }

 // Each role check writes its own script variable, always the string 'true' or 'false'.
 if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() ) { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
      // Replaces the contents of the element with id contxt_help in the surrounding page with a
      // link that opens the password_policies context help popup. That element must exist on the
      // client or the script fails there.
      out.write("\n<script>\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=password_policies','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-bottom:5px;\">\n       <tr>\n        <td class=\"header_txt\" style=\"padding-bottom:3px;\" width=\"26\"><img src=\"");
      // csspath prefixes every image URL on this page, so images come from whatever directory
      // css.path holds.
      out.print(csspath);
      out.write("/images/policy_24.gif\" align=\"absmiddle\"></td>\n\t\t<td  class=\"header_txt\">&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Password_Policy"));
      out.write("<br></td>\n      </tr>\n </table>\n\n\n");
 // Exactly one branch runs. A normal server gets the configured menu; a slave gets two look-alike
 // buttons that only call showSlaveMessage.
 if(!ClientUtil.isSlave()){ 
      out.write("\n    ");
      // A true result means the rest of the page must be skipped; the helper returns false, so
      // rendering continues.
      if (_jspx_meth_act_ShowMenu_0(_jspx_page_context))
        return;
      out.write('\n');
 }else{
      out.write("\n<button type=\"button\" ");
      out.print(slaveTitle);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("pmp.vct.Add_Policy"));
      out.write("</em></span></button><button type=\"button\" ");
      out.print(slaveTitle);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("pmp.mid.Delete_Policies"));
      out.write("</em></span></button>\n");
 }
      out.write('\n');
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_adventnet_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // The borrowed handler shows the PasswordRule view; on SKIP_PAGE it is still returned to the
      // pool before the early return.
      _jspx_th_adventnet_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_adventnet_showView_0.setParent(null);
      _jspx_th_adventnet_showView_0.setViewName("PasswordRule");
      _jspx_th_adventnet_showView_0.doStartTag();
      if (_jspx_th_adventnet_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_showView_viewName_nobody.reuse(_jspx_th_adventnet_showView_0);
        return;
      }
      _jspx_tagPool_showView_viewName_nobody.reuse(_jspx_th_adventnet_showView_0);
      // A three-by-three table frames the localized help text. Corner and edge cells hold
      // 9-pixel-wide spacers: 27 pixels high in the top and middle rows and 12 in the bottom row,
      // with CSS classes drawing the border.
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
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td valign=\"middle\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.PasswordRule.Password_policies_help_you_define"));
      out.write("</td>\n        </tr>\n    </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n  \n  \n");
    } catch (Throwable t) {
      // SkipPageException is treated as a normal stop. Any other error, including one thrown by
      // the menu helper, clears unflushed output and is passed to handlePageException.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including each early return, so the page context always goes back to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the act:ShowMenu tag for PasswordRuleMenu as buttons, creating a fresh handler on each
   * call. The annotation processor from _jspInit is given the handler after construction and
   * before it is dropped. doTag writes through the page's current writer. If doTag throws,
   * preDestroy is skipped and the error reaches _jspService's catch block. Returning false tells
   * the caller to keep rendering.
   */
  private boolean _jspx_meth_act_ShowMenu_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  act:ShowMenu
    org.apache.jsp.tag.web.ShowMenu_tag _jspx_th_act_ShowMenu_0 = new org.apache.jsp.tag.web.ShowMenu_tag();
    AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_ShowMenu_0);
    _jspx_th_act_ShowMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_act_ShowMenu_0.setMenuId("PasswordRuleMenu");
    _jspx_th_act_ShowMenu_0.setUniqueId("PasswordRule");
    _jspx_th_act_ShowMenu_0.setType("button");
    _jspx_th_act_ShowMenu_0.doTag();
    AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_ShowMenu_0);
    return false;
  }
}
