/*
 * Supplies the servlet side of a JSP page on Jasper's HttpJspBase, whose output draws on the
 * table, navigation and menu fragments and tag files listed in its static block. That list is
 * built once per class load and handed to the JSP runtime through getDependants. _jspInit creates
 * six tag handler pools and fetches the EL expression factory and annotation processor from the
 * servlet context. _jspDestroy releases the same six pools, so it relies on _jspInit having run
 * first on this instance.
 */
package org.apache.jsp.jsp.home;
import java.util.ArrayList;
import java.util.List;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Implements JspSourceDependent so the runtime can ask this page which included files it depends
 * on.
 */
public final class MapRenderer_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Shared by all instances; _jspInit uses it to reach the JSP application context for the servlet
   * context.
   */
  private static final JspFactory _jspxFactory =
          JspFactory.getDefaultFactory();

  /**
   * Raw List filled once in the static block before any instance exists; getDependants returns
   * this same object, not a copy.
   */
  private static List _jspx_dependants;


  /**
   * Each of the six pools is created in _jspInit and released in _jspDestroy, one pool per field,
   * with none shared between fields.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell;
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;

  /**
   * Per-instance and null until _jspInit runs.
   */
  private ExpressionFactory _el_expressionfactory;
  /**
   * Read from a servlet context attribute keyed by the class name, so it stays null if the context
   * never set that attribute.
   */
  private AnnotationProcessor _jsp_annotationprocessor;

  static {
    // Capacity 29 matches the 29 add calls that follow, so the list never has to grow.
    _jspx_dependants = new ArrayList<>(29);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/components/jsp/table/InitTableVariables.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayMenu.jspf");
    _jspx_dependants.add("/jsp/home/IncludeNavigation.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/NavigateByPageX.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/NavigatorSelectType.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/BackNextNavigation.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/CompactSelectNavigator.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/NoCountNavigator.jspf");
    _jspx_dependants.add("/components/jsp/table/ScrollNavigation.jspf");
    _jspx_dependants.add("/components/jsp/table/TableAjaxUpdateStatus.jspf");
    _jspx_dependants.add("/jsp/home/DisplayTableSearchBox.jspf");
    _jspx_dependants.add("/components/jsp/table/IncludeFrmAndTblDec.jspf");
    _jspx_dependants.add("/jsp/home/DisplayMapTable.jspf");
    _jspx_dependants.add("/jsp/home/DisplayWebsiteCells.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayNoRowsMessage.jspf");
    _jspx_dependants.add("/jsp/home/DisplayPwdTableCells.jspf");
    _jspx_dependants.add("/jsp/home/DisplayTableCells.jspf");
    _jspx_dependants.add("/components/jsp/table/TableLoadingDiv.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayTableVertically.jspf");
    _jspx_dependants.add("/components/jsp/table/CellRenderer.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayTableAsRecords.jspf");
    _jspx_dependants.add("/components/jsp/table/EndFrmAndTblDec.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/SliderNavigation.jspf");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenuAsDropDown.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowDropDownTemplateMenu.tag");
  }

  @Override
  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Each call asks for its own pool configured from this servlet's config, giving six
    // independent pools.
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcolumn = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Reaches the servlet context through the servlet config, then its JSP application context, to
    // get the factory used for EL evaluation.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // The cast succeeds on null, so a missing attribute leaves the field null rather than
    // throwing.
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    // Releases the same six pools _jspInit created; a pool left unassigned by _jspInit would make
    // its release call throw NullPointerException.
    _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.release();
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
    _005fjspx_005ftagPool_005fcomponents_005fcolumn.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
  }

}
