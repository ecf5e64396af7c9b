package org.apache.jsp.components.jsp.sqlfilter;
import java.util.ArrayList;
import java.util.List;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Serves the filter table page. The page body relies on the pools and factories set up in
 * _jspInit, and every pool created there is released in _jspDestroy.
 */
public final class SQLFilterTable_jsp extends org.apache.jasper.runtime.HttpJspBase
        implements org.apache.jasper.runtime.JspSourceDependent {

    private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

    private static java.util.List _jspx_dependants;

    static {
        // The capacity of 28 matches the entries added below. Keep it in step when adding or
        // removing an include, or the list simply grows.
        _jspx_dependants = new java.util.ArrayList(28);
        // Every fragment and tag file this page pulls in is listed, so that a change to any of
        // them marks the page as stale. Leaving one out means edits to it are not picked up until
        // the page itself changes.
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
        _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
        _jspx_dependants.add("/WEB-INF/tags/ShowMenuAsDropDown.tag");
        _jspx_dependants.add("/WEB-INF/tags/ShowDropDownTemplateMenu.tag");
    }

    /**
     * Each pool holds handlers for one tag used with one particular set of attributes. A new
     * attribute combination in the page needs its own pool here, in _jspInit and in _jspDestroy.
     */
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn;

    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.AnnotationProcessor _jsp_annotationprocessor;

    /**
     * Returns the shared static list itself, not a copy.
     */
    public Object getDependants() {
        return _jspx_dependants;
    }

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
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext())
                .getExpressionFactory();
        // This is null when the servlet context holds no attribute under that name.
        _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext()
                .getAttribute(org.apache.AnnotationProcessor.class.getName());
    }

    /**
     * Assumes _jspInit has run. Otherwise every pool field is still null and this throws
     * NullPointerException.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext_005ftype.release();
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
        _005fjspx_005ftagPool_005fcomponents_005fcolumn.release();
    }

}
