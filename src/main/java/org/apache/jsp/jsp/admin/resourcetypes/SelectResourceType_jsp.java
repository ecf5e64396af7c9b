/*
 * Renders the admin dialog for choosing which resource (OS) types are offered, as an HTML form
 * posted to SelectResourceType.ve. _jspService first checks the HTTP method, then gets the page
 * context and writer. It reads the view context and theme directory from request attributes,
 * stores a PERSONALIZE flag in the session and writes script flags for the server's replication
 * role. It fetches the selected and remaining resource-type maps once and walks each map several
 * times, writing JavaScript arrays and the options of a multi-select and encoding each value for
 * where it lands. Any Throwable other than SkipPageException goes to the page context's handler,
 * and the page context is released afterwards.
 */
package org.apache.jsp.jsp.admin.resourcetypes;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class SelectResourceType_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances: it hands out and releases the per-request page context, and _jspInit
   * reads the EL expression factory through it.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value and is returned as is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Filled once at class load with the three included fragment paths and never changed
    // afterwards.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import names, filled once by the static blocks below and handed out by
   * getPackageImports and getClassImports.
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
   * Both fields are set in _jspInit from the servlet config, so they exist only after the
   * container has configured the servlet.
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

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405 and no output. An error dispatch is let
    // through whatever its method, so an error forward can still render.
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
      // No error page URL, a session is required (so session is non-null below), an 8192-byte
      // buffer and autoflush on.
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
  // VIEW_CTX must be set as a request attribute. Without it, getUniqueId throws a
  // NullPointerException, which ends up in the catch block below.
  ViewContext viewCtx_1 = (ViewContext) request.getAttribute("VIEW_CTX");String clientId = viewCtx_1.getUniqueId();String THEME_DIR = (String) request.getAttribute("THEME_DIR");String clientTemp = viewCtx_1.getReferenceId();
    // Only the exact, case-sensitive values TRUE and FALSE change the session flag. Any other
    // value, or no parameter at all, leaves the earlier session value in place.
    if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
        session.setAttribute("PERSONALIZE","TRUE");
    }
    if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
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
  // Needs an authenticated request: a null user principal throws here before any form markup is
  // written.
  String userId_1 = request.getUserPrincipal().getName();
		// css.path is a JVM-wide system property. The first request that finds it unset stores its
		// own THEME_DIR, and every later request uses that stored value whatever its own THEME_DIR
		// is. A null THEME_DIR becomes the string "null" through the concatenation.
		String csspath = System.getProperty("css.path",THEME_DIR+"");
		if(System.getProperty("css.path")==null){
				System.setProperty("css.path",csspath);
		}
		String isDisabled ="submit";
		String onMouseOverOutFunc="";
		String buttonStyle="save_btn";
		String classItem="next_spl";
		// On a slave or MSSQL slave these values switch to a plain button type, a disabled style,
		// a red hover tooltip and a disabled class name.
		if(ClientUtil.isSlave()|| ClientUtil.isMSSQLSlave) {
					isDisabled="button";buttonStyle = "save_btn_disabled";
					onMouseOverOutFunc ="onmouseover=\"Tip("+'\''+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,"+'\''+"#FF0000"+'\''+",SHADOW,true,BGCOLOR,"+'\''+"#FFFFFF"+'\''+",BORDERCOLOR,"+'\''+"#FF0000"+'\''+")\" onmouseout=\"UnTip()\"";
					classItem="nextd_spl";
		}
	// Each role check writes a global JavaScript variable holding the string 'true' or 'false',
	// not a boolean, so scripts must compare against the string.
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
      out.write('\n');
      out.write('\n');

	// The filter flag sets the checkbox's starting state. Entries of the map fetched with true are
	// rendered pre-selected and those fetched with false unselected. The default type name marks
	// the entry that gets locked.
	boolean isResChkedBoolean = MSPUtil.isResourceTypeFilterEnabled();
	HashMap<String, Properties> selectedOsMap = MSPUtil.getSelectiveResourceTypes(true);
	HashMap<String,Properties> otherOsMap = MSPUtil.getSelectiveResourceTypes(false);
	String defResType = MSPUtil.getDefaultOSType();

      // The select below has no name attribute, so its choices are not posted directly.
      // validateSelectiveResourceType disables Save and appends one hidden selectedOsIds input per
      // chosen value into selectedOsIdsDiv. It submits through AjaxAPI only if ValidateForm
      // passes, otherwise it returns false.
      out.write("\n<script>\nvar $j = jQuery.noConflict();\n//$j is now an alias to the jQuery function; creating the new alias is optional.\n\njQuery(document).ready(function() {\n\tjQuery(\"#selectiveOSTypes\").select2();// No I18N\n});\n\ntoggleOSSelectBox();\n\nfunction toggleOSSelectBox()\n{\n\tvar elem = document.getElementById('isSelectiveOS');\n\tif(elem.checked==true)\n\t{\n\t\tdocument.getElementById('isSelectiveOS').value = 'true';\n\t\tjQuery('#selectiveOSTypes').select2().removeAttr('disabled');// No I18N\n\t\tjQuery('#selectiveOSTypes').select2().removeAttr('disabled');// No I18N\n\t}\n\tif(elem.checked==false)\n\t{\t\n\t\tdocument.getElementById('isSelectiveOS').value = 'false';\n\t\tjQuery('#selectiveOSTypes').select2().attr('disabled','true');// No I18N\n\t\tjQuery('#selectiveOSTypes').select2().attr('disabled','true');// No I18N\n\t}\n}\n\nfunction validateSelectiveResourceType(formElem)\n{\n\tdocument.getElementById(\"selectOSSave\").disabled = true;\n\tvar osValues = jQuery(\"#selectiveOSTypes\").select2(\"val\");// No I18N\n\tvar i;\n\tfor(i=0;i<osValues.length;i++)\n\t{\n\t\tdocument.getElementById(\"selectedOsIdsDiv\").innerHTML+=\"<input class='hide' type='hidden' id='selectedOsIds' name='selectedOsIds' value='\"+osValues[i]+\"'/>\";\n\t}\n\tif(executeFunction('ValidateForm',formElem))\n\t{\n\t\treturn AjaxAPI.submit(formElem);\n\t}\n\treturn false;\n}\n\nvar allOsData = [\n\t");

	// Loop variables shared by all four passes over the two maps; each pass resets its own index
	// and iterator.
	String selIds = "";
	int oldSize = selectedOsMap.size();
	int otherSize = otherOsMap.size();
	int selIndex=0;
	int otherIndex =0;
	String osName="";
	String icon="";
	String osId="";
	Iterator osKeyItr = null;
	Properties prop = null;
		// allOsData lists selected entries first, with ids selOs0, selOs1 and so on, then the
		// other entries with ids otherOs0, otherOs1 and so on.
		osKeyItr = selectedOsMap.keySet().iterator();
		while(osKeyItr.hasNext()){
				osId = (String) osKeyItr.next();
				prop = selectedOsMap.get(osId);
				// Every Properties value needs an osname key. If it is missing, osName is null and
				// the toString call in the default-type check throws.
				osName = prop.getProperty("osname");
				icon = prop.getProperty("icon");
		
      out.write("\n\t\t{ id : 'selOs");
      out.print(selIndex);
      out.write("', text: '");
      // Values go inside single-quoted JavaScript strings, so the JavaScript encoder is used here
      // rather than the HTML one.
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(osName));
      out.write("', value:'");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(osId));
      out.write("' , imgicon:'");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(icon));
      out.write('\'');
      out.write(' ');
				// Only an entry whose display name equals the default type gets locked:true. A
				// match on the id does not count.
				if(osName.toString().equals(defResType))
				{
      out.write(" , locked:true ");
		}
      out.write("}	// No I18N\n\t\t");
	// Comma rule: every selected entry except the last is followed by a comma, and the last one is
	// too if other entries follow. With 2 selected and 0 others, index 0 gets a comma and index 1
	// does not. With 2 selected and 3 others, both get one.
	if(selIndex != oldSize - 1 || otherSize!=0){
      out.write(" , ");
	}
      out.write("\n\t\t");
 	selIndex++;
		}
		osKeyItr = otherOsMap.keySet().iterator();
		while(osKeyItr.hasNext()){
			osId = (String) osKeyItr.next();
			prop = otherOsMap.get(osId);
			osName = prop.getProperty("osname");
			icon = prop.getProperty("icon");
		
      out.write("\n\t\t{ id : 'otherOs");
      out.print(otherIndex);
      out.write("', text: '");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(osName));
      out.write("', value:'");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(osId));
      out.write("', imgicon:'");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(icon));
      out.write("'}	// No I18N\n\t\t");
	// With 3 other entries, indexes 0 and 1 get a trailing comma and index 2 closes the array
	// without one.
	if(otherIndex != otherSize - 1){
      out.write(" , ");
	}
      out.write("\n\t");
		otherIndex++;
		}
      out.write("\n];\nvar selectedOsData = [\n\t");
	
	// selectedOsData repeats the selected entries without icons. Resetting selIndex makes its
	// selOs ids match those in allOsData.
	selIndex=0;
	osKeyItr = selectedOsMap.keySet().iterator();
	while(osKeyItr.hasNext()){
		osId = (String) osKeyItr.next();
		prop = selectedOsMap.get(osId);
		osName = prop.getProperty("osname");
		icon = prop.getProperty("icon");
		
	
	// Builds a comma-joined id list: starting from an empty string, ids a then b give "a" and then
	// "a,b".
	selIds=(!selIds.trim().equals("")) ?selIds+","+osId : osId;
	
      out.write("\n\t\t{ id : 'selOs");
      out.print(selIndex);
      out.write("', text: '");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(osName));
      out.write("', value:'");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(osId));
      out.write('\'');
      out.write(' ');
				if(osName.toString().equals(defResType))
				{
      out.write(" , locked:true ");
		}
      out.write("}	// No I18N\n\t\t");
 // Same separator rule as in the allOsData pass over the selected map.
 if(selIndex != oldSize - 1 || otherSize!=0){
      out.write(" , ");
	}
      out.write("\n\t");
		selIndex++;
		}
      out.write("\n];             \nvar otherOsData = [\n\t");
 	// otherOsData repeats the other entries without icons, reusing the otherOs ids of allOsData.
 	otherIndex=0;
	osKeyItr = otherOsMap.keySet().iterator();
	while(osKeyItr.hasNext()){
		osId = (String) osKeyItr.next();
		prop = otherOsMap.get(osId);
		osName = prop.getProperty("osname");
		icon = prop.getProperty("icon");
		
      out.write("\n\t\t{ id : 'otherOs");
      out.print(otherIndex);
      out.write("', text: '");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(osName));
      out.write("', value:'");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(osId));
      out.write("'}	// No I18N\n\t\t");
if(otherIndex != otherSize - 1){
      out.write(" , ");
	}
      out.write("\n\t\t");
 otherIndex++;
		}
      // preload_data points at the same array as allOsData. defData holds a single locked entry
      // carrying the default type name.
      out.write("\n];\nvar preload_data = allOsData;\nvar defData = [{id:'defData', text:'");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(defResType));
      out.write("', locked:true}];	// No I18N\n</script>\n\n");
      // Posts the form to SelectResourceType.ve. The onsubmit handler decides whether the
      // browser's own submit goes ahead.
      out.write("<form charset=\"UTF-8\"  "+"setfailedfocus=\"false\""+" "+"name=\"SelectResourceType\""+" "+"target=\"_opener_view_ResourceTypeView\""+" "+"forwardurl=\"ResourceTypeView.cc\""+" "+"method=\"POST\""+" "+"action=\"SelectResourceType.ve\""+" "+"onsubmit=\"return validateSelectiveResourceType(this);\""+" "+"alerttype=\"Custom\""+" >\n");
      // The hidden pmpcp field carries the value SecurityUtil.getCSRFCookie returns for this
      // request.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n<table align=\"center\" cellpadding=\"2\" width=\"90%\" cellspacing=\"2\" >\n\n<tr><td height=\"2\"> </td></tr>\n\n<tr id=\"osLabelTR\">\n<td align=left valign=\"middle\" class=\"messageband\" height=\"30\">\n<p><img src=\"");
      // csspath is written into the image path as stored in the system property, without encoding.
      out.print(csspath);
      out.write("/images/information.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.toList_in_AddResource",new Object[0]));
      out.write("</p>\n</td>\n</tr>\n\n<tr><td height=\"10\"> </td></tr>\n\n<tr>\n<td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"20\">\n<input type=\"checkbox\" name=\"isSelectiveOS\" id=\"isSelectiveOS\" onclick=\"toggleOSSelectBox();\" ");
// The checkbox's starting checked state and value attribute both follow the filter flag, and
// toggleOSSelectBox rewrites the value on each click.
if(isResChkedBoolean) {
      out.write("checked value=\"true\" ");
}else {
      out.write("value=\"false\"");
}
      out.write(">\n<label for=\"isSelectiveOS\">");
      out.print(I18N.getMsg("jsp.admin.selectiveResourcetypes",new Object[0]));
      out.write("&nbsp;<strong><font color=\"#FF0000\">*</font></strong></label>\n</td>\n</tr>\n\n<tr id=\"osTypeMultiSelectTR\">\n<td align=left valign=\"middle\" class=\"textrow\" height=\"30\" style=\"line-height:25px;\">\n<select multiple id=\"selectiveOSTypes\" style=\"width:500px\">\n\t");

	// selIndex is incremented before printing, so option numbering starts at 1 here, not at 0 as
	// in the script arrays. Selected-map entries are written with the selected attribute.
	selIndex=0;
	osKeyItr = selectedOsMap.keySet().iterator();
		while(osKeyItr.hasNext()){
				osId = (String) osKeyItr.next();
				prop = selectedOsMap.get(osId);
				osName = prop.getProperty("osname");
				icon = prop.getProperty("icon");
				selIndex++;
		
      out.write("\n\t\t<option id=\"oldOS\"");
      out.print(selIndex);
      out.write(" selected value=\"");
      // Attribute and text positions use the HTML attribute and HTML encoders, unlike the
      // JavaScript encoding in the arrays above.
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(osId));
      out.write("\" data-icon=\"");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(icon));
      out.write("\">");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTML(osName));
      out.write("</option>\t\t\n\t");
		}
		// Entries of the other map are written without selected, so they start unchosen in the
		// multi-select.
		osKeyItr = otherOsMap.keySet().iterator();
		otherIndex=0;
		while(osKeyItr.hasNext()){
			osId = (String) osKeyItr.next();
			prop = otherOsMap.get(osId);
			osName = prop.getProperty("osname");
			icon = prop.getProperty("icon");
				otherIndex++;
		
      out.write("\n\t\t<option id=\"otherOS\"");
      out.print(otherIndex);
      out.write(" value=\"");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(osId));
      out.write("\" data-icon=\"");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(icon));
      out.write("\">");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTML(osName));
      out.write("</option>\n\t");
		}
      // selectedOsIdsDiv starts empty and only fills when the submit script runs. Save is a submit
      // button and so triggers onsubmit, while Cancel is a plain button that calls closeDialog.
      out.write("\n</select>\n<div id=\"selectedOsIdsDiv\" class=\"hide\">\n</div>\n<br>\n\n</td>\n</tr>\n\n<tr><td height=\"2\"></td></tr>\n<tr>\n\t<td align=\"center\" valign=\"middle\" height=\"20\">\n\t\t<button id=\"selectOSSave\" type=\"submit\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Save",new Object[0]));
      out.write("</em></span></button>&nbsp;&nbsp;\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel",new Object[0]));
      out.write("</em></span></button>\n\t</td>\n</tr>\n<tr><td> <div style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.admin.resourcetypes..Click_Type_helptext",new Object[0]));
      out.write("</div></td></tr>\n</table>\n</form>");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly with no error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If the response is already committed, buffered output is flushed because it can no
        // longer be discarded. Otherwise the partial page is cleared so the error handling starts
        // from an empty buffer.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context the Throwable is wrapped in a ServletException and rethrown to
        // the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after both normal completion and error handling, returning the page context to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
