/*
 * Renders the "add bank account" form of the personal section as HTML, in a single pass of
 * _jspService into the page's buffered writer. The form has fixed inputs for bank, account number,
 * branch, contact, phone, address and tags. After them come admin-defined custom fields read from
 * the "Ptrx_BankCustAtri" label hash: text or choice fields, numeric fields, secret fields with
 * password-generation controls, and date fields. The form posts to AddBank.ve through
 * AjaxAPI.submit, carries a CSRF value, and picks its client-side validator from the personal
 * password policy setting. The static maps only answer the container's dependency and import
 * queries, and _jspInit runs once before any request.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet built on the Jasper runtime base class, which calls _jspInit once, _jspService for every
 * request and _jspDestroy at shutdown.
 */
public final class CreateBank_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory is shared by all instances of this page; it hands out and takes back the
   * per-request page context and gives access to the application-wide context used in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value; the container reads it through getDependants
   * to learn which fragments this page depends on. It is filled once in the static block below and
   * never changed afterwards.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The capacity of 4 matches the four fragment paths put into the map.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/admin/additionalfields/AddCustomFields.jspf", Long.valueOf(1478787214000L));
  }

  /**
   * Package names reported through getPackageImports, as required by JspSourceImports; the set is
   * filled once in the static block and only read afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported through getClassImports, filled in the same static block
   * as the package set.
   */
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
   * Both fields are set in _jspInit from the servlet configuration, so they are only valid after
   * the container has initialised this servlet.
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
    // The expression factory is taken from the application-wide JSP context, which the shared
    // factory resolves from this servlet's ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Produces the whole page for one request: method check, page-context setup, computed settings
   * and JS flags, the fixed form rows, the custom-field rows, then the save button. Any failure is
   * routed to the page-exception handling in the catch block.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD may reach the page, except error dispatches, which pass with any
    // method so an error page can still render. A plain PUT request, for example, gets a 405 and
    // no body is written.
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
      // The arguments give no error page URL, a session (so session is non-null below), an
      // 8192-character output buffer and auto-flush. Because output is buffered, the catch block
      // can still discard a half-written form if nothing has been committed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 
// VIEW_CTX must already be set as a request attribute. Without it the next line throws a
// NullPointerException, which ends up in the catch block below.
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
 String uniqueId = viewContext.getUniqueId();
 String themeDir = (String)request.getAttribute("THEME_DIR");
 String referenceId= viewContext.getReferenceId();
 // The session flag is only changed for the exact strings "TRUE" or "FALSE". The comparison is
 // case-sensitive, so "true" or any other value leaves the session attribute as it was.
 if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
 	session.setAttribute("PERSONALIZE","TRUE");
 }
 if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
 	session.setAttribute("PERSONALIZE","FALSE");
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
 
	// getUserPrincipal must return a principal; on an unauthenticated request this line throws a
	// NullPointerException.
	String loginId = request.getUserPrincipal().getName();
	// The theme path comes from the JVM-wide property css.path and falls back to the THEME_DIR
	// attribute. The "" + concatenation turns a missing attribute into the text "null". The first
	// request that finds the property unset stores its own value, so every later request in the
	// same JVM uses that path. For example, a first THEME_DIR of "/themes/blue" fixes css.path at
	// "/themes/blue".
	String csssPath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path")==null){
		System.setProperty("css.path",csssPath);
	}
	// These start with the normal submit style. On a slave or MSSQL slave they switch to a plain
	// button type, disabled class names and a red tooltip with the localized "not permitted"
	// message.
	String _sty = "submit";
	String _slavetip ="";
	String _savebtncls="save_btn";
	String _nextbtncls="next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		 _sty = "button";
		 _slavetip = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		 _savebtncls="save_btn_disabled";
		 _nextbtncls="nextd_spl";
	}

      out.write('\n');
// Each flag is emitted as the JavaScript string 'true' or 'false', not a boolean, so client
// scripts must compare against the string.
if(ClientUtil.isSlave()){ 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 }else{ 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isSlaveServer()){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isMSSQLSlave()){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
      out.write('\n');

// policyOn selects the form's validatefunc. rulename and defaultRuleName fill the password-rule
// selector of every secret custom field.
boolean policyOn = PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY");
ArrayList rulename = PersistenceHandler.getCustomRuleName();
String defaultRuleName = PersistenceHandler.getDefaultRule();

// passRow stays null here, so every getValueFromRow branch below is skipped and inputs show the
// admin defaults from the label hash. isResource stays false, so each secret field gets its
// show/hide, rule and generate controls.
boolean isResource = false;
Row passRow = null;
String personalRes = null;

      out.write("\n<link href=\"");
      out.print(request.getContextPath() );
      out.print(csssPath);
      // The stylesheet URL is context path + theme path + "/styles/general.css"; for example
      // "/pmp" and "/themes/blue" give "/pmp/themes/blue/styles/general.css". The form's target
      // and forwardurl attributes are extra attributes read by the client script, not standard
      // form behaviour.
      out.write("/styles/general.css\" rel=\"stylesheet\" type=\"text/css\">\n<form name=\"AddBank\" action=\"AddBank.ve\" target=\"_opener_view_Banking\" forwardurl=\"Banking.cc\" method=\"POST\" ");
// When personal passwords are policy-enforced, validatePersonalAccounts validates the form instead
// of the generic validateForm.
if(policyOn){ 
      out.write(" validatefunc=\"validatePersonalAccounts\" ");
} else{
      out.write(" validatefunc=\"validateForm\" ");
}
      out.write(" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this);\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF value read from the request by SecurityUtil is placed in the hidden pmpcp field,
      // so the AJAX POST carries it along with the form data.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n <tr>\n    <th align=left class=\"textrow_r\" height=\"25\" width=\"40%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Bank_Name") );
      // The first five fixed inputs use validatemethod isNotEmpty and carry a localized errormsg.
      // The address textarea and the tags input have no validator, so they may be submitted empty.
      out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\">\n    <input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Please_enter_Bank_Name") );
      out.write("\" name=\"bank\" class=\"txtbox\" height=\"20\" size=\"25\">\n</td>\n  </tr>\n  <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Account_Number") );
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Please_enter_account_number") );
      out.write("\" name=\"accountNo\" class=\"txtbox\" height=\"20\" size=\"25\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Branch_Name") );
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Please_enter_branch_name") );
      out.write("\"   name=\"branch\" class=\"txtbox\" height=\"20\" size=\"25\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Bank_Contact") );
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Please_enter_valid_contact") );
      out.write("\"   name=\"contact\" class=\"txtbox\" height=\"20\" size=\"25\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Phone_Number") );
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Please_enter_phone_number") );
      out.write("\"   name=\"phone\" class=\"txtbox\" height=\"20\" size=\"25\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Address") );
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><textarea  name=\"address\" class=\"txtbox\" cols=22 rows=3></textarea>\n</td>\n  </tr>\n    <tr>\n    <th align=right class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ChartController.Tags") );
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" name=\"tags\" class=\"txtbox\" height=\"20\" size=\"25\"></td>\n  </tr>\n  ");

// The hash holds the admin-defined custom-field labels and defaults under keys such as
// "labelname_char1" and "defaultvalue_char1". Every loop below looks its slots up here by prefix
// and index.
HashMap customFIeldHash = UserDefinedFields.getCustomFieldLabels("Ptrx_"+"BankCustAtri",true);

      out.write('\n');
      out.write("<!--$Id$-->\n\n");

boolean isEnforce = false;
// Reads the same policy setting as policyOn; here it only decides whether each secret field shows
// the policy help icon.
isEnforce = PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY");

      out.write('\n');

	// Nine character slots are checked in order, and a slot becomes a row only if its label is
	// non-blank after trimming. getValueFromHash must therefore return a non-null string. For
	// example, a label "Swift Code" in labelname_char3 renders a row, while "  " is skipped.
	for (int i = 1; i <= 9; i++) {
		String labelName = UserDefinedFields.getValueFromHash(customFIeldHash,
		  		"labelname_char"+i);
		if(!"".equals(labelName.trim())){

      out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(IAMEncoder.encodeHTMLAttribute(labelName));
      out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            ");

		String defaultValue1 = "";
		defaultValue1 = UserDefinedFields.getValueFromHash(customFIeldHash,
		  		"defaultvalue_char" + i);
		// A default holding more than one comma-separated value becomes a drop-down list;
		// otherwise the slot gets a text input. StringTokenizer drops empty pieces, so "A,,B"
		// counts 2 tokens and becomes a list, while "A," counts 1 and becomes a text box prefilled
		// with "A,".
		StringTokenizer st = new StringTokenizer(defaultValue1,",");
		int tokenCount = st.countTokens();
		if(tokenCount > 1){
		    if(passRow != null){
		      defaultValue1 = UserDefinedFields.getValueFromRow(passRow,"COLUMN_CHAR"+i,personalRes);
		    }
		    
      out.write("                \n                <td valign=\"middle\">\n                <select name=\"");
      out.print( "defaultvalue_char" + i);
      // The placeholder option has the literal value "[Select]", so a list left untouched posts
      // that text.
      out.write("\" class=\"conditioncombo\" >\n                <option value=\"[Select]\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select") );
      out.write("</option>\n                ");

                    	while(st.hasMoreTokens()){
                    	  String value = st.nextToken();
                    	  // An option is marked selected only when it equals defaultValue1
                    	  // exactly. With the default "Savings,Current", neither "Savings" nor
                    	  // "Current" equals the whole string, so the browser shows the "[Select]"
                    	  // placeholder first.
                    	  if(value.equals(defaultValue1)){
			      
      out.write("\n                        <option value=\"");
      // The value is HTML-attribute encoded both in the value attribute and in the visible option
      // text.
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write("\" selected >");
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write("</option>\n                        ");

                    	  }else{
			      
      out.write("\n                        <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write("</option>\n                        ");

                    	  }//end of else    	                    	
                    	}
                    	
      out.write("        \n                </select>\n                </td>\n                ");
 }else{ 
                    	   
                    	   if(passRow != null){
                    	     defaultValue1 = UserDefinedFields.getValueFromRow(passRow,"COLUMN_CHAR"+i,personalRes);
                    	   }  
                    	   
                    	   
      // Single-value or empty defaults prefill a free-text input named defaultvalue_charN, encoded
      // for the attribute.
      out.write("                \n                <td valign=\"middle\"><input type=\"text\" name=\"");
      out.print( "defaultvalue_char" + i);
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(defaultValue1) );
      out.write("\"></td>\n                ");
}
      out.write("\n            </tr>\n            ");

		}
	}
	// Four numeric slots follow the same label check and list-or-text rule as the character slots.
	// Their text input adds an isNumeric validator with a localized error message.
	for (int i = 1; i <= 4; i++) {
		String labelName = UserDefinedFields.getValueFromHash(customFIeldHash,
		  		"labelname_long"+i);
		if(!"".equals(labelName.trim())){

      out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(IAMEncoder.encodeHTMLAttribute(labelName));
      out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            ");

		String defaultValue1 = "";
		defaultValue1 = UserDefinedFields.getValueFromHash(customFIeldHash,
		  		"defaultvalue_long" + i);
		StringTokenizer st = new StringTokenizer(defaultValue1,",");
		int tokenCount = st.countTokens();
		if(tokenCount > 1){
		    if(passRow != null){
		      defaultValue1 = UserDefinedFields.getValueFromRow(passRow,"COLUMN_LONG"+i,personalRes);
		    }
		    
      out.write("                \n                <td valign=\"middle\">\n                <select name=\"");
      out.print( "defaultvalue_long" + i);
      out.write("\" class=\"conditioncombo\" >\n                <option value=\"[Select]\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select") );
      out.write("</option>\n                ");

                    	while(st.hasMoreTokens()){
                    	  String value = st.nextToken();
                    	  if(value.equals(defaultValue1)){
			      
      out.write("\n                        <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write("\" selected >");
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write("</option>\n                        ");

                    	  }else{
			      
      out.write("\n                        <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write("</option>\n                        ");

                    	  }//end of else    	                    	
                    	}
                    	
      out.write("        \n                </select>\n                </td>\n                ");
 }else{ 
                    	   
                    	   if(passRow != null){
                    	    defaultValue1 = UserDefinedFields.getValueFromRow(passRow,"COLUMN_LONG"+i,personalRes);
                    	   }
                    	   
                    	   
      out.write("                \n                <td valign=\"middle\"><input type=\"text\"  validatemethod=\"isNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue") );
      out.write("\" name=\"");
      out.print( "defaultvalue_long" + i);
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(defaultValue1) );
      out.write("\"></td>\n                ");
}
      out.write("\n            </tr>\n            ");

		}
	}
	// Three secret slots. The stored value is looked up before the label check, but it is only
	// used when the label is non-blank.
	for (int i = 1; i <= 3; i++) {
		String labelName = UserDefinedFields.getValueFromHash(customFIeldHash,
		  		"labelname_schar"+i);
		  		
		 String defaultValue_schar = "";
		 if(passRow != null){
		  defaultValue_schar = UserDefinedFields.getValueFromRow(passRow,"COLUMN_SCHAR"+i,personalRes);
		 }
		if(!"".equals(labelName.trim())){
		

      out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(IAMEncoder.encodeHTMLAttribute(labelName));
      // Secret values use a password input with autocomplete off; its id matches its name so
      // ShowPass_Custom can find it.
      out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            <td valign=\"middle\">\n\n            <input type=\"password\" autocomplete=\"off\" name=\"");
      out.print( "defaultvalue_schar" + i );
      out.write("\" id=\"");
      out.print( "defaultvalue_schar" + i );
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(defaultValue_schar));
      out.write("\" >\n\t\t\t");
if(!isResource){
      // A read-only text field named spasswordN, plus the SIMGN icon, lets ShowPass_Custom switch
      // between the masked input and a visible copy of field N.
      out.write("\n            <input readonly class=\"hide\" size=\"25\" name=\"");
      out.print( "spassword" + i );
      out.write("\" id=\"");
      out.print( "spassword" + i );
      out.write("\" type='text'  value=\"\"  id=\"spass\">\n            &nbsp;<img src=\"");
      out.print(request.getContextPath());
      out.print( csssPath);
      out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"");
      out.print( "SIMG" +i);
      out.write("\" onClick=\"ShowPass_Custom('");
      out.print( "defaultvalue_schar" + i );
      out.write("','");
      out.print( "spassword" + i );
      out.write("','");
      out.print( "SIMG" +i);
      out.write("');\" title=\"");
      out.print( I18N.getMsg("jsp.GeneratePassword.Showhide_Password") );
      out.write("\" width=\"16\" height=\"16\">\n            <select name=\"");
      out.print( "Rule" +i );
      out.write("\" id=\"");
      out.print( "Rule" +i );
      out.write("\" class=\"ruleCombo\" style=\"width:100px;\">\n            ");
// Rule options follow the order of rulename, and the entry equal to defaultRuleName is
// preselected. If defaultRuleName were null, this equals call would throw a NullPointerException.
for(int j=0; j<rulename.size(); j++){
      out.write("\n                    <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(rulename.get(j).toString()));
      out.write("\" ");
if(defaultRuleName.equals(rulename.get(j))){
      out.write("selected");
}
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(rulename.get(j).toString()));
      out.write("</option> \n                    ");
}
      out.write("\n            </select>\n            <img src=\"");
      out.print( csssPath);
      // The generate icon passes the slot index to sendRequest_Custom, which pairs it with the
      // RuleN selector and the secret input of the same index.
      out.write("/images/pas_gen.gif\" onClick=\"sendRequest_Custom('");
      out.print( i);
      out.write("');\" width=16 height=16 class=\"hand\" border=\"0\" title=\"");
      out.print(I18N.getMsg("jsp.EditMailAccount.Generate_Password") );
      out.write("\" align=absbottom />\n            ");
 // The policy help icon is added only when personal password policy enforcement is on, and it
 // passes the slot index to showPersonalPasswordPolicyInfo.
 if(isEnforce){
      out.write("\n            \t&nbsp;<img src=\"");
      out.print( csssPath);
      out.write("/images/contxt_help.gif\" class=\"hand\" name=\"");
      out.print( "Policy_ico"+i);
      out.write("\" id=\"");
      out.print( "Policy_ico"+i);
      out.write("\" onClick=\"showPersonalPasswordPolicyInfo(event,'");
      out.print( i);
      out.write("')\" />\n            ");
} 
      out.write("         \n");
}
      out.write("\n            </td>\n            </tr>\n            ");

		}
	}
	// Four date slots get a read-only text field, so values come only from the calendar popup. The
	// popup is tied to the cal_icon_N button and writes dates in month/day/four-digit-year form.
	for (int i = 1; i <= 4; i++) {
		String labelName = UserDefinedFields.getValueFromHash(customFIeldHash,
		  		"labelname_date"+i);
		 String defaultValue_date = "";
		 if(passRow != null){
		  defaultValue_date = UserDefinedFields.getValueFromRow(passRow,"COLUMN_DATE"+i,personalRes);
		 }
		if(!"".equals(labelName.trim())){


      out.write("\n            <tr>\n            <th  class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(IAMEncoder.encodeHTMLAttribute(labelName) );
      out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n\n             <td valign=\"middle\"><input type=\"text\" readonly id=\"");
      out.print( "defaultvalue_date" + i);
      out.write("\" name=\"");
      out.print( "defaultvalue_date" + i);
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(defaultValue_date));
      out.write("\"><a href=\"#\"><img src=\"");
      out.print( csssPath);
      out.write("/images/date_icon.gif\" id=\"");
      out.print( "cal_icon_" + i);
      out.write("\" style=\"margin-left: 3px;\" hspace=\"0\" vspace=\"0\" border=\"0\"></a></td>\n             <script type=\"text/javascript\">\n             Calendar.setup({\n                 inputField     :    \"");
      out.print( "defaultvalue_date" + i );
      out.write("\", // id of the input field//NO I18N\n                 ifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\n                 showsTime      :    false,\n                 button         :    \"");
      out.print( "cal_icon_" + i );
      out.write("\", // trigger for the calendar (button ID)//NO I18N\n                 timeFormat     :    \"12\",\n                 align          :    \"Bl\",            // alignment (defaults to \"Bl\")//NO I18N\n                 singleClick    :    true\n              });\n            </script>\n\n            </tr>\n            ");

		}
	}	
 

      out.write("            \n  \n  \n  \n  \n");
      // The submit button triggers the form's onsubmit, so saving goes through AjaxAPI.submit and
      // the chosen validatefunc rather than a plain browser post.
      out.write("\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n  <tr>\n    <th> </th>\n              <td  align=left width=\"5\"></td>\n    <td align=\"left\" height=\"20\">\n<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Save") );
      out.write("</em></span></button>\n</td>\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n</table>\n</form>\n  \n  \n");
    } catch (final java.lang.Throwable t) {
      // A SkipPageException means the page was stopped on purpose, so nothing more is done. For
      // any other error, a committed response can only be flushed, while an uncommitted buffer is
      // cleared so the error output does not follow a half-written form.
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
        // The page context forwards the error to the container's error handling; if it was never
        // created, the error is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after every request, whether it succeeded or failed, so the per-request page context
      // is always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
