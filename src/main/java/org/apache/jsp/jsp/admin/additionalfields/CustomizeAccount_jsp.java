/*
 * Renders the administrator form that defines custom fields for accounts. The fields are grouped
 * into tabs for character, numeric, password, date and, outside the personal edition, file fields.
 * One request handler checks the HTTP method, reads the view context, stores any PERSONALIZE
 * choice in the session, writes slave-state flags as JavaScript globals and picks where the form
 * forwards after a save. Every stored label, description and default comes from one map, fetched
 * once from UserDefinedFields, and is looked up by the same key that names its input, so the
 * posted names match the stored keys. Slave and edition checks decide which Save buttons work and
 * which tabs appear. Any failure while writing goes to the page context's error handling, and the
 * page context is released on every path through the try.
 */
package org.apache.jsp.jsp.admin.additionalfields;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Every request runs through _jspService. The static map and sets below are filled once when the
 * class initializes, shared by all instances, and only read afterwards.
 */
public final class CustomizeAccount_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  

  /**
   * Shared factory that hands out the per-request PageContext in _jspService and takes it back in
   * the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Pairs each included fragment path with a Long value so the container can tell when one of
   * those fragments has changed. It is filled once below and returned as-is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 4 matches the four fragments put into the map.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/admin/additionalfields/CustomFields.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import lists, exposed through getPackageImports and getClassImports, so the
   * container resolves simple names the same way the page source does.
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
   * Both fields are set in _jspInit before any request is served. _jspService does not read either
   * of them.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so every caller sees the same four entries.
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
   * Runs once per servlet instance. It takes the EL expression factory from the application's JSP
   * context and the instance manager bound to this servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Called when the servlet is taken out of service. This page does no teardown of its own.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole form in one buffered pass. All request-scoped state lives in locals, so
   * concurrent requests on the same instance share only the static fields and the JVM-wide
   * css.path property.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Any method other than GET, POST or HEAD gets a 405. The exception is an error dispatch, so
    // an error page forwarded here from, say, a failed PUT still renders. The return happens
    // before the try, so no page context exists yet to release.
    final java.lang.String _jspx_method = request.getMethod();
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
      // The 8192-character buffer with autoflush means nothing reaches the client until the buffer
      // fills, so the catch block can usually still clear partial output. The true session flag
      // makes getSession return a session, creating one when needed, so the session.setAttribute
      // calls below have a session to use.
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

// VIEW_CTX must be set by whatever dispatched here. If it is absent, the next line throws a
// NullPointerException, which the catch block passes to handlePageException.
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
String viewName = viewContext.getUniqueId();
String themeDirectory = (String)request.getAttribute("THEME_DIR");
String rootId = viewContext.getReferenceId();
// Only the exact, case-sensitive strings TRUE and FALSE change the session flag. Any other value,
// or no parameter at all, leaves the earlier setting in place, so one choice lasts for the rest of
// the session.
if (request.getParameter("PERSONALIZE") != null  && request.getParameter("PERSONALIZE").equals("TRUE")) {
    session.setAttribute("PERSONALIZE" , "TRUE");
}
if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
    session.setAttribute("PERSONALIZE" , "FALSE");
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

	request.getUserPrincipal().getName();
	// css.path is a JVM-wide system property. While it is unset, this request's THEME_DIR becomes
	// its value for every later request. The empty-string concatenation turns a null attribute
	// into the text null. Once the property is set, later THEME_DIR values are ignored here.
	String csspath = System.getProperty("css.path",""+ (String) request.getAttribute( "THEME_DIR" ));
	if( System.getProperty("css.path") == null ) {
		System.setProperty("css.path",csspath);
	}

	// These are the defaults for a node where ClientUtil reports no slave state. The block below
	// replaces them with disabled variants.
	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";

	// This uses isSlave() or the isMSSQLSlave field. The per-tab Save buttons further down test
	// only isSlave(), while the footer Save tests both isSlave() and isMSSQLSlave().
	if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ) {
		submitType = "button";
		// slaveTitle is raw HTML event-attribute text that shows the localized not-permitted
		// message as a red tooltip. It is printed inside each disabled Save button below, and
		// stays empty when no slave check matched.
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}

        // Each of the four checks below defines a global script variable holding the string 'true'
        // or 'false', not a boolean, so client code has to compare against the string. isSlave and
        // isSlaveServer are separate checks and can differ.
        if (ClientUtil.isSlave()) {
         out.print( "\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n"); 
        }
        else{
         out.print( "\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
        }
      out.write('\n');

        if (ClientUtil.isSlaveServer()) { 
         out.print( "\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
        }
        else{
         out.print( "\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
        }
      out.write('\n');

	if (ClientUtil.isMSSQLSlave()) { 
         out.print( "\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
        }
        else{
         out.print( "\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
        }
      out.write('\n');

	if (ClientUtil.isPGSQLSlave()) { 
         out.print( "\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
        }
        else{
         out.print( "\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
        }

      out.write('\n');
      out.write('\n');
// Looked up once and reused by the Cancel button in every tab. The footer Cancel looks up the same
// key again.
String cancelButtonText = I18N.getMsg("Cancel");
boolean isAdminTab = true;
// Worked example: a TILE:RESOURCE value of ResourceTabView gives isAdminTab false and forwardurl
// ResourceTabView.cc. A missing attribute or any other value keeps admin.cc. equals is called on
// the literal, so a null attribute takes the admin branch without an exception.
String resTabStr = (String) request.getAttribute ("TILE:RESOURCE");
if ("ResourceTabView".equals (resTabStr)) {
	isAdminTab = false;
}
String forwardurl = isAdminTab ? "admin.cc" : "ResourceTabView.cc";

      // onSubmit returns whatever AjaxAPI.submit returns, so a false result stops the normal
      // browser submission to CustomizeAccount.ve. forwardurl, validatefunc, alerttype and
      // statusfunc are non-standard attributes left for client script to read.
      out.write("\n<form name=\"CustomizeAccount\" target=\"_opener_view_CustomizeAccount\" action=\"CustomizeAccount.ve\" forwardurl=\"");
      out.print(forwardurl);
      out.write("\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Complete\" statusfunc=\"AjaxAPI.showRespMsg\" onSubmit=\"return AjaxAPI.submit(this);\">\n<input type=\"hidden\" id=\"length_id\" name=\"len\" value=\"1\" >\n");
      out.write('\n');
      out.write('\n');
      // pmpcp echoes the CSRF cookie value from SecurityUtil as a hidden form field, so the POST
      // carries it back in the body.
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write('\n');

// Fetched once and reused for every input below. Each value is looked up by its input's exact
// name, such as labelname_char3 or defaultvalue_long2, so input names and map keys must stay in
// step.
HashMap valueHash = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute", false);
String charlabelname="labelname_char1";
String s1 = UserDefinedFields.getValueFromHash(valueHash,charlabelname);

      out.write('\n');

// The warning shows only when all three conditions hold: MSP mode is enabled, an MSP org is bound
// to the current thread, and REPLICATE_ADDITIONAL_FIELDS is on. && short-circuits, so the later
// calls are skipped once one condition is false.
boolean replicationEnabled = (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() && MSPUtil.getMSPConfiguration("REPLICATE_ADDITIONAL_FIELDS"));
if(replicationEnabled){

      out.write("\n<div class=\"personal_warning\">\n\t<div align=\"justify\"><strong>");
      out.print(I18N.getMsg("java.admin.ClientReplication_AddFields_Warning_Message"));
      out.write("</strong></div>\n</div><br>\n");
}

      out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n");
      out.write("<!--$Id$-->\n\n");


// The comparison ignores case, so Personal, PERSONAL and personal all select the personal edition,
// and a null value keeps it false. The flag hides the file tab and its table and changes what
// every in-tab Cancel button does.
String initParam = (String)PassTrixFilter.enterprise.get();
boolean isPersonalEdition=false;
if(initParam!=null && initParam.equalsIgnoreCase("Personal")){
	isPersonalEdition=true;
}

      // Tab items use ids of the form kind_li and tables use kind_table, and the same kind string
      // is passed to ShowHideDiv. Only the character tab starts selected and only its table lacks
      // the hide class, so the page opens on character fields.
      out.write("\n<tr>\n           <td class=\"linkTabs linkpads linktabbg\"> \n                    <ul class=\"plaintab\">\n                        <li class=\"selected\" id=\"character_li\"><a href='javascript:ShowHideDiv(\"character\");'>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.CharacterList"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"numeric_li\"><a href='javascript:ShowHideDiv(\"numeric\");'>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Numeric"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"password_li\"><a href='javascript:ShowHideDiv(\"password\");'>");
      out.print(I18N.getMsg("java.ChartController.Password"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"date_li\"><a href='javascript:ShowHideDiv(\"date\");'>");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Date"));
      out.write("</a></li>\n                        ");
      // This file tab item and the file table below are both gated on the same flag, so a tab is
      // never shown without its table.
      if(!isPersonalEdition){
      out.write("\n                        <li class=\"notselected\" id=\"file_li\"><a href='javascript:ShowHideDiv(\"file\");'>");
      out.print(I18N.getMsg("java.AddAccountToGrpResources.File"));
      out.write("</a></li>");
}
      out.write(" \n                   </ul>\n           </td>          \n  </tr>\n   <tr>\n        <td valign=\"top\">\n                            <table  id=\"character_table\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n              <tr><td height=\"30\" width=\"75%\" style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_text_inputs"));
      // Each tab repeats this Save and Cancel pair. Save is a real submit that runs
      // validateAndSubmit only when isSlave() is false. Otherwise it becomes a plain button
      // carrying slaveTitle, so clicking it posts nothing.
      out.write("</td><td  width=\"*\" align=\"right\">\n<button  ");
      if (ClientUtil.isSlave() != true) {
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
      }else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveTitle);
      }
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
      // The personal edition cancels through updatePersonalView(). Other editions step back in the
      // browser history.
      if(isPersonalEdition){
      out.write("onClick=\"updatePersonalView();\"");}
      else{
      out.write("onClick=\"window.history.back();\"");
      }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n                                    ");
      // Nine character rows, i from 1 to 9. Odd i gets evenRow1 and even i gets oddRow1: i=1 gives
      // evenRow1 and i=2 gives oddRow1, so the first row always uses evenRow1.
      for(int i=1;i<10;i++){ 
      String rowName="oddRow1";
      if(i%2>0)
      rowName="evenRow1";

      out.write("                    \n                                    <tr id=\"character_");
      out.print(i);
      out.write("\" class=\"");
      out.print(rowName);
      out.write("\">\n                                    <td  class=\"datarow\" colspan=\"2\">\n\t\t\t\t\t\t\t\t\t<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                            <tr>\n                                <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                              <td width = \"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      // The label may be left empty (isnullable), but a non-empty label is checked by isLabelName
      // on the client. parentDiv carries the name of the tab that owns the field.
      out.write("</td>\n                                                              <td width = \"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                              <td nowrap ><input name=\"labelname_char");
      out.print(i);
      out.write("\" type=\"text\" class=\"txtbox\" parentDiv=\"character\" isnullable=\"true\"  validatemethod=\"isLabelName\" size=\"32\" id=\"labelname_char");
      out.print(i);
      out.write("\" value=\"");
      // Each stored value passes through encodeHTMLAttribute before it is written inside the
      // quoted value attribute. An absent key yields whatever getValueFromHash returns for it.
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
      // The description is written between the textarea tags, using the same attribute encoder as
      // the inputs.
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_char"+i)));
      out.write("</textarea></td>\n                                                            </tr>\n                                                            <tr>\n                                                              <td width=\"110\" ></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value"));
      out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\" > :</td>\n                                                              <td><input name=\"defaultvalue_char");
      out.print(i);
      out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_char");
      out.print(i);
      out.write('"');
      out.write(' ');
// Either branch writes the encoded defaultvalue_char value for this row. Only the spacing after
// the closing quote differs.
if(isPersonalEdition) { 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+i)));
      out.write('"');
}else{ 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+i)));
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
      if (ClientUtil.isSlave() != true) {
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
      }else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveTitle);
      }
      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
      if(isPersonalEdition){
      out.write("onClick=\"updatePersonalView();\"");
      }else{
      out.write("onClick=\"window.history.back();\"");
      }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
       // Four numeric rows, i from 1 to 4, with the same odd/even class rule: rows 1 and 3 get
       // evenRow1, rows 2 and 4 get oddRow1.
       for(int i=1;i<5;i++){ 
		  String rowName="oddRow1";
		  if(i%2>0)
		  rowName="evenRow1";
      out.write("                    \n                                    <tr id=\"numeric_");
      out.print(i);
      out.write("\" class=\"");
      out.print(rowName);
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
      // Unlike the character tab, the numeric default carries client validation.
      // isEmptyORisCSNumbers runs with the localized errormsg shown on failure, and isnullable
      // lets the field stay blank.
      out.write("\" isnullable=\"true\" validatemethod=\"isEmptyORisCSNumbers\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue"));
      out.write("\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_long"+i)));
      out.write("\" >&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be"));
      out.write("</td></tr>\n                                              </table>\n\n                                            </td>\n                                     </tr>\n                                        <tr>\n\t\t\t\t\t\t\t\t\t");
      } 
      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"password_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_password_inputs"));
      out.write(" </td><td  width=\"*\" align=\"right\">\n<button   ");
      if (ClientUtil.isSlave() != true) {
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
      }else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveTitle);
      }
      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
      if(isPersonalEdition){
      out.write("onClick=\"updatePersonalView();\"");
      }else{
      out.write("onClick=\"window.history.back();\"");
      }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
       // Three password rows, i from 1 to 3. Each row has only a label and a description; no
       // default-value input is written for this kind.
       for(int i=1;i<4;i++){ 
		  String rowName="oddRow1";
		  if(i%2>0)
		  rowName="evenRow1";   
      out.write("\n                     <tr id=\"password_");
      out.print(i);
      out.write("\" class=\"");
      out.print(rowName);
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
      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"date_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_date_and"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
      if (ClientUtil.isSlave() != true) {
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
      }else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveTitle);
      }
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
      if(isPersonalEdition){
      out.write("onClick=\"updatePersonalView();\"");
      }else{
      out.write("onClick=\"window.history.back();\"");
      }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(cancelButtonText);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
       // Four date rows, i from 1 to 4, each with only a label and a description, keyed
       // labelname_date followed by i and description_date followed by i.
       for(int i=1;i<5;i++){ 
		  String rowName="oddRow1";
		  if(i%2>0)
		  rowName="evenRow1";   
      out.write("                    \n                    <tr id=\"date_");
      out.print(i);
      out.write("\" class=\"");
      out.print(rowName);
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
// Inside this block isPersonalEdition is always false, so the Cancel test below always takes the
// window.history.back() branch.
if(!isPersonalEdition){
			 out.write("\n\t\t\t<table  id=\"file_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
			  out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_file_and"));
			 out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
			  if (ClientUtil.isSlave() != true) {
			 out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
			  }else{
			 out.write("class=\"uni_button_disabled\" type=\"button\" ");
			  out.print(slaveTitle);
			  }
			 out.write("><span><em>");
			  out.print(I18N.getMsg("Save"));
			 out.write("</em></span></button>\n<button type=\"button\" ");
			  if(isPersonalEdition){
			 out.write("onClick=\"updatePersonalView();\"");
			 }else{
			 out.write("onClick=\"window.history.back();\"");
			 }
			 out.write(" class=\"sec_button\"><span><em>");
			  out.print(cancelButtonText);
			 out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
								   // Four file rows, i from 1 to 4, each with only a label and a
								   // description. They use the same odd/even row class rule as the
								   // other tabs.
								   for(int i=1;i<5;i++){ 
		  String rowName="oddRow1";
		  if(i%2>0)
		  rowName="evenRow1";		  
	  out.write("                    \n                    <tr id=\"date_");
	  out.print(i);
	  out.write("\" class=\"");
	  out.print(rowName);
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
	// The footer Save is enabled only when both isSlave() and isMSSQLSlave() are false. A node
	// that fails only the MSSQL check can therefore still save from the tab buttons but not from
	// here.
	out.write("\n\t<tr><td style=\"padding-top:10px;border-top:1px solid #cccccc;\" height=\"40\"  align=\"right\">\n<button  ");
      if (ClientUtil.isSlave() != true && ClientUtil.isMSSQLSlave() != true) {
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
      }else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveTitle);
      }
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      // The footer Cancel always calls showViewInCA('admin'), whatever the edition or the
      // forwardurl chosen earlier.
      out.write("</em></span></button>\n<button type=\"button\" onClick=\"showViewInCA('admin');\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // The conf3 block starts hidden through the hide class and holds the localized
      // invalid-criteria message.
      out.write("</em></span></button>\n     </div></td></tr>\n</table>\n\n<div align=\"left\" id=\"conf3\" class=\"hide\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
      // The image path is the context path followed by csspath. For example, a context of /app and
      // a csspath of /themes/x give /app/themes/x/images/warning_ico.gif.
      out.print(request.getContextPath() + csspath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.CustomizeWebAccounts.Invalid_Criteria"));
      out.write("</span></div>\n\n</div>\n<br>\n<br>\n<div id=\"searchresultdiv\" class=\"searchresultdiv\"></div>\n<div id=\"nfdropmenudiv\" style=\"visibility:hidden;width:180px;background-color:lightyellow;\" onMouseover=\"clearhidemenu()\" onMouseout=\"dynamichide(event)\"></div>\n</form>");
    } catch (java.lang.Throwable t) {
      // SkipPageException means rendering was stopped on purpose, so it is swallowed without an
      // error page.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // This runs only when something was buffered. If output has already been committed, the
        // response can no longer be reset, so the buffer is flushed. Otherwise the partial page is
        // discarded so the error output starts clean. An IOException here is ignored so that the
        // original throwable is still handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // When the page context was never obtained, for example because getPageContext itself
        // failed, the throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // This runs after a normal finish and after the catch, returning the page context to the
      // factory. With a null context, as when getPageContext failed, it receives null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
