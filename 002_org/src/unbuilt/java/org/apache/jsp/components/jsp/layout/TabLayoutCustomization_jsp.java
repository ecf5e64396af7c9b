/*
 * Renders the customization page for a tab-style layout of one view. It reads the view context and
 * request attributes, writes a one-time status-message area, then writes hidden HTML templates
 * whose $-prefixed tokens are left unfilled on the server. It walks the view's table through
 * pooled row and column tags to build a JavaScript array of child views, which is handed to
 * initLayout. It then writes restore, save and exit controls and a sidebar that embeds the
 * ListViewConfigurations view. The tag pools are created in _jspInit, borrowed and returned on
 * each request, and released in _jspDestroy.
 */
package org.apache.jsp.components.jsp.layout;

import com.adventnet.client.components.table.web.ColumnTag;
import com.adventnet.client.components.table.web.RowTag;
import com.adventnet.client.components.table.web.RowTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.util.web.PersonalizationUtil;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.swing.table.TableModel;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * HttpJspBase calls _jspInit once, then _jspService for each request, then _jspDestroy at
 * shutdown; the pool fields are shared by every request this instance serves.
 */
public final class TabLayoutCustomization_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * A single static factory for all instances; it supplies each request's PageContext and the JSP
   * application context used in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * The included fragments and resource files the page relies on, reported to the container
   * through getDependants.
   */
  private static List<String> _jspx_dependants;

  static {
    _jspx_dependants = new ArrayList<String>(9);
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
	 * Hands back the shared static list itself rather than a copy, so callers see the same nine
	 * entries built in the static block.
	 */
	public Object getDependants() {
		return _jspx_dependants;
	}

  /**
   * One pool per custom tag type, so handlers are reused across requests instead of being created
   * for every row.
   */
  private TagHandlerPool rowTagPool;
  private TagHandlerPool columnTagPool;
  private TagHandlerPool showViewTagPool;
  private ExpressionFactory elExpressionFactory;
  /**
   * Read from the servlet context attribute keyed by the AnnotationProcessor class name; it stays
   * null when no such attribute is set.
   */
  private AnnotationProcessor annotationProcessor;

  /**
   * Must run before _jspService, which calls get and reuse on all three pools; each pool is built
   * from this servlet's own config.
   */
  public void _jspInit() {
    rowTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    columnTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    showViewTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    elExpressionFactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    annotationProcessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  /**
   * Returns the pooled handlers once at shutdown; no request may use the pools after this point.
   */
  public void _jspDestroy() {
    rowTagPool.release();
    columnTagPool.release();
    showViewTagPool.release();
  }

  /**
   * Makes a value safe to place in HTML text or in a quoted attribute; the &#39; case matters
   * because several attributes here use single quotes. Example: a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;. String.valueOf turns null into the four letters null, so a missing parameter
   * prints as that text.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    // The 16 extra characters give room for a few entity expansions before the builder has to
    // grow; growth beyond that happens automatically.
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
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

  private static String escapeJs(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
          || c == '&' || c == 0x2028 || c == 0x2029) {
        // %04x writes four lowercase hex digits after the backslash-u; every char fits in 16 bits,
        // so four digits always suffice.
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the whole page in document order; every scriptlet variable is local, so concurrent
   * requests share only the static factory and the tag pools.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      // Arguments: no error page URL, a session is required (so session is non-null for the
      // PERSONALIZE writes), an 8192-byte buffer, and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<title>View Customization</title>");

	// The caller must set the VIEW_CTX request attribute; without it getUniqueId throws, and the
	// catch block below hands the error to handlePageException.
	ViewContext vcntx = (ViewContext)request.getAttribute("VIEW_CTX");
	String viewName = vcntx.getUniqueId();
	String THEME_DIR = (String) request.getAttribute("THEME_DIR");
	vcntx.getReferenceId(); 
	// Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other
	// value, or no parameter, leaves the existing session setting alone.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
		session.setAttribute("PERSONALIZE","FALSE");
	}
 
	// The marker set at the end of this block makes the status div and script appear only once per
	// request, even if other fragments run the same block.
	if(request.getAttribute("STATUS_DIV_ADDED") == null) {
	
      out.write("\n");
      out.write("<div id='mc_msg' style=\"width:100%\" class=\"hide\"><table width=\"95%\"><tr><td align=\"right\"><input type=\"button\" class=\"msgTypeBtn\"/></td> <td><div id=\"mc_msg_txt\" class=\"msgTextDiv\"></div></td> <td align=\"left\"><input type=\"button\" class='closeMsg' onClick=\"return StatusMsgAPI.removeMsg('mc_msg');\"/></td></tr></table></div> ");
 
		if(request.getAttribute("STATUS_MESSAGE") != null ) {
		
			
      out.write("\n");
      out.write("<script  ");
      // A full page load gets a deferred script; an Ajax response gets none, since its script runs
      // as soon as it is inserted.
      out.print(WebViewAPI.isAjaxRequest(request) ? "" : "defer=\"defer\"");
      out.write(' ');
      out.write('>');
 
			// The fadeout attribute is printed as a bare JavaScript expression, not a string; it
			// defaults to true when the attribute is absent.
			String fadeout = (String)request.getAttribute("fadeout");
			if(fadeout == null) {
				fadeout = "true";
			}
			
      out.write("\n");
      out.write("var fadeout = ");
 out.print(fadeout); 
      out.write(";");
      out.write("\n");
	
			// Ajax responses show the message at once, while full pages store it in globals and
			// show it 500 ms later from a timeout.
			if(WebViewAPI.isAjaxRequest(request)) {
			
      out.write("\n");
      out.write("StatusMsgAPI.showMsg('");
      out.print( escapeJs(request.getAttribute("STATUS_MESSAGE")) );
      out.write("',");
      // RESPONSE_STATUS is printed as-is, so a missing attribute yields the JavaScript value null.
      out.print( request.getAttribute("RESPONSE_STATUS")); 
      out.write(", fadeout); \n");
	
			}
			else {				
			
      out.write("\n");
      out.write("var status_message = \"");
      out.print( escapeJs(request.getAttribute("STATUS_MESSAGE")) );
      out.write("\";\n");
      out.write("var resp_status = ");
      out.print( request.getAttribute("RESPONSE_STATUS") );
      out.write(";\n");
      out.write("setTimeout(function() { StatusMsgAPI.showMsg(status_message, resp_status, fadeout); },500); \n");
 
			}
			
      out.write("</script>\n");

		}

		request.setAttribute("STATUS_DIV_ADDED","DONE");
	}

      out.write('\n');
      // Loads the four scripts through the parent window's includeJS into this window, so this
      // page expects a parent frame that defines includeJS and CONTEXT_PATH.
      out.write("<script>parent.includeJS(CONTEXT_PATH + '/components/javascript/Personalization.js',window);\n");
      out.write("parent.includeJS(CONTEXT_PATH + '/components/javascript/DragAndDrop.js',window);\n");
      out.write("parent.includeJS(CONTEXT_PATH + '/components/javascript/Utils.js',window);\n");
      out.write("parent.includeJS(CONTEXT_PATH + '/components/javascript/GridAndTabLayout.js',window);</script>\n");

	// With no VIEWNAME request parameter the page treats the layout as new and takes the name from
	// the request or the feature parameters; the flag is posted back in the ISNEWVIEW hidden
	// field.
	boolean isNewView = false;
	String customizeViewname = request.getParameter("VIEWNAME");
	if(customizeViewname == null) {
		isNewView = true;
		customizeViewname = PersonalizationUtil.getFromReqOrFeatureParams(vcntx,"VIEWNAME");
	}

      out.write("<script>var CUSTOMIZE_VIEWNAME = '");
      out.print(escapeJs(customizeViewname) );
      out.write("';\n");
      out.write("var PHVIEWNAME=");
      // PHVIEWNAME becomes true whenever ISPH is present at all, even with an empty value; only
      // its absence gives false.
      out.print(request.getParameter("ISPH") != null ? "true" : "false"); 
      out.write(";</script>\n");

	// TYPE picks the layout variant: it is passed to initLayout after the row loop and compared
	// with VTab to choose the drag proxy at the end of the page.
	String type = PersonalizationUtil.getFromReqOrFeatureParams(vcntx,"TYPE");
	String desc = PersonalizationUtil.getFromReqOrFeatureParams(vcntx,"DisplayName");
	if(desc == null) {
		desc = "Tab";
	}	

      // The hidden DIVs from here to the script block are markup templates; their $-prefixed
      // tokens such as $ID, $TITLE and $HEIGHT are written literally and are not filled in on the
      // server.
      out.write("<DIV id='EditMode' class='hide'>\n");
      out.write("	<TABLE width='100%' border='0' align=\"center\" cellpadding='0' cellspacing='0' class='resizeView'>\n");
      out.write("		<TR>\n");
      out.write("			<TD>&nbsp;</td>\n");
      out.write("			<TD align=\"center\" nowrap>$TOPIMAGES</TD>\n");
      out.write("			<TD>&nbsp;</TD>\n");
      out.write("		</TR>	\n");
      out.write("		<TR>\n");
      out.write("			<TD width='1px'>$LEFTIMAGES</TD>\n");
      out.write("			<TD align='center' height='$HEIGHTpx'>$TITLE<br><a href=\"javascript:disableEdit();\" class=\"resizeClose\">[Close]</a></TD>\n");
      out.write("			<TD width='1px' align=\"right\">$RIGHTIMAGES</TD>\n");
      out.write("		</TR>\n");
      out.write("		<TR>\n");
      out.write("			<TD>&nbsp;</td>\n");
      out.write("			<TD align=\"center\" nowrap>$BOTTOMIMAGES</TD>\n");
      out.write("			<TD>&nbsp;</TD>\n");
      out.write("		</TR>	\n");
      out.write("	</TABLE>\n");
      out.write("</DIV>\n");
      out.write("\n");
      // Template for a view already placed in the layout, with a drag handle, a resize button
      // calling enableEdit, a close button calling removeView, and rowIndex/colIndex attributes on
      // the content cell.
      out.write("<DIV id='PlacedView' class='hide'>\n");
      out.write("	<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID\"))'>\n");
      out.write("		<TR>\n");
      out.write("			<td colspan=\"3\"><div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;background: #FBF997;border :1px solid #D9D48C;text-align:center;font-weight:bold;vertical-align:middle;\" class='hide'>Insert Here</div>\n");
      out.write("        </td>\n");
      out.write("		</tr>\n");
      out.write("		<tr>\n");
      out.write("			<td class=\"wkTopLeft\">&nbsp;</td>\n");
      out.write("			<td class=\"wkTopBg\">\n");
      out.write("				<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("					<tr>\n");
      out.write("						<td nowrap onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\"><input name=\"Button\" type=\"button\" class=\"wkDragButton\" value=\"\"></td>\n");
      out.write("						<td nowrap><input name=\"Submit\" type=\"button\" class=\"resizeButton\" value=\"\" onClick='return enableEdit($ID)'></td>\n");
      out.write("						<td width=\"90%\" id='_ev$ID_d' onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\">&nbsp;</td>\n");
      out.write("           \t\t\t\t<td nowrap><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'></td>\n");
      out.write("					</tr>\n");
      out.write("\t\t\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
      out.write("			</td>	 \n");
      out.write("			<td class=\"wkTopRight\">&nbsp;</td>\n");
      out.write("		</tr>\n");
      out.write("		<tr>\n");
      out.write("			<td height='$HEIGHTpx' colspan=\"3\" class=\"wkContent\" id='_ev$ID' rowIndex='$RID' colIndex='$CID' viewId = '$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n");
      out.write("		</tr>\n");
      out.write("	</table>\n");
      out.write("</DIV>\n");
      out.write("\n");
      // Empty-cell placeholders; DummyView shows the (Empty Cell) text while EndDummyView is
      // blank, and both give their cell the same _ev$ID_dv id pattern.
      out.write("<DIV id='DummyView' class='hide'>\n");
      out.write("	<TABLE border='0' cellpadding='3' class='emptyCell' cellspacing='0' width='100%' height='75px' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID_dv\"))'>\n");
      out.write("		<TR><TD height='$HEIGHTpx' id='_ev$ID_dv' rowIndex='$RID' colIndex='$CID' viewId = '$ID' align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>(Empty Cell)</TD></TR>\n");
      out.write("	</TABLE>	\n");
      out.write("</DIV>\n");
      out.write("<DIV id='EndDummyView' class='hide'>\n");
      out.write("	<TABLE border='0' cellpadding='3' class='emptyCellEnd' cellspacing='0' width='100%' height='75px' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID_dv\"))'>\n");
      out.write("		<TR><TD height='$HEIGHTpx' id='_ev$ID_dv' rowIndex='$RID' colIndex='$CID' viewId = '$ID' align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>&nbsp;</TD></TR>\n");
      out.write("	</TABLE>	\n");
      out.write("</DIV>\n");
      out.write("\n");
      out.write("\n");
      // Grid variant of the placed view: half width and centred, with no resize button and no
      // rowIndex/colIndex attributes on its content cell.
      out.write("<DIV id='GridView' class='hide'>\n");
      out.write("	<TABLE border='0' cellpadding='0' cellspacing='0' width=\"50%\" align='center' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n");
      out.write("		<TR>\n");
      out.write("			<td colspan=\"3\"><div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;background: #FBF997;border :1px solid #D9D48C;text-align:center;font-weight:bold;vertical-align:middle;\" class='hide'>Insert Here</div>\n");
      out.write("        </td>\n");
      out.write("		</tr>\n");
      out.write("		<tr>\n");
      out.write("			<td class=\"wkTopLeft\">&nbsp;</td>\n");
      out.write("			<td class=\"wkTopBg\">\n");
      out.write("				<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("					<tr>\n");
      out.write("						<td nowrap onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\"><input name=\"Button\" type=\"button\" class=\"wkDragButton\" value=\"\"></td>\n");
      out.write("						<td width=\"90%\" id='_ev$ID_d' onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\">&nbsp;</td>\n");
      out.write("						<td nowrap><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'></td>\n");
      out.write("					</tr>\n");
      out.write("\t\t\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
      out.write("			</TD>	 \n");
      out.write("			<td class=\"wkTopRight\">&nbsp;</td>\n");
      out.write("		</tr>\n");
      out.write("		<tr>\n");
      out.write("			<td height='$HEIGHTpx' colspan=\"3\" class=\"wkContent\" id='_ev$ID' viewId='$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n");
      out.write("		</tr>\n");
      out.write("	</table>\n");
      out.write("</DIV>\n");
      // Horizontal tab variant; its insertion indicator is a narrow vertical bar on the right
      // side, drawn with an image from the THEME_DIR request attribute.
      out.write("<DIV id='TabView' class='hide'>\n");
      out.write("	<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n");
      out.write("		<TR>\n");
      out.write("			<td>\n");
      out.write("				<div id=\"_indicator1$ID\" style=\"float:right;position:relative;border-top:2px solid #000000; border-bottom:2px solid #000000;background-image:url(");
      out.print(THEME_DIR);
      out.write("/images/vt_insertIndication.gif);background-repeat:repeat-y;height:20px;width:8px;top:-2px\" class='hide'>&nbsp;</div>\n");
      out.write("			</td> \n");
      out.write("			<td class=\"wkTopLeft\">&nbsp;</td>\n");
      out.write("			<td class=\"wkTopBg\">\n");
      out.write("				<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("					<tr>\n");
      out.write("						<td class=\"wkContent1\" id='_ev$ID' nowrap viewId='$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n");
      out.write("						<td nowrap align=\"right\"><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'>&nbsp;</td>\n");
      out.write("					</tr>\n");
      out.write("				</table>\n");
      out.write("			</td>\n");
      out.write("			<td class=\"wkTopRight\">&nbsp;</td>\n");
      out.write("		</tr>\n");
      out.write("	</table>	\n");
      out.write("</DIV>\n");
      out.write("\n");
      // Sidebar card for a component removed from the layout; its LVR$ID id is what startDrag
      // receives, so it can be dragged back in.
      out.write("<DIV id='RemovedGridView' class='hide'>\n");
      out.write("	<table align=\"center\" cellspacing='0' cellpadding='0' width='100%' id='LVR$ID' class='cursor viewNotSelected' onMouseDown=\"startDrag(event,'LVR$ID')\" viewName='$VN' title='$TITLE' desc='$DESC' onMouseOver='showDescription(this)' onMouseOut='hideDescription()'>\n");
      out.write("		<tr>\n");
      out.write("			<td class=\"smTopLeft\">&nbsp;</td>\n");
      out.write("			<td class=\"smTopBg\">&nbsp;<button class=\"smDragButton\"></button></td>\n");
      out.write("			<td class=\"smTopRight\">&nbsp;</td>\n");
      out.write("		</tr>\n");
      out.write("		<tr>\n");
      out.write("			<td colspan=\"3\" class=\"smContent\">$TITLE&nbsp;</td>\n");
      out.write("		</tr>\n");
      out.write("	</table><br>\n");
      out.write("</DIV>\n");
      out.write("\n");
      // Vertical tab variant; its insertion indicator is a 2px horizontal strip above the tab
      // instead of a side bar.
      out.write("<DIV id='VTabView' class='hide'>\n");
      out.write("	<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n");
      out.write("		<TR>\n");
      out.write("			<td colspan=\"2\"><div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;height:2px;background: #FBF997;border :1px solid #D9D48C;text-align:center;font-weight:bold;vertical-align:middle;\" class='hide'></div>\n");
      out.write("			</td>\n");
      out.write("		</TR>	\n");
      out.write("		<TR>\n");
      out.write("			<td class=\"wkTopLeft\">&nbsp;</td>\n");
      out.write("			<td class=\"wkTopBg\">\n");
      out.write("			<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("				<tr>\n");
      out.write("					<td onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\"><input name=\"Button\" type=\"button\" class=\"wkDragButton\" value=\"\"></td>\n");
      out.write("					<td class=\"wkContent1\" id='_ev$ID' nowrap viewId='$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n");
      out.write("		     		<td nowrap align=\"right\"><input name=\"Submit\" type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'></td>\n");
      out.write("				</tr>\n");
      out.write("			</table>\n");
      out.write("			</td>\n");
      out.write("			<td class=\"wkTopRight\">&nbsp;</td>\n");
      out.write("		</tr>\n");
      out.write("		</tr>\n");
      out.write("	</table>	\n");
      out.write("</DIV>\n");
      out.write("		<script>\n");
      // addNewView builds a draggable sidebar card from the typed name and appends it to
      // newViewPH. Spaces become underscores only in the viewName attribute, so My View gives
      // viewName My_View while title, desc and the visible text keep My View. newCount makes each
      // card id unique: LVN0, LVN1 and so on.
      out.write("		\tvar newCount = 0;\n");
      out.write("			function addNewView(){\n");
      out.write("				var value = document.getElementById(\"newViewText\").value;\n");
      out.write("				var newViewName = value.replace(/ /g,\"_\");\n");
      out.write("				if(value != null && value != \"\"){\n");
      out.write("					var html = \"<table cellspacing='0' cellpadding='0' width='95%' id='LVN\" + newCount + \"' class='cursor viewNotSelected' onMouseDown=\\\"startDrag(event,'LVN\"+newCount+\"')\\\" viewName='\"+newViewName+\"' title='\"+value+\"' desc='\"+value+\"' onMouseOver='showDescription(this)' onMouseOut='hideDescription()'><tr><td class='smTopLeft'>&nbsp;</td><td  class='smTopBg'>&nbsp;<button class='smDragButton' value=' ' onClick='return false;'>&nbsp;</td><td class='smTopRight'>&nbsp;</td></tr><tr><td colspan='3' class='smContent'>\"+value+\"</td></tr></table>\";\n");
      out.write("\n");
      out.write("//\t\t\t\t  var newHtml = html.replace(/$ID/g, newCount);\n");
      out.write("//\t\t\t    newHtml = newHtml.replace('$HEIGHT', height);\n");
      out.write("//\t\t\t    newHtml = newHtml.replace(/$CLASS/g, css);\n");
      out.write("\n");
      out.write("					document.getElementById(\"newViewPH\").innerHTML = document.getElementById(\"newViewPH\").innerHTML + \"<br>\" + html;\n");
      out.write("					newCount++;\n");
      out.write("				}\n");
      out.write("			}\n");
      out.write("		</script>\n");
      out.write("\n");
      out.write('\t');

    // The page works only on a table view: the model, the table model and the transformer context
    // are all cast to table types.
    TableViewModel vm = (TableViewModel)vcntx.getViewModel();
    TableModel tm = (TableModel)vm.getTableModel();
    TableTransformerContext tcntx = (TableTransformerContext)vm.getTableTransformerContext();
    vm.getTableIterator();
	// Gives the transformer context this request's page context before the row and column tags
	// below read row data from it.
	tcntx.setPageContext(pageContext);
    HashMap styleMap = null;
	HashMap<String,String> tableColumnAttributes = new HashMap<String,String>(15,0.75f);
    int colCount = 0;
    // ISSCROLLENABLED must hold a Boolean in the table view config row; a null there fails on
    // unboxing.
    boolean isScrollable = ((Boolean)vm.getTableViewConfigRow().get("ISSCROLLENABLED")).booleanValue();
    boolean isDynamicTable = false;
	int  initialFetchedRows=-1;
	// When present, the attribute must be a String of digits. For example, 50 parses to 50 and
	// sets isDynamicTable; -1 is the sentinel that keeps the table non-dynamic.
	if(request.getAttribute("initialFetchedRows")!=null){
		initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
	}
	if (initialFetchedRows != -1) {
      		 isDynamicTable=true;
	}
	// A row transformer is optional; when there is one, it receives the row-selection list stored
	// under the _RS state parameter together with the transformer context.
	RowTransformer rowCustomizedTransformer = vm.getRowTransformer();
    if ( rowCustomizedTransformer !=null)
    {
		ArrayList rowSelectionDetails = (ArrayList)vcntx.getStateParameter("_RS");
		rowCustomizedTransformer.setRowSelectionDetails(rowSelectionDetails,tcntx);
	
	}

    out.write('\n');
      out.write("\n");
      out.write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"layoutArea\"><tr><td valign=\"top\" nowrap><br> ");
      // hideHelp removes the Layer1 popup from the DOM rather than hiding it. closeHelp does the
      // same but first stores HelpPref=Acknowledged through a sub-request when the checkbox is
      // ticked.
      out.write("<script>function hideHelp() {\n");
      out.write("document.getElementById(\"Layer1\").parentNode.removeChild(document.getElementById(\"Layer1\"));//className = 'hide';\n");
      out.write("}\n");
      out.write("function closeHelp() {\n");
      out.write("if(document.getElementById(\"ckbox\").checked){\n");
      out.write("handleSubRequest('UpdateUserPreference.ma?PREFNAME=HelpPref&PREFVALUE=Acknowledged',null,true);\n");
      out.write("}\n");
      out.write("document.getElementById(\"Layer1\").parentNode.removeChild(document.getElementById(\"Layer1\"));//className = 'hide';\n");
      out.write("}</script>\n");
      out.write("<table width=\"100%\"  border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"notesBg\" align=\"center\"><tr><td height=\"50\" valign=\"top\"> <table width=\"90%\"  border=\"0\" cellpadding=\"3\" cellspacing=\"1\" align=\"center\" class=\"notesHeading\"><tr><td valign=\"top\" width=\"22\"><img src=\"");
      out.print(THEME_DIR);
      out.write("/images/clip.gif\" width=\"22\" height=\"28\"></td> <td class=\"notesContent\" id='_ViewDesc'> <p>Drag and Drop the components \n");
      out.write("to the Layout Area. Rearrange them and build your own page layout.</p></td></tr></table></td></tr></table>\n");

	// The help popup is written only while the account has no HelpPref value; once closeHelp
	// stores one, later loads skip it.
	String HelpPref = UserPersonalizationAPI.getUserPreference("HelpPref", WebClientUtil.getAccountId());

	if(HelpPref == null) {

      out.write("\n");
      out.write("<div id=\"Layer1\" style=\"position:absolute; left:30%; top:30%; z-index:1;\"><table width=\"350\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td><img src=\"");
      out.print(THEME_DIR);
      out.write("/images/tp_leftTop.gif\" width=\"9\" height=\"28\"></td> <td background=\"");
      out.print(THEME_DIR);
      out.write("/images/tp_topBg.gif\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td><strong>Did you know? </strong></td> <td align=\"right\" nowrap><a href=\"javascript:hideHelp();\">[x]</a></td></tr></table></td> <td align=\"right\"><img src=\"");
      out.print(THEME_DIR);
      out.write("/images/tp_rightTop.gif\" width=\"9\" height=\"28\"></td></tr> <tr><td background=\"");
      out.print(THEME_DIR);
      out.write("/images/tp_leftBg.gif\">&nbsp;</td> <td height=\"150\" valign=\"top\" bgcolor=\"#f5f5f5\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr valign=\"top\"><td height=\"10\" colspan=\"2\" class=\"notesContent\">&nbsp;</td></tr> <tr><td valign=\"top\"><img src=\"");
      out.print(THEME_DIR);
      out.write("/images/help.gif\" width=\"100\" height=\"50\" style=\"border-top:2px solid #999999;border-left:2px solid #999999;border-bottom:2px solid #FFFFFF;border-right:2px solid #FFFFFF; padding:5px; margin:5px\"></td> <td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"3\"><tr><td colspan=\"2\" valign=\"top\">Use <strong>Drag and Drop</strong> to </td></tr>\n");
      out.write("<tr><td width=\"8\" align=\"right\" valign=\"top\"><img src=\"");
      out.print(THEME_DIR);
      out.write("/images/tp_bullet.gif\" width=\"8\" height=\"8\"></td> <td valign=\"top\" class=\"notesContent\">rearrange \n");
      out.write("the Layout.</td></tr>\n");
      out.write("<tr><td width=\"8\" align=\"right\" valign=\"top\"><img src=\"");
      out.print(THEME_DIR);
      out.write("/images/tp_bullet.gif\" width=\"8\" height=\"8\"></td> <td valign=\"top\" class=\"notesContent\">add <strong>New </strong>components \n");
      out.write("to Layout from <strong>Sidebar</strong>. </td></tr></table></td></tr>\n");
      out.write("<tr><td valign=\"top\" nowrap>&nbsp;</td> <td align=\"right\" valign=\"top\">&nbsp;</td></tr> <tr><td valign=\"top\" nowrap>&nbsp;</td> <td valign=\"top\"><input type=\"button\" name=\"Button\" class=\"btn\" style=\"width:80px\" value=\"Close\" onClick='closeHelp()'></td></tr> <tr><td valign=\"top\" nowrap>&nbsp;</td> <td align=\"right\" valign=\"top\">&nbsp;</td></tr> <tr><td colspan=\"2\" valign=\"top\" nowrap><input type=\"checkbox\" name=\"checkbox\" value=\"checkbox\" id='ckbox'> Dont Show this Again. </td></tr></table></td>\n");
      out.write("<td background=\"");
      out.print(THEME_DIR);
      out.write("/images/tp_rightBg.gif\"></td></tr> <tr><td width=\"9\" height=\"8\"><img src=\"");
      out.print(THEME_DIR);
      out.write("/images/tp_leftBottom.gif\" width=\"9\" height=\"8\"></td> <td background=\"");
      out.print(THEME_DIR);
      out.write("/images/tp_bottomBg.gif\"><img src=\"");
      out.print(THEME_DIR);
      out.write("/images/tp_bottomBg.gif\" width=\"9\" height=\"8\"></td> <td width=\"9\" height=\"8\"><img src=\"");
      out.print(THEME_DIR);
      out.write("/images/tp_rightBottom.gif\" width=\"9\" height=\"8\"></td></tr></table></div> ");
 } 
      out.write("\n");
      out.write("\n");
      // The layoutDAC cell is the empty container whose id is passed to initLayout after the row
      // loop; the heading shows the escaped view name.
      out.write("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"editAreaBorder\"><tr><td nowrap class=\"editAreaMenuBar\">Tab Layout - ");
      out.print(escapeHtml(customizeViewname));
      // The hidden multi-select and fields form the payload that Save Changes hands to
      // submitValuesForTabAndGrid.
      out.write(" Page</td> <td align=\"right\" class=\"editAreaMenuBar\">&nbsp;</td></tr> <tr><td height=\"100\" colspan=\"2\" class=\"editAreaBg tabLayout\" id='layoutDAC'>&nbsp;</td></tr> <tr><td class=\"editAreaMenuBar\">&nbsp;</td> <td align=\"right\" class=\"editAreaMenuBar\"> <form name=\"TableLayoutForm\"><select name=\"selectedViewList\" class=\"hide\" multiple>\n");
      out.write("</select>\n");
      out.write("<input type=\"hidden\" name=\"VIEWNAME\" value='");
      out.print(escapeHtml(customizeViewname));
      out.write("'/>\n");
      out.write("<input type = \"hidden\" name = \"UNIQUEID\"  value = '");
      // A missing UNIQUEID parameter is written as the text null, because escapeHtml uses
      // String.valueOf.
      out.print(escapeHtml(request.getParameter("UNIQUEID")));
      out.write("'>\n");
      out.write("<input type = \"hidden\" name = \"ISNEWVIEW\"  value = '");
      out.print(isNewView);
      out.write("'>\n");
      out.write("<input type = \"hidden\" name = \"TITLE\"  value = ''></form>\n");
      // currentViewNames has to exist before the row loop, because each row's script assigns an
      // entry into it.
      out.write("<br> <script>var currentViewNames = new Array();</script> ");

    //  components:row - repeats its body once per table row
    RowTag _jspx_th_components_row_0 = (RowTag) rowTagPool.get(RowTag.class);
    // A pooled handler must get its page context and parent before doStartTag, because it may
    // still carry values from an earlier use.
    _jspx_th_components_row_0.setPageContext(_jspx_page_context);
    _jspx_th_components_row_0.setParent(null);
    int _jspx_eval_components_row_0 = _jspx_th_components_row_0.doStartTag();
    // Body-tag protocol: SKIP_BODY skips the body, EVAL_BODY_INCLUDE writes straight to the
    // current out, and any other result makes pushBody swap out for a BodyContent buffer that has
    // to be popped after the loop.
    if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_components_row_0.setBodyContent((BodyContent) out);
        _jspx_th_components_row_0.doInitBody();
      }
      // The body runs once after a non-skip start and again for each EVAL_BODY_AGAIN from
      // doAfterBody, which gives one pass per table row.
      do {
        //  components:column
        ColumnTag _jspx_th_components_column_0 = (ColumnTag) columnTagPool.get(ColumnTag.class);
        _jspx_th_components_column_0.setPageContext(_jspx_page_context);
        // The column tag's parent is the enclosing row tag, which lets it reach the current row.
        _jspx_th_components_column_0.setParent(_jspx_th_components_row_0);
        int _jspx_eval_components_column_0 = _jspx_th_components_column_0.doStartTag();
        if (_jspx_eval_components_column_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          if (_jspx_eval_components_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.pushBody();
            _jspx_th_components_column_0.setBodyContent((BodyContent) out);
            _jspx_th_components_column_0.doInitBody();
          }
          do {

      out.write("<script>");

		// Resolves the current row's ChildViewName property into a view name through WebViewAPI.
		Object viewnameno=tcntx.getAssociatedPropertyValue("ChildViewName");
	    String childviewname=WebViewAPI.getViewName(viewnameno);

      out.write("\n");
      // Each row adds one triple of view name, title and description, indexed by row. For example,
      // row 2 with view Inbox and title Mail writes currentViewNames[2] = new
      // Array('Inbox','Mail','…'). Each value passes through getEscapedString before it goes into
      // the single-quoted literals.
      out.write("currentViewNames[");
      out.print(tcntx.getRowIndex());
      out.write("] = new Array('");
      out.print(WebClientUtil.getEscapedString(childviewname) );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(WebClientUtil.getEscapedString((String)tcntx.getAssociatedPropertyValue("Title")));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(WebClientUtil.getEscapedString( (String)tcntx.getAssociatedPropertyValue("Description") ));
      out.write("');</script>");

          } while (_jspx_th_components_column_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
          // Pops only when a body was pushed, so out points back to the enclosing writer before
          // the next row.
          if (_jspx_eval_components_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.popBody();
          }
        }
        // SKIP_PAGE ends the request at once; the handler still goes back to the pool first, and
        // the finally block still releases the page context.
        if (_jspx_th_components_column_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          columnTagPool.reuse(_jspx_th_components_column_0);
          return;
        }
        // A fresh column handler is taken from the pool on every row pass, so each one has to be
        // returned here.
        columnTagPool.reuse(_jspx_th_components_column_0);
      } while (_jspx_th_components_row_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      if (_jspx_eval_components_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_components_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      rowTagPool.reuse(_jspx_th_components_row_0);
      return;
    }
    rowTagPool.reuse(_jspx_th_components_row_0);

      // initLayout gets every row's triple, the layoutDAC container id and the escaped layout
      // type; its result is kept in the global data.
      out.write(" <script>var data = initLayout(currentViewNames, 'layoutDAC', '");
      out.print(escapeJs(type));
      out.write("');</script> </td></tr></table>\n");
      out.write("<table align='center'><tr><td align='center' nowrap><br> ");

	// Loads the configuration of the view being customized, using its name as both unique id and
	// view name; the Default Settings form appears only when the first ViewConfiguration row has a
	// null ACCOUNT_ID.
	DataObject dObj = ViewContext.getViewContext(customizeViewname,customizeViewname,request).getModel().getViewConfiguration();
	Row r = dObj.getFirstRow("ViewConfiguration");	
	if(r.get("ACCOUNT_ID") == null){ 

      out.write("\n");
      out.write("<form name=\"RestoreDefaultsForm\"><input name=\"Restore\" type=\"submit\" class=\"btn\" value=\"Default Settings\"> \n");
      out.write("<input type=\"hidden\" name=\"VIEWNAME\" value='");
      out.print(escapeHtml(customizeViewname));
      out.write("'/>\n");
      out.write("<input type=\"hidden\" name=\"RESTORE\" value='true'/></form>\n");
}

      out.write("\n");
      out.write(" </td>\n");
      out.write("<td> <br> ");
      out.write("\n");
      out.write("<input name=\"Submit\" type=\"button\" class=\"btn\" value=\"Reset\" onclick=\"return resetGrid();\"> \n");
      out.write("<input name=\"Submit\" type=\"button\" class=\"btn\" value=\"Save Changes\" onclick=\"submitValuesForTabAndGrid(document.TableLayoutForm);\">\n");
      // Exit closes the view by the context's unique id (viewName), not by the customized view's
      // name.
      out.write("<input name=\"Submit2\" type=\"button\" class=\"btn\" value=\"Exit\" onclick=\"closeView('");
      out.print(viewName);
      out.write("');\">");
      out.write(" </td></tr></table></td>\n");
      out.write("\n");
      // The sidebar starts expanded: _HIDEPANE is shown and _SHOWPANE hidden, and the hidePane and
      // showPane buttons swap them.
      out.write("<td width='10px' id='_HIDEPANE' class=\"paneBg show\"><input type='button' class='hideSideBar' onClick='hidePane()'></td> <td width='10px' id='_SHOWPANE' class=\"paneBg hide\"><input type='button' class='showSideBar' onclick='showPane()'></td> <td id = '_PANE' width=\"250\" valign=\"top\" class=\"rightBg\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><table width='100%' cellspacing=\"0\" cellpadding='0'><tr><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_SearchTab', 'srcImg')\" id='srcImg'> \n");
      out.write("<a href=\"javascript:expandCollapse('_SearchTab', 'srcImg')\">Search \n");
      out.write("for Components</a> </td></tr>\n");
      out.write("<tr id='_SearchTab' class='hide'><td align=\"center\" nowrap valign='middle'> <br>\n");
      out.write("<form name='viewSearch' onSubmit='return searchViews(document.viewSearch.Title)'>Search:\n");
      out.write("<input name='Title' value=''>\n");
      out.write("<button class='btn'>Go</button>\n");
      out.write("<br>\n");
      out.write("<br>\n");
      out.write("<input type=\"hidden\" name=\"VIEWNAME\" value='");
      // This field uses the raw VIEWNAME parameter rather than customizeViewname, so for a new
      // view it carries the text null.
      out.print(escapeHtml(request.getParameter("VIEWNAME")));
      out.write("'/></form></td></tr>\n");
      out.write("<tr id='orgTab1' class='show'><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_RmTab', 'rmImg')\" id='rmImg'> \n");
      out.write("<a href=\"javascript:expandCollapse('_RmTab', 'rmImg')\">Recently Removed \n");
      out.write("Components</a> </td></tr>\n");
      out.write("<tr id='_RmTab' class='hide'><td nowrap align='center'> <br>\n");
      out.write("<input type='button' class='warning'> No components removed recently<br>\n");
      out.write("<br></td></tr>\n");
      out.write("<tr id='orgTab2' class='show'><td class=\"sideBarHdr\"> <input type='button' class='expand'onClick=\"expandCollapse('_AvlTab', 'avlImg')\" id='avlImg'> \n");
      out.write("<a href=\"javascript:expandCollapse('_AvlTab', 'avlImg')\">Available \n");
      out.write("Components</a> </td></tr>\n");
      out.write("<tr id='_AvlTab' class='show'><td nowrap class=\"toolbarBg\">View Category : \n");
      out.write("<select id='groupSearch' name=\"GroupName\" class=\"selectStyle\" onchange=\"return updateSearchData('ListViewConfigurations', this)\">\n");
      out.write("<option value=\"*\">All</option>\n");
 // AvailableGroups must be set as a list whose elements are Strings. The option matching
 // DefaultGroup is marked selected; otherwise the leading All option (value *) stays the default.
 // Example: groups A and B with DefaultGroup=B marks B as selected.
 java.util.ArrayList GroupList = (java.util.ArrayList)request.getAttribute("AvailableGroups");
       String groupName = request.getParameter("DefaultGroup");
		int size = GroupList.size();
		for(int i =0;i<size;i++) {
			String groupObj =(String) GroupList.get(i);
			if(groupName != null && groupObj.equals(groupName) ) {
			
      out.write("\n");
      out.write("<option value=\"");
      out.print(groupObj);
      out.write("\" selected>");
      out.print(groupObj);
      out.write("</option>\n");

			} else {
			
      out.write("\n");
      out.write("<option value=\"");
      out.print(groupObj);
      out.write('"');
      out.write('>');
      out.print(groupObj);
      out.write("</option>\n");

			}
		}

      out.write("\n");
      out.write("</select> </td></tr>\n");
      out.write("<tr class='show' id='views'><td> ");
	// Embeds the component list; if the embedded tag ends the page, the rest of the sidebar and
	// the drag proxy are not written.
	if (_jspx_meth_tviews_show_0(_jspx_page_context))
        return;
      out.write("</td></tr> <tr id='dummyTab1' class='hide'><td class=\"sideBarHdr\"> <input type='button' class='collapse'onClick=\"expandCollapse('_RmTab', 'rmImg')\"> \n");
      out.write("<a href=\"javascript:expandCollapse('_RmTab', 'rmImg')\">Recently Removed \n");
      out.write("Components</a> </td></tr>\n");
      out.write("<tr id='dummyTab2' class='hide'><td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_AvlTab', 'avlImg')\"> \n");
      out.write("<a href=\"javascript:expandCollapse('_AvlTab', 'avlImg')\">Available \n");
      out.write("Components</a> </td></tr>\n");
      out.write("<!-- New Additions -->\n");
      out.write("<!--tr id='orgTab4' class='show'>\n");
      out.write("<td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_NewTab', 'newImg')\" id='newImg'> \n");
      out.write("<a href=\"javascript:expandCollapse('_NewTab', 'newImg')\">Create New \n");
      out.write("Views</a> </td></tr>\n");
      out.write("<tr id='_NewTab' class='hide'><td align=\"center\" nowrap valign='middle'> <form name='newViewForm' action=\"ACPlaceHolderMI.ma\" target=\"newViewFrame\"><br>\n");
      out.write("View Name: <input id=\"newViewText\" name=\"TITLE\" value='' size=\"20\">\n");
      out.write("<input type=\"submit\" class='btn' value='Go'></form>\n");
      out.write("<br>\n");
      out.write("<div id=\"newViewPH\"></div>\n");
      out.write("<iframe src=\"about:blank\" onLoad=\"addNewView()\" style=\"display:none\" name=\"newViewFrame\"></iframe> </td>\n");
      out.write("</tr--></table></td>\n");
      out.write("<div id='timeToLoad' class='hide'></div>\n");
      out.write("</tr></table>\n");
 // VTab layouts get a 300px drag proxy at 0.75 opacity; every other type gets a 150px framed proxy
 // at 0.5. Both use the ids movableDiv and movableDivContent, so the script finds either one the
 // same way.
 if(type.equals("VTab")) { 

      out.write("\n");
      out.write("<div id=\"movableDiv\" class='hide' style=\"width:300px;background-color:transparent; position: absolute; cursor: default;filter:alpha(opacity=50);-moz-opacity:0.75;opacity: 0.75;\"><table cellspacing='0' cellpadding='0' width='300px'><tr><td class=\"smContent\" id='movableDivContent'></td></tr></table></div> ");
} else { 

      out.write("\n");
      out.write("<div id=\"movableDiv\" class='hide' style=\"width:150px;background-color:transparent; position: absolute; cursor: default;filter:alpha(opacity=25);-moz-opacity:0.5;opacity: 0.5;\"><table cellspacing='0' cellpadding='0' width='150px'><tr><td class=\"smTopLeft\">&nbsp;</td> <td  class=\"smTopBg\">&nbsp;</td> <td class=\"smTopRight\">&nbsp;</td></tr> <tr><td colspan=\"3\" class=\"smContent\" id='movableDivContent'></td></tr></table></div> ");
} 
      out.write('\n');
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        // out may still point to a pushed BodyContent when the error occurs, so it is reset to the
        // page writer before the buffer is cleared.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path, including the early returns after SKIP_PAGE, so the page context
      // is always given back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the ListViewConfigurations view through a pooled showView tag. It returns true when the
   * tag's end signals SKIP_PAGE, which tells _jspService to stop, and the handler goes back to the
   * pool on both paths.
   */
  private boolean _jspx_meth_tviews_show_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_tviews_show_0 = (ShowViewTag) showViewTagPool.get(ShowViewTag.class);
    _jspx_th_tviews_show_0.setPageContext(_jspx_page_context);
    _jspx_th_tviews_show_0.setParent(null);
    _jspx_th_tviews_show_0.setViewName("ListViewConfigurations");
    // The start result is not used because this tag has no body to evaluate; only doEndTag decides
    // whether the page goes on.
    _jspx_th_tviews_show_0.doStartTag();
    if (_jspx_th_tviews_show_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)  {
      showViewTagPool.reuse(_jspx_th_tviews_show_0);
      return true;
    }
    showViewTagPool.reuse(_jspx_th_tviews_show_0);
    return false;
  }
}
