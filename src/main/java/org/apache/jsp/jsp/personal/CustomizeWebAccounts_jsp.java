/*
 * Renders, for the signed-in user, an HTML form for naming, describing and giving defaults to the
 * custom attribute columns loaded through UserDefinedFields from Ptrx_MailAccCustAtri. The columns
 * are grouped into tabs: character, numeric, password, date and, outside personal mode, file.
 * _jspService first rejects request methods other than GET, POST and HEAD. It then reads the view
 * context, the PERSONALIZE parameter and the user principal, and asks ClientUtil whether the
 * server is a slave, in which case the Save buttons are disabled. Each row is prefilled from one
 * shared label hash, and the form posts through AjaxAPI.submit with the CSRF cookie value and an
 * update_url chosen by isFromManage. The static maps tell the JSP container which included
 * fragments and imports the page depends on, and _jspInit must run once before any request is
 * served.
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
 * The container creates one instance, calls _jspInit once, then calls _jspService for each
 * request, possibly concurrently. For that reason all request data is kept in local variables and
 * the only instance fields are the two set at init.
 */
public final class CustomizeWebAccounts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared default factory, used to obtain and later release the PageContext for each request and
   * to reach the application's expression factory in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified time in milliseconds, so the container
   * can tell when a fragment has changed and the page must be rebuilt. The static block below
   * fills it once at class load with four entries, matching the initial capacity.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/admin/additionalfields/CustomFields.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package imports visible to the page source, reported through getPackageImports. Like the class
   * set below, it is built once at class load and only read afterwards.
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
    _jspx_imports_classes.add("com.adventnet.passtrix.client.PassTrixFilter");
  }

  /**
   * Both fields are assigned once in _jspInit and kept for the servlet's lifetime; they hold no
   * per-request data.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so every caller receives the same instance rather than a copy.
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
   * Called once before the first request. It reads getServletConfig(), so it works only after the
   * container has initialized the servlet with its config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Builds the whole page in a single pass into the page writer. Any Throwable raised while
   * rendering goes to the catch block at the end rather than escaping directly, for example a
   * NullPointerException when VIEW_CTX or the user principal is missing.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that an error dispatch is let through whatever
    // its method. A PUT request, for example, gets 405 and returns before any PageContext is
    // created, so the finally block never runs for it.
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
      // The arguments mean no error page URL, a required session, an 8192-character buffer and
      // autoflush on. Because a session is required, session is non-null when the PERSONALIZE
      // values are stored below.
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
 // The caller must place the view context in the request under VIEW_CTX. If it is absent, the cast
 // yields null and the following call throws, which ends rendering in the catch block.
 final ViewContext viewContext = ((ViewContext) request.getAttribute("VIEW_CTX")); 
   viewContext.getUniqueId();
   String themeDir=(String) request.getAttribute("THEME_DIR");
   String compReferenceId= viewContext.getReferenceId(); 
   // PERSONALIZE is copied into the session only for the exact, case-sensitive values TRUE or
   // FALSE. Any other value, or no parameter at all, leaves the existing session attribute
   // unchanged.
   if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) session.setAttribute("PERSONALIZE","TRUE");
   if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) session.setAttribute("PERSONALIZE","FALSE");
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // Requires an authenticated request. With no principal, getUserPrincipal() returns null and this
 // call throws.
 String userName =  request.getUserPrincipal().getName();
     // css.path is a JVM-wide system property. When it is unset, this request's THEME_DIR becomes
     // its value and is stored; the value is the string "null" if the attribute is absent, because
     // of the string concatenation. Every later request then reuses that first value whatever its
     // own theme, and csspath later forms the warning icon URL.
     String csspath = System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR")); if(System.getProperty("css.path")==null)
	{
 		System.setProperty("css.path",csspath); 
	} 

			// These defaults describe an editable server. The block below switches them to a
			// disabled look when isSlave() or the isMSSQLSlave field is true.
			String submitType = "submit";
					String slaveTitle = "";
					String submitClass = "save_btn";
					String nextClass = "next_spl";
					if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
						submitType = "button";
						// Built as raw attribute text for the disabled Save buttons. It holds an
						// onmouseover tooltip carrying the localized not-permitted message in red
						// and an onmouseout that removes it, and is printed as is inside each
						// button tag.
						slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
						submitClass="save_btn_disabled";
						nextClass = "nextd_spl";
					}
                                       // Four independent server flags are handed to page scripts
                                       // as the strings 'true' or 'false', not JavaScript
                                       // booleans. Script checks must therefore compare against
                                       // the strings.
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
      out.write("\n\n");

    // Looked up once and reused by the Cancel button on every tab. The footer Cancel looks up the
    // same key again on its own.
    String cancelButtonText=I18N.getMsg("Cancel",new Object[0]);

      out.write("\n");

// parseBoolean yields true only for "true" in any letter case. A missing or different value means
// false and selects the Web Accounts return URL below.
boolean isFromManage=Boolean.parseBoolean(request.getParameter("isFromManage"));
userName=request.getUserPrincipal().getName();
Long userId= PersistenceHandler.getUserId(userName);
// Example: with user id 42 this yields "LOGIN_NAME=42&isPersonal=true". It is appended raw to the
// manage-view update URL below. A user name with no id gives "LOGIN_NAME=null...".
String param="LOGIN_NAME"+"="+userId+"&isPersonal=true";
      out.write("\n");
      // onSubmit returns the result of AjaxAPI.submit(this), so the browser's own submission
      // happens only when that call returns true. validatefunc, onSuccessFunc and statusfunc are
      // custom attributes naming page script functions for the submit handling.
      out.write("<form name=\"CustomizeWebAccounts\" target=\"_opener_view_CustomizeWebAccounts\" onSuccessFunc=\"updatePersonalView\" action=\"CustomizeWebAccounts.ve\" forwardurl=\"MailAccount.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Complete\" statusfunc=\"AjaxAPI.showRespMsg\" onSubmit=\"return AjaxAPI.submit(this);\">");
      out.write("\n");
      out.write("<input type=\"hidden\" id=\"update_url\"  ");
 // update_url holds the view to reload after saving. For example, with isFromManage true and user
 // id 42 it becomes
 // PersonalRightView.cc?childView=UDFAccounts&LOGIN_NAME=42&isPersonal=true&category= followed by
 // the localized Manage Categories text. Otherwise it points at the MailAccount child view with
 // the localized Web Accounts category.
 if(!isFromManage){ 
      out.write("value=\"PersonalRightView.cc?childView=MailAccount&category=");
      out.print(I18N.getMsg("jsp.personal.PersonalTabView.Web_Accounts",new Object[0]));
      out.write('"');
}else{ 
      out.write(" value=\"PersonalRightView.cc?childView=UDFAccounts&");
      out.print(param);
      out.write("&category=");
      out.print(I18N.getMsg("jsp.personal.PersonalTabView.Manage_Categories",new Object[0]));
      out.write('"');

}

      out.write(">\n");
      // Posted as len=1 with every submission. No server code in this page changes the value.
      out.write("<input type=\"hidden\" id=\"length_id\" name=\"len\" value=\"1\" >");
      out.write("\n");
      out.write("\n\n");
      // Writes the value returned by SecurityUtil.getCSRFCookie for this request into the hidden
      // field pmpcp, so every POST from this form carries it as a request parameter.
      out.write("<input type='hidden' name='pmpcp' id='pmpcp'");
      out.write(" value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write('\'');
      out.write('/');
      out.write('>');
      out.write('\n');
      out.write('\n');

// Loads the stored labels, descriptions and default values for all custom columns of
// Ptrx_MailAccCustAtri into one map. Each input below prefills from it by key, for example
// "labelname_char3" for the third character column.
HashMap valueHash=UserDefinedFields.getCustomFieldLabels("Ptrx_MailAccCustAtri",true);
UserDefinedFields.getValueFromHash(valueHash,"labelname_char1");

      out.write("\n");
      out.write("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n");
      out.write("<!--$Id$-->\n\n");
 // isPersonal is true only when PassTrixFilter.enterprise currently holds "Personal" in any letter
 // case; null or any other value gives false. It hides the File tab and its table, and switches
 // each tab's Cancel to updatePersonalView().
 String isPersonalStr = (String) PassTrixFilter.enterprise.get();
boolean isPersonal = false;
if (isPersonalStr !=null && isPersonalStr.equalsIgnoreCase("Personal")) {
        isPersonal = true;
    }

      // Each tab id is <kind>_li and calls ShowHideDiv with that kind, pairing it with the table
      // whose id is <kind>_table. Character starts selected, and its table is the only one
      // rendered without the hide class.
      out.write("\n<tr>\n           <td class=\"linkTabs linkpads linktabbg\"> \n                    <ul class=\"plaintab\">\n                        <li class=\"selected\" id=\"character_li\"><a href='javascript:ShowHideDiv(\"character\");'>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.CharacterList",new Object[0]));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"numeric_li\"><a href='javascript:ShowHideDiv(\"numeric\");'>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Numeric",new Object[0]));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"password_li\"><a href='javascript:ShowHideDiv(\"password\");'>");
      out.print(I18N.getMsg("java.ChartController.Password",new Object[0]));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"date_li\"><a href='javascript:ShowHideDiv(\"date\");'>");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Date",new Object[0]));
      out.write("</a></li>\n                        ");
 if(!isPersonal) { 
      out.write("\n                        <li class=\"notselected\" id=\"file_li\"><a href='javascript:ShowHideDiv(\"file\");'>");
      out.print(I18N.getMsg("java.AddAccountToGrpResources.File",new Object[0]));
      out.write("</a></li>");
 } 
      out.write(" \n                   </ul>\n           </td>          \n  </tr>\n   <tr>\n        <td valign=\"top\">\n                            <table  id=\"character_table\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n              <tr><td height=\"30\" width=\"75%\" style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_text_inputs",new Object[0]));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button  ");
 // Each tab's Save is a real submit button unless isSlave() is true. This check uses isSlave()
 // alone, while the footer Save also tests isMSSQLSlave().
 if(!ClientUtil.isSlave()){ 
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
 }else{ 
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
 out.print(slaveTitle); 
}
      out.write("><span><em>");
      out.print(I18N.getMsg("Save",new Object[0]));
      out.write("</em></span></button>\n<button type=\"button\" ");
 // In personal mode Cancel reloads the personal view through updatePersonalView(). Otherwise it
 // goes back one step in browser history and leaves the form unsaved.
 if(isPersonal){ 
      out.write("onClick=\"updatePersonalView();\"");
 }else{ 
      out.write("onClick=\"window.history.back();\"");
  } 
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n                                    ");
 // Nine character columns, numbered 1 to 9. Row classes alternate by parity: odd i gets evenRow1
 // and even i gets oddRow1. For example, i=1 gives 1%2=1>0, so evenRow1, and i=2 gives 0, so
 // oddRow1. Each row posts labelname_charN, description_charN and defaultvalue_charN.
 for(int i=1;i<=9;i++){
                                        String className="oddRow1";
                                        if((i%2)>0){
                                          className="evenRow1";
                                        }

      out.write("                    \n                                    <tr id=\"character_");
      out.print(i);
      out.write("\" class=\"");
      out.print(className);
      out.write("\">\n                                    <td  class=\"datarow\" colspan=\"2\">\n\t\t\t\t\t\t\t\t\t<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                            <tr>\n                                <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                              <td width = \"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name",new Object[0]));
      out.write("</td>\n                                                              <td width = \"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                              <td nowrap ><input name=\"labelname_char");
      out.print(i);
      // parentDiv repeats the tab kind, matching the ShowHideDiv argument for the table that holds
      // this field. isnullable and validatemethod are custom attributes left for the page's script
      // checks.
      out.write("\" type=\"text\" class=\"txtbox\" parentDiv=\"character\" isnullable=\"true\"  validatemethod=\"isLabelName\" size=\"32\" id=\"labelname_char");
      out.print(i);
      out.write("\" value=\"");
      // Stored values are HTML-attribute encoded before being written into value. A quote in a
      // saved label therefore appears as an entity instead of closing the attribute.
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_char"+i)));
      out.write("\" >&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields._Max_50_Characters",new Object[0]));
      out.write("</td>\n                                      </tr>\n                                                            <tr>\n                                                              <td width=\"110\"></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("java.ReportUtil.Description",new Object[0]));
      out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\"> :</td>\n                                                              <td><textarea name=\"description_char");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_char");
      out.print(i);
      out.write("\" >");
      // Descriptions go through the same attribute encoding before being written as textarea
      // content.
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_char"+i)));
      out.write("</textarea></td>\n                                                            </tr>\n                                                            <tr>\n                                                              <td width=\"110\" ></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value",new Object[0]));
      // Only character and numeric columns have a default value field, each followed by the
      // comma-separated values hint. Password, date and file rows have a label and description
      // only.
      out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\" > :</td>\n                                                              <td><input name=\"defaultvalue_char");
      out.print(i);
      out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_char");
      out.print(i);
      out.write('"');
      out.write(' ');
 if(isPersonal) { 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+i)));
      out.write('"');
 }else { 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+i)));
      out.write('"');
      out.write(' ');
 } 
      out.write(">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be",new Object[0]));
      out.write("</td>\n                                                            </tr>\n                                      </table>\n                                      </td>\n                              </tr>\n\t\t\t\t\t\t\t\t\t");
} 
      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"numeric_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n <tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_numeric_inputs",new Object[0]));
      out.write("</td><td width=\"*\" align=\"right\">\n<button   ");
 if(!ClientUtil.isSlave()){ 
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
 }else{ 
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
 out.print(slaveTitle); 
}
      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save",new Object[0]));
      out.write("</em></span></button>\n<button type=\"button\" ");
 if(isPersonal) { 
      out.write("onClick=\"updatePersonalView();\"");
 }else { 
      out.write("onClick=\"window.history.back();\"");
 } 
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Four numeric columns, labelname_long1 to labelname_long4, using the same parity rule for row
 // classes as the character rows.
 for(int i=1;i<=4;i++){
                                        String className="oddRow1";
                                        if((i%2)>0){
                                          className="evenRow1";
                                        }

      out.write("                    \n                                    <tr id=\"numeric_");
      out.print(i);
      out.write("\" class=\"");
      out.print(className);
      out.write("\">\n                                                 <td  class=\"datarow\" colspan=\"2\">\n                                                  <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name",new Object[0]));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                        <td><input name=\"labelname_long");
      out.print(i);
      out.write("\" type=\"text\" parentDiv=\"numeric\" class=\"txtbox\" size=\"32\" isnullable=\"true\"  validatemethod=\"isLabelName\"  id=\"labelname_long");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_long"+i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description",new Object[0]));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_long");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_long");
      out.print(i);
      out.write("\" >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_long"+i)));
      out.write("</textarea></td></tr>\n                                                        <tr>\n                                                          <td width=\"100\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value",new Object[0]));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><input name=\"defaultvalue_long");
      out.print(i);
      out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_long");
      out.print(i);
      // A numeric default must pass the isEmptyORisCSNumbers check, and errormsg carries the
      // localized message for a failed check. Character defaults have no such attribute.
      out.write("\" isnullable=\"true\" validatemethod=\"isEmptyORisCSNumbers\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue",new Object[0]));
      out.write("\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_long"+i)));
      out.write("\" >&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be",new Object[0]));
      out.write("</td></tr>\n                                              </table>\n\n                                            </td>\n                                     </tr>\n                                        <tr>\n\t\t\t\t\t\t\t\t\t");
} 
      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"password_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_password_inputs",new Object[0]));
      out.write(" </td><td  width=\"*\" align=\"right\">\n<button   ");
 if(!ClientUtil.isSlave()){ 
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
 }else{ 
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
 out.print(slaveTitle); 
}
      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save",new Object[0]));
      out.write("</em></span></button>\n<button type=\"button\" ");
 if(isPersonal) { 
      out.write("onClick=\"updatePersonalView();\"");
 }else { 
      out.write("onClick=\"window.history.back();\"");
 } 
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Three password columns, labelname_schar1 to labelname_schar3. Each has only a label and a
 // description, and no default value.
 for(int i=1;i<=3;i++){
                                        String className="oddRow1";
                                        if((i%2)>0){
                                          className="evenRow1";
                                        }

      out.write("\n                     <tr id=\"password_");
      out.print(i);
      out.write("\" class=\"");
      out.print(className);
      out.write("\">\n                                                <td  class=\"datarow\" colspan=\"2\">\n                                                             <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                                    \n                                                                    <tr>\n                                                                      <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                                    <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name",new Object[0]));
      out.write("</td>\n                                                                    <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                                    <td><input name=\"labelname_schar");
      out.print(i);
      out.write("\" parentDiv=\"password\"  isnullable=\"true\"  validatemethod=\"isLabelName\"  type=\"text\" class=\"txtbox\" size=\"32\" id=\"labelname_schar");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_schar"+i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description",new Object[0]));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_schar");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_schar");
      out.print(i);
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_schar"+i)));
      out.write("</textarea></td></tr>\n                                                            </table>\n\n                       </td>\n                                     </tr>\n                                                                                    <tr>\n\t\t\t\t\t\t\t\t\t");
} 
      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"date_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_date_and",new Object[0]));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
 if(!ClientUtil.isSlave()){ 
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
 }else{ 
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
 out.print(slaveTitle); 
}
      out.write("><span><em>");
      out.print(I18N.getMsg("Save",new Object[0]));
      out.write("</em></span></button>\n<button type=\"button\" ");
 if(isPersonal) { 
      out.write("onClick=\"updatePersonalView();\"");
 }else { 
      out.write("onClick=\"window.history.back();\"");
 } 
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Four date columns, labelname_date1 to labelname_date4, each with a label and a description.
 for(int i=1;i<=4;i++){
                                        String className="oddRow1";
                                        if((i%2)>0){
                                          className="evenRow1";
                                        }

      out.write("                    \n                    <tr id=\"date_");
      out.print(i);
      out.write("\" class=\"");
      out.print(className);
      out.write("\">\n                                                                                      <td class=\"datarow\" colspan=\"2\">\n                                                   <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                             \n                                                             <tr>\n                                                               <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                             <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name",new Object[0]));
      out.write("</td>\n                                                             <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                             <td><input name=\"labelname_date");
      out.print(i);
      out.write("\" type=\"text\"  parentDiv=\"date\" isnullable=\"true\"  validatemethod=\"isLabelName\"  class=\"txtbox\" size=\"32\" id=\"labelname_date");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_date"+i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description",new Object[0]));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_date");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_date");
      out.print(i);
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_date"+i)));
      out.write("</textarea></td></tr>\n                                                     </table>\n\n\n                                             </td>\n                                    </tr>\n");
} 
      out.write("                    \n \n                </table>\n                ");
 // The file table is rendered only outside personal mode, matching the File tab. In personal mode
 // no labelname_file or description_file fields are posted.
 if(!isPersonal) { 
      out.write("\n\t\t\t<table  id=\"file_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_file_and",new Object[0]));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
 if(!ClientUtil.isSlave()){ 
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
 }else{ 
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
 out.print(slaveTitle); 
}
      out.write("><span><em>");
      out.print(I18N.getMsg("Save",new Object[0]));
      out.write("</em></span></button>\n<button type=\"button\" ");
 if(isPersonal) { 
      out.write("onClick=\"updatePersonalView();\"");
 }else { 
      out.write("onClick=\"window.history.back();\"");
 } 
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Four file columns, labelname_file1 to labelname_file4, each with a label and a description.
 for(int i=1;i<=4;i++){
                                        String className="oddRow1";
                                        if((i%2)>0){
                                          className="evenRow1";
                                        }

      out.write("                    \n                    <tr id=\"date_");
      out.print(i);
      out.write("\" class=\"");
      out.print(className);
      out.write("\">\n                                                                                      <td class=\"datarow\" colspan=\"2\">\n                                                   <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                             \n                                                             <tr>\n                                                               <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                             <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name",new Object[0]));
      out.write("</td>\n                                                             <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                             <td><input name=\"labelname_file");
      out.print(i);
      out.write("\" parentDiv=\"file\" type=\"text\"  isnullable=\"true\"  validatemethod=\"isLabelName\"  class=\"txtbox\" size=\"32\" id=\"labelname_file");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_file"+i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description",new Object[0]));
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
 // The footer Save is disabled when either isSlave() or isMSSQLSlave() is true, and then prints
 // slaveTitle for its tooltip.
 if(!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()){ 
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
 }else{ 
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
 out.print(slaveTitle); 
}
      out.write("><span><em>");
      out.print(I18N.getMsg("Save",new Object[0]));
      // Unlike the tab buttons, the footer Cancel always calls updatePersonalView() in either
      // mode.
      out.write("</em></span></button>\n\t<button type=\"button\" onClick=\"updatePersonalView();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel",new Object[0]));
      out.write("</em></span></button>\n</div></td></tr>\n</table>\n<div align=\"left\" id=\"conf3\" class=\"hide\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
      // The icon URL is the context path, then csspath, then /images/warning_ico.gif. For example,
      // context /app and css.path /themes/blue give /app/themes/blue/images/warning_ico.gif. The
      // conf3 block starts with class hide.
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.CustomizeWebAccounts.Invalid_Criteria",new Object[0]));
      out.write("</span></div>\n<div id=\"searchresultdiv\" class=\"searchresultdiv\">\n</div>\n<div id=\"nfdropmenudiv\" style=\"visibility:hidden;width:180px;background-color:lightyellow;\" onMouseover=\"clearhidemenu()\" onMouseout=\"dynamichide(event)\"></div>\n</form>\n    \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException signals that the page deliberately stopped output. It is swallowed with
      // nothing more written and is not treated as an error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means nothing is held back, so there is nothing to flush or clear.
        if (out != null && out.getBufferSize() != 0) {
          try {
            // A committed response cannot be reset, so the buffered text is flushed. Otherwise the
            // buffer is discarded so error output starts from an empty page. IOExceptions here are
            // ignored so the original Throwable is still reported.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        }
        // The page context handles the Throwable, sending it to an error page or rethrowing it.
        // When no page context exists because getPageContext itself failed, the Throwable is
        // wrapped in a ServletException instead.
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        }
        else {
          throw new ServletException(t);
        }
      }
    } finally {
      // Runs after both success and failure of the try block, returning the PageContext to the
      // factory so it is not reused while still bound to this request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
