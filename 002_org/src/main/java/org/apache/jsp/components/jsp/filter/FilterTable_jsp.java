package org.apache.jsp.components.jsp.filter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Backs the filter table page: lists the file dependencies, sets up the tag
 * handler pools and expression support, and releases those pools.
 */
public final class FilterTable_jsp extends HttpJspBase
    implements JspSourceDependent {

  private static final JspFactory _jspxFactory =
          JspFactory.getDefaultFactory();

  private static List<String> _jspx_dependants;

  static {
    // Capacity 28 matches the 28 entries added below, so the list never has to grow.
    _jspx_dependants = new ArrayList<String>(28);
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
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenuAsDropDown.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowDropDownTemplateMenu.tag");
  }

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Returns the shared static list itself, not a copy, so a caller that modifies it changes what
   * every instance reports.
   */
  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool field gets its own pool, so handlers are never shared between fields. The pools must
   * be in place before any request uses them.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcolumn = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Taken from the application context of this servlet context, so every page in the same web
    // application uses the same expression factory.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Null when the servlet context has no attribute under this class name. If the attribute holds
    // another type, the cast throws ClassCastException during init.
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Releases exactly the five pools created in _jspInit. It assumes _jspInit ran first: otherwise
   * these fields are null and the first release call throws NullPointerException. The expression
   * factory and annotation processor are only dropped references and are not released.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.release();
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcolumn.release();
  }

}
