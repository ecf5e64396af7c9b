/*
 * Renders the HTML form for adding a personal contact: fixed fields for name, date of birth,
 * email, organisation, phone, mobile, address and tags, then custom fields an administrator has
 * configured for contacts. _jspService does all the work in one pass, writing markup in order to
 * the page's buffered JspWriter, while _jspInit caches the expression factory and instance manager
 * before any request. The form posts to AddContact.ve through AjaxAPI.submit, carries the CSRF
 * cookie value, and picks its client validator from the personal password policy setting. Any
 * throwable other than SkipPageException clears or flushes the buffered output and goes to the
 * page context's error handling, and the finally block releases the page context on every path.
 */
package org.apache.jsp.jsp.personal;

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

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.tomcat.InstanceManager;

/**
 * Servlet built on the Jasper runtime's HttpJspBase: the container calls _jspInit once, then
 * _jspService for each request, and the three getters report dependencies and imports to the
 * runtime.
 */
public final class CreateContacts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all requests to obtain and release each request's PageContext and to reach the
   * application's JSP context in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a value the runtime reads through getDependants
   * to tell when an included file has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 4 matches the four fragment entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/admin/additionalfields/AddCustomFields.jspf", Long.valueOf(1478787214000L));
  }

  /**
   * Package and class names reported through getPackageImports and getClassImports, so expression
   * language evaluated in the page can resolve these short names.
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
   * Both stay null until _jspInit runs, so nothing may use them before the container has
   * initialised the servlet.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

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
    // Reads the servlet config, so it works only after the container has set that config, which it
    // does before calling this.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is allocated per instance, so there is nothing to free here.
   */
  public void _jspDestroy() {
  }

  /**
   * Runs once per request: checks the HTTP method, sets up the page context and output, updates
   * the session personalisation flag, then writes the form top to bottom.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so an error page can render whatever the original
    // method was; any other request that is not GET, POST or HEAD gets 405 before a page context
    // exists.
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
      // No error page URL, a session is required, an 8192-character buffer and auto-flush; the
      // buffer holds output back until it fills, which lets the catch block discard a partial page
      // that was never sent.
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

// The request must carry a VIEW_CTX attribute set by the calling view layer; the unique id and
// reference id are read from it, and THEME_DIR supplies the theme path.
com.adventnet.client.view.web.ViewContext viewCtx = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
String uniq_id = viewCtx.getUniqueId();
String CONTEXT_PATH=(String)request.getAttribute("THEME_DIR");
String refid = viewCtx.getReferenceId();

// PERSONALIZE=TRUE or FALSE stores that exact string in the session; any other value, or no
// parameter, leaves the session attribute unchanged.
if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE","TRUE");
}

if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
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

// The request must be authenticated, as the principal's name is read without a check.
String user=(String)request.getUserPrincipal().getName();
String csspath = System.getProperty("css.path", ""+((String)request.getAttribute("THEME_DIR")));
if(System.getProperty("css.path") == null)
	System.setProperty("css.path",csspath);
// Defaults for a primary server; when either slave check is true they switch to a plain button
// type, a warning tooltip and disabled style classes.
String submit_type="submit";
String title_txt="";
String classnm1 = "save_btn";
String classnm2 = "next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	submit_type = "button";
	title_txt = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	classnm1 = "save_btn_disabled";
	classnm2 = "nextd_spl";
}
// Each replication state is written as a JavaScript string variable holding 'true' or 'false', one
// script block per check, for page scripts to read.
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

      out.write("\n\n");


// passwordpolicy picks the form's validator, while ruleName and dft_rule fill the rule dropdown
// beside each secret custom field.
boolean passwordpolicy= PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY");
ArrayList ruleName=PersistenceHandler.getCustomRuleName();
String dft_rule=PersistenceHandler.getDefaultRule();

// These describe an existing stored record; they start as false and null, and each custom-field
// loop reads a stored column value only when valueRow is non-null, otherwise using the configured
// default.
boolean isResource = false;
Row valueRow = null;
String personalKey = null;
							
 
      out.write("\n<link href=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      // The response targets the _opener_view_Contacts view and names Contacts.cc as the forward
      // URL; the validatefunc attribute is written just after.
      out.write("/styles/general.css\" rel=\"stylesheet\" type=\"text/css\">\n<form name=\"AddContact\" action=\"AddContact.ve\" target=\"_opener_view_Contacts\" forwardurl=\"Contacts.cc\" method=\"POST\" ");
// With the personal password policy enforced, validatePersonalAccounts checks the form; otherwise
// the generic validateForm does.
if(passwordpolicy){
      out.write(" validatefunc=\"validatePersonalAccounts\" ");
}
else
{
      out.write(" validatefunc=\"validateForm\" ");
}
      out.write(" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this);\">\n");
      // Echoes the CSRF cookie value from SecurityUtil into the hidden field pmpcp so the POST
      // carries it.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\">\n <tr>\n    <th align=left class=\"textrow_r\" height=\"25\" width=\"40%\">&nbsp;&nbsp;");
      // Labels and messages are looked up by I18N key with no arguments. Only name is required
      // (isNotEmpty) and email is checked with isEmailValidWithSingleQuote; the other fixed fields
      // carry a message but no validatemethod.
      out.print(I18N.getMsg("jsp.personal.EditContactAccount.Contact_Name",new Object[0]));
      out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditContactAccount.Please_enter_contact_name",new Object[0]));
      out.write("\"    name=\"name\" class=\"txtbox\" height=\"20\" size=\"25\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditContactAccount.Date_of_birth",new Object[0]));
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditContactAccount.Please_enter_date_of_birth",new Object[0]));
      out.write("\" name=\"dateofbirth\" class=\"txtbox\" height=\"20\" size=\"25\">\n</td>\n  </tr>\n  <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.about.Email",new Object[0]));
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditContactAccount.Please_enter_valid_email_id",new Object[0]));
      out.write("\"  validatemethod=\"isEmailValidWithSingleQuote\" errormsg=\"");
      out.print(I18N.getMsg("jsp.ScheduleReport.Please_enter_a_valid_email",new Object[0]));
      out.write("\"   name=\"email\" class=\"txtbox\" height=\"20\" size=\"25\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditContactAccount.Organisation",new Object[0]));
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditContactAccount.Please_enter_organisation",new Object[0]));
      out.write("\"    name=\"organisation\" class=\"txtbox\" height=\"20\" size=\"25\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Phone_Number",new Object[0]));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Please_enter_phone_number",new Object[0]));
      out.write("\"    name=\"phone\" class=\"txtbox\" height=\"20\" size=\"25\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("pmp.acd.Mobile_number",new Object[0]));
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" errormsg=\"");
      out.print(I18N.getMsg("jsp.personal.EditContactAccount.Please_enter_mobile_number",new Object[0]));
      out.write("\"    name=\"mobile\" class=\"txtbox\" height=\"20\" size=\"25\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.EditBankAccount.Address",new Object[0]));
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><textarea class=\"txtbox\" name=\"address\" cols=22 rows=3> </textarea>\n</td>\n  </tr>\n    <tr>\n    <th align=right class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ChartController.Tags",new Object[0]));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" name=\"tags\" class=\"txtbox\" height=\"20\" size=\"25\"></td>\n  </tr>\n\n  ");
 
// Custom labels and defaults come from one map built for Ptrx_ContactsCustAtri; the four slot
// loops below read it by keys such as labelname_char3 or defaultvalue_long2.
HashMap valueHash = UserDefinedFields.getCustomFieldLabels("Ptrx_ContactsCustAtri",true);

      out.write('\n');
      out.write("<!--$Id$-->\n\n");

// Read again, apart from passwordpolicy, to decide whether each secret field gets a policy help
// icon.
boolean passwordpolicyenforce= PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY");

      out.write('\n');

	// Nine text slots; a slot appears only when its label is non-blank after trimming, so
	// unconfigured slots write nothing, and each input is named defaultvalue_char plus the slot
	// number.
	for (int j = 1; j <= 9; j++) {
		String labelname_char = UserDefinedFields.getValueFromHash(valueHash,"labelname_char"+j);
		if(!"".equals(labelname_char.trim())){

		
      out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(IAMEncoder.encodeHTMLAttribute(labelname_char));
      out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            ");
 String defaultValue = "";
			defaultValue = UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+j);
			// A default holding two or more comma-separated values becomes a dropdown of those
			// values; zero or one token gives a text box prefilled with the raw default. Example:
			// Red,Green,Blue has three tokens and gives a select; Red has one and gives a box
			// holding Red; ",," has zero tokens and gives a box holding ",,".
			StringTokenizer st =new StringTokenizer(defaultValue, ",");
			int count=st.countTokens();
			if(count > 1)
			{
				// A stored column value replaces defaultValue only to choose the preselected
				// option; the tokenizer was already built from the configured list, so the choices
				// stay the configured ones.
				if(valueRow != null)
				{
					defaultValue = UserDefinedFields.getValueFromRow(valueRow,"COLUMN_CHAR"+j,personalKey);
				}
			
      out.write("                \n                <td valign=\"middle\">\n                <select name=\"defaultvalue_char");
      out.print(j);
      // [Select] comes first, so the browser shows it when no later option is marked selected.
      out.write("\" class=\"conditioncombo\" >\n                <option value=\"[Select]\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select",new Object[0]));
      out.write("</option>\n                ");

                        while(st.hasMoreTokens())
                        {
                                String val = st.nextToken();
                                // Exact, case-sensitive comparison. Without a stored row
                                // defaultValue is still the whole list, e.g. Red,Green, which
                                // equals no single token, so [Select] remains chosen.
                                if(val.equals(defaultValue))
                                {		
                        
      out.write("\n                        <option value=\"");
      // Every configured value and label is HTML-attribute encoded before output, both inside
      // attributes and as element text.
      out.print(IAMEncoder.encodeHTMLAttribute(val));
      out.write("\" selected >");
      out.print(IAMEncoder.encodeHTMLAttribute(val));
      out.write("</option>\n                        ");

                                }
                                else
                                {
                                
      out.write("\n                        <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(val));
      out.write("\">");
      out.print(IAMEncoder.encodeHTMLAttribute(val));
      out.write("</option>\n                        ");

                                }
                        }
      out.write("        \n                </select>\n                </td>\n                ");
} 
else 
{
				if(valueRow != null)
				{
					defaultValue = UserDefinedFields.getValueFromRow(valueRow,"COLUMN_CHAR"+j,personalKey);
				}
			
      out.write("                \n                <td valign=\"middle\"><input type=\"text\" name=\"defaultvalue_char");
      out.print(j);
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(defaultValue));
      out.write("\"></td>\n                ");

			}
      out.write("\n            </tr>\n            ");
}
	} 

            // Four numeric slots, built the same way as the text slots but read from the _long
            // keys and COLUMN_LONG columns.
            for (int j = 1; j <= 4; j++)
            {
                 String labelname_long = UserDefinedFields.getValueFromHash(valueHash,"labelname_long"+j);
                 if(!"".equals(labelname_long.trim())){
            
      out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(IAMEncoder.encodeHTMLAttribute(labelname_long));
      out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            ");
 		    String defaultValue_long="";
			defaultValue_long = UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_long"+j);
			StringTokenizer st =new StringTokenizer(defaultValue_long, ",");
			int count=st.countTokens();
			if(count > 1)
			{
				if(valueRow != null)
				{
					defaultValue_long = UserDefinedFields.getValueFromRow(valueRow,"COLUMN_LONG"+j,personalKey);
				}
			
      out.write("                \n                <td valign=\"middle\">\n                <select name=\"defaultvalue_long");
      out.print(j);
      out.write("\" class=\"conditioncombo\" >\n                <option value=\"[Select]\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select",new Object[0]));
      out.write("</option>\n                ");

                        while(st.hasMoreTokens())
                        {
                                String val = st.nextToken();
                                if(val.equals(defaultValue_long))
                                {		
                        
      out.write("\n                        <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(val));
      out.write("\" selected >");
      out.print(IAMEncoder.encodeHTMLAttribute(val));
      out.write("</option>\n                        ");

                                }
                                else
                                {
                                
      out.write("\n                        <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(val));
      out.write("\">");
      out.print(IAMEncoder.encodeHTMLAttribute(val));
      out.write("</option>\n                        ");

                                }
                        }
      out.write("        \n                </select>\n                </td>\n                ");
 } 
 else 
 {
				if(valueRow != null)
				{
					defaultValue_long = UserDefinedFields.getValueFromRow(valueRow,"COLUMN_LONG"+j,personalKey);
				}
			
      // Only the text-box form is checked with isNumeric; values picked from the dropdown get no
      // client-side check.
      out.write("                \n                <td valign=\"middle\"><input type=\"text\"  validatemethod=\"isNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue",new Object[0]));
      out.write("\" name=\"defaultvalue_long");
      out.print(j);
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(defaultValue_long));
      out.write("\"></td>\n                ");

			}
      out.write("\n            </tr>\n            ");

       } 
   } 

 // Three secret slots; unlike the other loops, the stored value is looked up before the label
 // check, so it is fetched even for slots that stay hidden.
 for (int j = 1; j <= 3; j++)
 {
	 String labelname_schar = UserDefinedFields.getValueFromHash(valueHash,"labelname_schar"+j); 
	   
	   String defaultValue_schar="";
		   
			if(valueRow != null)
			{
				defaultValue_schar = UserDefinedFields.getValueFromRow(valueRow,"COLUMN_SCHAR"+j,personalKey);
			}
	 
	 if(!"".equals(labelname_schar.trim())){ 

      out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(IAMEncoder.encodeHTMLAttribute(labelname_schar));
      // Password input with autocomplete off; its id equals its name, so scripts can find it from
      // the slot number alone.
      out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            <td valign=\"middle\">\n\n            <input type=\"password\" autocomplete=\"off\" name=\"defaultvalue_schar");
      out.print(j);
      out.write("\" id=\"defaultvalue_schar");
      out.print(j);
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(defaultValue_schar));
      out.write("\" >\n\t\t\t");

			// The show/hide, rule and generator controls are written only when isResource is
			// false.
			if(!isResource)
			{
			
      // Read-only mirror field; ShowPass_Custom receives the password id, this field's id and the
      // image id, all suffixed with the slot number, e.g. defaultvalue_schar2, spassword2 and
      // SIMG2.
      out.write("\n            <input readonly class=\"hide\" size=\"25\" name=\"spassword");
      out.print(j);
      out.write("\" id=\"spassword");
      out.print(j);
      out.write("\" type='text'  value=\"\"  id=\"spass\">\n            &nbsp;<img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG");
      out.print(j);
      out.write("\" onClick=\"ShowPass_Custom('defaultvalue_schar");
      out.print(j);
      out.write("','spassword");
      out.print(j);
      out.write("','SIMG");
      out.print(j);
      out.write("');\" title=\"");
      out.print(I18N.getMsg("jsp.GeneratePassword.Showhide_Password",new Object[0]));
      out.write("\" width=\"16\" height=\"16\">\n            <select name=\"Rule");
      out.print(j);
      out.write("\" id=\"Rule");
      out.print(j);
      out.write("\" class=\"ruleCombo\" style=\"width:100px;\">\n            ");

                    // One option per custom rule name; the one equal to dft_rule is marked
                    // selected.
                    for (int i=0; i < ruleName.size();i++)
                    {
            
      out.write("\n                    <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(ruleName.get(i).toString()));
      out.write('"');
      out.write(' ');
if(dft_rule.equals(ruleName.get(i))){
      out.write("selected");
}
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(ruleName.get(i).toString()));
      out.write("</option> \n                    ");
							
            		}
      out.write("\n            </select>\n            <img src=\"");
      out.print(csspath);
      // sendRequest_Custom gets only the slot number, which also suffixes the Rule select beside
      // it.
      out.write("/images/pas_gen.gif\" onClick=\"sendRequest_Custom('");
      out.print(j);
      out.write("');\" width=16 height=16 class=\"hand\" border=\"0\" title=\"");
      out.print(I18N.getMsg("jsp.EditMailAccount.Generate_Password",new Object[0]));
      out.write("\" align=absbottom />\n            ");

		// Help icon shown only when the personal password policy is enforced; it passes the click
		// event and slot number to showPersonalPasswordPolicyInfo.
		if(passwordpolicyenforce)
		{
      out.write("\n            \t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" name=\"Policy_ico");
      out.print(j);
      out.write("\" id=\"Policy_ico");
      out.print(j);
      out.write("\" onClick=\"showPersonalPasswordPolicyInfo(event,'");
      out.print(j);
      out.write("')\" />\n            ");

		}
      out.write("         \n");
}
      out.write("\n            </td>\n            </tr>\n            ");
}
 }

for (int j = 1; j <= 4; j++)
{
	String labelname_date = UserDefinedFields.getValueFromHash(valueHash,"labelname_date"+j);
	String defaultValue_date="";
	if(valueRow != null)
	{
		defaultValue_date = UserDefinedFields.getValueFromRow(valueRow,"COLUMN_DATE"+j,personalKey);
	}
	if(!"".equals(labelname_date.trim())){

      out.write("\n            <tr>\n            <th  class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(IAMEncoder.encodeHTMLAttribute(labelname_date));
      out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n\n             <td valign=\"middle\"><input type=\"text\" readonly id=\"defaultvalue_date");
      out.print(j);
      out.write("\" name=\"defaultvalue_date");
      out.print(j);
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(defaultValue_date));
      out.write("\"><a href=\"#\"><img src=\"");
      out.print(csspath);
      out.write("/images/date_icon.gif\" id=\"cal_icon_");
      out.print(j);
      out.write("\" style=\"margin-left: 3px;\" hspace=\"0\" vspace=\"0\" border=\"0\"></a></td>\n             <script type=\"text/javascript\">\n             Calendar.setup({\n                 inputField     :    \"defaultvalue_date");
      out.print(j);
      out.write("\", // id of the input field//NO I18N\n                 ifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\n                 showsTime      :    false,\n                 button         :    \"cal_icon_");
      out.print(j);
      out.write("\", // trigger for the calendar (button ID)//NO I18N\n                 timeFormat     :    \"12\",\n                 align          :    \"Bl\",            // alignment (defaults to \"Bl\")//NO I18N\n                 singleClick    :    true\n              });\n            </script>\n\n            </tr>\n            ");
}
} 

      out.write("            \n  \n  \n  \n  \n");
      // A plain submit button, which fires the form's onsubmit so AjaxAPI.submit handles the POST.
      out.write("\n <tr><td colspan=\"2\" height=\"7\"></td></tr>\n  <tr>\n    <th> </th>\n              <td  align=left width=\"5\"></td>\n    <td align=\"left\" height=\"20\">\n<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Save",new Object[0]));
      out.write("</em></span></button>\n</td>\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n</table>\n</form>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For other errors, output already committed is
      // flushed; otherwise the buffered partial page is discarded before error handling writes its
      // response.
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
        // The page context takes the error, and no error page was given to getPageContext; without
        // a context the throwable is wrapped in ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including errors, returning the page context and its writer to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
