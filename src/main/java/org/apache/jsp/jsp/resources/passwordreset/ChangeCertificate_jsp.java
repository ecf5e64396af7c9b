/*
 * Renders the dialog for replacing the stored file, key or license behind a resource account, as
 * one HTML fragment per request. It reads the host, account name and account id from request
 * parameters, then looks up the resource's OS type, the reset settings and the caller's user id.
 * AccessControlUtils.isChangePasswordAllowed then picks the output: a message table whose OK
 * button closes the dialog, or a multipart upload form posted to ChangeCertificate.do with a CSRF
 * field, a file input, an optional help desk request ID and a reason. The page context is taken at
 * the start of the try and released in its finally.
 */
package org.apache.jsp.jsp.resources.passwordreset;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

/**
 * Jasper calls _jspInit once, then _jspService on every request. One instance serves concurrent
 * requests, so per-request state lives only in locals.
 */
public final class ChangeCertificate_jsp  extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all requests. It hands out and takes back page contexts and gives access to the
   * application context.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp and is returned by getDependants, so the
   * runtime can track the fragments this page includes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Filled once in the static block and only read afterwards, through getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports, read through getClassImports. Like the package set, it
   * is fixed after class loading.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 3 matches the three fragments put below.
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
   * Both fields are set once in _jspInit, before any request reaches _jspService.
   */
  private ExpressionFactory _el_expressionfactory;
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

  /**
   * Both values come from this servlet's config, so getServletConfig must already be available,
   * which holds once the container has initialised the servlet.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired in _jspInit that needs releasing here.
   */
  public void _jspDestroy() {
  }

  // Escapes request-supplied text before it is written into the HTML page.
  private static java.lang.String escapeHtml(final java.lang.String value) {
    // Null passes through unchanged. JspWriter.print then writes the text "null", so a request
    // without HOSTNAME shows "null" as the resource name.
    if (value == null) {
      return null;
    }
    // The initial capacity is the input length. The builder grows as entities lengthen the text;
    // for example "a<b" (3 chars) becomes "a&lt;b" (6 chars).
    final java.lang.StringBuilder sb = new java.lang.StringBuilder(value.length());
    // Each character is checked on its own, and only the five listed characters are replaced. For
    // example, O"Neil becomes O&quot;Neil, while letters, digits and spaces are copied as they
    // are.
    for (int idx = 0; idx < value.length(); idx++) {
      final char c = value.charAt(idx);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        // An ampersand is replaced too, so text that already holds an entity shows it literally:
        // "&lt;" becomes "&amp;lt;" and the browser displays "&lt;".
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Builds the whole response into the JspWriter buffer. Any Throwable raised inside the try,
   * including a NumberFormatException from a bad ACCID, goes to the catch block below.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches pass regardless of method, so an error page can still render for a request
    // that arrived with another method.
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
      // Arguments: no error page URL, a session is required, an 8192-byte buffer, autoflush on.
      // The buffer is what lets the catch block discard unsent output.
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

	// VIEW_CTX must be set by whoever forwards here. Without it the next line throws
	// NullPointerException, which is handled by the catch block.
	ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
	viewContext.getUniqueId();
	String themeDir = (String) request.getAttribute("THEME_DIR");
	viewContext.getReferenceId();
	// Only the exact values TRUE and FALSE change the session flag. Any other value, or none,
	// leaves the flag as it was.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))	{
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))	{
		session.setAttribute("PERSONALIZE", "FALSE");
	}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// The request must carry an authenticated principal; otherwise getName is called on null.
	String userName12 = request.getUserPrincipal().getName();
	// the theme directory is only used when css.path is not set yet
	String csspath = System.getProperty("css.path",""+(String) request.getAttribute("THEME_DIR"));//No I18N
	// The property is JVM-wide, so the first request to get here fixes css.path for all later
	// ones. If the first THEME_DIR is /themes/blue, a later request with /themes/red still gets
	// /themes/blue. With THEME_DIR absent, the concatenation yields the text "null".
	if(System.getProperty("css.path") == null)	{
		System.setProperty("css.path",csspath);
	}

	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";//NO I18N//NO OI18N
	String nextClass = "next_spl"; //NO I18N
	// Only slaveTitle from this block is written out later, into the disabled Save button.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)	{
		submitType = "button";
		// Holds raw onmouseover/onmouseout attribute text that shows the translated "not
		// permitted" message as a red tooltip and hides it on mouse out.
		slaveTitle =  "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";//NO I18N//No I18N// No I18N
		submitClass = "save_btn_disabled";//NO I18N//NO OI18N
		nextClass = "nextd_spl";//NO I18N//NO OI18N
	}
	// Each of the four blocks below defines a global JavaScript string, 'true' or 'false', that
	// page scripts can read. They are written before the branch on status, so every outcome gets
	// them.
	if(ClientUtil.isSlave())	{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");//No I18N
	} else	{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");//No I18N
	}
      out.write('\n');
	if(ClientUtil.isSlaveServer())	{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");//No I18N
	} else	{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");//No I18N
	}
      out.write('\n');
	if(ClientUtil.isMSSQLSlave())	{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");//No I18N
	} else	{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");//No I18N
	}
      out.write('\n');
	if(ClientUtil.isPGSQLSlave())	{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");//No I18N
	} else	{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");//No I18N
	}
      out.write('\n');
      out.write('\n');

	// These parameters are not checked here. ACCID must parse as a long when converted below, or a
	// NumberFormatException ends the page through the catch block.
	String host  = request.getParameter("HOSTNAME");//No I18N
	String account  = request.getParameter("USERACCOUNT");//No I18N
	String tempusrId = request.getParameter("UID");//No I18N
	String accountId = request.getParameter("ACCID");//No I18N
	PersistenceHandler.getResourceRule(host);
	String syncType = ResourceUtils.getSyncType(PersistenceHandler.getOSType(host)).toUpperCase();
	// The branches below match osName against exactly "File Store", "Key Store" and "License
	// Store". Any other type prints nothing at those points, leaving empty labels.
	String osName = PersistenceHandler.getOSType(host);
	String colVal = PMPUtils.getDNSName(host);//No I18N
	boolean isRemoteSync = PMPUtils.isSettingEnabled("REMOTESYNCHECKBOX");//No I18N
	boolean isEnforceReason = PMPUtils.isSettingEnabled("ENFORCEREASON");//NO OI18N
	boolean isEnforceResetHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");//No I18N //No I18N
	boolean isEnforceResetNoHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");//No I18N//No I18N
	// Unboxed on the next line, so a null user id throws NullPointerException.
	Long userId = PersistenceHandler.getUserId(request);
	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
	// Super admins are exempt from both help desk enforcement settings, so no request ID field is
	// shown for them.
	if(isSuperAdmin)	{
		isEnforceResetHelpDesk=false;
		isEnforceResetNoHelpDesk=false;
		}

	// This is computed before the collapse on the next lines, so it stays true when both settings
	// are on. Trace: both true gives isHelpDeskReset true, then isEnforceResetHelpDesk becomes
	// false, so the request ID field is shown without the alphanumeric check.
	boolean isHelpDeskReset = (isEnforceResetHelpDesk|isEnforceResetNoHelpDesk);
	if(isEnforceResetHelpDesk && isEnforceResetNoHelpDesk)	{
		isEnforceResetHelpDesk=false;//No I18N
	}

	// Narrowed per account only while the help desk setting still applies. If the account lookup
	// returns false, isHelpDeskReset stays true, so the field and the AJAX check remain but the
	// field loses its validation.
	if(isEnforceResetHelpDesk)	{
		isEnforceResetHelpDesk = HelpDeskUtil.isResetHelpDeskEnabledOnAccount(new Long(accountId));
	}


	String check = "checked";//No I18N
	if(!isRemoteSync)	{
		check="";//No I18N
	}

    int i = 1;
	// The account id is parsed again here. The password id it maps to is what the access check
	// works on.
	Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));

 	// The result is compared with the state numbers of four AccessControlState values in turn. Any
 	// other value falls through to the final else, which renders the upload form.
 	int status =AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
	// Access needs an approved request first, so the page shows a "request release" message for
	// the resource type plus advice to ask an administrator.
	if(status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" style=\"padding-bottom: 5px; padding-top: 15px;\">\n\t\t<tr>\n\t\t\t<td class=\"verificationfailed\" align=\"left\" style=\"padding-left:30px;\">\n\t\t\t\t");

					if(osName.equals("File Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Request_release_of_file"));
					} else if (osName.equals("Key Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Request_release_of_key"));
					} else if (osName.equals("License Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Request_release_of_license")); 
					}
				
      out.write(".\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"login_bshad\" height=\"11\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td style=\"padding-top:10px;\">");

					if(osName.equals("File Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Make_a_request_to_administrator"));//No I18N
					} else if (osName.equals("Key Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Make_a_request_to_administrator"));//No I18N
					} else if (osName.equals("License Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Make_a_request_to_administrator"));//No I18N 
					}
				
      out.write("</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=\"center\" style=\"padding-top:10px;\">\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("jsp.IntegrityCheck.Ok") );
      out.write("</em></span></button>\n\t\t\t</td> \n\t\t</tr>\n</table>\n");
     
	} else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" style=\"padding-bottom: 5px; padding-top: 15px;\">\n\t\t<tr>\n\t\t\t<td class=\"verificationfailed\" align=\"left\" style=\"padding-left:30px;\">\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Approval_pending") );
      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"login_bshad\" height=\"11\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td style=\"padding-top:10px;\">");

					if(osName.equals("File Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Administrators_yet_to_approve_your"));//No I18N
					} else if (osName.equals("Key Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Administrators_yet_to_approve_your"));//No I18N
					} else if (osName.equals("License Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Administrators_yet_to_approve_your"));//No I18N 
					}
				
      out.write("</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=\"center\" style=\"padding-top:10px;\">\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("jsp.IntegrityCheck.Ok") );
      out.write("</em></span></button>\n\t\t\t</td> \n\t\t</tr>\n</table>\n");
    } else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" style=\"padding-bottom: 5px; padding-top: 15px;\">\n\t\t<tr>\n\t\t\t<td class=\"verificationfailed\" align=\"left\" style=\"padding-left:30px;\">\n\t\t\t\t");

					if(osName.equals("File Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Checkout_file_first")); 
					} else if (osName.equals("Key Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Checkout_key_first")); 
					} else if (osName.equals("License Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Checkout_license_first")); 
					}
				
      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"login_bshad\" height=\"11\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td style=\"padding-top:10px;\">");

					if(osName.equals("File Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.You_are_yet_to_checkout"));//No I18N
					} else if (osName.equals("Key Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.You_are_yet_to_checkout"));//No I18N
					} else if (osName.equals("License Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.You_are_yet_to_checkout"));//No I18N 
					}
				
      out.write("</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=\"center\" style=\"padding-top:10px;\">\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("jsp.IntegrityCheck.Ok") );
      out.write("</em></span></button>\n\t\t\t</td> \n\t\t</tr>\n</table>\n");
  } else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" style=\"padding-bottom: 5px; padding-top: 15px;\">\n\t\t<tr>\n\t\t\t<td class=\"verificationfailed\" align=\"left\" style=\"padding-left:30px;\">\n\t\t\t\t");

						if(osName.equals("File Store")) {
					
      out.write("File");
 					} else if (osName.equals("Key Store")) {
					
      // The three single-character writes produce the same output as writing "Key".
      out.write('K');
      out.write('e');
      out.write('y');
 					} else if (osName.equals("License Store")) {
					
      out.write("License");
 					}
					
					
      out.write(" in use.\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"login_bshad\" height=\"11\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td style=\"padding-top:10px;\">");

					if(osName.equals("File Store")) {
				
      out.write("File");
 					} else if (osName.equals("Key Store")) {
				
      out.write('K');
      out.write('e');
      out.write('y');
 					} else if (osName.equals("License Store")) {
				
      out.write("License");
 					}
					
      out.write(" is currently being used by another user. Wait till it is checked in. Contact administrator for emergency access.</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=\"center\" style=\"padding-top:10px;\">\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("jsp.IntegrityCheck.Ok") );
      out.write("</em></span></button>\n\t\t\t</td> \n\t\t</tr>\n</table>\n");
      } else {
      // The script runs the page's ValidateForm on the form first, and its return value decides
      // whether the browser submits. A false result cancels the POST.
      out.write("\n<script>\nfunction helpdeskRequestIDCheck()\n{\n\tvar bool = executeFunction('ValidateForm',document.ChangeCertificate);\n");
  if (isHelpDeskReset) {
      // Only when help desk reset applies does the script make a synchronous CSRF-protected call
      // that checks the request ID and reason for the account. HELPDESK_DENIED_ADMIN closes this
      // dialog and opens the denial dialog, HELPDESK_DENIED shows an error beside the field, and
      // any other reply keeps the validation result.
      out.write("\n\tif(bool)\n\t{\n\t\tvar accId=document.getElementById(\"account_id\").value;\n\t\tvar helpdeskRequestID=document.getElementById(\"helpdeskRequestID\").value;\n\t\tvar reason=document.getElementById(\"notes\").value;\n\t\tvar proc = document.getElementById(\"changepassword_div\");\n\t\tproc.className=\"show\";\n\t        var params = \"RequestType=HelpDeskResetCheckCertificate\";//No I18N\n\t\tparams+=\"&ACCOUNTID=\"+accId+\"&HELPDESKREQUESTID=\"+helpdeskRequestID+\"&REASON=\"+reason;//No I18N\n\t\tproc.className=\"hide\";\n            var pass = getAjaxResponsewithCSRF(\"jsp/xmlhttp/HelpdeskAjaxResponse.jsp\",params,false); //NO I18N\n            if(pass==\"HELPDESK_DENIED_ADMIN\")\n            {\n\t\t\t\tbool=false;\n\t\t\t\tcloseDialog();\n\t\t\t\tcentreMiniDialog(\"/PasswordDeniedAdmin.cc?type=4\",\"title=\"+I18N.getMsg('js.PasswordRequest.PasswordDenied_Admin'),500); //NO I18N\n            }\n            else if(pass==\"HELPDESK_DENIED\")\n            {\n\t\t\t\tbool=false;\n\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskID_IncorrectReset'),document.ChangeCertificate.helpdeskRequestID);\n");
      out.write("            }\n\t}\n");
   }
      // The form is multipart because it carries the uploaded file in CERT_FILE. Its onsubmit
      // return value controls submission.
      out.write("\n\treturn bool;\n}\n</script>\n<form enctype=\"multipart/form-data\" setfailedfocus=\"false\" name=\"ChangeCertificate\" onsubmit=\"return helpdeskRequestIDCheck();\"  method=\"POST\" action=\"ChangeCertificate.do\"  alerttype=\"Custom\" >\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The hidden pmpcp field echoes the request's CSRF cookie value, so the submit carries it
      // back as a form field.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n\n<table align=\"center\" cellpadding=\"0\" cellspacing=\"3\">\n<tr><td colspan=\"3\" height=\"20\" align=\"center\" style=\"padding-left:10px;\"><span id=\"remoteError1\" class=\"hide\"><img src=\"");
      // The icon URL is context path, then css.path, then the image path. For example /pmp plus
      // /themes/blue gives /pmp/themes/blue/images/warning_ico.gif.
      out.print( request.getContextPath());
      out.print(csspath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span id=\"remoteError\" style=\"color:#FF0000;\"></span></span><div class=\"hide\" id=\"changepassword_div\" style=\"float:right; background-color:#900; padding:3px 5px 3px 10px; color:#FFF; font:normal 11px Verdana, Geneva, sans-serif;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Processing") );
      out.write("<blink>...</blink></div></td>\n</tr>\n<tr id=\"errMsgTr1\" class=\"hide\"><td colspan=\"3\" height=\"10\"></td></tr>\n<tr id=\"errMsgTr\" class=\"hide\" >\n\t<td colspan=\"3\" class=\"error_cc\"><a><input type=\"button\" class=\"closeButton\" style=\"float:right;margin:2px;\" class=\"hand\"onClick=\"document.getElementById('errMsgTr').className='hide';\"></a>\n<strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Activity_logs") );
      out.write("</strong><br>\n<div id=\"errMsg\" style=\"padding:5px; text-align:left;line-height:20px;\"></div>\n</td>\n</tr>\n<tr id=\"errMsgTr2\" class=\"hide\"><td colspan=\"3\" height=\"10\"></td></tr>\n<tr>\n    <th height=\"30\" valign=\"middle\" align=right nowrap class=\"texthead_blue\"><strong>");
      out.print( I18N.getMsg("java.ReportUtil.Resource_Name") );
      out.write("</strong></th>\n        <th width=\"30\" align=center valign=\"middle\" class=\"plaintxt\">:</th>\n      <td valign=\"middle\" class=\"plaintxt\">");
      // The host is escaped before it goes into the table cell, and the account name is escaped
      // the same way below.
      out.print( escapeHtml(host));
      out.write("</td>\n </tr>\n <tr>\n    <th height=\"30\" align=right valign=\"middle\" nowrap class=\"texthead_blue\"><strong>");

					if(osName.equals("File Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.File_Name"));//No I18N
					} else if (osName.equals("Key Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Key_Name"));//No I18N
					} else if (osName.equals("License Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.License_Name"));//No I18N 
					}
					
      out.write("</strong></th>\n        <th width=\"30\" align=center valign=\"middle\" class=\"plaintxt\">:</th>\n      <td valign=\"middle\" class=\"plaintxt\">");
      out.print(escapeHtml(account));
      // The helpdesk check script reads account_id by its id, and the form also submits it.
      out.write("<input type=\"hidden\" name=\"account_id\" id=\"account_id\" value=\"");
      out.print(accountId);
      out.write("\"> </td>\n </tr>\n      <tr id=\"Cert_TR\" class=\"show\">\n    <th height=\"30\" align=right valign=\"top\" nowrap class=\"plaintxt\" style=\"padding-top:5px;\">");

					if(osName.equals("File Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Import_File"));//No I18N
					} else if (osName.equals("Key Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Import_Key")); 
					} else if (osName.equals("License Store")) {
						out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Import_License")); 
					}
					
      // The validatemethod and errormsg attributes are read by the client validator that
      // ValidateForm runs, which rejects an empty file choice with the translated message.
      out.write("</th>\n    <th width=\"30\" style=\"padding-top:5px;\"  align=center valign=\"top\" class=\"plaintxt\">:</th>\n    <td style=\"padding-top:3px;\"><input type=\"file\" class=\"txtbox\" id=\"cert_ID\" name=\"CERT_FILE\" size=\"26\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.CreateResource.File_name_cannot_empty") );
      // Sends the help desk state to the server as the text true or false, printed from the
      // boolean.
      out.write("\"></td>\n        <td>&nbsp;</td>\n      </tr>\n  <input type=\"hidden\" name=\"helpdeskRequestIDStatus\" id=\"helpdeskRequestIDStatus\" value=\"");
      out.print(isHelpDeskReset);
      out.write("\"></input>\n    ");
 // The request ID row appears only with help desk reset. The isAlphaNumeric check and the txtbox_m
 // class are added only while isEnforceResetHelpDesk still holds.
 if(isHelpDeskReset) {
      out.write("\n    <tr>\n    <th height=\"20\" align=right nowrap class=\"plaintxt\">");
      out.print( I18N.getMsg("jsp.home.ResourceDetails.RequestID_for_retrieval") );
      out.write(" </th>\n    <th align=center valign=\"middle\" class=\"plaintxt\">:</th>\n    <td style=\"padding-top:3px;\"><input type=\"text\" cols=\"20\" rows=\"2\" name=\"helpdeskRequestID\" id=\"helpdeskRequestID\"  ");
 if(isEnforceResetHelpDesk) {
      out.write(" validatemethod=\"isAlphaNumeric\" errormsg=\"");
      out.print(  I18N.getMsg("jsp.admin.PasswordReset.numberException") );
      out.write("\" class=\"txtbox_m\" ");
   } else {  
      out.write("class=\"txtbox\" ");
       } 
      out.write("/>\n\t</td>\n    </tr>\n\t");
  }
      out.write("\n<tr>\n    <th height=\"30\" align=right valign=\"top\" nowrap class=\"plaintxt\" style=\"padding-top:3px;\">");
      out.print( I18N.getMsg("java.PasswordRotationUtil.Reason") );
      out.write(" </th>\n    <th width=\"30\" style=\"padding-top:3px;\"  align=center valign=\"top\" class=\"plaintxt\">:</th>\n    <td style=\"padding-top:3px;\"><textarea cols=\"20\" rows=\"2\" name=\"notes\" id=\"notes\" ");
// The reason becomes mandatory for the client validator only when the ENFORCEREASON setting is on.
if(isEnforceReason) {
      out.write(" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print( I18N.getMsg("jsp.ChangeGrpAccountsPassword.Reason_should_not_be_empty") );
      out.write("\" class=\"txtbox_m\" ");
}  else {
      out.write("class=\"txtbox\" ");
}
      out.write(" ></textarea>\n    <span id=\"note2\" class=\"hide\">    </span></td>\n    </tr>\n <tr>\n    <th></th>\n    <th></th>\n    <td align=left height=\"2\"></td>\n    </tr>\n  <tr>\n    <th> </th>\n    <th></th>\n    <td align=\"left\" height=\"20\">\n<button  ");

// On a slave the Save button becomes a plain button carrying the tooltip attributes, so clicking
// it cannot submit the form.
if(!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()) {
      out.write("type=\"submit\" class=\"uni_button\" ");
} else {
      out.write("type=\"button\" class=\"uni_button_disabled\" ");
      out.print(slaveTitle);
      out.write(' ');
}
      out.write(" id=\"ch_pwd_id\" ><span><em>");
      out.print(I18N.getMsg("Save") );
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel") );
      out.write("</em></span></button>\n</td>\n</tr>\n<tr><td colspan=\"3\"></td>\n</tr>\n</table>\n</form>\n");
 } 
      out.write("\n\n  \n  \n");
    } catch (final java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Every other Throwable goes through the error
      // handling below.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Committed output is flushed as it stands. Otherwise the buffer is cleared so the error
        // handling starts with an empty body. IOExceptions here are swallowed so the original
        // Throwable is still handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Hands off to the page context's error handling. Without a page context, the Throwable is
        // wrapped in a ServletException and rethrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path out of the try, returning the page context to the factory even after an
      // exception.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
