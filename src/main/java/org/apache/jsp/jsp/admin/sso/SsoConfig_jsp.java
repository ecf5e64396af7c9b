/*
 * Renders the SAML single sign-on administration page as HTML, on top of the Jasper runtime's
 * HttpJspBase. _jspService first checks the HTTP method and reads the view context. It then writes
 * script blocks that expose the server's replica state to the browser. When a feature check
 * passes, it also writes four panels: service-provider details, an identity-provider settings
 * form, a certificate form and an enable/disable control. The SSO configuration map, the current
 * certificate's properties and the user's shared resources drive which radio buttons are checked,
 * which options are selected and which rows start hidden. Both forms post to SsoSettings.do and
 * are told apart by a hidden OPERATIONTYPE field.
 */
package org.apache.jsp.jsp.admin.sso;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.saml.SAMLUtil;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The container calls _jspInit once, _jspService for each request and _jspDestroy on unload. The
 * two interfaces let it ask the page for its include dependencies and its imports.
 */
public final class SsoConfig_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory is shared by all instances. It supplies the application context in _jspInit and
   * hands out and takes back the per-request page context in _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified value. The container reads it through
   * getDependants to decide whether the page must be rebuilt after one of those fragments changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of three matches the three fragment entries put just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names reported through getPackageImports. The container uses them when it resolves
   * unqualified class names for the page.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported through getClassImports, alongside the package set.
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
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.authentication.util");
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
    _jspx_imports_classes.add("com.adventnet.passtrix.saml.SAMLUtil");
  }

  /**
   * Both fields are filled in by _jspInit from the servlet configuration; _jspService does not
   * read them.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so every caller sees the same instance as every other caller.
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
   * Runs once before the first request, so getServletConfig must already hold the configuration
   * the container passed to init.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired per instance, so there is nothing to release here.
   */
  public void _jspDestroy() {
  }

  /**
   * This escapes the five HTML-significant characters so stored values stay inside attribute
   * values and element text. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null
   * value is encoded as the text "null", because String.valueOf is used.
   */
  private static String encodeForHtml(Object value) {
    String text = String.valueOf(value);
    // The initial capacity equals the input length. The builder grows whenever an entity makes the
    // output longer, as "&" turning into five characters does.
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Any character other than these five, including non-ASCII text, is appended unchanged.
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

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD pass, except that error dispatches are let through whatever their
    // method, so the page still renders when it is reached as an error page. A plain OPTIONS or
    // PUT request gets 405.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      // Returns before any page context exists, so the finally block below never runs for a
      // rejected method.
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
      // The content type is set before the page context and its writer are created, so the writer
      // works with the HTML response type.
      response.setContentType("text/html");
      // The arguments mean: no error page URL, a session is needed (so one is created if absent),
      // an 8192-character buffer and automatic flushing when that buffer fills.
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
      com.adventnet.client.view.web.ViewContext viewCtx=null;
     // The VIEW_CTX request attribute must be set by whatever dispatched here. If it is missing,
     // getUniqueId throws a NullPointerException, which reaches the catch block below.
     final String uniqueId = ( viewCtx = (ViewContext)request.getAttribute("VIEW_CTX") ).getUniqueId();
      String template_dir = (String)request.getAttribute("THEME_DIR");
      final String refId=viewCtx.getReferenceId();
      // Only the exact values "TRUE" and "FALSE" change the session's PERSONALIZE attribute. An
      // absent parameter or another spelling such as "true" leaves it as it was.
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) 
               {
                     session.setAttribute("PERSONALIZE","TRUE");
               }
            if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) 
            	   { 
                   session.setAttribute("PERSONALIZE","FALSE");
            	   }

      out.write(10);
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // The request must carry an authenticated principal; with none, getUserPrincipal returns
      // null and getName throws.
      String userName =request.getUserPrincipal().getName();
	    // css.path is a JVM-wide system property, so the first request that finds it unset fixes
	    // it for all later requests. When THEME_DIR is also absent, "" + null yields the string
	    // "null", and that is what gets stored.
	    String cssPath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
	    if(System.getProperty("css.path")== null)
	    {
	    	System.setProperty("css.path",cssPath);
	    }
	     String submittype = "submit";
        String isSlave = "";
        String slaveclass = "save_btn";
        String nextClass = "next_spl";
        // Replica mode is taken when either ClientUtil.isSlave() or the ClientUtil.isMSSQLSlave
        // flag is true. In that mode the submit type, button classes and a tooltip attribute
        // switch to their disabled forms.
        if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
         submittype = "button";
         isSlave = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
         slaveclass = "save_btn_disabled";
		   nextClass = "nextd_spl";
		   }
		   
		   
      // Each of the four checks writes a script that sets a global JavaScript variable to the
      // string 'true' or 'false', not to a boolean. Client code therefore has to compare it
      // against the string.
      if(ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
      if(ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
      if(ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}  
      out.write('\n');
      if(ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}     
      out.write("\n\n\n\n\n");
// Everything from here to the matching brace at the end is written only when this feature check
// passes. Otherwise the response holds just the script blocks and blank lines written above.
if(FeatureEditionMapper.featureEnabled((byte)26)) { 
      out.write('\n');
      // The user id is used twice: to list the shared resources offered as certificate stores, and
      // to list the accounts under the stored certificate resource.
      long userId = PersistenceHandler.getUserId(request);
    // The build number becomes part of every theme image path on the page, in the form
    // /themes/.../V<build>/images/....
    String buildNumber = PersistenceHandler.getProductBuildNumber();
    boolean isSAMLSSOEnabled = SAMLUtil.isSAMLSSOEnabled();
    Hashtable sharedResourceName = PMPNotificationUtils.getSharedResourceName(Long.valueOf(userId), request);
    // The settings map is read below for LOGIN_URL, LOGOUT_URL, PROTOCOL, ISSUER, STATUS,
    // ISMETADATAUPLOAD, CERTNAME_RESOURCEID and CERTFILE_ACCOUNTID. The certificate properties
    // read from props are ISSUER, SUBJECT and SERIALNUMBER.
    Map ssoConfigDetails = SAMLUtil.getSAMLSSODetails();
    Properties props = SAMLUtil.getCurrentCertificateDetails(ssoConfigDetails);
    
    // These defaults describe an unconfigured server: empty URLs and issuer, no protocol or
    // status, and metadata-upload mode. With them, a fresh setup opens on the file-upload option
    // with the manual fields hidden.
    String login_url = "";
    String logout_url = "";
    String prot= null;
    String issuer = "";
    String status = null;
    boolean isMetaDataUpload = true;
    boolean isSAMLConfigured=false;
		
    // The entity id and consumer URL are shown in step 1 whether or not the identity provider is
    // configured yet.
    String entityId = SAMLUtil.getSPEntityId();
    String serviceURL = SAMLUtil.getConsumerUrl();
		
    // Any non-empty map counts as configured. A key missing from a non-empty map leaves the
    // matching string field null rather than at its default.
    if(ssoConfigDetails.size()> 0){
       isSAMLConfigured = true;
       login_url = (String)ssoConfigDetails.get("LOGIN_URL");
       logout_url = (String)ssoConfigDetails.get("LOGOUT_URL");
       prot = (String)ssoConfigDetails.get("PROTOCOL");
       issuer = (String)ssoConfigDetails.get("ISSUER");
       status = (String)ssoConfigDetails.get("STATUS");
       isMetaDataUpload = (Boolean)ssoConfigDetails.get("ISMETADATAUPLOAD");
    }
		
      // updateSSOStatus blocks the toggle and shows a message for ten seconds while samlConfigured
      // is "false". Otherwise it flips the status and sends it with getAjaxResponsewithCSRF.
      // Because encodeForHtml writes a null status as "null", that value is treated as DISABLED,
      // so with no stored status the first click sends status=ENABLED. On a truthy response the
      // hidden value, the label colour and the button text are switched to match.
      out.write("\n<script>\nfunction updateSSOStatus(){\n\tvar status;\n\tvar curStatus = document.getElementById('enableAUTH').value;\n\tvar configurationStatus=document.getElementById('samlConfigured').value;\n        if(configurationStatus == \"false\")\n         {\n             document.getElementById('CHANGE_SAMAUTH_MODE').className='show';\n             document.getElementById('CHANGE_SAMAUTH_MODE_MSG').innerHTML='");
      // Localized texts in this block are placed inside single-quoted JavaScript string literals,
      // so they sit within the script as quoted text.
      out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Step_2_is_not_configured"));
      out.write("'; \n             setTimeout(\"document.getElementById('CHANGE_SAMAUTH_MODE').className='hide';\",10000);\n             return false;\n         }\n         else if(curStatus === \"null\")\n         {\n            curStatus = \"DISABLED\";//No I18N\n         }\n\tif(curStatus == \"DISABLED\"){\n\t\tstatus = \"ENABLED\";  //No I18N\n\t} else {\n\t\tstatus = \"DISABLED\";  //No I18N\n\t}\n    var params = \"RequestType=updateSSOStatus&status=\" + status; //No I18N\n    var result = getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //No I18N\n    if (result)\n    {\n    \tdocument.getElementById('enableAUTH').value = status;\n    \tif(status == \"ENABLED\"){\n    \t\tdocument.getElementById('STATUS_TXT').style.color='#0c8f45';\n    \t\tdocument.getElementById('STATUS_TXT').innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
      out.write("';\n    \t\tdocument.getElementById('BUTTON_TXT').innerHTML='");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
      out.write("';\n\t\t\t} else {\n\t\t\t\tdocument.getElementById('STATUS_TXT').style.color='#FF0000';\n\t    \t\tdocument.getElementById('STATUS_TXT').innerHTML='");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("';\n\t    \t\tdocument.getElementById('BUTTON_TXT').innerHTML='");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      // selectConfigurationType sets the hidden uploadType to "manual" or "file" and shows or
      // hides the issuer, login, logout, binding, upload and save rows. It mirrors the server-side
      // rules that choose the initial visibility of those same rows further down.
      out.write("';\n\t\t\t}\n    }\n}\n\nfunction selectConfigurationType(){\n\tif(document.getElementById(\"manual_configure\").checked)\n\t{\n\t\tdocument.getElementById(\"setting_upload_type\").value=\"manual\"; // NO I18N\n\t\tdocument.getElementById(\"tr_save\").style.display=\"\";\n\t\tdocument.getElementById(\"tr_upload\").style.display=\"none\";\n\t\tdocument.getElementById(\"tr_issuer\").style.display=\"\";\n\t\tdocument.getElementById(\"tr_login\").style.display=\"\";\n\t\tdocument.getElementById(\"tr_logout\").style.display=\"\";\n\t\tdocument.getElementById(\"tr_binding\").style.display=\"\";\n\t\tdocument.getElementById(\"tr_upload\").style.display=\"none\";\n\t\tdocument.getElementById(\"tr_fileupload\").style.display=\"none\";\n\t\thideCustomMessage();\n\t} else {\n\t\tdocument.getElementById(\"setting_upload_type\").value=\"file\"; // NO I18N\n\t\tdocument.getElementById(\"tr_save\").style.display=\"none\";\n\t\tdocument.getElementById(\"tr_upload\").style.display=\"\";\n\t\tdocument.getElementById(\"tr_issuer\").style.display=\"none\";\n\t\tdocument.getElementById(\"tr_login\").style.display=\"none\";\n\t\tdocument.getElementById(\"tr_logout\").style.display=\"none\";\n");
      // changeSAMLFileOption runs a synchronous GET for the accounts of the chosen resource and
      // puts the returned markup into the certSelect container. When the placeholder "0" or an
      // empty value is chosen, it clears accName instead. selectPFAuth swaps between the upload
      // row and the stored-certificate rows, and empties the chosen file when switching to a
      // stored certificate.
      out.write("\t\tdocument.getElementById(\"tr_binding\").style.display=\"none\";\n\t\tdocument.getElementById(\"tr_upload\").style.display=\"\";\n\t\tdocument.getElementById(\"tr_fileupload\").style.display=\"\";\n\t\thideCustomMessage();\n\t}\n}\nfunction changeSAMLFileOption(){\n\tvar resId=document.getElementById('certName').value;\n\tif(resId==undefined || resId==null || resId==\"\" || resId==\"0\")\n\t{\n\t\tdocument.getElementById(\"accName\").innerHTML = \"\";\n\t\treturn;\n\t}\n\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n\tvar url = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=ResourceAccountList&resId=\"+resId; //NO I18N\n\txmlhttp.open(\"GET\",url,false);\n\txmlhttp.send(null);\n\tresult = xmlhttp.responseText;\n\tresult = trim(result);\n\tif(result!=\"\")\n\t{\n\t\tdocument.getElementById(\"certSelect\").innerHTML=result;\n\t}\n}\nfunction selectPFAuth()\n{\n\t\tif(document.getElementById(\"cert_upload\").checked)\n\t\t{\n\t\t\tdocument.getElementById(\"certNameTR\").style.display=\"none\";\n\t\t\tdocument.getElementById(\"certFileTR\").style.display=\"none\";\n\t\t\tdocument.getElementById(\"importCertTR\").style.display=\"\";\n");
      out.write("\t\t}\n\t\telse\n\t\t{\n\t\t\tdocument.getElementById(\"certNameTR\").style.display=\"\";\n\t\t\tdocument.getElementById(\"certFileTR\").style.display=\"\";\n\t\t\tdocument.getElementById(\"importCertTR\").style.display=\"none\";\n\t\t\tdocument.getElementById(\"certImport\").value=\"\";\n\t\t}\n\n}\n\nfunction ssoSettingSubmit(){\n    if(document.getElementById('manual_configure').checked){\n        var elm = document.getElementById('loginURL');\n        if(!isNotEmpty(elm.value)){\n            showCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.sso.Please_enter_a_valid_url"));
      out.write("', elm,\"customAlert\"); // NO I18N\n            return false;\n        }\n        var path = elm.value;\n        if(path.substring(0,5) !== 'https'){\n            showCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.sso.Please_enter_a_valid_url"));
      out.write("', elm,\"customAlert\"); // NO I18N\n            return false;\n        }\n        elm = document.getElementById('logoutURL');\n        if(!isNotEmpty(elm.value) ){\n            showCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.sso.Please_enter_a_valid_url"));
      out.write("', elm,\"customAlert\"); // NO I18N\n            return false;\n        }\n        path = elm.value;\n        if(path.substring(0,5) !== 'https'){\n            showCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.sso.Please_enter_a_valid_url"));
      out.write("', elm,\"customAlert\"); // NO I18N\n            return false;\n        }\n        elm = document.getElementById('issuer');\n        if(!isNotEmpty(elm.value) ){\n            showCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.sso.Please_enter_a_valid_issuer"));
      out.write("', elm,\"customAlert\"); // NO I18N\n            return false;\n        }\n    } else{\n    \tvar metaPath=document.getElementById('metaImport').value;\n\t\tif(metaPath==\"\")\n\t\t{\n\t\t    showCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.sso.Please_choose_Meta_File"));
      out.write("', document.getElementById('metaImport'), \"customAlert\"); //No I18N\n\t\t    return false;\n\t\t}\n\t\tvar file=metaPath.split(\".\");\n\t\tif(file[1]!==\"xml\")\n\t\t{\n\t\t\tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.sso.Please_choose_a_valid_Meta_File"));
      // After validation, samlConfigured is set to "true" before submitting, so the step 4 toggle
      // works without reloading the page. ssoCertSubmit then checks that a stored certificate has
      // both a resource and an account other than "0", or that an uploaded file's second dot
      // segment is "cer" or "cert".
      out.write("', document.getElementById('metaImport'), \"customAlert\"); //No I18N\n\t\t    return false;\n\t\t}\n    }\n    document.getElementById('samlConfigured').value=\"true\";\n    var formElem = document.SsoSettings;\n\treturn AjaxAPI.submit(formElem);\n\t\n}\n\nfunction ssoCertSubmit(){\n    if( document.getElementById('cert_pmp').checked)\n\t{\n\t\tvar certName=document.getElementById('certName').value;\n\t\tvar elem = document.getElementById('certName');\n\t\tif(certName == \"0\" || certName == \"\")\n\t\t{\n\t\t    showCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.sso.Please_choose_a_valid_Cert_File"));
      out.write("', elem, 'customAlert'); //No I18N\n\t\t    return false;\n\t\t}\n\t\tvar certFile=document.getElementById('accName').value;\n\t\tif(certFile == \"0\")\n\t\t{\n\t\t    elem = document.getElementById('accName');\n\t\t    showCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.sso.Please_choose_a_valid_Cert_File"));
      out.write("', elem, \"customAlert\"); //No I18N\n\t\t    return false;\n\t\t}\n\t}\n\telse if(document.getElementById('cert_upload').checked)\n\t{\n\t\tvar certPath=document.getElementById('certImport').value;\n\t\tif(certPath==\"\")\n\t\t{\n\t\t    \tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.sso.Please_choose_a_valid_Cert_File"));
      out.write("', document.getElementById('certImport'), \"customAlert\"); //No I18N\n\t\t    \treturn false;\n\t\t}\n\t\tvar file=certPath.split(\".\");\n\t\tif(file[1]!=\"cer\" && file[1]!=\"cert\")\n\t\t{\n\t\t\tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Please_choose_valid_certificate_file"));
      // Before the certificate form is sent, a synchronous POST asks whether step 2 settings
      // exist. Only the trimmed response exactly equal to 'true' lets the submit go ahead;
      // anything else shows an alert and stops it.
      out.write("', document.getElementById('certImport'), \"customAlert\"); //No I18N\n\t\t    \treturn false;\n\t\t}\n\t\tdocument.getElementById(\"certName\").selectedIndex=0;\n\t\t//document.getElementById(\"certFile\").selectedIndex=0;\n\t}\n//check if the settings in step 2 are saved or not.\n    var xmlhttp = AjaxAPI.getXMLHttpRequest();\n    var reqUrl = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=isSSOSettingsAvailable\";//NO I18N\n    xmlhttp.open(\"POST\",reqUrl,false);\n    xmlhttp.send(null);\n    result = xmlhttp.responseText;\n    result = trim(result);\n    if(result !== 'true'){\n    alert ('");
      out.print(I18N.getMsg("jsp.admin.sso.configure_settings_in_step2"));
      // downloadSSOFile chooses downloadSSOMetadata for "metadata.xml" and downloadSSOCert for any
      // other name. It navigates with location.replace, so the download adds no history entry.
      out.write("');\n    return false;\n    }\n\t \tvar formElem = document.SsoCert;\n\t\treturn AjaxAPI.submit(formElem);\n\t}\n\n\tfunction downloadSSOFile(path) \n\t{\n\t\tvar operationType;\n\t\tif (path == \"metadata.xml\"){\n\t\t\toperationType = \"downloadSSOMetadata\";//No I18N\n\t\t}else {\n\t\t\toperationType = \"downloadSSOCert\";//No I18N\n\t\t}\n\t\tvar url = 'jsp/xmlhttp/AjaxResponse.jsp?' + 'RequestType='+operationType +'&filename=' + path; //No I18N\n\t\tlocation.replace(url);\n\t}\n\n</script>\n\n\n<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" valign=\"top\">\n\t  <tr>\n    <td style=\"padding-bottom:5px;\" class=\"header_txt\" colspan=\"2\">");
      out.print(I18N.getMsg("java.PciReportUtil.SSO_Configuration"));
      out.write("\n    </td>\n      </tr>\n      <tr>\n      <td class=\"help_ccontent\" colspan=\"2\"><br/>\n     <p>");
      out.print(I18N.getMsg("jsp.admin.sso.Integrate_saml_sso"));
      out.write("</p><br/> \n     ");
      out.print(I18N.getMsg("jsp.admin.sso.prequisit"));
      out.write("<br/><br/> \n      </td>\n      </tr>\n      <tr>\n     <td valign=\"top\" width=\"50%\">\n   <!--First table start-->  \n    <table width=\"100%\" height=\"310\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"auth_main_bg\">\n    <tr>\n        <td class=\"auth_tl\"></td>\n        <td class=\"auth_tm\"></td>\n        <td class=\"auth_tr\"></td>\n      </tr>\n      \n        <tr>\n      \n      <td class=\"auth_lm\"></td>\n        <td valign=\"top\">\n      \n      <table width=\"100%\" valign=\"top\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n        <tr>\n            <td valign=\"top\" height=\"25\" class=\"step_txt\" colspan=\"3\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/V");
      out.print(buildNumber);
      out.write("/images/step1.gif\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.sso.SP_Details"));
      out.write("</td>        </tr>\n          \n        <tr>\n        <td colspan=\"3\" valign=\"top\" class=\"help_ccontent\" style=\"padding:8px 0 0 15px\">\n        ");
      out.print(I18N.getMsg("jsp.admin.sso.Share_this_info"));
      out.write("</td></tr>\n       \n                \n        <tr >\n         <td colspan=\"3\" valign=\"top\" class=\"help_ccontent\">&nbsp;&nbsp;&nbsp;</td>\n        </tr>\n        \n        <tr>\n          <td height=\"25\" width=\"27%\" align=\"right\">");
      out.print(I18N.getMsg("jsp.admin.sso.Entity_Id"));
      out.write("</td>\n          <td align=\"middle\" width=\"2%\">:</td>\n          <td width=\"71%\">");
      // The entity id and consumer URL are printed as returned by SAMLUtil, without passing
      // through encodeForHtml.
      out.print(entityId);
      out.write("</td>\n        </tr>\n        \n        <tr>\n          <td height=\"25\" width=\"27%\" align=\"right\">");
      out.print(I18N.getMsg("jsp.admin.sso.consumer_url"));
      out.write("</td>\n          <td align=\"middle\" width=\"2%\">:</td>\n          <td width=\"71%\">");
      out.print(serviceURL);
      out.write("</td>\n        </tr>\n        \n        <tr >\n          <td height=\"25\" width=\"27%\" align=\"right\">");
      out.print(I18N.getMsg("jsp.admin.sso.Download_SP_certificate"));
      out.write("</td>\n          <td align=\"middle\" width=\"2%\">:</td>\n          <td width=\"71%\"><span class=\"blueLinks\"><a href=\"javascript:downloadSSOFile('spcert.cer')\">spcert.cer</a></span></td>\n        </tr>\n        \n        <tr >\n          <td height=\"25\" width=\"27%\" align=\"right\">");
      out.print(I18N.getMsg("jsp.admin.sso.Download_SP_metadata"));
      // Both buttons in this form are type "button", so the form is sent only by ssoSettingSubmit
      // through AjaxAPI.submit, and only after its checks pass.
      out.write("</td>\n          <td align=\"middle\" width=\"2%\">:</td>\n          <td width=\"71%\"><span class=\"blueLinks\"><a href=\"javascript:downloadSSOFile('metadata.xml')\">metadata.xml</a></span></td>\n        </tr>\n        \n      </table>\n      \n        <td class=\"auth_rm\"></td>\n      </tr>\n      <tr>\n        <td class=\"auth_bl\"></td>\n        <td class=\"auth_bm\"></td>\n        <td class=\"auth_br\"></td>\n      </tr>\n    </table>\n    <!--First table end-->\n  \n \n   \n   \n   </td>\n   \n   \n  <td valign=\"top\">\n   <form id=\"SsoSettings\" name=\"SsoSettings\" action=\"SsoSettings.do\" useiframe=\"true\" enctype=\"multipart/form-data\"  method=\"POST\" setfailedfocus=\"false\"  alerttype=\"Custom\" >\n  ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // Each of the two forms gets its own hidden copy of the token returned by
      // SecurityUtil.getCSRFCookie, so either form can be posted on its own.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n"+" \n  <!--Second table starting-->\n  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"auth_main_bg\" style=\"height:310px\">\n    \n      <tr>\n        <td class=\"auth_tl\"></td>\n        <td class=\"auth_tm\"></td>\n        <td class=\"auth_tr\"></td>\n      </tr>\n      <tr>\n        <td class=\"auth_lm\"></td>\n        <td valign=\"top\" >\n         \n        <table width=\"100%\" valign=\"top\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n            \n              <tr>\n                  <td valign=\"top\" height=\"25\" class=\"step_txt\" colspan=\"3\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/V");
      out.print(buildNumber);
      out.write("/images/step2.gif\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.sso.Saml_IdP_details"));
      out.write("</td>\n              </tr>\n             <tr>\n                <td valign=\"top\" colspan=\"3\" class=\"help_ccontent\" style=\"padding:8px 15px 0 15px;\">");
      out.print(I18N.getMsg("jsp.admin.sso.help1"));
      out.write("\n                 </td>\n              </tr>\n              \n             <tr>             \n                <td  colspan=\"3\" style=\"padding-left:15px;\">\n              <br/>\n               \n              \n              <input type=\"hidden\" name=\"OPERATIONTYPE\" value=\"ssosettings\" />\n\t      <input type=\"hidden\" name=\"uploadType\" value=\"");
      // isMetaDataUpload sets the initial state of this panel: the uploadType value, which radio
      // is checked, and which rows are hidden. When it is false, the issuer, login, binding,
      // logout and save rows show, while the file row and the upload button row stay hidden.
      if (isMetaDataUpload){ 
      out.write("file");
} else { 
      out.write("manual");
 } 
      out.write("\" id=\"setting_upload_type\" />\n              <input type=\"radio\" onclick=\"selectConfigurationType()\" value=\"file_configure\" id=\"file_configure\" name=\"configuration\" ");
 if (isMetaDataUpload){ 
      out.write(" checked=\"checked\"");
 } 
      out.write(" >\n              <label for=\"file_configure\">");
      out.print(I18N.getMsg("jsp.admin.sso.upload_metadata"));
      out.write("</label>\n\t\t\t\t&nbsp;\n              <input type=\"radio\" onclick=\"selectConfigurationType()\" value=\"manual_configure\" id=\"manual_configure\" name=\"configuration\" ");
 if (!isMetaDataUpload){ 
      out.write(" checked=\"checked\"");
 } 
      out.write(" />\n              <label for=\"manual_configure\">");
      out.print(I18N.getMsg("jsp.admin.sso.configure_manually"));
      out.write("</label>\n                </td>\n              \n              </tr>\n              <tr>\n              <td colspan=\"3\"> &nbsp; </td>\n              </tr>\n             <tr id=\"tr_issuer\" ");
 if (isMetaDataUpload){ 
      out.write(" style=\"display:none\"");
} 
      out.write(">\n                <td width=\"27%\" height=\"28\" align=\"right\"><span class=\"bodyTextBold\">");
      out.print(I18N.getMsg("jsp.admin.sso.Issuer"));
      out.write("</span></td>\n                <td width=\"2%\" align=\"middle\">:</td>\n                <td width=\"71%\"><input type=\"text\" size=\"60\" id=\"issuer\" name=\"issuer\" class=\"txtbox_m\" value=\"");
      // The stored values pass through encodeForHtml before going into the value attribute. An
      // empty issuer stays empty, but a null issuer from a configured map shows as "null".
      out.print(encodeForHtml(issuer));
      out.write("\"/>\n                    &nbsp;&nbsp;<img onmouseover=\"Tip('Your Identity Provider\\'s Entity ID')\" onmouseout=\"UnTip()\" class=\"hand\" src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/V");
      out.print(buildNumber);
      out.write("/images/contxt_help.gif\"></td>\n              </tr>\n             <tr id=\"tr_login\" ");
 if (isMetaDataUpload){ 
      out.write(" style=\"display:none\"");
} 
      out.write(">\n                <td height=\"28\" align=\"right\"><span class=\"bodyTextBold\">");
      out.print(I18N.getMsg("jsp.admin.sso.Idp_login_url"));
      out.write(" </span></td>\n                <td align=\"middle\">:</td>\n                <td><input type=\"text\" size=\"60\" id=\"loginURL\" name=\"loginURL\" class=\"txtbox_m\" value=\"");
      out.print(encodeForHtml(login_url));
      out.write("\">\n                    &nbsp;&nbsp;<img onmouseover=\"Tip('You Identity Provider Login URL')\" onmouseout=\"UnTip()\" class=\"hand\" src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/V");
      out.print(buildNumber);
      out.write("/images/contxt_help.gif\"></td>\n              </tr>\n             <tr id=\"tr_binding\" ");
 if (isMetaDataUpload){ 
      out.write(" style=\"display:none\"");
} 
      out.write(">\n                <td height=\"28\" align=\"right\"><span  class=\"bodyTextBold\">");
      out.print(I18N.getMsg("jsp.admin.sso.Protocol_Binding"));
      out.write("</span></td>\n                <td align=\"middle\">:</td>\n                <td><select name=\"protocolBinding\" id=\"protocolBinding\" class=\"txtbox\" >\n\t\t\t\t\t\t\t\t\t\t<option value=\"POST\" ");
 // When prot is null or holds anything other than POST or REDIRECT, neither option is marked, and
 // the browser falls back to the first one, HTTP-Post.
 if(prot!=null && prot.equals("POST")) { 
      out.write(" selected");
}
              out.write("> HTTP-Post </option> ");
      out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"REDIRECT\" ");
 if(prot!=null && prot.equals("REDIRECT")) { 
      out.write(" selected");
}
              out.write(">HTTP-Redirect</option>");
      out.write("\n                  </select></td>\n              </tr>\n             <tr id=\"tr_logout\" ");
 if (isMetaDataUpload){ 
      out.write(" style=\"display:none\"");
} 
      out.write(" >\n                <td height=\"28\" align=\"right\"><span class=\"bodyTextBold\">");
      out.print(I18N.getMsg("jsp.admin.sso.Idp_logout_url"));
      out.write("</span></td>\n                <td align=\"middle\">:</td>\n                <td><input type=\"text\" size=\"60\" id=\"logoutURL\" name=\"logoutURL\" class=\"txtbox_m\" value=\"");
      out.print(encodeForHtml(logout_url));
      out.write("\"></td>\n              </tr>\n             <tr id=\"tr_fileupload\" ");
if(!isMetaDataUpload) { 
      out.write(" style=\"display:none\"");
}
			  
      out.write(">\n                <td colspan=\"3\" style=\"padding-top:10px;\">\n                <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n                    <tr style=\"\" >\n                      <td valign=\"top\" height=\"40\" width=\"27%\" align=\"right\"><span class=\"bodyTextBold\">");
      out.print(I18N.getMsg("jsp.admin.sso.upload_metadata"));
      out.write("</span></td>\n                      <td valign=\"top\" width=\"2%\" align=\"middle\">:</td>\n                      <td valign=\"top\" width=\"71%\"><div style=\"display:block;width:240px\">\n                          <input type=\"file\" errormsg=\"File name cannot be empty\" validatemethod=\"isNotEmpty\" size=\"47\" name=\"metaImport\" id=\"metaImport\" class=\"txtbox\">\n                        </div></td>\n                    </tr>\n                </table>\n                </td>\n              </tr>\n            \n          </table>\n          \n         </td>\n        <td class=\"auth_rm\"></td>\n        </tr>\n      <tr id=\"tr_save\" ");
 if (isMetaDataUpload){ 
      out.write(" style=\"display:none\"");
 } 
      out.write(">\n       \t <td class=\"auth_lm\"></td>\n         <td align=\"right\" height=\"28\"><button onclick=\"ssoSettingSubmit();\" class=\"sec_button\" type=\"button\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button></td>\n         <td class=\"auth_rm\"></td>\n        </tr>\n      <tr id=\"tr_upload\" ");
 if (!isMetaDataUpload){ 
      out.write(" style=\"display:none\"");
} 
      out.write(">\n      <td class=\"auth_lm\"></td>\n      <td align=\"right\" height=\"28\"><button onclick=\"ssoSettingSubmit();\" class=\"sec_button\" type=\"button\"><span><em>");
      out.print(I18N.getMsg("jsp.admin.supportFileCreation.Upload"));
      out.write("</em></span></button></td>\n      <td class=\"auth_rm\"></td>\n    </tr>\n     <tr>\n      <td class=\"auth_bl\"></td>\n      <td class=\"auth_bm\"></td>\n      <td class=\"auth_br\"></td>\n    </tr>\n  \n    \n  </table>\n  <!--Second table end-->\n   </form>\n  \n  \n  \n  </td>\n</tr>\n  <tr>\n      <td valign=\"top\" width=\"50%\">\n    \n  <!--Third table Start-->\n  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"auth_main_bg\" style=\"height:320px\">\n       \n          <tr>\n            <td class=\"auth_tl\"></td>\n            <td class=\"auth_tm\"></td>\n            <td class=\"auth_tr\"></td>\n          </tr>\n          <tr>\n            <td class=\"auth_lm\"></td>\n            <td valign=\"top\">\n              \n                <form id=\"SsoCert\" name=\"SsoCert\" action=\"SsoSettings.do\" useiframe=\"true\" enctype=\"multipart/form-data\"  method=\"POST\" setfailedfocus=\"false\"  alerttype=\"Custom\" >\n                <input type=\"hidden\" name=\"OPERATIONTYPE\" value=\"certupload\" />\n                ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n"+" \n            <table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" >\n               <tr>\n                   <td valign=\"top\" height=\"28\" class=\"step_txt\" colspan=\"4\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/V");
      out.print(buildNumber);
      out.write("/images/step3.gif\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.sso.import_certificate"));
      out.write("<br /></td>\n                  </tr>\n               <tr>\n                    <td class=\"help_ccontent\" colspan=\"4\" style=\"padding:8px 15px 0 15px;\">");
      out.print(I18N.getMsg("jsp.admin.sso.help2"));
      out.write("</td></tr>\n               <tr style=\"\" id=\"Cert\">\n                    <td valign=\"top\" colspan=\"3\" style=\"padding-left:15px\"><br/>\n                        <input type=\"radio\" onclick=\"selectPFAuth()\" value=\"cert_upload\" id=\"cert_upload\" name=\"cert_select\" ");
// The check on this radio and the one on cert_pmp are exact complements: a missing
// CERTNAME_RESOURCEID or a value of 0 checks cert_upload, and any other value checks cert_pmp. So
// exactly one radio starts checked.
if (ssoConfigDetails==null ||ssoConfigDetails.get("CERTNAME_RESOURCEID")==null) { 
      out.write("checked");
}else if( ((Long)ssoConfigDetails.get("CERTNAME_RESOURCEID")).longValue()==0) { 
      out.write("checked");
}
                              out.write(" />\n                      <label for=\"cert_upload\">");
      out.print(I18N.getMsg("jsp.admin.sso.Upload_SAML_Cert_File_now"));
      out.write("</label>\n                      <input type=\"radio\" onclick=\"selectPFAuth()\" value=\"cert_pmp\" id=\"cert_pmp\" name=\"cert_select\" ");
if(ssoConfigDetails!=null && ssoConfigDetails.get("CERTNAME_RESOURCEID")!=null) { 
                                if(((Long)ssoConfigDetails.get("CERTNAME_RESOURCEID")).longValue()!=0 ) { 
      out.write("checked");
}
                              }
                              out.write("/>\n                      <label for=\"cert_pmp\">");
      out.print(I18N.getMsg("jsp.admin.sso.Use_SAML_Cert_File_from_PMP_File_Store"));
      out.write("</label>\n                      <br/>\n                      <br/></td>\n                    <td width=\"1%\">&nbsp;</td>\n                  </tr>\n                \n                  <tr id=\"importCertTR\" ");
// The import row is hidden exactly when cert_pmp starts checked, and the two stored-certificate
// rows below are hidden exactly when cert_upload does. This matches what selectPFAuth does when
// the radios are clicked.
if (ssoConfigDetails!=null && ssoConfigDetails.get("CERTNAME_RESOURCEID")!=null && ((Long)ssoConfigDetails.get("CERTNAME_RESOURCEID")).longValue()!=0) { 
      out.write("style=\"display:none;\"");
 } 
      out.write(">\n                <td valign=\"top\" height=\"40\" align=\"right\" width=\"25%\"><span class=\"bodyTextBold\">");
      out.print(I18N.getMsg("jsp.resources.CreateResource.Import_Certificate"));
      out.write("</span></td>\n                <td valign=\"top\" width=\"4%\" align=\"middle\">:</td>\n               <td valign=\"top\" align=\"68%\"><div style=\"display:block;width:220px\">\n                      <input type=\"file\" errormsg=\"File name cannot be empty\" validatemethod=\"isNotEmpty\" size=\"47\" name=\"certImport\" id=\"certImport\" class=\"txtbox\">\n                    </div>\n                    ");
// The current-certificate box appears only when certificate properties were found. Each shown
// property is escaped, and a property missing from props prints as "null".
if(props != null) {
                              
      out.write("\n                    <div id=\"currentcert\" style=\"display:block;margin:10px 0 10px 0px;width:400px;word-wrap:break-word;background-color:#f7f7f7;border:1px solid #e9e9e9;padding:7px 10px\"> <b> ");
      out.print(I18N.getMsg("jsp.admin.sso.Current_Certificate"));
      out.write(" </b> <br>\n                      <b> ");
      out.print(I18N.getMsg("jsp.admin.sso.Issuer"));
      out.write(" </b> : ");
      out.print(encodeForHtml(props.getProperty("ISSUER")));
      out.write(" <br>\n                      <b> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Subject"));
      out.write(" </b> : ");
      out.print(encodeForHtml(props.getProperty("SUBJECT")));
      out.write(" <br>\n                      <b> ");
      out.print(I18N.getMsg("jsp.admin.sso.Serial_Number"));
      out.write(" </b> : ");
      out.print(encodeForHtml(props.getProperty("SERIALNUMBER")));
      out.write(" <br>\n                    </div>\n                    ");
                              }
                              
      out.write("</td>\n               <td width=\"3%\">&nbsp;</td>\n                </tr>\n               <tr id=\"certNameTR\" height=\"30\" ");
if (ssoConfigDetails==null || ssoConfigDetails.size()==0 || ssoConfigDetails.get("CERTNAME_RESOURCEID")==null || ((Long)ssoConfigDetails.get("CERTNAME_RESOURCEID")).longValue()==0) { 
      out.write("style=\"display:none;\"");
}
                  out.write(">\n                  <td valign=\"top\" align=\"right\" width=\"25%\"><span class=\"bodyTextBold\">");
      out.print(I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.Cert_Name"));
      out.write("</span></td>\n                  <td valign=\"top\" width=\"4%\" align=\"middle\">:</td>\n                  <td valign=\"top\" width=\"68%\"><select name=\"certName\" id=\"certName\" class=\"txtbox\" onChange=\"changeSAMLFileOption()\";>\n                      <option value=\"0\">");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n                      ");
                       // Because the count is divided by four with integer division, a table of 10
                       // entries yields 2 resources and the 2 leftover entries are ignored.
                       int arraySize = sharedResourceName.size();
                       boolean isCertSelected = false;
                       // The default of 0 also drives the account lookup below, so with no stored
                       // resource the account list comes from getUserResAccDetails for id 0.
                       Long oldCertNameId=new Long(0);
                       if(ssoConfigDetails!=null && ssoConfigDetails.size()>0 && ssoConfigDetails.get("CERTNAME_RESOURCEID")!=null)
                       {
                       		oldCertNameId = (Long)ssoConfigDetails.get("CERTNAME_RESOURCEID");
                       }
                       // each shared resource occupies four entries: name, description, type and id
                       for (int j=0; j< arraySize/4; j++) {
                          String key1 = "resName"+j;
                          String key2 = "resDesc"+j;
                          String key3 = "resType"+j;
                          String key4 = "resId"+j;
                          String certName = (String)sharedResourceName.get(key1);
                          Long certNameId = (Long)sharedResourceName.get(key4);
                          // Ids are compared by their string form. A stored id of 12, for example,
                          // selects only the resource whose resId entry is also 12.
                          if( oldCertNameId.toString().equals(certNameId.toString()) ) {
								isCertSelected= true;
                          } else {
								isCertSelected= false;
                          }
                          String resourceType = (String)sharedResourceName.get(key3);
                          // Only File Store and Key Store resources become options; resources of
                          // other types are skipped, although their matching still updates
                          // isCertSelected.
                          if ( resourceType.equals("File Store") || resourceType.equals("Key Store")) {
                        	 
                              
      out.write("\n                      <option value=\"");
      out.print(certNameId);
      out.write("\" ");
                                 if(isCertSelected){
                              out.write(" selected ");
}
                              out.write('>');
                              out.print(encodeForHtml(certName));
                              out.write("</option>\n                      ");
                          }
                       }
                       
      out.write("\n                    </select></td>\n                  <td width=\"3%\">&nbsp;</td>\n                </tr>\n               <tr id=\"certFileTR\" height=\"24\" ");
if (ssoConfigDetails==null || ssoConfigDetails.size()==0 || ssoConfigDetails.get("CERTNAME_RESOURCEID")==null || ((Long)ssoConfigDetails.get("CERTNAME_RESOURCEID")).longValue()==0) { 
      out.write("style=\"display:none;\"");
} 
                              out.write(">\n                  \n                  <td valign=\"top\" align=\"right\"><span class=\"bodyTextBold\">");
      out.print(I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.Cert_File"));
      out.write("</span></td>\n                  \n                  <td valign=\"top\" align=\"middle\">:</td>\n                  <td valign=\"top\"><div id=\"certSelect\">\n                      <select name=\"accName\" id=\"accName\" class=\"txtbox\">\n                        <option value=\"0\">");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n                        ");
                             // With no stored account the default id of 0 is kept, so no listed
                             // account is preselected unless one has id 0.
                             Long certFileId = new Long(0);
                             String certFileName = "";
                             if(ssoConfigDetails!=null && ssoConfigDetails.size()>0 && ssoConfigDetails.get("CERTFILE_ACCOUNTID")!=null) {
                                   certFileId =  (Long)ssoConfigDetails.get("CERTFILE_ACCOUNTID");
                                   
                             }
                             Hashtable certFileList = PMPReportUtils.getUserResAccDetails(userId, new Long(oldCertNameId));
                             // Each account takes three entries, but only accName and accId are
                             // read. With 6 entries, for example, the loop produces 2 options.
                             for (int i=0; i<(certFileList.size()/3); i++) {
                                String key1 = "accName"+i;
                                String key2 = "accId"+i;
                                String certFileName1 = (String)certFileList.get(key1);
                                Long certFileId1 = (Long)certFileList.get(key2);
                                 // isCertSelected is reused from the resource loop, but it is set
                                 // again on every pass, so an earlier value never carries over to
                                 // the next option.
                                 if(certFileId.toString().equals(certFileId1.toString())) {
                                       isCertSelected = true;
                                 } else {
                                       isCertSelected = false;
                                 }
                                 
                                 
      out.write("\n                        <option value=\"");
      out.print(certFileId1);
      out.write("\" ");
                                       if(isCertSelected){
                                    out.write(" selected ");
}
                                    out.write('>');
                                    out.print(encodeForHtml(certFileName1));
                                    out.write("</option>\n                        ");
                             }
                           
      out.write("\n                      </select>\n                    </div>\n                    </td>\n                  <td>&nbsp;</td>\n                </tr>\n              </table>\n              </form>\n            </td>\n              \n            <td class=\"auth_rm\"></td>\n          </tr>\n          \n          <tr>\n            <td class=\"auth_lm\"></td>\n            <td align=\"right\" height=\"28\"><button onclick=\"ssoCertSubmit();\" class=\"sec_button\" type=\"button\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button></td>\n            <td class=\"auth_rm\"></td>\n          </tr>\n        \n          <tr>\n            <td class=\"auth_bl\"></td>\n            <td class=\"auth_bm\"></td>\n            <td class=\"auth_br\"></td>\n          </tr>\n        </table>\n  <!--Third table end-->\n   \n     </td>\n      <td valign=\"top\" width=\"50%\">\n    \n    <!--Fourth table start-->\n    <table width=\"100%\" height=\"320\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"auth_main_bg\" >\n \t<tr>\n              <td class=\"auth_tl\"></td>\n              <td class=\"auth_tm\"></td>\n              <td class=\"auth_tr\"></td>\n            </tr>\n        \n        <tr>\n\t     <td class=\"auth_lm\"></td>\n    \t \n         <td valign=\"top\">\n        \n         <table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" >\n         <tr>\n             <td valign=\"top\" height=\"25\" class=\"step_txt\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/V");
      out.print(buildNumber);
      out.write("/images/step4.gif\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.sso.enable_disable_sso"));
      out.write("</td>\n         <td>&nbsp;</td>\n         </tr>\n         <tr>\n         <td valign=\"top\" class=\"help_ccontent\" style=\"padding:8px 0 0 15px;\">");
      out.print(I18N.getMsg("jsp.admin.sso.help3"));
      // updateSSOStatus reads these two hidden fields. samlConfigured is printed as the Java
      // boolean, "true" or "false", which is the string the script compares against.
      out.write("</td>\n         <td>&nbsp;</td>\n         </tr>\n\t<tr>\n\t <td colspan=\"2\" valign=\"top\" align=\"center\" style=\"padding:90px 0 0 15px;\"><span id=\"CHANGE_SAMAUTH_MODE\" class=\"hide\"><span id=\"CHANGE_SAMAUTH_MODE_MSG\" class=\"licenseband\" style=\"padding-left:10px;\"></span></span></td>\n\t </tr>\n         </table>\n      </td>\n        <td class=\"auth_rm\"></td>\n  </tr>\n      <tr>\n        <td class=\"auth_lm\"></td>\n        <td valign=\"bottom\">\n        \t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n            \t<tr>\n                <td align=\"left\" style=\"padding-left:15px;\">\n                 <input id=\"enableAUTH\" name=\"enableAUTH\" type=\"HIDDEN\" value=\"");
      out.print(encodeForHtml(status));
      out.write("\">\n                 <input id=\"samlConfigured\" name=\"samlConfigured\" type=\"HIDDEN\" value=\"");
      out.print(isSAMLConfigured);
      out.write("\">\n            \n         \t<span class=\"help_step\">");
      out.print(I18N.getMsg("jsp.importusers.LDAP_Info.CurrentStatus"));
      out.write(" :</span>\n          \t");
// The status label comes from SAMLUtil.isSAMLSSOEnabled(). The hidden enableAUTH field, by
// contrast, holds the stored STATUS string.
if(isSAMLSSOEnabled){ 
      out.write("\n          \t<span style=\"color:#0c8f45;\" id=\"STATUS_TXT\">");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
      out.write("</span>\n          \t");
} else { 
      out.write("\n          \t<span style=\"color:#FF0000\" id=\"STATUS_TXT\">");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
      out.write("</span>\n          \t");
} 
      out.write("\n                </td>\n                <td align=\"right\">\n                <div align=\"center\" style=\"margin:5px 0 0 15px;\" id=\"CHANGE_AUTH_MODE\" class=\"hide\">\n       \t\t<span style=\"height:18px;\" class=\"licenseband\" id=\"CHANGE_AUTH_MODE_MSG\"></span>\n            </div>\n         \n          ");
// The toggle button is offered only when none of the five other login methods is enabled; in that
// case it appears even before SAML is configured, and updateSSOStatus then blocks it on the
// client. Otherwise a disabled button is shown, whose tooltip names the first enabled method in
// the order AD, LDAP, smart card, RADIUS, Azure AD.
if(!PMPUtils.isADEnabled() && !PMPUtils.isLDAPEnabled() && !SmartCardUtils.isSmartCardEnabled() && !PMPUtils.isRADIUSEnabled() && !PMPUtils.isAzureADEnabled() ){ 
      out.write("\n          ");
// The button text names the opposite of the current state, Disable when enabled and Enable when
// not, and updateSSOStatus swaps it after each successful toggle.
if(isSAMLSSOEnabled){ 
      out.write("\n          \n          <button type=\"button\" name=\"submit\" onClick=\"updateSSOStatus();\" id=\"SAML_BTN\" value=\"\" class=\"sec_button\">\n          <span>\n          <em id=\"BUTTON_TXT\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
      out.write("</em>\n          </span>\n          </button>\n          \n          ");
} else{ 
      out.write("\n         \n          <button type=\"button\" name=\"submit\" onClick=\"updateSSOStatus();\" id=\"SAML_BTN\" value=\"\" class=\"sec_button\"><span><em id=\"BUTTON_TXT\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</em></span></button>\n          ");
}  
      out.write("\n          ");
} else if(PMPUtils.isADEnabled()){ 
      out.write("\n                                           \n          <button type=\"button\" title=\"");
      out.print(I18N.getMsg("jsp.admin.sso.ActiveDirEnabled"));
      out.write("\" class=\"uni_button_disabled\" ><span><em>");
      out.print(I18N.getMsg("jsp.admin.sso.enable_sso_auth"));
      out.write("</em></span></button>\n          \n          ");
}else if(PMPUtils.isLDAPEnabled()){ 
      out.write("\n                                           \n          <button type=\"button\" title=\"");
      out.print(I18N.getMsg("jsp.admin.sso.LdapIsEnabled"));
      out.write("\" class=\"uni_button_disabled\" ><span><em>");
      out.print(I18N.getMsg("jsp.admin.sso.enable_sso_auth"));
      out.write("</em></span></button>\n          ");
}else if(SmartCardUtils.isSmartCardEnabled()){ 
      out.write("\n                                            \n          <button type=\"button\" title=\"");
      out.print(I18N.getMsg("jsp.importusers.RadiusHome.SmartCardIsEnabled"));
      out.write("\" class=\"uni_button_disabled\" ><span><em>");
      out.print(I18N.getMsg("jsp.admin.sso.enable_sso_auth"));
      out.write("</em></span></button>\n          ");
}else if(PMPUtils.isRADIUSEnabled()){ 
      out.write("\n                                            \n          <button type=\"button\" title=\"");
      out.print(I18N.getMsg("jsp.admin.sso.RadiusISEnabled"));
      out.write("\" class=\"uni_button_disabled\" ><span><em>");
      out.print(I18N.getMsg("jsp.admin.sso.enable_sso_auth"));
      out.write("</em></span></button>\n        \n          ");
}else if(PMPUtils.isAzureADEnabled()){ 
      out.write("\n\t\t\t<button type=\"button\" title=\"");
      out.print(I18N.getMsg("jsp.admin.sso.AzureADEnabled"));
      out.write("\" class=\"uni_button_disabled\" ><span><em>");
      out.print(I18N.getMsg("jsp.admin.sso.enable_sso_auth"));
      out.write("</em></span></button>\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\t\t\t");
} else if(!isSAMLConfigured){  
      out.write("\n                                            \n          <button type=\"button\" title=\"");
      out.print(I18N.getMsg("jsp.admin.sso.ConfigureSAMLFirst"));
      out.write("\" class=\"uni_button_disabled\" ><span><em>");
      out.print(I18N.getMsg("jsp.admin.sso.enable_sso_auth"));
      out.write("</em></span></button>\n        \n          ");
} 
      out.write("\n                </td>\n                </tr>\n            </table>\n        </td>\n        <td class=\"auth_rm\"></td>\n      </tr>\n      <tr>\n        <td class=\"auth_bl\"></td>\n        <td class=\"auth_bm\"></td>\n        <td class=\"auth_br\"></td>\n      </tr>\n        \n      \n    </table>\n    <!--Fourth table end-->\n</td>\n</tr></table>\n");
}
      out.write('\n');
  } catch (java.lang.Throwable t) {
    // A SkipPageException ends the page quietly; any other throwable is handled below.
    if (!(t instanceof javax.servlet.jsp.SkipPageException)){
      out = _jspx_out;
      // Output that has not been committed is discarded, so partial page text does not precede the
      // error output. If the response is already committed, the buffered text is flushed instead.
      if (out != null && out.getBufferSize() != 0)
        try {
          if (response.isCommitted()) {
            out.flush();
          } else {
            out.clearBuffer();
          }
        } catch (java.io.IOException e) {}
      // The page context passes the throwable on to its exception handling. When no page context
      // was created, the throwable is wrapped in a ServletException and rethrown.
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      else throw new ServletException(t);
    }
  } finally {
    // Runs after the try block however it ends, handing the page context back to the factory that
    // created it.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
