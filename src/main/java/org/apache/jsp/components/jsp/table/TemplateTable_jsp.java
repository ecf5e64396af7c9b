/*
 * Renders one paged table view as HTML. It reads the ViewContext, TableViewModel and
 * TableTransformerContext from the request, then writes a navigation bar and renders every row
 * through a TableTemplateHandler inside a pooled RowTag loop. After the rows it adds an optional
 * slider column, a row-selection script, an empty-table message with an optional menu, and a
 * second navigation bar. The same navigation code runs before and after the table, and the
 * transient state flag NVPOS tells the two passes apart, so each bar's orientation decides where
 * it shows. _jspInit must run before any request so the tag pool and annotation processor exist,
 * and _jspDestroy releases the pool.
 */
package org.apache.jsp.components.jsp.table;

import com.adventnet.client.components.filter.web.FilterModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jsp.tag.web.ShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.web.ShowMenuAsDropDown_tag;
import org.apache.jsp.tag.web.ShowMenu_tag;

/**
 * The container calls _jspInit once, then _jspService once per request, then _jspDestroy when the
 * page is unloaded, all through HttpJspBase. Instance fields set in _jspInit are shared by every
 * request thread, so per-request data lives only in locals of _jspService.
 */
public final class TemplateTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

    /**
     * Static factory shared by all instances; _jspService gets each request's PageContext from it
     * and hands that context back in the finally block, and _jspInit asks it for the application's
     * expression factory.
     */
    private final static javax.servlet.jsp.JspFactory jspFactory = javax.servlet.jsp.JspFactory
			.getDefaultFactory();

	/**
	 * Include fragments and tag files whose content is built into this page. getDependants hands
	 * this list to the container, which can watch these paths for changes.
	 */
	private static java.util.List jspDependants = new java.util.ArrayList(20);

    /**
     * Pool of RowTag handlers kept across requests. Each request takes one handler with get and
     * returns it with reuse on both exit paths of the row loop. The pool is created in _jspInit
     * and emptied in _jspDestroy.
     */
    private org.apache.jasper.runtime.TagHandlerPool componentsRowTagPool;

    private javax.el.ExpressionFactory elExpressionFactory;

    /**
     * Read from a servlet-context attribute keyed by the processor's class name. It is passed to
     * AnnotationHelper before and after each menu tag handler runs in the empty-table section.
     */
    private org.apache.AnnotationProcessor jspAnnotationProcessor;

    static {
        // Runs once when the class loads, so the list is complete before any call to
        // getDependants.
        jspDependants
                .add("/components/jsp/table/../CommonIncludes.jspf");
        jspDependants
                .add("/components/jsp/table/InitTableVariables.jspf");
        jspDependants
                .add("/components/jsp/table/IncludeNavigation.jspf");
        jspDependants
                .add("/components/jsp/rangenavigator/NavigateByPageX.jspf");
        jspDependants
                .add("/components/jsp/rangenavigator/NavigatorSelectType.jspf");
        jspDependants
                .add("/components/jsp/rangenavigator/BackNextNavigation.jspf");
        jspDependants
                .add("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf");
        jspDependants
                .add("/components/jsp/rangenavigator/CompactSelectNavigator.jspf");
        jspDependants
                .add("/components/jsp/rangenavigator/NoCountNavigator.jspf");
        jspDependants
                .add("/components/jsp/table/ScrollNavigation.jspf");
        jspDependants
                .add("/components/jsp/table/TableAjaxUpdateStatus.jspf");
        jspDependants
                .add("/components/jsp/table/IncludeFrmAndTblDec.jspf");
        jspDependants.add("/components/jsp/table/DisplayTemplateTable.jspf");
        jspDependants.add("/components/jsp/table/EndFrmAndTblDec.jspf");
        jspDependants
                .add("/components/jsp/rangenavigator/SliderNavigation.jspf");
        jspDependants
                .add("/components/jsp/table/DisplayNoRowsMessage.jspf");
        jspDependants.add("/components/jsp/table/DisplayMenu.jspf");
        jspDependants.add("/WEB-INF/tags/ShowMenu.tag");
        jspDependants.add("/WEB-INF/tags/ShowMenuAsDropDown.tag");
        jspDependants.add("/WEB-INF/tags/ShowDropDownTemplateMenu.tag");
    }

    /**
     * Returns the static list itself, so every caller sees the same object.
     */
    public Object getDependants() {
        return jspDependants;
    }

    /**
     * Escapes the five characters that carry meaning in HTML text and attribute values. For
     * example, Tom's "A&B" becomes Tom&#39;s &quot;A&amp;B&quot;. value must not be null, since
     * value.length() is called first. The builder starts at the input length and grows as entities
     * lengthen the text.
     */
    private static String escapeHtml(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Needs getServletConfig, so it can only run after the container has initialised the servlet.
     * The tag pool must exist before the first _jspService call reaches the row loop.
     */
    public void _jspInit() {
        componentsRowTagPool = org.apache.jasper.runtime.TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        elExpressionFactory = jspFactory.getJspApplicationContext(
                getServletConfig().getServletContext()).getExpressionFactory();
        jspAnnotationProcessor = (org.apache.AnnotationProcessor) getServletConfig()
                .getServletContext().getAttribute(
                        org.apache.AnnotationProcessor.class.getName());
    }

    /**
     * Releases every pooled RowTag handler. No request may still be using the pool when this runs.
     */
    public void _jspDestroy() {
        componentsRowTagPool.release();
    }

    /**
     * Expects request attributes VIEW_CTX, holding a ViewContext whose view model is a
     * TableViewModel, and THEME_DIR, a String. vc is used right away, so a missing VIEW_CTX fails
     * at once. Any failure lands in the catch block at the end.
     */
    public void _jspService(HttpServletRequest request,
    		HttpServletResponse response) throws java.io.IOException, ServletException {
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;
        try {
            // Set before any output is written, so the response writer uses UTF-8.
            response.setContentType("text/html; charset=UTF-8");
            // No error page, session required, 8192-character buffer, autoflush on. Because a
            // session is required, getSession below returns one, and the PERSONALIZE handling can
            // write to it.
            pageContext = jspFactory.getPageContext(this, request, response,
                    null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            JspWriter out1 = pageContext.getOut();
            _jspx_out = out1;
            // The view context carries the unique id used in every element id and showRange call,
            // the transient state NVPOS, the state parameters _RS and SEARCH_COLUMN, and the model
            // whose features name the row template.
            com.adventnet.client.view.web.ViewContext vc = (com.adventnet.client.view.web.ViewContext) request
                    .getAttribute("VIEW_CTX");
            String viewId = vc.getUniqueId();
            String tpldir = (String) request.getAttribute("THEME_DIR");
            String referenceId = vc.getReferenceId();
            // Only the exact values TRUE and FALSE change the session flag. A missing parameter or
            // any other value leaves the previous session setting in place.
            if ((request.getParameter("PERSONALIZE") != null)
                    && request.getParameter("PERSONALIZE").equals("TRUE")) {
                session.setAttribute("PERSONALIZE", "TRUE");
            }
            if ((request.getParameter("PERSONALIZE") != null)
                    && request.getParameter("PERSONALIZE").equals("FALSE")) {
                session.setAttribute("PERSONALIZE", "FALSE");
            }
            out1.write('\t');

	// The cast assumes a table view. tablemodel's row count drives the no-count navigation
	// arithmetic and the empty-table check after the rows.
	com.adventnet.client.components.table.web.TableViewModel viewModel=(com.adventnet.client.components.table.web.TableViewModel)vc.getViewModel();
	javax.swing.table.TableModel tablemodel = (javax.swing.table.TableModel)viewModel.getTableModel();

	// One transformer context is shared by the row tag loop, the template handler and the row
	// transformer. It gets the page context here, before the handler is initialised with it and
	// before any row renders.
	com.adventnet.client.components.table.web.TableTransformerContext transformerContext=viewModel.getTableTransformerContext();
	java.util.Iterator tblIterator = viewModel.getTableIterator();
	
	transformerContext.setPageContext(pageContext);

	HashMap transRow = null;
	HashMap rowMap = new HashMap(15, 0.75f);
	int fromIndex=0;
	// ISSCROLLENABLED is unboxed, so the config row must hold a non-null Boolean. It later decides
	// whether SLIDEBAR navigation is rejected and whether a full-width wrapper table is opened
	// before the rows.
	boolean isScrollEnabled = (Boolean)viewModel.getTableViewConfigRow().get("ISSCROLLENABLED");
	boolean isDynamicTable = false;
	int initialFetchedRows = -1;
	// The attribute must be a numeric String, or parseInt throws and the page goes to the
	// exception handler. isDynamicTable is true only when the attribute is present and is not
	// "-1".
	if(request.getAttribute("initialFetchedRows") != null){
		initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
	}
	if(initialFetchedRows != -1){
		isDynamicTable = true;
	}

	// Row selection state from state parameter _RS goes to the transformer before any row renders.
	// For empty tables, canSelectRow runs after the empty message.
	com.adventnet.client.components.table.web.RowTransformer rowtrans = viewModel.getRowTransformer();
	if(rowtrans != null){
		rowtrans.setRowSelectionDetails((ArrayList)vc.getStateParameter("_RS"),transformerContext);
	}
	
            out1.write('\n');
            out1.write("<!-- $Id$ -->\n");

	// First navigation pass, written above the table. It is skipped entirely when the view has no
	// navigation config.
	if(viewModel.getNavigationConfig() != null){
		com.adventnet.client.components.rangenavigator.web.NavigationConfig navConfig=viewModel.getNavigationConfig();
		String orientation = navConfig.getOrientation();
		String navigType = navConfig.getNavigationType();
	
		// When NVPOS is still unset, it is set to TOPGEN and this pass counts as TOP. The later
		// pass then finds NVPOS set and counts as BOTTOM. For example, with orientation BOTTOM
		// this pass writes nothing and the pass after the table writes the bar. If NVPOS was
		// already set before this pass, both passes count as BOTTOM.
		String curPos = "BOTTOM";
		if(vc.getTransientState("NVPOS")==null){
			vc.setTransientState("NVPOS","TOPGEN");
			curPos = "TOP";
		}

		// BOTH prints in both passes. TOP prints only in the first pass and BOTTOM only in the
		// second. Each printed bar is wrapped in a div with id viewId_Navig.
		if( curPos.equals( orientation ) || "BOTH".equals( orientation ) ) {
            out1.write("\n");
            out1.write("<div id=\"");
            out1.print(viewId);
            out1.write("_Navig\">");
            // navigType must be non-null because equals is called on it. SLIDEBAR and unlisted
            // types leave the _Navig div empty. SLIDEBAR draws its control beside the table
            // instead.
            if(navigType.equals("NORMAL")){
			com.adventnet.client.components.rangenavigator.web.NavigationConfig navigationConfig=viewModel.getNavigationConfig();
			if(navigationConfig!=null){
			out1.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
			 
// NavigationConfig.getNocount must return a non-null String. When it is "true", the NORMAL layout
// swaps the details and page links for the NavigationOfNoCountTable2 template.
if(com.adventnet.client.components.rangenavigator.web.NavigationConfig.getNocount(vc).equals("true")){
		 
out1.write("\n<!-- This is for nocount -->\n");
        String Link1="";
        String Link2="";
        String Link3="";
        String Link4="";
		// n is the start index shown to the user. It is fromIndex except on page 1 when toIndex is
		// below 1. For example, fromIndex 1 with toIndex 0 on page 1 shows 0.
		long n = navigationConfig.getFromIndex();
        if(navigationConfig.getPageNumber()==1) {
			    if((navigationConfig.getToIndex()) >= navigationConfig.getPageNumber()){
            n = navigationConfig.getFromIndex();
        }
        else{
			n=0;
			}
		}
        String NoCountNavigHtml="";
        // Past page 1, when the model holds more rows than a page, the end index shown drops by
        // one. For example, page 3 with pageLength 10, 11 model rows and toIndex 30 shows 29. On
        // page 1 toIndex is shown unchanged.
        int ToIndex = (int) navigationConfig.getToIndex();
        int pageNo = navigationConfig.getPageNumber()-1;
        if(navigationConfig.getPageNumber()!=1){
            if(navigationConfig.getPageLength() < tablemodel.getRowCount())
			
                ToIndex = (int)navigationConfig.getToIndex()-1;
    
        }

           boolean showNext = false;
            if(navigationConfig.getPageLength()< navigationConfig.getActualPageLength()){
                showNext = true;
            }
			
			// Link1 opens a link to the previous page, passing the previous page index and the
			// page number minus one. On page 1 it is closed at once, so an empty anchor goes out
			// and Link2 stays empty. On later pages Link2 carries the closing tag, so the template
			// can wrap its back control between them.
			Link1 = "<a href=\"javascript:showRange('" +viewId + "','" + navigationConfig.getPreviousPageIndex() + "','"+ pageNo + "')\">";
            if (navigationConfig.getPageNumber() == 1) 
                Link1 = Link1 +  "</a>";
 		    else 
			    Link2 = "</a>";
				
			// A next link is offered only when the model holds more rows than the page length. Its
			// start index is pageLength plus fromIndex; for example, 10 plus 21 gives '31'.
			// Otherwise Link3 and Link4 stay empty strings.
			if(navigationConfig.getPageLength() < tablemodel.getRowCount()){
			Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
			Link3 = "<a href=\"javascript:showRange('" +viewId + "','" + sum + "')\">";
			Link4 ="</a>";
		    }
			
 		    // TemplateAPI fills the named template from these key-value pairs, and the resulting
 		    // HTML is printed as is. This variant passes no ComboBox, unlike the NOCOUNT type
 		    // further down.
 		    NoCountNavigHtml = com.adventnet.client.tpl.TemplateAPI.givehtml("NavigationOfNoCountTable2", null, new Object[][] {	{ "FromIndex", n},
																	{ "ToIndex", ToIndex},
																	{ "Link1", Link1},
																	{ "Link2", Link2},
																	{ "Link3", Link3},
																	{ "Link4", Link4},
																	{ "themeDir", tpldir}
                                                                    
	});
		out1.print(NoCountNavigHtml);
		
out1.write("\n<!--upto this-->\n");
			}
			else{
		// Summary cell "Showing : from to to of total", with each word passed through I18N.getMsg.
		// The three numbers come straight from the navigation config.
		out1.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Showing"));
	out1.write(' ');
	out1.write(':');
	out1.write(' ');
	out1.print(navigationConfig.getFromIndex());
	out1.write("&nbsp;");
	out1.print(com.adventnet.i18n.I18N.getMsg("to"));
	out1.write("&nbsp;");
	out1.print(navigationConfig.getToIndex());
	out1.write("&nbsp;");
	out1.print(com.adventnet.i18n.I18N.getMsg("of"));
	out1.write("&nbsp;");
	out1.print(navigationConfig.getTotalRecords());
	out1.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
 // First and Previous links appear only past page 1. showRange takes the view id, the start index
 // of the target page and the target page number; First always passes page '1'.
 if ( navigationConfig.getPageNumber() > 1) { 
if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
} 

		out1.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getFirstPageIndex());
	out1.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
	out1.write(" <a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getPreviousPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getPageNumber()-1);
	out1.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
	} 
	// The Page label and links are skipped when the page number is 0 or less.
	if(navigationConfig.getPageNumber()>0){
	out1.print(com.adventnet.i18n.I18N.getMsg("Page"));
	out1.write(' ');
	out1.write(':');
	out1.write('\n');
	// One entry per page from startLinkIndex to endLinkIndex. The current page is a bracketed
	// span, and every other page links to its start index pageLength*(i-1)+1. For example,
	// pageLength 25 and i 3 give showRange('id','51', '3').
	for(int i=navigationConfig.getStartLinkIndex(); i<=navigationConfig.getEndLinkIndex();i++){
		if(navigationConfig.getPageNumber()==i){
		out1.write("<span>[");
	out1.print(i);
	out1.write("]</span>");
	}else{
if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
} 

		out1.write("\n<a href=\"javascript:showRange('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getPageLength()*(i-1)+1);
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(i);
	out1.write("')\">");
	out1.print(i);
	out1.write("</a>\t\t\t\t\t\t\t\t\n");
}} }
 // Next and Last appear only before the final page. Last passes lastPageIndex and totalPages as
 // the target.
 if ( navigationConfig.getPageNumber() < navigationConfig.getTotalPages() ) { 

	if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
} 

		out1.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(navigationConfig.getNextPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getPageNumber()+1);
	out1.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
	out1.write(" <a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(navigationConfig.getLastPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getTotalPages());
	out1.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 } 
	out1.write(" </td>\n");
		
		}
		
// Page-length choices. In no-count mode, the plain-text case applies from the second entry on when
// rowCount plus pageLength is at most pageLength, which means the model has no rows. Otherwise the
// current length is bracketed and the rest are showRangeForLength links.
if(com.adventnet.client.components.rangenavigator.web.NavigationConfig.getNocount(vc).equals("true")){				
			java.util.List nr_rangeList = navigationConfig.getRangeList();
		
			if (nr_rangeList != null) {	
			int size = nr_rangeList.size();
		
		out1.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
	out1.print(com.adventnet.i18n.I18N.getMsg("View per page"));
	out1.write(' ');
	out1.write(':');
	out1.write('\n');

			int oldNewRowCount = 0;
			
			for (int i = 0; i < size; i++) {
			
	        if (i > 0) {
            oldNewRowCount = (Integer) nr_rangeList.get(i-1);
    
			}	
			int newRowCount = (Integer) nr_rangeList.get(i);
			long totalRecords = navigationConfig.getTotalRecords();				 
			// oldNewRowCount holds the previous list entry and is 0 for the first, so the first
			// entry never takes the plain-text branch.
			if ((oldNewRowCount != 0) && (((tablemodel.getRowCount() + navigationConfig.getPageLength()) <= navigationConfig.getPageLength()))){
		
out1.write("\n<font color=\"#000000\">");
	out1.print(newRowCount);
	out1.write("</font>\t\n");

			
	}
            else if (newRowCount == navigationConfig.getPageLength()) {
	
		out1.write("<span>[");
	out1.print(newRowCount);
	out1.write("]</span>");
	
	} else {
	
if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
} 

	
		out1.write("\n<a href=\"javascript:showRangeForLength('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(newRowCount);
	out1.write("')\">");
	out1.print(newRowCount);
	out1.write("</a>\n");
	
		} 
	
		}
	
		out1.write(" </td>\n");
	
		}
	}
	
else{			
			// Each entry becomes plain text when the previous entry already reaches totalRecords,
			// a bracketed span when it equals the current page length, or a link otherwise. For
			// example, list 10,25,50,100 with 30 records and page length 25 gives link 10, [25],
			// link 50 and plain 100.
			java.util.List rangeList = navigationConfig.getRangeList();
			
			if (rangeList != null) {
				int size = rangeList.size();
		
		out1.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
	out1.print(com.adventnet.i18n.I18N.getMsg("View per page"));
	out1.write(' ');
	out1.write(':');
	out1.write('\n');

				int aNr_oldRowCount = 0;
	for (int i = 0; i < size; i++) {
		
            if (i > 0) {
                aNr_oldRowCount = (Integer) rangeList.get(i-1);
        
			 }
	int  b_newRowCount = (Integer) rangeList.get(i);
 	long     totalRecords = navigationConfig.getTotalRecords();				 
            if ((aNr_oldRowCount != 0) && (aNr_oldRowCount >= totalRecords)) {
		
out1.write("\n<font color=\"#000000\">");
	out1.print(b_newRowCount);
	out1.write("</font>\t\n");

           
        }else if (b_newRowCount == navigationConfig.getPageLength()) {
	
		out1.write("<span>[");
	out1.print(b_newRowCount);
	out1.write("]</span>");
	
	} else {if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
} 

		out1.write("\n<a href=\"javascript:showRangeForLength('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(b_newRowCount);
	out1.write("')\">");
	out1.print(b_newRowCount);
	out1.write("</a>\n");
	}} 

		out1.write(" </td>\n");
	}	}	out1.write("</tr></table>\n");
	}

		out1.write('\n');
	} else if(navigType.equals("SELECT")){
		// SELECT layout: a summary cell, First/Previous and Next/Last as links or disabled spans,
		// then a select of page lengths. Unlike NORMAL, it passes nc.getId() rather than
		// vc.getUniqueId() to showRange.
		com.adventnet.client.components.rangenavigator.web.NavigationConfig nc = viewModel.getNavigationConfig();
		if(nc!=null) {
		 
out1.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Showing"));
	out1.write(' ');
	out1.write(':');
	out1.write(' ');
	out1.print(nc.getFromIndex());
	out1.write(' ');
	out1.write('-');
	out1.write(' ');
	out1.print(nc.getToIndex());
	out1.write("&nbsp;");
	out1.print(com.adventnet.i18n.I18N.getMsg("of"));
	out1.write("&nbsp;");
	out1.print(nc.getTotalRecords());
	out1.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");
 // On page 1, disabled First and Previous spans keep the same layout in place of the links.
 if ( nc.getPageNumber() > 1) { 
 	if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
	} 

		out1.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(nc.getId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getFirstPageIndex());
	out1.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
	out1.write(" <a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(nc.getId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPreviousPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPageNumber()-1);
	out1.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 }else{ 
	out1.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
	} 
	if ( nc.getPageNumber() < nc.getTotalPages() ) { 
	if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){ 
} 

		out1.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(nc.getId());
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(nc.getNextPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPageNumber()+1);
	out1.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
	out1.write(" <a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(nc.getId());
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(nc.getLastPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getTotalPages());
	out1.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
	}else{ 
	out1.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
	} 
	out1.write(" | </td>\n");
	// Each range-list entry becomes an option. Choosing one calls showRangeForLength with the view
	// id and the chosen length. Nothing in this cell is written when the range list is null.
	java.util.List nrc_rangeList = nc.getRangeList();
	if (nrc_rangeList != null) {
				int size = nrc_rangeList.size();
				String relocUrl = request.getContextPath() + "/" + viewId + ".cc?s:_FI=1&" + "s:_PL=";
		
		out1.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
	out1.print(com.adventnet.i18n.I18N.getMsg("Show"));
 	if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){ 
	} 

		out1.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
	out1.print(nc.getId());
	out1.write("', this.value)\">\n");
	int oldNewRowCount = 0;
			
			for (int i = 0; i < size; i++) {
	        if (i > 0) {
            	oldNewRowCount = (Integer) nrc_rangeList.get(i-1);
			}	
			int  newRowCount = (Integer) nrc_rangeList.get(i);
			long	totalRecords = nc.getTotalRecords();				 

		out1.write("\n<option value='");
	out1.print(newRowCount);
	out1.write('\'');
	out1.write('\n');
 // The option equal to the current page length is marked selected, so the select opens on the
 // active length.
 if (newRowCount == nc.getPageLength()) { 
	out1.write("\nselected\n");
	} 
	out1.write('\n');
	out1.write('>');
	out1.write(' ');
	out1.print(newRowCount);
	out1.write("</option>\n");
	}	
			out1.write("\n</select> ");
	out1.print(com.adventnet.i18n.I18N.getMsg("Per Page"));
	out1.write(" </td>\n");
	}		
	 
 		
		out1.write("</tr></table>\n");
					
		}
	
		out1.write('\n');
	} else if(navigType.equals("BACKNEXT")){
		// BACKNEXT layout: "from-to of total" on the left and Back and Next on the right. Each is
		// a showRange link when a move is possible and plain localized text otherwise.
		com.adventnet.client.components.rangenavigator.web.NavigationConfig nc = viewModel.getNavigationConfig();
		if(nc!=null) {
		 
out1.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
	out1.print(nc.getFromIndex());
	out1.write('-');
	out1.print(nc.getToIndex());
	out1.write("&nbsp;");
	out1.print(com.adventnet.i18n.I18N.getMsg("of"));
	out1.write("&nbsp;");
	out1.print(nc.getTotalRecords());
	out1.write("</span></td>\n<td nowrap align=\"right\"> ");
 if ( nc.getPageNumber() > 1) { 
 	if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
	} 

		out1.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
	out1.print(viewId);
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPreviousPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPageNumber()-1);
	out1.write("')\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Back"));
	out1.write("</a> |</span>\t\t \n");
	}else{ 
	out1.write("\n<span class=\"topnavilinks\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Back"));
	out1.write(" |</span> ");
	 } 
	if ( nc.getPageNumber() < nc.getTotalPages() ) { 
	if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
	} 

		out1.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
	out1.print(viewId);
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(nc.getNextPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPageNumber()+1);
	out1.write("')\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Next"));
	out1.write("</a></span> ");
 }else{ 
	out1.write("\n<span class=\"topnavilinks\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Next"));
	out1.write("</span> ");
	} 
	out1.write("</span> </td></tr></table>\n");
					
		}
	
		out1.write('\n');
} else if(navigType.equals("SHOWBACKNEXT")){
// SHOWBACKNEXT works like BACKNEXT, but "Showing", "of" and the active Back and Next link labels
// are written as literal text, while the inactive labels go through I18N.getMsg.
com.adventnet.client.components.rangenavigator.web.NavigationConfig nc = viewModel.getNavigationConfig();
if(nc!=null) {
	 
out1.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
	out1.print(nc.getFromIndex());
	out1.write(' ');
	out1.write('-');
	out1.write(' ');
	out1.print(nc.getToIndex());
	out1.write(" of ");
	out1.print(nc.getTotalRecords());
	out1.write("</td>\n<td class=\"botNavLinks\"> ");
 if ( nc.getPageNumber() > 1) { 

		out1.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
	out1.print(viewId);
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPreviousPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPageNumber()-1);
	out1.write("')\">Back</a> |</span>\n");
	}else{ 
	out1.write("\n<span class=\"topnavilinks\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Back"));
	out1.write(" |</span> ");
	 } 
	if ( nc.getPageNumber() < nc.getTotalPages() ) { 
	out1.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
	out1.print(viewId);
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(nc.getNextPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPageNumber()+1);
	out1.write("')\">Next</a></span> ");
 }else{ 
	out1.write("\n<span class=\"topnavilinks\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Next"));
	out1.write("</span> ");
	} 
	out1.write("</span> </td></tr></table>\n");
					
		}
	
		out1.write('\n');
	} else if(navigType.equals("SLIDEBAR")) {
 	}else if (navigType.equals("COMPACTSELECT")) {
	// COMPACTSELECT draws First/Previous, a page-length select and Next/Last as buttons. On the
	// first or last page the buttons are swapped for ones with the *Dis classes and no onClick.
	com.adventnet.client.components.rangenavigator.web.NavigationConfig navigationConfig = viewModel.getNavigationConfig();
		 
if(navigationConfig!=null){
	
out1.write("\n<table class=\"compactSelectNav\" cellspacing=\"1\"><tr><td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
	out1.print(navigationConfig.getFromIndex());
	out1.write(' ');
	out1.write('-');
	out1.write(' ');
	out1.print(navigationConfig.getToIndex());
	out1.write(" of ");
	out1.print(navigationConfig.getTotalRecords());
	out1.write("&nbsp;</td>");
if(navigationConfig.getPageNumber()>1){	

		out1.write("\n<td> <button onClick=\"javascript:showRange('");
	out1.print(navigationConfig.getId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getFirstPageIndex());
	out1.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>\n<td> <button onClick=\"javascript:showRange('");
	out1.print(navigationConfig.getId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getPreviousPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print( navigationConfig.getPageNumber()-1);
	out1.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
} else { 
	out1.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
}
			java.util.List comp_rangeList = navigationConfig.getRangeList();
			if (comp_rangeList != null) {
				int size = comp_rangeList.size();
out1.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
	out1.print(navigationConfig.getId());
	out1.write("', this.value)\"> ");
for(int rlIndex = 0;rlIndex<size;rlIndex++){
				int comp_b_newRowCount = (Integer) comp_rangeList.get(rlIndex);

            // Only the option matching the current page length gets the selected attribute; every
            // other entry is a plain option.
            if (comp_b_newRowCount == navigationConfig.getPageLength()) {
	out1.write("<option value='");
	out1.print(comp_b_newRowCount);
	out1.write("' selected>");
	out1.print(comp_b_newRowCount);
	out1.write("</option>");
		} else {
		out1.write("<option value='");
	out1.print(comp_b_newRowCount);
	out1.write('\'');
	out1.write('>');
	out1.print(comp_b_newRowCount);
	out1.write("</option>");
		} 
	}
	out1.write("\n</select> </td>\n");
	}
if(navigationConfig.getPageNumber()<navigationConfig.getTotalPages()){
	out1.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
	out1.print(navigationConfig.getId());
	out1.write("', '");
	out1.print( navigationConfig.getNextPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getPageNumber()+1);
	out1.write("')\"> </button> </td>\n<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
	out1.print( navigationConfig.getId());
	out1.write("', '");
	out1.print( navigationConfig.getLastPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print( navigationConfig.getTotalPages());
	out1.write("')\"> </button> </td>");
 }else{ 
	out1.write("\n<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>\n<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
	} 
	out1.write("</tr></table>\n");
					
		}

		out1.write('\n');

	}else if(navigType.equals("NOCOUNT")){

out1.write('\n');

        String Link1="";
        String Link2="";
        String Link3="";
        String Link4="";
		// NOCOUNT layout: the same index and link arithmetic as the no-count branch of NORMAL,
		// plus a page-length select passed to the NavigationOfNoCountTable template as ComboBox.
		com.adventnet.client.components.rangenavigator.web.NavigationConfig navigationConfig = viewModel.getNavigationConfig();
		long n = navigationConfig.getFromIndex();
        if(navigationConfig.getPageNumber()==1) {
			    if((navigationConfig.getToIndex()) >= navigationConfig.getPageNumber()){
            n = navigationConfig.getFromIndex();
        }
        else{
			n=0;
			}
		}
        String NoCountNavigHtml="";
        int ToIndex = (int) navigationConfig.getToIndex();
        int pageNo = navigationConfig.getPageNumber()-1;
        if(navigationConfig.getPageNumber()!=1){
            if(navigationConfig.getPageLength() < tablemodel.getRowCount())
			
                ToIndex = (int)navigationConfig.getToIndex()-1;
    
        }

           boolean showNext = false;
            if(navigationConfig.getPageLength()< navigationConfig.getActualPageLength()){
                showNext = true;
            }
			
			Link1 = "<a href=\"javascript:showRange('" +viewId + "','" + navigationConfig.getPreviousPageIndex() + "','"+ pageNo + "')\">";
            if (navigationConfig.getPageNumber() == 1) 
                Link1 = Link1 +  "</a>";
 		    else 
			    Link2 = "</a>";
				
			if(navigationConfig.getPageLength() < tablemodel.getRowCount()){
			Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
			Link3 = "<a href=\"javascript:showRange('" +viewId + "','" + sum + "')\">";
			Link4 ="</a>";
		    }
			java.util.List rangeList = navigationConfig.getRangeList();
		
			// The ComboBox string starts with an opening form and select. The options and the
			// closing select are added only when a range list exists.
			String ComboBox = "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('" + viewId + "', this.value)\">";
			if(rangeList != null) {
				int size= rangeList.size();
			ComboBox = ComboBox + rangeList;

			for(int i=0;i<size;i++){
		    int oldRowCount = 0;

            if (i > 0) {
                oldRowCount = (Integer) rangeList.get(i-1);
            }

            int newRowCount = (Integer) rangeList.get(i);

            // The first branch matches when the previous entry is at least rowCount times the
            // entry's position. For example, with 10 model rows and list 10,25,50, entries 25
            // (10>=10) and 50 (25>=20) take it. That branch emits the same option as the last one
            // but never adds selected, even when the entry equals the page length.
            if  (((oldRowCount != 0) && (oldRowCount >= (tablemodel.getRowCount() * i)))){
                ComboBox = ComboBox + "<option value='" + newRowCount + "'><font color='#000000'>" + newRowCount + "</font></option>";
            } else if (newRowCount == navigationConfig.getPageLength()) {
				ComboBox = ComboBox +	"<option selected " +" value='" + newRowCount + "'>" + newRowCount+"</option>";		       
			} else {
				ComboBox = ComboBox +	"<option value='" + newRowCount + "'>" +"<font color='#000000'>"+ newRowCount + "</font></option>";
			}	
		   }
		ComboBox = ComboBox + "</select>";
		}
		
 		    NoCountNavigHtml = com.adventnet.client.tpl.TemplateAPI.givehtml("NavigationOfNoCountTable", null, new Object[][] {	{ "FromIndex", n},
																	{ "ToIndex", ToIndex},
																	{ "Link1", Link1},
																	{ "Link2", Link2},
																	{ "Link3", Link3},
																	{ "Link4", Link4},
                                                                	{ "ComboBox", ComboBox},
																	{ "themeDir", tpldir}
                                                                    
	});
	
                out1.print( NoCountNavigHtml );
             


	
	out1.write('\n');

	} else if(navigType.equals("SCROLL")) {

		// SCROLL writes only a status bar inside a viewId_statusbar div. Its tableStatus,
		// ajaxUpdateStatus, fetchedRows and totalRows ids are filled in by client script during
		// updates, as the HTML comment it writes explains.
		out1.write("<!--$Id$-->\n<div id=\"");
	out1.print( vc.getUniqueId() );
	out1.write("_statusbar\">");
out1.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
out1.write("</div>");

	} 
	out1.write("</div>\n");
					
		}
	}
	
		out1.write('\n');
	
			// The layout checks come before the table so the outer wrappers are open when the rows
			// are written.
			com.adventnet.client.components.rangenavigator.web.NavigationConfig navigateConfig = viewModel.getNavigationConfig();
			String nType = "";
			if (navigateConfig != null) {
				nType = navigateConfig.getNavigationType();
				 if ("SLIDEBAR".equals(nType) && isScrollEnabled) {
					    // SLIDEBAR together with scrolling is refused. The exception is caught by
					    // the Throwable handler at the end, which clears the buffer and calls
					    // handlePageException.
					    throw new java.lang.Exception("Navigation cannot be 'SlideBar' for Sliding div Table");
				}
				// With SLIDEBAR and more than one page, the table goes into the first cell of an
				// outer table. The slider code after the rows closes that cell and adds the slider
				// column under the same condition.
				if ("SLIDEBAR".equals(nType) && navigateConfig.getTotalPages() > 1) {
					out1.print("\n<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");
				}	
			}
			if(isScrollEnabled){

		out1.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'><tr><td width=100%>");

			 }	
	
		// An AJAX replacement request, with ajaxReplace=true, gets the id viewId_AJAXTABLE so it
		// does not clash with the viewId_TABLE element already on the page.
		String tableId=viewId+"_TABLE";
		if("true".equals(request.getParameter("ajaxReplace")))	{
			tableId = viewId + "_AJAXTABLE";
		}

		out1.write("\n<table id=\"");
	out1.print( tableId );
	out1.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>");

	
	// The handler is set up with the model's TEMPLATEFILE feature and the shared transformer
	// context before the loop. renderRow is then called with that same context on every body pass.
	com.adventnet.client.components.table.web.TableTemplateHandler tth=new com.adventnet.client.components.table.web.TableTemplateHandler();

	String tplFile =( String )vc.getModel().getFeatureValue("TEMPLATEFILE");
	tth.initialize(tplFile,transformerContext);

	// DISPLAYTYPE must be non-null because equals is called on it. Vertical wraps all rendered
	// rows in one tr. Horizontal gives each row its own tr carrying its row index. Any other value
	// writes the rendered rows with no tr of their own.
	String displayType=(String)viewModel.getTableViewConfigRow().get("DISPLAYTYPE");
	if(displayType.equals("Vertical")){
	
		out1.write("<tr>");

	}

	out1.write('\n');

	// Handler taken from the pool. Page context, parent, view context and the JavaScript-row flag
	// must all be set before doStartTag.
	com.adventnet.client.components.table.web.RowTag _jspx_th_components_Row_3 = (com.adventnet.client.components.table.web.RowTag) componentsRowTagPool.get(com.adventnet.client.components.table.web.RowTag.class);
	_jspx_th_components_Row_3.setPageContext(_jspx_page_context);
	_jspx_th_components_Row_3.setParent(null);
	_jspx_th_components_Row_3.setViewContext(vc);
	_jspx_th_components_Row_3.setJavaScriptRow(true);
	int _jspx_eval_components_Row_3 = _jspx_th_components_Row_3.doStartTag();
	// BodyTag protocol: SKIP_BODY renders no rows, EVAL_BODY_INCLUDE writes straight to the page,
	// and any other value pushes a BodyContent as out1 and calls doInitBody before the first pass.
	if (_jspx_eval_components_Row_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
		if (_jspx_eval_components_Row_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
			out1 = _jspx_page_context.pushBody();
			_jspx_th_components_Row_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out1);
			_jspx_th_components_Row_3.doInitBody();
		}
		// Each pass writes one row, then asks doAfterBody. EVAL_BODY_AGAIN repeats the pass and
		// anything else ends the loop, so the tag decides how many rows are written.
		do {
			if(displayType.equals("Horizontal")){
		
		out1.write("\n<tr rowidx=\"");
	out1.print(transformerContext.getRowIndex());
	out1.write('"');
	out1.write('>');

		}

		// The row's rowidx comes from transformerContext.getRowIndex, which the tag and handler
		// share, so the index and the rendered cells describe the same row.
		out1.println(tth.renderRow(transformerContext));
		if(displayType.equals("Horizontal")){
		
		out1.write("</tr>\n");

		}

			int evalDoAfterBody = _jspx_th_components_Row_3.doAfterBody();
			if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
				break;
		} while (true);
		// The pushed body is popped only when one was pushed, so out1 points back to the enclosing
		// writer after the loop.
		if (_jspx_eval_components_Row_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
			out1 = _jspx_page_context.popBody();
		}
	}
	// On SKIP_PAGE the handler still goes back to the pool before returning. The finally block
	// still releases the page context, but nothing after the table is written.
	if (_jspx_th_components_Row_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
		componentsRowTagPool.reuse(_jspx_th_components_Row_3);
		return;
	}
	componentsRowTagPool.reuse(_jspx_th_components_Row_3);
	out1.write('\n');

	if(displayType.equals("Vertical")){

		out1.write("</tr>\n");

		}

		out1.write('\n');
		out1.write("</table>\n");
	
		out1.write("<!--$Id$-->\n");

	// Slider section after the table. It draws only when the type is SLIDEBAR and there is more
	// than one page, which matches the condition that opened the outer table.
	com.adventnet.client.components.rangenavigator.web.NavigationConfig navigConfig = viewModel.getNavigationConfig();
	if(navigConfig!=null){
			String naType=navigConfig.getNavigationType();
			boolean isFirstPage = false;
			boolean isLastPage = false;
			// isFirstPage holds for page numbers of 1 or less, and isLastPage for any page at or
			// beyond totalPages. They decide whether the up and down buttons are wrapped in links.
			if(navigConfig.getPageNumber()<=1){
				isFirstPage = true;
			}
			if(navigConfig.getPageNumber() >= navigConfig.getTotalPages()){
				isLastPage = true;
			}
			// Starting position passed to the slider. For page 2 of 5 it is (2-1)/5 = 0.2 and for
			// page 1 it is 0.0. Any page at or past the last one gets 1.0.
			double slidervalue;
			if(navigConfig.getPageNumber() >= navigConfig.getTotalPages()){
				slidervalue=1.0;
			}
			else{
				slidervalue=(double)(navigConfig.getPageNumber()-1) / (double)(navigConfig.getTotalPages());
			}
			if( (naType!=null) && (naType.equals("SLIDEBAR")) && (navigConfig.getTotalPages() > 1) ){
	

		out1.write(" </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\"> <table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">");
 
		// On the first page the up button is written without an enclosing anchor, so clicking it
		// does nothing. The closing anchor below uses the same test, so the tags pair up.
		if(!isFirstPage){ 
	
		out1.write("\n<a href=# onclick=\"showRange('");
	out1.print(viewId);
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigConfig.getPreviousPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigConfig.getPageNumber()-1);
	out1.write("')\">\n");
 } 
	out1.write("\n<input type=\"button\" class=\"upwardButton\">\n");
 if(!isFirstPage){ 	
	out1.write("\n</a>\n");
 }
	out1.write(" </td></tr>\n<tr><td height=\"100%\"><div class=\"slidertrack\" id=\"");
	out1.print(viewId);
	out1.write("_track\" DivId=\"track\" style=\"height: 100%; width: 22px;\"><div class=\"sliderhandle\" id=\"");
	out1.print(viewId);
	out1.write("_handle\" style=\"display: none;width: 20px; height: 15%; cursor: move; top: 30px; position: relative;\" OnMouseUp=\"divhide('");
	out1.print(viewId);
	out1.write("')\" OnMouseDown=\"divPositioning(event,'");
	out1.print(viewId);
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigConfig.getPageNumber());
	out1.write("')\"></div> <div  class=\"tablediv\" id=\"");
	out1.print(viewId);
	out1.write("_page_div\" style=\"display: none; z-index: 1000; position: absolute ;left: 1200px; top: 0px\"></div></div>\n<script>document.getElementById(\"");
	out1.print(viewId);
	// Handle height in the browser. When 150/totalPages is below 10, that is more than 15 pages,
	// it is fixed at 10%; otherwise it is 100/totalPages percent. For example, 4 pages give 25%
	// and 20 pages give 10%.
	out1.write("_handle\").style.display=\"block\";\nvar heightOfHandle;\nif(150/(");
	out1.print(navigConfig.getTotalPages());
	out1.write(")< 10){\nheightOfHandle=10+\"%\";\n}\nelse{\nheightOfHandle=(100/(");
	out1.print(navigConfig.getTotalPages());
	out1.write("))+\"%\";\n}\ndocument.getElementById(\"");
	out1.print(viewId);
	out1.write("_handle\").style.height=heightOfHandle;</script>\n");
	String contextPath = request.getContextPath();
	out1.print(" </td></tr>\n<tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">");
	 // The down button links to the next page only before the last page, and its closing anchor is
	 // guarded the same way.
	 if(!isLastPage){ 
	out1.write("\n<a href=# onclick=\"showRange('");
	out1.print(viewId);
	out1.write("', '");
	out1.print(navigConfig.getNextPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigConfig.getPageNumber()+1);
	out1.write("')\">\n");
	} 
	out1.write("\n<input height=\"100%\" type=\"button\" class=\"downButton\">\n");
	 if(!isLastPage){ 
	out1.write("\n</a>\n");
	} 
	// slider.js is included once per window, using a window flag as a guard. divPositioning shows
	// a "page: n" box 80px left of the cursor and divhide hides it. initailiseSlider builds a
	// vertical slider on the viewId_handle and viewId_track elements and is queued with
	// addToOnLoadScripts so the elements exist first.
	out1.write(" </td></tr></table> </td></tr></table>\n<script>if(window[\"slider.js\"] == null)\n{\nincludeJS(CONTEXT_PATH + \"/framework/javascript/slider.js\");\nwindow[\"slider.js\"] = true;\n}\nfunction divPositioning(event,uniqueId,pageno){\nvar xpos=event.clientX;\nvar ypos=event.clientY;\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.innerHTML=\"page: \"+(pageno)+\"\";\nel.style.left=(xpos-80)+\"px\";\nel.style.top=(ypos)+\"px\";\nel.style.display=\"block\";\n}\nfunction divhide(uniqueId)\n{\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.style.display=\"none\";\n}\nfunction initailiseSlider()\n{\nvar slider = new Control.Slider('");
	out1.print(viewId);
	out1.write("_handle','");
	out1.print(viewId);
	out1.write("_track', {axis:'vertical', minimum: 1, maximum:5 , alignX: -28, alignY: 0, disabled: false,onChange:function(v){navigationSliderOnChange(v,'");
	out1.print(viewId);
	out1.write('\'');
	out1.write(',');
	out1.print(navigConfig.getTotalPages());
	out1.write(");},onSlide:function(v){navigationSliderOnSlide(v,'");
	out1.print(viewId);
	out1.write('\'');
	out1.write(',');
	out1.print(navigConfig.getTotalPages());
	out1.write(");},sliderValue:");
	out1.print(slidervalue);
	out1.write("});\n}\naddToOnLoadScripts(\"initailiseSlider()\",window);</script>\n");
	
			}
			}

		// Written after every table, with rows or not. The deferred script reselects stacked rows
		// only when the page has set window RowSelection to true.
		out1.write("\n<script defer>if(window[\"RowSelection\"]==true)\n{\nselectRowsInStack(\"");
	out1.print(vc.getUniqueId());
	out1.write("\");\n}</script>");
	
// The empty-table message is shown only when the model is a TableNavigatorModel with no rows; any
// other model never shows it.
int rowCount = tablemodel.getRowCount();
if((tablemodel instanceof com.adventnet.idioms.tablenavigator.TableNavigatorModel) && (rowCount <= 0)){

	out1.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");

	
	String titleText = "";
	String messageText = "";
	String iconUrl = "";
	String menu_id = "";
	StringBuffer message_text = new StringBuffer();
	Row empty_message_row = null;		
	Object empty_message_id = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
	// A message row from the filter model, used only when a filter is selected, takes precedence.
	// The view's EMPTY_MESSAGE_ID row and menu are used only when no filter row was found.
	FilterModel filterModel = (FilterModel) vc.getTransientState("FILTERMODEL");
	if(filterModel != null && filterModel.getSelectedFilter() != null){
		empty_message_row = filterModel.getEmptyTableMessageRow();
		menu_id = filterModel.getMenuNameForEmptyTableMessage();
		}
	if(empty_message_id != null && empty_message_row == null){
		empty_message_row = viewModel.getEmptyTableMessageRow();	
		menu_id = viewModel.getMenuNameForEmptyTableMessage();
	}
	// When the view has a SEARCH_COLUMN state parameter, a plain "No Rows found" row replaces any
	// configured message.
	if(vc.getStateParameter("SEARCH_COLUMN") !=null){
		
	out1.write("\n<tr class=\"emptyRowMsg\"><td>");
	out1.print(com.adventnet.i18n.I18N.getMsg("No Rows found"));
	out1.write(" </td></tr></table> ");

	}
	else if(empty_message_row != null){
		// A missing MESSAGE_TEXT or TITLE_TEXT stays null, and the title cell is then left out. A
		// null message gives an empty message span, because the matcher then scans "".
		messageText = ((String)empty_message_row.get("MESSAGE_TEXT") != null) ? com.adventnet.i18n.I18N.getMsg(((String)empty_message_row.get("MESSAGE_TEXT"))) : null;
		titleText = ((String)empty_message_row.get("TITLE_TEXT") != null) ? com.adventnet.i18n.I18N.getMsg(((String)empty_message_row.get("TITLE_TEXT"))) : null;
		iconUrl = (String)empty_message_row.get("ICON_URL");
		// Setting the attribute to a null menu_id has the same effect as removing it under the
		// servlet rules. The menu code below uses this attribute to pick the menu id.
		request.setAttribute(viewId + "/menu_id",menu_id);
	    // The reluctant .*? makes each {name} a separate match. "{a} and {b}" yields two
	    // placeholders, not one running from the first brace to the last.
	    java.util.regex.Pattern regex = java.util.regex.Pattern.compile("\\{.*?\\}");
        java.util.regex.Matcher m = regex.matcher(messageText != null ? messageText : "");
		// replace each {name} placeholder with the state parameter of that name, or the bare name
		while (m.find())
			{
                String match_pattern = m.group();
				String prop_name = match_pattern.substring(1,match_pattern.length()-1);
				String prop_value = (String)vc.getStateParameter(prop_name);
				if(prop_value != null){
					// State values go through escapeHtml and then quoteReplacement. The first
					// stops <, & and quotes from becoming markup. The second stops $ and \ from
					// being read as group references by appendReplacement. For example "a<b$1" is
					// written as "a&lt;b$1".
					m.appendReplacement(message_text, java.util.regex.Matcher.quoteReplacement(escapeHtml(prop_value)));
				}
				else{
					m.appendReplacement(message_text, java.util.regex.Matcher.quoteReplacement(prop_name));
				}
			}
		// appendTail copies the text after the last placeholder, so a message with no braces is
		// copied whole.
		m.appendTail(message_text);
		out1.write("\n<tr >");
// The icon cell spans three rows so it sits beside the title, the message and the optional menu
// row.
if(iconUrl != null){
	
		out1.write("\n<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
	out1.print(iconUrl);
	out1.write("\"></span></td> ");

	}
	if(titleText != null){
	
		out1.write("\n<td class=\"emptyRowMsg\" ><span class=\"title\">");
	out1.print(titleText);
	out1.write("</span></td> ");
}
		
		out1.write("</tr>\n<tr ><td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
	out1.print(message_text);
	out1.write("</span></td></tr> ");
// The menu row is written only when a menu name was found, from the filter model or the view
// model.
if(menu_id != null){
	out1.write("<tr><td class=\"emptyRowMsg\">");

	if( (request.getAttribute(viewId + "/menu_id") != null) || (vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID") != null) ){
		String id = null;
		Boolean rendererMenu = null;
		DataObject menuObj = null;
		String displayStyle = "null";
		String templatename = "null";
		// An id from the request attribute, set from the message's menu name, forces rendererMenu
		// to true. Otherwise the view's MENUID is used, and rendererMenu comes from the RENDERMENU
		// column of ACTableViewConfig.
		if(request.getAttribute(viewId + "/menu_id") != null){
			id = (String)request.getAttribute(viewId + "/menu_id");
			rendererMenu = true;
		}else{
			id = (String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID");
		}
		if(id != null){
			menuObj = com.adventnet.client.action.web.MenuVariablesGenerator.getCompleteMenuData(id);
			if(rendererMenu == null){
				rendererMenu = (Boolean)vc.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig","RENDERMENU");
			}
			// displayStyle and templatename keep the literal string "null" when those Menu values
			// are absent, so none of the style checks below match and no menu is drawn.
			if( (menuObj.getFirstValue("Menu",8)) != null){
				displayStyle = (String)menuObj.getFirstValue("Menu",8);			
			}
			if( (menuObj.getFirstValue("Menu",9)) != null){
				templatename = (String)menuObj.getFirstValue("Menu",9);			
			}
		}	
		
		// The NORMAL style is drawn only when rendererMenu is true. DROPDOWN and TEMPLATEDROPDOWN
		// below check only the style string.
		if( (id !=null) && (rendererMenu != null)&& (rendererMenu == true) && ("NORMAL".equals(displayStyle)) ) {
		
		out1.write("\n<table class='tableMenu'><tr><td>");
	// Each simple tag is created fresh and goes through postConstruct, context and attribute
	// setup, doTag, then preDestroy, so none are pooled.
	ShowMenu_tag showMenu_tag = new ShowMenu_tag();
 	org.apache.jasper.runtime.AnnotationHelper.postConstruct(jspAnnotationProcessor, showMenu_tag);
	showMenu_tag.setJspContext(_jspx_page_context);
	showMenu_tag.setMenuId(id);
	showMenu_tag.setUniqueId(viewId);
	showMenu_tag.setType("button");
	showMenu_tag.setMenuButtonItem("true");
	showMenu_tag.doTag();
	org.apache.jasper.runtime.AnnotationHelper.preDestroy(jspAnnotationProcessor, showMenu_tag);

		out1.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
		}
	else if(displayStyle.equals("DROPDOWN")){
		
		out1.write('\n');
		ShowMenuAsDropDown_tag showMenuAsDropDown_tag = new ShowMenuAsDropDown_tag();
 		org.apache.jasper.runtime.AnnotationHelper.postConstruct(jspAnnotationProcessor, showMenuAsDropDown_tag);
		showMenuAsDropDown_tag.setJspContext(_jspx_page_context);
		showMenuAsDropDown_tag.setMenuId(id);
		showMenuAsDropDown_tag.setUniqueId(viewId);
		showMenuAsDropDown_tag.doTag();
		org.apache.jasper.runtime.AnnotationHelper.preDestroy(jspAnnotationProcessor, showMenuAsDropDown_tag);
		out1.write('\n');
		}
	
	else if(displayStyle.equals("TEMPLATEDROPDOWN")){
		
		out1.write('\n');
		ShowDropDownTemplateMenu_tag showDropDownTemplateMenu_tag = new ShowDropDownTemplateMenu_tag();
 		org.apache.jasper.runtime.AnnotationHelper.postConstruct(jspAnnotationProcessor, showDropDownTemplateMenu_tag);
		showDropDownTemplateMenu_tag.setJspContext(_jspx_page_context);
		showDropDownTemplateMenu_tag.setMenuId(id);
		showDropDownTemplateMenu_tag.setMenuTemplate(templatename);
		showDropDownTemplateMenu_tag.setUniqueId(viewId);
		showDropDownTemplateMenu_tag.doTag();
		org.apache.jasper.runtime.AnnotationHelper.preDestroy(jspAnnotationProcessor, showDropDownTemplateMenu_tag);
		out1.write('\n');
		}
	
		}

		out1.write('\n');
out1.write("</td></tr> ");
}
	out1.write("</table>\n");
				
	}
	else{
	// Fallback for an empty navigator model with no search and no message row.
	// EMPTY_TABLE_MESSAGE, or "No data available" when it is unset, is passed through I18N.getMsg
	// and closes the table.
	String NoRowMsg = (String)viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
	if(NoRowMsg == null ){
		NoRowMsg = "No data available";
	}
	
		out1.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
	out1.print(com.adventnet.i18n.I18N.getMsg(NoRowMsg));
	out1.write("</span></td></tr></table> ");

	} 
	// Runs only inside the empty-table branch, after the message is written, using the shared
	// transformer context.
	if(rowtrans!=null){
		rowtrans.canSelectRow(transformerContext);
	}
}
	
		out1.write('\n');
		out1.write("<!-- $Id$ -->\n");

	// Second navigation pass, below the table. The first pass has already set NVPOS, so this pass
	// counts as BOTTOM.
	if(viewModel.getNavigationConfig() != null){
		com.adventnet.client.components.rangenavigator.web.NavigationConfig navConfig=viewModel.getNavigationConfig();
		String orientation = navConfig.getOrientation();
		String navigType = navConfig.getNavigationType();
	
		// NVPOS is no longer null here unless the first pass was skipped because there was no
		// navigation config, and then this block is skipped too. So curPos stays BOTTOM in
		// practice.
		String curPos = "BOTTOM";
		if(vc.getTransientState("NVPOS")==null){
			vc.setTransientState("NVPOS","TOPGEN");
			curPos = "TOP";
		}

		if( curPos.equals( orientation ) || "BOTH".equals( orientation ) ) {
            out1.write("\n");
            out1.write("<div id=\"");
            out1.print(viewId);
            out1.write("_Navig\">");
            if(navigType.equals("NORMAL")){
			com.adventnet.client.components.rangenavigator.web.NavigationConfig navigationConfig=viewModel.getNavigationConfig();
			if(navigationConfig!=null){
			out1.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
			 
// Same nocount switch as the upper bar. The template output and the index arithmetic are
// recomputed from the same config, so both bars show the same numbers.
if(com.adventnet.client.components.rangenavigator.web.NavigationConfig.getNocount(vc).equals("true")){
		 
out1.write("\n<!-- This is for nocount -->\n");
        String Link1="";
        String Link2="";
        String Link3="";
        String Link4="";
		long n = navigationConfig.getFromIndex();
        if(navigationConfig.getPageNumber()==1) {
			    if((navigationConfig.getToIndex()) >= navigationConfig.getPageNumber()){
            n = navigationConfig.getFromIndex();
        }
        else{
			n=0;
			}
		}
        String NoCountNavigHtml="";
        int ToIndex = (int) navigationConfig.getToIndex();
        int pageNo = navigationConfig.getPageNumber()-1;
        if(navigationConfig.getPageNumber()!=1){
            if(navigationConfig.getPageLength() < tablemodel.getRowCount())
			
                ToIndex = (int)navigationConfig.getToIndex()-1;
    
        }

           boolean showNext = false;
            if(navigationConfig.getPageLength()< navigationConfig.getActualPageLength()){
                showNext = true;
            }
			
			Link1 = "<a href=\"javascript:showRange('" +viewId + "','" + navigationConfig.getPreviousPageIndex() + "','"+ pageNo + "')\">";
            if (navigationConfig.getPageNumber() == 1) 
                Link1 = Link1 +  "</a>";
 		    else 
			    Link2 = "</a>";
				
			if(navigationConfig.getPageLength() < tablemodel.getRowCount()){
			Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
			Link3 = "<a href=\"javascript:showRange('" +viewId + "','" + sum + "')\">";
			Link4 ="</a>";
		    }
			
 		    NoCountNavigHtml = com.adventnet.client.tpl.TemplateAPI.givehtml("NavigationOfNoCountTable2", null, new Object[][] {	{ "FromIndex", n},
																	{ "ToIndex", ToIndex},
																	{ "Link1", Link1},
																	{ "Link2", Link2},
																	{ "Link3", Link3},
																	{ "Link4", Link4},
																	{ "themeDir", tpldir}
                                                                    
	});
		out1.print(NoCountNavigHtml);
		
out1.write("\n<!--upto this-->\n");
			}
			else{
		out1.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Showing"));
	out1.write(' ');
	out1.write(':');
	out1.write(' ');
	out1.print(navigationConfig.getFromIndex());
	out1.write("&nbsp;");
	out1.print(com.adventnet.i18n.I18N.getMsg("to"));
	out1.write("&nbsp;");
	out1.print(navigationConfig.getToIndex());
	out1.write("&nbsp;");
	out1.print(com.adventnet.i18n.I18N.getMsg("of"));
	out1.write("&nbsp;");
	out1.print(navigationConfig.getTotalRecords());
	out1.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
 if ( navigationConfig.getPageNumber() > 1) { 
if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
} 

		out1.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getFirstPageIndex());
	out1.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
	out1.write(" <a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getPreviousPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getPageNumber()-1);
	out1.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
	} 
	if(navigationConfig.getPageNumber()>0){
	out1.print(com.adventnet.i18n.I18N.getMsg("Page"));
	out1.write(' ');
	out1.write(':');
	out1.write('\n');
	// Page links for the lower bar. For example, with pageLength 10, page 4 links to start index
	// 31.
	for(int i=navigationConfig.getStartLinkIndex(); i<=navigationConfig.getEndLinkIndex();i++){
		if(navigationConfig.getPageNumber()==i){
		out1.write("<span>[");
	out1.print(i);
	out1.write("]</span>");
	}else{
if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
} 

		out1.write("\n<a href=\"javascript:showRange('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getPageLength()*(i-1)+1);
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(i);
	out1.write("')\">");
	out1.print(i);
	out1.write("</a>\t\t\t\t\t\t\t\t\n");
}} }
 if ( navigationConfig.getPageNumber() < navigationConfig.getTotalPages() ) { 

	if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
} 

		out1.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(navigationConfig.getNextPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getPageNumber()+1);
	out1.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
	out1.write(" <a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(navigationConfig.getLastPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getTotalPages());
	out1.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 } 
	out1.write(" </td>\n");
		
		}
		
if(com.adventnet.client.components.rangenavigator.web.NavigationConfig.getNocount(vc).equals("true")){				
			java.util.List nr_rangeList = navigationConfig.getRangeList();
		
			if (nr_rangeList != null) {	
			int size = nr_rangeList.size();
		
		out1.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
	out1.print(com.adventnet.i18n.I18N.getMsg("View per page"));
	out1.write(' ');
	out1.write(':');
	out1.write('\n');

			int oldNewRowCount = 0;
			
			for (int i = 0; i < size; i++) {
			
	        if (i > 0) {
            oldNewRowCount = (Integer) nr_rangeList.get(i-1);
    
			}	
			int newRowCount = (Integer) nr_rangeList.get(i);
			long totalRecords = navigationConfig.getTotalRecords();				 
			// Reached only in no-count mode. From the second entry on, entries become plain text
			// when the model has no rows.
			if ((oldNewRowCount != 0) && (((tablemodel.getRowCount() + navigationConfig.getPageLength()) <= navigationConfig.getPageLength()))){
		
out1.write("\n<font color=\"#000000\">");
	out1.print(newRowCount);
	out1.write("</font>\t\n");

			
	}
            else if (newRowCount == navigationConfig.getPageLength()) {
	
		out1.write("<span>[");
	out1.print(newRowCount);
	out1.write("]</span>");
	
	} else {
	
if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
} 

	
		out1.write("\n<a href=\"javascript:showRangeForLength('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(newRowCount);
	out1.write("')\">");
	out1.print(newRowCount);
	out1.write("</a>\n");
	
		} 
	
		}
	
		out1.write(" </td>\n");
	
		}
	}
	
else{			
			java.util.List rangeList = navigationConfig.getRangeList();
			
			if (rangeList != null) {
				int size = rangeList.size();
		
		out1.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
	out1.print(com.adventnet.i18n.I18N.getMsg("View per page"));
	out1.write(' ');
	out1.write(':');
	out1.write('\n');

				int aNr_oldRowCount = 0;
	for (int i = 0; i < size; i++) {
		
            if (i > 0) {
                aNr_oldRowCount = (Integer) rangeList.get(i-1);
        
			 }
	int  b_newRowCount = (Integer) rangeList.get(i);
 	long     totalRecords = navigationConfig.getTotalRecords();				 
            // With 30 records, an entry whose predecessor is 50 becomes plain text, because the
            // predecessor alone already covers every record.
            if ((aNr_oldRowCount != 0) && (aNr_oldRowCount >= totalRecords)) {
		
out1.write("\n<font color=\"#000000\">");
	out1.print(b_newRowCount);
	out1.write("</font>\t\n");

           
        }else if (b_newRowCount == navigationConfig.getPageLength()) {
	
		out1.write("<span>[");
	out1.print(b_newRowCount);
	out1.write("]</span>");
	
	} else {if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
} 

		out1.write("\n<a href=\"javascript:showRangeForLength('");
	out1.print(vc.getUniqueId());
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(b_newRowCount);
	out1.write("')\">");
	out1.print(b_newRowCount);
	out1.write("</a>\n");
	}} 

		out1.write(" </td>\n");
	}	}	out1.write("</tr></table>\n");
	}

		out1.write('\n');
	} else if(navigType.equals("SELECT")){
		com.adventnet.client.components.rangenavigator.web.NavigationConfig nc = viewModel.getNavigationConfig();
		// SELECT in the lower bar. Its select has the same name, pageLength, as the upper one, so
		// both can appear on the page when the orientation is BOTH.
		if(nc!=null) {
		 
out1.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Showing"));
	out1.write(' ');
	out1.write(':');
	out1.write(' ');
	out1.print(nc.getFromIndex());
	out1.write(' ');
	out1.write('-');
	out1.write(' ');
	out1.print(nc.getToIndex());
	out1.write("&nbsp;");
	out1.print(com.adventnet.i18n.I18N.getMsg("of"));
	out1.write("&nbsp;");
	out1.print(nc.getTotalRecords());
	out1.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");
 if ( nc.getPageNumber() > 1) { 
 	if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
	} 

		out1.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(nc.getId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getFirstPageIndex());
	out1.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
	out1.write(" <a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(nc.getId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPreviousPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPageNumber()-1);
	out1.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 }else{ 
	out1.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
	} 
	if ( nc.getPageNumber() < nc.getTotalPages() ) { 
	if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){ 
} 

		out1.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(nc.getId());
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(nc.getNextPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPageNumber()+1);
	out1.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
	out1.write(" <a class=\"navigate_icon\" href=\"javascript:showRange('");
	out1.print(nc.getId());
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(nc.getLastPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getTotalPages());
	out1.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
	}else{ 
	out1.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
	} 
	out1.write(" | </td>\n");
	java.util.List nrc_rangeList = nc.getRangeList();
	if (nrc_rangeList != null) {
				int size = nrc_rangeList.size();
				String relocUrl = request.getContextPath() + "/" + viewId + ".cc?s:_FI=1&" + "s:_PL=";
		
		out1.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
	out1.print(com.adventnet.i18n.I18N.getMsg("Show"));
 	if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){ 
	} 

		// Changing this select also calls showRangeForLength with the view id, so both bars change
		// the same view's page length.
		out1.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
	out1.print(nc.getId());
	out1.write("', this.value)\">\n");
	int oldNewRowCount = 0;
			
			for (int i = 0; i < size; i++) {
	        if (i > 0) {
            	oldNewRowCount = (Integer) nrc_rangeList.get(i-1);
			}	
			int  newRowCount = (Integer) nrc_rangeList.get(i);
			long	totalRecords = nc.getTotalRecords();				 

		out1.write("\n<option value='");
	out1.print(newRowCount);
	out1.write('\'');
	out1.write('\n');
 if (newRowCount == nc.getPageLength()) { 
	out1.write("\nselected\n");
	} 
	out1.write('\n');
	out1.write('>');
	out1.write(' ');
	out1.print(newRowCount);
	out1.write("</option>\n");
	}	
			out1.write("\n</select> ");
	out1.print(com.adventnet.i18n.I18N.getMsg("Per Page"));
	out1.write(" </td>\n");
	}		
	 
 		
		out1.write("</tr></table>\n");
					
		}
	
		out1.write('\n');
	} else if(navigType.equals("BACKNEXT")){
		com.adventnet.client.components.rangenavigator.web.NavigationConfig nc = viewModel.getNavigationConfig();
		if(nc!=null) {
		 
out1.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
	out1.print(nc.getFromIndex());
	out1.write('-');
	out1.print(nc.getToIndex());
	out1.write("&nbsp;");
	out1.print(com.adventnet.i18n.I18N.getMsg("of"));
	out1.write("&nbsp;");
	out1.print(nc.getTotalRecords());
	out1.write("</span></td>\n<td nowrap align=\"right\"> ");
 // BACKNEXT for the lower bar; the links use viewId rather than nc.getId().
 if ( nc.getPageNumber() > 1) { 
 	if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
	} 

		out1.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
	out1.print(viewId);
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPreviousPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPageNumber()-1);
	out1.write("')\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Back"));
	out1.write("</a> |</span>\t\t \n");
	}else{ 
	out1.write("\n<span class=\"topnavilinks\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Back"));
	out1.write(" |</span> ");
	 } 
	if ( nc.getPageNumber() < nc.getTotalPages() ) { 
	if(com.adventnet.client.util.web.WebClientUtil.isRestful(request)){
	} 

		out1.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
	out1.print(viewId);
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(nc.getNextPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPageNumber()+1);
	out1.write("')\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Next"));
	out1.write("</a></span> ");
 }else{ 
	out1.write("\n<span class=\"topnavilinks\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Next"));
	out1.write("</span> ");
	} 
	out1.write("</span> </td></tr></table>\n");
					
		}
	
		out1.write('\n');
} else if(navigType.equals("SHOWBACKNEXT")){
com.adventnet.client.components.rangenavigator.web.NavigationConfig nc = viewModel.getNavigationConfig();
if(nc!=null) {
	 
// SHOWBACKNEXT for the lower bar, with the same mix of literal and localized labels as the upper
// one.
out1.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
	out1.print(nc.getFromIndex());
	out1.write(' ');
	out1.write('-');
	out1.write(' ');
	out1.print(nc.getToIndex());
	out1.write(" of ");
	out1.print(nc.getTotalRecords());
	out1.write("</td>\n<td class=\"botNavLinks\"> ");
 if ( nc.getPageNumber() > 1) { 

		out1.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
	out1.print(viewId);
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPreviousPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPageNumber()-1);
	out1.write("')\">Back</a> |</span>\n");
	}else{ 
	out1.write("\n<span class=\"topnavilinks\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Back"));
	out1.write(" |</span> ");
	 } 
	if ( nc.getPageNumber() < nc.getTotalPages() ) { 
	out1.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
	out1.print(viewId);
	out1.write('\'');
	out1.write(',');
	out1.write(' ');
	out1.write('\'');
	out1.print(nc.getNextPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(nc.getPageNumber()+1);
	out1.write("')\">Next</a></span> ");
 }else{ 
	out1.write("\n<span class=\"topnavilinks\">");
	out1.print(com.adventnet.i18n.I18N.getMsg("Next"));
	out1.write("</span> ");
	} 
	out1.write("</span> </td></tr></table>\n");
					
		}
	
		out1.write('\n');
	} else if(navigType.equals("SLIDEBAR")) {
 	}else if (navigType.equals("COMPACTSELECT")) {
	com.adventnet.client.components.rangenavigator.web.NavigationConfig navigationConfig = viewModel.getNavigationConfig();
		 
if(navigationConfig!=null){
	
out1.write("\n<table class=\"compactSelectNav\" cellspacing=\"1\"><tr><td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
	out1.print(navigationConfig.getFromIndex());
	out1.write(' ');
	out1.write('-');
	out1.write(' ');
	out1.print(navigationConfig.getToIndex());
	out1.write(" of ");
	out1.print(navigationConfig.getTotalRecords());
	out1.write("&nbsp;</td>");
// Enabled First and Previous buttons only past page 1; otherwise disabled buttons without
// handlers.
if(navigationConfig.getPageNumber()>1){	

		out1.write("\n<td> <button onClick=\"javascript:showRange('");
	out1.print(navigationConfig.getId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getFirstPageIndex());
	out1.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>\n<td> <button onClick=\"javascript:showRange('");
	out1.print(navigationConfig.getId());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getPreviousPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print( navigationConfig.getPageNumber()-1);
	out1.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
} else { 
	out1.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
}
			java.util.List comp_rangeList = navigationConfig.getRangeList();
			if (comp_rangeList != null) {
				int size = comp_rangeList.size();
out1.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
	out1.print(navigationConfig.getId());
	out1.write("', this.value)\"> ");
for(int rlIndex = 0;rlIndex<size;rlIndex++){
				int comp_b_newRowCount = (Integer) comp_rangeList.get(rlIndex);

            if (comp_b_newRowCount == navigationConfig.getPageLength()) {
	out1.write("<option value='");
	out1.print(comp_b_newRowCount);
	out1.write("' selected>");
	out1.print(comp_b_newRowCount);
	out1.write("</option>");
		} else {
		out1.write("<option value='");
	out1.print(comp_b_newRowCount);
	out1.write('\'');
	out1.write('>');
	out1.print(comp_b_newRowCount);
	out1.write("</option>");
		} 
	}
	out1.write("\n</select> </td>\n");
	}
// Enabled Next and Last buttons only before the last page, passing the next or last start index
// and the matching page number.
if(navigationConfig.getPageNumber()<navigationConfig.getTotalPages()){
	out1.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
	out1.print(navigationConfig.getId());
	out1.write("', '");
	out1.print( navigationConfig.getNextPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print(navigationConfig.getPageNumber()+1);
	out1.write("')\"> </button> </td>\n<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
	out1.print( navigationConfig.getId());
	out1.write("', '");
	out1.print( navigationConfig.getLastPageIndex());
	out1.write('\'');
	out1.write(',');
	out1.write('\'');
	out1.print( navigationConfig.getTotalPages());
	out1.write("')\"> </button> </td>");
 }else{ 
	out1.write("\n<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>\n<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
	} 
	out1.write("</tr></table>\n");
					
		}

		out1.write('\n');

	}else if(navigType.equals("NOCOUNT")){

out1.write('\n');

        String Link1="";
        String Link2="";
        String Link3="";
        String Link4="";
		com.adventnet.client.components.rangenavigator.web.NavigationConfig navigationConfig = viewModel.getNavigationConfig();
		// Start index for the lower NOCOUNT bar. It falls to 0 only on page 1 when toIndex is
		// below 1.
		long n = navigationConfig.getFromIndex();
        if(navigationConfig.getPageNumber()==1) {
			    if((navigationConfig.getToIndex()) >= navigationConfig.getPageNumber()){
            n = navigationConfig.getFromIndex();
        }
        else{
			n=0;
			}
		}
        String NoCountNavigHtml="";
        int ToIndex = (int) navigationConfig.getToIndex();
        int pageNo = navigationConfig.getPageNumber()-1;
        if(navigationConfig.getPageNumber()!=1){
            if(navigationConfig.getPageLength() < tablemodel.getRowCount())
			
                ToIndex = (int)navigationConfig.getToIndex()-1;
    
        }

           boolean showNext = false;
            if(navigationConfig.getPageLength()< navigationConfig.getActualPageLength()){
                showNext = true;
            }
			
			Link1 = "<a href=\"javascript:showRange('" +viewId + "','" + navigationConfig.getPreviousPageIndex() + "','"+ pageNo + "')\">";
            if (navigationConfig.getPageNumber() == 1) 
                Link1 = Link1 +  "</a>";
 		    else 
			    Link2 = "</a>";
				
			if(navigationConfig.getPageLength() < tablemodel.getRowCount()){
			Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
			Link3 = "<a href=\"javascript:showRange('" +viewId + "','" + sum + "')\">";
			Link4 ="</a>";
		    }
			java.util.List rangeList = navigationConfig.getRangeList();
		
			// ComboBox is rebuilt here, so it does not depend on the string made in the upper
			// pass.
			String ComboBox = "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('" + viewId + "', this.value)\">";
			if(rangeList != null) {
				int size= rangeList.size();
			ComboBox = ComboBox + rangeList;

			for(int i=0;i<size;i++){
		    int oldRowCount = 0;

            if (i > 0) {
                oldRowCount = (Integer) rangeList.get(i-1);
            }

            int newRowCount = (Integer) rangeList.get(i);

            // With 20 model rows and list 10,25,50, the second entry tests 10>=20 and fails, and
            // the third tests 25>=40 and fails, so both go on to the page-length check.
            if  (((oldRowCount != 0) && (oldRowCount >= (tablemodel.getRowCount() * i)))){
                ComboBox = ComboBox + "<option value='" + newRowCount + "'><font color='#000000'>" + newRowCount + "</font></option>";
            } else if (newRowCount == navigationConfig.getPageLength()) {
				ComboBox = ComboBox +	"<option selected " +" value='" + newRowCount + "'>" + newRowCount+"</option>";		       
			} else {
				ComboBox = ComboBox +	"<option value='" + newRowCount + "'>" +"<font color='#000000'>"+ newRowCount + "</font></option>";
			}	
		   }
		ComboBox = ComboBox + "</select>";
		}
		
 		    // The same NavigationOfNoCountTable template as above. When the range list is null,
 		    // ComboBox holds only the opening form and select.
 		    NoCountNavigHtml = com.adventnet.client.tpl.TemplateAPI.givehtml("NavigationOfNoCountTable", null, new Object[][] {	{ "FromIndex", n},
																	{ "ToIndex", ToIndex},
																	{ "Link1", Link1},
																	{ "Link2", Link2},
																	{ "Link3", Link3},
																	{ "Link4", Link4},
                                                                	{ "ComboBox", ComboBox},
																	{ "themeDir", tpldir}
                                                                    
	});
	
                out1.print( NoCountNavigHtml );
             


	
	out1.write('\n');

	} else if(navigType.equals("SCROLL")) {

		// Status bar for the lower SCROLL pass. It reuses the viewId_statusbar and tableStatus
		// ids, so with orientation BOTH two elements share each id.
		out1.write("<!--$Id$-->\n<div id=\"");
	out1.print( vc.getUniqueId() );
	out1.write("_statusbar\">");
out1.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
out1.write("</div>");

	} 
	// Closes the viewId_Navig div opened for this pass, whichever navigation type filled it.
	out1.write("</div>\n");
					
		}
	}
	
		out1.write('\n');
		out1.write('\n');
        } catch (Throwable t) {
            // SkipPageException is dropped with no further handling. Any other error, including
            // the SLIDEBAR rejection and parse failures, is handled below.
            if (!(t instanceof SkipPageException)){
                // Uses the page's own writer saved at the start, not out1, which may still point
                // at a pushed body when the error happened.
                out = _jspx_out;
                // Discards buffered but unsent output so the error handling starts clean. An
                // IOException from clearBuffer, which can occur once output has been flushed, is
                // ignored.
                if (out != null && out.getBufferSize() != 0)
                    try { out.clearBuffer(); } catch (java.io.IOException e) {}
                // The page context is null only when getPageContext itself failed, and then the
                // error is not passed on.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every exit, including the early return after SKIP_PAGE, so each request's
            // page context goes back to the factory.
            jspFactory.releasePageContext(_jspx_page_context);
        }
    }
}
