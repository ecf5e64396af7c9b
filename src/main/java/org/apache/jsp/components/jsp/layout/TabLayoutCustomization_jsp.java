/*
 * Renders the tab-layout customization page in a single pass of _jspService. The page holds a
 * one-per-request status-message block, hidden HTML templates, a help popup and the layout editing
 * area, whose current child views go into a JavaScript array while the row and column tags walk
 * the table model. The ViewContext comes from the request attribute VIEW_CTX, and the
 * TableTransformerContext from its TableViewModel is shared with the tag loop that reads each
 * row's properties. Tag handlers are borrowed from pools created in _jspInit and released in
 * _jspDestroy. A SKIP_PAGE from any tag ends the response at once.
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
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.swing.table.TableModel;

public final class TabLayoutCustomization_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * A single factory shared by every request; it hands out and takes back the PageContext that
   * each call of _jspService works with.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment or template path to a last-modified stamp, so the container can
   * tell when a dependency changed; it is filled once in the static block below.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The capacity of 9 matches the nine entries put right after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(9);
    _jspx_dependants.put("/components/jsp/layout/../table/InitTableVariables.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/framework/jsp/StatusMsg.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/layout/HowToPers.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/layout/GTIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/layout/RightBar.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/layout/RestoreFrm.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/layout/viewTemplates.html", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/layout/CntrlBtns.jspf", Long.valueOf(1478239588000L));
  }

  /**
   * Package and class import sets are reported through getPackageImports and getClassImports to
   * the Jasper runtime, which uses them to resolve unqualified class names in expressions.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.client.components.util.web");
    _jspx_imports_packages.add("com.adventnet.client.components.table.web");
    _jspx_imports_packages.add("com.adventnet.client.view");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.client.util.web");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.idioms.tablenavigator.TableNavigatorModel");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.components.rangenavigator.web.NavigationConfig");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("java.util.HashMap");
    _jspx_imports_classes.add("javax.swing.table.TableModel");
  }

  /**
   * Each pool keeps reusable handler instances for one tag type, so a request borrows a handler
   * with get and hands it back with reuse instead of creating a new one.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_row;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_column;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_showviewtag_viewName;
  private javax.el.ExpressionFactory _el_expressionfactory;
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
   * Runs once before any request: it builds the three tag pools and looks up the expression
   * factory and instance manager from the servlet config. _jspService relies on the pools being
   * non-null.
   */
  public void _jspInit() {
    _jspx_tagPool_c_row = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_column = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_showviewtag_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the servlet is taken out of service; it pairs with
   * _jspInit, which created them.
   */
  public void _jspDestroy() {
    _jspx_tagPool_c_row.release();
    _jspx_tagPool_c_column.release();
    _jspx_tagPool_showviewtag_viewName.release();
  }

  /**
   * Writes the whole page for one request. The order of the writes is the order of the HTML, so
   * moving a block moves it in the output. Request attributes VIEW_CTX, THEME_DIR and
   * AvailableGroups, and a non-null TYPE feature value, are expected to be present. A missing one
   * makes a later call throw, and the catch block at the end handles that.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except when the request arrives through an error
    // dispatch, which passes for any method. Any other method gets a 405 and nothing else is
    // written.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(405, "JSPs only permit GET POST or HEAD");
      return;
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
      response.setContentType("text/html");
      // The arguments ask for no error page URL, a session, an 8192-character output buffer and
      // auto-flush. The session is needed because the PERSONALIZE flag below is stored in it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("\n<title>View Customization</title>\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // Throws if VIEW_CTX was not set on the request; the exception then goes to the catch block
      // at the end, so the view must be dispatched here with its context attached.
      ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
      String uniqueid = viewContext.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
String compType = viewContext.getReferenceId() ;
// The session flag changes only for the exact, case-sensitive values TRUE or FALSE. A missing
// parameter or any other value, such as "true", leaves the earlier session value as it is.
if ( (request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
           session.setAttribute("PERSONALIZE","TRUE") ;
}
 if ( (request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
           session.setAttribute("PERSONALIZE","FALSE") ;
}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// Added to Avoid the Multiple Addition of Status Message
if(request.getAttribute("STATUS_DIV_ADDED")==null){

      out.write("\n<div id='mc_msg' style=\"width:100%\" class=\"hide\">\n     <table width=\"95%\">\n            <tr>\n                <td align=\"right\"><input type=\"button\" class=\"msgTypeBtn\"/></td>\n                <td><div id=\"mc_msg_txt\" class=\"msgTextDiv\"></div></td>\n                <td align=\"left\"><input type=\"button\" class='closeMsg' onClick=\"return StatusMsgAPI.removeMsg('mc_msg');\"/></td>\n            </tr>\n     </table>\n</div>");
      out.write('\n');
      out.write('\n');
 // The script is written only when a STATUS_MESSAGE attribute exists. Without one, the empty
 // mc_msg div stays hidden.
 if ( request.getAttribute("STATUS_MESSAGE") != null) { 

      out.write("\n <script  ");
      // Full page loads get a deferred script. Ajax responses get a plain one, since their markup
      // is inserted into a page that is already loaded.
      out.print( WebViewAPI.isAjaxRequest(request)?"":"defer=\"defer\"");
      out.write(' ');
      out.write('>');
      out.write('\n');
      out.write('\n');
 // Without a fadeout attribute the string "true" is used. Since it is printed without quotes, the
 // script gets the boolean literal true.
 String fadeout = (String)request.getAttribute("fadeout"); 
	if(fadeout == null)  
 		{ fadeout = "true"; }

      out.write("\n\nvar fadeout = ");
      out.print( IAMEncoder.encodeJavaScript(fadeout) );
      out.write(";\n\n ");
 // An Ajax response shows the message at once. A full page stores it in variables and shows it 500
 // ms later through setTimeout, after the deferred scripts have run.
 if(WebViewAPI.isAjaxRequest(request)){ 

      out.write("\n\n StatusMsgAPI.showMsg('");
      out.print( IAMEncoder.encodeJavaScript ((String)request.getAttribute("STATUS_MESSAGE")) );
      out.write("',");
      out.print( request.getAttribute("RESPONSE_STATUS"));
      out.write(", fadeout);//NO OUTPUTENCODING \n\t ");
} else{ 

      out.write("\n var status_message = \"");
      out.print( IAMEncoder.encodeJavaScript ((String)request.getAttribute("STATUS_MESSAGE"))  );
      out.write("\";\n var resp_status = ");
      out.print( request.getAttribute("RESPONSE_STATUS"));
      out.write("; //NO OUTPUTENCODING\n setTimeout(function() { StatusMsgAPI.showMsg(status_message, resp_status, fadeout); },500); \n");
} 

      out.write("\n  </script>\n");
} 

      out.write('\n');
      out.write('\n');
request.setAttribute("STATUS_DIV_ADDED","DONE") ;
}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n");
      // The four scripts are loaded through the parent window's includeJS into this window, so
      // this page expects to run inside a frame whose parent defines includeJS and CONTEXT_PATH.
      out.write("\n<script>\nparent.includeJS(CONTEXT_PATH + '/components/javascript/Personalization.js',window);\nparent.includeJS(CONTEXT_PATH + '/components/javascript/DragAndDrop.js',window);\nparent.includeJS(CONTEXT_PATH + '/components/javascript/Utils.js',window);\nparent.includeJS(CONTEXT_PATH + '/components/javascript/GridAndTabLayout.js',window);\n</script>\n\n");
      out.write('\n');

// isNewView becomes true only when the VIEWNAME request parameter is absent; the name then comes
// from the request or feature parameters instead. The flag is sent back later in the ISNEWVIEW
// hidden field.
boolean isNewView = false;
String custView = request.getParameter("VIEWNAME");
if(custView == null){
   isNewView = true;
   custView = PersonalizationUtil.getFromReqOrFeatureParams(viewContext,"VIEWNAME"); 
}

      out.write("\n<script>\nvar CUSTOMIZE_VIEWNAME = '");
      out.print(IAMEncoder.encodeJavaScript(custView));
      out.write("';\nvar PHVIEWNAME=");
      // PHVIEWNAME is true whenever an ISPH parameter is present, whatever its value, even an
      // empty string.
      out.print( request.getParameter("ISPH") != null ?"true":"false");
      out.write(";\n</script>\n");

// type decides the layout mode passed to initLayout and picks the size of the drag ghost at the
// end of the page. Its equals call there needs a non-null value.
String type = PersonalizationUtil.getFromReqOrFeatureParams(viewContext,"TYPE");
String displayText = PersonalizationUtil.getFromReqOrFeatureParams(viewContext,"DisplayName");
if(displayText == null){
	displayText = "Tab";
}

      out.write('\n');
      // These hidden DIVs are markup templates whose placeholders ($ID, $TITLE, $VN, $DESC,
      // $HEIGHT, $RID, $CID and the image slots) are written out literally. The server fills none
      // of them; only the theme path is printed into the TabView template.
      out.write("<DIV id='EditMode' class='hide'>\n\t<TABLE width='100%' border='0' align=\"center\" cellpadding='0' cellspacing='0' class='resizeView'>\n\t\t<TR>\n\t\t\t<TD>&nbsp;</td>\n\t\t\t<TD align=\"center\" nowrap>$TOPIMAGES</TD>\n\t\t\t<TD>&nbsp;</TD>\n\t\t</TR>\t\n\t\t<TR>\n\t\t\t<TD width='1px'>$LEFTIMAGES</TD>\n\t\t\t<TD align='center' height='$HEIGHTpx'>$TITLE<br><a href=\"javascript:disableEdit();\" class=\"resizeClose\">[Close]</a></TD>\n\t\t\t<TD width='1px' align=\"right\">$RIGHTIMAGES</TD>\n\t\t</TR>\n\t\t<TR>\n\t\t\t<TD>&nbsp;</td>\n\t\t\t<TD align=\"center\" nowrap>$BOTTOMIMAGES</TD>\n\t\t\t<TD>&nbsp;</TD>\n\t\t</TR>\t\n\t</TABLE>\n</DIV>\n\n<DIV id='PlacedView' class='hide'>\n\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID\"))'>\n\t\t<TR>\n\t\t\t<td colspan=\"3\"><div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;background: #FBF997;border :1px solid #D9D48C;text-align:center;font-weight:bold;vertical-align:middle;\" class='hide'>Insert Here</div>\n        </td>\n\t\t</tr>\n\t\t<tr>\n");
      out.write("\t\t\t<td class=\"wkTopLeft\">&nbsp;</td>\n\t\t\t<td class=\"wkTopBg\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td nowrap onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\"><input name=\"Button\" type=\"button\" class=\"wkDragButton\" value=\"\"></td>\n\t\t\t\t\t\t<td nowrap><input name=\"Submit\" type=\"button\" class=\"resizeButton\" value=\"\" onClick='return enableEdit($ID)'></td>\n\t\t\t\t\t\t<td width=\"90%\" id='_ev$ID_d' onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\">&nbsp;</td>\n           \t\t\t\t<td nowrap><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'></td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t</td>\t \n\t\t\t<td class=\"wkTopRight\">&nbsp;</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td height='$HEIGHTpx' colspan=\"3\" class=\"wkContent\" id='_ev$ID' rowIndex='$RID' colIndex='$CID' viewId = '$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n");
      out.write("\t\t</tr>\n\t</table>\n</DIV>\n\n<DIV id='DummyView' class='hide'>\n\t<TABLE border='0' cellpadding='3' class='emptyCell' cellspacing='0' width='100%' height='75px' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID_dv\"))'>\n");
      out.write("\t\t<TR><TD height='$HEIGHTpx' id='_ev$ID_dv' rowIndex='$RID' colIndex='$CID' viewId = '$ID' align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>(Empty Cell)</TD></TR>\n\t</TABLE>\t\n</DIV>\n<DIV id='EndDummyView' class='hide'>\n\t<TABLE border='0' cellpadding='3' class='emptyCellEnd' cellspacing='0' width='100%' height='75px' onMouseOver='invokeMethod(\"enableViewSelection\",document.getElementById(\"_ev$ID_dv\"))'>\n\t\t<TR><TD height='$HEIGHTpx' id='_ev$ID_dv' rowIndex='$RID' colIndex='$CID' viewId = '$ID' align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>&nbsp;</TD></TR>\n\t</TABLE>\t\n</DIV>\n\n\n<DIV id='GridView' class='hide'>\n\t<TABLE border='0' cellpadding='0' cellspacing='0' width=\"50%\" align='center' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n\t\t<TR>\n\t\t\t<td colspan=\"3\"><div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;background: #FBF997;border :1px solid #D9D48C;text-align:center;font-weight:bold;vertical-align:middle;\" class='hide'>Insert Here</div>\n        </td>\n");
      out.write("\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"wkTopLeft\">&nbsp;</td>\n\t\t\t<td class=\"wkTopBg\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td nowrap onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\"><input name=\"Button\" type=\"button\" class=\"wkDragButton\" value=\"\"></td>\n\t\t\t\t\t\t<td width=\"90%\" id='_ev$ID_d' onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\">&nbsp;</td>\n\t\t\t\t\t\t<td nowrap><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'></td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t</TD>\t \n\t\t\t<td class=\"wkTopRight\">&nbsp;</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td height='$HEIGHTpx' colspan=\"3\" class=\"wkContent\" id='_ev$ID' viewId='$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n");
      // The VTab insert indicator's background image path is built from the theme directory, for
      // example themeDir plus /images/vt_insertIndication.gif.
      out.write("\t\t</tr>\n\t</table>\n</DIV>\n<DIV id='TabView' class='hide'>\n\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n\t\t<TR>\n\t\t\t<td>\n\t\t\t\t<div id=\"_indicator1$ID\" style=\"float:right;position:relative;border-top:2px solid #000000; border-bottom:2px solid #000000;background-image:url(");
      out.print( IAMEncoder.encodeJavaScript(themeDir));
      out.write("/images/vt_insertIndication.gif);background-repeat:repeat-y;height:20px;width:8px;top:-2px\" class='hide'>&nbsp;</div>");
      out.write("\n\t\t\t</td> \n");
      out.write("\t\t\t<td class=\"wkTopLeft\">&nbsp;</td>\n\t\t\t<td class=\"wkTopBg\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td class=\"wkContent1\" id='_ev$ID' nowrap viewId='$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n\t\t\t\t\t\t<td nowrap align=\"right\"><input type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'>&nbsp;</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t<td class=\"wkTopRight\">&nbsp;</td>\n\t\t</tr>\n\t</table>\t\n</DIV>\n\n<DIV id='RemovedGridView' class='hide'>\n\t<table align=\"center\" cellspacing='0' cellpadding='0' width='100%' id='LVR$ID' class='cursor viewNotSelected' onMouseDown=\"startDrag(event,'LVR$ID')\" viewName='$VN' title='$TITLE' desc='$DESC' onMouseOver='showDescription(this)' onMouseOut='hideDescription()'>\n\t\t<tr>\n\t\t\t<td class=\"smTopLeft\">&nbsp;</td>\n\t\t\t<td class=\"smTopBg\">&nbsp;<button class=\"smDragButton\"></button></td>\n\t\t\t<td class=\"smTopRight\">&nbsp;</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td colspan=\"3\" class=\"smContent\">$TITLE&nbsp;</td>\n");
      out.write("\t\t</tr>\n\t</table><br>\n</DIV>\n\n<DIV id='VTabView' class='hide'>\n\t<TABLE border='0' cellpadding='0' cellspacing='0' width='100%' onMouseOver='enableViewSelection(document.getElementById(\"_ev$ID\"))'>\n\t\t<TR>\n\t\t\t<td colspan=\"2\"><div id=\"_indicator1$ID\" style=\"float:left;position:relative;top:-2;width:100%;height:2px;background: #FBF997;border :1px solid #D9D48C;text-align:center;font-weight:bold;vertical-align:middle;\" class='hide'></div>\n\t\t\t</td>\n\t\t</TR>\t\n\t\t<TR>\n\t\t\t<td class=\"wkTopLeft\">&nbsp;</td>\n\t\t\t<td class=\"wkTopBg\">\n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td onMouseDown=\"startDrag(event, '_ev$ID')\" style=\"cursor:move\"><input name=\"Button\" type=\"button\" class=\"wkDragButton\" value=\"\"></td>\n\t\t\t\t\t<td class=\"wkContent1\" id='_ev$ID' nowrap viewId='$ID' onMouseDown=\"startDrag(event, '_ev$ID')\" align=\"center\" viewName='$VN' title='$TITLE' desc='$DESC'>$TITLE&nbsp;</td>\n\t\t     \t\t<td nowrap align=\"right\"><input name=\"Submit\" type=\"button\" class=\"closeButton\" onClick='removeView($ID, true)'></td>\n");
      // addNewView turns spaces in the typed name into underscores for the viewName attribute, so
      // "My View" gives viewName My_View while the title and description keep "My View". newCount
      // gives the ids LVN0, LVN1 and so on, and it goes up only when the text is non-empty.
      out.write("\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</td>\n\t\t\t<td class=\"wkTopRight\">&nbsp;</td>\n\t\t</tr>\n\t\t</tr>\n\t</table>\t\n</DIV>\n\t\t<script>\n\t\t\tvar newCount = 0;\n\t\t\tfunction addNewView(){\n\t\t\t\tvar value = document.getElementById(\"newViewText\").value;\n\t\t\t\tvar newViewName = value.replace(/ /g,\"_\");\n\t\t\t\tif(value != null && value != \"\"){\n\t\t\t\t\tvar html = \"<table cellspacing='0' cellpadding='0' width='95%' id='LVN\" + newCount + \"' class='cursor viewNotSelected' onMouseDown=\\\"startDrag(event,'LVN\"+newCount+\"')\\\" viewName='\"+newViewName+\"' title='\"+value+\"' desc='\"+value+\"' onMouseOver='showDescription(this)' onMouseOut='hideDescription()'><tr><td class='smTopLeft'>&nbsp;</td><td  class='smTopBg'>&nbsp;<button class='smDragButton' value=' ' onClick='return false;'>&nbsp;</td><td class='smTopRight'>&nbsp;</td></tr><tr><td colspan='3' class='smContent'>\"+value+\"</td></tr></table>\";\n\n//\t\t\t\t  var newHtml = html.replace(/\\$ID/g, newCount);\n//\t\t\t    newHtml = newHtml.replace('$HEIGHT', height);\n//\t\t\t    newHtml = newHtml.replace(/\\$CLASS/g, css);\n\n\t\t\t\t\tdocument.getElementById(\"newViewPH\").innerHTML = document.getElementById(\"newViewPH\").innerHTML + \"<br>\" + html;\n");
      out.write("\t\t\t\t\tnewCount++;\n\t\t\t\t}\n\t\t\t}\n\t\t</script>\n\n");
      out.write('\n');
      out.write('\t');
      out.write("\n\n\t\t");
 
	// The view model must be a TableViewModel; any other model makes this cast throw.
	TableViewModel viewModel = (TableViewModel) viewContext.getViewModel();
	TableModel tableModel = (TableModel) viewModel.getTableModel();
	TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
	viewModel.getTableIterator();
	// The column tag body below reads Title, Description and ChildViewName from this same
	// transformerContext, so the page context is attached before the row and column tags run.
	transformerContext.setPageContext(pageContext);
	HashMap rowSpanMap = null;
	HashMap rowSpanChange = new HashMap(15,0.75f);
        int cols=0;

	Row viewRow = viewModel.getTableViewConfigRow();
	boolean isScrollEnabled   = ((Boolean)viewRow.get("ISSCROLLENABLED")).booleanValue();

boolean isDynamicTable=false;
int initialFetchedRows=-1;
	if( request.getAttribute("initialFetchedRows")!=null){
	initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
	}	
	if(initialFetchedRows!=-1){
	isDynamicTable=true;
	}

	// Passes the row selection kept in the view's state parameter _RS to the row transformer, when
	// one exists. With no transformer this step is skipped.
	RowTransformer rowtrans = viewModel.getRowTransformer();
	if(rowtrans!=null){
		rowtrans.setRowSelectionDetails((ArrayList)viewContext.getStateParameter("_RS"),transformerContext );
	}

      out.write('\n');
      out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"layoutArea\">\n  <tr> \n    <td valign=\"top\" nowrap><br> \n      ");

/*
HTML generator for the Help notes. It uses the HelpPref as preference name and the presence of value for preference name as 
the Criteria to show the message to the user.
*/	

      out.write("\n<script>function hideHelp() {\ndocument.getElementById(\"Layer1\").parentNode.removeChild(document.getElementById(\"Layer1\"));//className = 'hide';\n}\nfunction closeHelp() {\nif(document.getElementById(\"ckbox\").checked){\nhandleSubRequest('UpdateUserPreference.ma?PREFNAME=HelpPref&PREFVALUE=Acknowledged',null,true);\n}\ndocument.getElementById(\"Layer1\").parentNode.removeChild(document.getElementById(\"Layer1\"));//className = 'hide';\n}</script>\n<table width=\"100%\"  border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"notesBg\" align=\"center\">\n  <tr>\n    <td height=\"50\" valign=\"top\"> <table width=\"90%\"  border=\"0\" cellpadding=\"3\" cellspacing=\"1\" align=\"center\" class=\"notesHeading\">\n        <tr>\n          <td valign=\"top\" width=\"22\"><img src=\"");
      // The theme directory prefixes every image path in the help notes and popup, and it is
      // attribute-encoded each time it is printed.
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/clip.gif\" width=\"22\" height=\"28\"></td>");
      out.write("\n          <td class=\"notesContent\" id='_ViewDesc'> <p>Drag and Drop the components \n              to the Layout Area. Rearrange them and build your own page layout.</p></td>\n        </tr>\n      </table></td>\n  </tr>\n</table>\n");

// The help popup appears only while the HelpPref preference for the current account has no value.
// closeHelp with the checkbox ticked stores Acknowledged, so later loads skip the popup; hideHelp
// only removes it for this load.
String value = UserPersonalizationAPI.getUserPreference("HelpPref",WebClientUtil.getAccountId());
if(value == null ){

      out.write("\n<div id=\"Layer1\" style=\"position:absolute; left:30%; top:30%; z-index:1;\">\n  <table width=\"350\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n    <tr>\n      <td><img src=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/tp_leftTop.gif\" width=\"9\" height=\"28\"></td>");
      out.write("\n      <td background=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/tp_topBg.gif\">");
      out.write("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n          <tr>\n            <td><strong>Did you know? </strong></td>\n            <td align=\"right\" nowrap><a href=\"javascript:hideHelp();\">[x]</a></td>\n          </tr>\n        </table></td>\n      <td align=\"right\"><img src=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/tp_rightTop.gif\" width=\"9\" height=\"28\"></td>");
      out.write("\n    </tr>\n    <tr>\n      <td background=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/tp_leftBg.gif\">&nbsp;</td>");
      out.write("\n      <td height=\"150\" valign=\"top\" bgcolor=\"#f5f5f5\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n          <tr valign=\"top\">\n            <td height=\"10\" colspan=\"2\" class=\"notesContent\">&nbsp;</td>\n          </tr>\n          <tr>\n            <td valign=\"top\"><img src=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/help.gif\" width=\"100\" height=\"50\" style=\"border-top:2px solid #999999;border-left:2px solid #999999;border-bottom:2px solid #FFFFFF;border-right:2px solid #FFFFFF; padding:5px; margin:5px\"></td>");
      out.write("\n            <td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                <tr>\n                  <td colspan=\"2\" valign=\"top\">Use <strong>Drag and Drop</strong> \n                    to </td>\n                </tr>\n                <tr>\n                  <td width=\"8\" align=\"right\" valign=\"top\"><img src=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/tp_bullet.gif\" width=\"8\" height=\"8\"></td>");
      out.write("\n                  <td valign=\"top\" class=\"notesContent\">rearrange \n                    the Layout.</td>\n                </tr>\n                <tr>\n                  <td width=\"8\" align=\"right\" valign=\"top\"><img src=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/tp_bullet.gif\" width=\"8\" height=\"8\"></td>");
      out.write("\n                  <td valign=\"top\" class=\"notesContent\">add <strong>New </strong>components \n                    to Layout from <strong>Sidebar</strong>. </td>\n                </tr>\n              </table></td>\n          </tr>\n          <tr>\n            <td valign=\"top\" nowrap>&nbsp;</td>\n            <td align=\"right\" valign=\"top\">&nbsp;</td>\n          </tr>\n          <tr>\n            <td valign=\"top\" nowrap>&nbsp;</td>\n            <td valign=\"top\"><input type=\"button\" name=\"Button\" class=\"btn\" style=\"width:80px\" value=\"Close\" onClick='closeHelp()'></td>\n          </tr>\n          <tr>\n            <td valign=\"top\" nowrap>&nbsp;</td>\n            <td align=\"right\" valign=\"top\">&nbsp;</td>\n          </tr>\n          <tr>\n            <td colspan=\"2\" valign=\"top\" nowrap><input type=\"checkbox\" name=\"checkbox\" value=\"checkbox\" id='ckbox'>\n              Dont Show this Again. </td>\n          </tr>\n        </table></td>\n      <td background=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/tp_rightBg.gif\"></td>");
      out.write("\n    </tr>\n    <tr>\n      <td width=\"9\" height=\"8\"><img src=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/tp_leftBottom.gif\" width=\"9\" height=\"8\"></td>");
      out.write("\n      <td background=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/tp_bottomBg.gif\"><img src=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/tp_bottomBg.gif\" width=\"9\" height=\"8\"></td>");
      out.write("\n      <td width=\"9\" height=\"8\"><img src=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(themeDir));
      out.write("/images/tp_rightBottom.gif\" width=\"9\" height=\"8\"></td>");
      out.write("\n    </tr>\n  </table>\n</div>\n");
}

      out.write('\n');
      out.write('\n');
      out.write("\n      <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"editAreaBorder\">\n        <tr> \n          <td nowrap class=\"editAreaMenuBar\">Tab Layout - ");
      // The view name is HTML-encoded in the heading and attribute-encoded in the hidden field,
      // one encoding for each output context.
      out.print( IAMEncoder.encodeHTML(custView));
      out.write(" Page</td>\n          <td align=\"right\" class=\"editAreaMenuBar\">&nbsp;</td>\n        </tr>\n        <tr> \n          <td height=\"100\" colspan=\"2\" class=\"editAreaBg tabLayout\" id='layoutDAC'>&nbsp;</td>\n        </tr>\n        <tr> \n          <td class=\"editAreaMenuBar\">&nbsp;</td>\n          <td align=\"right\" class=\"editAreaMenuBar\"> <form name=\"TableLayoutForm\">\n              <select name=\"selectedViewList\" class=\"hide\" multiple>\n              </select>\n              <input type=\"hidden\" name=\"VIEWNAME\" value='");
      out.print(IAMEncoder.encodeHTMLAttribute(custView));
      out.write("'/>\n              <input type = \"hidden\" name = \"UNIQUEID\"  value = '");
      // UNIQUEID is echoed back from the request parameter as it arrived, after attribute
      // encoding, rather than taken from viewContext.
      out.print(IAMEncoder.encodeHTMLAttribute(request.getParameter("UNIQUEID")));
      out.write("'>\n              <input type = \"hidden\" name = \"ISNEWVIEW\"  value = '");
      out.print(isNewView);
      // currentViewNames is declared before the tag loop so that each iteration's script can
      // assign into it, and it is read by initLayout after the loop.
      out.write("'>\n              <input type = \"hidden\" name = \"TITLE\"  value = ''>\n            </form>\n            <br> <script>\n\t\t\t\t\t\t\tvar currentViewNames = new Array();\n\t\t\t\t\t\t</script> ");
      //  c:row
      com.adventnet.client.components.table.web.RowTag _jspx_th_c_row_0 = (com.adventnet.client.components.table.web.RowTag) _jspx_tagPool_c_row.get(com.adventnet.client.components.table.web.RowTag.class);
      // This follows the standard body-tag protocol. SKIP_BODY skips the loop. Any result other
      // than EVAL_BODY_INCLUDE sends the body into a pushed BodyContent buffer, which is popped
      // again after the loop. The body repeats while doAfterBody returns EVAL_BODY_AGAIN.
      _jspx_th_c_row_0.setPageContext(_jspx_page_context);
      _jspx_th_c_row_0.setParent(null);
      int _jspx_eval_c_row_0 = _jspx_th_c_row_0.doStartTag();
      if (_jspx_eval_c_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        if (_jspx_eval_c_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_c_row_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_c_row_0.doInitBody();
        }
        do {
          out.write(' ');
          //  c:column
          com.adventnet.client.components.table.web.ColumnTag _jspx_th_c_column_0 = (com.adventnet.client.components.table.web.ColumnTag) _jspx_tagPool_c_column.get(com.adventnet.client.components.table.web.ColumnTag.class);
          // The column tag's parent is the row tag. The column body is written once per row
          // iteration, and it is the same nested push, loop and pop pattern as the row tag.
          _jspx_th_c_column_0.setPageContext(_jspx_page_context);
          _jspx_th_c_column_0.setParent(_jspx_th_c_row_0);
          int _jspx_eval_c_column_0 = _jspx_th_c_column_0.doStartTag();
          if (_jspx_eval_c_column_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_c_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_c_column_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
              _jspx_th_c_column_0.doInitBody();
            }
            do {
              out.write(" \n            <script>\n            ");
    // ChildViewName holds a value from which WebViewAPI.getViewName takes the name of the child
    // view placed in this tab.
    Object viewnameno = transformerContext.getAssociatedPropertyValue("ChildViewName");
	String childviewname = WebViewAPI.getViewName(viewnameno);
            out.write("\n\t\t\t\t\t\t\t\t\tcurrentViewNames[");
            // Each iteration writes one array at the current row index. Row 2 with child view name
            // V, title T and description D gives currentViewNames[2] = new Array('V','T','D'),
            // with each value escaped by getEscapedString.
            out.print(transformerContext.getRowIndex());
            out.write("] = new Array('");
            out.print(WebClientUtil.getEscapedString(childviewname));
            out.write("','");
            out.print(WebClientUtil.getEscapedString((String)transformerContext.getAssociatedPropertyValue("Title")));
            out.write("','");
            out.print(WebClientUtil.getEscapedString((String)transformerContext.getAssociatedPropertyValue("Description")));
            out.write("');\n\t\t\t\t\t\t\t\t</script>\n            ");
              int evalDoAfterBody = _jspx_th_c_column_0.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_c_column_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          // If the column tag asks to skip the rest of the page, the handler goes back to its pool
          // before the early return; otherwise it is reused normally right after.
          if (_jspx_th_c_column_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_c_column.reuse(_jspx_th_c_column_0);
            return;
          }
          _jspx_tagPool_c_column.reuse(_jspx_th_c_column_0);
          out.write(' ');
          int evalDoAfterBody = _jspx_th_c_row_0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_c_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      // Same early-return rule for the row tag: the handler is always returned to the pool,
      // whether or not the page continues.
      if (_jspx_th_c_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_c_row.reuse(_jspx_th_c_row_0);
        return;
      }
      _jspx_tagPool_c_row.reuse(_jspx_th_c_row_0);
      // initLayout must come after the loop so that currentViewNames already holds every row. It
      // lays the views out in the layoutDAC cell according to type.
      out.write(" <script>\n\t\t\t\t\t\t\tvar data = initLayout(currentViewNames, 'layoutDAC', '");
      out.print(IAMEncoder.encodeJavaScript(type));
      out.write("');\n\t\t\t\t\t\t</script> </td>\n        </tr>\n      </table>\n      <table align='center'>\n        <tr>\n          <td align='center' nowrap><br> \n            ");
      out.write('\n');

// A separate ViewContext is built for the customized view itself, using its name as both
// arguments, to read its ViewConfiguration. The first ViewConfiguration row must exist, or the get
// on it throws.
com.adventnet.client.view.web.ViewContext vContext = com.adventnet.client.view.web.ViewContext.getViewContext(custView,custView,request);
com.adventnet.persistence.DataObject dataObject = (com.adventnet.persistence.DataObject)vContext.getModel().getViewConfiguration();
com.adventnet.persistence.Row vcRow = dataObject.getFirstRow("ViewConfiguration");
// The Default Settings form is written only when that first ViewConfiguration row has no
// ACCOUNT_ID value.
if(vcRow.get("ACCOUNT_ID")==null){

      out.write("\n<form name=\"RestoreDefaultsForm\">\n\t<input name=\"Restore\" type=\"submit\" class=\"btn\" value=\"Default Settings\"> \n\t<input type=\"hidden\" name=\"VIEWNAME\" value='");
      out.print(IAMEncoder.encodeHTMLAttribute(custView));
      out.write("'/>\n\t<input type=\"hidden\" name=\"RESTORE\" value='true'/>\n</form>\n");
}

      out.write('\n');
      out.write("\n          </td>\n          <td> <br> \n            ");
      // Reset calls resetGrid, Save Changes sends TableLayoutForm through
      // submitValuesForTabAndGrid, and Exit closes the view identified by this request's unique
      // id.
      out.write("\n<input name=\"Submit\" type=\"button\" class=\"btn\" value=\"Reset\" onclick=\"return resetGrid();\"> \n<input name=\"Submit\" type=\"button\" class=\"btn\" value=\"Save Changes\" onclick=\"submitValuesForTabAndGrid(document.TableLayoutForm);\">\n<input name=\"Submit2\" type=\"button\" class=\"btn\" value=\"Exit\" onclick=\"closeView('");
      out.print(IAMEncoder.encodeJavaScript(uniqueid));
      out.write("');\">");
      out.write("\n          </td>\n        </tr>\n      </table></td>\n    ");
      out.write("\n<td width='10px' id='_HIDEPANE' class=\"paneBg show\"><input type='button' class='hideSideBar' onClick='hidePane()'></td>\n<td width='10px' id='_SHOWPANE' class=\"paneBg hide\"><input type='button' class='showSideBar' onclick='showPane()'></td>\n<td id = '_PANE' width=\"250\" valign=\"top\" class=\"rightBg\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<table width='100%' cellspacing=\"0\" cellpadding='0'>\n  <tr>\n    <td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_SearchTab', 'srcImg')\" id='srcImg'> \n      <a href=\"javascript:expandCollapse('_SearchTab', 'srcImg')\">Search \n      for Components</a> </td>\n  </tr>\n  <tr id='_SearchTab' class='hide'>\n    <td align=\"center\" nowrap valign='middle'> <br>\n      <form name='viewSearch' onSubmit='return searchViews(document.viewSearch.Title)'>\n        Search:\n\t\t<input name='Title' value=''>\n        <button class='btn'>Go</button>\n        <br>\n        <br>\n        <input type=\"hidden\" name=\"VIEWNAME\" value='");
      // The search form's VIEWNAME comes straight from the request parameter, so it does not use
      // the feature-parameter fallback applied to custView.
      out.print(IAMEncoder.encodeHTMLAttribute(request.getParameter("VIEWNAME")));
      out.write("'/>\n      </form></td>\n  </tr>\n  <tr id='orgTab1' class='show'>\n    <td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_RmTab', 'rmImg')\" id='rmImg'> \n      <a href=\"javascript:expandCollapse('_RmTab', 'rmImg')\">Recently Removed \n      Components</a> </td>\n  </tr>\n  <tr id='_RmTab' class='hide'>\n    <td nowrap align='center'> <br>\n      <input type='button' class='warning'> No components removed recently<br>\n      <br></td>\n  </tr>\n  <tr id='orgTab2' class='show'>\n    <td class=\"sideBarHdr\"> <input type='button' class='expand'onClick=\"expandCollapse('_AvlTab', 'avlImg')\" id='avlImg'> \n      <a href=\"javascript:expandCollapse('_AvlTab', 'avlImg')\">Available \n      Components</a> </td>\n  </tr>\n  <tr id='_AvlTab' class='show'>\n    <td nowrap class=\"toolbarBg\">View Category : \n      <select id='groupSearch' name=\"GroupName\" class=\"selectStyle\" onchange=\"return updateSearchData('ListViewConfigurations', this)\">\n        <option value=\"*\">All</option>\n        ");

	// AvailableGroups must be set as a request attribute; a missing list throws at size(). An
	// empty list leaves only the All option.
	ArrayList list=(ArrayList)request.getAttribute("AvailableGroups");
	String defaultGroup =  request.getParameter("DefaultGroup");	
	int size = list.size();
	for ( int i = 0; i < size; i++ ) 
          {
          String columnValue =(String)list.get(i);
	// The comparison is exact and case-sensitive. With DefaultGroup absent no option is
	// preselected, so the browser shows All, the first option.
	if(defaultGroup != null && columnValue.equals(defaultGroup)){
        
      out.write("\n        <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(columnValue));
      out.write("\" selected>");
      out.print(IAMEncoder.encodeHTML(columnValue));
      out.write("</option>\n        ");

}
else{

      out.write("\n        <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(columnValue));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(columnValue));
      out.write("</option>\n        ");

}
}

      out.write("\n      </select> </td>\n  </tr>\n  <tr class='show' id='views'>\n    <td> ");
      // renderShowView returns true only when the embedded view tag asked to skip the rest of the
      // page, and then nothing more is written.
      if (renderShowView(_jspx_page_context))
        return;
      out.write("</td>\n  </tr>\n  <tr id='dummyTab1' class='hide'>\n    <td class=\"sideBarHdr\"> <input type='button' class='collapse'onClick=\"expandCollapse('_RmTab', 'rmImg')\"> \n      <a href=\"javascript:expandCollapse('_RmTab', 'rmImg')\">Recently Removed \n      Components</a> </td>\n  </tr>\n  <tr id='dummyTab2' class='hide'>\n    <td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_AvlTab', 'avlImg')\"> \n      <a href=\"javascript:expandCollapse('_AvlTab', 'avlImg')\">Available \n      Components</a> </td>\n  </tr>\n  <!-- New Additions -->\n  <!--tr id='orgTab4' class='show'>\n    <td class=\"sideBarHdr\"> <input type='button' class='collapse' onclick=\"expandCollapse('_NewTab', 'newImg')\" id='newImg'> \n      <a href=\"javascript:expandCollapse('_NewTab', 'newImg')\">Create New \n      Views</a> </td>\n  </tr>\n  <tr id='_NewTab' class='hide'>\n    <td align=\"center\" nowrap valign='middle'> \n      <form name='newViewForm' action=\"ACPlaceHolderMI.ma\" target=\"newViewFrame\">\n\t  \t<br>\n        View Name: <input id=\"newViewText\" name=\"TITLE\" value='' size=\"20\">\n");

      out.write("\t\t<input type=\"submit\" class='btn' value='Go'>\n      </form>\n      <br>\n      <div id=\"newViewPH\"></div>\n      <iframe src=\"about:blank\" onLoad=\"addNewView()\" style=\"display:none\" name=\"newViewFrame\"></iframe> \n    </td>\n  </tr-->\n</table></td>\n<div id='timeToLoad' class='hide'></div>\n");
      out.write("\n  </tr>\n</table>\n");

// VTab layouts get a 300px drag ghost at 0.75 opacity with one content cell. Every other type gets
// a 150px ghost at 0.5 opacity with the top border row of the small component boxes.
if(type.equals("VTab")){

      out.write("\n<div id=\"movableDiv\" class='hide' style=\"width:300px;background-color:transparent; position: absolute; cursor: default;filter:alpha(opacity=50);-moz-opacity:0.75;opacity: 0.75;\"> \n  <table cellspacing='0' cellpadding='0' width='300px'>\n    <tr> \n      <td class=\"smContent\" id='movableDivContent'></td>\n    </tr>\n  </table>\n</div>\n");
}
else{

      out.write("\n<div id=\"movableDiv\" class='hide' style=\"width:150px;background-color:transparent; position: absolute; cursor: default;filter:alpha(opacity=25);-moz-opacity:0.5;opacity: 0.5;\"> \n  <table cellspacing='0' cellpadding='0' width='150px'>\n    <tr> \n      <td class=\"smTopLeft\">&nbsp;</td>\n      <td  class=\"smTopBg\">&nbsp;</td>\n      <td class=\"smTopRight\">&nbsp;</td>\n    </tr>\n    <tr> \n      <td colspan=\"3\" class=\"smContent\" id='movableDivContent'></td>\n    </tr>\n  </table>\n</div>\n");
}

      out.write("\n\n\n\n");
    } catch (java.lang.Throwable t) {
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
        else throw new ServletException(t);
      }
    } finally {
      // The page context is handed back to the factory on every path, including the early returns
      // inside the try.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the ListViewConfigurations view into the Available Components sidebar cell through a
   * pooled ShowViewTag. It returns true when that tag's doEndTag asks to skip the rest of the
   * page, so _jspService can stop. The tag has no body, so the result of doStartTag is not used,
   * and the handler goes back to the pool on both paths.
   */
  private boolean renderShowView(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  showviewtag:viewName
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showviewtag_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showviewtag_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showviewtag_0.setPageContext(_jspx_page_context);
    _jspx_th_showviewtag_0.setParent(null);
    _jspx_th_showviewtag_0.setViewName("ListViewConfigurations");
    int _jspx_eval_showviewtag_0 = _jspx_th_showviewtag_0.doStartTag();
    if (_jspx_th_showviewtag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showviewtag_viewName.reuse(_jspx_th_showviewtag_0);
      return true;
    }
    _jspx_tagPool_showviewtag_viewName.reuse(_jspx_th_showviewtag_0);
    return false;
  }
}
