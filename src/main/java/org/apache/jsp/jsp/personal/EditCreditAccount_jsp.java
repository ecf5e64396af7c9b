/*
 * Renders the HTML edit form for one personal credit card record owned by the signed-in user. The
 * service method checks the HTTP method, records the PERSONALIZE choice in the session, and writes
 * script flags describing the server's slave state. It then loads the card row named by the MAILID
 * parameter and decrypts each stored field with the user's personal key into attribute-encoded
 * inputs. Next come up to twenty custom-field rows (text or list, numeric, secret and date) driven
 * by configured labels, then a Save button. Any failure is handed to the page context's error
 * handling, and the page context is released on every path.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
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
 * Servlet class for the page; the container calls _jspInit once, _jspService per request and
 * _jspDestroy at shutdown.
 */
public final class EditCreditAccount_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent, org.apache.jasper.runtime.JspSourceImports {

  /**
   * One shared factory supplies and later reclaims the per-request PageContext used in
   * _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified time, so the container can tell when an
   * included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 4 matches the four fragments registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/admin/additionalfields/AddCustomFields.jspf", Long.valueOf(1478787214000L));
  }

  /**
   * Package imports declared by the page source, reported to the container through
   * getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Filled once in the static block and only read afterwards through the getters.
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
    // Individual classes imported by the page source, kept apart from the whole-package imports
    // above.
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
   * Both fields are set in _jspInit from the servlet config; they are not read in _jspService.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy, so callers see the same instance on every
   * call.
   */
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
   * Runs once before the first request; it needs getServletConfig(), so it cannot run in the
   * constructor.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * No per-instance resources are held, so shutdown has nothing to release.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole form in a single pass into the page's buffered writer; all locals live only
   * for this request.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD pass, plus any request dispatched as an error, whatever its method;
    // every other method gets 405 and nothing else is written.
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
      // Requests a session (true), an 8192-character buffer and autoflush, so output over 8192
      // characters is sent in chunks and the response may be committed before an error occurs.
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
   
// Requires the VIEW_CTX attribute from the view framework; without it the next line throws and
// control goes to the catch block below.
ViewContext vc    =  (ViewContext) request.getAttribute("VIEW_CTX");  //No I18N

String unique_id = vc.getUniqueId();
String THEME_DIR = (String)request.getAttribute("THEME_DIR");
String ref_id = vc.getReferenceId();
// Only the exact values "TRUE" and "FALSE" change the session flag; any other value, or a missing
// parameter, leaves the earlier setting in place.
if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))  //No I18N
{
session.setAttribute("PERSONALIZE","TRUE");}
if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")))  //No I18N
{
session.setAttribute("PERSONALIZE","FALSE");}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
// Needs an authenticated request: a null principal throws here and the page goes to error
// handling.
String USERNAME  = request.getUserPrincipal().getName();
// css.path is a JVM-wide system property; when unset, this request's theme directory is used as
// the fallback.
String csspath = System.getProperty("css.path",THEME_DIR+"");
// Stores the fallback the first time, so every later request uses that first theme path, whatever
// its own THEME_DIR.
if(System.getProperty("css.path")==null) { System.setProperty("css.path",csspath);
}

String SUBMIT_TYPE="submit";  //NO I18N
String STITLE="";
String subClass="save_btn"; //No I18N      
String nextClass="next_spl";//No I18N
             
// On a slave or MSSQL slave these presentation values switch to a plain button type, disabled
// styles and a tooltip carrying the localized slave message.
if(ClientUtil.isSlave()  || ClientUtil.isMSSQLSlave )
{
	SUBMIT_TYPE="button";
	STITLE="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[] {})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";  //No I18N
	subClass="save_btn_disabled";//No I18N  
    nextClass="nextd_spl";//No I18N
}

// Each of the four checks writes one global script variable holding the string 'true' or 'false',
// so client scripts can test the server role as text.
if(ClientUtil.isSlave())
{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');
// Written in both branches, so the variable always exists for client scripts.
if(ClientUtil.isSlaveServer())
{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');

// Unlike the check above, this calls the method form for the MSSQL slave state.
if(ClientUtil.isMSSQLSlave())
{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');

// Last of the four role flags; the form output starts after it.
if(ClientUtil.isPGSQLSlave())
{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
  
// Chooses the validation function named in the form tag below, and is read again as
// personalPasswordsEnforce for the secret fields.
boolean ENFORCEPERSONALPASSWORDSPOLICY = PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY");//No I18n    
// Rule names fill the generator select of each secret custom field; defaultRule marks which option
// starts selected.
ArrayList ruleName=PersistenceHandler.getCustomRuleName();
String defaultRule=PersistenceHandler.getDefaultRule();
boolean isResource = false;//No I18N
// The card id reaches the page as MAILID; it is parsed as a Long for the lookup and echoed back in
// the hidden mailid field.
String mailId = request.getParameter("MAILID");                
String userName = request.getUserPrincipal().getName();
// Owner id and personal key come from the current request's user; the key decrypts every stored
// field below.
Long ownerid=PersistenceHandler.getUserId(request);
// Every decryptPassword and getValueFromRow call below depends on this key, so it must be read
// before any field is written.
String personalkey=PersistenceHandler.getPersonalKey(ownerid);
// The lookup is scoped to the signed-in user's name; a missing or non-numeric MAILID makes new
// Long throw NumberFormatException, which goes to the catch block.
Row r = PersistenceHandler.getValueFromTable("Ptrx_CreditCards","CREDITCARDID",new Long(mailId),userName);   //No I18N
String tags = (String) r.get("TAGS");
// A card without tags shows an empty box, and encodeHTMLAttribute below is given a non-null
// string.
if(tags == null) { tags = ""; }





      out.write("\n<link href=\"");
      out.print( request.getContextPath() );
      out.print( csspath );
      // The form posts by AJAX to EditCreditAccount.ve, and forwardurl and target name where the
      // credit card view is refreshed afterwards.
      out.write("/styles/general.css\" rel=\"stylesheet\" type=\"text/css\">\n<form name=\"EditCreditAccount\" action=\"EditCreditAccount.ve\" target=\"_opener_view_CreditCard\" forwardurl=\"CreditCard.cc\" method=\"POST\" ");
// With the personal password policy on, validation uses validatePersonalAccounts instead of the
// generic validateForm.
if(ENFORCEPERSONALPASSWORDSPOLICY){
      out.write(" validatefunc=\"validatePersonalAccounts\" ");
} else{
      out.write(" validatefunc=\"validateForm\" ");
}
      out.write(" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this);\">\n");
      // Echoes the value from SecurityUtil.getCSRFCookie into hidden field pmpcp, so the submitted
      // form carries it back with the request.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print( com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request));
      out.write("\'/>\n");
      // Sends the card id back unchanged so the save handler knows which record to update; it is
      // HTML-attribute encoded before output.
      out.write("\n<input type=\"hidden\" name=\"mailid\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(mailId) );
      out.write("\"/>\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\">\n <tr>\n    <th align=left class=\"textrow_r\" height=\"25\" width=\"25%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditCreditAccount.Card_Name",new Object[] {}));
      out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditCreditAccount.Please_enter_card_name",new Object[] {}));
      out.write("\"    name=\"name\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      // Card name is stored encrypted: decrypted with the personal key, then HTML-attribute
      // encoded before it goes into the value attribute.
      out.print(IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("CARDNAME"), personalkey)));
      out.write("\">\n</td>\n  </tr>\n  <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditCreditAccount.Card_Number",new Object[] {}));
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditCreditAccount.Please_enter_card_number",new Object[] {}));
      out.write("\"  name=\"cardNo\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      // Card number, pin code, type and phone number below follow the same decrypt-then-encode
      // pattern, each under its own column.
      out.print(IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("CARDNUMBER"), personalkey)));
      out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditCreditAccount.Pin_Code",new Object[] {}));
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditCreditAccount.Please_enter_pin_code",new Object[] {}));
      out.write("\"   name=\"pinCode\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("KEYCODE"), personalkey)));
      out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditCreditAccount.Card_Type",new Object[] {}));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditCreditAccount.Please_enter_card_type",new Object[] {}));
      out.write("\"   name=\"type\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("TYPE"), personalkey)));
      out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Phone_Number",new Object[] {}));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Please_enter_phone_number",new Object[] {}));
      out.write("\"  name=\"phoneNumber\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("PHONENUMBER"), personalkey)));
      // The tags row is the only built-in field without isNotEmpty validation, so it may be saved
      // empty.
      out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=right class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ChartController.Tags",new Object[] {}));
      // Tags are stored in plain form, so unlike the fields above they are only encoded, not
      // decrypted.
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" name=\"tags\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(tags) );
      out.write("\"></td>\n  </tr>\n\n  ");
 // Labels and default values for the card custom fields are keyed by slot, such as labelname_char1
 // or defaultvalue_long2; the loops below read them by index.
 HashMap valueHash = UserDefinedFields.getCustomFieldLabels("Ptrx_CreditCustAtri", true); 
      out.write('\n');
      out.write("<!--$Id$-->\n\n");
 // Same setting as ENFORCEPERSONALPASSWORDSPOLICY, read again for the secret-field block.
 boolean personalPasswordsEnforce = PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY"); 
      out.write('\n');
 // Nine text slots; a slot is shown only when its label is not blank after trimming.
 for (int i = 1; i <= 9; i++) { 
						String labelname_char = UserDefinedFields.getValueFromHash(valueHash,"labelname_char"+i); 
						// A label of only spaces counts as unset, so no row is written for that
						// slot.
						if(!"".equals(labelname_char.trim())){ 
						
                
      out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print( IAMEncoder.encodeHTMLAttribute(labelname_char) );
      out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            ");
 String defaultValue = "";  
    // The configured default decides the widget, while the value shown comes from the card's own
    // COLUMN_CHARn column.
    defaultValue = UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+i);                        
    // a comma separated default value is rendered as a drop-down list
    StringTokenizer st = new StringTokenizer(defaultValue, Character.toString((char) 44));
    int count = st.countTokens();
    // Example: default "Gold,Silver" gives 2 tokens and a select; "Gold" gives 1 and an empty
    // default gives 0, both falling to the text box.
    if(count > 1){  
                    // The decrypted stored value replaces the configured list only as the value to
                    // match, while the option list still comes from the tokenizer.
                    if(r != null){defaultValue = UserDefinedFields.getValueFromRow(r,"COLUMN_CHAR"+i,personalkey);}
    
      out.write("                \n                <td valign=\"middle\">\n                <select name=\"defaultvalue_char");
      out.print( i );
      out.write("\" class=\"conditioncombo\" >\n                <option value=\"[Select]\">");
      out.print( I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select",new Object[] {}));
      out.write("</option>\n                ");

                // Each token becomes an option; a stored value that matches no token leaves the
                // leading [Select] option shown.
                while(st.hasMoreTokens()){
                    String val = st.nextToken(); 
                    // Comparison is exact and case-sensitive, so "gold" stored against a "Gold"
                    // option selects nothing.
                    if(val.equals(defaultValue)){
                
      out.write("\n                        <option value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(val) );
      out.write("\" selected >");
      out.print( IAMEncoder.encodeHTMLAttribute(val) );
      out.write("</option>\n                        ");

                    }else{
                
      out.write("\n                        <option value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(val) );
      out.write("\">");
      out.print( IAMEncoder.encodeHTMLAttribute(val) );
      out.write("</option>\n                        ");

                    }
                }
                
      out.write("        \n                </select>\n                </td>\n                ");

            }else{ 
                    // With zero or one token the slot is a free text box prefilled with the
                    // decrypted stored value.
                    if(r != null){defaultValue = UserDefinedFields.getValueFromRow(r,"COLUMN_CHAR"+i,personalkey);}
    
      // Field names carry the slot number, e.g. defaultvalue_char3, which is how each input maps
      // back to its column on submit.
      out.write("                \n                <td valign=\"middle\"><input type=\"text\" name=\"defaultvalue_char");
      out.print( i );
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(defaultValue) );
      out.write("\"></td>\n                ");

            } 
            
            
      out.write("\n            </tr>\n            ");

            }
            }
            
            
 // Four numeric slots, shown under the same blank-label rule and list-versus-text choice as the
 // text slots.
 for (int i = 1; i <=4; i++) { 
						String labelname_long = UserDefinedFields.getValueFromHash(valueHash,"labelname_long"+i); 
						if(!"".equals(labelname_long.trim())){ 
						
                
      out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print( IAMEncoder.encodeHTMLAttribute(labelname_long) );
      out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            ");
 String defaultValue_long = "";  
    defaultValue_long = UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_long"+i);                        
    // Splits the numeric default the same way as for the text slots above.
    StringTokenizer st = new StringTokenizer(defaultValue_long, Character.toString((char) 44));
    int count = st.countTokens();
    // Example: default "10,20,30" gives three options; the stored COLUMN_LONGn value decides which
    // one is selected.
    if(count > 1){    
                    if(r != null){defaultValue_long = UserDefinedFields.getValueFromRow(r,"COLUMN_LONG"+i,personalkey);}

      out.write("                \n                <td valign=\"middle\">\n                <select name=\"defaultvalue_long");
      out.print( i );
      out.write("\" class=\"conditioncombo\" >\n                <option value=\"[Select]\">");
      out.print( I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select",new Object[] {}));
      out.write("</option>\n                ");

                while(st.hasMoreTokens()){
                    String val = st.nextToken(); 
                    if(val.equals(defaultValue_long)){
                
      out.write("\n                        <option value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(val) );
      out.write("\" selected >");
      out.print( IAMEncoder.encodeHTMLAttribute(val) );
      out.write("</option>\n                        ");

                    }else{
                
      out.write("\n                        <option value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(val) );
      out.write("\">");
      out.print( IAMEncoder.encodeHTMLAttribute(val) );
      out.write("</option>\n                        ");

                    }
                }
                
      out.write("        \n                </select>\n                </td>\n                ");

            }else{ 
                    if(r != null){defaultValue_long = UserDefinedFields.getValueFromRow(r,"COLUMN_LONG"+i,personalkey);}
    
      // Free-entry numeric slots get isNumeric client validation with a localized error message.
      out.write("                \n                <td valign=\"middle\"><input type=\"text\"  validatemethod=\"isNumeric\" errormsg=\"");
      out.print( I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue",new Object[] {}));
      out.write("\" name=\"defaultvalue_long");
      out.print( i );
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(defaultValue_long) );
      out.write("\"></td>\n                ");

                }
                
                
      out.write("\n            </tr>\n            ");

            }
            }
            
            
 // Three secret slots; the stored value is read before the label check, so the lookup runs for
 // every slot, shown or not.
 for (int i = 1; i <= 3; i++) { 
						String labelname_schar = UserDefinedFields.getValueFromHash(valueHash,"labelname_schar"+i);    
				 String defaultValue_schar = "";  
                   // The decrypted stored value is put into the password input's value attribute,
                   // encoded, so the page holds the plaintext.
                   if(r != null){defaultValue_schar = UserDefinedFields.getValueFromRow(r,"COLUMN_SCHAR"+i,personalkey);}
                                 
						// Slots with a blank label are skipped, even though their values were
						// already read above.
						if(!"".equals(labelname_schar.trim())){ 
						
                
      out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print( IAMEncoder.encodeHTMLAttribute(labelname_schar) );
      // autocomplete off keeps the browser from offering saved entries for these secret inputs.
      out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            <td valign=\"middle\">\n\n            <input type=\"password\" autocomplete=\"off\" name=\"defaultvalue_schar");
      out.print( i );
      out.write("\" id=\"defaultvalue_schar");
      out.print( i );
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(defaultValue_schar) );
      out.write("\" >\n\t\t\t");
 // isResource is false here, so the reveal, rule and generator controls are always written for
 // each shown slot.
 if(!isResource){ 
      // Hidden read-only companion box; ShowPass_Custom toggles between it and the password input
      // using the three ids built from i.
      out.write("\n            <input readonly class=\"hide\" size=\"25\" name=\"spassword");
      out.print( i );
      out.write("\" id=\"spassword");
      out.print( i );
      out.write("\" type='text'  value=\"\"  id=\"spass\">\n            &nbsp;<img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath );
      out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG");
      out.print( i );
      out.write("\" onClick=\"ShowPass_Custom('defaultvalue_schar");
      out.print( i );
      out.write("','spassword");
      out.print( i );
      out.write("','SIMG");
      out.print( i );
      out.write("');\" title=\"");
      out.print( I18N.getMsg("jsp.GeneratePassword.Showhide_Password",new Object[] {}) );
      // Rule select per slot, named Rule1 to Rule3, read by the generator call below for that
      // slot.
      out.write("\" width=\"16\" height=\"16\">\n            <select name=\"Rule");
      out.print( i );
      out.write("\" id=\"Rule");
      out.print( i );
      out.write("\" class=\"ruleCombo\" style=\"width:100px;\">\n            ");
   // One option per custom rule name, both value and text attribute-encoded.
   for(int j=0;j<ruleName.size();j++) {
      out.write("\n                    <option value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(ruleName.get(j).toString()) );
      out.write("\" ");
      // Only the option equal to defaultRule is preselected; with no match the browser shows the
      // first option.
      if((defaultRule.equals(ruleName.get(j)))){ 
      out.write("selected");
      }
      out.write(">");
      out.print( IAMEncoder.encodeHTMLAttribute(ruleName.get(j).toString()) );
      out.write("</option> \n                    ");
} 
      out.write("\n            </select>\n            <img src=\"");
      out.print( csspath );
      // The generator handler gets only the slot number and finds its own inputs and rule select
      // from it.
      out.write("/images/pas_gen.gif\" onClick=\"sendRequest_Custom('");
      out.print( i );
      out.write("');\" width=16 height=16 class=\"hand\" border=\"0\" title=\"");
      out.print(I18N.getMsg("jsp.EditMailAccount.Generate_Password",new Object[] {}));
      out.write("\" align=absbottom />\n            ");
 // The policy help icon appears only while the personal password policy is enforced.
 if(personalPasswordsEnforce) { 
      out.write("\n            \t&nbsp;<img src=\"");
      out.print( csspath );
      out.write("/images/contxt_help.gif\" class=\"hand\" name=\"Policy_ico");
      out.print( i );
      out.write("\" id=\"Policy_ico");
      out.print( i );
      out.write("\" onClick=\"showPersonalPasswordPolicyInfo(event,\'");
      out.print( i );
      out.write("\')\" />\n            ");
 } 
      out.write("         \n");
} 
      out.write("\n            </td>\n            </tr>\n            ");

            }
            }
            
            
 // Four date slots: a read-only text box filled by a pop-up calendar rather than by typing.
 for (int i = 1; i <= 4; i++) { 
						String labelname_date = UserDefinedFields.getValueFromHash(valueHash,"labelname_date"+i);  
						String defaultValue_date = "";  
                   // The stored date is read before the label check, as in the secret slots.
                   if(r != null){defaultValue_date = UserDefinedFields.getValueFromRow(r,"COLUMN_DATE"+i,personalkey);}  
						if(!"".equals(labelname_date.trim())){ 
						
                
      out.write("\n            <tr>\n            <th  class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print( IAMEncoder.encodeHTMLAttribute(labelname_date) );
      // The read-only box can only change through the calendar widget set up just below.
      out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n\n             <td valign=\"middle\"><input type=\"text\" readonly id=\"defaultvalue_date");
      out.print( i );
      out.write("\" name=\"defaultvalue_date");
      out.print( i );
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(defaultValue_date) );
      out.write("\"><a href=\"#\"><img src=\"");
      out.print( csspath );
      out.write("/images/date_icon.gif\" id=\"cal_icon_");
      out.print( i );
      // Binds input defaultvalue_dateN to icon cal_icon_N with month/day/year format, so the ids
      // built here must match the ids written above.
      out.write("\" style=\"margin-left: 3px;\" hspace=\"0\" vspace=\"0\" border=\"0\"></a></td>\n             <script type=\"text/javascript\">\n             Calendar.setup({\n                 inputField     :    \"defaultvalue_date");
      out.print( i );
      out.write("\", // id of the input field");
      out.write("//NO I18N\n                 ifFormat       :    \"%m/%d/%Y\",      // format of the input field");
      out.write("//NO I18N\n                 showsTime      :    false,\n                 button         :    \"cal_icon_");
      out.print( i );
      out.write("\", // trigger for the calendar (button ID)");
      out.write("//NO I18N\n                 timeFormat     :    \"12\",\n                 align          :    \"Bl\",            // alignment (defaults to \"Bl\")");
      out.write("//NO I18N\n                 singleClick    :    true\n              });\n            </script>\n\n            </tr>\n            ");

            }
            }
            
            
      out.write("            \n  \n  \n  \n  \n");
      // A plain submit button, so a click goes through the form's onsubmit and AjaxAPI.submit.
      out.write("\n <tr><td colspan=\"2\" height=\"7\"></td></tr>\n  <tr>\n    <th> </th>\n              <td  align=left width=\"5\"></td>\n    <td align=\"left\" height=\"20\">\n<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Save",new Object[] {}));
      out.write("</em></span></button>\n</td>\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n</table>\n</form>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException marks a deliberate stop, so it skips the error handling below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A zero-size buffer means output went straight to the client, so there is nothing to
        // flush or clear.
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once committed, part of the page is already sent and only the rest can be flushed;
            // otherwise the partial form is discarded so the error page starts clean.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // handlePageException forwards to the configured error page; without a page context the
        // error is wrapped and rethrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success and failure alike, returning the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
