/*
 * Renders one table view and its filter chooser as HTML. _jspService reads the ViewContext from
 * the VIEW_CTX request attribute and takes the TableViewModel, TableTransformerContext and
 * FilterModel from it. It then writes export markup, navigation, the filter list, custom-filter
 * links, menus, header and search rows, data rows, padding rows and an empty-table message. When
 * FillTable.tablehtmlmap holds markup for the view id or its template view, GetModelGiveoutput
 * supplies the body instead and navigation follows it. Column, cell and row tags iterate through
 * the shared transformer context, and the NVPOS transient state tells navigation passes apart.
 * _jspInit creates the tag pools that requests need, and _jspDestroy releases them.
 */
package org.apache.jsp.components.jsp.filter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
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
import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.AnnotationHelper;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.jsp.tag.web.ShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.web.ShowMenuAsDropDown_tag;
import org.apache.jsp.tag.web.ShowMenu_tag;

/**
 * Backs the filter table page: lists the file dependencies, sets up the tag
 * handler pools and expression support, and releases those pools.
 */
public final class FilterTable_jsp extends HttpJspBase
    {

  /**
   * One factory shared by every instance of the page. _jspService gets and releases each request's
   * PageContext through it, and _jspInit reaches the application's expression factory through it.
   */
  private static final JspFactory _jspxFactory =
          JspFactory.getDefaultFactory();

  /**
   * Paths of the page fragments and tag files this page is built from. The static block fills it
   * once, and getDependants hands it out as it is.
   */
  private static List<String> _jspx_dependants;

  static {
    // The initial capacity of 28 equals the number of paths added below, so the list never has to
    // resize. Adding another path still works; the list simply grows past its starting size.
    _jspx_dependants = new ArrayList<String>(28);
    // Fragment paths come first and cover the common includes, table variables, navigation
    // variants, filter combo, menu display and table parts. The three tag files come last.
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
    _jspx_dependants.add("/components/jsp/filter/FilterCombo.jspf");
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
    // These three tag files match by name the ShowMenu_tag, ShowMenuAsDropDown_tag and
    // ShowDropDownTemplateMenu_tag classes. _jspService creates instances of those classes
    // directly, without a pool.
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenuAsDropDown.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowDropDownTemplateMenu.tag");
  }

  /**
   * Pool of ColumnTag handlers that receive a viewContext. The header row, the advanced-search
   * row, the spot-search row, the data rows and the template branch all borrow from it, and each
   * handler goes back with reuse after its end tag.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
  /**
   * Pool of CellTag handlers set with both a viewContext and a type. Every cell created with type
   * "Header" in this page comes from here, in all four header-style loops.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
  /**
   * Pool for the RowTag that walks the data rows with javaScriptRow set to true. Only one handler
   * is borrowed per request.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  /**
   * CellTag handlers that receive only a viewContext and never a type. They are used for the data
   * cells inside each row, so they are kept apart from the typed header cells in the other cell
   * pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;
  /**
   * ColumnTag handlers with no attributes at all. The padding rows use them only to count the
   * columns for a colspan.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn;
  /**
   * Expression factory of the web application, obtained in _jspInit from the JSP application
   * context of this servlet's context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Read from a servlet context attribute named after the AnnotationProcessor class. It is passed
   * to AnnotationHelper.postConstruct and preDestroy around every ShowMenu, ShowMenuAsDropDown and
   * ShowDropDownTemplateMenu handler the page creates.
   */
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Returns the static list itself rather than a copy, so every caller sees the same 28 paths.
   */
  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before _jspService. That method dereferences the five pools and reads the annotation
   * processor without null checks, so the pools have to exist before the first request is
   * rendered.
   */
  public void _jspInit() {
    // Each pool is created from this servlet's own config, so a handler is reused only by later
    // tags of this same page.
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcolumn = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Looked up through the servlet context in getServletConfig, so the factory belongs to the web
    // application this page runs in.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // If the context has no attribute under this name, the field stays null and is still handed to
    // AnnotationHelper for each simple tag.
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Releases the five pools created in _jspInit, one call per pool. The expression factory and the
   * annotation processor are not touched here.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.release();
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcolumn.release();
  }



  /**
   * Writes the whole response in one pass. It sets up the page context and renders either the
   * inline table or the cached-template output. On any throwable other than SkipPageException it
   * clears the buffer and hands the error to the page context. Early returns happen only when a
   * tag's doEndTag asks to skip the rest of the page, and the finally block still releases the
   * page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // These locals start as null so the catch and finally blocks can tell how far setup got. The
    // catch calls handlePageException only when a page context was actually obtained.
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    // Keeps the page's base writer. pushBody swaps out for BodyContent objects inside buffered
    // tags, and the catch block restores out from here before clearing the buffer.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // Set before the page context is created, so the writer it builds encodes UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page URL, a session is needed, an 8192-character buffer, and
      // autoflush on. Because a session is requested, getSession below returns a live session that
      // the PERSONALIZE handling can write to.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n\n\n\n");
      // The caller must store the ViewContext under VIEW_CTX. Without it the next line throws a
      // NullPointerException, which the catch block passes to handlePageException.
      ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
      String uniqueId = viewContext.getUniqueId();
      // THEME_DIR prefixes the image path in the filter link list and is passed as themeDir to
      // both no-count navigation templates.
      String themeDir = (String) request.getAttribute("THEME_DIR");
      // sortData in the header links receives the reference id. Everything else uses the unique
      // id.
      String referenceId = viewContext.getReferenceId();
      // Only exactly "TRUE" or "FALSE" changes the session flag. Any other value, including lower
      // case, or a missing parameter leaves the stored PERSONALIZE value as it was.
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
        session.setAttribute("PERSONALIZE", "TRUE");
      }
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
        session.setAttribute("PERSONALIZE", "FALSE");
      }
      out.write('\n');
      out.write('\n');
      out.write('\t');
      // Everything below hangs off this model, so the view's model must be a TableViewModel or the
      // cast throws ClassCastException.
      TableViewModel viewModel = (TableViewModel) viewContext.getViewModel();
      TableModel tableModel = (TableModel) viewModel.getTableModel();
      TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
      TableIterator tableIter = viewModel.getTableIterator();
      // Set before the first tag runs, so anything that reads the page context from the
      // transformer context during rendering finds this request's page.
      transformerContext.setPageContext(pageContext);
      // Assigned each data cell's rendered attributes inside the row loop. It stays null if no
      // data cell is drawn.
      HashMap props = null;
      HashMap attributes = new HashMap(15, 0.75f);
      // Running header-cell number used in the th ids uniqueId_h_N. Only the main header row
      // increases it, so ids there run 0, 1, 2 and so on from left to right.
      int colCount = 0;
      // The config value is cast to Boolean and unboxed, so a missing ISSCROLLENABLED value throws
      // a NullPointerException before anything else is written.
      boolean isScrollEnabled = (Boolean) viewModel.getTableViewConfigRow().get("ISSCROLLENABLED");
      boolean isDynamicTable = false;
      // -1 means no initial fetch count was given. Any other parsed value marks the table as
      // dynamic, which adds the onscroll fetch handler to the scroll div.
      int initialFetchedRows = -1;
      if (request.getAttribute("initialFetchedRows") != null) {
        // The attribute must be a String holding an integer. For example, "50" makes the scroll
        // div call startFetching(100,'id','50') on scroll. A non-numeric value throws
        // NumberFormatException, and an Integer object fails the String cast.
        initialFetchedRows = Integer.parseInt((String) request.getAttribute("initialFetchedRows"));
      }
      if (initialFetchedRows != -1) {
        isDynamicTable = true;
      }
      // Optional. When present, it receives the _RS selection list before any row is drawn, and
      // the row loop later asks its canSelectRow for each row.
      RowTransformer rowtrans = viewModel.getRowTransformer();
      if (rowtrans != null) {
        rowtrans.setRowSelectionDetails((ArrayList) viewContext.getStateParameter("_RS"), transformerContext);
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // The Filter.js script tag is written only when ClientProperties.useCompression is false.
      if (!ClientProperties.useCompression) {
        out.write("\n\n<script src=\"");
        out.print(request.getContextPath());
        out.write("/components/javascript/Filter.js\"></script>\n\n");
      }
      out.write('\n');
      out.write('\n');
      out.write(' ');
      // Filter entries come from this transient state. The chooser loops advance its cursor with
      // next(), and the custom-filter links read getListId, isEditable, isDeleteable and
      // getSelectedFilter afterwards, unless EXTFILTERMODEL replaces it first.
      FilterModel fm = (FilterModel) viewContext.getTransientState("FILTERMODEL");
      Row filterRow = viewContext.getModel().getViewConfiguration().getRow("ACTableFilterListRel");
      // The value at position 6 of the filter row picks the layout. "LEFT" gives a link list,
      // "CENTER" gives no chooser, and anything else, including null, gives a drop-down.
      String filterType = (String) filterRow.get(6);
      boolean isLinkEnabled = "LEFT".equals(filterType);
      // Position 7 names the view the filter links target. The same name is also stored as URL
      // state parameter linkedView for this view context.
      String linkedViewName = (String) filterRow.get(7);
      boolean isCentreView = "CENTER".equals(filterType);
      viewContext.setURLStateParameter("linkedView", linkedViewName);
      String html = "";
      // Empty by default, so the tablehtmlmap lookups below always get a non-null key even when
      // TEMPLATEVIEWNAME is unset.
      String templateViewName = "";
      if (viewModel.getTableViewConfigRow().get("TEMPLATEVIEWNAME") != null) {
        templateViewName = (String) viewModel.getTableViewConfigRow().get("TEMPLATEVIEWNAME");
      }
      boolean hideHeaderNavig = false;
      // Read once here. The empty-message blocks further down read the row count again on their
      // own.
      int rowcount = tableModel.getRowCount();
      // The header and navigation are hidden only for a TableNavigatorModel with no rows when
      // HIDEHEADERANDNAVIG is true. Because && short-circuits, the flag is cast only when the
      // first two tests hold. Example: 0 rows and the flag true give hideHeaderNavig = true. The
      // same flag with 5 rows gives false.
      if (tableModel instanceof TableNavigatorModel && rowcount <= 0
          && (Boolean) viewModel.getTableViewConfigRow().get("HIDEHEADERANDNAVIG")) {
        hideHeaderNavig = true;
      }
      // Export markup comes from the Table_Export template, which receives the view's unique id as
      // VIEWNAME. It is built whenever ENABLEEXPORT is true but written only when the header is
      // shown. A null flag throws on unboxing.
      if ((Boolean) viewModel.getTableViewConfigRow().get("ENABLEEXPORT")) {
        html = TemplateAPI.givehtml("Table_Export", null, new Object[][]{{"VIEWNAME", viewContext.getUniqueId()}});
      }
      if (!hideHeaderNavig) {
        out.write('\n');
        out.write('\t');
        out.print(html);
        out.write('\n');
        out.write('\t');
      }
      out.write("\n\t\n\t\n\t");
      // Main split of the page. With no cached markup under either the unique id or the template
      // view name, the table is built inline below. Otherwise the final else branch hands the body
      // to GetModelGiveoutput and draws navigation after it.
      if (!FillTable.tablehtmlmap.containsKey(viewContext.getUniqueId())
          && !FillTable.tablehtmlmap.containsKey(templateViewName)) {
        out.write('\n');
        out.write('\t');
        out.write("<!-- $Id$ -->\n");
        // Top navigation block. It is skipped entirely when the model has no NavigationConfig.
        if (viewModel.getNavigationConfig() != null) {
          NavigationConfig navConfig = viewModel.getNavigationConfig();
          String orientation = navConfig.getOrientation();
          String navigType = navConfig.getNavigationType();
          String curPos = "BOTTOM";
          // NVPOS marks that a navigation pass already ran for this view context. The first pass
          // sets it to TOPGEN and counts as TOP, and later passes count as BOTTOM. So orientation
          // TOP draws only on the first pass, BOTTOM only on later ones, and BOTH on every pass.
          if (viewContext.getTransientState("NVPOS") == null) {
            viewContext.setTransientState("NVPOS", "TOPGEN");
            curPos = "TOP";
          }
          if (curPos.equals(orientation) || "BOTH".equals(orientation)) {
            // The wrapper div uniqueId_Navig surrounds whichever navigation type is drawn. It is
            // closed after the type dispatch even when no type matches.
            out.write("\n<div id=\"");
            out.print(uniqueId);
            out.write("_Navig\">");
            // Dispatch on navigation type. NORMAL, SELECT, BACKNEXT, SHOWBACKNEXT, COMPACTSELECT,
            // NOCOUNT and SCROLL write markup here. SLIDEBAR writes nothing until after the rows,
            // and an unknown type leaves the div empty.
            if (navigType.equals("NORMAL")) {
              NavigationConfig navigationConfig = viewModel.getNavigationConfig();
              if (navigationConfig != null) {
                out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
                // When getNocount returns "true", the page-number section is replaced by the
                // NavigationOfNoCountTable2 template. That template is given from/to values and
                // link fragments instead of page counts.
                if (NavigationConfig.getNocount(viewContext).equals("true")) {
                  out.write("\n<!-- This is for nocount -->\n");
                  String Link1 = "";
                  String Link2 = "";
                  String Link3 = "";
                  String Link4 = "";
                  // Start index shown in the template. It is normally getFromIndex, but on page 1
                  // with a to-index below 1 it becomes 0. Example: page 1, from 1, to 0 shows 0.
                  // On page 2 the from-index is always used.
                  long n = navigationConfig.getFromIndex();
                  if (navigationConfig.getPageNumber() == 1) {
                    if (navigationConfig.getToIndex() >= navigationConfig.getPageNumber()) {
                      n = navigationConfig.getFromIndex();
                    } else {
                      n = 0L;
                    }
                  }
                  String NoCountNavigHtml = "";
                  // On pages after the first, when the model holds more rows than a page length,
                  // the shown end index drops by one. Example: page 2, length 25, 26 rows in the
                  // model and to-index 50 shows 49.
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
                  // Link1 opens an anchor to the previous page, passing the previous start index
                  // and the page number minus one. On page 1 it is closed at once so nothing is
                  // linked; on later pages Link2 supplies the closing tag after the template's own
                  // label.
                  Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','"
                      + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";
                  if (navigationConfig.getPageNumber() == 1) {
                    Link1 = Link1 + "</a>";
                  } else {
                    Link2 = "</a>";
                  }
                  // A next link exists only when the model holds more rows than the page length.
                  // It starts at page length plus from-index; for example, from 26 with length 25
                  // gives showRange('id','51').
                  if (navigationConfig.getPageLength() < tableModel.getRowCount()) {
                    Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
                    Link3 = "<a href=\"javascript:showRange('" + uniqueId + "','" + sum + "')\">";
                    Link4 = "</a>";
                  }
                  // Template values are keyed by name. The four link fragments are raw HTML
                  // strings, left empty where no link applies.
                  NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable2", null,
                      new Object[][]{{"FromIndex", n}, {"ToIndex", ToIndex}, {"Link1", Link1},
                      {"Link2", Link2}, {"Link3", Link3}, {"Link4", Link4}, {"themeDir", themeDir}});
                  out.print(NoCountNavigHtml);
                  out.write("\n<!--upto this-->\n");
                } else {
                  // Count mode writes the "Showing : from to of total" cell, with each word looked
                  // up through I18N.getMsg.
                  out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
                  out.print(I18N.getMsg("Showing"));
                  out.write(' ');
                  out.write(':');
                  out.write(' ');
                  out.print(navigationConfig.getFromIndex());
                  out.write("&nbsp;");
                  out.print(I18N.getMsg("to"));
                  out.write("&nbsp;");
                  out.print(navigationConfig.getToIndex());
                  out.write("&nbsp;");
                  out.print(I18N.getMsg("of"));
                  out.write("&nbsp;");
                  out.print(navigationConfig.getTotalRecords());
                  out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
                  // First and Previous appear only after page 1. showRange receives the view id,
                  // the target start index and the target page number, and the first page is
                  // always passed as '1'.
                  if (navigationConfig.getPageNumber() > 1) {
                    if (WebClientUtil.isRestful(request)) {}
                    out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(viewContext.getUniqueId());
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(navigationConfig.getFirstPageIndex());
                    out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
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
                  // Page links run from getStartLinkIndex to getEndLinkIndex inclusive. The
                  // current page is bracketed text, and the others link to start index
                  // pageLength*(i-1)+1. Example: length 25 and i = 3 give 51.
                  if (navigationConfig.getPageNumber() > 0) {
                    out.print(I18N.getMsg("Page"));
                    out.write(' ');
                    out.write(':');
                    out.write('\n');
                    for (int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++) {
                      if (navigationConfig.getPageNumber() == i) {
                        out.write("<span>[");
                        out.print(i);
                        out.write("]</span>");
                      } else {
                        if (WebClientUtil.isRestful(request)) {}
                        out.write("\n<a href=\"javascript:showRange('");
                        out.print(viewContext.getUniqueId());
                        out.write('\'');
                        out.write(',');
                        out.write('\'');
                        out.print(navigationConfig.getPageLength() * (i - 1) + 1);
                        out.write("', '");
                        out.print(i);
                        out.write("')\">");
                        out.print(i);
                        out.write("</a>\t\t\t\t\t\t\t\t\n");
                      }
                    }
                  }
                  // Next and Last appear only while pageNumber < totalPages. Last passes the total
                  // page count as its page number.
                  if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
                    if (WebClientUtil.isRestful(request)) {}
                    out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(viewContext.getUniqueId());
                    out.write("', '");
                    out.print(navigationConfig.getNextPageIndex());
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(navigationConfig.getPageNumber() + 1);
                    out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(viewContext.getUniqueId());
                    out.write("', '");
                    out.print(navigationConfig.getLastPageIndex());
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(navigationConfig.getTotalPages());
                    out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
                  }
                  out.write(" </td>\n");
                }
                // Page-size chooser. The no-count and count variants differ only in when an entry
                // is shown as plain text instead of a link.
                if (NavigationConfig.getNocount(viewContext).equals("true")) {
                  List rangeList = navigationConfig.getRangeList();
                  if (rangeList != null) {
                    int size = rangeList.size();
                    out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
                    out.print(I18N.getMsg("View per page"));
                    out.write(' ');
                    out.write(':');
                    out.write('\n');
                    for (int i = 0; i < size; i++) {
                      int previous = 0;
                      if (i > 0) {
                        previous = (Integer) rangeList.get(i - 1);
                      }
                      int length = (Integer) rangeList.get(i);
                      navigationConfig.getTotalRecords();
                      // rowCount + pageLength <= pageLength holds exactly when the model has no
                      // rows. For an empty page, every size after the first entry is therefore
                      // plain black text, while the first entry (previous = 0) is bracketed or
                      // linked as usual.
                      if (previous != 0 && tableModel.getRowCount() + navigationConfig.getPageLength()
                          <= navigationConfig.getPageLength()) {
                        out.write("\n<font color=\"#000000\">");
                        out.print(length);
                        out.write("</font>\t\n");
                      } else if (length == navigationConfig.getPageLength()) {
                        out.write("<span>[");
                        out.print(length);
                        out.write("]</span>");
                      } else {
                        if (WebClientUtil.isRestful(request)) {}
                        // showRangeForLength receives the view id and the chosen size as strings.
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
                  List rangeList = navigationConfig.getRangeList();
                  if (rangeList != null) {
                    int size = rangeList.size();
                    out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
                    out.print(I18N.getMsg("View per page"));
                    out.write(' ');
                    out.write(':');
                    out.write('\n');
                    for (int i = 0; i < size; i++) {
                      int previous = 0;
                      if (i > 0) {
                        previous = (Integer) rangeList.get(i - 1);
                      }
                      int length = (Integer) rangeList.get(i);
                      long totalRecords = navigationConfig.getTotalRecords();
                      // A size becomes plain text once the size before it already covers all
                      // records. Example: 30 records and sizes 10, 25, 50, 100 give links for 10,
                      // 25 and 50 (or brackets for the current one) and plain text for 100, since
                      // 50 >= 30.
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
                out.print(I18N.getMsg("Showing"));
                out.write(' ');
                out.write(':');
                out.write(' ');
                out.print(nc.getFromIndex());
                out.write(' ');
                out.write('-');
                out.write(' ');
                out.print(nc.getToIndex());
                out.write("&nbsp;");
                out.print(I18N.getMsg("of"));
                out.write("&nbsp;");
                out.print(nc.getTotalRecords());
                out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");
                if (nc.getPageNumber() > 1) {
                  if (WebClientUtil.isRestful(request)) {}
                  out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
                  out.print(nc.getId());
                  out.write('\'');
                  out.write(',');
                  out.write('\'');
                  out.print(nc.getFirstPageIndex());
                  out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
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
                  // On page 1, First and Previous are drawn as disabled spans rather than left
                  // out, unlike in NORMAL mode.
                  out.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
                }
                if (nc.getPageNumber() < nc.getTotalPages()) {
                  if (WebClientUtil.isRestful(request)) {}
                  out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
                  out.print(nc.getId());
                  out.write("', '");
                  out.print(nc.getNextPageIndex());
                  out.write('\'');
                  out.write(',');
                  out.write('\'');
                  out.print(nc.getPageNumber() + 1);
                  out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
                  out.print(nc.getId());
                  out.write("', '");
                  out.print(nc.getLastPageIndex());
                  out.write('\'');
                  out.write(',');
                  out.write('\'');
                  out.print(nc.getTotalPages());
                  out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
                } else {
                  // On the last page, Next and Last become disabled spans with the *_disabled
                  // classes.
                  out.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
                }
                out.write(" | </td>\n");
                List rangeList = nc.getRangeList();
                if (rangeList != null) {
                  int size = rangeList.size();
                  String tempUrl = request.getContextPath() + "/" + uniqueId + ".cc?s:_FI=1&" + "s:_PL=";
                  out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
                  out.print(I18N.getMsg("Show"));
                  if (WebClientUtil.isRestful(request)) {}
                  // The select's onchange passes the chosen option value to showRangeForLength
                  // together with nc.getId().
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
                    out.write('\'');
                    out.write('\n');
                    // The current page length gets the selected attribute, written inside the
                    // option tag on its own line.
                    if (length == nc.getPageLength()) {
                      out.write("\nselected\n");
                    }
                    out.write('\n');
                    out.write('>');
                    out.write(' ');
                    out.print(length);
                    out.write("</option>\n");
                  }
                  out.write("\n</select> ");
                  out.print(I18N.getMsg("Per Page"));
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
                out.print(I18N.getMsg("of"));
                out.write("&nbsp;");
                out.print(nc.getTotalRecords());
                out.write("</span></td>\n<td nowrap align=\"right\"> ");
                if (nc.getPageNumber() > 1) {
                  if (WebClientUtil.isRestful(request)) {}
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
                  out.print(I18N.getMsg("Back"));
                  out.write("</a> |</span>\t\t \n");
                } else {
                  out.write("\n<span class=\"topnavilinks\">");
                  out.print(I18N.getMsg("Back"));
                  out.write(" |</span> ");
                }
                if (nc.getPageNumber() < nc.getTotalPages()) {
                  if (WebClientUtil.isRestful(request)) {}
                  out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                  out.print(uniqueId);
                  out.write("', '");
                  out.print(nc.getNextPageIndex());
                  out.write('\'');
                  out.write(',');
                  out.write('\'');
                  out.print(nc.getPageNumber() + 1);
                  out.write("')\">");
                  out.print(I18N.getMsg("Next"));
                  out.write("</a></span> ");
                } else {
                  out.write("\n<span class=\"topnavilinks\">");
                  out.print(I18N.getMsg("Next"));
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
                out.write(' ');
                out.write('-');
                out.write(' ');
                out.print(nc.getToIndex());
                out.write(" of ");
                out.print(nc.getTotalRecords());
                out.write("</td>\n<td class=\"botNavLinks\"> ");
                if (nc.getPageNumber() > 1) {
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
                } else {
                  out.write("\n<span class=\"topnavilinks\">");
                  out.print(I18N.getMsg("Back"));
                  out.write(" |</span> ");
                }
                if (nc.getPageNumber() < nc.getTotalPages()) {
                  out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                  out.print(uniqueId);
                  out.write("', '");
                  out.print(nc.getNextPageIndex());
                  out.write('\'');
                  out.write(',');
                  out.write('\'');
                  out.print(nc.getPageNumber() + 1);
                  out.write("')\">Next</a></span> ");
                } else {
                  out.write("\n<span class=\"topnavilinks\">");
                  out.print(I18N.getMsg("Next"));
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
                out.write(' ');
                out.write('-');
                out.write(' ');
                out.print(navigationConfig.getToIndex());
                out.write(" of ");
                out.print(navigationConfig.getTotalRecords());
                out.write("&nbsp;</td>");
                if (navigationConfig.getPageNumber() > 1) {
                  out.write("\n<td> <button onClick=\"javascript:showRange('");
                  out.print(navigationConfig.getId());
                  out.write('\'');
                  out.write(',');
                  out.write('\'');
                  out.print(navigationConfig.getFirstPageIndex());
                  out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>\n<td> <button onClick=\"javascript:showRange('");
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
                } else {
                  out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
                }
                List rangeList = navigationConfig.getRangeList();
                if (rangeList != null) {
                  int size = rangeList.size();
                  out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
                  out.print(navigationConfig.getId());
                  out.write("', this.value)\"> ");
                  // Options are written in list order, and only the entry equal to the current
                  // page length is marked selected.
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
                      out.write('\'');
                      out.write('>');
                      out.print(length);
                      out.write("</option>");
                    }
                  }
                  out.write("\n</select> </td>\n");
                }
                if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
                  out.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
                  out.print(navigationConfig.getId());
                  out.write("', '");
                  out.print(navigationConfig.getNextPageIndex());
                  out.write('\'');
                  out.write(',');
                  out.write('\'');
                  out.print(navigationConfig.getPageNumber() + 1);
                  out.write("')\"> </button> </td>\n<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
                  out.print(navigationConfig.getId());
                  out.write("', '");
                  out.print(navigationConfig.getLastPageIndex());
                  out.write('\'');
                  out.write(',');
                  out.write('\'');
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
              // Example: page 3 with from 51 shows 51. The 0 case applies only on page 1.
              long n = navigationConfig.getFromIndex();
              if (navigationConfig.getPageNumber() == 1) {
                if (navigationConfig.getToIndex() >= navigationConfig.getPageNumber()) {
                  n = navigationConfig.getFromIndex();
                } else {
                  n = 0L;
                }
              }
              String NoCountNavigHtml = "";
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
              if (navigationConfig.getPageLength() < tableModel.getRowCount()) {
                Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
                Link3 = "<a href=\"javascript:showRange('" + uniqueId + "','" + sum + "')\">";
                Link4 = "</a>";
              }
              List rangeList = navigationConfig.getRangeList();
              // The combo box is built as one string inside a form named navigation. Its onchange
              // hands the chosen value to showRangeForLength with the view's unique id.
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
                  // Only the middle branch adds selected; the first and last branches write the
                  // same option. Example: with 0 rows in the model, previous >= 0 holds for every
                  // entry after the first, so none of those entries can be marked selected.
                  if (previous != 0 && previous >= tableModel.getRowCount() * i) {
                    ComboBox = ComboBox + "<option value='" + length + "'><font color='#000000'>" + length + "</font></option>";
                  } else if (length == navigationConfig.getPageLength()) {
                    ComboBox = ComboBox + "<option selected  value='" + length + "'>" + length + "</option>";
                  } else {
                    ComboBox = ComboBox + "<option value='" + length + "'><font color='#000000'>" + length + "</font></option>";
                  }
                }
                ComboBox = ComboBox + "</select>";
              }
              // ComboBox joins the link fragments and themeDir as values for the
              // NavigationOfNoCountTable template.
              NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable", null,
                  new Object[][]{{"FromIndex", n}, {"ToIndex", ToIndex}, {"Link1", Link1}, {"Link2", Link2},
                  {"Link3", Link3}, {"Link4", Link4}, {"ComboBox", ComboBox}, {"themeDir", themeDir}});
              out.print(NoCountNavigHtml);
              out.write('\n');
            } else if (navigType.equals("SCROLL")) {
              out.write("<!--$Id$-->\n<div id=\"");
              out.print(viewContext.getUniqueId());
              out.write("_statusbar\">");
              out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
              out.write("</div>");
            } else if (navigType.equals("SLIDEBAR")) {}
            out.write("</div>\n");
          }
        }
        out.write('\n');
        // Layout table for the filter area. The first 250px cell holds the chooser and the next
        // cell holds the custom-filter links.
        out.write("\n\t<table width=\"100%\">\n\t<tr><td style=\"width:250px;\">\n");
        // The "Filter :" caption appears only before the drop-down, not before the link list or in
        // the CENTER layout.
        if (!isLinkEnabled && !isCentreView) {
          out.write('\n');
          out.write('\t');
          out.print(I18N.getMsg("Filter"));
          out.write(" :\n\t");
        }
        out.write("\n\t\n\t");
        // The CENTER layout gets no chooser, so nothing is written into the first cell.
        if (!isCentreView) {
          out.write('\n');
          out.write('\t');
          out.write(' ');
          // The contentareaname feature value is passed as the fourth argument of selectFilter in
          // link mode.
          String contentAreaName = viewContext.getModel().getFeatureValue("contentareaname");
          if (isLinkEnabled) {
            // fm.next() advances the filter model's cursor, and each entry is read through the
            // model's current-entry getters until next() returns false. A group title is printed
            // once per new group when the group has a title.
            while (fm.next()) {
              if (fm.isNewGroup()) {
                String groupTitle = fm.getGroupTitle();
                if (groupTitle != null) {
                  out.print(I18N.getMsg(groupTitle));
                  out.write("<br>  \n");
                }
              }
              // Each filter becomes a list item whose link calls selectFilter with the linked
              // view, the filter name, this view's name and the content area.
              out.write("<div><ul style=\"list-style-type:none\"><li class=\"selected\"><img src=\"");
              out.print(themeDir);
              out.write("/images/box_bg.gif\" class=\"listitemImg\">\n<a href=\"javascript:selectFilter('");
              out.print(linkedViewName);
              out.write('\'');
              out.write(',');
              out.write('\'');
              out.print(fm.getFilterName());
              out.write('\'');
              out.write(',');
              out.write('\'');
              out.print(viewContext.getModel().getViewName());
              out.write('\'');
              out.write(',');
              out.write('\'');
              out.print(contentAreaName);
              out.write("')\">");
              // The visible title is looked up through I18N.getMsg, while the raw filter name goes
              // into the script call.
              out.print(I18N.getMsg(fm.getFilterTitle()));
              out.write("</a> <br></li></ul></div>\t   \n");
            }
          } else {
            // Drop-down mode: selectFilter receives the view's unique id and the value of the
            // chosen option.
            out.write("\n<select name=\"selectedfilter\" onChange=\"selectFilter('");
            out.print(uniqueId);
            out.write("',this.value);\">\n");
            while (fm.next()) {
              if (fm.isNewGroup()) {
                String groupTitle = fm.getGroupTitle();
                if (groupTitle != null) {
                  // Groups become optgroup elements labelled with the translated group title.
                  out.write("\n<optgroup label=\"");
                  out.print(I18N.getMsg(groupTitle));
                  out.write("\"  class=\"select\" style=\"border:none\">  \n");
                }
              }
              out.write("\n<option value=\"");
              // The option value is the filter name passed through I18N.getMsg, and isSelected
              // marks the current filter with the selected attribute.
              out.print(I18N.getMsg(fm.getFilterName()));
              out.write('"');
              out.write(' ');
              out.print(fm.isSelected() ? "selected" : "");
              out.write('>');
              out.print(I18N.getMsg(fm.getFilterTitle()));
              out.write("</option>\n");
            }
          }
          // An EXTFILTERMODEL in transient state replaces fm, and its entries are written after
          // the main ones in the same option form. From here on fm refers to that model, so the
          // Edit and Delete links below read the list id, editability and selected filter from it.
          Object tmp_fm = viewContext.getTransientState("EXTFILTERMODEL");
          boolean evaextfilter = false;
          if (tmp_fm != null) {
            fm = (FilterModel) tmp_fm;
            evaextfilter = true;
          }
          if (fm != null && evaextfilter) {
            while (fm.next()) {
              if (fm.isNewGroup()) {
                String groupTitle = fm.getGroupTitle();
                if (groupTitle != null) {
                  out.write("\n<optgroup label=\"");
                  out.print(I18N.getMsg(groupTitle));
                  out.write("\"  class=\"select\" style=\"border:none\">  \n");
                }
              }
              out.write("\n<option value=\"");
              out.print(I18N.getMsg(fm.getFilterName()));
              out.write('"');
              out.write(' ');
              out.print(fm.isSelected() ? "selected" : "");
              out.write('>');
              out.print(I18N.getMsg(fm.getFilterTitle()));
              out.write("</option>\n");
            }
          }
          out.write("\n</select>\n");
          out.write(" \n\t ");
        }
        out.write("\n\t</td>\n\t<td>\n\t\n\t\t");
        // These request attributes come from whoever includes the page. ISEDIT is unboxed, so it
        // must be present as a Boolean or the page fails here.
        String editDelete = (String) request.getAttribute("EDITDELETE");
        boolean showContainer = (Boolean) request.getAttribute("ISEDIT");
        String controllerViewName = (String) request.getAttribute("controllerViewName");
        out.write('\n');
        out.write('\n');
        // Custom-filter links are shown only when editing is on and the layout is not LEFT.
        if (showContainer && !"LEFT".equals(filterType)) {
          out.write("\n\t<strong>");
          out.print(I18N.getMsg("jsp.FilterTable.Manage_Custom_Filters"));
          // Add is always active. It passes the view id, the action name, the list id, an empty
          // filter argument and the controller view name.
          out.write(" :</strong>\n\t<span class=\"blueLinks\" onclick=\"createFilter('");
          out.print(uniqueId);
          out.write("','Add','");
          out.print(fm.getListId());
          out.write("','','");
          out.print(controllerViewName);
          out.write("');\">");
          out.print(I18N.getMsg("jsp.resources.useaccount.AddAccount.Add"));
          out.write("</span>&nbsp;&nbsp;|&nbsp;&nbsp;<span ");
          // Edit and Delete are styled as links only when the model allows them. Otherwise they
          // get class textrow and no onclick, so they appear as plain text.
          out.print(fm.isEditable() ? "class=blueLinks" : "class=textrow");
          out.write(' ');
          if (fm.isEditable()) {
            out.write("onclick=\"createFilter('");
            out.print(uniqueId);
            out.write("','Edit','");
            out.print(fm.getListId());
            out.write('\'');
            out.write(',');
            out.write('\'');
            // Edit and Delete pass the selected filter name between the list id and the controller
            // view name.
            out.print(fm.getSelectedFilter());
            out.write('\'');
            out.write(',');
            out.write('\'');
            out.print(controllerViewName);
            out.write("');\"");
          }
          out.write('>');
          out.print(I18N.getMsg("Edit"));
          out.write("</span>&nbsp;&nbsp;|&nbsp;&nbsp;<span ");
          out.print(fm.isDeleteable() ? "class=blueLinks" : "class=textrow");
          out.write(' ');
          if (fm.isDeleteable()) {
            out.write("onclick=\"deleteFilter('");
            out.print(uniqueId);
            out.write('\'');
            out.write(',');
            out.write('\'');
            out.print(fm.getListId());
            out.write('\'');
            out.write(',');
            out.write('\'');
            out.print(fm.getSelectedFilter());
            out.write('\'');
            out.write(',');
            out.write('\'');
            out.print(controllerViewName);
            out.write("');\"");
          }
          out.write('>');
          out.print(I18N.getMsg("Delete"));
          out.write("</span>\n        ");
          // The audit link is left out for the view whose unique id is ACRecordedSession.
          if (!"ACRecordedSession".equals(uniqueId)) {
            out.write("\n        &nbsp;&nbsp;|&nbsp;&nbsp;<span class=\"blueLinks\" onClick=\"showURLInDialog(view_Name,'position=absolute,top=190,left=200,title=Resource Audit');\">");
            out.print(I18N.getMsg("jsp.filter.View_all_operation_types"));
            out.write("</span>\n");
          }
        }
        // The uniqueId_FILTERPOS div is written hidden and empty, with class criteriaDiv.
        out.write("\n<td>\t\n\t</tr>\n</table>\n\n\t\n\t<div style=\"display:none;width:100%\" class=\"criteriaDiv\" id=\"");
        out.print(uniqueId);
        out.write("_FILTERPOS\"> </div>  \n\n");
        // The table itself is drawn only when the header is shown and the layout is not LEFT.
        // Otherwise the else branch further down writes just the empty-table message, and only
        // when there are no rows.
        if (!hideHeaderNavig && !"LEFT".equals(filterType)) {
          out.write('\n');
          // Menu resolution: a uniqueId/menu_id request attribute wins and forces rendering.
          // Otherwise the MENUID of the view configuration is used together with its RENDERMENU
          // flag.
          if (request.getAttribute(uniqueId + "/menu_id") != null || viewContext.getModel()
              .getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID") != null) {
            String menuId = null;
            Boolean rendererMenu = null;
            DataObject menuObj = null;
            // The defaults are the text "null", not null, so the equals calls below never see a
            // null receiver even when no menu is found.
            String displayStyle = "null";
            String templatename = "null";
            if (request.getAttribute(uniqueId + "/menu_id") != null) {
              menuId = (String) request.getAttribute(uniqueId + "/menu_id");
              rendererMenu = true;
            } else {
              menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
            }
            if (menuId != null) {
              // The values at positions 8 and 9 of the Menu row, when present, give the display
              // style and the template name.
              menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
              if (rendererMenu == null) {
                rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU");
              }
              if (menuObj.getFirstValue("Menu", 8) != null) {
                displayStyle = (String) menuObj.getFirstValue("Menu", 8);
              }
              if (menuObj.getFirstValue("Menu", 9) != null) {
                templatename = (String) menuObj.getFirstValue("Menu", 9);
              }
            }
            // The NORMAL style needs rendererMenu to be true. DROPDOWN and TEMPLATEDROPDOWN are
            // drawn whatever the RENDERMENU flag says.
            if (menuId != null && rendererMenu != null && rendererMenu && "NORMAL".equals(displayStyle)) {
              out.write("\n<table class='tableMenu'><tr><td>");
              // Simple tag handlers are created fresh each time and never go through a pool.
              // postConstruct runs before the setters, doTag renders, and preDestroy follows.
              ShowMenu_tag _jspx_th_act_005fShowMenu_005f0 = new ShowMenu_tag();
              AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f0);
              _jspx_th_act_005fShowMenu_005f0.setJspContext(_jspx_page_context);
              _jspx_th_act_005fShowMenu_005f0.setMenuId(menuId);
              _jspx_th_act_005fShowMenu_005f0.setUniqueId(uniqueId);
              _jspx_th_act_005fShowMenu_005f0.setType("button");
              _jspx_th_act_005fShowMenu_005f0.setMenuButtonItem("true");
              _jspx_th_act_005fShowMenu_005f0.doTag();
              AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f0);
              // A hidden single-row table marked COMMONDETAILS with rowidx -1 follows the normal
              // menu.
              out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
            } else if (displayStyle.equals("DROPDOWN")) {
              out.write('\n');
              ShowMenuAsDropDown_tag _jspx_th_act_005fShowMenuAsDropDown_005f0 = new ShowMenuAsDropDown_tag();
              AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f0);
              _jspx_th_act_005fShowMenuAsDropDown_005f0.setJspContext(_jspx_page_context);
              _jspx_th_act_005fShowMenuAsDropDown_005f0.setMenuId(menuId);
              _jspx_th_act_005fShowMenuAsDropDown_005f0.setUniqueId(uniqueId);
              _jspx_th_act_005fShowMenuAsDropDown_005f0.doTag();
              AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f0);
              out.write('\n');
            } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
              out.write('\n');
              ShowDropDownTemplateMenu_tag _jspx_th_act_005fShowDropDownTemplateMenu_005f0 = new ShowDropDownTemplateMenu_tag();
              AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f0);
              _jspx_th_act_005fShowDropDownTemplateMenu_005f0.setJspContext(_jspx_page_context);
              _jspx_th_act_005fShowDropDownTemplateMenu_005f0.setMenuId(menuId);
              _jspx_th_act_005fShowDropDownTemplateMenu_005f0.setMenuTemplate(templatename);
              _jspx_th_act_005fShowDropDownTemplateMenu_005f0.setUniqueId(uniqueId);
              _jspx_th_act_005fShowDropDownTemplateMenu_005f0.doTag();
              AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f0);
              out.write('\n');
            }
          }
          out.write('\n');
          out.write('\n');
          // The navigation config is read again here to guard the slide-bar layout.
          NavigationConfig navigateConfig = viewModel.getNavigationConfig();
          String nType = "";
          if (navigateConfig != null) {
            nType = navigateConfig.getNavigationType();
            // A SLIDEBAR navigation on a scrolling table throws. The outer catch clears the buffer
            // and passes the exception to handlePageException.
            if ("SLIDEBAR".equals(nType) && isScrollEnabled) {
              throw new Exception("Navigation cannot be 'SlideBar' for Sliding div Table");
            }
            // With more than one page, the rows go into the left cell of a wrapper table. The
            // slider section after the rows closes that cell and the wrapper.
            if ("SLIDEBAR".equals(nType) && navigateConfig.getTotalPages() > 1) {
              out.write("\n<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");
            }
          }
          // The scroll wrapper's cell is closed before the scroll div opens and again after the
          // rows.
          if (isScrollEnabled) {
            out.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'><tr><td width=100%>");
          }
          String tableId = uniqueId + "_TABLE";
          // With request parameter ajaxReplace=true, the table id ends in _AJAXTABLE instead of
          // _TABLE.
          if ("true".equals(request.getParameter("ajaxReplace"))) {
            tableId = uniqueId + "_AJAXTABLE";
          }
          out.write("\n<table id=\"");
          out.print(tableId);
          out.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>");
          out.write('\n');
          // The selection setting is tested with indexOf, so one value can combine words such as
          // CHECKBOX and ONCLICK. Later tests compare it with "NONE" both as a substring and by
          // equality.
          String enableRowSelection = (String) viewModel.getTableViewConfigRow().get("ENABLEROWSELECTION");
          // Header and search rows are written only when DISPLAYHEADER is true and the _SF state
          // parameter is not "true".
          if ((Boolean) viewModel.getTableViewConfigRow().get("DISPLAYHEADER")
              && !"true".equals(viewContext.getStateParameter("_SF"))) {
            out.write("\n<TR>\n");
            DataObject dataObject = viewContext.getModel().getViewConfiguration();
            // The value at position 9 of ACTableViewConfig decides between a checkbox or radio
            // toggle in the header and placeholder cells in the search rows.
            String enableRow = (String) dataObject.getFirstValue("ACTableViewConfig", 9);
            String showNoDataHeader = request.getParameter("showNoDataHeader");
            // The header shows unless showNoDataHeader is given and is not "true". Even then it
            // shows when the model is not a TableNavigatorModel or has records. Example:
            // showNoDataHeader=false with 0 total records skips the column headers, yet the search
            // rows below are still processed.
            boolean showHeader = showNoDataHeader == null || showNoDataHeader.equalsIgnoreCase("true");
            if (showHeader || !(tableModel instanceof TableNavigatorModel)
                || ((TableNavigatorModel) tableModel).getTotalRecordsCount() > 0L) {
              boolean generateHeaderDiv = false;
              // Both flags start false for this header row. Header cells set them as they meet
              // searchable columns or saved search values, and the last column reads them.
              pageContext.setAttribute("isSearchPresent", new Boolean(false));
              pageContext.setAttribute("isSearchValPresent", new Boolean(false));
              // A toggle-all header cell is added only when the selection setting does not contain
              // NONE.
              if (enableRowSelection.indexOf("NONE") == -1) {
                if (enableRow.indexOf("CHECKBOX") != -1) {
                  out.write("\n<TH align='center' class='tableHeader' width=\"2%\"> <input name='toggleAll' class='toggleAll' table_el='TOGGLEALL' type='CHECKBOX' value='checkbox' title='Select all' onClick='TableDOMModel.toggleAll(this)'></TH>\n");
                } else if (enableRow.indexOf("RADIO") != -1) {
                  out.write("\n<TH align='center'  class='tableHeader' width=\"2%\"><input name='toggleAll' type='RADIO'  table_el='TOGGLEALL'  id='toggleAll' value='radio' class='hide'>&nbsp;</TH>\n");
                }
              }
              out.write('\n');
              // Tag protocol used throughout: doStartTag returning 0 (SKIP_BODY) skips the body, 1
              // (EVAL_BODY_INCLUDE) writes straight to out, and any other value buffers the body
              // in a pushed BodyContent. The body repeats while doAfterBody returns 2
              // (EVAL_BODY_AGAIN).
              ColumnTag _jspx_th_components_005fcolumn_005f0 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
              _jspx_th_components_005fcolumn_005f0.setPageContext(_jspx_page_context);
              _jspx_th_components_005fcolumn_005f0.setParent(null);
              _jspx_th_components_005fcolumn_005f0.setViewContext(viewContext);
              int _jspx_eval_components_005fcolumn_005f0 = _jspx_th_components_005fcolumn_005f0.doStartTag();
              if (_jspx_eval_components_005fcolumn_005f0 != 0) {
                if (_jspx_eval_components_005fcolumn_005f0 != 1) {
                  // out now points at the BodyContent until the matching popBody, so everything
                  // the body writes is buffered for the tag.
                  out = _jspx_page_context.pushBody();
                  _jspx_th_components_005fcolumn_005f0.setBodyContent((BodyContent) out);
                  _jspx_th_components_005fcolumn_005f0.doInitBody();
                }
                int evalDoAfterBody;
                // A do-while, so the body runs once before doAfterBody is consulted.
                do {
                  // Each column iteration gets a header cell parented to this column tag. The cell
                  // goes back to its pool with reuse after its end tag.
                  CellTag _jspx_th_components_005fcell_005f0 = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(CellTag.class);
                  _jspx_th_components_005fcell_005f0.setPageContext(_jspx_page_context);
                  _jspx_th_components_005fcell_005f0.setParent(_jspx_th_components_005fcolumn_005f0);
                  _jspx_th_components_005fcell_005f0.setViewContext(viewContext);
                  _jspx_th_components_005fcell_005f0.setType("Header");
                  int _jspx_eval_components_005fcell_005f0 = _jspx_th_components_005fcell_005f0.doStartTag();
                  if (_jspx_eval_components_005fcell_005f0 != 0) {
                    if (_jspx_eval_components_005fcell_005f0 != 1) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_components_005fcell_005f0.setBodyContent((BodyContent) out);
                      _jspx_th_components_005fcell_005f0.doInitBody();
                    }
                    int evalDoAfterBody1;
                    do {
                      // A header CSS class from the transformer context is put in front of the
                      // default. Example: "wide" gives "wide tableHeader", or "wide
                      // sortedTableHeader" for the sorted column.
                      String headerClass = "tableHeader";
                      if (transformerContext.getHeaderCssClass() != null
                          && transformerContext.getHeaderCssClass().trim().length() != 0) {
                        headerClass = transformerContext.getHeaderCssClass() + " " + headerClass;
                      }
                      TableViewModel tableViewModel = (TableViewModel) viewContext.getViewModel();
                      String columnName = transformerContext.getPropertyName();
                      // The flags are read back from the page context on every cell, so a search
                      // found in an earlier column still counts when the last column is drawn.
                      boolean isSearchValPresent = (Boolean) pageContext.getAttribute("isSearchValPresent");
                      boolean isSearchPresent = (Boolean) pageContext.getAttribute("isSearchPresent");
                      if (transformerContext.isSearchEnabled()) {
                        isSearchPresent = true;
                        pageContext.setAttribute("isSearchPresent", isSearchPresent);
                      }
                      // A non-empty search value on any column sets the page-level flag that later
                      // swaps the open and close search buttons.
                      if (transformerContext.getSearchValue() != null
                          && !transformerContext.getSearchValue().isEmpty()) {
                        isSearchValPresent = true;
                        pageContext.setAttribute("isSearchValPresent", new Boolean(true));
                      }
                      if (transformerContext.isSortEnabled()) {
                        // Sorting needs a property name. A sortable column without one stops the
                        // page with a RuntimeException naming the COLUMNALIAS from its column
                        // configuration.
                        if (columnName == null) {
                          throw new RuntimeException("Sorting cannot be set to true for a Dummy column("
                              + ((DataObject) transformerContext.getColumnConfiguration())
                                  .getFirstValue("ACColumnConfiguration", "COLUMNALIAS") + ")");
                        }
                        // Only the column the model reports as sorted switches to
                        // sortedTableHeader, again with any custom class in front.
                        if (columnName != null && columnName.equals(tableViewModel.getSortedColumn())) {
                          headerClass = "sortedTableHeader";
                          if (transformerContext.getHeaderCssClass() != null
                              && transformerContext.getHeaderCssClass().trim().length() != 0) {
                            headerClass = transformerContext.getHeaderCssClass() + " " + headerClass;
                          }
                        }
                      }
                      // The VALUE entry of this map is the header label printed below.
                      HashMap prop = transformerContext.getRenderedAttributes();
                      // Header ids run uniqueId_h_0, uniqueId_h_1 and so on from colCount, which
                      // is increased right after the opening tag.
                      out.write("\n<TH class='");
                      out.print(headerClass);
                      out.write(" ' id='");
                      out.print(uniqueId);
                      out.write('_');
                      out.write('h');
                      out.write('_');
                      out.print(colCount);
                      out.write('\'');
                      out.write('>');
                      out.write('\n');
                      colCount++;
                      // The last header wraps its label in a nested table whose extra cells hold
                      // the search and column-chooser buttons.
                      if (tableIter.isLastColumn()) {
                        out.write("\n<TABLE width='100%' valign='top'  cellspacing='0' cellpadding='2'><TR><TD class='");
                        out.print(headerClass);
                        out.write('\'');
                        out.write('>');
                        out.write('\n');
                      } else if (generateHeaderDiv) {
                        out.write("\n<div class='tableHeaderDiv'>");
                      }
                      if (transformerContext.isSortEnabled()) {
                        if (WebClientUtil.isRestful(transformerContext.getViewContext().getRequest())) {}
                        // For a TableDatasetModel the sort key becomes the 1-based column index;
                        // for example, index 2 is sent as "3". A negative index keeps the property
                        // name as the key.
                        if (tableModel instanceof TableDatasetModel) {
                          TableDatasetModel tdm = (TableDatasetModel) tableModel;
                          int columnIndex = tdm.getColumnIndex(columnName);
                          if (columnIndex >= 0) {
                            columnName = String.valueOf(columnIndex + 1);
                          }
                        }
                        // The label and an extra button both call sortData with the reference id
                        // and the sort key. The button's class comes from getSortButtonClass.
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
                        // A column that cannot be sorted shows only its label.
                        out.print(prop.get("VALUE"));
                      }
                      if (tableIter.isLastColumn()) {
                        out.write("\n</TD>\n");
                        // Search toggle pair: with a saved search value the open button is hidden
                        // and the close button shown, and without one it is the other way round.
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
                        // A COLUMNCHOOSERMENUITEM id adds the menu scripts and a column button.
                        // The button calls invokeMenuAction with the menu item id, the view id and
                        // a query of viewName and TABLEVIEWID.
                        Long ccMenuItem = (Long) tableViewModel.getTableViewConfigRow().get("COLUMNCHOOSERMENUITEM");
                        if (ccMenuItem != null) {
                          out.print(MenuVariablesGenerator.getScriptInclusion(ccMenuItem, (HttpServletRequest) pageContext.getRequest()));
                          out.print(MenuVariablesGenerator.generateMenuVariableScript(ccMenuItem, (HttpServletRequest) pageContext.getRequest()));
                          out.write("\n<TD align='right' valign='middle' width='5px' nowrap><input type='button' id='");
                          out.print(uniqueId);
                          out.write("_CCBtn' class='columnEditButton' onClick=\"invokeMenuAction('");
                          out.print(MenuVariablesGenerator.getMenuItemID(ccMenuItem));
                          out.write('\'');
                          out.write(',');
                          out.write('\'');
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
                      // For restful requests, each header cell stores the root view as URL state
                      // parameter rootview.
                      if (WebClientUtil.isRestful(request)) {
                        String rootview = WebViewAPI.getRootView(request, viewContext);
                        viewContext.setURLStateParameter("rootview", rootview);
                      }
                      // doAfterBody returning 2 repeats the cell body, and any other value ends
                      // this cell.
                      evalDoAfterBody1 = _jspx_th_components_005fcell_005f0.doAfterBody();
                    } while (evalDoAfterBody1 == 2);
                    // popBody runs only when a body was pushed, and it returns out to the
                    // enclosing writer.
                    if (_jspx_eval_components_005fcell_005f0 != 1) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  // A doEndTag result of 5 means SKIP_PAGE. The handler still goes back to its
                  // pool, then the method returns and skips the rest of the page, and the finally
                  // block still releases the page context.
                  if (_jspx_th_components_005fcell_005f0.doEndTag() == 5) {
                    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_components_005fcell_005f0);
                    return;
                  }
                  _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_components_005fcell_005f0);
                  // The column tag's doAfterBody decides whether another column follows. Each
                  // iteration borrows a fresh cell handler.
                  evalDoAfterBody = _jspx_th_components_005fcolumn_005f0.doAfterBody();
                } while (evalDoAfterBody == 2);
                if (_jspx_eval_components_005fcolumn_005f0 != 1) {
                  out = _jspx_page_context.popBody();
                }
              }
              // The same SKIP_PAGE check runs for the column tag after all its cells.
              if (_jspx_th_components_005fcolumn_005f0.doEndTag() == 5) {
                _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_005fcolumn_005f0);
                return;
              }
              _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_005fcolumn_005f0);
              out.write('\n');
            }
            out.write('\n');
            // Advanced search adds a row of operator drop-downs, one per searchable column. The
            // row is hidden by class unless a search value is present.
            if (transformerContext.isAdvancedSearch()) {
              boolean isSearchValPresent = false;
              boolean isSearchPresent = false;
              if (transformerContext.isSearchEnabled()) {
                isSearchPresent = true;
              }
              isSearchValPresent = transformerContext.isSearchValuePresent();
              out.write("\n<TR table_el='SEARCHROWCOMBO' alerttype='Custom'\n");
              if (!isSearchValPresent) {
                out.write("\nclass='searchRow hide'\n");
              } else {
                out.write("\nclass='searchRow'\n");
              }
              out.write('\n');
              out.write('>');
              out.write('\n');
              // Here the selection setting is compared with "NONE" by equality. A blank header
              // cell keeps the columns aligned when a checkbox or radio column exists.
              if (!"NONE".equals(enableRowSelection)) {
                if (enableRow.indexOf("CHECKBOX") != -1) {
                  out.write("\n<TH>&nbsp;</TH>\n");
                } else if (enableRow.indexOf("RADIO") != -1) {
                  out.write("\n<TH>&nbsp;</TH>\n");
                }
              }
              out.write('\n');
              // Second walk over the columns, this time for the operator drop-downs.
              ColumnTag _jspx_th_components_005fcolumn_005f1 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
              _jspx_th_components_005fcolumn_005f1.setPageContext(_jspx_page_context);
              _jspx_th_components_005fcolumn_005f1.setParent(null);
              _jspx_th_components_005fcolumn_005f1.setViewContext(viewContext);
              int _jspx_eval_components_005fcolumn_005f1 = _jspx_th_components_005fcolumn_005f1.doStartTag();
              if (_jspx_eval_components_005fcolumn_005f1 != 0) {
                if (_jspx_eval_components_005fcolumn_005f1 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_components_005fcolumn_005f1.setBodyContent((BodyContent) out);
                  _jspx_th_components_005fcolumn_005f1.doInitBody();
                }
                int evalDoAfterBody;
                do {
                  CellTag _jspx_th_components_005fcell_005f1 = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(CellTag.class);
                  _jspx_th_components_005fcell_005f1.setPageContext(_jspx_page_context);
                  _jspx_th_components_005fcell_005f1.setParent(_jspx_th_components_005fcolumn_005f1);
                  _jspx_th_components_005fcell_005f1.setViewContext(viewContext);
                  _jspx_th_components_005fcell_005f1.setType("Header");
                  int _jspx_eval_components_005fcell_005f1 = _jspx_th_components_005fcell_005f1.doStartTag();
                  if (_jspx_eval_components_005fcell_005f1 != 0) {
                    if (_jspx_eval_components_005fcell_005f1 != 1) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_components_005fcell_005f1.setBodyContent((BodyContent) out);
                      _jspx_th_components_005fcell_005f1.doInitBody();
                    }
                    int evalDoAfterBody1;
                    do {
                      transformerContext.getSearchValue();
                      // The stored combo value decides which operator option is preselected.
                      String selectedValue = transformerContext.getSearchComboValue();
                      String headerClass = "tableHeader";
                      TableViewModel tableViewModel = (TableViewModel) viewContext.getViewModel();
                      String columnName = transformerContext.getPropertyName();
                      transformerContext.getDataType();
                      // The sorted column keeps its sortedTableHeader class in this row too.
                      if (columnName != null && columnName.equals(tableViewModel.getSortedColumn())) {
                        headerClass = "sortedTableHeader";
                      }
                      transformerContext.getRenderedAttributes();
                      out.write("\n<TH class='");
                      out.print(headerClass);
                      out.write("' >\n");
                      if (transformerContext.isSearchEnabled()) {
                        out.write("\n<select id='");
                        out.print(columnName);
                        // Changing the selection fires the chosen option's onclick, which calls
                        // hideSearchBox with the column and the operator's argument count.
                        out.write("' name='searchRowCombobox' onChange=\"this.options[this.selectedIndex].onclick()\">\n");
                        ColumnTransformer ctObj = tableIter.getColumnTransformer();
                        SearchOperator[] criOps = ctObj.getSearchOperators(transformerContext);
                        // One option per SearchOperator from the column transformer. The option
                        // value is the operator value and the text is its display string.
                        for (int idx = 0; idx < criOps.length; idx++) {
                          String criteriaOption = criOps[idx].getDisplayString();
                          out.write("\n<option value='");
                          out.print(criOps[idx].getValue());
                          out.write('\'');
                          out.write(' ');
                          // An operator is selected when its display string equals the stored
                          // combo value.
                          out.print(criteriaOption.equals(selectedValue) ? "selected" : "");
                          out.write(" onclick=\"hideSearchBox('");
                          out.print(columnName);
                          out.write('\'');
                          out.write(',');
                          out.write('\'');
                          out.print(criOps[idx].getNumberOfArguments());
                          out.write("')\">");
                          out.print(criteriaOption);
                          out.write("</option>\n");
                        }
                        out.write("\n</select>\n");
                      } else {
                        // Columns that cannot be searched get a non-breaking space so the row
                        // keeps one cell per column.
                        out.write("\n&nbsp;\n");
                      }
                      out.write("\n</TH>");
                      evalDoAfterBody1 = _jspx_th_components_005fcell_005f1.doAfterBody();
                    } while (evalDoAfterBody1 == 2);
                    if (_jspx_eval_components_005fcell_005f1 != 1) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  // SKIP_PAGE from this cell ends the page exactly as in the main header row.
                  if (_jspx_th_components_005fcell_005f1.doEndTag() == 5) {
                    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_components_005fcell_005f1);
                    return;
                  }
                  _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_components_005fcell_005f1);
                  evalDoAfterBody = _jspx_th_components_005fcolumn_005f1.doAfterBody();
                } while (evalDoAfterBody == 2);
                if (_jspx_eval_components_005fcolumn_005f1 != 1) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_components_005fcolumn_005f1.doEndTag() == 5) {
                _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_005fcolumn_005f1);
                return;
              }
              _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_005fcolumn_005f1);
              out.write("\n</TR>\n");
            }
            out.write('\n');
            boolean isSearchValPresent = false;
            out.write('\n');
            // The spot-search row is always written inside the header section. Its class hides it
            // unless a search value is present, and it stays hidden for the BulkEditSearchResult
            // view.
            boolean isSearchPresent = false;
            out.write('\n');
            out.write('\n');
            if (transformerContext.isSearchEnabled()) {
              out.write("\n        ");
              isSearchPresent = true;
              out.write('\n');
            }
            out.write('\n');
            out.write('\n');
            isSearchValPresent = transformerContext.isSearchValuePresent();
            out.write("\n\n<TR table_el='SEARCHROW' alerttype='Custom'\n");
            // An empty view name is used when the view context has no model.
            String vName = viewContext.getModel() != null ? viewContext.getModel().getViewName() : "";
            if (!isSearchValPresent) {
              out.write("\n  class='searchRow hide'\n");
            } else if (vName.equals("BulkEditSearchResult")) {
              out.write("\n\tclass='searchRow hide'\n");
            } else {
              out.write("\n class='searchRow'\n");
            }
            out.write("\n>\n\n");
            if (!"NONE".equals(enableRowSelection)) {
              out.write("\n               ");
              if (enableRow.indexOf("CHECKBOX") != -1) {
                out.write("\n\t<TH>&nbsp;</TH>\n                ");
              } else if (enableRow.indexOf("RADIO") != -1) {
                out.write("\n\t<TH>&nbsp;</TH>\n                ");
              }
            }
            out.write('\n');
            out.write('\n');
            // Third walk over the columns, this time building a spot-search form per column.
            ColumnTag _jspx_th_components_005fcolumn_005f2 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
            _jspx_th_components_005fcolumn_005f2.setPageContext(_jspx_page_context);
            _jspx_th_components_005fcolumn_005f2.setParent(null);
            _jspx_th_components_005fcolumn_005f2.setViewContext(viewContext);
            int _jspx_eval_components_005fcolumn_005f2 = _jspx_th_components_005fcolumn_005f2.doStartTag();
            if (_jspx_eval_components_005fcolumn_005f2 != 0) {
              if (_jspx_eval_components_005fcolumn_005f2 != 1) {
                out = _jspx_page_context.pushBody();
                _jspx_th_components_005fcolumn_005f2.setBodyContent((BodyContent) out);
                _jspx_th_components_005fcolumn_005f2.doInitBody();
              }
              int evalDoAfterBody;
              do {
                out.write('\n');
                out.write('\t');
                CellTag _jspx_th_components_005fcell_005f2 = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(CellTag.class);
                _jspx_th_components_005fcell_005f2.setPageContext(_jspx_page_context);
                _jspx_th_components_005fcell_005f2.setParent(_jspx_th_components_005fcolumn_005f2);
                _jspx_th_components_005fcell_005f2.setViewContext(viewContext);
                _jspx_th_components_005fcell_005f2.setType("Header");
                int _jspx_eval_components_005fcell_005f2 = _jspx_th_components_005fcell_005f2.doStartTag();
                if (_jspx_eval_components_005fcell_005f2 != 0) {
                  if (_jspx_eval_components_005fcell_005f2 != 1) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_components_005fcell_005f2.setBodyContent((BodyContent) out);
                    _jspx_th_components_005fcell_005f2.doInitBody();
                  }
                  int evalDoAfterBody1;
                  do {
                    out.write('\n');
                    out.write('\n');
                    // The search value is JavaScript-encoded because it is printed inside a
                    // double-quoted string in the showOptions call below.
                    String searchValue = transformerContext.getSearchValue();
                    out.write('\n');
                    searchValue = IAMEncoder.encodeJavaScript(searchValue);
                    out.write('\n');
                    transformerContext.getSearchComboValue();
                    out.write('\n');
                    out.write('\n');
                    String headerClass = "tableHeader";
                    TableViewModel tableViewModel = (TableViewModel) viewContext.getViewModel();
                    String columnName = transformerContext.getPropertyName();
                    out.write('\n');
                    if (columnName != null) {
                      int dotIndex = columnName.indexOf('.') + 1;
                      columnName.substring(dotIndex);
                    }
                    // The SQL data type goes into the input's coltype attribute.
                    String columnType = transformerContext.getSQLDataType();
                    out.write('\n');
                    out.write('\n');
                    // The sorted column keeps its sortedTableHeader class in the spot-search row
                    // as well.
                    if (columnName != null && columnName.equals(tableViewModel.getSortedColumn())) {
                      out.write("\n                ");
                      headerClass = "sortedTableHeader";
                      out.write("\n            ");
                    }
                    out.write('\n');
                    transformerContext.getRenderedAttributes();
                    out.write("\n\n<TH class='");
                    out.print(headerClass);
                    // Each header cell holds its own form. Submitting it runs validateForm, and
                    // clicking the paragraph calls hideFormat for that column.
                    out.write("'>\n\n<form name='UserForm' method='post' onSubmit='return validateForm(this)' alerttype='Custom'>\n<p class='paraSpotSearch' onclick=\"hideFormat('");
                    out.print(columnName);
                    out.write("')\" >\n");
                    // The last column gets a nested table whose second cell holds the Go button.
                    if (tableIter.isLastColumn()) {
                      out.write("\n<TABLE class='colSpotSearch'><TR class='cellSpotSearch'><TD class='cellSpotSearch'>\n");
                    }
                    out.write('\n');
                    out.write('\n');
                    String inputFormat = "";
                    out.write('\n');
                    if (transformerContext.isSearchEnabled()) {
                      out.write('\n');
                      out.write('\n');
                      // The operators, error message, validate function and input format all come
                      // from the current column's transformer.
                      ColumnTransformer ctObj = tableIter.getColumnTransformer();
                      out.write('\n');
                      SearchOperator[] criOps = ctObj.getSearchOperators(transformerContext);
                      out.write('\n');
                      String errMsg = ctObj.getErrorMsg(transformerContext);
                      out.write('\n');
                      String validateMethod = ctObj.getValidateJSFunction(transformerContext);
                      out.write('\n');
                      inputFormat = ctObj.getInputFormat(transformerContext);
                      // The input's name, id and span id all derive from the column's property
                      // name. For example, column NAME gives input NAME, id NAMEtxt and span
                      // NAMEsp.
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
                      out.print(columnName);
                      out.write("sp' class='spanSpotSearch'></span>\n\n");
                      // One script per operator. With no search value, an operator that takes no
                      // arguments and whose display text equals the first operator's calls
                      // hideOptions, and other operators call showOptions with null. With a value,
                      // every operator calls showOptions with it. Example: operators [empty (0
                      // args), contains (1)] and no value give hideOptions, then showOptions(col,
                      // null).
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
                          out.write('"');
                          out.write(',');
                          out.write('"');
                          out.print(searchValue);
                          out.write("\");\n</script>\n");
                        }
                        out.write('\n');
                      }
                      out.write('\n');
                    } else {
                      // Columns that cannot be searched get only a non-breaking space inside the
                      // form.
                      out.write("\n&nbsp;\n");
                    }
                    out.write("\n\n</p>\t\n</form>\n");
                    // The last column adds the adjustOption script and the Go button that calls
                    // fetchSpotSearchData.
                    if (tableIter.isLastColumn()) {
                      out.write("\n<script>\n\tadjustOption(\"");
                      out.print(columnName);
                      out.write("\");\n</script>\n</TD>\n<TD align='right' valign='top' width='5px'><input type='button' name='searchSubmit' class='tableSearchGoButton' onClick='fetchSpotSearchData(this);'></TD>\n\n</TR></TABLE>\n");
                    }
                    out.write("\n</TH>\n\t");
                    evalDoAfterBody1 = _jspx_th_components_005fcell_005f2.doAfterBody();
                  } while (evalDoAfterBody1 == 2);
                  if (_jspx_eval_components_005fcell_005f2 != 1) {
                    out = _jspx_page_context.popBody();
                  }
                }
                // SKIP_PAGE from a spot-search cell ends the page like the other header cells.
                if (_jspx_th_components_005fcell_005f2.doEndTag() == 5) {
                  _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_components_005fcell_005f2);
                  return;
                }
                _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_components_005fcell_005f2);
                out.write('\t');
                out.write('\n');
                out.write('\t');
                evalDoAfterBody = _jspx_th_components_005fcolumn_005f2.doAfterBody();
              } while (evalDoAfterBody == 2);
              if (_jspx_eval_components_005fcolumn_005f2 != 1) {
                out = _jspx_page_context.popBody();
              }
            }
            if (_jspx_th_components_005fcolumn_005f2.doEndTag() == 5) {
              _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_005fcolumn_005f2);
              return;
            }
            _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_005fcolumn_005f2);
            out.write('\t');
            out.write("\n</TR>\n\n               \n");
          }
          // Declares array_<uniqueId> before the rows. Each preselected row appends its
          // pkcol_value id to it for client scripts.
          out.write("<script>var ");
          out.print("array_" + viewContext.getUniqueId());
          out.write("=new Array();</script>\n");
          if (isScrollEnabled) {
            // Scrolling tables close the header table and open the scroll div uniqueId_scrolldiv
            // that holds the rows.
            out.write("</table></td></tr><tr><td><table class=\"tableComponent\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\" align=\"center\"><tr><td> <div class=\"ScrollDiv\" width=\"100%\" id='");
            out.print(viewContext.getUniqueId() + "_scrolldiv");
            out.write('\'');
            out.write('\n');
            // Dynamic tables fetch more rows on scroll. startFetching receives 100, the view id
            // and the initial fetched row count.
            if (isDynamicTable) {
              out.write(" onscroll=\"startFetching(100,'");
              out.print(viewContext.getUniqueId());
              out.write('\'');
              out.write(',');
              out.write('\'');
              out.print(initialFetchedRows);
              out.write('\'');
              out.write(')');
              out.write('"');
            }
            out.write('>');
            out.write('\n');
            // In scroll mode, an empty TableNavigatorModel gets its empty-table message inside the
            // scroll div before the rows table.
            int rowCount = tableModel.getRowCount();
            if (tableModel instanceof TableNavigatorModel && rowCount <= 0) {
              out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
              String titleText = "";
              String messageText = "";
              String iconUrl = "";
              String menu_id = "";
              StringBuffer message_text = new StringBuffer();
              Row empty_message_row = null;
              // Message choice: the selected filter's empty-message row and menu come first. The
              // view's own row is used only when EMPTY_MESSAGE_ID is set and the filter gave none.
              Object empty_message_id = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
              FilterModel filterModel = (FilterModel) viewContext.getTransientState("FILTERMODEL");
              if (filterModel != null && filterModel.getSelectedFilter() != null) {
                empty_message_row = filterModel.getEmptyTableMessageRow();
                menu_id = filterModel.getMenuNameForEmptyTableMessage();
              }
              if (empty_message_id != null && empty_message_row == null) {
                empty_message_row = viewModel.getEmptyTableMessageRow();
                menu_id = viewModel.getMenuNameForEmptyTableMessage();
              }
              // A SEARCH_COLUMN state parameter makes the fixed "No Rows found" text win over any
              // configured message.
              if (viewContext.getStateParameter("SEARCH_COLUMN") != null) {
                out.write("\n<tr class=\"emptyRowMsg\"><td>");
                out.print(I18N.getMsg("No Rows found"));
                out.write(" </td></tr></table> ");
              } else if (empty_message_row != null) {
                // The message and title keys go through I18N.getMsg, and the icon URL is printed
                // as it is.
                messageText = (String) empty_message_row.get("MESSAGE_TEXT");
                if (messageText != null) {
                  messageText = I18N.getMsg(messageText);
                }
                titleText = (String) empty_message_row.get("TITLE_TEXT");
                if (titleText != null) {
                  titleText = I18N.getMsg(titleText);
                }
                iconUrl = (String) empty_message_row.get("ICON_URL");
                // Stored so the menu code below picks this menu with rendering forced on. A null
                // menu_id removes the attribute instead, as setAttribute with null does in the
                // servlet API.
                request.setAttribute(uniqueId + "/menu_id", menu_id);
                // {name} placeholders in the message are replaced by the view's state parameters
                Pattern regex = Pattern.compile("\\{.*?\\}");
                // A null message is matched as "". Matching is non-greedy, so "{a} and {b}" with
                // state a = x and no b becomes "x and b". Found values are HTML-encoded, missing
                // ones leave the bare name, and quoteReplacement keeps any $ or \ in them literal.
                Matcher m = regex.matcher(messageText != null ? messageText : "");
                while (m.find()) {
                  String match_pattern = m.group();
                  String prop_name = match_pattern.substring(1, match_pattern.length() - 1);
                  String prop_value = (String) viewContext.getStateParameter(prop_name);
                  if (prop_value != null) {
                    m.appendReplacement(message_text, Matcher.quoteReplacement(IAMEncoder.encodeHTML(prop_value)));
                    continue;
                  }
                  m.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
                }
                // appendTail copies the text after the last placeholder, so a message with no
                // braces is copied whole.
                m.appendTail(message_text);
                out.write("\n<tr >");
                // The icon cell spans three rows: title, message and menu.
                if (iconUrl != null) {
                  out.write("\n<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
                  out.print(iconUrl);
                  out.write("\"></span></td> ");
                }
                // The title cell is written only when the row has a title; otherwise the first row
                // holds just the icon, if any.
                if (titleText != null) {
                  out.write("\n<td class=\"emptyRowMsg\" ><span class=\"title\">");
                  out.print(titleText);
                  out.write("</span></td> ");
                }
                out.write("</tr>\n<tr ><td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
                out.print(message_text);
                out.write("</span></td></tr> ");
                // The menu row is added only when a menu name was found.
                if (menu_id != null) {
                  out.write("<tr><td class=\"emptyRowMsg\">");
                  // Because menu_id is non-null here, the attribute set above is found first, so
                  // rendering is forced on for this menu.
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
                      menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
                    }
                    if (menuId != null) {
                      menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                      if (rendererMenu == null) {
                        rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU");
                      }
                      if (menuObj.getFirstValue("Menu", 8) != null) {
                        displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                      }
                      if (menuObj.getFirstValue("Menu", 9) != null) {
                        templatename = (String) menuObj.getFirstValue("Menu", 9);
                      }
                    }
                    // Style values other than NORMAL, DROPDOWN and TEMPLATEDROPDOWN leave the menu
                    // cell empty.
                    if (menuId != null && rendererMenu != null && rendererMenu && "NORMAL".equals(displayStyle)) {
                      out.write("\n<table class='tableMenu'><tr><td>");
                      ShowMenu_tag _jspx_th_act_005fShowMenu_005f1 = new ShowMenu_tag();
                      AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f1);
                      _jspx_th_act_005fShowMenu_005f1.setJspContext(_jspx_page_context);
                      _jspx_th_act_005fShowMenu_005f1.setMenuId(menuId);
                      _jspx_th_act_005fShowMenu_005f1.setUniqueId(uniqueId);
                      _jspx_th_act_005fShowMenu_005f1.setType("button");
                      _jspx_th_act_005fShowMenu_005f1.setMenuButtonItem("true");
                      _jspx_th_act_005fShowMenu_005f1.doTag();
                      AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f1);
                      out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
                    } else if (displayStyle.equals("DROPDOWN")) {
                      out.write('\n');
                      ShowMenuAsDropDown_tag _jspx_th_act_005fShowMenuAsDropDown_005f1 = new ShowMenuAsDropDown_tag();
                      AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f1);
                      _jspx_th_act_005fShowMenuAsDropDown_005f1.setJspContext(_jspx_page_context);
                      _jspx_th_act_005fShowMenuAsDropDown_005f1.setMenuId(menuId);
                      _jspx_th_act_005fShowMenuAsDropDown_005f1.setUniqueId(uniqueId);
                      _jspx_th_act_005fShowMenuAsDropDown_005f1.doTag();
                      AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f1);
                      out.write('\n');
                    } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                      out.write('\n');
                      ShowDropDownTemplateMenu_tag _jspx_th_act_005fShowDropDownTemplateMenu_005f1 = new ShowDropDownTemplateMenu_tag();
                      AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f1);
                      _jspx_th_act_005fShowDropDownTemplateMenu_005f1.setJspContext(_jspx_page_context);
                      _jspx_th_act_005fShowDropDownTemplateMenu_005f1.setMenuId(menuId);
                      _jspx_th_act_005fShowDropDownTemplateMenu_005f1.setMenuTemplate(templatename);
                      _jspx_th_act_005fShowDropDownTemplateMenu_005f1.setUniqueId(uniqueId);
                      _jspx_th_act_005fShowDropDownTemplateMenu_005f1.doTag();
                      AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f1);
                      out.write('\n');
                    }
                  }
                  out.write('\n');
                  out.write("</td></tr> ");
                }
                out.write("</table>\n");
              } else {
                // Fallback text is the view's EMPTY_TABLE_MESSAGE, or "No data available" when
                // that is unset, looked up through I18N.getMsg.
                String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
                if (noRowMsg == null) {
                  noRowMsg = "No data available";
                }
                out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
                out.print(I18N.getMsg(noRowMsg));
                out.write("</span></td></tr></table> ");
              }
              if (rowtrans != null) {
                rowtrans.canSelectRow(transformerContext);
              }
            }
            out.write('\n');
            // The rows go into their own table uniqueId_ROWSTABLE inside the scroll div.
            out.write("\n<table width=\"100%\" class=\"RowTable\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\" align=\"center\" id=\"");
            out.print(uniqueId);
            out.write("_ROWSTABLE\">");
          }
          // count is the cell number inside a row and rowCounter the row number. Cell ids are
          // uniqueId_r_row_cell, for example uniqueId_r_2_0, and count resets to 0 after each row.
          int count = 0;
          int rowCounter = 0;
          out.write('\n');
          // The row tag iterates over the page's rows, and its body repeats while doAfterBody
          // returns 2.
          RowTag _jspx_th_components_005frow_005f0 = (RowTag) _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.get(RowTag.class);
          _jspx_th_components_005frow_005f0.setPageContext(_jspx_page_context);
          _jspx_th_components_005frow_005f0.setParent(null);
          _jspx_th_components_005frow_005f0.setViewContext(viewContext);
          _jspx_th_components_005frow_005f0.setJavaScriptRow(true);
          int _jspx_eval_components_005frow_005f0 = _jspx_th_components_005frow_005f0.doStartTag();
          if (_jspx_eval_components_005frow_005f0 != 0) {
            if (_jspx_eval_components_005frow_005f0 != 1) {
              out = _jspx_page_context.pushBody();
              _jspx_th_components_005frow_005f0.setBodyContent((BodyContent) out);
              _jspx_th_components_005frow_005f0.doInitBody();
            }
            int evalDoAfterBody;
            do {
              // Asked once per row. Without a row transformer, no row is preselected.
              boolean selectRow = false;
              if (rowtrans != null) {
                selectRow = rowtrans.canSelectRow(transformerContext);
              }
              boolean onClickRowSelection = false;
              // An ONCLICK selection setting adds a rowSel attribute (checkbox when CHECKBOX
              // appears, radio otherwise) and a row-level selectRow handler.
              if (enableRowSelection.indexOf("ONCLICK") != -1) {
                onClickRowSelection = true;
              }
              // Hover rows get the hover handlers but not the selected class. Only non-hover rows
              // show class selected for preselected rows.
              if (transformerContext.isEnableRowHover()) {
                out.write("\n<tr onMouseOver=\"TableDOMModel.rowHover(this, true)\" onMouseOut=\"TableDOMModel.rowHover(this,false)\" \nrowidx=\"");
                // rowidx carries the transformer context's row index, the same value the selection
                // input sends.
                out.print(transformerContext.getRowIndex());
                out.write('"');
                out.write(' ');
                out.write(' ');
                if (onClickRowSelection) {
                  out.print("rowSel='" + (enableRowSelection.indexOf("CHECKBOX") != -1 ? "checkbox" : "radio") + "'");
                }
                if (onClickRowSelection) {
                  out.print("onclick=selectRow(event,this)");
                }
                out.write('>');
                out.write('\n');
              } else {
                out.write("\n<tr rowidx=\"");
                out.print(transformerContext.getRowIndex());
                out.write('"');
                out.write(' ');
                out.write(' ');
                if (onClickRowSelection) {
                  out.print("rowSel='" + (enableRowSelection.indexOf("CHECKBOX") != -1 ? "checkbox" : "radio") + "'");
                }
                if (selectRow) {
                  out.print("class=\"selected\"");
                }
                if (onClickRowSelection) {
                  out.print("onclick=selectRow(event,this)");
                }
                out.write(' ');
                out.write('>');
              }
              // The selection cell is skipped only when the setting is exactly "NONE". A value
              // that merely contains NONE still gets the cell, but with class hide.
              if (!enableRowSelection.equals("NONE")) {
                // PKCOL names the property whose value identifies the row. That value is written
                // as a pkcol attribute when the feature is set.
                String pkcol = ((ViewModel) viewContext.getModel()).getFeatureValue("PKCOL");
                out.write("\n<td class=\"");
                out.print(enableRowSelection.indexOf("NONE") != -1 ? "hide" : transformerContext.getColumnCSS(true));
                out.write("\" width=\"2%\" align=\"center\" nowrap><input  ");
                if (pkcol != null) {
                  out.write(" pkcol=\"");
                  out.print(transformerContext.getAssociatedPropertyValue(pkcol));
                  out.write('"');
                  out.write(' ');
                }
                // Preselected rows are checked and get the id pkcol_value; for example, pkcol ID
                // and value 7 give ID_7. A null pkcol becomes the text "null" in that id.
                if (selectRow) {
                  out.print("checked ");
                  out.print("id='" + pkcol + "_" + transformerContext.getAssociatedPropertyValue(pkcol) + "'");
                }
                out.write(" class=\"radiobutton\" name=\"rowSelection\" type=\"");
                // The input is RADIO when the setting contains RADIO and CHECKBOX otherwise. Its
                // value is the row index.
                out.print(enableRowSelection.indexOf("RADIO") != -1 ? "RADIO" : "CHECKBOX");
                out.write("\" value=\"");
                out.print(transformerContext.getRowIndex());
                out.write("\" onclick=\"selectRow(event,this)\"/>&nbsp;</td> ");
                if (selectRow) {
                  // Sets window.RowSelection and appends the same pkcol_value string to the page's
                  // array, so the script after the table knows a row was preselected.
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
              // Data cells: a column tag nested in the row, then one typeless cell per column from
              // its own pool.
              ColumnTag _jspx_th_components_005fcolumn_005f3 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
              _jspx_th_components_005fcolumn_005f3.setPageContext(_jspx_page_context);
              _jspx_th_components_005fcolumn_005f3.setParent(_jspx_th_components_005frow_005f0);
              _jspx_th_components_005fcolumn_005f3.setViewContext(viewContext);
              int _jspx_eval_components_005fcolumn_005f3 = _jspx_th_components_005fcolumn_005f3.doStartTag();
              if (_jspx_eval_components_005fcolumn_005f3 != 0) {
                if (_jspx_eval_components_005fcolumn_005f3 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_components_005fcolumn_005f3.setBodyContent((BodyContent) out);
                  _jspx_th_components_005fcolumn_005f3.doInitBody();
                }
                int evalDoAfterBody1;
                do {
                  CellTag _jspx_th_components_005fcell_005f3 = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.get(CellTag.class);
                  _jspx_th_components_005fcell_005f3.setPageContext(_jspx_page_context);
                  _jspx_th_components_005fcell_005f3.setParent(_jspx_th_components_005fcolumn_005f3);
                  _jspx_th_components_005fcell_005f3.setViewContext(viewContext);
                  int _jspx_eval_components_005fcell_005f3 = _jspx_th_components_005fcell_005f3.doStartTag();
                  if (_jspx_eval_components_005fcell_005f3 != 0) {
                    if (_jspx_eval_components_005fcell_005f3 != 1) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_components_005fcell_005f3.setBodyContent((BodyContent) out);
                      _jspx_th_components_005fcell_005f3.doInitBody();
                    }
                    int evalDoAfterBody2;
                    do {
                      // props holds the current cell's rendered attributes. An empty map gives a
                      // non-breaking space, and anything else is rendered by CellRenderer.getHTML.
                      props = transformerContext.getRenderedAttributes();
                      out.write("\n<td class=\"");
                      out.print(transformerContext.getColumnCSS(true));
                      out.write("\" colidx=\"");
                      out.print(transformerContext.getViewIndexForCol());
                      out.write("\" id=\"");
                      out.print(uniqueId);
                      out.write('_');
                      out.write('r');
                      out.write('_');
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
                      out.write(' ');
                      out.write('\n');
                      out.write(" </td>");
                      evalDoAfterBody2 = _jspx_th_components_005fcell_005f3.doAfterBody();
                    } while (evalDoAfterBody2 == 2);
                    if (_jspx_eval_components_005fcell_005f3 != 1) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  // SKIP_PAGE from a data cell returns at once; rows not yet drawn are skipped.
                  if (_jspx_th_components_005fcell_005f3.doEndTag() == 5) {
                    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.reuse(_jspx_th_components_005fcell_005f3);
                    return;
                  }
                  _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.reuse(_jspx_th_components_005fcell_005f3);
                  evalDoAfterBody1 = _jspx_th_components_005fcolumn_005f3.doAfterBody();
                } while (evalDoAfterBody1 == 2);
                if (_jspx_eval_components_005fcolumn_005f3 != 1) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_components_005fcolumn_005f3.doEndTag() == 5) {
                _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_005fcolumn_005f3);
                return;
              }
              _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_005fcolumn_005f3);
              out.write("</tr>\n");
              // Resets the per-row cell number and advances the row number before the row tag is
              // asked for the next row.
              count = 0;
              rowCounter++;
              evalDoAfterBody = _jspx_th_components_005frow_005f0.doAfterBody();
            } while (evalDoAfterBody == 2);
            if (_jspx_eval_components_005frow_005f0 != 1) {
              out = _jspx_page_context.popBody();
            }
          }
          // The row handler goes back to its pool in both outcomes of doEndTag.
          if (_jspx_th_components_005frow_005f0.doEndTag() == 5) {
            _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_components_005frow_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_components_005frow_005f0);
          out.write('\n');
          // Pads the table with empty rows up to the page length
          String spln = viewContext.getModel().getFeatureValue("SPANTOPAGELENGTH");
          // Padding is turned on only by a SPANTOPAGELENGTH feature value of exactly "true".
          if (spln != null && spln.equals("true")) {
            long tempplen = 0L;
            NavigationConfig nc = viewModel.getNavigationConfig();
            // The page length comes from the navigation config, or else from the model, which must
            // then be a TableNavigatorModel or the cast fails.
            if (nc != null) {
              tempplen = nc.getPageLength();
            } else {
              tempplen = ((TableNavigatorModel) viewModel.getTableModel()).getPageLength();
            }
            int tempnavplen = ((TableModel) viewModel.getTableModel()).getRowCount();
            boolean norows = false;
            // Padding happens only when the page is longer than the rows present. Example: page
            // length 10 and 3 rows give 7 filler rows with p = 0..6, and (3 + p) % 2 makes the
            // first oddRow, the next evenRow, and so on.
            if (tempplen > tempnavplen) {
              tempplen -= (long) tempnavplen;
              if (tempnavplen == 0) {
                norows = true;
              }
              for (int p = 0; p < tempplen; p++) {
                String classN = "";
                if ((tempnavplen + p) % 2 == 1) {
                  classN = "oddRow";
                } else {
                  classN = "evenRow";
                }
                int counter = 0;
                out.write("<tr>");
                // An attribute-less column tag walks the columns only to count them into counter,
                // which becomes the filler cell's colspan.
                ColumnTag _jspx_th_components_005fcolumn_005f4 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn.get(ColumnTag.class);
                _jspx_th_components_005fcolumn_005f4.setPageContext(_jspx_page_context);
                _jspx_th_components_005fcolumn_005f4.setParent(null);
                int _jspx_eval_components_005fcolumn_005f4 = _jspx_th_components_005fcolumn_005f4.doStartTag();
                if (_jspx_eval_components_005fcolumn_005f4 != 0) {
                  if (_jspx_eval_components_005fcolumn_005f4 != 1) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_components_005fcolumn_005f4.setBodyContent((BodyContent) out);
                    _jspx_th_components_005fcolumn_005f4.doInitBody();
                  }
                  int evalDoAfterBody;
                  do {
                    // Counts once per column iteration; the body writes nothing.
                    counter++;
                    evalDoAfterBody = _jspx_th_components_005fcolumn_005f4.doAfterBody();
                  } while (evalDoAfterBody == 2);
                  if (_jspx_eval_components_005fcolumn_005f4 != 1) {
                    out = _jspx_page_context.popBody();
                  }
                }
                if (_jspx_th_components_005fcolumn_005f4.doEndTag() == 5) {
                  _005fjspx_005ftagPool_005fcomponents_005fcolumn.reuse(_jspx_th_components_005fcolumn_005f4);
                  return;
                }
                _005fjspx_005ftagPool_005fcomponents_005fcolumn.reuse(_jspx_th_components_005fcolumn_005f4);
                out.write("\t\n<td  class=\"");
                out.print(classN);
                out.write("\" colspan=\"");
                out.print(counter);
                out.write("\" > ");
                // With no rows at all, the first filler row prints EMPTY_TABLE_MESSAGE as stored,
                // without an I18N lookup, and sets request attribute NO_NOROW to "true".
                if (norows && p == 0) {
                  request.setAttribute("NO_NOROW", "true");
                  out.print(viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE"));
                } else {
                  out.write("\n&nbsp;  ");
                }
                out.write("</td></tr>\n");
              }
            }
          }
          // Closes the scroll div and the wrapper tables opened for scrolling tables.
          if (isScrollEnabled) {
            out.write("</table></div></td></tr></table></td></tr>");
          }
          out.write('\n');
          // When FetchTable is "true" and this is not the second fetch, the fetching script is
          // written, then deferred scripts update the status text and open a loading dialog.
          if ("true".equals(request.getAttribute("FetchTable"))
              && !"true".equals(viewContext.getStateParameter("_SF"))) {
            out.print(TableUtil.generateScriptForFetching(viewContext));
            // msg is embedded inside a single-quoted script string, so it uses only double quotes
            // itself.
            String msg = "<div class=\"tableFetchingUpdateStatus\" id=\"" + viewContext.getUniqueId()
                + "_loading\">Loading Table Please Wait ......</div>";
            out.write("\r\n<script defer>changeStatusText('");
            out.print(viewContext.getUniqueId());
            out.write("')</script>\r\n<script defer>showDialog('");
            out.print(msg);
            out.write("','position=absmiddle,dialogBoxType=none,closePrevious=false');</script>");
          }
          // After a second-fetch render, the flag is cleared through TableUtil. It is looked up in
          // both state and URL state.
          if ("true".equals(viewContext.getStateOrURLStateParameter("_SF"))) {
            TableUtil.resetSecondFetchStateParameter(viewContext);
          }
          out.write('\n');
          // Closes the main table opened with id tableId.
          out.write("</table>\n");
          out.write("<!--$Id$-->\n");
          NavigationConfig navigConfig = viewModel.getNavigationConfig();
          if (navigConfig != null) {
            String naType = navigConfig.getNavigationType();
            // Page position for the slider: it counts as the first page when pageNumber <= 1 and
            // the last when pageNumber >= totalPages.
            boolean isFirstPage = navigConfig.getPageNumber() <= 1;
            boolean isLastPage = navigConfig.getPageNumber() >= navigConfig.getTotalPages();
            double slidervalue;
            // The slider value is (page - 1) / totalPages, or 1.0 on the last page; the double
            // cast avoids integer division. Example: page 2 of 5 gives 0.2, and page 5 of 5 gives
            // 1.0.
            if (navigConfig.getPageNumber() >= navigConfig.getTotalPages()) {
              slidervalue = 1.0;
            } else {
              slidervalue = (double) (navigConfig.getPageNumber() - 1) / navigConfig.getTotalPages();
            }
            // The slider column is drawn only for SLIDEBAR with more than one page, matching the
            // wrapper opened before the table.
            if (naType != null && naType.equals("SLIDEBAR") && navigConfig.getTotalPages() > 1) {
              out.write(" </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\"> <table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">");
              // The up button is wrapped in a link to the previous page except on the first page.
              // The down button is likewise linked to the next page except on the last.
              if (!isFirstPage) {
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
              if (!isFirstPage) {
                out.write("\n</a>\n");
              }
              // The track and handle ids are prefixed with the unique id, so two slider tables on
              // one page keep separate elements.
              out.write(" </td></tr>\n<tr><td height=\"100%\"><div class=\"slidertrack\" id=\"");
              out.print(uniqueId);
              out.write("_track\" DivId=\"track\" style=\"height: 100%; width: 22px;\"><div class=\"sliderhandle\" id=\"");
              out.print(uniqueId);
              // The handle starts hidden. Pressing it shows the page tooltip, and releasing it
              // hides the tooltip again.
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
              // Handle height in the browser: when 150/totalPages is below 10 the height is 10%,
              // otherwise it is 100/totalPages %. Example: 20 pages give 7.5, so 10%; 5 pages give
              // 30, so 20%.
              out.write("_handle\").style.display=\"block\";\nvar heightOfHandle;\nif(150/(");
              out.print(navigConfig.getTotalPages());
              out.write(")< 10){\nheightOfHandle=10+\"%\";\n}\nelse{\nheightOfHandle=(100/(");
              out.print(navigConfig.getTotalPages());
              out.write("))+\"%\";\n}\ndocument.getElementById(\"");
              out.print(uniqueId);
              out.write("_handle\").style.height=heightOfHandle;</script>\n");
              request.getContextPath();
              out.write(" </td></tr>\n<tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">");
              if (!isLastPage) {
                out.write("\n<a href=# onclick=\"showRange('");
                out.print(uniqueId);
                out.write("', '");
                out.print(navigConfig.getNextPageIndex());
                out.write('\'');
                out.write(',');
                out.write('\'');
                out.print(navigConfig.getPageNumber() + 1);
                out.write("')\">\n");
              }
              out.write("\n<input height=\"100%\" type=\"button\" class=\"downButton\">\n");
              if (!isLastPage) {
                out.write("\n</a>\n");
              }
              // The slider script is loaded once per window through the slider.js flag. The page
              // defines the tooltip helpers and an initialiser registered with addToOnLoadScripts,
              // which feeds slider changes and slides, with the total page count, to the
              // navigationSlider functions.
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
              // The starting handle position is the slider value computed above.
              out.print(slidervalue);
              out.write("});\n}\naddToOnLoadScripts(\"initailiseSlider()\",window);</script>\n");
            }
          }
          // Rows marked preselected set window.RowSelection, and this deferred script then calls
          // selectRowsInStack for the view.
          out.write("\n<script defer>if(window[\"RowSelection\"]==true)\n{\nselectRowsInStack(\"");
          out.print(viewContext.getUniqueId());
          out.write("\");\n}</script>");
          out.write('\n');
          // After the rows, an empty TableNavigatorModel gets the empty-table message. In scroll
          // mode the same test also ran inside the scroll div.
          int rowCount = tableModel.getRowCount();
          if (tableModel instanceof TableNavigatorModel && rowCount <= 0) {
            out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
            String titleText = "";
            String messageText = "";
            String iconUrl = "";
            String menu_id = "";
            StringBuffer message_text = new StringBuffer();
            Row empty_message_row = null;
            Object empty_message_id = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
            FilterModel filterModel = (FilterModel) viewContext.getTransientState("FILTERMODEL");
            // A filter's message is taken only when a filter is selected.
            if (filterModel != null && filterModel.getSelectedFilter() != null) {
              empty_message_row = filterModel.getEmptyTableMessageRow();
              menu_id = filterModel.getMenuNameForEmptyTableMessage();
            }
            if (empty_message_id != null && empty_message_row == null) {
              empty_message_row = viewModel.getEmptyTableMessageRow();
              menu_id = viewModel.getMenuNameForEmptyTableMessage();
            }
            // As in the scroll case, an active SEARCH_COLUMN state parameter overrides any
            // configured message.
            if (viewContext.getStateParameter("SEARCH_COLUMN") != null) {
              out.write("\n<tr class=\"emptyRowMsg\"><td>");
              out.print(I18N.getMsg("No Rows found"));
              out.write(" </td></tr></table> ");
            } else if (empty_message_row != null) {
              messageText = (String) empty_message_row.get("MESSAGE_TEXT");
              if (messageText != null) {
                messageText = I18N.getMsg(messageText);
              }
              titleText = (String) empty_message_row.get("TITLE_TEXT");
              if (titleText != null) {
                titleText = I18N.getMsg(titleText);
              }
              iconUrl = (String) empty_message_row.get("ICON_URL");
              // The menu lookup two blocks below reads this attribute when menu_id is non-null.
              request.setAttribute(uniqueId + "/menu_id", menu_id);
              Pattern regex = Pattern.compile("\\{.*?\\}");
              // Example: "No {type} found" with state type = "a<b" prints the HTML-encoded value
              // in place of the braces.
              Matcher m = regex.matcher(messageText != null ? messageText : "");
              while (m.find()) {
                String match_pattern = m.group();
                String prop_name = match_pattern.substring(1, match_pattern.length() - 1);
                String prop_value = (String) viewContext.getStateParameter(prop_name);
                if (prop_value != null) {
                  m.appendReplacement(message_text, Matcher.quoteReplacement(IAMEncoder.encodeHTML(prop_value)));
                  continue;
                }
                m.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
              }
              m.appendTail(message_text);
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
              out.print(message_text);
              out.write("</span></td></tr> ");
              // The menu row works as in the scroll case: the attribute set above forces
              // rendering.
              if (menu_id != null) {
                out.write("<tr><td class=\"emptyRowMsg\">");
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
                    menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
                  }
                  if (menuId != null) {
                    menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                    if (rendererMenu == null) {
                      rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU");
                    }
                    if (menuObj.getFirstValue("Menu", 8) != null) {
                      displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                    }
                    if (menuObj.getFirstValue("Menu", 9) != null) {
                      templatename = (String) menuObj.getFirstValue("Menu", 9);
                    }
                  }
                  // Style values other than NORMAL, DROPDOWN and TEMPLATEDROPDOWN draw no menu
                  // here either.
                  if (menuId != null && rendererMenu != null && rendererMenu && "NORMAL".equals(displayStyle)) {
                    out.write("\n<table class='tableMenu'><tr><td>");
                    ShowMenu_tag _jspx_th_act_005fShowMenu_005f2 = new ShowMenu_tag();
                    AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f2);
                    _jspx_th_act_005fShowMenu_005f2.setJspContext(_jspx_page_context);
                    _jspx_th_act_005fShowMenu_005f2.setMenuId(menuId);
                    _jspx_th_act_005fShowMenu_005f2.setUniqueId(uniqueId);
                    _jspx_th_act_005fShowMenu_005f2.setType("button");
                    _jspx_th_act_005fShowMenu_005f2.setMenuButtonItem("true");
                    _jspx_th_act_005fShowMenu_005f2.doTag();
                    AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f2);
                    out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
                  } else if (displayStyle.equals("DROPDOWN")) {
                    out.write('\n');
                    ShowMenuAsDropDown_tag _jspx_th_act_005fShowMenuAsDropDown_005f2 = new ShowMenuAsDropDown_tag();
                    AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f2);
                    _jspx_th_act_005fShowMenuAsDropDown_005f2.setJspContext(_jspx_page_context);
                    _jspx_th_act_005fShowMenuAsDropDown_005f2.setMenuId(menuId);
                    _jspx_th_act_005fShowMenuAsDropDown_005f2.setUniqueId(uniqueId);
                    _jspx_th_act_005fShowMenuAsDropDown_005f2.doTag();
                    AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f2);
                    out.write('\n');
                  } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                    out.write('\n');
                    ShowDropDownTemplateMenu_tag _jspx_th_act_005fShowDropDownTemplateMenu_005f2 = new ShowDropDownTemplateMenu_tag();
                    AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f2);
                    _jspx_th_act_005fShowDropDownTemplateMenu_005f2.setJspContext(_jspx_page_context);
                    _jspx_th_act_005fShowDropDownTemplateMenu_005f2.setMenuId(menuId);
                    _jspx_th_act_005fShowDropDownTemplateMenu_005f2.setMenuTemplate(templatename);
                    _jspx_th_act_005fShowDropDownTemplateMenu_005f2.setUniqueId(uniqueId);
                    _jspx_th_act_005fShowDropDownTemplateMenu_005f2.doTag();
                    AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f2);
                    out.write('\n');
                  }
                }
                out.write('\n');
                out.write("</td></tr> ");
              }
              out.write("</table>\n");
            } else {
              // The fallback text is EMPTY_TABLE_MESSAGE or "No data available", passed through
              // I18N.getMsg.
              String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
              if (noRowMsg == null) {
                noRowMsg = "No data available";
              }
              out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
              out.print(I18N.getMsg(noRowMsg));
              out.write("</span></td></tr></table> ");
            }
            if (rowtrans != null) {
              rowtrans.canSelectRow(transformerContext);
            }
          }
          out.write('\n');
          out.write('\n');
          out.write('\t');
          out.write('\t');
        } else {
          out.write("\n\t\t\t");
          int rowCount = tableModel.getRowCount();
          if (tableModel instanceof TableNavigatorModel && rowCount <= 0) {
            out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
            String titleText = "";
            String messageText = "";
            String iconUrl = "";
            String menu_id = "";
            StringBuffer message_text = new StringBuffer();
            Row empty_message_row = null;
            Object empty_message_id = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
            FilterModel filterModel = (FilterModel) viewContext.getTransientState("FILTERMODEL");
            // The same message order applies: the selected filter's row first, then the view's row
            // when EMPTY_MESSAGE_ID is set.
            if (filterModel != null && filterModel.getSelectedFilter() != null) {
              empty_message_row = filterModel.getEmptyTableMessageRow();
              menu_id = filterModel.getMenuNameForEmptyTableMessage();
            }
            if (empty_message_id != null && empty_message_row == null) {
              empty_message_row = viewModel.getEmptyTableMessageRow();
              menu_id = viewModel.getMenuNameForEmptyTableMessage();
            }
            if (viewContext.getStateParameter("SEARCH_COLUMN") != null) {
              out.write("\n<tr class=\"emptyRowMsg\"><td>");
              out.print(I18N.getMsg("No Rows found"));
              out.write(" </td></tr></table> ");
            } else if (empty_message_row != null) {
              messageText = (String) empty_message_row.get("MESSAGE_TEXT");
              if (messageText != null) {
                messageText = I18N.getMsg(messageText);
              }
              titleText = (String) empty_message_row.get("TITLE_TEXT");
              if (titleText != null) {
                titleText = I18N.getMsg(titleText);
              }
              iconUrl = (String) empty_message_row.get("ICON_URL");
              // This attribute lets the menu lookup inside the message table force rendering.
              request.setAttribute(uniqueId + "/menu_id", menu_id);
              Pattern regex = Pattern.compile("\\{.*?\\}");
              Matcher m = regex.matcher(messageText != null ? messageText : "");
              while (m.find()) {
                String match_pattern = m.group();
                String prop_name = match_pattern.substring(1, match_pattern.length() - 1);
                String prop_value = (String) viewContext.getStateParameter(prop_name);
                if (prop_value != null) {
                  m.appendReplacement(message_text, Matcher.quoteReplacement(IAMEncoder.encodeHTML(prop_value)));
                  continue;
                }
                m.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
              }
              m.appendTail(message_text);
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
              out.print(message_text);
              out.write("</span></td></tr> ");
              if (menu_id != null) {
                out.write("<tr><td class=\"emptyRowMsg\">");
                // With menu_id non-null, the attribute just set is found first.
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
                    menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
                  }
                  if (menuId != null) {
                    menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                    if (rendererMenu == null) {
                      rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU");
                    }
                    if (menuObj.getFirstValue("Menu", 8) != null) {
                      displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                    }
                    if (menuObj.getFirstValue("Menu", 9) != null) {
                      templatename = (String) menuObj.getFirstValue("Menu", 9);
                    }
                  }
                  if (menuId != null && rendererMenu != null && rendererMenu && "NORMAL".equals(displayStyle)) {
                    out.write("\n<table class='tableMenu'><tr><td>");
                    ShowMenu_tag _jspx_th_act_005fShowMenu_005f3 = new ShowMenu_tag();
                    AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f3);
                    _jspx_th_act_005fShowMenu_005f3.setJspContext(_jspx_page_context);
                    _jspx_th_act_005fShowMenu_005f3.setMenuId(menuId);
                    _jspx_th_act_005fShowMenu_005f3.setUniqueId(uniqueId);
                    _jspx_th_act_005fShowMenu_005f3.setType("button");
                    _jspx_th_act_005fShowMenu_005f3.setMenuButtonItem("true");
                    _jspx_th_act_005fShowMenu_005f3.doTag();
                    AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f3);
                    out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
                  } else if (displayStyle.equals("DROPDOWN")) {
                    out.write('\n');
                    ShowMenuAsDropDown_tag _jspx_th_act_005fShowMenuAsDropDown_005f3 = new ShowMenuAsDropDown_tag();
                    AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f3);
                    _jspx_th_act_005fShowMenuAsDropDown_005f3.setJspContext(_jspx_page_context);
                    _jspx_th_act_005fShowMenuAsDropDown_005f3.setMenuId(menuId);
                    _jspx_th_act_005fShowMenuAsDropDown_005f3.setUniqueId(uniqueId);
                    _jspx_th_act_005fShowMenuAsDropDown_005f3.doTag();
                    AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f3);
                    out.write('\n');
                  } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                    out.write('\n');
                    ShowDropDownTemplateMenu_tag _jspx_th_act_005fShowDropDownTemplateMenu_005f3 = new ShowDropDownTemplateMenu_tag();
                    AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f3);
                    _jspx_th_act_005fShowDropDownTemplateMenu_005f3.setJspContext(_jspx_page_context);
                    _jspx_th_act_005fShowDropDownTemplateMenu_005f3.setMenuId(menuId);
                    _jspx_th_act_005fShowDropDownTemplateMenu_005f3.setMenuTemplate(templatename);
                    _jspx_th_act_005fShowDropDownTemplateMenu_005f3.setUniqueId(uniqueId);
                    _jspx_th_act_005fShowDropDownTemplateMenu_005f3.doTag();
                    AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f3);
                    out.write('\n');
                  }
                }
                out.write('\n');
                out.write("</td></tr> ");
              }
              out.write("</table>\n");
            } else {
              // Without any configured message row, the view's EMPTY_TABLE_MESSAGE or the default
              // text is shown.
              String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
              if (noRowMsg == null) {
                noRowMsg = "No data available";
              }
              out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
              out.print(I18N.getMsg(noRowMsg));
              out.write("</span></td></tr></table> ");
            }
            if (rowtrans != null) {
              rowtrans.canSelectRow(transformerContext);
            }
          }
          out.write('\n');
          out.write('\n');
          out.write('\t');
          out.write('\t');
        }
      } else {
        String controllerViewName = (String) request.getAttribute("controllerViewName");
        out.write('\n');
        out.write(' ');
        out.write(' ');
        out.write('\n');
        // The column and header-cell tags are still driven over every column; the cell body writes
        // nothing to out.
        ColumnTag _jspx_th_components_005fcolumn_005f5 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
        _jspx_th_components_005fcolumn_005f5.setPageContext(_jspx_page_context);
        _jspx_th_components_005fcolumn_005f5.setParent(null);
        _jspx_th_components_005fcolumn_005f5.setViewContext(viewContext);
        int _jspx_eval_components_005fcolumn_005f5 = _jspx_th_components_005fcolumn_005f5.doStartTag();
        if (_jspx_eval_components_005fcolumn_005f5 != 0) {
          if (_jspx_eval_components_005fcolumn_005f5 != 1) {
            out = _jspx_page_context.pushBody();
            _jspx_th_components_005fcolumn_005f5.setBodyContent((BodyContent) out);
            _jspx_th_components_005fcolumn_005f5.doInitBody();
          }
          int evalDoAfterBody;
          do {
            CellTag _jspx_th_components_005fcell_005f4 = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(CellTag.class);
            _jspx_th_components_005fcell_005f4.setPageContext(_jspx_page_context);
            _jspx_th_components_005fcell_005f4.setParent(_jspx_th_components_005fcolumn_005f5);
            _jspx_th_components_005fcell_005f4.setViewContext(viewContext);
            _jspx_th_components_005fcell_005f4.setType("Header");
            int _jspx_eval_components_005fcell_005f4 = _jspx_th_components_005fcell_005f4.doStartTag();
            if (_jspx_eval_components_005fcell_005f4 != 0) {
              if (_jspx_eval_components_005fcell_005f4 != 1) {
                out = _jspx_page_context.pushBody();
                _jspx_th_components_005fcell_005f4.setBodyContent((BodyContent) out);
                _jspx_th_components_005fcell_005f4.doInitBody();
              }
              int evalDoAfterBody1;
              do {
                if (transformerContext.isSearchEnabled() && transformerContext.getSearchValue() != null
                    && transformerContext.getSearchValue() != "") {
                  transformerContext.getDisplayName();
                  transformerContext.getViewContext().getUniqueId();
                }
                evalDoAfterBody1 = _jspx_th_components_005fcell_005f4.doAfterBody();
              } while (evalDoAfterBody1 == 2);
              if (_jspx_eval_components_005fcell_005f4 != 1) {
                out = _jspx_page_context.popBody();
              }
            }
            // SKIP_PAGE from a cell here also ends the page before any template output.
            if (_jspx_th_components_005fcell_005f4.doEndTag() == 5) {
              _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_components_005fcell_005f4);
              return;
            }
            _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_components_005fcell_005f4);
            evalDoAfterBody = _jspx_th_components_005fcolumn_005f5.doAfterBody();
          } while (evalDoAfterBody == 2);
          if (_jspx_eval_components_005fcolumn_005f5 != 1) {
            out = _jspx_page_context.popBody();
          }
        }
        if (_jspx_th_components_005fcolumn_005f5.doEndTag() == 5) {
          _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_005fcolumn_005f5);
          return;
        }
        _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_005fcolumn_005f5);
        out.write('\n');
        out.write('\n');
        out.write(' ');
        out.write(' ');
        String Html = "";
        // The template view name is kept only when it has cached markup and the view id has none.
        // Otherwise it is cleared, so the view's own entry takes precedence. Example: with both
        // ids in the map, templateViewName ends up empty.
        if (!FillTable.tablehtmlmap.containsKey(templateViewName)
            || FillTable.tablehtmlmap.containsKey(viewContext.getUniqueId())) {
          templateViewName = "";
        }
        // The menu is rendered inside a div with class hide.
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
            menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
          }
          // The menu data and style are resolved just as in the inline branch, with the "null"
          // text defaults.
          if (menuId != null) {
            menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
            if (rendererMenu == null) {
              rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU");
            }
            if (menuObj.getFirstValue("Menu", 8) != null) {
              displayStyle = (String) menuObj.getFirstValue("Menu", 8);
            }
            if (menuObj.getFirstValue("Menu", 9) != null) {
              templatename = (String) menuObj.getFirstValue("Menu", 9);
            }
          }
          if (menuId != null && rendererMenu != null && rendererMenu && "NORMAL".equals(displayStyle)) {
            out.write("\n<table class='tableMenu'><tr><td>");
            ShowMenu_tag _jspx_th_act_005fShowMenu_005f4 = new ShowMenu_tag();
            AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f4);
            _jspx_th_act_005fShowMenu_005f4.setJspContext(_jspx_page_context);
            _jspx_th_act_005fShowMenu_005f4.setMenuId(menuId);
            _jspx_th_act_005fShowMenu_005f4.setUniqueId(uniqueId);
            _jspx_th_act_005fShowMenu_005f4.setType("button");
            _jspx_th_act_005fShowMenu_005f4.setMenuButtonItem("true");
            _jspx_th_act_005fShowMenu_005f4.doTag();
            AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f4);
            out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
          } else if (displayStyle.equals("DROPDOWN")) {
            out.write('\n');
            ShowMenuAsDropDown_tag _jspx_th_act_005fShowMenuAsDropDown_005f4 = new ShowMenuAsDropDown_tag();
            AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f4);
            _jspx_th_act_005fShowMenuAsDropDown_005f4.setJspContext(_jspx_page_context);
            _jspx_th_act_005fShowMenuAsDropDown_005f4.setMenuId(menuId);
            _jspx_th_act_005fShowMenuAsDropDown_005f4.setUniqueId(uniqueId);
            _jspx_th_act_005fShowMenuAsDropDown_005f4.doTag();
            AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f4);
            out.write('\n');
          } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
            out.write('\n');
            ShowDropDownTemplateMenu_tag _jspx_th_act_005fShowDropDownTemplateMenu_005f4 = new ShowDropDownTemplateMenu_tag();
            AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f4);
            _jspx_th_act_005fShowDropDownTemplateMenu_005f4.setJspContext(_jspx_page_context);
            _jspx_th_act_005fShowDropDownTemplateMenu_005f4.setMenuId(menuId);
            _jspx_th_act_005fShowDropDownTemplateMenu_005f4.setMenuTemplate(templatename);
            _jspx_th_act_005fShowDropDownTemplateMenu_005f4.setUniqueId(uniqueId);
            _jspx_th_act_005fShowDropDownTemplateMenu_005f4.doTag();
            AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f4);
            out.write('\n');
          }
        }
        out.write('\n');
        out.write("\n\t</div>\n \n \n  ");
        // The last argument is true when header and navigation are hidden; otherwise both calls
        // receive the same arguments.
        if (!hideHeaderNavig) {
          out.write('\n');
          out.write(' ');
          out.print(GetModelGiveoutput.produceFilledHtmlOutput(viewModel, viewContext, pageContext, templateViewName, false));
          out.write('\n');
          out.write(' ');
        } else {
          out.write('\n');
          out.write(' ');
          out.print(GetModelGiveoutput.produceFilledHtmlOutput(viewModel, viewContext, pageContext, templateViewName, true));
          out.write('\n');
          out.write(' ');
        }
        out.write('\n');
        out.write(' ');
        int rowCount = tableModel.getRowCount();
        // Empty-table message for the template output, using the same selection order as in the
        // inline branch.
        if (tableModel instanceof TableNavigatorModel && rowCount <= 0) {
          out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
          String titleText = "";
          String messageText = "";
          String iconUrl = "";
          String menu_id = "";
          StringBuffer message_text = new StringBuffer();
          Row empty_message_row = null;
          Object empty_message_id = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
          FilterModel filterModel = (FilterModel) viewContext.getTransientState("FILTERMODEL");
          if (filterModel != null && filterModel.getSelectedFilter() != null) {
            empty_message_row = filterModel.getEmptyTableMessageRow();
            menu_id = filterModel.getMenuNameForEmptyTableMessage();
          }
          if (empty_message_id != null && empty_message_row == null) {
            empty_message_row = viewModel.getEmptyTableMessageRow();
            menu_id = viewModel.getMenuNameForEmptyTableMessage();
          }
          if (viewContext.getStateParameter("SEARCH_COLUMN") != null) {
            out.write("\n<tr class=\"emptyRowMsg\"><td>");
            out.print(I18N.getMsg("No Rows found"));
            out.write(" </td></tr></table> ");
          } else if (empty_message_row != null) {
            messageText = (String) empty_message_row.get("MESSAGE_TEXT");
            if (messageText != null) {
              messageText = I18N.getMsg(messageText);
            }
            titleText = (String) empty_message_row.get("TITLE_TEXT");
            if (titleText != null) {
              titleText = I18N.getMsg(titleText);
            }
            iconUrl = (String) empty_message_row.get("ICON_URL");
            // The menu lookup just below reads the menu_id set here.
            request.setAttribute(uniqueId + "/menu_id", menu_id);
            Pattern regex = Pattern.compile("\\{.*?\\}");
            Matcher m = regex.matcher(messageText != null ? messageText : "");
            while (m.find()) {
              String match_pattern = m.group();
              String prop_name = match_pattern.substring(1, match_pattern.length() - 1);
              String prop_value = (String) viewContext.getStateParameter(prop_name);
              if (prop_value != null) {
                m.appendReplacement(message_text, Matcher.quoteReplacement(IAMEncoder.encodeHTML(prop_value)));
                continue;
              }
              m.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
            }
            m.appendTail(message_text);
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
            out.print(message_text);
            out.write("</span></td></tr> ");
            if (menu_id != null) {
              out.write("<tr><td class=\"emptyRowMsg\">");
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
                  menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
                }
                // The menu row inside the message resolves style and template from the Menu row
                // exactly like the top menu.
                if (menuId != null) {
                  menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                  if (rendererMenu == null) {
                    rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU");
                  }
                  if (menuObj.getFirstValue("Menu", 8) != null) {
                    displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                  }
                  if (menuObj.getFirstValue("Menu", 9) != null) {
                    templatename = (String) menuObj.getFirstValue("Menu", 9);
                  }
                }
                if (menuId != null && rendererMenu != null && rendererMenu && "NORMAL".equals(displayStyle)) {
                  out.write("\n<table class='tableMenu'><tr><td>");
                  ShowMenu_tag _jspx_th_act_005fShowMenu_005f5 = new ShowMenu_tag();
                  AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f5);
                  _jspx_th_act_005fShowMenu_005f5.setJspContext(_jspx_page_context);
                  _jspx_th_act_005fShowMenu_005f5.setMenuId(menuId);
                  _jspx_th_act_005fShowMenu_005f5.setUniqueId(uniqueId);
                  _jspx_th_act_005fShowMenu_005f5.setType("button");
                  _jspx_th_act_005fShowMenu_005f5.setMenuButtonItem("true");
                  _jspx_th_act_005fShowMenu_005f5.doTag();
                  AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f5);
                  out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
                } else if (displayStyle.equals("DROPDOWN")) {
                  out.write('\n');
                  ShowMenuAsDropDown_tag _jspx_th_act_005fShowMenuAsDropDown_005f5 = new ShowMenuAsDropDown_tag();
                  AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f5);
                  _jspx_th_act_005fShowMenuAsDropDown_005f5.setJspContext(_jspx_page_context);
                  _jspx_th_act_005fShowMenuAsDropDown_005f5.setMenuId(menuId);
                  _jspx_th_act_005fShowMenuAsDropDown_005f5.setUniqueId(uniqueId);
                  _jspx_th_act_005fShowMenuAsDropDown_005f5.doTag();
                  AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f5);
                  out.write('\n');
                } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                  out.write('\n');
                  ShowDropDownTemplateMenu_tag _jspx_th_act_005fShowDropDownTemplateMenu_005f5 = new ShowDropDownTemplateMenu_tag();
                  AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f5);
                  _jspx_th_act_005fShowDropDownTemplateMenu_005f5.setJspContext(_jspx_page_context);
                  _jspx_th_act_005fShowDropDownTemplateMenu_005f5.setMenuId(menuId);
                  _jspx_th_act_005fShowDropDownTemplateMenu_005f5.setMenuTemplate(templatename);
                  _jspx_th_act_005fShowDropDownTemplateMenu_005f5.setUniqueId(uniqueId);
                  _jspx_th_act_005fShowDropDownTemplateMenu_005f5.doTag();
                  AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f5);
                  out.write('\n');
                }
              }
              out.write('\n');
              out.write("</td></tr> ");
            }
            out.write("</table>\n");
          } else {
            // The fallback text is EMPTY_TABLE_MESSAGE or "No data available".
            String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
            if (noRowMsg == null) {
              noRowMsg = "No data available";
            }
            out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
            out.print(I18N.getMsg(noRowMsg));
            out.write("</span></td></tr></table> ");
          }
          if (rowtrans != null) {
            rowtrans.canSelectRow(transformerContext);
          }
        }
        out.write('\n');
        out.write('\n');
        out.write(' ');
        // A NAVIGATIONPRESENT state parameter of "true" suppresses this navigation pass, and so
        // does a hidden header.
        boolean navigationPresent = "true".equals(viewContext.getStateParameter("NAVIGATIONPRESENT"));
        if (!hideHeaderNavig && !navigationPresent) {
          out.write('\n');
          out.write(' ');
          out.write(' ');
          out.write("<!-- $Id$ -->\n");
          if (viewModel.getNavigationConfig() != null) {
            NavigationConfig navConfig = viewModel.getNavigationConfig();
            String orientation = navConfig.getOrientation();
            String navigType = navConfig.getNavigationType();
            String curPos = "BOTTOM";
            // The inline navigation block does not run on this path, so NVPOS decides the position
            // exactly as it does there.
            if (viewContext.getTransientState("NVPOS") == null) {
              viewContext.setTransientState("NVPOS", "TOPGEN");
              curPos = "TOP";
            }
            if (curPos.equals(orientation) || "BOTH".equals(orientation)) {
              out.write("\n<div id=\"");
              out.print(uniqueId);
              out.write("_Navig\">");
              if (navigType.equals("NORMAL")) {
                NavigationConfig navigationConfig = viewModel.getNavigationConfig();
                if (navigationConfig != null) {
                  out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
                  if (NavigationConfig.getNocount(viewContext).equals("true")) {
                    out.write("\n<!-- This is for nocount -->\n");
                    String Link1 = "";
                    String Link2 = "";
                    String Link3 = "";
                    String Link4 = "";
                    long n = navigationConfig.getFromIndex();
                    // Example: page 1 with from 1 and to 25 keeps 1.
                    if (navigationConfig.getPageNumber() == 1) {
                      if (navigationConfig.getToIndex() >= navigationConfig.getPageNumber()) {
                        n = navigationConfig.getFromIndex();
                      } else {
                        n = 0L;
                      }
                    }
                    String NoCountNavigHtml = "";
                    int ToIndex = (int) navigationConfig.getToIndex();
                    int pageNo = navigationConfig.getPageNumber() - 1;
                    // Example: page 3, length 25, 26 model rows and to-index 75 show 74.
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
                    if (navigationConfig.getPageLength() < tableModel.getRowCount()) {
                      // The next start is the page length plus the from-index; for example, 25 +
                      // 51 gives 76.
                      Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
                      Link3 = "<a href=\"javascript:showRange('" + uniqueId + "','" + sum + "')\">";
                      Link4 = "</a>";
                    }
                    NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable2", null,
                        new Object[][]{{"FromIndex", n}, {"ToIndex", ToIndex}, {"Link1", Link1},
                        {"Link2", Link2}, {"Link3", Link3}, {"Link4", Link4}, {"themeDir", themeDir}});
                    out.print(NoCountNavigHtml);
                    out.write("\n<!--upto this-->\n");
                  } else {
                    out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
                    out.print(I18N.getMsg("Showing"));
                    out.write(' ');
                    out.write(':');
                    out.write(' ');
                    out.print(navigationConfig.getFromIndex());
                    out.write("&nbsp;");
                    out.print(I18N.getMsg("to"));
                    out.write("&nbsp;");
                    out.print(navigationConfig.getToIndex());
                    out.write("&nbsp;");
                    out.print(I18N.getMsg("of"));
                    out.write("&nbsp;");
                    out.print(navigationConfig.getTotalRecords());
                    out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
                    if (navigationConfig.getPageNumber() > 1) {
                      if (WebClientUtil.isRestful(request)) {}
                      out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
                      out.print(viewContext.getUniqueId());
                      out.write('\'');
                      out.write(',');
                      out.write('\'');
                      out.print(navigationConfig.getFirstPageIndex());
                      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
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
                    if (navigationConfig.getPageNumber() > 0) {
                      out.print(I18N.getMsg("Page"));
                      out.write(' ');
                      out.write(':');
                      out.write('\n');
                      // Example: start link 4, end link 8 and current page 6 give links for pages
                      // 4, 5, 7 and 8, with 6 bracketed.
                      for (int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++) {
                        if (navigationConfig.getPageNumber() == i) {
                          out.write("<span>[");
                          out.print(i);
                          out.write("]</span>");
                        } else {
                          if (WebClientUtil.isRestful(request)) {}
                          out.write("\n<a href=\"javascript:showRange('");
                          out.print(viewContext.getUniqueId());
                          out.write('\'');
                          out.write(',');
                          out.write('\'');
                          out.print(navigationConfig.getPageLength() * (i - 1) + 1);
                          out.write("', '");
                          out.print(i);
                          out.write("')\">");
                          out.print(i);
                          out.write("</a>\t\t\t\t\t\t\t\t\n");
                        }
                      }
                    }
                    if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
                      if (WebClientUtil.isRestful(request)) {}
                      out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
                      out.print(viewContext.getUniqueId());
                      out.write("', '");
                      out.print(navigationConfig.getNextPageIndex());
                      out.write('\'');
                      out.write(',');
                      out.write('\'');
                      out.print(navigationConfig.getPageNumber() + 1);
                      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
                      out.print(viewContext.getUniqueId());
                      out.write("', '");
                      out.print(navigationConfig.getLastPageIndex());
                      out.write('\'');
                      out.write(',');
                      out.write('\'');
                      out.print(navigationConfig.getTotalPages());
                      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
                    }
                    out.write(" </td>\n");
                  }
                  if (NavigationConfig.getNocount(viewContext).equals("true")) {
                    List rangeList = navigationConfig.getRangeList();
                    if (rangeList != null) {
                      int size = rangeList.size();
                      out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
                      out.print(I18N.getMsg("View per page"));
                      out.write(' ');
                      out.write(':');
                      out.write('\n');
                      for (int i = 0; i < size; i++) {
                        int previous = 0;
                        if (i > 0) {
                          previous = (Integer) rangeList.get(i - 1);
                        }
                        int length = (Integer) rangeList.get(i);
                        navigationConfig.getTotalRecords();
                        // With rows present this test fails, so every size is bracketed or linked.
                        if (previous != 0 && tableModel.getRowCount() + navigationConfig.getPageLength()
                            <= navigationConfig.getPageLength()) {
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
                    List rangeList = navigationConfig.getRangeList();
                    if (rangeList != null) {
                      int size = rangeList.size();
                      out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
                      out.print(I18N.getMsg("View per page"));
                      out.write(' ');
                      out.write(':');
                      out.write('\n');
                      for (int i = 0; i < size; i++) {
                        int previous = 0;
                        if (i > 0) {
                          previous = (Integer) rangeList.get(i - 1);
                        }
                        int length = (Integer) rangeList.get(i);
                        long totalRecords = navigationConfig.getTotalRecords();
                        // Example: 8 records with sizes 10 and 25 leave 10 linked or bracketed,
                        // while 25 is plain text since 10 >= 8.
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
                  out.print(I18N.getMsg("Showing"));
                  out.write(' ');
                  out.write(':');
                  out.write(' ');
                  out.print(nc.getFromIndex());
                  out.write(' ');
                  out.write('-');
                  out.write(' ');
                  out.print(nc.getToIndex());
                  out.write("&nbsp;");
                  out.print(I18N.getMsg("of"));
                  out.write("&nbsp;");
                  out.print(nc.getTotalRecords());
                  out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");
                  // Example: page 1 of 3 gives disabled First and Previous and active Next and
                  // Last.
                  if (nc.getPageNumber() > 1) {
                    if (WebClientUtil.isRestful(request)) {}
                    out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(nc.getId());
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(nc.getFirstPageIndex());
                    out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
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
                    out.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
                  }
                  if (nc.getPageNumber() < nc.getTotalPages()) {
                    if (WebClientUtil.isRestful(request)) {}
                    out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(nc.getId());
                    out.write("', '");
                    out.print(nc.getNextPageIndex());
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(nc.getPageNumber() + 1);
                    out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(nc.getId());
                    out.write("', '");
                    out.print(nc.getLastPageIndex());
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(nc.getTotalPages());
                    out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
                  } else {
                    out.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
                  }
                  out.write(" | </td>\n");
                  List rangeList = nc.getRangeList();
                  if (rangeList != null) {
                    int size = rangeList.size();
                    String tempUrl = request.getContextPath() + "/" + uniqueId + ".cc?s:_FI=1&" + "s:_PL=";
                    out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
                    out.print(I18N.getMsg("Show"));
                    if (WebClientUtil.isRestful(request)) {}
                    out.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
                    out.print(nc.getId());
                    out.write("', this.value)\">\n");
                    // Options follow the range list order, and the current length gets selected.
                    for (int i = 0; i < size; i++) {
                      int previous = 0;
                      if (i > 0) {
                        previous = (Integer) rangeList.get(i - 1);
                      }
                      int length = (Integer) rangeList.get(i);
                      nc.getTotalRecords();
                      out.write("\n<option value='");
                      out.print(length);
                      out.write('\'');
                      out.write('\n');
                      if (length == nc.getPageLength()) {
                        out.write("\nselected\n");
                      }
                      out.write('\n');
                      out.write('>');
                      out.write(' ');
                      out.print(length);
                      out.write("</option>\n");
                    }
                    out.write("\n</select> ");
                    out.print(I18N.getMsg("Per Page"));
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
                  out.print(I18N.getMsg("of"));
                  out.write("&nbsp;");
                  out.print(nc.getTotalRecords());
                  out.write("</span></td>\n<td nowrap align=\"right\"> ");
                  // Example: page 3 of 3 links Back to page 2 and shows Next as plain text.
                  if (nc.getPageNumber() > 1) {
                    if (WebClientUtil.isRestful(request)) {}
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
                    out.print(I18N.getMsg("Back"));
                    out.write("</a> |</span>\t\t \n");
                  } else {
                    out.write("\n<span class=\"topnavilinks\">");
                    out.print(I18N.getMsg("Back"));
                    out.write(" |</span> ");
                  }
                  if (nc.getPageNumber() < nc.getTotalPages()) {
                    if (WebClientUtil.isRestful(request)) {}
                    out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                    out.print(uniqueId);
                    out.write("', '");
                    out.print(nc.getNextPageIndex());
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(nc.getPageNumber() + 1);
                    out.write("')\">");
                    out.print(I18N.getMsg("Next"));
                    out.write("</a></span> ");
                  } else {
                    out.write("\n<span class=\"topnavilinks\">");
                    out.print(I18N.getMsg("Next"));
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
                  out.write(' ');
                  out.write('-');
                  out.write(' ');
                  out.print(nc.getToIndex());
                  out.write(" of ");
                  out.print(nc.getTotalRecords());
                  out.write("</td>\n<td class=\"botNavLinks\"> ");
                  // The Back link text is fixed English here, while the inactive label below is
                  // translated.
                  if (nc.getPageNumber() > 1) {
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
                  } else {
                    out.write("\n<span class=\"topnavilinks\">");
                    out.print(I18N.getMsg("Back"));
                    out.write(" |</span> ");
                  }
                  if (nc.getPageNumber() < nc.getTotalPages()) {
                    out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                    out.print(uniqueId);
                    out.write("', '");
                    out.print(nc.getNextPageIndex());
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(nc.getPageNumber() + 1);
                    out.write("')\">Next</a></span> ");
                  } else {
                    out.write("\n<span class=\"topnavilinks\">");
                    out.print(I18N.getMsg("Next"));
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
                  out.write(' ');
                  out.write('-');
                  out.write(' ');
                  out.print(navigationConfig.getToIndex());
                  out.write(" of ");
                  out.print(navigationConfig.getTotalRecords());
                  out.write("&nbsp;</td>");
                  // Example: a single page draws all four buttons disabled.
                  if (navigationConfig.getPageNumber() > 1) {
                    out.write("\n<td> <button onClick=\"javascript:showRange('");
                    out.print(navigationConfig.getId());
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(navigationConfig.getFirstPageIndex());
                    out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>\n<td> <button onClick=\"javascript:showRange('");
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
                  } else {
                    out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
                  }
                  List rangeList = navigationConfig.getRangeList();
                  if (rangeList != null) {
                    int size = rangeList.size();
                    out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
                    out.print(navigationConfig.getId());
                    out.write("', this.value)\"> ");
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
                        out.write('\'');
                        out.write('>');
                        out.print(length);
                        out.write("</option>");
                      }
                    }
                    out.write("\n</select> </td>\n");
                  }
                  if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
                    out.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
                    out.print(navigationConfig.getId());
                    out.write("', '");
                    out.print(navigationConfig.getNextPageIndex());
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
                    out.print(navigationConfig.getPageNumber() + 1);
                    out.write("')\"> </button> </td>\n<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
                    out.print(navigationConfig.getId());
                    out.write("', '");
                    out.print(navigationConfig.getLastPageIndex());
                    out.write('\'');
                    out.write(',');
                    out.write('\'');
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
                int ToIndex = (int) navigationConfig.getToIndex();
                int pageNo = navigationConfig.getPageNumber() - 1;
                // The end index drops by one only after page 1 and only when the model holds more
                // rows than the page length.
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
                if (navigationConfig.getPageLength() < tableModel.getRowCount()) {
                  Long sum = navigationConfig.getPageLength() + navigationConfig.getFromIndex();
                  Link3 = "<a href=\"javascript:showRange('" + uniqueId + "','" + sum + "')\">";
                  Link4 = "</a>";
                }
                List rangeList = navigationConfig.getRangeList();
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
                    if (previous != 0 && previous >= tableModel.getRowCount() * i) {
                      ComboBox = ComboBox + "<option value='" + length + "'><font color='#000000'>" + length + "</font></option>";
                    } else if (length == navigationConfig.getPageLength()) {
                      ComboBox = ComboBox + "<option selected  value='" + length + "'>" + length + "</option>";
                    } else {
                      ComboBox = ComboBox + "<option value='" + length + "'><font color='#000000'>" + length + "</font></option>";
                    }
                  }
                  ComboBox = ComboBox + "</select>";
                }
                // The combo box and link fragments go to the NavigationOfNoCountTable template, as
                // in the inline branch.
                NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable", null,
                    new Object[][]{{"FromIndex", n}, {"ToIndex", ToIndex}, {"Link1", Link1}, {"Link2", Link2},
                    {"Link3", Link3}, {"Link4", Link4}, {"ComboBox", ComboBox}, {"themeDir", themeDir}});
                out.print(NoCountNavigHtml);
                out.write('\n');
              } else if (navigType.equals("SCROLL")) {
                out.write("<!--$Id$-->\n<div id=\"");
                out.print(viewContext.getUniqueId());
                out.write("_statusbar\">");
                out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
                out.write("</div>");
              } else if (navigType.equals("SLIDEBAR")) {}
              // The navigation div is closed whatever type was drawn.
              out.write("</div>\n");
            }
          }
          out.write('\n');
          out.write('\n');
          out.write(' ');
          out.write(' ');
        }
        out.write('\n');
        out.write(' ');
      }
      out.write('\n');
      out.write('\t');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable first discards buffered
      // output and then goes to handlePageException; a committed buffer makes clearBuffer throw
      // IOException, which is ignored.
      if (!(t instanceof SkipPageException)) {
        // out may still be a pushed BodyContent, so the base writer is restored before the buffer
        // is cleared.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0) {
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        }
        // When the failure came before the page context existed, nothing further is done with it
        // here.
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        }
      }
    } finally {
      // Runs on every exit, including SKIP_PAGE returns and exceptions, even when the page context
      // is still null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
