/*
 * Renders a license-details page and a form for uploading a new license file, as HTML. Each
 * request goes through _jspService. It checks the HTTP method and builds the page context. It then
 * reads the view context and theme from request attributes and writes slave-mode flags as script
 * variables. It loads the product version from persistence and the license figures from the Wield
 * singleton, and prints table rows picked by license type and days left. The form posts the chosen
 * file back to the view's unique id, along with a CSRF cookie value. Failures other than
 * SkipPageException go to the page context's exception handling, and the page context is released
 * in the finally block.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.tools.prevalent.Wield;

import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;

/**
 * The static maps and sets below are shared by every request. State for one request lives only in
 * the locals of _jspService, so a single instance can serve concurrent requests.
 */
public final class License_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Maps each included fragment path to a recorded modification timestamp. getDependants returns
    // it so the container can tell when an included file has changed.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/message.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Packages and single classes visible to the page, reported through getPackageImports and
    // getClassImports. These sets are filled once here and are never changed afterwards.
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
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
   * Both fields are set once in _jspInit, before any request is served.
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
    // Gets the EL expression factory and the instance manager from this servlet's configuration
    // and context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served. Any other method gets a 405 and nothing is rendered,
    // unless the request is an error dispatch. For example, a PUT is refused, but a PUT that is
    // forwarded to this page as an error page is still rendered.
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
      // The arguments mean: no error page URL, a session is required (so session below is
      // non-null), an 8192-character output buffer, and auto-flush when the buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      // Static markup from the included fragments is written before any scriptlet runs, so a
      // failure further down can still be cleared from the buffer by the catch block.
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

    
    // VIEW_CTX must be set as a request attribute before this page runs. If it is absent, vc is
    // null, and the next line throws into the catch block before any table is written.
    ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
    String uniqueId = vc.getUniqueId();
    String theme = (String)request.getAttribute("THEME_DIR");
    String mod = vc.getReferenceId();

    // The match is exact and case-sensitive: only "TRUE" or "FALSE" update the session's
    // PERSONALIZE flag. A missing or different value leaves any earlier flag in place for later
    // requests.
    if((request.getParameter("PERSONALIZE") != null)&&(request.getParameter("PERSONALIZE").equals("TRUE")))
        {
            session.setAttribute("PERSONALIZE","TRUE");
        }
        if((request.getParameter("PERSONALIZE")) != null && (request.getParameter("PERSONALIZE").equals("FALSE")))
        {
            session.setAttribute("PERSONALIZE","FALSE");
        }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
    	
        // The request must be authenticated. Without a principal, getUserPrincipal returns null
        // and this dereference throws.
        String loginname = request.getUserPrincipal().getName();

   

	// The default is built with string concatenation, so a missing THEME_DIR becomes the text
	// "null". The property is JVM-wide and is written only when it is unset. The first request's
	// theme therefore stays for every later request: if the first request has THEME_DIR "/t1",
	// css.path stays "/t1" even when a later request has "/t2".
	String cssLoc = System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path") == null)
	{
		System.setProperty("css.path", cssLoc);    	
	}

    

String submitType = "submit";
String slaveTitle="";
String submitClass = "save_btn";
String nextClass = "next_spl";
// When either slave check is true, the submit control settings are switched to a plain button with
// disabled styles. A tooltip is attached saying that slaves are not permitted to do this.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
        submitType = "button";
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
        nextClass = "nextd_spl";
}
// Each of the four checks writes exactly one script line, setting a string variable to 'true' or
// 'false', for client scripts in the page to read.
if(ClientUtil.isSlave())
{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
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
      out.write('\n');
      // updateFilePath is the file field's validatemethod and copies the chosen path into the
      // hidden filePath field. A path with no dot splits into a one-element array that equals the
      // string, so it is rejected. A path without "xml" also fails, because match returns null.
      // For example, "lic.xml" passes and "lic" is rejected.
      out.write("\n\n\n\n\n<script>\nfunction updateFilePath()\n{\n\tvar str = document.licenseForm.browse.value;\n\tif(str != \"\")\n\t{\n\t\tvar checkFile = str.match(\"xml\");\n\t\tvar checkDot = str.split(\".\");\n\n\t\tif(checkDot == str)\n\t\t{\n\t\t\treturn false;\n\t\t}\n\n\t\tif(checkFile != 'xml')\n\t\t{\n\t\t\treturn false;\n\t\t}\n\n\t\tdocument.licenseForm.filePath.value=str;\n\t\treturn true;\n\t}\n\telse\n\t{\n\t\treturn false;\n\t}\n}\n</script>\n\n");

	String version = "";
	// Looks up the productversion entry in ACColumnConfiguration and takes its STATIC_TEXT. If the
	// result has no row from that table, version stays empty and the Product Version cell prints
	// nothing.
	DataObject dObj = PersistenceHandler.getObjects("ACColumnConfiguration", "COLUMNALIAS", "productversion");
	if(dObj.containsTable("ACColumnConfiguration")) {
		Row row = dObj.getRow("ACColumnConfiguration");
		version = (String)row.get("STATIC_TEXT");
	}

	Wield wield = Wield.getInstance();
    // License limits come from the "Users" module properties. When prop is null, the admin,
    // resource and organization counts all display "NA", and multi-language stays at the localized
    // "No".
    Properties prop = wield.getModuleProperties("Users");
    String adminCount ="NA";
    String producttype =  PMPLicenseUtil.getLicenseTypeDisplayName();
	String resourceCount="NA";
	String isMultiLanguage= I18N.getMsg("No");
	String isLocalizedPMP ="false";
	boolean isMSP = MSPUtil.isMSPEnabled;
	String orgCount = "NA";
    if(prop!=null) {
        // A key that is missing from a non-null prop gives null, which the writer prints as the
        // text "null" rather than "NA".
        adminCount = prop.getProperty("admin");
	resourceCount=prop.getProperty("resource");
	orgCount =prop.getProperty("organization");
	isLocalizedPMP =prop.getProperty("LocalizedPMP");
    }
    // Only the exact value "true" for LocalizedPMP turns the multi-language row to the localized
    // "Yes".
    if("true".equals(isLocalizedPMP)) {
	    isMultiLanguage = I18N.getMsg("Yes");
    }

    
   
	// days can be zero or negative. The expiry row below shows a "today" message for zero and an
	// "expired" message for negative values. isPerpetual holds the evaluation expiry date string,
	// which is compared with "never" further down.
	long days=wield.getEvaluationDays();
	String isPerpetual = wield.getEvaluationExpiryDate();
	String productcategories=wield.getProductCategoryString();
	String expOn = PMPLicenseUtil.getAMSExpiryDays();
	
	String comp = "";
    String pname = "";

    // Both values are filled only when a user name is present. comp carries its own leading ", ",
    // so the Registered To cell prints as user name, comma, company name.
    if(wield.getUserName() != null) {
        comp = ", " + wield.getCompanyName();
    }
    if(wield.getUserName() != null) {
        pname = wield.getUserName();
    }
    // When the refresh attribute is set, the window that opened this page reloads itself, for
    // example after an upload handled elsewhere.
    if(request.getAttribute("refresh")!= null){
    	out.write("\n    <script>opener.document.location.reload();</script>\n");
	}


      out.write("\n\n\n <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\" class=\"mainHeaderLine\">\n    <tr>\n      <td width=\"99%\" valign=\"bottom\" height=\"30\" class=\"whiteBg\">&nbsp;&nbsp; <span class=\"mainHeader1\">");
      out.print(I18N.getMsg("jsp.admin.License.License_Details"));
      out.write("</span></td>\n        <td align=\"right\">\n<button type=\"button\" onClick=\"window.opener.location='/PassTrixMain.cc'; window.close();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("jsp.License.Close"));
      out.write("</em></span></button>\n</td>\n    </tr>\n</table>\n<table border=\"0\" cellpadding=\"3\" cellspacing=\"3\" width=\"100%\" class=\"mainHeaderLine\" bgcolor=\"#F5F5F5\">\n            <tr class=\"primaryOptionBg\">\n              <td width=\"23%\" class=\"labelText1\">&nbsp;</td>\n   \t      <td width=\"2%\" class=\"labelText1\"></td>\n              <td width=\"75%\"><span class=\"bodyTextBold\">&nbsp;</td>\n\t    </tr>\n            <tr class=\"primaryOptionBg\">\n              <td align=\"right\" nowrap class=\"labelText1\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.License.License_Type"));
      out.write("</td>\n              <td align=\"center\" valign=\"middle\" nowrap class=\"labelText1\">:</td>\n              <td nowrap><span class=\"bodyTextBold\">\n");

    // The user type decides the Registered To cell. isTrialLicense decides whether the expiry
    // messages say trial or subscription.
    String strType = wield.getUserType();
    boolean isLicenseFree = false;
    boolean isPerpetualLicense = PMPLicenseUtil.isPerpetual();
    boolean isTrialLicense = PMPLicenseUtil.isTrialLicense(strType);

      out.write('\n');
      out.print(producttype);
      out.write("\n              </span></td>\n            </tr>\n\t\t    <tr class=\"primaryOptionBg\">\n               <td align=\"right\" nowrap class=\"labelText1\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.License.Registered_To"));
      out.write("</td>\n               <td align=\"center\" valign=\"middle\" nowrap class=\"labelText1\">:</td>\n\t\t\t   <td nowrap>");
// Only user type "R" shows the registered name and company. A null or any other type shows " Trial
// user".
if(strType!=null && (strType.equals("R")) ){ out.print(pname);out.print(comp); out.write(' '); }else{out.write(" Trial user"); } out.write("</td>\n            </tr>\n             <tr class=\"primaryOptionBg\">\n               <td align=\"right\" nowrap class=\"labelText1\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("Product Name"));
      out.write("</td>\n               <td align=\"center\" valign=\"middle\" nowrap class=\"labelText1\">:</td>\n              <td nowrap>");
      out.print(I18N.getMsg("jsp.about.CalvoDex_Password_Manager_Pro"));
      out.write("</td>\n            </tr>\n             <tr class=\"primaryOptionBg\">\n               <td align=\"right\" nowrap class=\"labelText1\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("Product Version"));
      out.write("</td>\n               <td align=\"center\" valign=\"middle\" nowrap class=\"labelText1\">:</td>\n              <td nowrap>");
      out.print(version);
      out.write("</td>\n            </tr>\n            ");
// The organization count row is written only when MSP mode is enabled.
if(isMSP){
      out.write("\n            <tr class=\"primaryOptionBg\">\n\t\t\t\t<td align=\"right\" nowrap class=\"labelText1\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.License.Number_of_Organizations"));
      out.write("</td>\n\t\t\t\t<td align=\"center\" valign=\"middle\" nowrap class=\"labelText1\">:</td>\n\t\t\t\t<td nowrap>");
      out.print(orgCount);
      out.write("</td>\n\t\t\t</tr>\n            ");
}
      out.write("\n\t\t<tr class=\"primaryOptionBg\">\n\t\t\t<td align=\"right\" nowrap class=\"labelText1\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.License.Number_of_Administrators"));
      out.write("</td>\n\t\t\t<td align=\"center\" valign=\"middle\" nowrap class=\"labelText1\">:</td>\n\t\t\t<td nowrap>");
      out.print(adminCount);
      out.write("</td>\n\t\t</tr>\n\t\t");
// A non-perpetual license gets a Days to Expire row. Its wording is picked in this order: more
// than one day, then one day, then zero days, then expired. At each level the trial wording is
// checked first.
if(!isLicenseFree && !isPerpetualLicense){
      out.write("\n\t\t<tr class=\"primaryOptionBg\">\n        \t<td align=\"right\" nowrap class=\"labelText1\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.License.Days_to_Expire"));
      out.write("</td>\n            <td align=\"center\" valign=\"middle\" nowrap class=\"labelText1\">:</td>\n\t\t\t");
 // For example, days 5 prints "5" followed by the localized "days". Days 1 with a trial prints the
 // trial-expires message with "tomorrow" as its argument.
 if(days > 1) { 
      out.write("\n            \t<td nowrap>");
      out.print(days);
      out.write(' ');
      out.print(I18N.getMsg("jsp.admin.License.days"));
      out.write("</td>\n\t    \t");
 } else if (days == 1 && isTrialLicense) { 
      out.write("\n            \t<td nowrap>");
      out.print(I18N.getMsg(".index.Trial_period_expires",new Object[]{I18N.getMsg(".index.tomorrow")}));
      out.write("</td>\n\t    \t");
 } else if (days == 1) {
      out.write("\n            \t<td nowrap>");
      out.print(I18N.getMsg(".index.Subscription_period_expires",new Object[]{I18N.getMsg(".index.tomorrow")}));
      out.write("</td>\n\t    \t");
 } else if (days == 0 && isTrialLicense) {
      out.write("\n            \t<td nowrap>");
      out.print(I18N.getMsg(".index.Trial_period_expires",new Object[]{I18N.getMsg(".index.today")}));
      out.write("</td>\n\t    \t");
 } else if (days == 0) {
      out.write("\n            \t<td nowrap>");
      out.print(I18N.getMsg(".index.Subscription_period_expires",new Object[]{I18N.getMsg(".index.today")}));
      out.write("</td>\n\t    \t");
 } else if(isTrialLicense) {
      out.write("\n            \t<td nowrap>");
      out.print(I18N.getMsg("jsp.admin.License.Trial_Period_expired_Restart_the"));
      out.write("</td>\n\t    \t");
 } else {
      out.write("\n            \t<td nowrap>");
      out.print(I18N.getMsg("jsp.admin.License.Subscription_Period_expired_Restart_the"));
      out.write("</td>\n\t    \t");
 }
      out.write("\n        </tr>\n\t    ");
 } else if(isLicenseFree) {
      out.write("\n             <tr class=\"primaryOptionBg\">\n               <td align=\"right\" nowrap class=\"labelText1\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.License.Allowed_number_of_Resources"));
      out.write("</td>\n               <td align=\"center\" valign=\"middle\" nowrap class=\"labelText1\">:</td>\n              <td nowrap>");
      out.print(resourceCount);
      out.write("</td>\n            </tr>\n\t    ");
 } else if(isPerpetualLicense) {
      out.write("\n\t\t<tr class=\"primaryOptionBg\">\n        \t<td align=\"right\" nowrap class=\"labelText1\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.License.AMS_Expiry_Label"));
      out.write("</td>\n        \t<td align=\"center\" valign=\"middle\" nowrap class=\"labelText1\">:</td>\n        \t<td nowrap>");
      out.print(expOn);
      out.write("</td>\n        </tr>\n        ");
	}
      out.write("\n\t    <tr class=\"primaryOptionBg\">\n        \t<td align=\"right\" nowrap class=\"labelText1\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.License.Multi_Language"));
      out.write("</td>\n        \t<td align=\"center\" valign=\"middle\" nowrap class=\"labelText1\">:</td>\n        \t<td nowrap>");
      out.print(isMultiLanguage);
      out.write("</td>\n        </tr>                \n\t    <tr class=\"primaryOptionBg\">\n\t      <td>&nbsp;</td>\n        <td></td><td>&nbsp;</td></tr>\n          </tbody>\n        </table>\n<br>\n    <table border=\"0\" cellpadding=\"3\" cellspacing=\"0\" width=\"100%\" align=\"center\">\n\t<tr><td height=\"20\">\n    \t\t");
      out.write("\n<script>\nfunction hideShowMessageDiv(){\n    var element = document.getElementById('divmessage');\n    element.className = '';\n    setTimeout(\"document.getElementById('divmessage').className='hide';\",5000);\n}\n</script>\n");
// The message attribute is printed as is, inside a div. hideShowMessageDiv clears the div's class
// so it shows, then sets it to 'hide' after 5000 ms.
if(request.getAttribute("message") != null) {
      out.write("\n<div id=\"divmessage\" class=\"message_div\">\n<table id=\"message\" border=\"0\" cellpadding=\"2\" cellspacing=\"3\" align=\"center\">\n<tr>\n<td align='center'  class=\"licenseband\">\n\n");
      out.print( request.getAttribute("message"));
      out.write("\n</td>\n</tr>\n</table>\n</div>\n<script>\nhideShowMessageDiv()\n</script>\n");
 }
      out.write('\n');
      // The form posts to the view's unique id plus ".ve". It uses multipart encoding so the
      // license file is sent along, and it runs ValidateForm first, which calls updateFilePath
      // through the file field's validatemethod.
      out.write("\n\t</td></tr>\n\t</table>\n\t<br>\n<form setfailedfocus=\"false\" name=\"licenseForm\" method=\"post\" action=\"");
      out.print(uniqueId);
      out.write(".ve\" onsubmit=\"return executeFunction('ValidateForm',this);\" enctype=\"multipart/form-data\" alerttype=\"Custom\">\n        ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // Puts the CSRF cookie value into a hidden pmpcp field, so the value is posted together with
      // the upload.
      out.print( SecurityUtil.getCSRFCookie(request) );
      out.write("'/>\n\n        <table border=\"0\" cellpadding=\"3\" cellspacing=\"0\" width=\"100%\" align=\"center\">\n\t<tr>\n\t<td class=\"toolbar\" colspan=\"2\" bgcolor=\"#F5F5F5\" style=\"border-bottom:1px solid #CCCCCC;\"><span class=\"mainHeader\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.License.Upgrade_Now"));
      out.write("</span></td></tr>\n\t<tr class=\"oddRow\"><td valign=\"top\"><img src=\"");
      out.print(theme);
      out.write("/images/license.gif\" align=\"absmiddle\"></td>\n\t<td class=\"hlpTxt\" style=\"padding:5px;\">\n");
      out.print(I18N.getMsg("jsp.admin.License.You_are_using_strongproducttypestrong_of",new Object[]{producttype}));
      out.write(' ');
      out.print(I18N.getMsg("jsp.admin.License.This_license_allows_you_to",new Object[]{adminCount}));

        // The sentence with the days to expire is added whenever the expiry string is null or
        // anything other than "never". When it is "never", the sentence is left out.
        if(isPerpetual!=null && !isPerpetual.equals("never")) {
            if(!isLicenseFree) {
                out.write(' ');
                out.print(I18N.getMsg("jsp.admin.License.and_will_expire_in_strongwieldgetEvaluationDaysstrong",new Object[]{wield.getEvaluationDays()}));
            }
        }
        else if(isPerpetual == null) {
            if(!isLicenseFree) {
                out.write(' ');
                out.print(I18N.getMsg("jsp.admin.License.and_will_expire_in_strongwieldgetEvaluationDaysstrong",new Object[]{wield.getEvaluationDays()}));
            }
        }

      out.write(".<br><br>\n\t\t");
 // The same contact message is printed whether or not the expiry string is "never".
 if(isPerpetual!=null  && !isPerpetual.equals("never")) { 
      out.write('\n');
      out.print(I18N.getMsg("jsp.admin.License.Contact_strongusaleszohocorpcomustrong_if_you_wish"));
      out.write("\n\t\t\t");
 } else { 
      out.write('\n');
      out.print(I18N.getMsg("jsp.admin.License.Contact_strongusaleszohocorpcomustrong_if_you_wish"));
      out.write('\n');
 } 
      out.write("\n</td>\n</tr>\n        <tr class=\"oddRow\">\n        <td align=\"center\" colspan=\"2\" nowrap style=\"padding:10px;\"><span class=\"bodyTextBold\">");
      out.print(I18N.getMsg("jsp.admin.License.License_File"));
      out.write(" </span><input name=\"filePath\" type=\"hidden\"/> <input name=\"browse\" type=\"file\" size=\"40\" class=\"txtbox\" validatemethod=\"updateFilePath\" errormsg=\"");
      out.print(I18N.getMsg("jsp.License.Please_enter_a_valid_License"));
      out.write("\"/>&nbsp;&nbsp;<button   ");
 // In demo mode the upgrade control is a plain button with the demo message as a tooltip, so it
 // cannot submit the form. Otherwise it is a normal submit button.
 if(ClientUtil.isDemo) { 
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
 }else{ 
      out.write("type=\"submit\" class=\"uni_button\"");
 } 
      out.write("><span><em>");
      out.print(I18N.getMsg("jsp.License.Upgrade"));
      out.write("</em></span></button>\n\t\t<br><span id=\"FRFilePath_DIV\" class=\"errorMsg hide\"></span></td>\n        </tr>\n        </table>\n        <table border=\"0\" cellpadding=\"3\" cellspacing=\"0\" width=\"100%\" style=\"border-top: 2px solid #CBC0AB;\">\n        <tr>\n\t<td nowrap class=\"hlpTxt\" valign=\"top\">&copy; 2009, <a href=\"http://www.vendor.example\" target=\"new\">Vendor Corp.</a><span class=\"separator\">&nbsp;|&nbsp;</span>");
      out.print(I18N.getMsg("jsp.admin.License.Server_responded_in_strongspan_idtimeToLoad40spanstrong"));
      out.write("</td>");
      out.write("\n        </tr>\n        </table>\n</form>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly. Any other throwable is handled here, including
      // a missing VIEW_CTX or an unauthenticated request.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // When the response is already committed, the buffered output is flushed, since it can
            // no longer be cleared. Otherwise the partial page is discarded so the error handling
            // starts from an empty buffer.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Passes the failure to the page context's exception handling. If the failure happened
        // before the page context existed, it is rethrown wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the failure paths, and is called even when the page context
      // was never created.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
