/*
 * Renders a table view as HTML, taking its ViewContext and TableViewModel from the request
 * attribute VIEW_CTX. A pooled RowTag drives a loop in which TableTemplateHandler renders each
 * row, and the shared TableTransformerContext carries the page context and row index into that
 * rendering. Around the table it writes wrapper markup for scrolling and slide-bar navigation,
 * then slider markup and scripts when a SLIDEBAR navigator has more than one page. When a
 * TableNavigatorModel has no rows, it writes an empty-table message instead: placeholders are
 * filled from state parameters, and a menu can follow. The RowTag pool is created in _jspInit and
 * released in _jspDestroy.
 */
package org.apache.jsp.components.jsp.i18n;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.filter.web.FilterModel;
import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.web.RowTag;
import com.adventnet.client.components.table.web.TableTemplateHandler;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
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

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.AnnotationHelper;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.jsp.tag.web.ShowDropDownTemplateMenu_tag;
import org.apache.jsp.tag.web.ShowMenuAsDropDown_tag;
import org.apache.jsp.tag.web.ShowMenu_tag;

public final class i18nadvancededit_005ftop_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  /**
   * One shared factory supplies the page context, writer and expression factory for every request.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    // Lists the eleven included fragments and tag files this page is built from, returned
    // unchanged by getDependants.
    _jspx_dependants = new java.util.ArrayList(11);
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/components/jsp/table/InitTableVariables.jspf");
    _jspx_dependants.add("/components/jsp/table/IncludeFrmAndTblDec.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayTemplateTable.jspf");
    _jspx_dependants.add("/components/jsp/table/EndFrmAndTblDec.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/SliderNavigation.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayNoRowsMessage.jspf");
    _jspx_dependants.add("/components/jsp/table/DisplayMenu.jspf");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenuAsDropDown.tag");
    _jspx_dependants.add("/WEB-INF/tags/ShowDropDownTemplateMenu.tag");
  }

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * This escapes the five HTML-special characters, so "a<b" becomes "a&lt;b". Empty input returns
   * empty, and null input throws NullPointerException.
   */
  private static String escapeHtml(String value) {
    // Sizing the buffer to the input length avoids regrowth when nothing needs escaping; each
    // escape only adds characters.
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
   * Pool of RowTag handlers for the viewContext/javaScriptRow attribute set; handlers are taken
   * per request and handed back with reuse.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  private ExpressionFactory _el_expressionfactory;
  private AnnotationProcessor _jsp_annotationprocessor;

  public void _jspInit() {
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Annotation processor is read from a servlet-context attribute and passed to AnnotationHelper
    // around each simple menu tag below.
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    // Releases the pooled RowTag handlers when the page is taken out of service.
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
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
      // Page context with a session, an 8192-character buffer and auto-flush; the buffer lets the
      // error path discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

 // initialize the variables
 
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
// viewContext must be present in the request, or this cast chain throws NullPointerException and
// the error path takes over.
String uniqueId = ((ViewContext) viewContext).getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR");


String referenceId =  ((ViewContext) viewContext).getReferenceId();

//****WorkArround for Finding the Personalize Option is Set or notStarts******

if( (request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
	session.setAttribute("PERSONALIZE", "TRUE");
}

if( (request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
	session.setAttribute("PERSONALIZE", "FALSE");
}



//****WorkArround for Finding the Personlaize Option is Set orNot Ends********
      out.write('\t');

com.adventnet.client.components.table.web.TableViewModel viewModel = 
		(com.adventnet.client.components.table.web.TableViewModel)   viewContext.getViewModel();
javax.swing.table.TableModel tableModel = 
		(javax.swing.table.TableModel) viewModel.getTableModel();
TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
viewModel.getTableIterator();


// The transformer context needs the page context before any row is rendered through the template
// handler.
transformerContext.setPageContext(pageContext);

HashMap viewColumnNames = null; 
HashMap tableHeaderColumnMap = new HashMap(15,0.75f);

Row tableRow=viewModel.getTableViewConfigRow();
// The Boolean is unboxed, so a null ISSCROLLENABLED column throws NullPointerException.
boolean isScrollEnabled=(Boolean)tableRow.get("ISSCROLLENABLED");

//variables used for Dynamic Table Rendering
boolean isDynamicTable=false;
int initialFetchedRows=-1;
if(request.getAttribute("initialFetchedRows")!=null)
{
	// The attribute is cast to String and parsed; a non-numeric value throws NumberFormatException
	// into the catch block, and any value other than -1 marks the table as dynamic.
	initialFetchedRows=((Integer.parseInt((String) request.getAttribute("initialFetchedRows"))));
}
if(initialFetchedRows!=-1)
	isDynamicTable=true;

  com.adventnet.client.components.table.web.RowTransformer rowtrans = viewModel.getRowTransformer();
	if (rowtrans != null) {
		// Selected rows kept in the _RS state parameter are handed to the row transformer so rows
		// can be rendered as selected.
		ArrayList selRows = (ArrayList)viewContext.getStateParameter("_RS");
		rowtrans.setRowSelectionDetails(selRows, transformerContext);
	}
	
      out.write('\n');
//========================================RANGENAVIGATION=========================================//

NavigationConfig navigateConfig = viewModel.getNavigationConfig();   
String nType = "";
if(navigateConfig!=null)
{
	nType=navigateConfig.getNavigationType();	
	// Slide-bar navigation and a scrolling table are mutually exclusive; the exception reaches the
	// catch block and is handled as a page error.
	if(("SLIDEBAR").equals(nType) && isScrollEnabled){
		throw new Exception("Navigation cannot be 'SlideBar' for Sliding div Table");			
	}
	
	if(("SLIDEBAR").equals(nType))	
	{
	// This opening 98% cell is closed by the slider column written after the table, and both are
	// guarded by the same more-than-one-page test, so the markup stays balanced.
	if(navigateConfig.getTotalPages()>1){
	out.write("\n<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");
	}
	}	
}


  //========================================SCROLLTABLE=========================================//
  if(isScrollEnabled==true){
 	out.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'><tr><td width=100%>");
  }

//========================================TABLE=========================================//

	String tableId=uniqueId+"_TABLE";
	// AJAX replacement gets a distinct element id, e.g. uniqueId v1 gives v1_AJAXTABLE instead of
	// v1_TABLE.
	if("true".equals(request.getParameter("ajaxReplace"))) {
		tableId=uniqueId+"_AJAXTABLE";
	}

	
      out.write("\n<table id=\"");
      out.print( tableId );
      out.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>");
  TableTemplateHandler tth = new TableTemplateHandler();
  String tplFile = viewContext.getModel().getFeatureValue("TEMPLATEFILE");
  // The template file comes from the view's TEMPLATEFILE feature and shapes the markup of each
  // rendered row.
  tth.initialize(tplFile, transformerContext);

//--------------------------TABLE BODY -------------------------------------------------//

String displayType= (String)viewModel.getTableViewConfigRow().get("DISPLAYTYPE");

  // Vertical puts every row inside one shared tr; Horizontal wraps each row in its own tr; any
  // other value adds no tr. A null DISPLAYTYPE throws NullPointerException here.
  if(displayType.equals("Vertical")) {
    out.write("<tr>");
  }
  out.write('\n');

      // components:row - renders each row through the table template
      RowTag _jspx_th_components_row_0 = (RowTag) _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.get(RowTag.class);
      _jspx_th_components_row_0.setPageContext(_jspx_page_context);
      _jspx_th_components_row_0.setParent(null);
      _jspx_th_components_row_0.setViewContext(viewContext);
      _jspx_th_components_row_0.setJavaScriptRow(true);
      // Tag protocol: SKIP_BODY skips all rows; any result other than EVAL_BODY_INCLUDE redirects
      // output into a BodyContent buffer that the tag receives.
      int _jspx_eval_components_row_0 = _jspx_th_components_row_0.doStartTag();
      if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_components_row_0.setBodyContent((BodyContent) out);
          _jspx_th_components_row_0.doInitBody();
        }
        int evalDoAfterBody;
        do {
	if(displayType.equals("Horizontal")) {
		 out.write("\n<tr rowidx=\"");
      		 // The rowidx attribute carries the transformer context's current row index so client
      		 // scripts can find the row.
      		 out.print( transformerContext.getRowIndex() );
      		out.write("\">");
      	}
	out.println(tth.renderRow(transformerContext));
        if(displayType.equals("Horizontal")) {
      		out.write("</tr>\n");
      	}
          // The loop repeats while the tag asks for EVAL_BODY_AGAIN, one iteration per rendered
          // row.
          evalDoAfterBody = _jspx_th_components_row_0.doAfterBody();
        } while (evalDoAfterBody == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
        if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          // Restores the page writer after buffered body output, matching the earlier pushBody.
          out = _jspx_page_context.popBody();
        }
      }
      // SKIP_PAGE ends the request early, but the handler still goes back to the pool on both
      // paths.
      if (_jspx_th_components_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_components_row_0);
        return;
      }
      _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_components_row_0);

      out.write('\n');
 if(displayType.equals("Vertical")) {
    out.write("</tr>\n");
  }
      out.write('\n');
  	out.write("</table>");
	
      out.write('\n');
      out.write("<!--$Id$-->");
      out.write('\n');

                              NavigationConfig navigConfig = viewModel.getNavigationConfig();
                              if(navigConfig != null)
                              {                                   
                                 String naType=navigConfig.getNavigationType();
								 // isFirstPage and isLastPage decide whether the up and down
								 // buttons are wrapped in showRange links; a single page counts as
								 // both.
								 boolean isFirstPage=(navigConfig.getPageNumber()<=1); 								 
								 boolean isLastPage=(navigConfig.getPageNumber()) >= (navigConfig.getTotalPages());
								 double slidervalue;
								 // Slider position as a fraction: page 3 of 5 gives (3-1)/5 = 0.4,
								 // page 1 gives 0, and the last page or beyond gives 1.
								 if((navigConfig.getPageNumber()>=navigConfig.getTotalPages()))
								 {
								 slidervalue = 1;
							    }
								else
								{ 
								slidervalue= ((double)((navigConfig.getPageNumber()-1)) /navigConfig.getTotalPages());
								}
								 if(naType!=null && naType.equals("SLIDEBAR")) 
								 {							 
								  if(navigConfig.getTotalPages()>1){ //For showing the navigation only if no.of Pg >1
								  // Closes the 98% table cell opened before the table and opens a
								  // 2% column holding the vertical navigator.
								  out.write(" </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\"> <table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">");
								  if(!(isFirstPage)){
				 					// The previous link calls showRange with the unique id, the
				 					// previous page's start index and the page number minus one.
				 					out.write("\n<a href=# onclick=\"showRange('");
									out.print( uniqueId );
									out.write('\'');
									out.write(',');
									out.write('\'');
									out.print( navigConfig.getPreviousPageIndex() );
									out.write('\'');
									out.write(',');
									out.write('\'');
									out.print( navigConfig.getPageNumber()-1 );
									out.write("')\">\n");
				 				 }
								 out.write("\n<input type=\"button\" class=\"upwardButton\">\n");
								 if(!(isFirstPage)){
								  out.write("\n</a>\n");
								 }	
								  out.write(" </td></tr>\n<tr><td height=\"100%\"><div class=\"slidertrack\" id=\"");
               					 out.print( uniqueId );
								 out.write("_track\" DivId=\"track\" style=\"height: 100%; width: 22px;\"><div class=\"sliderhandle\" id=\"");
								 out.print( uniqueId );
								 out.write("_handle\" style=\"display: none;width: 20px; height: 15%; cursor: move; top: 30px; position: relative;\" OnMouseUp=\"divhide('");
								 out.print( uniqueId );
								 out.write("')\" OnMouseDown=\"divPositioning(event,'");
								 out.print( uniqueId );
								 out.write('\'');
								 out.write(',');
								 out.write('\'');
								 out.print( navigConfig.getPageNumber() );
								 out.write("')\"></div> <div  class=\"tablediv\" id=\"");
								 out.print( uniqueId );
								 out.write("_page_div\" style=\"display: none; z-index: 1000; position: absolute ;left: 1200px; top: 0px\"></div></div>\n<script>document.getElementById(\"");
								 out.print( uniqueId );
								 // Script sizes the handle: more than 15 pages gives 10% (150/20 =
								 // 7.5 < 10), otherwise 100/pages, e.g. 4 pages give 25%.
								 out.write("_handle\").style.display=\"block\";\nvar heightOfHandle;\nif(150/(");
								 out.print( navigConfig.getTotalPages() );
								 out.write(")< 10){\nheightOfHandle=10+\"%\";\n}\nelse{\nheightOfHandle=(100/(");
								 out.print( navigConfig.getTotalPages() );
								 out.write("))+\"%\";\n}\ndocument.getElementById(\"");
								 out.print( uniqueId );
								 out.write("_handle\").style.height=heightOfHandle;</script>\n");
							     String webapp = request.getContextPath();
								 out.write(" </td></tr>\n<tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">");
								 if(!(isLastPage)){
								 out.write("\n<a href=# onclick=\"showRange('");
								 out.print( uniqueId );
								 out.write("', '");
								 // The next link mirrors the previous one, passing the next page's
								 // start index and the page number plus one.
								 out.print( navigConfig.getNextPageIndex() );
								 out.write('\'');
								 out.write(',');
								 out.write('\'');
								 out.print( navigConfig.getPageNumber()+1 );
								 out.write("')\">\n");
								 }
								 out.write("\n<input height=\"100%\" type=\"button\" class=\"downButton\">\n");
								 if(!(isLastPage)) {
								 out.write("\n</a>\n");
								 }
								 
								 // Closes the navigator table and then the outer table opened
								 // before the main table.
								 out.write(" </td></tr></table> </td></tr></table>\n");
								 // Script loads slider.js once per window through a window flag,
								 // defines the page-number popup shown at cursor x-80, and
								 // registers initailiseSlider to run on load.
								 out.write("<script>if(window[\"slider.js\"] == null)\n{\nincludeJS(CONTEXT_PATH + \"/framework/javascript/slider.js\");\nwindow[\"slider.js\"] = true;\n}\nfunction divPositioning(event,uniqueId,pageno){\nvar xpos=event.clientX;\nvar ypos=event.clientY;\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.innerHTML=\"page: \"+(pageno)+\"\";\nel.style.left=(xpos-80)+\"px\";\nel.style.top=(ypos)+\"px\";\nel.style.display=\"block\";\n}\nfunction divhide(uniqueId)\n{\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.style.display=\"none\";\n}\nfunction initailiseSlider()\n{\nvar slider = new Control.Slider('");
								 out.print( uniqueId );
								 out.write("_handle','");
								 out.print( uniqueId );
								 out.write("_track', {axis:'vertical', minimum: 1, maximum:5 , alignX: -28, alignY: 0, disabled: false,onChange:function(v){navigationSliderOnChange(v,'");
			 	    			 out.print( uniqueId );
				    			 out.write('\'');
				    			 out.write(',');
				                 out.print( navigConfig.getTotalPages());
								 out.write(");},onSlide:function(v){navigationSliderOnSlide(v,'");
                      	         out.print( uniqueId );
                                 out.write('\'');
			                     out.write(',');
		                         out.print( navigConfig.getTotalPages());
				                 out.write(");},sliderValue:");
								 // The Java fraction computed above becomes the slider's starting
								 // value in the script.
								 out.print( slidervalue );
								 out.write("});\n}\naddToOnLoadScripts(\"initailiseSlider()\",window);</script>\n");
								 }
								}
								}                     

	// Deferred script reselects stacked rows when the window's RowSelection flag is true.
	out.write("\n<script defer>if(window[\"RowSelection\"]==true)\n{\nselectRowsInStack(\"");
	out.print(((ViewContext)viewContext).getUniqueId());
	out.write("\");\n}</script>");
	
				// displays empty table if no rows in the i18n table.
				
				int rowCount = tableModel.getRowCount();
				// Only a TableNavigatorModel with zero rows gets the empty-table rendering; the
				// closing row-transformer call also runs only in this case.
				if((tableModel instanceof TableNavigatorModel) && rowCount <= 0){
				out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
					
				
				String titleText ="";  
				String messageText = ""; 
				String iconUrl = "";
				String menu_id="";
				StringBuffer message_text = new  StringBuffer();
				Row empty_message_row = null;
				Object empty_message_id = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
				FilterModel filterModel = (FilterModel) viewContext.getTransientState("FILTERMODEL");
				// A message row from a selected filter takes precedence; the view's own row is
				// used only if EMPTY_MESSAGE_ID is set and the filter supplied none.
				if(filterModel !=null && filterModel.getSelectedFilter() != null ){
					empty_message_row = filterModel.getEmptyTableMessageRow(); 
					menu_id = filterModel.getMenuNameForEmptyTableMessage();
				}
				if(empty_message_id !=null && empty_message_row == null){
					empty_message_row = viewModel.getEmptyTableMessageRow();
					menu_id=viewModel.getMenuNameForEmptyTableMessage(); 
				}
				// A SEARCH_COLUMN state parameter always gives the localized No Rows found text,
				// ignoring any configured message row.
				if(viewContext.getStateParameter("SEARCH_COLUMN")!=null)
				{
					
					out.write("\n<tr class=\"emptyRowMsg\"><td>");
 
 out.print(I18N.getMsg("No Rows found"));
 
				out.write(" </td></tr></table> ");
				 	}
				
				else if(empty_message_row!=null)
				{
					// Message and title are translated through I18N only when present; a null
					// title or icon URL omits its cell below.
					messageText = (String) empty_message_row.get("MESSAGE_TEXT"); 
					if(messageText!=null){
							messageText = I18N.getMsg(messageText);
					} 
					titleText = (String) empty_message_row.get("TITLE_TEXT" );
    				if(titleText!=null){
							titleText = I18N.getMsg(titleText);
					}
					iconUrl=(String) empty_message_row.get("ICON_URL" ); 
					// Stores the menu id so the menu block below can find it; by the Servlet API a
					// null value removes the attribute, so MENUID from the view configuration is
					// used instead.
					request.setAttribute(uniqueId+"/menu_id", menu_id);
					
					// replace each {name} placeholder with the matching state parameter, or with the name itself
					Pattern regex = Pattern.compile("\\{.*?\\}");
					// A null message text matches against an empty string, leaving an empty
					// message.
					Matcher m = regex.matcher(messageText != null ? messageText : "");
					
					while(m.find()) {
						String match_pattern = m.group();
						String prop_name = match_pattern.substring(1,match_pattern.length()-1);
						String prop_value = (String) viewContext.getStateParameter(prop_name);
						if(prop_value!=null){
							m.appendReplacement(message_text,Matcher.quoteReplacement(escapeHtml(prop_value)));}
						else
						{
							m.appendReplacement(message_text,Matcher.quoteReplacement(prop_name));
						}
							
					}
					// Appends the text after the last placeholder; without it any trailing text
					// would be lost.
					m.appendTail(message_text);
										
					out.write("\n<tr >");
				
				if(iconUrl!=null){
				
				out.write("\n<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
out.print(iconUrl);
out.write("\"></span></td> ");
}
if(titleText!=null){
out.write("\n<td class=\"emptyRowMsg\" ><span class=\"title\">");
out.print(titleText);
out.write("</span></td> ");
}
				out.write("</tr>\n<tr ><td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
out.print(message_text);
out.write("</span></td></tr> ");
				
if(menu_id!=null){
out.write("<tr><td class=\"emptyRowMsg\">");
if(request.getAttribute(uniqueId+"/menu_id") != null || viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID")!=null )
{		
		String menuId = null;
		Boolean rendererMenu = null;
		DataObject menuObj = null;
		String displayStyle = "null";
		String templatename = "null";

		// A menu id from the request attribute forces rendering; otherwise the RENDERMENU flag
		// from the view configuration decides, and null means no NORMAL menu.
		if(request.getAttribute(uniqueId+"/menu_id") != null)
        {
            menuId = (String) request.getAttribute(uniqueId+"/menu_id");
			rendererMenu = true;
        }
        else{
            menuId = (String)viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID");
        }
        
        if(menuId != null)
        {
			// Display style and template name are read from the first Menu row by column index,
			// keeping the string "null" when absent so the equals checks cannot throw.
			menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
            if(rendererMenu == null){
                rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "RENDERMENU");
            }
			if(menuObj.getFirstValue("Menu", 8)!=null){
				displayStyle = (String)menuObj.getFirstValue("Menu", 8);
			}
			if(menuObj.getFirstValue("Menu", 9)!=null){
				templatename = (String)menuObj.getFirstValue("Menu", 9);
			}
		}
		// NORMAL style with rendering enabled shows a button menu; otherwise DROPDOWN and
		// TEMPLATEDROPDOWN each use their own tag, and any other style writes no menu.
		if(menuId != null && rendererMenu != null && rendererMenu && "NORMAL".equals(displayStyle))
        {
			

out.write("\n<table class='tableMenu'><tr><td>");
 
		// Simple tag handlers are created per use rather than pooled, with postConstruct and
		// preDestroy around doTag.
		ShowMenu_tag _jspx_th_act_ShowMenu_0 = new ShowMenu_tag();
		AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_ShowMenu_0);
		_jspx_th_act_ShowMenu_0.setJspContext(_jspx_page_context);
		_jspx_th_act_ShowMenu_0.setMenuId(menuId);
		_jspx_th_act_ShowMenu_0.setUniqueId(uniqueId);
		_jspx_th_act_ShowMenu_0.setType("button");
		_jspx_th_act_ShowMenu_0.setMenuButtonItem("true");
		_jspx_th_act_ShowMenu_0.doTag();
		AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_ShowMenu_0);

// Adds a hidden row with rowidx -1 inside a table marked COMMONDETAILS after the menu.
out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");

			}
			else  
			{
				if(displayStyle.equals("DROPDOWN"))
				{
					out.write('\n');
					ShowMenuAsDropDown_tag _jspx_th_act_ShowMenuAsDropDown_0 = new ShowMenuAsDropDown_tag();
					AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_ShowMenuAsDropDown_0);
					_jspx_th_act_ShowMenuAsDropDown_0.setJspContext(_jspx_page_context);
					_jspx_th_act_ShowMenuAsDropDown_0.setMenuId(menuId);
					_jspx_th_act_ShowMenuAsDropDown_0.setUniqueId(uniqueId);
					_jspx_th_act_ShowMenuAsDropDown_0.doTag();
					AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_ShowMenuAsDropDown_0);
					out.write('\n');
				}
				else if(displayStyle.equals("TEMPLATEDROPDOWN"))
				{
					out.write('\n');
					ShowDropDownTemplateMenu_tag _jspx_th_act_ShowDropDownTemplateMenu_0 = new ShowDropDownTemplateMenu_tag();
					AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_ShowDropDownTemplateMenu_0);
					_jspx_th_act_ShowDropDownTemplateMenu_0.setJspContext(_jspx_page_context);
					_jspx_th_act_ShowDropDownTemplateMenu_0.setMenuId(menuId);
					_jspx_th_act_ShowDropDownTemplateMenu_0.setMenuTemplate(templatename);
					_jspx_th_act_ShowDropDownTemplateMenu_0.setUniqueId(uniqueId);
					_jspx_th_act_ShowDropDownTemplateMenu_0.doTag();
					AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_ShowDropDownTemplateMenu_0);
					out.write('\n');
				}
			}

}
	out.write('\n');
	out.write("</td></tr> ");
	}		
	
				out.write("</table>\n");
				
			
				}
				else	
				{
					// Without a configured EMPTY_TABLE_MESSAGE the fallback text is still passed
					// through I18N.getMsg.
					String noRowMsg = (String)viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");

					if(noRowMsg==null){ 
						noRowMsg = "No data available";
					}
					out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
out.print(I18N.getMsg(noRowMsg));
out.write("</span></td></tr></table> ");
 
				}
				
				
			  if(rowtrans!= null ){
			  rowtrans.canSelectRow(transformerContext);
			  }
				}
          
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other throwable discards buffered output and
      // is passed to the page context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including early return and errors.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
