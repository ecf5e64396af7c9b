/*
 * Renders the "my translations" page as HTML. The page has a translation-install dialog with its
 * JavaScript, a paged table of translations taken from the request's ViewContext, and an
 * edit-comments dialog. _jspService writes everything in one pass: it reads the view context,
 * table model and transformer context from the request, writes a navigation bar, draws each row
 * through a pooled RowTag and a TableTemplateHandler, then writes the navigation bar again below
 * the table. The two navigation passes share the view context's "NVPOS" transient state, which
 * decides whether each pass counts as the top or the bottom position. _jspInit must run before any
 * request so the tag pool and annotation processor exist, and _jspDestroy releases the pool.
 */
package org.apache.jsp.components.jsp.i18n;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.filter.web.FilterModel;
import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.components.table.web.RowTag;
import com.adventnet.client.components.table.web.RowTransformer;
import com.adventnet.client.components.table.web.TableTemplateHandler;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.tpl.TemplateAPI;
import com.adventnet.client.util.web.WebClientUtil;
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

public final class i18nmytranslations_jsp extends HttpJspBase
{

  /**
   * Shared factory that hands out the PageContext each request in _jspService works through and
   * takes it back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the included fragments and tag files this page's output is built from. It is filled
   * once in the static block and returned by getDependants.
   */
  private static List _jspx_dependants;

  static {
    // Initial capacity 21 equals the number of paths added below, so the list never has to grow.
    _jspx_dependants = new ArrayList(21);
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/components/jsp/i18n/i18ninstalltranslation.jspf");
    _jspx_dependants.add("/components/jsp/table/InitTableVariables.jspf");
    _jspx_dependants.add("/components/jsp/table/IncludeNavigation.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/NavigateByPageX.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/NavigatorSelectType.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/BackNextNavigation.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/CompactSelectNavigator.jspf");
    _jspx_dependants.add("/components/jsp/rangenavigator/NoCountNavigator.jspf");
    _jspx_dependants.add("/components/jsp/table/ScrollNavigation.jspf");
    _jspx_dependants.add("/components/jsp/table/TableAjaxUpdateStatus.jspf");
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

  /**
   * Pool of RowTag handlers. It is created in _jspInit, one handler is borrowed per request for
   * the row loop and handed back with reuse, and _jspDestroy releases the whole pool.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow;
  /**
   * Expression-language factory taken from the JSP application context for this servlet's context
   * in _jspInit.
   */
  private ExpressionFactory _el_expressionfactory;
  /**
   * Annotation processor read from a servlet-context attribute in _jspInit. It is passed to
   * AnnotationHelper around each simple menu tag, and it is null when that attribute is not set.
   */
  private AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Returns the shared static list itself rather than a copy, so every caller sees the same 21
   * paths.
   */
  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * This escapes the five characters that matter in HTML text and quoted attributes, so a"b
   * becomes a&quot;b. It is used for state-parameter values placed into the empty-table message. A
   * null value throws NullPointerException.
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

  public void _jspInit() {
    // Builds the tag handler pool from this servlet's configuration; _jspService depends on it
    // being set before the first request.
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Looks up the expression factory once per servlet instance instead of once per request.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // The attribute key is the processor class's own name; the cast assumes whatever is stored
    // there is an AnnotationProcessor.
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    // Releases every pooled RowTag handler when the servlet is taken out of service; the pool must
    // not be used by a request after this.
    _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.release();
  }

  /**
   * Writes the whole page for one request into a buffered JspWriter. Any Throwable other than
   * SkipPageException clears the unflushed buffer and goes to the page context's error handling.
   * The page context is released in every case, including the early return after the row tag.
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
      // The content type and charset are set before the page context opens its writer, so the
      // UTF-8 encoding applies to all output that follows.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments request a session (created if missing), an 8192-character buffer and
      // automatic flushing when it fills. Output written before an error may therefore already be
      // sent, and the catch block can only discard what the buffer still holds.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
	
out.write("<!--$Id$-->\n");
//Get the MVC model and its components

ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
// The view context comes from the VIEW_CTX request attribute set before this page runs. If it is
// absent, this call throws NullPointerException and the request ends in the catch block.
String uniqueId = viewContext.getUniqueId();
// THEME_DIR is only handed on to the no-count navigation templates as their themeDir value.
String themeDir = (String)request.getAttribute("THEME_DIR");
String refId=viewContext.getReferenceId();

// A PERSONALIZE parameter of exactly TRUE or FALSE is stored in the session as that string. Any
// other value, lowercase included, or no parameter at all, leaves the session attribute unchanged.
if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE")).equals("TRUE"))
	session.setAttribute("PERSONALIZE","TRUE");
if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE")).equals("FALSE"))
	session.setAttribute("PERSONALIZE","FALSE");



      // installTranslation loads the hidden submit_translation frame with the translation id and
      // asks that page to call installTranslation1 on success. installTranslation1 shows the
      // server-details form when the __endusermc_name cookie is missing or holds the text null.
      // Otherwise it requests the translation data for that id.
      out.write("<script>function installTranslation(id_no)\n");
      out.write("{\n");
      out.write("frames['submit_translation'].location.href=\"translationsubmitpage.cc?ONSUCCESSFUNC=installTranslation1&ID_NO=\" + id_no;\n");
      out.write("}\n");
      out.write("function installTranslation1(id_no)\n");
      out.write("{\n");
      out.write("if(id_no == null)\n");
      out.write("{\n");
      out.write("return;\n");
      out.write("}\n");
      out.write("var endusermc_name  = getCookie('__endusermc_name');\n");
      out.write("document.getElementById(\"install_error1\").style.display = 'none';\n");
      out.write("document.getElementById(\"message_div\").style.display='none';\n");
      out.write("document.getElementById(\"finishedmessage_div\").style.display='none';\n");
      out.write("document.getElementById(\"iheading\").innerHTML='<strong>Install translation</strong></td>';\n");
      out.write("if(endusermc_name == \"null\" || endusermc_name == null)\n");
      out.write("{\n");
      out.write("document.install_error1_form.id_no.value = id_no;\n");
      out.write("document.getElementById(\"iheading\").innerHTML='<strong>Install translation - Server Details</strong></td>';\n");
      out.write("document.getElementById(\"install_error1\").style.display='block';\n");
      out.write("document.getElementById(\"Layer1\").style.display='block';\n");
      out.write("return;\n");
      out.write("}\n");
      out.write("AjaxAPI.sendRequest({URL:\"I18nPublishTranslationServlet.dat?id_no=\" + id_no, ONSUCCESSFUNC:'showInstallProgress', METHOD:'GET'});\n");
      out.write("document.getElementById(\"message_div\").style.display='block'; \n");
      out.write("document.getElementById(\"Layer1\").style.display='block';\n");
      out.write("}\n");
      // installError1 stores the entered server name and port through setEndUserInfo, then
      // restarts the install with the id kept in the hidden id_no field.
      out.write("function installError1()\n");
      out.write("{\n");
      out.write("setEndUserInfo(document.install_error1_form.servername.value,\n");
      out.write("document.install_error1_form.serverport.value);\n");
      out.write("installTranslation(document.install_error1_form.id_no.value);\n");
      out.write("}\n");
      out.write("function showInstallProgress(response, reqOptions)\n");
      out.write("{\n");
      out.write("var serverurl = 'http://' + getCookie('__endusermc_name') + ':' +  getCookie('__endusermc_port');\n");
      out.write("frames['submit_translation'].document.translation_form.transxmldata.value=response.responseText;\n");
      out.write("frames['submit_translation'].submitForm(serverurl);\n");
      out.write("}\n");
      // checkFinishedIntallation switches the dialog to the finished panel only for the exact
      // string "true"; any other status shows the error panel.
      out.write("function checkFinishedIntallation(status)\n");
      out.write("{\n");
      out.write("if(status == \"true\")\n");
      out.write("{\n");
      out.write("document.getElementById(\"iheading\").innerHTML='<strong>Install translation</strong> - Finished</td>';\n");
      out.write("document.getElementById(\"message_div\").style.display='none';\n");
      out.write("document.getElementById(\"finishedmessage_div\").style.display='block';\n");
      out.write("}\n");
      out.write("else\n");
      out.write("{\n");
      out.write("document.getElementById(\"iheading\").innerHTML='<strong>Install translation</strong> - Error</td>';\n");
      out.write("document.getElementById(\"message_div\").style.display='none';\n");
      out.write("document.getElementById(\"errormessage_div\").style.display='block';          \n");
      out.write("}\n");
      out.write("}\n");
      out.write("function closeDialog()\n");
      out.write("{\n");
      out.write("document.getElementById(\"Layer1\").style.display='none';\n");
      out.write("}\n");
      // checkIsEmpty is the validateMethod named by the edit-comments textarea; it trims the value
      // first, so input of only spaces counts as empty.
      out.write("function checkIsEmpty(value, element)\n");
      out.write("{\n");
      out.write("value = trimAll(value);\n");
      out.write("return isNotEmpty(value);\n");
      out.write("}");
      out.write("</script>\n");
      // Zero-size frame that hosts the submit page. Its src starts with the context path, so the
      // blank page resolves under any deployment path.
      out.write("<iframe name=\"submit_translation\" src=\"/");
      out.print( request.getContextPath() );
      out.write("/framework/html/blank.html\" onsuccessfunc=\"installTranslation1\"\n");
      out.write("width=\"0\" height=\"0\" frameborder=\"0\">\n");
      out.write("</iframe>\n");
      // Layer1 is the install dialog. Its message, finished, error and server-details panels all
      // start hidden, and the script above shows one at a time.
      out.write("<div id=\"Layer1\" style=\"position:absolute; width:351px; height:115px; z-index:1; left: 306px; top: 239px; display:none;\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td class=\"tt_lefttop\"></td> <td class=\"tt_top\"></td> <td class=\"tt_righttop\"></td></tr> <tr><td class=\"tt_leftmiddle\"></td> <td align=\"left\" valign=\"top\" class=\"tt_content\"> <table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" class=\"installtrans\"><tr><td id=\"iheading\"><strong>Install translation</strong> - Installing...</td></tr>\n");
      out.write("<tr><td> <div id=\"message_div\" style=\"display:none;\"><table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" bgcolor=\"#FFFFCC\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/loading_loading.gif\" width=\"16\" height=\"16\"></td> <td>Please wait..</td></tr></table></div> <div  id=\"finishedmessage_div\" style=\"display:none\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/completeicon.gif\" width=\"16\" height=\"16\"></td> <td>Successfully installed the translation to your Server</td></tr> <tr><td align=\"center\" colspan=\"2\"><input name=\"close\" type=\"button\" class=\"formbutton\"  title=\"Close\"  \n");
      out.write("value=\"Close\" onclick=\"closeDialog();\"> </td></tr></table></div>\n");
      out.write("<div  id=\"install_error\" style=\"display:none\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/warn_32.gif\"></td> <td>Your server information unavailable, Navigate to this page from your product client pages</td></tr> <tr><td align=\"center\" colspan=\"2\"><input name=\"close\" type=\"button\" class=\"formbutton\"  title=\"Close\"  \n");
      out.write("value=\"Close\" onclick=\"closeDialog();\"> </td></tr></table></div>\n");
      out.write("<div  id=\"install_error1\" style=\"display:none\"><form name=\"install_error1_form\"><input type=\"hidden\" name=\"id_no\"/>\n");
      out.write("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/warn_32.gif\"></td> <td>Enter your servername :</td> <td> <input type=\"text\" name=\"servername\"/></td></tr> <tr><td></td> <td>Enter your server port :</td> <td><input type=\"text\" name=\"serverport\"/></td></tr> <tr><td align=\"center\" colspan=\"3\"><input name=\"Ok\" type=\"button\" class=\"formbutton\"  title=\"Ok\"  \n");
      out.write("value=\"Ok\" onclick=\"installError1();\">                            \n");
      out.write("<input name=\"Cancel\" type=\"button\" class=\"formbutton\"  title=\"Cancel\"  \n");
      out.write("value=\"Cancel\" onclick=\"closeDialog();\"> </td></tr></table></form></div>\n");
      out.write("<div  id=\"errormessage_div\" style=\"display:none\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/warn_32.gif\"></td> <td>Error occurred during installation, possible reasons could be </td></tr> <tr><td align=\"center\" colspan=\"2\"><input name=\"close\" type=\"button\" class=\"formbutton\"  title=\"Close\"  \n");
      out.write("value=\"Close\" onclick=\"closeDialog();\"> </td></tr></table></div> </td></tr>\n");
      out.write("<tr><td> </td></tr></table></td> <td class=\"tt_rightmiddle\"></td></tr> <tr><td class=\"tt_leftbot\"></td> <td class=\"tt_bottom\"></td> <td class=\"tt_rightbot\"></td></tr></table></div> ");
      out.write('\t');
 
      // The view model must be a TableViewModel; any other type throws ClassCastException before
      // the table is drawn.
      TableViewModel viewModel = (TableViewModel) viewContext.getViewModel();

      TableModel tableModel = (TableModel) viewModel.getTableModel();
      // The transformer context is shared by the row transformer, the template handler and the row
      // tag below, so it is bound to this request's page context before any of them use it.
      TableTransformerContext transformerContext = viewModel.getTableTransformerContext();
      viewModel.getTableIterator();
      transformerContext.setPageContext(pageContext);
      HashMap hMap = null;
      HashMap styleMap = new HashMap(15,(float)0.75);
      int colCount = 0;
      // ISSCROLLENABLED is unboxed straight to boolean, so a null value in the config row throws
      // NullPointerException.
      boolean isScrollEnabled = (Boolean)(Boolean)viewModel.getTableViewConfigRow().get("ISSCROLLENABLED");
      boolean isDynamicTable = false;
      int initialFetchedRows = -1;
      // initialFetchedRows arrives as a String request attribute. A non-numeric value throws
      // NumberFormatException, and any parsed value other than -1 marks the table as dynamic.
      if(request.getAttribute("initialFetchedRows") != null )
          initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
	  
      if(initialFetchedRows != -1)
          isDynamicTable = true;


      // Rows listed in the _RS state parameter are handed to the row transformer before any row is
      // drawn, so selection is known while rows render. Without a transformer, this step and the
      // later canSelectRow call are skipped.
      RowTransformer rowtrans = viewModel.getRowTransformer();
      if(rowtrans != null)
      {
          ArrayList preSelectedRows = (ArrayList) viewContext.getStateParameter("_RS");
          rowtrans.setRowSelectionDetails(preSelectedRows,transformerContext);
      }


      out.write('\n');
      // showEditCommentsDialog copies the locale id and description into the Layer2 form and shows
      // it; cancelEditcomments only hides it, so the fields keep their values until the next open.
      out.write("<script>function showEditCommentsDialog(locale_id, description)\n");
      out.write("{\n");
      out.write("document.editcommentsform.locale_id.value=locale_id;\n");
      out.write("document.editcommentsform.description.value=description;\n");
      out.write("//alert(document.editcommentsform.locale_id.value);\n");
      out.write("document.getElementById(\"Layer2\").style.display='block';\n");
      out.write("}\n");
      out.write("function cancelEditcomments()\n");
      out.write("{\n");
      out.write("document.getElementById(\"Layer2\").style.display='none';\n");
      out.write("}");
      out.write("</script>\n");
      out.write("\n");
      out.write("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td align=\"left\" valign=\"top\" class=\"contentHead\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td id=\"heading\"><img src=\"themes/wifi/images/i18n/heading_mytranslations.gif\" width=\"139\" height=\"22\"></td> <td align=\"right\"><a href=\"CreateNewTrans.cc\">Create \n");
      out.write("new translation</a>&nbsp;&nbsp;|&nbsp;&nbsp;<a href=\"otherstranslations.cc\">Browse \n");
      out.write("others translations</a></td></tr></table></td></tr>\n");
      out.write("<tr><td align=\"left\" valign=\"top\"> <table class=\"translationsTable\" id=\"rowtop\"><tr><td align=\"left\" valign=\"top\"> You have ");
      // Prints the number of rows the table model currently holds, as returned by getRowCount.
      out.print(tableModel.getRowCount());
      out.write(" Translated \n");
      out.write("versions, Sorted by last modified, </td></tr></table>\n");
      out.write("<!-- $Id$ -->\n");




// First navigation pass, written above the table; nothing is written when the view model has no
// NavigationConfig.
if(viewModel.getNavigationConfig() != null)
{
	
NavigationConfig navConfig = viewModel.getNavigationConfig();
String orientation = navConfig.getOrientation();
String navigType = navConfig.getNavigationType();
// curPos starts as BOTTOM, and only a pass that finds NVPOS unset claims TOP.
String curPos = "BOTTOM";
// When NVPOS is unset at page start, this pass sets it and renders as TOP, and the pass below the
// table then finds it set and renders as BOTTOM. Orientation TOP therefore shows the bar only
// above the table, BOTTOM only below it, and BOTH in both places.
if(viewContext.getTransientState("NVPOS") == null)
{
	viewContext.setTransientState("NVPOS","TOPGEN");
	curPos = "TOP";
}

// BOTH matches either pass. An orientation other than TOP, BOTTOM or BOTH never equals curPos, so
// no bar is written in either pass.
if((curPos.equals(orientation)) || (("BOTH").equals(orientation)))
{

      out.write("\n");
      // The wrapper div's id is the view's unique id followed by _Navig, for example v1_Navig; the
      // markup inside depends on the navigation type.
      out.write("<div id=\"");
      out.print(uniqueId);
      out.write("_Navig\">");
 // navigType calls equals on itself, so a null navigation type throws NullPointerException here.
 if(navigType.equals("NORMAL")){ 

NavigationConfig navigationConfig = viewModel.getNavigationConfig();
if(navigationConfig != null)
{

      out.write("\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
 // getNocount returns a String compared with "true". The no-count layout passes link fragments to
 // the NavigationOfNoCountTable2 template instead of writing page numbers itself.
 if(NavigationConfig.getNocount(viewContext).equals("true")){ 

      out.write("\n");
      out.write("<!-- This is for nocount -->\n");

String NoCountNavigHtml="";
long noCountFromIndex;
int noCountToIndex;
int recordsPerPage;
String Link1="",Link2="",Link3="",Link4="";

noCountFromIndex = navigationConfig.getFromIndex();
// On page 1, a to-index below 1 means the page holds no rows, and the shown start drops to 0. For
// example, fromIndex 1 with toIndex 0 is shown as 0 to 0.
if(navigationConfig.getPageNumber() == 1){

	if(navigationConfig.getToIndex() >= navigationConfig.getPageNumber())
		noCountFromIndex = navigationConfig.getFromIndex();
	else
		noCountFromIndex = 0;
}
// The long to-index is cast to int for display.
noCountToIndex = (int)navigationConfig.getToIndex();
// Holds the previous page's number, the same value the other layouts pass as showRange's third
// argument; on page 1 it is 0.
recordsPerPage = navigationConfig.getPageNumber() - 1;

// Past page 1, when the model holds more rows than the page length, the shown end index is one
// less than the config's to-index. For example, page length 25, 26 rows and toIndex 51 are shown
// as 50.
if(navigationConfig.getPageNumber() != 1){
	if(navigationConfig.getPageLength() < tableModel.getRowCount())
		noCountToIndex = (int)navigationConfig.getToIndex()-1;
}
boolean showNext=false;
if(navigationConfig.getPageLength()<navigationConfig.getActualPageLength()){
	showNext=true;
}

//Link to display previous page
Link1 = "<a href=\"javascript:showRange('"+uniqueId+"','"+navigationConfig.getPreviousPageIndex()+"','"+recordsPerPage+"')\">";

// On page 1 the anchor opened by Link1 is closed at once, so it wraps nothing. From page 2 on,
// Link1 stays open and Link2 closes it, so what the template puts between them becomes the
// previous-page link.
if(navigationConfig.getPageNumber() == 1){
Link1 = Link1 + "</a>";
}
else{
Link2 = "</a>";
}

// A next link is built only when the model holds more rows than one page. Its start index is the
// current from-index plus the page length, for example 26 + 25 = 51. Otherwise Link3 and Link4
// stay empty.
if(navigationConfig.getPageLength() < tableModel.getRowCount()){

// The int page length is added to the long from-index, and the resulting long is boxed as Long;
// concatenation below prints its digits.
Long sum = (navigationConfig.getPageLength())+(navigationConfig.getFromIndex());
Link3 = "<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
Link4 = "</a>";
}

// Each inner pair is a placeholder name and its value for the NavigationOfNoCountTable2 template,
// whose HTML result is printed as is.
NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable2", null, new Object[][] {{"FromIndex",noCountFromIndex},{"ToIndex",noCountToIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"themeDir",themeDir}});

      out.print(NoCountNavigHtml);
      out.write("\n");
      out.write("<!--upto this-->\n");
} 
else{

      out.write("\n");
      out.write("<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
      // The words Showing, to and of go through I18N, while the indexes and total come straight
      // from the config.
      out.print( I18N.getMsg("Showing") );
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print( navigationConfig.getFromIndex() );
      out.write("&nbsp;");
      out.print( I18N.getMsg("to") );
      out.write("&nbsp;");
      out.print( navigationConfig.getToIndex() );
      out.write("&nbsp;");
      out.print( I18N.getMsg("of") );
      out.write("&nbsp;");
      out.print( navigationConfig.getTotalRecords() );
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
 // First and previous links exist only past page 1. The previous link names page number minus one
 // and starts at getPreviousPageIndex, so page 3 links to page 2.
 if(navigationConfig.getPageNumber() > 1){ 
 if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getFirstPageIndex() );
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( (navigationConfig.getPageNumber() - 1) );
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
 } 
 // Page numbers are listed only for a positive page number; a page number of 0 or less writes
 // neither the Page label nor any links.
 if(navigationConfig.getPageNumber() > 0){ 

      out.print( I18N.getMsg("Page") );
      out.write(' ');
      out.write(':');
      out.write('\n');

// Writes one entry per page from getStartLinkIndex to getEndLinkIndex inclusive; the current page
// appears in brackets instead of as a link.
for(int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++)
{
	
if(navigationConfig.getPageNumber() == i )
{

      out.write("<span>[");
      out.print( i );
      out.write("]</span>");

}
else
{
	if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n<a href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      // The start row for page i is pageLength*(i-1)+1, so with 25 rows per page, page 3 starts at
      // row 51 and page 1 at row 1.
      out.print( (navigationConfig.getPageLength() * (i - 1) + 1) );
      out.write("', '");
      out.print( i );
      out.write("')\">");
      out.print( i );
      out.write("</a>");
      out.write("\t\t\t\t\t\t\t\t");
      out.write('\n');

}
}
 } 
// Next and last links appear only while the current page is below the total page count; the last
// link names the total page count as its page.
if ((navigationConfig.getPageNumber() < navigationConfig.getTotalPages()))

{
 if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("|<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( navigationConfig.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( (navigationConfig.getPageNumber() + 1) );
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( navigationConfig.getLastPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getTotalPages() );
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
}

      out.write(" </td>\n");
}
 // The page-size column is written only when the config has a range list; a null list writes no
 // column at all.
 if(NavigationConfig.getNocount(viewContext).equals("true")){ 
List rangeList = navigationConfig.getRangeList();
if( rangeList != null)
{
	int rLength = rangeList.size();
	

      out.write("\n");
      out.write("<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print( I18N.getMsg("View per page") );
      out.write(' ');
      out.write(':');
      out.write('\n');
	
	// Each size choice is checked against the one before it. previousVal stays 0 for the first
	// entry, so the first entry never takes the plain-text branch.
	for(int rlIndex = 0 ;rlIndex < rLength; rlIndex++)
	{
		int previousVal = 0;
		if(rlIndex > 0)
		{
			previousVal = ((Integer)rangeList.get(rlIndex-1));
		}
		// Entries are unboxed from Integer; a list holding another element type throws
		// ClassCastException.
		int length = ((Integer) rangeList.get(rlIndex));
		long totalRecords = navigationConfig.getTotalRecords();
		
		// rowCount + pageLength <= pageLength holds only when the model reports zero or fewer
		// rows. In no-count mode, an empty table shows every entry after the first as plain text,
		// while a non-empty one brackets the current length and links the rest.
		if( previousVal!=0 &&( tableModel.getRowCount() + navigationConfig.getPageLength() <= navigationConfig.getPageLength()))
		{

      out.write("\n");
      out.write("<font color=\"#000000\">");
      out.print( length );
      out.write("</font>\t\n");

		
		}
		else if( length == navigationConfig.getPageLength())
		{
      out.write("<span>[");
      out.print( length );
      out.write("]</span>");

		}
		else
		{
			if ( WebClientUtil.isRestful(request) )
		    {
		    
		    
		     }

      out.write("\n");
      // Choosing a size calls showRangeForLength with the view id and that size as a string.
      out.write("<a href=\"javascript:showRangeForLength('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( length );
      out.write("')\">");
      out.print( length );
      out.write("</a>\n");

		}
	}
	

      out.write(" </td>\n");

}
}
else
{
List rangeList = navigationConfig.getRangeList();
if( rangeList != null)
{
	int rLength = rangeList.size();
	

      out.write("\n");
      out.write("<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print( I18N.getMsg("View per page") );
      out.write(' ');
      out.write(':');
      out.write('\n');

	
	for(int rlIndex = 0 ;rlIndex < rLength; rlIndex++)
	{
		int previousVal = 0;
		if(rlIndex > 0)
		{
			previousVal = ((Integer)rangeList.get(rlIndex-1));
		}
		int length = ((Integer) rangeList.get(rlIndex));
		long totalRecords = navigationConfig.getTotalRecords();
		
		// An entry becomes plain text once the entry before it already covers every record. With
		// choices 10, 25, 50 and 8 records, 10 is a link or bracketed, while 25 and 50 are plain
		// text because 10 and 25 are both at least 8.
		if( previousVal!=0 &&(previousVal >= totalRecords))
		{

      out.write("\n");
      out.write("<font color=\"#000000\">");
      out.print( length );
      out.write("</font>\t\n");

		
		}
		else if( length == navigationConfig.getPageLength())
		{
      out.write("<span>[");
      out.print( length );
      out.write("]</span>");

		}
		else
		{
			if ( WebClientUtil.isRestful(request) )
		    {
		    
		    
		     }

      out.write("\n");
      out.write("<a href=\"javascript:showRangeForLength('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( length );
      out.write("')\">");
      out.print( length );
      out.write("</a>\n");

		}
	}
	

      out.write(" </td>\n");

}
}

      // Closes the single-row navigator table opened for the NORMAL layout.
      out.write("</tr></table>\n");


}

      out.write('\n');
}
else if(navigType.equals("SELECT"))
{  

// SELECT shows the same counts as a first-to-last range, with a dropdown of page sizes. Disabled
// spans replace the first, previous, next and last buttons at either end.
NavigationConfig nc = viewModel.getNavigationConfig();
if(nc != null)
{

      out.write("\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
      out.print( I18N.getMsg("Showing") );
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print( nc.getFromIndex() );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( nc.getToIndex() );
      out.write("&nbsp;");
      out.print( I18N.getMsg("of") );
      out.write("&nbsp;");
      out.print( nc.getTotalRecords() );
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");
 if(nc.getPageNumber() > 1){ 
 if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      // Links in this layout use the config's own id, where NORMAL uses the view context's unique
      // id.
      out.print(nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getFirstPageIndex());
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print((nc.getPageNumber() - 1));
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 } else { 

      out.write("\n");
      out.write("<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
 } 
if ((nc.getPageNumber() < nc.getTotalPages()))
{
 if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write("', '");
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print((nc.getPageNumber() + 1));
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write("', '");
      out.print(nc.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getTotalPages());
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
} else {  

      out.write("\n");
      out.write("<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
}  

      out.write(" | </td>\n");
List rangeList = nc.getRangeList();
if( rangeList != null)
{
	int rLength = rangeList.size();
	String listURL = request.getContextPath()+"/"+uniqueId+".cc?s:_FI=1&"+"s:_PL=";

      out.write("\n");
      out.write("<td nowrap class=\"navigatorRangeColumn\"> ");
      out.print( I18N.getMsg("Show"));
	if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      // Changing the dropdown calls showRangeForLength with the config id and the chosen option's
      // value.
      out.write("<select name=\"pageLength\" onchange=\"return showRangeForLength('");
      out.print(nc.getId() );
      out.write("', this.value)\">\n");

	
	for(int rlIndex = 0 ; rlIndex < rLength; rlIndex++)
	{
		int previousVal = 0;
		if(rlIndex > 0)
		{
			previousVal = ((Integer)rangeList.get(rlIndex-1));
		}
		
		int length = ((Integer) rangeList.get(rlIndex));
		long totalRecords = nc.getTotalRecords();
		

      out.write("\n");
      out.write("<option value='");
      out.print(length);
      out.write('\'');
      out.write('\n');
 
		// The option equal to the current page length gets the selected attribute, written on its
		// own line inside the open option tag.
		if( length == nc.getPageLength()){

      out.write("\nselected\n");


		}

      out.write('\n');
      out.write('>');
      out.write(' ');
      out.print(length );
      out.write("</option>\n");


	}

      out.write("\n");
      out.write("</select> ");
      // The Show and Per Page words around the dropdown are localized through I18N.
      out.print( I18N.getMsg("Per Page"));
      out.write(" </td>\n");
}

      out.write("</tr></table>\n");
}

      out.write('\n');
}
else if(navigType.equals("BACKNEXT"))
{

// BACKNEXT writes Back and Next as links only when a neighbouring page exists; at either end the
// word is written without a link.
NavigationConfig nc = viewModel.getNavigationConfig();
if(nc != null)
{


      out.write("\n");
      // The range is written as from-to of total, for example 26-50 of 120, with only the word of
      // localized.
      out.write("<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
      out.print( nc.getFromIndex() );
      out.write('-');
      out.print( nc.getToIndex() );
      out.write("&nbsp;");
      out.print( I18N.getMsg("of") );
      out.write("&nbsp;");
      out.print( nc.getTotalRecords() );
      out.write("</span></td>\n");
      out.write("<td nowrap align=\"right\"> ");
 if(nc.getPageNumber() > 1){ 
	 if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( (nc.getPageNumber() - 1) );
      out.write("')\">");
      out.print( I18N.getMsg("Back") );
      out.write("</a> |</span>\t\t \n");
} else { 

      out.write("\n");
      out.write("<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Back") );
      out.write(" |</span> ");
} 
if ((nc.getPageNumber() < nc.getTotalPages()))
{
	 if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write("', '");
      out.print( nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( (nc.getPageNumber() + 1) );
      out.write("')\">");
      out.print( I18N.getMsg("Next") );
      out.write("</a></span> ");
} else { 

      out.write("\n");
      out.write("<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Next") );
      out.write("</span> ");
} 

      // The extra closing span after the links is written in every case.
      out.write("</span> </td></tr></table>\n");


}

      out.write('\n');
}
else if(navigType.equals("SHOWBACKNEXT"))
{

// SHOWBACKNEXT matches BACKNEXT, but the Showing text and the linked Back and Next labels are
// fixed English, while the unlinked labels go through I18N.
NavigationConfig nc = viewModel.getNavigationConfig();
if(nc != null)
{


      out.write("\n");
      out.write("<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
      out.print( nc.getFromIndex() );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( nc.getToIndex() );
      out.write(" of ");
      out.print( nc.getTotalRecords() );
      out.write("</td>\n");
      out.write("<td class=\"botNavLinks\"> ");
 if(nc.getPageNumber() > 1){ 

      out.write("\n");
      out.write("<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( (nc.getPageNumber() - 1) );
      out.write("')\">Back</a> |</span>\n");
} else { 

      out.write("\n");
      out.write("<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Back") );
      out.write(" |</span> ");
} 
if ((nc.getPageNumber() < nc.getTotalPages()))
{

      out.write("\n");
      out.write("<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write("', '");
      out.print( nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( (nc.getPageNumber() + 1) );
      out.write("')\">Next</a></span> ");
} else { 

      out.write("\n");
      out.write("<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Next") );
      out.write("</span> ");
} 

      out.write("</span> </td></tr></table>\n");


}

      out.write('\n');
}
else if(navigType.equals("COMPACTSELECT"))
{ 
  

// COMPACTSELECT uses buttons instead of links. The disabled button classes replace first and
// previous on page 1, and next and last on the final page.
NavigationConfig navigationConfig = viewModel.getNavigationConfig();
int rlIndex;
if(navigationConfig != null)
{
  
      out.write("\n");
      out.write("<table class=\"compactSelectNav\" cellspacing=\"1\"><tr><td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
      out.print( navigationConfig.getFromIndex() );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( navigationConfig.getToIndex() );
      out.write(" of ");
      out.print( navigationConfig.getTotalRecords() );
      out.write("&nbsp;</td>");
 if(navigationConfig.getPageNumber() > 1){ 

      out.write("\n");
      out.write("<td> <button onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex());
      out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>\n");
      out.write("<td> <button onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print((navigationConfig.getPageNumber() - 1));
      out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
}
else { 

      out.write("\n");
      out.write("<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n");
      out.write("<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
} 
List rangeList = navigationConfig.getRangeList();
if( rangeList != null)
{
	int rLength = rangeList.size();

      out.write("\n");
      out.write("<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
      out.print(navigationConfig.getId() );
      out.write("', this.value)\"> ");

	for(rlIndex = 0 ; rlIndex < rLength; rlIndex++)
	{
		int length = ((Integer) rangeList.get(rlIndex));
		// Unlike the SELECT layout, the selected attribute is written inline within the option
		// tag.
		if( length == navigationConfig.getPageLength()){

      out.write("<option value='");
      out.print(length);
      out.write("' selected>");
      out.print(length);
      out.write("</option>");
}
else{
      out.write("<option value='");
      out.print(length);
      out.write('\'');
      out.write('>');
      out.print(length);
      out.write("</option>");
}
	}

      out.write("\n");
      out.write("</select> </td>\n");
}
// On the last page, or past it, the next and last buttons are written with disabled classes and no
// click handler.
if ((navigationConfig.getPageNumber() < navigationConfig.getTotalPages()))
{

      out.write("\n");
      out.write("<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId() );
      out.write("', '");
      out.print(navigationConfig.getNextPageIndex());
      out.write("','");
      out.print((navigationConfig.getPageNumber() + 1));
      out.write("')\"> </button> </td>\n");
      out.write("<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId() );
      out.write("', '");
      out.print(navigationConfig.getLastPageIndex());
      out.write("','");
      out.print(navigationConfig.getTotalPages());
      out.write("')\"> </button> </td>");
}
else{

      out.write("\n");
      out.write("<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>\n");
      out.write("<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
} 

      out.write("</tr></table>\n");
}        

      out.write('\n');
}
else if(navigType.equals("NOCOUNT"))
{

      out.write('\n');
      


String Link1="",Link2="",Link3="",Link4="";

// NOCOUNT repeats the index and link arithmetic of the no-count branch above, then also builds a
// page-size select and fills the NavigationOfNoCountTable template. It reads the config without
// its own null check, relying on the test at the start of this pass.
NavigationConfig navigationConfig = viewModel.getNavigationConfig();
long noCountFromIndex = navigationConfig.getFromIndex();
if(navigationConfig.getPageNumber() == 1){
	if(navigationConfig.getToIndex() >= navigationConfig.getPageNumber()){
		noCountFromIndex = navigationConfig.getFromIndex();
	}else{
		noCountFromIndex = 0;
	}
}
String NoCountNavigHtml="";
// As in the no-count NORMAL branch, the shown end is the to-index, lowered by one past page 1 when
// the model holds more rows than a page.
int noCountToIndex = (int)navigationConfig.getToIndex();
int recordsPerPage = navigationConfig.getPageNumber() - 1;
if(navigationConfig.getPageNumber() != 1){
    if(navigationConfig.getPageLength() < tableModel.getRowCount()){
        noCountToIndex = (int)navigationConfig.getToIndex()-1;
	}    
}

boolean showNext=false;
if(navigationConfig.getPageLength()<navigationConfig.getActualPageLength()){
	showNext=true;
}

//Link to display previous page
Link1 = "<a href=\"javascript:showRange('"+uniqueId+"','"+navigationConfig.getPreviousPageIndex()+"','"+recordsPerPage+"')\">";

if(navigationConfig.getPageNumber() == 1){
Link1 = Link1 + "</a>";
}
else{
Link2 = "</a>";
}

if(navigationConfig.getPageLength() < tableModel.getRowCount()){
// Next-page start is page length plus from-index; with page length 10 and fromIndex 11 it is 21.
Long sum = (navigationConfig.getPageLength())+(navigationConfig.getFromIndex());
Link3 = "<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
Link4 = "</a>";
}


List rangeList = navigationConfig.getRangeList();
// The select calls showRangeForLength with the view id and the chosen value whenever the selection
// changes.
String ComboBox = "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('"+uniqueId+"', this.value)\">";
if( rangeList != null)
{
	int rLength = rangeList.size();
	ComboBox=ComboBox+rangeList;
	for(int rlIndex = 0 ; rlIndex < rLength; rlIndex++)
	{
		int previousVal = 0;
		if(rlIndex > 0)
		{
			previousVal = ((Integer)rangeList.get(rlIndex-1));
		}
		
		int length = ((Integer) rangeList.get(rlIndex));

		//Combobox values
		
		if( previousVal!=0 &&( previousVal >= tableModel.getRowCount()*rlIndex) ){
			ComboBox = ComboBox + "<option value='"+length+"'><font color='#000000'>"+length+"</font></option>";   
		}
		else if( length == navigationConfig.getPageLength()){
			ComboBox =  ComboBox +"<option selected  value='"+length+"'>"+length+"</option>";
		}
		else{   
              ComboBox =  ComboBox +"<option value='"+length+"'><font color='#000000'>"+length+"</font></option>";  
		}
}
ComboBox = ComboBox + "</select>";
}

// Unlike the NORMAL no-count template call, this one also passes the built ComboBox markup.
NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable", null, new Object[][] {{"FromIndex",noCountFromIndex},{"ToIndex",noCountToIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"ComboBox",ComboBox},{"themeDir",themeDir}});

      out.print(NoCountNavigHtml);
      out.write('\n');
}
else if(navigType.equals("SCROLL")){ 

      // SCROLL writes a status bar whose fetchedRows and totalRows spans start empty, with the
      // ajaxUpdateStatus cell hidden and the tableStatus cell shown.
      out.write("<!--$Id$-->\n");
      out.write("<div id=\"");
      out.print(viewContext.getUniqueId());
      out.write("_statusbar\">");
      out.write("<!--$Id$-->\n");
      out.write("<!-- Things within tag with id TableStatus will be hidden while ajax update.\n");
      out.write("Things within tag with id AjaxUpdateStatus will be shown while ajax update.\n");
      out.write("Tag with id totalRows will be updated with total rows.\n");
      out.write("Tag with id fetchedRows will be updated with fetched rows.\n");
      out.write("-->\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n");
      out.write("<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
      out.write("</div>");
 } else if(navigType.equals("SLIDEBAR")){ }

      // Closes the _Navig wrapper for every navigation type, including SLIDEBAR, which writes
      // nothing here because its slider follows the table.
      out.write("</div>\n");
}
}

      out.write('\n');
// These slider checks run whenever a NavigationConfig exists, regardless of the NVPOS position.
NavigationConfig navigateConfig = viewModel.getNavigationConfig();
String nType = "";
if(navigateConfig != null){
nType = navigateConfig.getNavigationType();

if( ( ("SLIDEBAR").equals(nType)) && isScrollEnabled){
		// A slide-bar cannot be combined with a scrolling table. This Exception is caught at the
		// end of _jspService, which clears the buffered output and hands the error to the page
		// context.
		throw new Exception("Navigation cannot be 'SlideBar' for Sliding div Table");
}

// With more than one page, the data table is wrapped in an outer table and placed in its 98% cell.
// The slider section after the table closes that cell and opens a 2% cell for the slider.
if(( ("SLIDEBAR").equals(nType)) && navigateConfig.getTotalPages() > 1 ){

      out.write("\n");
      out.write("<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");
}
}

if(isScrollEnabled)
{

      // Scroll-enabled tables get an extra full-width wrapper table with a single cell, opened
      // before the data table.
      out.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'><tr><td width=100%>");
//This is used for fixing the table
}
// ajaxReplace=true switches the id suffix, so view id v1 gives v1_AJAXTABLE instead of v1_TABLE.
String tableId = uniqueId + "_TABLE" ;
if ("true".equals(request.getParameter("ajaxReplace"))) 
{
tableId = uniqueId + "_AJAXTABLE" ;
}

      out.write("\n");
      out.write("<table id=\"");
      out.print(tableId);
      out.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>");

// A new template handler is made per request and initialized with the view's TEMPLATEFILE feature
// and the shared transformer context; renderRow then draws each row through it.
TableTemplateHandler tth = new TableTemplateHandler();
String tplFile = viewContext.getModel().getFeatureValue("TEMPLATEFILE");
tth.initialize(tplFile, transformerContext);

// DISPLAYTYPE decides the row wrapping. Vertical puts every rendered row inside one tr, and
// Horizontal gives each rendered row its own tr with a rowidx attribute. A null value throws
// NullPointerException, and any other value wraps nothing.
String displayType = (String) viewModel.getTableViewConfigRow().get("DISPLAYTYPE");

if(displayType.equals("Vertical"))
{

      out.write("<tr>");
}

      out.write('\n');
      // The row tag is taken from the pool and given the page context, no parent, the view context
      // and javaScriptRow before doStartTag. Its return value decides whether the body runs and
      // whether output is buffered.
      RowTag _jspx_th_components_005frow_005f0 = (RowTag) _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.get(RowTag.class);
      _jspx_th_components_005frow_005f0.setPageContext(_jspx_page_context);
      _jspx_th_components_005frow_005f0.setParent(null);
      _jspx_th_components_005frow_005f0.setViewContext( viewContext );
      _jspx_th_components_005frow_005f0.setJavaScriptRow(true);
      int _jspx_eval_components_005frow_005f0 = _jspx_th_components_005frow_005f0.doStartTag();
      if (_jspx_eval_components_005frow_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        // For a body result other than EVAL_BODY_INCLUDE, output is redirected into a BodyContent
        // that the tag holds until popBody restores the page writer.
        if (_jspx_eval_components_005frow_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_components_005frow_005f0.setBodyContent((BodyContent) out);
          _jspx_th_components_005frow_005f0.doInitBody();
        }
        // The body runs once per row, writing the current row. doAfterBody then returns
        // EVAL_BODY_AGAIN to draw another row, or anything else to stop.
        do {
            if (displayType.equals("Horizontal")){
              out.write("\n");
              out.write("<tr rowidx=\"");
              // rowidx carries the transformer context's current row index into the markup for the
              // row being written.
              out.print( transformerContext.getRowIndex());
              out.write("\">");
            }
              // println adds a line break after each rendered row, inside the tr when the layout
              // is Horizontal.
              out.println(tth.renderRow(transformerContext));
            if (displayType.equals("Horizontal")){
              out.write("</tr>\n");
            }
              int evalDoAfterBody = _jspx_th_components_005frow_005f0.doAfterBody();
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
        } while (true);
        // popBody must match the pushBody above so later output goes to the page writer again
        // instead of the tag's buffer.
        if (_jspx_eval_components_005frow_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      // SKIP_PAGE returns the handler to the pool and ends the page at once; the finally block
      // still releases the page context.
      if (_jspx_th_components_005frow_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_components_005frow_005f0);
        return;
      }
      // Returning the handler lets a later request reuse it, so this request must not touch it
      // afterwards.
      _005fjspx_005ftagPool_005fcomponents_005frow_0026_005fviewContext_005fjavaScriptRow.reuse(_jspx_th_components_005frow_005f0);
      out.write('\n');
if(displayType.equals("Vertical"))
{

      out.write("</tr>\n");
}

      out.write('\n');
      out.write("</table>\n");
      out.write("<!--$Id$-->\n");
/*to put the slider in the bottom */
NavigationConfig navigConfig = viewModel.getNavigationConfig();
// Slider section; it is drawn only for SLIDEBAR with more than one page, after the data table.
if(navigConfig != null){
	String naType = navigConfig.getNavigationType();
	// The up arrow becomes a link except on the first page, and the down arrow except on or past
	// the last page.
	boolean isFirstPage = (navigConfig.getPageNumber()<=1)?true:false;
	boolean isLastPage = (navigConfig.getPageNumber()>=navigConfig.getTotalPages())?true:false;
	double slidervalue=0; 
	// The slider position lies in 0..1: (page-1)/totalPages, or 1 on or past the last page. Page 2
	// of 4 gives 0.25 and page 4 of 4 gives 1. With zero total pages, page 1 already counts as
	// past the last page, so the division is not reached.
	if(navigConfig.getPageNumber()>=navigConfig.getTotalPages())
		slidervalue=1;
	else
		slidervalue = (navigConfig.getPageNumber()-1)/(double)navigConfig.getTotalPages();

if( naType!=null && naType.equals("SLIDEBAR")  && navigConfig.getTotalPages() > 1){

      out.write(" </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\"> ");
      out.write("<table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">");
 if(!isFirstPage){ 

      out.write("\n");
      out.write("<a href=# onclick=\"showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print((navigConfig.getPageNumber() - 1));
      out.write("')\">\n");
 } 

      out.write("\n");
      out.write("<input type=\"button\" class=\"upwardButton\">\n");
 if(!isFirstPage){ 

      out.write("\n");
      out.write("</a>\n");
 } 

      out.write(" </td></tr>\n");
      out.write("<tr><td height=\"100%\"><div class=\"slidertrack\" id=\"");
      out.print(uniqueId);
      out.write("_track\" DivId=\"track\" style=\"height: 100%; width: 22px;\"><div class=\"sliderhandle\" id=\"");
      out.print(uniqueId);
      // The handle shows a page-number div near the pointer while the mouse is down and hides it
      // again on mouse up.
      out.write("_handle\" style=\"display: none;width: 20px; height: 15%; cursor: move; top: 30px; position: relative;\" OnMouseUp=\"divhide('");
      out.print(uniqueId);
      out.write("')\" OnMouseDown=\"divPositioning(event,'");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPageNumber());
      out.write("')\"></div> <div  class=\"tablediv\" id=\"");
      out.print(uniqueId);
      out.write("_page_div\" style=\"display: none; z-index: 1000; position: absolute ;left: 1200px; top: 0px\"></div></div>\n");
      out.write("<script>document.getElementById(\"");
      out.print(uniqueId);
      out.write("_handle\").style.display=\"block\";\n");
      out.write("var heightOfHandle;\n");
      // The handle height is computed in the browser: 10% when 150/totalPages is below 10,
      // otherwise 100/totalPages percent. 4 pages give 25%, 20 pages give 10% since 150/20 is 7.5,
      // and 12 pages give about 8.3%.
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
      out.print(uniqueId);
      out.write("_handle\").style.height=heightOfHandle;");
      out.write("</script>\n");
 String ContextPath = request.getContextPath(); 

      out.write(" </td></tr>\n");
      out.write("<tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">");
 if(!isLastPage){ 

      out.write("\n");
      out.write("<a href=# onclick=\"showRange('");
      out.print(uniqueId);
      out.write("', '");
      out.print(navigConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print((navigConfig.getPageNumber() + 1));
      out.write("')\">\n");
 } 

      out.write("\n");
      out.write("<input height=\"100%\" type=\"button\" class=\"downButton\">\n");
 if(!isLastPage){ 

      out.write("\n");
      out.write("</a>\n");
 } 

      out.write(" </td></tr></table> </td></tr></table>\n");
      out.write("<script>");
      // slider.js is included once per window; the window flag stops a second include when several
      // sliders share the page.
      out.write("if(window[\"slider.js\"] == null)\n");
      out.write("{\n");
      out.write("includeJS(CONTEXT_PATH + \"/framework/javascript/slider.js\");\n");
      out.write("window[\"slider.js\"] = true;\n");
      out.write("}\n");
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
      out.write("}");
      out.write('\n');
      // The slider is built after page load through addToOnLoadScripts. Its change and slide
      // callbacks receive the value together with the view id and the total page count, and
      // sliderValue sets the starting position computed above.
      out.write("function initailiseSlider()\n{\n");
      out.write("var slider = new Control.Slider('");
      out.print(uniqueId);
      out.write("_handle','");
      out.print(uniqueId);
      out.write("_track', {axis:'vertical', minimum: 1, maximum:5 , alignX: -28, alignY: 0, disabled: false,onChange:function(v){navigationSliderOnChange(v,'");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.print(navigConfig.getTotalPages());
      out.write(");},onSlide:function(v){navigationSliderOnSlide(v,'");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.print(navigConfig.getTotalPages());
      out.write(");},");
      out.write("sliderValue:");
      out.print(slidervalue);
      out.write("});\n}");
      out.write("\n");
      out.write("addToOnLoadScripts(\"initailiseSlider()\",window);");
      out.write("</script>\n");
 } } /*end of slidertype*/

      out.write("\n");
      // The script is deferred, and selectRowsInStack is called with the view id only when the
      // window's RowSelection flag is true.
      out.write("<script defer>if(window[\"RowSelection\"]==true)\n");
      out.write("{\n");
      out.write("selectRowsInStack(\"");
      out.print(viewContext.getUniqueId());
      out.write("\");\n");
      out.write("}");
      out.write("</script>");

// Empty-table messages apply only to a TableNavigatorModel that reports zero or fewer rows; other
// models write nothing here.
int rowCount = tableModel.getRowCount();
if(tableModel instanceof TableNavigatorModel && rowCount<=0)
{

      out.write("\n");
      out.write("<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");

String titleText="";
String messageText="";
String iconUrl="";
String menu_id="";
StringBuffer message_text = new StringBuffer();
Row empty_message_row=null;
// Message source order: a selected filter's empty-table row first, then the view's own row when
// EMPTY_MESSAGE_ID is set, otherwise no row.
Object empty_message_id =viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
FilterModel filterModel = (FilterModel)viewContext.getTransientState("FILTERMODEL");

if(filterModel != null && filterModel.getSelectedFilter()!=null){
	
	empty_message_row=filterModel.getEmptyTableMessageRow();
	menu_id = filterModel.getMenuNameForEmptyTableMessage();
}
// The view's row is used only if the filter gave none, so a filter's message takes precedence over
// the view's.
if(empty_message_id != null && empty_message_row == null){
	
	empty_message_row=viewModel.getEmptyTableMessageRow();
	menu_id = viewModel.getMenuNameForEmptyTableMessage();
}

// An active search, meaning SEARCH_COLUMN is set in the state, replaces any configured message
// with the localized No Rows found text and closes the table.
if(viewContext.getStateParameter("SEARCH_COLUMN") != null){

      out.write("\n");
      out.write("<tr class=\"emptyRowMsg\"><td>");
      out.print( I18N.getMsg("No Rows found") );
      out.write(" </td></tr></table> ");
}
else if(empty_message_row != null)
{ 
// The message and title are passed through I18N when present; a null title leaves out its cell
// below.
messageText=(String)empty_message_row.get("MESSAGE_TEXT");
if(messageText!=null){
	messageText = I18N.getMsg(messageText);
}
titleText= (String)empty_message_row.get("TITLE_TEXT");
if(titleText!=null){
	titleText=I18N.getMsg(titleText);
}
iconUrl=(String)empty_message_row.get("ICON_URL");

// The chosen menu id is stored as a request attribute keyed by the view id plus /menu_id, which
// the menu section below reads back. A null id has the same effect as removing the attribute.
request.setAttribute(uniqueId+"/menu_id",menu_id);

		// replace each {name} in the message with the state parameter of that name, or with the name itself
		Pattern regex = Pattern.compile("\\{.*?\\}");
		Matcher m = regex.matcher(messageText != null ? messageText : "");	
		// The non-greedy {.*?} takes each brace pair separately. In "{A} of {B}" it matches {A}
		// and {B}, not the whole span. With A set to x<y and B unset, the result is "x&lt;y of B".
		while (m.find()) {
			String match_pattern = m.group();
			// Strips the outer braces, so {count} yields the name count, which is then looked up
			// as a state parameter.
			String prop_name = match_pattern.substring(1,(match_pattern.length()-1));
			String prop_value=(String)viewContext.getStateParameter(prop_name);
			if(prop_value != null ){
				// The value is escaped for HTML, then quoteReplacement keeps $ and backslash
				// literal, so a value like $1 is not read as a group reference.
				m.appendReplacement(message_text, Matcher.quoteReplacement(escapeHtml(prop_value)));
			}
			else{
				// An unset parameter is replaced by its bare name exactly as written between the
				// braces.
				m.appendReplacement(message_text, Matcher.quoteReplacement(prop_name));
			}
		}
		// Copies the text after the last match. A message with no braces passes through whole, and
		// a null message gives an empty result.
		m.appendTail(message_text);

      out.write("\n");
      out.write("<tr >");
// The icon cell spans three rows so the title, message and menu rows sit beside it; without an
// ICON_URL the cell is left out.
if(iconUrl!=null){ 

      out.write("\n");
      out.write("<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
      out.print( iconUrl);
      out.write("\"></span></td> ");
}
if(titleText!=null){ 

      out.write("\n");
      out.write("<td class=\"emptyRowMsg\" ><span class=\"title\">");
      out.print(titleText);
      out.write("</span></td> ");
} 

      out.write("</tr>\n");
      out.write("<tr ><td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
      out.print(message_text );
      out.write("</span></td></tr> ");
// The menu row is written whenever menu_id is not null, even if neither lookup below finds a menu
// to draw.
if(menu_id!=null){
      out.write("<tr><td class=\"emptyRowMsg\">");
// A menu is drawn from the request attribute set above or, when that is absent, from the view's
// MENUID configuration.
if(request.getAttribute(uniqueId+"/menu_id")!=null || viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID")!=null)
      {
      String menuId=null;
      Boolean rendererMenu=null;
DataObject menuObj=null;
      // displayStyle and templatename start as the literal text null. The equals tests below can
      // then run without a null check and match nothing when the menu data has no value.
      String displayStyle="null";
String templatename="null";
      // Taking the id from the request attribute sets rendererMenu to true. Otherwise it stays
      // null and is read later from the ACTableViewConfig RENDERMENU value.
      if(request.getAttribute(uniqueId+"/menu_id")!=null)
      {
      menuId=(String)request.getAttribute(uniqueId+"/menu_id");    
      rendererMenu=true;
      }
      else
      menuId=(String)viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID");
if(menuId!=null)
      {
      // Complete menu data is loaded by id, and columns 8 and 9 of its Menu row, when set, replace
      // the display style and template name.
      menuObj=MenuVariablesGenerator.getCompleteMenuData(menuId);
if(rendererMenu==null)
      rendererMenu=(Boolean)viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig","RENDERMENU");
if(menuObj.getFirstValue("Menu",8)!=null)
      displayStyle=(String)menuObj.getFirstValue("Menu",8);
if(menuObj.getFirstValue("Menu",9)!=null)
      templatename=(String)menuObj.getFirstValue("Menu",9);
      }
// The button-style menu needs NORMAL style and a true rendererMenu. The DROPDOWN and
// TEMPLATEDROPDOWN styles below are drawn without checking rendererMenu.
if(menuId!=null && rendererMenu!=null && rendererMenu && "NORMAL".equals(displayStyle))
      {

      out.write("\n");
      out.write("<table class='tableMenu'><tr><td>");
// Each simple menu tag follows the same order: create, run postConstruct, set the JSP context and
// attributes, call doTag, then preDestroy. The setters must come before doTag because the tag runs
// there.
ShowMenu_tag _jspx_th_showmenu_005f0 = new ShowMenu_tag();
AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_showmenu_005f0);
_jspx_th_showmenu_005f0.setJspContext(_jspx_page_context);
_jspx_th_showmenu_005f0.setMenuId( menuId );
_jspx_th_showmenu_005f0.setUniqueId( uniqueId );
_jspx_th_showmenu_005f0.setType( "button" );
_jspx_th_showmenu_005f0.setMenuButtonItem( "true" );

_jspx_th_showmenu_005f0.doTag();

AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_showmenu_005f0);
      out.write("</td></tr></table> ");
      // A hidden placeholder table whose only row has rowidx -1 follows the button menu.
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");
      }
      else if(displayStyle.equals("DROPDOWN"))
      {
      out.write('\n');
ShowMenuAsDropDown_tag _jspx_th_showmenuasdropdown_005f0 = new ShowMenuAsDropDown_tag();
AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_showmenuasdropdown_005f0);
_jspx_th_showmenuasdropdown_005f0.setJspContext(_jspx_page_context);
_jspx_th_showmenuasdropdown_005f0.setMenuId( menuId );
_jspx_th_showmenuasdropdown_005f0.setUniqueId( uniqueId );

_jspx_th_showmenuasdropdown_005f0.doTag();

AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_showmenuasdropdown_005f0);
      out.write('\n');
}
else if(displayStyle.equals("TEMPLATEDROPDOWN"))
{
      out.write('\n');
ShowDropDownTemplateMenu_tag _jspx_th_showdropdowntemplatemenu_005f0 = new ShowDropDownTemplateMenu_tag();
AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_showdropdowntemplatemenu_005f0);
_jspx_th_showdropdowntemplatemenu_005f0.setJspContext(_jspx_page_context);
_jspx_th_showdropdowntemplatemenu_005f0.setMenuId( menuId );
// The template name from the menu data, or the literal text null when none was set, is passed as
// the menu template.
_jspx_th_showdropdowntemplatemenu_005f0.setMenuTemplate( templatename );
_jspx_th_showdropdowntemplatemenu_005f0.setUniqueId( uniqueId );

_jspx_th_showdropdowntemplatemenu_005f0.doTag();

AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_showdropdowntemplatemenu_005f0);
      out.write('\n');
}
}

      out.write('\n');
      out.write("</td></tr> ");
} 

      out.write("</table>\n");
} 
else { 
  // Default path for an empty table with no active search and no message row: EMPTY_TABLE_MESSAGE
  // from the config, or else the fixed text No data available, both passed through I18N.
  String noRowMsg = (String)viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
  if (noRowMsg == null)
  {
      noRowMsg = "No data available";
  }

      out.write("\n");
      out.write("<tr ><td class=\"emptyRowMsg\"><span >");
      out.print(I18N.getMsg(noRowMsg) );
      out.write("</span></td></tr></table> ");
} 
	// canSelectRow runs only on this empty-table path, after the message has closed the table.
	if(rowtrans != null)
		rowtrans.canSelectRow(transformerContext);
}

      out.write('\n');
      out.write("<!-- $Id$ -->\n");


// Second navigation pass, written below the table with the same markup as the first. When the
// first pass ran, NVPOS is already set, so this pass takes the BOTTOM position.
if(viewModel.getNavigationConfig() != null)
{
	
NavigationConfig navConfig = viewModel.getNavigationConfig();
String orientation = navConfig.getOrientation();
String navigType = navConfig.getNavigationType();
String curPos = "BOTTOM";
// Same first-caller test as in the upper pass; it succeeds here only when the upper pass did not
// set NVPOS.
if(viewContext.getTransientState("NVPOS") == null)
{
	viewContext.setTransientState("NVPOS","TOPGEN");
	curPos = "TOP";
}

// With orientation TOP this test fails here, so a TOP-only bar is written once above the table.
if((curPos.equals(orientation)) || (("BOTH").equals(orientation)))
{

      out.write("\n");
      out.write("<div id=\"");
      out.print(uniqueId);
      out.write("_Navig\">");
 if(navigType.equals("NORMAL")){ 

NavigationConfig navigationConfig = viewModel.getNavigationConfig();
if(navigationConfig != null)
{

      out.write("\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");
 // Same no-count choice as in the upper pass: a "true" result hands the links to the
 // NavigationOfNoCountTable2 template.
 if(NavigationConfig.getNocount(viewContext).equals("true")){ 

      out.write("\n");
      out.write("<!-- This is for nocount -->\n");

String NoCountNavigHtml="";
long noCountFromIndex;
int noCountToIndex;
int recordsPerPage;
String Link1="",Link2="",Link3="",Link4="";

noCountFromIndex = navigationConfig.getFromIndex();
if(navigationConfig.getPageNumber() == 1){

	// A to-index below 1 on page 1 means no rows, so the start shown below the table is also 0.
	if(navigationConfig.getToIndex() >= navigationConfig.getPageNumber())
		noCountFromIndex = navigationConfig.getFromIndex();
	else
		noCountFromIndex = 0;
}
noCountToIndex = (int)navigationConfig.getToIndex();
recordsPerPage = navigationConfig.getPageNumber() - 1;

if(navigationConfig.getPageNumber() != 1){
	// Past page 1 with more rows than the page length, the end shown is the to-index minus one, so
	// 51 is shown as 50.
	if(navigationConfig.getPageLength() < tableModel.getRowCount())
		noCountToIndex = (int)navigationConfig.getToIndex()-1;
}
boolean showNext=false;
if(navigationConfig.getPageLength()<navigationConfig.getActualPageLength()){
	showNext=true;
}

//Link to display previous page
Link1 = "<a href=\"javascript:showRange('"+uniqueId+"','"+navigationConfig.getPreviousPageIndex()+"','"+recordsPerPage+"')\">";

if(navigationConfig.getPageNumber() == 1){
// The page-1 case again closes the previous anchor immediately so it wraps nothing.
Link1 = Link1 + "</a>";
}
else{
Link2 = "</a>";
}

if(navigationConfig.getPageLength() < tableModel.getRowCount()){

// The next-page start is again the from-index plus the page length, for example 51 + 25 = 76.
Long sum = (navigationConfig.getPageLength())+(navigationConfig.getFromIndex());
Link3 = "<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
Link4 = "</a>";
}

NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable2", null, new Object[][] {{"FromIndex",noCountFromIndex},{"ToIndex",noCountToIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"themeDir",themeDir}});

      out.print(NoCountNavigHtml);
      out.write("\n");
      out.write("<!--upto this-->\n");
} 
else{

      out.write("\n");
      out.write("<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
      out.print( I18N.getMsg("Showing") );
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print( navigationConfig.getFromIndex() );
      out.write("&nbsp;");
      out.print( I18N.getMsg("to") );
      out.write("&nbsp;");
      out.print( navigationConfig.getToIndex() );
      out.write("&nbsp;");
      out.print( I18N.getMsg("of") );
      out.write("&nbsp;");
      out.print( navigationConfig.getTotalRecords() );
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");
 // First and previous links again appear only past page 1.
 if(navigationConfig.getPageNumber() > 1){ 
 if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getFirstPageIndex() );
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( (navigationConfig.getPageNumber() - 1) );
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
 } 
 if(navigationConfig.getPageNumber() > 0){ 

      out.print( I18N.getMsg("Page") );
      out.write(' ');
      out.write(':');
      out.write('\n');

// Page links run from the start link index to the end link index inclusive, with the current page
// bracketed.
for(int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++)
{
	
if(navigationConfig.getPageNumber() == i )
{

      out.write("<span>[");
      out.print( i );
      out.write("]</span>");

}
else
{
	if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("<a href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      // The row offset per page is computed the same way as above: page 2 with 10 rows per page
      // starts at 11.
      out.print( (navigationConfig.getPageLength() * (i - 1) + 1) );
      out.write("', '");
      out.print( i );
      out.write("')\">");
      out.print( i );
      out.write("</a>");
      out.write("\t\t\t\t\t\t\t\t");
      out.write('\n');

}
}
 } 
// Next and last links appear while pages remain; the last link carries the total page count.
if ((navigationConfig.getPageNumber() < navigationConfig.getTotalPages()))

{
 if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("|<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( navigationConfig.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( (navigationConfig.getPageNumber() + 1) );
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( navigationConfig.getLastPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( navigationConfig.getTotalPages() );
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
}

      out.write(" </td>\n");
}
 if(NavigationConfig.getNocount(viewContext).equals("true")){ 
List rangeList = navigationConfig.getRangeList();
if( rangeList != null)
{
	int rLength = rangeList.size();
	

      out.write("\n");
      out.write("<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print( I18N.getMsg("View per page") );
      out.write(' ');
      out.write(':');
      out.write('\n');
	
	for(int rlIndex = 0 ;rlIndex < rLength; rlIndex++)
	{
		int previousVal = 0;
		if(rlIndex > 0)
		{
			previousVal = ((Integer)rangeList.get(rlIndex-1));
		}
		int length = ((Integer) rangeList.get(rlIndex));
		long totalRecords = navigationConfig.getTotalRecords();
		
		// As above, this test holds only for a model with zero or fewer rows, turning every later
		// size choice into plain text.
		if( previousVal!=0 &&( tableModel.getRowCount() + navigationConfig.getPageLength() <= navigationConfig.getPageLength()))
		{

      out.write("\n");
      out.write("<font color=\"#000000\">");
      out.print( length );
      out.write("</font>\t\n");

		
		}
		else if( length == navigationConfig.getPageLength())
		{
      out.write("<span>[");
      out.print( length );
      out.write("]</span>");

		}
		else
		{
			if ( WebClientUtil.isRestful(request) )
		    {
		    
		    
		     }

      out.write("\n");
      out.write("<a href=\"javascript:showRangeForLength('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( length );
      out.write("')\">");
      out.print( length );
      out.write("</a>\n");

		}
	}
	

      out.write(" </td>\n");

}
}
else
{
List rangeList = navigationConfig.getRangeList();
if( rangeList != null)
{
	int rLength = rangeList.size();
	

      out.write("\n");
      out.write("<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print( I18N.getMsg("View per page") );
      out.write(' ');
      out.write(':');
      out.write('\n');

	
	for(int rlIndex = 0 ;rlIndex < rLength; rlIndex++)
	{
		int previousVal = 0;
		if(rlIndex > 0)
		{
			previousVal = ((Integer)rangeList.get(rlIndex-1));
		}
		int length = ((Integer) rangeList.get(rlIndex));
		long totalRecords = navigationConfig.getTotalRecords();
		
		// Plain text once the preceding choice covers all records; with choices 20 and 50 and 15
		// records, 50 is plain text.
		if( previousVal!=0 &&(previousVal >= totalRecords))
		{

      out.write("\n");
      out.write("<font color=\"#000000\">");
      out.print( length );
      out.write("</font>\t\n");

		
		}
		else if( length == navigationConfig.getPageLength())
		{
      out.write("<span>[");
      out.print( length );
      out.write("]</span>");

		}
		else
		{
			if ( WebClientUtil.isRestful(request) )
		    {
		    
		    
		     }

      out.write("\n");
      out.write("<a href=\"javascript:showRangeForLength('");
      out.print( viewContext.getUniqueId() );
      out.write("', '");
      out.print( length );
      out.write("')\">");
      out.print( length );
      out.write("</a>\n");

		}
	}
	

      out.write(" </td>\n");

}
}

      out.write("</tr></table>\n");


}

      out.write('\n');
}
else if(navigType.equals("SELECT"))
{  

// SELECT layout for the lower bar, using the config id in every link and in the dropdown handler.
NavigationConfig nc = viewModel.getNavigationConfig();
if(nc != null)
{

      out.write("\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
      out.print( I18N.getMsg("Showing") );
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print( nc.getFromIndex() );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( nc.getToIndex() );
      out.write("&nbsp;");
      out.print( I18N.getMsg("of") );
      out.write("&nbsp;");
      out.print( nc.getTotalRecords() );
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");
 if(nc.getPageNumber() > 1){ 
 if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getFirstPageIndex());
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print((nc.getPageNumber() - 1));
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 } else { 

      out.write("\n");
      out.write("<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
 } 
if ((nc.getPageNumber() < nc.getTotalPages()))
{
 if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write("', '");
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print((nc.getPageNumber() + 1));
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId() );
      out.write("', '");
      out.print(nc.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getTotalPages());
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
} else {  

      out.write("\n");
      out.write("<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
}  

      out.write(" | </td>\n");
List rangeList = nc.getRangeList();
if( rangeList != null)
{
	int rLength = rangeList.size();
	String listURL = request.getContextPath()+"/"+uniqueId+".cc?s:_FI=1&"+"s:_PL=";

      out.write("\n");
      out.write("<td nowrap class=\"navigatorRangeColumn\"> ");
      out.print( I18N.getMsg("Show"));
	if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("<select name=\"pageLength\" onchange=\"return showRangeForLength('");
      out.print(nc.getId() );
      out.write("', this.value)\">\n");

	
	for(int rlIndex = 0 ; rlIndex < rLength; rlIndex++)
	{
		int previousVal = 0;
		if(rlIndex > 0)
		{
			previousVal = ((Integer)rangeList.get(rlIndex-1));
		}
		
		int length = ((Integer) rangeList.get(rlIndex));
		long totalRecords = nc.getTotalRecords();
		

      out.write("\n");
      out.write("<option value='");
      out.print(length);
      out.write('\'');
      out.write('\n');
 
		// Marks the current page length as selected, as in the upper dropdown.
		if( length == nc.getPageLength()){

      out.write("\nselected\n");


		}

      out.write('\n');
      out.write('>');
      out.write(' ');
      out.print(length );
      out.write("</option>\n");


	}

      out.write("\n");
      out.write("</select> ");
      out.print( I18N.getMsg("Per Page"));
      out.write(" </td>\n");
}

      out.write("</tr></table>\n");
}

      out.write('\n');
}
else if(navigType.equals("BACKNEXT"))
{

// BACKNEXT for the lower bar: linked Back and Next only when a neighbouring page exists.
NavigationConfig nc = viewModel.getNavigationConfig();
if(nc != null)
{


      out.write("\n");
      out.write("<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
      out.print( nc.getFromIndex() );
      out.write('-');
      out.print( nc.getToIndex() );
      out.write("&nbsp;");
      out.print( I18N.getMsg("of") );
      out.write("&nbsp;");
      out.print( nc.getTotalRecords() );
      out.write("</span></td>\n");
      out.write("<td nowrap align=\"right\"> ");
 if(nc.getPageNumber() > 1){ 
	 if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( (nc.getPageNumber() - 1) );
      out.write("')\">");
      out.print( I18N.getMsg("Back") );
      out.write("</a> |</span>\t\t \n");
} else { 

      out.write("\n");
      out.write("<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Back") );
      out.write(" |</span> ");
} 
if ((nc.getPageNumber() < nc.getTotalPages()))
{
	 if ( WebClientUtil.isRestful(request) )
    {
    
    
     }

      out.write("\n");
      out.write("<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write("', '");
      out.print( nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( (nc.getPageNumber() + 1) );
      out.write("')\">");
      out.print( I18N.getMsg("Next") );
      out.write("</a></span> ");
} else { 

      out.write("\n");
      out.write("<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Next") );
      out.write("</span> ");
} 

      out.write("</span> </td></tr></table>\n");


}

      out.write('\n');
}
else if(navigType.equals("SHOWBACKNEXT"))
{

// SHOWBACKNEXT for the lower bar, with fixed English for the Showing text and the linked labels.
NavigationConfig nc = viewModel.getNavigationConfig();
if(nc != null)
{


      out.write("\n");
      out.write("<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
      out.print( nc.getFromIndex() );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( nc.getToIndex() );
      out.write(" of ");
      out.print( nc.getTotalRecords() );
      out.write("</td>\n");
      out.write("<td class=\"botNavLinks\"> ");
 if(nc.getPageNumber() > 1){ 

      out.write("\n");
      out.write("<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( nc.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( (nc.getPageNumber() - 1) );
      out.write("')\">Back</a> |</span>\n");
} else { 

      out.write("\n");
      out.write("<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Back") );
      out.write(" |</span> ");
} 
if ((nc.getPageNumber() < nc.getTotalPages()))
{

      out.write("\n");
      out.write("<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print( uniqueId );
      out.write("', '");
      out.print( nc.getNextPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( (nc.getPageNumber() + 1) );
      out.write("')\">Next</a></span> ");
} else { 

      out.write("\n");
      out.write("<span class=\"topnavilinks\">");
      out.print( I18N.getMsg("Next") );
      out.write("</span> ");
} 

      out.write("</span> </td></tr></table>\n");


}

      out.write('\n');
}
else if(navigType.equals("COMPACTSELECT"))
{ 
  

// COMPACTSELECT for the lower bar: disabled button classes at the first and last pages, and a size
// select when a range list exists.
NavigationConfig navigationConfig = viewModel.getNavigationConfig();
int rlIndex;
if(navigationConfig != null)
{
  
      out.write("\n");
      out.write("<table class=\"compactSelectNav\" cellspacing=\"1\"><tr><td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
      out.print( navigationConfig.getFromIndex() );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( navigationConfig.getToIndex() );
      out.write(" of ");
      out.print( navigationConfig.getTotalRecords() );
      out.write("&nbsp;</td>");
 if(navigationConfig.getPageNumber() > 1){ 

      out.write("\n");
      out.write("<td> <button onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex());
      out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>\n");
      out.write("<td> <button onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print((navigationConfig.getPageNumber() - 1));
      out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
}
else { 

      out.write("\n");
      out.write("<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n");
      out.write("<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
} 
List rangeList = navigationConfig.getRangeList();
if( rangeList != null)
{
	int rLength = rangeList.size();

      out.write("\n");
      out.write("<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
      out.print(navigationConfig.getId() );
      out.write("', this.value)\"> ");

	for(rlIndex = 0 ; rlIndex < rLength; rlIndex++)
	{
		int length = ((Integer) rangeList.get(rlIndex));
		if( length == navigationConfig.getPageLength()){

      out.write("<option value='");
      out.print(length);
      out.write("' selected>");
      out.print(length);
      out.write("</option>");
}
else{
      out.write("<option value='");
      out.print(length);
      out.write('\'');
      out.write('>');
      out.print(length);
      out.write("</option>");
}
	}

      out.write("\n");
      out.write("</select> </td>\n");
}
if ((navigationConfig.getPageNumber() < navigationConfig.getTotalPages()))
{

      out.write("\n");
      out.write("<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId() );
      out.write("', '");
      out.print(navigationConfig.getNextPageIndex());
      out.write("','");
      out.print((navigationConfig.getPageNumber() + 1));
      out.write("')\"> </button> </td>\n");
      out.write("<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId() );
      out.write("', '");
      out.print(navigationConfig.getLastPageIndex());
      out.write("','");
      out.print(navigationConfig.getTotalPages());
      out.write("')\"> </button> </td>");
}
else{

      out.write("\n");
      out.write("<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>\n");
      out.write("<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
} 

      out.write("</tr></table>\n");
}        

      out.write('\n');
}
else if(navigType.equals("NOCOUNT"))
{

      out.write('\n');
      


String Link1="",Link2="",Link3="",Link4="";

// NOCOUNT for the lower bar reads the config without its own null check, relying on the test at
// the start of this pass.
NavigationConfig navigationConfig = viewModel.getNavigationConfig();
long noCountFromIndex = navigationConfig.getFromIndex();
if(navigationConfig.getPageNumber() == 1){
	if(navigationConfig.getToIndex() >= navigationConfig.getPageNumber()){
		noCountFromIndex = navigationConfig.getFromIndex();
	}else{
		noCountFromIndex = 0;
	}
}
String NoCountNavigHtml="";
int noCountToIndex = (int)navigationConfig.getToIndex();
int recordsPerPage = navigationConfig.getPageNumber() - 1;
if(navigationConfig.getPageNumber() != 1){
    if(navigationConfig.getPageLength() < tableModel.getRowCount()){
        noCountToIndex = (int)navigationConfig.getToIndex()-1;
	}    
}

boolean showNext=false;
if(navigationConfig.getPageLength()<navigationConfig.getActualPageLength()){
	showNext=true;
}

//Link to display previous page
Link1 = "<a href=\"javascript:showRange('"+uniqueId+"','"+navigationConfig.getPreviousPageIndex()+"','"+recordsPerPage+"')\">";

if(navigationConfig.getPageNumber() == 1){
Link1 = Link1 + "</a>";
}
else{
Link2 = "</a>";
}

if(navigationConfig.getPageLength() < tableModel.getRowCount()){
Long sum = (navigationConfig.getPageLength())+(navigationConfig.getFromIndex());
Link3 = "<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
Link4 = "</a>";
}


List rangeList = navigationConfig.getRangeList();
String ComboBox = "<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('"+uniqueId+"', this.value)\">";
if( rangeList != null)
{
	int rLength = rangeList.size();
	ComboBox=ComboBox+rangeList;
	for(int rlIndex = 0 ; rlIndex < rLength; rlIndex++)
	{
		int previousVal = 0;
		if(rlIndex > 0)
		{
			previousVal = ((Integer)rangeList.get(rlIndex-1));
		}
		
		int length = ((Integer) rangeList.get(rlIndex));

		//Combobox values
		
		if( previousVal!=0 &&( previousVal >= tableModel.getRowCount()*rlIndex) ){
			ComboBox = ComboBox + "<option value='"+length+"'><font color='#000000'>"+length+"</font></option>";   
		}
		else if( length == navigationConfig.getPageLength()){
			ComboBox =  ComboBox +"<option selected  value='"+length+"'>"+length+"</option>";
		}
		else{   
              ComboBox =  ComboBox +"<option value='"+length+"'><font color='#000000'>"+length+"</font></option>";  
		}
}
ComboBox = ComboBox + "</select>";
}

// Fills the same NavigationOfNoCountTable template as the upper pass, including the ComboBox
// markup.
NoCountNavigHtml = TemplateAPI.givehtml("NavigationOfNoCountTable", null, new Object[][] {{"FromIndex",noCountFromIndex},{"ToIndex",noCountToIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"ComboBox",ComboBox},{"themeDir",themeDir}});

      out.print(NoCountNavigHtml);
      out.write('\n');
}
else if(navigType.equals("SCROLL")){ 

      // Second SCROLL status bar, written with the same ids as the first when orientation is BOTH.
      out.write("<!--$Id$-->\n");
      out.write("<div id=\"");
      out.print(viewContext.getUniqueId());
      out.write("_statusbar\">");
      out.write("<!--$Id$-->\n");
      out.write("<!-- Things within tag with id TableStatus will be hidden while ajax update.\n");
      out.write("Things within tag with id AjaxUpdateStatus will be shown while ajax update.\n");
      out.write("Tag with id totalRows will be updated with total rows.\n");
      out.write("Tag with id fetchedRows will be updated with fetched rows.\n");
      out.write("-->\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n");
      out.write("<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
      out.write("</div>");
 } else if(navigType.equals("SLIDEBAR")){ }

      // Closes the lower _Navig wrapper, which shares its id with the upper one when both passes
      // write a bar.
      out.write("</div>\n");
}
}

      out.write('\n');
      out.write("\n");
      // Adds a spacer row, then closes the page-level table opened before the navigation.
      out.write("<table  class=\"translationsTable\" id=\"rowbot\"><tr><td align=\"left\" valign=\"top\">&nbsp; </td></tr></table> </td></tr></table>\n");
      // Layer2 is the edit-comments dialog. Its form submits locale_id and description to
      // I18nEditComments.ma after validateForm, and the textarea is marked not nullable and
      // checked with checkIsEmpty.
      out.write("<div id=\"Layer2\" style=\"position:absolute; width:351px; height:75px; z-index:1; left: 306px; top: 239px; display:none;\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td class=\"tt_lefttop\"></td> <td class=\"tt_top\"></td> <td class=\"tt_righttop\"></td></tr> <tr><td class=\"tt_leftmiddle\"></td> <td align=\"left\" valign=\"top\" class=\"tt_content\"> <form action=\"I18nEditComments.ma\" onSubmit='return validateForm(this);'\n");
      out.write("alerttype='Custom' name=\"editcommentsform\">\n");
      out.write("<input name=\"locale_id\" type=\"hidden\" value=\"\"/>\n");
      out.write("<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" class=\"installtrans\"><tr><td colspan=\"2\" id=\"iheading\"><strong>Edit comments</strong> </td></tr>\n");
      out.write("<tr align=\"left\" valign=\"top\"><td> <textarea name=\"description\" rows=\"5\"  class=\"formfields\" \n");
      out.write("style=\"width:300px\"  isnullable=\"false\" \n");
      out.write("errormsg=\"Provide comments\"\n");
      out.write("validateMethod ='checkIsEmpty'></textarea> </td></tr>\n");
      out.write("<tr><td><input name=\"submit\" type=\"submit\" class=\"formbuttonact\" \n");
      out.write("value=\"Save\" title=\"Save\"> \n");
      out.write("&nbsp;&nbsp;&nbsp; <input name=\"cancel\" onclick=\"cancelEditcomments();\" \n");
      out.write("type=\"button\" class=\"formbutton\"  title=\"Cancel\"  value=\"Cancel\"> </td></tr></table></form> </td>\n");
      out.write("<td class=\"tt_rightmiddle\"></td></tr> <tr><td class=\"tt_leftbot\"></td> <td class=\"tt_bottom\"></td> <td class=\"tt_rightbot\"></td></tr></table></div> ");
    } catch (Throwable t) {
      // SkipPageException ends the page without error handling; any other Throwable is reported
      // through the page context.
      if (!(t instanceof SkipPageException)){
        // out is reset to the page's own writer, because a BodyContent pushed by the row tag may
        // still be current when the error is thrown.
        out = _jspx_out;
        // Buffered output is cleared only when the writer has a buffer; an IOException while
        // clearing is ignored so the original error is still reported.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context on every exit, including the early return after the row tag and
      // the error path.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
