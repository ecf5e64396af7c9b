/*
 * Renders a table view as a vertical list of draggable boxes, one for each entry the row, column
 * and cell tags iterate over, and can add page navigation above and beside that list. It reads the
 * ViewContext from the request, takes its TableViewModel, and hands the page context to the
 * model's transformer context, which supplies each cell's rendered attributes. When the view's
 * navigation config is a slide bar with more than one page, an outer two-cell table is opened
 * before the list and closed after it, with the slider placed in the second cell. If a navigable
 * table model has no rows, it writes an empty-table message instead. That message can come from a
 * filter or from the view, can contain {name} placeholders, and can have a menu below it.
 */
package org.apache.jsp.components.jsp.table;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.filter.web.FilterModel;
import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.web.CellTag;
import com.adventnet.client.components.table.web.ColumnTag;
import com.adventnet.client.components.table.web.RowTag;
import com.adventnet.client.components.table.web.RowTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;
import javax.swing.table.TableModel;

import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.jsp.tag.webShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.webShowMenuAsDropDown_tag;
import org.apache.jsp.tag.webShowMenu_tag;

public final class ListTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory used to obtain and release the PageContext for each request, and the
   * application's EL expression factory at init.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment, tag file and tag library this page depends on to a modification
   * stamp. It is returned by getDependants so the container can tell when the page depends on
   * changed sources.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Packages and classes the page imports, exposed through getPackageImports and getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity matches the thirteen entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(13);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
    _jspx_dependants.put("jar:file:/builder/build/WH_DIR/Nov_10_2016/PMP/PMP_950388/PMP_DBUILD/build/PASS/JSP_SRC/WEB-INF/lib/AdventNetWCCTlds.jar!/META-INF/menu.tld", Long.valueOf(1478239312000L));
    _jspx_dependants.put("/components/jsp/table/IncludeFrmAndTblDec.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/EndFrmAndTblDec.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/../rangenavigator/ListNavigateByPageX.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayNoRowsMessage.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowDropDownTemplateMenu.tag", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayMenu.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuAsDropDown.tag", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/lib/AdventNetWCCTlds.jar", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/rangenavigator/SliderNavigation.jspf", Long.valueOf(1478239588000L));
  }

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.client.components.table.web");
    _jspx_imports_packages.add("com.adventnet.client.view");
    _jspx_imports_packages.add("com.adventnet.client.components.filter.web");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("java.util.regex");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.idioms.tablenavigator.TableNavigatorModel");
    _jspx_imports_classes.add("com.adventnet.client.action.web.MenuVariablesGenerator");
    _jspx_imports_classes.add("com.adventnet.mfw.bean.BeanUtil");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("java.util.List");
    _jspx_imports_classes.add("java.util.HashMap");
    _jspx_imports_classes.add("javax.swing.table.TableModel");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.clientframework.MENU");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.components.rangenavigator.web.NavigationConfig");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.i18n.I18N");
  }

  /**
   * Pools of reusable row, column and cell tag handlers. They are created in _jspInit and released
   * in _jspDestroy, so handlers are only taken from them between those two calls.
   */
  private TagHandlerPool _jspx_tagPool_row;
  private TagHandlerPool _jspx_tagPool_column;
  private TagHandlerPool _jspx_tagPool_cell;
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Creates and destroys the simple menu tag instances used in the empty-table menu block.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
   * Runs once before any request. The pools, expression factory and instance manager it sets up
   * are used by every later _jspService call.
   */
  public void _jspInit() {
    _jspx_tagPool_row = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_column = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cell = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the page is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_row.release();
    _jspx_tagPool_column.release();
    _jspx_tagPool_cell.release();
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, plus any method on an error dispatch. Any other method
    // gets a 405 and no page output.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Gets a session-enabled page context with an 8192-byte, auto-flushing buffer. Until that
      // buffer flushes, the catch block below can still clear partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
                  null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// The request must carry a ViewContext under VIEW_CTX, or the next line fails. Its unique id
	// prefixes every element id and JavaScript call written below.
	ViewContext viewContext=(ViewContext)request.getAttribute("VIEW_CTX"); 
	String uniqueId=viewContext.getUniqueId();
	final String themeDir=(String)request.getAttribute("THEME_DIR");
	viewContext.getReferenceId();
	// A PERSONALIZE parameter of exactly TRUE or FALSE is copied into the session. Any other
	// value, or no parameter, leaves the session value as it was.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute( "PERSONALIZE", "TRUE" );
	}
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute( "PERSONALIZE", "FALSE" );
	}
		
out.write('\n');
out.write('\n');
out.write('\t');
out.write("\n\n\t\t");
				
			// The view model must be a TableViewModel. Its table model and transformer context
			// drive both the row iteration and the empty-table check.
			TableViewModel viewModel = (TableViewModel)viewContext.getViewModel();
			TableModel tableModel = (TableModel)viewModel.getTableModel();
			TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
			
			viewModel.getTableIterator();
			
			// The transformer context gets the page context before any tag runs, so cell
			// transformation during the tag loop can use it.
			transformerContext.setPageContext(pageContext);
				
	HashMap props=null;
	new HashMap(15,(float)0.75);
	int colLen=0;

	// ISSCROLLENABLED decides whether a wrapper table is written before the list, and it rules out
	// slide-bar navigation.
	boolean isScrollEnabled=(Boolean)viewModel.getTableViewConfigRow().get("ISSCROLLENABLED");
	
	boolean isDynamicTable=false;
	int initialFetchedRows=-1;
	// When present, the initialFetchedRows request attribute must be a numeric String. Any parsed
	// value other than -1 sets isDynamicTable.
	if(request.getAttribute("initialFetchedRows")!=null)
	{
	initialFetchedRows=Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
	}
	if(initialFetchedRows!=-1)
	{
	isDynamicTable=true;
	}

	// If the model has a row transformer, it receives the row selection list stored in the view
	// state under _RS before rows are rendered.
	RowTransformer rowtrans = viewModel.getRowTransformer();
	if(rowtrans != null) 
	{
	 	rowtrans.setRowSelectionDetails((ArrayList)viewContext.getStateParameter("_RS"),transformerContext);
	}

  out.write('\n');
  out.write('\n');
  out.write('\n');
  out.write('\n');

	NavigationConfig navigateConfig=viewModel.getNavigationConfig();
    String nType="";
    if(navigateConfig!=null)
    {
    	nType=navigateConfig.getNavigationType();
		// Slide-bar navigation together with a scrolling table is rejected with an exception,
		// which the catch block turns into a page error.
		if("SLIDEBAR".equals(nType)&&(isScrollEnabled))
		{
			throw new Exception("Navigation cannot be 'SlideBar' for Sliding div Table");
		}
		else if("SLIDEBAR".equals(nType))
		{
		 	// For a slide bar with more than one page, a two-cell table is opened here, with the
		 	// list in the first cell. The slider section further down writes the closing tags
		 	// under the same two conditions, so the tags stay balanced.
		 	if(navigateConfig.getTotalPages()>1)
		 	{
				out.write("\n<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");
			}
		}	
	}	
  out.write('\n');
 if(isScrollEnabled){ 
  out.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'><tr><td width=100%>");
 } 
  out.write('\n');

// Ids end in _AJAXTABLE when ajaxReplace is true, and in _TABLE otherwise. For example, unique id
// V1 gives V1_TABLE or V1_AJAXTABLE.
String tableid = uniqueId+"_TABLE";
if("true".equals(request.getParameter("ajaxReplace"))) {
	 tableid = uniqueId+"_AJAXTABLE";
}

  out.write("\n<table id=\"");
  out.print(IAMEncoder.encodeHTMLAttribute(tableid));
  out.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>\n\n");
  out.write('\n');
  out.write(' ');
  out.write('\n');
  out.write('\n');
  out.write('\n');

	// The top navigation bar is written whenever a navigation config exists, whatever its type.
	NavigationConfig navigationConfig = viewModel.getNavigationConfig();
	if(navigationConfig != null ) {

  out.write("\n<tr>\n\t<td class=\"navBar\"> \n\t\t");

						// On page 1 the "previous" label is plain text, not a link. On page 3, the
						// link calls showRange with the previous page index and page number 2.
						if(navigationConfig.getPageNumber() > 1) {
						
  out.write("\n\t\t\t<a href=\"javascript:showRange('");
  out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
  out.write('\'');
  out.write(',');
  out.write('\'');
  out.print(navigationConfig.getPreviousPageIndex());
  out.write('\'');
  out.write(',');
  out.write('\'');
  out.print(navigationConfig.getPageNumber()-1);
  out.write("')\">");
  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.prev")));
  out.write("</a>");
  out.write('\n');
  out.write('\t');
  out.write('\t');

						} else {
						
  out.write("\n\t\t\t");
  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.prev")));
  out.write('\n');
  out.write('\t');
  out.write('\t');

						}
						
  out.write("\n\t\t<span class=\"sep\">|</span>\n\t\t");

						// The "next" link appears only while the page number is below the total.
						// On the last page, the label is written as plain text.
						if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages() ) {
						
  out.write("\n\t\t\t<a href=\"javascript:showRange('");
  out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
  out.write("', '");
  out.print(navigationConfig.getNextPageIndex());
  out.write('\'');
  out.write(',');
  out.write('\'');
  out.print(navigationConfig.getPageNumber()+1);
  out.write("')\">");
  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.next")));
  out.write("</a>");
  out.write("\n\t\t\t");

						} else {
						
  out.write("\n\t\t\t");
  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.rangenavigator.next")));
  out.write("\n\t\t\t");

						}
						
  out.write("\n\t</td>\n</tr>\n");

	}

  out.write('\n');
  out.write('\n');
  out.write('\n');
  out.write(' ');
  out.write(' ');

String enableRowSelection = (String)viewModel.getTableViewConfigRow().get("ENABLEROWSELECTION");

  out.write("\n  <tr>\n    <td align=\"center\" class=\"viewList\"> ");

    // The row, column and cell tags nest in that order, each with the one above as its parent.
    // Each tag is taken from its pool, started, and pushes a body buffer unless it returns
    // EVAL_BODY_INCLUDE. Its body repeats while doAfterBody returns EVAL_BODY_AGAIN, and the
    // buffer is popped before doEndTag. Handlers go back to their pool after doEndTag, including
    // on the SKIP_PAGE early return.
    RowTag _jspx_th_row_0_0 = (RowTag) _jspx_tagPool_row.get(RowTag.class);
    _jspx_th_row_0_0.setPageContext(_jspx_page_context);
    _jspx_th_row_0_0.setParent(null);
    _jspx_th_row_0_0.setViewContext(viewContext);
    _jspx_th_row_0_0.setJavaScriptRow(true);
    int _jspx_eval_row_0_0 = _jspx_th_row_0_0.doStartTag();
    if (_jspx_eval_row_0_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_row_0_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_row_0_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_row_0_0.doInitBody();
      }
      int _jspx_row_after_body;
      do {
        ColumnTag _jspx_th_column_0_0 = (ColumnTag) _jspx_tagPool_column.get(ColumnTag.class);
        _jspx_th_column_0_0.setPageContext(_jspx_page_context);
        _jspx_th_column_0_0.setParent(_jspx_th_row_0_0);
        _jspx_th_column_0_0.setViewContext(viewContext);
        int _jspx_eval_column_0_0 = _jspx_th_column_0_0.doStartTag();
        if (_jspx_eval_column_0_0 != Tag.SKIP_BODY) {
          if (_jspx_eval_column_0_0 != Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.pushBody();
            _jspx_th_column_0_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
            _jspx_th_column_0_0.doInitBody();
          }
          int _jspx_column_after_body;
          do {
            CellTag _jspx_th_cell_0_0 = (CellTag) _jspx_tagPool_cell.get(CellTag.class);
            _jspx_th_cell_0_0.setPageContext(_jspx_page_context);
            _jspx_th_cell_0_0.setParent(_jspx_th_column_0_0);
            _jspx_th_cell_0_0.setViewContext(viewContext);
            int _jspx_eval_cell_0_0 = _jspx_th_cell_0_0.doStartTag();
            if (_jspx_eval_cell_0_0 != Tag.SKIP_BODY) {
              if (_jspx_eval_cell_0_0 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_cell_0_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                _jspx_th_cell_0_0.doInitBody();
              }
              int _jspx_cell_after_body;
              do {
      out.write("\n      ");
 
       // The rendered attributes are read again on each cell pass, so VALUE belongs to the cell
       // currently being iterated.
       props = transformerContext.getRenderedAttributes();
      
      // Each box gets the id LV followed by the current row index, for example LV4. The
      // onMouseDown handler passes this same id to startDrag.
      out.write("\n      <table cellspacing='0' cellpadding='0' width='100%' id='LV");
      out.print(transformerContext.getRowIndex());
      out.write("' class='cursor viewNotSelected' onMouseDown=\"startDrag(event,'LV");
      out.print(transformerContext.getRowIndex());
      out.write("')\" viewName='");
      // String.valueOf turns a missing ViewName, Description or VALUE into the text "null" before
      // encoding.
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(transformerContext.getAssociatedPropertyValue("ViewName"))));
      out.write("' title='");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(props.get("VALUE"))));
      out.write("' desc='");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(transformerContext.getAssociatedPropertyValue("Description"))));
      out.write("' onMouseOver='showDescription(this)' onMouseOut='hideDescription()'>");
      out.write("\n\t  \t<tr>\n        \t<td class=\"smTopLeft\">&nbsp;</td><td class=\"smTopBg\"><button class=\"smDragButton\" onClick='return false;'></button></td>\n        \t<td class=\"smTopRight\">&nbsp;</td></tr>\n        <tr>\n\t\t\t<td colspan=\"3\" class=\"smContent\">");
      out.print(IAMEncoder.encodeHTML(String.valueOf(props.get("VALUE"))));
      out.write("&nbsp;</td>");
      out.write("\n        </tr>\n      </table>\n      <br>\n      ");
                _jspx_cell_after_body = _jspx_th_cell_0_0.doAfterBody();
              } while (_jspx_cell_after_body == IterationTag.EVAL_BODY_AGAIN);
              if (_jspx_eval_cell_0_0 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.popBody();
              }
            }
            if (_jspx_th_cell_0_0.doEndTag() == Tag.SKIP_PAGE) {
              _jspx_tagPool_cell.reuse(_jspx_th_cell_0_0);
              return;
            }
            _jspx_tagPool_cell.reuse(_jspx_th_cell_0_0);
            _jspx_column_after_body = _jspx_th_column_0_0.doAfterBody();
          } while (_jspx_column_after_body == IterationTag.EVAL_BODY_AGAIN);
          if (_jspx_eval_column_0_0 != Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.popBody();
          }
        }
        if (_jspx_th_column_0_0.doEndTag() == Tag.SKIP_PAGE) {
          _jspx_tagPool_column.reuse(_jspx_th_column_0_0);
          return;
        }
        _jspx_tagPool_column.reuse(_jspx_th_column_0_0);
        _jspx_row_after_body = _jspx_th_row_0_0.doAfterBody();
      } while (_jspx_row_after_body == IterationTag.EVAL_BODY_AGAIN);
      if (_jspx_eval_row_0_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_row_0_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_row.reuse(_jspx_th_row_0_0);
      return;
    }
    _jspx_tagPool_row.reuse(_jspx_th_row_0_0);

      out.write(" </td>\n  </tr>\n");
      out.write("\n");
      out.write('\n');
      out.write("  </table>\n");
      out.write("<!--$Id$-->\n  ");
 
	// The footer part of the navigation reuses the view model's config and writes only slider
	// markup.
	NavigationConfig navigConfig=viewModel.getNavigationConfig();

	if(navigConfig!=null){

	String naType=navigConfig.getNavigationType();
	boolean isFirstPage=false, isLastPage=false;
	// Page numbers here start at 1. A page number of 1 or less counts as the first page, and a
	// page number at or beyond the total counts as the last page.
	if(navigConfig.getPageNumber()<=1) {
		isFirstPage=true;
	}

    if(navigConfig.getPageNumber()>=navigConfig.getTotalPages() ) {
		isLastPage = true;
	} 
	double slidervalue;
	// The slider position is the fraction of pages before the current one, with 1 on the last
	// page. For example, page 3 of 5 gives (3-1)/5 = 0.4, and page 5 of 5 gives 1.
	if(navigConfig.getPageNumber()>=navigConfig.getTotalPages()){ 
		slidervalue=1;
	}
	else{
		slidervalue=((double)(navigConfig.getPageNumber()-1))/(((double)navigConfig.getTotalPages()));
	}	
	
	// This condition matches the one that opened the outer table, so the closing td and table tags
	// written next pair with it.
	if(naType!=null && naType.equals("SLIDEBAR") && navigConfig.getTotalPages()>1) {
	
  out.write("\n  \t  \n\t  </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\">\n      <table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">\n\t\t");
 // The up button is wrapped in a showRange link only when a previous page exists. On the first
 // page the button is written without a link.
 if(!isFirstPage) {
  out.write("\n\t\t<a href=# onclick=\"showRange('");
  out.print(IAMEncoder.encodeJavaScript(uniqueId));
  out.write('\'');
  out.write(',');
  out.write('\'');
  out.print(navigConfig.getPreviousPageIndex());
  out.write('\'');
  out.write(',');
  out.write('\'');
  out.print(navigConfig.getPageNumber()-1);
  out.write("')\">");
  out.write('\n');
  out.write('\t');
  out.write('\t');
 } 
  out.write("\n\t\t<input type=\"button\" class=\"upwardButton\">\n\t\t");
 if(!isFirstPage) {
  out.write("\n\t\t</a>\n\t");
}
  out.write("\n\t</td></tr>\n\n\t<tr><td height=\"100%\">\n\t<div class=\"slidertrack\" id=\"");
  out.print(IAMEncoder.encodeHTMLAttribute(uniqueId));
  out.write("_track\" DivId=\"track\" style=\"height: 100%; width: 22px;\">\n\t<div class=\"sliderhandle\" id=\"");
  out.print(IAMEncoder.encodeHTMLAttribute(uniqueId));
  out.write("_handle\" style=\"display: none;width: 20px; height: 15%; cursor: move; top: 30px; position: relative;\" OnMouseUp=\"divhide('");
  out.print(IAMEncoder.encodeJavaScript(uniqueId));
  out.write("')\" OnMouseDown=\"divPositioning(event,'");
  out.print(IAMEncoder.encodeJavaScript(uniqueId));
  out.write('\'');
  out.write(',');
  out.write('\'');
  out.print(navigConfig.getPageNumber());
  out.write("')\">");
  out.write("\n\t</div>\n\t<div  class=\"tablediv\" id=\"");
  out.print(IAMEncoder.encodeHTMLAttribute(uniqueId));
  out.write("_page_div\" style=\"display: none; z-index: 1000; position: absolute ;left: 1200px; top: 0px\">\n\t</div>  \n\t</div>\n\t<script>\n\t    document.getElementById(\"");
  out.print(IAMEncoder.encodeJavaScript(uniqueId));
  // The handle height is 100/total percent, but at least 10%. For example, 4 pages give 25%. Above
  // 15 pages, 150/total drops below 10, so the height becomes 10%; with 20 pages, 150/20 = 7.5
  // gives 10%.
  out.write("_handle\").style.display=\"block\";\n\t\tvar heightOfHandle;\n\t\tif(150/(");
  out.print(navigConfig.getTotalPages());
  out.write(")< 10){");
  out.write("\n\t \theightOfHandle=10+\"%\";\n\t\t}\n\t\telse{\n \t\t\theightOfHandle=(100/(");
  out.print(navigConfig.getTotalPages() );
  out.write("))+\"%\";");
  out.write("\n\t\t}\n\t\t\tdocument.getElementById(\"");
  out.print(IAMEncoder.encodeJavaScript(uniqueId));
  out.write("_handle\").style.height=heightOfHandle;");
  out.write("\n\t</script>\n\n\t");
String contextPath = request.getContextPath();
  out.write("\n\t</td></tr>\n\t<tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">\n\t");
 // The down button links to the next page unless this is the last page.
 if(!isLastPage) {
  out.write("\n\t<a href=# onclick=\"showRange('");
  out.print(IAMEncoder.encodeJavaScript(uniqueId));
  out.write("', '");
  out.print(navigConfig.getNextPageIndex());
  out.write('\'');
  out.write(',');
  out.write('\'');
  out.print(navigConfig.getPageNumber()+1);
  out.write("')\">");
  out.write('\n');
  out.write('\t');
 }
  out.write("\n\t<input height=\"100%\" type=\"button\" class=\"downButton\">\n\t");
 if(!isLastPage) {
  out.write("\n\t</a>\n\t");
 }
  // slider.js is included once per window, using a flag on window. The slider is built in an
  // onload script because it needs the track and handle elements that are written above.
  out.write("\n\t</td></tr></table>\n\t</td></tr></table>\n\t<script>\n\tif(window[\"slider.js\"] == null)\n\t\t{\n\t\t    \n\t\t\tincludeJS(CONTEXT_PATH + \"/framework/javascript/slider.js\");\n\t\t\twindow[\"slider.js\"] = true;\n\t\t }\n\tfunction divPositioning(event,uniqueId,pageno){\n\t\tvar xpos=event.clientX;\n\t\tvar ypos=event.clientY;\n\t\tvar el=document.getElementById(uniqueId+\"_page_div\");\n\t\tel.innerHTML=\"page: \"+(pageno)+\"\";\n\t\tel.style.left=(xpos-80)+\"px\";\n\t\tel.style.top=(ypos)+\"px\";\n\t\tel.style.display=\"block\";\n\t\t}\n\n\tfunction divhide(uniqueId)\n\t\t{\n\t\tvar el=document.getElementById(uniqueId+\"_page_div\");\n\t\tel.style.display=\"none\";\n\t\t}\n\tfunction initailiseSlider()\n\t{\n\t     var slider = new Control.Slider('");
  out.print(IAMEncoder.encodeJavaScript(uniqueId));
  out.write("_handle','");
  out.print(IAMEncoder.encodeJavaScript(uniqueId));
  // Change and slide events pass the value, the unique id and the total page count to the page's
  // navigation handlers. sliderValue starts at the fraction computed above.
  out.write("_track', {axis:'vertical', minimum: 1, maximum:5 , alignX: -28, alignY: 0, disabled: false,onChange:function(v){navigationSliderOnChange(v,'");
  out.print(IAMEncoder.encodeJavaScript(uniqueId));
  out.write('\'');
  out.write(',');
  out.print(navigConfig.getTotalPages());
  out.write(");},onSlide:function(v){navigationSliderOnSlide(v,'");
  out.print(IAMEncoder.encodeJavaScript(uniqueId));
  out.write('\'');
  out.write(',');
  out.print(navigConfig.getTotalPages());
  out.write(");},sliderValue:");
  out.print(slidervalue);
  out.write("});");
  out.write("\n\t\t\n\t}\n\t\n\taddToOnLoadScripts(\"initailiseSlider()\",window);\n    \n\t\n\t\t\n    </script>\n\t\n         \n\t");
	}
	}

  out.write("\n\n");
  // When the window's RowSelection flag is true, rows already recorded as selected for this view
  // are marked again after the table is written.
  out.write("\n<script defer>\nif(window[\"RowSelection\"]==true)\n{\n\tselectRowsInStack(\"");
  out.print(IAMEncoder.encodeJavaScript(viewContext.getUniqueId()));
  out.write("\");\n}\n</script>");

  out.write('\n');
  out.write('\n');
  out.write('\n');
  out.write('\n');

	// The empty-table block runs only for a TableNavigatorModel with a row count of zero or less.
	// Other table models with no rows write nothing here.
	int rows=tableModel.getRowCount();
	if(tableModel instanceof TableNavigatorModel && rows<=0){
			
  out.write("\n\t<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">\n\t");
	String titleText="";
	String messageText="";
	String iconUrl="";
	String menuId="";
	StringBuffer finalString=new StringBuffer();
	Row msgRow=null;
	Object emptyMsgId= (Object)viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
	final FilterModel filterModel = (FilterModel)viewContext.getTransientState("FILTERMODEL");
	
	// A filter's empty message is used only when a filter is selected. It takes precedence over
	// the view's own message, which is read only if EMPTY_MESSAGE_ID is set and no filter message
	// row was found.
	if(filterModel != null)
	{
	   if(filterModel.getSelectedFilter()!= null)
	   {
			msgRow = filterModel.getEmptyTableMessageRow();
			menuId=filterModel.getMenuNameForEmptyTableMessage();
		}
	}
	if(emptyMsgId != null && msgRow == null)
	{
		msgRow=viewModel.getEmptyTableMessageRow();
		menuId=viewModel.getMenuNameForEmptyTableMessage();
	}
	Object searchColumnValue=viewContext.getStateParameter("SEARCH_COLUMN");
	// An active search replaces any configured message with the generic "no rows found" text.
	if(searchColumnValue != null )
	{
	
  out.write("\n\t\t\t<tr class=\"emptyRowMsg\">\n\t\t\t\t<td>");
  out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.component.table.No_Rows_found")));
  out.write(" </td>\n\t\t\t</tr></table>\n\n\t\t\t");

	}
	else if(msgRow !=null)
	{	
		// The message and title are keys looked up through I18N, and either may be null. A null
		// title skips the title cell.
		messageText=(String)msgRow.get("MESSAGE_TEXT");
		if(messageText != null){
			messageText=I18N.getMsg(messageText);
		}
		titleText=(String)msgRow.get("TITLE_TEXT");
		if(titleText != null){
			titleText=I18N.getMsg(titleText);
		}
		iconUrl=(String)msgRow.get("ICON_URL");
		// Storing the menu id under "<uniqueId>/menu_id" makes the menu block below render this
		// menu in preference to the view's configured MENUID.
		request.setAttribute(uniqueId+"/"+"menu_id",menuId);
	
		// Replace each {name} placeholder with the state parameter of that name, or the bare name
		Pattern regex = Pattern.compile("\\{.*?\\}");
		// The non-greedy pattern matches each brace pair on its own. For example, "{A} or {B}"
		// gives two matches, not one that spans from the first brace to the last. A null message
		// gives no matches and empty text.
		Matcher m = regex.matcher(messageText != null ? messageText : "");
		while(m.find()) {
			String match_pattern=m.group();
			// Removes the braces, so the match {USER} looks up the state parameter USER.
			String prop_name=match_pattern.substring(1,(match_pattern.length()-1));
			String prop_value=(String)viewContext.getStateParameter(prop_name);
			if(prop_value!=null){
				// Values are HTML-encoded and then quoted, so characters such as $ and \ in the
				// value are inserted literally. Encoding happens here because finalString is
				// printed as-is below. For example, "{USER}" with state value "a&b" becomes
				// "a&amp;b".
				m.appendReplacement(finalString,Matcher.quoteReplacement(IAMEncoder.encodeHTML(prop_value)));
			}
			else{
				// With no state value, the placeholder is replaced by its bare name, so "Hello
				// {USER}" becomes "Hello USER".
				m.appendReplacement(finalString,prop_name);
			}
		}
		// Appends the text after the last placeholder. For a message with no placeholders, this
		// appends the whole message.
		m.appendTail(finalString);
		
			
  out.write("\n\t\t<tr >");

			if(iconUrl!=null){
			
  out.write("\n\t\t\t<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
  out.print(IAMEncoder.encodeHTMLAttribute(iconUrl));
  out.write("\"></span></td>\n\t\t\t");

			}
			if(titleText!=null) {
			
  out.write("\n\t\t\t\t<td class=\"emptyRowMsg\" ><span class=\"title\">");
  out.print(IAMEncoder.encodeHTML(titleText));
  out.write("</span></td>\n\t\t\t");
	}
  out.write("\n\n\t\t</tr>\n\t\t<tr >\n\t\t\t<td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
  out.print(finalString);
  out.write("</span></td>");
	
  out.write("\n\n\t\t</tr>\n\t\t");

	// menuId starts as an empty string, so this menu row is written unless a model returned null
	// for the menu name.
	if(menuId!=null) {
	
  out.write("\n\t\t<tr><td class=\"emptyRowMsg\">");
	

out.write("\n\n\n\n");

// The menu section runs when a menu id was stored for this view in the request, or when the view
// configuration has a MENUID.
if(request.getAttribute(uniqueId+"/"+"menu_id")!= null ||
(viewContext.getModel().getViewConfiguration()).getFirstValue("ViewConfiguration","MENUID")!= null)
   {
		String menu_id=null;
		Boolean renderAsMenu=null;
		DataObject obj = null;
	    // menuStyle and style_name start as the text "null", not a null reference. With no menu
	    // data, the equals tests below run without a null check and match none of the styles.
	    String menuStyle="null";
	    String style_name="null";
		// A menu id from the request forces rendering as a menu. With only the configured MENUID,
		// the ACTableViewConfig RENDERMENU value decides, and a null value there means no NORMAL
		// menu.
		if(request.getAttribute(uniqueId+"/"+"menu_id")!= null)
		{
			menu_id=(String)request.getAttribute(uniqueId+"/"+"menu_id");
			renderAsMenu=true;
		}
		else{
		 	menu_id=(String)(viewContext.getModel().getViewConfiguration()).getFirstValue("ViewConfiguration","MENUID");
				}
		if(menu_id != null){
			   obj = MenuVariablesGenerator.getCompleteMenuData(menu_id);
			   
			   if(renderAsMenu == null){	
			   	renderAsMenu=(Boolean)(viewContext.getModel().getViewConfiguration()).getFirstValue("ACTableViewConfig","RENDERMENU");
				}
			   // Reads the style and template name from the Menu row's values at indexes 8 and 9.
			   // The style chooses which of the three renderers below runs.
			   if(obj.getFirstValue("Menu",8)!=null){
			   	menuStyle = (String)obj.getFirstValue("Menu",8);
			   }
			   if(obj.getFirstValue("Menu",9)!=null){
			   	style_name = (String)obj.getFirstValue("Menu",9);
			   }
		}
		 // A NORMAL menu needs both a menu id and renderAsMenu set to true. The DROPDOWN and
		 // TEMPLATEDROPDOWN branches check only the style.
		 if(menu_id!=null && (renderAsMenu!=null && renderAsMenu==true)&& "NORMAL".equals(menuStyle)){
				
  out.write("\n<table class='tableMenu'><tr><td>");
							 	 // Each simple tag is built directly rather than pooled. It is
							 	 // registered with the instance manager, given the page context
							 	 // and its attributes, run once with doTag, and then destroyed.
							 	 webShowMenu_tag  _jspx_th_aw_1=null;
								 _jspx_th_aw_1 = new webShowMenu_tag ();
								_jsp_instancemanager.newInstance(_jspx_th_aw_1);
								_jspx_th_aw_1.setJspContext(pageContext);
   								_jspx_th_aw_1.setMenuId(menu_id);
			    				_jspx_th_aw_1.setUniqueId(uniqueId);
			    				_jspx_th_aw_1.setType("button");
			    				_jspx_th_aw_1.setMenuButtonItem("true");
								_jspx_th_aw_1.doTag();
   								_jsp_instancemanager.destroyInstance(_jspx_th_aw_1);
  out.write("</td></tr>\n</table>\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table>\n");

				}else if(menuStyle.equals("DROPDOWN")){
				
  out.write('\n');
  out.write('\t');
  out.write(' ');
   webShowMenuAsDropDown_tag  _jspx_th_aw_2=null;
				 _jspx_th_aw_2 = new webShowMenuAsDropDown_tag ();
				_jsp_instancemanager.newInstance(_jspx_th_aw_2);
				_jspx_th_aw_2.setJspContext(pageContext);
				_jspx_th_aw_2.setMenuId(menu_id);
			    _jspx_th_aw_2.setUniqueId(uniqueId);
				_jspx_th_aw_2.doTag();
   				_jsp_instancemanager.destroyInstance(_jspx_th_aw_2);
 
  out.write('\n');

			}else if(menuStyle.equals("TEMPLATEDROPDOWN")){
			
  out.write('\n');
  out.write('\t');
 webShowDropDownTemplateMenu_tag  _jspx_th_aw_3=null;
				  _jspx_th_aw_3 = new webShowDropDownTemplateMenu_tag ();
				_jsp_instancemanager.newInstance(_jspx_th_aw_3);
				_jspx_th_aw_3.setJspContext(pageContext);
   				_jspx_th_aw_3.setMenuId(menu_id);
			    // Only the template dropdown also receives the template name read from the menu
			    // data.
			    _jspx_th_aw_3.setMenuTemplate(style_name);
			    _jspx_th_aw_3.setUniqueId(uniqueId);
				_jspx_th_aw_3.doTag();
   				_jsp_instancemanager.destroyInstance(_jspx_th_aw_3);
 
  out.write('\n');
  out.write('\t');

			}
   }

out.write('\n');
out.write("</td></tr>\n\t\t");
	}
  out.write("</table>\n");
	}
	else{
		// With no search and no message row, the view's EMPTY_TABLE_MESSAGE key is shown. If that
		// key is absent, the default text is used, and either one goes through I18N and is
		// HTML-encoded.
		String msid=(String)viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
	
		if(msid==null) msid="No data available";
				
  out.write("\n\n\t\t<tr ><td class=\"emptyRowMsg\"><span >");
  out.print(IAMEncoder.encodeHTML(I18N.getMsg(msid)));
  out.write("</span></td></tr></table>\n\t");
}
	// The row transformer's canSelectRow is called only inside the empty-table block, after the
	// message is written.
	if(rowtrans != null)
	{
		rowtrans.canSelectRow(transformerContext);
	} 

 }
  out.write('\n');
  out.write('\n');
  // Runs disableSelectedViews on the page after all of the list and message output above.
  out.write("\n<script>disableSelectedViews(document);</script>\n\n");
} catch (java.lang.Throwable t) {
  // A SkipPageException ends the page quietly. Any other throwable causes buffered output to be
  // flushed if the response is already committed, or discarded if not, before the error is handed
  // to the page's error handling.
  if (!(t instanceof javax.servlet.jsp.SkipPageException)){
    out = _jspx_out;
    if (out != null && out.getBufferSize() != 0)
      try {
        if (response.isCommitted()) {
          out.flush();
        } else {
          out.clearBuffer();
        }
      } catch (java.io.IOException e) {}
    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    else {
      throw new ServletException(t);
    }
  }
 } finally {
    // The page context is released in every case, including early returns and errors.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
