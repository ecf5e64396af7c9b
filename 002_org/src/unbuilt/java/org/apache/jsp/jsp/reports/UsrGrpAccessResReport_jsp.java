/*
 * Serves an HTML report for one user group. It reads the group id from the request and writes a
 * heading with the group's member list, then a second heading with the group's resource-group
 * access list. Each list is drawn by a pooled ShowViewTag given the same USERGRPID parameter
 * string. Before that it records a PERSONALIZE choice in the session and writes script variables
 * telling the browser which slave modes the client utility reports. _jspInit must run before any
 * request so the tag pool exists, and any failure clears the unflushed output and goes to the page
 * context's exception handling.
 */
package org.apache.jsp.jsp.reports;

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

public final class UsrGrpAccessResReport_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Lists the two included fragments this page depends on, so the container can detect when either
   * changes; getDependants returns this shared static list itself.
   */
  private static List _jspx_dependants = new ArrayList(2);
  static {
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * One pool serves both ShowViewTag uses in _jspService, so each handler is borrowed and returned
   * within a single request.
   */
  private TagHandlerPool _jspx_tagPool_showview_params;

  private ExpressionFactory _el_expressionfactory;
  private AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _jspx_tagPool_showview_params = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    // Releasing the pool here pairs with its creation in _jspInit; the pool must not be used after
    // this.
    _jspx_tagPool_showview_params.release();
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
      // No error page, a session is required, output is buffered in 8192 characters and flushed
      // automatically when full.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");

      // The VIEW_CTX request attribute must already be set; with it absent, the next line throws
      // and the request falls into the catch block.
      ViewContext viewCtx = (ViewContext) request.getAttribute("VIEW_CTX");
      String viewReferenceId = "view_" + viewCtx.getUniqueId();
      String themeDir = (String)request.getAttribute("THEME_DIR");
      String linkId = viewCtx.getReferenceId();

      //personalize

      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
    {
    // Only the exact values TRUE and FALSE change the session flag; an absent or different
    // parameter leaves any earlier choice in place.
    session.setAttribute("PERSONALIZE","TRUE");
    }
    if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
    {
     session.setAttribute("PERSONALIZE","FALSE");
    }

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      String userName= request.getUserPrincipal().getName();
      // The JVM-wide css.path property is set only when absent, so the first request's THEME_DIR
      // becomes the value every later request reads.
      String csspath = System.getProperty("css.path","" + request.getAttribute("THEME_DIR"));
      if(System.getProperty("css.path") == null){
      System.setProperty("css.path",csspath);}
      String submitType = "submit";
      String ifSlaveErrorMsg = "";
      String submitCls = "save_btn";
      String saveCls = "next_spl";
      // In slave mode the button settings switch to a plain button with disabled styles and a red
      // tooltip message instead of a submit.
      if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
          submitType = "button";
          ifSlaveErrorMsg = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to" , new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
          submitCls = "save_btn_disabled";
          saveCls = "nextd_spl";
      }
  // Each check below writes exactly one script block, with the variable set to the string 'true'
  // or 'false' for client-side code.
  if(ClientUtil.isSlave()){out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");}else{out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");}
      out.write('\n');
  if(ClientUtil.isSlaveServer()){out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");}else{out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");}
      out.write('\n');
  if(ClientUtil.isMSSQLSlave()){out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");}else{out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");}
      out.write('\n');
  if(ClientUtil.isPGSQLSlave()){out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");}else{out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");}
      out.write("\n\n");


        // A missing or non-numeric USERGRPID makes parseLong throw, which the catch block turns
        // into page exception handling; for "42" the view parameter becomes "USERGRPID=42".
        Long groupId = Long.parseLong((String)request.getParameter("USERGRPID"));
        String userGrpId = "USERGRPID=" + groupId;
    
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;padding-left:30px;padding-right:30px\">");
      out.print(I18N.getMsg("java.ReportUtil.Users_present_in_the_group" , new Object[]{}));
      out.write(" </div>\n  <div style=\"padding-left:30px;padding-right:30px\">");

      // The handler comes from the pool, so page context and parent must be reset before the view
      // name and parameters are set.
      ShowViewTag _jspx_th_showview_0 = (ShowViewTag) _jspx_tagPool_showview_params.get(ShowViewTag.class);
      _jspx_th_showview_0.setPageContext(_jspx_page_context);
      _jspx_th_showview_0.setParent(null);
    _jspx_th_showview_0.setViewName("UserGroupMemberList");
      _jspx_th_showview_0.setViewParams((String) userGrpId);
      int _jspx_eval_showview_0 = _jspx_th_showview_0.doStartTag();
      // On SKIP_PAGE the handler is returned to the pool before the early return; the finally
      // block still releases the page context.
      if (_jspx_th_showview_0.doEndTag() == Tag.SKIP_PAGE) {
        _jspx_tagPool_showview_params.reuse(_jspx_th_showview_0);
        return;
      }
      _jspx_tagPool_showview_params.reuse(_jspx_th_showview_0);

      out.write("</div>\n<div class=\"orange_mainhead\" style=\"margin-top:17px;padding-left:30px;padding-right:30px\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for_0" , new Object[]{}));
      out.write("</div>\n<div style=\"padding-left:30px;padding-right:30px;padding-bottom:15px\">");

      // The second view reuses the same USERGRPID string, so both lists describe the same group.
      ShowViewTag _jspx_th_showview_1 = (ShowViewTag) _jspx_tagPool_showview_params.get(ShowViewTag.class);
      _jspx_th_showview_1.setPageContext(_jspx_page_context);
      _jspx_th_showview_1.setParent(null);
    _jspx_th_showview_1.setViewName("UsrGrpResGrpList");
      _jspx_th_showview_1.setViewParams((String) userGrpId);
      int _jspx_eval_showview_1 = _jspx_th_showview_1.doStartTag();
      if (_jspx_th_showview_1.doEndTag() == Tag.SKIP_PAGE) {
        _jspx_tagPool_showview_params.reuse(_jspx_th_showview_1);
        return;
      }
      _jspx_tagPool_showview_params.reuse(_jspx_th_showview_1);

      out.write("</div>\n  \n  ");
    } catch (Throwable t) {
      // SkipPageException is swallowed as a normal stop; any other error discards the unflushed
      // buffer so a partial report is not mixed with the error output.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including early returns and errors; the page context is released once
      // per request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
