/*
 * Renders the form for creating a resource group: it reads the view context and request data,
 * writes client-side server-role flags and a validation script, then builds a form with hidden
 * fields, a password-policy dropdown and a checkbox table of ungrouped resources, and ends with a
 * script for the case where no resources are available. _jspService does all the work in one pass
 * through the buffered JspWriter, while the container reads the static dependency and import sets
 * through the three getters and calls _jspInit before any request. Any Throwable except
 * SkipPageException has its partial output flushed or cleared and is passed to the page context;
 * the page context is released on every path.
 */
package org.apache.jsp.jsp.resources.resourcegroups;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * HttpJspBase routes servlet lifecycle and service calls to _jspInit, _jspDestroy and _jspService,
 * so those three methods are the only entry points that matter for request handling.
 */
public final class CreateGroup_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance and request; it hands out a PageContext at the start of each request
   * and takes it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified time in epoch milliseconds, which the
   * container compares against the files to decide whether the page must be rebuilt after an
   * include changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import sets reported through getPackageImports and getClassImports so the
   * container's expression language handling can resolve unqualified class names the way the
   * page's imports do.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 3 matches the three included fragments registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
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
  }

  /**
   * Volatile because _jspInit assigns these once on one thread while request threads read them
   * afterwards.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
    // The expression factory comes from the application-wide JSP context, so every page in the web
    // application shares it.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired in _jspInit that needs releasing, so destruction has no work.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served, except that any method is accepted when the request
    // arrives as an error dispatch; everything else gets a 405 before any output.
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
      // Arguments mean no error-page URL, a session is required, an 8192-byte buffer and
      // autoflush; because a session is always created, session is non-null when PERSONALIZE is
      // stored below.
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

	// VIEW_CTX must be set as a request attribute before this page runs; without it viewContext is
	// null, the next line throws NullPointerException and control goes to the catch block.
	ViewContext viewContext=(ViewContext)request.getAttribute("VIEW_CTX");
	String uniqueId=viewContext.getUniqueId();
	String themeDir=(String)request.getAttribute("THEME_DIR");//NO I18N
	String referenceId=viewContext.getReferenceId(); 
	
		// Only the exact, case-sensitive values TRUE or FALSE change the session flag; an absent
		// parameter or any other value leaves the existing session attribute as it was.
		if(((String)request.getParameter("PERSONALIZE"))!=null && ((String)request.getParameter("PERSONALIZE")).equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");//NO I18N
	}
	if(((String)request.getParameter("PERSONALIZE"))!=null && ((String)request.getParameter("PERSONALIZE")).equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");//NO I18N
	}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// The request must carry an authenticated principal; otherwise getUserPrincipal returns null and
// this line throws into the catch block.
String user=request.getUserPrincipal().getName();
// An existing css.path system property wins; otherwise the default is the THEME_DIR attribute
// turned into text, which is the four letters null when that attribute is missing. The property is
// JVM-wide, so once the next line sets it, every later request on any page reuses the first value.
String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if ( System.getProperty("css.path") == null) System.setProperty("css.path", csspath);

// Defaults suit a primary server; on a slave or MSSQL slave the tooltip text in title replaces the
// Save handler when the button is written, and that substitution happens only when isSlave() is
// true.
String slaveStr = "submit";
String title = "";
String buttonDis = "save_btn";
String nextBtnCls = "next_spl";
if (com.adventnet.passtrix.client.util.ClientUtil.isSlave() || (com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave)) // MSSQL
	{
	slaveStr = "button";
	title = "onmouseover=\"Tip('" + com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	buttonDis = "save_btn_disabled";
	nextBtnCls = "nextd_spl";

	}
// Each role flag is written as the quoted string 'true' or 'false', so client scripts must compare
// against the string, not a boolean.
if (com.adventnet.passtrix.client.util.ClientUtil.isSlave()) 
	{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	} else {
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");	
	}
out.write('\n');
if (com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()) 
	{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	} else {
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");	
	}
out.write('\n');
if (com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()) 
	{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	} else {
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");	
	}
out.write('\n');
 
if (com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()) 
	{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	} else {
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");	
	}
out.write('\n');
out.write('\n');

// The policy names fill the Rule1 dropdown and defaultRule chooses the preselected entry by
// equals; a null defaultRule with a non-empty list would throw when the options are built.
ArrayList ruleName = com.adventnet.passtrix.PersistenceHandler.getCustomRuleName();
String defaultRule = com.adventnet.passtrix.PersistenceHandler.getDefaultRule();

// The map holds parallel lists keyed by column name, so index i in all seven lists describes one
// resource. When the map is null the lists stay empty, no rows are drawn and isResourceAvailable
// stays true; a non-null map lacking the RESOURCEID key throws at the size check.
HashMap<String, ArrayList<String>> resourceDetails = ResourceUtils.getUngroupedResourceMap(null, request);
ArrayList<String> resourceID = new ArrayList<String>();
ArrayList<String> resourceName = new ArrayList<String>();
ArrayList<String> resourceDesc = new ArrayList<String>();
ArrayList<String> dnsName = new ArrayList<String>();
ArrayList<String> osType = new ArrayList<String>();
ArrayList<String> department = new ArrayList<String>();
ArrayList<String> location = new ArrayList<String>();
boolean isResourceAvailable = true;
if(resourceDetails != null) {
	resourceID = resourceDetails.get("RESOURCEID");
	resourceName = resourceDetails.get("RESOURCENAME");
	resourceDesc = resourceDetails.get("DESC");
	dnsName = resourceDetails.get("DNS");
	osType = resourceDetails.get("OS");
	department = resourceDetails.get("DEPARTMENT");
	location = resourceDetails.get("LOCATION");
	// Example: an empty RESOURCEID list gives false, which makes the closing script replace the
	// pick-individually option with a disabled one.
	isResourceAvailable = resourceID.size() > 0 ? true : false;
}
		
// Client check: an empty group name marks the message invalid; otherwise a synchronous GET with
// RequestType=ResGroupCheck runs, and a trimmed reply of exactly true means the name already
// exists. The local i is reset to 1, so this function always hides the conf6 warning.
out.write("\n<script>\nfunction ValidateGroups1(i)\n{\nvar i=1;\nvar theMessage = \"valid\";//NO I18N\nvar theMessage2 = \"valid\";//NO I18N\nvar theMessagecheck= \"valid\";//NO I18N\n    \n    var str = document.getElementById('group').value;\n\n\tif (!isNotEmpty(str,null)) {\n\t\ttheMessage =\"null\";//NO I18N\n    }\n    else if(isNotEmpty(str,null))\n    {\n        var userId = document.getElementById('userId').value;\n        var xmlhttp = AjaxAPI.getXMLHttpRequest();\n        var url = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ResGroupCheck&resGroupName=\"+encodeURIComponent(str);//NO I18N\n        xmlhttp.open(\"GET\",url,false);\n        xmlhttp.send(null);\n        result = xmlhttp.responseText;\n        result = trim(result);\n        if(result == \"true\")\n        {\n            theMessagecheck=\"null\";//NO I18N\n        }\n                                                                                                               }\n\t\n// If no errors, submit the form\nif ((theMessage == \"null\") || (theMessagecheck == \"null\") ||(i == 0)){\nif(i == 0)\n{\n");
out.write("\tdocument.getElementById('conf6').className='show';\n}\nelse\n{\n\tdocument.getElementById('conf6').className='hide';\n}\nif(theMessage == \"null\")\n{\ndocument.getElementById('conf1').className='show';\ndocument.getElementById('group').focus();\n}\nelse\n{\ndocument.getElementById('conf1').className='hide';\n}\nif(theMessagecheck == \"null\")\n{\n    document.getElementById('conf1').className='show';\n    document.getElementById('group').focus();\n    document.getElementById('retext').innerHTML=\"&nbsp;&nbsp;\"+'");
// Localized text for the duplicate-name case is placed inside a single-quoted script string; the
// invalid-name text follows for the empty-name case, and both paths return false so nothing is
// submitted.
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Group_Name_Already_Exists"));
out.write("';\n    return false;\n}\ndocument.getElementById('retext').innerHTML=\"&nbsp;&nbsp;\"+'");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Invalid_group_name"));
// On success the visible group, desc, Rule and Parent values are copied into the hidden group1,
// desc1, Rule1 and Parent1 fields of this form, because only those hidden fields are inside the
// submitted form.
out.write("';\nreturn false;\n}\nelse\n{\n\tdocument.AddResourceGroup.group1.value = document.getElementById('group').value;\n    document.AddResourceGroup.desc1.value = document.getElementById('desc').value;\n\tdocument.AddResourceGroup.Rule1.value = document.getElementById('Rule').value;\n\tdocument.AddResourceGroup.Parent1.value = document.getElementById('Parent').value;\n\t");
 // Only when this edition feature is enabled does the script copy the NoHelpDeskRequest checkbox
 // state, as the text true or false, into NoHelpDeskRetrieval1; otherwise that hidden field is
 // posted empty.
 if(com.adventnet.passtrix.edition.FeatureEditionMapper.featureEnabled((byte) 24)){ 
out.write("\n\t\tdocument.AddResourceGroup.NoHelpDeskRetrieval1.value = document.getElementById('NoHelpDeskRequest').checked;\n\t");
} 
// The first RESOURCEID box is the select-all header with an empty value, so it is unchecked before
// submitting to keep that empty value out of the post. When it is the only box, length is
// undefined and it is unchecked directly. Disabling Save afterwards blocks a second submit while
// the post is in flight.
out.write("\n\tvar resourceId = document.AddResourceGroup.RESOURCEID;\n\tif(resourceId.length!=undefined)\n\t{\n\t\tresourceId[0].checked=false;\n\t}\n\telse\n\t{\n\t\tresourceId.checked=false;\n\t}\n\tdocument.getElementById('pick_save_btn_id').disabled=true;\n\tdocument.getElementById('pick_save_btn_id').className=\"uni_button_disabled\";\n\tdocument.getElementById('pick_save_btn_id').style.cursor=\"progress\";\n\tdocument.AddResourceGroup.submit();\n\treturn true;\n}\n}\n</script>\n<form name=\"AddResourceGroup\" method=\"POST\" action=\"");
// The form posts back to the view's unique id with the .ve suffix, attribute-encoded because it
// sits inside a quoted action attribute.
out.print(IAMEncoder.encodeHTMLAttribute(uniqueId));
out.write(".ve\">\n");
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
// The CSRF token travels as the hidden pmpcp field, so every submit of this form carries it.
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n");
// These hidden rows hold the fields that ValidateGroups1 fills in just before submitting; the user
// never edits them directly.
out.write("\n<table cellpadding=\"0\" cellspacing=\"0\"  border=\"0\" width=\"100%\">\n<tr>\n<td>\n<table width=\"100%\" border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" >\n    <tr class=\"hide\">\n\n    <td align=\"right\" valign=\"middle\">&nbsp;</td>\n    <td align=\"right\" valign=\"middle\">&nbsp;</td>\n    <td align=\"left\" valign=\"middle\"><input type=\"text\" name=\"oldgroup1\" value=\"\" size=\"25\"></td>\n    <td align=\"left\" valign=\"middle\">&nbsp;</td>\n  </tr>\n  <tr class=\"hide\">\n    <td width=\"20%\" align=\"right\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Group_Name"));
out.write("&nbsp;&nbsp;</td>\n    <td width=\"20%\" align=\"right\" valign=\"middle\" class=\"textrow\">: </td>\n    <td width=\"50%\" align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"group1\" value=\"\" size=\"25\"></td>\n      <td width=\"30%\" align=\"center\" valign=\"middle\" class=\"textrow\"></td>\n  </tr>\n    <tr class=\"hide\">\n    <td align=\"right\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Description"));
out.write("&nbsp;&nbsp;</td>\n    <td align=\"right\" valign=\"middle\" class=\"textrow\">: </td>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" ><input type=\"text\" class=\"txtbox\" name=\"desc1\" value=\"\" size=\"25\"></td>\n     <td align=\"center\" valign=\"middle\" class=\"textrow\"></td>\n </tr>\n    <tr class=\"hide\">\n    <td align=\"right\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Password_Policy"));
out.write("&nbsp;&nbsp;&nbsp;&nbsp;</td>\n    <td align=\"right\" valign=\"middle\" class=\"textrow\">: </td>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" >\n\t\t<input type=\"hidden\" name=\"Parent1\">\n\t<select name=\"Rule1\" class=\"txtbox\">\n ");
// Each policy name becomes one option, attribute-encoded as the value and HTML-encoded as the
// label. Example: names [A, B] with default B selects the second option.
for(int i=0; i<ruleName.size(); i++){
out.write("\n <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(ruleName.get(i).toString()));
out.write('"');
out.write(' ');
String selected="";
if(defaultRule.equals(ruleName.get(i))) { selected="selected";}
out.write(selected);
out.write('>');
out.print(IAMEncoder.encodeHTML(ruleName.get(i).toString()));
out.write("</option> \n");
}
out.write("\n </select>\n\t</td>\n     <td align=\"center\" valign=\"middle\" class=\"textrow\"></td>\n </tr>\n <tr class=\"hide\">\n \t<td colspan=\"4\">\n    \t<input type=\"hidden\" name=\"NoHelpDeskRetrieval1\" id=\"NoHelpDeskRetrieval1\"/>\n \t</td>\n  </tr>\n  <tr>\n     <td colspan=\"4\" align=\"center\" height=\"8\" id=\"resourceId\"></td>\n  </tr>\n  <tr>\n     <td colspan=\"4\" align=\"left\" height=\"15\" class=\"headerLinks\" style=\"padding:0px 10px 0px 10px; line-height:20px;\">\n<span class=\"Note_cc\" style=\"padding:2px;\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.CreateGroup.Note__Use_the_search"));
out.write("</span>\n</td>\n  </tr>\n  <tr>\n  <td colspan=\"4\" align=\"center\">\n  <table cellpadding=\"0\" cellspacing=\"3\" border=\"0\" width=\"100%\">\n<tr>\n<td colspan=\"3\">\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"240\">\n  <tr>\n    <td align=\"center\" valign=\"top\" bgcolor=\"#FFFFFF\">\n");
 
user=request.getUserPrincipal().getName();
String param = "USERNAME=" + user;
			
// The header checkbox shares the name RESOURCEID with the row checkboxes and has an empty value,
// which is why the submit script unchecks index 0.
out.write("\n\t\t\t\t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"250\">\n                      <tr>\n                        <td align=\"center\" valign=\"top\" bgcolor=\"#FFFFFF\">\n\t\t\t\t\t\t<table id=\"GroupUser_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<th width=\"15\" class=\"tableHeader\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"RESOURCEID\" value=\"\" onClick=\"resourceGroupSelAll('AddResourceGroup');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"16%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"RESOURCENAME\">");
out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"20%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"RESOURCEDESC\">");
out.print(I18N.getMsg("java.ReportUtil.Description"));
out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"DNSNAME\">");
out.print(I18N.getMsg("java.ReportUtil.DNS_Name"));
out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"11%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"OSTYPE\">");
out.print(I18N.getMsg("java.ReportUtil.Resource_Type"));
out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"DEPARTMENT\">");
out.print(I18N.getMsg("java.ReportUtil.Department"));
out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"LOCATION\">");
out.print(I18N.getMsg("java.ReportUtil.Location"));
// The search row stays hidden until the search button toggles it; pressing Enter (key code 13) in
// any of the six boxes runs resourceGroupFilter on this form.
out.write("</th>\n\t\t\t\t\t\t<th width=\"5%\" class=\"tableHeader\" align=\"right\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t\t<input class=\"tableSearchButton\" type=\"button\" onClick=\"groupSearchRow('AddResourceGroup');\"/>\n\t\t\t\t\t\t</th>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr class=\"hide\" id=\"searchRow\">\n\t\t\t\t\t\t<th>&nbsp;</th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search1\" onkeypress=\"if(event.keyCode==13)return resourceGroupFilter('AddResourceGroup');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" size=\"12\" type=\"text\" name=\"search2\" onkeypress=\"if(event.keyCode==13)return resourceGroupFilter('AddResourceGroup');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search3\" onkeypress=\"if(event.keyCode==13)return resourceGroupFilter('AddResourceGroup');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search4\" onkeypress=\"if(event.keyCode==13)return resourceGroupFilter('AddResourceGroup');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search5\" onkeypress=\"if(event.keyCode==13)return resourceGroupFilter('AddResourceGroup');\"></th>\n");
out.write("\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search6\" onkeypress=\"if(event.keyCode==13)return resourceGroupFilter('AddResourceGroup');\"></th>\n\t\t\t\t\t\t<th>&nbsp;</th>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td colspan=\"8\">\n\t\t\t\t\t\t<div class=\"divuser_scroll\">\n\t\t\t\t\t\t<table cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t");
// Row ids are 1-based, so i = 0 gives sel1, and that same number is passed to resourceRowSelect so
// the click handler can find its row.
for(int i = 0; i < resourceID.size(); i++) {
String classname = "";	
if(i%2>0){classname = "datarow";}else{classname = "datarow";}
out.write("\n\t\t\t\t\t\t<tr id=\"sel");
out.print(i + 1);
out.write("\" class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"center\" width=\"15\" class=\"datarow_spl\"><input type=\"checkbox\" name=\"RESOURCEID\" value=\"");
// The checked values here are what the form posts under RESOURCEID to identify the chosen
// resources.
out.print(resourceID.get(i));
out.write("\" onClick=\"resourceRowSelect(this,'AddResourceGroup',");
out.print(i + 1);
out.write(")\"></td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"RESOURCENAME\" value=\"");
// Each cell pairs a hidden checkbox carrying the attribute-encoded text with the HTML-encoded
// visible text. The name, description, DNS and OS lists must be at least as long as resourceID and
// hold no null at i, or toString or get throws.
out.print(IAMEncoder.encodeHTMLAttribute(resourceName.get(i).toString()));
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML(resourceName.get(i).toString()));
out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"20%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"RESOURCEDESC\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(resourceDesc.get(i).toString()));
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML(resourceDesc.get(i).toString()));
out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"DNSNAME\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(dnsName.get(i).toString()));
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML(dnsName.get(i).toString()));
out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"12%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"OSTYPE\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(osType.get(i).toString()));
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML(osType.get(i).toString()));
out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"DEPARTMENT\" ");
// Department may be null for a resource; it then gets an empty value and an empty cell instead of
// an exception.
if(department.get(i) !=null){ 
out.write(" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(department.get(i).toString()));
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML(department.get(i).toString()));
out.write(' ');
}else{ 
out.write(" value=\"\" > ");
 }
out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"LOCATION\" ");
 // Location follows the same null rule as department: a null entry yields an empty value and a
 // blank cell.
 if(location.get(i) !=null){ 
out.write(" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(location.get(i).toString()));
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML(location.get(i).toString()));
out.write(' ');
}else{ 
out.write(" value=\"\" > ");
 }
out.write("</td>\t\n\t\t\t\t\t\t\t<td width=\"1%\">&nbsp;</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
	}								
// A blank trailing row ends the table, and the conf6 warning icon path is built from the context
// path plus csspath.
out.write("\n\t\t\t\t\t\t<tr class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"center\" width=\"15\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"20%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"12%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td width=\"1%\">&nbsp;</td>\n\t\t\t\t\t\t</tr>\n\t\n\t\t\t\t\t\t</table>\n                  \t\t\t</div>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\n\t\t\t\t\t\t</td>\n                      </tr>\n                    </table>\n</td>\n</tr>\n</table>\n<div align=\"left\" id=\"conf6\" class=\"hide\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
out.print( request.getContextPath()+ csspath );
out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.resources.resourcegroups.CreateGroup.Atleast_one_resource_should_be"));
out.write("</span></div>\n</td>\n</tr>\n<tr>\n<td align=\"center\" valign=\"top\" colspan=\"3\">\n<button  type=\"button\" class=\"uni_button\" id=\"pick_save_btn_id\"  ");
 // On a slave the Save button gets no click handler, only the tooltip attributes, so clicking it
 // submits nothing.
 if(!com.adventnet.passtrix.client.util.ClientUtil.isSlave()){ 
out.write(" onClick=\"return ValidateGroups1()\"");
}else{ 
out.print(title);
}
out.write("><span><em>");
out.print(I18N.getMsg("Save"));
// Cancel leaves the form unsaved and switches the content area back to ResourceGroupView.
out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"showViewInCA('ResourceGroupView');\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n</table>\n</form>\n<script>\n");
 // With no ungrouped resources, the pick-individually cell is rewritten as a disabled radio plus
 // an Add Resource link. The existence check keeps the script from failing when that cell is not
 // present.
 if(!isResourceAvailable){
out.write("\n\tif(document.getElementById(\"pickIndividuallytd\"))\n\t{\n\t\tdocument.getElementById(\"pickIndividuallytd\").innerHTML=\"<input  name=addGroupType value=AddGroup  id=newGroup disabled type=radio> <label for=newGroup style='padding-right:5px' title='");
out.print(I18N.getMsg("java.AddResourceGroup.No_resource_available"));
out.write("' class='hand'>");
out.print(I18N.getMsg("jsp.resources.resourcegroups.AddGroup.Picking_individually"));
out.write("</label>(<a href=\\\"javascript:javascript:onClick=showViewInCA('AddResource');\\\"><span style='color: rgb(4, 122, 255);font-weight:normal;' class='hand'>");
out.print(I18N.getMsg(".index.Add_Resource"));
out.write("</span></a>)\";\n\t}\n");
 } 
out.write("\n</script>\n\n  \n  \n");
} catch (Throwable t) {
      // SkipPageException means the page stopped on purpose, so it gets no error handling.
      // Otherwise already-committed output is flushed and uncommitted partial output is cleared,
      // so the error page starts from an empty buffer; an IOException there is ignored so the
      // original error still propagates.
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
        // The page context forwards to the configured error handling; if the failure happened
        // before a page context existed, the error is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early failure case, so the PageContext and its writer
      // are always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
