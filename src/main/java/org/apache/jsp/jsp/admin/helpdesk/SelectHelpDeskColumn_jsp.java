/*
 * Renders an HTML dialog form for choosing which help desk columns a filter lists, for the
 * application named by the appName request parameter. The service method rejects request methods
 * other than GET, POST and HEAD. It reads the view context and theme directory from request
 * attributes and records a PERSONALIZE choice in the session. It then asks HelpDeskUtil for the
 * filter flag, the selected and unselected column maps and the default column, and walks the two
 * maps several times to emit select2 data arrays, a multi-select list and a comma-joined hidden id
 * field. The form posts to the view's unique id with a CSRF field, and rendering failures go to
 * the page context's exception handling.
 */
package org.apache.jsp.jsp.admin.helpdesk;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * Servlet page class: the static sets and map below reach the container through the three getter
 * methods, and _jspService does all per-request work.
 */
public final class SelectHelpDeskColumn_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Filled in the static block below; keys are included fragment paths and values are timestamps
   * the container compares to notice a changed fragment.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Both are set once in _jspInit, from the application context and the servlet config.
   */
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

  static {
    // The package and class sets report the page's import directives to the container through
    // getPackageImports and getClassImports.
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Runs once before any request is served.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405, unless the request is an error dispatch,
    // so an error page still renders for a failed request of another method.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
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
      // Page context with session support, an 8192-byte buffer and autoflush; every writer and
      // scope object below comes from it, and finally releases it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n");


	String uniqueId="";
	String themedir="";
	ViewContext vctx=null;
	String referenceId="";
	// The page expects an including view to have put a ViewContext under VIEW_CTX; its unique id
	// later forms the form action "<uniqueId>.ve".
	vctx=(com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
	uniqueId=vctx.getUniqueId();
	themedir=(String)request.getAttribute("THEME_DIR");
	referenceId=vctx.getReferenceId();
	
	// PERSONALIZE is stored only for the exact values TRUE or FALSE; any other value, or none,
	// leaves the session attribute as it was.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");
		
	}
	if(request.getParameter("PERSONALIZE")!=null &&  request.getParameter("PERSONALIZE").equals("FALSE") ){
		session.setAttribute("PERSONALIZE","FALSE");
		
	}


out.write("\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
String userName=request.getUserPrincipal().getName();
// A set css.path system property takes precedence; otherwise the request's THEME_DIR is used and
// saved into the property, so later requests in this JVM reuse that first directory. A null
// THEME_DIR becomes the text "null" through the concatenation.
String csspath=System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")==null){
	System.setProperty("css.path",csspath);
}
String submitType= "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass= "next_spl";
// On a slave the Save control gets a red tooltip built from a localized message; slaveTitle is
// spliced into the Save button near the end.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass= "nextd_spl";
}

// Each of these four blocks publishes one ClientUtil role flag to the browser as the quoted string
// 'true' or 'false', so scripts compare strings, not booleans.
if(ClientUtil.isSlave()){
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}else{
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

out.write("\n");

if(ClientUtil.isSlaveServer()){
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

}else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}

out.write("\n");

if(ClientUtil.isMSSQLSlave()){
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

}else{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}

out.write("\n");

if(ClientUtil.isPGSQLSlave()){
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}else{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

out.write("\n");
out.write("\n\n");

String appName = request.getParameter("appName");

// Both maps are keyed by column id, with a Properties value whose "columnname" entry holds the
// display name; the boolean picks selected (true) or other (false) columns.
boolean isHelpDeskColumnFilter = HelpDeskUtil.isHelpDeskColumnFilterEnabled(appName);
HashMap<String,Properties> selectedColumnMap = HelpDeskUtil.getSelectiveHelpDeskColumns(appName,true);
HashMap<String,Properties> otherColumnMap = HelpDeskUtil.getSelectiveHelpDeskColumns(appName,false);
String defColumn = HelpDeskUtil.getHelpDeskAppColumnName(appName);

// toggleColumnSelectBox copies the checkbox state into the checkbox's own value and enables or
// disables the select2 box. validateSelectiveColumn rejects an empty selection while the filter is
// on, copies the chosen ids into selectedColumnIds, then defers to ValidateForm.
out.write("\n<script>\nvar $j = jQuery.noConflict();\n//$j is now an alias to the jQuery function; creating the new alias is optional.\n\njQuery(document).ready(function() {\n\tjQuery(\"#selectiveColumnTypes\").select2();// No I18N\n});\n\ntoggleColumnSelectBox();\n\nfunction toggleColumnSelectBox()\n{\n\tvar elem = document.getElementById('isSelectiveColumns');\n\tif(elem.checked==true)\n\t{\n\t\tdocument.getElementById('isSelectiveColumns').value = 'true';\n\t\tjQuery('#selectiveColumnTypes').select2().removeAttr('disabled');// No I18N\n\t\tjQuery('#selectiveColumnTypes').select2().removeAttr('disabled');// No I18N\n\t}\n\tif(elem.checked==false)\n\t{\t\n\t\tdocument.getElementById('isSelectiveColumns').value = 'false';\n\t\tjQuery('#selectiveColumnTypes').select2().attr('disabled','true');// No I18N\n\t\tjQuery('#selectiveColumnTypes').select2().attr('disabled','true');// No I18N\n\t}\n}\n\nfunction validateSelectiveColumn(formElem)\n{\n\t");
// On a slave the validator body begins with return false, so the form never submits from the
// browser.
if(ClientUtil.isSlave()) {
out.write(" return false; ");
}
out.write("\n\tvar columnValues = jQuery(\"#selectiveColumnTypes\").select2(\"val\");// No I18N\n\tif(columnValues == \"\" && document.getElementById('isSelectiveColumns').value == 'true')\n\t{\n\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskIntegrate.columnFilterSelect'),document.getElementById(\"columnTypeMultiSelectTR\"));\n\t\treturn false;\n\t}\n\tdocument.getElementById('selectedColumnIds').value = columnValues;\n\tif(executeFunction('ValidateForm',formElem))\n\t{\n\t\treturn true;\n\t}\n\treturn false;\n}\n\nvar allColumnData = [\n\t");
String selIds = "";
// oldSize and otherSize drive comma placement in the JavaScript arrays; a and b number the entries
// from 0.
int oldSize = selectedColumnMap.size();
	int otherSize = otherColumnMap.size();
	int a = 0;
	int b = 0;
	String columnName = "";
	String columnId = "";
	Properties prop = null;
	Iterator columnKeyItr = null;
columnKeyItr = selectedColumnMap.keySet().iterator();
		while(columnKeyItr.hasNext())
		{
			columnId = (String)columnKeyItr.next();
			prop = (Properties)selectedColumnMap.get(columnId);
			columnName = prop.getProperty("columnname");
			
out.write("\n\t\t{ id : 'selColumn");
out.print(a);
out.write("', text: '");
out.print(IAMEncoder.encodeJavaScript(columnName));
out.write("', value:'");
out.print(IAMEncoder.encodeJavaScript(columnId));
out.write("' ");
// The column whose name equals the app's default column is marked locked, so select2 keeps it from
// being removed.
if(columnName.toString().equals(defColumn)){
out.write(" , locked:true ");
}
out.write("}\t// No I18N\n\t\t");
// A selected entry gets a trailing comma unless it is the last one and no other columns follow;
// with oldSize 2 and otherSize 0, a comma follows index 0 only.
if(a!=(oldSize-1) || otherSize!=0){
out.write(" , ");
}
out.write("\n\t\t");
a++;
		}
columnKeyItr = otherColumnMap.keySet().iterator();
		while(columnKeyItr.hasNext())
		{
			columnId = (String)columnKeyItr.next();
			prop = (Properties)otherColumnMap.get(columnId);
			columnName = prop.getProperty("columnname");
			
out.write("\n\t\t{ id : 'otherColumn");
out.print(b);
out.write("', text: '");
out.print(IAMEncoder.encodeJavaScript(columnName));
out.write("', value:'");
out.print(IAMEncoder.encodeJavaScript(columnId));
out.write("'}\t// No I18N\n\t\t");
// Every other-column entry but the last gets a comma; with otherSize 3, commas follow b = 0 and 1.
if(b!=(otherSize-1)){
out.write(" , ");
}
out.write("\n\t");
b++;
		}
out.write("\n];\nvar selectedColumnData = [\n\t");
// Counters restart because selectedColumnData and otherColumnData reuse the selColumnN and
// otherColumnN ids of allColumnData.
a=0;
		columnKeyItr = selectedColumnMap.keySet().iterator();
		while(columnKeyItr.hasNext())
		{
			columnId = (String)columnKeyItr.next();
			prop = (Properties)selectedColumnMap.get(columnId);
			columnName = prop.getProperty("columnname");
			// Builds the comma-joined id list for the hidden field; ids 3 then 7 give "3", then
			// "3,7".
			selIds = (!selIds.trim().equals("")) ? selIds+","+columnId : columnId ;
			
out.write("\n\t\t{ id : 'selColumn");
out.print(a);
out.write("', text: '");
out.print(IAMEncoder.encodeJavaScript(columnName));
out.write("', value:'");
out.print(IAMEncoder.encodeJavaScript(columnId));
out.write("' ");
if(columnName.toString().equals(defColumn)){
out.write(" , locked:true ");
}
out.write("}\t// No I18N\n\t\t");
// Same separator test as in allColumnData, including the otherSize check.
if(a!=(oldSize-1) || otherSize!=0){
out.write(" , ");
}
out.write("\n\t");
a++;
		}
out.write("\n];             \nvar otherColumnData = [\n\t");
b=0;
		columnKeyItr = otherColumnMap.keySet().iterator();
		while(columnKeyItr.hasNext())
		{
			columnId = (String)columnKeyItr.next();
			prop = (Properties)otherColumnMap.get(columnId);
			columnName = prop.getProperty("columnname");
			
out.write("\n\t\t{ id : 'otherColumn");
out.print(b);
out.write("', text: '");
out.print(IAMEncoder.encodeJavaScript(columnName));
out.write("', value:'");
out.print(IAMEncoder.encodeJavaScript(columnId));
out.write("'}\t// No I18N\n\t\t");
if(b!=(otherSize-1)){
out.write(" , ");
}
out.write("\n\t\t");
b++;
		}
// preload_data refers to the same array as allColumnData; defData holds only the default column,
// locked.
out.write("\n];\nvar preload_data = allColumnData;\n\nvar defData = [{id:'defData', text:'");
out.print(IAMEncoder.encodeJavaScript(defColumn));
out.write("', locked:true}];\t// No I18N\n\n</script>\n\n<form charset=\"UTF-8\"  setfailedfocus=\"false\" name=\"SelectHelpDeskColumnFilter\" onsubmit=\"return validateSelectiveColumn(this);\"  method=\"POST\" action=\"");
out.print(uniqueId);
out.write(".ve\"  alerttype=\"Custom\" >\n");
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
// Echoes the value SecurityUtil.getCSRFCookie reads from the request into the pmpcp field, so it
// travels with the POST.
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n");
out.write("\n<input type=\"hidden\" name=\"appName\" id=\"appName\" value=\"");
// appName is posted back so the save targets the same application; it comes straight from the
// request and is encoded for the attribute.
out.print(IAMEncoder.encodeHTMLAttribute(appName));
out.write("\"/>\n<table align=\"center\" cellpadding=\"2\" width=\"90%\" cellspacing=\"2\" >\n\n<tr><td height=\"2\"> </td></tr>\n\n<tr id=\"columnLabelTR\">\n<td align=left valign=\"middle\" class=\"messageband\" height=\"30\">\n<p><img src=\"");
out.print(csspath);
out.write("/images/information.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.admin.helpdesk.column.toList_in_Filter"));
out.write("</p>\n</td>\n</tr>\n\n<tr><td height=\"10\"> </td></tr>\n\n<tr>\n<td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"20\">\n<input type=\"checkbox\" name=\"isSelectiveColumns\" id=\"isSelectiveColumns\" onclick=\"toggleColumnSelectBox();\" ");
// The checkbox starts checked only when the filter is already on, with the same true/false value
// that toggleColumnSelectBox later rewrites.
if(isHelpDeskColumnFilter){
out.write("checked value=\"true\" ");
}else{
out.write("value=\"false\"");
}
out.write(">\n<label for=\"isSelectiveColumns\">");
out.print(I18N.getMsg("jsp.admin.helpdesk.columnFilter"));
out.write("&nbsp;<strong><font color=\"#FF0000\">*</font></strong></label>\n</td>\n</tr>\n\n<tr id=\"columnTypeMultiSelectTR\">\n<td align=left valign=\"middle\" class=\"textrow\" height=\"30\" style=\"line-height:25px;\">\n<select multiple id=\"selectiveColumnTypes\" style=\"width:500px\">\n\t");
// These counters are incremented before printing, so option ids start at 1, unlike the 0-based
// script ids; selected columns become pre-selected options.
a = 0;
	columnKeyItr = selectedColumnMap.keySet().iterator();
	while(columnKeyItr.hasNext())
	{
		columnId = (String)columnKeyItr.next();
		prop = (Properties)selectedColumnMap.get(columnId);
		columnName = prop.getProperty("columnname");
		a++;
out.write("\n\t\t<option id=\"oldColumn\"");
out.print(a);
out.write(" selected value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(columnId));
out.write("\">");
out.print(IAMEncoder.encodeHTML(columnName));
out.write("</option>\t\t\n\t");
}
	b = 0;
	columnKeyItr = otherColumnMap.keySet().iterator();
	while(columnKeyItr.hasNext())
	{
		columnId = (String)columnKeyItr.next();
		prop = (Properties)otherColumnMap.get(columnId);
		columnName = prop.getProperty("columnname");
		b++;
out.write("\n\t\t<option id=\"otherColumn\"");
out.print(b);
out.write(" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(columnId));
out.write("\">");
out.print(IAMEncoder.encodeHTML(columnName));
out.write("</option>\n\t");
}
out.write("\n</select>\n<input class=\"hide\" type=\"hidden\" id=\"selectedColumnIds\" name=\"selectedColumnIds\" value=\"");
// The initial value is the server-built selIds; validateSelectiveColumn replaces it with the
// select2 values on submit.
out.print(IAMEncoder.encodeHTMLAttribute(selIds));
out.write("\"/><br>\n</td>\n</tr>\n\n<tr><td height=\"2\"></td></tr>\n<tr>\n\t<td align=\"center\" valign=\"middle\" height=\"20\">\n\t\t");
// Non-slaves get a plain button, which submits the form. Slaves get one with the tooltip
// attributes, and validateSelectiveColumn's early return false stops its submit.
if(!ClientUtil.isSlave()) {
out.write("\n\t\t\t<button id=\"selectColumnSave\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>&nbsp;&nbsp;\n\t\t");
}
else {
out.write("\n\t\t\t<button class=\"uni_button\" ");
out.print(slaveTitle);
out.write("><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>&nbsp;&nbsp;\n\t\t");
}
// Type button, so Cancel only calls closeDialog and never submits.
out.write("\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n\t</td>\n</tr>\n<tr><td> <div style=\"margin-top:10px;\"><img src=\"");
out.print(csspath);
out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
out.print(I18N.getMsg("jsp.admin.helpdesk.Click_Type_helptext"));
out.write("</div></td></tr>\n</table>\n</form>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page with no error handling. Any other throwable flushes
      // output already committed, or discards buffered output, before handlePageException, or is
      // wrapped in a ServletException when no page context was created.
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
      // Runs after both normal and failed rendering; _jspx_page_context is still null if
      // getPageContext threw.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
