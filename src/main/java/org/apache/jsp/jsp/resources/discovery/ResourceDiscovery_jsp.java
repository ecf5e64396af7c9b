/*
 * Renders the resource discovery page as HTML, with a large inline script that drives the page's
 * discovery screens in the browser. The service method rejects disallowed HTTP methods, then reads
 * the view context and theme directory from request attributes. It writes JavaScript flags for the
 * server's slave states and the client-side functions, which talk to the server through AJAX
 * requests. It then picks one of three bodies: a client-organisation refusal panel, the
 * profile-type menu with its first view, or a general refusal panel. _jspInit must run before any
 * request, because it creates the tag handler pool that the showView helper borrows from and
 * _jspDestroy releases.
 */
package org.apache.jsp.jsp.resources.discovery;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet class for the page; the container calls _jspInit once, _jspService per request and
 * _jspDestroy at shutdown, all through HttpJspBase.
 */
public final class ResourceDiscovery_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances. It hands out and takes back the per-request PageContext, and supplies
   * the application context that the expression factory comes from.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified time in milliseconds, so the container can
   * tell whether an included fragment changed since the class was built.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports, reported to the container through getPackageImports; filled
   * once in a static block and never changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified names of classes the page imports singly, reported through getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 2 matches the two fragment entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Filled once at class load; eighteen packages are added.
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
    // Filled once at class load; eight class names are added.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.passtrix.PMPUtils");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryUtils");
  }

  /**
   * Pool of ShowViewTag handlers for tags that set the viewName and viewParams attributes. It is
   * created in _jspInit, borrowed and returned by _jspx_meth_showView_005f0, and released in
   * _jspDestroy, so it must not be used after destroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005f_005fshowView_0026_005fviewName_005fviewParams;

  /**
   * Assigned once in _jspInit from the JSP application context of this servlet's ServletContext.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Assigned once in _jspInit from this servlet's configuration.
   */
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, not a copy, so every caller sees the same two entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared static set filled at class load.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared static set of single-class imports.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Must run before _jspService: until it does, the tag pool field is null and the Windows view
   * branch would fail when it borrows a handler.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005f_005fshowView_0026_005fviewName_005fviewParams = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers; no request may render the Windows view after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005f_005fshowView_0026_005fviewName_005fviewParams.release();
  }

  /**
   * Writes the whole page in one pass. A throwable raised anywhere in the body ends in the catch
   * block, and the finally block always returns the page context to the factory.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served normally. Any other method, PUT for example, gets a 405
    // response and nothing else, unless the request was dispatched as an error page.
    final java.lang.String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    // Starts null and is filled from the page context. The page context is created with a session,
    // so the session attributes set below have a session to land in.
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before the page context and writer exist, so the header is in place before any body
      // byte is buffered.
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required, an 8192-byte buffer, and autoflush
      // on. The buffer is what lets the catch block clear partial output when nothing has been
      // committed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      // Static markup carried in from the two included fragments listed in the dependants map.
      out.write("<!--$Id$-->\n    ");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      com.adventnet.client.view.web.ViewContext viewContext = null; 
      java.lang.String uniqueId = null;
      // VIEW_CTX must be set by whoever forwards here. If it is absent, getUniqueId is called on
      // null and the exception goes to the catch block's page-exception handling.
      viewContext = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
      uniqueId = viewContext.getUniqueId();
      // THEME_DIR may be null. Concatenating it with an empty string below then yields the text
      // "null".
      java.lang.String themeDir = (String)request.getAttribute("THEME_DIR");
      java.lang.String referenceId = null;
      referenceId = viewContext.getReferenceId();
      // Only the exact strings TRUE and FALSE change the session flag. A lowercase "true", an
      // absent parameter or any other value leaves the PERSONALIZE session attribute as it was.
      if("TRUE".equals(request.getParameter("PERSONALIZE"))){ session.setAttribute("PERSONALIZE","TRUE"); }
      if("FALSE".equals(request.getParameter("PERSONALIZE"))){ session.setAttribute("PERSONALIZE","FALSE"); }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // Needs an authenticated request. With no principal, getName is called on null and the request
    // falls into the catch block.
    String loginPath = request.getUserPrincipal().getName();
    // css.path is a JVM-wide system property. The first request to find it unset stores its own
    // theme directory there, and later requests read that stored value whatever their own
    // THEME_DIR is. Example: the first request has THEME_DIR "themes/a"; a later one with
    // "themes/b" still finds "themes/a".
    String csspath = System.getProperty("css.path",themeDir+"");
    if(System.getProperty("css.path") == null){

        System.setProperty("css.path",csspath);

    }
    // Defaults for a writable server: a real submit button and the normal button styles.
    String SubMitType ="submit";
    String slaveTitle = "";
    String css1 = "save_btn";
    String css2 = "next_spl";
    // Mixes a method call and a static field of ClientUtil; either one being true switches to the
    // read-only variants below.
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
        // A plain button does not submit the form, and the tooltip markup explains why through Tip
        // and UnTip mouse handlers.
        SubMitType = "button";
        // The localized message is spliced into a single-quoted JavaScript string inside an HTML
        // attribute, so its text ends up inside both layers of quoting.
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        css1 = "save_btn_disabled";
        css2 = "nextd_spl";
    }

// Each of the four blocks below emits a global script variable holding the string 'true' or
// 'false', not a boolean. Client code must therefore compare these variables with strings.
if(ClientUtil.isSlave()) 
{

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}else
{

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
  
// Uses the isSlaveServer method here, while the permission checks further down read the static
// field of the same name.
if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer())
{ 

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

}else
{

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
   
}

      out.write('\n');
  
// Same pattern for the MSSQL slave flag, this time read through the isMSSQLSlave method rather
// than the field used above.
if(ClientUtil.isMSSQLSlave()){

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

}else
{

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
  
// Same pattern for the PGSQL slave flag.
if(ClientUtil.isPGSQLSlave()){

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}else
{

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
      out.write("\n    \n    \n    \n    ");
  
    // Starts true and becomes false only when MSP mode is on and the current thread is not in the
    // MSP organisation. MSP mode being off always leaves it true.
    boolean isMSPOrg = true;
    if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread())
    {
        isMSPOrg = false;
    }
    // Decides whether the windowsProfile_li menu item is rendered and whether the first view is
    // drawn on the server or loaded by script.
    boolean isWindows = ClientUtil.isWindows;
    // Resolved from the request by ThemesAPI, separately from the THEME_DIR attribute, and used
    // only to build the image URLs of the refusal panels.
    java.lang.String themesDir = ThemesAPI.getThemeDirForRequest(request);

      // The headers array has four localized titles in profile-type order 1 to 4;
      // showSelectedProfile reads headers[type-1], so the order must match the menu.
      // timeOutId_task holds the single status-refresh timer shared by ShowHideLSTable and
      // refreshDiscoveryTasksStatus.
      out.write("\n    <style>\n    \t.discoveryTextBox{height:15px;}\n\t\t.dicoverySelectBox{height:15px;}\n\t\t.discoveryImportantTextBox\n\t\t{\n\t\t\tfont-family: Verdana, Arial, Helvetica, sans-serif;\n\t\t\tfont-size: 11px;\n\t\t\tfont-weight: normal;\n\t\t\tcolor: #000000;\n\t\t\tborder: 1px solid #cccccc;\n\t\t\tbackground: #fffbc6;\n\t\t\theight:15px;\n\t\t}\n    </style>\n    <script>\n    var timeOutId_task;\n    var initialTimeOut = null;\n    var headers = ['");
      // Server-side message lookups are written straight into single-quoted JavaScript strings,
      // one per profile type.
      out.print(I18N.getMsg("java.utils.DiscoveryUtils.Windows_Profiles"));
      out.write("','");
      out.print(I18N.getMsg("java.utils.DiscoveryUtils.Network_Devices_Profiles"));
      out.write("','");
      out.print(I18N.getMsg("java.utils.DiscoveryUtils.Vmware_Profiles"));
      out.write("','");
      out.print(I18N.getMsg("java.utils.DiscoveryUtils.Linux_Profiles"));
      // submitDiscovery copies checkbox states into hidden fields as "on", because unchecked boxes
      // are not serialized. When mail notification is on, it copies the address only if the
      // isReportEmailIds check passes and otherwise cancels. It then submits through AjaxAPI
      // instead of a native post.
      out.write("'];\n    /*\n    function enableDisableDiscoveryElements(profileType,enable)\n    {\n    \tvar disbleElements = [\"HOST\",\"START_ADDR2\",\"END_ADDR4\",\"DISC_TYPE\",\"TIMEOUT\",\"RETRIES\"];//NO I18N\n    \tvar msgElements = [\"single_row\",\"addr_range_row\",\"host_file_row\",\"DISC_TYPE_Row\",\"timeout_Row\",\"retries_Row\"];//NO I18N\n    \tif(enable==\"true\" || profileType==4)\n    \t{\n        \tenableElements(disbleElements);\n        \tremoveMouseOverText(msgElements);\n    \t}\n    \telse\n    \t{\n        \tdisableElements(disbleElements);\n        \tsetMouseOverText(msgElements,I18N.getMsg(\"js.discovery.discovery.Select_atleast_one_profile_to_enable_discovery\"));\n    \t}\n    }\n    */\n    function submitDiscovery(formElem)\n    {\n    \tif(document.getElementById(\"PassShaOwnTy1\").checked)\n   \t\t{\n   \t\t\tdocument.getElementById(\"PassShaOwnTy1_Hid\").value=\"on\";//NO I18N\n   \t\t}\n    \tif(document.getElementById(\"shanotifyMailid\").checked)\n   \t\t{\n   \t\t\tdocument.getElementById(\"shanotifyMailid_Hid\").value=\"on\";//NO I18N\n   \t\t\tif(executeFunction('isReportEmailIds',formElem))\n");
      // enableProtocolPasswords with AUTH and a value other than "-" enables the auth password
      // fields and the priv protocol. It enables the priv password fields only when the priv
      // protocol is also set; privFields then get the importantfield class.
      out.write("   \t    \t{\n   \t\t\t\tdocument.getElementById(\"shaMailId_Hid\").value=document.getElementById(\"shamailid_id\").value;\n   \t    \t}\n   \t\t\telse\n   \t\t\t{\n   \t\t\t\treturn false;\n   \t\t\t}\n   \t\t}\n    \tvar formElem = document.getElementById(\"discoveryWizard\");\n    \treturn AjaxAPI.submit(formElem);\n    }\n    function enableProtocolPasswords(protocol,element)\n    {\n    \tvar privFields = ['snmp_privpassword','SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName','snmp_privprotocol'];//NO I18N\n    \tif(protocol==\"AUTH\")//NO I18N\n    \t{\n    \t\tif(element.value!=\"-\")//NO I18N\n    \t\t{\n    \t\t\tremoveMouseOverText([\"SNMP_PR_PRIVPASSWORD_option1_r1_label\",\"SNMP_PR_PRIVPASSWORD_option1_r2_label\"]);//NO I18N\n    \t\t\tenableElements(['snmp_authpassword','SNMP_PR_AUTHPASSWORD_SysName','SNMP_PR_AUTHPASSWORD_accName','SNMP_PR_AUTHPASSWORD_option1_r1','SNMP_PR_AUTHPASSWORD_option1_r2','snmp_privprotocol']);//NO I18N\n    \t\t\tif(document.getElementById(\"snmp_privprotocol\").value!=\"-\")//NO I18N\n    \t\t\t{\n    \t\t\t\tenableElements(['snmp_privpassword','SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName','SNMP_PR_PRIVPASSWORD_option1_r1','SNMP_PR_PRIVPASSWORD_option1_r2']);//NO I18N\n");
      // With AUTH set to "-", both auth and priv fields are disabled and the priv radio labels get
      // a hover text. So clearing the auth protocol always clears priv as well.
      out.write("    \t\t\t\tsetClassName(privFields,\"importantfield\");//NO I18N\n    \t\t\t}\n    \t\t\telse\n    \t\t\t{\n    \t\t\t\tsetClassName(privFields,\"txtbox\");//NO I18N\n    \t\t\t}\n    \t\t}\n    \t\telse\n    \t\t{\n    \t\t\tsetMouseOverText([\"SNMP_PR_PRIVPASSWORD_option1_r1_label\",\"SNMP_PR_PRIVPASSWORD_option1_r2_label\"],I18N.getMsg(\"js.discovery.snmpdiscovery.priv_protocol_disable_content\"));//NO I18N\n    \t\t\tdisableElements(['snmp_authpassword','SNMP_PR_AUTHPASSWORD_SysName','SNMP_PR_AUTHPASSWORD_accName','SNMP_PR_AUTHPASSWORD_option1_r1','SNMP_PR_AUTHPASSWORD_option1_r2','snmp_privprotocol']);//NO I18N\n    \t\t\tdisableElements(['snmp_privpassword','SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName','SNMP_PR_PRIVPASSWORD_option1_r1','SNMP_PR_PRIVPASSWORD_option1_r2']);//NO I18N\n    \t\t\tsetClassName(privFields,\"txtbox\");//NO I18N\n    \t\t}\n    \t}\n    \tif(protocol==\"PRIV\")//NO I18N\n    \t{\n    \t\tif(element.value!=\"-\")//NO I18N\n    \t\t{\n    \t\t\tenableElements(['snmp_privpassword','SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName','SNMP_PR_PRIVPASSWORD_option1_r1','SNMP_PR_PRIVPASSWORD_option1_r2']);//NO I18N\n");
      // showDiscoveryMessage closes any open dialog and hides the banner after 4000 ms.
      // discoveryOnSuccessFunction does nothing for profile type 1; any other type shows the
      // task-added banner and switches to the status tab. enableAuthSpecifyOptions skips each list
      // argument that is undefined, null or empty.
      out.write("    \t\t\tsetClassName(privFields,\"importantfield\");//NO I18N\n    \t\t}\n    \t\telse\n    \t\t{\n    \t\t\tdisableElements(['snmp_privpassword','SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName','SNMP_PR_PRIVPASSWORD_option1_r1','SNMP_PR_PRIVPASSWORD_option1_r2']);//NO I18N\n    \t\t\tsetClassName(privFields,\"txtbox\");//NO I18N\n    \t\t}\n    \t}\n    }\n    function showDiscoveryMessage(message)\n\t{\tvar msg = document.getElementById('SuccessMessage');\n\t\tmsg.innerHTML=\"<span class='licenseband'>\"+message+\"</span>\";\n\t\tmsg.className=\"show\";\n\t\tcloseDialog();\n\t\tsetTimeout(function () {msg.className=\"hide\";},4000);\n\t}\n\tfunction discoveryOnSuccessFunction()\n\t{\tvar profType = document.getElementById('profileType').value;\n\t\tif(profType!=1)\n\t\t{\n\t\t\tshowDiscoveryMessage(I18N.getMsg(\"js.discovery.discovery.DicoveryAction.Discovery_task_added\"));\n\t\t\tShowHideLSTable(\"discoveryStatus\",profType);//No I18N\n\t\t}\n\t}\n\tfunction enableAuthSpecifyOptions(showList,hideList,nullList,notNullList,disableList,enableList)\n\t{\n\t\tshowElements(showList);\n\t\thideElements(hideList);\n");
      // atleastOneProfileSelected returns true for types 1 and 4, and the caller's retVal == 1
      // accepts that because true == 1 in JavaScript. Types 2 and 3 pick the SNMP_PROFILES or
      // VMWARE_PROFILES group by index type-2. The result is 3 when the group has no boxes, 1 when
      // any box is checked, and 2 otherwise.
      out.write("\t\tif(disableList!=undefined && disableList!=null && disableList!=\"\")\n\t\t{\n\t\t\tdisableElements(disableList);\n\t\t}\n\t\tif(enableList!=undefined && enableList!=null && enableList!=\"\")\n\t\t{\n\t\t\tenableElements(enableList);\t\n\t\t}\n\t\tif(nullList!=undefined && nullList!=null && nullList!=\"\")\n\t\t{\n\t\t\tsetIsNullableAttribute(nullList,\"true\");\n\t\t}\n\t\tif(notNullList!=undefined && notNullList!=null && notNullList!=\"\")\n\t\t{\n\t\t\tsetIsNullableAttribute(notNullList,\"false\");\n\t\t}\n\t}\n\tfunction addDiscoveryProfileSubmit(formElem)\n\t{\n\t\tif(validateAddEditDiscoveryElements(formElem))\n\t\t{\n\t\t\treturn AjaxAPI.submit(formElem);\n\t\t}\n\t\telse\n\t\t{\n\t\t\treturn false;\n\t\t}\n\t}\n    function atleastOneProfileSelected()\n    {\n    \tvar checkboxNames = [\"SNMP_PROFILES\",\"VMWARE_PROFILES\"];//NO I18N\n    \tvar profileType = document.getElementById(\"profileType\").value;\n    \tif(profileType == 1 || profileType == 4)\n    \t{\n    \t\treturn true;\n    \t}\n    \tvar checkboxElements = document.getElementsByName(checkboxNames[profileType-2]);\n    \tif(checkboxElements != null)\n    \t{\n");
      // The timeout is trimmed before ValidateForm runs, so stray spaces do not fail the form
      // check. Type 2 and 4 profiles reject a timeout of 0 or above 300; for example 301 shows the
      // timeout message and stops.
      out.write("        \tif(checkboxElements.length == 0)\n       \t\t{\n       \t\t\treturn 3;//There is no checkbox!!! (Other than select all)\n       \t\t}\n    \t\tfor(var i=0;i<checkboxElements.length;i++)\n    \t\t{\n    \t\t\tif(checkboxElements[i].checked)\n    \t\t\t{\n    \t\t\t\treturn 1;//Checkbox checked\n    \t\t\t}\n    \t\t}\n    \t\treturn 2;//No Checkbox is selected\n    \t}\n    \treturn 2;\n    }\n    function validateDiscoveryElements(formElem)\n    {\n    \tdocument.getElementById(\"TIMEOUT\").value = (document.getElementById(\"TIMEOUT\").value).trim();\n    \tif(executeFunction('ValidateForm',formElem))\n    \t{\n    \t\tvar profileType = document.getElementById(\"profileType\").value;\n    \t\tvar reqParams = $(formElem).serialize();\n    \t\tvar retVal = atleastOneProfileSelected();\n    \t\tif(retVal == 1)\n    \t\t{\tif(profileType == 2 || profileType == 4)\n\t\t\t\t{\n\t\t\t\t\tvar timeOut = parseInt(document.getElementById(\"TIMEOUT\").value);\n\t\t\t\t\tif(timeOut == NaN || timeOut>300 || timeOut == 0)\n\t\t\t\t\t{\n\t\t\t\t\t\tshowCustomMessage(I18N.getMsg(\"js.resources.discovery.Discovery.Please_enter_a_valid_Timeout\"),document.getElementById(\"TIMEOUT\"));\n");
      // Type 2 and 3 profiles reject retries above 5. DISC_TYPE index 1 is an address range: both
      // endpoints are checked by synchronous server calls, and the server's count is appended as
      // IpCount before the info dialog opens with the serialized form.
      out.write("\t\t\t\t\t\treturn false;\n\t\t\t\t\t}\n\t\t\t\t}\n\t    \t\tif(profileType == 2 || profileType == 3)\n\t\t\t\t{\n\t\t\t\t\tvar retries = parseInt(document.getElementById(\"RETRIES\").value);\n\t\t\t\t\tif(retries == NaN || retries>5)\n\t\t\t\t\t{\n\t\t\t\t\t\tshowCustomMessage(I18N.getMsg(\"js.resources.discovery.Discovery.Please_enter_a_valid_Retries\"),document.getElementById(\"RETRIES\"));\n\t\t\t\t\t\treturn false;\n\t\t\t\t\t}\n\t\t\t\t}\n    \t\t\tif(document.getElementById(\"DISC_TYPE\").selectedIndex==1)\n    \t\t\t{\n\t    \t\t\tif(isIpV4AddressValid((document.getElementById(\"START_ADDR2\").value).trim()))\n\t    \t\t\t{\n\t    \t\t\t\tif(isIpV4AddressValid((document.getElementById(\"END_ADDR4\").value).trim()))\n\t        \t\t\t{\n\t    \t\t\t\t\treqParams+=\"&IpCount=\"+ipV4AddressRangeCount(document.getElementById(\"START_ADDR2\").value,document.getElementById(\"END_ADDR4\").value);//NO I18N\n\t    \t\t\t\t\tcentreDialog('/DiscoveryInfoBox.cc?'+reqParams,'title='+I18N.getMsg(\"js.discovery.discovery_info_box_title\"),490);//NO I18N\n\t        \t\t\t}\n\t    \t\t\t\telse\n\t            \t\t{\n\t            \t\t\tshowCustomMessage(I18N.getMsg(\"js.discovery.discovery.Please_enter_a_valid_Ip_Address\"),document.getElementById(\"END_ADDR4\"));\n");
      // DISC_TYPE index 0 is a single host. Input of 256 characters or more is refused outright,
      // and a strict dotted-quad IPv4 address opens the dialog at once. Anything else is tested
      // against the IPv6 pattern built next.
      out.write("\t            \t\t}\n\t    \t\t\t\t\n\t    \t\t\t}\n\t    \t\t\telse\n\t        \t\t{\n\t        \t\t\tshowCustomMessage(I18N.getMsg(\"js.discovery.discovery.Please_enter_a_valid_Ip_Address\"),document.getElementById(\"START_ADDR2\"));\n\t        \t\t}\n\t    \t\t}\n    \t\t\telse if(document.getElementById(\"DISC_TYPE\").selectedIndex==0)\n   \t\t\t\t{\n    \t\t\t\tvar lengthCheck = document.getElementById(\"HOST\").value;\n    \t\t\t\tif(lengthCheck.length<256)\n    \t\t\t\t{\n    \t\t\t\t\tif(/^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$/.test(lengthCheck))//Ip V4\n    \t\t\t\t\t{\n    \t\t\t\t\t\tcentreDialog('/DiscoveryInfoBox.cc?'+reqParams,'title='+I18N.getMsg(\"js.discovery.discovery_info_box_title\"),490);//NO I18N\n    \t\t\t\t\t}\n    \t\t\t\t\telse\n    \t\t\t\t\t{\n        \t\t\t\t\tvar IPV4SEG  = \"(25[0-5]|(2[0-4]|1{0,1}[0-9]){0,1}[0-9])\";//NO I18N \n        \t\t\t\t\tvar IPV4ADDR = \"(\"+IPV4SEG+\"\\.){3,3}\"+IPV4SEG;//NO I18N \n        \t\t\t\t\tvar IPV6SEG  = \"[0-9a-fA-F]{1,4}\";//NO I18N \n        \t\t\t\t\tvar IPV6ADDR = \"(\"+//NO I18N \n        \t\t\t\t\t           \"(\"+IPV6SEG+\":){7,7}\"+IPV6SEG+\"|\"+              //NO I18N  1:2:3:4:5:6:7:8\n");
      // Each alternative covers one compressed IPv6 shape; the trailing comments show example
      // addresses that alternative is meant to match.
      out.write("        \t\t\t\t\t           \"(\"+IPV6SEG+\":){1,7}:|\"+                        //NO I18N  1::                                 1:2:3:4:5:6:7::\n        \t\t\t\t\t           \"(\"+IPV6SEG+\":){1,6}:\"+IPV6SEG+\"|\"+             //NO I18N  1::8               1:2:3:4:5:6::8   1:2:3:4:5:6::8\n        \t\t\t\t\t           \"(\"+IPV6SEG+\":){1,5}(:\"+IPV6SEG+\"){1,2}|\"+      //NO I18N  1::7:8             1:2:3:4:5::7:8   1:2:3:4:5::8\n        \t\t\t\t\t           \"(\"+IPV6SEG+\":){1,4}(:\"+IPV6SEG+\"){1,3}|\"+      //NO I18N  1::6:7:8           1:2:3:4::6:7:8   1:2:3:4::8\n        \t\t\t\t\t           \"(\"+IPV6SEG+\":){1,3}(:\"+IPV6SEG+\"){1,4}|\"+      //NO I18N  1::5:6:7:8         1:2:3::5:6:7:8   1:2:3::8\n        \t\t\t\t\t           \"(\"+IPV6SEG+\":){1,2}(:\"+IPV6SEG+\"){1,5}|\"+      //NO I18N  1::4:5:6:7:8       1:2::4:5:6:7:8   1:2::8\n        \t\t\t\t\t           IPV6SEG+\":((:\"+IPV6SEG+\"){1,6})|\"+              //NO I18N  1::3:4:5:6:7:8     1::3:4:5:6:7:8   1::8\n        \t\t\t\t\t           \":((:\"+IPV6SEG+\"){1,7}|:)|\"+                    //NO I18N  ::2:3:4:5:6:7:8    ::2:3:4:5:6:7:8  ::8       ::       \n");
      out.write("        \t\t\t\t\t           \"fe80:(:\"+IPV6SEG+\"){0,4}%[0-9a-zA-Z]{1,}|\"+    //NO I18N  \n        \t\t\t\t\t           \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t //fe80::7:8%eth0     fe80::7:8%1  (link-local IPv6 addresses with zone index)\n        \t\t\t\t\t           \"::(ffff(:0{1,4}){0,1}:){0,1}\"+IPV4ADDR+\"|\"+    //NO I18N  \n        \t\t\t\t\t           \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t //::255.255.255.255  ::ffff:255.255.255.255  ::ffff:0:255.255.255.255 (IPv4-mapped IPv6 addresses and IPv4-translated addresses)\n        \t\t\t\t\t           \"(\"+IPV6SEG+\":){1,4}:\"+IPV4ADDR+                //NO I18N  \n        \t\t\t\t\t           \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t //2001:db8:3:4::192.0.2.33  64:ff9b::192.0.2.33 (IPv4-Embedded IPv6 Address)\n        \t\t\t\t\t           \")\";//NO I18N \n        \t\t\t\t\t\n        \t\t\t\t\tvar patt = new RegExp(IPV6ADDR);\n    \t\t\t\t\t\tif(!(patt.test(lengthCheck)))//Not Ip V6\n    \t\t\t\t\t\t{\n    \t\t\t\t\t\t\tif(/[A-Z]+/i.test(lengthCheck))//Not an ipaddress\n        \t\t\t\t\t\t{\n        \t\t\t\t\t\t\tcentreDialog('/DiscoveryInfoBox.cc?'+reqParams,'title='+I18N.getMsg(\"js.discovery.discovery_info_box_title\"),490);//NO I18N\n");
      // Any other DISC_TYPE index, such as the file import, goes straight to the dialog.
      // validateDiscoveryElements always returns false, so the form never submits natively and the
      // dialog drives the next step.
      out.write("        \t\t\t\t\t\t}\n    \t\t\t\t\t\t\telse\n    \t    \t\t\t\t\t{\n    \t    \t\t\t\t\t\tshowCustomMessage(I18N.getMsg(\"js.discovery.discovery.Please_enter_a_valid_Ip_Address\"),document.getElementById(\"HOST\"));\n    \t    \t\t\t\t\t}\n    \t\t\t\t\t\t}\n\t    \t\t\t\t\telse\n\t    \t\t\t\t\t{\n\t    \t\t\t\t\t\tshowCustomMessage(I18N.getMsg(\"js.discovery.discovery.Please_enter_a_valid_Ip_Address\"),document.getElementById(\"HOST\"));\n\t    \t\t\t\t\t}\n    \t\t\t\t\t}\n\t   \t\t\t\t}\n\t    \t\t\telse\n\t    \t\t\t{\n\t    \t\t\t\tshowCustomMessage(I18N.getMsg(\"js.discovery.discovery.Please_enter_a_valid_Ip_Address\"),document.getElementById(\"HOST\"));\n\t    \t\t\t}\n   \t\t\t\t}\n    \t\t\telse\n    \t\t\t{\n    \t\t\t\tcentreDialog('/DiscoveryInfoBox.cc?'+reqParams,'title='+I18N.getMsg(\"js.discovery.discovery_info_box_title\"),490);//NO I18N\n    \t\t\t}\n    \t\t}\n    \t\telse if(retVal == 2)\n    \t\t{\n    \t\t\tshowCustomMessage(I18N.getMsg(\"js.discovery.discovery.Select_atleast_one_profile\"),document.getElementById(\"selection\"));\n    \t\t}\n    \t\telse\n   \t\t\t{\n    \t\t\tshowCustomMessage(I18N.getMsg(\"js.discovery.discovery.Select_atleast_one_profile_to_enable_discovery\"),document.getElementById(\"selection\"));\n");
      // Version "3" shows the v3 rows and hides the community rows. The v3 hidden elements stay
      // hidden for every version.
      out.write("   \t\t\t}\n    \t}\n    \t\treturn false;\n    }\n    function changeProfileSnmpVersionInfo(versionobj)\n\t{\n\t\tvar snmpversion = versionobj.options[versionobj.selectedIndex].value;\n\t\tvar ver3Elements = [\"SNMP_PR_USERNAME_TR\",\"SNMP_PR_CONTEXTNAME_TR\",\"SNMP_PR_AUTHPROTOCOL_TR\",\"SNMP_PR_AUTHPASSWORD_TR\",\"SNMP_PR_PRIVPROTOCOL_TR\",\"SNMP_PR_PRIVPASSWORD_TR\"];//NO I18N\n\t\t\tver3Elements = ver3Elements.concat([\"SNMP_PR_AUTHPASSWORD_option1\",\"SNMP_PR_AUTHPASSWORD_option2\"]);//NO I18N\n\t\t\tver3Elements = ver3Elements.concat([\"SNMP_PR_PRIVPASSWORD_option1\",\"SNMP_PR_PRIVPASSWORD_option2\"]);//NO I18N\n\t\tvar ver3HiddenElements = [\"SNMP_PR_AUTHPASSWORD_radauthresname\",\"SNMP_PR_AUTHPASSWORD_radauthaccname\"];//NO I18N\n\t\tver3HiddenElements = ver3HiddenElements.concat([\"SNMP_PR_PRIVPASSWORD_radauthresname\",\"SNMP_PR_PRIVPASSWORD_radauthaccname\"]);//NO I18N\n\t\tvar ver12Elements = [\"SNMP_PR_READCOMMUNITY_TR\",\"SNMP_PR_WRITECOMMUNITY_TR\"];//NO I18N\n\t\tif(snmpversion == \"3\")//NO I18N\n\t\t{   showElements(ver3Elements);\n\t\t\thideElements(ver12Elements.concat(ver3HiddenElements));\n");
      // For v3 the username and auth password become required and the read community optional, and
      // both password sources reset to the first radio option. Other versions make the v3 fields
      // optional and require the read community.
      out.write("\t\t\tsetIsNullableAttribute(['snmp_readcommunity'],'true');//NO I18N\n\t\t\tsetIsNullableAttribute(['snmp_username','snmp_authpassword'],'false');//NO I18N\n\t\t\tdocument.getElementById(\"SNMP_PR_AUTHPASSWORD_option1_r1\").checked=true;\n\t\t\tdocument.getElementById(\"SNMP_PR_PRIVPASSWORD_option1_r1\").checked=true;\n\t\t\tdocument.getElementById(\"SNMP_PR_AUTHPASSWORD_option1_r2\").checked=false;\n\t\t\tdocument.getElementById(\"SNMP_PR_PRIVPASSWORD_option1_r2\").checked=false;\n\t\t}   \n\t\telse\n\t\t{        \n\t\t\tshowElements(ver12Elements);\n\t\t\thideElements(ver3Elements.concat(ver3HiddenElements));\n\t\t\tsetIsNullableAttribute(['snmp_username','snmp_authpassword','snmp_privpassword'],'true');//NO I18N\n\t\t\tsetIsNullableAttribute(['snmp_readcommunity'],'false');//NO I18N\n\t\t}   \n\t}\n\tfunction isNotNullChecking(profileType)\n\t{\t\t\n\t\tvar notNullElements = [];\n\t\tnotNullElements.push(['snmp_port']);//Snmp Not Null Elements //NO I18N\n\t\tnotNullElements.push(['vmware_port','VM_USER_NAME']);//Vmware Not Null Elements //NO I18N\n\t\tfor(var i=0;i<notNullElements.length;i++)\n");
      // isNotNullChecking maps slot i to profile type i+2: slot 0 is the SNMP port and slot 1 the
      // type 3 port and user. Only the current type's fields become required, so type 4 leaves
      // both slots optional. setIsNullableAttribute expects every id to exist in the page.
      out.write("\t\t{\tif(i==profileType-2)\n\t\t\t{\n\t\t\t\tsetIsNullableAttribute(notNullElements[i],'false');//NO I18N\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tsetIsNullableAttribute(notNullElements[i],'true');//NO I18N\n\t\t\t}\n\t\t}\n\t\tif(profileType==2)\n\t\t{\n\t\t\tchangeProfileSnmpVersionInfo(document.getElementById(\"snmp_version\"));\n\t\t}\n\t}\n\tfunction setIsNullableAttribute(elementsArray,isNullable)\n\t{\n\t\tfor(var i=0;i<elementsArray.length;i++)\n\t\t{\n\t\t\tdocument.getElementById(elementsArray[i]).setAttribute('isnullable',isNullable);//NO I18N\n\t\t}\n\t}\n\tfunction listAccountsForSelectedResource(selectedResourceId,accountListId,selectedAccountIdValue){\n\t\tvar resId=document.getElementById(selectedResourceId).value;\n\t\tvar url = \"\";\n\t\tif(resId==undefined || resId==null || resId==\"\" || resId==\"0\")\n\t\t{\n\t\t\tdocument.getElementById(\"SNMP_PR_AUTHPASSWORD_accName\").innerHTML=\"\";\n\t\t\treturn;\n\t\t}\n\t\tif(selectedAccountIdValue==undefined || selectedAccountIdValue==null || selectedAccountIdValue==\"\")\n\t\t{\n\t\t\turl = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=ResourceAccountList&resId=\"+resId; //NO I18N\n");
      // A resource of "", undefined, null or "0" clears the fixed SNMP auth account list, whatever
      // accountListId was passed. The success handler replaces the list only when the reply is
      // non-empty. validateDropDownList treats "0", "", null and "-" as unselected and stops at
      // the first such field.
      out.write("\t\t}\n\t\telse\n\t\t{\n\t\t\turl = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=ResourceAccountListWithDesiredAccount&resId=\"+resId+\"&accId=\"+selectedAccountIdValue; //NO I18N\n\t\t}\n        var getAccountListSuccessHandler = function(response,reqOptions){\n\t\t\tvar result = trim(response.getOnlyHtml());\n\t\t\tif(result!=\"\")\n\t\t\t{\n\t\t\t\tdocument.getElementById(accountListId).innerHTML=result;\n\t\t\t}\n\t\t}\n\t\t\tAjaxAPI.sendRequest({URL:url,ONSUCCESSFUNC:getAccountListSuccessHandler}); //NO I18N\n\t}\n\tfunction validateDropDownList(elementIdArray,alertMsgArray)\n\t{\n\t\tfor(var i=0;i<elementIdArray.length;i++)\n\t\t{\n\t\t\tvar eleVal = document.getElementById(elementIdArray[i]).value;\n\t\t\tif(eleVal == \"0\" || eleVal == \"\" || eleVal == null || eleVal == \"-\")//NO I18N\n\t\t\t{\n\t\t\t\tshowCustomMessage(alertMsgArray[i], document.getElementById(elementIdArray[i]));//NO I18N\n\t\t\t\treturn false;\n\t\t\t}\n\t\t}\n\t\treturn true;\n\t}\n\tfunction isIpV4AddressValid(ipv4Address)\n\t{\n\t\tvar url = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=IpV4Addr&ipv4Address=\"+ipv4Address; //NO I18N\n");
      // isIpV4AddressValid blocks on a synchronous POST, and only the trimmed reply "false" means
      // invalid; any other reply counts as valid. ipV4AddressRangeCount returns the trimmed reply
      // text as a string, not a number.
      out.write("\t\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n        \txmlhttp.open(\"POST\",url,false);\n         \txmlhttp.send(null);\n         \tvar result = xmlhttp.responseText;\n         \tresult = trim(result);\n        if(result==\"false\")\n\t\t{\n        \treturn false;\n\t\t}\n        else\n        {\n        \treturn true;\n        }\n\t}\n\tfunction ipV4AddressRangeCount(startIpv4Address,endIpv4Address)\n\t{\n\t\tvar url = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=IpV4AddrRangeCount&startIpv4Address=\"+startIpv4Address+\"&endIpv4Address=\"+endIpv4Address; //NO I18N\n\t\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n        \txmlhttp.open(\"POST\",url,false);\n         \txmlhttp.send(null);\n         \tvar result = xmlhttp.responseText;\n         \tresult = trim(result);\n        \treturn result;\n\t}\n\tfunction isDiscoveryProfileAlreadyPresent(profileName,profileType)\n\t{\n\t\t\t//profileName = trim(profileName);\n\t\t\tif(document.getElementById('PROF_NAME').value == profileName)\n\t\t\t{\n\t\t\t\tdocument.getElementById('isProfileAlreadyExist').value=\"false\";\n\t\t\t}\n\t\t\telse\n\t\t\t{\n");
      // When the field still holds the name passed in, as when editing without renaming, no lookup
      // is made and the profile is marked not present. Otherwise a reply containing either
      // localized error text aborts with an alert. The id is the text after the first "=", so a
      // reply ending in "=0" means no existing profile.
      out.write("\t\t\t\tvar url = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=getDiscoveryProfileId&profileName=\"+document.getElementById('PROF_NAME').value+\"&profileType=\"+profileType; //NO I18N\n\t\t\t\tvar securityJspContent = I18N.getMsg('js.400.invalid_content_in_the_input');\n\t\t\t\tvar authJspContent = I18N.getMsg('js.AuditConstants.Access_Forbidden');\n\t\t\t\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n\t         \txmlhttp.open(\"POST\",url,false);\n\t          \txmlhttp.send(null);\n\t          \tresult = xmlhttp.responseText;\n\t          \tresult = trim(result);\n\t          \tif(result!=\"\")\n\t\t\t\t{\n\t          \t\tif(result.indexOf(securityJspContent) != '-1' || result.indexOf(authJspContent) != '-1' ){\n\t          \t\t\talert(I18N.getMsg('js.Utils.Harmful_content_in_the_input'));\n\t          \t\t\tcloseDialog();\n\t          \t\t\treturn false;\n\t          \t\t}\n\t\t\t\t\tvar profileId = result.substring(result.indexOf(\"=\")+1,result.length);\n\t\t\t\t\tif(profileId==\"0\")\n\t\t\t\t\t{\n\t\t\t\t\t\tdocument.getElementById('isProfileAlreadyExist').value=\"false\";\n\t\t\t\t\t}\t\n\t\t\t\t\telse\n\t\t\t\t\t{\n");
      // For type 2, the priv password becomes required only when a priv protocol is chosen and
      // option r1 is checked. The duplicate flag set by isDiscoveryProfileAlreadyPresent is
      // checked only after ValidateForm passes.
      out.write("\t\t\t\t\t\tdocument.getElementById('isProfileAlreadyExist').value=\"true\";\n\t\t\t\t\t}\n\t\t\t\t}\t\t\n\t\t\t}\n\t}\n\tfunction validateAddEditDiscoveryElements(formElem)\n\t{\n\t\tvar profileType = document.getElementById('profileType').value;//NO I18N \n\t\tvar profileName = document.getElementById('PROF_NAME').value;//NO I18N\n\t\tif(profileType == 2)\n\t\t{\n\t\t\tif(document.getElementById(\"snmp_privprotocol\").value!=\"-\")\n\t\t\t{\n\t\t\t\tif(document.getElementById(\"SNMP_PR_PRIVPASSWORD_option1_r1\").checked)\n\t\t\t\t{\n\t\t\t\t\tsetIsNullableAttribute(['snmp_privpassword'],'false');//NO I18N\n\t\t\t\t}\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tsetIsNullableAttribute(['snmp_privpassword'],'true');//NO I18N\n\t\t\t}\n\t\t}\n\t\tif(!executeFunction('ValidateForm',formElem)){return false;}\n\t\tif(document.getElementById('isProfileAlreadyExist').value==\"true\")\n\t\t{\n\t\t\tshowCustomMessage(I18N.getMsg(\"js.discovery.discovery.Profile_already_present\"), document.getElementById('PROF_NAME'));//NO I18N\n\t\t\treturn false;\n\t\t}\n\t\t\n\t\tif(profileType == 3)\n\t\t{\n\t\t\tif(document.getElementById(\"vm_rb2\").checked)\n\t\t\t{\n\t\t\t\tif(!validateDropDownList(['vm_SysName','vm_accName'],[I18N.getMsg(\"js.ImportFromAD.Please_choose_resource_name\"),I18N.getMsg(\"js.ImportFromAD.Please_choose_account_name\")]))\n");
      // For type 3, when vm_rb2 is not checked both selectors are forced to "0". For type 2, SNMP
      // version 3 requires an auth protocol other than "-", and choosing option r2 requires both a
      // resource and an account.
      out.write("\t\t\t\t{\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tdocument.getElementById(\"vm_SysName\").value=\"0\";\n\t\t\t\tdocument.getElementById(\"vm_accName\").value=\"0\";\n\t\t\t}\n\t\t}\n\t\tif(profileType == 2)\n\t\t{\n\t\t\tif(document.getElementById('snmp_version').value == \"3\")\n\t\t\t{\n\t\t\t\tif(!validateDropDownList(['snmp_authprotocol'],[I18N.getMsg(\"js.discovery.snmpdiscovery.Auth_protocol\")]))\n\t\t\t\t{return false;}\n\t\t\t}\n\t\t\tif(document.getElementById(\"SNMP_PR_AUTHPASSWORD_option1_r2\").checked)\n\t\t\t{\n\t\t\t\tif(!validateDropDownList(['SNMP_PR_AUTHPASSWORD_SysName','SNMP_PR_AUTHPASSWORD_accName'],[I18N.getMsg(\"js.ImportFromAD.Please_choose_resource_name\"),I18N.getMsg(\"js.ImportFromAD.Please_choose_account_name\")]))\n\t\t\t\t{\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t}\n\t\t\tif(document.getElementById(\"snmp_privprotocol\").value!=\"-\"  && document.getElementById(\"SNMP_PR_PRIVPASSWORD_option1_r2\").checked)\n\t\t\t{\n\t\t\t\tif(!validateDropDownList(['SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName'],[I18N.getMsg(\"js.ImportFromAD.Please_choose_resource_name\"),I18N.getMsg(\"js.ImportFromAD.Please_choose_account_name\")]))\n");
      // discoveryProfileSuccess reloads the profile tree of the given type into the snmp_, vmware_
      // or linux_ tree element. Any type not listed, including 1, falls to the linux_ tree.
      out.write("\t\t\t\t{\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t}\n\t\t}\n\t\treturn true;\n\t}\n\tfunction editDiscoveryProfileSubmit(formElem)\n\t{\n\t\tif(validateAddEditDiscoveryElements(formElem))\n\t\t{\n\t\t\treturn AjaxAPI.submit(formElem);\n\t\t}\n\t\telse\n\t\t{\n\t\t\treturn false;\n\t\t}\n\t}\n    function discoveryProfileSuccess(profileType,addEdit) {\n\t\tvar discoverySuccessHandler = function(response,reqOptions){\n\t\t\tvar res = trim(response.getOnlyHtml());\n\t\t\tvar id = \"profile_Tree_Id\";//NO I18N\n\t\t\tswitch(profileType)\n\t\t\t{\n\t\t\t\tcase 2: id = \"snmp_\"+id;break;//NO I18N\n\t\t\t\tcase 3: id = \"vmware_\"+id;break;//NO I18N\n\t\t\t\tcase 4: id = \"linux_\"+id;break;//NO I18N\n\t\t\t\tdefault: id = \"linux_\"+id;break;//NO I18N\n\t\t\t}\n\t\t\tdocument.getElementById(id).innerHTML = res;//NO I18N\n\t\t}\n\t\tAjaxAPI.sendRequest({URL:\"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=listProfiles&profileType=\"+profileType,ONSUCCESSFUNC:discoverySuccessHandler}); //NO I18N\t\n\t\tif(addEdit == \"add\")\n\t\t{\n\t\t\tshowDiscoveryMessage(I18N.getMsg(\"js.discovery.discovery.DiscoveryProfileAction.Discovery_profile_added\"));\n\t\t}\n");
      // The message and closeDialog run straight away, without waiting for the reload.
      // showSelectedProfile clears the highlight on items 1 to 3, and on item 0 only when
      // isWindows, because that item is rendered only in that case.
      out.write("\t\telse\n\t\t{\n\t\t\tshowDiscoveryMessage(I18N.getMsg(\"js.discovery.discovery.EditDiscoveryProfileAction.Edit_Discovery_profile_success\"));\n\t\t}\n\t\tcloseDialog();\n\t}\n    function showSelectedProfile(selectedProfileType,isWindows)\n    {\n    \tcloseDialog();\n    \tdocument.getElementById(\"profileType\").value=selectedProfileType;\n    \tdocument.getElementById(\"profile_header\").innerHTML = headers[selectedProfileType-1];\n    \tvar profileTypes = [\"windowsProfile_li\",\"networkDevicesProfile_li\",\"vmwareProfile_li\",\"linuxProfile_li\"];//As per the Positional order of the profile type list //NO I18N\n    \tfor(i=1; i<profileTypes.length; i++)\n        {\n            document.getElementById(profileTypes[i]).className=\"\";\n        }\n    \tif(isWindows)\n   \t\t{\n    \t\tdocument.getElementById(profileTypes[0]).className=\"\";\n   \t\t}\n        document.getElementById(profileTypes[selectedProfileType-1]).className=\"template_selected\";\n\t\tvar url1 = \"ImportFromAD.cc?VIEWNAME=ResourceView&DiscoveryView=WindowsDiscovery\";//NO I18N\n\t\tvar url2 = \"DiscoveryProfile.cc?profileType=\"+selectedProfileType; //NO I18N\n");
      // Type 1 loads the ImportFromAD view, the same one the server draws at first load. Any other
      // type loads DiscoveryProfile with the type, and the reply replaces viewToDisplay.
      out.write("        var showSelectedSuccessHandler = function(response,reqOptions){\n\t\t\tvar result = trim(response.getOnlyHtml());\n\t\t\tdocument.getElementById(\"viewToDisplay\").innerHTML = result;\n\t\t}\n\t\tif(selectedProfileType ==1)\n\t\t{\n\t\t\tAjaxAPI.sendRequest({URL:url1,ONSUCCESSFUNC:showSelectedSuccessHandler}); //NO I18N\n\t\t}\n\t\telse\n\t\t{\n\t\t\tAjaxAPI.sendRequest({URL:url2,ONSUCCESSFUNC:showSelectedSuccessHandler}); //NO I18N\n\t\t}    \n    }\n    function ShowHideLSTable(val,selectedProfileType){\n    \tcloseDialog();\n        document.getElementById(\"discoveryStatus_li\").className = \"notselected\"\n        document.getElementById(\"resourceDiscovery_li\").className = \"notselected\"\n        document.getElementById(val + \"_li\").className = \"selected\"\n\t\tvar url1 = \"Discovery.cc?profileType=\"+selectedProfileType;//NO I18N\n\t\tvar url2 = \"DiscoveryTaskStatus.cc?profileType=\"+selectedProfileType; //NO I18N\n\t \tvar showHideLSSuccessHandler = function(response,reqOptions){\n\t\t\tvar result = trim(response.getOnlyHtml());\n\t\t\tif(val != \"resourceDiscovery\")\n");
      // For the status tab the reply is wrapped with stop, resume and delete buttons and a 360 px
      // scrolling box. Every successful load, on either tab, schedules refreshDiscoveryTasksStatus
      // after 5000 ms.
      out.write("\t\t\t{\n\t\t\t\tresult=\"<div style='margin-top:10px'><button class='uni_button' onClick='stopDiscoveryTasks()'><span><em>\"+I18N.getMsg(\"js.discovery.discovery.Stop_Discovery_Tasks\")+\"</em></span></button>&nbsp;&nbsp;<button class='uni_button' onClick='resumeDiscoveryTasks()'><span><em>\"+I18N.getMsg(\"js.discovery.discovery.Resume_Discovery_Tasks\")+\"</em></span></button>&nbsp;&nbsp;<button class='uni_button' onClick='deleteDiscoveryTasks()'><span><em>\"+I18N.getMsg(\"js.discovery.discovery.Delete_Discovery_Tasks\")+\"</em></span></button></div><div id='TaskStatus_div' style='overflow-y:auto;height:360px;'>\"+result+\"</div>\";\n\t\t\t}\n\t\t\tdocument.getElementById(\"tabToDisplay\").innerHTML = result;\n\t\t\ttimeOutId_task = setTimeout(refreshDiscoveryTasksStatus,5000);\n\t\t};\n\t  \tif(val == \"resourceDiscovery\")\n\t\t{\n\t\t\tAjaxAPI.sendRequest({URL:url1,ONSUCCESSFUNC:showHideLSSuccessHandler}); //NO I18N\n\t\t}\n\t\telse\n\t\t{\n\t\t\tAjaxAPI.sendRequest({URL:url2,ONSUCCESSFUNC:showHideLSSuccessHandler}); //NO I18N\n\t\t}\t\t\n    }\n    function showSelectedDiscoveryMode(profileType)\n");
      // showSelectedDiscoveryMode hides all three mode rows, then shows the row at the selected
      // index, or the range row when the index is -1 or past the end. It marks all address fields
      // optional and clears the file check before applying the rules for the chosen mode.
      out.write("    {\n    \tvar discoveryModes = [\"single_row\",\"addr_range_row\",\"host_file_row\"];//NO I18N\n    \thideElements(discoveryModes);\n    \tvar discoveryModeSelect = document.getElementById(\"DISC_TYPE\");//NO I18N\n    \tvar index = discoveryModeSelect.selectedIndex;\n    \tif(index!=-1 && index<discoveryModeSelect.length)\n    \t{\n    \t\tshowElements([discoveryModes[index]]);\n    \t}\n    \telse\n    \t{\n    \t\tshowElements([discoveryModes[1]]);\n    \t}\n    \tsetIsNullableAttribute([\"HOST\",\"START_ADDR2\",\"END_ADDR4\"],\"true\");//NO I18N\n\t\tdocument.getElementById(\"IMPORT_FILE\").setAttribute(\"validatemethod\",\"\");\n\t\tif(index == 1)\n\t\t{\n\t\t\tsetIsNullableAttribute([\"START_ADDR2\",\"END_ADDR4\"],\"false\");//NO I18N\n\t\t\tdocument.getElementById(\"discoveryModeText\").innerHTML=I18N.getMsg(\"js.discovery.discovery.IP_Address_Range\");//NO I18N\n\t\t}\n\t\telse if(index == 2)\n\t\t{\n\t\t\tdocument.getElementById(\"IMPORT_FILE\").setAttribute(\"validatemethod\",\"importFile\");\n\t\t\tdocument.getElementById(\"discoveryModeText\").innerHTML=I18N.getMsg(\"js.general.ImportFile\");//NO I18N\n");
      // Index 0 and any index other than 1 or 2 make HOST required. deleteProfile asks for
      // confirmation and posts through the CSRF helper. A reply containing "Failure" raises an
      // alert, and slicing at startIndex+7 drops that seven-letter word, keeping the rest as the
      // new tree markup.
      out.write("\t\t}\n\t\telse\n\t\t{\n\t\t\tdocument.getElementById(\"HOST\").setAttribute(\"isnullable\",\"false\");//NO I18N\n\t\t\tdocument.getElementById(\"discoveryModeText\").innerHTML=I18N.getMsg(\"js.discovery.discovery.Hostname/IPAddress\");//NO I18N\n\t\t}\n    }\n    function deleteProfile(profileId,profileType)\n    {\n    \tif(confirm(I18N.getMsg(\"js.discovery.discovery.Do_you_really_want_to_delete_this_profile\")) == true)\n    \t{\n    \t\tvar url = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=deleteDiscoveryProfile\"; //NO I18N\t\t\n                var params = \"&profileId=\"+profileId;//NO I18N \n    \t\tvar deleteProfileSuccessHandler = function(response,reqOptions){\n    \t\t\tvar result = trim(response.getOnlyHtml());\n    \t\t\tvar startIndex = result.indexOf(\"Failure\");\n    \t\t\tif(startIndex !=-1)\n        \t\t{\n        \t\t\tpmpAlertDialog(I18N.getMsg(\"js.discovery.resourceDiscoveryStatus.Discovery_task\"),I18N.getMsg(\"js.discovery.discovery.Deletion_failed\")+\"\\n\"+I18N.getMsg(\"js.discovery.discovery.Deletion_failed_Discovery_in_progress\"));//NO I18N\n        \t\t\tresult = result.slice(startIndex+7);\n");
      // The switch has no default, so a type outside 2 to 4 writes to the bare profile_Tree_Id
      // element. While the status table's search close button is present, the timer is reset and
      // no refresh happens, so an open search is not wiped out.
      out.write("        \t\t}\n\t\t\t\tvar id = \"profile_Tree_Id\";//NO I18N\n        \t\t\tswitch(profileType)\n        \t\t\t{\n        \t\t\t\tcase 2: id = \"snmp_\"+id;break;//NO I18N\n        \t\t\t\tcase 3: id = \"vmware_\"+id;break;//NO I18N\n        \t\t\t\tcase 4: id = \"linux_\"+id;break;//NO I18N\n        \t\t\t}\n        \t\t\tdocument.getElementById(id).innerHTML=result;\n    \t\t};\n    \t\t//\tAjaxAPI.sendRequest({URL:url,ONSUCCESSFUNC:deleteProfileSuccessHandler}); //NO I18N\t\n                        getAjaxResponsewithCSRFUsingAPI(url,params,deleteProfileSuccessHandler); //NO I18N\n    \t}\n    }\n    function refreshDiscoveryTasksStatus()\n    {\n    \tvar searchCloseButton = getElementsPresentinTheSpecifiedViewTable(\"DiscoveryTaskStatus\",document.getElementsByClassName(\"tableSearchCloseButton\"));//NO I18N\n\t\tif(searchCloseButton != null)\n\t\t{\n\t\t\tclearTimeout(timeOutId_task);//Need to overcome multiple timeouts on multiple clicks.Only one timer must be set.\n\t\t\ttimeOutId_task=setTimeout(refreshDiscoveryTasksStatus,5000);//User clicked search option so refresh for now(will check after 5 seconds.)\n");
      // Refreshing continues only while some row's TASKSTATUS is 1, 2 or 7.
      // compareDocumentPosition with the CONTAINS bit limits the check to selection boxes inside
      // DiscoveryTaskStatus_TABLE.
      out.write("\t\t}\n\t\telse\n\t\t{\n\t\t\tvar tbModel = getTableModel(\"DiscoveryTaskStatus\"); //NO I18N\n\t    \tif(tbModel!=undefined)\n\t    \t{\n\t    \t\tvar checkboxSelected = false;\n\t\t\t\tvar needRefresh = false;\n\t\t\t\tvar rowCount = tbModel.getRowCount();\n\t\t\t\tvar colTASKSTATUSIndex = tbModel.getColumnIndex(\"TASKSTATUS\");//NO I18N\n    \t\t\tfor(var count=0; count < rowCount; count++)\n\t\t\t\t{\n    \t\t\t\tvar rowVal = tbModel.getRow(count);\n    \t\t\t\tvar colTASKSTATUSVal = rowVal[colTASKSTATUSIndex];\n    \t\t\t\tif(colTASKSTATUSVal == 1 || colTASKSTATUSVal == 2 || colTASKSTATUSVal == 7)\n    \t\t\t\t{\n    \t\t\t\t\tneedRefresh = true;\n    \t\t\t\t\tbreak;\n    \t\t\t\t}\n    \t\t\t}\n\t\t\t\tif(needRefresh)\n\t\t\t\t{\n\t\t\t\t\tvar parentTable = document.getElementById(\"DiscoveryTaskStatus_TABLE\");\n   \t\t\t\t\tvar rowSelectionList = document.getElementsByName(\"rowSelection\");\n   \t\t\t\t\tfor(var i=0;i<rowSelectionList.length;i++)\n   \t\t\t\t\t{\n   \t\t\t\t\t\tif(rowSelectionList[i].checked && (rowSelectionList[i].compareDocumentPosition(parentTable)&Node.DOCUMENT_POSITION_CONTAINS)==Node.DOCUMENT_POSITION_CONTAINS)\n");
      // A checked row skips the refresh so the user's selection survives, but the timer is still
      // rearmed. With no such status the view refreshes once and the timer stops.
      // stopDiscoveryTasks joins the selected ids, so for ids 5 and 9 it sends
      // "TASKID=5&TASKID=9".
      out.write("   \t\t\t\t\t\t{\n   \t\t\t\t\t\t\tcheckboxSelected = true;\n   \t\t\t\t\t\t\tbreak;\n   \t\t\t\t\t\t}\n   \t\t\t\t\t}\n   \t\t\t\t\tif(!checkboxSelected)\n\t\t\t\t\t{\n\t\t\t\t\t\trefreshSubView('DiscoveryTaskStatus'); //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\tclearTimeout(timeOutId_task);\n\t\t\t\t\ttimeOutId_task=setTimeout(refreshDiscoveryTasksStatus,5000);\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\trefreshSubView('DiscoveryTaskStatus'); //NO I18N\n\t\t\t\t\t//Refreshing only once. No timeout from here on.\n\t\t\t\t\tclearTimeout(timeOutId_task);\n\t\t\t\t}\n\t    \t}\n\t\t}\n    }\n    function stopDiscoveryTasks()\n    {\n    \tvar tbModel = getTableModel(\"DiscoveryTaskStatus\"); //NO I18N\n    \tif(tbModel!=undefined)\n    \t{\n    \t\tvar selectedIndices = tbModel.getSelectedRowIndices();\n    \t\tif(selectedIndices.length<1)\n    \t\t{\n    \t\t\tpmpAlertDialog(I18N.getMsg(\"js.discovery.resourceDiscoveryStatus.Discovery_task\"),I18N.getMsg(\"js.discovery.resourceDiscoveryStatus.Atleast_one_task_should_stop\"));\n    \t\t}\n    \t\telse\n    \t\t{\n    \t\t\tvar colIndex = tbModel.getColumnIndex(\"TASKID\");//NO I18N\n    \t\t\tvar i=0;\n\t\t\t\tvar arrParams =null;\n    \t\t\tfor(var count=0; count < selectedIndices.length; count++){\n");
      // The success handler ignores the reply text, shows the stopped banner and reloads the
      // status tab for the current profile type.
      out.write("    \t\t\t\tvar rowVal = selectedIndices[count];\n    \t\t\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n    \t\t\t\tif(colVal != null)\n    \t\t\t\t{\n    \t\t\t\t\tif(count==0)\n    \t\t\t\t\t{\n\t\t\t\t\t\t\t\tarrParams=\"\"+colVal;    \t\t\t\t\t\t\n    \t\t\t\t\t}\n    \t\t\t\t\telse{\n    \t\t\t\t\t\t\tarrParams+=\"&TASKID=\"+colVal;\t//NO I18N\n    \t\t\t\t\t}\n    \t\t\t\t}\n    \t\t\t}\n    \t\t\tvar importSelectedHandler = function(response,reqOptions){\n    \t\t\t\tvar result = trim(response.getOnlyHtml());\n        \t\t\tshowDiscoveryMessage(I18N.getMsg(\"js.discovery.discovery.DicoveryAction.Discovery_task_stopped\"));\n        \t\t\tShowHideLSTable(\"discoveryStatus\",document.getElementById(\"profileType\").value);//NO I18N\n    \t\t\t}\n    \t\t\tvar reqParams = \"TASKID=\"+arrParams;  //NO I18N\n    \t\t\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=stopSelectedDiscoveredTasks\",PARAMETERS:reqParams,ONSUCCESSFUNC:importSelectedHandler}); //NO I18N\n                        getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=stopSelectedDiscoveredTasks\",reqParams,importSelectedHandler); //NO I18N\n");
      // deleteDiscoveryTasks builds the same repeated TASKID list as stopDiscoveryTasks, but warns
      // with the delete-specific message when no row is selected.
      out.write("    \t\t}\n    \t}\n    }\n    function deleteDiscoveryTasks()\n    {\n    \tvar tbModel = getTableModel(\"DiscoveryTaskStatus\"); //NO I18N\n    \tif(tbModel!=undefined)\n    \t{\n    \t\tvar selectedIndices = tbModel.getSelectedRowIndices();\n    \t\tif(selectedIndices.length<1)\n    \t\t{\n    \t\t\tpmpAlertDialog(I18N.getMsg(\"js.discovery.resourceDiscoveryStatus.Discovery_task\"),I18N.getMsg(\"js.discovery.resourceDiscoveryStatus.Atleast_one_task_should_delete\"));\n    \t\t}\n    \t\telse\n    \t\t{\n    \t\t\tvar colIndex = tbModel.getColumnIndex(\"TASKID\");//NO I18N\n    \t\t\tvar i=0;\n\t\t\t\tvar arrParams = null;\n    \t\t\tfor(var count=0; count < selectedIndices.length; count++){\n    \t\t\t\tvar rowVal = selectedIndices[count];\n    \t\t\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n    \t\t\t\tif(colVal != null)\n    \t\t\t\t{\n    \t\t\t\t\tif(count==0)\n    \t\t\t\t\t{\n    \t\t\t\t\t\tarrParams=\"\"+colVal;\n    \t\t\t\t\t}\n    \t\t\t\t\telse{\n    \t\t\t\t\t\tarrParams+=\"&TASKID=\"+colVal;\t//NO I18N\n    \t\t\t\t\t}\n    \t\t\t\t}\n    \t\t\t}\n    \t\t\tvar importSelectedHandler = function(response,reqOptions){\n    \t\t\t\tvar result = trim(response.getOnlyHtml());\n");
      // The reply is not checked; the banner appears and the status tab reloads for the hidden
      // profileType value.
      out.write("        \t\t\tshowDiscoveryMessage(I18N.getMsg(\"js.discovery.discovery.DicoveryAction.Discovery_task_deleted\"));\n        \t\t\tShowHideLSTable(\"discoveryStatus\",document.getElementById(\"profileType\").value);//NO I18N\n    \t\t\t}\n    \t\t\tvar reqParams = \"TASKID=\"+arrParams;  //NO I18N\n    \t\t\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=deleteDiscoveredTasks\",PARAMETERS:reqParams,ONSUCCESSFUNC:importSelectedHandler}); //NO I18N\n                        getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=deleteDiscoveredTasks\",reqParams,importSelectedHandler); //NO I18N\n    \t\t}\n    \t}\n    }\n    function resumeDiscoveryTasks()\n    {\n    \tvar tbModel = getTableModel(\"DiscoveryTaskStatus\"); //NO I18N\n    \tif(tbModel!=undefined)\n    \t{\n    \t\tvar selectedIndices = tbModel.getSelectedRowIndices();\n    \t\tif(selectedIndices.length<1)\n    \t\t{\n    \t\t\tpmpAlertDialog(I18N.getMsg(\"js.discovery.resourceDiscoveryStatus.Discovery_task\"),I18N.getMsg(\"js.discovery.resourceDiscoveryStatus.Atleast_one_task_should_resume\"));\n");
      // resumeDiscoveryTasks follows the same pattern, with the resume message and request type.
      out.write("    \t\t}\n    \t\telse\n    \t\t{\n    \t\t\tvar colIndex = tbModel.getColumnIndex(\"TASKID\");//NO I18N\n    \t\t\tvar i=0;\n\t\t\t\tvar arrParams = null;\n    \t\t\tfor(var count=0; count < selectedIndices.length; count++){\n    \t\t\t\tvar rowVal = selectedIndices[count];\n    \t\t\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n    \t\t\t\tif(colVal != null)\n    \t\t\t\t{\n    \t\t\t\t\tif(count==0)\n    \t\t\t\t\t{\n    \t\t\t\t\t\tarrParams=\"\"+colVal;\n    \t\t\t\t\t}\n    \t\t\t\t\telse{\n    \t\t\t\t\t\tarrParams+=\"&TASKID=\"+colVal;\t//NO I18N\n    \t\t\t\t\t}\n    \t\t\t\t}\n    \t\t\t}\n    \t\t\tvar importSelectedHandler = function(response,reqOptions){\n    \t\t\t\tvar result = trim(response.getOnlyHtml());\n        \t\t\tshowDiscoveryMessage(I18N.getMsg(\"js.discovery.discovery.DicoveryAction.Discovery_task_resumed\"));\n        \t\t\tShowHideLSTable(\"discoveryStatus\",document.getElementById(\"profileType\").value);//NO I18N\n    \t\t\t}\n    \t\t\tvar reqParams = \"TASKID=\"+arrParams;  //NO I18N\n    \t\t\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=resumeSelectedDiscoveredTasks\",PARAMETERS:reqParams,ONSUCCESSFUNC:importSelectedHandler}); //NO I18N\n");
      // importSelectedResources reads the HOSTNAME column of ResourceDiscoveryStatus and skips
      // null and "-" values. The names are joined with "&selectedDNSName=" and sent after the
      // given task id.
      out.write("                          getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=resumeSelectedDiscoveredTasks\",reqParams,importSelectedHandler); //NO I18N\n    \t\t}\n    \t}\n    }\n    function importSelectedResources(taskId)\n    {\n    \tvar tbModel = getTableModel(\"ResourceDiscoveryStatus\"); //NO I18N\n    \tif(tbModel!=undefined)\n    \t{\n    \t\tvar selectedIndices = tbModel.getSelectedRowIndices();\n    \t\tif(selectedIndices.length<1)\n    \t\t{\n    \t\t\tpmpAlertDialog(I18N.getMsg(\"js.discovery.resourceDiscoveryStatus.Discovery_task\"),I18N.getMsg(\"js.discovery.resourceDiscoveryStatus.Atleast_one_resource_should\"));\n    \t\t}\n    \t\telse\n    \t\t{\n    \t\t\tvar colIndex = tbModel.getColumnIndex(\"HOSTNAME\");//NO I18N\n    \t\t\tvar i=0;\n    \t\t\tvar arrParams = null;\n    \t\t\tfor(var count=0; count < selectedIndices.length; count++){\n    \t\t\t\tvar rowVal = selectedIndices[count];\n    \t\t\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n    \t\t\t\tif(colVal != null && colVal!=\"-\")\n    \t\t\t\t{\n    \t\t\t\t\tif(count==0)\n    \t\t\t\t\t{\n");
      // The import banner shows for 4000 ms whatever the server replied.
      out.write("    \t\t\t\t\t\tarrParams=\"\"+colVal;\n    \t\t\t\t\t}\n    \t\t\t\t\telse{\n    \t\t\t\t\t\tarrParams+=\"&selectedDNSName=\"+colVal\t//NO I18N\n    \t\t\t\t\t}\n    \t\t\t\t}\n    \t\t\t}\n    \t\t\tvar importSelectedHandler = function(response,reqOptions){\n    \t\t\t\tdocument.getElementById('SuccessMessage').innerHTML=\"<span class='licenseband'>\"+I18N.getMsg('js.resources.discovery.ResourceDiscoveryStatus.importMessage')+\"</span>\";\n    \t\t\t\tdocument.getElementById('SuccessMessage').className=\"show\";\n    \t\t\t\tsetTimeout(function () {document.getElementById('SuccessMessage').className=\"hide\";},4000);\n    \t\t\t}\n    \t\t\tvar reqParams = \"TASKID=\"+ taskId+\"&selectedDNSName=\"+arrParams;  //NO I18N\n    \t\t\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=importSelectedDiscoveredResources\",PARAMETERS:reqParams,ONSUCCESSFUNC:importSelectedHandler}); //NO I18N\n                          getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=importSelectedDiscoveredResources\",reqParams,importSelectedHandler); //NO I18N\n    \t\t}\n    \t}\n");
      // Only the exact trimmed reply "true" shows the success text; any other reply shows the
      // error text. The request is sent only after the user confirms.
      out.write("    }\n\tfunction importAllDiscoveredResources(taskId) {\n\t\tvar importSuccessHandler = function(response,reqOptions){\n\t\t\tvar result = trim(response.getOnlyHtml());\n\t\t\tif(result == \"true\")\n\t\t\t{\n\t\t\t\tdocument.getElementById('SuccessMessage').innerHTML=\"<span class='licenseband'>\"+I18N.getMsg('js.resources.discovery.ResourceDiscoveryStatus.importMessage')+\"</span>\";\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tdocument.getElementById('SuccessMessage').innerHTML=\"<span class='licenseband'>\"+I18N.getMsg('js.resources.discovery.ResourceDiscoveryStatus.importMessage_errormsg')+\"</span>\";\t\t\t\t\n\t\t\t}\n\t\t\tdocument.getElementById('SuccessMessage').className=\"show\";\n\t\t\tsetTimeout(function () {document.getElementById('SuccessMessage').className=\"hide\";},4000);\n\t\t}\n\t\tif(confirm(I18N.getMsg(\"js.resources.discovery.ResourceDiscoveryStatus.import_all_confirmation\")) == true)\n\t\t{\n\t\t\tvar reqParams = \"TASKID=\"+ taskId;  //NO I18N\n\t\t\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=importAllDiscoveredResources\",PARAMETERS:reqParams,ONSUCCESSFUNC:importSuccessHandler}); //NO I18N\n");
      // FromDB must be exactly true to use the database request type; any other value uses the
      // local one. Both read the TaskId element, and a reply of "FAILURE" or "null" shows "-".
      out.write("                        getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=importAllDiscoveredResources\",reqParams,importSuccessHandler); //NO I18N\n\t\t}\n\t}\n\tfunction updateDiscoveryResourceStatusHeader(FromDB)\n\t{\n\t\tvar url1 = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=getDiscoveryTaskDescription\"; //NO I18N\n\t\tvar url2 = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=getDiscoveryTaskDescriptionFromLocal\"; //NO I18N\n                var params = \"&TASKID=\"+document.getElementById(\"TaskId\").value; //NO I18N\n\t\tvar updateStatusHeaderSuccessHandler = function(response,reqOptions){\n\t\t\tvar result = trim(response.getOnlyHtml());\n\t\t\t\tif(result!=\"FAILURE\" && result!=\"null\")\n\t\t\t\t{\n\t\t\t\t\tdocument.getElementById(\"DiscoveryStatusValue\").innerHTML=result;\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\tdocument.getElementById(\"DiscoveryStatusValue\").innerHTML=\"-\";\n\t\t\t\t}\n    \t\t}\n\t\t\tif(FromDB == true)\n\t\t\t{\n\t\t\t\t//AjaxAPI.sendRequest({URL:url1,ONSUCCESSFUNC:updateStatusHeaderSuccessHandler}); //NO I18N\n                                  getAjaxResponsewithCSRFUsingAPI(url1,params,updateStatusHeaderSuccessHandler); //NO I18N\n");
      // The page's inline script ends here.
      out.write("\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\t//AjaxAPI.sendRequest({URL:url2,ONSUCCESSFUNC:updateStatusHeaderSuccessHandler}); //NO I18N\n                                 getAjaxResponsewithCSRFUsingAPI(url2,params,updateStatusHeaderSuccessHandler); //NO I18N\n\t\t\t}\n\t}\n    </script>\n\t\t  ");
 // The discovery body is rendered only when FeatureEditionMapper reports feature 24 enabled and
 // the static isSlaveServer field is false. Otherwise the general refusal panel at the end is
 // written.
 if ((com.adventnet.passtrix.edition.FeatureEditionMapper.featureEnabled((byte) 24)) && (!ClientUtil.isSlaveServer)){ 
      out.write("\n\t\t  ");
 // This panel appears only when isWindows is false, MSP mode is on, the thread is outside the MSP
 // organisation and client-organisation discovery is not allowed. So a Windows server never sees
 // it.
 if((!isWindows) && MSPUtil.isMSPEnabled && (!MSPUtil.isMSPOrgInThread()) && (!DiscoveryUtils.isDiscoveryInClientOrgAllowed())){ 
      // Image paths are built from themesDir, not from the THEME_DIR request attribute.
      out.write("\n    <table width=\"60%\"  border=\"1\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorBg\">\n\t  <tr><td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td width=\"50\" rowspan=\"2\" valign=\"top\"><img alt=\"\" src=\"");
      out.print(themesDir);
      out.write("/images/error_image_big.gif\" style=\"float:left; margin-left:10px;\"></td> \n\t\t\t\t\t\t<td height=\"30\" valign=\"bottom\" nowrap class=\"errorTitle\">");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted"));
      out.write("</td> ");
      out.write("\n\t\t\t\t\t\t\t</tr><tr><td height=\"60\" valign=\"top\" class=\"errorContent\"><p>");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted_In_Client_Org"));
      out.write("</p>  ");
      out.write("</td></tr></td></tr>\n\t</table>\n    ");
 }else{ 
      // SuccessMessage is the banner element that the script's message functions fill. It starts
      // hidden and is absolutely positioned above the page.
      out.write("\n    <div align=\"center\" class=\"hide\" id=\"SuccessMessage\" style=\"z-index:1000;position:absolute;left:0px;right:0px\"></div>\n    <div class=\"opm_title\" style=\"margin:0 0 1px 0\"><span>");
      out.print(I18N.getMsg("jsp.resources.discovery.ResourceDiscovery.Resource_Discovery"));
      // The hidden profileType starts at 1, the value the script functions read. The non-Windows
      // branch below overwrites it at once by calling showSelectedProfile(2,…).
      out.write("</span>\n    \t\t<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=discovery','new',800,450,1,1);>\n                <img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'>\n            </a>\n    </div>\n    <input type=\"hidden\" name=\"profileType\" id=\"profileType\" value=\"1\" />\n    <table width=\"100%\" border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\" style=\"height:500px;\" class=\"windowsdiscovery_table\">\n        <tr>\n            <td align=\"left\" valign=\"top\" class=\"template_bg\" width=\"15%\" nowrap>\n                <ul class=\"discovery_table\">\n                ");
 // The windowsProfile_li item is rendered already highlighted, matching the view drawn on the
 // server below.
 if(isWindows) { 
      out.write("\n                <li onClick=\"showSelectedProfile(1,true)\" id=\"windowsProfile_li\" class=\"template_selected\"><span class=\"tspx\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Windows"));
      out.write("</span></li>\n                ");
 }
      out.write("\n                ");
 // Items 2 to 4 use the same MSP test as the initial script below, so they appear exactly when
 // that script can load type 2. isWindows prints as a bare JavaScript boolean literal.
 if((!ClientUtil.isSlaveServer) && ((!MSPUtil.isMSPEnabled) || MSPUtil.isMSPOrgInThread() || (DiscoveryUtils.isDiscoveryInClientOrgAllowed()))){ 
      out.write("\n                <li onClick=\"showSelectedProfile(2,");
      out.print(isWindows);
      out.write(")\" id=\"networkDevicesProfile_li\"><span class=\"tspx\">");
      out.print(I18N.getMsg("java.client.transformer.DiscoveryTansformer.Network_Devices"));
      out.write("</span></li>\n                <li onClick=\"showSelectedProfile(3,");
      out.print(isWindows);
      out.write(")\" id=\"vmwareProfile_li\"><span class=\"tspx\">");
      out.print(I18N.getMsg("java.client.transformer.DiscoveryTansformer.VMware"));
      out.write("</span></li>\n                <li onClick=\"showSelectedProfile(4,");
      out.print(isWindows);
      out.write(")\" id=\"linuxProfile_li\"><span class=\"tspx\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Linux"));
      out.write("</span></li>\n                ");
 } 
      // The header starts with the first headers entry. showSelectedProfile replaces it whenever
      // another type is chosen.
      out.write("\n                </ul>\n            </td>\n            <td valign=\"top\" width=\"85%\">\n                <div id=\"profile\" class=\"\">\n                    <div id=\"profile_header\" class=\"template_title\">");
      out.print(I18N.getMsg("java.utils.DiscoveryUtils.Windows_Profiles"));
      out.write("</div>\n                    <table width=\"95%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin:0px 25px;\">\n                            <tr><td id=\"viewToDisplay\">\n                            ");
 // When isWindows is true, the ImportFromAD view is rendered here on the server, with no extra
 // request.
 if(isWindows){ 
      out.write("\n                                ");
      // A true result means the tag asked to skip the rest of the page, so the method returns at
      // once; the finally block still releases the page context.
      if (_jspx_meth_showView_005f0(_jspx_page_context))
        return;
      out.write("\n                            ");
} else{
      out.write("\n\t                            ");
// Without isWindows, a script placed inside viewToDisplay loads type 2 as soon as it is parsed. If
// the slave or MSP test fails, the cell stays empty.
if(!ClientUtil.isSlaveServer){
 if((!MSPUtil.isMSPEnabled) || (MSPUtil.isMSPOrgInThread()) || (DiscoveryUtils.isDiscoveryInClientOrgAllowed())){
      out.write("\n\t                            \t<script>showSelectedProfile(2,");
      out.print(isWindows);
      out.write(");</script>\n                            \t");
} }
      out.write("\n                            ");
} 
      out.write("\n                            </td></tr>\n                    </table>\n                </div>\n            </td>\n        </tr>\n    </table>\n    ");
 } 
      out.write("\n    ");
 }else{ 
      // General refusal panel, written when the feature test or the slave-server test fails. It
      // lists two localized reasons.
      out.write("\n    <table width=\"60%\"  border=\"1\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorBg\">\n\t  <tr><td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td width=\"50\" rowspan=\"2\" valign=\"top\"><img alt=\"\" src=\"");
      out.print(themesDir);
      out.write("/images/error_image_big.gif\" style=\"float:left; margin-left:10px;\"></td> \n\t\t\t\t\t\t<td height=\"30\" valign=\"bottom\" nowrap class=\"errorTitle\">");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted"));
      out.write("</td> ");
      out.write("\n\t\t\t\t\t\t\t</tr> <tr><td height=\"60\" valign=\"top\" class=\"errorContent\"><p>");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.This_may_be_due_to"));
      out.write("</p>  ");
      out.write("\n\t<ul><li>");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.Reason_1"));
      out.write("</li><li>");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.Reason_2"));
      // The home link always uses the https scheme with the request's server name and port,
      // whatever scheme the request came in on.
      out.write("</li></ul></td></tr> <tr><td valign=\"top\">&nbsp;</td> <td align=\"right\" nowrap><a href=\"https://");
      out.print(request.getServerName());
      out.write(':');
      out.print(request.getServerPort());
      out.write("\"><img alt=\"\" src=\"");
      out.print(themesDir);
      out.write("/images/go_to_home.gif\" style=\"float:right;\" border=\"0\" class=\"hand\"></a> ");
      out.write("\n\t\t&nbsp;&nbsp;&nbsp;\n\t\n\t&nbsp;</td></tr></table></td></tr>\n\t</table>\n\t");
 } 
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; every other throwable goes on to the error
      // handling below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If the response is already committed the buffered part is flushed; otherwise it is
        // cleared so the error page starts clean. An IOException here is dropped so the original
        // throwable is still reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, which happens only if getPageContext itself failed, the
        // throwable is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early return after the showView tag, so the page context
      // is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the ImportFromAD view through a pooled ShowViewTag and returns true only when the
   * tag's end returns SKIP_PAGE. The handler is put back in the pool on both normal paths before
   * returning.
   */
  private boolean _jspx_meth_showView_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005f_005fshowView_0026_005fviewName_005fviewParams.get(com.adventnet.client.view.web.ShowViewTag.class);
    // A null parent marks the tag as top-level, not nested in another tag.
    _jspx_th_showView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_showView_005f0.setParent(null);
    _jspx_th_showView_005f0.setViewName("ImportFromAD");
    // The view parameters are a fixed query-style string; the same string is used in the URL that
    // the script's showSelectedProfile loads for type 1.
    _jspx_th_showView_005f0.setViewParams("VIEWNAME=ResourceView&DiscoveryView=WindowsDiscovery");
    int _jspx_eval_showView_005f0 = _jspx_th_showView_005f0.doStartTag();
    // SKIP_PAGE tells the caller to stop writing the page; the handler must still go back to the
    // pool first.
    if (_jspx_th_showView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005f_005fshowView_0026_005fviewName_005fviewParams.reuse(_jspx_th_showView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005f_005fshowView_0026_005fviewName_005fviewParams.reuse(_jspx_th_showView_005f0);
    return false;
  }
}
