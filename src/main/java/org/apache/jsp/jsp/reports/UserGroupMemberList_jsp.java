/*
 * Renders an HTML report page listing the members of one user group, chosen by the numeric
 * USERGRPID request parameter. Each request gets a page context, reads the view context from
 * request attributes, stores a PERSONALIZE choice in the session, and writes script flags for the
 * server's replication role. It then prints an escaped group-name heading and hands the member
 * table to a pooled ShowView tag for the UserGroupMemberList view. _jspInit must run before
 * _jspService so the tag pool exists, and _jspDestroy releases it; the page context is released in
 * a finally block.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;

import java.io.IOException;
import java.util.ArrayList;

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
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class UserGroupMemberList_jsp extends HttpJspBase {

  private static final JspFactory pageFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the two included fragments, returned unchanged by getDependants.
   */
  private static java.util.List dependants;
  static {
    dependants = new ArrayList(2);
    dependants.add("/jsp/PassTrixInclude.jspf");
    dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  private TagHandlerPool showViewTagPool;
  private javax.el.ExpressionFactory elExpressionFactory;
  private AnnotationProcessor annotationProcessor;

  public Object getDependants() {
    return dependants;
  }

  /**
   * Replaces the five HTML-significant characters with entities so the group name cannot open tags
   * or end attributes in the heading div. For example, a'b<c becomes a&#39;b&lt;c. A null input is
   * returned as null, which JspWriter.print writes as the text "null".
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return s;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspInit() {
    // One pool per servlet instance; each request borrows a ShowView tag from it and hands it
    // back.
    showViewTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    elExpressionFactory = pageFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    annotationProcessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    showViewTagPool.release();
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
      pageContext = pageFactory.getPageContext(this, request, response,
                                          null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");

// VIEW_CTX must be set by the caller; if it is absent, getUniqueId throws a NullPointerException,
// which the catch block below passes to handlePageException.
ViewContext viewcontext = (ViewContext) request.getAttribute("VIEW_CTX");
 String componentid = viewcontext.getUniqueId();
 String themeDir = (String) request.getAttribute("THEME_DIR");
 String viewname = viewcontext.getReferenceId();

 // Only the exact values TRUE or FALSE change the session setting; any other value, or no
 // parameter, keeps the previous one. The session exists because the page context was requested
 // with a session.
 if (request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")) {
  session.setAttribute("PERSONALIZE","TRUE");
 } 
 if (request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")) {
  session.setAttribute("PERSONALIZE","FALSE");
 }


      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

        // An unauthenticated request has no principal, so this line throws and the error page
        // handling takes over.
        String username = request.getUserPrincipal().getName();
        // When css.path is unset, its value becomes the text of THEME_DIR, e.g. themes/blue, or
        // the text "null" if the attribute is missing. It is then stored JVM-wide, so later
        // requests keep this first value whatever their own theme.
        String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR") );
        if(System.getProperty("css.path") == null)
        {
            System.setProperty("css.path",csspath);
        }

        String submitType = "submit";
        String slaveTitle = "";
        String submitClass = "save_btn";
        String nextClass = "next_spl";
        // On a slave, submit controls become plain buttons with disabled styles and a tooltip
        // carrying the localized not-permitted message.
        if (com.adventnet.passtrix.client.util.ClientUtil.isSlave() || (com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave))
        {
            submitType = "button";
            slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
            submitClass = "save_btn_disabled";
            nextClass = "nextd_spl";
        }

      // Each of the four checks writes a separate global JavaScript variable holding the string
      // 'true' or 'false', not a boolean.
      if (com.adventnet.passtrix.client.util.ClientUtil.isSlave())
{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if ( com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer())
{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if ( com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave())
{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if ( com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave())
{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write("\n\n");
 
// A missing or non-numeric USERGRPID makes parseLong throw NumberFormatException before any
// heading is written.
Long groupId = Long.parseLong(request.getParameter("USERGRPID"));
String groupName = com.adventnet.passtrix.AuditUtils.getUserGroupName(groupId);
// For group 42 this gives USERGRPID=42, the parameter string passed to the view.
String param = "USERGRPID="+groupId;

      out.write("\n<div class=\"orange_mainhead\" style=\"padding-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.UserGroupMemberList.Users_present_in_the_group"));
      // Only the group name is escaped; the localized prefix is printed as it is.
      out.print(escapeHtml(groupName));
      out.write("</div>\n");
      // Top-level tag with no parent; the doStartTag result is not used because the tag has no
      // body.
      ShowViewTag _jspx_th_vc_showview_ShowView_Tag = (ShowViewTag) showViewTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_vc_showview_ShowView_Tag.setPageContext(_jspx_page_context);
      _jspx_th_vc_showview_ShowView_Tag.setParent(null);
      _jspx_th_vc_showview_ShowView_Tag.setViewName("UserGroupMemberList");
      _jspx_th_vc_showview_ShowView_Tag.setViewParams(param);
      int _jspx_eval_vc_showview_ShowView_Tag = _jspx_th_vc_showview_ShowView_Tag.doStartTag();
      // SKIP_PAGE ends the page early, but the tag still goes back to the pool first.
      if (_jspx_th_vc_showview_ShowView_Tag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        showViewTagPool.reuse(_jspx_th_vc_showview_ShowView_Tag);
        return;
      }
      showViewTagPool.reuse(_jspx_th_vc_showview_ShowView_Tag);
      out.write("\n  \n  \n");
    }
    catch (Throwable t) {
      // SkipPageException only means the page stopped deliberately. Any other error discards
      // output still in the buffer, so the error page does not follow a partial report.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException iox) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success, early return and error alike, so each request's page context is returned
      // to the factory.
      pageFactory.releasePageContext(_jspx_page_context);
    }
  }
}
