/*
 * Builds the administrator's add-user page as one HTML response: a form that posts to AddUser.do,
 * a help panel describing each role, and hidden password-policy panels shown from a popup. The
 * single request method first reads request, session, system and licence state (slave mode, admin
 * quota, two-factor settings, mail and language settings, the password rules). It then writes
 * markup top to bottom, and those values decide which rows appear, which options are selectable
 * and which radio buttons start checked. Client-side scripts named in the markup take over after
 * rendering.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.tools.prevalent.Wield;

import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for the page; the container calls _jspInit once before the first request, _jspService
 * for every request and _jspDestroy on unload, and the three getters report static metadata about
 * the page's includes and imports.
 */
public final class CreateUser_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance of the class; supplies the PageContext that each request obtains and
   * must give back in the finally block of _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified stamp so the container can tell when an
   * included fragment changed and reload this page; filled once in the static block below and
   * returned as is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity of 3 matches the three fragments recorded here.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names the page declares as imported, reported through getPackageImports so expression
   * evaluation in the container can resolve unqualified class names.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names the page declares as imported, reported through getClassImports
   * alongside the package set.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
   * Returns the same static map on every call, so anything that modifies it changes it for all
   * instances.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared static package-import set built in the static initializer.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared static class-import set built in the static initializer.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before any request is served; both fields are taken from this servlet's
   * ServletContext and config, so they must be set before _jspService uses the instance.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired per instance beyond what the container manages, so there is nothing to
   * release here.
   */
  public void _jspDestroy() {
  }

  /**
   * Renders the whole page in one pass; every computed value is a local, so concurrent requests
   * share only the static fields, the session and the JVM system properties touched below.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    // The method check is skipped for error dispatches, so this page still renders when it is
    // reached as an error target from a request using any HTTP method.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      // Only GET, POST and HEAD are served; for example a PUT or DELETE gets a 405 with this
      // message and no page output.
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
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
      // Arguments are: no error-page URL, a session is required (so session below is never left
      // null by a missing session), an 8192-byte output buffer, and auto-flush on overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      // Everything written before the response is committed stays in the 8 KB buffer, which is
      // what lets the catch block clear partial output and hand over to error handling.
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 
 // The dispatching framework must put a ViewContext under VIEW_CTX; if it is absent, vcontext is
 // null, getUniqueId throws a NullPointerException and the catch block takes over with no page
 // rendered.
 ViewContext vcontext = (ViewContext)request.getAttribute("VIEW_CTX");
 String clientUniqueId=vcontext.getUniqueId();

 String DIR=(String)request.getAttribute("THEME_DIR");
 String REFERENCE_ID=vcontext.getReferenceId();
 
	// Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other
	// value, or no parameter, leaves whatever a previous request stored.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")) {
				session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")) {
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

	// The request must come from an authenticated user; with no principal, getName is called on
	// null and the page fails into the catch block.
	String loginUserName=request.getUserPrincipal().getName();
 
// The stylesheet path is a JVM-wide system property: the first request seeds it from its own
// THEME_DIR attribute, and every later request reuses that stored value even if its own theme
// directory differs. Every image URL below is built as csspath followed by /images/....
String csspath=System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")==null)
{
	System.setProperty("css.path",csspath);
}

 String submitType = "submit" ;
 String slaveTitle=""; 
 String submitClass = "save_btn";
 String nextClass = "next_spl";
	// In slave mode slaveTitle becomes inline mouseover/mouseout markup that shows a localized
	// refusal tooltip in red; it is printed onto the Save button near the end of the form.
	if( ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ) {
	    submitType = "button";
        slaveTitle="onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	    submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}
	
	// Each server-mode flag is exposed to page scripts as a global holding the string 'true' or
	// 'false', so client code has to compare strings rather than test a boolean.
	if(ClientUtil.isSlave()) {

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
} 
else {

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
 
// Same pattern as the slave flag: isSlaveServer_JS_VAR carries the slave-server state to client
// scripts as a quoted string.
if(ClientUtil.isSlaveServer()) {

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else {

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
// Same pattern for the MSSQL slave state, published as isMSSQLSlave_JS_VAR.
if(ClientUtil.isMSSQLSlave()) {

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else {

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
// Same pattern for the PGSQL slave state, published as isPGSQLSlave_JS_VAR.
if(ClientUtil.isPGSQLSlave()) {

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else {

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// Printed later into the hidden superadminscope field so client script on the form can see whether
// the super-admin setting is on.
boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();

	// Only the exact text true in the MAILTOSECONDARYID system property turns on the Primary Email
	// placeholder and the extra secondary-email row; a missing property or any other value leaves
	// them out.
	String isSecondaryEmail=System.getProperty("MAILTOSECONDARYID");
	// The sorted list drives both the Password Policy select and the hidden policy tables near the
	// end of the page; since both loops walk the same list in the same order, option position i
	// and table id policyTab+i refer to the same rule.
	ArrayList ruleName = PersistenceHandler.getCustomRuleName();
	ruleName=SortUtil.sortArrayList(ruleName);
	// Compared with .equals against each rule name in both loops, so a null default rule would
	// throw as soon as the list has an entry.
	String defaultRule = PersistenceHandler.getDefaultRule();
	boolean isLoginUserSA = ResourceUtils.isSuperAdmin(loginUserName);
	boolean isMailConfigured = PersistenceHandler.isMailConfigured();
        // The configured default language code selects the matching language option; the display
        // name looked up from it is only shown when language choice is disabled.
        String defaultLangCode=PMPUtils.getConfiguration("DEFAULTUSERLANGUAGE");
        String defaultLaungage=I18NUtil.langLanguageCodeMap.get(defaultLangCode);

// Licence data: the Users module properties supply the admin quota, and the user type chooses
// which quota banner is written.
Wield wie = Wield.getInstance();
Properties prop = wie.getModuleProperties("Users");
int maxAdmins = 0;
String PHONE_AUTH = "PHONE_AUTH";
boolean mspAdmin = true ;
// With no module properties maxAdmins stays 0, so adminCount >= maxAdmins always holds and the
// admin roles are shown only as unselectable group labels. If the properties exist but lack an
// admin entry, new Integer(null) throws NumberFormatException and the page goes to the catch
// block.
if(prop!=null) 
{
	maxAdmins = new Integer(prop.getProperty("admin")).intValue();
}	
// Outside MSP mode mspAdmin stays true; in MSP mode it follows the thread-local user check, and it
// only matters for the Buy-more text in the R licence banner.
if(MSPUtil.isMSPEnabled) {
	mspAdmin = MSPUtil.isMSPUserInThreadLocal();
}
// The quota left can go negative: with maxAdmins 5 and 7 existing admins, remainingAdmins is -2
// and the banner shows the maximum-reached message instead of the count.
int adminCount = MSPUtil.getAllAdminIds().size();
int remainingAdmins = maxAdmins - adminCount ;
// Only the values T, F and R produce banner text; for null or any other type the message band is
// written empty apart from its icon.
String type = wie.getUserType();
int period = wie.getEvaluationDays(); 	

  // Drives how the password is set: when on, the Generate Password choice is shown and the manual
  // password rows start hidden and disabled.
  boolean isEmailNotification = PMPUtils.isSettingEnabled("EMAILNOTIFICATION") ;

    // Gates the whole two-factor block of the form; when it is off no two-factor radios or
    // username rows are written, whatever the per-method flags say.
    boolean isTwoFactorEnabledGlobaly = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
 	   
    // The per-method flags are read first and then narrowed by the edition checks below, so a
    // method appears only when it is both configured and permitted.
    boolean isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
    boolean isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled(PHONE_AUTH);
    boolean isRADIUSChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");

	// RSA and phone authentication are gated by the same feature code and RADIUS by a different
	// one; a false edition check hides that method's rows and click handlers even when the method
	// is configured.
	isRSAAuthChecked = isRSAAuthChecked && FeatureEditionMapper.featureEnabled((byte) 28);
	isPhoneAuthChecked = isPhoneAuthChecked && FeatureEditionMapper.featureEnabled((byte) 28);
	isRADIUSChecked = isRADIUSChecked && FeatureEditionMapper.featureEnabled((byte) 24);

	// Starts as an empty list so the size() > 0 checks further down fail without a lookup when
	// phone authentication is off; when it is on, element 0 equal to SDK switches to the
	// phone-number flow with landline and mobile rows.
	ArrayList pfaDetails = new ArrayList();
	if(isPhoneAuthChecked)
	{
		pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();
	}
   	// Mobile access defaults to allowed; only the exact value false in the mobile.access system
   	// property flips it, and the flag only decides which radio button starts checked.
   	boolean isMobileAccessAllowed = true;

	String offlinePoperty=System.getProperty("mobile.access");	
	if(offlinePoperty != null && offlinePoperty.equals("false"))
		isMobileAccessAllowed=false;

   	// Same rule as mobile access, read from the addon.access system property, deciding the
   	// starting state of the add-on access radio pair.
   	boolean isAddonAccessAllowed = true;

	offlinePoperty=System.getProperty("addon.access");	
	if(offlinePoperty != null && offlinePoperty.equals("false"))
	       isAddonAccessAllowed=false;


      // The information band at the top states the admin quota according to licence type.
      out.write("\n<div align=\"center\" style=\"margin-top:7px;\">\n<span class=\"messageband\"  style=\"_padding-right:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\">&nbsp;&nbsp;");
// For licence types T and F the band shows the remaining count, or the maximum-reached message
// when remainingAdmins is negative, then the Buy-more text and an external link to extend the
// evaluation. For R it shows the same count message, and the Buy-more text only when mspAdmin is
// true. A remainingAdmins of 0 still takes the count branch.
if(type != null && ( type.equals("T") || type.equals("F") )) { if(remainingAdmins >=0){ out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Your_license_allows_you_to", new Object[]{remainingAdmins}));} else { out.print(I18N.getMsg("jsp.admin.users.ChangeRoles.Maximun_admin_count_reached")); } out.write(' ');
      out.write('\n');
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Buy_more") );
      out.write(' ');
      out.print( I18N.getMsg("jsp.admin.users.CreateAPIUser.or"));
      out.write(" \n<a href=\"http://vendor.example/products/tech-extension.html\" target=\"blank\"><span style=\"color:#1D5C92;\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.extend_the_evaluation"));
      out.write("</span></a>\n");
 }else if(type != null && type.equals("R")){ if(remainingAdmins >=0){ out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Your_license_allows_you_to", new Object[]{remainingAdmins}));} else { out.print(I18N.getMsg("jsp.admin.users.ChangeRoles.Maximun_admin_count_reached")); } out.write(' ');
 if(mspAdmin) { out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Buy_more") );} }
      // Opens the bordered panel: a three-column table whose corner and edge cells use spacer
      // images under csspath, with the form in the middle cell.
      out.write("</span>\n</div>\n\n<table width=\"90%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:15px;\">\n    <tr>\n        <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n        <td class=\"help_tmid\"><span class=\"help_text\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Add_User") );
      out.write(" &nbsp;<a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=manual_addition','new',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\"></a></span></td>\n        <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </tr>\n    <tr>\n        <td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      // The form is posted as multipart/form-data because it carries the user-certificate file
      // input; useiframe, validatefunc and alerttype are custom attributes read by page script,
      // and onsubmit hands the form to UserSubmit, whose return value decides whether submission
      // proceeds.
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n        <td align=\"left\" valign=\"top\" class=\"help_repeat\">\n\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                <tr>\n                    <td width=\"75%\">\n                            <form enctype=\"multipart/form-data\" name=\"AddUser\" action=\"AddUser.do\" useiframe=\"true\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" onsubmit=\"return UserSubmit(this);\">\n                                            ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The hidden pmpcp field carries whatever SecurityUtil.getCSRFCookie returns for this
      // request, so the value goes back with the submission.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      // Two hidden fields pass the super-admin setting and whether the logged-in user is a super
      // admin, printed as true or false, to the submission and to client scripts.
      out.write("\n\t\t\t\t\t    <input type=\"hidden\" name=\"superadminscope\" value=\"");
      out.print(isSuperAdminEnabled);
      out.write("\" id=\"superadminscope\"/>\n\t\t\t\t\t    <input type=\"hidden\" name=\"isloginusersa\" value=\"");
      out.print(isLoginUserSA);
      out.write("\" id=\"isloginusersa\"/>\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                <tr>\n                                    <td height=\"10\" colspan=\"3\" align=\"left\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n                                </tr>\n                                <tr>\n                                    <td align=\"left\" width=\"35%\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.CustomImportUsersAction.First_Name") );
      // Each input names a client validation routine in validatemethod and a localized message in
      // errormsg; the first-name box also receives focus from an inline script as soon as it is
      // parsed.
      out.write("</td>\n                                    <td align=\"center\" width=\"30\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n                                    <td align=\"left\" width=\"*\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" id=\"fname\" class=\"txtbox_m\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_First_Name"));
      out.write("\" name=\"fname\" size=\"25\" >\n                                        <script>document.getElementById('fname').focus();</script>\n                                    </td>\n                                </tr>\n                                <tr>\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.CustomImportUsersAction.Last_Name") );
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" id=\"lname\" class=\"txtbox_m\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_Last_Name"));
      out.write("\" name=\"lname\" size=\"25\" ></td>\n                                </tr>\n\n                                <tr>\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.User_Name") );
      out.write("</td>\n                                    <td align=\"center\"  valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\">\n                                        <input type=\"text\" id=\"Usr1\" class=\"txtbox_m\" validatemethod=\"validUserName\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Please_enter_a_valid_username"));
      // Leaving the username box calls rbuttonChecked with 'login', tying the username field to
      // the password-source radio buttons.
      out.write("\" name=\"user\" size=\"25\" onblur=\"rbuttonChecked('login',this.form)\" >\n                                        &nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.User_Name_For_smart_card_authentication"));
      out.write("',WIDTH,300)\" >\n                                    </td>\n                                </tr>\n\n                                <tr>\n                                </tr>\n                                <tr id=\"notifyMail\"  ");
 // With email notification on, the Generate Password row is visible; with it off the row is
 // written with class hide but stays in the form.
 if(isEmailNotification){ 
      out.write("class=\"show\"");
 }
 else{ 
      out.write(" class=\"hide\" ");
 }
 
      // The generate option is always written as checked; when notification is off the manual
      // option below is also marked checked, and in a radio group the browser keeps the last one
      // marked, so manual entry wins.
      out.write(" >\n                                    <td class=\"labelText1\" nowrap>&nbsp;</td>\n                                    <td>&nbsp;</td>\n                                    <td colspan=\"1\" align=\"left\" ><input type=\"radio\" name=\"rbutton\" id=\"rb3\" value=\"new\" checked onclick=\"fill('generate',this.form) \">\n                                        <label for=\"rb3\" class=\"textrow\">");
      out.print(I18N.getMsg("jsp.EditMailAccount.Generate_Password"));
      // Choosing this option calls fill('login') to drive the password fields from the username.
      out.write("</label></td>\n                                </tr>\n\n\n                                <tr>\n                                    <td class=\"labelText1\"  nowrap>&nbsp;</td>\n                                    <td>&nbsp;</td>\n                                    <td align=\"left\">\n                                        <input type=\"radio\" name=\"rbutton\"  value=\"same\" onclick=\"fill('login',this.form)\" id=\"USERASPAS\"  >\n                                        <label for=\"USERASPAS\" class=\"textrow\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Use_User_Name_as_Password"));
      out.write("</label></td>\n                                </tr>\n                                <tr>\n                                    <td class=\"labelText1\" nowrap>&nbsp;</td>\n                                    <td>&nbsp;</td>\n                                    <td colspan=\"1\" align=\"left\" ><input type=\"radio\" name=\"rbutton\" id=\"rb2\" value=\"new\"  onclick=\"fill('',this.form) \" ");
 // The manual-password radio is pre-checked only when email notification is off, matching the
 // password rows shown in that case.
 if(!isEmailNotification ){ 
      out.write("checked");
 }
      out.write(">\n                                        <label for=\"rb2\" class=\"textrow\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Specify_a_Password_manually"));
      // The policy row is always visible; changing its select calls changePolicyView('Rule1') to
      // swap which hidden policy table is shown.
      out.write("</label></td>\n                                </tr>\n\n                                <tr>\n                                    <td align=\"center\" colspan=\"3\" height=\"10\" valign=\"middle\" class=\"textrow\"></td>\n                                </tr>\n                                <tr id=\"passPolicy\" name=\"passPolicy\" class=\"show\">\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Password_Policy"));
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\">\n                                        <select name=\"Rule\" class=\"txtbox\" id=\"Rule1\" onChange=\"changePolicyView('Rule1');\">\n                                            ");
 // One option per sorted rule name; the option whose name equals defaultRule exactly is marked
 // selected. If none matches, the browser falls back to the first option.
 for(int i=0;i<ruleName.size();i++)
                                            { 
      out.write("\n                                            <option value=\"");
      out.print(ruleName.get(i));
      out.write("\" ");
 if(defaultRule.equals(ruleName.get(i))){ 
      out.write("selected");
 }
      out.write('>');
      out.print(ruleName.get(i));
      out.write("</option>\n                                            ");
 } 
      out.write("\n                                        </select>\n                                        &nbsp;<img src=\"");
      out.print(csspath);
      // The password and confirmation rows use the opposite class to the Generate Password row:
      // hidden when notification is on, shown when it is off.
      out.write("/images/contxt_help.gif\" id=\"Policy_ico\">\n                                    </td>\n                                </tr>\n\n                                <tr id=\"pass\" name=\"pass\" ");
 if(isEmailNotification){ 
      out.write("class=\"hide\"");
 }
 else{ 
      out.write(" class=\"show\" ");
 }
 
      out.write(">\n                                    <td align=\"left\" valign=\"middle\"  class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ChartController.Password") );
      // When notification is on the password input is also disabled, and disabled inputs are not
      // sent with the form, so the server receives no password field in that mode.
      out.write("</td>\n                                    <td  align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n                                    <td valign=\"middle\" align=\"left\" class=\"texthead\">\n                                        <input type=\"password\" autocomplete=\"off\" name=\"password\"  class=\"txtbox\" height=\"25\" size=\"25\" id=\"dpass\" validatemethod=\"validPassword\" errormsg=\"");
      out.print(I18N.getMsg("jsp.CreateResource.Password_should_not_be_empty"));
      out.write("\" value=\"\" ");
 if(isEmailNotification){
      out.write(" disabled ");
      }
      // The read-only spass text box starts hidden; the eye icon's ShowPass_Custom call toggles
      // between it and the masked dpass input, and the generate icon calls sendRequest_user.
      out.write(" ><input readonly class=\"hide\" size=\"25\" name=\"spassword\" type='text'  value=\"\"  id=\"spass\">&nbsp;\n                                        <img src=\"");
      out.print( request.getContextPath());
      out.print(csspath);
      out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG\" onClick=\"ShowPass_Custom('dpass','spass','SIMG');\" title=\"");
      out.print( I18N.getMsg("jsp.GeneratePassword.Showhide_Password") );
      out.write("\" width=\"16\" height=\"16\"><img src=\"");
      out.print(csspath);
      out.write("/images/pas_gen.gif\" onClick=\"sendRequest_user();\" width=16 height=16 class=\"hand\" border=\"0\" title=\"");
      out.print(I18N.getMsg("jsp.EditMailAccount.Generate_Password"));
      // The confirm-password row follows the same notification rule as the password row, and its
      // input is validated by validateConfPassword.
      out.write("\" align=absbottom id=\"GENPASS\"></td>\n                                </tr>\n                                <tr id=\"cpass\" name=\"cpass\" ");
 if(isEmailNotification){ 
      out.write("class=\"hide\"");
 }
 else{ 
      out.write(" class=\"show\" ");
 }
 
      out.write(">\n                                    <td height=\"25\" align=left nowrap class=\"textrow\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Confirm_Password") );
      // As with the password input, this field is disabled, and therefore not submitted, while
      // email notification is on.
      out.write("</td>\n                                    <td  align=center valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n                                    <td valign=\"middle\" align=\"left\" class=\"texthead\"><input id=\"cpassword\" type=\"password\" autocomplete=\"off\" size=\"25\" height=\"25\" validatemethod=\"validateConfPassword\" errormsg=\"");
      out.print(I18N.getMsg("jsp.CreateResource.Password_Mismatch"));
      out.write("\" name=\"cpassword\" ");
 if(isEmailNotification){
      out.write(" disabled ");
      }
      out.write(" class=\"txtbox\" value=\"\"><span id=\"confirm2\" class=\"hide\">\n                                    </td>\n                                </tr>\n                                <tr>\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.about.Email") );
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox_m\" id=\"view2email\" validatemethod=\"isEmailValidWithSingleQuote\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_a_valid_email"));
      out.write("\" name=\"mail\" size=\"25\" ");
 // The placeholder labels this box as the primary address only when the secondary-email option is
 // on.
 if(isSecondaryEmail != null && isSecondaryEmail.equals("true")) {
      out.write("  placeholder=\"");
      out.print(I18N.getMsg("jsp.createUser.Primary_Email"));
      out.write("\" ");
      }
      out.write("></td>\n                                </tr>\n                  ");
 // The secondary-email row is written only under the same exact true check as the placeholder; its
 // input carries no validatemethod attribute.
 if(isSecondaryEmail != null && isSecondaryEmail.equals("true")) {
      out.write("\n                                <tr>\n                                    <td valign=\"middle\" align=\"left\" height=\"25\" class=\"textrow\"></td>\n                                    <td valign=\"middle\" align=\"center\" class=\"textrow\"></td>\n\n                                    <td valign=\"middle\" align=\"left\" height=\"25\" class=\"texthead\"><input type=\"text\" class=\"txtbox\" id=\"secondarymail\" name=\"secondarymail\" size=\"25\" placeholder=\"");
      out.print(I18N.getMsg("jsp.createUser.Secondary_Email"));
      out.write("\"></td>\n                                </tr>\n                           ");
 } 
      out.write("\n                                <tr>\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Access_Level") );
      // Changing the role calls handleSuperAdmin('AddUser'), which is what can enable the
      // super-admin scope radio written disabled below.
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\">\n                                        <select name=\"ROLE\" class=\"txtbox\" onChange=\"handleSuperAdmin('AddUser');\">\n                                            ");
 // When admins already fill the quota, the two admin roles are written as nested optgroup labels,
 // which cannot be chosen, and the remaining roles sit inside them; otherwise both admin roles are
 // ordinary options. For example, with a quota of 3 and 3 admins, only Password Auditor and
 // Password User are selectable.
 if(adminCount >= maxAdmins) { 
      out.write("\n                                            <optgroup label=\"      ");
      out.print( I18N.getMsg("java.ChangeRoles.Administrator") );
      out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\">\n                                                <optgroup label=\"      ");
      out.print( I18N.getMsg("java.SettingAction.Password_Administrator") );
      out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\">\n                                                    ");
 } else { 
      out.write("\n                                                    <option class=\"textrow\" value=\"Administrator\"> ");
      out.print( I18N.getMsg("java.ChangeRoles.Administrator") );
      out.write("</option>\n                                                    <option value=\"Password Administrator\" class=\"textrow\"> ");
      out.print(I18N.getMsg("java.SettingAction.Password_Administrator") );
      out.write("</option>\n                                                    ");
 } 
      // Both Password Auditor and Password User carry selected; in a single-choice select the
      // later one wins, so Password User is the initial role.
      out.write("\n                                                    <option value=\"Password Auditor\" selected class=\"textrow\">");
      out.print(  I18N.getMsg("java.ReportUtil.Password_Auditor"));
      out.write("</option>\n                                                    <option value=\"Password User\" selected class=\"textrow\">");
      out.print(I18N.getMsg("java.CustomImportUsersAction.Password_User"));
      out.write("</option>\n                                                    ");
 // Closes the two optgroups opened above under the same condition, keeping the markup balanced.
 if(adminCount >= maxAdmins) { 
      out.write("\n                                                </optgroup>\n                                            </optgroup>\n                                            ");
 } 
      out.write("\n                                        </select>\n                                    </td>\n                                </tr>\n                                <tr>\n                                    <td align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Access_Scope") );
      // Scope starts as owned-and-shared passwords; the all-passwords choice is written disabled
      // and has to be enabled by script before it can be picked or submitted.
      out.write("</td>\n                                    <td align=\"center\" valign=\"top\" class=\"textrow\"  style=\"padding-top:5px;padding-bottom:5px;\">:&nbsp;</td>\n\n                                    <td nowrap align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\"><input type=\"radio\" name=\"superAdmin\" id=\"superAdmin_id1\" checked value=\"false\"> <label for=\"superAdmin_id1\">");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Passwords_owned_and_shared"));
      out.write("</label><BR><input type=\"radio\" name=\"superAdmin\" id=\"superAdmin_id\" disabled value=\"true\"><label id=\"superAdmin_id_label\" for=\"superAdmin_id\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.All_passwords_in_the_system") );
      out.write("</label></td>\n                                </tr>\n                                ");
// Two-factor rows are written only when two-factor authentication is on globally; inside, each
// method's rows depend on its narrowed flag.
if (isTwoFactorEnabledGlobaly)
{
	  
      out.write("\n                                <tr>\n                                    <td align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.PciReportUtil.Twofactor_Authentication") );
      // Enable starts checked. Both radios get the same click handler chosen by priority: RSA
      // first, then phone (ShowPhoneNumber when the phone details begin with SDK, otherwise
      // ShowPhoneUserName), then RADIUS, so with RSA and RADIUS both on only the RSA handler is
      // attached.
      out.write("</td>\n                                    <td align=\"center\" valign=\"top\" class=\"textrow\"  style=\"padding-top:5px;padding-bottom:5px;\">:&nbsp;</td>\n                                    <td nowrap align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\">\n                                        <input type=\"radio\" checked name=\"twoFactor\" ");
// In the SDK phone case both radios also get the phoneValidate validation routine; the null and
// size checks keep get(0) from being reached on an empty list.
if(isPhoneAuthChecked && pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null && pfaDetails.get(0).equals("SDK")) { 
      out.write(" validatemethod=\"phoneValidate\"");
 } 
      out.write(" id=\"twofactor_enable\" value=\"enable\"  ");
 if(isRSAAuthChecked) { 
      out.write(" onclick=\"ShowRSAUserName();\" ");
 } else if (isPhoneAuthChecked) { 
if(pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null && pfaDetails.get(0).equals("SDK"))
{
	 
      out.write("onclick=\"ShowPhoneNumber();\" ");

}
else{
 
      out.write("onclick=\"ShowPhoneUserName();\"");
 } } else if (isRADIUSChecked) { 
      out.write(" onclick=\"ShowRADIUSUserName()\"");
 } 
      out.write(" >\n                                        <label for=\"twofactor_enable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      // The disable radio repeats the enable radio's validation and handler choice so either click
      // refreshes the same rows.
      out.write(" </label>&nbsp;&nbsp;\n                                        <input type=\"radio\" name=\"twoFactor\" ");
if(isPhoneAuthChecked && pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null && pfaDetails.get(0).equals("SDK")) { 
      out.write(" validatemethod=\"phoneValidate\"");
 } 
      out.write(" id=\"twofactor_disable\" value=\"disable\" ");
 if(isRSAAuthChecked) { 
      out.write(" onclick=\"ShowRSAUserName();\" ");
 } else if (isPhoneAuthChecked) {
if(pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null && pfaDetails.get(0).equals("SDK"))
{
	 
      out.write("onclick=\"ShowPhoneNumber();\" ");

}
else{
 
      out.write("onclick=\"ShowPhoneUserName();\"");
 } } else if (isRADIUSChecked) {
 
      out.write(" onclick=\"ShowRADIUSUserName()\"");
 } 
      out.write(" >\n                                        <label for=\"twofactor_disable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
      out.write("</label>");
      out.write("\n                                    </td>\n                                </tr>\n                                ");
// The username rows use separate if statements rather than else-if, so every enabled method gets
// its own row and several can appear together.
if (isRSAAuthChecked){
      out.write("\n                                <tr id=\"RSANameTR\">\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditUser.RSA_SecurID_UserName") );
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"rsausername\" size=\"25\"></td>\n                                </tr>\n                                ");
 } 
      out.write("\n                                ");
// The phone username row appears whenever phone authentication is enabled, in both the SDK and
// non-SDK cases.
if (isPhoneAuthChecked){
      out.write("\n                                <tr id=\"PhoneFactorUserNameTR\">\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.PhoneFactor_UserName") );
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"phonefactorusername\" id=\"phonefactorusername\" size=\"25\"></td>\n                                </tr>\n                                ");
 } 
      out.write("\n                                ");
if (isRADIUSChecked){
      out.write("\n                                <tr id=\"RADIUSNameTR\">\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditUser.RADIUS_UserName") );
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"radiususername\" size=\"25\"></td>\n                                </tr>\n                                ");
 } 
 } 
      // Department and location are plain optional text fields with no validation attributes.
      out.write("\n                                <tr>\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Department") );
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"dept\" size=\"25\"></td>\n                                </tr>\n                                <tr>\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Location") );
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"location\" size=\"25\"></td>\n                                </tr>\n                                <tr>\n                                    <td align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.Createuser.Allow_Mobile_Access") );
      out.write("</td>\n                                    <td align=\"center\" valign=\"top\" class=\"textrow\"  style=\"padding-top:5px\">:&nbsp;</td>\n                                    <td nowrap align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px\">\n                                        <input type=\"radio\" ");
// The pair of radios starts on whichever side isMobileAccessAllowed selects; exactly one of the
// two is marked checked.
if(isMobileAccessAllowed){
      out.write("checked");
 }
      out.write(" name=\"mobileaccess\"  id=\"mobileaccess_enable\" value=\"enable\">\n                                        <label for=\"mobileaccess_enable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write(" </label>&nbsp;&nbsp;\n                                        <input type=\"radio\"  ");
if(!isMobileAccessAllowed){
      out.write("checked");
 }
      out.write("  name=\"mobileaccess\"  id=\"mobileaccess_disable\" value=\"disable\">\n                                        <label for=\"mobileaccess_disable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
      out.write("</label>");
      out.write("\n                                    </td>\n                                </tr>\n                                <tr>\n                                    <td align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-bottom:5px;\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.Createuser.Allow_Addon_Access") );
      out.write("</td>\n                                    <td align=\"center\" valign=\"top\" class=\"textrow\"  style=\"padding-bottom:5px;\">:&nbsp;</td>\n                                    <td nowrap align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-bottom:5px;\">\n                                        <input type=\"radio\" ");
// Same starting-state rule for add-on access, driven by isAddonAccessAllowed.
if(isAddonAccessAllowed){
      out.write("checked");
 }
      out.write(" name=\"addonaccess\"  id=\"addonaccess_enable\" value=\"enable\">\n                                        <label for=\"addonaccess_enable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write(" </label>&nbsp;&nbsp;\n                                        <input type=\"radio\"  ");
if(!isAddonAccessAllowed){
      out.write("checked");
 }
      out.write("  name=\"addonaccess\"  id=\"addonaccess_disable\" value=\"disable\">\n                                        <label for=\"addonaccess_disable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
      out.write("</label>");
      out.write("\n                                    </td>\n                                </tr>\n                                ");
  // Landline, mobile and primary-contact rows are written only when phone authentication is on and
  // the first phone detail is exactly SDK; their inputs accept an empty value or digits only
  // through isEmptyORisNumeric.
  if (isPhoneAuthChecked && pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null && pfaDetails.get(0).equals("SDK"))
{ 
      out.write("\n                                <tr id=\"PhoneNameTR\">\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Landline_Phone_Number") );
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\">\n                                        (<input type=\"text\" class=\"txtbox\" id=landline_countrycode name=\"landline_countrycode\" size=\"4\" validatemethod=\"isEmptyORisNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_valid_country_code"));
      out.write("\" isnullable=true align=right>)&nbsp;&nbsp;\n                                        <input type=\"text\" class=\"txtbox\" name=\"landline\" id=\"landline\"  size=\"17\" validatemethod=\"isEmptyORisNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_valid_landline_Phone_number"));
      out.write("\" isnullable=true align=right onmouseout=\"UnTip()\" onmouseover=\"Tip('&nbsp;&lt;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.AreaCode"));
      out.write("&gt;&lt;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Landline_Phone_Number"));
      out.write("&gt;')\">&nbsp;&nbsp;\n                                        <span class=\"textrow\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Extn"));
      out.write("</span> <input type=\"text\" class=\"txtbox\" name=\"landline_ext\" id=\"landline_ext\" size=\"5\" validatemethod=\"isEmptyORisNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_valid_Extension"));
      out.write("\" isnullable=true align=right>&nbsp;&nbsp;\n                                        <img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" id=\"Phone_ico1\"  class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('&lt;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Country_Code"));
      out.write("&gt;&nbsp;&nbsp;&lt;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.AreaCode"));
      out.write("&gt;&lt;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Landline_Phone_Number"));
      out.write("&gt;&nbsp;&nbsp;&lt;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Extension"));
      // The tooltip builds a format hint from localized part names followed by literal sample
      // digits that show the layout of country code, number and extension.
      out.write("&gt;\\rEg. : (1)&nbsp;&nbsp;  1234567890 &nbsp;&nbsp;  1234',WIDTH,400)\">\n                                    </td>\n                                </tr>\n                                <tr id=\"MobileNameTR\">\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Mobile_Phone_Number") );
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"texthead\">\n                                        (<input type=\"text\" class=\"txtbox\" name=\"mobile_countrycode\" id=\"mobile_countrycode\" size=\"4\" validatemethod=\"isEmptyORisNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_valid_country_code"));
      out.write("\" isnullable=true align=right>)&nbsp;&nbsp;\n                                        <input type=\"text\" class=\"txtbox\" name=\"mobile\" id=\"mobile\" size=\"17\" validatemethod=\"isEmptyORisNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_valid_mobile_number"));
      out.write("\" isnullable=true align=right>&nbsp;&nbsp;\n                                        <img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" id=\"Phone_ico2\"  class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('&lt;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Country_Code"));
      out.write("&gt;&nbsp;&nbsp;&lt;");
      out.print(I18N.getMsg("pmp.acd.Mobile_number"));
      out.write("&gt;&nbsp;\\r Eg.:(1)&nbsp;&nbsp;1234567890',WIDTH,200)\">\n                                    </td>\n                                </tr>\n                                <tr id=\"PrimaryContactTR\">\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Primary_Contact"));
      // Landline starts as the primary contact; the two radios share the name primarycontact, so
      // exactly one value is submitted.
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">\n                                        <input type=\"radio\" name=\"primarycontact\" id=\"primarycontact_landline\" value=\"landline\" checked>\n                                        <label for=\"primarycontact_landline\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Landline"));
      out.write("</label>&nbsp;&nbsp;\n                                        <input type=\"radio\" name=\"primarycontact\" id=\"primarycontact_mobile\" value=\"mobile\">\n                                        <label for=\"primarycontact_mobile\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Mobile"));
      out.write("</label>\n                                    </td>\n                                </tr>\n");
  } 
      out.write("\n                                <tr>\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.User_Certificate") );
      // The file input is the reason the form uses multipart encoding; its tooltip describes the
      // expected certificate format.
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\">\n                                        <input type=\"file\" name=\"UserCert\" id=\"UserCert\" class=\"txtbox\" size=\"26\">\n                                        &nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.X509_format_SSL_Certificate"));
      out.write("')\"/>\n                                    </td>\n\t\t\t    </tr>\n                <tr>\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Language") );
      out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n                                    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\">\n                                    ");
 // When language choice is allowed, a select offers seven fixed codes, marking selected the one
 // equal to the configured default. If the default is none of them, nothing is marked and the
 // browser shows English, the first option.
 if(I18NUtil.isLanguageAllowed){ 
      out.write("\n                                        <select name=\"lang_code\" class=\"txtbox\">\n                                        \t<option value=\"en\" ");
      if("en".equals(defaultLangCode)) { 
      out.write(" selected ");
      }
      out.write(' ');
      out.write('>');
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.English") );
      out.write("</option>\n\t\t\t    \t\t\t\t\t\t\t<option value=\"zh\" ");
      if("zh".equals(defaultLangCode)) { 
      out.write(" selected ");
      }
      out.write(' ');
      out.write('>');
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Chinese"));
      out.write("</option>\n\t\t\t    \t\t\t\t\t\t\t<option value=\"ja\" ");
      if("ja".equals(defaultLangCode)) { 
      out.write(" selected ");
      }
      out.write(' ');
      out.write('>');
      out.print( I18N.getMsg("jsp.admin.users.CreateUser.Japanese") );
      out.write("</option>\n\t\t\t    \t\t\t\t\t\t\t<option value=\"de\" ");
      if("de".equals(defaultLangCode)) { 
      out.write(" selected ");
      }
      out.write(' ');
      out.write('>');
      out.print( I18N.getMsg("jsp.admin.users.CreateUser.German") );
      out.write("</option>\n\t\t\t    \t\t\t\t\t\t\t<option value=\"es\" ");
      if("es".equals(defaultLangCode)) { 
      out.write(" selected ");
      }
      out.write(' ');
      out.write('>');
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Spanish") );
      out.write("</option>\n\t\t\t\t\t\t\t\t    \t\t<option value=\"fr\" ");
      if("fr".equals(defaultLangCode)) { 
      out.write(" selected ");
      }
      out.write(' ');
      out.write('>');
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.French"));
      out.write("</option>\n\t\t\t\t\t\t\t\t    \t\t<option value=\"pl\" ");
      if("pl".equals(defaultLangCode)) { 
      out.write(" selected ");
      }
      out.write(' ');
      out.write('>');
      out.print( I18N.getMsg("jsp.admin.users.CreateUser.Polish"));
      out.write("</option>\n\t\t    \t\t\t\t\t\t\t</select>\n                                    ");
} else {
      out.write("\n                                    \t<input type=\"hidden\" name=\"lang_code\" value=\"");
      out.print(defaultLangCode);
      out.write("\">\n            \t\t\t\t\t\t\t<input type=\"text\" class=\"txtbox_disabled\" disabled=\"\" value=\"");
      out.print(defaultLaungage);
      out.write("\">\n                                    ");
}
      out.write("\n\t\t\t    \t\t&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
 // The help tooltip text follows the same language-choice flag as the field it describes.
 if(I18NUtil.isLanguageAllowed){ 
      out.write(' ');
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.LanguageHelpText"));
      out.write(' ');
} else { 
      out.write(' ');
      out.print( I18N.getMsg("jsp.admin.users.CreateUser.DisabledLanguageHelpText") );
      out.write(' ');
}
      out.write("',WIDTH,250)\"/>\n                                    </td>\n\t\t\t    </tr>\n                            <tr><td colspan=\"3\" height=\"20\"></td></tr>\n\n                                <tr>\n                                    <td colspan=\"2\"></td>\n                                    <td align=\"left\" valign=\"middle\">\n                                        <button  ");
 // Outside slave mode Save is a real submit button; on a slave it is a plain button carrying the
 // refusal tooltip, so clicking it does not submit the form.
 if(!ClientUtil.isSlave()){ 
      out.write("type=\"submit\"");
 } else{ 
      out.write("type=\"button\" ");
      out.print(slaveTitle);
 } 
      out.write(" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Save"));
      // Cancel never submits; it calls showViewInCA('UserTabView') to return to the user list.
      out.write("</em></span></button>&nbsp;&nbsp;\n                                        <button type=\"button\" onClick=\"showViewInCA('UserTabView');\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n                                    </td>\n                                </tr>\n                            </table>\n                        </form>\n                    </td>\n                    <td width=\"10\">\n                    </td>\n                </tr>\n            </table>\n        </td>\n        <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </tr>\n    <tr>\n        <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n        <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n        <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      // A second bordered panel gives static help text and a role-by-permission matrix; it depends
      // on no request state apart from csspath and localized strings.
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    </tr>\n</table><br><br>\n<table width=\"90%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n    <tr>\n        <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n        <td class=\"help_tmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write("</span></td>\n        <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </tr>\n    <tr>\n        <td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n        <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n                <tr>\n                    <td valign=\"middle\" height=\"10\"></td>\n                </tr>\n                <tr>\n                    <td height=\"50\" valign=\"middle\" class=\"help_ccontent\"><p>");
      out.print( I18N.getMsg("jsp.admin.users.CreateAPIUser.Users_who_need_to_access") );
      out.write("</p>\n                        <p>");
      out.print( I18N.getMsg("jsp.admin.users.CreateAPIUser.The_user_role_defines_the") );
      out.write("</p></td>\n                </tr>\n                <tr>\n                    <td><span class=\"help_step\">");
      out.print( I18N.getMsg("java.ChangeRoles.Administrator") );
      out.write("</span></td>\n                </tr>\n                <tr>\n                    <td class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Administrators_setup_configure_and_manage") );
      out.write("</td>\n                </tr>\n                <tr>\n                    <td>&nbsp;</td>\n                </tr>\n                <tr>\n                    <td><span class=\"help_step\">");
      out.print(I18N.getMsg("java.SettingAction.Password_Administrator"));
      out.write("</span></td>\n                </tr>\n                <tr>\n                    <td class=\"help_ccontent\">");
      out.print( I18N.getMsg("jsp.admin.users.CreateAPIUser.Password_Administrators_can_perform_all"));
      out.write("</td>\n                </tr>\n                <tr>\n                    <td class=\"help_ccontent\">&nbsp;</td>\n                </tr>\n                <tr>\n                    <td><span class=\"help_step\">");
      out.print(I18N.getMsg("java.CustomImportUsersAction.Password_User"));
      out.write("</span></td>\n                </tr>\n                <tr>\n                    <td class=\"help_ccontent\">");
      out.print( I18N.getMsg("jsp.admin.users.CreateAPIUser.Password_Users_can_only_see"));
      out.write("</td>\n                </tr>\n                <tr>\n                    <td class=\"help_ccontent\">&nbsp;</td>\n                </tr>\n                <tr>\n                    <td><span class=\"help_step\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditor"));
      out.write("</span></td>\n                </tr>\n                <tr>\n                    <td class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Password_Auditors_have_the_same"));
      // In the matrix each row is a role and each column a permission, marked with applicable.gif
      // or not_applicable.gif; for example Password Auditor is marked for viewing passwords and
      // viewing audit only.
      out.write("</td>\n                </tr>\n                <tr>\n                    <td class=\"help_ccontent\">&nbsp;</td>\n                </tr>\n                <tr>\n                    <td class=\"help_ccontent\"><table width=\"100%\"  border=\"0\" cellspacing=\"1\" cellpadding=\"0\">\n                            <tr>\n                                <td class=\"help_header\">");
      out.print(I18N.getMsg("java.ReportUtil.Role"));
      out.write("</td>\n                                <td class=\"help_header\">");
      out.print( I18N.getMsg("jsp.admin.users.CreateAPIUser.Manage_Users"));
      out.write(" </td>\n                                <td class=\"help_header\">");
      out.print( I18N.getMsg("jsp.admin.users.CreateAPIUser.Manage_Resources"));
      out.write(" </td>\n                                <td class=\"help_header\">");
      out.print( I18N.getMsg("jsp.admin.users.CreateAPIUser.Manage_Passwords"));
      out.write(" </td>\n                                <td class=\"help_header\">");
      out.print( I18N.getMsg("jsp.admin.users.CreateAPIUser.View_Passwords"));
      out.write(" </td>\n                                <td class=\"help_header\">");
      out.print( I18N.getMsg("jsp.admin.users.CreateAPIUser.View_Audit"));
      out.write(" </td>\n                            </tr>\n                            <tr class=\"help_oddrow\">\n                                <td class=\"help_role\">");
      out.print(I18N.getMsg("java.ChangeRoles.Administrator"));
      out.write("</td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                            </tr>\n                            <tr class=\"help_evenrow\">\n                                <td class=\"help_role\">");
      out.print(I18N.getMsg("java.SettingAction.Password_Administrator"));
      out.write("</td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                            </tr>\n                            <tr class=\"help_oddrow\">\n                                <td class=\"help_role\">");
      out.print(I18N.getMsg("java.CustomImportUsersAction.Password_User"));
      out.write("</td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                            </tr>\n                            <tr class=\"help_evenrow\">\n                                <td class=\"help_role\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditor"));
      out.write("</td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                                <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n                            </tr>\n                        </table></td>\n                </tr>\n            </table></td>\n        <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </tr>\n    <tr>\n        <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n        <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n        <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      // Holds a localized note about comma-separated names in a popWin3 box; nothing in this
      // page's markup refers to tooltip1.
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    </tr>\n</table>\n\n<div id=\"tooltip1\" class=\"popWin3\" align=\"center\" >\n    <span class=\"textrow_small\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Note_Comma__separated_names"));
      // Policy_div starts hidden and holds one table per rule; the ShowDiv script at the end
      // toggles it from the policy help icon.
      out.write("</span>\n</div>\n<div id=\"Policy_div\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display: none;\">\n    <div class=\"policy_pop\" style=\"width:473px;\">\n        ");
 // For each rule name the loop resolves its id, loads the rule's DataObject and reads one row each
 // from AaaPasswordRule and Ptrx_PasswordRule. Both rows must exist and every numeric or boolean
 // column must be non-null, because the casts unbox straight into primitives and a null throws
 // inside the loop.
 for(int i=0;i<ruleName.size();i++) {
	String rule = null;
	rule = (String)ruleName.get(i);
	Long ruleId = null;
	ruleId = PMPUtils.getPolicyId(rule);
	
	DataObject dataObj = PersistenceHandler.getRuleDO(ruleId);
	Row rw = dataObj.getRow("AaaPasswordRule");
        
	String name 	= (String)rw.get("NAME");
	int minLength = (Integer)rw.get("MIN_LENGTH");
	int maxLength = (Integer)rw.get("MAX_LENGTH");
	boolean mixedCase	= (Boolean)rw.get("REQ_MIXEDCASE");
	boolean allowLogin	= (Boolean)rw.get("LOGINNAME_INDEPNDT");
	int noOfSpl	= (Integer)rw.get("NUMOF_SPLCHAR");
	boolean beginChar	= (Boolean)rw.get("BEGINWITH_LETTER");
	
	Row rw1 = dataObj.getRow("Ptrx_PasswordRule");
	String desc	= (String)rw1.get("PASSWDRULENAME");
	int oldPassNum = (Integer)rw1.get("OLDPASSWDNUM");
	String reqSpl   = (String)rw1.get("SPLCHAR");
	String allowNumber   = (String)rw1.get("NUMBERS");
	int expDate = (Integer)rw1.get("VALIDITYPERIOD");
	int noOfNumber = (Integer)rw1.get("NUMOFNUMERAL");
	int noOfLower = (Integer)rw1.get("NUMOFLOWERCASE");
	int noOfUpper = (Integer)rw1.get("NUMOFUPPERCASE");
	String expiryDate = null;
	// An expiry line is shown only for a positive validity period: 90 becomes 90 followed by the
	// localized days suffix, while 0 or a negative value leaves expiryDate null and skips the
	// bullet.
	if(expDate > 0 ) {
		expiryDate = expDate + I18N.getMsg("java.ReportUtil._days");
	}
										

      // Tables are numbered by loop index so policyTab0, policyTab1 and so on line up with the
      // select options in order.
      out.write("\n        <table align=middle cellpadding=\"0\" width=\"98%\" cellspacing=\"0\" id=\"policyTab");
      out.print(i);
      out.write("\"  ");
 // Only the default rule's table is written visible; the rest start hidden until the select
 // changes.
 if(!defaultRule.equals(rule)) { 
      out.write("class=\"hide\"");
 }
      out.write(" style=\"padding:5px 5px 10px 0px;\">\n            <tr><td colspan=\"2\" height=\"10\"></td></tr>\n            <tr>\n                <th class=\"texthead_blue_l\" height=\"25\" width=\"25%\" style=\"padding-left:12px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Policy_Name") );
      out.write(" </th>\n                <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n                <td valign=\"middle\" width=\"*\" class=\"texthead_home\">\n                    ");
      out.print(name);
      out.write("\n                </td>\n            </tr>\n            <tr>\n                <td colspan=\"3\" align=\"left\" style=\"padding:0px;\">\n                    <ul class=\"policyList\">\n                        <li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_be_minLength_to", new Object[] { minLength, maxLength} ));
      out.write(" </li>\n                            ");
 // Mixed case adds two bullets: the general rule and the required minimum upper and lower case
 // counts.
 if(mixedCase){ 
      out.write("\n                        <li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print( I18N.getMsg("java.ClientUtil.Password_must_have_mixed_case"));
      out.write("</li>\n\t\t\t\t\t\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_upper_case", new Object[]{noOfUpper, noOfLower}) );
      out.write("</li>\n                            ");
}
                                        // NUMBERS takes three meanings here: true requires the
                                        // numeral count, none gives the softer unless wording, and
                                        // any other value adds no bullet. SPLCHAR below follows
                                        // the same scheme for special characters.
                                        if(allowNumber.equals("true")) {
      out.write("\n\t\t\t\t\t\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers", new Object[]{noOfNumber})  );
      out.write("</li>\n                            ");
}else if(allowNumber.equals("none")){
      out.write("\n\t\t\t\t\t\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers_unless", new Object[]{noOfNumber})  );
      out.write("</li>\n                            ");
}
 if(reqSpl.equals("true")){ 
      out.write("\n                        <li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_noOfSpl", new Object[]{noOfSpl})  );
      out.write("</li>\n                            ");
}else if(reqSpl.equals("none")){
      out.write("\n\t\t\t\t\t\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_special_unless", new Object[]{noOfSpl})  );
      out.write("</li>\n                            ");
}
 if(beginChar){ 
      out.write("\n                        <li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_start_with_an")  );
      out.write("</li>\n                            ");
}
 // Despite its name, allowLogin holds the LOGINNAME_INDEPNDT column, and when true the bullet says
 // the password must not contain the login name.
 if(allowLogin){ 
      out.write("\n                        <li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ClientUtil.Password_can_not_contain_login") );
      out.write("</li>\n                            ");
}
 // The history bullet appears only when a positive number of previous passwords is remembered,
 // with that number filled into the message.
 if(oldPassNum > 0){ 
      out.write("\n                        <li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_can_not_be_the", new Object[]{oldPassNum})  );
      out.write("</li>\n                            ");
}
 if(expiryDate != null){ 
      out.write("\n                        <li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_expires_in_expiryDate", new Object[]{expiryDate})  );
      out.write("</li>\n                            ");
}
      out.write("\n                </td>\n            </tr>\n        </table>\n        ");
} 
      out.write("\n    </div>\n</div>\n");
// When no mail server is configured, a button opens the mail-settings dialog with ISUSER=true and
// USERTAB=CreateUser in its URL, which is needed before generated passwords can be mailed.
if(!isMailConfigured) {
      out.write("\n<div class=\"configureMail \" onClick=\"centreDialog('/MailSettings.cc?ISUSER=true&USERTAB=CreateUser','title=");
      out.print(I18N.getMsg("jsp.UserAuditConf.Mail_Server_Configuration"));
      out.write("', 400);\">\n\n    <span class=\"hmleft_btn\"></span>\n    <span class=\"hmmiddle_btn\" style=\"_padding-top:4px;\">\n        <span class=\"null\"></span><img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\" style=\"margin-bottom:3px;\"/>");
      out.print(I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.Configure_Mail_Settings"));
      out.write("</span>\n    <span class=\"hmright_btn\"></span>\n\n</div>\n");
}
      // ShowDiv toggles Policy_div on clicks of the Policy_ico icon, placed 50 pixels right of and
      // 55 pixels above that icon, with no effect and a 0.1 duration.
      out.write("\n<script>\n    var ttip5 = new ShowDiv('Policy_ico','Policy_ico', 'Policy_div',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 50, offsetTop: -55,effect:\"none\",relativeTo:\"Policy_ico\",duration:0.1});//NO I18N\n</script>\n\n\n\n\n\n\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is treated as a deliberate stop and is not reported. For any other
      // error, buffered output is discarded when the response is not yet committed, or flushed
      // when it is, and the page context then handles the exception; without one the error is
      // wrapped in a ServletException.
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
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on both success and failure so the page context taken from the shared factory is
      // always handed back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
