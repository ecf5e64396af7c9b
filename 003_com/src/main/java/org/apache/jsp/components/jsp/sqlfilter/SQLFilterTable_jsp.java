package org.apache.jsp.components.jsp.sqlfilter;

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

}
