/*
 * Renders a drag-and-drop editor in which the user arranges the child views of a table-backed view
 * into grid cells and then saves or restores that layout. The service method writes the page head
 * and updates the PERSONALIZE session flag. It then writes hidden HTML templates with
 * $-placeholders, a status-message block once per request, and a help popup gated on a stored user
 * preference. Next it walks the table model through pooled row and column tags, writing one script
 * call per body pass that registers a view with its cell position, and ends the layout with an
 * init call sized from the largest indexes seen. The page closes with restore, save and exit
 * controls and a sidebar of view groups plus the ListViewConfigurations view. _jspInit creates the
 * three tag pools that every later request borrows handlers from, and _jspDestroy releases them.
 */
package org.apache.jsp.components.jsp.layout;

import com.adventnet.client.components.table.web.RowTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.util.web.PersonalizationUtil;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;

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
import javax.swing.table.TableModel;

/**
 * One instance serves many requests concurrently, so per-request state lives in locals of
 * _jspService, and only the tag pools and factory-derived objects set in _jspInit are kept in
 * fields.
 */
public final class TableLayoutCustomization_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  /**
   * Shared by every instance; it hands out the per-request PageContext objects and the application
   * context that supplies the expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the fragments and templates this page is built from, returned as-is by getDependants
   * so the container knows which other files the page depends on.
   */
  private static java.util.List _jspx_dependants;

  static {
    // The initial capacity of 7 equals the number of paths added below, so the list never has to
    // grow.
    _jspx_dependants = new ArrayList(7);
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/components/jsp/layout/viewTemplates.html");
    _jspx_dependants.add("/components/jsp/layout/../table/InitTableVariables.jspf");
    _jspx_dependants.add("/framework/jsp/StatusMsg.jspf");
    _jspx_dependants.add("/components/jsp/layout/HowToPers.jspf");
    _jspx_dependants.add("/components/jsp/layout/RestoreFrm.jspf");
    _jspx_dependants.add("/components/jsp/layout/RightBar.jspf");
  }

  /**
   * Each pool lends handler instances across requests; every handler taken with get must be handed
   * back with reuse on each exit path, including the early SKIP_PAGE returns.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_view_row;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_view_column;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_adi_showView_viewName;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served; the pools it builds are used by _jspService and
   * renderListViewConfigurations, so neither works before this call.
   */
  public void _jspInit() {
    _jspx_tagPool_view_row = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_view_column = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_adi_showView_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // ServletContext.getAttribute returns null when nothing is stored under the class name, so
    // this field can be null.
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Releases the handlers held by the pools; after this the pools must not be borrowed from again.
   */
  public void _jspDestroy() {
    _jspx_tagPool_view_row.release();
    _jspx_tagPool_view_column.release();
    _jspx_tagPool_adi_showView_viewName.release();
  }

  // Escapes HTML special characters in values echoed back from the request
  private static String escapeHtml(String value) {
    // Null passes through unchanged, and JspWriter.print writes a null String as the text null, so
    // a missing request parameter shows up as null inside the quoted value.
    if (value == null) {
      return null;
    }
    // Sized to the input length as a starting point; the builder grows when entities lengthen the
    // text, for example five characters for one ampersand.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // The single quote is escaped as well because the hidden inputs quote their values with
      // single quotes. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Each character is
      // handled once, so one call never re-escapes its own output, but calling it twice does
      // double-escape.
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
   * Order matters: the page context and writer must exist before any output, VIEW_CTX must be
   * readable before the template section, and the table model must be set up before the row and
   * column tags iterate it.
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
      response.setContentType("text/html");
      // Asks for a session and an 8192-character buffer with auto-flush; while output is still in
      // that buffer, the catch block below can clear it before error handling replaces the page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Non-null here because a session was requested when the page context was created, which the
      // PERSONALIZE handling below relies on.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
 
      out.write("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n");
      out.write("<title>Table Layput Customization</title><script src='");
      out.print(request.getContextPath() );
      out.write("/components/javascript/DragAndDrop.js'></script>\n<script src='");
      out.print(request.getContextPath() );
      out.write("/components/javascript/Personalization.js'></script>\n<script src='");
      out.print(request.getContextPath() );
      out.write("/components/javascript/TableLayout.js'></script>\n");
      // VIEW_CTX has to be placed on the request before this page runs; if it is absent, the call
      // to getUniqueId throws and control jumps to the catch block.
      ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
  	  String uniqueId = viewContext.getUniqueId();
  	  String themeDir = (String) request.getAttribute("THEME_DIR");
  	  String refId = viewContext.getReferenceId();
  
  		// Only the exact values TRUE and FALSE change the session flag; any other value, or no
  		// parameter, leaves the earlier session value in place, so the flag carries across
  		// requests.
  		if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
  			session.setAttribute("PERSONALIZE","TRUE");
  		}
  		if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
  			session.setAttribute("PERSONALIZE","FALSE");
  		}
      out.write("</head>\n");
   

  	boolean isNewView = false;
  	// With no VIEWNAME parameter the layout counts as new and the name comes from the request or
  	// feature parameters; for example, a request without VIEWNAME sends ISNEWVIEW true in the
  	// hidden form field further down.
  	String custView = request.getParameter("VIEWNAME");
  	if(custView == null){
  		isNewView = true;
  		custView = PersonalizationUtil.getFromReqOrFeatureParams(viewContext, "VIEWNAME");
  	}

  
      // The hidden DIVs below are markup templates; their $ID, $TITLE, $VN, $HEIGHT, $RID, $CID
      // and $DESC tokens are written literally and left for client-side script to replace.
      out.write("<DIV id='EditMode' class='hide'>\n\t<TABLE width='100%' border='0' align=\"center\" cellpadding='0' cellspacing='0' class='resizeView'>\n");
      out.write("\t\t<TR>\n\t\t\t<TD>&nbsp;</td>\n\t\t\t<TD align=\"center\" nowrap>$TOPIMAGES</TD>\n\t\t\t<TD>&nbsp;</TD>\n\t\t</TR>\t\n");
      out.write("\t\t<TR>\n\t\t\t<TD width='1px'>$LEFTIMAGES</TD>\n\t\t\t<TD align='center' height='$HEIGHTpx'>$TITLE<br>");
      out.write("<a href=\"javascript:disableEdit();\" class=\"resizeClose\">[Close]</a></TD>\n\t\t\t<TD width='1px' align=\"right\">$RIGHTIMAGES</TD>\n");
      out.write("\t\t</TR>\n");
      out.write("\t\t<TR>\n");
      out.write("\t\t\t<TD>&nbsp;</td>\n\t\t\t<TD align=\"center\" nowrap>$BOTTOMIMAGES</TD>\n\t\t\t<TD>&nbsp;</TD>\n\t\t</TR>\t\n");
      out.write("\t</TABLE>\n");
      out.write("</DIV>\n\n<DIV id='PlacedView' class='hide'>\n");
      // A placed cell: the element with id _ev$ID carries rowIndex, colIndex, viewName, title and
      // desc attributes, so the cell itself records where it sits and what it shows.
      out.write("\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID\"))'>\n\t\t<TR>\n");
      out.write("\t\t\t<td colspan=\"3\"><div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;background: #FBF997;border :1px solid #D9D48C;text-align:center;font-weight:bold;vertical-align:middle;\" class='hide'>Insert Here</div>\n");
      out.write("        </td>\n");
      out.write("\t\t</tr>\n\t\t<tr>\n");
      out.write("\t\t\t<td class=\"wkTopLeft\">&nbsp;</td>\n");
      out.write("\t\t\t<td class=\"wkTopBg\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td nowrap onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\"><input name=\"Button\" type=\"button\" class=\"wkDragButton\" value=\"\"></td>\n");
      out.write("\t\t\t\t\t\t<td nowrap><input name=\"Submit\" type=\"button\" class=\"resizeButton\" value=\"\" onClick='return enableEdit($ID)'></td>\n");
      out.write("\t\t\t\t\t\t<td width=\"90%\" id='_ev$ID_d' onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\">&nbsp;</td>\n");
      out.write("           \t\t\t\t<td nowrap><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'></td>\n");
      out.write("\t\t\t\t\t</tr>\n\t\t\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t</td>\t \n");
      out.write("\t\t\t<td class=\"wkTopRight\">&nbsp;</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td height='$HEIGHTpx' colspan=\"3\" class=\"wkContent\" id='_ev$ID' rowIndex='$RID' colIndex='$CID' viewId = '$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n");
      out.write("\t\t</tr>\n\t</table>\n</DIV>\n\n");
      // Templates for empty cells; their _ev$ID_dv ids differ from those of placed views, which
      // keeps empty cells and filled cells apart in the page.
      out.write("<DIV id='DummyView' class='hide'>\n\t<TABLE border='0' cellpadding='3' class='emptyCell' cellspacing='0' width='100%' height='75px' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID_dv\"))'>\n");
      out.write("\t\t<TR><TD height='$HEIGHTpx' id='_ev$ID_dv' rowIndex='$RID' colIndex='$CID' viewId = '$ID' align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>(Empty Cell)</TD></TR>\n");
      out.write("\t</TABLE>\t\n</DIV>\n");
      out.write("<DIV id='EndDummyView' class='hide'>\n\t<TABLE border='0' cellpadding='3' class='emptyCellEnd' cellspacing='0' width='100%' height='75px' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID_dv\"))'>\n");
      out.write("\t\t<TR><TD height='$HEIGHTpx' id='_ev$ID_dv' rowIndex='$RID' colIndex='$CID' viewId = '$ID' align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>&nbsp;</TD></TR>\n");
      out.write("\t</TABLE>\t\n</DIV>\n\n\n");
      out.write("<DIV id='GridView' class='hide'>\n\t<TABLE border='0' cellpadding='0' cellspacing='0' width=\"50%\" align='center' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n");
      out.write("\t\t<TR>\n");
      out.write("\t\t\t<td colspan=\"3\"><div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;background: #FBF997;border :1px solid #D9D48C;text-align:center;font-weight:bold;vertical-align:middle;\" class='hide'>Insert Here</div>\n");
      out.write("        </td>\n");
      out.write("\t\t</tr>\n\t\t<tr>\n");
      out.write("\t\t\t<td class=\"wkTopLeft\">&nbsp;</td>\n");
      out.write("\t\t\t<td class=\"wkTopBg\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td nowrap onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\"><input name=\"Button\" type=\"button\" class=\"wkDragButton\" value=\"\"></td>\n");
      out.write("\t\t\t\t\t\t<td width=\"90%\" id='_ev$ID_d' onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\">&nbsp;</td>\n");
      out.write("\t\t\t\t\t\t<td nowrap><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'></td>\n");
      out.write("\t\t\t\t\t</tr>\n\t\t\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t</TD>\t \n");
      out.write("\t\t\t<td class=\"wkTopRight\">&nbsp;</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td height='$HEIGHTpx' colspan=\"3\" class=\"wkContent\" id='_ev$ID' viewId='$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n");
      out.write("\t\t</tr>\n\t</table>\n</DIV>\n");
      out.write("<DIV id='TabView' class='hide'>\n");
      out.write("\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n");
      // The insert indicator builds its image path from THEME_DIR; if that attribute is missing,
      // the path starts with the text null.
      out.write("\t\t<TR>\n\t\t\t<td>\n\t\t\t\t<div id=\"_indicator1$ID\" style=\"float:right;position:relative;border-top:2px solid #000000; border-bottom:2px solid #000000;background-image:url(");
      out.print(themeDir);
      out.write("/images/vt_insertIndication.gif);background-repeat:repeat-y;height:20px;width:8px;top:-2px\" class='hide'>&nbsp;</div>\n");
      out.write("\t\t\t</td> \n");
      out.write("\t\t\t<td class=\"wkTopLeft\">&nbsp;</td>\n");
      out.write("\t\t\t<td class=\"wkTopBg\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td class=\"wkContent1\" id='_ev$ID' nowrap viewId='$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n");
      out.write("\t\t\t\t\t\t<td nowrap align=\"right\"><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'>&nbsp;</td>\n");
      out.write("\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n");
      out.write("\t\t\t<td class=\"wkTopRight\">&nbsp;</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t</table>\t\n</DIV>\n");
      out.write("\n");
      // Sidebar entry template whose LVR-prefixed id is also the drag source passed to startDrag.
      out.write("<DIV id='RemovedGridView' class='hide'>\n");
      out.write("\t<table align=\"center\" cellspacing='0' cellpadding='0' width='100%' id='LVR$ID' class='cursor viewNotSelected' onMouseDown=\"startDrag(event,'LVR$ID')\" viewName='$VN' title='$TITLE' desc='$DESC' onMouseOver='showDescription(this)' onMouseOut='hideDescription()'>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td class=\"smTopLeft\">&nbsp;</td>\n");
      out.write("\t\t\t<td class=\"smTopBg\">&nbsp;<button class=\"smDragButton\"></button></td>\n");
      out.write("\t\t\t<td class=\"smTopRight\">&nbsp;</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td colspan=\"3\" class=\"smContent\">$TITLE&nbsp;</td>\n");
      out.write("\t\t</tr>\n\t</table><br>\n</DIV>\n\n");
      out.write("<DIV id='VTabView' class='hide'>\n");
      out.write("\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n");
      out.write("\t\t<TR>\n");
      out.write("\t\t\t<td colspan=\"2\"><div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;height:2px;background: #FBF997;border :1px solid #D9D48C;text-align:center;font-weight:bold;vertical-align:middle;\" class='hide'></div>\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t</TR>\t\n");
      out.write("\t\t<TR>\n");
      out.write("\t\t\t<td class=\"wkTopLeft\">&nbsp;</td>\n");
      out.write("\t\t\t<td class=\"wkTopBg\">\n");
      out.write("\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t<td onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\"><input name=\"Button\" type=\"button\" class=\"wkDragButton\" value=\"\"></td>\n");
      out.write("\t\t\t\t\t<td class=\"wkContent1\" id='_ev$ID' nowrap viewId='$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n");
      out.write("\t\t     \t\t<td nowrap align=\"right\"><input name=\"Submit\" type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'></td>\n");
      out.write("\t\t\t\t</tr>\n");
      out.write("\t\t\t</table>\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t\t<td class=\"wkTopRight\">&nbsp;</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t</tr>\n\t</table>\t\n</DIV>\n");
      out.write("\t\t<script>\n");
      // Counter that gives each client-created entry a distinct LVN id; it increases only when a
      // non-empty name was added.
      out.write("\t\t\tvar newCount = 0;\n");
      out.write("\t\t\tfunction addNewView(){\n");
      out.write("\t\t\t\tvar value = document.getElementById(\"newViewText\").value;\n");
      // Spaces become underscores only in the viewName attribute, while title, desc and the shown
      // text keep the typed value; for example, My View yields viewName My_View.
      out.write("\t\t\t\tvar newViewName = value.replace(/ /g,\"_\");\n");
      out.write("\t\t\t\tif(value != null && value != \"\"){\n");
      out.write("\t\t\t\t\tvar html = \"<table cellspacing='0' cellpadding='0' width='95%' id='LVN\" + newCount + \"' class='cursor viewNotSelected' onMouseDown=\\\"startDrag(event,'LVN\"+newCount+\"')\\\" viewName='\"+newViewName+\"' title='\"+value+\"' desc='\"+value+\"' onMouseOver='showDescription(this)' onMouseOut='hideDescription()'><tr><td class='smTopLeft'>&nbsp;</td><td  class='smTopBg'>&nbsp;<button class='smDragButton' value=' ' onClick='return false;'>&nbsp;</td><td class='smTopRight'>&nbsp;</td></tr><tr><td colspan='3' class='smContent'>\"+value+\"</td></tr></table>\";\n\n");
      out.write("//\t\t\t\t  var newHtml = html.replace(/$ID/g, newCount);\n");
      out.write("//\t\t\t    newHtml = newHtml.replace('$HEIGHT', height);\n");
      out.write("//\t\t\t    newHtml = newHtml.replace(/$CLASS/g, css);\n\n");
      // Appends to the existing content, so entries added earlier stay in place, separated by line
      // breaks.
      out.write("\t\t\t\t\tdocument.getElementById(\"newViewPH\").innerHTML = document.getElementById(\"newViewPH\").innerHTML + \"<br>\" + html;\n");
      out.write("\t\t\t\t\tnewCount++;\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t}\n");
      out.write("\t\t</script>\n\n");
      out.write('\t');
 	
	// The casts require a table-backed view model and a Swing TableModel; any other model type
	// throws ClassCastException into the catch block.
	TableViewModel viewModel = (TableViewModel) viewContext.getViewModel();
	TableModel tableModel = (TableModel) viewModel.getTableModel();
	TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
	viewModel.getTableIterator();
	// The transformer context needs the page context before the row and column tags below start
	// reading properties from it.
	transformerContext.setPageContext(pageContext);
	HashMap props = null;
	HashMap createdRows = new HashMap(15, (float) .75);
	int colCount = 0;
	Row tvcr = viewModel.getTableViewConfigRow();
	// ISSCROLLENABLED must hold a non-null Boolean, otherwise the cast or the unboxing throws.
	boolean isScrollable = ((Boolean)tvcr.get("ISSCROLLENABLED")).booleanValue();
	boolean isDynamicTable =  false;
	// -1 marks the attribute as absent; for example, an attribute of 20 parses to 20 and sets
	// isDynamicTable, while a non-numeric string throws NumberFormatException.
	int initialFetchedRows = -1;
	if(request.getAttribute("initialFetchedRows") != null){
		initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
	}
	if(initialFetchedRows != -1){
		isDynamicTable = true;
	}
	
	RowTransformer rowtrans = viewModel.getRowTransformer();
	if( rowtrans != null ){
		// The _RS state parameter holds the selected row ids and must be an ArrayList or null; it
		// is handed to the row transformer only when the view model has one.
		ArrayList rowIds = (ArrayList)viewContext.getStateParameter("_RS");
		rowtrans.setRowSelectionDetails(rowIds,transformerContext);
	}

      out.write('\n');

	// The attribute set at the end of this block makes the status DIV appear once per request,
	// even if this markup is reached again later in the same request.
	if(request.getAttribute("STATUS_DIV_ADDED") == null){

      out.write("\n");
      out.write("<div id='mc_msg' style=\"width:100%\" class=\"hide\">");
      out.write("<table width=\"95%\">");
      out.write("<tr>");
      out.write("<td align=\"right\">");
      out.write("<input type=\"button\" class=\"msgTypeBtn\"/>");
      out.write("</td>");
      out.write(" ");
      out.write("<td>");
      out.write("<div id=\"mc_msg_txt\" class=\"msgTextDiv\"></div>");
      out.write("</td>");
      out.write(" ");
      out.write("<td align=\"left\">");
      out.write("<input type=\"button\" class='closeMsg' onClick=\"return StatusMsgAPI.removeMsg('mc_msg');\"/>");
      out.write("</td>");
      out.write("</tr>");
      out.write("</table>");
      out.write("</div> ");

		if(request.getAttribute("STATUS_MESSAGE")!= null){

      out.write("\n<script  ");
      // Non-Ajax pages get a deferred script so it runs after parsing; Ajax responses get a plain
      // script.
      out.print(WebViewAPI.isAjaxRequest(request) ? "" : "defer=\"defer\"" );
      out.write(' ');
      out.write('>');

				String fadeout = (String)request.getAttribute("fadeout");
				// Defaults to true when the request sets nothing; the value is printed without
				// quotes, so it becomes a JavaScript expression and not a string.
				if(fadeout == null){
					fadeout = "true";
				}	

      out.write("\nvar fadeout = ");
      out.print(fadeout );
      out.write(';');
      out.write('\n');

				// Ajax responses show the message at once; full page loads store it in variables
				// and show it after a 500 ms timer.
				if(WebViewAPI.isAjaxRequest(request)){

      out.write("\nStatusMsgAPI.showMsg('");
      // The message is passed through a JavaScript-string encoder before it goes inside the
      // single-quoted literal, and String.valueOf turns a non-string attribute into its text form
      // first.
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
      out.write("',");
      out.print(request.getAttribute("RESPONSE_STATUS") );
      out.write(", fadeout); \n");

				}else{

      out.write("\nvar status_message = \"");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
      out.write("\";\nvar resp_status = ");
      out.print(request.getAttribute("RESPONSE_STATUS") );
      // The timer passes the message to StatusMsgAPI.showMsg as it is.
      out.write(";\nsetTimeout(function() { StatusMsgAPI.showMsg(status_message, resp_status, fadeout); },500); \n");

				}

      out.write("</script>\n");

		}
		// Set even when no STATUS_MESSAGE existed, so the DIV is still written only once.
		request.setAttribute("STATUS_DIV_ADDED","DONE");
	}

      out.write('\n');
      out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"layoutArea\"><tr><td valign=\"top\" nowrap> ");
      // hideHelp removes the popup for this page view only; closeHelp also sends the HelpPref
      // preference with the value Acknowledged, but only when the checkbox is ticked.
      out.write("<script>function hideHelp() {\ndocument.getElementById(\"Layer1\").parentNode.removeChild(document.getElementById(\"Layer1\"));//className = 'hide';\n}\nfunction closeHelp() {\nif(document.getElementById(\"ckbox\").checked){\nhandleSubRequest('UpdateUserPreference.ma?PREFNAME=HelpPref&PREFVALUE=Acknowledged',null,true);\n}\ndocument.getElementById(\"Layer1\").parentNode.removeChild(document.getElementById(\"Layer1\"));//className = 'hide';\n}</script>\n<table width=\"100%\"  border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"notesBg\" align=\"center\"><tr><td height=\"50\" valign=\"top\"> <table width=\"90%\"  border=\"0\" cellpadding=\"3\" cellspacing=\"1\" align=\"center\" class=\"notesHeading\"><tr><td valign=\"top\" width=\"22\"><img src=\"");
      out.print(themeDir);
      out.write("/images/clip.gif\" width=\"22\" height=\"28\"></td> <td class=\"notesContent\" id='_ViewDesc'> <p>Drag and Drop the components \nto the Layout Area. Rearrange them and build your own page layout.</p></td></tr></table></td></tr></table>\n");

	String help_pref = "HelpPref";
	String acc_id = String.valueOf(WebClientUtil.getAccountId());
	// The preference is looked up per account id; any stored value, whatever it is, suppresses the
	// popup, and only a null result shows it.
	String value = UserPersonalizationAPI.getUserPreference(help_pref, acc_id);
	if(value == null){ 

      out.write("\n<div id=\"Layer1\" style=\"position:absolute; left:30%; top:30%; z-index:1;\"><table width=\"350\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td><img src=\"");
      out.print(themeDir);
      out.write("/images/tp_leftTop.gif\" width=\"9\" height=\"28\"></td> <td background=\"");
      out.print(themeDir);
      out.write("/images/tp_topBg.gif\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td><strong>Did you know? </strong></td> <td align=\"right\" nowrap><a href=\"javascript:hideHelp();\">[x]</a></td></tr></table></td> <td align=\"right\"><img src=\"");
      out.print(themeDir);
      out.write("/images/tp_rightTop.gif\" width=\"9\" height=\"28\"></td></tr> <tr><td background=\"");
      out.print(themeDir);
      out.write("/images/tp_leftBg.gif\">&nbsp;</td> <td height=\"150\" valign=\"top\" bgcolor=\"#f5f5f5\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr valign=\"top\"><td height=\"10\" colspan=\"2\" class=\"notesContent\">&nbsp;</td></tr> <tr><td valign=\"top\"><img src=\"");
      out.print(themeDir);
      out.write("/images/help.gif\" width=\"100\" height=\"50\" style=\"border-top:2px solid #999999;border-left:2px solid #999999;border-bottom:2px solid #FFFFFF;border-right:2px solid #FFFFFF; padding:5px; margin:5px\"></td> <td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"3\"><tr><td colspan=\"2\" valign=\"top\">Use <strong>Drag and Drop</strong> to </td></tr>\n<tr><td width=\"8\" align=\"right\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      out.write("/images/tp_bullet.gif\" width=\"8\" height=\"8\"></td> <td valign=\"top\" class=\"notesContent\">rearrange \nthe Layout.</td></tr>\n<tr><td width=\"8\" align=\"right\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      out.write("/images/tp_bullet.gif\" width=\"8\" height=\"8\"></td> <td valign=\"top\" class=\"notesContent\">add <strong>New </strong>components \nto Layout from <strong>Sidebar</strong>. </td></tr></table></td></tr>\n<tr><td valign=\"top\" nowrap>&nbsp;</td> <td align=\"right\" valign=\"top\">&nbsp;</td></tr> <tr><td valign=\"top\" nowrap>&nbsp;</td> <td valign=\"top\"><input type=\"button\" name=\"Button\" class=\"btn\" style=\"width:80px\" value=\"Close\" onClick='closeHelp()'></td></tr> <tr><td valign=\"top\" nowrap>&nbsp;</td> <td align=\"right\" valign=\"top\">&nbsp;</td></tr> <tr><td colspan=\"2\" valign=\"top\" nowrap><input type=\"checkbox\" name=\"checkbox\" value=\"checkbox\" id='ckbox'> Dont Show this Again. </td></tr></table></td>\n<td background=\"");
      out.print(themeDir);
      out.write("/images/tp_rightBg.gif\"></td></tr> <tr><td width=\"9\" height=\"8\"><img src=\"");
      out.print(themeDir);
      out.write("/images/tp_leftBottom.gif\" width=\"9\" height=\"8\"></td> <td background=\"");
      out.print(themeDir);
      out.write("/images/tp_bottomBg.gif\"><img src=\"");
      out.print(themeDir);
      out.write("/images/tp_bottomBg.gif\" width=\"9\" height=\"8\"></td> <td width=\"9\" height=\"8\"><img src=\"");
      out.print(themeDir);
      out.write("/images/tp_rightBottom.gif\" width=\"9\" height=\"8\"></td></tr></table></div> ");

	} 

      out.write('\n');
      out.write("\n<table class=\"editAreaBorder\" width=\"100%\" align=\"center\"><tr><td class=\"editAreaMenuBar\">Table Layout - ");
      // The view name is escaped before it is echoed into the title bar; if the name resolved to
      // null, the text null appears.
      out.print( escapeHtml(custView) );
      out.write(" Page</td> <td align=\"right\" class=\"editAreaMenuBar\"> <span id='undoDisable'> <input type='button' class='undoDisabled'/>\n");
      out.write("Undo</span><a href=\"javascript:undo()\" id='undoEnable'>\n<input type='button' class='undo'>\n");
      out.write("Undo</a> <span style=\"font-weight:normal\">|</span> <span id='redoDisable'> <input type='button' class='redoDisabled'>\n");
      out.write("Redo</span><a id='redoEnable' href=\"javascript:redo()\">\n<input type='button' class='redo'>\n");
      out.write("Redo</a>&nbsp; </td></tr>\n");
      // These multi-selects are written empty and hidden; together they hold a layout's view
      // names, titles, descriptions, row and column indexes and spans for the form.
      out.write("<tr><td colspan=\"2\" class=\"editAreaBg\" id='layoutDAC'>&nbsp;</td></tr> <tr><td class=\"editAreaMenuBar\">&nbsp;</td> <td align=\"right\" class=\"editAreaMenuBar\"> <form name=\"TableLayoutForm\"><select name=\"TL_VIEWNAMES\" class=\"hide\" multiple>\n");
      out.write("</select>\n");
      out.write("<select name=\"TL_TITLE\" class=\"hide\" multiple>\n");
      out.write("</select>\n");
      out.write("<select name=\"TL_DESCRIPTION\" class=\"hide\" multiple>\n");
      out.write("</select>\n");
      out.write("<select name=\"TL_ROWINDEX\" class=\"hide\" multiple>\n");
      out.write("</select>\n");
      out.write("<select name=\"TL_COLUMNINDEX\" class=\"hide\" multiple>\n");
      out.write("</select>\n");
      out.write("<select name=\"TL_COLSPAN\" class=\"hide\" multiple>\n");
      out.write("</select>\n");
      out.write("<select name=\"TL_ROWSPAN\" class=\"hide\" multiple>\n");
      out.write("</select>\n");
      out.write("<input type=\"hidden\" name=\"VIEWNAME\" value='");
      out.print(escapeHtml(custView));
      out.write("'/>\n");
      out.write("<input type = \"hidden\" name = \"UNIQUEID\"  value = '");
      out.print(escapeHtml(request.getParameter("UNIQUEID")));
      out.write("'>\n");
      out.write("<input type = \"hidden\" name = \"ISNEWVIEW\"  value = '");
      // A boolean prints as true or false, reflecting whether VIEWNAME was missing from the
      // request.
      out.print(isNewView);
      out.write("'>\n");
      out.write("<input type = \"hidden\" name = \"TITLE\"  value = ''></form>\n");
      out.write("<script>var currentViewNames = new Array();\n");
      out.write("var rIndex = 0;\n");
      out.write("var cIndex = 0;\n");
      out.write("var tableLayoutCustomization = new Object();\n");
      // Registers getCellConstructForView under the name getTableCellConstruct in an object that
      // is passed to initMethodContainer by name.
      out.write("tableLayoutCustomization[\"getTableCellConstruct\"] = getCellConstructForView;\n");
      out.write("initMethodContainer(\"tableLayoutCustomization\");</script> ");
      //  components:row
      com.adventnet.client.components.table.web.RowTag _jspx_th_view_row_0 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_view_row.get(com.adventnet.client.components.table.web.RowTag.class);
      // The row tag receives the page context but has no parent, because it is the outermost tag.
      _jspx_th_view_row_0.setPageContext(_jspx_page_context);
      _jspx_th_view_row_0.setParent(null);
      int _jspx_eval_view_row_0 = _jspx_th_view_row_0.doStartTag();
      // This follows the standard body-tag protocol: SKIP_BODY skips the body entirely, while any
      // result other than EVAL_BODY_INCLUDE buffers it, so out is swapped for a BodyContent that
      // the tag captures, and it must be popped after the loop.
      if (_jspx_eval_view_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_view_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_view_row_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_view_row_0.doInitBody();
        }
        // The do-while runs the body at least once and repeats while doAfterBody returns
        // EVAL_BODY_AGAIN, which lets the row tag step through the model.
        do {
          //  components:column
          com.adventnet.client.components.table.web.ColumnTag _jspx_th_view_column_0 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_view_column.get(com.adventnet.client.components.table.web.ColumnTag.class);
          _jspx_th_view_column_0.setPageContext(_jspx_page_context);
          // The column tag gets the row tag as its parent so it can reach the enclosing row.
          _jspx_th_view_column_0.setParent(_jspx_th_view_row_0);
          int _jspx_eval_view_column_0 = _jspx_th_view_column_0.doStartTag();
          if (_jspx_eval_view_column_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_view_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_view_column_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_view_column_0.doInitBody();
            }
            do {
              out.write("<script>");
 // Each property read below comes from the transformer context as the tags position it for the
 // current pass, so all values in one script block belong to the same cell.
 Object viewnameno = transformerContext.getAssociatedPropertyValue("ChildViewName");
      out.write("\n");
      out.write("currentViewNames[");
      // The array of view names is indexed by the transformer's row index, so a later pass with
      // the same index overwrites the earlier entry.
      out.print(transformerContext.getRowIndex());
      out.write("] = '");
      // View name, title and description go through the string escaper because they are placed
      // inside single-quoted script literals.
      out.print(WebClientUtil.getEscapedString(WebViewAPI.getViewName(viewnameno)));
      out.write("';\t\n");
      out.write("addViewObject(new Array('");
      out.print(WebClientUtil.getEscapedString(WebViewAPI.getViewName(viewnameno)));
      out.write("', '");
      out.print(WebClientUtil.getEscapedString((String)transformerContext.getAssociatedPropertyValue("Title")));
      out.write("', '");
      out.print(WebClientUtil.getEscapedString((String)transformerContext.getAssociatedPropertyValue("Description")));
      out.write('\'');
      out.write(',');
      out.write(' ');
      out.print(transformerContext.getAssociatedPropertyValue("RowIndex"));
      out.write(',');
      out.write(' ');
      out.print(transformerContext.getAssociatedPropertyValue("ColumnIndex"));
      out.write(',');
      out.write(' ');
      out.print(transformerContext.getAssociatedPropertyValue("ColumnSpan"));
      out.write(',');
      out.write(' ');
      out.print(transformerContext.getAssociatedPropertyValue("RowSpan"));
      // The last two arguments are always -1 for cells loaded from the model.
      out.write(", -1, -1));\n");
      // rIndex and cIndex keep running maxima on the client; for example, cells at (0,0), (0,1)
      // and (1,0) leave rIndex 1 and cIndex 1.
      out.write("var temp1 = ");
      out.print(transformerContext.getAssociatedPropertyValue("RowIndex"));
      out.write("\n");
      out.write("var temp2 = ");
      out.print(transformerContext.getAssociatedPropertyValue("ColumnIndex"));
      out.write("\n");
      out.write("if" );
      out.write('(' );
      out.write("temp1 > rIndex)" );
      out.write("{\n");
      out.write("rIndex = temp1;\n");
      out.write("}\n");
      out.write("if" );
      out.write('(' );
      out.write("temp2 > cIndex)" );
      out.write("{\n");
      out.write("cIndex = temp2;\n");
      out.write("}");
      out.write("</script>");
              // The column tag decides whether its body runs again; any result other than
              // EVAL_BODY_AGAIN ends its loop.
              int evalDoAfterBody = _jspx_th_view_column_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_view_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              // popBody sets out back to the enclosing writer; without it, later output would go
              // into the tag's buffer and not to the response.
              out = _jspx_page_context.popBody();
            }
          }
          // On SKIP_PAGE the handler goes back to the pool before returning, and the finally block
          // still releases the page context.
          if (_jspx_th_view_column_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_view_column.reuse(_jspx_th_view_column_0);
            return;
          }
          _jspx_tagPool_view_column.reuse(_jspx_th_view_column_0);
          // The row tag's doAfterBody decides whether another column pass runs; this is what
          // repeats the column tag for each further cell.
          int evalDoAfterBody = _jspx_th_view_row_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_view_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_view_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_row.reuse(_jspx_th_view_row_0);
        return;
      }
      _jspx_tagPool_view_row.reuse(_jspx_th_view_row_0);
      // init receives columns before rows, each as the largest index plus one; in the example
      // above it is called with 2 columns and 2 rows, and a single cell at (0,0) gives 1 by 1.
      out.write(" <script>");
      out.write("init" );
      out.write('(' );
      out.write("currentViewNames,cIndex+1,rIndex+1)" );
      out.write(';');
      out.write("</script>");
      out.write(" </td></tr></table>\n<table align='center'><tr><td align='center'><br> ");
 // Builds a separate view context for the customized view name to read its stored configuration;
 // the first ViewConfiguration row must exist, otherwise vcRow.get throws.
 DataObject dataObject = (ViewContext.getViewContext(custView, custView, request)).getModel().getViewConfiguration();
	Row vcRow = dataObject.getFirstRow("ViewConfiguration");
	// The restore form appears only when that configuration row has no ACCOUNT_ID value.
	if( vcRow.get("ACCOUNT_ID") == null ){

      out.write("\n");
      out.write("<form name=\"RestoreDefaultsForm\"><input name=\"Restore\" type=\"submit\" class=\"btn\" value=\"Default Settings\"> \n");
      out.write("<input type=\"hidden\" name=\"VIEWNAME\" value='");
      out.print(escapeHtml(custView));
      out.write("'/>\n");
      out.write("<input type=\"hidden\" name=\"RESTORE\" value='true'/></form>\n");
 } 
      out.write('\n');
      out.write(' ');
      // Save hands the layout form to submitValues on the client, and Exit only closes the browser
      // window.
      out.write("</td>\n<td> <br> <input name=\"Submit\" type=\"button\" class=\"btn\" value=\"Save Changes\" onClick=\"submitValues(document.TableLayoutForm);\"> \n<input name=\"Submit2\" type=\"button\" class=\"btn\" value=\"Exit\" onClick=\"window.close()\"> </td></tr></table></td>\n");
      out.write("\n<td width='10px' id='_HIDEPANE' class=\"paneBg show\"><input type='button' class='hideSideBar' onClick='hidePane()'></td> <td width='10px' id='_SHOWPANE' class=\"paneBg hide\"><input type='button' class='showSideBar' onclick='showPane()'></td> <td id = '_PANE' width=\"250\" valign=\"top\" class=\"rightBg\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><table width='100%' cellspacing=\"0\" cellpadding='0'><tr><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_SearchTab', 'srcImg')\" id='srcImg'> \n");
      out.write("<a href=\"javascript:expandCollapse('_SearchTab', 'srcImg')\">Search \nfor Components</a> </td></tr>\n");
      out.write("<tr id='_SearchTab' class='hide'><td align=\"center\" nowrap valign='middle'> <br>\n");
      out.write("<form name='viewSearch' onSubmit='return searchViews(document.viewSearch.Title)'>Search:\n");
      out.write("<input name='Title' value=''>\n");
      out.write("<button class='btn'>Go</button>\n");
      out.write("<br>\n");
      out.write("<br>\n");
      out.write("<input type=\"hidden\" name=\"VIEWNAME\" value='");
      // Uses the raw VIEWNAME parameter and not the fallback name resolved earlier, so when the
      // parameter is absent the value escapes to the text null.
      out.print(escapeHtml(request.getParameter("VIEWNAME")));
      out.write("'/></form></td></tr>\n");
      out.write("<tr id='orgTab1' class='show'><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_RmTab', 'rmImg')\" id='rmImg'> \n");
      out.write("<a href=\"javascript:expandCollapse('_RmTab', 'rmImg')\">Recently Removed \nComponents</a> </td></tr>\n");
      out.write("<tr id='_RmTab' class='hide'><td nowrap align='center'> <br>\n");
      out.write("<input type='button' class='warning'> No components removed recently<br>\n");
      out.write("<br></td></tr>\n");
      out.write("<tr id='orgTab2' class='show'><td class=\"sideBarHdr\"> <input type='button' class='expand'");
      out.write("onClick=\"expandCollapse('_AvlTab', 'avlImg')\" id='avlImg'> \n");
      out.write("<a href=\"javascript:expandCollapse('_AvlTab', 'avlImg')\">Available \nComponents</a> </td></tr>\n");
      out.write("<tr id='_AvlTab' class='show'><td nowrap class=\"toolbarBg\">View Category : ");
  out.write("\n");
      out.write("<select id='groupSearch' name=\"GroupName\" class=\"selectStyle\" onchange=\"return updateSearchData('ListViewConfigurations', this)\">\n");
      out.write("<option value=\"*\">All</option>\n");
 // AvailableGroups must be an ArrayList of strings set on the request; if it is null, list.size
 // throws.
 ArrayList list = (ArrayList)request.getAttribute("AvailableGroups");
	String defaultGroup = request.getParameter("DefaultGroup");
	String columnValue;
	// The size is read once before the loop, and groups are written in list order after the fixed
	// All option.
	for( int i=0, size=list.size(); i < size; i++ ){
		columnValue = (String)list.get(i);
		// A group equal to DefaultGroup is marked selected; for example, DefaultGroup=Reports
		// selects that option, and with no parameter none is marked, so the browser shows the
		// first option, All.
		if( defaultGroup != null && columnValue.equals(defaultGroup) ){
			out.write("\n");
      out.write("<option value=\"");
      out.print(columnValue );
      out.write("\" selected>");
      out.print(columnValue );
      out.write("</option>\n");
}
		else {
			out.write("\n");
      out.write("<option value=\"");
      out.print(columnValue);
      out.write('\"');
      out.write('>');
      out.print(columnValue);
      out.write("</option>\n");
		}

	}

      out.write("\n");
      out.write("</select> ");
      out.write("</td></tr>\n");
      out.write("<tr class='show' id='views'><td> ");
      // Returns true when the embedded view's tag asked to skip the page, and the rest of the
      // output is then dropped.
      if (renderListViewConfigurations(_jspx_page_context))
        return;
      out.write("</td></tr> ");
      out.write("<tr id='dummyTab1' class='hide'><td class=\"sideBarHdr\"> <input type='button' class='collapse'");
      out.write("onClick=\"expandCollapse('_RmTab', 'rmImg')\"> \n");
      out.write("<a href=\"javascript:expandCollapse('_RmTab', 'rmImg')\">Recently Removed \nComponents</a> </td></tr>\n");
      out.write("<tr id='dummyTab2' class='hide'><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_AvlTab', 'avlImg')\"> \n");
      out.write("<a href=\"javascript:expandCollapse('_AvlTab', 'avlImg')\">Available \nComponents</a> </td></tr>\n");
      out.write("<!-- New Additions -->\n");
      out.write("<!--tr id='orgTab4' class='show'>\n");
      out.write("<td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_NewTab', 'newImg')\" id='newImg'> \n");
      out.write("<a href=\"javascript:expandCollapse('_NewTab', 'newImg')\">Create New \nViews</a> </td></tr>\n");
      out.write("<tr id='_NewTab' class='hide'><td align=\"center\" nowrap valign='middle'> <form name='newViewForm' action=\"ACPlaceHolderMI.ma\" target=\"newViewFrame\"><br>\n");
      out.write("View Name: <input id=\"newViewText\" name=\"TITLE\" value='' size=\"20\">\n");
      out.write("<input type=\"submit\" class='btn' value='Go'></form>\n");
      out.write("<br>\n");
      out.write("<div id=\"newViewPH\"></div>\n");
      out.write("<iframe src=\"about:blank\" onLoad=\"addNewView()\" style=\"display:none\" name=\"newViewFrame\"></iframe> </td>\n");
      out.write("</tr--></table></td>\n");
      out.write("<div id='timeToLoad' class='hide'></div>\n");
      out.write("</tr></table>\n");
      out.write("<div id=\"movableDiv\" class='hide' style=\"width:250px;background-color:transparent; position: absolute; cursor: default;filter:alpha(opacity=25);-moz-opacity:0.5;opacity: 0.5;\"><table cellspacing='0' cellpadding='0' width='250px'><tr><td class=\"smTopLeft\">&nbsp;</td> <td  class=\"smTopBg\">&nbsp;</td> <td class=\"smTopRight\">&nbsp;</td></tr> <tr><td colspan=\"3\" class=\"smContent\" id='movableDivContent'></td></tr></table></div> ");
    } catch (Throwable t) {
      // SkipPageException ends rendering quietly; any other throwable clears whatever output has
      // not yet been flushed and is passed to the page's error handling.
      if (!(t instanceof SkipPageException)){
        // out may still point at a pushed BodyContent, so the original writer is restored before
        // its buffer is cleared.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context is
      // always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the ListViewConfigurations view through a pooled showView handler that has no body; it
   * returns true when the handler's end tag asks to skip the rest of the page, and false
   * otherwise.
   */
  private boolean renderListViewConfigurations(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_adi_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_adi_showView_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_adi_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_adi_showView_0.setParent(null);
    // The view name is fixed, so each request renders the same configuration-list view into the
    // sidebar.
    _jspx_th_adi_showView_0.setViewName("ListViewConfigurations");
    int _jspx_eval_adi_showView_0 = _jspx_th_adi_showView_0.doStartTag();
    // Only the end-tag result is checked, and the handler goes back to the pool on both branches
    // before the method returns.
    if (_jspx_th_adi_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_adi_showView_viewName.reuse(_jspx_th_adi_showView_0);
      return true;
    }
    _jspx_tagPool_adi_showView_viewName.reuse(_jspx_th_adi_showView_0);
    return false;
  }
}
