/*
 * Renders the advanced password search page as HTML with inline scripts. It builds one condition
 * row at a time (field, operator, value), an all/any choice, undo and redo controls, Search, Clear
 * and Cancel buttons, two result tabs, a bulk-edit menu and a sharing popup. _jspService reads the
 * VIEW_CTX, THEME_DIR and disableTabs request attributes, the user principal and two custom-column
 * maps, then writes the markup top to bottom through one buffered writer. _jspInit must run before
 * any request, because the menu helper at the end uses the instance manager it stores. Errors
 * other than SkipPageException go to the page context, and the page context is released on every
 * exit path.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance serves all requests concurrently, so per-request data stays in _jspService locals.
 * The only instance fields are the two set once in _jspInit.
 */
public final class AdvanceSearch_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included tag or fragment path to its last-modified time in epoch milliseconds.
   * getDependants hands this map to the container, which compares the times against the files to
   * decide whether the page is stale.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports with wildcards, exposed through getPackageImports so
   * expression-language class resolution can see the same imports as the Java code.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports, exposed through getClassImports alongside the package
   * set.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Returns the shared static map itself rather than a copy, so every caller sees the same four
   * entries.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the live static set; it is filled once in a static block and not modified afterwards
   * in this class.
   */
  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  static {
    // Filled in a static initializer, so the set is complete before any instance can call
    // getPackageImports.
    _jspx_imports_packages = new HashSet<>();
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
    _jspx_imports_classes = new HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Both fields stay null until _jspInit runs; _jsp_instancemanager is dereferenced by the
   * ShowMenu helper on every request.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Takes the expression factory from the application's JSP context and the instance manager from
   * the servlet config. Both depend on getServletConfig, so this cannot run before the servlet is
   * initialised.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is allocated per instance beyond the two init fields, so there is nothing to release.
   */
  public void _jspDestroy() {
  }

  /**
   * Entry point for every dispatch. Output goes through the page writer in document order, so
   * moving a block moves it in the page.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served; any other method gets 405 before any output. The
    // exception is an ERROR dispatch, so an error page forwarded here from a DELETE still renders
    // instead of failing again.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) &&!"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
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
      // The arguments mean no error page URL, a session is required, an 8192-byte buffer and
      // autoflush on. Once more than 8 KB has been written, the response is committed, which
      // decides the flush-or-clear branch in the catch block.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because a session is required above, session is non-null here, which the PERSONALIZE
      // writes depend on.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
com.adventnet.client.view.web.ViewContext viewCtx=null;
		String viewHash=null;
		String themePath=null;
		// The forwarding view must set VIEW_CTX. It is dereferenced immediately, so a missing
		// attribute throws a NullPointerException that ends up in the catch block before the page
		// body is written.
		viewCtx=(ViewContext)request.getAttribute("VIEW_CTX");

	    viewHash=viewCtx.getUniqueId();

		themePath = (String)request.getAttribute("THEME_DIR");
		String refId = viewCtx.getReferenceId();
	// The comparison is case-sensitive and exact. For example, PERSONALIZE=TRUE stores "TRUE",
	// PERSONALIZE=false leaves the session untouched, and an absent parameter changes nothing.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")) { session.setAttribute("PERSONALIZE","TRUE"); }
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")) { session.setAttribute("PERSONALIZE","FALSE"); }

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
			// Requires an authenticated request, because getUserPrincipal is dereferenced without
			// a check.
			String userName = request.getUserPrincipal().getName();									//No I18N
			String csspath1="";                                                                        //No I18N
			// An existing css.path system property wins. Otherwise the value is "" plus THEME_DIR,
			// which becomes the text "null" when the attribute is missing. Example: THEME_DIR
			// "/themes/blue" gives csspath1 "/themes/blue", and spacer images resolve to
			// contextPath + "/themes/blue/images/spacer.gif".
			csspath1=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));                                                                                     //No I18N
			if(System.getProperty("css.path")==null)
			{
				// Stores the value JVM-wide. From then on every request on this server takes the
				// branch above that reads the property, whatever its own THEME_DIR is.
				System.setProperty("css.path",csspath1);                                      //No I18N
			}	
		   
			String submitType="submit"; //NO I18N
			String messageString = "";  
			String submitCssClass = "save_btn"; //NO I18N
			String nextSplImage="next_spl"; //NO I18N
			if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
			{
				submitType="button";  //NO I18N
				messageString = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; //NO I18N		 
				submitCssClass = "save_btn_disabled";  //NO I18N
				nextSplImage="nextd_spl";  //NO I18N
			}
		   
		// Exposes the replication flags to page scripts as the strings 'true' or 'false', not
		// booleans, so client code must compare against the string.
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
else{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');

		if(ClientUtil.isPGSQLSlave()){
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write("\n\n");

// The user id is written into the hidden USERID field further down. isAutoLogonDefault decides
// which result tab and result div start visible, and it is baked into several script calls as a
// literal.
Long userIdL = PersistenceHandler.getUserId(request);
boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userIdL,"AutoLogonFullView","HOMETABVIEW" );
// Both maps are read by keys of the form COLUMN_CHARn, COLUMN_LONGn, COLUMN_DATEn and
// COLUMN_FILEn. A non-null value is a label that becomes a field option; a null value means no
// option for that column.
HashMap resourceHMap = PMPUtils.getResourceCustDetails(1L,true);
HashMap accountHMap = PMPUtils.getAccountCustDetails(1L,true);
boolean isMSSQL = PersistenceHandler.isMSSQL;
Boolean disableTabs = (Boolean) request.getAttribute("disableTabs");
disableTabs = (disableTabs == null) ? true : false;

// sqlFlag is 1 when PersistenceHandler.isMSSQL is true and -1 otherwise. It is printed as the
// first argument of enterListner, advanceSearchFormCall, alSearchForm and bulkSearchForm.
int sqlFlag = -1;
if(isMSSQL) {
    sqlFlag = 1;
}


// Opens the client function addSearchConRow, which the Java code below completes with option text.
// When called, it refuses once the global bigi reaches 49 and raises a smaller i to bigi. It fills
// div con_i with a row, records every row except row 1 in undoarray, stores bigi in the hidden len
// field, then increments bigi. Row 1 gets a disabled minus button, so the first condition cannot
// be deleted.
out.write("\n<script>\nfunction addSearchConRow(i)\n{\n if(bigi>=49)\n {\n  alert(\"You have reached the maximum row.Use undo or redo\");\n\t return;\n }\n if(i<bigi)\n {\n i=bigi;\n }\n var divrow = document.getElementById(\"con_\"+i);\n divrow.className=\"\";\n var firstrclass=\"btnNormal\\\"\";//NO I18N\n if(i==1)\n {\n firstrclass=\"btnDisabled\\\" disabled\";\t//NO I18N\n }\n else\n {\n  addToArray(undoarray,i,\"undo\");\n }\n j=i+1;\n\n divrow.innerHTML ='<table  width=\"99%\" border=\"0\" cellspacing=\"3\" cellpadding=\"1\" align=\"center\" class=\"mainHeaderLine\"  > <tr>'\n\t +'<td width=\"28%\" height=\"25\">'\n\t +'<select  name=\"condition_'+i+'\" id=\"conditionid_'+i+'\" class=\"conditioncombo\" style=\"width:98%\">'\n\t +'<option value=\"Ptrx_Resource@RESOURCENAME\">'+'");
// Each label is printed between single quotes inside the script string being assembled, so it
// becomes part of the JavaScript source.
out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
out.write("'+'</option>'\n\t +'<option value=\"Ptrx_Resource@IPADDRESS\">'+'");
out.print(I18N.getMsg("java.ReportUtil.DNS_Name"));
out.write("'+'</option>'\n\t +'<option value=\"Ptrx_Account@LOGINNAME\">'+'");
out.print(I18N.getMsg("java.CriteriaGroup.User_Account"));
out.write("'+'</option>'\n\t +'<option value=\"Ptrx_ResourceSystem@OPERATINGSYSTEM\">'+'");
out.print(I18N.getMsg("java.ReportUtil.Resource_Type"));
out.write("'+'</option>'\n\t +'<option value=\"Ptrx_Resource@RESOURCEDESC\">'+'");
out.print(I18N.getMsg("java.ReportUtil.Resource_Description"));
out.write("'+'</option>'\n\t +'<option value=\"Ptrx_Resource@DEPARTMENT\">'+'");
out.print(I18N.getMsg("java.ReportUtil.Department"));
out.write("'+'</option>'\n\t +'<option value=\"Ptrx_Resource@LOCATION\">'+'");
out.print(I18N.getMsg("java.ReportUtil.Location"));
out.write("'+'</option>'\n\t +'<option value=\"Ptrx_Resource@DOMAINNAME\">'+'");
out.print(I18N.getMsg("java.PciReportUtil.Domain_Name"));
out.write("'+'</option>'\n\t +'<option value=\"Ptrx_Resource@RESOURCEURL\">'+'");
out.print(I18N.getMsg("java.CustomImportResourcesAction.Resource_URL"));
out.write("'+'</option>'\n\t ");

		                        // Option values take the form Table@Column, and the search script
		                        // sends them back unchanged. Example: if resourceHMap maps
		                        // COLUMN_CHAR2 to "Owner", this loop adds an option with value
		                        // Ptrx_Resource@COLUMN_CHAR2 and text Owner.
		                        for(int cc=1;cc<=9;cc++){
									String CC_Res=(String)resourceHMap.get("COLUMN_CHAR" + cc );
									if(CC_Res != null )
                                	{
							
out.write("\n\t +'<option value=\"Ptrx_Resource@COLUMN_CHAR");
out.print(cc);
out.write('"');
out.write('>');
// Labels are user-defined and land inside a single-quoted script string, which is why they pass
// through ClientUtil.escapeChars with the quote argument rather than being printed raw.
out.print(ClientUtil.escapeChars((String)resourceHMap.get("COLUMN_CHAR" + cc),"\\'"));
out.write("</option>'\n\t\t\t\t");

									}
								}
			  	

		                        // Resource numeric custom columns run 1 to 4, against 1 to 9 for
		                        // text columns. Missing indexes are skipped without leaving gaps
		                        // in the list.
		                        for(int cc=1;cc<=4;cc++){
										String CL_Res=(String)resourceHMap.get("COLUMN_LONG" + cc );
										if(CL_Res != null )
										{
							
out.write("\n\t +'<option value=\"Ptrx_Resource@COLUMN_LONG");
out.print(cc);
out.write('"');
out.write('>');
out.print(ClientUtil.escapeChars((String)resourceHMap.get("COLUMN_LONG" + cc),"\\'"));
out.write("</option>'\n\t\t\t\t");

									}
								}
				
					    
									
		                        // Resource date custom columns, 1 to 4, are handled the same way.
		                        for(int cc=1;cc<=4;cc++){
										String CD_Res=(String)resourceHMap.get("COLUMN_DATE" + cc );
										if(CD_Res != null)
										{
				
out.write("\n\t +'<option value=\"Ptrx_Resource@COLUMN_DATE");
out.print(cc);
out.write('"');
out.write('>');
out.print(ClientUtil.escapeChars((String)resourceHMap.get("COLUMN_DATE" + cc),"\\'"));
out.write("</option>'\n\t\t\t\t");

									}
								   }

		                        // Resource file custom columns, 1 to 4, follow. After this loop,
		                        // the account columns are appended in the same four groups.
		                        for(int cc=1;cc<=4;cc++){
										String CCF_Res=(String)resourceHMap.get("COLUMN_FILE" + cc );
										if(CCF_Res != null )
										{
			
out.write("\n\t +'<option value=\"Ptrx_Resource@COLUMN_FILE");
out.print(cc);
out.write('"');
out.write('>');
out.print(ClientUtil.escapeChars((String)resourceHMap.get("COLUMN_FILE" + cc),"\\'"));
out.write("</option>'\n\t\t\t\t");

									}
				   					}

		                        // Account columns use the Ptrx_Account prefix, so a label defined
		                        // for both maps appears twice with different values.
		                        for(int cc=1;cc<=9;cc++){
										String CC_Acc=(String)accountHMap.get("COLUMN_CHAR" + cc );
										if(CC_Acc != null )
                                    	{
				
out.write("\n\t +'<option value=\"Ptrx_Account@COLUMN_CHAR");
out.print(cc);
out.write('"');
out.write('>');
out.print(ClientUtil.escapeChars((String)accountHMap.get("COLUMN_CHAR" + cc),"\\'"));
out.write("</option>'\n\t\t\t\t");

									}
				   				  	   }

		                        for(int cc=1;cc<=4;cc++){
										String CL_Acc=(String)accountHMap.get("COLUMN_LONG" + cc );
										if(CL_Acc != null )
										{
			
out.write("\n\t +'<option value=\"Ptrx_Account@COLUMN_LONG");
out.print(cc);
out.write('"');
out.write('>');
out.print(ClientUtil.escapeChars((String)accountHMap.get("COLUMN_LONG" + cc),"\\'"));
out.write("</option>'\n\t\t\t\t");

									}
								}
					
							   
		                        // Account date custom columns, 1 to 4.
		                        for(int cc=1;cc<=4;cc++){
										String CD_Acc=(String)accountHMap.get("COLUMN_DATE" + cc );
										if(CD_Acc != null )
										{
			
out.write("\n\t +'<option value=\"Ptrx_Account@COLUMN_DATE");
out.print(cc);
out.write('"');
out.write('>');
out.print(ClientUtil.escapeChars((String)accountHMap.get("COLUMN_DATE" + cc),"\\'"));
out.write("</option>'\n\t\t\t\t");

									}
								}
				
		
		                      // Account file custom columns, 1 to 4, are the last group before the
		                      // field select closes.
		                      for(int cc=1;cc<=4;cc++){
										String CF_Acc=(String)accountHMap.get("COLUMN_FILE" + cc );
										if(CF_Acc != null )
										{
			
out.write("\n\t +'<option value=\"Ptrx_Account@COLUMN_FILE");
out.print(cc);
out.write('"');
out.write('>');
out.print(ClientUtil.escapeChars((String)accountHMap.get("COLUMN_FILE" + cc),"\\'"));
out.write("</option>'\n\t\t\t\t");

									}
							   }
								
// The operator values CONTAINS, NOT_CONTAINS, EQUAL, NOT_EQUAL, STARTS_WITH and ENDS_WITH are what
// the search script submits. Only the visible text is localized.
out.write("\n\t\t\t +'</select>'\n\t\t\t +'</td>'\n\t\t\t +'<td width=\"28%\" height=\"25\">'\n\t\t\t +'<select name=\"operator_'+i+'\" id=\"operatorid_'+i+'\" class=\"txtbox\" style=\"width:98%\">'\n\t\t\t +'<option value=\"CONTAINS\">'+'");
out.print(I18N.getMsg("contains"));
out.write("'+'</option>'\n\t\t\t +'<option value=\"NOT_CONTAINS\">'+'");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.does_not_contain"));
out.write("'+'</option>'\n\t\t\t +'<option value=\"EQUAL\">'+'");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.equals"));
out.write("'+'</option>'\n\t\t\t +'<option value=\"NOT_EQUAL\">'+'");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.not_equals"));
out.write("'+'</option>'\n                   +'<option value=\"STARTS_WITH\">'+'");
out.print(I18N.getMsg("starts with"));
out.write("'+'</option>'\n                   +'<option value=\"ENDS_WITH\">'+'");
out.print(I18N.getMsg("ends with"));
// sqlFlag and isAutoLogonDefault are printed as literals into each row's key handler. Every row
// created on the client therefore uses the values from this render, for example
// enterListner(event,1,false) on an MSSQL server.
out.write("'+'</option>'\n\t\t\t\t   +'</select>'\n                   +'</td>'\n                   +'<td height=\"25\">'\n                   +'<input name=\"valuefield_'+i+'\" type=\"text\" class=\"txtbox\"  onkeypress=\"enterListner(event,'+");
out.print(sqlFlag);
out.write("+','+");
out.print(isAutoLogonDefault);
// len is set before bigi is incremented, so it holds the number of the last row created. For
// example, after the initial call len is 1 and bigi is 2.
out.write("+');\" style=\"width:98%;\" size=\"30\" id=\"valuefieldid_'+i+'\" >'\n                   +'</td>'\n                   +'<td valign=\"top\" align=\"left\" style=\"width:60px;\">'\n                   +'<input name=\"-\" onclick=\"deleteSearchConRow('+i+')\" type=\"button\" class=\"'+firstrclass+' value=\"-\" style=\"width:25;height:17px\"/>&nbsp;'\n                   +'<input name=\"+\" onclick=\"addSearchConRow('+j+')\" type=\"button\" class=\"btnRecommend\" value=\"+\" style=\"width:25;height:17px\"/>&nbsp;'\n                   +'</td></tr></table>';\n\t\t\t\t   document.getElementById(\"len\").value=bigi;\n bigi++;\n}\n\n</script>\n");
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
// Puts the CSRF cookie value into the hidden pmpcp field so scripts can send it with their
// requests.
out.print(SecurityUtil.getCSRFCookie(request));
out.write('\'');
out.write('/');
out.write('>');
out.write('\n');
out.write("\n<input id=\"usrId\" type=\"hidden\" name=\"USERID\" value='");
out.print(userIdL);
// The frame is a three-column table whose corner and edge cells each hold a spacer image. Every
// image URL repeats the context path plus csspath1 prefix.
out.write("'>\n<table width=\"98%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n    <tr>\n      <td class=\"admin_tleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath1);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      <td class=\"admin_band\"><span style=\"font-weight: normal; float:left; line-height:23px;margin-left:5px;\">");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.Search_Passwords_that_match_the"));
out.write("</span>\n      </td>\n      <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath1);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    </tr>\n    <tr>\n      <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath1);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath1);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath1);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n    </tr>\n    <tr>\n      <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath1);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      <td>\n\t<table width=\"100%\" border=\"0\" cellspacing=\"3\" cellpadding=\"3\" align=\"center\">\n <tr>\n    <td style=\"padding-top:20px;\">\n\t<div style=\"border:1px solid #e5e5e5; background:#F5F5F5; line-height:12px; font:Normal 11px Verdana, Arial, Helvetica, sans-serif;\">\n\t<input name=\"andor\" id=\"andid\" type=\"radio\" checked value=\"and\" onclick=\"\">\n\t\t<label for=\"andid\" class=\"hand\">");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.Match_all_of_the_following"));
out.write("</label>&nbsp;\n\t\t<input name=\"andor\" id=\"orid\" type=\"radio\" value=\"or\" onclick=\"\">\n\t\t<label for=\"orid\"  class=\"hand\">");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.Match_any_of_the_following"));
// len starts at "1" to match the single row that addSearchConRow(1) creates below.
out.write("</label><input id=\"len\" type=\"hidden\" name=\"len\" value=\"1\" > \n\t\t</div>\n      </td>\n  </tr>\n<tr>\n<td height=\"150\" valign=\"top\">\n<div class=\"conditiondiv\">\n<table width=\"98%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" class=\"tableComponent\">\n  <tr>\n    <td class=\"tableHeader\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.Passwords_with"));
out.write("</td>\n    <td align=\"right\" class=\"tableHeader\">\n\t<span class=\"plaintxt\" style=\"float:right;\">\n\t<span id='undoDisabled'><input type='button' class='undoDisabled' /> ");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.Undo"));
out.write(" </span>\n\t<span id='undoEnabled'class=\"hide\"> <a href=\"javascript:undoSdvOp()\" id='undoEnable'>\n\t<input type='button'  class='undo'> ");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.Undo"));
out.write(" </a> </span>\n\t<span style=\"font-weight:normal\">|</span> \n\t<span id='redoDisabled'> <input type='button' class='redoDisabled'> ");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.Redo"));
out.write(" </span> \n\t<span id='redoEnabled' class=\"hide\"> <a id='redoEnable' href=\"javascript:redoSdvOp()\">\n    <input type='button' class='redo'> ");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.Redo"));
out.write(" </a> </span> &nbsp;<br>\n\t</span>\n</td>\n  </tr>\n  </table>\n");
// Writes 49 hidden placeholder divs, con_1 to con_49. These are the only slots addSearchConRow can
// fill, which is why it refuses at 49.
for(int i=1;i<50;i++){
out.write("\n<div class=\"hide\" id=\"con_");
out.print(i);
out.write("\"></div>\n");
}
// addSearchConRow(1) runs inline right after the placeholders, because it looks up con_1 by id and
// would find nothing earlier in the page.
out.write("\n</div>\n<script type=\"text/javascript\">addSearchConRow(1);</script>\n</td>\n</tr>\n</table>\n<div align=\"left\" id=\"conf3\" class=\"hide\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
out.print(request.getContextPath());
out.print(csspath1);
out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.personal.CustomizeWebAccounts.Invalid_Criteria"));
// The Search button goes through advanceSearchFormCall, defined at the end of the page, with the
// render-time sqlFlag and isAutoLogonDefault.
out.write("</span></div>\n<div style=\"margin-top:2px;\" align=\"center\">\n<button  type=\"button\" onclick=\"advanceSearchFormCall(");
out.print(sqlFlag);
out.write(',');
out.print(isAutoLogonDefault);
out.write(");\"id=\"sch_status\" name=\"Search\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("jsp.EditCriteriaGroup.Search"));
out.write("</em></span></button>&nbsp;&nbsp; \n<button type=\"button\"  onclick=\"clearAdvSearch();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("jsp.AdvanceSearch.Clear"));
out.write("</em></span></button>&nbsp;&nbsp;\n<button type=\"button\" onClick=\"window.history.back();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n </div>\n  </td>\n      <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath1);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    </tr>\n    <tr>\n      <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath1);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath1);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n      <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath1);
// Exposes disableTabs to scripts through a hidden input with id disableTabs.
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n    </tr>\n  </table>\n  <center><br>\n      <input type=hidden id=disableTabs value=\"");
out.print(disableTabs);
out.write("\"/>\n<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n\t<tr>\n\t<td class=\"linkpads linktabbg\">\n\t<div class=\"linkTabs\">\n\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr>\n\t<td> \n\t<ul class=\"plaintab\">\n\t\t<li id=\"ALSearchResult\" disabled=\"true\" ");
// The two tabs always get opposite classes. When isAutoLogonDefault is true, the auto-logon tab is
// selected and the detailed tab is not; otherwise the reverse.
if (isAutoLogonDefault) {
out.write("class=\"selected\"");
} else {
out.write("class=\"notselected\"");
}
out.write(">\n\t\t<a id=\"alTab\" href=\"javascript:onClick=alSearchForm(");
out.print(sqlFlag);
out.write(");\">");
out.print(I18N.getMsg("jsp.admin.SearchResult.Auto_Logon_View"));
out.write("</a>\n\t\t</li>\n\t\t<li id=\"BulkEditSearchResult\" disabled=\"true\"  ");
if (isAutoLogonDefault) {
out.write("class=\"notselected\"");
} else {
out.write("class=\"selected\"");
}
out.write(" >\n         <a id=\"bedit\" href=\"javascript:onClick=bulkSearchForm(");
out.print(sqlFlag);
out.write(");\">");
out.print(I18N.getMsg("jsp.admin.SearchResult.Detailed_View"));
out.write("</a>\n\t\t</li>\n\t</ul>\n\t</td></tr></table></div>\n</td></tr>\n <tr>\n    <td valign=\"top\" nowrap><div id=\"bulkeditmenudiv\" class=\"hide\">\n<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\"><tr><td>");
// Renders the bulk-edit menu into the current writer. The helper returns false on completion, so
// rendering continues; a true result would stop the page here, and the finally block would still
// release the context.
if (_jspx_meth_act_005fShowMenu_005f0(_jspx_page_context))
return;
out.write("</td></tr></table>\n</td></tr>\n</table>\n<div ");
// bulkeditdiv and alsearchresultdiv get complementary classes from the same flag, so exactly one
// result area starts visible and it matches the selected tab.
if (isAutoLogonDefault) {
out.write("class=\"hide\"");
} else {
out.write("class=\"searchresult\"");
}
out.write(" id=\"bulkeditdiv\"  style=\"padding-top:15px; width:98%;\">\n</div>\n<div ");
if (isAutoLogonDefault) {
out.write("class=\"searchresult\"");
} else {
out.write("class=\"hide\"");
}
// Registers six menu actions by name. These names must match the first argument of the
// invokeMenuAction links in the popup below, or those links have nothing to call.
out.write(" id=\"alsearchresultdiv\" style=\"padding-top:15px; width:98%;\">\n</div>\n</center>\n<div id=\"nfdropmenudiv\" style=\"visibility:hidden;width:180px;background-color:lightyellow;\" onMouseover=\"clearhidemenu()\" onMouseout=\"dynamichide(event)\"></div>\n\n<script>\ncreateMenuItem('ShareToUser',['");
out.print(I18N.getMsg(""));
out.write("',null,null,'ShareToUser.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",ShareToUser],{});//No I18N\ncreateMenuItem('ShareToUserGroup',['");
out.print(I18N.getMsg(""));
out.write("',null,null,'ShareToUserGroup.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",ShareToUserGroup],{});//No I18N\ncreateMenuItem('TransferOwner',['");
out.print(I18N.getMsg(""));
out.write("',null,null,'TransferOwner.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",TransferOwner],{});//No I18N\ncreateMenuItem('AccessControl',['");
out.print(I18N.getMsg(""));
out.write("',null,null,'AccessControl.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",AccessControl],{});//No I18N\ncreateMenuItem('ShareAccountToUser',['");
out.print(I18N.getMsg(""));
out.write("',null,null,'ShareAccountToUser.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",ShareAccountToUser],{});//No I18N\ncreateMenuItem('ShareAccountToUserGroup',['");
out.print(I18N.getMsg(""));
out.write("',null,null,'ShareAccountToUserGroup.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",ShareAccountToUserGroup],{});//No I18N\n</script>\n\n<div id=\"tooltip987\" class=\"popuptable\" hideevent=\"click\" showevent=\"click\" offsettop=\"-30\" offsetleft=\"20\" class=\"MenuPopupTooltipBox\" id=\"0_9_TOOLTIP\" style=\"z-index: 1000; position: absolute; display: block; left: -1500px; top: -1500px;\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" class=\"popuptable\">\n  <tbody>\n  <tr class=\"hide\">\n  <td>\n  <input type=\"hidden\" name=\"RES_ID_SHARE_DIV\" id=\"RES_ID_SHARE_DIV\" value=\"\">\n  <input type=\"hidden\" name=\"ACC_ID_SHARE_DIV\" id=\"ACC_ID_SHARE_DIV\" value=\"\">\n  </td>\n  </tr>\n  <tr>\n  <td class=\"sh_div_left\"></td>\n    <td valign=\"top\" nowrap=\"\" class=\"sh_div_bg searchpopupbg\" id=\"search_popup\">\n    <div class=\"tplfarrow\"></div>\n    <p class=\"help_ccontent\"><b>");
out.print(I18N.getMsg("jsp.search.share.ResourceActions"));
// Each popup link invokes a registered action against the BulkEditSearchResult view, the same
// unique id given to the ShowMenu tag.
out.write("</b></p>\n\t<ul>\n\t<li ><a href=\"javascript:invokeMenuAction('ShareToUser', 'BulkEditSearchResult',null)\"><span><img class=\"menuItemImage\" title=\"Share with Users\" src=\"/themes/passtrix/images/users_ico.gif\">");
out.print(I18N.getMsg("pmp.mid.Share_with_Users"));
out.write("</span></a></li>\n    <li ><a href=\"javascript:invokeMenuAction('ShareToUserGroup', 'BulkEditSearchResult',null)\"><span><img class=\"menuItemImage\" title=\"Share with User Groups\" src=\"/themes/passtrix/images/users_group_ico.gif\">");
out.print(I18N.getMsg("pmp.mid.Share_with_User_Groups"));
out.write("</span></a></li>\n    <li ><a href=\"javascript:invokeMenuAction('TransferOwner', 'BulkEditSearchResult',null)\"><span><img class=\"menuItemImage\" title=\"Transfer Ownership\" src=\"/themes/passtrix/images/change_ownership_ico.gif\">");
out.print(I18N.getMsg("java.GeneralTransformer.Transfer_Ownership"));
out.write("</span></a></li>\n    ");
// The Access Control entry is written only when FeatureEditionMapper.featureEnabled returns true
// for the given byte code; otherwise the list holds three resource actions.
if(com.adventnet.passtrix.edition.FeatureEditionMapper.featureEnabled((byte)28)){
out.write("\n    \t<li ><a href=\"javascript:invokeMenuAction('AccessControl', 'BulkEditSearchResult',null)\"><span><img class=\"menuItemImage\" title=\"Access Control\" src=\"/themes/passtrix/images/access_control_ico.gif\">");
out.print(I18N.getMsg("pmp.mid.Access_Control"));
out.write("</span></a></li>\n    ");
}
out.write("\n    </ul>\n    <p class=\"help_ccontent\" style=\"margin-top:3px\"><b>");
out.print(I18N.getMsg("jsp.search.share.AccountActions"));
out.write("</b></p>\n    <ul>\n    <li ><a href=\"javascript:invokeMenuAction('ShareAccountToUser', 'BulkEditSearchResult',null)\"><span><img class=\"menuItemImage\" title=\"Share with Users\" src=\"/themes/passtrix/images/users_ico.gif\">");
out.print(I18N.getMsg("pmp.mid.Share_with_Users"));
out.write("</span></a></li>\n    <li ><a href=\"javascript:invokeMenuAction('ShareAccountToUserGroup', 'BulkEditSearchResult',null)\"><span><img class=\"menuItemImage\" title=\"Share with User Groups\" src=\"/themes/passtrix/images/users_group_ico.gif\">");
out.print(I18N.getMsg("pmp.mid.Share_with_User_Groups"));
// advanceSearchFormCall sets bulk to 0 when alview is true and al to 0 otherwise, then passes both
// arguments to advanceSearchForm.
out.write("</span></a></li>\n    </ul>\n  </td>\n<td width=\"5\" class=\"sh_div_right\"></td>\n  </tr>\n  <tr>\n  <td>&nbsp;</td>\n  <td height=\"5\" class=\"sh_div_bottom\"></td>\n  <td>&nbsp;</td>\n  </tr>\n</tbody></table>\n</div>\n<script>\nfunction advanceSearchFormCall(scanId,alview){\n\tif(alview){\n\t\tbulk=0;\n\t}\n\telse{\n\t\tal=0;\n\t}\n\tadvanceSearchForm(scanId,alview);\n}\n</script>\n");
}
catch (java.lang.Throwable t) {
  // SkipPageException ends the page quietly. For other errors, if the response is already
  // committed, the partial output is flushed; if not, the buffer is cleared so the error page
  // starts empty. An IOException during this step is ignored so the original error is still
  // reported.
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
    // Without a page context, meaning the failure happened in getPageContext, the error is wrapped
    // in a ServletException and rethrown.
    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    else throw new ServletException(t);
  }
} finally {
  // Runs on every exit, including the early return after the menu helper, so the pooled page
  // context is always released.
  _jspxFactory.releasePageContext(_jspx_page_context);
}
  }

  /**
   * Creates the ShowMenu tag handler for one render. It registers the handler with the instance
   * manager before setting attributes, so any injection happens first. It then binds the handler
   * to this page context and runs doTag, which writes into the same out as the surrounding markup,
   * and finally unregisters the handler.
   */
  private boolean _jspx_meth_act_005fShowMenu_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  act:ShowMenu
    org.apache.jsp.tag.webShowMenu_tag _jspx_th_act_005fShowMenu_005f0 = new org.apache.jsp.tag.webShowMenu_tag();
    _jsp_instancemanager.newInstance(_jspx_th_act_005fShowMenu_005f0);
    _jspx_th_act_005fShowMenu_005f0.setJspContext(_jspx_page_context);
    _jspx_th_act_005fShowMenu_005f0.setMenuId("BulkEditSearchResultMenu");
    // The unique id must equal the view name used by invokeMenuAction in the popup,
    // BulkEditSearchResult, for the menu and the popup actions to target the same view.
    _jspx_th_act_005fShowMenu_005f0.setUniqueId("BulkEditSearchResult");
    _jspx_th_act_005fShowMenu_005f0.setType("button");
    _jspx_th_act_005fShowMenu_005f0.doTag();
    _jsp_instancemanager.destroyInstance(_jspx_th_act_005fShowMenu_005f0);
    // Always returns false on normal completion. An exception from doTag propagates instead,
    // reaching the catch block in _jspService.
    return false;
  }
}
