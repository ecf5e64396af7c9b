/*
 * Renders the HTML edit form for one user account inside an administration dialog. _jspService
 * reads the target account's ids from the RULEID, USERID and LOGINID parameters. It gathers that
 * account's role, scope, two-factor, contact, access and language state from helper classes. It
 * then writes a multipart form that posts to EditUser.do through AjaxAPI.submit. Email, role,
 * department, location and external user names come from request parameters, while contact
 * numbers, secondary email, policy and flags come from stored data. Each render puts a fresh
 * EDIT_USER_TOKEN in the session, and the first request to run sets the JVM-wide css.path system
 * property.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.tools.prevalent.Wield;

import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Servlet built on Jasper's HttpJspBase. Besides the two fields set in _jspInit it keeps no
 * per-request state, so one instance serves concurrent requests with all request data held in
 * locals of _jspService.
 */
public final class EditUser_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out the PageContext for each request in _jspService and takes it
   * back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included fragments mapped to their recorded modification times; getDependants exposes this map
   * so the container can notice when an included fragment changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Capacity 3 matches the three fragments put into the map below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets returned through JspSourceImports, so expression-language
   * evaluation can resolve the same names the page imports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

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
    _jspx_imports_packages.add("com.adventnet.passtrix.mobileapi");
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
    _jspx_imports_classes.add("com.adventnet.passtrix.organization.OrganizationUtil");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Both are assigned once in _jspInit and never changed afterwards by this class.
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

  /**
   * Runs once before the first request, looking up the expression factory of the application's JSP
   * context and the instance manager tied to this servlet's config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held across requests, so there is nothing to release here; each request's page
   * context is freed in _jspService's finally block.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole form into the page's buffered writer. Everything it computes is local; the
   * shared state it touches is the HTTP session and the css.path system property.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD may render the page and any other method gets 405. A request
    // arriving through an error dispatch is let through whatever its method.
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
      // The content type is set before the page context is created, so the writer obtained from it
      // produces text/html.
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required and created if absent, an
      // 8192-character buffer, and auto-flush on. Because of the buffer, output written before a
      // failure can still be discarded in the catch block as long as it has not been flushed.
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

	// VIEW_CTX must be present as a request attribute, since getUniqueId is called on it at once;
	// a missing attribute throws NullPointerException and rendering falls into the catch block.
	ViewContext viewCtx = (ViewContext) request.getAttribute("VIEW_CTX");

	String uniqueid = (String)viewCtx.getUniqueId();
	String themeDir = (String) request.getAttribute("THEME_DIR");

	String referenceID = (String) viewCtx.getReferenceId();
      
      out.write('\n');

	// PERSONALIZE is stored in the session only for the exact, case-sensitive values TRUE or
	// FALSE. Any other value, or none, leaves the existing session attribute unchanged, so "true"
	// is ignored.
	if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))){
		 session.setAttribute("PERSONALIZE","TRUE");
	}
	if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))){
		 session.setAttribute("PERSONALIZE","FALSE");
	}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


// getUserPrincipal is dereferenced directly, so the request must already be authenticated when it
// reaches this page.
String userName = (String)request.getUserPrincipal().getName();
	
	// css.path is read from JVM system properties, with this request's THEME_DIR as the fallback.
	// While the property is unset the fallback is written back, so the first request to get here
	// fixes the value for every later request of every user. A missing THEME_DIR becomes the text
	// null through string concatenation.
	String csspath = System.getProperty("css.path","" +request.getAttribute("THEME_DIR") );
	if(System.getProperty("css.path")==null)
        {
            System.setProperty("css.path",csspath);
        }

String submitType="submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass="next_spl";
 if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	submitType="button";
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";	
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}

      // Publishes four replication flags to the browser as global JavaScript variables. Each holds
      // the string 'true' or 'false', not a boolean, so client scripts must compare them as
      // strings.
      if (ClientUtil.isSlave()) {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isSlaveServer()) {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isMSSQLSlave()) {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isPGSQLSlave()) {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write("\n\n\n\n\n\n\n");

	// RULEID, USERID and LOGINID must be present and parse as longs. A missing or non-numeric
	// value makes new Long throw NumberFormatException before the form starts. The catch block
	// then clears the buffered script output if it has not been committed.
	long ruleId=new Long(request.getParameter("RULEID")).longValue();
	long userIdToedit = new Long(request.getParameter("USERID")).longValue();
	long loginId = new Long(request.getParameter("LOGINID")).longValue();

	// Both flags describe the account being edited, not the logged-in user; together with the
	// super-admin setting they decide whether the role list is locked below.
	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userIdToedit);
	boolean isSoloSuperAdmin = AutoLogonHelperUtil.isSoloSuperAdmin(userIdToedit); 
	// Secondary email support is switched on only when this system property is exactly the string
	// true.
	String isSecondaryEmail = System.getProperty("MAILTOSECONDARYID");

	// These four values come from the request rather than from storage, so the form shows whatever
	// the caller passed; each is attribute-encoded where printed. ROLE must be present because the
	// role list calls equals on it directly.
	String email = request.getParameter("EMAIL");
	String role = request.getParameter("ROLE");
	String dept = request.getParameter("DEPT");
	String location = request.getParameter("LOCATION");
        // getUserContactInfo returns a positional list read by index: 0 landline country code, 1
        // landline, 2 extension, 3 mobile country code, 4 mobile, 5 primary contact, 6 secondary
        // email. Fewer than seven entries makes get throw IndexOutOfBoundsException.
        ArrayList contactInfo = TwoFactorAuthUtils.getUserContactInfo(userIdToedit);
        String landline_countrycode = (String) contactInfo.get(0);
        String landline = (String) contactInfo.get(1);
        String landline_ext = (String) contactInfo.get(2);
        String mobile_countrycode = (String) contactInfo.get(3);
        String mobile = (String) contactInfo.get(4);
	String primaryContact = (String) contactInfo.get(5);
	String secondaryEmailId = (String) contactInfo.get(6);
	// Only the secondary email is defaulted to empty here. The phone values stay as returned and
	// are checked for both null and the literal text null where they are printed.
	if(secondaryEmailId == null){
		secondaryEmailId = "";
	}

	// Stored language code of the edited account, echoed in the hidden OLDLANG field next to the
	// editable lang_code.
	String languageCode = I18NUtil.getUserLanguageCode(userIdToedit);

	String user=request.getParameter("USER");
	String rsaUserName = request.getParameter("RSAUSERNAME");
	String radiusUserName = request.getParameter("RADIUSUSERNAME");
	String phoneFactorUserName = request.getParameter("PHONEFACTORUSERNAME");
	// A new random token for each render is stored in the session under EDIT_USER_TOKEN and
	// written into the hidden editUserClientToken field. Rendering the form again anywhere in the
	// same session replaces the session value, so an earlier copy of the form carries a token that
	// no longer equals it.
	String clientToken = MSPUtil.getRandomToken();
	request.getSession().setAttribute("EDIT_USER_TOKEN", clientToken);

	// Same principal name as read at the start of the method; it is used to check whether the
	// logged-in user is a super admin.
	userName = request.getUserPrincipal().getName();
	boolean isLoginUserSA = ResourceUtils.isSuperAdmin(userName);

	// Id that PersistenceHandler resolves for this request. Wherever it equals USERID, the role
	// and scope rows are hidden and the two-factor, mobile and add-on sections are left out.
	long userId = PersistenceHandler.getUserId(request);
	// Ownership by the edited account is one of the conditions that lock the role list.
	boolean isOwner = PersistenceHandler.isOwner(userIdToedit);

	// Custom policy names are sorted for display. Policy is the name of RULEID's rule and marks
	// the preselected option; Policy.equals runs once per entry, so a null name only matters when
	// the list is non-empty.
	ArrayList ruleName = PersistenceHandler.getCustomRuleName();
	ruleName = SortUtil.sortArrayList(ruleName);
	String Policy = PersistenceHandler.getRuleName(ruleId);

	// Echoed back unchanged as the hidden SERVERPORT field.
	int serverPort = request.getServerPort();

	// The global switch gates the whole two-factor block. The account's own flag only decides
	// which radio starts checked and whether the detail rows start shown.
	boolean isTwoFactorEnabledGlobaly =	TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
	boolean isTwoFactorEnabledForUser = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userIdToedit);

	// Each method flag is also gated by an edition feature check: RSA_AUTH and PHONE_AUTH share
	// feature code 28 and VASCO_AUTH uses 24. A feature that is off forces the flag false even
	// when the method is configured.
	boolean isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
        boolean isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
	boolean isRADIUSChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");

	isRSAAuthChecked = isRSAAuthChecked && FeatureEditionMapper.featureEnabled((byte) 28);
        isPhoneAuthChecked = isPhoneAuthChecked && FeatureEditionMapper.featureEnabled((byte) 28);
	isRADIUSChecked = isRADIUSChecked && FeatureEditionMapper.featureEnabled((byte) 24);

	// Per-account flags for the mobile and add-on radio pairs, which are rendered only when the
	// two ids differ.
	boolean isMobileAccessAllowed = PMPAPIUtil.isMobileAccessAllowed(userIdToedit);
	boolean isAddonAccessAllowed = PMPAPIUtil.isAddonAccessAllowed(userIdToedit);

        // Phone-factor configuration. When PHONE_AUTH is on and the first entry equals SDK, the
        // two-factor radios get phoneValidate and the landline, mobile and primary contact rows
        // are rendered. A null or empty list skips all of those parts.
        ArrayList pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();

	// adminLimit comes from the admin entry of the Users module properties that Wield returns.
	// Without those properties it stays 0, so adminCount >= adminLimit always holds and
	// administrator options appear only for an account already holding an administrator role.
	// Properties without an admin entry make new Integer(null) throw NumberFormatException.
	Wield wield = Wield.getInstance();
	Properties prop = wield.getModuleProperties("Users");
	int adminLimit = 0;
	if(prop!=null){
	  adminLimit = new Integer(prop.getProperty("admin"));
	}

	// Current administrator total, compared against adminLimit. Example: with a limit of 5 and 5
	// administrators, a Password User is offered only Auditor and User, while an Administrator
	// keeps both administrator options.
	int adminCount = MSPUtil.getAllAdminIds().size();

	// Approval requirement on the edited account, another of the conditions that lock the role
	// list.
	boolean isRequiredForApproval = AccessControlUtils.isRequiredForApproval(userIdToedit);

	boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();

	// Same lookup as languageCode above; this copy drives the language select and its read-only
	// fallback.
	String userLangCode = I18NUtil.getUserLanguageCode(userIdToedit);

	// Both stay false outside MSP mode. They are looked up for the edited account only when MSP is
	// enabled and an MSP organization is set for the current thread.
	boolean isOrgAccMgr = false, isCliOrgResOwner = false;
	if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
		isOrgAccMgr = OrganizationUtil.isOrgAccMgr(userIdToedit);
		isCliOrgResOwner = PersistenceHandler.isClientOrgResourceOwner(userIdToedit);
	}

      // On success, updatePage closes the dialog, hides the parent's mc_msg element after 10000
      // ms, and refreshes ACViewUserList_TABLE if that element exists. The form is multipart
      // because of the UserCert file input, and validateForm runs before AjaxAPI.submit posts it.
      out.write("\n<script type=\"text/javascript\">\n    function updatePage(resp,reqOtions)\n    {\n        closeDialog();\n        setTimeout(\"parent.document.getElementById('mc_msg').className='hide';\",10000);\n        if(document.getElementById(\"ACViewUserList_TABLE\")!=undefined)\n        {\n            updateData(document.getElementById(\"ACViewUserList_TABLE\"));\n        }\n    }\n</script>\n\n<!--<form validatefunc=\"validateForm\" enctype=\"multipart/form-data\" useiframe=\"true\" id=\"EditUser\" target=\"_opener_view_UserTabView\" forwardurl=\"UserTabView.cc\" name=\"EditUser\" method=\"POST\" setfailedfocus=\"false\"  alerttype=\"Custom\" action=\"EditUser.do\" onsubmit=\"return AjaxAPI.submit(this);\">-->\n<form onsuccessfunc=\"updatePage\" name=\"EditUser\" enctype=\"multipart/form-data\" useiframe=\"true\" action=\"EditUser.do\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this);\" forwardurl=\"UserTabView.cc\">\n");
      // pmpcp carries the value SecurityUtil.getCSRFCookie returns for this request, so the
      // submission echoes the cookie's value in a form field.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print( SecurityUtil.getCSRFCookie(request) );
      // isloginusersa and superadminscope expose the logged-in user's super-admin status and the
      // super-admin setting to the client side of the form.
      out.write("'/>\n\n<input type=\"hidden\" name=\"isloginusersa\" value=\"");
      out.print( isLoginUserSA );
      out.write("\" id=\"isloginusersa\"/>\n<input type=\"hidden\" name=\"superadminscope\" value=\"");
      out.print( isSuperAdminEnabled );
      out.write("\" id=\"superadminscope\"/>\n<input type=\"hidden\" name=\"editUserClientToken\" value=\"");
      out.print( clientToken );
      // The edited account's ids and USER name are resent as hidden fields so EditUser.do receives
      // the identity of the account being changed.
      out.write("\" id=\"editUserClientToken\"/>\n    <table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"3\" >\n        <tr><td colspan=\"2\" height=\"10\"><input type=\"hidden\" name=\"SERVERPORT\" value=\"");
      out.print(serverPort);
      out.write("\"><input type=\"hidden\" name=\"USERID\" value=\"");
      out.print(userIdToedit);
      out.write("\"><input type=\"hidden\" name=\"LOGINID\" value=\"");
      out.print(loginId);
      out.write("\"><input type=\"hidden\" name=\"USER\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(user));
      out.write("\"><input type=\"hidden\" name=\"OLDLANG\" value=\"");
      out.print(languageCode);
      out.write("\"></td></tr>\n        <tr>\n    <th align=left class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Email_Id"));
      // The email input uses the client validator isEmailValidWithSingleQuote with a localized
      // error message; its value is the EMAIL parameter, attribute-encoded.
      out.write(" </th>\n            <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n            <td valign=\"middle\" width=\"*\">\n    <input type=\"text\" validatemethod=\"isEmailValidWithSingleQuote\" errormsg=\"");
      out.print(I18N.getMsg("jsp.ScheduleReport.Please_enter_a_valid_email"));
      out.write("\" name=\"EMAIL\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(email));
      out.write('"');
      out.write(' ');
 // The placeholder and the extra SECONDARYEMAIL row appear only when MAILTOSECONDARYID is true.
 // The secondary value comes from stored contact info, never from the request.
 if((isSecondaryEmail != null) && (isSecondaryEmail.equals("true"))){
      out.write(" placeholder=\"");
      out.print(I18N.getMsg("jsp.createUser.Primary_Email"));
      out.write('"');
      out.write(' ');
 } 
      out.write(">\n            </td>\n        </tr>\n  ");
 if((isSecondaryEmail != null) && (isSecondaryEmail.equals("true"))){ 
      out.write("\n   <tr>\n    <th align=left class=\"textrow_r\" height=\"25\" width=\"30%\"> </th>\n            <td  align=left width=\"5\"></td>\n            <td valign=\"middle\" width=\"*\">\n    <input type=\"text\"  name=\"SECONDARYEMAIL\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(secondaryEmailId));
      out.write("\" placeholder=\"");
      out.print(I18N.getMsg("jsp.createUser.Secondary_Email"));
      out.write("\">\n            </td>\n        </tr>\n");
 } 
      // The role row is written even when the ids match, only with class hide; controls in a
      // hidden row still take part in form submission.
      out.write("\n        <tr ");
 if(userIdToedit==userId){ 
      out.write("class=\"hide\"");
 } 
      out.write(">\n            <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Access_Level"));
      // Options come from three branches. The first two, for a current Administrator or Password
      // Administrator once adminCount has reached adminLimit, write identical markup. The third
      // offers the administrator options only while adminCount is below adminLimit.
      out.write("</th>\n            <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n            <td valign=\"middle\">\n                <select name=\"ROLE\" class=\"txtbox\" onChange=\"handleSuperAdmin('EditUser');\">\n                    ");
 // Branch for a current Administrator at the admin limit, so the account's own administrator role
 // stays selectable.
 if(role.equals("Administrator")&& (adminCount>=adminLimit)){ 
      out.write("\n\t<option class=\"textrow\" value=\"Administrator\" ");
 if (role.equals("Administrator")) { 
      out.write("selected");
 } 
      out.write(" > ");
      out.print(I18N.getMsg("java.ChangeRoles.Administrator"));
      out.write("</option>\n\t");
 // An organization account manager is not offered Password Administrator in any of the three
 // branches.
 if(!isOrgAccMgr){ 
      out.write("\n\t<option value=\"Password Administrator\" class=\"textrow\" ");
 if (role.equals("Password Administrator")) { 
      out.write("selected");
 } 
      out.write("> ");
      out.print(I18N.getMsg("java.SettingAction.Password_Administrator"));
      out.write("</option>\n\t");
 } 
      out.write("\n\t");
 // Lock condition: a sole super admin with the setting off, an owner, an approval-required
 // account, an organization account manager or a client organization resource owner gets no
 // Auditor or User options. For an owner or an approval account a script marks the matching note
 // row at the form's end as shown, and owner takes precedence.
 if( (!isSuperAdminEnabled && isSuperAdmin && isSoloSuperAdmin)||(isOwner)||(isRequiredForApproval) || isOrgAccMgr || isCliOrgResOwner){ 
                    if((isOwner)){ 
      out.write("\n                    <script>document.getElementById('adminOwn').className=\"show\";</script>\n                    ");
                    }else if(isRequiredForApproval){ 
      out.write("\n                    <script>document.getElementById('isRequiredForApproval').className=\"show\";</script>\n                    ");
                    }
                }else{ 
      // Unlocked accounts also get Password Auditor and Password User, each preselected when it
      // matches ROLE.
      out.write("\n\t<option value=\"Password Auditor\" ");
 if (role.equals("Password Auditor")) { 
      out.write("selected");
 } 
      out.write(" class=\"textrow\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditor"));
      out.write("</option>\n\t<option value=\"Password User\" ");
 if (role.equals("Password User")) { 
      out.write("selected");
 } 
      out.write(" class=\"textrow\">");
      out.print(I18N.getMsg("java.CustomImportUsersAction.Password_User"));
      out.write("</option>\n                    ");
 }  //isSuperAdmin...
           }else{
                // Same markup as the Administrator branch above, for a current Password
                // Administrator at the limit.
                if(role.equals("Password Administrator")&& (adminCount >= adminLimit)){ 
      out.write("\n\t<option class=\"textrow\" value=\"Administrator\" ");
 if (role.equals("Administrator")) { 
      out.write("selected");
 } 
      out.write(" > ");
      out.print(I18N.getMsg("java.ChangeRoles.Administrator"));
      out.write("</option>\n\t");
 if(!isOrgAccMgr){ 
      out.write("\n\t<option value=\"Password Administrator\" class=\"textrow\" ");
 if (role.equals("Password Administrator")) { 
      out.write("selected");
 } 
      out.write("> ");
      out.print(I18N.getMsg("java.SettingAction.Password_Administrator"));
      out.write("</option>\n\t");
 } 
      out.write("\n\t");
 if( (!isSuperAdminEnabled && isSuperAdmin && isSoloSuperAdmin)||(isOwner)||(isRequiredForApproval) || isOrgAccMgr || isCliOrgResOwner){ 
                    if((isOwner)){ 
      out.write("\n                    <script>document.getElementById('adminOwn').className=\"show\";</script>\n                    ");
         			 }else if(isRequiredForApproval){ 
      out.write("\n                    <script>document.getElementById('isRequiredForApproval').className=\"show\";</script>\n                    ");
                    }
   			}else{ 
      out.write("\n\t<option value=\"Password Auditor\" ");
 if (role.equals("Password Auditor")) { 
      out.write("selected");
 } 
      out.write(" class=\"textrow\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditor"));
      out.write("</option>\n\t<option value=\"Password User\" ");
 if (role.equals("Password User")) { 
      out.write("selected");
 } 
      out.write(" class=\"textrow\">");
      out.print(I18N.getMsg("java.CustomImportUsersAction.Password_User"));
      out.write("</option>\n                    ");
 }  //isSuperAdmin...
               }else{ 
                    // Below the limit any account is offered the administrator roles. Example:
                    // limit 5, count 4, role Password User gives both administrator options
                    // unselected, then Auditor and User with User selected.
                    if(adminCount < adminLimit){ 
      out.write("\n\t<option class=\"textrow\" value=\"Administrator\" ");
 if (role.equals("Administrator")) { 
      out.write("selected");
 } 
      out.write(" > ");
      out.print(I18N.getMsg("java.ChangeRoles.Administrator"));
      out.write("</option>\n\t");
 if(!isOrgAccMgr){ 
      out.write("\n\t<option value=\"Password Administrator\" class=\"textrow\" ");
 if (role.equals("Password Administrator")) { 
      out.write("selected");
 } 
      out.write("> ");
      out.print(I18N.getMsg("java.SettingAction.Password_Administrator"));
      out.write("</option>\n\t");
 } 
      out.write("\n\t");
 } 
 // Same lock test as the other branches. With the limit reached and the lock on, a
 // non-administrator account gets an empty select, and a select with no options submits no ROLE
 // value.
 if( (!isSuperAdminEnabled && isSuperAdmin && isSoloSuperAdmin)||(isOwner)||(isRequiredForApproval) || isOrgAccMgr || isCliOrgResOwner){ 
                    if((isOwner)){ 
      out.write("\n                    <script>document.getElementById('adminOwn').className=\"show\";</script>\n                    ");
                    }else if(isRequiredForApproval){ 
      out.write("\n                    <script>document.getElementById('isRequiredForApproval').className=\"show\";</script>\n                    ");
                    }
          			 }else{ 
      out.write("\n\n\t<option value=\"Password Auditor\" ");
 if (role.equals("Password Auditor")) { 
      out.write("selected");
 } 
      out.write(" class=\"textrow\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditor"));
      out.write("</option>\n\t<option value=\"Password User\" ");
 if (role.equals("Password User")) { 
      out.write("selected");
 } 
      out.write(" class=\"textrow\">");
      out.print(I18N.getMsg("java.CustomImportUsersAction.Password_User"));
      out.write("</option>\n                    ");
 }  //isSuperAdmin...
               }
           } 
      // Access-scope row, hidden like the role row when the ids match.
      out.write("\n                </select>\n\n            </td>\n        </tr>\n        <tr ");
 if(userIdToedit==userId){ 
      out.write("class=\"hide\"");
 } 
      out.write(">\n            <td align=\"right\" valign=\"top\" class=\"textrow_r\" style=\"padding-top:5px;padding-bottom:5px;\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Access_Scope"));
      out.write("</td>\n            <td align=\"center\" valign=\"top\" class=\"textrow\" width=\"5\" style=\"padding-top:5px;padding-bottom:5px;\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n\t    <td align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\"><input type=\"radio\" name=\"superAdmin\" id=\"superAdmin_id1\" ");
 // The false radio is checked for a non-super-admin. For a super admin it is disabled when the
 // setting is off and the logged-in user is not a super admin, so that viewer cannot choose it.
 if(!isSuperAdmin){ 
      out.write("checked");
 }else if(!isSuperAdminEnabled && !isLoginUserSA){ 
      out.write("disabled");
 } 
      out.write(" value=\"false\"> <label for=\"superAdmin_id1\">");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Passwords_owned_and_shared"));
      out.write("</label><BR><input type=\"radio\" name=\"superAdmin\" id=\"superAdmin_id\" ");
 // The all-passwords radio is disabled for the Password User and Password Auditor roles, and
 // whenever the setting is off and the logged-in user is not a super admin. When both radios end
 // up disabled, no superAdmin value is submitted, since disabled radios are left out of the form
 // data.
 if((role != null && (role.equals("Password User") || role.equals("Password Auditor"))) || (!isSuperAdminEnabled && !isLoginUserSA)){ 
      out.write("disabled");
 } 
      out.write("  ");
 if(isSuperAdmin){ 
      out.write("checked");
 } 
      out.write(" value=\"true\"><label id=\"superAdmin_id_label\" for=\"superAdmin_id\">");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.All_passwords_in_the_system"));
      out.write("</label></td>\n        </tr>\n        <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Password_Policy"));
      out.write("</th>\n            <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n            <td valign=\"middle\">\n                <select name=\"Rule\" class=\"txtbox\">\n                    ");
 // One option per custom policy, with value and label both encoded; the option whose name equals
 // Policy is preselected.
 for(int i=0;i<ruleName.size();i++){ 
      out.write("\n                    <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute((String)ruleName.get(i)));
      out.write('"');
      out.write(' ');
 if (Policy.equals((String)ruleName.get(i))) { 
      out.write("selected");
 } 
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute((String)ruleName.get(i)));
      out.write("</option>\n                    ");
 } 
      out.write("\n                </select>\n\n            </td>\n        </tr>\n        ");
 // Two-factor radios appear only when two-factor is enabled globally and the ids differ. This
 // block closes after the RSA_AUTH row, so the phone-factor and RADIUS rows below depend only on
 // their own flags.
 if (isTwoFactorEnabledGlobaly && (userIdToedit!=userId)) { 
      out.write("\n        <tr>\n        <td align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\" nowrap>&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.PciReportUtil.Twofactor_Authentication"));
      out.write("</td>\n            <td align=\"center\" valign=\"top\" class=\"textrow\"  style=\"padding-top:5px;padding-bottom:5px;\">&nbsp;&nbsp;:&nbsp;</td>\n\n        <td nowrap align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\">\n            <input type=\"radio\" name=\"twoFactor\" ");
 // phoneValidate is attached to both radios only when PHONE_AUTH is on and the first phone-factor
 // entry is SDK.
 if( isPhoneAuthChecked && (pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null && (pfaDetails.get(0).equals("SDK"))) ){ 
      out.write("validatemethod=\"phoneValidate\"");
 } 
      out.write(" id=\"twofactor_enable\" ");
 if (isTwoFactorEnabledForUser) { 
      out.write(" checked ");
 } 
      out.write("  value=\"enable\"  ");
 // At most one onclick handler is attached, chosen in the order RSA_AUTH, then phone with SDK,
 // then RADIUS; with RSA_AUTH on, the other two handlers are never written.
 if( isRSAAuthChecked ){ 
      out.write(" onclick=\"ShowRSAUserName();\" ");
 }
           else if(isPhoneAuthChecked && (pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null && (pfaDetails.get(0).equals("SDK"))) ){ 
      out.write("onclick=\"ShowPhoneNumber();\" ");
 }
	    else if( isRADIUSChecked ){ 
      out.write(" onclick=\"ShowRADIUSUserName()\"");
 } 
      out.write(" >\n            <label for=\"twofactor_enable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write(" </label>&nbsp;&nbsp;\n            <input type=\"radio\" name=\"twoFactor\" ");
 if( isPhoneAuthChecked && (pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null && (pfaDetails.get(0).equals("SDK"))) ){ 
      out.write("validatemethod=\"phoneValidate\"");
 } 
      out.write(" id=\"twofactor_disable\" ");
 if (!isTwoFactorEnabledForUser) { 
      out.write(" checked ");
 } 
      out.write("  value=\"disable\"   ");
 if( isRSAAuthChecked ){ 
      out.write(" onclick=\"ShowRSAUserName();\" ");
 }
            else if(isPhoneAuthChecked && (pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null && (pfaDetails.get(0).equals("SDK"))) ){ 
      out.write("onclick=\"ShowPhoneNumber();\" ");
 }
            else if( isRADIUSChecked ){ 
      out.write(" onclick=\"ShowRADIUSUserName()\"");
 } 
      out.write(" >\n            <label for=\"twofactor_disable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
      out.write("</label></td>");
      out.write("\n        </tr>\n        ");
 // Detail rows start with class show or hide according to the account's two-factor flag; this
 // row's value comes from the RSAUSERNAME parameter.
 if( isRSAAuthChecked ){ 
      out.write("\n        <tr class=\"");
 if (isTwoFactorEnabledForUser){ 
      out.write("show ");
 } else { 
      out.write(" hide ");
 } 
      out.write("\" id=\"RSANameTR\">\n            <td align=\"left\"  class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditUser.RSA_SecurID_UserName"));
      out.write("</td>\n            <td align=\"center\" width=\"5\" >&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n\n            <td valign=\"middle\" width=\"*\"><input type=\"text\" class=\"txtbox\" name=\"rsausername\" size=\"25\" height=\"20\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(rsaUserName));
      out.write("\"></td>\n        </tr>\n        ");
 } 
      out.write("\n        ");
 } 
 // Written whenever PHONE_AUTH is on, independent of the global two-factor and id checks above;
 // the value comes from the PHONEFACTORUSERNAME parameter.
 if(isPhoneAuthChecked){ 
      out.write("\n        <tr class=\"");
 if (isTwoFactorEnabledForUser){ 
      out.write("show ");
 } else { 
      out.write(" hide ");
 } 
      out.write("\" id=\"PhoneFactorUserNameTR\">\n            <td align=\"left\"  class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.PhoneFactor_UserName"));
      out.write("</td>\n\t<td align=\"center\" width=\"5\" >&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n\n\t<td valign=\"middle\" width=\"*\"><input type=\"text\" class=\"txtbox\" name=\"phonefactorusername\" size=\"25\" height=\"20\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(phoneFactorUserName));
      out.write("\"></td>\n\t</tr>\n\n");
 } 
      out.write("\n\t\t");
 // Written whenever the RADIUS flag is on, independent of the two-factor block; the value comes
 // from the RADIUSUSERNAME parameter.
 if(isRADIUSChecked){ 
      out.write("\n    \t<tr class=\"");
 if (isTwoFactorEnabledForUser){ 
      out.write("show ");
 } else { 
      out.write(" hide ");
 } 
      out.write("\" id=\"RADIUSNameTR\">\n        \t<td align=\"left\"  class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditUser.RADIUS_UserName"));
      out.write("</td>\n        \t<td align=\"center\" width=\"5\" >&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n        \t<td valign=\"middle\" width=\"*\"><input type=\"text\" class=\"txtbox\" name=\"radiususername\" size=\"25\" height=\"20\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(radiusUserName));
      out.write("\"></td>\n    \t</tr>\n    \t");
 } 
      out.write("\n\n\n");
     // Number and primary-contact rows are written only for the SDK phone-factor setup, and their
     // values come from stored contact info rather than the request.
     if(isPhoneAuthChecked && (pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null && (pfaDetails.get(0).equals("SDK"))) ){
      out.write("\n    <tr class=\"");
 if (isTwoFactorEnabledForUser){ 
      out.write("show ");
 } else { 
      out.write(" hide ");
 } 
      out.write("\" id=\"PhoneNameTR\">\n    <td align=\"left\"  class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Landline_Phone_Number"));
      out.write("</td>\n\t<td align=\"center\" width=\"5\" >&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n\n\t<td valign=\"middle\" width=\"*\">\n            <input type=\"text\" class=\"txtbox\" name=\"landline_countrycode\" id=landline_countrycode size=\"5\" height=\"20\" validatemethod=\"isEmptyORisNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_valid_country_code"));
      out.write("\" isnullable=true\n");
       // A stored value that is null or the literal text null prints an empty value. Example: a
       // landline_countrycode of null gives value="" instead of the word null.
       if ((landline_countrycode != null) && !(landline_countrycode.equals("null")) ) { 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(landline_countrycode));
      out.write('"');
 } else {
      out.write("value=\"");
      out.print("");
      out.write('"');
 } 
      out.write(" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Country_Code"));
      out.write("')\" >&nbsp;&nbsp;\n            <input type=\"text\" class=\"txtbox\" name=\"landline\" id=landline size=\"15\" height=\"20\" validatemethod=\"isEmptyORisNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_valid_landline_Phone_number"));
      out.write("\" isnullable=true align=right\n");
       if ((landline!= null) && !(landline.equals("null")) ) { 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(landline));
      out.write('"');
 } else {
      out.write("value=\"");
      out.print("");
      out.write('"');
 } 
      out.write(" onmouseout=\"UnTip()\" onmouseover=\"Tip('&nbsp;&lt;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.AreaCode"));
      out.write("&gt;&lt;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Landline_Phone_Number"));
      out.write("&gt;')\" >&nbsp;&nbsp;\n            <input type=\"text\" class=\"txtbox\" name=\"landline_ext\" id=landline_ext size=\"5\" height=\"20\" validatemethod=\"isEmptyORisNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_valid_Extension"));
      out.write("\" isnullable=true align=right\n");
       if ((landline_ext != null) && !(landline_ext.equals("null")) ) { 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(landline_ext));
      out.write('"');
 } else {
      out.write("value=\"");
      out.print("");
      out.write('"');
 } 
      out.write(" onmouseout=\"UnTip()\" onmouseover=\"Tip('&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Extension"));
      // The mobile row follows the same show/hide rule and the same null handling as the landline
      // row.
      out.write("')\" ></td>\n\t</tr>\n\n    <tr class=\"");
 if (isTwoFactorEnabledForUser){ 
      out.write("show ");
 } else { 
      out.write(" hide ");
 } 
      out.write("\" id=\"MobileNameTR\">\n    <td align=\"left\"  class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Mobile_Phone_Number"));
      out.write("</td>\n\n\t<td align=\"center\" width=\"5\" >&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n\n\t<td valign=\"middle\" width=\"*\">\n            <input type=\"text\" class=\"txtbox\" name=\"mobile_countrycode\" id=mobile_countrycode size=\"5\" height=\"20\" validatemethod=\"isEmptyORisNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_valid_country_code"));
      out.write("\" isnullable=true align=right ");
       if ( (mobile_countrycode != null) && !(mobile_countrycode.equals("null")) ) { 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(mobile_countrycode));
      out.write('"');
 } else {
      out.write("value=\"");
      out.print("");
      out.write('"');
 } 
      out.write(" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Country_Code"));
      out.write("')\">&nbsp;&nbsp;\n            <input type=\"text\" class=\"txtbox\" name=\"mobile\" id=mobile size=\"15\" height=\"20\"  validatemethod=\"isEmptyORisNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Please_enter_valid_mobile_number"));
      out.write("\" isnullable=true align=right ");
       if ((mobile!= null) && !(mobile.equals("null")) ) { 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(mobile));
      out.write('"');
 } else {
      out.write("value=\"");
      out.print("");
      out.write('"');
 } 
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Mobile_Phone_Number"));
      out.write("')\"> </td>\n\t</tr>\n\n<tr class=\"");
 if (isTwoFactorEnabledForUser){ 
      out.write("show ");
 } else { 
      out.write(" hide ");
 } 
      out.write("\" id=\"PrimaryContactTR\">\n\n\t\t<td align=\"left\" valign=\"middle\" class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Primary_Contact"));
      out.write(" </td>\n\t\t<td align=\"center\" valign=\"middle\" class=\"textrow\" width=\"5\">&nbsp;&nbsp;:&nbsp;</td>\n\t\t<td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" width=\"*\">\n\t\t\t<input type=\"radio\" name=\"primarycontact\" id=\"primarycontact_landline\" value=\"landline\" ");
      // A primary contact radio is checked only for exactly landline or mobile; any other stored
      // value leaves both radios unchecked.
      if (primaryContact != null && primaryContact.equals("landline")) { 
      out.write("checked");
 } 
      out.write(">\n\t\t\t<label for=\"primarycontact_landline\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Landline"));
      out.write("</label>&nbsp;&nbsp;\n\t\t\t<input type=\"radio\" name=\"primarycontact\" id=\"primarycontact_mobile\" value=\"mobile\" ");
      if (primaryContact != null && primaryContact.equals("mobile")) { 
      out.write("checked");
 } 
      out.write(">\n\t\t\t<label for=\"primarycontact_mobile\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Mobile"));
      out.write("</label>\n\t\t</td>\n\t</tr>\n    ");
    }
      out.write("\n    <tr>\n            <th align=left class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Department"));
      // Department and location are echoed from request parameters, attribute-encoded.
      out.write(" </th>\n            <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n            <td valign=\"middle\" width=\"*\">\n                <input type=\"text\" name=\"DEPT\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(dept));
      out.write("\">\n            </td>\n        </tr>\n        <tr>\n    <th align=left class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Location"));
      out.write(" </th>\n            <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n            <td valign=\"middle\" width=\"*\">\n                <input type=\"text\" name=\"LOCATION\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(location));
      out.write("\">\n            </td>\n        </tr>\n        ");
 // The mobile and add-on access pairs appear only when the ids differ, and exactly one radio of
 // each pair is checked from the stored flag.
 if(userIdToedit!=userId){ 
      out.write("\n        <tr>\n            <td align=\"left\" class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.Createuser.Allow_Mobile_Access"));
      out.write("</td>\n            <td align=\"left\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n            <td nowrap  valign=\"middle\" class=\"textrow\" style=\"padding-top:5px;\">\n            <input type=\"radio\" ");
 if (isMobileAccessAllowed) { 
      out.write(" checked ");
 } 
      out.write(" name=\"mobileaccess\"  id=\"mobileaccess_enable\" value=\"enable\">\n            <label for=\"mobileaccess_enable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write(" </label>&nbsp;&nbsp;\n            <input type=\"radio\"  ");
 if (!isMobileAccessAllowed) { 
      out.write(" checked ");
 } 
      out.write("  name=\"mobileaccess\"  id=\"mobileaccess_disable\" value=\"disable\">\n            <label for=\"mobileaccess_disable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
      out.write("</label>");
      out.write("\n            </td>\n        </tr>\n        <tr>\n            <td align=\"left\" class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.Createuser.Allow_Addon_Access"));
      out.write("</td>\n            <td align=\"left\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n            <td nowrap  valign=\"middle\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\">\n            <input type=\"radio\" ");
 if (isAddonAccessAllowed) { 
      out.write(" checked ");
 } 
      out.write(" name=\"addonaccess\"  id=\"addonaccess_enable\" value=\"enable\">\n            <label for=\"addonaccess_enable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write(" </label>&nbsp;&nbsp;\n            <input type=\"radio\"  ");
 if (!isAddonAccessAllowed) { 
      out.write(" checked ");
 } 
      out.write("  name=\"addonaccess\"  id=\"addonaccess_disable\" value=\"disable\">\n            <label for=\"addonaccess_disable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
      out.write("</label>");
      out.write("\n            </td>\n        </tr>\n        ");
 } 
      out.write("\n        ");
 
		// Certificate upload is offered only for accounts for which isADLDAPUser returns false.
		if(!SmartCardUtils.isADLDAPUser(userIdToedit))
                { 
      out.write("\n        <tr>\n    <th align=left class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.User_Certificate"));
      out.write(" </th>\n            <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n            <td valign=\"middle\" width=\"*\">\n                <input type=\"file\" name=\"UserCert\" id=\"UserCert\" class=\"txtbox\" size=\"20\">\n                &nbsp;<img src=\"");
      // The help icon path is built from the JVM-wide css.path value, attribute-encoded.
      out.print(IAMEncoder.encodeHTMLAttribute(csspath));
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.X509_format_SSL_Certificate"));
      out.write("',WIDTH,250)\"/>\n            </td>\n        </tr>\n        ");
 } 
      out.write("\n        <tr>\n    \t<th align=left class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Language"));
      out.write(" </th>\n            <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n            <td valign=\"middle\" width=\"*\">\n            ");
      // When language choice is allowed, a select of seven fixed codes preselects the stored code.
      // A code outside those seven leaves no option marked, so the browser shows the first one,
      // en.
      if (I18NUtil.isLanguageAllowed) { 
      out.write("\n\t\t    \t<select name=\"lang_code\" class=\"txtbox\">\n\t\t    \t<option value=\"en\" ");
 if("en".equals(userLangCode)) { 
      out.write(" selected ");
 } 
      out.write(" >");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.English"));
      out.write("</option>\n\t\t\t    <option value=\"zh\" ");
 if("zh".equals(userLangCode)) { 
      out.write(" selected ");
 } 
      out.write(" >");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Chinese"));
      out.write("</option>\n\t\t\t    <option value=\"ja\" ");
 if("ja".equals(userLangCode)) { 
      out.write(" selected ");
 } 
      out.write(" >");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Japanese"));
      out.write("</option>\n\t\t\t    <option value=\"de\" ");
 if("de".equals(userLangCode)) { 
      out.write(" selected ");
 } 
      out.write(" >");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.German"));
      out.write("</option>\n\t\t\t    <option value=\"es\" ");
 if("es".equals(userLangCode)) { 
      out.write(" selected ");
 } 
      out.write(" >");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Spanish"));
      out.write("</option>\n\t\t\t    <option value=\"fr\" ");
 if("fr".equals(userLangCode)) { 
      out.write(" selected ");
 } 
      out.write(" >");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.French"));
      out.write("</option>\n\t\t\t    <option value=\"pl\" ");
 if("pl".equals(userLangCode)) { 
      out.write(" selected ");
 } 
      out.write(" >");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Polish"));
      out.write("</option>\n\t\t    </select>\n\t\t    ");
 } else{ 
			// Otherwise the code travels in a hidden lang_code input, because the disabled text
			// box that shows the language name is not submitted.
			String userLanguage = I18NUtil.getLanguage(userLangCode);
      out.write("\n            \t<input type=\"hidden\" name=\"lang_code\" value=\"");
      out.print(userLangCode);
      out.write("\">\n            \t<input type=\"text\" class=\"txtbox_disabled\" disabled=\"\" value=\"");
      out.print(userLanguage);
      out.write("\">\n            ");
} 
      out.write("\n\t\t\t&nbsp;<img src=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(csspath));
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
 // The help text matches whichever language control was rendered above.
 if(I18NUtil.isLanguageAllowed) { 
      out.write(' ');
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.LanguageHelpText"));
      out.write(' ');
}else{ 
      out.write(' ');
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.DisabledLanguageHelpText"));
      out.write(' ');
} 
      out.write("',WIDTH,250)\"/>\n            </td>\n        </tr>\n        <tr><td colspan=\"2\" height=\"12\"></td></tr>\n        <tr>\n            <th> </th>\n            <td  align=left width=\"5\"></td>\n            <td align=\"left\" height=\"20\">\n<button   ");
 // In demo mode Save is a plain button with a tooltip showing ClientUtil.demoMessage, so it cannot
 // submit the form. Otherwise it is a submit button that triggers AjaxAPI.submit.
 if (ClientUtil.isDemo) { 
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\"");
 }else{ 
      out.write(" type=\"submit\" class=\"uni_button\"");
 } 
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      // Cancel only closes the dialog; nothing is posted.
      out.write("</em></span></button>\n                &nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // Both note rows start hidden. The scripts written inside the role list set adminOwn or
      // isRequiredForApproval to class show.
      out.write("</em></span></button>\n            </td>\n        </tr>\n        <tr><td colspan=\"2\" height=\"7\"></td></tr>\n        <tr id=\"adminOwn\" class=\"hide\"><td colspan=\"3\">\n                <div class=\"Note_cc\" style=\"line-height:20px;\">\n                    ");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.strongNote_strong_This_user_owns"));
      out.write("\n                </div>\n            </td></tr>\n        <tr id=\"isRequiredForApproval\" class=\"hide\"><td colspan=\"3\">\n                <div class=\"Note_cc\" style=\"line-height:20px;\">\n                    ");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.strongNote_strong_This_user_is"));
      out.write("\n                </div>\n            </td></tr>\n    </table>\n</form>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable first discards uncommitted
      // buffered output, or flushes it once the response is committed, then goes to
      // handlePageException, or is wrapped in ServletException when no page context exists.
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
      // Runs after normal completion and after any failure inside the try block, returning the
      // page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
