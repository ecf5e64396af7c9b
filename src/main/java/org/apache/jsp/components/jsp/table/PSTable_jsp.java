/*
 * Renders a table view as an HTML property sheet. Request attributes supply the view context,
 * whose table model and configuration drive a page navigator, a grid of labels and field values,
 * and an empty-table message with an optional menu. _jspService writes everything in one pass
 * through the JspWriter: first the navigator (only when the model has a NavigationConfig), then
 * the property sheet inside a row tag with per-field cell tags drawn from shared handler pools,
 * and then the empty message for TableNavigatorModel tables with no rows. The property sheet
 * layout is fetched from persistence once and cached on the view model under PSDO plus the view's
 * unique id. _jspInit must run before the first request so the pools and instance manager exist,
 * and _jspDestroy releases the pools.
 */
package org.apache.jsp.components.jsp.table;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.filter.web.FilterModel;
import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.template.CellRenderer;
import com.adventnet.client.components.table.web.CellTag;
import com.adventnet.client.components.table.web.RowTag;
import com.adventnet.client.components.table.web.RowTransformer;
import com.adventnet.client.components.table.web.TableIterator;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.util.LookUpUtil;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;
import javax.swing.table.TableModel;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jsp.tag.webShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.webShowMenuAsDropDown_tag;
import org.apache.jsp.tag.webShowMenu_tag;

/**
 * One servlet instance serves concurrent requests, so all per-request state lives in _jspService
 * locals and only the pools and factories are fields.
 */
public final class PSTable_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

    /**
     * Shared factory that hands out the PageContext for each request and takes it back in the
     * finally block.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps included fragments, tags and tag libraries to their last-modified times; the container
   * checks these to tell whether the page is out of date.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Package and class imports of the page, filled once in the static blocks below and reported to
   * the runtime through getPackageImports and getClassImports.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<String,Long>(11);
    _jspx_dependants.put("/components/jsp/table/CellRenderer.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
    _jspx_dependants.put("jar:file:/zoho/build/WH_DIR/Nov_10_2016/PMP/PMP_950388/PMP_DBUILD/build/PASS/JSP_SRC/WEB-INF/lib/AdventNetWCCTlds.jar!/META-INF/menu.tld", Long.valueOf(1478239312000L));
    _jspx_dependants.put("/components/jsp/table/../rangenavigator/NavigateByPageX.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayNoRowsMessage.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/InitTableVariables.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowDropDownTemplateMenu.tag", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/DisplayMenu.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/table/../CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/tags/ShowMenuAsDropDown.tag", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/WEB-INF/lib/AdventNetWCCTlds.jar", Long.valueOf(1478239588000L));
  }

  static {
    _jspx_imports_packages = new java.util.HashSet<String>();
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.ds.query.util");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.client.view");
    _jspx_imports_packages.add("com.adventnet.client.components.table.web");
    _jspx_imports_packages.add("com.adventnet.client.components.filter.web");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.customview");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("javax.swing.table");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("java.util.regex");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.idioms.tablenavigator.TableNavigatorModel");
    _jspx_imports_classes.add("com.adventnet.client.action.web.MenuVariablesGenerator");
    _jspx_imports_classes.add("com.adventnet.client.tpl.TemplateAPI");
    _jspx_imports_classes.add("com.adventnet.mfw.bean.BeanUtil");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.client.components.table.template.CellRenderer");
    _jspx_imports_classes.add("java.util.List");
    _jspx_imports_classes.add("java.util.HashMap");
    _jspx_imports_classes.add("com.adventnet.client.util.LookUpUtil");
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
   * One handler pool per tag and attribute set: the row tag with viewContext and javaScriptRow,
   * and the cell tag with viewContext; every handler taken from a pool must be handed back with
   * reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext;

  /**
   * Set in _jspInit; the instance manager sets up and tears down the menu tags, which are created
   * fresh for each use rather than pooled.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * The three getters return the shared static collections built above, not copies.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Builds both pools and looks up the expression factory and instance manager from the servlet
   * config; this must happen before any request reaches _jspService.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers still held by both pools.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Error dispatches skip the method check so an error page can render for any request;
    // otherwise only GET, POST and HEAD pass and anything else gets 405.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Page context with session support, an 8192-character buffer and auto-flush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 // VIEW_CTX must be set by the caller; without it this line throws and the page's exception
 // handling takes over. UNIQUEID keys the layout cache, the table id and the menu attribute, while
 // the reference id names the border div.
 ViewContext vcontext = (ViewContext) request.getAttribute("VIEW_CTX");
	String UNIQUEID = vcontext.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR"); 
	String borderDiv = vcontext.getReferenceId();

	
	// Only the exact values TRUE and FALSE change the session flag; any other value, or none,
	// leaves the earlier setting in place.
	if((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("TRUE")))     
		session.setAttribute("PERSONALIZE","TRUE");  
	
	if( (request.getParameter("PERSONALIZE")!=null) && ((request.getParameter("PERSONALIZE")).equals("FALSE")))
		session.setAttribute("PERSONALIZE","FALSE");

out.write('\n');
out.write("\n\n\n\t\n  \t<DIV id=\"");
out.print( borderDiv );
out.write("_Border\" class=\"divBorder\">");
out.write("\n\t\t\t");
out.write('\t');
out.write("\n\n\t\t");

	// The transformer context must get the page context before any cell renders, since the row and
	// cell tags below render through it.
	TableViewModel model = (TableViewModel)vcontext.getViewModel();	
	TableModel tableModel = (TableModel)model.getTableModel();
	TableTransformerContext transformerContext=model.getTableTransformerContext();
	TableIterator tableIter = model.getTableIterator();
	
	transformerContext.setPageContext(pageContext);
	HashMap props = null;
	
	int colCount = 0;
	
	HashMap attributesMap = new HashMap(15,(float)0.75);	
	boolean scrollPresent=false;		
	
	// ISSCROLLENABLED must be present in the view config row; a null value fails on unboxing.
	Boolean  scrolledTable = (Boolean)model.getTableViewConfigRow().get("ISSCROLLENABLED");
	scrollPresent = scrolledTable.booleanValue();
	
	int initialFetchedRows = -1;
	boolean isDynamicTable = false;
	
	// When present, initialFetchedRows must be a String holding an integer or parseInt throws; any
	// value other than -1 marks the table as dynamic.
	Object fetchedRow = request.getAttribute("initialFetchedRows");
	
	if(fetchedRow != null)
		initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
		
	if( initialFetchedRows != -1)
		isDynamicTable = true;
	
	
	// Row selection state, kept as a list under the _RS state parameter, is handed to the row
	// transformer before any row is drawn.
	RowTransformer rowtrans = (RowTransformer)model.getRowTransformer();
	if(rowtrans!=null){
		rowtrans.setRowSelectionDetails((ArrayList)vcontext.getStateParameter("_RS"),transformerContext);
	}	

out.write('\n');
out.write("\n\t\t\t");
out.write("\n\n\n\n\n\n");


 // Without a NavigationConfig the whole navigator table is left out.
 NavigationConfig navigationConfig = model.getNavigationConfig();
 if ( navigationConfig != null)
 {

out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\">\n\t<tr>\n\t");
// In no-count mode only from/to figures and previous/next links are built, and they are passed
// into the NavigationOfNoCountTable2 template instead of being written directly.
if((NavigationConfig.getNocount(vcontext)).equals("true")) 
		 {
      
			
	
out.write("\n\t\t\n\t\t\t\t\t<!-- This is for nocount -->\n\t\n\t");


		String Link1 = "";
		String Link2 = "";
		String Link3 = "";
		String Link4 = "";
	// On page 1 an empty page (to index below 1) shows 0 as the first index; e.g. fromIndex 1 with
	// toIndex 0 gives 0, while toIndex 10 keeps 1.
	long n = navigationConfig.getFromIndex();
	if( navigationConfig.getPageNumber() == 1)
	{
		if( navigationConfig.getToIndex() >= navigationConfig.getPageNumber() )
			n = navigationConfig.getFromIndex();
		else
			n=0;
	}
	String NoCountNavigHtml = "";
	int ToIndex= (int)navigationConfig.getToIndex();
	int pageNo=navigationConfig.getPageNumber()-1;
	// Off page 1, when the model holds more rows than the page length, the shown to index drops by
	// one; e.g. toIndex 51 is shown as 50.
	if(navigationConfig.getPageNumber() != 1 && navigationConfig.getPageLength() < tableModel.getRowCount())
	{
		ToIndex = (int)navigationConfig.getToIndex()-1;
	}
	
	 boolean showNext = false;
	 
       if(navigationConfig.getPageLength()< navigationConfig.getActualPageLength()){
		showNext = true;
       } 
	
	// The previous-page anchor is always opened. On page 1 it is closed at once so it wraps
	// nothing and Link2 stays empty; on later pages Link2 supplies the closing tag inside the
	// template.
	Link1 = "<a href=\"javascript:showRange('"+ UNIQUEID+ "','"+navigationConfig.getPreviousPageIndex()+ "','" + pageNo+"')\">";	
	if( navigationConfig.getPageNumber() == 1 )
	{
		Link1 = Link1 + "</a>";		
	}
	else
	{
		Link2 = "</a>";	
	}
	
	// A next link appears only when the model holds more rows than the page length; it starts at
	// page length plus from index, e.g. 25 + 26 = 51.
	if(navigationConfig.getPageLength() < tableModel.getRowCount())
	{
		Long sum = (long) (navigationConfig.getPageLength() + navigationConfig.getFromIndex());
		Link3 = "<a href=\"javascript:showRange('"+ UNIQUEID+ "','"+ sum +"')\">";
		Link4 = "</a>";
	}
	NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable2", null, new Object[][] { {"FromIndex" ,n } , {"ToIndex",ToIndex} ,{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"themeDir",themeDir}});
	

out.write("\n  ");
out.print(NoCountNavigHtml);
out.write("\n\n\t\t\t<!--upto this-->\n\t\n\t");

 }
 else
 {

// Count mode prints Showing from to of total with translated, HTML-encoded labels, then the
// first/previous, numbered page and next/last links.
out.write("\n\t\t\t\t<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
out.print(IAMEncoder.encodeHTML(I18N.getMsg( "mc.components.rangenavigator.Showing" ) ));
out.write(" : ");
out.print( navigationConfig.getFromIndex() );
out.write("&nbsp;");
out.print(IAMEncoder.encodeHTML(I18N.getMsg( "mc.components.rangenavigator.to" ) ));
out.write("&nbsp;");
out.print( navigationConfig.getToIndex() );
out.write("&nbsp;");
out.print(IAMEncoder.encodeHTML(I18N.getMsg( "mc.components.rangenavigator.of" ) ));
out.write("&nbsp;");
out.print( navigationConfig.getTotalRecords() );
out.write("</td>");
out.write("\n\t\t\t\t\n\t\t\t<td nowrap class=\"navigatorLinksColumn\"> \n\t\t\t");
// First and previous links appear only past page 1; the previous link passes the previous page's
// start index and the page number minus one.
if( navigationConfig.getPageNumber() > 1 )
{ 
	if(WebClientUtil.isRestful(request))	
	{		
	}

out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
out.print(IAMEncoder.encodeJavaScript(vcontext.getUniqueId()));
out.write('\'');
out.write(',');
out.write('\'');
out.print( navigationConfig.getFirstPageIndex() );
out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");

out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
out.print( IAMEncoder.encodeJavaScript( vcontext.getUniqueId() ) );
out.write('\'');
out.write(',');
out.write('\'');
out.print( navigationConfig.getPreviousPageIndex() );
out.write('\'');
out.write(',');
out.write('\'');
out.print( navigationConfig.getPageNumber() -1 );
out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
out.write("|\n\t\t\t\t\t");

} 
 if( navigationConfig.getPageNumber() > 0 ) {

out.write("\n\t\t\t\t");
out.print(IAMEncoder.encodeHTML(I18N.getMsg( "mc.components.rangenavigator.Page" ) ));
out.write(" :\n\t\t\t\t");

	// The current page prints in brackets and every other page links to its first row, pageLength
	// * (i - 1) + 1; e.g. length 25 and page 3 give 51.
	for( int i=navigationConfig.getStartLinkIndex(); i<=navigationConfig.getEndLinkIndex(); i++) 
		{ 
		
			if( navigationConfig.getPageNumber() == i  )
			{				
			
out.write("<span>[");
out.print( i );
out.write("]</span>");
} else {
	if(WebClientUtil.isRestful(request))
	{	
	}

out.write("\n\t\t\t\t\t\t<a href=\"javascript:showRange('");
out.print( IAMEncoder.encodeJavaScript( vcontext.getUniqueId() ) );
out.write('\'');
out.write(',');
out.write('\'');
out.print( navigationConfig.getPageLength() * (i-1) + 1 );
out.write("', '");
out.print( i );
out.write("')\">");
out.print( i );
out.write("</a>");
out.write("\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t");
} }
 } if( navigationConfig.getPageNumber() < navigationConfig.getTotalPages() ){

	if(WebClientUtil.isRestful(request))
	{	
	}

out.write("\n\t\t\t\t|<a class=\"navigate_icon\" href=\"javascript:showRange('");
out.print( IAMEncoder.encodeJavaScript( vcontext.getUniqueId() ) );
out.write("', '");
out.print( navigationConfig.getNextPageIndex() );
out.write('\'');
out.write(',');
out.write('\'');
out.print( navigationConfig.getPageNumber() +1 );
out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");

out.write("\n\t\t\t\t<a class=\"navigate_icon\" href=\"javascript:showRange('");
out.print( IAMEncoder.encodeJavaScript( vcontext.getUniqueId() ) );
out.write("', '");
out.print( navigationConfig.getLastPageIndex() );
out.write('\'');
out.write(',');
out.write('\'');
out.print( navigationConfig.getTotalPages() );
out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>");
out.write("\n\t\t\t\t");
 }
out.write("\n\t\t</td>\n\t\t\n\t\t");

		  }
		
out.write("\n\t\t\n\t\t\n\t");
 // The per-page size selector is written separately for each mode; the two copies differ only in
 // when a size is shown as plain text.
 if(( NavigationConfig.getNocount(vcontext)).equals("true")) 
		 {
     
	
out.write("\t\n\t\t\n\t\t");
List rangeList = navigationConfig.getRangeList();
		if( rangeList != null){
			int size = rangeList.size();
	
out.write("\n\t\t<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> \n\t\t\t");
out.print(IAMEncoder.encodeHTML(I18N.getMsg( "mc.components.rangenavigator.View_per_page" ) ));
out.write(" :\n\t\t\t");

			for( int i=0; i< size; i++)
			{
				int previous = 0;
				if( i > 0 )
					previous = ((Integer)rangeList.get(i-1)).intValue();				
				int length = ((Integer)rangeList.get(i)).intValue();
				long total=navigationConfig.getTotalRecords();
if(previous!=0&&(tableModel.getRowCount()+navigationConfig.getPageLength())<=navigationConfig.getPageLength())
						{
					
out.write("\n\t\t\t\t\t\t<font color=\"#000000\">");
out.print( length );
out.write("</font>\t\n\t\t\t\t\t");
 } else {
					if(length ==navigationConfig.getPageLength() )
					{
						
out.write("<span>[");
out.print( length );
out.write("]</span>");

					}
                           
					else
					{
						if(WebClientUtil.isRestful(request))
						{	
						}

out.write("\n\t\t\t\t\t\t\t\t<a href=\"javascript:showRangeForLength('");
out.print( IAMEncoder.encodeJavaScript(vcontext.getUniqueId()) );
out.write("', '");
out.print( length );
out.write("')\">");
out.print( length );
out.write("</a>\n\t\t\t\t\t\t\t\t");

					}
				 }
			}

out.write("\n\t\t</td>\n\t\t");
 } 
out.write("\n\t\t\n\t\t");
  } else {

out.write("\n\t\t\t\n\t\t");

		List rangeList = navigationConfig.getRangeList();
		if( rangeList != null){
			int size = rangeList.size();
	
out.write("\n\t\t<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> \n\t\t\t");
out.print(IAMEncoder.encodeHTML(I18N.getMsg( "mc.components.rangenavigator.View_per_page" ) ));
out.write(" :\n\t\t\t");

			for( int i=0; i< size; i++)
			{
				int previous = 0;
				if( i > 0 )
					previous = ((Integer)rangeList.get(i-1)).intValue();				
				int length = ((Integer)rangeList.get(i)).intValue();
				long total=navigationConfig.getTotalRecords();

			// In count mode a size becomes plain text when the size before it already covers the
			// total; e.g. sizes 10, 25, 50 with 20 records keep 10 and 25 clickable, while 50 is
			// plain text because 25 >= 20.
			if((previous!=0) && (previous >= total))
						{
					
out.write("\n\t\t\t\t\t\t<font color=\"#000000\">");
out.print( length );
out.write("</font>\t\n\t\t\t\t\t");
 }
					else{
					// The active page length prints in brackets, and other sizes link to
					// showRangeForLength with that size.
					if(length ==navigationConfig.getPageLength() )
					{
						
out.write("<span>[");
out.print( length );
out.write("]</span>");

					}
                           
					else
					{
						if(WebClientUtil.isRestful(request))
						{	
						}

out.write("\n\t\t\t\t\t\t\t\t<a href=\"javascript:showRangeForLength('");
out.print( IAMEncoder.encodeJavaScript(vcontext.getUniqueId()) );
out.write("', '");
out.print( length );
out.write("')\">");
out.print( length );
out.write("</a>\n\t\t\t\t\t\t\t\t");

					  }
				 }
			}

out.write("\n\t\t</td>\n\t\t");
} 
out.write("\n\t\t");

	}	

out.write("\n\t</tr>\n</table>\n\n");

}

out.write("\n\n");
out.write("\n\t\t\t<br>\n\t\t\t");
  // The row tag wraps the whole property sheet. If doStartTag asks for a buffered body, output
  // goes to a BodyContent until popBody, and the body repeats while doAfterBody returns
  // EVAL_BODY_AGAIN, rebuilding the sheet on each pass.
  RowTag _jspx_th_components_005frow_005f0 = (RowTag) _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.get(RowTag.class);
    _jspx_th_components_005frow_005f0.setPageContext(_jspx_page_context);
    _jspx_th_components_005frow_005f0.setParent(null);
    _jspx_th_components_005frow_005f0.setViewContext( vcontext);
    _jspx_th_components_005frow_005f0.setJavaScriptRow( true);
    int _jspx_eval_components_005frow_005f0 = _jspx_th_components_005frow_005f0.doStartTag();
    if (_jspx_eval_components_005frow_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_components_005frow_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_components_005frow_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_components_005frow_005f0.doInitBody();
      }
      do {
        out.write("\n\t\t\t\t");

				// PSCONFIGLIST names the property sheet layout to show.
				Long psConfig =(Long)model.getTableViewConfigRow().get("PSCONFIGLIST");
				HashMap criteriaMap = new HashMap();
				criteriaMap.put("CONFIGNAME",psConfig);
				// the property sheet configuration is cached on the view model per unique id
				DataObject psdo = (DataObject)vcontext.getModel().getCompiledData("PSDO" + UNIQUEID);
				// On a cache miss, the query comes from the custom view named PSCV, found by its
				// QUERYID, and is restricted with a criteria on ACPSConfiguration.CONFIGNAME
				// against psConfig before it runs; the result is stored so later renders of this
				// view skip the lookup.
				if(psdo == null) {
					Row customViewRow = new Row("CustomViewConfiguration");
					customViewRow.set("CVNAME","PSCV");
					DataObject customViewDO = LookUpUtil.getPersistence().get("CustomViewConfiguration",customViewRow);
					long queryID = ((Long) customViewDO.getFirstValue("CustomViewConfiguration", "QUERYID")).longValue();
					SelectQuery query = QueryUtil.getSelectQuery(queryID);
					Criteria crit = new Criteria(new Column("ACPSConfiguration", "CONFIGNAME"), psConfig, 0);
					query.setCriteria(crit);
					psdo = LookUpUtil.getPersistence().get(query);
					vcontext.getModel().addCompiledData("PSDO" + UNIQUEID, psdo);
				}
				// previousRowIndex starts at -1 so the first layout row always opens a tr.
				Iterator iterator = psdo.getRows("ACPSConfiguration");
				int previousRowIndex = -1;

out.write("\n   \t\t<table id=\"");
out.print( UNIQUEID );
out.write("_TABLE\" class=\"propertySheet\" cellspacing=1 align=center border='0'>");
out.write("\n\t\t\t\t");

				// Layout rows must arrive grouped by ROWINDEX. A change of index closes the
				// previous tr (unless the new index is 0) and opens a new one, so an index seen
				// again later starts another tr.
				while(iterator.hasNext()) {
					Row requiredRow = (Row)iterator.next();
					int currentRowIndex = ((Integer)requiredRow.get("ROWINDEX")).intValue();
					int currentColumnIndex = ((Integer)requiredRow.get("COLUMNINDEX")).intValue();
					if(previousRowIndex != currentRowIndex) {
						if(currentRowIndex>0){

out.write("\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");

						}
						previousRowIndex = currentRowIndex;

out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t");

					}
					String dataType = (String)requiredRow.get("DATATYPE");
					String dataValue = (String)requiredRow.get("DATAVALUE");
					String width = "";
					// WIDTH and HEIGHT are optional percentages; e.g. WIDTH 40 yields width='40%',
					// and a null leaves the attribute out.
					if(requiredRow.get("WIDTH") != null) {
						width = "width='" + ((Integer)requiredRow.get("WIDTH")) + "%'"; 
					}
					String height = "";
					if(requiredRow.get("HEIGHT") != null) {
						height = "height='" + ((Integer)requiredRow.get("HEIGHT")) + "%'"; 
					}

out.write("\n\t\t\t\t\t\n\t\t\t\t\t<td colspan='");
// Passing COLSPAN and ROWSPAN through parseInt lets only a plain integer reach the markup; a null
// or non-numeric value throws and ends in the page's exception handling.
out.print( Integer.parseInt(IAMEncoder.encodeHTMLAttribute(String.valueOf(requiredRow.get("COLSPAN")))));
out.write("' rowspan='");
out.print( Integer.parseInt(IAMEncoder.encodeHTMLAttribute(String.valueOf(requiredRow.get("ROWSPAN")))));
out.write("' valign=\"top\" class=\"");
out.print( IAMEncoder.encodeHTMLAttribute(dataType));
out.write("Class ");
// The class attribute joins the DATATYPE value plus Class with the column CSS from the transformer
// context.
out.print( transformerContext.getColumnCSS(true));
out.write('"');
out.write(' ');
out.print( width );
out.write(' ');
out.print( height );
out.write('>');
out.write("\n\t\t\t\t\t\t");
 // For Label, Text and FieldName, DATAVALUE is a message key that is translated and then
 // HTML-encoded; any DATATYPE other than these and FieldValue leaves the cell empty.
 if( ("Label".equals(dataType)) || ("Text".equals(dataType)) || ("FieldName".equals(dataType))) { 

out.write("\n\t\t\t\t\t\t\t");
out.print( IAMEncoder.encodeHTML(I18N.getMsg(requiredRow.get("DATAVALUE").toString())) );
out.write("\n\t\t\t\t\t\t");
 } else if("FieldValue".equals(dataType)) {
		
					
		// The table iterator must point at the DATAVALUE column before the cell tag starts, so the
		// tag renders that column's value.
		tableIter.setCurrentColumn(dataValue);
		
out.write("\n\t\t\t\t\t\t\t\t");
  // The cell tag is parented to the row tag so it can reach the current row, and it follows the
  // same buffered-body protocol.
  CellTag _jspx_th_components_005fcell_005f0 = (CellTag) _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.get(CellTag.class);
    _jspx_th_components_005fcell_005f0.setPageContext(_jspx_page_context);
    _jspx_th_components_005fcell_005f0.setParent(_jspx_th_components_005frow_005f0);
    _jspx_th_components_005fcell_005f0.setViewContext( vcontext);
    int _jspx_eval_components_005fcell_005f0 = _jspx_th_components_005fcell_005f0.doStartTag();
    if (_jspx_eval_components_005fcell_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_components_005fcell_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_components_005fcell_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_components_005fcell_005f0.doInitBody();
      }
      do {
        out.write("\n    \t\t\t\t\t\t\t");

			// Rendered attributes come from the transformer context for the current column; an
			// empty map prints a non-breaking space, otherwise CellRenderer builds the HTML from
			// the map and the model.
			props = transformerContext.getRenderedAttributes();			

out.write("\n\t\t\t\t\t\t\t    ");
out.write('\n');
out.write('\n');
 if( props.size() == 0 ) { 

out.write("\n &nbsp; \n");
 } else { 

out.println( CellRenderer.getHTML(props,model) );

out.write('\n');
out.write('\t');
 } 

out.write(" \n\n\n");
out.write(" \n\t\t\t\t\t\t\t\t");
int evalDoAfterBody = _jspx_th_components_005fcell_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_components_005fcell_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // SKIP_PAGE from doEndTag stops the rest of the page, but the handler is returned to its pool
    // first.
    if (_jspx_th_components_005fcell_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.reuse(_jspx_th_components_005fcell_005f0);
      return;
    }
    _005fjspx_005ftagPool_005fcomponents_005fcell_0026_005fviewContext.reuse(_jspx_th_components_005fcell_005f0);
    out.write("\n\t\t\t\t\t\t\t\t");
 }  

out.write("\n\t\t\t\t\t</td>\n\t\t\t\t\t");
		}  

out.write("\n\t\t\t</table>\n\t\t\t<br>\n\t\t\t");
        int evalDoAfterBody = _jspx_th_components_005frow_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_components_005frow_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // The row tag ends the same way, and its handler goes back to the pool on both paths.
    if (_jspx_th_components_005frow_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_components_005frow_005f0);
      return;
    }
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_components_005frow_005f0);
    out.write(" \n\t\t</DIV>\n\t\t");
out.write("\n\n\n");



	
	// The empty-table message appears only for TableNavigatorModel tables with zero or fewer rows.
	int rowCount = tableModel.getRowCount();
	
	if(tableModel instanceof TableNavigatorModel) {
			if(rowCount <= 0)
	 		{
					
	
out.write("\n\t<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">\n\t");


	String titleText = "";
	String messageText = "";
	String iconUrl = "";
	String menu_id ="";
	StringBuffer message_text = new StringBuffer();
	
	
	Row empty_message_row = null;
	// A selected filter supplies its own empty-message row and menu; the view's own row and menu
	// are used only when EMPTY_MESSAGE_ID is set and no filter row was found.
	Object empty_message_id = model.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
	FilterModel filterModel = (FilterModel)vcontext.getTransientState("FILTERMODEL");
	
	if(filterModel != null && filterModel.getSelectedFilter() != null) {
		empty_message_row = filterModel.getEmptyTableMessageRow();
		menu_id = filterModel.getMenuNameForEmptyTableMessage();
	}
	
	if(empty_message_id!= null && empty_message_row ==  null)  {
		empty_message_row = model.getEmptyTableMessageRow();
		menu_id = model.getMenuNameForEmptyTableMessage();		
	}

	
	// An active SEARCH_COLUMN overrides both and prints a generic no-rows message, closing the
	// table itself.
	if(vcontext.getStateParameter("SEARCH_COLUMN") != null) {
		
	
out.write("\n\t\t\t<tr class=\"emptyRowMsg\">\n\t\t\t\t<td>");
out.print(IAMEncoder.encodeHTML(I18N.getMsg( "mc.component.table.No_Rows_found" ) ));
out.write(" </td>\n\t\t\t</tr></table>\n\n\t\t\t");
} else if(empty_message_row !=null){
		
		// Message and title are message keys, translated only when present; a null title drops the
		// title cell and a null icon drops the icon cell.
		messageText = (String)empty_message_row.get("MESSAGE_TEXT");
		if(messageText != null){
			messageText = I18N.getMsg(messageText);
		}
		titleText = (String)empty_message_row.get("TITLE_TEXT");
		if(titleText != null){
			titleText = I18N.getMsg(titleText);
		}
		iconUrl = (String)empty_message_row.get("ICON_URL");
		
		// menu_id travels through a request attribute keyed by the unique id, which the menu block
		// below checks first.
		request.setAttribute(UNIQUEID+"/menu_id", menu_id);
		
		// replaces each {name} placeholder with the view state parameter of that name, or the bare name
		Pattern regex = Pattern.compile("\\{.*?\\}");
		// Matching is non-greedy, so {a} and {b} in one message are two matches; e.g. Hello {user}
		// with state user=bob gives Hello bob, and with no such state gives Hello user.
		// quoteReplacement keeps any $ or \ in the substituted text literal.
		Matcher m = regex.matcher(messageText != null ? messageText : "");
		while (m.find()) {	
		 	String match_pattern = m.group();
			String prop_name = match_pattern.substring(1, match_pattern.length()-1);
			String prop_value = (String)vcontext.getStateParameter(prop_name);
			if(prop_value != null){
				m.appendReplacement(message_text, Matcher.quoteReplacement(IAMEncoder.encodeHTML(prop_value)));
			}
			else{
				m.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
			}
		} 
		// appendTail adds the text after the last match; a null message leaves message_text empty.
		m.appendTail(message_text);	
	
out.write("\n\t\t<tr >");

		if(iconUrl != null){

out.write("\n\t\t\t<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
out.print( IAMEncoder.encodeHTMLAttribute(iconUrl) );
out.write("\"></span></td>\n\t\t\t");
}
		if(titleText != null){

out.write("\n\t\t\t\t<td class=\"emptyRowMsg\" ><span class=\"title\">");
out.print(IAMEncoder.encodeHTML(titleText));
out.write("</span></td>\n\t\t\t");

			}
	
out.write("\n\n\t\t</tr>\n\t\t<tr >\n\t\t\t<td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
out.print(message_text);
out.write("</span></td>");


		
	
out.write("\n\n\t\t</tr>\n\t\t");

		// menu_id starts as an empty string, so this test fails only when the filter or the model
		// returned a null menu name.
		if(menu_id != null) {
	
out.write("\n\t\t<tr><td class=\"emptyRowMsg\">");

		
out.write("\n\n\n\n");


// The menu shows when a menu id came through the request attribute or the view configuration has a
// MENUID.
if( ((request.getAttribute(UNIQUEID+"/menu_id") !=null) || (vcontext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID")!=null))) {
	

String menuId=null;String templatename="null";
Boolean rendererMenu=null;
DataObject menuObj=null;

// A menu id from the request turns rendering on; for the view's MENUID, rendering follows
// ACTableViewConfig.RENDERMENU.
if( (request.getAttribute(UNIQUEID+"/menu_id") !=null) ) 
{
	menuId = (String)request.getAttribute(UNIQUEID+"/menu_id");
	rendererMenu=true;
} else
{	
	menuId = (String)vcontext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID");
}

if( menuId !=null)
{
menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);		
}

// displayStyle and templatename default to the string null, which matches none of the styles
// below, so a menu with no style prints nothing.
String displayStyle="null";

if(menuId!=null) 
{
	if(rendererMenu ==null) {
	rendererMenu = (Boolean)vcontext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU");
	}
	
	// Menu column 8 holds the display style, column 9 the template name
	if( menuObj.getFirstValue("Menu", 8 )!=null) {
		displayStyle=(String)menuObj.getFirstValue("Menu",8);
	}
	if( menuObj.getFirstValue("Menu", 9 )!=null) {
		templatename=(String)menuObj.getFirstValue("Menu",9);
	}
}


// Only the NORMAL style requires rendering to be switched on; DROPDOWN and TEMPLATEDROPDOWN are
// shown whatever RENDERMENU holds.
if(menuId!=null && rendererMenu!=null && rendererMenu && "NORMAL".equals(displayStyle)) 
{ 	
	
out.write("\n<table class='tableMenu'><tr><td>");
  // Each menu tag is a simple tag built fresh for this use; the instance manager sets it up before
  // doTag and destroys it afterwards.
  webShowMenu_tag _jspx_th_act_005fShowMenu_005f0 = new webShowMenu_tag();
  _jsp_instancemanager.newInstance(_jspx_th_act_005fShowMenu_005f0);
  _jspx_th_act_005fShowMenu_005f0.setJspContext(_jspx_page_context);
  _jspx_th_act_005fShowMenu_005f0.setMenuId( menuId);
  _jspx_th_act_005fShowMenu_005f0.setUniqueId( UNIQUEID);
  _jspx_th_act_005fShowMenu_005f0.setType( "button");
  _jspx_th_act_005fShowMenu_005f0.setMenuButtonItem( "true");
  _jspx_th_act_005fShowMenu_005f0.doTag();
  _jsp_instancemanager.destroyInstance(_jspx_th_act_005fShowMenu_005f0);
out.write("</td></tr>\n</table>\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table>\n");



}else if(displayStyle.equals("DROPDOWN")) 
{ 

out.write("\n\t ");
  webShowMenuAsDropDown_tag _jspx_th_act_005fShowMenuAsDropDown_005f0 = new webShowMenuAsDropDown_tag();
  _jsp_instancemanager.newInstance(_jspx_th_act_005fShowMenuAsDropDown_005f0);
  _jspx_th_act_005fShowMenuAsDropDown_005f0.setJspContext(_jspx_page_context);
  _jspx_th_act_005fShowMenuAsDropDown_005f0.setMenuId( menuId);
  _jspx_th_act_005fShowMenuAsDropDown_005f0.setUniqueId(UNIQUEID);
  _jspx_th_act_005fShowMenuAsDropDown_005f0.doTag();
  _jsp_instancemanager.destroyInstance(_jspx_th_act_005fShowMenuAsDropDown_005f0);
out.write('\n');

}
else if(displayStyle.equals("TEMPLATEDROPDOWN"))
{
	

out.write("\n\t");
  webShowDropDownTemplateMenu_tag _jspx_th_act_005fShowDropDownTemplateMenu_005f0 = new webShowDropDownTemplateMenu_tag();
  _jsp_instancemanager.newInstance(_jspx_th_act_005fShowDropDownTemplateMenu_005f0);
  _jspx_th_act_005fShowDropDownTemplateMenu_005f0.setJspContext(_jspx_page_context);
  _jspx_th_act_005fShowDropDownTemplateMenu_005f0.setMenuId( menuId);
  _jspx_th_act_005fShowDropDownTemplateMenu_005f0.setMenuTemplate( templatename);
  _jspx_th_act_005fShowDropDownTemplateMenu_005f0.setUniqueId(UNIQUEID);
  _jspx_th_act_005fShowDropDownTemplateMenu_005f0.doTag();
  _jsp_instancemanager.destroyInstance(_jspx_th_act_005fShowDropDownTemplateMenu_005f0);
out.write("\n\t");

}

 }

out.write('\n');
out.write("</td></tr>\n\t\t");
}

out.write("</table>\n");
 } else {
	
	// Without a configured empty-message row, EMPTY_TABLE_MESSAGE serves as the message key,
	// falling back to No data available, and the result is translated and HTML-encoded.
	String emptyMsg = (String)model.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
	if(emptyMsg == null) {
			emptyMsg = "No data available";
		}
	
out.write("\n\n\t\t<tr ><td class=\"emptyRowMsg\"><span >");
out.print(IAMEncoder.encodeHTML(I18N.getMsg(emptyMsg)));
out.write("</span></td></tr></table>\n\t");

		}
		
		
		// canSelectRow is called only on this empty-table path, after the message is written.
		if(rowtrans!=null)
		rowtrans.canSelectRow(transformerContext);
		
			}
 	} 
			

out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
} catch (Throwable t) {
      // SkipPageException means a tag already ended the page, so it is not handled as an error.
      // For other errors, output already committed is flushed because it can no longer be
      // withdrawn, and uncommitted output is cleared before the page context handles the
      // exception.
      if (!(t instanceof SkipPageException)){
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
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, so the page context goes back to the factory even after an error.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
