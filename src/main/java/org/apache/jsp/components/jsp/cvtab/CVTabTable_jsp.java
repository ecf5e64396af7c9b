/*
 * Builds an HTML form that lets the user pick a view from a grouped drop-down, offers Edit, Delete
 * and Create submit buttons, and then draws the chosen view below the form. The request must carry
 * a ViewContext under "VIEW_CTX" whose model is a TabModel. Each outer tab supplies a child
 * context whose own TabModel entries become the options under that tab's title. The state
 * parameter "selectedView" marks the selected option and also names the view that the showView tag
 * draws. _jspInit creates the tag-handler pool; each request borrows one handler and returns it,
 * and _jspDestroy releases the pool.
 */
package org.apache.jsp.components.jsp.cvtab;

import com.adventnet.client.view.web.ViewContext;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class CVTabTable_jsp extends HttpJspBase
    {

  /**
   * Shared factory that hands out the PageContext at the start of each request and takes it back
   * in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
	  // Paths of the included fragments this page depends on, handed out by getDependants.
	  _jspx_dependants = new ArrayList(2);
	  _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
	  _jspx_dependants.add("/components/jsp/cvtab/CVCombo.jspf");
  }

  /**
   * Pool of ShowViewTag handlers; every get in _jspService is paired with a reuse on each exit
   * path.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fshowView;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public java.lang.Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _005fjspx_005ftagPool_005fshowView = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fshowView.release();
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
      // Arguments mean no error page, a session is required, an 8192-byte buffer and auto-flush
      // on, so getSession below gives the session the PERSONALIZE handling writes to.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

 
// There is no null check here, so a request without VIEW_CTX fails with an exception that ends up
// in handlePageException.
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
String uniqueId = viewContext.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
String refernceId = viewContext.getReferenceId();

// Only the exact values TRUE or FALSE change the session flag; any other value or a missing
// parameter leaves it as it was.
if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE").equals("TRUE")))
	session.setAttribute("PERSONALIZE","TRUE");
if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE").equals("FALSE")))
	session.setAttribute("PERSONALIZE","FALSE");

      out.write("\n<form name=\"cvselform\" method=\"post\" action=\"");
      out.print(uniqueId);
      out.write(".ve\" onSubmit=\"return handleStateForForm(this)\">");
      out.write("<table><tr><td> ");

// When selectedView is unset, selValue is null, no equals call matches, and no option is marked
// selected.
String selValue= (String)viewContext.getStateParameter("selectedView");

      out.write("\n<select name=\"selectedview\" onChange=\"selectCV(this,'");
      out.print(uniqueId);
      out.write("');\">\n");

com.adventnet.client.components.tab.web.TabModel mm=(com.adventnet.client.components.tab.web.TabModel)viewContext.getViewModel();
com.adventnet.client.components.tab.web.TabModel.TabIterator mIte=mm.getIterator();
while(mIte.next()){
	 

      out.write("\n<optgroup label=\"");
      out.print(mIte.getTitle());
      out.write("\" class=\"select\" style=\"border:none\">\n");

ViewContext childCtx= mIte.getChildViewContext();
// The child's model has to be built before getViewModel can return it; for example, two outer tabs
// with three child views each give two optgroups of three options.
childCtx.createViewModel(false);
com.adventnet.client.components.tab.web.TabModel tm=(com.adventnet.client.components.tab.web.TabModel)childCtx.getViewModel();	
com.adventnet.client.components.tab.web.TabModel.TabIterator ite=tm.getIterator();
while(ite.next()){
      // Example: with selectedView "A" and child entries "A" and "B", A is written with the
      // selected attribute and B with an empty string in its place.
      String selected = (ite.getCurrentView().equals(selValue))?"selected":"";

      out.write("   \n<option value=\"");
      out.print(ite.getCurrentView());
      out.write('"');
      out.write(' ');
      out.print(selected);
      out.write('>');
      out.print(ite.getTitle());
      out.write("</option>    \n");
 }
 }

      // selectCV stores the chosen value in the client-side stateData under this page's uniqueId,
      // then refreshes the sub-view, so no form submit is needed.
      out.write("\n</select>\n<script>function selectCV(cvCombo,uniqueId)\n{\nstateData[uniqueId]['selectedView']= cvCombo.value;\nrefreshSubView(uniqueId);\n}</script>");
      out.write(" </td>\n");

// The EDITDELETE text goes inside the Edit and Delete input tags only, so it can add attributes to
// those two buttons but never to Create.
String bdel=(String)request.getAttribute("EDITDELETE");

      out.write("<td> ");
      out.write("   \n<input type=\"submit\" name=\"EVENT_TYPE\" ");
      out.print(bdel);
      out.write(" value=\"Edit\"/> </td>\n<td> <input type=\"submit\" name=\"EVENT_TYPE\" ");
      out.print(bdel);
      out.write(" value=\"Delete\"/> </td>\n<td> <input type=\"submit\" name=\"EVENT_TYPE\" value=\"Create\"/> </td></tr></table></form>\n");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_cvtab_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fshowView.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_cvtab_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_cvtab_showView_0.setParent(null);
      // This reads the same state parameter as selValue, so the drawn view matches the option
      // marked selected.
      _jspx_th_cvtab_showView_0.setViewName((String)viewContext.getStateParameter("selectedView"));
      int _jspx_eval_cvtab_showView_0 = _jspx_th_cvtab_showView_0.doStartTag();
      // SKIP_PAGE ends the page at once; the handler is returned first, and the finally block
      // still releases the page context.
      if (_jspx_th_cvtab_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fshowView.reuse(_jspx_th_cvtab_showView_0);
        return;
      }
      _005fjspx_005ftagPool_005fshowView.reuse(_jspx_th_cvtab_showView_0);
    } catch (Throwable t) {
      // SkipPageException ends the page without further action; any other Throwable discards the
      // buffered output and is passed to handlePageException.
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
}
