/*
 * Renders the HTML form for creating a password policy and sends it to AddRule.ve through
 * AjaxAPI.submit. The form covers name, description, length limits, letter-case, numeral and
 * special-character rules, characters not allowed, starting character, login-name use and maximum
 * age. The container calls _jspInit once, which prepares the expression factory and instance
 * manager, and then calls _jspService for each request. _jspService rejects unsupported HTTP
 * methods, opens a page context, records a PERSONALIZE choice in the session and resolves an image
 * path held in a JVM-wide system property. It then writes four script flags describing the
 * server's replication role, followed by the form. The static maps and sets only report included
 * fragments and imports to the JSP runtime through the three getter methods.
 */
package org.apache.jsp.jsp.admin.passwordpolicies;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

public final class PasswordSetting_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * Shared by every instance; it supplies page contexts in _jspService and the application context
   * used by _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Lists the three fragments this page includes, each paired with a stored long value, and is
   * filled once when the class loads. The container reads it through getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import names, filled once in the static blocks below and exposed only
   * through getPackageImports and getClassImports.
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
   * Both fields are null until _jspInit runs, and nothing else in this class writes them.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the live static map, not a copy, so a caller that changes it changes it for every
   * instance.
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
   * Runs once before any request. It resolves the EL expression factory from the servlet context
   * and the instance manager from the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD pass. Any other method is rejected with 405, except when the request
    // arrives through an error dispatch, which is let through so error pages still render.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required (so session is non-null below), an
      // 8192-character buffer and autoflush on. Because output is buffered, the catch block can
      // still discard a partial page if nothing has been committed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The caller must have placed a ViewContext under VIEW_CTX. If it is absent, the next line
      // throws NullPointerException and the page falls into the catch block.
      ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
      viewContext.getUniqueId();
      String themeDir = (String) request.getAttribute("THEME_DIR");
      viewContext.getReferenceId();
      // The match is exact and case-sensitive, so "TRUE" and "FALSE" each overwrite the session
      // flag. Any other value, for example "true", or no parameter at all, leaves the existing
      // session value untouched.
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
      {
      session.setAttribute("PERSONALIZE", "TRUE");
      }
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
      {
      session.setAttribute("PERSONALIZE", "FALSE");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      request.getUserPrincipal().getName();
      // If css.path is unset, csspath becomes the THEME_DIR attribute, or the text "null" when
      // that attribute is missing, because of the string concatenation. It is then saved as the
      // system property, so the first request decides the value for every later request in the
      // JVM. For example, if the first request has THEME_DIR "themes/a", csspath is "themes/a" and
      // the property is saved. A later request with THEME_DIR "themes/b" still gets "themes/a".
      String csspath = System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR"));
      
      if(System.getProperty("css.path") == null)
      {
      	System.setProperty("css.path",csspath);
      }
      
      String submitType="submit";
      String slaveTitle="";
      	String submitClass = "save_btn";
      	String nextClass = "next_spl";
      	
      	// Slave servers are read-only, so submit controls are disabled there
      	if(ClientUtil.isSlave()  || ClientUtil.isMSSQLSlave )
      { 
      	submitType="button";
      	slaveTitle= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
      	submitClass = "save_btn_disabled";
      	nextClass = "nextd_spl";
      }  		
      
      // Each of the four blocks below sets one global script variable to the string 'true' or
      // 'false', not to a boolean. Client scripts must therefore compare against the quoted text.
      // isSlave and isSlaveServer come from separate ClientUtil checks, so the two flags can
      // differ.
      if(ClientUtil.isSlave())
      {
      
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
      }
      else
      {
      
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
      }
      out.write('\n');
      
      
      if(ClientUtil.isSlaveServer())
      {
      
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'true';\n");
      out.write("</script>\n");
      }
      else
      {
      
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'false';\n");
      out.write("</script>\n");
      }
      out.write('\n');
      
      
      
      
      // The MSSQL and PGSQL flags are written independently of the general slave flag above, so
      // each database-specific check is reported on its own.
      if(ClientUtil.isMSSQLSlave())
      {
      
      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
      }
      else
      {
      
      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
      }
      out.write('\n');
      
      if(ClientUtil.isPGSQLSlave())
      {
      
      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
      }
      else
      {
      
      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
      }
      out.write('\n');
      // onsubmit first hides any custom message and then returns the result of AjaxAPI.submit. A
      // false result cancels the browser's own submission. The validatefunc, statusfunc and
      // forwardurl attributes are read by that script, not by the browser.
      out.write("\n<form name=\"PasswordRule\" action=\"AddRule.ve\" target=\"_opener_view_PasswordRule\" forwardurl=\"PasswordRule.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"hideCustomMessage(); return AjaxAPI.submit(this);\">\n");
      // Writes the value returned by SecurityUtil.getCSRFCookie into a hidden field named pmpcp,
      // so the token is posted with the other form fields. The single characters written next
      // close the attribute quote and the tag.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print( SecurityUtil.getCSRFCookie(request) );
      out.write('\'');
      out.write('/');
      out.write('>');
      out.write('\n');
      // Each row pairs a localized label from I18N.getMsg with a control. Inputs that carry
      // validatemethod name a client-side check, and their errormsg text is the localized message
      // shown when that check fails.
      out.write("\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" style=\"padding:0 7px;\" >\n<tr><td colspan=\"2\" height=\"10\"></td></tr>\n <tr>\n    <th align=left class=\"textrow\" height=\"30\" width=\"40%\">");
      out.print( I18N.getMsg("java.ReportUtil.Policy_Name") );
      out.write(" </th>\n      <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\">\n    <input type=\"text\" validatemethod=\"validPolicyName\" errormsg=\"");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.PasswordSetting.Please_enter_Policy_Name") );
      // Places the cursor in the policy name field as soon as this markup is parsed, so the dialog
      // opens ready for typing.
      out.write("\" name=\"name\" class=\"txtbox\" height=\"20\" size=\"35\" id=\"ply_name\">\n\t<script>document.getElementById('ply_name').focus();</script>\n</td>\n  </tr>\n  <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("java.ReportUtil.Policy_Description") );
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" name=\"desc\" class=\"txtbox\" height=\"20\" size=\"35\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Minimum_Password_Length") );
      // Minimum and maximum length are plain text boxes. Only their validatemethod checks limit
      // their contents before submission.
      out.write("</th>\n         <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n <td valign=\"middle\"><input type=\"text\" validatemethod=\"isNumericAndnotZero\" errormsg=\"");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.PasswordSetting.Please_enter_proper_minimum_length") );
      out.write("\" id=\"minLength\" name=\"minLength\" class=\"txtbox\" height=\"20\" size=\"35\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Maximum_Password_Length") );
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" validatemethod=\"isNumericAndlesser\" errormsg=\"");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.PasswordSetting.Please_enter_proper_maximum_length") );
      out.write("\" id=\"maxLength\" name=\"maxLength\" class=\"txtbox\" height=\"20\" size=\"35\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Enforce_Mixed_Case") );
      // Mixed case defaults to "true" because that option is marked selected. The two count
      // selectors that follow are sent whatever the choice here.
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><select  class=\"passruleCombo\" id=\"mixedCase_id\" name=\"mixedCase\" style=\"width:230px;\">\n<option value=\"true\" selected>");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\">");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n</select></td>\n  </tr>\n   <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Number_of_Mixed_Case") );
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n<span>");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Lower") );
      out.write(" :</span>\n<select  class=\"passruleCombo\" name=\"noOfLower\"  style=\"width:50px;\">\n");
      // Produces options 1 through 7 with matching value and label, so seven options in all and no
      // zero. With no option marked selected, the browser submits "1" unless the user picks
      // another.
      for (int j = 1; j <= 7; j++) {
      out.write("\n\t\t\t\t<option value=\"");
      out.print( j );
      out.write('"');
      out.write('>');
      out.print( j );
      out.write("</option>\n");
      }
      out.write("\n</select> \n<span style=\"padding-left:15px;\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Upper") );
      out.write(" :</span>\n<select  class=\"passruleCombo\" name=\"noOfUpper\"  style=\"width:50px;\">\n");
      for (int j = 1; j <= 7; j++) {
      out.write("\n\t\t\t\t<option value=\"");
      out.print( j );
      out.write('"');
      out.write('>');
      out.print( j );
      out.write("</option>\n");
      }
      out.write("\n</select> \n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Enforce_Numerals") );
      // Three values are possible: "true", "false" and "none", where "none" is labelled as
      // requiring a numeral unless a special character is present. None is marked selected, so
      // "true", the first option, is the default.
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><select  class=\"passruleCombo\" id=\"allowNumber_id\" name=\"allowNumber\" style=\"width:230px;\">\n<option value=\"true\">");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\">");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n<option value=\"none\">");
      out.print( I18N.getMsg("java.ReportUtil.Yes_unless_special_character_is") );
      out.write("</option>\n</select></td>\n  </tr>\n   <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Number_of_Numerals") );
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n<select  class=\"passruleCombo\" name=\"noOfNum\"  style=\"width:230px;\">\n");
      // Offers counts 1 through 15, fifteen options, for the number of numerals. The same range is
      // used for special characters below.
      for (int j = 1; j <= 15; j++) {
      out.write("\n\t\t\t\t<option value=\"");
      out.print( j );
      out.write('"');
      out.write('>');
      out.print( j );
      out.write("</option>\n");
      }
      out.write("\n</select> \n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Enforce_Special_Characters") );
      // Unlike the numerals select, "true" is explicitly selected here. Its "none" option is the
      // reverse of the numerals one: special characters are required unless a numeral is present.
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><select  class=\"passruleCombo\" id=\"reqSpl_id\" name=\"reqSpl\" style=\"width:230px;\">\n<option value=\"true\" selected>");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\">");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n<option value=\"none\">");
      out.print( I18N.getMsg("java.ReportUtil.Yes_unless_numeral_is_present") );
      out.write("</option>\n</select></td>\n  </tr>\n   <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Number_of_Special_Characters") );
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">\n<select  class=\"passruleCombo\" name=\"noOfSpl\"  style=\"width:230px;\">\n");
      for (int j = 1; j <= 15; j++) {
      out.write("\n\t\t\t\t<option value=\"");
      out.print( j );
      out.write('"');
      out.write('>');
      out.print( j );
      out.write("</option>\n");
      }
      out.write("\n</select> \n</td>\n  </tr>\n  <tr>\n    <th align=left class=\"textrow\" valign=top height=\"50\" style=\"padding-top:5px;\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Characters_not_allowed") );
      // isnullable="true" lets the field be left empty, while validNotAllowedChar checks a
      // non-empty value. The error text refers to conflicts with the other policy conditions.
      out.write("</th>\n          <td  align=left width=\"5\" valign=\"top\" style=\"padding-top:5px;\" >:&nbsp;&nbsp;</td>\n<td valign=\"top\" style=\"padding-top:5px;\">\n<input name=\"charsNotAllowed\" type=\"text\" validatemethod=\"validNotAllowedChar\" isnullable=\"true\" errormsg=\"");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.PasswordSetting.Conflict_between_policy_conditions_and_characters_not_to_be_allowed") );
      // The help icon path is built from csspath, so it follows whatever theme directory was fixed
      // in the system property.
      out.write("\" class=\"txtbox\" size=\"35\" >&nbsp;&nbsp;<img src=\"");
      out.print( csspath );
      out.write("/images/contxt_help.gif\" class=\"hand\" title=\"");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.PasswordSetting.Characters_both_alphanumeric_and_special") );
      out.write("\">\n\t<br>\n\t<div style=\"padding:5px 0px 5px 0px;\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.PasswordSetting.Comma__not_needed_between") );
      out.write("</div>\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Enforce_Starting_with_an_Alphabet") );
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><select  class=\"passruleCombo\" name=\"beginChar\"  style=\"width:230px;\">\n<option value=\"true\" selected>");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n<option value=\"false\">");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n</select></td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Password_can_contain_login_Name") );
      // The submitted value is the reverse of the visible label: the default option shows No and
      // sends "true", while Yes sends "false".
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><select  class=\"passruleCombo\" name=\"allowLogin\" style=\"width:230px;\">\n<option value=\"true\" selected>");
      out.print( I18N.getMsg("No") );
      out.write("</option>\n<option value=\"false\">");
      out.print( I18N.getMsg("Yes") );
      out.write("</option>\n</select></td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Maximum_Password_Age") );
      // The age in days has no validatemethod, so any text, including an empty value, reaches the
      // server as entered.
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input name=\"expirydate\" type=\"text\" class=\"txtbox\" size=\"5\" >&nbsp;");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ChangePassword.days") );
      out.write("\n\t&nbsp;<img src=\"");
      out.print( csspath );
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
      // The tooltip joins two localized messages with no separator between them, so any spacing
      // must come from the message texts.
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.The_maximum_period_in_days") + I18N.getMsg("jsp.admin.passwordpolicies.never.expire") );
      out.write("\">\n</td>\n  </tr>\n    <tr>\n    <th align=left class=\"textrow\" height=\"30\">");
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.ViewRule.Reuse_of_Old_Passwords") );
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\">");
      // This cell is filled only from one localized message. The Java code here writes no input
      // for the old-password setting.
      out.print( I18N.getMsg("jsp.admin.passwordpolicies.PasswordSetting.Dont_allow_last_input_namenoOfOld") );
      // Save is a real submit button, so it triggers the form's onsubmit. Cancel is type button
      // and only calls closeDialog, so it never submits.
      out.write("</td>\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n  <tr>\n    <th> </th>\n              <td  align=left width=\"5\"></td>\n    <td align=\"left\" height=\"20\">\n<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("Save") );
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel") );
      out.write("</em></span></button>\n\t</td>\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n</table>\n</form>\n  \n    \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is ignored, since it signals that output was stopped on purpose. Any
      // other Throwable is handled as a page error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // An uncommitted buffer is cleared so partial form HTML does not appear before the error
        // output. Once the response is committed it cannot be cleared, so the rest is flushed
        // instead.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // If an IOException occurred while flushing or clearing, it was swallowed above, so the
        // original error t is the one reported. Without a page context, t is wrapped in a
        // ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early failures where the page context is still null, and
      // hands the context back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
