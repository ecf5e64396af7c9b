/*
 * Renders the HTML edit form for one personal contact entry that belongs to the signed-in user.
 * The MAILID request parameter and the user name select the stored row. Each stored contact field
 * is decrypted with that user's personal key and HTML-attribute-encoded into an input.
 * Admin-defined custom fields are appended after them: text or choice fields, numeric fields,
 * masked password fields with a rule picker and generator, and date fields with a calendar popup.
 * The form posts through AjaxAPI.submit with a CSRF token, and any failure during rendering is
 * passed to the page context's error handling.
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
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet form of the page: the container calls _jspInit once, then _jspService for each request,
 * and all per-request state lives in locals of _jspService.
 */
public final class EditContactAccount_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified time in milliseconds, so the container can
   * tell when an included fragment has changed since these values were recorded.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/admin/additionalfields/AddCustomFields.jspf", Long.valueOf(1478787214000L));
  }

  /**
   * Package and class imports that the container reports through getPackageImports and
   * getClassImports; both sets are filled once in the static blocks below and never changed
   * afterwards.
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
   * Caches the EL expression factory and instance manager from the servlet config; the container
   * runs this before any request reaches _jspService.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Builds the whole response in one pass: it sets up page objects, reads the request and session,
   * loads and decrypts the contact row, then writes the form and custom fields in order.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so an error page can render whatever the original
    // method was; any other request that is not GET, POST or HEAD gets a 405.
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
      // No error page URL, a session is required, an 8192-byte buffer and autoflush; because a
      // session is requested, session is non-null when the PERSONALIZE flag is stored below.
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

// VIEW_CTX must be set as a request attribute before this page runs; without it the next line
// throws and the failure goes to the catch block.
ViewContext viewCtx1 	= (ViewContext) request.getAttribute("VIEW_CTX");
String uniqueid1 	= viewCtx1.getUniqueId();
String themesDir 	= (String) request.getAttribute("THEME_DIR");
String referenceid1	= viewCtx1.getReferenceId();

// The match is exact and case-sensitive: only TRUE or FALSE updates the session flag, and any
// other value leaves the previous setting in place.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE", "TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
	session.setAttribute("PERSONALIZE", "FALSE");
}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
// The request must be authenticated; a null principal throws here before any form markup is
// written.
String userName1 = request.getUserPrincipal().getName();
// The first theme directory seen becomes the JVM-wide css.path property. For example, if the first
// request has THEME_DIR "/themes/a", later requests keep using "/themes/a" even when their own
// THEME_DIR differs.
String css_dir = System.getProperty("css.path", themesDir+"");
if (System.getProperty("css.path") == null) {
	System.setProperty("css.path",css_dir);
}
String submitButtonType = "submit";
String alertMessage_View = "";
String classForButton = "save_btn";
String classForNext	= "next_spl";
// The defaults describe an enabled submit control; if either replica check is true, all four
// values are replaced by a plain button type, a red hover tip and the disabled style classes.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) { 
	submitButtonType = "button";
	alertMessage_View = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	classForButton = "save_btn_disabled";
	classForNext	= "nextd_spl";
}
// Each of the four server-state checks writes its own global script variable as the string 'true'
// or 'false', so client scripts must compare against the text 'true' rather than test truthiness.
if(ClientUtil.isSlave()) { 
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 } 
out.write('\n');
 if(ClientUtil.isSlaveServer()) { 
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else { 
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 } 
out.write('\n');
 if(ClientUtil.isMSSQLSlave()) { 
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
out.write('\n');
 if(ClientUtil.isPGSQLSlave()) { 
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
out.write("\n\n\n");
 
// When this setting is on, the form's client-side validator becomes validatePersonalAccounts
// instead of validateForm.
boolean isPersonalPasswordsPolicyEnforce = PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY");
// The rule names fill the rule combo of each password custom field, and defaultRule decides which
// option is preselected.
ArrayList rulename = PersistenceHandler.getCustomRuleName();
String defaultRule = PersistenceHandler.getDefaultRule();
boolean isResource = false;
String mailId = request.getParameter("MAILID");
String userName = request.getUserPrincipal().getName();
// The user id selects the personal key, and that key decrypts every stored contact field and
// custom value below.
Long userId = PersistenceHandler.getUserId(request);
String personalKey = PersistenceHandler.getPersonalKey(userId);
// MAILID is parsed as a Long, so a missing or non-numeric value throws a NumberFormatException
// that ends in the catch block. The lookup is also scoped by the user name.
Row colRows = PersistenceHandler.getValueFromTable("Ptrx_Contacts",
				"MAILID", new Long(mailId), userName);
// Tags are read without decryption, unlike the other contact fields; a null value becomes an empty
// string so the input shows nothing.
String tags = (String)colRows.get("TAGS");
tags = tags==null?"":tags;

out.write("\n<link href=\"");
out.print(request.getContextPath());
out.print(css_dir);
out.write("/styles/general.css\" rel=\"stylesheet\" type=\"text/css\">\n<form name=\"EditContactAccount\" action=\"EditContactAccount.ve\" target=\"_opener_view_Contacts\" forwardurl=\"Contacts.cc\" method=\"POST\" ");
if(isPersonalPasswordsPolicyEnforce){
out.write(" validatefunc=\"validatePersonalAccounts\" ");
} else {
out.write(" validatefunc=\"validateForm\" ");
}
out.write(" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this);\">\n");
// Echoes the CSRF cookie value into the hidden pmpcp field so the POST carries the token back.
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
out.print( SecurityUtil.getCSRFCookie(request) );
out.write("'/>\n");
// Carries the record key back on submit so the handler knows which contact to update; it is
// encoded because it comes straight from the request.
out.write("\n<input type=\"hidden\" name=\"mailid\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(mailId));
out.write("\"/>\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\">\n <tr>\n    <th align=left class=\"textrow_r\" height=\"25\" width=\"25%\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.personal.EditContactAccount.Contact_Name"));
out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
out.print(I18N.getMsg("jsp.personal.EditContactAccount.Please_enter_contact_name"));
out.write("\"    name=\"name\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
// Each contact field follows the same path: read the column, decrypt it with the personal key,
// then attribute-encode it so quotes or angle brackets in stored data cannot break out of the
// value attribute.
out.print(IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String)colRows.get("CONTACTNAME"), personalKey)));
out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.personal.EditContactAccount.Date_of_birth"));
out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" errormsg=\"");
out.print(I18N.getMsg("jsp.personal.EditContactAccount.Please_enter_date_of_birth"));
out.write("\" name=\"dateofbirth\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String)colRows.get("DATEOFBIRTH"), personalKey)));
out.write("\">\n</td>\n  </tr>\n  <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.about.Email"));
out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" errormsg=\"");
out.print(I18N.getMsg("jsp.personal.EditContactAccount.Please_enter_valid_email_id"));
out.write("\"    name=\"email\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String)colRows.get("EMAIL"), personalKey)));
out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.personal.EditContactAccount.Organisation"));
out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" errormsg=\"");
out.print(I18N.getMsg("jsp.personal.EditContactAccount.Please_enter_organisation"));
out.write("\"    name=\"organisation\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
// The organisation input is filled from the TYPE column, not from a column named after
// organisation.
out.print(IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String)colRows.get("TYPE"), personalKey)));
out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.personal.EditBankAccount.Phone_Number"));
out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" errormsg=\"");
out.print(I18N.getMsg("jsp.personal.EditBankAccount.Please_enter_phone_number"));
out.write("\"    name=\"phone\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String)colRows.get("PHONENUMBER"), personalKey)));
out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("pmp.acd.Mobile_number"));
out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" errormsg=\"");
out.print(I18N.getMsg("jsp.personal.EditContactAccount.Please_enter_mobile_number"));
out.write("\"    name=\"mobile\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String)colRows.get("MOBILEPHONE"), personalKey)));
out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.personal.EditBankAccount.Address"));
out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><textarea class=\"txtbox\" name=\"address\" cols=22 rows=3>");
out.print(IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String)colRows.get("ADDRESS"), personalKey)));
out.write(" </textarea>\n</td>\n  </tr>\n    <tr>\n    <th align=right class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ChartController.Tags"));
out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" name=\"tags\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(tags));
out.write("\"></td>\n  </tr>\n\n  ");
 // Labels and admin default values for the contact custom attributes, keyed by names such as
 // labelname_char1 or defaultvalue_long2; the loops below look slots up by those keys.
 HashMap customFieldsList = UserDefinedFields.getCustomFieldLabels("Ptrx_ContactsCustAtri", true);
out.write('\n');
out.write("<!--$Id$-->\n\n");
	// Read again under a second name; here it only controls whether the policy help icon is shown
	// next to each password field.
	boolean isPersonalPasswordsEnforce = PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY");
out.write('\n');
	// Up to nine character slots. A slot gets a row only when its label is non-blank, so the
	// lookup must return a non-null string for trim to work.
	for(int i=1; i<=9; i++)   {
		String label_name = UserDefinedFields.getValueFromHash(customFieldsList, "labelname_char"+i); 
		if(!"".equals(label_name.trim())){
	
out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(IAMEncoder.encodeHTMLAttribute(label_name));
out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            ");
	String defaultValue = "";
			defaultValue = UserDefinedFields.getValueFromHash(customFieldsList, "defaultvalue_char"+i);
			// The admin default is split on commas. More than one token means a choice list:
			// "Home,Work,Other" gives three tokens and a select, while "Home" gives one token and
			// a plain text input. The tokenizer is built before defaultValue is overwritten, so
			// the options come from the admin list and only the selection comes from the stored
			// value.
			StringTokenizer st = new StringTokenizer(defaultValue,",");
			int countTokens = st.countTokens();
			if(countTokens > 1) {
			if(colRows != null ) {
				defaultValue = UserDefinedFields.getValueFromRow(colRows, "COLUMN_CHAR"+i,personalKey);
			}
           
out.write("                \n                <td valign=\"middle\">\n                <select name=\"defaultvalue_char");
out.print(i);
// The [Select] placeholder comes first, so if the stored value matches no option the browser shows
// the placeholder.
out.write("\" class=\"conditioncombo\" >\n                <option value=\"[Select]\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select"));
out.write("</option>\n                ");

            while(st.hasMoreTokens()){
            String val = st.nextToken();
            // The match is exact and tokens are not trimmed. With the list "Home, Work", the
            // second option is " Work", and a stored value of "Work" selects nothing.
            if(val.equals(defaultValue)){
        
out.write("\n                        <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(val));
out.write("\" selected >");
out.print(IAMEncoder.encodeHTMLAttribute(val));
out.write("</option>\n                        ");

            }else{
        
out.write("\n                        <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(val));
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTMLAttribute(val));
out.write("</option>\n                        ");

            }
            }
        
out.write("        \n                </select>\n                </td>\n                ");

			}
			else{
			if(colRows != null ) {
				defaultValue = UserDefinedFields.getValueFromRow(colRows, "COLUMN_CHAR"+i,personalKey);
			}
           
out.write("                \n                <td valign=\"middle\"><input type=\"text\" name=\"defaultvalue_char");
out.print(i);
out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(defaultValue));
out.write("\"></td>\n                ");

			}
		
out.write("\n            </tr>\n            ");

		}
	}

	// Up to four numeric slots built the same way as the character slots; the text variant adds
	// client-side isNumeric validation with its own error message.
	for(int i=1; i<=4; i++)   {
		String label_name = UserDefinedFields.getValueFromHash(customFieldsList, "labelname_long"+i); 
		if(!"".equals(label_name.trim())){
	
out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(IAMEncoder.encodeHTMLAttribute(label_name));
out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            ");
	String defaultValue = "";
			defaultValue = UserDefinedFields.getValueFromHash(customFieldsList, "defaultvalue_long"+i);
			StringTokenizer st = new StringTokenizer(defaultValue,",");
			int countTokens = st.countTokens();
			if(countTokens > 1) {
			if(colRows != null ) {
				defaultValue = UserDefinedFields.getValueFromRow(colRows, "COLUMN_LONG"+i,personalKey);
			}
		
out.write("                \n                <td valign=\"middle\">\n                <select name=\"defaultvalue_long");
out.print(i);
out.write("\" class=\"conditioncombo\" >\n                <option value=\"[Select]\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select"));
out.write("</option>\n                ");

            while(st.hasMoreTokens()){
            String val = st.nextToken();
            if(val.equals(defaultValue)){
        
out.write("\n                        <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(val));
out.write("\" selected >");
out.print(IAMEncoder.encodeHTMLAttribute(val));
out.write("</option>\n                        ");

            }else{
        
out.write("\n                        <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(val));
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTMLAttribute(val));
out.write("</option>\n                        ");

            }
            }
        
out.write("        \n                </select>\n                </td>\n                ");

			}
			else{
			if(colRows != null ) {
				defaultValue = UserDefinedFields.getValueFromRow(colRows, "COLUMN_LONG"+i,personalKey);
			}
           
out.write("                \n                <td valign=\"middle\"><input type=\"text\"  validatemethod=\"isNumeric\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue"));
out.write("\" name=\"defaultvalue_long");
out.print(i);
out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(defaultValue));
out.write("\"></td>\n                ");

			}
		
out.write("\n            </tr>\n            ");

		}
	}

	// Up to three password slots. The stored value is decrypted for every slot before the label
	// check, even when the slot is then skipped.
	for(int i=1; i<=3; i++)   {
	String label_name = UserDefinedFields.getValueFromHash(customFieldsList, "labelname_schar"+i);
	String defValue = "";
	if(colRows != null ) {
		defValue = UserDefinedFields.getValueFromRow(colRows, "COLUMN_SCHAR"+i,personalKey);
	}
	if(!"".equals(label_name.trim())){
           
out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(IAMEncoder.encodeHTMLAttribute(label_name));
// A masked input with autocomplete off that still carries the decrypted stored value in its value
// attribute so it can be re-saved unchanged.
out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            <td valign=\"middle\">\n\n            <input type=\"password\" autocomplete=\"off\" name=\"defaultvalue_schar");
out.print(i);
out.write("\" id=\"defaultvalue_schar");
out.print(i);
out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(defValue));
out.write("\" >\n\t\t\t");
// isResource is set to false above and never changed, so the show/hide, rule and generator
// controls are written for every visible password slot.
if(!isResource) {
// The hidden read-only spassword field, the SIMG icon and defaultvalue_schar share the slot index,
// and ShowPass_Custom is called with those three ids. Renaming any one of them breaks the
// show/hide toggle.
out.write("\n            <input readonly class=\"hide\" size=\"25\" name=\"spassword");
out.print(i);
out.write("\" id=\"spassword");
out.print(i);
out.write("\" type='text'  value=\"\"  id=\"spass\">\n            &nbsp;<img src=\"");
out.print(request.getContextPath());
out.print(css_dir);
out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG");
out.print(i);
out.write("\" onClick=\"ShowPass_Custom('defaultvalue_schar");
out.print(i);
out.write("','spassword");
out.print(i);
out.write("','SIMG");
out.print(i);
out.write("');\" title=\"");
out.print(I18N.getMsg("jsp.GeneratePassword.Showhide_Password"));
out.write("\" width=\"16\" height=\"16\">\n            <select name=\"Rule");
out.print(i);
out.write("\" id=\"Rule");
out.print(i);
out.write("\" class=\"ruleCombo\" style=\"width:100px;\">\n            ");
// One option per rule name; an option is preselected when it equals defaultRule. If none matches,
// the browser selects the first rule.
for(int j=0; j <rulename.size(); j++) { 
out.write("\n                    <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(rulename.get(j).toString()));
out.write("\" ");
if(defaultRule.equals(rulename.get(j)))	{
out.write("selected");
}
out.write('>');
out.print(IAMEncoder.encodeHTMLAttribute(rulename.get(j).toString()));
out.write("</option> \n                    ");
 } 
out.write("\n            </select>\n            <img src=\"");
out.print(css_dir);
// Passes the slot index so the generator knows which Rule combo and password input to use.
out.write("/images/pas_gen.gif\" onClick=\"sendRequest_Custom('");
out.print(i);
out.write("');\" width=16 height=16 class=\"hand\" border=\"0\" title=\"");
out.print(I18N.getMsg("jsp.EditMailAccount.Generate_Password"));
out.write("\" align=absbottom />\n            ");
// The policy help icon appears only when personal password policy enforcement is on, and it passes
// the slot index to the info popup.
if(isPersonalPasswordsEnforce){
out.write("\n            \t&nbsp;<img src=\"");
out.print(css_dir);
out.write("/images/contxt_help.gif\" class=\"hand\" name=\"Policy_ico");
out.print(i);
out.write("\" id=\"Policy_ico");
out.print(i);
out.write("\" onClick=\"showPersonalPasswordPolicyInfo(event,'");
out.print(i);
out.write("')\" />\n            ");
}
out.write("         \n");
}
out.write("\n            </td>\n            </tr>\n            ");
}}
 // Up to four date slots. The input is read-only, so a value can only be entered through the
 // calendar popup tied to cal_icon_ plus the slot index.
 for(int i=1; i<=4; i++)   {
            String label_name = UserDefinedFields.getValueFromHash(customFieldsList, "labelname_date"+i);
            String defValue = "";
            if(colRows != null ) {
		defValue = UserDefinedFields.getValueFromRow(colRows, "COLUMN_DATE"+i,personalKey);
			}
            if(!"".equals(label_name.trim())){
           
out.write("\n            <tr>\n            <th  class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(IAMEncoder.encodeHTMLAttribute(label_name));
out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n\n             <td valign=\"middle\"><input type=\"text\" readonly id=\"defaultvalue_date");
out.print(i);
out.write("\" name=\"defaultvalue_date");
out.print(i);
out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(defValue));
out.write("\"><a href=\"#\"><img src=\"");
out.print(css_dir);
out.write("/images/date_icon.gif\" id=\"cal_icon_");
out.print(i);
out.write("\" style=\"margin-left: 3px;\" hspace=\"0\" vspace=\"0\" border=\"0\"></a></td>\n             <script type=\"text/javascript\">\n             Calendar.setup({\n                 inputField     :    \"defaultvalue_date");
out.print(i);
// The calendar writes dates as month/day/year; the stored value is shown as it was returned, with
// no reformatting here.
out.write("\", // id of the input field//NO I18N\n                 ifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\n                 showsTime      :    false,\n                 button         :    \"cal_icon_");
out.print(i);
out.write("\", // trigger for the calendar (button ID)//NO I18N\n                 timeFormat     :    \"12\",\n                 align          :    \"Bl\",            // alignment (defaults to \"Bl\")//NO I18N\n                 singleClick    :    true\n              });\n            </script>\n\n            </tr>\n            ");
}} 
out.write("            \n  \n  \n  \n  \n");
// The Save control is always written as a plain submit button, whatever the replica state computed
// near the top.
out.write("\n <tr><td colspan=\"2\" height=\"7\"></td></tr>\n  <tr>\n    <th> </th>\n              <td  align=left width=\"5\"></td>\n    <td align=\"left\" height=\"20\">\n<button  type=\"submit\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\n</td>\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n</table>\n</form>\n  \n  \n");

  } catch (java.lang.Throwable t) {
    // A SkipPageException means rendering was stopped on purpose and is not reported. Otherwise,
    // if part of the page has already been sent, the buffer is flushed; if not, the half-built
    // HTML is discarded so the error output starts clean. An IOException during that step is
    // ignored so the original error is still handled.
    if (!(t instanceof javax.servlet.jsp.SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0) {
        try {
          if (response.isCommitted()) {
            out.flush();
          } else {
            out.clearBuffer();
          }
        } catch (java.io.IOException e) {}
      }
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      else throw new ServletException(t);
    }
  } finally {
    // Runs on success and on failure, returning the page context and its writer to the factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
