/*
 * Renders an HTML form for adding a user, or for editing an existing one, and returns it as the
 * response body. A LOGIN_ID request parameter switches the page into edit mode, and the request
 * attributes LoginName, RoleName and EmailId then prefill it. In both modes the role drop-down is
 * filled from a cached persistence read of the AaaRole and AaaAuthorizedRole tables. After the
 * form, the page emits client-side script: it preselects the current role in edit mode and defines
 * the validators named by the inputs' validatemethod attributes. A PERSONALIZE parameter of TRUE
 * or FALSE is copied into the session before any of this.
 */
package org.apache.jsp.components.jsp.usermgmt;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class CreateUser_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every request; it hands out and reclaims the PageContext used in _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps the two included fragments to a Long each, and getDependants returns this map to the
   * container.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the two entries that are put next.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/usermgmt/Role.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
  }

  /**
   * Package and class import sets, exposed through getPackageImports and getClassImports; filled
   * once in the static block below.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.mfw.bean");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.authentication");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.i18n.I18N");
  }

  /**
   * Both are set in _jspInit and are not read anywhere in this class.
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
   * Runs once before any request, looking up the EL expression factory and instance manager for
   * this servlet's context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole page to a buffered JspWriter, switching markup on the create flag; any
   * Throwable is routed to the page's error handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check, so an error page can still render for any HTTP
    // method; other dispatches with a method such as PUT get 405.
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
      // Requests a session (true), an 8192-character buffer and autoflush, so session is non-null
      // below and output reaches the client in buffered chunks.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->  \n\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // VIEW_CTX must be set by the caller; if it is missing, the next call throws
      // NullPointerException, which the catch block hands to handlePageException.
      ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
      viewContext.getUniqueId();
      String themeDir = (String)request.getAttribute("THEME_DIR");
      viewContext.getReferenceId();
      // keep the personalization flag from the request in the session
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
          session.setAttribute("PERSONALIZE", "TRUE");
      }
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
          session.setAttribute("PERSONALIZE", "FALSE");
      }
      out.write('\n');
      out.write("\n\n\n\n<br>\n    <form name=\"createNewUserForm\" setfailedfocus=\"true\">   \n  ");
      // Defaults describe create mode; the block below overwrites them when a login id is
      // supplied.
      boolean create = true;
      String loginName = request.getParameter("LOGIN_ID");
      String originalLoginName =null;
      String role  = "" ;
      String emailaddress = "";
      String linktext = I18N.getMsg("mc.components.Create",new Object[0]);
      String label = " Add a New User";
      // Any LOGIN_ID parameter present, even a blank one, selects edit mode and is echoed back as
      // a hidden field.
      if(loginName != null){
    
      out.write("\n  <input type=\"hidden\" name=\"LOGIN_ID\" value='");
      out.print( IAMEncoder.encodeHTMLAttribute(loginName));
      out.write("'>      \n  ");
          linktext = I18N.getMsg("mc.components.Update",new Object[0]);
          create = false;
          label = "Edit User Details";
          // These attributes come from whatever forwarded here, not from parameters;
          // originalLoginName may stay null if LoginName was not set.
          originalLoginName = (String)request.getAttribute("LoginName");
	  role = (String)request.getAttribute("RoleName");
          // Role and email are normalised to empty strings, so the email field value renders blank
          // and the role preselect script is skipped.
          if(role == null){
                role = "";
            }
          emailaddress = (String)request.getAttribute("EmailId");
          if(emailaddress == null){
              emailaddress = "";
          }
      }//end of if loginName !=null

      out.write("\n\n            <!--<td class=\"titleHeaderMain\" colspan=\"4\" nowrap>");
      out.print(label);
      out.write("&nbsp;<a href= \"javascript:void(null)\" onClick=\"contextHelp('Adding_new_users');\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/images/contexthlp.gif\" border=\"0\"></a></td>");
      out.write("\n          </tr>-->\n\t\t      ");
// Create mode shows a text field for the login name next to the role select; edit mode shows the
// select alone and carries the name in a hidden field.
if(create) { 
      out.write("\n<table width=\"90%\" >\n    <tr>\n      <td nowrap width=\"25%\" align=\"right\"  > ");
      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Login_Name",new Object[0])));
      out.write(" </td>\n\t\t<td width=\"25%\" align=\"left\"><input type=\"text\" tabindex=\"1\" size=\"20\"\n\t\t\tname=\"loginName\" validatemethod=\"validUserName\"\n\t\t\terrormsg=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(I18N.getMsg("mc.components.usermgmt.Enter_a_valid_login_name",new Object[0])));
      out.write("\" id=\"NEWUSLOGIN\">\n\t\t<div id=\"NEWUSLOGIN_DIV\" class=\"errorMsg hide\"></div>\n\t\t</td>\n\n\t\t<td nowrap width=\"25%\" align=\"right\" > ");
      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Access_Level",new Object[0])));
      out.write(" </td>\n<td width=\"25%\" align=\"left\" >");
      out.write("\n\n\n<select tabindex=4 ");
 // The select is disabled only when the edited login is exactly "admin"; in create mode
 // originalLoginName is null, so it is never disabled there.
 if((originalLoginName!=null) && (originalLoginName.equals("admin"))){ 
      out.print("disabled");
}
      out.write(" name=\"roles\" class=\"selectbox\">\n");

// The bean is looked up and cast on each request; no Row criteria is passed to get, so the rows
// come from the table list alone.
com.adventnet.persistence.ReadOnlyPersistence roPersistence = ((com.adventnet.persistence.ReadOnlyPersistence)com.adventnet.mfw.bean.BeanUtil.lookup("CachedPersistence"));
DataObject authRolesDO ;
java.util.List tableList = new java.util.ArrayList();
tableList.add("AaaRole");
tableList.add("AaaAuthorizedRole");
authRolesDO = roPersistence.get(tableList, (Row)null);

// Each AaaRole row becomes one option showing the value at column index 2; with no value
// attribute, browsers submit that displayed text as roles.
Iterator itr = authRolesDO.getRows("AaaRole");
while(itr.hasNext()){
	Row roleRow = (Row)itr.next();

      out.write("\n<option>");
      out.print( roleRow.get(2));
      out.write("</option>");
      out.write(' ');
      out.write('\n');

}

      out.write("\n</select>\n\n");
      out.write("\t</td>\n          </tr>\n            ");
} 
else{ //if not create "MODIFY"
      out.write("\n       ");
      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Access_Level",new Object[0])));
      out.write(" \n       ");
      out.write("\n\n\n<select tabindex=4 ");
 if((originalLoginName!=null) && (originalLoginName.equals("admin"))){ 
      out.print("disabled");
}
      out.write(" name=\"roles\" class=\"selectbox\">\n");

com.adventnet.persistence.ReadOnlyPersistence roPersistence = ((com.adventnet.persistence.ReadOnlyPersistence)com.adventnet.mfw.bean.BeanUtil.lookup("CachedPersistence"));
DataObject authRolesDO ;
java.util.List tableList = new java.util.ArrayList();
tableList.add("AaaRole");
tableList.add("AaaAuthorizedRole");
authRolesDO = roPersistence.get(tableList, (Row)null);

Iterator itr = authRolesDO.getRows("AaaRole");
while(itr.hasNext()){
	Row roleRow = (Row)itr.next();

      out.write("\n<option>");
      out.print( roleRow.get(2));
      out.write("</option>");
      out.write(' ');
      out.write('\n');

}

      out.write("\n</select>\n\n");
      out.write(" \n          \n      ");
      // Supplies loginName in edit mode from the LoginName attribute, since the visible login
      // field exists only in create mode.
      out.write("\n      \t <input type=\"hidden\" name=\"loginName\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(originalLoginName));
      out.write("\">   \n            ");
} 
      out.write("\n          ");
// Create mode adds password and confirm-password fields, validated by validatePassword and
// validateConfirmPassword2 defined in the script below; edit mode shows only the email field.
if(create) {
      out.write("\n<tr>\n<td nowrap  width=\"25%\" align=\"right\">");
      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Password",new Object[0])));
      out.write(" \n<td  width=\"25%\" align=\"left\">\n<input type=\"password\" tabindex=\"2\" name=\"password\" size=\"20\"\n\t\t\tclass=\"inputStylePwd\" isnullable='false'\n\t\t\tvalidatemethod=\"validatePassword\"\n\t\t\terrormsg=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(I18N.getMsg("mc.components.usermgmt.Password_should_be_between_5_20_characters",new Object[0])));
      out.write("\" id=\"PASSWORD\">\n\t\t<div id=\"PASSWORD_DIV\" class=\"errorMsg hide\"></div></td>\n           <!-- Error message placeholder -->\n<td nowrap width=\"25%\" align=\"right\">");
      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Email_Address",new Object[0])));
      out.write("  \n<td  width=\"25%\" align=\"left\">\n<input type=\"text\" tabindex=\"5\" name=\"emailaddress\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(emailaddress));
      out.write("\" isnullable='false' validatemethod=\"isEmailId\" class=\"inputStyle\" size=\"20\" errormsg=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(I18N.getMsg("mc.components.usermgmt.Enter_a_valid_email_address",new Object[0])));
      out.write("\" id=\"NEWUSLOGINEMAIL\">\n\t\t<div id=\"NEWUSLOGINEMAIL_DIV\" class=\"errorMsg hide\"></div></td>\n            <!-- Error message placeholder -->\n          </tr>\n         <tr>\n<td nowrap  width=\"25%\" align=\"right\">");
      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Confirm_Password",new Object[0])));
      out.write(" </td>\n<td  width=\"25%\" align=\"left\">            \n <input name=\"confirmpass\" tabindex=\"3\" type=\"password\"\n\t\t\tisnullable='false' validatemethod=\"validateConfirmPassword2\"\n\t\t\tclass=\"inputStylePwd\" id=\"NEWUSLOGINCP\" size=\"20\"\n\t\t\terrormsg=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(I18N.getMsg("mc.components.usermgmt.Enter_confirm_password",new Object[0])));
      out.write("\">\n           </td>\n            <td ><div id=\"NEWUSLOGINCP_DIV\" class=\"errorMsg hide\"></div></td>\n            <!-- Error message placeholder -->\n          </tr>\n");
} 
else{
      out.write(' ');
      out.write('\n');
      out.write(' ');
      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Email_Address",new Object[0])));
      out.write("\n\t<input type=\"text\" name=\"emailaddress\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(emailaddress));
      out.write("\" isnullable='false' validatemethod=\"isEmailId\" class=\"inputStyle\" size=\"20\" errormsg=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(I18N.getMsg("mc.components.usermgmt.Enter_a_valid_email_address",new Object[0])));
      out.write("\" id=\"NEWUSLOGINEMAIL\">\n\t<div id=\"NEWUSLOGINEMAIL_DIV\" class=\"errorMsg hide\"></div>\n            <!-- Error message placeholder -->\n     \n");
} 
      out.write("\n\n  <table width=\"90%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n    <tr class=\"tableheaderConfig\">\n            <td width=\"25%\" nowrap>&nbsp; </td>\n      <td align=\"centre\" width=\"75%\"> <input name=\"close\" type=\"submit\"\n\t\t\t\ttabindex=\"6\" class=\"btnStyleBig\" value=\"");
      // Create or Update, chosen from whether LOGIN_ID was present.
      out.print(linktext);
      out.write("\"> \n        <input align=\"centre\" name=\"cancel\" type=\"button\"\n\t\t\t\tclass=\"btnStyleBig\" tabindex=\"7\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(I18N.getMsg("mc.components.Cancel",new Object[0])));
      out.write("\" onClick=\"TableDOMModel.closeDetailsEl(this);\">\n      </td>\n    </tr>\n  </table>\n</form></td>\n<br>\n\n<script>\n");
   // Only in edit mode with a non-empty RoleName; the script then sets the roles select to that
   // role, for example a RoleName of Operator selects the option whose text is Operator.
   if(role !=null && role.length() > 0){          
      out.write("\n      var aa = document.forms[\"createNewUserForm\"].roles;\n      DOMUtils.setValueOnEl(aa,\"");
      out.print(IAMEncoder.encodeHTML(role));
      out.write("\");\n");
        }
      // validatePassword returns false for empty input, a message string outside 5 to 20
      // characters and true otherwise; for example "abc" (length 3) gets the at-least-5 message
      // and a 21-character value gets the between-5-and-20 message.
      out.write("\n   function validatePassword(value, formElement){\n\tif(!isNotEmpty(value, formElement)){\n\t\treturn false;\n\t}\n\tif(value.length < 5){\n\t\treturn \"");
      out.print( IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Password_should_contain_atleast_5_characters",new Object[0])));
      out.write("\";\n\t}\n\tif(value.length >20){\n\t\treturn \"");
      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Password_should_be_between_5_20_characters",new Object[0])));
      out.write("\";\n\t}\n\treturn true;\n}\n\nfunction validateNewPassword(value,formElement)\n{\nif(!isNotEmpty(value, formElement)){\n\t\treturn false;\n\t}\n\tif(value.length < 5){\n\t\treturn \"");
      out.print( IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Password_should_contain_atleast_5_characters",new Object[0])));
      out.write("\";\n\t}\n\tif(value.length >20){\n\t\treturn \"");
      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Password_should_be_between_5_20_characters",new Object[0])));
      out.write("\";\n\t}\n\treturn true;\n\n}\n\nfunction validateConfirmPassword3(value, formElement){\n\tif(!isNotEmpty(value, formElement)){\n\t\treturn false;\n\t}\n\tif(value != formElement.form.newPassword.value){\n\t\treturn \"");
      out.print(IAMEncoder.encodeHTMLAttribute(I18N.getMsg("mc.components.usermgmt.Password_mismatch",new Object[0])));
      // validateConfirmPassword2 reads the password input of the same form, so the two field names
      // must stay in step.
      out.write("\";\n\t}\n\treturn true;\n}\n\nfunction validateConfirmPassword2(value, formElement){\n\tif(!isNotEmpty(value, formElement)){\n\t\treturn false;\n\t}\n\tif(value != formElement.form.password.value){\n\t\treturn \"");
      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Password_mismatch",new Object[0])));
      // validUserName first rejects input that trims to empty, then requires letters, digits,
      // underscore, dash, dot or space, and only then asks the server whether AaaLogin.NAME
      // already holds the value; "john.doe" reaches the server check, while "john@x" fails the
      // pattern and returns false.
      out.write("\";\n\t}\n\treturn true;\n}\n\nfunction validUserName(str,formelement)\n{\n     var str1 = trimAll(str);\n      if(str1.length == 0)\n     {\n       return false;\n     }\n     \n     if(isAlphaNumericDotDash(str,formelement))\n     {\n         var result=isUniqueColoumn('AaaLogin','NAME',str);\n         if(result == \"true\")\n         {\n             return true;\n         }\n         else\n         {\n             return \"");
      out.print(IAMEncoder.encodeHTML(I18N.getMsg("mc.components.usermgmt.Login_Name_already_exists",new Object[0])));
      // isUniqueColoumn makes a synchronous GET to persistence.jsp under CONTEXT_PATH and returns
      // the trimmed response text, which validUserName treats as unique only when it equals
      // "true".
      out.write("\";\n         }\n     }\n     return false;\n}\n\nfunction isAlphaNumericDotDash(str, formElement){\n    var objRegExp = /^[a-zA-Z0-9_\\-\\. ]+$/;\n    if(objRegExp.test(str)){\n        return true;\n    }\n    return false;\n}\n\nfunction isUniqueColoumn(tablename,colname,value)\n{\n   var xmlhttp = getXMLhttp();\n   //For rest case, if the address bar url is relative, \n   //the the final url will be wrong\n   var url = CONTEXT_PATH + \"/components/jsp/usermgmt/persistence.jsp?reqType=isunique&table=\"+tablename+\"&col=\"+colname+\"&colVal=\"+value;\n   xmlhttp.open(\"GET\",url,false);\n   xmlhttp.send(null);\n   var result = xmlhttp.responseText;\n   result = trimAll(result);\n   return result;\n}\n</script>\n\n\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page chose to stop early, so it is left without error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If part of the page already reached the client it is flushed, because it can no longer
        // be withdrawn; otherwise the buffer is cleared so the error page starts from empty
        // output.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, for example when getPageContext itself failed, the error is
        // rethrown wrapped in ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the 405 early return, so the page context goes back to the
      // factory after each request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
