/*
 * Renders the pending organization-request list. When no ORGANIZATIONID parameter arrives, it
 * wraps the list in a standalone frame with logo and heading. It adds a button menu unless
 * ClientUtil.isSlaveServer is set, and it always draws the "OrganizationRequestList" view. The
 * ShowView handler comes from a pool created in _jspInit and released in _jspDestroy. The ShowMenu
 * handler is built fresh on each call, with lifecycle callbacks through the annotation processor
 * read in _jspInit. Any throwable except SkipPageException clears the buffer and goes to page
 * error handling, and the page context is always released.
 */
package org.apache.jsp.jsp.admin.organizations;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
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
import org.apache.jasper.runtime.AnnotationHelper;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.jsp.tag.web.ShowMenu_tag;

public final class ApproveOrganizationRequest_jsp extends HttpJspBase
  {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Fragments and the tag file this page depends on, returned by getDependants.
   */
  private static java.util.List _jspx_dependants = new ArrayList(3);

  static {
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
  }

  /**
   * Pool of ShowViewTag handlers for tags that set only viewName, shared by every request to this
   * page.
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
    // Read from the servlet context; _jspx_meth_act_ShowMenu_0 passes it to the postConstruct and
    // preDestroy callbacks.
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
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
      // No error page, session required, an 8192-byte buffer and autoflush; buffered output can be
      // discarded in the catch block.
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
// VIEW_CTX must be present; otherwise the next call throws and the catch block handles it.
ViewContext viewContext = ((ViewContext)request.getAttribute("VIEW_CTX"));
Object id = viewContext.getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR");
Object refid = viewContext.getReferenceId();
// Only exact "TRUE" or "FALSE" updates the session's PERSONALIZE flag; other values leave it
// unchanged.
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
// Once set, the JVM-wide css.path property takes precedence over every later request's THEME_DIR;
// with neither present, csspath becomes the text "null".
String csspath = System.getProperty("css.path",""+(String) request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")==null) System.setProperty("css.path",csspath);
		String submitType = "submit";
		String slaveTitle = "";
		String submitClass = "save_btn";
		String nextClass = "next_spl";
		// A slave role switches submit controls to disabled-style buttons with a red tooltip.
		if(ClientUtil.isSlave()|| ClientUtil.isMSSQLSlave){
			submitType = "button";
			slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
			submitClass="save_btn_disabled";
			nextClass = "nextd_spl";
		}
	
// Writes each role flag as a global script string 'true' or 'false'.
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
      out.write('\n');
// The logo file name goes straight into the image path under /themes/passtrix/images/.
String filename = MSPUtil.getLogoFileName();
// A null ORGANIZATIONID means the page stands alone, so it draws the top band, logo and heading
// and opens an outer div. Any value, even an empty one, skips this frame.
Object orgId = request.getParameter("ORGANIZATIONID");
if(orgId == null)
{
      out.write("\n<div class=\"topband\">\n\t<div class=\"logo\"><img alt=\"\" src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\t\n</div>\n<div style=\"padding:5px;\">\n<br/>\n<div class=\"orange_mainhead\" style=\"padding-left:10px;\">");
      out.print( I18N.getMsg("jsp.admin.organizations.PendingOrgManageRequests") );
      out.write("</div>\n");
}
      out.write("\n\n<div>\n");
// The menu appears only when the static ClientUtil.isSlaveServer field is false.
if(!ClientUtil.isSlaveServer)
{
      out.write('\n');
// Returns at once if the menu asks to skip the page; the finally block still releases the page
// context.
if (_jspx_meth_act_ShowMenu_0(_jspx_page_context))
        return;
      out.write('\n');
}
      out.write("\n</div>\n<div class=\"userview\">");
if (_jspx_meth_view_ShowView_1(_jspx_page_context))
        return;
      out.write("</div>\n");
// Closes the outer div opened above; both checks test the same orgId, so the div is opened and
// closed together or not at all.
if(orgId == null)
{
      out.write("\n</div>\n");
}
    } catch (Throwable t) {
      // SkipPageException is a deliberate stop and is swallowed. Any other throwable first
      // discards unflushed output, ignoring an IOException from that attempt, and then goes to
      // handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Builds a new ShowMenu_tag on each call and runs the postConstruct callback. It sets the menu
   * "ManageOrganizationMenu", unique id "OrganizationRequestList" and button style, runs doTag,
   * then runs preDestroy. It always returns false; a simple tag stops the page by throwing
   * SkipPageException, which reaches the catch in _jspService.
   */
  private boolean _jspx_meth_act_ShowMenu_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // act:ShowMenu
    ShowMenu_tag _jspx_th_act_ShowMenu_0 = new ShowMenu_tag();
    AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_ShowMenu_0);
    _jspx_th_act_ShowMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_act_ShowMenu_0.setMenuId("ManageOrganizationMenu");
    _jspx_th_act_ShowMenu_0.setUniqueId("OrganizationRequestList");
    _jspx_th_act_ShowMenu_0.setType("button");
    _jspx_th_act_ShowMenu_0.doTag();
    AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_ShowMenu_0);
    return false;
  }

  /**
   * Borrows a pooled ShowViewTag, sets view name "OrganizationRequestList" with no parent, and
   * runs start and end tags. Returns true when doEndTag returns SKIP_PAGE; on both normal paths
   * the handler is returned to the pool.
   */
  private boolean _jspx_meth_view_ShowView_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // client:showView
    ShowViewTag _jspx_th_view_ShowView_1 = (ShowViewTag) _jspx_tagPool_in_view_ShowView_viewName.get(ShowViewTag.class);
    _jspx_th_view_ShowView_1.setPageContext(_jspx_page_context);
    _jspx_th_view_ShowView_1.setParent(null);
    _jspx_th_view_ShowView_1.setViewName("OrganizationRequestList");
    // With no tag body, only the doEndTag result decides whether rendering continues.
    int _jspx_eval_view_ShowView_1 = _jspx_th_view_ShowView_1.doStartTag();
    if (_jspx_th_view_ShowView_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_in_view_ShowView_viewName.reuse(_jspx_th_view_ShowView_1);
      return true;
    }
    _jspx_tagPool_in_view_ShowView_viewName.reuse(_jspx_th_view_ShowView_1);
    return false;
  }
}
