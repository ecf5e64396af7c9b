/*
 * Renders an HTML form in which the signed-in user edits the label, description and default value
 * of each custom field stored for the attribute set "Ptrx_BankCustAtri". The fields are grouped
 * into tabs: nine character, four numeric, three password and four date fields, plus four file
 * fields outside personal mode. _jspService first reads the view context and session flag and
 * emits the slave-state script variables. It then writes the form header, whose hidden update_url
 * depends on isFromManage, loads the saved field values once into valueHash and fills every row
 * from that map by key. Values computed early, such as slaveDt, personal, cssPaths and
 * cancelButton, are shared by the buttons of every tab and by the closing warning block, so they
 * must be set before the tab markup is written.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Page servlet run by the Jasper runtime; JspSourceDependent lets the container see which included
 * fragments this page depends on, and JspSourceImports reports the import sets built in the static
 * blocks below.
 */
public final class CustomizeBankAccounts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all instances; it hands out the PageContext for each request in
   * _jspService and the application context read in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to the stamp recorded for it; the runtime compares these when
   * checking whether the page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package imports of the page, filled once in a static block and returned as the same set on
   * every call.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports of the page, filled once in a static block and returned as the same set
   * on every call.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Sized for the four fragment entries put just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/admin/additionalfields/CustomFields.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Both instance fields are assigned once in _jspInit, which the container calls before any
   * request reaches _jspService.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so every instance reports the same dependencies.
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

  static {
    // These packages, together with the class set below, are what getPackageImports and
    // getClassImports report to the runtime.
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
    _jspx_imports_classes.add("com.adventnet.passtrix.client.PassTrixFilter");
  }

  /**
   * Needs getServletConfig, so it only works after the servlet has been initialised with its
   * config, which is when the container calls it.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held per instance that needs releasing, so the destroy hook is empty.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles one request: checks the method, sets up the page context and writes the whole form in
   * one pass, with any failure routed through the catch block to the page-exception handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD pass, unless the request is being dispatched as an error page; a
    // PUT, for example, gets 405 and returns before any page context is created, so the finally
    // block never runs for it.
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
      // The content type is set before the page context is created so the writer obtained from it
      // is bound to a text/html response.
      response.setContentType("text/html");
      // Arguments mean: no error page URL, a session is required, an 8192-character buffer and
      // auto-flush on; because output is buffered, the catch block can still discard partial
      // output if nothing has been committed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Non-null here because the page context was requested with a session.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
// The caller must set the VIEW_CTX request attribute; if it is absent, vctx is null, the next line
// throws a NullPointerException, and the catch block handles it like any other failure.
ViewContext vctx = (ViewContext) request.getAttribute("VIEW_CTX");
// uniqueId becomes the form's forwardurl as uniqueId + ".cc".
String uniqueId = vctx.getUniqueId();
String themeDirName = (String) request.getAttribute("THEME_DIR");
vctx.getReferenceId();

 // Only the exact strings "TRUE" and "FALSE" change the session's PERSONALIZE flag; "true" in
 // lower case, any other value or a missing parameter leaves the session as it was.
 if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
	 session.setAttribute("PERSONALIZE","TRUE");
 }

 if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
		 session.setAttribute("PERSONALIZE","FALSE");
 }



      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
request.getUserPrincipal().getName();
	// Uses the JVM-wide css.path property if set, otherwise the THEME_DIR attribute; the "" +
	// prefix turns a missing attribute into the text "null" instead of a null reference.
	String cssPaths = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
	// The property is written only while unset, so the first request that reaches this line fixes
	// css.path for the whole JVM; later requests reuse that value even if their THEME_DIR differs.
	if(System.getProperty("css.path") == null)
	{
		System.setProperty("css.path", cssPaths);
	}
	// Defaults for a normal server; the block below replaces them when ClientUtil reports a slave
	// or MSSQL slave, and slaveDt then holds the tooltip markup added to every disabled Save
	// button.
	String slaveSubmit = "submit";
	String slaveDt = "";
	String slaveClass = "save_btn";
	String next_class = "next_spl";
	if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	slaveSubmit = "button";
	// Builds an onmouseover/onmouseout pair that shows the localised slave warning through the
	// page's Tip/UnTip script functions; it stays empty on a normal server.
	slaveDt = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	slaveClass = "save_btn_disabled";
	next_class = "nextd_spl";
	}

      // Each of these four flags is written as a quoted string, 'true' or 'false', not a boolean,
      // so client script must compare against the string form.
      if(ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = \'true\';\n</script>\n");
      }
      else {
      out.write("\n<script>\nvar isSlave_JS_VAR = \'false\';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isSlaveServer())
            {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'true\';\n</script>\n");
            }
            else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'false\';\n</script>\n");
            }
      out.write('\n');
      if(ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'true\';\n</script>\n");
      }
      else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'false\';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'true\';\n</script>\n");
      }
      else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'false\';\n</script>\n");
      }
      out.write("\n\n");
      
	// Read once and reused for the Cancel button of every tab.
	java.lang.String cancelButton = I18N.getMsg("Cancel");

      out.write("\n");
      
	// parseBoolean gives true only for "true" in any letter case; a missing parameter, "yes" or
	// "1" all give false and select the Banking update URL below.
	boolean fromManage=Boolean.parseBoolean(request.getParameter("isFromManage"));
	String user=request.getUserPrincipal().getName();
	// The principal name is mapped to a numeric user id; with id 5, queryStr is "LOGIN_NAME=5",
	// and a null id would yield "LOGIN_NAME=null" through string concatenation.
	Long loginID=PersistenceHandler.getUserId(user);	
	String queryStr = "LOGIN_NAME=" + loginID;

      // The form posts to CustomizeBankAccounts.ve through AjaxAPI.submit; validateForm is named
      // as the validation function and updatePersonalView as the success callback, and these
      // attributes are read by client script, not by the browser itself.
      out.write("\n<form name=\"CustomizeBankAccounts\" target=\"_opener_view_CustomizeBankAccounts\" onSuccessFunc=\"updatePersonalView\" action=\"CustomizeBankAccounts.ve\" forwardurl=\"");
      out.print(uniqueId);
      out.write(".cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Complete\" statusfunc=\"AjaxAPI.showRespMsg\" onSubmit=\"return AjaxAPI.submit(this);\">\n<input type=\"hidden\" id=\"update_url\"  ");

	// update_url tells the client which view to reload after saving. From the personal tab it is
	// the Banking child view. From the manage page, with id 5, it becomes
	// "PersonalRightView.cc?childView=UDFAccounts&LOGIN_NAME=5&category=" followed by the
	// localised category text.
	if(!fromManage){
	
      out.write("value=\"PersonalRightView.cc?childView=Banking&category=");
      out.print( I18N.getMsg("jsp.personal.PersonalTabView.Banking"));
      out.write('"');

	}
	else {
	
      out.write(" value=\"PersonalRightView.cc?childView=UDFAccounts&");
      out.print(queryStr);
      out.write("&category=");
      out.print( I18N.getMsg("jsp.personal.PersonalTabView.Manage_Categories"));
      out.write('"');

	}
	
      // len is always sent as 1 from this page.
      out.write(">\n<input type=\"hidden\" id=\"length_id\" name=\"len\" value=\"1\" >\n");
      // The pmpcp hidden field carries the value of SecurityUtil.getCSRFCookie for this request,
      // so it is posted back with every save.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n\n");
// chartxt is the type infix of every lookup key and input name; it is reassigned before each tab
// (char, long, schar, date, file), so the loops must stay in this order with their reassignments
// ahead of them. For example, "labelname_" + "long" + 3 gives labelname_long3.
String chartxt ="char";
String account_type = "Ptrx_BankCustAtri";
// The saved labels, descriptions and defaults for the attribute set are loaded once here, and
// every tab below reads from this single map by key.
HashMap valueHash = UserDefinedFields.getCustomFieldLabels(account_type , true);
UserDefinedFields.getValueFromHash(valueHash, "labelname_char1");

      out.write('\n');
      out.write("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" >\n\n");
      out.write("<!--$Id$-->\n\n");
// personal is true only when the value held in PassTrixFilter.enterprise equals "Personal"
// ignoring case; null or any other value leaves it false. It hides the File tab and changes what
// every tab's Cancel button does.
String isPersonal = (String)PassTrixFilter.enterprise.get();
boolean personal = false;
if(isPersonal != null && isPersonal.equalsIgnoreCase("Personal")){
	personal = true;
}

      // Each tab calls ShowHideDiv with a name, and the tab item id (<name>_li) and table id
      // (<name>_table) share that name, so all three must be kept in step when a tab is renamed.
      // The character tab starts selected, and the other tables start with class hide.
      out.write("\n<tr>\n           <td class=\"linkTabs linkpads linktabbg\"> \n                    <ul class=\"plaintab\">\n                        <li class=\"selected\" id=\"character_li\"><a href='javascript:ShowHideDiv(\"character\");'>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.CharacterList"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"numeric_li\"><a href='javascript:ShowHideDiv(\"numeric\");'>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Numeric"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"password_li\"><a href='javascript:ShowHideDiv(\"password\");'>");
      out.print(I18N.getMsg("java.ChartController.Password"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"date_li\"><a href='javascript:ShowHideDiv(\"date\");'>");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Date"));
      out.write("</a></li>\n                        ");
// The File tab item is written only when not personal, matching the file_table block further down,
// which has the same condition.
if(!personal){
      out.write("\n                        <li class=\"notselected\" id=\"file_li\"><a href='javascript:ShowHideDiv(\"file\");'>");
      out.print(I18N.getMsg("java.AddAccountToGrpResources.File"));
      out.write("</a></li>");
}
      out.write(" \n                   </ul>\n           </td>          \n  </tr>\n   <tr>\n        <td valign=\"top\">\n                            <table  id=\"character_table\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n              <tr><td height=\"30\" width=\"75%\" style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_text_inputs"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button  ");
// On a normal server Save is a submit button that runs validateAndSubmit; on a slave it becomes a
// plain disabled-style button carrying the slaveDt tooltip, so no submit happens from it.
if (!ClientUtil.isSlave()) {
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
} else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveDt);
} 
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
// In personal mode Cancel reloads the personal view through updatePersonalView; otherwise it goes
// back in browser history.
if(personal){
      out.write("onClick=\"updatePersonalView();\"");
 }
else{
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButton);
      out.write("</em></span></button>\n</td></tr>\n                                    ");
// Nine character rows. The stripe class is chosen by i%2 > 0, so odd rows get evenRow1 and even
// rows oddRow1; for example i=1 gives evenRow1 and i=2 gives oddRow1.
for(int i=1;i<=9;i++){
String class_name="oddRow1";
if(i%2 > 0)
class_name ="evenRow1";
      out.write("                    \n                                    <tr id=\"character_");
      out.print(i);
      out.write("\" class=\"");
      out.print(class_name);
      out.write("\">\n                                    <td  class=\"datarow\" colspan=\"2\">\n\t\t\t\t\t\t\t\t\t<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                            <tr>\n                                <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                              <td width = \"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      // Field names follow <part>_char<i>, and the same names are the keys in valueHash. parentDiv
      // names the tab holding the input, isnullable lets it stay blank, and validatemethod names
      // the client check isLabelName.
      out.write("</td>\n                                                              <td width = \"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                              <td nowrap ><input name=\"labelname_char");
      out.print(i);
      out.write("\" type=\"text\" class=\"txtbox\" parentDiv=\"character\" isnullable=\"true\"  validatemethod=\"isLabelName\" size=\"32\" id=\"labelname_char");
      out.print(i);
      out.write("\" value=\"");
      // The stored label, looked up with key labelname_char<i>, is passed through
      // IAMEncoder.encodeHTMLAttribute before being placed between the attribute quotes.
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "labelname_" + chartxt + i)));
      out.write("\" >&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields._Max_50_Characters"));
      out.write("</td>\n                                      </tr>\n                                                            <tr>\n                                                              <td width=\"110\"></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\"> :</td>\n                                                              <td><textarea name=\"description_char");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_char");
      out.print(i);
      out.write("\" >");
      // The description is written as textarea content, with the same attribute encoder applied to
      // it.
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "description_" + chartxt + i)));
      out.write("</textarea></td>\n                                                            </tr>\n                                                            <tr>\n                                                              <td width=\"110\" ></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value"));
      out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\" > :</td>\n                                                              <td><input name=\"defaultvalue_char");
      out.print(i);
      out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_char");
      out.print(i);
      out.write('"');
      out.write(' ');

// Both branches write the same encoded default value; the only difference is the trailing space
// the non-personal branch adds. The hint that follows tells the user that comma-separated values
// are allowed.
if(personal){	

      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "defaultvalue_" + chartxt + i)));
      out.write('"');

}else{

      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "defaultvalue_" + chartxt + i)));
      out.write('"');
      out.write(' ');

}

      out.write(">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be"));
      out.write("</td>\n                                                            </tr>\n                                      </table>\n                                      </td>\n                              </tr>\n\t\t\t\t\t\t\t\t\t");
}

      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"numeric_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n <tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_numeric_inputs"));
      out.write("</td><td width=\"*\" align=\"right\">\n<button   ");
if (!ClientUtil.isSlave()) {
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
} else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveDt);
}
      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(personal){
      out.write("onClick=\"updatePersonalView();\"");
 }
else{
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButton);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Switches the key infix so the numeric loop reads labelname_long<i>, description_long<i> and
 // defaultvalue_long<i>.
 chartxt = "long";

// Four numeric rows, striped by the same odd/even rule as the character rows.
for(int i=1;i<=4;i++){
String class_name="oddRow1";
if(i%2 > 0)
class_name ="evenRow1";
      out.write("                    \n                                    <tr id=\"numeric_");
      out.print(i);
      out.write("\" class=\"");
      out.print(class_name);
      out.write("\">\n                                                 <td  class=\"datarow\" colspan=\"2\">\n                                                  <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                        <td><input name=\"labelname_long");
      out.print(i);
      out.write("\" type=\"text\" parentDiv=\"numeric\" class=\"txtbox\" size=\"32\" isnullable=\"true\"  validatemethod=\"isLabelName\"  id=\"labelname_long");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "labelname_" + chartxt + i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_long");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_long");
      out.print(i);
      out.write("\" >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "description_" + chartxt + i)));
      out.write("</textarea></td></tr>\n                                                        <tr>\n                                                          <td width=\"100\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><input name=\"defaultvalue_long");
      out.print(i);
      out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_long");
      out.print(i);
      // Unlike the character default, the numeric default has a client check,
      // isEmptyORisCSNumbers, and carries its localised error message in the errormsg attribute.
      out.write("\" isnullable=\"true\" validatemethod=\"isEmptyORisCSNumbers\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue"));
      out.write("\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "defaultvalue_" + chartxt + i)));
      out.write("\" >&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be"));
      out.write("</td></tr>\n                                              </table>\n\n                                            </td>\n                                     </tr>\n                                        <tr>\n\t\t\t\t\t\t\t\t\t");
}

      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"password_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_password_inputs"));
      out.write(" </td><td  width=\"*\" align=\"right\">\n<button   ");
if (!ClientUtil.isSlave()) {
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
} else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveDt);
}
      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(personal){
      out.write("onClick=\"updatePersonalView();\"");
}
else{
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButton);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Password fields use the schar infix and have three rows, each with only a label and a
 // description and no default-value input.
 chartxt = "schar";

// Same striping rule as above, with i running from 1 to 3.
for(int i=1;i<=3;i++){
String class_name="oddRow1";
if(i%2 > 0)
class_name ="evenRow1";
      out.write("\n                     <tr id=\"password_");
      out.print(i);
      out.write("\" class=\"");
      out.print(class_name);
      out.write("\">\n                                                <td  class=\"datarow\" colspan=\"2\">\n                                                             <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                                    \n                                                                    <tr>\n                                                                      <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                                    <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                                    <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                                    <td><input name=\"labelname_schar");
      out.print(i);
      out.write("\" parentDiv=\"password\"  isnullable=\"true\"  validatemethod=\"isLabelName\"  type=\"text\" class=\"txtbox\" size=\"32\" id=\"labelname_schar");
      out.print(i);
      out.write("\"  value=\"");
      // Reads labelname_schar<i> from the shared map, encoded the same way as the other tabs.
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "labelname_" + chartxt + i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_schar");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_schar");
      out.print(i);
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "description_" + chartxt + i)));
      out.write("</textarea></td></tr>\n                                                            </table>\n\n                       </td>\n                                     </tr>\n                                                                                    <tr>\n\t\t\t\t\t\t\t\t\t");
}

      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"date_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_date_and"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
if (!ClientUtil.isSlave()) {
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
} else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveDt);
} 
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(personal){
      out.write("onClick=\"updatePersonalView();\"");
 }
else{
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButton);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Date fields use the date infix and have four rows, each with a label and a description only.
 chartxt = "date";

for(int i=1;i<=4;i++){
String class_name="oddRow1";
if(i%2 > 0)
class_name ="evenRow1";
      out.write("                    \n                    <tr id=\"date_");
      out.print(i);
      out.write("\" class=\"");
      out.print(class_name);
      out.write("\">\n                                                                                      <td class=\"datarow\" colspan=\"2\">\n                                                   <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                             \n                                                             <tr>\n                                                               <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                             <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                             <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                             <td><input name=\"labelname_date");
      out.print(i);
      out.write("\" type=\"text\"  parentDiv=\"date\" isnullable=\"true\"  validatemethod=\"isLabelName\"  class=\"txtbox\" size=\"32\" id=\"labelname_date");
      out.print(i);
      out.write("\"  value=\"");
      // Reads labelname_date<i>; the parentDiv value "date" matches the date tab name.
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "labelname_" + chartxt + i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_date");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_date");
      out.print(i);
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "description_" + chartxt + i)));
      out.write("</textarea></td></tr>\n                                                     </table>\n\n\n                                             </td>\n                                    </tr>\n");
}

      out.write("                    \n \n                </table>\n                ");
// The file table is written only outside personal mode, matching the File tab item written
// earlier.
if(!personal){
      out.write("\n\t\t\t<table  id=\"file_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_file_and"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
if (!ClientUtil.isSlave()) {
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
} else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveDt);
} 
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(personal){
      out.write("onClick=\"updatePersonalView();\"");
 }
else{
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButton);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Switches the infix so the four file rows read labelname_file<i> and description_file<i>.
 chartxt = "file";

for(int i=1;i<=4;i++){
String class_name="oddRow1";
if(i%2 > 0)
class_name ="evenRow1";
      out.write("                    \n                    <tr id=\"date_");
      out.print(i);
      out.write("\" class=\"");
      out.print(class_name);
      out.write("\">\n                                                                                      <td class=\"datarow\" colspan=\"2\">\n                                                   <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                             \n                                                             <tr>\n                                                               <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                             <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                             <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                             <td><input name=\"labelname_file");
      out.print(i);
      out.write("\" parentDiv=\"file\" type=\"text\"  isnullable=\"true\"  validatemethod=\"isLabelName\"  class=\"txtbox\" size=\"32\" id=\"labelname_file");
      out.print(i);
      out.write("\"  value=\"");
      // Stored file-field labels are encoded before output like every other value on the page.
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "labelname_" + chartxt + i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_file");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_file");
      out.print(i);
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash( valueHash, "description_" + chartxt + i)));
      out.write("</textarea></td></tr>\n                                                     </table>\n\n\n                                             </td>\n                                    </tr>\n");
}

      out.write("                    \n \n                </table>\n                ");
}

      out.write("\n\t\t\t\t</td>\n    </tr>\n  \n    \n  \n");
      out.write("\n\t\n<tr><td style=\"padding-top:10px;border-top:1px solid #cccccc;\"><div align=\"right\">\n\t<button ");
// This bottom Save button is disabled when either ClientUtil.isSlave() or
// ClientUtil.isMSSQLSlave() is true, while the per-tab buttons check isSlave() alone; its Cancel
// always calls updatePersonalView, whatever the mode.
if (!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()) {
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
} else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveDt);
}
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n\t<button type=\"button\" onClick=\"updatePersonalView();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel"));
      // The warning block starts hidden. Its icon path is context path + cssPaths +
      // "/images/warning_ico.gif"; with context "/app" and cssPaths "/themes/blue" that is
      // "/app/themes/blue/images/warning_ico.gif".
      out.write("</em></span></button>\n</div></td></tr>\n</table>\n<div align=\"left\" id=\"conf3\" class=\"hide\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
      out.print(request.getContextPath());
      out.print(cssPaths);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
      out.print( I18N.getMsg("jsp.personal.CustomizeWebAccounts.Invalid_Criteria"));
      // Empty placeholders for search results and a drop menu; the menu's mouse handlers,
      // clearhidemenu and dynamichide, are page script functions.
      out.write("</span></div>\n<div id=\"searchresultdiv\" class=\"searchresultdiv\">\n</div>\n<div id=\"nfdropmenudiv\" style=\"visibility:hidden;width:180px;background-color:lightyellow;\" onMouseover=\"clearhidemenu()\" onMouseout=\"dynamichide(event)\"></div>\n</form>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page silently. For any other failure, output already committed
      // to the client is flushed, uncommitted buffered output is discarded, and an IOException
      // while doing so is ignored so the original failure is still reported.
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
        // If the page context was never created, for example because getPageContext itself failed,
        // the failure is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after both success and failure, so the page context obtained for this request is
      // always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
