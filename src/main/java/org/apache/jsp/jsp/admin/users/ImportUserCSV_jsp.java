/*
 * Renders a two-step page for importing users from a CSV file. Step one shows a multipart form
 * that posts the file to ImportUsers.do. Step two runs when the request carries a GOTO_STEP
 * attribute of "two" together with the parsed first row, the row and column counts and a file map;
 * it then shows a second form that maps each user field to a CSV column. _jspService builds the
 * whole page in one pass, reading request attributes set before it runs, keeping the file map in
 * the session, and writing HTML and JavaScript straight to the page writer. escapeHtml encodes the
 * CSV header cells placed into option text, while the static maps and sets only report includes
 * and imports to the Jasper runtime.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The only per-request path is _jspService. The two instance fields are set once in _jspInit and
 * are shared by every request this servlet instance serves.
 */
public final class ImportUserCSV_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory for the whole class: _jspService uses it to acquire and release the page context,
   * and _jspInit uses it to obtain the EL expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value and is returned by getDependants, so the
   * container can check the included fragments for changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 3 matches the three fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    // These sets are returned as is by getPackageImports and getClassImports; the Java import
    // statements at the top are what this class itself compiles against.
    _jspx_imports_packages = new java.util.HashSet<>();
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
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
   * Runs once before any request and looks up the EL factory and instance manager from this
   * servlet's context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * There is nothing to free here, because each request's page context is released in the finally
   * block of _jspService.
   */
  public void _jspDestroy() {
  }

  /**
   * Escapes the five HTML-special characters so CSV header cells can go into option text without
   * breaking the markup. For example, a<b becomes a&lt;b. A null value becomes the text "null"
   * through String.valueOf, and other characters pass through unchanged.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    // The input length is only a starting capacity; each escaped character adds up to five more,
    // so "a&b" grows from 3 to 7 characters and the builder expands as needed.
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

// Methods other than GET, POST and HEAD get a 405 error and the page is not rendered, so a PUT is
// refused. Error dispatches are exempt, so this page can still render as an error page forwarded
// from a request with any method.
final java.lang.String _jspx_method = request.getMethod();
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
      // No error page is passed (null), a session is requested so session is never null below, and
      // output is buffered in 8192 bytes with autoflush. Until the buffer first fills, nothing is
      // committed, which lets the catch block still clear partial output.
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
    out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// The VIEW_CTX attribute must be set before this page runs; if it is absent, getUniqueId throws a
// NullPointerException, which the catch block passes to handlePageException.
ViewContext view_ctx_var =  (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
String view_var = view_ctx_var.getUniqueId();
String ctx_var = (String)request.getAttribute("THEME_DIR");
Object data_var = view_ctx_var.getReferenceId();

	
// Only the exact texts "TRUE" and "FALSE" change the session flag, and the comparison is
// case-sensitive, so "true" or an absent parameter leaves any earlier session value in place.
if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE").equals("TRUE")))
{
	session.setAttribute("PERSONALIZE", "TRUE");
}

if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE").equals("FALSE")))
{
	session.setAttribute("PERSONALIZE", "FALSE");
}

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

String userName_var = request.getUserPrincipal().getName();


// A css.path system property takes precedence over this request's THEME_DIR. If the attribute is
// missing, the string concatenation yields the text "null" rather than a null reference.
String csspath = System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR"));

// The first request that finds the property unset stores its own theme path JVM-wide. For example,
// if that request had THEME_DIR "/themes/a", a later request with "/themes/b" still renders image
// paths under "/themes/a".
if (System.getProperty("css.path") == null)
{
	System.setProperty("css.path", csspath);
}

String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";

// If either slave check holds, these defaults switch to a plain button type, disabled style
// classes and a mouseover tooltip built from the localized message. The tooltip is wrapped in
// single quotes inside the attribute text.
if( ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ) 
{
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[] {})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
    nextClass = "nextd_spl";
}

    // Each flag becomes a separate global JavaScript variable holding the string 'true' or
    // 'false', not a boolean, so client code must compare against the string.
    if(ClientUtil.isSlave()) {
    out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
    }else{
    out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
    }
    out.write('\n');
    if(ClientUtil.isSlaveServer()) {
    out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
    }else{
    out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
    }
    out.write('\n');
    if(ClientUtil.isMSSQLSlave()) {
    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
    }else{
    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
    }
    out.write('\n');
    if(ClientUtil.isPGSQLSlave()) {
    out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
    }else{
    out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
    }
    out.write('\n');
    // validateCSV runs the client ValidateFunction on the upload form; on failure it re-enables
    // the next_1 button and returns false, otherwise it submits. validateUserForm rejects the form
    // if any of the first four selects still has its first option chosen. validateMapForm
    // validates the mapping form and submits it. The localized alert text is printed inside a
    // single-quoted JavaScript string.
    out.write("\n<style type=\"text/css\">\n<!--\n.help_ccontent {}\n-->\n</style>\n<script>\nfunction validateCSV(){\n\t\tvar formObj = document.ImportUsersForm;\n    var up = document.getElementById(\"next_1\");\n    //up.className=\"nextd_spl\";\n    //up.disabled=true;\n    if(!executeFunction('ValidateFunction',formObj)){\n        up.className=\"uni_button\";\n        up.disabled=false;\n        return false;\n    }\n\n    formObj.submit();\n    return true;\n}\n\nfunction validateUserForm()\n{\t\n\tvar retVal = true;\n\tif ((document.getElementById('user_details0').options[0].selected) || (document.getElementById('user_details1').options[0].selected) || (document.getElementById('user_details2').options[0].selected) || (document.getElementById('user_details3').options[0].selected))\n\t{\n\t\talert('");
    out.print( I18N.getMsg("jsp.ImportUserCSV.Please_select_all_mandatory_details",new Object[] {}));
    out.write("');\n\t\tretVal=false;\n\t}\n\treturn retVal;\n}\n\nfunction validateMapForm()\n{\n\tvar formElem = document.ImportUsersForm1;\n\tif(!executeFunction('ValidateFunction',formElem))\n\t{\n\t\treturn false;\n\t}\n\telse\n\t{\n\t\tformElem.submit();\n\t\treturn true;\n\t}\n}\n</script>\n");

	// Array position is meaningful: label i becomes the select named user_info{i}, so these 17
	// labels produce user_info0 to user_info16, and the first four positions are the mandatory
	// rows. Reordering the list changes which field each posted parameter carries.
	String[] userFields = {
																	I18N.getMsg("java.CustomImportUsersAction.First_Name",new Object[] {}),
																	I18N.getMsg("java.CustomImportUsersAction.Last_Name",new Object[] {}),
																	I18N.getMsg("java.ReportUtil.User_Name",new Object[] {}),
																	I18N.getMsg("jsp.admin.users.ImportUserCSV.EMail_Address",new Object[] {}),
																	I18N.getMsg("java.ChartController.Password",new Object[] {}),
																	I18N.getMsg("java.ReportUtil.Department",new Object[] {}),
																	I18N.getMsg("java.ReportUtil.Location",new Object[] {}),
																	I18N.getMsg("java.PciReportUtil.Twofactor_Authentication",new Object[] {}),
																	I18N.getMsg("java.CustomImportUsersAction.RSA_SecurID_User_Name",new Object[] {}),
																	I18N.getMsg("jsp.admin.users.EditUser.RADIUS_UserName",new Object[] {}),
																	I18N.getMsg("jsp.admin.users.CreateUser.PhoneFactor_UserName",new Object[] {}),
																	I18N.getMsg("jsp.admin.users.ImportUserCSV.Landline_CountryCode",new Object[] {}),
																	I18N.getMsg("jsp.admin.users.CreateUser.Landline_Phone_Number",new Object[] {}),
																	I18N.getMsg("jsp.admin.users.ImportUserCSV.Landline_Extension",new Object[] {}),
                                                                  	I18N.getMsg("jsp.admin.users.ImportUserCSV.Mobile_CountryCode",new Object[] {}),
                                                                                                                 I18N.getMsg("pmp.acd.Mobile_number",new Object[] {}),
                                                                                                               I18N.getMsg("jsp.admin.users.CreateUser.Primary_Contact",new Object[] {}),
																	
									};

	// Read once per request; it decides whether the two-factor select lists CSV columns or offers
	// only its disable option.
	boolean isTwoFactorEnabledGlobaly = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
	String step = "one";
	//Step one shows the file upload table, step two the column mapping table
	String showTable1= "show";
	String showTable2= "hide";
	
	// Step-one defaults: the empty list makes every column loop run zero times, and rw and cc stay
	// null.
	LinkedHashMap lm	= new LinkedHashMap();
	ArrayList firstRowDetails = new ArrayList();
	String stepIns = I18N.getMsg("jsp.admin.users.ImportUserCSV.Step_1_of_2",new Object[] {});
	Integer rw = null;
	Integer cc = null;
	
	//On the second step the parsed CSV details come back as request attributes
	if(request.getAttribute("GOTO_STEP") != null){
		// The attribute must be a String, or the cast throws ClassCastException into the catch
		// block.
		step = (String)request.getAttribute("GOTO_STEP");
		if(step.equals("two")){
		//Here we know that the second step starting so we need to show the second div and hide the first one
			showTable1 = "hide";
			showTable2 = "show"; 
			stepIns = I18N.getMsg("jsp.admin.users.ImportUserCSV.Step_2_of_2",new Object[] {});
			// When the step is "two", FIRST_ROW, ROW_COUNT, COLUMN_COUNT and IMPORT_USER_FILE are
			// cast without checks. A missing FIRST_ROW makes firstRowDetails null, and the size()
			// call in the column loops then throws.
			firstRowDetails = (ArrayList)request.getAttribute("FIRST_ROW");
			rw = (Integer)request.getAttribute("ROW_COUNT");
			cc = (Integer)request.getAttribute("COLUMN_COUNT");
			lm = (LinkedHashMap)request.getAttribute("IMPORT_USER_FILE");
			// The parsed file map is kept in the session for the following request, because the
			// mapping form posts only counts and column choices, not the file itself.
			session.setAttribute("IMPORT_USER_FILE", lm);
		}
	}

    out.write('\n');
    out.write('\n');
    out.write('\n');
	
	boolean isMailConfigured = PersistenceHandler.isMailConfigured();

    // The boolean is printed as a bare JavaScript literal. The dialog call inside the script is
    // commented out, so the value only sets the variable.
    out.write("\n<script>\nvar isMailConfigured = ");
    out.print(isMailConfigured );
    out.write(";\nif(isMailConfigured==false)\n{\n        //showURLInDialog(\"/MailSettings.cc?ISUSER=true&USERTAB=CreateUser\",\"position=absolute,title=Mail Server Configuration,top=150, left=300, width=400\");\n}\n</script>\n<div>\n\t<span class=\"header_txt\" style=\"padding-bottom: 5px;height: 25px;\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
    // Only this header image prefixes the context path; every later image URL uses csspath alone.
    out.print( request.getContextPath() );
    out.print( csspath );
    out.write("/images/import_users_big.gif\">&nbsp;&nbsp;");
    out.print( I18N.getMsg("jsp.admin.users.ImportUserCSV.Import_Users_from_CSV_file",new Object[] {}) );
    out.write("</span>\n</div>\n<TABLE>\n<TR><TD width=\"70%\" valign=\"top\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n  \t<td class=\"help_tleft\"></td>\n\t<td class=\"help_tmid\">\n\t\t<span class=\"help_text\">");
    out.print(stepIns);
    out.write("</span>\n\t</td>\n\t<td class=\"help_tright\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\">\n<form name=\"ImportUsersForm\" id=\"ImportUsersForm\" method=\"POST\" action=\"ImportUsers.do\" enctype=\"multipart/form-data\" alerttype=\"Custom\">\n");
    out.write('\n');
    // The CSRF cookie value goes into a hidden pmpcp field in both forms, since each form posts on
    // its own to ImportUsers.do.
    out.write("\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
    out.print(SecurityUtil.getCSRFCookie(request));
    out.write("'/>\n");
    out.write("\n<input type=\"hidden\" name=\"importStep\" value=\"");
    out.print(step);
    // The visible table is chosen only by the class names "show" and "hide" in showTable1 and
    // showTable2, so the stylesheet must define what those classes do.
    out.write("\">\n    <TABLE cellSpacing=0 cellPadding=0 width=\"100%\" align=middle border=0 class=\"");
    out.print( showTable1 );
    out.write("\">\n      <TBODY>\n        <TR align=\"left\" valign=\"middle\">\n          <TD height=\"10\" colspan=\"3\" ></TD>\n          </TR>\n        <TR align=\"left\" valign=\"middle\">\n          <TD height=\"25\" nowrap class=textrow_r><strong>");
    out.print( I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Import_File",new Object[] {}) );
    out.write(" </strong></TD>\n\t  <TD class=\"textrow_r\" height=\"25\">&nbsp;<strong> &nbsp; : &nbsp; </strong>&nbsp;</TD>\n\t  <TD height=\"25\"><input type=\"file\" id=\"IMPORT_FILE\" name=\"IMPORT_USERS\" size=\"45\" class=\"txtbox\" validatemethod=\"importFile\" errormsg=\"");
    out.print( I18N.getMsg("jsp.admin.users.ImportUserCSV.Please_enter_a_valid_file",new Object[] {}) );
    out.write("\" >\n          </TD>\n        </TR>\n        <tr>\n          <td colspan=\"3\" height=\"10\"></td>\n        </tr>\n        <TR align=\"left\" valign=\"middle\">\n          <TD>&nbsp;</TD>\n          <TD height=\"25\" colspan=\"2\" align=\"left\">\n\t&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n\t&nbsp;&nbsp;<button type=\"button\" class=\"sec_button_disabled\"><span><em>");
    out.print( I18N.getMsg("Back",new Object[] {}) );
    out.write("</em></span></button>\n\t&nbsp;&nbsp;<button   ");
// In demo mode the Next button gets a tooltip, a disabled style and no click handler, so the
// upload cannot be submitted from this form.
if(ClientUtil.isDemo) { 
    out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
    out.print( ClientUtil.demoMessage );
    out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\"");
 } else {
    out.write("type=\"button\" onClick=\"return validateCSV();\"  class=\"uni_button\"");
 }
    out.write(" id=\"next_1\" ><span><em>");
    out.print( I18N.getMsg("Next",new Object[] {}) );
    out.write("</em></span></button>\n\t&nbsp;&nbsp;<button type=\"button\" onClick=\"showViewInCA('UserTabView')\" class=\"sec_button\"><span><em>");
    out.print( I18N.getMsg("Cancel",new Object[] {}) );
    out.write("</em></span></button>\n          </TD>\n        </TR>\n      </TBODY>\n    </TABLE>\n  <!-- Custom View  -->\n</form>\n<form name=\"ImportUsersForm1\" id=\"ImportUsersForm1\" method=\"POST\" action=\"ImportUsers.do\" alerttype=\"Custom\">\n    ");
    out.write('\n');
    out.write("\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
    out.print(SecurityUtil.getCSRFCookie(request));
    out.write("'/>\n");
    // On step one rw and cc are still null, and printing them writes the text "null" into these
    // hidden fields.
    out.write("\n  <input type=\"hidden\" name=\"ROW_COUNT\" value=\"");
    out.print(rw);
    out.write("\">\n  <input type=\"hidden\" name=\"COLUMN_COUNT\" value=\"");
    out.print(cc);
    out.write("\">\n  <input type=\"hidden\" name=\"importStep\" value=\"");
    out.print(step);
    out.write("\">\n  <TABLE cellSpacing=\"0\" cellPadding=\"0\" width=\"100%\" align=\"middle\" border=\"0\">\n  <TABLE cellSpacing=\"0\" cellPadding=\"0\" width=\"100%\" align=\"middle\" border=\"0\" class=\"");
    out.print(showTable2);
    out.write("\">\n  \t<TR><TD colspan=\"3\"><img src=\"");
    out.print(csspath);
    out.write("/images/spacer.gif\" height=\"20\" width=\"9\"></TD></TR>\n  \t");

  	for (int i=0;i<userFields.length;i++)
		{
                           // Rows 0 to 3 get an asterisk and the isNotNull check, and row 3 swaps
                           // that check for isEmailCheck. So i = 2 renders the isNotNull
                           // attributes, i = 3 renders the email check, and i = 4 renders no
                           // validation attributes.
                           String isMandatory = (i<4)?"*":"";
			   String validateFormFields = "";
			   if(i<4)
			   {
				validateFormFields = "validatemethod=\"isNotNull\" errormsg=\""+I18N.getMsg("jsp.admin.users.ImportUserCSV.Choose_the_mandatory_field",new Object[] {})+"\"";
				if(i == 3)
				{
					validateFormFields = "validatemethod=\"isEmailCheck\" errormsg=\""+I18N.getMsg("jsp.admin.users.ImportUserCSV.Please_provide_a_valid_EmailID",new Object[] {})+"\"";
				}
			   }
   
    out.write("\n\t    <TR><TD colspan=\"3\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"8\" width=\"9\"></TD></TR>\n  \t    <TR>\n\t\t<TD class=\"textrow_r\" width=\"200\" style=\"line-height:30px;\">");
    out.print(userFields[i]);
    out.write(" <span class=\"header_txt\">");
    out.print(isMandatory);
    out.write("</span></TD>\n\t\t<TD width=\"30\" align=\"center\"> : </TD>\n\t\t<TD class=\"textrow_l\">\n           ");

                     // The localized label is compared with an English literal, so this branch is
                     // taken only when the message resolves to exactly that text; otherwise the
                     // two-factor row gets the generic select below.
                     if(userFields[i].equals("Two-factor Authentication")){

    out.write("\n\n        \t<SELECT id=\"user_details");
    out.print(i );
    out.write("\" name=\"user_info");
    out.print(i );
    out.write('"');
    out.write(' ');
    out.print(validateFormFields);
    // Unlike the other rows, the preselected first option has the value 'disable', and the columns
    // are added only when two-factor is enabled globally.
    out.write(" style=\"width:230px;\">\n\t\t\t\t<OPTION value='disable' selected>");
    out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable",new Object[] {}));
    out.write("</OPTION>\n                   ");

                              if(isTwoFactorEnabledGlobaly){

                                                 // Option values are zero-based column indexes, while
                                                 // the label shows the header cell followed by the
                                                 // one-based number. A header "Email" in the fourth
                                                 // column gets value '3' and label text ending in 4.
                                                 for(int j=0; j<firstRowDetails .size(); j++){

    out.write("\n\t\t\t\t\t<OPTION value='");
    out.print(j);
    out.write("'>\n\t\t\t\t\t");
    out.print(escapeHtml(firstRowDetails.get(j)));
    out.write(' ');
    out.write('(');
    out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[] {}));
    out.write(' ');
    out.print(j+1);
    out.write(")\n\t\t\t\t\t</OPTION>\n\t\t\t\t\t");
 					}

                               }
   
    out.write("\n\t\t\t</SELECT>\n                 ");

                     }else{
   
    out.write("\n                     \n\t\t\t<SELECT id=\"user_details");
    out.print(i );
    out.write("\" name=\"user_info");
    out.print(i );
    out.write('"');
    out.write(' ');
    out.print(validateFormFields);
    // The placeholder is the first option, with the literal value 'null'; validateUserForm treats
    // that first option being selected on a mandatory row as missing.
    out.write(" style=\"width:230px;\">\n\t\t\t\t<OPTION value='null'>");
    out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[] {}));
    out.write("</OPTION>\n\t\t\t\t\t");
 for(int j=0; j<firstRowDetails .size(); j++){
   
    out.write("\n\t\t\t\t\t<OPTION value='");
    out.print(j);
    out.write("'>\n\t\t\t\t\t");
    out.print(escapeHtml(firstRowDetails.get(j)));
    out.write(' ');
    out.write('(');
    out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[] {}));
    out.write(' ');
    out.print(j+1);
    out.write(")\n\t\t\t\t\t</OPTION>\n\t\t\t\t\t");
 }
   
    out.write("\n\t\t\t</SELECT>\n            ");

                     }
   
    out.write("\n\t\t</TD>\n\t   </TR>\n\t");

	}

   
    out.write("\n\t<TR><TD colspan=\"3\"><img src=\"");
    out.print(csspath);
    // Back steps the browser history back one page, Finish runs validateMapForm, and Cancel shows
    // UserTabView instead of posting.
    out.write("/images/spacer.gif\" height=\"20\" width=\"9\"></TD></TR>\n\t<TR>\n\t\t<TD colspan=\"3\" align=\"center\" style=\"padding-right:40px;\">\n<button type=\"button\" onClick=\"javascript:history.go(-1)\" class=\"sec_button\"><span><em>");
    out.print( I18N.getMsg("Back",new Object[] {}) );
    out.write("</em></span></button>&nbsp;&nbsp;\n<button  type=\"button\" onClick=\"return validateMapForm();\" class=\"uni_button\"><span><em>");
    out.print( I18N.getMsg("jsp.PasswordRotation.Finish",new Object[] {}) );
    out.write("</em></span></button>&nbsp;&nbsp;\n<button type=\"button\" onClick=\"showViewInCA('UserTabView')\" class=\"sec_button\"><span><em>");
    out.print( I18N.getMsg("Cancel",new Object[] {}) );
    out.write("</em></span></button>\n\t\t</TD>\n\t</TR>\n  </TABLE>\n  <!-- Custom View -->\n\t</td>\n    <td class=\"help_right_mid\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n</TD>\n<TD width=\"30%\" valign=\"top\">\n");

   // Takes the parent of the canonical working directory to show the log location in the help
   // text. With a working directory of /opt/app/bin it prints /opt/app followed by the backslash
   // log path. getCanonicalPath can throw IOException, and a root directory has no parent, so the
   // text "null" is printed.
   File f = new File(".");
   String path = f.getCanonicalPath();
   File f1 = new File(path);
   String str=f1.getParent();
   
    out.write("\n<!-- Help Content-->\n<table cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" valign=\"top\">\n\t<tr>\n\t\t    <td class=\"help_tleft\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t    <td class=\"help_tmid\"><a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=user_csv','new',800,450,1,1)\"><img src=\"");
    out.print( csspath );
    out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\">&nbsp;<span class=\"help_text\">");
    out.print( I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help",new Object[] {}) );
    out.write("</span></a></td>\n\t\t    <td class=\"help_tright\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t</tr>\n\t<tr>\n\n\t\t<td class=\"help_left_mid\"></td>\n\t\t<td class=\"help_repeat\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"20\" width=\"9\"></td>\n\t\t<td class=\"help_right_mid\"></td>\n\t</tr>\n\t<tr>\n\t\t<td class=\"help_left_mid\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t<td align=\"left\" valign=\"top\" class=\"help_repeat\">\n\t\t  <TABLE>\n\t\t  <TR><TD valign=\"top\"><img src=\"");
    out.print( csspath );
    out.write("/images/help_selected.gif\" height=\"11\" width=\"11\" style=\"margin-top: 5px;\"></TD>\n\t\t\t  <TD class=\"help_ccontent\" valign=\"top\">\n\t\t\t  ");
    out.print( I18N.getMsg("jsp.admin.users.ImportUserCSV.You_can_import_user_details",new Object[] {}) );
    out.write(" \n\t\t\t  ");
    out.print( I18N.getMsg("jsp.admin.users.ImportUserCSV.You_can_choose_which_field",new Object[] {}) );
    out.write(" \n\t\t\t  ");
    out.print( I18N.getMsg("jsp.admin.users.ImportUserCSV.Note_that_all_the_lines",new Object[] {}) );
    out.write(" \n\t\t\t  ");
    out.print( I18N.getMsg("jsp.admin.users.ImportUserCSV.CSV_files_having_extensions_txt",new Object[] {}) );
    out.write("\n\t\t\t  </TD>\n\t\t  </TR>\n\t\t  <TR><TD valign=\"top\"><img src=\"");
    out.print( csspath );
    out.write("/images/help_selected.gif\" height=\"11\" width=\"11\" style=\"margin-top: 5px;\"></TD>\n\t\t  \t<TD class=\"help_ccontent\" valign=\"top\">\n\t\t\t");
    out.print( I18N.getMsg("jsp.admin.users.ImportUserCSV.The_result_of_every_line",new Object[] {}) );
    out.write(". \n\t\t\t");
    out.print( I18N.getMsg("jsp.admin.users.ImportUserCSV.For_troubleshooting_errors_during_import",new Object[] {}) );
    out.write(" <strong>");
    out.print(str);
    out.write("\\logs\\pmp0.txt</strong>.</TD>");
    out.write("\n\t\t  </TR>\n\t\t  </TABLE>\n\t\t</td>\n\t\t<td class=\"help_right_mid\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t  </tr>\n\n\t  <tr>\n\t       <td class=\"help_bleft\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n\t       <td class=\"help_bmid\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n\t       <td class=\"help_bright\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n\t</tr>\n</table>\n<!-- Help Content -->\n\n</form>\n\n  \n    \n    \n  \n  \n  \n");
  } catch (java.lang.Throwable t) {
    // SkipPageException is ignored on purpose. For other errors, an uncommitted buffer is cleared
    // so the error output starts clean, while already committed output is flushed, because it can
    // no longer be withdrawn.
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
      // If the page context was never created, the error is wrapped in a ServletException and
      // rethrown instead.
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      else throw new ServletException(t);
    }
  } finally {
    // This runs on every exit, normal or failing, so each acquired page context is handed back to
    // the factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
