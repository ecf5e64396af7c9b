/*
 * Renders the grid-layout customization page as a servlet. It writes hidden HTML templates whose
 * $-placeholders ($ID, $TITLE, $VN and others) are filled in by client scripts, an optional status
 * message and a help popup. It then walks the request's table view model through nested row and
 * column tag handlers to build the JavaScript array currentViewNames, which initLayout turns into
 * the editable grid. Tag handler pools are created in _jspInit, borrowed and returned through
 * reuse on each request, and released in _jspDestroy. The request must carry a VIEW_CTX attribute
 * whose view model is a table view model, and an AvailableGroups list for the sidebar category
 * selector.
 */
package org.apache.jsp.components.jsp.layout;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.persistence.Row;

import java.util.ArrayList;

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

import org.apache.jasper.runtime.HttpJspBase;

/**
 * All per-request state lives in locals of _jspService. The fields are shared by every request
 * once _jspInit has run, so they must be set up there before any request is served.
 */
public final class GridLayoutCustomization_jsp extends HttpJspBase
    {


    /**
     * Shared factory that hands out and takes back page contexts and supplies the expression
     * factory used in _jspInit.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Paths of the included fragments this page depends on, filled once in the static block and
     * returned by getDependants.
     */
    private static java.util.List _jspx_dependants;

    static {
        // Initial capacity equals the number of paths added below, so the list never grows.
        _jspx_dependants = new java.util.ArrayList(9);
        _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
        _jspx_dependants.add("/framework/jsp/StatusMsg.jspf");
        _jspx_dependants.add("/components/jsp/layout/GTIncludes.jspf");
        _jspx_dependants.add("/components/jsp/layout/viewTemplates.html");
        _jspx_dependants.add("/components/jsp/layout/../table/InitTableVariables.jspf");
        _jspx_dependants.add("/components/jsp/layout/HowToPers.jspf");
        _jspx_dependants.add("/components/jsp/layout/RestoreFrm.jspf");
        _jspx_dependants.add("/components/jsp/layout/CntrlBtns.jspf");
        _jspx_dependants.add("/components/jsp/layout/RightBar.jspf");
    }

    /**
     * Returns the shared list itself, not a copy, so every caller sees the same instance.
     */
    public Object getDependants() {
        return _jspx_dependants;
    }

    /**
     * One pool per tag kind: row and column handlers serve the nested iteration in _jspService,
     * and the show-view pool serves handleShowViewTag.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ROW;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_COLUMN;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_vc_showview_viewName;
    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.AnnotationProcessor _jsp_annotationprocessor;

    /**
     * Must run before _jspService, which uses the pools without null checks. Each pool is bound to
     * this servlet's config. The annotation processor is whatever the servlet context holds under
     * that class name, and is null when nothing is stored there.
     */
    public void _jspInit() {
        _jspx_tagPool_ROW = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_COLUMN = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_vc_showview_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
    }

    /**
     * Releases all three pools. No request may use them afterwards.
     */
    public void _jspDestroy() {
        _jspx_tagPool_ROW.release();
        _jspx_tagPool_COLUMN.release();
        _jspx_tagPool_vc_showview_viewName.release();
    }

    // Escapes text for use inside HTML content or quoted attribute values.
    private static String escapeHtml(String text) {
        // Null passes straight back as null; JspWriter.print then writes the four characters null
        // for it.
        if (text == null) {
            return null;
        }
        // Sized to the input length and grown as entities lengthen it; for example a<b & "c"
        // becomes a&lt;b &amp; &quot;c&quot;.
        StringBuilder sb = new StringBuilder(text.length());
        // Scans one char at a time. Surrogate pairs match no case and are copied unchanged.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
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
     * Writes the whole page in document order: status message, script includes, templates,
     * view-model setup, help text, edit area with hidden form fields, the row/column loop, restore
     * and control buttons, and the sidebar. Any throwable except SkipPageException is sent to the
     * page context's error handling, and the page context is released in every case.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

        // Declared null before the try so the catch and finally blocks can test them.
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        // Keeps the page's own writer, because out is swapped for body buffers during tag
        // evaluation; the catch block restores it from here.
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;


        try {
            response.setContentType("text/html");
            // Arguments ask for a session, an 8192-byte buffer and auto-flush. The page context is
            // the source of every implicit object set below.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

      out.write("<title>View Customization</title>");
      //  vc:viewcontext
            ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");

// If VIEW_CTX is absent, this call throws NullPointerException, which the catch block passes to
// handlePageException.
java.lang.String uniqueId = viewContext.getUniqueId();
java.lang.String themeDir1 = (String) request.getAttribute("THEME_DIR");
// The return value is discarded; only the call itself happens.
viewContext.getReferenceId();

// Personalize Variable Code
if ((request.getParameter("PERSONALIZE") != null)&& (request.getParameter("PERSONALIZE").equals("TRUE"))) {
    // Only the exact strings TRUE and FALSE change the session flag. Any other value, or a missing
    // parameter, leaves the current session value as it is.
    session.setAttribute("PERSONALIZE", "TRUE");
}
if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
    session.setAttribute("PERSONALIZE", "FALSE");
}

// The marker attribute set at the end of this block makes sure the message div is written at most
// once per request, even if several included pieces reach this code.
if(request.getAttribute("STATUS_DIV_ADDED") == null)
{
    out.write("\n<div id='mc_msg' style=\"width:100%\" class=\"hide\"><table width=\"95%\"><tr><td align=\"right\"><input type=\"button\" class=\"msgTypeBtn\"/></td> <td><div id=\"mc_msg_txt\" class=\"msgTextDiv\"></div></td> <td align=\"left\"><input type=\"button\" class='closeMsg' onClick=\"return StatusMsgAPI.removeMsg('mc_msg');\"/></td></tr></table></div> ");

    if (request.getAttribute("STATUS_MESSAGE") != null) {
       out.write("\n<script  ");
       // Ajax responses get no defer attribute, so the script runs as soon as it is inserted.
       out.print(WebViewAPI.isAjaxRequest(request) ? "" : "defer=\"defer\"");
       out.write(' ');
       out.write('>');

       String fadeOut = (String) request.getAttribute("fadeout");
       // Defaults to true. The value is printed unquoted, so it becomes a JavaScript literal.
       if (fadeOut == null) fadeOut = "true";
       out.write("\nvar fadeout = ");
       out.print(fadeOut);
       out.write(';');
       out.write('\n');

       // Ajax responses show the message immediately. Full page loads store it in variables and
       // show it 500 ms later through setTimeout.
       if(WebViewAPI.isAjaxRequest(request)){
         out.write("\nStatusMsgAPI.showMsg('");
         // String.valueOf turns a non-string attribute into its toString text before JavaScript
         // encoding for the single-quoted argument.
         out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
         out.write('\'');
         out.write(',');
         out.print(request.getAttribute("RESPONSE_STATUS")  );
         out.write(", fadeout); \n");

       }else{
         out.write("\nvar status_message = \"");
         out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
         out.write("\";\nvar resp_status = ");
         out.print(request.getAttribute("RESPONSE_STATUS") );
         out.write(";\nsetTimeout(function() { StatusMsgAPI.showMsg(status_message, resp_status, fadeout); },500); \n");
       }

       out.write("</script>\n");
    }
    request.setAttribute("STATUS_DIV_ADDED","DONE");
    
}


      out.write('\n');
      // Asks the parent frame's includeJS to load four client scripts into this window; they
      // supply functions the markup below calls, such as startDrag and initLayout.
      out.write("<script>parent.includeJS(CONTEXT_PATH + '/components/javascript/Personalization.js',window);\nparent.includeJS(CONTEXT_PATH + '/components/javascript/DragAndDrop.js',window);\nparent.includeJS(CONTEXT_PATH + '/components/javascript/Utils.js',window);\nparent.includeJS(CONTEXT_PATH + '/components/javascript/GridAndTabLayout.js',window);</script>\n");
 boolean isNewView=false;
 // A missing VIEWNAME parameter marks the page as a new view and takes the name from the view
 // context instead. For example, a request without VIEWNAME ends up with ISNEWVIEW 'true' in the
 // form below.
 java.lang.String strFileName  = request.getParameter("VIEWNAME");
 if(strFileName == null){
 	isNewView=true;
 	strFileName = com.adventnet.client.components.util.web.PersonalizationUtil.getFromReqOrFeatureParams(viewContext,"VIEWNAME");
 }

      // Hidden template blocks. Client scripts copy them and replace placeholders such as $ID,
      // $RID, $CID, $HEIGHT and $TITLE to draw placed, empty, grid, tab and removed views.
      out.write("<DIV id='EditMode' class='hide'>\n\t<TABLE width='100%' border='0' align=\"center\" cellpadding='0' cellspacing='0' class='resizeView'>\n\t\t<TR>\n\t\t\t<TD>&nbsp;</td>\n\t\t\t<TD align=\"center\" nowrap>$TOPIMAGES</TD>\n\t\t\t<TD>&nbsp;</TD>\n\t\t</TR>\t\n\t\t<TR>\n\t\t\t<TD width='1px'>$LEFTIMAGES</TD>\n\t\t\t<TD align='center' height='$HEIGHTpx'>$TITLE<br><a href=\"javascript:disableEdit();\" class=\"resizeClose\">[Close]</a></TD>\n\t\t\t<TD width='1px' align=\"right\">$RIGHTIMAGES</TD>\n\t\t</TR>\n\t\t<TR>\n\t\t\t<TD>&nbsp;</td>\n\t\t\t<TD align=\"center\" nowrap>$BOTTOMIMAGES</TD>\n\t\t\t<TD>&nbsp;</TD>\n\t\t</TR>\t\n\t</TABLE>\n</DIV>\n\n<DIV id='PlacedView' class='hide'>\n\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID\"))'>\n\t\t<TR>\n\t\t\t<td colspan=\"3\"><div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;background: #FBF997;border :1px solid #D9D48C;text-align:center;font-weight:bold;vertical-align:middle;\" class='hide'>Insert Here</div>\n        </td>\n\t\t</tr>\n\t\t<tr>\n");
      out.write("\t\t\t<td class=\"wkTopLeft\">&nbsp;</td>\n\t\t\t<td class=\"wkTopBg\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td nowrap onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\"><input name=\"Button\" type=\"button\" class=\"wkDragButton\" value=\"\"></td>\n\t\t\t\t\t\t<td nowrap><input name=\"Submit\" type=\"button\" class=\"resizeButton\" value=\"\" onClick='return enableEdit($ID)'></td>\n\t\t\t\t\t\t<td width=\"90%\" id='_ev$ID_d' onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\">&nbsp;</td>\n           \t\t\t\t<td nowrap><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'></td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t</td>\t \n\t\t\t<td class=\"wkTopRight\">&nbsp;</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td height='$HEIGHTpx' colspan=\"3\" class=\"wkContent\" id='_ev$ID' rowIndex='$RID' colIndex='$CID' viewId = '$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n\t\t</tr>\n\t</table>\n</DIV>\n\n<DIV id='DummyView' class='hide'>\n\t<TABLE border='0' cellpadding='3' class='emptyCell' cellspacing='0' width='100%' height='75px' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID_dv\"))'>\n");
      out.write("\t\t<TR><TD height='$HEIGHTpx' id='_ev$ID_dv' rowIndex='$RID' colIndex='$CID' viewId = '$ID' align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>(Empty Cell)</TD></TR>\n\t</TABLE>\t\n</DIV>\n<DIV id='EndDummyView' class='hide'>\n\t<TABLE border='0' cellpadding='3' class='emptyCellEnd' cellspacing='0' width='100%' height='75px' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID_dv\"))'>\n\t\t<TR><TD height='$HEIGHTpx' id='_ev$ID_dv' rowIndex='$RID' colIndex='$CID' viewId = '$ID' align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>&nbsp;</TD></TR>\n\t</TABLE>\t\n</DIV>\n\n\n<DIV id='GridView' class='hide'>\n\t<TABLE border='0' cellpadding='0' cellspacing='0' width=\"50%\" align='center' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n\t\t<TR>\n\t\t\t<td colspan=\"3\"><div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;background: #FBF997;border :1px solid #D9D48C;text-align:center;font-weight:bold;vertical-align:middle;\" class='hide'>Insert Here</div>\n        </td>\n");
      out.write("\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"wkTopLeft\">&nbsp;</td>\n\t\t\t<td class=\"wkTopBg\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td nowrap onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\"><input name=\"Button\" type=\"button\" class=\"wkDragButton\" value=\"\"></td>\n\t\t\t\t\t\t<td width=\"90%\" id='_ev$ID_d' onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\">&nbsp;</td>\n\t\t\t\t\t\t<td nowrap><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'></td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t</TD>\t \n\t\t\t<td class=\"wkTopRight\">&nbsp;</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td height='$HEIGHTpx' colspan=\"3\" class=\"wkContent\" id='_ev$ID' viewId='$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n\t\t</tr>\n\t</table>\n</DIV>\n<DIV id='TabView' class='hide'>\n\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n\t\t<TR>\n\t\t\t<td>\n\t\t\t\t<div id=\"_indicator1$ID\" style=\"float:right;position:relative;border-top:2px solid #000000; border-bottom:2px solid #000000;background-image:url(");
      // The theme directory from the request attribute is printed as-is into the indicator's
      // background image URL.
      out.print(themeDir1);
      out.write("/images/vt_insertIndication.gif);background-repeat:repeat-y;height:20px;width:8px;top:-2px\" class='hide'>&nbsp;</div>\n\t\t\t</td> \n\t\t\t<td class=\"wkTopLeft\">&nbsp;</td>\n\t\t\t<td class=\"wkTopBg\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td class=\"wkContent1\" id='_ev$ID' nowrap viewId='$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n\t\t\t\t\t\t<td nowrap align=\"right\"><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'>&nbsp;</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t<td class=\"wkTopRight\">&nbsp;</td>\n\t\t</tr>\n\t</table>\t\n</DIV>\n\n<DIV id='RemovedGridView' class='hide'>\n\t<table align=\"center\" cellspacing='0' cellpadding='0' width='100%' id='LVR$ID' class='cursor viewNotSelected' onMouseDown=\"startDrag(event,'LVR$ID')\" viewName='$VN' title='$TITLE' desc='$DESC' onMouseOver='showDescription(this)' onMouseOut='hideDescription()'>\n\t\t<tr>\n\t\t\t<td class=\"smTopLeft\">&nbsp;</td>\n\t\t\t<td class=\"smTopBg\">&nbsp;<button class=\"smDragButton\"></button></td>\n");
      out.write("\t\t\t<td class=\"smTopRight\">&nbsp;</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td colspan=\"3\" class=\"smContent\">$TITLE&nbsp;</td>\n\t\t</tr>\n\t</table><br>\n</DIV>\n\n<DIV id='VTabView' class='hide'>\n\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n\t\t<TR>\n\t\t\t<td colspan=\"2\"><div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;height:2px;background: #FBF997;border :1px solid #D9D48C;text-align:center;font-weight:bold;vertical-align:middle;\" class='hide'></div>\n\t\t\t</td>\n\t\t</TR>\t\n\t\t<TR>\n\t\t\t<td class=\"wkTopLeft\">&nbsp;</td>\n\t\t\t<td class=\"wkTopBg\">\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\"><input name=\"Button\" type=\"button\" class=\"wkDragButton\" value=\"\"></td>\n\t\t\t\t\t<td class=\"wkContent1\" id='_ev$ID' nowrap viewId='$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n");
      // addNewView turns every space in the typed name into an underscore for viewName, so My New
      // View becomes My_New_View, while title and desc keep the text as typed. newCount gives each
      // added entry a distinct LVN id.
      out.write("\t\t     \t\t<td nowrap align=\"right\"><input name=\"Submit\" type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'></td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</td>\n\t\t\t<td class=\"wkTopRight\">&nbsp;</td>\n\t\t</tr>\n\t\t</tr>\n\t</table>\t\n</DIV>\n\t\t<script>\n\t\t\tvar newCount = 0;\n\t\t\tfunction addNewView(){\n\t\t\t\tvar value = document.getElementById(\"newViewText\").value;\n\t\t\t\tvar newViewName = value.replace(/ /g,\"_\");\n\t\t\t\tif(value != null && value != \"\"){\n\t\t\t\t\tvar html = \"<table cellspacing='0' cellpadding='0' width='95%' id='LVN\" + newCount + \"' class='cursor viewNotSelected' onMouseDown=\\\"startDrag(event,'LVN\"+newCount+\"')\\\" viewName='\"+newViewName+\"' title='\"+value+\"' desc='\"+value+\"' onMouseOver='showDescription(this)' onMouseOut='hideDescription()'><tr><td class='smTopLeft'>&nbsp;</td><td  class='smTopBg'>&nbsp;<button class='smDragButton' value=' ' onClick='return false;'>&nbsp;</td><td class='smTopRight'>&nbsp;</td></tr><tr><td colspan='3' class='smContent'>\"+value+\"</td></tr></table>\";\n\n//\t\t\t\t  var newHtml = html.replace(/$ID/g, newCount);\n");
      out.write("//\t\t\t    newHtml = newHtml.replace('$HEIGHT', height);\n//\t\t\t    newHtml = newHtml.replace(/$CLASS/g, css);\n\n\t\t\t\t\tdocument.getElementById(\"newViewPH\").innerHTML = document.getElementById(\"newViewPH\").innerHTML + \"<br>\" + html;\n\t\t\t\t\tnewCount++;\n\t\t\t\t}\n\t\t\t}\n\t\t</script>\n\n");
      out.write('\t');
      //  vc_transform:transformloop
            com.adventnet.client.components.table.web.TableViewModel viewModel = null;
            com.adventnet.client.components.table.web.TableTransformerContext transformerContext = null;
            com.adventnet.client.components.table.web.TableIterator transformerIterator = null;
            
            // The cast requires the view context's model to be a table view model; any other model
            // throws ClassCastException here.
            viewModel = (com.adventnet.client.components.table.web.TableViewModel) viewContext.getViewModel();
            TableModel transformerTable = (TableModel) viewModel.getTableModel();
            transformerContext = viewModel.getTableTransformerContext();
            transformerIterator = viewModel.getTableIterator();
            // Must be set before the row and column tags run, since the loop below reads row data
            // through this context.
            transformerContext.setPageContext(pageContext);
            java.util.HashMap transformerUserContext = null;
  
            java.util.HashMap<Integer, String> rowNumToViewNameMap = new java.util.HashMap<Integer, String>(15,0.75f);
            
            // table-personalization
            Row tableViewConfigRow = viewModel.getTableViewConfigRow();
            // ISSCROLLENABLED must hold a non-null Boolean, otherwise the cast or unboxing throws.
            boolean isScrollEnabled = ((Boolean)tableViewConfigRow.get("ISSCROLLENABLED")).booleanValue();
            int rowCount = 0 ;
            
            int initialFetchedRows = -1;
            if(request.getAttribute("initialFetchedRows") != null){
                    // The attribute must be a String of digits, otherwise parsing throws
                    // NumberFormatException. Any value but -1 marks the table as dynamic; for
                    // example, 25 sets isDynamicTable, while an explicit -1 counts as unset.
                    initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
            }
            boolean isDynamicTable = false; 
            if(initialFetchedRows != -1){
              isDynamicTable = true;
            }
            
            com.adventnet.client.components.table.web.RowTransformer rowtrans = viewModel.getRowTransformer();
            // When a row transformer exists, it receives the selected rows stored under the _RS
            // state parameter before any row is rendered.
            if(rowtrans != null){
              ArrayList viewSelectedRows = (java.util.ArrayList)viewContext.getStateParameter("_RS");
              rowtrans.setRowSelectionDetails(viewSelectedRows,transformerContext);
            }
  

      out.write('\n');
      out.write('\n');
      out.write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"layoutArea\"><tr><td valign=\"top\" nowrap><br> ");

      // closeHelp stores the HelpPref preference only when the checkbox is ticked. Once it is
      // stored, later requests find a non-null preference and skip the popup below; hideHelp
      // removes it only for this page load.
      out.write("<script>function hideHelp() {\ndocument.getElementById(\"Layer1\").parentNode.removeChild(document.getElementById(\"Layer1\"));//className = 'hide';\n}\nfunction closeHelp() {\nif(document.getElementById(\"ckbox\").checked){\nhandleSubRequest('UpdateUserPreference.ma?PREFNAME=HelpPref&PREFVALUE=Acknowledged',null,true);\n}\ndocument.getElementById(\"Layer1\").parentNode.removeChild(document.getElementById(\"Layer1\"));//className = 'hide';\n}</script>\n<table width=\"100%\"  border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"notesBg\" align=\"center\"><tr><td height=\"50\" valign=\"top\"> <table width=\"90%\"  border=\"0\" cellpadding=\"3\" cellspacing=\"1\" align=\"center\" class=\"notesHeading\"><tr><td valign=\"top\" width=\"22\"><img src=\"");
      out.print(themeDir1);
      out.write("/images/clip.gif\" width=\"22\" height=\"28\"></td> <td class=\"notesContent\" id='_ViewDesc'> <p>Drag and Drop the components \nto the Layout Area. Rearrange them and build your own page layout.</p></td></tr></table></td></tr></table>\n");
 
     // Read for the current account; null means the user has never acknowledged the help, so the
     // popup is written.
     String helpPref= com.adventnet.client.view.UserPersonalizationAPI.getUserPreference("HelpPref",WebClientUtil.getAccountId());
     if(helpPref == null){

      out.write("\n<div id=\"Layer1\" style=\"position:absolute; left:30%; top:30%; z-index:1;\"><table width=\"350\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td><img src=\"");
      out.print(themeDir1);
      out.write("/images/tp_leftTop.gif\" width=\"9\" height=\"28\"></td> <td background=\"");
      out.print(themeDir1);
      out.write("/images/tp_topBg.gif\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td><strong>Did you know? </strong></td> <td align=\"right\" nowrap><a href=\"javascript:hideHelp();\">[x]</a></td></tr></table></td> <td align=\"right\"><img src=\"");
      out.print(themeDir1);
      out.write("/images/tp_rightTop.gif\" width=\"9\" height=\"28\"></td></tr> <tr><td background=\"");
      out.print(themeDir1);
      out.write("/images/tp_leftBg.gif\">&nbsp;</td> <td height=\"150\" valign=\"top\" bgcolor=\"#f5f5f5\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr valign=\"top\"><td height=\"10\" colspan=\"2\" class=\"notesContent\">&nbsp;</td></tr> <tr><td valign=\"top\"><img src=\"");
      out.print(themeDir1);
      out.write("/images/help.gif\" width=\"100\" height=\"50\" style=\"border-top:2px solid #999999;border-left:2px solid #999999;border-bottom:2px solid #FFFFFF;border-right:2px solid #FFFFFF; padding:5px; margin:5px\"></td> <td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"3\"><tr><td colspan=\"2\" valign=\"top\">Use <strong>Drag and Drop</strong> to </td></tr>\n<tr><td width=\"8\" align=\"right\" valign=\"top\"><img src=\"");
      out.print(themeDir1);
      out.write("/images/tp_bullet.gif\" width=\"8\" height=\"8\"></td> <td valign=\"top\" class=\"notesContent\">rearrange \nthe Layout.</td></tr>\n<tr><td width=\"8\" align=\"right\" valign=\"top\"><img src=\"");
      out.print(themeDir1);
      out.write("/images/tp_bullet.gif\" width=\"8\" height=\"8\"></td> <td valign=\"top\" class=\"notesContent\">add <strong>New </strong>components \nto Layout from <strong>Sidebar</strong>. </td></tr></table></td></tr>\n<tr><td valign=\"top\" nowrap>&nbsp;</td> <td align=\"right\" valign=\"top\">&nbsp;</td></tr> <tr><td valign=\"top\" nowrap>&nbsp;</td> <td valign=\"top\"><input type=\"button\" name=\"Button\" class=\"btn\" style=\"width:80px\" value=\"Close\" onClick='closeHelp()'></td></tr> <tr><td valign=\"top\" nowrap>&nbsp;</td> <td align=\"right\" valign=\"top\">&nbsp;</td></tr> <tr><td colspan=\"2\" valign=\"top\" nowrap><input type=\"checkbox\" name=\"checkbox\" value=\"checkbox\" id='ckbox'> Dont Show this Again. </td></tr></table></td>\n<td background=\"");
      out.print(themeDir1);
      out.write("/images/tp_rightBg.gif\"></td></tr> <tr><td width=\"9\" height=\"8\"><img src=\"");
      out.print(themeDir1);
      out.write("/images/tp_leftBottom.gif\" width=\"9\" height=\"8\"></td> <td background=\"");
      out.print(themeDir1);
      out.write("/images/tp_bottomBg.gif\"><img src=\"");
      out.print(themeDir1);
      out.write("/images/tp_bottomBg.gif\" width=\"9\" height=\"8\"></td> <td width=\"9\" height=\"8\"><img src=\"");
      out.print(themeDir1);
      out.write("/images/tp_rightBottom.gif\" width=\"9\" height=\"8\"></td></tr></table></div> ");
 }

      out.write('\n');
      out.write('\n');
      // The view name is escaped because it may come straight from the VIEWNAME request parameter.
      out.write("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"editAreaBorder\"><tr><td nowrap class=\"editAreaMenuBar\">Grid Layout - ");
      out.print(escapeHtml(strFileName));
      out.write(" Page</td> <td align=\"right\" class=\"editAreaMenuBar\">&nbsp;</td></tr> <tr><td height=\"400px\" colspan=\"2\" class=\"editAreaBg\" id='layoutDAC'>&nbsp;</td></tr> <tr><td class=\"editAreaMenuBar\">&nbsp;</td> <td align=\"right\" class=\"editAreaMenuBar\"> <form name=\"TableLayoutForm\"><select name=\"selectedViewList\" class=\"hide\" multiple></select>\n<input type=\"hidden\" name=\"VIEWNAME\" value='");
      out.print(escapeHtml(strFileName));
      out.write("'/>\n<input type = \"hidden\" name = \"UNIQUEID\"  value = '");
      // A missing UNIQUEID parameter gives null from escapeHtml, which is written as the text
      // null.
      out.print(escapeHtml(request.getParameter("UNIQUEID")));
      out.write("'>\n<input type = \"hidden\" name = \"ISNEWVIEW\"  value = '");
      // Prints true or false, telling the save handler whether the VIEWNAME parameter was absent.
      out.print(isNewView);
      out.write("'>\n<input type = \"hidden\" name = \"TITLE\"  value = ''></form>\n<br>\n<script>var currentViewNames = new Array();</script>\n");
      //  vc:row
            com.adventnet.client.components.table.web.RowTag _jspx_th_vc_row_0 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_ROW.get(com.adventnet.client.components.table.web.RowTag.class);
            // The handler is borrowed from the row pool and must be returned through reuse on
            // every exit path, as done after doEndTag below.
            _jspx_th_vc_row_0.setPageContext(_jspx_page_context);
            _jspx_th_vc_row_0.setParent(null);
            int _jspx_eval_vc_row_0 = _jspx_th_vc_row_0.doStartTag();
            // SKIP_BODY renders no rows. EVAL_BODY_INCLUDE writes straight to out. Any other
            // result buffers the body in a BodyContent, which is pushed here and popped after the
            // loop.
            if (_jspx_eval_vc_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_vc_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_vc_row_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                    _jspx_th_vc_row_0.doInitBody();
                }
                // Runs once per row and repeats while the row tag's doAfterBody returns
                // EVAL_BODY_AGAIN.
                do {
                    //  vc:column
                    com.adventnet.client.components.table.web.ColumnTag _jspx_th_vc_column_0 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_COLUMN.get(com.adventnet.client.components.table.web.ColumnTag.class);
                    _jspx_th_vc_column_0.setPageContext(_jspx_page_context);
                    // The row handler is set as parent so the column tag can locate the current
                    // row.
                    _jspx_th_vc_column_0.setParent(_jspx_th_vc_row_0);
                    int _jspx_eval_vc_column_0 = _jspx_th_vc_column_0.doStartTag();
                    if (_jspx_eval_vc_column_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        // Same buffering rule as the row tag: the body is pushed only when the
                        // start result is neither SKIP_BODY nor EVAL_BODY_INCLUDE.
                        if (_jspx_eval_vc_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_vc_column_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                            _jspx_th_vc_column_0.doInitBody();
                        }
                        do {
                            out.write("<script>");

   // Reads the current row's child view value, which WebViewAPI resolves to a view name below.
   Object viewnameno = (Object)transformerContext.getAssociatedPropertyValue("ChildViewName");

      out.write("\ncurrentViewNames[");
      // The row index becomes the array slot. Row 0, for example, yields currentViewNames[0] = new
      // Array('name','title','desc').
      out.print(transformerContext.getRowIndex());
      out.write("] = new Array('");
      // Name, title and description are escaped because each sits inside a single-quoted
      // JavaScript string.
      out.print(WebClientUtil.getEscapedString(WebViewAPI.getViewName(viewnameno)));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(WebClientUtil.getEscapedString((String)transformerContext.getAssociatedPropertyValue("Title")));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(WebClientUtil.getEscapedString((String)transformerContext.getAssociatedPropertyValue("Description")));
      out.write("');</script>");
                            int evalDoAfterBody = _jspx_th_vc_column_0.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN) {
                                break;
                            }
                        } while (true);
                        if (_jspx_eval_vc_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            // Restores the outer writer so later output is no longer captured by
                            // the column's body buffer.
                            out = _jspx_page_context.popBody();
                        }
                    }
                    // On SKIP_PAGE the handler goes back to its pool before returning. The finally
                    // block still releases the page context.
                    if (_jspx_th_vc_column_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _jspx_tagPool_COLUMN.reuse(_jspx_th_vc_column_0);
                        return;
                    }
                    _jspx_tagPool_COLUMN.reuse(_jspx_th_vc_column_0);
                    int evalDoAfterBody = _jspx_th_vc_row_0.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN) {
                        break;
                    }
                } while (true);
                if (_jspx_eval_vc_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                    // Restores the writer saved before the row body was pushed.
                    out = _jspx_page_context.popBody();
                }
            }
            // Same rule for the row handler: it returns to its pool whether the page continues or
            // stops.
            if (_jspx_th_vc_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_ROW.reuse(_jspx_th_vc_row_0);
                return;
            }
            _jspx_tagPool_ROW.reuse(_jspx_th_vc_row_0);

      // initLayout runs only after the loop has filled currentViewNames, and it builds the grid
      // inside the layoutDAC cell.
      out.write("\n<script>var data = initLayout(currentViewNames, 'layoutDAC', 'Grid');</script> </td></tr></table>\n<table align='center'><tr><td align='center'><br> ");

  // Loads the configuration of the view being edited. The Default Settings form appears only when
  // its first ViewConfiguration row has a null ACCOUNT_ID.
  com.adventnet.persistence.DataObject dataObject = ViewContext.getViewContext(strFileName, strFileName, request).getModel().getViewConfiguration();
  com.adventnet.persistence.Row vcRow = dataObject.getFirstRow("ViewConfiguration");
  if(vcRow.get("ACCOUNT_ID") == null){

      out.write("\n<form name=\"RestoreDefaultsForm\"><input name=\"Restore\" type=\"submit\" class=\"btn\" value=\"Default Settings\"> \n<input type=\"hidden\" name=\"VIEWNAME\" value='");
      // Escaped like every other place that prints the view name into an attribute.
      out.print(escapeHtml(strFileName));
      out.write("'/>\n<input type=\"hidden\" name=\"RESTORE\" value='true'/></form>\n");

  }

      // Writes a newline, then " </td>", then a newline, one character at a time.
      out.write('\n');
      out.write(' ');
      out.write('<');
      out.write('/');
      out.write('t');
      out.write('d');
      out.write('>');
      out.write('\n');
      out.write("<td> <br> ");

      out.write("\n<input name=\"Submit\" type=\"button\" class=\"btn\" value=\"Reset\" onclick=\"return resetGrid();\"> \n<input name=\"Submit\" type=\"button\" class=\"btn\" value=\"Save Changes\" onclick=\"submitValuesForTabAndGrid(document.TableLayoutForm);\">\n<input name=\"Submit2\" type=\"button\" class=\"btn\" value=\"Exit\" onclick=\"closeView('");
      // The unique id from the view context is printed as-is into the Exit button's closeView
      // call.
      out.print(uniqueId);
      out.write("');\">");

      out.write(" </td></tr></table> </td>\n");

      out.write("\n<td width='10px' id='_HIDEPANE' class=\"paneBg show\"><input type='button' class='hideSideBar' onClick='hidePane()'></td> <td width='10px' id='_SHOWPANE' class=\"paneBg hide\"><input type='button' class='showSideBar' onclick='showPane()'></td> <td id = '_PANE' width=\"250\" valign=\"top\" class=\"rightBg\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><table width='100%' cellspacing=\"0\" cellpadding='0'><tr><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_SearchTab', 'srcImg')\" id='srcImg'> \n<a href=\"javascript:expandCollapse('_SearchTab', 'srcImg')\">Search \nfor Components</a> </td></tr>\n<tr id='_SearchTab' class='hide'><td align=\"center\" nowrap valign='middle'> <br>\n<form name='viewSearch' onSubmit='return searchViews(document.viewSearch.Title)'>Search:\n<input name='Title' value=''>\n<button class='btn'>Go</button>\n<br>\n<br>\n<input type=\"hidden\" name=\"VIEWNAME\" value='");
      // Uses the raw VIEWNAME parameter rather than strFileName, so for a new view this field
      // holds the text null.
      out.print(escapeHtml(request.getParameter("VIEWNAME")));
      out.write("'/></form></td></tr>\n<tr id='orgTab1' class='show'><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_RmTab', 'rmImg')\" id='rmImg'> \n<a href=\"javascript:expandCollapse('_RmTab', 'rmImg')\">Recently Removed \nComponents</a> </td></tr>\n<tr id='_RmTab' class='hide'><td nowrap align='center'> <br>\n<input type='button' class='warning'> No components removed recently<br>\n<br></td></tr>\n<tr id='orgTab2' class='show'><td class=\"sideBarHdr\"> <input type='button' class='expand'onClick=\"expandCollapse('_AvlTab', 'avlImg')\" id='avlImg'> \n<a href=\"javascript:expandCollapse('_AvlTab', 'avlImg')\">Available \nComponents</a> </td></tr>\n<tr id='_AvlTab' class='show'><td nowrap class=\"toolbarBg\">View Category : \n<select id='groupSearch' name=\"GroupName\" class=\"selectStyle\" onchange=\"return updateSearchData('ListViewConfigurations', this)\">\n<option value=\"*\">All</option>\n");

// AvailableGroups must be present and hold Strings, otherwise size() throws NullPointerException
// or the cast throws ClassCastException.
java.util.ArrayList arr = (java.util.ArrayList)request.getAttribute("AvailableGroups");
java.lang.String defGroup = (String)request.getParameter("DefaultGroup");
int grpLen = arr.size();
for(int i=0;i<grpLen;i++){
        java.lang.String option = (String)arr.get(i);
        // Only an exact, case-sensitive match with DefaultGroup marks an option as selected. If
        // the list holds duplicates, every copy is marked.
        if(defGroup != null && option.equals(defGroup)){

      out.write("\n<option value=\"");
      out.print(escapeHtml(option));
      out.write("\" selected>");
      out.print(escapeHtml(option));
      out.write("</option>\n");

        }
        else{

      out.write("\n<option value=\"");
      out.print(escapeHtml(option));
      out.write('"');
      out.write('>');
      out.print(escapeHtml(option));
      out.write("</option>\n");

        }
}

      out.write("\n</select> </td></tr>\n<tr class='show' id='views'><td> ");
            // A true result means the show-view tag asked to skip the rest of the page, so nothing
            // more is written.
            if (handleShowViewTag(_jspx_page_context)) {
                return;
            }
            out.write("</td></tr> <tr id='dummyTab1' class='hide'><td class=\"sideBarHdr\"> <input type='button' class='collapse'onClick=\"expandCollapse('_RmTab', 'rmImg')\"> \n<a href=\"javascript:expandCollapse('_RmTab', 'rmImg')\">Recently Removed \nComponents</a> </td></tr>\n<tr id='dummyTab2' class='hide'><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_AvlTab', 'avlImg')\"> \n<a href=\"javascript:expandCollapse('_AvlTab', 'avlImg')\">Available \nComponents</a> </td></tr>\n<!-- New Additions -->\n<!--tr id='orgTab4' class='show'>\n<td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_NewTab', 'newImg')\" id='newImg'> \n<a href=\"javascript:expandCollapse('_NewTab', 'newImg')\">Create New \nViews</a> </td></tr>\n<tr id='_NewTab' class='hide'><td align=\"center\" nowrap valign='middle'> <form name='newViewForm' action=\"ACPlaceHolderMI.ma\" target=\"newViewFrame\"><br>\nView Name: <input id=\"newViewText\" name=\"TITLE\" value='' size=\"20\">\n<input type=\"submit\" class='btn' value='Go'></form>\n");
      out.write("<br>\n<div id=\"newViewPH\"></div>\n<iframe src=\"about:blank\" onLoad=\"addNewView()\" style=\"display:none\" name=\"newViewFrame\"></iframe> </td>\n</tr--></table></td>\n<div id='timeToLoad' class='hide'></div>\n");
      out.write("</tr></table>\n<div id=\"movableDiv\" class='hide' style=\"width:250px;background-color:transparent; position: absolute; cursor: default;filter:alpha(opacity=25);-moz-opacity:0.5;opacity: 0.5;\"><table cellspacing='0' cellpadding='0' width='250px'><tr><td class=\"smTopLeft\">&nbsp;</td> <td  class=\"smTopBg\">&nbsp;</td> <td class=\"smTopRight\">&nbsp;</td></tr> <tr><td colspan=\"3\" class=\"smContent\" id='movableDivContent'></td></tr></table></div> ");
  
        } catch (Throwable t) {
            // SkipPageException ends the page quietly. Any other throwable restores the original
            // writer, discards the buffered output and goes to the page context's error handling.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                // Clearing is attempted only when a buffer exists; an IOException from clearing is
                // ignored so the original throwable is still handled.
                if (out != null && out.getBufferSize() != 0)
                    try { out.clearBuffer(); } catch (java.io.IOException e) {}
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs after normal completion, early returns and exceptions alike, so the pooled page
            // context is always returned to the factory.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

  /**
   * Renders the ListViewConfigurations view inside the sidebar. It returns true only when the
   * tag's doEndTag returns SKIP_PAGE, which tells the caller to stop. The tag body is never
   * evaluated, whatever doStartTag returns, and the handler always goes back to its pool before
   * this method returns.
   */
  private boolean handleShowViewTag(javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  vc_showview:show
            com.adventnet.client.view.web.ShowViewTag _jspx_th_vc_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_vc_showview_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
            _jspx_th_vc_showview_0.setPageContext(_jspx_page_context);
            _jspx_th_vc_showview_0.setParent(null);
            _jspx_th_vc_showview_0.setViewName("ListViewConfigurations");
            int _jspx_eval_vc_showview_0 = _jspx_th_vc_showview_0.doStartTag();
            // The handler returns to its pool on both exits, before the true or false result.
            if (_jspx_th_vc_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_vc_showview_viewName.reuse(_jspx_th_vc_showview_0);
                return true;
            }
            _jspx_tagPool_vc_showview_viewName.reuse(_jspx_th_vc_showview_0);
    return false;
  }
}
