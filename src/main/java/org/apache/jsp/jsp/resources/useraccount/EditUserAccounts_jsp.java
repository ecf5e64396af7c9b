/*
 * Renders the HTML dialog for editing one stored account of a resource. It reads the account id,
 * resource type and the account's current values from request parameters, loads the account record
 * and the configured custom fields, and writes a form whose Save button calls the client-side
 * UpdateAccount handler. The single service method runs from top to bottom. It first computes
 * flags (replica state, form encoding, private key row, service-account options) and then writes
 * markup whose rows are shown or hidden by those flags. User-supplied values pass through
 * IAMEncoder before output. Methods other than GET, POST and HEAD are refused, and any failure
 * goes to the page's error handling before the page context is released.
 */
package org.apache.jsp.jsp.resources.useraccount;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.ServiceAccountReset;
import com.adventnet.passtrix.utils.ServiceAccountUtils;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;

/**
 * Servlet form of the page. HttpJspBase supplies the servlet lifecycle and calls _jspInit,
 * _jspService and _jspDestroy. The two interfaces expose the included fragments and the import
 * lists through the three getters below.
 */
public final class EditUserAccounts_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all requests. Every page context it hands out in _jspService is given
   * back to it in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the fragments included into this page, keyed to Long values. getDependants returns
   * this map as it stands, so the keys must match the fragment paths exactly.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 4 matches the four entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/admin/additionalfields/AddAccountCustomFields.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names the page imports, returned unchanged by getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class imports, returned unchanged by getClassImports.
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
    // Filled once in a static initializer and never modified afterwards, so every instance shares
    // the same set.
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
   * Both fields are assigned once in _jspInit. They are volatile so that threads serving later
   * requests see the assigned references.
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

  /**
   * Runs once per servlet instance before any request is served. It looks up the EL expression
   * factory through the servlet context and the instance manager through the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Holds nothing that needs releasing, because all per-request state lives in locals of
   * _jspService.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole page for one request. Locals that the finally and catch blocks need
   * (_jspx_out, _jspx_page_context) are declared before the try so that they remain in scope
   * there.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served. A PUT, for example, gets a 405. A request forwarded as
    // an error dispatch passes whatever its method, so error pages can still render through this
    // servlet.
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
      // Creates the page context with a session, an 8192-byte output buffer and autoflush enabled.
      // Because output is buffered, the catch block can still discard a partly written page if
      // nothing has been committed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
 
// The request is expected to carry a ViewContext under VIEW_CTX. If it does not, getUniqueId
// throws and the failure goes to the catch block at the end of the method.
ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX"); 
String uniqueId = vc.getUniqueId();
String THEME_DIR = (String) request.getAttribute("THEME_DIR"); 
String RequestReferenceId = vc.getReferenceId();
				// Only the exact strings TRUE and FALSE change the session flag. Any other value,
				// or a missing parameter, leaves the flag as it was.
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
 
		// Assumes an authenticated request; the principal's name is later echoed in the hidden
		// loginUser field.
		String user= request.getUserPrincipal().getName();
	
      out.write("\n\n\n");

	// Uses the css.path system property when it is present, otherwise the request's THEME_DIR
	// attribute. All image URLs below are built from this value.
	String cssPath = System.getProperty("css.path",""+(String) request.getAttribute("THEME_DIR"));
	
	// The property is set only once per JVM. After the first request sets it, later requests take
	// cssPath from the property and not from their own THEME_DIR.
	if(System.getProperty("css.path")==null){
		System.setProperty("css.path",cssPath);
	}
	String submitType="submit";
	String isslave="";
	String submitClass="save_btn";
	String nextClass="next_spl";
	// On a replica server the save controls are switched to a non-submitting, disabled look, and
	// the tooltip markup in isslave is prepared for the Save button.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		submitType="button";
		// Attribute text that shows a red tooltip on hover. It is written onto the Save button in
		// place of its onClick handler when ClientUtil.isSlave() holds.
		isslave="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass="save_btn_disabled";
		nextClass="nextd_spl";
	}

	// Publishes the server's replica state to client scripts. The values are the string literals
	// 'true' and 'false', not JavaScript booleans, so scripts must compare them as strings.
	if(ClientUtil.isSlave()){
		out.write("\n");
		out.write("<script>\n");
		out.write("var isSlave_JS_VAR = 'true';\n");
		out.write("</script>\n");
	}	else {
		out.write("\n");
		out.write("<script>\n");
		out.write("var isSlave_JS_VAR = 'false';\n");
		out.write("</script>\n");
	}
	

      out.write('\n');

	// Same pattern as isSlave_JS_VAR, using ClientUtil.isSlaveServer().
	if(ClientUtil.isSlaveServer()){
	
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'true';\n");
      out.write("</script>\n");
 
	}else{
	
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'false';\n");
      out.write("</script>\n");
 
	}
	

      out.write('\n');

	// Same pattern for the MSSQL replica check. Here it is the method isMSSQLSlave(), while the
	// save-button gating above reads the field isMSSQLSlave.
	if(ClientUtil.isMSSQLSlave()){
	
      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
 
	}else{
	
      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
 
	}

      out.write('\n');
 // Same pattern for the PostgreSQL replica check.
 if(ClientUtil.isPGSQLSlave()){ 
      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
 
	}else{
      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
 
	}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

		// The account being edited. ACCOUNTID must parse as a decimal long, because it is
		// converted several times below. A missing or malformed value throws, and the catch block
		// handles it.
		String requestAccountId=request.getParameter("ACCOUNTID");
		String resourceId=request.getParameter("ID");
		String resourceType= request.getParameter("OSTYPE");
		// The OSTYPE name is mapped to an id. resLabels then holds the field labels, in the form
		// PMP__ACC__<label>, that are configured as hidden for this type; every optional row below
		// is hidden when its label appears in this list.
		long rid=PersistenceHandler.getOsId(resourceType);
		ArrayList resLabels = ResourceUtils.getTypeLabels(rid,false);
		boolean checkIsResource = true;
		String ldapDN= ResourceUtils.getLdapDistName(Long.parseLong(requestAccountId));
		// Sync type of the resource type. It decides the oracle DN row, the default-database row
		// and the private key checkbox.
		String type = ResourceUtils.getSyncType(Long.valueOf(rid));
		Long aid= Long.valueOf(requestAccountId);
		String schemaname=SQLPasswordUtil.getDefaultDatabaseName(aid);
		// An account with no stored distinguished name gets an empty string, so the oracle_dn
		// field and oldLDAPDN render empty rather than failing in the encoder.
		if (ldapDN==null)
		{
			ldapDN="";
		}
		String remoteEnabled = request.getParameter("REMOTEADDITIONENABLED");
		String userHomeDirectory = request.getParameter("USERHOMEDIRECTORY");
		// Absent remote attributes become empty strings so the hidden _DB fields and the visible
		// inputs always carry a value.
		if(userHomeDirectory == null)
		{
			userHomeDirectory ="";
		}
		String shellFile = request.getParameter("SHELL");
		if(shellFile == null)
		{
			shellFile ="";
		}
		String expi_time = request.getParameter("EXPIRYTIME");
		String inActiveDays = request.getParameter("INACTIVEDAYS");
		// When no inactive-days value is passed, the string -1 is used in both the hidden
		// INACTIVE_DAYS_DB field and the visible INACTIVE_DAYS field.
		if(inActiveDays == null){
			inActiveDays = "-1";
		}
		String expiryTime="";

			// Keeps only the part of EXPIRYTIME before its first space. For an input shaped "d t",
			// indexOf returns 1 and substring(0,1) yields "d". A value without a space is not
			// handled here.
			if(expi_time != null){
				int index=expi_time.indexOf(" ");
				expiryTime=expi_time.substring(0,index);
			}

		String notes = request.getParameter("NOTES");

		String accountname=request.getParameter("ACCOUNTNAME");
		String resourcename=request.getParameter("RESOURCENAME");
		String domain=request.getParameter("DOMAINNAME");

		// The stored account record. It supplies the recording flags below and the current
		// custom-field values read through getValueFromResourceRow.
		Row valueRow = PersistenceHandler.getValueFromTable("Ptrx_Account", "ACCOUNTID",new Long(requestAccountId), null);
		// RESETLOCALSERVICE is kept boxed and null-checked where it is used. The two recording
		// flags are unboxed immediately.
		Boolean isLocalResetService = (Boolean)valueRow.get("RESETLOCALSERVICE");
		boolean isRecordCliSession = (Boolean)valueRow.get("RECORDCLISESSION");
		boolean isRecordRdpSession = (Boolean)valueRow.get("RECORDRDPSESSION");
		// All password policy names. They fill the Password Policy select, where the one equal to
		// accountpolicy is preselected.
		ArrayList ruleNames = PersistenceHandler.getCustomRuleName();
		String user2= request.getUserPrincipal().getName();
		long userId = PersistenceHandler.getUserId(request);
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
		String defaultRule= PersistenceHandler.getDefaultRule();
		// Group names visible to this user. For a super admin the list is replaced by all groups
		// after the form tag is written, and the list is then sorted before any of it is output.
		java.util.ArrayList resourceNames=ResourceUtils.getGroupName(userId,true);
		
		PMPNotificationUtils.getResourceId(new Long(requestAccountId));
		// The account's current password policy. It preselects the policy option and is echoed in
		// OLDACCOUNPOLICY next to the editable AccPolicy select.
		String accountpolicy=ResourceUtils.getAccountPolicy(requestAccountId);
	
		boolean isCertificateEnabled = ResourceUtils.isCertificateType(resourceType); 
		boolean isPKIEnabledResType = ResourceUtils.isPKIEnabledResType(type); 
		boolean isAccCustFileConfigured = UserDefinedFields.isAccountCustomFileConfigured();
		// The private key row is offered only for PKI-enabled sync types whose Private Key label
		// is not hidden. For example, a PKI type with resLabels containing PMP__ACC__Private Key
		// gives false, and the same type with resLabels null gives true.
		boolean showPKRow = (isPKIEnabledResType && !(resLabels!=null && resLabels.contains("PMP__ACC__Private Key"))); 
		boolean isPrivateKeyEnabled = ResourceUtils.isPrivateKeyEnabledForAccount(Long.valueOf(requestAccountId));
	boolean isRestartServiceEnabled = false;
	boolean isRestartAppPoolEnabled = false;
	// The form's encoding depends on whether a file can be uploaded. With neither account
	// custom-file fields nor the private key row, a plain form validated by ValidateForm is
	// written. Otherwise the form is a multipart POST to EditUserAccounts.do through an iframe,
	// because file inputs require multipart/form-data.
	if (!isAccCustFileConfigured && !showPKRow ) {
		  
      out.write("\n");
      out.write("<form name=\"userAccount\"  alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return executeFunction('ValidateForm',this);\">\n");
  } else { 
      out.write("\n");
      out.write("<form name=\"userAccount\" onsuccessfunc=\"EditUserSuccess\" onfailurefunc =\"EditUserFailure\" alerttype=\"Custom\" useiframe=\"true\" statusfunc=\"AjaxAPI.showRespMsg\" enctype=\"multipart/form-data\" setfailedfocus=\"false\" method=\"POST\" action=\"EditUserAccounts.do\">\n");
      out.write("\t<div id=\"sa_file_fix\"></div>\n");
 }
 // Must run before the sort at the end of this block, so that a super admin's full group list is
 // the one sorted, sent to the client array and listed in the domain group picker.
 if (isSuperAdmin) {
			resourceNames = ResourceUtils.getAllGroups(userId);
		}
//SVC-Account Reset flag	
		if(resourceType != null && (resourceType.trim().equals("WindowsDomain") || resourceType.equals("Windows")) && requestAccountId != null){
			 isRestartServiceEnabled = ProcessUtil.isRestartServiceEnabled(new Long(requestAccountId));
			if(resourceType.equals("WindowsDomain")){
				// For a domain account, each resource group already linked for service-account
				// reset is written as a hidden resGrp_toAdd input, one per group id, with the
				// group name attribute-encoded.
				ArrayList resourceGroupIds=ServiceAccountReset.getGroupListForServiceAccountReset(new Long(requestAccountId));
				for(int ii=0;ii<resourceGroupIds.size();ii++){
					String resourceGroup=PMPUtils.getGroupName((Long)resourceGroupIds.get(ii));
      out.write("\n");
      out.write("\t\t\t\t<input type=\"hidden\" name=\"resGrp_toAdd\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(resourceGroup));
      out.write("\"/>\n");
      out.write("\t");
}
			}
			// Hidden flags are written only when set, so their absence in the submitted form means
			// the option is off.
			if(isRestartServiceEnabled) { 
      out.write("\n");
      out.write("\t\t<input type=\"hidden\" id=\"isrestartservice\" name=\"isrestartservice\" value=\"");
      out.print(isRestartServiceEnabled);
      out.write("\"/>\n");
} 
			// The local-service flag is written with the literal value true whenever the stored
			// RESETLOCALSERVICE is true.
			if(isLocalResetService!=null && isLocalResetService){ 
      out.write("\n");
      out.write("\t\t<input type=\"hidden\" id=\"islocalresetservice\" name=\"islocalresetservice\" value=\"true\"/>\n");
 }
			// Application pool restarts are checked only for domain accounts. For Windows accounts
			// isRestartAppPoolEnabled stays false.
			if(resourceType.trim().equals("WindowsDomain")){
				isRestartAppPoolEnabled = ServiceAccountUtils.isRestartAppPoolEnabled(new Long(requestAccountId));
				if(isRestartAppPoolEnabled) { 
      out.write("\n");
      out.write("\t\t\t\t<input type=\"hidden\" id=\"isrestartapppool\" name=\"isrestartapppool\" value=\"");
      out.print(isRestartAppPoolEnabled);
      out.write("\"/>\n");
      out.write("\t\t\t\t");
} 
			}
		}
		// Sorting happens once here, so the JavaScript array and the domain group select list the
		// groups in the same order.
		resourceNames = SortUtil.sortArrayList(resourceNames);
		int resourceNameCount = resourceNames.size();
//End of code for SVC-Account reset

      out.write("\n");
      out.write("<script>\n");
      out.write("allSortedGroupNamesForSAccArr = new Array(");
      out.print(resourceNameCount);
      out.write(");\n");

	// Fills a client array sized to the group count. For example, the sorted groups [A, B] produce
	// new Array(2), then [0]="A" and [1]="B". Each name is JavaScript-encoded because it sits
	// inside a double-quoted script string.
	for (int k=0;k<resourceNameCount ;k++){ 
	String gN = resourceNames.get(k).toString();

      out.write("\n");
      out.write("    allSortedGroupNamesForSAccArr[");
      out.print(k);
      out.write("] = \"");
      out.print(IAMEncoder.encodeJavaScript(gN));
      out.write("\";\n");
 } 
      out.write("\n");
      out.write("</script>\n");
      // These hidden fields echo the values the dialog was opened with, alongside the editable
      // fields further down. Each is attribute-encoded because it comes straight from request
      // parameters or stored data.
      out.write("\t<input type=\"hidden\" name=\"ACCOUNTID\" id=\"ACCOUNTID\" value='");
      out.print(IAMEncoder.encodeHTMLAttribute(requestAccountId));
      out.write("'>\n");
      out.write("\t<input type=\"hidden\" name=\"OLDACCOUNPOLICY\" id=\"OLDACCOUNPOLICY\" value='");
      out.print(IAMEncoder.encodeHTMLAttribute(accountpolicy));
      out.write("'>\n");
      out.write("\t<input type=\"hidden\" name=\"loginUser\" value='");
      out.print(IAMEncoder.encodeHTMLAttribute(user));
      out.write("'>\n");
      out.write("\t<input type=\"hidden\" name=\"resource\" value='");
      out.print(IAMEncoder.encodeHTMLAttribute(resourcename));
      out.write("' id=\"r_name\" >\n");
      out.write("\t<input type=\"hidden\" name=\"REMOTEENABLED\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(remoteEnabled));
      out.write("\" id=\"REMOTEENABLED\" >\n");
      out.write("\t<input type=\"hidden\" name=\"HOME_DIR_DB\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(userHomeDirectory));
      out.write("\" id=\"HOME_DIR_DB\" >\n");
      out.write("\t<input type=\"hidden\" name=\"SHELL_FILE_DB\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(shellFile));
      out.write("\" id=\"SHELL_FILE_DB\" >\n");
      out.write("\t<input type=\"hidden\" name=\"INACTIVE_DAYS_DB\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(inActiveDays));
      out.write("\" id=\"INACTIVE_DAYS_DB\" >\n");
      out.write("\t<input type=\"hidden\" name=\"EXPIRE_DATE_DB\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(expiryTime));
      out.write("\" id=\"EXPIRE_DATE_DB\" >\n");
      out.write("\t<input type=\"hidden\" name=\"USERACCOUNTTOBEMODIFIED\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(accountname));
      out.write("\" id=\"USERACCOUNTTOBEMODIFIED\">\n");
      // Tells the server which form layout was rendered: whether custom-file fields exist and
      // whether the private key row was offered.
      out.write("\t<input type=\"hidden\" name=\"accfileconfigured\" value=\"");
      out.print(isAccCustFileConfigured);
      out.write("\" id=\"accfileconfigured\"/>\n");
      out.write("\t<input type=\"hidden\" name=\"isPKRowShown\" value=\"");
      out.print(showPKRow);
      out.write("\" id=\"isPKRowShown\"/>\n");
      out.write("        ");
      out.write("\n");
      out.write("\n");
      // Carries the CSRF token, read from the request's CSRF cookie, inside the form so that it is
      // submitted with the edit.
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n");
      // Status area. remoteError, changepassword_div and errMsg start hidden and are filled or
      // revealed by client scripts after a save attempt.
      out.write("<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\">\n");
      out.write("\t<tr><td colspan=\"3\" height=\"20\" align=\"center\" style=\"padding-left:10px;\"><span id=\"remoteError1\" class=\"hide\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span id=\"remoteError\" style=\"color:#FF0000;\"></span></span><div class=\"hide\" id=\"changepassword_div\" style=\"float:right;background-color:#900; padding:3px 5px 3px 10px; color:#FFF; font:normal 11px Verdana, Geneva, sans-serif;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Processing"));
      out.write("<blink>...</blink></div></td>\n");
      out.write("\t</tr>\n");
      out.write("\t<tr id=\"errMsgTr1\" class=\"hide\"><td colspan=\"3\" height=\"10\"></td></tr>\n");
      out.write("\t<tr id=\"errMsgTr\" class=\"hide\" >\n");
      out.write("\t\t<td colspan=\"3\" class=\"error_cc\"><a><input type=\"button\" class=\"closeButton\" style=\"float:right; margin:2px;\" class=\"hand\"onClick=\"document.getElementById('errMsgTr').className='hide';\"></a>\n");
      out.write("\t<strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Activity_logs"));
      out.write("</strong><br>\n");
      out.write("\t<div id=\"errMsg\" style=\"padding:5px; text-align:left;line-height:20px;\"></div>\n");
      out.write("\t</td>\n");
      out.write("\t</tr>\n");
      out.write("\t<tr id=\"errMsgTr2\" class=\"hide\"><td colspan=\"3\" height=\"10\"></td></tr>\n");
      out.write("\n");
      // For a remotely added account (REMOTEADDITIONENABLED true, in any letter case) the editable
      // name row is hidden and the read-only row below is shown instead. The two conditions are
      // exact opposites, so exactly one of the rows is visible.
      out.write("<tr ");
if(remoteEnabled != null && remoteEnabled.equalsIgnoreCase("true")) {
      out.write("  class=\"hide\" ");
}
      out.write(">\n");
      out.write("\t\n");
      out.write("\n");
      out.write("\t\t\t<th class=\"textrow_r\" height=\"30\" width=\"30%\">&nbsp;&nbsp;");
// The row caption follows the resource type: File Store, Key Store and License Store get their own
// captions, and every other type uses User Account. The checks are exact and case-sensitive.
if (resourceType.equals("File Store")) { 
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.File_Name"));
} else if (resourceType.equals("Key Store")) { 
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Key_Name"));
} else if (resourceType.equals("License Store")) {
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.License_Name"));
} else {
      out.print(I18N.getMsg("java.CriteriaGroup.User_Account"));
 } 
      out.write("</th>\n");
      out.write("        <td  align=center width=\"30\">:</td>\n");
      // validatemethod names a client-side validator and errormsg is the text shown when it fails.
      // The field starts with the current account name.
      out.write("\t\t<td width=\"*\"><input type=\"text\"  name=\"SysName\" validatemethod=\"editAccountName\" errormsg=\"");
      out.print(I18N.getMsg("jsp.EditUserAccounts.Please_enter_a_valid_account"));
      out.write("\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(accountname));
      out.write("\" class=\"txtbox\" height=\"20\" size=\"47\">&nbsp;&nbsp;&nbsp;\n");
      out.write("        <input type=\"hidden\" id=\"RSN\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(accountname));
      out.write("\"/>\n");
      out.write("\t</td>\n");
      out.write("</tr>\n");
      out.write("\n");
      out.write("        <tr ");
if(remoteEnabled != null && remoteEnabled.equalsIgnoreCase("true")) {
      out.write("  class=\"show\"");
}else{
      out.write("class=\"hide\"");
}
      out.write(">\n");
      out.write("\n");
      out.write("\t\t\t<th class=\"textrow_r\" height=\"30\" width=\"40%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.CriteriaGroup.User_Account"));
      out.write("</th>\n");
      out.write("        <td  align=center width=\"30\">:</td>\n");
      out.write("\t\t<td width=\"*\">");
      out.print(IAMEncoder.encodeHTMLAttribute(accountname));
      out.write("&nbsp;&nbsp;&nbsp;\n");
      out.write("        <input type=\"hidden\" id=\"RSN\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(accountname));
      out.write("\"/>\n");
      out.write("\t</td>\n");
      out.write("\t</tr>\n");
      out.write("\n");
      // The row id PMP__ACC__Password Policy is the same key that resLabels uses, so the policy
      // select is hidden when that label is configured hidden for this resource type.
      out.write("\t<tr id=\"PMP__ACC__Password Policy\"  ");
if(resLabels!=null && resLabels.contains("PMP__ACC__Password Policy")) {
      out.write("class=\"hide\"");
}
      out.write(">\n");
      out.write("\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Password_Policy"));
      out.write(" </th>\n");
      out.write("\t\t<td  align=center >:</td>\n");
      out.write("\t\t<td valign=\"top\">\n");
      out.write("\t\t<select name=\"AccPolicy\" id=\"AccPolicyId\" class=\"txtbox\">\n");
      out.write("\t\t");
// One option per policy name. The option whose name equals the account's current policy carries
// selected.
for(int j=0;j<ruleNames.size();j++) 
			{
			
      out.write("\n");
      out.write("\t\t\t<option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(ruleNames.get(j).toString()));
      out.write("\" ");
      if(accountpolicy.equals(ruleNames.get(j))) {
      out.write("selected");
      }
      out.write('>');
      out.print(ruleNames.get(j));
      out.write("</option>\n");
      out.write("\t\t");
      }
      out.write("\n");
      out.write("\t\t</select>\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
      out.write("\n");
      out.write("\t<tr  ");
// The private key file and password rows use the same condition: shown only for non-certificate
// types when showPKRow holds. When hidden they are still part of the form.
if((!isCertificateEnabled && showPKRow) ) {
      out.write("class=\"show\"");
} else {
      out.write("class=\"hide\"");
}
      out.write(">\n");
      out.write("            <td height=\"40\" align=\"right\" valign=\"middle\" class=\"textrow_r\">");
      out.print(I18N.getMsg("jsp.resources.EditResource.Private_key"));
      out.write("</td>\n");
      out.write("            <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n");
      out.write("            <td><input type=\"file\" class=\"txtbox\" id=\"PRIVATEKEY\" name=\"PRIVATEKEY\" size=\"47\"></td>\n");
      out.write("            <td>&nbsp;</td>\n");
      out.write("          </tr>\n");
      out.write("          \n");
      out.write("    <tr  ");
if((!isCertificateEnabled && showPKRow) ) {
      out.write("class=\"show\"");
} else {
      out.write("class=\"hide\"");
}
      out.write(">\n");
      out.write("\t    <td height=\"25\" align=\"right\" valign=\"middle\" class=\"textrow_r\">");
      out.print(I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.Private_Key_Password"));
      out.write("</td>\n");
      out.write("\t    <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n");
      out.write("\t    <td><input type=\"password\" class=\"txtbox\" id=\"PRIVATEKEYPASS\" name=\"PRIVATEKEYPASS\"></td>\n");
      out.write("        <td>&nbsp;</td>\n");
      out.write("    </tr>\n");
      out.write("\n");
      out.write("\t");

		// Labels and default values of the account custom fields, keyed labelname_<kind><n> and
		// defaultvalue_<kind><n>. The loops below look up each numbered slot.
		HashMap valueHash = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute",false);
	
      out.write('\n');
      out.write('	');
      out.write("<!--$Id$-->\n");

	// Text fields use slots char1 to char9. A slot whose label is blank after trimming is not
	// configured, so no row is written for it.
	for(int k=1;k <=9; k++)
	{
	
		String labelname=UserDefinedFields.getValueFromHash(valueHash,"labelname_char"+k);
		
			if(!"".equals(labelname.trim()))
			{
	

      out.write("\n");
      out.write("            <tr id=\"PMP__ACC__");
      out.print(IAMEncoder.encodeHTMLAttribute(labelname));
      out.write("\" ");
      if(resLabels!=null && resLabels.contains("PMP__ACC__" + labelname)) {
      out.write("class=\"hide\"");
      }
      out.write(" >\n");
      out.write("            <th class=\"textrow_r\" height=\"25\">");
      out.print(IAMEncoder.encodeHTML(labelname));
      out.write("</th>\n");
      out.write("            <td  align=center>:</td>\n");
      out.write("\t\t\t");

				String value="";
				value=UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+k);
								
				// A default with more than one comma-separated token makes the field a dropdown.
				// For example, "Red, Green ,Blue" gives 3 tokens and therefore a select, while
				// "Red" or an empty default gives a text box. In both cases value is replaced by
				// the stored COLUMN_CHAR value.
				StringTokenizer st=new StringTokenizer(value,",");	
				int count=st.countTokens();
				if(count > 1){
					if(valueRow !=null){
					value=UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_CHAR"+k);}
					
			

      out.write("                \n");
      out.write("                <td valign=\"middle\">\n");
      // The first option has an empty value and isnullable="true", so leaving the dropdown
      // unselected is accepted.
      out.write("                <select isnullable=\"true\" name=\"accountdefaultvalue_char");
      out.print(k);
      out.write("\" class=\"txtbox\" >\n");
      out.write("                <option  value=\"\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select"));
      out.write("</option>\n");
      out.write("                ");

						// Tokens are trimmed before comparison. For example, the token " Green "
						// matches a stored value of Green and that option is marked selected. If
						// nothing matches, the empty Select option is the one shown.
						while(st.hasMoreTokens()){
							String val=st.nextToken();
							val=val.trim();
							if(val.equals(value)){
							
      out.write("\n");
      out.write("                        <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(val));
      out.write("\" selected >");
      out.print(IAMEncoder.encodeHTML(val));
      out.write("</option>\n");
      out.write("                        ");

							} else{
					
      out.write("\n");
      out.write("                        <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(val));
      out.write("\">");
      out.print(IAMEncoder.encodeHTML(val));
      out.write("</option>\n");
      out.write("                        ");

							}
						}
			
      out.write("        \n");
      out.write("                </select>\n");
      out.write("                </td>\n");
      out.write("                ");

			}
			else{
				// Single-valued fields render as a text box prefilled with the stored column
				// value, not with the configured default.
				if(valueRow !=null){
				value=UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_CHAR"+k);}
			
      out.write("                \n");
      out.write("                <td valign=\"middle\"><input type=\"text\"    name=\"accountdefaultvalue_char");
      out.print(k);
      out.write("\" class=\"txtbox\" height=\"20\" size=\"47\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write("\"></td>\n");
      out.write("                ");
}
			
      out.write("\n");
      out.write("            </tr>\n");
      out.write("            ");

			}
	}
	

		// Numeric fields use slots long1 to long4. They follow the same dropdown-or-text rule as
		// the text fields, reading COLUMN_LONG.
		for(int k=1;k <=4; k++)
		{
		
			String labelname=UserDefinedFields.getValueFromHash(valueHash,"labelname_long"+k);
		
			if(!"".equals(labelname.trim()))
			{
			
      out.write("\n");
      out.write("            <tr id=\"PMP__ACC__");
      out.print(IAMEncoder.encodeHTMLAttribute(labelname));
      out.write("\" ");
      if(resLabels!=null && resLabels.contains("PMP__ACC__" + labelname)) {
      out.write("class=\"hide\"");
      }
      out.write(">\n");
      out.write("            <th class=\"textrow_r\" height=\"25\">");
      out.print(IAMEncoder.encodeHTML(labelname));
      out.write("</th>\n");
      out.write("            <td  align=center>:</td>\n");
      out.write("            ");

				String value="";
				value=UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_long"+k);
									
				StringTokenizer st=new StringTokenizer(value,",");
				int count=st.countTokens();
				if(count > 1){
									
					if(valueRow !=null){
					value=UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_LONG"+k);}
					

      out.write("                \n");
      out.write("                <td valign=\"middle\">\n");
      out.write("                <select isnullable=\"true\" name=\"accountdefaultvalue_long");
      out.print(k);
      out.write("\" class=\"txtbox\" >\n");
      out.write("                <option value=\"\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select"));
      out.write("</option>\n");
      out.write("                ");

						while(st.hasMoreTokens()){
							String val=st.nextToken();
							val=val.trim();
							
							if(val.equals(value)){
							
      out.write("\n");
      out.write("                        <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(val));
      out.write("\" selected >");
      out.print(IAMEncoder.encodeHTML(val));
      out.write("</option>\n");
      out.write("                        ");

							} else{
					
      out.write("\n");
      out.write("                        <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(val));
      out.write("\">");
      out.print(IAMEncoder.encodeHTML(val));
      out.write("</option>\n");
      out.write("                        ");

							}
						}
			
      out.write("        \n");
      out.write("                </select>\n");
      out.write("                </td>\n");
      out.write("                ");

			}
			else{
				if(valueRow !=null){
				value=UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_LONG"+k);}
				
			
      out.write("                \n");
      // The free-text form of a numeric field is checked by isEmptyORisCSNumbers, so it may stay
      // empty or hold numbers.
      out.write("                <td valign=\"middle\"><input type=\"text\" validatemethod=\"isEmptyORisCSNumbers\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue"));
      out.write("\" isnullable=\"true\" name=\"accountdefaultvalue_long");
      out.print(k);
      out.write("\" class=\"txtbox\" height=\"20\" size=\"47\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write("\"></td>\n");
      out.write("                ");
}
			
      out.write("\n");
      out.write("            </tr>\n");
      out.write("            ");

			}
		}
		


		// Secret fields use slots schar1 to schar3. The stored value is read before the label
		// check, but it is used only when the slot has a label.
		for(int k=1;k <=3; k++)
		{
		
			String labelname=UserDefinedFields.getValueFromHash(valueHash,"labelname_schar"+k);
			String value = "";
										
			if(valueRow != null){
				value=UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_SCHAR"+k);
			}
							
			if(!"".equals(labelname.trim()))
			{
			
				
      out.write("\n");
      out.write("            <tr id=\"PMP__ACC__");
      out.print(IAMEncoder.encodeHTMLAttribute(labelname));
      out.write("\" ");
      if(resLabels!=null && resLabels.contains("PMP__ACC__" + labelname)) {
      out.write("class=\"hide\"");
      }
      out.write(">\n");
      out.write("            <th class=\"textrow_r\" height=\"25\">");
      out.print(IAMEncoder.encodeHTML(labelname));
      out.write("</th>\n");
      out.write("            <td  align=center>:</td>\n");
      out.write("            <td valign=\"middle\">\n");
      out.write("\n");
      out.write("\t    <input type=\"password\" autocomplete=\"off\" name=\"accountdefaultvalue_schar");
      out.print(k);
      out.write("\" id=\"accountdefaultvalue_schar");
      out.print(k);
      out.write("\" class=\"txtbox\" height=\"20\" size=\"47\" ");
      // A stored value equal to the text null is written as an empty value. Any other stored value
      // is attribute-encoded into the password input.
      if("null".equals(value)){
      out.write("value=\"\"");
      }else{
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write('"');
      }
      out.write(">\n");
      out.write("\t\t\t");
 if(!checkIsResource) { 
      out.write("\n");
      out.write("            <input readonly class=\"hide\" size=\"47\" name=\"spassword");
      out.print(k);
      out.write("\" id=\"spassword");
      out.print(k);
      out.write("\" type='text'  value=\"\"  id=\"spass\">\n");
      out.write("            <img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG");
      out.print(k);
      out.write("\" onClick=\"ShowPass_Custom('accountdefaultvalue_schar");
      out.print(k);
      out.write("','spassword");
      out.print(k);
      out.write("','SIMG");
      out.print(k);
      out.write("');\" title=\"");
      out.print(I18N.getMsg("jsp.GeneratePassword.Showhide_Password"));
      out.write("\" width=\"16\" height=\"16\">\n");
      out.write("            <select name=\"Rule");
      out.print(k);
      out.write("\" id=\"Rule");
      out.print(k);
      out.write("\" class=\"ruleCombo\" width=\"15\">\n");
      out.write("            ");

                
                // Fills the Rule select with every policy name, preselecting the one equal to
                // defaultRule.
                int ruleCount=ruleNames.size(); 
                for(int j=0;j<ruleCount;j++)
                {
                
      out.write("\n");
      out.write("                    <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(ruleNames.get(j).toString()));
      out.write("\" ");
      if(defaultRule.equals(ruleNames.get(j))) {
      out.write("selected");
      }
      out.write('>');
      out.print(ruleNames.get(j));
      out.write("</option> \n");
      out.write("                    ");

                }
                
      out.write("\n");
      out.write("            </select>\n");
      out.write("            <img src=\"");
      out.print(cssPath);
      out.write("/images/pas_gen.gif\" onClick=\"sendRequest_Custom('");
      out.print(k);
      out.write("');\" width=16 height=16 class=\"hand\" border=\"0\" title=\"");
      out.print(I18N.getMsg("jsp.EditMailAccount.Generate_Password"));
      out.write("\" align=absbottom> &nbsp;&nbsp;<span id=\"confirm11\" class=\"hide\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;");
      out.print(I18N.getMsg("jsp.personal.CreateMail.Invalid_Password"));
      out.write("</span></span>         \n");
      out.write("");
 } 
      out.write("\n");
      out.write("            </td>\n");
      out.write("            </tr>\n");
      out.write("            ");

			}
		}
		

            // Date fields use slots date1 to date4. Each is a read-only text box filled through a
            // calendar popup that writes month/day/year into the matching input id.
            for(int k=1;k <=4; k++)
		{
		
			String labelname=UserDefinedFields.getValueFromHash(valueHash,"labelname_date"+k);
			String value = "";
										
			if(valueRow != null){
				value=UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_DATE"+k);
			}
							
			if(!"".equals(labelname.trim()))
			{
			
      out.write("\n");
      out.write("            <tr id=\"PMP__ACC__");
      out.print(IAMEncoder.encodeHTMLAttribute(labelname));
      out.write("\" ");
      if(resLabels!=null && resLabels.contains("PMP__ACC__" + labelname)) {
      out.write("class=\"hide\"");
      }
      out.write(">\n");
      out.write("            <th  class=\"textrow_r\" height=\"25\">");
      out.print(IAMEncoder.encodeHTML(labelname));
      out.write("</th>\n");
      out.write("            <td  align=center>:</td>\n");
      out.write("             <td valign=\"middle\"><input type=\"text\" readonly id=\"accountdefaultvalue_date");
      out.print(k);
      out.write("\" name=\"accountdefaultvalue_date");
      out.print(k);
      out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write("\"><a href=\"#\"><img src=\"");
      out.print(cssPath);
      out.write("/images/date_icon.gif\" id=\"account_cal_icon_");
      out.print(k);
      out.write("\" style=\"margin-left: 3px;\" hspace=\"0\" vspace=\"0\" border=\"0\"></a></td>\n");
      out.write("             <script type=\"text/javascript\">\n");
      // The calendar is bound by id: inputField and button must match the accountdefaultvalue_date
      // and account_cal_icon_ ids written just above for the same k.
      out.write("             Calendar.setup({\n");
      out.write("                 inputField     :    \"accountdefaultvalue_date");
      out.print(k);
      out.write("\", // id of the input field//NO I18N\n");
      out.write("                 ifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\n");
      out.write("                 showsTime      :    false,\n");
      out.write("                 button         :    \"account_cal_icon_");
      out.print(k);
      out.write("\", // trigger for the calendar (button ID)//NO I18N\n");
      out.write("                 timeFormat     :    \"12\",\n");
      out.write("                 align          :    \"Bl\",            // alignment (defaults to \"Bl\")//NO I18N\n");
      out.write("                 singleClick    :    true\n");
      out.write("              });\n");
      out.write("            </script>\n");
      out.write("            </tr>\n");
      out.write("            ");

			}
		}
		

            // File fields use slots file1 to file4. The input's name is ACOLUMN_FILE<n> while its
            // id is accountdefaultvalue_file<n>, so the server reads these uploads under the
            // ACOLUMN_FILE names.
            for(int k=1;k <=4; k++)
		{
		
			String labelname=UserDefinedFields.getValueFromHash(valueHash,"labelname_file"+k);
			String value = "";
										
			if(valueRow != null){
				value=UserDefinedFields.getValueFromResourceRow(valueRow,"COLUMN_FILE"+k);
			}
							
			if(!"".equals(labelname.trim()))
			{
			
      out.write("\n");
      out.write("            <tr id=\"PMP__ACC__");
      out.print(IAMEncoder.encodeHTMLAttribute(labelname));
      out.write("\" ");
      if(resLabels!=null && resLabels.contains("PMP__ACC__" + labelname)) {
      out.write("class=\"hide\"");
      }
      out.write(">\n");
      out.write("            <th  class=\"textrow_r\" height=\"25\">");
      out.print(IAMEncoder.encodeHTML(labelname));
      out.write("</th>\n");
      out.write("            <td  align=center>:</td>\n");
      out.write("             <td valign=\"middle\"><input type=\"file\" id=\"accountdefaultvalue_file");
      out.print(k);
      out.write("\" name=\"ACOLUMN_FILE");
      out.print(k);
      out.write("\" class=\"txtbox\" height=\"20\" size=\"47\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(value));
      out.write("\"></td>\n");
      out.write("            </tr>\n");
      out.write("            ");

			}
		}
		

      out.write("            \n");
      out.write("  \n");
      out.write("    \n");
      out.write("  \n");
      out.write("        \n");
      out.write("         <tr ");
// The distinguished-name row is shown, and its validator attached, only when the sync type is
// oracleid. For other types the field is hidden and has no validatemethod.
if(type.equals("oracleid")) {
      out.write("class=\"show\"");
}else{
      out.write("class=\"hide\"");
}
      out.write(">\n");
      out.write("            <td height=\"25\" align=\"right\" valign=\"top\" class=\"plaintxt\"  style=\"padding:3px 0px 0px 0px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.oracleid.Distinguished_Name"));
      out.write("</td>\n");
      out.write("            <td width=\"30\" align=\"center\" valign=\"top\" class=\"plaintxt\"  style=\"padding:3px 0px 0px 0px;\">:</td>\n");
      out.write("            <td style=\"padding:3px 0px 5px 0px;\"><input class=\"txtbox\" name=\"oracle_dn\" id=\"oracle_dn\" ");
if(type.equals("oracleid")) {
      out.write("validatemethod=\"validateDistinguishedName\"");
}
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(ldapDN));
      out.write("\" errormsg=\"");
      out.print(I18N.getMsg("jsp.CreateResource.Please_enter_a_distinguished_name"));
      out.write("\" size=\"47\"></td>\n");
      // Keeps the distinguished name as loaded, next to the editable oracle_dn field.
      out.write("            <input type=\"hidden\" id=\"oldLDAPDN\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(ldapDN));
      out.write("\"/>\n");
      out.write("            <td>&nbsp;</td>\n");
      out.write("          </tr>\n");
      out.write("           ");

			String addRecordCls="hide";
			String addSSLRecordCls="hide";
			// The session-recording rows are hidden by default. The RDP row is shown when the
			// auto-logon list for this type contains Windows Remote Desktop, and the CLI row when
			// it contains Telnet, SSH or SQL. A null or empty list leaves both rows hidden.
			java.util.ArrayList addItems = PMPUtils.getAutoLogonHelper(resourceType,request);
			if(addItems != null) {
				if(addItems.size() >0) {
					if(addItems.indexOf("Windows Remote Desktop") != -1) {
						addRecordCls="show";
					}
					if((addItems.indexOf("Telnet") != -1) || (addItems.indexOf("SSH") != -1) || (addItems.indexOf("SQL") != -1) ) {
						addSSLRecordCls="show";
					}
					
				}
			}
			
		

      out.write("\n          \n        ");
// The RDP recording row is written only when this edition feature is enabled. Without it, neither
// rdpRecord nor its row exists in the form.
if(FeatureEditionMapper.featureEnabled((byte) 28)) { 
      out.write("\n");
      out.write("        <tr id=\"rdpRecordDiv\" class=\"");
      out.print(addRecordCls);
      out.write("\">\n");
      out.write("        <th valign=\"top\" class=\"textrow_r\" height=\"25\"  style=\"padding:3px 0px 0px 0px;\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.generalsettings.Record_RDP_Session"));
      out.write("</th>\n");
      out.write("        <td  align=center valign=top width=\"30\"  style=\"padding:3px 0px 0px 0px;\">:</td>\n");
      out.write("         <td valign=\"top\"  style=\"padding:3px 0px 0px 0px;\"><input type=\"checkbox\" ");
if(isRecordRdpSession){
      out.write("checked");
}
      out.write(" name=\"rdpRecord\" id=\"rdpRecord\" />\n");
      out.write("             &nbsp;<img src=\"");
      out.print(cssPath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"record_ico\" title=\"");
      out.print(I18N.getMsg("jsp.admin.generalsettings.Recording_Not_Done"));
      out.write("\" style=\"padding-bottom:8\">\n");
      out.write("         </td>\n");
      out.write("        </tr>\n");
      out.write("        ");
 }
      out.write("\n");
      out.write("        <tr id=\"cliRecordDiv\" class=\"");
      out.print(addSSLRecordCls);
      out.write("\">\n");
      out.write("                ");
// The caption of the CLI recording row mentions SQL when the sync type supports SQL auto-logon.
// The checkbox itself is the same in both cases.
if(SQLPasswordUtil.isSqlAutologonSupported(type)){
 
      out.write("\n");
      out.write("          <th valign=\"top\" class=\"textrow_r\" height=\"25\"  style=\"padding:3px 0px 0px 0px;\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.generalsettings.Record_CLI_SQL_Session"));
      out.write("</th>\n");
      out.write("          ");
}else{
				
      out.write("<th valign=\"top\" class=\"textrow_r\" height=\"25\"  style=\"padding:3px 0px 0px 0px;\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.generalsettings.Record_CLI_Session"));
      out.write("</th>");
    }
      out.write("\n");
      out.write("        \n");
      out.write("        <td  align=center valign=top width=\"30\"  style=\"padding:3px 0px 0px 0px;\">:</td>\n");
      out.write("         <td valign=\"top\"  style=\"padding:3px 0px 0px 0px;\"><input type=\"checkbox\" ");
if(isRecordCliSession){
      out.write("checked");
}
      out.write(" name=\"cliRecord\" id=\"cliRecord\" />\n");
      out.write("             &nbsp;<img src=\"");
      out.print(cssPath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"record_ico\" title=\"");
      out.print(I18N.getMsg("jsp.admin.generalsettings.Recording_Not_Done"));
      out.write("\" style=\"padding-top:2px;vertical-align:top;\">\n");
      out.write("         </td>\n");
      out.write("       ");
// An unchecked checkbox is not submitted at all, so these hidden fields record which recording
// options were on when the dialog opened. Each is written only when its stored flag is true.
if(isRecordRdpSession){ 
      out.write("\n");
      out.write("        <input type=\"hidden\" name=\"oldrdpRecord\" id=\"oldrdpRecord\" value=\"on\"/>\n");
      out.write("        ");
 } 
if(isRecordCliSession){ 
      out.write("\n");
      out.write("        <input type=\"hidden\" name=\"oldcliRecord\" id=\"oldcliRecord\" value=\"on\"/>\n");
      out.write("        ");
 } 
      out.write("\n");
      out.write("        </tr> \n");
      out.write("        ");

    	// Tells the server whether a default database applies to this sync type. Both branches
    	// write the same field, with the value on or off.
    	if(SQLPasswordUtil.isdefDballowed(type) ){ 
      out.write("\n");
      out.write("          <input type=\"hidden\" name=\"isdefDb\" id=\"isdefDb\" value=\"on\"/>\n");
      out.write("          ");
   }else{
      out.write("<input type=\"hidden\" name=\"isdefDb\" id=\"isdefDb\" value=\"off\"/>");
 }
      out.write("\n");
      out.write("          \n");
      out.write("        <tr ");
// The default database row uses the same isdefDballowed test as the hidden isdefDb field, so the
// row is visible exactly when that field is on.
if(SQLPasswordUtil.isdefDballowed(type)) {
      out.write("class=\"show\"");
}else{
      out.write("class=\"hide\"");
}
      out.write(">\n");
      out.write("          <td valign=\"top\" class=\"textrow_r\" height=\"25\"  style=\"padding:3px 0px 0px 0px;\">");
      out.print(I18N.getMsg("jsp.sqlPasswords.Default_Database"));
      out.write("</td>\n");
      out.write("          <td width=\"30\" align=\"center\" valign=\"top\" class=\"plaintxt\"  style=\"padding:5px 0px 5px 0px\">:</td>\n");
      out.write("          <td style=\"padding:3px 0px 5px 0px;\" align=\"left\"><input type=\"text\" class=\"txtbox\" name=\"defaultDB\" id=\"defaultDB\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(schemaname));
      out.write("\"/>\n");
      out.write("          <img src=\"/themes/passtrix/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.sqlPasswords.default_database_case_sensitive"));
      out.write("')\" >\n");
      out.write("            </td>\n");
      out.write("            </tr>\n");
      // Notes come from the NOTES parameter and fill the SysDesc textarea. The row is hidden when
      // the Notes label is configured hidden.
      out.write("\t\t<tr id=\"PMP__ACC__Notes\" ");
if(resLabels!=null && resLabels.contains("PMP__ACC__Notes")) {
      out.write("class=\"hide\"");
}
      out.write(">\n");
      out.write("\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\"  style=\"padding:3px 0px 0px 0px;\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.CustomImportResourcesAction.Notes"));
      out.write("</th>\n");
      out.write("        <td  align=center valign=top width=\"30\"  style=\"padding:3px 0px 0px 0px;\">:</td>\n");
      out.write("\t\t<td valign=\"top\"  style=\"padding:3px 0px 0px 0px;\"><textarea name=\"SysDesc\" class=\"txtbox\" rows=\"6\" cols=\"45\">");
      out.print(IAMEncoder.encodeHTMLAttribute(notes));
      out.write("</textarea>&nbsp;&nbsp;&nbsp;\n");
      out.write("\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t<!--To Show Remote Attributes(HOME_DIR,SHELL_FILE,INACTIVE_DAYS,EXPIRE_DATE)in the Edit User Account GUI,when the user account was added remotely -->\n");
      out.write("\n");
      out.write("\t");
// The home directory, shell, inactive-days and expiry rows are written only for remotely added
// accounts. Each editable field is prefilled from the same value as its hidden _DB counterpart.
if(remoteEnabled != null && remoteEnabled.equalsIgnoreCase("true")) { 
      out.write("\n");
      out.write("\t<tr><td colspan=\"3\" height=\"7\"></td></tr>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t<th class=\"textrow_r\" height=\"30\" width=\"40%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.resources.useraccount.AddAccount.Home_Directory"));
      out.write("</th>\n");
      out.write("\t\t<td  align=center width=\"30\">:</td>\n");
      out.write("\t\t<td width=\"*\"><input type=\"text\" id=\"HOME_DIR\" name=\"HOME_DIR\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(userHomeDirectory));
      out.write("\" class=\"txtbox\" height=\"20\" size=\"26\">&nbsp;&nbsp;&nbsp;\n");
      out.write("\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\n");
      out.write("\t\t<tr ");
// Shell file, inactive days and expiry date are hidden for Windows and WindowsDomain types (letter
// case ignored). Home directory stays visible for every type.
if(resourceType.equalsIgnoreCase("Windows") || resourceType.equalsIgnoreCase("WindowsDomain")) {
      out.write(" class=\"hide\"");
}
      out.write(">\n");
      out.write("\t\t<th class=\"textrow_r\" height=\"30\" width=\"40%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.resources.useraccount.AddAccount.Shell_File"));
      out.write("</th>\n");
      out.write("\t\t<td  align=center width=\"30\">:</td>\n");
      out.write("\t\t<td width=\"*\"><input type=\"text\" id=\"SHELL_FILE\" name=\"SHELL_FILE\"  value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(shellFile));
      out.write("\" class=\"txtbox\" height=\"20\" size=\"26\">&nbsp;&nbsp;&nbsp;\n");
      out.write("\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\n");
      out.write("\t\t<tr ");
if(resourceType.equalsIgnoreCase("Windows") || resourceType.equalsIgnoreCase("WindowsDomain")) {
      out.write(" class=\"hide\"");
}
      out.write(">\n");
      out.write("\t\t<th class=\"textrow_r\" height=\"30\" width=\"40%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.resources.useraccount.AddAccount.Inactive_Days"));
      out.write("</th>\n");
      out.write("\t\t<td  align=center width=\"30\">:</td>\n");
      out.write("\t\t<td width=\"*\"><input type=\"text\" id=\"INACTIVE_DAYS\" name=\"INACTIVE_DAYS\"validatemethod=\"validateInactiveDays\" errormsg=\"");
      out.print(I18N.getMsg("jsp.EditUserAccounts.Invalid_INACTIVE_DAYS"));
      out.write("\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(inActiveDays));
      out.write("\" class=\"txtbox\" height=\"20\" size=\"26\">\n");
      out.write("\t\t<a href=\"javascript:showHelpMessage();\">\n");
      out.write("\t\t<img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/help_card_ico.gif\" align=\"absmiddle\" id=\"IMG\" title=\"");
      out.print(I18N.getMsg("jsp.CreateResource.Help"));
      out.write("\">&nbsp;\n");
      out.write("\t</a>\n");
      out.write("\t\t</td>\n");
      out.write("\t\t<script type=\"text/javascript\">\n");
      // Toggles the helpText row between hidden and visible each time the help icon is clicked.
      out.write("\t\tshowHelpMessage =function(){\n");
      out.write("\t\t\tif(document.getElementById('helpText').style.display=='none')\n");
      out.write("\t\t\t\tdocument.getElementById('helpText').style.display='';\n");
      out.write("\t\t\telse\n");
      out.write("\t\t\t\tdocument.getElementById('helpText').style.display='none';\n");
      out.write("\t\t}\n");
      out.write("\t</script>\n");
      out.write("\t\t<td>&nbsp;&nbsp;</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t<tr id='helpText' style='display:none;'>\n");
      out.write("\t\t<td colspan='4' class=\"txtrow_m\" align=\"center\">\n");
      out.write("\t\t<div align=\"center\">\n");
      out.write("\t\t<div style=\"width:400px;margin-bottom:3px;\"></div>\n");
      out.write("\t\t<div style=\"margin-bottom:5px;\"></div>\n");
      out.write("\t\t<div align=\"center\"><div class=\"Note_cc help_ccontent\" style=\"padding:3px; width: 400px\n");
      out.write("\t\t;line-height:18px;margin-bottom:5px;\">");
      out.print(I18N.getMsg("jsp.resources.useraccount.EditUserAccounts.The_number_of_days_after"));
      out.write("</div></div>\n");
      out.write("\t\t</div>\n");
      out.write("\t\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\n");
      out.write("\t\t<tr id=d_showLabel ");
if(resourceType.equalsIgnoreCase("Windows") || resourceType.equalsIgnoreCase("WindowsDomain")) {
      out.write(" class=\"hide\"");
}
      out.write(">\n");
      out.write("\t\t<td height=\"25\" align=\"right\" valign=\"middle\" class=\"textrow_r\">");
      out.print(I18N.getMsg("jsp.resources.CreateResource.User_Account_Expiry_Date"));
      out.write("</td>                               <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\">:</td>\n");
      // The expiry field is read-only and filled by the calendar in year-month-day form, the same
      // shape that the expiry value above is cut down to.
      out.write("\t\t<td width=\"*\"><input id=\"EXPIRE_DATE\" name=\"EXPIRE_DATE\" readonly type='text' height=\"20\" size=\"26\" class=\"txtbox\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(expiryTime));
      out.write("\" title=\"");
      out.print(I18N.getMsg("jsp.CreateResource.DateYYYYMMDD_on_which_the_user"));
      out.write("\" errormsg=\"");
      out.print(I18N.getMsg("jspf.ReportScheduleOption.Please_select_the_date"));
      out.write("\">\n");
      out.write("\t\t<a href=\"#\">\n");
      out.write("\t\t<img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/date_icon.gif\" id=\"d_trigger_c\" alt=\"");
      out.print(I18N.getMsg("jsp.CreateResource.Choose_Date"));
      out.write("\" align=\"absmiddle\" title=\"");
      out.print(I18N.getMsg("jsp.CreateResource.Choose_Date"));
      out.write("\"/>&nbsp;\n");
      out.write("\t</a><span>");
      out.print(I18N.getMsg("jsp.resources.CreateResource.YYYYMMDD"));
      out.write("</span>\n");
      out.write("\t\t<script type=\"text/javascript\">\n");
      out.write("\t\tCalendar.setup({\n");
      out.write("inputField     :    \"EXPIRE_DATE\", // id of the input field//NO I18N\n");
      out.write("ifFormat       :    \"%Y-%m-%d\",      // format of the input field//NO I18N\n");
      out.write("showsTime      :    false,\n");
      out.write("button         :    \"d_trigger_c\", // trigger for the calendar (button ID)//NO I18N\n");
      out.write("timeFormat     :    \"12\",\n");
      out.write("align          :    \"BR\",            // alignment (defaults to \"Bl\")//NO I18N\n");
      out.write("singleClick    :    true\n");
      out.write("});\n");
      out.write("</script>\n");
      out.write("</td>\n");
      out.write("<td>&nbsp;&nbsp;</td>\n");
      out.write("\n");
      out.write("</tr>\n");
 } 
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // The domain field is always hidden. It still submits the DOMAINNAME value that the dialog
      // was opened with.
      out.write("\t\t<tr class=\"hide\">\n");
      out.write("\t\t<th valign=\"top\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.PciReportUtil.Domain_Name"));
      out.write("</th>\n");
      out.write("        <td  align=center width=\"30\">:</td>\n");
      out.write("\t\t<td valign=\"top\"><input name=\"domain\" class=\"txtbox\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(domain));
      out.write("\" height=\"20\" size=\"47\">&nbsp;&nbsp;&nbsp;\n");
      out.write("\t</td>\n");
      out.write("\t\t</tr>\n");
// For domain accounts a two-list picker is written. The left list holds every sorted group, the
// right list starts empty, and the buttons move entries between the two lists.
if(resourceType != null && resourceType.trim().equals("WindowsDomain")) {
      out.write("\t\n");
      out.write("      <tr id=\"domainResourceGroupLabel\">\n");
      out.write("        <td colspan=\"4\" style=\"padding-left:30px;font-weight:bold\" height=\"40\" align=\"right\" valign=\"middle\" class=\"textrow\">");
      out.print(I18N.getMsg("jsp.audit.AuditScope.Resource_Groups_Associate_Service_Account"));
      out.write("</td>\n");
      out.write("      </tr>\n");
      out.write("      <tr id=\"domainResourceGroup\">\n");
      out.write("        <td colspan=\"4\" align=\"left\">\n");
      out.write("        \t<table align=\"center\" cellpadding=\"0\"' cellspacing=\"0\" border=\"0\">\n");
      out.write("              <tr id=\"saresourcegrouptr\">\n");
      out.write("                <td align=\"left\" valign=\"top\">\n");
      out.write("                    <select NAME=\"lResourceType\" ID=\"lResourceType\" multiple=\"multiple\" style=\"width:230px;height:100px;\">\n");
      out.write("                      ");
 int resListSize = resourceNames.size();
						for(int srCount = 0; srCount < resListSize; srCount ++ ){
					
      out.write("\n");
      out.write("                      <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(resourceNames.get(srCount).toString()));
      out.write("\" CLASS=\"userhigh\" style=\"line-height:25px;\">");
      out.print(resourceNames.get(srCount));
      out.write("</option>\n");
      out.write("                      ");
}
      out.write("\n");
      out.write("                    </select>\n");
      out.write("                </td>\n");
      out.write("                <td valign=\"middle\" width=\"40\" align=\"center\" width:\"4%\">\n");
      out.write("                    <input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addToRHS('lResourceType','rResourceType');\" style=\"margin-bottom:10px;margin-left:3px;margin-right:3px;\">\n");
      out.write("                    <input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deleteFromRHS('lResourceType','rResourceType');\" style=\"margin-left:3px;margin-right:3px;\"></td>\n");
      out.write("                <td align=\"left\" valign=\"top\" >\n");
      out.write("                    <select NAME=\"rResourceType\" ID=\"rResourceType\" multiple=\"multiple\" style=\"width:230px;height:100px;line-height:25px;\" class=\"txtbox\">\n");
      out.write("                    </select>\n");
      out.write("                </td>\n");
      out.write("              </tr>\n");
      out.write("          </table>\n");
      out.write("        </td>\n");
      out.write("      </tr>\n");
}		

 // The local service account reset checkbox is offered only for the exact type Windows.
 if(resourceType != null && resourceType.equals("Windows")){ 
      out.write("\t\t\t\n");
      out.write("\t\t  \n");
      out.write("      <tr id=\"reset_service_check_tr\">\n");
      out.write("        <td height=\"25\" align=\"right\" valign=\"middle\" class=\"textrow_r\"></td>\n");
      out.write("        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\"></td>\n");
      out.write("        <td><input class=\"txtbox\" type=\"checkbox\"  id=\"dr_group_check_id\" name=\"dr_group_check_id\" size=\"47\"><label for=\"dr_group_check_id\">");
      out.print(I18N.getMsg("jsp.resources.useraccount.EditUserAccounts.Reset_local_service_accounts"));
      out.write("</label></td>\n");
      out.write("        <td>&nbsp;</td>\n");
      out.write("      </tr>\n");
}				
	

 // The restart-services checkbox is offered for both Windows and WindowsDomain. It starts
 // unchecked regardless of isRestartServiceEnabled.
 if(resourceType != null && (resourceType.equals("Windows") || resourceType.equals("WindowsDomain"))){ 
      out.write("\t\t\t\n");
      out.write("\t\t  \n");
      out.write("      <tr id=\"reset_service_check_tr\">\n");
      out.write("        <td height=\"25\" align=\"right\" valign=\"middle\" class=\"textrow_r\"></td>\n");
      out.write("        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\"></td>\n");
      out.write("        <td><input class=\"txtbox\" type=\"checkbox\"  id=\"reset_service_checkbox\" name=\"reset_service_checkbox\" size=\"47\"><label for=\"reset_service_checkbox\">");
      out.print(I18N.getMsg("jsp.resources.useraccount.EditUserAccounts.Restart_Services"));
      out.write("</label></td>\n");
      out.write("        <td>&nbsp;</td>\n");
      out.write("      </tr>\n");
}				
	

 // The application pool restart checkbox is offered only for WindowsDomain.
 if(resourceType.equals("WindowsDomain")){ 
      out.write("\n");
      out.write("\t<tr id=\"reset_apppool_check_tr\">\n");
      out.write("        <td height=\"25\" align=\"right\" valign=\"middle\" class=\"textrow_r\"></td>\n");
      out.write("        <td width=\"30\" align=\"center\" valign=\"middle\" class=\"textrow_m\"></td>\n");
      out.write("        <td><input class=\"txtbox\" type=\"checkbox\"  id=\"reset_apppool_checkbox\" name=\"reset_apppool_checkbox\" size=\"47\"><label for=\"reset_apppool_checkbox\">");
      out.print(I18N.getMsg("jsp.resources.useraccount.EditUserAccounts.Restart_AppPools"));
      out.write("</label></td>\n");
      out.write("        <td>&nbsp;</td>\n");
      out.write("    </tr>\n");
}				
	

 // The private key login checkbox appears for linux sync types or the esxi resource type. Its row
 // follows the same visibility rule as the private key rows, and it starts checked when the
 // account already logs in with a private key.
 if(type != null && (type.equals("linux") || resourceType.equals("esxi"))) {
      out.write("\n");
      out.write("      <tr id=\"privatekey_check_tr\" ");
if((!isCertificateEnabled && showPKRow) ) {
      out.write("class=\"show\"");
} else {
      out.write("class=\"hide\"");
}
      out.write(">\n");
      out.write("\t      <td height=\"40\" colspan=\"3\" align=\"center\" valign=\"bottom\" class=\"textrow_m\" ><div align=\"left\">\n");
      out.write("\t          <div>\n");
      out.write("\t            <input type=\"checkbox\"  id=\"privatekey_checkbox\" name=\"privatekey_checkbox\" size=\"47\" ");
if(isPrivateKeyEnabled){
      out.write("checked");
}
      out.write(">\n");
      out.write("\t            <label for=\"privatekey_checkbox\">");
      out.print(I18N.getMsg("jsp.resources.useraccount.EditUserAccounts.Use_private_key_to_login_to_this_account"));
      out.write("</label>\n");
      out.write("\t          </div>\n");
      out.write("\t          <div class=\"login_bshad\" style=\"width:500px;margin-top:3px;\"></div>\n");
      out.write("\t      </div></td>\n");
      out.write("\t      <td>&nbsp;</td>\n");
}		
	

      out.write("\n");
      out.write("\t\t<tr><td colspan=\"3\" height=\"7\"></td></tr>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td align=\"center\" height=\"20\" colspan=\"3\">\n");
      out.write("<button  id=\"ch_pwd_id\" type=\"button\" class=\"uni_button\" name=\"ch_pwd_id\" ");
// Outside a replica, Save calls UpdateAccount with the resource id. On a replica the button gets
// the tooltip attributes from isslave instead, so clicking it does nothing.
if(!ClientUtil.isSlave())
 			{
      out.write("onClick=\"UpdateAccount('");
      // The id sits inside a JavaScript string inside an HTML attribute, so it is
      // JavaScript-encoded first and then attribute-encoded. A quote in the id is therefore
      // escaped for the script and then kept from ending the onClick attribute.
      out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(resourceId)));
      out.write("');\"");

			}else{
				out.write(' ');
				out.print(isslave);
			}
			
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n");
      out.write("&nbsp;&nbsp;\n");
      // Cancel only calls closeDialog on the client and submits nothing.
      out.write("<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("</form>\n");

//To load resource group mapped to service account in edit page		
if(resourceType != null && (resourceType.trim().equals("WindowsDomain") || resourceType.trim().equals("Windows"))){ 
      out.write("\n");
      out.write("\t<script>\n");
      out.write("\t\tshowResourceGroupMappingDetails();\n");
      out.write("\t</script>\n");
} 
      out.write("\t\t\n");
      out.write("  \n");
      out.write("  \n");
      out.write("  \n");
      out.write("    \n");
      out.write("  \n");
}
catch(Throwable t){
		// SkipPageException ends the page quietly. Any other throwable is handed to the page's
		// error handling after the buffered output has been dealt with.
		if (!(t instanceof SkipPageException)){
			out = _jspx_out;
			// If part of the response has already been sent, the buffer is flushed because it can
			// no longer be withdrawn. Otherwise the partly written page is cleared, so the error
			// output replaces it. IOExceptions from this cleanup are ignored so that the original
			// throwable is still reported.
			if (out != null && out.getBufferSize() != 0)
				try { 
					if (response.isCommitted()) { 
						out.flush(); 
					} else { 
						out.clearBuffer(); 
					} 
				} catch (java.io.IOException e) {}
			// Without a page context, for example when getPageContext itself failed, the throwable
			// is wrapped in a ServletException for the container.
			if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
			else throw new ServletException(t);
		}
}
finally {
			// Runs on every path, including errors and the early return for refused methods, and
			// gives the page context back to the factory. A null context, as on that early return,
			// is passed as it is.
			_jspxFactory.releasePageContext(_jspx_page_context);
}
}
}
