/*
 * Renders the admin page where one help-desk integration is chosen and configured, as HTML and
 * inline script written straight to the response. The service method turns away request methods
 * other than GET, POST and HEAD. It then records the PERSONALIZE choice in the session, settles
 * the css.path system property and emits script flags that describe the slave state. Only when a
 * feature check passes does it read, through HelpDeskUtil, which help desk is configured, each
 * help desk's stored credentials and its implementation-class approval data. Those values decide
 * which radio button starts checked, which panel is open and which status label reads Enabled. The
 * emitted browser functions post changes to HelpdeskAjaxResponse.jsp and repaint those labels in
 * place, so the page is not reloaded after a save.
 */
package org.apache.jsp.jsp.admin.helpdesk;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.HelpDeskUtil;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for the help-desk settings page. The container calls _jspInit once, then _jspService for
 * each request. The static tables below only answer the container's questions about the fragments
 * and imports this page depends on, and no request changes them.
 */
public final class HelpDeskIntegrate_jsp extends org.apache.jasper.runtime.HttpJspBase
        implements org.apache.jasper.runtime.JspSourceDependent, org.apache.jasper.runtime.JspSourceImports {


  /**
   * One factory shared by every instance. _jspInit reads the application's JSP context from it,
   * and _jspService gets a page context from it per request and hands that context back in the
   * finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Fragment path to long value, handed out by getDependants so the container can tell which
   * included fragments this page depends on. It is filled once in the static block below and is
   * not written anywhere else in this class.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  static {
    // Initial capacity 3 matches the three entries put just below, so the map holds them without
    // resizing.
    _jspx_dependants = new java.util.HashMap<String,Long>(3);
    // Each key is a fragment path taken from the web application root. The long beside it is
    // stored as given and is only read back by the container through getDependants.
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names the page imports, returned by getPackageImports. Like the class set below it is
   * final, filled once in a static block and left unchanged after class loading.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  /**
   * Classes the page imports one by one rather than by package, returned by getClassImports.
   */
  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    // A HashSet keeps no order, so the order of the add calls below does not matter, and adding a
    // package twice would leave one entry.
    _jspx_imports_packages = new java.util.HashSet<String>();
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
    // Fully qualified names of the single-class imports. Several of them also fall inside packages
    // that are not in the package set above, which is why they are listed one by one.
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Expression-language factory of this web application, set in _jspInit. It stays null until the
   * container has initialised the servlet.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager tied to this servlet's configuration, also set in _jspInit.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy, so every caller sees the same three
   * entries.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared package set itself, not a copy.
   */
  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared class-import set itself, not a copy.
   */
  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Needs getServletConfig to return a configuration, so it only works after the container has
   * initialised the servlet. That is the point at which the container calls it, before any request
   * reaches _jspService.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * The instance keeps no resources that need freeing, so there is nothing to do when the servlet
   * is taken out of service.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole page for one request. Page-context setup, all output and the error handling
   * share one try block, and the finally clause hands the page context back whether rendering
   * finished or failed.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // A normal request with any other method, for example DELETE, gets a 405 and no page. A
    // request dispatched here as an error page passes whatever its method is, so an error raised
    // while handling a PUT can still render through this page.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    // pageContext, application and config are final locals assigned once inside the try block.
    // session and out stay mutable because the catch block reassigns out.
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // _jspx_out and _jspx_page_context start as null so the catch and finally blocks can tell how
    // far setup got before a failure. If getPageContext itself throws, both are still null.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type must be set before the page context opens the writer and before any body
      // text is written, otherwise the header could no longer change.
      response.setContentType("text/html");
      // Arguments are: no error page, a session is needed, an 8192-character buffer and
      // auto-flush. Once more than 8192 characters are written the buffer flushes and the response
      // is committed, which limits what the catch block can still do after a failure.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was asked for a session, this returns an existing session or a
      // newly created one. The PERSONALIZE block below depends on it not being null.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// The dispatcher that forwards here must set the VIEW_CTX request attribute. Without it vctx is
// null, the next call throws NullPointerException, and the request ends in the exception handling
// at the bottom.
ViewContext vctx =(ViewContext)request.getAttribute("VIEW_CTX");
vctx.getUniqueId();
// themeDir is read here, but the stylesheet path used later comes from the css.path system
// property computed below, which falls back to the same attribute.
String themeDir=(String)request.getAttribute("THEME_DIR");
vctx.getReferenceId();

// Only the exact strings TRUE and FALSE change the session. Any other value, including lowercase
// true, or no parameter at all, leaves the PERSONALIZE session attribute as it already was.
if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	        	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
	        	session.setAttribute("PERSONALIZE","FALSE");
}
     

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// The page expects an authenticated request. With no user principal this call throws, and the
// request goes to the exception handling below; the name it returns is not kept.
request.getUserPrincipal().getName();
// Takes the css.path system property when it is set, otherwise the THEME_DIR request attribute.
// With neither, the string concatenation turns the missing attribute into the text null. Example:
// property unset and THEME_DIR equal to themes/blue gives csspath themes/blue.
String csspath = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
// Stores the first value seen as a JVM-wide system property. After the first request every later
// request uses that value, whatever its own THEME_DIR attribute holds, and the value stays until
// the JVM stops or other code changes it.
if(System.getProperty("css.path") == null)
System.setProperty("css.path", csspath);

	// Button defaults for a server that is not a slave. The block below replaces them when
	// ClientUtil reports a slave or an MSSQL slave.
	String submitType = "submit";
	String slaveTitle = "";
	String submitClass="save_btn"; 
	String nextClass="next_spl";
	
	// The first operand is a method call and the second reads a static field, so the two checks
	// may come from different sources. Either one true puts all four values into their disabled
	// form.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submitType = "button";
		 // slaveTitle holds a complete pair of mouse-event attributes, not just text. It is
		 // written unescaped into the Save button at the end of the page, where it shows the
		 // localized not-permitted message in a red tooltip.
		 slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to" )+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		 submitClass="save_btn_disabled";
		 nextClass="nextd_spl";
		 }
		 // The flags are written as JavaScript strings 'true' and 'false', not booleans, so
		 // scripts reading them must compare against the string; the string 'false' is truthy in a
		 // plain if test.
		 if(ClientUtil.isSlave()){
		 
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
 }else { 
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
 } 
      out.write('\n');

	// Same pattern for the slave-server flag, which comes from a separate ClientUtil call from the
	// slave check above.
	if(ClientUtil.isSlaveServer()){
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'true';\n");
      out.write("</script>\n");
 }else { 
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'false';\n");
      out.write("</script>\n");
 } 
      out.write('\n');

	// Same pattern for the MSSQL slave flag, taken from the method form of the check.
	if(ClientUtil.isMSSQLSlave()){
      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
 }else { 
      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
 } 
      out.write('\n');

	// Same pattern for the PGSQL slave flag. All four globals are written on every request, before
	// the feature check, so other scripts on the page can rely on them being defined.
	if(ClientUtil.isPGSQLSlave()){
      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
 }else { 
      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
 }

      out.write('\n');
      out.write('\n');
      out.write('\n');


// Everything from here to the end of the try block runs only when this feature check passes. When
// it fails the response holds just the comment markers and the four script flags.
if(FeatureEditionMapper.featureEnabled((byte) 24)) { 

      out.write('\n');

// appName, when present and not empty, chooses which panel opens without changing which help desk
// the server reports as enabled.
String appName = request.getParameter("appName");

// Approval state and owner for each help desk's implementation class. They keep these defaults
// unless that help desk's approval table turns out to be non-empty further down.
boolean isImplApprovedSDPOD = false;
Long implOwnerSDPOD = null;
boolean isImplApprovedSDPOP = false;
Long implOwnerSDPOP = null;
boolean isImplApprovedSDPMSP = false;
Long implOwnerSDPMSP = null;
boolean isImplApprovedServiceNow = false;
Long implOwnerServiceNow = null;
boolean isImplApprovedOthers = false;
Long implOwnerOthers = null;

// Tells whether any help desk is stored as the active integration. It decides between reading that
// help desk's name and starting with the disabled radio checked.
boolean isHelpDeskConf =HelpDeskUtil.isHelpDeskIntegrateConfigured();
String HDName = null;

// The Checked flags mean the server has that help desk enabled and drive the green Enabled labels.
// The Show flags mean that help desk's radio starts checked and its panel starts open.
boolean isSDPODChecked = false;
boolean isSDPOPChecked = false;
boolean isSDPMSPChecked = false;
boolean isServiceNowChecked = false;
boolean isOthersChecked = false;

boolean isSDPODShow = false;
boolean isSDPOPShow = false;
boolean isSDPMSPShow = false;
boolean isServiceNowShow = false;
boolean isOthersShow = false;
boolean isDisabledChecked = false;

// Compared with each implementation class's owner, so the owner sees a status line while other
// users get approve, suspend and reject links.
Long userId = PersistenceHandler.getUserId(request);
if(isHelpDeskConf)
{
	// When a help desk is configured, its credential table must hold an HDName entry. A name other
	// than the five tested below leaves every Checked and Show flag false, so no radio starts
	// checked and no label reads Enabled.
	Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingCredential();
	HDName = (String)helpdeskCred.get("HDName");
	if(HDName.equals("Others"))
	{
		isOthersChecked = true;
		isOthersShow = true;
	}
	else if(HDName.equals("SDPOD"))
	{
		isSDPODChecked = true;
		isSDPODShow = true;
	}
	else if(HDName.equals("SDPOP"))
	{
		isSDPOPChecked = true;
		isSDPOPShow = true;
	}
	else if(HDName.equals("SDPMSP"))
	{
		isSDPMSPChecked = true;
		isSDPMSPShow = true;
	}
	else if(HDName.equals("ServiceNow"))
	{
		isServiceNowChecked = true;
		isServiceNowShow = true;
	}
}
else
{
	// With nothing configured the disabled radio starts checked and every status label reads
	// Disabled.
	isDisabledChecked = true;
}

// The appName override clears every Show flag and the disabled radio first, then opens only the
// named panel. Example: SDPOD configured and appName=ServiceNow keeps the SDPOD label Enabled but
// checks the ServiceNow radio and opens only its panel. An unrecognized name leaves no radio
// checked.
if(appName!=null && !appName.equals(""))
{
	isOthersShow = false;
	isSDPODShow = false;
	isSDPOPShow = false;
	isSDPMSPShow = false;
	isServiceNowShow = false;
	isDisabledChecked = false;
	if(appName.equals("Others"))
	{
		isOthersShow = true;
	}
	else if(appName.equals("SDPOD"))
	{
		isSDPODShow = true;
	}
	else if(appName.equals("SDPOP"))
	{
		isSDPOPShow = true;
	}
	else if(appName.equals("SDPMSP"))
	{
		isSDPMSPShow = true;
	}
	else if(appName.equals("ServiceNow"))
	{
		isServiceNowShow = true;
	}
}

// All nine tables are fetched on every render, whichever help desk is active. Later code treats an
// empty table as nothing stored: a non-empty credentials table disables the token field and fills
// in the URL, and a non-empty approval table produces the implementation-class line.
Hashtable sdpodCredentials = HelpDeskUtil.getHelpDeskSettingCredential("SDPOD");
Hashtable sdpodImplApproveCredentials = HelpDeskUtil.getHelpDeskImplApprovalSettingCredential("SDPOD");
Hashtable sdpopCredentials = HelpDeskUtil.getHelpDeskSettingCredential("SDPOP");
Hashtable sdpopImplApproveCredentials = HelpDeskUtil.getHelpDeskImplApprovalSettingCredential("SDPOP");
Hashtable sdpmspCredentials = HelpDeskUtil.getHelpDeskSettingCredential("SDPMSP");
Hashtable sdpmspImplApproveCredentials = HelpDeskUtil.getHelpDeskImplApprovalSettingCredential("SDPMSP");
Hashtable servicenowCredentials = HelpDeskUtil.getHelpDeskSettingCredential("ServiceNow");
Hashtable servicenowImplApproveCredentials = HelpDeskUtil.getHelpDeskImplApprovalSettingCredential("ServiceNow");
Hashtable othersImplApproveCredentials = HelpDeskUtil.getHelpDeskImplApprovalSettingCredential("Others");

// An optional custom name for the Others integration, kept as a product configuration value.
String othersDisplayName = PMPUtils.getConfiguration("HELPDESKOTHERSNAME");
// A non-empty name is HTML-attribute encoded and added in parentheses after the localized Others
// label, for example Others (Desk1). A null or empty name leaves just the localized label.
othersDisplayName = (othersDisplayName!=null && !othersDisplayName.equals("")) ? I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Others") +" ("+IAMEncoder.encodeHTMLAttribute(othersDisplayName)+")" : I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Others");

      // Opens the script block that defines every browser function the form below calls. It is
      // written before the form markup, so the inline onClick handlers can reach these functions.
      out.write("\n");
      out.write("\n");
      out.write("<script>\n");
      out.write("\n");
      // Runs while the page is parsed, before the form exists, so it cannot rely on any element of
      // the form below.
      out.write("addVerticalScrollBar();\n");
      out.write("\n");
      out.write("function urlCheck(url) {    \n");
      out.write("\tvar pattern = /(http|https):\\/\\/(\\w+:{0,1}\\w*@)?(\\S+)(:[0-9]+)?(\\/|\\/([\\w#!:.?+=&%@!\\-\\/]))?/;\n");
      out.write("    return pattern.test(url);    \n");
      out.write("}\n");
      out.write("\n");
      // Hyphens are removed before testing, so a 36-character key with four hyphens counts as its
      // 32 remaining characters. It returns false for any other character or length, and undefined
      // rather than true on success, which is why callers compare the result with false.
      out.write("function authtokenCheck(authtoken) {\n");
      out.write("\tauthtoken = authtoken.replace(/\\-/g,\"\");\n");
      out.write("\tvar objRegExp = /^[a-zA-Z0-9]+$/;\n");
      out.write("    if(!objRegExp.test(authtoken)){\n");
      out.write("        return false;\n");
      out.write("    }\n");
      out.write("    if(authtoken.length != 32)\n");
      out.write("    {\n");
      out.write("    \treturn false;\t\n");
      out.write("    }\n");
      out.write("}\n");
      out.write("\n");
      // Shows or hides the rows whose ids are built from value with tr, tr2 and tr3 added,
      // according to whether the checkbox with id value is ticked. The matching lastview hidden
      // field decides whether only the tr3 row returns when the box is ticked.
      out.write("function changeOpac(value)\n");
      out.write("{\n");
      out.write("\tvar bool = document.getElementById(value).checked;\n");
      out.write("\tvar trVal = value + \"tr\";//No I18N\n");
      out.write("\tvar tr2Val = value + \"tr2\";//No I18N\n");
      out.write("\tvar tr3Val = value + \"tr3\";//No I18N\n");
      out.write("\tvar previewlastview;\n");
      out.write("\tif(value == \"pmphelpdeskconf\")\n");
      out.write("\t{\n");
      out.write("\t\tpreviewlastview = document.getElementById(\"pmphelpdeskconflastview\").value;\n");
      out.write("\t}\n");
      out.write("\telse if(value == \"helpdeskvalueconf\")\n");
      out.write("\t{\n");
      out.write("\t\tpreviewlastview = document.getElementById(\"helpdeskvalueconflastview\").value;\n");
      out.write("\t}\n");
      out.write("\telse\n");
      out.write("\t{\n");
      out.write("\t\tpreviewlastview = false;\n");
      out.write("\t}\n");
      // previewlastview holds a field value, so only the string true chooses the tr3-only view.
      // For other values of the value argument it is false and the tr and tr2 rows are shown.
      out.write("\tif(bool && previewlastview == \"true\")\n");
      out.write("\t{\n");
      out.write("\t\tdocument.getElementById(tr3Val).className=\"show\";\n");
      out.write("\t}\n");
      out.write("\telse if(bool)\n");
      out.write("\t{\n");
      out.write("\t\tdocument.getElementById(trVal).className=\"show\";\n");
      out.write("\t\tdocument.getElementById(tr2Val).className=\"show\";\n");
      out.write("\t}\n");
      out.write("\telse\n");
      out.write("\t{\n");
      out.write("\t\tdocument.getElementById(trVal).className=\"hide\";\n");
      out.write("\t\tdocument.getElementById(tr2Val).className=\"hide\";\n");
      // When the box is cleared the tr3 row is also hidden, except for the helpdeskstatusidconf
      // group.
      out.write("\t\tif(value != \"helpdeskstatusidconf\")\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(tr3Val).className=\"hide\";\n");
      out.write("\t\t}\n");
      out.write("\t}\n");
      out.write("}\n");
      // Always opens the tr and tr2 rows and closes tr3, then sets the matching lastview field to
      // false so the next changeOpac call takes the two-row path.
      out.write("function changeOpac2(value)\n");
      out.write("{\n");
      out.write("\tvar trVal = value + \"tr\";//No I18N\n");
      out.write("\tvar tr2Val = value + \"tr2\";//No I18N\n");
      out.write("\tvar tr3Val = value + \"tr3\";//No I18N\n");
      out.write("\tdocument.getElementById(trVal).className=\"show\";\n");
      out.write("\tdocument.getElementById(tr2Val).className=\"show\";\n");
      out.write("\tdocument.getElementById(tr3Val).className=\"hide\";\n");
      out.write("\tif(value == \"pmphelpdeskconf\")\n");
      out.write("\t{\n");
      out.write("\t\tdocument.getElementById(\"pmphelpdeskconflastview\").value=\"false\";\n");
      out.write("\t}\n");
      out.write("\telse if(value == \"helpdeskvalueconf\")\n");
      out.write("\t{\n");
      out.write("\t\tdocument.getElementById(\"helpdeskvalueconflastview\").value=\"false\";\n");
      out.write("\t}\n");
      out.write("}\n");
      // Sends a synchronous request through getAjaxResponsewithCSRF, which names it, to enable the
      // advanced implementation configuration for hdType. A false reply shows the problem banner
      // for 4000 ms. Any other reply swaps the activate and deactivate buttons and shows the
      // success banner for 4000 ms.
      out.write("function enableAdvanceHelpDeskImplConfig(hdType)\n");
      out.write("{\n");
      out.write("\tvar params = \"RequestType=HelpDeskIntegrateAdvancedImplConf&HelpDesk=\"+hdType+\"&subType=enable\";//No I18N\n");
      out.write("\tvar pass = getAjaxResponsewithCSRF(\"jsp/xmlhttp/HelpdeskAjaxResponse.jsp\",params,false); //NO I18N\n");
      out.write("\tif(pass==\"false\")\n");
      out.write("\t{\n");
      out.write("\t\tdocument.getElementById('helpdeskConfigurationProb_popup').className=\"licenseband\";\n");
      out.write("\t\tsetTimeout(\"document.getElementById('helpdeskConfigurationProb_popup').className='hide';\",4000);\n");
      out.write("\t}\n");
      out.write("\telse\n");
      out.write("\t{\n");
      out.write("\t\tdocument.getElementById('customActivate').className=\"uni_button\";\n");
      out.write("\t\tdocument.getElementById('classDeactivate').className=\"uni_button\";\n");
      out.write("\t\tdocument.getElementById('customDeactivate').className=\"hide\";\n");
      out.write("\t\tdocument.getElementById('classActivate').className=\"hide\";\n");
      out.write("\t\tdocument.getElementById('helpdeskConfiguration_popup').className=\"licenseband\";\n");
      out.write("\t\tsetTimeout(\"document.getElementById('helpdeskConfiguration_popup').className='hide';\",4000);\n");
      out.write("\t}\n");
      out.write("}\n");
      // Mirror of the enable function: subType=disable, and on success the opposite pair of
      // buttons is shown.
      out.write("function disableAdvanceHelpDeskImplConfig(hdType)\n");
      out.write("{\n");
      out.write("\tvar params = \"RequestType=HelpDeskIntegrateAdvancedImplConf&HelpDesk=\"+hdType+\"&subType=disable\";//No I18N\n");
      out.write("\tvar pass = getAjaxResponsewithCSRF(\"jsp/xmlhttp/HelpdeskAjaxResponse.jsp\",params,false);  //NO I18N\n");
      out.write("\tif(pass==\"false\")\n");
      out.write("\t{\n");
      out.write("\t\tdocument.getElementById('helpdeskConfigurationProb_popup').className=\"licenseband\";\n");
      out.write("\t\tsetTimeout(\"document.getElementById('helpdeskConfigurationProb_popup').className='hide';\",4000);\n");
      out.write("\t}\n");
      out.write("\telse\n");
      out.write("\t{\n");
      out.write("\t\tdocument.getElementById('customActivate').className=\"hide\";\n");
      out.write("\t\tdocument.getElementById('classDeactivate').className=\"hide\";\n");
      out.write("\t\tdocument.getElementById('customDeactivate').className=\"uni_button\";\n");
      out.write("\t\tdocument.getElementById('classActivate').className=\"uni_button\";\n");
      out.write("\t\tdocument.getElementById('helpdeskConfiguration_popup').className=\"licenseband\";\n");
      out.write("\t\tsetTimeout(\"document.getElementById('helpdeskConfiguration_popup').className='hide';\",4000);\n");
      out.write("\t}\n");
      out.write("}\n");
      // Switches from showing the current implementation class to an editable text box, and swaps
      // the new and old links.
      out.write("function showNewCustomClass()\n");
      out.write("{\n");
      out.write("\tdocument.getElementById('NEW_LINK').className='hide';\n");
      out.write("\tdocument.getElementById('implementation_class_display').className='hide';\n");
      out.write("\tdocument.getElementById('helpdesk_implClass').className='txtbox important show';\n");
      out.write("\tdocument.getElementById('OLD_LINK').className='show';\n");
      out.write("}\n");
      // Reverses showNewCustomClass and copies default_implementation_class back into the text
      // box, so an abandoned edit is not sent later.
      out.write("function hideNewCustomClass()\n");
      out.write("{\n");
      out.write("\tdocument.getElementById('NEW_LINK').className='show';\n");
      out.write("\tdocument.getElementById('implementation_class_display').className='show';\n");
      out.write("\tdocument.getElementById('helpdesk_implClass').className='hide';\n");
      out.write("\tdocument.getElementById('helpdesk_implClass').value=document.getElementById('default_implementation_class').value;\n");
      out.write("\tdocument.getElementById('OLD_LINK').className='hide';\n");
      out.write("}\n");
      // Resets both tabs, both tables and both forms, then selects the one named by val. The table
      // is optional: when val+_table is not found, only the tab and the form change.
      out.write("function ShowHideConfigTable(val){\n");
      out.write("\tdocument.getElementById(\"configuration_table\").className=\"hide\";\n");
      out.write("\tdocument.getElementById(\"classconfiguration_table\").className = \"hide\";\n");
      out.write("\tdocument.getElementById(\"configuration_li\").className = \"notselected\";\n");
      out.write("\tdocument.getElementById(\"classconfiguration_li\").className = \"notselected\";\n");
      out.write("\tdocument.getElementById(\"configuration_form\").className = \"hide\";\n");
      out.write("\tdocument.getElementById(\"classconfiguration_form\").className = \"hide\";\n");
      out.write("\tdocument.getElementById(val + \"_li\").className = \"selected\";\n");
      out.write("\tdocument.getElementById(val + \"_form\").className = \"\";\n");
      out.write("\tvar typeEle = document.getElementById(val + \"_table\");\n");
      out.write("\tif(typeEle!=undefined) {\n");
      out.write("\t\ttypeEle.className = \"\";\n");
      out.write("\t}\n");
      out.write("}\n");
      // Hides both configuration rows, then shows the row for val. The normalConfAC row is visible
      // only for normalConf.
      out.write("function changeRadio(val)\n");
      out.write("{\n");
      out.write("\tdocument.getElementById('normalConftr').className = \"hide\";\n");
      out.write("\tdocument.getElementById('changeStatusConftr').className = \"hide\";\n");
      out.write("\tvar valtr = val+\"tr\";//NO I18N\n");
      out.write("\tdocument.getElementById(valtr).className = \"show\";\n");
      out.write("\tif(val==\"normalConf\")\n");
      out.write("\t\tdocument.getElementById(\"normalConfAC\").className=\"show\";\n");
      out.write("\telse\t\n");
      out.write("\t\tdocument.getElementById(\"normalConfAC\").className=\"hide\";\n");
      out.write("}\n");
      out.write("\n");
      // Each panel is shown exactly when its radio is checked. The radios share the name rbutton,
      // so at most one panel is open after a click. The disabled radio has no panel and is left
      // out.
      out.write("\tfunction showHelpDeskInfo()\n");
      out.write("\t{\n");
      out.write("\t\tif(document.getElementById(\"sdpod\").checked)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(\"sdpodInfo\").className=\"show\";\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(\"sdpodInfo\").className=\"hide\";\n");
      out.write("\t\t}\n");
      out.write("\t\tif(document.getElementById(\"sdpop\").checked)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(\"sdpopInfo\").className=\"show\";\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(\"sdpopInfo\").className=\"hide\";\n");
      out.write("\t\t}\n");
      out.write("\t\tif(document.getElementById(\"sdpmsp\").checked)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(\"sdpmspInfo\").className=\"show\";\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(\"sdpmspInfo\").className=\"hide\";\n");
      out.write("\t\t}\n");
      out.write("\t\tif(document.getElementById(\"servicenow\").checked)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(\"servicenowInfo\").className=\"show\";\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(\"servicenowInfo\").className=\"hide\";\n");
      out.write("\t\t}\n");
      out.write("\t\tif(document.getElementById(\"others\").checked)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(\"othersInfo\").className=\"show\";\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(\"othersInfo\").className=\"hide\";\n");
      out.write("\t\t}\n");
      out.write("\t}\n");
      out.write("\t\n");
      // Builds the credentials dialog as one markup string. The username and password labels are
      // printed by the server while rendering, inside double-quoted script strings; the tooltip,
      // button and title texts are looked up in the browser through I18N.getMsg when the dialog
      // opens.
      out.write("\tfunction showAuthGenerateForm()\n");
      out.write("\t{\n");
      out.write("\t\tvar html_content = '<form setfailedfocus=\\\"false\\\" name=\\\"servicenowAuthGenerateForm\\\" id=\\\"servicenowAuthGenerateForm\\\" method=\\\"POST\\\" alerttype=\\\"Custom\\\"><table width=\\\"100%\\\" cellspacing=\\\"0\\\" cellpadding=\\\"7\\\" border=\\\"0\\\"><tbody> <tr><td valign=\\\"middle\\\">'+\"");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.UserName"));
      out.write("\"+'</td><td width=\\\"5\\\" valign=\\\"middle\\\">:</td><td width=\\\"*\\\" valign=\\\"top\\\"><input style=\\\"width:200px\\\" type=\"text\" class=\"txtbox_m\" id=\\\"servicenowUsername\\\" name=\\\"servicenowUsername\\\"></input>&nbsp;<img src=\\\"themes/passtrix/images/contxt_help.gif\\\" class=\\\"hand\\\" onmouseout=\\\"UnTip()\\\" onmouseover=\\'Tip(\\\"'+I18N.getMsg(\"js.admin.HelpDeskIntegrate.UsernameEgServiceNow\")+'\\\")\\' ></td></tr> <tr><td valign=\\\"top\\\">'+\"");
      out.print(I18N.getMsg("java.ChartController.Password"));
      out.write("\"+'</td><td width=\\\"5\\\" valign=\\\"top\\\">:</td><td width=\\\"*\\\" valign=\\\"top\\\"><input type=\"password\" style=\\\"width:200px\\\" class=\"txtbox_m\" id=\\\"servicenowPassword\\\" name=\\\"servicenowPassword\\\"></input>&nbsp;<img src=\\\"themes/passtrix/images/contxt_help.gif\\\" class=\\\"hand\\\" onmouseout=\\\"UnTip()\\\" onmouseover=\\'Tip(\\\"'+I18N.getMsg(\"js.admin.HelpDeskIntegrate.PasswordEgServiceNow\")+'\\\")\\' ></td></tr><tr><td align=\\\"center\\\" colspan=\\\"3\\\"><button onclick=\\\"generateAuthToken(\\'ServiceNow_Auth_Token\\');\\\" class=\\\"uni_button\\\" type=\\\"button\\\"><span><em>'+I18N.getMsg(\"js.general.Proceed\")+'</em></span></button>&nbsp;&nbsp;<button class=\\\"sec_button\\\" onclick=\\\"closeDialog(null,this);\\\" type=\\\"button\\\"><span><em>'+I18N.getMsg(\"js.general.Cancel\")+'</em></span></button></td></tr></tbody></table></form>';//No I18N\n");
      // The dialog must be open before the focus call below, because the username field only
      // exists inside the markup just handed to showDialog.
      out.write("\t\tshowDialog(html_content,'title='+I18N.getMsg(\"js.admin.HelpDeskIntegrate.ServiceNowCredentials\")+',width=400');   //No I18N\n");
      out.write("\t\tdocument.getElementById(\"servicenowUsername\").focus();\n");
      out.write("\t}\n");
      out.write("\t\n");
      // Takes the username and password from the dialog, rejects either one when it is empty after
      // trimming, and closes the dialog. It then asks the server for an encoded auth string and,
      // when one comes back, writes it into the field named by docEl.
      out.write("\tfunction generateAuthToken(docEl)\n");
      out.write("\t{\n");
      out.write("\t\tvar username = document.getElementById(\"servicenowUsername\").value;\n");
      out.write("\t\tvar password = document.getElementById(\"servicenowPassword\").value;\n");
      out.write("\t\tusername = trim(username);\n");
      out.write("\t\tpassword = trim(password);\n");
      out.write("\t\tif(username == \"\")\n");
      out.write("\t\t{\n");
      out.write("\t\t\tshowCustomMessage(I18N.getMsg('js.general.Please_enter_a_valid_username'),document.getElementById(\"servicenowUsername\"));\n");
      out.write("\t\t\treturn false;\n");
      out.write("\t\t}\n");
      out.write("\t\tif(password == \"\")\n");
      out.write("\t\t{\n");
      out.write("\t\t\tshowCustomMessage(I18N.getMsg('js.general.Password_cannot_be_empty'),document.getElementById(\"servicenowPassword\"));\n");
      out.write("\t\t\treturn false;\t\n");
      out.write("\t\t}\n");
      out.write("\t\tcloseDialog(null, document.getElementById(\"servicenowAuthGenerateForm\"));\n");
      // Username and password go into the request body as they were typed and trimmed, without URL
      // encoding.
      out.write("\t\tvar params = \"RequestType=generateBase64AuthString&username=\"+username+\"&password=\"+password;//No I18N\n");
      out.write("\t\tvar pass = getAjaxResponsewithCSRF(\"jsp/xmlhttp/HelpdeskAjaxResponse.jsp\",params,false); //NO I18N\n");
      // On a non-empty reply the hidden flag becomes false, so the next save sends this new value
      // as AuthToken instead of keeping the stored one. On an empty reply the field and the flag
      // stay as they were, and the dialog is already closed.
      out.write("\t\tif(pass != \"\")\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(\"IS_AUTHTOKEN_AVAIL_ServiceNow\").value = \"false\";\n");
      out.write("\t\t\tdocument.getElementById(docEl).value = pass;\n");
      out.write("\t\t}\n");
      out.write("\t}\n");
      out.write("\t\n");
      // Checks the radios in the fixed order SDPOD, SDPOP, SDPMSP, ServiceNow, Others, disabled
      // and runs only the branch of the first checked one. Each branch validates its inputs, posts
      // synchronously and, on success, repaints all five status labels so only the chosen help
      // desk reads Enabled.
      out.write("\tfunction helpdeskSettingSubmit()\n");
      out.write("\t{\n");
      out.write("\t\tif(document.getElementById(\"sdpod\").checked)\n");
      out.write("\t\t{\n");
      // The hidden IS_AUTHTOKEN_AVAIL field is true while the stored key is kept. The request then
      // only says so and sends no key. Otherwise the typed key must pass authtokenCheck before it
      // is added.
      out.write("\t\t\tvar isAuthToken=document.getElementById(\"IS_AUTHTOKEN_AVAIL_SDPOD\").value;\n");
      out.write("\t\t\tvar params = \"RequestType=HelpDeskIntegrate&HelpDesk=SDPOD\";//No I18N\n");
      out.write("\t\t\tif(isAuthToken == \"true\")\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tparams=params+\"&IsAuthTokenAvail=true\";//No I18N\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tvar authtoken=document.getElementById(\"SDPOD_Auth_Token\").value;\n");
      out.write("\t\t\t\tauthtoken=trim(authtoken);\n");
      // Example: a 31-character key fails the length rule, the message appears beside the field
      // and nothing is sent.
      out.write("\t\t\t\tif(authtoken==\"\" || authtoken==null || authtokenCheck(authtoken)==false)\n");
      out.write("\t\t\t\t{\n");
      out.write("\t\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskIntegrate.AuthTokenException'),document.getElementById(\"SDPOD_Auth_Token\"));\n");
      out.write("\t\t\t\t\treturn;\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\tvar params=params+\"&AuthToken=\"+authtoken+\"&IsAuthTokenAvail=false\";//No I18N\n");
      out.write("\t\t\t}\n");
      // The URL is checked after the key, so when both are bad only the key message appears.
      out.write("\t\t\tvar url=document.getElementById(\"SDPOD_HD_url\").value;\n");
      out.write("\t\t\turl=trim(url);\n");
      out.write("\t\t\tif(url==\"\" || url==null || urlCheck(url)==false)\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskIntegrate.HelpDeskUrlException'),document.getElementById(\"SDPOD_HD_url\"));\n");
      out.write("\t\t\t\treturn;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\tparams = params + \"&HDurl=\"+url;//No I18N\n");
      // The reply is compared as text. A reply containing the localized harmful-content message
      // moves the browser to the CSS error page, the text false shows a retry alert, and anything
      // else counts as success.
      out.write("\t\t\tvar pass =  getAjaxResponsewithCSRF(\"jsp/xmlhttp/HelpdeskAjaxResponse.jsp\",params,false); //NO I18N\n");
      out.write("\t\t\tif(pass.indexOf(I18N.getMsg(\"js.Utils.Harmful_content_in_the_input\"))>=0){\n");
      out.write("\t\t\t\tlocation.replace(\"/jsp/CSSError.jsp\");\n");
      out.write("\t\t\t\treturn false;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse if(pass==\"false\")\n");
      out.write("\t\t\t{\n");
      // The retry text is printed by the server into a double-quoted script string while the page
      // renders, not looked up in the browser.
      out.write("\t\t\t\talert(\"");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Please_try_later"));
      out.write("\");//No I18N\n");
      out.write("\t\t\t\treturn false;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse\n");
      out.write("\t\t\t{\n");
      // Success only repaints the five labels on the client; the radios and panels are left as
      // they are.
      out.write("\t\t\t\tdocument.getElementById(\"SDPOD_STATUS\").className=\"enableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOD_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOP_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOP_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPMSP_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPMSP_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"ServiceNow_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"ServiceNow_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"Others_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"Others_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t}\n");
      out.write("\t\t}\n");
      // Same steps for SDPOP. Only the message shown for a bad key differs.
      out.write("\t\telse if(document.getElementById(\"sdpop\").checked)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar isAuthToken=document.getElementById(\"IS_AUTHTOKEN_AVAIL_SDPOP\").value;\n");
      out.write("\t\t\tvar params = \"RequestType=HelpDeskIntegrate&HelpDesk=SDPOP\";//No I18N\n");
      out.write("\t\t\tif(isAuthToken == \"true\")\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tparams=params+\"&IsAuthTokenAvail=true\";//No I18N\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tvar authtoken=document.getElementById(\"SDPOP_Auth_Token\").value;\n");
      out.write("\t\t\t\tauthtoken=trim(authtoken);\n");
      out.write("\t\t\t\tif(authtoken==\"\" || authtoken==null || authtokenCheck(authtoken)==false)\n");
      out.write("\t\t\t\t{\n");
      out.write("\t\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskIntegrate.TechnicianKeyException'),document.getElementById(\"SDPOP_Auth_Token\"));\n");
      out.write("\t\t\t\t\treturn;\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\tvar params=params+\"&AuthToken=\"+authtoken+\"&IsAuthTokenAvail=false\";//No I18N\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\tvar url=document.getElementById(\"SDPOP_HD_url\").value;\n");
      out.write("\t\t\turl=trim(url);\n");
      out.write("\t\t\tif(url==\"\" || url==null || urlCheck(url)==false)\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskIntegrate.HelpDeskUrlException'),document.getElementById(\"SDPOP_HD_url\"));\n");
      out.write("\t\t\t\treturn;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\tparams = params + \"&HDurl=\"+url;//No I18N\n");
      out.write("\t\t\tvar pass =  getAjaxResponsewithCSRF(\"jsp/xmlhttp/HelpdeskAjaxResponse.jsp\",params,false); //NO I18N\n");
      out.write("\t\t\tif(pass.indexOf(I18N.getMsg(\"js.Utils.Harmful_content_in_the_input\"))>=0){\n");
      out.write("\t\t\t\tlocation.replace(\"/jsp/CSSError.jsp\");\n");
      out.write("\t\t\t\treturn false;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse if(pass==\"false\")\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\talert(\"");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Please_try_later"));
      out.write("\");//No I18N\n");
      out.write("\t\t\t\treturn false;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOD_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOD_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOP_STATUS\").className=\"enableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOP_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPMSP_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPMSP_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"ServiceNow_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"ServiceNow_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"Others_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"Others_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t}\n");
      out.write("\t\t}\n");
      // Same steps for SDPMSP, with the technician-key message for a bad key.
      out.write("\t\telse if(document.getElementById(\"sdpmsp\").checked)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar isAuthToken=document.getElementById(\"IS_AUTHTOKEN_AVAIL_SDPMSP\").value;\n");
      out.write("\t\t\tvar params = \"RequestType=HelpDeskIntegrate&HelpDesk=SDPMSP\";//No I18N\n");
      out.write("\t\t\tif(isAuthToken == \"true\")\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tparams=params+\"&IsAuthTokenAvail=true\";//No I18N\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tvar authtoken=document.getElementById(\"SDPMSP_Auth_Token\").value;\n");
      out.write("\t\t\t\tauthtoken=trim(authtoken);\n");
      out.write("\t\t\t\tif(authtoken==\"\" || authtoken==null || authtokenCheck(authtoken)==false)\n");
      out.write("\t\t\t\t{\n");
      out.write("\t\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskIntegrate.TechnicianKeyException'),document.getElementById(\"SDPMSP_Auth_Token\"));\n");
      out.write("\t\t\t\t\treturn;\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\tvar params=params+\"&AuthToken=\"+authtoken+\"&IsAuthTokenAvail=false\";//No I18N\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\tvar url=document.getElementById(\"SDPMSP_HD_url\").value;\n");
      out.write("\t\t\turl=trim(url);\n");
      out.write("\t\t\tif(url==\"\" || url==null || urlCheck(url)==false)\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskIntegrate.HelpDeskUrlException'),document.getElementById(\"SDPMSP_HD_url\"));\n");
      out.write("\t\t\t\treturn;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\tparams = params + \"&HDurl=\"+url;//No I18N\n");
      out.write("\t\t\tvar pass =  getAjaxResponsewithCSRF(\"jsp/xmlhttp/HelpdeskAjaxResponse.jsp\",params,false); //NO I18N\n");
      out.write("\t\t\tif(pass.indexOf(I18N.getMsg(\"js.Utils.Harmful_content_in_the_input\"))>=0){\n");
      out.write("\t\t\t\tlocation.replace(\"/jsp/CSSError.jsp\");\n");
      out.write("\t\t\t\treturn false;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse if(pass==\"false\")\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\talert(\"");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Please_try_later"));
      out.write("\");//No I18N\n");
      out.write("\t\t\t\treturn false;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOD_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOD_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOP_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOP_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPMSP_STATUS\").className=\"enableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPMSP_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"ServiceNow_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"ServiceNow_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"Others_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"Others_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t}\n");
      out.write("\t\t}\n");
      // Same steps, except that the key is only required to be non-empty. It is not run through
      // authtokenCheck, because it comes from generateAuthToken rather than being typed.
      out.write("\t\telse if(document.getElementById(\"servicenow\").checked)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar isAuthToken=document.getElementById(\"IS_AUTHTOKEN_AVAIL_ServiceNow\").value;\n");
      out.write("\t\t\tvar params = \"RequestType=HelpDeskIntegrate&HelpDesk=ServiceNow\";//No I18N\n");
      out.write("\t\t\tif(isAuthToken == \"true\")\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tparams=params+\"&IsAuthTokenAvail=true\";//No I18N\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tvar authtoken=document.getElementById(\"ServiceNow_Auth_Token\").value;\n");
      out.write("\t\t\t\tauthtoken=trim(authtoken);\n");
      // The field is rendered disabled, so in practice a value here comes from generateAuthToken
      // or from the placeholder written at render time.
      out.write("\t\t\t\tif(authtoken==\"\" || authtoken==null)\n");
      out.write("\t\t\t\t{\n");
      out.write("\t\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskIntegrate.AuthTokenGenerateException'),document.getElementById(\"ServiceNow_Auth_Token\"));\n");
      out.write("\t\t\t\t\treturn;\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\tvar params=params+\"&AuthToken=\"+authtoken+\"&IsAuthTokenAvail=false\";//No I18N\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\tvar url=document.getElementById(\"ServiceNow_HD_url\").value;\n");
      out.write("\t\t\turl=trim(url);\n");
      out.write("\t\t\tif(url==\"\" || url==null || urlCheck(url)==false)\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskIntegrate.HelpDeskUrlException'),document.getElementById(\"ServiceNow_HD_url\"));\n");
      out.write("\t\t\t\treturn;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\tparams = params + \"&HDurl=\"+url;//No I18N\n");
      out.write("\t\t\tvar pass =  getAjaxResponsewithCSRF(\"jsp/xmlhttp/HelpdeskAjaxResponse.jsp\",params,false); //NO I18N\n");
      out.write("\t\t\tif(pass.indexOf(I18N.getMsg(\"js.Utils.Harmful_content_in_the_input\"))>=0){\n");
      out.write("\t\t\t\tlocation.replace(\"/jsp/CSSError.jsp\");\n");
      out.write("\t\t\t\treturn false;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse if(pass==\"false\")\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\talert(\"");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Please_try_later"));
      out.write("\");//No I18N\n");
      out.write("\t\t\t\treturn false;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOD_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOD_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOP_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOP_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPMSP_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPMSP_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"ServiceNow_STATUS\").className=\"enableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"ServiceNow_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"Others_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"Others_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t}\n");
      out.write("\t\t}\n");
      // Others sends no key or URL. The server decides from its stored implementation class
      // whether enabling can go ahead.
      out.write("\t\telse if(document.getElementById(\"others\").checked)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar params = \"RequestType=HelpDeskIntegrate&HelpDesk=Others\";//No I18N\n");
      out.write("\t\t\tvar pass =  getAjaxResponsewithCSRF(\"jsp/xmlhttp/HelpdeskAjaxResponse.jsp\",params,false); //NO I18N\n");
      out.write("\t\t\tif(pass==\"false\")\n");
      out.write("\t\t\t{\n");
      // The condition is decided at render time: the server prints the literal true or false
      // depending on whether the Others approval table was empty, so the browser picks between the
      // configure-class and awaiting-approval messages without asking again.
      out.write("\t\t\t\tif(");
      out.print(othersImplApproveCredentials.isEmpty());
      out.write(")\n");
      out.write("\t\t\t\t{\n");
      out.write("\t\t\t\t\tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Others_Class_Conf"));
      out.write("', document.getElementById(\"othersCustomImplLink\"));//No I18N\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\telse\n");
      out.write("\t\t\t\t{\n");
      out.write("\t\t\t\t\tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Others_Class_Conf_approval"));
      out.write("', document.getElementById(\"othersCustomImplLink\"));//No I18N\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\treturn false;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOD_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOD_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOP_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOP_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPMSP_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPMSP_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"ServiceNow_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"ServiceNow_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"Others_STATUS\").className=\"enableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"Others_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
      out.write("';\n");
      out.write("\t\t\t}\n");
      out.write("\t\t}\n");
      // Sends HelpDesk=disabled. A false reply opens the DisableHelpDesk dialog instead of
      // changing the labels; any other reply marks all five help desks Disabled.
      out.write("\t\telse if(document.getElementById(\"disabled\").checked)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar params = \"RequestType=HelpDeskIntegrate&HelpDesk=disabled\";//No I18N\n");
      out.write("\t\t\tvar pass =  getAjaxResponsewithCSRF(\"jsp/xmlhttp/HelpdeskAjaxResponse.jsp\",params,false); //NO I18N\n");
      out.write("\t\t\tif(pass==\"false\")\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tcentreDialog('/DisableHelpDesk.cc','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.DisableHelpDesk"));
      out.write("',400);//NO I18N\n");
      out.write("\t\t\t\treturn false;\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOD_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOD_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOP_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPOP_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPMSP_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"SDPMSP_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"ServiceNow_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"ServiceNow_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t\tdocument.getElementById(\"Others_STATUS\").className=\"disableColor\";\n");
      out.write("\t\t\t\tdocument.getElementById(\"Others_STATUS\").innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n");
      out.write("\t\t\t}\n");
      out.write("\t\t}\n");
      // Runs after every branch that did not return early, and also when no radio is checked at
      // all. The second class assignment replaces the first, so the banner ends with message_div
      // and is hidden again after 4000 ms.
      out.write("\t\tdocument.getElementById('helpdeskConfiguration').className=\"show\";\n");
      out.write("\t\tdocument.getElementById('helpdeskConfiguration').className=\"message_div\";\n");
      out.write("\t\tsetTimeout(\"document.getElementById('helpdeskConfiguration').className='hide';\",4000);\n");
      out.write("\t}\n");
      out.write("    \n");
      // value 1 approves, 2 suspends and 3 rejects the implementation class of hdType. hdType is
      // the lowercase key, such as sdpod, from which the link ids, the status div id and the
      // impl_id hidden field id are built.
      out.write("function toggleHelpDeskApprovalStatus(value,hdType)\n");
      out.write("{\n");
      out.write("\tvar url = \"\";\n");
      out.write("\tvar msg = \"\";\n");
      out.write("\tvar approveElement = hdType + \"Approve\";//No I18N\n");
      out.write("\tvar suspendElement = hdType + \"Suspend\";//No I18N\n");
      out.write("\tvar rejectElement = hdType + \"Reject\";//No I18N\n");
      out.write("\tvar implIdElement = hdType + \"_impl_id\";//No I18N\n");
      out.write("\tvar statusElement = hdType + \"ApprovalStatus\";//No I18N\n");
      out.write("\tvar implId = document.getElementById(implIdElement).value;\n");
      out.write("\tvar approveElementclsNme = \"\";\n");
      // Before approving, a synchronous POST asks whether the class can be approved. A false reply
      // shows the jar error next to the approve link and stops. Any other non-empty reply except
      // true stops silently. An empty reply skips both checks and goes on.
      out.write("\tif(value == \"1\")\n");
      out.write("\t{\n");
      out.write("\t\tvar objHTTP100 = xhr();\n");
      out.write("        objHTTP100.open('POST','jsp/xmlhttp/HelpdeskAjaxResponse.jsp', false);\n");
      out.write("\t\tvar params = \"RequestType=checkApprove&helpdeskName=\"+hdType;//No I18N\n");
      out.write("\t\tobjHTTP100.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n");
      out.write("        objHTTP100.send(params);\n");
      out.write("        if (objHTTP100.responseText)\n");
      out.write("        {\n");
      out.write("            var pass = trim(objHTTP100.responseText);\n");
      out.write("            if(pass==\"false\")\n");
      out.write("            {\n");
      out.write("            \tshowCustomMessage(I18N.getMsg(\"js.admin.HelpDeskIntegrate.implClassJarError\"),document.getElementById(approveElement));\n");
      out.write("\t\t\t\treturn false;\n");
      out.write("            }\n");
      out.write("            else if(pass != \"true\")\n");
      out.write("\t\t\t{\n");
      out.write("            \treturn false;\n");
      out.write("\t\t\t}            \t\n");
      out.write("\t\t}\n");
      // Maps the lowercase key to the status label's id and records that label's class, so the
      // completion handler can tell whether the help desk was disabled when approval was given.
      out.write("        var elementName = \"\";\n");
      out.write("        if(hdType == \"sdpod\")\n");
      out.write("        {\n");
      out.write("        \t elementName = \"SDPOD_STATUS\";//No I18N\n");
      out.write("        }\n");
      out.write("        if(hdType == \"sdpop\")\n");
      out.write("        {\n");
      out.write("        \t elementName = \"SDPOP_STATUS\";//No I18N\n");
      out.write("        }\n");
      out.write("        if(hdType == \"sdpmsp\")\n");
      out.write("        {\n");
      out.write("        \t elementName = \"SDPMSP_STATUS\";//No I18N\n");
      out.write("        }\n");
      out.write("        if(hdType == \"servicenow\")\n");
      out.write("        {\n");
      out.write("        \t elementName = \"ServiceNow_STATUS\";//No I18N\n");
      out.write("        }\n");
      out.write("        if(hdType == \"others\")\n");
      out.write("        {\n");
      out.write("        \t elementName = \"Others_STATUS\";//No I18N\n");
      out.write("        }\n");
      out.write("        approveElementclsNme = document.getElementById(elementName).className;\n");
      out.write("\t}\n");
      // Suspending the Others class while Others is the enabled help desk goes through the
      // DisableHelpDeskOthersImpl confirmation dialog instead of changing it directly.
      out.write("\tif(value == \"2\" && hdType == \"others\")\n");
      out.write("\t{\n");
      out.write("\t\tvar clsNme = document.getElementById(\"Others_STATUS\").className;\n");
      out.write("\t\tif(clsNme == \"enableColor\")\n");
      out.write("\t\t{\n");
      out.write("            centreDialog('/DisableHelpDeskOthersImpl.cc?implId='+implId,'title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.DisableHelpDeskOthersImpl"));
      out.write("',400);//NO I18N\n");
      out.write("            return false;\n");
      out.write("\t\t}\n");
      out.write("\t}\n");
      // All three links are hidden first, then only the ones valid for the new state come back.
      // After approve only Suspend is shown, after suspend Approve and Reject, and after reject
      // the whole status div is hidden.
      out.write("\tdocument.getElementById(approveElement).className=\"hide\";\n");
      out.write("\tdocument.getElementById(suspendElement).className=\"hide\";\n");
      out.write("\tdocument.getElementById(rejectElement).className=\"hide\";\n");
      out.write("\tif(value==\"1\")\n");
      out.write("\t{\n");
      out.write("\t\turl = \"jsp/xmlhttp/HelpdeskAjaxResponse.jsp?RequestType=toggleHelpDeskApprovalStatus&APPROVAL=Approve\"; //NO I18N\n");
      out.write("\t\tmsg = I18N.getMsg('js.general.HelpDeskApprove');\n");
      out.write("\t\tdocument.getElementById(suspendElement).className=\"show\";\n");
      out.write("\t}\n");
      out.write("\tif(value==\"2\")\n");
      out.write("\t{\n");
      out.write("\t\turl = \"jsp/xmlhttp/HelpdeskAjaxResponse.jsp?RequestType=toggleHelpDeskApprovalStatus&APPROVAL=Suspend\"; //NO I18N\n");
      out.write("\t\tmsg = I18N.getMsg('js.general.HelpDeskSuspend');\n");
      out.write("\t\tdocument.getElementById(approveElement).className=\"show\";\n");
      out.write("\t\tdocument.getElementById(rejectElement).className=\"show\";\n");
      out.write("\t}\n");
      out.write("\tif(value==\"3\")\n");
      out.write("\t{\n");
      out.write("\t\turl = \"jsp/xmlhttp/HelpdeskAjaxResponse.jsp?RequestType=toggleHelpDeskApprovalStatus&APPROVAL=Reject\"; //NO I18N\n");
      out.write("\t\tmsg = I18N.getMsg('js.general.HelpDeskReject');\n");
      out.write("\t\tdocument.getElementById(statusElement).className=\"hide\";\n");
      out.write("\t}\n");
      // The implementation id comes from the hidden field named hdType plus _impl_id. That field
      // is written only in the same branch that writes these links, for users other than the owner
      // on a server that is not a slave.
      out.write("\turl = url + \"&IMPLID=\"+implId;//No I18N\n");
      out.write("\tvar updateAcc = function(response,reqOptions)\n");
      out.write("\t{\n");
      out.write("\t\tdocument.getElementById('helpdeskStatus').className=\"show\";\n");
      out.write("\t\tdocument.getElementById('helpdeskStatus').className=\"message_div\";\n");
      out.write("\t\tdocument.getElementById('helpdesk_text').innerHTML = msg;\n");
      out.write("\t\tsetTimeout(\"document.getElementById('helpdeskStatus').className='hide';\",4000);\n");
      out.write("\t\tif(value == \"1\" && approveElementclsNme == \"disableColor\")\n");
      out.write("\t\t{\n");
      out.write("\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskIntegrate.Save_Approved'), document.getElementById(statusElement));\n");
      out.write("\t\t}\n");
      out.write("\t};\n");
      out.write("\t//AjaxAPI.sendRequest({URL:url,PARAMETERS:\"\",ONSUCCESSFUNC:updateAcc});\n");
      // Sends the request through the CSRF-aware helper with an empty parameter string; every
      // value it needs is already in the query string built above.
      out.write("        getAjaxResponsewithCSRFUsingAPI(url,\"\",\"\");  //NO I18N\n");
      out.write("}\n");
      out.write("\n");
      // Clears the placeholder, enables the key field and focuses it, hides the edit link, and
      // sets the IS_AUTHTOKEN_AVAIL flag to false. The next save must then validate and send a new
      // key. Example: changeAuthTokenEditable('SDPOD') acts on SDPOD_Auth_Token, SDPOD_A_Tag and
      // IS_AUTHTOKEN_AVAIL_SDPOD.
      out.write("function changeAuthTokenEditable(hdType)\n");
      out.write("{\n");
      out.write("\tvar elementId = hdType + \"_Auth_Token\";//No I18N\n");
      out.write("\tvar aId = hdType + \"_A_Tag\";//No I18N\n");
      out.write("\tvar authElementId = \"IS_AUTHTOKEN_AVAIL_\"+hdType;//No I18N\n");
      out.write("\tvar element = document.getElementById(elementId);\n");
      out.write("\telement.value = \"\";\n");
      out.write("\telement.disabled = false;\n");
      out.write("\telement.focus();\n");
      out.write("\tdocument.getElementById(aId).className = \"hide\";\n");
      out.write("\tdocument.getElementById(authElementId).value = \"false\";\n");
      out.write("}\n");
      out.write("\n");
      // The prefix val selects one help desk's settings block and its more and less links, for
      // example sdpod_settings, sdpod_more and sdpod_less.
      out.write("function showMoreSetting(val)\n");
      out.write("{\n");
      out.write("\tdocument.getElementById(val+'_settings').className='show';\n");
      out.write("\tdocument.getElementById(val+'_more').className='hide';\n");
      out.write("\tdocument.getElementById(val+'_less').className='show';\n");
      out.write("}\n");
      out.write("\n");
      // Reverse of showMoreSetting: hides the settings block and brings the more link back.
      out.write("function hideMoreSetting(val)\n");
      out.write("{\n");
      out.write("\tdocument.getElementById(val+'_settings').className='hide';\n");
      out.write("\tdocument.getElementById(val+'_less').className='hide';\n");
      out.write("\tdocument.getElementById(val+'_more').className='show';\n");
      out.write("}\n");
      out.write("\n");
      // Closes the script block. Everything written after this is the form markup that calls these
      // functions.
      out.write("</script>\n");
      out.write("\n");
      out.write("\n");
      out.write("<table width=\"95%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("<tr>\n");
      // csspath is the base for every theme image on the page, so its value decides whether the
      // spacer and help icons load.
      out.write("<td ><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n");
      out.write("<td ><span class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.admin.HelpDesk_Integrate") );
      out.write("</span>&nbsp;<a onclick=\"centrePopup('ACContextHelp.ma?TARGET=helpdesk_integration','new',1000,500,1,1);\" href=\"javascript:void(null)\"><img height=\"18\" width=\"18\" src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" border=\"0\"/></a></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td class=\"\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n");
      out.write("<td align=\"left\" valign=\"top\" class=\"\">\n");
      // The form names HelpDeskSettings.do and AjaxAPI.submit. The Save button rendered at the
      // bottom is type button and calls helpdeskSettingSubmit instead of submitting it.
      out.write("<form useiframe=\"true\" enctype=\"multipart/form-data\" id=\"HelpDeskSettings\" name=\"HelpDeskSettings\" method=\"POST\" setfailedfocus=\"false\"  alerttype=\"Custom\"  action=\"HelpDeskSettings.do\" onsubmit=\"return AjaxAPI.submit(this)\">\n");
      out.write("\n");
      out.write("\n");
      // Writes the value SecurityUtil.getCSRFCookie returns for this request into the hidden field
      // pmpcp, so the field and the cookie hold the same value.
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n");
      out.write("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" align=\"center\" style=\"padding-left:5px;\" width=\"100%\">\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"2\" align=\"left\" style=\"line-height:20px; \">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.You_can_choose_one_of"));
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"2\" height=\"8\"></td>\n");
      out.write("</tr>\n");
      out.write("\n");
      out.write("\n");
      out.write("<tr>\n");
      out.write("<td height=\"30\" width=\"15\">\n");
      // The radio is checked when isSDPODShow is set, whether that came from the stored
      // configuration or from the appName parameter.
      out.write("<input type=\"radio\" name=\"rbutton\" id=\"sdpod\" value=\"sdpod\" ");
if(isSDPODShow){
      out.write("checked");
} 
      out.write(" onClick=\"showHelpDeskInfo();\" />\n");
      out.write("</td>\n");
      out.write("<td height=\"30\" class=\"helpdesk_label\">\n");
      out.write("<label for=\"sdpod\">ServiceDesk Plus On-Demand</label>&nbsp;-&nbsp;");
// The label's id and its class, enableColor or disableColor, are read back by the scripts: the
// save handler rewrites them, and toggleHelpDeskApprovalStatus compares the class names. Renaming
// either one breaks that link.
if(isSDPODChecked){
      out.write("<span id=\"SDPOD_STATUS\" class=\"enableColor\">");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
      out.write("</span>");
}else{
      out.write(" <span id=\"SDPOD_STATUS\" class=\"disableColor\">");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("</span>");
}
      out.write("</td> ");
      out.write(" \n");
      out.write("</tr>\n");
      // The panel starts with class " show " including its spaces, or hide. showHelpDeskInfo later
      // overwrites it with the bare strings.
      out.write("<tr id=\"sdpodInfo\" class=\"");
if(isSDPODShow){
      out.write(" show ");
}else{
      out.write("hide");
}
      out.write("\" >\n");
      out.write("<td>&nbsp;</td>\n");
      out.write("<td>\n");
      out.write("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_tl\"></td>\n");
      out.write("<td colspan=\"3\" class=\"auth_tm\" style=\"height:16px\"></td>\n");
      out.write("<td class=\"auth_tr\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_lm\"></td>\n");
      out.write("<td>\n");
      out.write("<table cellpadding=\"5\" cellspacing=\"0\" align=\"center\" width=\"98%\" border=\"0\">\n");
      // Starts as false; the inline script written below flips it to true when stored credentials
      // exist, so the save handler keeps the stored key.
      out.write("<input type=\"hidden\" name=\"IS_AUTHTOKEN_AVAIL_SDPOD\" id=\"IS_AUTHTOKEN_AVAIL_SDPOD\" value=\"false\"/>\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"3\"><img height=\"50px\" src=\"/themes/passtrix/images/SDPODLogo.png\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"3\" style=\"padding-left:40px\">\n");
      // The tooltip joins ImplClass and Description with a dash and encodes the result for an HTML
      // attribute. This panel builds it whether or not the approval table has entries.
      out.write("<div class=\"auth_content\" name=\"sdpodApprovalStatus\" id=\"sdpodApprovalStatus\" onmouseover=\"Tip('");
      out.print(IAMEncoder.encodeHTMLAttribute((String)sdpodImplApproveCredentials.get("ImplClass")+" - "+(String)sdpodImplApproveCredentials.get("Description")));
      out.write("',200,250)\" onmouseout=\"UnTip()\">\n");
// Runs only when SDPOD has an implementation class on record. The cast needs the IsApproved entry
// to be present in a non-empty table, because unboxing a missing value throws.
if(!sdpodImplApproveCredentials.isEmpty()){
				implOwnerSDPOD = (Long)sdpodImplApproveCredentials.get("Owner"); 
				isImplApprovedSDPOD = (Boolean)sdpodImplApproveCredentials.get("IsApproved");
			
      out.write("&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.listener.Implementation_Class"));
      out.write("&nbsp;<span>:</span>&nbsp;");
      out.print(HelpDeskUtil.getTrimmedImplClass((String)sdpodImplApproveCredentials.get("ImplClass")) );
      out.write("&nbsp;<span>-</span>&nbsp;");
// Long.equals is true only when the owner id and userId hold the same value. The owner sees text,
// approved or not authorized; every other user falls to the else branch and gets the action links.
if(implOwnerSDPOD.equals(userId)){ 
      out.write("<script>document.getElementById(\"sdpodApprovalStatus\").className=\"auth_content classapprove_helpdesk\";</script>");
if(!isImplApprovedSDPOD){
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.You_are_not_authorized_to"));
      out.write("\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t");
}else{
      out.write("<img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
      out.write("\" src=\"/themes/passtrix/images/default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
} 
 } else { 
      // The inline script restyles the status div as soon as the browser parses it. On a slave
      // server nothing else is written here, so no links and no impl id appear.
      out.write("<script>document.getElementById(\"sdpodApprovalStatus\").className=\"auth_content classapproved_helpdesk\";</script>");
if(!ClientUtil.isSlave()){ 
      // This hidden field is the one toggleHelpDeskApprovalStatus reads, through sdpod plus
      // _impl_id, to fill the IMPLID parameter.
      out.write("<input type=\"hidden\" name=\"sdpod_impl_id\" id=\"sdpod_impl_id\" value='");
      out.print((Long)sdpodImplApproveCredentials.get("ImplId"));
      out.write("'/>");
      out.write("<a name=\"sdpodSuspend\" id=\"sdpodSuspend\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(2,'sdpod');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
      out.write("\" src=\"/themes/passtrix/images/default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Suspend"));
      out.write("</a>");
      out.write("<a name=\"sdpodApprove\" id=\"sdpodApprove\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(1,'sdpod');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Not_Approved"));
      out.write("\" src=\"/themes/passtrix/images/not_default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Approve"));
      out.write("</a>&nbsp;");
      out.write("<a name=\"sdpodReject\" id=\"sdpodReject\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(3,'sdpod');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Not_Approved"));
      out.write("\" src=\"/themes/passtrix/images/delete_ico.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Reject"));
      out.write("</a>");
// All three links are written hidden; a small script written after them shows the right ones. That
// script must come after the anchors because it runs while the page is parsed and looks them up by
// id.
if(isImplApprovedSDPOD){
      out.write("<script>document.getElementById(\"sdpodSuspend\").className=\"show\";</script>");
}else{
      out.write("<script>document.getElementById(\"sdpodApprove\").className=\"show\";</script>");
      out.write("<script>document.getElementById(\"sdpodReject\").className=\"show\";</script>");
} 
  }}
      out.write('\n');
}
      out.write("\n");
      out.write("</div>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td align=\"right\" width=\"24%\" valign=\"top\"><label for=\"SDPOD_Auth_Token\"> ");
      out.print(I18N.getMsg("jsp.admin.createapiuser.api_key") );
      out.write(" </label></td>\n");
      out.write("\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n");
      // When credentials are stored the field is disabled and shows a placeholder message instead
      // of the key. The save handler then relies on the IS_AUTHTOKEN_AVAIL flag and does not read
      // this field.
      out.write("\t<td><input id=\"SDPOD_Auth_Token\" name=\"SDPOD_Auth_Token\" class=\"txtbox_m\" class=\"important\" size=\"45\" isnullable=\"false\"  type=\"text\" ");
if(!sdpodCredentials.isEmpty()){
      out.write(" disabled=\"true\" value=\"");
      out.print(I18N.getMsg("jsp.admin.editapiuser.api_key_div_message") );
      out.write('"');
}
      out.write(" />\n");
      out.write("\t    ");
if(!sdpodCredentials.isEmpty()){
      // Sets the hidden flag to true and adds the edit link. The uppercase key SDPOD passed to
      // changeAuthTokenEditable matches the ids SDPOD_Auth_Token, SDPOD_A_Tag and
      // IS_AUTHTOKEN_AVAIL_SDPOD.
      out.write("<script>document.getElementById(\"IS_AUTHTOKEN_AVAIL_SDPOD\").value=\"true\";</script><a name=\"SDPOD_A_Tag\" id=\"SDPOD_A_Tag\" href=\"javascript:void(null)\" style=\"color: #047AFF;\" onClick=\"changeAuthTokenEditable('SDPOD');\"><img src=\"/themes/passtrix/images/editicon.gif\" title='");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.editAuthToken") );
      out.write("'></a>");
}
      out.write("\n");
      out.write("\t\t<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.token"));
      out.write("')\" ></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td align=\"right\" width=\"24%\" valign=\"top\"><label for=\"SDPOD_HD_url\"> ");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk_API_URL") );
      out.write(" </label></td>\n");
      out.write("\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n");
      out.write("\t<td><input id=\"SDPOD_HD_url\" name=\"SDPOD_HD_url\" class=\"txtbox_m\" class=\"important\" size=\"45\" isnullable=\"false\" type=\"text\" ");
if(!sdpodCredentials.isEmpty()){
      out.write("value=\"");
      // String.valueOf turns a missing HDUrl into the text null before encoding, so the field then
      // shows null.
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(sdpodCredentials.get("HDUrl"))) );
      out.write('"');
}
      out.write(" >&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDeskUrlEg") );
      out.write("')\" >\n");
      out.write("\t</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td colspan=\"2\" height=\"10px\"></td>\n");
      out.write("\t<td align=\"left\" class=\"helpdesk_settinglink\">\n");
      // The more and less links switch the settings block below through the lowercase prefix
      // sdpod.
      out.write("\t\t<div id=\"sdpod_more\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.MoreSettingsTooltip") );
      out.write("')\"><img src=\"");
      out.print(csspath);
      out.write("/images/arrow_right.png\" />&nbsp;<a href=\"#\" onClick=\"showMoreSetting('sdpod')\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.more"));
      out.write("</a></div>\n");
      out.write("\t\t<div id=\"sdpod_less\" class=\"hide\"><img src=\"");
      out.print(csspath);
      out.write("/images/arrow_left.png\" />&nbsp;<a href=\"#\" onClick=\"hideMoreSetting('sdpod');\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.less"));
      out.write("</a></div>\n");
      out.write("\t</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td colspan=\"2\" height=\"20px\" style=\"padding-top:0px\"></td>\n");
      out.write("\t<td align=\"left\" class=\"helpdesk_settinglink\" valign=\"top\" style=\"padding-top:0px\">\n");
      out.write("\t\t<div id=\"sdpod_settings\" class=\"hide\" style=\"padding-left:13px;\">\n");
      // Three dialogs for this help desk: the column filter, which receives appName=SDPOD, the
      // advanced configuration and the configuration test, opened at widths 400, 800 and 650.
      out.write("\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/SelectHelpDeskColumn.cc?appName=SDPOD','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.SDPOD_Column_Filter"));
      out.write("',400);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Column_Filter"));
      out.write("</a> &nbsp;|&nbsp;\n");
      out.write("\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/SDPODAdvancedConfig.cc','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Advanced_SDPOD_Configuration"));
      out.write("',800);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Advanced_Conf"));
      out.write("</a> &nbsp;|&nbsp;\n");
      out.write("\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/SDPODConfig.cc','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Test_SDPOD_Configuration"));
      out.write("',650);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Test_Conf"));
      out.write("</a> &nbsp;\n");
      out.write("\t\t</div>\n");
      out.write("\t</td>\t\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("</td>\n");
      out.write("<td width=\"2%\">\n");
      out.write("<div class=\"helpdesk_helpbor\"></div>\n");
      out.write("</td>\n");
      out.write("<td width=\"40%\" align=\"left\" valign=\"center\">\n");
      out.write("<div class=\"helpdesk_helppad\">\n");
      out.write("<div style=\"display: inline-block;margin-bottom:10px\"><b>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write("</b></div>\n");
      // Opens the ticketing-system help page at the anchor for this help desk in a 1000 by 500
      // popup.
      out.write("<div style=\"float:right;\"><a href=\"javascript:void(null)\" onclick=\"centrePopup('/help/ticketing-system-integration.html#_sdpod','new',1000,500,1,1);\"><img border=\"0\" height=\"18\" width=\"18\" src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\"></a>\n");
      out.write("</div>\n");
      out.write("<p style=\"line-height:18px\">\n");
      out.write("\t");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpPadTextSDPOP"));
      out.write("\n");
      out.write("</div>\n");
      out.write("</td>\n");
      out.write("<td class=\"auth_rm\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_bl\"></td>\n");
      out.write("<td colspan=\"3\" class=\"auth_bm\"></td>\n");
      out.write("<td class=\"auth_br\"></td>\n");
      out.write("</tr>\n");
      out.write("</table></td>\n");
      out.write("</tr>\n");
      out.write("\n");
      out.write("<tr>\n");
      out.write("<td height=\"30\" width=\"15\">\n");
      // The SDPMSP panel repeats the SDPOD panel with its own ids. On the page it comes before
      // SDPOP, which does not matter because the save handler tests the radios in its own order.
      out.write("<input type=\"radio\" name=\"rbutton\" id=\"sdpmsp\" value=\"sdpmsp\" ");
if(isSDPMSPShow){
      out.write("checked");
} 
      out.write(" onClick=\"showHelpDeskInfo();\" />\n");
      out.write("</td>\n");
      out.write("<td height=\"30\" class=\"helpdesk_label\">\n");
      out.write("<label for=\"sdpmsp\">ServiceDesk Plus MSP</label>&nbsp;-&nbsp;");
// Drives SDPMSP_STATUS, which the save handler and the approval toggle read by id.
if(isSDPMSPChecked){
      out.write("<span id=\"SDPMSP_STATUS\" class=\"enableColor\">");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
      out.write("</span>");
}else{
      out.write(" <span id=\"SDPMSP_STATUS\" class=\"disableColor\">");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("</span>");
}
      out.write("</td> ");
      out.write(" \n");
      out.write("</tr>\n");
      out.write("<tr id=\"sdpmspInfo\" class=\"");
if(isSDPMSPShow){
      out.write(" show ");
}else{
      out.write("hide");
}
      out.write("\" >\n");
      out.write("<td>&nbsp;</td>\n");
      out.write("<td>\n");
      out.write("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_tl\"></td>\n");
      out.write("<td colspan=\"3\" class=\"auth_tm\" style=\"height:16px\"></td>\n");
      out.write("<td class=\"auth_tr\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_lm\"></td>\n");
      out.write("<td>\n");
      out.write("<table cellpadding=\"5\" cellspacing=\"0\" align=\"center\" width=\"98%\" border=\"0\">\n");
      // Flag for SDPMSP, read by the save handler's SDPMSP branch.
      out.write("<input type=\"hidden\" name=\"IS_AUTHTOKEN_AVAIL_SDPMSP\" id=\"IS_AUTHTOKEN_AVAIL_SDPMSP\" value=\"false\"/>\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"3\"><img height=\"50px\" src=\"/themes/passtrix/images/SDPMSPLogo.png\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"3\" style=\"padding-left:40px\">\n");
      // Tooltip for the SDPMSP implementation class, built the same way as for SDPOD.
      out.write("<div class=\"auth_content\" name=\"sdpmspApprovalStatus\" id=\"sdpmspApprovalStatus\" onmouseover=\"Tip('");
      out.print(IAMEncoder.encodeHTMLAttribute((String)sdpmspImplApproveCredentials.get("ImplClass")+" - "+(String)sdpmspImplApproveCredentials.get("Description")));
      out.write("',200,250)\" onmouseout=\"UnTip()\">\n");
// Reads the owner and the approval state only when the SDPMSP approval table has entries;
// otherwise both keep their defaults.
if(!sdpmspImplApproveCredentials.isEmpty()){
				implOwnerSDPMSP = (Long)sdpmspImplApproveCredentials.get("Owner"); 
				isImplApprovedSDPMSP = (Boolean)sdpmspImplApproveCredentials.get("IsApproved");
			
      out.write("&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.listener.Implementation_Class"));
      out.write("&nbsp;<span>:</span>&nbsp;");
      out.print(HelpDeskUtil.getTrimmedImplClass((String)sdpmspImplApproveCredentials.get("ImplClass")) );
      out.write("&nbsp;<span>-</span>&nbsp;");
// Owner check for SDPMSP: the owner sees status text, other users get the action links.
if(implOwnerSDPMSP.equals(userId)){ 
      out.write("<script>document.getElementById(\"sdpmspApprovalStatus\").className=\"auth_content classapprove_helpdesk\";</script>");
if(!isImplApprovedSDPMSP){
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.You_are_not_authorized_to"));
      out.write("\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t");
}else{
      out.write("<img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
      out.write("\" src=\"/themes/passtrix/images/default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
} 
 } else { 
      out.write("<script>document.getElementById(\"sdpmspApprovalStatus\").className=\"auth_content classapproved_helpdesk\";</script>");
// Links and the hidden impl id are written only when the server is not a slave.
if(!ClientUtil.isSlave()){ 
      out.write("<input type=\"hidden\" name=\"sdpmsp_impl_id\" id=\"sdpmsp_impl_id\" value='");
      out.print((Long)sdpmspImplApproveCredentials.get("ImplId"));
      out.write("'/>");
      out.write("<a name=\"sdpmspSuspend\" id=\"sdpmspSuspend\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(2,'sdpmsp');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
      out.write("\" src=\"/themes/passtrix/images/default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Suspend"));
      out.write("</a>");
      out.write("<a name=\"sdpmspApprove\" id=\"sdpmspApprove\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(1,'sdpmsp');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Not_Approved"));
      out.write("\" src=\"/themes/passtrix/images/not_default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Approve"));
      out.write("</a>&nbsp;");
      out.write("<a name=\"sdpmspReject\" id=\"sdpmspReject\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(3,'sdpmsp');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Not_Approved"));
      out.write("\" src=\"/themes/passtrix/images/delete_ico.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Reject"));
      out.write("</a>");
// Approved shows only Suspend; not approved shows Approve and Reject.
if(isImplApprovedSDPMSP){
      out.write("<script>document.getElementById(\"sdpmspSuspend\").className=\"show\";</script>");
}else{
      out.write("<script>document.getElementById(\"sdpmspApprove\").className=\"show\";</script>");
      out.write("<script>document.getElementById(\"sdpmspReject\").className=\"show\";</script>");
} 
  }}
      out.write('\n');
}
      out.write("\n");
      out.write("</div>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td align=\"right\" width=\"24%\" valign=\"top\"><label for=\"SDPMSP_Auth_Token\"> ");
      // This field is labelled as a technician key, but the save handler validates it with the
      // same 32-character authtokenCheck used for the API key.
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Technician_Key") );
      out.write(" </label></td>\n");
      out.write("\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n");
      // Disabled with a placeholder when SDPMSP credentials are stored, as for SDPOD.
      out.write("\t<td><input id=\"SDPMSP_Auth_Token\" name=\"SDPMSP_Auth_Token\" class=\"txtbox_m\" class=\"important\" size=\"45\" isnullable=\"false\"  type=\"text\" ");
if(!sdpmspCredentials.isEmpty()){
      out.write(" disabled=\"true\" value=\"");
      out.print(I18N.getMsg("jsp.admin.editapiuser.api_key_div_message") );
      out.write('"');
}
      out.write(" />\n");
      out.write("\t    ");
if(!sdpmspCredentials.isEmpty()){
      // Flag set and edit link for SDPMSP; the key passed matches the SDPMSP_ ids.
      out.write("<script>document.getElementById(\"IS_AUTHTOKEN_AVAIL_SDPMSP\").value=\"true\";</script><a name=\"SDPMSP_A_Tag\" id=\"SDPMSP_A_Tag\" href=\"javascript:void(null)\" style=\"color: #047AFF;\" onClick=\"changeAuthTokenEditable('SDPMSP');\"><img src=\"/themes/passtrix/images/editicon.gif\" title='");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.editAuthToken") );
      out.write("'></a>");
}
      out.write("\n");
      out.write("\t\t<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.token"));
      out.write("')\" ></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td align=\"right\" width=\"24%\" valign=\"top\"><label for=\"SDPMSP_HD_url\"> ");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk_API_URL") );
      out.write(" </label></td>\n");
      out.write("\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n");
      out.write("\t<td><input id=\"SDPMSP_HD_url\" name=\"SDPMSP_HD_url\" class=\"txtbox_m\" class=\"important\" size=\"45\" isnullable=\"false\" type=\"text\" ");
if(!sdpmspCredentials.isEmpty()){
      out.write("value=\"");
      // Pre-fills the stored SDPMSP URL, encoded for the attribute.
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(sdpmspCredentials.get("HDUrl"))) );
      out.write('"');
}
      out.write(" >&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDeskUrlEg") );
      out.write("')\" >\n");
      out.write("\t</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td colspan=\"2\" height=\"10px\"></td>\n");
      out.write("\t<td align=\"left\" class=\"helpdesk_settinglink\">\n");
      out.write("\t\t<div id=\"sdpmsp_more\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.MoreSettingsTooltip") );
      out.write("')\"><img src=\"");
      out.print(csspath);
      out.write("/images/arrow_right.png\" />&nbsp;<a href=\"#\" onClick=\"showMoreSetting('sdpmsp')\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.more"));
      out.write("</a></div>\n");
      out.write("\t\t<div id=\"sdpmsp_less\" class=\"hide\"><img src=\"");
      out.print(csspath);
      out.write("/images/arrow_left.png\" />&nbsp;<a href=\"#\" onClick=\"hideMoreSetting('sdpmsp');\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.less"));
      out.write("</a></div>\n");
      out.write("\t</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td colspan=\"2\" height=\"20px\" style=\"padding-top:0px\"></td>\n");
      out.write("\t<td align=\"left\" class=\"helpdesk_settinglink\" valign=\"top\" style=\"padding-top:0px\">\n");
      out.write("\t\t<div id=\"sdpmsp_settings\" class=\"hide\" style=\"padding-left:13px;\">\n");
      // Column filter for SDPMSP, with advanced and test dialogs of their own.
      out.write("\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/SelectHelpDeskColumn.cc?appName=SDPMSP','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.SDPMSP_Column_Filter"));
      out.write("',400);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Column_Filter"));
      out.write("</a> &nbsp;|&nbsp;\n");
      out.write("\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/SDPMSPAdvancedConfig.cc','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Advanced_SDPMSP_Configuration"));
      out.write("',800);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Advanced_Conf"));
      out.write("</a> &nbsp;|&nbsp;\n");
      out.write("\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/SDPMSPConfig.cc','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Test_SDPMSP_Configuration"));
      out.write("',650);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Test_Conf"));
      out.write("</a> &nbsp;\n");
      out.write("\t\t</div>\n");
      out.write("\t</td>\t\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("</td>\n");
      out.write("<td width=\"2%\">\n");
      out.write("<div class=\"helpdesk_helpbor\"></div>\n");
      out.write("</td>\n");
      out.write("<td width=\"40%\" align=\"left\" valign=\"center\">\n");
      out.write("<div class=\"helpdesk_helppad\">\n");
      out.write("<div style=\"display: inline-block;margin-bottom:10px\"><b>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write("</b></div>\n");
      out.write("<div style=\"float:right;\"><a href=\"javascript:void(null)\" onclick=\"centrePopup('/help/ticketing-system-integration.html#_sdpmsp','new',1000,500,1,1);\"><img border=\"0\" height=\"18\" width=\"18\" src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\"></a>\n");
      out.write("</div>\n");
      out.write("<p style=\"line-height:18px\">\n");
      out.write("\t");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpPadTextSDPOP"));
      out.write("\n");
      out.write("</div>\n");
      out.write("</td>\n");
      out.write("<td class=\"auth_rm\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_bl\"></td>\n");
      out.write("<td colspan=\"3\" class=\"auth_bm\"></td>\n");
      out.write("<td class=\"auth_br\"></td>\n");
      out.write("</tr>\n");
      out.write("</table></td>\n");
      out.write("</tr>\n");
      out.write("\n");
      out.write("<tr>\n");
      out.write("<td height=\"30\" width=\"15\">\n");
      // The SDPOP panel again follows the SDPOD layout, with a technician-key label and SDPOP ids.
      out.write("<input type=\"radio\" name=\"rbutton\" id=\"sdpop\" value=\"sdpop\" ");
if(isSDPOPShow){
      out.write("checked");
} 
      out.write(" onClick=\"showHelpDeskInfo();\" />\n");
      out.write("</td>\n");
      out.write("<td height=\"30\" class=\"helpdesk_label\">\n");
      out.write("<label for=\"sdpop\">ServiceDesk Plus</label>&nbsp;-&nbsp;");
// Drives SDPOP_STATUS.
if(isSDPOPChecked){
      out.write("<span id=\"SDPOP_STATUS\" class=\"enableColor\">");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
      out.write("</span>");
}else{
      out.write(" <span id=\"SDPOP_STATUS\" class=\"disableColor\">");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("</span>");
}
      out.write("</td> ");
      out.write(" \n");
      out.write("</tr>\n");
      out.write("<tr id=\"sdpopInfo\" class=\"");
if(isSDPOPShow){
      out.write(" show ");
}else{
      out.write("hide");
}
      out.write("\" >\n");
      out.write("<td>&nbsp;</td>\n");
      out.write("<td>\n");
      out.write("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_tl\"></td>\n");
      out.write("<td colspan=\"3\" class=\"auth_tm\" style=\"height:16px\"></td>\n");
      out.write("<td class=\"auth_tr\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_lm\"></td>\n");
      out.write("<td>\n");
      out.write("<table cellpadding=\"5\" cellspacing=\"0\" align=\"center\" width=\"98%\" border=\"0\">\n");
      // Flag for SDPOP, read by the save handler's SDPOP branch.
      out.write("<input type=\"hidden\" name=\"IS_AUTHTOKEN_AVAIL_SDPOP\" id=\"IS_AUTHTOKEN_AVAIL_SDPOP\" value=\"false\"/>\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"3\"><img height=\"50px\" src=\"/themes/passtrix/images/SDPOPLogo.png\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"3\" style=\"padding-left:40px\">\n");
      out.write("<div class=\"auth_content\" name=\"sdpopApprovalStatus\" id=\"sdpopApprovalStatus\" onmouseover=\"Tip('");
      out.print(IAMEncoder.encodeHTMLAttribute((String)sdpopImplApproveCredentials.get("ImplClass")+" - "+(String)sdpopImplApproveCredentials.get("Description")));
      out.write("',200,250)\" onmouseout=\"UnTip()\">\n");
// Reads the SDPOP owner and approval state only when the table has entries.
if(!sdpopImplApproveCredentials.isEmpty()){
				implOwnerSDPOP = (Long)sdpopImplApproveCredentials.get("Owner"); 
				isImplApprovedSDPOP = (Boolean)sdpopImplApproveCredentials.get("IsApproved");
			
      out.write("&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.listener.Implementation_Class"));
      out.write("&nbsp;<span>:</span>&nbsp;");
      out.print(HelpDeskUtil.getTrimmedImplClass((String)sdpopImplApproveCredentials.get("ImplClass")) );
      out.write("&nbsp;<span>-</span>&nbsp;");
// Owner check for SDPOP.
if(implOwnerSDPOP.equals(userId)){ 
      out.write("<script>document.getElementById(\"sdpopApprovalStatus\").className=\"auth_content classapprove_helpdesk\";</script>");
if(!isImplApprovedSDPOP){
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.You_are_not_authorized_to"));
      out.write("\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t");
}else{
      out.write("<img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
      out.write("\" src=\"/themes/passtrix/images/default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
} 
 } else { 
      out.write("<script>document.getElementById(\"sdpopApprovalStatus\").className=\"auth_content classapproved_helpdesk\";</script>");
// Links for SDPOP are written only when the server is not a slave.
if(!ClientUtil.isSlave()){ 
      out.write("<input type=\"hidden\" name=\"sdpop_impl_id\" id=\"sdpop_impl_id\" value='");
      out.print((Long)sdpopImplApproveCredentials.get("ImplId"));
      out.write("'/>");
      out.write("<a name=\"sdpopSuspend\" id=\"sdpopSuspend\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(2,'sdpop');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
      out.write("\" src=\"/themes/passtrix/images/default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Suspend"));
      out.write("</a>");
      out.write("<a name=\"sdpopApprove\" id=\"sdpopApprove\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(1,'sdpop');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Not_Approved"));
      out.write("\" src=\"/themes/passtrix/images/not_default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Approve"));
      out.write("</a>&nbsp;");
      out.write("<a name=\"sdpopReject\" id=\"sdpopReject\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(3,'sdpop');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Not_Approved"));
      out.write("\" src=\"/themes/passtrix/images/delete_ico.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Reject"));
      out.write("</a>");
// Shows Suspend for an approved class, or Approve and Reject otherwise.
if(isImplApprovedSDPOP){
      out.write("<script>document.getElementById(\"sdpopSuspend\").className=\"show\";</script>");
}else{
      out.write("<script>document.getElementById(\"sdpopApprove\").className=\"show\";</script>");
      out.write("<script>document.getElementById(\"sdpopReject\").className=\"show\";</script>");
} 
  }}
      out.write('\n');
}
      out.write("\n");
      out.write("</div>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td align=\"right\" width=\"24%\" valign=\"top\"><label for=\"SDPOP_Auth_Token\"> ");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Technician_Key") );
      out.write(" </label></td>\n");
      out.write("\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n");
      // Disabled with a placeholder when SDPOP credentials are stored.
      out.write("\t<td><input id=\"SDPOP_Auth_Token\" name=\"SDPOP_Auth_Token\" class=\"txtbox_m\" class=\"important\" size=\"45\" isnullable=\"false\"  type=\"text\" ");
if(!sdpopCredentials.isEmpty()){
      out.write(" disabled=\"true\" value=\"");
      out.print(I18N.getMsg("jsp.admin.editapiuser.api_key_div_message") );
      out.write('"');
}
      out.write(" />\n");
      out.write("\t    ");
if(!sdpopCredentials.isEmpty()){
      // Flag set and edit link for SDPOP.
      out.write("<script>document.getElementById(\"IS_AUTHTOKEN_AVAIL_SDPOP\").value=\"true\";</script><a name=\"SDPOP_A_Tag\" id=\"SDPOP_A_Tag\" href=\"javascript:void(null)\" style=\"color: #047AFF;\" onClick=\"changeAuthTokenEditable('SDPOP');\"><img src=\"/themes/passtrix/images/editicon.gif\" title='");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.editAuthToken") );
      out.write("'></a>");
}
      out.write("\n");
      out.write("\t\t<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.token"));
      out.write("')\" ></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td align=\"right\" width=\"24%\" valign=\"top\"><label for=\"SDPOP_HD_url\"> ");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk_API_URL") );
      out.write(" </label></td>\n");
      out.write("\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n");
      out.write("\t<td><input id=\"SDPOP_HD_url\" name=\"SDPOP_HD_url\" class=\"txtbox_m\" class=\"important\" size=\"45\" isnullable=\"false\" type=\"text\" ");
if(!sdpopCredentials.isEmpty()){
      out.write("value=\"");
      // Pre-fills the stored SDPOP URL.
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(sdpopCredentials.get("HDUrl"))) );
      out.write('"');
}
      out.write(" >&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDeskUrlEg") );
      out.write("')\" >\n");
      out.write("\t</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td colspan=\"2\" height=\"10px\"></td>\n");
      out.write("\t<td align=\"left\" class=\"helpdesk_settinglink\">\n");
      out.write("\t\t<div id=\"sdpop_more\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.MoreSettingsTooltip") );
      out.write("')\"><img src=\"");
      out.print(csspath);
      out.write("/images/arrow_right.png\" />&nbsp;<a href=\"#\" onClick=\"showMoreSetting('sdpop')\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.more"));
      out.write("</a></div>\n");
      out.write("\t\t<div id=\"sdpop_less\" class=\"hide\"><img src=\"");
      out.print(csspath);
      out.write("/images/arrow_left.png\" />&nbsp;<a href=\"#\" onClick=\"hideMoreSetting('sdpop');\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.less"));
      out.write("</a></div>\n");
      out.write("\t</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td colspan=\"2\" height=\"20px\" style=\"padding-top:0px\"></td>\n");
      out.write("\t<td align=\"left\" class=\"helpdesk_settinglink\" valign=\"top\" style=\"padding-top:0px\">\n");
      out.write("\t\t<div id=\"sdpop_settings\" class=\"hide\" style=\"padding-left:13px;\">\n");
      // Column filter for SDPOP, with advanced and test dialogs of their own.
      out.write("\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/SelectHelpDeskColumn.cc?appName=SDPOP','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.SDPOP_Column_Filter"));
      out.write("',400);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Column_Filter"));
      out.write("</a> &nbsp;|&nbsp;\n");
      out.write("\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/SDPOPAdvancedConfig.cc','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Advanced_SDPOP_Configuration"));
      out.write("',800);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Advanced_Conf"));
      out.write("</a> &nbsp;|&nbsp;\n");
      out.write("\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/SDPOPConfig.cc','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Test_SDPOP_Configuration"));
      out.write("',650);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Test_Conf"));
      out.write("</a> &nbsp;\n");
      out.write("\t\t</div>\n");
      out.write("\t</td>\t\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("</td>\n");
      out.write("<td width=\"2%\">\n");
      out.write("<div class=\"helpdesk_helpbor\"></div>\n");
      out.write("</td>\n");
      out.write("<td width=\"40%\" align=\"left\" valign=\"center\">\n");
      out.write("<div class=\"helpdesk_helppad\">\n");
      out.write("<div style=\"display: inline-block;margin-bottom:10px\"><b>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write("</b></div>\n");
      out.write("<div style=\"float:right;\"><a href=\"javascript:void(null)\" onclick=\"centrePopup('/help/ticketing-system-integration.html#_sdpop','new',1000,500,1,1);\"><img border=\"0\" height=\"18\" width=\"18\" src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\"></a>\n");
      out.write("</div>\n");
      out.write("<p style=\"line-height:18px\">\n");
      out.write("\t");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpPadTextSDPOP"));
      out.write("\n");
      out.write("</div>\n");
      out.write("</td>\n");
      out.write("<td class=\"auth_rm\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_bl\"></td>\n");
      out.write("<td colspan=\"3\" class=\"auth_bm\"></td>\n");
      out.write("<td class=\"auth_br\"></td>\n");
      out.write("</tr>\n");
      out.write("</table></td>\n");
      out.write("</tr>\n");
      out.write("\n");
      out.write("<tr>\n");
      out.write("<td height=\"30\" width=\"15\">\n");
      // The ServiceNow panel differs from the three before it: its key field is never typed into
      // directly, and its generate link is always shown.
      out.write("<input type=\"radio\" name=\"rbutton\" id=\"servicenow\" value=\"servicenow\" ");
if(isServiceNowShow){
      out.write("checked");
} 
      out.write(" onClick=\"showHelpDeskInfo();\" />\n");
      out.write("</td>\n");
      out.write("<td height=\"30\" class=\"helpdesk_label\">\n");
      out.write("<label for=\"servicenow\">ServiceNow</label>&nbsp;-&nbsp;");
// Drives ServiceNow_STATUS; the id keeps this mixed case, while the approval keys use lowercase
// servicenow.
if(isServiceNowChecked){
      out.write("<span id=\"ServiceNow_STATUS\" class=\"enableColor\">");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
      out.write("</span>");
}else{
      out.write(" <span id=\"ServiceNow_STATUS\" class=\"disableColor\">");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("</span>");
}
      out.write("</td> ");
      out.write(" \n");
      out.write("</tr>\n");
      out.write("<tr id=\"servicenowInfo\" class=\"");
if(isServiceNowShow){
      out.write(" show ");
}else{
      out.write("hide");
}
      out.write("\" >\n");
      out.write("<td>&nbsp;</td>\n");
      out.write("<td>\n");
      out.write("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_tl\"></td>\n");
      out.write("<td colspan=\"3\" class=\"auth_tm\" style=\"height:16px\"></td>\n");
      out.write("<td class=\"auth_tr\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_lm\"></td>\n");
      out.write("<td>\n");
      out.write("<table cellpadding=\"5\" cellspacing=\"0\" align=\"center\" width=\"98%\" border=\"0\">\n");
      // Flag for the ServiceNow branch of the save handler; generateAuthToken also sets it to
      // false.
      out.write("<input type=\"hidden\" name=\"IS_AUTHTOKEN_AVAIL_ServiceNow\" id=\"IS_AUTHTOKEN_AVAIL_ServiceNow\" value=\"false\"/>\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"3\"><img height=\"40px\" src=\"/themes/passtrix/images/ServiceNowLogo.png\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"3\" style=\"padding-left:40px\">\n");
      out.write("<div class=\"auth_content\" name=\"servicenowApprovalStatus\" id=\"servicenowApprovalStatus\" onmouseover=\"Tip('");
      out.print(IAMEncoder.encodeHTMLAttribute((String)servicenowImplApproveCredentials.get("ImplClass")+" - "+(String)servicenowImplApproveCredentials.get("Description")));
      out.write("',200,250)\" onmouseout=\"UnTip()\">\n");
// Reads the ServiceNow owner and approval state only when its approval table has entries.
if(!servicenowImplApproveCredentials.isEmpty()){
				implOwnerServiceNow = (Long)servicenowImplApproveCredentials.get("Owner"); 
				isImplApprovedServiceNow = (Boolean)servicenowImplApproveCredentials.get("IsApproved");
			
      out.write("&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.listener.Implementation_Class"));
      out.write("&nbsp;<span>:</span>&nbsp;");
      out.print(HelpDeskUtil.getTrimmedImplClass((String)servicenowImplApproveCredentials.get("ImplClass")) );
      out.write("&nbsp;<span>-</span>&nbsp;");
// Owner check for ServiceNow.
if(implOwnerServiceNow.equals(userId)){ 
      out.write("<script>document.getElementById(\"servicenowApprovalStatus\").className=\"auth_content classapprove_helpdesk\";</script>");
if(!isImplApprovedServiceNow){
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.You_are_not_authorized_to"));
      out.write("\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t");
}else{
      out.write("<img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
      out.write("\" src=\"/themes/passtrix/images/default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
} 
 } else { 
      out.write("<script>document.getElementById(\"servicenowApprovalStatus\").className=\"auth_content classapproved_helpdesk\";</script>");
// Links for ServiceNow are written only when the server is not a slave.
if(!ClientUtil.isSlave()){ 
      out.write("<input type=\"hidden\" name=\"servicenow_impl_id\" id=\"servicenow_impl_id\" value='");
      out.print((Long)servicenowImplApproveCredentials.get("ImplId"));
      out.write("'/>");
      out.write("<a name=\"servicenowSuspend\" id=\"servicenowSuspend\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(2,'servicenow');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
      out.write("\" src=\"/themes/passtrix/images/default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Suspend"));
      out.write("</a>");
      out.write("<a name=\"servicenowApprove\" id=\"servicenowApprove\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(1,'servicenow');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Not_Approved"));
      out.write("\" src=\"/themes/passtrix/images/not_default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Approve"));
      out.write("</a>&nbsp;");
      out.write("<a name=\"servicenowReject\" id=\"servicenowReject\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(3,'servicenow');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Not_Approved"));
      out.write("\" src=\"/themes/passtrix/images/delete_ico.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Reject"));
      out.write("</a>");
// Shows Suspend for an approved class, or Approve and Reject otherwise.
if(isImplApprovedServiceNow){
      out.write("<script>document.getElementById(\"servicenowSuspend\").className=\"show\";</script>");
}else{
      out.write("<script>document.getElementById(\"servicenowApprove\").className=\"show\";</script>");
      out.write("<script>document.getElementById(\"servicenowReject\").className=\"show\";</script>");
} 
  }}
      out.write('\n');
}
      out.write("\n");
      out.write("</div>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td align=\"right\" width=\"24%\" valign=\"top\"><label for=\"ServiceNow_Auth_Token\"> ");
      out.print(I18N.getMsg("jsp.admin.createapiuser.api_key") );
      out.write(" </label></td>\n");
      out.write("\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n");
      out.write("\t<td><input id=\"ServiceNow_Auth_Token\" name=\"ServiceNow_Auth_Token\" class=\"txtbox_m\" class=\"important\" size=\"45\" isnullable=\"false\"  type=\"text\" ");
      // Unlike the other key fields, this one is disabled whether or not credentials are stored,
      // so a value reaches it only from the placeholder or from generateAuthToken.
      out.write(" disabled=\"true\" ");
if(!servicenowCredentials.isEmpty()){
      out.write(" value=\"");
      out.print(I18N.getMsg("jsp.admin.editapiuser.api_key_div_message") );
      out.write('"');
}
      out.write(" />\n");
      out.write("\t    ");
// Only the flag depends on stored credentials; the generate link below is written either way.
if(!servicenowCredentials.isEmpty()){
      out.write("<script>document.getElementById(\"IS_AUTHTOKEN_AVAIL_ServiceNow\").value=\"true\";</script>");
}
      // Opens the username and password dialog, whose Proceed button fills ServiceNow_Auth_Token
      // through generateAuthToken.
      out.write("<a name=\"ServiceNow_A_Tag\" id=\"ServiceNow_A_Tag\" href=\"javascript:void(null)\" style=\"color: #047AFF;\" onClick=\"showAuthGenerateForm();\">");
      out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_generate") );
      out.write("</a>\n");
      out.write("\t\t<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.AuthTokenEgServiceNow"));
      out.write("')\" ></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td align=\"right\" width=\"24%\" valign=\"top\"><label for=\"ServiceNow_HD_url\"> ");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk_API_URL") );
      out.write(" </label></td>\n");
      out.write("\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n");
      out.write("\t<td><input id=\"ServiceNow_HD_url\" name=\"ServiceNow_HD_url\" class=\"txtbox_m\" class=\"important\" size=\"45\" isnullable=\"false\" type=\"text\" ");
if(!servicenowCredentials.isEmpty()){
      out.write("value=\"");
      // Pre-fills the stored ServiceNow URL, encoded for the attribute.
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(servicenowCredentials.get("HDUrl"))) );
      out.write('"');
}
      out.write(" >&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDeskUrlEg") );
      out.write("')\" >\n");
      out.write("\t</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td colspan=\"2\" height=\"10px\"></td>\n");
      out.write("\t<td align=\"left\" class=\"helpdesk_settinglink\">\n");
      out.write("\t\t<div id=\"servicenow_more\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.MoreSettingsTooltip") );
      out.write("')\"><img src=\"");
      out.print(csspath);
      out.write("/images/arrow_right.png\" />&nbsp;<a href=\"#\" onClick=\"showMoreSetting('servicenow')\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.more"));
      out.write("</a></div>\n");
      out.write("\t\t<div id=\"servicenow_less\" class=\"hide\"><img src=\"");
      out.print(csspath);
      out.write("/images/arrow_left.png\" />&nbsp;<a href=\"#\" onClick=\"hideMoreSetting('servicenow');\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.less"));
      out.write("</a></div>\n");
      out.write("\t</td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("\t<td colspan=\"2\" height=\"20px\" style=\"padding-top:0px\"></td>\n");
      out.write("\t<td align=\"left\" class=\"helpdesk_settinglink\" valign=\"top\" style=\"padding-top:0px\">\n");
      out.write("\t\t<div id=\"servicenow_settings\" class=\"hide\" style=\"padding-left:13px;\">\n");
      // Column filter for ServiceNow, with advanced and test dialogs of their own.
      out.write("\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/SelectHelpDeskColumn.cc?appName=ServiceNow','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.ServiceNow_Column_Filter"));
      out.write("',400);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Column_Filter"));
      out.write("</a> &nbsp;|&nbsp;\n");
      out.write("\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/ServiceNowAdvancedConfig.cc','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Advanced_ServiceNow_Configuration"));
      out.write("',800);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Advanced_Conf"));
      out.write("</a> &nbsp;|&nbsp;\n");
      out.write("\t\t\t<a href=\"javascript:void(null)\" onClick=\"centreDialog('/ServiceNowConfig.cc','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Test_ServiceNow_Configuration"));
      out.write("',650);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Test_Conf"));
      out.write("</a> &nbsp;\n");
      out.write("\t\t</div>\n");
      out.write("\t</td>\t\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("</td>\n");
      out.write("<td width=\"2%\">\n");
      out.write("<div class=\"helpdesk_helpbor\"></div>\n");
      out.write("</td>\n");
      out.write("<td width=\"40%\" align=\"left\" valign=\"center\">\n");
      out.write("<div class=\"helpdesk_helppad\">\n");
      out.write("<div style=\"display: inline-block;margin-bottom:10px\"><b>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write("</b></div>\n");
      out.write("<div style=\"float:right;\"><a href=\"javascript:void(null)\" onclick=\"centrePopup('/help/ticketing-system-integration.html#_servicenow','new',1000,500,1,1);\"><img border=\"0\" height=\"18\" width=\"18\" src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\"></a>\n");
      out.write("</div>\n");
      out.write("<p style=\"line-height:18px\">\n");
      out.write("\t");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpPadTextSDPOP"));
      out.write("\n");
      out.write("</div>\n");
      out.write("</td>\n");
      out.write("<td class=\"auth_rm\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_bl\"></td>\n");
      out.write("<td colspan=\"3\" class=\"auth_bm\"></td>\n");
      out.write("<td class=\"auth_br\"></td>\n");
      out.write("</tr>\n");
      out.write("</table></td>\n");
      out.write("</tr>\n");
      out.write("\n");
      out.write("\n");
      out.write("<tr>\n");
      out.write("<td height=\"30\" width=\"15\">\n");
      // The Others panel has no key or URL fields; its state rests on an implementation class
      // configured through a dialog.
      out.write("<input type=\"radio\" name=\"rbutton\" id=\"others\" value=\"others\" ");
if(isOthersShow){
      out.write("checked");
} 
      out.write(" onClick=\"showHelpDeskInfo();\" />\n");
      out.write("</td>\n");
      out.write("<td height=\"30\" class=\"helpdesk_label\">\n");
      out.write("<label for=\"others\">");
      // Printed without further encoding: the configured name was already encoded when
      // othersDisplayName was built, and the localized Others label was not.
      out.print(othersDisplayName );
      out.write("</label>&nbsp;-&nbsp;");
// Drives Others_STATUS, whose enableColor class makes toggleHelpDeskApprovalStatus ask for
// confirmation before suspending.
if(isOthersChecked){
      out.write("<span id=\"Others_STATUS\" class=\"enableColor\">");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
      out.write("</span>");
}else{
      out.write(" <span id=\"Others_STATUS\" class=\"disableColor\">");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("</span>");
}
      out.write("</td> ");
      out.write(" \n");
      out.write("</tr>\n");
      out.write("<tr id=\"othersInfo\" class=\"");
if(isOthersShow){
      out.write(" show ");
}else{
      out.write("hide");
}
      out.write("\" >\n");
      out.write("<td>&nbsp;</td>\n");
      out.write("<td>\n");
      out.write("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_tl\"></td>\n");
      out.write("<td colspan=\"3\" class=\"auth_tm\" style=\"height:16px\"></td>\n");
      out.write("<td class=\"auth_tr\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_lm\"></td>\n");
      out.write("<td>\n");
      out.write("<table cellpadding=\"5\" cellspacing=\"0\" align=\"center\" width=\"98%\" border=\"0\">\n");
      out.write("<input type=\"hidden\" name=\"IS_AUTHTOKEN_AVAIL_Others\" id=\"IS_AUTHTOKEN_AVAIL_Others\" value=\"false\"/>\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"3\"><div class=\"auth_content\" style=\"margin-left:8px;float:left;\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.other_integration"));
      // The save handler anchors its Others messages to this link through the id
      // othersCustomImplLink. The link opens the implementation configuration dialog.
      out.write("&nbsp;<a href=\"javascript:void(null)\" style=\"color: #047AFF;\" id=\"othersCustomImplLink\" onClick=\"centreDialog('/OthersImplementationConfig.cc','title=");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.other_Implementation"));
      out.write("',650);\" >");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.other_Configuration"));
      out.write("</a></div></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"3\" style=\"padding-left:40px\">\n");
      // Unlike the other panels, the tooltip attribute is written only when the Others approval
      // table has entries.
      out.write("<div class=\"auth_content\" name=\"othersApprovalStatus\" id=\"othersApprovalStatus\" ");
if(!othersImplApproveCredentials.isEmpty()){
      out.write("onmouseover=\"Tip('");
      out.print(IAMEncoder.encodeHTMLAttribute((String)othersImplApproveCredentials.get("ImplClass")+" - "+(String)othersImplApproveCredentials.get("Description")));
      out.write("',200,250)\"");
}
      out.write(" onmouseout=\"UnTip()\">\n");
// Reads the Others owner and approval state only when the table has entries; the else branch at
// the end of this block covers the empty case.
if(!othersImplApproveCredentials.isEmpty()){
				implOwnerOthers = (Long)othersImplApproveCredentials.get("Owner"); 
				isImplApprovedOthers = (Boolean)othersImplApproveCredentials.get("IsApproved");
			
      out.write("&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.listener.Implementation_Class"));
      out.write("&nbsp;<span>:</span>&nbsp;");
      out.print(HelpDeskUtil.getTrimmedImplClass((String)othersImplApproveCredentials.get("ImplClass")) );
      out.write("&nbsp;<span>-</span>&nbsp;");
// Owner check for Others, the same as in the other panels.
if(implOwnerOthers.equals(userId)){ 
      out.write("<script>document.getElementById(\"othersApprovalStatus\").className=\"auth_content classapprove_helpdesk\";</script>");
if(!isImplApprovedOthers){
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.You_are_not_authorized_to"));
      out.write("\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t");
}else{
      out.write("<img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
      out.write("\" src=\"/themes/passtrix/images/default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
} 
 } else { 
      out.write("<script>document.getElementById(\"othersApprovalStatus\").className=\"auth_content classapproved_helpdesk\";</script>");
// Links for Others are written only when the server is not a slave.
if(!ClientUtil.isSlave()){ 
      out.write("<input type=\"hidden\" name=\"others_impl_id\" id=\"others_impl_id\" value='");
      out.print((Long)othersImplApproveCredentials.get("ImplId"));
      out.write("'/>");
      out.write("<a name=\"othersSuspend\" id=\"othersSuspend\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(2,'others');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Approved"));
      out.write("\" src=\"/themes/passtrix/images/default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Suspend"));
      out.write("</a>");
      out.write("<a name=\"othersApprove\" id=\"othersApprove\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(1,'others');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Not_Approved"));
      out.write("\" src=\"/themes/passtrix/images/not_default.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Approve"));
      out.write("</a>&nbsp;");
      out.write("<a name=\"othersReject\" id=\"othersReject\" class=\"hide\" href=\"javascript:;\" onClick=\"UnTip();toggleHelpDeskApprovalStatus(3,'others');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\"");
      out.print(I18N.getMsg("java.GeneralTransformer.Not_Approved"));
      out.write("\" src=\"/themes/passtrix/images/delete_ico.gif\">");
      out.print(I18N.getMsg("java.GeneralTransformer.Reject"));
      out.write("</a>");
// Shows Suspend for an approved class, or Approve and Reject otherwise.
if(isImplApprovedOthers){
      out.write("<script>document.getElementById(\"othersSuspend\").className=\"show\";</script>");
}else{
      out.write("<script>document.getElementById(\"othersApprove\").className=\"show\";</script>");
      out.write("<script>document.getElementById(\"othersReject\").className=\"show\";</script>");
} 
  }}
      out.write('\n');
} else { 
      // With no Others implementation class on record, the panel shows the configure-class message
      // in place of the status line.
      out.write("\n");
      out.write("<div class=\"auth_content classapprove_helpdesk\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Others_Class_Conf"));
      out.write("</div>\n");
 }
      out.write("\n");
      out.write("</div>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("</td>\n");
      out.write("<td width=\"2%\">\n");
      out.write("<div class=\"helpdesk_helpbor\"></div>\n");
      out.write("</td>\n");
      out.write("<td width=\"40%\" align=\"left\"  valign=\"center\">\n");
      out.write("<div class=\"helpdesk_helppad\">\n");
      out.write("<div style=\"display: inline-block;margin-bottom:10px\"><b>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write("</b></div>\n");
      out.write("<div style=\"float:right;\"><a href=\"javascript:void(null)\" onclick=\"centrePopup('/help/ticketing-system-integration.html#_others','new',1000,500,1,1);\"><img border=\"0\" height=\"18\" width=\"18\" src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\"></a>\n");
      out.write("</div>\n");
      out.write("<p style=\"line-height:18px\">\n");
      out.write("\t");
      // The Others help text has its own message key; the four panels before it share one.
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpPadTextOthers"));
      out.write("\n");
      out.write("</div>\n");
      out.write("</td>\n");
      out.write("<td class=\"auth_rm\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td class=\"auth_bl\"></td>\n");
      out.write("<td colspan=\"3\" class=\"auth_bm\"></td>\n");
      out.write("<td class=\"auth_br\"></td>\n");
      out.write("</tr>\n");
      out.write("</table></td>\n");
      out.write("</tr>\n");
      out.write("\n");
      out.write("<tr>\n");
      out.write("<td height=\"30\" width=\"15\">\n");
      // Checked when nothing is configured and no appName override was given, since the override
      // clears this flag.
      out.write("<input type=\"radio\" name=\"rbutton\" id=\"disabled\" value=\"disabled\" ");
if(isDisabledChecked){
      out.write("checked");
} 
      out.write(" onClick=\"showHelpDeskInfo();\" />\n");
      out.write("</td>\n");
      out.write("<td height=\"30\" class=\"helpdesk_label\">\n");
      out.write("<label for=\"disabled\">");
// The label reads as a state when nothing is configured and as an action otherwise.
if(isDisabledChecked){
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.disabled"));
 }else{
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.disableHelpDesk"));
 }
      out.write("</label>&nbsp;</td> \n");
      out.write("</tr>\n");
      out.write("\n");
      out.write("\n");
      out.write("<tr>\n");
      out.write("<td colspan=\"2\" height=\"8\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td width=\"1%\"></td>\n");
      out.write("<td width=\"80%\" align=\"center\">\n");
      out.write("<button  ");
// Three forms of the Save button. In demo mode it looks disabled, shows the demo tooltip and has
// no click handler. On a server that is not a slave it calls helpdeskSettingSubmit. On a slave it
// carries the slaveTitle tooltip and no handler.
if(ClientUtil.isDemo){
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
}else{
      out.write(' ');
if(!ClientUtil.isSlave()){
      out.write("type=\"button\" onClick=\"return helpdeskSettingSubmit();\" id=\"helpdeskSaveButton\" class=\"uni_button\"");
}else{
      out.write("type=\"button\" ");
      out.print(slaveTitle);
      out.write(" class=\"uni_button\" ");
}
}
      out.write("><span><em>");
      // Looks up the key Save with an empty argument array.
      out.print(I18N.getMsg("Save", new Object[0]));
      out.write("</em></span></button>\n");
      // Cancel saves nothing and returns the client area to the admin view through showViewInCA.
      out.write("&nbsp;&nbsp;<button type=\"button\" onClick=\"javascript:showViewInCA('admin');\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("<td class=\"\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n");
      out.write("</table>\n");
      out.write("</form>\n");
      out.write("</td>\n");
      out.write("<tr>\n");
      out.write("<td class=\"\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n");
      out.write("<td class=\"\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n");
      out.write("<td class=\"\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n");
      out.write("</tr>\n");
 } 
      out.write('\n');
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly. Any other failure goes through the buffer
      // handling and then to the page context's handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // With buffering in use, output already sent to the client is kept by flushing the rest,
        // while output not yet sent is thrown away so an error page can start clean. An
        // IOException from either call is ignored so the original failure is still reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // When the page context was never obtained, the failure is wrapped in a ServletException
        // and left to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Returns the page context to the factory on every path, including early failures and the
      // SkipPageException case.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
