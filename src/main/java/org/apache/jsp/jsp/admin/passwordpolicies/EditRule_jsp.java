/*
 * Renders an HTML form for editing an existing password policy rule, opened with the current
 * rule's values already filled in. The service method rejects request methods other than GET, POST
 * or HEAD and sets up the page context. It then records a PERSONALIZE choice in the session and
 * writes script flags that describe the server's slave role. Next it loads the rule named by the
 * RULEID parameter from two rows, AaaPasswordRule and Ptrx_PasswordRule, and writes each stored
 * value back as a prefilled or preselected field. The form posts to EditRule.ve through
 * AjaxAPI.submit, carrying the rule ID and a CSRF value in hidden inputs.
 */
package org.apache.jsp.jsp.admin.passwordpolicies;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet whose request work is done entirely in _jspService, while the static sets below only
 * describe included fragments and imports to the container.
 */
public final class EditRule_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared across all instances; each request gets its page context from this factory and hands it
   * back to it in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long stamp, handed to the container through
   * getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names reported through getPackageImports; filled once in a static block and not
   * changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported through getClassImports, filled once in a static block.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity of 3 matches the three fragments put just after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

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
   * Both fields are assigned once in _jspInit, before any request is served.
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

  /**
   * Looks up the EL expression factory from the application's JSP context and the instance manager
   * from the servlet config; neither is used again in this page's own code.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired at init that needs releasing, so teardown has no work.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole edit form in one pass into a buffered writer; any failure is caught at the
   * end and routed to the page's error handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches pass whatever their method, so this page can still render while forwarded
    // as an error page.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // Answers 405 and returns before any page context exists, so nothing needs releasing on this
      // path.
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    // Starts as null so the catch block can tell whether setup got far enough to have a writer.
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // Keeps the original writer so the catch block can clear or flush the same buffer even if out
    // was reassigned.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the writer is obtained so it is in place before any body is
      // buffered.
      response.setContentType("text/html");
      // Arguments mean no error page URL, a session is required, an 8192-byte buffer and autoflush
      // on.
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

	// The caller must set the VIEW_CTX request attribute; without it getUniqueId throws
	// NullPointerException, which the catch block handles as a page exception.
	ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
	String uniqueid = viewContext.getUniqueId();
	String theme = (String) request.getAttribute("THEME_DIR");
	String viewrefid = viewContext.getReferenceId();
	// Only the exact strings TRUE and FALSE change the session flag; a missing or different
	// PERSONALIZE value leaves whatever the session already holds.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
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

    // Requires an authenticated request; with no principal, getName throws and the catch block
    // takes over.
    java.security.Principal userPrincipal = request.getUserPrincipal();
    String userName = userPrincipal.getName();
    // An existing css.path system property wins over the theme; otherwise the THEME_DIR attribute
    // is used, and because it is joined to "" a missing attribute becomes the text "null", e.g.
    // image paths turn into null/images/contxt_help.gif.
    String cssPathFromTheme=System.getProperty("css.path","" +(String)request.getAttribute("THEME_DIR"));
    // The first request that finds no property stores its theme path JVM-wide, so every later
    // request, whatever its THEME_DIR, reuses that first value.
    if(System.getProperty("css.path") == null )
    {
          System.setProperty("css.path", cssPathFromTheme);
    }
    // Defaults for an editable server; the block below swaps in disabled variants when this node
    // is a slave.
    String disable = "submit";
    String title   = "";
    String uclass   = "save_btn";
    String nextclass   = "next_spl";
    
    // Either the isSlave() check or the isMSSQLSlave field switches to the disabled variants.
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
    {
			disable = "button";
			// Builds an attribute string of mouse handlers that show a localized tooltip saying
			// slaves may not do this, styled in red.
			title = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
			uclass   = "save_btn_disabled";			
			nextclass   = "nextd_spl";
    }

      // Each of the four role checks writes a global script variable holding the string 'true' or
      // 'false', so page scripts compare strings, not booleans.
      if(ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
        }
      else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
        }
      out.write('\n');
     if(ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
        }
      else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
        }
      out.write('\n');
     if(ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
        }
      else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
        }
      out.write('\n');
     if(ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
        }
      else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
        }
      out.write('\n');
      out.write("\n\n\n\n\n");

// RULEID is required: new Long throws NumberFormatException when the parameter is missing or not a
// whole number, e.g. "12a", and the boxed value is unboxed into the long.
long ruleId =new Long(request.getParameter("RULEID"));
// One DataObject holds both tables read below, so a single lookup feeds the whole form.
DataObject dataObj = PersistenceHandler.getRuleDO(ruleId);
Row rw = (Row)dataObj.getRow("AaaPasswordRule");
String name = (String)rw.get("NAME");
// Each cast unboxes a column value; a null in any of these integer or boolean columns throws
// NullPointerException.
int minLength = (Integer)rw.get("MIN_LENGTH");
int maxLength = (Integer)rw.get("MAX_LENGTH");
boolean mixedCase = (Boolean)rw.get("REQ_MIXEDCASE");
boolean allowLogin = (Boolean)rw.get("LOGINNAME_INDEPNDT");
int noOfSpl = (Integer)rw.get("NUMOF_SPLCHAR");
boolean beginChar = (Boolean)rw.get("BEGINWITH_LETTER");

// rw is reused for the second table, so every read after this comes from Ptrx_PasswordRule.
rw = (Row)dataObj.getRow("Ptrx_PasswordRule");
String desc = (String)rw.get("PASSWDRULENAME");
int oldPass = (Integer)rw.get("OLDPASSWDNUM");
// Numeric settings shown as text are kept as strings so the -1 case below can replace them with an
// empty string.
String oldPassNum = oldPass+"";
String reqSpl = (String)rw.get("SPLCHAR");
String allowNumber = (String)rw.get("NUMBERS");
int noOfNum = (Integer)rw.get("NUMOFNUMERAL");
int noOfLower = (Integer)rw.get("NUMOFLOWERCASE");
int noOfUpper = (Integer)rw.get("NUMOFUPPERCASE");
String charsNotAllowed = (String)rw.get("REQNOTCHARS");
int expDate = (Integer)rw.get("VALIDITYPERIOD");
String expiryDate = expDate+"";
// A stored -1 is shown as an empty box instead of the number, e.g. VALIDITYPERIOD -1 gives ""
// while 90 gives "90".
if(expDate == -1)
	expiryDate="";
// The same -1-to-empty rule applies to the old-password count shown in the reuse message.
if(oldPass == -1)
	oldPassNum="";

      // The custom attributes are read by client-side script: validateForm checks fields before
      // AjaxAPI.submit posts, AjaxAPI.showRespMsg shows the result, and the response targets the
      // opener's PasswordRule view.
      out.write("\n\n<form name=\"EditRule\" action=\"EditRule.ve\" target=\"_opener_view_PasswordRule\" forwardurl=\"PasswordRule.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"hideCustomMessage(); return AjaxAPI.submit(this);\">\n");
      // Hidden pmpcp field carries the CSRF value from SecurityUtil.getCSRFCookie so the post can
      // be matched to this session.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print( SecurityUtil.getCSRFCookie(request) );
      out.write("'/>\n");
      out.write("\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n<tr><td colspan=\"2\" height=\"10\"><input type=\"hidden\" name=\"ID\" value=\"");
      // The hidden ID field echoes the parsed rule ID, so the submit names the rule being edited.
      out.print(ruleId);
      out.write("\"></td></tr>\n <tr>\n    <th align=left class=\"textrow\" height=\"30\" width=\"45%\">&nbsp;&nbsp;");
      out.print( I18N.getMsg("java.ReportUtil.Policy_Name") );
      out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\">\n    <input type=\"text\" validatemethod=\"editPolicyName\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.PasswordSetting.Please_enter_Policy_Name"));
      out.write("\" name=\"name\" class=\"txtbox\" height=\"20\" size=\"35\" value=\"");
      // The rule name is HTML-attribute encoded before it goes inside the quoted value; the hidden
      // policy field below carries the same name as loaded, untouched by edits to the visible box.
      out.print(IAMEncoder.encodeHTMLAttribute(name));
      out.write("\">\n    <input type=\"hidden\" id=\"policy\" name=\"policy\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(name));
      out.write("\"/>\n</td>\n  </tr>\n  <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Policy_Description"));
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" name=\"desc\" class=\"txtbox\" height=\"20\" size=\"35\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(desc));
      out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Minimum_Password_Length"));
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" validatemethod=\"isNumericAndnotZero\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.PasswordSetting.Please_enter_proper_minimum_length"));
      out.write("\" id=\"minLength\" name=\"minLength\" class=\"txtbox\" height=\"20\" size=\"35\" value=\"");
      // Integer settings are printed as plain numbers, which need no attribute encoding.
      out.print(minLength);
      out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Maximum_Password_Length"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" validatemethod=\"isNumericAndlesser\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.EditRule.Please_enter_maximum_length"));
      out.write("\" id=\"maxLength\" name=\"maxLength\" class=\"txtbox\" height=\"20\" size=\"35\" value=\"");
      out.print(maxLength);
      out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Enforce_Mixed_Case"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><select  class=\"passruleCombo\" id=\"mixedCase_id\" name=\"mixedCase\" style=\"width:230px;\">\n");
      // Exactly one of the two options is marked selected, following the stored boolean.
      if(mixedCase){
      out.write("\n<option value=\"true\" selected>");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\">");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n");
      } else {
      out.write("\n<option value=\"true\" >");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\" selected>");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n");
      }
      out.write("\n</select></td>\n  </tr>\n   <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Number_of_Mixed_Case"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n<span>");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Lower"));
      out.write(" :</span>\n<select  class=\"passruleCombo\" name=\"noOfLower\"  style=\"width:50px;\">\n");

	// Offers counts 1 to 7; a stored value outside that range, such as 0, marks no option, so the
	// browser shows the first option, 1.
	for(int j = 1; j <=7;j++){
	if(j == noOfLower){

      out.write("\n\t\t<option value=\"");
      out.print(j);
      out.write("\" selected>");
      out.print(j);
      out.write("</option>\n\t");
 } else{
      out.write("\n\t\t<option value=\"");
      out.print(j);
      out.write('"');
      out.write('>');
      out.print(j);
      out.write("</option>\n\t");
 } }
      out.write("\n</select>\n<span style=\"padding-left:15px;\">");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Upper"));
      out.write(" :</span>\n<select  class=\"passruleCombo\" name=\"noOfUpper\"  style=\"width:50px;\">\n");

	// Same 1 to 7 range and fallback as the lower-case list, driven by noOfUpper.
	for(int j = 1; j <=7;j++){
	if(j == noOfUpper){

      out.write("\n\t\t<option value=\"");
      out.print(j);
      out.write("\" selected>");
      out.print(j);
      out.write("</option>\n\t");
 } else{
      out.write("\n\t\t<option value=\"");
      out.print(j);
      out.write('"');
      out.write('>');
      out.print(j);
      out.write("</option>\n\t");
 } }
      out.write("\n</select>\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Enforce_Numerals"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><select  class=\"passruleCombo\" id=\"allowNumber_id\" name=\"allowNumber\" style=\"width:230px;\">\n");
      // Three-way choice: "true" and "false" select those options and any other stored string
      // selects "none"; a null stored value throws NullPointerException at equals.
      if(allowNumber.equals("true")){
      out.write("\n<option value=\"true\" selected>");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\">");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n<option value=\"none\">");
      out.print( I18N.getMsg("java.ReportUtil.Yes_unless_special_character_is") );
      out.write("</option>\n");
      } else if(allowNumber.equals("false")){
      out.write("\n<option value=\"true\" >");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\" selected>");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n<option value=\"none\">");
      out.print( I18N.getMsg("java.ReportUtil.Yes_unless_special_character_is") );
      out.write("</option>\n");
      }else{
      out.write("\n<option value=\"true\" >");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\">");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n<option value=\"none\" selected>");
      out.print( I18N.getMsg("java.ReportUtil.Yes_unless_special_character_is") );
      out.write("</option>\n");
      } 
      out.write("\n</select></td>\n  </tr>\n   <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Number_of_Numerals"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n<select  class=\"passruleCombo\" name=\"noOfNum\" style=\"width:230px;\">\n");

		// The loop bound j < 15 gives counts 1 to 14, so a stored 0 or 15 leaves no option marked.
		for(int j = 1; j < 15;j++){
				if(j == noOfNum){
 					
      out.write("\n\t\t\t\t<option value=\"");
      out.print(j);
      out.write("\" selected>");
      out.print(j);
      out.write("</option>\n\t\t\t\t");
 } else{
					
      out.write("\n\t\t\t\t<option value=\"");
      out.print(j);
      out.write('"');
      out.write('>');
      out.print(j);
      out.write("</option>\n\t\t\t\t");
 } }
      out.write("\n</select> \n</td>\n  </tr>\n \n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Enforce_Special_Characters"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><select  class=\"passruleCombo\" id=\"reqSpl_id\" name=\"reqSpl\" style=\"width:230px;\">\n");
      // Same three-way mapping as the numerals list, with "none" labelled as required unless a
      // numeral is present.
      if(reqSpl.equals("true")){
      out.write("\n<option value=\"true\" selected>");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\">");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n<option value=\"none\">");
      out.print( I18N.getMsg("java.ReportUtil.Yes_unless_numeral_is_present") );
      out.write("</option>\n");
      } else if(reqSpl.equals("false")){
      out.write("\n\t\t<option value=\"true\" >");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n\t\t<option value=\"false\" selected>");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n\t\t<option value=\"none\">");
      out.print( I18N.getMsg("java.ReportUtil.Yes_unless_numeral_is_present") );
      out.write("</option>\n\t\t");
      }else{
      out.write("\n<option value=\"true\" >");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\">");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n<option value=\"none\" selected>");
      out.print( I18N.getMsg("java.ReportUtil.Yes_unless_numeral_is_present") );
      out.write("</option>\n");
      }
      out.write("\n</select></td>\n  </tr>\n   <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Number_of_Special_Characters"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n<select  class=\"passruleCombo\" name=\"noOfSpl\" style=\"width:230px;\">\n");

		// Offers 1 to 14 special characters, with the same no-match fallback as the numerals
		// count.
		for(int j = 1; j < 15;j++){
				if(j == noOfSpl){
 					
      out.write("\n\t\t\t\t<option value=\"");
      out.print(j);
      out.write("\" selected>");
      out.print(j);
      out.write("</option>\n\t\t\t\t");
 } else{
					
      out.write("\n\t\t\t\t<option value=\"");
      out.print(j);
      out.write('"');
      out.write('>');
      out.print(j);
      out.write("</option>\n\t\t\t\t");
 } }
      out.write("\n</select> \n</td>\n  </tr>\n   <tr>\n    <th align=left class=\"textrow\" valign=\"top\" style=\"padding-top:5px;\" height=\"50\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Characters_not_allowed"));
      // isnullable lets this box be left empty, while validNotAllowedChar checks the entered
      // characters against the other policy choices.
      out.write("</th>\n          <td  align=left width=\"5\" valign=\"top\" style=\"padding-top:5px;\">:&nbsp;&nbsp;</td>\n<td valign=\"top\" style=\"padding-top:5px;\"><input name=\"charsNotAllowed\" type=\"text\" isnullable=\"true\" validatemethod=\"validNotAllowedChar\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.PasswordSetting.Conflict_between_policy_conditions_and_characters_not_to_be_allowed"));
      out.write("\" class=\"txtbox\" size=\"35\" value=\"");
      // Disallowed characters are encoded for the attribute, since they can include quotes or
      // angle brackets.
      out.print(IAMEncoder.encodeHTMLAttribute(charsNotAllowed));
      out.write("\" >&nbsp;&nbsp;<img src=\"");
      // The help icon path is built from the css.path value fixed at the top of the request.
      out.print(cssPathFromTheme);
      out.write("/images/contxt_help.gif\" class=\"hand\" title=\"");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.PasswordSetting.Characters_both_alphanumeric_and_special"));
      out.write("\">\n\t<br>\n    <div style=\"padding:5px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.PasswordSetting.Comma__not_needed_between"));
      out.write("</div>\n</td>\n  </tr>\n\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Enforce_Starting_with_an_Alphabet"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><select  class=\"passruleCombo\" name=\"beginChar\" style=\"width:230px;\">\n");
      if(beginChar){
      out.write("\n<option value=\"true\" selected>");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\">");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n");
      } else {
      out.write("\n<option value=\"true\" >");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\" selected>");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n");
      }
      out.write("\n</select></td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Password_can_contain_login_Name"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><select  class=\"passruleCombo\" name=\"allowLogin\" style=\"width:230px;\">\n");
      // Labels are inverted relative to values: Yes submits false and No submits true, so a stored
      // true shows No selected and a stored false shows Yes selected.
      if(!allowLogin){
      out.write("\n<option value=\"false\" selected>");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"true\">");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n");
      } else {
      out.write("\n<option value=\"false\" >");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"true\" selected>");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n");
      }
      out.write("\n</select></td>\n  </tr>\n   <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Maximum_Password_Age"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input name=\"expirydate\" type=\"text\" class=\"txtbox\" size=\"5\" value=\"");
      // Empty when the stored period was -1, otherwise the number of days.
      out.print(expiryDate);
      out.write("\" >&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.days"));
      out.write("\n\t&nbsp;<img src=\"");
      out.print(cssPathFromTheme);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      // The tooltip joins two localized messages back to back with no separator between them.
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.The_maximum_period_in_days") +I18N.getMsg("jsp.admin.passwordpolicies.never.expire") );
      out.write("\">\n</td>\n  </tr>\n    <tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Reuse_of_Old_Passwords"));
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">");
      // The old-password count is shown as read-only text formatted into a localized message, not
      // as an input, so this form does not submit it.
      out.print(I18N.getMsg("jsp.admin.passwordpolicies.EditRule.Dont_allow_last_input_namenoOfOld",new Object[]{oldPassNum}));
      // The submit button triggers the form's onsubmit, which hides any custom message and hands
      // the post to AjaxAPI.submit; Cancel only calls closeDialog.
      out.write("</td>\n\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n  <tr>\n    <th> </th>\n              <td  align=left width=\"5\"></td>\n    <td align=\"left\" height=\"20\">\n<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("Save") );
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n\t</td>\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n</table>\n</form>\n  \n  \n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly; every other throwable goes to error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If the response is already committed the buffered remainder is flushed; otherwise the
        // partial form is discarded so error output starts clean.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the throwable goes to its page-exception handling; without one, it
        // is wrapped in ServletException for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path after setup, whether the form finished, was skipped or failed, handing
      // the page context back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
