/*
 * Renders the two-step page for importing organizations from a comma- or tab-separated file. Step
 * one posts the file to ImportOrganizations.do. Step two lists the file's header cells so each
 * organization field can be mapped to a column, then posts that mapping to the same action. Both
 * forms are always written, and the request attribute GOTO_STEP only decides which one gets the
 * CSS class "show" and which gets "hide". In step two the parsed file read from the request is
 * copied into the session, so it is still there when the mapping is posted.
 */
package org.apache.jsp.jsp.admin.organizations;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class ImportOrganizations_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by every instance of the page; it hands out a PageContext at the start of
   * each request and takes it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment to a modification stamp, which the container compares to decide
   * whether the page has to be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the three fragments put in below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets, returned by getPackageImports and getClassImports so the
   * container can resolve names the page refers to.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
   * Volatile because _jspInit sets these once while request threads may read them later.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
    // Both objects come from the servlet config, so the container has to call init before this
    // runs.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held per instance, so there is nothing to release.
   */
  public void _jspDestroy() {
  }

  /**
   * HTML-escapes the five markup-significant characters; all other characters pass through
   * unchanged. A null value becomes the text "null". For example, a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    // The capacity is only a starting size; any escaped character makes the output longer, and the
    // builder grows as needed.
    StringBuilder sb = new StringBuilder(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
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

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method check is skipped for error dispatches, so this page can still render as an error
    // target for a request that used another method.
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
      // Asks for a session, an 8192-character buffer and auto-flush, which is why session and out
      // are usable below.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id:$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 

// VIEW_CTX has to be set before this page runs; if it is absent, getUniqueId throws a
// NullPointerException, which the catch block below passes to handlePageException.
ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX"); 
String uniqueId = vc.getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR"); 
String viewName = vc.getReferenceId();
// Only the exact values "TRUE" and "FALSE" change the session flag; a missing or different
// PERSONALIZE value leaves it as it was.
if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
	session.setAttribute("PERSONALIZE", "TRUE");
}
if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
	session.setAttribute("PERSONALIZE", "FALSE");
}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// Assumes an authenticated request; if there is no principal, getName throws, and the page fails
// through the catch block.
String userName = request.getUserPrincipal().getName();
// Prefers the css.path system property and falls back to THEME_DIR. A null THEME_DIR becomes the
// text "null" through the concatenation. The first request that finds the property unset stores
// its value JVM-wide, so every later request uses that directory whatever its own THEME_DIR is.
String csspath =System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null){
    System.setProperty("css.path",csspath);
}

				// Defaults for an enabled submit control. On a slave, checked through the method
				// isSlave or the field isMSSQLSlave, they switch to a plain button, tooltip markup
				// built from a localized message, and the disabled class names.
				String type				= "submit";
				String addTipContent	= "";
				String sideHover		= "save_btn";
				String next_spl			= "next_spl";
				
				if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
				{
					type				= "button";
					addTipContent		= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
					sideHover			= "save_btn_disabled";
					next_spl			= "nextd_spl";
				}

// Each server-role check below is written out as a global JavaScript string, 'true' or 'false', so
// client scripts can read the role without another request.
if(ClientUtil.isSlave())
	{
	
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 
	}
	else
	{
	
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	
	}


out.write('\n');
	
	if(ClientUtil.isSlaveServer())
	{
	  
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 
	}
	else
	{
	
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	
	}

out.write('\n');
	
	
	if(ClientUtil.isMSSQLSlave())
	{
	 
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 
	}
	else
	{
	 
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	
	}

out.write('\n');

	if(ClientUtil.isPGSQLSlave())
	{ 
		
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 
	}
	else
	{
	
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	
	}

out.write('\n');
// validateCSV runs the shared ValidateFunction on the upload form and re-enables the next_1 button
// when validation fails. validateUserForm rejects the form when any of the first three selects
// still has its placeholder option chosen. The localized alert text is placed inside a
// single-quoted script string.
out.write("\n<script>\nfunction validateCSV()\n{\n\tvar formObj = document.ImportOrganizationsForm;\n    var up = document.getElementById(\"next_1\");\n    if(!executeFunction('ValidateFunction',formObj)){\n        up.className=\"uni_button\";\n        up.disabled=false;\n        return false;\n    }\n    formObj.submit();\n    return true;\n}\nfunction validateUserForm()\n{\t\n\tvar retVal = true;\n\tif ((document.getElementById('orgInputDetails0').options[0].selected) || (document.getElementById('orgInputDetails1').options[0].selected) || (document.getElementById('orgInputDetails2').options[0].selected))\n\t{\n\t\talert('");
out.print(I18N.getMsg("jsp.ImportUserCSV.Please_select_all_mandatory_details",new Object[]{}));
out.write("');\n\t\tretVal=false;\n\t}\n\treturn retVal;\n}\nfunction validateMapForm()\n{\n\tvar formElem = document.ImportOrgFieldsForm;\n\tif(!executeFunction('ValidateFunction',formElem))\n\t{\n\t\treturn false;\n\t}\n\telse\n\t{\n\t\tformElem.submit();\n\t\treturn true;\n\t}\n}\n</script>\n");
 
// The position of each label is its mapping index: label i becomes the select orgInputDetails<i>,
// posted as org_info<i>. Reordering this array therefore changes which column is posted for each
// field.
String[] orgnFields = { I18N.getMsg("java.ReportUtil.Organization",new Object[]{}), 
						I18N.getMsg("jsp.admin.organizations.DisplayName",new Object[]{}), 
						I18N.getMsg("java.ReportUtil.Department",new Object[]{}), 
						I18N.getMsg("java.ReportUtil.Location",new Object[]{}), 
						I18N.getMsg("jsp.admin.organizations.CreateOrganization.City",new Object[]{}), 
						I18N.getMsg("jsp.admin.organizations.CreateOrganization.State_Province",new Object[]{}), 
						I18N.getMsg("jsp.admin.organizations.CreateOrganization.Country",new Object[]{}), 
						I18N.getMsg("jsp.admin.users.CreateUser.Country_Code",new Object[]{})
					  };
// Step-one defaults. With no GOTO_STEP, or any value other than "two", the upload form is shown,
// firstRow stays empty and both counts stay null.
String stepNum = "one";
String stepDiv1 = "show";
String stepDiv2 = "hide";
LinkedHashMap orgHashMap = new LinkedHashMap();
ArrayList firstRow = new ArrayList();
String stepIns = I18N.getMsg("jsp.admin.users.ImportUserCSV.Step_1_of_2",new Object[]{});
// Left null in step one; printing null into the hidden fields below writes the text "null".
Integer rowCount = null;
Integer colCount = null;
if(request.getAttribute("GOTO_STEP") != null)
{	
	stepNum = (String)request.getAttribute("GOTO_STEP");
	if(stepNum.equals("two"))
	{
		stepDiv1 = "hide";
		stepDiv2 = "show";
		stepIns = I18N.getMsg("jsp.admin.users.ImportUserCSV.Step_2_of_2",new Object[]{});
		// The step-two attributes are those ImportOptions leaves (the row count in the session, the
		// counts as text, the parsed file as IMP_FILE), read without checks whenever GOTO_STEP is "two".
		firstRow = (ArrayList)request.getAttribute("FIRST_ROW");
		// Integer.valueOf throws NumberFormatException on a null or non-numeric value, and the
		// page then fails through the catch block.
		rowCount = Integer.valueOf((String)session.getAttribute("ROW_COUNT"));
		colCount = Integer.valueOf((String)request.getAttribute("COLUMN_COUNT"));
		orgHashMap = (LinkedHashMap)request.getAttribute("IMP_FILE");
		// Keeps the parsed file in the session so that the later mapping post can use it after
		// this request ends.
		session.setAttribute("IMPORT_ORG_FILE",orgHashMap);
	}
}

out.write("\n<div>\n\t<span class=\"header_txt\" style=\"padding-bottom: 5px;height: 25px;\">&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
out.print(request.getContextPath());
// The image path is the context path followed by csspath; for example "/app" and "/themes/blue"
// give "/app/themes/blue/images/import_orgs.png".
out.print(csspath);
out.write("/images/import_orgs.png\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.orgs.Import_from_csv",new Object[]{}));
out.write("</span>\n</div>\n\n<!-- OUTER TABLE -->\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n<tbody>\n<tr>\n<!-- Form TD Start-->\n<td width=\"70%\" valign=\"top\">\n\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n\t<tr>\n\t\t<td class=\"help_tleft\"></td>\n\t\t<td class=\"help_tmid\">\n\t\t\t<span class=\"help_text\">");
out.print(stepIns);
out.write("</span>\n\t\t</td>\n\t\t<td class=\"help_tright\"></td>\n\t</tr>\n\t<tr>\n\t\t<td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t<td align=\"left\" valign=\"top\" class=\"help_repeat\">\n\n<!--file import form-->\n<form name=\"ImportOrganizationsForm\" id=\"ImportOrganizationsForm\" method=\"POST\" action=\"ImportOrganizations.do\" enctype=\"multipart/form-data\" alerttype=\"Custom\">\n       ");



// Each form carries its own copy of the CSRF token, because the two forms post separately.
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n");
out.write("\n");
// importStep is the field that tells ImportOrganizations.do which step is being submitted.
out.write("\t<input type=\"hidden\" name=\"importStep\" value=\"");
out.print(stepNum);
out.write("\">\n    <table cellSpacing=0 cellPadding=0 width=\"100%\" align=middle border=0 class=\"");
out.print(stepDiv1);
out.write("\">\n      <TBODY>\n        <TR align=\"left\" valign=\"middle\"><TD height=\"20\" colspan=\"3\" ></TD></TR>\n        <TR align=\"left\" valign=\"middle\" >");
out.write("\n            <TD width=\"27%\" height=\"25\" class=textrow_r nowrap><strong>");
out.print(I18N.getMsg("java.CustomImportUDFAction.File_format",new Object[]{}));
out.write(" </strong></TD>\n\t    <TD class=\"textrow_r\"  height=\"25\" width=\"5%\" >&nbsp;<strong> &nbsp; : &nbsp; </strong>&nbsp;</TD>\n\t    <TD width=\"75%\" height=\"35\">\n\t    <input type=\"radio\" name=\"tabSeparated\" id=\"commaSeparated\" value=\"false\" checked><label for=\"commaSeparated\">");
out.print(I18N.getMsg("java.CustomImportUDFAction.Comma_separated",new Object[]{}));
out.write("</label><input type=\"radio\" name=\"tabSeparated\" id=\"tabSeparated\" value=\"true\"><label for=\"tabSeparated\">");
out.print(I18N.getMsg("java.CustomImportUDFAction.Tab_separated",new Object[]{}));
out.write("</label>\n\t    </TD>\n    </TR>\n        <TR align=\"left\" valign=\"middle\">\n\t\t\t<TD height=\"25\" nowrap class=textrow_r><strong>");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Import_File",new Object[]{}));
// The validatemethod and errormsg attributes are read by the client-side validator that
// validateCSV calls.
out.write(" </strong></TD>\n\t\t\t<TD class=\"textrow_r\" height=\"25\">&nbsp;<strong> &nbsp; : &nbsp; </strong>&nbsp;</TD>\n\t\t\t<TD height=\"25\"><input type=\"file\" id=\"IMPORT_FILE\" name=\"IMPORT_ORGS\" size=\"45\" class=\"txtbox\" validatemethod=\"importFile\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Please_enter_a_valid_file",new Object[]{}));
out.write("\"></TD>\n\t</TR>\n\t<TR><TD colspan=\"3\" height=\"20\"></TD></TR>\n\t<TR align=\"left\" valign=\"middle\">\n\t\t<td>&nbsp;</td>\n\t\t<td height=\"25\" colspan=\"2\" align=\"left\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n\t\t<button type=\"button\" class=\"sec_button_disabled\"><span><em>");
out.print(I18N.getMsg("Back",new Object[]{}));
out.write("</em></span></button>&nbsp;&nbsp;\n\t\t<button ");
// In demo mode the Next button has no click handler and only shows the demo tooltip; otherwise it
// runs validateCSV.
if(ClientUtil.isDemo){
out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\"");
}else{
out.write("type=\"button\" onClick=\"return validateCSV();\"  class=\"uni_button\"");
}
out.write(" id=\"next_1\" ><span><em>");
out.print(I18N.getMsg("Next",new Object[]{}));
out.write("</em></span></button>\n\t&nbsp;&nbsp;\n\t\t<button type=\"button\" onClick=\"showViewInCA('OrganizationView')\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel",new Object[]{}));
out.write("</em></span></button>\n\t\t</td>\n\t</tr>\n\t<tr><td colspan=\"3\" height=\"15\"></td></tr>\n\t</tbody>\n    </table>\n</form>\n<!--file import form-->\n\n<form name=\"ImportOrgFieldsForm\" id=\"ImportOrgFieldsForm\" method=\"POST\" action=\"ImportOrganizations.do\" alerttype=\"Custom\">\n");



out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n");
// The row and column counts go back with the mapping post as hidden fields.
out.write("\n<input type=\"hidden\" name=\"ROW_COUNT\" value=\"");
out.print(rowCount);
out.write("\">\n<input type=\"hidden\" name=\"COLUMN_COUNT\" value=\"");
out.print(colCount);
out.write("\">\n<input type=\"hidden\" name=\"importStep\" value=\"");
out.print(stepNum);
out.write("\">\n<table cellSpacing=\"0\" cellPadding=\"0\" width=\"100%\" align=\"middle\" border=\"0\">\n  <TABLE cellSpacing=\"0\" cellPadding=\"0\" width=\"100%\" align=\"middle\" border=\"0\" class=\"");
out.print(stepDiv2);
out.write("\">\n  <TBODY>\n  \t<TR><TD colspan=\"3\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"20\" width=\"9\"></TD></TR>\n  \t");
 
  					// The star marks indices 0 and 1. The validatemethod attribute is added only
  					// under i < 1, so index 1 shows a star but gets an empty validate string, and
  					// every other index gets neither.
  					for(int i=0;i<orgnFields.length;i++)
  					{
						String star	= "";
						String validate	= "";
						if(i < 2)
						{
							star		= "*";
						}
						if(i < 1)
						{
							validate	= "validatemethod=\"isNotNull\" errormsg=\""+I18N.getMsg("jsp.admin.users.ImportUserCSV.Choose_the_mandatory_field",new Object[]{})+"\"";
							if(i == 1)
							{
								validate	= "validatemethod=\"validateOrgLoginUrl\" errormsg=\""+I18N.getMsg("jsp.admin.organizations.CreateOrganization.Please_Enter_ValidDisplayName",new Object[]{})+"\"";
							}
						}
  					
out.write("\n\t<TR><TD colspan=\"3\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"8\" width=\"9\"></TD></TR>\n\t<TR>\n\t\t<TD class=\"textrow_r\" width=\"200\" style=\"line-height:30px;\">");
out.print(orgnFields[i]);
out.write(" <span class=\"header_txt\">");
out.print(star);
out.write("</span></TD>\n\t\t<TD width=\"30\" align=\"center\"> : </TD>\n\t\t<TD class=\"textrow_l\">\n\t\t\t<SELECT id=\"orgInputDetails");
out.print(i);
out.write("\" name=\"org_info");
out.print(i);
out.write('"');
out.write(' ');
out.print(validate);
// The placeholder option is index 0 with the value 'null'; validateUserForm checks
// options[0].selected to find an unmapped field.
out.write(" style=\"width:230px;\">\n\t\t\t\t<OPTION value='null'>");
out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
out.write("</OPTION>\n\t\t\t\t");
 
								// Writes one option per header cell. The value is the zero-based
								// column index and the label shows it one-based; for example, the
								// header "Name" in the first column gives value '0' and the label
								// "Name (Col 1)". Header text comes from the uploaded file, so it
								// goes through escapeHtml.
								for(int j=0;j<firstRow.size();j++)
								{
									
out.write("\n\t\t\t\t\t<OPTION value='");
out.print(j);
out.write("'>\n\t\t\t\t\t");
out.print(escapeHtml(firstRow.get(j)));
out.write(" (");
out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
out.write(' ');
out.print(j+1);
out.write(")\n\t\t\t\t\t</OPTION>\n\t\t\t\t");
 
								}
 							
out.write("\n\t\t\t</SELECT>\n\t\t</TD>\n\t</TR>\n\t");
 
						}
 					
out.write("\n\t<TR><TD colspan=\"3\"><img src=\"");
out.print(csspath);
// Back uses browser history instead of posting, so the server does not see it.
out.write("/images/spacer.gif\" height=\"20\" width=\"9\"></TD></TR>\n\t<TR>\n\t\t<TD colspan=\"3\" align=\"center\" style=\"padding-right:40px;\">\n\t\t\t<button type=\"button\" onClick=\"javascript:history.go(-1)\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Back",new Object[]{}));
out.write("</em></span></button>&nbsp;&nbsp;\n\t\t\t<button  type=\"button\" onClick=\"return validateMapForm();\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("jsp.PasswordRotation.Finish",new Object[]{}));
out.write("</em></span></button>&nbsp;&nbsp;\n\t\t\t<button type=\"button\" onClick=\"showViewInCA('OrganizationView')\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel",new Object[]{}));
out.write("</em></span></button>\n\t\t</TD>\n\t</TR>\n\t</TBODY>\n</TABLE>\n\n  <!-- Custom View -->\n\t</td>\n\t<td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n</form>\n\t\t</td>\n</tr>\n</table>\n</TD>\n<!-- Form TD End-->\n\n<!-- Help Content TD Start-->\n<TD width=\"30%\" valign=\"top\" style=\"padding-top:24px\">\n");
 
// The parent of the canonical working directory is shown as the log location. For example, a
// working directory of C:\App\bin gives C:\App\logs\pmp0.txt. getParent returns null at a
// filesystem root, which prints as "null".
File currentDirectory = new File(".");
String currentPath = currentDirectory.getCanonicalPath();
File canonicalFile = new File(currentPath);
String parentPath = canonicalFile.getParent(); 

out.write("\n<table cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" valign=\"top\">\n\t<tr>\n\t\t<td class=\"help_tleft\"><img src=\"");
out.print(csspath);
// The help link opens an 800 by 450 popup through the client function centrePopup.
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t<td class=\"help_tmid\"><a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=user_csv','new',800,450,1,1)\"><img src=\"");
out.print(csspath);
out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\">&nbsp;<span class=\"help_text\">");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help",new Object[]{}));
out.write("</span></a></td>\n\t\t<td class=\"help_tright\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t</tr>\n\t<tr>\n\t\t<td class=\"help_left_mid\"></td>\n\t\t<td class=\"help_repeat\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"20\" width=\"9\"></td>\n\t\t<td class=\"help_right_mid\"></td>\n\t</tr>\n\t<tr>\n\t\t<td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t<td align=\"left\" valign=\"top\" class=\"help_repeat\">\n\t\t\t<TABLE>\n\t\t\t<TR>\n\t\t\t\t<TD valign=\"top\"><img src=\"");
out.print(csspath);
out.write("/images/help_selected.gif\" height=\"11\" width=\"11\" style=\"margin-top: 5px;\"></TD>\n\t\t\t\t<TD class=\"help_ccontent\" valign=\"top\">\n\t\t\t\t\t");
out.print(I18N.getMsg("jsp.admin.orgs.ImportCSV.You_can_import_org_details",new Object[]{}));
out.write(" \n\t\t\t\t\t");
out.print(I18N.getMsg("jsp.admin.orgs.ImportCSV.You_can_choose_which_field",new Object[]{}));
out.write(" \n\t\t\t\t\t");
out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Note_that_all_the_lines",new Object[]{}));
out.write(" \n\t\t\t\t\t");
out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.CSV_files_having_extensions_txt",new Object[]{}));
out.write("\n\t\t\t\t</TD>\n\t\t\t</TR>\n\t\t\t<TR>\n\t\t\t\t<TD valign=\"top\"><img src=\"");
out.print(csspath);
out.write("/images/help_selected.gif\" height=\"11\" width=\"11\" style=\"margin-top: 5px;\"></TD>\n\t\t\t\t<TD class=\"help_ccontent\" valign=\"top\">\n\t\t\t\t");
out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.The_result_of_every_line",new Object[]{}));
out.write(". \n\t\t\t\t");
out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.For_troubleshooting_errors_during_import",new Object[]{}));
out.write(" <strong>");
out.print(parentPath);
out.write("\\logs\\pmp0.txt</strong>.</TD>");
out.write("\n\t\t\t</TR>\n\t\t\t</TABLE>\n\t\t</td>\n\t\t<td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t</tr>\n\t<tr>\n\t\t<td class=\"help_bleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n\t\t<td class=\"help_bmid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n\t\t<td class=\"help_bright\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n\t</tr>\n</table>\n</TD>\n<!-- Help Content TD Ends-->\n</tr>\n</tbody>\n</table>\n<!-- OUTER TABLE -->\n");
} catch (java.lang.Throwable t) {
      // SkipPageException means the page stopped on purpose, so it is not reported. For any other
      // error, a committed response is flushed, while an uncommitted one has its buffer cleared so
      // the error output starts empty. An IOException from either step is ignored.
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
        // When a page context exists, the error goes to its handler; otherwise it is wrapped in a
        // ServletException and thrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including errors, so the page context goes back to the factory after
      // each request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
