/*
 * Renders an HTML page that lists the translations for one language. The page holds a
 * hidden-iframe install dialog with its client script, a language jump menu, a translation table
 * drawn row by row from a template, and paging controls above and below the table. _jspService
 * reads a ViewContext from the request attribute VIEW_CTX, then its TableViewModel, TableModel and
 * NavigationConfig. It writes everything in one fixed order: script and dialog, header and
 * language select, top navigator, table rows through a pooled RowTag loop, optional slider,
 * empty-table message, bottom navigator, and footer count. The navigator code runs twice, and the
 * view's transient state NVPOS decides which pass counts as TOP and which as BOTTOM.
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
 * One servlet instance serves concurrent requests. For that reason all per-request values live in
 * locals of _jspService, and the instance fields hold only the objects set up once in _jspInit.
 */
public final class i18ndownloadtranslations_jsp extends HttpJspBase {
    /**
     * Shared by every request to obtain and release the PageContext, and at init to reach the JSP
     * application context.
     */
    private static final JspFactory jspFactory = JspFactory.getDefaultFactory();
    /**
     * Filled once by the static initializer at the bottom of the class and never changed
     * afterwards, so every instance returns the same list.
     */
    private static List jspDependants;
    /**
     * Pool of RowTag handlers. It is created in _jspInit, lent out once per request in the table
     * loop, handed back with reuse after doEndTag, and released in _jspDestroy.
     */
    private TagHandlerPool rowTagPool;
    private ExpressionFactory elExpressionFactory;
    /**
     * Read from a servlet-context attribute keyed by the AnnotationProcessor class name. It is
     * passed to AnnotationHelper before and after each menu tag handler that the empty-table
     * branch builds.
     */
    private AnnotationProcessor annotationProcessor;

    /**
     * Hands the container the static list of page fragments and tag files this page depends on.
     */
    public Object getDependants() {
        return jspDependants;
    }

    /**
     * Replaces each of the five HTML-special characters with its entity and copies every other
     * character unchanged. For example, a<b&"c' becomes a&lt;b&amp;&quot;c&#39;. A null value
     * throws NullPointerException at value.length(), so callers must pass a non-null string. Only
     * the placeholder substitution in the empty-table message calls it.
     */
    private static String escapeHtml(String value) {
        // The input length is only a starting capacity; the builder grows when entities make the
        // output longer than the input.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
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
     * Runs once before the first request. The pool must exist before _jspService borrows a RowTag,
     * and the annotation processor must be read before any menu tag is built.
     */
    public void _jspInit() {
        rowTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        elExpressionFactory = jspFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        annotationProcessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
    }

    /**
     * Called once when the servlet is taken out of service, after the last request, so no borrowed
     * RowTag is still in use.
     */
    public void _jspDestroy() {
        rowTagPool.release();
    }

    /**
     * Writes the whole page into the PageContext's buffered writer. Any Throwable, including the
     * deliberate SLIDEBAR exception below, is caught at the end and passed to handlePageException.
     * The page context is released in finally on every path, including the early return after
     * SKIP_PAGE.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)  throws java.io.IOException, ServletException{
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context= null;

        try {
          // The content type and charset are set before the page context creates its writer, so
          // that the writer encodes the page as UTF-8.
          response.setContentType("text/html; charset=UTF-8");
          // The arguments ask for a session, an 8192-character buffer and autoflush. Until that
          // buffer first flushes, the catch block can still discard partial output with
          // clearBuffer.
          pageContext = jspFactory.getPageContext(this, request, response, null, true, 8192, true);
          _jspx_page_context = pageContext;
          application = pageContext.getServletContext();
          config = pageContext.getServletConfig();
          session = pageContext.getSession();
          out = pageContext.getOut();
          // Keeps the top-level writer. pushBody in the row loop replaces out, so the catch block
          // restores out from this copy before it clears anything.
          _jspx_out = out;
out.write("<!--$Id$-->\n");


	// The including view must set VIEW_CTX. If it is missing, getUniqueId throws
	// NullPointerException, which the catch block hands to handlePageException.
	ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
	// Used to prefix element ids and as the first argument of every showRange call, so each view's
	// controls address only its own table.
	String uniqueId = viewContext.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");
	String refId = viewContext.getReferenceId();

	//Personalization starts
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		// Only the exact, case-sensitive value TRUE sets the session flag here, and FALSE clears
		// it below. Any other value, or no parameter, leaves the existing session attribute
		// untouched.
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}
	

out.write("<script>function installTranslation(id_no)\n{\nframes['submit_translation'].location.href=\"translationsubmitpage.cc?ONSUCCESSFUNC=installTranslation1&ID_NO=\" + id_no;\n}\nfunction installTranslation1(id_no)\n{\nif(id_no == null)\n{\nreturn;\n}\nvar endusermc_name  = getCookie('__endusermc_name');\ndocument.getElementById(\"install_error1\").style.display = 'none';\ndocument.getElementById(\"message_div\").style.display='none';\ndocument.getElementById(\"finishedmessage_div\").style.display='none';\ndocument.getElementById(\"iheading\").innerHTML='<strong>Install translation</strong></td>';\nif(endusermc_name == \"null\" || endusermc_name == null)\n{\ndocument.install_error1_form.id_no.value = id_no;\ndocument.getElementById(\"iheading\").innerHTML='<strong>Install translation - Server Details</strong></td>';\ndocument.getElementById(\"install_error1\").style.display='block';\ndocument.getElementById(\"Layer1\").style.display='block';\nreturn;\n}\nAjaxAPI.sendRequest({URL:\"I18nPublishTranslationServlet.dat?id_no=\" + id_no, ONSUCCESSFUNC:'showInstallProgress', METHOD:'GET'});\n");
// installError1 stores the server name and port the user typed through setEndUserInfo, then
// restarts installTranslation with the saved id. checkFinishedIntallation treats only the string
// "true" as success; any other status shows the error panel.
out.write("document.getElementById(\"message_div\").style.display='block'; \ndocument.getElementById(\"Layer1\").style.display='block';\n}\nfunction installError1()\n{\nsetEndUserInfo(document.install_error1_form.servername.value,\ndocument.install_error1_form.serverport.value);\ninstallTranslation(document.install_error1_form.id_no.value);\n}\nfunction showInstallProgress(response, reqOptions)\n{\nvar serverurl = 'http://' + getCookie('__endusermc_name') + ':' +  getCookie('__endusermc_port');\nframes['submit_translation'].document.translation_form.transxmldata.value=response.responseText;\nframes['submit_translation'].submitForm(serverurl);\n}\nfunction checkFinishedIntallation(status)\n{\nif(status == \"true\")\n{\ndocument.getElementById(\"iheading\").innerHTML='<strong>Install translation</strong> - Finished</td>';\ndocument.getElementById(\"message_div\").style.display='none';\ndocument.getElementById(\"finishedmessage_div\").style.display='block';\n}\nelse\n{\ndocument.getElementById(\"iheading\").innerHTML='<strong>Install translation</strong> - Error</td>';\n");
out.write("document.getElementById(\"message_div\").style.display='none';\ndocument.getElementById(\"errormessage_div\").style.display='block';          \n}\n}\nfunction closeDialog()\n{\ndocument.getElementById(\"Layer1\").style.display='none';\n}\nfunction checkIsEmpty(value, element)\n{\nvalue = trimAll(value);\nreturn isNotEmpty(value);\n}</script>\n<iframe name=\"submit_translation\" src=\"/");
out.print(request.getContextPath());
// Layer1 is the dialog box. It starts hidden, and the script functions above show and hide it and
// its message_div, finishedmessage_div, install_error1 and errormessage_div panels by id.
out.write("/framework/html/blank.html\" onsuccessfunc=\"installTranslation1\"\nwidth=\"0\" height=\"0\" frameborder=\"0\">\n</iframe>\n<div id=\"Layer1\" style=\"position:absolute; width:351px; height:115px; z-index:1; left: 306px; top: 239px; display:none;\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td class=\"tt_lefttop\"></td> <td class=\"tt_top\"></td> <td class=\"tt_righttop\"></td></tr> <tr><td class=\"tt_leftmiddle\"></td> <td align=\"left\" valign=\"top\" class=\"tt_content\"> <table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" class=\"installtrans\"><tr><td id=\"iheading\"><strong>Install translation</strong> - Installing...</td></tr>\n<tr><td> <div id=\"message_div\" style=\"display:none;\"><table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"0\" bgcolor=\"#FFFFCC\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/loading_loading.gif\" width=\"16\" height=\"16\"></td> <td>Please wait..</td></tr></table></div> <div  id=\"finishedmessage_div\" style=\"display:none\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/completeicon.gif\" width=\"16\" height=\"16\"></td> <td>Successfully installed the translation to your Server</td></tr> <tr><td align=\"center\" colspan=\"2\"><input name=\"close\" type=\"button\" class=\"formbutton\"  title=\"Close\"  \n");
out.write("value=\"Close\" onclick=\"closeDialog();\"> </td></tr></table></div>\n<div  id=\"install_error\" style=\"display:none\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/warn_32.gif\"></td> <td>Your server information unavailable, Navigate to this page from your product client pages</td></tr> <tr><td align=\"center\" colspan=\"2\"><input name=\"close\" type=\"button\" class=\"formbutton\"  title=\"Close\"  \nvalue=\"Close\" onclick=\"closeDialog();\"> </td></tr></table></div>\n<div  id=\"install_error1\" style=\"display:none\"><form name=\"install_error1_form\"><input type=\"hidden\" name=\"id_no\"/>\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/warn_32.gif\"></td> <td>Enter your servername :</td> <td> <input type=\"text\" name=\"servername\"/></td></tr> <tr><td></td> <td>Enter your server port :</td> <td><input type=\"text\" name=\"serverport\"/></td></tr> <tr><td align=\"center\" colspan=\"3\"><input name=\"Ok\" type=\"button\" class=\"formbutton\"  title=\"Ok\"  \n");
out.write("value=\"Ok\" onclick=\"installError1();\">                            \n<input name=\"Cancel\" type=\"button\" class=\"formbutton\"  title=\"Cancel\"  \nvalue=\"Cancel\" onclick=\"closeDialog();\"> </td></tr></table></form></div>\n<div  id=\"errormessage_div\" style=\"display:none\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr align=\"left\" valign=\"top\"><td width=\"1%\"><img src=\"themes/wifi/images/warn_32.gif\"></td> <td>Error occurred during installation, possible reasons could be </td></tr> <tr><td align=\"center\" colspan=\"2\"><input name=\"close\" type=\"button\" class=\"formbutton\"  title=\"Close\"  \nvalue=\"Close\" onclick=\"closeDialog();\"> </td></tr></table></div> </td></tr>\n<tr><td> </td></tr></table></td> <td class=\"tt_rightmiddle\"></td></tr> <tr><td class=\"tt_leftbot\"></td> <td class=\"tt_bottom\"></td> <td class=\"tt_rightbot\"></td></tr></table></div> ");
// The int overload of JspWriter.write emits one character, here a tab, not the digits 9.
out.write(9);

	//To get the View Model
	TableViewModel viewModel = (TableViewModel)viewContext.getViewModel();

	// The model's row count drives the header and footer counts, the no-count paging arithmetic
	// and the empty-table check further down.
	TableModel tableModel = (TableModel)viewModel.getTableModel();

	//To get the View Config and other values 
	TableTransformerContext	transformerContext = viewModel.getTableTransformerContext();
	viewModel.getTableIterator();
	// The transformer context receives this request's PageContext before any row is rendered
	// through it in the table loop.
	transformerContext.setPageContext(pageContext);

	HashMap props=null;
	HashMap attribs=new HashMap(15,0.75f);	
			
	//Confitions which are required to be rendered in JSP
	int colCount = 0;
	// The ISSCROLLENABLED column must hold a non-null Boolean, otherwise unboxing throws. The flag
	// later wraps the table in an extra full-width table and forbids SLIDEBAR navigation.
	boolean isScrollEnabled = ((Boolean)(Boolean)viewModel.getTableViewConfigRow().get("ISSCROLLENABLED")).booleanValue() ;

	boolean isDynamicTable = false;
	// -1 means the request attribute is absent. A present value must be a String holding an
	// integer, or parseInt throws NumberFormatException. Any value other than -1, including 0,
	// marks the table as dynamic.
	int initialFetchedRows = -1; 
	if(request.getAttribute("initialFetchedRows") != null)
		initialFetchedRows = Integer.parseInt((String)request.getAttribute("initialFetchedRows"));
	if(initialFetchedRows != -1){
		
		isDynamicTable = true;
	}	


	//Converting Strig RowSelection to ArrayList RS input for RowTransformer
	RowTransformer rowtrans = viewModel.getRowTransformer();
	// A view may have no row transformer. When it has one, the rows selected in the _RS state
	// parameter are passed to it, and that parameter must be an ArrayList or null for the cast to
	// succeed.
	if(rowtrans != null){
		rowtrans.setRowSelectionDetails((ArrayList)((ArrayList)viewContext.getStateParameter("_RS")), transformerContext);
	}

out.write('\n');

	
	// Used both for the heading and to choose the preselected option in the jump menu. If it is
	// null and the language list is not empty, the equals call below throws NullPointerException.
	String language = (String)request.getAttribute("language");
	
out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td  class=\"breadcrumb\"> :: <a href=\"index.html\">Home</a> &gt; ");
out.print( request.getAttribute("language") );
out.write("</td></tr>\n<tr><td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td align=\"left\" valign=\"top\" class=\"contentHead\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td id=\"heading\">Translations in ");
out.print(language);
out.write(" </td>\n<td align=\"right\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td class=\"fontBlackBold\">Jump to :&nbsp;</td> <td nowrap> <form name=\"language_form\"><select name=\"lang_id\" class=\"formFields\" style=\"width:auto\" onChange=\"changeLanguage('I18nDownloadOthersTranslations.cc')\">\n<option>-- Choose a language -- </option>                \n");

	// Each element must be an Object[] whose slot 0 becomes the option value and whose slot 1
	// becomes the visible text and the match key. A missing attribute makes size() throw.
	ArrayList langs_list = (ArrayList)request.getAttribute("langs_list");
	int len = langs_list.size();

	for(int i = 0; i < len; i++)
	{
		
		Object[] data = (Object[])langs_list.get(i);
		// The option whose display text equals the current language gets the selected attribute.
		// For example, with language French and entries {3,German} and {7,French}, only option 7
		// is preselected, and choosing another one calls changeLanguage.
		if(language.equals(data[1].toString()))
		{

out.write("\n<option value=\"");
out.print(data[0]);
out.write("\" selected>");
out.print(data[1]);
out.write("</option>                    \n");
	
		
		}
		else
		{
out.write("\n<option value=\"");
out.print(data[0]);
out.write('"');
out.write('>');
out.print(data[1]);
out.write("</option>                    \n");
}
}
out.write("\n</select></form> </td></tr></table></td></tr></table></td></tr>\n<tr><td align=\"left\" valign=\"top\"> <table class=\"translationsTable\" id=\"rowtop\"><tr><td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td>");
// The count shown is the row count of the current table model, not
// NavigationConfig.getTotalRecords, so it reflects what the model holds for this request.
out.print(tableModel.getRowCount());
out.write(" Translated versions, Sorted by Percent \ncomplete</td></tr></table></td></tr></table>\n");
out.write("<!-- $Id$ -->\n");


	// This is the first of two identical navigator passes. curPos defaults to BOTTOM. Whichever
	// pass finds NVPOS unset stores TOPGEN and treats itself as TOP, so the later pass renders as
	// BOTTOM. With orientation TOP only this pass draws, with BOTTOM only the second draws, and
	// with BOTH both draw.
	if(viewModel.getNavigationConfig() != null)
	{
	NavigationConfig navConfig = viewModel.getNavigationConfig();
	String orientation = navConfig.getOrientation();
	String navigType = navConfig.getNavigationType();
	String curPos = "BOTTOM";
	if(viewContext.getTransientState("NVPOS") == null)
	{
		viewContext.setTransientState("NVPOS","TOPGEN");
		curPos = "TOP";
	}
	if(curPos.equals(orientation) || "BOTH".equals(orientation))
	{
// Each drawn navigator is wrapped in a div with id uniqueId_Navig. Because both passes use the
// same id, BOTH orientation yields two elements sharing it.
out.write("\n<div id=\"");
out.print(uniqueId);
out.write("_Navig\">");
// Dispatch on navigation type: NORMAL, SELECT, BACKNEXT, SHOWBACKNEXT, COMPACTSELECT, NOCOUNT,
// SCROLL or SLIDEBAR. Any other value leaves only the empty wrapper div, and a null type throws
// NullPointerException.
if(navigType.equals("NORMAL"))
	{
		NavigationConfig navigationConfig = viewModel.getNavigationConfig();
		if(navigationConfig != null)
		{
			
	
out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");


	// In no-count mode the summary and links come from the NavigationOfNoCountTable2 template
	// instead of the counted layout in the else branch.
	if(NavigationConfig.getNocount(viewContext).equals("true"))
	{
		
out.write("\n<!-- This is for nocount -->\n");


String Link1="";
		String Link2="";
		String Link3="";
		String Link4="";
		String NoCountNavigHtml="";
		
		// n is the first row number shown. On page 1 with a to-index below 1, meaning no rows, it
		// is forced to 0. For example, page 1 with toIndex 0 shows 0, while page 1 with toIndex 10
		// keeps getFromIndex.
		long n=navigationConfig.getFromIndex();
		if(navigationConfig.getPageNumber()==1){
			if(navigationConfig.getToIndex()>=navigationConfig.getPageNumber())
			{
				n=navigationConfig.getFromIndex();
			}
			else
			{
				n=0;
			}
		}
		int ToIndex=(int)navigationConfig.getToIndex();
		int pageNo=navigationConfig.getPageNumber()-1;
		// After page 1, when the model holds more rows than one page, the displayed end index is
		// lowered by one. For example, page 2 with pageLength 10, 11 model rows and toIndex 21
		// shows 20.
		if((navigationConfig.getPageNumber()!=1) && (navigationConfig.getPageLength() < (tableModel.getRowCount()))) {
			ToIndex=(int)navigationConfig.getToIndex()-1;
		}
		boolean showNext = false;
		if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {
			
			showNext = true;
		}
		// Link1 opens a link to the previous page. On page 1 it is closed at once and Link2 stays
		// empty, so the template text between them is not linked. On later pages Link2 closes the
		// link after that text.
		Link1="<a href=\"javascript:showRange('" + uniqueId + "','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";
		if(navigationConfig.getPageNumber()==1){
			Link1=Link1+"</a>";
		}
		else{
			Link2="</a>";

		}
		// A next link appears only when the model holds more rows than one page. Its target start
		// index is pageLength plus fromIndex, for example 10 + 11 = 21.
		if(navigationConfig.getPageLength() < (tableModel.getRowCount()))
		{
			Long sum=navigationConfig.getPageLength()+navigationConfig.getFromIndex();
			Link3="<a href=\"javascript:showRange('" + uniqueId + "','"+sum+"')\">";
			Link4="</a>";
			
		}
		
	
    // The template receives its values as key/value pairs, and its output is printed as-is.
    NoCountNavigHtml=TemplateAPI.givehtml("NavigationOfNoCountTable2", null,new Object[][]{{"FromIndex",n},{"ToIndex",ToIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"themeDir",themeDir}});
		
out.print(NoCountNavigHtml);
out.write("\n<!--upto this-->\n");

 		
}
	else

	{
		
// Counted mode shows the from, to and total figures with translated labels, then the link column.
out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
out.print(I18N.getMsg("Showing"));
out.write(' ');
out.write(':');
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


		// First and previous links appear only after page 1. First jumps to getFirstPageIndex with
		// page number 1, and previous targets the previous page's start index with pageNumber - 1.
		if(navigationConfig.getPageNumber() > 1)
		{
			String url = "";
			if(WebClientUtil.isRestful(request)){
				
			}
			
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
out.print(navigationConfig.getPageNumber()-1);
out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
 
		}
		if(navigationConfig.getPageNumber() >0)
		{
		
out.print(I18N.getMsg("Page"));
out.write(' ');
out.write(':');
out.write('\n');

		// Page links run from getStartLinkIndex to getEndLinkIndex inclusive. The current page is
		// shown in brackets without a link.
		for(int i=navigationConfig.getStartLinkIndex();i<=navigationConfig.getEndLinkIndex();i++)
			{
				if(navigationConfig.getPageNumber() == i)
				{
					
out.write("<span>[");
out.print(i);
out.write("]</span>");

				}
				else
				{
					String url = "";
					
					
					if(WebClientUtil.isRestful(request)){
						
					}
					
out.write("\n<a href=\"javascript:showRange('");
out.print(viewContext.getUniqueId());
out.write('\'');
out.write(',');
out.write('\'');
// The start row for page i is pageLength * (i - 1) + 1. With pageLength 25, page 3 starts at row
// 51.
out.print(navigationConfig.getPageLength() * (i -1)+1);
out.write("', '");
out.print(i);
out.write("')\">");
out.print(i);
out.write("</a>\t\t\t\t\t\t\t\t\n");

				}
			}
		}
		// Next and last links appear only before the final page, so on the last page the link
		// column ends after the page numbers.
		if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages())
		{
			String url = "";
			if(WebClientUtil.isRestful(request)){
		
			}
			
out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
out.print(viewContext.getUniqueId());
out.write("', '");
out.print(navigationConfig.getNextPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(navigationConfig.getPageNumber()+1);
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
	// In no-count mode the per-page column lists every configured size. The current size is
	// bracketed and the others call showRangeForLength.
	if(NavigationConfig.getNocount(viewContext).equals("true"))
	{
		List rangeList = navigationConfig.getRangeList();		
		
		if(rangeList != null)
		{
			int size = rangeList.size();


out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
out.print(I18N.getMsg("View per page"));
out.write(' ');
out.write(':');
out.write('\n');

			for(int i = 0;i < size;i++)
			{
				int previous = 0;			
				if(i > 0)
				{
					previous = ((Integer)rangeList.get(i - 1)).intValue();
				}
				int length = ((Integer)rangeList.get(i)).intValue();
				long totalRecord=navigationConfig.getTotalRecords();
				// Adding and then comparing pageLength makes this test hold exactly when the model
				// row count is zero or less. So with an empty model every size after the first,
				// given non-zero entries, is printed as plain text instead of a link.
				if(previous != 0 && (tableModel.getRowCount() + navigationConfig.getPageLength()) <= navigationConfig.getPageLength())
				{
					
out.write("\n<font color=\"#000000\">");
out.print(length);
out.write("</font>\t\n");

	
				}
				
				else 
				if(length==navigationConfig.getPageLength())
				{
					
out.write("<span>[");
out.print(length);
out.write("]</span>");

				}
				

				else
				{		
					String url = "";					
					
					if(WebClientUtil.isRestful(request)){						
					}

  					
out.write("\n<a href=\"javascript:showRangeForLength('");
out.print(viewContext.getUniqueId());
out.write("', '");
out.print(length);
out.write("')\">");
out.print(length);
out.write("</a>\n");

				}
			}

out.write(" </td>\n");
	

		}
			
		
	}
else
{

		// The counted per-page column uses the same three-way choice, but greys out sizes using
		// the total record count instead of the model row count.
		List rangeList = navigationConfig.getRangeList();		
		if(rangeList != null)
		{
			int size = rangeList.size();


out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
out.print(I18N.getMsg("View per page"));
out.write(' ');
out.write(':');
out.write('\n');

			for(int i = 0;i < size;i++)
			{
				int previous = 0;			
				if(i > 0)
				{
					previous = ((Integer)rangeList.get(i - 1)).intValue();
				}
				int length = ((Integer)rangeList.get(i)).intValue();
				long totalRecord=navigationConfig.getTotalRecords();
				// A size is printed as plain text when the size before it already covers all
				// records, since a larger page would show nothing more. With sizes 10, 25, 50 and
				// 20 records, 10 and 25 stay selectable and 50 does not, because 25 >= 20.
				if(previous != 0 && previous >= totalRecord )
				{
					
out.write("\n<font color=\"#000000\">");
out.print(length);
out.write("</font>\t\n");

	
				}
				
				else 
				if(length==navigationConfig.getPageLength())
				{
					
out.write("<span>[");
out.print(length);
out.write("]</span>");

				}
				
				else
				{		
					String url = "";					
					
					if(WebClientUtil.isRestful(request)){						
					}

  					
out.write("\n<a href=\"javascript:showRangeForLength('");
out.print(viewContext.getUniqueId());
out.write("', '");
out.print(length);
out.write("')\">");
out.print(length);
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
	else
	if(navigType.equals("SELECT"))
	{
		// The SELECT layout passes nc.getId() to showRange rather than uniqueId, and it always
		// draws first and previous, enabled or disabled.
		NavigationConfig nc = viewModel.getNavigationConfig();
		
	
	if(nc != null)
	{
		
out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
out.print(I18N.getMsg("Showing"));
out.write(' ');
out.write(':');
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


		if(nc.getPageNumber() > 1)
		{
			String url = "";
			if(WebClientUtil.isRestful(request)){
				
			}
			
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
out.print(nc.getPageNumber() - 1);
out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");

		}
		else
		{
			
// On page 1 the first and previous controls are plain spans with disabled classes, so the layout
// keeps its width.
out.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");

		}
		if(nc.getPageNumber() < nc.getTotalPages())
		{
			String url = "";
			if(WebClientUtil.isRestful(request)){
				
			}
			
out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
out.print(nc.getId());
out.write("', '");
out.print(nc.getNextPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getPageNumber() +1);
out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
out.print(nc.getId());
out.write("', '");
out.print(nc.getLastPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getTotalPages());
out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");

		}
		else
		{
			
// On the last page next and last are drawn as disabled spans in the same way.
out.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");

		}
		
out.write(" | </td>\n");


		List rangeList = nc.getRangeList();
		
		
		if(rangeList != null)
		{
			int size = rangeList.size();
			String url = request.getContextPath() + "/" + uniqueId + ".cc?s:_FI=1&"+"s:_PL=";


out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
out.print(I18N.getMsg("Show"));

			if(WebClientUtil.isRestful(request)){
				
			}
  			
// Choosing a size runs showRangeForLength with the option's value and this navigator's id.
out.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
out.print(nc.getId());
out.write("', this.value)\">\n");

			
			for(int i = 0;i < size;i++)
			{
				int previous = 0;
				if(i > 0)
				{
					previous = ((Integer)rangeList.get(i - 1)).intValue();
				}
				int length = ((Integer)rangeList.get(i)).intValue();
				long totalRecord=nc.getTotalRecords();
				
			
out.write("\n<option value='");
out.print(length);
out.write('\'');
out.write('\n');

				  // The selected attribute is written between the value and the closing angle
				  // bracket, so the option matching the current page length is preselected.
				  if((length==nc.getPageLength()))
				{ 	 			
			 	
out.write("\nselected\n");

				} 

out.write('\n');
out.write('>');
out.write(' ');
out.print(length);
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
	else
	if(navigType.equals("BACKNEXT"))
	{
		NavigationConfig nc = viewModel.getNavigationConfig();
		
	
	if(nc != null)
	{
		
// BACKNEXT shows only a from-to-of summary and translated Back and Next texts. Each text is a link
// only when that direction exists.
out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
out.print(nc.getFromIndex());
out.write('-');
out.print(nc.getToIndex());
out.write("&nbsp;");
out.print(I18N.getMsg("of"));
out.write("&nbsp;");
out.print(nc.getTotalRecords());
out.write("</span></td>\n<td nowrap align=\"right\"> ");

		if(nc.getPageNumber() > 1)
		{
			String url = "";
			if(WebClientUtil.isRestful(request)){
				
			}
			
out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
out.print(uniqueId);
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getPreviousPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getPageNumber() - 1);
out.write("')\">");
out.print(I18N.getMsg("Back"));
out.write("</a> |</span>\t\t \n");

		}
		else
		{
			
out.write("\n<span class=\"topnavilinks\">");
out.print(I18N.getMsg("Back"));
out.write(" |</span> ");

		}
		if(nc.getPageNumber() < nc.getTotalPages())
		{
			String url = "";
			if(WebClientUtil.isRestful(request)){
				
			}
			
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

		}
		else
		{
			
out.write("\n<span class=\"topnavilinks\">");
out.print(I18N.getMsg("Next"));
out.write("</span> ");

		}
		
out.write("</span> </td></tr></table>\n");

	}
		
out.write('\n');

	}
	else
	if(navigType.equals("SHOWBACKNEXT"))
	{
		NavigationConfig nc = viewModel.getNavigationConfig();
		
	
	if(nc != null)
	{
		
// SHOWBACKNEXT uses literal English for Showing, of and the linked Back and Next texts, and
// translates only the disabled Back and Next texts.
out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
out.print(nc.getFromIndex());
out.write(' ');
out.write('-');
out.write(' ');
out.print(nc.getToIndex());
out.write(" of ");
out.print(nc.getTotalRecords());
out.write("</td>\n<td class=\"botNavLinks\"> ");

		if(nc.getPageNumber() > 1)
		{
			String url = "";
				
			
out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
out.print(uniqueId);
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getPreviousPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getPageNumber() - 1);
out.write("')\">Back</a> |</span>\n");

		}
		else
		{
			
out.write("\n<span class=\"topnavilinks\">");
out.print(I18N.getMsg("Back"));
out.write(" |</span> ");

		}
		if(nc.getPageNumber() < nc.getTotalPages())
		{
			String url = "";
					
			
out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
out.print(uniqueId);
out.write("', '");
out.print(nc.getNextPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getPageNumber() + 1);
out.write("')\">Next</a></span> ");

		}
		else
		{
			
out.write("\n<span class=\"topnavilinks\">");
out.print(I18N.getMsg("Next"));
out.write("</span> ");

		}
		
out.write("</span> </td></tr></table>\n");

	}
		
out.write('\n');

	}
	else
	if(navigType.equals("COMPACTSELECT"))
	{
		NavigationConfig navigationConfig = viewModel.getNavigationConfig();
	
	if(navigationConfig != null)
	{
		
// COMPACTSELECT uses buttons instead of anchors. The disabled variants differ only in their Dis
// class names and have no onClick.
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
			String url = "";
					
			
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
out.print(navigationConfig.getPageNumber() - 1);
out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");

		}
		else
		{
			
out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");

		}
		List rangeList = navigationConfig.getRangeList();
		
		
		if(rangeList != null)
		{
			int size = rangeList.size();
						
			
out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
out.print(navigationConfig.getId());
out.write("', this.value)\"> ");

			
			// The option matching the current page length is written with selected; all others are
			// written plain.
			for(int rlIndex = 0;rlIndex < size;rlIndex++)
			{			
				int length = ((Integer)rangeList.get(rlIndex)).intValue();
				
				
					 if((length==navigationConfig.getPageLength()))
					{ 					
														
						
out.write("<option value='");
out.print(length);
out.write("' selected>");
out.print(length);
out.write("</option>");

					
							}				
				
					else
					{						
						
out.write("<option value='");
out.print(length);
out.write('\'');
out.write('>');
out.print(length);
out.write("</option>");

						}				
							
										
			}
			rangeList = null;
		
out.write("\n</select> </td>\n");

		}
			//New Links for making Next and Previous enabled
		if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages())
		{
			String url = "";
			
			
			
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

else

if(navigType.equals("NOCOUNT"))
{
		
out.write('\n');
 
		// The NOCOUNT type repeats the arithmetic of the no-count NORMAL branch. It also builds
		// the per-page select as an HTML string and hands it to the NavigationOfNoCountTable
		// template.
		String Link1="";
		String Link2="";
		String Link3="";
		String Link4="";


    NavigationConfig navigationConfig = viewModel.getNavigationConfig();
		long n=navigationConfig.getFromIndex();
		if(navigationConfig.getPageNumber()==1){
			if(navigationConfig.getToIndex()>=navigationConfig.getPageNumber())
			{
				n=navigationConfig.getFromIndex();
			}
			else
			{
				n=0;
			}
		}
		String NoCountNavigHtml="";		
		int ToIndex=(int)navigationConfig.getToIndex();
		int pageNo=navigationConfig.getPageNumber()-1;

		if((navigationConfig.getPageNumber()!=1) && (navigationConfig.getPageLength() < (tableModel.getRowCount()))) {
			ToIndex=(int)navigationConfig.getToIndex()-1;
		}
		boolean showNext = false;
		if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {			
			showNext = true;
		}

		Link1="<a href=\"javascript:showRange('" + uniqueId + "','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";

		if(navigationConfig.getPageNumber()==1){
			Link1=Link1+"</a>";
		}
		else{
			Link2="</a>";

		}
		if(navigationConfig.getPageLength() < (tableModel.getRowCount()))
		{
			Long sum=navigationConfig.getPageLength()+navigationConfig.getFromIndex();
			Link3="<a href=\"javascript:showRange('" + uniqueId + "','"+sum+"')\">";
			Link4="</a>";
			
		}
		
		
		List rangeList = navigationConfig.getRangeList();		
		// The form and select are opened here. The closing select tag is appended only when a
		// range list exists.
		String ComboBox="<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('" + uniqueId + "', this.value)\">";

		if(rangeList != null)
		{
			int size = rangeList.size();
			ComboBox=ComboBox+rangeList; 

									
			for(int i = 0;i < size;i++)
			{				
				int previous = 0;
				if(i > 0)
				{
					previous = ((Integer)rangeList.get(i - 1)).intValue();
				}
				int length = ((Integer)rangeList.get(i)).intValue();
				 				
				 	
			
				// The first and last branches write the same markup. Only the middle branch marks
				// an option selected, so a size equal to the page length loses selected when the
				// first test holds. For example, with sizes 10 and 25, pageLength 25 and zero
				// model rows, 10 >= 0 leaves 25 unselected.
				if(previous != 0 && previous >= tableModel.getRowCount() * i)
				{
					ComboBox=ComboBox+"<option value='"+ length +"'><font color='#000000'>"+ length +"</font></option>";
	
				}				
				 
				
				else if((length==navigationConfig.getPageLength()))
				{ 

					ComboBox=ComboBox+"<option selected  value='"+ length +"'>"+ length +"</option>";
							
						}
				
				
				else
				{						
					
					ComboBox=ComboBox+"<option value='"+ length +"'><font color='#000000'>"+ length +"</font></option>";
					}				
								
									
			}

			ComboBox=ComboBox+"</select>";

		}
		
		NoCountNavigHtml=TemplateAPI.givehtml("NavigationOfNoCountTable", null,new Object[][]{{"FromIndex",n},{"ToIndex",ToIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"ComboBox",ComboBox},{"themeDir",themeDir}});
	
		
out.print(NoCountNavigHtml);
out.write('\n');

	}
	else if(navigType.equals("SCROLL"))
	{	
	
		
// The status bar only sets up element ids. Client script fills fetchedRows and totalRows and swaps
// tableStatus for ajaxUpdateStatus while more rows load.
out.write("<!--$Id$-->\n<div id=\"");
out.print(viewContext.getUniqueId());
out.write("_statusbar\">");
out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
out.write("</div>");

	}
	else if(navigType.equals("SLIDEBAR"))
	{
	
	}
// Closes the uniqueId_Navig wrapper for every type, including SLIDEBAR and unknown types, which
// write nothing inside it.
out.write("</div>\n");

	}
	}
out.write('\n');


	NavigationConfig navigateConfig = viewModel.getNavigationConfig();
	String nType = "";
	if(navigateConfig != null)
	{
		
		nType = navigateConfig.getNavigationType();
		// SLIDEBAR cannot be combined with a scrolling table. The exception goes to the catch
		// block below, which clears unflushed output and calls handlePageException.
		if("SLIDEBAR".equals(nType) && isScrollEnabled)
		{
			throw new Exception("Navigation cannot be 'SlideBar' for Sliding div Table");
		}
		// Opens an outer table whose 98% cell holds the data table. The slider markup after the
		// table closes this cell and table under the same SLIDEBAR and more-than-one-page
		// condition, so both are written or neither is.
		if("SLIDEBAR".equals(nType) && navigateConfig.getTotalPages() > 1)
		{
		
out.write("\n<table width=\"100%\" cellspacing=\"0\" border=\"0\"><tr><td width=\"98%\">");

		}
	}

	if(isScrollEnabled)
	{

out.write("<table cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>"
     + "<tr><td width=100%>");
 }	

	String tableId = uniqueId + "_TABLE";

	// Only the exact parameter value true switches the table id to the _AJAXTABLE suffix;
	// otherwise the id is uniqueId_TABLE.
	if("true".equals(request.getParameter("ajaxReplace")))
	{
		tableId = uniqueId + "_AJAXTABLE";
	}
   	

out.write("\n<table id=\"");
out.print(tableId);
out.write("\" class=\"tableComponent\" cellspacing=0 align=center cellpadding=\"0\" border='0' width='100%'>");

	
	//Render table using JS
	TableTemplateHandler tth = new TableTemplateHandler();
	// The handler is initialized with the view's TEMPLATEFILE feature and the shared transformer
	// context, and it renders each row from them inside the loop below.
	String tplFile = viewContext.getModel().getFeatureValue("TEMPLATEFILE");
	tth.initialize(tplFile, transformerContext);
	// DISPLAYTYPE controls row wrapping. Horizontal wraps each rendered row in its own tr,
	// Vertical opens one tr here and closes it after the loop, and any other value adds no tr. A
	// null value throws at equals.
	String displayType = (String)viewModel.getTableViewConfigRow().get("DISPLAYTYPE");
	
	if(displayType.equals("Vertical"))
	{
		
out.write("<tr>");

	}
	
out.write('\n');

	// Tag-handler protocol in fixed order: set the page context, parent and attributes, then call
	// doStartTag, optionally push a body, repeat the body while doAfterBody asks again, pop the
	// body, call doEndTag and return the handler to the pool.
	RowTag rowTag = (RowTag)rowTagPool.get(com.adventnet.client.components.table.web.RowTag.class);
	rowTag.setPageContext(_jspx_page_context);
	rowTag.setParent(null);
	rowTag.setViewContext(viewContext);
	rowTag.setJavaScriptRow(true);
  int rowTagEval = rowTag.doStartTag();
  if (rowTagEval != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
    // Unless the tag asks for EVAL_BODY_INCLUDE, out is swapped for a BodyContent that the tag
    // receives, so row output goes to the tag until popBody restores the outer writer.
    if (rowTagEval != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      rowTag.setBodyContent((BodyContent) out);
      rowTag.doInitBody();
    }
    do {
if(displayType.equals("Horizontal"))
	{
		
out.write("\n<tr rowidx=\"");
// The row index is read from the transformer context on each pass, so every tr carries the index
// of the row being rendered.
out.print(transformerContext.getRowIndex());
out.write("\">");

	}
	


String rowstring=tth.renderRow(transformerContext);

out.println(rowstring);



if(displayType.equals("Horizontal"))
	{
		
out.write("</tr>\n");

	}
   
   
  } while (rowTag.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
    if (rowTagEval != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.popBody();
    }
}
// Both outcomes return the handler to the pool. On SKIP_PAGE the method returns at once, and the
// finally block still releases the page context.
if (rowTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        rowTagPool.reuse(rowTag);
return;
} else {
        rowTagPool.reuse(rowTag);
}
out.write('\n');

	//This is to close the TR tag that is required for Vertical Rendering of columns.
	if(displayType.equals("Vertical"))
	{
		
out.write("</tr>\n");

	}
	
out.write('\n');
out.write("</table>\n");
out.write("<!--$Id$-->\n");


	// The slider is drawn only for SLIDEBAR navigation with more than one page, inside the cell
	// opened before the table.
	NavigationConfig navigConfig=viewModel.getNavigationConfig();
	if(navigConfig !=null)
	{
		String naType=navigConfig.getNavigationType();
		boolean isFirstPage=navigConfig.getPageNumber()<=1;
		boolean isLastPage=navigConfig.getPageNumber()>=navigConfig.getTotalPages();
		double slidervalue=0;
		// The slider position is 1 on the last page and otherwise (page - 1) / totalPages. Page 3
		// of 5 gives 2/5 = 0.4, and page 5 of 5 gives 1.0.
		if(navigConfig.getPageNumber()>=navigConfig.getTotalPages())
		{
			slidervalue=(double)1;
		}
		else
		{
			slidervalue=(double)(navigConfig.getPageNumber()-1)/(double)(navigConfig.getTotalPages());
		}
	

		
		if(naType!=null && naType.equals("SLIDEBAR")&& navigConfig.getTotalPages() >1)
		{
		
out.write(" </td><td width=\"2%\" style=\"height:100%\"  id=\"scroll\"> <table height=\"100%\" cellspacing=\"0\" border=\"0\" cellpadding=\"0\"><tr><td valign=\"top\" height=\"22px\" class=\"navigatorDown\">");
 
					// The up button is wrapped in a link only off the first page. The opening and
					// closing anchors test the same flag, so they always pair.
					if(!isFirstPage)
					{
						
out.write("\n<a href=# onclick=\"showRange('");
out.print(uniqueId);
out.write('\'');
out.write(',');
out.write('\'');
out.print(navigConfig.getPreviousPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(navigConfig.getPageNumber()-1);
out.write("')\">\n");

					}
				
out.write("\n<input type=\"button\" class=\"upwardButton\">\n");
 
					if(!isFirstPage)
					{
						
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
out.print(navigConfig.getPageNumber());
out.write("')\"></div> <div  class=\"tablediv\" id=\"");
out.print(uniqueId);
out.write("_page_div\" style=\"display: none; z-index: 1000; position: absolute ;left: 1200px; top: 0px\"></div></div>\n<script>document.getElementById(\"");
out.print(uniqueId);
// The handle height is 10% when 150 divided by the page count is under 10, otherwise 100 divided
// by the page count, as a percentage. For example, 20 pages give 7.5, so 10%, and 5 pages give
// 20%.
out.write("_handle\").style.display=\"block\";\nvar heightOfHandle;\nif(150/(");
out.print(navigConfig.getTotalPages());
out.write(")< 10){\nheightOfHandle=10+\"%\";\n}\nelse{\nheightOfHandle=(100/(");
out.print(navigConfig.getTotalPages());
out.write("))+\"%\";\n}\ndocument.getElementById(\"");
out.print(uniqueId);
out.write("_handle\").style.height=heightOfHandle;</script>\n");

	request.getContextPath();

out.write(" </td></tr>\n<tr><td valign=\"bottom\" height=\"22px\" class=\"navigatorUp\">");
 
					// The down button links to the next page only when this is not the last page,
					// again with paired open and close tests.
					if(!isLastPage)
					{
						
out.write("\n<a href=# onclick=\"showRange('");
out.print(uniqueId);
out.write("', '");
out.print(navigConfig.getNextPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(navigConfig.getPageNumber() + 1);
out.write("')\">\n");

					}
				
out.write("\n<input height=\"100%\" type=\"button\" class=\"downButton\">\n");
 
					if(!isLastPage)
					{
						
out.write("\n</a>\n");

					}
				
// slider.js is included once per window, guarded by a window flag. initailiseSlider is queued for
// onload, builds the vertical slider from the handle and track ids, and forwards slide and change
// values with the page count to the navigationSlider handlers.
out.write(" </td></tr></table> </td></tr></table>\n<script>if(window[\"slider.js\"] == null)\n{\nincludeJS(CONTEXT_PATH + \"/framework/javascript/slider.js\");\nwindow[\"slider.js\"] = true;\n}\nfunction divPositioning(event,uniqueId,pageno){\nvar xpos=event.clientX;\nvar ypos=event.clientY;\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.innerHTML=\"page: \"+(pageno)+\"\";\nel.style.left=(xpos-80)+\"px\";\nel.style.top=(ypos)+\"px\";\nel.style.display=\"block\";\n}\nfunction divhide(uniqueId)\n{\nvar el=document.getElementById(uniqueId+\"_page_div\");\nel.style.display=\"none\";\n}\nfunction initailiseSlider()\n{\nvar slider = new Control.Slider('");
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
out.write(");},sliderValue:");
out.print(slidervalue);
out.write("});\n}\naddToOnLoadScripts(\"initailiseSlider()\",window);</script>\n");

		}
	}
	
// A deferred script re-applies stored row selection for this view when the window's RowSelection
// flag is true.
out.write("\n<script defer>if(window[\"RowSelection\"]==true)\n{\nselectRowsInStack(\"");
out.print(viewContext.getUniqueId());
out.write("\");\n}</script>");

	
	// The empty-table message is shown only when the model is a TableNavigatorModel with no rows;
	// other model types with no rows get no message here.
	int rowCount = tableModel.getRowCount();


	// EMPTY TABLE... Model is TableNavigatorModel	
	if(tableModel instanceof TableNavigatorModel && rowCount <= 0)
	{
		  
out.write("\n<table class=\"table\" cellspacing=\"0px\"  cellpadding=\"0px\" width=\"100%\" align=\"center\">");

		  String titleText = "";
		  String messageText = "";
		  String iconUrl = "";
		  String menu_id = "";
		  StringBuffer message_text = new StringBuffer();
		  Row empty_message_row = null;

		  // Message precedence: a SEARCH_COLUMN state parameter always gives "No Rows found".
		  // Otherwise the selected filter's message row is used, then the view's row when
		  // EMPTY_MESSAGE_ID is set, and finally the configured or default text.
		  Object empty_message_id = viewModel.getTableViewConfigRow().get("EMPTY_MESSAGE_ID");
		  				
		  FilterModel filterModel=(FilterModel)viewContext.getTransientState("FILTERMODEL");
		  
		  if(filterModel != null && filterModel.getSelectedFilter() != null)
		  {
		  	empty_message_row = filterModel.getEmptyTableMessageRow();
		  	menu_id = filterModel.getMenuNameForEmptyTableMessage();
		  }
				
		  // A filter may be selected yet supply no message row, so the view's own row is still
		  // tried in that case.
		  if(empty_message_id != null && empty_message_row == null)
		  {
			empty_message_row = viewModel.getEmptyTableMessageRow();
			menu_id = viewModel.getMenuNameForEmptyTableMessage();
		  }
		  if(viewContext.getStateParameter("SEARCH_COLUMN") != null)
		  {
			
out.write("\n<tr class=\"emptyRowMsg\"><td>");
out.print(I18N.getMsg("No Rows found"));
out.write(" </td></tr></table> ");

		  }
		  else if(empty_message_row != null)
		  {
			
                  // Message and title are passed through I18N.getMsg only when present, so a null
                  // column stays null and its cell is skipped.
                  messageText = (String)empty_message_row.get("MESSAGE_TEXT");

                   // For Internationalizing the Provisioned Message Text
                  if(messageText != null)
                     messageText = I18N.getMsg(messageText);

                  titleText =(String) empty_message_row.get("TITLE_TEXT");

                  // For Internationalizing the Provisioned Message Title
                  if(titleText != null)
                     titleText = I18N.getMsg(titleText);

                  iconUrl =(String) empty_message_row.get("ICON_URL");
                  // The menu name is handed on through a request attribute keyed by
                  // uniqueId/menu_id. The menu lookup below checks that attribute first.
                  request.setAttribute(uniqueId +"/menu_id",menu_id);

                  // Each {name} placeholder, matched non-greedily, is replaced by the HTML-escaped
                  // state parameter of that name, or by the bare name when the parameter is
                  // absent. For "No rows for {USER}", USER=a<b gives "No rows for a&lt;b", and a
                  // missing USER gives "No rows for USER".
                  Pattern regex = Pattern.compile("\\{.*?\\}");
                  // A null message scans an empty string, so message_text stays empty and an empty
                  // span is printed.
                  Matcher m = regex.matcher(messageText != null ? messageText : "");
                  while(m.find())
                  {
                      String match_pattern = m.group();
                      String prop_name = match_pattern.substring(1,match_pattern.length()-1);
                      String prop_value = (String) viewContext.getStateParameter(prop_name);
                      if(prop_value != null) {
                          // quoteReplacement keeps dollar signs and backslashes in the escaped
                          // value literal instead of treating them as group references.
                          m.appendReplacement(message_text, Matcher.quoteReplacement(escapeHtml(prop_value)));
                      }else {
                          m.appendReplacement(message_text, prop_name);
                      }
                  }
                  m.appendTail(message_text);
                  
out.write("\n<tr >");

                  // The icon cell spans three rows so it sits beside the title, message and menu
                  // rows.
                  if(iconUrl != null)
                  {
                  
out.write("\n<td rowspan=\"3\" width=\"30%\" class=\"emptyRowMsg\" ><span class=\"icon\"><img src=\"");
out.print(iconUrl);
out.write("\"></span></td> ");

                  }
                  if(titleText != null)
                  {
                  
out.write("\n<td class=\"emptyRowMsg\" ><span class=\"title\">");
out.print(titleText);
out.write("</span></td> ");

                  }
                  
out.write("</tr>\n<tr ><td class=\"emptyRowMsg\" ><span class=\"empty_message\">");
out.print(message_text);
out.write("</span></td></tr> ");

					if(menu_id != null)
					{
					
out.write("<tr><td class=\"emptyRowMsg\">");

                             String menuId = null;
					   Boolean rendererMenu = null;
					   DataObject menuObj = null;
					   String displayStyle = "null";
					   String templatename = "null";
					   // The menu id comes first from the request attribute, which also forces
					   // rendererMenu to true, and otherwise from the view's MENUID. Only in the
					   // second case is RENDERMENU read from ACTableViewConfig.
					   if(request.getAttribute(uniqueId +"/menu_id")!= null || viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "MENUID") != null) 
					   {
							if(request.getAttribute(uniqueId +"/menu_id")!= null)
							{
								menuId = (String)request.getAttribute(uniqueId +"/menu_id");
								rendererMenu = true;
							}
							else
							{
								menuId=(String) viewContext.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","MENUID");
							}
							
							if(menuId != null)
							{
								// displayStyle and templatename keep the string "null" unless the
								// menu's columns 8 and 9 hold values. displayStyle therefore never
								// holds a null reference when the equals calls below run.
								menuObj = MenuVariablesGenerator.getCompleteMenuData(menuId);
									if(rendererMenu == null)
									{
										rendererMenu = (Boolean) viewContext.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig","RENDERMENU");
									}
								if(menuObj.getFirstValue("Menu", 8) != null)
								{
									displayStyle = (String)menuObj.getFirstValue("Menu", 8);
								}
								if(menuObj.getFirstValue("Menu", 9) != null)
								{
									templatename = (String)menuObj.getFirstValue("Menu", 9);
								}
							}

								// Only the NORMAL style requires rendererMenu to be true. DROPDOWN
								// and TEMPLATEDROPDOWN render whenever the style matches, and any
								// other style draws no menu.
								if(menuId != null && rendererMenu != null && rendererMenu && "NORMAL".equals(displayStyle))
								{
									
out.write("\n<table class='tableMenu'><tr><td>");

									// Each menu tag is built fresh for this call rather than
									// pooled. postConstruct runs before its setters and doTag, and
									// preDestroy runs after.
									ShowMenu_tag showMenuTag = new ShowMenu_tag();
									AnnotationHelper.postConstruct(annotationProcessor, showMenuTag);
									showMenuTag.setJspContext(_jspx_page_context);
									showMenuTag.setMenuId(menuId);
									showMenuTag.setUniqueId(uniqueId);
									showMenuTag.setType("button");
									showMenuTag.setMenuButtonItem("true");
									showMenuTag.doTag();
									AnnotationHelper.preDestroy(annotationProcessor, showMenuTag);
									
out.write("</td></tr></table> <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\"");

									out.write(" align=\"center\" width=\"100%\" table_el=\"COMMONDETAILS\"><tr rowidx=\"-1\" style=\"display:none\"><td></td></tr></table> ");

								}
								else if(displayStyle.equals("DROPDOWN"))
								{
									
out.write('\n');

									ShowMenuAsDropDown_tag showMenuAsDropDownTag = new ShowMenuAsDropDown_tag();
									AnnotationHelper.postConstruct(annotationProcessor, showMenuAsDropDownTag);
									showMenuAsDropDownTag.setJspContext(_jspx_page_context);
									showMenuAsDropDownTag.setMenuId(menuId);
									showMenuAsDropDownTag.setUniqueId(uniqueId);
									showMenuAsDropDownTag.doTag();
									AnnotationHelper.preDestroy(annotationProcessor, showMenuAsDropDownTag);
									
out.write('\n');

								}
								else if(displayStyle.equals("TEMPLATEDROPDOWN"))
								{
									
out.write('\n');

									// The template dropdown also receives the template name read
									// from the menu data, which stays "null" when that column is
									// empty.
									ShowDropDownTemplateMenu_tag showDropDownTemplateMenuTag = new ShowDropDownTemplateMenu_tag();
									AnnotationHelper.postConstruct(annotationProcessor, showDropDownTemplateMenuTag);
									showDropDownTemplateMenuTag.setJspContext(_jspx_page_context);
									showDropDownTemplateMenuTag.setMenuId(menuId);
									showDropDownTemplateMenuTag.setMenuTemplate(templatename);
									showDropDownTemplateMenuTag.setUniqueId(uniqueId);
									showDropDownTemplateMenuTag.doTag();
									AnnotationHelper.preDestroy(annotationProcessor, showDropDownTemplateMenuTag);
									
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
		  	// With no message row, the view's EMPTY_TABLE_MESSAGE is used, or "No data available"
		  	// when it is unset. Either one is looked up through I18N.getMsg.
		  	String noRowMsg = (String)viewModel.getTableViewConfigRow().get("EMPTY_TABLE_MESSAGE");

				if(noRowMsg==null)
				{
					
					noRowMsg="No data available";
				}

				
out.write("\n<tr ><td class=\"emptyRowMsg\"><span >");
out.print(I18N.getMsg(noRowMsg));
out.write("</span></td></tr></table> ");

		  }
		  // The row transformer is told about selection state even though no rows were rendered.
		  if(rowtrans != null)
		  {
			rowtrans.canSelectRow(transformerContext);
		  }
	 }
	 

out.write('\n');
out.write("<!-- $Id$ -->\n");


	// Second navigator pass. NVPOS was set by the first pass, so curPos stays BOTTOM here. Every
	// branch mirrors the top pass, so a change to one navigator layout must be made in both
	// places.
	if(viewModel.getNavigationConfig() != null)
	{
	NavigationConfig navConfig = viewModel.getNavigationConfig();
	String orientation = navConfig.getOrientation();
	String navigType = navConfig.getNavigationType();
	String curPos = "BOTTOM";
	if(viewContext.getTransientState("NVPOS") == null)
	{
		viewContext.setTransientState("NVPOS","TOPGEN");
		curPos = "TOP";
	}
	if(curPos.equals(orientation) || "BOTH".equals(orientation))
	{
out.write("\n<div id=\"");
out.print(uniqueId);
out.write("_Navig\">");
if(navigType.equals("NORMAL"))
	{
		NavigationConfig navigationConfig = viewModel.getNavigationConfig();
		if(navigationConfig != null)
		{
			
	
out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" align=\"center\"><tr>");


	if(NavigationConfig.getNocount(viewContext).equals("true"))
	{
		
out.write("\n<!-- This is for nocount -->\n");


String Link1="";
		String Link2="";
		String Link3="";
		String Link4="";
		String NoCountNavigHtml="";
		
		// Same first-row rule as above: on page 1, a to-index below 1 shows 0.
		long n=navigationConfig.getFromIndex();
		if(navigationConfig.getPageNumber()==1){
			if(navigationConfig.getToIndex()>=navigationConfig.getPageNumber())
			{
				n=navigationConfig.getFromIndex();
			}
			else
			{
				n=0;
			}
		}
		int ToIndex=(int)navigationConfig.getToIndex();
		int pageNo=navigationConfig.getPageNumber()-1;
		if((navigationConfig.getPageNumber()!=1) && (navigationConfig.getPageLength() < (tableModel.getRowCount()))) {
			ToIndex=(int)navigationConfig.getToIndex()-1;
		}
		boolean showNext = false;
		if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {
			
			showNext = true;
		}
		Link1="<a href=\"javascript:showRange('" + uniqueId + "','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";
		if(navigationConfig.getPageNumber()==1){
			Link1=Link1+"</a>";
		}
		else{
			Link2="</a>";

		}
		if(navigationConfig.getPageLength() < (tableModel.getRowCount()))
		{
			// The next link's start index is again pageLength plus fromIndex.
			Long sum=navigationConfig.getPageLength()+navigationConfig.getFromIndex();
			Link3="<a href=\"javascript:showRange('" + uniqueId + "','"+sum+"')\">";
			Link4="</a>";
			
		}
		
	
    NoCountNavigHtml=TemplateAPI.givehtml("NavigationOfNoCountTable2", null,new Object[][]{{"FromIndex",n},{"ToIndex",ToIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"themeDir",themeDir}});
		
out.print(NoCountNavigHtml);
out.write("\n<!--upto this-->\n");

 		
}
	else

	{
		
out.write("\n<td width=\"25%\" nowrap align=\"left\" class=\"navigatorDetailsColumn\">");
out.print(I18N.getMsg("Showing"));
out.write(' ');
out.write(':');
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


		if(navigationConfig.getPageNumber() > 1)
		{
			String url = "";
			if(WebClientUtil.isRestful(request)){
				
			}
			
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
out.print(navigationConfig.getPageNumber()-1);
out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a>|\n");
 
		}
		if(navigationConfig.getPageNumber() >0)
		{
		
out.print(I18N.getMsg("Page"));
out.write(' ');
out.write(':');
out.write('\n');

		for(int i=navigationConfig.getStartLinkIndex();i<=navigationConfig.getEndLinkIndex();i++)
			{
				if(navigationConfig.getPageNumber() == i)
				{
					
out.write("<span>[");
out.print(i);
out.write("]</span>");

				}
				else
				{
					String url = "";
					
					
					if(WebClientUtil.isRestful(request)){
						
					}
					
out.write("\n<a href=\"javascript:showRange('");
out.print(viewContext.getUniqueId());
out.write('\'');
out.write(',');
out.write('\'');
// Page i starts at row pageLength * (i - 1) + 1, as in the top navigator.
out.print(navigationConfig.getPageLength() * (i -1)+1);
out.write("', '");
out.print(i);
out.write("')\">");
out.print(i);
out.write("</a>\t\t\t\t\t\t\t\t\n");

				}
			}
		}
		if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages())
		{
			String url = "";
			if(WebClientUtil.isRestful(request)){
		
			}
			
out.write("\n|<a class=\"navigate_icon\" href=\"javascript:showRange('");
out.print(viewContext.getUniqueId());
out.write("', '");
out.print(navigationConfig.getNextPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(navigationConfig.getPageNumber()+1);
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
	if(NavigationConfig.getNocount(viewContext).equals("true"))
	{
		List rangeList = navigationConfig.getRangeList();		
		
		if(rangeList != null)
		{
			int size = rangeList.size();


out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
out.print(I18N.getMsg("View per page"));
out.write(' ');
out.write(':');
out.write('\n');

			for(int i = 0;i < size;i++)
			{
				int previous = 0;			
				if(i > 0)
				{
					previous = ((Integer)rangeList.get(i - 1)).intValue();
				}
				int length = ((Integer)rangeList.get(i)).intValue();
				long totalRecord=navigationConfig.getTotalRecords();
				// Holds only when the model row count is zero or less, which greys out every size
				// after the first.
				if(previous != 0 && (tableModel.getRowCount() + navigationConfig.getPageLength()) <= navigationConfig.getPageLength())
				{
					
out.write("\n<font color=\"#000000\">");
out.print(length);
out.write("</font>\t\n");

	
				}
				
				else 
				if(length==navigationConfig.getPageLength())
				{
					
out.write("<span>[");
out.print(length);
out.write("]</span>");

				}
				

				else
				{		
					String url = "";					
					
					if(WebClientUtil.isRestful(request)){						
					}

  					
out.write("\n<a href=\"javascript:showRangeForLength('");
out.print(viewContext.getUniqueId());
out.write("', '");
out.print(length);
out.write("')\">");
out.print(length);
out.write("</a>\n");

				}
			}

out.write(" </td>\n");
	

		}
			
		
	}
else
{

		List rangeList = navigationConfig.getRangeList();		
		if(rangeList != null)
		{
			int size = rangeList.size();


out.write("\n<td width=\"25%\" nowrap class=\"navigatorRangeColumn\"> ");
out.print(I18N.getMsg("View per page"));
out.write(' ');
out.write(':');
out.write('\n');

			for(int i = 0;i < size;i++)
			{
				int previous = 0;			
				if(i > 0)
				{
					previous = ((Integer)rangeList.get(i - 1)).intValue();
				}
				int length = ((Integer)rangeList.get(i)).intValue();
				long totalRecord=navigationConfig.getTotalRecords();
				// A size is shown as plain text once the preceding size already covers the total
				// record count.
				if(previous != 0 && previous >= totalRecord )
				{
					
out.write("\n<font color=\"#000000\">");
out.print(length);
out.write("</font>\t\n");

	
				}
				
				else 
				if(length==navigationConfig.getPageLength())
				{
					
out.write("<span>[");
out.print(length);
out.write("]</span>");

				}
				
				else
				{		
					String url = "";					
					
					if(WebClientUtil.isRestful(request)){						
					}

  					
out.write("\n<a href=\"javascript:showRangeForLength('");
out.print(viewContext.getUniqueId());
out.write("', '");
out.print(length);
out.write("')\">");
out.print(length);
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
	else
	if(navigType.equals("SELECT"))
	{
		NavigationConfig nc = viewModel.getNavigationConfig();
		
	
	if(nc != null)
	{
		
out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"navigatorTable\" ><tr><td  nowrap class=\"navigatorDetailsColumn\">");
out.print(I18N.getMsg("Showing"));
out.write(' ');
out.write(':');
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


		if(nc.getPageNumber() > 1)
		{
			String url = "";
			if(WebClientUtil.isRestful(request)){
				
			}
			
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
out.print(nc.getPageNumber() - 1);
out.write("')\"><span class=\"previousButton\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");

		}
		else
		{
			
out.write("\n<span class=\"first_disabled\" alt=\"First\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"previous_disabled\" alt=\"Previous\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");

		}
		if(nc.getPageNumber() < nc.getTotalPages())
		{
			String url = "";
			if(WebClientUtil.isRestful(request)){
				
			}
			
out.write("\n<a class=\"navigate_icon\" href=\"javascript:showRange('");
out.print(nc.getId());
out.write("', '");
out.print(nc.getNextPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getPageNumber() +1);
out.write("')\"><span class=\"nextButton\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> <a class=\"navigate_icon\" href=\"javascript:showRange('");
out.print(nc.getId());
out.write("', '");
out.print(nc.getLastPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getTotalPages());
out.write("')\"><span class=\"lastButton\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></a> ");

		}
		else
		{
			
out.write("\n<span class=\"next_disabled\" alt=\"Next\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> <span class=\"last_disabled\" alt=\"Last\" border=\"0\" align = \"ABSMIDDLE\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span> ");

		}
		
out.write(" | </td>\n");


		List rangeList = nc.getRangeList();
		
		
		if(rangeList != null)
		{
			int size = rangeList.size();
			String url = request.getContextPath() + "/" + uniqueId + ".cc?s:_FI=1&"+"s:_PL=";


out.write("\n<td nowrap class=\"navigatorRangeColumn\"> ");
out.print(I18N.getMsg("Show"));

			if(WebClientUtil.isRestful(request)){
				
			}
  			
out.write("\n<select name=\"pageLength\" onchange=\"return showRangeForLength('");
out.print(nc.getId());
out.write("', this.value)\">\n");

			
			for(int i = 0;i < size;i++)
			{
				int previous = 0;
				if(i > 0)
				{
					previous = ((Integer)rangeList.get(i - 1)).intValue();
				}
				int length = ((Integer)rangeList.get(i)).intValue();
				long totalRecord=nc.getTotalRecords();
				
			
out.write("\n<option value='");
out.print(length);
out.write('\'');
out.write('\n');

				  // The current page length is preselected in the same way as in the top SELECT
				  // navigator.
				  if((length==nc.getPageLength()))
				{ 	 			
			 	
out.write("\nselected\n");

				} 

out.write('\n');
out.write('>');
out.write(' ');
out.print(length);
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
	else
	if(navigType.equals("BACKNEXT"))
	{
		NavigationConfig nc = viewModel.getNavigationConfig();
		
	
	if(nc != null)
	{
		
out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"2\" class=\"botNavBg\"><tr><td width=\"55%\" nowrap align=\"left\"><span class=\"botNavText\"> ");
out.print(nc.getFromIndex());
out.write('-');
out.print(nc.getToIndex());
out.write("&nbsp;");
out.print(I18N.getMsg("of"));
out.write("&nbsp;");
out.print(nc.getTotalRecords());
out.write("</span></td>\n<td nowrap align=\"right\"> ");

		if(nc.getPageNumber() > 1)
		{
			String url = "";
			if(WebClientUtil.isRestful(request)){
				
			}
			
out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
out.print(uniqueId);
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getPreviousPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getPageNumber() - 1);
out.write("')\">");
out.print(I18N.getMsg("Back"));
out.write("</a> |</span>\t\t \n");

		}
		else
		{
			
out.write("\n<span class=\"topnavilinks\">");
out.print(I18N.getMsg("Back"));
out.write(" |</span> ");

		}
		if(nc.getPageNumber() < nc.getTotalPages())
		{
			String url = "";
			if(WebClientUtil.isRestful(request)){
				
			}
			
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

		}
		else
		{
			
out.write("\n<span class=\"topnavilinks\">");
out.print(I18N.getMsg("Next"));
out.write("</span> ");

		}
		
out.write("</span> </td></tr></table>\n");

	}
		
out.write('\n');

	}
	else
	if(navigType.equals("SHOWBACKNEXT"))
	{
		NavigationConfig nc = viewModel.getNavigationConfig();
		
	
	if(nc != null)
	{
		
out.write("\n<table cellspacing=\"0\" width=\"100%\" cellpadding=\"0\" class=\"botNavBg\"><tr><td class=\"botNavText\">Showing \n");
out.print(nc.getFromIndex());
out.write(' ');
out.write('-');
out.write(' ');
out.print(nc.getToIndex());
out.write(" of ");
out.print(nc.getTotalRecords());
out.write("</td>\n<td class=\"botNavLinks\"> ");

		if(nc.getPageNumber() > 1)
		{
			String url = "";
				
			
out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
out.print(uniqueId);
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getPreviousPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getPageNumber() - 1);
out.write("')\">Back</a> |</span>\n");

		}
		else
		{
			
out.write("\n<span class=\"topnavilinks\">");
out.print(I18N.getMsg("Back"));
out.write(" |</span> ");

		}
		if(nc.getPageNumber() < nc.getTotalPages())
		{
			String url = "";
					
			
out.write("\n<span class=\"topnavilinks\"><a href=\"javascript:showRange('");
out.print(uniqueId);
out.write("', '");
out.print(nc.getNextPageIndex());
out.write('\'');
out.write(',');
out.write('\'');
out.print(nc.getPageNumber() + 1);
out.write("')\">Next</a></span> ");

		}
		else
		{
			
out.write("\n<span class=\"topnavilinks\">");
out.print(I18N.getMsg("Next"));
out.write("</span> ");

		}
		
out.write("</span> </td></tr></table>\n");

	}
		
out.write('\n');

	}
	else
	if(navigType.equals("COMPACTSELECT"))
	{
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
			String url = "";
					
			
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
out.print(navigationConfig.getPageNumber() - 1);
out.write("')\" name=\"Previous\" class=\"compactSelectPrevious\"> </button> </td>");

		}
		else
		{
			
out.write("\n<td> <button class=\"compactSelectFirstDis\" name=\"First\"> </button> </td>\n<td> <button class=\"compactSelectPreviousDis\" name=\"Previous\"> </button> </td>");

		}
		List rangeList = navigationConfig.getRangeList();
		
		
		if(rangeList != null)
		{
			int size = rangeList.size();
						
			
out.write("\n<td> <select name=\"pageLength\" class=\"compactSelectBox\" onchange=\"return showRangeForLength('");
out.print(navigationConfig.getId());
out.write("', this.value)\"> ");

			
			for(int rlIndex = 0;rlIndex < size;rlIndex++)
			{			
				int length = ((Integer)rangeList.get(rlIndex)).intValue();
				
				
					 if((length==navigationConfig.getPageLength()))
					{ 					
														
						
out.write("<option value='");
out.print(length);
out.write("' selected>");
out.print(length);
out.write("</option>");

					
							}				
				
					else
					{						
						
out.write("<option value='");
out.print(length);
out.write('\'');
out.write('>');
out.print(length);
out.write("</option>");

						}				
							
										
			}
			rangeList = null;
		
out.write("\n</select> </td>\n");

		}
			//New Links for making Next and Previous enabled
		if(navigationConfig.getPageNumber() < navigationConfig.getTotalPages())
		{
			String url = "";
			
			
			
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

else

if(navigType.equals("NOCOUNT"))
{
		
out.write('\n');
 
		String Link1="";
		String Link2="";
		String Link3="";
		String Link4="";


    NavigationConfig navigationConfig = viewModel.getNavigationConfig();
		long n=navigationConfig.getFromIndex();
		if(navigationConfig.getPageNumber()==1){
			if(navigationConfig.getToIndex()>=navigationConfig.getPageNumber())
			{
				n=navigationConfig.getFromIndex();
			}
			else
			{
				n=0;
			}
		}
		String NoCountNavigHtml="";		
		int ToIndex=(int)navigationConfig.getToIndex();
		int pageNo=navigationConfig.getPageNumber()-1;

		if((navigationConfig.getPageNumber()!=1) && (navigationConfig.getPageLength() < (tableModel.getRowCount()))) {
			ToIndex=(int)navigationConfig.getToIndex()-1;
		}
		boolean showNext = false;
		if(navigationConfig.getPageLength() < navigationConfig.getActualPageLength()) {			
			showNext = true;
		}

		Link1="<a href=\"javascript:showRange('" + uniqueId + "','"+navigationConfig.getPreviousPageIndex()+"','"+pageNo+"')\">";

		if(navigationConfig.getPageNumber()==1){
			Link1=Link1+"</a>";
		}
		else{
			Link2="</a>";

		}
		if(navigationConfig.getPageLength() < (tableModel.getRowCount()))
		{
			Long sum=navigationConfig.getPageLength()+navigationConfig.getFromIndex();
			Link3="<a href=\"javascript:showRange('" + uniqueId + "','"+sum+"')\">";
			Link4="</a>";
			
		}
		
		
		List rangeList = navigationConfig.getRangeList();		
		String ComboBox="<form name=\"navigation\"><select name=\"combobox\" onchange=\"return showRangeForLength('" + uniqueId + "', this.value)\">";

		if(rangeList != null)
		{
			int size = rangeList.size();
			ComboBox=ComboBox+rangeList; 

									
			for(int i = 0;i < size;i++)
			{				
				int previous = 0;
				if(i > 0)
				{
					previous = ((Integer)rangeList.get(i - 1)).intValue();
				}
				int length = ((Integer)rangeList.get(i)).intValue();
				 				
				 	
			
				// As above, a size caught by this test is never marked selected, even when it
				// equals the current page length.
				if(previous != 0 && previous >= tableModel.getRowCount() * i)
				{
					ComboBox=ComboBox+"<option value='"+ length +"'><font color='#000000'>"+ length +"</font></option>";
	
				}				
				 
				
				else if((length==navigationConfig.getPageLength()))
				{ 

					ComboBox=ComboBox+"<option selected  value='"+ length +"'>"+ length +"</option>";
							
						}
				
				
				else
				{						
					
					ComboBox=ComboBox+"<option value='"+ length +"'><font color='#000000'>"+ length +"</font></option>";
					}				
								
									
			}

			ComboBox=ComboBox+"</select>";

		}
		
		// Fills the same NavigationOfNoCountTable template as the top pass, including the select
		// built here.
		NoCountNavigHtml=TemplateAPI.givehtml("NavigationOfNoCountTable", null,new Object[][]{{"FromIndex",n},{"ToIndex",ToIndex},{"Link1",Link1},{"Link2",Link2},{"Link3",Link3},{"Link4",Link4},{"ComboBox",ComboBox},{"themeDir",themeDir}});
	
		
out.print(NoCountNavigHtml);
out.write('\n');

	}
	else if(navigType.equals("SCROLL"))
	{	
	
		
out.write("<!--$Id$-->\n<div id=\"");
out.print(viewContext.getUniqueId());
out.write("_statusbar\">");
out.write("<!--$Id$-->\n<!-- Things within tag with id TableStatus will be hidden while ajax update.\nThings within tag with id AjaxUpdateStatus will be shown while ajax update.\nTag with id totalRows will be updated with total rows.\nTag with id fetchedRows will be updated with fetched rows.\n-->\n<table cellspacing=\"0\" cellpadding=\"0\" class=\"dynamicTableStatus\" align=\"center\"><tr style=\"height:18px;\"><td class=\"navigatorLinksColumn\" width=\"75%\"nowrap=\"\"> &nbsp; </td>\n<td style=\"display:block;align:right;text-align:right;\" id=\"tableStatus\" class=\"status\" width=\"25%\" nowrap=\"\">Showing&nbsp;<span id=\"fetchedRows\"></span>&nbsp;rows of&nbsp;<span id=\"totalRows\"></span>.</td> <td style=\"display:none;align:right;text-align:right;\" id=\"ajaxUpdateStatus\" class=\"status\" width=\"25%\"  nowrap=\"\"><img src=\"themes/wifi/images/process.gif\"></img>&nbsp;Fetching more rows...</td></tr></table> ");
out.write("</div>");

	}
	else if(navigType.equals("SLIDEBAR"))
	{
	
	}
// Closes the bottom uniqueId_Navig wrapper.
out.write("</div>\n");

	}
	}
out.write('\n');
// The footer repeats the header's model row count and closes the page's outer layout tables.
out.write("\n<table  class=\"translationsTable\" id=\"rowbot\"><tr><td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td>");
out.print(tableModel.getRowCount());
out.write("  Translated versions, Sorted by Percent \ncomplete</td></tr></table></td></tr></table></td></tr></table> </td></tr>\n<tr><td align=\"left\" valign=\"top\">&nbsp;</td></tr></table> ");
 	}
		catch (Throwable t) {
			// SkipPageException ends the page without error handling. Any other Throwable first
			// restores the top-level writer, then discards unflushed output, ignoring an
			// IOException if that fails, then goes to handlePageException.
			if (!(t instanceof SkipPageException)){
				out = _jspx_out;
				if (out != null && out.getBufferSize() != 0)
					try { out.clearBuffer(); } catch (java.io.IOException e) {}
				if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
			}
		} finally {
			// Runs on every exit, including the SKIP_PAGE return and any exception, so the page
			// context is always returned to the factory.
			jspFactory.releasePageContext(_jspx_page_context);
		}
	}

	static {
		// The capacity matches the 21 paths added below.
		jspDependants = new ArrayList(21);
		jspDependants.add("/components/jsp/CommonIncludes.jspf");
		jspDependants.add("/components/jsp/i18n/i18ninstalltranslation.jspf");
		jspDependants.add("/components/jsp/table/InitTableVariables.jspf");
		jspDependants.add("/components/jsp/table/IncludeNavigation.jspf");
		jspDependants.add("/components/jsp/rangenavigator/NavigateByPageX.jspf");
		jspDependants.add("/components/jsp/rangenavigator/NavigatorSelectType.jspf");
		jspDependants.add("/components/jsp/rangenavigator/BackNextNavigation.jspf");
		jspDependants.add("/components/jsp/rangenavigator/ShowBackNextNavigation.jspf");
		jspDependants.add("/components/jsp/rangenavigator/CompactSelectNavigator.jspf");
		jspDependants.add("/components/jsp/rangenavigator/NoCountNavigator.jspf");
		jspDependants.add("/components/jsp/table/ScrollNavigation.jspf");
		jspDependants.add("/components/jsp/table/TableAjaxUpdateStatus.jspf");
		jspDependants.add("/components/jsp/table/IncludeFrmAndTblDec.jspf");
		jspDependants.add("/components/jsp/table/DisplayTemplateTable.jspf");
		jspDependants.add("/components/jsp/table/EndFrmAndTblDec.jspf");
		jspDependants.add("/components/jsp/rangenavigator/SliderNavigation.jspf");
		jspDependants.add("/components/jsp/table/DisplayNoRowsMessage.jspf");
		jspDependants.add("/components/jsp/table/DisplayMenu.jspf");
		jspDependants.add("/WEB-INF/tags/ShowMenu.tag");
		jspDependants.add("/WEB-INF/tags/ShowMenuAsDropDown.tag");
		jspDependants.add("/WEB-INF/tags/ShowDropDownTemplateMenu.tag");
	}
}
