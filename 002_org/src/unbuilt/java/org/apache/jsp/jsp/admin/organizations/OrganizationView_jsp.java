/*
 * Renders the organizations admin page. It reads the view context and theme directory from request
 * attributes and stores a PERSONALIZE choice in the session. It then writes script variables for
 * the server's slave flags, a header row, a pair of add/import controls, and finally the
 * organization list view. Which controls appear depends on whether the server is a slave server
 * and on the organization license check. Both tag helpers write through the same page context and
 * return true when the rest of the page must be skipped.
 */
package org.apache.jsp.jsp.admin.organizations;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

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

public final class OrganizationView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that hands out and takes back the per-request page context and supplies the
   * application's EL expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Include and tag files this page depends on; getDependants returns this list so the container
   * can track them.
   */
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(3);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
  }

  /**
   * Pool of reusable show-view tag handlers, created in _jspInit and released in _jspDestroy;
   * renderShowListView borrows from it and hands each handler back with reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_comm_showView_viewName_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request; the pool and annotation processor set here are read by the
   * render helpers, so they must exist before _jspService is called.
   */
  public void _jspInit() {
    _jspx_tagPool_comm_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _jspx_tagPool_comm_showView_viewName_nobody.release();
  }

  /**
   * Any throwable other than SkipPageException clears whatever output is still buffered and goes
   * to the page context's error handling; the page context is released on every path.
   */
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
      // Asks for a session and an 8192-byte autoflushing buffer, so output under that size can
      // still be discarded if an error occurs.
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

String uniqId=null;
String themeDir = null;
String referenceId=null;
// Expects a VIEW_CTX attribute on the request; uniqId and referenceId are both read from it.
ViewContext viewCtx = (ViewContext)request.getAttribute("VIEW_CTX");
uniqId = viewCtx.getUniqueId();
themeDir = (String)request.getAttribute("THEME_DIR");
referenceId = viewCtx.getReferenceId();
 // Only the exact values TRUE or FALSE change the session flag; a missing or different value
 // leaves the earlier session value as it was.
 if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
{session.setAttribute("PERSONALIZE","TRUE");}
 if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
{session.setAttribute("PERSONALIZE","FALSE");}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      	String userName = request.getUserPrincipal().getName();

 // The first request to get here fixes the JVM-wide css.path property from its THEME_DIR
 // attribute, and later requests read that stored value, so the image path below is the same for
 // every request once set. If THEME_DIR is absent, the concatenation yields the text "null".
 String csspath = System.getProperty("css.path", ""+((String)request.getAttribute("THEME_DIR")));
if(System.getProperty("css.path") == null) { System.setProperty("css.path", csspath); }

	// Defaults for an editable page; when either slave check matches they switch to a plain
	// button, disabled styles and a tooltip attribute snippet, which the slave-only buttons below
	// print.
	String submitType 		= "submit";
	String slaveTitle   	= "";
	String submitClass  	= "save_btn";
	String nextClass 	= "next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		submitType		= "button";
		slaveTitle	= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass		= "save_btn_disabled";
		nextClass 	= "nextd_spl";
	}
// Each flag is written as the quoted string 'true' or 'false', not a boolean literal, so page
// scripts must compare strings.
if(ClientUtil.isSlave()) { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
if(ClientUtil.isSlaveServer()) { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
if(ClientUtil.isMSSQLSlave()) { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
if(ClientUtil.isPGSQLSlave()) { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
      out.write("\n<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-bottom:5px;\">\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td class=\"header_txt\" style=\"padding-bottom:3px;\" width=\"26\"><img src=\"");
      out.print(csspath );
      out.write("/images/org_24.png\" align=\"absmiddle\"></td>\n");
      out.write("\t\t<td  class=\"header_txt\">&nbsp;");
      out.print(I18N.getMsg("title.Organizations"));
      out.write("<br></td>\n\t</tr>\n");
      out.write("</table>\n\n");
 // Evaluated before the slave-server test, so the license check runs on every request, including
 // on slave servers where its result is not used.
 boolean isAddOrgPossible = OrganizationUtil.organizationLicenseCheck(); 
 if(!ClientUtil.isSlaveServer){ 
	if(isAddOrgPossible){ 
      out.write("\n\t\t");
      // A true return means a tag asked to skip the remaining page, so nothing more is written.
      if (renderShowMenu(_jspx_page_context))
        return;
      out.write("\n\t");
 } else { 
      // License limit reached: both actions appear as disabled buttons whose hover tip shows the
      // license message.
      out.write("\n\t<br><button type=\"button\" class=\"uni_button_disabled\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("java.organization.licensecount_reached"));
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">\n");
      out.write("\t<span><em>");
      out.print(I18N.getMsg("pmp.msp.Organization_Add_Menu"));
      out.write("</em></span></button>\n");
      out.write("\t<button type=\"button\" class=\"uni_button_disabled\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("java.organization.licensecount_reached"));
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">\n");
      out.write("\t<span><em>");
      out.print(I18N.getMsg("pmp.mid.Import_from_CSV"));
      out.write("</em></span></button>\n");
      out.write("\t");
} } else { 
      // Slave server: both actions are disabled buttons that call showSlaveMessage on click;
      // slaveTitle supplies a hover tip only when the earlier slave checks matched, otherwise it
      // is empty.
      out.write("\n<button type=\"button\" ");
      out.print(slaveTitle);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("pmp.msp.Organization_Add_Menu"));
      out.write("</em></span></button>\n");
      out.write("<button type=\"button\" ");
      out.print(slaveTitle);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("pmp.mid.Import_from_CSV"));
      out.write("</em></span></button>\n");
 } 
      out.write('\n');
      if (renderShowListView(_jspx_page_context))
        return;
    } catch (Throwable t) {
      // SkipPageException is how a tag ends the page early, so it is dropped without clearing the
      // output already written.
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
   * Runs the ShowMenu tag file as a new, unpooled instance with menu OrganizationMenu, unique id
   * OrganizationListView and button style, with annotation callbacks around its use. It always
   * returns false; a SkipPageException thrown by doTag goes straight to the catch in _jspService.
   */
  private boolean renderShowMenu(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    org.apache.jsp.tag.web.ShowMenu_tag _jspx_th_comm_showMenu_0 = new org.apache.jsp.tag.web.ShowMenu_tag();
    org.apache.jasper.runtime.AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_comm_showMenu_0);
    _jspx_th_comm_showMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_comm_showMenu_0.setMenuId("OrganizationMenu");
    _jspx_th_comm_showMenu_0.setUniqueId("OrganizationListView");
    _jspx_th_comm_showMenu_0.setType("button");
    _jspx_th_comm_showMenu_0.doTag();
    org.apache.jasper.runtime.AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_comm_showMenu_0);
    return false;
  }

  /**
   * Borrows a show-view handler, renders the OrganizationListView view, and returns true only when
   * doEndTag reports SKIP_PAGE; the handler goes back to the pool on both paths.
   */
  private boolean renderShowListView(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    ShowViewTag _jspx_th_comm_showView_0 = (ShowViewTag) _jspx_tagPool_comm_showView_viewName_nobody.get(ShowViewTag.class);
    // Pooled handlers keep state from their last use, so the page context and a null parent
    // (top-level tag) are set on every call.
    _jspx_th_comm_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_comm_showView_0.setParent(null);
    _jspx_th_comm_showView_0.setViewName("OrganizationListView");
    int _jspx_eval_comm_showView_0 = _jspx_th_comm_showView_0.doStartTag();
    if (_jspx_th_comm_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_comm_showView_viewName_nobody.reuse(_jspx_th_comm_showView_0);
      return true;
    }
    _jspx_tagPool_comm_showView_viewName_nobody.reuse(_jspx_th_comm_showView_0);
    return false;
  }
}
