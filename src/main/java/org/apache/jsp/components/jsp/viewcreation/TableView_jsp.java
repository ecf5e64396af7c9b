/*
 * Serves a table view page: it records which included fragments, tag files and tag libraries the
 * page depends on, together with their last-modified times, so the container can tell when the
 * page is stale. It also records the package and class imports for expression evaluation. It keeps
 * one handler pool for each combination of a components tag (column, cell, row) and the attributes
 * set on it. _jspInit builds the pools, the expression factory and the instance manager from the
 * servlet configuration; _jspDestroy releases the pools, so init must run before any tag is used.
 */
package org.apache.jsp.components.jsp.viewcreation;
import javax.servlet.jsp.JspFactory;

/**
 * The HttpJspBase parent calls _jspInit from its init and _jspDestroy from its destroy, so these
 * two hooks follow the servlet lifecycle rather than being called directly.
 */
public final class TableView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Resolved once when the class loads and shared by all instances; _jspInit uses it to reach the
   * application context that holds the expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each resource path to its last-modified time in milliseconds since the epoch;
   * getDependants hands this map out, and a differing timestamp for any entry marks the page out
   * of date.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // An initial capacity of 34 gives a table of 64 buckets with a resize threshold of 48 at the
    // default load factor, so the 34 entries below fit without rehashing.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(34);
    _jspx_dependants.put("/components/jsp/table/IncludeNavigation.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/EndFrmAndTblDec.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableAsRecords.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableHorizontally.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigateByPageX.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayMenu.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/lib/AdventNetWCCTlds.jar", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/BackNextNavigation.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NoCountNavigator.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/IncludeFrmAndTblDec.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/AjaxUpdate.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowDropDownTemplateMenu.tag", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/CompactSelectNavigator.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableVertically.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/SliderNavigation.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/CellRenderer.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/TableLoadingDiv.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf", Long.valueOf(1478239588000L));
    // Entries do not share one timestamp; each value is compared on its own against the current
    // modification time of its file.
    _jspx_dependants.put("/components/jsp/table/DisplayTableSearchBox.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/table/SearchCheck.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigatorSelectType.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayNoRowsMessage.jspf", Long.valueOf(1478239588000L));
    // The key keeps the relative "../" segment exactly as written; it is not normalised here, so
    // lookups must use the same spelling.
    _jspx_dependants.put("/components/jsp/table/../CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
    // A jar URL entry tracks a tag library descriptor inside a jar, with its own timestamp
    // separate from the jar entry listed above.
    _jspx_dependants.put("jar:file:/vendor/build/WH_DIR/Nov_10_2016/PMP/PMP_950388/PMP_DBUILD/build/PASS/JSP_SRC/WEB-INF/lib/AdventNetWCCTlds.jar!/META-INF/menu.tld", Long.valueOf(1478239312000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableCells.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/ScrollNavigation.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/Table.jsp", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NoCountNavigatorWithCountOnDemand.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableSearchCombo.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuAsDropDown.tag", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/TableAjaxUpdateStatus.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableHeaders.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Package imports are stored as plain names in an unordered set, so the order of the add calls
    // has no effect.
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.client.components.table.web");
    _jspx_imports_packages.add("com.adventnet.client.view");
    _jspx_imports_packages.add("com.adventnet.client.components.filter.web");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("javax.swing.table");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("java.util.regex");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    // Single-class imports sit in their own set, so java.util.List and java.util.HashMap appear
    // here even though the package set also lists java.util.
    _jspx_imports_classes = new java.util.HashSet<>();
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
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.clientframework.MENU");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.components.web.SearchOperator");
    _jspx_imports_classes.add("com.adventnet.client.components.rangenavigator.web.NavigationConfig");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.client.components.table.template.FillTable");
    _jspx_imports_classes.add("com.adventnet.i18n.I18N");
  }

  /**
   * Each pool reuses handlers for one tag with one exact set of attributes; for example, cell with
   * viewContext and type, cell with viewContext only, and bare cell each get their own pool. This
   * keeps a recycled handler from carrying attribute values its next use does not set.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell;
  /**
   * The row pool that also has dynamicUpdate is separate from the row pool with only viewContext
   * and javaScriptRow, for the same attribute-set reason.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate;
  /**
   * Set in _jspInit from the application context; it stays null until init has run.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Obtained in _jspInit from the servlet configuration; used to create and inject tag handler
   * instances.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so every instance and caller sees the same
   * entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared static package set directly.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared static class set directly.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Each pool is obtained through the factory method, which lets the servlet configuration choose
   * the pool class and size. This needs getServletConfig, so the work happens here rather than in
   * a constructor.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcolumn = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Reaching the expression factory goes through the servlet context, which is only available
    // once the servlet has been initialised with its configuration.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pool created in _jspInit, which in turn releases the handlers they hold; a pool
   * added to _jspInit needs a matching release here or its handlers are never released.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.release();
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcolumn.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell.release();
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate.release();
  }
}
