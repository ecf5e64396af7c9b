/*
 * Renders the HTML form for adding or editing an LDAP server connection, together with the browser
 * script that validates the form and submits it through AJAX. The container calls _jspInit once,
 * then calls _jspService for each request. That method rejects methods other than GET, POST and
 * HEAD, then reads the view and theme request attributes. When an LDAP_ID parameter is present, it
 * loads the stored LDAP row so the fields open prefilled. The resource and account drop-downs are
 * filled from hashtables whose keys are a field name followed by an index. The static maps and
 * sets are handed to the container through getDependants, getPackageImports and getClassImports.
 */
package org.apache.jsp.jsp.admin.ldap;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.LDAPImport;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Per-request data lives only in locals of _jspService. The two instance fields are set once in
 * _jspInit, so a single instance can serve concurrent requests without sharing request state.
 */
public final class AddLDAPServer_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that lends each request a PageContext in _jspService; the finally block hands
   * it back.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified value. The container compares these values
   * to decide whether the page must be reloaded after a fragment changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The capacity of 3 matches the three fragment entries put right after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names the page imports, reported to the container through getPackageImports for
   * resolving unqualified names.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names the page imports, reported through getClassImports alongside the
   * package list.
   */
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

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy, so callers see the same three
   * entries.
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
   * Runs once at init, before any request. It caches this servlet context's expression factory and
   * the instance manager built from the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is released on destroy, because init only caches references owned by the container.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

// Only GET, POST and HEAD are served; any other method gets a 405 error. An error dispatch is let
// through whatever its method, so the page can still render while an error is being handled.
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
    // The page, out and context locals follow the usual page scripting variables. _jspx_out and
    // _jspx_page_context stay reachable from the catch and finally blocks even when setup fails
    // part way.
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The arguments mean: no error page URL, a session is required (so session is set below),
      // and an 8192-character buffer with autoflush. Because output is buffered, an exception
      // thrown before the buffer fills can still be cleared in the catch block rather than
      // reaching the client half-written.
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
// The VIEW_CTX attribute is assumed to be present. If it is missing, getUniqueId throws a
// NullPointerException, which the catch block passes to handlePageException.
ViewContext VCTX = (ViewContext) request.getAttribute("VIEW_CTX");
String uniqueId = VCTX.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
String contextId = VCTX.getReferenceId();
// Only the exact strings TRUE and FALSE change the session flag. Any other value, or no parameter,
// leaves the earlier session value alone; for example, PERSONALIZE=true in lowercase changes
// nothing.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE", "TRUE"); //NO I18N
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
	session.setAttribute("PERSONALIZE", "FALSE"); //NO I18N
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
 // getUserPrincipal returns null for an unauthenticated request, so this line throws in that case
 // and control goes to the catch block.
 String userName=request.getUserPrincipal().getName(); //No I18N
// The css.path system property wins when it is set. Otherwise the default is the empty string
// joined with the THEME_DIR attribute, which gives the text "null" if that attribute is absent.
String csspath = System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR"));
	// The value is stored only while the property is unset. The theme directory of the first
	// request to reach here therefore becomes JVM-wide, and every later request builds its image
	// paths from it, whatever its own THEME_DIR.
	if(System.getProperty("css.path") == null){
	System.setProperty("css.path",csspath);
}
// These four values describe the enabled save controls. The slave check below swaps them for
// disabled variants together with a warning tooltip.
String submitType = "submit";
String toolTipMsg	= "";
String tdClass = "save_btn";
String tdClass1 = "next_spl";
// On a slave node, plain or of the MSSQL kind, the submit type becomes button, the tooltip shows a
// localized warning in red, and both cell classes switch to their disabled styles.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	submitType = "button";
	toolTipMsg	= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	tdClass = "save_btn_disabled";
	tdClass1 = "nextd_spl";
}

      // Each of the four flags is written as the quoted string 'true' or 'false', not as a script
      // boolean, so page scripts must compare against the strings.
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
      out.write("\n\n\n");

	// AD_ID selects the Active Directory edit mode. VIEWNAME names the view that the form targets
	// and forwards to after submit.
	String ADID = request.getParameter("AD_ID"); //NO I18N
	String view = request.getParameter("VIEWNAME"); //NO I18N
	
	// The header and settingType default to adding a new AD server and change only when AD_ID is
	// present.
	String header = I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Add_New_AD_Server");
	String serverName = "";
	String domainName = "";
	String userName1 = "";
	String settingType = "ADnewserver";
	// The user id drives two lookups: the shared resource list here and the account list further
	// down. The resource hashtable is read below through keys resName and resId followed by an
	// index.
	long uid2 = PersistenceHandler.getUserId(request);
	Hashtable shResNameDet=PMPNotificationUtils.getSharedResourceName(Long.valueOf(uid2),request);
	// With AD_ID present, the header and setting type switch to edit. A non-numeric AD_ID makes
	// new Long throw NumberFormatException, which the catch block handles.
	if(ADID !=null){
		header = I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Edit_AD_Server_Details");
		settingType = "EditADServer";
		DataObject dobj = PersistenceHandler.getObjects("ActiveDirectoryInfo","AD_ID",new Long(ADID)); //NO I18N
		// If the result holds no ActiveDirectoryInfo table, the server, domain and user names stay
		// as empty strings.
		if(dobj.containsTable("ActiveDirectoryInfo")){//NO I18N
			Row rtemp = dobj.getRow("ActiveDirectoryInfo");//NO I18N
			serverName = (String) rtemp.get("SERVERNAME");
			domainName = (String) rtemp.get("DEFAULTDOMAIN");
			userName1 = (String) rtemp.get("USERNAME");
		}
	}
						// These defaults describe a new server: empty attribute fields, LDAP type
						// 1, zero resource and account ids, not edit mode and not SSL. They are
						// overwritten only when a stored LDAP row is found.
						String providerUrl="";
						String secondaryProviderUrl = "";
						String connectionMode="";
						String securityPrincipal="";
						String securityCredential="";
						String searchSubContext="";
						String searchFilter="";
						String prefix="";
                        String groupName="";
                        long ldapType=1;
                        String loginAttribute="";
						String mailAttribute="";
						String dnAttribute="";
                        String telAttribute="";
                        String mobAttribute="";
                        String firstName = "";
                        String lastName = "";
                        long resourceId = 0;
                        long accountId = 0;
                        boolean isPMPAccount = true;
                        boolean isEdit = false;
                        boolean isSSL = false;
						String ldapID=request.getParameter("LDAP_ID");
						long ldapId=0;
						// A present, non-empty LDAP_ID turns on edit mode; an empty string is
						// treated like a missing parameter. A non-numeric value makes
						// Long.parseLong throw, and the catch block handles it.
						if( ldapID != null && !(ldapID.equals("")))
						{
							long ldapSyncId=0;
							isEdit=true;
							if( request.getParameter("LDAP_ID") != null )
							{
								ldapId=Long.parseLong(ldapID);
							}
							if( request.getParameter("LDAPSYNC_ID") != null )
							{
								ldapSyncId=Long.parseLong(ldapID);
							}
							
							// When no row exists for the id, isEdit stays true but every field
							// keeps its default. The form then opens in edit mode with empty or
							// type-1 values.
							Row ldapRow=LDAPImport.getLDAPRow(ldapId);
							if( ldapRow != null )
							{
								providerUrl=(String)ldapRow.get("PROVIDER_URL");
								secondaryProviderUrl = (String)ldapRow.get("SECONDARY_PROVIDER_URL");
								connectionMode=(String)ldapRow.get("SECURITY_AUTHENTICATION");
								securityPrincipal=(String)ldapRow.get("SECURITY_PRINCIPAL");
								// The stored credential is decrypted here. The password input
								// further down is rendered with no value attribute, so this string
								// is not written into the page.
								securityCredential=PMPAPI.getInstance().getPMPED().decryptPassword((String)ldapRow.get("SECURITY_CREDENTIAL"));
								searchSubContext=(String)ldapRow.get("SEARCH_SUB_CONTEXT");
								searchFilter=(String)ldapRow.get("SEARCH_FILTER");
								loginAttribute=(String)ldapRow.get("LOGIN_ATTRIBUTE");
								mailAttribute=(String)ldapRow.get("MAIL_ATTRIBUTE");
								dnAttribute=(String)ldapRow.get("DN_ATTRIBUTE");
                                                                telAttribute=(String)ldapRow.get("TELNO_ATTRIBUTE");
                                                                mobAttribute=(String)ldapRow.get("MOBNO_ATTRIBUTE");
								prefix=(String)ldapRow.get("PREFIX");
                                                                groupName=(String)ldapRow.get("GROUPNAME");
                                                                // These casts unbox Long columns, so a null in
                                                                // LDAPTYPE, RESOURCEID or ACCOUNTID would throw a
                                                                // NullPointerException.
                                                                ldapType=(Long)ldapRow.get("LDAPTYPE");
                                                                firstName=(String) ldapRow.get("FIRST_NAME");
                                                                lastName=(String) ldapRow.get("LAST_NAME");
                                                                resourceId=(Long)ldapRow.get("RESOURCEID");
                                                                accountId=(Long)ldapRow.get("ACCOUNTID");
							}
							// Only the exact value SSL sets isSSL; any other mode, including null,
							// leaves the SSL radio unchecked.
							if( connectionMode != null && "SSL".equals(connectionMode))
							{
								isSSL=true;
							}
						}
						// Manual credentials are preselected only when both ids are zero, as for a
						// new server. For example, resourceId 0 with accountId 7 keeps
						// isPMPAccount true, so the stored-account rows are shown.
						if( resourceId == 0 && accountId == 0 )
						{
							isPMPAccount = false;
						}
		

      // submitLDAP runs its checks in order and stops at the first failure. The order is: form
      // validation, group-name uniqueness, then, when the stored-account option is checked, a
      // chosen resource, a chosen account, and a server check that the account has a distinguished
      // name. Each message is fetched on the server and placed inside a single-quoted script
      // string.
      out.write("\n<script>\nfunction submitLDAP(formObj, value)\n{\t\n\tvar isValid = executeFunction('ValidateForm',document.LDAPAdd);\n\t\n\tif(!isValid)\n\t{\n\t\treturn false;\n\t}\n\t\n\tif(!validateGroupName()){\n\t\tvar grpElem = document.getElementById(\"GROUPNAME\");\n\t\tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Group_Name_Already_Exists"));
      // A resource value of "0" or empty means the Select placeholder is still chosen. An account
      // value of "0" means the same for the account list.
      out.write("', grpElem, \"customAlert\");//NO I18N\n        return false;\n\t}\n\t\n\tvar ldapAuthManual = document.getElementById(\"manual\");\n\tvar ldapAuthPMP = document.getElementById(\"fromPMP\");\n\t\n\tif(ldapAuthPMP.checked) {\n\t\tvar resElem = document.getElementById(\"SysName\");\n\t\tvar resId = resElem.value;\n\t\tvar accElem = document.getElementById(\"accName\");\n\t\tvar accId = accElem.value;\n\t\tif(resId == \"0\" || resId == \"\")\n        {\n            showCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Please_choose_resource_name"));
      out.write("', resElem, \"customAlert\");//NO I18N\n            return false;\n        }\n        if(accId == \"0\")\n        {\n            showCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Please_choose_account_name"));
      // The distinguished-name check is a synchronous GET, so the browser waits for the answer
      // before going on. A reply that is exactly false after trimming blocks the submit.
      out.write("', accElem, \"customAlert\");//NO I18N\n            return false;\n        }\n        var xmlhttp = AjaxAPI.getXMLHttpRequest();\n    \tvar url = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=isDNAvailableForAccount&ACCOUNTID=\"+accId; //NO I18N\n    \txmlhttp.open(\"GET\",url,false);\n    \txmlhttp.send(null);\n    \tresult = xmlhttp.responseText;\n    \tresult = trim(result);\n    \tif(result==\"false\")\n    \t{\n    \t\tshowCustomMessage(\"");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_select_account_with_distinguished_name"));
      // After the checks pass, the button's value (import or save) goes into importSave and the
      // ldap hidden field is set. The form is then posted through AjaxAPI, CheckImportStatus is
      // scheduled after 500 ms, and returning false stops the browser's own submit. changeLDAPType
      // fills attribute names for types 1, 2 and 3 and hides rows TR_1 to TR_5; for example, type
      // 2 puts uid into both the login and DN fields.
      out.write("\", accElem, \"customAlert\"); //No I18N\n    \t\treturn false;\n    \t}\n\t}\n\t\n\t\n        document.getElementById(\"importSave\").value = value;\n\thideCustomMessage();\n        document.getElementById('ldap').value=\"ldap\";//No I18N\n\tAjaxAPI.submit(formObj);\n\tdocument.getElementById('mc_loading').className=\"hide\";\n\tsetTimeout(\"CheckImportStatus();\",500);\n\treturn false;\n}\nfunction changeLDAPType()\n{\n\tvar sel = document.getElementById('LDAPTYPE');\n\tvar samAccountName = document.getElementById('LOGINATTRIBUTE');\n\tvar mail = document.getElementById('MAILATTRIBUTE');\n\tvar distinguishedName = document.getElementById('DNATTRIBUTE');\n        var telephoneNumber=document.getElementById('TELNOATTRIBUTE');\n        var mobile=document.getElementById('MOBNOATTRIBUTE');\n        var firstName = document.getElementById(\"FIRSTNAME\");\n        var lastName = document.getElementById(\"LASTNAME\");\n\tvar val = sel.value;\n\tif(val==1)\n\t{\n\t\tfirstName.value = \"givenName\";//NO I18N\n                lastName.value = \"sn\";//NO I18N\n                samAccountName.value=\"samAccountName\";//NO I18N\n");
      out.write("\t\tmail.value=\"mail\";//NO I18N\n\t\tdistinguishedName.value=\"distinguishedName\";//NO I18N\n                telephoneNumber.value=\"telephoneNumber\";//No I18N\n                mobile.value=\"mobile\";//No I18N\n                for(var i=1;i<=5;i++)\n\t\t{\n\t\t\tdocument.getElementById('TR_'+i).className=\"hide\";\n\t\t}\n\t}\n\telse if(val==2)\n\t{\n\t\tfirstName.value = \"givenName\";//NO I18N\n                lastName.value = \"sn\";//NO I18N\n                samAccountName.value=\"uid\";//NO I18N\n\t\tmail.value=\"mail\";//NO I18N\n\t\tdistinguishedName.value=\"uid\";//NO I18N\n                 telephoneNumber.value=\"telephoneNumber\";//No I18N\n                mobile.value=\"mobile\";//No I18N\n                for(var i=1;i<=5;i++)\n\t\t{\n\t\t\tdocument.getElementById('TR_'+i).className=\"hide\";\n\t\t}\n\t}\n\telse if(val==3)\n\t{\n\t\tfirstName.value = \"givenName\";//NO I18N\n                lastName.value = \"sn\";//NO I18N\n                samAccountName.value=\"uid\";//NO I18N\n\t\tmail.value=\"mail\";//NO I18N\n\t\tdistinguishedName.value=\"cn\";//NO I18N\n                telephoneNumber.value=\"telephoneNumber\";//No I18N\n");
      // For the remaining option, value 4, the attribute fields are cleared and the five rows
      // shown. isNotEmptyOthers fails only when type 3 is selected and the field is empty; for
      // every other type it passes. updatePage refreshes the LDAPSyncScheduleView table only when
      // that table exists on the page.
      out.write("                mobile.value=\"mobile\";//No I18N\n                for(var i=1;i<=5;i++)\n\t\t{\n\t\t\tdocument.getElementById('TR_'+i).className=\"hide\";\n\t\t}\n\t}\n\telse{\n\t\tfirstName.value = \"\";\n                lastName.value = \"\";\n                samAccountName.value=\"\";\n\t\tmail.value=\"\";\n\t\tdistinguishedName.value=\"\";\n                telephoneNumber.value=\"\";//No I18N\n                mobile.value=\"\";//No I18N\n                for(var i=1;i<=5;i++)\n\t\t{\n\t\t\tdocument.getElementById('TR_'+i).className=\"show\";\n\t\t}\n\t}\n}\nfunction isNotEmptyOthers(elem)\n{\n\tvar sel = document.getElementById('LDAPTYPE');\n\tif(sel.value==3)\n\t{\n\t\tif(elem.value==\"\")\n\t\t{\n\t\t\treturn false;\n\t\t}\n\t}\n\treturn true;\n}\n\nfunction updatePage(resp,reqOtions)\n    {\n        if(document.getElementById(\"LDAPSyncScheduleView_TABLE\")!=undefined)\n        {\n            updateData(document.getElementById(\"LDAPSyncScheduleView_TABLE\"));\n        }\n    }\nfunction showAuthOptions(value) {\n\tif(value == \"manual\") { //No I18N\n\t\tdocument.getElementById(\"ResNameTR\").className = \"hide\";\n");
      // Choosing the stored-account option disables the manual username and password inputs.
      // Disabled inputs are neither submitted nor filled, so the form sends only the resource and
      // account choice.
      out.write("\t\tdocument.getElementById(\"AccNameTR\").className = \"hide\";\n\t\tdocument.getElementById(\"UsernameTR\").className = \"show\";\n\t\tdocument.getElementById(\"PasswordTR\").className = \"show\";\n\t\tdocument.getElementById(\"SECURITYPRINCIPAL\").removeAttribute(\"disabled\");\n\t\tdocument.getElementById(\"SECURITYCREDENTIAL\").removeAttribute(\"disabled\");\n\t} else if(value == \"pmp\") { //No I18N\n\t\tdocument.getElementById(\"ResNameTR\").className = \"show\";\n\t\tdocument.getElementById(\"AccNameTR\").className = \"show\";\n\t\tdocument.getElementById(\"UsernameTR\").className = \"hide\";\n\t\tdocument.getElementById(\"PasswordTR\").className = \"hide\";\n\t\tdocument.getElementById(\"SECURITYPRINCIPAL\").disabled=true;\n\t\tdocument.getElementById(\"SECURITYCREDENTIAL\").disabled=true;\n\t}\n}\nfunction changeLDAPAuthOption(){\n\tvar resId=document.getElementById(\"SysName\").value;\n\tif(resId==undefined || resId==null || resId==\"\" || resId==\"0\")\n\t{\n\t\tdocument.getElementById(\"accName\").innerHTML=\"\";\n\t\treturn;\n\t}\n\tdocument.getElementById(\"accName\").className=\"\";\n\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n");
      // changeLDAPAuthOption empties the account list when no resource is chosen. Otherwise it
      // fetches that resource's account options with a synchronous POST and replaces the contents
      // of accSelect. validateGroupName skips the server lookup for an empty name, or when edit is
      // truthy and the name equals the hidden original. Because ISEDIT_ID holds the string true or
      // false, both of which are truthy, the skip in practice turns on the name match alone.
      out.write("\tvar url = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=ResourceAccountList&resId=\"+resId; //NO I18N\n\txmlhttp.open(\"POST\",url,false);\n\txmlhttp.send(null);\n\tresult = xmlhttp.responseText;\n\tresult = trim(result);\n\tif(result!=\"\")\n\t{\n\t\tdocument.getElementById(\"accSelect\").innerHTML=result;\n\t}\n}\nfunction validateGroupName(){\n\tvar grpName = document.getElementById('GROUPNAME').value;\n\tvar edit = document.getElementById('ISEDIT_ID').value;\n\tvar groupName = document.getElementById('GROUPNAME_ID').value;\n\tif((edit && grpName==groupName) || grpName==\"\"){\n\t\treturn true;\n\t}\n\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n\tvar url = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=UserGroupCheck&userGroupName=\"+grpName;//NO I18N\n\txmlhttp.open(\"GET\",url,false);\n\txmlhttp.send(null);\n\tresult = xmlhttp.responseText;\n\tresult = trim(result);\n\tif(result == \"true\") {\n\t\treturn false;\n\t\t} else {\n\t\treturn true;\n\t}\n}\n</script>\n<br>\n<form name=\"LDAPAdd\" action=\"AddLDAPServer.ve\" onsuccessfunc=\"updatePage\" target=\"_opener_view_");
      // The view name comes straight from a request parameter, so it is attribute-encoded before
      // going into both target and forwardurl.
      out.print(IAMEncoder.encodeHTMLAttribute(view));
      out.write("\" forwardurl=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(view));
      out.write(".cc\" method=\"POST\"  onsubmit=\"return submitLDAP(this, null);\"  validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" >\n    ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF cookie value is copied into the pmpcp hidden field, so the AJAX submit carries it
      // back with the form data.
      out.print( SecurityUtil.getCSRFCookie(request) );
      out.write("'/>");
      out.write('\n');
      out.write("\n    <input type=\"hidden\" name=\"LDAPID\" value=\"");
      // ldapId is 0 for a new server and the loaded id in edit mode; the server side tells add and
      // update apart by this value.
      out.print(ldapId);
      out.write("\"/>\n    <input type=\"hidden\" name=\"GRPNAME\" id=\"GROUPNAME_ID\" value=\"");
      // Holds the group name as loaded. validateGroupName compares the edited name against this
      // value to skip the duplicate lookup when nothing changed.
      out.print(IAMEncoder.encodeHTMLAttribute(groupName));
      out.write("\"/>\n    <input type=\"hidden\" name=\"ISEDIT\" id=\"ISEDIT_ID\" ");
// ISEDIT is written as the literal string true or false, and the client script reads it back as
// text.
if(isEdit){ 
      out.write("value=\"true\"");
 }else {
      out.write("value=\"false\"");
 } 
      // SECURITY_AUTHENTICATION is always sent as SIMPLE; the SSL choice travels separately in the
      // connectionmode radio group.
      out.write("/>\n<input id=\"ADAPTER_ID\" name=\"ADAPTER_ID\" value=\"null\" type=\"hidden\">\n<input id=\"adapteraction\" name=\"adapteraction\" value=\"addldap\" type=\"hidden\">\n<input id=\"ldap\" name=\"ldap\" value=\"\" type=\"hidden\"/>\n<input name=\"SECURITY_AUTHENTICATION\" id=\"SECURITY_AUTHENTICATION\" value=\"SIMPLE\" class=\"txtBox\" type=\"hidden\">\n<table cellpadding=\"5\" cellspacing=\"0\" align=\"center\" width=\"98%\">\n<tbody>\n<tr>\n<td align=\"right\" width=\"40%\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("java.PciReportUtil.Provider_URL"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"PROVIDERURL\" name=\"PROVIDERURL\" class=\"importantfield\" size=\"30\" isnullable=\"false\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_provider"));
      out.write("\" type=\"text\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(providerUrl));
      out.write("\"/>\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Eg_ldap192168483389"));
      out.write("')\">\n            <div id=\"ProviderURL_div\" class=\"autocomplete\"></div>\n            <script type=\"text/javascript\">\n                document.getElementById('PROVIDERURL').focus();\n                new Ajax.Autocompleter('PROVIDERURL', 'ProviderURL_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=PROVIDERURL&FIELD_NAME=PROVIDERURL', {paramName:'PROVIDERURL'});//No I18N\n            </script>\n</td>\n\n</tr>\n<tr>\n<td align=\"right\" width=\"35%\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Secondary_Provider_URL"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"SECONDARYPROVIDERURL\" name=\"SECONDARYPROVIDERURL\" size=\"30\" isnullable=\"false\"  type=\"text\" class=\"txtbox\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(secondaryProviderUrl));
      out.write("\">\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Comma_Separated_URL__Eg"));
      out.write("',WIDTH,300)\">\n</td>\n\n</tr>\n<tr>\n<td align=\"right\" width=\"35%\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("java.ReportUtil.Connection_Mode"));
      // The SIMPLE radio is always written as checked. When isSSL also marks the SSL radio
      // checked, the later radio in the same group wins as the page is parsed, so SSL shows as
      // selected.
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td>\n\t<input id=\"connectionmode\" type=\"radio\" name=\"connectionmode\" value=\"SIMPLE\" checked ><label for=\"connectionmode\">");
      out.print(I18N.getMsg("java.PciReportTransformer.No_SSL"));
      out.write("</label>\n\t<input id=\"connectionmode\" type=\"radio\" name=\"connectionmode\" value=\"SSL\" ");
if(isSSL){  
      out.write("checked");
 } 
      out.write(">");
      out.print(I18N.getMsg("java.PciReportTransformer.SSL"));
      out.write("\n\t&nbsp;\n\t\t<a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=ldap_ssl','new_1',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      // This row is hidden and carries a fixed initial context factory class name for the JNDI
      // LDAP provider.
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n</td>\n\n</tr>\n<tr class=\"hide\">\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Initial_Context_Factory"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"INITIALCONTEXTFACTORY\" name=\"INITIALCONTEXTFACTORY\" class=\"txtbox\" size=\"30\" value=\"com.sun.jndi.ldap.LdapCtxFactory\" type=\"text\">\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('Eg. com.sun.jndi.attribute.LdapCtxFactory')\">\n</td>\n</tr>\n\n<tr id=\"authOption1\">\n    <td align=\"left\" colspan=3 style=\"padding-left:75px;\">\n    \t<input type=\"radio\" name=\"authOptions\" id=\"manual\" value=\"manual\" onclick=\"showAuthOptions('manual');\" ");
// Exactly one of the two authentication radios is checked, picked by isPMPAccount, so the initial
// layout matches what showAuthOptions would produce.
if(!isPMPAccount){ 
      out.write("checked");
      }
      out.write("/>\n    \t<label for=\"manual\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.Specify_User_Name_and_Password_manually"));
      out.write("</label>\n   \t</td>\n</tr>\n<tr id=\"authOption2\">\n    <td align=\"left\" nowrap colspan=3 style=\"padding-left:75px;\">\n    \t<input type=\"radio\" name=\"authOptions\" id=\"fromPMP\" value=\"pmp\" onclick=\"showAuthOptions('pmp');\" ");
if(isPMPAccount){ 
      out.write("checked");
     }
      out.write("/>\n    \t<label for=\"fromPMP\" class=\"labelText1\" >");
      out.print(I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Use_an_user_account_stored"));
      out.write(" </label>\n    \t<span style=\"padding-left:22px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.The_password_of_this_account_0"));
      // When the stored-account option is active, the username and password rows start hidden and
      // their inputs disabled. This mirrors showAuthOptions('pmp') on the client.
      out.write("',WIDTH,300)\" ></span>\n   \t</td>\n  </tr>\n\n<tr id=\"UsernameTR\" ");
if(isPMPAccount){  
      out.write("class=\"hide\"");
 } 
      out.write(">\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.UserName"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"SECURITYPRINCIPAL\" name=\"SECURITYPRINCIPAL\" class=\"importantfield\"  size=\"30\" isnullable=\"false\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_User"));
      out.write("\" type=\"text\" ");
      // A principal equal to this fixed literal is shown as an empty field. Any other value,
      // including null, goes through the attribute encoder.
      if (securityPrincipal!=null && securityPrincipal.equals("cn=Manager,o=examplecorp,c=com")){
      out.write("value=\"\" ");
} else { 
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(securityPrincipal));
      out.write('"');
} 
      out.write(' ');
 if(isPMPAccount){ 
      out.write("disabled=\"true\"");
 } 
      out.write(">\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Eg_cnjohncnUsersdcdomainnamedccom"));
      out.write("')\">\n        <div id=\"SecurityPrincipal_div\" class=\"autocomplete\" style=\"width: 150px;\"></div>\n        <script type=\"text/javascript\">\n            new Ajax.Autocompleter('SECURITYPRINCIPAL', 'SecurityPrincipal_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=SECURITYPRINCIPAL&FIELD_NAME=SECURITYPRINCIPAL', {paramName:'SECURITYPRINCIPAL'});//No I18N\n        </script>\n</td>\n</tr>\n\n<tr id=\"PasswordTR\" ");
if(isPMPAccount){ 
      out.write("class=\"hide\"");
 } 
      out.write(">\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("java.ChartController.Password"));
      // The password input never gets a value, so in edit mode the user must type the password
      // again before the isNotEmpty check lets the manual option submit.
      out.write("</td>\n\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"SECURITYCREDENTIAL\" name=\"SECURITYCREDENTIAL\" class=\"importantfield\" size=\"30\" validatemethod=\"isNotEmpty\" isnullable=\"false\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_password"));
      out.write("\" type=\"password\" autocomplete=\"off\" ");
 if(isPMPAccount){ 
      out.write("disabled=\"true\"");
 } 
      out.write("></td>\n</tr>\n\n<tr id=\"ResNameTR\" ");
 if(!isPMPAccount){ 
      out.write(" class=\"hide\" ");
 } 
      out.write(">\n\t<td align=\"right\" class=\"labelText1\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</td>\n\t<td align=\"center\" class=\"labelText1\">:</td>\n\t<td>\n\t<select name=\"SysName\" id=\"SysName\" class=\"txtbox\" onChange=\"changeLDAPAuthOption()\";>\n\t\t\t<option value=\"0\">");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n\t\t\t");

				// The loop treats every four hashtable entries as one resource. For example, 12
				// entries give j from 0 to 2; leftover entries beyond a multiple of four are
				// ignored by the integer division.
				int arraySize	= shResNameDet.size();
				boolean isSelected = false;
				for(int j=0;j<(arraySize/4);j++) 
				{
					String key1 		= "resName"+j;//No i18N
					String key2 		= "resDesc"+j;//No i18N
					String key3 		= "resType"+j;//No i18N
					String key4 		= "resId"+j;//No i18N
					String resName 	= (String)shResNameDet.get(key1);
					Long resId 	= (Long)shResNameDet.get(key4);
					// Ids are compared as strings. For a new server, resourceId 0 matches no real
					// resource, so the Select option stays chosen.
					if(Long.toString(resourceId).equals(resId.toString())){
						isSelected = true;
					}else{
						isSelected = false;
					}
					String syncType = PersistenceHandler.getSyncType(resId);
					// Only resources whose sync type is oracleid get an option; other resources
					// are skipped silently.
					if(syncType.equals("oracleid")){
					

      out.write("\n\t\t\t%>\n\t\t\t<option value=\"");
      out.print(resId);
      out.write('"');
      out.write(' ');
 if(isSelected) { 
      out.write(" selected ");
 } 
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(resName));
      out.write("</option>\n\t\t\t");

					}
}

      // The account row follows the same hide rule as the resource row, so both appear together
      // only for the stored-account option.
      out.write("\n\t</select></td>\n</tr>\n<tr id=\"AccNameTR\" ");
if(!isPMPAccount){ 
      out.write("\tclass=\"hide\" ");
} 
      out.write(">\n\t<td align=\"right\" class=\"labelText1\">");
      out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
      out.write("</td>\n\t<td align=\"center\" class=\"labelText1\">:</td>\n\t<td nowrap><div id=\"accSelect\">\n\t\t\t<select name=\"accName\" id=\"accName\" class=\"txtbox\">\n\t\t\t\t<option value=\"0\">");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n\t\t\t\t");

					Long resouceID=new Long(0);
					
					String accountName = "";
					// The account list is loaded for the stored resource id, which is 0 for a new
					// server. changeLDAPAuthOption replaces it when the user picks another
					// resource.
					Hashtable ht = PMPReportUtils.getUserResAccDetails(uid2,new Long(resourceId));
					// Every three entries are taken as one account, read through the accName and
					// accId keys. For example, 6 entries give two options, for i equal to 0 and 1.
					int length	= ht.size()/3;
					String result = "";
					for(int i=0;i<length;i++) {
						String key1 		= "accName"+i;//No i18N
						String key2 		= "accId"+i;//No i18N
						String accountName1 = (String)ht.get(key1);
						Long accountId1  = (Long)ht.get(key2);
						// An account is marked selected only when its id, compared as text, equals
						// the stored accountId.
						if(Long.toString(accountId).equals(accountId1.toString())){
							isSelected = true;
						}else{
							isSelected = false;
						}
					
      out.write("\n\t\t\t\t<option value=\"");
      out.print(accountId1);
      out.write('"');
      out.write(' ');
 if(isSelected) { 
      out.write(" selected\n\t\t\t\t\t");
} 
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(accountName1));
      out.write("</option>\n\t\t\t\t");
}

      out.write("\n\t\t\t</select>\n\t\t</div></td>\n</tr>\n\n\t\t\t<tr>\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.baseDN"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"SEARCHSUBCONTEXT\" name=\"SEARCHSUBCONTEXT\" class=\"importantfield\" size=\"30\" isnullable=\"false\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_baseDN"));
      out.write('"');
      out.write(' ');
// A base DN equal to this fixed literal is shown empty, the same rule applied to the principal
// above.
if (searchSubContext!=null && searchSubContext.equals("o=examplecorp,c=com")){
      out.write(" value=\"\" ");
} else { 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(searchSubContext));
      out.write('"');
}
      out.write(" type=\"text\" >\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Eg_cnusersdcadventnetdccom"));
      out.write("')\">\n        <div id=\"BaseDN_div\" class=\"autocomplete\"></div>\n        <script type=\"text/javascript\">\n            new Ajax.Autocompleter('SEARCHSUBCONTEXT', 'BaseDN_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=BASEDN&FIELD_NAME=SEARCHSUBCONTEXT', {paramName:'SEARCHSUBCONTEXT'});//No I18N\n        </script>\n</td>\n</tr>\n<tr>\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Search_filter"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"SEARCHFILTER\" name=\"SEARCHFILTER\" class=\"importantfield\" size=\"30\" isnullable=\"false\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_search"));
      out.write("\" type=\"text\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(searchFilter));
      out.write("\">\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Eg_objectclass"));
      out.write("')\" >\n        <div id=\"SearchFilter_div\" class=\"autocomplete\"></div>\n        <script type=\"text/javascript\">\n            new Ajax.Autocompleter('SEARCHFILTER', 'SearchFilter_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=SEARCHFILTER&FIELD_NAME=SEARCHFILTER', {paramName:'SEARCHFILTER'});//No I18N\n        </script>\n</td>\n</tr>\n<tr>\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("java.ReportUtil.Group_Name"));
      // The group name field itself has no validatemethod; its only check is the duplicate lookup
      // in validateGroupName during submit.
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"GROUPNAME\" name=\"GROUPNAME\" class=\"txtbox\" size=\"30\" type=\"text\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(groupName));
      out.write("\" ></td>\n</tr>\n<tr>\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Prefix"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"PREFIX\" name=\"PREFIX\" class=\"txtbox\" size=\"30\" type=\"text\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(prefix));
      out.write("\">\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Eg_cn_uid"));
      out.write("')\">\n</td>\n</tr>\n<tr>\n<td align=\"right\" valign=\"top\" height=\"30\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.LDAP_Server_Type"));
      // Options are listed in the order 1, 3, 2, 4, and the one matching ldapType is selected; a
      // new server defaults to 1. changeLDAPType keys off these numeric values, not off their
      // position.
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><select name=\"ldapType\" id=\"LDAPTYPE\" onChange=\"changeLDAPType();\" class=\"txtbox\" style=\"width:195px;\">\n<option value=\"1\" ");
if(ldapType==1) {
      out.write("selected");
}
      out.write(">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Microsoft_Active_Directory"));
      out.write("</option>\n<option value=\"3\" ");
if(ldapType==3) {
      out.write("selected");
}
      out.write(">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Novell_eDirectory"));
      out.write("</option>\n<option value=\"2\" ");
if(ldapType==2) {
      out.write("selected");
}
      out.write(">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.OpenLDAP"));
      out.write("</option>\n<option value=\"4\" ");
if(ldapType==4) {
      out.write("selected");
}
      out.write('>');
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Others"));
      out.write("</option>\n</select></td><td align=\"left\" class=\"bodytext\"></td>\n</tr>\n<tr>\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.First_Name_Attribute_Label"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"FIRSTNAME\"");
// In edit mode, the stored attribute names are shown. Otherwise the type-1 defaults (givenName,
// sn, samAccountName, mail, distinguishedName) are prefilled, the same values changeLDAPType sets
// for value 1.
if(isEdit) {  
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(firstName));
      out.write('"');
  } else  {
      out.write(" value=\"givenName\" ");
 } 
      out.write("  name=\"FIRSTNAME\" class=\"txtbox\" size=\"30\" validatemethod=\"isNotEmptyOthers\" errormsg=\"");
      out.print(I18N.getMsg("Please enter a valid first name attribute label"));
      out.write("\" type=\"text\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(firstName));
      out.write("\">\n        &nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Eg_givenName"));
      out.write("')\" >\n</td>\n</tr>\n<tr>\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Last_Name_Attribute_Label"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"LASTNAME\"  ");
if(isEdit) { 
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(lastName));
      out.write('"');
 } else { 
      out.write("value=\"sn\" ");
 }
      out.write(" name=\"LASTNAME\" class=\"txtbox\" size=\"30\" validatemethod=\"isNotEmptyOthers\" errormsg=\"");
      out.print(I18N.getMsg("Please enter a valid last name attribute label"));
      out.write("\" type=\"text\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(lastName));
      out.write("\">\n        &nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Eg_sn"));
      // Rows TR_1 to TR_5 start visible only when editing a server of type 4; otherwise they start
      // hidden, and changeLDAPType toggles them afterwards.
      out.write("')\" >\n</td>\n</tr>\n<tr id=\"TR_1\" ");
 if(isEdit && ldapType == 4){ 
      out.write(" class=\"show\" ");
 }else{  
      out.write(" class=\"hide\"");
 } 
      out.write(">\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Login_Attribute_Label"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"LOGINATTRIBUTE\" ");
 // These hidden rows still submit their prefilled values, so attribute names reach the server even
 // when the user never sees them.
 if(isEdit) { 
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(loginAttribute));
      out.write('"');
 } else { 
      out.write("value=\"samAccountName\" ");
 }
      out.write(" name=\"LOGINATTRIBUTE\" class=\"txtbox\" size=\"30\" validatemethod=\"isNotEmptyOthers\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_login"));
      out.write("\" type=\"text\" >\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Eg_sAMAccountName_for_AD"));
      out.write("')\" >\n</td>\n</tr>\n<tr id=\"TR_2\" ");
 if(isEdit && ldapType == 4){ 
      out.write(" class=\"show\" ");
 }else{  
      out.write(" class=\"hide\"");
 } 
      out.write(">\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Mail_Attribute_Label"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"MAILATTRIBUTE\" ");
 if(isEdit) { 
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(mailAttribute));
      out.write('"');
 } else { 
      out.write("value=\"mail\" ");
 }
      out.write(" name=\"MAILATTRIBUTE\" class=\"txtbox\" size=\"30\" validatemethod=\"isNotEmptyOthers\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_mail"));
      out.write("\" type=\"text\" >\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Eg_mail_for_AD"));
      out.write("')\" >\n</td>\n</tr>\n<tr id=\"TR_3\" ");
 if(isEdit && ldapType == 4){ 
      out.write(" class=\"show\" ");
 }else{  
      out.write(" class=\"hide\"");
 } 
      out.write(">\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Distinguished_Name_Attribute_Label"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"DNATTRIBUTE\" ");
 if(isEdit) { 
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(dnAttribute));
      out.write('"');
 } else { 
      out.write("value=\"distinguishedName\" ");
 }
      out.write("  name=\"DNATTRIBUTE\" class=\"txtbox\" size=\"30\" validatemethod=\"isNotEmptyOthers\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_distinguished"));
      out.write("\" type=\"text\">\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Eg_cn_for_AD"));
      out.write("')\" >\n</td>\n</tr>\n\n\n<tr id=\"TR_4\" ");
 if(isEdit && ldapType == 4){ 
      out.write(" class=\"show\" ");
 }else{  
      out.write(" class=\"hide\"");
 } 
      out.write(">\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Telephone_Number_Attribute_Label"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"TELNOATTRIBUTE\" ");
 if(isEdit) { 
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(telAttribute));
      out.write('"');
 } else { 
      out.write(" value=\"telephoneNumber\" ");
 }
      // The telephone and mobile inputs have no validatemethod, so they may be left empty.
      out.write(" name=\"TELNOATTRIBUTE\" class=\"txtbox\" size=\"30\"  type=\"text\">\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Eg_telephoneNumber_for_AD"));
      out.write("')\" >\n</td>\n</tr>\n<tr id=\"TR_5\" ");
 if(isEdit && ldapType == 4){  
      out.write(" class=\"show\" ");
 }else{  
      out.write(" class=\"hide\"");
 } 
      out.write(">\n<td align=\"right\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Mobile_Number_Attribute_Label"));
      out.write("</td>\n<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n<td><input id=\"MOBNOATTRIBUTE\" ");
 if(isEdit) { 
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(mobAttribute));
      out.write('"');
 } else { 
      out.write("value=\"mobile\" ");
 }
      out.write("  name=\"MOBNOATTRIBUTE\" class=\"txtbox\" size=\"30\"  type=\"text\">\n\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Eg_mobile_for_AD"));
      // Both the Import and Save buttons call submitLDAP, passing a different value that ends up
      // in importSave. The form's own onsubmit passes null instead.
      out.write("')\" >\n</td>\n</tr>\n\n<tr colspan=\"4\" height=\"10\"></tr>\n<tr class=\"bodytext\">\n<td align=\"center\" colspan=\"3\">\n \n    <input type =\"hidden\" name=\"importSave\" id=\"importSave\" value=\"\"/>\n    <button  type=\"button\" class=\"uni_button\" onclick=\"submitLDAP(document.LDAPAdd,'import')\"><span><em>");
      out.print(I18N.getMsg("jsp.admin.ldap.EditLDAPDetails.Import__Save"));
      out.write("</em></span></button>&nbsp;&nbsp;\n \n<button  type=\"button\" class=\"uni_button\" onclick=\"submitLDAP(document.LDAPAdd,'save')\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>&nbsp;&nbsp;\n\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</td>\n\n</tr>\n</tbody></table>\n</form>\n  \n  \n  \n  \n");
    } catch (java.lang.Throwable t) {
      // Every throwable except SkipPageException is handled. Buffered output is flushed if the
      // response is already committed, and discarded otherwise, so an error page does not follow
      // half a form.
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
        // The error goes to the page context's handler when one exists. If setup failed before a
        // context was created, it is rethrown wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path and returns the PageContext obtained at the start of the request to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
