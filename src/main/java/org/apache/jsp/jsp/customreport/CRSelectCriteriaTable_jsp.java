/*
 * Renders an HTML table of custom-report filter rows, each with a column, an operator, a value and
 * an AND/OR match selector. The table starts with a header row, then either one blank row or one
 * row for each saved criterion. Request parameters pick the report submodule and the saved view.
 * CustomReportUtils supplies the selectable columns and the saved criteria as flat Hashtables.
 * Each row gets a random numeric suffix that names its form fields, and the page's script
 * functions are wired to the row's buttons and selects.
 */
package org.apache.jsp.jsp.customreport;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for the criteria-table page: the container calls _jspInit once, then _jspService for
 * each request, and _jspDestroy on unload.
 */
public final class CRSelectCriteriaTable_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out and later reclaims the PageContext for each request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified time in milliseconds, so the container
   * can tell when a change to an include needs the page rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 2 matches the two included fragments registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets, reported to the container through getPackageImports and
   * getClassImports for expression-language name resolution.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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

  /**
   * Pool of ShowViewTag handlers, reused across requests; it is created in _jspInit and released
   * in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fShowViewTag;

  /**
   * Expression factory and instance manager are fetched once at init time and kept for the
   * servlet's lifetime.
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
    // The pool must exist before the first _jspService call, because the FROM_RGROUP branch
    // borrows a tag from it.
    _005fjspx_005ftagPool_005fShowViewTag = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases every pooled ShowViewTag handler when the servlet is taken out of service.
    _005fjspx_005ftagPool_005fShowViewTag.release();
  }

  /**
   * Writes the whole table into the response buffer. Any exception except SkipPageException is
   * routed to the page-exception handler in the catch block, and the PageContext is released in
   * all cases.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check, so an error page can render whatever method the
    // failed request used.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      // Any method other than GET, POST or HEAD, such as PUT, gets a 405 and no body is rendered.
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
      // Arguments: no error-page URL, a session is required, an 8192-byte buffer, and autoflush
      // on; the session obtained here is the one written to by the PERSONALIZE handling.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      out.write("<!--$Id$-->\n");

out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// The page needs the VIEW_CTX request attribute; if it is absent, ctx is null and the
	// getUniqueId call throws, which the catch block then handles.
	com.adventnet.client.view.web.ViewContext ctx = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
	/* Unique Id is framework generated unique number */
	String uniqueId = ctx.getUniqueId();
	
	/* Themes Directory Path */
	String themeDir = (String)request.getAttribute("THEME_DIR");
	String referenceId = ctx.getReferenceId();
	
	// Only the exact values TRUE and FALSE change the session's PERSONALIZE flag. Any other value,
	// or a missing parameter, leaves the stored flag as it was.
	if ( request.getParameter ("PERSONALIZE") != null && request.getParameter ("PERSONALIZE").equals ("TRUE") )
	{	
		session.setAttribute ("PERSONALIZE", "TRUE");
	}
	if ( request.getParameter ("PERSONALIZE") != null && request.getParameter ("PERSONALIZE").equals ("FALSE") )
	{	
		session.setAttribute ("PERSONALIZE", "FALSE");
	}

out.write("\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	String userName = request.getUserPrincipal().getName();
	// Uses the JVM-wide css.path property if it is set; otherwise it falls back to this request's
	// THEME_DIR. Concatenating with an empty string turns a null THEME_DIR into the text "null".
	String csspath=System.getProperty("css.path",(String)request.getAttribute("THEME_DIR")+"");
	// The first request to get here without the property stores its path JVM-wide, so every later
	// request uses that same path whatever its own THEME_DIR is.
	if(System.getProperty("css.path")==null)
		System.setProperty("css.path",csspath);
	String btnType="submit";
	String onMouseOver="";
	String btnClass="save_btn";
	String tdClass="next_spl";
    if(ClientUtil.isSlave() ||ClientUtil.isMSSQLSlave){
        btnType="button";
        onMouseOver="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        btnClass="save_btn_disabled";
        tdClass="nextd_spl";
    }
    // Each of these four blocks emits one client-side flag as the string 'true' or 'false', which
    // the page's scripts can test.
    if(ClientUtil.isSlave()) {
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 }
 else{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
	out.write('\n');

    if(ClientUtil.isSlaveServer()) {
        
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}

	out.write('\n');

    if(ClientUtil.isMSSQLSlave()) {
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
	out.write('\n');

    if(ClientUtil.isPGSQLSlave()) {
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	} 
    else {
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write("\n\n\n\n");

	
	// Math.random()*899+1 lies in [1, 900), and rounding gives a whole number from 1 to 900. It
	// becomes the suffix of every id and name in the row, for example filterColumn_42.
	Long rowID = Math.round(Math.random()*899+1);
	
	String subModuleName = null;
	// SUBMODULENAME is required: it is passed to getCRColumns and dereferenced by the equals calls
	// below, so a missing parameter throws.
	subModuleName = request.getParameter("SUBMODULENAME");

	String crviewidStr = request.getParameter("CRVIEWID");
	String mode=request.getParameter("MODETYPE");
	Long crviewID = null;
	
	if(crviewidStr!=null){
		// A non-numeric CRVIEWID throws NumberFormatException, which ends up in the page-exception
		// handler.
		crviewID = Long.parseLong(crviewidStr);
	}

	
	boolean isResourceView = false;

	if(subModuleName.equals("Password Expiry") || subModuleName.equals("Password Inventory") || subModuleName.equals("Password Integrity") || subModuleName.equals("Password Compliance")) isResourceView = true;
	

	java.util.Hashtable crColumns = new java.util.Hashtable ();
	crColumns = CustomReportUtils.getCRColumns(subModuleName);
	// The column table holds a COLUMNNAME_i and a COLUMNID_i entry for each column, so half its
	// size is the column count; for example, 6 entries give columns 0 to 2.
	int crColumnsSize = crColumns.size()/2;
	
	java.util.Hashtable criteriaDetails =new Hashtable(); 
	
	int criteriaDetailsSize = 0;

	mode="edit";
	
	// Because mode is set just above, the saved criteria for crviewID are fetched on each request.
	if(( mode != null) && (mode.equals("edit"))){
		criteriaDetails=CustomReportUtils.getCRViewCriteriaDetails(crviewID);
		// The count is the table size divided by seven, counting seven entries per criterion. Six
		// keys are read below: FILTERCOLUMN_j, GROUPID_j, CRITDISPLAYID_j, SELECTCOLUMN_j,
		// SELECTCOLUMNCOND_j and MATCHTYPE_j. For example, 14 entries give rows j=0 and j=1.
		criteriaDetailsSize = criteriaDetails.size()/7;
	}

out.write("\n\n<table border=\"0\" id=\"rowlist\" cellpadding=\"0\"  cellspacing=\"0\" class=\"graybgBorder\" width=\"100%\">\n    <tr align=\"left\" valign=\"middle\" class=\"view_mid\">\n        <td width=\"6\" align=\"left\" valign=\"top\" class=\"left_span\"><span></span></td>\n        <td>&nbsp;</td>\n        <td width=\"25%\" height=\"27\"><b>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</b></td>\n        <td width=\"25%\"><b>");
      out.print(I18N.getMsg("jsp.customreport.CRSelectCriteriaTable.Criteria"));
      out.write("</b></td> \n        <td><b>");
      out.print(I18N.getMsg("jsp.reports.Value"));
      out.write("</b></td> \n        <td><b>");
      out.print(I18N.getMsg("jsp.customreport.CRSelectCriteriaTable.Match"));
      out.write("</b></td> \n        <td>&nbsp;</td>\n        <td>&nbsp;</td>\n        <td align=\"right\" valign=\"top\" class=\"right_span\"><span></span></td>\n    </tr>\n    ");
// With no saved criteria, one empty row labelled C1 is drawn: no column chosen, the six text
// operators, an empty value field and AND preselected.
if(criteriaDetailsSize==0){
          
	out.write("\n    <tr id=\"report_");
      out.print(rowID);
      out.write("\" valign=\"middle\">\n        <td width=\"6\" class=\"sideborder_l\"><span></span></td>\n        <td align='left' width=\"30\" id=\"criterClImg_");
      out.print(rowID);
      out.write("\"><span class=\"cc_bg\">C1</span></td>");

	out.write("\n        <td align='left' height=\"35\">\n            <select name=\"filterColumn_");
      out.print(rowID);
      out.write("\" id=\"filterColumn_");
      out.print(rowID);
      out.write("\" class=\"conditioncombo\" onchange=\"javascript:changeCriteriaOptions(this);\" style=\"width:97%;visibility:visible;\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Column"));
      out.write("</option> ");

                            out.write("\n                ");
 // The Time Stamp column is never offered as a filter; every other column becomes an option whose
 // value is its numeric id.
 for(int i=0;i<crColumnsSize;i++){ 
    if (!((String)crColumns.get("COLUMNNAME_"+i)).equals("Time Stamp")) {
						
	out.write("\n                <option value=\"");
      out.print((Long)crColumns.get("COLUMNID_"+i));
      out.write("\">");
      out.print((String)crColumns.get("COLUMNNAME_"+i));
      out.write("</option>\n                ");
} } 
	// The hidden group and display ids start at 0 for a new row; the saved-row branch fills them
	// from the criteria table instead.
	out.write("\n            </select>\n        </td>\n        <td align='left' height=\"35\">\n            <input type=\"hidden\" value=\"0\" name=\"critGroupId_");
      out.print(rowID);
      out.write("\" id=\"critGroupId_");
      out.print(rowID);
      out.write("\"/>\n            <input type=\"hidden\" value=\"0\" name=\"critDisplayId_");
      out.print(rowID);
      out.write("\" id=\"critDisplayId_");
      out.print(rowID);
      out.write("\"/>\n\n            <select style=\"width:97%;visibility:visible;\" id=\"selectCriteria_");
      out.print(rowID);
      out.write("\" class=\"smallbox\" name=\"selectCriteria_");
      out.print(rowID);
      out.write("\" onChange=\"changeInputType(this)\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Criteria"));
      out.write("</option> ");

                            
                 // The blank row always offers the same six text operators. The saved-row branch
                 // below chooses its list from the column instead, and the changeInputType handler
                 // on this select reacts to the operator chosen.
                 out.write("\n                <option value=\"EQUAL\">is</option><option value=\"NOT_EQUAL\">is not</option><option value=\"CONTAINS\">contains</option><option value=\"NOT_CONTAINS\">not contains</option><option value=\"STARTS_WITH\">start with</option><option value=\"ENDS_WITH\">end with</option></select></td> ");


			out.write("\n        <td align='left' height=\"35\" nowrap=\"nowrap\" id=\"critValTD_");
      out.print(rowID);
      out.write("\">\n                        <input name=\"valuefield_");
      out.print(rowID);
      out.write("\" type=\"text\" class=\"txtbox\"  style=\"width:90%;\" size=\"30\" id=\"valuefield_");
      out.print(rowID);
      out.write("\" >&nbsp;<img id=\"button_");
      out.print(rowID);
      out.write("\" name=\"button_");
      out.print(rowID);
      // The picker icon URL is the context path, then the CSS path, then the fixed image path; for
      // example, /app plus /themes/blue gives /app/themes/blue/images/choose-icon.gif.
      out.write("\" onclick='javascript:showDataPicker(this, event);return false;' src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/choose-icon.gif\" class=\"\" /></td>\n        <td width='60' height=\"35\" align='left'>\n            <select name=\"matchType_");
      out.print(rowID);
      out.write("\" class='txtbox' id=\"matchType_");
      out.print(rowID);
      out.write("\" style='width: 55px;' onChange=\"updateCriteriaGrouping(this)\" >\n                <option selected value='and'>AND</option> ");
                                        
            out.write("\n                <option  value='or'>OR</option> ");
							                
                            out.write("\n            </select>\n        </td>\n\n        <td width='30' height=\"35\" align=\"left\"><input type=\"button\" class=\"add_advanced\"  value=\"\" onclick=\"javascript:addNewRow(this.parentNode.parentNode);\" /></td>\n        <td width='30' height=\"35\" align='left'><input type=\"button\" class=\"remove_advanced\" value=\"\" onclick=\"javascript:removeRowWithID(this);\" /></td>\n             <td width=\"6\" class=\"sideborder_r\"><span></span></td>\n         </tr>\n    </tr>\n    ");
} else {

		// Draws one row per saved criterion j, preselecting its column, operator, value and match
		// type from the flat criteria table.
		for( int j=0;j<criteriaDetailsSize;j++) {
				
			// The saved criterion stores the column's display name. Both the id and the alias are
			// looked up from it, because the operator list below is chosen by id first and then by
			// alias text. The id must not be null, since longValue is called on it.
			Long columnId = CustomReportUtils.getCRColumnIDFromDisplayName((String)criteriaDetails.get("FILTERCOLUMN_"+j));
			String columnAlias = CustomReportUtils.getCRColumnAlias(columnId);
			
			// The visible row label counts from 1, so j=0 gives C1 and j=2 gives C3.
			String criterCl = "C"+(j+1);

	out.write("\n    <tr id=\"report_");
      out.print(rowID);
      out.write("\" valign=\"middle\" >\n        <td width=\"6\" class=\"sideborder_l\"><span></span></td>\n        <td align='left' width=\"30\" id=\"criterClImg_");
      out.print(rowID);
      out.write("\"><span class=\"cc_bg\">");
      out.print(criterCl);
      out.write("</span></td>\n        <td height=\"35\" align='left'>\n            <select  style=\"width:97%;visibility:visible;\"  name=\"filterColumn_");
      out.print(rowID);
      out.write("\" id=\"filterColumn_");
      out.print(rowID);
      out.write("\" class=\"conditioncombo\" onchange=\"javascript:changeCriteriaOptions(this);\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Column"));
      out.write("</option> ");

                            out.write("\n                ");
 
							for(int i=0;i<crColumnsSize;i++){ 
    if (!((String)crColumns.get("COLUMNNAME_"+i)).equals("Time Stamp")) {
						
	out.write("\n                <option value=\"");
      out.print((Long)crColumns.get("COLUMNID_"+i));
      out.write("\" ");
 											// An option is marked selected when its column name
 											// equals the saved FILTERCOLUMN_j text exactly. If no
 											// name matches, the browser falls back to the first
 											// option, Select Column.
 											if((((String)crColumns.get("COLUMNNAME_"+i)).equals((String)criteriaDetails.get("FILTERCOLUMN_"+j))))
																{					
																	out.write("selected");
													  	}					
																out.write(' ');
      out.write('>');
      out.print((String)crColumns.get("COLUMNNAME_"+i));
      out.write("</option>\n                ");
} } 
	out.write("\n            </select>\n        </td>\n        <td align='left' height=\"35\">\n            <input type=\"hidden\" value=\"");
 // A missing GROUPID_j is written as 0, the same default a new blank row carries.
 if ((Long)criteriaDetails.get("GROUPID_"+j) != null) 
																{ 
																		out.print((Long)criteriaDetails.get("GROUPID_"+j)); 
																} 
																else 
																{ 
																		out.write('0');
 } 
      out.write("\" name=\"critGroupId_");
      out.print(rowID);
      out.write("\" id=\"critGroupId_");
      out.print(rowID);
      out.write("\"/>\n            <input type=\"hidden\" value=\"");
 // CRITDISPLAYID_j follows the same rule, with 0 written when there is no saved value.
 if ((Long)criteriaDetails.get("CRITDISPLAYID_"+j) != null) 
																{ 
																		out.print((Long)criteriaDetails.get("CRITDISPLAYID_"+j)); 
																} 
																else 
																{ 
																		out.write('0');
 } 
      out.write("\" name=\"critDisplayId_");
      out.print(rowID);
      out.write("\" id=\"critDisplayId_");
      out.print(rowID);
      out.write("\"/>\n            <select style=\"width:97%;visibility:visible;\" id=\"selectCriteria_");
      out.print(rowID);
      out.write("\" class=\"smallbox\" name=\"selectCriteria_");
      out.print(rowID);
      out.write("\" onChange=\"changeInputType(this)\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Criteria"));
      out.write("</option> ");
                                
                                     out.write("\n                ");

																				// Ids 1 and 17 get the six text operators plus
																				// FROM_RGROUP. The checks run in order: ids first,
																				// then alias substrings, then the default list. For
																				// example, id 9 stops at the second branch even if
																				// its alias holds COLUMN_DATE.
																				if(columnId.longValue() == 1 || columnId.longValue() == 17)
																				{

            out.write("\n                <option value=\"EQUAL\" ");
 // Each option compares the saved SELECTCOLUMN_j to its own value and writes selected only on a
 // match, so at most one operator is preselected.
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("EQUAL")){out.write(" selected");}out.write(">is</option><option value=\"NOT_EQUAL\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("NOT_EQUAL")){out.write(" selected");}out.write(">is not</option><option value=\"CONTAINS\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("CONTAINS")){out.write(" selected");}out.write(">contains</option><option value=\"NOT_CONTAINS\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("NOT_CONTAINS")){out.write(" selected");}out.write(">not contains</option><option value=\"STARTS_WITH\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("STARTS_WITH")){out.write(" selected");}out.write(">start with</option><option value=\"ENDS_WITH\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("ENDS_WITH")){out.write(" selected");}out.write(">end with</option><option value=\"FROM_RGROUP\" ");
if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("FROM_RGROUP")){out.write(" selected");}out.write(">from resource group</option> ");

                                    out.write("\n                ");

                                }
																	
																	else if( columnId.longValue() == 9 || columnId.longValue() == 16)
																	{
                                    out.write("\n                <option value=\"EQUAL\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("EQUAL")){out.write(" selected");}out.write(">is</option><option value=\"NOT_EQUAL\" ");
if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("NOT_EQUAL")){out.write(" selected");}out.write(">is not</option><option value=\"CONTAINS\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("CONTAINS")){out.write(" selected");}out.write(">contains</option><option value=\"NOT_CONTAINS\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("NOT_CONTAINS")){out.write(" selected");}out.write(">not contains</option><option value=\"STARTS_WITH\" ");
if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("STARTS_WITH")){out.write(" selected");}out.write(">start with</option><option value=\"ENDS_WITH\" ");
if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("ENDS_WITH")){out.write(" selected");}out.write(">end with</option><option value=\"FROM_UGROUP\" ");
if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("FROM_UGROUP")){out.write(" selected");}out.write(">from user group</option> ");

									                                out.write("\n                ");

									            }
																					
																					else if(columnId.longValue() == 20 || columnId.longValue() == 22)
																					{
									                                out.write("\n                <option value=\"EQUAL\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("EQUAL")){out.write(" selected");}out.write(">is</option><option value=\"NOT_EQUAL\" ");
if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("NOT_EQUAL")){out.write(" selected");}out.write(">is not</option> ");

									                                out.write("\n                ");

									            }
																				
																				else if(columnAlias.indexOf("COLUMN_DATE")!=-1)
																				{
																				    out.write("\n                <option value=\"LESS_THAN\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("LESS_THAN")){out.write(" selected");}out.write(">less than</option><option value=\"GREATER_THAN\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("GREATER_THAN")){out.write(" selected");}out.write(">greater than</option><option value=\"LESS_THAN_EQUAL\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("LESS_THAN_EQUAL")){out.write(" selected");}out.write(">less or equal</option><option value=\"GREATER_THAN_EQUAL\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("GREATER_THAN_EQUAL")){out.write(" selected");}out.write(">greater or equal</option> ");

									                                out.write("\n                ");

									            }
																					
																					else if(columnAlias.indexOf("CLIENTTYPE")!=-1) 
																					{
																						out.write("\n                        <option value=\"EQUAL\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("EQUAL")){out.write(" selected ");}out.write(" >is</option><option value=\"NOT_EQUAL\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("NOT_EQUAL")){out.write(" selected");}out.write(" >is not</option>\n                        ");

																					}
																					else
																					{

									                                out.write("\n                <option value=\"EQUAL\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("EQUAL")){out.write(" selected ");}out.write(" >is</option><option value=\"NOT_EQUAL\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("NOT_EQUAL")){out.write(" selected");}out.write(" >is not</option><option value=\"CONTAINS\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("CONTAINS")){out.write(" selected ");}out.write(">contains</option><option value=\"NOT_CONTAINS\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("NOT_CONTAINS")){out.write(" selected ");}out.write(" >not contains</option><option value=\"STARTS_WITH\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("STARTS_WITH")){out.write(" selected ");}out.write(">start with</option><option value=\"ENDS_WITH\" ");
 if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("ENDS_WITH")){out.write(" selected ");}out.write(" >end with</option></select></td> ");

        out.write("\n        ");

									    }

            out.write("\n        <td align='left' height=\"35\" nowrap=\"nowrap\" id=\"critValTD_");
      out.print(rowID);
      out.write("\">\n            ");

                    // A FROM_RGROUP criterion shows a resource-group combo view in place of a
                    // free-text field; every other operator gets a text input prefilled with the
                    // saved condition.
                    if(((String)criteriaDetails.get("SELECTCOLUMN_"+j)).equals("FROM_RGROUP"))
                     {   
          							  // View parameters pass the row suffix and the saved group
          							  // id; for example, rowID 42 and group 5 give
          							  // ROWID=42&SELECTEDOPTION=5.
          							  String vParams = "ROWID="+rowID+"&SELECTEDOPTION="+(Long)criteriaDetails.get("GROUPID_"+j);
					
            out.write("\n                        ");
            //  ShowViewTag
            com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowViewTag_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fShowViewTag.get(com.adventnet.client.view.web.ShowViewTag.class);
            // The borrowed tag is given this page's context and no parent before it runs, so the
            // view writes into the same output.
            _jspx_th_ShowViewTag_0.setPageContext(_jspx_page_context);
            _jspx_th_ShowViewTag_0.setParent(null);
            _jspx_th_ShowViewTag_0.setViewName("CRResGroupCombo");
            _jspx_th_ShowViewTag_0.setViewParams(vParams);
            _jspx_th_ShowViewTag_0.doStartTag();
            // If the view ends the page, the tag goes back to the pool before returning, so the
            // pooled handler is not lost. Nothing after this point is written.
            if (_jspx_th_ShowViewTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
              _005fjspx_005ftagPool_005fShowViewTag.reuse(_jspx_th_ShowViewTag_0);
              return;
            }
            _005fjspx_005ftagPool_005fShowViewTag.reuse(_jspx_th_ShowViewTag_0);
            out.write("\n                        ");

        			    } 
					    else  
					    {

        out.write("\n                        <input name=\"valuefield_");
      out.print(rowID);
      out.write("\" type=\"text\" class=\"txtbox\"  style=\"width:90%;\" size=\"30\" id=\"valuefield_");
      out.print(rowID);
      out.write("\" value=\"");
      // The saved condition is HTML-attribute encoded before it is placed inside value="...", so
      // quotes in stored text cannot break out of the attribute.
      out.print(IAMEncoder.encodeHTMLAttribute((String)criteriaDetails.get("SELECTCOLUMNCOND_"+j)));
      out.write("\" >&nbsp;<img id=\"button_");
      out.print(rowID);
      out.write("\" name=\"button_");
      out.print(rowID);
      out.write("\" onclick='javascript:showDataPicker(this, event);return false;' src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/choose-icon.gif\" class=\"\" />\n                        ");

					    }       

            out.write("\n                    </td>\n        <td width='60' height=\"35\" align='left'>\n            <select name=\"matchType_");
      out.print(rowID);
      out.write("\" class='txtbox' id=\"matchType_");
      out.print(rowID);
      out.write("\" style='width: 55px;'  onChange=\"updateCriteriaGrouping(this)\" >\n                <option ");
 // AND or OR is preselected from MATCHTYPE_j. If the value is neither, no option is marked and the
 // browser shows AND, the first option.
 if(((String)criteriaDetails.get("MATCHTYPE_"+j)).equals("and")){out.write("selected ");} out.write(" value='and'>AND</option> ");
   out.write("\n                <option ");
if(((String)criteriaDetails.get("MATCHTYPE_"+j)).equals("or")){out.write("selected ");}out.write("  value='or'>OR</option> ");
             out.write("\n            </select>\n        </td>\n        <td width='30' height=\"35\" align=\"left\"><input type=\"button\" class=\"add_advanced\" value=\"\" onclick=\"javascript:addNewRow(this.parentNode.parentNode);\" /></td>\n        <td width='30' height=\"35\" align='left'><input type=\"button\" class=\"remove_advanced\" value=\"\"  onclick=\"javascript:removeRowWithID(this);\" ></td>\n        <td width=\"6\" class=\"sideborder_r\"><span></span></td>\n    </tr>\n    ");

	// Draws a fresh random suffix, so the next row's field names use a new number.
	rowID = Math.round(Math.random()*899+1);
	
	// For each saved row after the first, a script increments the page's critDisplayID counter;
	// for example, three saved rows add two increments.
	if(j>0){	out.write("\n    <script>critDisplayID++;</script>\n    ");
 }
}} 
out.write("\n</table>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is a deliberate early stop and is not treated as an error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Output already sent cannot be taken back, so it is flushed. Otherwise the partial
            // table is discarded, so the error handler starts from an empty buffer.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // handlePageException forwards to error handling, and the exception is wrapped in a
        // ServletException only if the page context was never created.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early return after SKIP_PAGE, so the page context always
      // goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
