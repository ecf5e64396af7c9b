/*
 * Serves the page that lists the translations for one language. It writes a client-side install
 * dialog with its scripts, a breadcrumb and heading escaped from the request's language attribute,
 * and a jump-to-language select built from langs_list. Then it renders the table component for the
 * current view from the TableViewModel held in the VIEW_CTX view context: a navigator above the
 * rows, each row rendered by a TableTemplateHandler inside a pooled RowTag, an empty-table message
 * with an optional menu when a navigator model has no rows, and a second navigator below. The two
 * navigator passes share the NVPOS transient state, which decides which pass counts as the top
 * one. Failures other than SkipPageException clear the buffer and go to the page context's
 * exception handling, and the page context is released on every path.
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

/**
 * Servlet for the translations page; _jspInit must run before _jspService because the row tag pool
 * and annotation processor used while rendering are set there.
 */
public final class i18notherstranslations_jsp extends HttpJspBase
	{

  /**
   * Shared factory that hands out and takes back the PageContext for each request and supplies the
   * JSP application context read in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the fragment and tag sources this page depends on, returned by getDependants for the
   * container to track.
   */
  private static List _jspx_dependants;

  static {
	// Initial capacity 21 matches the number of paths added below.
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
   * Pool of RowTag handlers; each request takes one with get and must hand it back with reuse,
   * which happens on both the early-return path and the normal path.
   */
  private TagHandlerPool _jspx_tagPool_row_javascript;
  private ExpressionFactory _el_expressionfactory;
  /**
   * Passed to AnnotationHelper before and after each menu tag handler is used, so that handler's
   * postConstruct and preDestroy callbacks run.
   */
  private AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Replaces the five characters that are special in HTML text and quoted attributes; null in
   * gives null out. Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Capacity starts at the
   * input length and grows as entities lengthen the output.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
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

  /**
   * Returns the shared static list itself, not a copy.
   */
  public Object getDependants() {
	return _jspx_dependants;
  }

  public void _jspInit() {
    // All three fields are set once here and then read by every later request; the pool is built
    // from this servlet's config.
    _jspx_tagPool_row_javascript = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Holds whatever the servlet context stores under the class name of AnnotationProcessor.
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    // Releases the pooled RowTag handlers when the servlet is taken out of service.
    _jspx_tagPool_row_javascript.release();
  }

  /**
   * Writes the whole page in one pass: install dialog, heading and language picker, top navigator,
   * rows, empty-table message, bottom navigator and footer count. Everything runs inside one try
   * block so a failure reaches the page context's error handling and the page context is always
   * released.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

	// Declared before the try so the catch and finally blocks can reach them; _jspx_out keeps the
	// page's own writer because out is swapped while a tag body is pushed.
	PageContext pageContext = null;
	HttpSession session = null;
	ServletContext application = null;
	ServletConfig config = null;
	JspWriter out = null;
	Object page = this;
	JspWriter _jspx_out = null;
	PageContext _jspx_page_context = null;


	try {
	  // Set before the page context is created so the writer it supplies encodes output as UTF-8.
	  response.setContentType("text/html; charset=UTF-8");
	  // Arguments: no error page URL, session required, 8192-character buffer, autoflush on; that
	  // buffer is what the catch block clears on failure.
	  pageContext = _jspxFactory.getPageContext(this, request, response,
				null, true, 8192, true);
	  _jspx_page_context = pageContext;
	  application = pageContext.getServletContext();
	  config = pageContext.getServletConfig();
	  // The page context was asked to join a session, so this session is the one the PERSONALIZE
	  // handling below writes into.
	  session = pageContext.getSession();
	  out = pageContext.getOut();
	  _jspx_out = out;

	  out.write("<!--$Id$-->\n");
      // VIEW_CTX must be set by the caller; every later section reads its unique id, state
      // parameters, transient state and model from it.
      ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");

      // Used as the prefix of element ids and as the first argument of most showRange links, so
      // several tables on one page keep separate ids.
      String uniqueId = viewContext.getUniqueId();

        // Theme directory handed to the no-count navigation templates as themeDir.
        String curTheme = (String)request.getAttribute("THEME_DIR");

     	String referenceId = viewContext.getReferenceId();


      // Only the exact, case-sensitive strings TRUE and FALSE change the session flag; any other
      // value or a missing parameter leaves the stored value as it was.
      if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE").equals("TRUE")))
      {
        session.setAttribute("PERSONALIZE","TRUE");
      }
      if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE").equals("FALSE")))
      {
        session.setAttribute("PERSONALIZE","FALSE");
      }

	  // Client-side install flow: installTranslation loads translationsubmitpage.cc into the
	  // hidden submit_translation frame with installTranslation1 as its success callback.
	  // installTranslation1 stops on a null id, hides the panels and reads the __endusermc_name
	  // cookie; without it the dialog asks for server name and port, otherwise it requests the
	  // translation data from I18nPublishTranslationServlet.dat with a GET and shows the wait
	  // panel.
	  out.write("<script>function installTranslation(id_no)\n{\nframes['submit_translation'].location.href=\"translationsubmitpage.cc?ONSUCCESSFUNC=installTranslation1&ID_NO=\" + id_no;\n}\nfunction installTranslation1(id_no)\n{\nif(id_no == null)\n{\nreturn;\n}\nvar endusermc_name  = getCookie('__endusermc_name');\ndocument.getElementById(\"install_error1\").style.display = 'none';\ndocument.getElementById(\"message_div\").style.display='none';\ndocument.getElementById(\"finishedmessage_div\").style.display='none';\ndocument.getElementById(\"iheading\").innerHTML='<strong>Install translation</strong></td>';\nif(endusermc_name == \"null\" || endusermc_name == null)\n{\ndocument.install_error1_form.id_no.value = id_no;\ndocument.getElementById(\"iheading\").innerHTML='<strong>Install translation - Server Details</strong></td>';\ndocument.getElementById(\"install_error1\").style.display='block';\ndocument.getElementById(\"Layer1\").style.display='block';\nreturn;\n}\nAjaxAPI.sendRequest({URL:\"I18nPublishTranslationServlet.dat?id_no=\" + id_no, ONSUCCESSFUNC:'showInstallProgress', METHOD:'GET'});\n");
      out.write("document.getElementById(\"message_div\").style.display='block'; \ndocument.getElementById(\"Layer1\").style.display='block';\n}\nfunction installError1()\n{\nsetEndUserInfo(document.install_error1_form.servername.value,\ndocument.install_error1_form.serverport.value);\ninstallTranslation(document.install_error1_form.id_no.value);\n}\nfunction showInstallProgress(response, reqOptions)\n{\nvar serverurl = 'http://' + getCookie('__endusermc_name') + ':' +  getCookie('__endusermc_port');\nframes['submit_translation'].document.translation_form.transxmldata.value=response.responseText;\nframes['submit_translation'].submitForm(serverurl);\n}\nfunction checkFinishedIntallation(status)\n{\nif(status == \"true\")\n{\ndocument.getElementById(\"iheading\").innerHTML='<strong>Install translation</strong> - Finished</td>';\ndocument.getElementById(\"message_div\").style.display='none';\ndocument.getElementById(\"finishedmessage_div\").style.display='block';\n}\nelse\n{\ndocument.getElementById(\"iheading\").innerHTML='<strong>Install translation</strong> - Error</td>';\n");
      // The iframe named submit_translation must exist before the install functions run, since
      // they reach it through frames by that name.
      out.write("document.getElementById(\"message_div\").style.display='none';\ndocument.getElementById(\"errormessage_div\").style.display='block';          \n}\n}\nfunction closeDialog()\n{\ndocument.getElementById(\"Layer1\").style.display='none';\n}\nfunction checkIsEmpty(value, element)\n{\nvalue = trimAll(value);\nreturn isNotEmpty(value);\n}</script>\n<iframe name=\"submit_translation\" src=\"/");
      out.print( request.getContextPath());
      // Layer1 is the dialog shell; message_div, finishedmessage_div, install_error,
      // install_error1 and errormessage_div are hidden panels the scripts above show one at a
      // time, and iheading holds the title they rewrite.
      out.write("/framework/html/blank.html\" onsuccessfunc=\"installTranslation1\"\nwidth=\"0\" height=\"0\" frameborder=\"0\">\n</iframe>\n<div id=\"Layer1\" style=\"position:absolute; width:351px; height:115px; z-index:1; left: 306px; top: 239px; display:none;\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td class=\"tt_lefttop\"></td> <td class=\"tt_top\"></td> <td class=\"tt_righttop\"></td></tr> <tr><td class=\"tt_leftmiddle\"></td> <td align=\"left\" valign=\"top\" class=\"tt_content\"> <table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" class=\"installtrans\"><tr><td id=\"iheading\"><strong>Install translation</strong> - Installing...</td></tr>\n<tr><td> <div id=\"message_div\" style=\"display:none;\"><table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" bgcolor=\"#FFFFCC\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/loading_loading.gif\" width=\"16\" height=\"16\"></td> <td>Please wait..</td></tr></table></div> <div  id=\"finishedmessage_div\" style=\"display:none\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/completeicon.gif\" width=\"16\" height=\"16\"></td> <td>Successfully installed the translation to your Server</td></tr> <tr><td align=\"center\" colspan=\"2\"><input name=\"close\" type=\"button\" class=\"formbutton\"  title=\"Close\"  \n");
      // install_error1_form carries the hidden id_no that installTranslation1 fills before asking
      // for server details, so installError1 can resume with the same translation.
      out.write("value=\"Close\" onclick=\"closeDialog();\"> </td></tr></table></div>\n<div  id=\"install_error\" style=\"display:none\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/warn_32.gif\"></td> <td>Your server information unavailable, Navigate to this page from your product client pages</td></tr> <tr><td align=\"center\" colspan=\"2\"><input name=\"close\" type=\"button\" class=\"formbutton\"  title=\"Close\"  \nvalue=\"Close\" onclick=\"closeDialog();\"> </td></tr></table></div>\n<div  id=\"install_error1\" style=\"display:none\"><form name=\"install_error1_form\"><input type=\"hidden\" name=\"id_no\"/>\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/warn_32.gif\"></td> <td>Enter your servername :</td> <td> <input type=\"text\" name=\"servername\"/></td></tr> <tr><td></td> <td>Enter your server port :</td> <td><input type=\"text\" name=\"serverport\"/></td></tr> <tr><td align=\"center\" colspan=\"3\"><input name=\"Ok\" type=\"button\" class=\"formbutton\"  title=\"Ok\"  \n");
      out.write("value=\"Ok\" onclick=\"installError1();\">                            \n<input name=\"Cancel\" type=\"button\" class=\"formbutton\"  title=\"Cancel\"  \nvalue=\"Cancel\" onclick=\"closeDialog();\"> </td></tr></table></form></div>\n<div  id=\"errormessage_div\" style=\"display:none\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/warn_32.gif\"></td> <td>Error occurred during installation, possible reasons could be </td></tr> <tr><td align=\"center\" colspan=\"2\"><input name=\"close\" type=\"button\" class=\"formbutton\"  title=\"Close\"  \nvalue=\"Close\" onclick=\"closeDialog();\"> </td></tr></table></div> </td></tr>\n<tr><td> </td></tr></table></td> <td class=\"tt_rightmiddle\"></td></tr> <tr><td class=\"tt_leftbot\"></td> <td class=\"tt_bottom\"></td> <td class=\"tt_rightbot\"></td></tr></table></div> ");
      out.write('\t');
      // The view model must be a TableViewModel whose table model is a Swing TableModel; the row
      // counts printed in the heading and footer come from this model.
      TableViewModel viewModel = (TableViewModel) viewContext.getViewModel();
			TableModel model = (TableModel) viewModel.getTableModel();
    TableTransformerContext transformerContext; 
    transformerContext = viewModel.getTableTransformerContext();
    viewModel.getTableIterator();
    // The transformer context must hold the page context before the row template and row
    // transformer use it during rendering.
    transformerContext.setPageContext(pageContext);
	HashMap uiProps = null;
    int rowCount = 0 ;
    uiProps = new HashMap(15, .75F);
    //variable for scroll navigation
    boolean isScrollEnabled = false;	
    // Unboxed directly, so the ISSCROLLENABLED column must hold a non-null Boolean.
    isScrollEnabled = (Boolean)viewModel.getTableViewConfigRow().get("ISSCROLLENABLED");
    boolean  isDynamicTable=false;
    // variable for dynamic scroll navigation
    int initialFetchedRows=-1;
	// The attribute is a numeric string such as 50; any parsed value other than -1 marks the table
	// as dynamic, while an absent attribute leaves the -1 default.
	if(request.getAttribute("initialFetchedRows")!=null){
            initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
    }    
    if(initialFetchedRows!=-1)
		isDynamicTable=true;
    // When a row transformer is configured it receives the selected rows kept under the _RS state
    // parameter before any row is drawn.
    RowTransformer rowtrans = viewModel.getRowTransformer();
    if(rowtrans!=null)
    {
        rowtrans.setRowSelectionDetails((ArrayList)viewContext.getStateParameter("_RS"),transformerContext);
    }

	out.write('\n');

  // The language attribute feeds both the heading and the selected-option test below, where equals
  // is called on it, so it must be non-null.
  String notherLanguage = (String)request.getAttribute("language");

	out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td  class=\"breadcrumb\"> :: <a href=\"index.html\">Home</a> &gt; ");
      // Escaped because a request attribute is placed into HTML text here.
      out.print( escapeHtml((String) request.getAttribute("language")));
      out.write("</td></tr>\n<tr><td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td align=\"left\" valign=\"top\" class=\"contentHead\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td id=\"heading\">Translations in ");
      out.print(escapeHtml(notherLanguage));
      out.write(" </td>\n<td align=\"right\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td class=\"fontBlackBold\">Jump to :&nbsp;</td> <td nowrap> <form name=\"language_form\"><select name=\"lang_id\" class=\"formFields\" style=\"width:auto\" onChange=\"changeLanguage()\">\n<option>-- Choose a language -- </option>                \n");
 // langs_list holds Object[] entries: index 0 becomes the option value and index 1 the label; the
 // entry whose label string equals the current language is marked selected. Example: entries {7,
 // French} and {9, German} with language French give a selected option 7 and a plain option 9.
 ArrayList langs_list= (ArrayList)request.getAttribute("langs_list");
                  
             
                    for (int i = 0,len=langs_list.size(); i < len; i++) 
                    { 
                        Object[] data = (Object[])langs_list.get(i);
                        if(notherLanguage.equals(data[1].toString())){
                      
                      
                        out.write("\n<option value=\"");
                        out.print( data[0]);
                        out.write("\" selected>");
out.print( data[1]);
                        out.write("</option>                    \n");


                          }else{
                          
                        out.write("\n<option value=\"");
                        out.print( data[0]);
                        out.write('"');
                        out.write('>');
                        out.print( data[1]);
                        out.write("</option>                    \n");
      
                          }


                    }

      out.write("\n</select></form> </td></tr></table></td></tr></table></td></tr>\n<tr><td align=\"left\" valign=\"top\"> <table class=\"translationsTable\" id=\"rowtop\"><tr><td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td>");
      // Number of rows in the table model, not a total over all pages; the same figure is printed
      // again in the footer.
      out.print(model.getRowCount());
      out.write(" Translated versions, Sorted by Percent \ncomplete</td></tr></table></td></tr></table>\n");

	out.write("<!-- $Id$ -->\n");
// The navigator is drawn only when the view has a navigation config; its orientation and type pick
// where and how.
if(viewModel.getNavigationConfig()!= null){

NavigationConfig navConfig = viewModel.getNavigationConfig();
String orientation = navConfig.getOrientation();
String navigType = navConfig.getNavigationType();

String curPos = "BOTTOM";
// When NVPOS is unset this pass sets it to TOPGEN and counts as TOP; the pass after the rows finds
// it set and stays BOTTOM. So orientation TOP draws only here, BOTTOM only below the rows, and
// BOTH in both places.
if(viewContext.getTransientState("NVPOS") == null){
	viewContext.setTransientState("NVPOS", "TOPGEN");
	curPos = "TOP";
	
}
if(curPos.equals(orientation) || "BOTH".equals(orientation)){

	// The uniqueId_Navig wrapper lets client code find this navigator by the table's id.
	out.write("\n<div id=\"");
      out.print(uniqueId );
      out.write("_Navig\">");

// NORMAL type: a details column, page links and per-page choices, or the NavigationOfNoCountTable2
// template when the view's nocount flag is the string true.
if(navigType.equals("NORMAL"))
{
NavigationConfig navigationConfig = viewModel.getNavigationConfig();

if(navigationConfig != null)
{

	out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");

   // Compared with the string true, so any other value, false included, takes the counted layout.
   if(NavigationConfig.getNocount(viewContext).equals("true")){

	out.write("\n");
	out.write("<!-- This is for nocount -->\n");

    String Link1="";
    String Link2="";
    String Link3="";
    String Link4="";
    long FromIndex;
    FromIndex = navigationConfig.getFromIndex();
    // On page 1 FromIndex stays as configured only if ToIndex is at least 1; an empty first page
    // with indexes 1 to 0 shows 0 instead.
    if(navigationConfig.getPageNumber() == 1)
    {
        if(navigationConfig.getToIndex()>=navigationConfig.getPageNumber())
           FromIndex = navigationConfig.getFromIndex();
        else
           FromIndex = 0;
    }
    String NoCountNavigHtml="";
    // Narrowed to int, then lowered by one on later pages when the model holds more rows than the
    // page length. Example: page 2, page length 25, 26 rows in the model and ToIndex 51 show 50.
    int ToIndex=(int)navigationConfig.getToIndex();
    // Previous page number, used as the third argument of the Back link.
    int pageNo=navigationConfig.getPageNumber()-1;

    if(navigationConfig.getPageNumber() != 1 && navigationConfig.getPageLength() < model.getRowCount())
    {
       ToIndex=(int)navigationConfig.getToIndex()-1;
    }
    boolean showNext=false;
    if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength())
    {
       showNext = true;
    }
    
    // Link1 opens a showRange call to the previous page. On page 1 it is closed at once and Link2
    // stays empty; on later pages Link1 stays open and Link2 supplies the closing tag.
    Link1="<a href=\"javascript:showRange('"+uniqueId+"','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";
    if(navigationConfig.getPageNumber() == 1){
       Link1 = Link1+"</a>";
    }
    else{
       Link2="</a>"; 
    }
    // A Next link exists only when the model holds more rows than the page length; its start index
    // is page length plus FromIndex, for example 25 + 26 = 51.
    if(navigationConfig.getPageLength() < model.getRowCount()){
         Long sum;
         sum = navigationConfig.getPageLength()+navigationConfig.getFromIndex();
         Link3="<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
         Link4="</a>";
    }

    // The template receives the indexes, the four link fragments and the theme directory as
    // name/value pairs and returns the markup printed next.
    NoCountNavigHtml=TemplateAPI.givehtml("NavigationOfNoCountTable2",null,new Object[][]{{"FromIndex",FromIndex},{"ToIndex", ToIndex},{"Link1", Link1},{"Link2", Link2},{"Link3", Link3},{"Link4", Link4},{"themeDir", curTheme}});
           
      out.print(NoCountNavigHtml);

	out.write("\n<!--upto this-->\n");

 }
 else
 {

	// Counted layout: From to To of Total, with each word looked up through I18N.
	out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
      out.print(I18N.getMsg("Showing"));
      out.write(" :");
      out.write(' ');
      out.print(navigationConfig.getFromIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("to"));
      out.write("&nbsp;");
      out.print(navigationConfig.getToIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("of"));
      out.write("&nbsp;");
      out.print(navigationConfig.getTotalRecords());
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");

// First and Previous appear only past page 1: First calls showRange with getFirstPageIndex and
// page 1, Previous with getPreviousPageIndex and the page number minus one.
if(navigationConfig.getPageNumber() > 1){
if(WebClientUtil.isRestful(request)){}

	out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex());
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() -1);
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");

  } 

   
// Page numbers run from getStartLinkIndex to getEndLinkIndex inclusive; the current page is shown
// in brackets and every other page as a link.
if (navigationConfig.getPageNumber() > 0) { 

	out.print(I18N.getMsg("Page"));
      out.write(" :");
      out.write('\n');

for(int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++)
	{
	 if(navigationConfig.getPageNumber() == i)
	 { 

		out.write("<span>[");
      out.print(i);
      out.write("]</span>");
 }
	 else{
	if(WebClientUtil.isRestful(request)){}

	out.write("\n<a href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      // Start row of page i is pageLength × (i − 1) + 1, so with 25 rows per page, page 3 starts
      // at row 51.
      out.print(navigationConfig.getPageLength() * (i-1) + 1);
      out.write("', '");
      out.print(i);
      out.write("')\">");
      out.print(i);
      out.write("</a>\t\t\t\t\t\t\t\t\n");

		
	 } 
   } 
 } 

// Next and Last appear only before the last page; Last uses getLastPageIndex together with the
// total page count.
if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages())
{
if(WebClientUtil.isRestful(request)){}

	out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write("', '");
      out.print(navigationConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() + 1);
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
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
// Per-page choices for the nocount case. The plain-text test adds the page length to the model's
// row count and compares the sum with the page length, so it holds only when the model has zero or
// fewer rows and the entry is not the first; otherwise the current length is bracketed and the
// others become showRangeForLength links.
if(NavigationConfig.getNocount(viewContext).equals("true")){
 List rangeList = navigationConfig.getRangeList(); 
 if(rangeList != null){ 
 int noOfRangeValues = rangeList.size() ; 

	out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("View per page"));
      out.write(" :");
      out.write('\n');

for(int i = 0;i < noOfRangeValues; i++)
	{ 
	int prev=0;
        if(i > 0)
        {
         prev=((Integer)rangeList.get( i-1 )).intValue();
        }
	int next ;
	next=((Integer)rangeList.get( i )).intValue();
         long totalRecords = navigationConfig.getTotalRecords(); 
        if(prev!=0 && ((model.getRowCount() + navigationConfig.getPageLength())<=navigationConfig.getPageLength()) )
        {

	out.write("\n<font color=\"#000000\">");
      out.print(next);
      out.write("</font>\t\n");

        }
	else if (next == navigationConfig.getPageLength()){


	out.write("<span>[");
      out.print(next);
      out.write("]</span>");
 
		}
       else{
	if(WebClientUtil.isRestful(request)){}

	out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print(viewContext.getUniqueId());
      out.write("', '");
      out.print(next);
      out.write("')\">");
      out.print(next);
      out.write("</a>\n");
	
	}
   } 

	out.write(" </td>\n");

 }
}// end of nocount 
else{

 List rangeList = navigationConfig.getRangeList(); 
if(rangeList != null){ 
 int noOfRangeValues = rangeList.size() ; 

	out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("View per page"));
      out.write(" :");
      out.write('\n');

for(int i = 0;i < noOfRangeValues; i++)
	{ 
	int prev=0;
        if(i > 0)
        {
         prev=((Integer)rangeList.get( i-1 )).intValue();
        }
	int next ;
	next=((Integer)rangeList.get( i )).intValue();
        long totalRecords = navigationConfig.getTotalRecords(); 
        // Counted case: an entry becomes plain text once the previous entry already covers all
        // records. Example: choices 10, 25, 50 with 18 records give links or brackets for 10 and
        // 25 and plain text for 50, since 25 ≥ 18.
        if(prev!=0 && prev >= totalRecords )
        {

	out.write("\n<font color=\"#000000\">");
      out.print(next);
      out.write("</font>\t\n");

        }
	else if (next == navigationConfig.getPageLength()){


	out.write("<span>[");
      out.print(next);
      out.write("]</span>");
 }
           else{
	if(WebClientUtil.isRestful(request)){}

	out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print(viewContext.getUniqueId());
      out.write("', '");
      out.print(next);
      out.write("')\">");
      out.print(next);
      out.write("</a>\n");

	}
   } 

	out.write(" </td>\n");

 }
}//end of else nocount
	// Closes the navigatorTable row opened for the NORMAL type, whichever of the two layouts
	// filled it.
	out.write("</tr></table>\n");

} 

	out.write('\n');

} 
else if (navigType.equals("SELECT"))
{

// SELECT type: the same First, Previous, Next and Last calls as NORMAL, but ids come from
// nc.getId(), missing links become disabled spans, and a select of page lengths replaces page
// numbers.
NavigationConfig nc = viewModel.getNavigationConfig();

if(nc != null)
{

	out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
      out.print(I18N.getMsg("Showing"));
      out.write(" :");
      out.write(' ');
      out.print(nc.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(nc.getToIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("of"));
      out.write("&nbsp;");
      out.print(nc.getTotalRecords());
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");

if(nc.getPageNumber() > 1){

	if(WebClientUtil.isRestful(request)){}

	out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getFirstPageIndex());
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() -1);
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 } else {


	out.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
   }
 if(nc.getPageNumber() < nc.getTotalPages()){

	if(WebClientUtil.isRestful(request)){}

	out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write("', '");
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() + 1);
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write("', '");
      out.print(nc.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getTotalPages());
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 } else {

	out.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
 }

	out.write(" | </td>\n");

        List rangeList = nc.getRangeList(); 
        if(rangeList != null){ 
          int noOfRangeValues = rangeList.size() ; 
          String qstring = request.getContextPath()+"/"+uniqueId+".cc?s:_FI="+1+"&"+"s:_PL=";

	out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("Show"));

if(WebClientUtil.isRestful(request)){}

	// Choosing an option calls showRangeForLength with the table id and the chosen length.
	out.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
      out.print(nc.getId());
      out.write("', this.value)\">\n");

for(int i = 0;i < noOfRangeValues; i++)
	{ 
	int prev=0;
        int next ;
        if(i > 0)
        {
          prev=((Integer)rangeList.get( i-1 )).intValue();
        }
        next=((Integer)rangeList.get( i )).intValue();
        long totalRecords = nc.getTotalRecords(); 

	out.write("\n<option value='");
      out.print(next);
      out.write("'");
      out.write('\n');

// The option equal to the current page length is marked selected; with lengths 10, 25, 50 and page
// length 25 the second option is selected.
if(next == nc.getPageLength())
	{ 

	out.write("\nselected\n");
 } 

	out.write('\n');
	out.write('>');
	out.write(' ');
      out.print(next);
      out.write("</option>\n");

 } 

	out.write("\n</select> ");
      out.print(I18N.getMsg("Per Page"));
      out.write(" </td>\n");

 }
	out.write("</tr></table>\n");

} 

	out.write('\n');

}
else if(navigType.equals("BACKNEXT"))
{
// BACKNEXT type: From-To of Total plus Back and Next, with the word shown unlinked at either end
// of the range.
NavigationConfig nc = viewModel.getNavigationConfig();
if(nc != null){

	out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
      out.print(nc.getFromIndex());
      out.write("-");
      out.print(nc.getToIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("of"));
      out.write("&nbsp;");
      out.print(nc.getTotalRecords());
      out.write("</span></td>\n<td nowrap align=\"right\"> ");

// Back links to the previous page only past page 1; on page 1 the same localized word is written
// without a link.
if(nc.getPageNumber() > 1){

if(WebClientUtil.isRestful(request)){}

	out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() -1);
      out.write("')\">");
      out.print(I18N.getMsg("Back"));
      out.write("</a> |</span>\t\t \n");
 } else {

	out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Back"));
      out.write(" |</span> ");
 }  

  if(nc.getPageNumber() < nc.getTotalPages()){

if(WebClientUtil.isRestful(request)){}

	out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write("', '");
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() + 1);
      out.write("')\">");
      out.print(I18N.getMsg("Next"));
      out.write("</a></span> ");
 } else {

	out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Next"));
      out.write("</span> ");
 }
	out.write("</span> </td></tr></table>\n");

}
	out.write('\n');

}//BackNext
else if(navigType.equals("SHOWBACKNEXT"))
{
// SHOWBACKNEXT type: like BACKNEXT, but the details text and the linked Back and Next words are
// fixed English while the unlinked forms go through I18N.
NavigationConfig nc = viewModel.getNavigationConfig();
if(nc != null){

	out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
      out.print(nc.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(nc.getToIndex());
      out.write(" of ");
      out.print(nc.getTotalRecords());
      out.write("</td>\n<td class=\"botNavLinks\"> ");

if(nc.getPageNumber() > 1){

	out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() -1);
      out.write("')\">Back</a> |</span>\n");

} else {

	out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Back"));
      out.write(" |</span> ");
 } 
if(nc.getPageNumber() < nc.getTotalPages()){

	out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write("', '");
      out.print(nc.getNextPageIndex());
      out.write("','");
      out.print(nc.getPageNumber() + 1);
      out.write("')\">Next</a></span> ");

 } else {

	out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Next"));
      out.write("</span> ");
 }
	out.write("</span> </td></tr></table>\n");

}
	out.write('\n');

}
else if(navigType.equals("COMPACTSELECT"))
{
  // COMPACTSELECT type: buttons instead of links, with the Dis classes on buttons that cannot act
  // at the first or last page, and the page-length select between them.
  NavigationConfig navigationConfig = viewModel.getNavigationConfig();
  
  if(navigationConfig != null)
  {

	out.write("\n<table class=\"compactSelectNav\" cellspacing=\"1\"><tr><td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
      out.print(navigationConfig.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(navigationConfig.getToIndex());
      out.write(" of ");
      out.print(navigationConfig.getTotalRecords());
      out.write("&nbsp;</td>");
      if(navigationConfig.getPageNumber() > 1)
      {

	out.write("\n<td> <button onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex());
      out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>\n<td> <button onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber()-1);
      out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
 }
      else
      {

	out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
 }
      List rangeList = navigationConfig.getRangeList();
      if(rangeList != null)
      {
          int noOfRangeValues = rangeList.size();

	out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
      out.print(navigationConfig.getId());
      out.write("', this.value)\"> ");

          for(int rlIndex = 0; rlIndex < noOfRangeValues; rlIndex++)
          {
            int next = ((Integer)rangeList.get(rlIndex)).intValue();
            // Marks selected the option whose value equals the current page length.
            if(next == navigationConfig.getPageLength())
            {

	out.write("<option value='");
      out.print(next);
      out.write("' selected>");
      out.print(next);
      out.write("</option>");
 
            }
            else
            {

	out.write("<option value='");
      out.print(next);
      out.write('\'');
      out.write('>');
      out.print(next);
      out.write("</option>");
 
            }
          }

	out.write("\n</select> </td>\n");

      }
      // Next and Last buttons get showRange handlers only before the last page.
      if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages())
      {

	out.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write("', '");
      out.print(navigationConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() + 1);
      out.write("')\"> </button> </td>\n<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write("', '");
      out.print(navigationConfig.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getTotalPages());
      out.write("')\"> </button> </td>");
 }
      else
      {

	out.write("\n<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>\n<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
 }
	out.write("</tr></table>\n");

  }
	out.write('\n');

}
else if(navigType.equals("NOCOUNT"))
{

	out.write('\n');
 String Link1="";
    String Link2="";
    String Link3="";
    String Link4="";
    // The outer check already found getNavigationConfig non-null, so no second check is made
    // before indexes and links are built as in the NORMAL nocount case.
    NavigationConfig navigationConfig = viewModel.getNavigationConfig();
    long FromIndex;
    FromIndex = navigationConfig.getFromIndex();
    if(navigationConfig.getPageNumber() == 1)
    {
        if(navigationConfig.getToIndex()>=navigationConfig.getPageNumber())
           FromIndex = navigationConfig.getFromIndex();
        else
           FromIndex = 0;
    }
    String NoCountNavigHtml="";
    int ToIndex=(int)navigationConfig.getToIndex();
    int pageNo=navigationConfig.getPageNumber()-1;

    // Same narrowing as the NORMAL nocount case: later pages lower ToIndex by one when the model
    // holds more rows than the page length.
    if(navigationConfig.getPageNumber() != 1 && navigationConfig.getPageLength() <  model.getRowCount())
    {
       ToIndex=(int)navigationConfig.getToIndex()-1;
    }
    boolean showNext=false;
    if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength())
    {
       showNext = true;
    }
    
    Link1="<a href=\"javascript:showRange('"+uniqueId+"','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";
    if(navigationConfig.getPageNumber() == 1){
       Link1 = Link1+"</a>";
    }
    else{
       Link2="</a>"; 
    }
    if(navigationConfig.getPageLength() < model.getRowCount()){
         Long sum;
         sum = navigationConfig.getPageLength()+navigationConfig.getFromIndex();
         Link3="<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
         Link4="</a>";
    }
    List rangeList = navigationConfig.getRangeList(); 
    // The select's change handler calls showRangeForLength with the table id; the closing select
    // tag is added only when a range list exists.
    String ComboBox="<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('"+uniqueId+"', this.value)\">";
    if(rangeList != null){
     int noOfRangeValues = rangeList.size() ; 
         ComboBox=ComboBox+rangeList;
    for(int i = 0;i < noOfRangeValues; i++)
     {
        int prev=0;
        if(i > 0)
        {
         prev=((Integer)rangeList.get( i-1 )).intValue();
        }
        int next = ((Integer)rangeList.get( i )).intValue();
        // The first and last branches append the same unselected option, so an entry is selected
        // only when it equals the page length and the first test fails. Example: choices 10, 25
        // with 8 rows: for 25 the previous 10 is at least 8 × 1, so it takes the first branch even
        // when 25 is the page length.
        if( prev!=0 && prev >= model.getRowCount()*i ){
                ComboBox=ComboBox+"<option value='"+next+"'><font color='#000000'>"+next+"</font></option>";
	}
        else if (next == navigationConfig.getPageLength()){
            ComboBox=ComboBox+"<option selected  value='"+next+"'>"+next+"</option>";    
	}
        else{
                ComboBox=ComboBox+"<option value='"+next+"'><font color='#000000'>"+next+"</font></option>";
        
	}
      
    } 
   ComboBox=ComboBox+"</select>";   
      
    }
    // NavigationOfNoCountTable receives the same values as the NORMAL nocount template plus the
    // ComboBox markup.
    NoCountNavigHtml=TemplateAPI.givehtml("NavigationOfNoCountTable",null,new Object[][]{{"FromIndex",FromIndex},{"ToIndex", ToIndex},{"Link1", Link1},{"Link2", Link2},{"Link3", Link3},{"Link4", Link4},{"ComboBox", ComboBox},{"themeDir", curTheme}});
          
      out.print(NoCountNavigHtml);

	out.write('\n');

}
else if(navigType.equals("SCROLL"))
{

	// SCROLL type writes only the status bar with empty fetchedRows and totalRows spans; no
	// navigation links are built on the server.
	out.write("<!--$Id$-->\n<div id=\"");
      out.print(viewContext.getUniqueId());
      out.write("_statusbar\">");
      out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
      out.write("</div>");

}
else if(navigType.equals("SLIDEBAR"))
{
}
	// Closes the uniqueId_Navig div for every navigation type, SLIDEBAR included, whose branch
	// writes nothing at this point.
	out.write("</div>\n");

}
}

      out.write('\n');

    // SLIDEBAR controls are written beside the rows rather than in the navigator pass, so the type
    // is read again here.
    NavigationConfig navigateConfig = viewModel.getNavigationConfig();
    String nType = "";
    if(navigateConfig != null){
       nType = navigateConfig.getNavigationType();
       // A slide bar cannot be combined with a scrolling table; the exception thrown here is
       // caught by this method's own handler, which clears the buffered output and hands it to the
       // page context.
       if("SLIDEBAR".equals(nType) && isScrollEnabled){
            
            throw new Exception("Navigation cannot be 'SlideBar' for Sliding div Table"); 
            
       }
      

	// With more than one page the table sits in a 98% cell of an outer table; the slider section
	// after the rows closes that cell and adds the 2% slider column under the same page-count
	// test, so the tags pair up.
	if("SLIDEBAR".equals(nType) && navigateConfig.getTotalPages() > 1 ){

	out.write("\n<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");

   }
    }
    
    
    if(isScrollEnabled){
        
	// Scrolling tables get an extra full-width wrapper table around the table component.
	out.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'><tr><td width=100%>");

    }
    
     //setting the table Id
    String tabelId = uniqueId + "_TABLE";
    // Only the exact parameter value true switches the id to uniqueId_AJAXTABLE; every other
    // request uses uniqueId_TABLE.
    if("true".equals(request.getParameter("ajaxReplace"))){
      tabelId = uniqueId + "_AJAXTABLE";
    }

	out.write("\n<table id=\"");
      out.print(tabelId);
      out.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>");
 

String templateFile = null;
TableTemplateHandler tth = new TableTemplateHandler();
// TEMPLATEFILE from the view's model features names the row template; initialize must run before
// renderRow is called for any row.
templateFile=(String) viewContext.getModel().getFeatureValue("TEMPLATEFILE");
tth.initialize(templateFile, transformerContext);
// DISPLAYTYPE must be non-null: Vertical puts all rows in one tr opened here and closed after the
// loop, Horizontal wraps each rendered row in its own tr with its row index, and any other value
// adds no tr.
String displayType =(String) viewModel.getTableViewConfigRow().get("DISPLAYTYPE");

			if(displayType.equals("Vertical"))
			{
			
	out.write("<tr>");

			}

	out.write('\n');
	//row tag
      RowTag _jspx_th_row_row_0 = (RowTag) _jspx_tagPool_row_javascript.get(RowTag.class);
      // The handler borrowed from the pool is bound to this page context and view context and set
      // to JavaScript row mode before doStartTag.
      _jspx_th_row_row_0.setPageContext(_jspx_page_context);
      _jspx_th_row_row_0.setParent(null);
      _jspx_th_row_row_0.setViewContext(viewContext);
      _jspx_th_row_row_0.setJavaScriptRow(true);
      int _jspx_eval_row_row_0 = _jspx_th_row_row_0.doStartTag();
      // SKIP_BODY from doStartTag means no row is rendered; any result other than
      // EVAL_BODY_INCLUDE redirects out into a pushed body buffer handed to the tag, and popBody
      // restores it after the loop.
      if (_jspx_eval_row_row_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
          if (_jspx_eval_row_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.pushBody();
            _jspx_th_row_row_0.setBodyContent((BodyContent) out);
            _jspx_th_row_row_0.doInitBody();
          }
          // One pass per row: the loop repeats while doAfterBody returns EVAL_BODY_AGAIN, and each
          // pass prints the row index and renders the row from the shared transformer context.
          do {
            if (displayType.equals("Horizontal"))
            {

	out.write("\n<tr rowidx=\"");
      out.print(transformerContext.getRowIndex());
      out.write('"');
      out.write('>');

	    }

            // renderRow uses the template set up by initialize and the transformer context's
            // current state; println ends each rendered row with a line break.
            out.println(tth.renderRow(transformerContext));

            if (displayType.equals("Horizontal"))
			{		

	out.write("</tr>\n");

			}

            int evalDoAfterBody = _jspx_th_row_row_0.doAfterBody();
            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
          if (_jspx_eval_row_row_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
            out = _jspx_page_context.popBody();
          }
      }
      // If the tag asks to skip the rest of the page the handler still goes back to the pool
      // before returning, and the finally block releases the page context.
      if (_jspx_th_row_row_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_row_javascript.reuse(_jspx_th_row_row_0);
        return;
      }
      _jspx_tagPool_row_javascript.reuse(_jspx_th_row_row_0);
	out.write('\n');

			if(displayType.equals("Vertical"))
			{

	out.write("</tr>\n");

			}

	out.write('\n');
	out.write("</table>\n");
	out.write("<!--$Id$-->\n");
 NavigationConfig navigConfig = viewModel.getNavigationConfig();
// Slider section, drawn only for SLIDEBAR with more than one page, the same test that opened the
// 98% cell before the rows.
if(navigConfig != null){

 String naType = navigConfig.getNavigationType();
 boolean isFirstPage,isLastPage;
       // First when the page number is at most 1, last when it reaches the total page count; these
       // flags decide whether the arrows are links.
       isFirstPage = navigConfig.getPageNumber()<=1;
       isLastPage = navigConfig.getPageNumber() >= navigConfig.getTotalPages();
       double slidervalue;
       // The slider starts at 1 on the last page and otherwise at the share of pages before the
       // current one; page 3 of 10 gives (3 − 1) / 10 = 0.2.
       if(navigConfig.getPageNumber() >= navigConfig.getTotalPages())
       {
           slidervalue = 1;
       }
       else
       {
           slidervalue = (double)(navigConfig.getPageNumber()-1)/navigConfig.getTotalPages();
       }  
       if(naType != null && naType.equals("SLIDEBAR") && navigConfig.getTotalPages() > 1){

	out.write(" </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\"> <table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">");

	// The up arrow is wrapped in a showRange link to the previous page except on the first page;
	// the closing tag below is guarded by the same flag.
	if(!isFirstPage){
           
	out.write("\n<a href=# onclick=\"showRange('");
      out.print(uniqueId );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPreviousPageIndex() );
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPageNumber() -1);
      out.write("')\">\n");
    
    }

	out.write("\n<input type=\"button\" class=\"upwardButton\">\n");

    if(!isFirstPage){
    
	out.write("\n</a>\n");
   }

	out.write(" </td></tr>\n<tr><td height=\"100%\"><div class=\"slidertrack\" id=\"");
      out.print(uniqueId);
      out.write("_track\" DivId=\"track\" style=\"height: 100%; width: 22px;\"><div class=\"sliderhandle\" id=\"");
      out.print(uniqueId);
      out.write("_handle\" style=\"display: none;width: 20px; height: 15%; cursor: move; top: 30px; position: relative;\" OnMouseUp=\"divhide('");
      out.print(uniqueId);
      out.write("')\" OnMouseDown=\"divPositioning(event,'");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPageNumber() );
      out.write("')\"></div> <div  class=\"tablediv\" id=\"");
      out.print(uniqueId);
      out.write("_page_div\" style=\"display: none; z-index: 1000; position: absolute ;left: 1200px; top: 0px\"></div></div>\n<script>document.getElementById(\"");
      out.print(uniqueId);
      // Handle height in the browser: 10% when 150 divided by the page count is under 10, else 100
      // divided by the page count; 20 pages give 10%, 5 pages give 20%.
      out.write("_handle\").style.display=\"block\";\nvar heightOfHandle;\nif(150/(");
      out.print(navigConfig.getTotalPages());
      out.write(")< 10){\nheightOfHandle=10+\"%\";\n}\nelse{\nheightOfHandle=(100/(");
      out.print(navigConfig.getTotalPages());
      out.write("))+\"%\";\n}\ndocument.getElementById(\"");
      out.print(uniqueId);
      out.write("_handle\").style.height=heightOfHandle;</script>\n");
request.getContextPath(); 

	out.write(" </td></tr>\n<tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">");

	// The down arrow links to the next page unless this is the last page, with its closing tag
	// under the same flag.
	if(!isLastPage){

	out.write("\n<a href=# onclick=\"showRange('");
      out.print(uniqueId);
      out.write("', '");
      out.print(navigConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigConfig.getPageNumber()+1);
      out.write("')\">\n");

    }

	out.write("\n<input height=\"100%\" type=\"button\" class=\"downButton\">\n");
 if(!isLastPage){ 

	out.write("\n</a>\n");
} 

	// slider.js is loaded once per window, marked by window["slider.js"]; divPositioning shows a
	// page label near the pointer and divhide hides it again.
	out.write(" </td></tr></table> </td></tr></table>\n<script>if(window[\"slider.js\"] == null)\n{\nincludeJS(CONTEXT_PATH + \"/framework/javascript/slider.js\");\nwindow[\"slider.js\"] = true;\n}\nfunction divPositioning(event,uniqueId,pageno){\nvar xpos=event.clientX;\nvar ypos=event.clientY;\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.innerHTML=\"page: \"+(pageno)+\"\";\nel.style.left=(xpos-80)+\"px\";\nel.style.top=(ypos)+\"px\";\nel.style.display=\"block\";\n}\nfunction divhide(uniqueId)\n{\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.style.display=\"none\";\n}\nfunction initailiseSlider()\n{\nvar slider = new Control.Slider('");
      out.print(uniqueId);
      out.write("_handle','");
      out.print(uniqueId);
      // The vertical slider reports slides and changes with the table id and total page count,
      // starts at slidervalue, and is created through addToOnLoadScripts.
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
      out.write(");},sliderValue:");
      out.print( slidervalue);
      out.write("});\n}\naddToOnLoadScripts(\"initailiseSlider()\",window);</script>\n");
}
}

	// After load, rows are reselected from the stack for this table when the window's RowSelection
	// flag is true.
	out.write("\n<script defer>if(window[\"RowSelection\"]==true)\n{\nselectRowsInStack(\"");
      out.print(viewContext.getUniqueId());
      out.write("\");\n}</script>");

  rowCount = model.getRowCount();
  
  // The empty-table message is shown only for TableNavigatorModel models with zero or fewer rows;
  // other models with no rows show nothing here.
  if((model instanceof TableNavigatorModel)  && rowCount <=0 ){
   

	out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");
 
                String titleText = "";
                String messageText = "";
                String iconUrl = "" ;
                String menu_id = "";
                
                StringBuffer message_text = new StringBuffer();
             
                Row empty_message_row = null;
                // Message row priority: the selected filter's empty-table row first, and the
                // view's own row only when the view names EMPTY_MESSAGE_ID and the filter gave
                // none; menu_id follows whichever source was taken.
                Object empty_message_id = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
                FilterModel filterModel = (FilterModel)viewContext.getTransientState("FILTERMODEL");
                if(filterModel!=null && filterModel.getSelectedFilter()!=null){
                    empty_message_row = filterModel.getEmptyTableMessageRow();
                    menu_id = filterModel.getMenuNameForEmptyTableMessage();
                }
                if(empty_message_id!=null && empty_message_row==null){
                    empty_message_row = viewModel.getEmptyTableMessageRow();
                    menu_id = viewModel.getMenuNameForEmptyTableMessage();
                }
                // An active SEARCH_COLUMN state wins over any configured message and shows the
                // fixed No Rows found text.
                if(viewContext.getStateParameter("SEARCH_COLUMN") != null)
                {
                    

	out.write("\n<tr class=\"emptyRowMsg\"><td>");
      out.print(I18N.getMsg("No Rows found"));
      out.write(" </td></tr></table> ");
    
	}
                else if(empty_message_row!=null){
                    // MESSAGE_TEXT and TITLE_TEXT are message keys resolved through I18N when
                    // present; a null title leaves out the title cell.
                    messageText = (String) empty_message_row.get("MESSAGE_TEXT");
                    
                    
                    if(messageText != null){
                        messageText = I18N.getMsg(messageText);
                    }
                    titleText = (String) empty_message_row.get("TITLE_TEXT");
                    if(titleText != null){
                        titleText = I18N.getMsg(titleText);
                    }
                    iconUrl = (String) empty_message_row.get("ICON_URL");
                    // Stored under uniqueId/menu_id so the menu block below can find this table's
                    // menu id in the request.
                    request.setAttribute(uniqueId+"/menu_id",menu_id);
                    
                    // Each {name} placeholder is replaced with the HTML-escaped state parameter of
                    // that name, or with the bare name when the parameter is absent. Example: No
                    // rows in {dept} with dept set to R&D becomes No rows in R&amp;D, and without
                    // dept becomes No rows in dept.
                    Pattern regex = Pattern.compile("\\{.*?\\}");                   
                    // A missing MESSAGE_TEXT is read as empty text.
                    Matcher m = regex.matcher(messageText != null ? messageText : "");
                    while(m.find()){
                        
                        String match_pattern = m.group();
                        // Strips the braces, so {dept} gives dept; the lazy .*? stops at the first
                        // closing brace, so {a}{b} yields two matches.
                        String prop_name = match_pattern.substring(1,match_pattern.length() - 1);
                        String prop_value = (String)viewContext.getStateParameter(prop_name);
                        
                        if(prop_value != null){
                            // quoteReplacement keeps $ and backslash in the value from being read
                            // as group references by appendReplacement.
                            m.appendReplacement(message_text,Matcher.quoteReplacement(escapeHtml(prop_value)));
                        }
                        else{
                            
                            m.appendReplacement(message_text,prop_name);
                        }
                    }
                    // Copies the text after the last placeholder, or the whole message when there
                    // was none.
                    m.appendTail(message_text);
                    

	out.write("\n<tr >");

                    // The icon cell spans the message rows when ICON_URL is set.
                    if(iconUrl!=null){

	out.write("\n<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
      out.print(iconUrl );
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
 
                    // menu_id here is whatever the chosen source returned; only a null result
                    // leaves out the menu row.
                    if(menu_id!=null){

	out.write("<tr><td class=\"emptyRowMsg\">");
 

                        // A menu is drawn when this table's menu id attribute is set or the view
                        // configuration has a MENUID; the request attribute takes precedence and
                        // forces rendererMenu to true, otherwise RENDERMENU from ACTableViewConfig
                        // decides.
                        if(request.getAttribute(uniqueId+"/menu_id")!=null || viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID")!=null)
                        {
                                String menuId = null;
                                Boolean rendererMenu = null;
                                DataObject menuObj = null;
                                // Both defaults are the string null, not null references, and are
                                // replaced only by non-null values, so the equals calls below
                                // always run on a string.
                                String displayStyle = "null";
                                String templatename = "null";
                                if(request.getAttribute(uniqueId+"/menu_id") !=null)
                                { 
                                    menuId = (String)request.getAttribute(uniqueId+"/menu_id");
                                    rendererMenu = true;
                                }
                                else
                                {
			   menuId = (String)viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID"); 
                                    
                                } 
                                if(menuId != null)
                                {
                                   // Complete menu data is loaded by id; the values at positions 8
                                   // and 9 of its Menu row replace the style and template defaults
                                   // when they are non-null.
                                   menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
                                   if(rendererMenu==null)
                                   {
				rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration().getFirstValue( "ACTableViewConfig","RENDERMENU" );
                                   }
      
                                  if(menuObj.getFirstValue("Menu", 8) != null){
                                      displayStyle =(String) menuObj.getFirstValue("Menu", 8);
                                  }
                                  if(menuObj.getFirstValue("Menu", 9) != null){
                                      templatename =(String) menuObj.getFirstValue("Menu", 9);
                                  }      
                                }
                               
                                // Only the NORMAL style checks rendererMenu; DROPDOWN and
                                // TEMPLATEDROPDOWN render whenever the style matches.
                                if(menuId!=null && rendererMenu!=null && rendererMenu && "NORMAL".equals(displayStyle))
                                {

	out.write("\n<table class='tableMenu'><tr><td>");
  // Each menu tag handler is created per use: postConstruct runs before it is configured, doTag
  // writes it, and preDestroy runs afterwards. ShowMenu is drawn as a button with menu button
  // items.
  ShowMenu_tag showMenuTag =new ShowMenu_tag();
  AnnotationHelper.postConstruct(_jsp_annotationprocessor, showMenuTag);
  
  showMenuTag.setJspContext(_jspx_page_context);
  showMenuTag.setMenuId(menuId);
  showMenuTag.setUniqueId(uniqueId);
  showMenuTag.setType("button");
  showMenuTag.setMenuButtonItem("true");
  showMenuTag.doTag();
  
  AnnotationHelper.preDestroy(_jsp_annotationprocessor, showMenuTag);

      out.print("</td></tr></table>");

	// Hidden placeholder table marked COMMONDETAILS with row index -1, written only after the
	// NORMAL menu.
	out.write(" <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");

                                }
                                else if(displayStyle.equals("DROPDOWN"))
                                {

	out.write('\n');

      ShowMenuAsDropDown_tag showMenuAsDropDownTag = new ShowMenuAsDropDown_tag();
      AnnotationHelper.postConstruct(_jsp_annotationprocessor, showMenuAsDropDownTag);
      showMenuAsDropDownTag.setJspContext(_jspx_page_context);
      showMenuAsDropDownTag.setMenuId(menuId);
      showMenuAsDropDownTag.setUniqueId( uniqueId );
      showMenuAsDropDownTag.doTag();
      AnnotationHelper.preDestroy(_jsp_annotationprocessor, showMenuAsDropDownTag);

	out.write('\n');

                                }
                                else if(displayStyle.equals("TEMPLATEDROPDOWN"))
                                {

	out.write('\n');

       // The template drop-down receives the template name from the menu data, which stays the
       // string null when none was found.
       ShowDropDownTemplateMenu_tag showDropDownTemplateMenuTag = new ShowDropDownTemplateMenu_tag();
       AnnotationHelper.postConstruct(_jsp_annotationprocessor, showDropDownTemplateMenuTag);
       showDropDownTemplateMenuTag.setJspContext(_jspx_page_context);
       showDropDownTemplateMenuTag.setMenuId(menuId);
       showDropDownTemplateMenuTag.setMenuTemplate(templatename);
       showDropDownTemplateMenuTag.setUniqueId(uniqueId);
       showDropDownTemplateMenuTag.doTag();
       AnnotationHelper.preDestroy(_jsp_annotationprocessor, showDropDownTemplateMenuTag);

	out.write('\n');

                                }

                        }

	out.write('\n');

	out.write("</td></tr> ");
 
                    }


	out.write("</table>\n");

                        
                }
                else{
            // Fallback when there is neither a search nor a message row: EMPTY_TABLE_MESSAGE or
            // the default No data available, either one looked up through I18N as a key.
            String noRowMsg =(String) viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");
            if(noRowMsg == null){
                noRowMsg = "No data available";
            }

	out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
      out.print(I18N.getMsg(noRowMsg));
      out.write("</span></td></tr></table> ");

                 }
    // canSelectRow is called only on this empty-table path, after the message is written.
    if(rowtrans != null) {
        
         rowtrans.canSelectRow(transformerContext);
    }
       
          
    }

	out.write('\n');
	out.write("<!-- $Id$ -->\n");
// Bottom navigator pass, with the same rules as the top pass.
if(viewModel.getNavigationConfig()!= null){

NavigationConfig navConfig = viewModel.getNavigationConfig();
String orientation = navConfig.getOrientation();
String navigType = navConfig.getNavigationType();

String curPos = "BOTTOM";
// NVPOS was set by the top pass, so curPos stays BOTTOM here and TOP-only navigators draw nothing
// below the rows.
if(viewContext.getTransientState("NVPOS") == null){
	viewContext.setTransientState("NVPOS", "TOPGEN");
	curPos = "TOP";
	
}
if(curPos.equals(orientation) || "BOTH".equals(orientation)){

	// With orientation BOTH this is a second element with the id uniqueId_Navig on the page.
	out.write("\n<div id=\"");
      out.print(uniqueId );
      out.write("_Navig\">");

if(navigType.equals("NORMAL"))
{
NavigationConfig navigationConfig = viewModel.getNavigationConfig();

if(navigationConfig != null)
{

	out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");

   // Both passes read the same view context flag, so they choose the same nocount or counted
   // layout.
   if(NavigationConfig.getNocount(viewContext).equals("true")){

	out.write("\n");
	out.write("<!-- This is for nocount -->\n");

    String Link1="";
    String Link2="";
    String Link3="";
    String Link4="";
    long FromIndex;
    FromIndex = navigationConfig.getFromIndex();
    // Same FromIndex rule: on page 1 a range ending below 1 shows 0.
    if(navigationConfig.getPageNumber() == 1)
    {
        if(navigationConfig.getToIndex()>=navigationConfig.getPageNumber())
           FromIndex = navigationConfig.getFromIndex();
        else
           FromIndex = 0;
    }
    String NoCountNavigHtml="";
    int ToIndex=(int)navigationConfig.getToIndex();
    int pageNo=navigationConfig.getPageNumber()-1;

    // ToIndex is again lowered by one on later pages when the model holds more rows than the page
    // length.
    if(navigationConfig.getPageNumber() != 1 && navigationConfig.getPageLength() < model.getRowCount())
    {
       ToIndex=(int)navigationConfig.getToIndex()-1;
    }
    boolean showNext=false;
    if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength())
    {
       showNext = true;
    }
    
    Link1="<a href=\"javascript:showRange('"+uniqueId+"','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";
    if(navigationConfig.getPageNumber() == 1){
       Link1 = Link1+"</a>";
    }
    else{
       Link2="</a>"; 
    }
    // The Next link's start index again equals page length plus FromIndex.
    if(navigationConfig.getPageLength() < model.getRowCount()){
         Long sum;
         sum = navigationConfig.getPageLength()+navigationConfig.getFromIndex();
         Link3="<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
         Link4="</a>";
    }

    // Same template and values as the top pass, so both no-count bars link to the same pages.
    NoCountNavigHtml=TemplateAPI.givehtml("NavigationOfNoCountTable2",null,new Object[][]{{"FromIndex",FromIndex},{"ToIndex", ToIndex},{"Link1", Link1},{"Link2", Link2},{"Link3", Link3},{"Link4", Link4},{"themeDir", curTheme}});
           
      out.print(NoCountNavigHtml);

	out.write("\n<!--upto this-->\n");

 }
 else
 {

	out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
      out.print(I18N.getMsg("Showing"));
      out.write(" :");
      out.write(' ');
      out.print(navigationConfig.getFromIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("to"));
      out.write("&nbsp;");
      out.print(navigationConfig.getToIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("of"));
      out.write("&nbsp;");
      out.print(navigationConfig.getTotalRecords());
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> ");

// First and Previous depend on the page number exactly as in the top pass.
if(navigationConfig.getPageNumber() > 1){
if(WebClientUtil.isRestful(request)){}

	out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex());
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() -1);
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");

  } 

   
if (navigationConfig.getPageNumber() > 0) { 

	out.print(I18N.getMsg("Page"));
      out.write(" :");
      out.write('\n');

for(int i = navigationConfig.getStartLinkIndex(); i <= navigationConfig.getEndLinkIndex(); i++)
	{
	 if(navigationConfig.getPageNumber() == i)
	 { 

		out.write("<span>[");
      out.print(i);
      out.write("]</span>");
 }
	 else{
	if(WebClientUtil.isRestful(request)){}

	out.write("\n<a href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      // Start row per page link: page length times (i − 1) plus 1; with 10 per page, page 4 starts
      // at row 31.
      out.print(navigationConfig.getPageLength() * (i-1) + 1);
      out.write("', '");
      out.print(i);
      out.write("')\">");
      out.print(i);
      out.write("</a>\t\t\t\t\t\t\t\t\n");

		
	 } 
   } 
 } 

// Next and Last are shown only while the page number is below the total page count.
if (navigationConfig.getPageNumber() < navigationConfig.getTotalPages())
{
if(WebClientUtil.isRestful(request)){}

	out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
      out.write("', '");
      out.print(navigationConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() + 1);
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(viewContext.getUniqueId());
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
if(NavigationConfig.getNocount(viewContext).equals("true")){
 List rangeList = navigationConfig.getRangeList(); 
 if(rangeList != null){ 
 int noOfRangeValues = rangeList.size() ; 

	out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("View per page"));
      out.write(" :");
      out.write('\n');

for(int i = 0;i < noOfRangeValues; i++)
	{ 
	int prev=0;
        if(i > 0)
        {
         prev=((Integer)rangeList.get( i-1 )).intValue();
        }
	int next ;
	next=((Integer)rangeList.get( i )).intValue();
         long totalRecords = navigationConfig.getTotalRecords(); 
        // This plain-text test again holds only for an empty model and a non-first entry.
        if(prev!=0 && ((model.getRowCount() + navigationConfig.getPageLength())<=navigationConfig.getPageLength()) )
        {

	out.write("\n<font color=\"#000000\">");
      out.print(next);
      out.write("</font>\t\n");

        }
	else if (next == navigationConfig.getPageLength()){


	out.write("<span>[");
      out.print(next);
      out.write("]</span>");
 
		}
       else{
	if(WebClientUtil.isRestful(request)){}

	out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print(viewContext.getUniqueId());
      out.write("', '");
      out.print(next);
      out.write("')\">");
      out.print(next);
      out.write("</a>\n");
	
	}
   } 

	out.write(" </td>\n");

 }
}// end of nocount 
else{

 List rangeList = navigationConfig.getRangeList(); 
if(rangeList != null){ 
 int noOfRangeValues = rangeList.size() ; 

	out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("View per page"));
      out.write(" :");
      out.write('\n');

for(int i = 0;i < noOfRangeValues; i++)
	{ 
	int prev=0;
        if(i > 0)
        {
         prev=((Integer)rangeList.get( i-1 )).intValue();
        }
	int next ;
	next=((Integer)rangeList.get( i )).intValue();
        long totalRecords = navigationConfig.getTotalRecords(); 
        // Entries after one that already covers all records are plain text; with choices 20, 50
        // and 12 records, 50 is not linked.
        if(prev!=0 && prev >= totalRecords )
        {

	out.write("\n<font color=\"#000000\">");
      out.print(next);
      out.write("</font>\t\n");

        }
	else if (next == navigationConfig.getPageLength()){


	out.write("<span>[");
      out.print(next);
      out.write("]</span>");
 }
           else{
	if(WebClientUtil.isRestful(request)){}

	out.write("\n<a href=\"javascript:showRangeForLength('");
      out.print(viewContext.getUniqueId());
      out.write("', '");
      out.print(next);
      out.write("')\">");
      out.print(next);
      out.write("</a>\n");

	}
   } 

	out.write(" </td>\n");

 }
}//end of else nocount
	out.write("</tr></table>\n");

} 

	out.write('\n');

} 
else if (navigType.equals("SELECT"))
{

// SELECT layout again, built from the same config as the top pass.
NavigationConfig nc = viewModel.getNavigationConfig();

if(nc != null)
{

	out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
      out.print(I18N.getMsg("Showing"));
      out.write(" :");
      out.write(' ');
      out.print(nc.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(nc.getToIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("of"));
      out.write("&nbsp;");
      out.print(nc.getTotalRecords());
      out.write("</td> <td nowrap class=\"navigatorLinksColumn\"> |\n");

if(nc.getPageNumber() > 1){

	if(WebClientUtil.isRestful(request)){}

	out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getFirstPageIndex());
      out.write("','1')\"><span class=\"firstButton\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() -1);
      out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 } else {


	out.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
   }
 if(nc.getPageNumber() < nc.getTotalPages()){

	if(WebClientUtil.isRestful(request)){}

	out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write("', '");
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() + 1);
      out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
      out.print(nc.getId());
      out.write("', '");
      out.print(nc.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getTotalPages());
      out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");
 } else {

	out.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");
 }

	out.write(" | </td>\n");

        List rangeList = nc.getRangeList(); 
        if(rangeList != null){ 
          int noOfRangeValues = rangeList.size() ; 
          String qstring = request.getContextPath()+"/"+uniqueId+".cc?s:_FI="+1+"&"+"s:_PL=";

	out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
      out.print(I18N.getMsg("Show"));

if(WebClientUtil.isRestful(request)){}

	out.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
      out.print(nc.getId());
      out.write("', this.value)\">\n");

for(int i = 0;i < noOfRangeValues; i++)
	{ 
	int prev=0;
        int next ;
        if(i > 0)
        {
          prev=((Integer)rangeList.get( i-1 )).intValue();
        }
        next=((Integer)rangeList.get( i )).intValue();
        long totalRecords = nc.getTotalRecords(); 

	out.write("\n<option value='");
      out.print(next);
      out.write("'");
      out.write('\n');

// Marks selected the option equal to the current page length.
if(next == nc.getPageLength())
	{ 

	out.write("\nselected\n");
 } 

	out.write('\n');
	out.write('>');
	out.write(' ');
      out.print(next);
      out.write("</option>\n");

 } 

	out.write("\n</select> ");
      out.print(I18N.getMsg("Per Page"));
      out.write(" </td>\n");

 }
	out.write("</tr></table>\n");

} 

	out.write('\n');

}
else if(navigType.equals("BACKNEXT"))
{
// BACKNEXT again: Back is linked from page 2 on and Next until the last page.
NavigationConfig nc = viewModel.getNavigationConfig();
if(nc != null){

	out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
      out.print(nc.getFromIndex());
      out.write("-");
      out.print(nc.getToIndex());
      out.write("&nbsp;");
      out.print(I18N.getMsg("of"));
      out.write("&nbsp;");
      out.print(nc.getTotalRecords());
      out.write("</span></td>\n<td nowrap align=\"right\"> ");

if(nc.getPageNumber() > 1){

if(WebClientUtil.isRestful(request)){}

	out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() -1);
      out.write("')\">");
      out.print(I18N.getMsg("Back"));
      out.write("</a> |</span>\t\t \n");
 } else {

	out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Back"));
      out.write(" |</span> ");
 }  

  if(nc.getPageNumber() < nc.getTotalPages()){

if(WebClientUtil.isRestful(request)){}

	out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write("', '");
      out.print(nc.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() + 1);
      out.write("')\">");
      out.print(I18N.getMsg("Next"));
      out.write("</a></span> ");
 } else {

	out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Next"));
      out.write("</span> ");
 }
	out.write("</span> </td></tr></table>\n");

}
	out.write('\n');

}//BackNext
else if(navigType.equals("SHOWBACKNEXT"))
{
// SHOWBACKNEXT again, with fixed English link words and localized unlinked words.
NavigationConfig nc = viewModel.getNavigationConfig();
if(nc != null){

	out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
      out.print(nc.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(nc.getToIndex());
      out.write(" of ");
      out.print(nc.getTotalRecords());
      out.write("</td>\n<td class=\"botNavLinks\"> ");

if(nc.getPageNumber() > 1){

	out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(nc.getPageNumber() -1);
      out.write("')\">Back</a> |</span>\n");

} else {

	out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Back"));
      out.write(" |</span> ");
 } 
if(nc.getPageNumber() < nc.getTotalPages()){

	out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
      out.print(uniqueId);
      out.write("', '");
      out.print(nc.getNextPageIndex());
      out.write("','");
      out.print(nc.getPageNumber() + 1);
      out.write("')\">Next</a></span> ");

 } else {

	out.write("\n<span class=\"topnavilinks\">");
      out.print(I18N.getMsg("Next"));
      out.write("</span> ");
 }
	out.write("</span> </td></tr></table>\n");

}
	out.write('\n');

}
else if(navigType.equals("COMPACTSELECT"))
{
  // COMPACTSELECT again, with the same disabled buttons at either end.
  NavigationConfig navigationConfig = viewModel.getNavigationConfig();
  
  if(navigationConfig != null)
  {

	out.write("\n<table class=\"compactSelectNav\" cellspacing=\"1\"><tr><td width=\"90%\"></td> <td nowrap class=\"fontBlack\">");
      out.print(navigationConfig.getFromIndex());
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(navigationConfig.getToIndex());
      out.write(" of ");
      out.print(navigationConfig.getTotalRecords());
      out.write("&nbsp;</td>");
      if(navigationConfig.getPageNumber() > 1)
      {

	out.write("\n<td> <button onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getFirstPageIndex());
      out.write("','1')\" name=\"First\" class=\"compactSelectFirst\"> </button> </td>\n<td> <button onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPreviousPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber()-1);
      out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");
 }
      else
      {

	out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");
 }
      List rangeList = navigationConfig.getRangeList();
      if(rangeList != null)
      {
          int noOfRangeValues = rangeList.size();

	out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
      out.print(navigationConfig.getId());
      out.write("', this.value)\"> ");

          for(int rlIndex = 0; rlIndex < noOfRangeValues; rlIndex++)
          {
            int next = ((Integer)rangeList.get(rlIndex)).intValue();
            if(next == navigationConfig.getPageLength())
            {

	out.write("<option value='");
      out.print(next);
      out.write("' selected>");
      out.print(next);
      out.write("</option>");
 
            }
            else
            {

	out.write("<option value='");
      out.print(next);
      out.write('\'');
      out.write('>');
      out.print(next);
      out.write("</option>");
 
            }
          }

	out.write("\n</select> </td>\n");

      }
      if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages())
      {

	out.write("\n<td><button name=\"Next\" class=\"compactSelectNext\" onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write("', '");
      out.print(navigationConfig.getNextPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getPageNumber() + 1);
      out.write("')\"> </button> </td>\n<td><button name=\"Last\" class=\"compactSelectLast\" onClick=\"javascript:showRange('");
      out.print(navigationConfig.getId());
      out.write("', '");
      out.print(navigationConfig.getLastPageIndex());
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(navigationConfig.getTotalPages());
      out.write("')\"> </button> </td>");
 }
      else
      {

	out.write("\n<td> <button name=\"Next\" class=\"compactSelectNextDis\"> </button> </td>\n<td> <button name=\"Last\" class=\"compactSelectLastDis\"> </button> </td>");
 }
	out.write("</tr></table>\n");

  }
	out.write('\n');

}
else if(navigType.equals("NOCOUNT"))
{

	out.write('\n');
 String Link1="";
    String Link2="";
    String Link3="";
    String Link4="";
    // NOCOUNT again, using the config already found non-null by the outer test.
    NavigationConfig navigationConfig = viewModel.getNavigationConfig();
    long FromIndex;
    FromIndex = navigationConfig.getFromIndex();
    if(navigationConfig.getPageNumber() == 1)
    {
        if(navigationConfig.getToIndex()>=navigationConfig.getPageNumber())
           FromIndex = navigationConfig.getFromIndex();
        else
           FromIndex = 0;
    }
    String NoCountNavigHtml="";
    int ToIndex=(int)navigationConfig.getToIndex();
    int pageNo=navigationConfig.getPageNumber()-1;

    if(navigationConfig.getPageNumber() != 1 && navigationConfig.getPageLength() <  model.getRowCount())
    {
       ToIndex=(int)navigationConfig.getToIndex()-1;
    }
    boolean showNext=false;
    if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength())
    {
       showNext = true;
    }
    
    Link1="<a href=\"javascript:showRange('"+uniqueId+"','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";
    if(navigationConfig.getPageNumber() == 1){
       Link1 = Link1+"</a>";
    }
    else{
       Link2="</a>"; 
    }
    if(navigationConfig.getPageLength() < model.getRowCount()){
         Long sum;
         sum = navigationConfig.getPageLength()+navigationConfig.getFromIndex();
         Link3="<a href=\"javascript:showRange('"+uniqueId+"','"+sum+"')\">";
         Link4="</a>";
    }
    List rangeList = navigationConfig.getRangeList(); 
    String ComboBox="<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('"+uniqueId+"', this.value)\">";
    if(rangeList != null){
     int noOfRangeValues = rangeList.size() ; 
         ComboBox=ComboBox+rangeList;
    for(int i = 0;i < noOfRangeValues; i++)
     {
        int prev=0;
        if(i > 0)
        {
         prev=((Integer)rangeList.get( i-1 )).intValue();
        }
        int next = ((Integer)rangeList.get( i )).intValue();
        // Same option rule as the top pass: the first and last branches write identical options,
        // and selected marks the page-length entry only when the first test fails.
        if( prev!=0 && prev >= model.getRowCount()*i ){
                ComboBox=ComboBox+"<option value='"+next+"'><font color='#000000'>"+next+"</font></option>";
	}
        else if (next == navigationConfig.getPageLength()){
            ComboBox=ComboBox+"<option selected  value='"+next+"'>"+next+"</option>";    
	}
        else{
                ComboBox=ComboBox+"<option value='"+next+"'><font color='#000000'>"+next+"</font></option>";
        
	}
      
    } 
   ComboBox=ComboBox+"</select>";   
      
    }
    // Template output for the bottom bar, with the ComboBox built just above.
    NoCountNavigHtml=TemplateAPI.givehtml("NavigationOfNoCountTable",null,new Object[][]{{"FromIndex",FromIndex},{"ToIndex", ToIndex},{"Link1", Link1},{"Link2", Link2},{"Link3", Link3},{"Link4", Link4},{"ComboBox", ComboBox},{"themeDir", curTheme}});
          
      out.print(NoCountNavigHtml);

	out.write('\n');

}
else if(navigType.equals("SCROLL"))
{

	// The SCROLL status bar id uniqueId_statusbar appears a second time when both positions draw.
	out.write("<!--$Id$-->\n<div id=\"");
      out.print(viewContext.getUniqueId());
      out.write("_statusbar\">");
      out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
      out.write("</div>");

}
else if(navigType.equals("SLIDEBAR"))
{
}
	// Closes the bottom navigator div.
	out.write("</div>\n");

}
}

	out.write('\n');
	out.write("\n<table  class=\"translationsTable\" id=\"rowbot\"><tr><td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td>");
      // The footer repeats the model's row count from the heading.
      out.print(model.getRowCount());
      out.write("  Translated versions, Sorted by Percent \ncomplete</td></tr></table></td></tr></table></td></tr></table> </td></tr>\n<tr><td align=\"left\" valign=\"top\">&nbsp;</td></tr></table> ");
	}
     catch (Throwable t)
     {
     	// SkipPageException ends the page without further handling; any other throwable discards
     	// whatever is still buffered, when there is a buffer, and is handed to the page context's
     	// handlePageException.
     	if (!(t instanceof SkipPageException)){
			// Restores the page's own writer in case the failure happened while a tag body buffer
			// was pushed.
			out = _jspx_out;
			if (out != null && out.getBufferSize() != 0)
			 try { out.clearBuffer(); } catch (java.io.IOException e) {}
			if (_jspx_page_context != null)
			 _jspx_page_context.handlePageException(t);
		}
	 }
	 finally {
	  // Runs on success, early return and failure, giving the page context back to the factory.
	  _jspxFactory.releasePageContext(_jspx_page_context);
	 }

  }
}
