/*
 * Renders one table view as an HTML property sheet for a single request, using the view context
 * that the caller places in the "VIEW_CTX" request attribute. It first writes an optional
 * navigation bar, in either a no-count form built from a template or a counted form with page
 * links and a page-size selector. It then drives a pooled row tag whose body lays out cells from
 * ACPSConfiguration rows; those rows are fetched once and cached in the view model's compiled
 * data. "FieldValue" cells go through a pooled cell tag and the cell renderer, while label-like
 * cells print localized text. When a navigator model holds no rows, it appends an empty-table
 * message with placeholder substitution and an optional menu.
 */
package org.apache.jsp.components.jsp.table;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.template.CellRenderer;
import com.adventnet.client.components.table.web.CellTag;
import com.adventnet.client.components.table.web.RowTag;
import com.adventnet.client.components.table.web.RowTransformer;
import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.util.LookUpUtil;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.i18n.I18N;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.swing.table.TableModel;

import org.apache.jasper.runtime.AnnotationHelper;
import org.apache.jsp.tag.web.ShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.web.ShowMenuAsDropDown_tag;
import org.apache.jsp.tag.web.ShowMenu_tag;

/**
 * The container calls _jspInit once before any request, _jspService once per request, and
 * _jspDestroy at shutdown; the tag pools created in init are shared by all requests until destroy.
 */
public final class PSTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    // Lists the included fragments and tag files this page is built from; getDependants hands the
    // list to the container so it can notice when any of them changes.
    _jspx_dependants = new java.util.ArrayList(9);
    _jspx_dependants.add("/components/jsp/table/../CommonIncludes.jspf");
    _jspx_dependants.add("/components/jsp/table/InitTableVariables.jspf");
    _jspx_dependants.add("/components/jsp/table/../rangenavigator/NavigateByPageX.jspf");
    _jspx_dependants.add("/components/jsp/table/CellRenderer.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayNoRowsMessage.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayMenu.jspf");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenuAsDropDown.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowDropDownTemplateMenu.tag");
  }

  /**
   * Each pool lends a handler through get, and every handler must go back through reuse, including
   * on the early SKIP_PAGE return paths.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_components_cell_viewContext;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_components_row_viewContext_javaScriptRow;
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Read from a servlet-context attribute and passed to AnnotationHelper around each simple menu
   * tag, so those handlers receive their lifecycle callbacks.
   */
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Replaces the five HTML-significant characters with entities and copies everything else
   * unchanged; for example "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". The argument must not
   * be null, because value.length() is called first.
   */
  private static String escapeHtml(String value) {
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Must run before the first _jspService, since that method takes handlers from both pools
   * without checking them.
   */
  public void _jspInit() {
    _jspx_tagPool_components_row_viewContext_javaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_components_cell_viewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Releases every pooled handler; requests must not be in flight at this point, because they
   * would still hold handlers from these pools.
   */
  public void _jspDestroy() {
    _jspx_tagPool_components_row_viewContext_javaScriptRow.release();
    _jspx_tagPool_components_cell_viewContext.release();
  }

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
      response.setContentType("text/html; charset=UTF-8");
      // The page context is created with no error page, a session, an 8192-character output buffer
      // and auto-flush enabled; it is released in the finally block whatever happens.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The view context must be present; if it is missing, the next line throws and the catch
      // block hands the error to handlePageException.
      com.adventnet.client.view.web.ViewContext vc = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
      String viewid = vc.getUniqueId();
      String currentTheme = (String) request.getAttribute("THEME_DIR");
      String filterableViewName = vc.getReferenceId();
      
      // Only the exact values "TRUE" and "FALSE" change the session flag; any other value, or no
      // parameter at all, leaves the session as it was.
      if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
    	  session.setAttribute("PERSONALIZE", "TRUE");
      }
      if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
    	  session.setAttribute("PERSONALIZE", "FALSE");
      }
      // Opens the outer border DIV, keyed by the view's reference id; it is closed only after the
      // property sheet, before any empty-table message.
      out.write("\n<DIV id=\"");
      out.print(filterableViewName);
      out.write("_Border\" class=\"divBorder\">\n");
      out.write('\t');
      com.adventnet.client.components.table.web.TableViewModel vm = (com.adventnet.client.components.table.web.TableViewModel) vc.getViewModel();
      TableModel tm = (TableModel) vm.getTableModel(); 
      TableTransformerContext context = vm.getTableTransformerContext();
      TableIterator it = vm.getTableIterator();
      // The transformer context needs the page context before any cell attributes are rendered
      // through it.
      context.setPageContext(pageContext);
      HashMap attrList =  null;
      HashMap rowAttrList = new HashMap(15, 0.75F);
      int attributeRow = 0;
      RowTag rowTag= null;
      CellTag cellTag= null;
      // ISSCROLLENABLED must be a non-null Boolean; unboxing a null value would throw here.
      boolean scroll = ((Boolean) vm.getTableViewConfigRow().get("ISSCROLLENABLED")).booleanValue();
      int initialFetchedRows=-1;
      if ((request.getAttribute("initialFetchedRows") !=null))
      {
         // The attribute must be a numeric String; a non-numeric value throws
         // NumberFormatException, and any value other than -1 marks the table as dynamic.
         initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
      }
      boolean dynamicTable = false;
      if(initialFetchedRows !=-1)
      {
         dynamicTable = true;
      }

      RowTransformer rT = vm.getRowTransformer();
      // Passes the row selection stored in the "_RS" state parameter to the transformer before any
      // row is rendered.
      if(rT != null) {
          rT.setRowSelectionDetails((ArrayList) vc.getStateParameter("_RS"), context);
      }
      out.write('\n');
      
        NavigationConfig navigationConfig = vm.getNavigationConfig ();
        // The whole navigation bar is written only when the view model supplies a navigation
        // config.
        if (navigationConfig != null)
        {
      
      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
      
            // In the no-count branch the total is not shown, so the template receives only the
            // from/to indexes and the previous/next link fragments.
            if(NavigationConfig.getNocount(vc).equals("true"))
            {
      
      out.write("\n<!-- This is for nocount -->\n");
      
          String Link1="";
          String Link2="";
          String Link3="";
          String Link4="";
          long n = navigationConfig.getFromIndex();
          // On page 1, n stays the from index when at least one row is shown (to index >= 1);
          // otherwise it becomes 0, so an empty first page reads as starting at 0.
          if(navigationConfig.getPageNumber()==1)
          {
          if( navigationConfig.getToIndex() >= navigationConfig.getPageNumber())
          {
            n = navigationConfig.getFromIndex();
          }
          else
          {
           n = 0;
          }
          }
          String NoCountNavigHtml="";  
          int toIndex = (int)navigationConfig.getToIndex();
           int pageNo = navigationConfig.getPageNumber()-1;
          // After the first page, when the model holds more rows than the page length, the shown
          // end index drops by one; for example, page 2 with page length 25, to index 51 and 26
          // model rows shows 50.
          if(navigationConfig.getPageNumber() != 1 && navigationConfig.getPageLength() < tm.getRowCount())
          {
          toIndex = (int)navigationConfig.getToIndex() -1;
          }
          
          boolean nextPageNo=false;
          if(navigationConfig.getPageLength()<navigationConfig.getActualPageLength())
          {
          nextPageNo=true;
          }
          
          // On page 1 the previous link is closed straight away, so the template content between
          // Link1 and Link2 is not clickable; on later pages Link2 closes the link around that
          // content.
          Link1="<a href=\"javascript:showRange('"+viewid+"','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";
          if(navigationConfig.getPageNumber()==1)
          {
          Link1+="</a>";
          }
          else 
          {
          Link2="</a>";
          }
          // A next link is built only when the model holds more rows than one page; it starts at
          // page length plus from index, for example 25 + 26 = 51.
          if(navigationConfig.getPageLength() < tm.getRowCount())
          {
          Long sum = navigationConfig.getPageLength()+navigationConfig.getFromIndex();
          Link3 = "<a href=\"javascript:showRange('"+viewid+"','"+sum+"')\">";
          Link4 = "</a>";
            }
          // The template is filled from name/value pairs; any Link variable left as an empty
          // string contributes no markup.
          NoCountNavigHtml=TemplateAPI.givehtml("NavigationOfNoCountTable2",null,new Object[][]{{"FromIndex",n},{"ToIndex",toIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"themeDir",currentTheme}});
      
      out.print(NoCountNavigHtml);
      out.write("\n<!--upto this-->\n");
      
            }
            else
            {
      
      // The counted form prints "Showing : from to of total" using localized words.
      out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
      out.print(I18N.getMsg("Showing"));
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(navigationConfig.getFromIndex() );
      out.write("&nbsp;");
      out.print(I18N.getMsg("to"));
      out.write("&nbsp;");
      out.print(navigationConfig.getToIndex() );
      out.write("&nbsp;");
      out.print(I18N.getMsg("of"));
      out.write("&nbsp;");
      out.print(navigationConfig.getTotalRecords() );
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
 // The first and previous links are written only after page 1; previous carries both the previous
 // start index and the previous page number.
 if(navigationConfig.getPageNumber() > 1) { if (WebClientUtil.isRestful(request)){ }
       out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(vc.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex());
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(vc.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber()-1);
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
      
                                            }
  // The page-number links run from the start link index to the end link index. The current page is
  // printed in brackets, and each other page i links to start index pageLength*(i-1)+1; for
  // example, page length 25 and i = 3 give 51.
  if(navigationConfig.getPageNumber() > 0) { out.print(I18N.getMsg("Page")); out.write(' ');out.write(':');out.write('\n');
                                  for(int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++) 
                                  {
                                   if(navigationConfig.getPageNumber() == i) {
      out.write("<span>[");
      out.print(i);
      out.write("]</span>");
} else { if (WebClientUtil.isRestful(request)){ }
       out.write("\n<a href=\"javascript:showRange('");
      out.print(vc.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageLength() * (i-1) +1 );
      out.write("', '");
      out.print(i);
      out.write("')\">");
      out.print(i);
      out.write("</a>\t\t\t\t\t\t\t\t\n");
      
                                         }
                                  }
                                 } 
 // The next and last links are written only while the current page is below the total page count.
 if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages()) { if (WebClientUtil.isRestful(request)){ }
       out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(vc.getUniqueId());
      out.write("', '");
      out.print(navigationConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber()+1);
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(vc.getUniqueId());
      out.write("', '");
      out.print(navigationConfig.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getTotalPages());
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
      
                                           } 
      out.write(" </td>\n");
      
        }
        // Both branches write the page-size selector from the range list, but they use different
        // rules for which sizes are plain text.
        if(NavigationConfig.getNocount(vc).equals("true"))
        {
          java.util.List rangeList = navigationConfig.getRangeList(); 
          if(rangeList != null) 
          {
            int rangeSize = rangeList.size();
      
      out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("View per page"));
      out.write(' ');
      out.write(':');
      out.write('\n');

        
            for (int j = 0; j < rangeSize; j++) 
            {
              int previousLength = 0;
              if (j>0) 
              {
                 previousLength = ((Integer)rangeList.get(j-1)).intValue();
              } 
              int currentLength = ((Integer)rangeList.get(j)).intValue();
              long totalRecords = navigationConfig.getTotalRecords(); 
              // Because pageLength cancels out, this test holds exactly when the model has no
              // rows; in that case every size after the first is printed as plain text instead of
              // a link.
              if (previousLength != 0 && tm.getRowCount()+navigationConfig.getPageLength()<=navigationConfig.getPageLength()) 
              {
      
      out.write("\n<font color=\"#000000\">");
      out.print(currentLength);
      out.write("</font>\t\n");
      
              }
              else
              {
                // The active page size is shown in brackets; each other size links to
                // showRangeForLength with that size.
                if (currentLength == navigationConfig.getPageLength()) 
                {
      
      out.write("<span>[");
      out.print(currentLength);
      out.write("]</span>");
          
                } 
                else 
                { if (WebClientUtil.isRestful(request)){ }
      out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print(vc.getUniqueId());
      out.write("', '");
      out.print(currentLength);
      out.write("')\">");
      out.print(currentLength);
      out.write("</a>\n");
      
                }
              }
            }
      
      out.write(" </td>\n");
      
        }
      }
      else{
         java.util.List rangeList = navigationConfig.getRangeList(); 
          if(rangeList != null) 
          {
            int rangeSize = rangeList.size();
      
      out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("View per page"));
      out.write(' ');
      out.write(':');
      out.write('\n');
 
            for (int j = 0; j < rangeSize; j++) 
            {
              int previousLength = 0;
              if (j>0) 
              {
                 previousLength = ((Integer)rangeList.get(j-1)).intValue();
              } 
              int currentLength = ((Integer)rangeList.get(j)).intValue();
              long totalRecords = navigationConfig.getTotalRecords(); 
              // A size becomes plain text once the size before it already covers all records; for
              // example, with sizes 10, 25, 50 and 8 records, 25 and 50 are plain and 10 stays
              // clickable or bracketed.
              if (previousLength != 0 && previousLength >= totalRecords) 
              {
      
      out.write("\n<font color=\"#000000\">");
      out.print(currentLength);
      out.write("</font>\t\n");
      
              }
              else
              {
                if (currentLength == navigationConfig.getPageLength()) 
                {
      
      out.write("<span>[");
      out.print(currentLength);
      out.write("]</span>");
          
                } 
                else 
                { if (WebClientUtil.isRestful(request)){ }
      out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print(vc.getUniqueId());
      out.write("', '");
      out.print(currentLength);
      out.write("')\">");
      out.print(currentLength);
      out.write("</a>\n");
      
                }
              }
            }
      
      out.write(" </td>\n");
      
        }
      }
      
      out.write("</tr></table>\n");
      
        }
      
      out.write('\n');
      out.write("\n<br>\n");

	   // The row tag comes from the pool with no parent and is marked as a JavaScript row. If
	   // doStartTag returns neither SKIP_BODY nor EVAL_BODY_INCLUDE, output goes into a pushed
	   // body content that must be popped after the loop.
	   rowTag = (RowTag) _jspx_tagPool_components_row_viewContext_javaScriptRow.get(com.adventnet.client.components.table.web.RowTag.class);
	   rowTag.setPageContext(_jspx_page_context);
	   rowTag.setParent(null);
	   rowTag.setViewContext(vc);
	   rowTag.setJavaScriptRow(true);
	   int _jspx_eval_vc_row_0 = rowTag.doStartTag();
	   if (_jspx_eval_vc_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
	     if (_jspx_eval_vc_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
	       out = _jspx_page_context.pushBody();
	       rowTag.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
	       rowTag.doInitBody();
	     }
	     // The body repeats while doAfterBody returns EVAL_BODY_AGAIN, and each pass writes one
	     // complete property-sheet table.
	     do {
	    	Long configList = (Long)vm.getTableViewConfigRow().get("PSCONFIGLIST");
	    	HashMap critCols = new HashMap();
	    	critCols.put("CONFIGNAME", configList);
	    	DataObject dO = null;
	    	// The layout rows are cached under "PSDO" plus the view id, so only the first pass for
	    	// a view queries the database. That query loads the CustomViewConfiguration named
	    	// "PSCV", takes its QUERYID, and restricts that select query to ACPSConfiguration rows
	    	// whose CONFIGNAME matches configList.
	    	DataObject confObject = (DataObject) vc.getModel().getCompiledData("PSDO"+viewid);
			if (confObject == null){
			Row cVRow = new Row("CustomViewConfiguration");
			cVRow.set("CVNAME", "PSCV");
						DataObject cvDataObject1 = LookUpUtil.getPersistence().get("CustomViewConfiguration", cVRow);
						// Unboxing to long throws if the PSCV configuration has no QUERYID.
						long queryId = (Long)cvDataObject1.getFirstValue("CustomViewConfiguration","QUERYID");
						SelectQuery query = QueryUtil.getSelectQuery(queryId);
						Criteria critObj = new Criteria(new Column("ACPSConfiguration", "CONFIGNAME"), configList, 0);
						query.setCriteria(critObj);						
						dO =  LookUpUtil.getPersistence().get(query);
				vc.getModel().addCompiledData("PSDO"+viewid, dO);
					} else {
						dO = confObject;
					} 
	    	// Rows are used in the order the data object returns them; a new <tr> starts whenever
	    	// ROWINDEX differs from the previous row, so cells of one table row must be adjacent.
	    	Iterator rowIterator = dO.getRows("ACPSConfiguration");
	    	    int prevRowIndex = -1;

      out.write("\n<table id=\"");
      out.print(viewid );
      out.write("_TABLE\" class=\"propertySheet\" cellspacing=1 align=center border='0'>");
      
			while(rowIterator.hasNext())
			{
				Row requiredRow = (Row) rowIterator.next();
				// ROWINDEX and COLUMNINDEX must be non-null Integers, or unboxing throws.
				int currentRowIndex = (Integer)requiredRow.get("ROWINDEX");
				int currentColumnIndex = (Integer)requiredRow.get("COLUMNINDEX");
				if(prevRowIndex != currentRowIndex)
				{
					// The closing </tr> is written only for a row index above 0; for example,
					// indexes 0, 0, 1 give <tr>cell cell</tr><tr>cell.
					if(currentRowIndex > 0){
					
      out.write("</tr>\n");
      
					}
					prevRowIndex = currentRowIndex;
					
      out.write("<tr>");
      
				}
				String dataType = (String)requiredRow.get("DATATYPE");
				String dataValue = (String)requiredRow.get("DATAVALUE");
				String widthAttr = "";
				String heightAttr = "";
				// WIDTH and HEIGHT are percentages; for example, WIDTH 40 yields width='40%', and
				// a null column leaves the attribute out.
				if(requiredRow.get("WIDTH") != null)
				{
					widthAttr = "width='"+(Integer)requiredRow.get("WIDTH")
						+"%'";
				}
				if(requiredRow.get("HEIGHT")!= null)
				{
					heightAttr = "height='"+(Integer)requiredRow.get("HEIGHT")
						+"%'";
				}
			
      // COLSPAN and ROWSPAN are printed as they are, so a null value prints the text "null"; the
      // CSS class is DATATYPE followed by "Class", plus the column CSS from the context.
      out.write("\n<td colspan='");
      out.print( (Object)requiredRow.get("COLSPAN") );
      out.write("' rowspan='");
      out.print( (Object)requiredRow.get("ROWSPAN") );
      out.write("' valign=\"top\" class=\"");
      out.print(dataType );
      out.write("Class ");
      out.print(context.getColumnCSS(true) );
      out.write('"');
      out.write(' ');
      out.print(widthAttr);
      out.print(heightAttr );
      out.write('>');
      out.write(' ');

				// "Label", "Text" and "FieldName" cells print DATAVALUE as a localized message
				// key; "FieldValue" cells render that column of the current table row; any other
				// type leaves the cell empty.
				if("Label".equals(dataType) || "Text".equals(dataType) || 
						"FieldName".equals(dataType))
				{
			
      out.print(I18N.getMsg(requiredRow.get("DATAVALUE").toString()));
      
				}
				else if("FieldValue".equals(dataType))
				{
					// Points the table iterator at the column named by DATAVALUE, so the cell tag
					// and context render that column's attributes.
					it.setCurrentColumn(dataValue);
		
      out.write('\n');

	    // The cell tag is nested under the row tag and follows the same body protocol: push the
	    // body content if it is buffered, loop on doAfterBody, then pop it.
	    cellTag = (CellTag) _jspx_tagPool_components_cell_viewContext.get(com.adventnet.client.components.table.web.CellTag.class);
	   cellTag.setPageContext(_jspx_page_context);
	   cellTag.setParent(rowTag);
	   cellTag.setViewContext(vc);
	   int _jspx_eval_vc_cell_0 = cellTag.doStartTag();
	   if (_jspx_eval_vc_cell_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
	     if (_jspx_eval_vc_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
	       out = _jspx_page_context.pushBody();
	       cellTag.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
	       cellTag.doInitBody();
	     }
	     do {
 attrList = context.getRenderedAttributes();
								
								 // With no rendered attributes the cell gets a non-breaking space;
								 // otherwise the cell renderer builds the HTML from the attributes
								 // and the view model.
								 if(attrList.size()== 0) 
								 {
								
      out.write("\n&nbsp; \n");

								 } 
								 else 
								 {
									
      out.println(CellRenderer.getHTML(attrList, vm) );
      
								 } 
						
      out.write(' ');
      out.write('\n');
      int evalDoAfterBody = cellTag.doAfterBody();
	       if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
	         break;
	     } while (true);
	     if (_jspx_eval_vc_cell_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
	       out = _jspx_page_context.popBody();
	     }
	   }
	   // If doEndTag returns SKIP_PAGE, rendering stops at once, but only after the handler is
	   // returned to its pool.
	   if (cellTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	     _jspx_tagPool_components_cell_viewContext.reuse(cellTag);
	     return;
	   }
	   _jspx_tagPool_components_cell_viewContext.reuse(cellTag);
	   
      out.write('\n');

				}
	      
      out.write(" </td>\n");
	      
				} 
	      
      out.write("</table>\n<br>");
	      int evalDoAfterBody = rowTag.doAfterBody();
	       if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
	         break;
	     } while (true);
	     if (_jspx_eval_vc_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
	       out = _jspx_page_context.popBody();
	     }
	   }
	   if (rowTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	     _jspx_tagPool_components_row_viewContext_javaScriptRow.reuse(rowTag);
	     return;
	   }
	   _jspx_tagPool_components_row_viewContext_javaScriptRow.reuse(rowTag);
	   
      out.write(" \n</DIV>\n");
	      
		// The empty-table block appears only for a TableNavigatorModel whose row count is zero or
		// less; other models never show it.
		int rowCount = tm.getRowCount();
		if (tm instanceof TableNavigatorModel && (rowCount <= 0))
		{
			
      out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
      
		    	String mainimagesrc= "",title_text="",message_text="";
		    	String menu_id="";
		    	StringBuffer buf = new StringBuffer();
		    	Row empty_message_row=null;
		    	// When a filter is selected, its empty-message row and menu are used. The view's
		    	// own message row is tried only when EMPTY_MESSAGE_ID is set and the filter
		    	// supplied none.
		    	Object empty_message_id = vm.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
		    	com.adventnet.client.components.filter.web.FilterModel fmodel = (com.adventnet.client.components.filter.web.FilterModel)vc.getTransientState("FILTERMODEL");
		    		if(fmodel != null && fmodel.getSelectedFilter() != null)
		    		    {
		    			empty_message_row = fmodel.getEmptyTableMessageRow();
		    			menu_id = fmodel.getMenuNameForEmptyTableMessage();
		    		    }
		    	 if ((empty_message_id != null) && (empty_message_row == null) )
		    		 {
		    		 empty_message_row = vm.getEmptyTableMessageRow();
	                 menu_id = vm.getMenuNameForEmptyTableMessage();
		    		 }
		    		 
		    		 
		    		 // An active SEARCH_COLUMN state parameter takes priority and always prints
		    		 // the fixed "No Rows found" message.
		    		 if (vc.getStateParameter("SEARCH_COLUMN") != null)
		    	    	{
		    				
      out.write("\n<tr class=\"emptyRowMsg\"><td>");
      out.print(I18N.getMsg("No Rows found"));
      out.write(" </td></tr></table> ");
      
		    			
		    	    	}
		    			else if (empty_message_row != null)
		    	       {
		    			message_text = (String) empty_message_row.get("MESSAGE_TEXT");
		    			if (message_text != null)
		    			{
		    			    message_text = I18N.getMsg(message_text);
		    			}
		    				title_text   = (String) empty_message_row.get("TITLE_TEXT");
		    				if (title_text != null)
					    	{
					    	  title_text = I18N.getMsg(title_text);
					    	}
		    				mainimagesrc = (String) empty_message_row.get("ICON_URL");
		    				// Stores the menu id under "<viewid>/menu_id" so the menu section
		    				// below can find it and treat it as linked to this view.
		    				request.setAttribute(viewid+"/menu_id", menu_id);
		    			
		    			// Replace each {name} placeholder with the matching state parameter, or with the bare name
		    			Pattern pattern;
		    			Matcher matcher;
		    			// The non-greedy pattern matches each "{...}" on its own. For example, "No
		    			// {NAME} in {ZONE}" with NAME set to "x<y" and ZONE unset becomes "No
		    			// x&lt;y in ZONE". Found values are HTML-escaped, replacements are quoted
		    			// so "$" and "\" stay literal, and the localized text around the
		    			// placeholders is copied unescaped.
		    			pattern = Pattern.compile("\\{.*?\\}");
		    		    matcher = pattern.matcher(message_text != null ? message_text : "");
		    		    while (matcher.find()) 
		    		    {
		    		         String match = matcher.group();
		    		         String property = match.substring(1,match.length()-1);
		    		         String property_value = (String)vc.getStateParameter(property);
		    		         if (property_value != null)
		    		         {
		    		             matcher.appendReplacement(buf, Matcher.quoteReplacement(escapeHtml(property_value)));        
		    		         }
		    		         else
		    		         {
		    		             matcher.appendReplacement(buf, Matcher.quoteReplacement(property));               
		    		                 
		    		         }
		    		     }
		    		matcher.appendTail(buf);
		    		     
      out.write("\n<tr >");
    	     
		    		    	 // The icon cell is written only when ICON_URL is set, and the title
		    		    	 // cell only when TITLE_TEXT is set.
		    		    	 if(mainimagesrc != null)
		    		    	 {
		    		    		
      out.write("\n<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
      out.print(mainimagesrc);
      out.write("\"></span></td> ");
      
		    		    	 }
		    			     if(title_text != null)
		    			 	 {
		    		    		
      out.write("\n<td class=\"emptyRowMsg\" ><span class=\"title\">");
      out.print(title_text );
      out.write("</span></td> ");
      
		    			 	 }
		    		    	 
      out.write("</tr>\n<tr ><td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
      out.print(buf);
      out.write("</span></td></tr> ");
		      
		    	       // menu_id starts as an empty string, so this row is skipped only when a
		    	       // model returned a null menu name.
		    	       if(menu_id != null){
		    	    	   
      out.write("<tr><td class=\"emptyRowMsg\">");
      	
						
												// The request attribute takes priority and forces
												// rendering; otherwise the view's MENUID is used,
												// and the ACTableViewConfig RENDERMENU flag decides.
												if((request.getAttribute(viewid+"/menu_id") != null) || vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID")!=null)
												{
													String menuLinkedToView = null;
													Boolean isMenuLinkedToView=null;
													DataObject menuDO = null;
													// These start as the text "null", so the equals
													// calls below never meet a null when the menu data
													// has no style or template.
													String menustyl="null";
													String menutemplatename="null";																	
													if(request.getAttribute(viewid+"/menu_id") != null) 
													{
														menuLinkedToView = (String)request.getAttribute(viewid+"/menu_id");
														isMenuLinkedToView = true;
													}
													else
													{
														 menuLinkedToView = (String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID");
													}
													if(menuLinkedToView != null)
												     {
													    menuDO = MenuVariablesGenerator.getCompleteMenuData(menuLinkedToView);
														if(isMenuLinkedToView == null)
														{
															isMenuLinkedToView = (Boolean)vc.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU");
														}
														// column 8 of Menu holds the display style, column 9 the template name
														if(menuDO.getFirstValue("Menu",8) != null)
														{
														    menustyl = (String)menuDO.getFirstValue("Menu",8);
														 }
														if(menuDO.getFirstValue("Menu",9) != null)
														{
															menutemplatename = (String)menuDO.getFirstValue("Menu",9);
														}
														
												     }
												  // Only the NORMAL style checks the render flag; the
												  // DROPDOWN and TEMPLATEDROPDOWN styles are written
												  // whenever the style matches.
												  if(menuLinkedToView!=null && isMenuLinkedToView != null && isMenuLinkedToView && "NORMAL".equals(menustyl))
													{
													
      out.write("\n<table class='tableMenu'><tr><td>");
      // Each menu tag is created for this one use, then wrapped in postConstruct and preDestroy
      // calls around doTag.
      ShowMenu_tag showMenuTag = new ShowMenu_tag();
      AnnotationHelper.postConstruct(_jsp_annotationprocessor, showMenuTag);
      showMenuTag.setJspContext(_jspx_page_context);
      showMenuTag.setMenuId(menuLinkedToView);
      showMenuTag.setUniqueId(viewid);
      showMenuTag.setType("button");
      showMenuTag.setMenuButtonItem("true");
      showMenuTag.doTag();
      AnnotationHelper.preDestroy(_jsp_annotationprocessor, showMenuTag);
      // After the button menu, an extra full-width table with one hidden row marked rowidx="-1" is
      // written.
      out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
												}
												else if(menustyl.equals("DROPDOWN"))
												{
												
      out.write('\n');
      ShowMenuAsDropDown_tag showDropDownTag = new ShowMenuAsDropDown_tag();
      AnnotationHelper.postConstruct(_jsp_annotationprocessor, showDropDownTag);
      showDropDownTag.setJspContext(_jspx_page_context);
      showDropDownTag.setMenuId(menuLinkedToView);
      showDropDownTag.setUniqueId(viewid);
      showDropDownTag.doTag();
      AnnotationHelper.preDestroy(_jsp_annotationprocessor, showDropDownTag);
      out.write('\n');
												}
												else if(menustyl.equals("TEMPLATEDROPDOWN"))
												{
												
      out.write('\n');
      ShowDropDownTemplateMenu_tag showTemplateDropDownTag = new ShowDropDownTemplateMenu_tag();
      AnnotationHelper.postConstruct(_jsp_annotationprocessor, showTemplateDropDownTag);
      showTemplateDropDownTag.setJspContext(_jspx_page_context);
      showTemplateDropDownTag.setMenuId(menuLinkedToView);
      showTemplateDropDownTag.setMenuTemplate(menutemplatename);
      showTemplateDropDownTag.setUniqueId(viewid);
      showTemplateDropDownTag.doTag();
      AnnotationHelper.preDestroy(_jsp_annotationprocessor, showTemplateDropDownTag);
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
		    	    	// With no search and no message row, the fallback is EMPTY_TABLE_MESSAGE,
		    	    	// or "No data available" when that is null, looked up as a localized key.
		    	    	String emptyTableMsg = (String) vm.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
		    	    	if (emptyTableMsg == null){
		    	                  emptyTableMsg = "No data available";
		    	          }
		    	    	
      out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
      out.print(I18N.getMsg(emptyTableMsg));
      out.write("</span></td></tr></table> ");
		    	   	  
		    	    }
		    	   	  
                if(rT != null)
                {
                   // Row-selection checking runs only in this empty-table case, after the message
                   // has been written.
                   rT.canSelectRow(context);
                }		    	      
		 
		}
			
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // A SkipPageException ends the page silently. Any other error clears buffered output, if
      // there is a buffer, before handlePageException, and the finally block releases the page
      // context in every case.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
