/*
 * Renders a page for picking database tables, built around the current view context taken from the
 * request. It records the PERSONALIZE request flag in the session. When VIEWNAME is given, it
 * looks up that view's stored custom-view query and writes a script that fills tableNames with
 * each table in the query. It then writes an application drop-down, the TableNamesView sub-view, a
 * "Selected Tables" box and a form whose buttons call selectTablesAndSubmit with AUTO or MANUAL.
 * Each tag helper borrows a handler from a pool created in _jspInit, and _jspService returns at
 * once when a helper reports SKIP_PAGE.
 */
package org.apache.jsp.components.jsp.viewcreation;

import com.adventnet.client.box.web.BoxTag;
import com.adventnet.client.components.form.web.DropDownTag;
import com.adventnet.client.components.util.web.PersonalizationUtil;
import com.adventnet.client.util.LookUpUtil;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.List;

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
import javax.servlet.jsp.tagext.BodyTag;

public final class SelectTable_jsp extends org.apache.jasper.runtime.HttpJspBase {

/**
 * One factory serves all requests: it hands out page contexts in _jspService and the EL
 * application context in _jspInit.
 */
private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

private static java.util.List _jspx_dependants;

static {
  // The included fragment is listed here and reported through getDependants, so the container can
  // track it along with this page.
  _jspx_dependants = new ArrayList(1);
  _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
}

/**
 * There is one pool per tag class and attribute set; every helper method takes a handler with get
 * and always hands it back with reuse.
 */
private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_dropdown_dropDownConfigName;
private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_showview_viewName;
private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_box_boxType_boxId_title;

private javax.el.ExpressionFactory _el_expressionfactory;
private org.apache.AnnotationProcessor _jsp_annotationprocessor;

public Object getDependants() {
return _jspx_dependants;
}

/**
 * Runs once, before any request, so the pools exist by the time _jspService calls the helpers.
 */
public void _jspInit() {
  _jspx_tagPool_dropdown_dropDownConfigName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_showview_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _jspx_tagPool_box_boxType_boxId_title = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
  _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
}

/**
 * Frees the pooled handlers; none of the helpers may run after this.
 */
public void _jspDestroy() {
  _jspx_tagPool_dropdown_dropDownConfigName.release();
  _jspx_tagPool_showview_viewName.release();
  _jspx_tagPool_box_boxType_boxId_title.release();
}

// Escapes a value for use inside an HTML attribute.
private static String escapeHtml(String value) {
  // Null stays null, and out.print then writes the text "null".
  if (value == null) return null;
  // Each of the five markup characters becomes an entity, so `a"b` is written as `a&quot;b`.
  StringBuilder sb = new StringBuilder(value.length());
  for (char c : value.toCharArray()) {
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

// Escapes a value for use inside a quoted JavaScript string within an HTML attribute.
private static String escapeJsString(String value) {
  // Null stays null, so a missing MDS parameter reaches the script as the text 'null'.
  if (value == null) return null;
  StringBuilder sb = new StringBuilder(value.length());
  for (char c : value.toCharArray()) {
    if (Character.isLetterOrDigit(c)) sb.append(c);
    else sb.append(String.format("\\u%04x", (int) c));
  }
  return sb.toString();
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
    // Session enabled, 8192-character buffer, auto-flush on.
    pageContext = _jspxFactory.getPageContext(this, request, response,
      null, true, 8192, true);
    _jspx_page_context = pageContext;
    application = pageContext.getServletContext();
    config = pageContext.getServletConfig();
    session = pageContext.getSession();
    out = pageContext.getOut();
    _jspx_out = out;


	  //Gets the unique id of the current view.

	ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");

	// uniqueId is later passed to closeView by the Cancel button.
	String uniqueId =viewContext.getUniqueId();

    String THEME_DIR = (String) request.getAttribute ("THEME_DIR");
    String referenceId = viewContext.getReferenceId ();

	// Only the exact values TRUE and FALSE change the session flag; a missing or different value
	// leaves it as it was.
	if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE", "TRUE");
	}

	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE", "FALSE");
	}

    out.write("\n");
    out.write("<script src='");
    out.print( request.getContextPath() );
    out.write("/components/javascript/tableSelection.js' type='text/javascript'></script>\n");
    //Get the viewName
    String viewName = null;
	String cvName = null;
    // The table-name script is written only when VIEWNAME is present and the view is not a
    // placeholder.
    if (request.getParameter("VIEWNAME")!=null)
    {
    	viewName = request.getParameter("VIEWNAME");
        ViewContext viewCtx = ViewContext.getViewContext (viewName,viewName,request);
        DataObject dataObject = viewCtx.getModel().getViewConfiguration();
        if(!PersonalizationUtil.isPlaceHolderView(dataObject))
		{
        // The CVNAME from ACTableViewConfig wins; ACFormConfig is read only if that table is
        // absent, and if neither is present cvName stays null.
        if(dataObject.containsTable("ACTableViewConfig")==true)
        {

		    cvName = (String)dataObject.getFirstValue("ACTableViewConfig","CVNAME");  // this gives the CVNAME stored in the DB

        }
        else if(dataObject.containsTable("ACFormConfig")==true)
        {
             cvName = (String)dataObject.getFirstValue("ACFormConfig","CVNAME");
        }


		// A lookup row keyed by column index 2 set to the custom view name; persistence returns
		// the matching CustomViewConfiguration data.
		Row customViewRow = new Row("CustomViewConfiguration");
		customViewRow.set(2,cvName);

		DataObject customViewDO = LookUpUtil.getPersistence().get("CustomViewConfiguration",customViewRow);

         // Column index 3 of the matched row holds the query id; it is unboxed to long.
         long queryID = (Long) customViewDO.getFirstValue("CustomViewConfiguration", 3);

		SelectQuery query = QueryUtil.getSelectQuery(queryID);

		// The order of this list fixes each table's index in tableNames.
		List list = query.getTableList();

     out.write("<script>");

		// For tables A and B the script becomes tableNames[0] = 'A';tableNames[1] = 'B'; and
		// tableNames itself is not declared in this page's output.
		for(int i=0;i<list.size();i++)
		{
			String tableName = ((Table)list.get(i)).getTableName();

     out.write("tableNames[");
     out.print(i);
     out.write("] = '");
     out.print(tableName);
     out.write("';");

	   }

     out.write("</script>");

		 }
	}

     out.write("\n");
     out.write("<Table width='80%' cellspacing=\"0\" align=\"center\">\n<Tr>\n<Td colspan=\"2\"><table><tr><td>Tables for Application : \n");
 // Only MDS exactly "true" picks the MDSApplicationDropDown config; any other value or none picks
 // ApplicationDropDown. A true result means the tag asked to skip the page, so the method returns,
 // and finally still releases the context.
 if (request.getParameter("MDS")!=null  && (request.getParameter("MDS")).equals("true"))
		  {
			if (_jspx_meth_dropdown_dropDown_0(_jspx_page_context))
				return;
		  }

		  else {

			if (_jspx_meth_dropdown_dropDown_1(_jspx_page_context))
				return;
		  }
     out.write("\n</Td>\n");
     // Checking the box submits MDS=true at once; an unchecked box sends nothing, so the plain
     // drop-down comes back.
     out.write("<td><form><input type=\"checkbox\" name=\"MDS\" value=\"true\" onChange=\"this.form.submit();\"/>&nbsp;&nbsp;Use Multiple Data Source</form></td></tr></table> </td>\n");
     out.write("</Tr>\n<Tr>\n<Td valign=\"top\" width=\"50%\" style=\"padding:5px\";>\n");
     // Renders TableNamesView, the sub-view that the closing script updates and refreshes.
     if (_jspx_meth_showview_showView_0(_jspx_page_context))
				return;
     out.write("</Td>\n<Td valign=\"top\" style=\"padding:5px;\">\n");
     if (_jspx_meth_box_box_0(_jspx_page_context))
				return;
     out.write("\n</Td>\n</Tr>\n</Table>\n");

// This test only checks that MDS is present, not that it equals "true", so any value adds the
// hidden MDS field, whose value is empty.
String MDS = request.getParameter("MDS");
		  
     out.write("\n<Form name=\"SC\">\n<Table width='100%'>\n<tr><td align='center'> <Select name=\"selectedTables\" class='hide' multiple></Select>\n");
 if ( MDS!=null){
     out.write("\n<input name=\"MDS\" value='' type=\"hidden\"/>\n");
  }
			// VIEWNAME is carried into the form as an attribute value, escaped for HTML.
			if (request.getParameter("VIEWNAME") != null) {
     out.write("\n<input name=\"VIEWNAME\" value='");
     out.print( escapeHtml(request.getParameter("VIEWNAME")));
     out.write("' type=\"hidden\"/>\n");

			}
			Object LayoutType = viewContext.getModel().getFeatureValue("LayoutType");
     out.write("\n<input type=\"hidden\" name=\"LayoutType\" value=\"");
     // Written as is; a missing feature value prints "null".
     out.print( LayoutType );
     out.write("\"/>\n<input type=\"button\" value=\"Auto Join\" class='btn' onClick=\"return selectTablesAndSubmit('");
     // MDS goes into a single-quoted JavaScript argument, so every non-alphanumeric char is
     // escaped first.
     out.print( escapeJsString(MDS) );
     out.write("','AUTO')\"/>\n<input type=\"button\" value=\"Manual Join\" class='btn' onClick=\"return selectTablesAndSubmit('");
     out.print( escapeJsString(MDS) );
     out.write("','MANUAL')\"/>\n<input name=\"Submit2\" type=\"button\" value=\"Cancel\" class='btn' onClick=\"closeView('");
     out.print( uniqueId );
     // The closing script runs after the drop-downs above are in the page: each select named
     // ApplicationDropDown or MDSApplicationDropDown adds its value as APP_ID to the
     // TableNamesView state, and then that sub-view is refreshed and the table list is built.
     out.write("');\"> </td></tr></table>\n<br>\n</Form>\n<Script>\nvar uniqueId = \"TableNamesView\";\nvar elements = document.getElementsByTagName(\"select\");\nfor(var i = 0; i < elements.length;i++){\nif(elements[i].name == \"ApplicationDropDown\" || elements[i].name == \"MDSApplicationDropDown\"){\nupdateState(uniqueId, \"_D_RP\", \"&APP_ID=\" + elements[i].value);\n}\n}\nrefreshSubView(uniqueId);\nconstructTableList();\n</Script>\n");
  } catch (Throwable t) {
    // SkipPageException ends the page quietly; any other throwable drops the buffered output and
    // goes to the page's error handling.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        try { out.clearBuffer(); } catch (java.io.IOException e) {}
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Runs on every path, including the early returns after SKIP_PAGE.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}

/**
 * Runs a drop-down with the multi-data-source config. It calls doStartTag and then doEndTag with
 * no body, and returns true only when doEndTag returns SKIP_PAGE; the handler is returned to the
 * pool on both paths.
 */
private boolean _jspx_meth_dropdown_dropDown_0(PageContext _jspx_page_context)
          throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  //  components:DropDown
  DropDownTag _jspx_th_dropdown_dropDown_0 = (DropDownTag) _jspx_tagPool_dropdown_dropDownConfigName.get(DropDownTag.class);
  _jspx_th_dropdown_dropDown_0.setPageContext(_jspx_page_context);
  _jspx_th_dropdown_dropDown_0.setParent(null);
  _jspx_th_dropdown_dropDown_0.setConfigName("MDSApplicationDropDown");
  int _jspx_eval_dropdown_dropDown_0 = _jspx_th_dropdown_dropDown_0.doStartTag();
  if (_jspx_th_dropdown_dropDown_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _jspx_tagPool_dropdown_dropDownConfigName.reuse(_jspx_th_dropdown_dropDown_0);
    return true;
  }
  _jspx_tagPool_dropdown_dropDownConfigName.reuse(_jspx_th_dropdown_dropDown_0);
  return false;
}

/**
 * Same as the helper above, but with the single-source ApplicationDropDown config.
 */
private boolean _jspx_meth_dropdown_dropDown_1(PageContext _jspx_page_context)
          throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  //  components:DropDown
  DropDownTag _jspx_th_dropdown_dropDown_1 = (DropDownTag) _jspx_tagPool_dropdown_dropDownConfigName.get(DropDownTag.class);
  _jspx_th_dropdown_dropDown_1.setPageContext(_jspx_page_context);
  _jspx_th_dropdown_dropDown_1.setParent(null);
  _jspx_th_dropdown_dropDown_1.setConfigName("ApplicationDropDown");
  int _jspx_eval_dropdown_dropDown_1 = _jspx_th_dropdown_dropDown_1.doStartTag();
  if (_jspx_th_dropdown_dropDown_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _jspx_tagPool_dropdown_dropDownConfigName.reuse(_jspx_th_dropdown_dropDown_1);
    return true;
  }
  _jspx_tagPool_dropdown_dropDownConfigName.reuse(_jspx_th_dropdown_dropDown_1);
  return false;
}

/**
 * The handler gets only the view name; the return value follows the same SKIP_PAGE rule as the
 * drop-down helpers.
 */
private boolean _jspx_meth_showview_showView_0(PageContext _jspx_page_context)
          throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  //  client:showView
  ShowViewTag _jspx_th_showview_showView_0 = (ShowViewTag) _jspx_tagPool_showview_viewName.get(ShowViewTag.class);
  _jspx_th_showview_showView_0.setPageContext(_jspx_page_context);
  _jspx_th_showview_showView_0.setParent(null);
  _jspx_th_showview_showView_0.setViewName("TableNamesView");
  int _jspx_eval_showview_showView_0 = _jspx_th_showview_showView_0.doStartTag();
  if (_jspx_th_showview_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _jspx_tagPool_showview_viewName.reuse(_jspx_th_showview_showView_0);
    return true;
  }
  _jspx_tagPool_showview_viewName.reuse(_jspx_th_showview_showView_0);
  return false;
}

/**
 * Runs a box tag with a body, so unlike the other helpers it walks the full body-tag cycle.
 */
private boolean _jspx_meth_box_box_0(PageContext _jspx_page_context)
          throws Throwable {
  PageContext pageContext = _jspx_page_context;
  JspWriter out = _jspx_page_context.getOut();
  //  client:box
  BoxTag _jspx_th_box_box_0 = (BoxTag) _jspx_tagPool_box_boxType_boxId_title.get(BoxTag.class);
  _jspx_th_box_box_0.setPageContext(_jspx_page_context);
  _jspx_th_box_box_0.setParent(null);
  _jspx_th_box_box_0.setBoxType("PrimaryBox");
  _jspx_th_box_box_0.setBoxId("SList");
  _jspx_th_box_box_0.setTitle("Selected Tables");
  int _jspx_eval_box_box_0 = _jspx_th_box_box_0.doStartTag();
  // The body is skipped only on SKIP_BODY. Any result other than EVAL_BODY_INCLUDE buffers the
  // body: pushBody swaps out for a BodyContent, which the tag gets before doInitBody.
  if (_jspx_eval_box_box_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
    if (_jspx_eval_box_box_0 != BodyTag.EVAL_BODY_INCLUDE) {
      out = _jspx_page_context.pushBody();
      _jspx_th_box_box_0.setBodyContent((BodyContent) out);
      _jspx_th_box_box_0.doInitBody();
    }
    // The div is written again for as long as doAfterBody returns EVAL_BODY_AGAIN.
    do {
      out.write("<div id='SelectedTablesView'></div>");
      int evalDoAfterBody = _jspx_th_box_box_0.doAfterBody();
      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
    // popBody restores the page writer and must match the pushBody above, or later output would
    // land in the box's buffer.
    if (_jspx_eval_box_box_0 != BodyTag.EVAL_BODY_INCLUDE)
      out = _jspx_page_context.popBody();
  }
  // doEndTag runs whether or not the body was evaluated, and SKIP_PAGE is reported to _jspService
  // the same way as in the other helpers.
  if (_jspx_th_box_box_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _jspx_tagPool_box_boxType_boxId_title.reuse(_jspx_th_box_box_0);
    return true;
  }
  _jspx_tagPool_box_boxType_boxId_title.reuse(_jspx_th_box_box_0);
  return false;
}
}
