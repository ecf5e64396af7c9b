/*
 * Describes a JSP page servlet to its container. Two static blocks fill a map from included
 * resource paths to last-modified stamps, plus two sets of imported package and class names, which
 * the container reads back through getDependants, getPackageImports and getClassImports. For each
 * instance, _jspInit obtains five tag handler pools, the expression factory and the instance
 * manager from the servlet configuration, and _jspDestroy releases the same five pools. The static
 * registries are filled once at class load, before any instance method can run, and every instance
 * shares them. _jspInit must run before _jspDestroy, because _jspDestroy dereferences each pool
 * field without a null check.
 */
package org.apache.jsp.components.jsp.filter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Generated JSP servlet for the filter table. Sets up the static dependency
 * and import registries, the tag handler pools and the expression and
 * instance managers, and releases the tag pools on destroy.
 */
public final class FilterTable_jsp extends HttpJspBase implements JspSourceDependent, JspSourceImports {

  /**
   * Obtained once at class load and shared by all instances; _jspInit uses it to reach the
   * application-level JSP context that supplies the expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Keys are resource paths (page fragments, tag files, a tag library archive and a descriptor
   * inside it). Values are last-modified stamps in milliseconds, which the container compares with
   * the resources to decide whether the page is stale.
   */
  private static java.util.Map<String, Long> _jspx_dependants;

  /**
   * Package names that the page's code may use without qualification; filled once in the second
   * static block.
   */
  private static final Set<String> _jspx_imports_packages;

  /**
   * Single-class imports, the counterpart of the package set; both sets are exposed as they are by
   * their getters.
   */
  private static final Set<String> _jspx_imports_classes;

  static {
    // Thirty-one puts follow. HashMap rounds the 31 up to a 32-bucket table and, at the default
    // 0.75 load factor, resizes after the 24th entry, which affects speed but not contents.
    _jspx_dependants = new java.util.HashMap<String, Long>(31);
    _jspx_dependants.put("/components/jsp/table/IncludeNavigation.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/EndFrmAndTblDec.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayTableHorizontally.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigateByPageX.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayMenu.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/lib/AdventNetWCCTlds.jar", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/BackNextNavigation.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NoCountNavigator.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/filter/FilterCombo.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/IncludeFrmAndTblDec.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowDropDownTemplateMenu.tag", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/CompactSelectNavigator.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/SliderNavigation.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/CellRenderer.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/TableLoadingDiv.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf", Long.valueOf(1478239588000L));
    // Each entry carries its own stamp: this one and a few others differ from the common value,
    // and each is checked against its own resource.
    _jspx_dependants.put("/components/jsp/table/DisplayTableSearchBox.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/table/SearchCheck.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/NavigatorSelectType.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayNoRowsMessage.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
    // Unlike the context-relative keys around it, this key is a jar: URL; the part after "!/" is
    // the path of the descriptor inside the archive.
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

  static {
    // Plain HashSet, so iteration order is unspecified and duplicates would collapse; the fifteen
    // package names added here are all distinct.
    _jspx_imports_packages = new HashSet<String>();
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
    // Twenty-two distinct class names. java.util.List and java.util.HashMap appear here even
    // though java.util is also in the package set; both sets only hold names, so the overlap does
    // not conflict.
    _jspx_imports_classes = new HashSet<String>();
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
    _jspx_imports_classes.add("com.adventnet.i18n.I18N");
  }

  /**
   * Returns the static map itself, not a copy, so every instance hands out the same object, and a
   * caller's change to it would be visible everywhere.
   */
  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Like getDependants, returns the shared static set directly rather than a copy.
   */
  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Same sharing rule as the package set; both sets are complete before any instance exists,
   * because static initializers finish at class load.
   */
  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Set in _jspInit from the application context, so it is null until the container has called
   * _jspInit on this instance.
   */
  private ExpressionFactory _el_expressionfactory;

  /**
   * Obtained from the servlet configuration in _jspInit, alongside the tag pools.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * The container calls this once per instance before requests are served. It fills each of the
   * five pool fields declared below from the same servlet configuration, so the tag pools belong
   * to each instance while the registries above belong to the class.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcolumn = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Goes from the servlet config to the servlet context, then to the application-wide JSP
    // context and its EL factory; it needs an initialised servlet so that getServletConfig returns
    // a configuration.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases exactly the five pools that _jspInit created, in the same order, and leaves the
   * expression factory and instance manager untouched. If _jspInit had not run, the first release
   * call would throw NullPointerException.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.release();
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcolumn.release();
  }

  /**
   * Assigned in _jspInit rather than at declaration, since getServletConfig returns the
   * configuration only after the container has initialised the servlet.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;

  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;

  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;

  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;

  /**
   * Last of the five pools. A new pool needs both a creation line in _jspInit and a release line
   * in _jspDestroy, or its handlers are never released.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn;

}
