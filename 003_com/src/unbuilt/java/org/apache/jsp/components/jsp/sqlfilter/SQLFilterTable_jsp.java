package org.apache.jsp.components.jsp.sqlfilter;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.swing.table.TableModel;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.jsp.tag.webShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.webShowMenuAsDropDown_tag;
import org.apache.jsp.tag.webShowMenu_tag;
import org.apache.tomcat.InstanceManager;

/**
 * Generated servlet for the SQL filter table page: the registry of dependent resources and
 * imports, and the tag handler pools and expression factory set up when the page initialises,
 * with the tag handler pools released when it is destroyed.
 */
public final class SQLFilterTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {


  /**
   * One factory is shared by every instance of this class and is looked up once, when the class
   * loads.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 31 matches the number of entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(31);
    // Each value is the last-modified time, in epoch milliseconds, recorded for that resource. The
    // container compares it with the resource's current time to decide whether the page is stale.
    // Most entries share one value, and the few with a larger value were modified later.
    _jspx_dependants.put("/components/jsp/table/IncludeNavigation.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/EndFrmAndTblDec.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableHorizontally.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigateByPageX.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayMenu.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/lib/AdventNetWCCTlds.jar", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/BackNextNavigation.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NoCountNavigator.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/IncludeFrmAndTblDec.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowDropDownTemplateMenu.tag", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/CompactSelectNavigator.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/SliderNavigation.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/CellRenderer.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/TableLoadingDiv.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableSearchBox.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/table/SearchCheck.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigatorSelectType.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayNoRowsMessage.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/sqlfilter/SQLFilterCombo.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
    // This key is a jar URL, so the recorded time belongs to the tag library descriptor inside the
    // jar. The jar itself is listed separately.
    _jspx_dependants.put("jar:file:/zoho/build/WH_DIR/Nov_10_2016/PMP/PMP_950388/PMP_DBUILD/build/PASS/JSP_SRC/WEB-INF/lib/AdventNetWCCTlds.jar!/META-INF/menu.tld", Long.valueOf(1478239312000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableCells.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/ScrollNavigation.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NoCountNavigatorWithCountOnDemand.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableSearchCombo.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuAsDropDown.tag", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/TableAjaxUpdateStatus.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableHeaders.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * The package and class import sets let expression language on the page resolve simple class
   * names the same way the page's imports do.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.client.view");
    _jspx_imports_packages.add("com.adventnet.client.components.table.web");
    _jspx_imports_packages.add("com.adventnet.client.components.filter.web");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("javax.swing.table");
    _jspx_imports_packages.add("com.adventnet.client.properties");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("java.util.regex");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.idioms.tablenavigator.TableNavigatorModel");
    _jspx_imports_classes.add("com.adventnet.client.action.web.MenuVariablesGenerator");
    _jspx_imports_classes.add("com.adventnet.client.tpl.TemplateAPI");
    _jspx_imports_classes.add("com.adventnet.client.components.table.web.TableUtil");
    _jspx_imports_classes.add("com.adventnet.mfw.bean.BeanUtil");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.client.components.table.template.CellRenderer");
    _jspx_imports_classes.add("java.util.List");
    _jspx_imports_classes.add("com.adventnet.client.components.table.web.DefaultTransformer");
    _jspx_imports_classes.add("java.util.HashMap");
    _jspx_imports_classes.add("javax.swing.table.TableModel");
    _jspx_imports_classes.add("com.adventnet.client.components.table.web.ColumnTransformer");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.clientframework.MENU");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.components.web.SearchOperator");
    _jspx_imports_classes.add("com.adventnet.client.components.rangenavigator.web.NavigationConfig");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.client.components.table.template.FillTable");
    _jspx_imports_classes.add("com.adventnet.passtrix.edition.FeatureEditionMapper");
    _jspx_imports_classes.add("com.adventnet.i18n.I18N");
  }

  /**
   * Each pool serves one tag with exactly one attribute set. That is why the cell tag has separate
   * pools for viewContext alone and for viewContext with type. A new attribute combination on the
   * page needs its own pool here, in _jspInit and in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * This returns the static map itself, so any change a caller makes is seen by every instance and
   * every later call.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * The servlet's init calls this once, before any request is serviced, so the pools and factories
   * are ready when the page first renders. getServletConfig() is only usable from this point,
   * which is why this setup is not done in field initialisers.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcolumn = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the application-wide JSP context, so all pages in the
    // servlet context share it.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Every pool created in _jspInit is released here, one for one. A pool added there without a
   * matching release here keeps its pooled handlers alive after the page is taken out of service.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.release();
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcolumn.release();
  }



  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final PageContext pageContext;
    HttpSession session = null;
    JspWriter out = null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n\n\n\n\n\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

      ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
      String uniqueId = viewContext.getUniqueId();
      String themeDir = (String) request.getAttribute("THEME_DIR");
      String referenceId = viewContext.getReferenceId();
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
        session.setAttribute("PERSONALIZE", "TRUE");
      }
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
        session.setAttribute("PERSONALIZE", "FALSE");
      }

      out.write('\n');
      out.write('\n');
      out.write('\t');
      out.write("\n\n\t\t");

      TableViewModel viewModel = (TableViewModel) viewContext.getViewModel();
      TableModel tableModel = (TableModel) viewModel.getTableModel();
      TableTransformerContext transContext = viewModel.getTableTransformerContext();
      TableIterator tableIter = viewModel.getTableIterator();

      transContext.setPageContext(pageContext);
      HashMap props = null;
      HashMap table_attrs_col = new HashMap(15, 0.75f);
      int colCount = 0;
      boolean isScrollEnabled = ((Boolean) viewModel.getTableViewConfigRow().get("ISSCROLLENABLED")).booleanValue();
      boolean isDynamicTable = false;
      int initialFetchedRows = -1;
      if (request.getAttribute("initialFetchedRows") != null) {
        initialFetchedRows = Integer.parseInt((String) request.getAttribute("initialFetchedRows"));
      }
      if (initialFetchedRows != -1) {
        isDynamicTable = true;
      }
      RowTransformer rowtrans = viewModel.getRowTransformer();
      if (rowtrans != null) {
        rowtrans.setRowSelectionDetails((ArrayList) viewContext.getStateParameter("_RS"), transContext);
      }

      out.write('\n');
      out.write('\n');
      out.write('\n');

      if (!ClientProperties.useCompression) {
        out.write("\n<script src=\"");
        out.print(request.getContextPath());
        out.write("/components/javascript/Filter.js\"></script>\n");
      }

      out.write('\n');
      out.write('\n');

      String html = "";
      String templateViewName = "";
      String viewName = "";

      if (viewModel.getTableViewConfigRow().get("TEMPLATEVIEWNAME") != null) {
        templateViewName = (String) viewModel.getTableViewConfigRow().get("TEMPLATEVIEWNAME");
      }

      boolean hideHeaderNavig = false;
      int rowcount = tableModel.getRowCount();
      if (tableModel instanceof TableNavigatorModel && rowcount <= 0) {
        if (((Boolean) viewModel.getTableViewConfigRow().get("HIDEHEADERANDNAVIG")).booleanValue() == true) {
          hideHeaderNavig = true;
        }
      }

      if ((((Boolean) viewModel.getTableViewConfigRow().get("ENABLEEXPORT"))).booleanValue() == true) {
        html = TemplateAPI.givehtml("Table_Export", null, new Object[][]{{"VIEWNAME", viewContext.getUniqueId()}});
      }

      if (!hideHeaderNavig) {
        out.write('\n');
        out.write('\t');
        out.print(html);
        out.write("\n\t");
      }

      out.write('\n');

      if (!FillTable.tablehtmlmap.containsKey(viewContext.getUniqueId()) && !FillTable.tablehtmlmap.containsKey(templateViewName)) {

        out.write("\n<table width=\"100%\">\n<tr>\n<td align=\"right\" ");
        if (viewContext.getUniqueId().equals("MSPResourceAudit") || viewContext.getUniqueId().equals("MSPUserAudit")) {
          if (FeatureEditionMapper.featureEnabled((byte) 28)) {
            out.write("colspan=\"3\"");
          } else {
            out.write("colspan=\"2\"");
          }
        } else {
          out.write("colspan=\"2\"");
        }
        out.write(">\n");
        out.write("<!-- $Id$ -->\n\n\n\n");

        if (viewModel.getNavigationConfig() != null) {
          NavigationConfig navConfig = viewModel.getNavigationConfig();
          String orientation = navConfig.getOrientation();
          String navigType = navConfig.getNavigationType();

          String curPos = "BOTTOM";
          if (viewContext.getTransientState("NVPOS") == null) {
            viewContext.setTransientState("NVPOS", "TOPGEN");
            curPos = "TOP";
          }

          if (curPos.equals(orientation) || "BOTH".equals(orientation)) {
            out.write("\n  <div id=\"");
            out.print(IAMEncoder.encodeHTMLAttribute(uniqueId));
            out.write("_Navig\">\n");

            if (navigType.equals("NORMAL")) {
              out.write("\n\n\n\n\n\n");
              NavigationConfig navigationConfig = viewModel.getNavigationConfig();
              if (navigationConfig != null) {
                out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\">\n\t<tr>\n\t");
                if (NavigationConfig.getNocount(viewContext).equals("true")) {
                  out.write("\n\t\t\n\t\t\t\t\t<!-- This is for nocount -->\n\t\n\t");
                  String Link1 = "";
                  String Link2 = "";
                  String Link3 = "";
                  String Link4 = "";

                  long n = navigationConfig.getFromIndex();
                  if (navigationConfig.getPageNumber() == 1) {
                    if (navigationConfig.getToIndex() >= navigationConfig.getPageNumber()) {
                      n = navigationConfig.getFromIndex();
                    } else {
                      n = 0;
                    }
                  }
                  String NoCountNavigHtml = "";
                  int ToIndex = (int) navigationConfig.getToIndex();
                  int pageNo = navigationConfig.getPageNumber() - 1;
                  if (navigationConfig.getPageNumber() != 1 && navigationConfig.getPageLength() < tableModel.getRowCount()) {
                    ToIndex = (int) navigationConfig.getToIndex() - 1;
                  }
                  boolean showNext = false;
                  if (navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {
                    showNext = true;
                  }
                  Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','" + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";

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

                  NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable2", null, new Object[][]{
                      {"FromIndex", n},
                      {"ToIndex", ToIndex},
                      {"Link1", Link1},
                      {"Link2", Link2},
                      {"Link3", Link3},
                      {"Link4", Link4},
                      {"themeDir", themeDir},
                  });

                  out.write('\n');
                  out.write(' ');
                  out.write(' ');
                  out.print(NoCountNavigHtml);
                  out.write("\n\n\t\t\t<!--upto this-->\n\t\n\t");
                } else {
                  out.write("\n\t\t\t\t<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Showing", new Object[0])));
                  out.write(' ');
                  out.write(':');
                  out.write(' ');
                  out.print(navigationConfig.getFromIndex());
                  out.write("&nbsp;");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.to", new Object[0])));
                  out.write("&nbsp;");
                  out.print(navigationConfig.getToIndex());
                  out.write("&nbsp;");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.of", new Object[0])));
                  out.write("&nbsp;");
                  out.print(navigationConfig.getTotalRecords());
                  out.write("</td>");
                  out.write("\n\t\t\t\t\n\t\t\t<td nowrap class=\"navigatorLinksColumn\"> \n\t\t\t");

                  if (navigationConfig.getPageNumber() > 1) {
                    if (WebClientUtil.isRestful(request)) {
                    }
                    out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                    out.write("','");
                    out.print(navigationConfig.getFirstPageIndex());
                    out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                    out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                    out.write("','");
                    out.print(navigationConfig.getPreviousPageIndex());
                    out.write("','");
                    out.print(navigationConfig.getPageNumber() - 1);
                    out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                    out.write("|\n\t\t\t\t\t");
                  }

                  if (navigationConfig.getPageNumber() > 0) {
                    out.write("\n\t\t\t\t");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Page", new Object[0])));
                    out.write(" :\n\t\t\t\t");
                    for (int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++) {
                      if (navigationConfig.getPageNumber() == i) {
                        out.write("<span>[");
                        out.print(i);
                        out.write("]</span>");
                      } else {
                        if (WebClientUtil.isRestful(request)) {
                        }
                        out.write("\n\t\t\t\t\t\t<a href=\"javascript:showRange('");
                        out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                        out.write("','");
                        out.print(navigationConfig.getPageLength() * (i - 1) + 1);
                        out.write("', '");
                        out.print(i);
                        out.write("')\">");
                        out.print(i);
                        out.write("</a>");
                        out.write("\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");
                      }
                    }
                  }

                  if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
                    if (WebClientUtil.isRestful(request)) {
                    }
                    out.write("\n\t\t\t\t|<a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                    out.write("', '");
                    out.print(navigationConfig.getNextPageIndex());
                    out.write("','");
                    out.print(navigationConfig.getPageNumber() + 1);
                    out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                    out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                    out.write("', '");
                    out.print(navigationConfig.getLastPageIndex());
                    out.write("','");
                    out.print(navigationConfig.getTotalPages());
                    out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                    out.write("\n\t\t\t\t");
                  }
                  out.write("\n\t\t</td>\n\t\t\n\t\t");
                }
                out.write("\n\t\t\n\t\t\n\t");
                if (NavigationConfig.getNocount(viewContext).equals("true")) {
                  out.write("\t\n\t\t\n\t\t");
                  List rangeList = navigationConfig.getRangeList();
                  if (rangeList != null) {
                    int size = rangeList.size();
                    out.write("\n\t\t<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> \n\t\t\t");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.View_per_page", new Object[0])));
                    out.write(" :\n\t\t\t");
                    for (int i = 0; i < size; i++) {
                      int previous = 0;
                      if (i > 0) previous = ((Integer) rangeList.get(i - 1)).intValue();
                      int length = ((Integer) rangeList.get(i)).intValue();
                      long total = navigationConfig.getTotalRecords();
                      if (previous != 0 && tableModel.getRowCount() + navigationConfig.getPageLength() <= navigationConfig.getPageLength()) {
                        out.write("\n\t\t\t\t\t\t<font color=\"#000000\">");
                        out.print(length);
                        out.write("</font>\t\n\t\t\t\t\t");
                      } else if (length == navigationConfig.getPageLength()) {
                        out.write("<span>[");
                        out.print(length);
                        out.write("]</span>");
                      } else {
                        if (WebClientUtil.isRestful(request)) {
                        }
                        out.write("\n\t\t\t\t\t\t\t\t<a href=\"javascript:showRangeForLength('");
                        out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                        out.write("', '");
                        out.print(length);
                        out.write("')\">");
                        out.print(length);
                        out.write("</a>\n\t\t\t\t\t\t\t\t");
                      }
                    }
                    out.write("\n\t\t</td>\n\t\t");
                  }
                  out.write("\n\t\t\n\t\t");
                } else {
                  out.write("\n\t\t\t\n\t\t");
                  List rangeList = navigationConfig.getRangeList();
                  if (rangeList != null) {
                    int size = rangeList.size();
                    out.write("\n\t\t<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> \n\t\t\t");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.View_per_page", new Object[0])));
                    out.write(" :\n\t\t\t");
                    for (int i = 0; i < size; i++) {
                      int previous = 0;
                      if (i > 0) previous = ((Integer) rangeList.get(i - 1)).intValue();
                      int length = ((Integer) rangeList.get(i)).intValue();
                      long total = navigationConfig.getTotalRecords();
                      if (previous != 0 && previous >= total) {
                        out.write("\n\t\t\t\t\t\t<font color=\"#000000\">");
                        out.print(length);
                        out.write("</font>\t\n\t\t\t\t\t");
                      } else if (length == navigationConfig.getPageLength()) {
                        out.write("<span>[");
                        out.print(length);
                        out.write("]</span>");
                      } else {
                        if (WebClientUtil.isRestful(request)) {
                        }
                        out.write("\n\t\t\t\t\t\t\t\t<a href=\"javascript:showRangeForLength('");
                        out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                        out.write("', '");
                        out.print(length);
                        out.write("')\">");
                        out.print(length);
                        out.write("</a>\n\t\t\t\t\t\t\t\t");
                      }
                    }
                    out.write("\n\t\t</td>\n\t\t");
                  }
                  out.write('\n');
                  out.write('\t');
                  out.write('\t');
                }
                out.write("\n\t</tr>\n</table>\n\n");
              }
              out.write('\n');
              out.write('\n');
            } else if (navigType.equals("SELECT")) {
              out.write("\n\n\n\n\n");
              NavigationConfig nc = viewModel.getNavigationConfig();
              if (nc != null) {
                out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" >\n\t<tr>\n\t\t<td  nowrap class=\"navigatorDetailsColumn\">");
                out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Showing", new Object[0])));
                out.write(' ');
                out.write(':');
                out.write(' ');
                out.print(nc.getFromIndex());
                out.write(' ');
                out.write('-');
                out.write(' ');
                out.print(nc.getToIndex());
                out.write("&nbsp;");
                out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.of", new Object[0])));
                out.write("&nbsp;");
                out.print(nc.getTotalRecords());
                out.write("</td>");
                out.write("\n\t\t<td nowrap class=\"navigatorLinksColumn\"> |\n\t\t\t");
                if (nc.getPageNumber() > 1) {
                  if (WebClientUtil.isRestful(request)) {
                  }
                  out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                  out.print(IAMEncoder.encodeJavaScript(nc.getId()));
                  out.write("','");
                  out.print(nc.getFirstPageIndex());
                  out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                  out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                  out.print(IAMEncoder.encodeJavaScript(nc.getId()));
                  out.write("','");
                  out.print(nc.getPreviousPageIndex());
                  out.write("','");
                  out.print(nc.getPageNumber() - 1);
                  out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                  out.write("\n\t\t\t\t\t");
                } else {
                  out.write("\n\t<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>\n\t<span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
                }

                if (nc.getPageNumber() < nc.getTotalPages()) {
                  if (WebClientUtil.isRestful(request)) {
                  }
                  out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                  out.print(IAMEncoder.encodeJavaScript(nc.getId()));
                  out.write("', '");
                  out.print(nc.getNextPageIndex());
                  out.write("','");
                  out.print(nc.getPageNumber() + 1);
                  out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                  out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                  out.print(IAMEncoder.encodeJavaScript(nc.getId()));
                  out.write("', '");
                  out.print(nc.getLastPageIndex());
                  out.write("','");
                  out.print(nc.getTotalPages());
                  out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                  out.write("\n\t\t\t\t\t");
                } else {
                  out.write("\n\t\t\t\t<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>\n\t\t\t\t<span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>\n\n\t\t");
                }
                out.write(" |\n\t\t</td>\n\t\t");
                List rangeList = nc.getRangeList();
                if (rangeList != null) {
                  int size = rangeList.size();
                  String osURI = request.getContextPath() + "/" + uniqueId + ".cc?s:_FI=1&" + "s:_PL=";
                  out.write("\n\t\t\t\t<td nowrap class=\"navigatorRangeColumn\">\n\t\t\t       ");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Show", new Object[0])));
                  out.write("\n\t\t\t       ");
                  if (WebClientUtil.isRestful(request)) {
                  }
                  out.write("\n\t\t\t\t<select name=\"pageLength\" onchange=\"return showRangeForLength('");
                  out.print(IAMEncoder.encodeJavaScript(nc.getId()));
                  out.write("', this.value)\">\n\t\t\t    \t   ");
                  for (int i = 0; i < size; i++) {
                    int previous = 0;
                    if (i > 0) previous = ((Integer) rangeList.get(i - 1)).intValue();
                    int length = ((Integer) rangeList.get(i)).intValue();
                    long total = nc.getTotalRecords();
                    out.write("\n\t\t\t\t\t\t<option value='");
                    out.print(length);
                    out.write("'\n\t\t\t\t\t\t");
                    if (length == nc.getPageLength()) {
                      out.write("\n\t\t\t\t\t\t\tselected\n\t\t\t\t\t\t\t");
                    }
                    out.write("\n\t\t\t\t\t> ");
                    out.print(length);
                    out.write("</option>\n\t\t\t\t\t");
                  }
                  out.write("\n\t\t\t</select> ");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Per_Page", new Object[0])));
                  out.write("\n\t\t</td>\n\t\t");
                }
                out.write("\n\t</tr>\n</table>\n");
              }
              out.write('\n');
              out.write('\n');
              out.write('\n');
            } else if (navigType.equals("BACKNEXT")) {
              out.write("\n\n\n\n\n");
              NavigationConfig nc = viewModel.getNavigationConfig();
              if (nc != null) {
                out.write("\n\t<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\">\n\t<tr>\n\t<td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\">\n\t");
                out.print(nc.getFromIndex());
                out.write('-');
                out.print(nc.getToIndex());
                out.write("&nbsp;");
                out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.of", new Object[0])));
                out.write("&nbsp;");
                out.print(nc.getTotalRecords());
                out.write("</span></td>");
                out.write("\n\t<td nowrap align=\"right\">\n ");
                if (nc.getPageNumber() > 1) {
                  if (WebClientUtil.isRestful(request)) {
                  }
                  out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                  out.print(IAMEncoder.encodeJavaScript(uniqueId));
                  out.write("','");
                  out.print(nc.getPreviousPageIndex());
                  out.write("','");
                  out.print(nc.getPageNumber() - 1);
                  out.write("')\">");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Back", new Object[0])));
                  out.write("</a> |</span>");
                  out.write("\t\t \n\t\t ");
                } else {
                  out.write("\n<span class=\"topnavilinks\">");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Back", new Object[0])));
                  out.write(" |</span>\n");
                }
                out.write('\n');
                if (nc.getPageNumber() < nc.getTotalPages()) {
                  if (WebClientUtil.isRestful(request)) {
                  }
                  out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                  out.print(IAMEncoder.encodeJavaScript(uniqueId));
                  out.write("', '");
                  out.print(nc.getNextPageIndex());
                  out.write("','");
                  out.print(nc.getPageNumber() + 1);
                  out.write("')\">");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Next", new Object[0])));
                  out.write("</a></span>\n\t\t ");
                } else {
                  out.write("\n<span class=\"topnavilinks\">");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Next", new Object[0])));
                  out.write("</span>\n");
                }
                out.write("</span>\n </td>\n</tr>\n</table>\n");
              }
              out.write('\n');
              out.write('\n');
            } else if (navigType.equals("SHOWBACKNEXT")) {
              out.write("\n\n\n\n");
              NavigationConfig nc = viewModel.getNavigationConfig();
              if (nc != null) {
                out.write("\n\t<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\">\n\t<tr>\n\t<td class=\"botNavText\">Showing \n\t");
                out.print(nc.getFromIndex());
                out.write(' ');
                out.write('-');
                out.write(' ');
                out.print(nc.getToIndex());
                out.write(" of ");
                out.print(nc.getTotalRecords());
                out.write("</td>");
                out.write("\n\t<td class=\"botNavLinks\">\n ");
                if (nc.getPageNumber() > 1) {
                  out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                  out.print(IAMEncoder.encodeJavaScript(uniqueId));
                  out.write("','");
                  out.print(nc.getPreviousPageIndex());
                  out.write("','");
                  out.print(nc.getPageNumber() - 1);
                  out.write("')\">Back</a> |</span>");
                  out.write('\n');
                } else {
                  out.write("\n<span class=\"topnavilinks\">");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Back", new Object[0])));
                  out.write(" |</span>\n");
                }
                out.write('\n');
                if (nc.getPageNumber() < nc.getTotalPages()) {
                  out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                  out.print(IAMEncoder.encodeJavaScript(uniqueId));
                  out.write("', '");
                  out.print(nc.getNextPageIndex());
                  out.write("','");
                  out.print(nc.getPageNumber() + 1);
                  out.write("')\">Next</a></span>");
                  out.write('\n');
                } else {
                  out.write("\n<span class=\"topnavilinks\">");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Next", new Object[0])));
                  out.write("</span>\n");
                }
                out.write("</span>\n </td>\n</tr>\n</table>\n");
              }
              out.write('\n');
              out.write('\n');
            } else if (navigType.equals("COMPACTSELECT")) {
              out.write("\n\n\n\n");
              NavigationConfig navigationConfig = viewModel.getNavigationConfig();
              if (navigationConfig != null) {
                out.write("\n\t\t<table class=\"compactSelectNav\" cellspacing=\"1\">\n\t\t<tr>\n\t\t<td width=\"90%\"></td>\n\t\t<td nowrap class=\"fontBlack\">");
                out.print(navigationConfig.getFromIndex());
                out.write(' ');
                out.write('-');
                out.write(' ');
                out.print(navigationConfig.getToIndex());
                out.write(" of ");
                out.print(navigationConfig.getTotalRecords());
                out.write("&nbsp;</td>");
                out.write('\n');
                out.write('\t');
                out.write('\t');
                if (navigationConfig.getPageNumber() > 1) {
                  out.write("\n\t\t\t<td> <button onClick=\"javascript:showRange('");
                  out.print(IAMEncoder.encodeJavaScript(navigationConfig.getId()));
                  out.write("','");
                  out.print(navigationConfig.getFirstPageIndex());
                  out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>");
                  out.write("\n\t\t\t<td> <button onClick=\"javascript:showRange('");
                  out.print(IAMEncoder.encodeJavaScript(navigationConfig.getId()));
                  out.write("','");
                  out.print(navigationConfig.getPreviousPageIndex());
                  out.write("','");
                  out.print(navigationConfig.getPageNumber() - 1);
                  out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
                  out.write("\n\t\t\t");
                } else {
                  out.write("\n\t\t\t<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n\t\t\t<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
                }

                List rangeList = navigationConfig.getRangeList();
                if (rangeList != null) {
                  int size = rangeList.size();
                  out.write("\n\t\t\t<td>\n\t\t\t<select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
                  out.print(IAMEncoder.encodeJavaScript(navigationConfig.getId()));
                  out.write("', this.value)\">");
                  out.write("\n\t\t\t");
                  for (int rlIndex = 0; rlIndex < size; rlIndex++) {
                    int length = ((Integer) rangeList.get(rlIndex)).intValue();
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
                  out.write("\n\t\t\t</select>\n\t\t\t</td>\n\t\t\t");
                }

                if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
                  out.write("\n\t\t<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
                  out.print(IAMEncoder.encodeJavaScript(navigationConfig.getId()));
                  out.write("', '");
                  out.print(navigationConfig.getNextPageIndex());
                  out.write("','");
                  out.print(navigationConfig.getPageNumber() + 1);
                  out.write("')\"> </button> </td>");
                  out.write("\n\t\t<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
                  out.print(IAMEncoder.encodeJavaScript(navigationConfig.getId()));
                  out.write("', '");
                  out.print(navigationConfig.getLastPageIndex());
                  out.write("','");
                  out.print(navigationConfig.getTotalPages());
                  out.write("')\"> </button> </td>");
                  out.write('\n');
                  out.write('\t');
                  out.write('\t');
                } else {
                  out.write("\n\t\t<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>\n\t\t<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
                }
                out.write("\t\n\t\t</tr>\n\t\t</table>\n\t\t");
              }
              out.write('\n');
              out.write('\n');
              out.write('\n');
            } else if (navigType.equals("NOCOUNT")) {
              out.write('\n');
              out.write("\n\n\n\n\n\n\n");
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
                  n = 0;
                }
              }
              String NoCountNavigHtml = "";
              int ToIndex = (int) navigationConfig.getToIndex();
              int pageNo = navigationConfig.getPageNumber() - 1;
              boolean showNext = false;
              if (navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {
                showNext = true;
              }
              Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','" + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";

              if (navigationConfig.getPageNumber() <= 1) {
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
              String ComboBox = "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('" + uniqueId + "', this.value)\">";
              if (rangeList != null) {
                int size = rangeList.size();

                ComboBox = ComboBox + rangeList;
                for (int i = 0; i < size; i++) {
                  int previous = 0;
                  if (i > 0) previous = ((Integer) rangeList.get(i - 1)).intValue();
                  int length = ((Integer) rangeList.get(i)).intValue();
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

              NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable", null, new Object[][]{
                  {"FromIndex", n},
                  {"ToIndex", ToIndex},
                  {"Link1", Link1},
                  {"Link2", Link2},
                  {"Link3", Link3},
                  {"Link4", Link4},
                  {"ComboBox", ComboBox},
                  {"themeDir", themeDir},
              });

              out.write('\n');
              out.write('\n');
              out.print(NoCountNavigHtml);
              out.write("\n\t\t\t\n\n\n");
            } else if (navigType.equals("SCROLL")) {
              out.write("<!--$Id$-->\n<div id=\"");
              out.print(viewContext.getUniqueId());
              out.write("_statusbar\">");
              out.write(' ');
              out.write('\n');
              out.write("<!--$Id$-->\n\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\n\t Things within tag with id AjaxUpdateStatus will be shown while ajax update.\n\t Tag with id totalRows will be updated with total rows.\n \t Tag with id fetchedRows will be updated with fetched rows.\n\t-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\">\n<tr style=\"height:18px;\">\n<td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> \n&nbsp;\n</td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td>\n\n<td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td>\n</tr>\n</table>\n\n");
              out.write("\n</div>\n");
            } else if (navigType.equals("SLIDEBAR")) {

            } else if (navigType.equals("NOCOUNTONDEMAND")) {
              out.write('\n');
              out.write('\n');
              out.write("\n\n\n\n\n\n\n");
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
                  n = 0;
                }
              }
              String NoCountNavigHtml = "";
              int ToIndex = (int) navigationConfig.getToIndex();
              int pageNo = navigationConfig.getPageNumber() - 1;
              boolean showNext = false;
              if (navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {
                showNext = true;
              }

              Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','" + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";

              if (navigationConfig.getPageNumber() <= 1) {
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
              String ComboBox = "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('" + uniqueId + "', this.value)\">";
              if (rangeList != null) {
                int size = rangeList.size();
                ComboBox = ComboBox + rangeList;
                for (int i = 0; i < size; i++) {
                  int previous = 0;
                  if (i > 0) previous = ((Integer) rangeList.get(i - 1)).intValue();
                  int length = ((Integer) rangeList.get(i)).intValue();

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

              NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTableWithCountOnDemand", null, new Object[][]{
                  {"FromIndex", n},
                  {"ToIndex", ToIndex},
                  {"totalCount", "<a id=\"" + uniqueId + "_fetchCount\" href=\"javascript:getCount('" + uniqueId + "')\">TotalCount</a>"},
                  {"Link1", Link1},
                  {"Link2", Link2},
                  {"Link3", Link3},
                  {"Link4", Link4},
                  {"ComboBox", ComboBox},
                  {"themeDir", themeDir},
              });

              out.write('\n');
              out.write('\n');
              out.print(NoCountNavigHtml);
              out.write("\n\t\t\t\n\n\n");
              out.write('\n');
            }

            out.write("\n</div>\n\n");
          }
        }

        out.write('\n');
        out.write("\n</td>\n</tr>\n\n<tr>\n\t\t");

        if (viewContext.getUniqueId().equals("MSPResourceAudit") || viewContext.getUniqueId().equals("MSPUserAudit")) {
          out.write("\n\t\t<script>\n\t\tjQuery(document).ready(function(){\n\t\t\tdocument.getElementById('serverSelection').innerHTML=document.getElementById('serverText').value;\n\t\t\tdocument.getElementById('serverRemainOption').innerHTML=document.getElementById('serverRemain').value;\n\t\t});\n\t\tjQuery(document).ready(function($) {\n\t\t\t$(document).on('click','#serverSelectionWrapper',function(e){  //NO I18N\n\t\t\t\t$('#serverOptions').show(1,function(){  //NO I18N\n\t\t\t\t\tvar showid = this;\n\t\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t\t\t});\n\t\t\t});\n\t\t});\n\t\t</script>\n\t<td ");
          if (!FeatureEditionMapper.featureEnabled((byte) 28)) {
            out.write("class=\"hide\" ");
          }
          out.write("width=\"100\">\n\t<div id=\"wrapper_div\" style=\"position:relative\">\n\t<div id=\"serverSelectionWrapper\" class=\"serverselc\">\n\t\t<a href=\"javascript:void(0);\">\n\t\t\t<div id=\"serverSelection\" style=\"display:inline-block\"></div>\n\t\t\t<span class=\"droparrow\"></span>\n\t\t</a>\n\t</div>\n    \t<div id=\"serverOptions\" style=\"display:none\"><div style=\"top: 28px; width:auto; left: 2px;float:left; z-index:9999;\" class=\"menufloat\">\n    \t<ul><li><a href=\"javascript:void(0);\"  onClick=\"replaceView(document.getElementById('server').value);\" style=\"padding:10px 15px 10px 10px\"><span id=\"serverRemainOption\"  class=\"blueLinks\" style=\"text-decoration:none\"></span></a></li>\n    \t</ul></div></div>\n    </div>\n\t</td>\n\t    \t");
        }
        out.write("\n\t\n    <td width=\"265\">\n        ");
        if (!viewContext.getUniqueId().equals("UserActivityUserList") && !viewContext.getUniqueId().equals("ScheduleListView") && !viewContext.getUniqueId().equals("UserAccessReportUserList") && !viewContext.getUniqueId().equals("LSResGrpAssociationView") && !viewContext.getUniqueId().equals("LSResAssociationView") && !viewContext.getUniqueId().equals("ResourceToUserSharedFilterTable") && !viewContext.getUniqueId().equals("ResourceGroupToUserSharedFilterTable") && !viewContext.getUniqueId().equals("AccountToUserSharedFilterTable") && !viewContext.getUniqueId().equals("AccessControlViewList") && !viewContext.getUniqueId().equals("UserActivityUserList") && !viewContext.getUniqueId().equals("SystemScheduleListView") && !viewContext.getUniqueId().equals("UserCreatedScheduleListView") && !viewContext.getUniqueId().equals("SuperAdminUserCreatedScheduleListView")) {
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

        FilterModel fm = (FilterModel) viewContext.getTransientState("FILTERMODEL");

        out.write("\n<select name=\"selectedfilter\" onChange=\"selectFilter('");
        out.print(uniqueId);
        out.write("',this.value);\">\n");

        while (fm.next()) {
          if (fm.isNewGroup()) {
            String groupTitle = fm.getGroupTitle();
            if (groupTitle != null) {
              out.write("\n  <optgroup label=\"");
              out.print(I18N.getMsg(groupTitle, new Object[0]));
              out.write("\"  class=\"select\" style=\"border:none\">  \n  ");
            }
          }
          out.write("\n  <option value=\"");
          out.print(I18N.getMsg(fm.getFilterName(), new Object[0]));
          out.write('"');
          out.write(' ');
          out.print(fm.isSelected() ? "selected" : "");
          out.write('>');
          out.print(I18N.getMsg(fm.getFilterTitle(), new Object[0]));
          out.write("</option>\n\n");
        }

        out.write("\n</td>\n<td style=\"padding: 10px 0px 5px 0px;\">\n");

        String editDelete = (String) request.getAttribute("EDITDELETE");
        boolean bool = ((Boolean) request.getAttribute("ISEDIT")).booleanValue();
        String controllerViewName = (String) request.getAttribute("controllerViewName");

        out.write('\n');
        out.write('\n');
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
          if (!"RDPGroupAudit".equals(uniqueId) && !"ACRecordedSession".equals(uniqueId)) {
            out.write("\n            &nbsp;&nbsp;|&nbsp;&nbsp;<span class=\"blueLinks\" onClick=\"showURLInDialog(view_Name,'position=absolute,top=190,left=100,width=875,title=Resource Audit,closeOnBodyClick=yes');\">");
            out.print(I18N.getMsg("jsp.filter.View_all_operation_types", new Object[0]));
            out.write("</span>\n            ");
          }
          out.write("\n</td>\n");
        }
        out.write("\n</tr>\n</table>\n\n\n<div style=\"display:none;width:100%\" class=\"criteriaDiv\" id=\"");
        out.print(uniqueId);
        out.write("_FILTERPOS\"> </div>\n\n");

        if (!hideHeaderNavig) {
          out.write('\n');
          out.write("\n\n\n\n");

          if (request.getAttribute(uniqueId + "/menu_id") != null || (viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID")) != null) {
            String menuId = null;
            Boolean rendererMenu = null;
            DataObject menuObj = null;

            String displayStyle = "null";
            String templatename = "null";

            if (request.getAttribute(uniqueId + "/menu_id") != null) {
              menuId = (String) request.getAttribute(uniqueId + "/menu_id");
              rendererMenu = new Boolean(true);
            } else {
              menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
            }

            if (menuId != null) {
              menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
              if (rendererMenu == null) {
                rendererMenu = ((Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU"));
              }
              if (menuObj.getFirstValue("Menu", 8) != null) {
                displayStyle = (String) menuObj.getFirstValue("Menu", 8);
              }
              if (menuObj.getFirstValue("Menu", 9) != null) {
                templatename = (String) menuObj.getFirstValue("Menu", 9);
              }
            }

            if (menuId != null && rendererMenu != null && rendererMenu.booleanValue() == true && "NORMAL".equals(displayStyle)) {
              out.write("\n<table class='tableMenu'><tr><td>");
              webShowMenu_tag _jspx_th_showMenu_0 = new webShowMenu_tag();
              _jsp_instancemanager.newInstance(_jspx_th_showMenu_0);
              _jspx_th_showMenu_0.setJspContext(_jspx_page_context);
              _jspx_th_showMenu_0.setMenuId(menuId);
              _jspx_th_showMenu_0.setUniqueId(uniqueId);
              _jspx_th_showMenu_0.setType("button");
              _jspx_th_showMenu_0.setMenuButtonItem("true");
              _jspx_th_showMenu_0.doTag();
              _jsp_instancemanager.destroyInstance(_jspx_th_showMenu_0);
              out.write("</td></tr>\n</table>\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table>\n");
            } else if (displayStyle.equals("DROPDOWN")) {
              out.write('\n');
              out.write('\t');
              out.write(' ');
              webShowMenuAsDropDown_tag _jspx_th_showMenuAsDropDown_0 = new webShowMenuAsDropDown_tag();
              _jsp_instancemanager.newInstance(_jspx_th_showMenuAsDropDown_0);
              _jspx_th_showMenuAsDropDown_0.setJspContext(_jspx_page_context);
              _jspx_th_showMenuAsDropDown_0.setMenuId(menuId);
              _jspx_th_showMenuAsDropDown_0.setUniqueId(uniqueId);
              _jspx_th_showMenuAsDropDown_0.doTag();
              _jsp_instancemanager.destroyInstance(_jspx_th_showMenuAsDropDown_0);
              out.write('\n');
            } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
              out.write('\n');
              out.write('\t');
              webShowDropDownTemplateMenu_tag _jspx_th_showDropDownTemplateMenu_0 = new webShowDropDownTemplateMenu_tag();
              _jsp_instancemanager.newInstance(_jspx_th_showDropDownTemplateMenu_0);
              _jspx_th_showDropDownTemplateMenu_0.setJspContext(_jspx_page_context);
              _jspx_th_showDropDownTemplateMenu_0.setMenuId(menuId);
              _jspx_th_showDropDownTemplateMenu_0.setMenuTemplate(templatename);
              _jspx_th_showDropDownTemplateMenu_0.setUniqueId(uniqueId);
              _jspx_th_showDropDownTemplateMenu_0.doTag();
              _jsp_instancemanager.destroyInstance(_jspx_th_showDropDownTemplateMenu_0);
              out.write('\n');
              out.write('\t');
            }
          }

          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');

          NavigationConfig navigateConfig = viewModel.getNavigationConfig();
          String nType = "";
          if (navigateConfig != null) {
            nType = navigateConfig.getNavigationType();
            if ("SLIDEBAR".equals(nType) && isScrollEnabled) {
              throw new Exception("Navigation cannot be 'SlideBar' for Sliding div Table");
            }
            if ("SLIDEBAR".equals(nType) && navigateConfig.getTotalPages() > 1) {
              out.write("\n<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");
            }
          }

          out.write('\n');
          if (isScrollEnabled) {
            out.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'><tr><td width=100%>");
          }
          out.write('\n');

          //modifying tableid to differentiate ajax table
          String tableId = uniqueId + "_TABLE";
          String flag = (String) request.getParameter("ajaxReplace");
          if ("true".equals(flag)) {
            tableId = uniqueId + "_AJAXTABLE";
          }

          out.write("\n<table id=\"");
          out.print(IAMEncoder.encodeHTMLAttribute(tableId));
          out.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>\n\n");
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');

          String enableRowSelection = (String) viewModel.getTableViewConfigRow().get("ENABLEROWSELECTION");

          if ((((Boolean) viewModel.getTableViewConfigRow().get("DISPLAYHEADER")).booleanValue() == true) && (!("true".equals(viewContext.getStateParameter("_SF"))))) {
            out.write('\n');
            out.write(' ');
            out.write("\n<TR>\n");

            DataObject dataObject = viewContext.getModel().getViewConfiguration();
            String enableRow = (String) dataObject.getFirstValue("ACTableViewConfig", 9);
            String showNoDataHeader = request.getParameter("showNoDataHeader");
            boolean showHeader = showNoDataHeader == null || showNoDataHeader.equalsIgnoreCase("true");

            // The header is left out only when it was suppressed and a navigator model reports no records
            if (showHeader || !(tableModel instanceof TableNavigatorModel) || ((TableNavigatorModel) tableModel).getTotalRecordsCount() > 0) {
              boolean generateHeaderDiv = false;
              pageContext.setAttribute("isSearchPresent", new Boolean(false));
              pageContext.setAttribute("isSearchValPresent", new Boolean(false));
              if (enableRowSelection.indexOf("NONE") == -1) {
                if (enableRow.indexOf("CHECKBOX") != -1) {
                  out.write("\n<TH align='center' class='tableHeader' width=\"2%\"> <input name='toggleAll' class='toggleAll' table_el='TOGGLEALL' type='CHECKBOX' value='checkbox' title='Select all' onClick='TableDOMModel.toggleAll(this)'></TH>\n");
                } else if (enableRow.indexOf("RADIO") != -1) {
                  out.write("\n<TH align='center'  class='tableHeader' width=\"2%\"><input name='toggleAll' type='RADIO'  table_el='TOGGLEALL'  id='toggleAll' value='radio' class='hide'>&nbsp;</TH>\n");
                }
              }

              out.write('\n');
              ColumnTag _jspx_th_column_0 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
              _jspx_th_column_0.setPageContext(_jspx_page_context);
              _jspx_th_column_0.setParent(null);
              _jspx_th_column_0.setViewContext(viewContext);
              int _jspx_eval_column_0 = _jspx_th_column_0.doStartTag();
              if (_jspx_eval_column_0 != 0) {
                if (_jspx_eval_column_0 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_column_0.setBodyContent((BodyContent) out);
                  _jspx_th_column_0.doInitBody();
                }
                int evalDoAfterBody;
                do {
                  CellTag _jspx_th_cell_0 = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(CellTag.class);
                  _jspx_th_cell_0.setPageContext(_jspx_page_context);
                  _jspx_th_cell_0.setParent(_jspx_th_column_0);
                  _jspx_th_cell_0.setViewContext(viewContext);
                  _jspx_th_cell_0.setType("Header");
                  int _jspx_eval_cell_0 = _jspx_th_cell_0.doStartTag();
                  if (_jspx_eval_cell_0 != 0) {
                    if (_jspx_eval_cell_0 != 1) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_cell_0.setBodyContent((BodyContent) out);
                      _jspx_th_cell_0.doInitBody();
                    }
                    int evalDoAfterBody1;
                    do {
                      String headerClass = "tableHeader";
                      if (transContext.getHeaderCssClass() != null && transContext.getHeaderCssClass().trim().length() != 0) {
                        headerClass = transContext.getHeaderCssClass() + " " + headerClass;
                      }
                      TableViewModel tableViewModel = (TableViewModel) viewContext.getViewModel();
                      String columnName = transContext.getPropertyName();
                      boolean isSearchValPresent = (Boolean) pageContext.getAttribute("isSearchValPresent");
                      boolean isSearchPresent = (Boolean) pageContext.getAttribute("isSearchPresent");
                      if (transContext.isSearchEnabled()) {
                        isSearchPresent = true;
                        pageContext.setAttribute("isSearchPresent", isSearchPresent);
                      }
                      if (transContext.getSearchValue() != null && !"".equals(transContext.getSearchValue())) {
                        isSearchValPresent = true;
                        pageContext.setAttribute("isSearchValPresent", new Boolean(true));
                      }
                      if (transContext.isSortEnabled()) {
                        if (columnName == null) {
                          throw new RuntimeException("Sorting cannot be set to true for a Dummy column(" + ((DataObject) transContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS") + ")");
                        }
                        if (columnName != null && columnName.equals(tableViewModel.getSortedColumn())) {
                          headerClass = "sortedTableHeader";
                          if (transContext.getHeaderCssClass() != null && transContext.getHeaderCssClass().trim().length() != 0) {
                            headerClass = transContext.getHeaderCssClass() + " " + headerClass;
                          }
                        }
                      }
                      HashMap prop = transContext.getRenderedAttributes();
                      out.write("\n<TH class='");
                      out.print(headerClass);
                      out.write(" ' id='");
                      out.print(uniqueId);
                      out.write("_h_");
                      out.print(colCount);
                      out.write('\'');
                      out.write('>');
                      out.write('\n');
                      colCount++;
                      if (tableIter.isLastColumn()) {
                        out.write("\n<TABLE width='100%' valign='top'  cellspacing='0' cellpadding='2'><TR><TD class='");
                        out.print(headerClass);
                        out.write('\'');
                        out.write('>');
                        out.write('\n');
                      } else if (generateHeaderDiv) {
                        out.write("\n<div class='tableHeaderDiv'>");
                      }
                      if (transContext.isSortEnabled()) {
                        if (WebClientUtil.isRestful(transContext.getViewContext().getRequest())) {
                        }
                        if (tableModel instanceof TableDatasetModel) {
                          TableDatasetModel tdm = (TableDatasetModel) tableModel;
                          int columnIndex = tdm.getColumnIndex(columnName);
                          if (columnIndex >= 0) {
                            columnName = String.valueOf(columnIndex + 1);
                          }
                        }
                        out.write("\n<a href='javascript:sortData(\"");
                        out.print(referenceId);
                        out.write("\" ,\"");
                        out.print(columnName);
                        out.write("\" )'>  ");
                        out.print(prop.get("VALUE"));
                        out.write("</a>\n&nbsp;&nbsp;<input type='button' class='");
                        out.print(transContext.getSortButtonClass());
                        out.write("'  onClick= 'return sortData(\"");
                        out.print(referenceId);
                        out.write("\" ,\"");
                        out.print(columnName);
                        out.write("\")'>\n");
                      } else {
                        out.print(prop.get("VALUE"));
                      }
                      if (tableIter.isLastColumn()) {
                        out.write("\n</TD>\n");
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
                          if (WebClientUtil.isRestful(request)) {
                          }
                          out.write("\n<TD align='right' valign='middle' width='5px' nowrap><input table_el='OSBTN' type='button' class='");
                          out.print(osClass);
                          out.write("' onClick=\"return openSearch(this)\"><input table_el='CSBTN' type='button' class='");
                          out.print(csClass);
                          out.write("' onClick=\"return closeSearch(this)\"></TD>\n");
                        }
                        Long ccMenuItem = (Long) tableViewModel.getTableViewConfigRow().get("COLUMNCHOOSERMENUITEM");
                        if (ccMenuItem != null) {
                          out.print(MenuVariablesGenerator.getScriptInclusion(ccMenuItem, (HttpServletRequest) pageContext.getRequest()));
                          out.print(MenuVariablesGenerator.generateMenuVariableScript(ccMenuItem, (HttpServletRequest) pageContext.getRequest()));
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
                      if (WebClientUtil.isRestful(request)) {
                        String rootview = WebViewAPI.getRootView(request, viewContext);
                        viewContext.setURLStateParameter("rootview", rootview);
                      }
                      evalDoAfterBody1 = _jspx_th_cell_0.doAfterBody();
                    } while (evalDoAfterBody1 == 2);
                    if (_jspx_eval_cell_0 != 1) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_cell_0.doEndTag() == 5) {
                    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_cell_0);
                    return;
                  }
                  _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_cell_0);
                  evalDoAfterBody = _jspx_th_column_0.doAfterBody();
                } while (evalDoAfterBody == 2);
                if (_jspx_eval_column_0 != 1) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_column_0.doEndTag() == 5) {
                _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_column_0);
                return;
              }
              _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_column_0);
              out.write('\n');
            }
            out.write('\n');
            out.write("\n   ");

            if (transContext.isAdvancedSearch()) {
              out.write('\t');
              out.write('\n');
              out.write(' ');
              out.write("\n\n\n\n\n\n");
              boolean isSearchValPresent = false;
              out.write('\n');
              boolean isSearchPresent = false;
              out.write('\n');
              out.write('\n');
              if (transContext.isSearchEnabled()) {
                out.write('\n');
                out.write('\t');
                isSearchPresent = true;
                out.write('\n');
              }
              out.write('\n');
              out.write('\n');
              isSearchValPresent = transContext.isSearchValuePresent();
              out.write("\n\n<TR table_el='SEARCHROWCOMBO' alerttype='Custom'\n");
              if (!isSearchValPresent) {
                out.write("\n class='searchRow hide'\n");
              } else {
                out.write("\n class='searchRow'\n");
              }
              out.write("\n>\n\n");
              if (!("NONE".equals(enableRowSelection))) {
                out.write("\n               ");
                if (enableRow.indexOf("CHECKBOX") != -1) {
                  out.write("\n\t<TH>&nbsp;</TH>\n                ");
                } else if (enableRow.indexOf("RADIO") != -1) {
                  out.write("\n\t<TH>&nbsp;</TH>\n                ");
                }
              }
              out.write('\n');
              out.write('\n');
              ColumnTag _jspx_th_column_1 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
              _jspx_th_column_1.setPageContext(_jspx_page_context);
              _jspx_th_column_1.setParent(null);
              _jspx_th_column_1.setViewContext(viewContext);
              int _jspx_eval_column_1 = _jspx_th_column_1.doStartTag();
              if (_jspx_eval_column_1 != 0) {
                if (_jspx_eval_column_1 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_column_1.setBodyContent((BodyContent) out);
                  _jspx_th_column_1.doInitBody();
                }
                int evalDoAfterBody;
                do {
                  out.write('\n');
                  out.write('\t');
                  CellTag _jspx_th_cell_1 = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(CellTag.class);
                  _jspx_th_cell_1.setPageContext(_jspx_page_context);
                  _jspx_th_cell_1.setParent(_jspx_th_column_1);
                  _jspx_th_cell_1.setViewContext(viewContext);
                  _jspx_th_cell_1.setType("Header");
                  int _jspx_eval_cell_1 = _jspx_th_cell_1.doStartTag();
                  if (_jspx_eval_cell_1 != 0) {
                    if (_jspx_eval_cell_1 != 1) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_cell_1.setBodyContent((BodyContent) out);
                      _jspx_th_cell_1.doInitBody();
                    }
                    int evalDoAfterBody1;
                    do {
                      out.write('\n');
                      out.write('\n');
                      transContext.getSearchValue();
                      out.write('\n');
                      out.write('\n');
                      String selectedValue = transContext.getSearchComboValue();
                      out.write("\n\n\t\n\n");
                      String headerClass = "tableHeader";
                      TableViewModel tableViewModel = (TableViewModel) viewContext.getViewModel();
                      String columnName = transContext.getPropertyName();
                      out.write('\n');
                      transContext.getDataType();
                      out.write('\n');
                      out.write('\n');
                      if (columnName != null && columnName.equals(tableViewModel.getSortedColumn())) {
                        out.write("\n                ");
                        headerClass = "sortedTableHeader";
                        out.write("\n            ");
                      }
                      out.write('\n');
                      transContext.getRenderedAttributes();
                      out.write("\n\n<TH class='");
                      out.print(headerClass);
                      out.write('\'');
                      out.write(' ');
                      out.write('>');
                      out.write('\n');
                      out.write('\n');
                      if (transContext.isSearchEnabled()) {
                        out.write("\n\n\t\n\t<select id='");
                        out.print(IAMEncoder.encodeHTMLAttribute(columnName));
                        out.write("' name='searchRowCombobox' onChange=\"this.options[this.selectedIndex].onclick()\">");
                        out.write('\n');
                        out.write('\t');
                        ColumnTransformer ctObj = tableIter.getColumnTransformer();
                        out.write('\n');
                        out.write('\t');
                        SearchOperator[] criOps = ctObj.getSearchOperators(transContext);
                        out.write("\n\t\n\n\t\t");
                        for (int idx = 0; idx < criOps.length; idx++) {
                          String criteriaOption = criOps[idx].getDisplayString();
                          out.write("\n\t\t<option value='");
                          out.print(criOps[idx].getValue());
                          out.write('\'');
                          out.write(' ');
                          out.print(criteriaOption.equals(selectedValue) ? "selected" : "");
                          out.write(" onclick=\"hideSearchBox('");
                          out.print(IAMEncoder.encodeJavaScript(columnName));
                          out.write("','");
                          out.print(criOps[idx].getNumberOfArguments());
                          out.write("')\">");
                          out.print(criteriaOption);
                          out.write("</option>");
                          out.write('\n');
                          out.write('\t');
                        }
                        out.write("\n\n\t</select>\n");
                      } else {
                        out.write("\n&nbsp;\n");
                      }
                      out.write("\n\n</TH>\n\t");
                      evalDoAfterBody1 = _jspx_th_cell_1.doAfterBody();
                    } while (evalDoAfterBody1 == 2);
                    if (_jspx_eval_cell_1 != 1) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_cell_1.doEndTag() == 5) {
                    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_cell_1);
                    return;
                  }
                  _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_cell_1);
                  out.write('\n');
                  out.write('\t');
                  evalDoAfterBody = _jspx_th_column_1.doAfterBody();
                } while (evalDoAfterBody == 2);
                if (_jspx_eval_column_1 != 1) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_column_1.doEndTag() == 5) {
                _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_column_1);
                return;
              }
              _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_column_1);
              out.write("\n</TR>\n\n");
              out.write('\n');
            }

            out.write('\n');
            out.write(' ');
            out.write('\n');
            boolean isSearchValPresent = false;
            out.write('\n');
            boolean isSearchPresent = false;
            out.write('\n');
            out.write('\n');
            if (transContext.isSearchEnabled()) {
              out.write("\n        ");
              isSearchPresent = true;
              out.write('\n');
            }
            out.write('\n');
            out.write('\n');
            isSearchValPresent = transContext.isSearchValuePresent();
            out.write("\n\n<TR table_el='SEARCHROW' alerttype='Custom'\n");

            String vName = (viewContext.getModel() != null) ? viewContext.getModel().getViewName() : "";
            if (!isSearchValPresent) {
              out.write("\n  class='searchRow hide'\n");
            } else if (vName.equals("BulkEditSearchResult")) {
              out.write("\n\tclass='searchRow hide'\n");
            } else {
              out.write("\n class='searchRow'\n");
            }
            out.write("\n>\n\n");
            if (!("NONE".equals(enableRowSelection))) {
              out.write("\n               ");
              if (enableRow.indexOf("CHECKBOX") != -1) {
                out.write("\n\t<TH>&nbsp;</TH>\n                ");
              } else if (enableRow.indexOf("RADIO") != -1) {
                out.write("\n\t<TH>&nbsp;</TH>\n                ");
              }
            }
            out.write('\n');
            out.write('\n');
            ColumnTag _jspx_th_column_2 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
            _jspx_th_column_2.setPageContext(_jspx_page_context);
            _jspx_th_column_2.setParent(null);
            _jspx_th_column_2.setViewContext(viewContext);
            int _jspx_eval_column_2 = _jspx_th_column_2.doStartTag();
            if (_jspx_eval_column_2 != 0) {
              if (_jspx_eval_column_2 != 1) {
                out = _jspx_page_context.pushBody();
                _jspx_th_column_2.setBodyContent((BodyContent) out);
                _jspx_th_column_2.doInitBody();
              }
              int evalDoAfterBody;
              do {
                out.write('\n');
                out.write('\t');
                CellTag _jspx_th_cell_2 = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(CellTag.class);
                _jspx_th_cell_2.setPageContext(_jspx_page_context);
                _jspx_th_cell_2.setParent(_jspx_th_column_2);
                _jspx_th_cell_2.setViewContext(viewContext);
                _jspx_th_cell_2.setType("Header");
                int _jspx_eval_cell_2 = _jspx_th_cell_2.doStartTag();
                if (_jspx_eval_cell_2 != 0) {
                  if (_jspx_eval_cell_2 != 1) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_cell_2.setBodyContent((BodyContent) out);
                    _jspx_th_cell_2.doInitBody();
                  }
                  int evalDoAfterBody1;
                  do {
                    out.write('\n');
                    out.write('\n');
                    String searchValue = transContext.getSearchValue();
                    out.write('\n');
                    searchValue = IAMEncoder.encodeJavaScript(searchValue);
                    out.write('\n');
                    transContext.getSearchComboValue();
                    out.write('\n');
                    out.write('\n');
                    String headerClass = "tableHeader";
                    TableViewModel tableViewModel = (TableViewModel) viewContext.getViewModel();
                    String columnName = transContext.getPropertyName();
                    out.write('\n');
                    if (columnName != null) {
                      int dotIndex = columnName.indexOf('.') + 1;
                      columnName.substring(dotIndex);
                    }
                    String columnType = transContext.getSQLDataType();
                    out.write('\n');
                    out.write('\n');
                    if (columnName != null && columnName.equals(tableViewModel.getSortedColumn())) {
                      out.write("\n                ");
                      headerClass = "sortedTableHeader";
                      out.write("\n            ");
                    }
                    out.write('\n');
                    transContext.getRenderedAttributes();
                    out.write("\n\n<TH class='");
                    out.print(headerClass);
                    out.write("'>\n\n<form name='UserForm' method='post' onSubmit='return validateForm(this)' alerttype='Custom'>\n<p class='paraSpotSearch' onclick=\"hideFormat('");
                    out.print(columnName);
                    out.write("')\" >\n");
                    if (tableIter.isLastColumn()) {
                      out.write("\n<TABLE class='colSpotSearch'><TR class='cellSpotSearch'><TD class='cellSpotSearch'>\n");
                    }
                    out.write('\n');
                    out.write('\n');
                    String inputFormat = "";
                    out.write('\n');
                    if (transContext.isSearchEnabled()) {
                      out.write('\n');
                      out.write('\n');
                      ColumnTransformer ctObj = tableIter.getColumnTransformer();
                      out.write('\n');
                      SearchOperator[] criOps = ctObj.getSearchOperators(transContext);
                      out.write('\n');
                      String errMsg = ctObj.getErrorMsg(transContext);
                      out.write('\n');
                      String validateMethod = ctObj.getValidateJSFunction(transContext);
                      out.write('\n');
                      inputFormat = ctObj.getInputFormat(transContext);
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
                      for (int idx = 0; idx < criOps.length; idx++) {
                        out.write('\n');
                        if (searchValue == null && criOps[idx].getNumberOfArguments() == 0 && criOps[idx].getDisplayString().equals(criOps[0].getDisplayString())) {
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
                    if (tableIter.isLastColumn()) {
                      out.write("\n<script>\n\tadjustOption(\"");
                      out.print(columnName);
                      out.write("\");\n</script>\n</TD>\n<TD align='right' valign='top' width='5px'><input type='button' name='searchSubmit' class='tableSearchGoButton' onClick='fetchSpotSearchData(this);'></TD>\n\n</TR></TABLE>\n");
                    }
                    out.write("\n</TH>\n\t");
                    evalDoAfterBody1 = _jspx_th_cell_2.doAfterBody();
                  } while (evalDoAfterBody1 == 2);
                  if (_jspx_eval_cell_2 != 1) {
                    out = _jspx_page_context.popBody();
                  }
                }
                if (_jspx_th_cell_2.doEndTag() == 5) {
                  _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_cell_2);
                  return;
                }
                _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_cell_2);
                out.write('\t');
                out.write('\n');
                out.write('\t');
                evalDoAfterBody = _jspx_th_column_2.doAfterBody();
              } while (evalDoAfterBody == 2);
              if (_jspx_eval_column_2 != 1) {
                out = _jspx_page_context.popBody();
              }
            }
            if (_jspx_th_column_2.doEndTag() == 5) {
              _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_column_2);
              return;
            }
            _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_column_2);
            out.write('\t');
            out.write("\n</TR>\n\n               \n");
            out.write('\n');
            out.write(' ');
          }

          out.write('\n');
          out.write(' ');
          out.write("\n\n<script>\nvar ");
          out.print("array_" + IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
          out.write("=new Array();\n</script>\n");
          if (isScrollEnabled) {
            out.write("\n</table></td></tr><tr><td>\n<table class=\"tableComponent\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\" align=\"center\">\n<tr>\n<td>\n<div class=\"ScrollDiv\" width=\"100%\" id='");
            out.print(IAMEncoder.encodeHTMLAttribute(viewContext.getUniqueId()) + "_scrolldiv");
            out.write('\'');
            out.write('\n');
            if (isDynamicTable) {
              out.write(" onscroll=\"startFetching(100,'");
              out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
              out.write("','");
              out.print(initialFetchedRows);
              out.write('\'');
              out.write(')');
              out.write('"');
            }
            out.write('>');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');

            int rowCount = tableModel.getRowCount();
            if (tableModel instanceof TableNavigatorModel && rowCount <= 0) {
              out.write("\n\t<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">\n\t");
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
                out.write("\n\t\t\t<tr class=\"emptyRowMsg\">\n\t\t\t\t<td>");
                out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.component.table.No_Rows_found", new Object[0])));
                out.write(" </td>\n\t\t\t</tr></table>\n\n\t\t\t");
              } else if (empty_message_row != null) {
                messageText = (String) empty_message_row.get("MESSAGE_TEXT");
                if (messageText != null) {
                  messageText = I18N.getMsg(messageText, new Object[0]);
                }
                titleText = (String) empty_message_row.get("TITLE_TEXT");
                if (titleText != null) {
                  titleText = I18N.getMsg(titleText, new Object[0]);
                }
                iconUrl = (String) empty_message_row.get("ICON_URL");
                request.setAttribute(uniqueId + "/menu_id", menu_id);
                // Replace {name} placeholders with the matching state parameter, or with the name itself
                Pattern regex = Pattern.compile("\\{.*?\\}");
                Matcher regex_matcher = regex.matcher(messageText != null ? messageText : "");
                while (regex_matcher.find()) {
                  String match_pattern = regex_matcher.group();
                  String prop_name = match_pattern.substring(1, match_pattern.length() - 1);
                  String prop_value = (String) viewContext.getStateParameter(prop_name);
                  if (prop_value != null) {
                    regex_matcher.appendReplacement(message_text, Matcher.quoteReplacement(IAMEncoder.encodeHTML(prop_value)));
                  } else {
                    regex_matcher.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
                  }
                }
                regex_matcher.appendTail(message_text);

                out.write("\n\t\t<tr >");
                if (iconUrl != null) {
                  out.write("\n\t\t\t<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
                  out.print(IAMEncoder.encodeHTMLAttribute(iconUrl));
                  out.write("\"></span></td>\n\t\t\t");
                }
                if (titleText != null) {
                  out.write("\n\t\t\t\t<td class=\"emptyRowMsg\" ><span class=\"title\">");
                  out.print(IAMEncoder.encodeHTML(titleText));
                  out.write("</span></td>\n\t\t\t");
                }
                out.write("\n\n\t\t</tr>\n\t\t<tr >\n\t\t\t<td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
                out.print(message_text);
                out.write("</span></td>");
                out.write("\n\n\t\t</tr>\n\t\t");
                if (menu_id != null) {
                  out.write("\n\t\t<tr><td class=\"emptyRowMsg\">");
                  out.write("\n\n\n\n");
                  if (request.getAttribute(uniqueId + "/menu_id") != null || (viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID")) != null) {
                    String menuId = null;
                    Boolean rendererMenu = null;
                    DataObject menuObj = null;

                    String displayStyle = "null";
                    String templatename = "null";

                    if (request.getAttribute(uniqueId + "/menu_id") != null) {
                      menuId = (String) request.getAttribute(uniqueId + "/menu_id");
                      rendererMenu = new Boolean(true);
                    } else {
                      menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
                    }

                    if (menuId != null) {
                      menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                      if (rendererMenu == null) {
                        rendererMenu = ((Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU"));
                      }
                      if (menuObj.getFirstValue("Menu", 8) != null) {
                        displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                      }
                      if (menuObj.getFirstValue("Menu", 9) != null) {
                        templatename = (String) menuObj.getFirstValue("Menu", 9);
                      }
                    }

                    if (menuId != null && rendererMenu != null && rendererMenu.booleanValue() == true && "NORMAL".equals(displayStyle)) {
                      out.write("\n<table class='tableMenu'><tr><td>");
                      webShowMenu_tag _jspx_th_showMenu_1 = new webShowMenu_tag();
                      _jsp_instancemanager.newInstance(_jspx_th_showMenu_1);
                      _jspx_th_showMenu_1.setJspContext(_jspx_page_context);
                      _jspx_th_showMenu_1.setMenuId(menuId);
                      _jspx_th_showMenu_1.setUniqueId(uniqueId);
                      _jspx_th_showMenu_1.setType("button");
                      _jspx_th_showMenu_1.setMenuButtonItem("true");
                      _jspx_th_showMenu_1.doTag();
                      _jsp_instancemanager.destroyInstance(_jspx_th_showMenu_1);
                      out.write("</td></tr>\n</table>\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table>\n");
                    } else if (displayStyle.equals("DROPDOWN")) {
                      out.write('\n');
                      out.write('\t');
                      out.write(' ');
                      webShowMenuAsDropDown_tag _jspx_th_showMenuAsDropDown_1 = new webShowMenuAsDropDown_tag();
                      _jsp_instancemanager.newInstance(_jspx_th_showMenuAsDropDown_1);
                      _jspx_th_showMenuAsDropDown_1.setJspContext(_jspx_page_context);
                      _jspx_th_showMenuAsDropDown_1.setMenuId(menuId);
                      _jspx_th_showMenuAsDropDown_1.setUniqueId(uniqueId);
                      _jspx_th_showMenuAsDropDown_1.doTag();
                      _jsp_instancemanager.destroyInstance(_jspx_th_showMenuAsDropDown_1);
                      out.write('\n');
                    } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                      out.write('\n');
                      out.write('\t');
                      webShowDropDownTemplateMenu_tag _jspx_th_showDropDownTemplateMenu_1 = new webShowDropDownTemplateMenu_tag();
                      _jsp_instancemanager.newInstance(_jspx_th_showDropDownTemplateMenu_1);
                      _jspx_th_showDropDownTemplateMenu_1.setJspContext(_jspx_page_context);
                      _jspx_th_showDropDownTemplateMenu_1.setMenuId(menuId);
                      _jspx_th_showDropDownTemplateMenu_1.setMenuTemplate(templatename);
                      _jspx_th_showDropDownTemplateMenu_1.setUniqueId(uniqueId);
                      _jspx_th_showDropDownTemplateMenu_1.doTag();
                      _jsp_instancemanager.destroyInstance(_jspx_th_showDropDownTemplateMenu_1);
                      out.write('\n');
                      out.write('\t');
                    }
                  }
                  out.write('\n');
                  out.write("</td></tr>\n\t\t");
                }
                out.write("</table>\n");
              } else {
                String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
                if (noRowMsg == null) {
                  noRowMsg = "No data available";
                }
                out.write("\n\n\t\t<tr ><td class=\"emptyRowMsg\"><span >");
                out.print(IAMEncoder.encodeHTML(I18N.getMsg(noRowMsg, new Object[0])));
                out.write("</span></td></tr></table>\n\t");
              }
              if (rowtrans != null) {
                rowtrans.canSelectRow(transContext);
              }
            }

            out.write('\n');
            out.write('\n');
            out.write("\n\n<table width=\"100%\" class=\"RowTable\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\" align=\"center\" id=\"");
            out.print(IAMEncoder.encodeHTMLAttribute(uniqueId));
            out.write("_ROWSTABLE\">\n\n");
          }

          int count = 0;
          int rowCounter = 0;
          out.write('\n');
          RowTag _jspx_th_row_0 = (RowTag) _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.get(RowTag.class);
          _jspx_th_row_0.setPageContext(_jspx_page_context);
          _jspx_th_row_0.setParent(null);
          _jspx_th_row_0.setViewContext(viewContext);
          _jspx_th_row_0.setJavaScriptRow(true);
          int _jspx_eval_row_0 = _jspx_th_row_0.doStartTag();
          if (_jspx_eval_row_0 != 0) {
            if (_jspx_eval_row_0 != 1) {
              out = _jspx_page_context.pushBody();
              _jspx_th_row_0.setBodyContent((BodyContent) out);
              _jspx_th_row_0.doInitBody();
            }
            int evalDoAfterBody;
            do {
              out.write('\n');
              boolean selectRow = false;
              if (rowtrans != null) {
                selectRow = rowtrans.canSelectRow(transContext);
              }
              boolean isOnClickRowSelection = false;
              if (enableRowSelection.indexOf("ONCLICK") != -1) {
                isOnClickRowSelection = true;
              }
              if (transContext.isEnableRowHover()) {
                out.write("\n<tr onMouseOver=\"TableDOMModel.rowHover(this, true)\" onMouseOut=\"TableDOMModel.rowHover(this,false)\" \n    rowidx=\"");
                out.print(transContext.getRowIndex());
                out.write('"');
                out.write(' ');
                out.write(' ');
                if (isOnClickRowSelection == true) {
                  out.print("rowSel='" + ((enableRowSelection.indexOf("CHECKBOX") == -1) ? "radio" : "checkbox") + "'");
                }
                out.write(' ');
                if (isOnClickRowSelection == true) {
                  out.print("onclick=selectRow(event,this)");
                }
                out.write('>');
                out.write('\n');
              } else {
                out.write("\n <tr rowidx=\"");
                out.print(transContext.getRowIndex());
                out.write('"');
                out.write(' ');
                out.write(' ');
                if (isOnClickRowSelection == true) {
                  out.print("rowSel='" + ((enableRowSelection.indexOf("CHECKBOX") == -1) ? "radio" : "checkbox") + "'");
                }
                out.write("    ");
                if (selectRow) {
                  out.print("class=\"selected\"");
                }
                out.write(' ');
                if (isOnClickRowSelection == true) {
                  out.print("onclick=selectRow(event,this)");
                }
                out.write(' ');
                out.write('>');
                out.write('\n');
                out.write(' ');
                out.write(' ');
              }
              if (!(enableRowSelection.equals("NONE"))) {
                String pkcol = ((ViewModel) viewContext.getModel()).getFeatureValue("PKCOL");
                out.write("\n   <td class=\"");
                out.print(enableRowSelection.indexOf("NONE") != -1 ? "hide" : transContext.getColumnCSS(true));
                out.write("\" width=\"2%\" align=\"center\" nowrap><input  ");
                if (pkcol != null) {
                  out.write(" pkcol=\"");
                  out.print((Object) transContext.getAssociatedPropertyValue(pkcol));
                  out.write('"');
                  out.write(' ');
                }
                out.write(' ');
                out.write(' ');
                if (selectRow) {
                  out.print("checked ");
                  out.print("id='" + pkcol + "_" + IAMEncoder.encodeHTML((String) transContext.getAssociatedPropertyValue(pkcol)) + "'");
                }
                out.write(" class=\"radiobutton\" name=\"rowSelection\" type=\"");
                out.print((enableRowSelection.indexOf("RADIO") != -1 ? "RADIO" : "CHECKBOX"));
                out.write("\" value=\"");
                out.print(transContext.getRowIndex());
                out.write("\" onclick=\"selectRow(event,this)\"/>&nbsp;</td>");
                out.write("\n  \n   ");
                if (selectRow) {
                  out.write("\n\t   \n\t   <script>\n\t   window[\"RowSelection\"] =true;\n\t   ");
                  out.print("array_" + IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                  out.write('[');
                  out.print("array_" + IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                  out.write(".length]=\"");
                  out.print(pkcol + "_" + IAMEncoder.encodeJavaScript((String) transContext.getAssociatedPropertyValue(pkcol)));
                  out.write("\";\n\t   </script>\n\t   \n\t   ");
                }
              }
              out.write('\n');
              out.write(' ');
              out.write(' ');
              ColumnTag _jspx_th_column_3 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
              _jspx_th_column_3.setPageContext(_jspx_page_context);
              _jspx_th_column_3.setParent(_jspx_th_row_0);
              _jspx_th_column_3.setViewContext(viewContext);
              int _jspx_eval_column_3 = _jspx_th_column_3.doStartTag();
              if (_jspx_eval_column_3 != 0) {
                if (_jspx_eval_column_3 != 1) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_column_3.setBodyContent((BodyContent) out);
                  _jspx_th_column_3.doInitBody();
                }
                int evalDoAfterBody1;
                do {
                  out.write("\n   ");
                  CellTag _jspx_th_cell_3 = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.get(CellTag.class);
                  _jspx_th_cell_3.setPageContext(_jspx_page_context);
                  _jspx_th_cell_3.setParent(_jspx_th_column_3);
                  _jspx_th_cell_3.setViewContext(viewContext);
                  int _jspx_eval_cell_3 = _jspx_th_cell_3.doStartTag();
                  if (_jspx_eval_cell_3 != 0) {
                    if (_jspx_eval_cell_3 != 1) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_cell_3.setBodyContent((BodyContent) out);
                      _jspx_th_cell_3.doInitBody();
                    }
                    int evalDoAfterBody2;
                    do {
                      out.write("\n    ");
                      props = transContext.getRenderedAttributes();
                      out.write("\n   \t\t <td class=\"");
                      out.print(transContext.getColumnCSS(true));
                      out.write("\" colidx=\"");
                      out.print(transContext.getViewIndexForCol());
                      out.write("\" id=\"");
                      out.print(uniqueId);
                      out.write("_r_");
                      out.print(rowCounter);
                      out.write('_');
                      out.print(count);
                      out.write('"');
                      out.write(' ');
                      out.write('>');
                      out.write(" \n \t\t  ");
                      count++;
                      out.write("\n    \n     ");
                      out.write('\n');
                      out.write('\n');
                      if (props.size() == 0) {
                        out.write("\n &nbsp; \n");
                      } else {
                        out.println(CellRenderer.getHTML(props, viewModel));
                        out.write('\n');
                        out.write('\t');
                      }
                      out.write(" \n\n\n");
                      out.write(" \n     </td>\n   ");
                      evalDoAfterBody2 = _jspx_th_cell_3.doAfterBody();
                    } while (evalDoAfterBody2 == 2);
                    if (_jspx_eval_cell_3 != 1) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_cell_3.doEndTag() == 5) {
                    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.reuse(_jspx_th_cell_3);
                    return;
                  }
                  _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.reuse(_jspx_th_cell_3);
                  out.write('\n');
                  out.write(' ');
                  out.write(' ');
                  evalDoAfterBody1 = _jspx_th_column_3.doAfterBody();
                } while (evalDoAfterBody1 == 2);
                if (_jspx_eval_column_3 != 1) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_column_3.doEndTag() == 5) {
                _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_column_3);
                return;
              }
              _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_column_3);
              out.write("\n </tr>\n ");
              count = 0;
              rowCounter += 1;
              out.write('\n');
              evalDoAfterBody = _jspx_th_row_0.doAfterBody();
            } while (evalDoAfterBody == 2);
            if (_jspx_eval_row_0 != 1) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_row_0.doEndTag() == 5) {
            _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_row_0);
            return;
          }
          _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_row_0);
          out.write('\n');
          out.write('\n');

          String spln = viewContext.getModel().getFeatureValue("SPANTOPAGELENGTH");
          if (spln != null && spln.equals("true")) {
            long tempplen = 0;
            NavigationConfig nc = viewModel.getNavigationConfig();
            if (nc != null) {
              tempplen = nc.getPageLength();
            } else {
              tempplen = ((TableNavigatorModel) viewModel.getTableModel()).getPageLength();
            }

            int tempnavplen = ((TableModel) viewModel.getTableModel()).getRowCount();
            boolean norows = false;

            if (tempplen > tempnavplen) {
              tempplen = tempplen - tempnavplen;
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

                out.write("\n\t<tr>\n  ");
                ColumnTag _jspx_th_column_4 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn.get(ColumnTag.class);
                _jspx_th_column_4.setPageContext(_jspx_page_context);
                _jspx_th_column_4.setParent(null);
                int _jspx_eval_column_4 = _jspx_th_column_4.doStartTag();
                if (_jspx_eval_column_4 != 0) {
                  if (_jspx_eval_column_4 != 1) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_column_4.setBodyContent((BodyContent) out);
                    _jspx_th_column_4.doInitBody();
                  }
                  int evalDoAfterBody;
                  do {
                    out.write("\t\n  ");
                    counter += 1;
                    out.write('\n');
                    out.write(' ');
                    out.write(' ');
                    evalDoAfterBody = _jspx_th_column_4.doAfterBody();
                  } while (evalDoAfterBody == 2);
                  if (_jspx_eval_column_4 != 1) {
                    out = _jspx_page_context.popBody();
                  }
                }
                if (_jspx_th_column_4.doEndTag() == 5) {
                  _005fjspx_005ftagPool_005fcomponents_005fcolumn.reuse(_jspx_th_column_4);
                  return;
                }
                _005fjspx_005ftagPool_005fcomponents_005fcolumn.reuse(_jspx_th_column_4);
                out.write("\t\n  <td  class=\"");
                out.print(classN);
                out.write("\" colspan=\"");
                out.print(counter);
                out.write('"');
                out.write(' ');
                out.write('>');
                out.write('\n');
                out.write(' ');
                out.write(' ');
                if (norows && p == 0) {
                  request.setAttribute("NO_NOROW", "true");
                  out.write('\n');
                  out.write('\t');
                  out.write('\t');
                  out.print(IAMEncoder.encodeHTML(((String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE"))));
                  out.write('\n');
                  out.write('\t');
                  out.write('\t');
                } else {
                  out.write("\n  &nbsp;  ");
                }
                out.write("</td>\n\t</tr>\n\t");
              }
            }
          }

          out.write('\n');
          out.write('\n');
          if (isScrollEnabled) {
            out.write("</table></div></td></tr></table></td></tr>");
          }
          out.write('\n');
          out.write('\n');
          out.write('\n');
          if ("true".equals(request.getAttribute("FetchTable")) && !"true".equals(viewContext.getStateParameter("_SF"))) {
            out.print(TableUtil.generateScriptForFetching(viewContext));
            out.write('\n');
            out.write('\t');
            out.write('\t');
            out.write('\n');

            String msg = "<div class=\"tableFetchingUpdateStatus\" id=\"" + viewContext.getUniqueId() + "_loading\">Loading Table Please Wait ......</div>";

            out.write("\n<script defer>changeStatusText('");
            out.print(viewContext.getUniqueId());
            out.write("')</script>");
            out.write("\n<script defer>showDialog('");
            out.print(msg);
            out.write("','position=absmiddle,dialogBoxType=none,closePrevious=false');</script>");
            out.write('\n');
          }

          if ("true".equals(viewContext.getStateOrURLStateParameter("_SF"))) {
            TableUtil.resetSecondFetchStateParameter(viewContext);
          }

          out.write('\n');
          out.write('\n');
          out.write("\n\n  </table>\n");
          out.write("<!--$Id$-->\n  ");
          NavigationConfig navigConfig = viewModel.getNavigationConfig();
          if (navigConfig != null) {
            String naType = navigConfig.getNavigationType();
            boolean isFirstPage = navigConfig.getPageNumber() <= 1;
            boolean isLastPage = (navigConfig.getPageNumber() >= navigConfig.getTotalPages());
            double slidervalue;
            if (navigConfig.getPageNumber() >= navigConfig.getTotalPages()) {
              slidervalue = 1;
            } else {
              slidervalue = ((double) (navigConfig.getPageNumber() - 1)) / navigConfig.getTotalPages();
            }
            if (naType != null && naType.equals("SLIDEBAR") && navigConfig.getTotalPages() > 1) {
              out.write("\n  \t  \n\t  </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\">\n      <table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">\n\t\t");
              if (!isFirstPage) {
                out.write("\n\t\t<a href=# onclick=\"showRange('");
                out.print(IAMEncoder.encodeJavaScript(uniqueId));
                out.write("','");
                out.print(navigConfig.getPreviousPageIndex());
                out.write("','");
                out.print(navigConfig.getPageNumber() - 1);
                out.write("')\">");
                out.write('\n');
                out.write('\t');
                out.write('\t');
              }
              out.write("\n\t\t<input type=\"button\" class=\"upwardButton\">\n\t\t");
              if (!isFirstPage) {
                out.write("\n\t\t</a>\n\t");
              }
              out.write("\n\t</td></tr>\n\n\t<tr><td height=\"100%\">\n\t<div class=\"slidertrack\" id=\"");
              out.print(IAMEncoder.encodeHTMLAttribute(uniqueId));
              out.write("_track\" DivId=\"track\" style=\"height: 100%; width: 22px;\">\n\t<div class=\"sliderhandle\" id=\"");
              out.print(IAMEncoder.encodeHTMLAttribute(uniqueId));
              out.write("_handle\" style=\"display: none;width: 20px; height: 15%; cursor: move; top: 30px; position: relative;\" OnMouseUp=\"divhide('");
              out.print(uniqueId);
              out.write("')\" OnMouseDown=\"divPositioning(event,'");
              out.print(IAMEncoder.encodeJavaScript(uniqueId));
              out.write("','");
              out.print(navigConfig.getPageNumber());
              out.write("')\">");
              out.write("\n\t</div>\n\t<div  class=\"tablediv\" id=\"");
              out.print(IAMEncoder.encodeHTMLAttribute(uniqueId));
              out.write("_page_div\" style=\"display: none; z-index: 1000; position: absolute ;left: 1200px; top: 0px\">\n\t</div>  \n\t</div>\n\t<script>\n\t    document.getElementById(\"");
              out.print(IAMEncoder.encodeJavaScript(uniqueId));
              out.write("_handle\").style.display=\"block\";\n\t\tvar heightOfHandle;\n\t\tif(150/(");
              out.print(navigConfig.getTotalPages());
              out.write(")< 10){");
              out.write("\n\t \theightOfHandle=10+\"%\";\n\t\t}\n\t\telse{\n \t\t\theightOfHandle=(100/(");
              out.print(navigConfig.getTotalPages());
              out.write("))+\"%\";");
              out.write("\n\t\t}\n\t\t\tdocument.getElementById(\"");
              out.print(uniqueId);
              out.write("_handle\").style.height=heightOfHandle;");
              out.write("\n\t</script>\n\n\t");
              request.getContextPath();
              out.write("\n\t</td></tr>\n\t<tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">\n\t");
              if (!isLastPage) {
                out.write("\n\t<a href=# onclick=\"showRange('");
                out.print(IAMEncoder.encodeJavaScript(uniqueId));
                out.write("', '");
                out.print(navigConfig.getNextPageIndex());
                out.write("','");
                out.print(navigConfig.getPageNumber() + 1);
                out.write("')\">");
                out.write('\n');
                out.write('\t');
              }
              out.write("\n\t<input height=\"100%\" type=\"button\" class=\"downButton\">\n\t");
              if (!isLastPage) {
                out.write("\n\t</a>\n\t");
              }
              out.write("\n\t</td></tr></table>\n\t</td></tr></table>\n\t<script>\n\tif(window[\"slider.js\"] == null)\n\t\t{\n\t\t    \n\t\t\tincludeJS(CONTEXT_PATH + \"/framework/javascript/slider.js\");\n\t\t\twindow[\"slider.js\"] = true;\n\t\t }\n\tfunction divPositioning(event,uniqueId,pageno){\n\t\tvar xpos=event.clientX;\n\t\tvar ypos=event.clientY;\n\t\tvar el=document.getElementById(uniqueId+\"_page_div\");\n\t\tel.innerHTML=\"page: \"+(pageno)+\"\";\n\t\tel.style.left=(xpos-80)+\"px\";\n\t\tel.style.top=(ypos)+\"px\";\n\t\tel.style.display=\"block\";\n\t\t}\n\n\tfunction divhide(uniqueId)\n\t\t{\n\t\tvar el=document.getElementById(uniqueId+\"_page_div\");\n\t\tel.style.display=\"none\";\n\t\t}\n\tfunction initailiseSlider()\n\t{\n\t     var slider = new Control.Slider('");
              out.print(IAMEncoder.encodeJavaScript(uniqueId));
              out.write("_handle','");
              out.print(IAMEncoder.encodeJavaScript(uniqueId));
              out.write("_track', {axis:'vertical', minimum: 1, maximum:5 , alignX: -28, alignY: 0, disabled: false,onChange:function(v){navigationSliderOnChange(v,'");
              out.print(IAMEncoder.encodeJavaScript(uniqueId));
              out.write("',");
              out.print(navigConfig.getTotalPages());
              out.write(");},onSlide:function(v){navigationSliderOnSlide(v,'");
              out.print(IAMEncoder.encodeJavaScript(uniqueId));
              out.write("',");
              out.print(navigConfig.getTotalPages());
              out.write(");},sliderValue:");
              out.print(slidervalue);
              out.write('}');
              out.write(')');
              out.write(';');
              out.write("\n\t\t\n\t}\n\t\n\taddToOnLoadScripts(\"initailiseSlider()\",window);\n    \n\t\n\t\t\n    </script>\n\t\n         \n\t");
            }
          }
          out.write('\n');
          out.write('\n');
          out.write("\n<script defer>\nif(window[\"RowSelection\"]==true)\n{\n\tselectRowsInStack(\"");
          out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
          out.write("\");\n}\n</script>");
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');

          int rowCount = tableModel.getRowCount();
          if (tableModel instanceof TableNavigatorModel && rowCount <= 0) {
            out.write("\n\t<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">\n\t");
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
              out.write("\n\t\t\t<tr class=\"emptyRowMsg\">\n\t\t\t\t<td>");
              out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.component.table.No_Rows_found", new Object[0])));
              out.write(" </td>\n\t\t\t</tr></table>\n\n\t\t\t");
            } else if (empty_message_row != null) {
              messageText = (String) empty_message_row.get("MESSAGE_TEXT");
              if (messageText != null) {
                messageText = I18N.getMsg(messageText, new Object[0]);
              }
              titleText = (String) empty_message_row.get("TITLE_TEXT");
              if (titleText != null) {
                titleText = I18N.getMsg(titleText, new Object[0]);
              }
              iconUrl = (String) empty_message_row.get("ICON_URL");
              request.setAttribute(uniqueId + "/menu_id", menu_id);
              // Replace {name} placeholders with the matching state parameter, or with the name itself
              Pattern regex = Pattern.compile("\\{.*?\\}");
              Matcher regex_matcher = regex.matcher(messageText != null ? messageText : "");
              while (regex_matcher.find()) {
                String match_pattern = regex_matcher.group();
                String prop_name = match_pattern.substring(1, match_pattern.length() - 1);
                String prop_value = (String) viewContext.getStateParameter(prop_name);
                if (prop_value != null) {
                  regex_matcher.appendReplacement(message_text, Matcher.quoteReplacement(IAMEncoder.encodeHTML(prop_value)));
                } else {
                  regex_matcher.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
                }
              }
              regex_matcher.appendTail(message_text);

              out.write("\n\t\t<tr >");
              if (iconUrl != null) {
                out.write("\n\t\t\t<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
                out.print(IAMEncoder.encodeHTMLAttribute(iconUrl));
                out.write("\"></span></td>\n\t\t\t");
              }
              if (titleText != null) {
                out.write("\n\t\t\t\t<td class=\"emptyRowMsg\" ><span class=\"title\">");
                out.print(IAMEncoder.encodeHTML(titleText));
                out.write("</span></td>\n\t\t\t");
              }
              out.write("\n\n\t\t</tr>\n\t\t<tr >\n\t\t\t<td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
              out.print(message_text);
              out.write("</span></td>");
              out.write("\n\n\t\t</tr>\n\t\t");
              if (menu_id != null) {
                out.write("\n\t\t<tr><td class=\"emptyRowMsg\">");
                out.write("\n\n\n\n");
                if (request.getAttribute(uniqueId + "/menu_id") != null || (viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID")) != null) {
                  String menuId = null;
                  Boolean rendererMenu = null;
                  DataObject menuObj = null;

                  String displayStyle = "null";
                  String templatename = "null";

                  if (request.getAttribute(uniqueId + "/menu_id") != null) {
                    menuId = (String) request.getAttribute(uniqueId + "/menu_id");
                    rendererMenu = new Boolean(true);
                  } else {
                    menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
                  }

                  if (menuId != null) {
                    menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                    if (rendererMenu == null) {
                      rendererMenu = ((Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU"));
                    }
                    if (menuObj.getFirstValue("Menu", 8) != null) {
                      displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                    }
                    if (menuObj.getFirstValue("Menu", 9) != null) {
                      templatename = (String) menuObj.getFirstValue("Menu", 9);
                    }
                  }

                  if (menuId != null && rendererMenu != null && rendererMenu.booleanValue() == true && "NORMAL".equals(displayStyle)) {
                    out.write("\n<table class='tableMenu'><tr><td>");
                    webShowMenu_tag _jspx_th_showMenu_2 = new webShowMenu_tag();
                    _jsp_instancemanager.newInstance(_jspx_th_showMenu_2);
                    _jspx_th_showMenu_2.setJspContext(_jspx_page_context);
                    _jspx_th_showMenu_2.setMenuId(menuId);
                    _jspx_th_showMenu_2.setUniqueId(uniqueId);
                    _jspx_th_showMenu_2.setType("button");
                    _jspx_th_showMenu_2.setMenuButtonItem("true");
                    _jspx_th_showMenu_2.doTag();
                    _jsp_instancemanager.destroyInstance(_jspx_th_showMenu_2);
                    out.write("</td></tr>\n</table>\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table>\n");
                  } else if (displayStyle.equals("DROPDOWN")) {
                    out.write('\n');
                    out.write('\t');
                    out.write(' ');
                    webShowMenuAsDropDown_tag _jspx_th_showMenuAsDropDown_2 = new webShowMenuAsDropDown_tag();
                    _jsp_instancemanager.newInstance(_jspx_th_showMenuAsDropDown_2);
                    _jspx_th_showMenuAsDropDown_2.setJspContext(_jspx_page_context);
                    _jspx_th_showMenuAsDropDown_2.setMenuId(menuId);
                    _jspx_th_showMenuAsDropDown_2.setUniqueId(uniqueId);
                    _jspx_th_showMenuAsDropDown_2.doTag();
                    _jsp_instancemanager.destroyInstance(_jspx_th_showMenuAsDropDown_2);
                    out.write('\n');
                  } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                    out.write('\n');
                    out.write('\t');
                    webShowDropDownTemplateMenu_tag _jspx_th_showDropDownTemplateMenu_2 = new webShowDropDownTemplateMenu_tag();
                    _jsp_instancemanager.newInstance(_jspx_th_showDropDownTemplateMenu_2);
                    _jspx_th_showDropDownTemplateMenu_2.setJspContext(_jspx_page_context);
                    _jspx_th_showDropDownTemplateMenu_2.setMenuId(menuId);
                    _jspx_th_showDropDownTemplateMenu_2.setMenuTemplate(templatename);
                    _jspx_th_showDropDownTemplateMenu_2.setUniqueId(uniqueId);
                    _jspx_th_showDropDownTemplateMenu_2.doTag();
                    _jsp_instancemanager.destroyInstance(_jspx_th_showDropDownTemplateMenu_2);
                    out.write('\n');
                    out.write('\t');
                  }
                }
                out.write('\n');
                out.write("</td></tr>\n\t\t");
              }
              out.write("</table>\n");
            } else {
              String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
              if (noRowMsg == null) {
                noRowMsg = "No data available";
              }
              out.write("\n\n\t\t<tr ><td class=\"emptyRowMsg\"><span >");
              out.print(IAMEncoder.encodeHTML(I18N.getMsg(noRowMsg, new Object[0])));
              out.write("</span></td></tr></table>\n\t");
            }
            if (rowtrans != null) {
              rowtrans.canSelectRow(transContext);
            }
          }

          out.write('\n');
          out.write('\n');
          out.write('\n');
        } else {
          out.write("\n\t\t\t");
          out.write('\n');
          out.write('\n');
          out.write('\n');

          int rowCount = tableModel.getRowCount();
          if (tableModel instanceof TableNavigatorModel && rowCount <= 0) {
            out.write("\n\t<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">\n\t");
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
              out.write("\n\t\t\t<tr class=\"emptyRowMsg\">\n\t\t\t\t<td>");
              out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.component.table.No_Rows_found", new Object[0])));
              out.write(" </td>\n\t\t\t</tr></table>\n\n\t\t\t");
            } else if (empty_message_row != null) {
              messageText = (String) empty_message_row.get("MESSAGE_TEXT");
              if (messageText != null) {
                messageText = I18N.getMsg(messageText, new Object[0]);
              }
              titleText = (String) empty_message_row.get("TITLE_TEXT");
              if (titleText != null) {
                titleText = I18N.getMsg(titleText, new Object[0]);
              }
              iconUrl = (String) empty_message_row.get("ICON_URL");
              request.setAttribute(uniqueId + "/menu_id", menu_id);
              // Replace {name} placeholders with the matching state parameter, or with the name itself
              Pattern regex = Pattern.compile("\\{.*?\\}");
              Matcher regex_matcher = regex.matcher(messageText != null ? messageText : "");
              while (regex_matcher.find()) {
                String match_pattern = regex_matcher.group();
                String prop_name = match_pattern.substring(1, match_pattern.length() - 1);
                String prop_value = (String) viewContext.getStateParameter(prop_name);
                if (prop_value != null) {
                  regex_matcher.appendReplacement(message_text, Matcher.quoteReplacement(IAMEncoder.encodeHTML(prop_value)));
                } else {
                  regex_matcher.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
                }
              }
              regex_matcher.appendTail(message_text);

              out.write("\n\t\t<tr >");
              if (iconUrl != null) {
                out.write("\n\t\t\t<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
                out.print(IAMEncoder.encodeHTMLAttribute(iconUrl));
                out.write("\"></span></td>\n\t\t\t");
              }
              if (titleText != null) {
                out.write("\n\t\t\t\t<td class=\"emptyRowMsg\" ><span class=\"title\">");
                out.print(IAMEncoder.encodeHTML(titleText));
                out.write("</span></td>\n\t\t\t");
              }
              out.write("\n\n\t\t</tr>\n\t\t<tr >\n\t\t\t<td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
              out.print(message_text);
              out.write("</span></td>");
              out.write("\n\n\t\t</tr>\n\t\t");
              if (menu_id != null) {
                out.write("\n\t\t<tr><td class=\"emptyRowMsg\">");
                out.write("\n\n\n\n");
                if (request.getAttribute(uniqueId + "/menu_id") != null || (viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID")) != null) {
                  String menuId = null;
                  Boolean rendererMenu = null;
                  DataObject menuObj = null;

                  String displayStyle = "null";
                  String templatename = "null";

                  if (request.getAttribute(uniqueId + "/menu_id") != null) {
                    menuId = (String) request.getAttribute(uniqueId + "/menu_id");
                    rendererMenu = new Boolean(true);
                  } else {
                    menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
                  }

                  if (menuId != null) {
                    menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                    if (rendererMenu == null) {
                      rendererMenu = ((Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU"));
                    }
                    if (menuObj.getFirstValue("Menu", 8) != null) {
                      displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                    }
                    if (menuObj.getFirstValue("Menu", 9) != null) {
                      templatename = (String) menuObj.getFirstValue("Menu", 9);
                    }
                  }

                  if (menuId != null && rendererMenu != null && rendererMenu.booleanValue() == true && "NORMAL".equals(displayStyle)) {
                    out.write("\n<table class='tableMenu'><tr><td>");
                    webShowMenu_tag _jspx_th_showMenu_3 = new webShowMenu_tag();
                    _jsp_instancemanager.newInstance(_jspx_th_showMenu_3);
                    _jspx_th_showMenu_3.setJspContext(_jspx_page_context);
                    _jspx_th_showMenu_3.setMenuId(menuId);
                    _jspx_th_showMenu_3.setUniqueId(uniqueId);
                    _jspx_th_showMenu_3.setType("button");
                    _jspx_th_showMenu_3.setMenuButtonItem("true");
                    _jspx_th_showMenu_3.doTag();
                    _jsp_instancemanager.destroyInstance(_jspx_th_showMenu_3);
                    out.write("</td></tr>\n</table>\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table>\n");
                  } else if (displayStyle.equals("DROPDOWN")) {
                    out.write('\n');
                    out.write('\t');
                    out.write(' ');
                    webShowMenuAsDropDown_tag _jspx_th_showMenuAsDropDown_3 = new webShowMenuAsDropDown_tag();
                    _jsp_instancemanager.newInstance(_jspx_th_showMenuAsDropDown_3);
                    _jspx_th_showMenuAsDropDown_3.setJspContext(_jspx_page_context);
                    _jspx_th_showMenuAsDropDown_3.setMenuId(menuId);
                    _jspx_th_showMenuAsDropDown_3.setUniqueId(uniqueId);
                    _jspx_th_showMenuAsDropDown_3.doTag();
                    _jsp_instancemanager.destroyInstance(_jspx_th_showMenuAsDropDown_3);
                    out.write('\n');
                  } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                    out.write('\n');
                    out.write('\t');
                    webShowDropDownTemplateMenu_tag _jspx_th_showDropDownTemplateMenu_3 = new webShowDropDownTemplateMenu_tag();
                    _jsp_instancemanager.newInstance(_jspx_th_showDropDownTemplateMenu_3);
                    _jspx_th_showDropDownTemplateMenu_3.setJspContext(_jspx_page_context);
                    _jspx_th_showDropDownTemplateMenu_3.setMenuId(menuId);
                    _jspx_th_showDropDownTemplateMenu_3.setMenuTemplate(templatename);
                    _jspx_th_showDropDownTemplateMenu_3.setUniqueId(uniqueId);
                    _jspx_th_showDropDownTemplateMenu_3.doTag();
                    _jsp_instancemanager.destroyInstance(_jspx_th_showDropDownTemplateMenu_3);
                    out.write('\n');
                    out.write('\t');
                  }
                }
                out.write('\n');
                out.write("</td></tr>\n\t\t");
              }
              out.write("</table>\n");
            } else {
              String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
              if (noRowMsg == null) {
                noRowMsg = "No data available";
              }
              out.write("\n\n\t\t<tr ><td class=\"emptyRowMsg\"><span >");
              out.print(IAMEncoder.encodeHTML(I18N.getMsg(noRowMsg, new Object[0])));
              out.write("</span></td></tr></table>\n\t");
            }
            if (rowtrans != null) {
              rowtrans.canSelectRow(transContext);
            }
          }

          out.write('\n');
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
        out.write("\n\n  ");
        ColumnTag _jspx_th_column_5 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
        _jspx_th_column_5.setPageContext(_jspx_page_context);
        _jspx_th_column_5.setParent(null);
        _jspx_th_column_5.setViewContext(viewContext);
        int _jspx_eval_column_5 = _jspx_th_column_5.doStartTag();
        if (_jspx_eval_column_5 != 0) {
          if (_jspx_eval_column_5 != 1) {
            out = _jspx_page_context.pushBody();
            _jspx_th_column_5.setBodyContent((BodyContent) out);
            _jspx_th_column_5.doInitBody();
          }
          int evalDoAfterBody;
          do {
            out.write('\n');
            out.write('\t');
            CellTag _jspx_th_cell_4 = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.get(CellTag.class);
            _jspx_th_cell_4.setPageContext(_jspx_page_context);
            _jspx_th_cell_4.setParent(_jspx_th_column_5);
            _jspx_th_cell_4.setViewContext(viewContext);
            _jspx_th_cell_4.setType("Header");
            int _jspx_eval_cell_4 = _jspx_th_cell_4.doStartTag();
            if (_jspx_eval_cell_4 != 0) {
              if (_jspx_eval_cell_4 != 1) {
                out = _jspx_page_context.pushBody();
                _jspx_th_cell_4.setBodyContent((BodyContent) out);
                _jspx_th_cell_4.doInitBody();
              }
              int evalDoAfterBody1;
              do {
                out.write('\n');
                out.write('\t');
                if (transContext.isSearchEnabled() && transContext.getSearchValue() != null && !"".equals(transContext.getSearchValue())) {
                  String name = transContext.getDisplayName();
                  String vName = transContext.getViewContext().getUniqueId();
                }
                out.write('\n');
                out.write('\n');
                out.write('\t');
                evalDoAfterBody1 = _jspx_th_cell_4.doAfterBody();
              } while (evalDoAfterBody1 == 2);
              if (_jspx_eval_cell_4 != 1) {
                out = _jspx_page_context.popBody();
              }
            }
            if (_jspx_th_cell_4.doEndTag() == 5) {
              _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_cell_4);
              return;
            }
            _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.reuse(_jspx_th_cell_4);
            out.write('\n');
            out.write('\t');
            evalDoAfterBody = _jspx_th_column_5.doAfterBody();
          } while (evalDoAfterBody == 2);
          if (_jspx_eval_column_5 != 1) {
            out = _jspx_page_context.popBody();
          }
        }
        if (_jspx_th_column_5.doEndTag() == 5) {
          _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_column_5);
          return;
        }
        _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_column_5);
        out.write("\n  \n");
        out.write('\n');
        out.write(' ');
        out.write(' ');
        String Html = "";
        if (!FillTable.tablehtmlmap.containsKey(templateViewName) || FillTable.tablehtmlmap.containsKey(viewContext.getUniqueId())) {
          templateViewName = "";
        }
        out.write("  \n   <div class=\"hide\">\n    ");
        out.write("\n\n\n\n");

        if (request.getAttribute(uniqueId + "/menu_id") != null || (viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID")) != null) {
          String menuId = null;
          Boolean rendererMenu = null;
          DataObject menuObj = null;

          String displayStyle = "null";
          String templatename = "null";

          if (request.getAttribute(uniqueId + "/menu_id") != null) {
            menuId = (String) request.getAttribute(uniqueId + "/menu_id");
            rendererMenu = new Boolean(true);
          } else {
            menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
          }

          if (menuId != null) {
            menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
            if (rendererMenu == null) {
              rendererMenu = ((Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU"));
            }
            if (menuObj.getFirstValue("Menu", 8) != null) {
              displayStyle = (String) menuObj.getFirstValue("Menu", 8);
            }
            if (menuObj.getFirstValue("Menu", 9) != null) {
              templatename = (String) menuObj.getFirstValue("Menu", 9);
            }
          }

          if (menuId != null && rendererMenu != null && rendererMenu.booleanValue() == true && "NORMAL".equals(displayStyle)) {
            out.write("\n<table class='tableMenu'><tr><td>");
            webShowMenu_tag _jspx_th_showMenu_4 = new webShowMenu_tag();
            _jsp_instancemanager.newInstance(_jspx_th_showMenu_4);
            _jspx_th_showMenu_4.setJspContext(_jspx_page_context);
            _jspx_th_showMenu_4.setMenuId(menuId);
            _jspx_th_showMenu_4.setUniqueId(uniqueId);
            _jspx_th_showMenu_4.setType("button");
            _jspx_th_showMenu_4.setMenuButtonItem("true");
            _jspx_th_showMenu_4.doTag();
            _jsp_instancemanager.destroyInstance(_jspx_th_showMenu_4);
            out.write("</td></tr>\n</table>\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table>\n");
          } else if (displayStyle.equals("DROPDOWN")) {
            out.write('\n');
            out.write('\t');
            out.write(' ');
            webShowMenuAsDropDown_tag _jspx_th_showMenuAsDropDown_4 = new webShowMenuAsDropDown_tag();
            _jsp_instancemanager.newInstance(_jspx_th_showMenuAsDropDown_4);
            _jspx_th_showMenuAsDropDown_4.setJspContext(_jspx_page_context);
            _jspx_th_showMenuAsDropDown_4.setMenuId(menuId);
            _jspx_th_showMenuAsDropDown_4.setUniqueId(uniqueId);
            _jspx_th_showMenuAsDropDown_4.doTag();
            _jsp_instancemanager.destroyInstance(_jspx_th_showMenuAsDropDown_4);
            out.write('\n');
          } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
            out.write('\n');
            out.write('\t');
            webShowDropDownTemplateMenu_tag _jspx_th_showDropDownTemplateMenu_4 = new webShowDropDownTemplateMenu_tag();
            _jsp_instancemanager.newInstance(_jspx_th_showDropDownTemplateMenu_4);
            _jspx_th_showDropDownTemplateMenu_4.setJspContext(_jspx_page_context);
            _jspx_th_showDropDownTemplateMenu_4.setMenuId(menuId);
            _jspx_th_showDropDownTemplateMenu_4.setMenuTemplate(templatename);
            _jspx_th_showDropDownTemplateMenu_4.setUniqueId(uniqueId);
            _jspx_th_showDropDownTemplateMenu_4.doTag();
            _jsp_instancemanager.destroyInstance(_jspx_th_showDropDownTemplateMenu_4);
            out.write('\n');
            out.write('\t');
          }
        }

        out.write('\n');
        out.write("\n\t</div>\n \n \n  ");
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
        out.write('\n');
        out.write('\n');
        out.write('\n');

        int rowCount = tableModel.getRowCount();
        if (tableModel instanceof TableNavigatorModel && rowCount <= 0) {
          out.write("\n\t<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">\n\t");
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
            out.write("\n\t\t\t<tr class=\"emptyRowMsg\">\n\t\t\t\t<td>");
            out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.component.table.No_Rows_found", new Object[0])));
            out.write(" </td>\n\t\t\t</tr></table>\n\n\t\t\t");
          } else if (empty_message_row != null) {
            messageText = (String) empty_message_row.get("MESSAGE_TEXT");
            if (messageText != null) {
              messageText = I18N.getMsg(messageText, new Object[0]);
            }
            titleText = (String) empty_message_row.get("TITLE_TEXT");
            if (titleText != null) {
              titleText = I18N.getMsg(titleText, new Object[0]);
            }
            iconUrl = (String) empty_message_row.get("ICON_URL");
            request.setAttribute(uniqueId + "/menu_id", menu_id);
            // Replace {name} placeholders with the matching state parameter, or with the name itself
            Pattern regex = Pattern.compile("\\{.*?\\}");
            Matcher regex_matcher = regex.matcher(messageText != null ? messageText : "");
            while (regex_matcher.find()) {
              String match_pattern = regex_matcher.group();
              String prop_name = match_pattern.substring(1, match_pattern.length() - 1);
              String prop_value = (String) viewContext.getStateParameter(prop_name);
              if (prop_value != null) {
                regex_matcher.appendReplacement(message_text, Matcher.quoteReplacement(IAMEncoder.encodeHTML(prop_value)));
              } else {
                regex_matcher.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
              }
            }
            regex_matcher.appendTail(message_text);

            out.write("\n\t\t<tr >");
            if (iconUrl != null) {
              out.write("\n\t\t\t<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
              out.print(IAMEncoder.encodeHTMLAttribute(iconUrl));
              out.write("\"></span></td>\n\t\t\t");
            }
            if (titleText != null) {
              out.write("\n\t\t\t\t<td class=\"emptyRowMsg\" ><span class=\"title\">");
              out.print(IAMEncoder.encodeHTML(titleText));
              out.write("</span></td>\n\t\t\t");
            }
            out.write("\n\n\t\t</tr>\n\t\t<tr >\n\t\t\t<td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
            out.print(message_text);
            out.write("</span></td>");
            out.write("\n\n\t\t</tr>\n\t\t");
            if (menu_id != null) {
              out.write("\n\t\t<tr><td class=\"emptyRowMsg\">");
              out.write("\n\n\n\n");
              if (request.getAttribute(uniqueId + "/menu_id") != null || (viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID")) != null) {
                String menuId = null;
                Boolean rendererMenu = null;
                DataObject menuObj = null;

                String displayStyle = "null";
                String templatename = "null";

                if (request.getAttribute(uniqueId + "/menu_id") != null) {
                  menuId = (String) request.getAttribute(uniqueId + "/menu_id");
                  rendererMenu = new Boolean(true);
                } else {
                  menuId = (String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
                }

                if (menuId != null) {
                  menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                  if (rendererMenu == null) {
                    rendererMenu = ((Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU"));
                  }
                  if (menuObj.getFirstValue("Menu", 8) != null) {
                    displayStyle = (String) menuObj.getFirstValue("Menu", 8);
                  }
                  if (menuObj.getFirstValue("Menu", 9) != null) {
                    templatename = (String) menuObj.getFirstValue("Menu", 9);
                  }
                }

                if (menuId != null && rendererMenu != null && rendererMenu.booleanValue() == true && "NORMAL".equals(displayStyle)) {
                  out.write("\n<table class='tableMenu'><tr><td>");
                  webShowMenu_tag _jspx_th_showMenu_5 = new webShowMenu_tag();
                  _jsp_instancemanager.newInstance(_jspx_th_showMenu_5);
                  _jspx_th_showMenu_5.setJspContext(_jspx_page_context);
                  _jspx_th_showMenu_5.setMenuId(menuId);
                  _jspx_th_showMenu_5.setUniqueId(uniqueId);
                  _jspx_th_showMenu_5.setType("button");
                  _jspx_th_showMenu_5.setMenuButtonItem("true");
                  _jspx_th_showMenu_5.doTag();
                  _jsp_instancemanager.destroyInstance(_jspx_th_showMenu_5);
                  out.write("</td></tr>\n</table>\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table>\n");
                } else if (displayStyle.equals("DROPDOWN")) {
                  out.write('\n');
                  out.write('\t');
                  out.write(' ');
                  webShowMenuAsDropDown_tag _jspx_th_showMenuAsDropDown_5 = new webShowMenuAsDropDown_tag();
                  _jsp_instancemanager.newInstance(_jspx_th_showMenuAsDropDown_5);
                  _jspx_th_showMenuAsDropDown_5.setJspContext(_jspx_page_context);
                  _jspx_th_showMenuAsDropDown_5.setMenuId(menuId);
                  _jspx_th_showMenuAsDropDown_5.setUniqueId(uniqueId);
                  _jspx_th_showMenuAsDropDown_5.doTag();
                  _jsp_instancemanager.destroyInstance(_jspx_th_showMenuAsDropDown_5);
                  out.write('\n');
                } else if (displayStyle.equals("TEMPLATEDROPDOWN")) {
                  out.write('\n');
                  out.write('\t');
                  webShowDropDownTemplateMenu_tag _jspx_th_showDropDownTemplateMenu_5 = new webShowDropDownTemplateMenu_tag();
                  _jsp_instancemanager.newInstance(_jspx_th_showDropDownTemplateMenu_5);
                  _jspx_th_showDropDownTemplateMenu_5.setJspContext(_jspx_page_context);
                  _jspx_th_showDropDownTemplateMenu_5.setMenuId(menuId);
                  _jspx_th_showDropDownTemplateMenu_5.setMenuTemplate(templatename);
                  _jspx_th_showDropDownTemplateMenu_5.setUniqueId(uniqueId);
                  _jspx_th_showDropDownTemplateMenu_5.doTag();
                  _jsp_instancemanager.destroyInstance(_jspx_th_showDropDownTemplateMenu_5);
                  out.write('\n');
                  out.write('\t');
                }
              }
              out.write('\n');
              out.write("</td></tr>\n\t\t");
            }
            out.write("</table>\n");
          } else {
            String noRowMsg = (String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
            if (noRowMsg == null) {
              noRowMsg = "No data available";
            }
            out.write("\n\n\t\t<tr ><td class=\"emptyRowMsg\"><span >");
            out.print(IAMEncoder.encodeHTML(I18N.getMsg(noRowMsg, new Object[0])));
            out.write("</span></td></tr></table>\n\t");
          }
          if (rowtrans != null) {
            rowtrans.canSelectRow(transContext);
          }
        }

        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write(' ');
        boolean navigationPresent = "true".equals(viewContext.getStateParameter("NAVIGATIONPRESENT"));
        if (!navigationPresent && !hideHeaderNavig) {
          out.write('\n');
          out.write('\t');
          out.write("<!-- $Id$ -->\n\n\n\n");

          if (viewModel.getNavigationConfig() != null) {
            NavigationConfig navConfig = viewModel.getNavigationConfig();
            String orientation = navConfig.getOrientation();
            String navigType = navConfig.getNavigationType();

            String curPos = "BOTTOM";
            if (viewContext.getTransientState("NVPOS") == null) {
              viewContext.setTransientState("NVPOS", "TOPGEN");
              curPos = "TOP";
            }

            if (curPos.equals(orientation) || "BOTH".equals(orientation)) {
              out.write("\n  <div id=\"");
              out.print(IAMEncoder.encodeHTMLAttribute(uniqueId));
              out.write("_Navig\">\n");

              if (navigType.equals("NORMAL")) {
                out.write("\n\n\n\n\n\n");
                NavigationConfig navigationConfig = viewModel.getNavigationConfig();
                if (navigationConfig != null) {
                  out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\">\n\t<tr>\n\t");
                  if (NavigationConfig.getNocount(viewContext).equals("true")) {
                    out.write("\n\t\t\n\t\t\t\t\t<!-- This is for nocount -->\n\t\n\t");
                    String Link1 = "";
                    String Link2 = "";
                    String Link3 = "";
                    String Link4 = "";

                    long n = navigationConfig.getFromIndex();
                    if (navigationConfig.getPageNumber() == 1) {
                      if (navigationConfig.getToIndex() >= navigationConfig.getPageNumber()) {
                        n = navigationConfig.getFromIndex();
                      } else {
                        n = 0;
                      }
                    }
                    String NoCountNavigHtml = "";
                    int ToIndex = (int) navigationConfig.getToIndex();
                    int pageNo = navigationConfig.getPageNumber() - 1;
                    if (navigationConfig.getPageNumber() != 1 && navigationConfig.getPageLength() < tableModel.getRowCount()) {
                      ToIndex = (int) navigationConfig.getToIndex() - 1;
                    }
                    boolean showNext = false;
                    if (navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {
                      showNext = true;
                    }
                    Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','" + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";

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

                    NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable2", null, new Object[][]{
                        {"FromIndex", n},
                        {"ToIndex", ToIndex},
                        {"Link1", Link1},
                        {"Link2", Link2},
                        {"Link3", Link3},
                        {"Link4", Link4},
                        {"themeDir", themeDir},
                    });

                    out.write('\n');
                    out.write(' ');
                    out.write(' ');
                    out.print(NoCountNavigHtml);
                    out.write("\n\n\t\t\t<!--upto this-->\n\t\n\t");
                  } else {
                    out.write("\n\t\t\t\t<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Showing", new Object[0])));
                    out.write(' ');
                    out.write(':');
                    out.write(' ');
                    out.print(navigationConfig.getFromIndex());
                    out.write("&nbsp;");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.to", new Object[0])));
                    out.write("&nbsp;");
                    out.print(navigationConfig.getToIndex());
                    out.write("&nbsp;");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.of", new Object[0])));
                    out.write("&nbsp;");
                    out.print(navigationConfig.getTotalRecords());
                    out.write("</td>");
                    out.write("\n\t\t\t\t\n\t\t\t<td nowrap class=\"navigatorLinksColumn\"> \n\t\t\t");

                    if (navigationConfig.getPageNumber() > 1) {
                      if (WebClientUtil.isRestful(request)) {
                      }
                      out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                      out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                      out.write("','");
                      out.print(navigationConfig.getFirstPageIndex());
                      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                      out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                      out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                      out.write("','");
                      out.print(navigationConfig.getPreviousPageIndex());
                      out.write("','");
                      out.print(navigationConfig.getPageNumber() - 1);
                      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                      out.write("|\n\t\t\t\t\t");
                    }

                    if (navigationConfig.getPageNumber() > 0) {
                      out.write("\n\t\t\t\t");
                      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Page", new Object[0])));
                      out.write(" :\n\t\t\t\t");
                      for (int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++) {
                        if (navigationConfig.getPageNumber() == i) {
                          out.write("<span>[");
                          out.print(i);
                          out.write("]</span>");
                        } else {
                          if (WebClientUtil.isRestful(request)) {
                          }
                          out.write("\n\t\t\t\t\t\t<a href=\"javascript:showRange('");
                          out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                          out.write("','");
                          out.print(navigationConfig.getPageLength() * (i - 1) + 1);
                          out.write("', '");
                          out.print(i);
                          out.write("')\">");
                          out.print(i);
                          out.write("</a>");
                          out.write("\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");
                        }
                      }
                    }

                    if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
                      if (WebClientUtil.isRestful(request)) {
                      }
                      out.write("\n\t\t\t\t|<a class=\"navigate_icon\" href=\"javascript:showRange('");
                      out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                      out.write("', '");
                      out.print(navigationConfig.getNextPageIndex());
                      out.write("','");
                      out.print(navigationConfig.getPageNumber() + 1);
                      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                      out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                      out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                      out.write("', '");
                      out.print(navigationConfig.getLastPageIndex());
                      out.write("','");
                      out.print(navigationConfig.getTotalPages());
                      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                      out.write("\n\t\t\t\t");
                    }
                    out.write("\n\t\t</td>\n\t\t\n\t\t");
                  }
                  out.write("\n\t\t\n\t\t\n\t");
                  if (NavigationConfig.getNocount(viewContext).equals("true")) {
                    out.write("\t\n\t\t\n\t\t");
                    List rangeList = navigationConfig.getRangeList();
                    if (rangeList != null) {
                      int size = rangeList.size();
                      out.write("\n\t\t<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> \n\t\t\t");
                      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.View_per_page", new Object[0])));
                      out.write(" :\n\t\t\t");
                      for (int i = 0; i < size; i++) {
                        int previous = 0;
                        if (i > 0) previous = ((Integer) rangeList.get(i - 1)).intValue();
                        int length = ((Integer) rangeList.get(i)).intValue();
                        long total = navigationConfig.getTotalRecords();
                        if (previous != 0 && tableModel.getRowCount() + navigationConfig.getPageLength() <= navigationConfig.getPageLength()) {
                          out.write("\n\t\t\t\t\t\t<font color=\"#000000\">");
                          out.print(length);
                          out.write("</font>\t\n\t\t\t\t\t");
                        } else if (length == navigationConfig.getPageLength()) {
                          out.write("<span>[");
                          out.print(length);
                          out.write("]</span>");
                        } else {
                          if (WebClientUtil.isRestful(request)) {
                          }
                          out.write("\n\t\t\t\t\t\t\t\t<a href=\"javascript:showRangeForLength('");
                          out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                          out.write("', '");
                          out.print(length);
                          out.write("')\">");
                          out.print(length);
                          out.write("</a>\n\t\t\t\t\t\t\t\t");
                        }
                      }
                      out.write("\n\t\t</td>\n\t\t");
                    }
                    out.write("\n\t\t\n\t\t");
                  } else {
                    out.write("\n\t\t\t\n\t\t");
                    List rangeList = navigationConfig.getRangeList();
                    if (rangeList != null) {
                      int size = rangeList.size();
                      out.write("\n\t\t<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> \n\t\t\t");
                      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.View_per_page", new Object[0])));
                      out.write(" :\n\t\t\t");
                      for (int i = 0; i < size; i++) {
                        int previous = 0;
                        if (i > 0) previous = ((Integer) rangeList.get(i - 1)).intValue();
                        int length = ((Integer) rangeList.get(i)).intValue();
                        long total = navigationConfig.getTotalRecords();
                        if (previous != 0 && previous >= total) {
                          out.write("\n\t\t\t\t\t\t<font color=\"#000000\">");
                          out.print(length);
                          out.write("</font>\t\n\t\t\t\t\t");
                        } else if (length == navigationConfig.getPageLength()) {
                          out.write("<span>[");
                          out.print(length);
                          out.write("]</span>");
                        } else {
                          if (WebClientUtil.isRestful(request)) {
                          }
                          out.write("\n\t\t\t\t\t\t\t\t<a href=\"javascript:showRangeForLength('");
                          out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
                          out.write("', '");
                          out.print(length);
                          out.write("')\">");
                          out.print(length);
                          out.write("</a>\n\t\t\t\t\t\t\t\t");
                        }
                      }
                      out.write("\n\t\t</td>\n\t\t");
                    }
                    out.write('\n');
                    out.write('\t');
                    out.write('\t');
                  }
                  out.write("\n\t</tr>\n</table>\n\n");
                }
                out.write('\n');
                out.write('\n');
              } else if (navigType.equals("SELECT")) {
                out.write("\n\n\n\n\n");
                NavigationConfig nc = viewModel.getNavigationConfig();
                if (nc != null) {
                  out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" >\n\t<tr>\n\t\t<td  nowrap class=\"navigatorDetailsColumn\">");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Showing", new Object[0])));
                  out.write(' ');
                  out.write(':');
                  out.write(' ');
                  out.print(nc.getFromIndex());
                  out.write(' ');
                  out.write('-');
                  out.write(' ');
                  out.print(nc.getToIndex());
                  out.write("&nbsp;");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.of", new Object[0])));
                  out.write("&nbsp;");
                  out.print(nc.getTotalRecords());
                  out.write("</td>");
                  out.write("\n\t\t<td nowrap class=\"navigatorLinksColumn\"> |\n\t\t\t");
                  if (nc.getPageNumber() > 1) {
                    if (WebClientUtil.isRestful(request)) {
                    }
                    out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(nc.getId()));
                    out.write("','");
                    out.print(nc.getFirstPageIndex());
                    out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                    out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(nc.getId()));
                    out.write("','");
                    out.print(nc.getPreviousPageIndex());
                    out.write("','");
                    out.print(nc.getPageNumber() - 1);
                    out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                    out.write("\n\t\t\t\t\t");
                  } else {
                    out.write("\n\t<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>\n\t<span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
                  }

                  if (nc.getPageNumber() < nc.getTotalPages()) {
                    if (WebClientUtil.isRestful(request)) {
                    }
                    out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(nc.getId()));
                    out.write("', '");
                    out.print(nc.getNextPageIndex());
                    out.write("','");
                    out.print(nc.getPageNumber() + 1);
                    out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                    out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(nc.getId()));
                    out.write("', '");
                    out.print(nc.getLastPageIndex());
                    out.write("','");
                    out.print(nc.getTotalPages());
                    out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
                    out.write("\n\t\t\t\t\t");
                  } else {
                    out.write("\n\t\t\t\t<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>\n\t\t\t\t<span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>\n\n\t\t");
                  }
                  out.write(" |\n\t\t</td>\n\t\t");
                  List rangeList = nc.getRangeList();
                  if (rangeList != null) {
                    int size = rangeList.size();
                    String osURI = request.getContextPath() + "/" + uniqueId + ".cc?s:_FI=1&" + "s:_PL=";
                    out.write("\n\t\t\t\t<td nowrap class=\"navigatorRangeColumn\">\n\t\t\t       ");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Show", new Object[0])));
                    out.write("\n\t\t\t       ");
                    if (WebClientUtil.isRestful(request)) {
                    }
                    out.write("\n\t\t\t\t<select name=\"pageLength\" onchange=\"return showRangeForLength('");
                    out.print(IAMEncoder.encodeJavaScript(nc.getId()));
                    out.write("', this.value)\">\n\t\t\t    \t   ");
                    for (int i = 0; i < size; i++) {
                      int previous = 0;
                      if (i > 0) previous = ((Integer) rangeList.get(i - 1)).intValue();
                      int length = ((Integer) rangeList.get(i)).intValue();
                      long total = nc.getTotalRecords();
                      out.write("\n\t\t\t\t\t\t<option value='");
                      out.print(length);
                      out.write("'\n\t\t\t\t\t\t");
                      if (length == nc.getPageLength()) {
                        out.write("\n\t\t\t\t\t\t\tselected\n\t\t\t\t\t\t\t");
                      }
                      out.write("\n\t\t\t\t\t> ");
                      out.print(length);
                      out.write("</option>\n\t\t\t\t\t");
                    }
                    out.write("\n\t\t\t</select> ");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Per_Page", new Object[0])));
                    out.write("\n\t\t</td>\n\t\t");
                  }
                  out.write("\n\t</tr>\n</table>\n");
                }
                out.write('\n');
                out.write('\n');
                out.write('\n');
              } else if (navigType.equals("BACKNEXT")) {
                out.write("\n\n\n\n\n");
                NavigationConfig nc = viewModel.getNavigationConfig();
                if (nc != null) {
                  out.write("\n\t<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\">\n\t<tr>\n\t<td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\">\n\t");
                  out.print(nc.getFromIndex());
                  out.write('-');
                  out.print(nc.getToIndex());
                  out.write("&nbsp;");
                  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.of", new Object[0])));
                  out.write("&nbsp;");
                  out.print(nc.getTotalRecords());
                  out.write("</span></td>");
                  out.write("\n\t<td nowrap align=\"right\">\n ");
                  if (nc.getPageNumber() > 1) {
                    if (WebClientUtil.isRestful(request)) {
                    }
                    out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(uniqueId));
                    out.write("','");
                    out.print(nc.getPreviousPageIndex());
                    out.write("','");
                    out.print(nc.getPageNumber() - 1);
                    out.write("')\">");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Back", new Object[0])));
                    out.write("</a> |</span>");
                    out.write("\t\t \n\t\t ");
                  } else {
                    out.write("\n<span class=\"topnavilinks\">");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Back", new Object[0])));
                    out.write(" |</span>\n");
                  }
                  out.write('\n');
                  if (nc.getPageNumber() < nc.getTotalPages()) {
                    if (WebClientUtil.isRestful(request)) {
                    }
                    out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(uniqueId));
                    out.write("', '");
                    out.print(nc.getNextPageIndex());
                    out.write("','");
                    out.print(nc.getPageNumber() + 1);
                    out.write("')\">");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Next", new Object[0])));
                    out.write("</a></span>\n\t\t ");
                  } else {
                    out.write("\n<span class=\"topnavilinks\">");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Next", new Object[0])));
                    out.write("</span>\n");
                  }
                  out.write("</span>\n </td>\n</tr>\n</table>\n");
                }
                out.write('\n');
                out.write('\n');
              } else if (navigType.equals("SHOWBACKNEXT")) {
                out.write("\n\n\n\n");
                NavigationConfig nc = viewModel.getNavigationConfig();
                if (nc != null) {
                  out.write("\n\t<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\">\n\t<tr>\n\t<td class=\"botNavText\">Showing \n\t");
                  out.print(nc.getFromIndex());
                  out.write(' ');
                  out.write('-');
                  out.write(' ');
                  out.print(nc.getToIndex());
                  out.write(" of ");
                  out.print(nc.getTotalRecords());
                  out.write("</td>");
                  out.write("\n\t<td class=\"botNavLinks\">\n ");
                  if (nc.getPageNumber() > 1) {
                    out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(uniqueId));
                    out.write("','");
                    out.print(nc.getPreviousPageIndex());
                    out.write("','");
                    out.print(nc.getPageNumber() - 1);
                    out.write("')\">Back</a> |</span>");
                    out.write('\n');
                  } else {
                    out.write("\n<span class=\"topnavilinks\">");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Back", new Object[0])));
                    out.write(" |</span>\n");
                  }
                  out.write('\n');
                  if (nc.getPageNumber() < nc.getTotalPages()) {
                    out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(uniqueId));
                    out.write("', '");
                    out.print(nc.getNextPageIndex());
                    out.write("','");
                    out.print(nc.getPageNumber() + 1);
                    out.write("')\">Next</a></span>");
                    out.write('\n');
                  } else {
                    out.write("\n<span class=\"topnavilinks\">");
                    out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.Next", new Object[0])));
                    out.write("</span>\n");
                  }
                  out.write("</span>\n </td>\n</tr>\n</table>\n");
                }
                out.write('\n');
                out.write('\n');
              } else if (navigType.equals("COMPACTSELECT")) {
                out.write("\n\n\n\n");
                NavigationConfig navigationConfig = viewModel.getNavigationConfig();
                if (navigationConfig != null) {
                  out.write("\n\t\t<table class=\"compactSelectNav\" cellspacing=\"1\">\n\t\t<tr>\n\t\t<td width=\"90%\"></td>\n\t\t<td nowrap class=\"fontBlack\">");
                  out.print(navigationConfig.getFromIndex());
                  out.write(' ');
                  out.write('-');
                  out.write(' ');
                  out.print(navigationConfig.getToIndex());
                  out.write(" of ");
                  out.print(navigationConfig.getTotalRecords());
                  out.write("&nbsp;</td>");
                  out.write('\n');
                  out.write('\t');
                  out.write('\t');
                  if (navigationConfig.getPageNumber() > 1) {
                    out.write("\n\t\t\t<td> <button onClick=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(navigationConfig.getId()));
                    out.write("','");
                    out.print(navigationConfig.getFirstPageIndex());
                    out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>");
                    out.write("\n\t\t\t<td> <button onClick=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(navigationConfig.getId()));
                    out.write("','");
                    out.print(navigationConfig.getPreviousPageIndex());
                    out.write("','");
                    out.print(navigationConfig.getPageNumber() - 1);
                    out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
                    out.write("\n\t\t\t");
                  } else {
                    out.write("\n\t\t\t<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n\t\t\t<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
                  }

                  List rangeList = navigationConfig.getRangeList();
                  if (rangeList != null) {
                    int size = rangeList.size();
                    out.write("\n\t\t\t<td>\n\t\t\t<select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
                    out.print(IAMEncoder.encodeJavaScript(navigationConfig.getId()));
                    out.write("', this.value)\">");
                    out.write("\n\t\t\t");
                    for (int rlIndex = 0; rlIndex < size; rlIndex++) {
                      int length = ((Integer) rangeList.get(rlIndex)).intValue();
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
                    out.write("\n\t\t\t</select>\n\t\t\t</td>\n\t\t\t");
                  }

                  if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) {
                    out.write("\n\t\t<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(navigationConfig.getId()));
                    out.write("', '");
                    out.print(navigationConfig.getNextPageIndex());
                    out.write("','");
                    out.print(navigationConfig.getPageNumber() + 1);
                    out.write("')\"> </button> </td>");
                    out.write("\n\t\t<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
                    out.print(IAMEncoder.encodeJavaScript(navigationConfig.getId()));
                    out.write("', '");
                    out.print(navigationConfig.getLastPageIndex());
                    out.write("','");
                    out.print(navigationConfig.getTotalPages());
                    out.write("')\"> </button> </td>");
                    out.write('\n');
                    out.write('\t');
                    out.write('\t');
                  } else {
                    out.write("\n\t\t<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>\n\t\t<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
                  }
                  out.write("\t\n\t\t</tr>\n\t\t</table>\n\t\t");
                }
                out.write('\n');
                out.write('\n');
                out.write('\n');
              } else if (navigType.equals("NOCOUNT")) {
                out.write('\n');
                out.write("\n\n\n\n\n\n\n");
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
                    n = 0;
                  }
                }
                String NoCountNavigHtml = "";
                int ToIndex = (int) navigationConfig.getToIndex();
                int pageNo = navigationConfig.getPageNumber() - 1;
                boolean showNext = false;
                if (navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {
                  showNext = true;
                }
                Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','" + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";

                if (navigationConfig.getPageNumber() <= 1) {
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
                String ComboBox = "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('" + uniqueId + "', this.value)\">";
                if (rangeList != null) {
                  int size = rangeList.size();

                  ComboBox = ComboBox + rangeList;
                  for (int i = 0; i < size; i++) {
                    int previous = 0;
                    if (i > 0) previous = ((Integer) rangeList.get(i - 1)).intValue();
                    int length = ((Integer) rangeList.get(i)).intValue();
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

                NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable", null, new Object[][]{
                    {"FromIndex", n},
                    {"ToIndex", ToIndex},
                    {"Link1", Link1},
                    {"Link2", Link2},
                    {"Link3", Link3},
                    {"Link4", Link4},
                    {"ComboBox", ComboBox},
                    {"themeDir", themeDir},
                });

                out.write('\n');
                out.write('\n');
                out.print(NoCountNavigHtml);
                out.write("\n\t\t\t\n\n\n");
              } else if (navigType.equals("SCROLL")) {
                out.write("<!--$Id$-->\n<div id=\"");
                out.print(viewContext.getUniqueId());
                out.write("_statusbar\">");
                out.write(' ');
                out.write('\n');
                out.write("<!--$Id$-->\n\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\n\t Things within tag with id AjaxUpdateStatus will be shown while ajax update.\n\t Tag with id totalRows will be updated with total rows.\n \t Tag with id fetchedRows will be updated with fetched rows.\n\t-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\">\n<tr style=\"height:18px;\">\n<td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> \n&nbsp;\n</td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td>\n\n<td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td>\n</tr>\n</table>\n\n");
                out.write("\n</div>\n");
              } else if (navigType.equals("SLIDEBAR")) {

              } else if (navigType.equals("NOCOUNTONDEMAND")) {
                out.write('\n');
                out.write('\n');
                out.write("\n\n\n\n\n\n\n");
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
                    n = 0;
                  }
                }
                String NoCountNavigHtml = "";
                int ToIndex = (int) navigationConfig.getToIndex();
                int pageNo = navigationConfig.getPageNumber() - 1;
                boolean showNext = false;
                if (navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {
                  showNext = true;
                }

                Link1 = "<a href=\"javascript:showRange('" + uniqueId + "','" + navigationConfig.getPreviousPageIndex() + "','" + pageNo + "')\">";

                if (navigationConfig.getPageNumber() <= 1) {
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
                String ComboBox = "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('" + uniqueId + "', this.value)\">";
                if (rangeList != null) {
                  int size = rangeList.size();
                  ComboBox = ComboBox + rangeList;
                  for (int i = 0; i < size; i++) {
                    int previous = 0;
                    if (i > 0) previous = ((Integer) rangeList.get(i - 1)).intValue();
                    int length = ((Integer) rangeList.get(i)).intValue();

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

                NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTableWithCountOnDemand", null, new Object[][]{
                    {"FromIndex", n},
                    {"ToIndex", ToIndex},
                    {"totalCount", "<a id=\"" + uniqueId + "_fetchCount\" href=\"javascript:getCount('" + uniqueId + "')\">TotalCount</a>"},
                    {"Link1", Link1},
                    {"Link2", Link2},
                    {"Link3", Link3},
                    {"Link4", Link4},
                    {"ComboBox", ComboBox},
                    {"themeDir", themeDir},
                });

                out.write('\n');
                out.write('\n');
                out.print(NoCountNavigHtml);
                out.write("\n\t\t\t\n\n\n");
                out.write('\n');
              }

              out.write("\n</div>\n\n");
            }
          }

          out.write('\n');
          out.write('\n');
          out.write(' ');
          out.write(' ');
        }
        out.write('\n');
      }
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0) {
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        }
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
