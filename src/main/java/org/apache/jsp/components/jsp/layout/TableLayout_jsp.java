/*
 * Renders a table layout view from the request's VIEW_CTX, whose model is a TableLayoutModel
 * iterator of positioned child views. PERSONALIZE is copied into the session as in the grid page.
 * Customizable views get a button that opens TableLayoutCustomization.cc in a popup window. The
 * iterator then emits rows and cells, with span and size attributes and a ShowViewTag per cell.
 * The tag pool lives from _jspInit to _jspDestroy.
 */
package org.apache.jsp.components.jsp.layout;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;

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
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class TableLayout_jsp extends HttpJspBase
    {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants = new ArrayList(2);

  static {
    _jspx_dependants.add("/components/jsp/layout/../CommonIncludes.jspf");
    _jspx_dependants.add("/components/jsp/layout/TableLayoutCustomizationLink.jspf");
  }

  /**
   * ShowViewTag pool; _jspInit must create it before the cell loop calls get() on it.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fshowview_005fviewName;
  private javax.el.ExpressionFactory _el_factory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _005fjspx_005ftagPool_005fshowview_005fviewName = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_factory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fshowview_005fviewName.release();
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
      // The writer is buffered at 8192 characters with autoflush, and a session is required
      // because PERSONALIZE is stored in it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
         null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

    ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
    String uniqueId = viewContext.getUniqueId();
    String themeDir = (String)request.getAttribute("THEME_DIR");
    String referenceId = viewContext.getReferenceId();
    // Only the exact strings "TRUE" and "FALSE" change the session attribute.
    if( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
    {
        session.setAttribute("PERSONALIZE","TRUE");
    }

    if( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
    {
        session.setAttribute("PERSONALIZE","FALSE");
    }

    com.adventnet.client.components.layout.table.web.TableLayoutModel model = (com.adventnet.client.components.layout.table.web.TableLayoutModel)viewContext.getViewModel();
    com.adventnet.client.components.layout.table.web.TableLayoutModel.TableLayoutIterator iter = model.getIterator();        
    // Comes from the view model itself rather than from a request parameter, so it is never null
    // unless getViewName returns null.
    String currentView        =  viewContext.getModel().getViewName();                

      // With children a single button is written; without, a placeholder shows the parent
      // context's TITLE, so this path needs getParentContext to be non-null.
      if (com.adventnet.client.components.util.web.PersonalizationUtil.isCustomizable(request,viewContext)) {
        if( model.getChildCount() >0)
        {    
      // The popup URL carries VIEWNAME and UNIQUEID; the hover handlers take referenceId.
      out.write("\n<table class=\"customize\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td align = \"right\"> <button onClick=\"javascript:window.open('TableLayoutCustomization.cc?VIEWNAME=");
      out.print(currentView);
      out.write("&UNIQUEID=");
      out.print(uniqueId);
      out.write("', null, 'height=675,width=1000,scrollbars=1,resizable=1,status=yes')\" class=\"customizeButton\" onMouseOver=\"return showBorder('");
      out.print(referenceId);
      out.write("')\" onMouseOut=\"return hideBorder('");
      out.print(referenceId);
      out.write("')\">Customize Layout</button> </td></tr></table>\n");
}
            else
            {
            
      out.write("\n<table class=\"customize subTitle\" cellspacing=\"0\" cellpadding=\"10\" border=\"0\" width=\"100%\"><tr><td valign=\"middle\" align=\"center\"> <span class=\"subTitle\">[&nbsp;");
      out.print(viewContext.getParentContext().getModel().getViewConfiguration().getFirstValue("ViewConfiguration","TITLE"));
      out.write("&nbsp;]</span> <br><br>\n<button onClick=\"javascript:window.open('TableLayoutCustomization.cc?VIEWNAME=");
      out.print(currentView);
      out.write("&UNIQUEID=");
      out.print(uniqueId);
      out.write("', null, 'height=675,width=1000,scrollbars=1,resizable=1,status=yes')\" class=\"customizeButton\" onMouseOver=\"return showBorder('");
      out.print(referenceId);
      out.write("')\" onMouseOut=\"return hideBorder('");
      out.print(referenceId);
      out.write("')\">Customize Layout</button> </td></tr></table>\n");
}
        }

      out.write('\n');
      out.write('\n');
      out.write("<table cellspacing=\"5\" cellpadding=\"0\" class=\"tableLayout\">");
      
    int count = 0;
    // Each pass writes one cell, opening tr when the iterator reports a row start and closing it
    // at a row end. For two cells on one row, the first writes <tr><td>…</td> and the second
    // writes <td>…</td></tr>.
    while(iter.next())
    {
        if(iter.isRowStart())
        {

      out.write("<tr>");
}

      out.write("\n<td colspan='");
      // Positions 5 through 8 of the current entry feed colspan, rowspan, width and height in that
      // order.
      out.print(iter.get(5));
      out.write("' \nrowspan='");
      out.print(iter.get(6));
      out.write("' \nwidth='");
      out.print(iter.get(7));
      out.write("'\nheight='");
      out.print(iter.get(8));
      out.write("'\nclass='tableLayoutCell'\nvalign=\"top\">\n");
      ShowViewTag _jspx_th_showview_showView_0 = (ShowViewTag) _005fjspx_005ftagPool_005fshowview_005fviewName.get(ShowViewTag.class);
      _jspx_th_showview_showView_0.setPageContext(pageContext);
      _jspx_th_showview_showView_0.setParent(null);
      // Position 2 must hold a Long id, which WebViewAPI.getViewName turns into the view name to
      // render. Any other type throws ClassCastException, and the catch block handles it.
      _jspx_th_showview_showView_0.setViewName(WebViewAPI.getViewName((Long)iter.get(2)));
      _jspx_th_showview_showView_0.doStartTag();
	  // On SKIP_PAGE, the handler goes back to the pool before the early return, and the finally
	  // block still releases the page context.
	  if (_jspx_th_showview_showView_0.doEndTag() == Tag.SKIP_PAGE) {
         _005fjspx_005ftagPool_005fshowview_005fviewName.reuse(_jspx_th_showview_showView_0);
	     return;
	   } else {
	     _005fjspx_005ftagPool_005fshowview_005fviewName.reuse(_jspx_th_showview_showView_0);
	   }


      out.write("</td>\n");
if(iter.isRowEnd())
        {

      out.write("</tr> ");
}
    count += 1;
    }

      out.write("</table>\n");
    } catch (Throwable t) {
      // Any error except SkipPageException discards buffered output and goes to the page's error
      // handling; when getPageContext itself failed, the error is dropped.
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
