/*
 * Renders the admin dialog for outbound proxy settings. It reads the stored proxy details and
 * mail-credential choice, then writes an HTML form plus the JavaScript that enables or disables
 * the proxy fields and runs an Ajax connection test. _jspService does the work in one pass: method
 * check, page context set-up, view and session state, server-role flags emitted as script globals,
 * then form rows filled from stored values. The static sets describe includes and imports to the
 * container, and _jspInit sets the per-instance expression factory and instance manager. Failures
 * go to the page context's exception handling, and the finally block releases the page context.
 */
package org.apache.jsp.jsp.admin.proxyserver;

import com.adventnet.iam.xss.IAMEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;

public final class ProxySettings_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all instances; _jspService takes a page context from it per request and
   * hands it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; the container reads it through getDependants
   * to decide whether the page must be rebuilt. The numbers are kept as given.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 3 matches the three fragments put below.
    _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class imports the page declares, handed to the container through getPackageImports
   * and getClassImports for name resolution.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
  }

  /**
   * Both set in _jspInit from the servlet config, so they exist only once the container has
   * initialised this instance.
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

  /**
   * Serves one request: rejects other HTTP methods, builds the page context, computes form values
   * from stored settings and writes the whole dialog into the buffered writer.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD may reach the page, except when the container dispatches here for an
    // error page, where the original method is allowed through.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(405, "JSPs only permit GET POST or HEAD");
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
      // No error page URL, a session is required, an 8192-char buffer and autoflush on; the buffer
      // is what lets the catch block discard partial output when nothing is committed yet.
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

	// VIEW_CTX must already be set on the request; if it is absent, the next line throws
	// NullPointerException, which the catch block passes to the page context's exception handling.
	com.adventnet.client.view.web.ViewContext viewctx = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
	String uid=viewctx.getUniqueId();
	String themeDir=(String)request.getAttribute("THEME_DIR");
	
	String refid=viewctx.getReferenceId();
	
	// Only the exact values TRUE and FALSE change the session flag; a missing value, a lowercase
	// true or anything else leaves the stored flag as it was.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");	
	}
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");	
	}
	
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Assumes an authenticated request; with no principal this throws before any form markup is
// written.
String loginUser = request.getUserPrincipal().getName();
// The default is built by string concatenation, so a missing THEME_DIR attribute yields the text
// null. Once css.path is set, later requests read the JVM-wide property, so the first request's
// theme directory is the value used by every later request in the process.
String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if ( System.getProperty("css.path")   == null ) {
    System.setProperty("css.path", csspath );
}

String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";


// In either replica mode, the submit attributes are swapped for a plain button with a disabled
// style and a tooltip built from the localised message.
if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave)
{
    submitType = "button";
    slaveTitle = "onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"" ;
    submitClass = "save_btn_disabled";
    nextClass = "nextd_spl";
}

        // Each server-role check emits a global JavaScript variable holding the string 'true' or
        // 'false' (not a boolean), so client scripts must compare against the string.
        if(com.adventnet.passtrix.client.util.ClientUtil.isSlave())
        {

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

        }
        else  
        {

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

        }

      out.write('\n');

        if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer())
        {

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

        }
        else  
        {

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

        }

      out.write('\n');

        if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave())
        {

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

        }
        else  
        {

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

        }

      out.write('\n');

        if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave())
        {

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

        }
        else  
        {

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

        }

      out.write('\n');
      out.write('\n');
      out.write('\n');
 // The user id drives the list of shared resources and accounts the user can pick for stored proxy
 // credentials.
 long userId = com.adventnet.passtrix.PersistenceHandler.getUserId(request); 
     
     // The details list is read by position: 0 the direct-connection flag, 1 host, 2 port, 3
     // username, 4 password. The list must hold at least five entries, or get throws.
     ArrayList proxyDetails=com.adventnet.passtrix.utils.PMPAPIUtils.getProxyServerDetails();
     // Boolean.valueOf on the text is true only for true in any letter case; any other text,
     // including an empty one, selects the proxy option.
     boolean isDirectConnectionToInternet=Boolean.valueOf(proxyDetails.get(0).toString());
     String proxyHost = "";
	 String proxyPort = "";
     String proxyUsername ="";
     String proxyPassword = "";
     proxyHost = proxyDetails.get(1).toString(); 
    // A stored port of 0 means no port, so the field is left blank: 0 shows an empty box, while
    // 8080 shows 8080.
    if (!(proxyDetails.get(2).toString()).equals("0")){
     proxyPort = proxyDetails.get(2).toString();
   }
    proxyUsername = proxyDetails.get(3).toString();
     // a stored password is shown as the masked placeholder, which the save, and the test of the stored proxy server, keep as the stored one
     if (proxyDetails.get(4) != null && !proxyDetails.get(4).toString().equals("")){
     proxyPassword = "********";
    }

    // Chooses between the two authentication modes: typed username and password, or a stored
    // account. It sets which radio button is checked and which rows are hidden. Both lookups use
    // the same key.
    boolean isPMPAccount = com.adventnet.passtrix.PMPReportUtils.isPMPAccountForMail(new Long(5));
  // An empty table means no stored account is configured; the resource and account drop-downs then
  // select nothing.
  java.util.Hashtable credetialDetails = com.adventnet.passtrix.PMPReportUtils.getMailSettingCredential(new Long(5));
  java.util.Hashtable sharedResourceName = com.adventnet.passtrix.PMPNotificationUtils.getSharedResourceName(Long.valueOf(userId),request);

      // showHideProxyRow enables or disables every input and select inside the proxy row and swaps
      // their CSS class, so disabled fields are left out of the form submission.
      out.write("\n\n<SCRIPT LANGUAGE=\"JavaScript\">\nfunction showHideProxyRow(rowId, showStatus)\n{\n  var rowObject= document.getElementById(rowId);\n  var tableElem = document.getElementById(rowId);\n  var inputList = tableElem.getElementsByTagName(\"INPUT\");//NO I18N\n  var selectList = tableElem.getElementsByTagName(\"SELECT\");//NO I18N\n\n  if(showStatus)\n   {\n       //rowObject.className='show';\n       for(var i=0;i<inputList.length;i++)\n         {\n            inputList.item(i).disabled = false;\n            inputList.item(i).className = \"txtbox\";//NO I18N\n         }\n       for(var i=0;i<selectList.length;i++)\n         {\n            selectList.item(i).disabled = false;\n            selectList.item(i).className = \"txtbox\";//NO I18N\n         }\n\n   }\n  else\n   {\n       //rowObject.className='hide';\n       for(var i=0;i<inputList.length;i++)\n         {\n             inputList.item(i).disabled = true;\n             inputList.item(i).className = \"txtbox_disabled\";//NO I18N\n         }\n       for(var i=0;i<selectList.length;i++)\n         {\n             selectList.item(i).disabled = true;\n");
      // testConnection builds a query string from the current, unsaved form values, including the
      // checked radio values, so the test runs against what is on screen rather than what is
      // stored.
      out.write("             selectList.item(i).className = \"txtbox_disabled\";//NO I18N\n         }\n\n   }\n}\nfunction testConnection()\n{\nvar param=\"\";//NO I18N\nvar connectionList = document.ProxySettingsForm.DIRECT_CONNECTION_TO_INTERNET;\nfor(var i = 0; i < connectionList.length; i++)\n{\nif(connectionList[i].checked)\n{\nparam = param+\"&DIRECT_CONNECTION_TO_INTERNET=\"+connectionList[i].value;//NO I18N\n}\n}\nvar authMethod = \"true\";//NO I18N\nvar authOption = document.ProxySettingsForm.rbutton1;\nfor(var i = 0; i < authOption.length; i++)\n{\nif(authOption[i].checked)\n{\n    authMethod = authOption[i].value;//NO I18N\n}\n}\n\nparam=param+\"&PROXY_HOST=\"+document.ProxySettingsForm.PROXY_HOST.value+\"&PROXY_PORT=\"+document.ProxySettingsForm.PROXY_PORT.value;//NO I18N\nparam=param+\"&PROXY_USERNAME=\"+document.ProxySettingsForm.PROXY_USERNAME.value+\"&PROXY_PASSWORD=\"+document.ProxySettingsForm.PROXY_PASSWORD.value+\"&sysName=\"+document.ProxySettingsForm.SysName.value+\"&accName=\"+document.ProxySettingsForm.accName.value+\"&authOption=\"+authMethod;//NO I18N\n");
      out.write("document.getElementById(\"proxyteststatus\").innerHTML='");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Testing_in_progressimg_srcthemespasstriximagesicon_csh_inprogressgif") );
      out.write("' + '<img src=\"");
      out.print( csspath );
      // The CSRF cookie value travels as the pmpcp parameter, because this Ajax call does not go
      // through the form's hidden field.
      out.write("/images/icon_csh_inprogress.gif\">';//NO I18N\n\nparam=param+\"&pmpcp=\"+Get_Cookie('pmpcc');//NO I18N\nAjaxAPI.sendRequest({URL:\"ProxyServerTestView.ve\", PARAMETERS:param,STATUSFUNC:handleTestResponse});//NO I18N\n//getAjaxResponsewithCSRFUsingAPI(\"ProxyServerTestView.ve\", param, handleTestResponse);  //NO I18N\n}\n\nfunction handleTestResponse(response,reqOptions)\n{\n    var opstatus = response.opStatus;\n    //opstatus 4 = success\n    //opstatus 5 = failure\n    if(opstatus == 4)\n    {\n\tdocument.getElementById(\"proxyteststatus\").innerHTML='");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.proxyserver.ProxySettings.ProxyServer_connection_established_successfully") );
      out.write("';//NO I18N\n    }\n    else if(opstatus == 5)\n    {\n        document.getElementById(\"proxyteststatus\").innerHTML='");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_unable_to_connect") );
      // The form is submitted through AjaxAPI, which calls showStatusMessage with the result; that
      // shows the response and closes the dialog.
      out.write("';//NO I18N\n    }\n}\nfunction showStatusMessage(val1,val2){//NO I18N\n\tAjaxAPI.showRespMsg(val1,val2);\ncloseDialog();\n}\n</SCRIPT>\n<form setfailedfocus=\"false\" statusfunc=\"showStatusMessage\" onsubmit=\"return AjaxAPI.submit(this);\"  method=\"post\" name=\"ProxySettingsForm\" action='ProxySettingsView.ve' alerttype='Custom'>\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The hidden pmpcp field carries the CSRF cookie value with the normal form submission.
      out.print( com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request) );
      out.write('\'');
      out.write('/');
      out.write('>');
      out.write('\n');
      out.write("\n<script>showHideProxyRow('proxysettingsrow', ");
      // Passes true when a proxy is in use, so the proxy fields start enabled only in that case.
      out.print(!isDirectConnectionToInternet);
      out.write(");</script>\n<table border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" >\n                            <tr>\n                              <td height=\"20\" colspan=\"2\" align=\"center\" valign=\"top\"><span id=\"proxyteststatus\" style=\"font-weight:bold;font:11px;color:#0066FF;\"></span></td>\n                            </tr>\n                            <tr>\n                              <td align=\"left\" colspan=\"2\" valign=\"middle\"><input tabindex=\"1\" name=\"DIRECT_CONNECTION_TO_INTERNET\" class=\"radiobuttonStyle\" type=\"radio\" id=\"radio\" value=\"true\" ");
      // The two radio buttons get complementary checked states from one flag, so exactly one is
      // preselected.
      out.print( isDirectConnectionToInternet ? "checked" : ""  );
      out.write("  onClick=\"showHideProxyRow('proxysettingsrow', false);\">&nbsp;<label class=\"hand\" for=\"radio\">");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Direct_Connection_to_the_Internet") );
      out.write(" </label> </td>\n                            </tr>\n                            <tr>\n                              <td align=\"left\" colspan=\"2\" valign=\"middle\" style=\"padding-bottom:10px;\"><input tabindex=\"2\" name=\"DIRECT_CONNECTION_TO_INTERNET\" type=\"radio\" class=\"radiobuttonStyle\" id=\"radio2\" value=\"false\" ");
      out.print( !isDirectConnectionToInternet ? "checked" : "" );
      out.write(" onClick=\"showHideProxyRow('proxysettingsrow', true);\">&nbsp;<label class=\"hand\" for=\"radio2\">");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Use_Proxy_Server_for_the") );
      out.write("</label></td>\n                            </tr>\n                            <tr id=\"proxysettingsrow\">\n                              <td colspan=\"2\" valign=\"top\">\n\t\t\t\t\t\t\t   <table border=\"0\" align=\"right\" cellpadding=\"7\" cellspacing=\"0\" style=\"background:#f8f8f8;border:1px solid #f1f1f1;\">\n                                        <tr>\n                                          <td align=\"right\" nowrap class=\"level_font\">");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.proxyserver.ProxySettings.HTTP_Proxy_Server") );
      out.write(" :</td>\n                                          <td valign=\"top\"> <input name=\"PROXY_HOST\" type=\"text\" value=\"");
      // Stored values sit inside quoted value attributes, so each is encoded for an HTML attribute
      // before writing.
      out.print(IAMEncoder.encodeHTMLAttribute(proxyHost));
      out.write("\" class=\"txtbox\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Please_enter_value_for_proxy") );
      out.write("\">\n                                          </td>\n                                        </tr>\n                                        <tr>\n                                          <td align=\"right\" class=\"level_font\">");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.proxyserver.ProxySettings.HTTP_Proxy_Port") );
      out.write(" :</td>\n                                          <td valign=\"top\"> <input name=\"PROXY_PORT\" type=\"text\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(proxyPort));
      out.write("\" class=\"txtbox\"   validatemethod=\"isNumericnotZero\" errormsg=\"");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Invalid_value_for_port_Specify") );
      out.write("\" size=\"6\">\n                                          </td>\n                                        </tr>\n  <tr id=\"mailauthoption1\">\n    <td align=\"center\" class=\"\">&nbsp; </td>\n    <td  align=\"left\" nowrap ><input type=\"radio\" name=\"rbutton1\"  style=\"border:0px;padding:0px;background-color: #f8f8f8\" id=\"rb3\" value=\"true\" ");
      // The two authentication radio buttons and the two row groups below hang on one flag. With a
      // stored account, the username and password rows get the hide class and the resource and
      // account rows show; otherwise the reverse.
      if(!isPMPAccount){out.write("checked ");}
      out.write(" onclick=\"enableauthoptions();\" /><label for=\"rb3\" class=\"textrow\">");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Specify_a_Username_and_Password") );
      out.write("</label></td>\n  </tr>\n <tr id=\"mailauthoption2\" >\n    <td align=\"center\" class=\"labelText1\">&nbsp; </td>\n    <td  align=\"left\" nowrap><input type=\"radio\" name=\"rbutton1\" id=\"rb4\" style=\"border:0px;padding:0px;background-color: #f8f8f8\" value=\"false\"  ");
      if(isPMPAccount){out.write(" checked ");}
      out.write("  onclick=\"enableauthoptions();\" /><label for=\"rb4\" class=\"textrow\" >");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Use_an_user_account_stored") );
      out.write(" </label>&nbsp;<img src=\"");
      out.print( csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.proxyserver.ProxySettings.The_password_of_this_account") );
      out.write("',WIDTH,300)\" ></td>\n  </tr>\n                                        <tr id=\"mailauthuser\" ");
      if(isPMPAccount){out.write("class=\"hide\"");}
      out.write(">\n                                          <td align=\"right\" class=\"level_font\">");
      out.print( com.adventnet.i18n.I18N.getMsg("java.ReportUtil.User_Name") );
      out.write(" :</td>\n                                          <td valign=\"top\"> <input name=\"PROXY_USERNAME\" type=\"text\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(proxyUsername));
      out.write("\" class=\"txtbox\">\n                                          </td>\n                                        </tr>\n                                        <tr id=\"mailauthpass\" ");
      if(isPMPAccount){out.write("class=\"hide\"");}
      out.write(">\n                                          <td align=\"right\" valign=\"top\" class=\"level_font\">");
      out.print( com.adventnet.i18n.I18N.getMsg("java.ChartController.Password") );
      out.write(" :</td>\n                                          <td valign=\"top\">\n                                              <input name=\"PROXY_PASSWORD\" type=\"password\" autocomplete=\"off\" value=\"");
      // Writes the masked placeholder or an empty string, never the stored password itself.
      out.print(IAMEncoder.encodeHTMLAttribute(proxyPassword));
      out.write("\" class=\"txtbox\">\n                                          </td>\n                                        </tr>\n\n    <tr id=\"mailauthresname\" ");
      if(!isPMPAccount){out.write("class=\"hide\"");}
      out.write(">\n    <td align=\"right\"  class=\"labelText1\">");
      out.print( com.adventnet.i18n.I18N.getMsg("java.ReportUtil.Resource_Name") );
      out.write(" :</td>\n    <td><select name=\"SysName\" id=\"SysName\" class=\"txtbox\" onChange=\"changeMailAuthOption()\";>\n    <option value=\"0\">");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select") );
      out.write("</option>\n    ");

      // Resource entries come as four keys per resource (resName, resDesc, resType, resId with an
      // index suffix), so 8 keys give 2 options, indexes 0 and 1. Only the name and id are read
      // here.
      int arraySize =sharedResourceName.size();
      boolean isSelected = false;
      int credetialDetailsSize = credetialDetails.size();
      // Zero is the default when no account is stored, which is also the value of the leading
      // Select option.
      Long oldresId = new Long(0);
      // When the credential table is not empty, it must hold RESOURCEID as a Long; otherwise the
      // comparison below fails.
      if(credetialDetailsSize != 0) {
          oldresId = (Long)credetialDetails.get("RESOURCEID");
       }
      for(int j =0; j < arraySize/4; j++){
        String key1 ="resName"+j;
        String key2 ="resDesc"+j;
        String key3 ="resType"+j;
        String key4 ="resId"+j;
        String resName = (String)sharedResourceName.get(key1);
        Long resId = (Long)sharedResourceName.get(key4);
        // Ids are compared as text, so a stored 12 selects the option whose resId is 12; with no
        // stored account, the stored value stays 0 and no resource option is marked.
        if(oldresId.toString().equals(resId.toString())){
            isSelected = true;
        }
        else {
            isSelected = false;
        }

    
      out.write("\n            <option value=\"");
      out.print(resId);
      out.write('"');
      out.write(' ');
if(isSelected){
      out.write(" selected ");
}
      out.write('>');
      // A missing name goes through print as null, which writes the text null as the label.
      out.print(resName == null ? null : IAMEncoder.encodeHTMLAttribute(resName));
      out.write("</option>\n  ");

   }
 
      out.write("\n  </select></td></tr>\n  <tr id=\"mailauthaccname\" ");
      if(!isPMPAccount){out.write("class=\"hide\"");}
      out.write(">\n    <td align=\"right\"  class=\"labelText1\">");
      out.print( com.adventnet.i18n.I18N.getMsg("java.ReportUtil.Account_Name_0") );
      out.write(" : </td>\n    <td nowrap><div id=\"accSelect\"><select name=\"accName\" id=\"accName\" class=\"txtbox\">\n    <option value=\"0\">");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select") );
      out.write("</option>\n    ");

     // The account drop-down is filled on the server only when an account is already stored, and
     // only with accounts of the stored resource; otherwise it keeps just the Select option.
     Long accountId=new Long(0);
     String accountName = "";
     if(credetialDetailsSize != 0) {
            accountId = (Long)credetialDetails.get("ACCOUNTID");
            // Account entries come as three keys per account, of which accName and accId are read,
            // so 6 keys give 2 options.
            java.util.Hashtable accList = com.adventnet.passtrix.PMPReportUtils.getUserResAccDetails(userId,new Long(oldresId));
            int length = accList.size()/3;
            String result = "";
             for (int i = 0; i < length; i++) {
             String key1= "accName"+i;
             String key2 = "accId" + i;
             String accountName1 =(String)accList.get(key1);
             Long accountId1=(Long)accList.get(key2);
                 
                // isSelected is reused from the resource loop and reset for each account, so
                // exactly the stored ACCOUNTID gets selected.
                if(accountId.toString().equals(accountId1.toString())){
                isSelected = true;
                }
                else {
                isSelected = false;
                }	
            
      out.write("\n      <option value=\"");
      out.print(accountId1);
      out.write('"');
      out.write(' ');
if(isSelected){
      out.write(" selected ");
}
      out.write('>');
      out.print(accountName1 == null ? null : IAMEncoder.encodeHTMLAttribute(accountName1));
      out.write("</option>\n     ");
 }}
      out.write("\n  </select></div></td></tr>\n\n                                </table>\n                              </td>\n    </tr>\n                            <tr align=\"center\">\n                              <td colspan=\"2\" valign=\"top\"  style=\"padding-top:10px;\"> \n<button   ");
       // In demo mode, the save button becomes a non-submitting button with the demo message as a
       // tooltip; otherwise it submits after validateForm passes.
       if(com.adventnet.passtrix.client.util.ClientUtil.isDemo) { 
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(com.adventnet.passtrix.client.util.ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
       } else { 
      out.write("type=\"submit\" class=\"uni_button\"  onClick=\"return validateForm(this.form);\"");
       } 
      out.write("><span><em>");
      out.print( com.adventnet.i18n.I18N.getMsg("Save") );
      // The Test button runs the same client validation as Save before calling testConnection, so
      // an empty host or a bad port never reaches the test request.
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"if(validateForm(this.form)){testConnection();}\" class=\"sec_button\"><span><em>");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.ProxySettings.Test") );
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print( com.adventnet.i18n.I18N.getMsg("Cancel") );
      out.write("</em></span></button>\n</td>\n</tr>\n</table>\n\n</form>\n  \n    \n    \n  \n    \n    \n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; any other error discards buffered output if
      // nothing was sent yet, or flushes what remains if the response is already committed, then
      // goes to the page context handler.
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
        // Without a page context, the failure happened during set-up, so it is wrapped in
        // ServletException and thrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including when getPageContext failed and the context is still null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
