/*
 * Either saves a table view's shown and hidden columns or renders the inline column-chooser form
 * for them, chosen by whether the request carries View_Name. On save, the posted SHOW_LIST and
 * HIDE_LIST values go to TablePersonalizationUtil.updateColumnsListForView for the current
 * account. Otherwise setColumnsListForView fills two lists for viewName, which are written as a
 * JavaScript array handed to initColumnChooser, inside a form that posts back View_Name,
 * TABLEVIEWID and the two select lists. The VIEW_CTX request attribute must be set, and a
 * PERSONALIZE parameter is copied into the session in both branches.
 */
package org.apache.jsp.components.jsp.columnchooser;

import com.adventnet.client.components.table.web.TablePersonalizationUtil;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;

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

public final class chooserListTypeInline_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final JspFactory _jspxFactory =
          JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    // The single dependency is the shared include file, reported through getDependants.
    _jspx_dependants = new java.util.ArrayList(1);
    _jspx_dependants.add("/components/jsp/columnchooser/../CommonIncludes.jspf");
  }

  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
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
      response.setContentType("text/html");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

    
    // Casting and calling on VIEW_CTX means a missing attribute throws NullPointerException, which
    // the outer catch hands to handlePageException; the getUniqueId and getReferenceId results are
    // discarded.
    ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
    viewContext.getUniqueId();
    String themeDir = (String)request.getAttribute( "THEME_DIR" );
    viewContext.getReferenceId();
    String tableViewId = null;
    // Only the exact values TRUE and FALSE change the session; any other value or no parameter
    // leaves the earlier session value in place.
    if( (request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")) ) {
        session.setAttribute("PERSONALIZE","TRUE");
    }
    if( (request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")) ) {
        session.setAttribute("PERSONALIZE","FALSE");
    }

    // Read here so the render branch can echo it into a hidden field and the form round-trips it.
    tableViewId = WebClientUtil.getXSSSafeParameter("TABLEVIEWID",request);

    // View_Name is the hidden field this form writes, so its presence marks a submission; the
    // render branch reads lowercase viewName instead, and a save writes only the closing tags.
    if(request.getParameter("View_Name") != null){
        TablePersonalizationUtil.updateColumnsListForView(request.getParameter("View_Name"),WebClientUtil.getAccountId(), request.getParameterValues("SHOW_LIST"), request.getParameterValues("HIDE_LIST"));
    }
    else{

            // Each entry is cast to String[] below, with the column name at index 0 and a message
            // key at index 1.
            ArrayList showList = new ArrayList(), hideList = new ArrayList();
            TablePersonalizationUtil.setColumnsListForView( request.getParameter("viewName"),WebClientUtil.getAccountId(), showList, hideList, request);

      out.write("</head><div id=\"chooserTable\"><form name=\"tableview\" method=\"post\"><input type = \"hidden\" name = \"View_Name\" value = '");
      out.print(WebClientUtil.getXSSSafeParameter("viewName",request));
      out.write("'>\n<input type = \"hidden\" name = \"TABLEVIEWID\" value = '");
      out.print(tableViewId);
      out.write("'>\n<table border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"ccListTableInline\"><tr><td width=\"80%\"> <div id='ccTable'></div></td>\n<td class=\"ccMovePanel\"> <table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"5\"><tr><td align=\"center\"><button onClick=\"return moveColumnUp()\" value=\"^\" class=\"moveUp\" title=\"Move Up\"></button></td></tr> <tr><td align=\"center\"><button onClick=\"return moveColumnDown()\" value=\"^\" class=\"moveDown\" title=\"Move Down\"></button></td></tr></table></td></tr> <script>var list = new Array();\n");
      
    String[] values ;
    int count = 0;
    // Shown columns take indices 0 to n-1 with flag 'true'. Single quotes get a backslash because
    // the values sit in single-quoted JS strings, so O'Brien becomes O\'Brien. The arrays are
    // changed in place inside showList.
    for( int i = 0; i < showList.size(); i++ ) {
        values = (String[])showList.get(i);
        values[0] = values[0].replaceAll("'", "\\\\'");
	values[1] = I18N.getMsg(values[1]).replaceAll("'", "\\\\'");


      out.write("list[");
      out.print(i);
      out.write("] = new Array('");
      out.print(values[0]);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(values[1]);
      out.write("','true');");
   
        count++;
    }

    // count already equals showList.size(), so with 3 shown and 2 hidden columns the hidden ones
    // become list[3] and list[4] with flag 'false'.
    for( int i = 0; i < hideList.size(); i++ ) {
        values = (String[])hideList.get(i);
        values[0] = values[0].replaceAll("'", "\\\\'");
	values[1] = I18N.getMsg(values[1]).replaceAll("'", "\\\\'");

      out.write("\nlist[");
      out.print(count);
      out.write("] = new Array('");
      out.print(values[0]);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(values[1]);
      out.write("','false');\n");
     
        count++;
    }

      // SHOW_LIST and HIDE_LIST start empty and share their names with the parameters the save
      // branch passes to updateColumnsListForView.
      out.write("\ninitColumnChooser(list,document, true);</script>\n<select name=\"SHOW_LIST\" multiple class=\"hide\">\n</select>\n<select name=\"HIDE_LIST\" multiple class=\"hide\">\n</select>\n<tr><td colspan=\"2\" class=\"ccBtnPanel\"> <input name=\"Submit\" type=\"button\" class=\"btn\" value='");
      out.print(I18N.getMsg( "Save" ) );
      out.write("' onClick=\"return submitCCListForm(this.form);return false;\"> \n<input name=\"Submit2\" type=\"button\" class=\"btn\" value='");
      out.print(I18N.getMsg( "Cancel" ) );
      out.write("' onClick=\"closeDialog(null,this);\"> </td></tr></table></form></div> \n");
    }

      // Written in both branches.
      out.write("</body></html> \n");
    } catch (Throwable t) {
      // Same handling as the error page: SkipPageException passes silently, anything else clears
      // the buffer and goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

    private javax.el.ExpressionFactory _el_expressionfactory;
}
