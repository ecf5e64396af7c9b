/*
 * Renders one filterable table view as HTML: a filter selector with custom-filter links, an
 * optional export block, a navigator, menus, header, advanced-search and spot-search rows, the
 * data rows and an empty-table message. Inputs come from request attributes such as VIEW_CTX,
 * THEME_DIR, ISEDIT and controllerViewName, and from the view context's TableViewModel. Pooled
 * ColumnTag, CellTag and RowTag handlers repeat their bodies, and on each pass the body reads the
 * current column or row from that model's TableTransformerContext and TableIterator. When
 * FillTable.tablehtmlmap has an entry for the view or its template view, GetModelGiveoutput
 * produces the table instead and the navigator follows it. Tag pools are created in _jspInit,
 * borrowed and returned in _jspService and released in _jspDestroy, and the page context taken at
 * the start of each request is released in its finally block.
 */
package org.apache.jsp.components.jsp.sqlfilter;
import java.util.ArrayList;
import java.util.List;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.filter.web.FilterModel;
import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.template.CellRenderer;
import com.adventnet.client.components.table.template.FillTable;
import com.adventnet.client.components.table.template.GetModelGiveoutput;
import com.adventnet.client.components.table.web.CellTag;
import com.adventnet.client.components.table.web.ColumnTag;
import com.adventnet.client.components.table.web.ColumnTransformer;
import com.adventnet.client.components.table.web.RowTag;
import com.adventnet.client.components.table.web.RowTransformer;
import com.adventnet.client.components.table.web.TableDatasetModel;
import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableUtil;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.web.SearchOperator;
import com.adventnet.client.properties.ClientProperties;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.ViewModel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.swing.table.TableModel;
import org.apache.jasper.runtime.AnnotationHelper;
import org.apache.jsp.tag.web.ShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.web.ShowMenuAsDropDown_tag;
import org.apache.jsp.tag.web.ShowMenu_tag;
import javax.servlet.DispatcherType;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jsp.tag.webShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.webShowMenuAsDropDown_tag;
import org.apache.jsp.tag.webShowMenu_tag;
import org.apache.tomcat.InstanceManager;

public final class SQLFilterTable_jsp extends org.apache.jasper.runtime.HttpJspBase
        {

    /**
     * Shared factory that _jspService uses to obtain and later release its PageContext, and that
     * _jspInit uses to reach the application's JSP context for the expression factory.
     */
    private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

    /**
     * Paths of the included fragments and tag files this page depends on. The static block fills
     * it once and getDependants hands it out, so every instance of the page shares the same list.
     */
    private static java.util.List _jspx_dependants;

    static {
        // The initial capacity of 28 equals the number of paths added below, 25 fragments plus 3
        // tag files, so the list never has to grow while it is filled.
        _jspx_dependants = new java.util.ArrayList(28);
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
        _jspx_dependants.add("/components/jsp/sqlfilter/SQLFilterCombo.jspf");
        _jspx_dependants.add("/components/jsp/table/DisplayMenu.jspf");
        _jspx_dependants.add("/components/jsp/table/IncludeFrmAndTblDec.jspf");
        _jspx_dependants.add("/components/jsp/table/DisplayTableHorizontally.jspf");
        _jspx_dependants.add("/components/jsp/table/DisplayTableHeaders.jspf");
        _jspx_dependants.add("/components/jsp/table/DisplayTableSearchCombo.jspf");
        _jspx_dependants.add("/components/jsp/table/DisplayTableSearchBox.jspf");
        _jspx_dependants.add("/components/jsp/table/DisplayTableCells.jspf");
        _jspx_dependants.add("/components/jsp/table/DisplayNoRowsMessage.jspf");
        _jspx_dependants.add("/components/jsp/table/CellRenderer.jspf");
        _jspx_dependants.add("/components/jsp/table/TableLoadingDiv.jspf");
        _jspx_dependants.add("/components/jsp/table/EndFrmAndTblDec.jspf");
        _jspx_dependants.add("/components/jsp/rangenavigator/SliderNavigation.jspf");
        _jspx_dependants.add("/components/jsp/table/SearchCheck.jspf");
        // The three tag files listed last back the ShowMenu_tag, ShowMenuAsDropDown_tag and
        // ShowDropDownTemplateMenu_tag classes that the service method creates directly whenever
        // it renders a view menu.
        _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
        _jspx_dependants.add("/WEB-INF/tags/ShowMenuAsDropDown.tag");
        _jspx_dependants.add("/WEB-INF/tags/ShowDropDownTemplateMenu.tag");
    }

    /**
     * Pool of ColumnTag handlers that receive a view context. The header row, the advanced-search
     * row, the spot-search row, the data rows and the template branch all borrow from it with
     * get(). Each handler must go back with reuse() on every path, including the early returns
     * taken when doEndTag answers SKIP_PAGE.
     */
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
    /**
     * Pool of CellTag handlers configured with setType("Header"). Every header cell,
     * advanced-search combo cell, spot-search cell and the template-branch header walk take their
     * cell handlers from here.
     */
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
    /**
     * Pool for the RowTag that drives the data-row loop. Every handler taken from it is given
     * setJavaScriptRow(true) before doStartTag.
     */
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
    /**
     * Pool of CellTag handlers that get a view context but no type. Only the data cells inside
     * each row use it, so these handlers are kept apart from the header-cell pool, whose handlers
     * also carry a type.
     */
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;
    /**
     * Pool of ColumnTag handlers that get neither a view context nor a parent. It is used only to
     * count the columns when short pages are padded with filler rows under SPANTOPAGELENGTH.
     */
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn;

    /**
     * Expression-language factory taken once in _jspInit from the application's JSP context.
     */
    private javax.el.ExpressionFactory _el_expressionfactory;
    /**
     * Annotation processor read from the servlet context. It is passed to
     * AnnotationHelper.postConstruct before, and to preDestroy after, each menu simple tag that
     * the service method creates with new.
     */
    private org.apache.AnnotationProcessor _jsp_annotationprocessor;

    /**
     * Returns the static list filled in the static initializer itself, so every caller sees the
     * same list object.
     */
    public Object getDependants() {
        return _jspx_dependants;
    }

    /**
     * Runs once before the first request. Each of the five tag pools is created from this
     * servlet's configuration, then the EL factory and the annotation processor are cached. All
     * five pools must be set here, because _jspService borrows from them with no null checks and
     * _jspDestroy releases each of them.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = org.apache.jasper.runtime.TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = org.apache.jasper.runtime.TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fcomponents_005fcolumn = org.apache.jasper.runtime.TagHandlerPool
                .getTagHandlerPool(getServletConfig());
        // The factory comes from the JSP application context of this servlet's ServletContext, so
        // one factory is shared by the whole web application.
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext())
                .getExpressionFactory();
        // The servlet-context attribute is looked up under the fully qualified class name of
        // AnnotationProcessor. If no such attribute exists the field stays null, and that null is
        // what AnnotationHelper receives for each menu tag.
        _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext()
                .getAttribute(org.apache.AnnotationProcessor.class.getName());
    }

    /**
     * Releases the pooled tag handlers when the page is taken out of service. Each pool created in
     * _jspInit has exactly one release here, so a pool added there needs a matching release in
     * this method.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.release();
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
        _005fjspx_005ftagPool_005fcomponents_005fcolumn.release();
    }



    // Renders the filter table page: filter selector, navigation, header and search rows,
    // data rows and the empty-table message.
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        // Every page-scoped object starts as null so the catch and finally blocks can tell how far
        // setup got. In particular _jspx_page_context stays null if getPageContext throws, and the
        // catch block then skips handlePageException.
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        // Keeps the writer obtained from the page context. out itself is reassigned whenever a
        // body tag pushes a BodyContent, so the catch block restores out from this copy before it
        // clears the response buffer.
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;

        try {
            // The content type with its UTF-8 charset is set before the page context and its
            // writer exist, because a servlet response's character encoding must be fixed before
            // its writer is obtained.
            response.setContentType("text/html; charset=UTF-8");
            // Arguments: no error page URL, a session is needed, an 8192-character buffer and
            // auto-flush on. Because output is buffered, text written before an exception can
            // still be thrown away in the catch block as long as the buffer has not been flushed
            // yet.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write("\n\n\n\n\n\n\n\n\n\n\n");
            // Precondition: the request must carry a ViewContext under VIEW_CTX. Without it the
            // next line throws a NullPointerException, which reaches handlePageException through
            // the catch block.
            ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
            String uniqueId = viewContext.getUniqueId();
            // THEME_DIR may be absent; its only use is as the themeDir value handed to the two
            // no-count navigation templates.
            String themeDir = (String) request.getAttribute("THEME_DIR");
            String referenceId = viewContext.getReferenceId();
            // A PERSONALIZE parameter of exactly TRUE or FALSE is copied into the session, where
            // it outlives this request. Any other value, or no parameter at all, leaves the
            // session attribute as it was. The comparison is case-sensitive, so true in lower case
            // is ignored.
            if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
                session.setAttribute("PERSONALIZE", "TRUE");
            }
            if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
                session.setAttribute("PERSONALIZE", "FALSE");
            }
            out.write("\n\t");

            // values from the view model and the table model
            TableViewModel viewModel = (TableViewModel) viewContext.getViewModel();
            TableModel tableModel = (TableModel) viewModel.getTableModel();
            TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
            TableIterator tableIter = viewModel.getTableIterator();
            // The transformer context receives the page context here, before any column, cell or
            // row tag below is started and before any rendered attributes are read from it.
            transformerContext.setPageContext(pageContext);

            // Will hold the rendered attributes of the current data cell. The data-cell loop
            // overwrites it with getRenderedAttributes before each use, so the map created here is
            // never read.
            HashMap props = new HashMap(15, 0.75f);
            // Running header-cell number used to build the ids uniqueId_h_0, uniqueId_h_1 and so
            // on. It is incremented once for every header cell written.
            int colCount = 0;
            // ISSCROLLENABLED is unboxed, so the table view configuration row must hold a non-null
            // Boolean there. When true, the header goes into its own table and the data rows into
            // a separate scrolling div.
            boolean isScrollEnabled = (Boolean) viewModel.getTableViewConfigRow().get("ISSCROLLENABLED");
            boolean isDynamicTable = false;
            // -1 means the request carried no initialFetchedRows attribute; any other value marks
            // the table as dynamic.
            int initialFetchedRows = -1;

            // The attribute must be a String holding a decimal integer. A non-numeric value throws
            // NumberFormatException, which the catch block handles. Example: "50" gives 50,
            // isDynamicTable becomes true, and the scroll div later calls startFetching(100, id,
            // '50') on scroll.
            if (request.getAttribute("initialFetchedRows") != null) {
                initialFetchedRows = Integer.parseInt((String) request.getAttribute("initialFetchedRows"));
            }
            if (initialFetchedRows != -1) {
                isDynamicTable = true;
            }

            // selected rows and whether they can be selected
            RowTransformer rowtrans = viewModel.getRowTransformer();
            if (rowtrans != null) {
                // The row-selection state stored in the view context under _RS is handed to the
                // row transformer before any row is rendered, so that canSelectRow in the data-row
                // loop can mark rows as selected. Views without a row transformer skip this step.
                rowtrans.setRowSelectionDetails((ArrayList) viewContext.getStateParameter("_RS"), transformerContext);
            }

            out.write("\n\n\n");
            // The script tag for Filter.js is written only when ClientProperties.useCompression is
            // false; with compression on, this page writes no reference to that script at all.
            if (!ClientProperties.useCompression) {
                out.write("\n<script src=\"");
                out.print(request.getContextPath());
                out.write("/components/javascript/Filter.js\"></script>\n");
            }
            out.write("\n\n");

            // html stays the empty string unless export is enabled, so printing it below adds
            // nothing when export is off.
            String html = "";
            String templateViewName = "";
            String viewName = "";
            // templateViewName stays empty unless the configuration names a template view.
            // Together with the unique id it decides, a few lines below, whether this page writes
            // the table itself or hands it to the template renderer.
            if (viewModel.getTableViewConfigRow().get("TEMPLATEVIEWNAME") != null) {
                templateViewName = (String) viewModel.getTableViewConfigRow().get("TEMPLATEVIEWNAME");
            }

            boolean hideHeaderNavig = false;
            int rowcount = tableModel.getRowCount();
            // Header, navigator, menus and export block are hidden only when all three hold: the
            // model is a TableNavigatorModel, it has zero or fewer rows, and HIDEHEADERANDNAVIG is
            // true. Example: an empty navigator model with the flag false still shows its header
            // and navigator, and a model of any other type never hides them. The flag is unboxed
            // only when the first two tests pass, and must then be non-null.
            if (tableModel instanceof TableNavigatorModel && rowcount <= 0
                    && (Boolean) viewModel.getTableViewConfigRow().get("HIDEHEADERANDNAVIG")) {
                hideHeaderNavig = true;
            }

            // ENABLEEXPORT is unboxed and must be non-null. When true, the Table_Export template
            // is filled with VIEWNAME set to this view's unique id.
            if ((Boolean) viewModel.getTableViewConfigRow().get("ENABLEEXPORT")) {
                html = TemplateAPI.givehtml("Table_Export", null,
                        new Object[][]{{"VIEWNAME", viewContext.getUniqueId()}});
            }

            // The export block is printed only when the header and navigator are not hidden.
            if (!hideHeaderNavig) {
                out.write("\n\t");
                out.print(html);
                out.write("\n\t");
            }
            out.write('\n');
            // Chooses the renderer. When FillTable.tablehtmlmap has no entry for either the unique
            // id or the template view name, this page writes the whole table itself; otherwise the
            // final else branch hands the table to GetModelGiveoutput. Example: view X with no
            // entries renders here, while an entry for X, or for X's template view, sends X to the
            // template path.
            if (!FillTable.tablehtmlmap.containsKey(viewContext.getUniqueId())
                    && !FillTable.tablehtmlmap.containsKey(templateViewName)) {
                out.write("\n<table width=\"100%\">\n<tr>\n<td align=\"right\" ");
                // colspan is 3 only when the view is MSPResourceAudit or MSPUserAudit and feature
                // 28 is enabled, matching the extra server-selection cell written for those views
                // in the next row. Because && binds tighter than ||, a disabled feature gives 2
                // even for those two views, and every other view always gets 2.
                if (!viewContext.getUniqueId().equals("MSPResourceAudit")
                        && !viewContext.getUniqueId().equals("MSPUserAudit")
                        || !FeatureEditionMapper.featureEnabled((byte) 28)) {
                    out.write("colspan=\"2\"");
                } else {
                    out.write("colspan=\"3\"");
                }
                out.write(">\n");
                out.write("<!-- $Id$ -->\n");
                // The top navigator is written only when the model has a navigation configuration;
                // with none, this cell holds nothing but the marker comment.
                if (viewModel.getNavigationConfig() != null) {
                    NavigationConfig navConfig = viewModel.getNavigationConfig();
                    String orientation = navConfig.getOrientation();
                    String navigType = navConfig.getNavigationType();
                    // curPos defaults to BOTTOM and becomes TOP only on the first navigator pass
                    // for this view context.
                    String curPos = "BOTTOM";
                    // NVPOS is transient state on the view context. The first navigator block to
                    // run for the view finds it unset, records TOPGEN and draws in the top
                    // position; any later block that finds the marker draws as BOTTOM. Without
                    // this write every navigator block would take itself for the top one.
                    if (viewContext.getTransientState("NVPOS") == null) {
                        // first pass through this page renders the top navigator
                        viewContext.setTransientState("NVPOS", "TOPGEN");
                        curPos = "TOP";
                    }
                    // A navigator is drawn when its position matches the configured orientation or
                    // the orientation is BOTH. Example: TOP draws only on the first pass, BOTTOM
                    // only on later passes, BOTH on every pass. A null or unknown orientation
                    // draws nothing, since both equals calls then return false.
                    if (curPos.equals(orientation) || "BOTH".equals(orientation)) {
                        out.write("\n<div id=\"");
                        out.print(uniqueId);
                        out.write("_Navig\">");
                        // Dispatches on the navigation type by exact, case-sensitive match:
                        // NORMAL, SELECT, BACKNEXT, SHOWBACKNEXT, COMPACTSELECT, NOCOUNT, SCROLL
                        // and SLIDEBAR. An unrecognised type writes only the wrapper div.
                        // navigType must be non-null or this equals call throws.
                        if (navigType.equals("NORMAL")) {
                            NavigationConfig navigationConfig = viewModel.getNavigationConfig();
                            if (navigationConfig != null) {
                                out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
                                // getNocount returns a string and only the exact value "true"
                                // selects the no-count layout, which shows a range and links but
                                // no total record count. The returned value must be non-null, or
                                // equals throws.
                                if (NavigationConfig.getNocount(viewContext).equals("true")) {
                                    out.write("\n<!-- This is for nocount -->\n");
                                    String Link1 = "";
                                    String Link2 = "";
                                    String Link3 = "";
                                    String Link4 = "";
                                    // n is the start index shown to the user. On page 1 it stays
                                    // the from index when the to index is at least 1, and becomes
                                    // 0 otherwise, so an empty first page reads 0. Example: page 1
                                    // with from 1 and to 0 gives 0; page 1 with from 1 and to 25
                                    // gives 1; on page 3, n is simply the from index.
                                    long n = navigationConfig.getFromIndex();
                                    if (navigationConfig.getPageNumber() == 1) {
                                        if (navigationConfig.getToIndex() >= navigationConfig.getPageNumber()) {
                                            n = navigationConfig.getFromIndex();
                                        } else {
                                            n = 0L;
                                        }
                                    }
                                    String NoCountNavigHtml = "";
                                    // ToIndex is narrowed to int. Past page 1, when the model
                                    // holds more rows than the page length, it is lowered by one.
                                    // Example: page length 25, page 2, to index 51 and 26 rows in
                                    // the model give ToIndex 50; on page 1 it is never lowered.
                                    int ToIndex = (int) navigationConfig.getToIndex();
                                    // pageNo is the number of the previous page and becomes the
                                    // third showRange argument in Link1; on page 1 it is 0.
                                    int pageNo = navigationConfig.getPageNumber() - 1;
                                    if (navigationConfig.getPageNumber() != 1
                                            && navigationConfig.getPageLength() < tableModel.getRowCount()) {
                                        ToIndex = (int) navigationConfig.getToIndex() - 1;
                                    }
                                    boolean showNext = false;
                                    if (navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {
                                        showNext = true;
                                    }
                                    // Link1 opens an anchor that calls showRange with the previous
                                    // page's start index and number. On page 1 the anchor is
                                    // closed at once and Link2 stays empty; on later pages Link2
                                    // carries the closing tag, so whatever the template puts
                                    // between Link1 and Link2 becomes the link.
                                    Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','"
                                            + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";
                                    if (navigationConfig.getPageNumber() == 1) {
                                        Link1 = Link1 + "</a>";
                                    } else {
                                        Link2 = "</a>";
                                    }
                                    // A next link is built only when the model holds more rows
                                    // than one page; its start is the page length plus the current
                                    // from index. Example: page length 25 and from index 26 with
                                    // 26 rows give showRange(id,'51'). With 25 rows or fewer,
                                    // Link3 and Link4 stay empty.
                                    if (navigationConfig.getPageLength() < tableModel.getRowCount()) {
                                        Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
                                        Link3 = "<a href=\"javascript:showRange('" + uniqueId + "','" + sum + "')\">";
                                        Link4 = "</a>";
                                    }
                                    // Fills the NavigationOfNoCountTable2 template with the start
                                    // and end indexes, the four link fragments and the theme
                                    // directory, and prints the result as returned.
                                    NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable2", null,
                                            new Object[][]{{"FromIndex", n}, {"ToIndex", ToIndex}, {"Link1", Link1},
                                            {"Link2", Link2}, {"Link3", Link3}, {"Link4", Link4},
                                            {"themeDir", themeDir}});
                                    out.print(NoCountNavigHtml);
                                    out.write("\n<!--upto this-->\n");
                                } else {
                                    // Counted layout: a details cell reading Showing : from to to
                                    // of total, with each word passed through I18N.getMsg,
                                    // followed by a cell holding the page links.
                                    out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
                                    out.print(I18N.getMsg("Showing", new Object[0]));
                                    out.write(" : ");
                                    out.print(navigationConfig.getFromIndex());
                                    out.write("&nbsp;");
                                    out.print(I18N.getMsg("to", new Object[0]));
                                    out.write("&nbsp;");
                                    out.print(navigationConfig.getToIndex());
                                    out.write("&nbsp;");
                                    out.print(I18N.getMsg("of", new Object[0]));
                                    out.write("&nbsp;");
                                    out.print(navigationConfig.getTotalRecords());
                                    out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
                                    // First and previous buttons appear only after page 1. The
                                    // first button always targets getFirstPageIndex with page
                                    // number 1, and the previous button the previous page's index
                                    // with the page number minus one. Example: on page 4 the
                                    // previous button calls showRange(id, previousIndex, '3').
                                    if (navigationConfig.getPageNumber() > 1) {
                                        if (WebClientUtil.isRestful(request)) {}
                                        out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
                                        out.print(viewContext.getUniqueId());
                                        out.write("','");
                                        out.print(navigationConfig.getFirstPageIndex());
                                        out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
                                        out.print(viewContext.getUniqueId());
                                        out.write("','");
                                        out.print(navigationConfig.getPreviousPageIndex());
                                        out.write("','");
                                        out.print(navigationConfig.getPageNumber() - 1);
                                        out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
                                    }
                                    // Numbered page links run from getStartLinkIndex to
                                    // getEndLinkIndex inclusive, and the current page is shown as
                                    // [n] without a link. Nothing is written here, not even the
                                    // Page label, when the page number is 0 or lower.
                                    if (navigationConfig.getPageNumber() > 0) {
                                        out.print(I18N.getMsg("Page", new Object[0]));
                                        out.write(" :\n");
                                        // Both bounds are read from the configuration on every
                                        // pass; when the start index exceeds the end index the
                                        // loop writes nothing after the Page label.
                                        for (int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++) {
                                            if (navigationConfig.getPageNumber() == i) {
                                                out.write("<span>[");
                                                out.print(i);
                                                out.write("]</span>");
                                            } else {
                                                if (WebClientUtil.isRestful(request)) {}
                                                out.write("\n<a href=\"javascript:showRange('");
                                                out.print(viewContext.getUniqueId());
                                                out.write("','");
                                                // The start index of page i is pageLength * (i - 1)
                                                // + 1. Example: page length 25 and i = 3 give 51, so
                                                // the link calls showRange(id, '51', '3'); i = 1
                                                // gives 1.
                                                out.print(navigationConfig.getPageLength() * (i - 1) + 1);
                                                out.write("', '");
                                                out.print(i);
                                                out.write("')\">");
                                                out.print(i);
                                                out.write("</a>\t\t\t\t\t\t\t\t\n");
                                            }
                                        }
                                    }
                                    // Next and last buttons appear only while the current page is
                                    // below the total page count; the last button passes
                                    // getLastPageIndex together with getTotalPages. On the final
                                    // page neither is written.
                                    if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
                                        if (WebClientUtil.isRestful(request)) {}
                                        out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
                                        out.print(viewContext.getUniqueId());
                                        out.write("', '");
                                        out.print(navigationConfig.getNextPageIndex());
                                        out.write("','");
                                        out.print(navigationConfig.getPageNumber() + 1);
                                        out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
                                        out.print(viewContext.getUniqueId());
                                        out.write("', '");
                                        out.print(navigationConfig.getLastPageIndex());
                                        out.write("','");
                                        out.print(navigationConfig.getTotalPages());
                                        out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
                                    }
                                    out.write(" </td>\n");
                                }
                                // Page-size chooser for the no-count layout, chosen by a fresh
                                // getNocount call. rangeList holds page sizes that are unboxed as
                                // Integer, so it must hold no nulls.
                                if (NavigationConfig.getNocount(viewContext).equals("true")) {
                                    List rangeList = navigationConfig.getRangeList();
                                    if (rangeList != null) {
                                        int size = rangeList.size();
                                        out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
                                        out.print(I18N.getMsg("View per page", new Object[0]));
                                        out.write(" :\n");
                                        for (int i = 0; i < size; i++) {
                                            int previous = 0;
                                            if (i > 0) {
                                                previous = (Integer) rangeList.get(i - 1);
                                            }
                                            int length = (Integer) rangeList.get(i);
                                            navigationConfig.getTotalRecords();
                                            // pageLength cancels out of this test, so it is true
                                            // only when the model has zero or fewer rows and the
                                            // entry is not the first one; such sizes are written
                                            // as plain text. Otherwise the current size shows as
                                            // [n] and the rest become showRangeForLength links.
                                            // Example: sizes [10, 25, 50] and page length 25 with
                                            // 5 rows give a 10 link, [25] and a 50 link; with 0
                                            // rows, 10 is still a link while 25 and 50 are plain.
                                            if (previous != 0 && tableModel.getRowCount()
                                                    + navigationConfig.getPageLength() <= navigationConfig.getPageLength()) {
                                                out.write("\n<font color=\"#000000\">");
                                                out.print(length);
                                                out.write("</font>\t\n");
                                            } else if (length == navigationConfig.getPageLength()) {
                                                out.write("<span>[");
                                                out.print(length);
                                                out.write("]</span>");
                                            } else {
                                                if (WebClientUtil.isRestful(request)) {}
                                                out.write("\n<a href=\"javascript:showRangeForLength('");
                                                out.print(viewContext.getUniqueId());
                                                out.write("', '");
                                                out.print(length);
                                                out.write("')\">");
                                                out.print(length);
                                                out.write("</a>\n");
                                            }
                                        }
                                        out.write(" </td>\n");
                                    }
                                } else {
                                    // Page-size chooser for the counted layout; each range entry
                                    // is unboxed as Integer and must be non-null.
                                    List rangeList = navigationConfig.getRangeList();
                                    if (rangeList != null) {
                                        int size = rangeList.size();
                                        out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
                                        out.print(I18N.getMsg("View per page", new Object[0]));
                                        out.write(" :\n");
                                        for (int i = 0; i < size; i++) {
                                            int previous = 0;
                                            if (i > 0) {
                                                previous = (Integer) rangeList.get(i - 1);
                                            }
                                            int length = (Integer) rangeList.get(i);
                                            long totalRecords = navigationConfig.getTotalRecords();
                                            // A size is plain text when the size before it already
                                            // covers every record; otherwise the current size
                                            // shows as [n] and the rest as links. Example: sizes
                                            // [10, 25, 50], total 12, page length 10 give [10], a
                                            // 25 link since 10 < 12, and a plain 50 since 25 ≥ 12.
                                            // The first entry is never plain because previous is 0
                                            // there.
                                            if (previous != 0 && previous >= totalRecords) {
                                                out.write("\n<font color=\"#000000\">");
                                                out.print(length);
                                                out.write("</font>\t\n");
                                            } else if (length == navigationConfig.getPageLength()) {
                                                out.write("<span>[");
                                                out.print(length);
                                                out.write("]</span>");
                                            } else {
                                                if (WebClientUtil.isRestful(request)) {}
                                                out.write("\n<a href=\"javascript:showRangeForLength('");
                                                out.print(viewContext.getUniqueId());
                                                out.write("', '");
                                                out.print(length);
                                                out.write("')\">");
                                                out.print(length);
                                                out.write("</a>\n");
                                            }
                                        }
                                        out.write(" </td>\n");
                                    }
                                }
                                out.write("</tr></table>\n");
                            }
                            out.write('\n');
                        } else if (navigType.equals("SELECT")) {
                            NavigationConfig nc = viewModel.getNavigationConfig();
                            if (nc != null) {
                                out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
                                out.print(I18N.getMsg("Showing", new Object[0]));
                                out.write(" : ");
                                out.print(nc.getFromIndex());
                                out.write(" - ");
                                out.print(nc.getToIndex());
                                out.write("&nbsp;");
                                out.print(I18N.getMsg("of", new Object[0]));
                                out.write("&nbsp;");
                                out.print(nc.getTotalRecords());
                                out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");
                                // On page 1 the first and previous controls are written as
                                // disabled spans instead of links, so the links cell keeps the
                                // same elements on every page.
                                if (nc.getPageNumber() > 1) {
                                    if (WebClientUtil.isRestful(request)) {}
                                    out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
                                    out.print(nc.getId());
                                    out.write("','");
                                    out.print(nc.getFirstPageIndex());
                                    out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
                                    out.print(nc.getId());
                                    out.write("','");
                                    out.print(nc.getPreviousPageIndex());
                                    out.write("','");
                                    out.print(nc.getPageNumber() - 1);
                                    out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
                                } else {
                                    out.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
                                }
                                // Next and last are links only while the page number is below the
                                // total; on the last page they are disabled spans.
                                if (nc.getPageNumber() < nc.getTotalPages()) {
                                    if (WebClientUtil.isRestful(request)) {}
                                    out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
                                    out.print(nc.getId());
                                    out.write("', '");
                                    out.print(nc.getNextPageIndex());
                                    out.write("','");
                                    out.print(nc.getPageNumber() + 1);
                                    out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
                                    out.print(nc.getId());
                                    out.write("', '");
                                    out.print(nc.getLastPageIndex());
                                    out.write("','");
                                    out.print(nc.getTotalPages());
                                    out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
                                } else {
                                    out.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
                                }
                                out.write(" | </td>\n");
                                // The size drop-down is written only when a range list exists;
                                // changing it calls showRangeForLength with the chosen value.
                                List rangeList = nc.getRangeList();
                                if (rangeList != null) {
                                    int size = rangeList.size();
                                    String url = request.getContextPath() + "/" + uniqueId + ".cc?s:_FI=1&" + "s:_PL=";
                                    out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
                                    out.print(I18N.getMsg("Show", new Object[0]));
                                    if (WebClientUtil.isRestful(request)) {}
                                    out.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
                                    out.print(nc.getId());
                                    out.write("', this.value)\">\n");
                                    // Each range entry becomes one option whose value and text are
                                    // both the page size.
                                    for (int i = 0; i < size; i++) {
                                        int previous = 0;
                                        if (i > 0) {
                                            previous = (Integer) rangeList.get(i - 1);
                                        }
                                        int length = (Integer) rangeList.get(i);
                                        nc.getTotalRecords();
                                        out.write("\n<option value='");
                                        out.print(length);
                                        out.write("'\n");
                                        // Marks the option equal to the current page length as
                                        // selected. If no size equals it, no option carries
                                        // selected and the browser shows the first one.
                                        if (length == nc.getPageLength()) {
                                            out.write("\nselected\n");
                                        }
                                        out.write("\n> ");
                                        out.print(length);
                                        out.write("</option>\n");
                                    }
                                    out.write("\n</select> ");
                                    out.print(I18N.getMsg("Per Page", new Object[0]));
                                    out.write(" </td>\n");
                                }
                                out.write("</tr></table>\n");
                            }
                            out.write('\n');
                        } else if (navigType.equals("BACKNEXT")) {
                            NavigationConfig nc = viewModel.getNavigationConfig();
                            if (nc != null) {
                                out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
                                out.print(nc.getFromIndex());
                                out.write('-');
                                out.print(nc.getToIndex());
                                out.write("&nbsp;");
                                out.print(I18N.getMsg("of", new Object[0]));
                                out.write("&nbsp;");
                                out.print(nc.getTotalRecords());
                                out.write("</span></td>\n<td nowrap align=\"right\"> ");
                                // Back is a link to the previous page only after page 1; on page 1
                                // the label is plain text followed by the separator.
                                if (nc.getPageNumber() > 1) {
                                    if (WebClientUtil.isRestful(request)) {}
                                    out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                                    out.print(uniqueId);
                                    out.write("','");
                                    out.print(nc.getPreviousPageIndex());
                                    out.write("','");
                                    out.print(nc.getPageNumber() - 1);
                                    out.write("')\">");
                                    out.print(I18N.getMsg("Back", new Object[0]));
                                    out.write("</a> |</span>\t\t \n");
                                } else {
                                    out.write("\n<span class=\"topnavilinks\">");
                                    out.print(I18N.getMsg("Back", new Object[0]));
                                    out.write(" |</span> ");
                                }
                                // Next is a link only while pages remain; it passes the next
                                // page's index and number. Example: page 2 of 5 calls
                                // showRange(id, nextIndex, '3').
                                if (nc.getPageNumber() < nc.getTotalPages()) {
                                    if (WebClientUtil.isRestful(request)) {}
                                    out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                                    out.print(uniqueId);
                                    out.write("', '");
                                    out.print(nc.getNextPageIndex());
                                    out.write("','");
                                    out.print(nc.getPageNumber() + 1);
                                    out.write("')\">");
                                    out.print(I18N.getMsg("Next", new Object[0]));
                                    out.write("</a></span> ");
                                } else {
                                    out.write("\n<span class=\"topnavilinks\">");
                                    out.print(I18N.getMsg("Next", new Object[0]));
                                    out.write("</span> ");
                                }
                                out.write("</span> </td></tr></table>\n");
                            }
                            out.write('\n');
                        } else if (navigType.equals("SHOWBACKNEXT")) {
                            NavigationConfig nc = viewModel.getNavigationConfig();
                            if (nc != null) {
                                out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
                                out.print(nc.getFromIndex());
                                out.write(" - ");
                                out.print(nc.getToIndex());
                                out.write(" of ");
                                out.print(nc.getTotalRecords());
                                out.write("</td>\n<td class=\"botNavLinks\"> ");
                                if (nc.getPageNumber() > 1) {
                                    out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                                    out.print(uniqueId);
                                    out.write("','");
                                    out.print(nc.getPreviousPageIndex());
                                    out.write("','");
                                    out.print(nc.getPageNumber() - 1);
                                    out.write("')\">Back</a> |</span>\n");
                                } else {
                                    out.write("\n<span class=\"topnavilinks\">");
                                    out.print(I18N.getMsg("Back", new Object[0]));
                                    out.write(" |</span> ");
                                }
                                if (nc.getPageNumber() < nc.getTotalPages()) {
                                    out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                                    out.print(uniqueId);
                                    out.write("', '");
                                    out.print(nc.getNextPageIndex());
                                    out.write("','");
                                    out.print(nc.getPageNumber() + 1);
                                    out.write("')\">Next</a></span> ");
                                } else {
                                    out.write("\n<span class=\"topnavilinks\">");
                                    out.print(I18N.getMsg("Next", new Object[0]));
                                    out.write("</span> ");
                                }
                                out.write("</span> </td></tr></table>\n");
                            }
                            out.write('\n');
                        } else if (navigType.equals("COMPACTSELECT")) {
                            NavigationConfig navigationConfig = viewModel.getNavigationConfig();
                            if (navigationConfig != null) {
                                out.write("\n<table class=\"compactSelectNav\" cellspacing=\"1\"><tr><td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
                                out.print(navigationConfig.getFromIndex());
                                out.write(" - ");
                                out.print(navigationConfig.getToIndex());
                                out.write(" of ");
                                out.print(navigationConfig.getTotalRecords());
                                out.write("&nbsp;</td>");
                                // First and previous get working buttons only after page 1, with
                                // the same targets as in the NORMAL layout.
                                if (navigationConfig.getPageNumber() > 1) {
                                    out.write("\n<td> <button onClick=\"javascript:showRange('");
                                    out.print(navigationConfig.getId());
                                    out.write("','");
                                    out.print(navigationConfig.getFirstPageIndex());
                                    out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>\n<td> <button onClick=\"javascript:showRange('");
                                    out.print(navigationConfig.getId());
                                    out.write("','");
                                    out.print(navigationConfig.getPreviousPageIndex());
                                    out.write("','");
                                    out.print(navigationConfig.getPageNumber() - 1);
                                    out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
                                } else {
                                    out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
                                }
                                List rangeList = navigationConfig.getRangeList();
                                if (rangeList != null) {
                                    int size = rangeList.size();
                                    out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
                                    out.print(navigationConfig.getId());
                                    out.write("', this.value)\"> ");
                                    // One option per page size; the size equal to the current page
                                    // length is marked selected. Sizes are unboxed Integers.
                                    for (int rlIndex = 0; rlIndex < size; rlIndex++) {
                                        int length = (Integer) rangeList.get(rlIndex);
                                        if (length == navigationConfig.getPageLength()) {
                                            out.write("<option value='");
                                            out.print(length);
                                            out.write("' selected>");
                                            out.print(length);
                                            out.write("</option>");
                                        } else {
                                            out.write("<option value='");
                                            out.print(length);
                                            out.write("'>");
                                            out.print(length);
                                            out.write("</option>");
                                        }
                                    }
                                    out.write("\n</select> </td>\n");
                                }
                                // Next and last buttons are active only while the page number is
                                // below the total page count; otherwise both get their disabled
                                // classes.
                                if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
                                    out.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
                                    out.print(navigationConfig.getId());
                                    out.write("', '");
                                    out.print(navigationConfig.getNextPageIndex());
                                    out.write("','");
                                    out.print(navigationConfig.getPageNumber() + 1);
                                    out.write("')\"> </button> </td>\n<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
                                    out.print(navigationConfig.getId());
                                    out.write("', '");
                                    out.print(navigationConfig.getLastPageIndex());
                                    out.write("','");
                                    out.print(navigationConfig.getTotalPages());
                                    out.write("')\"> </button> </td>");
                                } else {
                                    out.write("\n<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>\n<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
                                }
                                out.write("</tr></table>\n");
                            }
                            out.write('\n');
                        } else if (navigType.equals("NOCOUNT")) {
                            out.write('\n');
                            String Link1 = "";
                            String Link2 = "";
                            String Link3 = "";
                            String Link4 = "";
                            NavigationConfig navigationConfig = viewModel.getNavigationConfig();
                            // Same start rule as in NORMAL: only page 1 can turn n into 0.
                            // Example: page 1 with to index 0 gives 0; page 2 with from index 21
                            // gives 21.
                            long n = navigationConfig.getFromIndex();
                            if (navigationConfig.getPageNumber() == 1) {
                                if (navigationConfig.getToIndex() >= navigationConfig.getPageNumber()) {
                                    n = navigationConfig.getFromIndex();
                                } else {
                                    n = 0L;
                                }
                            }
                            String NoCountNavigHtml = "";
                            // Example: page length 20, page 3, to index 61 and 21 rows in the
                            // model give ToIndex 60; with 20 rows or fewer it stays 61.
                            int ToIndex = (int) navigationConfig.getToIndex();
                            int pageNo = navigationConfig.getPageNumber() - 1;
                            if (navigationConfig.getPageNumber() != 1
                                    && navigationConfig.getPageLength() < tableModel.getRowCount()) {
                                ToIndex = (int) navigationConfig.getToIndex() - 1;
                            }
                            boolean showNext = false;
                            if (navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {
                                showNext = true;
                            }
                            // Previous-page anchor with the same page-1 rule as NORMAL: closed at
                            // once on page 1 and closed by Link2 on later pages.
                            Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','"
                                    + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";
                            if (navigationConfig.getPageNumber() == 1) {
                                Link1 = Link1 + "</a>";
                            } else {
                                Link2 = "</a>";
                            }
                            // Example: page length 20 and from index 41 with 21 rows give a next
                            // link to start 61; with exactly 20 rows no next link is built.
                            if (navigationConfig.getPageLength() < tableModel.getRowCount()) {
                                Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
                                Link3 = "<a href=\"javascript:showRange('" + uniqueId + "','" + sum + "')\">";
                                Link4 = "</a>";
                            }
                            List rangeList = navigationConfig.getRangeList();
                            // ComboBox starts as a form and select whose onchange calls
                            // showRangeForLength with the chosen size; the options are appended to
                            // it below.
                            String ComboBox = "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('"
                                    + uniqueId + "', this.value)\">";
                            if (rangeList != null) {
                                int size = rangeList.size();
                                ComboBox = ComboBox + rangeList;
                                for (int i = 0; i < size; i++) {
                                    int previous = 0;
                                    if (i > 0) {
                                        previous = (Integer) rangeList.get(i - 1);
                                    }
                                    int length = (Integer) rangeList.get(i);
                                    // previous is compared with the row count times the entry's
                                    // position. Example: sizes [10, 25, 50], page length 25 and 30
                                    // rows: i = 1 tests 10 ≥ 30, fails, and 25 is written
                                    // selected; i = 2 tests 25 ≥ 60, fails, and 50 is a plain
                                    // option. The selected option is written only when this first
                                    // test fails and the size equals the page length.
                                    if (previous != 0 && previous >= tableModel.getRowCount() * i) {
                                        ComboBox = ComboBox + "<option value='" + length + "'><font color='#000000'>"
                                                + length + "</font></option>";
                                    } else if (length == navigationConfig.getPageLength()) {
                                        ComboBox = ComboBox + "<option selected  value='" + length + "'>" + length
                                                + "</option>";
                                    } else {
                                        ComboBox = ComboBox + "<option value='" + length + "'><font color='#000000'>"
                                                + length + "</font></option>";
                                    }
                                }
                                ComboBox = ComboBox + "</select>";
                            }
                            // Unlike NavigationOfNoCountTable2, used by the NORMAL layout, this
                            // template also receives the ComboBox markup.
                            NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable", null,
                                    new Object[][]{{"FromIndex", n}, {"ToIndex", ToIndex}, {"Link1", Link1},
                                    {"Link2", Link2}, {"Link3", Link3}, {"Link4", Link4}, {"ComboBox", ComboBox},
                                    {"themeDir", themeDir}});
                            out.print(NoCountNavigHtml);
                            out.write('\n');
                        } else if (navigType.equals("SCROLL")) {
                            out.write("<!--$Id$-->\n<div id=\"");
                            out.print(viewContext.getUniqueId());
                            out.write("_statusbar\">");
                            out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
                            out.write("</div>");
                        } else if (navigType.equals("SLIDEBAR")) {}
                        // Closes the uniqueId_Navig div, which is opened for every navigation
                        // type, including unrecognised ones.
                        out.write("</div>\n");
                    }
                }
                out.write('\n');
                out.write("\n</td>\n</tr>\n\n<tr>\n\t\t");
                // The two audit views get a server-selection drop-down. On document ready the
                // script copies the values of the serverText and serverRemain fields into the
                // serverSelection and serverRemainOption elements; clicking the wrapper shows
                // serverOptions, and the next body click hides it and unbinds that body handler.
                if (viewContext.getUniqueId().equals("MSPResourceAudit")
                        || viewContext.getUniqueId().equals("MSPUserAudit")) {
                    out.write("\n\t\t<script>\n\t\tjQuery(document).ready(function(){\n\t\t\tdocument.getElementById('serverSelection').innerHTML=document.getElementById('serverText').value;\n\t\t\tdocument.getElementById('serverRemainOption').innerHTML=document.getElementById('serverRemain').value;\n\t\t});\n\t\tjQuery(document).ready(function($) {\n\t\t\t$(document).on('click','#serverSelectionWrapper',function(e){  //NO I18N\n\t\t\t\t$('#serverOptions').show(1,function(){  //NO I18N\n\t\t\t\t\tvar showid = this;\n\t\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t\t\t});\n\t\t\t});\n\t\t});\n\t\t</script>\n\t<td ");
                    // With feature 28 disabled the cell is still written but carries class hide,
                    // matching the colspan of 2 chosen above in that case.
                    if (!FeatureEditionMapper.featureEnabled((byte) 28)) {
                        out.write("class=\"hide\" ");
                    }
                    // Choosing the single remaining option calls replaceView with the value of the
                    // element whose id is server.
                    out.write("width=\"100\">\n\t<div id=\"wrapper_div\" style=\"position:relative\">\n\t<div id=\"serverSelectionWrapper\" class=\"serverselc\">\n\t\t<a href=\"javascript:void(0);\">\n\t\t\t<div id=\"serverSelection\" style=\"display:inline-block\"></div>\n\t\t\t<span class=\"droparrow\"></span>\n\t\t</a>\n\t</div>\n    \t<div id=\"serverOptions\" style=\"display:none\"><div style=\"top: 28px; width:auto; left: 2px;float:left; z-index:9999;\" class=\"menufloat\">\n    \t<ul><li><a href=\"javascript:void(0);\"  onClick=\"replaceView(document.getElementById('server').value);\" style=\"padding:10px 15px 10px 10px\"><span id=\"serverRemainOption\"  class=\"blueLinks\" style=\"text-decoration:none\"></span></a></li>\n    \t</ul></div></div>\n    </div>\n\t</td>\n\t    \t");
                }
                out.write("\n\t\n    <td width=\"265\">\n        ");
                // For the views listed here the label is the translated word Filter followed by a
                // colon; every other view gets the jsp.FilterTable.Filter_audits message with no
                // colon.
                if (!viewContext.getUniqueId().equals("UserActivityUserList")
                        && !viewContext.getUniqueId().equals("ScheduleListView")
                        && !viewContext.getUniqueId().equals("UserAccessReportUserList")
                        && !viewContext.getUniqueId().equals("LSResGrpAssociationView")
                        && !viewContext.getUniqueId().equals("LSResAssociationView")
                        && !viewContext.getUniqueId().equals("ResourceToUserSharedFilterTable")
                        && !viewContext.getUniqueId().equals("ResourceGroupToUserSharedFilterTable")
                        && !viewContext.getUniqueId().equals("AccountToUserSharedFilterTable")
                        && !viewContext.getUniqueId().equals("AccessControlViewList")
                        && !viewContext.getUniqueId().equals("UserActivityUserList")
                        && !viewContext.getUniqueId().equals("SystemScheduleListView")
                        && !viewContext.getUniqueId().equals("UserCreatedScheduleListView")
                        && !viewContext.getUniqueId().equals("SuperAdminUserCreatedScheduleListView")) {
                    out.write("\n        <strong>");
                    out.print(I18N.getMsg("jsp.FilterTable.Filter_audits", new Object[0]));
                    out.write("</strong> ");
                } else {
                    out.write("\n        <strong>");
                    out.print(I18N.getMsg("Filter", new Object[0]));
                    out.write(" : </strong>\n        ");
                }
                out.write(' ');
                out.write("<!--$Id$-->\n\n");
                // Precondition: a FilterModel must be stored in transient state under FILTERMODEL.
                // It is iterated below and used again for the custom-filter links, so a null here
                // throws.
                FilterModel fm = (FilterModel) viewContext.getTransientState("FILTERMODEL");
                out.write("\n<select name=\"selectedfilter\" onChange=\"selectFilter('");
                out.print(uniqueId);
                out.write("',this.value);\">\n");
                // Each next() moves the model to the following filter and the loop ends when it
                // returns false. The calls on fm after the loop read getListId, getSelectedFilter,
                // isEditable and isDeleteable once the walk is over.
                while (fm.next()) {
                    // A group heading is written only when the filter starts a new group that has
                    // a title; the title is translated. An untitled new group adds no heading.
                    if (fm.isNewGroup()) {
                        String groupTitle = fm.getGroupTitle();
                        if (groupTitle != null) {
                            out.write("\n  <optgroup label=\"");
                            out.print(I18N.getMsg(groupTitle, new Object[0]));
                            out.write("\"  class=\"select\" style=\"border:none\">  \n  ");
                        }
                    }
                    // The option value comes from the filter name and the visible text from the
                    // filter title, both passed through I18N.getMsg; the current filter is marked
                    // selected.
                    out.write("\n  <option value=\"");
                    out.print(I18N.getMsg(fm.getFilterName(), new Object[0]));
                    out.write("\" ");
                    out.print(fm.isSelected() ? "selected" : "");
                    out.write('>');
                    out.print(I18N.getMsg(fm.getFilterTitle(), new Object[0]));
                    out.write("</option>\n\n");
                }
                out.write("\n</td>\n<td style=\"padding: 10px 0px 5px 0px;\">\n");
                // Request attributes set by the caller. ISEDIT must be a non-null Boolean, or the
                // unboxing on the next line throws; controllerViewName is the last argument of
                // createFilter and deleteFilter.
                String editDelete = (String) request.getAttribute("EDITDELETE");
                boolean bool = (Boolean) request.getAttribute("ISEDIT");
                String controllerViewName = (String) request.getAttribute("controllerViewName");
                out.write("\n\n");
                // Custom-filter links appear only when ISEDIT is true. Add is always clickable and
                // opens createFilter in Add mode with an empty filter name; Edit and Delete are
                // clickable only when the selected filter allows it.
                if (bool) {
                    out.write("\n<strong>");
                    out.print(I18N.getMsg("jsp.FilterTable.Manage_Custom_Filters", new Object[0]));
                    out.write(" :</strong>\n\t<span class=\"blueLinks\" onclick=\"createFilter('");
                    out.print(uniqueId);
                    out.write("','Add','");
                    out.print(fm.getListId());
                    out.write("','','");
                    out.print(controllerViewName);
                    out.write("');\">");
                    out.print(I18N.getMsg("jsp.resources.useaccount.AddAccount.Add", new Object[0]));
                    out.write("</span>&nbsp;&nbsp;|&nbsp;&nbsp;<span ");
                    // A filter that cannot be edited gets class textrow and no onclick, so the
                    // label shows but does nothing. An editable one passes the list id and the
                    // selected filter to createFilter in Edit mode.
                    out.print(fm.isEditable() ? "class=blueLinks" : "class=textrow");
                    out.write(' ');
                    if (fm.isEditable()) {
                        out.write("onclick=\"createFilter('");
                        out.print(uniqueId);
                        out.write("','Edit','");
                        out.print(fm.getListId());
                        out.write("','");
                        out.print(fm.getSelectedFilter());
                        out.write("','");
                        out.print(controllerViewName);
                        out.write("');\"");
                    }
                    out.write('>');
                    out.print(I18N.getMsg("Edit", new Object[0]));
                    out.write("</span>&nbsp;&nbsp;|&nbsp;&nbsp;<span ");
                    // Delete follows the same rule: without isDeleteable the span has class
                    // textrow and no handler; otherwise deleteFilter gets the unique id, list id,
                    // selected filter and controller view name.
                    out.print(fm.isDeleteable() ? "class=blueLinks" : "class=textrow");
                    out.write(' ');
                    if (fm.isDeleteable()) {
                        out.write("onclick=\"deleteFilter('");
                        out.print(uniqueId);
                        out.write("','");
                        out.print(fm.getListId());
                        out.write("','");
                        out.print(fm.getSelectedFilter());
                        out.write("','");
                        out.print(controllerViewName);
                        out.write("');\"");
                    }
                    out.write('>');
                    out.print(I18N.getMsg("Delete", new Object[0]));
                    out.write("</span>\n        ");
                    // the operation types link is not offered for these two views
                    if (!"RDPGroupAudit".equals(uniqueId) && !"ACRecordedSession".equals(uniqueId)) {
                        // Opens a dialog through showURLInDialog, passing the client-side variable
                        // view_Name and fixed position and size options.
                        out.write("\n            &nbsp;&nbsp;|&nbsp;&nbsp;<span class=\"blueLinks\" onClick=\"showURLInDialog(view_Name,'position=absolute,top=190,left=100,width=875,title=Resource Audit,closeOnBodyClick=yes');\">");
                        out.print(I18N.getMsg("jsp.filter.View_all_operation_types", new Object[0]));
                        out.write("</span>\n            ");
                    }
                    out.write("\n</td>\n");
                }
                // Hidden div with id uniqueId_FILTERPOS, written for every view that takes this
                // path.
                out.write("\n</tr>\n</table>\n\n\n<div style=\"display:none;width:100%\" class=\"criteriaDiv\" id=\"");
                out.print(uniqueId);
                out.write("_FILTERPOS\"> </div>\n\n");
                // Menus, header, search rows, data rows, the slider and the second-fetch handling
                // are written only when the header is not hidden; otherwise only the empty-table
                // message in the else branch is written.
                if (!hideHeaderNavig) {
                    out.write('\n');
                    // A menu is considered when the request names one under uniqueId/menu_id or
                    // the view configuration has a MENUID. The request attribute wins and forces
                    // rendering; a configured id defers to the RENDERMENU flag.
                    if (request.getAttribute(uniqueId + "/menu_id") != null || viewContext.getModel()
                            .getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID") != null) {
                        String menuId = null;
                        Boolean rendererMenu = null;
                        DataObject menuObj = null;
                        // Both defaults are the four-letter string null, not a null reference, so
                        // the equals calls on displayStyle below never throw.
                        String displayStyle = "null";
                        String templatename = "null";
                        if (request.getAttribute(uniqueId + "/menu_id") != null) {
                            menuId = (String) request.getAttribute(uniqueId + "/menu_id");
                            rendererMenu = true;
                        } else {
                            menuId = (String) viewContext.getModel().getViewConfiguration()
                                    .getFirstValue("ViewConfiguration", "MENUID");
                        }
                        if (menuId != null) {
                            menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                            if (rendererMenu == null) {
                                rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration()
                                        .getFirstValue("ACTableViewConfig", "RENDERMENU");
                            }
                            // Display style and template name are read from the Menu table of the
                            // complete menu data and keep their defaults when absent. menuObj must
                            // be non-null whenever menuId is set.
                            if (menuObj.getFirstValue("Menu", 8) != null) {
                                displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                            }
                            if (menuObj.getFirstValue("Menu", 9) != null) {
                                templatename = (String) menuObj.getFirstValue("Menu", 9);
                            }
                        }
                        // A NORMAL menu needs rendererMenu to be true, while DROPDOWN and
                        // TEMPLATEDROPDOWN render whatever rendererMenu says. Example: a MENUID
                        // from configuration with RENDERMENU false renders as a drop-down when its
                        // style is DROPDOWN, but renders nothing when its style is NORMAL.
                        if (menuId != null && rendererMenu != null && rendererMenu && "NORMAL".equals(displayStyle)) {
                            out.write("\n<table class='tableMenu'><tr><td>");
                            // The simple tag lives for this one call: it is created, given to the
                            // annotation processor, set up with this page's JSP context, run with
                            // doTag and given to preDestroy. Simple tags are created per use and
                            // never pooled.
                            ShowMenu_tag showMenu = new ShowMenu_tag();
                            AnnotationHelper.postConstruct(_jsp_annotationprocessor, showMenu);
                            showMenu.setJspContext(_jspx_page_context);
                            showMenu.setMenuId(menuId);
                            showMenu.setUniqueId(uniqueId);
                            showMenu.setType("button");
                            showMenu.setMenuButtonItem("true");
                            showMenu.doTag();
                            AnnotationHelper.preDestroy(_jsp_annotationprocessor, showMenu);
                            // A NORMAL menu is followed by a hidden COMMONDETAILS table holding a
                            // single row with rowidx -1.
                            out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
                        } else if (displayStyle.equals("DROPDOWN")) {
                            out.write('\n');
                            ShowMenuAsDropDown_tag dropDownMenu = new ShowMenuAsDropDown_tag();
                            AnnotationHelper.postConstruct(_jsp_annotationprocessor, dropDownMenu);
                            dropDownMenu.setJspContext(_jspx_page_context);
                            dropDownMenu.setMenuId(menuId);
                            dropDownMenu.setUniqueId(uniqueId);
                            dropDownMenu.doTag();
                            AnnotationHelper.preDestroy(_jsp_annotationprocessor, dropDownMenu);
                            out.write('\n');
                        } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                            out.write('\n');
                            ShowDropDownTemplateMenu_tag templateMenu = new ShowDropDownTemplateMenu_tag();
                            AnnotationHelper.postConstruct(_jsp_annotationprocessor, templateMenu);
                            templateMenu.setJspContext(_jspx_page_context);
                            templateMenu.setMenuId(menuId);
                            // Only the template drop-down receives the template name read from the
                            // menu data; if none was found it gets the string null.
                            templateMenu.setMenuTemplate(templatename);
                            templateMenu.setUniqueId(uniqueId);
                            templateMenu.doTag();
                            AnnotationHelper.preDestroy(_jsp_annotationprocessor, templateMenu);
                            out.write('\n');
                        }
                    }
                    out.write("\n\n");
                    // Read again to decide the wrappers for the slider and scroll layouts before
                    // the table element is opened.
                    NavigationConfig navigateConfig = viewModel.getNavigationConfig();
                    String nType = "";
                    if (navigateConfig != null) {
                        nType = navigateConfig.getNavigationType();
                        // A slider cannot be combined with the scrolling layout. The exception is
                        // caught by this method's own catch block, which discards the buffered
                        // output and passes it to handlePageException.
                        if ("SLIDEBAR".equals(nType) && isScrollEnabled) {
                            throw new Exception("Navigation cannot be 'SlideBar' for Sliding div Table");
                        }
                        // the slider is shown only when there is more than one page
                        if ("SLIDEBAR".equals(nType) && navigateConfig.getTotalPages() > 1) {
                            // Opens an outer table whose first cell, 98% wide, holds the data
                            // table; the slider cell is added after the table under the same two
                            // conditions.
                            out.write("\n<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");
                        }
                    }
                    // In scroll mode the header rows go into an outer cell of their own, and the
                    // data rows into a separate scroll div opened after the search rows.
                    if (isScrollEnabled) {
                        out.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'><tr><td width=100%>");
                    }
                    // The table id is uniqueId_AJAXTABLE when the ajaxReplace parameter is exactly
                    // true, otherwise uniqueId_TABLE. Example: view Audit gives Audit_TABLE
                    // normally and Audit_AJAXTABLE on an ajax replace.
                    String tableId = uniqueId + "_TABLE";
                    if ("true".equals(request.getParameter("ajaxReplace"))) {
                        tableId = uniqueId + "_AJAXTABLE";
                    }
                    out.write("\n<table id=\"");
                    out.print(tableId);
                    out.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>");
                    out.write('\n');
                    // ENABLEROWSELECTION is read as a set of keywords found by substring search:
                    // NONE, CHECKBOX, RADIO and ONCLICK. It must be non-null, since indexOf and
                    // equals are called on it throughout the page.
                    String enableRowSelection = (String) viewModel.getTableViewConfigRow().get("ENABLEROWSELECTION");
                    // the header is skipped on the second fetch (_SF)
                    if ((Boolean) viewModel.getTableViewConfigRow().get("DISPLAYHEADER")
                            && !"true".equals(viewContext.getStateParameter("_SF"))) {
                        out.write("\n<TR>\n");
                        // enableRow is read from the ACTableViewConfig row of the view
                        // configuration and searched for CHECKBOX or RADIO to pick the selection
                        // header and the search-row placeholders.
                        DataObject dataObject = viewContext.getModel().getViewConfiguration();
                        String enableRow = (String) dataObject.getFirstValue("ACTableViewConfig", 9);
                        // Header cells are written when the showNoDataHeader parameter is missing
                        // or equals true in any case, when the model is not a TableNavigatorModel,
                        // or when it reports more than zero records. Example:
                        // showNoDataHeader=false with a navigator model of 0 records skips the
                        // header cells, though the TR above is still written.
                        String showNoDataHeader = request.getParameter("showNoDataHeader");
                        boolean showHeader = showNoDataHeader == null || showNoDataHeader.equalsIgnoreCase("true");
                        if (showHeader || !(tableModel instanceof TableNavigatorModel)
                                || ((TableNavigatorModel) tableModel).getTotalRecordsCount() > 0L) {
                            boolean generateHeaderDiv = false;
                            // Both flags are reset in page scope for this request. Header cells
                            // set them to true on meeting a searchable column or a column with a
                            // search value, and the last column reads them to choose which search
                            // button is visible.
                            pageContext.setAttribute("isSearchPresent", new Boolean(false));
                            pageContext.setAttribute("isSearchValPresent", new Boolean(false));
                            // A selection header cell is added unless the keywords contain NONE:
                            // CHECKBOX gives a toggle-all checkbox, RADIO a hidden radio, and any
                            // other value no cell.
                            if (enableRowSelection.indexOf("NONE") == -1) {
                                if (enableRow.indexOf("CHECKBOX") != -1) {
                                    out.write("\n<TH align='center' class='tableHeader' width=\"2%\"> <input name='toggleAll' class='toggleAll' table_el='TOGGLEALL' type='CHECKBOX' value='checkbox' title='Select all' onClick='TableDOMModel.toggleAll(this)'></TH>\n");
                                } else if (enableRow.indexOf("RADIO") != -1) {
                                    out.write("\n<TH align='center'  class='tableHeader' width=\"2%\"><input name='toggleAll' type='RADIO'  table_el='TOGGLEALL'  id='toggleAll' value='radio' class='hide'>&nbsp;</TH>\n");
                                }
                            }
                            out.write('\n');
                            // The column handler is borrowed from its pool and given the page
                            // context, no parent and the view context before doStartTag. It must
                            // be returned with reuse() on every path, including the early return
                            // when doEndTag answers SKIP_PAGE.
                            ColumnTag columnTag = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
                            columnTag.setPageContext(_jspx_page_context);
                            columnTag.setParent(null);
                            columnTag.setViewContext(viewContext);
                            // Return codes from the JSP tag API: 0 (SKIP_BODY) skips the body, 1
                            // (EVAL_BODY_INCLUDE) writes straight to out, and any other value
                            // (EVAL_BODY_BUFFERED) first pushes a BodyContent so the body writes
                            // into a buffer.
                            int columnEval = columnTag.doStartTag();
                            if (columnEval != 0) {
                                if (columnEval != 1) {
                                    // pushBody replaces out with a BodyContent; everything the
                                    // loop writes goes there until the matching popBody after the
                                    // loop restores the enclosing writer.
                                    out = _jspx_page_context.pushBody();
                                    columnTag.setBodyContent((BodyContent) out);
                                    columnTag.doInitBody();
                                }
                                int evalDoAfterBody;
                                // After a non-zero start the body runs at least once and repeats
                                // while doAfterBody returns 2 (EVAL_BODY_AGAIN); each pass writes
                                // one header cell.
                                do {
                                    // A fresh handler for each column pass comes from the pool of
                                    // typed cell handlers; it is returned before the column tag is
                                    // asked for another pass.
                                    CellTag cellTag = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(CellTag.class);
                                    cellTag.setPageContext(_jspx_page_context);
                                    cellTag.setParent(columnTag);
                                    cellTag.setViewContext(viewContext);
                                    cellTag.setType("Header");
                                    int cellEval = cellTag.doStartTag();
                                    if (cellEval != 0) {
                                        if (cellEval != 1) {
                                            out = _jspx_page_context.pushBody();
                                            cellTag.setBodyContent((BodyContent) out);
                                            cellTag.doInitBody();
                                        }
                                        int evalDoAfterBody1;
                                        do {
                                            // A non-blank custom header class is put in front of
                                            // tableHeader. Example: custom class wide gives "wide
                                            // tableHeader"; a blank or whitespace-only value
                                            // leaves plain "tableHeader".
                                            String headerClass = "tableHeader";
                                            if (transformerContext.getHeaderCssClass() != null
                                                    && transformerContext.getHeaderCssClass().trim().length() != 0) {
                                                headerClass = transformerContext.getHeaderCssClass() + " " + headerClass;
                                            }
                                            TableViewModel tableViewModel = (TableViewModel) viewContext.getViewModel();
                                            String columnName = transformerContext.getPropertyName();
                                            // The flags are read back from page scope on each
                                            // pass, so once an earlier column set one to true it
                                            // stays true for every later column.
                                            boolean isSearchValPresent = (Boolean) pageContext.getAttribute("isSearchValPresent");
                                            boolean isSearchPresent = (Boolean) pageContext.getAttribute("isSearchPresent");
                                            if (transformerContext.isSearchEnabled()) {
                                                isSearchPresent = true;
                                                pageContext.setAttribute("isSearchPresent", isSearchPresent);
                                            }
                                            // A column counts as having a search value when
                                            // getSearchValue is neither null nor the empty string.
                                            if (transformerContext.getSearchValue() != null
                                                    && !"".equals(transformerContext.getSearchValue())) {
                                                isSearchValPresent = true;
                                                pageContext.setAttribute("isSearchValPresent", new Boolean(true));
                                            }
                                            // A sortable column without a property name is a
                                            // configuration error; the exception message names the
                                            // column's COLUMNALIAS from ACColumnConfiguration.
                                            if (transformerContext.isSortEnabled()) {
                                                if (columnName == null) {
                                                    throw new RuntimeException("Sorting cannot be set to true for a Dummy column("
                                                            + ((DataObject) transformerContext.getColumnConfiguration())
                                                            .getFirstValue("ACColumnConfiguration", "COLUMNALIAS") + ")");
                                                }
                                                // The column the model is sorted by gets
                                                // sortedTableHeader instead, again preceded by any
                                                // non-blank custom class. Example: sorted column
                                                // NAME with custom class wide gives "wide
                                                // sortedTableHeader".
                                                if (columnName != null && columnName.equals(tableViewModel.getSortedColumn())) {
                                                    headerClass = "sortedTableHeader";
                                                    if (transformerContext.getHeaderCssClass() != null
                                                            && transformerContext.getHeaderCssClass().trim().length() != 0) {
                                                        headerClass = transformerContext.getHeaderCssClass() + " " + headerClass;
                                                    }
                                                }
                                            }
                                            // prop holds the rendered header attributes; its VALUE
                                            // entry is the header text, printed inside the sort
                                            // link or on its own.
                                            HashMap prop = transformerContext.getRenderedAttributes();
                                            // Header ids run uniqueId_h_0, uniqueId_h_1 and so on,
                                            // the counter advancing once per header cell. Example:
                                            // the third header of view Audit gets Audit_h_2.
                                            out.write("\n<TH class='");
                                            out.print(headerClass);
                                            out.write(" ' id='");
                                            out.print(uniqueId);
                                            out.write("_h_");
                                            out.print(colCount);
                                            out.write("'>\n");
                                            colCount++;
                                            // The last column's text is wrapped in an inner table
                                            // so the search and column-chooser buttons can sit
                                            // beside it in cells of their own.
                                            if (tableIter.isLastColumn()) {
                                                out.write("\n<TABLE width='100%' valign='top'  cellspacing='0' cellpadding='2'><TR><TD class='");
                                                out.print(headerClass);
                                                out.write("'>\n");
                                            } else if (generateHeaderDiv) {
                                                out.write("\n<div class='tableHeaderDiv'>");
                                            }
                                            // sort link for sortable columns
                                            if (transformerContext.isSortEnabled()) {
                                                if (WebClientUtil.isRestful(transformerContext.getViewContext().getRequest())) {}
                                                // For a TableDatasetModel the sort key sent to
                                                // sortData is the 1-based column index instead of
                                                // the property name. Example: a column at index 0
                                                // sends "1". A negative index keeps the property
                                                // name.
                                                if (tableModel instanceof TableDatasetModel) {
                                                    TableDatasetModel tdm = (TableDatasetModel) tableModel;
                                                    int columnIndex = tdm.getColumnIndex(columnName);
                                                    if (columnIndex >= 0) {
                                                        columnName = String.valueOf(columnIndex + 1);
                                                    }
                                                }
                                                // Both the header-text link and the sort button call
                                                // sortData with the reference id and the same key;
                                                // the button's class comes from getSortButtonClass.
                                                out.write("\n<a href='javascript:sortData(\"");
                                                out.print(referenceId);
                                                out.write("\" ,\"");
                                                out.print(columnName);
                                                out.write("\" )'>  ");
                                                out.print(prop.get("VALUE"));
                                                out.write("</a>\n&nbsp;&nbsp;<input type='button' class='");
                                                out.print(transformerContext.getSortButtonClass());
                                                out.write("'  onClick= 'return sortData(\"");
                                                out.print(referenceId);
                                                out.write("\" ,\"");
                                                out.print(columnName);
                                                out.write("\")'>\n");
                                            } else {
                                                out.print(prop.get("VALUE"));
                                            }
                                            // Closes the inner cell of the last column and adds
                                            // its trailing button cells.
                                            if (tableIter.isLastColumn()) {
                                                out.write("\n</TD>\n");
                                                // Open-search and close-search buttons are both
                                                // written and one is hidden: with a search value in
                                                // any column up to this one, close shows and open
                                                // hides, and otherwise the reverse. They appear only
                                                // when some column up to and including this one is
                                                // searchable.
                                                if (isSearchPresent) {
                                                    String osClass = "";
                                                    String csClass = "";
                                                    if (isSearchValPresent) {
                                                        osClass = "hide";
                                                        csClass = "tableSearchCloseButton";
                                                    } else {
                                                        csClass = "hide";
                                                        osClass = "tableSearchButton";
                                                    }
                                                    if (WebClientUtil.isRestful(request)) {}
                                                    out.write("\n<TD align='right' valign='middle' width='5px' nowrap><input table_el='OSBTN' type='button' class='");
                                                    out.print(osClass);
                                                    out.write("' onClick=\"return openSearch(this)\"><input table_el='CSBTN' type='button' class='");
                                                    out.print(csClass);
                                                    out.write("' onClick=\"return closeSearch(this)\"></TD>\n");
                                                }
                                                // COLUMNCHOOSERMENUITEM, when set, adds the menu's
                                                // script inclusion and variable script, then a
                                                // column-chooser button calling invokeMenuAction
                                                // with the menu item id, the unique id and a
                                                // viewName and TABLEVIEWID parameter string.
                                                Long ccMenuItem = (Long) tableViewModel.getTableViewConfigRow().get("COLUMNCHOOSERMENUITEM");
                                                if (ccMenuItem != null) {
                                                    out.print(MenuVariablesGenerator.getScriptInclusion(ccMenuItem,
                                                            (HttpServletRequest) pageContext.getRequest()));
                                                    out.print(MenuVariablesGenerator.generateMenuVariableScript(ccMenuItem,
                                                            (HttpServletRequest) pageContext.getRequest()));
                                                    out.write("\n<TD align='right' valign='middle' width='5px' nowrap><input type='button' id='");
                                                    out.print(uniqueId);
                                                    out.write("_CCBtn' class='columnEditButton' onClick=\"invokeMenuAction('");
                                                    out.print(MenuVariablesGenerator.getMenuItemID(ccMenuItem));
                                                    out.write("','");
                                                    out.print(uniqueId);
                                                    out.write("','viewName=");
                                                    out.print(viewContext.getModel().getViewName());
                                                    out.write("&TABLEVIEWID=");
                                                    out.print(uniqueId);
                                                    out.write("', null)\"></TD>\n");
                                                }
                                                out.write("\n</TR></TABLE>\n");
                                            }
                                            if (generateHeaderDiv && !tableIter.isLastColumn()) {
                                                out.write("</div>\n");
                                            }
                                            out.write("\n</TH>\n");
                                            // For restful requests the root view is stored as a
                                            // URL state parameter of the view context on every
                                            // header cell.
                                            if (WebClientUtil.isRestful(request)) {
                                                String rootview = WebViewAPI.getRootView(request, viewContext);
                                                viewContext.setURLStateParameter("rootview", rootview);
                                            }
                                            // The cell body repeats while doAfterBody returns 2.
                                            evalDoAfterBody1 = cellTag.doAfterBody();
                                        } while (evalDoAfterBody1 == 2);
                                        // Restores the enclosing writer only when this tag pushed
                                        // a body; with EVAL_BODY_INCLUDE nothing was pushed, so
                                        // popBody must not run.
                                        if (cellEval != 1) {
                                            out = _jspx_page_context.popBody();
                                        }
                                    }
                                    // doEndTag returning 5 is SKIP_PAGE: the handler goes back to
                                    // its pool and the rest of the page is not written, while the
                                    // finally block still releases the page context.
                                    if (cellTag.doEndTag() == 5) {
                                        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(cellTag);
                                        return;
                                    }
                                    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(cellTag);
                                    evalDoAfterBody = columnTag.doAfterBody();
                                } while (evalDoAfterBody == 2);
                                if (columnEval != 1) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            // Same SKIP_PAGE handling for the column tag; on a normal end it is
                            // returned to its pool before the advanced-search row borrows again.
                            if (columnTag.doEndTag() == 5) {
                                _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(columnTag);
                                return;
                            }
                            _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(columnTag);
                            out.write('\n');
                        }
                        out.write('\n');
                        // Advanced search adds a second row of per-column operator combos. It is
                        // hidden unless the transformer context reports a search value,
                        // independent of the header flags above.
                        if (transformerContext.isAdvancedSearch()) {
                            boolean isSearchValPresent = false;
                            boolean isSearchPresent = false;
                            if (transformerContext.isSearchEnabled()) {
                                isSearchPresent = true;
                            }
                            isSearchValPresent = transformerContext.isSearchValuePresent();
                            // table_el SEARCHROWCOMBO and the searchRow class mark this row for
                            // client scripts; hide is added when no search value is present.
                            out.write("\n<TR table_el='SEARCHROWCOMBO' alerttype='Custom'\n");
                            if (!isSearchValPresent) {
                                out.write("\nclass='searchRow hide'\n");
                            } else {
                                out.write("\nclass='searchRow'\n");
                            }
                            out.write("\n>\n");
                            // The blank selection cell is added when the keywords are not exactly
                            // NONE, and then only for CHECKBOX or RADIO, keeping the combo cells
                            // in line with the data columns.
                            if (!"NONE".equals(enableRowSelection)) {
                                if (enableRow.indexOf("CHECKBOX") != -1) {
                                    out.write("\n<TH>&nbsp;</TH>\n");
                                } else if (enableRow.indexOf("RADIO") != -1) {
                                    out.write("\n<TH>&nbsp;</TH>\n");
                                }
                            }
                            out.write('\n');
                            ColumnTag columnTag = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
                            columnTag.setPageContext(_jspx_page_context);
                            columnTag.setParent(null);
                            columnTag.setViewContext(viewContext);
                            int columnEval = columnTag.doStartTag();
                            if (columnEval != 0) {
                                if (columnEval != 1) {
                                    out = _jspx_page_context.pushBody();
                                    columnTag.setBodyContent((BodyContent) out);
                                    columnTag.doInitBody();
                                }
                                int evalDoAfterBody;
                                do {
                                    CellTag cellTag = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(CellTag.class);
                                    cellTag.setPageContext(_jspx_page_context);
                                    cellTag.setParent(columnTag);
                                    cellTag.setViewContext(viewContext);
                                    cellTag.setType("Header");
                                    int cellEval = cellTag.doStartTag();
                                    if (cellEval != 0) {
                                        if (cellEval != 1) {
                                            out = _jspx_page_context.pushBody();
                                            cellTag.setBodyContent((BodyContent) out);
                                            cellTag.doInitBody();
                                        }
                                        int evalDoAfterBody1;
                                        do {
                                            transformerContext.getSearchValue();
                                            // The operator text currently chosen for this column;
                                            // the option whose display string equals it is marked
                                            // selected.
                                            String selectedValue = transformerContext.getSearchComboValue();
                                            String headerClass = "tableHeader";
                                            TableViewModel tableViewModel = (TableViewModel) viewContext.getViewModel();
                                            String columnName = transformerContext.getPropertyName();
                                            transformerContext.getDataType();
                                            // The sorted column keeps its sortedTableHeader class
                                            // in this row too, but custom header classes are not
                                            // applied here.
                                            if (columnName != null && columnName.equals(tableViewModel.getSortedColumn())) {
                                                headerClass = "sortedTableHeader";
                                            }
                                            transformerContext.getRenderedAttributes();
                                            out.write("\n<TH class='");
                                            out.print(headerClass);
                                            out.write("' >\n");
                                            // A searchable column gets a select whose id is its
                                            // property name. Its onChange fires the chosen
                                            // option's onclick, which calls hideSearchBox with the
                                            // column and that operator's argument count.
                                            if (transformerContext.isSearchEnabled()) {
                                                out.write("\n<select id='");
                                                out.print(columnName);
                                                out.write("' name='searchRowCombobox' onChange=\"this.options[this.selectedIndex].onclick()\">\n");
                                                ColumnTransformer ctObj = tableIter.getColumnTransformer();
                                                // The current column's transformer supplies the
                                                // operators, each with a value, a display string and
                                                // a number of arguments.
                                                SearchOperator[] criOps = ctObj.getSearchOperators(transformerContext);
                                                for (int idx = 0; idx < criOps.length; idx++) {
                                                    String criteriaOption = criOps[idx].getDisplayString();
                                                    out.write("\n<option value='");
                                                    out.print(criOps[idx].getValue());
                                                    out.write("' ");
                                                    out.print(criteriaOption.equals(selectedValue) ? "selected" : "");
                                                    out.write(" onclick=\"hideSearchBox('");
                                                    out.print(columnName);
                                                    out.write("','");
                                                    out.print(criOps[idx].getNumberOfArguments());
                                                    out.write("')\">");
                                                    out.print(criteriaOption);
                                                    out.write("</option>\n");
                                                }
                                                out.write("\n</select>\n");
                                            } else {
                                                out.write("\n&nbsp;\n");
                                            }
                                            out.write("\n</TH>");
                                            evalDoAfterBody1 = cellTag.doAfterBody();
                                        } while (evalDoAfterBody1 == 2);
                                        if (cellEval != 1) {
                                            out = _jspx_page_context.popBody();
                                        }
                                    }
                                    if (cellTag.doEndTag() == 5) {
                                        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(cellTag);
                                        return;
                                    }
                                    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(cellTag);
                                    evalDoAfterBody = columnTag.doAfterBody();
                                } while (evalDoAfterBody == 2);
                                if (columnEval != 1) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (columnTag.doEndTag() == 5) {
                                _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(columnTag);
                                return;
                            }
                            _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(columnTag);
                            // Closes the advanced-search row after all of its column cells.
                            out.write("\n</TR>\n");
                        }
                        out.write('\n');
                        boolean isSearchValPresent = false;
                        out.write('\n');
                        boolean isSearchPresent = false;
                        out.write("\n\n");
                        if (transformerContext.isSearchEnabled()) {
                            out.write("\n        ");
                            isSearchPresent = true;
                            out.write('\n');
                        }
                        out.write("\n\n");
                        isSearchValPresent = transformerContext.isSearchValuePresent();
                        // The spot-search row always follows the header. It is hidden when no
                        // column has a search value, and also hidden for the BulkEditSearchResult
                        // view even when one has.
                        out.write("\n\n<TR table_el='SEARCHROW' alerttype='Custom'\n");
                        // vName falls back to the empty string when the view context has no model,
                        // so the equals call below cannot throw.
                        String vName = viewContext.getModel() != null ? viewContext.getModel().getViewName() : "";
                        if (!isSearchValPresent) {
                            out.write("\n  class='searchRow hide'\n");
                        } else if (vName.equals("BulkEditSearchResult")) {
                            out.write("\n\tclass='searchRow hide'\n");
                        } else {
                            out.write("\n class='searchRow'\n");
                        }
                        out.write("\n>\n\n");
                        // As in the advanced row, a placeholder cell keeps the search cells in
                        // line with the data columns when a selection column is shown.
                        if (!"NONE".equals(enableRowSelection)) {
                            out.write("\n               ");
                            if (enableRow.indexOf("CHECKBOX") != -1) {
                                out.write("\n\t<TH>&nbsp;</TH>\n                ");
                            } else if (enableRow.indexOf("RADIO") != -1) {
                                out.write("\n\t<TH>&nbsp;</TH>\n                ");
                            }
                        }
                        out.write("\n\n");
                        // The spot-search row walks the columns with a handler from the same
                        // column pool, borrowed and returned with the same pushBody, popBody and
                        // SKIP_PAGE rules.
                        ColumnTag searchColumnTag = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
                        searchColumnTag.setPageContext(_jspx_page_context);
                        searchColumnTag.setParent(null);
                        searchColumnTag.setViewContext(viewContext);
                        int searchColumnEval = searchColumnTag.doStartTag();
                        if (searchColumnEval != 0) {
                            if (searchColumnEval != 1) {
                                out = _jspx_page_context.pushBody();
                                searchColumnTag.setBodyContent((BodyContent) out);
                                searchColumnTag.doInitBody();
                            }
                            int evalDoAfterBody;
                            do {
                                out.write("\n\t");
                                CellTag cellTag = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(CellTag.class);
                                cellTag.setPageContext(_jspx_page_context);
                                cellTag.setParent(searchColumnTag);
                                cellTag.setViewContext(viewContext);
                                cellTag.setType("Header");
                                int cellEval = cellTag.doStartTag();
                                if (cellEval != 0) {
                                    if (cellEval != 1) {
                                        out = _jspx_page_context.pushBody();
                                        cellTag.setBodyContent((BodyContent) out);
                                        cellTag.doInitBody();
                                    }
                                    int evalDoAfterBody1;
                                    do {
                                        out.write("\n\n");
                                        // The search value is encoded with
                                        // IAMEncoder.encodeJavaScript before it is placed inside a
                                        // double-quoted showOptions argument; a null value stays
                                        // null.
                                        String searchValue = transformerContext.getSearchValue();
                                        out.write('\n');
                                        searchValue = IAMEncoder.encodeJavaScript(searchValue);
                                        out.write('\n');
                                        transformerContext.getSearchComboValue();
                                        out.write("\n\n");
                                        String headerClass = "tableHeader";
                                        TableViewModel tableViewModel = (TableViewModel) viewContext.getViewModel();
                                        String columnName = transformerContext.getPropertyName();
                                        out.write('\n');
                                        if (columnName != null) {
                                            int dotIndex = columnName.indexOf('.') + 1;
                                            columnName.substring(dotIndex);
                                        }
                                        // The SQL data type goes into the input's coltype
                                        // attribute.
                                        String columnType = transformerContext.getSQLDataType();
                                        out.write("\n\n");
                                        if (columnName != null && columnName.equals(tableViewModel.getSortedColumn())) {
                                            out.write("\n                ");
                                            headerClass = "sortedTableHeader";
                                            out.write("\n            ");
                                        }
                                        out.write('\n');
                                        transformerContext.getRenderedAttributes();
                                        out.write("\n\n<TH class='");
                                        out.print(headerClass);
                                        // Each column gets its own form named UserForm whose
                                        // submit runs validateForm; clicking the paragraph calls
                                        // hideFormat for that column.
                                        out.write("'>\n\n<form name='UserForm' method='post' onSubmit='return validateForm(this)' alerttype='Custom'>\n<p class='paraSpotSearch' onclick=\"hideFormat('");
                                        out.print(columnName);
                                        out.write("')\" >\n");
                                        // The last column is wrapped in an inner table so the Go
                                        // button can sit in a cell beside it.
                                        if (tableIter.isLastColumn()) {
                                            out.write("\n<TABLE class='colSpotSearch'><TR class='cellSpotSearch'><TD class='cellSpotSearch'>\n");
                                        }
                                        out.write("\n\n");
                                        String inputFormat = "";
                                        out.write('\n');
                                        // Only searchable columns get an input; the rest get a
                                        // non-breaking space. The column transformer supplies the
                                        // validation function name, error message and input format
                                        // used in the input's attributes.
                                        if (transformerContext.isSearchEnabled()) {
                                            out.write("\n\n");
                                            ColumnTransformer ctObj = tableIter.getColumnTransformer();
                                            out.write('\n');
                                            SearchOperator[] criOps = ctObj.getSearchOperators(transformerContext);
                                            out.write('\n');
                                            String errMsg = ctObj.getErrorMsg(transformerContext);
                                            out.write('\n');
                                            String validateMethod = ctObj.getValidateJSFunction(transformerContext);
                                            out.write('\n');
                                            inputFormat = ctObj.getInputFormat(transformerContext);
                                            // The input's name is the column's property name and
                                            // its id that name followed by txt. Enter is handled
                                            // by TableDOMModel.searchEnterKeyLis, and leaving the
                                            // field calls showFormat with the typed value.
                                            out.write("\n\n<input type='text' class='tableSpotSearch' name='");
                                            out.print(columnName);
                                            out.write("' id=\"");
                                            out.print(columnName);
                                            out.write("txt\"  onkeypress='return TableDOMModel.searchEnterKeyLis(this,event)' isnullable='true' validateMethod='");
                                            out.print(validateMethod);
                                            out.write("' errormsg='");
                                            out.print(errMsg);
                                            out.write("' coltype='");
                                            out.print(columnType);
                                            out.write("' onblur=\"showFormat('");
                                            out.print(columnName);
                                            out.write("',this.value)\"/>\t\n\n<span id='");
                                            // A span with the id columnName plus sp is written
                                            // beside the input.
                                            out.print(columnName);
                                            out.write("sp' class='spanSpotSearch'></span>\n\n");
                                            // One script is written per operator, so a column with
                                            // three operators gets three calls. With no search
                                            // value, an operator that takes no arguments and has
                                            // the first operator's display string leads to
                                            // hideOptions, any other to showOptions with null;
                                            // with a search value, each leads to showOptions with
                                            // the encoded value.
                                            for (int idx = 0; idx < criOps.length; idx++) {
                                                out.write('\n');
                                                if (searchValue == null && criOps[idx].getNumberOfArguments() == 0
                                                        && criOps[idx].getDisplayString().equals(criOps[0].getDisplayString())) {
                                                    out.write("\n<script>\n \thideOptions(\"");
                                                    out.print(columnName);
                                                    out.write("\");\n</script>\n");
                                                } else if (searchValue == null) {
                                                    out.write("\n<script>\n\tshowOptions(\"");
                                                    out.print(columnName);
                                                    out.write("\",null);\n</script>\n\n");
                                                } else {
                                                    out.write("\n<script>\n\tshowOptions(\"");
                                                    out.print(columnName);
                                                    out.write("\",\"");
                                                    out.print(searchValue);
                                                    out.write("\");\n</script>\n");
                                                }
                                                out.write('\n');
                                            }
                                            out.write('\n');
                                        } else {
                                            out.write("\n&nbsp;\n");
                                        }
                                        out.write("\n\n</p>\t\n</form>\n");
                                        // The last column calls adjustOption for itself and adds
                                        // the Go button that runs fetchSpotSearchData, then closes
                                        // its inner table.
                                        if (tableIter.isLastColumn()) {
                                            out.write("\n<script>\n\tadjustOption(\"");
                                            out.print(columnName);
                                            out.write("\");\n</script>\n</TD>\n<TD align='right' valign='top' width='5px'><input type='button' name='searchSubmit' class='tableSearchGoButton' onClick='fetchSpotSearchData(this);'></TD>\n\n</TR></TABLE>\n");
                                        }
                                        out.write("\n</TH>\n\t");
                                        evalDoAfterBody1 = cellTag.doAfterBody();
                                    } while (evalDoAfterBody1 == 2);
                                    if (cellEval != 1) {
                                        out = _jspx_page_context.popBody();
                                    }
                                }
                                if (cellTag.doEndTag() == 5) {
                                    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(cellTag);
                                    return;
                                }
                                _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(cellTag);
                                out.write("\t\n\t");
                                evalDoAfterBody = searchColumnTag.doAfterBody();
                            } while (evalDoAfterBody == 2);
                            if (searchColumnEval != 1) {
                                out = _jspx_page_context.popBody();
                            }
                        }
                        if (searchColumnTag.doEndTag() == 5) {
                            _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(searchColumnTag);
                            return;
                        }
                        _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(searchColumnTag);
                        out.write('\t');
                        out.write("\n</TR>\n\n               \n");
                    }
                    // Declares the client array array_uniqueId before any row is written. Selected
                    // rows push their pkcol_value ids into it, so this declaration must stay ahead
                    // of the row loop. Example: view Audit declares array_Audit.
                    out.write("<script>var ");
                    out.print("array_" + viewContext.getUniqueId());
                    out.write("=new Array();</script>\n");
                    // Scroll mode closes the header table and opens the scrolling div; the rows
                    // table with id uniqueId_ROWSTABLE is opened after it.
                    if (isScrollEnabled) {
                        out.write("</table></td></tr><tr><td><table class=\"tableComponent\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\" align=\"center\"><tr><td> <div class=\"ScrollDiv\" width=\"100%\" id='");
                        out.print(viewContext.getUniqueId() + "_scrolldiv");
                        out.write("'\n");
                        // A dynamic table asks for more rows on scroll through startFetching with
                        // 100, the unique id and the initially fetched row count.
                        if (isDynamicTable) {
                            out.write(" onscroll=\"startFetching(100,'");
                            out.print(viewContext.getUniqueId());
                            out.write("','");
                            out.print(initialFetchedRows);
                            out.write("')\"");
                        }
                        out.write(">\n");
                        // Inside the scroll div an empty TableNavigatorModel first writes its
                        // empty-table message; the rows table is still opened after it.
                        int rowCount = tableModel.getRowCount();
                        if (tableModel instanceof TableNavigatorModel && rowCount <= 0) {
                            out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
                            String titleText = "";
                            String messageText = "";
                            String iconUrl = "";
                            String emptyMenuId = "";
                            StringBuffer message = new StringBuffer();
                            Row emptyMessageRow = null;
                            // Message choice: a search in progress (SEARCH_COLUMN state) always
                            // gives No Rows found; otherwise a selected filter's empty message
                            // row; otherwise, when EMPTY_MESSAGE_ID is set, the view's row;
                            // otherwise EMPTY_TABLE_MESSAGE or the default text.
                            Object emptyMessageId = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
                            FilterModel filterModel = (FilterModel) viewContext.getTransientState("FILTERMODEL");
                            // The filter's message row and menu are taken only while a filter is
                            // selected; its menu name replaces the empty-string default even when
                            // it is null.
                            if (filterModel != null && filterModel.getSelectedFilter() != null) {
                                emptyMessageRow = filterModel.getEmptyTableMessageRow();
                                emptyMenuId = filterModel.getMenuNameForEmptyTableMessage();
                            }
                            // The view's message row is a fallback used only when EMPTY_MESSAGE_ID
                            // is configured and the filter supplied no row.
                            if (emptyMessageId != null && emptyMessageRow == null) {
                                emptyMessageRow = viewModel.getEmptyTableMessageRow();
                                emptyMenuId = viewModel.getMenuNameForEmptyTableMessage();
                            }
                            if (viewContext.getStateParameter("SEARCH_COLUMN") != null) {
                                out.write("\n<tr class=\"emptyRowMsg\"><td>");
                                out.print(I18N.getMsg("No Rows found", new Object[0]));
                                out.write(" </td></tr></table> ");
                            } else if (emptyMessageRow != null) {
                                // Message and title keys are translated only when present; a null
                                // message is matched below as the empty string.
                                messageText = (String) emptyMessageRow.get("MESSAGE_TEXT");
                                if (messageText != null) {
                                    messageText = I18N.getMsg(messageText, new Object[0]);
                                }
                                titleText = (String) emptyMessageRow.get("TITLE_TEXT");
                                if (titleText != null) {
                                    titleText = I18N.getMsg(titleText, new Object[0]);
                                }
                                iconUrl = (String) emptyMessageRow.get("ICON_URL");
                                // The empty-message menu is stored under uniqueId/menu_id before
                                // the menu block below, which reads that attribute first and then
                                // renders with rendererMenu forced to true. A null value removes
                                // the attribute, as setAttribute with null does in the servlet
                                // API.
                                request.setAttribute(uniqueId + "/menu_id", emptyMenuId);
                                // replace {name} placeholders with view state parameters
                                Pattern regex = Pattern.compile("\\{.*?\\}");
                                // The reluctant .*? stops at the first closing brace, so "{a} and
                                // {b}" gives two matches, {a} and {b}, rather than one spanning
                                // both.
                                Matcher m = regex.matcher(messageText != null ? messageText : "");
                                while (m.find()) {
                                    String matchedPattern = m.group();
                                    // propName is the text between the braces. When the view
                                    // context has a state parameter of that name its value is
                                    // HTML-encoded and put in place; otherwise the placeholder
                                    // becomes its bare name. Example: "No rows for {user}" with
                                    // user set to a&b gives "No rows for a&amp;b"; without the
                                    // parameter it gives "No rows for user".
                                    String propName = matchedPattern.substring(1, matchedPattern.length() - 1);
                                    String propValue = (String) viewContext.getStateParameter(propName);
                                    if (propValue != null) {
                                        // quoteReplacement keeps any $ or backslash in the encoded
                                        // value from being read as a group reference by
                                        // appendReplacement.
                                        m.appendReplacement(message, Matcher.quoteReplacement(IAMEncoder.encodeHTML(propValue)));
                                        continue;
                                    }
                                    m.appendReplacement(message, propName);
                                }
                                // appendTail adds the text after the last placeholder; a message
                                // without placeholders is copied whole.
                                m.appendTail(message);
                                out.write("\n<tr >");
                                // The icon cell spans three rows: title, message and menu.
                                if (iconUrl != null) {
                                    out.write("\n<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
                                    out.print(iconUrl);
                                    out.write("\"></span></td> ");
                                }
                                if (titleText != null) {
                                    out.write("\n<td class=\"emptyRowMsg\" ><span class=\"title\">");
                                    out.print(titleText);
                                    out.write("</span></td> ");
                                }
                                out.write("</tr>\n<tr ><td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
                                out.print(message);
                                out.write("</span></td></tr> ");
                                // The menu row is written only when emptyMenuId is non-null.
                                if (emptyMenuId != null) {
                                    out.write("<tr><td class=\"emptyRowMsg\">");
                                    // Because the menu id was just stored in the request, this
                                    // test passes whenever emptyMenuId is non-null, and the stored
                                    // id is chosen over MENUID.
                                    if (request.getAttribute(uniqueId + "/menu_id") != null || viewContext.getModel()
                                            .getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID") != null) {
                                        String menuId = null;
                                        Boolean rendererMenu = null;
                                        DataObject menuObj = null;
                                        String displayStyle = "null";
                                        String templatename = "null";
                                        if (request.getAttribute(uniqueId + "/menu_id") != null) {
                                            menuId = (String) request.getAttribute(uniqueId + "/menu_id");
                                            rendererMenu = true;
                                        } else {
                                            menuId = (String) viewContext.getModel().getViewConfiguration()
                                                    .getFirstValue("ViewConfiguration", "MENUID");
                                        }
                                        if (menuId != null) {
                                            menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                                            if (rendererMenu == null) {
                                                rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration()
                                                        .getFirstValue("ACTableViewConfig", "RENDERMENU");
                                            }
                                            if (menuObj.getFirstValue("Menu", 8) != null) {
                                                displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                                            }
                                            if (menuObj.getFirstValue("Menu", 9) != null) {
                                                templatename = (String) menuObj.getFirstValue("Menu", 9);
                                            }
                                        }
                                        if (menuId != null && rendererMenu != null && rendererMenu
                                                && "NORMAL".equals(displayStyle)) {
                                            out.write("\n<table class='tableMenu'><tr><td>");
                                            ShowMenu_tag showMenu = new ShowMenu_tag();
                                            AnnotationHelper.postConstruct(_jsp_annotationprocessor, showMenu);
                                            showMenu.setJspContext(_jspx_page_context);
                                            showMenu.setMenuId(menuId);
                                            showMenu.setUniqueId(uniqueId);
                                            showMenu.setType("button");
                                            showMenu.setMenuButtonItem("true");
                                            showMenu.doTag();
                                            AnnotationHelper.preDestroy(_jsp_annotationprocessor, showMenu);
                                            out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
                                        } else if (displayStyle.equals("DROPDOWN")) {
                                            out.write('\n');
                                            ShowMenuAsDropDown_tag dropDownMenu = new ShowMenuAsDropDown_tag();
                                            AnnotationHelper.postConstruct(_jsp_annotationprocessor, dropDownMenu);
                                            dropDownMenu.setJspContext(_jspx_page_context);
                                            dropDownMenu.setMenuId(menuId);
                                            dropDownMenu.setUniqueId(uniqueId);
                                            dropDownMenu.doTag();
                                            AnnotationHelper.preDestroy(_jsp_annotationprocessor, dropDownMenu);
                                            out.write('\n');
                                        } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                                            out.write('\n');
                                            ShowDropDownTemplateMenu_tag templateMenu = new ShowDropDownTemplateMenu_tag();
                                            AnnotationHelper.postConstruct(_jsp_annotationprocessor, templateMenu);
                                            templateMenu.setJspContext(_jspx_page_context);
                                            templateMenu.setMenuId(menuId);
                                            templateMenu.setMenuTemplate(templatename);
                                            templateMenu.setUniqueId(uniqueId);
                                            templateMenu.doTag();
                                            AnnotationHelper.preDestroy(_jsp_annotationprocessor, templateMenu);
                                            out.write('\n');
                                        }
                                    }
                                    out.write('\n');
                                    out.write("</td></tr> ");
                                }
                                out.write("</table>\n");
                            } else {
                                // With no message row, EMPTY_TABLE_MESSAGE is used as the
                                // translation key, falling back to "No data available" when unset.
                                String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
                                if (noRowMsg == null) {
                                    noRowMsg = "No data available";
                                }
                                out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
                                out.print(I18N.getMsg(noRowMsg, new Object[0]));
                                out.write("</span></td></tr></table> ");
                            }
                            if (rowtrans != null) {
                                rowtrans.canSelectRow(transformerContext);
                            }
                        }
                        out.write('\n');
                        // Opens the rows table inside the scroll div; it is closed together with
                        // the div after the data rows and any filler rows.
                        out.write("\n<table width=\"100%\" class=\"RowTable\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\" align=\"center\" id=\"");
                        out.print(uniqueId);
                        out.write("_ROWSTABLE\">");
                    }
                    // count numbers the cells within a row and rowCounter the rows; together they
                    // form the cell ids uniqueId_r_row_cell.
                    int count = 0;
                    int rowCounter = 0;
                    out.write('\n');
                    // One RowTag drives the data rows; each pass of its body writes one TR.
                    RowTag rowTag = (RowTag) _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.get(RowTag.class);
                    rowTag.setPageContext(_jspx_page_context);
                    rowTag.setParent(null);
                    rowTag.setViewContext(viewContext);
                    // javaScriptRow is set to true on each use of a handler from this pool.
                    rowTag.setJavaScriptRow(true);
                    int rowEval = rowTag.doStartTag();
                    if (rowEval != 0) {
                        if (rowEval != 1) {
                            out = _jspx_page_context.pushBody();
                            rowTag.setBodyContent((BodyContent) out);
                            rowTag.doInitBody();
                        }
                        int evalDoAfterBody;
                        do {
                            // selectRow asks the row transformer whether the current row should
                            // show as selected; with no transformer no row is.
                            boolean selectRow = false;
                            if (rowtrans != null) {
                                selectRow = rowtrans.canSelectRow(transformerContext);
                            }
                            boolean onClickRowSelection = false;
                            // ONCLICK anywhere in the keywords makes a click on the row itself
                            // select it through selectRow(event, this).
                            if (enableRowSelection.indexOf("ONCLICK") != -1) {
                                onClickRowSelection = true;
                            }
                            // With hover enabled the row gets mouse-over and mouse-out handlers
                            // but never the selected class; without hover, a selected row gets
                            // class selected.
                            if (transformerContext.isEnableRowHover()) {
                                out.write("\n<tr onMouseOver=\"TableDOMModel.rowHover(this, true)\" onMouseOut=\"TableDOMModel.rowHover(this,false)\" \nrowidx=\"");
                                out.print(transformerContext.getRowIndex());
                                out.write("\"  ");
                                if (onClickRowSelection) {
                                    // rowSel is checkbox when the keywords contain CHECKBOX and
                                    // radio otherwise. Example: keywords containing ONCLICK and
                                    // CHECKBOX give rowSel='checkbox'.
                                    out.print("rowSel='"
                                            + (enableRowSelection.indexOf("CHECKBOX") != -1 ? "checkbox" : "radio")
                                            + "'");
                                }
                                if (onClickRowSelection) {
                                    out.print("onclick=selectRow(event,this)");
                                }
                                out.write(">\n");
                            } else {
                                out.write("\n<tr rowidx=\"");
                                out.print(transformerContext.getRowIndex());
                                out.write("\"  ");
                                if (onClickRowSelection) {
                                    out.print("rowSel='"
                                            + (enableRowSelection.indexOf("CHECKBOX") != -1 ? "checkbox" : "radio")
                                            + "'");
                                }
                                if (selectRow) {
                                    out.print("class=\"selected\"");
                                }
                                if (onClickRowSelection) {
                                    out.print("onclick=selectRow(event,this)");
                                }
                                out.write(" >");
                            }
                            // Any value other than exactly NONE adds a selection cell; its class
                            // is hide when NONE still appears as a substring.
                            if (!enableRowSelection.equals("NONE")) {
                                // PKCOL names the column whose value is written as the input's
                                // pkcol attribute and used in selected-row ids.
                                String pkcol = ((ViewModel) viewContext.getModel()).getFeatureValue("PKCOL");
                                out.write("\n<td class=\"");
                                out.print(enableRowSelection.indexOf("NONE") != -1 ? "hide"
                                        : transformerContext.getColumnCSS(true));
                                out.write("\" width=\"2%\" align=\"center\" nowrap><input  ");
                                if (pkcol != null) {
                                    out.write(" pkcol=\"");
                                    out.print((Object) transformerContext.getAssociatedPropertyValue(pkcol));
                                    out.write("\" ");
                                }
                                // A selected row's input is checked and gets the id pkcol,
                                // underscore, key value. Example: pkcol ID with value 7 gives id
                                // ID_7.
                                if (selectRow) {
                                    out.print("checked ");
                                    out.print("id='" + pkcol + "_"
                                            + transformerContext.getAssociatedPropertyValue(pkcol) + "'");
                                }
                                out.write(" class=\"radiobutton\" name=\"rowSelection\" type=\"");
                                // The input is a radio when RADIO appears in the keywords and a
                                // checkbox otherwise; its value is the row index.
                                out.print(enableRowSelection.indexOf("RADIO") != -1 ? "RADIO" : "CHECKBOX");
                                out.write("\" value=\"");
                                out.print(transformerContext.getRowIndex());
                                out.write("\" onclick=\"selectRow(event,this)\"/>&nbsp;</td> ");
                                // A selected row sets window.RowSelection and appends pkcol_value
                                // to array_uniqueId; the deferred script after the table then
                                // calls selectRowsInStack for this view.
                                if (selectRow) {
                                    out.write("<script>window[\"RowSelection\"] =true;\n");
                                    out.print("array_" + viewContext.getUniqueId());
                                    out.write('[');
                                    out.print("array_" + viewContext.getUniqueId());
                                    out.write(".length]=\"");
                                    out.print(pkcol + "_" + transformerContext.getAssociatedPropertyValue(pkcol));
                                    out.write("\";</script>\n");
                                }
                            }
                            out.write('\n');
                            // Columns of a data row use a column handler whose parent is the row
                            // tag.
                            ColumnTag columnTag = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
                            columnTag.setPageContext(_jspx_page_context);
                            columnTag.setParent(rowTag);
                            columnTag.setViewContext(viewContext);
                            int columnEval = columnTag.doStartTag();
                            if (columnEval != 0) {
                                if (columnEval != 1) {
                                    out = _jspx_page_context.pushBody();
                                    columnTag.setBodyContent((BodyContent) out);
                                    columnTag.doInitBody();
                                }
                                int evalDoAfterBody1;
                                do {
                                    // Data cells take their handlers from the untyped cell pool.
                                    CellTag cellTag = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.get(CellTag.class);
                                    cellTag.setPageContext(_jspx_page_context);
                                    cellTag.setParent(columnTag);
                                    cellTag.setViewContext(viewContext);
                                    int cellEval = cellTag.doStartTag();
                                    if (cellEval != 0) {
                                        if (cellEval != 1) {
                                            out = _jspx_page_context.pushBody();
                                            cellTag.setBodyContent((BodyContent) out);
                                            cellTag.doInitBody();
                                        }
                                        int evalDoAfterBody2;
                                        do {
                                            // props is refreshed for each cell. An empty map gives
                                            // a cell holding a non-breaking space; otherwise
                                            // CellRenderer builds the cell's HTML from the
                                            // attributes and the view model.
                                            props = transformerContext.getRenderedAttributes();
                                            out.write("\n<td class=\"");
                                            out.print(transformerContext.getColumnCSS(true));
                                            out.write("\" colidx=\"");
                                            out.print(transformerContext.getViewIndexForCol());
                                            // Cell ids are uniqueId_r_rowCounter_count. Example:
                                            // the second cell of the third row of view Audit gets
                                            // Audit_r_2_1.
                                            out.write("\" id=\"");
                                            out.print(uniqueId);
                                            out.write("_r_");
                                            out.print(rowCounter);
                                            out.write('_');
                                            out.print(count);
                                            out.write("\" > ");
                                            count++;
                                            if (props.size() == 0) {
                                                out.write("\n&nbsp; \n");
                                            } else {
                                                out.println(CellRenderer.getHTML(props, viewModel));
                                            }
                                            out.write(" \n");
                                            out.write(" </td>");
                                            evalDoAfterBody2 = cellTag.doAfterBody();
                                        } while (evalDoAfterBody2 == 2);
                                        if (cellEval != 1) {
                                            out = _jspx_page_context.popBody();
                                        }
                                    }
                                    if (cellTag.doEndTag() == 5) {
                                        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.reuse(cellTag);
                                        return;
                                    }
                                    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.reuse(cellTag);
                                    evalDoAfterBody1 = columnTag.doAfterBody();
                                } while (evalDoAfterBody1 == 2);
                                if (columnEval != 1) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (columnTag.doEndTag() == 5) {
                                _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(columnTag);
                                return;
                            }
                            _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(columnTag);
                            out.write("</tr>\n");
                            // count restarts at 0 for every row while rowCounter keeps rising
                            // across rows.
                            count = 0;
                            rowCounter++;
                            evalDoAfterBody = rowTag.doAfterBody();
                        } while (evalDoAfterBody == 2);
                        if (rowEval != 1) {
                            out = _jspx_page_context.popBody();
                        }
                    }
                    if (rowTag.doEndTag() == 5) {
                        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(rowTag);
                        return;
                    }
                    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(rowTag);
                    out.write('\n');
                    // pad the last page with empty rows up to the page length
                    String spln = viewContext.getModel().getFeatureValue("SPANTOPAGELENGTH");
                    if (spln != null && spln.equals("true")) {
                        long tempplen = 0L;
                        // The page length comes from the navigation configuration, or from the
                        // model when there is none; in that case the model must be a
                        // TableNavigatorModel or the cast throws.
                        NavigationConfig nc = viewModel.getNavigationConfig();
                        if (nc != null) {
                            tempplen = nc.getPageLength();
                        } else {
                            tempplen = ((TableNavigatorModel) viewModel.getTableModel()).getPageLength();
                        }
                        int tempnavplen = ((TableModel) viewModel.getTableModel()).getRowCount();
                        boolean norows = false;
                        // Padding happens only when the page length exceeds the rows present, and
                        // tempplen becomes the number of filler rows. Example: page length 10 with
                        // 7 rows gives 3 filler rows.
                        if (tempplen > tempnavplen) {
                            tempplen -= (long) tempnavplen;
                            if (tempnavplen == 0) {
                                norows = true;
                            }
                            for (int p = 0; p < tempplen; p++) {
                                String classN = "";
                                // Filler rows continue the striping after the last data row.
                                // Example: 7 data rows give filler classes oddRow, evenRow, oddRow
                                // for positions 7, 8 and 9.
                                if ((tempnavplen + p) % 2 == 1) {
                                    classN = "oddRow";
                                } else {
                                    classN = "evenRow";
                                }
                                int counter = 0;
                                out.write("<tr>");
                                // A bare column handler is iterated only to count the columns; its
                                // body writes nothing and counter ends as the number of passes.
                                ColumnTag countColumnTag = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn.get(ColumnTag.class);
                                countColumnTag.setPageContext(_jspx_page_context);
                                countColumnTag.setParent(null);
                                int countColumnEval = countColumnTag.doStartTag();
                                if (countColumnEval != 0) {
                                    if (countColumnEval != 1) {
                                        out = _jspx_page_context.pushBody();
                                        countColumnTag.setBodyContent((BodyContent) out);
                                        countColumnTag.doInitBody();
                                    }
                                    int evalDoAfterBody;
                                    do {
                                        counter++;
                                        evalDoAfterBody = countColumnTag.doAfterBody();
                                    } while (evalDoAfterBody == 2);
                                    if (countColumnEval != 1) {
                                        out = _jspx_page_context.popBody();
                                    }
                                }
                                if (countColumnTag.doEndTag() == 5) {
                                    _005fjspx_005ftagPool_005fcomponents_005fcolumn.reuse(countColumnTag);
                                    return;
                                }
                                _005fjspx_005ftagPool_005fcomponents_005fcolumn.reuse(countColumnTag);
                                out.write("\t\n<td  class=\"");
                                out.print(classN);
                                out.write("\" colspan=\"");
                                // The filler cell spans every counted column.
                                out.print(counter);
                                out.write("\" > ");
                                // With no data rows at all, the first filler row prints
                                // EMPTY_TABLE_MESSAGE as stored, without translation, and sets
                                // NO_NOROW on the request; the remaining filler rows stay blank.
                                if (norows && p == 0) {
                                    request.setAttribute("NO_NOROW", "true");
                                    out.print((Object) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE"));
                                } else {
                                    out.write("\n&nbsp;  ");
                                }
                                out.write("</td></tr>\n");
                            }
                        }
                    }
                    // Closes the rows table, the scroll div and the outer tables opened for scroll
                    // mode.
                    if (isScrollEnabled) {
                        out.write("</table></div></td></tr></table></td></tr>");
                    }
                    out.write('\n');
                    // When FetchTable is true and this is not a second fetch, the page writes
                    // TableUtil's fetching script, then deferred scripts calling changeStatusText
                    // and showing a loading dialog built around the div uniqueId_loading.
                    if ("true".equals(request.getAttribute("FetchTable"))
                            && !"true".equals(viewContext.getStateParameter("_SF"))) {
                        out.print(TableUtil.generateScriptForFetching(viewContext));
                        String msg = "<div class=\"tableFetchingUpdateStatus\" id=\"" + viewContext.getUniqueId()
                                + "_loading\">Loading Table Please Wait ......</div>";
                        out.write("\r\n<script defer>changeStatusText('");
                        out.print(viewContext.getUniqueId());
                        out.write("')</script>\r\n<script defer>showDialog('");
                        out.print(msg);
                        out.write("','position=absmiddle,dialogBoxType=none,closePrevious=false');</script>");
                    }
                    // second fetch
                    if ("true".equals(viewContext.getStateOrURLStateParameter("_SF"))) {
                        // The second-fetch flag is reset only after the header check and the
                        // fetch-script check have both read it, so both see the same value in this
                        // request.
                        TableUtil.resetSecondFetchStateParameter(viewContext);
                    }
                    out.write('\n');
                    out.write("</table>\n");
                    out.write("<!--$Id$-->\n");
                    // Slider navigation, drawn in the right-hand cell of the outer table opened
                    // before the data table.
                    NavigationConfig navigConfig = viewModel.getNavigationConfig();
                    if (navigConfig != null) {
                        String naType = navigConfig.getNavigationType();
                        boolean isFirstPage = navigConfig.getPageNumber() <= 1;
                        boolean isLastPage = navigConfig.getPageNumber() >= navigConfig.getTotalPages();
                        double slidervalue;
                        // slidervalue is the share of pages before the current one, or 1.0 on or
                        // past the last page. Example: page 2 of 5 gives 0.2, page 5 of 5 gives
                        // 1.0, page 1 of 4 gives 0.0.
                        if (navigConfig.getPageNumber() >= navigConfig.getTotalPages()) {
                            slidervalue = 1.0;
                        } else {
                            slidervalue = (double) (navigConfig.getPageNumber() - 1) / navigConfig.getTotalPages();
                        }
                        // the slider is shown only when there is more than one page
                        if (naType != null && naType.equals("SLIDEBAR") && navigConfig.getTotalPages() > 1) {
                            out.write(" </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\"> <table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">");
                            // The up button is wrapped in a previous-page link only when this is
                            // not the first page; on the first page it is a bare button.
                            if (!isFirstPage) {
                                out.write("\n<a href=# onclick=\"showRange('");
                                out.print(uniqueId);
                                out.write("','");
                                out.print(navigConfig.getPreviousPageIndex());
                                out.write("','");
                                out.print(navigConfig.getPageNumber() - 1);
                                out.write("')\">\n");
                            }
                            out.write("\n<input type=\"button\" class=\"upwardButton\">\n");
                            if (!isFirstPage) {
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
                            out.write("','");
                            out.print(navigConfig.getPageNumber());
                            out.write("')\"></div> <div  class=\"tablediv\" id=\"");
                            out.print(uniqueId);
                            out.write("_page_div\" style=\"display: none; z-index: 1000; position: absolute ;left: 1200px; top: 0px\"></div></div>\n<script>document.getElementById(\"");
                            out.print(uniqueId);
                            // Client script sizes the handle: when 150 divided by the page count
                            // is below 10 the handle is 10%, otherwise 100 divided by the page
                            // count. Example: 5 pages give 30, so 20%; 20 pages give 7.5, so 10%.
                            out.write("_handle\").style.display=\"block\";\nvar heightOfHandle;\nif(150/(");
                            out.print(navigConfig.getTotalPages());
                            out.write(")< 10){\nheightOfHandle=10+\"%\";\n}\nelse{\nheightOfHandle=(100/(");
                            out.print(navigConfig.getTotalPages());
                            out.write("))+\"%\";\n}\ndocument.getElementById(\"");
                            out.print(uniqueId);
                            out.write("_handle\").style.height=heightOfHandle;</script>\n");
                            request.getContextPath();
                            out.write(" </td></tr>\n<tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">");
                            // The down button links to the next page's index and number unless
                            // this is the last page.
                            if (!isLastPage) {
                                out.write("\n<a href=# onclick=\"showRange('");
                                out.print(uniqueId);
                                out.write("', '");
                                out.print(navigConfig.getNextPageIndex());
                                out.write("','");
                                out.print(navigConfig.getPageNumber() + 1);
                                out.write("')\">\n");
                            }
                            out.write("\n<input height=\"100%\" type=\"button\" class=\"downButton\">\n");
                            if (!isLastPage) {
                                out.write("\n</a>\n");
                            }
                            // The script loads slider.js once per window, defines the helpers that
                            // show and hide the page-number popup while dragging, and schedules
                            // initailiseSlider on load; the slider reports changes to
                            // navigationSliderOnChange and navigationSliderOnSlide with the total
                            // page count.
                            out.write(" </td></tr></table> </td></tr></table>\n<script>if(window[\"slider.js\"] == null)\n{\nincludeJS(CONTEXT_PATH + \"/framework/javascript/slider.js\");\nwindow[\"slider.js\"] = true;\n}\nfunction divPositioning(event,uniqueId,pageno){\nvar xpos=event.clientX;\nvar ypos=event.clientY;\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.innerHTML=\"page: \"+(pageno)+\"\";\nel.style.left=(xpos-80)+\"px\";\nel.style.top=(ypos)+\"px\";\nel.style.display=\"block\";\n}\nfunction divhide(uniqueId)\n{\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.style.display=\"none\";\n}\nfunction initailiseSlider()\n{\nvar slider = new Control.Slider('");
                            out.print(uniqueId);
                            out.write("_handle','");
                            out.print(uniqueId);
                            out.write("_track', {axis:'vertical', minimum: 1, maximum:5 , alignX: -28, alignY: 0, disabled: false,onChange:function(v){navigationSliderOnChange(v,'");
                            out.print(uniqueId);
                            out.write("',");
                            out.print(navigConfig.getTotalPages());
                            out.write(");},onSlide:function(v){navigationSliderOnSlide(v,'");
                            out.print(uniqueId);
                            out.write("',");
                            out.print(navigConfig.getTotalPages());
                            out.write(");},sliderValue:");
                            out.print(slidervalue);
                            out.write("});\n}\naddToOnLoadScripts(\"initailiseSlider()\",window);</script>\n");
                        }
                    }
                    // A deferred script calls selectRowsInStack for this view only when some row
                    // set window.RowSelection.
                    out.write("\n<script defer>if(window[\"RowSelection\"]==true)\n{\nselectRowsInStack(\"");
                    out.print(viewContext.getUniqueId());
                    out.write("\");\n}</script>");
                    out.write('\n');
                    // After the table, an empty TableNavigatorModel gets its empty-table message
                    // in a separate table, whether or not scroll mode already wrote one inside the
                    // scroll div.
                    int rowCount = tableModel.getRowCount();
                    if (tableModel instanceof TableNavigatorModel && rowCount <= 0) {
                        out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
                        String titleText = "";
                        String messageText = "";
                        String iconUrl = "";
                        String emptyMenuId = "";
                        StringBuffer message = new StringBuffer();
                        Row emptyMessageRow = null;
                        // EMPTY_MESSAGE_ID only gates whether the view's own message row may be
                        // used; its value is not read further.
                        Object emptyMessageId = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
                        FilterModel filterModel = (FilterModel) viewContext.getTransientState("FILTERMODEL");
                        // A selected filter's message row and menu come first. Example: with
                        // filter Failed selected and carrying its own message row, that row is
                        // used even when the view also configures one.
                        if (filterModel != null && filterModel.getSelectedFilter() != null) {
                            emptyMessageRow = filterModel.getEmptyTableMessageRow();
                            emptyMenuId = filterModel.getMenuNameForEmptyTableMessage();
                        }
                        // The view's row and menu replace the filter's only when the filter gave
                        // no row.
                        if (emptyMessageId != null && emptyMessageRow == null) {
                            emptyMessageRow = viewModel.getEmptyTableMessageRow();
                            emptyMenuId = viewModel.getMenuNameForEmptyTableMessage();
                        }
                        // Any SEARCH_COLUMN state parameter overrides every configured message
                        // with the translated No Rows found.
                        if (viewContext.getStateParameter("SEARCH_COLUMN") != null) {
                            out.write("\n<tr class=\"emptyRowMsg\"><td>");
                            out.print(I18N.getMsg("No Rows found", new Object[0]));
                            out.write(" </td></tr></table> ");
                        } else if (emptyMessageRow != null) {
                            // Translation runs on the stored keys; null message or title keys stay
                            // null and are skipped or matched as empty.
                            messageText = (String) emptyMessageRow.get("MESSAGE_TEXT");
                            if (messageText != null) {
                                messageText = I18N.getMsg(messageText, new Object[0]);
                            }
                            titleText = (String) emptyMessageRow.get("TITLE_TEXT");
                            if (titleText != null) {
                                titleText = I18N.getMsg(titleText, new Object[0]);
                            }
                            iconUrl = (String) emptyMessageRow.get("ICON_URL");
                            // Setting the request attribute here makes the menu block below render
                            // this menu with rendererMenu true, whatever RENDERMENU says.
                            request.setAttribute(uniqueId + "/menu_id", emptyMenuId);
                            // replace {name} placeholders with view state parameters
                            Pattern regex = Pattern.compile("\\{.*?\\}");
                            // Example: "{count} rows hidden by {filter}" with only filter = Open
                            // in state gives "count rows hidden by Open".
                            Matcher m = regex.matcher(messageText != null ? messageText : "");
                            while (m.find()) {
                                String matchedPattern = m.group();
                                String propName = matchedPattern.substring(1, matchedPattern.length() - 1);
                                String propValue = (String) viewContext.getStateParameter(propName);
                                if (propValue != null) {
                                    // The encoded value is escaped again so appendReplacement
                                    // copies it literally.
                                    m.appendReplacement(message, Matcher.quoteReplacement(IAMEncoder.encodeHTML(propValue)));
                                    continue;
                                }
                                m.appendReplacement(message, propName);
                            }
                            // The rest of the message after the last match is appended unchanged.
                            m.appendTail(message);
                            out.write("\n<tr >");
                            // The icon is written as an img source exactly as stored in ICON_URL.
                            if (iconUrl != null) {
                                out.write("\n<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
                                out.print(iconUrl);
                                out.write("\"></span></td> ");
                            }
                            // The title cell is written only when the row has a title key.
                            if (titleText != null) {
                                out.write("\n<td class=\"emptyRowMsg\" ><span class=\"title\">");
                                out.print(titleText);
                                out.write("</span></td> ");
                            }
                            out.write("</tr>\n<tr ><td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
                            out.print(message);
                            out.write("</span></td></tr> ");
                            // No menu row is written when emptyMenuId is null, which also removed
                            // the uniqueId/menu_id attribute above.
                            if (emptyMenuId != null) {
                                out.write("<tr><td class=\"emptyRowMsg\">");
                                // Same menu selection as the view menu above: the stored id wins
                                // and forces rendering; a configured MENUID defers to RENDERMENU.
                                if (request.getAttribute(uniqueId + "/menu_id") != null || viewContext.getModel()
                                        .getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID") != null) {
                                    String menuId = null;
                                    Boolean rendererMenu = null;
                                    DataObject menuObj = null;
                                    String displayStyle = "null";
                                    String templatename = "null";
                                    if (request.getAttribute(uniqueId + "/menu_id") != null) {
                                        menuId = (String) request.getAttribute(uniqueId + "/menu_id");
                                        rendererMenu = true;
                                    } else {
                                        menuId = (String) viewContext.getModel().getViewConfiguration()
                                                .getFirstValue("ViewConfiguration", "MENUID");
                                    }
                                    // Menu data is fetched only when an id was found; displayStyle
                                    // and templatename otherwise keep the string null and no menu
                                    // is drawn.
                                    if (menuId != null) {
                                        menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                                        if (rendererMenu == null) {
                                            rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration()
                                                    .getFirstValue("ACTableViewConfig", "RENDERMENU");
                                        }
                                        if (menuObj.getFirstValue("Menu", 8) != null) {
                                            displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                                        }
                                        if (menuObj.getFirstValue("Menu", 9) != null) {
                                            templatename = (String) menuObj.getFirstValue("Menu", 9);
                                        }
                                    }
                                    // Only the NORMAL style checks rendererMenu; the two drop-down
                                    // styles render whenever the style matches.
                                    if (menuId != null && rendererMenu != null && rendererMenu
                                            && "NORMAL".equals(displayStyle)) {
                                        out.write("\n<table class='tableMenu'><tr><td>");
                                        ShowMenu_tag showMenu = new ShowMenu_tag();
                                        AnnotationHelper.postConstruct(_jsp_annotationprocessor, showMenu);
                                        showMenu.setJspContext(_jspx_page_context);
                                        showMenu.setMenuId(menuId);
                                        showMenu.setUniqueId(uniqueId);
                                        showMenu.setType("button");
                                        showMenu.setMenuButtonItem("true");
                                        showMenu.doTag();
                                        AnnotationHelper.preDestroy(_jsp_annotationprocessor, showMenu);
                                        out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
                                    } else if (displayStyle.equals("DROPDOWN")) {
                                        out.write('\n');
                                        ShowMenuAsDropDown_tag dropDownMenu = new ShowMenuAsDropDown_tag();
                                        AnnotationHelper.postConstruct(_jsp_annotationprocessor, dropDownMenu);
                                        dropDownMenu.setJspContext(_jspx_page_context);
                                        dropDownMenu.setMenuId(menuId);
                                        dropDownMenu.setUniqueId(uniqueId);
                                        dropDownMenu.doTag();
                                        AnnotationHelper.preDestroy(_jsp_annotationprocessor, dropDownMenu);
                                        out.write('\n');
                                    } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                                        out.write('\n');
                                        ShowDropDownTemplateMenu_tag templateMenu = new ShowDropDownTemplateMenu_tag();
                                        AnnotationHelper.postConstruct(_jsp_annotationprocessor, templateMenu);
                                        templateMenu.setJspContext(_jspx_page_context);
                                        templateMenu.setMenuId(menuId);
                                        templateMenu.setMenuTemplate(templatename);
                                        templateMenu.setUniqueId(uniqueId);
                                        templateMenu.doTag();
                                        AnnotationHelper.preDestroy(_jsp_annotationprocessor, templateMenu);
                                        out.write('\n');
                                    }
                                }
                                out.write('\n');
                                out.write("</td></tr> ");
                            }
                            out.write("</table>\n");
                        } else {
                            // Example: EMPTY_TABLE_MESSAGE unset gives the translated "No data
                            // available"; a configured key is translated instead.
                            String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
                            if (noRowMsg == null) {
                                noRowMsg = "No data available";
                            }
                            out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
                            out.print(I18N.getMsg(noRowMsg, new Object[0]));
                            out.write("</span></td></tr></table> ");
                        }
                        if (rowtrans != null) {
                            rowtrans.canSelectRow(transformerContext);
                        }
                    }
                    out.write("\n\n");
                } else {
                    out.write("\n\t\t\t");
                    int rowCount = tableModel.getRowCount();
                    if (tableModel instanceof TableNavigatorModel && rowCount <= 0) {
                        out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
                        String titleText = "";
                        String messageText = "";
                        String iconUrl = "";
                        String emptyMenuId = "";
                        StringBuffer message = new StringBuffer();
                        Row emptyMessageRow = null;
                        // The same message choice runs here: search state first, then the selected
                        // filter, then the view's configured row, then the plain text.
                        Object emptyMessageId = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
                        FilterModel filterModel = (FilterModel) viewContext.getTransientState("FILTERMODEL");
                        if (filterModel != null && filterModel.getSelectedFilter() != null) {
                            emptyMessageRow = filterModel.getEmptyTableMessageRow();
                            emptyMenuId = filterModel.getMenuNameForEmptyTableMessage();
                        }
                        if (emptyMessageId != null && emptyMessageRow == null) {
                            emptyMessageRow = viewModel.getEmptyTableMessageRow();
                            emptyMenuId = viewModel.getMenuNameForEmptyTableMessage();
                        }
                        if (viewContext.getStateParameter("SEARCH_COLUMN") != null) {
                            out.write("\n<tr class=\"emptyRowMsg\"><td>");
                            out.print(I18N.getMsg("No Rows found", new Object[0]));
                            out.write(" </td></tr></table> ");
                        } else if (emptyMessageRow != null) {
                            messageText = (String) emptyMessageRow.get("MESSAGE_TEXT");
                            if (messageText != null) {
                                messageText = I18N.getMsg(messageText, new Object[0]);
                            }
                            titleText = (String) emptyMessageRow.get("TITLE_TEXT");
                            if (titleText != null) {
                                titleText = I18N.getMsg(titleText, new Object[0]);
                            }
                            iconUrl = (String) emptyMessageRow.get("ICON_URL");
                            // The stored menu id is read back by the menu block inside this
                            // message when emptyMenuId is non-null.
                            request.setAttribute(uniqueId + "/menu_id", emptyMenuId);
                            // replace {name} placeholders with view state parameters
                            Pattern regex = Pattern.compile("\\{.*?\\}");
                            // Example: "Nothing for {site}" with site = A<B in state gives
                            // "Nothing for A&lt;B".
                            Matcher m = regex.matcher(messageText != null ? messageText : "");
                            while (m.find()) {
                                String matchedPattern = m.group();
                                String propName = matchedPattern.substring(1, matchedPattern.length() - 1);
                                String propValue = (String) viewContext.getStateParameter(propName);
                                if (propValue != null) {
                                    m.appendReplacement(message, Matcher.quoteReplacement(IAMEncoder.encodeHTML(propValue)));
                                    continue;
                                }
                                m.appendReplacement(message, propName);
                            }
                            m.appendTail(message);
                            out.write("\n<tr >");
                            if (iconUrl != null) {
                                out.write("\n<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
                                out.print(iconUrl);
                                out.write("\"></span></td> ");
                            }
                            if (titleText != null) {
                                out.write("\n<td class=\"emptyRowMsg\" ><span class=\"title\">");
                                out.print(titleText);
                                out.write("</span></td> ");
                            }
                            out.write("</tr>\n<tr ><td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
                            out.print(message);
                            out.write("</span></td></tr> ");
                            if (emptyMenuId != null) {
                                out.write("<tr><td class=\"emptyRowMsg\">");
                                // The just-stored id makes this test pass and is chosen over
                                // MENUID.
                                if (request.getAttribute(uniqueId + "/menu_id") != null || viewContext.getModel()
                                        .getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID") != null) {
                                    String menuId = null;
                                    Boolean rendererMenu = null;
                                    DataObject menuObj = null;
                                    String displayStyle = "null";
                                    String templatename = "null";
                                    if (request.getAttribute(uniqueId + "/menu_id") != null) {
                                        menuId = (String) request.getAttribute(uniqueId + "/menu_id");
                                        rendererMenu = true;
                                    } else {
                                        menuId = (String) viewContext.getModel().getViewConfiguration()
                                                .getFirstValue("ViewConfiguration", "MENUID");
                                    }
                                    if (menuId != null) {
                                        menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                                        if (rendererMenu == null) {
                                            rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration()
                                                    .getFirstValue("ACTableViewConfig", "RENDERMENU");
                                        }
                                        if (menuObj.getFirstValue("Menu", 8) != null) {
                                            displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                                        }
                                        if (menuObj.getFirstValue("Menu", 9) != null) {
                                            templatename = (String) menuObj.getFirstValue("Menu", 9);
                                        }
                                    }
                                    // A NORMAL menu renders only with rendererMenu true, which the
                                    // stored id guarantees here.
                                    if (menuId != null && rendererMenu != null && rendererMenu
                                            && "NORMAL".equals(displayStyle)) {
                                        out.write("\n<table class='tableMenu'><tr><td>");
                                        ShowMenu_tag showMenu = new ShowMenu_tag();
                                        AnnotationHelper.postConstruct(_jsp_annotationprocessor, showMenu);
                                        showMenu.setJspContext(_jspx_page_context);
                                        showMenu.setMenuId(menuId);
                                        showMenu.setUniqueId(uniqueId);
                                        showMenu.setType("button");
                                        showMenu.setMenuButtonItem("true");
                                        showMenu.doTag();
                                        AnnotationHelper.preDestroy(_jsp_annotationprocessor, showMenu);
                                        out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
                                    } else if (displayStyle.equals("DROPDOWN")) {
                                        out.write('\n');
                                        ShowMenuAsDropDown_tag dropDownMenu = new ShowMenuAsDropDown_tag();
                                        AnnotationHelper.postConstruct(_jsp_annotationprocessor, dropDownMenu);
                                        dropDownMenu.setJspContext(_jspx_page_context);
                                        dropDownMenu.setMenuId(menuId);
                                        dropDownMenu.setUniqueId(uniqueId);
                                        dropDownMenu.doTag();
                                        AnnotationHelper.preDestroy(_jsp_annotationprocessor, dropDownMenu);
                                        out.write('\n');
                                    } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                                        out.write('\n');
                                        ShowDropDownTemplateMenu_tag templateMenu = new ShowDropDownTemplateMenu_tag();
                                        AnnotationHelper.postConstruct(_jsp_annotationprocessor, templateMenu);
                                        templateMenu.setJspContext(_jspx_page_context);
                                        templateMenu.setMenuId(menuId);
                                        templateMenu.setMenuTemplate(templatename);
                                        templateMenu.setUniqueId(uniqueId);
                                        templateMenu.doTag();
                                        AnnotationHelper.preDestroy(_jsp_annotationprocessor, templateMenu);
                                        out.write('\n');
                                    }
                                }
                                out.write('\n');
                                out.write("</td></tr> ");
                            }
                            out.write("</table>\n");
                        } else {
                            // Without a message row the configured or default text is translated
                            // and shown alone.
                            String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
                            if (noRowMsg == null) {
                                noRowMsg = "No data available";
                            }
                            out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
                            out.print(I18N.getMsg(noRowMsg, new Object[0]));
                            out.write("</span></td></tr></table> ");
                        }
                        if (rowtrans != null) {
                            rowtrans.canSelectRow(transformerContext);
                        }
                    }
                    out.write("\n\n\t\t");
                }
            } else {
                // the table is rendered through its HTML template
                String controllerViewName = (String) request.getAttribute("controllerViewName");
                out.write("\n  \n");
                // Template path: the header cells are walked with the same column and cell
                // handlers before the template output is written; this walk writes nothing to the
                // page.
                ColumnTag columnTag = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
                columnTag.setPageContext(_jspx_page_context);
                columnTag.setParent(null);
                columnTag.setViewContext(viewContext);
                int columnEval = columnTag.doStartTag();
                if (columnEval != 0) {
                    if (columnEval != 1) {
                        out = _jspx_page_context.pushBody();
                        columnTag.setBodyContent((BodyContent) out);
                        columnTag.doInitBody();
                    }
                    int evalDoAfterBody;
                    do {
                        CellTag cellTag = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(CellTag.class);
                        cellTag.setPageContext(_jspx_page_context);
                        cellTag.setParent(columnTag);
                        cellTag.setViewContext(viewContext);
                        cellTag.setType("Header");
                        int cellEval = cellTag.doStartTag();
                        if (cellEval != 0) {
                            if (cellEval != 1) {
                                out = _jspx_page_context.pushBody();
                                cellTag.setBodyContent((BodyContent) out);
                                cellTag.doInitBody();
                            }
                            int evalDoAfterBody1;
                            do {
                                if (transformerContext.isSearchEnabled() && transformerContext.getSearchValue() != null
                                        && transformerContext.getSearchValue() != "") {
                                    transformerContext.getDisplayName();
                                    transformerContext.getViewContext().getUniqueId();
                                }
                                evalDoAfterBody1 = cellTag.doAfterBody();
                            } while (evalDoAfterBody1 == 2);
                            if (cellEval != 1) {
                                out = _jspx_page_context.popBody();
                            }
                        }
                        if (cellTag.doEndTag() == 5) {
                            _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(cellTag);
                            return;
                        }
                        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(cellTag);
                        evalDoAfterBody = columnTag.doAfterBody();
                    } while (evalDoAfterBody == 2);
                    if (columnEval != 1) {
                        out = _jspx_page_context.popBody();
                    }
                }
                if (columnTag.doEndTag() == 5) {
                    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(columnTag);
                    return;
                }
                _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(columnTag);
                out.write("\n\n  ");
                String html1 = "";
                // The template name is kept only when the map knows it and has no entry for the
                // unique id; otherwise it is cleared, so an entry for the view's own id takes
                // precedence. Example: a map holding both X and its template T clears the name,
                // while a map holding only T keeps T.
                if (!FillTable.tablehtmlmap.containsKey(templateViewName)
                        || FillTable.tablehtmlmap.containsKey(viewContext.getUniqueId())) {
                    templateViewName = "";
                }
                // On this path any view menu is rendered inside a hidden div.
                out.write("  \n   <div class=\"hide\">\n    ");
                if (request.getAttribute(uniqueId + "/menu_id") != null || viewContext.getModel().getViewConfiguration()
                        .getFirstValue("ViewConfiguration", "MENUID") != null) {
                    String menuId = null;
                    Boolean rendererMenu = null;
                    DataObject menuObj = null;
                    String displayStyle = "null";
                    String templatename = "null";
                    if (request.getAttribute(uniqueId + "/menu_id") != null) {
                        menuId = (String) request.getAttribute(uniqueId + "/menu_id");
                        rendererMenu = true;
                    } else {
                        menuId = (String) viewContext.getModel().getViewConfiguration()
                                .getFirstValue("ViewConfiguration", "MENUID");
                    }
                    if (menuId != null) {
                        menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                        if (rendererMenu == null) {
                            rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration()
                                    .getFirstValue("ACTableViewConfig", "RENDERMENU");
                        }
                        if (menuObj.getFirstValue("Menu", 8) != null) {
                            displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                        }
                        if (menuObj.getFirstValue("Menu", 9) != null) {
                            templatename = (String) menuObj.getFirstValue("Menu", 9);
                        }
                    }
                    // Same style rules as above: NORMAL needs rendererMenu, the drop-down styles
                    // do not.
                    if (menuId != null && rendererMenu != null && rendererMenu && "NORMAL".equals(displayStyle)) {
                        out.write("\n<table class='tableMenu'><tr><td>");
                        ShowMenu_tag showMenu = new ShowMenu_tag();
                        AnnotationHelper.postConstruct(_jsp_annotationprocessor, showMenu);
                        showMenu.setJspContext(_jspx_page_context);
                        showMenu.setMenuId(menuId);
                        showMenu.setUniqueId(uniqueId);
                        showMenu.setType("button");
                        showMenu.setMenuButtonItem("true");
                        showMenu.doTag();
                        AnnotationHelper.preDestroy(_jsp_annotationprocessor, showMenu);
                        out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
                    } else if (displayStyle.equals("DROPDOWN")) {
                        out.write('\n');
                        ShowMenuAsDropDown_tag dropDownMenu = new ShowMenuAsDropDown_tag();
                        AnnotationHelper.postConstruct(_jsp_annotationprocessor, dropDownMenu);
                        dropDownMenu.setJspContext(_jspx_page_context);
                        dropDownMenu.setMenuId(menuId);
                        dropDownMenu.setUniqueId(uniqueId);
                        dropDownMenu.doTag();
                        AnnotationHelper.preDestroy(_jsp_annotationprocessor, dropDownMenu);
                        out.write('\n');
                    } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                        out.write('\n');
                        ShowDropDownTemplateMenu_tag templateMenu = new ShowDropDownTemplateMenu_tag();
                        AnnotationHelper.postConstruct(_jsp_annotationprocessor, templateMenu);
                        templateMenu.setJspContext(_jspx_page_context);
                        templateMenu.setMenuId(menuId);
                        templateMenu.setMenuTemplate(templatename);
                        templateMenu.setUniqueId(uniqueId);
                        templateMenu.doTag();
                        AnnotationHelper.preDestroy(_jsp_annotationprocessor, templateMenu);
                        out.write('\n');
                    }
                }
                out.write('\n');
                out.write("\n\t</div>\n \n \n  ");
                // GetModelGiveoutput fills the chosen table HTML from the model; the last argument
                // is true when the header and navigator are hidden.
                if (!hideHeaderNavig) {
                    out.write("\n ");
                    out.print(GetModelGiveoutput.produceFilledHtmlOutput(viewModel, viewContext, pageContext,
                            templateViewName, false));
                    out.write("\n ");
                } else {
                    out.write("\n ");
                    out.print(GetModelGiveoutput.produceFilledHtmlOutput(viewModel, viewContext, pageContext,
                            templateViewName, true));
                    out.write("\n ");
                }
                out.write("\n ");
                // An empty TableNavigatorModel gets the empty-table message after the template
                // output as well.
                int rowCount = tableModel.getRowCount();
                if (tableModel instanceof TableNavigatorModel && rowCount <= 0) {
                    out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
                    String titleText = "";
                    String messageText = "";
                    String iconUrl = "";
                    String emptyMenuId = "";
                    StringBuffer message = new StringBuffer();
                    Row emptyMessageRow = null;
                    // Message choice as on the plain path: search state, then filter row, then the
                    // view's row when EMPTY_MESSAGE_ID is set, then the plain text.
                    Object emptyMessageId = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
                    FilterModel filterModel = (FilterModel) viewContext.getTransientState("FILTERMODEL");
                    if (filterModel != null && filterModel.getSelectedFilter() != null) {
                        emptyMessageRow = filterModel.getEmptyTableMessageRow();
                        emptyMenuId = filterModel.getMenuNameForEmptyTableMessage();
                    }
                    if (emptyMessageId != null && emptyMessageRow == null) {
                        emptyMessageRow = viewModel.getEmptyTableMessageRow();
                        emptyMenuId = viewModel.getMenuNameForEmptyTableMessage();
                    }
                    if (viewContext.getStateParameter("SEARCH_COLUMN") != null) {
                        out.write("\n<tr class=\"emptyRowMsg\"><td>");
                        out.print(I18N.getMsg("No Rows found", new Object[0]));
                        out.write(" </td></tr></table> ");
                    } else if (emptyMessageRow != null) {
                        messageText = (String) emptyMessageRow.get("MESSAGE_TEXT");
                        if (messageText != null) {
                            messageText = I18N.getMsg(messageText, new Object[0]);
                        }
                        titleText = (String) emptyMessageRow.get("TITLE_TEXT");
                        if (titleText != null) {
                            titleText = I18N.getMsg(titleText, new Object[0]);
                        }
                        iconUrl = (String) emptyMessageRow.get("ICON_URL");
                        // The empty-message menu replaces any menu id stored for this view earlier
                        // in the request.
                        request.setAttribute(uniqueId + "/menu_id", emptyMenuId);
                        // replace {name} placeholders with view state parameters
                        Pattern regex = Pattern.compile("\\{.*?\\}");
                        // Example: "Add a {type}" with type = rule in state gives "Add a rule".
                        Matcher m = regex.matcher(messageText != null ? messageText : "");
                        while (m.find()) {
                            String matchedPattern = m.group();
                            String propName = matchedPattern.substring(1, matchedPattern.length() - 1);
                            String propValue = (String) viewContext.getStateParameter(propName);
                            if (propValue != null) {
                                m.appendReplacement(message, Matcher.quoteReplacement(IAMEncoder.encodeHTML(propValue)));
                                continue;
                            }
                            m.appendReplacement(message, propName);
                        }
                        m.appendTail(message);
                        out.write("\n<tr >");
                        if (iconUrl != null) {
                            out.write("\n<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
                            out.print(iconUrl);
                            out.write("\"></span></td> ");
                        }
                        if (titleText != null) {
                            out.write("\n<td class=\"emptyRowMsg\" ><span class=\"title\">");
                            out.print(titleText);
                            out.write("</span></td> ");
                        }
                        out.write("</tr>\n<tr ><td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
                        out.print(message);
                        out.write("</span></td></tr> ");
                        if (emptyMenuId != null) {
                            out.write("<tr><td class=\"emptyRowMsg\">");
                            // The stored menu id is found here first and rendered with
                            // rendererMenu true.
                            if (request.getAttribute(uniqueId + "/menu_id") != null || viewContext.getModel()
                                    .getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID") != null) {
                                String menuId = null;
                                Boolean rendererMenu = null;
                                DataObject menuObj = null;
                                String displayStyle = "null";
                                String templatename = "null";
                                if (request.getAttribute(uniqueId + "/menu_id") != null) {
                                    menuId = (String) request.getAttribute(uniqueId + "/menu_id");
                                    rendererMenu = true;
                                } else {
                                    menuId = (String) viewContext.getModel().getViewConfiguration()
                                            .getFirstValue("ViewConfiguration", "MENUID");
                                }
                                if (menuId != null) {
                                    menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                                    if (rendererMenu == null) {
                                        rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration()
                                                .getFirstValue("ACTableViewConfig", "RENDERMENU");
                                    }
                                    if (menuObj.getFirstValue("Menu", 8) != null) {
                                        displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                                    }
                                    if (menuObj.getFirstValue("Menu", 9) != null) {
                                        templatename = (String) menuObj.getFirstValue("Menu", 9);
                                    }
                                }
                                if (menuId != null && rendererMenu != null && rendererMenu
                                        && "NORMAL".equals(displayStyle)) {
                                    out.write("\n<table class='tableMenu'><tr><td>");
                                    ShowMenu_tag showMenu = new ShowMenu_tag();
                                    AnnotationHelper.postConstruct(_jsp_annotationprocessor, showMenu);
                                    showMenu.setJspContext(_jspx_page_context);
                                    showMenu.setMenuId(menuId);
                                    showMenu.setUniqueId(uniqueId);
                                    showMenu.setType("button");
                                    showMenu.setMenuButtonItem("true");
                                    showMenu.doTag();
                                    AnnotationHelper.preDestroy(_jsp_annotationprocessor, showMenu);
                                    out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
                                } else if (displayStyle.equals("DROPDOWN")) {
                                    out.write('\n');
                                    ShowMenuAsDropDown_tag dropDownMenu = new ShowMenuAsDropDown_tag();
                                    AnnotationHelper.postConstruct(_jsp_annotationprocessor, dropDownMenu);
                                    dropDownMenu.setJspContext(_jspx_page_context);
                                    dropDownMenu.setMenuId(menuId);
                                    dropDownMenu.setUniqueId(uniqueId);
                                    dropDownMenu.doTag();
                                    AnnotationHelper.preDestroy(_jsp_annotationprocessor, dropDownMenu);
                                    out.write('\n');
                                } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                                    out.write('\n');
                                    ShowDropDownTemplateMenu_tag templateMenu = new ShowDropDownTemplateMenu_tag();
                                    AnnotationHelper.postConstruct(_jsp_annotationprocessor, templateMenu);
                                    templateMenu.setJspContext(_jspx_page_context);
                                    templateMenu.setMenuId(menuId);
                                    templateMenu.setMenuTemplate(templatename);
                                    templateMenu.setUniqueId(uniqueId);
                                    templateMenu.doTag();
                                    AnnotationHelper.preDestroy(_jsp_annotationprocessor, templateMenu);
                                    out.write('\n');
                                }
                            }
                            out.write('\n');
                            out.write("</td></tr> ");
                        }
                        out.write("</table>\n");
                    } else {
                        // The plain empty message is translated from EMPTY_TABLE_MESSAGE or the
                        // default text.
                        String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
                        if (noRowMsg == null) {
                            noRowMsg = "No data available";
                        }
                        out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
                        out.print(I18N.getMsg(noRowMsg, new Object[0]));
                        out.write("</span></td></tr></table> ");
                    }
                    if (rowtrans != null) {
                        rowtrans.canSelectRow(transformerContext);
                    }
                }
                out.write("\n\n ");
                // The bottom navigator is drawn unless the NAVIGATIONPRESENT state parameter is
                // exactly true or the header is hidden.
                boolean navigationPresent = "true".equals(viewContext.getStateParameter("NAVIGATIONPRESENT"));
                if (!navigationPresent && !hideHeaderNavig) {
                    out.write("\n\t");
                    out.write("<!-- $Id$ -->\n");
                    if (viewModel.getNavigationConfig() != null) {
                        NavigationConfig navConfig = viewModel.getNavigationConfig();
                        String orientation = navConfig.getOrientation();
                        String navigType = navConfig.getNavigationType();
                        String curPos = "BOTTOM";
                        // Same position rule as the top navigator: if no navigator has run yet for
                        // this view context, this one claims TOP, so with orientation BOTTOM
                        // nothing is drawn on a first pass.
                        if (viewContext.getTransientState("NVPOS") == null) {
                            // first pass through this page renders the top navigator
                            viewContext.setTransientState("NVPOS", "TOPGEN");
                            curPos = "TOP";
                        }
                        if (curPos.equals(orientation) || "BOTH".equals(orientation)) {
                            // Every navigator drawn here is wrapped in a div with id
                            // uniqueId_Navig, the same id the top block uses.
                            out.write("\n<div id=\"");
                            out.print(uniqueId);
                            out.write("_Navig\">");
                            // Types match exactly as in the top block; a lower-case normal, for
                            // instance, matches none and leaves the div empty.
                            if (navigType.equals("NORMAL")) {
                                NavigationConfig navigationConfig = viewModel.getNavigationConfig();
                                if (navigationConfig != null) {
                                    out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
                                    // The no-count choice is made from getNocount's string,
                                    // exactly true selecting the template-based range.
                                    if (NavigationConfig.getNocount(viewContext).equals("true")) {
                                        out.write("\n<!-- This is for nocount -->\n");
                                        String Link1 = "";
                                        String Link2 = "";
                                        String Link3 = "";
                                        String Link4 = "";
                                        // Example: page 1 with from 1 and to 10 gives n = 1; page
                                        // 1 with to 0 gives 0.
                                        long n = navigationConfig.getFromIndex();
                                        if (navigationConfig.getPageNumber() == 1) {
                                            if (navigationConfig.getToIndex() >= navigationConfig.getPageNumber()) {
                                                n = navigationConfig.getFromIndex();
                                            } else {
                                                n = 0L;
                                            }
                                        }
                                        String NoCountNavigHtml = "";
                                        // Example: page length 10, page 2, to index 21 and 11 rows
                                        // give ToIndex 20.
                                        int ToIndex = (int) navigationConfig.getToIndex();
                                        int pageNo = navigationConfig.getPageNumber() - 1;
                                        if (navigationConfig.getPageNumber() != 1
                                                && navigationConfig.getPageLength() < tableModel.getRowCount()) {
                                            ToIndex = (int) navigationConfig.getToIndex() - 1;
                                        }
                                        boolean showNext = false;
                                        if (navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {
                                            showNext = true;
                                        }
                                        // On page 1 the previous anchor is closed at once; later
                                        // pages close it through Link2.
                                        Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','"
                                                + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";
                                        if (navigationConfig.getPageNumber() == 1) {
                                            Link1 = Link1 + "</a>";
                                        } else {
                                            Link2 = "</a>";
                                        }
                                        // Example: page length 10 and from index 11 with 11 rows
                                        // give a next link to start 21.
                                        if (navigationConfig.getPageLength() < tableModel.getRowCount()) {
                                            Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
                                            Link3 = "<a href=\"javascript:showRange('" + uniqueId + "','" + sum + "')\">";
                                            Link4 = "</a>";
                                        }
                                        // The filled NavigationOfNoCountTable2 template is printed
                                        // as returned.
                                        NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable2", null,
                                                new Object[][]{{"FromIndex", n}, {"ToIndex", ToIndex}, {"Link1", Link1},
                                                {"Link2", Link2}, {"Link3", Link3}, {"Link4", Link4},
                                                {"themeDir", themeDir}});
                                        out.print(NoCountNavigHtml);
                                        out.write("\n<!--upto this-->\n");
                                    } else {
                                        // Counted layout with translated words, as in the top
                                        // block.
                                        out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
                                        out.print(I18N.getMsg("Showing", new Object[0]));
                                        out.write(" : ");
                                        out.print(navigationConfig.getFromIndex());
                                        out.write("&nbsp;");
                                        out.print(I18N.getMsg("to", new Object[0]));
                                        out.write("&nbsp;");
                                        out.print(navigationConfig.getToIndex());
                                        out.write("&nbsp;");
                                        out.print(I18N.getMsg("of", new Object[0]));
                                        out.write("&nbsp;");
                                        out.print(navigationConfig.getTotalRecords());
                                        out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
                                        // First and previous links only after page 1.
                                        if (navigationConfig.getPageNumber() > 1) {
                                            if (WebClientUtil.isRestful(request)) {}
                                            out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
                                            out.print(viewContext.getUniqueId());
                                            out.write("','");
                                            out.print(navigationConfig.getFirstPageIndex());
                                            out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
                                            out.print(viewContext.getUniqueId());
                                            out.write("','");
                                            out.print(navigationConfig.getPreviousPageIndex());
                                            out.write("','");
                                            out.print(navigationConfig.getPageNumber() - 1);
                                            out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
                                        }
                                        if (navigationConfig.getPageNumber() > 0) {
                                            out.print(I18N.getMsg("Page", new Object[0]));
                                            out.write(" :\n");
                                            // Page links from start to end link index; the current
                                            // one is bracketed.
                                            for (int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++) {
                                                if (navigationConfig.getPageNumber() == i) {
                                                    out.write("<span>[");
                                                    out.print(i);
                                                    out.write("]</span>");
                                                } else {
                                                    if (WebClientUtil.isRestful(request)) {}
                                                    out.write("\n<a href=\"javascript:showRange('");
                                                    out.print(viewContext.getUniqueId());
                                                    out.write("','");
                                                    // Example: page length 10 and i = 5 give start index
                                                    // 41, so showRange(id, '41', '5').
                                                    out.print(navigationConfig.getPageLength() * (i - 1) + 1);
                                                    out.write("', '");
                                                    out.print(i);
                                                    out.write("')\">");
                                                    out.print(i);
                                                    out.write("</a>\t\t\t\t\t\t\t\t\n");
                                                }
                                            }
                                        }
                                        // Next and last links only while pages remain.
                                        if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
                                            if (WebClientUtil.isRestful(request)) {}
                                            out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
                                            out.print(viewContext.getUniqueId());
                                            out.write("', '");
                                            out.print(navigationConfig.getNextPageIndex());
                                            out.write("','");
                                            out.print(navigationConfig.getPageNumber() + 1);
                                            out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
                                            out.print(viewContext.getUniqueId());
                                            out.write("', '");
                                            out.print(navigationConfig.getLastPageIndex());
                                            out.write("','");
                                            out.print(navigationConfig.getTotalPages());
                                            out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
                                        }
                                        out.write(" </td>\n");
                                    }
                                    // Page sizes for the no-count layout; entries must be non-null
                                    // Integers.
                                    if (NavigationConfig.getNocount(viewContext).equals("true")) {
                                        List rangeList = navigationConfig.getRangeList();
                                        if (rangeList != null) {
                                            int size = rangeList.size();
                                            out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
                                            out.print(I18N.getMsg("View per page", new Object[0]));
                                            out.write(" :\n");
                                            for (int i = 0; i < size; i++) {
                                                int previous = 0;
                                                if (i > 0) {
                                                    previous = (Integer) rangeList.get(i - 1);
                                                }
                                                int length = (Integer) rangeList.get(i);
                                                navigationConfig.getTotalRecords();
                                                // True only when the model has no rows and this is
                                                // not the first size. Example: sizes [10, 20] with 3
                                                // rows and page length 10 give [10] and a 20 link.
                                                if (previous != 0 && tableModel.getRowCount()
                                                        + navigationConfig.getPageLength() <= navigationConfig.getPageLength()) {
                                                    out.write("\n<font color=\"#000000\">");
                                                    out.print(length);
                                                    out.write("</font>\t\n");
                                                } else if (length == navigationConfig.getPageLength()) {
                                                    out.write("<span>[");
                                                    out.print(length);
                                                    out.write("]</span>");
                                                } else {
                                                    if (WebClientUtil.isRestful(request)) {}
                                                    out.write("\n<a href=\"javascript:showRangeForLength('");
                                                    out.print(viewContext.getUniqueId());
                                                    out.write("', '");
                                                    out.print(length);
                                                    out.write("')\">");
                                                    out.print(length);
                                                    out.write("</a>\n");
                                                }
                                            }
                                            out.write(" </td>\n");
                                        }
                                    } else {
                                        // Page sizes for the counted layout.
                                        List rangeList = navigationConfig.getRangeList();
                                        if (rangeList != null) {
                                            int size = rangeList.size();
                                            out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
                                            out.print(I18N.getMsg("View per page", new Object[0]));
                                            out.write(" :\n");
                                            for (int i = 0; i < size; i++) {
                                                int previous = 0;
                                                if (i > 0) {
                                                    previous = (Integer) rangeList.get(i - 1);
                                                }
                                                int length = (Integer) rangeList.get(i);
                                                long totalRecords = navigationConfig.getTotalRecords();
                                                // Example: sizes [20, 50, 100], total 45, page
                                                // length 20 give [20], a 50 link since 20 < 45, and
                                                // a plain 100 since 50 ≥ 45.
                                                if (previous != 0 && previous >= totalRecords) {
                                                    out.write("\n<font color=\"#000000\">");
                                                    out.print(length);
                                                    out.write("</font>\t\n");
                                                } else if (length == navigationConfig.getPageLength()) {
                                                    out.write("<span>[");
                                                    out.print(length);
                                                    out.write("]</span>");
                                                } else {
                                                    if (WebClientUtil.isRestful(request)) {}
                                                    out.write("\n<a href=\"javascript:showRangeForLength('");
                                                    out.print(viewContext.getUniqueId());
                                                    out.write("', '");
                                                    out.print(length);
                                                    out.write("')\">");
                                                    out.print(length);
                                                    out.write("</a>\n");
                                                }
                                            }
                                            out.write(" </td>\n");
                                        }
                                    }
                                    out.write("</tr></table>\n");
                                }
                                out.write('\n');
                            } else if (navigType.equals("SELECT")) {
                                NavigationConfig nc = viewModel.getNavigationConfig();
                                if (nc != null) {
                                    out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
                                    out.print(I18N.getMsg("Showing", new Object[0]));
                                    out.write(" : ");
                                    out.print(nc.getFromIndex());
                                    out.write(" - ");
                                    out.print(nc.getToIndex());
                                    out.write("&nbsp;");
                                    out.print(I18N.getMsg("of", new Object[0]));
                                    out.write("&nbsp;");
                                    out.print(nc.getTotalRecords());
                                    out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");
                                    // On page 1 first and previous are disabled spans.
                                    if (nc.getPageNumber() > 1) {
                                        if (WebClientUtil.isRestful(request)) {}
                                        out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
                                        out.print(nc.getId());
                                        out.write("','");
                                        out.print(nc.getFirstPageIndex());
                                        out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
                                        out.print(nc.getId());
                                        out.write("','");
                                        out.print(nc.getPreviousPageIndex());
                                        out.write("','");
                                        out.print(nc.getPageNumber() - 1);
                                        out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
                                    } else {
                                        out.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
                                    }
                                    // On the last page next and last are disabled spans.
                                    if (nc.getPageNumber() < nc.getTotalPages()) {
                                        if (WebClientUtil.isRestful(request)) {}
                                        out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
                                        out.print(nc.getId());
                                        out.write("', '");
                                        out.print(nc.getNextPageIndex());
                                        out.write("','");
                                        out.print(nc.getPageNumber() + 1);
                                        out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
                                        out.print(nc.getId());
                                        out.write("', '");
                                        out.print(nc.getLastPageIndex());
                                        out.write("','");
                                        out.print(nc.getTotalPages());
                                        out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
                                    } else {
                                        out.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
                                    }
                                    out.write(" | </td>\n");
                                    // The drop-down is written only when a range list exists.
                                    List rangeList = nc.getRangeList();
                                    if (rangeList != null) {
                                        int size = rangeList.size();
                                        String url = request.getContextPath() + "/" + uniqueId + ".cc?s:_FI=1&" + "s:_PL=";
                                        out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
                                        out.print(I18N.getMsg("Show", new Object[0]));
                                        if (WebClientUtil.isRestful(request)) {}
                                        out.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
                                        out.print(nc.getId());
                                        out.write("', this.value)\">\n");
                                        for (int i = 0; i < size; i++) {
                                            int previous = 0;
                                            if (i > 0) {
                                                previous = (Integer) rangeList.get(i - 1);
                                            }
                                            int length = (Integer) rangeList.get(i);
                                            nc.getTotalRecords();
                                            out.write("\n<option value='");
                                            out.print(length);
                                            out.write("'\n");
                                            // The option matching the current page length is
                                            // marked selected.
                                            if (length == nc.getPageLength()) {
                                                out.write("\nselected\n");
                                            }
                                            out.write("\n> ");
                                            out.print(length);
                                            out.write("</option>\n");
                                        }
                                        out.write("\n</select> ");
                                        out.print(I18N.getMsg("Per Page", new Object[0]));
                                        out.write(" </td>\n");
                                    }
                                    out.write("</tr></table>\n");
                                }
                                out.write('\n');
                            } else if (navigType.equals("BACKNEXT")) {
                                NavigationConfig nc = viewModel.getNavigationConfig();
                                if (nc != null) {
                                    out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
                                    out.print(nc.getFromIndex());
                                    out.write('-');
                                    out.print(nc.getToIndex());
                                    out.write("&nbsp;");
                                    out.print(I18N.getMsg("of", new Object[0]));
                                    out.write("&nbsp;");
                                    out.print(nc.getTotalRecords());
                                    out.write("</span></td>\n<td nowrap align=\"right\"> ");
                                    // Back links only after page 1.
                                    if (nc.getPageNumber() > 1) {
                                        if (WebClientUtil.isRestful(request)) {}
                                        out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                                        out.print(uniqueId);
                                        out.write("','");
                                        out.print(nc.getPreviousPageIndex());
                                        out.write("','");
                                        out.print(nc.getPageNumber() - 1);
                                        out.write("')\">");
                                        out.print(I18N.getMsg("Back", new Object[0]));
                                        out.write("</a> |</span>\t\t \n");
                                    } else {
                                        out.write("\n<span class=\"topnavilinks\">");
                                        out.print(I18N.getMsg("Back", new Object[0]));
                                        out.write(" |</span> ");
                                    }
                                    // Next links only while the page number is below the total.
                                    if (nc.getPageNumber() < nc.getTotalPages()) {
                                        if (WebClientUtil.isRestful(request)) {}
                                        out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                                        out.print(uniqueId);
                                        out.write("', '");
                                        out.print(nc.getNextPageIndex());
                                        out.write("','");
                                        out.print(nc.getPageNumber() + 1);
                                        out.write("')\">");
                                        out.print(I18N.getMsg("Next", new Object[0]));
                                        out.write("</a></span> ");
                                    } else {
                                        out.write("\n<span class=\"topnavilinks\">");
                                        out.print(I18N.getMsg("Next", new Object[0]));
                                        out.write("</span> ");
                                    }
                                    out.write("</span> </td></tr></table>\n");
                                }
                                out.write('\n');
                            } else if (navigType.equals("SHOWBACKNEXT")) {
                                NavigationConfig nc = viewModel.getNavigationConfig();
                                if (nc != null) {
                                    out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
                                    out.print(nc.getFromIndex());
                                    out.write(" - ");
                                    out.print(nc.getToIndex());
                                    out.write(" of ");
                                    out.print(nc.getTotalRecords());
                                    out.write("</td>\n<td class=\"botNavLinks\"> ");
                                    // Back is a link after page 1.
                                    if (nc.getPageNumber() > 1) {
                                        out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                                        out.print(uniqueId);
                                        out.write("','");
                                        out.print(nc.getPreviousPageIndex());
                                        out.write("','");
                                        out.print(nc.getPageNumber() - 1);
                                        out.write("')\">Back</a> |</span>\n");
                                    } else {
                                        out.write("\n<span class=\"topnavilinks\">");
                                        out.print(I18N.getMsg("Back", new Object[0]));
                                        out.write(" |</span> ");
                                    }
                                    // Next is a link while pages remain.
                                    if (nc.getPageNumber() < nc.getTotalPages()) {
                                        out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                                        out.print(uniqueId);
                                        out.write("', '");
                                        out.print(nc.getNextPageIndex());
                                        out.write("','");
                                        out.print(nc.getPageNumber() + 1);
                                        out.write("')\">Next</a></span> ");
                                    } else {
                                        out.write("\n<span class=\"topnavilinks\">");
                                        out.print(I18N.getMsg("Next", new Object[0]));
                                        out.write("</span> ");
                                    }
                                    out.write("</span> </td></tr></table>\n");
                                }
                                out.write('\n');
                            } else if (navigType.equals("COMPACTSELECT")) {
                                NavigationConfig navigationConfig = viewModel.getNavigationConfig();
                                if (navigationConfig != null) {
                                    out.write("\n<table class=\"compactSelectNav\" cellspacing=\"1\"><tr><td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
                                    out.print(navigationConfig.getFromIndex());
                                    out.write(" - ");
                                    out.print(navigationConfig.getToIndex());
                                    out.write(" of ");
                                    out.print(navigationConfig.getTotalRecords());
                                    out.write("&nbsp;</td>");
                                    // First and previous buttons are active only after page 1.
                                    if (navigationConfig.getPageNumber() > 1) {
                                        out.write("\n<td> <button onClick=\"javascript:showRange('");
                                        out.print(navigationConfig.getId());
                                        out.write("','");
                                        out.print(navigationConfig.getFirstPageIndex());
                                        out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>\n<td> <button onClick=\"javascript:showRange('");
                                        out.print(navigationConfig.getId());
                                        out.write("','");
                                        out.print(navigationConfig.getPreviousPageIndex());
                                        out.write("','");
                                        out.print(navigationConfig.getPageNumber() - 1);
                                        out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
                                    } else {
                                        out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
                                    }
                                    List rangeList = navigationConfig.getRangeList();
                                    if (rangeList != null) {
                                        int size = rangeList.size();
                                        out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
                                        out.print(navigationConfig.getId());
                                        out.write("', this.value)\"> ");
                                        // Each size becomes an option; the current page length is
                                        // selected.
                                        for (int rlIndex = 0; rlIndex < size; rlIndex++) {
                                            int length = (Integer) rangeList.get(rlIndex);
                                            if (length == navigationConfig.getPageLength()) {
                                                out.write("<option value='");
                                                out.print(length);
                                                out.write("' selected>");
                                                out.print(length);
                                                out.write("</option>");
                                            } else {
                                                out.write("<option value='");
                                                out.print(length);
                                                out.write("'>");
                                                out.print(length);
                                                out.write("</option>");
                                            }
                                        }
                                        out.write("\n</select> </td>\n");
                                    }
                                    // Next and last buttons are active while the page number is
                                    // below the total.
                                    if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
                                        out.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
                                        out.print(navigationConfig.getId());
                                        out.write("', '");
                                        out.print(navigationConfig.getNextPageIndex());
                                        out.write("','");
                                        out.print(navigationConfig.getPageNumber() + 1);
                                        out.write("')\"> </button> </td>\n<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
                                        out.print(navigationConfig.getId());
                                        out.write("', '");
                                        out.print(navigationConfig.getLastPageIndex());
                                        out.write("','");
                                        out.print(navigationConfig.getTotalPages());
                                        out.write("')\"> </button> </td>");
                                    } else {
                                        out.write("\n<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>\n<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
                                    }
                                    out.write("</tr></table>\n");
                                }
                                out.write('\n');
                            } else if (navigType.equals("NOCOUNT")) {
                                out.write('\n');
                                String Link1 = "";
                                String Link2 = "";
                                String Link3 = "";
                                String Link4 = "";
                                NavigationConfig navigationConfig = viewModel.getNavigationConfig();
                                long n = navigationConfig.getFromIndex();
                                if (navigationConfig.getPageNumber() == 1) {
                                    if (navigationConfig.getToIndex() >= navigationConfig.getPageNumber()) {
                                        n = navigationConfig.getFromIndex();
                                    } else {
                                        n = 0L;
                                    }
                                }
                                String NoCountNavigHtml = "";
                                // Example: page length 10, page 2, to index 21 and 11 rows give
                                // ToIndex 20.
                                int ToIndex = (int) navigationConfig.getToIndex();
                                int pageNo = navigationConfig.getPageNumber() - 1;
                                if (navigationConfig.getPageNumber() != 1
                                        && navigationConfig.getPageLength() < tableModel.getRowCount()) {
                                    ToIndex = (int) navigationConfig.getToIndex() - 1;
                                }
                                boolean showNext = false;
                                if (navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {
                                    showNext = true;
                                }
                                Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','"
                                        + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";
                                if (navigationConfig.getPageNumber() == 1) {
                                    Link1 = Link1 + "</a>";
                                } else {
                                    Link2 = "</a>";
                                }
                                // Example: page length 10 and from index 11 with 11 rows give a
                                // next link to start 21.
                                if (navigationConfig.getPageLength() < tableModel.getRowCount()) {
                                    Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
                                    Link3 = "<a href=\"javascript:showRange('" + uniqueId + "','" + sum + "')\">";
                                    Link4 = "</a>";
                                }
                                List rangeList = navigationConfig.getRangeList();
                                // The combo box opens a form and select calling showRangeForLength
                                // on change.
                                String ComboBox = "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('"
                                        + uniqueId + "', this.value)\">";
                                if (rangeList != null) {
                                    int size = rangeList.size();
                                    ComboBox = ComboBox + rangeList;
                                    for (int i = 0; i < size; i++) {
                                        int previous = 0;
                                        if (i > 0) {
                                            previous = (Integer) rangeList.get(i - 1);
                                        }
                                        int length = (Integer) rangeList.get(i);
                                        // Example: sizes [5, 10], page length 10 and 8 rows: i = 1
                                        // tests 5 ≥ 8, fails, and 10 is written selected.
                                        if (previous != 0 && previous >= tableModel.getRowCount() * i) {
                                            ComboBox = ComboBox + "<option value='" + length
                                                    + "'><font color='#000000'>" + length + "</font></option>";
                                        } else if (length == navigationConfig.getPageLength()) {
                                            ComboBox = ComboBox + "<option selected  value='" + length + "'>" + length
                                                    + "</option>";
                                        } else {
                                            ComboBox = ComboBox + "<option value='" + length
                                                    + "'><font color='#000000'>" + length + "</font></option>";
                                        }
                                    }
                                    ComboBox = ComboBox + "</select>";
                                }
                                // The NavigationOfNoCountTable template also receives the combo
                                // box markup.
                                NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable", null,
                                        new Object[][]{{"FromIndex", n}, {"ToIndex", ToIndex}, {"Link1", Link1},
                                        {"Link2", Link2}, {"Link3", Link3}, {"Link4", Link4}, {"ComboBox", ComboBox},
                                        {"themeDir", themeDir}});
                                out.print(NoCountNavigHtml);
                                out.write('\n');
                            } else if (navigType.equals("SCROLL")) {
                                out.write("<!--$Id$-->\n<div id=\"");
                                out.print(viewContext.getUniqueId());
                                out.write("_statusbar\">");
                                out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
                                out.write("</div>");
                            } else if (navigType.equals("SLIDEBAR")) {}
                            // Closes the uniqueId_Navig div.
                            out.write("</div>\n");
                        }
                    }
                    out.write("\n\n  ");
                }
                out.write('\n');
            }
            out.write("\n\n");
        } catch (Throwable t) {
            // SkipPageException stops a page early and is let through without handling. Any other
            // error discards the unflushed buffer, ignoring an IOException while clearing, and
            // goes to handlePageException when a page context exists.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0) {
                    try {
                        out.clearBuffer();
                    } catch (IOException e) {}
                }
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
            }
        } finally {
            // The page context is released on every exit, including the early returns on SKIP_PAGE
            // and the error path.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

  private InstanceManager _jsp_instancemanager;
}
