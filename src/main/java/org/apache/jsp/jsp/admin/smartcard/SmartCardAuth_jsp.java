/*
 * Renders the administrative page for setting up smart card login as five numbered steps:
 * importing a CA root certificate, mapping a certificate attribute to user-store attributes,
 * showing the OCSP server and proxy status, naming the directory attribute that holds user
 * certificates, and switching the feature on or off. _jspService does all the work in one pass. It
 * rejects other HTTP methods, builds the page context, reads view and theme attributes, and writes
 * script flags for the slave state. Then, only when the edition feature check passes, it loads
 * stored settings, can switch smart card authentication off, and writes the markup with its
 * embedded scripts. Any throwable raised while writing goes to the page context's exception
 * handling, and the page context is released in every case once the try block is entered.
 */
package org.apache.jsp.jsp.admin.smartcard;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.saml.SAMLUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet class run by the Jasper runtime. HttpJspBase calls _jspInit once and then _jspService
 * for each request. The two interfaces let the container ask which included fragments and which
 * imports this page relies on.
 */
public final class SmartCardAuth_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared JSP factory for the whole class. It hands out the expression-language application
   * context in _jspInit, and hands out and takes back the per-request PageContext in _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a last-modified value in milliseconds.
   * getDependants returns it so the container can check whether any of these fragments has changed
   * since the page was built.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the three fragment entries put in just below. A change to the set of included
    // fragments must be reflected in these entries.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    // The long values are timestamps compared by the container and are not used anywhere else in
    // this class.
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names imported by the page. getPackageImports returns this set, and it is filled once
   * in the static block below.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names imported one by one. getClassImports returns this set, and it is
   * filled once in a separate static block.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // A plain HashSet filled during class initialisation and not changed afterwards. Every request
    // thread reads the same instance through getPackageImports.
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
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    // Holds individual class imports as opposed to whole packages. Some of the listed classes,
    // such as ViewContext, IAMEncoder and SecurityUtil, are also imported at the top of the file
    // and are used directly by the page body.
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
   * Set by _jspInit from the servlet context's JSP application context. No expressions in the
   * shown body use it.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager obtained for this servlet's configuration in _jspInit. The container uses it
   * to create and inject tag handler and listener instances.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared dependency map itself, not a copy. Callers that change it change what the
   * container sees.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared set of package imports that the static block filled.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared set of single-class imports.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before any request is served. It needs getServletConfig to return a value, so it
   * only works after the servlet has been initialised with its configuration.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release here. Per-request resources are released in the finally block of
   * _jspService.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole page into the buffered JspWriter. Request attributes VIEW_CTX and THEME_DIR
   * and an authenticated user principal must be present. Without them a NullPointerException is
   * thrown and handled by the catch block at the end of this method.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method is read once, and the check below rejects anything that is not GET, POST or HEAD.
    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches get through whatever their method is, so an error page forwarded here from
    // a PUT request still renders. Every other disallowed method gets a 405 response and returns
    // before any page context is created.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    // Locals used by the page body. They are declared before the try block so the catch and
    // finally blocks can reach the writer and page context even when setup fails partway.
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    // Standard implicit page variable pointing to this servlet instance. The body does not refer
    // to it.
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments are: no error page URL, a session is required, an 8192-character output buffer,
      // and autoflush on. Because of the buffer, output can still be cleared in the catch block if
      // nothing has been committed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // A second reference to the original writer is kept so the catch block can return to it even
      // if out were reassigned.
      _jspx_out = out;

// The two identical markers and the runs of blank lines come from the included fragments. They are
// sent to the client as they stand.
out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// The view context must be set by the framework that dispatches to this page. A request that
	// reaches the page directly has no VIEW_CTX attribute, and the following getUniqueId call then
	// throws.
	ViewContext vctx = (ViewContext)request.getAttribute("VIEW_CTX");
	String viewId = vctx.getUniqueId();
	// Theme directory as a request attribute. It is read again further down when building csspath.
	String themedir = (String)request.getAttribute("THEME_DIR");
	String refId = vctx.getReferenceId();
    // The value must be exactly TRUE, with matching case, to set the session flag. Any other
    // non-null value, such as true, falls through both checks and leaves the session attribute
    // unchanged.
    if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");
	}
    // Checked separately rather than as an else branch. A parameter that matches neither TRUE nor
    // FALSE changes nothing.
    if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
   
   // Fails with a NullPointerException if the request has no authenticated principal. The caller
   // must be logged in.
   String loginName = request.getUserPrincipal().getName();
   // The JVM-wide css.path property takes priority. Only when it is unset is the THEME_DIR
   // attribute used, concatenated onto an empty string, so a missing attribute gives the text null
   // rather than a null reference.
   String csspath			=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
   // The first request that finds the property unset stores its theme directory JVM-wide. For
   // example, if THEME_DIR is themes/a on that request, every later request renders images from
   // themes/a/images, whatever its own THEME_DIR is.
   if(System.getProperty("css.path") == null)
   {
      System.setProperty("css.path",csspath);
   }  
   // Defaults for a normal server. The slave branch below replaces them, and of these values only
   // slaveTitle is written into the markup further down.
   String submitType = "submit";
   String slaveTitle = "";
   String submitClass = "save_btn";
   String nextClass = "next_spl";
   // On a slave, slaveTitle becomes mouse handlers that show a red-bordered tooltip with the
   // localised not-permitted message. The same text is later spliced into each disabled Save or
   // Configure button.
   if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	  submitType = "button";
	  slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	  submitClass = "save_btn_disabled";
	  nextClass = "nextd_spl";}//for slave

// Each of the four flags below is written as a quoted JavaScript string, true or false, not as a
// boolean. Client scripts must compare against the strings.
if(ClientUtil.isSlave()){
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
// Separate from isSlave. Both ClientUtil checks are made and each is written to its own variable.
if(ClientUtil.isSlaveServer()){
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
// The database-specific slave checks each set their own script variable, so client code can tell
// the MSSQL and PostgreSQL cases apart.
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
// From here to the matching closing brace near the end, output is produced only when
// FeatureEditionMapper reports the feature enabled. Otherwise the response holds only the preamble
// and the four script flags.
out.write("\n\n\n\n\n");
 // smart card authentication feature
 if(FeatureEditionMapper.featureEnabled((byte) 26)) { 
out.write('\n');

// All authentication-mode flags are read once here and reused below. The Azure AD check is not
// cached and is called again in the step-five button logic.
boolean isSmartCardEnabled = SmartCardUtils.isSmartCardEnabled();
boolean isADEnabled = PMPUtils.isADEnabled();
boolean isLDAPEnabled = PMPUtils.isLDAPEnabled();
boolean isRadiusEnabled = PMPUtils.isRADIUSEnabled();
boolean isSAMLEnabled=SAMLUtil.isSAMLSSOEnabled();

// Stored mapping, read by position. Index 0 is the certificate attribute, then the manual, AD and
// LDAP user attributes, as consumed below.
java.util.ArrayList certUserMapping = SmartCardUtils.getCertUserMapping();
java.util.ArrayList ocspDetails = SmartCardUtils.getOCSPDetails(); 

// Null means not configured. Each null value is later replaced by a default or an empty value
// attribute when the inputs are written.
String certAttribute = null;
String userMappingAD = null;
String userMappingLDAP = null;
String userMappingManual = null;
String ocspServerName = null;
// Zero means no stored port. The display below treats 0 the same as a missing value.
long ocspServerPort = 0;
// A non-empty list must have at least four String elements. Three elements would throw
// IndexOutOfBoundsException at get(3), and a non-String element would throw ClassCastException.
// Both are handled by the page-level catch.
if(certUserMapping != null && !certUserMapping.isEmpty())
{
	certAttribute = (String)certUserMapping.get(0);
	userMappingManual = (String)certUserMapping.get(1);
	userMappingAD = (String)certUserMapping.get(2);
	userMappingLDAP = (String)certUserMapping.get(3);
}
// Index 0 is the OCSP server name and index 1 the port. A non-empty list needs at least two
// elements.
if(ocspDetails != null && !ocspDetails.isEmpty())
{
	ocspServerName = (String)ocspDetails.get(0);
	// A null port stays at 0. A non-null value must be a Long, because the cast and auto-unboxing
	// accept nothing else.
	if(ocspDetails.get(1) != null)
	{
		ocspServerPort = (Long)ocspDetails.get(1);
	}	
}
// Directory attribute used in step four. Null makes the input default to userCertificate.
String adUserCertAttribute = SmartCardUtils.getADUserCertAttribute();

// When smart card login is enabled while AD, LDAP, RADIUS or SAML is also enabled, the stored
// setting is switched off during rendering. The local isSmartCardEnabled was read earlier and is
// not refreshed, so this response still shows the previous status and hidden value. The change
// appears on the next load.
if((isADEnabled || isLDAPEnabled || isRadiusEnabled || isSAMLEnabled) && isSmartCardEnabled) {
     SmartCardUtils.setSmartCardAuth("false");
}

// Client scripts. submitCertUserMapping reads the four step-two inputs and requires a certificate
// attribute plus at least one user-store attribute. It sends them as operation step2 through the
// CSRF-aware AJAX helper. On a trimmed response of exactly true it shows the generalsettings
// banner and hides it again after 4000 ms.
out.write("\n<script>\ndocument.getElementById('contxt_help').className=\"help_contxt_LDAP\";\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=smartcard','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n<script type=\"text/javascript\">\n    function submitCertUserMapping()\n    {\n        var showResult = function(response,reqOptions)\n        {\n            var result = trim(response.getOnlyHtml());\n            if(result==\"true\")\n            {\n                var height = document.body.scrollTop;\n                if(height>100)\n                {\n                    height = height + 105;\n                }\n                else{\n                    height = 105;\n                }\n                document.getElementById('generalsettings').className=\"show\";\n                document.getElementById('generalsettings').className=\"general_setting_div\";\n                setTimeout(\"document.getElementById('generalsettings').className='hide';\",4000);\n");
// The field values are concatenated into the parameter string without URL encoding. An ampersand
// typed into a field would start a new parameter.
out.write("                hideCustomMessage();\n            }\n        };\n        var certAttribute = document.CertUserMapping.CertAttribute.value;\n        var userMappingManual = document.CertUserMapping.UserMapping_Manual.value;\n        var userMappingAD = document.CertUserMapping.UserMapping_AD.value;\n        var userMappingLDAP = document.CertUserMapping.UserMapping_LDAP.value;\n        var reqparams = \"&operation=step2&certAttribute=\"+certAttribute+\"&userMappingManual=\"+userMappingManual+\"&userMappingAD=\"+userMappingAD+\"&userMappingLDAP=\"+userMappingLDAP;//No I18N\n        if(!isNotEmpty(certAttribute))\n        {\n            showCustomMessage(\"");
// Localised messages are printed straight into a double-quoted JavaScript string. The message text
// must not contain an unescaped double quote or line break, or the script breaks.
out.print(I18N.getMsg("jsp.admin.smartcard.CertUserMapping.Please_enter_valid_certificate_attribute"));
out.write("\",document.CertUserMapping.CertAttribute)\n            return false;\n        }\n        if(!(isNotEmpty(userMappingManual) || isNotEmpty(userMappingAD) || isNotEmpty(userMappingLDAP)))\n        {\n            showCustomMessage(\"");
out.print(I18N.getMsg("jsp.admin.smartcard.CertUserMapping.Please_provide_details_atleast_one"));
// submitCompareADUserCert sends the step-four attribute as operation step4. Its callback shows the
// banner whatever the response says, because it reads the result but never tests it.
out.write("\",document.CertUserMapping.UserMapping_Manual);\n            return false;\n        }\n        else\n        {\n            //AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ConfigureSmartCardAuth\",PARAMETERS:reqparams,ONSUCCESSFUNC:showResult});//No I18N\n             getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ConfigureSmartCardAuth\",reqparams,showResult); //NO I18N\n        }\n\n    }\n    \n    function submitCompareADUserCert()\n    {\n        var showError = function(response,reqOptions)\n        {\n            var result = trim(response.getOnlyHtml());\n            var height = document.body.scrollTop;\n            if(height>100)\n            {\n                height = height + 105;\n            }\n            else{\n                height = 105;\n            }\n            document.getElementById('generalsettings').className=\"show\";\n            document.getElementById('generalsettings').className=\"general_setting_div\";\n            setTimeout(\"document.getElementById('generalsettings').className='hide';\",4000);\n");
out.write("            hideCustomMessage();\n        };\n        var adUserCertAttribute = document.getElementById('ADUserCertAttribute').value;\n        var reqparams = \"&operation=step4&adUserCertAttribute=\"+adUserCertAttribute;//No I18N\n        if(!isNotEmpty(adUserCertAttribute))\n        {\n            showCustomMessage(\"");
out.print(I18N.getMsg("jsp.admin.smartcard.CompareADUserCert.Please_enter_valid_AD__LDAP_cert_attribute"));
// submitImportRootCert needs a chosen file name, then hands the multipart form to AjaxAPI.submit.
// The form's onsuccessfunc and onfailurefunc attributes route the reply to importSuccess or
// importFail.
out.write("\",document.getElementById('ADUserCertAttribute'));\n        }\n        else\n        {\n           // AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ConfigureSmartCardAuth\",PARAMETERS:reqparams,ONSUCCESSFUNC:showError});//No I18N\n              getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ConfigureSmartCardAuth\",reqparams,showError); //NO I18N\n        }\n    }\n\n    function submitImportRootCert()\n    {\n        var rootCA = document.ImportRootCert.CARoot.value;\n        var file=rootCA.split(\".\");\n        if(!isNotEmpty(rootCA))\n        {\n            showCustomMessage(\"");
out.print(I18N.getMsg("jsp.CreateResource.File_name_cannot_empty"));
// importSuccess picks the success or failure text by searching the trimmed response for the
// SUCCESS marker. In both cases it shows the message for 10000 ms and clears the file input.
out.write("\",document.ImportRootCert.CARoot);\n            return false;\n        }\n        var actionForm = document.ImportRootCert;\n        return AjaxAPI.submit(actionForm);\n    }\n\n    function importSuccess(response,reqOptions)\n    {\n        var x = trim(response.responseText);\n        \n        document.getElementById('mc_msg').style.display=\"none\";\n        if(x.indexOf(\"SUCCESS\")>0)\n        {\n            document.getElementById(\"ImportCertSpan\").innerHTML = \"");
out.print(I18N.getMsg("jsp.admin.smartcard.ImportRootCert.Root_Certificate_Imported_Successfully"));
out.write("\";\n            document.getElementById('ImportCertDiv').className=\"show\";\n            setTimeout(\"document.getElementById('ImportCertDiv').className='hide';\",10000);\n            document.getElementById(\"CARoot\").value=\"\";\n            hideCustomMessage();\n        }\n        else\n        {\n            document.getElementById(\"ImportCertSpan\").innerHTML = \"");
out.print(I18N.getMsg("jsp.admin.smartcard.ImportRootCert.Root_Certificate_Import_failed"));
// importFail reacts only when the trimmed response contains ERROR. Any other failure text leaves
// the message area unchanged, apart from hiding mc_msg.
out.write("\";\n            document.getElementById('ImportCertDiv').className=\"show\";\n            setTimeout(\"document.getElementById('ImportCertDiv').className='hide';\",10000);\n            document.getElementById(\"CARoot\").value=\"\";\n            hideCustomMessage();\n        }\n    }\n\n    function importFail(response,reqOptions)\n    {\n        var x = trim(response.responseText);\n        document.getElementById('mc_msg').style.display=\"none\";\n        if(x.indexOf(\"ERROR\")>0)\n        {\n            document.getElementById(\"ImportCertSpan\").innerHTML = \"");
out.print(I18N.getMsg("jsp.admin.smartcard.ImportRootCert.Root_Certificate_Import_failed"));
out.write("\";\n            document.getElementById('ImportCertDiv').className=\"show\";\n            setTimeout(\"document.getElementById('ImportCertDiv').className='hide';\",10000);\n            //document.ImportRootCert.CARoot.value=\"\";\n            document.getElementById(\"CARoot\").value=\"\";\n            hideCustomMessage();\n        }\n    }\n</script>\n<script src='/javascript/general.js' type='text/javascript'></script>\n<input name=\"enableAUTH\" id=\"enableAUTH\" type=\"HIDDEN\" value=\"");
// Writes the boolean as the text true or false, so page scripts can read the current state from
// this hidden field.
out.print(isSmartCardEnabled);
out.write("\">\n\n<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">\n    <tr>\n        <td align=\"left\" class=\"report_subheading\" style=\"padding-bottom:5px;\">\n            ");
out.print(I18N.getMsg("pmp.vct.Smart_Card_Authentication"));
out.write("\n        </td>\n    </tr>\n    <tr height=\"50\">\n        <td colspan=\"2\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.If_you_have_smart_card_authentication_system"));
out.write("</td>\n    </tr>\n\n    <tr height=\"50\">\n        <td colspan=\"2\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.When_users_connects_to_PMP_web_interface"));
out.write("</td>\n    </tr>\n    <tr>\n        <td width=\"50%\" style=\"padding-right:3px;padding-top:10px\" valign=\"top\" height=\"100%\" id=\"step1_id\">\n            <!-- --------- step 1 begins ------------ -->\n            <table width=\"100%\" height=\"100%\" valign=\"top\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"auth_main_bg\">\n                <tr>\n                    <td class=\"auth_tl\"></td>\n                    <td class=\"auth_tm\"></td>\n                    <td class=\"auth_tr\"></td>\n                </tr>\n                <tr>\n                    <td class=\"auth_lm\"></td>\n\n                    <td height=\"100%\" valign=\"top\">\n\n                        <table width=\"100%\" valign=\"        top\">\n                            <tr>\n                                <td class=\"step_txt\" valign=\"top\" height=\"25\">\n                                    <img src=\"");
// Every step image is built as csspath followed by /images/stepN.gif. A null THEME_DIR on the
// first request therefore produces paths starting with null.
out.print(csspath);
out.write("/images/step1.gif\">&nbsp;&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Import_CA_Root_Certificate"));
out.write("\n                                </td>\n                            </tr>\n                            <tr>\n                                <td class=\"help_ccontent\" valign=\"top\">");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Import_Root_CA_into_PMP"));
// The upload form posts multipart data to ImportRootCert.do through AjaxAPI.submit with an iframe.
// A file input cannot be posted through a plain XMLHttpRequest body, and the iframe gets round
// that.
out.write("</td>\n                            </tr>\n                            <tr>\n                                <td>\n                                    <form onsuccessfunc=\"importSuccess\" onfailurefunc =\"importFail\" useiframe=\"true\" enctype=\"multipart/form-data\" id=\"ImportRootCert\" name=\"ImportRootCert\" method=\"POST\" setfailedfocus=\"false\"  alerttype=\"Custom\"  action=\"ImportRootCert.do\" onsubmit=\"return AjaxAPI.submit(this)\">\n                                      ");
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
// Each form gets its own hidden pmpcp field holding the CSRF cookie value, so whichever form is
// submitted carries the token.
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n\n                                        <table width=\"100%\" cellspacing=\"0\">\n                                            <tr height=\"80px\">\n                                                <td colspan=\"3\" align=\"justify\">\n                                                    <div align=\"center\" class=\"hide\" id=\"ImportCertDiv\"><span id=\"ImportCertSpan\" class=\"licenseband\"></span></div>\n                                                </td>\n                                            </tr>\n                                            <tr height=\"30px\">\n                                                <td align=\"middle\" class=\"textrow\" height=\"25\" width=\"40%\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.smartcard.ImportRootCert.CA_Root_Certificate"));
out.write("</td>\n                                                <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n                                                <td valign=\"middle\" width=\"*\" style=\"padding-right:10px;\">\n                                                    <input type=\"file\" class=\"txtbox_m\" id=\"CARoot\" name=\"CARoot\" size=\"20\">\n                                                </td>\n                                            </tr>\n                                            <tr height=\"50px\">\n                                                <td align=\"right\" valign=\"bottom\" style=\"padding:0px 0px 0px 0px;\" colspan=\"3\">\n                                                    <button type=\"button\" class=\"sec_button\" onclick=\"submitImportRootCert()\"><span><em>");
out.print(I18N.getMsg("jsp.admin.ldap.Import_Now"));
out.write("</em></span></button>\n                                                </td>\n                                            </tr>\n                                        </table>\n                                    </form>\n                                </td>\n                            </tr>\n                        </table>\n\n                    </td>\n\n                    <td class=\"auth_rm\"></td>\n                </tr>\n                <tr>\n                    <td class=\"auth_bl\"></td>\n                    <td class=\"auth_bm\"></td>\n                    <td class=\"auth_br\"></td>\n                </tr>\n            </table>\n\n            <!-- --------- step1 ends ------------ -->\n        </td>\n        <td width=\"50%\" style=\"padding-left:3px;padding-top:10px;\" id=\"step2_id\">\n            <!-- --------- step 2 begins ------------ -->\n            <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"auth_main_bg\">\n                <tr>\n                    <td class=\"auth_tl\"></td>\n                    <td class=\"auth_tm\"></td>\n");
out.write("                    <td class=\"auth_tr\"></td>\n                </tr>\n                <tr>\n                    <td class=\"auth_lm\"></td>\n                    <td valign=\"top\">\n                        <table width=\"100%\">\n                            <tr>\n                                <td class=\"step_txt\"  height=\"25\"><img src=\"");
out.print(csspath);
out.write("/images/step2.gif\">&nbsp;&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Choose_Certificate_User_Store_Mapping"));
out.write("</td>\n                            </tr>\n                            <tr>\n                                <td class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Specify_the_attribute_in_X509_cert_that_maps_PMP_attribute"));
out.write("</td>\n                            </tr>\n                            <tr>\n                                <td class=\"help_ccontent\">\n                                    <form name=\"CertUserMapping\" method=\"POST\"   validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" >\n                                       ");
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
// Second copy of the CSRF field, for the mapping form. The server-side CSRF check needs it on that
// form too.
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n\n                                        <table width=\"100%\" cellspacing=\"0\">\n                                            <tr height=\"30px\">\n                                                <td style=\"color:#E54C05;font-size:12px;\">");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Certificate_Attribute"));
out.write("</td>\n                                                <td>:</td>\n                                                <td>\n                                                    <input type=\"text\" name=\"CertAttribute\" id=\"CertAttribute\" class=\"txtbox_m\" height=\"20\" size=\"20\" ");
// A stored attribute is HTML-attribute encoded before being placed inside the quotes. A null value
// writes an empty value attribute so the input starts blank.
if(certAttribute != null) { out.write("value=\""); out.print(IAMEncoder.encodeHTMLAttribute(certAttribute));
out.write('"'); } else { out.write("value=\"\""); }
out.write(">\n                                                    &nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.smartcard.CertUserMapping.Attribute_in_certificate_uniquely_identifying"));
// The autocompleter fetches suggestions for the certificate attribute field, sending the typed
// text as the CertAttribute parameter.
out.write("',WIDTH,325)\" >\n                                                    <div id=\"CertAttribute_div\" class=\"autocomplete\"></div>\n                                                    <script type=\"text/javascript\">\n                                                        new Ajax.Autocompleter('CertAttribute', 'CertAttribute_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=CERTATTRIBUTE&FIELD_NAME=CertAttribute', {paramName:'CertAttribute'});//No I18N\n                                                    </script>\n                                                </td>\n                                            </tr>\n                                            <tr id=\"grad1\" height=\"3\">\n                                                <td class=\"grad_shad\" colspan=\"3\" style=\"height:5px;\"></td>\n                                            </tr>\n                                            <tr height=\"25px\">\n                                                <td colspan=\"3\" style=\"color:#E54C05;font-size:12px;\">");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.PMP_Attributes"));
out.write("</td>\n                                            </tr>\n                                            <tr height=\"25px\">\n                                                <td style=\"padding-left:10px;\">");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.For_manually_added_users"));
out.write("</td>\n                                                <td>:</td>\n                                                <td valign=\"middle\" width=\"*\">\n                                                    <input type=\"text\" name=\"UserMapping_Manual\" id=\"UserMapping_Manual\" class=\"txtbox\" height=\"20\" size=\"20\" ");
if(userMappingManual != null) { out.write("value=\""); out.print(IAMEncoder.encodeHTMLAttribute(userMappingManual));
// Unlike the AD and LDAP fields, the manual-user mapping defaults to username when nothing is
// stored. A first visit with no saved settings therefore already passes the client-side rule of at
// least one user-store attribute.
out.write('"'); } else { out.write("value=\"username\""); }
out.write(">\n                                                    &nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.smartcard.CertUserMapping.Mapping_attribute_in_PMP_user_store"));
out.write("',WIDTH,300)\" >\n                                                </td>\n                                            </tr>\n                                            <tr height=\"25px\">\n                                                <td style=\"padding-left:10px;\">");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.For_users_imported_from_AD"));
out.write("</td>\n                                                <td>:</td>\n                                                <td>\n                                                    <input type=\"text\" name=\"UserMapping_AD\" id=\"UserMapping_AD\" class=\"txtbox\" height=\"20\" size=\"20\" ");
// AD and LDAP mappings default to empty. Saving them blank is allowed as long as another mapping
// field has a value.
if(userMappingAD != null) { out.write("value=\""); out.print(IAMEncoder.encodeHTMLAttribute(userMappingAD));
out.write('"'); } else { out.write("value=\"\""); }
out.write(">\n                                                    &nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.smartcard.CertUserMapping.Mapping_attribute_in_PMP_user_store"));
out.write("',WIDTH,300)\" >\n                                                    <div id=\"UserMappingAD_div\" class=\"autocomplete\"></div>\n                                                    <script type=\"text/javascript\">\n                                                        new Ajax.Autocompleter('UserMapping_AD', 'UserMappingAD_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=USERMAPPINGAD&FIELD_NAME=UserMapping_AD', {paramName:'UserMapping_AD'});//No I18N\n                                                    </script>\n                                                </td>\n                                            </tr>\n                                            <tr height=\"25px\">\n                                                <td width=\"50%\" style=\"padding-left:10px;\">");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.For_users_imported_from_LDAP"));
out.write("</td>\n                                                <td width=\"2%\">:</td>\n                                                <td width=\"*\">\n                                                    <input type=\"text\" name=\"UserMapping_LDAP\" id=\"UserMapping_LDAP\" class=\"txtbox\" height=\"20\" size=\"20\" ");
if(userMappingLDAP != null) { out.write("value=\""); out.print(IAMEncoder.encodeHTMLAttribute(userMappingLDAP));
out.write('"'); } else { out.write("value=\"\""); }
out.write(">\n                                                    &nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.smartcard.CertUserMapping.Mapping_attribute_in_PMP_user_store"));
out.write("',WIDTH,300)\" >\n                                                    <div id=\"UserMappingLDAP_div\" class=\"autocomplete\"></div>\n                                                    <script type=\"text/javascript\">\n                                                        new Ajax.Autocompleter('UserMapping_LDAP', 'UserMappingLDAP_div', '/jsp/xmlhttp/AutoSuggest.jsp?action=USERMAPPINGLDAP&FIELD_NAME=UserMapping_LDAP', {paramName:'UserMapping_LDAP'});//No I18N\n                                                    </script>\n                                                </td>\n                                            </tr>\n                                            <tr height=\"30px\">\n                                                <td align=\"right\" colspan=\"3\" valign=\"bottom\">\n                                                    <button type=\"button\" ");
// The button is switched by ClientUtil.isSlave alone. An enabled button gets the save handler;
// otherwise it gets the disabled class plus the slaveTitle tooltip handlers and no click handler.
if(!ClientUtil.isSlave()){ 
out.write(" class=\"sec_button\" onClick=\"submitCertUserMapping()\"");
}
else{
out.write(" class=\"sec_button_disabled\" ");
// slaveTitle is printed as raw markup because it is a ready-made pair of event-handler attributes.
// It must stay a well-formed attribute list.
out.print(slaveTitle);
}
out.write(" id=\"certUserMapButton\" ><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\n                                                </td>\n                                            </tr>\n                                        </table>\n                                    </form>\n                                </td>\n                            </tr>\n                        </table>\n                    </td>\n                    <td class=\"auth_rm\"></td>\n                </tr>\n                <tr>\n                    <td class=\"auth_bl\"></td>\n                    <td class=\"auth_bm\"></td>\n                    <td class=\"auth_br\"></td>\n                </tr>\n            </table>\n            <!-- --------- step 2 ends ------------ -->\n        </td>\n    </tr>\n    <!-- --------- step 3 begins ------------ -->\n    <tr>\n        <td colspan=\"2\" style=\"padding:6px 0px 6px 0px\">\n            <table width=\"100%\"  height=\"100%\"   border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"auth_main_bg\">\n                <tr>\n                    <td class=\"auth_tl\"></td>\n                    <td class=\"auth_tm\"></td>\n");
out.write("                    <td class=\"auth_tr\"></td>\n                </tr>\n                <tr>\n                    <td class=\"auth_lm\"></td>\n                    <td valign=\"top\">\n                        <table width=\"100%\">\n                            <tr>\n                                <td class=\"step_txt\" colspan=\"2\"  height=\"25\"><img src=\"");
out.print(csspath);
out.write("/images/step3.gif\">&nbsp;&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Configure_Status_Check_User_Certificates"));
out.write("</td>\n                            </tr>\n                            <tr>\n                                <td class=\"help_ccontent\" colspan=\"2\">");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.During_authentication_PMP_checks_for_certification_revocation"));
out.write("</td>\n                            </tr>\n                            <tr>\n                                <td>\n                                    <table width=\"100%\">\n                                        <tr>\n                                            <td width=\"50%\">\n                                                <table width=\"100%\" cellspacing=\"10\">\n                                                    <tr>\n                                                        <td>");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.OCSP_Server_Name"));
out.write("</td>\n                                                        <td>:</td>\n                                                        <td>\n                                                            <span id=\"OCSPServerName\">");
// The OCSP server name is printed HTML encoded, like the other stored fields. When it is null, the
// localized Not Configured text is shown instead.
if(ocspServerName != null) { out.print(IAMEncoder.encodeHTMLAttribute(ocspServerName));
out.write("\n                                                                "); } else { out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured"));
 } 
out.write("</span>\n                                                        </td>\n                                                    </tr>\n                                                    <tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<td>");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.OCSP_Server_Port"));
out.write("</td>\n                                                        <td>:</td>\n                                                        <td>\n                                                            <span id=\"OCSPServerPort\">");
// Worked example: a stored port of 8080 prints 8080, while a missing or zero port prints the
// localised Not Configured text.
if(ocspServerPort != 0) { out.print(ocspServerPort);
out.write("\n                                                                "); } else { out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured"));
 } 
out.write("</span>\n                                                        </td>\n                                                    </tr>\n                                                </table>\n                                            </td>\n                                            <td width=\"50%\">\n                                                <table width=\"100%\">\n                                                    <tr>\n                                                        <td cellpadding=\"10px\" width=\"50%\" align=\"center\">");
out.print(I18N.getMsg("jsp.admin.admin.Proxy_Server_Setting"));
out.write("</td>\n                                                        <td>:</td>\n                                                        <td>\n                                                            <span id=\"proxysettings\">");
 // The proxy details list must hold at least three elements when non-null. Index 1 is tested as
 // text and index 2 is parsed as a long.
 ArrayList proxyDetailsList = PMPAPIUtils.getProxyServerDetails(); 
                                                            // Not Configured is shown only when the list exists,
                                                            // element 1 trims to empty and element 2 parses to
                                                            // 0. For example, an empty host with 0 shows Not
                                                            // Configured, while a host with port 3128 shows
                                                            // Already Configured. A null list also shows Already
                                                            // Configured, and a non-numeric element 2 throws
                                                            // NumberFormatException into the page-level catch.
                                                            if(proxyDetailsList != null && proxyDetailsList.get(1).toString().trim().equals("") && Long.parseLong(proxyDetailsList.get(2).toString()) == 0) {
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured"));
out.write("\n                                                                ");  }else{  
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Already_Configured"));
out.write("\n                                                                "); 
 } 
out.write("</span>\n                                                            &nbsp;&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Required_if_OCSP_server"));
out.write("',WIDTH,300)\" >\n                                                        </td>\n                                                    </tr>\n                                                    <tr>\n                                                        <td colspan=\"3\">&nbsp;</td>\n                                                    </tr>\n                                                </table>\n                                            </td>\n                                        </tr>\n                                    </table>\n                                </td>\n                            </tr>\n                            <tr>\n                                <td align=\"right\" colspan=\"3\" valign=\"bottom\" style=\"padding:0px 10px 10px 0px;\">\n                                    <button ");
// Same slave switch as step two. When enabled, the button opens the OCSP configuration dialog 600
// pixels wide, with the localised step-three heading as its title.
if(!ClientUtil.isSlave()){ 
out.write(" class=\"sec_button\" onclick=\"centreDialog('/OCSPCheck.cc','title=");
// The heading is inserted into a single-quoted string inside an onclick attribute, so quote
// characters in the translation would break the handler.
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Configure_Status_Check_User_Certificates"));
out.write("',600);\"");
}
else{
out.write(" class=\"sec_button_disabled\" ");
out.print(slaveTitle);
}
out.write(" type=\"button\"><span><em>");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Configure_Now"));
out.write("</em></span></button>\n                                </td>\n                            </tr>\n                        </table>\n                    </td>\n                    <td class=\"auth_rm\"></td>\n                </tr>\n                <tr>\n                    <td class=\"auth_bl\"></td>\n                    <td class=\"auth_bm\"></td>\n                    <td class=\"auth_br\"></td>\n                </tr>\n            </table>\n            <!-- --------- step 3 ends ------------ -->\n        </td>\n    </tr>\n    <tr>\n        <td width=\"50%\" style=\"padding-right:3px\">\n            <!-- --------- step 4 begins ------------ -->\n            <table width=\"100%\"  height=\"100%\"   border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"auth_main_bg\">\n                <tr>\n                    <td class=\"auth_tl\"></td>\n                    <td class=\"auth_tm\"></td>\n                    <td class=\"auth_tr\"></td>\n                </tr>\n                <tr>\n                    <td class=\"auth_lm\"></td>\n                    <td  valign=\"top\">\n                        <table width=\"100%\">\n");
out.write("                            <tr height=\"25px\">\n                                <td class=\"step_txt\">\n                                    <img src=\"");
out.print(csspath);
out.write("/images/step4.gif\">&nbsp;&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardauth.Compare_User_Certificates_for_verifying_authentication"));
out.write("\n                                </td>\n                            </tr>\n                            <tr height=\"70px\">\n                                <td class=\"help_ccontent\" valign=\"top\">");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.For_manually_added_users_X509"));
out.write("</td>\n                            </tr>\n                            <tr height=\"30px\" valign=\"bottom\">\n                                <td>\n                                    ");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.AD__LDAP_Attribute_to_retrieve_user_certificate"));
out.write("&nbsp;&nbsp;:&nbsp&nbsp; ");
// The errormsg text is fixed English and is not taken from I18N, unlike the other messages on the
// page.
out.write("\n                                    <input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"Please enter a valid mapping attribute to retrieve user certificate\" name=\"ADUserCertAttribute\" id=\"ADUserCertAttribute\" class=\"txtbox_m\" height=\"20\" size=\"15\" ");
if(adUserCertAttribute != null) { out.write("value=\""); out.print(IAMEncoder.encodeHTMLAttribute(adUserCertAttribute));
// Defaults to userCertificate when no attribute is stored, so a first save needs no typing.
out.write('"'); } else { out.write("value=\"userCertificate\""); }
out.write(">\n                                </td>\n                            </tr>\n                            <tr height=\"40px\" valign=\"bottom\">\n                                <td align=\"right\" valign=\"bottom\" style=\"padding:0px 10px 5px 0px;\">\n                                    <button type=\"button\" ");
// The step-four save button follows the same slave rule as the other action buttons.
if(!ClientUtil.isSlave()){ 
out.write(" class=\"sec_button\" onClick=\"submitCompareADUserCert()\"");
}
else{
out.write(" class=\"sec_button_disabled\" ");
out.print(slaveTitle);
}
out.write(" id=\"ADUserCertButton\" ><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\n                                </td>\n                            </tr>\n                        </table>\n                    </td>\n                    <td class=\"auth_rm\"></td>\n                </tr>\n                <tr>\n                    <td class=\"auth_bl\"></td>\n                    <td class=\"auth_bm\"></td>\n                    <td class=\"auth_br\"></td>\n                </tr>\n            </table>\n\n            <!-- --------- step 4 ends ------------ -->\n        </td>\n        <td width=\"50%\" style=\"padding-left:3px\">\n            <!-- --------- step 5 begins ------------ -->\n            <table width=\"100%\"  height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"auth_main_bg\" >\n                <tr>\n                    <td class=\"auth_tl\"></td>\n                    <td class=\"auth_tm\"></td>\n                    <td class=\"auth_tr\"></td>\n                </tr>\n                <tr>\n                    <td class=\"auth_lm\"></td>\n                    <td valign=\"top\">\n                        <table width=\"100%\">\n");
out.write("                            <tr height=\"25px\">\n                                <td class=\"step_txt\" colspan=\"2\"><img src=\"");
out.print(csspath);
out.write("/images/step5.gif\">&nbsp;&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Enable_Disable_SmartCardAuth"));
out.write("</td>\n                            </tr>\n                            <tr height=\"70px\">\n                                <td class=\"help_ccontent\" colspan=\"2\" valign=\"top\">");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.This_can_be_enabled_only_if_AD__LDAP_authentication"));
out.write("</td>\n                            </tr>\n                            <tr height=\"30px\">\n                                <td colspan=\"2\" valign=\"top\" align=\"center\"><span id=\"CHANGE_AUTH_MODE\" class=\"hide\"><span id=\"CHANGE_AUTH_MODE_MSG\" class=\"licenseband\" style=\"padding-left:10px;\"></span></span></td>\n                            </tr>\n                            <tr height=\"40px\">\n                                <td valign=\"bottom\">\n                                    <span style=\"float:left;\">\n                                        <span class=\"help_step\">");
out.print(I18N.getMsg("jsp.reports.ScheduleReport.Current_Status"));
out.write("</span>\n\n                                        <span id=\"STATUS_TXT\" ");
// Green status text when enabled, red when disabled. The label below follows the same flag.
if(isSmartCardEnabled) { out.write(" style=\"color:#0c8f45;\" "); } else { out.write("style=\"color:#FF0000;\""); }
out.write(">\n                                            ");
if(isSmartCardEnabled) { 
out.write("\n                                            ");
out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
out.write("\n                                            ");
 } else { 
out.write("\n                                            ");
out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
out.write("\n                                            ");
 } 
out.write("\n                                        </span>\n                                    </span></td>\n                                <td valign=\"bottom\" width=\"10%\" align=\"right\" style=\"padding:0px 10px 5px 0px;\">\n                                    ");
// The enable or disable toggle appears only when none of AD, LDAP, RADIUS, SAML or Azure AD is
// enabled. Otherwise a disabled Enable button appears whose tooltip names the first enabled mode
// in that order. For example, with LDAP and SAML both enabled the LDAP message is shown.
if(!isADEnabled && !isLDAPEnabled && !isRadiusEnabled && !isSAMLEnabled && !PMPUtils.isAzureADEnabled()) { 
out.write("\n\n                                    <button type=\"button\" class=\"uni_button\" onClick=\"changeSmartCardAuthMode()\" id=\"SMARTCARD_BTN\">\n                                        <span><em>\n                                                ");
// The label shows the action, not the state: Disable when currently enabled, Enable when currently
// disabled.
if(isSmartCardEnabled){  
out.write("\n                                                ");
out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
out.write("\n                                                ");
 }else{ 
out.write("\n                                                ");
out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
out.write("\n                                                ");
 } 
out.write("\n                                            </em></span>\n                                    </button>\n                                    ");
 } else if(isADEnabled){  
// These disabled buttons have no click handler. Their title tells the user which mode must be
// turned off first.
out.write("\n                                    <button type=\"button\" class=\"uni_button_disabled\" title=\"");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.AD_is_enabled_Disable"));
out.write("\"><span><em>");
out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
out.write("</em></span></button>\n                                    ");
 } else if(isLDAPEnabled){  
out.write("\n                                    <button type=\"button\" class=\"uni_button_disabled\" title=\"");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.LDAP_is_enabled_Disable"));
out.write("\"><span><em>");
out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
out.write("</em></span></button>\n                                    ");
 } else if(isRadiusEnabled){  
out.write("\n                                    <button type=\"button\" class=\"uni_button_disabled\" title=\"");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Radius_is_enabled_Disable"));
out.write("\"><span><em>");
out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
out.write("</em></span></button>\n                                    ");
 } else if(isSAMLEnabled){  
out.write("\n                                    <button type=\"button\" class=\"uni_button_disabled\" title=\"");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.SAML_is_enabled_Disable"));
out.write("\"><span><em>");
out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
out.write("</em></span></button>\n                                    ");
}else if(PMPUtils.isAzureADEnabled()){
// Last branch of the chain. It runs only when AD, LDAP, RADIUS and SAML are all off but Azure AD
// is on. When Azure AD is also off, the first branch has already rendered the toggle.
out.write("\n                                    <button type=\"button\" class=\"uni_button_disabled\" title=\"");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Azure_AD_is_enabled_Disable"));
out.write("\"><span><em>");
out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
out.write("</em></span></button>\n                                    ");
 } 
out.write("\n\n                                </td>\n                            </tr>\n                        </table>\n                    </td>\n                    <td class=\"auth_rm\"></td>\n                </tr>\n                <tr>\n                    <td class=\"auth_bl\"></td>\n                    <td class=\"auth_bm\"></td>\n                    <td class=\"auth_br\"></td>\n                </tr>\n                <!-- --------- step 5 ends ------------ -->\n            </table>\n        </td>\n\n    </tr>\n\n</table>\n");
 } 
// Written whether or not the feature block ran, so the response always ends with this newline when
// no exception occurs.
out.write('\n');
}
catch(java.lang.Throwable t) {
// SkipPageException means page processing was stopped on purpose. It is ignored and nothing is
// reported.
if(!(t instanceof javax.servlet.jsp.SkipPageException)){
try {
// The writer is reset to the original one so buffer handling acts on the top-level output.
out = _jspx_out;
// When part of the response has already been sent, the rest of the buffer is flushed, because
// headers can no longer change. Otherwise the buffer is cleared so the error handling starts from
// an empty body.
if( out != null && out.getBufferSize() != 0) {
  if (response.isCommitted()) {
   out.flush();
  } else {
   out.clearBuffer();
}
}
} catch (java.io.IOException e) {}
// With a page context, handlePageException takes over, for example by forwarding to an error page.
// If setup failed before the context existed, the throwable is wrapped in a ServletException for
// the container.
if (_jspx_page_context != null) _jspx_page_context.handlePageException(t); 
else throw new ServletException(t);
}
}
finally {
// Always returns the page context to the factory, including after exceptions. It is not reached
// for the early 405 return because that return happens before the try block.
_jspxFactory.releasePageContext(_jspx_page_context);
}

}
}
