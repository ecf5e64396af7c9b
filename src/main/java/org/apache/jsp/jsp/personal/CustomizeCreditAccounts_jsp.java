/*
 * Renders the HTML form that lets a signed-in user name and describe the custom fields shown for
 * credit card entries, prefilled with the labels already saved. The single request handler first
 * rejects HTTP methods other than GET, POST and HEAD. It then reads the view context and theme
 * from request attributes, records a personalize flag in the session, and works out slave and
 * edition state. Finally it writes one tabbed table per field type and a CSRF hidden field into a
 * form that is posted through AjaxAPI. The static dependency and import sets are built once per
 * class load and only read afterwards.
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
 * Each request runs through _jspService. The only instance state is the expression factory and
 * instance manager set once in _jspInit, so concurrent requests share nothing mutable in this
 * object.
 */
public final class CustomizeCreditAccounts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every request to create and release the page context. It is also used to reach the
   * application context in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification time. The container compares these times
   * against the fragments on disk to decide whether the page must be reloaded.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports wholesale, returned as-is by getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports, returned as-is by getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Sized for the four included fragments recorded below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/admin/additionalfields/CustomFields.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<>();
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
    _jspx_imports_classes = new java.util.HashSet<>();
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
   * Both fields are null until _jspInit runs, so nothing may use them before the container
   * initialises the servlet.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the live static map rather than a copy, so callers see the same instance on every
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
   * Resolves the expression factory from the servlet context of this servlet's config and obtains
   * the instance manager. getServletConfig must already be set when this runs.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Holds no resources, so there is nothing to release on destroy.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole page to the buffered JspWriter in one pass. Any Throwable thrown while
   * rendering is routed to the error handling at the end rather than escaping directly.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // A method outside GET, POST and HEAD gets a 405 before any output is written. The exception
    // is an error dispatch, which is let through whatever its method so error pages still render.
    final java.lang.String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    javax.servlet.http.HttpSession session = null;

    final javax.servlet.ServletContext application;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Builds the page context with session support on, an 8192-character buffer and autoflush
      // enabled. Output is therefore held back until 8192 characters accumulate, which lets the
      // error path clear it if nothing has been sent yet.
      javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      javax.servlet.ServletConfig config = pageContext.getServletConfig();
      // The page context was created with session support, so this yields a session that the
      // PERSONALIZE handling below writes to.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

        // The request must carry a VIEW_CTX attribute. If it is missing, getUniqueId throws a
        // NullPointerException, which ends in handlePageException.
        ViewContext vctx = (ViewContext) request.getAttribute("VIEW_CTX");
        // The unique id becomes the form's forwardurl prefix, so a view id of "X" yields the
        // forward target "X.cc".
        String curViewName = vctx.getUniqueId();
        String theme_dir = (String) request.getAttribute("THEME_DIR");
        String referenceId = vctx.getReferenceId();
        // The comparison is exact and case-sensitive. "TRUE" or "FALSE" overwrite the session
        // flag, and any other value, or no parameter at all, leaves the previous session value in
        // place.
        if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
            session.setAttribute("PERSONALIZE", "TRUE");
        }
        if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
            session.setAttribute("PERSONALIZE", "FALSE");
        }

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n");
      
        // Requires an authenticated request. With no principal, getUserPrincipal returns null and
        // the call fails before any form markup is written.
        String username = request.getUserPrincipal().getName();
        String cssdir = theme_dir;
        // The css.path system property is JVM-wide. Whichever request first finds it unset stores
        // its own theme directory there, and every later request reads that stored value instead
        // of its own THEME_DIR.
        String csspath = System.getProperty("css.path", cssdir + "");
        // Reads the property again rather than relying on csspath, because csspath already holds
        // the fallback theme directory when the property is unset.
        if (System.getProperty("css.path") == null) {
            System.setProperty("css.path", csspath);
        }
    
       // These defaults describe an enabled save control. The block below swaps them for disabled
       // variants on slave or MSSQL slave servers.
       String ButtonDisable = "submit";
       String display = "";
       String button_css_class = "save_btn";
       String next_button_css = "next_spl";            
       
       if( ClientUtil.isSlave()  || ClientUtil.isMSSQLSlave ){
       ButtonDisable = "button";
       // Builds inline mouse handlers that show a localized "not permitted" tooltip in red. It is
       // printed into each disabled save button below, and it stays an empty string on servers
       // that are neither kind of slave.
       display = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
       button_css_class = "save_btn_disabled";
       next_button_css = "nextd_spl";           
       }
       // Each of the four blocks below emits one global JavaScript variable set to the string
       // 'true' or 'false'. Client scripts therefore compare against strings, not booleans.
       if( ClientUtil.isSlave() ){
      
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 }else{ 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 // The slave-server flag comes from a separate check from isSlave, so the two variables can
 // differ.
 if( ClientUtil.isSlaveServer() ){ 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 }else{ 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 if( ClientUtil.isMSSQLSlave() ){ 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{ 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 // Same pattern for the PostgreSQL slave check, completing the set of four flags.
 if( ClientUtil.isPGSQLSlave() ){ 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{ 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
      out.write('\n');
 // Despite the variable name, this holds the localized "Cancel" label, which is used as button
 // text on every per-tab cancel button.
 String cancelUrl = I18N.getMsg("Cancel"); 
      out.write('\n');

// parseBoolean returns true only for "true" in any letter case. A missing parameter or any other
// text gives false, which selects the credit card return URL below.
boolean fromManage = Boolean.parseBoolean(request.getParameter("isFromManage"));
String username1 = request.getUserPrincipal().getName();
// Resolves the numeric user id from the login name. It is used only to build the LOGIN_NAME
// parameter for the manage-categories return URL.
Long userID = PersistenceHandler.getUserId(username1);
// For example, a user id of 42 gives "LOGIN_NAME=42". A null id would give "LOGIN_NAME=null"
// through string concatenation.
String passparam = "LOGIN_NAME="+userID;

      // The form is submitted by AjaxAPI.submit on onSubmit, which returns its result so the
      // browser does not also post normally. Attributes such as validatefunc, statusfunc and
      // onSuccessFunc name the client functions it uses for validation, status messages and the
      // success callback.
      out.write("\n<form name=\"CustomizeCreditAccounts\" target=\"_opener_view_CustomizeCreditAccounts\" onSuccessFunc=\"updatePersonalView\" action=\"CustomizeCreditAccounts.ve\" forwardurl=\"");
      out.print(curViewName);
      out.write(".cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Complete\" statusfunc=\"AjaxAPI.showRespMsg\" onSubmit=\"return AjaxAPI.submit(this);\">\n<input type=\"hidden\" id=\"update_url\"  ");
 // Picks where the view returns after saving. A normal entry returns to the credit card tab of the
 // personal view. An entry from category management returns to the UDF accounts view for this
 // user, under the localized manage-categories category.
 if(!fromManage){ 
      out.write("value=\"PersonalRightView.cc?childView=CreditCard&category=");
      out.print(I18N.getMsg("jsp.personal.PersonalTabView.Credit_Cards"));
      out.write('"');
 }else{ 
      out.write(" value=\"PersonalRightView.cc?childView=UDFAccounts&");
      out.print(passparam);
      out.write("&category=");
      out.print(I18N.getMsg("jsp.personal.PersonalTabView.Manage_Categories"));
      out.write('"');
 } 
      // Closes the update_url input opened above, whose value attribute was chosen by the branch.
      // It also emits the len hidden field with a fixed value of 1.
      out.write(">\n<input type=\"hidden\" id=\"length_id\" name=\"len\" value=\"1\" >\n");
      // Carries the CSRF cookie value from SecurityUtil as the hidden pmpcp field, so the POST
      // includes it alongside the field definitions.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n\n");


// Loads the saved field labels for the named attribute table into a map. Every input below looks
// its current value up in this map using a key identical to its own name attribute, for example
// "labelname_char3".
HashMap valueHash = UserDefinedFields.getCustomFieldLabels("Ptrx_CreditCustAtri",true);
UserDefinedFields.getValueFromHash(valueHash, "labelname_char1"); 
      out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n");
      out.write("<!--$Id$-->\n\n");

// Reads the edition string held by PassTrixFilter.enterprise. A null value, or anything other than
// "Personal" in any letter case, leaves isPersonal false, which keeps the file tab and the
// history-back cancel behaviour.
String editionType = (String)PassTrixFilter.enterprise.get();
boolean isPersonal=false;
if ( editionType != null && editionType.equalsIgnoreCase("Personal") )
{
	isPersonal = true;
}

      // Each tab link calls ShowHideDiv with a section name that matches the prefix of a
      // "<name>_table" id and a "<name>_li" tab id. Only the character tab starts selected, and
      // the other tables are written with class "hide".
      out.write("\n<tr>\n           <td class=\"linkTabs linkpads linktabbg\"> \n                    <ul class=\"plaintab\">\n                        <li class=\"selected\" id=\"character_li\"><a href='javascript:ShowHideDiv(\"character\");'>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.CharacterList"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"numeric_li\"><a href='javascript:ShowHideDiv(\"numeric\");'>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Numeric"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"password_li\"><a href='javascript:ShowHideDiv(\"password\");'>");
      out.print(I18N.getMsg("java.ChartController.Password"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"date_li\"><a href='javascript:ShowHideDiv(\"date\");'>");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Date"));
      out.write("</a></li>\n                        ");
// The file tab is written only outside the personal edition, matching the file table that is also
// skipped in that edition further down.
if(!isPersonal){ 
      out.write("\n                        <li class=\"notselected\" id=\"file_li\"><a href='javascript:ShowHideDiv(\"file\");'>");
      out.print(I18N.getMsg("java.AddAccountToGrpResources.File"));
      out.write("</a></li>");
 } 
      // The character table is the only field table written without the "hide" class, so it is the
      // section visible on first load.
      out.write(" \n                   </ul>\n           </td>          \n  </tr>\n   <tr>\n        <td valign=\"top\">\n                            <table  id=\"character_table\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n              <tr><td height=\"30\" width=\"75%\" style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_text_inputs"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button  ");
     // Each per-tab save button checks only isSlave. On a slave it becomes a plain button with the
     // disabled class and the tooltip handlers. Otherwise it is a submit button whose click
     // returns the result of validateAndSubmit, so a false result stops the submission.
     if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
} else{ 
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(display);
 
}

      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
// In the personal edition, cancel refreshes the personal view. Otherwise it navigates back in
// browser history. The same choice repeats for every tab.
if(isPersonal){ 
      out.write("onClick=\"updatePersonalView();\"");
} else {
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelUrl);
      out.write("</em></span></button>\n</td></tr>\n                                    ");
// Writes nine character field slots, numbered 1 to 9. Names and ids run from labelname_char1 to
// labelname_char9, and the same numbering applies to description and default value.
for(int i=1;i<=9;i++) 
{
  String trbgColor ="oddRow1";
  // Odd slots get "evenRow1" and even slots get "oddRow1". For example, i=1 gives 1%2=1>0, so
  // "evenRow1", and i=2 gives "oddRow1". Each tab's loop repeats this striping.
  if((i%2)>0)
  {
   trbgColor="evenRow1";
  }  

      out.write("                    \n                                    <tr id=\"character_");
      out.print(i);
      out.write("\" class=\"");
      out.print(trbgColor);
      out.write("\">\n                                    <td  class=\"datarow\" colspan=\"2\">\n\t\t\t\t\t\t\t\t\t<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                            <tr>\n                                <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                              <td width = \"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      // The parentDiv attribute names the tab section the input sits in. The isnullable and
      // validatemethod attributes declare that an empty label is allowed and that other values are
      // checked by the client's isLabelName.
      out.write("</td>\n                                                              <td width = \"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                              <td nowrap ><input name=\"labelname_char");
      out.print(i );
      out.write("\" type=\"text\" class=\"txtbox\" parentDiv=\"character\" isnullable=\"true\"  validatemethod=\"isLabelName\" size=\"32\" id=\"labelname_char");
      out.print(i );
      out.write("\" value=\"");
      // Saved values are HTML-attribute encoded before being printed, so quotes or angle brackets
      // in a label cannot end the value attribute early.
      out.print( IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "labelname_char"+i)) );
      out.write("\" >&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields._Max_50_Characters"));
      out.write("</td>\n                                      </tr>\n                                                            <tr>\n                                                              <td width=\"110\"></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\"> :</td>\n                                                              <td><textarea name=\"description_char");
      out.print(i );
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_char");
      out.print(i );
      out.write("\" >");
      // The description is printed as the textarea body through the same attribute encoder, so
      // markup characters in it appear as text rather than being parsed.
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "description_char"+i)) );
      out.write("</textarea></td>\n                                                            </tr>\n                                                            <tr>\n                                                              <td width=\"110\" ></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value"));
      out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\" > :</td>\n                                                              <td><input name=\"defaultvalue_char");
      out.print(i );
      out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_char");
      out.print(i );
      out.write("\" ");
// Both branches print the same encoded default value and close the input tag. The only difference
// is an extra space before the closing bracket outside the personal edition.
if(isPersonal){
      out.write(" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "defaultvalue_char"+i)) );
      out.write('"');
      out.write('>');
} else{
      out.write(" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "defaultvalue_char"+i) ));
      out.write('"');
      out.write(' ');
      out.write('>');
}
      out.write("&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be"));
      out.write("</td>\n                                                            </tr>\n                                      </table>\n                                      </td>\n                              </tr>\n\t\t\t\t\t\t\t\t\t");
}
      // Begins the numeric section, hidden until its tab is chosen, with its own save and cancel
      // row built the same way as the character section.
      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"numeric_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n <tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_numeric_inputs"));
      out.write("</td><td width=\"*\" align=\"right\">\n<button   ");
     if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
} else{ 
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(display);
 
}

      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(isPersonal){ 
      out.write("onClick=\"updatePersonalView();\"");
} else {
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelUrl);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
// Writes four numeric slots, long1 to long4, striped the same way as the character rows.
for(int i=1;i<=4;i++) 
{
 String trbgColor ="oddRow1";
  if((i%2)>0)
  {
   trbgColor="evenRow1";
  } 

      out.write("                    \n                                    <tr id=\"numeric_");
      out.print(i);
      out.write("\" class=\"");
      out.print(trbgColor);
      out.write("\">\n                                                 <td  class=\"datarow\" colspan=\"2\">\n                                                  <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                        <td><input name=\"labelname_long");
      out.print(i );
      out.write("\" type=\"text\" parentDiv=\"numeric\" class=\"txtbox\" size=\"32\" isnullable=\"true\"  validatemethod=\"isLabelName\"  id=\"labelname_long");
      out.print(i );
      out.write("\"  value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "labelname_long"+i)) );
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_long");
      out.print(i );
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_long");
      out.print(i );
      out.write("\" >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "description_long"+i)) );
      out.write("</textarea></td></tr>\n                                                        <tr>\n                                                          <td width=\"100\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><input name=\"defaultvalue_long");
      out.print(i );
      out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_long");
      out.print(i );
      // Numeric defaults are checked on the client by isEmptyORisCSNumbers. The localized errormsg
      // attribute holds the message shown when the check fails, and an empty default is accepted.
      out.write("\" isnullable=\"true\" validatemethod=\"isEmptyORisCSNumbers\" errormsg=\"");
      out.print( I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue") );
      out.write("\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "defaultvalue_long"+i)) );
      out.write("\" >&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be"));
      out.write("</td></tr>\n                                              </table>\n\n                                            </td>\n                                     </tr>\n                                        <tr>\n\t\t\t\t\t\t\t\t\t");
}
      // Begins the hidden password section, whose slots have a label and description but no
      // default value input.
      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"password_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_password_inputs"));
      out.write(" </td><td  width=\"*\" align=\"right\">\n<button   ");
     if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
} else{ 
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(display);
 
}

      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(isPersonal){ 
      out.write("onClick=\"updatePersonalView();\"");
} else {
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelUrl);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
// Writes three password slots, schar1 to schar3, the smallest of the sections.
for(int i=1;i<=3;i++) 
{
   String trbgColor ="oddRow1";
  if((i%2)>0)
  {
   trbgColor="evenRow1";
  }  

      out.write("\n                     <tr id=\"password_");
      out.print(i);
      out.write("\" class=\"");
      out.print(trbgColor);
      out.write("\">\n                                                <td  class=\"datarow\" colspan=\"2\">\n                                                             <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                                    \n                                                                    <tr>\n                                                                      <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                                    <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      // Password labels use the same nullable isLabelName validation as the other sections, tied
      // to the "password" tab through parentDiv.
      out.write("</td>\n                                                                    <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                                    <td><input name=\"labelname_schar");
      out.print(i );
      out.write("\" parentDiv=\"password\"  isnullable=\"true\"  validatemethod=\"isLabelName\"  type=\"text\" class=\"txtbox\" size=\"32\" id=\"labelname_schar");
      out.print(i );
      out.write("\"  value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "labelname_schar"+i)) );
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_schar");
      out.print(i );
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_schar");
      out.print(i );
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "description_schar"+i)) );
      out.write("</textarea></td></tr>\n                                                            </table>\n\n                       </td>\n                                     </tr>\n                                                                                    <tr>\n\t\t\t\t\t\t\t\t\t");
}
      // Begins the hidden date section, whose four slots carry a label and description with no
      // default value.
      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"date_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_date_and"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
     if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
} else{ 
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(display);
 
}

      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(isPersonal){ 
      out.write("onClick=\"updatePersonalView();\"");
} else {
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelUrl);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
// Writes date slots date1 to date4, each row identified as "date_<i>".
for(int i=1;i<=4;i++) 
{
  String trbgColor ="oddRow1";
  if((i%2)>0)
  {
   trbgColor="evenRow1";
  }  

      out.write("                    \n                    <tr id=\"date_");
      out.print( i );
      out.write("\" class=\"");
      out.print(trbgColor);
      out.write("\">\n                                                                                      <td class=\"datarow\" colspan=\"2\">\n                                                   <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                             \n                                                             <tr>\n                                                               <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                             <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                             <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                             <td><input name=\"labelname_date");
      out.print(i );
      out.write("\" type=\"text\"  parentDiv=\"date\" isnullable=\"true\"  validatemethod=\"isLabelName\"  class=\"txtbox\" size=\"32\" id=\"labelname_date");
      out.print(i );
      out.write("\"  value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "labelname_date"+i)) );
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_date");
      out.print(i );
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_date");
      out.print(i );
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "description_date"+i)) );
      out.write("</textarea></td></tr>\n                                                     </table>\n\n\n                                             </td>\n                                    </tr>\n");
}
      out.write("                    \n \n                </table>\n                ");
// The file section exists only outside the personal edition. In the personal edition neither its
// tab nor its table reaches the page, so no labelname_file inputs are submitted.
if(!isPersonal) {
      out.write("\n\t\t\t<table  id=\"file_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_file_and"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
     if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
} else{ 
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(display);
 
}

      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(isPersonal){ 
      out.write("onClick=\"updatePersonalView();\"");
} else {
      out.write("onClick=\"window.history.back();\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelUrl);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
// Writes four file slots, file1 to file4, each with a label and a description.
for(int i=1;i<=4;i++) 
{
  String trbgColor ="oddRow1";
  if((i%2)>0)
  {
   trbgColor="evenRow1";
  }  

      // Rows in this file section are given ids of the form "date_<i>", the same pattern the date
      // section uses, while their inputs are named with the file prefix.
      out.write("                    \n                    <tr id=\"date_");
      out.print( i );
      out.write("\" class=\"");
      out.print(trbgColor);
      out.write("\">\n                                                                                      <td class=\"datarow\" colspan=\"2\">\n                                                   <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                             \n                                                             <tr>\n                                                               <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                             <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                             <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                             <td><input name=\"labelname_file");
      out.print(i );
      out.write("\" parentDiv=\"file\" type=\"text\"  isnullable=\"true\"  validatemethod=\"isLabelName\"  class=\"txtbox\" size=\"32\" id=\"labelname_file");
      out.print(i );
      out.write("\"  value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "labelname_file"+i)) );
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_file");
      out.print(i );
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_file");
      out.print(i );
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash, "description_file"+i)) );
      out.write("</textarea></td></tr>\n                                                     </table>\n\n\n                                             </td>\n                                    </tr>\n");
}
      out.write("                    \n \n                </table>\n                ");
}
      out.write("\n\t\t\t\t</td>\n    </tr>\n  \n    \n  \n");
      out.write("\n\t\n<tr><td style=\"padding-top:10px;border-top:1px solid #cccccc;\"><div align=\"right\">\n\t<button ");
     // The bottom save button is disabled on either a slave or an MSSQL slave, unlike the per-tab
     // buttons, which check isSlave alone. On an MSSQL slave that is not a slave, display is set,
     // so this button carries the tooltip while the tab buttons stay active.
     if(!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
} else{ 
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(display);
 
}

      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      // The bottom cancel always refreshes the personal view, whatever the edition, and looks up
      // its label directly instead of using cancelUrl.
      out.write("</em></span></button>  \n\t<button type=\"button\" onClick=\"updatePersonalView();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // The conf3 block is written hidden and holds a localized invalid-criteria warning. The
      // empty searchresultdiv and hidden nfdropmenudiv follow as placeholders for client scripts
      // to fill.
      out.write("</em></span></button>\n</div></td></tr>\n</table>\n<div align=\"left\" id=\"conf3\" class=\"hide\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
      // The icon path joins the context path, the css.path value and a fixed image path. For
      // example, "/app" plus "/themes/x" gives "/app/themes/x/images/warning_ico.gif", so css.path
      // should begin with a slash.
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.CustomizeWebAccounts.Invalid_Criteria"));
      out.write("</span></div>\n<div id=\"searchresultdiv\" class=\"searchresultdiv\">\n</div>\n<div id=\"nfdropmenudiv\" style=\"visibility:hidden;width:180px;background-color:lightyellow;\" onMouseover=\"clearhidemenu()\" onMouseout=\"dynamichide(event)\"></div>\n</form>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means rendering was deliberately cut short, so it is swallowed with no
      // error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Only buffered output is touched. A zero buffer size means everything has already been
        // written straight through, so there is nothing to flush or clear.
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once headers are committed, the partial page cannot be replaced, so it is flushed.
            // Otherwise the buffer is cleared, so the error page is not mixed with half-written
            // form markup.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Delegates to the page context's error handling when it exists. If the failure came
        // before the page context was created, the Throwable is wrapped in a ServletException for
        // the container instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early failures where the page context is still null, so each
      // request returns its page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
