/*
 * Renders an HTML table fragment for editing helpdesk criteria rows for the application named by
 * the appName request parameter. First it validates the HTTP method and sets up the JSP page
 * context. It then records the PERSONALIZE choice in the session, seeds the css.path system
 * property and writes four slave-status flags as script variables. Next it loads the selectable
 * columns and any saved criteria from HelpDeskUtil. It writes either one blank row or one
 * prefilled row per saved criterion, where each row's field names share an "@_" plus random rowId
 * suffix so client script can treat them as one row. Errors clear or flush the buffer before being
 * handed to the page context, and the page context is released on every path.
 */
package org.apache.jsp.jsp.admin.helpdesk;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.SkipPageException;

public final class SelectCnCriteria_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent,org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a last-modified value that the JSP runtime
   * compares to decide whether this page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the JSP runtime uses to resolve unqualified class names in EL expressions for
   * this page.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names made available to EL resolution alongside the package set above.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Capacity 2 matches the two included fragments registered just below.
    _jspx_dependants = new java.util.HashMap<>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<>();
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Both fields are filled once per servlet instance in _jspInit and stay null until the container
   * calls it.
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

  public void _jspInit() {
    // Obtains the EL expression factory from the JspApplicationContext tied to this servlet's
    // ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  // Escapes text for output inside an HTML attribute; null stays null.
  private static String escapeHtml(String text) {
    if (text == null) {
      return null;
    }
    // The buffer starts at the input length, since escaping only ever lengthens text. For example,
    // a'b&c becomes a&#39;b&amp;c.
    StringBuilder sb = new StringBuilder(text.length());
    for (int k = 0; k < text.length(); k++) {
      char c = text.charAt(k);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // Escaping the single quote matters because the saved value is later written into a
        // single-quoted value attribute.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD is refused with 405. An ERROR dispatch is still
    // served whatever its method, so an error page can render.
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
      // The arguments mean no error page URL, a session is required, the buffer is 8192 chars and
      // auto-flush is on, so session below is non-null.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The request must carry the VIEW_CTX attribute. Without it the next call throws, and
      // control passes to the catch block.
      com.adventnet.client.view.web.ViewContext viewctx = (ViewContext) request.getAttribute("VIEW_CTX");
      viewctx.getUniqueId();

      java.lang.String themeID = null;
      themeID = (java.lang.String)request.getAttribute("THEME_DIR");
      viewctx.getReferenceId();


	// Only the exact, case-sensitive values TRUE and FALSE change the session's PERSONALIZE
	// attribute. Any other value, or no parameter, leaves it as it was.
	if(request.getParameter("PERSONALIZE") !=null)
	if(request.getParameter("PERSONALIZE").equals("TRUE"))
		session.setAttribute("PERSONALIZE","TRUE");
	if(request.getParameter("PERSONALIZE") !=null)
	if(request.getParameter("PERSONALIZE").equals("FALSE"))
		session.setAttribute("PERSONALIZE","FALSE");

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 	// Requires an authenticated request. With no principal, getName is called on null and the page
 	// fails into the catch block.
 	String logged_in_user = (String)request.getUserPrincipal().getName();
	// css.path is JVM-wide. The first request stores its THEME_DIR text, and later requests keep
	// that value whatever their own theme is.
	String cssPath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));   
if(System.getProperty("css.path") == null) {
	System.setProperty("css.path",cssPath);
}
	String submit_type ="submit";
	String mouseover ="";
	String saveClass="save_btn";
	String nextClass="next_spl";
	// When either slave check is true, the button type, tooltip handler and style classes switch
	// to their disabled variants with a localized warning tip.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submit_type ="button";
		mouseover ="onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		saveClass="save_btn_disabled";
		nextClass="nextd_spl";
	}
	// Each of the four flags is written as the string 'true' or 'false' in its own script block,
	// before the table, so client script can read it.
	if(ClientUtil.isSlave()){
	 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	
	}
	else{ 
	
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	
	}
      out.write('\n');
	if(ClientUtil.isSlaveServer()){
	
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	
	}
	else{
	
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	
	}
      out.write('\n');
	if(ClientUtil.isMSSQLSlave()){
	
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	else {
	
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
	if(ClientUtil.isPGSQLSlave()){
	
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	else {
	
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write("\n\n\n");
      

    String appName = request.getParameter("appName");
    // Math.random() is in [0,1), so 899*r+1 lies in [1,900) and rounding gives a row id from 1 to
    // 900. For example, r = 0.5 gives 450.5, which rounds to 451.
    Long rowId = Math.round(899 * Math.random() + 1);
    Hashtable hap = new Hashtable();
    // hap is read as pairs COLUMNID_j and COLUMNNAME_j, so half its size is the option count. For
    // example, 10 entries yield 5 column options.
    hap = com.adventnet.passtrix.utils.HelpDeskUtil.getHelpDeskColumns(appName);
    int hapSize = hap.size()/2;
    Hashtable debug=new Hashtable();
    int debugSize = 0;
    PMPUtils.getResourceCustDetails(1L, true);
    PMPUtils.getAccountCustDetails(1L, true);

    // debug is read by index i under keys such as HELPDESKCOLUMN_i, SELECTCOLUMN_i, VALUE_i,
    // MATCHTYPE_i and CRITDISPLAYID_i. Integer division by 6 sets the row count, so 12 or 13
    // entries both give 2 rows.
    debug = com.adventnet.passtrix.utils.HelpDeskUtil.getHelpDeskCnCriteriaDetails(appName);
    debugSize = debug.size()/6;

      // The header has seven cells: label, helpdesk column, criteria, value, match and two button
      // columns. Every row below must keep this cell order.
      out.write("\n\n<table border=\"0\" id=\"rowCnlist\" cellpadding=\"0\"  cellspacing=\"0\" class=\"tableComponent tcborder\" style=\"margin-left:5px;width:750px;\">\n    <tr align=\"left\" valign=\"middle\" style=\"background:#F9F9F9\" class=\"trheader_helpdesk\">\n        <td width=\"6%\">&nbsp;</td>\n        <td width=\"29%\" height=\"27\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk"));
      out.write("</td>\n        <td width=\"20%\">");
      out.print(I18N.getMsg("jsp.customreport.CRSelectCriteriaTable.Criteria"));
      out.write("</td> \n        <td width=\"25%\">");
      out.print(I18N.getMsg("jsp.reports.Value"));
      out.write("</td> \n        <td width=\"10%\">");
      out.print(I18N.getMsg("jsp.customreport.CRSelectCriteriaTable.Match"));
      out.write("</td> \n        <td width=\"5%\">&nbsp;</td>\n        <td width=\"5%\">&nbsp;</td>\n    </tr>\n\t");
 // With no saved criteria, a single empty row labelled C1 is written so the user can start adding
 // conditions.
 if(debugSize == 0) {
      out.write("\n    <tr id=\"hdcriteria@_");
      out.print(rowId);
      out.write("\" valign=\"middle\">\n        <td style=\"padding-left:5px\" align='left' width=\"30\" id=\"criterClImg@_");
      out.print(rowId);
      out.write("\"><span class=\"cc_bg_helpdesk\">C1</span></td>");
      out.write("\n        <td align='left' height=\"35\">\n            <select name=\"helpdeskColumn@_");
      out.print(rowId);
      out.write("\" id=\"helpdeskColumn@_");
      out.print(rowId);
      out.write("\" class=\"conditioncombo\" style=\"width:97%;\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Column"));
      out.write("</option> ");
      out.write("\n                ");
     // Each option's value is the column id and its text is the column name, in index order from 0
     // to hapSize-1.
     for(int j1k=0;j1k<hapSize;j1k++){
      out.write("\n                <option value=\"");
      out.print((Long)hap.get("COLUMNID_"+j1k));
      out.write('"');
      out.write('>');
      out.print((String)hap.get("COLUMNNAME_"+j1k));
      out.write("</option>\n                ");
      }
      out.write("\n            </select>\n        </td>\n        <td align='left' height=\"35\">\n            <select style=\"width:97%;\" id=\"selectCriteria@_");
      out.print(rowId);
      out.write("\" class=\"smallbox\" name=\"selectCriteria@_");
      out.print(rowId);
      out.write("\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Criteria"));
      out.write("</option> ");
      // A fresh row always offers the text operators. The date operators appear only on saved rows
      // whose column name contains COLUMN_DATE.
      out.write("\n                <option value=\"EQUAL\">is</option><option value=\"NOT_EQUAL\">is not</option><option value=\"CONTAINS\">contains</option><option value=\"NOT_CONTAINS\">not contains</option><option value=\"STARTS_WITH\">start with</option><option value=\"ENDS_WITH\">end with</option></select></td> ");
      out.write("\n        <td align='left' height=\"35\" nowrap=\"nowrap\" id=\"critValTD@_");
      out.print(rowId);
      out.write("\">\n            <input name=\"valuefield@_");
      out.print(rowId);
      out.write("\" type=\"text\" class=\"txtbox\"  style=\"width:95%;\" size=\"30\" id=\"valuefield@_");
      out.print(rowId);
      // A new row carries display id 0 because it has no saved criterion behind it.
      out.write("\" />\n\t\t</td>\n        <td width='60' height=\"35\" align='left'>\n            <input type=\"hidden\" value=\"0\" name=\"critDisplayId@_");
      out.print(rowId);
      out.write("\" id=\"critDisplayId@_");
      out.print(rowId);
      out.write("\"/>\n            <select name=\"matchType@_");
      out.print(rowId);
      out.write("\" class='txtbox' id=\"matchType@_");
      out.print(rowId);
      // AND is preselected. Changing the match type calls updateCnCriteriaGrouping with the select
      // element.
      out.write("\" style='width: 55px;' onChange=\"updateCnCriteriaGrouping(this)\" >\n                <option selected value='and'>AND</option> ");
      out.write("\n                <option  value='or'>OR</option> ");
      // The + button passes the enclosing tr (the input's parent cell's parent) to
      // addNewHelpDeskCnRow. The - button passes itself to removeHelpDeskCnRowWithID.
      out.write("\n            </select>\n        </td>\n        <td width='25' height=\"35\" align=\"left\"><input name=\"+\" onclick=\"javascript:addNewHelpDeskCnRow(this.parentNode.parentNode);\" type=\"button\" class=\"btnRecommend\" value=\"+\" style=\"width:25;height:17px\"></td>\n        <td width='25' height=\"35\" align=\"left\"><input name=\"-\" onclick=\"javascript:removeHelpDeskCnRowWithID(this);\" type=\"button\" class=\"btnNormal\" value=\"-\" style=\"width:25;height:17px\"></td>\n         </tr>\n    </tr>\n    ");
      }
else{
     for(int i=0;i<debugSize;i++){
     String columnName = (String)debug.get("HELPDESKCOLUMN_"+i);
     // Labels are one-based, so the first saved criterion (i = 0) shows C1 and the third shows C3.
     String criterCl = "C"+(i+1);
    
      // Saved rows use the id prefix report@_, while the blank row uses hdcriteria@_.
      out.write("\n    <tr id=\"report@_");
      out.print(rowId);
      out.write("\" valign=\"middle\" >\n        <td style=\"padding-left:5px\" align='left' width=\"30\" id=\"criterClImg@_");
      out.print(rowId);
      out.write("\"><span class=\"cc_bg_helpdesk\">");
      out.print(criterCl);
      out.write("</span></td>\n        <td height=\"35\" align='left'>\n            <select  style=\"width:97%;\"  name=\"helpdeskColumn@_");
      out.print(rowId);
      out.write("\" id=\"helpdeskColumn@_");
      out.print(rowId);
      out.write("\" class=\"conditioncombo\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Column"));
      out.write("</option> ");
      out.write("\n                ");
     for(int j1k=0;j1k<hapSize;j1k++){
      out.write("\n                <option value=\"");
      out.print((Long)hap.get("COLUMNID_"+j1k));
      out.write("\" ");
     // The option whose name equals the saved HELPDESKCOLUMN_i is marked selected, which restores
     // the user's column choice.
     if(((String)hap.get("COLUMNNAME_"+j1k)).equals((String)debug.get("HELPDESKCOLUMN_"+i))) {
      out.write("selected");
      }
      out.write(' ');
      out.write('>');
      out.print((String)hap.get("COLUMNNAME_"+j1k));
      out.write("</option>\n                ");
      }
      out.write("\n            </select>\n        </td>\n\t\t<td align='left' height=\"35\">\n            <input type=\"hidden\" value=\"");
     // A missing CRITDISPLAYID_i falls back to 0, the same value a fresh row uses.
     if((Long)debug.get("CRITDISPLAYID_"+i)!=null){		
      out.print((Long)debug.get("CRITDISPLAYID_"+i));
      }
      else{
      out.write('0');
      }
      out.write("\" name=\"critDisplayId@_");
      out.print(rowId);
      out.write("\" id=\"critDisplayId@_");
      out.print(rowId);
      out.write("\"/>\n            <select style=\"width:97%;\" id=\"selectCriteria@_");
      out.print(rowId);
      out.write("\" class=\"smallbox\" name=\"selectCriteria@_");
      out.print(rowId);
      out.write("\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Criteria"));
      out.write("</option> ");
      out.write("\n                ");
     // The saved column name decides the operator set. A name containing COLUMN_DATE gets
     // comparison operators; all others get the text-match operators.
     if(columnName.indexOf("COLUMN_DATE")!=-1){
      out.write("\n                <option value=\"LESS_THAN\" ");
     // The saved SELECTCOLUMN_i is compared with each operator code, and each match writes
     // selected into that option.
     if(((String)debug.get("SELECTCOLUMN_"+i)).equals("LESS_THAN")) {
      out.write(" selected");
      }
      out.write(">less than</option><option value=\"GREATER_THAN\" ");
     if(((String)debug.get("SELECTCOLUMN_"+i)).equals("GREATER_THAN")) {
      out.write(" selected");
      }
      out.write(">greater than</option><option value=\"LESS_THAN_EQUAL\" ");
     if(((String)debug.get("SELECTCOLUMN_"+i)).equals("LESS_THAN_EQUAL")) {
      out.write(" selected");
      }
      out.write(">less or equal</option><option value=\"GREATER_THAN_EQUAL\">greater or equal</option> ");
      out.write("\n                ");
      }else{
      out.write("\n                <option value=\"EQUAL\" ");
     if(((String)debug.get("SELECTCOLUMN_"+i)).equals("EQUAL")) {
      out.write(" selected");
      }
      out.write(">is</option><option value=\"NOT_EQUAL\" ");
     if(((String)debug.get("SELECTCOLUMN_"+i)).equals("NOT_EQUAL")) {
      out.write(" selected");
      }
      out.write(">is not</option><option value=\"CONTAINS\" ");
     if(((String)debug.get("SELECTCOLUMN_"+i)).equals("CONTAINS")) {
      out.write(" selected");
      }
      out.write(">contains</option><option value=\"NOT_CONTAINS\" ");
     if(((String)debug.get("SELECTCOLUMN_"+i)).equals("NOT_CONTAINS")) {
      out.write(" selected");
      }
      out.write(">not contains</option><option value=\"STARTS_WITH\" ");
     if(((String)debug.get("SELECTCOLUMN_"+i)).equals("STARTS_WITH")) {
      out.write(" selected");
      }
      out.write(">start with</option><option value=\"ENDS_WITH\" ");
     if(((String)debug.get("SELECTCOLUMN_"+i)).equals("ENDS_WITH")) {
      out.write(" selected");
      }
      out.write(">end with</option> ");
      out.write("\n                ");
      }
      out.write("\n\t\t\t</select>\n\t\t</td>\n        <td align='left' height=\"35\" nowrap=\"nowrap\" id=\"critValTD@_");
      out.print(rowId);
      out.write("\">\n            <input name=\"valuefield@_");
      out.print(rowId);
      out.write("\" type=\"text\" class=\"txtbox\"  style=\"width:95%;\" size=\"30\" id=\"valuefield@_");
      out.print(rowId);
      out.write("\" value='");
      // The stored value is HTML-escaped before it goes into the single-quoted value attribute, so
      // quotes and angle brackets in it cannot end the attribute.
      out.print(escapeHtml((String)debug.get("VALUE_"+i)));
      out.write("' />\n        </td>\n        <td width='60' height=\"35\" align='left'>\n            <input type=\"hidden\" value=\"");
     if((Long)debug.get("CRITDISPLAYID_"+i)!=null){		
      out.print((Long)debug.get("CRITDISPLAYID_"+i));
      }
      else{
      out.write('0');
      }
      out.write("\" name=\"critDisplayId@_");
      out.print(rowId);
      out.write("\" id=\"critDisplayId@_");
      out.print(rowId);
      out.write("\"/>\n\n            <select name=\"matchType@_");
      out.print(rowId);
      out.write("\" class='txtbox' id=\"matchType@_");
      out.print(rowId);
      out.write("\" style='width: 55px;'  onChange=\"updateCnCriteriaGrouping(this)\" >\n                <option ");
     // MATCHTYPE_i is compared with the lower-case codes and or, which match the option values
     // sent back by the form.
     if(((String)debug.get("MATCHTYPE_"+i)).equals("and")) {
      out.write("selected ");
      }
      out.write(" value='and'>AND</option> ");
      out.write("\n                <option ");
     if(((String)debug.get("MATCHTYPE_"+i)).equals("or")) {
      out.write("selected ");
      }
      out.write("  value='or'>OR</option> ");
      out.write("\n            </select>\n        </td>\n        <td width='25' height=\"35\" align=\"left\"><input name=\"+\" onclick=\"javascript:addNewHelpDeskCnRow(this.parentNode.parentNode);\" type=\"button\" class=\"btnRecommend\" value=\"+\" style=\"width:25;height:17px\"></td>\n        <td width='25' height=\"35\" align=\"left\"><input name=\"-\" onclick=\"javascript:removeHelpDeskCnRowWithID(this);\" type=\"button\" class=\"btnNormal\" value=\"-\" style=\"width:25;height:17px\"></td>\n    </tr>\n    ");
	// A fresh random id is drawn after each row, so the next row's field names and element ids get
	// a different suffix.
	rowId = Math.round(899 * Math.random() + 1);
	// The counter is bumped for every saved row after the first. For example, 3 saved rows emit
	// critDisplayID++ twice.
	if(i> 0){  
      out.write("\n    <script>critDisplayID++;</script>\n    ");
     }
	}    
}
      out.write("\n</table>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable goes through the error path
      // below.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // If headers are already sent, the buffered output is flushed. Otherwise the buffer is
            // discarded so an error page can start from an empty response.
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
      // Runs on success and failure alike, returning the page context to the factory; it is not
      // used after this call.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
