/*
 * Renders an HTML dialog with one auto-submit checkbox, a Save button and a Cancel button. In
 * _jspService, a request that is not an error dispatch and not GET, POST or HEAD is refused.
 * Otherwise the method takes a page context and writer from the shared JspFactory, reads the view
 * context and theme directory from request attributes, stores a PERSONALIZE choice in the session,
 * and writes script flags and markup. The emitted collectParams script runs once the form has been
 * written and copies the ids of the selected table rows into hidden inputs inside the form.
 * Failures other than SkipPageException are passed to the page context, and the page context is
 * released once the try block has been entered.
 */
package org.apache.jsp.jsp.admin;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ConfigureBookmarklet_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance and request; _jspInit and each _jspService call get their contexts
   * from this factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Holds each included fragment path with a Long value, and the container reads it through
   * getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 2 matches the two fragment entries put right after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  private ExpressionFactory _el_expressionfactory;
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

  public void _jspInit() {
    // Runs once per servlet instance before any request and caches the expression factory and
    // instance manager from the servlet config.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Error dispatches skip the method check, so an error page can render whatever method caused
    // it. A PUT or DELETE gets a 405 and returns before any page context exists.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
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
      // The arguments mean no error page URL, a session is required, an 8192-character output
      // buffer is used, and the buffer autoflushes.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was asked for a session, this is the session that the PERSONALIZE
      // handling below writes into.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // Expects an earlier handler to have set the VIEW_CTX attribute. referenceId takes
      // getUniqueId while viewName takes getReferenceId, so the names do not match the calls.
      com.adventnet.client.view.web.ViewContext viewContext = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
      String referenceId = viewContext.getUniqueId();
      String themeDir = (String) request.getAttribute("THEME_DIR");
      String viewName = viewContext.getReferenceId();

      // Only the exact values TRUE and FALSE change the session attribute. For example,
      // PERSONALIZE=true in lower case, or no parameter at all, leaves the earlier session value
      // in place.
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
          session.setAttribute("PERSONALIZE", "TRUE");
      }
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
          session.setAttribute("PERSONALIZE", "FALSE");
      }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Reads the name from the request's authenticated principal.
String userName = request.getUserPrincipal().getName();
// css.path is a JVM-wide system property. The first request sets it from THEME_DIR, and later
// requests reuse that value even if their own THEME_DIR differs. If THEME_DIR is absent, the
// string concatenation yields the text "null".
String csspath=System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null){
	System.setProperty("css.path",csspath);
}
// These defaults apply to a normal server. On a slave the submit becomes a plain button with
// disabled classes and a red tooltip carrying the localized message.
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave){
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}
// Each of the four server-role flags is written as a JavaScript global holding the string 'true'
// or 'false', so page scripts must compare it as a string and not as a boolean.
if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
// collectParams tries the table models in a fixed order and keeps the first one that is defined.
// The group views use the GROUPID column and the rest use RESOURCEID. The first non-null selected
// value replaces the contents of its target div, and each later value is appended to it. For
// example, ResourceView rows selected with ids 5 and 9 yield two hidden RESOURCEID inputs in
// resourceIds. Null cells are skipped and do not advance i.
out.write("\n<script>\nfunction collectParams()\n{\n\tvar tbModel = getTableModel(\"BulkEditSearchResult\");//NO I18N\n\tvar colIndex;\n\tvar colName = \"PTRX_RID\";//No I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModel(\"GroupView\"); //NO I18N\n\t\tcolName = \"GROUPID\";//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModel(\"SuperGroupView\"); //NO I18N\n\t\tcolName = \"GROUPID\";//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceView\"); //NO I18N\n\t\tcolName = \"RESOURCEID\";//NO I18N\n\t}\t\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\"); //NO I18N\n\t\tcolName = \"RESOURCEID\";//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\"); //NO I18N\n\t\tcolName = \"RESOURCEID\";//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModel(\"SuperResourceView\"); //NO I18N\n\t\tcolName = \"RESOURCEID\";//NO I18N\n\t}\n\tcolIndex = tbModel.getColumnIndex(colName);//NO I18N\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++)\n\t{\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(i==0)\n\t\t\t{\n\t\t\t\tif(colName == \"GROUPID\"){\n\t\t\t\t\tvar params=\"<input type=hidden name=GROUPID value=\"+colVal+\">\";\n\t\t\t\t\tdocument.getElementById('groupIds').innerHTML=params;\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\tvar params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\t\t\tdocument.getElementById('resourceIds').innerHTML=params;\n\t\t\t\t}\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tif(colName == \"GROUPID\")\n\t\t\t\t{\n\t\t\t\t\tvar params=\"<input type=hidden name=GROUPID value=\"+colVal+\">\";\n\t\t\t\t\tdocument.getElementById('groupIds').innerHTML= document.getElementById('groupIds').innerHTML + params;\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\tvar params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\t\t\tdocument.getElementById('resourceIds').innerHTML= document.getElementById('resourceIds').innerHTML + params;\n\t\t\t\t}\t\t\t\t\n\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n}\n</script>\n\n<form name=\"ConfigureBookmarklet\"> \t\n        <div id=\"resourceIds\" class=\"hide\"></div>\n\t<div id=\"groupIds\" class=\"hide\"></div>\n");
// The checkbox starts checked, and the label is tied to it through the url_autosubmit id.
out.write("<table align=center cellpadding=\"2\" width=\"100%\" cellspacing=\"0\" >\n<tr><td colspan = \"3\" height=\"10\">\n</td></tr>\n\t<tr>\n\t\t<td width=\"70\" align=\"right\" cellpadding=\"5px;\">\n\t\t\t<input type=\"checkbox\" checked name=\"url_autosubmit\" id=\"url_autosubmit\" /></td>\n <td valign=\"middle\" align=\"left\" height=\"30\"><label for=\"url_autosubmit\">");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.resources.EditResource.Configure_AutoSubmit_Bookmarklet"));
out.write("</label></td>\n  </tr>\n  <tr valign=\"top\">\n  <td height=\"30\" colspan=\"3\" align=\"center\">\n<button  type=\"button\" id=\"own_id_btn\"  ");
// In demo mode Save gets no click handler, only a tooltip showing the demo message and the
// disabled class. Otherwise it calls enableBookmarkletAutoSubmit.
if(com.adventnet.passtrix.client.util.ClientUtil.isDemo){
out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(com.adventnet.passtrix.client.util.ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" ");
}else{
out.write("onClick=\"enableBookmarkletAutoSubmit()\"  class=\"uni_button\"");
}
out.write("><span><em>");
out.print( com.adventnet.i18n.I18N.getMsg("Save"));
// Cancel is emitted the same way in every mode and closes the dialog.
out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print( com.adventnet.i18n.I18N.getMsg("Cancel"));
out.write("</em></span></button>\n</td>\n  </tr>\n  ");
// collectParams is called only after the form is closed, so the resourceIds and groupIds divs
// already exist when it fills them.
out.write("\n</table>\n</form>\n  <script>\ncollectParams();\n</script>\n  \n\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly. For any other throwable, if the response is
      // already committed, the buffered output is flushed. If it is not committed, the buffer is
      // cleared so the error output is not mixed with partial markup. An IOException during this
      // step is ignored so that the original throwable is still reported.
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
        // With a page context, the throwable goes to the container's error-page handling; without
        // one, for example when getPageContext itself failed, it is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after success or failure once the try block has been entered, returning the page
      // context and its writer to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
