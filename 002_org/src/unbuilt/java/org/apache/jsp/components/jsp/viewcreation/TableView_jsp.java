/*
 * Runs a JSP page as a servlet class. It reports the page, fragment and tag sources the page
 * depends on, and it manages tag handler pools and expression support for each instance. A static
 * block fills one shared dependency list when the class loads, and getDependants hands out that
 * same list. _jspInit must run before _jspDestroy, because _jspInit fills the seven pool fields
 * and the two expression and annotation fields, while _jspDestroy calls release on each pool and
 * would throw NullPointerException on a field that is still null.
 */
package org.apache.jsp.components.jsp.viewcreation;

import java.util.ArrayList;
import java.util.List;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Declared final; HttpJspBase supplies the servlet entry points that call _jspInit on init and
 * _jspDestroy on destroy.
 */
public final class TableView_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Obtained once per class load and shared by all instances; _jspInit uses it to reach the JSP
   * application context.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Static, so every instance reports the same dependency paths; getDependants returns it
   * directly, so a change made through that reference is seen everywhere.
   */
  private static List _jspx_dependants;

  static {
    // The initial capacity of 31 matches the 31 paths added below, so the list never resizes while
    // it is being filled.
    _jspx_dependants = new ArrayList(31);
    _jspx_dependants.add("/components/jsp/table/Table.jsp");
    // The relative segment stays in the path exactly as written; nothing here normalizes it.
    _jspx_dependants.add("/components/jsp/table/../CommonIncludes.jspf");
    _jspx_dependants.add("/components/jsp/table/InitTableVariables.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayMenu.jspf");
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
    _jspx_dependants.add("/components/jsp/table/DisplayTableHorizontally.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayTableHeaders.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayTableSearchCombo.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayTableSearchBox.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayTableCells.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayNoRowsMessage.jspf");
    _jspx_dependants.add("/components/jsp/table/CellRenderer.jspf");
    _jspx_dependants.add("/components/jsp/table/TableLoadingDiv.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayTableVertically.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayTableAsRecords.jspf");
    _jspx_dependants.add("/components/jsp/table/EndFrmAndTblDec.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/SliderNavigation.jspf");
    _jspx_dependants.add("/components/jsp/table/SearchCheck.jspf");
    _jspx_dependants.add("/components/jsp/table/AjaxUpdate.jspf");
    // The last three entries are tag files under WEB-INF rather than page fragments.
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenuAsDropDown.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowDropDownTemplateMenu.tag");
  }


  /**
   * Each pool field stays null from construction until _jspInit assigns it, and _jspDestroy
   * releases it.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate;

  /**
   * Taken from the JSP application context of this servlet context during _jspInit.
   */
  private ExpressionFactory _el_expressionfactory;
  private AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Returns the static list itself, not a copy, so every call yields the same instance.
   */
  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Every pool is built from the same servlet config, which is only available once the servlet
    // has been initialized.
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcolumn = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow_005fdynamicUpdate = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Looked up as a servlet context attribute keyed by the AnnotationProcessor class name; if no
    // such attribute is set, the field stays null, and an attribute of another type throws
    // ClassCastException at this cast.
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  /**
   * Releases the pools in the order they were created and relies on _jspInit having run, since
   * each field must be non-null here.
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
