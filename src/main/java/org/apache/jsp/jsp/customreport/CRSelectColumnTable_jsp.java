/*
 * Renders the column picker for a custom report: two multi-select lists, one of available columns
 * and one of columns chosen for the report, with buttons that call client-side scripts to move
 * entries between the lists and reorder the chosen one. The request must carry a VIEW_CTX
 * attribute, an authenticated principal and a SUBMODULENAME parameter. With MODETYPE "edit" and a
 * CRVIEWID, the chosen list is prefilled from the saved view and the available list holds the
 * remaining columns; otherwise every column starts on the left. Before the markup, it records a
 * personalize flag in the session and writes script variables holding the server's slave flags.
 * Any failure goes to the page-exception path, which flushes or clears buffered output first.
 */
package org.apache.jsp.jsp.customreport;

import com.adventnet.i18n.I18N;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet page with no state of its own beyond the shared static tables and the two objects set up
 * in _jspInit.
 */
public final class CRSelectColumnTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all requests to obtain and release each request's page context and to reach the
   * application's expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp; getDependants hands it to the
   * container so it can detect changes to those fragments.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The capacity of 2 matches the two fragment entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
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
   * Runs once before any request; both objects are looked up from this servlet's own context and
   * config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

final java.lang.String _jspx_method = request.getMethod();
// Only GET, POST and HEAD are served, but an error dispatch passes with any method so this page
// can still render as part of error handling.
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
            // No error-page URL, a session is required, an 8192-byte buffer is used and it flushes
            // automatically when full.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      com.adventnet.client.view.web.ViewContext adventnet_view_context = null;
      
// The view context must be set as a request attribute before this page runs; the next line
// dereferences it directly.
adventnet_view_context = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
String comp_id = adventnet_view_context.getUniqueId();
String ssd_ = (String) request.getAttribute("THEME_DIR");

    String refid = adventnet_view_context.getReferenceId();
	// Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other
	// value or a missing parameter leaves the earlier session value untouched.
	if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE", "FALSE");
	}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Requires an authenticated request, since the principal is dereferenced without a check.
String userName = request.getUserPrincipal().getName();
// css.path is a JVM-wide property, so the THEME_DIR of the first request to reach here is kept for
// all later ones; if that attribute is absent the concatenation stores the text "null".
String csspath = System.getProperty("css.path",""+ (String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null ){
	System.setProperty("css.path",csspath);//No i18n
}
String submitType ="submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass="next_spl";
// On a slave or MSSQL slave, the submit control becomes a plain button with a warning tooltip and
// disabled styling classes.
if ((com.adventnet.passtrix.client.util.ClientUtil.isSlave()) || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave) {
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0]) +"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass="save_btn_disabled";
		nextClass="nextd_spl";
	}
// Each flag reaches the browser as the string 'true' or 'false', not a boolean, so scripts must
// compare against the string.
if (com.adventnet.passtrix.client.util.ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if (com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if (com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if (com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      
Long pRandom = Long.valueOf(Math.round(899.0 * Math.random() + 1.0));

	// Only the exact value "edit" selects edit mode; a missing or different value builds the page
	// for a new report.
	String mode = request.getParameter("MODETYPE");  
	String crviewidStr = (String)request.getParameter("CRVIEWID"); 

	Long crviewID = null;
	// CRVIEWID is parsed only when present; a non-numeric value throws NumberFormatException,
	// which the catch block below hands to the page-exception path.
	if(crviewidStr != null)
	{
		crviewID = Long.parseLong(crviewidStr);
	}

	// SUBMODULENAME is required, because equals is called on it directly below.
	String subModuleName = (String)request.getParameter("SUBMODULENAME");
	boolean isResourceView = false;
	if(subModuleName.equals("Password Expiry")||subModuleName.equals("Password Inventory")||subModuleName.equals("Password Integrity")||subModuleName.equals("Password Compliance"))
	{
	   isResourceView = true;
	}
	java.util.Hashtable crColumns = new java.util.Hashtable();
	java.util.Hashtable displayColumns = new java.util.Hashtable();
	int displayColumnsSize = 0;

	// the column tables hold a COLUMNNAME_i and a COLUMNID_i entry per column
	if(mode != null && mode.equals("edit"))
	{
		// Edit mode loads every column of the submodule, then the columns the saved view displays,
		// and passes both to the utility that yields the columns not displayed, which fill the
		// left list.
		java.util.Hashtable allCrColumns = com.adventnet.passtrix.reports.CustomReportUtils.getCRColumns(subModuleName);
		displayColumns = com.adventnet.passtrix.reports.CustomReportUtils.getCRViewDisplayColumns(crviewID);
		crColumns = com.adventnet.passtrix.reports.CustomReportUtils.getCRViewNonDisplayColumns(displayColumns,allCrColumns,subModuleName);
		// Each column occupies two keys, so the column count is half the entry count: 6 entries
		// give 3 columns, indexed 0 to 2.
		displayColumnsSize = displayColumns.size()/2;
	}else{
		crColumns = com.adventnet.passtrix.reports.CustomReportUtils.getCRColumns(subModuleName); 
	}
	
	// Halved for the same reason as above; in add mode displayColumnsSize stays 0, so the right
	// list gets no options.
	int crColumnsSize = crColumns.size()/2;

	


      // Left list of available columns; double-clicking passes the list itself to copyListValues,
      // so the clicked entry moves to the right list.
      out.write("\n<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\">\n                <tr>\n                    <td  width=\"265\" align=\"left\" valign=\"top\" class=\"boxborder\">\n                        <div class=\"tableHeader\" style=\"line-height:25px;padding-left:10px;\">");
      out.print(I18N.getMsg("jsp.customreport.CRSelectColumnTable.ColumnsList",new Object[0]));
      out.write("</div> \n                         <select NAME=\"ColumnList\" ID=\"ColumnList\" SIZE=\"16\" multiple=\"multiple\" style=\"height:250px;width:265px;line-height:20px;\"  ondblclick=\"javascript:copyListValues('ColumnList','SelectedColumnList',this)\">\n                            ");


	// Reads keys COLUMNNAME_0, COLUMNID_0 and upward, so the table's indices must run without gaps
	// from 0 to crColumnsSize - 1.
	for(int i=0;i<crColumnsSize;i++)
	{
	String columnName =  (String)crColumns.get("COLUMNNAME_"+i);

      out.write("\n                            <option  value=\"");
      // The option value carries the numeric column id while the visible text is the column name.
      out.print((Long)crColumns.get("COLUMNID_"+i));
      out.write("\" style=\"line-height:20px;\">");
      out.print(columnName);
      out.write("</option> \n                            ");


	}

	

      // The two arrow buttons call copyListValues with null instead of the list, moving whatever
      // is selected between the lists in the direction given by the first two arguments.
      out.write("\n                        </select>\n                    </td>\n                    <td  width=\"45\" align=\"center\" >\n                        <br><br><br>\n                        <input TYPE=\"BUTTON\" VALUE=\"\" class=\"left_shift\"  onClick=\"javascript:copyListValues('ColumnList','SelectedColumnList', null)\"><br>\n                        <input TYPE=\"BUTTON\" VALUE=\"\" class=\"right_shift\" onClick=\"javascript:copyListValues('SelectedColumnList','ColumnList', null)\"><br><br><br><br>\n                    </td>\n                    <td align=\"left\" valign=\"top\" width=\"265\" class=\"boxborder\"> \n                        <div class=\"tableHeader\" style=\"line-height:25px;padding-left:10px;\">");
      out.print(I18N.getMsg("jsp.customreport.CRSelectColumnTable.SelectedColumns",new Object[0]));
      // Right list of chosen columns; changing the selection shows the selected option's text as a
      // tooltip, and a double-click sends it back to the left list.
      out.write("</div> \n                        <select NAME=\"SelectedColumnList\" ID=\"SelectedColumnList\" SIZE=\"16\" multiple=\"multiple\" style=\"width: 265px;height:250px;line-height:20px;\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\" ondblclick=\"javascript:copyListValues('SelectedColumnList','ColumnList',this)\">\n                            ");
// These three submodules get fixed, empty option groups with English labels placed ahead of the
// chosen columns; other submodules get none.
if(subModuleName.equals("Password Expiry"))
{

      out.write("\n                            <optgroup label=\"Password Expiry Status\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal; style=\"line-height:20px;\"\"></optgroup>\n                            ");


}else if(subModuleName.equals("Password Compliance"))
{

      out.write("\n                            <optgroup label=\"No of Passwords in Violations\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal; style=\"line-height:20px;\"\"></optgroup>\n                            ");


}else if(subModuleName.equals("Password Integrity"))
{

      out.write("\n                            <optgroup label=\"Passwords not in sync\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal; style=\"line-height:20px;\"\"></optgroup>\n                            <optgroup label=\"Reset Supported\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal; style=\"line-height:20px;\"\"></optgroup>\n                            <optgroup label=\"Connection Mode\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal; style=\"line-height:20px;\"\"></optgroup>\n                            ");
}
      out.write("\n                           ");



		// Options are written in index order, so the saved view's column order appears from top to
		// bottom.
		for(int i=0;i<displayColumnsSize;i++)
			{
		

      out.write("\n                            <option  value=\"");
      out.print((Long)displayColumns.get("COLUMNID_"+i));
      out.write('"');
      out.write('>');
      out.print((String)displayColumns.get("COLUMNNAME_"+i));
      out.write("</option>\n                            ");


	}		

	

      // The up and down buttons reorder the selected entries within the right list only.
      out.write("\n                        </select>\n                    </td>\n                    <td align=\"left\" >\n                        <br>\n                        <br><br>\n                        <input TYPE=\"BUTTON\" VALUE=\"\" class=\"moveUpblue\"  onClick=\"javascript:multiMoveUp('SelectedColumnList')\"><br>\n                        <input TYPE=\"BUTTON\" VALUE=\"\" class=\"moveDownblue\" onClick=\"javascript:multiMoveDown('SelectedColumnList')\"><br>\n                        <br><br><br>\n                  </td>\n                </tr>\n</table>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; every other throwable is reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If part of the response has already been sent, the rest is flushed; otherwise the buffer
        // is cleared so error output does not follow half-written markup.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context, when it was created, handles the error; a failure before that point is
        // wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including errors, so the page context is returned to the factory after
      // each request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
