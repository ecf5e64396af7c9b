/*
 * Renders the Password Reset Listener admin page: a header with icon and localized title, the
 * "ListenerDetails" view drawn through a ShowViewTag, then a localized help card. _jspInit creates
 * the tag-handler pool that _jspx_meth_view_ShowView_0 borrows from on each request and that
 * _jspDestroy releases. _jspService reads the view context and theme directory from request
 * attributes, stores any PERSONALIZE choice in the session, and emits script flags for the
 * server's slave roles. It then writes HTML whose image paths start with csspath. Any throwable
 * except SkipPageException clears the buffer and goes to the page's error handling, and the page
 * context is released on every path.
 */
package org.apache.jsp.jsp.admin.listener;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.el.ExpressionFactory;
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
import javax.servlet.jsp.tagext.Tag;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ListenerDetailsView_jsp extends HttpJspBase
  {

  /**
   * Shared factory that hands out and releases page contexts and gives access to the application's
   * expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included fragments this page depends on, returned by getDependants so the container can track
   * them as sources of this page.
   */
  private static java.util.List _jspx_dependants = new ArrayList(2);

  static {
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Pool of ShowViewTag handlers for tags that set only viewName; created in _jspInit, borrowed
   * and returned per request, released in _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_in_view_ShowView_viewName;

  private ExpressionFactory _el_expressionfactory;
  private AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _jspx_tagPool_in_view_ShowView_viewName = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    // Hands back all pooled handlers; relies on _jspInit having created the pool.
    _jspx_tagPool_in_view_ShowView_viewName.release();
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
      // Arguments are no error page URL, session required, an 8192-byte buffer and autoflush on;
      // the buffer lets the catch block discard output that has not been flushed yet.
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
// The caller must set VIEW_CTX; without it viewContext is null and the next line throws, which the
// catch block sends to error handling.
ViewContext viewContext = ((ViewContext)request.getAttribute("VIEW_CTX"));
Object id = viewContext.getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR");
Object refid = viewContext.getReferenceId();
// Only the exact values "TRUE" or "FALSE" change the session flag; a missing or different value
// leaves whatever the session already holds.
if((request.getParameter("PERSONALIZE")!=null) && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE","TRUE");
}
if((request.getParameter("PERSONALIZE")!=null) && request.getParameter("PERSONALIZE").equals("FALSE"))
{
	session.setAttribute("PERSONALIZE","FALSE");
}
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
String 	loginName = request.getUserPrincipal().getName();
// css.path is a JVM-wide system property, so once set it takes precedence over THEME_DIR for every
// later request. Example: the first request has THEME_DIR "themes/passtrix", so the property
// becomes that value, and a later request with another THEME_DIR still gets "themes/passtrix". If
// both are missing, the concatenation yields the text "null".
String csspath = System.getProperty("css.path",""+(String) request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")==null) System.setProperty("css.path",csspath);
		String submitType = "submit";
		String slaveTitle = "";
		String submitClass = "save_btn";
		String nextClass = "next_spl";
		// In a slave role, submit controls become plain buttons with disabled styling, and a hover
		// tooltip shows the localized message in red.
		if(ClientUtil.isSlave()|| ClientUtil.isMSSQLSlave){
			submitType = "button";
			slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
			submitClass="save_btn_disabled";
			nextClass = "nextd_spl";
		}
	
// Each role check becomes a global script variable holding the string 'true' or 'false', not a
// boolean, for client scripts to read.
if(ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isSlaveServer()){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isMSSQLSlave()){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
      // Replaces the contents of the element with id contxt_help, which the enclosing page must
      // already contain; the link opens the listener help in an 800x450 popup.
      out.write("\n<script>\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=password_reset_listener','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n<span class=\"header_txt\" style=\"margin-left:5px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/listener_config_24.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print( I18N.getMsg("jsp.admin.admin.Password_Reset_Listener") );
      out.write("</span>\n");
// When the view tag asks to skip the rest of the page, return at once; the finally block still
// releases the page context.
if (_jspx_meth_view_ShowView_0(_jspx_page_context))
        return;
      // The help card is a three-by-three table: spacer images form the border cells around a
      // middle cell that holds the localized paragraphs.
      out.write("\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px;\">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
      out.print( I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help") );
      out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\">\n    <table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"1\">\n        <tr>\n          <td height=\"85\" valign=\"middle\" class=\"help_ccontent\" style=\"padding-top:7px;padding-bottom:10px;\" >\n\t\t  <span class=\"header_txt\"  style=\"margin-bottom:5px;\">");
      out.print( I18N.getMsg("jsp.admin.admin.Password_Reset_Listener") );
      out.write("</span><BR>\n\t\t  <span class=\"help_ccontent\">");
      out.print( I18N.getMsg("jsp.admin.listener.ListenerDetailsView.You_can_configure_PMP_to") );
      out.write("</span></td>\n        </tr>\n        <tr>\n          <td height=\"85\" valign=\"middle\" class=\"help_ccontent\" style=\"padding-bottom:10px;\" >\n\t\t  <span class=\"help_ccontent\">");
      out.print( I18N.getMsg("jsp.admin.listener.ListenerDetailsView.The_password_reset_listener_script") );
      out.write("</span></td>\n        </tr>        \n        <tr>\n          <td height=\"60\" valign=\"middle\" class=\"help_ccontent\" style=\"padding-bottom:10px;\" >\n\t\t  <span class=\"help_ccontent\">");
      out.print( I18N.getMsg("jsp.admin.listener.ListenerDetailsView.PMP_has_no_control_over") );
      out.write("</span></td>\n        </tr>        \n        <tr>\n          <td height=\"65\" valign=\"middle\" class=\"help_ccontent\" style=\"padding-bottom:10px;\">\n\t\t  <span class=\"help_ccontent\">");
      out.print( I18N.getMsg("jsp.admin.listener.ListenerDetailsView.The_script_runs_with_the") );
      out.write("</span></td>\n        </tr>        \n    </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n  \n  \n");
    } catch (Throwable t) {
      // SkipPageException marks a deliberate stop and is swallowed. Any other throwable first
      // discards unflushed buffered output, ignoring an IOException from that attempt, and then
      // goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after the view tag.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a ShowViewTag from the pool, binds it to this page with no parent tag and view name
   * "ListenerDetails", then runs its start and end tags. Returns true when doEndTag returns
   * SKIP_PAGE, telling _jspService to stop; on both normal paths the handler goes back to the
   * pool.
   */
  private boolean _jspx_meth_view_ShowView_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // client:showView
    ShowViewTag _jspx_th_view_ShowView_0 = (ShowViewTag) _jspx_tagPool_in_view_ShowView_viewName.get(ShowViewTag.class);
    _jspx_th_view_ShowView_0.setPageContext(_jspx_page_context);
    _jspx_th_view_ShowView_0.setParent(null);
    _jspx_th_view_ShowView_0.setViewName("ListenerDetails");
    // The tag has no body here, so only the doEndTag result decides whether the page continues.
    int _jspx_eval_view_ShowView_0 = _jspx_th_view_ShowView_0.doStartTag();
    if (_jspx_th_view_ShowView_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_in_view_ShowView_viewName.reuse(_jspx_th_view_ShowView_0);
      return true;
    }
    _jspx_tagPool_in_view_ShowView_viewName.reuse(_jspx_th_view_ShowView_0);
    return false;
  }
}
