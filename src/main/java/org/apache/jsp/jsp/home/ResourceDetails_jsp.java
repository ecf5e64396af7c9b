/*
 * Renders the details dialog for one resource and one of its accounts. The dialog has a header
 * with the account name, a placeholder for the password and the owner, then two tabbed tables of
 * resource and account attributes including their custom columns. It also carries the
 * reason-for-retrieval forms and the browser script behind password retrieval, clipboard copy, URL
 * launch and certificate download. _jspService reads request parameters, loads data through
 * PMPUtils, ResourceUtils, PersistenceHandler, PasswordUtils and HelpDeskUtil, and writes HTML
 * straight to the JspWriter; past the access check it emits the full dialog, otherwise a short
 * denial text. The emitted script keeps flag, cancelFlag and jobId as shared state: an action
 * opens a reason form, polls every 500 ms until the form's submit sets flag, and then posts the
 * retrieval request.
 */
package org.apache.jsp.jsp.home;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.PasswordUtils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet form of the ResourceDetails page; a single instance serves concurrent requests, so
 * per-request data lives only in locals of _jspService and the static fields are filled once at
 * class load.
 */
public final class ResourceDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory used to obtain a PageContext at the start of each request and to release it in
   * the finally block of _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a recorded modification time; the container
   * reads it through getDependants to decide whether the page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page source imported, reported through getPackageImports; filled once in the
   * second static block and never changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Individually imported class names, reported through getClassImports; filled once in the third
   * static block.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 2 matches the two include entries put just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Set once in _jspInit from the application's JSP context; kept per servlet instance rather than
   * per request.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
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
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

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
   * Runs once per servlet instance before any request; reaches the ServletContext through the
   * servlet config to fetch the expression factory and the instance manager.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles every request: rejects unsupported methods, sets up the page context, gathers resource
   * and account data, checks access, and writes either a denial text or the full dialog with its
   * script; any Throwable is routed to the page error handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, plus any dispatch of type ERROR so the page can still
    // render when reached as an error page; a PUT, for example, gets a 405 and no body.
    if (!("GET".equals(_jspx_method) || "POST".equals(_jspx_method) || "HEAD".equals(_jspx_method) || javax.servlet.DispatcherType.ERROR == request.getDispatcherType())) {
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


    // Everything that writes output sits inside this try so that a failure anywhere can clear or
    // flush the buffer and be handed to handlePageException.
    try {
      response.setContentType("text/html");
      // No error page URL, a session is required, an 8192-character output buffer, and autoflush
      // on; the session created here is the one used for the PERSONALIZE flag below.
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
 

// VIEW_CTX must be set as a request attribute by whatever forwards here; without it getUniqueId
// throws a NullPointerException that reaches the outer catch.
ViewContext viewCtx_id = (ViewContext)request.getAttribute("VIEW_CTX"); 
String viewName_id = viewCtx_id.getUniqueId();
String parentURL_id = (String) request.getAttribute("THEME_DIR");
String xml_id = viewCtx_id.getReferenceId();

 // Only the exact strings TRUE or FALSE change the session flag; any other value, or no
 // PERSONALIZE parameter, leaves the session attribute as it was.
 if((request.getParameter("PERSONALIZE")!=null)&&(request.getParameter("PERSONALIZE").equals("TRUE")))
{		
	session.setAttribute("PERSONALIZE","TRUE");
}
 if((request.getParameter("PERSONALIZE")!=null)&&(request.getParameter("PERSONALIZE").equals("FALSE"))) 
{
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
      out.write('\n');
      out.write('\n');
      out.write('\n');
 // Assumes an authenticated request; with no user principal getName throws a NullPointerException
 // before any markup for the dialog is written.
 String userName = request.getUserPrincipal().getName(); 
// Takes css.path from JVM system properties, falling back to the THEME_DIR request attribute; a
// missing attribute becomes the text null through string concatenation.
String csspath = System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR")); 
// Sets the JVM-wide property only when it is absent, so the first request to get here fixes
// csspath for all later requests in the same JVM, whatever their own THEME_DIR.
if(System.getProperty("css.path") == null)
{
System.setProperty("css.path",csspath);
}
 // Defaults for an editable server; the slave branch below switches the submit to a plain button,
 // swaps the CSS classes to their disabled forms and adds a red hover tooltip carrying the
 // localized not-permitted message.
 String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl"; 
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) 
{
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"" ;
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl"; 
}
// Each of the four blocks emits a global JavaScript variable holding the quoted text true or
// false, so later script compares strings, not booleans.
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
      out.write('\n');
      out.write('\n');

// From here on the page gathers everything it needs before the access check, so lookups on the ids
// below run even when the user is then denied.
long userId = PersistenceHandler.getUserId(request);
String resourceId = request.getParameter("RESOURCEID");
String accountId = request.getParameter("ACCOUNTID");
String accName = request.getParameter("ACCNAME");
// On MSSQL or PGSQL back ends the account name comes from the database by ACCOUNTID, replacing the
// ACCNAME request parameter; elsewhere the parameter value is used as sent.
if((PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)  && accountId != null){
	accName = PMPUtils.getAccountName(new Long(accountId));
}
String isAccount = request.getParameter("ACCVIEW");
String resourceName = request.getParameter("RESOURCENAME");
// new Long on a null or non-numeric RESOURCEID throws NumberFormatException, which the outer catch
// passes to handlePageException; the same holds for ACCOUNTID in the lookups that follow.
String dnsName = ResourceUtils.getDNSName( new Long ( resourceId ) );
String resourceDesc = request.getParameter("RESOURCEDESC");
String osType = request.getParameter("OSTYPE");
String rowIdx = request.getParameter("ROWID");
String osIcon = PMPUtils.getOsIcon(osType);
// Account notes are normalized to an empty string below so the account tab can print them without
// a null check.
String accountNotes = PMPUtils.getAccountNotes(new Long(accountId));
String accPassPolName = ResourceUtils.getAccountPolicy(accountId);
boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
if(accountNotes == null)
{
	accountNotes ="";
}
String owner = PMPUtils.getResourceOwner(new Long(resourceId).longValue());
ArrayList resourceDetails  = PMPUtils.getResourceDetails(new Long(resourceId));
HashMap resourceCustValues = PMPUtils.getResourceCustDetails(new Long(resourceId),false);
HashMap resourceCustLabels = PMPUtils.getResourceCustDetails(new Long(resourceId),true);
HashMap accountCustLabels = PMPUtils.getAccountCustDetails(new Long(accountId),true);
HashMap accountCustValues = PMPUtils.getAccountCustDetails(new Long(accountId),false);
// Decides from OSTYPE alone whether the account is treated as a certificate-style entry, which
// later selects the certificate file name.
boolean isCertificateEnabled = ResourceUtils.isCertificateType(osType);
Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));
// The retrieval reason is required only when both the global setting and the per-user option are
// on; if the global setting is off the user option is never queried.
boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
if(retrievalReason){
	retrievalReason = PMPUtils.isUserOptionEnabled(Long.valueOf(userId),"RETRIEVALREASON");
}
// Two independent helpdesk switches: helpdeskRetrieve chooses a request-ID input over a free-text
// reason, and retrievalHelpDesk marks that input mandatory through its CSS class.
boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabled(userId);
boolean helpdeskRetrieve= HelpDeskUtil.isHelpDeskRetrieve(userId);
boolean isPasswordOwned = true;

// Ownership alone is not enough: the account must also belong to the resource named by RESOURCEID,
// so a valid ACCOUNTID paired with another resource id yields false; a null lookup result also
// compares unequal.
isPasswordOwned = PasswordUtils.isPasswordOwner(passwdId,request) && new Long(resourceId).equals(ResourceUtils.getResourceIdFromAccountId(new Long(accountId)));
String fileName = "certificate";
// Role flags for guest users and auditors; together with the auto-logon helpers and the URL they
// decide isUserCheck further down.
boolean isGuest = request.isUserInRole("Password User");
boolean isAuditor = request.isUserInRole("Password Auditor");
ArrayList autoLogon = PMPUtils.getAutoLogonHelper(osType,request);
// Element 0 of the resource details list is the resource URL; the attribute table below reads
// elements 1 to 5 by position, so the list must hold at least six entries.
String resourceURL = (String)resourceDetails.get(0);
// For certificate-type accounts the file name is looked up by password id; for others it keeps the
// default value certificate.
if(isCertificateEnabled){
	fileName = ResourceUtils.getCertificateFileName(passwdId);
}
// Browser type selects between the IE and non-IE markup variants of the copy icons below.
String browserType = PMPUtils.getBrowserType(request);
// only super admins and owners of the password may see the details, and only of the password's own resource
if(!isSuperAdmin && !isPasswordOwned)
{
      // Only this text is written on the denied branch, with no script, so none of the retrieval
      // functions exist in the dialog for such a user.
      out.write("\n Access Denied ");
      out.write('\n');
      out.write(' ');
}
else
{
 
      // swapDetails toggles the two attribute tables and their tab headers by id: 1 shows view1
      // and selects tab1, any other value shows view2 and selects tab2.
      out.write("\n<script>\nfunction swapDetails(id)\n{\n\tif(id==1)\n\t{\n\t\tdocument.getElementById('view1').className=\"show\";\n\t\tdocument.getElementById('tab1').className=\"resource_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_not_selected\";\n\t\tdocument.getElementById('view2').className=\"hide\";\n\t}\n\telse\n\t{\n\t\tdocument.getElementById('view1').className=\"hide\";\n\t\tdocument.getElementById('tab1').className=\"resource_not_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_selected\";\n\t\tdocument.getElementById('view2').className=\"show\";\n\t}\n\t\n}\n</script>\n<div class=\"resource_pad\">\n<table width=\"620\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"resource_table\">\n  <tr class=\"resource_bg\">\n    <td colspan=\"2\">\n\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n      <tr>\n        <td width=\"25%\" align=\"right\" valign=\"bottom\"><img src=\"");
      out.print(csspath);
      out.write("/images/resource_big.gif\"></td>\n        <td width=\"*\" align=\"left\" valign=\"bottom\"><img src=\"");
      // osIcon comes from PMPUtils.getOsIcon for the request's OSTYPE and is written into the src
      // attribute as returned, without encoding.
      out.print(osIcon);
      out.write("\" align=\"bottom\" width=\"16px\" height=\"16px\"></td>\n      </tr>\n\t  <tr><td colspan=\"2\"><span class=\"resource_name\">");
      // Resource name comes straight from the request, so it is HTML-encoded before being placed
      // in the page body.
      out.print(IAMEncoder.encodeHTML(resourceName));
      out.write("</span></td></tr>\n    </table>\n\t</td>\n    <td align=\"left\" valign=\"top\" style=\"padding-top:5px;\"><table width=\"320\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n      <tr>\n        <td width=\"98\" nowrap  class=\"resource_font\"><strong>");
// The account label depends on the resource type: File Store, Key Store and License Store get
// their own captions and every other type shows the user account caption; osType must be non-null
// here since equals is called on it.
if(osType.equals("File Store")) {
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.File_Name"));
} else if(osType.equals("Key Store")) {
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Key_Name"));
} else if(osType.equals("License Store")) {
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.License_Name"));
} else {
      out.print(I18N.getMsg("java.CriteriaGroup.User_Account"));
}
      out.write("</strong></td>\n        <td width=\"10\" align=\"center\" valign=\"middle\"  class=\"resource_font\"><strong>:</strong></td>\n        <td width=\"134\" align=\"left\" valign=\"middle\" class=\"resource_font\">\n\t\t\t");
if(browserType != null && browserType.equals("IE")) {
      out.write("\n\t\t\t<img src=\"");
      out.print(csspath);
      out.write("/images/copy_password.gif\" class=\"hand\" onClick=\"CopyUserToClipBoard('");
      out.print(IAMEncoder.encodeHTMLAttribute(accName.replaceAll("\\\\","\\\\\\\\")));
      out.write("')\"  title=\"");
      out.print(I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard"));
      out.write("\">");
} else {
      out.write("\n\t\t\t<img src=\"");
      out.print(csspath);
      out.write("/images/copy_password.gif\" class=\"hand\" onClick=\"CopyUserToClipBoard('");
      out.print(IAMEncoder.encodeHTMLAttribute(accName.replaceAll("\\\\","\\\\\\\\")));
      out.write("')\"  title=\"");
      out.print(I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard"));
      out.write("\">");
}
      out.write("\n\t\t\t");
      // The visible account name is HTML-encoded separately from the clipboard argument above,
      // since it sits in element content rather than inside a quoted script argument.
      out.print(IAMEncoder.encodeHTML(accName));
      out.write(" \n\t\t\t</td>\n      </tr>\n      <tr>\n        <td nowrap class=\"resource_font\"><strong >");
if(osType.equals("File Store")) {
      out.print(I18N.getMsg("java.AddAccountToGrpResources.File"));
} else if(osType.equals("Key Store")) {
      out.print(I18N.getMsg("java.AddAccountToGrpResources.Key"));
} else if(osType.equals("License Store")) {
      out.print(I18N.getMsg("java.AddAccountToGrpResources.License"));
} else {
      out.print(I18N.getMsg("java.ChartController.Password"));
}
      out.write("</strong></td>\n        <td width=\"10\" align=\"center\" valign=\"middle\" class=\"resource_font\"><strong >:</strong></td>\n        <td align=\"left\" valign=\"middle\" class=\"resource_font\"><span class=resource_font>\n\t\t\t\t");
// True only for guest users or auditors when the resource has auto-logon helpers or a URL starting
// with http, https, ftp or www, case-insensitive; a super admin who is neither role gets false
// regardless of the URL.
boolean isUserCheck = (isGuest || isAuditor) && ((autoLogon != null && autoLogon.size() > 0) || ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*",resourceURL));
      // The password cell starts as a fetching image; the inline script then fills span
      // PasswordRetreival_3200 through getPasswordRetreivalDetails, while changePasswordStatus
      // later refreshes the caller's own row with rowIdx.
      out.write("\n\t\t\t\t<span id=\"PasswordRetreival_3200\" class=\"resource_font\"><img src=\"");
      out.print(csspath);
      out.write("/images/fetching.gif\"><script>getPasswordRetreivalDetails('PasswordRetreival_3200',");
      // Ids and names are JavaScript-encoded because they land inside a script call; ids go in
      // unquoted and the three names inside single quotes, so the quoting here must stay aligned
      // with the encoder choice.
      out.print(IAMEncoder.encodeJavaScript(resourceId ));
      out.write(',');
      out.print(IAMEncoder.encodeJavaScript(accountId));
      out.write(',');
      // Row number 3200 ties this call to the PasswordRetreival_3200 span id above; the last
      // argument is true here and false in the refresh issued by changePasswordStatus.
      out.print(3200);
      out.write(',');
      out.write('\'');
      out.print(IAMEncoder.encodeJavaScript(resourceName));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(IAMEncoder.encodeJavaScript(accName));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(IAMEncoder.encodeJavaScript(osType));
      out.write('\'');
      out.write(',');
      out.print(isUserCheck);
      out.write(',');
      out.print(true);
      out.write(");</script></span>\n\t\n\t\t\t</td>\n      </tr>\n      <tr>\n        <td nowrap class=\"resource_font\"><strong >");
      out.print(I18N.getMsg("java.ReportUtil.Owner_0"));
      out.write("</strong></td>\n        <td width=\"10\" align=\"center\" valign=\"middle\" class=\"resource_font\"><strong >:</strong></td>\n        <td align=\"left\" valign=\"middle\" class=\"resource_font\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\" width=\"16\" height=\"16\" align=\"absmiddle\">");
      out.print(IAMEncoder.encodeHTML(owner));
      out.write("</td>\n      </tr>\n    </table></td>\n  </tr>\n  <tr>\n    <td width=\"150\" align=\"center\" valign=\"middle\" ");
// Any ACCVIEW parameter, even an empty one, opens the dialog on the account tab; only its absence
// opens the resource tab, and the tab classes and the two tables' show or hide classes follow the
// same test.
if(isAccount != null) {
      out.write("class=\"resource_not_selected\"");
} else {
      out.write("class=\"resource_selected\"");
}
      out.write(" id=\"tab1\" onClick=\"swapDetails(1);\">");
      out.print(I18N.getMsg("jsp.home.ResourceDetails.Resource_Attributes"));
      out.write("</td>\n    <td width=\"150\" align=\"center\" valign=\"middle\"  ");
if(isAccount != null) {
      out.write("class=\"resource_selected\"");
} else {
      out.write("class=\"resource_not_selected\"");
}
      out.write(" id=\"tab2\" onClick=\"swapDetails(2);\">");
      out.print(I18N.getMsg("jsp.home.ResourceDetails.Account_Attributes"));
      out.write(" </td>\n\t<td class=\"resource_not_selected\"  style=\"border-right:0px solid #a9a9a9;padding-left:30px;color:#2a488a;\">&nbsp;</td>\n  </tr>\n  <tr>\n    <td colspan=\"3\"><div class=\"resource_div\">\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"8\" id=\"view1\" ");
if(isAccount != null) {
      out.write("class=\"hide\"");
} else {
      out.write("class=\"show\"");
}
      out.write(">\n<tr class=\"evenRow\">\n<td width=\"150\"  class=\"header_info\">");
      out.print(I18N.getMsg("java.CustomImportResourcesAction.Resource_URL"));
      out.write("</td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n\n<td>\n");
// The URL cell defaults to a dash; it becomes a clickable launcher only when the URL passes the
// http, https, ftp or www prefix check, otherwise the encoded URL is shown as plain text.
String colValue = "-";
if(ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*",resourceURL)) {
   String temp = resourceURL;
	boolean isPasswordAudit = false;
	// A URL containing the %PASSWORD% placeholder is flagged as a password audit;
	// invokeResourceDetailsUrl asks for a reason only when both this flag and retrievalReason are
	// true.
	if(resourceURL.indexOf("%PASSWORD%")!=-1){
		isPasswordAudit = true;
	}
   // URLs longer than 40 characters are shortened for display: a 60-character URL shows its first
   // 41 characters plus three dots, and the full URL appears in a hover tooltip.
   if(resourceURL.length() > 40) {
        String trimMsg = IAMEncoder.encodeHTML(resourceURL.substring(0,41))+"...";
		String action = resourceURL+"\" target=\"_blank";
		String uni_id = "res_url_div_id1";
        // The tooltip text is JavaScript-encoded first and HTML-attribute-encoded second, because
        // the browser decodes the attribute before running the Tip call; the click passes ids,
        // names, the reason setting and the audit flag to invokeResourceDetailsUrl.
        String longUrlLink = "<span id=\"resource_url_id\"  class=\"blueLinks\" onClick=\"invokeResourceDetailsUrl(\'resource_url_id\',"+IAMEncoder.encodeJavaScript(resourceId)+","+IAMEncoder.encodeJavaScript(accountId)+",'"+IAMEncoder.encodeJavaScript(resourceName)+"','"+IAMEncoder.encodeJavaScript(accName)+"',"+retrievalReason+","+isPasswordAudit+")\"  onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(temp))+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >"+trimMsg+"</span>";
			colValue = longUrlLink;
   }
   else {
	   // URLs of 40 characters or fewer are shown whole, HTML-encoded, with the same click handler
	   // and no tooltip.
	   colValue = "<span id=\"resource_url_id\"  class=\"blueLinks\" onClick=\"invokeResourceDetailsUrl(\'resource_url_id\',"+IAMEncoder.encodeJavaScript(resourceId)+","+IAMEncoder.encodeJavaScript(accountId)+",'"+IAMEncoder.encodeJavaScript(resourceName)+"','"+IAMEncoder.encodeJavaScript(accName)+"',"+retrievalReason+","+isPasswordAudit+")\">" + IAMEncoder.encodeHTML(temp) +"</a>";        
   }  
}
else{ 
   colValue = IAMEncoder.encodeHTML(resourceURL) ;
}   
      out.write('\n');
      // colValue already holds encoded markup built above, so it is printed without further
      // encoding.
      out.print(colValue);
      out.write("\n</td>\n</tr>\n<tr class=\"oddRow\">\n<td  class=\"header_info\">");
      out.print(I18N.getMsg("java.ReportUtil.DNS_Name"));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>: </strong></td>\n<td> ");
      // String.valueOf turns a null element into the text null before encoding, so a missing
      // detail shows as null rather than throwing.
      out.print(IAMEncoder.encodeHTML(String.valueOf(resourceDetails.get(1))));
      out.write(" </td>\n</tr>\n<tr class=\"evenRow\">\n<td  class=\"header_info\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Policy"));
      out.write("</td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>: </strong></td>\n<td> ");
      out.print(IAMEncoder.encodeHTML(String.valueOf(resourceDetails.get(5))));
      out.write(" </td>\n</tr>\n<tr class=\"oddRow\">\n<td  class=\"header_info\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Type"));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n<td><img src=\"");
      out.print(osIcon);
      out.write("\" width=\"16px\" height=\"16px\">&nbsp;");
      out.print(IAMEncoder.encodeHTML(osType));
      out.write("</td>\n</tr>\n<tr class=\"evenRow\">\n<td  class=\"header_info\">");
      out.print(I18N.getMsg("java.ReportUtil.Department"));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n<td>");
      out.print(IAMEncoder.encodeHTML(String.valueOf(resourceDetails.get(2))));
      out.write("</td>\n</tr>\n<tr class=\"oddRow\">\n<td  class=\"header_info\">");
      out.print(I18N.getMsg("java.ReportUtil.Location"));
      out.write("</td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>: </strong></td>\n<td> ");
      out.print(IAMEncoder.encodeHTML(String.valueOf(resourceDetails.get(3))));
      out.write(" </td>\n</tr>\n<tr class=\"evenRow\">\n<td  class=\"header_info\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n<td>");
      out.print(IAMEncoder.encodeHTML(String.valueOf(resourceDetails.get(4))));
      out.write("</td>\n</tr>\n\n");
 // count drives the striping of custom rows; the seven fixed rows above alternate even and odd and
 // end on evenRow, so starting count at 1 makes the first custom row oddRow and keeps the
 // alternation.
 int count=1; 
String className="evenRow";
for(int i=1; i<=9 ; i++) { 
// A custom column is shown only when its label exists; the nine text columns COLUMN_CHAR1 to
// COLUMN_CHAR9 are checked in order, and absent labels leave count unchanged so striping has no
// gaps.
if( (String)resourceCustLabels.get("COLUMN_CHAR"+i)!=null){
	// Odd count gives oddRow and even count gives evenRow; for example counts 1, 2, 3 give odd,
	// even, odd.
	if(count%2 > 0)
		className="oddRow";
	else
		className="evenRow";
      out.write("\n<tr class=\"");
      out.print(className);
      out.write("\">\n<td  class=\"header_info\">");
      out.print(IAMEncoder.encodeHTML((String)resourceCustLabels.get("COLUMN_CHAR"+i)));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n<td>");
      out.print(IAMEncoder.encodeHTML((String)resourceCustValues.get("COLUMN_CHAR"+i)));
      out.write("</td>\n</tr>\n");
count++;}} 
colValue = "";
String org_ColValue = "";
for(int i=1; i<=3; i++) { 
 // The three secret columns COLUMN_SCHAR1 to COLUMN_SCHAR3 are rendered masked; the value is read
 // before the label check, so it is fetched even for columns that are not shown.
 org_ColValue = (String)resourceCustValues.get("COLUMN_SCHAR"+i);
 if( (String)resourceCustLabels.get("COLUMN_SCHAR"+i)!=null){ 
	
	if(count%2 > 0)
		className="oddRow";
	else
		className="evenRow";
		String iconText="";
        if(browserType != null && browserType.equals("IE")) {
	       // The copy icon passes the raw value through JavaScript encoding and then
	       // HTML-attribute encoding, so quotes and markup in the secret cannot break out of the
	       // onClick handler.
	       iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(org_ColValue))+"')\"  title=\""+I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard")+"\">";
        } else {
           iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(org_ColValue))+"')\"  title=\""+I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard")+"\">";				   
        }
		
		// Each secret has a hidden span with the encoded value and a visible span with four
		// asterisks; clicking either calls ShowPass_CustomRes with both ids,
		// _PMP_RES_COLUMN_SCHAR_i and the same id with _1 appended, to swap which one is shown.
		colValue = "<span>"+iconText+"<span title=\""+I18N.getMsg("jsp.ResourceDetails.Hide_password")+"\" class=hide onClick=\"ShowPass_CustomRes('_PMP_RES_COLUMN_SCHAR_"+i+"','_PMP_RES_COLUMN_SCHAR_"+i+"_1');\" id=\"_PMP_RES_COLUMN_SCHAR_"+i+"\">"+IAMEncoder.encodeHTML(org_ColValue)+"</span><span title=\""+I18N.getMsg("jsp.ResourceDetails.Show_password")+"\" class=hand onClick=\"ShowPass_CustomRes('_PMP_RES_COLUMN_SCHAR_"+i+"','_PMP_RES_COLUMN_SCHAR_"+i+"_1');\" id=\"_PMP_RES_COLUMN_SCHAR_"+i+"_1\">****</span></span>";
      out.write("\n<tr class=\"");
      out.print(className);
      out.write("\">\n<td  class=\"header_info\">");
      out.print(IAMEncoder.encodeHTML((String)resourceCustLabels.get("COLUMN_SCHAR"+i)));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n<td>");
      out.print(colValue);
      out.write("</td>\n</tr>\n");
count++;
 }} 

// Numeric columns COLUMN_LONG1 to COLUMN_LONG4 and then date columns COLUMN_DATE1 to COLUMN_DATE4
// follow the same label check and continue the same count.
for(int i=1; i<=4 ; i++) { 
if( (String)resourceCustLabels.get("COLUMN_LONG"+i)!=null){
	if(count%2 > 0)
		className="oddRow";
	else
		className="evenRow";
      out.write("\n<tr class=\"");
      out.print(className);
      out.write("\">\n<td  class=\"header_info\">");
      out.print(IAMEncoder.encodeHTML((String)resourceCustLabels.get("COLUMN_LONG"+i)));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n<td>");
      out.print(IAMEncoder.encodeHTML((String)resourceCustValues.get("COLUMN_LONG"+i)));
      out.write("</td>\n</tr>\n");
count++;}} 

for(int i=1; i<=4 ; i++) { 
if( (String)resourceCustLabels.get("COLUMN_DATE"+i)!=null){
	if(count%2 > 0)
		className="oddRow";
	else
		className="evenRow";
      out.write("\n<tr class=\"");
      out.print(className);
      out.write("\">\n<td  class=\"header_info\">");
      out.print(IAMEncoder.encodeHTML((String)resourceCustLabels.get("COLUMN_DATE"+i)));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n<td>");
      out.print(IAMEncoder.encodeHTML((String)resourceCustValues.get("COLUMN_DATE"+i)));
      out.write("</td>\n</tr>\n");
count++;
}} 
      // The account table is view2; its show or hide class is the inverse of view1 above, so
      // exactly one table is visible on load.
      out.write("\n</table>\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"8\" id=\"view2\" ");
if(isAccount != null) {
      out.write("class=\"show\"");
} else {
      out.write("class=\"hide\"");
}
      out.write(">\n<tr class=\"evenRow\">\n<td width=\"150\" class=\"header_info\" valign=\"top\">");
      out.print(I18N.getMsg("jsp.home.ResourceDetails.Account_Notes"));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n<td valign=\"top\">");
      // Notes and account password policy go through ClientUtil.encodeToHtml rather than
      // IAMEncoder, while custom values use IAMEncoder.encodeHTML.
      out.print(ClientUtil.encodeToHtml(accountNotes));
      out.write("</td>\n</tr>\n\n<tr class=\"oddRow\">\n<td width=\"150\" class=\"header_info\" valign=\"top\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Policy"));
      out.write("</td>\n<td width=\"42\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n<td valign=\"top\">");
      out.print(ClientUtil.encodeToHtml(accPassPolName));
      out.write("</td>\n</tr>\n\n");
 // Striping restarts for the account table, so its first custom row is oddRow whatever the
 // resource table ended with.
 count=1;
className="evenRow";
for(int i=1; i<=9 ; i++) { 
if( (String)accountCustLabels.get("COLUMN_CHAR"+i)!=null){
	if(count%2 > 0)
		className="oddRow";
	else
		className="evenRow";
      out.write("\n<tr class=\"");
      out.print(className);
      out.write("\">\n<td  class=\"header_info\">");
      out.print(IAMEncoder.encodeHTML((String)accountCustLabels.get("COLUMN_CHAR"+i)));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n<td>");
      out.print(IAMEncoder.encodeHTML((String)accountCustValues.get("COLUMN_CHAR"+i)));
      out.write("</td>\n</tr>\n");
count++;}} 
colValue = "";
org_ColValue = "";
// Account secret columns use ids prefixed _PMP_ACC_ so their show and hide spans never share an id
// with the resource-side _PMP_RES_ spans in the same document.
for(int i=1; i<=3; i++) { 
 org_ColValue = (String)accountCustValues.get("COLUMN_SCHAR"+i);
 if( (String)accountCustLabels.get("COLUMN_SCHAR"+i)!=null){ 
	
	if(count%2 > 0)
		className="oddRow";
	else
		className="evenRow";
				String iconText="";
		        if(browserType != null && browserType.equals("IE")) {
			       iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(org_ColValue))+"')\"  title=\""+I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard")+"\">";
		        } else {
			        iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(org_ColValue))+"')\"  title=\""+I18N.getMsg("jsp.home.ResourceDetails.Copy_to_clipboard")+"\">";

		        }
		
		// Account secrets get only the masked and revealed spans; the colValue built here is what
		// the row prints.
		colValue = "<span><span title=\""+I18N.getMsg("jsp.ResourceDetails.Hide_password")+"\" class=hide onClick=\"ShowPass_CustomRes('_PMP_ACC_COLUMN_SCHAR_"+i+"','_PMP_ACC_COLUMN_SCHAR_"+i+"_1');\" id=\"_PMP_ACC_COLUMN_SCHAR_"+i+"\">"+IAMEncoder.encodeHTML(org_ColValue)+"</span><span title=\""+I18N.getMsg("jsp.ResourceDetails.Show_password")+"\" class=hand onClick=\"ShowPass_CustomRes('_PMP_ACC_COLUMN_SCHAR_"+i+"','_PMP_ACC_COLUMN_SCHAR_"+i+"_1');\" id=\"_PMP_ACC_COLUMN_SCHAR_"+i+"_1\">****</span></span>";
      out.write("\n<tr class=\"");
      out.print(className);
      out.write("\">\n<td  class=\"header_info\">");
      out.print(IAMEncoder.encodeHTML((String)accountCustLabels.get("COLUMN_SCHAR"+i)));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n<td>");
      out.print(colValue);
      out.write("</td>\n</tr>\n");
count++;
 }} 

for(int i=1; i<=4 ; i++) { 
if( (String)accountCustLabels.get("COLUMN_LONG"+i)!=null){
	if(count%2 > 0)
		className="oddRow";
	else
		className="evenRow";
      out.write("\n<tr class=\"");
      out.print(className);
      out.write("\">\n<td  class=\"header_info\">");
      out.print(IAMEncoder.encodeHTML((String)accountCustLabels.get("COLUMN_LONG"+i)));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n<td>");
      out.print(IAMEncoder.encodeHTML((String)accountCustValues.get("COLUMN_LONG"+i)));
      out.write("</td>\n</tr>\n");
count++;}} 

for(int i=1; i<=4 ; i++) { 
if( (String)accountCustLabels.get("COLUMN_DATE"+i)!=null){
	if(count%2 > 0)
		className="oddRow";
	else
		className="evenRow";
      out.write("\n<tr class=\"");
      out.print(className);
      out.write("\">\n<td  class=\"header_info\">");
      out.print(IAMEncoder.encodeHTML((String)accountCustLabels.get("COLUMN_DATE"+i)));
      out.write(" </td>\n<td width=\"42\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n<td>");
      out.print(IAMEncoder.encodeHTML((String)accountCustValues.get("COLUMN_DATE"+i)));
      out.write("</td>\n</tr>\n");
count++;
}} 
      out.write("\n</table>\n\t</div></td>\n  </tr>\n  <tr align=\"center\" valign=\"middle\">\n    <td colspan=\"3\" class=\"resource_bottom\">\n");
      // The OK button first refreshes the caller's password cell through changePasswordStatus,
      // then closes the release dialog and the current dialog, in that order.
      out.write("<button  type=\"button\" class=\"uni_button\" onClick=\"changePasswordStatus();closeDialog(null,document.getElementById('Password_Request_Release_Button'));closeDialog();\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      // First reason form, tooltip654321, is used by URL launch, password copy, password reveal
      // and certificate download; its fields are received_reason_details and
      // add_received_reason_details.
      out.write("</em></span></button>\n</td>\n  </tr>\n</table>\n</div>\n<form name=\"received_reason_details\" alerttype=\"custom\" style=\"margin:0px;\">\n<div class=\"change_configure\" id=\"tooltip654321\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td class=\"div_left_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
// In helpdesk-retrieve mode the caption and the first field ask for a request ID; otherwise they
// ask for a reason.
if(helpdeskRetrieve){
      out.print(I18N.getMsg("jsp.home.ResourceDetails.RequestID_retrieval"));
}else{
      out.print(I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval"));
}
      out.write("</td>\n\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideCustomMessage();hideToolTip_div('tooltip654321','654321')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\t<table cellspacing=0 cellpadding=5 border=0 width=100%>\n\t\t<tr height=\"10px\"/>\n\t\t<tr>\n\t\t\t<td width=\"30%\" align=\"right\" valign=\"top\">");
if(helpdeskRetrieve){
      out.print(I18N.getMsg("jsp.home.ResourceDetails.RequestID_for_retrieval"));
}else{
      out.print(I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval"));
}
      out.write("</td>\n\t\t\t<td width=\"5%\" valign=\"top\">:</td>\n\t\t\t<td width=\"200px\" valign=\"top\" align=\"left\"> ");
// Helpdesk mode shows a one-line request-ID input whose class is mandatory only when
// retrievalHelpDesk is set, plus a context-help icon; otherwise a required free-text reason area.
if(helpdeskRetrieve){
      out.write("<input type=\"text\" style=\"width:250px\" ");
if(retrievalHelpDesk){ 
      out.write(" class=\"txtbox_m\" ");
} else { 
      out.write(" class=\"txtbox\" ");
} 
      out.write(" id=\"received_reason_details\" name=\"received_reason_details\"/>&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.RequestID_Context_Help"));
      out.write("')\" >");
} else{
      out.write("<textarea cols=\"35\" rows=\"4\" class=\"txtbox_m\" id=\"received_reason_details\" name=\"received_reason_details\"></textarea>");
}
      // Three hidden inputs hand the server-side flags to the script as the text true or false:
      // helpdesk mandatory, helpdesk retrieve mode, and reason required.
      out.write("</td>\n\t\t</tr>\n\t\t<input type=\"hidden\" name=\"helpdeskValueCheck_details\" id=\"helpdeskValueCheck_details\" value=\"");
      out.print(retrievalHelpDesk);
      out.write("\"/>\n\t\t<input type=\"hidden\" name=\"helpdeskValueRetrieval_details\" id=\"helpdeskValueRetrieval_details\" value=\"");
      out.print(helpdeskRetrieve);
      out.write("\"/>\n\t\t<input type=\"hidden\" name=\"reasonValueCheck_details\" id=\"reasonValueCheck_details\" value=\"");
      out.print(retrievalReason);
      out.write("\"/>\n\t\t<tr id=\"addtr_received_reason_details\" ");
// The additional reason row is visible only in helpdesk mode; the validators test its class to
// decide which fields to check.
if(helpdeskRetrieve){
      out.write("class=\"show\"");
}else{
      out.write("class=\"hide\"");
}
      out.write(">\n\t\t\t<td width=\"30%\" valign=\"top\" align=\"right\">");
      out.print(I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval"));
      out.write("</td>\n\t\t\t<td width=\"5%\" valign=\"top\">:</td>\n\t\t\t<td width=\"200px\" valign=\"top\" align=\"left\"><textarea style=\"width:246px\" cols=\"35\" rows=\"4\"  ");
if(retrievalReason){  
      out.write(" class=\"txtbox_m\" ");
}else{ 
      out.write(" class=\"txtbox\" ");
}
      out.write(" id=\"add_received_reason_details\" name=\"add_received_reason_details\"></textarea></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td colspan=\"2\"></td>\n\t\t\t<td>\n<button  type=\"button\" class=\"uni_button\" onClick=\"return submitReceivedReason_details()\"><span><em>");
      out.print(I18N.getMsg("jsp.Unpack.Proceed"));
      // Cancel sets both flag and cancelFlag, so a pending poller wakes up, sees cancelFlag,
      // clears it and stops without sending a request.
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"flag=true;cancelFlag=true;hideCustomMessage();hideToolTip_div('tooltip654321','654321');document.received_reason_details.received_reason_details.value='';\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</td>\n\t\t</tr>\n\t</table>\n  </td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n\n  <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      // Second reason form, tooltip87654321, mirrors the first with fields suffixed 1; it is
      // driven by getval_details and getvalvalidate_details and carries no Proceed button of its
      // own.
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n</table>\n</div>\n<div class=\"change_configure\" id=\"tooltip87654321\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td class=\"div_left_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
if(helpdeskRetrieve){
      out.print(I18N.getMsg("jsp.home.ResourceDetails.RequestID_retrieval"));
}else{
      out.print(I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval"));
}
      out.write("</td>\n\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideCustomMessage();hideToolTip_div('tooltip87654321','87654321')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\t<table cellspacing=0 cellpadding=5 border=0 width=100%>\n\t\t<tr height=\"10px\"/>\n\t\t<tr>\n\t\t\t<td width=\"30%\" align=\"right\" valign=\"top\">");
if(helpdeskRetrieve){
      out.print(I18N.getMsg("jsp.home.ResourceDetails.RequestID_for_retrieval"));
}else{
      out.print(I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval"));
}
      out.write("</td>\n\t\t\t<td width=\"5%\" valign=\"top\">:</td>\n\t\t\t<td width=\"200px\" valign=\"top\" align=\"left\"> ");
if(helpdeskRetrieve){
      out.write("<input type=\"text\" style=\"width:250px\" ");
if(retrievalHelpDesk){ 
      out.write(" class=\"txtbox_m\" ");
} else { 
      out.write(" class=\"txtbox\" ");
} 
      out.write(" id=\"received_reason1_details\" name=\"received_reason1_details\"/>&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.RequestID_Context_Help"));
      out.write("')\" >");
} else{
      out.write("<textarea cols=\"35\" rows=\"4\" class=\"txtbox_m\" id=\"received_reason1_details\" name=\"received_reason1_details\"></textarea>");
}
      out.write("</td>\n\t\t</tr>\n\t\t<input type=\"hidden\" name=\"helpdeskValueCheck1_details\" id=\"helpdeskValueCheck1_details\" value=\"");
      out.print(retrievalHelpDesk);
      out.write("\"/>\n\t\t<input type=\"hidden\" name=\"helpdeskValueRetrieval1_details\" id=\"helpdeskValueRetrieval1_details\" value=\"");
      out.print(helpdeskRetrieve);
      out.write("\"/>\n\t\t<input type=\"hidden\" name=\"reasonValueCheck1_details\" id=\"reasonValueCheck1_details\" value=\"");
      out.print(retrievalReason);
      out.write("\"/>\n\t\t<tr id=\"addtr_received_reason1_details\" ");
if(helpdeskRetrieve){
      out.write("class=\"show\"");
}else{
      out.write("class=\"hide\"");
}
      out.write(">\n\t\t\t<td width=\"30%\" valign=\"top\" align=\"right\">");
      out.print(I18N.getMsg("jsp.home.ResourceDetails.Reason_for_retrieval"));
      out.write("</td>\n\t\t\t<td width=\"5%\" valign=\"top\">:</td>\n\t\t\t<td width=\"200px\" valign=\"top\" align=\"left\"><textarea style=\"width:246px\" cols=\"35\" rows=\"4\" ");
if(retrievalReason){
      out.write(" class=\"txtbox_m\" ");
}else{
      out.write(" class=\"txtbox\" ");
}
      out.write(" id=\"add_received_reason1_details\" name=\"add_received_reason1_details\"></textarea></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td colspan=\"2\"></td>\n\t\t\t<td>\n\t\t\t\t");
if(browserType != null && !browserType.equals("IE")) { 
      out.write("\n\t\t\t\t");
}
      out.write("\n<button type=\"button\" onClick=\"flag=true;cancelFlag=true;hideCustomMessage();hideToolTip_div('tooltip87654321','87654321');document.getElementById('received_reason1_details').value='';;document.getElementById('add_received_reason1_details').value=''\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</td>\n\t\t</tr>\n\t</table>\n  </td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n\n  <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      // invokeResourceDetailsUrl asks for a reason only when reasons are required and the URL
      // carries the password placeholder, then polls every 500 ms until flag is set; otherwise it
      // fills the reason with a dash and proceeds at once, posting a retrieval audit and opening
      // InvokeResourceURL.cc in a new window named from the current time.
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n</table>\n</div>\n\n\n</form>\n\n<script>\nvar flag = false;\nvar cancelFlag = false;\nfunction invokeResourceDetailsUrl(id1,resId,accId,resName,accName,reason,isAudit)\n{\n    var reqparams=\"&resource=\"+resName+\"&account=\"+accName;//NO I18N\n    flag=false;\n    if(jobId!=null)\n    {\n        clearTimeout(jobId);\n    }\n    if(reason&&isAudit)\n    {\n        document.received_reason_details.received_reason_details.value=\"\";\n        document.received_reason_details.add_received_reason_details.value=\"\";\n        showDropDown2(id1,'654321',-75,300);\n        jobId = setTimeout(function(){invokeResourceDetailsUrlReason(resId,accId,reqparams,isAudit);}, 500);\n        return false;\n    }\n    else{\n        flag=true;\n        document.received_reason_details.received_reason_details.value=\"-\";\n        invokeResourceDetailsUrlReason(resId,accId,reqparams,isAudit);\n    }\n}\n\nfunction invokeResourceDetailsUrlReason(resId,accId,reqparams,isAudit)\n{\n    if(!flag)\n    {\n        clearTimeout(jobId);\n        jobId = setTimeout(function(){invokeResourceDetailsUrlReason(resId,accId,reqparams,isAudit);}, 500);\n    }\n\telse{\n\t\tvar receivedReason = document.received_reason_details.received_reason_details.value;\n\t\tif(receivedReason==\"\")\n\t\t{\n\t\t\treturn false;\n\t\t}\n\t\telse{\n\t\t\treqparams = reqparams + \"&REASON=\" + encodeURIComponent(receivedReason)+\"&RESID=\"+resId+\"&ACCID=\"+accId;//NO I18N\n\t\t}\n\t\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=PasswordRetrieveAudit\",PARAMETERS:reqparams,ONSUCCESSFUNC:resourceUrlPopup(resId,accId)});//NO I18N\n                getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=PasswordRetrieveAudit\",reqparams,resourceUrlPopup(resId,accId)); //NO I18N\n\t}\n}\nfunction resourceUrlPopup(resId,accId)\n{\n        var uniqueVal = new Date();\n        uniqueVal = \"new\" + uniqueVal.getTime();//NO I18N\n        window.open(window.location.protocol+\"//\"+window.location.hostname+\":\"+window.location.port+\"/InvokeResourceURL.cc?RESID=\"+resId+\"&ACCID=\"+accId,uniqueVal);\n}\n\n\nfunction CopyPassword_details(id1,resource,name,reason)\n{\n\tvar reqparams=\"&resource=\"+resource+\"&account=\"+name;//NO I18N\n");
      // CopyPassword_details stores resource, account and request parameters on a temporary
      // copyElement div when a reason is needed, for submitReceivedReason_details to pick up;
      // without a reason it fills both reason fields with a dash and copies straight away.
      out.write("\tflag=false;\n\tcancelFlag=false;\n  \tif(jobId!=null)\n\t{\n\t\tclearTimeout(jobId);\t\n\t}\n\tif(reason)\n\t{\n\t\tdocument.received_reason_details.received_reason_details.value=\"\";\n\t\tdocument.received_reason_details.add_received_reason_details.value=\"\";\n\t\tif(document.received_reason_details.helpdeskValueRetrieval_details.value == \"true\")\n\t\t{\n\t\t\thelpdeskMandatoryCheck(document.received_reason_details.helpdeskValueCheck_details, document.received_reason_details.received_reason_details, reqparams);\n\t\t}\n\t\tvar copyElement = document.createElement(\"div\");\n\t\tcopyElement.id = \"copyElement\";\n\t\tcopyElement.setAttribute(\"resource\",resource);\n\t\tcopyElement.setAttribute(\"account\",name);\n\t\tcopyElement.setAttribute(\"reqparams\",reqparams);\n\t\tdocument.getElementsByTagName(\"body\")[0].appendChild(copyElement);\n  \t\tshowDropDown2(id1,'654321',-75,700);\n\t\t//jobId = setTimeout(\"copyPasswordWithReason_details('\"+resource+\"','\"+name+\"','\"+reqparams+\"')\", 500);\n\t\treturn false;\n\t}\n\telse{\n\t\tflag=true;\n\t\tdocument.received_reason_details.received_reason_details.value=\"-\";\n\t\tdocument.received_reason.received_reason.value=\"-\";\n\t\tcopyPasswordWithReason(resource,name,reqparams);\n");
      // copyWithCtrlKey is the fallback when programmatic copy fails: it shows the value in a
      // selected input box and waits for the user to press the copy keys.
      out.write("\t}\n}\nfunction copyWithCtrlKey(clipuser)\n{\n\tvar passDiv = document.createElement(\"div\");\n\t passDiv.className=\"password_box\";\n\t var passBox = document.createElement(\"input\");\n\t passBox.value=clipuser;\n\t passBox.id=\"password_text\";\n\t passBox.setAttribute(\"onblur\",\"closeCopyWindow()\");\n\t passDiv.appendChild(passBox);\n\t document.getElementsByTagName(\"body\")[0].appendChild(passDiv);\n\t var passCmd = document.createElement(\"div\");\n\t if (navigator.platform.indexOf(\"Mac\")!=-1)\n\t {\n\t \tpassCmd.innerText = I18N.getMsg('js.general.Copy_Password_Mac');\n\t }\n\t else\n\t {\n\t \tpassCmd.innerText = I18N.getMsg('js.general.Copy_Password');\n\t }\n\t passCmd.className=\"password_cmd licenseband\";\n\t passCmd.title = I18N.getMsg(\"js.general.Copy_or_Clear\");\n\t document.getElementsByTagName(\"body\")[0].appendChild(passCmd);\n\t setTimeout(\"document.getElementById('password_text').select();\",100);\n");
      // Ctrl (17) or Cmd (91) sets ctrlDown and C (67) while it is held triggers cleanup after 100
      // ms: the box and hint are removed, a copied message shows for 3 seconds, and the server is
      // asked to clear the clipboard.
      out.write("\t var ctrlDown=false;\n\t var ctrlKey = 17;\n\t var cmdKey = 91;\n\t var cKey = 67;\n\t document.onkeydown=function(e){\n\t\t if (e.keyCode == ctrlKey || e.keyCode == cmdKey)\n\t\t {\n\t\t\t ctrlDown = true;\n\t\t }\n\t\t else if(e.keyCode == 67 && ctrlDown)\n\t\t {\n\t\t\t setTimeout(function(){\n\t\t\t\t passBox.removeAttribute(\"onblur\");\n\t\t\t\t document.getElementsByTagName(\"body\")[0].removeChild(passDiv);\n\t\t\t\t document.getElementsByTagName(\"body\")[0].removeChild(passCmd);\n\t\t\t\t document.getElementById('passwordcopy').className=\"show\";\n\t\t\t\t\tdocument.getElementById('passwordcopy').className=\"message_div\";\n\t\t\t\t\tvar params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n\t\t\t\t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n\t\t\t\t    setTimeout(\"document.getElementById('passwordcopy').className='hide';\",3000);\n\t\t\t\t    clearClip();\n\t\t\t },100);\n\t\t }\n\t }\n    document.onkeyup=function(e){\n   \t if (e.keyCode == ctrlKey || e.keyCode == cmdKey)\n        {\n   \t\t ctrlDown = false;\n        }\n    }\n}\nfunction copyPasswordWithReason_details(resource,name,reqparams){\n");
      // copyPasswordWithReason_details keeps baseReqParams so that a helpdesk retry re-polls with
      // the original parameters instead of appending REASON and ADDREASON a second time.
      out.write("\tvar baseReqParams = reqparams;\n\tif(!flag)\n\t{\n\t\tclearTimeout(jobId);\n\t\tjobId = setTimeout(function(){copyPasswordWithReason_details(resource,name,reqparams);}, 500);\n\t}\n\telse\n\t{\n\t\tif(cancelFlag == true)\n\t\t{\n\t\t\tcancelFlag = false;\n\t\t\treturn false;\n\t\t}\n\t\tvar receivedReason = document.received_reason_details.received_reason_details.value;\n\t\tvar addReceivedReason = document.received_reason_details.add_received_reason_details.value;\n\t\treqparams = reqparams + \"&REASON=\" + encodeURIComponent(receivedReason) + \"&ADDREASON=\" + addReceivedReason;//NO I18N\n\t        var res = getAjaxResponsewithCSRFWithLoading(\"jsp/xmlhttp/PasswdRetriveAjaxResponse.jsp?RequestType=PasswordRetrived\",reqparams,false); //NO I18N\n\t\t\tif(res == \"____ACCESS___DENIED___HELPDESK\")\n\t\t\t{\n\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskID_IncorrectReset'),document.received_reason_details.received_reason_details);\n\t\t\t\tflag = false;\n\t\t\t\tclearTimeout(jobId);\n\t\t\t\tjobId = setTimeout(function(){copyPasswordWithReason_details(resource,name,baseReqParams);}, 500);\n");
      // Three sentinel responses are handled before treating the response as the password: wrong
      // helpdesk ID re-arms polling, helpdesk access denial opens the admin dialog, and plain
      // denial shows an alert.
      out.write("\t\t\t}\n\t\t\telse if(res == \"____ACCESS___DENIED___HELPDESK___ACCESS\")\n\t\t\t{\n\t\t\t\thideCustomMessage();\n\t\t\t\thideToolTip_div('tooltip654321','654321'); //NO I18N\n\t\t\t\tcentreMiniDialog(\"/PasswordDeniedAdmin.cc?type=1\",\"title=\"+I18N.getMsg('js.PasswordRequest.PasswordDenied_Admin'),500); //NO I18N\n\t\t\t}\n\t\t\telse if(res==\"____ACCESS___DENIED___\")\n\t\t\t{\n\t\t\t\thideCustomMessage();\n\t\t\t\thideToolTip_div('tooltip654321','654321'); //NO I18N\n\t       \t\talert(I18N.getMsg('js.general.AccessDenied_Anony'));\n\t\t\t}\n\t\t\telse{\n\t\t\t\thideCustomMessage();\n\t\t\t\thideToolTip_div('tooltip654321','654321'); //NO I18N\n\t\t\t\tvar clipuser = trim(res);\n\t\t\t\tif (window.clipboardData)\n\t\t\t\t   {\n\t\t\t\t   \t\twindow.clipboardData.setData(\"Text\",clipuser);//NO I18N\n\t\t\t\t   \t document.getElementById('passwordcopy').className=\"show\";\n\t\t\t\t\t\tdocument.getElementById('passwordcopy').className=\"message_div\";\n\t\t\t\t\t\tvar params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n\t\t\t\t\t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n\t\t\t\t\t    setTimeout(function(){document.getElementById('passwordcopy').className='hide';},3000);\n");
      // Copy order: window.clipboardData where the browser has it; otherwise select a temporary
      // div and try execCommand copy, falling back to copyWithCtrlKey when that returns false or
      // throws.
      out.write("\t\t\t\t   \t\tclearClip();\n\t\t\t\t   }\n\t\t\t\t\telse {\n\t\t\t\tvar div = document.createElement(\"div\");\n\t\t\t\tdiv.className = \"password_box\";\n\t\t\t\tdiv.innerText=clipuser;\n\t\t\t\tdocument.getElementsByTagName(\"body\")[0].appendChild(div);\n\t\t\t\t var range = document.createRange();\n\t\t\t\t range.selectNode(div);\n\t\t\t\tif (!window.getSelection().addRange(range))\n\t\t\t\t{\n\t\t\t\t\twindow.getSelection().removeAllRanges();\n\t\t\t\t\twindow.getSelection().addRange(range);\n\t\t\t\t}\n\t\t\t\t try\n\t\t\t\t {\n\t\t\t         var successful = document.execCommand('copy');//NO I18N\n\t\t\t\t\t if (successful)\n\t\t\t\t\t {\n\t\t\t\t\t\t document.getElementById('passwordcopy').className=\"show\";\n\t\t\t\t\t\t\tdocument.getElementById('passwordcopy').className=\"message_div\";\n\t\t\t\t\t\t\tvar params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n\t\t\t\t\t\t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n\t\t\t\t\t\t    setTimeout(\"document.getElementById('passwordcopy').className='hide';\",3000);\n\t\t\t\t\t\t    clearClip();\n\t\t\t\t\t }\n\t\t\t\t\t else\n\t\t\t\t\t {\n\t\t\t\t\t\t copyWithCtrlKey(clipuser);\n\t\t\t         }\n");
      // submitReceivedReason_details validates the first form: in helpdesk mode the additional
      // reason must be non-empty when required and the request ID alphanumeric and non-empty when
      // mandatory; in plain mode the reason must be non-empty.
      out.write("\t\t\t\t }\n\t\t\t\t catch(err)\n\t\t\t\t {\n\t\t\t\t\t copyWithCtrlKey(clipuser)\n\t\t\t\t\t}\n\t\t\t}\n\t\t\t}\n\t}\n}\nfunction submitReceivedReason_details()\n{\n\tvar reason = document.received_reason_details.received_reason_details.value; \n\tvar addtr = document.getElementById(\"addtr_received_reason_details\").className;\n\tvar addReason = document.received_reason_details.add_received_reason_details.value;\n\tvar helpdeskValueCheck = document.getElementById(\"helpdeskValueCheck_details\").value;\n\tvar reasonValueCheck = document.getElementById(\"reasonValueCheck_details\").value;\n\tif(addtr == \"show\")\n\t{\n\t\tvar flag2 = false;\n\t\tif(trim(addReason) == \"\" && reasonValueCheck == \"true\")\n\t\t{\n\t\t\tshowCustomMessage(I18N.getMsg('js.general.ReasonCannotBeEmpty'),document.received_reason_details.add_received_reason_details);\n\t\t\tflag2=true;\n\t\t}\n\t\tif((!isAlphaNumeric(trim(reason),document.received_reason_details.received_reason_details) || !isNotEmpty(trim(reason))) && helpdeskValueCheck == \"true\")\n\t\t{\t\n\t\t\tshowCustomMessage(I18N.getMsg('js.PasswordRequest.numberException'),document.received_reason_details.received_reason_details);\n");
      // Setting flag is what releases whichever poller is waiting; the copyElement path
      // additionally calls the copy routine directly and removes the temporary div.
      out.write("\t\t\tflag2=true;\n\t\t}\t\n\t\tif(flag2)\n\t\t{\n\t\t\treturn false;\n\t\t}\n\t}\n\telse if(reason==\"\")\n\t{\n\t\tshowCustomMessage(\"Reason cannot be empty\",document.received_reason_details.received_reason_details);\n\t\treturn false;\n\t}\n\tflag=true;\n\tif (document.getElementById(\"copyElement\")!=null)\n\t{\n\t\tvar copyElement = document.getElementById(\"copyElement\");\n\t\tvar resource = copyElement.getAttribute(\"resource\");\n\t\tvar name = copyElement.getAttribute(\"account\");\n\t\tvar reqparams = copyElement.getAttribute(\"reqparams\");\n\t\tcopyPasswordWithReason_details(resource,name,reqparams);\n\t\tdocument.getElementsByTagName(\"body\")[0].removeChild(copyElement);\n\t}\n}\nfunction ShowPass_details(aa,resource,name,reason)\n{\nvar pass=document.getElementById('");
      out.print(IAMEncoder.encodeJavaScript(resourceId ));
      out.write("sp'+aa);\nvar pass1=document.getElementById('");
      out.print(IAMEncoder.encodeJavaScript(resourceId ));
      out.write("spl3'+aa);\nif(pass1!=null&&pass1!=undefined)\n{\nif(pass1.className=='hide')\n{\npass1.className='show';\npass.className='hide';\npass.innerHTML='';\npass1.className='textrow';\npass1.className='hand';\n}\nelse\n{\n\n\tvar reqparams=\"&resource=\"+encodeURIComponent(resource)+\"&account=\"+encodeURIComponent(name);//NO I18N\n\tcancelFlag = false;\n\tflag=false;\n\tif(jobId!=null)\n\t{\n\t\tclearTimeout(jobId);\n\t}\n\tif(reason)\n\t{\n\t\tdocument.received_reason_details.received_reason_details.value=\"\";\n\t\tdocument.received_reason_details.add_received_reason_details.value=\"\";\n\t\tif(document.received_reason_details.helpdeskValueRetrieval_details.value == \"true\")\n\t\t{\n\t\t\thelpdeskMandatoryCheck(document.received_reason_details.helpdeskValueCheck_details, document.received_reason_details.received_reason_details, reqparams);\n\t\t}\n\t\tshowDropDown2('");
      out.print(IAMEncoder.encodeJavaScript(resourceId));
      // ShowPass_details uses element ids built from the resource id plus sp and spl3 and the row
      // suffix; a hidden spl3 element means the password is showing, so the click hides it again
      // instead of retrieving.
      out.write("spl3'+aa,'654321',-75,700); //No I18N\n\t\tjobId = setTimeout(function(){receivedReason_details(aa,resource,name,reqparams);}, 500);\n\t\treturn false;\n\t}\n\telse{\n\t\tflag = true;\n\t\tdocument.received_reason_details.received_reason_details.value=\"-\";\n\t\treceivedReason_details(aa,resource,name,reqparams);\n\t}\n}\n}\n}\nfunction hidePassword_Details(aa,resource,name)\n{\nvar pass=document.getElementById('");
      out.print(IAMEncoder.encodeJavaScript(resourceId ));
      out.write("sp'+aa);\nvar pass1=document.getElementById('");
      out.print(IAMEncoder.encodeJavaScript(resourceId ));
      // hidePassword_Details restores the masked state only when spl3 is hidden, clearing the
      // revealed text so the password no longer stays in the page.
      out.write("spl3'+aa);\n\tif(pass1.className=='hide')\n\t{\n\t\tpass1.className='show';\n\t\tpass.className='hide';\n\t\tpass.innerHTML='';\n\t\tpass1.className='textrow';\n\t\tpass1.className='hand';\n\t}\n\n}\n\nfunction receivedReason_details(aa,resource,name,reqparams){\nvar baseReqParams = reqparams;\nvar pass=document.getElementById('");
      out.print(IAMEncoder.encodeJavaScript(resourceId ));
      out.write("sp'+aa);\nvar pass1=document.getElementById('");
      out.print(IAMEncoder.encodeJavaScript(resourceId ));
      out.write("spl3'+aa);\n\tif(!flag)\n\t{\n\t\tclearTimeout(jobId);\n\t\tjobId = setTimeout(function(){receivedReason_details(aa,resource,name,reqparams);}, 500);\n\t}\n\telse{\n\t\tif(cancelFlag == true)\n\t\t{\n\t\t\tcancelFlag = false;\n\t\t\treturn false;\n\t\t}\n\t\tvar receivedReason = document.received_reason_details.received_reason_details.value;\n\t\tvar addReceivedReason = document.received_reason_details.add_received_reason_details.value;\n\t\treqparams = reqparams + \"&REASON=\" + encodeURIComponent(receivedReason)+\"&ADDREASON=\"+ addReceivedReason;//NO I18N\n                var res = getAjaxResponsewithCSRFWithLoading(\"jsp/xmlhttp/PasswdRetriveAjaxResponse.jsp?RequestType=PasswordRetrived\",reqparams,false); //NO I18N\n \t\tif(res==\"____ACCESS___DENIED___HELPDESK\")\n\t\t{\n\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskID_IncorrectReset'),document.received_reason_details.received_reason_details);\n\t\t\tflag=false;\n\t\t\tclearTimeout(jobId);\n\t\t\tjobId = setTimeout(function(){receivedReason_details(aa,resource,name,baseReqParams);}, 500);\n");
      // After a successful reveal a synchronous POST fetches the display timeout in seconds; it is
      // multiplied by 1000, so a reply of 30 schedules the hide after 30000 ms, and 0 leaves the
      // password shown.
      out.write("\t\t}\n\t\telse if(res == \"____ACCESS___DENIED___HELPDESK___ACCESS\")\n\t\t{\n\t\t\thideCustomMessage();\n\t\t\thideToolTip_div('tooltip654321','654321'); //No I18N\n\t\t\tcentreMiniDialog(\"/PasswordDeniedAdmin.cc?type=1\",\"title=\"+I18N.getMsg('js.PasswordRequest.PasswordDenied_Admin'),500); //NO I18N\n\t\t}\n\t\telse if(res!=\"____ACCESS___DENIED___\")\n\t\t{\n\t\thideCustomMessage();\n\t\thideToolTip_div('tooltip654321','654321'); //No I18N\n\t\tpass1.className='hide';\n\t\tvar newText = document.createTextNode(trim(res));\n\t\tpass.appendChild(newText);\n\t\tpass.className='show';\n\t\tpass.className='textrow';\n\t\tpass.className='hand';\n\t\tvar url = function(){hidePassword_Details(aa,resource,name);};\n\t\tvar xmlhttp1 = AjaxAPI.getXMLHttpRequest();\n\t\tvar reqUrl = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=displayTimeOut\";//NO I18N\n\t\txmlhttp1.open(\"POST\",reqUrl,false);\n\t\txmlhttp1.send(null);\n\t\tresult = xmlhttp1.responseText;\n\t\tresult = trim(result)*1000;\n\t\tif(result!=0)\n\t\t{\n\t\t\tsetTimeout(url,result);\n\t\t}\n\t\t}\n\t\telse\n\t\t{\n\t\t\thideCustomMessage();\n\t\t\thideToolTip_div('tooltip654321','654321'); //No I18N\n");
      out.write("\t\t\talert('");
      out.print(I18N.getMsg("jsp.home.ResourceDetails.Access_denied_You_do_not"));
      // ShowCertificate_details extracts the password id from the download URL as the text between
      // PASSWDID= and the next ampersand; for ...PASSWDID=42&x=1 that is 42, and it is used only
      // for the helpdesk mandatory check.
      out.write("'+resource+\"/\"+name+\".\");\n\t\t}\n\t}\n}\nfunction ShowCertificate_details(id1,url,reason)\n{\n\tflag=false;\n\tif(jobId!=null)\n\t{\n\t\tclearTimeout(jobId);\n\t}\n\tif(reason)\n\t{\n\t\tdocument.received_reason_details.received_reason_details.value=\"\";\n\t\tdocument.received_reason_details.add_received_reason_details.value=\"\";\n\t\tif(document.received_reason_details.helpdeskValueRetrieval_details.value == \"true\")\n\t\t{\n\t\t\tvar passwordId = url.substring(url.indexOf(\"PASSWDID=\")+9, url.indexOf(\"&\", url.indexOf(\"PASSWDID=\")));\n\t\t\tvar reqparams = \"&passwordId=\" + passwordId;//NO I18N\n\t\t\thelpdeskMandatoryCheck(document.received_reason_details.helpdeskValueCheck_details, document.received_reason_details.received_reason_details, reqparams);\n\t\t}\n  \t\tshowDropDown2(id1,'654321',-75,700);\n\t\tjobId = setTimeout(\"receivedReason_certificate_details('\"+url+\"')\", 500);\n\t\treturn false;\n\t}\n\telse{\n\t\tlocation.replace(url);\n\t}\n}\nfunction receivedReason_certificate_details(url){\n\tif(!flag)\n\t{\n\t\tclearTimeout(jobId);\n\t\tjobId = setTimeout(\"receivedReason_certificate_details('\"+url+\"')\", 500);\n");
      // Before downloading, the reason is checked against the same rules as the form, then posted
      // synchronously to the download URL with Check appended so the server can answer with a
      // sentinel before the real download.
      out.write("\t}\n\telse{\n\t\tvar receivedReason = document.received_reason_details.received_reason_details.value;\n\t\tvar addReceivedReason = document.received_reason_details.add_received_reason_details.value;\n\t\tvar addtr = document.getElementById(\"addtr_received_reason_details\").className;\n\t\tvar helpdeskValueCheck = document.getElementById(\"helpdeskValueCheck_details\").value;\n\t\tvar reasonValueCheck = document.getElementById(\"reasonValueCheck_details\").value;\n\t\thelpdeskValueCheck = trim(helpdeskValueCheck);\n\t\treasonValueCheck = trim(reasonValueCheck);\n\t\tif(addtr == \"show\")\n\t\t{\n\t\t\tif(receivedReason==\"\" && helpdeskValueCheck == \"true\")\n\t\t\t{\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\tif(addReceivedReason == \"\" && reasonValueCheck == \"true\")\n\t\t\t{\n\t\t\t\treturn false;\n\t\t\t}\n\t\t}\n\t\telse\n\t\t{\n\t\t\tif(receivedReason==\"\" && reasonValueCheck == \"true\")\n\t\t\t{\n\t\t\t\treturn false;\n\t\t\t}\n\t\t}\n\t\t\n\t\tvar checkUrl = url;\n\t\tcheckUrl += \"Check\" + \"&REASON=\" + encodeURIComponent(receivedReason) + \"&ADDREASON=\" + addReceivedReason; //NO I18N\n\t\tvar objHTTP100 = xhr();\n    \tobjHTTP100.open('POST',checkUrl, false);\n");
      out.write("\t\tobjHTTP100.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n    \tobjHTTP100.send();\n    \tif (objHTTP100.responseText)\n    \t{\n            var pass = trim(objHTTP100.responseText);\n            if(pass==\"____ACCESS___DENIED___\")\n        \t{\n            \thideCustomMessage();\n        \t\thideToolTip_div('tooltip654321','654321'); //NO I18N\n        \t\talert(I18N.getMsg('js.general.AccessDenied_Anony'));\n        \t\treturn false;\n        \t}\n        \telse if(pass==\"____ACCESS___DENIED___HELPDESK\")\n        \t{\n        \t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskID_IncorrectReset'),document.received_reason_details.received_reason_details);\n        \t\tflag = false;\n\t\t\t\tclearTimeout(jobId);\n\t\t\t\tjobId = setTimeout(\"receivedReason_certificate_details('\"+url+\"')\", 500);\n        \t\treturn false;\n        \t}\n        \telse if(pass==\"____ACCESS___DENIED___HELPDESK___ACCESS\")\n        \t{\n        \t\thideCustomMessage();\n        \t\thideToolTip_div('tooltip654321','654321'); //NO I18N\n        \t\tcentreMiniDialog(\"/PasswordDeniedAdmin.cc?type=2\",\"title=\"+I18N.getMsg('js.PasswordRequest.PasswordDenied_Admin'),500); //NO I18N\n");
      // Download goes through location.replace with the reason appended, so the dialog page stays
      // out of browser history; getval_details with boo true remembers the password id, opens the
      // second form and returns the VV__PMP__KB marker to its caller.
      out.write("        \t\treturn false;\n        \t}\n        }\n    \thideCustomMessage();\n\t\thideToolTip_div('tooltip654321','654321'); //NO I18N\n\t\turl = url + \"&REASON=\" + encodeURIComponent(receivedReason) + \"&ADDREASON=\" + addReceivedReason; //NO I18N\n\t\tlocation.replace(url);\n\t}\n}\nvar _passwdId_details = \"\";\nfunction getval_details(passwdId,boo,Id){\n\tif(boo)\n\t{\n\t\t_passwdId_details = passwdId;\n\t\tif(document.received_reason_details.helpdeskValueRetrieval1_details.value == \"true\")\n\t\t{\n\t\t\treqparams=\"&passwordId=\"+passwdId;//NO I18N\n\t\t\thelpdeskMandatoryCheck(document.received_reason_details.helpdeskValueCheck1_details, document.received_reason_details.received_reason1_details, reqparams);\n\t\t}\n\t\tshowDropDown2(Id,87654321,-75,700);\n\t\treturn \"VV__PMP__KB\";\t\n\t}\n\telse{\n\t\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n\t\tvar reason = document.getElementById('received_reason1_details').value;\n\t\tvar addReason = document.getElementById('add_received_reason1_details').value;\n\t\tdocument.getElementById('add_received_reason1_details').value = \"\";\n\t\tdocument.getElementById('received_reason1_details').value = \"\";\n");
      // With boo false the retrieval is sent immediately using the second form's fields, which are
      // cleared first; an empty reason is sent as a dash, and only a non-sentinel result is
      // returned to the caller.
      out.write("\t\tif(reason==\"\")\n\t\t{\n\t\t\treason=\"-\";\n\t\t}\n\t\tvar reqParams = \"&PASSWDID=\"+passwdId+\"&REASON=\"+reason+\"&ADDREASON=\"+addReason;//NO I18N\n\t\tresult = getAjaxResponsewithCSRFWithLoading(\"jsp/xmlhttp/PasswdRetriveAjaxResponse.jsp?RequestType=PasswordRetrived\",reqParams,false); //NO I18N\n\t\tif(result == \"____ACCESS___DENIED___\")\n\t\t{\n       \t\talert(I18N.getMsg('js.general.AccessDenied_Anony'));\n\t\t}\n\t\telse if(result == \"____ACCESS___DENIED___HELPDESK___ACCESS\")\n\t\t{\n\t\t\tcentreMiniDialog(\"/PasswordDeniedAdmin.cc?type=1\",\"title=\"+I18N.getMsg('js.PasswordRequest.PasswordDenied_Admin'),500); //NO I18N\n\t\t}\n\t\telse if(result == \"____ACCESS___DENIED___HELPDESK\")\n\t\t{\n\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskID_IncorrectReset'),document.getElementById('received_reason1_details'));\n\t\t}\n\t\telse {\n\t\tcopyPasswordMessage();\n\t\treturn result;\n\t\t}\n\t}\n}\nfunction getvalvalidate_details(){\n\tvar reason = document.getElementById('received_reason1_details').value;\n\tvar addtr = document.getElementById(\"addtr_received_reason1_details\").className;\n");
      out.write("\tvar addReason = document.received_reason_details.add_received_reason1_details.value;\n\tvar helpdeskValueCheck = document.getElementById(\"helpdeskValueCheck1_details\").value;\n\tvar reasonValueCheck = document.getElementById(\"reasonValueCheck1_details\").value;\n\tif(addtr == \"show\")\n\t{\n\t\tvar flag2 = false;\n\t\tif(trim(addReason) == \"\" && reasonValueCheck == \"true\")\n\t\t{\n\t\t\tshowCustomMessage(I18N.getMsg('js.general.ReasonCannotBeEmpty'),document.received_reason_details.add_received_reason1_details);\n\t\t\tflag2=true;\n\t\t}\n\t\tif((!isAlphaNumeric(trim(reason),document.received_reason_details.received_reason1_details) || !isNotEmpty(trim(reason))) && helpdeskValueCheck == \"true\")\n\t\t{\t\n\t\t\tshowCustomMessage(I18N.getMsg('js.PasswordRequest.numberException'),document.received_reason_details.received_reason1_details);\n\t\t\tflag2=true;\n\t\t}\t\n\t\tif(flag2)\n\t\t{\n\t\t\treturn \"VV__PMP__KB\";//NO I18N\n\t\t}\n\t}\n\telse if(reason==\"\"){\n\t\tshowCustomMessage(I18N.getMsg('js.general.ReasonCannotBeEmpty'),document.received_reason_details.received_reason1_details); //NO I18N\n");
      // getvalvalidate_details sends using the password id remembered by getval_details and, on
      // success or either denial, clears that id and both fields; after a wrong helpdesk ID it
      // keeps them so the user can correct the input.
      out.write("\t\treturn \"VV__PMP__KB\"; \n\t}\n\t\tvar passwdId = _passwdId_details;\n\t\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n\t\tif(reason==\"\")\n\t\t{\n\t\t\treason=\"-\";\n\t\t}\n\t\tvar reqParams = \"&PASSWDID=\"+passwdId+\"&REASON=\"+reason+\"&ADDREASON=\"+addReason;//NO I18N\n\t\tresult = getAjaxResponsewithCSRFWithLoading(\"jsp/xmlhttp/PasswdRetriveAjaxResponse.jsp?RequestType=PasswordRetrived\",reqParams,false); //NO I18N\n\t\tif(result == \"____ACCESS___DENIED___\")\n\t\t{\n\t\t\thideCustomMessage();\n\t\t\thideToolTip_div('tooltip87654321','87654321');//NO I18N\n\t\t\t_passwdId_details = \"\";\n\t\t\tdocument.getElementById('received_reason1_details').value = \"\";\n\t\t\tvar addReason=document.getElementById('add_received_reason1_details').value = \"\";\n       \t\talert(I18N.getMsg('js.general.AccessDenied_Anony'));\n\t\t}\n\t\telse if(result == \"____ACCESS___DENIED___HELPDESK___ACCESS\")\n\t\t{\n\t\t\thideCustomMessage();\n\t\t\thideToolTip_div('tooltip87654321','87654321');//NO I18N\n\t\t\t_passwdId_details = \"\";\n\t\t\tdocument.getElementById('received_reason1_details').value = \"\";\n\t\t\tvar addReason=document.getElementById('add_received_reason1_details').value = \"\";\n");
      // changePasswordStatus refreshes the caller's row only if an element PasswordRetreival_
      // followed by rowIdx exists in the current document.
      out.write("\t\t\tcentreMiniDialog(\"/PasswordDeniedAdmin.cc?type=1\",\"title=\"+I18N.getMsg('js.PasswordRequest.PasswordDenied_Admin'),500); //NO I18N\n\t\t}\n\t\telse if(result == \"____ACCESS___DENIED___HELPDESK\")\n\t\t{\n\t\t\tshowCustomMessage(I18N.getMsg('js.general.HelpDeskID_IncorrectReset'),document.getElementById('received_reason1_details'));\n\t\t}\n\t\telse {\n\t\thideCustomMessage();\n\t\thideToolTip_div('tooltip87654321','87654321');//NO I18N\n\t\t_passwdId_details = \"\";\n\t\tdocument.getElementById('received_reason1_details').value = \"\";\n\t\tvar addReason=document.getElementById('add_received_reason1_details').value = \"\";\n\t\tcopyPasswordMessage();\n\t\treturn result;\n\t\t}\n}\nfunction changePasswordStatus(){\n\tif(document.getElementById('PasswordRetreival_");
      // ROWID from the request is JavaScript-encoded because it is embedded inside a quoted
      // element id in the script.
      out.print(IAMEncoder.encodeJavaScript(rowIdx ));
      out.write("')!=undefined){\n\t\tdocument.getElementById('PasswordRetreival_");
      out.print(IAMEncoder.encodeJavaScript(rowIdx ));
      out.write("').innerHTML = \"<img src='themes/passtrix/images/fetching.gif'>\";\n");
      out.write("\t\tgetPasswordRetreivalDetails('PasswordRetreival_");
      out.print(IAMEncoder.encodeJavaScript(rowIdx ));
      out.write('\'');
      out.write(',');
      out.print(IAMEncoder.encodeJavaScript(resourceId ));
      out.write(',');
      out.print(IAMEncoder.encodeJavaScript(accountId));
      out.write(',');
      out.print(IAMEncoder.encodeJavaScript(rowIdx));
      out.write(',');
      out.write('\'');
      out.print(IAMEncoder.encodeJavaScript(resourceName));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(IAMEncoder.encodeJavaScript(accName));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(IAMEncoder.encodeJavaScript(osType));
      out.write('\'');
      out.write(',');
      out.print(isUserCheck);
      out.write(',');
      // false as the last argument distinguishes this refresh from the initial fill of the
      // dialog's own cell, which passes true.
      out.print(false);
      out.write("); //No I18N\n");
      out.write("\t\t}\n}\n\n\n\n</script>\n ");
} 
      out.write("  \n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException only stops page processing; it is not reported as an error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If part of the response already reached the client the buffer is flushed, since it can
        // no longer be discarded; otherwise the partial page is cleared so the error handling
        // starts from an empty buffer.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context the Throwable goes to handlePageException; if getPageContext itself
        // failed it is wrapped in a ServletException for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Release runs on every path, including errors and the early access-denied output, so the
      // page context is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
