/*
 * Renders a table view as an HTML page fragment. It takes the ViewContext from the request and
 * reads the TableViewModel, its table model and its transformer context from it. It then writes a
 * table whose body comes from nested RowTag, ColumnTag and CellTag handlers; each pass through the
 * cell body writes one draggable block labelled with the transformer context's current row index.
 * Depending on the NavigationConfig, previous/next links and optionally a vertical slider are
 * written around that body. A TableNavigatorModel with no rows gets an empty-table message,
 * optionally with a menu. Tag handler pools and the expression factory are set up in _jspInit and
 * released in _jspDestroy, and each request gets its own PageContext, released in the finally
 * block.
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
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ExpressionFactory;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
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

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.AnnotationHelper;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.jsp.tag.web.ShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.web.ShowMenuAsDropDown_tag;
import org.apache.jsp.tag.web.ShowMenu_tag;

/**
 * Implements JspSourceDependent so the container can learn, through getDependants, which page
 * resources this servlet was built from.
 */
public final class ListTable_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Shared across all instances and requests; every request's PageContext is obtained from this
     * factory and handed back to it.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Filled once in the static initializer with the 11 resource paths that getDependants returns.
     */
    private static List _jspx_dependants;

    /**
     * Pool that supplies the RowTag handler used for the outer row tag; created in _jspInit and
     * released in _jspDestroy.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
    /**
     * Pool that supplies the ColumnTag handler nested inside the row tag.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext;
    /**
     * Pool that supplies the CellTag handler nested inside the column tag.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;

    /**
     * Taken from the JSP application context in _jspInit; it is not read again in the request
     * path.
     */
    private ExpressionFactory _el_expressionfactory;
    /**
     * Read from a servlet-context attribute in _jspInit and passed to AnnotationHelper around each
     * simple menu tag; it may be null if that attribute is absent.
     */
    private AnnotationProcessor _jsp_annotationprocessor;

    static {
        // The capacity of 11 matches the number of paths added below, so the list never grows.
        _jspx_dependants = new ArrayList(11);
        _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
        _jspx_dependants.add("/components/jsp/table/InitTableVariables.jspf");
        _jspx_dependants.add("/components/jsp/table/IncludeFrmAndTblDec.jspf");
        _jspx_dependants.add("/components/jsp/table/../rangenavigator/ListNavigateByPageX.jspf");
        _jspx_dependants.add("/components/jsp/table/EndFrmAndTblDec.jspf");
        _jspx_dependants.add("/components/jsp/rangenavigator/SliderNavigation.jspf");
        _jspx_dependants.add("/components/jsp/table/DisplayNoRowsMessage.jspf");
        _jspx_dependants.add("/components/jsp/table/DisplayMenu.jspf");
        _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
        _jspx_dependants.add("/WEB-INF/tags/ShowMenuAsDropDown.tag");
        _jspx_dependants.add("/WEB-INF/tags/ShowDropDownTemplateMenu.tag");
    }

    /**
     * Returns the shared static list itself, so callers see the same instance on every call.
     */
    public Object getDependants() {
        return _jspx_dependants;
    }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character as
     * is, so a value can sit inside element text or a quoted attribute. For example, a<b & 'c'
     * becomes a&lt;b &amp; &#39;c&#39;. A null argument throws NullPointerException, and the only
     * caller passes a non-null value.
     */
    private static String escapeHtml(String s) {
        // Sized to the input length; the builder grows on its own when entities lengthen the
        // result.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Runs once before any request; the three pools, the expression factory and the annotation
     * processor must be set here because _jspService and _jspDestroy use them without checks.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        // Looked up by the class name as the attribute key; when no such attribute exists, the
        // field stays null.
        _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
    }

    /**
     * Releases the three tag pools that _jspInit created; the annotation processor and expression
     * factory need no release.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
        _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.release();
        _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
    }

    /**
     * Handles one request and writes the whole table markup to the page's JspWriter. Any
     * Throwable, including the Exception thrown for an invalid slider setup, ends in the catch
     * block below, and the page context is always released in finally.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;

        try {
            // The content type must be set before the page context and writer are created, so that
            // the response encoding is UTF-8.
            response.setContentType("text/html; charset=UTF-8");
            // Requests a session, an 8192-character buffer and auto-flush; the buffer is what lets
            // the error path discard partial output.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            // The request must carry a ViewContext under VIEW_CTX; without one, the next line
            // throws NullPointerException and the error handler takes over.
            ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
            String viewName =  viewContext.getUniqueId();
            String theme	= (String)request.getAttribute("THEME_DIR");
            String beanName=viewContext.getReferenceId();
            // Only the exact values TRUE and FALSE change the session flag; any other value, or no
            // parameter, leaves the current session setting unchanged.
            if((request.getParameter("PERSONALIZE")!=null) && request.getParameter("PERSONALIZE").equals("TRUE"))
                session.setAttribute("PERSONALIZE","TRUE");

            if((request.getParameter("PERSONALIZE")!=null) && request.getParameter("PERSONALIZE").equals("FALSE"))
                session.setAttribute("PERSONALIZE","FALSE");

      out.write('\t');

            // The view model must be a TableViewModel or the cast fails; the table model,
            // transformer context and navigation config all come from it.
            TableViewModel viewModel = (TableViewModel)viewContext.getViewModel();
            TableModel tableModel = (TableModel) viewModel.getTableModel();
            TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
            viewModel.getTableIterator();
            
            // The transformer context receives this request's page context before the row tags
            // run.
            transformerContext.setPageContext(pageContext);
            HashMap staticValues=null;
            HashMap cellMap = new HashMap(15,0.75f);
            int columnCount=0;
            
            // Reading ISSCROLLENABLED assumes the config row holds a non-null Boolean; a null
            // value here throws NullPointerException on unboxing.
            boolean isScrollEnabled = ((Boolean)viewModel.getTableViewConfigRow().get("ISSCROLLENABLED")).booleanValue();
            boolean isDynamicTable = false;
            int initialFetchedRows = -1;
            // The attribute is expected to be a numeric String. For example, "25" parses to 25 and
            // marks the table dynamic, while a missing attribute keeps -1 and leaves it
            // non-dynamic.
            Object initialFetchedRowsObject = request.getAttribute("initialFetchedRows");
            if(initialFetchedRowsObject!=null)
            {
            	initialFetchedRows=Integer.parseInt((String)initialFetchedRowsObject);
            }
            if(initialFetchedRows!=-1)
            	isDynamicTable = true;
            // The row transformer is optional; when present, it is given the row selection list
            // kept in the view state under _RS, along with the transformer context.
            RowTransformer rowtrans = viewModel.getRowTransformer();		
            if(rowtrans != null)
            {
                    rowtrans.setRowSelectionDetails((ArrayList)viewContext.getStateParameter("_RS") ,transformerContext);
            }

      out.write("\n");

        // nType stays an empty string when there is no navigation config, so the SLIDEBAR tests
        // below are false and navigateConfig is never dereferenced.
        NavigationConfig navigateConfig = viewModel.getNavigationConfig();
        String nType = "";
        
        if(navigateConfig!=null)
            nType = (String)navigateConfig.getNavigationType();
        // A slider bar cannot be combined with a scrolling table; the thrown Exception is caught
        // by the catch block below and reported through handlePageException.
        if("SLIDEBAR".equals(nType) && isScrollEnabled){	
            throw new Exception("Navigation cannot be 'SlideBar' for Sliding div Table");
        }
        // Opens a wrapper table whose 98% cell holds the table; the slider block further down
        // closes it when the same SLIDEBAR and more-than-one-page test holds.
        if("SLIDEBAR".equals(nType) && navigateConfig.getTotalPages()>1) 
        {

      out.write("\n");
      out.write("<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");

        }
        
        // With scrolling enabled, the table is placed inside an extra full-width wrapper table.
        if(isScrollEnabled){

      out.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'><tr><td width=100%>");

        }
        // The id depends on whether the request is an ajax replacement. For a view named Users, it
        // is Users_TABLE normally and Users_AJAXTABLE when ajaxReplace=true.
        String tableId = viewName+"_TABLE";
        if("true".equals(request.getParameter("ajaxReplace")))
            tableId = viewName+"_AJAXTABLE";

      out.write("\n");
      out.write("<table id=\"");
      out.print(tableId);
      out.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>");

    	// The prev/next bar is written whenever a navigation config exists, whatever its
    	// navigation type.
    	NavigationConfig navigationConfig = viewModel.getNavigationConfig();
        if(navigationConfig!=null){
        
      out.write("<tr><td class=\"navBar\"> ");

    		
            // A link to the previous range appears only after page 1. On page 3, for example, it
            // calls showRange(uniqueId, previousPageIndex, 2); on page 1, the word is shown as
            // plain text.
            if(navigationConfig.getPageNumber()>1) {

      out.write("\n");
      out.write("<a href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber()-1);
      out.write("')\">");
      out.print(I18N.getMsg("prev")	);
      out.write("</a>\n");
 } else { 
      out.print(I18N.getMsg("prev"));
 } 
      out.write("\n");
      out.write("<span class=\"sep\">|</span> ");
            // A next link appears only while the current page is below the total. On page 4 of 4,
            // only the text is shown.
            if(navigationConfig.getPageNumber() <navigationConfig.getTotalPages()) { 
      out.write("\n");
      out.write("<a href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write("', '");
      out.print(navigationConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber()+1);
      out.write("')\">");
      out.print(I18N.getMsg("next")	);
      out.write("</a>\n");
 } else { 
      out.print(I18N.getMsg("next"));
 }
      out.write(" </td></tr>\n");
 
	}

      out.write('\n');
       String enableRowSelection = (String)viewModel.getTableViewConfigRow().get("ENABLEROWSELECTION");

      out.write("<tr><td align=\"center\" class=\"viewList\"> ");
      //  row
      RowTag _jspx_th_components_005frow_005f0 = (RowTag) _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.get(RowTag.class);
      // Each tag handler borrowed from a pool gets its page context, parent and attributes before
      // doStartTag; the row tag has no parent and is flagged as a JavaScript row.
      _jspx_th_components_005frow_005f0.setPageContext(_jspx_page_context);
      _jspx_th_components_005frow_005f0.setParent(null);
      _jspx_th_components_005frow_005f0.setViewContext(viewContext);
      _jspx_th_components_005frow_005f0.setJavaScriptRow(true);
      int _jspx_eval_components_005frow_005f0 = _jspx_th_components_005frow_005f0.doStartTag();
      // SKIP_BODY means the row tag writes no body at all. Any result other than EVAL_BODY_INCLUDE
      // means the body is buffered in a pushed BodyContent for the tag to process.
      if (_jspx_eval_components_005frow_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_components_005frow_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          // After pushBody, out points at the tag's BodyContent, so everything written until the
          // matching popBody goes to that buffer rather than the response.
          out = _jspx_page_context.pushBody();
          _jspx_th_components_005frow_005f0.setBodyContent((BodyContent) out);
          _jspx_th_components_005frow_005f0.doInitBody();
        }
        // The row body repeats for as long as the row tag's doAfterBody returns EVAL_BODY_AGAIN;
        // each repetition borrows a fresh column handler from its pool.
        do {
          //  column
          ColumnTag _jspx_th_components_005fcolumn_005f0 = (ColumnTag) _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.get(ColumnTag.class);
          _jspx_th_components_005fcolumn_005f0.setPageContext(_jspx_page_context);
          _jspx_th_components_005fcolumn_005f0.setParent(_jspx_th_components_005frow_005f0);
          _jspx_th_components_005fcolumn_005f0.setViewContext(viewContext);
          // The column tag follows the same start, buffer, repeat and end protocol as the row tag,
          // with the row handler as its parent.
          int _jspx_eval_components_005fcolumn_005f0 = _jspx_th_components_005fcolumn_005f0.doStartTag();
          if (_jspx_eval_components_005fcolumn_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_components_005fcolumn_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_components_005fcolumn_005f0.setBodyContent((BodyContent) out);
              _jspx_th_components_005fcolumn_005f0.doInitBody();
            }
            // Each repetition of the column body borrows a cell handler, so the writes in the cell
            // body can run many times per request.
            do {
              //  cell
              CellTag _jspx_th_components_005fcell_005f0 = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.get(CellTag.class);
              _jspx_th_components_005fcell_005f0.setPageContext(_jspx_page_context);
              _jspx_th_components_005fcell_005f0.setParent(_jspx_th_components_005fcolumn_005f0);
              _jspx_th_components_005fcell_005f0.setViewContext(viewContext);
              // The cell tag's parent is the column handler; its start result decides whether the
              // block below is written and whether it is buffered.
              int _jspx_eval_components_005fcell_005f0 = _jspx_th_components_005fcell_005f0.doStartTag();
              if (_jspx_eval_components_005fcell_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_components_005fcell_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_components_005fcell_005f0.setBodyContent((BodyContent) out);
                  _jspx_th_components_005fcell_005f0.doInitBody();
                }
                do {

                	// The rendered attributes are read again on every pass, and the cell's VALUE
                	// from them becomes both the block's title and its visible text.
                	staticValues=transformerContext.getRenderedAttributes();

      out.write("\n");
      // The block id is LV followed by the current row index; startDrag receives the same id, so
      // for row index 5 both are LV5.
      out.write("<table cellspacing='0' cellpadding='0' width='100%' id='LV");
      out.print(transformerContext.getRowIndex());
      out.write("' class='cursor viewNotSelected' onMouseDown=\"startDrag(event,'LV");
      out.print(transformerContext.getRowIndex());
      out.write("')\" viewName='");
      out.print(transformerContext.getAssociatedPropertyValue("ViewName"));
      out.write("' title='");
      out.print(staticValues.get("VALUE"));
      out.write("' desc='");
      out.print(transformerContext.getAssociatedPropertyValue("Description"));
      out.write("' onMouseOver='showDescription(this)' onMouseOut='hideDescription()'><tr><td class=\"smTopLeft\">&nbsp;</td><td class=\"smTopBg\"><button class=\"smDragButton\" onClick='return false;'></button></td> <td class=\"smTopRight\">&nbsp;</td></tr> <tr><td colspan=\"3\" class=\"smContent\">");
      out.print(staticValues.get("VALUE"));
      out.write("&nbsp;</td></tr></table> <br>");
                  // The cell body is written again only when doAfterBody returns EVAL_BODY_AGAIN;
                  // any other result leaves the loop.
                  int evalDoAfterBody = _jspx_th_components_005fcell_005f0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                // popBody is called only when a body was pushed, which keeps the writer stack
                // balanced and restores out to the enclosing writer.
                if (_jspx_eval_components_005fcell_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              // SKIP_PAGE from doEndTag stops the page at once; the handler is returned to its
              // pool first so the pool does not lose it.
              if (_jspx_th_components_005fcell_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.reuse(_jspx_th_components_005fcell_005f0);
                return;
              }
              // On the normal path, the cell handler goes back to the pool before the column
              // decides whether to repeat.
              _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.reuse(_jspx_th_components_005fcell_005f0);
              int evalDoAfterBody = _jspx_th_components_005fcolumn_005f0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_components_005fcolumn_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_components_005fcolumn_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_005fcolumn_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fcomponents_005fcolumn_0026_005fviewContext.reuse(_jspx_th_components_005fcolumn_005f0);
          // The row tag's doAfterBody decides whether another row pass runs; the column and cell
          // handlers of the last pass have already been returned.
          int evalDoAfterBody = _jspx_th_components_005frow_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_components_005frow_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      // SKIP_PAGE from the outermost tag ends the request here as well, still returning its
      // handler to the pool.
      if (_jspx_th_components_005frow_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_components_005frow_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_components_005frow_005f0);
      out.write(" </td></tr>\n");

    out.write("</table>\n");
    out.write("<!--$Id$-->\n");
    
                    // Fetches the navigation config again for the slider block; without a config,
                    // nothing up to the row-selection script is written.
                    NavigationConfig navigConfig = viewModel.getNavigationConfig();
                    if(navigConfig != null)
                    {
                            String naType = navigConfig.getNavigationType();
                            // isFirstPage is true on page 1 or below; isLastPage is true once the
                            // page number reaches the total, which also holds when the total is 0.
                            boolean isFirstPage = navigConfig.getPageNumber()<=1?true:false;
                            boolean isLastPage =navigConfig.getPageNumber()>=navigConfig.getTotalPages()?true:false;
                            double slidervalue;
                            // The slider position is the fraction of pages before the current one,
                            // pinned to 1 on the last page. Page 3 of 10 gives (3-1)/10 = 0.2, and
                            // page 10 of 10 gives 1.
                            if(navigConfig.getPageNumber()>=navigConfig.getTotalPages()){
                                slidervalue=1;
                            }
                            else{
                                // Both operands are cast to double so the division is not
                                // truncated to 0 by integer arithmetic.
                                slidervalue=(double)((double)(navigConfig.getPageNumber()-1)/navigConfig.getTotalPages());
                            }

    // Writes the vertical slider column only for SLIDEBAR navigation with more than one page; its
    // closing tags also close the 98% wrapper opened earlier under the same test.
    if(naType!=null && naType.equals("SLIDEBAR") && navigConfig.getTotalPages()>1)
    {

      out.write(" </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\"> <table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">");
 
        // The up button is wrapped in a link to the previous range only when not on the first
        // page; the matching closing tag below uses the same test, so the anchor stays balanced.
        if(!isFirstPage)
        {

      out.write("\n");
      out.write("<a href=# onclick=\"showRange('");
      out.print(viewName);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPageNumber()-1);
      out.write("')\">\n");
 
          }

      out.write("\n");
      out.write("<input type=\"button\" class=\"upwardButton\">\n");
 
       if(!isFirstPage)
       {	

      out.write("\n");
      out.write("</a>\n");
 
       }

      out.write(" </td></tr>\n");
      // The track, handle and page-tooltip div get ids built from viewName plus _track, _handle
      // and _page_div; the script functions below find them by those ids.
      out.write("<tr><td height=\"100%\"><div class=\"slidertrack\" id=\"");
      out.print(viewName);
      out.write("_track\" DivId=\"track\" style=\"height: 100%; width: 22px;\"><div class=\"sliderhandle\" id=\"");
      out.print(viewName);
      // Mouse-down shows the current page number near the pointer through divPositioning, and
      // mouse-up hides it again through divhide.
      out.write("_handle\" style=\"display: none;width: 20px; height: 15%; cursor: move; top: 30px; position: relative;\" OnMouseUp=\"divhide(\'");
      out.print(viewName);
      out.write("\')\" OnMouseDown=\"divPositioning(event,\'");
      out.print(viewName);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPageNumber());
      out.write("\')\"></div> <div  class=\"tablediv\" id=\"");
      out.print(viewName);
      out.write("_page_div\" style=\"display: none; z-index: 1000; position: absolute ;left: 1200px; top: 0px\"></div></div>\n");
      // The handle is hidden in the markup and only shown by this script, so it stays hidden where
      // scripts do not run.
      out.write("<script>document.getElementById(\"");
      out.print(viewName);
      out.write("_handle\").style.display=\"block\";\n");
      out.write("var heightOfHandle;\n");
      // The handle height is 10% once 150/total drops below 10, i.e. above 15 pages; otherwise it
      // is 100/total percent. 20 pages give 10%, and 4 pages give 25%.
      out.write("if(150/(");
      out.print(navigConfig.getTotalPages());
      out.write(")< 10){\n");
      out.write("heightOfHandle=10+\"%\";\n");
      out.write("}\n");
      out.write("else{\n");
      out.write("heightOfHandle=(100/(");
      out.print(navigConfig.getTotalPages());
      out.write("))+\"%\";\n");
      out.write("}\n");
      out.write("document.getElementById(\"");
      out.print(viewName);
      out.write("_handle\").style.height=heightOfHandle;</script>\n");
 String webapp_context = request.getContextPath(); 
      out.write(" </td></tr>\n");
      out.write("<tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">");
 
      // The down button links to the next range only when the current page is not the last; the
      // closing anchor below repeats the test.
      if(!isLastPage)
      {

      out.write("\n");
      out.write("<a href=# onclick=\"showRange('");
      out.print(viewName);
      out.write("', '");
      out.print(navigConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPageNumber()+1);
      out.write("')\">\n");
 
  	  }

      out.write("\n");
      out.write("<input height=\"100%\" type=\"button\" class=\"downButton\">\n");
 if(!isLastPage)
 {	

      out.write("\n");
      out.write("</a>\n");
 
	}

      out.write(" </td></tr></table> </td></tr></table>\n");
      // The window["slider.js"] flag makes slider.js load only once per window, even when several
      // tables on the page use a slider.
      out.write("<script>if(window[\"slider.js\"] == null)\n");
      out.write("{\n");
      out.write("includeJS(CONTEXT_PATH + \"/framework/javascript/slider.js\");\n");
      out.write("window[\"slider.js\"] = true;\n");
      out.write("}\n");
      // Places the page tooltip 80 pixels left of the mouse at the pointer's height and shows it.
      out.write("function divPositioning(event,uniqueId,pageno){\n");
      out.write("var xpos=event.clientX;\n");
      out.write("var ypos=event.clientY;\n");
      out.write("var el=document.getElementById(uniqueId+\"_page_div\");\n");
      out.write("el.innerHTML=\"page: \"+(pageno)+\"\";\n");
      out.write("el.style.left=(xpos-80)+\"px\";\n");
      out.write("el.style.top=(ypos)+\"px\";\n");
      out.write("el.style.display=\"block\";\n");
      out.write("}\n");
      out.write("function divhide(uniqueId)\n");
      out.write("{\n");
      out.write("var el=document.getElementById(uniqueId+\"_page_div\");\n");
      out.write("el.style.display=\"none\";\n");
      out.write("}\n");
      out.write("function initailiseSlider()\n");
      out.write("{\n");
      // The Control.Slider is bound to the track and handle ids written above, and starts at the
      // computed slider value.
      out.write("var slider = new Control.Slider(");
out.write('\'');
      out.print(viewName);
      out.write("_handle\',");
out.write('\'');
      out.print(viewName);
      out.write("_track\', {axis:");
out.write('\'');
      out.write("vertical");
out.write('\'');
      // The change and slide callbacks receive the slider value together with viewName and the
      // total page count.
      out.write(", minimum: 1, maximum:5 , alignX: -28, alignY: 0, disabled: false,onChange:function(v){navigationSliderOnChange(v,");
out.write('\'');
      out.print(viewName);
      out.write("\',");
      out.print(navigConfig.getTotalPages());
      out.write(");},onSlide:function(v){navigationSliderOnSlide(v,");
out.write('\'');
      out.print(viewName);
      out.write("\',");
      out.print(navigConfig.getTotalPages());
      out.write(");},sliderValue:");
      out.print(slidervalue);
      out.write("});\n");
      out.write("}\n");
      // The slider is created from the on-load script list rather than immediately, so the handle
      // and track elements exist when it runs.
      out.write("addToOnLoadScripts(\"initailiseSlider()\",window);</script>\n");
 }} 
      out.write("\n");
      // Written for every table; rows are re-selected from the stack only when window.RowSelection
      // is true in the browser.
      out.write("<script defer>if(window[\"RowSelection\"]==true)\n");
      out.write("{\n");
      out.write("selectRowsInStack(\"");
      out.print(viewContext.getUniqueId());
      out.write("\");\n");
      out.write("}</script>");
 
        // The empty-table message is written only for a TableNavigatorModel with zero rows; other
        // models skip this block entirely.
        int rowCount = tableModel.getRowCount();
        if(tableModel instanceof TableNavigatorModel)
        {
            if(rowCount<=0)
            {

      out.write("\n");
      out.write("<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
  
                    String titleText = "";
                    String messageText = "";
                    String iconUrl = "";
                    String menu_id="";
                    // Receives the message text with its {name} placeholders replaced; it stays
                    // empty when no template message is found.
                    StringBuffer message_text = new StringBuffer();
                    Row empty_message_row = null;
                    // A configured EMPTY_MESSAGE_ID lets the view model's own empty-message row be
                    // used when the filter supplies none.
                    Object empty_message_id  = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
                    FilterModel filterModel = (FilterModel) viewContext.getTransientState("FILTERMODEL");
                    // When a filter is selected, its empty-table message row and menu name win
                    // over those of the view model.
                    if ((filterModel != null) && (filterModel.getSelectedFilter() != null)) {
                        empty_message_row = filterModel.getEmptyTableMessageRow();
                        menu_id   	= filterModel.getMenuNameForEmptyTableMessage();
                    }
                    // Falls back to the view model only if the filter gave no row; a filter row,
                    // when present, is never replaced here.
                    if ((empty_message_id != null) && (empty_message_row == null)) {
                        empty_message_row = viewModel.getEmptyTableMessageRow();
                        menu_id   	= viewModel.getMenuNameForEmptyTableMessage();
                    }
                    
                    // An active search column state takes priority over every configured message
                    // and shows the fixed "No Rows found" text.
                    if(viewContext.getStateParameter("SEARCH_COLUMN")!=null)
                    {

      out.write("\n");
      out.write("<tr class=\"emptyRowMsg\"><td>");
      out.print(I18N.getMsg("No Rows found"));
      out.write(" </td></tr></table> ");

                    }
                    else if(empty_message_row != null){
                        // Message and title are keys passed through I18N, so null values stay null
                        // and skip the lookup.
                        messageText = (String) empty_message_row.get("MESSAGE_TEXT");
                        if(messageText != null){
                            messageText = I18N.getMsg(messageText);
                        }
                        titleText =	(String) empty_message_row.get("TITLE_TEXT");
                        if(titleText != null){
                            titleText = I18N.getMsg(titleText);
                        }
                        iconUrl = (String) empty_message_row.get("ICON_URL");
                        // Stores the menu name under viewName/menu_id for the menu block below.
                        // Under the servlet API, setting a null value removes the attribute, and
                        // the block then falls back to the MENUID value from the view
                        // configuration.
                        request.setAttribute(viewName+"/menu_id",menu_id);
                        String match_pattern, prop_name;
                        // replaces each {name} in the message with the state parameter of that name, or with the name itself
                        Pattern regex = Pattern.compile("\\{.*?\\}");
                        // A null message is matched as an empty string, so no placeholder is found
                        // and message_text stays empty.
                        Matcher m = regex.matcher(messageText != null ? messageText : "");
                        while (m.find()) {
                            match_pattern = m.group();
                            // Strips the braces; for {user}, prop_name is user.
                            prop_name = match_pattern.substring(1, match_pattern.length()-1);
                            String prop_value = (String)viewContext.getStateParameter(prop_name);
                            if(prop_value != null){
                                // State values are HTML-escaped and then quoted, because
                                // appendReplacement treats $ and \ in the replacement as special.
                                // A state value a<b for {user} turns "Hi {user}" into "Hi a&lt;b".
                                m.appendReplacement(message_text, Matcher.quoteReplacement(escapeHtml(prop_value)));
                            }
                            else{
                                // An unknown name is written back without its braces, so "Hi
                                // {user}" with no user state becomes "Hi user".
                                m.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
                            }
                        }
                        // Copies the text after the last placeholder; without it, anything after
                        // the final match would be lost.
                        m.appendTail(message_text);

      out.write("\n");
      out.write("<tr >");

                    // The icon cell spans three rows so that the title, message and menu rows sit
                    // beside it.
                    if(iconUrl != null){
                    	
      out.write("\n");
      out.write("<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
      out.print(iconUrl);
      out.write("\"></span></td> ");

                    }
                    if(titleText != null){
                    	
      out.write("\n");
      out.write("<td class=\"emptyRowMsg\" ><span class=\"title\">");
      out.print(titleText);
      out.write("</span></td> ");

                    }
                    
      out.write("</tr>\n");
      out.write("<tr ><td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
      out.print(message_text);
      out.write("</span></td></tr> ");
      // The menu row is written only when menu_id is not null; its contents still depend on the
      // request attribute or on MENUID.
      if(menu_id != null){
      out.write("<tr><td class=\"emptyRowMsg\">");
                			// The menu block runs when either the menu name from the message row
                			// or the view's MENUID is present.
                			if((request.getAttribute(viewName+"/menu_id")!=null) || (viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID") != null)) {
                			String menuId = null;
                			Boolean rendererMenu = null;
                			DataObject menuObj = null;
                			// displayStyle and templatename default to the literal text "null", so
                			// the equals tests below are safe and match no style until the menu
                			// data supplies one.
                			String displayStyle = (String) "null";
                            String templatename = (String) "null";
                			// A menu named by the empty-message setup is always rendered; only the
                			// MENUID fallback consults the RENDERMENU setting.
                			if(request.getAttribute(viewName+"/menu_id")!=null) {
                				menuId = (String)request.getAttribute(viewName+"/menu_id");
                				rendererMenu = true;
                			}
                			else {
                				menuId = (String)viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID");
                			}
                			if(menuId!=null){
                				// Loads the full menu definition once; the display style and
                				// template name are then read from it.
                				menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
	                			if(rendererMenu == null) {
	                				rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig","RENDERMENU"); // ACTableViewConfig
	                			}
                                // Menu column 8 holds the display style, column 9 the template name
                                if(menuObj.getFirstValue("Menu",8) !=null) {
                		    		displayStyle = (String) menuObj.getFirstValue("Menu",8);
                		    	}
                                if(menuObj.getFirstValue("Menu",9) !=null) {
                                    templatename = (String) menuObj.getFirstValue("Menu",9);
                                }
                                
                			}
                			// The plain button menu needs rendering enabled and the NORMAL style.
                			// The DROPDOWN and TEMPLATEDROPDOWN styles below are chosen by style
                			// alone, without the rendering flag.
                			if((menuId!=null) && (rendererMenu!=null) && (rendererMenu == true) && "NORMAL".equals(displayStyle)) {
                				
      out.write("\n");
      out.write("<table class='tableMenu'><tr><td>");
        // Simple tag handlers are not pooled: each is created new, given post-construct handling,
        // set up, run with doTag and then given pre-destroy handling.
        ShowMenu_tag _jspx_th_act_005fShowMenu_005f0 = new ShowMenu_tag();
        AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f0);
        _jspx_th_act_005fShowMenu_005f0.setJspContext(_jspx_page_context);
        _jspx_th_act_005fShowMenu_005f0.setMenuId( menuId );
        _jspx_th_act_005fShowMenu_005f0.setUniqueId( viewName );
        _jspx_th_act_005fShowMenu_005f0.setType( "button" );
        _jspx_th_act_005fShowMenu_005f0.setMenuButtonItem( "true" );
        _jspx_th_act_005fShowMenu_005f0.doTag();
        AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f0);
        
      // A hidden placeholder row with rowidx -1 is written after the button menu, inside a table
      // marked COMMONDETAILS.
      out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");

                			}
                            else if(displayStyle.equals("DROPDOWN")){
                			
      out.write('\n');
        ShowMenuAsDropDown_tag _jspx_th_act_005fShowMenuAsDropDown_005f0 = new ShowMenuAsDropDown_tag();
        AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f0);
        _jspx_th_act_005fShowMenuAsDropDown_005f0.setJspContext(_jspx_page_context);
        _jspx_th_act_005fShowMenuAsDropDown_005f0.setMenuId( menuId );
        _jspx_th_act_005fShowMenuAsDropDown_005f0.setUniqueId( viewName );
        _jspx_th_act_005fShowMenuAsDropDown_005f0.doTag();
        AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenuAsDropDown_005f0);
        
      out.write('\n');
      			}
                else if(displayStyle.equals("TEMPLATEDROPDOWN")){
      out.write('\n');
        // The template dropdown is the only variant that also receives the template name read from
        // the menu data.
        ShowDropDownTemplateMenu_tag _jspx_th_act_005fShowDropDownTemplateMenu_005f0 = new ShowDropDownTemplateMenu_tag();
        AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f0);
        _jspx_th_act_005fShowDropDownTemplateMenu_005f0.setJspContext(_jspx_page_context);
        _jspx_th_act_005fShowDropDownTemplateMenu_005f0.setMenuId( menuId );
        _jspx_th_act_005fShowDropDownTemplateMenu_005f0.setMenuTemplate( templatename );
        _jspx_th_act_005fShowDropDownTemplateMenu_005f0.setUniqueId( viewName );
        _jspx_th_act_005fShowDropDownTemplateMenu_005f0.doTag();
        AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowDropDownTemplateMenu_005f0);
        out.write('\n');
      			}
			}
      out.write('\n');
      out.write("</td></tr> ");

                		}
                    
      out.write("</table>\n");

                    }
                    else
                    {
                        // With neither a search state nor a message row, the configured
                        // EMPTY_TABLE_MESSAGE is used, or "No data available" when none is set;
                        // either one is passed through I18N.
                        String noRowMsg = null;
                        noRowMsg = (String)viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
                        if(noRowMsg == null)
                                noRowMsg = "No data available";

      out.write("\n");
      out.write("<tr ><td class=\"emptyRowMsg\"><span >");
      out.print(I18N.getMsg(noRowMsg));
      out.write("</span></td></tr></table> ");

                        }

                    // Lets the row transformer update row-selection state for the empty table; it
                    // runs only when the table model is a TableNavigatorModel with zero rows.
                    if(rowtrans != null)
                            rowtrans.canSelectRow(transformerContext);
                }
         	    }

              out.write('\n');
      // Written at the end of every request that does not end early through SKIP_PAGE.
      out.write("<script>disableSelectedViews(document);</script>");
    } catch (Throwable t) {
      // SkipPageException is a deliberate stop, so it is neither cleared nor reported.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Partial output is discarded before the error is handled. If the buffer has already been
        // flushed, clearBuffer throws IOException, which is ignored.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        // handlePageException forwards to the page's error handling; it is skipped if the page
        // context was never created.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early SKIP_PAGE returns, so the page context goes back
      // to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
