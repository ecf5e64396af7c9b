/*
 * Renders the form that edits the definitions of the custom resource fields, and posts the edited
 * values to CustomizeResource.ve through AjaxAPI.submit. Each request runs through _jspService
 * alone. It reads the stored labels once into a map from UserDefinedFields, then writes five
 * tabbed tables of numbered slots: character, numeric, password, date and file, where the file
 * table is left out in Personal mode. Every input name joins a kind and a slot number, such as
 * labelname_char3, so the same key reads the stored value back and names the posted field. Save
 * buttons become inert on slave servers, and a hidden field carries the CSRF token.
 */
package org.apache.jsp.jsp.admin.additionalfields;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.jsp.JspFactory;

/**
 * Servlet that answers requests through _jspService; the two interfaces let the Jasper runtime ask
 * for the included fragments and the imports through the three getters below.
 */
public final class CustomizeResource_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by every instance; it hands out a page context at the start of each request
   * and takes it back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the path of each statically included fragment to a long value; the runtime reads this
   * through getDependants when it decides whether the page must be rebuilt. It is filled once in
   * the static block and never changed afterwards.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names reported through getPackageImports, so the runtime can resolve unqualified class
   * names used in the page's expressions.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified classes reported through getClassImports, alongside the package list.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The capacity of 4 matches the four fragments put below, so the map holds them all without a
    // resize.
    _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/admin/additionalfields/CustomFields.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    // Empty HashSet filled only here; it is final, so later code can change its contents but can
    // never swap it for another set.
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

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy, so a caller that changed it would
   * change it for every instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared static set directly, as getDependants does.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared static set of single-class imports directly.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before the first request; it takes the EL expression factory from the application
   * context and the instance manager from the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Empty because _jspInit acquires nothing that needs releasing.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole page into the response buffer in a single pass. Any throwable goes to the
   * error handling at the bottom, and the page context is always released in the finally block.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, with one exception: an error dispatch is let through
    // whatever its method, so the page can still render as an error page. For example, a PUT from
    // a client gets 405 and the method returns before any page context exists.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(405, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out=null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context and its writer are obtained, so it is
      // already in place when output starts.
      response.setContentType("text/html");
      // The arguments ask for a session, an 8192-character buffer and auto-flush. The buffer lets
      // the catch block below discard partial HTML if nothing has been committed yet.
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
      out.write("\n\n\n\n\n");
      out.write("\n\n\n\n\n");
      out.write("\n");
      out.write("\n");
      // VIEW_CTX must be set on the request by whatever dispatched here. If it is absent,
      // getUniqueId throws a NullPointerException, and the catch block reports that through
      // handlePageException.
      com.adventnet.client.view.web.ViewContext viewContext = null;
      viewContext = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
      String uid = viewContext.getUniqueId();
      String thmDir = (String)request.getAttribute("THEME_DIR");
            String referenceId = viewContext.getReferenceId();
      // Only the exact strings TRUE and FALSE update the session attribute. Any other value, or no
      // parameter, leaves the earlier session value as it was. The session is never null here
      // because the page context was created with a session.
      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
      	session.setAttribute("PERSONALIZE", "TRUE");
      }
      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
      	session.setAttribute("PERSONALIZE", "FALSE");
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
        
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n");
    	// Needs an authenticated principal; with no principal, the call throws and the page goes
    	// to the error path.
    	String userName = request.getUserPrincipal().getName();

 	final String THEME_DIR_HOME = (String)request.getAttribute("THEME_DIR");
 	// Takes the JVM-wide css.path property if it is set; otherwise it takes the THEME_DIR
 	// attribute, and the +"" turns a null attribute into the text null. The if below then stores
 	// that value only when the property is still unset, so the first request fixes it for every
 	// later request and every other page. For example, a first THEME_DIR of /themes/a sets
 	// css.path to /themes/a, and a later request with /themes/b still gets /themes/a.
 	String cssPath = System.getProperty("css.path",THEME_DIR_HOME+"");
  	if(System.getProperty("css.path") == null){
    	System.setProperty("css.path"  , cssPath);
  	}		

    	// Defaults for a writable server. When either slave check holds, slaveTitle becomes
    	// onmouseover and onmouseout handlers that show the localized not-permitted message in
    	// red, and every disabled Save button below prints it.
    	String submitType="submit";
		String slaveTitle="";
    	String className="save_btn";
		String rightArrow="next_spl";
		if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
			submitType="button";
			slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        	className="save_btn_disabled";
			rightArrow="nextd_spl";
		}
		// Writes each server-role flag as a global script variable holding the string 'true' or
		// 'false', not a boolean, so client scripts must compare text. The four checks are
		// independent, so more than one can be 'true'.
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
	 
 		// The Cancel label is looked up once and reused by the Cancel button on each tab.
 		String CANCELBUTTONTEXT = I18N.getMsg("Cancel");	
 		boolean isAdminTab = true;
 		// The equals call is made on the literal, so a missing TILE:RESOURCE attribute (null)
 		// simply keeps isAdminTab true. Only the exact value ResourceTabView selects
 		// ResourceTabView.cc; anything else forwards to admin.cc.
 		String resTabStr = (String)request.getAttribute("TILE:RESOURCE");
    	if("ResourceTabView".equals(resTabStr)){
    		isAdminTab = false;
    	}
 		String forwardurl = isAdminTab ? "admin.cc" : "ResourceTabView.cc";
 
      // The form does not post on its own: onSubmit returns the result of AjaxAPI.submit. The
      // custom attributes validatefunc, statusfunc, alerttype and forwardurl are read by that
      // client code to validate the form, show the response and choose where to go next. The
      // hidden len field is always 1.
      out.write("\n<form name=\"CustomizeResource\" target=\"_opener_view_CustomizeResource\" action=\"CustomizeResource.ve\" forwardurl=\"");
      out.print(forwardurl);
      out.write("\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Complete\" statusfunc=\"AjaxAPI.showRespMsg\" onSubmit=\"return AjaxAPI.submit(this);\">\n<input type=\"hidden\" id=\"length_id\" name=\"len\" value=\"1\" >\n");

      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // Echoes the CSRF cookie value from SecurityUtil into the hidden pmpcp field, so the POST
      // carries the same token as the cookie.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write('\n');
  
        // Loads every stored label, description and default value for the Ptrx_ResCustAtri table
        // once. Each slot below looks its values up in this map by a key built from the kind and
        // the slot number.
        HashMap hash=UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri",false);
        String name=UserDefinedFields.getValueFromHash(hash,"labelname_char1");
      
      out.write('\n');
 
			// The conditions are checked left to right and stop at the first false one, so the MSP
			// configuration is read only when MSP is on and the current thread has an MSP
			// organization. The warning appears only when REPLICATE_ADDITIONAL_FIELDS is also
			// true.
			if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() && MSPUtil.getMSPConfiguration("REPLICATE_ADDITIONAL_FIELDS")) {
		
      out.write("\n<div class=\"personal_warning\">\n\t<div align=\"justify\"><strong>");
      out.print(I18N.getMsg("java.admin.ClientReplication_AddFields_Warning_Message"));
      out.write("</strong></div>\n</div><br>\n");

			}

      out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n");
      out.write("<!--$Id$-->\n\n");
 
     // check is true only when the enterprise value equals Personal, ignoring case; a null value
     // leaves it false. check leaves out the File tab and its table, and makes each tab's Cancel
     // call updatePersonalView instead of going back in history.
     String isPersonal=(String)PassTrixFilter.enterprise.get();
    boolean check=false;
    if(isPersonal!=null && isPersonal.equalsIgnoreCase("Personal")){
      check=true;
    }

      // Each tab calls ShowHideDiv with a kind name, and the ids follow the pairs name_li and
      // name_table. The character tab starts selected, and the other tables start with class hide.
      out.write("\n<tr>\n           <td class=\"linkTabs linkpads linktabbg\"> \n                    <ul class=\"plaintab\">\n                        <li class=\"selected\" id=\"character_li\"><a href='javascript:ShowHideDiv(\"character\");'>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.CharacterList"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"numeric_li\"><a href='javascript:ShowHideDiv(\"numeric\");'>");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Numeric"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"password_li\"><a href='javascript:ShowHideDiv(\"password\");'>");
      out.print(I18N.getMsg("java.ChartController.Password"));
      out.write("</a></li>\n                        <li class=\"notselected\" id=\"date_li\"><a href='javascript:ShowHideDiv(\"date\");'>");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Date"));
      out.write("</a></li>\n                        ");
      if(!check){
      out.write("\n                        <li class=\"notselected\" id=\"file_li\"><a href='javascript:ShowHideDiv(\"file\");'>");
      out.print(I18N.getMsg("java.AddAccountToGrpResources.File"));
      out.write("</a></li>");
      }
      out.write(" \n                   </ul>\n           </td>          \n  </tr>\n   <tr>\n        <td valign=\"top\">\n                            <table  id=\"character_table\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n              <tr><td height=\"30\" width=\"75%\" style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_text_inputs"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button  ");
      // Each tab's Save checks only isSlave(): off a slave it is a submit button that runs
      // validateAndSubmit; on a slave it is a plain button that shows the slaveTitle tooltip. The
      // Save button at the bottom also checks isMSSQLSlave().
      if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
      }else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveTitle);
      }
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
      // Personal mode calls updatePersonalView; every other mode goes back one page in the browser
      // history.
      if(check){
      out.write("onClick=\"updatePersonalView();\"");
      }else{
      out.write("onClick=\"window.history.back();\"");
      }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(CANCELBUTTONTEXT);
      out.write("</em></span></button>\n</td></tr>\n                                    ");
 // Nine character slots, numbered 1 to 9, give the field names labelname_char1 to labelname_char9
 // and likewise for the description and default value. Odd slots get evenRow1 and even slots get
 // oddRow1: slot 1 has 1 % 2 = 1 > 0, so it gets evenRow1, and slot 2 keeps oddRow1.
 for(int i=1;i<=9;i++){
     String rowstyle="oddRow1";
     if(i % 2 > 0){
       rowstyle="evenRow1";
     }

      out.write("                    \n                                    <tr id=\"character_");
      out.print(i);
      out.write("\" class=\"");
      out.print(rowstyle);
      out.write("\">\n                                    <td  class=\"datarow\" colspan=\"2\">\n\t\t\t\t\t\t\t\t\t<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                            <tr>\n                                <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                              <td width = \"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      // parentDiv names the tab that holds the input, and isnullable with validatemethod
      // isLabelName tells the client validator that an empty label is allowed but a non-empty one
      // must pass that check.
      out.write("</td>\n                                                              <td width = \"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                              <td nowrap ><input name=\"labelname_char");
      out.print(i);
      out.write("\" type=\"text\" class=\"txtbox\" parentDiv=\"character\" isnullable=\"true\"  validatemethod=\"isLabelName\" size=\"32\" id=\"labelname_char");
      out.print(i);
      out.write("\" value=\"");
      // Stored text is passed through IAMEncoder.encodeHTMLAttribute before it goes into the value
      // attribute. The textarea bodies below use the same encoder.
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"labelname_char"+i)));
      out.write("\" >&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields._Max_50_Characters"));
      out.write("</td>\n                                      </tr>\n                                                            <tr>\n                                                              <td width=\"110\"></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\"> :</td>\n                                                              <td><textarea name=\"description_char");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_char");
      out.print(i);
      out.write("\" >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"description_char"+i)));
      out.write("</textarea></td>\n                                                            </tr>\n                                                            <tr>\n                                                              <td width=\"110\" ></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value"));
      out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\" > :</td>\n                                                              <td><input name=\"defaultvalue_char");
      out.print(i);
      out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_char");
      out.print(i);
      out.write("\" ");

                                                                                     // Both branches write the same encoded default
                                                                                     // value; the else branch only adds a trailing space
                                                                                     // before the closing bracket.
                                                                                     if(check){
                                                                                      
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"defaultvalue_char"+i)));
      out.write('"');

                                                                                   }else{
                                                                                   
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"defaultvalue_char"+i)));
      out.write('"');
      out.write(' ');

                                                                                    }
                                                                                  
      out.write(">&nbsp;&nbsp;");
      // Character and numeric slots show the note about comma-separated values next to their
      // default value field.
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be"));
      out.write("</td>\n                                                            </tr>\n                                      </table>\n                                      </td>\n                              </tr>\n\t\t\t\t\t\t\t\t\t");
 
 }

      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"numeric_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n <tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_numeric_inputs"));
      out.write("</td><td width=\"*\" align=\"right\">\n<button   ");
      if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
      }else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveTitle);
      }
      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
      if(check){
      out.write("onClick=\"updatePersonalView();\"");
      }else{
      out.write("onClick=\"window.history.back();\"");
      }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(CANCELBUTTONTEXT);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Four numeric slots use the _long suffix for their keys and field names, from labelname_long1 to
 // labelname_long4. The row class follows the same odd and even rule as the character slots.
 for(int i=1;i<=4;i++){
     String rowstyle="oddRow1";
     if(i % 2 > 0){
       rowstyle="evenRow1";
     }

      out.write("                    \n                                    <tr id=\"numeric_");
      out.print(i);
      out.write("\" class=\"");
      out.print(rowstyle);
      out.write("\">\n                                                 <td  class=\"datarow\" colspan=\"2\">\n                                                  <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                        <td><input name=\"labelname_long");
      out.print(i);
      out.write("\" type=\"text\" parentDiv=\"numeric\" class=\"txtbox\" size=\"32\" isnullable=\"true\"  validatemethod=\"isLabelName\"  id=\"labelname_long");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"labelname_long"+i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_long");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_long");
      out.print(i);
      out.write("\" >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"description_long"+i)));
      out.write("</textarea></td></tr>\n                                                        <tr>\n                                                          <td width=\"100\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><input name=\"defaultvalue_long");
      out.print(i);
      out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_long");
      out.print(i);
      // The numeric default may be empty; otherwise it must pass isEmptyORisCSNumbers, and the
      // localized errormsg is shown when it fails.
      out.write("\" isnullable=\"true\" validatemethod=\"isEmptyORisCSNumbers\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue"));
      out.write("\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"defaultvalue_long"+i)));
      out.write("\" >&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be"));
      out.write("</td></tr>\n                                              </table>\n\n                                            </td>\n                                     </tr>\n                                        <tr>\n\t\t\t\t\t\t\t\t\t");
 
 }

      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"password_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_password_inputs"));
      out.write(" </td><td  width=\"*\" align=\"right\">\n<button   ");
      if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
      }else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveTitle);
      }
      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
      if(check){
      out.write("onClick=\"updatePersonalView();\"");
      }else{
      out.write("onClick=\"window.history.back();\"");
      }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(CANCELBUTTONTEXT);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Three password slots use the _schar suffix. They have only a label and a description, with no
 // default value field.
 for(int i=1;i<=3;i++){
     String rowstyle="oddRow1";
     if(i % 2 > 0){
       rowstyle="evenRow1";
     }

      out.write("\n                     <tr id=\"password_");
      out.print(i);
      out.write("\" class=\"");
      out.print(rowstyle);
      out.write("\">\n                                                <td  class=\"datarow\" colspan=\"2\">\n                                                             <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                                    \n                                                                    <tr>\n                                                                      <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                                    <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                                    <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                                    <td><input name=\"labelname_schar");
      out.print(i);
      out.write("\" parentDiv=\"password\"  isnullable=\"true\"  validatemethod=\"isLabelName\"  type=\"text\" class=\"txtbox\" size=\"32\" id=\"labelname_schar");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"labelname_schar"+i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_schar");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_schar");
      out.print(i);
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"description_schar"+i)));
      out.write("</textarea></td></tr>\n                                                            </table>\n\n                       </td>\n                                     </tr>\n                                                                                    <tr>\n\t\t\t\t\t\t\t\t\t");
 
 }

      out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"date_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_date_and"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
      if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
      }else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveTitle);
      }
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
      if(check){
      out.write("onClick=\"updatePersonalView();\"");
      }else{
      out.write("onClick=\"window.history.back();\"");
      }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(CANCELBUTTONTEXT);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Four date slots use the _date suffix, with a label and a description but no default value.
 for(int i=1;i<=4;i++){
     String rowstyle="oddRow1";
     if(i % 2 > 0){
       rowstyle="evenRow1";
     }

      out.write("                    \n                    <tr id=\"date_");
      out.print(i);
      out.write("\" class=\"");
      out.print(rowstyle);
      out.write("\">\n                                                                                      <td class=\"datarow\" colspan=\"2\">\n                                                   <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                             \n                                                             <tr>\n                                                               <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                             <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                             <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                             <td><input name=\"labelname_date");
      out.print(i);
      out.write("\" type=\"text\"  parentDiv=\"date\" isnullable=\"true\"  validatemethod=\"isLabelName\"  class=\"txtbox\" size=\"32\" id=\"labelname_date");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"labelname_date"+i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_date");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_date");
      out.print(i);
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"description_date"+i)));
      out.write("</textarea></td></tr>\n                                                     </table>\n\n\n                                             </td>\n                                    </tr>\n");
 
 }

      out.write("                    \n \n                </table>\n                ");
      // The File tab and its table are written only when check is false, so in Personal mode no
      // _file field is posted at all.
      if(!check){
      out.write("\n\t\t\t<table  id=\"file_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_file_and"));
      out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
      if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
      }else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveTitle);
      }
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" ");
      if(check){
      out.write("onClick=\"updatePersonalView();\"");
      }else{
      out.write("onClick=\"window.history.back();\"");
      }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(CANCELBUTTONTEXT);
      out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Four file slots use the _file suffix for the label and description names and their map keys.
 for(int i=1;i<=4;i++){
     String rowstyle="oddRow1";
     if(i % 2 > 0){
       rowstyle="evenRow1";
     }

      out.write("                    \n                    <tr id=\"date_");
      out.print(i);
      out.write("\" class=\"");
      out.print(rowstyle);
      out.write("\">\n                                                                                      <td class=\"datarow\" colspan=\"2\">\n                                                   <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                             \n                                                             <tr>\n                                                               <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
      out.print(i);
      out.write("</strong></td>\n                                                             <td width=\"100\" align=\"right\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n                                                             <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                             <td><input name=\"labelname_file");
      out.print(i);
      out.write("\" parentDiv=\"file\" type=\"text\"  isnullable=\"true\"  validatemethod=\"isLabelName\"  class=\"txtbox\" size=\"32\" id=\"labelname_file");
      out.print(i);
      out.write("\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"labelname_file"+i)));
      out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_file");
      out.print(i);
      out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_file");
      out.print(i);
      out.write("\"  >");
      out.print(IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(hash,"description_file"+i)));
      out.write("</textarea></td></tr>\n                                                     </table>\n\n\n                                             </td>\n                                    </tr>\n");
 
 }

      out.write("                    \n \n                </table>\n                ");
 }

      out.write("\n\t\t\t\t</td>\n    </tr>\n  \n    \n  \n");
      out.write("\n\t<tr><td style=\"padding-top:10px;border-top:1px solid #cccccc;\" height=\"40\"  align=\"right\">\n\t\t\t<button  ");
      // The bottom Save button is disabled when either isSlave() or isMSSQLSlave() holds. Its
      // Cancel always calls showViewInCA('admin'), whatever the mode or forwardurl.
      if(!(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave())){
      out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
      }else{
      out.write("class=\"uni_button_disabled\" type=\"button\" ");
      out.print(slaveTitle);
      }
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n<button type=\"button\" onClick=\"showViewInCA('admin');\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n    </td></tr>\n</table>\n\n<div align=\"left\" id=\"conf3\" class=\"hide\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
      // The image URL joins the context path, cssPath and a fixed suffix. For example, /app with
      // /themes/blue gives /app/themes/blue/images/warning_ico.gif. The conf3 block starts hidden.
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.CustomizeWebAccounts.Invalid_Criteria"));
      out.write("</span></div>\n\n</div>\n<br>\n<br>\n<div id=\"searchresultdiv\" class=\"searchresultdiv\">\n</div>\n<div id=\"nfdropmenudiv\" style=\"visibility:hidden;width:180px;background-color:lightyellow;\" onMouseover=\"clearhidemenu()\" onMouseout=\"dynamichide(event)\"></div>\n</form>");
    } catch (Throwable t) {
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
      // Runs on success and on failure alike, returning the page context taken at the start of the
      // try; the 405 path returns before the try and never reaches here.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
