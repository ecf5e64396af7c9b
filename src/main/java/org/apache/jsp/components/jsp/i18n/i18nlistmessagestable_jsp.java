/*
 * Writes an HTML table of message texts and their translations for the view found in the request
 * attribute VIEW_CTX, using that view's table model, navigation settings and row template.
 * _jspService runs from top to bottom. It may write a navigation bar, then a header row with
 * hidden spot-search inputs, then one rendered row per pass of a pooled RowTag, then optional
 * slider controls, an empty-table message with an optional menu, and finally a second navigation
 * bar. The two navigation bars share the view context's transient state NVPOS, so a bar set to
 * TOP, BOTTOM or BOTH appears only in the matching place. _jspInit must run before any request so
 * that the RowTag pool exists, and _jspDestroy releases that pool. Any throwable other than
 * SkipPageException discards the output still buffered and goes to the page context's error
 * handling, and the page context is released in a finally block.
 */
package org.apache.jsp.components.jsp.i18n;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.filter.web.FilterModel;
import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.web.RowTag;
import com.adventnet.client.components.table.web.TableTemplateHandler;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.i18n.I18N;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.swing.table.TableModel;

import org.apache.jasper.runtime.AnnotationHelper;
import org.apache.jsp.tag.web.ShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.web.ShowMenuAsDropDown_tag;
import org.apache.jsp.tag.web.ShowMenu_tag;

/**
 * Serves each request through _jspService; its instance fields hold per-servlet resources that are
 * set once in _jspInit and shared by all requests.
 */
public final class i18nlistmessagestable_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  /**
   * Static factory that supplies each request's page context, takes it back at the end of the
   * request, and gives the application context from which the expression factory is read.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of the included fragments and tag files this page is built from; getDependants hands
   * this list out.
   */
  private static java.util.List _jspx_dependants;

  static {
    // The initial capacity of 20 matches the 20 paths added below, so the list never has to grow.
    _jspx_dependants = new java.util.ArrayList(20);
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/components/jsp/table/InitTableVariables.jspf");
    _jspx_dependants.add("/components/jsp/table/IncludeNavigation.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/NavigateByPageX.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/NavigatorSelectType.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/BackNextNavigation.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/CompactSelectNavigator.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/NoCountNavigator.jspf");
    _jspx_dependants.add("/components/jsp/table/ScrollNavigation.jspf");
    _jspx_dependants.add("/components/jsp/table/TableAjaxUpdateStatus.jspf");
    _jspx_dependants.add("/components/jsp/table/IncludeFrmAndTblDec.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayTemplateTable.jspf");
    _jspx_dependants.add("/components/jsp/table/EndFrmAndTblDec.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/SliderNavigation.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayNoRowsMessage.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayMenu.jspf");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenuAsDropDown.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowDropDownTemplateMenu.tag");
  }

  /**
   * Pool of RowTag handlers. It is created in _jspInit, and one handler is taken with get before
   * the row loop. That handler goes back with reuse on both exit paths after doEndTag, and the
   * pool is released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ct_Row;
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Read from a servlet context attribute keyed by the processor's class name, then passed to
   * AnnotationHelper before and after each menu simple tag runs.
   */
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Returns the shared static list itself, so every caller sees the same instance.
   */
  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Replaces the five HTML-significant characters with entities and copies every other character
   * as it is. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null argument throws
   * NullPointerException at s.length().
   */
  private static String escapeHtml(String s) {
    // Sizing the builder to the input length avoids regrowth when no character needs an entity;
    // each replaced character adds up to five characters beyond that.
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

  /**
   * Each line reads from getServletConfig, which is already set when this runs. The pool and
   * factory must exist before the first request reaches _jspService.
   */
  public void _jspInit() {
    _jspx_tagPool_ct_Row = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Returns all pooled RowTag handlers; no request may use the pool after this point.
   */
  public void _jspDestroy() {
    _jspx_tagPool_ct_Row.release();
  }

  /**
   * Builds the whole page in one pass, writing to the page's JspWriter except while the row tag
   * has pushed a body buffer. Any exception thrown after the page context exists ends in the catch
   * block at the bottom.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {

      // Set before the page context and its writer are obtained, so the UTF-8 charset governs all
      // output.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-byte buffer and autoflush on.
      // So session below is non-null, and once more than 8192 bytes are written, the earlier
      // output is flushed and the catch block can no longer clear it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
                    null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the top-level writer, because out is replaced by a body buffer inside the row tag
      // and the catch block must restore the original before clearing it.
      _jspx_out = out;
      out.write("<!-- $Id$ -->\n");
      // If the VIEW_CTX attribute is missing, the next line throws NullPointerException, which the
      // catch block hands to the page context.
      final com.adventnet.client.view.web.ViewContext viewContext = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
      final String uniqueId = viewContext.getUniqueId(); // no i18n
      final String themeDir=(String)request.getAttribute("THEME_DIR");
      final String referenceId = viewContext.getReferenceId(); // no i18n
      
    	// Only the exact, case-sensitive values TRUE or FALSE change the session flag; any other
    	// value, or none at all, leaves the PERSONALIZE session attribute as it was.
    	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
    { session.setAttribute("PERSONALIZE","TRUE"); }
    	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
    { session.setAttribute("PERSONALIZE","FALSE"); }
    out.write('\t');
    
    com.adventnet.client.components.table.web.TableViewModel viewModel;
    TableModel tableModel;
    
    TableTransformerContext transformerContext;
    
    java.util.HashMap props;
    
    // The view model supplies two things: the table model, whose row count drives the empty-table
    // and no-count logic, and the transformer context, which the row template and row tag share.
    viewModel = (com.adventnet.client.components.table.web.TableViewModel)viewContext.getViewModel();
    tableModel = (TableModel)viewModel.getTableModel();
    transformerContext = viewModel.getTableTransformerContext();
    viewModel.getTableIterator();
    
    // The transformer context needs the page context before any row is rendered through it.
    transformerContext.setPageContext(pageContext);
    props = null;
    HashMap rowProps = new HashMap(15, 0.75F);
    int colCount = 0;
    // The configured value is unboxed, so a missing ISSCROLLENABLED entry throws
    // NullPointerException here.
    boolean isScrollEnabled = (Boolean)(Boolean)viewModel.getTableViewConfigRow().get("ISSCROLLENABLED");
    boolean isDynamicTable = false;
    int initialFetchedRows = -1;
    // The attribute must hold a decimal string, or a NumberFormatException is thrown; any parsed
    // value other than -1 marks the table as dynamic.
    if (request.getAttribute("initialFetchedRows") != null)
    {
      initialFetchedRows = Integer.parseInt((String) request.getAttribute("initialFetchedRows"));
    }
    if (initialFetchedRows != -1)
    {
      isDynamicTable = true;
    }
    
    // The current selection from state parameter _RS goes to the row transformer before any row is
    // drawn, so the rendered rows can reflect it.
    com.adventnet.client.components.table.web.RowTransformer rowtrans = viewModel.getRowTransformer();
    if (rowtrans != null)
    {
      rowtrans.setRowSelectionDetails((ArrayList)(ArrayList)viewContext.getStateParameter("_RS"), transformerContext);
    }
    out.write('\n');
      out.write("<!-- $Id$ -->\n");
      // First of two identical navigation blocks, one before the table and one after it. Whichever
      // block first finds NVPOS unset marks it TOPGEN and treats itself as TOP; otherwise a block
      // is BOTTOM. Example: with NVPOS unset at the start and orientation BOTTOM, this block draws
      // nothing and the later block draws the bar; with BOTH, both blocks draw.
      if((viewModel.getNavigationConfig() != null)){NavigationConfig navConfig = viewModel.getNavigationConfig();
      String orientation = navConfig.getOrientation();
      String navigType = navConfig.getNavigationType();
      String curPos = "BOTTOM"; // no i18n
      
      if(viewContext.getTransientState("NVPOS") == null) {
         viewContext.setTransientState("NVPOS","TOPGEN"); // no i18n
         curPos = "TOP";
      }
      
      if(curPos.equals(orientation) || "BOTH".equals(orientation)){
      
      // The bar sits in a div whose id is the view's unique id plus _Navig; a navigation type that
      // matches none of the branches below leaves the div empty.
      out.write("\n<div id=\"");
      out.print(uniqueId);
      out.write("_Navig\">");
      // The branches test NORMAL, SELECT, BACKNEXT, SHOWBACKNEXT, COMPACTSELECT, NOCOUNT, SCROLL
      // and SLIDEBAR in turn; a null type throws NullPointerException at this first equals.
      if (navigType.equals("NORMAL")){
      NavigationConfig navigationConfig=viewModel.getNavigationConfig(); if(navigationConfig!=null){
      out.write("\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
      // When this view's no-count flag is the string true, the row counts come from a server-side
      // template rather than the counted markup below; the page-length choices that follow are
      // drawn in both cases.
      if((NavigationConfig.getNocount(viewContext).equals("true"))){
      out.write("\n");
      out.write("<!-- This is for nocount -->\n");
      String Link1 = "";
      String Link2 = "";
      String Link3 = "";
      String Link4 = "";
      
      // On page 1 the shown from index is kept only when the to index is at least 1; otherwise 0
      // is shown. Example: page 1 of an empty result, with to index 0, gives n = 0.
      long n = navigationConfig.getFromIndex();
      if((navigationConfig.getPageNumber() == 1))
          {
          			if((navigationConfig.getToIndex() >= navigationConfig.getPageNumber()))
            { n = navigationConfig.getFromIndex(); }
          			else
            { n = 0;}
          		}
      
      String NoCountNavigHtml = "";
      // After the first page, the shown to index drops by one when the model holds more rows than
      // a page. Example: page 2, page length 10, 11 rows in the model and to index 20 give 19.
      int ToIndex = (int) navigationConfig.getToIndex();
      int pageNo = navigationConfig.getPageNumber() - 1;
          		if( ( navigationConfig.getPageNumber() != 1) && (navigationConfig.getPageLength() < tableModel.getRowCount() ))
            { ToIndex = (int) navigationConfig.getToIndex() - 1; }
      
          		boolean showNext = false;
          		if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength()){
      	showNext = true;
              }
      
          	
      // The previous link passes the previous page's start index and pageNo, which is the page
      // number minus one. On page 1, Link1 closes its own anchor and Link2 stays empty; on later
      // pages the closing tag goes into Link2 instead.
      Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','" + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";
          		if(navigationConfig.getPageNumber() == 1)
            Link1 += "</a>";
          		else
            Link2 = "</a>";
      
      
          		// Link3 and Link4 stay empty unless the model holds more rows than a page.
          		// Example: from index 1, page length 25 and 26 model rows give a next link that
          		// starts at 26.
          		if(navigationConfig.getPageLength() < tableModel.getRowCount())
          		{
          			Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
          			Link3 = "<a href=\"javascript:showRange('" + uniqueId + "','" + sum + "')\">";
          			Link4 = "</a>";
          		}
      	
      // The template receives its values as name-and-value pairs, and its HTML output is printed
      // as it comes back.
      NoCountNavigHtml =com.adventnet.client.tpl.TemplateAPI.givehtml("NavigationOfNoCountTable2" , null , new Object[][]  { {  "FromIndex" , new Long(n) } , {  "ToIndex" , new Integer(ToIndex) } , {  "Link1" , Link1 } , {  "Link2" , Link2 } , {  "Link3" , Link3 } , {  "Link4" , Link4 }, { "themeDir" , themeDir } } );
      out.print(NoCountNavigHtml);
      out.write("\n");
      out.write("<!--upto this-->\n");
      
      }
              else{
          	// Counted form: localized labels around the from index, the to index and the total
          	// record count.
          	out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
      out.print(I18N.getMsg("Showing",new Object[]{}));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(navigationConfig.getFromIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("to",new Object[]{}));
      out.write("&nbsp;");
      out.print(navigationConfig.getToIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("of",new Object[]{}));
      out.write("&nbsp;");
      out.print(navigationConfig.getTotalRecords());
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
      // First and previous links exist only past page 1. Each showRange call passes the view's
      // unique id, a start index and the target page number.
      if(navigationConfig.getPageNumber() > 1){
      							 if(WebClientUtil.isRestful(request)){}
                              out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex());
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>"+
      	" <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() - 1);
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
      }
      // Numbered links cover the start to end link indexes, and the current page is shown in
      // brackets without a link. Each other link starts at pageLength*(i-1)+1, so with page length
      // 25 the link for page 3 starts at 51.
      if(navigationConfig.getPageNumber() > 0 ){
      out.print(I18N.getMsg("Page",new Object[]{}));
      out.write(' ');
      out.write(':');
      out.write('\n');
      for(int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++ )	{
      					if(navigationConfig.getPageNumber() == i )
               { out.write("<span>[");
      out.print(i);
      out.write("]</span>"); }
      					else{
      							if(WebClientUtil.isRestful(request)){}
      out.write("\n<a href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageLength() * (i-1) + 1);
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(i);
      out.write("')\">");
      out.print(i);
      out.write("</a>\t\t\t\t\t\t\t\t\n");
      
              				}
              			}
      }
      // Next and last links exist only before the last page, and they target the next page's start
      // index and the last page's start index.
      if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages())
      {
      				if(WebClientUtil.isRestful(request)){}
      out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(navigationConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() + 1);
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>"+
      					" <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(navigationConfig.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getTotalPages());
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      }
      out.write(" </td>\n");
      
      }
      	// Page-length choices in no-count mode. The greying test rowCount + pageLength <=
      	// pageLength holds only when the model has no rows. Example: with no rows, every choice
      	// after the first is plain text; otherwise each choice is either bracketed as current or
      	// linked.
      	if((NavigationConfig.getNocount(viewContext).equals("true"))){
                   java.util.List rangeList = (java.util.List) navigationConfig.getRangeList();
                   if (rangeList != null)	{
                      int size = rangeList.size();
      		out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("View per page",new Object[]{}));
      out.write(' ');
      out.write(':');
      out.write('\n');
      
      			for(int i = 0 ; i < size ; i++ )
      			{
                				int previous = 0;
                				if(i > 0)
                        {
                					previous = ((Integer)rangeList.get(i-1)).intValue();
                				}
      
                				int length = ((Integer)rangeList.get(i)).intValue();
                                int totalRecs =(int)(navigationConfig.getTotalRecords());
      						
      					if((previous != 0) && (((tableModel.getRowCount() + navigationConfig.getPageLength()) <= (navigationConfig.getPageLength())))){
      					out.write("\n<font color=\"#000000\">");
      out.print(length);
      out.write("</font>\t\n");
      
      					}
      					else
      					{
                            
      					if(length == navigationConfig.getPageLength())
               { out.write("<span>[");
      out.print(length);
      out.write("]</span>"); }
      					else{
      								 if(WebClientUtil.isRestful(request)){}
      out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(length);
      out.write("')\">");
      out.print(length);
      out.write("</a>\n");
      
                                     				}
      				}
      			}
      		out.write(" </td>\n");
      		}
      		}
      		else{
                   // Counted mode: a choice is greyed once the choice before it already covers
                   // every record. Example: for choices 10, 25 and 50 with 8 records, 10 is
                   // bracketed or linked, while 25 and 50 are plain text because 10 and 25 are
                   // both at least 8.
                   java.util.List rangeList = (java.util.List) navigationConfig.getRangeList();
                   if (rangeList != null)	{
                      int size = rangeList.size();
      		out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("View per page",new Object[]{}));
      out.write(' ');
      out.write(':');
      out.write('\n');
      
      			for(int i = 0 ; i < size ; i++ )
      			{
                				int previous = 0;
                				if(i > 0){
                					previous = ((Integer)rangeList.get(i-1)).intValue();
                				}
      
                				int length = ((Integer)rangeList.get(i)).intValue();
                                long totalRecs =(long)(navigationConfig.getTotalRecords());
      						
      					if((previous != 0)&& (previous >= totalRecs)){
      							
      					out.write("\n<font color=\"#000000\">");
      out.print(length);
      out.write("</font>\t\n");
      
      					}
      					else{
      					// The current length appears in brackets; every other length is a link
      					// that calls showRangeForLength with the view's unique id and that length.
      					if(length == navigationConfig.getPageLength())
               { out.write("<span>[");
      out.print(length);
      out.write("]</span>"); }
      					else{
      								 if(WebClientUtil.isRestful(request)){}
      out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(length);
      out.write("')\">");
      out.print(length);
      out.write("</a>\n");
      
                                     				}
      				}
      			}
      		out.write(" </td>\n");
      		}
      		}
      		out.write("</tr></table>\n");
      
      
      }
      out.write('\n');
      }
      else if(navigType.equals("SELECT")){
      // Unlike the NORMAL form, this one takes the JavaScript target id from the navigation
      // config's getId. It draws disabled spans in place of any first, previous, next or last link
      // that is unavailable.
      NavigationConfig nc=viewModel.getNavigationConfig(); if(nc!=null){
      out.write("\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
      out.print(I18N.getMsg("Showing",new Object[]{}));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(nc.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(nc.getToIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("of",new Object[]{}));
      out.write("&nbsp;");
      out.print(nc.getTotalRecords());
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");
                           
                           if(nc.getPageNumber() > 1) {
                              if(WebClientUtil.isRestful(request)){}
                              out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getFirstPageIndex());
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>"+
      	" <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() - 1);
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      } else {
      out.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>"+
      			" <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>"            );
      }
                           
      		if(nc.getPageNumber() < nc.getTotalPages())  {
      				if(WebClientUtil.isRestful(request)){}
      out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() + 1);
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>"+
      					" <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(nc.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getTotalPages());
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      }else{
      out.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>"+
      						" <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
      }
      out.write(" | </td>\n");
      
      // A drop-down of page lengths whose change handler calls showRangeForLength with the chosen
      // value; without a range list the column is left out.
      java.util.List rangeList = (java.util.List) nc.getRangeList();
      if (rangeList != null)
      {
           int size = rangeList.size();
           String historyURL = request.getContextPath() + "/" + uniqueId +".cc?"; // no i18n
           String myURL = historyURL+ "s:_FI=1&"+ "s:_PL=";
      
            out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("Show",new Object[]{}));
      if(WebClientUtil.isRestful(request)){}
      out.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
      out.print(nc.getId());
      out.write("', this.value)\">\n");
                  
                                   for(int i = 0 ; i < size ; i++ )
                           				{
                          					int previous = 0;
                          					if(i > 0){
                          						previous = ((Integer)rangeList.get(i-1)).intValue();
                          					}
      
                          					int length = ((Integer)rangeList.get(i)).intValue();
                                       long totalRecs =(long)(nc.getTotalRecords());
                                      
                                       out.write("\n<option value='");
      out.print(length);
      out.write('\'');
      out.write('\n');
      // Marks the option that equals the current page length; the attribute is written inside the
      // option tag, which is still open at this point.
      if(length == nc.getPageLength()) { out.write("\nselected\n"); }
                  		 out.write('\n');
      out.write('>');
      out.write(' ');
      out.print(length);
      out.write("</option>\n");
      }
      out.write("\n</select> ");
      out.print(I18N.getMsg("Per Page",new Object[]{}));
      out.write(" </td>\n");
      }
      out.write("</tr></table>\n");
      }
      out.write('\n');
      }
      else if(navigType.equals("BACKNEXT")){
      // Back and Next use localized labels and are links only when that page exists; otherwise the
      // same label is shown as plain text.
      NavigationConfig nc=viewModel.getNavigationConfig(); if(nc!=null){
      out.write("\n");
      out.write("<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
      out.print(nc.getFromIndex());
      out.write('-');
      out.print(nc.getToIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("of",new Object[]{}));
      out.write("&nbsp;");
      out.print(nc.getTotalRecords());
      out.write("</span></td>\n<td nowrap align=\"right\"> ");
      						if(nc.getPageNumber() > 1) {
      								if(WebClientUtil.isRestful(request)){}
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() - 1);
      out.write("')\">");
      out.print(I18N.getMsg("Back",new Object[]{}));
      out.write("</a> |</span>\t\t \n");
      } else {
      out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Back",new Object[]{}));
      out.write(" |</span> ");
      }
      						if(nc.getPageNumber() < nc.getTotalPages())  {
      								if(WebClientUtil.isRestful(request)){}
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() + 1);
      out.write("')\">");
      out.print(I18N.getMsg("Next",new Object[]{}));
      out.write("</a></span> ");
      }else{
      out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Next",new Object[]{}));
      out.write("</span> ");
      }
      						
      out.write("</span> </td></tr></table>\n");
      
      
      }
      out.write('\n');
      }
      else if(navigType.equals("SHOWBACKNEXT")){
      // Here the Showing and of labels, and the linked Back and Next, are fixed English text; only
      // the unlinked Back and Next go through I18N.
      NavigationConfig nc=viewModel.getNavigationConfig(); if(nc!=null){
      out.write("\n");
      out.write("<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
      out.print(nc.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(nc.getToIndex());
      out.write(" of ");
      out.print(nc.getTotalRecords());
      out.write("</td>\n<td class=\"botNavLinks\"> ");
     						if(nc.getPageNumber() > 1) {
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() - 1);
      out.write("')\">Back</a> |</span>\n");
      }
      else{ out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Back",new Object[]{}));
      out.write(" |</span> ");
      }
      						if(nc.getPageNumber() < nc.getTotalPages()) {
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() + 1);
      out.write("')\">Next</a></span> ");
      }else{
      out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Next",new Object[]{}));
      out.write("</span> ");
      }
      						
      out.write("</span> </td></tr></table>\n");
      }
      out.write('\n');
      }
       else if(navigType.equals("COMPACTSELECT")){
      // Buttons carry the showRange handlers. When a target page does not exist, a button with the
      // matching Dis class and no handler is drawn instead.
      NavigationConfig navigationConfig=viewModel.getNavigationConfig(); if(navigationConfig!=null){
      out.write("\n");
      out.write("<table class=\"compactSelectNav\" cellspacing=\"1\"><tr><td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
      out.print(navigationConfig.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(navigationConfig.getToIndex());
      out.write(" of ");
      out.print(navigationConfig.getTotalRecords());
      out.write("&nbsp;</td>");
      
      int length;
      
      if(navigationConfig.getPageNumber() > 1) {
      out.write("\n<td> <button onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex());
      out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>\n");
      out.write("<td> <button onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() - 1);
      out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
      }
      else
      {
      out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n");
      out.write("<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
      }
      
      
       List rangeList = (List) navigationConfig.getRangeList();
                   if (rangeList != null)
      		   {
      		   
                      int size = rangeList.size();
      		      out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
      out.print(navigationConfig.getId());
      out.write("', this.value)\"> ");
      
      			for(int rlIndex = 0 ; rlIndex < size ; rlIndex++ )
      			{
      
                				length = ((Integer)rangeList.get(rlIndex)).intValue();
     
      					// Only the option equal to the current page length gets the selected
      					// attribute.
      					if(length == navigationConfig.getPageLength())
      						{
      							out.write("<option value='");
      	out.print(length);
      	out.write("' selected>");
      	out.print(length);
      	out.write("</option>");
      						}
      					else
      						{
      						out.write("<option value='");
      	out.print(length);
      	out.write('\'');
      	out.write('>');
      	out.print(length);
      	out.write("</option>");
      						}
      										
      			}
      out.write("\n</select> </td>\n");
      
      }
      
      if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
      
      out.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(navigationConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() + 1);
      out.write("')\"> </button> </td>\n");
      out.write("<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(navigationConfig.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getTotalPages());
      out.write("')\"> </button> </td>");
      }
      
      else
      {
      out.write("\n<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>\n");
      out.write("<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
      }
      
      
      out.write("</tr></table>\n");
      }
      out.write('\n');
      }
      else if (navigType.equals("NOCOUNT")){
      out.write('\n');
      
      String Link1 = "";
      String Link2 = "";
      String Link3 = "";
      String Link4 = "";
      
      // The enclosing check on getNavigationConfig guarantees this value is non-null. The
      // from-index, to-index and link rules repeat those of the NORMAL no-count form, and this
      // form adds a page-length combo box.
      NavigationConfig navigationConfig = viewModel.getNavigationConfig();
      
      long n = navigationConfig.getFromIndex();
      if((navigationConfig.getPageNumber() == 1))
          {
          			if((navigationConfig.getToIndex() >= navigationConfig.getPageNumber()))
            { n = navigationConfig.getFromIndex(); }
          			else
            { n = 0;}
          		}
      
      String NoCountNavigHtml = "";
      int ToIndex = (int) navigationConfig.getToIndex();
      int pageNo = navigationConfig.getPageNumber() - 1;
          		if( ( navigationConfig.getPageNumber() != 1) && (navigationConfig.getPageLength() < tableModel.getRowCount() ))
            { ToIndex = (int) navigationConfig.getToIndex() - 1; }
      
          		boolean showNext = false;
          		if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength()){
      	showNext = true;
              }
      
          	
      Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','" + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";
          		if(navigationConfig.getPageNumber() == 1)
            Link1 += "</a>";
          		else
            Link2 = "</a>";
      
      
          		if(navigationConfig.getPageLength() < tableModel.getRowCount())
          		{
          			Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
          			Link3 = "<a href=\"javascript:showRange('" + uniqueId + "','" + sum + "')\">";
          			Link4 = "</a>";
          		}
      	
      	// The combo box markup is built as a string and passed to the template; without a range
      	// list, only the opening form and select tags are included.
      	java.util.List rangeList = (java.util.List) navigationConfig.getRangeList();
      	String ComboBox = "";
      	ComboBox += "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('";
      	ComboBox += uniqueId;
      	ComboBox += "', this.value)\">";
              if (rangeList != null)
      	{
      		    int size = rangeList.size();
      
      	   ComboBox += rangeList ;
      			for(int i = 0 ; i < size ; i++ )
      			{
                				int previous = 0;
                				if(i > 0)
                        {
                					previous = ((Integer)rangeList.get(i-1)).intValue();
                				}
      
                		int length = ((Integer)rangeList.get(i)).intValue();
      		
      					// A choice becomes a plain option when the choice before it is at least
      					// rowCount*i; otherwise it is selected if it equals the page length.
      					// Example: with 10 model rows and choices 10, 25, 50, i=1 has 10 >= 10 and
      					// i=2 has 25 >= 20, so only the first choice can be marked selected.
      					if(( previous != 0 ) && ( previous >= (tableModel.getRowCount() * i) ))
                      { ComboBox += "<option value=\'"+length+"\'><font color=\'#000000\'>"+length+"</font></option>"; }
      					else if(length==navigationConfig.getPageLength())
                            { ComboBox += "<option selected  value=\'"+length+"\'>"+length+"</option>"; }
      					else
                            { ComboBox += "<option value=\'"+length+"\'><font color=\'#000000\'>"+length+"</font></option>"; }
      			}
      	ComboBox += "</select>";
      	}
      	NoCountNavigHtml = com.adventnet.client.tpl.TemplateAPI.givehtml("NavigationOfNoCountTable" , null , new Object[][]  { {  "FromIndex" , new Long(n) } , {  "ToIndex" , new Integer(ToIndex) } , {  "Link1" , Link1 } , {  "Link2" , Link2 } , {  "Link3" , Link3 } , {  "Link4" , Link4 }, {  "ComboBox" , ComboBox }, { "themeDir" , themeDir } } );
      out.print(NoCountNavigHtml);
      out.write('\n');
      }
      
      else if (navigType.equals("SCROLL"))
      {
      // Status bar for scrolling tables. Per the markup's own notes, its spans with ids
      // fetchedRows and totalRows are filled on the client during updates.
      out.write("<!--$Id$-->\n<div id=\"");
      out.print(viewContext.getUniqueId());
      out.write("_statusbar\">");
      out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
      out.write("</div>");
      }
      else if(navigType.equals("SLIDEBAR")){
      
      
      }
      // Closes the navigation div. SLIDEBAR adds nothing inside it, because its controls are
      // written after the table.
      out.write("</div>\n");
      
      }
      }
      out.write('\n');
      
      // A SLIDEBAR navigator cannot be combined with a scrolling table. The exception thrown is
      // caught at the bottom, so the buffered output is cleared and the page context's error
      // handling takes over.
      NavigationConfig navigateConfig = viewModel.getNavigationConfig();
      String nType = "";
      if(navigateConfig != null)
      {
         nType = navigateConfig.getNavigationType();
         if("SLIDEBAR".equals(nType) && isScrollEnabled)
         {
      	      throw new Exception("Navigation cannot be 'SlideBar' for Sliding div Table");
         }
         // With more than one page, the table goes into a wide cell of an outer table; the slider
         // block after the table closes that cell and adds the slider column.
         if("SLIDEBAR".equals(nType) && navigateConfig.getTotalPages()>1)
         {
      out.write("\n<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");
      }
      }
      
      if(isScrollEnabled)
      {
      out.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'><tr><td width=100%>");
      }
      
      // When the request parameter ajaxReplace is exactly true, the table id ends in _AJAXTABLE
      // instead of _TABLE.
      String tableId = uniqueId+"_TABLE"; // no i18n
      if("true".equals(request.getParameter("ajaxReplace")))
      {
          tableId = uniqueId+"_AJAXTABLE"; // no i18n
      }
      out.write("\n<table id=\"");
      out.print(tableId);
      out.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>");
      String enableRowSelection = "NONE"; // no i18n
      // A fixed header with buttons that open and close the search row. The hidden search row has
      // inputs MESSAGE_STRING and LOCALMSG_STRING whose key presses go to
      // TableDOMModel.searchEnterKeyLis, and a go button that calls fetchSpotSearchData.
      out.write("\n<tr id=\"ColumnHead\"><td> Orginal Text</td><td> Translated text</td>"+
      "<td\talign='right' valign='middle' width='5px' nowrap><input type=\"button\" onclick=\"return openSearch(this);\" class=\"tableSearchButton\" table_el=\"OSBTN\"/>"+
      "<input type=\"button\" onclick=\"return closeSearch(this);\" class=\"hide\" table_el=\"CSBTN\"/></td></tr> "+ 
      "<tr class=\"hide\" alerttype=\"Custom\" table_el=\"SEARCHROW\"><td class=\"tableHeader\"><input type=\"text\" onkeypress=\"return TableDOMModel.searchEnterKeyLis(this,event);\""+
      "value=\"\" name=\"MESSAGE_STRING\" class=\"tableSpotSearch\"/></td>"+
      "<td class=\"tableHeader\"><input type=\"text\" onkeypress=\"return TableDOMModel.searchEnterKeyLis(this,event);\""+
      "value=\"\" name=\"LOCALMSG_STRING\"  class=\"tableSpotSearch\"/></td>"+
      "<td class=\"tableHeader\"><input type=\"button\" onclick=\"fetchSpotSearchData(this);\" class=\"tableSearchGoButton\" name=\"searchSubmit\"/></td></tr> ");
      
      // The template file comes from the view model's TEMPLATEFILE feature. The handler is
      // initialized once, then asked to render each row through the shared transformer context.
      TableTemplateHandler tth =  new TableTemplateHandler();
      String tplFile = viewContext.getModel().getFeatureValue("TEMPLATEFILE"); 
      tth.initialize(tplFile, transformerContext);
      
      // A null DISPLAYTYPE throws at the first equals. Vertical wraps all rows in one tr,
      // Horizontal wraps each row in its own tr, and any other value adds no tr at all.
      String displayType= (String) viewModel.getTableViewConfigRow().get("DISPLAYTYPE");
      
      if(displayType.equals("Vertical"))
      {
         out.write("<tr>");
      
      }
      out.write('\n');
      //  ct:Row
      RowTag _jspx_th_ct_Row_0 = (RowTag) _jspx_tagPool_ct_Row.get(RowTag.class);
      // Body-tag protocol: SKIP_BODY skips the loop, EVAL_BODY_INCLUDE writes the body straight to
      // out, and any other start result diverts the body into a pushed BodyContent handed to the
      // tag. The body repeats while doAfterBody returns EVAL_BODY_AGAIN.
      _jspx_th_ct_Row_0.setPageContext(_jspx_page_context);
      _jspx_th_ct_Row_0.setParent(null);
      _jspx_th_ct_Row_0.setViewContext(viewContext);
      _jspx_th_ct_Row_0.setJavaScriptRow(true);
      int _jspx_eval_ct_Row_0 = _jspx_th_ct_Row_0.doStartTag();
      if (_jspx_eval_ct_Row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_ct_Row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_ct_Row_0.setBodyContent((BodyContent) out);
          _jspx_th_ct_Row_0.doInitBody();
        }
        do {
          
        if(displayType.equals("Horizontal"))
        {
           out.write("\n<tr rowidx=\"");
      // rowidx takes the row index the transformer context holds at the moment this pass runs.
      out.print(transformerContext.getRowIndex());
      out.write("\"");
      out.write(">");
      
        }
        // Prints the rendered row text followed by a line separator.
        out.println(tth.renderRow(transformerContext));
        if(displayType.equals("Horizontal"))
        {
           out.write("</tr>\n");
      
        }
          int evalDoAfterBody = _jspx_th_ct_Row_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        // Restores out to the enclosing writer; the BodyContent and what it captured stay with the
        // tag.
        if (_jspx_eval_ct_Row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      // On SKIP_PAGE the handler still goes back to the pool before the method returns, and the
      // finally block releases the page context.
      if (_jspx_th_ct_Row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_ct_Row.reuse(_jspx_th_ct_Row_0);
        return;
      }
      _jspx_tagPool_ct_Row.reuse(_jspx_th_ct_Row_0);
      out.write('\n');
      if(displayType.equals("Vertical"))
      {
         out.write("</tr>\n");
      
      }
      out.write('\n');
      out.write("</table>\n");
      out.write("<!--$Id$-->\n");
      // Slider controls for SLIDEBAR navigation. The slider value is 1 on the last page and
      // otherwise (page-1)/totalPages; example: page 3 of 5 gives 2/5 = 0.4.
      NavigationConfig navigConfig = viewModel.getNavigationConfig();
      if(navigConfig != null)
      {
         String naType = navigConfig.getNavigationType();
         boolean isFirstPage = (navigConfig.getPageNumber()<=1);
         boolean isLastPage = (navigConfig.getPageNumber()>=navigConfig.getTotalPages());
         double slidervalue;
         if(navigConfig.getPageNumber()>=navigConfig.getTotalPages())
         {
            slidervalue = 1;
         }
         else
         {
            slidervalue = (navigConfig.getPageNumber()-1)/(double)navigConfig.getTotalPages();
         }
         // Also requires more than one page, which matches the condition that opened the outer
         // table before the header.
         if(((naType != null) && (naType.equals("SLIDEBAR"))) && navigConfig.getTotalPages()>1)
         {
      out.write(" </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\"> <table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">");
      // The up button is wrapped in a previous-page link only when a previous page exists.
      if(!isFirstPage)
            {
      out.write("\n<a href=# onclick=\"showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPageNumber() - 1);
      out.write("')\">\n");
      }
      out.write("\n<input type=\"button\" class=\"upwardButton\">\n");
      if(!isFirstPage)
            {
      out.write("\n</a>\n");
      }
      out.write(" </td></tr>\n<tr><td height=\"100%\"><div class=\"slidertrack\" id=\"");
      out.print(uniqueId);
      out.write("_track\" DivId=\"track\" style=\"height: 100%; width: 22px;\"><div class=\"sliderhandle\" id=\"");
      out.print(uniqueId);
      out.write("_handle\" style=\"display: none;width: 20px; height: 15%; cursor: move; top: 30px; position: relative;\" OnMouseUp=\"divhide('");
      out.print(uniqueId);
      out.write("')\" OnMouseDown=\"divPositioning(event,'");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPageNumber());
      out.write("')\"></div> <div  class=\"tablediv\" id=\"");
      out.print(uniqueId);
      out.write("_page_div\" style=\"display: none; z-index: 1000; position: absolute ;left: 1200px; top: 0px\"></div></div>\n<script>document.getElementById(\"");
      out.print(uniqueId);
      // Handle height on the client: 10% when 150/totalPages is under 10, else 100/totalPages
      // percent. Example: 20 pages give 7.5, so 10%; 5 pages give 30, so 20%.
      out.write("_handle\").style.display=\"block\";\nvar heightOfHandle;\nif(150/(");
      out.print(navigConfig.getTotalPages());
      out.write(")< 10){\nheightOfHandle=10+\"%\";\n}\nelse{\nheightOfHandle=(100/(");
      out.print(navigConfig.getTotalPages());
      out.write("))+\"%\";\n}\ndocument.getElementById(\"");
      out.print(uniqueId);
      out.write("_handle\").style.height=heightOfHandle;</script>\n");
      String cPath = request.getContextPath();
      out.write(" </td></tr>\n<tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">");
      // The down button links to the next page only when a next page exists.
      if(!isLastPage)
            {
      out.write("\n<a href=# onclick=\"showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(navigConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPageNumber() + 1);
      out.write("')\">\n");
      }
      out.write("\n<input height=\"100%\" type=\"button\" class=\"downButton\">\n");
      if(!isLastPage)
            {
      out.write("\n</a>\n");
      }
      // slider.js is included once per window, guarded by a window flag; divPositioning shows a
      // page label near the pointer and divhide hides it again. The slider is built on load with a
      // range of 1 to 5 and the computed starting value.
      out.write(" </td></tr></table> </td></tr></table>\n<script>if(window[\"slider.js\"] == null)\n{\nincludeJS(CONTEXT_PATH + \"/framework/javascript/slider.js\");\nwindow[\"slider.js\"] = true;\n}\nfunction divPositioning(event,uniqueId,pageno){\nvar xpos=event.clientX;\nvar ypos=event.clientY;\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.innerHTML=\"page: \"+(pageno)+\"\";\nel.style.left=(xpos-80)+\"px\";\nel.style.top=(ypos)+\"px\";\nel.style.display=\"block\";\n}\nfunction divhide(uniqueId)\n{\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.style.display=\"none\";\n}\nfunction initailiseSlider()\n{\nvar slider = new Control.Slider('");
      out.print(uniqueId);
      out.write("_handle','");
      out.print(uniqueId);
      out.write("_track', {axis:'vertical', minimum: 1, maximum:5 , alignX: -28, alignY: 0, disabled: false,onChange:function(v){navigationSliderOnChange(v,'");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.print(navigConfig.getTotalPages());
      out.write(");},onSlide:function(v){navigationSliderOnSlide(v,'");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.print(navigConfig.getTotalPages());
      out.write(");},sliderValue:");
      out.print(slidervalue);
      out.write("});\n}\naddToOnLoadScripts(\"initailiseSlider()\",window);</script>\n");
   
         }
      }
      
      // Deferred script that selects the rows again on the client when window.RowSelection is
      // true.
      out.write("\n<script defer>if(window[\"RowSelection\"]==true)\n{\nselectRowsInStack(\"");
      out.print(viewContext.getUniqueId());
      out.write("\");\n}</script>");
      
      // The empty-table section is used only for a TableNavigatorModel with no rows; any other
      // model type gets no message.
      int rowCount = tableModel.getRowCount();
      if (tableModel instanceof TableNavigatorModel && rowCount <= 0)
      {
        out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
       
       String titleText="";
       String messageText = "";
       String iconUrl = "";
       String menu_id = "";
       StringBuffer message_text = new StringBuffer();
       Row empty_message_row = null;
      
           // Order of message sources: first the active filter's empty-table row, then the view's
           // own row, but only when EMPTY_MESSAGE_ID is set and no filter row was found. menu_id
           // comes from the same source, and otherwise stays empty.
           Object empty_message_id = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID"); // no i18n
           FilterModel filterModel = (FilterModel)viewContext.getTransientState("FILTERMODEL"); // no i18n
      
          if( (filterModel != null) && (filterModel.getSelectedFilter()!=null))
           {
              empty_message_row = filterModel.getEmptyTableMessageRow();
              menu_id = filterModel.getMenuNameForEmptyTableMessage();
           }
      
           if(empty_message_id != null && empty_message_row == null)
           {
               empty_message_row = viewModel.getEmptyTableMessageRow();
               menu_id = viewModel.getMenuNameForEmptyTableMessage();
           }
         // When a SEARCH_COLUMN state parameter is present, a fixed localized message replaces the
         // configured message and the menu.
         if(viewContext.getStateParameter("SEARCH_COLUMN")!= null){
        out.write("\n<tr class=\"emptyRowMsg\"><td>");
      out.print(I18N.getMsg("No Rows found",new Object[]{}));
      out.write(" </td></tr></table> ");
}
         else if(empty_message_row != null) {
             // Title and message are used as I18N keys only when present; a null value stays null.
             messageText = (String)empty_message_row.get("MESSAGE_TEXT");
             
              if(messageText != null)
             {
                 messageText = I18N.getMsg(messageText,new Object[]{});
              }
              
             titleText = (String)empty_message_row.get("TITLE_TEXT");
      
             if(titleText != null)
             {
                 titleText = I18N.getMsg(titleText,new Object[]{});
             }
      
             iconUrl = (String)empty_message_row.get("ICON_URL");
      
             // The menu code below reads the menu name from this request attribute.
             request.setAttribute(uniqueId+"/menu_id",menu_id);
           
            // replace {name} placeholders with the matching state parameter, or the bare name
            Pattern regex = Pattern.compile("\\{.*?\\}");
            // A missing MESSAGE_TEXT is read as empty text, so only the title and menu show.
            Matcher m = regex.matcher(messageText != null ? messageText : "");
            // Matching is non-greedy, so "{a} and {b}" gives two placeholders rather than one.
            // Values are escaped for HTML and then quoted, so a dollar sign or backslash is copied
            // as written instead of being read as a group reference. Example: "Hello {user}" gives
            // "Hello a&lt;b" when user is a<b, and "Hello user" when it is unset.
            while (m.find())
            {
                String match_pattern = m.group();
                String prop_name = match_pattern.substring(1, match_pattern.length()-1);
               // The state parameter must be a String; any other type throws ClassCastException
               // here.
               String prop_value = (String)viewContext.getStateParameter(prop_name);
                if (prop_value != null)
                {
                  m.appendReplacement(message_text,Matcher.quoteReplacement(escapeHtml(prop_value)));
                } else {
                  m.appendReplacement(message_text,Matcher.quoteReplacement(prop_name));
                }
            }
            // Copies the text after the last placeholder, or the whole message if it had no
            // placeholder.
            m.appendTail(message_text);
           
             out.write("\n<tr >");
         // The icon cell spans the title, message and menu rows; iconUrl is printed as stored.
         if(iconUrl != null)
         {
        out.write("\n<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
      out.print(iconUrl);
      out.write("\"></span></td> ");
}
         if(titleText != null)
         {
         
        out.write("\n<td class=\"emptyRowMsg\" ><span class=\"title\">");
      out.print(titleText);
      out.write("</span></td> ");
}
        out.write("</tr>\n<tr ><td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
      out.print(message_text);
      out.write("</span></td></tr> ");
      // The menu row is added only when the chosen message source gave a non-null menu name.
      if( menu_id != null)
         {
      
      out.write("<tr><td class=\"emptyRowMsg\">");
      
                               // On this path the request attribute set above is non-null, so the
                               // block runs. A menu id from that attribute sets rendererMenu to
                               // true, whereas one from the view's MENUID takes RENDERMENU from
                               // the view configuration.
                               if(request.getAttribute(uniqueId+"/menu_id")!=null||((viewContext.getModel().getViewConfiguration()).getFirstValue("ViewConfiguration","MENUID"))!=null) 
                               {
                               String menuId=null;
                               Boolean rendererMenu=null;
                               DataObject menuObj = null;
                               // The defaults are the text null rather than null references, so
                               // the equals calls below cannot throw; values at indexes 8 and 9 of
                               // the Menu row replace them when present.
                               String displayStyle = "null"; // no i18n
                               String templatename = "null"; // no i18n
                               
                               if(request.getAttribute(uniqueId+"/menu_id")!=null){
                                   menuId=(String)request.getAttribute(uniqueId+"/menu_id");
                                   rendererMenu=true;
                               }
                               else{
                                              menuId =(String) ((viewContext.getModel().getViewConfiguration()).getFirstValue("ViewConfiguration","MENUID"));
                                   
                               }
                               if(menuId!=null)
                               {
                               menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                               if(rendererMenu==null){
      
                               rendererMenu =(Boolean)(viewContext.getModel().getViewConfiguration()).getFirstValue("ACTableViewConfig","RENDERMENU");
                               }
                               if(menuObj.getFirstValue("Menu" , 8) != null)
                               {
                                 displayStyle=(String)menuObj.getFirstValue("Menu" , 8);
                               }
                               if(menuObj.getFirstValue("Menu" , 9) != null)
                               {
                                 templatename=(String)menuObj.getFirstValue("Menu" , 9);
                               }
                               }
                               // The NORMAL style needs rendererMenu to be true and draws ShowMenu
                               // as a button. DROPDOWN and TEMPLATEDROPDOWN are drawn without
                               // checking rendererMenu, and any other style draws no menu.
                               if ((menuId !=null)&&(rendererMenu!= null) && (rendererMenu) && ("NORMAL").equals(displayStyle))       
                               {  
      out.write("\n<table class='tableMenu'><tr><td>");
      //  ct:ShowMenu
      ShowMenu_tag _jspx_th_ct_ShowMenu_0 = new ShowMenu_tag();
      // Simple tags are created for each use rather than pooled; postConstruct runs before the
      // setters and preDestroy after doTag.
      AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_ct_ShowMenu_0);
      _jspx_th_ct_ShowMenu_0.setJspContext(_jspx_page_context);
      _jspx_th_ct_ShowMenu_0.setMenuId(menuId);
      _jspx_th_ct_ShowMenu_0.setUniqueId(uniqueId);
      _jspx_th_ct_ShowMenu_0.setType("button");
      _jspx_th_ct_ShowMenu_0.setMenuButtonItem("true");
      _jspx_th_ct_ShowMenu_0.doTag();
      AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_ct_ShowMenu_0);
      out.write("</td></tr></table>");
      // After the NORMAL menu comes a hidden row with rowidx -1, inside a table marked
      // COMMONDETAILS.
      out.write(" <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table>");
      out.write(' ');
      
                                        }
                                    else if (displayStyle.equals("DROPDOWN"))
                              {
                                   out.write('\n');
      //  ct:ShowMenuAsDropDown
      ShowMenuAsDropDown_tag _jspx_th_ct_ShowMenuAsDropDown_0 = new ShowMenuAsDropDown_tag();
      AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_ct_ShowMenuAsDropDown_0);
      _jspx_th_ct_ShowMenuAsDropDown_0.setJspContext(_jspx_page_context);
      _jspx_th_ct_ShowMenuAsDropDown_0.setMenuId(menuId);
      _jspx_th_ct_ShowMenuAsDropDown_0.setUniqueId(uniqueId);
      _jspx_th_ct_ShowMenuAsDropDown_0.doTag();
      AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_ct_ShowMenuAsDropDown_0);
                                  out.write('\n');
                              }
                              else if (displayStyle.equals("TEMPLATEDROPDOWN"))
                              {
                                  out.write('\n');
      //  ct:ShowDropDownTemplateMenu
      ShowDropDownTemplateMenu_tag _jspx_th_ct_ShowDropDownTemplateMenu_0 = new ShowDropDownTemplateMenu_tag();
      AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_ct_ShowDropDownTemplateMenu_0);
      _jspx_th_ct_ShowDropDownTemplateMenu_0.setJspContext(_jspx_page_context);
      _jspx_th_ct_ShowDropDownTemplateMenu_0.setMenuId(menuId);
      // The template name comes from the menu data, or is the text null when the menu data had
      // none.
      _jspx_th_ct_ShowDropDownTemplateMenu_0.setMenuTemplate(templatename);
      _jspx_th_ct_ShowDropDownTemplateMenu_0.setUniqueId(uniqueId);
      _jspx_th_ct_ShowDropDownTemplateMenu_0.doTag();
      AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_ct_ShowDropDownTemplateMenu_0);
                                  out.write('\n');
                              }
                               }
                               out.write('\n');
                              out.write("</td></tr> ");
      }
        out.write("</table>\n");
         }
         else
         {  
            // Without a configured EMPTY_TABLE_MESSAGE, the key No data available is localized
            // instead.
            String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE"); // no i18n
            if(noRowMsg == null)
            {
                noRowMsg = "No data available"; // no i18n
            }
          out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
      out.print(I18N.getMsg(noRowMsg,new Object[]{}));
      out.write("</span></td></tr></table> ");
         
         }
      
       if (rowtrans != null)
       {
       // Row selectability is checked against the transformer context only in the empty-table
       // case.
       rowtrans.canSelectRow(transformerContext);
       }
      }
      out.write('\n');
      out.write("<!-- $Id$ -->\n");
      // Second navigation block, with the same code as the block before the table. NVPOS is set by
      // that earlier block, so curPos stays BOTTOM here and this bar shows only for BOTTOM or
      // BOTH.
      if((viewModel.getNavigationConfig() != null)){NavigationConfig navConfig = viewModel.getNavigationConfig();
      String orientation = navConfig.getOrientation();
      String navigType = navConfig.getNavigationType();
      String curPos = "BOTTOM"; // no i18n
      
      if(viewContext.getTransientState("NVPOS") == null) {
         viewContext.setTransientState("NVPOS","TOPGEN"); // no i18n
         curPos = "TOP";
      }
      
      if(curPos.equals(orientation) || "BOTH".equals(orientation)){
      
      out.write("\n<div id=\"");
      out.print(uniqueId);
      out.write("_Navig\">");
      if (navigType.equals("NORMAL")){
      NavigationConfig navigationConfig=viewModel.getNavigationConfig(); if(navigationConfig!=null){
      out.write("\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
      if((NavigationConfig.getNocount(viewContext).equals("true"))){
      out.write("\n");
      out.write("<!-- This is for nocount -->\n");
      String Link1 = "";
      String Link2 = "";
      String Link3 = "";
      String Link4 = "";
      
      // As above the table, page 1 shows 0 as the from index when the to index is 0, as on an
      // empty first page.
      long n = navigationConfig.getFromIndex();
      if((navigationConfig.getPageNumber() == 1))
          {
          			if((navigationConfig.getToIndex() >= navigationConfig.getPageNumber()))
            { n = navigationConfig.getFromIndex(); }
          			else
            { n = 0;}
          		}
      
      String NoCountNavigHtml = "";
      int ToIndex = (int) navigationConfig.getToIndex();
      int pageNo = navigationConfig.getPageNumber() - 1;
          		// Example with other numbers: page 3, page length 20, 21 rows in the model and to
          		// index 60 show 59.
          		if( ( navigationConfig.getPageNumber() != 1) && (navigationConfig.getPageLength() < tableModel.getRowCount() ))
            { ToIndex = (int) navigationConfig.getToIndex() - 1; }
      
          		boolean showNext = false;
          		if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength()){
      	showNext = true;
              }
      
          	
      Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','" + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";
          		if(navigationConfig.getPageNumber() == 1)
            Link1 += "</a>";
          		else
            Link2 = "</a>";
      
      
          		if(navigationConfig.getPageLength() < tableModel.getRowCount())
          		{
          			// Example: from index 41 and page length 20 make the next link start at 61.
          			Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
          			Link3 = "<a href=\"javascript:showRange('" + uniqueId + "','" + sum + "')\">";
          			Link4 = "</a>";
          		}
      	
      NoCountNavigHtml =com.adventnet.client.tpl.TemplateAPI.givehtml("NavigationOfNoCountTable2" , null , new Object[][]  { {  "FromIndex" , new Long(n) } , {  "ToIndex" , new Integer(ToIndex) } , {  "Link1" , Link1 } , {  "Link2" , Link2 } , {  "Link3" , Link3 } , {  "Link4" , Link4 }, { "themeDir" , themeDir } } );
      out.print(NoCountNavigHtml);
      out.write("\n");
      out.write("<!--upto this-->\n");
      
      }
              else{
          	out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
      out.print(I18N.getMsg("Showing",new Object[]{}));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(navigationConfig.getFromIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("to",new Object[]{}));
      out.write("&nbsp;");
      out.print(navigationConfig.getToIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("of",new Object[]{}));
      out.write("&nbsp;");
      out.print(navigationConfig.getTotalRecords());
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
      if(navigationConfig.getPageNumber() > 1){
      							 if(WebClientUtil.isRestful(request)){}
                              out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex());
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>"+
      	" <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() - 1);
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
      }
      if(navigationConfig.getPageNumber() > 0 ){
      out.print(I18N.getMsg("Page",new Object[]{}));
      out.write(' ');
      out.write(':');
      out.write('\n');
      for(int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++ )	{
      					if(navigationConfig.getPageNumber() == i )
               { out.write("<span>[");
      out.print(i);
      out.write("]</span>"); }
      					else{
      							if(WebClientUtil.isRestful(request)){}
      out.write("\n<a href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      // With page length 10, the link for page 4 starts at index 31.
      out.print(navigationConfig.getPageLength() * (i-1) + 1);
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(i);
      out.write("')\">");
      out.print(i);
      out.write("</a>\t\t\t\t\t\t\t\t\n");
      
              				}
              			}
      }
      if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages())
      {
      				if(WebClientUtil.isRestful(request)){}
      out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(navigationConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() + 1);
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>"+
      					" <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(navigationConfig.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getTotalPages());
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      }
      out.write(" </td>\n");
      
      }
      	if((NavigationConfig.getNocount(viewContext).equals("true"))){
                   java.util.List rangeList = (java.util.List) navigationConfig.getRangeList();
                   if (rangeList != null)	{
                      int size = rangeList.size();
      		out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("View per page",new Object[]{}));
      out.write(' ');
      out.write(':');
      out.write('\n');
      
      			for(int i = 0 ; i < size ; i++ )
      			{
                				int previous = 0;
                				if(i > 0)
                        {
                					previous = ((Integer)rangeList.get(i-1)).intValue();
                				}
      
                				int length = ((Integer)rangeList.get(i)).intValue();
                                int totalRecs =(int)(navigationConfig.getTotalRecords());
      						
      					// As before, this holds only when the model has no rows, and in that case
      					// the choices after the first become plain text.
      					if((previous != 0) && (((tableModel.getRowCount() + navigationConfig.getPageLength()) <= (navigationConfig.getPageLength())))){
      					out.write("\n<font color=\"#000000\">");
      out.print(length);
      out.write("</font>\t\n");
      
      					}
      					else
      					{
                            
      					if(length == navigationConfig.getPageLength())
               { out.write("<span>[");
      out.print(length);
      out.write("]</span>"); }
      					else{
      								 if(WebClientUtil.isRestful(request)){}
      out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(length);
      out.write("')\">");
      out.print(length);
      out.write("</a>\n");
      
                                     				}
      				}
      			}
      		out.write(" </td>\n");
      		}
      		}
      		else{
                   java.util.List rangeList = (java.util.List) navigationConfig.getRangeList();
                   if (rangeList != null)	{
                      int size = rangeList.size();
      		out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("View per page",new Object[]{}));
      out.write(' ');
      out.write(':');
      out.write('\n');
      
      			for(int i = 0 ; i < size ; i++ )
      			{
                				int previous = 0;
                				if(i > 0){
                					previous = ((Integer)rangeList.get(i-1)).intValue();
                				}
      
                				int length = ((Integer)rangeList.get(i)).intValue();
                                long totalRecs =(long)(navigationConfig.getTotalRecords());
      						
      					// Example: for choices 20, 50 and 100 with 45 records, 20 and 50 stay
      					// selectable and 100 is plain text because 50 >= 45.
      					if((previous != 0)&& (previous >= totalRecs)){
      							
      					out.write("\n<font color=\"#000000\">");
      out.print(length);
      out.write("</font>\t\n");
      
      					}
      					else{
      					if(length == navigationConfig.getPageLength())
               { out.write("<span>[");
      out.print(length);
      out.write("]</span>"); }
      					else{
      								 if(WebClientUtil.isRestful(request)){}
      out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(length);
      out.write("')\">");
      out.print(length);
      out.write("</a>\n");
      
                                     				}
      				}
      			}
      		out.write(" </td>\n");
      		}
      		}
      		out.write("</tr></table>\n");
      
      
      }
      out.write('\n');
      }
      else if(navigType.equals("SELECT")){
      NavigationConfig nc=viewModel.getNavigationConfig(); if(nc!=null){
      out.write("\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
      out.print(I18N.getMsg("Showing",new Object[]{}));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(nc.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(nc.getToIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("of",new Object[]{}));
      out.write("&nbsp;");
      out.print(nc.getTotalRecords());
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");
                           
                           // On page 1, first and previous become disabled spans rather than
                           // disappearing as they do in the NORMAL form.
                           if(nc.getPageNumber() > 1) {
                              if(WebClientUtil.isRestful(request)){}
                              out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getFirstPageIndex());
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>"+
      	" <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() - 1);
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      } else {
      out.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>"+
      			" <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>"            );
      }
                           
      		if(nc.getPageNumber() < nc.getTotalPages())  {
      				if(WebClientUtil.isRestful(request)){}
      out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() + 1);
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>"+
      					" <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(nc.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getTotalPages());
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      }else{
      out.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>"+
      						" <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
      }
      out.write(" | </td>\n");
      
      java.util.List rangeList = (java.util.List) nc.getRangeList();
      if (rangeList != null)
      {
           int size = rangeList.size();
           String historyURL = request.getContextPath() + "/" + uniqueId +".cc?"; // no i18n
           String myURL = historyURL+ "s:_FI=1&"+ "s:_PL=";
      
            out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("Show",new Object[]{}));
      if(WebClientUtil.isRestful(request)){}
      out.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
      out.print(nc.getId());
      out.write("', this.value)\">\n");
                  
                                   for(int i = 0 ; i < size ; i++ )
                           				{
                          					int previous = 0;
                          					if(i > 0){
                          						previous = ((Integer)rangeList.get(i-1)).intValue();
                          					}
      
                          					int length = ((Integer)rangeList.get(i)).intValue();
                                       long totalRecs =(long)(nc.getTotalRecords());
                                      
                                       out.write("\n<option value='");
      out.print(length);
      out.write('\'');
      out.write('\n');
      // Only the matching length gets the selected attribute; if none matches, the browser shows
      // the first option.
      if(length == nc.getPageLength()) { out.write("\nselected\n"); }
                  		 out.write('\n');
      out.write('>');
      out.write(' ');
      out.print(length);
      out.write("</option>\n");
      }
      out.write("\n</select> ");
      out.print(I18N.getMsg("Per Page",new Object[]{}));
      out.write(" </td>\n");
      }
      out.write("</tr></table>\n");
      }
      out.write('\n');
      }
      else if(navigType.equals("BACKNEXT")){
      NavigationConfig nc=viewModel.getNavigationConfig(); if(nc!=null){
      out.write("\n");
      out.write("<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
      out.print(nc.getFromIndex());
      out.write('-');
      out.print(nc.getToIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("of",new Object[]{}));
      out.write("&nbsp;");
      out.print(nc.getTotalRecords());
      out.write("</span></td>\n<td nowrap align=\"right\"> ");
      						if(nc.getPageNumber() > 1) {
      								if(WebClientUtil.isRestful(request)){}
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() - 1);
      out.write("')\">");
      out.print(I18N.getMsg("Back",new Object[]{}));
      out.write("</a> |</span>\t\t \n");
      } else {
      out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Back",new Object[]{}));
      out.write(" |</span> ");
      }
      						// Next becomes plain localized text on the last page.
      						if(nc.getPageNumber() < nc.getTotalPages())  {
      								if(WebClientUtil.isRestful(request)){}
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() + 1);
      out.write("')\">");
      out.print(I18N.getMsg("Next",new Object[]{}));
      out.write("</a></span> ");
      }else{
      out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Next",new Object[]{}));
      out.write("</span> ");
      }
      						
      out.write("</span> </td></tr></table>\n");
      
      
      }
      out.write('\n');
      }
      else if(navigType.equals("SHOWBACKNEXT")){
      NavigationConfig nc=viewModel.getNavigationConfig(); if(nc!=null){
      out.write("\n");
      out.write("<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
      out.print(nc.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(nc.getToIndex());
      out.write(" of ");
      out.print(nc.getTotalRecords());
      out.write("</td>\n<td class=\"botNavLinks\"> ");
     						// This linked Back label and the linked Next label are the only Back
     						// and Next labels that skip I18N.
     						if(nc.getPageNumber() > 1) {
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() - 1);
      out.write("')\">Back</a> |</span>\n");
      }
      else{ out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Back",new Object[]{}));
      out.write(" |</span> ");
      }
      						if(nc.getPageNumber() < nc.getTotalPages()) {
      out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() + 1);
      out.write("')\">Next</a></span> ");
      }else{
      out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Next",new Object[]{}));
      out.write("</span> ");
      }
      						
      out.write("</span> </td></tr></table>\n");
      }
      out.write('\n');
      }
       else if(navigType.equals("COMPACTSELECT")){
      NavigationConfig navigationConfig=viewModel.getNavigationConfig(); if(navigationConfig!=null){
      out.write("\n");
      out.write("<table class=\"compactSelectNav\" cellspacing=\"1\"><tr><td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
      out.print(navigationConfig.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(navigationConfig.getToIndex());
      out.write(" of ");
      out.print(navigationConfig.getTotalRecords());
      out.write("&nbsp;</td>");
      
      int length;
      
      if(navigationConfig.getPageNumber() > 1) {
      out.write("\n<td> <button onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex());
      out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>\n");
      out.write("<td> <button onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() - 1);
      out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
      }
      else
      {
      out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n");
      out.write("<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
      }
      
      
       // The same page-length drop-down as above the table, calling showRangeForLength with the
       // config's id.
       List rangeList = (List) navigationConfig.getRangeList();
                   if (rangeList != null)
      		   {
      		   
                      int size = rangeList.size();
      		      out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
      out.print(navigationConfig.getId());
      out.write("', this.value)\"> ");
      
      			for(int rlIndex = 0 ; rlIndex < size ; rlIndex++ )
      			{
      
                				length = ((Integer)rangeList.get(rlIndex)).intValue();
     
      					if(length == navigationConfig.getPageLength())
      						{
      							out.write("<option value='");
      	out.print(length);
      	out.write("' selected>");
      	out.print(length);
      	out.write("</option>");
      						}
      					else
      						{
      						out.write("<option value='");
      	out.print(length);
      	out.write('\'');
      	out.write('>');
      	out.print(length);
      	out.write("</option>");
      						}
      										
      			}
      out.write("\n</select> </td>\n");
      
      }
      
      if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
      
      out.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(navigationConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() + 1);
      out.write("')\"> </button> </td>\n");
      out.write("<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.write('\'');
      out.print(navigationConfig.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getTotalPages());
      out.write("')\"> </button> </td>");
      }
      
      else
      {
      out.write("\n<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>\n");
      out.write("<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
      }
      
      
      out.write("</tr></table>\n");
      }
      out.write('\n');
      }
      else if (navigType.equals("NOCOUNT")){
      out.write('\n');
      
      String Link1 = "";
      String Link2 = "";
      String Link3 = "";
      String Link4 = "";
      
      NavigationConfig navigationConfig = viewModel.getNavigationConfig();
      
      long n = navigationConfig.getFromIndex();
      if((navigationConfig.getPageNumber() == 1))
          {
          			if((navigationConfig.getToIndex() >= navigationConfig.getPageNumber()))
            { n = navigationConfig.getFromIndex(); }
          			else
            { n = 0;}
          		}
      
      String NoCountNavigHtml = "";
      int ToIndex = (int) navigationConfig.getToIndex();
      int pageNo = navigationConfig.getPageNumber() - 1;
          		if( ( navigationConfig.getPageNumber() != 1) && (navigationConfig.getPageLength() < tableModel.getRowCount() ))
            { ToIndex = (int) navigationConfig.getToIndex() - 1; }
      
          		boolean showNext = false;
          		if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength()){
      	showNext = true;
              }
      
          	
      Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','" + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";
          		if(navigationConfig.getPageNumber() == 1)
            Link1 += "</a>";
          		else
            Link2 = "</a>";
      
      
          		if(navigationConfig.getPageLength() < tableModel.getRowCount())
          		{
          			Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
          			Link3 = "<a href=\"javascript:showRange('" + uniqueId + "','" + sum + "')\">";
          			Link4 = "</a>";
          		}
      	
      	java.util.List rangeList = (java.util.List) navigationConfig.getRangeList();
      	String ComboBox = "";
      	ComboBox += "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('";
      	ComboBox += uniqueId;
      	ComboBox += "', this.value)\">";
              if (rangeList != null)
      	{
      		    int size = rangeList.size();
      
      	   ComboBox += rangeList ;
      			for(int i = 0 ; i < size ; i++ )
      			{
                				int previous = 0;
                				if(i > 0)
                        {
                					previous = ((Integer)rangeList.get(i-1)).intValue();
                				}
      
                		int length = ((Integer)rangeList.get(i)).intValue();
      		
      					// Example: with an empty model, every choice after the first meets
      					// previous >= 0, so it becomes a plain option and is never selected.
      					if(( previous != 0 ) && ( previous >= (tableModel.getRowCount() * i) ))
                      { ComboBox += "<option value=\'"+length+"\'><font color=\'#000000\'>"+length+"</font></option>"; }
      					else if(length==navigationConfig.getPageLength())
                            { ComboBox += "<option selected  value=\'"+length+"\'>"+length+"</option>"; }
      					else
                            { ComboBox += "<option value=\'"+length+"\'><font color=\'#000000\'>"+length+"</font></option>"; }
      			}
      	ComboBox += "</select>";
      	}
      	// The same template inputs as before the table, plus the ComboBox markup.
      	NoCountNavigHtml = com.adventnet.client.tpl.TemplateAPI.givehtml("NavigationOfNoCountTable" , null , new Object[][]  { {  "FromIndex" , new Long(n) } , {  "ToIndex" , new Integer(ToIndex) } , {  "Link1" , Link1 } , {  "Link2" , Link2 } , {  "Link3" , Link3 } , {  "Link4" , Link4 }, {  "ComboBox" , ComboBox }, { "themeDir" , themeDir } } );
      out.print(NoCountNavigHtml);
      out.write('\n');
      }
      
      else if (navigType.equals("SCROLL"))
      {
      // The scroll status bar again, inside a div whose id is the view's unique id plus
      // _statusbar.
      out.write("<!--$Id$-->\n<div id=\"");
      out.print(viewContext.getUniqueId());
      out.write("_statusbar\">");
      out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
      out.write("</div>");
      }
      else if(navigType.equals("SLIDEBAR")){
      
      
      }
      // Closes the navigation div opened for the bottom position.
      out.write("</div>\n");
      
      }
      }
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. For anything else, the original writer is
      // restored, whatever is still buffered is discarded (an IOException while clearing is
      // ignored), and the throwable goes to handlePageException. Without a page context, the
      // throwable is not reported.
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
