/*
 * Renders the admin support-information page: it sets up request and session state, writes a
 * header row, and then hands the body to a view tag named "ACSupportInfoView". _jspService does
 * the work for each request, using the tag-handler pool that _jspInit creates and _jspDestroy
 * releases, so init must run before any request. Before the markup it writes four script variables
 * that tell client-side code which slave roles the server reports, and it may fix the JVM-wide
 * "css.path" property on the first request. Any failure other than SkipPageException clears the
 * buffered output and goes to the page's error handling.
 */
package org.apache.jsp.jsp.admin;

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

public final class SupportView_jsp extends HttpJspBase
    {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the two fragments folded into this page; getDependants returns this list so the JSP
   * container can check them for changes.
   */
  private static List _jspx_dependants;

  static {
    _jspx_dependants = new ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Pool that lends out and takes back ShowViewTag handlers; it is created in _jspInit and
   * released in _jspDestroy.
   */
  private TagHandlerPool showViewTagPool;

  private ExpressionFactory _el_expressionfactory;
  private AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    showViewTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Read from a servlet-context attribute keyed by the class name, so it stays null when no such
    // attribute was set.
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName()); 
  }

  public void _jspDestroy() {
    showViewTagPool.release();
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
      // Creates a session-enabled page context with an 8192-byte auto-flushing buffer; the session
      // variable is used below, and the buffer is what the error path clears.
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
 
// The request must carry a VIEW_CTX attribute; without it the next line throws and control goes to
// the catch block.
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");	
String uniID = viewContext.getUniqueId() ;
String theme_dir = (String)request.getAttribute("THEME_DIR") ;
String reference_id = viewContext.getReferenceId() ;
// Only the exact values "TRUE" and "FALSE" change the session's PERSONALIZE flag; any other value,
// or no parameter, leaves it as it was.
if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
    session.setAttribute("PERSONALIZE","TRUE");
}
if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
    session.setAttribute("PERSONALIZE","FALSE");
}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
			// The request must have an authenticated user principal, or this line throws into the
			// catch block.
			String userName = request.getUserPrincipal().getName(); // NO I18N
			// If css.path is not yet set, this request's theme directory becomes the default; a
			// missing THEME_DIR attribute yields the text "null" through the string concatenation.
			String cssPath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR")); // NO I18N
      		// The property is JVM-wide and is set only when absent, so the first request fixes it:
      		// if that request had THEME_DIR "/themes/a", a later request with "/themes/b" still
      		// gets "/themes/a".
      		if(System.getProperty("css.path") == null){ // NO I18N
				System.setProperty("css.path", cssPath); // NO I18N
      		}
       
			String submitType="submit"; // NO I18N
			String isSlaveTitle="";		// NO I18N
			String submitClassName="save_btn"; // NO I18N
			String nextClassName="next_spl"; // NO I18N
			// In slave mode (isSlave() or the isMSSQLSlave field), the submit control becomes a
			// plain button with a red warning tooltip and disabled style classes.
			if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
				submitType="button"; // NO I18N
				isSlaveTitle= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; // NO I18N
				submitClassName="save_btn_disabled"; // NO I18N
				nextClassName="nextd_spl"; // NO I18N
			}

      // Each of the four role checks below writes one script variable as the string 'true' or
      // 'false', so client script compares strings, not booleans.
      if(ClientUtil.isSlave()){
	
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 
       }
       else {
	
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	
       } 
     
      out.write('\n');
 if(ClientUtil.isSlaveServer()){
	
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 
       }
       else {
	
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	
       } 
     
      out.write('\n');
 if(ClientUtil.isMSSQLSlave()){
	
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 
       }
       else {
	
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	
       } 
     
      out.write('\n');
 if(ClientUtil.isPGSQLSlave()){
	
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 
       }
       else {
	
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	
       } 
      out.write("\n\n");

		// The role check runs once and is autoboxed; only administrators get the Getting Started
		// link.
		Boolean isAdmin = request.isUserInRole("Administrator");

      out.write("\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n\t<tr>\n\t\t<td align=\"left\" class=\"header_txt\" style=\"padding-left:15px;\">\n\t\t\t");
      out.print(I18N.getMsg("jsp.admin.SupportView.Support_Information"));
      out.write("\n\t\t\t</td>\n\t\t");
if(isAdmin){
      out.write("\n\t\t<td align=\"right\" valign=\"middle\" class=\"gettingstarted\" style=\"color:#F00;\">\n\t\t\t<a href=\"#\" onClick=\"showViewInCA('GettingStarted');\">");
      out.print(I18N.getMsg("jsp.GettingStartedView.Getting_started"));
      out.write("<img src=\"");
      // The image path comes from cssPath, which is the JVM-wide value and not necessarily this
      // request's THEME_DIR.
      out.print(cssPath);
      out.write("/images/getting_started_link.gif\" border=\"0\"></a>\n\t\t</td>");
 }
      out.write("\n\t</tr>\n</table>\n");
// A true result means the view tag asked to skip the rest of the page, so nothing more is written;
// the finally block still releases the page context.
if(_jspx_meth_showView_0(_jspx_page_context))
        return;
      out.write("\n\n  \n  \n");

    } catch (Throwable t) {
      // SkipPageException is a normal stop and is left alone; other errors first discard buffered
      // output so the error page is not mixed with partial markup.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        // An IOException from clearBuffer is swallowed so that handlePageException still gets the
        // original throwable and can forward to an error page or rethrow.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a ShowViewTag, points it at "ACSupportInfoView" as a top-level tag with no body, and
   * runs its start and end; it returns true only when doEndTag gives SKIP_PAGE, and it hands the
   * handler back to the pool on both paths.
   */
  private boolean _jspx_meth_showView_0(PageContext _jspx_page_context)
          throws Throwable {

    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    ShowViewTag _jspx_th_showView_0 = (ShowViewTag) showViewTagPool.get(ShowViewTag.class);
    _jspx_th_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_showView_0.setParent(null);
    _jspx_th_showView_0.setViewName("ACSupportInfoView");
    int _jspx_eval_showView_0 = _jspx_th_showView_0.doStartTag();
    int _jspx_eval_showView = _jspx_th_showView_0.doEndTag();
    if (_jspx_eval_showView == Tag.SKIP_PAGE) {
      showViewTagPool.reuse(_jspx_th_showView_0);
      return true;
    }
    showViewTagPool.reuse(_jspx_th_showView_0);
    return false;
  }
}
