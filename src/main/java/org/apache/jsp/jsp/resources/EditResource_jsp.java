/*
 * Renders the edit dialog for one stored resource as a multipart form that posts to
 * EditResources.do. The form is pre-filled from request parameters and from stored settings that
 * PersistenceHandler, PMPUtils, ResourceUtils and PasswordResetUtil return for the RESOURCEID
 * parameter. _jspService first loads every stored value into locals, choosing which per-type
 * settings to fetch from the sync type derived from the OS parameter. It then writes the markup
 * top to bottom, using those locals to pre-select options and to mark each type-specific row shown
 * or hidden. Script written into the page validates the form, reloads account lists and submits
 * through AjaxAPI; any exception while rendering goes to the page-exception path.
 */
package org.apache.jsp.jsp.resources;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.persistence.Row;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * Page servlet: HttpJspBase calls _jspInit once before the first request, _jspService for each
 * request and _jspDestroy on shutdown. Besides the static tables, the only shared state is the two
 * fields _jspInit fills and the JVM-wide css.path system property that _jspService may set, so
 * requests running at the same time share nothing else.
 */
public final class EditResource_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory for the whole class; _jspService borrows a PageContext from it for each request
   * and returns it in the finally block, and _jspInit reaches the application's JSP context
   * through it.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps the path of each fragment included into this page to a recorded modification time, so the
   * container can tell when an included file has changed. It is filled once in the static block
   * below and returned as is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports, built once at class load and handed out unchanged through
   * getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class imports, built once at class load and handed out unchanged through
   * getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 18 matches the eighteen fragment paths put into the map on the
    // following lines.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(18);
    _jspx_dependants.put("/jsp/admin/additionalfields/AddResourceCustomFields.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditESXi.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditNetScreen.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditHPProcurve.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditOffice365.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditSybase.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditGoogleApps.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditOracle.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditRackspace.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditHPIlo.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/autologon/winAutoLogon.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditLDAPServer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditAWSIAM.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditMySQL.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/passwordreset/EditPostgreSQL.jspf", Long.valueOf(1478787216000L));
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
   * Expression factory taken from the servlet context's JSP application context; it stays null
   * until _jspInit runs.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager bound to this servlet's configuration, obtained once in _jspInit.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so every caller sees the same entries.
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
   * Runs before the first request. It needs getServletConfig to be ready, so it cannot be replaced
   * by a static initializer. Both lookups go through the shared factory and the servlet context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Shutdown hook with nothing to release; the two objects set in _jspInit are dropped together
   * with the instance.
   */
  public void _jspDestroy() {
  }



	/**
	 * Builds the entire response for one request. Order matters: every stored value is loaded into
	 * locals before the markup that uses it, and sshTelnetPort, syncMode, userAccounts,
	 * rootAccount and the landing-server table are each read once and reused by several type
	 * sections further down. Anything thrown, such as a failed parse of RESOURCEID or of a stored
	 * port, ends up in the catch block at the end.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		String _jspx_method = request.getMethod();
		// Any method other than GET, POST or HEAD gets a 405 before output starts. Error
		// dispatches are let through whatever their method, so this servlet can still render as an
		// error page. Example: a direct PUT is refused, but a PUT that reaches here as an ERROR
		// dispatch goes on.
		if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
			response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
			return;
		}

		final PageContext pageContext;
		HttpSession session = null;
		JspWriter out = null;
		final Object page = this;
		JspWriter _jspx_out = null;
		PageContext _jspx_page_context = null;


		try {
			response.setContentType("text/html");
			// The page context is created with session support, an 8192-character buffer and
			// autoflush on. Because output is buffered, the catch block can still discard a
			// half-written page as long as nothing has been sent to the client.
			pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
			_jspx_page_context = pageContext;
			pageContext.getServletContext();
			pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;

			out.write("<!--$Id$-->\n");
			out.write("<!--$Id$-->\n");
			out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

		// VIEW_CTX has to be set as a request attribute by whatever forwards to this page; if it
		// is missing, the next call throws and the error path runs before any form is written.
		ViewContext viewContext=(ViewContext)request.getAttribute("VIEW_CTX");
		viewContext.getUniqueId();
		String contextPath=(String)request.getAttribute("THEME_DIR");
		viewContext.getReferenceId();
		// Only the exact strings TRUE and FALSE change the session's PERSONALIZE flag. Any other
		// value, or no parameter, leaves the earlier setting as it was. Each test reads the
		// parameter separately.
		if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
			session.setAttribute("PERSONALIZE","TRUE");
		if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
			session.setAttribute("PERSONALIZE","FALSE");

		out.write('\n');
		out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
		request.getUserPrincipal().getName();
	
		// csspath prefers the css.path system property and otherwise uses this request's
		// THEME_DIR. The value is built by string concatenation, so a missing attribute becomes
		// the text null. The first request that finds the property unset stores its own value, and
		// from then on every request in the JVM reads that stored path, whatever its own
		// THEME_DIR.
		String defaultCSSPath = (String) request.getAttribute("THEME_DIR");
		String csspath = System.getProperty("css.path", defaultCSSPath+"");
		if(System.getProperty("css.path")==null) {
	System.setProperty("css.path", csspath);
}
	// Defaults for a server that may save; the branch below replaces them when ClientUtil reports
	// a slave. slaveTitle is what the Save button at the end of the form gets in place of its
	// onclick handler on such a server.
	String submitType="submit";
	String slaveTitle="";
	String submitClass="save_btn";
	String nextClass="next_spl";
	if( (ClientUtil.isSlave()) || ClientUtil.isMSSQLSlave)
	{
		submitType="button";
		// Builds inline onmouseover and onmouseout attributes that show the localized
		// not-permitted message in a red-bordered tooltip. The message sits inside single quotes
		// within a double-quoted attribute.
		slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass="save_btn_disabled";
		nextClass="nextd_spl";
	}
		// The four branch pairs from here on pass the server's replication role to client script
		// as isSlave_JS_VAR, isSlaveServer_JS_VAR, isMSSQLSlave_JS_VAR and isPGSQLSlave_JS_VAR.
		// Each holds the quoted string 'true' or 'false', not a boolean, so script must compare
		// against the strings.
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
		// checking is named in the form's onsuccessfunc attribute. It closes the dialog and
		// refreshes the first table view it finds, trying a fixed list of view ids in order, so
		// only the earliest match in that list is refreshed. showAutoSubmitFeild keeps the
		// url_autosubmit checkbox disabled while the URL field trims to empty.
		out.write("\n\n<script>\n\n\tfunction showAutoSubmitFeild(val)\n\t{\n\t\tif(val.trim() == '')\n\t\t{\n\t\t\tdocument.getElementById(\"url_autosubmit\").disabled=true;\n\t\t}\n\t\telse\n\t\t{\n\t\t\tdocument.getElementById(\"url_autosubmit\").disabled=false;\n\t\t}\t\n\t}\n\n\tfunction checking(resp,reqOtions)\n\t{\n\t\tcloseDialog();\n\t\tif(document.getElementById(getPMPTableViewStr(\"GroupPasswords_TABLE\"))!=undefined)\n\t\t{\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"GroupPasswords_TABLE\")));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"PasswordView_TABLE\"))!=undefined){\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"PasswordView_TABLE\")));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"SharedGroupPasswords_TABLE\"))!=undefined){\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"SharedGroupPasswords_TABLE\")));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"ResourceView_TABLE\"))!=undefined){\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"ResourceView_TABLE\")));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"ResourceGroupFilter_TABLE\"))!=undefined){\n");
		out.write("\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"ResourceGroupFilter_TABLE\")));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"CriteriaResourceFilter_TABLE\"))!=undefined){\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"CriteriaResourceFilter_TABLE\")));\n\t\t}else if(document.getElementById(\"AdvancedSearchResult_TABLE\")!=undefined){\n\t\t\tupdateData(document.getElementById(\"AdvancedSearchResult_TABLE\"));\n                }else if(document.getElementById(\"BulkEditSearchResult_TABLE\")!=undefined){\n\t\t\tupdateData(document.getElementById(\"BulkEditSearchResult_TABLE\"));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"ResourceGroupHomeFilter_TABLE\"))!=undefined){\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"ResourceGroupHomeFilter_TABLE\")));\n\t\t}else if(document.getElementById(getPMPTableViewStr(\"ResourceHomeView_TABLE\"))!=undefined){\n\t\t\tupdateData(document.getElementById(getPMPTableViewStr(\"ResourceHomeView_TABLE\")));\n\t\t}\n\t}\n        function cisco_sshTelnetPortOptions(){\n            if(document.getElementById(\"cisco_tnl\").checked)\n");
		// cisco_sshTelnetPortOptions sets the Cisco port box to 23 when its telnet radio is
		// checked and to 22 otherwise, replacing whatever port was typed. The form is multipart
		// because the custom file fields further down upload files, and its onsubmit hands control
		// to editResourceSubmit.
		out.write("            {\n                document.getElementById(\"cisco_sshtelnetport\").value=23;\n            }\n            else\n            {\n                document.getElementById(\"cisco_sshtelnetport\").value=22;\n            }\n        }\n\t</script>\n\t<form onsuccessfunc=\"checking\" useiframe=\"true\" enctype=\"multipart/form-data\" id=\"editResourceForm\" name=\"resources\" method=\"POST\" setfailedfocus=\"false\"  alerttype=\"Custom\"  action=\"EditResources.do\" onsubmit=\"return editResourceSubmit(this)\">\n");
		
	// Name, description, OS, DNS name, department, URL and location are echoed back into the form.
	// RESOURCEID is the key for every stored lookup below and must parse as a long; if it does
	// not, new Long throws before any field is written.
	String resourceID=request.getParameter("RESOURCEID");
	String resourceName=request.getParameter("RESOURCENAME");
	String resourceDesc=request.getParameter("RESOURCEDESC");
	String OS=request.getParameter("OS");
	// Turns the OS display name into the sync type key that the branches below compare against,
	// such as "mssql", "ciscoios", "linux" or "awsiam". Each branch loads settings only when its
	// key matches, so for one resource at most one per-type map is read.
	String syncType = ResourceUtils.getSyncType(OS);
	String mDomainName = null;
	String mUserName = null;
	String mssqlInstanceName = null;
	String mPort = null;
	String mAuthType = null;
	String mAccountName = null;
	String connection_mode = null;
	String winResName = null;
	// Remote sync details for the resource; the USERSYNCMODE value chooses the pre-checked
	// authentication and privilege-elevation radios in the "linux" and "esxi" sections.
	Properties syncProps = PersistenceHandler.getRemoteSyncDetails(new Long(resourceID));
	String syncDetailCode = syncProps.getProperty("USERSYNCMODE");
	// When no mode is stored, "200" is used. It matches none of the four codes tested below, so
	// all four flags stay false, which later pre-checks password authentication and su.
	if(syncDetailCode == null) {
		syncDetailCode = "200";
	}
	boolean isPassKeyAuth = false,isPasswordAuth = false,isSu = false,isSudo = false;
	// Each recognized code sets one authentication flag and one elevation flag: 600 gives password
	// and sudo, 700 password and su, 800 key and sudo, 900 key and su. Example: with code 800 the
	// key radio and the sudo radio are pre-checked, and the root account and root prompt rows are
	// rendered hidden.
	if(syncDetailCode.equals("600")) {
		isPasswordAuth = true;
		isSudo = true;
	} else if(syncDetailCode.equals("700")) {
		isPasswordAuth = true;
		isSu = true;
	} else if(syncDetailCode.equals("800")) {
		isPassKeyAuth = true;
		isSudo = true;
	} else if(syncDetailCode.equals("900")) {
		isPassKeyAuth = true;
		isSu = true;
	}
	// For "mssql", the map gives the domain, authentication kind, Windows domain resource name,
	// port, account name and connection mode. The instance name is kept apart as a resource
	// configuration value. For other types all of these stay null, and the MSSQL section then
	// falls back to its defaults.
	if(syncType!=null && "mssql".equals(syncType)) {
		HashMap<String, String> mssqlMap = PasswordResetUtil.getMSSQLProps(new Long(resourceID));
		mDomainName = mssqlMap.get("DOMAINNAME");
		mAuthType = mssqlMap.get("MSSQL_AUTH");
		winResName = mssqlMap.get("WIN_RESNAME");
		mPort = mssqlMap.get("MSSQL_PORT");
		mAccountName = mssqlMap.get("MSSQL_ACCNAME");
		connection_mode = mssqlMap.get("MSSQL_CONNECTION");
		mssqlInstanceName = ResourceUtils.getResourceConfigurationValue(new Long (resourceID), "MSSQL_INSTANCE_NAME");

	}
	// sshTelnetPort starts at 0, which means no stored port. The device branches below overwrite
	// it. Every port box in the page prints it when it is non-zero and otherwise falls back to 23
	// or 22.
	String cSyncMode = null,loginUser = null,loginSyncMode = null,enablePasswordUser = null,enableSecretUser= null;
	String loginPrompt = null,enablePrompt = null,configPrompt = null,startupConfig = null;
	int sshTelnetPort = 0;
	String userPrompt = null, rootUserPrompt = null;
	// Upper-cased sync type used by every show/hide test from here on; for example "windowsdomain"
	// becomes "WINDOWSDOMAIN". syncType has to be non-null at this point, because the call is not
	// guarded.
	String resourceType = syncType.toUpperCase();
	// Both ports are turned into strings by concatenation so they can be written straight into
	// input values; the VNC password is kept as returned.
	String winRDPPort  = PMPUtils.getResourcePort(resourceID)+"";
	String winVNCPort  = PMPUtils.getVNCPort(resourceID)+"";
	String VNCPassword = PMPUtils.getVNCPassword(resourceID);
	// Each stored flag becomes the attribute word checked or an empty string, which is then
	// written inside the matching checkbox tag.
	boolean domainMemberRDP = PMPUtils.getDomainMemberRDP(new Long(resourceID));
	String domainMemberRDPCheck ="";
	if(domainMemberRDP) {
		domainMemberRDPCheck = "checked";
	}
	boolean restrictLocAccRDP = PMPUtils.getRestrictLocAccRDP(new Long(resourceID));
	String restrictLocAccRDPCheck ="";
	if(restrictLocAccRDP) {
		restrictLocAccRDPCheck = "checked";
	}
	boolean showRDPPort = false;
	boolean isExecPwdAdm = PMPUtils.isExecPwdAdm(new Long(resourceID));
	String execPwdAdmCheck ="";
	if(isExecPwdAdm) {
		execPwdAdmCheck = "checked";
	}
	// "ciscoios" settings. A missing or blank PORT falls back to 22; a stored "2222" becomes 2222.
	// A value that is not a number makes Integer.parseInt throw, which aborts the page.
	if(syncType!=null && "ciscoios".equals(syncType)) {
		HashMap<String, String> ciscoIosMap = PasswordResetUtil.getCiscoIOSProps(new Long(resourceID));
		cSyncMode = ciscoIosMap.get("PROTOCOL");
		loginUser = ciscoIosMap.get("LOGINUSER");
		loginSyncMode = ciscoIosMap.get("SYNCMODE");
		enablePasswordUser = ciscoIosMap.get("ENABLEPASSWORDUSER");
		enableSecretUser = ciscoIosMap.get("ENABLESECRETUSER");
		enablePrompt = ciscoIosMap.get("ENABLEPROMPT");
		loginPrompt = ciscoIosMap.get("LOGINPROMPT");
		configPrompt = ciscoIosMap.get("CONFIGPROMPT");
		startupConfig = ciscoIosMap.get("STARTUPCONFIG");
		String port = ciscoIosMap.get("PORT");
		if(port!=null && !port.trim().equals("")) {
			sshTelnetPort = Integer.parseInt(port);
		} else {
			sshTelnetPort = 22;
		}
	}
	String hpswitchmode = null,hpmanageracc = null,hpmanagermode = null,hpenableprompt = null,hpconfigprompt = null,hpstartup = null;
	// "hpprocurve" settings use the same port rule as the Cisco branch: stored "23" gives 23, and
	// blank or missing gives 22.
	if(syncType!=null && syncType.equals("hpprocurve")) {
		HashMap<String, String> hpMap = PasswordResetUtil.getHPSwitchProps(new Long(resourceID));
		hpswitchmode = hpMap.get("PROTOCOL");
		hpmanageracc = hpMap.get("LOGINUSER");
		hpmanagermode = hpMap.get("SYNCMODE");
		hpenableprompt = hpMap.get("ENABLEPROMPT");
		hpconfigprompt = hpMap.get("CONFIGPROMPT");
		hpstartup = hpMap.get("STARTUPCONFIG");
		String port = hpMap.get("PORT");
		if(port!=null && !port.trim().equals("")) {
			sshTelnetPort = Integer.parseInt(port);
		} else {
			sshTelnetPort = 22;
		}
	}

	//NetScreen Down here
	String nsswitchmode = null,nsmanageracc = null,nsmanagermode = null,nsenableprompt = null;
	// "netscreen" settings come from the same getHPSwitchProps call used for "hpprocurve", keyed
	// by this resource. Only protocol, login user, mode, enable prompt and port are kept.
	if(syncType!=null && syncType.equals("netscreen")) {
		HashMap<String, String> nsMap = PasswordResetUtil.getHPSwitchProps(new Long(resourceID));
		nsswitchmode = nsMap.get("PROTOCOL");
		nsmanageracc = nsMap.get("LOGINUSER");
		nsmanagermode = nsMap.get("SYNCMODE");
		nsenableprompt = nsMap.get("ENABLEPROMPT");
		String port = nsMap.get("PORT");
		if(port!=null && !port.trim().equals("")) {
			sshTelnetPort = Integer.parseInt(port);
		} else {
			sshTelnetPort = 22;
		}
		nsMap = null;
	}
	//NetScreen End

	String hpiloAcc = null, hpiloUserPrompt = "", hpiloRemoteMode = "";
	// "hpilo" reads protocol, port, user prompt and login account from the switch property map.
	// Its prompt goes into the shared userPrompt variable, which the Linux and ESXi inputs also
	// print, but only one type branch runs for a given resource.
	if(syncType!=null && syncType.equals("hpilo")) {
		HashMap<String, String> hpiloMap = PasswordResetUtil.getHPSwitchProps(Long.valueOf(resourceID));
		hpiloRemoteMode = hpiloMap.get("PROTOCOL");
		String port = hpiloMap.get("PORT");
		if(port!=null && !port.trim().equals("")) {
			sshTelnetPort = Integer.parseInt(port);
		} else {
			sshTelnetPort = 22;
		}
		userPrompt = hpiloMap.get("USERPROMPT");
		hpiloAcc = hpiloMap.get("LOGINUSER");
	}
	
	String mysqlAccount = null;String mysqlPort = null,mysqlConnection = null;String oracle_sid = null;
	String pgsqlAccount = null,pgsqlPort = null,pgsqlConnection = null;
	// "mysql", "sybase" and "oracle" share one loader and one set of variables. For "oracle", the
	// DOMAINNAME entry holds the service name shown in the oracle_sid field.
	if(syncType!=null && (syncType.equals("mysql") || syncType.equals("sybase") || syncType.equals("oracle"))) {
		HashMap<String, String> mysqlMap = PasswordResetUtil.getMySQLDetails(new Long(resourceID));
		mysqlAccount = mysqlMap.get("MYSQLACCOUNT");
		mysqlPort = mysqlMap.get("MYSQLPORT");
		mysqlConnection = mysqlMap.get("MYSQLCONNECTION");
		oracle_sid=mysqlMap.get("DOMAINNAME");
	}
	String awsAccessKey = null;
	String awsSecretKey = null;
	Long accessKeyResourceId = null, accessKeyAccountId = null, secretKeyResourceId = null, secretKeyAccountId = null;
	// "postgresql" has its own loader and variables, so the mysql* values stay null for it.
	if(syncType!=null && syncType.equals("postgresql")) {
		HashMap<String, String> pgsqlMap = PasswordResetUtil.getPostgreSQLDetails(new Long(resourceID));
		pgsqlAccount = pgsqlMap.get("POSTGRESQLACCOUNT");
		pgsqlPort = pgsqlMap.get("POSTGRESQLPORT");
		pgsqlConnection = pgsqlMap.get("POSTGRESQLCONNECTION");
	}
	// "awsiam" stores its access key and secret key as account ids, and each id is mapped back to
	// the resource that owns it so both resource selects can be pre-selected. An empty map leaves
	// all four ids null, and the AWS section is then rendered hidden.
	if(syncType!=null && syncType.equals("awsiam")) {
		HashMap awsProps = PersistenceHandler.getAWSProperties(Long.valueOf(resourceID));
		if(awsProps.size() > 0) {
			accessKeyAccountId = (Long)awsProps.get("ACCESSKEY");
			if(accessKeyAccountId != null)
				accessKeyResourceId = PMPNotificationUtils.getResourceId(Long.valueOf(accessKeyAccountId));
			secretKeyAccountId = (Long)awsProps.get("SECRETKEY");
			if(secretKeyAccountId != null) 
				secretKeyResourceId = PMPNotificationUtils.getResourceId(Long.valueOf(secretKeyAccountId));
		}
	}
	String ldapservermode = null,ldapserveracc = null,ldapserverprot = null,ldapserverport = null,ldapConnection = null,ldaptype = null;
	// The "oracleid" type is configured through the LDAP server property map: protocol, login
	// user, mode, port, connection kind and LDAP type.
	if(syncType!=null && syncType.equals("oracleid")){
		 HashMap<String, String> ldapsMap = PasswordResetUtil.getLdapServerProps(new Long(resourceID));
		 ldapserverprot = ldapsMap.get("PROTOCOL");
		 ldapserveracc = ldapsMap.get("LOGINUSER");
		 ldapservermode = ldapsMap.get("SYNCMODE");
		 ldapserverport = ldapsMap.get("PORT");
		 ldapConnection = ldapsMap.get("CONNECTION");
		 ldaptype = ldapsMap.get("LDAPTYPE");
	}
        // Certificate types get a locked type select holding only the current OS; see the SysType
        // select further down.
        boolean isCertificateEnabled = ResourceUtils.isCertificateType(OS);
	String DNSName=request.getParameter("DNSNAME");
	String dept=request.getParameter("DEPT");
	String resourceURL=request.getParameter("RESOURCEURL");
	String disableAutoSubmit="";
	// RESOURCEURL must be present. When it is an empty string, the auto-submit checkbox is written
	// disabled, which matches what showAutoSubmitFeild does in the browser once the field is
	// cleared.
	if(resourceURL.equals("")){
		disableAutoSubmit="disabled";
	}
	String location=request.getParameter("LOCATION");
	// Policy names fill both the main Rule select and the rule selects beside secret custom
	// fields. Policy is this resource's current policy and is compared against each name with
	// equals, so it must be non-null.
	ArrayList ruleName = PersistenceHandler.getCustomRuleName();	
	String Policy=PersistenceHandler.getResourcePolicy(resourceID);
	String defaultRule = Policy;
        String res_domainname = PersistenceHandler.getResourceDomain(new Long(resourceID));
	boolean isResource = true;
	boolean autosubmit = PersistenceHandler.getAutoSubmitValue(resourceID);
	String autosubmitcheck = "";
	if(autosubmit){
		autosubmitcheck = "checked";
	}
	// The resource's accounts, sorted once, back every account select in the type sections. Each
	// select pre-selects the entry equal to the stored account for its own role.
	ArrayList userAccounts  = PersistenceHandler.getUserAccounts(resourceID);
        userAccounts = SortUtil.sortArrayList(userAccounts);
	// isRemoteLinux reaches client script as isRemoteLinuxEnabled. rootAccount and userAccount are
	// the stored root and login accounts. rootAccount being non-null is what many sections below
	// test to decide whether remote sync is already set up.
	boolean isRemoteLinux = PMPUtils.isSettingEnabled("REMOTELINUXSYNC");
	String rootAccount = PersistenceHandler.getAccount(resourceID, "root");
	String userAccount = PersistenceHandler.getAccount(resourceID, "user");
	// An "esxi" resource with no stored mode defaults to api, and any other type with no stored
	// mode defaults to ssh. Example: esxi with nothing stored gives api, linux with nothing stored
	// gives ssh, and esxi with telnet stored keeps telnet.
	String syncMode = PersistenceHandler.getSyncMode(resourceID);
        if("esxi".equals(syncType) && syncMode == null){
            syncMode = "api";
        }
	if(syncMode == null) syncMode = "ssh";
	// os is the list of type names for the SysType select. valueRow is this resource's own record,
	// read for custom field values. It can be null, and the custom field code then shows the
	// configured defaults instead.
	ArrayList os=MSPUtil.getOsTypesAddEditResource(OS);
	Row valueRow = PersistenceHandler.getValueFromTable("Ptrx_Resource", "RESOURCEID", new Long(resourceID), null);
	// resourceLabels is the full label list, sent back as All_Labels hidden fields.
	// osResourceLabels is the list for this type; any row whose id appears in it is rendered
	// hidden.
	ArrayList resourceLabels = ResourceUtils.getResourceLabels(true);
	long typeId = PersistenceHandler.getOsId(OS);
	ArrayList osResourceLabels = ResourceUtils.getTypeLabels(typeId, true);
	
	// The current user's shared resources, narrowed to the WindowsDomain type, fill the domain
	// selects in the auto-logon and MSSQL sections.
	Long userId=PersistenceHandler.getUserId(request);	
	Hashtable sharedResourceName = PMPNotificationUtils.getSharedResourceName(userId,request);
	Hashtable resTypeSharedResourceName = ResourceUtils.getResTypeSharedResourceName(sharedResourceName, "WindowsDomain");
	boolean isRemoteSync=false;

	// The listed types get the remote-sync block shown. LINUX is matched as a substring, so any
	// upper-cased type containing it qualifies. Example: "linux" qualifies, while "alom" does not,
	// even though it does get the SSH port row.
	if(resourceType.equals("MYSQL") || resourceType.equals("POSTGRESQL") || resourceType.indexOf("LINUX")>-1 || resourceType.equals("WINDOWSDOMAIN") ||  resourceType.equals("HPPROCURVE") || resourceType.equals("NETSCREEN")  || resourceType.equals("CISCOIOS") || resourceType.equals("MSSQL") || resourceType.equals("SYBASE") || resourceType.equals("ORACLE") || resourceType.equals("WINDOWS") || resourceType.equals("ORACLEID") || resourceType.equals("HPILO") || resourceType.equals("ESXI") || resourceType.equals("AWSIAM") || resourceType.equals("RACKSPACE") || resourceType.equals("OFFICE365") || resourceType.equals("GAPPS") ) {
		isRemoteSync=true;
	}

	// For "linux" and "esxi", the port and both prompts come from dedicated per-resource lookups
	// rather than a property map, and the port replaces the 0 default.
	if(syncType!=null && (syncType.equalsIgnoreCase("linux") || syncType.equalsIgnoreCase("esxi"))){
		sshTelnetPort = PersistenceHandler.getSSHTelnetPort(resourceID);
		userPrompt = PersistenceHandler.getUserPrompt(resourceID, "user");
		rootUserPrompt = PersistenceHandler.getUserPrompt(resourceID, "root");
	}
	// landingServers is a flat table with two keys per server, LSID<i> and LSNAME<i>, so half its
	// size is the server count. landingServerId is the server linked to this resource and is
	// compared with each LSID to pre-select it; a value of 0 pre-selects the None option instead.
	Hashtable landingServers = LandingServerUtils.getLandingServerNames(Long.valueOf(resourceID));
	Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(Long.parseLong(resourceID));
	int lsSize = 0;
	boolean isSelected = false;
	// isPassKeyAuth reaches script as a bare true or false literal, unlike the quoted slave flags
	// written earlier.
	out.write("\n<script>\nvar isRemoteLinuxEnabled = ");
	out.print(isRemoteLinux);
	out.write(";\nvar isPassKeyAuth=");
	out.print(isPassKeyAuth);
	// editResourceSubmit runs on submit and from the Save button. It first runs the framework's
	// ValidateForm. For Rackspace and AWS IAM types it then requires DNSName to match an ftp, http
	// or https URL pattern, and it requires a valid resource URL whenever one is entered. Each
	// failure shows a message beside the field and returns false so the dialog stays open.
	out.write(";\n\nfunction editResourceSubmit(formEle)\n{\n    var isValid = executeFunction('ValidateForm',formEle);\n    var resourceId = formEle.RESOURCEID.value;\n    var isLinux = false;\n    var isCisco = true;\n\n\t\tvar tree_drag_msg_elem = document.getElementById('tree_drag_msg');\n\t\tif(tree_drag_msg_elem!=undefined){\n\t\t\ttree_drag_msg_elem.className=\"hide\";\n\t\t\tdocument.getElementById('tree_delete_msg').className='hide';\n\t\t}\n     var DNSName=document.resources.DNSName; \n     var osType=document.resources.SysType;\n    if(osType.value==\"Rackspace\" || osType.value==\"AWS IAM\")\n        {\n           if(DNSName!=null && DNSName.value!=\"\")\n            {\n                  var dns = document.resources.DNSName.value;\n                  var pattern = /(ftp|http|https):\\/\\/(\\w+:{0,1}\\w*@)?(\\S+)(:[0-9]+)?(\\/|\\/([\\w#!:.?+=&%@!\\-\\/]))?/;\n                  if(!pattern.test(dns))\n                   {\n                     showCustomMessage(I18N.getMsg(\"js.general.CreateResource.Dns_url_check\"), DNSName,\"customAlert\"); // NO I18N\n                     return false;\n");
	// After the generic checks, the "Linux", "Mac", "Solaris", "HP UNIX" and "IBM AIX" types need
	// a numeric port and non-empty user and root prompts.
	out.write("                   }\n            }\n        }\n\tvar resourceURL=document.resources.resourceURL.value;\n\tif (resourceURL!=null&&resourceURL!=\"\")\n\t{\n\t\tif (!validateResourceURL(resourceURL))\n\t\t{\n\t\t\tshowCustomMessage(I18N.getMsg(\"js.CreateResource.Please_enter_a_valid_resource_url\"), document.resources.resourceURL,\"customAlert\");//NO I18N\n\t\t\treturn false;\n\t\t}\n\t}\n    if(isValid)\n    {\n        var authType = document.getElementById(\"passauth\");\n        var elem = document.getElementById(\"pkFile\");\n        var connType = document.getElementById(\"tnl\");\n        var SysType = document.resources.SysType.value;\n        if(SysType == \"Linux\" || SysType == \"Mac\" || SysType==\"Solaris\" || SysType==\"HP UNIX\" || SysType==\"IBM AIX\")\n        {\n             isLinux = true;\n        }\n        if(SysType ==\"Cisco CAT OS\" || SysType == \"Cisco IOS\" || SysType == \"Cisco PIX\"){\n            isCisco = true;\n        }\n        if(isLinux){\n            var linux_sshTelnetPort = document.resources.linux_sshtelnetport;\n            if(!isNumeric(linux_sshTelnetPort.value, linux_sshTelnetPort)){\n");
	// When a landing server other than 0 is chosen, a synchronous POST with
	// RequestType=VALIDATELANDINGSERVER asks the server whether this resource and DNS name may use
	// it. A trimmed response of "false" stops the submit.
	out.write("                showCustomMessage(I18N.getMsg('js.general.Please_enter_valid_port_number'), linux_sshTelnetPort); //No I18N\n                return false;\n            }\n            var userPrompt = document.resources.linux_userprompt;\n            var rootUserPrompt = document.resources.linux_rootuserprompt;\n            if(!isNotEmpty(userPrompt.value)){\n                showCustomMessage(I18N.getMsg('js.general.Please_enter_valid_user_prompt'), userPrompt); //No I18N\n                return false;\n            }\n            if(!isNotEmpty(rootUserPrompt.value)){\n                showCustomMessage(I18N.getMsg('js.general.Please_enter_valid_root_user_prompt'), rootUserPrompt); //No I18N\n                return false;\n            }\n            var linux_landingserver = document.getElementById(\"linux_landingServer\").value;\n            var dnsName = document.resources.DNSName.value;\n            if(linux_landingserver!=\"0\") {\n            \tvar obj = xhr();\n            \tvar result = \"false\";\n                obj.open('POST','jsp/xmlhttp/AjaxResponse.jsp', false);\n");
	out.write("                var params = \"RequestType=VALIDATELANDINGSERVER&RESOURCEID=\"+resourceId+\"&LANDINGSERVERID=\"+linux_landingserver+\"&DNSNAME=\"+dnsName; //NO I18N\n                obj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n                obj.send(params);\n                if(obj!=null)\n                {\n                    result = trim(obj.responseText);\n                }\n                if(result == \"false\") {\n                \tshowCustomMessage('");
	out.print( I18N.getMsg("jsp.resources.EditResource.This_resource_is_used_by_another_landing_server") );
	// With key authentication chosen, a second synchronous request,
	// ISPRIVATEKEYAVAILABLEFORACCOUNT, checks that a private key exists for the selected login
	// account. A "false" response stops the submit with the localized message.
	out.write("', document.getElementById(\"linux_landingServer\")); //No I18N\n                \treturn false;\n                }\n            }\n            var keyauth = document.getElementById(\"keyauth\");\n            if(keyauth.checked) {\n            \tvar account = document.getElementById(\"normalaccount\").value;\n            \tvar obj = xhr();\n            \tvar result = \"false\";\n                obj.open('POST','jsp/xmlhttp/AjaxResponse.jsp', false);\n                var params = \"RequestType=ISPRIVATEKEYAVAILABLEFORACCOUNT&RESOURCEID=\"+resourceId+\"&ACCOUNTNAME=\"+account; //NO I18N\n                obj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n                obj.send(params);\n                if(obj!=null)\n                {\n                    result = trim(obj.responseText);\n                }\n                if(result == \"false\") {\n                \tshowCustomMessage('");
	out.print( I18N.getMsg("jsp.resources.EditResource.Private_Key_Authentication_is_not_available_for_this_account") );
	// Device port boxes must be numeric. The Cisco box is checked, the HP ProCurve box when
	// SysType is "HP ProCurve", and the NetScreen box when it is "Juniper NetScreen ScreenOS".
	out.write("', document.getElementById(\"normalaccount\")); //No I18N\n                \treturn false;\n                }\n            }\n        }\n        if(isCisco){\n                var sshTelnetPort = document.resources.cisco_sshtelnetport;\n                if(!isNumeric(sshTelnetPort.value, sshTelnetPort)){\n                    showCustomMessage(I18N.getMsg('js.general.Please_enter_valid_port_number'), sshTelnetPort); //No I18N\n                    return false;\n                }\n        }\n        if(SysType == \"HP ProCurve\"){\n            var sshTelnetPort = document.resources.hpswitch_sshtelnetport;\n            if(!isNumeric(sshTelnetPort.value, sshTelnetPort)){\n                showCustomMessage(I18N.getMsg('js.general.Please_enter_valid_port_number'), sshTelnetPort); //No I18N\n                return false;\n            }\n        }\n        if(SysType == \"Juniper NetScreen ScreenOS\"){\n            var sshTelnetPort = document.resources.nsswitch_sshtelnetport;\n            if(!isNumeric(sshTelnetPort.value, sshTelnetPort)){\n                showCustomMessage(I18N.getMsg('js.general.Please_enter_valid_port_number'), sshTelnetPort); //No I18N\n");
	// For "MS SQL Server" with remote sync ticked, SQL authentication needs an account and Windows
	// authentication needs a domain other than -1. At least one of port or instance name must be
	// non-blank, and a port that is given must be numeric. Example: a blank port with an instance
	// name passes, while both blank fails.
	out.write("                return false;\n            }\n        }\n        if(SysType == \"MS SQL Server\" && document.resources.remotesync.checked){\n            var mssqlAccount = document.resources.mssql_accounts;\n            var winDomainResource = document.resources.mssql_resName;\n            if(document.getElementById(\"mssql_auth\").checked && mssqlAccount.value == \"\") {\n                showCustomMessage(I18N.getMsg('js.general.AtleastOneRequiredForRemoteSync'), mssqlAccount); //No I18N\n                return false;\n            }\n            if(document.getElementById(\"win_auth\").checked && winDomainResource.value == \"-1\") {\n                showCustomMessage(I18N.getMsg('js.general.AtleastOneWinDomainForRemoteSync'), winDomainResource); //No I18N\n                return false;\n            }\n            var mssqlPort = document.resources.mssql_port;\n            var mssqlInstanceName = document.resources.mssql_instanceName;\n            if(trim(mssqlPort.value) == \"\" && trim(mssqlInstanceName.value) == \"\")\n            {\n                showCustomMessage(I18N.getMsg('js.general.Please_enter_valid_port_number'), mssqlPort); //No I18N\n");
	// For "AWS IAM" with remote sync ticked, both key resource selects must be moved off their "0"
	// placeholder. Only after every check passes does the function return the result of
	// AjaxAPI.submit.
	out.write("                return false;\n            }\n            if(mssqlPort.value != \"\" && !isNumeric(mssqlPort.value, mssqlPort))\n            {\n                showCustomMessage(I18N.getMsg('js.general.Please_enter_valid_port_number'), mssqlPort); //No I18N\n                return false;\n            }\n        }\n        if(SysType === \"AWS IAM\" && document.resources.remotesync.checked) {\n        \tvar accessKeyId = document.resources.AccessKeyResId;\n        \tvar secretKeyId = document.resources.SecretKeyResId;\n        \tif(accessKeyId.value===\"0\") {\n        \t\tshowCustomMessage(I18N.getMsg('js.general.Please_enter_valid_access_key_AWS'), accessKeyId);\n            \treturn false;\n        \t} else if(secretKeyId.value===\"0\") {\n        \t\tshowCustomMessage(I18N.getMsg('js.general.Please_enter_valid_secret_key_AWS'), secretKeyId);\n            \treturn false;\n        \t}\n        }\n\t\treturn AjaxAPI.submit(formEle);\n    }\n    else\n    {\t\t\t\t\n        return false;\n    }\n}\n\n</script>\n");
	out.write("\t<input type=\"hidden\" name=\"RESOURCEID\" value='");
	// The id comes straight from the request, so it is HTML-attribute encoded, like every other
	// request parameter echoed into a value attribute below.
	out.print(IAMEncoder.encodeHTMLAttribute(resourceID));
	out.write("'>\n\t<input type=\"hidden\" name=\"PMP__RES__Group Name\" id=\"PMP__RES__Group Name\">\n        ");
	out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
	// Copies the value SecurityUtil.getCSRFCookie returns for this request into the hidden pmpcp
	// field, so the POST to EditResources.do carries it back.
	out.print(SecurityUtil.getCSRFCookie(request));
	out.write("'/>\n");
	out.write("\n\t<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\">\n\t\t<tr><td colspan=\"3\" height=\"7\"></td></tr>\n\t\t<tr>\n\t\t<th class=\"textrow_r\" height=\"30\" width=\"40%\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
	out.write(" </th>\n        <td  align=center width=\"30\">:</td>\n\t\t<td width=\"*\"><input type=\"text\"  name=\"SysName\" validatemethod=\"editResourceName\" errormsg=\"");
	out.print(I18N.getMsg("jsp.CreateResource.Please_enter_a_valid_resource"));
	out.write("\"value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(resourceName));
	// RSN keeps the name as it was loaded, apart from the editable SysName field.
	out.write("\" class=\"txtbox\" height=\"20\" size=\"26\">   \n \t\t<input type=\"hidden\" id=\"RSN\" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(resourceName));
	out.write("\"/>\n\t\t");
 // Writes one All_Labels hidden input per label in the full list; nothing is written when
 // ResourceUtils returns null.
 if(resourceLabels!= null){ 
				for(int k=0;k<resourceLabels.size();k++) { 
		out.write("\n\t\t\t\t<input type=\"hidden\" name=\"All_Labels\" value=\"");
	out.print(resourceLabels.get(k));
	out.write("\">\n\t\t\t\t");
 } } 
		out.write("\n\t</td>\n\t\t</tr>\n      <tr id=\"PMP__RES__Resource Description\" ");
	// Row-hiding rule used for each standard and custom field row: the row gets class hide when
	// this type's label list contains the row's id. Example: if the type's labels include
	// "PMP__RES__Location", the Location row is hidden but its input stays in the form.
	if(osResourceLabels!=null && osResourceLabels.contains("PMP__RES__Resource Description")){ 
	out.write("class=\"hide\"");
	 }
	out.write(">\n\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.ReportUtil.Description"));
	out.write(" </th>\n            <td  align=center>:</td>\n\t\t<td valign=\"top\"><input name=\"SysDesc\" class=\"txtbox\" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(resourceDesc));
	out.write("\" height=\"20\" size=\"26\">&nbsp;&nbsp;&nbsp;\n\t</td>\n\t\t</tr>\n      <tr id=\"PMP__RES__Password Policy\"  ");
	if(osResourceLabels!=null && osResourceLabels.contains("PMP__RES__Password Policy")){ 
	out.write("class=\"hide\"");
	 }
	out.write(">\n\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.ReportUtil.Password_Policy"));
	out.write(" </th>\n            <td  align=center >:</td>\n\t\t<td valign=\"top\">\n\t\t\t<select name=\"Rule\" class=\"txtbox\">\n ");

// One option per policy name; the name equal to the resource's current policy is pre-selected.
for(int i=0;i<ruleName.size();i++){

		out.write("\n <option value=\"");
	out.print(ruleName.get(i));
	out.write('"');
	out.write(' ');
	if(Policy.equals(ruleName.get(i))){ 
	out.write("selected");
	 } 
	out.write('>');
	out.print(ruleName.get(i)); 
	out.write("</option>\n");

}
	
		out.write("\n </select>\n\t\t</td>\n\t\t</tr>\n      \t<tr id=\"PMP__RES__DNS Name / IP Address\" ");
	if(osResourceLabels!=null && osResourceLabels.contains("PMP__RES__DNS Name / IP Address")){ 
	out.write("class=\"hide\"");
	 }
	out.write(">\n\t\t<th  valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.ReportUtil.DNS_Name"));
	out.write(" </th>\n            <td  align=center >:</td>\n\t\t<td valign=\"top\"><input name=\"DNSName\" class=\"txtbox\" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(DNSName));
	out.write("\" height=\"20\" size=\"26\">&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.CreateResource.dnsname"));
	out.write("', WIDTH,350, TEXTALIGN,'justify')\" >\n\t</td>\n\t\t</tr>\n");
	// The domain name row is shown only for the "windowsdomain" and "windows" sync types, ignoring
	// case. Other types render it hidden, but res_domainname is still sent, as an empty string
	// when nothing is stored.
	String className = "hide";
	if(syncType!=null  && (syncType.equalsIgnoreCase("windowsdomain") || syncType.equalsIgnoreCase("windows"))) {
		className = "show";
	}
	if(res_domainname==null) res_domainname = "";
	// ssh_port fills the SSH port row; aLAccId picks the stored Windows auto-logon settings read
	// further down.
	String ssh_port = PMPUtils.getSSHPort(resourceID)+"";

	Long aLAccId = PMPUtils.getALAccountId(resourceID);

	out.write('\n');
	out.write("\n      <tr id=\"PMP__RES__DomainName\" class=\"");
	out.print(className);
	out.write("\">\n\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.PciReportUtil.Domain_Name"));
	out.write(" </th>\n            <td  align=center >:</td>\n\t\t<td valign=\"top\"><input name=\"res_domainname\" class=\"txtbox\" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(res_domainname));
	out.write("\" height=\"20\" size=\"26\">&nbsp;&nbsp;&nbsp;\n\t</td>\n\t</tr>\n      <tr id=\"PMP__RES__Department\" ");
	if(osResourceLabels!=null && osResourceLabels.contains("PMP__RES__Department")){ 
	out.write("class=\"hide\"");
	 }
	out.write(">\n\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.ReportUtil.Department"));
	out.write(" </th>\n            <td  align=center >:</td>\n\t\t<td valign=\"top\"><input name=\"dept\" class=\"txtbox\" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(dept));
	out.write("\" height=\"20\" size=\"26\">&nbsp;&nbsp;&nbsp;\n\t</td>\n\t\t</tr>\n      <tr id=\"PMP__RES__Resource URL\" ");
	if(osResourceLabels!=null && osResourceLabels.contains("PMP__RES__Resource URL")){ 
	out.write("class=\"hide\"");
	 }
	out.write(">\n\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.CustomImportResourcesAction.Resource_URL"));
	out.write(" </th>\n            <td  align=center >:</td>\n\t\t\t<td valign=\"top\"><input name=\"resourceURL\" id=\"resourceURL\" class=\"txtbox\" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(resourceURL));
	out.write("\" height=\"20\" size=\"26\"  onChange=\"showAutoSubmitFeild(this.value);\">&nbsp;&nbsp; <a href=\"#\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=resource_url','new',800,450,1,1);\"><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\n\t</td>\n</tr>\n\t<tr id=\"PMP__RES__Resource_Autologon\">\n\t       <td height=\"25\" align=\"right\" valign=\"middle\" class=\"textrow_r\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.resources.CreateResource.PMP_bookmarklet_auto_submit"));
	// disableAutoSubmit and autosubmitcheck are attribute words, either empty or disabled and
	// checked, written straight into the checkbox tag.
	out.write(" </td>\n\t       <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n\t\t<td><input type=\"checkbox\" ");
	out.print(disableAutoSubmit);
	out.write(" name=\"url_autosubmit\" id=\"url_autosubmit\"  ");
	out.print(autosubmitcheck);
	out.write(" /> \n\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.EditResource.Configure_AutoSubmit_Bookmarklet"));
	out.write("')\" >\n\t\t</td>\n\t</tr>\n\n      <tr id=\"PMP__RES__Location\" ");
	if(osResourceLabels!=null && osResourceLabels.contains("PMP__RES__Location")){ 
	out.write("class=\"hide\"");
	 }
	out.write(">\n\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.ReportUtil.Location"));
	out.write(" </th>\n            <td  align=center >:</td>\n\t\t<td valign=\"top\"><input name=\"location\" class=\"txtbox\" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(location));
	out.write("\" height=\"20\" size=\"26\">&nbsp;&nbsp;&nbsp;\n\t</td>\n\t\t</tr>\n\t");
	// Custom field definitions for resources. For each slot the map holds a label and a default,
	// looked up by names such as labelname_char3 and defaultvalue_char3.
	HashMap valueHash = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri",false);
		out.write('\n');
		out.write("<!--$Id$-->\n");

		// Nine text slots. A slot whose label trims to empty is skipped, so only configured fields
		// get a row.
		for(int i=1;i<=9;i++){
			String labelname_char = UserDefinedFields.getValueFromHash(valueHash,"labelname_char"+i);
			if(!"".equals(labelname_char.trim())){	
				
		out.write("\n            <tr id=\"PMP__RES__");
	out.print(labelname_char);
	out.write('"');
	out.write(' ');
	 if(osResourceLabels!=null && osResourceLabels.contains("PMP__RES__"+labelname_char)){ 
	out.write("class=\"hide\"");
	 }
	out.write(">\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(labelname_char);
	out.write("</th>\n            <td  align=center>:</td>\n\t\t\t");

				String defaultValue="";
				defaultValue = UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+i);
				// A default with more than one comma-separated token is a pick list and renders as
				// a select; otherwise a text input is used. When valueRow exists, its stored value
				// replaces defaultValue after the tokenizer was built, so the options still come
				// from the configured list while the stored value chooses the selected one.
				// Example: "Red, Green" with stored "Green" gives Select, Red and Green, with
				// Green selected.
				StringTokenizer st = new StringTokenizer(defaultValue,",");
				int count = st.countTokens();
				if (count > 1) {
					if (valueRow != null) {
						defaultValue = UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_CHAR" + i);
					}
					
		out.write("                \n                <td valign=\"middle\">\n                <select isnullable=\"true\" name=\"resourcedefaultvalue_char");
	out.print(i);
	out.write("\" class=\"txtbox\" >\n                <option value=\"\">");
	out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select"));
	out.write("</option>\n                ");

						while(st.hasMoreTokens()) {
								String val = st.nextToken();
								// Tokens are trimmed before comparison, so " Green" from the list
								// matches a stored "Green".
								val = val.trim();
								if(val.equals(defaultValue)) {
								
		out.write("\n                        <option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(val));
	out.write("\" selected>");
	out.print(val);
	out.write("</option>\n                        ");

								} else {
								
		out.write("\n                        <option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(val));
	out.write('"');
	out.write('>');
	out.print(val);
	out.write("</option>\n                        ");

								}
						}
					
		out.write("        \n                </select>\n                </td>\n                ");

				} else {
					// A single-value or empty default renders a text input. It is filled with the
					// stored value when the record exists and with the configured default
					// otherwise.
					if (valueRow != null) {
						defaultValue = UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_CHAR" + i);
					}
				
		out.write("                \n                <td valign=\"middle\"><input type=\"text\"  size=\"26\"  name=\"resourcedefaultvalue_char");
	out.print(i);
	out.write("\" class=\"txtbox\" height=\"20\" size=\"17\" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(defaultValue));
	out.write("\"></td>\n                ");

				}
			
		out.write("\n            </tr>\n            ");

		}
	}

		// Four numeric slots follow the same pick-list rule as the text slots. Their text inputs
		// validate with isEmptyORisCSNumbers and are marked nullable, so blank is accepted.
		for(int i=1;i<=4;i++){
			String labelname_long = UserDefinedFields.getValueFromHash(valueHash,"labelname_long"+i);
			if(!"".equals(labelname_long.trim())){
				
		out.write("\n            <tr id=\"PMP__RES__");
	out.print(labelname_long);
	out.write('"');
	out.write(' ');
	 if(osResourceLabels!=null && osResourceLabels.contains("PMP__RES__"+labelname_long)){ 
	out.write("class=\"hide\"");
	 }
	out.write(">\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(labelname_long);
	out.write("</th>\n            <td  align=center>:</td>\n            ");

				String defaultValue_long = "";
				defaultValue_long = UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_long"+i);
				StringTokenizer st = new StringTokenizer(defaultValue_long,",");
				int count = st.countTokens();
				if (count > 1) {
					if (valueRow != null) {
						defaultValue_long = UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_LONG" + i);
					}
					
		out.write("                \n                <td valign=\"middle\">\n                <select isnullable=\"true\" name=\"resourcedefaultvalue_long");
	out.print(i);
	out.write("\" class=\"txtbox\" >\n                <option value=\"\">");
	out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select"));
	out.write("</option>\n                ");

						while(st.hasMoreTokens()) {
								String val = st.nextToken();
								val = val.trim();
								if(val.equals(defaultValue_long)) {
								
		out.write("\n                        <option value=\"");
	out.print(val);
	out.write("\" selected >");
	out.print(val);
	out.write("</option>\n                        ");

								} else {
								
		out.write("\n                        <option value=\"");
	out.print(val);
	out.write('"');
	out.write('>');
	out.print(val);
	out.write("</option>\n                        ");

								}
						}
					
		out.write("        \n                </select>\n                </td>\n                ");

				} else {
					if (valueRow != null) {
						defaultValue_long = UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_LONG" + i);
					}
					
		out.write("                \n                <td valign=\"middle\"><input type=\"text\" size=\"26\" validatemethod=\"isEmptyORisCSNumbers\" errormsg=\"");
	out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue"));
	out.write("\" name=\"resourcedefaultvalue_long");
	out.print(i);
	out.write("\" class=\"txtbox\" height=\"20\" size=\"17\" isnullable=\"true\" value=\"");
	out.print(defaultValue_long);
	out.write("\"></td>\n                ");

				}
			
		out.write("\n            </tr>\n            ");

		}
	}

		// Three secret slots read the stored value before the label check and render it in a
		// password input with autocomplete off.
		for(int i=1;i<=3;i++){
			String labelname_schar = UserDefinedFields.getValueFromHash(valueHash,"labelname_schar"+i);
			String defaultValue_schar="";

			if(valueRow != null) {
				defaultValue_schar = UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_SCHAR" + i);
			}
			if(!"".equals(labelname_schar.trim())){
				
		out.write("\n            <tr id=\"PMP__RES__");
	out.print(labelname_schar);
	out.write('"');
	out.write(' ');
	 if(osResourceLabels!=null && osResourceLabels.contains("PMP__RES__"+labelname_schar)){ 
	out.write("class=\"hide\"");
	 }
	out.write(">\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(labelname_schar);
	out.write("</th>\n            <td  align=center>:</td>\n            <td valign=\"middle\" colspan=\"2\">\n\n            <input type=\"password\" autocomplete=\"off\" size=\"26\" name=\"resourcedefaultvalue_schar");
	out.print(i);
	out.write("\" id=\"resourcedefaultvalue_schar");
	out.print(i);
	out.write("\" class=\"txtbox\" height=\"20\" size=\"17\"  value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(defaultValue_schar));
	out.write("\">\n\t\t\t");
	if(!isResource){
		
		out.write("\n            <input readonly class=\"hide\" size=\"26\" name=\"spassword");
	out.print(i);
	out.write("\" id=\"spassword");
	out.print(i);
	out.write("\" type='text'  value=\"\"  id=\"spass\">\n            <img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG");
	out.print(i);
	out.write("\" onClick=\"ShowPass_Custom('resourcedefaultvalue_schar");
	out.print(i);
	out.write("','spassword");
	out.print(i);
	out.write("','SIMG");
	out.print(i);
	out.write("');\" title=\"");
	out.print(I18N.getMsg("jsp.GeneratePassword.Showhide_Password"));
	out.write("\" width=\"16\" height=\"16\">\n            <select name=\"Rule");
	out.print(i);
	out.write("\" id=\"Rule");
	out.print(i);
	out.write("\" class=\"ruleCombo\" width=\"15\">\n            ");

			for(int j=0;j<ruleName.size();j++){
	
		out.write("\n                    <option value=\"");
	out.print(ruleName.get(j));
	out.write('"');
	out.write(' ');
	if(defaultRule.equals(ruleName.get(j))){
	
		out.write("selected");
	
	} 
		out.write('>');
	out.print(ruleName.get(j));
	out.write("</option> \n                    ");

			}
			
		out.write("\n            </select>\n            <img src=\"");
	out.print(csspath);
	out.write("/images/pas_gen.gif\" onClick=\"sendRequest_ResCustom('");
	out.print(i);
	out.write("');\" width=16 height=16 class=\"hand\" border=\"0\" title=\"");
	out.print(I18N.getMsg("jsp.EditMailAccount.Generate_Password"));
	out.write("\" align=absbottom> &nbsp;&nbsp;<span id=\"confirm11\" class=\"hide\"><img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;");
	out.print(I18N.getMsg("jsp.personal.CreateMail.Invalid_Password"));
	out.write("</span></span>         \n");

	}
	
		out.write("\n            </td>\n            </tr>\n            ");

		}
	}

		// Four date slots render read-only inputs. Each is filled through a calendar popup opened
		// by resource_cal_icon_<i>, in month/day/year form.
		for(int i=1;i<=4;i++){
			String labelname_date = UserDefinedFields.getValueFromHash(valueHash,"labelname_date"+i);
			String defaultValue_date = "";
			
			if(valueRow != null) {
				defaultValue_date = UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_DATE" + i);
			}
			if(!"".equals(labelname_date.trim())){
				
		out.write("\n            <tr id=\"PMP__RES__");
	out.print(labelname_date);
	out.write('"');
	out.write(' ');
	 if(osResourceLabels!=null && osResourceLabels.contains("PMP__RES__"+labelname_date)){ 
	out.write("class=\"hide\"");
	 }
	out.write(">\n            <th  class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(labelname_date);
	out.write("</th>\n            <td  align=center>:</td>\n             <td valign=\"middle\"><input type=\"text\" readonly id=\"resourcedefaultvalue_date");
	out.print(i);
	out.write("\" name=\"resourcedefaultvalue_date");
	out.print(i);
	out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
	out.print(defaultValue_date);
	out.write("\"><a href=\"#\"><img src=\"");
	out.print(csspath);
	out.write("/images/date_icon.gif\" id=\"resource_cal_icon_");
	out.print(i);
	out.write("\" style=\"margin-left: 3px;\" hspace=\"0\" vspace=\"0\" border=\"0\"></a></td>\n             <script type=\"text/javascript\">\n             Calendar.setup({\n                 inputField     :    \"resourcedefaultvalue_date");
	out.print(i);
	out.write("\", // id of the input field//NO I18N\n                 ifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\n                 showsTime      :    false,\n                 button         :    \"resource_cal_icon_");
	out.print(i);
	out.write("\", // trigger for the calendar (button ID)//NO I18N\n                 timeFormat     :    \"12\",\n                 align          :    \"Bl\",            // alignment (defaults to \"Bl\")//NO I18N\n                 singleClick    :    true\n              });\n            </script>\n            </tr>\n            ");

		}
	}

		// Four file slots render file inputs named COLUMN_FILE<i> with no current value shown;
		// their uploads are why the form is multipart.
		for(int i=1;i<=4;i++){
			String labelname_file = UserDefinedFields.getValueFromHash(valueHash,"labelname_file"+i);
			if(!"".equals(labelname_file.trim())){
				
		out.write("\n            <tr id=\"PMP__RES__");
	out.print(labelname_file);
	out.write('"');
	out.write(' ');
	 if(osResourceLabels!=null && osResourceLabels.contains("PMP__RES__"+labelname_file)){ 
	out.write("class=\"hide\"");
	 }
	out.write(">\n            <th  class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(labelname_file);
	out.write("</th>\n            <td  align=center>:</td>\n             <td valign=\"middle\"><input type=\"file\" id=\"resourcedefaultvalue_file");
	out.print(i);
	out.write("\" name=\"COLUMN_FILE");
	out.print(i);
	out.write("\" class=\"txtbox\" height=\"20\" size=\"26\" value=\"\"></td>\n            </tr>\n            ");

			}
		}
	
		out.write("            \n  \n    \n  \n");
	out.write("\n\t\t<tr>\n\t\t<th valign=\"middle\" class=\"textrow_r\" height=\"30\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.ReportUtil.Resource_Type"));
	out.write(" </th>\n            <td  align=center >:</td>\n\t\t<td><select name=\"SysType\" class=\"txtbox\" onChange=\"EnableEditRemote();\" ");
	// Certificate types get a disabled select holding only the current OS, encoded. Other types
	// get every listed type except "File Store", "Key Store" and "License Store", with the current
	// OS selected.
	if(isCertificateEnabled) {
	out.write("disabled");
	 }
	out.write(">\n\t\t");
	
			if(isCertificateEnabled) {
			
		out.write("\n\t\t\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(OS));
	out.write("\" selected>");
	out.print(IAMEncoder.encodeHTML(OS));
	out.write("</option>\n\t\t");

			} else {
			for(int j=0;j<os.size();j++) {
				
				if(!(os.get(j).equals("File Store") || os.get(j).equals("Key Store") || os.get(j).equals("License Store")))  {
					if(os.get(j).equals(OS)){
					
		out.write("\n\t\t\t\t<option value=\"");
	out.print(os.get(j));
	out.write("\" selected>");
	out.print(os.get(j));
	out.write("</option>\n\t\t\t\t");

					}
					else{
					
		out.write("\n\t\t<option value=\"");
	out.print(os.get(j));
	out.write('"');
	out.write('>');
	out.print(os.get(j));
	out.write("</option>\n\t\t");

					}
				}
			}
		}
		out.write("\n\t</select>\n\t");

		// For every type in os, including the three store types left out of the select, hidden
		// inputs carry the type's labels (<type>_os_label) and its sync type (<type>_os). The page
		// therefore holds each type's labels and sync key without another request.
		for(int j=0;j<os.size();j++) {
		    long osId = PersistenceHandler.getOsId(os.get(j).toString());
			ArrayList typeResourceLabels = ResourceUtils.getTypeLabels(osId, true);
			if(typeResourceLabels != null) {
				for(int k=0;k<typeResourceLabels.size();k++) { 
		out.write("\n\t\t\t\t<input type=\"hidden\" name=\"");
	out.print(os.get(j));
	out.write("_os_label\" value=\"");
	out.print(typeResourceLabels.get(k));
	out.write("\">\n\t\t\t\t");
 } 
			if(typeResourceLabels.contains("PMP__RES__Resource URL")) typeResourceLabels.add("PMP__RES__Resource_Autologon");
			}
	
		out.write("\n\t\t<input type=\"hidden\" name=\"");
	out.print(os.get(j));
	out.write("_os\" id=\"");
	out.print(os.get(j));
	out.write("_edit_sync_type_id\" value=\"");
	out.print(ResourceUtils.getSyncType(os.get(j).toString()));
	out.write("\">\n\t\t");

		}
	
		out.write("\n\t</td>\n</tr>\n<tr id=\"linux_autologon_tr\" ");
	// The SSH port row is shown for the listed device and Unix types and hidden for all others.
	if(resourceType.equals("LINUX") || resourceType.equals("CISCOIOS") || resourceType.equals("HPPROCURVE") || resourceType.equals("ALOM") || resourceType.equals("AS400") || resourceType.equals("HPILO") || resourceType.equals("ESXI") || resourceType.equals("NETSCREEN")) {
	out.write("class=\"show\"");
	 }else{ 
	out.write("class=\"hide\"");
	 }
	out.write(">\n\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.resources.CreateResource.SSH_Port"));
	out.write(" </th>\n            <td  align=center valign=\"top\" >:</td>\n\t    <td valign=\"top\" align=\"left\"><input type=\"text\" name=\"SSHPort\" class=\"txtbox\" value=\"");
	out.print(ssh_port);
	out.write("\" validatemethod=\"isNumeric\" errormsg=\"");
	out.print(I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_port_number"));
	out.write("\" maxlength=\"5\"/>&nbsp;&nbsp; <img align=\"absmiddle\" border=\"0\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.autologon.linuxAutoLogon.Description"));
	out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" style=\"margin-left:5px;\" src=\"");
	out.print(csspath);
	out.write("/images/contxt_help.gif\" class=\"hand\">\n\t</td>\n</tr>\n<tr id=\"aix_pwdadm_tr\" ");
	// The pwdadm option is shown only when OS is exactly "IBM AIX".
	if(OS.equals("IBM AIX")){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write("class=\"hide\"");
	}
	out.write(">\n\t\t<th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Execute_pwdadm"));
	out.write(" </th>\n            <td  align=center>:</td>\n\t    <td><input type=\"checkbox\" name=\"aix_pwdadm\" id=\"aix_pwdadm\"  ");
	out.print(execPwdAdmCheck);
	out.write(" /> \n\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.EditResource.Execute_pwdadm_help"));
	out.write("')\" >\n\t\t</td>\n</tr>\n<tr id=\"rdp_port_tr\" ");
	// The RDP port, VNC port and VNC password rows show for "WINDOWS" and "WINDOWSDOMAIN". Further
	// down, domain RDP membership shows only for "WINDOWSDOMAIN" and the local-account restriction
	// only for "WINDOWS".
	if(resourceType.equals("WINDOWS") || resourceType.equals("WINDOWSDOMAIN")){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write("class=\"hide\"");
	}
	out.write(">\n\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.resources.CreateResource.RDP_Port"));
	out.write(" </th>\n            <td  align=center valign=\"top\" >:</td>\n\t    <td valign=\"top\" align=\"left\"><input type=\"text\" name=\"RDPPort\" class=\"txtbox\" value=\"");
	out.print(winRDPPort);
	out.write("\" validatemethod=\"isNumeric\" errormsg=\"");
	out.print(I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_port_number"));
	out.write("\" maxlength=\"5\"/>&nbsp;&nbsp; <img align=\"absmiddle\" border=\"0\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.autologon.windows.rdp_port.Description"));
	out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" style=\"margin-left:5px;\" src=\"");
	out.print(csspath);
	out.write("/images/contxt_help.gif\" class=\"hand\">\n\t</td>\n</tr>\n<tr id=\"vnc_port_tr\" ");
	if(resourceType.equals("WINDOWS") || resourceType.equals("WINDOWSDOMAIN")){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write("class=\"hide\"");
	}
	out.write(">\n\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.resources.CreateResource.VNC_Port"));
	out.write(" </th>\n            <td  align=center valign=\"top\" >:</td>\n\t    <td valign=\"top\" align=\"left\"><input type=\"text\" name=\"VNCPort\" class=\"txtbox\" value=\"");
	out.print(winVNCPort);
	out.write("\" validatemethod=\"isNumeric\" errormsg=\"");
	out.print(I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_port_number"));
	out.write("\" maxlength=\"5\"/>&nbsp;&nbsp; <img align=\"absmiddle\" border=\"0\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.autologon.windows.vnc_port.Description"));
	out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" style=\"margin-left:5px;\" src=\"");
	out.print(csspath);
	out.write("/images/contxt_help.gif\" class=\"hand\">\n\t</td>\n</tr>\n<tr id=\"vnc_password_tr\" ");
	if(resourceType.equals("WINDOWS") || resourceType.equals("WINDOWSDOMAIN")){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write("class=\"hide\"");
	}
	out.write(">\n\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.resources.CreateResource.VNC_Password"));
	out.write(" </th>\n            <td  align=center valign=\"top\" >:</td>\n\t    <td valign=\"top\" align=\"left\"><input type=\"password\" name=\"VNCPassword\" autocomplete=\"off\" id=\"VNCPassword\" class=\"txtbox\" value=\"");
	// The VNC password is written into both the masked input and a hidden plain-text twin, which
	// ShowPass_resource swaps between when the eye icon is clicked.
	out.print(ClientUtil.encodeToHtmlAlone(VNCPassword));
	out.write("\"/><input readonly class=\"hide\" name=\"vncpass\" type='text' value=\"");
	out.print(ClientUtil.encodeToHtmlAlone(VNCPassword));
	out.write("\"  id=\"vncpass\">&nbsp;<img src=\"themes/passtrix/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"HIMG\" onclick=\"ShowPass_resource('VNCPassword','vncpass','HIMG');\" title=\"Show/hide Password\" width=\"16\" height=\"16\">&nbsp;<img align=\"absmiddle\" border=\"0\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.autologon.windows.vnc_password.Description"));
	out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" style=\"margin-left:5px;\" src=\"");
	out.print(csspath);
	out.write("/images/contxt_help.gif\" class=\"hand\">\n\t</td>\n</tr>\n<tr id=\"domain_member_rdp_tr\" ");
	if(resourceType.equals("WINDOWSDOMAIN")){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write("class=\"hide\"");
	}
	out.write(">\n\t\t<th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Available_only_to_RDP_members"));
	out.write(" </th>\n            <td  align=center>:</td>\n\t    <td><input type=\"checkbox\" name=\"domain_member_rdp\" id=\"domain_member_rdp\"  ");
	out.print(domainMemberRDPCheck);
	out.write(" /> \n\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Windows_domain_share_help"));
	out.write("', WIDTH,350, TEXTALIGN,'justify')\" >\n\t\t</td>\n\t</td>\n</tr>\n<tr id=\"local_account_rdp_tr\" ");
	if(resourceType.equals("WINDOWS")){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write("class=\"hide\"");
	}
	out.write(">\n\t\t<th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Restrict_local_account_RDP"));
	out.write(" </th>\n            <td  align=center>:</td>\n\t    <td><input type=\"checkbox\" name=\"local_account_rdp\" id=\"local_account_rdp\"  ");
	out.print(restrictLocAccRDPCheck);
	out.write(" /> \n\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Restrict_local_account_RDP_help"));
	out.write("', WIDTH,350, TEXTALIGN,'justify')\" >\n\t\t</td>\n\t</td>\n</tr>\n<tr>\n     <td height=\"5\" colspan=\"3\"></td>\n</tr>\n<tr id=\"win_autologon_tr\" ");
	// The auto-logon helper block is shown only for the "WINDOWS" type.
	if(resourceType.equals("WINDOWS")){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write("class=\"hide\"");
	}
	out.write(">\n    <td align=\"center\" valign=\"middle\" colspan=\"3\">\n\t<div id=\"win_autologon\" style=\"padding-top:10px;\">\n          <fieldset>\n\t\t  <legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.Configure_Auto_Logon_Helper"));
	out.write("</legend><br>\n                  ");
	out.write("<!--$Id$-->\n<div id=\"windows\" class=\"\">\n   <table cellpadding=\"5\" cellspacing=\"0\" style=\"margin-left:30px;\">\n  <tr><td colspan=\"3\"><div class=\"textrow\" style=\"padding:5px 0px 0px 3px; width: 98%;line-height:18px;margin-bottom:5px;\">");
	out.print(I18N.getMsg("jsp.resources.autologon.winAutoLogon.Description"));
	out.write("</div></td></tr><tr>\n    <td width=\"200\" align=\"right\" class=\"textrow_r\">");
	out.print(I18N.getMsg("java.PciReportUtil.Domain_Name"));
	out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td width=\"350\" align=\"left\">\n\t  \t<select name=\"win_resName\" size=\"1\" id=\"win_resName\" class=\"txtbox\" onChange=\"fillAccountNames(document.getElementById('win_resName'),document.getElementById('winUserName'));\" style=\"width:165px;\" >\n                    <option value=\"[-Select-]\" >");
	out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
	out.write("</option>\n\t\t    ");

                    String win_AccName = null;
					String win_ResName = null;
                    // The stored auto-logon domain resource and account for the account id that
                    // getALAccountId returned.
                    HashMap<String,String> winMap = PasswordResetUtil.getWindowsProps(aLAccId);
					win_ResName = winMap.get("WIN_RESNAME");
					win_AccName = winMap.get("WIN_ACCNAME");
                    // The filtered table has four keys per resource (resName<i>, resId<i> and two
                    // more), so the key count divided by four is the resource count. Example: 12
                    // keys gives indices 0, 1 and 2. Blank names are skipped, and the name equal
                    // to the stored domain is pre-selected.
                    Set winkeys=resTypeSharedResourceName.keySet();
					int winsize=winkeys.size();
					int winiSize=winsize/4;
					for(int i=0;i<winiSize;i++){					
						String win_resName=(String)resTypeSharedResourceName.get("resName"+i);
						Long win_resId=(Long)resTypeSharedResourceName.get("resId"+i);
						if(win_resName != null && !win_resName.trim().equals("")) {
		
		out.write("\n                    <option value=\"");
	out.print(win_resId);
	out.write('"');
	out.write(' ');
	 if((win_ResName!= null) &&(win_ResName.equals(win_resName))){ 
	out.write("selected");
	 } 
	out.write('>');
	out.print(IAMEncoder.encodeHTML(win_resName));
	out.write("</option>\n");
	
						}
					}
		
		out.write("\t    </select>\n    </td>\n  </tr>\n\n  <tr>\n    <td width=\"200\" align=\"right\" class=\"textrow_r\">");
	out.print(I18N.getMsg("java.ReportUtil.User_Name"));
	out.write(" </td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td align=\"left\">\n\t  <select name=\"winUserName\" size=\"1\" id=\"winUserName\" class=\"txtbox\" style=\"width:165px;\">\n\t\t  ");
 // The user select starts with only the stored account, if there is one; other accounts appear
 // only after the domain select's onChange handler runs.
 if(win_AccName!=null){ 
		out.write("\n               <option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(win_AccName));
	out.write("\" selected >");
	out.print(IAMEncoder.encodeHTML(win_AccName));
	out.write("</option>\n                       ");
 } 
		out.write("\n\t  </select>\n    </td>\n  </tr>\n\t");
 if(showRDPPort){ 
		out.write("\n\t<tr>\n  \t\t<td width=\"200\" align=\"right\" class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.RDP_Port"));
	out.write(" </td>\n    \t<td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n\t\t<td width=\"350\" align=\"left\" align=\"left\">\n\t\t<input type=\"text\" name=\"RDPPort\" class=\"txtbox\" style=\"width:162px;\" value=\"");
	out.print(winRDPPort);
	out.write("\" validatemethod=\"isNumeric\" errormsg=\"");
	out.print(I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_port_number"));
	out.write("\" maxlength=\"5\"/>&nbsp;&nbsp; <img align=\"absmiddle\" border=\"0\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.autologon.windows.rdp_port.Description"));
	out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" style=\"margin-left:5px;\" src=\"");
	out.print(csspath);
	out.write("/images/contxt_help.gif\" class=\"hand\">\n\t\t</td>\n\t</tr>\n\t");
 } 
		out.write("\n  <tr><td colspan=\"3\"><div class=\"Note_cc help_ccontent\" style=\"padding:5px 0px 0px 3px; width: 98%;line-height:18px;margin-bottom:5px;\">");
	out.print(I18N.getMsg("jsp.resources.autologon.winAutoLogon.DescText"));
	out.write("</div></td></tr>\n\t\t</table>\n\t\t</div>\n\n");
	out.write("\n          </fieldset>\n          <br>\n  </div> </td>\n</tr>\n<tr>\n      <td height=\"5\" colspan=\"3\"></td>\n</tr>\n<tr ");
	// The remote-sync block is visible only for the types in the isRemoteSync list worked out
	// above.
	if(isRemoteSync){ 
	out.write("class=\"show\"");
	 } else { 
	out.write(" class=\"hide\"");
	}
	out.write(" id=\"remoteSync\">\n<td align=\"center\" valign=\"middle\" class=\"textrow_r\" colspan=\"3\">\n<table  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"2\" width=\"85%\">\n<tr>\n\t<td class=\"textrow\" colspan=\"2\" align=\"center\" valign=\"middle\">\n\t\t<input type=\"checkbox\" name=\"remotesync\" onClick=\"showSyncDetails();\" ");
	// The checkbox starts ticked when stored admin credentials exist for any type: a root account,
	// a MySQL-family or PostgreSQL account, a NetScreen or HP manager, a Cisco login user, an
	// MSSQL authentication kind, an HP iLO account, or both AWS keys.
	if(rootAccount!=null || mysqlAccount!=null || pgsqlAccount!=null || nsmanageracc!=null || hpmanageracc!=null || loginUser!=null || mAuthType!=null || hpiloAcc!=null || (accessKeyAccountId!=null && secretKeyAccountId!=null)){
	out.write("checked");
	}
	out.write(" value=\"1\">&nbsp;&nbsp;\n\t<span onClick=\"EnableEditRemote1()\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.Supply_Credentials_for_remote_synchronization"));
	out.write("</span>\n\t</td>\n</tr>\n<tr>\n\t<td height=\"5\" colspan=\"2\"> </td>\n</tr>\n<tr id=\"windows_sync_details_tr\" ");
	// Each type section below follows the same rule: it is shown only when the resource type
	// matches and that type's stored account is non-null. A resource with no sync credentials
	// therefore opens with every section hidden until client script changes the classes.
	if(resourceType.equals("WINDOWS") && rootAccount!=null ){ 
	out.write("class=\"show\"");
	} else { 
	out.write("class=\"hide\""); 
	}
	out.write(">\n    <td colspan=\"2\">\n    <div id=\"windows_sync_details_div\">\n        <fieldset style=\"width:448px;\">\n            <legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.Configure_Windows_Password_Reset"));
	out.write("</legend><br>\n            <table>\n                <tr class=\"hide1\" id=\"windowsRemoteSync\">\n                    <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account"));
	out.write("&nbsp;</td>\n                    <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n                    <td align=\"left\">\n                        <select class=\"selCombo\" name=\"windows_admin_account\" id=\"windows_admin_account\">\n\t");

	// The Windows administrator select marks the stored root account as selected, if there is one.
	for(int j=0;j<userAccounts.size();j++){
		
		out.write("\n\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	 if(rootAccount!=null){ 
	if(userAccounts.get(j).equals(rootAccount)){
	out.write("selected");
	 } 
	} 
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>\n\t");

  	}
	
		out.write("\n\n                    </select></td>\n                </tr>\n                <tr>\n                    <td height=\"5\" colspan=\"3\"></td>\n                </tr>\n            </table>\n        </fieldset>\n    </div>\n    </td>\n</tr>\n<tr id=\"oracle_sync_details_tr\" ");
	if(resourceType.equals("ORACLE") && mysqlAccount!=null ){ 
	out.write("class=\"show\"");
	 } else { 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	out.write("<!--$Id$-->\n<div id=\"oracle_sync_details_div\"");
	if(resourceType.equals("ORACLE") && mysqlAccount!=null ){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	} 
	out.write(" >\n<fieldset>\n<legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_Oracle_DB_Server_Password"));
	out.write("</legend><br>\n<table width=\"450\" border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.oracle.Oracle_DB_Listener_Port"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n            <input class=\"txtbox\" name=\"oracle_port\" id=\"oracle_port\" value=\"");
 // Each database port falls back to a fixed value when nothing is stored or when the stored text
 // is the word null; the same test recurs in every database section. Here the fallback is 1521.
 if(mysqlPort!=null && !"null".equals(mysqlPort)){
		out.print(IAMEncoder.encodeHTMLAttribute(mysqlPort));
		}else{
		out.write("1521");
		}
		out.write("\" errormsg=\"");
	out.print(I18N.getMsg("jsp.CreateResource.Please_enter_a_valid_port"));
	out.write("\" validatemethod=\"isNumeric\">\n        </td>\n    </tr>\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.oraclesync.Use_Encrypted_Connection"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n            <input id=\"oracle_connection_mode_nossl\" type=\"radio\" name=\"oracle_connection_mode\" value=\"SIMPLE\" ");
	// SIMPLE is checked when stored as SIMPLE or when nothing is stored, and SSL only when stored
	// as SSL. Any other stored value leaves both radios clear.
	if((mysqlConnection!=null && mysqlConnection.equals("SIMPLE")) || mysqlConnection==null){
	out.write("checked");
	} 
	out.write("><label for=\"oracle_connection_mode_nossl\">");
	out.print(I18N.getMsg("No"));
	out.write("</label>\n            <input id=\"oracle_connection_mode_ssl\" type=\"radio\" name=\"oracle_connection_mode\" value=\"SSL\" ");
	if(mysqlConnection!=null && mysqlConnection.equals("SSL")){
	out.write("checked");
	 } 
	out.write(" ><label for=\"oracle_connection_mode_ssl\">");
	out.print(I18N.getMsg("Yes"));
	out.write("</label>\n            &nbsp;\n            <a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=oracle_ssl','new_1',800,450,1,1)\"><img src=\"");
	out.print(csspath);
	out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n        </td>\n    </tr>\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account"));
	out.write("</td>\n        <td align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n\t\t<select class=\"selCombo\" name=\"oracle_accounts\" id=\"oracle_accounts\" >\n\t");

	for(int j=0;j<userAccounts.size();j++){
		
		out.write("\n\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(mysqlAccount!=null && userAccounts.get(j).equals(mysqlAccount)){
	out.write("selected");
	} 
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>\n\t");

  	}
	
		out.write("\n\t\t</select></td>\n    </tr>\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.oracle.Service_Name"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n            <input class=\"txtbox\" name=\"oracle_sid\" id=\"oracle_sid\" value=\"");
 // The service name falls back to ORCL when nothing is stored or the stored text is null.
 if(oracle_sid!=null && !"null".equals(oracle_sid)){
		out.print(IAMEncoder.encodeHTMLAttribute(oracle_sid));
		 } else{
			 out.write("ORCL");
		 } 
		out.write("\" errormsg=\"");
	out.print(I18N.getMsg("jspf.EditOracle.Please_enter_the_service_name"));
	out.write("\" validatemethod=\"isNotEmpty\">\n        </td>\n    </tr>\n</table>\n</fieldset>\n<br><br><br>\n</div>\n  \n    \n  \n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"oracleid_sync_details_tr\" ");
	if(resourceType.equals("ORACLEID") && ldapserveracc!=null ){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	out.write("<!--$Id$-->\n<div id=\"oracleid_sync_details_div\"");
	 if(resourceType.equals("ORACLEID") && ldapserveracc!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	} 
	out.write(" >\n<fieldset>\n<legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_LDAP_Server_Password"));
	out.write("</legend><br>\n<table width=\"450\" border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Port"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n            <input class=\"txtbox\" name=\"ldap_port\" id=\"ldap_port\" value=\"");
 // The LDAP port falls back to 389 under the same null-or-"null" rule used for the database ports.
 if(ldapserverport!=null && !"null".equals(ldapserverport)){
		out.print(IAMEncoder.encodeHTMLAttribute(ldapserverport));
		}else{
		out.write("389");
		}
		out.write("\" errormsg=\"");
	out.print(I18N.getMsg("jsp.CreateResource.Please_enter_a_valid_port"));
	out.write("\" validatemethod=\"isNumeric\">\n        </td>\n    </tr>\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.oraclesync.Use_Encrypted_Connection"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n            <input id=\"ldap_connection_mode_nossl\" type=\"radio\" name=\"ldap_connection_mode\" value=\"SIMPLE\" ");
	if((ldapConnection!=null && ldapConnection.equals("SIMPLE")) || ldapConnection==null){
	out.write("checked");
	} 
	out.write("><label for=\"ldap_connection_mode_nossl\">");
	out.print(I18N.getMsg("No"));
	out.write("</label>\n            <input id=\"ldap_connection_mode_ssl\" type=\"radio\" name=\"ldap_connection_mode\" value=\"SSL\" ");
	if(ldapConnection!=null && ldapConnection.equals("SSL")){
	out.write("checked");
	 } 
	out.write(" ><label for=\"ldap_connection_mode_ssl\">");
	out.print(I18N.getMsg("Yes"));
	out.write("</label>\n            &nbsp;\n            <a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=ldap_ssl','new_1',800,450,1,1)\"><img src=\"");
	out.print(csspath);
	out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n        </td>\n    </tr>\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account"));
	out.write("</td>\n        <td align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n\t\t<select class=\"selCombo\" name=\"ldap_accounts\" id=\"ldap_accounts\" >\n\t");

	for(int j=0;j<userAccounts.size();j++){
		
		out.write("\n\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(ldapserveracc!=null && userAccounts.get(j).equals(ldapserveracc)){
	out.write("selected");
	} 
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>\n\t");

  	}
	
		out.write("\n\t\t</select></td>\n    </tr>\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.LDAP_Server_Type"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n        <select name=\"ldapType\" id=\"LDAP_TYPE\"  class=\"txtbox\" style=\"width:195px;\">\n        <option ");
 // The stored LDAP type pre-selects one of four fixed options. An unknown or missing type marks
 // none, so the browser shows the first option.
 if(ldaptype!=null && ldaptype.equals("MACTIVEDIRECTORY")){ 
	out.write("selected ");
	 } 
	out.write(" value=\"MACTIVEDIRECTORY\">");
	out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Microsoft_Active_Directory"));
	out.write("</option>\n        <option value=\"NOVELDIRECTORY\" ");
 if(ldaptype!=null && ldaptype.equals("NOVELDIRECTORY")){
	 out.write("selected");
	 } 
	out.write('>');
	out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Novell_eDirectory"));
	out.write("</option>\n        <option value=\"OPENLDAP\" ");
 if(ldaptype!=null && ldaptype.equals("OPENLDAP")){
	 out.write("selected");
	 } 
	out.write('>');
	out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.OpenLDAP"));
	out.write("</option>\n        <option value=\"ORACLEDIRECTORY\" ");
 if(ldaptype!=null && ldaptype.equals("ORACLEDIRECTORY")){
	out.write("selected");
	 } 
	out.write('>');
	out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.oracleinternetdirectory"));
	out.write("</option>\n        </select>\n        </td>\n    </tr>\n</table>\n</fieldset>\n<br><br><br>\n</div>\n  \n    \n  \n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"aws_iam_sync_details_tr\" ");
	if(resourceType.equals("AWSIAM") && accessKeyAccountId!=null && secretKeyAccountId!=null ){ 
	out.write("class=\"show\"");
	 } else { 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	// listAccounts(id) sends a synchronous request for the account select markup of the resource
	// chosen in ResName<id> and puts the reply into accSelect<id>. An empty reply leaves the
	// current list in place.
	out.write("<!--$Id$-->\n<script>\nfunction listAccounts(id){\n\tvar resId=document.getElementById(\"ResName\"+id).value;\n\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n\tvar url = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=GetListOfAccounts&resId=\"+resId+\"&ROWID=\"+id; //NO I18N\n\txmlhttp.open(\"POST\",url,false);\n\txmlhttp.send(null);\n\tresult = xmlhttp.responseText;\n\tresult = trim(result);\n\tif(result!=\"\")\n\t{\n\t\tdocument.getElementById(\"accSelect\"+id).innerHTML=result;\n\t}\n}\n</script>\n<div id=\"aws_iam_sync_details_div\"");
	if(resourceType.equals("AWSIAM") && accessKeyAccountId!=null && secretKeyAccountId!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	} 
	out.write(" >\n          <fieldset style=\"width:80%;\">\n\t\t<legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.Configure_AWS_IAM_Password_Reset"));
	out.write("</legend><br>\n\t\t<table>\n    \t<tr>\n    \t\t<td rowspan=\"2\" align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.awsiam.Access_key"));
	out.write("&nbsp;</td>\n    \t\t<td rowspan=\"2\" align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n    \t\t<td>\n    \t\t\t<select name=\"AccessKeyResId\" id=\"ResName1\" class=\"txtbox\" onChange=\"listAccounts(1)\";>\n\t\t\t\t    <option value=\"0\">");
	out.print(I18N.getMsg("jsp.resources.MoveAccounts.Select_Resource"));
	out.write("</option>\n\t\t\t\t    ");

    		                        // sharedResourceName uses four keys per resource, of which
    		                        // only the name and id are read. Each option's id is compared
    		                        // with the resource that owns the stored access key, and only
    		                        // that one is marked selected.
    		                        int arraySize = sharedResourceName.size();
			                        isSelected = false;
				                    for(int j=0;j < arraySize/4 ;j++){
          	                            String key1="resName"+j;
    		  	                        	String key2="resDesc"+j;
          	                            String key3="resType"+j;
          	                            String key4="resId"+j;
          	                            String resName =(String)sharedResourceName.get(key1);
			                            Long resId =(Long)sharedResourceName.get(key4);
			                            			                            
			                            if(resId.equals(accessKeyResourceId)){
											isSelected = true;
					                    } else{
				        	                isSelected = false;
				                        }
		
		out.write("\n\t\t\t\t            <option value=\"");
	out.print(resId);
	out.write('"');
	out.write(' ');
	 if(isSelected){ 
	out.write(" selected ");
	} 
	out.write('>');
	out.print(IAMEncoder.encodeHTML(resName));
	out.write("</option>\n\t\t\t\t  ");

					}
					
		out.write("\n\t\t\t\t  </select>&nbsp;    \t\t\t\n    \t\t</td>\n    \t</tr>\n    \t<tr>\n    \t\t<td>\n    \t\t\t<span id=\"accSelect1\">\n\t\t\t\t\t\t<select name=\"AccName1\" id=\"AccName1\" class=\"txtbox\">\n\t\t\t\t\t\t    <option value=\"0\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.EditAWSIAM.Select_Account"));
	out.write("</option>\n\t\t\t\t\t\t    ");

									// Access-key account options come from the user's account
									// details for the access key's resource, three keys per
									// account, of which accName<i> and accId<i> are read. With no
									// stored resource the table stays empty and only the
									// placeholder option is written.
									Hashtable accList=new Hashtable();
							    	if(accessKeyResourceId!=null){					    		
			        		    		accList=PMPReportUtils.getUserResAccDetails(userId,new Long(accessKeyResourceId));			        		    		
			        		    	}
			        		    		
			        		    	int length = accList.size()/3;
			        		    	for(int i=0;i < length ;i++){
			        		    		
			        		    		String key1="accName"+i;
			        		    		String key2="accId"+i;
			        		    		String accountName1=(String)accList.get(key1);
			        		    		Long accountId1=(Long)accList.get(key2);
			        		    		if(accountId1.equals(accessKeyAccountId)){
				                        	isSelected = true;
				                        }else{
				        	            	isSelected = false;
				                        }
		
		out.write("\n\t\t\t\t\t\t      <option value=\"");
	out.print(accountId1);
	out.write('"');
	out.write(' ');
	if(isSelected){ 
	out.write(" selected ");
	} 
	out.write('>');
	out.print(IAMEncoder.encodeHTML(accountName1));
	out.write("</option>\n\t\t\t\t\t\t      ");

			        		    	}
		
		out.write("\n  \t\t\t\t\t\t</select>\n\t\t\t\t\t</span>\n    \t\t</td>\n    \t</tr>\n    \t<tr>\n    \t\t<td style=\"padding-top:20px;\" rowspan=\"2\" align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.awsiam.Secret_Key"));
	out.write("&nbsp;</td>\n    \t\t<td style=\"padding-top:20px;\" rowspan=\"2\" align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n    \t\t<td style=\"padding-top:20px;\">\n    \t\t\t<select name=\"SecretKeyResId\" id=\"ResName2\" class=\"txtbox\" onChange=\"listAccounts(2)\";>\n\t\t\t\t    <option value=\"0\">");
	out.print(I18N.getMsg("jsp.resources.MoveAccounts.Select_Resource"));
	out.write("</option>\n\t\t\t\t    ");

    		                        // The same four-keys-per-resource walk as above, this time
    		                        // matching the resource that owns the stored secret key.
    		                        arraySize = sharedResourceName.size();
			                        isSelected = false;
				                    for(int j=0;j < arraySize/4 ;j++){
          	                            String key1="resName"+j;
    		  	                        	String key2="resDesc"+j;
          	                            String key3="resType"+j;
          	                            String key4="resId"+j;
          	                            String resName =(String)sharedResourceName.get(key1);
			                            Long resId =(Long)sharedResourceName.get(key4);
			                            			                            
			                            if(resId.equals(secretKeyResourceId)){
											isSelected = true;
					                    } else{
				        	                isSelected = false;
				                        }
		
		out.write("\n\t\t\t\t            <option value=\"");
	out.print(resId);
	out.write('"');
	out.write(' ');
	 if(isSelected){ 
	out.write(" selected ");
	} 
	out.write('>');
	out.print(IAMEncoder.encodeHTML(resName));
	out.write("</option>\n\t\t\t\t  ");

					}
					
		out.write("\n\t\t\t\t  </select>&nbsp;    \t\t\t\n    \t\t</td>\n    \t</tr>\n    \t<tr>\n    \t\t<td>\n    \t\t\t<span id=\"accSelect2\">\n\t\t\t\t\t\t<select name=\"AccName2\" id=\"AccName2\" class=\"txtbox\">\n\t\t\t\t\t\t    <option value=\"0\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.EditAWSIAM.Select_Account"));
	out.write("</option>\n\t\t\t\t\t\t    ");

									// Secret-key account options are loaded the same way, from the
									// secret key's resource.
									if(secretKeyResourceId!=null){					    		
			        		    		accList=PMPReportUtils.getUserResAccDetails(userId,new Long(secretKeyResourceId));			        		    		
			        		    	}
			        		    		
			        		    	length = accList.size()/3;
			        		    	for(int i=0;i < length ;i++){
			        		    		
			        		    		String key1="accName"+i;
			        		    		String key2="accId"+i;
			        		    		String accountName1=(String)accList.get(key1);
			        		    		Long accountId1=(Long)accList.get(key2);
			        		    		if(accountId1.equals(secretKeyAccountId)){
				                        	isSelected = true;
				                        }else{
				        	            	isSelected = false;
				                        }
		
		out.write("\n\t\t\t\t\t\t      <option value=\"");
	out.print(accountId1);
	out.write('"');
	out.write(' ');
	if(isSelected){ 
	out.write(" selected ");
	} 
	out.write('>');
	out.print(IAMEncoder.encodeHTML(accountName1));
	out.write("</option>\n\t\t\t\t\t\t      ");

			        		    	}
		
		out.write("\n  \t\t\t\t\t\t</select>\n\t\t\t\t\t</span>\n    \t\t</td>\n    \t</tr>\n\t\t<tr><td colspan=\"3\">\n          <div align=\"center\" id=\"AWS_notes\" class=\"\" sytle=\"padding-top:5px;\">\n\t\t\t\t<div class=\"Note_cc help_ccontent\" style=\"padding:5px 0px 0px 3px; width: 98%;line-height:18px;margin-bottom:5px;\">\n\t\t  \t\t\t");
	out.print(I18N.getMsg("jsp.resources.CreateResource.For_resetting_the_passwords_of_the_aws_user_accounts"));
	out.write("\n\t  \t\t\t</div>\n          </div>\n      \t\t  </td></tr>\t  \n                  <tr>\n                      <td height=\"5\" colspan=\"3\"></td>\n                  </tr>\n              </table>\n          </fieldset>\n      </div>\n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"sybase_sync_details_tr\" ");
	// The Sybase section uses the shared mysql* values and is shown only for "SYBASE" with a
	// stored account.
	if(resourceType.equals("SYBASE") && mysqlAccount!=null ){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	out.write("<!--$Id$-->\n<div id=\"sybase_sync_details_div\"");
	 if(resourceType.equals("SYBASE") && mysqlAccount!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	} 
	out.write(" >\n<fieldset>\n<legend align=\"left\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.sybase.Configure_Sybase_Server_Password_Reset"));
	out.write("</legend><br>\n<table width=\"450\" border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.EditSybase.Sybase_Port"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n            <input class=\"txtbox\" name=\"sybase_port\" id=\"sybase_port\" value=\"");
 // Sybase port fallback is 5000, under the same null-or-"null" rule.
 if(mysqlPort!=null && !"null".equals(mysqlPort)){
		out.print(IAMEncoder.encodeHTMLAttribute(mysqlPort));
		}else{
		out.write("5000");
		}
		out.write("\" errormsg=\"");
	out.print(I18N.getMsg("jsp.CreateResource.Please_enter_a_valid_port"));
	out.write("\" validatemethod=\"isNumeric\">\n        </td>\n    </tr>\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("java.ReportUtil.Connection_Mode"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n            <input id=\"sybase_connection_mode_nossl\" type=\"radio\" name=\"sybase_connection_mode\" value=\"SIMPLE\" ");
	if((mysqlConnection!=null && mysqlConnection.equals("SIMPLE")) || mysqlConnection==null){
	out.write("checked");
	} 
	out.write("><label for=\"sybase_connection_mode_nossl\">");
	out.print(I18N.getMsg("java.PciReportTransformer.No_SSL"));
	out.write("</label>\n            <input id=\"sybase_connection_mode_ssl\" type=\"radio\" name=\"sybase_connection_mode\" value=\"SSL\" ");
	if(mysqlConnection!=null && mysqlConnection.equals("SSL")){
	out.write("checked");
	 } 
	out.write(" ><label for=\"sybase_connection_mode_ssl\">");
	out.print(I18N.getMsg("java.PciReportTransformer.SSL"));
	out.write("</label>\n            &nbsp;\n            <a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=sybase_ssl','new_1',800,450,1,1)\"><img src=\"");
	out.print(csspath);
	out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n        </td>\n    </tr>\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.MySQL.Root_Account_Name"));
	out.write("</td>\n        <td align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n\t\t<select class=\"selCombo\" name=\"sybase_accounts\" id=\"sybase_accounts\" >\n\t");

	for(int j=0;j<userAccounts.size();j++){
		
		out.write("\n\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(mysqlAccount!=null && userAccounts.get(j).equals(mysqlAccount)){
	out.write("selected");
	} 
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>\n\t");

  	}
	
		out.write("\n\t\t</select></td>\n    </tr>\n</table>\n</fieldset>\n<br><br><br>\n</div>\n  \n    \n  \n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"mysql_sync_details_tr\" ");
	// The MySQL section is shown only for "MYSQL" with a stored account.
	if(resourceType.equals("MYSQL") && mysqlAccount!=null ){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	out.write("<!--$Id$-->\n<div id=\"mysql_sync_details_div\"");
	 if(resourceType.equals("MYSQL") && mysqlAccount!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	} 
	out.write(" >\n<fieldset>\n<legend align=\"left\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.MySQL.Configure_MySQL_Server_Password_Reset"));
	out.write("</legend><br>\n<table width=\"450\" border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.MySQL.MySQL_Port"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n            <input class=\"txtbox\" name=\"mysql_port\" id=\"mysql_port\" value=\"");
 // MySQL port fallback is 3306, under the same null-or-"null" rule.
 if(mysqlPort!=null  && !"null".equals(mysqlPort)){
		out.print(IAMEncoder.encodeHTMLAttribute(mysqlPort));
		}else{
		out.write("3306");
		}
		out.write("\" errormsg=\"");
	out.print(I18N.getMsg("jsp.CreateResource.Please_enter_a_valid_port"));
	out.write("\" validatemethod=\"isNumeric\">\n        </td>\n    </tr>\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("java.ReportUtil.Connection_Mode"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n            <input id=\"mysql_connection_mode_nossl\" type=\"radio\" name=\"mysql_connection_mode\" value=\"SIMPLE\" ");
	if((mysqlConnection!=null && mysqlConnection.equals("SIMPLE")) || mysqlConnection==null){
	out.write("checked");
	} 
	out.write("><label for=\"mysql_connection_mode_nossl\">");
	out.print(I18N.getMsg("java.PciReportTransformer.No_SSL"));
	out.write("</label>\n            <input id=\"mysql_connection_mode_ssl\" type=\"radio\" name=\"mysql_connection_mode\" value=\"SSL\" ");
	if(mysqlConnection!=null && mysqlConnection.equals("SSL")){
	out.write("checked");
	 } 
	out.write(" ><label for=\"mysql_connection_mode_ssl\">");
	out.print(I18N.getMsg("java.PciReportTransformer.SSL"));
	out.write("</label>\n            &nbsp;\n            <a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=mysql_ssl','new_1',800,450,1,1)\"><img src=\"");
	out.print(csspath);
	out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n        </td>\n    </tr>\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.MySQL.Root_Account_Name"));
	out.write("</td>\n        <td align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n\t\t<select class=\"selCombo\" name=\"mysql_accounts\" id=\"mysql_accounts\" >\n\t");

	for(int j=0;j<userAccounts.size();j++){
		
		out.write("\n\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(mysqlAccount!=null && userAccounts.get(j).equals(mysqlAccount)){
	out.write("selected");
	} 
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>\n\t");

  	}
	
		out.write("\n\t\t</select></td>\n    </tr>\n</table>\n</fieldset>\n<br><br><br>\n</div>\n  \n    \n  \n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"pgsql_sync_details_tr\" ");
	// The PostgreSQL section reads its own pgsql* values, not the shared MySQL-family ones.
	if(resourceType.equals("POSTGRESQL") && pgsqlAccount!=null ){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	out.write("<!--$Id$-->\n<div id=\"pgsql_sync_details_div\"");
	 if(resourceType.equals("POSTGRESQL") && pgsqlAccount!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	} 
	out.write(" >\n<fieldset>\n<legend align=\"left\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.PostgreSQL.Configure_PostgreSQL_Server_Password_Reset"));
	out.write("</legend><br>\n<table width=\"450\" border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.PostgreSQL.PostgreSQL_Port"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n            <input class=\"txtbox\" name=\"pgsql_port\" id=\"pgsql_port\" value=\"");
 // PostgreSQL port fallback is 5432, under the same null-or-"null" rule.
 if(pgsqlPort!=null  && !"null".equals(pgsqlPort)){
		out.print(IAMEncoder.encodeHTMLAttribute(pgsqlPort));
		}else{
		out.write("5432");
		}
		out.write("\" errormsg=\"");
	out.print(I18N.getMsg("jsp.CreateResource.Please_enter_a_valid_port"));
	out.write("\" validatemethod=\"isNumeric\">\n        </td>\n    </tr>\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("java.ReportUtil.Connection_Mode"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n            <input id=\"pgsql_connection_mode_nossl\" type=\"radio\" name=\"pgsql_connection_mode\" value=\"SIMPLE\" ");
	if((pgsqlConnection!=null && pgsqlConnection.equals("SIMPLE")) || pgsqlConnection==null){
	out.write("checked");
	} 
	out.write("><label for=\"pgsql_connection_mode_nossl\">");
	out.print(I18N.getMsg("java.PciReportTransformer.No_SSL"));
	out.write("</label>\n            <input id=\"pgsql_connection_mode_ssl\" type=\"radio\" name=\"pgsql_connection_mode\" value=\"SSL\" ");
	if(pgsqlConnection!=null && pgsqlConnection.equals("SSL")){
	out.write("checked");
	 } 
	out.write(" ><label for=\"pgsql_connection_mode_ssl\">");
	out.print(I18N.getMsg("java.PciReportTransformer.SSL"));
	out.write("</label>\n            &nbsp;\n            <a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=pgsql_ssl','new_1',800,450,1,1)\"><img src=\"");
	out.print(csspath);
	out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n        </td>\n    </tr>\n    <tr>\n        <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.MySQL.Root_Account_Name"));
	out.write("</td>\n        <td align=\"center\" valign=\"middle\">:</td>\n        <td align=\"left\">\n\t\t<select class=\"selCombo\" name=\"pgsql_accounts\" id=\"pgsql_accounts\" >\n\t");

	for(int j=0;j<userAccounts.size();j++){
		
		out.write("\n\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(pgsqlAccount!=null && userAccounts.get(j).equals(pgsqlAccount)){
	out.write("selected");
	} 
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>\n\t");

  	}
	
		out.write("\n\t\t</select></td>\n    </tr>\n</table>\n</fieldset>\n<br><br><br>\n</div>\n  \n    \n  \n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"hpswitch_sync_details_tr\" ");
	if(resourceType.equals("HPPROCURVE") && hpmanageracc!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	// HPProcurveTelnetOptions rewrites the ProCurve port box to 23 when telnet is picked and to 22
	// for ssh, replacing any custom port.
	out.write("<!--$Id$-->\n<script>\n    function HPProcurveTelnetOptions()\n    {\n        var connectType = document.getElementById(\"hpswitch_tnl\");\n        if(connectType.checked == true)\n        {\n            document.getElementById(\"hpswitch_sshtelnetport\").value=23;\n        }\n        else\n        {\n            document.getElementById(\"hpswitch_sshtelnetport\").value=22;\n        }\n    }\n</script>\n\t\t<div id=\"hpswitch_sync_details_div\" ");
	if(resourceType.equals("HPPROCURVE") && hpmanageracc!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t    <fieldset>\n        <legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_HP_ProCurve_Switch_Password"));
	out.write("</legend><br>\n\t    <table  border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" width=\"98%\">\n      <tr >\n        <td class=\"textrow_r\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.ciscoiossync.Remote_Login_Method"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td align=\"left\"><input type=\"radio\" name=\"hpswitch_remotemode\" value=\"ssh\" id=\"hpswitch_sshr\" ");
	// ssh is pre-checked when stored or when no protocol is stored; telnet is pre-checked only
	// when stored.
	if((hpswitchmode!=null && hpswitchmode.equals("ssh")) || hpswitchmode==null){
	out.write("checked");
	}
	out.write(" onclick=\"HPProcurveTelnetOptions()\">\n    &nbsp;<label for=\"hpswitch_sshr\" class=\"hand\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.SSH"));
	out.write("</label>&nbsp;&nbsp;&nbsp;\n          <input type=\"radio\" name=\"hpswitch_remotemode\" value=\"telnet\" id=\"hpswitch_tnl\"  ");
	if(hpswitchmode!=null && hpswitchmode.equals("telnet")){
	out.write("checked");
	 }
	out.write(" onclick=\"HPProcurveTelnetOptions()\">\n    &nbsp;<label for=\"hpswitch_tnl\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.TELNET"));
	out.write("</label></td>\n      </tr>\n      <tr height=\"30\">\n        <td class=\"textrow_r\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Port"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td align=\"left\"><input type=\"text\" name=\"hpswitch_sshtelnetport\" id=\"hpswitch_sshtelnetport\"  class=\"txtbox\" ");
	// Port box rule shared by the device and Linux sections: a non-zero sshTelnetPort wins;
	// otherwise 23 if the Cisco mode is telnet, else 22. Example: a "hpprocurve" resource whose
	// stored PORT is "2222" shows 2222 here and in every other port box on the page, because all
	// of them print the same variable.
	if(sshTelnetPort != 0) {
		out.write("value=\"");
	out.print(sshTelnetPort);
	out.write('"');
	out.write(' ');
	} else if(cSyncMode!=null && cSyncMode.equals("telnet")) {
		out.write("value=\"23\"");
	} else {
		out.write(" value=\"22\" ");
	}
	out.write(" maxlength=\"5\"></td>\n      </tr>\n\t  <tr>\n\t\t<td class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Landing_Server"));
	out.write("</td>\n\t     <td width=\"30\" valign=\"middle\" class=\"textrow_m\">:</td>\n\t     <td align=\"left\">\n\t\t \t<select class=\"selCombo\" name=\"hpswitch_landingServer\" id=\"hpswitch_landingServer\">\n\t\t\t\t<option value=\"0\" ");
// The None option, value 0, is pre-selected when the resource has no landing server, that is when
// landingServerId is 0.
if(landingServerId.longValue()==0){ 
	out.write(" selected ");
	 } 
	out.write('>');
	out.print(I18N.getMsg("java.SendSupportFile.NONE"));
	out.write("</option>\n\t\t\t\t");
	// lsSize and isSelected are reused by each landing-server select. isSelected is recomputed for
	// every server, so it never carries over from one option to the next.
	lsSize = landingServers.size();
	isSelected = false;
	for(int i=0;i<lsSize/2;i++){ 
					Long lsId = (Long)landingServers.get("LSID"+i);
					String lsName = (String)landingServers.get("LSNAME"+i);
					if(lsId!=null && lsId.equals(landingServerId)) {
						isSelected = true;
					} else {
						isSelected = false;
					}
		out.write("<option value=\"");
	out.print(lsId);
	out.write('"');
	out.write(' ');
	if(isSelected){ 
	out.write("selected");
	 }
	out.write('>');
	out.print(IAMEncoder.encodeHTML(lsName));
	out.write("</option>\n\t\t\t\t\t");

				 }
	
		out.write("\n\t\t\t</select>\n\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Use_this_Landing_Server_to_establish_SSH__Telnet_Connections"));
	out.write("')\" >\n\t\t</td>\n\t  </tr>\n\t\t\n      <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.Manager_Accountnbsp"));
	out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\" nowrap>\n            <select class=\"selCombo\" name=\"hpmanager\" id=\"hpmanager\">\n\t");
	for(int j=0;j<userAccounts.size();j++){
		out.write("\n\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(hpmanageracc!=null && userAccounts.get(j).equals(hpmanageracc)){
	out.write("selected");
	}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>\n\t");

	 }
	 
		out.write("\n          </select> &nbsp;<input type=\"checkbox\" name=\"hpmanager_umode\" id=\"hpmanager_umode\" ");
	// The login-name checkbox is checked when the stored mode is "400" or when no mode is stored;
	// any other stored mode leaves it clear.
	if(hpmanagermode!=null && hpmanagermode.equals("400")){
          out.write("checked");
         } else if(hpmanagermode==null){
           out.write("checked");
          }
	out.write("><label for=\"hpmanager_umode\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Account_name_required_for_login"));
	out.write("</label></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.Manager_Mode_Promptnbsp"));
	out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"hpswitch_enable_prompt\" value=\"");
	// Manager and configuration prompts default to # when nothing is stored.
	if(hpenableprompt !=null){
		out.print(IAMEncoder.encodeHTMLAttribute(hpenableprompt));
		}else{
		out.write('#');
		}
	out.write("\" id=\"enable_prompt\">\n        </td>\n      </tr>\n\t  <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.Configuration_Mode_Promptnbsp"));
	out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"hpswitch_config_prompt\" value=\"");
	if(hpconfigprompt!=null){
		out.print(IAMEncoder.encodeHTMLAttribute(hpconfigprompt));
		}else{
		out.write('#');
	}
	out.write("\" id=\"config_prompt\">\n        </td>\n      </tr>\n\t  <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"left\" colspan=\"3\">\n            <input type=\"checkbox\" class=\"txtbox\" name=\"hpswitch_startup_config\" value=\"on\" ");
	// Copy-to-startup is checked only for the stored text "true".
	if(hpstartup!=null && hpstartup.equals("true")){
		out.write("checked");
		} 
	out.write(" id=\"enable_startup\"> &nbsp;<label for=\"enable_startup\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Copy_password_changes_immediately_to"));
	out.write("</label>\n        </td>\n      </tr>\n\t  </table>\n\t \t</fieldset>\n\t\t<br>\n  \n  \n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"netscreen_sync_details_tr\" ");
	// The NetScreen section appears only for "NETSCREEN" with a stored manager account.
	if(resourceType.equals("NETSCREEN") && nsmanageracc!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	// NetScreenTelnetOptions applies the same 23/22 port swap to the NetScreen port box when the
	// protocol radio changes.
	out.write("<!--$Id$-->\n<script>\n    function NetScreenTelnetOptions()\n    {\n        var connectType = document.getElementById(\"nsswitch_tnl\");\n        if(connectType.checked == true)\n        {\n            document.getElementById(\"nsswitch_sshtelnetport\").value=23;\n        }\n        else\n        {\n            document.getElementById(\"nsswitch_sshtelnetport\").value=22;\n        }\n    }\n</script>\n\t\t<div id=\"netscreen_sync_details_div\" ");
	if(resourceType.equals("NETSCREEN") && nsmanageracc!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t    <fieldset>\n        <legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_Juniper_NetScreen_ScreenOS_Password"));
	out.write("</legend><br>\n\t    <table  border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" width=\"98%\">\n      <tr >\n        <td class=\"textrow_r\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.ciscoiossync.Remote_Login_Method"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td align=\"left\"><input type=\"radio\" checked  name=\"nsswitch_remotemode\" value=\"ssh\" id=\"nsswitch_sshr\" ");
	if((nsswitchmode!=null && nsswitchmode.equals("ssh")) || nsswitchmode==null){
	out.write("checked");
	}
	out.write(" onclick=\"NetScreenTelnetOptions()\">\n    &nbsp;<label for=\"nsswitch_sshr\" class=\"hand\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.SSH"));
	out.write("</label>&nbsp;&nbsp;&nbsp;\n          <input type=\"radio\" name=\"nsswitch_remotemode\" value=\"telnet\" id=\"nsswitch_tnl\"  ");
	if(nsswitchmode!=null && nsswitchmode.equals("telnet")){
	out.write("checked");
	 }
	out.write(" onclick=\"NetScreenTelnetOptions()\">\n    &nbsp;<label for=\"hpswitch_tnl\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.TELNET"));
	out.write("</label></td>\n      </tr>\n      <tr height=\"30\">\n        <td class=\"textrow_r\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Port"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td align=\"left\"><input type=\"text\" class=\"txtbox\" name=\"nsswitch_sshtelnetport\" id=\"nsswitch_sshtelnetport\" ");
	// Same port rule as the ProCurve box: the stored port first, then 23 for a telnet Cisco mode,
	// else 22.
	if(sshTelnetPort != 0) {
		out.write("value=\"");
	out.print(sshTelnetPort);
	out.write('"');
	out.write(' ');
	} else if(cSyncMode!=null && cSyncMode.equals("telnet")) {
		out.write("value=\"23\"");
	} else {
		out.write(" value=\"22\" ");
	}
	out.write(" maxlength=\"5\"></td>\n      </tr>\n      <tr>\n\t\t<td class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Landing_Server"));
	out.write("</td>\n\t     <td width=\"30\" valign=\"middle\" class=\"textrow_m\">:</td>\n\t     <td align=\"left\">\n\t\t \t<select class=\"selCombo\" name=\"nsswitch_landingServer\" id=\"nsswitch_landingServer\">\n\t\t\t\t<option value=\"0\" ");
if(landingServerId.longValue()==0){ 
	out.write(" selected ");
	 } 
	out.write('>');
	out.print(I18N.getMsg("java.SendSupportFile.NONE"));
	out.write("</option>\n\t\t\t\t");
	lsSize = landingServers.size();
	isSelected = false;
	for(int i=0;i<lsSize/2;i++){ 
					Long lsId = (Long)landingServers.get("LSID"+i);
					String lsName = (String)landingServers.get("LSNAME"+i);
					if(lsId!=null && lsId.equals(landingServerId)) {
						isSelected = true;
					} else {
						isSelected = false;
					}
		out.write("<option value=\"");
	out.print(lsId);
	out.write('"');
	out.write(' ');
	if(isSelected){ 
	out.write("selected");
	 }
	out.write('>');
	out.print( IAMEncoder.encodeHTML(lsName) );
	out.write("</option>\n\t\t\t\t\t");
 } 
	
		out.write("\n\t\t\t</select>\n\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Use_this_Landing_Server_to_establish_SSH__Telnet_Connections"));
	out.write("')\" >\n\t\t</td>\n\t  </tr>\n      <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.Manager_Accountnbsp"));
	out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\" nowrap>\n            <select class=\"selCombo\" name=\"nsmanager\" id=\"nsmanager\">\n\t");
	for(int j=0;j<userAccounts.size();j++){
		out.write("\n\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(nsmanageracc!=null && userAccounts.get(j).equals(nsmanageracc)){
	out.write("selected");
	}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>\n\t");

	 }
	 
		out.write("\n          </select> &nbsp;<input type=\"checkbox\" name=\"nsmanager_umode\" id=\"nsmanager_umode\" ");
	// Same rule as the ProCurve checkbox: "400" or no stored mode checks it.
	if(nsmanagermode!=null && nsmanagermode.equals("400")){
          out.write("checked");
         } else if(nsmanagermode==null){
           out.write("checked");
          }
	out.write("><label for=\"nsmanager_umode\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Account_name_required_for_login"));
	out.write("</label></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.Manager_Mode_Promptnbsp"));
	out.write("</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"nsswitch_enable_prompt\" value=\"");
	// The NetScreen manager prompt defaults to # when nothing is stored.
	if(nsenableprompt !=null){
		out.print(IAMEncoder.encodeHTMLAttribute(nsenableprompt));
		}else{
		out.write('#');
		}
	out.write("\" id=\"enable_prompt\">\n        </td>\n      </tr>\n\t  </table>\n\t \t</fieldset>\n\t\t<br>\n  \n  \n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"hpilo_sync_details_tr\" ");
	// The HP iLO section appears only for "HPILO" with a stored login account.
	if(resourceType.equals("HPILO") && hpiloAcc!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	out.write("<!--$Id$-->\n<script>\n    function HPiLOTelnetOptions()\n    {\n        var connectType = document.getElementById(\"hpilo_tnl\");\n        if(connectType.checked == true)\n        {\n            document.getElementById(\"hpilo_sshtelnetport\").value=23;\n        }\n        else\n        {\n            document.getElementById(\"hpilo_sshtelnetport\").value=22;\n        }\n    }\n</script>\n<div id=\"hpilo_sync_details_div\" ");
	if(resourceType.equals("HPILO") && hpiloAcc!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n    <fieldset>\n        <legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_HP_iLO_Password"));
	out.write("</legend><br>\n        <table  border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" width=\"98%\">\n            <tr>\n                <td class=\"textrow_r\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.ciscoiossync.Remote_Login_Method"));
	out.write("</td>\n                <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n                <td align=\"left\"><input type=\"radio\" checked  name=\"hpilo_remotemode\" value=\"ssh\" id=\"hpilo_sshr\" ");
	if((hpiloRemoteMode!=null && hpiloRemoteMode.equals("ssh")) || hpiloRemoteMode==null){
	out.write("checked");
	}
	out.write(" onclick=\"HPiLOTelnetOptions()\">\n                    &nbsp;<label for=\"hpilo_sshr\" class=\"hand\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.SSH"));
	out.write("</label>&nbsp;&nbsp;&nbsp;\n                    <input type=\"radio\" name=\"hpilo_remotemode\" value=\"telnet\" id=\"hpilo_tnl\"  ");
	if(hpiloRemoteMode!=null && hpiloRemoteMode.equals("telnet")){
	out.write("checked");
	 }
	out.write(" onclick=\"HPiLOTelnetOptions()\">\n                    &nbsp;<label for=\"hpilo_tnl\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.TELNET"));
	out.write("</label></td>\n            </tr>\n            <tr height=\"30\">\n                <td class=\"textrow_r\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Port"));
	out.write("</td>\n                <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n                <td align=\"left\"><input type=\"text\" class=\"txtbox\" name=\"hpilo_sshtelnetport\" id=\"hpilo_sshtelnetport\" ");
	// Unlike the other port boxes, the telnet fallback here follows the iLO's own protocol, so an
	// iLO stored as telnet with no port shows 23.
	if(sshTelnetPort != 0) {
		out.write("value=\"");
	out.print(sshTelnetPort);
	out.write('"');
	out.write(' ');
	} else if(hpiloRemoteMode!=null && hpiloRemoteMode.equals("telnet")) {
		out.write("value=\"23\"");
	} else {
		out.write(" value=\"22\" ");
	}
	out.write(" maxlength=\"5\"></td>\n            </tr>\n            \n            <tr>\n                <td align=\"right\" nowrap  class=\"textrow_r\" style=\"padding-top:10px;\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.User_Prompt"));
	out.write("</td>\n                <td align=\"center\" valign=\"middle\"  class=\"textrow_m\" style=\"padding-top:10px;\">:</td>\n                <td align=\"left\" style=\"padding-top:10px;\">                    \n                    <input type=\"text\" class=\"txtbox\" name=\"hpilo_user_prompt\" ");
	// The iLO user prompt defaults to > when none is stored or the stored one is blank.
	if(userPrompt != null && !userPrompt.trim().equals("")) {
		out.write("value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userPrompt));
	out.write('"');
	} else {
		out.write(" value=\">\"");
	}
	out.write(" id=\"hpilo_user_prompt\">\n                </td>\n            </tr>\n            <tr>\n\t\t\t\t<td class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Landing_Server"));
	out.write("</td>\n\t\t\t     <td width=\"30\" valign=\"middle\" class=\"textrow_m\">:</td>\n\t\t\t     <td align=\"left\">\n\t\t\t\t \t<select class=\"selCombo\" name=\"hpilo_landingServer\" id=\"hpilo_landingServer\">\n\t\t\t\t\t\t<option value=\"0\" ");
if(landingServerId.longValue()==0){ 
	out.write(" selected ");
	 } 
	out.write('>');
	out.print(I18N.getMsg("java.SendSupportFile.NONE"));
	out.write("</option>\n\t\t\t\t\t\t");
	lsSize = landingServers.size();
	isSelected = false;
	for(int i=0;i<lsSize/2;i++){ 
						Long lsId = (Long)landingServers.get("LSID"+i);
						String lsName = (String)landingServers.get("LSNAME"+i);
						if(lsId!=null && lsId.equals(landingServerId)) {
							isSelected = true;
						} else {
							isSelected = false;
						}
			out.write("<option value=\"");
	out.print(lsId);
	out.write('"');
	out.write(' ');
	if(isSelected){ 
	out.write("selected");
	 }
	out.write('>');
	out.print(IAMEncoder.encodeHTML(lsName));
	out.write("</option>\n\t\t\t\t\t\t\t");
 } 
	
		out.write("\n\t\t\t\t\t</select>\n\t\t\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Use_this_Landing_Server_to_establish_SSH__Telnet_Connections"));
	out.write("')\" >\n\t\t\t\t</td>\n\t\t\t</tr>\n            <tr>\n                <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n            </tr>\n            <tr>\n                <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.HPIloSync.Administer_User_Accountnbsp"));
	out.write("</td>\n                <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n                <td align=\"left\" nowrap>\n                    <select class=\"selCombo\" name=\"hpilo_admin_user\" id=\"hpilo\">\n                        ");

	for(int j=0;j<userAccounts.size();j++){
		
		out.write("\n                        <option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(hpiloAcc!=null && userAccounts.get(j).equals(hpiloAcc)){
	out.write("selected");
	}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>\n                        ");

  	}
  	 
		out.write("\n                    </select>\n            </tr>\n        </table>\n    </fieldset>\n    <br>\n</div>\n\n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"esxi_sync_details_tr\" ");
	// The ESXi section row is shown only for "ESXI" with a stored root account.
	if(resourceType.equals("ESXI") && rootAccount!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	// ESXiTelnetOptions hides every SSH-only row when api is picked and shows them again
	// otherwise. Telnet hides the authentication row and sets the port to 23; any other choice
	// sets 22. ESXiElevationOption hides the root account, root prompt and separator rows when
	// sudo is picked.
	out.write("<!--$Id$-->\n<script>\n    function ESXiTelnetOptions() {\n\tvar api = document.getElementById(\"esxi_apir\");\n\tif(api.checked == true)\n\t{\n            document.getElementById(\"esx_port_tr\").className = \"hide\";\n            document.getElementById(\"esx_user_prompt\").className = \"hide\";\n            document.getElementById(\"esxiAuthTR\").className = \"hide\";\n            document.getElementById(\"esxiRootSeparator\").className = \"hide\";\n            document.getElementById(\"esxi_remote_login_tr\").className = \"hide\";\n            document.getElementById(\"esxi_rootuserpromptTR\").className = \"hide\";\n            document.getElementById(\"esx_port_band\").className = \"hide\";\n            document.getElementById(\"esx_pkey_band\").className = \"hide\";\n            document.getElementById(\"esx_priv_elev\").className = \"hide\";\n\t}\n\telse\n\t{\n            document.getElementById(\"esx_port_tr\").className = \"\";\n            document.getElementById(\"esx_user_prompt\").className = \"\";\n            document.getElementById(\"esxiAuthTR\").className = \"\";\n            document.getElementById(\"esxiRootSeparator\").className = \"\";\n");
	out.write("            document.getElementById(\"esxi_remote_login_tr\").className = \"\";\n            document.getElementById(\"esxi_rootuserpromptTR\").className = \"\";\n            document.getElementById(\"esx_port_band\").className = \"\";\n            document.getElementById(\"esx_pkey_band\").className = \"\";\n            document.getElementById(\"esx_priv_elev\").className = \"\";\n\t}\n        var connectType = document.getElementById(\"esxi_tnl\");\n        if(connectType.checked == true)\n        {\n            document.getElementById(\"esxiAuthTR\").className = \"hide\";\n            document.getElementById(\"esxi_sshtelnetport\").value=23;\n        }\n        else\n        {\n            if(api.checked!=true){\n\t\tdocument.getElementById(\"esxiAuthTR\").className = \"show\";\n\t    }\n            var authType = document.getElementById(\"esxi_passauth\");\n            document.getElementById(\"esxi_sshtelnetport\").value=22;\n        }\n    }\n\n    function ESXiElevationOption() {\n        var elevType = document.getElementById(\"esxi_sudo\");\n        if (elevType.checked == true) {\n");
	out.write("            document.getElementById(\"esxi_rootaccountTR\").className = \"hide\";\n            document.getElementById(\"esxi_rootuserpromptTR\").className = \"hide\";\n            document.getElementById(\"esxiRootSeparator\").className = \"hide\";\n        } else {\n            document.getElementById(\"esxi_rootaccountTR\").className = \"show\";\n            document.getElementById(\"esxi_rootuserpromptTR\").className = \"show\";\n            document.getElementById(\"esxiRootSeparator\").className = \"show\";\n        }\n    }\n</script>\n<div id=\"esxi_sync_details_div\">\n    <fieldset>\n        <legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_VMWare_ESXi_password"));
	out.write("</legend><br>\n        <table border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\n            <tr>\n                <td align=\"right\" class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.ciscoiossync.Remote_Login_Method"));
	out.write("\n                </td>\n                <td width=\"30\" align=\"center\" >:</td>\n                <td class=\"textrow\" align=\"left\">\n                    <input type=\"radio\"  ");
// syncMode is never null here, so exactly one of api, ssh or telnet is pre-checked when it holds
// one of those words.
if (syncMode.equals("api")) {out.write("checked");} 
	out.write("  name=\"esxi_remotemode\" value=\"api\" onclick=\"ESXiTelnetOptions();\" id=\"esxi_apir\">&nbsp;<label for=\"esxi_apir\" class=\"hand\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.API"));
	out.write("</label>&nbsp;&nbsp;&nbsp;\n                    <input type=\"radio\"  ");
if (syncMode.equals("ssh")) {out.write("checked");} 
	out.write("  name=\"esxi_remotemode\" value=\"ssh\" onclick=\"ESXiTelnetOptions();\" id=\"esxi_sshr\">&nbsp;<label for=\"esxi_sshr\" class=\"hand\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.SSH"));
	out.write("</label>&nbsp;&nbsp;&nbsp;\n                    <input type=\"radio\" name=\"esxi_remotemode\"  ");
if (syncMode.equals("telnet")) {out.write("checked");} 
	out.write("  value=\"telnet\" onclick=\"ESXiTelnetOptions();\" id=\"esxi_tnl\"> &nbsp;<label for=\"esxi_tnl\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.TELNET"));
	out.write("</label></td>\n            </tr>\n            <tr id=\"esx_port_tr\">\n                <td class=\"textrow\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Port"));
	out.write("</td>\n                <td width=\"30\" align=\"center\">:</td>\n                <td align=\"left\"><input type=\"text\" name=\"esxi_sshtelnetport\" id=\"esxi_sshtelnetport\" class=\"txtbox\" ");
	// Same port rule as the ProCurve box: the stored port first, then 23 for a telnet Cisco mode,
	// else 22.
	if(sshTelnetPort != 0) {
		out.write("value=\"");
	out.print(sshTelnetPort);
	out.write('"');
	} else if(cSyncMode!=null && cSyncMode.equals("telnet")) {
		out.write("value=\"23\"");
	} else {
		out.write(" value=\"22\" ");
	}
	out.write(" maxlength=\"5\"></td>\n            </tr>\n            <tr id=\"esx_user_prompt\">\n                <td class=\"textrow\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.User_Prompt"));
	out.write("</td>\n                <td width=\"30\" align=\"center\">:</td>\n                <td align=\"left\"><input type=\"text\" name=\"esxi_userprompt\" id=\"esxi_userprompt\" class=\"txtbox\" ");
	// The ESXi user prompt defaults to $ when none is stored or the stored one is blank.
	if(userPrompt != null && !userPrompt.trim().equals("")) {
                    out.write("value=");
                    out.print(IAMEncoder.encodeHTMLAttribute(userPrompt));
		}else {
		out.write("value=\"$\" ");
	}
	out.write("></td>\n            </tr>\n\n            <tr id=\"esx_port_band\">\n                <td class=\"login_bshad\" colspan=\"3\" >&nbsp;</td>\n            </tr>\n            <tr id=\"esxi_remote_login_tr\">\n                <td align=\"right\"  class=\"textrow\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Remote_login_account"));
	out.write("&nbsp;</td>");
	out.write("\n                <td width=\"30\" align=\"center\">:</td>\n                <td align=\"left\">&nbsp;<select class=\"selCombo\" name=\"esxi_normalaccount\">\n                        ");
	// The login account select pre-selects the stored user account; it has no Select placeholder.
	for(int j=0;j<userAccounts.size();j++){
	out.write("\n                        <option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(userAccounts.get(j).equals(userAccount)){
	out.write("selected");
	}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>");
	out.write("\n                        ");

	 }
	
		out.write("\n                    </select></td></tr>\n\n            <tr align=\"center\" id=\"esxiAuthTR\">\n                <td colspan=\"3\" nowrap class=\"textrow_r\" align=\"left\">\n                    <input type=\"radio\" ");
	// Password authentication is pre-checked unless only the key flag is set. Example: code 800 or
	// 900 checks the key radio; 600, 700 or no code checks the password radio.
	if(isPasswordAuth || !isPassKeyAuth) {
	out.write("checked");
	}
	out.write("  name=\"esxi_authentication\" value=\"passauth\" id=\"esxi_passauth\">\n                    &nbsp;<label for=\"esxi_passauth\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Use_Password_Authentication"));
	out.write("</label>&nbsp;&nbsp;&nbsp;\n                    <input type=\"radio\" ");
	if(isPassKeyAuth) {
	out.write("checked");
	}
	out.write("  name=\"esxi_authentication\" value=\"keyauth\" id=\"esxi_keyauth\">\n                    &nbsp;<label for=\"esxi_keyauth\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Use_PKI_Authentication"));
	out.write("</label><img border=\"0\" align=\"absmiddle\" class=\"hand\" src=\"");
	out.print(csspath);
	out.write("/images/contxt_help.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.EditResource.Supported_for_SSH2_only_The"));
	out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\"/></td>\n            </tr>\n\n            <tr id=\"esx_pkey_band\">\n                <td colspan=\"3\" align=\"right\" nowrap class=\"login_bshad\">&nbsp;</td>\n            </tr>\n            <tr id=\"esx_priv_elev\">\n                <td align=\"right\" nowrap class=\"textrow\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Privilege_Elevation_Method"));
	out.write(" </td>\n                <td width=\"30\" align=\"center\">:</td>\n                <td align=\"left\" nowrap  class=\"textrow\" style=\"padding-bottom:5px;\">\n                    <input type=\"radio\"  ");
	// su is pre-checked unless only sudo is set. Example: code 600 or 800 checks sudo, anything
	// else checks su.
	if(isSu || !isSudo) {
	out.write("checked");
	}
	out.write("  name=\"esxi_elevationType\" value=\"su\" id=\"esxi_suroot\" onclick=\"ESXiElevationOption()\">\n                    &nbsp;<label for=\"esxi_suroot\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.su_as_root"));
	out.write("</label>&nbsp;&nbsp;&nbsp;\n                    <input type=\"radio\" name=\"esxi_elevationType\" value=\"sudo\" id=\"esxi_sudo\" ");
	if(isSudo) {
	out.write("checked");
	}
	out.write(" onclick=\"ESXiElevationOption()\">\n                    &nbsp;<label for=\"esxi_sudo\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Use_sudo"));
	out.write("</label><img border=\"0\" align=\"absmiddle\" class=\"hand\" src=\"");
	out.print(csspath);
	out.write("/images/contxt_help.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.EditResource.For_remote_password_reset_PMP"));
	out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" /></td>\n            </tr>\n            <tr id=\"esxiRootSeparator\" ");
	// With sudo stored, the separator, root account and root prompt rows start hidden, matching
	// what ESXiElevationOption does on the client.
	if(isSudo){	out.write("class=\"hide\" ");}
	out.write("><td colspan=\"3\" class=\"login_bshad\" height=\"11\">&nbsp;</td></tr>\n            <tr id=\"esxi_rootaccountTR\" ");
	if(isSudo){	out.write("class=\"hide\" ");}
	out.write(">\n                <td align=\"right\" width=\"35%\" class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.Root_Account"));
	out.write("&nbsp;</td>");
	out.write("\n                <td width=\"30\" align=\"center\">:</td>\n                <td align=\"left\">&nbsp;\n                    <select class=\"selCombo\" name=\"esxi_rootaccount\">\n                        ");
	for(int j=0;j<userAccounts.size();j++){
	out.write("\n                        <option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	// The root account select pre-selects the stored root account.
	if(userAccounts.get(j).equals(rootAccount)){
	out.write("selected");
	}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>");
	out.write("\n                        ");

	 }
	
		out.write("\n                    </select></td></tr>\n            <tr id=\"esxi_rootuserpromptTR\" ");
	if(isSudo){	out.write("class=\"hide\" ");}
	out.write(">\n                <td align=\"right\" width=\"35%\" class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Root_User_Prompt"));
	out.write("</td>\n                <td width=\"30\" align=\"center\">:</td>\n                <td align=\"left\">&nbsp;<input type=\"text\" name=\"esxi_rootuserprompt\" id=\"esxi_rootuserprompt\" class=\"txtbox\" ");
	// The ESXi root prompt defaults to # when none is stored or the stored one is blank.
	if(rootUserPrompt != null && !rootUserPrompt.trim().equals("")) {
                    out.write("value=");
                    out.print(IAMEncoder.encodeHTMLAttribute(rootUserPrompt));
		}else {
		out.write("value=\"#\" ");
	}
	// Calling ESXiTelnetOptions once at load applies the row visibility for whichever protocol
	// radio was pre-checked, so an api resource opens with the SSH rows hidden.
	out.write("></td>\n            </tr>\n        </table>\n    </fieldset>\n</div>\n<script>\nESXiTelnetOptions();\n</script>\n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"rackspace_sync_details_tr\" ");
	// The Rackspace, Office 365 and Google Apps sections each show only for their own type with a
	// stored root account, and each offers one administrator select that pre-selects that account.
	if(resourceType.equals("RACKSPACE") && rootAccount!=null ){ 
	out.write("class=\"show\"");
	 } else { 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	out.write("<!--$Id$-->\n\n<div id=\"rackspace_sync_details_div\" ");
	if(resourceType.equals("RACKSPACE") && rootAccount!=null ){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	} 
	out.write(">\n    <fieldset>\n        <legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.Configure_Rackspace_Password_Reset"));
	out.write("</legend><br>\n        <table  border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" width=\"98%\">\n            <tr>\n                <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account"));
	out.write("</td>\n                <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n                <td align=\"left\">\n\t                <select class=\"selCombo\" name=\"rackspace_admin_account\" id=\"rackspace_admin_account\">\n\t\t\t\t\t\t");
	for(int j=0;j<userAccounts.size();j++){
			
				out.write("\n\t\t\t\t\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(rootAccount!=null){
						if(userAccounts.get(j).equals(rootAccount)){
						out.write("selected");
						}}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>\n\t\t\t\t\t\t");

						}
					
		out.write("\n\t\t\t\t\t</select>\n\t\t\t\t</td>\n            </tr>\n        </table>\n    </fieldset>\n</div>\n\n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"office365_sync_details_tr\" ");
	if(resourceType.equals("OFFICE365") && rootAccount!=null ){ 
	out.write("class=\"show\"");
	 } else { 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	out.write("<!--$Id$-->\n\n<div id=\"office365_sync_details_div\" ");
	if(resourceType.equals("OFFICE365") && rootAccount!=null ){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	} 
	out.write(">\n    <fieldset>\n        <legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.Configure_Office365_Password_Reset"));
	out.write("</legend><br>\n        <table  border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" width=\"98%\">\n            <tr>\n                <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account"));
	out.write("</td>\n                <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n                <td align=\"left\">\n\t                <select class=\"selCombo\" name=\"office365_admin_account\" id=\"office365_admin_account\">\n\t\t\t\t\t\t");
	for(int j=0;j<userAccounts.size();j++){
			
				out.write("\n\t\t\t\t\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(rootAccount!=null){
						if(userAccounts.get(j).equals(rootAccount)){
						out.write("selected");
						}}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>\n\t\t\t\t\t\t");

						}
					
		out.write("\n\t\t\t\t\t</select>\n\t\t\t\t</td>\n            </tr>\n        </table>\n    </fieldset>\n</div>\n\n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"gapps_sync_details_tr\" ");
	if(resourceType.equals("GAPPS") && rootAccount!=null ){ 
	out.write("class=\"show\"");
	 } else { 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t\t");
	out.write("<!--$Id$-->\n\n<div id=\"gapps_sync_details_div\" ");
	if(resourceType.equals("GAPPS") && rootAccount!=null ){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	} 
	out.write(">\n    <fieldset>\n        <legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.Configure_Google_Apps_Password_Reset"));
	out.write("</legend><br>\n        <table  border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" width=\"98%\">\n            <tr>\n                <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account"));
	out.write("</td>\n                <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n                <td align=\"left\">\n\t                <select class=\"selCombo\" name=\"gapps_admin_account\" id=\"gapps_admin_account\">\n\t\t\t\t\t\t");
	for(int j=0;j<userAccounts.size();j++){
			
				out.write("\n\t\t\t\t\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(rootAccount!=null){
						if(userAccounts.get(j).equals(rootAccount)){
						out.write("selected");
						}}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>\n\t\t\t\t\t\t");

						}
					
		out.write("\n\t\t\t\t\t</select>\n\t\t\t\t</td>\n            </tr>\n        </table>\n    </fieldset>\n</div>\n\n");
	out.write("\n\t</td>\n</tr>\n<tr id=\"cisco_sync_details_tr\" ");
	// The Cisco section appears only for "CISCOIOS" with a stored login user.
	if(resourceType.equals("CISCOIOS") && loginUser!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write(">\n\t<td colspan=\"2\">\n\t    <div id=\"cisco_sync_details_div\" ");
	 if(resourceType.equals("CISCOIOS") && loginUser!=null){
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	} 
	out.write(">\n\t    <fieldset>\n        <legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.BulkPasswordChange.Configure_Cisco_Router_Password_Reset"));
	out.write("</legend><br>\n\t    <table  border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" width=\"98%\">\n      <tr >\n        <td class=\"textrow_r\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.ciscoiossync.Remote_Login_Method"));
	out.write(" </td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td align=\"left\"><input type=\"radio\" name=\"cisco_remotemode\" value=\"ssh\" id=\"cisco_sshr\" ");
	// ssh is pre-checked when stored or when no protocol is stored; telnet only when stored.
	// Clicking either radio calls cisco_sshTelnetPortOptions.
	if((cSyncMode!=null && cSyncMode.equals("ssh")) || cSyncMode==null){
	out.write("checked");
	}
	out.write(" onclick=\"cisco_sshTelnetPortOptions()\">\n    &nbsp;<label for=\"cisco_sshr\" class=\"hand\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.SSH"));
	out.write("</label>&nbsp;&nbsp;&nbsp;\n          <input type=\"radio\" name=\"cisco_remotemode\" value=\"telnet\" id=\"cisco_tnl\" ");
	if(cSyncMode!=null && cSyncMode.equals("telnet")){
	out.write("checked");
	 }
	out.write(" onclick=\"cisco_sshTelnetPortOptions()\">\n    &nbsp;<label for=\"cisco_tnl\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.TELNET"));
	out.write("</label></td>\n      </tr>\n      <tr height=\"30\">\n        <td class=\"textrow_r\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Port"));
	out.write("</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td align=\"left\"><input type=\"text\" name=\"cisco_sshtelnetport\" id=\"cisco_sshtelnetport\"  class=\"txtbox\" ");
	// Same port rule as the ProCurve box: the stored port first, then 23 for a telnet Cisco mode,
	// else 22.
	if(sshTelnetPort != 0) {
		out.write("value=\"");
	out.print(sshTelnetPort);
	out.write('"');
	} else if(cSyncMode!=null && cSyncMode.equals("telnet")) {
		out.write("value=\"23\"");
	} else {
		out.write(" value=\"22\" ");
	}
	out.write(" maxlength=\"5\"></td>\n      </tr>\n      <tr>\n        <td class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Landing_Server"));
	out.write("</td>\n        <td width=\"30\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td align=\"left\">\n        \t<select class=\"selCombo\" name=\"cisco_landingServer\" id=\"cisco_landingServer\">\n\t\t\t<option value=\"0\" ");
	 // The None option, value 0, is pre-selected when landingServerId is 0.
	 if(landingServerId.longValue()==0){ 
	out.write(" selected ");
	 } 
	out.write('>');
	out.print(I18N.getMsg("java.SendSupportFile.NONE"));
	out.write("</option>\n\t\t\t");
	lsSize = landingServers.size();
	isSelected = false;
	for(int i=0;i<lsSize/2;i++){ 
					Long lsId = (Long)landingServers.get("LSID"+i);
					String lsName = (String)landingServers.get("LSNAME"+i);
					if(lsId!=null && lsId.equals(landingServerId)) {
						isSelected = true;
					} else {
						isSelected = false;
					}
		out.write("\t\t<option value=\"");
	out.print(lsId);
	out.write('"');
	out.write(' ');
	if(isSelected){ 
	out.write(" selected ");
	 }
	out.write('>');
	out.print(IAMEncoder.encodeHTML(lsName));
	out.write("</option>\n\t\t\t");
	 } 
	
		out.write("\n\t\t\t</select>\n\t\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Use_this_Landing_Server_to_establish_SSH__Telnet_Connections"));
	out.write("', WIDTH, 200)\" >\n        </td>\n  \t  </tr>\n\n      <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Remote_login_account"));
	out.write("&nbsp;</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\" nowrap>\n            <select class=\"selCombo\" name=\"cisco_login_user\" id=\"login_user\">\n\t\t\t<option value=\"-Select-\">");
	out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
	out.write("</option>\n\t");
	// The login, enable-secret and enable-password selects each start with a -Select- placeholder
	// and pre-select their own stored account.
	for(int j=0;j<userAccounts.size();j++){
	out.write("\n\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(loginUser!=null && userAccounts.get(j).equals(loginUser)){
	out.write("selected");
	}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>");
	out.write('\n');
	out.write('\t');

	 }
	 
		out.write("\n\n          </select> &nbsp;<input type=\"checkbox\" name=\"el_umode\" id=\"el_umode\" ");
	// Unlike the ProCurve and NetScreen checkboxes, this one is checked only for a stored "400";
	// no stored mode leaves it clear.
	if(loginSyncMode!=null && loginSyncMode.equals("400")){
          out.write("checked");
         }
	out.write("><label for=\"el_umode\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Account_name_required_for_login"));
	out.write("</label></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.User_Mode_Prompt"));
	out.write("&nbsp;</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"cisco_login_prompt\" value=\"");
	// The user mode prompt defaults to > when nothing is stored; the enable and configuration
	// prompts below default to #.
	if(loginPrompt !=null){
		out.print(IAMEncoder.encodeHTMLAttribute(loginPrompt));
		}else{
		out.write('>');
		}
	out.write("\" id=\"login_prompt\">\n        </td>\n      </tr>\n\t        <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.Enable_Secret"));
	out.write("&nbsp;</td>\n        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <select class=\"selCombo\" name=\"cisco_enable_secret\" id=\"enable_secret\">\n\t\t\t<option value=\"-Select-\">");
	out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
	out.write("</option>\n\t");
	for(int j=0;j<userAccounts.size();j++){
	out.write("\n\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(enableSecretUser!=null && userAccounts.get(j).equals(enableSecretUser)){
	out.write("selected");
	}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>");
	out.write('\n');
	out.write('\t');

	 }
	 
		out.write("\n          </select> &nbsp;<input type=\"hidden\" name=\"es_umode\" id=\"es_umode\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Enable_Password"));
	out.write("&nbsp;</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <select class=\"selCombo\" name=\"cisco_enable_password\" id=\"enable_password\">\n\t\t\t<option value=\"-Select-\">");
	out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
	out.write("</option>\n\t");
	for(int j=0;j<userAccounts.size();j++){
	out.write("\n\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(enablePasswordUser!=null && userAccounts.get(j).equals(enablePasswordUser)){
	out.write("selected");
	}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>");
	out.write('\n');
	out.write('\t');

	 }
	 
		out.write("\n          </select> &nbsp;<input type=\"hidden\" name=\"ep_umode\" id=\"ep_umode\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.Enable_Mode_Prompt"));
	out.write("&nbsp;</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"cisco_enable_prompt\" value=\"");
	if(enablePrompt !=null){
		out.print(IAMEncoder.encodeHTMLAttribute(enablePrompt));
		}else{
		out.write('#');
		}
	out.write("\"id=\"enable_prompt\">\n        </td>\n      </tr>\n\t  <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"right\" nowrap  class=\"textrow_r\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Configuration_Mode_Prompt"));
	out.write("&nbsp;</td>\n        <td align=\"center\" valign=\"middle\"  class=\"textrow_m\">:</td>\n        <td align=\"left\">\n            <input type=\"text\" class=\"txtbox\" name=\"config_prompt\" value=\"");
	if(configPrompt!=null){
		out.print(IAMEncoder.encodeHTMLAttribute(configPrompt));
		}else{
		out.write('#');
	}
	out.write("\" id=\"config_prompt\">\n        </td>\n      </tr>\n\t  <tr>\n        <td colspan=\"3\" height=\"8\" class=\"login_bshad\"></td>\n      </tr>\n      <tr>\n        <td align=\"left\" colspan=\"3\">\n            <input type=\"checkbox\" class=\"txtbox\" name=\"cisco_startup_config\" value=\"on\" ");
	// Copy-to-startup is checked only for the stored text "true".
	if(startupConfig!=null && startupConfig.equals("true")){
		out.write("checked");
		} 
	out.write(" id=\"enable_startup\"> &nbsp;<label for=\"enable_startup\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Copy_password_changes_immediately_to"));
	out.write("</label>\n        </td>\n      </tr>\n\t  </table>\n\t \t</fieldset>\n\t\t<br>\n\n\t</td>\n</tr>\n<tr id=\"mssql_sync_details_tr\" ");
	// The MSSQL section appears only for "MSSQL" with a stored authentication kind.
	if(resourceType.equals("MSSQL") && mAuthType!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write("  >\n\t<td colspan=\"2\">\n\t    <div id=\"mssql_sync_details_div\" ");
	if(resourceType.equals("MSSQL") && mAuthType!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	}
	out.write("  >\n\t    <fieldset>\n        <legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Configure_MSSQL_Server_Password_Reset"));
	out.write("</legend><br>\n        <table width=\"420\" border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\n  <tr>\n    <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("java.PMPChangeDBServerGUI.Instance_Name"));
	out.write(" </td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td align=\"left\">\n        <input class=\"txtbox\" name=\"mssql_instanceName\" id=\"mssql_instanceName\" ");
	// The instance name attribute is written only when a name is stored, so the field is otherwise
	// empty.
	if(mssqlInstanceName !=null){
		out.write(" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(mssqlInstanceName));
	out.write('"');
	out.write(' ');
	}
	out.write(">&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.CreateResource.mssql_instanceName_help"));
	out.write("', WIDTH,350, TEXTALIGN,'justify')\" />\n    </td>\n  </tr>\n  <tr>\n    <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.MSSQL_Port"));
	out.write(" </td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td align=\"left\">\n        <input class=\"txtbox\" name=\"mssql_port\" id=\"mssql_port\" ");
	// The stored port is used unless it is null, the text null, "0" or blank, in which case 1433
	// is shown. Example: stored "0" shows 1433, stored "1500" shows 1500.
	if(mPort!=null && !"null".equals(mPort) && !"0".equals(mPort) && !"".equals(mPort.trim())){
		out.write(" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(mPort));
	out.write('"');
	out.write(' ');
	}else{
		out.write(" value=\"1433\" ");
	 } 
	out.write(">\n    </td>\n  </tr>\n    <tr>\n      <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("java.ReportUtil.Connection_Mode"));
	out.write(" </td>\n      <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n      <td align=\"left\">\n          <input id=\"connection_mode_nossl\" type=\"radio\" name=\"connection_mode\" value=\"SIMPLE\" ");
	// SIMPLE is checked when stored as SIMPLE or when nothing is stored, and SSL only when stored
	// as SSL.
	if((connection_mode!=null && connection_mode.equals("SIMPLE")) || connection_mode==null){
	out.write("checked");
	} 
	out.write(" ><label for=\"connection_mode_nossl\">");
	out.print(I18N.getMsg("java.PciReportTransformer.No_SSL"));
	out.write("</label>\n          <input id=\"connection_mode_ssl\" type=\"radio\" name=\"connection_mode\" value=\"SSL\" ");
	if(connection_mode!=null && connection_mode.equals("SSL")){
	out.write("checked");
	 } 
	out.write(" ><label for=\"connection_mode_ssl\">");
	out.print(I18N.getMsg("java.PciReportTransformer.SSL"));
	out.write("</label>\n      </td>\n  </tr>\n  <tr>\n    <td colspan=\"3\" align=\"left\">\n\t<input type=\"radio\" name=\"mssql_auth\" value=\"win_auth\" ");
	// Windows authentication is pre-checked for a stored "win_auth", in any case, or when nothing
	// is stored. The SQL authentication radio below is checked only for a stored "mssql_auth".
	if((mAuthType!=null && "win_auth".equalsIgnoreCase(mAuthType)) || mAuthType==null){
	out.write("checked");
	} 
	out.write(" id=\"win_auth\" onClick=\"enableMSSQLOptions();\">\n\t<label for=\"win_auth\">\n\t\t<img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/Windows.gif\" align=\"absmiddle\" style=\"margin-left: 8px;\"> ");
	out.print(I18N.getMsg("jsp.resources.passwordreset.mssqlsync.Windows_Authentication"));
	out.write("\n\t</label>\n\t</td>\n  </tr>\n  <tr>\n    <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("java.PciReportUtil.Domain_Name"));
	out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td width=\"350\" align=\"left\">\n\t  \t<select name=\"mssql_resName\" size=\"1\" id=\"mssql_resName\" class=\"txtbox\" onChange=\"fillAccountNames();\" style=\"width:165px;\" ");
	// The domain select is disabled only when a non-Windows authentication kind is stored, so a
	// fresh resource can pick a domain at once.
	if(mAuthType!=null && !"win_auth".equalsIgnoreCase(mAuthType)){
	out.write("disabled");
	} 
	out.write(" >\n                    <option value=\"-1\" >");
	out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
	out.write("</option>\n");

	                // The same four-keys-per-resource walk as the auto-logon domain list. Here the
	                // entry whose name equals the stored Windows domain resource is pre-selected.
	                Set keys=resTypeSharedResourceName.keySet();
					int size=keys.size();
					int iSize=size/4;
					for(int i=0;i<iSize;i++){					
						String mssql_resName=(String)resTypeSharedResourceName.get("resName"+i);
						Long mssql_resId = (Long)resTypeSharedResourceName.get("resId"+i);
						if(mssql_resName != null && !mssql_resName.trim().equals("")) {
		
		out.write("\n                    <option value=\"");
	out.print(mssql_resId);
	out.write('"');
	out.write(' ');
	 if((winResName!= null) &&(winResName.equals(mssql_resName))){ 
	out.write("selected");
	 } 
	out.write('>');
	out.print(IAMEncoder.encodeHTML(mssql_resName));
	out.write("</option>\n");
	
						}
					}
		
		out.write("\t    </select>\n    </td>\n  </tr>\n\n  <tr>\n    <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("java.ReportUtil.User_Name"));
	out.write(" </td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td align=\"left\">\n\t  <select name=\"winAuthUserName\" size=\"1\" id=\"winAuthUserName\" class=\"txtbox\" style=\"width:165px;\">\n               ");
 // The stored account is offered only when a Windows domain resource is stored and its name
 // differs from this resource's name.
 if(winResName!=null && !winResName.equals(resourceName)){ 
		out.write("\n               \t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(mAccountName));
	out.write("\" selected >");
	out.print(IAMEncoder.encodeHTML(mAccountName));
	out.write("</option>\n               ");
 } 
		out.write("\n\t  </select>\n    </td>\n  </tr>\n  <tr>\n    <td colspan=\"3\" height=\"10\"></td>\n  </tr>\n  <tr>\n    <td colspan=\"3\" align=\"left\">\n\t\t<input type=\"radio\" name=\"mssql_auth\" value=\"mssql_auth\" ");
	if(mAuthType!=null && "mssql_auth".equalsIgnoreCase(mAuthType)){
	out.write("checked");
	}
	out.write(" id=\"mssql_auth\" onClick=\"enableMSSQLOptions();\">\n\t\t<label for=\"mssql_auth\">\n      \t\t<img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/mssql.gif\" align=\"absmiddle\" style=\"margin-left: 8px;\"> ");
	out.print(I18N.getMsg("jsp.resources.EditResource.MSSQL_Administrator_Account"));
	out.write("\n\t\t</label>\n\t\t</td>\n  </tr>\n  <tr>\n    <td width=\"200\" align=\"right\">");
	out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
	out.write(" </td>\n    <td align=\"center\" valign=\"middle\">:</td>\n    <td align=\"left\">\n\t<select class=\"selCombo\" name=\"mssql_accounts\" id=\"mssql_accounts\" ");
	// The SQL account select is enabled only when "mssql_auth" is stored; no stored kind or any
	// other kind leaves it disabled.
	if((mAuthType!=null && !"mssql_auth".equalsIgnoreCase(mAuthType)) || mAuthType==null){
	out.write("disabled");
	} 
	out.write("  >\n\t");
for(int j=0;j<userAccounts.size();j++){
		
		out.write("\n\t\t<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(mAccountName!=null && userAccounts.get(j).equals(mAccountName)){
	out.write("selected");
	}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>");
	out.write('\n');
	out.write('\t');

 }
	 
		out.write("\n\t</select>\n\t</td>\n  </tr>\n</table>\n\t </fieldset>\n\t    </div>\n\t</td>\n</tr>\n<tr id=\"linux_sync_details_tr\" ");
	// The outer Linux row is shown only when the type is exactly "LINUX" with a stored root
	// account, while the inner rows below test for LINUX as a substring.
	if(resourceType.equals("LINUX") && rootAccount!=null){ 
	out.write("class=\"show\"");
	}else{
	out.write("class=\"hide\"");
	}
	out.write(">\n  <td colspan=\"2\">  <div id=\"linux_sync_details_div\">\n        <fieldset>\n            <legend align=\"left\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.Configure_Linux_Password_Reset"));
	out.write("</legend><br>\n\t\t\t<table border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\n\t\t\t<tr ");
	 // Each inner Linux row is shown when the type contains LINUX and a root account is stored.
	 if(resourceType.indexOf("LINUX")>-1 && rootAccount!=null){
	out.write("class=\"show\"");
	 }else{
	out.write(" class=\"hide\" ");
	 } 
	out.write("  id=\"linux1\">");
	out.write("\n<td align=\"right\" class=\"textrow\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.ciscoiossync.Remote_Login_Method"));
	out.write("\n</td>\n<td width=\"30\" align=\"center\" >:</td>\n<td class=\"textrow\">\n<input type=\"radio\"  ");
// ssh or telnet is pre-checked from syncMode, which defaults to ssh for non-ESXi types.
if (syncMode.equals("ssh")) {out.write("checked");} 
	out.write("  name=\"remotemode\" value=\"ssh\" onclick=\"telnetOptions();\" id=\"sshr\">&nbsp;<label for=\"sshr\" class=\"hand\">");
	out.print(I18N.getMsg("jspf.resources.passwordreset.EditHPProcurve.SSH"));
	out.write("</label>&nbsp;&nbsp;&nbsp;\n<input type=\"radio\" name=\"remotemode\"  ");
if (syncMode.equals("telnet")) {out.write("checked");} 
	out.write("  value=\"telnet\" onclick=\"telnetOptions();\" id=\"tnl\"> &nbsp;<label for=\"tnl\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.HPProcurveSync.TELNET"));
	out.write("</label></td>\n\t\t\t</tr>\n<tr id=\"linux8\" ");
	if(resourceType.indexOf("LINUX")>-1 && rootAccount!=null){
	out.write("class=\"show\"");
	 }else{
	out.write(" class=\"hide\" ");
	 } 
	out.write('>');
	out.write("\n<td class=\"textrow\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Port"));
	out.write("</td>\n<td width=\"30\" align=\"center\">:</td>\n<td class=\"textrow\"><input type=\"text\" name=\"linux_sshtelnetport\" id=\"linux_sshtelnetport\" class=\"txtbox\" ");
	// Same port rule as the ProCurve box: the stored port first, then 23 for a telnet Cisco mode,
	// else 22.
	if(sshTelnetPort != 0) {
		out.write("value=\"");
	out.print(sshTelnetPort);
	out.write('"');
	} else if(cSyncMode!=null && cSyncMode.equals("telnet")) {
		out.write("value=\"23\"");
	} else {
		out.write(" value=\"22\" ");
	}
	out.write(" maxlength=\"5\"></td>\n</tr>\n<tr id=\"linux9\"");
	if(resourceType.indexOf("LINUX")>-1 && rootAccount!=null){
	out.write("class=\"show\"");
	 }else{
	out.write(" class=\"hide\" ");
	} 
	out.write('>');
	out.write("\n<td class=\"textrow\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.User_Prompt"));
	out.write("</td>\n<td width=\"30\" align=\"center\">:</td>\n<td class=\"textrow\"><input type=\"text\" name=\"linux_userprompt\" id=\"linux_userprompt\" class=\"txtbox\" ");
	// The Linux user prompt defaults to $ when none is stored or the stored one is blank.
	if(userPrompt != null && !userPrompt.trim().equals("")) {
                  out.write("value=\"");
                  out.print(IAMEncoder.encodeHTMLAttribute(userPrompt));
                  out.write('"');
                 } else {
                    out.write("value=\"$\" ");
                     }
	out.write(" ></td>\n</tr>\n<tr id=\"linux10\">\n\t<td class=\"textrow\" align=\"right\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Landing_Server"));
	out.write("</td>\n     <td width=\"30\" valign=\"middle\" class=\"textrow_m\">:</td>\n     <td class=\"textrow\">\n\t \t<select class=\"selCombo\" name=\"linux_landingServer\" id=\"linux_landingServer\">\n\t\t\t<option value=\"0\" ");
// The None option, value 0, is pre-selected when landingServerId is 0.
if(landingServerId.longValue()==0){ 
	out.write(" selected ");
	 } 
	out.write('>');
	out.print(I18N.getMsg("java.SendSupportFile.NONE"));
	out.write("</option>\n\t\t\t");
	lsSize = landingServers.size();
	// Here each server's id is compared inline instead of through isSelected; the effect is the
	// same, with only the linked server marked selected.
	for(int i=0;i<lsSize/2;i++){ 
					Long lsId = (Long)landingServers.get("LSID"+i);
					String lsName = (String)landingServers.get("LSNAME"+i);
		out.write("<option value=\"");
	out.print(lsId);
	out.write('"');
	out.write(' ');
	if(lsId!=null && lsId.equals(landingServerId)){ 
	out.write(" selected ");
	 }
	out.write('>');
	out.print(IAMEncoder.encodeHTML(lsName));
	out.write("</option>\n\t\t\t\t");
 } 
	
		out.write("\n\t\t</select>\n\t\t&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Use_this_Landing_Server_to_establish_SSH__Telnet_Connections"));
	out.write("')\" >\n\t</td>\n</tr>\n\n<tr >\n  <td class=\"login_bshad\" colspan=\"3\" >&nbsp;</td>\n</tr>\n<tr ");
	 if(resourceType.indexOf("LINUX")>-1 && rootAccount!=null){
	out.write("class=\"show\"");
	 }else{
	out.write(" class=\"hide\" ");
	 } 
	out.write("  id=\"linux2\"><td align=\"right\"  class=\"textrow\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Remote_login_account"));
	out.write("&nbsp;</td>");
	out.write("\n  <td width=\"30\" align=\"center\">:</td>\n  <td align=\"left\">&nbsp;<select class=\"selCombo\" name=\"normalaccount\" id=\"normalaccount\">\n");

	// The login account select pre-selects the stored user account, and its value is what the
	// key-availability check in editResourceSubmit sends.
	for(int j=0;j<userAccounts.size();j++){
					out.write("\n<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(userAccounts.get(j).equals(userAccount)){
	out.write("selected");
	}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>");
	out.write('\n');

	 }
	
		out.write("\n</select></td></tr>\n\n<tr align=\"center\"  id=\"linux3\" ");
	 // The authentication row is also hidden when telnet is stored.
	 if(resourceType.indexOf("LINUX")>-1 && rootAccount!=null && !syncMode.equals("telnet")){
	out.write("class=\"show\"");
	 }else{
	out.write(" class=\"hide\" ");
	 } 
	out.write(' ');
	out.write('>');
	out.write("\n<td colspan=\"3\" nowrap class=\"textrow\" ><input type=\"radio\" ");
	// Same rule as the ESXi radios: key authentication is pre-checked only for codes 800 and 900.
	if(isPasswordAuth || !isPassKeyAuth) {
	out.write("checked");
	}
	out.write("  name=\"authentication\" value=\"passauth\" id=\"passauth\">\n&nbsp;<label for=\"passauth\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Use_Password_Authentication"));
	out.write("</label>&nbsp;&nbsp;&nbsp;\n<input type=\"radio\" ");
	if(isPassKeyAuth) {
	out.write("checked");
	}
	out.write("  name=\"authentication\" value=\"keyauth\" id=\"keyauth\">\n&nbsp;<label for=\"keyauth\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Use_PKI_Authentication"));
	out.write("</label><img border=\"0\" align=\"absmiddle\" class=\"hand\" src=\"");
	out.print(csspath);
	out.write("/images/contxt_help.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.EditResource.Supported_for_SSH2_only_The"));
	out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\"/></td>\n</tr>\n<tr>\n  <td colspan=\"3\" align=\"right\" nowrap class=\"login_bshad\">&nbsp;</td>\n  </tr>\n<tr  id=\"linux5\" ");
	 if(resourceType.indexOf("LINUX")>-1 && rootAccount!=null){
	out.write("class=\"show\"");
	 }else{
	out.write(" class=\"hide\" ");
	 } 
	out.write(' ');
	out.write('>');
	out.write("\n<td align=\"right\" nowrap class=\"textrow\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Privilege_Elevation_Method"));
	out.write(" </td>\n<td width=\"30\" align=\"center\"  >:</td>\n<td align=\"left\" nowrap  class=\"textrow\" style=\"padding-bottom:5px;\">\n    <input type=\"radio\"  ");
	// Same rule as the ESXi radios: sudo is pre-checked only for codes 600 and 800.
	if(isSu || !isSudo) {
	out.write("checked");
	}
	out.write("  name=\"elevationType\" value=\"su\" id=\"suroot\" onclick=\"elevationOption()\">\n&nbsp;<label for=\"suroot\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.su_as_root"));
	out.write("</label>&nbsp;&nbsp;&nbsp;\n<input type=\"radio\" name=\"elevationType\" value=\"sudo\" id=\"sudo\" ");
	if(isSudo) {
	out.write("checked");
	}
	out.write(" onclick=\"elevationOption()\">\n&nbsp;<label for=\"sudo\" class=\"hand\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Use_sudo"));
	out.write("</label><img border=\"0\" align=\"absmiddle\" class=\"hand\" src=\"");
	out.print(csspath);
	out.write("/images/contxt_help.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.EditResource.For_remote_password_reset_PMP"));
	out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" /></td>\n</tr>\n<tr  id=\"rootAccountSeparator\" ");
	// The separator is hidden with sudo stored; the root account and root prompt rows below are
	// additionally shown only for Linux types with a stored root account.
	if(isSudo){	out.write(" class=\"hide\"");}
	out.write("><td colspan=\"3\" class=\"login_bshad\" height=\"11\">&nbsp;</td></tr>\n<tr ");
	 if(resourceType.indexOf("LINUX")>-1 && rootAccount!=null && !isSudo){
	out.write("class=\"show\"");
	 }else{
	out.write(" class=\"hide\" ");
	 } 
	out.write("  id=\"linux7\"><td align=\"right\" width=\"35%\" class=\"textrow\">");
	out.print(I18N.getMsg("jsp.resources.EditResource.Root_Account"));
	out.write("&nbsp;</td>");
	out.write("\n  <td width=\"30\" align=\"center\">:</td>\n  <td align=\"left\">&nbsp;<select class=\"selCombo\" name=\"rootaccount\">\n");

	for(int j=0;j<userAccounts.size();j++){
					out.write("\n<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(userAccounts.get(j).equals(rootAccount)){
	out.write("selected");
	}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>");
	out.write('\n');

	 }
	
		out.write("\n</select></td></tr>\n<tr id=\"linux6\" ");
	 if(resourceType.indexOf("LINUX")>-1 && rootAccount!=null && !isSudo){
	out.write("class=\"show\"");
	 }else{
	out.write(" class=\"hide\" ");
	 } 
	out.write('>');
	out.write("\n<td align=\"right\" width=\"35%\" class=\"textrow\">");
	out.print(I18N.getMsg("jsp.resources.CreateResource.Root_User_Prompt"));
	out.write("</td>\n<td width=\"30\" align=\"center\">:</td>\n<td align=\"left\">&nbsp;<input type=\"text\" name=\"linux_rootuserprompt\" id=\"linux_rootuserprompt\" class=\"txtbox\" ");
	// The Linux root prompt defaults to # when none is stored or the stored one is blank.
	if(rootUserPrompt != null && !rootUserPrompt.trim().equals("")) {
                out.write("value=");
                out.print(IAMEncoder.encodeHTMLAttribute(rootUserPrompt));
                }else {
                out.write("value=\"#\" ");
                }
	out.write("></td>\n</tr>\n\t\t\t</table>\n\t\t\t</fieldset>\n\t\t\t</div>\n\t\t\t</td>\n</tr>\n\n<tr>\n<td colspan=\"3\" height=\"5\"></td>\n</tr>\n<tr ");
	// The domain controller administrator row shows only for "WINDOWSDOMAIN" with a stored root
	// account, and it pre-selects that account.
	if(resourceType.equals("WINDOWSDOMAIN") && rootAccount!=null){ 
	out.write("class=\"show\"");
	 } else{ 
	out.write(" class=\"hide\" ");
	} 
	out.write("  id=\"domainController\"><td align=\"left\" width=\"35%\"  class=\"textrow\">");
	out.print(I18N.getMsg("jsp.resources.passwordreset.oraclesync.Administrator_Account"));
	out.write("&nbsp;</td><td align=\"left\"  width=\"65%\">:&nbsp;<select class=\"selCombo\" name=\"adminaccount\">\n");
	for(int j=0;j<userAccounts.size();j++){
					out.write("\n<option value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(userAccounts.get(j).toString()));
	out.write('"');
	out.write(' ');
	if(userAccounts.get(j).equals(rootAccount)){
	out.write("selected");
	}
	out.write('>');
	out.print(IAMEncoder.encodeHTML(userAccounts.get(j).toString()));
	out.write("</option>");
	out.write('\n');
	 }
	out.write("\n</select></td></tr>\n <tr><td height=\"5\" colspan=\"3\"> </td></tr>\n</table>\n\n\n\n</td>\n</tr>\n\t\t<tr><td colspan=\"3\" height=\"7\"></td></tr>\n\t\t<tr>\n\t\t\t<td colspan=\"3\" align=\"center\" height=\"20\">\n<button  type=\"button\" class=\"uni_button\"  ");
		// On a slave server the Save button gets slaveTitle's tooltip attributes instead of an
		// onclick, so clicking it sends nothing.
		if(!ClientUtil.isSlave())
		{
		out.write("onclick=\"return editResourceSubmit(document.getElementById('editResourceForm'));\"");
		}else{out.write(' ');out.print( slaveTitle ); }
		out.write(" ><span><em>");
	out.print(I18N.getMsg("Save"));
	out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
	out.print(I18N.getMsg("Cancel"));
	out.write("</em></span></button>\n</td>\n  </tr>\n<tr><td colspan=\"3\" height=\"7\"></td></tr>\n</table>\n</form>\n");
		}
		catch(Throwable t)
		{
		// SkipPageException means rendering was stopped on purpose, so it is neither reported nor
		// rethrown.
		if(!(t instanceof SkipPageException)){
		 out = _jspx_out;
		 // If part of the page was already sent, the rest of the buffer is flushed; otherwise the
		 // buffer is cleared so the error output does not follow half a form. IOExceptions during
		 // this cleanup are ignored.
		 if(out != null && out.getBufferSize() != 0)
		 try{ if (response.isCommitted()) {
		 out.flush();
		 } else {
		 out.clearBuffer();
		 } }catch(IOException e){}
		  // The page context turns the throwable into an error response. If the context was never
		  // created, for example because getPageContext itself failed, the throwable is wrapped in
		  // a ServletException instead.
		  if(_jspx_page_context != null) _jspx_page_context.handlePageException(t);
		  else throw new ServletException(t);
		 }
		}finally {
		  // Always returns the page context to the factory, on success and on error alike.
		  _jspxFactory.releasePageContext(_jspx_page_context); 
		}
		}
}
