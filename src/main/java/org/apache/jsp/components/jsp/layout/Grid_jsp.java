/*
 * Renders a grid layout view as HTML from the ViewContext stored in the request attribute
 * "VIEW_CTX". A PERSONALIZE request parameter of "TRUE" or "FALSE" is copied into the session.
 * When PersonalizationUtil reports the view as customizable, customize buttons and a hidden menu
 * are written. The GridModel iterator then drives a loop that renders each child view in its own
 * div through a pooled ShowViewTag. The tag pool is created in _jspInit, shared by all requests
 * and released in _jspDestroy, while each request's page context is released in the finally block.
 */
package org.apache.jsp.components.jsp.layout;

import com.adventnet.client.view.web.ShowViewTag;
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
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class Grid_jsp extends HttpJspBase
    {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Returned by getDependants; the two included fragment paths are added once, in the static block
   * when the class loads.
   */
  private static java.util.List _jspx_dependants = new ArrayList(2);

  static {
    _jspx_dependants.add("/components/jsp/layout/../CommonIncludes.jspf");
    _jspx_dependants.add("/components/jsp/layout/GridCustomizationLink.jspf");
  }

  /**
   * Pool of ShowViewTag handlers: the render loop takes an instance with get() and hands it back
   * with reuse() on both exit paths.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fshowview_005fviewName;
  private javax.el.ExpressionFactory _el_factory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before _jspService, because the render loop reads the tag pool assigned here.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fshowview_005fviewName = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_factory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fshowview_005fviewName.release();
  }

  // Escapes a value placed inside a single-quoted JavaScript string within a double-quoted HTML attribute.
  private static String escapeForScriptAttribute(String value) {
    // A null value yields null, which out.print writes as the text "null".
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    // Backslash, quote and line breaks get JavaScript escapes because the value sits in a
    // single-quoted script string, and the HTML characters become entities because the browser
    // decodes the double-quoted attribute before running the script. For example, O'Brien<x>
    // becomes O\'Brien&lt;x&gt;.
    for (char c : value.toCharArray()) {
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '"': sb.append("&quot;"); break;
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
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
      // The content type is set before getPageContext creates the writer: an 8192-character buffer
      // with autoflush and a session.
      response.setContentType("text/html");
      pageContext = _jspxFactory.getPageContext(this, request, response,
         null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

    // The including view must have set VIEW_CTX; if it is absent, getUniqueId throws and the catch
    // block passes the error to handlePageException.
    ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
    String uniqueId = viewContext.getUniqueId();
    String themeDir = (String)request.getAttribute("THEME_DIR");
    String referenceId = viewContext.getReferenceId();
    // The comparison is case-sensitive, so "true" or an absent parameter leaves the session
    // attribute as it was.
    if( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
    {
        session.setAttribute("PERSONALIZE","TRUE");
    }

    if( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
    {
        session.setAttribute("PERSONALIZE","FALSE");
    }
        // Without children, a placeholder table with a customize button is rendered instead of the grid controls
    int count = 0;
    // Assumes the view model is a GridModel. The iterator is taken here but consumed only by the
    // render loop after the customize markup.
    com.adventnet.client.components.layout.grid.web.GridModel model = (com.adventnet.client.components.layout.grid.web.GridModel)viewContext.getViewModel();
    com.adventnet.client.components.layout.grid.web.GridModel.GridIterator ite = model.getIterator();        
    // May be null when the request has no VIEWNAME, in which case the hover handlers receive the
    // text null.
    String currentView = request.getParameter("VIEWNAME");
    count = model.getChildCount();                        

      // With children, a compact right-aligned button pair is written; the second, pull-style
      // button repeats the first one's click and hover handlers.
      if (com.adventnet.client.components.util.web.PersonalizationUtil.isCustomizable(request,viewContext)) {
        if( model.getChildCount() >0)
        {    

      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align='right'><tr><td> <button class=\"customizeButton\" id=\"ICMGrid");
      out.print(referenceId);
      out.write("\" onClick=\"showCustomizeLinks('GridCustomizationLinks','ICMGrid");
      out.print(referenceId);
      out.write("',event,'");
      out.print(referenceId);
      out.write("')\" onMouseOver=\"return showBorder('");
      out.print(escapeForScriptAttribute(currentView));
      out.write("')\" onMouseOut=\"return hideBorder('");
      out.print(escapeForScriptAttribute(currentView));
      out.write("')\">&nbsp;Customize&nbsp;</button> </td>\t\n<td align = \"left\"><button id='ICMG' class=\"customizeButtonPull\" onClick=\"showCustomizeLinks('GridCustomizationLinks','ICMGrid");
      out.print(referenceId);
      out.write("',event,'");
      out.print(referenceId);
      out.write("')\" onMouseOver=\"return showBorder('");
      out.print(escapeForScriptAttribute(currentView));
      out.write("')\" onMouseOut=\"return hideBorder('");
      out.print(escapeForScriptAttribute(currentView));
      out.write("')\" value=''></button></td></tr></table><br> ");

            }//No I18N
            else
            {
            
      // Placeholder framed around the view's configured TITLE, followed by the same two buttons
      // centred.
      out.write("\n<table class=\"customize\" cellspacing=\"0\" cellpadding=\"10\" border=\"0\" height=\"100%\" valign=\"middle\"><tr><td valign=\"middle\" align=\"center\"> <span class=\"subTitle\">[&nbsp;");
      out.print(viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","TITLE"));
      out.write("&nbsp;]</span> <br><br>\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align='center'><tr><td> <button class=\"customizeButton\" id=\"ICMGrid");
      out.print(referenceId);
      out.write("\" onClick=\"showCustomizeLinks('GridCustomizationLinks','ICMGrid");
      out.print(referenceId);
      out.write("',event,'");
      out.print(referenceId);
      out.write("')\" onMouseOver=\"return showBorder('");
      out.print(escapeForScriptAttribute(currentView));
      out.write("')\" onMouseOut=\"return hideBorder('");
      out.print(escapeForScriptAttribute(currentView));
      out.write("')\">Customize</button> </td>\t\n<td align = \"left\"> <button class=\"customizeButtonPull\" onClick=\"showCustomizeLinks('GridCustomizationLinks','ICMGrid");
      out.print(referenceId);
      out.write("',event,'");
      out.print(referenceId);
      out.write("')\" onMouseOver=\"return showBorder('");
      out.print(escapeForScriptAttribute(currentView));
      out.write("')\" onMouseOut=\"return hideBorder('");
      out.print(escapeForScriptAttribute(currentView));
      out.write("')\">&nbsp;</button> </td></tr></table> </td></tr></table>\n");
}//No I18N
        }
       // The menu is written under the same customizable check as the buttons. Its id,
       // GridCustomizationLinks plus referenceId, combines the same two strings the buttons pass
       // to showCustomizeLinks, and it starts hidden with display:none.
       if (com.adventnet.client.components.util.web.PersonalizationUtil.isCustomizable(request,viewContext)) {
      out.write("\n<DIV id = 'GridCustomizationLinks");
      out.print(referenceId);
      out.write("' class = 'customizeMenu' style='display:none;'>\n<TABLE border = '0' cellspacing = '0' cellpadding = '0'>\n<TR onClick=\"openCustomizationWindow('AddTab.do?VIEWNAME=");
      out.print(viewContext.getModel().getViewName());
      out.write("&TYPE=Box', 'height=200,width=250,scrollbars=1,resizable=1')\" class = 'customizeMenuItem' onMouseOver='this.className=\"customizeMenuItemOver\"' onMouseOut='this.className=\"customizeMenuItem\"'>\n<TD nowrap>Create New Navigation Box ...</TD>\n</TR>\n<TR onClick=\"openCustomizationWindow('GridCustomization.cc?TYPE=Grid&VIEWNAME=");
      out.print(viewContext.getModel().getViewName());
      out.write("&DefaultGroup=Navigation&DisplayName=Navigation Box', 'height=650,width=1000,scrollbars=1,resizable=1')\" class = 'customizeMenuItem' onMouseOver='this.className=\"customizeMenuItemOver\"' onMouseOut='this.className=\"customizeMenuItem\"'>\n");
      // Only the label depends on count, since both cases open the same GridCustomization.cc URL:
      // 0 children gives "Add from existing ...", and 3 gives "Rearrange Existing Grids...".
      if (count>0) {
      out.write("\n<TD nowrap>Rearrange Existing Grids...</TD>\n");
} else {
      out.write("\n<TD nowrap>Add from existing ...</TD>\n");
}
      out.write("\n</TR>\n</TABLE>\n</DIV>\n");
}
      out.write('\n');

      // The table id is uniqueId followed by _TABLE, and every child is stacked inside the one
      // gridColumn cell.
      out.write("\n<table  id=\"");
      out.print(uniqueId);
      out.write("_TABLE\" class=\"gridLytTable\"><tr><td class=\"gridColumn\">");
 while (ite.next()){ 
      out.write("\n<div childView=\"");
      out.print(ite.getCurrentView());
      out.write("\" class=\"gridLytCell\">");
      // The parent is null because the tag is top-level here. The view name comes from the
      // iterator's current position.
      ShowViewTag _jspx_th_showview_showView_0 = (ShowViewTag) _005fjspx_005ftagPool_005fshowview_005fviewName.get(ShowViewTag.class);
      _jspx_th_showview_showView_0.setPageContext(pageContext);
      _jspx_th_showview_showView_0.setParent(null);
      _jspx_th_showview_showView_0.setViewName(ite.getCurrentView());
      _jspx_th_showview_showView_0.doStartTag();
	  // SKIP_PAGE ends the response at once after returning the handler to the pool; the finally
	  // block still releases the page context.
	  if (_jspx_th_showview_showView_0.doEndTag() == Tag.SKIP_PAGE) {
         _005fjspx_005ftagPool_005fshowview_005fviewName.reuse(_jspx_th_showview_showView_0);
	     return;
	   } else {
	     _005fjspx_005ftagPool_005fshowview_005fviewName.reuse(_jspx_th_showview_showView_0);
	   }


      out.write("</div>\n");
}

      out.write(" </td></tr></table>");
    } catch (Throwable t) {
      // SkipPageException is dropped silently. Other errors discard any unflushed output first; an
      // IOException from clearBuffer is ignored.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early return after SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
