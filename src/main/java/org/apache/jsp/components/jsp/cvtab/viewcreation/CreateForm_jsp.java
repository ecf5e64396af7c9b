/*
 * Renders the first step, Layout Properties, of a three-step view-creation page as one HTML
 * document. It reads a ViewContext and a theme directory from request attributes and stores an
 * explicit PERSONALIZE choice in the session. It then writes script and style links, hidden HTML
 * templates holding $ tokens, a layout preview area, a side bar of available columns, and a
 * column-properties form that posts to the view's unique id plus ".ve". The creator-config
 * dropdown lists the NAME of every row in the ACElement table, fetched with a select-all query.
 * Any Throwable other than SkipPageException clears the unflushed buffer and goes to the page
 * context, and the finally block always releases the page context.
 */
package org.apache.jsp.components.jsp.cvtab.viewcreation;

import com.adventnet.client.util.LookUpUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class CreateForm_jsp extends HttpJspBase
    {


  /**
   * Shared by every instance of the page: _jspInit uses it to reach the application context and
   * _jspService uses it to obtain and release each request's page context.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the three included resources, filled once in the static block and handed out by
   * getDependants.
   */
  private static List _jspx_dependants;

  static {
    // Initial capacity 3 matches the three paths added just below, so the list does not grow.
    _jspx_dependants = new ArrayList(3);
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/components/jsp/cvtab/viewcreation/viewTemplates.html");
    _jspx_dependants.add("/components/jsp/cvtab/viewcreation/RightBar.jspf");
  }

  /**
   * Filled in _jspInit from the JSP application context of this servlet's context.
   */
  private ExpressionFactory _el_expressionfactory;
  /**
   * Read from a servlet-context attribute keyed by the AnnotationProcessor class name, so it stays
   * null when the context holds no such attribute.
   */
  private AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Returns the static list itself rather than a copy, so a caller that changes it changes it for
   * every instance.
   */
  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once per servlet instance before any request is served, so both fields are set before
   * _jspService runs.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  /**
   * Nothing to release: _jspInit opens no resources, and the two fields are plain references.
   */
  public void _jspDestroy() {
  }

  // Escapes text for use inside an HTML attribute value.
  private static String escapeHtml(String value) {
    // Null comes back as null, not as an empty string, so callers that print the result get the
    // writer's own handling of null.
    if (value == null) return null;
    // Sized to the input length as a starting point; the builder grows as needed, since each
    // escaped character adds several characters.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        // Each character is examined once, so output already containing an entity is not
        // re-escaped within one call. A second call would escape it again. Example: a<b & 'c'
        // becomes a&lt;b &amp; &#39;c&#39;.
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

  // Escapes text for use inside a quoted JavaScript string literal within a script block.
  private static String escapeJs(String value) {
    if (value == null) return null;
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        // The doubled backslash in the source stops Java from reading this as a Unicode escape, so
        // the output holds a literal backslash followed by u003C.
        case '<': sb.append("\\u003C"); break;
        case '>': sb.append("\\u003E"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the whole page in document order. The head must come first because the inline scripts
   * in the body run as the browser parses them.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // Starts as null so the catch and finally blocks can tell how far setup got before a failure.
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    // Keeps the writer obtained from the page context, so the catch block clears the buffer of
    // that writer.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Sets no charset here, while the meta tag written below declares iso-8859-1.
      response.setContentType("text/html");
      // Arguments in order: no error page URL, a session is required, an 8192-character buffer,
      // and autoFlush on. Once the buffer fills it is flushed, and that flushed part can no longer
      // be cleared.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Never null here, because the page context was requested with a session.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


        // Precondition: the forwarding code must have stored a ViewContext under VIEW_CTX. The
        // next line calls a method on it at once.
        ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX");
				String uniqueId = vc.getUniqueId();
				String themeDir = (String) request.getAttribute("THEME_DIR");

				vc.getReferenceId();
				// Matches TRUE exactly and case-sensitively. Any other value, or no parameter,
				// leaves the session attribute as it was, so an earlier choice carries over to
				// later requests.
				if(request.getParameter("PERSONALIZE") != null && ((String )request.getParameter("PERSONALIZE")).equals("TRUE"))
				{
					session.setAttribute("PERSONALIZE","TRUE");
				}
				// The FALSE branch is independent of the TRUE branch. Since a single parameter
				// value cannot equal both, at most one of them sets the attribute.
				if(request.getParameter("PERSONALIZE") != null && ((String )request.getParameter("PERSONALIZE")).equals("FALSE"))
				{
					session.setAttribute("PERSONALIZE","FALSE");
				}
			
				
      out.write("<html>");
      out.write("<head>");
      out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<title>Custom View Creation</title>");
      
			// Example: a context path of /app gives comppath /app/components/javascript/ and
			// vcpath /app/components/javascript/viewcreation/.
			String path = request.getContextPath();
			String comppath = path + "/components/javascript/";
			String vcpath = comppath + "viewcreation/";
			String layoutType = request.getParameter("LayoutType");
			// Defaults to CPSForm. Later checks compare exactly against Table and CPS, so the
			// default shows the label section and skips the auto-fill script.
			if(layoutType == null) layoutType="CPSForm"; 

      out.write("\n");
      // Every script is loaded in the head so that its functions exist before the inline body
      // scripts, which run during parsing, call them.
      out.write("<script src='");
      out.print( vcpath );
      out.write("CreateViewForm.js' type='text/javascript'></script>\n");
      out.write("<script src='");
      out.print( vcpath );
      out.write("AutoCompleteQuerySpecific.js' type='text/javascript'></script>\n");
      out.write("<script src='");
      out.print( vcpath );
      out.write("AutoCompleteDataSpecific.js' type='text/javascript'></script>\n");
      out.write("<script src='");
      out.print( vcpath );
      out.write("TmpTableConstants.js' type='text/javascript'></script>\n");
      out.write("<script src='");
      out.print( comppath );
      out.write("DragAndDrop.js' type='text/javascript'></script>\n");
      out.write("<script src='");
      out.print( comppath );
      out.write("Personalization.js' type='text/javascript'></script>\n");
      out.write("<link rel='StyleSheet' HREF='");
      out.print(themeDir);
      out.write("/styles/CustomViewCreation.css' type='text/css' />");
      out.write("<script src='");
      out.print( comppath );
      out.write("CustomPS.js' type='text/javascript'></script>\n");
      // Inline rules for classes used by the drag templates below, such as wkContent1 and
      // wkContentEdit.
      out.write("<style>\n");
      out.write(".wkContent1, .wkContentEdit {\n");
      out.write("background-color: #51A9F1;\n");
      out.write("padding:2px;\n");
      out.write("font: normal 11px Verdana, Arial, Helvetica, sans-serif;\n");
      out.write("color: #000000;\n");
      out.write("cursor: move;\n");
      out.write("text-align:left;\n");
      out.write("}\n");
      out.write(".wkContent1 {\n");
      out.write("width:150px;\n");
      out.write("white-space:nowrap;\n");
      out.write("border-top:1px solid #FFFFFF;\n");
      out.write("border-left:1px solid #FFFFFF;\n");
      out.write("border-bottom:1px solid #000000;\n");
      out.write("}\n");
      out.write(".wkContentEdit {\n");
      out.write("text-align:right;\n");
      out.write("white-space:nowrap;\n");
      out.write("border-top:1px solid #FFFFFF;\n");
      out.write("border-bottom:1px solid #000000;\n");
      out.write("border-right:1px solid #000000;\n");
      out.write("}\n");
      out.write(".PSFieldName {\n");
      out.write("background-color: #91A981;\n");
      out.write("}\n");
      out.write(".PSFieldValue {\n");
      out.write("background-color: #99AACC;\n");
      out.write("}\n");
      out.write(".PSText {\n");
      out.write("background-color: #CCCCCC;\n");
      out.write("}\n");
      out.write(".PSButtonPanel {\n");
      out.write("background-color: #999999;\n");
      out.write("}\n");
      out.write("</style>");
      out.write("</head>\n");
      out.write("<body>");
      // Writes the hidden dsname field only when the attribute is present. String.valueOf accepts
      // a non-String value, and escapeHtml encodes quotes so the value stays inside its attribute.
      if(request.getAttribute("dsname") != null) {
      out.write("\n");
      out.write("<input type=\"hidden\" value=\"");
      out.print( escapeHtml(String.valueOf(request.getAttribute("dsname"))) );
      out.write("\" name=\"dsname\" >\n");
      }
      out.write("\n");
      // Step tabs: only step 1 uses tabOn and step1_on, and steps 2 and 3 use their off images.
      out.write("<table width=\"95%\"  border=\"0\" align=\"center\" cellpadding=\"2\" cellspacing=\"4\" class=\"tabBorder\"><tr align=\"center\"><td width=\"15%\" nowrap class=\"tabOn\"><img src=\"");
      out.print(themeDir);
      out.write("/images/step1_on.gif\" align=\"absmiddle\">&nbsp;Layout Properties </td> <td width=\"15%\" nowrap class=\"tabOff\"><img src=\"");
      out.print(themeDir);
      out.write("/images/step2_off.gif\" align=\"absmiddle\">&nbsp;Criteria</td> <td width=\"15%\" nowrap class=\"tabOff\"><img src=\"");
      out.print(themeDir);
      out.write("/images/step3_off.gif\" align=\"absmiddle\">&nbsp;Page Properties</td> <td width=\"90%\">&nbsp;</td></tr></table> ");
      out.write("<!-- $Id$ -->\n");
      // Starts hidden with the hide class. Its inner cell, movableDivContent, is an empty target
      // for drag display.
      out.write("<div id=\"movableDiv\" class='hide' style=\"width:175px;background-color:transparent; position: absolute; cursor: default;filter:alpha(opacity=65);-moz-opacity:0.6;opacity: 0.6;\">\n");
      out.write("\t<table cellspacing='0' cellpadding='0' width='175px'>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td class=\"smContent\" id='movableDivContent'></td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t</table>\n");
      out.write("</div>\t\t\n");
      out.write("\n");
      // GridView and the templates after it all start hidden. The server writes their $ID, $VN,
      // $TITLE, $DESC and similar tokens as literal text, and nothing in this class substitutes
      // them.
      out.write("<DIV id='GridView' class='hide'>\n");
      out.write("\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n");
      out.write("\t\t<TR>\n");
      out.write("\t\t\t<td colspan=\"2\">\n");
      out.write("\t\t\t\t<div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;height:2px;padding:0px;border:1px solid #000000;background:#FEFDD2;text-align:center;vertical-align:middle;\" class='hide'></div>\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t</TR>\t\n");
      out.write("\t\t<TR>\n");
      out.write("\t\t\t<td colspan='2' class=\"wkContent1\" id='_ev$ID' nowrap viewId = '$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" viewName='$VN' title='$TITLE' desc='$DESC'><input name=\"Button\" type=\"button\" class=\"wkDragPipe\" value=\" \" style='cursor:move'><span id=\"dispName$TITLE\">$DISPLAYNAME</span></td>\n");
      out.write("     \t\t<td width='20px'class=\"wkContentEditEnd\"><input id=\"$TITLE\" value=\"E\" name=\"Submit\" type=\"button\" class=\"closeButton\" onClick='showColumnPropertiesInUI(\"$TITLE\",false); onfocusElem=this;'></td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t</table>\t\n");
      out.write("</DIV>\n");
      out.write("\n");
      out.write("<div id=\"Testing\"></div>\n");
      out.write("\n");
      // EditMode template: image-strip tokens surround a centre cell whose height comes from the
      // $HEIGHTpx token, and the Close link calls disableEdit.
      out.write("<DIV id='EditMode' class='hide'>\n");
      out.write("\t<TABLE width='100%' border='0' align=\"center\" cellpadding='0' cellspacing='0' class='resizeView'>\n");
      out.write("\t\t<TR>\n");
      out.write("\t\t\t<TD>&nbsp;</td>\n");
      out.write("\t\t\t<TD align=\"center\" nowrap>$TOPIMAGES</TD>\n");
      out.write("\t\t\t<TD>&nbsp;</TD>\n");
      out.write("\t\t</TR>\t\n");
      out.write("\t\t<TR>\n");
      out.write("\t\t\t<TD width='1px'>$LEFTIMAGES</TD>\n");
      out.write("\t\t\t<TD align='center' height='$HEIGHTpx'>$IPTITLE<br><a href=\"javascript:disableEdit();\" class=\"resizeClose\">[Close]</a></TD>\n");
      out.write("\t\t\t<TD width='1px' align=\"right\">$RIGHTIMAGES</TD>\n");
      out.write("\t\t</TR>\n");
      out.write("\t\t<TR>\n");
      out.write("\t\t\t<TD>&nbsp;</td>\n");
      out.write("\t\t\t<TD align=\"center\" nowrap>$BOTTOMIMAGES</TD>\n");
      out.write("\t\t\t<TD>&nbsp;</TD>\n");
      out.write("\t\t</TR>\t\n");
      out.write("\t</TABLE>\n");
      out.write("</DIV>\n");
      out.write("\n");
      // PlacedView differs from SingleColumnView by an extra hidden button with id $VN_R that
      // calls enableEdit, and by an empty value on its drag button.
      out.write("<DIV id='PlacedView' class='hide'>\n");
      out.write("\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n");
      out.write("\t\t<TR>\n");
      out.write("\t\t\t<td colspan=\"2\">\n");
      out.write("\t\t\t\t<div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;height:2px;padding:0px;border:1px solid #000000;background:#FEFDD2;text-align:center;vertical-align:middle;\" class='hide'></div>\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t</TR>\t\n");
      out.write("\t\t<TR>\n");
      // Each display part (icon, prefix text, title, suffix text, suffix icon) sits in its own
      // span with an id built from $VN, so each part can be replaced separately.
      out.write("\t\t\t<td class=\"wkContent1 $CLASSStart\" id='_ev$ID' nowrap viewId = '$ID' onMouseDown=\"$METHOD;startDrag(event, '_ev$ID')\" viewName='$VN' title='$TITLE' desc='$DESC'><input name=\"Button\" type=\"button\" class=\"wkDragPipe\" value=\"\" style='cursor:move'><input name=\"Submit\" type=\"button\" id=\"$VN_R\" class=\"hide\" value=\"\" onClick='return enableEdit($ID)'><span id=\"$VN_ICON_PH\">$ICON</span><span id=\"$VN_PREFIX_TEXT_PH\">$PT</span><span id=\"$VN_DISPLAYNAME_PH\">$TITLE</span><span id=\"$VN_SUFFIX_TEXT_PH\">$ST</span><span id=\"$VN_SUFFIX_ICON_PH\">$SI</span>\n");
      out.write("\t\t\t<td width='20px' class=\"wkContentEdit $CLASSEnd\"><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)' value=\"\"></td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t</table>\t\n");
      out.write("</DIV>\n");
      out.write("\n");
      out.write("<DIV id='SingleColumnView' class='hide'>\n");
      out.write("\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n");
      out.write("\t\t<TR>\n");
      out.write("\t\t\t<td colspan=\"2\">\n");
      out.write("\t\t\t\t<div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;height:2px;padding:0px;border:1px solid #000000;background:#FEFDD2;text-align:center;vertical-align:middle;\" class='hide'></div>\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t</TR>\t\n");
      out.write("\t\t<TR>\n");
      out.write("\t\t\t<td class=\"wkContent1 $CLASSStart\" id='_ev$ID' nowrap viewId = '$ID' onMouseDown=\"$METHOD;startDrag(event, '_ev$ID')\" viewName='$VN' title='$TITLE' desc='$DESC'><input name=\"Button\" type=\"button\" class=\"wkDragPipe\" value=\" \" style='cursor:move'><span id=\"$VN_ICON_PH\">$ICON</span><span id=\"$VN_PREFIX_TEXT_PH\">$PT</span><span id=\"$VN_DISPLAYNAME_PH\">$TITLE</span><span id=\"$VN_SUFFIX_TEXT_PH\">$ST</span><span id=\"$VN_SUFFIX_ICON_PH\">$SI</span></td>\n");
      out.write("     \t\t<td width='20px'class=\"wkContentEdit $CLASSEnd\"><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)' value=\" \"></td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t</table>\t\n");
      out.write("</DIV>\n");
      out.write("\n");
      // DummyView and EndDummyView stand for empty grid cells. They carry $RID and $CID row and
      // column tokens and an id ending in _dv, and differ only in CSS class and in showing (Empty
      // Cell) or a blank space.
      out.write("<DIV id='DummyView' class='hide'>\n");
      out.write("\t<TABLE border='0' cellpadding='3' class='emptyCell' cellspacing='0' width='100%' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID_dv\"))'>\n");
      out.write("\t\t<TR><TD  height='$HEIGHTpx' id='_ev$ID_dv' rowIndex='$RID' colIndex='$CID' viewId = '$ID' align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>(Empty Cell)</TD></TR>\n");
      out.write("\t</TABLE>\t\n");
      out.write("</DIV>\n");
      out.write("<DIV id='EndDummyView' class='hide'>\n");
      out.write("\t<TABLE border='0' cellpadding='3' class='emptyCellEnd' cellspacing='0' width='100%' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID_dv\"))'>\n");
      out.write("\t\t<TR><TD  height='$HEIGHTpx' id='_ev$ID_dv' rowIndex='$RID' colIndex='$CID' viewId = '$ID' align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>&nbsp;</TD></TR>\n");
      out.write("\t</TABLE>\t\n");
      out.write("</DIV>\n");
      out.write("\n");
      out.write("\n");
      // Empty hidden container; this class writes nothing into it.
      out.write("<DIV id=\"RemovedGridView\" class=\"hide\">\n");
      out.write("</DIV>\n");
      out.write("");
      out.write("\n");
      out.write("<table width=\"95%\"  border=\"0\" cellpadding=\"0\" cellspacing=\"0\" align=\"center\" class=\"CustomCPS\"><tr><td> <br> <table width=\"70%\"  border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"editAreaBorder\"><tr><td nowrap class=\"editAreaMenuBar\">&nbsp;&nbsp;<B>LAYOUT AREA</B> </td>\n");
      // Writes both the disabled span and the enabled link for Undo and for Redo, and this class
      // sets neither to hidden.
      out.write("<td align=\"right\" class=\"editAreaMenuBar\"> <span id='undoDisable'><input type='button' class='undoDisabled'/>&nbsp;Undo</span> <a href=\"javascript:undo()\" id='undoEnable'><input type='button' class='undo'>&nbsp;Undo</a> | \n");
      out.write("<span id='redoDisable'><input type='button' class='redoDisabled'>&nbsp;Redo</span> <a id='redoEnable' href=\"javascript:redo()\"><input type='button' class='redo'>&nbsp;Redo</a> | \n");
      out.write("<a href=\"javascript:addColumn()\">Add Column</a> | \n");
      out.write("&nbsp;<a href=\"javascript:deleteColumn()\">Delete Column</a>&nbsp;&nbsp;&nbsp; </td></tr>\n");
      out.write("<tr align=\"center\"><td height=\"90\" colspan=\"2\" class=\"editAreaBg\" style=\"padding:23px;\"> <!---   Preview Table --> \n");
      // The preview header row is written before the inline script, so previewTableContainerRow
      // already exists when initCPSLayout runs.
      out.write("<div style=\"width: 100%;\" ><table   style=\"border:1px #FF0000\" cellpadding=\"0\" cellspacing=\"1\" bgcolor=\"#CBC0AB\"  ><tr id=\"previewTableContainerRow\" class=\"tableHeader\"></tr>\n");
      out.write("<script>initCPSLayout(daob, 'previewTableContainerRow','");
      // The layout type goes inside a single-quoted JavaScript string, so it passes through
      // escapeJs. Example: a'b becomes a\'b, and the closing quote after it still ends the string.
      out.print(escapeJs(layoutType));
      out.write("');</script></table></div>\n");
      out.write("<!---   Preview Table --> </td></tr></table> </td>\n");
      // The hide-pane cell starts visible and the show-pane cell starts hidden, and both span the
      // two rows of the outer table.
      out.write("<td width='10px' id='_HIDEPANE' class=\"paneBg show\" rowspan=\"2\"><input type='button' class='hideSideBar' onClick='hidePane()'></td> <td width='10px' id='_SHOWPANE' class=\"paneBg hide\" rowspan=\"2\"><input type='button' class='showSideBar' onclick='showPane()'></td> <td id = '_PANE' width=\"24%\" valign=\"top\" class=\"rightBg\" rowspan=\"2\"> ");
      out.write("\n");
      out.write("<table width='100%' cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr id='orgTab1' class='show'><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_RmTab', 'rmImg')\" id='rmImg'>\n");
      out.write("<a href=\"javascript:expandCollapse('_RmTab', 'rmImg')\">Recently Removed Columns</a> </td></tr>\n");
      out.write("<tr class='hide' id='_RmTab'><td nowrap align='center'> <br><input type='button' class='warning'>Not Yet Implemented<br><br> </td></tr>\n");
      out.write("<tr id='orgTab2' class='show'><td class=\"sideBarHdr\"> <input type='button' class='expand' onclick=\"expandCollapse('_AvlTab', 'avlImg')\" id='avlImg'>\n");
      out.write("<a href=\"javascript:expandCollapse('_AvlTab', 'avlImg')\">Available Columns</a> </td></tr>\n");
      out.write("<tr id='_AvlTab' class='show'><td nowrap class=\"toolbarBg\">Columns By Table :\n");
      // The only option written here is All, with value *. Changing the selection passes the
      // chosen value to fetchColumnsForTable.
      out.write("<form name=\"tableColumnFetch\"><select id='groupSearch' name=\"TableName\" class=\"selectStyle\" onchange=\"fetchColumnsForTable(this.value)\">\n");
      out.write("<option value=\"*\">All</option>\n");
      out.write("</select></form>\n");
      out.write("<div id=\"availableViews\" class='availableColumns'></div>\n");
      // Runs right after the groupSearch select is written, so that select is present in the
      // document when the call is made.
      out.write("<script>constructSelectColumnViews('groupSearch');</script> </td></tr>\n");
      out.write("<tr class='show' id='views'><td id=\"selectColumnViews\"> </td></tr>\n");
      // These two header rows repeat orgTab1 and orgTab2 but start hidden.
      out.write("<tr id='dummyTab1' class='hide'><td class=\"sideBarHdr\"> <input type='button' class='collapse'onClick=\"expandCollapse('_RmTab', 'rmImg')\">\n");
      out.write("<a href=\"javascript:expandCollapse('_RmTab', 'rmImg')\">Recently Removed Columns</a> </td></tr>\n");
      out.write("<tr id='dummyTab2' class='hide'><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_AvlTab', 'avlImg')\">\n");
      out.write("<a href=\"javascript:expandCollapse('_AvlTab', 'avlImg')\">Available Columns</a> </td></tr>\n");
      // Leaves out the label-creation rows only when the layout type is exactly Table. The
      // comparison is case-sensitive, and layoutType is never null by this point.
      if(!"Table".equals(layoutType)){
      out.write("\n");
      out.write("<tr id='orgTab4' class='show'><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_SearchTab', 'srcImg')\" id='srcImg'>\n");
      out.write("<a href=\"javascript:expandCollapse('_SearchTab', 'srcImg')\">Create New Labels / FieldName</a> </td></tr>\n");
      out.write("<tr id='_SearchTab' class='hide'><td align=\"center\" nowrap valign='middle'> <br>\n");
      // The form's target is the hidden iframe named newViewFrame, so submitting it loads that
      // frame instead of the page. The frame's onLoad calls createLabel with FieldName.
      out.write("<form name='newViewForm' target=\"newViewFrame\">Label: <input id=\"newViewText\" name=\"newViewText\" value=''> \n");
      out.write("<button class=\"btn\"> Create </button>\n");
      out.write("<br>\n");
      out.write("<div id=\"newViewPH\"></div></form>\n");
      out.write("<iframe src=\"about:blank\" onLoad=\"createLabel('FieldName')\" style=\"display:none\" name=\"newViewFrame\"></iframe> </td></tr>\n");
      }
      out.write("</table>\n");
      out.write("");
      out.write(" </td></tr>\n");
      // Posts to the unique id plus .ve, relative to the current URL. Example: uniqueId v1 gives
      // action v1.ve.
      out.write("<tr><td> <br> <form  action=\"");
      out.print(uniqueId);
      // xmlData starts empty, and this class writes no value into it.
      out.write(".ve\" name=\"mainForm\" method=\"post\"  ><input type=\"hidden\" value=\"\" name=\"xmlData\" >\n");
      out.write("<input type=\"hidden\" value=\"");
      // String.valueOf turns a missing operationType attribute into the text null, which is then
      // escaped and written as the value.
      out.print(escapeHtml(String.valueOf(request.getAttribute("operationType"))));
      out.write("\" name=\"operationType\" >\n");
      out.write("<input type=\"hidden\" value=\"false\" name=\"viewxml\" >\n");
      // This attribute is single-quoted. escapeHtml turns a single quote into &#39;, so a VIEWNAME
      // that contains one cannot close the attribute.
      out.write("<input type=\"hidden\" name=\"viewtitle\" value='");
      out.print(escapeHtml(request.getParameter("VIEWNAME")));
      out.write("'>\n");
      // Every property row after the header starts hidden, and each row is identified by its id.
      out.write("<table width=\"90%\"  align=\"center\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" class=\"confTable\" id=\"COLUMN_PROPERTIES\" ><tr align=\"center\"><td height=\"24\" align=\"left\" class=\"confHdrBg\" colspan=\"4\"><span class=\"confHdrText\">Column Properties </span><span id=\"selCol\"></span></td></tr> <tr><td valign=\"top\" class=\"tableMarginAndBorder\" colspan=\"4\"></tr> <tr id=\"LinkActionField\" class=\"hide\"><td nowrap class=\"confContent\">Link / Action</td> <td> <input name=\"LINKVIEW_OR_ACTIONNAME\" type=\"text\" class=\"txtField\" size=\"35\"> <input name=\"ISLINKVIEW\" id=\"ISLINKVIEW\" type=\"hidden\" class=\"txtField\"   size=\"25\"> </td>\n");
      // The Open In select is disabled, and browsers do not submit disabled controls with the
      // form.
      out.write("<td nowrap class=\"confContent\">Open In</td> <td> <select name=\"select3\" class=\"txtField\" disabled> <option selected>Same Window</option>\n");
      out.write("<option>New Window</option>\n");
      out.write("<option>In-line View [Swipe]</option>\n");
      out.write("<option>Pop Up Window</option>\n");
      out.write("</select> </td></tr>\n");
      out.write("<tr id=\"SuffixPrefixFields\" class=\"hide\"><td nowrap width=\"15%\" class=\"confContent\">Prefix Text: </td> <td><input name=\"PREFIX_TEXT\" type=\"text\" class=\"txtField\"  size=\"30\"  onkeyup=\"updatePropsForFormColumn(this)\"></td> <td nowrap width=\"15%\" class=\"confContent\">Prefix Icon:</td> <td><input name=\"ICON\" type=\"text\" class=\"txtField\" onkeyup=\"updatePropsForFormColumn(this)\" size=\"30\"></td></tr> <tr id=\"SuffixPrefixIcons\" class=\"hide\"><td nowrap class=\"confContent\">Suffix Text: </td> <td><input name=\"SUFFIX_TEXT\" type=\"text\" class=\"txtField\" size=\"30\" onkeyup=\"updatePropsForFormColumn(this)\"></td> <td nowrap class=\"confContent\"><label for=\"label37\">Suffix Icon:</label></td> <td><input name=\"SUFFIX_ICON\" type=\"text\" class=\"txtField\"  onkeyup=\"updatePropsForFormColumn(this)\"  size=\"30\"></td></tr> <tr id=\"DateFormatField\" class=\"hide\"><td class=\"confContent\">Format:</td> <td> <select name=\"DATE_FORMAT\" id=\"DATE_FORMAT\" class=\"txtField\" onChange=\"updatePropsForFormColumn(this)\"> <option value=\"\" selected>None</option> \n");
      out.write("<option value=\"EEE, MMM dd yyyy\" >Thursday, April 05 2005</option>\n");
      out.write("<option value=\"MMM dd, yyyy\">April 05, 2005</option>\n");
      out.write("<option value=\"dd-MMM-yyyy\">05-Apr-2005</option>\n");
      out.write("</select> </td>\n");
      out.write("<td nowrap class=\"confContent\">Default Text: </td> <td><input id=\"DEFAULT_TEXT\" name=\"DEFAULT_TEXT\" type=\"text\" class=\"txtField\" size=\"30\"></td></tr> <tr id=\"DisplayNameField\" class=\"hide\"><td nowrap width=\"15%\" class=\"confContent\">Display Name </td> <td><input name=\"TITLE\" type=\"text\" class=\"txtField\"  size=\"30\"  onkeyup=\"updateDisplayNameforFormElement(this)\"></td> <td nowrap width=\"15%\" class=\"confContent\">Label Type </td> <td> <select name=\"labelType\" onChange=\"updateLabelType(this)\"> <option value=\"Label\">Label</option>\n");
      out.write("<option value=\"FieldName\">Field Name</option>\n");
      out.write("<option value=\"Text\">Text</option>\n");
      out.write("<option value=\"ButtonPanel\">Button Panel</option>\n");
      out.write("</select> </td></tr>\t\n");
      out.write("<tr id=\"CreatorConfig\" class=\"hide\">");

			// Column(null, "*") selects every column of ACElement. The query has no criteria, so
			// every row is returned.
			SelectQuery sq = new SelectQueryImpl(new Table("ACElement"));
                        sq.addSelectColumn( new Column(null,"*"));
                        // If the persistence call throws, control jumps to the catch block with
                        // part of the page already written to the buffer.
                        DataObject dataObject = LookUpUtil.getPersistence().get(sq);
			Iterator rows = dataObject.getRows("ACElement");

      out.write("\n");
      out.write("<td class=\"confContent\"> Creator Config</td>\n");
      // The first option is a placeholder row of dashes. If ACElement has no rows, it is the only
      // entry.
      out.write("<td> <select name=\"creatorConfig\" onChange=\"updateCreatorConfig(this)\"> <option name=\"None\">-------------------------</option>\n");
    // Writes one option per ACElement row. Its NAME fills both the option's name attribute and its
    // text, and a null NAME shows as the text null.
    while(rows.hasNext()) {
			Row currentRow = (Row)rows.next();
      out.write("\n");
      out.write("<option name='");
      out.print(escapeHtml(String.valueOf(currentRow.get("NAME"))));
      // Closes the single-quoted name attribute and then the option start tag, one character at a
      // time.
      out.write('\'');
      out.write('>');
      out.print(escapeHtml(String.valueOf(currentRow.get("NAME"))));
      out.write("</option>\n");
    }
      out.write("\n");
      out.write("</select> </td></tr></table>\n");
      out.write("<br><br>\n");
      out.write("<table width=\"90%\"  border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" class=\"btnPanel\"><tr><td align=\"center\" nowrap>&nbsp;\n");
      // Shows the View Xml button unless the viewxml parameter equals false, ignoring case.
      // Example: viewxml=FALSE hides it, and no parameter shows it.
      if(request.getParameter("viewxml") == null || !request.getParameter("viewxml").equalsIgnoreCase("false")) {
      out.write("\n");
      // Sets the hidden viewxml field to true before handleSubmit, so the submission carries that
      // flag.
      out.write("<input type=\"button\" name=\"view_xml\" value=\"View Xml\" onclick='this.form.submitted = true; document.mainForm.viewxml.value = \"true\" ;handleSubmit(); return false;' >  \n");
      }
      out.write("\n");
      // Order matters here: viewxml is reset to false, then updateDOForCPS runs, then
      // handleSubmit, and returning false cancels the button's default action.
      out.write("<input name=\"Submit\" type=\"button\" value=\"Save\" onclick=\"this.form.submitted = true; document.mainForm.viewxml.value = 'false';updateDOForCPS(); handleSubmit(); return false;\">\n");
      // The Cancel button has no onclick handler, and its type button does not submit the form.
      out.write("<input name=\"Submit2\" type=\"button\" value=\"Cancel\"> </td></tr></table></form> </td></tr></table>\n");
  // Matches only the exact value CPS, so the default CPSForm skips this. layoutType cannot be null
  // here because it was defaulted.
  if(layoutType.equals("CPS")) { 
      // Passes the auto-fill setup the two field names, a fetch URL built from the context path, a
      // callback name, and the number 15.
      out.write("<script>initializeAutoFill(\"LINKVIEW_OR_ACTIONNAME\",\"ISLINKVIEW\", \"");
      out.print( path );
      out.write("/LinkViewFetchServlet.dat?\",'handleMoreElements',15);</script>\t\n");
  } 
      out.write("</body></html>");
      out.write('\n');
    } catch (Throwable t) {
      // A SkipPageException ends the page silently. Any other Throwable clears whatever is still
      // buffered and goes to the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means an unbuffered writer, with nothing to clear. Content already
        // flushed by autoFlush stays sent, and an IOException from clearing is ignored.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        // Passed on only when the page context was created. If getPageContext itself failed,
        // nothing handles the Throwable here.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure alike, so each request's page context is returned to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
