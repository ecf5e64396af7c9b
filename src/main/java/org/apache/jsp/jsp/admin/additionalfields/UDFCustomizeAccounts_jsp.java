/*
 * Renders an HTML form for editing the custom field definitions of one account category, looked up
 * by the UDFACCOUNTID request parameter. _jspService reads the request, loads the stored labels
 * into a map once, then writes a strip of tabs and one table per field kind: nine character slots,
 * four numeric, three password, four date and, unless the enterprise value is "Personal", four
 * file slots. Each slot's inputs are named by kind and slot number and prefilled from that map.
 * The form posts through the client-side AjaxAPI.submit to UDFCustomizeAccounts.ve. The servlet
 * container calls _jspInit once before any _jspService call.
 */
package org.apache.jsp.jsp.admin.additionalfields;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Runs as a servlet through the Jasper runtime's HttpJspBase, which routes each request to
 * _jspService. The two interfaces let the container read the dependency map and the import sets
 * below.
 */
public final class UDFCustomizeAccounts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One shared factory for the class, used to obtain and release the PageContext on every request
   * and to reach the application's expression factory in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long that the container compares when deciding whether
   * the page must be rebuilt. It is filled once in the static block and only read afterwards,
   * through getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names exposed through getPackageImports so the runtime can resolve short class names
   * in expression language on this page.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names exposed through getClassImports, alongside the package set above.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 4 matches the four fragment paths put into the map just below.
    _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/admin/additionalfields/CustomFields.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    // Both import sets are built once at class load and then handed out as they are, so callers
    // see the same Set instances.
    _jspx_imports_packages = new HashSet<>();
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
    _jspx_imports_classes = new HashSet<>();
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
   * Both fields are set in _jspInit, once per servlet instance. They are not reset per request, so
   * every request sees the same objects.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static dependency map itself rather than a copy.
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
   * Runs once, before the first request, after the servlet config exists. It depends on
   * getServletConfig() returning a config, so it cannot run from a constructor.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * The page holds no resources of its own, so there is nothing to release when the servlet is
   * taken out of service.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles one request from start to end. It writes the whole form into the page buffer in a
   * fixed order: the client flags, the form header and hidden fields, one table per field kind,
   * then the bottom buttons. Any Throwable raised along the way, for example from parsing
   * UDFACCOUNTID, lands in the catch block at the end.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD reach the page body. A request forwarded as an error dispatch passes
    // whatever its method, so error pages can still render. Anything else, such as PUT, gets a 405
    // response and no body.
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
      // The arguments ask for no error page URL, a session (created if none exists), an
      // 8192-character buffer and autoflush. Because the buffer is large, an exception early in
      // rendering can still discard the partial output in the catch block.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n\n\n\n\n\n\n\n\n\n\n\n\n");

  // The VIEW_CTX request attribute must already be set by whatever dispatched here. If it is
  // absent, vc is null, getUniqueId throws, and the catch block handles the error.
  ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX");
  String uniqueId = vc.getUniqueId();
  String themeDir = (String) request.getAttribute("THEME_DIR");
  String rid=vc.getReferenceId();

 // The parameter is compared case-sensitively with "TRUE" and, below, with "FALSE", and the null
 // check keeps equals from running on a missing parameter. Any other value, such as "true", leaves
 // the session's PERSONALIZE attribute as it was.
 if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
    session.setAttribute("PERSONALIZE", "TRUE");
 }
 
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
    session.setAttribute("PERSONALIZE", "FALSE");
 }
    
      // The newline writes carry the blank text between the included fragments into the output.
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

// The request must be authenticated. Without a principal, getUserPrincipal returns null and
// getName throws before any form markup is written.
String userlogin = request.getUserPrincipal().getName();
// Reads the JVM-wide css.path property, falling back to the THEME_DIR request attribute. The
// string concatenation turns a missing THEME_DIR into the text "null".
String csspath=System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
// Stores the value only when the property is still unset. The first request to arrive therefore
// fixes css.path for every later request in the same JVM.
if(System.getProperty("css.path") == null){
System.setProperty("css.path",csspath);
}
String submitclick = "submit";
String titlestyle="";
String submitstyle = "save_btn";
String nextstyle = "next_spl";
// When the server is a slave or an MSSQL slave, the default styles are swapped for disabled ones
// and titlestyle becomes a tooltip. titlestyle is later printed inside the disabled Save buttons.
if(ClientUtil.isSlave()||ClientUtil.isMSSQLSlave()) {
   submitclick="button";
   // Builds inline mouse handlers that call the page's Tip function, passing the localized message
   // inside single quotes along with colour and shadow options, and UnTip on mouse-out.
   titlestyle = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
   submitstyle = "save_btn_disabled";
   nextstyle = "nextd_spl";
}

      // Each of the four checks below emits a script-level variable holding the string 'true' or
      // 'false', not a boolean. Client code must therefore compare against the string.
      if( ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if( ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if( ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if( ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write("\n\n\n");
      // Looked up once and reused by each per-tab Cancel button. The bottom Cancel button makes
      // its own I18N call for the same key.
      String cancelButtonText = I18N.getMsg("Cancel");
 
      out.write('\n');

   // UDFACCOUNTID selects the category and is required. If it is null or not a number, new Long
   // throws NumberFormatException on the next line and nothing of the form is rendered.
   String udfaccountid = request.getParameter("UDFACCOUNTID");
   String accName = request.getParameter("ACCNAME");
   // Loads the stored settings from table Ptrx_UDFAccCustAtri into one map. Every input below
   // reads its value from this map by a key built as field, kind and slot, for example
   // "labelname_char3" or "description_date2".
   HashMap valueHash = UserDefinedFields.getCustomFieldLabels("Ptrx_UDFAccCustAtri",true,new Long(udfaccountid));
   String loginUserId   = request.getUserPrincipal().getName();
   String loginName   = request.getUserPrincipal().getName();
   // Resolves the login name to a numeric user id. That id, not the login name, is what goes into
   // the LOGIN_NAME parts of the URLs built below.
   Long logId=PersistenceHandler.getUserId(loginName);
    // Boolean.parseBoolean yields true only for "true" in any letter case. A missing parameter or
    // any other text gives false, so the account-details branch is the default.
    boolean isFromManage=Boolean.parseBoolean(request.getParameter("isFromManage"));
   String loginNameURL="LOGIN_NAME="+logId;
   // Joined without URL encoding. For example, id 7, category Bank and user id 3 give
   // "UDFACCOUNTID=7&ACCNAME=Bank&LOGIN_NAME=3".
   String urlString = "UDFACCOUNTID="+udfaccountid+"&ACCNAME="+accName+"&LOGIN_NAME="+logId;
   

      // forwardurl is the view's unique id with ".cc" appended, so the id "abc" gives "abc.cc".
      // The submit handler returns whatever AjaxAPI.submit returns, which decides whether the
      // browser also performs a normal submission.
      out.write("\n<form name=\"UDFCustomizeAccounts\" target=\"_opener_view_UDFCustomizeAccounts\" onSuccessFunc=\"updatePersonalView\" action=\"UDFCustomizeAccounts.ve\" forwardurl=\"");
      out.print(uniqueId);
      out.write(".cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onSubmit=\"return AjaxAPI.submit(this);\">\n<input type=\"hidden\" id=\"update_url\"  ");
// The hidden update_url tells client code which view to load after saving. From the account
// details it points at UDFAccDetails_<id> with the category and the full urlString. From the
// manage screen it points at UDFAccounts with the user id and the localized Manage Categories
// label as category.
if(!isFromManage){
      out.write("value=\"PersonalRightView.cc?childView=UDFAccDetails_");
      out.print(IAMEncoder.encodeHTMLAttribute(udfaccountid));
      out.write("&category=");
      out.print(IAMEncoder.encodeHTMLAttribute(accName));
      out.write('&');
      // The whole query string goes through IAMEncoder.encodeHTMLAttribute in one call, ampersands
      // included. Browsers decode the entities again when reading the attribute value.
      out.print(IAMEncoder.encodeHTMLAttribute(urlString));
      out.write('"');
} else{
      out.write(" value=\"PersonalRightView.cc?childView=UDFAccounts&");
      out.print(loginNameURL);
      out.write("&category=");
      out.print(I18N.getMsg("jsp.personal.PersonalTabView.Manage_Categories"));
      out.write('"');
}
      // The hidden LOGIN_NAME field carries the principal's name. The LOGIN_NAME inside update_url
      // carries the numeric id from getUserId, so the two differ in form.
      out.write(">\n<input type=\"hidden\" id=\"length_id\" name=\"len\" value=\"1\" >\n<input type=\"hidden\"  name=\"UDFACCOUNTID\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(udfaccountid));
      out.write("\" >\n<input type=\"hidden\"  name=\"ACCNAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(accName));
      out.write("\" >\n<input type=\"hidden\"  name=\"LOGIN_NAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(loginName));
      out.write("\" >\n\n\n");
      // Puts the value from SecurityUtil.getCSRFCookie into a hidden pmpcp field, so the posted
      // form carries it back with the other fields.
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n");
      out.write("<!--$Id$-->\n\n");

	// isenterprise becomes true only when the value held by PassTrixFilter.enterprise equals
	// "Personal", ignoring case. A null value leaves it false. The flag hides the File tab and
	// table and changes what the per-tab Cancel buttons do.
	String enterprise = (String)PassTrixFilter.enterprise.get();
	boolean isenterprise = false;
	if((enterprise !=null) && (enterprise.equalsIgnoreCase("Personal")))
	{
		isenterprise=true;
	}

      // The Character tab starts as selected and every other table below starts with class "hide".
      // ShowHideDiv in the page's script switches between them using the ids "<kind>_li" and
      // "<kind>_table".
      out.write("\n<tr>\n           <td class=\"linkTabs linkpads linktabbg\"> \n                    <ul class=\"plaintab\">\n                        <li class=\"selected\" id=\"character_li\"><a href='javascript:ShowHideDiv(\"character\");'>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.CharacterList"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"numeric_li\"><a href='javascript:ShowHideDiv(\"numeric\");'>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Numeric"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"password_li\"><a href='javascript:ShowHideDiv(\"password\");'>");
      out.print(I18N.getMsg("java.ChartController.Password"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"date_li\"><a href='javascript:ShowHideDiv(\"date\");'>");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Date"));
      out.write("</a></li>\n                        ");
// The File tab is written only for non-"Personal" values. The matching file table further down has
// the same condition, so the tab and its table appear or are left out together.
if(!isenterprise) {
      out.write("\n                        <li class=\"notselected\" id=\"file_li\"><a href='javascript:ShowHideDiv(\"file\");'>");
      out.print(I18N.getMsg("java.AddAccountToGrpResources.File"));
      out.write("</a></li>");
}
      // The character table is the only one written without the "hide" class, matching the tab
      // marked selected above.
      out.write(" \n                   </ul>\n           </td>          \n  </tr>\n   <tr>\n        <td valign=\"top\">\n                            <table  id=\"character_table\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n              <tr><td height=\"30\" width=\"75%\" style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_text_inputs"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button  ");
// The per-tab Save buttons test isSlave alone. On an MSSQL slave that is not a slave, they stay
// active submit buttons, while the bottom Save button, which also tests isMSSQLSlave, is disabled.
if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
}else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print( titlestyle);
}
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
// With isenterprise set, Cancel calls updatePersonalView to reload the personal view. Otherwise it
// steps back in the browser history.
if(isenterprise){
      out.write("onClick=\"updatePersonalView();\"");
}else{
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n                                    ");

                                         // Nine character slots. Slot i gets the fields
                                         // labelname_chari, description_chari and
                                         // defaultvalue_chari. Odd slots get "evenRow1" and even
                                         // slots "oddRow1", so slot 1 is evenRow1 and slot 2 is
                                         // oddRow1.
                                         for (int i=1;i<=9;i++){
                                           String classname="oddRow1";
                                          if(i%2 > 0) {
                                            classname="evenRow1";
                                          }

                                        
      out.write("                    \n                                    <tr id=\"character_");
      out.print(i);
      out.write("\" class=\"");
      out.print(classname);
      out.write("\">\n                                    <td  class=\"datarow\" colspan=\"2\">\n\t\t\t\t\t\t\t\t\t<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                            <tr>\n                                <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                              <td width = \"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                              <td width = \"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                              <td nowrap ><input name=\"labelname_char");
      out.print(i);
      // The label may be left empty (isnullable) and is otherwise checked client-side by
      // isLabelName. parentDiv names the tab to show when validation flags this field.
      out.write("\" type=\"text\" class=\"txtbox\" parentDiv=\"character\" isnullable=\"true\"  validatemethod=\"isLabelName\" size=\"32\" id=\"labelname_char");
      out.print(i);
      out.write("\" value=\"");
      // Prefills from the stored map, for example the key "labelname_char4" when i is 4. The value
      // is attribute-encoded before it is placed inside quotes.
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_char"+i)));
      out.write("\" >&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields._Max_50_Characters"));
      out.write("</td>\n                                      </tr>\n                                                            <tr>\n                                                              <td width=\"110\"></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\"> :</td>\n                                                              <td><textarea name=\"description_char");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_char");
      out.print(i);
      out.write("\" >");
      // The textarea body goes through the same attribute encoder used for input values, so any
      // stored markup shows as text rather than being parsed.
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_char"+i)));
      out.write("</textarea></td>\n                                                            </tr>\n                                                            <tr>\n                                                              <td width=\"110\" ></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value"));
      out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\" > :</td>\n                                                              <td><input name=\"defaultvalue_char");
      out.print(i);
      out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_char");
      out.print(i);
      out.write('"');
      out.write(' ');
if(isenterprise){
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+i)));
      out.write('"');
}
else{
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+i)));
      out.write('"');
      out.write(' ');
}
      // These single-character writes close the input tag and add two &nbsp; entities before the
      // comma-separated-values hint.
      out.write('>');
      out.write('&');
      out.write('n');
      out.write('b');
      out.write('s');
      out.write('p');
      out.write(';');
      out.write('&');
      out.write('n');
      out.write('b');
      out.write('s');
      out.write('p');
      out.write(';');
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be"));
      out.write("</td>\n                                                            </tr>\n                                      </table>\n                                      </td>\n                              </tr>\n\t\t\t\t\t\t\t\t\t");
                                         } 
      // Ends the character table and opens the numeric table, which starts hidden. From here each
      // table repeats the same header pattern of hint text, Save button and Cancel button.
      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"numeric_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n <tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_numeric_inputs"));
      out.write("</td><td width=\"*\" align=\"right\">\n<button   ");
if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
}else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print( titlestyle);
}
      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(isenterprise){
      out.write("onClick=\"updatePersonalView();\"");
}else{
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");

                                         // Four numeric slots using the suffix "long", so slot 2's
                                         // fields are labelname_long2, description_long2 and
                                         // defaultvalue_long2. Rows alternate colours by the same
                                         // odd/even rule as the character slots.
                                         for (int i=1;i<=4;i++){
                                           String classname="oddRow1";
                                          if(i%2 > 0) {
                                            classname="evenRow1";
                                          }

                                        
      out.write("                    \n                                    <tr id=\"numeric_");
      out.print(i);
      out.write("\" class=\"");
      out.print(classname);
      out.write("\">\n                                                 <td  class=\"datarow\" colspan=\"2\">\n                                                  <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                        <td><input name=\"labelname_long");
      out.print(i);
      out.write("\" type=\"text\" parentDiv=\"numeric\" class=\"txtbox\" size=\"32\" isnullable=\"true\"  validatemethod=\"isLabelName\"  id=\"labelname_long");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_long"+i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_long");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_long");
      out.print(i);
      out.write("\" >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_long"+i)));
      out.write("</textarea></td></tr>\n                                                        <tr>\n                                                          <td width=\"100\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><input name=\"defaultvalue_long");
      out.print(i);
      out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_long");
      out.print(i);
      // Only numeric defaults get a client-side check here. They may be empty, and otherwise must
      // pass isEmptyORisCSNumbers, which shows the localized error message on failure.
      out.write("\" isnullable=\"true\" validatemethod=\"isEmptyORisCSNumbers\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue"));
      out.write("\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_long"+i)));
      out.write("\" >&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be"));
      out.write("</td></tr>\n                                              </table>\n\n                                            </td>\n                                     </tr>\n                                        <tr>\n\t\t\t\t\t\t\t\t\t");
} 
      // The password table has three slots with the suffix "schar" and only a label and a
      // description. No default value input is written for these slots.
      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"password_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_password_inputs"));
      out.write(" </td><td  width=\"*\" align=\"right\">\n<button   ");
if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
}else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print( titlestyle);
}
      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(isenterprise){
      out.write("onClick=\"updatePersonalView();\"");
}else{
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");

                                         for (int i=1;i<=3;i++){
                                           String classname="oddRow1";
                                          if(i%2 > 0) {
                                            classname="evenRow1";
                                          }
                                        
      out.write("\n                     <tr id=\"password_");
      out.print(i);
      out.write("\" class=\"");
      out.print(classname);
      out.write("\">\n                                                <td  class=\"datarow\" colspan=\"2\">\n                                                             <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                                    \n                                                                    <tr>\n                                                                      <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                                    <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                                    <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                                    <td><input name=\"labelname_schar");
      out.print(i);
      out.write("\" parentDiv=\"password\"  isnullable=\"true\"  validatemethod=\"isLabelName\"  type=\"text\" class=\"txtbox\" size=\"32\" id=\"labelname_schar");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_schar"+i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_schar");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_schar");
      out.print(i);
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_schar"+i)));
      out.write("</textarea></td></tr>\n                                                            </table>\n\n                       </td>\n                                     </tr>\n                                                                                    <tr>\n\t\t\t\t\t\t\t\t\t");
} 
      // The date table has four slots with the suffix "date" and, like the password slots, only a
      // label and a description.
      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"date_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_date_and"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
}else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print( titlestyle);
}
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(isenterprise){
      out.write("onClick=\"updatePersonalView();\"");
}else{
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");

                                         // Same colour rule as above: slots 1 and 3 get evenRow1,
                                         // and slots 2 and 4 get oddRow1.
                                         for (int i=1;i<=4;i++){
                                           String classname="oddRow1";
                                          if(i%2 > 0) {
                                            classname="evenRow1";
                                          }

                                        
      out.write("                    \n                    <tr id=\"date_");
      out.print(i);
      out.write("\" class=\"");
      out.print(classname);
      out.write("\">\n                                                                                      <td class=\"datarow\" colspan=\"2\">\n                                                   <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                             \n                                                             <tr>\n                                                               <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                             <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                             <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                             <td><input name=\"labelname_date");
      out.print(i);
      out.write("\" type=\"text\"  parentDiv=\"date\" isnullable=\"true\"  validatemethod=\"isLabelName\"  class=\"txtbox\" size=\"32\" id=\"labelname_date");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_date"+i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_date");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_date");
      out.print(i);
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_date"+i)));
      out.write("</textarea></td></tr>\n                                                     </table>\n\n\n                                             </td>\n                                    </tr>\n");
} 
      out.write("                    \n \n                </table>\n                ");
// Inside this block isenterprise is false, so each Cancel button in the file table takes the
// window.history.back() branch.
if(!isenterprise) {
      out.write("\n\t\t\t<table  id=\"file_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_file_and"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
}else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print( titlestyle);
}
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(isenterprise){
      out.write("onClick=\"updatePersonalView();\"");
}else{
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");

                                         // Four file slots. The input names use the suffix "file"
                                         // (labelname_file1 to labelname_file4), while each row's
                                         // id reuses the "date_" prefix.
                                         for (int i=1;i<=4;i++){
                                           String classname="oddRow1";
                                          if(i%2 > 0) {
                                            classname="evenRow1";
                                          }

                                        
      out.write("                    \n                    <tr id=\"date_");
      out.print(i);
      out.write("\" class=\"");
      out.print(classname);
      out.write("\">\n                                                                                      <td class=\"datarow\" colspan=\"2\">\n                                                   <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                             \n                                                             <tr>\n                                                               <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                             <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                             <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                             <td><input name=\"labelname_file");
      out.print(i);
      out.write("\" parentDiv=\"file\" type=\"text\"  isnullable=\"true\"  validatemethod=\"isLabelName\"  class=\"txtbox\" size=\"32\" id=\"labelname_file");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_file"+i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_file");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_file");
      out.print(i);
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_file"+i)));
      out.write("</textarea></td></tr>\n                                                     </table>\n\n\n                                             </td>\n                                    </tr>\n");
} 
      out.write("                    \n \n                </table>\n                ");
}
      out.write("\n\t\t\t\t</td>\n    </tr>\n  \n    \n  \n");
      out.write("\n<tr><td style=\"padding-top:10px;border-top:1px solid #cccccc;\"><div align=\"right\">\n\t<button ");
// The bottom Save button is disabled on either kind of slave, matching the check that set
// titlestyle. Its Cancel button always calls updatePersonalView, whatever isenterprise is.
if(!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
}else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print( titlestyle);
}
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n\t<button type=\"button\" onClick=\"updatePersonalView();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</div></td></tr>\n</table>\n<div id=\"searchresultdiv\" class=\"searchresultdiv\">\n</div>\n<div id=\"nfdropmenudiv\" style=\"visibility:hidden;width:180px;background-color:lightyellow;\" onMouseover=\"clearhidemenu()\" onMouseout=\"dynamichide(event)\"></div>\n</form>\n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page chose to stop and is not treated as an error. For any
      // other Throwable the buffer is cleared if nothing has been sent yet, or flushed if the
      // response is already committed. The error is then passed to the page context, or wrapped in
      // a ServletException if the page context was never created.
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
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including errors, so the page context obtained at the start of the
      // request is handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
