/*
 * Renders an HTML form for editing one stored mail account of the signed-in user, with its fields
 * pre-filled. The account row is found from the MAILID request parameter and the caller's login
 * name. Each encrypted column is decrypted with the user's personal key, then HTML-encoded into an
 * input value. The replica flags and the personal password policy setting decide which validator,
 * help icons and script globals are written. A custom-field section then adds rows for up to 9
 * text, 4 numeric, 3 secret and 4 date fields whose labels are set, and the form posts to
 * EditMailAccount.ve through AjaxAPI.submit.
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
import javax.servlet.jsp.JspFactory;

@SuppressWarnings("unused")
public final class EditMailAccount_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every request: it hands out the page contexts used in _jspService and the
   * application context that _jspInit reads the expression factory from.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long stamp, and getDependants hands this map to the
   * container so it can tell when an included source has changed; it is filled once when the class
   * loads.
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
   * Both import sets are built once in the static block below and returned unchanged by
   * getPackageImports and getClassImports.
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
   * Runs once per servlet instance, before any request, and resolves the EL expression factory and
   * the instance manager from this servlet's config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Holds no resources of its own, so there is nothing to release on shutdown.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served and anything else gets a 405, except error dispatches, so
    // an error page reached from any method can still render.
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


// The content type is set before any output is written, because headers can no longer change once
// the response is committed.
response.setContentType("text/html"); //NO I18N
// Creates the page context with a session, an 8192-byte buffer and auto-flush on; every write
// below goes into this buffer, which is what lets the error handler clear output that has not yet
// been sent.
pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
_jspx_page_context = pageContext;
application = pageContext.getServletContext();
config = pageContext.getServletConfig();
session = pageContext.getSession();
out = pageContext.getOut();
_jspx_out = out;


/* Include Static HTML */
out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
ViewContext ctx = (ViewContext)request.getAttribute("VIEW_CTX");
ctx.getUniqueId();
// THEME_DIR is only the fallback for the stylesheet and image path when the css.path system
// property is unset.
String path = (String)request.getAttribute("THEME_DIR");
ctx.getReferenceId();

/* Personalization calling starts */

if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){session.setAttribute("PERSONALIZE", "TRUE");} //NO I18N
// Only the exact values TRUE and FALSE change the session flag; any other value, or no parameter,
// leaves whatever the session already held.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){session.setAttribute("PERSONALIZE", "FALSE");} //NO I18N



/* Personalization calling ends */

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
 // css.path is a JVM-wide property: the first request that finds it unset stores its own theme
 // directory there, and every later request then uses that value whatever its own THEME_DIR is.
 // Example: THEME_DIR "/themes/a" with no property gives csspath "/themes/a" and sets the property
 // to it.
 request.getUserPrincipal().getName();String csspath =System.getProperty("css.path",path+"");if(System.getProperty("css.path")==null) System.setProperty("css.path",csspath);//NO I18N //No I18N


// Defaults for an enabled submit control; the block below swaps in disabled classes, a plain
// button type and a red warning tooltip when this server is a replica.
String submitType = "submit";
String slaveTitle= "";
String nextClass = "next_spl";
String submitClass="save_btn";
// The second test reads the isMSSQLSlave flag directly, while the checks further down call the
// isMSSQLSlave() method.
if(ClientUtil.isSlave()||ClientUtil.isMSSQLSlave){
	submitType= "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}
// Each of the four replica checks is published to client scripts as a global string variable,
// 'true' or 'false', not as a JavaScript boolean.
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
out.write('\n');
 
//To check personal password policy enabled or not
//true : enable personal passwaord policy
boolean personalPasswordsPolicyEnforce = PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY");
// The custom rule names fill every password-rule drop-down on this page, for the main password and
// for each secret custom field; def names the entry to preselect.
ArrayList ruleName = PersistenceHandler.getCustomRuleName();
String def = PersistenceHandler.getDefaultRule();
// Set to false here and never changed, so every secret custom field below gets its show, rule and
// generate controls.
boolean isResource = false;
// MAILID is parsed with new Long further down, so a missing or non-numeric value throws there and
// reaches the catch block before any form markup is written.
String mailid=(String)request.getParameter("MAILID");
String loginName = request.getUserPrincipal().getName();
Long userID = PersistenceHandler.getUserId(request);
// This personal key decrypts every encrypted column read from the row below, including the
// custom-field values.
String userKey = PersistenceHandler.getPersonalKey(userID);
// The lookup uses both the account id and the caller's login name, so the row comes from the
// signed-in user's own accounts.
Row rr = PersistenceHandler.getValueFromTable("Ptrx_MailAccount", "MAILID",new Long(mailid),loginName);
String tagString = (String) rr.get("TAGS");
// Tags may be stored as null; the empty string keeps the encoder call below working on a real
// string.
tagString = (tagString == null) ? "" : tagString;


/* include_FilePath = /jsp/personal/EditMailAccount.jsp */
out.write("\n<form name=\"EditMailAccount\" action=\"EditMailAccount.ve\" method=\"POST\" target=\"_opener_view_MailAccount\" forwardurl=\"MailAccount.cc\" ");
 // With the personal password policy on, the client-side validator is validatePersonalMailAccount;
 // otherwise it is the generic validateForm.
 if(personalPasswordsPolicyEnforce){ 
out.write(" validatefunc=\"validatePersonalMailAccount\" ");
 }else{
out.write(" validatefunc=\"validateForm\" ");
 } 
out.write(" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this);\">\n<input type=\"hidden\" name=\"mailid\" value=\"");
// The account id goes back in a hidden field, attribute-encoded, so the POST names the same row
// that was loaded.
out.print(IAMEncoder.encodeHTMLAttribute(mailid));
out.write("\"/>\n<input type=\"hidden\" name=\"userName\" value=\"");
out.print(loginName);
out.write("\"/>\n");

/**
 * Include source path: /jsp/csrf.jspf
 */

out.write("\n\n");
out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
// The CSRF token from SecurityUtil travels in the hidden pmpcp field, so the token is part of
// every submission of this form.
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n");


 
out.write("\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\">\n <tr>\n    <th align=right class=\"textrow_r\" height=\"25\" width=\"25%\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jspf.resources.passwordreset.oracle.Service_Name"));
out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\"><input type=\"text\"    name=\"service\" class=\"txtbox\" height=\"20\" size=\"25\" id=\"servername\" validatemethod=\"isNotEmpty\" errormsg=\"");
out.print( I18N.getMsg("jsp.personal.CreateMail.Please_enter_a_valid_Server"));
out.write("\" value=\"");
// Service name, service URL and login name all follow the same path: read as a String from the
// row, decrypted with userKey, then attribute-encoded into the value.
out.print(  IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String) rr.get("SERVICENAME"), userKey)));
out.write("\"></td>");
out.write("\n    <td><div id=\"servername_DIV\" class=\"errorMsg hide\"><div></td>\n  </tr>\n  <tr>\n    <th align=right class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.personal.CreateMail.Service_URL"));
out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            <td valign=\"middle\">\n            <input type=\"text\"   value=\"");
out.print(  IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String) rr.get("SERVICEURL"), userKey)));
out.write("\" name=\"serviceUrl\" id=\"serviceurl\" validatemethod=\"isNotEmpty\" errormsg=\"");
out.print( I18N.getMsg("jsp.personal.CreateMail.Please_enter_a_valid_Service"));
out.write("\" class=\"txtbox\" height=\"20\" size=\"25\">\n</td>\n    <td><div id=\"serviceurl_DIV\" class=\"errorMsg hide\"><div></td>\n  </tr>\n    <tr>\n    <th align=right class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Login_Name"));
out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\"    validatemethod=\"isNotEmpty\" errormsg=\"");
out.print( I18N.getMsg("jsp.personal.CreateMail.Please_enter_a_valid_login"));
out.write("\" name=\"loginname\" id=\"loginname\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print( IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String) rr.get("LOGINNAME"), userKey)));
out.write("\"></td>\n  </tr>\n    <tr>\n    <th align=right class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ChartController.Password"));
out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n\t");
 // The password is decrypted the same way but encoded with ClientUtil.encodeToHtml, not
 // IAMEncoder, before it becomes the value of the masked input.
 String ppass = PMPAPI.getInstance().getPMPED().decryptPassword((String) rr.get("PASSWORD"),userKey);
	ppass = ClientUtil.encodeToHtml(ppass); 
out.write("\n\t<input type=\"password\" autocomplete=\"off\" name=\"password\" validatemethod=\"isNotEmpty\" errormsg=\"");
out.print( I18N.getMsg("jsp.CreateResource.Password_should_not_be_empty") );
out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" id=\"dpass\" value=\"");
out.print(ppass);
// The hidden read-only spass box and the SIMG icon work as a pair:
// ShowPass_Custom('dpass','spass','SIMG') switches between the masked and the plain view of the
// password.
out.write("\">\n\t<input readonly class=\"hide\" size=\"25\" name=\"spassword\" type='text'  value=\"\"  id=\"spass\">&nbsp;\n\t<img src=\"");
out.print(request.getContextPath());out.print(csspath);
out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG\" onClick=\"ShowPass_Custom('dpass','spass','SIMG');\" title=\"");
out.print( I18N.getMsg("jsp.GeneratePassword.Showhide_Password"));
out.write("\" width=\"16\" height=\"16\">\n\t<select name=\"Rule\" id=\"Rule\" class=\"ruleCombo\" style=\"width:100px;\">\n ");
 // Options keep the order of ruleName, and only the entry equal to def is marked selected; if def
 // matches none of them, the browser shows the first one.
 for(int i=0;i<ruleName.size();i++){ 
out.write("\n \t\t<option value=\"");
out.print(ruleName.get(i) );
out.write("\" ");
if(def.equals(ruleName.get(i))){
out.write("selected");
}
out.write('>');
out.print( ruleName.get(i));
out.write("</option> \n");
 } 
out.write("\n \t\t</select>\n\t\t<img src=\"");
out.print(csspath );
// The generate icon calls sendRequest_editmail, which works with the Rule drop-down just above it.
out.write("/images/pas_gen.gif\" onClick=\"sendRequest_editmail();\" width=16 height=16 class=\"hand\" border=\"0\" title=\"");
out.print( I18N.getMsg("jsp.EditMailAccount.Generate_Password"));
out.write("\" align=absbottom />\n        ");
 // The policy help icon appears only when the personal password policy is enforced, matching the
 // validator choice made on the form tag.
 if(personalPasswordsPolicyEnforce){ 
out.write("\n           \t&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" name=\"Policy_ico\" id=\"Policy_ico\" onClick=\"showPersonalPasswordPolicyInfo(event, '')\"/>\n        ");
 } 
out.write("         \n\n</td>\n  </tr>\n    <tr>\n    <th align=right class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ChartController.Tags"));
out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" name=\"tags\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(tagString) );
out.write("\"></td>\n  </tr>\n  ");


/* include_FilePath = /jsp/admin/additionalfields/AddCustomFields.jspf */

/**
 * Custom fields of the mail account, shown with their stored values
**/
HashMap valueHash = UserDefinedFields.getCustomFieldLabels("Ptrx_MailAccCustAtri",true);
	
out.write("\n");
out.write("<!--$Id$-->\n\n");

	// The policy setting is read again under a second name for the custom-field rows; it reads the
	// same setting key as personalPasswordsPolicyEnforce.
	boolean personalPasswordsEnforce = PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY");

out.write('\n');

// Text custom fields 1 to 9; a label that is empty or only whitespace after trimming skips the
// whole row, so unconfigured slots write nothing.
for(int i=1; i<=9; i++) { 
	String labelname = UserDefinedFields.getValueFromHash(valueHash,"labelname_char"+i);
	
	if("".equals(labelname.trim()))
	{
		continue;
	}


out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(  labelname );
out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            ");

	String defaultvalue = "";
	defaultvalue = UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+i);
	// The configured default is split on commas to pick the widget: more than one token gives a
	// drop-down, one token or none gives a text box. Example: "Low,High" gives 2 tokens and a
	// select with Low and High, while "Low" gives 1 token and a plain text input.
	StringTokenizer st = new StringTokenizer(defaultvalue,",");
	int count = st.countTokens();
	if(count>1) { 
		if(rr!=null) {
			// For the drop-down, defaultvalue is swapped for the stored, decrypted column value,
			// so the loop below marks the saved choice as selected.
			defaultvalue = UserDefinedFields.getValueFromRow(rr,"COLUMN_CHAR"+i,userKey);
		}

out.write("                \n                <td valign=\"middle\">\n                <select name=\"defaultvalue_char");
out.print( i);
// The [Select] placeholder always comes first; when the stored value matches none of the tokens,
// no option carries selected and the placeholder shows.
out.write("\" class=\"conditioncombo\" >\n                <option value=\"[Select]\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select"));
out.write("</option>\n                ");

                        String val;	
                        while(st.hasMoreTokens()) 
			{
				val = st.nextToken();

				// Tokens are compared exactly, case and spaces included, so a stored " High" does
				// not select the token "High".
				if(val.equals(defaultvalue)) {
				
out.write("\n                        <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(val));
out.write("\" selected >");
out.print(  val);
out.write("</option>\n                        ");
 
				} else { 
out.write("\n                        <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(val));
out.write("\">");
out.print(val);
out.write("</option>\n                        ");
 					
				}
			}
		
out.write("        \n                </select>\n                </td>\n                ");
 } else { 
			if(rr!=null) {
				// In the text-box case the stored value replaces the configured default entirely;
				// an empty stored value gives an empty box.
				defaultvalue = UserDefinedFields.getValueFromRow(rr,"COLUMN_CHAR"+i,userKey);
			}

out.write("                \n                <td valign=\"middle\"><input type=\"text\" name=\"defaultvalue_char");
out.print(  i );
out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(  IAMEncoder.encodeHTMLAttribute(defaultvalue));
out.write("\"></td>\n                ");
 } 
out.write("\n            </tr>\n            ");
 } 
// Numeric custom fields 1 to 4 follow the same rules as the text fields: a blank label skips the
// row, and a comma list in the default gives a drop-down.
for(int i=1; i<=4; i++) { 
	String labelname =  UserDefinedFields.getValueFromHash(valueHash,"labelname_long"+i);
	if("".equals(labelname.trim()))
	{
		continue;
	}


out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(  labelname );
out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            ");

	String defaultvalue = "";
	defaultvalue = UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_long"+i);				
	StringTokenizer st = new StringTokenizer(defaultvalue,",");
	int count = st.countTokens();
	if(count>1) { 
		if(rr!=null) {
			defaultvalue = UserDefinedFields.getValueFromRow(rr,"COLUMN_LONG"+i,userKey);
		}

out.write("                \n                <td valign=\"middle\">\n                <select name=\"defaultvalue_long");
out.print( i );
out.write("\" class=\"conditioncombo\" >\n                <option value=\"[Select]\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select"));
out.write("</option>\n                ");

                        String val;	
                        while(st.hasMoreTokens()) 
			{
				val = st.nextToken();

				if(val.equals(defaultvalue)) 
				{
				
out.write("\n                        <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(val));
out.write("\" selected >");
out.print(  val  );
out.write("</option>\n                        ");
 
				} 
				else 
				{ 
out.write("\n                        <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(val));
out.write("\">");
out.print(  val  );
out.write("</option>\n                        ");
 					
				}
			}
		
out.write("        \n                </select>\n                </td>\n                ");
 } else { 
		        if(rr!=null) {
				defaultvalue = UserDefinedFields.getValueFromRow(rr,"COLUMN_LONG"+i,userKey);
			}

// Free-entry numeric fields carry the isNumeric client validator with a localized error message.
out.write("                \n                <td valign=\"middle\"><input type=\"text\"  validatemethod=\"isNumeric\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue"));
out.write("\" name=\"defaultvalue_long");
out.print( i );
out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print( IAMEncoder.encodeHTMLAttribute(defaultvalue));
out.write("\"></td>\n                ");
 } 
out.write("\n            </tr>\n            ");
 } 
// Secret custom fields 1 to 3 always render as masked password inputs; the stored value is
// decrypted before the label check, so a skipped slot still costs one decrypt call.
for(int i=1; i<=3; i++) { 
	String labelname = UserDefinedFields.getValueFromHash(valueHash,"labelname_schar"+i);	
	String defaultvalue = "";
	if(rr!=null) {
		defaultvalue=UserDefinedFields.getValueFromRow(rr,"COLUMN_SCHAR"+i,userKey);
	}

	if("".equals(labelname.trim()))
	{
		continue;
	}

out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print( labelname);
out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            <td valign=\"middle\">\n\n            <input type=\"password\" autocomplete=\"off\" name=\"defaultvalue_schar");
out.print(i);
out.write("\" id=\"defaultvalue_schar");
out.print(i);
out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(defaultvalue));
out.write("\" >\n\t\t\t");
	 // Since isResource stays false, every secret field gets its own reveal box, show/hide icon,
	 // rule list and generate icon, each with an id ending in the slot number i.
	 if(isResource!=true) { 
out.write("\n            <input readonly class=\"hide\" size=\"25\" name=\"spassword");
out.print(i);
out.write("\" id=\"spassword");
out.print(i);
out.write("\" type='text'  value=\"\"  id=\"spass\">\n            &nbsp;<img src=\"");
out.print(request.getContextPath());out.print(csspath);
out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG");
out.print(i);
// Ids are built per slot, e.g. for i=2 the call is
// ShowPass_Custom('defaultvalue_schar2','spassword2','SIMG2'), so each toggle touches only its own
// field.
out.write("\" onClick=\"ShowPass_Custom('defaultvalue_schar");
out.print(i);
out.write("','spassword");
out.print(i);
out.write("','SIMG");
out.print(i);
out.write("');\" title=\"");
out.print( I18N.getMsg("jsp.GeneratePassword.Showhide_Password"));
out.write("\" width=\"16\" height=\"16\">\n            <select name=\"Rule");
out.print( i );
out.write("\" id=\"Rule");
out.print(i);
out.write("\" class=\"ruleCombo\" style=\"width:100px;\">\n            ");
 // Each secret field has its own Rule<i> drop-down with the same options and the same default as
 // the main password's list.
 for(int j=0;j<ruleName.size();j++){ 
out.write("\n                    <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(ruleName.get(j).toString()) );
out.write("\" ");
if(def.equals(ruleName.get(j))){
out.write("selected");
}
out.write('>');
out.print( ruleName.get(j));
out.write("</option> \n                    ");
 } 
out.write("\n            </select>\n            <img src=\"");
out.print(csspath );
// sendRequest_Custom gets the slot number as a string, so the script can find the matching Rule<i>
// and defaultvalue_schar<i> elements.
out.write("/images/pas_gen.gif\" onClick=\"sendRequest_Custom('");
out.print( i);
out.write("');\" width=16 height=16 class=\"hand\" border=\"0\" title=\"");
out.print( I18N.getMsg("jsp.EditMailAccount.Generate_Password"));
out.write("\" align=absbottom />\n            ");
 // Per-field policy help, shown only under the enforced policy, passes the slot number so the
 // popup belongs to that field.
 if(personalPasswordsEnforce){ 
out.write("\n            \t&nbsp;<img src=\"");
out.print(csspath);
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
 } 
// Date custom fields 1 to 4 are read-only text inputs, so a value can only be set through the
// calendar popup tied to the icon next to them.
for(int i=1; i<=4; i++) { 
	String labelname =   UserDefinedFields.getValueFromHash(valueHash,"labelname_date"+i);
	String defaultvalue = "";
	if(rr!=null) {
		defaultvalue=UserDefinedFields.getValueFromRow(rr,"COLUMN_DATE"+i,userKey);
	}


	if("".equals(labelname.trim()))
	{
		continue;
	}


out.write("\n            <tr>\n            <th  class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print( labelname); 
out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n\n             <td valign=\"middle\"><input type=\"text\" readonly id=\"defaultvalue_date");
out.print(i);
out.write("\" name=\"defaultvalue_date");
out.print(i);
out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(defaultvalue));
out.write("\"><a href=\"#\"><img src=\"");
out.print(csspath );
out.write("/images/date_icon.gif\" id=\"cal_icon_");
out.print(i);
// Calendar.setup links input defaultvalue_date<i> to the button cal_icon_<i>, takes dates as
// month/day/year with no time, and opens on a single click.
out.write("\" style=\"margin-left: 3px;\" hspace=\"0\" vspace=\"0\" border=\"0\"></a></td>\n             <script type=\"text/javascript\">\n             Calendar.setup({\n                 inputField     :    \"defaultvalue_date");
out.print(i);
out.write("\", // id of the input field//NO I18N\n                 ifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\n                 showsTime      :    false,\n                 button         :    \"cal_icon_");
out.print(i);
out.write("\", // trigger for the calendar (button ID)//NO I18N\n                 timeFormat     :    \"12\",\n                 align          :    \"Bl\",            // alignment (defaults to \"Bl\")//NO I18N\n                 singleClick    :    true\n              });\n            </script>\n\n            </tr>\n            ");
 } 



out.write("            \n  \n  \n  \n  \n");


/* include_FilePath_end */

out.write("\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n  <tr>\n    <th> </th>\n              <td  align=left width=\"5\"></td>\n    <td align=\"left\" height=\"20\">\n<button  type=\"submit\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\n</td>\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n</table>\n</form>\n  \n    \n    \n  \n");
 }


        catch (java.lang.Throwable t) {
            // SkipPageException only means the page stopped on purpose, so it skips error
            // handling; every other throwable, null MAILID parsing included, is handled below.
            if (!(t instanceof javax.servlet.jsp.SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    try {
                        // If part of the page has already been sent, the rest of the buffer is
                        // flushed; if not, the buffer is cleared so the error page starts on an
                        // empty response.
                        if (response.isCommitted()) {
                            out.flush();
                        } else {
                            out.clearBuffer();
                        }
                    } catch (java.io.IOException e) {}
                // Error handling goes to the page context when one was made; if the failure came
                // before that, the throwable is wrapped in a ServletException instead.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
                else throw new ServletException(t);
            }
        } finally {
            // Runs on success and on failure alike, returning the page context to the factory so
            // no per-request state outlives the request.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
  }
}
