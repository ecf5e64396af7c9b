/*
 * Renders the two-step resource import page as HTML and leaves the import itself to the
 * ImportResources.do target of its two forms. Each request runs _jspService, which reads
 * attributes set before dispatch (VIEW_CTX, THEME_DIR, GOTO_STEP and, for step two, COLUMN_COUNT,
 * ROW_COUNT, IMP_FILE and FIRST_ROW) and stores some values in the session. It prints both forms
 * and hides one through the CSS class strings showTable1 and showTable2. Step one is a multipart
 * upload, and step two shows one drop-down per resource, account, sharing and remote field, each
 * listing the headers of the uploaded file's first row by zero-based index. JVM system properties
 * turn the sharing sections on and fix the image base path, while ClientUtil flags decide which
 * buttons get click handlers.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;

/**
 * The static map and sets below are filled once during class initialization and handed out
 * unchanged through the JspSourceDependent and JspSourceImports getters.
 */
public final class ImportResource_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every request; _jspService borrows a page context from it and returns it in the
   * finally block, and _jspInit reads the application context through it.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Keyed by the path of each included fragment with one Long per entry; filled once in the first
   * static block and returned as the same instance by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names filled once in the second static block and returned as the same instance by
   * getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names filled in the same static block as the package set and returned as
   * the same instance by getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 5 matches the five put calls that follow.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/resources/ImportResourceShareResource.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/ImportResourceShareAccount.jspf", Long.valueOf(1478787216000L));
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
   * Set once in _jspInit from the JSP application context of this servlet's context; _jspService
   * does not read it.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Obtained once in _jspInit for this servlet's config; _jspService does not read it.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy.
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
   * Needs getServletConfig() to be available, so it depends on the servlet having been
   * initialized; it caches the expression factory and the instance manager on this instance.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * No resources are acquired in _jspInit or per request that outlive the call, so there is
   * nothing to release here.
   */
  public void _jspDestroy() {
  }

  /**
   * Replaces the five HTML-significant characters with entities and copies every other character
   * unchanged, so the text can sit inside element content or a quoted attribute. For example, a<b
   * & "c" becomes a&lt;b &amp; &quot;c&quot;. A null argument throws here, so callers pass
   * String.valueOf(...), which turns a null header into the text null.
   */
  private static String escapeHtml(String value) {
    // Capacity starts at the input length; each replaced character adds three to five characters,
    // so any text containing one of the five grows the builder past that size.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the page top to bottom into the buffered JspWriter. Any Throwable other than
   * SkipPageException raised after the method check goes to the page context's error handling, and
   * the finally block returns the page context even when an exception occurs.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check, so an error page can render whatever method the
    // failing request used; for other dispatches, any verb except GET, POST or HEAD gets a 405 and
    // nothing else is written.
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
      // The content type is set before the page context and writer exist, so it is in place before
      // any body text is buffered.
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required (so session below is non-null), an
      // 8192-character buffer, and auto-flush on, so a full buffer is written to the response
      // instead of raising an overflow error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      // _jspx_out keeps its own reference to the writer, and the catch block relies on it to flush
      // or clear buffered output.
      out = pageContext.getOut();
      _jspx_out = out;

      // Literal template text is written verbatim; the runs of newlines carry no markup.
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// VIEW_CTX must be set by the caller; if it is absent, viewctx is null, getUniqueId throws
	// NullPointerException, and the catch block passes it to handlePageException.
	ViewContext viewctx = (ViewContext)request.getAttribute("VIEW_CTX");
	String currentComponentId = viewctx.getUniqueId();
	String contextpath =(String)request.getAttribute("THEME_DIR");
	String vctxid = viewctx.getReferenceId();
	// Only the exact values TRUE and FALSE change the session flag; any other value or a missing
	// parameter leaves the PERSONALIZE attribute as it was.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

        // getUserPrincipal() returns null for an unauthenticated request, in which case getName
        // throws and the page ends in the catch block.
        String userName = request.getUserPrincipal().getName();
        // The default is built by string concatenation, so a missing THEME_DIR attribute yields
        // the text null rather than a null reference; once css.path is set, the attribute is no
        // longer consulted here.
        String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR")+"");
        // The first request that finds css.path unset stores its own THEME_DIR in the JVM-wide
        // property, and every later request in any session reads that stored value on the line
        // above.
        if(System.getProperty("css.path")==null)
        {
        	System.setProperty("css.path",csspath);
        }
	// Defaults for a server that may write; the block below replaces them when
	// ClientUtil.isSlave() or the field ClientUtil.isMSSQLSlave is true, and slaveTitle is then
	// printed into the Next and Finish buttons in their slave branches.
	String submitType="submit";
	String slaveTitle="";
	String submitClass="save_btn";
	String nextClass="next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		submitType="button";
		// slaveTitle is printed raw inside button tags, so it has to stay a run of complete,
		// double-quoted HTML attributes; the localized message sits in single quotes as the first
		// argument of the Tip call.
		slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass="save_btn_disabled";
		nextClass="nextd_spl";
	}

	// Exports the flag to client script as the quoted string 'true' or 'false', so scripts compare
	// it as text, not as a boolean.
	if(ClientUtil.isSlave()){
	
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

	}else{
	
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');

	// Each of these blocks writes its own script element that declares one global variable, so
	// their order has no effect on the values.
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

// Seven fixed, localized resource labels; their order sets the index i used for res_info names
// below, so the java.ReportUtil.Resource_Name label at index 0 is the one that gets the star and
// the isNotNull check.
String resColType[] = {I18N.getMsg("java.ReportUtil.Resource_Name",new Object[]{}),I18N.getMsg("java.ReportUtil.DNS_Name",new Object[]{}),
I18N.getMsg("java.ReportUtil.Description",new Object[]{}),I18N.getMsg("java.ReportUtil.Department",new Object[]{}),I18N.getMsg("java.ReportUtil.Location",new Object[]{}), I18N.getMsg("java.ReportUtil.Resource_Type",new Object[]{}),I18N.getMsg("java.CustomImportResourcesAction.Resource_URL",new Object[]{})};
// Four fixed account labels; the java.CriteriaGroup.User_Account label at index 0 becomes
// acc_info0, the only account select carrying the isNotNull check.
String accColType[] = {I18N.getMsg("java.CriteriaGroup.User_Account",new Object[]{}), I18N.getMsg("java.ChartController.Password",new Object[]{}), I18N.getMsg("java.CustomImportResourcesAction.Notes",new Object[]{}),I18N.getMsg("jsp.resources.passwordreset.oracleid.Distinguished_Name",new Object[]{})};
// Printed as-is, without localization, as row labels in the remote-attributes block; the count
// goes out as REM_COL_LEN, and the indexes give rem_info0 through rem_info3.
String remoteSysProps[] = {"HOME_DIR","SHELL_FILE","INACTIVE_DAYS","EXPIRE_DATE"};
HashMap<String,String> extraResCol = null;
HashMap<String, String> extraAccCol = null;

String resCustLabel[] = null;
String accCustLabel[] = null;
String resAllColumns[] = null;
String accAllColumns[] = null;

extraResCol = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri",false);
extraAccCol = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute",false);

resCustLabel = UserDefinedFields.getCustomLabelNames(extraResCol);
accCustLabel = UserDefinedFields.getCustomLabelNames(extraAccCol);

// When getCustomLabelNames returns null, the fixed arrays themselves are used, so RES_COL_LEN is 7
// and ACC_COL_LEN is 4; otherwise the lengths are those of the arrays getAllFieldNames returns.
if(resCustLabel!=null){
	resAllColumns = UserDefinedFields.getAllFieldNames(resColType, resCustLabel);
}else{
	resAllColumns = resColType;
}
if(accCustLabel!=null){
	accAllColumns = UserDefinedFields.getAllFieldNames(accColType, accCustLabel);
}else{
	accAllColumns = accColType;
}

// CSS class names printed onto the step tables; the defaults show step one, and the step-two
// branch below swaps them.
String showTable1 = "show";
String showTable2 = "hide";
String showTable3 = "hide";

//System properties that enable sharing of imported resources/accounts directly with users/usergroups;
//when true, the corresponding form components are shown.
boolean isResourceUserShare = Boolean.parseBoolean(System.getProperty("resourceimport.resourceusershare", "false"));
// Boolean.parseBoolean is true only for the text true in any letter case, so a property set to yes
// or 1 leaves its section hidden, and an unset property falls back to false.
boolean isResourceUserGroupShare = Boolean.parseBoolean(System.getProperty("resourceimport.resourceusergroupshare", "false"));
boolean isAccountUserShare = Boolean.parseBoolean(System.getProperty("resourceimport.accountusershare", "false"));
boolean isAccountUserGroupShare = Boolean.parseBoolean(System.getProperty("resourceimport.accountusergroupshare", "false"));

      // validate() runs the form validator, writes the chosen file name into an imp_file cookie
      // and then submits the upload form. validateResAccDetails rejects the mapping while the
      // placeholder at option index 0 is still selected in res_details0 or acc_details0.
      out.write("\n<script>\n\nfunction validate()\n{\n\tvar formObj = document.ImportResourcesForm;\n    //var up = document.getElementById(\"next_2\");\n    //up.className=\"nextd_spl\";\n    //up.disabled=true;\n    if(!executeFunction('ValidateFunction',formObj)){\n        //up.disabled=false;\n        return false;\n    }\n    \n    var impFileName = document.getElementById('IMPORT_FILE').value;\n    document.cookie=\"imp_file=\"+impFileName+\";\";\n\n    \tformObj.submit();\n\treturn true;\n}\n\nfunction validateResAccDetails(formObj)\n{\n\tvar check=0;\n\tvar samp=0;\n\t  if ((document.getElementById('res_details0').options[0].selected) || (document.getElementById('acc_details0').options[0].selected))// || (document.getElementById('acc_details1').options[0].selected))\n\t  {\n\t  \tcheck=1;\t\n\t  }\n\t\n\tif (check==1)\n\t{\n\t\talert(\"Please fill in the mandatory details!!!!!\");\n\t\treturn false;\n\t}\n\telse\n\t{\n\t\treturn true;\n\t}\n}\n\nfunction validateMap()\n{\n\t\n\tvar formEle = document.ImportResourcesForm1;\n\tif (!(executeFunction('ValidateFunction',formEle)))\n\t{\n\t\treturn false;\n\t}\n");
      // validateMap() submits the mapping form only after the validator passes, disabling
      // own_id_btn first so a second click cannot submit again, and schedules CheckResImportStatus
      // after 2000 ms. remoteHandling() shows or hides remoteAttributes to match remoteCheckBox
      // and sets that box's value to on or off.
      out.write("\t\n        document.getElementById('own_id_btn').disabled=true;\n        document.getElementById('own_id_btn').className=\"uni_button_disabled\";\n        setTimeout(\"CheckResImportStatus();\",2000);\n        document.ImportResourcesForm1.submit();\n\t\n\treturn true;\n}\nfunction remoteHandling()\n{\n\tobj=document.getElementById(\"remoteCheckBox\");\n\tif(obj.checked==true)\n\t{\n\n\t\tobj.value=\"on\";//NO I18N\n\t\tob=document.getElementById(\"remoteAttributes\");\n\t\tob.style.display=\"block\";\n\t}\n\telse\n\t{\n\t\tobj.value=\"off\";//NO I18N\n\t\tob=document.getElementById(\"remoteAttributes\");\n\t\tob.style.display=\"none\";\n\t}\n}\n\n\n\n</script>\n\n");

// step defaults to one and takes GOTO_STEP only when that attribute is present, so a request
// without it renders the upload step.
String whichStep = (String)request.getAttribute("GOTO_STEP");
LinkedHashMap lm = null;
String step = "one";
if(request.getAttribute("GOTO_STEP") != null)
{
	step = (String)request.getAttribute("GOTO_STEP");
}
// Stays empty in step one, so firstRowSize stays 0 and every column drop-down below gets only its
// placeholder option.
ArrayList firstRowDetail = new ArrayList();
int it = 0;
Integer rowCount = null;
Integer colCount = null;
int firstRowSize = 0;
Integer cc = null;
Integer rw = null;
String stepInst = I18N.getMsg("jsp.admin.users.ImportUserCSV.Step_1_of_2",new Object []{});
// Only the exact string two selects the mapping step; any other GOTO_STEP value, such as 2 or TWO,
// renders step one.
if(step != null && step.equals("two"))
{
	showTable1 = "hide";
	showTable2 = "show";
	showTable3 = "hide";
	stepInst = I18N.getMsg("jsp.admin.users.ImportUserCSV.Step_2_of_2",new Object []{});
	// COLUMN_COUNT and ROW_COUNT must be numeric strings; a null or non-numeric value makes
	// parseInt throw NumberFormatException, which ends the page in the catch block. The parsed
	// values are only echoed into hidden fields.
	cc = Integer.parseInt((String)request.getAttribute("COLUMN_COUNT"));
	rw = Integer.parseInt((String)request.getAttribute("ROW_COUNT"));
	// The file map from IMP_FILE is stored in the session under IMP_FILE_ARRAY at the end of this
	// branch, so a later step-two render in the same session replaces the earlier map.
	lm = (LinkedHashMap) request.getAttribute("IMP_FILE");
	ArrayList firstRow = (ArrayList) request.getAttribute("FIRST_ROW");
	// Each header is escaped once here, so every later print of firstRowDetail writes
	// already-escaped text. Headers Name and A&B become Name and A&amp;B, and firstRowSize becomes
	// 2. A null FIRST_ROW throws NullPointerException when the loop starts.
	for(Object header : firstRow)
	{
		firstRowDetail.add(escapeHtml(String.valueOf(header)));
	}
	firstRowSize = firstRowDetail.size();
	session.setAttribute("IMP_FILE_ARRAY", lm);
}

      // csspath prefixes each image URL, so with css.path set to /themes/blue this icon resolves
      // to /themes/blue/images/import_resource_big.gif.
      out.write("\n<div>\n\t<span class=\"header_txt\" style=\"margin-left:10px;height:35px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/import_resource_big.gif\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Import_Resources",new Object[]{}));
      out.write("</span></div>\n<div class=\"hide\"><img src=\"");
      out.print(csspath);
      out.write("/images/importing.gif\" width=\"75\"></div>\n<div class=\"hide processing\" id=\"import_div\" style=\"float:right; background-color:#900; padding:3px 5px 3px 10px; color:#FFF; font:normal 11px Verdana, Geneva, sans-serif;\">");
      out.print(I18N.getMsg("jsp.resources.ImportResource.Processing",new Object[]{}));
      out.write("<blink>...</blink></div>\n\n<TABLE>\n<TR><TD width=\"70%\" valign=\"top\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" id=\"importstep1\">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td nowrap class=\"help_tmid\">\n    \t<span class=\"help_text\">");
      // stepInst holds the localized step-one or step-two label chosen above.
      out.print(stepInst);
      out.write("</span>&nbsp; \n\t</td>\n    <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <!-- td  style=\"background:#f6f6f6;height:35px; color:#71abeb;\" valign=\"middle\" -->\n  <!-- tr>\n  \t<td class=\"help_left_mid\"></td>\n\t<td style=\"background:#f6f6f6;height:35px;\" valign=\"middle\">\n\t\t<strong>");
      out.write("</strong>\n\t</td>\n\t<td class=\"help_right_mid\"></td>\n  </tr -->\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      // The step-one form is a multipart POST, so the browser can send the file chosen in
      // IMPORT_RESOURCES together with the separator choice.
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\">\n<form name=\"ImportResourcesForm\" id=\"ImportResourcesForm\" method=\"POST\" action=\"ImportResources.do\" enctype=\"multipart/form-data\" alerttype=\"Custom\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // Each form carries its own copy of the value from SecurityUtil.getCSRFCookie under the
      // field name pmpcp.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n<input type=\"hidden\" id=\"imp_step\" name=\"importStep\" value=\"");
      // Sends the current step back with the upload, so the value here is one unless GOTO_STEP
      // said otherwise.
      out.print(step);
      out.write("\"/>\n    <TABLE cellSpacing=0 cellPadding=0 width=\"100%\" id=\"importstep1\" align=\"middle\" border=0 class=\"");
      out.print(showTable1);
      out.write("\">\n  <TBODY>\n      <TR align=\"left\" valign=\"middle\">\n      <TD colspan=\"3\"></TD>\n    </TR>\n      <TR align=\"left\" valign=\"middle\">\n        <TD height=\"10\" colspan=\"2\" ></TD>\n        <TD width=\"2%\" height=\"10\"></TD>\n      </TR>\n      <TR align=\"left\" valign=\"middle\" >");
      out.write("\n            <TD width=\"27%\" height=\"25\" class=textrow_r nowrap><strong>");
      out.print(I18N.getMsg("java.CustomImportUDFAction.File_format",new Object []{}));
      // The two radios share the name tabSeparated, so the request carries false for
      // comma-separated (preselected) or true for tab-separated.
      out.write(" </strong></TD>\n\t    <TD class=\"textrow_r\" width=\"8%\" height=\"25\">&nbsp;<strong> &nbsp; : &nbsp; </strong> &nbsp;</TD>\n\t    <TD width=\"75%\" height=\"35\">\n\t    <input type=\"radio\" name=\"tabSeparated\" id=\"commaSeparated\" value=\"false\" checked><label for=\"commaSeparated\">");
      out.print(I18N.getMsg("java.CustomImportUDFAction.Comma_separated",new Object []{}));
      out.write("</label><input type=\"radio\" name=\"tabSeparated\" id=\"tabSeparated\" value=\"true\"><label for=\"tabSeparated\">");
      out.print(I18N.getMsg("java.CustomImportUDFAction.Tab_separated",new Object []{}));
      out.write("</label>\n\t    </TD>\n    </TR>\n      <TR align=\"left\" valign=\"middle\">\n            <TD width=\"17%\" height=\"25\" class=textrow_r nowrap><strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Import_File",new Object[]{}));
      out.write(" </strong></TD>\n\t    <TD class=\"textrow_r\" width=\"8%\" height=\"25\">&nbsp;<strong> &nbsp; : &nbsp; </strong> &nbsp;</TD>\n\t    <TD width=\"75%\" height=\"25\">\n\t    <input type=\"file\" validatemethod=\"importFile\" id=\"IMPORT_FILE\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Please_enter_a_valid_file",new Object[]{}));
      // The Back button on step one has a disabled style and no handler, since no earlier step
      // exists.
      out.write("\" name=\"IMPORT_RESOURCES\" size=\"45\" value=\"\" class=\"txtbox\">\n\t    </TD>\n    </TR>\n    <tr>\n<td colspan=\"3\" height=\"10\">\n</td>\n</tr>\n    <TR align=\"left\" valign=\"middle\">\n    <TD>&nbsp;</TD>\n      <TD height=\"25\" align=\"left\">&nbsp;\n    \n      </TD>\n      <TD height=\"25\" align=\"left\">\n<button type=\"button\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("Back",new Object[]{}));
      out.write("</em></span></button>\n<button   ");
      // Demo mode is checked first: the Next button then gets only a tooltip with
      // ClientUtil.demoMessage, a disabled style and no click handler. Otherwise, a non-slave
      // server wires onClick to validate(), and a slave gets slaveTitle's tooltip with no handler.
      if(ClientUtil.isDemo){
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
}else{ out.write(' ');
// Only isSlave() is consulted here; ClientUtil.isMSSQLSlave does not affect how this button is
// wired.
if(!ClientUtil.isSlave()){
      out.write("type=\"button\" onClick=\"return validate();\" class=\"uni_button\"");
} else {
      out.write("type=\"button\" ");
      out.print(slaveTitle);
      out.write(" id=\"next_2\" class=\"uni_button\"");
}
      }
      out.write("><span><em>");
      out.print(I18N.getMsg("Next",new Object[]{}));
      out.write("</em></span></button>\n<button type=\"button\" onClick=\"showViewInCA('ResourceTabView')\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel",new Object[]{}));
      // The step-two form posts ordinary form fields to the same ImportResources.do. It is written
      // in both steps, but its table carries showTable2, which is hide in step one.
      out.write("</em></span></button>\n</TD>\n    </TR>\n        <tr>\n<td colspan=\"3\" height=\"5\">\n</td>\n</tr>\n  </TBODY>\n</TABLE>\n</form>\n\n<!-- Newly Included : View 2 -->\n<form name=\"ImportResourcesForm1\" id=\"ImportResourcesForm1\" method=\"POST\" action=\"ImportResources.do\" alerttype=\"Custom\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n<input type=\"hidden\" name=\"importStep\" value=\"");
      out.print(step);
      out.write("\">\n<input type=\"hidden\" name=\"ROW_COUNT\" value=\"");
      // In step one, rw and cc are null, and printing a null Integer writes the text null into
      // ROW_COUNT and COLUMN_COUNT.
      out.print(rw);
      out.write("\">\n<input type=\"hidden\" name=\"COLUMN_COUNT\" value=\"");
      out.print(cc);
      out.write("\">\n<input type=\"hidden\" name=\"RES_COL_LEN\" value=\"");
      // These counts equal the bounds of the loops below, which use the same array lengths, so the
      // form contains res_info0 up to res_info of RES_COL_LEN minus one, and likewise for acc_info
      // and rem_info.
      out.print(resAllColumns.length);
      out.write("\">\n<input type=\"hidden\" name=\"ACC_COL_LEN\" value=\"");
      out.print(accAllColumns.length);
      out.write("\">\n\t <input type=\"hidden\" name=\"REM_COL_LEN\" value=\"");
      out.print(remoteSysProps.length);
      // The inner table gets the showTable2 class, which shows or hides all step-two content at
      // once.
      out.write("\">\n<TABLE cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" align=\"middle\" border=\"0\">\n<TABLE cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" align=\"middle\" border=\"0\" class=\"");
      out.print(showTable2);
      out.write("\">\n<TR>\n<TD colspan=\"3\" style=\"padding:0 10px\"><br/>\n<div style=\"padding:8px 3px;font-size:14px;border-bottom:1px solid #ddd;font-weight:bold\">");
      out.print(I18N.getMsg("jsp.resources.ImportResource.Resource_attributes",new Object[]{}));
      out.write("</div><br/>\n<p>");
      out.print(I18N.getMsg("jsp.resources.ImportResource.Choose_columns_from_the_CSV",new Object[]{}));
      out.write("</p>\n</TD></TR>\n");

String isMandatory = "*";
// One row per resource label. With seven labels and the headers Name and Host, this writes the
// selects res_info0 through res_info6, each holding the placeholder option with value null plus
// options 0 and 1.
for(int i=0;i<resAllColumns.length;i++){
	// Only the first label gets the star and, through validateResField, the isNotNull attributes
	// with localized error text; every other row gets an empty string in both places.
	isMandatory = (i==0)?"*":"";
	String colDetails = "col" + (i+1);
	String validateResField = (i<1?"validatemethod=\"isNotNull\" errormsg=\""+I18N.getMsg("jsp.admin.users.ImportUserCSV.Choose_the_mandatory_field",new Object[]{})+"\"":"");

      out.write("\n   <TR><td colspan=\"3\" height=\"10\"></TR>\n   <TR>\n   \t<TD class=\"textrow_r\" style=\"line-height:30px;\">");
      out.print(resAllColumns[i]);
      out.write(" <span class=\"header_txt\">");
      out.print(isMandatory);
      out.write("</span></TD>\n   \t<TD width=\"30\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"res_details");
      out.print(i);
      out.write("\" name=\"res_info");
      out.print(i);
      // Closes the quoted name attribute and adds a space before the optional validation
      // attributes.
      out.write('"');
      out.write(' ');
      out.print(validateResField);
      out.write(" style=\"width:230px;\">\n                        <OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  // Option values are zero-based column indexes, while the visible number is one-based, so the
  // second header shows its escaped text with the localized column word and 2, and submits 1.
  for(int j = 0; j <firstRowSize; j++){
			    		
      out.write("\n\t\t\t    \t<OPTION value='");
      out.print(j);
      out.write("'>");
      out.write(' ');
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(") </OPTION>\n\t\t\t    ");
      }
      out.write("\n\t\t</SELECT>\n\t</TD>\n   </TR>\n\t");
}
      out.write("\n\t<TR><td colspan=\"3\" height=\"10\"></TR>\n\t<TR><td colspan=\"3\" height=\"10\"></TR>\n\t");
      out.write("\n\t<!-- Custom  CSV import for Resource to User/UserGroup sharing. -->\n\t");
// The resource sharing block appears when either resource share property is true; inside it, the
// user and user-group parts are printed independently.
if(isResourceUserShare || isResourceUserGroupShare){
      out.write("\n\t\t");
      out.write('\n');
// Three selects, labelled with the View, Modify and Manage messages and named
// res_user_readonly_share, res_user_modify_share and res_user_complete_share, each map one CSV
// column and offer the same header options as the column selects.
if(isResourceUserShare){
      out.write("\n<TR><td colspan=\"3\" height=\"1\"></TR>\n<TR>\n\t<TD colspan=\"3\">\n\t\t<div class=\"imp_reshd\">");
      out.print(I18N.getMsg("importresource.shareWithUsers",new Object[]{}));
      out.write("</div>\n\t\t<div style=\"margin: 10px 20px 20px 80px; line-height: 18px;\">");
      out.print(I18N.getMsg("importresource.resUserShare.Notes",new Object[]{}));
      out.write("</div>\n\t</TD>\n</TR>\n<TR>\n\t<TD class=\"textrow_r\" style=\"line-height: 30px;\">");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.View",new Object[]{}));
      out.write("<span class=\"header_txt\"></span></TD>\n\t<TD width=\"30\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"res_user_readonly_share\" name=\"res_user_readonly_share\" style=\"width: 230px;\">\n\t\t\t<OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  for(int j = 0; j <firstRowSize; j++){
      out.write("\n\t\t\t\t<OPTION value='");
      out.print(j);
      out.write("'>");
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(")</OPTION>\n\t\t\t");
      }
      out.write("\n\t\t</SELECT>\n\t</TD>\n</TR>\n<TR>\n\t<TD class=\"textrow_r\" style=\"line-height: 30px;\">");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.Modify",new Object[]{}));
      out.write("<span class=\"header_txt\"></span></TD>\n\t<TD width=\"30\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"res_user_modify_share\" name=\"res_user_modify_share\" style=\"width: 230px;\">\n\t\t\t<OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  for(int j = 0; j <firstRowSize; j++){
      out.write("\n\t\t\t\t<OPTION value='");
      out.print(j);
      out.write("'>");
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(")</OPTION>\n\t\t\t");
      }
      out.write("\n\t\t</SELECT>\n\t</TD>\n</TR>\n<TR>\n\t<TD class=\"textrow_r\" style=\"line-height: 30px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Manage",new Object[]{}));
      out.write("<span class=\"header_txt\"></span></TD>\n\t<TD width=\"30\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"res_user_complete_share\" name=\"res_user_complete_share\" style=\"width: 230px;\">\n\t\t\t<OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  for(int j = 0; j <firstRowSize; j++){
      out.write("\n\t\t\t\t<OPTION value='");
      out.print(j);
      out.write("'>");
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(")</OPTION>\n\t\t\t");
      }
      out.write("\n\t\t</SELECT>\n\t</TD>\n</TR>\n");
}
      out.write('\n');
// Same three-select layout for user groups, under the res_usergroup_readonly_share,
// res_usergroup_modify_share and res_usergroup_complete_share names.
if(isResourceUserGroupShare){
      out.write("\n<TR><TD colspan=\"3\"></TD></TR>\n<TR>\n\t<TD colspan=\"3\">\n\t\t<div class=\"imp_reshd\">");
      out.print(I18N.getMsg("importresource.shareWithUserGroups",new Object[]{}));
      out.write("</div>\n\t\t<div style=\"margin: 10px 20px 20px 80px; line-height: 18px;\">");
      out.print(I18N.getMsg("importresource.resUserGroupShare.Notes",new Object[]{}));
      out.write("</div>\n\t</TD>\n</TR>\n<TR>\n\t<TD class=\"textrow_r\" style=\"line-height: 30px;\">");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.View",new Object[]{}));
      out.write("<span class=\"header_txt\"></span></TD>\n\t<TD width=\"30\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"res_usergroup_readonly_share\" name=\"res_usergroup_readonly_share\" style=\"width: 230px;\">\n\t\t\t<OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  for(int j = 0; j <firstRowSize; j++){
      out.write("\n\t\t\t\t<OPTION value='");
      out.print(j);
      out.write("'>");
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(")</OPTION>\n\t\t\t");
      }
      out.write("\n\t\t</SELECT>\n\t</TD>\n</TR>\n<TR>\n\t<TD class=\"textrow_r\" style=\"line-height: 30px;\">");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.Modify",new Object[]{}));
      out.write("<span class=\"header_txt\"></span></TD>\n\t<TD width=\"30\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"res_usergroup_modify_share\" name=\"res_usergroup_modify_share\" style=\"width: 230px;\">\n\t\t\t<OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  for(int j = 0; j <firstRowSize; j++){
      out.write("\n\t\t\t\t<OPTION value='");
      out.print(j);
      out.write("'>");
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(")</OPTION>\n\t\t\t");
      }
      out.write("\n\t\t</SELECT>\n\t</TD>\n</TR>\n<TR>\n\t<TD class=\"textrow_r\" style=\"line-height: 30px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Manage",new Object[]{}));
      out.write("<span class=\"header_txt\"></span></TD>\n\t<TD width=\"30\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"res_usergroup_complete_share\" name=\"res_usergroup_complete_share\" style=\"width: 230px;\">\n\t\t\t<OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  for(int j = 0; j <firstRowSize; j++){
      out.write("\n\t\t\t\t<OPTION value='");
      out.print(j);
      out.write("'>");
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(")</OPTION>\n\t\t\t");
      }
      out.write("\n\t\t</SELECT>\n\t</TD>\n</TR>\n<TR><td colspan=\"3\" height=\"20\"></TR>\n");
}
      out.write('\n');
      out.write('\t');
 }
      out.write("\n\t");
      // The account section follows the resource section in the same step-two table and is printed
      // in both steps.
      out.write("\n<!-- Account Details -->\n   <TR><TD colspan=\"3\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"15\" width=\"9\"></TD></TR>\n   <TR>\n   <TD colspan=\"3\" style=\"padding:0 10px\">\n   <div style=\"padding:8px 3px;font-size:14px;border-bottom:1px solid #ddd;font-weight:bold\">");
      out.print(I18N.getMsg("jsp.resources.ImportResource.Account_attributes",new Object[]{}));
      out.write("</div><br/>\n   <p>");
      out.print(I18N.getMsg("jsp.resources.ImportResource.Choose_columns_from_the_CSV_0",new Object[]{}));
      out.write("</p> \n   <!-- One of User Account / File Name / Key Name / License Key Name is mandatory. -->");
      out.write("\n   </TD></TR>\n     ");
// One row per account label; with the four fixed labels, this writes acc_info0 through acc_info3.
for(int i=0;i<accAllColumns.length;i++){
	// The star marks the first two account rows (i is 0 or 1), while validateAccField adds the
	// isNotNull check to the first row only.
	isMandatory = (i<=1)?"*":"";
	String colDetails = "col" + (i+1);
	String validateAccField = (i<1?"validatemethod=\"isNotNull\" errormsg=\""+I18N.getMsg("jsp.admin.users.ImportUserCSV.Choose_the_mandatory_field",new Object[]{})+"\"":"");

      out.write("\n   <TR><td colspan=\"3\" height=\"10\"></TR>\n   <TR>\n   \t<TD class=\"textrow_r\" style=\"line-height:30px;\">");
      out.print(accAllColumns[i]);
      out.write(" <span class=\"header_txt\">");
      out.print(isMandatory);
      out.write("</span></TD>\n   \t<TD width=\"30\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"acc_details");
      out.print(i);
      out.write("\" name=\"acc_info");
      out.print(i);
      out.write('"');
      out.write(' ');
      out.print(validateAccField);
      out.write(" style=\"width:230px;\">\n                        <OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  for(int j = 0; j <firstRowSize; j++){
			    		
      out.write("\n\t\t\t    \t<OPTION value='");
      out.print(j);
      out.write("'>");
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(")</OPTION>\n\t\t\t    ");
      }
      out.write("\n\t\t</SELECT>\n\t</TD>\n   </TR>\n\t");
}
      out.write("\n");
      out.write("\n\t<!-- Custom  CSV import for Account to User/UserGroup sharing. -->\n\t");
// Account sharing offers two selects per audience, View and Modify with no Manage row, named
// acc_user_readonly_share, acc_user_modify_share and the matching acc_usergroup names.
if(isAccountUserShare || isAccountUserGroupShare){
      out.write("\n\t");
      out.write('\n');
if(isAccountUserShare){
      out.write("\n<TR><TD colspan=\"3\"></TD></TR>\n<TR>\n\t<TD colspan=\"3\">\n\t\t<div class=\"imp_reshd\">");
      out.print(I18N.getMsg("importresource.shareWithUsers",new Object[]{}));
      out.write("</div>\n\t\t<div style=\"margin: 10px 20px 20px 80px; line-height: 18px;\">");
      out.print(I18N.getMsg("importresource.accUserShare.Notes",new Object[]{}));
      out.write("</div>\n\t</TD>\n</TR>\n<TR>\n\t<TD class=\"textrow_r\" style=\"line-height: 30px;\">");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.View",new Object[]{}));
      out.write("<span class=\"header_txt\"></span></TD>\n\t<TD width=\"30\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"acc_user_readonly_share\" name=\"acc_user_readonly_share\" style=\"width: 230px;\">\n\t\t\t<OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  for(int j = 0; j <firstRowSize; j++){
      out.write("\n\t\t\t\t<OPTION value='");
      out.print(j);
      out.write("'>");
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(")</OPTION>\n\t\t\t");
      }
      out.write("\n\t\t</SELECT>\n\t</TD>\n</TR>\n<TR>\n\t<TD class=\"textrow_r\" style=\"line-height: 30px;\">");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.Modify",new Object[]{}));
      out.write("<span class=\"header_txt\"></span></TD>\n\t<TD width=\"30\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"acc_user_modify_share\" name=\"acc_user_modify_share\" style=\"width: 230px;\">\n\t\t\t<OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  for(int j = 0; j <firstRowSize; j++){
      out.write("\n\t\t\t\t<OPTION value='");
      out.print(j);
      out.write("'>");
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(")</OPTION>\n\t\t\t");
      }
      out.write("\n\t\t</SELECT>\n\t</TD>\n</TR>\n");
}
      out.write('\n');
// The user-group part is printed independently of the user part, so either can appear alone.
if(isAccountUserGroupShare){
      out.write("\n<TR><TD colspan=\"3\"></TD></TR>\n<TR>\n\t<TD colspan=\"3\">\n\t\t<div class=\"imp_reshd\">");
      out.print(I18N.getMsg("importresource.shareWithUserGroups",new Object[]{}));
      out.write("</div>\n\t\t<div style=\"margin: 10px 20px 20px 80px; line-height: 18px;\">");
      out.print(I18N.getMsg("importresource.accUserGroupShare.Notes",new Object[]{}));
      out.write("</div>\n\t</TD>\n</TR>\n<TR>\n\t<TD class=\"textrow_r\" style=\"line-height: 30px;\">");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.View",new Object[]{}));
      out.write("<span class=\"header_txt\"></span></TD>\n\t<TD width=\"30\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"acc_usergroup_readonly_share\" name=\"acc_usergroup_readonly_share\" style=\"width: 230px;\">\n\t\t\t<OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  for(int j = 0; j <firstRowSize; j++){
      out.write("\n\t\t\t\t<OPTION value='");
      out.print(j);
      out.write("'>");
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(")</OPTION>\n\t\t\t");
      }
      out.write("\n\t\t</SELECT>\n\t</TD>\n</TR>\n<TR>\n\t<TD class=\"textrow_r\" style=\"line-height: 30px;\">");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.Modify",new Object[]{}));
      out.write("<span class=\"header_txt\"></span></TD>\n\t<TD width=\"30\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"acc_usergroup_modify_share\" name=\"acc_usergroup_modify_share\" style=\"width: 230px;\">\n\t\t\t<OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  for(int j = 0; j <firstRowSize; j++){
      out.write("\n\t\t\t\t<OPTION value='");
      out.print(j);
      out.write("'>");
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(")</OPTION>\n\t\t\t");
      }
      out.write("\n\t\t</SELECT>\n\t</TD>\n</TR>\n");
}
      out.write('\n');
      out.write('\t');
 }
      out.write("\n\n");
 
	// str becomes the parent of the server process's canonical working directory; with working
	// directory /opt/app/bin, it is /opt/app. getCanonicalPath can throw IOException, which the
	// catch block handles, and a working directory at the file-system root gives a null parent.
	File f = new File("."); 
	String path = f.getCanonicalPath(); 
	File f1 = new File(path); 
	String str = f1.getParent();

      out.write("\n   <TR><TD colspan=\"3\"> <div id=\"errormess\"></div></TD></TR>\n\n   <TR><TD colspan=\"3\"><img src=\"");
      out.print(csspath);
      // remoteAttributes starts with display none; remoteHandling() in the script above is the
      // shown code that changes that style.
      out.write("/images/spacer.gif\" height=\"10\" width=\"9\"></TD></TR>\n   <TR>\n\t<TD colspan=3>\n\t<input type=\"checkbox\" class=\"hide\" name=\"remoteupdate\" id=\"remoteupdate\"/>\n\n   <DIV id=\"remoteAttributes\" style=\"display:none\">\n   <TABLE width=\"100%\">\n   ");
  // One select per remote property, rem_info0 to rem_info3, offering the same header options as
  // the other mappings.
  for(int i=0;i<remoteSysProps.length;i++){
      out.write("\n\t\t<TR><td colspan=\"3\" height=\"10\"></TR>\n\t\t<TR>\n\t\t<TD class=\"textrow_r\" style=\"line-height:30px;\">");
      out.print(remoteSysProps[i]);
      out.write("</TD>\n\t\t<TD width=\"30\" align=\"center\">:</TD>\n\t\t<TD class=\"textrow_l\">\n\t\t<SELECT id=\"rem_details");
      out.print(i);
      out.write("\" name=\"rem_info");
      out.print(i);
      out.write("\" style=\"width:230px;\">  \n\t\t\t<OPTION value='null'>");
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV",new Object[]{}));
      out.write("</OPTION>\n\t\t\t");
  for(int j = 0; j <firstRowSize; j++){
      out.write("   \n                <OPTION value='");
      out.print(j);
      out.write("'>");
      out.print(firstRowDetail.get(j));
      out.write(' ');
      out.write('(');
      out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col",new Object[]{}));
      out.write(' ');
      out.print(j+1);
      out.write(")</OPTION>\n\t\t\t");
      }
      out.write("\n\t\t</SELECT>\n\t\t</TD>\n\t\t</TR>\n\t");
      }
      out.write("\n\t\t</TABLE>\n\t\t</DIV>\n\t\t</TD>\n\t</TR>\n<TR>\n<TD colspan=\"3\">");
      out.print(I18N.getMsg("jsp.resources.ImportResource.If_you_try_to_import",new Object[]{}));
      out.write("</TD></TR>\n\t\t<TR><td class=\"textrow_r\" style=\"line-height:30px;\">");
      out.print(I18N.getMsg("jsp.resources.ImportResource.Overwriting_the_existing_resources",new Object[]{}));
      // A browser includes OVER_WRITE in the submission only when the box is checked, so an
      // unchecked box shows up as the field being absent.
      out.write("</td><TD width=\"30\" align=\"center\">:</TD><td class=\"textrow\"><input type=\"checkbox\" name=\"OVER_WRITE\" id=\"OVER_WRITE\">&nbsp;<label for=\"OVER_WRITE\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Required",new Object[]{}));
      out.write("</label></TD></TR>\n\t\t<TR><TD colspan=\"3\"><img src=\"");
      out.print(csspath);
      // Back on step two calls history.go(-1), returning the browser to the previous page without
      // posting anything.
      out.write("/images/spacer.gif\" height=\"10\" width=\"9\"></TD></TR>\n\n\t\t<TR align=\"left\" valign=\"middle\">\n\t\t<TD>&nbsp;</TD>\n\t\t<TD height=\"25\" colspan=\"2\" align=\"left\">\n<button type=\"button\" class=\"sec_button\" onclick=\"javascript:history.go(-1)\"><span><em>");
      out.print(I18N.getMsg("Back",new Object[]{}));
      out.write("</em></span></button>\n<button  ");
// A non-slave server wires Finish to validateMap(); on a slave, only the slaveTitle tooltip is
// printed and the button has no click handler. Demo mode is not consulted for this button.
if(!ClientUtil.isSlave()){
      out.write("type=\"button\" onClick=\"return validateMap();\"");
} else {
      out.write("type=\"button\" ");
      out.print(slaveTitle);
}
      out.write(" class=\"uni_button\" id=\"own_id_btn\"><span><em>");
      out.print(I18N.getMsg("jsp.PasswordRotation.Finish",new Object[]{}));
      out.write("</em></span></button>\n<IMG src=\"");
      out.print(csspath);
      out.write("/images/importing.gif\" class=\"hide\">\n<button type=\"button\" onClick=\"showViewInCA('ResourceTabView')\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel",new Object[]{}));
      out.write("</em></span></button>\n      </TD>\n    </TR>\n</TABLE>\n<!-- View 2 -->\n</td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n</TD>\n<TD width=\"30%\" valign=\"top\">\n\t<table cellpadding=\"0\" cellspacing=\"0\" valign=\"top\">\n\t  <tr>\n\t\t    <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      // Opens the context help in an 800 by 450 popup through centrePopup, with
      // importing_resources as the help target.
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t    <td class=\"help_tmid\"><a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=importing_resources','new',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\">&nbsp;<span class=\"help_text\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help",new Object[]{}));
      out.write("</span></a></td>\n\t\t    <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t </tr>\n\t   <tr>\n\t\t<td class=\"help_left_mid\"></td>\n\t\t<td class=\"help_repeat\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"20\" width=\"9\"></td>\n\t\t<td class=\"help_right_mid\"></td>\n\t  </tr>\n\t  <tr>\n\t\t<td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t<td align=\"left\" valign=\"top\" class=\"help_repeat\">\n\t\t  <TABLE><TR><TD valign=\"top\"><img src=\"");
      out.print(csspath);
      out.write("/images/help_selected.gif\" height=\"11\" width=\"11\" style=\"margin-top:5px;\"></TD>\n\t\t\t  <TD class=\"help_ccontent\" valign=\"top\"> ");
      out.print(I18N.getMsg("jsp.resources.ImportResource.You_can_import_resource_details",new Object[]{}));
      out.write("</TD></TR>\n\t\t\t <TR>\n\t\t\t   <TD height=\"10\" colspan=\"2\" valign=\"top\"></TD>\n\t\t    </TR>\n\t\t\t <TR><TD valign=\"top\"><img src=\"");
      out.print(csspath);
      out.write("/images/help_selected.gif\" height=\"11\" width=\"11\" style=\"margin-top:5px;\"></TD> \n\t\t\t <TD class=\"help_ccontent\" valign=\"top\">");
      // str, the parent directory computed above, is passed as the single message argument.
      out.print(I18N.getMsg("jsp.resources.ImportResource.The_result_of_every_line",new Object[]{str}));
      out.write("</TD></TR>\n\t\t\t<TR>\n\t\t\t   <TD height=\"10\" colspan=\"2\" valign=\"top\"></TD>\n\t\t    </TR>\n\t\t\t <TR><TD valign=\"top\"><img src=\"");
      out.print(csspath);
      out.write("/images/help_selected.gif\" height=\"11\" width=\"11\" style=\"margin-top:5px;\"></TD> \n\t\t\t <TD class=\"help_ccontent\" valign=\"top\">");
      out.print(I18N.getMsg("jsp.resources.ImportResource.If_you_have_resources_with",new Object[]{}));
      out.write("</TD></TR>\n\t\t\t");

				// One extra help bullet appears when any of the four share properties is true, the
				// same condition under which at least one sharing section is printed on the left.
				if(isResourceUserShare || isResourceUserGroupShare || isAccountUserShare || isAccountUserGroupShare){
			      out.write("\n\t\t\t\t<TR><TD height=\"10\" colspan=\"2\" valign=\"top\"></TD></TR>\n\t\t\t\t<TR><TD valign=\"top\"><img src=\"");
			      out.print(csspath);
			      out.write("/images/help_selected.gif\" height=\"11\" width=\"11\" style=\"margin-top:5px;\"></TD> \n\t\t\t\t<TD class=\"help_ccontent\" valign=\"top\">");
			      out.print(I18N.getMsg("importresource.resource_account_share.help",new Object[]{}));
			      out.write("</TD></TR>\n\t\t\t");
			}

      out.write("\n\t\t  </TABLE>\n\t\t</td>\n\t\t<td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t  </tr>\n\t  <tr>\n\t       <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n\t       <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n\t       <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n\t</tr>\n\t</table>\n</TD>\n</TR>\n</TABLE>\n</form>");
    } catch (java.lang.Throwable t) {
      // SkipPageException is let through silently. For other failures, buffered output is flushed
      // if the response is already committed or discarded if it is not, and an IOException during
      // that step is ignored so the original failure is still handled.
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
        // The ServletException branch runs only when the failure happened before the page context
        // was assigned.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Returns the page context to the factory on every path, including after an exception.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
