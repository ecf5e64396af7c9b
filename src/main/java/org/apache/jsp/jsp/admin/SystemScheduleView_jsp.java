/*
 * Renders the system-schedule admin page. It sets up request, session and script state, and then,
 * only for administrators when the edition feature check passes, writes a titled section with a
 * quick view, a dynamic content area and a help box. _jspService drives each request and calls two
 * helper methods that borrow tag handlers from pools built in _jspInit and released in
 * _jspDestroy. Each helper returns true when its tag asks to skip the page, and _jspService then
 * returns at once without writing more. Failures other than SkipPageException clear buffered
 * output and go to page error handling.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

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

public final class SystemScheduleView_jsp extends HttpJspBase
    {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included fragments reported through getDependants, so the JSP container can check them for
   * changes.
   */
  private static List _jspx_dependants;

  static {
    _jspx_dependants = new ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  private TagHandlerPool showViewTagPool;
  /**
   * Second pool, for DynamicContentAreaTag handlers; both pools follow the same lifecycle of being
   * created in init and released in destroy.
   */
  private TagHandlerPool dynamicContentAreaTagPool;

  private ExpressionFactory _el_expressionfactory;
  private AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    showViewTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    dynamicContentAreaTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Null when the servlet context holds no attribute under this class name.
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName()); 
  }

  public void _jspDestroy() {
    showViewTagPool.release();
    dynamicContentAreaTagPool.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      // Session-enabled page context with an 8192-byte auto-flushing buffer; this buffer is what
      // the catch block clears on error.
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
 

// Requires the VIEW_CTX request attribute; when it is absent, getUniqueId throws and the catch
// block handles the failure.
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");	
String uniID = viewContext.getUniqueId() ;
String theme_dir = (String)request.getAttribute("THEME_DIR") ;
String reference_id = viewContext.getReferenceId() ;
// Only the exact values "TRUE" or "FALSE" update the session PERSONALIZE flag; a lower-case "true"
// is ignored because equals is case-sensitive.
if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
session.setAttribute("PERSONALIZE","TRUE");
}
if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
session.setAttribute("PERSONALIZE","FALSE");
}


      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// Needs an authenticated principal; otherwise this throws into the catch block, which discards the
// newlines already buffered.
String userName = request.getUserPrincipal().getName(); // NO I18N

// The default is used only when css.path is unset; "" + null turns a missing THEME_DIR into the
// text "null".
String cssPath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR")); // NO I18N

      // css.path is a JVM-wide system property that is set only once, so all later requests, on
      // any page, use the first request's theme directory for image paths.
      if(System.getProperty("css.path") == null){ // NO I18N

System.setProperty("css.path", cssPath); // NO I18N

      }
       
String submitType="submit"; // NO I18N
String isSlaveTitle="";		// NO I18N
String submitClassName="save_btn"; // NO I18N
String nextClassName="next_spl"; // NO I18N
	
// Slave mode (isSlave() or the isMSSQLSlave field) switches the submit settings to a button with a
// warning tooltip and disabled classes.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
submitType="button"; // NO I18N
isSlaveTitle= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; // NO I18N
submitClassName="save_btn_disabled"; // NO I18N
nextClassName="nextd_spl"; // NO I18N
}

// Each role flag below is written to client script as a quoted string, 'true' or 'false', from its
// own independent ClientUtil call.
if(ClientUtil.isSlave())
{

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 
}
else{

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	
} 

      out.write('\n');
 
if(ClientUtil.isSlaveServer())
{

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 
}
else{

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	
} 

      out.write('\n');
 
if(ClientUtil.isMSSQLSlave())
{

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 
}
else{

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	
} 

      out.write('\n');
 
if(ClientUtil.isPGSQLSlave())
{

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 
}
else{

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	
} 

      out.write("\n\n");

 
// The schedule section appears only when the feature check for code 24 passes and the user has the
// Administrator role; if either fails, the body after the script blocks is just a newline.
if (FeatureEditionMapper.featureEnabled((byte) 24) && request.isUserInRole("Administrator")) {

      out.write("\n<div><img src=\"/themes/passtrix/images/view_schedules.png\" width=\"24\" height=\"24\" align=\"top\" border=\"0\" >&nbsp;&nbsp;<b style=\"font-size:150%\">");
      out.print(I18N.getMsg("jsp.admin.view_schedules"));
      out.write("</b>\n<br>\n<br>\n</div>\n\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td class=\"linkpads linktabbg\">\n\t<div style=\"position:relative;\">\n");
      // A true return means the quick-view tag requested SKIP_PAGE; returning here skips the
      // content area and the help box, while the finally block still releases the page context.
      if(_jspx_meth_showView_0(_jspx_page_context))
        return;
      out.write("\n</div>\n</td>\n</tr>\n<tr>\n<td>\n");
      // The same skip rule applies to the content area: on true, the help box and the closing
      // table tags are not written.
      if(_jspx_meth_dynamicContentArea_0(_jspx_page_context))
        return;
      out.write("\n</td>\n</tr>\n</table>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px; \">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
      // Every help-box image URL uses cssPath, so these images follow the JVM-wide css.path value
      // rather than this request's theme.
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td height=\"10\" valign=\"middle\"></td>\n        </tr>\n        <tr>\n          <td valign=\"middle\" class=\"help_ccontent\">");
      // The description text comes from the message bundle through I18N and is printed into the
      // markup as it stands.
      out.print(I18N.getMsg("jsp.ViewSchedule.Description"));
      out.write(" \n</td>\n        </tr>\n     </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n");
 } 
      out.write('\n');

    } catch (Throwable t) {
      // SkipPageException ends the page quietly; other throwables first clear whatever is still in
      // the 8192-byte buffer.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        // Errors while clearing the buffer are swallowed, so handlePageException still receives
        // the original throwable.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a ShowViewTag, points it at "SystemScheduleQuickView" as a top-level tag with no body,
   * and runs its start and end; it returns true only when doEndTag gives SKIP_PAGE, and returns
   * the handler to the pool on either path.
   */
  private boolean _jspx_meth_showView_0(PageContext _jspx_page_context)
          throws Throwable {

    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    ShowViewTag _jspx_th_showView_0 = (ShowViewTag) showViewTagPool.get(ShowViewTag.class);
    _jspx_th_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_showView_0.setParent(null);
    _jspx_th_showView_0.setViewName("SystemScheduleQuickView");
    int _jspx_eval_showView_0 = _jspx_th_showView_0.doStartTag();
    int _jspx_eval_showView = _jspx_th_showView_0.doEndTag();
    if (_jspx_eval_showView == Tag.SKIP_PAGE) {
      showViewTagPool.reuse(_jspx_th_showView_0);
      return true;
    }
    showViewTagPool.reuse(_jspx_th_showView_0);
    return false;
  }

  /**
   * Follows the same pattern for a DynamicContentAreaTag named "ScheduleDAC", taken from its own
   * pool: the result is true only on SKIP_PAGE from doEndTag, and the handler goes back for reuse
   * before either return.
   */
  private boolean _jspx_meth_dynamicContentArea_0(PageContext _jspx_page_context)
          throws Throwable {

    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    DynamicContentAreaTag _jspx_th_dynamicContentArea_0 = (DynamicContentAreaTag) dynamicContentAreaTagPool.get(DynamicContentAreaTag.class);
    _jspx_th_dynamicContentArea_0.setPageContext(_jspx_page_context);
    _jspx_th_dynamicContentArea_0.setParent(null);
    _jspx_th_dynamicContentArea_0.setName("ScheduleDAC");
    int _jspx_eval_dynamicContentArea_0 = _jspx_th_dynamicContentArea_0.doStartTag();
    int _jspx_eval_dynamicContentArea = _jspx_th_dynamicContentArea_0.doEndTag();
    if (_jspx_eval_dynamicContentArea == Tag.SKIP_PAGE) {
      dynamicContentAreaTagPool.reuse(_jspx_th_dynamicContentArea_0);
      return true;
    }
    dynamicContentAreaTagPool.reuse(_jspx_th_dynamicContentArea_0);
    return false;
  }
}
