/*
 * Answers the web client's background calls for a password-management server. `_jspService` reads
 * the RequestType parameter and runs the matching branch of one long if/else-if dispatch. Each
 * branch reads its own parameters, calls static helper classes and prints a short reply:
 * true/false, a status word, a localized message, an HTML fragment, JSON or a file download.
 * Before dispatch, the session attribute ISTOTPVERIFIED gates every request type except four
 * listed ones. Several branches share state through session attributes: one call stores a value
 * (UNPACK, __DOMAINNAME, __ISRESOURCE, AzureAD_Details or the per-user DC name) and a later call
 * reads or clears it. Any exception inside the dispatch is caught and reported as the text
 * FAILURE, while errors outside it go to the page context's error handling, and each request's
 * page context is released in the finally block.
 */
package org.apache.jsp.jsp.xmlhttp;
import com.adventnet.authentication.NTLMV2Filter;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.CriteriaGroup;
import com.adventnet.passtrix.EventLoggingUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.ROPersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.azuread.AzureADUtil;
import com.adventnet.passtrix.client.action.BulkGroupPasswordPolicy;
import com.adventnet.passtrix.client.action.BulkPasswordPolicy;
import com.adventnet.passtrix.client.controller.BulkSyncDetails;
import com.adventnet.passtrix.client.controller.CopyAccounts;
import com.adventnet.passtrix.client.controller.CopyResources;
import com.adventnet.passtrix.client.controller.MoveAccounts;
import com.adventnet.passtrix.client.transformer.ADSyncTransformer;
import com.adventnet.passtrix.client.transformer.LDAPSyncTransformer;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.ldap.LDAPSyncSchedule;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.reports.CustomReportDetails;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.saml.SAMLUtil;
import com.adventnet.passtrix.service.PassTrixService;
import com.adventnet.passtrix.sqlserver.replication.ConflictResolver;
import com.adventnet.passtrix.sshd.PMPSSHD;
import com.adventnet.passtrix.tasks.ExportRecordedSessionsTask;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.passtrix.twofactor.GoogleTwoFactorPassword;
import com.adventnet.passtrix.utils.ADErrorDetails;
import com.adventnet.passtrix.utils.ADUserGroupsSync;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.BackupUtil;
import com.adventnet.passtrix.utils.ClientLogUtil;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.passtrix.utils.MessageBoardUtils;
import com.adventnet.passtrix.utils.OrgUnitsTreeUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.UserSharingUtil;
import com.adventnet.passtrix.utils.WebNotificationUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.tools.prevalent.Wield;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import org.apache.commons.codec.binary.Base64;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * Extends the JSP runtime base class, whose service entry point calls `_jspService` for every
 * request. The two interfaces let the container ask for source dependencies and for the import
 * sets filled in the static block.
 */
public final class AjaxResponse_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all requests. `_jspService` borrows a PageContext from it per request
   * and gives it back in the finally block, so every exit path must pass through that block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Never assigned in this class, so it keeps its default null and `getDependants` returns null.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports. Filled once in the static block and returned as the same set
   * by `getPackageImports`, never rebuilt per request.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Individual class names the page imports, filled once in the static block and returned by
   * `getClassImports`.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Runs once when the class loads, before any instance exists. Both sets are plain HashSets
    // with no locking, which holds up only because nothing writes to them after this block.
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("org.jsoup");
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.controller");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("org.jsoup.safety");
    _jspx_imports_packages.add("com.sshtools.terminal.vt");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.organization");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.action");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.passtrix.sshd");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.transformer");
    _jspx_imports_packages.add("com.adventnet.client.util.web");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.passtrix.ldap");
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    // Single classes named here rather than whole packages. The runtime can then resolve these
    // names without opening every class in their packages.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("org.apache.commons.io.IOUtils");
    _jspx_imports_classes.add("java.text.SimpleDateFormat");
    _jspx_imports_classes.add("com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants");
    _jspx_imports_classes.add("com.adventnet.passtrix.dwr.DBListener");
    _jspx_imports_classes.add("java.net.URLConnection");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryService");
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.WebNotificationUtils");
    _jspx_imports_classes.add("com.adventnet.passtrix.tasks.ExportRecordedSessionsTask");
    _jspx_imports_classes.add("org.json.JSONArray");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
    _jspx_imports_classes.add("com.adventnet.protocol.ip.internal.IpUtil");
    _jspx_imports_classes.add("com.calvodex.ts.TicketingSystemInterface");
    _jspx_imports_classes.add("com.adventnet.passtrix.azuread.AzureADUtil");
    _jspx_imports_classes.add("org.apache.commons.codec.binary.Base64");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("java.net.URL");
    _jspx_imports_classes.add("org.directwebremoting.ScriptSession");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("org.json.JSONObject");
    _jspx_imports_classes.add("com.adventnet.passtrix.dwr.DWRChat");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryUtils");
    _jspx_imports_classes.add("com.adventnet.passtrix.service.PassTrixService");
  }

  /**
   * Expression-language factory and instance manager. Both are set in `_jspInit` from the servlet
   * configuration and stay the same for the life of this servlet instance.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map, which is null here because nothing fills it.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the set built in the static block; callers get the live set, not a copy.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Called once by the runtime before the first request. Both lookups need `getServletConfig()`,
   * which only has a value after the container has initialised the servlet, so they cannot be
   * field initializers.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release: the page opens no per-instance resources, and the fields set in `_jspInit`
   * are simply dropped with the instance.
   */
  public void _jspDestroy() {
  }


  /**
   * Handles one request. It rejects unsupported HTTP methods, sets up the page objects, and runs
   * the RequestType dispatch inside its own try block. That block turns branch exceptions into the
   * text FAILURE; only errors outside it reach the outer catch.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    final String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, but error dispatches pass whatever their method so that
    // an error page forwarded here can still render. Everything else gets status 405 before any
    // page object is created.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Default type for the reply. Several branches later switch it to UTF-8 text, octet-stream
      // or zip, which works only while nothing has been committed to the client.
      response.setContentType("text/html");
      // Asks for no error page, a session (so `session` below is non-null), an 8192-character
      // output buffer and autoflush. Branch output stays in this buffer until it fills or the page
      // ends, which is why headers set later in a branch still take effect.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // These newlines go into the buffer before any branch runs. Plain-text replies therefore
      // begin with them, and a branch that prints nothing still sends them.
      out.write("\n\n\n\n");

			// Inner guard for the whole dispatch. A missing or malformed parameter, for example
			// `Long.parseLong(null)` or a null string passed to `equals`, throws here and ends in
			// the catch at the bottom, which prints FAILURE. No error page is involved.
			try {
				// RequestType chooses the branch. Without it no branch runs and the reply holds
				// only the leading newlines.
				String reqType = request.getParameter("RequestType");
				if (reqType!= null && reqType.trim()!=null )
				{
					// Sets UTF-8 for the reply text and for parameters that have not been decoded
					// yet. Branches that stream files change the type again.
					response.setContentType("text/html; charset=utf-8");
					response.setCharacterEncoding("UTF-8");
					request.setCharacterEncoding("UTF-8");
					// A `css.path` system property overrides the theme directory request
					// attribute. The string concatenation turns an absent attribute into the text
					// "null". The value prefixes image paths in the AD import summary HTML.
					String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
					// These four request types skip the TOTP gate below, so they still work while
					// the session's second factor is unverified. They cover verifying a code,
					// logging out and the NTLM queries.
					String[] skipRequests = {"VerifyTotp","InvalidateSession","isSystemPropertyForNTLMLogoutEnabled","isNTLMEnabled"};
					List skipList = Arrays.asList(skipRequests);
					
					// Role flags are read once per request. isAdmin gates the AD, Azure, NTLM,
					// LDAP and RADIUS toggles; isPasswordAdministrator restricts setDefault.
					Boolean isAdmin= Boolean.valueOf(request.isUserInRole("Administrator"));
					Boolean isPasswordAdministrator= Boolean.valueOf(request.isUserInRole("Password Administrator"));
					Boolean isPasswordUser= Boolean.valueOf(request.isUserInRole("Password User"));
					Boolean isPasswordAuditor= Boolean.valueOf(request.isUserInRole("Password Auditor"));
					
					
					// An absent attribute counts as verified, so only a stored Boolean false
					// blocks a request. A stored value of another type would throw
					// ClassCastException and the reply would be FAILURE.
					Object totpst = session.getAttribute("ISTOTPVERIFIED");
					Boolean totpStatus = true;
					if(totpst != null)
					totpStatus = (Boolean)totpst;
					// Requests outside the skip list need a verified TOTP
					if(!totpStatus && !skipList.contains(reqType)){
						out.print("FAILURE");
						// Returning from inside the try still runs the outer finally block, so the
						// page context is released even on this early exit.
						return;
					}
					// Generates a password for the named rule. A null or blank Rule prints an
					// empty string instead of calling the generator.
					if(reqType.equals("generate"))
					{
					 	String rule = request.getParameter("Rule");
					 	String Password = "";
					 	if(rule!=null && !rule.trim().equals(""))
						 	Password = PasswordGenerator.generatePassword(rule);
						out.print(Password);
					}
					else if(reqType.equals("GroupCriteria"))
					{
						// CriteriaGroup reads its own search parameters from the request and
						// builds the whole reply text. This branch only prints what it returns.
						CriteriaGroup Criteria = new CriteriaGroup();
						String resultString = Criteria.getSearchResult(request);
						out.print(resultString);
					}
					else if(reqType.equals("setDefault"))
					{
						boolean success=false;
						// Anyone who is not a Password Administrator may change the default rule.
						// A Password Administrator may do so only while the system property is
						// "true", which is also its default when unset. When skipped, false is
						// printed.
						if(!isPasswordAdministrator || "true".equals(System.getProperty("passwordadmin.setdefaultpasswordpolicy","true"))){
							String rule = request.getParameter("Rule");
							success = PersistenceHandler.setDefaultRule(rule);
						}
						out.print(success);
					}
					else if(reqType.equals("setDefaultResourceType"))
					{
						// A missing or non-numeric OSID throws before any change and prints
						// FAILURE. The OS name passed along is looked up from the same id.
						Long osId = new Long(request.getParameter("OSID"));
						Boolean success = MSPUtil.setDefaultResourceType(osId, PMPUtils.getOSName(osId));
						out.print(success);
					}
					else if(reqType.equals("GetOrgUnitsGroups"))
					{
						String success="SUCCESS";
						String adsPath = request.getParameter("adsPath");
						OrgUnitsTreeUtil orgUnitsTreeObj = new OrgUnitsTreeUtil();
						// The list is printed through `ArrayList.toString`, so the client receives
						// a bracketed, comma-separated text such as "[a, b]" rather than JSON.
						ArrayList res = orgUnitsTreeObj.getOrgUnitsGroupInDomain(adsPath);
						out.print(res);
					}
					else if(reqType.equals("isSSOSettingsAvailable"))
					{
						boolean success=false;
						// Prints true only when at least one SAML SSO entry is configured; an
						// empty collection prints false.
						if(SAMLUtil.getSAMLSSODetails().size()>0)
						success=true;
						else
						success=false;
						out.print(success);
					}
					else if(reqType.equals("updateSSOStatus"))
					{
						String status=request.getParameter("status");
						String userName = request.getUserPrincipal().getName();
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						// The principal's name and the client address from
						// `ClientUtil.getRemoteHost` are passed with the new status, presumably
						// for the helper's own records. The printed boolean is the helper's
						// result.
						boolean success = SAMLUtil.updateSSOStatus(status,userName,ipAddress);
						out.print(success);
					}
					else if(reqType.equals("downloadSSOCert"))
					{
						// Sends the SSO certificate text as an attachment named by the filename
						// parameter. The text is turned into UTF-8 bytes, and each byte value is
						// written through the response writer one at a time until `read` returns
						// -1.
						String filename=request.getParameter("filename");
						InputStream in = new ByteArrayInputStream(SAMLUtil.getCertAsString().getBytes("UTF-8"));
						response.setContentType("application/octet-stream");
						response.setHeader("Pragma", "public");
						response.setHeader("Cache-Control", "max-age=0");
						response.setHeader("Content-Disposition","attachment; filename=\"" + filename + "\"");
						int k;
						while ((k = in.read()) != -1)
							response.getWriter().write(k);
					}
					else if(reqType.equals("downloadSSOMetadata"))
					{
						String filename=request.getParameter("filename");
						// Same streaming pattern as the certificate download, but the content is
						// the service-provider metadata built by `SAMLUtil.createSPMetaData` at
						// request time.
						String metaString=SAMLUtil.createSPMetaData();
						InputStream in = new ByteArrayInputStream(metaString.getBytes("UTF-8"));
						response.setContentType("application/octet-stream");
						response.setHeader("Pragma", "public");
						response.setHeader("Cache-Control", "max-age=0");
						response.setHeader("Content-Disposition","attachment; filename=\"" + filename + "\"");
						int k;
						while ((k = in.read()) != -1)
							response.getWriter().write(k);
					}
					else if(reqType.equals("VerifyTotp"))
					{
						// Checks the submitted one-time code against the caller's user id and
						// prints the boolean. This branch does not itself update ISTOTPVERIFIED;
						// it runs before verification only because VerifyTotp is in the skip list.
						String code = request.getParameter("password");
						String login = request.getUserPrincipal().getName();
						Long userId=PersistenceHandler.getUserId(request);
						boolean success = GoogleTwoFactorPassword.validate(userId,code);
						out.print(success);
					}
					else if(reqType.equals("AddUserGroup"))
					{
						// Creates the group under the named organisation group. Prints true
						// whenever `addUserGroup` returns without throwing.
						String groupName = request.getParameter("groupName");
						String groupDesc = request.getParameter("groupDesc");
						String orgGroupName = request.getParameter("orgGrpName");
						UserSharingUtil.addUserGroup(orgGroupName,groupName,groupDesc);
						out.print(true);
					}
					else if(reqType.equals("AssociateUsers"))
					{
						// GROUPID must be numeric or the request prints FAILURE. USERID values
						// come through `AuthorizationUtil.getParameterValues`, not straight from
						// the request.
						Long groupId = Long.parseLong(request.getParameter("GROUPID"));
						String[] userIds = AuthorizationUtil.getParameterValues(request,"USERID");
						UserSharingUtil.associateUserToGroup(userIds,groupId,request);
						// When MSP mode is on and an MSP organisation is set for the current
						// thread, the same membership change is mirrored through
						// `MSPUtil.updateUserGroups`; true means the users are being added.
						if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
							MSPUtil.updateUserGroups(groupId,userIds,true);
						
						out.print(true);
					}
					else if(reqType.equals("DisassociateUsers"))
					{
						Long groupId = Long.parseLong(request.getParameter("GROUPID"));
						String[] userIds = AuthorizationUtil.getParameterValues(request,"USERID");
						UserSharingUtil.disassociateUserFromGroup(userIds,groupId,request);
						// Mirror of AssociateUsers; false tells `updateUserGroups` the users are
						// being removed.
						if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
							MSPUtil.updateUserGroups(groupId,userIds,false);
						out.print(true);
					}
					else if (reqType.equals("InstantDBBackup"))
					{
						// Hands the path, the backUpDur value and the caller's name to
						// `BackupUtil.doInstantBackup` and prints "success" as soon as that call
						// returns. checkBackupStatus reads `BackupUtil.isBackupStarted` for
						// progress.
						String backupPath = request.getParameter("backupPath");
						String backupDur = request.getParameter("backUpDur");
						String userName = request.getUserPrincipal().getName();
						BackupUtil.doInstantBackup(backupPath,backupDur,userName);
						out.print("success");
					}

					else if (reqType.equals("checkBackupStatus"))
						{
								// Prints a static flag, so every user who polls sees the same
								// server-wide backup state.
								out.print(BackupUtil.isBackupStarted);
						}

					else if(reqType.equals("ResetPersonal")) 
					{
						// Resets personal data for the caller's own id. The printed user name is
						// what the client receives on success.
						String userName = request.getUserPrincipal().getName();
						Long userId=PersistenceHandler.getUserId(request);
						PersistenceHandler.resetPersonal(userId);
						out.print(userName);
					}
					else if(reqType.equals("ValidatePersonalPasswords")) 
					{
						String pass = request.getParameter("personalPass");
						String rule = request.getParameter("personalRule");
						String name = request.getParameter("personalName");
						// The policy is found by the Rule name. A blank personalName becomes null
						// before validation. When no policy matches, nothing is printed and the
						// reply holds only the leading newlines.
						Long policyId = PMPUtils.getPolicyId(rule);
						if(name != null && name.trim().equals(""))
							name = null;
						if(policyId !=null)
						{
							
							String result="";
							result = ClientUtil.validatePassword(pass,policyId,name);
							out.print(result);
						}
					}
					else if(reqType.equals("ValidatePersonalCategory")) 
					{
						String name = request.getParameter("personalCategoryName");
						String userName = request.getUserPrincipal().getName();
						Long userId = PersistenceHandler.getUserId(request);
						// Checks the category name against the caller's own personal categories;
						// the boolean comes from `PersonalUtils.validatePersonalCategory`.
						boolean result = PersonalUtils.validatePersonalCategory(name,userId);
						out.print(result);
					}										
					else if (reqType.equals("PersonalSettingPassphrase"))
					{
						
						String key = request.getParameter("passphrase");
						String userName=request.getUserPrincipal().getName();
						// Only a SUCCESS result stores the passphrase in session attribute UNPACK
						// and saves it as the user's OwnKey setting. Any other result text is
						// printed unchanged for the client to display.
						String result=PersonalUtils.validatePassphrase(key,userName);
						if(result.equals("SUCCESS"))
						{
							session.setAttribute("UNPACK",key);
							Long userId=PersistenceHandler.getUserId(request);
							PersistenceHandler.personalSetting(userId,"OwnKey",key);						
						}
						out.print(result);
						
					}
					
					else if (reqType.equals("PersonalSetting"))
					{
						// Runs unless both the personal encryption key setting and its enforcement
						// are enabled; in that case nothing is printed. With either one off, the
						// user may choose their own storage type and key.
						if(!PMPUtils.isSettingEnabled("PERSONALENCRYPTIONKEY") ||!PMPUtils.isSettingEnabled("ENFORCEPERSONALENCRYPTIONKEY"))
						{
							String key = request.getParameter("key");
							String storageType = request.getParameter("storageType");
							// UNPACK holds the key for the rest of the session so later
							// personal-password calls can use it without asking again.
							session.setAttribute("UNPACK",key);
							String userName=request.getUserPrincipal().getName();
							Long userId=PersistenceHandler.getUserId(request);
							PersistenceHandler.personalSetting(userId,storageType,key);
							out.print(userName);
						}
					}
					else if (reqType.equals("Unpack"))
					{
						// Stores the submitted code in UNPACK without checking it here;
						// checkUnpackValid is the call that validates a passphrase.
						String key = request.getParameter("code");
						session.setAttribute("UNPACK",key);
						out.print("unpack");
					}
					else if(reqType.equals("RootNodeCheck"))
					{
						// The existence checks from here on each print the boolean from one
						// lookup. ResGroupCheck also passes the caller's id, so group names are
						// checked within that user's scope.
						String sysname = request.getParameter("rootNodeName");
						boolean isExists = false;
						isExists =ResourceUtils.isRootNodeExists(sysname);
						out.print(isExists);
					}
					else if(reqType.equals("ResourceCheck"))
					{
						String sysname = request.getParameter("resourceName");
						boolean isExists = false;
						isExists = PersistenceHandler.isResourceExists(sysname);
						out.print(isExists);
					}
					else if(reqType.equals("UsersCheck"))
					{
						String username = request.getParameter("userName");
						boolean isExists = false;
						isExists = PersistenceHandler.isUserExists(username);
						out.print(isExists);
					}
					else if(reqType.equals("PolicyCheck"))
					{
						String policyname = request.getParameter("policyName");
						boolean isExists = false;
						isExists = PersistenceHandler.isPolicyExists(policyname);
						out.print(isExists);
					}
					else if(reqType.equals("AccountCheck"))
					{
						String sysname = request.getParameter("resourceName");
						String accountname = request.getParameter("accountName");
						boolean isExists = false;
						isExists = PersistenceHandler.getAccountStatus(sysname,accountname);
						out.print(isExists);
					}
					else if(reqType.equals("ResGroupCheck"))
					{
						String resGroupName = request.getParameter("resGroupName");
						Long userId = PersistenceHandler.getUserId(request);
						boolean isExists= false;
						isExists = PersistenceHandler.isResourceGroupExists(resGroupName,userId);
						out.print(isExists);
					}
					else if(reqType.equals("UserGroupCheck"))
					{
						String userGroupName = request.getParameter("userGroupName");
						boolean isExists= false;
						isExists = PMPUtils.isUserGroupExists(userGroupName);
						out.print(isExists);
					}
					else if(reqType.equals("EditResGroupCheck"))
					{
						String resourceGroup = request.getParameter("resGroupName");
						String resgrp = request.getParameter("resgrp");
						Long userId = PersistenceHandler.getUserId(request);
						boolean isExists= false;
						
						// The edit checks print false when the submitted name equals the current
						// one, so keeping a name is never reported as a clash. A missing new name
						// throws and prints FAILURE.
						if(resourceGroup.equals(resgrp))
						out.print(isExists);
						else
						{
							isExists = PersistenceHandler.isResourceGroupExists(resourceGroup,userId);
							out.print(isExists);
						}
					}
					else if(reqType.equals("EditUserGroupCheck"))
					{
						String userGroup = request.getParameter("userGroupName");
						String usergrp = request.getParameter("usergrp");
						boolean isExists= false;
						// Same rule as EditResGroupCheck, for user groups: unchanged name prints
						// false, otherwise `PMPUtils.isUserGroupExists` decides.
						if(userGroup.equals(usergrp))
						out.print(isExists);
						else
						{
							isExists = PMPUtils.isUserGroupExists(userGroup);
							out.print(isExists);
						}
					}
					else if(reqType.equals("PasswordChange"))
					{
						String result = "";
						// A per-session token guards the password change. The session copy must be
						// valid per `MSPUtil.isValid` and equal the submitted CHANGE_PASS_TOKEN,
						// otherwise nothing is changed.
						String sessionTokenValue = (String) request.getSession().getAttribute("CHANGE_PASS_TOKEN");
						String clientTokenValue = (String) request.getParameter("CHANGE_PASS_TOKEN");
				
						if(MSPUtil.isValid(sessionTokenValue) && sessionTokenValue.equals(clientTokenValue)){
						ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						ChangePassword changepassword = new ChangePassword();
						// `ChangeRemotePassword` reads its inputs from the request itself. A
						// SUCCESS result removes the session token, so one token allows only one
						// successful change; failed attempts keep it.
						result = ChangePassword.ChangeRemotePassword(request);
							if(result != null){
								if(result.equals("SUCCESS"))
								{
								
									request.getSession().removeAttribute("CHANGE_PASS_TOKEN");
									
								}
							}
						}
						else{
								// A missing or mismatched token is recorded through
								// `unauthorizedAccessAudit`, and the printed result stays the
								// empty string.
								AuthorizationUtil.unauthorizedAccessAudit(request);
							}
				
						out.print(result);
					}
					else if(reqType.equals("EditResourceCheck"))
					{
						String sysname = request.getParameter("resourceName");
						// Both names are upper-cased before comparing, so "web01" and "WEB01"
						// count as unchanged and print false. A changed name is checked for
						// existence in its upper-cased form.
						sysname = sysname.toUpperCase();
						
						String rsn = request.getParameter("RSN");
						rsn = rsn.toUpperCase();
						boolean isExists = false;
						if(sysname.equals(rsn))
						out.print(isExists);
						else
						{
							isExists = PersistenceHandler.isResourceExists(sysname);
							out.print(isExists);
						}
					}
					else if(reqType.equals("EditAccountCheck"))
					{
						String sysname = request.getParameter("resourceName");
						String accountName = request.getParameter("accName");
						
						String oldAccount= request.getParameter("oldAccount");
						
						// Unlike the other edit checks, an unchanged account name prints true. A
						// changed one prints whatever `getAccountStatus` returns for that resource
						// and name.
						boolean isExists = true;
						if(accountName.equals(oldAccount))
						out.print(isExists);
						else
						{
							isExists = PersistenceHandler.getAccountStatus(sysname,accountName);
							out.print(isExists);
						}
					}
					else if(reqType.equals("EditPolicyCheck"))
					{
						String policyName = request.getParameter("policyName");
						String oldPolicy = request.getParameter("oldPolicy");
						boolean isExists =false;
						// Same pattern as the resource-group check: an unchanged policy name
						// prints false, a new one prints `isPolicyExists`.
						if(policyName.equals(oldPolicy))
						out.print(isExists);
						else
						{
							isExists = PersistenceHandler.isPolicyExists(policyName);
							out.print(isExists);
						}
					}
					else if(reqType.equals("exportRecordedSessions"))
					{
						// Starts a new export only when the thread kept in
						// `PassTrixService.exportThread` has finished, then stores the new thread
						// there so the next call sees it running. The field must already hold a
						// thread, since a null there throws and prints FAILURE.
						if(!PassTrixService.exportThread.isAlive())
						{
							Thread t = new Thread(new ExportRecordedSessionsTask());						
							t.start();
							PassTrixService.exportThread = t;
							String loginUser = request.getUserPrincipal().getName();
							String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
							// The audit text is taken from the default resource bundle, while the
							// reply to the user uses `I18N.getMsg`. A second click during a
							// running export gets the failure message and writes no audit.
							PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.exportRecordedSessionsFromDB, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AuditConstants.export_rec_sessions_from_db_scheduled"));
							out.print(I18N.getMsg("java.AutoLogonHelperUtil.ExportRecordedSession_Success_Message"));
						}
						else
						out.print(I18N.getMsg("java.AutoLogonHelperUtil.Export_RecorededSessions_Failure_Message"));
					}
					else if(reqType.equals("SearchCriteria"))
					{
						String searchcriteria = request.getParameter("criteria");
						if(searchcriteria!=null)
						{
							// Maps six known criteria to three session attributes: an icon file,
							// the table and column key, and a localized label. An unknown or null
							// criteria leaves the session untouched, yet "criteriaSet" is printed
							// in every case.
							if(searchcriteria.equals("Ptrx_Resource@RESOURCENAME"))
							{
								session.setAttribute("CRITERIA","resource_ico.gif");
								session.setAttribute("TABLENAME","Ptrx_Resource@RESOURCENAME");
								session.setAttribute("CRITERIASTR",I18N.getMsg(".index.Resources"));
							}
							else if(searchcriteria.equals("Ptrx_Resource@IPADDRESS"))
							{
								session.setAttribute("CRITERIA","dnsname.gif");
								session.setAttribute("TABLENAME","Ptrx_Resource@IPADDRESS");
								session.setAttribute("CRITERIASTR",I18N.getMsg(".index.DNS_Names"));
							}
							else if(searchcriteria.equals("Ptrx_ResourceSystem@OPERATINGSYSTEM"))
							{
								session.setAttribute("CRITERIA","resource_types_ico.gif");
								session.setAttribute("TABLENAME","Ptrx_ResourceSystem@OPERATINGSYSTEM");
								session.setAttribute("CRITERIASTR",I18N.getMsg(".index.Resource_Types"));
							}
							else if(searchcriteria.equals("Ptrx_Account@LOGINNAME"))
							{
								session.setAttribute("CRITERIA","users_ico.gif");
								session.setAttribute("TABLENAME","Ptrx_Account@LOGINNAME");
								session.setAttribute("CRITERIASTR",I18N.getMsg(".index.User_Accounts"));
							}
							else if(searchcriteria.equals("Ptrx_Resource@RESOURCEDESC"))
							{
								session.setAttribute("CRITERIA","resource_description.gif");
								session.setAttribute("TABLENAME","Ptrx_Resource@RESOURCEDESC");
								session.setAttribute("CRITERIASTR",I18N.getMsg("java.ReportUtil.Resource_Description"));
							}
							else if(searchcriteria.equals("Search"))
							{
								session.setAttribute("CRITERIA","find.png");
								session.setAttribute("TABLENAME","Search");
								session.setAttribute("CRITERIASTR",I18N.getMsg("jsp.EditCriteriaGroup.Search"));
							}

						}
						out.print("criteriaSet");
					}
					else if(reqType.equals("ChangePassword"))
					{
						String oldPassword = request.getParameter("oldPassword");
						String newPassword = request.getParameter("newPassword");
						// The service name "System" is passed to `AuthUtil.changePassword` with
						// the caller's old and new passwords.
						String serviceName = "System";
						String message = I18N.getMsg("jsp.xmlhttp.AjaxResponse.Error_Please_check_your_Inputs");
						String loginName = request.getUserPrincipal().getName();
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						try
						{
							String domainName = null;
							// The domain name stays null when there is no principal name.
							// Otherwise it is looked up for that login and passed with the change.
							if(loginName != null)
							{
								domainName = ResourceUtils.getUserDomainName(loginName);
							}
							AuthUtil.changePassword(loginName,serviceName,oldPassword,newPassword,domainName);
							PersistenceHandler.userAudit(loginName, loginName, ipAddress, AuditConstants.passwordChanged);
							message = "SUCCESS";
						}
						catch(Exception e)
						{
							// Any failure prints the exception's message as the reply. A null
							// message prints the text "null", because JspWriter prints null
							// strings that way.
							message = e.getMessage();
						}
						out.print(message);
					}

					else if (reqType.equals("UpdateAccount"))
					{

							String result="FAILURE";
							// The helper reads all account fields from the request; its return
							// value replaces the FAILURE default and is printed as is.
							result = PersistenceHandler.editUserAccount(request,null,null);
							out.print(result);
					}
					else if (reqType.equals("checkImportStatus"))
					{
						  String status = PersistenceHandler.getImportUserStatus();
							// Status text is HTML-encoded before printing, as are the other import
							// and DC status replies below, so the client can insert it into the
							// page as markup.
							out.print(IAMEncoder.encodeHTML(status));
					}
					else if(reqType.equals("checkCopyMoveStatus"))
					{
						String operationType = request.getParameter("OpType");
						boolean status = false;
						// OpType "1" reports the resource copy flag, "2" the account copy flag and
						// "3" the account move flag. Any other value, or none, prints false.
						if ("1".equals(operationType)) {
							status = CopyResources.copyStarted;
						}
						else if ("2".equals(operationType)) {
							status = CopyAccounts.copyStarted;
						}
						else if ("3".equals(operationType)) {
							status = MoveAccounts.moveStarted;
						}
						out.print(status);
					}else if (reqType.equals("checkChangePolicyStatus")) {
						boolean resourceStatus = BulkPasswordPolicy.changePassPolicyStarted;
						boolean resourceGroupStatus = BulkGroupPasswordPolicy.changePassPolicyStarted;
						// Prints true while either the per-resource or the per-group bulk policy
						// change is running; the two flags are static and shared by all users.
						boolean status = resourceStatus || resourceGroupStatus;
						out.print(status);
					}
					else if (reqType.equals("checkConfigPasswordStatus")) {
						boolean status = BulkSyncDetails.bulkSyncStarted;
						out.print(status);
					}
					else if (reqType.equals("resetImportStatus"))
					{
							// Resets the user import status to NOTSTARTED and prints nothing. The
							// client is expected to poll checkImportStatus separately.
							PersistenceHandler.resetImportUserStatus("NOTSTARTED");
					}

					else if (reqType.equals("checkResImportStatus"))
					{
						  String status = PersistenceHandler.getResImportStatus();
							out.print(IAMEncoder.encodeHTML(status));
					}

					else if (reqType.equals("resetResImportStatus"))
					{
							PersistenceHandler.resetResImportStatus("NOTSTARTED");
					}

					else if (reqType.equals("DownloadAgent"))
					{
						// Builds the agent configuration for the caller and server port, then the
						// zip for the chosen OS and bitness. If `CreateAgentConf` fails, `message`
						// stays null and the `equals` call throws, so the outer catch also prints
						// FAILURE.
						String os = request.getParameter("OS");
						String bitness = request.getParameter("BITNESS");
						String userName = request.getUserPrincipal().getName();
						int port = request.getServerPort();
						boolean isSuccess = ClientUtil.CreateAgentConf(userName,port,os);
						String message = null;
						if(isSuccess)
						message = ClientUtil.CreateAgentZip(os, bitness);
						if(message.equals("FAILURE"))
						out.print("FAILURE");
						else
						out.print(message);

					}
					else if (reqType.equals("ResourceLicenseCheck"))
					{
						String sysname = request.getParameter("resourceName");

						boolean isValid = true;
						
						// Only user type "F" has a resource limit here, read from the module
						// property "resource". Limit 10 with 10 resources prints false; with 9 it
						// prints true. Other user types always print true.
						Wield wield = Wield.getInstance();
						Properties prop = wield.getModuleProperties("Users");
					    String type = wield.getUserType();
					    long resourceCount = PersistenceHandler.resourceCount();
						
						String producttype = null;

						if((type != null)&&(type.equals("F")))
						{
							
							producttype = I18N.getMsg("java.CustomImportResourcesAction.Free_Edition");
							// A missing "resource" property makes `new Long(null)` throw
							// NumberFormatException, so the reply becomes FAILURE rather than a
							// boolean.
							long str = new Long((String)prop.getProperty("resource")).longValue();
							

							if(str <= resourceCount)
							{
								isValid = false;
								
							}
					
						}
						out.print(isValid);
					}

					else if (reqType.equals("checkADImportStatus"))
					{
							// AD import status is kept per login name, so two administrators
							// importing at once each see their own progress.
							String status = PersistenceHandler.getADImportUserStatus(request.getUserPrincipal().getName());
							out.print(IAMEncoder.encodeHTML(status));
					}

					else if (reqType.equals("resetADImportStatus"))
					{
							// Reset and start set the caller's own status to NOTSTARTED or
							// RUNNING; neither prints anything.
							PersistenceHandler.resetADImportUserStatus(request.getUserPrincipal().getName(),"NOTSTARTED");
					}
					else if (reqType.equals("startADImportStatus"))
					{
							PersistenceHandler.resetADImportUserStatus(request.getUserPrincipal().getName(),"RUNNING");
					}
					else if (reqType.equals("checkPolicyFromGroup"))
					{
						 String password = request.getParameter("password");
						 String rule = request.getParameter("Rule");
						 String result="";
						 // Validates against the rule name from the Rule parameter with no account
						 // name.
						 result = ClientUtil.validatePassword(password,rule,null);
						 out.print(result);
					}
					else if (reqType.equals("validPassword"))
					{
						  String password = request.getParameter("password");
						  String rule = request.getParameter("Rule");
						  String AccName = request.getParameter("AccName");
						  
						  String accountId = request.getParameter("ACCID");
						  String result="";
						  // With ACCID the account's own policy is used and the account id is
						  // passed along. Without ACCID the Rule name decides. A non-numeric ACCID
						  // throws and prints FAILURE.
						  if(accountId != null)
						  {
							  Long userId=PersistenceHandler.getUserId(request);
							  Long accPolicyId=ResourceUtils.getAccountPolicyId(new Long(accountId));
							result = ClientUtil.validatePassword(password,accPolicyId,AccName,new Long(accountId));
						  }
						  else
						 result = ClientUtil.validatePassword(password,rule,AccName);
						 out.print(result);
					}
					else if(reqType.equals("validPasswordBasedOnRule"))
					{
						String password = request.getParameter("password");
						String rule = request.getParameter("Rule");
						String AccName = request.getParameter("AccName");
						// Always validates against the named Rule, even when an account name is
						// supplied.
						String result = ClientUtil.validatePassword(password,rule,AccName);
						out.print(result);
					}
					else if (reqType.equals("MailServerSettings"))
					{
						  String mailServer=request.getParameter("serverName");
						  String port=request.getParameter("port");
						  String userName=request.getParameter("mailServerUserName");
						  String passWord=request.getParameter("mailServerPassword");
						  String needAuth=request.getParameter("authenticate");
						  String defaultFrom=request.getParameter("defaultFrom");
						  String accessUrl = request.getParameter("accessUrl");
						  String sconnectype = request.getParameter("sconnectype");
                          String resId = request.getParameter("resId");
                          String accId = request.getParameter("accId");
						  boolean isSuccess = false;
	
						  // Stored resource and account ids are used only when both are present
						  // and neither is the literal text "null". Otherwise the mail settings
						  // are saved with null ids.
						  if(resId != null && accId != null && !resId.equals("null") && !accId.equals("null"))
							isSuccess = ClientUtil.mailServerSettings(mailServer,port,userName,passWord,defaultFrom,needAuth,accessUrl,sconnectype,new Long(accId),new Long(resId));
						
						  else
							isSuccess = ClientUtil.mailServerSettings(mailServer,port,userName,passWord,defaultFrom,needAuth,accessUrl,sconnectype,null,null);
						
						  out.print(isSuccess);
					}
					else if (reqType.equals("MailConfigured"))
					{
						  boolean isMailConfigured=PersistenceHandler.isMailConfigured();
						  out.print(isMailConfigured);
					}
					else if(reqType.equals("checkUnpackValid"))
					{
						String userName=request.getUserPrincipal().getName();
						Long userId=PersistenceHandler.getUserId(request);
						String password=request.getParameter("unpack");
						// Checks the submitted passphrase for the caller's own id and name; the
						// boolean is printed unchanged.
						boolean result=PersonalUtils.isPersonalPassphraseValid(userId,password,userName);
						out.print(result);
					}
					else if(reqType.equals("DeleteUDF"))
					{
						  Long userId=PersistenceHandler.getUserId(request);
						  String accountId = request.getParameter("UDFACCOUNTID");
						  // DeleteUDF deletes and DeleteUDFCheck only asks whether entries exist.
						  // Both pass the account id string and the caller's id.
						  boolean result=PMPUtils.deleteUDF(accountId,userId);
						  out.print(result);
					}
					else if(reqType.equals("DeleteUDFCheck"))
					{
						  Long userId=PersistenceHandler.getUserId(request);
						  String accountId = request.getParameter("UDFACCOUNTID");
						  boolean result=PMPUtils.hasUDFEntries(accountId,userId);
						  out.print(result);
					}
					else if (reqType.equals("ExportResources"))
					{
						 String userName = request.getUserPrincipal().getName();
						 String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						 long userId = PersistenceHandler.getUserId(request);
						 // `ExportResources` returns either the text FAILURE or the CSV content
						 // itself. Only a successful export writes the resource audit with the
						 // given reason and streams the CSV as an attachment.
						 String message = ClientUtil.ExportResources(userId);
						 String reason = request.getParameter("reason");
						 if(message.equals("FAILURE"))
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Failure_in_Exporting_Resources"));
						 else
						 {
							 PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceExported,reason);
							 response.setContentType("application/octet-stream;charset=utf-8");
							 response.setHeader("Pragma", "public");
							 response.setHeader("Cache-Control", "max-age=0");
							 response.setHeader("Content-Disposition","attachment; filename=\"ExportResources.csv\"");
							 response.getWriter().write(message);
						 }
					}
					else if(reqType.equals("isWindows"))
					{
						// Prints the static `ClientUtil.isWindows` flag.
						boolean isWindows=ClientUtil.isWindows;
						out.print(isWindows);
					}
					else if(reqType.equals("EDADAuth") && isAdmin)
					{
						
						try{
						
							String enableAD=request.getParameter("enableAUTH");
							// Activate turns AD authentication on. Any other value turns it off
							// and also turns NTLM off. A missing enableAUTH throws inside the try
							// and prints the processing error message.
							if(enableAD.equals("Activate"))
							{
								PMPUtils.setADAuth("true");								
								out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.AD_authentication_enabled"));
								
							}
								
							else
							{
								PMPUtils.setADAuth("false");
								PMPUtils.setNTLMAuth("false");
								out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.AD_authentication_disabled"));
								
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Error_while_processing_your_request"));
						}
							
					}
      			    else if(reqType.equals("EDAzureADAuth") && isAdmin)
					{
							try{
							String enableAD=request.getParameter("enableAUTH");
							
							// The reply echoes the submitted value, Activate or anything else, not
							// a localized message like the other toggles.
							if(enableAD.equals("Activate"))
							{
								PMPUtils.setAzureADAuth("true");								
								out.print(enableAD);							
							}							
							else
							{
								PMPUtils.setAzureADAuth("false");							
								out.print(enableAD);							
							}							
						}
						catch(Exception e)
						{
							e.printStackTrace();
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Error_while_processing_your_request"));
						}
							
					}				
					     else if(reqType.equals("getDomainDetails"))
					     {	
					     String domain = request.getParameter("DOMAINNAME");						
						 // Prints the JSON object returned for the domain, for the client to fill
						 // the Azure AD form.
						 JSONObject result=AzureADUtil.getClientIdUserName(domain);						
						 out.print(result);
					    }				

				   else if(reqType.equals("internetAccess"))
					{
						// `println` appends a line separator after the boolean, unlike the `print`
						// calls in most branches.
						out.println(PMPOfflineUtils.isInternetAccessible());
					}



					else if(reqType.equals("EDNTLMAuth") && isAdmin)
					{
						
						try{
							String enableNTLM=request.getParameter("enableNTLM");
							
							// Same shape as the AD toggle: Activate enables NTLM and any other
							// value disables it, with a localized message each way.
							if(enableNTLM.equals("Activate"))
							{
								PMPUtils.setNTLMAuth("true");								
								out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.NTLM_authentication_enabled"));							}
								
							else
							{
								PMPUtils.setNTLMAuth("false");
								
								out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.NTLM_authentication_disabled"));								
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Error_while_processing_your_request"));
						}
							
					}

					else if(reqType.equals("EDLDAPAuth"))
					{
						try{
						// Here the admin check is inside the branch, so a non-admin gets the
						// localized error text instead of an empty reply. The catch prints a fixed
						// English message.
						if(isAdmin)
						{
							String enableAD=request.getParameter("enableAUTH");
							if(enableAD.equals("Activate"))
							{
								PMPUtils.setLDAPAuth("true");								
								out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.LDAP_authentication_enabled"));							}
							else
							{
								PMPUtils.setLDAPAuth("false");
								
								out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.LDAP_authentication_disabled"));								
							}
						}
						else
						{
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Error_while_processing_your_request"));							
						}	
						}catch(Exception e)
						{
							e.printStackTrace();
							out.print("Error while processing your request.");
							
						}
							
					}
					else if(reqType.equals("EDRADIUSAuth"))
					{
						try{
						// RADIUS toggle with the same admin-inside pattern as LDAP. Its catch
						// prints a different message key.
						if(isAdmin)
						{
							String enableAD=request.getParameter("enableAUTH");
							if(enableAD.equals("Activate"))
							{
								PMPUtils.setRADIUSAuth("true");								
								out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.RADIUSAuthenticationEnabled"));							}
							else
							{
								PMPUtils.setRADIUSAuth("false");
								
								out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.RADIUSAuthenticationDisabled"));								
							}
						}
						else
						{
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Error_while_processing_your_request"));							
						}	
						}catch(Exception e)
						{
							e.printStackTrace();
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.ErrorWhileProcessing"));
							
						}
							
					}
					else if (reqType.equals("isSmartCardEnabled"))
					{
						out.print(SmartCardUtils.isSmartCardEnabled());
					}

					else if(reqType.equals("SmartCardAuth"))
					{
						try{
							String certAttribute=null;
							String userMappingManual=null;
							String userMappingAD=null;
							String userMappingLDAP=null;
							// The mapping list is read by position: 0 is the certificate
							// attribute, 1 manual mapping, 2 AD mapping, 3 LDAP mapping. A
							// non-empty list with fewer than four entries would throw and print
							// the processing error.
							ArrayList certUserMapping=SmartCardUtils.getCertUserMapping();
							String adCertUserAttribute=SmartCardUtils.getADUserCertAttribute();
							if(certUserMapping!=null && !certUserMapping.isEmpty())
							{
								certAttribute=(String)certUserMapping.get(0);
								userMappingManual=(String)certUserMapping.get(1);
								userMappingAD=(String)certUserMapping.get(2);
								userMappingLDAP=(String)certUserMapping.get(3);
							}

							String isEnabled=request.getParameter("enableAUTH");
							// The value "false" leads to enabling smart card authentication; any
							// other value disables it. Enabling needs step 2: a certificate
							// attribute and at least one user mapping.
							if(isEnabled.equals("false"))
							{
								if(certAttribute!=null && (userMappingManual!=null || userMappingAD!=null || userMappingLDAP!=null))
								{
									// A manual-only mapping is always enough. With an AD or LDAP
									// mapping, an AD certificate attribute must be set (step 4),
									// unless the `certificate.check` system property is not
									// "true". For example, an AD mapping with no attribute and
									// `certificate.check=true` prints the step 4 message.
									if((userMappingAD==null && userMappingLDAP==null) || adCertUserAttribute!=null || !"true".equals(System.getProperty("certificate.check")))
									{
										SmartCardUtils.setSmartCardAuth("true");
										out.print(I18N.getMsg("java.SmartCardUtils.Smart_Card_Authentication_Enabled_Restart_PMP"));
									}
									else
									{
										out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Step_4_is_not_configured"));
									}
								}
								else
								{
									out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Step_2_is_not_configured"));
								}
							}
							else
							{
								SmartCardUtils.setSmartCardAuth("false");
								out.print(I18N.getMsg("java.SmartCardUtils.Smart_Card_Authentication_Disabled_Restart_PMP"));
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
							out.print("Error while processing your request.");
						}
					}
					else if (reqType.equals("ConfigureSmartCardAuth"))
					{
						String operation=request.getParameter("operation");
						boolean result=false;
						// Step 2 turns blank mapping fields into null before saving. A null field
						// would throw on `trim` and the request prints FAILURE.
						if(operation.equals("step2"))
						{
							String certAttribute=request.getParameter("certAttribute");
							String userMappingManual=request.getParameter("userMappingManual");
							String userMappingAD=request.getParameter("userMappingAD");
							String userMappingLDAP=request.getParameter("userMappingLDAP");
							if(userMappingManual.trim().equals("")){
								userMappingManual=null;	 
			   				}
			   				if(userMappingAD.trim().equals("")){
								userMappingAD=null;	 
			   				}
			   				if(userMappingLDAP.trim().equals("")){
								userMappingLDAP=null;	 
			   				}
							result=SmartCardUtils.setCertUserMapping(certAttribute,userMappingManual,userMappingAD,userMappingLDAP);
						}
						else if(operation.equals("step3"))
						{
							String ocspServerName=request.getParameter("ocspServerName");
							String ocspPort=request.getParameter("ocspServerPort");
							if(ocspServerName.trim().equals("")){
								ocspServerName=null;	 
			   				}
			   				if(ocspPort.trim().equals("")){
								ocspPort=null;	 
			   				}
							// A blank OCSP port is stored as 0. "8080" becomes 8080, and a
							// non-numeric port throws and prints FAILURE.
							long ocspServerPort=0;
							if(ocspPort!=null){
				   				ocspServerPort=Long.parseLong(ocspPort);
			           		}
							result=SmartCardUtils.setOCSPDetails(ocspServerName,ocspServerPort);
						}
						else if(operation.equals("step4"))
						{
							String adUserCertAttribute=request.getParameter("adUserCertAttribute");
							// Step 4 stores a blank AD certificate attribute as null. An unknown
							// operation value leaves `result` false, which is then printed.
							if(adUserCertAttribute.trim().equals("")){
								adUserCertAttribute=null;	 
			   				}
							result=SmartCardUtils.setADUserCertAttribute(adUserCertAttribute);
						}
						out.print(result);
					}
						
					else if(reqType.equals("TESTMAILSERVER"))
					{
						boolean isSuccess=true;
						Long userId=PersistenceHandler.getUserId(request);
						String userName=PMPUtils.getUserAuditName(userId);
						String mailServerName=request.getParameter("serverName");
						String mailServerPort=request.getParameter("port");
						String mailAccountName=request.getParameter("mailServerUserName");
						String mailAccountPassword=request.getParameter("mailServerPassword");
						String accessUrl = request.getParameter("accessUrl");
						String sconnectype=request.getParameter("sconnectype");
						String defaultFrom=request.getParameter("defaultFrom");
						String msgKey="";
                        String resId = request.getParameter("resId");
                        String accId = request.getParameter("accId");
						// Credentials for the test come from the stored account only when both ids
						// are real values and the caller has read access to the account. Otherwise
						// the submitted user name and password are used.
						if(resId != null && accId != null && !resId.equals("null") && !accId.equals("null") && AuthorizationUtil.isAccountAccessible(userId, "readonly", Long.parseLong(accId)))
						{
							DataObject accData = PersistenceHandler.getPassWordDetails(Long.parseLong(accId));
							if(accData.containsTable("Ptrx_Account"))
							{
								Row accDataRow = accData.getFirstRow("Ptrx_Account"); 
								mailAccountName = (String)accDataRow.get("LOGINNAME");
							}
							if(accData.containsTable("Ptrx_PassBasedAuthen"))
							{
								Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen"); 
								mailAccountPassword = (String)passRow.get("PASSWORD");
							    // The stored password is decrypted just before the test mail, so
							    // the plain value exists only in this request.
							    mailAccountPassword = PMPAPI.getInstance().getPMPED().decryptPassword(mailAccountPassword);
						   }
					   }
						
				    	String result=ClientUtil.mailServerTest(mailServerName,mailServerPort,mailAccountName,mailAccountPassword,defaultFrom,sconnectype,userName,accessUrl);
						// A null test result is replaced with the generic send-error message.
						// SUCCESS is replaced with a message naming the default sender, and any
						// other text is printed unchanged.
						if(result == null)
							result = I18N.getMsg("jsp.xmlhttp.AjaxResponse.Error_in_sending_mail");
						if(result.equals("SUCCESS")){
							
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Test_mail_has_been_sent",new Object[]{defaultFrom}));
						}
						else
							out.print(result);
					}
					else if(reqType.equals("checkADImportMessageStatus"))
					{
						String userName = request.getUserPrincipal().getName();
						String domainName = (String)request.getSession().getAttribute("__DOMAINNAME");
						String isResource = (String)request.getSession().getAttribute("__ISRESOURCE");
						String resStr = null;
						// The message key is built from session values set by IMPORTADUSERS.
						// Domain "dom" and user "admin" give "dom_admin", or "dom_RESOURCE_admin"
						// for a resource import.
						String key = domainName+"_"+userName;
						if(isResource != null && isResource.equals("_RESOURCE_"))
						{
							resStr = isResource;
							key = domainName+resStr+userName;
						}
						StringBuffer msgBuff = ClientLogUtil.getADImportMessage(key);
						String msg = null;
						if(msgBuff!=null)
						{
							msg = new String(msgBuff);
						}
						// A null or blank buffer prints ADIMPORT_COMPLETED, which tells the
						// polling client the import log is done.
						if(msg != null && !msg.trim().equals(""))
						{
							out.print(msg);
						}
						else
						{
							out.print("ADIMPORT_COMPLETED");
						}

					}
					else if(reqType.equals("resetADImportMessageStatus"))
					{
						String domainName = request.getParameter("DOMAINNAME");
						String isResource = (String)request.getSession().getAttribute("__ISRESOURCE");
						String userName=request.getUserPrincipal().getName();
						// The error summary key mirrors the message key with an _IMPORT_ERROR_
						// prefix. The resource form also clears __ISRESOURCE so the next import
						// starts as a user import.
						String key = "_IMPORT_ERROR_"+domainName+"_"+userName;
						boolean isRes = false;
						if(isResource != null && isResource.equals("_RESOURCE_"))
						{
							
							key = "_IMPORT_ERROR_"+domainName+isResource+userName;
							isRes = true;
							request.getSession().setAttribute("__ISRESOURCE",null);
						}
						ADErrorDetails err=(ADErrorDetails)request.getSession().getAttribute(key);
						// The summary is removed from the session right after reading, so it is
						// shown once. A second call finds nothing and prints "true".
						request.getSession().setAttribute(key,null);
						if(err!=null)
						{
							

							out.write("</p>\n\n");
							out.write("\t\t\t<table width=\"85%\" style=\"margin-top:10px; border:1px solid #CCCCCC;\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");

							out.write("<tr class=\"tableHeader\" style=\"border:1px solid #CCCCCC;\" ><td colspan=\"3\">&nbsp;&nbsp;<strong>");out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Active_Directory_Import_Summary"));out.write("</strong></td></tr>\n");


							out.write("  <tr class=\"evenrow\">\n");
							out.write("    <td colspan=\"3\">&nbsp;&nbsp;<strong>\n");


							// The heading uses imported count, total count and domain name. The
							// resource and user wordings differ only in their message keys.
							if(isRes)
							{
								out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Imported_errgetImportedUserCounterrgetTotalUserCount_resources_from_the",new Object[]{err.getImportedUserCount(),err.getTotalUserCount(),err.getDomainName()}));
								out.write('\n');
							}
							else
							{
								out.write('\n');
								out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Imported_errgetImportedUserCounterrgetTotalUserCount_users_from_the",new Object[]{err.getImportedUserCount(),err.getTotalUserCount(),err.getDomainName()}));
								out.write('\n');
							}
							out.write("\n</strong></td>\n");
							out.write("  </tr>\n");
							out.write("\n");

							// Each count row appears only when its count is above zero, so an
							// import with no failures has no failed row.
							if(err.getImportedUserCount() >0)
							{
								out.write("\n");
								out.write("  <tr >\n");
								out.write("    <td height=\"25\" ><strong>&nbsp;&nbsp;\n");
								if(isRes)
								{
									out.write('\n');
									out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Number_of_resources_imported"));
									out.write('\n');
								}
								else
								{
									out.write('\n');
									out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Number_of_users_imported"));
									out.write('\n');
								}
								out.write("\n");
								out.write("</strong></td>\n");
								out.write("    <td width=\"30\" height=\"25\" align=\"center\" valign=\"middle\"><strong>: </strong></td>\n");
								out.write("    <td width=\"250\" height=\"25\" align=\"left\" valign=\"middle\" class=\"green_style\"> ");
								out.print(err.getImportedUserCount());
								out.write("</td>\n");
								out.write("  </tr>\n");

							}
							out.write("\n");
							if(err.getFailedUsers() > 0)
							{

								out.write("\n");
								out.write(" <tr>\n");
								out.write("    <td height=\"25\" nowrap><strong>&nbsp;&nbsp;\n");
								if(isRes)
								{
									out.write('\n');
									out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Number_of_resources_failed"));
									out.write('\n');
								}
								else
								{
									out.write('\n');
									out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Number_of_users_failed"));
									out.write('\n');
								}
								out.write("\n");
								out.write("</strong></td>\n");
								out.write("    <td width=\"30\" height=\"25\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n");
								out.write("    <td width=\"250\" height=\"25\" align=\"left\" valign=\"middle\" class=\"red_style\">");out.print(err.getFailedUsers());out.write("</td>\n");
								out.write("  </tr>\n");
							}
							out.write("\n");
							if(err.getExistingUserCount() > 0)
							{
								out.write("\n");
								out.write("  <tr >\n");
								out.write("    <td height=\"25\"><strong>&nbsp;&nbsp;\n");
								if(isRes)
								{
									out.write('\n');
									out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Number_of_resources_already_present"));
									out.write('\n');
								}
								else
								{
									out.write('\n');
									out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Number_of_users_already_present"));
									out.write('\n');
								}
								out.write("\n");
								out.write("</strong></td>\n");
								out.write("    <td width=\"30\" height=\"25\" align=\"center\" valign=\"middle\"><strong>:</strong></td>\n");

								out.write("    <td width=\"250\" height=\"25\" align=\"left\" valign=\"middle\" class=\"blue_style\">");out.print(err.getExistingUserCount());out.write("</td>\n");
								out.write("  </tr>\n");
							}
							out.write("\n");


							out.write("  <tr>\n");
							out.write("    <td valign=\"top\" colspan=\"3\" class=\"ad_bg\"><div class=\"ad_scroll03\">\n");
							// The detail area is shown when users were imported or group names
							// exist. With groups present, users are listed per group; otherwise
							// they appear as one flat list.
							if(err.getImportedUserCount() > 0 || !err.getGroupNameSet().isEmpty() )
							{	
								
								HashSet groupNameSet = err.getGroupNameSet();
								Iterator it = groupNameSet.iterator();
								int noOfGroups = groupNameSet.size();	
									
								if (noOfGroups > 0)
								{
								
									out.write("\n<div class=\"ad_div_height\"><a href=\"javascript:showHideGroupUser('group_users');\"><img id=\"img_group_users\" src=\"");out.print( request.getContextPath());out.print(csspath);out.write("/images/minus.gif\"></a>&nbsp;<span class=\"green_style\"><a href=\"javascript:showHideGroupUser('group_users');\">");
									out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Groups_imported_noOfGroups",new Object[]{noOfGroups}));
									out.write("</a></span></div>\n");
									out.write("<div id=\"group_users\" >\n");
									// The counter gives each group block a unique id, group_1,
									// group_2 and so on. `showHideGroupUser` toggles these ids,
									// and each block starts hidden behind a plus icon.
									int c=0;
									while(it.hasNext())
									{
										c++;
										String groupName = (String)it.next();
										ArrayList list =  err.getUserList(groupName);
									int uLen = list.size();
									out.write("\n");
									// Group names and user names are printed without encoding,
									// directly into the HTML.
									out.write("<div  class=\"ad_div_height\" style=\"padding-left:20px;\"><a href='javascript:showHideGroupUser(\"group_");out.print(c);out.write("\");'><img id=\"img_group_");out.print(c);out.write("\" src=\"");out.print( request.getContextPath());out.print(csspath);out.write("/images/plus.gif\"></a>&nbsp;<img src=\"");out.print( request.getContextPath());out.print(csspath);out.write("/images/users_group_ico.gif\">&nbsp;<span class=\"green_style\"><a href='javascript:showHideGroupUser(\"group_");out.print(c);out.write("\");'>");out.print(groupName);out.write(' ');out.write('(');out.print(uLen);out.write(")</a></span></div>\n");
									out.write("<div id=\"group_");out.print(c);out.write("\" class=\"hide\">\n");
										for(int i=0; i<uLen; i++)
										{
											out.write("\n");
	out.write("            <div  class=\"ad_div_height\" style=\"green_style\"><b style=\"padding-left:40px;\"><img src=\"");out.print( request.getContextPath());out.print(csspath);out.write("/images/applicable.gif\">&nbsp;");out.print(list.get(i));out.write("</b></div>\n");

										}
										out.write("\n");
										out.write("</div>\n");
									}	
									out.write("\n");
									out.write("</div>\n");
									
								} 
								else
								{	
								
									ArrayList list =  err.getUserList();
									int uLen = list.size();
									out.write("\n");
									out.write("<div  class=\"ad_div_height\"><a href=\"javascript:showHideGroupUser('imported_users');\"><img id=\"img_imported_users\" src=\"");out.print( request.getContextPath());out.print(csspath);out.write("/images/plus.gif\"></a>&nbsp;<a href=\"javascript:showHideGroupUser('imported_users');\"><span class=\"green_style\">");
									if(isRes)
									out.write("Resources");
									else
									out.write("Users");
									out.write(" imported ");
									out.write('(');out.print(uLen);out.write(")</span></a></div>\n");
									out.write("<div id=\"imported_users\" class=\"hide\">\n");
										for(int i=0; i<uLen; i++)
										{
											out.write("\n");
	out.write("<div  class=\"ad_div_height\" style=\"green_style\"><b style=\"padding-left:20px;\"><img src=\"");out.print( request.getContextPath());out.print(csspath);out.write("/images/applicable.gif\">&nbsp;");out.print(list.get(i));out.write("</b></div>\n");

										}
										out.write("\n");
										out.write("</div>\n");
								}

							}
							out.write("\n");
							// Failed and already-present entries get their own collapsible lists
							// with fixed ids. Each list is rendered only when its count is above
							// zero.
							if(err.getFailedUsers() > 0)
							{
								ArrayList list =  err.getFailedUserList();
								int uLen = list.size();
								out.write("\n");
								out.write("<div  class=\"ad_div_height\"><a href=\"javascript:showHideGroupUser('failed_users');\"><img id=\"img_failed_users\" src=\"");out.print( request.getContextPath());out.print(csspath);out.write("/images/plus.gif\"></a>&nbsp;<a href=\"javascript:showHideGroupUser('failed_users');\"><span class=\"red_style\">");
								if(isRes)
								out.write("Resources");
								else
								out.write("Users");
								out.write(" not imported ");
								out.write('(');out.print(uLen);out.write(")</span></a></div>\n");
									out.write("<div id=\"failed_users\" class=\"hide\">\n");
									for(int i=0; i<uLen; i++)
									{
										out.write("\n");
	out.write("<div  class=\"ad_div_height\" style=\"red_style\"><b style=\"padding-left:20px;\"><img src=\"");out.print( request.getContextPath());out.print(csspath);out.write("/images/not_applicable.gif\">&nbsp;");out.print(list.get(i));out.write("</b></div>\n");

									}
									out.write("\n");
									out.write("</div>\n");
							}
							out.write("\n");
							if(err.getExistingUserCount() > 0)
							{
								ArrayList list =  err.getExistingUserList();
								int uLen = list.size();
								out.write("\n");
								out.write("<div><a href=\"javascript:showHideGroupUser('already_users');\"><img id=\"img_already_users\" src=\"");out.print( request.getContextPath());out.print(csspath);out.write("/images/plus.gif\"></a>&nbsp;<a href=\"javascript:showHideGroupUser('already_users');\"><span class=\"blue_style\">");
								if(isRes)
								out.write("Resources");
								else
								out.write("Users");
								out.write(" already present ");
								out.write('(');out.print(uLen);out.write(")</span></a></div>\n");
									out.write("<div id=\"already_users\" class=\"hide\">\n");				
										for(int i=0; i<uLen; i++)
										{
											out.write("\n");
	out.write("<div  class=\"ad_div_height\" style=\"blue_style\"><b style=\"padding-left:20px;\"><img src=\"");out.print( request.getContextPath());out.print(csspath);out.write("/images/user_already.gif\">&nbsp;");out.print(list.get(i));out.write("</b></div>\n");

										}
										out.write("\n");
										out.write("</div>\n");
							}
							out.write("\n");
							out.write("    </div></td>\n");
							out.write("  </tr>\n");
							out.write("</table>\n");
							out.write("\t<div style=\"margin-left:47px;margin-top:15px;\" class=\"rslink evenRow\">\n\t\t");
        	
							// Resource imports add links to the resource, resource group and audit
							// views. User imports get none here.
							if(isRes)
							{
								out.write("\n");
								out.write("\t\t\t<a style=\"color: blue\" href=\"javascript:onClick=showViewInCASkipPref('ResourceTabView');\"><strong>");out.print(I18N.getMsg(".index.Resources"));out.write("</strong></a>&nbsp;&nbsp;<img src=\"");out.print(csspath);out.write("/images/trial-band-separator.png\">&nbsp;&nbsp;<a style=\"color: blue\" href=\"javascript:onClick=showViewInCASkipPref('ResourceGroupView');\"><strong>");out.print(I18N.getMsg("jsp.audit.AuditScope.Resource_Groups"));out.write("</strong></a>&nbsp;&nbsp;<img src=\"");out.print(csspath);out.write("/images/trial-band-separator.png\">&nbsp;&nbsp;<a style=\"color: blue\" href=\"javascript:onClick=showViewInCASkipPref('AuditTabView');\"><strong>");out.print(I18N.getMsg("java.ReportUtil.Resource_Audit"));out.write("</strong></a>\n\t\t");
        					
							}
							out.write("\n\t</div>\n");

							out.write("<div align=\"center\" >\n");
							out.write("<button type=\"button\" id=\"buttonNotBeDisplayedInDiscovery\" class=\"sec_button\" onClick=\"window.close();");
							// The close button either reloads the opener window, when one is still
							// open, for resources, or calls `opener.assignRoles()` for users.
							if(isRes){out.write("if (window.opener && !window.opener.closed) {window.opener.location.reload();}");} else { out.write("window.opener.assignRoles();");} out.write("\"  style=\"margin-top:10px;\" ><span><em>");out.print(I18N.getMsg("jsp.License.Close"));out.write("</em></span></button>\n");


							out.write("</div>\n");

						}
						else
						{
							out.write("true");
						}
					}

                                        if(reqType.equals("startADImportMessageStatus"))
                                        {
                                        }

					// This starts a separate if chain, so it is tested even when a branch of the
					// chain above has already run.
					if(reqType.equals("USERGROUPSINDOMAIN"))
					{
						boolean isSuccess=true;
                                                String domainName=request.getParameter("DOMAINNAME");
                                                String dcName=request.getParameter("DCNAME");
                                                String secDCName=request.getParameter("SECDCNAME");
                                                String uName=request.getParameter("UNAME");
                                                Long userId=PersistenceHandler.getUserId(request);
                                                String pwd=request.getParameter("PWD");
												ArrayList sList = new ArrayList();
                                                String cMode=request.getParameter("ISSSL");
                                                // `new Boolean(cMode)` is true only for "true" in
                                                // any letter case; null or anything else means no
                                                // SSL.
                                                boolean isSSL = (new Boolean(cMode)).booleanValue();
												String resId = request.getParameter("RESOURCEID");
												String accId = request.getParameter("ACCOUNTID");
												long resourceId = 0;
												long accountId = 0;
												if(MSPUtil.isValid(resId))
												resourceId = Long.parseLong(resId);
												if(MSPUtil.isValid(accId))
												accountId = Long.parseLong(accId);

												// When both RESOURCEID and ACCOUNTID hold valid
												// non-zero ids, the stored account's name and
												// password replace UNAME and PWD.
												if(resourceId != 0 && accountId != 0)
												{
													long passwdId = PersistenceHandler.getPasswordId(accountId);
													uName =  ResourceUtils.getAccountName(passwdId);
													pwd =  PersistenceHandler.getPassword(passwdId);
												}
												// The primary controller comes first, then the
												// comma-separated secondaries in order. DCNAME "dc1"
												// and SECDCNAME "dc2,dc3" give [dc1, dc2, dc3]. With
												// neither present the reply is ERROR.
												if(dcName!=null)
												{
													sList.add(dcName); 
												}
												if(secDCName != null)
												{
													StringTokenizer st = new StringTokenizer(secDCName,",");
													while(st.hasMoreElements()){
														sList.add(st.nextElement());
													}
												}
												if(!sList.isEmpty()){
													String str = ADUserGroupsSync.getFormatedUserGroup(domainName,sList,uName,pwd,isSSL);
													// Clearing the per-user DC attribute makes
													// checkDCStatus report COMPLETED for this user.
													request.getSession().setAttribute("__PMP__"+userId+"__DCNAME",null);

													out.print(str);
												}
												else
												{
													out.print("ERROR");
												}

							}
							if(reqType.equals("OUSINDOMAIN"))
							{
								boolean isSuccess=true;
								String domainName=request.getParameter("DOMAINNAME");
								String dcName=request.getParameter("DCNAME");
								String secDCName=request.getParameter("SECDCNAME");
								String uName=request.getParameter("UNAME");
								Long userId=PersistenceHandler.getUserId(request);
								// The DC name is stored before the lookup, so checkDCStatus
								// returns it instead of COMPLETED. It is cleared only when the
								// secondary-controller fallback runs.
								request.getSession().setAttribute("__PMP__"+userId+"__DCNAME",dcName);
								String pwd=request.getParameter("PWD");
								String cMode=request.getParameter("ISSSL");
								String resId = request.getParameter("RESOURCEID");
								String accId = request.getParameter("ACCOUNTID");
								long resourceId = 0;
								long accountId = 0;
								if(MSPUtil.isValid(resId))
								resourceId = Long.parseLong(resId);
								if(MSPUtil.isValid(accId))
								accountId = Long.parseLong(accId);
								if(resourceId != 0 && accountId != 0)
								{
									long passwdId = PersistenceHandler.getPasswordId(accountId);
									uName =  ResourceUtils.getAccountName(passwdId);
									pwd = PersistenceHandler.getPassword(passwdId);
								}
								boolean isSSL = (new Boolean(cMode)).booleanValue();
								ArrayList sList = new ArrayList();
								String toRet = "ERROR";
								if(secDCName != null)
								{
									StringTokenizer st = new StringTokenizer(secDCName,",");
									while(st.hasMoreElements()){
										sList.add(st.nextElement());
									}
								}
								ArrayList list = new ArrayList();
								// With the `subou.enabled` system property set to "true" only root
								// OUs are fetched; otherwise all OUs of the domain.
								if("true".equals(System.getProperty("subou.enabled")))
						list = ActiveDirectoryUtil.getRootOUs(domainName,dcName,uName,pwd,isSSL);
					else
						list = ActiveDirectoryUtil.getOUsInDomain(domainName,dcName,uName,pwd,isSSL);
								// When the primary controller returns nothing and secondaries were
								// given, the lookup is retried against the secondary list.
								if(list.isEmpty() && !sList.isEmpty()){
									list = ActiveDirectoryUtil.getOUsInDomain(request,domainName,sList,uName,pwd);
									request.getSession().setAttribute("__PMP__"+userId+"__DCNAME",null);

								}
								// Normally the tree is stored in the session under
								// "ADIMPORT_<domain>_<user>" and only that key is printed, for a
								// later request to fetch. With `subou.enabled` the tree text
								// itself is the reply.
								if(!list.isEmpty()){
									String str = ActiveDirectoryUtil.getTreeFromList(list,domainName);


									String userName = request.getUserPrincipal().getName();
									if("true".equals(System.getProperty("subou.enabled")))
									toRet = str;
							else
									toRet = "ADIMPORT_"+domainName+"_"+userName;
									// A tree containing "verificationfailed" switches the key to
									// the _LIMIT_REACHED form. That key is both stored and
									// printed, even when `subou.enabled` is on.
									if (str.indexOf("verificationfailed") != -1)
									{
										toRet = "ADIMPORT_"+domainName+"_"+userName+"_LIMIT_REACHED";
									}
									session.setAttribute(toRet,str);

								}else
								{
									toRet = "ERROR";
								}

								out.print(toRet);

							}

						if(reqType.equals("IMPORTADUSERS"))
						{
								// __DOMAINNAME and __ISRESOURCE are stored here so
								// checkADImportMessageStatus and resetADImportMessageStatus can
								// rebuild the same message keys later.
								request.getSession().setAttribute("__DOMAINNAME",request.getParameter("DOMAINNAME"));
								String viewName = request.getParameter("VIEWNAME");
								// A VIEWNAME starting with "ResourceView" imports resources and
								// prints SUCCESS at once. Any other view imports users and prints
								// the helper's own reply.
								if(viewName != null && viewName.startsWith("ResourceView"))
								{
									request.getSession().setAttribute("__ISRESOURCE","_RESOURCE_");
									ActiveDirectoryUtil.importResourcesFromDomain(request);
									out.print("SUCCESS");
								}
								else
								{
								String str = ActiveDirectoryUtil.importADUsers(request);
								out.print(str);
								}
						}
						else if(reqType.equals("SupportSend"))
						{
						  boolean isExists = false;
						  // Prints the boolean from `PMPUtils.supportSend`.
						  isExists = PMPUtils.supportSend();
						  out.print(isExists);
						}

				// Imports the Azure AD users
				if(reqType.equals("IMPORTAZUREADUSERS"))
				{
							String clientId = request.getParameter("clientId");
							String userName = null;
							String passWord = null;
							String importType = request.getParameter("importType");
							String [] users = request.getParameterValues("users");
							String [] userGroups = request.getParameterValues("userGroups");
							String days = request.getParameter("days");
							String hours = request.getParameter("hours");
							String mins = request.getParameter("mins");
							String domain = request.getParameter("domain") ;
							Long userId=PersistenceHandler.getUserId(request);

							// Credentials come from the request only when both userName and
							// passWord are sent.
							if(request.getParameter("userName")!=null && request.getParameter("passWord")!=null){

								 userName = request.getParameter("userName");
							     passWord = request.getParameter("passWord");
							 }
							
							else{

								// Without submitted credentials every value, including an
								// encrypted password, is taken from the AzureAD_Details session
								// attribute and then removed. A missing attribute throws and
								// prints FAILURE.
								JSONObject azureDetails = (JSONObject)request.getSession().getAttribute("AzureAD_Details");
								
                                userName = azureDetails.get("userName").toString();

	                            passWord = PMPAPI.getInstance().getPMPED().decryptPassword(azureDetails.get("passWord").toString());
							    clientId = azureDetails.get("clientId").toString();
							    domain = azureDetails.get("domain").toString();

							    days = azureDetails.get("days").toString();
							    hours =  azureDetails.get("hours").toString();
							    mins = azureDetails.get("mins").toString();
								request.getSession().removeAttribute("AzureAD_Details");

                                }


                               // An "all" import saves its settings back to the session with the
                               // password re-encrypted. A later call without credentials can then
                               // repeat it.
                               if(importType.equals("all")){

				               JSONObject azureDetails = new JSONObject();
				               azureDetails.put("userName",userName);
						       azureDetails.put("passWord",PMPAPI.getInstance().getPMPED().encryptPassword(passWord));
						       azureDetails.put("clientId",clientId);
						       azureDetails.put("domain",domain);
			                   azureDetails.put("days",days);
			                   azureDetails.put("hours",hours);
			                   azureDetails.put("mins",mins);
				               request.getSession().setAttribute("AzureAD_Details",azureDetails);

                               }
									   
                               // Blank or missing days, hours and minutes count as 0; a
                               // non-numeric value throws and prints FAILURE.
                               long day =0;
							   long hour =0;
							   long min =0;
							   if(days!=null && !days.equals("")) 
								  day = Long.parseLong(days);
							  if(mins!=null && !mins.equals("")) 
								  min = Long.parseLong(mins);
								  if(hours!=null && !hours.equals("")) 
								  hour = Long.parseLong(hours);
								  int serverPort = request.getServerPort();
						          String loginName = request.getUserPrincipal().getName();
							      // This call uses the one-argument `getRemoteHost`, unlike most
							      // branches, which also pass the request.
							      String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr()); 
							   JSONObject result=AzureADUtil.importUsers(domain , userName, passWord, clientId, users, userGroups, importType,serverPort,day,hour,min,userId,false,loginName,ipAddress);
							   // The JSON result is printed with `println`, so a line separator
							   // follows it.
							   out.println(result.toString());
				
				            }

				// Saves the Azure AD account details of a domain
                if(reqType.equals("SAVEAZUREDETAILS"))
				{
							String domain = request.getParameter("domain");
							String userName = request.getParameter("userName");
							String passWord = request.getParameter("passWord");
							String clientId = request.getParameter("clientId");
							// An existing Azure entry for the domain gets new credentials.
							// Otherwise a new entry is added with the client id, and the id of
							// whichever entry was used is printed.
							Long azureId = AzureADUtil.getAzureId(domain);
							if(azureId != null ){
								AzureADUtil.updateAzureInfo(azureId, userName,passWord);
							}
							else{
								azureId = AzureADUtil.addAzureInfo(clientId, userName,passWord,domain);
							}
							out.println(azureId);
				

				}
						
					if(reqType.equals("ForgetPassWord"))
				{
					try{
						
						String forgetPass=request.getParameter("forgetPass");
						// Activate stores "false" through `setForgetPassword` and reports the
						// feature enabled; any other value stores "true" and reports it disabled.
						if(forgetPass.equals("Activate"))
						{
							PMPUtils.setForgetPassword("false");							
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Forget_Password_Enabled"));
								
						}
						
						else
						{
							PMPUtils.setForgetPassword("true");
								
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Forget_Password_Disabled"));
						}
					}
					catch(Exception e)
						{
							e.printStackTrace();
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Error_while_processing_your_request"));
						}


							
				}
					else if(reqType.equals("getDCValue"))
                                        {
                                                String domainName=request.getParameter("DOMAINNAME");
                                                // Each of these domain lookups prints nothing when
                                                // DOMAINNAME is missing.
                                                if(domainName!=null)
                                                {
                                                        String dcName=ActiveDirectoryUtil.getDomainControllerName(domainName);
                                                        out.print(dcName);
                                                }
                                        }
					else if(reqType.equals("getUserNameForDomain"))
                                        {
                                                String domainName=request.getParameter("DOMAINNAME");
                                                if(domainName!=null)
                                                {
                                                        String dcName=ActiveDirectoryUtil.getDomainAdminName(domainName);
                                                        out.print(dcName);
                                                }
                                        }

					// Saves the general settings form. Each value from the request is compared
					// with the stored option, and the option is written only when they differ.
					if(reqType.equals("generalSettings"))
                                        {
						String enforcePass=request.getParameter("enforcePass");
						String agentAccountDelete=request.getParameter("agentAccountDelete");
						String agentAccountAdd=request.getParameter("agentAccountAdd");
						String isPickIndividually=request.getParameter("isPickIndividually");
						String isGlobalTree=request.getParameter("isGlobalTree");
						String isUnsharedGroupsVisible=request.getParameter("isUnsharedGroupsVisible");
						String isNotifyUponShare=request.getParameter("isNotifyUponShare");
						String isPasswordHistory=request.getParameter("isPasswordHistory");
						String forgetPass=request.getParameter("forgetPass");
						String localAuth=request.getParameter("localAuth");
						String adldapUsersAuthDisable = request.getParameter("adldapUsersAuthDisable");
						String emailEnable=request.getParameter("emailEnable");
						String personalTab=request.getParameter("personalTab");
						String enforceReason=request.getParameter("enforceReason");
						String enforceResetNoHelpDesk=request.getParameter("enforceResetNoHelpDesk");
						String remoteSyncChkBox = request.getParameter("remoteSyncChkBox");
						String remoteLinuxSync = request.getParameter("remoteLinuxSync");
						String timeout = request.getParameter("timeout");
						String clearTimeOut =  request.getParameter("clearTimeOut");
						String displayTimeOut =  request.getParameter("displayTimeOut");
						String enableSupport=request.getParameter("enableSupport");
						String personalPasswordsPolicySupport= request.getParameter("personalPasswordsPolicySupport");
						String enckeysupport=request.getParameter("enckeysupport");
						String encPersonalKeySupport=request.getParameter("encPersonalKeySupport");
						String encPersonalKeyPolicySupport=request.getParameter("encPersonalKeyPolicySupport");
						String rpasswordsupport=request.getParameter("rpasswordsupport");
						String retrievalReason=request.getParameter("RetrievalReason");
						String noRetrievalHelpDesk=request.getParameter("NoRetrievalHelpDesk"); 
						String AccessControl=request.getParameter("AccessControl");
						String isDefaultDomain=request.getParameter("isdefaultdomain");
						String domainName=request.getParameter("domainname");
						String isPrimaryRedirect=request.getParameter("predirect");
						String checkDuration=request.getParameter("checkDuration");
						String isNotifiedonLicenseExp=request.getParameter("isNotifiedonLicenseExp");
						// `Boolean.valueOf` yields true only for "true" in any case, so a missing
						// flag means false.
						boolean isNotifyAdmin=Boolean.valueOf(request.getParameter("isNotifyAdmin")).booleanValue();
						boolean isNotifyEmailIds=Boolean.valueOf(request.getParameter("isNotifyEmailIds")).booleanValue();
						String[] notifyMailIds=AuthorizationUtil.getParameterValues(request,"notifyMailIds");
						String meTracker=request.getParameter("METracker");
						String isAutoLogonEnabled=request.getParameter("isAutoLogonEnabled");
						String isHomeTreeCollapsed=request.getParameter("isHomeTreeCollapsed");
						String isMyPasswordsTab=request.getParameter("isMyPasswordsTab");
						String isMobileOfflineAllowed=request.getParameter("isOfflineMobileAllowed");
						String isMobileFingerPrintAuthAllowed=request.getParameter("isMobileFingerPrintAuthAllowed");
						String isMobileAutoLogonAllowed=request.getParameter("isMobileAutoLogonAllowed");
						String isApiKeyExpiryNotified=request.getParameter("isApiKeyExpiryNotified");
						String defUserLang=request.getParameter("defUserLang");
						String isMspOrg=request.getParameter("isMspOrg");
						String isChatDisable=request.getParameter("isChatDisable");
						String isMobileOpenConnectionAllowed=request.getParameter("isMobileOpenConnectionAllowed");
						// The discovery flag is normalized through
						// `Boolean.valueOf(...).toString()`, so "TRUE" becomes "true" and null
						// becomes "false". When it changes, client-org discovery is disabled right
						// after the write.
						String isDiscoveryInClientOrgAllowed = Boolean.valueOf(request.getParameter("isDiscoveryInClientOrgAllowed")).toString();
						if(!isDiscoveryInClientOrgAllowed.equals(PMPUtils.getGeneralsettingOption("ENABLEDISCOVERYINCLIENTORG")))
						{
							PMPUtils.generalSetting("ENABLEDISCOVERYINCLIENTORG",isDiscoveryInClientOrgAllowed);
							DiscoveryUtils.disableDiscoveryInClientOrg();
						}
						// An empty or missing session timeout is stored as "0".
						if(timeout == null)
							timeout="0";
						else if(timeout.trim().equals("")){
							timeout="0";
						}
						PMPUtils.setSessionTimeOut(timeout);
						PasswordUtils.setPasswordDisplayTime(displayTimeOut);
						PasswordUtils.setPasswordClearTime(clearTimeOut);
						// isMspOrg must be present; a null throws here and prints FAILURE.
						// Settings saved above this point stay saved.
						if(isMspOrg.equals("true")){
							HAUtils.updateStatusDuration(checkDuration);
						}
						// A missing or blank restart timeout is stored as "180".
						String restart_timeout = request.getParameter("restart_timeout");
						if(restart_timeout == null)
							restart_timeout="180";
						else if(restart_timeout.trim().equals("")){
							restart_timeout="180";
						}
						PMPUtils.setServiceAccountRestartTimeOut(restart_timeout);
						// Current stored values are read in one block before any comparison, so
						// each change is judged against the state at the start of the request.
						String personalOption = PMPUtils.getGeneralsettingOption("PERSONALTAB");
						String enforcePassOption = PMPUtils.getGeneralsettingOption("ENFORCEPOLICY");
						String agentAccountDeleteOption = PMPUtils.getGeneralsettingOption("AGENT_ACCOUNT_DELETE");
						String agentAccountAddOption = PMPUtils.getGeneralsettingOption("AGENT_ACCOUNT_ADD");
						String isPickIndividuallyOption= PMPUtils.getGeneralsettingOption("PICKINDIVIDUALLY");
						String isGlobalTreeOption = PMPUtils.getGeneralsettingOption("GLOBALTREE");
						String isUnsharedGroupsVisibleOption=PMPUtils.getGeneralsettingOption("isUnsharedGroupsVisible");
						String isNotifyUponShareOption = PMPUtils.getGeneralsettingOption("NOTIFYUPONSHARE");
						String isPasswordHistoryOption = PMPUtils.getGeneralsettingOption("PASSWORDHISTORY");
						String forgetPassOption = PMPUtils.getGeneralsettingOption("FORGOTPASSWORD");
						String localAuthOption=PMPUtils.getGeneralsettingOption("ISLOCAL");
						String localAuthDisableADLDAPUsers=PMPUtils.getGeneralsettingOption("ISLOCALAUTH_DISABLED_ADLDAPUSERS");
						String emailEnableOption=PMPUtils.getGeneralsettingOption("EMAILNOTIFICATION");
						String enforceReasonOption=PMPUtils.getGeneralsettingOption("ENFORCEREASON");
						String enforceResetNoHelpDeskOption=PMPUtils.getGeneralsettingOption("ENFORCERESETNOHELPDESK");
						String remoteSyncChkBoxOption=PMPUtils.getGeneralsettingOption("REMOTESYNCHECKBOX");
						String remoteLinuxSyncValue=PMPUtils.getGeneralsettingOption("REMOTELINUXSYNC");	
						String enableSupportOption=PMPUtils.getGeneralsettingOption("SUPPORTLINK");
						String personalPasswordsPolicySupportOption=PMPUtils.getGeneralsettingOption("ENFORCEPERSONALPASSWORDSPOLICY");
						String enckeysupportOption=PMPUtils.getGeneralsettingOption("PERSONALENCRYPTIONKEY");
						String encPersonalKeySupportOption=PMPUtils.getGeneralsettingOption("ENFORCEPERSONALENCRYPTIONKEY");
						String encPersonalKeyPolicySupportOption=PMPUtils.getGeneralsettingOption("ENFORCEPERSONALENCRYPTIONKEYPOLICY");
						String disableSshConsoleChatOption = PMPUtils.getGeneralsettingOption("DISABLESSHCHAT");
						String rpasswordsupportOption=PMPUtils.getGeneralsettingOption("RETRIEVE_PASSWORD");
						String rRetrievalReason=PMPUtils.getGeneralsettingOption("RETRIEVALREASON");
						String rNoRetrievalHelpDesk=PMPUtils.getGeneralsettingOption("NORETRIEVALHELPDESK");
						String rAccessControl=PMPUtils.getGeneralsettingOption("AccessControl");
						String rIsDefaultDomain=PMPUtils.getGeneralsettingOption("DEFAULTDOMAIN");
						String pRedirect=PMPUtils.getGeneralsettingOption("PRIMARYREDIRECT");
						String meTrackerOption = PMPUtils.getGeneralsettingOption("METRACKER");
						String blacklist = PMPUtils.getGeneralsettingOption("XSSBLACKLIST");
						String whitelist = PMPUtils.getGeneralsettingOption("XSSWHITELIST");
						String autoLogonEnabled = PMPUtils.getGeneralsettingOption("AUTOLOGONHELPER"); 
						String homeTreeCollapsed = PMPUtils.getGeneralsettingOption("ISHOMETREECOLLAPSED"); 
						String myPasswordsTab = PMPUtils.getGeneralsettingOption("DEFAULT_MYPASSWORDS_TAB");
						String mobileOfflineAccess = PMPUtils.getGeneralsettingOption("MOBILEOFFLINEACCESS");
						String mobileFingerPrintAuthAccess = PMPUtils.getGeneralsettingOption("MOBILEFINGERPRINTAUTHACCESS");
						String mobileAutoLogonAccess = PMPUtils.getGeneralsettingOption("MOBILEAUTOLOGONACCESS");
						String mobileOpenConnectionAccess=PMPUtils.getGeneralsettingOption("MOBILEOPENCONNECTIONACCESS");
						String apiExpiryNotify = PMPUtils.getGeneralsettingOption("APIKEY_EXPIRY_NOTIFICATION");
						String defaultUserLanguage=PMPUtils.getConfiguration("DEFAULTUSERLANGUAGE");
							// These comparisons call `equals` on the stored value. A stored option
							// that comes back null would throw and stop the save partway, keeping
							// the settings already written.
							if(!enckeysupportOption.equals(enckeysupport))
								PMPUtils.generalSetting("PERSONALENCRYPTIONKEY",enckeysupport);
						if(!enforcePassOption.equals(enforcePass))
							PMPUtils.generalSetting("ENFORCEPOLICY",enforcePass);
						if(!agentAccountDeleteOption.equals(agentAccountDelete))
							PMPUtils.generalSetting("AGENT_ACCOUNT_DELETE",agentAccountDelete);
						if(!agentAccountAddOption.equals(agentAccountAdd))
							PMPUtils.generalSetting("AGENT_ACCOUNT_ADD",agentAccountAdd);
						if(!isPickIndividuallyOption.equals(isPickIndividually))
							PMPUtils.generalSetting("PICKINDIVIDUALLY",isPickIndividually);
						if(!isGlobalTreeOption.equals(isGlobalTree))
							PMPUtils.generalSetting("GLOBALTREE",isGlobalTree);
						if(!isUnsharedGroupsVisibleOption.equals(isUnsharedGroupsVisible))
							PMPUtils.generalSetting("UNSHAREDGROUPSVISIBLEGLOBALTREE",isUnsharedGroupsVisible);
						if(!isNotifyUponShareOption.equals(isNotifyUponShare))
							PMPUtils.generalSetting("NOTIFYUPONSHARE",isNotifyUponShare);
						if(!isPasswordHistoryOption.equals(isPasswordHistory))
							PMPUtils.generalSetting("PASSWORDHISTORY",isPasswordHistory);
                        if(!forgetPassOption.equals(forgetPass))
							PMPUtils.generalSetting("FORGOTPASSWORD",forgetPass);
						if(!localAuthDisableADLDAPUsers.equals(adldapUsersAuthDisable))
							PMPUtils.generalSetting("ISLOCALAUTH_DISABLED_ADLDAPUSERS",adldapUsersAuthDisable);
						if(!localAuthOption.equals(localAuth))
							PMPUtils.generalSetting("ISLOCAL",localAuth);
						if(!emailEnableOption.equals(emailEnable))
							PMPUtils.generalSetting("EMAILNOTIFICATION",emailEnable);
						if(!enforceReasonOption.equals(enforceReason))
							PMPUtils.generalSetting("ENFORCEREASON",enforceReason);
						if(!enforceResetNoHelpDeskOption.equals(enforceResetNoHelpDesk))
							PMPUtils.generalSetting("ENFORCERESETNOHELPDESK",enforceResetNoHelpDesk);
						if(!personalOption.equals(personalTab))
                                                        PMPUtils.generalSetting("PERSONALTAB",personalTab);
						if(!remoteSyncChkBoxOption.equals(remoteSyncChkBox))
                                                        PMPUtils.generalSetting("REMOTESYNCHECKBOX",remoteSyncChkBox);
						if(!remoteLinuxSyncValue.equals(remoteLinuxSync))
                                                        PMPUtils.generalSetting("REMOTELINUXSYNC",remoteLinuxSync);
						if(!rRetrievalReason.equals(retrievalReason))
							PMPUtils.generalSetting("RETRIEVALREASON",retrievalReason);
						if(!rNoRetrievalHelpDesk.equals(noRetrievalHelpDesk))
							PMPUtils.generalSetting("NORETRIEVALHELPDESK",noRetrievalHelpDesk);
						if(!rAccessControl.equals(AccessControl))
							PMPUtils.generalSetting("AccessControl",AccessControl);
						if(!isAutoLogonEnabled.equals(autoLogonEnabled))
								PMPUtils.generalSetting("AUTOLOGONHELPER",isAutoLogonEnabled);
						// The default-domain and primary-redirect writes pass a localized label as
						// a third argument. `setDefaultDomain` runs whenever a domainname
						// parameter is present, changed or not.
						if(!rIsDefaultDomain.equals(isDefaultDomain))
						{PMPUtils.generalSetting("DEFAULTDOMAIN",isDefaultDomain,I18N.getMsg("jsp.xmlhttp.AjaxResponse.Default_Domain_Option"));
						}
						// The tracker setting is written only for an MSP organisation and only
						// when the stored option exists and differs.
						if(isMspOrg.equals("true")){
							if(meTrackerOption != null && !meTrackerOption.equals(meTracker))
								PMPUtils.setMETracker(meTracker);
						}
						if(domainName != null)
							PMPUtils.setDefaultDomain(domainName);
						if(!enableSupportOption.equals(enableSupport))
						PMPUtils.generalSetting("SUPPORTLINK",enableSupport);
                        if(!rpasswordsupportOption.equals(rpasswordsupport))
						PMPUtils.generalSetting("RETRIEVE_PASSWORD",rpasswordsupport);
						if(!pRedirect.equals(isPrimaryRedirect))
							PMPUtils.generalSetting("PRIMARYREDIRECT",isPrimaryRedirect,I18N.getMsg("jsp.xmlhttp.AjaxResponse.Option_to_connect_secondary_server"));
						if(!isHomeTreeCollapsed.equals(homeTreeCollapsed))
								PMPUtils.generalSetting("ISHOMETREECOLLAPSED",isHomeTreeCollapsed);
						if(!isMyPasswordsTab.equals(myPasswordsTab))
							PMPUtils.generalSetting("DEFAULT_MYPASSWORDS_TAB",isMyPasswordsTab);
						if(!isMobileOfflineAllowed.equals(mobileOfflineAccess))
							PMPUtils.generalSetting("MOBILEOFFLINEACCESS",isMobileOfflineAllowed);
						if(!isMobileFingerPrintAuthAllowed.equals(mobileFingerPrintAuthAccess))
							PMPUtils.generalSetting("MOBILEFINGERPRINTAUTHACCESS",isMobileFingerPrintAuthAllowed);
						if(!isMobileAutoLogonAllowed.equals(mobileAutoLogonAccess))
							PMPUtils.generalSetting("MOBILEAUTOLOGONACCESS",isMobileAutoLogonAllowed);
						if(!isApiKeyExpiryNotified.equals(apiExpiryNotify))
							PMPUtils.generalSetting("APIKEY_EXPIRY_NOTIFICATION",isApiKeyExpiryNotified);
						// A new default user language is saved and then applied to every user
						// through `I18NUtil.updateAllUserLanguage`.
						if(!defUserLang.equals(defaultUserLanguage)) {
							PMPUtils.updateConfiguration("DEFAULTUSERLANGUAGE",defUserLang);
							I18NUtil.updateAllUserLanguage(defUserLang);
							}
						if(!isMobileOpenConnectionAllowed.equals(mobileOpenConnectionAccess))
						{
							PMPUtils.generalSetting("MOBILEOPENCONNECTIONACCESS",isMobileOpenConnectionAllowed);
	
						}
						// These three comparisons call `equals` on the submitted value, so these
						// parameters must be present or the request stops with FAILURE.
						if(!personalPasswordsPolicySupport.equals(personalPasswordsPolicySupportOption))
                        	PMPUtils.generalSetting("ENFORCEPERSONALPASSWORDSPOLICY",personalPasswordsPolicySupport);
                        if(!encPersonalKeySupport.equals(encPersonalKeySupportOption))
                            PMPUtils.generalSetting("ENFORCEPERSONALENCRYPTIONKEY",encPersonalKeySupport);
                        if(!encPersonalKeyPolicySupport.equals(encPersonalKeyPolicySupportOption))
                        	PMPUtils.generalSetting("ENFORCEPERSONALENCRYPTIONKEYPOLICY",encPersonalKeyPolicySupport);
						if(!isChatDisable.equals(disableSshConsoleChatOption)){
							PMPUtils.generalSetting("DISABLESSHCHAT",isChatDisable);
						}
						// License-expiry notification details are always rewritten, with no
						// comparison. Both booleans are false unless their parameter reads "true".
						PMPReportUtils.updateLicenseNotifyDetail(isNotifiedonLicenseExp,isNotifyAdmin,isNotifyEmailIds,notifyMailIds);
						out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Settings_Updated_successfully"));
                                        }
					else if(reqType.equals("UserSettings"))
                                        {
                                        	// All user group settings are read from the request by
                                        	// the MSP helper; this branch only prints the success
                                        	// message.
                                        	MSPUtil.updateUserGroupSettings(request,true);
                                      		out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Settings_Updated_successfully"));
                                        }
					if(reqType.equals("PasswordAccessedUsers"))
                                      {
						// Recipients for six password events come as triples of users, user groups
						// and mail ids, one prefix family per event.
						String[] notifyUser=AuthorizationUtil.getParameterValues(request,"notifyUsers");
						String[] notifyUserGrps=AuthorizationUtil.getParameterValues(request,"notifyUserGrps");
						String[] notifymailid=AuthorizationUtil.getParameterValues(request,"mailid");
						
						String[] chanotifyUser=AuthorizationUtil.getParameterValues(request,"chanotifyUsers");
						String[] chanotifyUserGrps=AuthorizationUtil.getParameterValues(request,"chanotifyUserGrps");
						String[] notifychamailid=AuthorizationUtil.getParameterValues(request,"chamailid");

						String[] shanotifyUser=AuthorizationUtil.getParameterValues(request,"shanotifyUsers");
						String[] shanotifyUserGrps=AuthorizationUtil.getParameterValues(request,"shanotifyUserGrps");
						String[] notifyshamailid=AuthorizationUtil.getParameterValues(request,"shamailid");

						String[] expnotifyUser=AuthorizationUtil.getParameterValues(request,"expnotifyUsers");
						String[] expnotifyUserGrps=AuthorizationUtil.getParameterValues(request,"expnotifyUserGrps");
						String[] notifyexpmailid=AuthorizationUtil.getParameterValues(request,"expmailid");

						String[] violnotifyUser=AuthorizationUtil.getParameterValues(request,"violnotifyUsers");
						String[] violnotifyUserGrps=AuthorizationUtil.getParameterValues(request,"violnotifyUserGrps");
						String[] notifyviolmailid=AuthorizationUtil.getParameterValues(request,"violmailid");

						String[] syncnotifyUser=AuthorizationUtil.getParameterValues(request,"syncnotifyUsers");
						String[] syncnotifyUserGrps=AuthorizationUtil.getParameterValues(request,"syncnotifyUserGrps");
						String[] notifysyncmailid=AuthorizationUtil.getParameterValues(request,"syncmailid");
						// Properties is a Hashtable, whose `put` throws NullPointerException for a
						// null value. Every parameter copied below must therefore be present, or
						// the request prints FAILURE before any notification is saved.
						Properties actionprop=new Properties();
						String groupId=request.getParameter("Ids");
						actionprop.put("PassUsrTyp1Val",request.getParameter("PassUsrTyp1Val"));
						actionprop.put("PassUsrTyp2Val",request.getParameter("PassUsrTyp2Val"));
						actionprop.put("PassUsrTyp3Val",request.getParameter("PassUsrTyp3Val"));
						actionprop.put("PassAccSet",request.getParameter("PassAccSet"));
						actionprop.put("PassAccTyp1Val",request.getParameter("PassAccTyp1Val"));
						actionprop.put("PassAccTyp2Val",request.getParameter("PassAccTyp2Val"));
						actionprop.put("PassAccTyp3Val",request.getParameter("PassAccTyp3Val"));
						actionprop.put("PassShaReset",request.getParameter("PassShaReset"));
						actionprop.put("PassAccSyslog",request.getParameter("PassAccSyslog"));
						actionprop.put("PassAccSnmpTrap",request.getParameter("PassAccSnmpTrap"));


						// Each event's set reuses the same key names with different parameter
						// names. The first three events all read the shared PassShaReset
						// parameter; expiry and violation have their own reset keys and sync has
						// none.
						Properties actionprop2=new Properties();
						actionprop2.put("PassUsrTyp1Val",request.getParameter("PasCUsrTyp1Val"));
						actionprop2.put("PassUsrTyp2Val",request.getParameter("PasCUsrTyp2Val"));
						actionprop2.put("PassUsrTyp3Val",request.getParameter("PasCUsrTyp3Val"));
						actionprop2.put("PassAccSet",request.getParameter("PassChaSet"));
						actionprop2.put("PassAccTyp1Val",request.getParameter("PassChaTyp1Val"));
						actionprop2.put("PassAccTyp2Val",request.getParameter("PassChaTyp2Val"));
						actionprop2.put("PassAccTyp3Val",request.getParameter("PassChaTyp3Val"));
						actionprop2.put("PassShaReset",request.getParameter("PassShaReset"));
						actionprop2.put("PassAccSyslog",request.getParameter("PassChaSyslog"));
						actionprop2.put("PassAccSnmpTrap",request.getParameter("PassChaSnmpTrap"));


						Properties actionprop3=new Properties();
						actionprop3.put("PassUsrTyp1Val",request.getParameter("PasShUsrTyp1Val"));
						actionprop3.put("PassUsrTyp2Val",request.getParameter("PasShUsrTyp2Val"));
						actionprop3.put("PassUsrTyp3Val",request.getParameter("PasShUsrTyp3Val"));
						actionprop3.put("PassAccSet",request.getParameter("PassShaSet"));
						actionprop3.put("PassAccTyp1Val",request.getParameter("PassShaTyp1Val"));
						actionprop3.put("PassAccTyp2Val",request.getParameter("PassShaTyp2Val"));
						actionprop3.put("PassAccTyp3Val",request.getParameter("PassShaTyp3Val"));
						actionprop3.put("PassShaReset",request.getParameter("PassShaReset"));
						actionprop3.put("PassAccSyslog",request.getParameter("PassShaSyslog"));
						actionprop3.put("PassAccSnmpTrap",request.getParameter("PassShaSnmpTrap"));


						Properties actionprop4=new Properties();
						actionprop4.put("PassUsrTyp1Val",request.getParameter("PasEUsrTyp1Val"));
						actionprop4.put("PassUsrTyp2Val",request.getParameter("PasEUsrTyp2Val"));
						actionprop4.put("PassUsrTyp3Val",request.getParameter("PasEUsrTyp3Val"));
						actionprop4.put("PassAccSet",request.getParameter("PassExpSet"));
						actionprop4.put("PassAccTyp1Val",request.getParameter("PassExpTyp1Val"));
						actionprop4.put("PassAccTyp2Val",request.getParameter("PassExpTyp2Val"));
						actionprop4.put("PassAccTyp3Val",request.getParameter("PassExpTyp3Val"));
						actionprop4.put("PassExpReset",request.getParameter("PassExpReset"));
						actionprop4.put("PassAccSyslog",request.getParameter("PassExpSyslog"));
						actionprop4.put("PassAccSnmpTrap",request.getParameter("PassExpSnmpTrap"));


						Properties actionprop5=new Properties();
						actionprop5.put("PassUsrTyp1Val",request.getParameter("PasVUsrTyp1Val"));
						actionprop5.put("PassUsrTyp2Val",request.getParameter("PasVUsrTyp2Val"));
						actionprop5.put("PassUsrTyp3Val",request.getParameter("PasVUsrTyp3Val"));
						actionprop5.put("PassAccSet",request.getParameter("PassViolSet"));
						actionprop5.put("PassAccTyp1Val",request.getParameter("PassViolTyp1Val"));
						actionprop5.put("PassAccTyp2Val",request.getParameter("PassViolTyp2Val"));
						actionprop5.put("PassAccTyp3Val",request.getParameter("PassViolTyp3Val"));
						actionprop5.put("PassViolReset",request.getParameter("PassViolReset"));
						actionprop5.put("PassAccSyslog",request.getParameter("PassViolSyslog"));
						actionprop5.put("PassAccSnmpTrap",request.getParameter("PassViolSnmpTrap"));


						Properties actionprop6=new Properties();
						actionprop6.put("PassUsrTyp1Val",request.getParameter("PasSyncUsrTyp1Val"));
						actionprop6.put("PassUsrTyp2Val",request.getParameter("PasSyncUsrTyp2Val"));
						actionprop6.put("PassUsrTyp3Val",request.getParameter("PasSyncUsrTyp3Val"));
						actionprop6.put("PassAccSet",request.getParameter("PassSyncSet"));
						actionprop6.put("PassAccTyp1Val",request.getParameter("PassSyncTyp1Val"));
						actionprop6.put("PassAccTyp2Val",request.getParameter("PassSyncTyp2Val"));
						actionprop6.put("PassAccTyp3Val",request.getParameter("PassSyncTyp3Val"));
						actionprop6.put("PassAccSyslog",request.getParameter("PassSyncSyslog"));
						actionprop6.put("PassAccSnmpTrap",request.getParameter("PassSyncSnmpTrap"));




						// One `setNotifyAction` call per event type, in a fixed order. A failure
						// partway leaves the earlier events saved.
						PMPNotificationUtils.setNotifyAction(groupId,"PASS_ACCESSED",notifyUser,notifyUserGrps,notifymailid,actionprop);
						PMPNotificationUtils.setNotifyAction(groupId,"PASS_CHANGED",chanotifyUser,chanotifyUserGrps,notifychamailid,actionprop2);
						PMPNotificationUtils.setNotifyAction(groupId,"PASS_SHARE_CHANGED",shanotifyUser,shanotifyUserGrps,notifyshamailid,actionprop3);
						PMPNotificationUtils.setNotifyAction(groupId,"PASS_EXPIRED",expnotifyUser,expnotifyUserGrps,notifyexpmailid,actionprop4);
						PMPNotificationUtils.setNotifyAction(groupId,"PASS_VIOLATED",violnotifyUser,violnotifyUserGrps,notifyviolmailid,actionprop5);
						PMPNotificationUtils.setNotifyAction(groupId,"PASS_OUTOFSYNC",syncnotifyUser,syncnotifyUserGrps,notifysyncmailid,actionprop6);

						String passwordExpDays=request.getParameter("passwordExpDays");
						// Expiry days are saved per resource group, so GROUPID (Ids) must be
						// numeric or the request prints FAILURE.
						PMPNotificationUtils.setResGroupConfValue(new Long(groupId),"PASS_EXPIRY_DAYS",passwordExpDays);
						boolean isPassActionConfigured=PMPNotificationUtils.isPassActionConfigured(groupId);
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						String loginUser = request.getUserPrincipal().getName();
						String grpName = PMPUtils.getGroupName(new Long(groupId));
						// After saving, `isPassActionConfigured` chooses between the "modified"
						// and the "configured" audit entry for the group.
						if(isPassActionConfigured)
						PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.passwordActionsConfigurationModified,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.Modified_for_Resource_Group_grpName",new String[]{grpName}));
						else
						PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.passwordActionsConfigured,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.Configured_for_Resource_Group_grpName",new String[]{grpName}));
						out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Email_notification_configured_successfully"));

					}

					// Removes the group's rotation schedule row first, then the rotation row along
					// with its notification and instance schedules. The success message depends
					// only on the rotation row.
					if(reqType.equals("deleteSchedule"))
                                        	{
						String groupId = request.getParameter("GROUPID");
						DataObject dataObj1=PersistenceHandler.getObjects("Ptrx_PwdRotSchedule","GROUPID",new Long(groupId));
						if(dataObj1.containsTable("Ptrx_PwdRotSchedule"))
						{
							Row row=dataObj1.getFirstRow("Ptrx_PwdRotSchedule");
							dataObj1.deleteRow(row);
                                                    PersistenceHandler.update(dataObj1);
						}
						DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ResGrpPasswordRotation","GROUPID",new Long(groupId));
                                                if(dataObj.containsTable("Ptrx_ResGrpPasswordRotation"))
                                                {
                                                        Row row=dataObj.getFirstRow("Ptrx_ResGrpPasswordRotation");
                                                        Long instanceId=(Long) row.get("INSTANCEID");
                                                        Long notificatitonId=(Long)row.get("NOTIFICATIONID");
                                                        ScheduleUtil util = new ScheduleUtil();
                                                        // The scheduler ids are passed as strings built by
                                                        // concatenation, so a null id would become the text
                                                        // "null".
                                                        util.deleteSchedule(""+notificatitonId);
                                                        util.deleteSchedule(""+instanceId);
                                                        dataObj.deleteRow(row);
                                                        PersistenceHandler.update(dataObj);
                                                        out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Schedule_deleted_successfully"));
                                                }
						else
						{
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.No_Schedule_configured_for_this"));
						}
					}
					else if(reqType.equals("deleteLDAPDetails"))
					{
						String[] ldapID= AuthorizationUtil.getParameterValues(request,"LDAP_ID");
						long ldapId = 0;
						boolean isDeleteSuccessful = false;
						String loginUser = request.getUserPrincipal().getName();
						if(loginUser != null){
							// LDAP configurations whose users were imported are skipped. For the
							// others, a running sync schedule is removed before the details are
							// deleted. The printed boolean is the result of the last deletion
							// attempted, or false if none ran.
							for(int i=0;i<ldapID.length;i++){
								ldapId = (Long.valueOf(ldapID[i])).longValue();
								if(!LDAPSyncSchedule.isUsersImportedFromLDAP(ldapId))
								{
									if(LDAPSyncTransformer.isLDAPSyncEnabled(ldapId))
										LDAPSyncSchedule.deleteSchedule(Long.toString(ldapId));
									isDeleteSuccessful = LDAPSyncSchedule.deleteLDAPDetails(ldapId);
								}
							}
						}
						out.print(isDeleteSuccessful);
					}
					else if (reqType.equals("DeleteADSync")) {
						boolean isDeleteSuccessful = true;
						String adsPath = request.getParameter("adsPath");
						String type = request.getParameter("type");
						String auditDisplay = request.getParameter("auditDisplay");
						String loginUser = request.getUserPrincipal().getName();
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						if (loginUser != null) {
							try {
								// Deletes the AD sync details first, then writes a resource or
								// user audit depending on type. Any exception prints false.
								ADSyncTransformer.deleteADSyncDetails(adsPath, type);
								if("resource".equals(type)){
									PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.adResourceSyncDeleted,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.AD_Sync_Deleted",new String[]{auditDisplay}));
								}
								else if("user".equals(type)){
									PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.adUserSyncDeleted,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.AD_Sync_Deleted",new String[]{auditDisplay}));
								}
							}
							catch(Exception e) {
								e.printStackTrace();
								isDeleteSuccessful = false;
							}
						}
						out.print(isDeleteSuccessful);
					}


					

					else if (reqType.equals("DeleteAzureADSync")) {
						String syncId = request.getParameter("syncId");
						boolean isDeleted =true;
						try{							
							// Any exception from the helper turns the reply into false; success
							// prints true.
							AzureADUtil.deleteSync(syncId,request);
                        }
						catch(Exception e) {
							e.printStackTrace();
							isDeleted = false;
							}
                           out.print(isDeleted);
			           }
					else if(reqType.equals("GetSecondaryDomain"))
                                        {
                                                String domainName=request.getParameter("DOMAINNAME");
                                                if(domainName!=null)
                                                {
                                                        String serverName=PMPUtils.getSecondaryDC(domainName);
                                                        out.print(serverName);
                                                }
                                        }
					else if(reqType.equals("CreateSyncSchedule"))
                                        {
                                                String[] domainNames=AuthorizationUtil.getParameterValues(request,"domainnames");
                                                String noOfDays=request.getParameter("DAY");
                                                String noOfHours=request.getParameter("HOUR");
                                                String noOfMins=request.getParameter("MIN");

						String str = "SUCCESS";

                                                out.print(str);
                                        }
					else if (reqType.equals("downloadHistoryCertificate"))
					{
						Long passwdId = new Long(request.getParameter("PASSWDID"));
						String reason = request.getParameter("REASON");
						// The content type is reset to ISO-8859-1 before the writer is obtained.
						// Each byte read from the stream is then written as the single character
						// with the same code, and an absent certificate sends no body.
						InputStream in = ResourceUtils.getHistoryCertificate(passwdId);
		   				String filename = ResourceUtils.getHistoryCertificateFileName(passwdId);
						response.setContentType("text/html; charset=ISO-8859-1");
						response.setCharacterEncoding("ISO-8859-1");
						request.setCharacterEncoding("ISO-8859-1");
						if(in != null)
						{
							response.setContentType("application/octet-stream");
							response.setHeader("Pragma", "public");
							response.setHeader("Cache-Control", "max-age=0");
							response.setHeader("Content-Disposition","attachment; filename=\"" + filename + "\"");
							int k;
							while ((k = in.read()) != -1)
							{
								response.getWriter().write(k);
							}
						}
						// A retrieval reason triggers an audit whose type and wording depend on
						// the resource's OS type: key store, license store, or file for anything
						// else.
						if(reason != null)
						{
		    				String userName = request.getUserPrincipal().getName();
		    				String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		    				String account = ResourceUtils.getAccountName(passwdId);
		    				String name = ResourceUtils.getResourceName(passwdId);
		    				Long sysId = PersistenceHandler.getResourceId(name, null);
		    				String sysType = PersistenceHandler.getOSType(sysId);
		    				String accountType = AuditConstants.fileRetrieved;
		    				if(sysType.equals("Key Store"))
		    				{
		    				accountType = AuditConstants.keyRetrieved;
		    				reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.AjaxResponse.Key_retrieved_from_history",new String[]{reason});
		    				}
		    				else if(sysType.equals("License Store"))
		    				{
		    				accountType = AuditConstants.licenseRetrieved;
		    				reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.AjaxResponse.License_retrieved_from_history",new String[]{reason});
		    				}
		    				 else
		    				reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.AjaxResponse.File_retrieved_from_history", new String[]{reason});
		    				PersistenceHandler.resourceAudit(name, account, userName, ipAddress, accountType, reason,null);
		   				}
					}
					else if (reqType.equals("SQLConflictDelete"))
					{
						// Rebuilds the replication conflict list. The reply passes a literal
						// English sentence to `I18N.getMsg` as the key.
						ConflictResolver.populateConflicts();
						out.print(I18N.getMsg("Duplicate Data Fetched Successfully"));
					}
					else if(reqType.equals("DeleteResources"))
                                        {

                                                String[] ids=AuthorizationUtil.getParameterValues(request,"RESOURCEID");
                                                List<String> list = new ArrayList<String>(Arrays.asList(ids));
                                                String ipAddress=ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                                                String loginUser=request.getUserPrincipal().getName();
						boolean isForbiddenAccess=false;
						boolean isLandingServerResource=false;
						boolean isDeleteSuccess=true;
						HashMap isResourceUsedForSetting = null;
						// Resources used by settings or by a landing server are removed from the
						// list before deletion. `i--` keeps the next element from being skipped:
						// with [a, b, c] and b removed at i=1, i returns to 0 and the loop
						// continues with c.
						for(int i=0; i<list.size(); i++){
							String str = list.get(i);
							isResourceUsedForSetting = ResourceUtils.isResourceUsedForSettings(Long.valueOf(str));
							boolean isCurrentLandingServerResource=LandingServerUtils.isLandingServerResource(Long.valueOf(str));
							isLandingServerResource=isLandingServerResource || isCurrentLandingServerResource;
							// A single excluded resource marks the whole request as not fully
							// deleted, while the remaining ids are still deleted together below.
							if((isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty()) || isCurrentLandingServerResource){
								list.remove(i);
								i--;
								isDeleteSuccess = false;
							}
						}
						if(list.size()>0){
							isDeleteSuccess=PersistenceHandler.deleteResource(list.toArray(new String[list.size()]),ipAddress,loginUser);
						}
						// Reply priority: the settings message, then the landing-server message,
						// then the success message. If deletion returned false and nothing was
						// excluded, nothing is printed.
						if(isResourceUsedForSetting != null && !isResourceUsedForSetting.isEmpty()){
							String msg = (String)isResourceUsedForSetting.get("MESSAGE");
							out.print(msg);
						}
						else if(isLandingServerResource){
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Resource(s)_used_by_landing_server"));
						}
						else if(isDeleteSuccess){
							out.print(I18N.getMsg("java.DeleteResourceAction.Resources_deleted_successfully"));
						}

                                        }
					else if (reqType.equals("PhoneFactorAgentTest"))
					{
						boolean result = true;
						// Tests a connection to an external agent URL. Both ids must be numeric or
						// the request prints FAILURE.
						Long resourceId=Long.parseLong(request.getParameter("resourceId"));
						Long accountId=Long.parseLong(request.getParameter("accountId"));
						String userName=null;
						String password=null;
						// Stored credentials are used only when both ids are non-zero and the
						// caller may read the account. The user name becomes "<domain or DNS
						// name>\<account>", for example "dom\svc".
						if(resourceId!=0 && accountId!=0 && AuthorizationUtil.isAccountAccessible(PersistenceHandler.getUserId(request), "readonly", accountId)){
							String resourceType=PersistenceHandler.getSyncType(resourceId);
							String resourceName=new String();
							if(resourceType.equalsIgnoreCase("windowsdomain")){
								resourceName=PersistenceHandler.getResourceDomain(resourceId);
							}
							else{
								resourceName=PersistenceHandler.getDNSName(resourceId);
							}
							String accountName=PMPUtils.getAccountName(accountId);
							Long passwdId=PersistenceHandler.getPasswordId(accountId);
							userName=resourceName+"\\"+accountName;
							password=PersistenceHandler.getPassword(passwdId);
						}
						else{
							userName=request.getParameter("userName");
							password=request.getParameter("password");
						}
							
						String resourceURL = request.getParameter("resourceURL");

						URLConnection connection = null;

				        try {
				        	URL agentServiceURL = new URL(resourceURL);
				            connection = agentServiceURL.openConnection();
				            String authStr = "";
				            Base64 base64 = new Base64();
				            // Basic authentication sends "user:password" Base64-encoded; user "a"
				            // with password "b" sends the encoding of "a:b" after "Basic ".
				            byte[] encodedPassword = (userName + ":" + password).getBytes();
				            byte[] encodedString = Base64.encodeBase64(encodedPassword);
				            authStr = new String(encodedString);
				            connection.setRequestProperty("Authorization", "Basic " + authStr);
				            connection.setDoInput(true);
				            // Reaching `getInputStream` without an exception is what counts as
				            // success; any failure, including a malformed URL, sets the result to
				            // false.
				            InputStream inputStream = connection.getInputStream();
				        } 
				        catch (Exception e) {
						e.printStackTrace();
						result = false;
				        }
					  String statusMsg = (result) ? I18N.getMsg("jsp.xmlhttp.AjaxResponse.PhoneFactor_Agent_connection_established_successfully") : I18N.getMsg("jsp.xmlhttp.AjaxResponse.Unable_to_establish_connection_with_PhoneFactor_Agent");
						// No-cache headers plus an Expires date of 0 stop browsers from reusing an
						// earlier test result.
						response.setHeader("Pragma", "no-cache");
						response.setHeader("Cache-Control", "no-cache");
						response.setDateHeader("Expires", 0);
						out.print( statusMsg);
					}
					else if(reqType.equals("ResourceAccountList1")||reqType.equals("ManagedResourceAccountList1"))
                                        {
                                                String resId =request.getParameter("resId");
                                                // The type is HTML-attribute encoded because it
                                                // becomes part of the select's name and id.
                                                String type = IAMEncoder.encodeHTMLAttribute(request.getParameter("type"));
                                                String userName=request.getUserPrincipal().getName();
                                                Long userId=PersistenceHandler.getUserId(request);
                                                Hashtable accList = PMPReportUtils.getUserResAccDetails(userId,new Long(resId));
                                                // The table holds three entries per account, of
                                                // which accName<i> and accId<i> are read. A table of
                                                // 9 entries gives 3 options. Account names go into
                                                // the option text without encoding.
                                                int length = accList.size() /3;

												String result = "<select name=\""+type+"File\" id=\""+type+"File\" class=\"txtbox\">";
                                                String key1="";
                                                String key2="";
                                                String accName="";
                                                Long accId=null;
                                                String optionList="";
                                                for(int i=0;i<length;i++)
                                                {
                                                        key1="accName"+i;
                                                        key2="accId"+i;
                                                        accName=(String)accList.get(key1);
                                                        accId=(Long)accList.get(key2);
                                                        optionList="<option value=\""+accId+"\">"+accName+"</option>";
                                                        result = result+optionList;
                                                }
                                                result = result+"</select>";
                                                out.print(result);
                                        }
					else if((reqType.equals("DNSName"))||(reqType.equals("ManagedResourceDNSName")))
                                        {
                                                Long resourceId=Long.parseLong(request.getParameter("resourceId"));
                                                String dnsName = PersistenceHandler.getDNSName(resourceId);
						// The DNS name is preferred; when it is null or blank the resource name is
						// printed instead.
						if(dnsName != null && !dnsName.trim().equals("")){
                                                out.print(dnsName);
						}
						else
						{
                                                out.print(PersistenceHandler.getResourceName(resourceId));
						}
                                        }
                                        else if(reqType.equals("getSSLDetails"))
                                        {
                                                String domainName=request.getParameter("DOMAINNAME");
                                                if(domainName!=null)
                                                {
                                                        String isSSL=ActiveDirectoryUtil.getSSLDetails(domainName);
                                                        out.print(isSSL);
                                                }
                                        }
					else if(reqType.equals("getSyncDetails"))
                                        {
                                                String domainName=request.getParameter("DOMAINNAME");
                                                if(domainName!=null)
                                                {
                                                        String syncDetails=ActiveDirectoryUtil.getSyncDetails(domainName);
                                                        out.print(syncDetails);
                                                }
                                        }
					else if(reqType.equals("checkDCStatus"))
                                        {
						Long userId = PersistenceHandler.getUserId(request);
						// A null DC attribute prints COMPLETED. The other two status calls below
						// print the raw attribute, which is "null" when absent.
						String status=(String)request.getSession().getAttribute("__PMP__"+userId+"__DCNAME");
						if(status == null)
							status="COMPLETED";
						out.print(IAMEncoder.encodeHTML(status));
                                        }

                                          else if(reqType.equals("resetDCStatus"))
                                        {
						Long userId = PersistenceHandler.getUserId(request);
						String status=(String)request.getSession().getAttribute("__PMP__"+userId+"__DCNAME");
                                                out.print(IAMEncoder.encodeHTML(status));
                                        }

					 else if(reqType.equals("startDCStatus"))
                                        {
						Long userId = PersistenceHandler.getUserId(request);
						String status=(String)request.getSession().getAttribute("__PMP__"+userId+"__DCNAME");
                                                out.print(IAMEncoder.encodeHTML(status));
                                        }	




					if(reqType.equals("SAVEDOMAINDETAILS"))
                                        {
                                              // The helper reads the domain fields from the
                                              // request and its reply is printed unchanged.
                                              String str = ActiveDirectoryUtil.setDomainDetails(request);
					      out.print(str);
                                        }
					else if(reqType.equals("downloadListener"))
					{
						// The listener file streams with the same ISO-8859-1 byte-as-character
						// pattern as the history certificate. An unknown LISTENERID sends no body.
						response.setContentType("text/html; charset=ISO-8859-1");
						response.setCharacterEncoding("ISO-8859-1");
						request.setCharacterEncoding("ISO-8859-1");
						Long osId = new Long(request.getParameter("LISTENERID"));
						DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ListenerDetails", "LISTENERID",osId);
						if(dataObj.containsTable("Ptrx_ListenerDetails"))
						{
							String fileName=(String)dataObj.getFirstValue("Ptrx_ListenerDetails", "LISTENERNAME");
							InputStream fis = PMPUtils.getListenerFile(osId);
							if(fis != null)
							{
								response.setContentType("application/octet-stream");
								response.setHeader("Pragma", "public");
								response.setHeader("Cache-Control", "max-age=0");
								response.setHeader("Content-Disposition","attachment; filename=\"" + fileName + "\"");
								int k;
								while ((k = fis.read()) != -1)
								{
									response.getWriter().write(k);
								}
							}
						}
					}
					else if(reqType.equals("toggleListenerStatus"))
					{
						String listenerId = request.getParameter("LISTENERID");
						String userName = request.getUserPrincipal().getName();
						Long userId = PersistenceHandler.getUserId(request);
						String isApproved = request.getParameter("ISAPPROVED");
						String lisType = request.getParameter("LISTENERTYPE");
						Long listenerType = Long.parseLong(lisType);
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						String listenerFile = PMPUtils.getListenerName(listenerId);
						
						Long ownerId=PMPUtils.getListenerOwner(Long.valueOf(listenerId));
						// A user cannot approve or suspend a listener they own. The request ends
						// silently with no audit.
						if(userId.equals(ownerId))
						return;
						String reason = I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Listener")+" "+listenerFile;
						// Listener type 2 gets the custom-listener wording in the audit reason;
						// other types get the plain listener wording.
						if(listenerType.longValue()==2)
						reason = I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Custom_Listener")+" "+listenerFile;
						String listenerStatus = AuditConstants.passwordResetListenerSuspended;
						DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERID",new Long(listenerId));
						if(dataObj.containsTable("Ptrx_ListenerDetails"))
						{
							Boolean isApprovedValue=(Boolean)dataObj.getFirstValue("Ptrx_ListenerDetails","ISAPPROVED");
							// ISAPPROVED "true" suspends the listener; "false" approves it and
							// records the approver. Any other value changes nothing but still
							// updates and audits as suspended.
							if(isApproved!=null && isApproved.equals("true"))
							{
								dataObj.set("Ptrx_ListenerDetails", "ISAPPROVED", new Boolean(false));
								
								reason = reason+ " "+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.is_suspended_by_userName",new String[]{userName});
							}
							if(isApproved!=null && isApproved.equals("false"))
							{
								dataObj.set("Ptrx_ListenerDetails", "ISAPPROVED", new Boolean(true));
								dataObj.set("Ptrx_ListenerDetails", "APPROVEDBY", userId);
								reason = reason+ " "+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.is_approved_by_userName",new String[]{userName});
								listenerStatus = AuditConstants.passwordResetListenerApproved;
							}
							PersistenceHandler.persistence.update(dataObj);	
							PersistenceHandler.resourceAudit(listenerFile+" "+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Listener"), userName, userName, ipAddress, listenerStatus, reason);
						}
					}
					if(reqType.equals("DownloadScriptingKit"))
					{
						// Same pattern as DownloadAgent: a failed config step leaves `message`
						// null, and the `equals` call then throws, giving FAILURE.
						String port = ClientUtil.getClientAuthPort();
						String osType = request.getParameter("OSTYPE");
						String appName = request.getParameter("APPNAME");
						boolean isSuccess = ClientUtil.CreateAPIConf(port,appName);
						String message = null;
						if(isSuccess)
						message = ClientUtil.CreateAPIZip(osType);
						if(message.equals("FAILURE"))
						out.print("FAILURE");
						else
						out.print(message);
					}
					else if (reqType.equals("ChangeChartDate"))
					{
						String dur = request.getParameter("DURATION");
						// Returns a date range ending today. DURATION=7 gives a START_DATE seven
						// days before END_DATE, both as yyyy-MM-dd; a non-numeric duration prints
						// FAILURE.
						int d = Integer.parseInt(dur);
						Calendar now = Calendar.getInstance();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						Calendar working = (Calendar) now.clone();
						working.add(Calendar.DAY_OF_YEAR, -d);
						String stDate=formatter.format(working.getTime());
						String enDate = formatter.format(now.getTime());
						String params = "START_DATE="+stDate+"&END_DATE="+enDate;
						out.print(params);
					}else if(reqType.equals("getResourceExpiryDetails")) {
						long resourceId=new Long(request.getParameter("RESOURCEID"));
						boolean isCertificateType=ROPersistenceHandler.isCertificateType(resourceId);
						int noOfPass=ResourceUtils.getResExpiredPasswords(resourceId);
						String colValue="";
						// Expired-password counts: 0 shows a green "valid", 1 the singular wording
						// and more the plural.
						if(noOfPass==1){
							
							colValue="&nbsp;<span style=\"color:#FF0000\">"+noOfPass+" "+I18N.getMsg("jsp.xmlhttp.AjaxResponse.password_expired")+"  </span>";	
						} else if(noOfPass==0)
						{
							colValue="&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#1fcd48\">"+I18N.getMsg("java.ReportUtil.Valid")+"</span>";
							
						} else {
							
							colValue="&nbsp;<span style=\"color:#FF0000\">"+noOfPass+" "+I18N.getMsg("jsp.xmlhttp.AjaxResponse.passwords_expired")+"</span>";	
							
						}
						// For certificate resources the same counts are reworded for certificates.
						// A count of 0 stays "valid".
						if(isCertificateType) {
							colValue="&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#1fcd48\">"+I18N.getMsg("java.ReportUtil.Valid")+"</span>";
							if(noOfPass==1) {
								colValue="&nbsp;<span style=\"color:#FF0000\">"+noOfPass+" "+I18N.getMsg("jsp.xmlhttp.AjaxResponse.certificate_expired")+"  </span>";	
							}
							else if(noOfPass >1){
								colValue="&nbsp;<span style=\"color:#FF0000\">"+noOfPass+" "+I18N.getMsg("jsp.xmlhttp.AjaxResponse.certificates_expired")+"  </span>";
							}
						}
						out.print(colValue);
					}else if(reqType.equals("changeLogLevel")) {
						String str = request.getParameter("LOG_LEVEL");
						String result=ClientUtil.setLogLevel(str);
						out.print(result);
					}
					else if(reqType.equals("changeMasterKey"))
					{
						String loginUser = request.getUserPrincipal().getName();
						String ipAddress =ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						String storageType = request.getParameter("param");
						String confPath = request.getParameter("confPath");
						String colValue = "";

						// The default config folder is the sibling "conf" of the working
						// directory's parent, so a working directory of <install>/bin gives
						// <install>/conf. Moving the key to that same folder is refused with
						// FAILURE.
						File f = new File(".");
					        String path= f.getCanonicalPath();
						File f1 = new File(path);
						String str= f1.getParent();
						String confPath1 =str+File.separator+"conf";
						if(!confPath1.equals(confPath)){
							colValue="SUCCESS";
							// The new storage location is recorded first, then the storage type is
							// switched.
							ClientUtil.updateKeyStorage(confPath,loginUser,ipAddress);
							ClientUtil.changeKeyStorage(storageType);
						}
						else
						colValue="FAILURE";
						
						out.print(colValue);
					}
					else if(reqType.equals("CheckListenerName"))
					{
						String name = request.getParameter("NAME");
						DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERNAME",name);
						// Prints true if any listener row has that name, false otherwise.
						if(dataObj.containsTable("Ptrx_ListenerDetails"))
						{
							//return true if Listener exists
							out.print(true);
						} 
						else
						{
							out.print(false);
						}
					}
					else if(reqType.equals("toggleAutoLogonApprovalStatus"))
					{
						String helperId = request.getParameter("HELPERID");
						String userName = request.getUserPrincipal().getName();
						Long userId = PersistenceHandler.getUserId(request);
						String isApproved = request.getParameter("ISAPPROVED");
						Long ownerId=PMPUtils.getHelperOwnerId(new Long(helperId));
						// Same rule as listeners: owners cannot change their own helper's
						// approval, and the request returns with no output.
						if(userId.equals(ownerId))
						return;
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						String helperFile = PMPUtils.getHelperName(helperId);
						String reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.Auto_logon_helper_",new String[]{helperFile});
						String helperStatus = AuditConstants.autoLogonHelperSuspended;
						DataObject dataObj=PersistenceHandler.getObjects("Ptrx_AutoLogonHelper","HELPERID",new Long(helperId));
						if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
						{
							Boolean isApprovedValue=(Boolean)dataObj.getFirstValue("Ptrx_AutoLogonHelper","ISAPPROVED");
							// "true" suspends and "false" approves and records the approver. The
							// audit reason names the helper and who acted.
							if(isApproved!=null && isApproved.equals("true"))
							{
								dataObj.set("Ptrx_AutoLogonHelper", "ISAPPROVED", new Boolean(false));
								helperStatus = AuditConstants.autoLogonHelperSuspended;
								reason = reason+ " "+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.is_suspended_by_userName",new String[]{userName});
							}
							if(isApproved!=null && isApproved.equals("false"))
							{
								dataObj.set("Ptrx_AutoLogonHelper", "ISAPPROVED", new Boolean(true));
								dataObj.set("Ptrx_AutoLogonHelper", "APPROVEDBY", userId);
								reason = reason+ " "+I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.is_approved_by_userName",new String[]{userName});
								helperStatus = AuditConstants.autoLogonHelperApproved;
							}
							PersistenceHandler.persistence.update(dataObj);	
							PersistenceHandler.resourceAudit(helperFile+" "+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Auto_logon_helper"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, helperStatus, reason);
						}
					}

                                        if(reqType.equals("getAutoLogonExecutable"))
                                        {
                                                String helperId = request.getParameter("AUTOLOGONID");
                                                String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                                                String resourceId = request.getParameter("RESOURCEID");
                                                String accountId = request.getParameter("ACCOUNTID");
                                                String reason = request.getParameter("REASON");
						String helpdeskRequestId = request.getParameter("HELPDESKREQUESTID");
						String osType = request.getParameter("osType");
						String clientOs = PMPUtils.getClientOS(request);
						// ISCMD must be numeric and ACCOUNTID present, or the request prints
						// FAILURE before any checks.
						int isCmd = Integer.parseInt(request.getParameter("ISCMD"));
                                                String executable = "";
                                                String userName = request.getUserPrincipal().getName();
						Long userId = PersistenceHandler.getUserId(request);
						Long passwordId=PersistenceHandler.getPasswordId(Long.parseLong(accountId));
						boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId,new Long(accountId));
						boolean helpdeskRetrieve=HelpDeskUtil.isHelpDeskRetrieve(userId);
						boolean helpdeskError=false;
						boolean hdAccess = false;
						String hdReason = "";
						// Help-desk checks apply only when the user retrieves through the help
						// desk and the helper audits auto logon for this client OS.
						if(helpdeskRetrieve){
							if(PMPUtils.autoLogonIsAudit(helperId,clientOs)){
								boolean noHelpDeskCheck = false; 
								boolean result = false;
								// A ticket id or an account that requires help desk triggers the
								// ticket check. Otherwise the check passes and the id is recorded
								// as not entered.
								if((helpdeskRequestId != null && !helpdeskRequestId.trim().equals("")) || retrievalHelpDesk){
									HashMap resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId,passwordId,userId,"AUTOLOGON");
									result = ((Boolean)resultMap.get("RESULT")).booleanValue();
									hdAccess = ((Boolean)resultMap.get("HDACCESS")).booleanValue();
									hdReason = (String)resultMap.get("AUDITREASON");
								}
								else{
									noHelpDeskCheck = true;
									result = true;
									helpdeskRequestId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
								}
								// Access is denied only when the ticket check fails and the
								// account requires help desk.
								if(!result && retrievalHelpDesk)
									helpdeskError=true;
							}
						}

						if(!helpdeskError){
							// The id is read again from the request so the executable receives the
							// submitted value, not the "not entered" label set above.
							helpdeskRequestId = request.getParameter("HELPDESKREQUESTID");
							if(osType != null && osType.equals("windows"))
	                                                executable = PMPUtils.getExecutableName(helperId,osType,new Long(resourceId),new Long(accountId),isCmd,ipAddress,reason,helpdeskRequestId);
							else
							executable = PMPUtils.getExecutableName(helperId,osType,new Long(resourceId),new Long(accountId),isCmd,ipAddress,reason,helpdeskRequestId);
							}
						else{
							// A denial prints one of two marker strings, depending on the help
							// desk access flag from the ticket check, and records a failed
							// retrieval audit with the ticket id and reason.
							if(hdAccess)
							executable = "___ACCESS___DENIED___HELPDESK";
							else
							executable = "___ACCESS___DENIED___HELPDESK___ADMIN";
							String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
							String accountName = PMPUtils.getAccountName(new Long(accountId));
							hdReason = I18NUtil.getMsg("pmp.vct.Auto_Logon")+" -- "+hdReason+" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskRequestId;
							hdReason=hdReason+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
							PersistenceHandler.resourceAudit(resourceName,accountName, userName, ipAddress, AuditConstants.passwordRetrieveFailed, hdReason,null,helpdeskRequestId);
							}
						out.print(executable);
						
                                        }
					else if(reqType.equals("GetBeanShell"))
					{
						String osid = request.getParameter("OSID");
						// Without an OSID the script is looked up by BEANSHELLNAME, and nothing is
						// printed when that is also blank. With an OSID the reset code for that id
						// is returned.
						if(osid == null || osid.equals(""))
						{
							String beanShellName = request.getParameter("BEANSHELLNAME");
							if(beanShellName != null && ! beanShellName.trim().equals(""))
							{
								String str = DiscoveryUtils.getBeanShellScript(beanShellName);
								out.print(str);
							}
						}
                                                else
                                                {
							Long id = new Long(osid);
	                                                String str = PasswordResetUtil.getBeanShellCode(id);
        	                                        out.print(str);
						}
                                        }else if (reqType.equals("clearTimeOut"))
					{
				    	    String clearTimeOut ="";
				    	   
						// Each of these two branches prints the stored time setting; they are the
						// read side of the values saved in generalSettings.
						clearTimeOut = PasswordUtils.getPasswordClearTime();
						 out.print(clearTimeOut);
				    
					}
					else if (reqType.equals("displayTimeOut"))
					{
				    	    String clearTimeOut ="";
				    	   
						clearTimeOut = PasswordUtils.getPasswordDisplayTime();
						 out.print(clearTimeOut);
				    
					}
					else if(reqType.equals("GetDomainAccounts"))
					{
						String resId = request.getParameter("RESOURCEID");						
						ArrayList accNameList = PasswordRotationDetails.getAccountNames(new Long(resId));
						int length = accNameList.size();
						String result = "";
						// Account names are joined with commas and no spaces; [a, b, c] gives
						// "a,b,c", and an empty list gives "".
						for(int i=0;i<length;i++)
						{
							if(i>0)
							result = result+",";
							String accountName = (String)accNameList.get(i);
							result = result+accountName;
						}
						out.print(result);
					}
					else if(reqType.equals("PasswordRetrieveAudit"))
					{
						Long resId = new Long(request.getParameter("RESID"));
						Long accId = new Long(request.getParameter("ACCID"));
						String reason = request.getParameter("REASON");
						String addReason=reason;
						String helpdeskRequestId = request.getParameter("HELPDESKREQUESTID");
						// A required retrieval reason applies only when the global setting and the
						// user's own option are both enabled.
						boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
						String name = PersistenceHandler.getResourceName(resId);
						String account = PMPUtils.getAccountName(accId);
						String userName = request.getUserPrincipal().getName();
						Long userId = PersistenceHandler.getUserId(request);
						if(retrievalReason)
						{
							retrievalReason=PMPUtils.isUserOptionEnabled(userId,"RETRIEVALREASON");
						}
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId,accId);
						boolean noRetrievalHelpDesk = HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userId);
						boolean helpdeskRetrieve=HelpDeskUtil.isHelpDeskRetrieve(userId);
						// When the account does not require help desk but the user retrieves
						// through it, retrieval without a ticket is allowed.
						if(!(retrievalHelpDesk) && helpdeskRetrieve && !(noRetrievalHelpDesk))
						noRetrievalHelpDesk = true;
						boolean resUrlHelpDeskCheck = true;
						boolean hdAccess = false;
						String auditReason = "";
						Long passwdId=PersistenceHandler.getPasswordId(accId);
						int status=AccessControlUtils.isChangePasswordAllowed(passwdId,userId);
						// Nothing is audited or printed unless access control reports the password
						// as usable right now.
						if(status==AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber) {
							boolean isSuperAdmin=ResourceUtils.isSuperAdmin(userId.longValue());
							boolean isOwner=false;
							// Ownership is checked with an SQL-specific helper when the database
							// is MSSQL.
							if(PersistenceHandler.isMSSQL)
								 isOwner = PasswordUtils.isSQLPasswordOwner(passwdId,request);
							else
								isOwner = PasswordUtils.isPasswordOwner(passwdId,request);
							
							
							String helpdeskValueCheck = request.getParameter("helpdeskValueCheck");
							
							if(helpdeskValueCheck!=null && helpdeskValueCheck.equals("true"))
							resUrlHelpDeskCheck = true;
							else
							resUrlHelpDeskCheck = false;
							// The help-desk path runs only for a super admin or owner whose client
							// sent helpdeskValueCheck=true. A missing free-text reason becomes
							// "not entered" when reasons are optional.
							if(helpdeskRetrieve && (isSuperAdmin || isOwner) && resUrlHelpDeskCheck){
								boolean noHelpDeskCheck = false; 
								boolean result = false;
								if((addReason == null || addReason.trim().equals("")) && !retrievalReason)
									addReason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
								if((helpdeskRequestId != null && !helpdeskRequestId.trim().equals("")) || retrievalHelpDesk){
									HashMap resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId,passwdId,userId,"AUTOLOGON");
									result = ((Boolean)resultMap.get("RESULT")).booleanValue();
									hdAccess = ((Boolean)resultMap.get("HDACCESS")).booleanValue();
									auditReason = (String)resultMap.get("AUDITREASON");
								}
								else{
									noHelpDeskCheck = true;
									result = true;
									helpdeskRequestId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
								}
								String output=null;
								reason = I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Retrieved_by_invoking_URL");
								reason = reason+" - "+auditReason+" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskRequestId;
								reason=reason+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+addReason;
								// A passed ticket check or allowed no-ticket retrieval prints
								// SUCCESS and audits a retrieval. Otherwise one of two denial
								// markers is printed and a failed retrieval is audited.
								if(result){
									output="SUCCESS";
									PersistenceHandler.resourceAudit(name, account , userName, ipAddress, AuditConstants.passwordRetrieved, reason,null,helpdeskRequestId);
								}else if(noRetrievalHelpDesk){
									output="SUCCESS";
									PersistenceHandler.resourceAudit(name, account , userName, ipAddress, AuditConstants.passwordRetrieved, reason,null,helpdeskRequestId);
								}else {
	
									if(hdAccess){
										output="____ACCESS___DENIED___HELPDESK";
										
										PersistenceHandler.resourceAudit(name, account ,userName, ipAddress, AuditConstants.passwordRetrieveFailed, reason,null,helpdeskRequestId);
											 }
									else{
										output="____ACCESS___DENIED___HELPDESK___ACCESS";
										
										PersistenceHandler.resourceAudit(name, account ,userName, ipAddress, AuditConstants.passwordRetrieveFailed, reason,null,helpdeskRequestId);
											}
								
									}
								out.println(output);
								 }
							else if(!isSuperAdmin && !isOwner) {
								PersistenceHandler.resourceAudit(name, account, userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized"));
								PasswordUtils.removeFavouritePassword(accId,userId);
								PasswordUtils.removeRecentPassword(accId,userId);
							}
							else  {
								// Outside the help-desk path, the access is logged, the account is
								// marked recent, and the audit includes the reason when reasons
								// are required.
								PersistenceHandler.PasswordAccessed(name, account, userId);
								PasswordUtils.setRecentPassword(accId,userId);
								if(retrievalReason)
								{
									PersistenceHandler.resourceAudit(name, account, userName, ipAddress, AuditConstants.passwordRetrieved, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.Retrieved_by_invoking_URL_n",new String[]{reason}));
								}
								else{
									PersistenceHandler.resourceAudit(name, account, userName, ipAddress, AuditConstants.passwordRetrieved, I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Retrieved_by_invoking_URL"));
								}

							}
						}
					}
                                        else if(reqType.equals("setClientOS"))
                                        {
                                                String osType = request.getParameter("OSTYPE");
						PMPUtils.setClientOS(request,osType);
                                        }
					else if(reqType.equals("AutoLogonHelperCheck"))
					{
						String helperName= request.getParameter("helperName");
						String oldHelperName= request.getParameter("oldHelperName");
						
						// An unchanged name prints false. Renaming one of the six built-in helpers
						// prints "default". A null oldHelperName throws here and the request
						// prints FAILURE.
						if(helperName!=null && oldHelperName!=null && helperName.equals(oldHelperName))
						out.print(false);
						else {
							if(oldHelperName.equalsIgnoreCase("SSH") ||oldHelperName.equalsIgnoreCase("Telnet")||oldHelperName.equalsIgnoreCase("SQL")
							|| oldHelperName.equalsIgnoreCase("VNC") || oldHelperName.equalsIgnoreCase("RDP Console Session") || oldHelperName.equalsIgnoreCase("Windows Remote Desktop")){
							out.print("default");
							}
							else{
								boolean isExist=PMPUtils.isAutoLogonHelperExists(helperName);
								out.print(isExist);
							}
						} 
						
						
					}
					//Message Board
					else if(reqType.equals("MessageBoard"))
					{
						String message = request.getParameter("MESSAGE");
						boolean xssWhiteListError = ClientUtil.isWhiteListed(message);
						boolean xssBlackListError = ClientUtil.isBlackListed(message);
						String userName = request.getUserPrincipal().getName();
						Long userId=PersistenceHandler.getUserId(request);
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						String finalMessage = "";
						// The message is saved only when neither the whitelist nor the blacklist
						// check flags it. A flagged message is audited as harmful content and the
						// reply starts with "FAILURE : ".
						if(!xssWhiteListError  && !xssBlackListError){
							if(message != null && !message.trim().equals("")){
							boolean notifyAdmin = (new Boolean(request.getParameter("MESSAGE_TO"))).booleanValue();
							boolean isEmail = (new Boolean(request.getParameter("EMAIL"))).booleanValue();
							boolean isAlert = (new Boolean(request.getParameter("ALERT"))).booleanValue();
							// DAYS and HOURS must be numeric; either missing makes `new
							// Integer(null)` throw, and the reply is FAILURE.
							int days = new Integer(request.getParameter("DAYS")).intValue();
							int hours = new Integer(request.getParameter("HOURS")).intValue();
							MessageBoardUtils.UpdateMessageBoard(message,isAlert,isEmail,notifyAdmin,days,hours,userName,ipAddress,userId);
							WebNotificationUtils.updateMsgBoardStatus();	

							String html1 = "<table width=340  border=0 cellspacing=0 cellpadding=0><tr><td colspan=2 rowspan=2 align=center valign=middle class=msg_brd_bg><table width=100% border=0 align=center cellpadding=0 cellspacing=0><tr><td height=25 align=left valign=top><span class=msg_alerts>"+ I18N.getMsg("jsp.xmlhttp.AjaxResponse.Message_Alerts")+"</span> <span class=msg_info> (";
							String html2 = ")</span></td></tr><tr><td align=left valign=top class=msg_content>";
							String html3 = "</td></tr><tr><td align=right valign=bottom class=msg_info>"+ I18N.getMsg("jsp.xmlhttp.AjaxResponse.Posted_by")+" <img src=themes/passtrix/images/users_ico.gif align=absmiddle><font color=#990000>";
							String html4 = "</font></td></tr></table></td><td class=msg_tr_bg width=4 height=5 align=left valign=top><img src = themes/passtrix/images/spacer.gif width=4 height=5 style=float:left;></td> </tr><tr><td class=msg_rmid_bg width=4>&nbsp;</td></tr> <tr><td class=msg_lb_bg width=6 height=6><img src = themes/passtrix/images/spacer.gif width=6 height=6 style=float:left;></td><td class=msg_bmid_bg><img src = themes/passtrix/images/spacer.gif width=150 height=6></td><td class=msg_rb_bg><img src = themes/passtrix/images/spacer.gif width=4 height=6></td></tr></table>";								

							// The message is escaped and HTML-encoded before links are added, so
							// only the anchors built below remain as markup.
							message=ClientUtil.encodeToHtml(ClientUtil.escapeChars(message,"\\\'"));
							if(message!=null && !message.trim().equals("")){
								String []mesLine=message.split("<br>");
								message="";
								if(mesLine!=null){
									for(int j=0;j<mesLine.length;j++){
										String []mes=mesLine[j].split(" ");
										if(mes!=null){
											for(int i=0;i<mes.length;i++){
												if(ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*",mes[i])){
													message=message+' '+"<a href=\""+mes[i]+"\" target=\"blank\" style=\"color:#046AD8;text-decoration:underline;\">"+mes[i]+"</a>";
												}
												else{
													message=message+' '+mes[i];
												}	
											}
										}
										message=message+"<br>";
									}
								}
							}
							// The reply is a complete message-board card: the time, the linked
							// message and the poster's audit name placed between the fixed HTML
							// pieces.
							finalMessage = html1 + MessageBoardUtils.getCurrentTime() +html2 +message +html3+ PMPUtils.getUserAuditName(userId) +html4;

						}
						else
						message = "FAILURE";
						}
						else
						{
						PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+message);
						finalMessage="FAILURE : "+I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in");
						}
						
						out.print(finalMessage);
					}
					else if(reqType.equals("ClearMessageBoard"))
				    {
                                               // Clears the board and prints nothing.
                                               MessageBoardUtils.resetMessageBoard();

					}
					else if(reqType.equals("IntegrityCheckSettings"))
					{

						// `parseBoolean` yields true only for "true", so a missing parameter turns
						// scheduled integrity checks off.
						Boolean integCheck = Boolean.parseBoolean(request.getParameter("passIntegCheck"));
						PMPReportUtils.setIntegrityCheck(integCheck);
						if(integCheck)
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Integrity_check_scheduled_successfully"));
						else
							out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Integrity_check_not_scheduled"));

					}
					else if(reqType.equals("AccountIntegrityCheck"))
					{
						// Checks the VERIFY_PASS_TOKEN before doing anything; the helper's own
						// handling decides what happens on a mismatch.
						ClientUtil.checkValidResquestFromClient(request,"VERIFY_PASS_TOKEN"); 
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						String userName = request.getUserPrincipal().getName();
						Long userId = PersistenceHandler.getUserId(request);
						String accountIdStr= request.getParameter("ACCID");
						Long accountId = Long.valueOf(accountIdStr);
						ArrayList sharedUsers = PMPReportUtils.getAccountSharedUserIds(accountId);
						//To restrict the action (verify-password-->view) from forbidden users.
						if(!(sharedUsers.contains(userId))){
							PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));	
							out.print(I18N.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
							return;
						}
						String accountName = PMPUtils.getAccountName(new Long(accountId.longValue()));
						Long resId = PMPNotificationUtils.getResourceId(new Long(accountId.longValue()));
						String syncMode = PersistenceHandler.getSyncMode(Long.toString(resId.longValue()));
                        String resName=PersistenceHandler.getResourceName(resId);
						String dnsName=PersistenceHandler.getDNSName(resId);
						String output ="sync";
						boolean isRemoteSync = PMPReportUtils.isRemoteSyncAvailable(new Long(accountId.longValue()));
						String isAgent="";
						boolean isConnected=false;
						boolean result=false;
						boolean isAgentRunning=PMPReportUtils.isAgentRunning(new Long(accountId.longValue()));
						String tableVal="<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"98%\"  align=\"center\" style=\"padding-bottom:10px;padding-top:15px; \" ><tr>";
						// With remote sync the password is verified directly over the connection;
						// without a connection the reply says verification failed.
						if(isRemoteSync){
							isConnected=PMPReportUtils.isAccountConnectedRemotely(new Long(accountId.longValue()));
							if(isConnected){
								result = PMPNotificationUtils.isAccountSync(new Long(accountId.longValue()));
								boolean  isPKIAuth=false;
								boolean isPrivateKeyAvailable=false;
								boolean isPrivateKeyEnabled=ResourceUtils.isPrivateKeyEnabledForAccount(accountId.longValue());

								// Private-key authentication is assumed when the sync mode is one
								// of the two listed values or private keys are enabled for the
								// account, and a key is actually stored.
								if((syncMode != null && (syncMode.equals("800") || syncMode.equals("900"))) || isPrivateKeyEnabled){
									isPrivateKeyAvailable=ResourceUtils.isPrivateKeyAvailableForAccount(accountId.longValue());
									if(isPrivateKeyAvailable)
										isPKIAuth=true;
								}
								if(!result){
									// Sync status and audit are written here only when no agent
									// runs. Otherwise the agent path below resets the table and
									// records its own status.
									if(!isAgentRunning)
									{
										ResourceUtils.updateSyncStatus(new Long(accountId.longValue()),"InValid");
					    					ResourceUtils.verifyPasswordAudit(Long.valueOf(accountId.longValue()),null,"InValid",ipAddress,isPKIAuth);
									}
									String titleMsg = I18N.getMsg("jsp.xmlhttp.AjaxResponse.Password_is_not_in_sync");
									String msg = I18N.getMsg("jsp.xmlhttp.AjaxResponse.Password_of_account_span_classaccountsyncaccountNamespan",new Object[]{accountName,resName});
									if(isPKIAuth)
									{
										titleMsg = I18N.getMsg("jsp.xmlhttp.AjaxResponse.Private_key_auth_failed");
										msg=I18N.getMsg("jsp.xmlhttp.AjaxResponse.Private_key_auth_to_account_of_resource_not_in_sync",new Object[]{accountName,resName});
									}
									tableVal=tableVal+"<td  align=\"left\" class=\"notinsync\">&nbsp;&nbsp;&nbsp;&nbsp;"+titleMsg+" </td> </tr><tr><td  class=\"login_bshad\" height=\"11\">&nbsp;</td></tr><tr><td style=\"padding-top:5px;text-align:justify\">"+msg+"</td></tr>";
				            				}
								else{
									ResourceUtils.updateSyncStatus(new Long(accountId.longValue()),"Valid");
					    				ResourceUtils.verifyPasswordAudit(Long.valueOf(accountId.longValue()),null,"Valid",ipAddress,isPKIAuth);
									String titleMsg = I18N.getMsg("jsp.xmlhttp.AjaxResponse.Password_is_in_sync");
									String msg = I18N.getMsg("jsp.xmlhttp.AjaxResponse.Password_of_account_span_classaccountsyncaccountNamespan_in_sync",new Object[]{accountName,resName});
									if(isPKIAuth)
									{
										titleMsg = I18N.getMsg("jsp.xmlhttp.AjaxResponse.Private_key_auth_successful");
										msg=I18N.getMsg("jsp.xmlhttp.AjaxResponse.Private_key_auth_to_account_of_resource_in_sync",new Object[]{accountName,resName});
									}
									tableVal=tableVal+"<td  align=\"left\" class=\"insync\">&nbsp;&nbsp;&nbsp;&nbsp;"+titleMsg+"</td></tr><tr><td class=\"login_bshad\" height=\"11\">&nbsp;</td></tr><tr><td style=\"padding-top:5px;text-align:justify\">"+msg+"</td></tr>";
								}
							}
							else
							{
								if(!isAgentRunning)
								{
									ResourceUtils.updateSyncStatus(new Long(accountId.longValue()),"NoConnection");
					    				ResourceUtils.verifyPasswordAudit(new Long(accountId.longValue()),"NoConnection",ipAddress);
								}
							tableVal=tableVal+"<td  align=\"left\" class=\"verificationfailed\">&nbsp;&nbsp;&nbsp;&nbsp;"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Verification_Failed")+"</td></tr><tr><td  class=\"login_bshad\" height=\"11\">&nbsp;</td></tr><tr><td style=\"padding-top:5px;text-align:justify\">"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Could_not_verify_if_the",new Object[]{accountName,resName} )+"</td></tr>";
							}
						}
						 // The agent path runs when remote sync is unavailable or did not confirm
						 // sync. Its answer decides the status: triggered, dropped agent, in sync,
						 // out of sync, or no connection.
						 if(!isRemoteSync || !result){
							 if(isAgentRunning){
								 tableVal="<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"98%\"  align=\"center\" style=\"padding-bottom:10px;padding-top:15px; \" ><tr>";
								 String clientIp = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
								 boolean isOneWayAgent = AgentPasswordResetHandler.getIsOneWayAgent(dnsName);
								 isAgent = PMPReportUtils.isAccountSyncViaAgent(new Long(accountId.longValue()),userName,clientIp,isOneWayAgent);
								 if(isAgent.equals("triggeredviaagent"))
								 	tableVal=tableVal+"<td  align=\"left\" class=\"verificationfailed\">&nbsp;&nbsp;&nbsp;&nbsp;"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Verify_triggered_via_agent")+"</td></tr><tr><td class=\"login_bshad\" height=\"11\">&nbsp;</td></tr><tr><td style=\"padding-top:5px;text-align:justify\">"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Password_verification_for_account_span_classaccountsyncaccountNamespan_triggered",new Object[]{accountName,resName} )+"</td></tr>";
								 else if(isAgent.equals("droppedAgent"))
								 	tableVal=tableVal+"<td  align=\"left\" class=\"verificationfailed\">&nbsp;&nbsp;&nbsp;&nbsp;"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Password_verification_failed")+"</td></tr><tr><td class=\"login_bshad\" height=\"11\">&nbsp;</td></tr><tr><td style=\"padding-top:5px;text-align:justify\">"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Agent_in_resource_span_is_not_active_Hence_password_verification_failed",new Object[]{resName} )+"</td></tr>";
								 else if(isAgent.equals("sync")){
								 	ResourceUtils.updateSyncStatus(new Long(accountId.longValue()),"Valid");
								 	ResourceUtils.verifyPasswordAudit(new Long(accountId.longValue()),"Valid",ipAddress);
									tableVal=tableVal+"<td  align=\"left\" class=\"insync\">&nbsp;&nbsp;&nbsp;&nbsp;"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Password_is_in_sync")+"</td></tr><tr><td class=\"login_bshad\" height=\"11\">&nbsp;</td></tr><tr><td style=\"padding-top:5px;text-align:justify\">"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Password_of_account_span_classaccountsyncaccountNamespan_in_sync",new Object[]{accountName,resName} )+"</td></tr>";
								}
								 else if(isAgent.equals("outofsync")){
								 	ResourceUtils.updateSyncStatus(new Long(accountId.longValue()),"InValid");
								 	ResourceUtils.verifyPasswordAudit(new Long(accountId.longValue()),"InValid",ipAddress);
									tableVal=tableVal+"<td  align=\"left\" class=\"notinsync\">&nbsp;&nbsp;&nbsp;&nbsp;"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Password_is_not_in_sync")+" </td></tr><tr><td class=\"login_bshad\" height=\"11\">&nbsp;</td></tr><tr><td style=\"padding-top:5px;text-align:justify;\">"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Password_of_account_span_classaccountsyncaccountNamespan",new Object[]{accountName,resName} )+"</td></tr>";
								}
								 else if(isAgent.equals("noconnection")){
								 	ResourceUtils.updateSyncStatus(new Long(accountId.longValue()),"NoConnection");
								 	ResourceUtils.verifyPasswordAudit(new Long(accountId.longValue()),"NoConnection",ipAddress);
								 	tableVal=tableVal+"<td  align=\"left\" class=\"verificationfailed\">&nbsp;&nbsp;&nbsp;&nbsp;"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Verification_Failed")+"</td></tr><tr><td class=\"login_bshad\" height=\"11\">&nbsp;</td></tr><tr><td style=\"padding-top:5px;text-align:justify;\">"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Could_not_verify_if_the_0",new Object[]{accountName,resName} )+"</td></tr>";
								}
							 }
							 else if(!isRemoteSync)
							 {
								ResourceUtils.verifyPasswordAudit(new Long(accountId.longValue()),"NotSupported",ipAddress);
								tableVal=tableVal+"<td  align=\"left\" class=\"verificationfailed\">&nbsp;&nbsp;&nbsp;&nbsp;"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Verification_Failed")+"</td></tr><tr><td class=\"login_bshad\" height=\"11\">&nbsp;</td></tr><tr><td style=\"padding-top:5px;text-align:justify;\">"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Could_not_verify_if_the",new Object[]{accountName,resName} )+"</td></tr>";
							 }
						 }
						// Every outcome ends with the same OK button row; the client shows the
						// whole table in a dialog.
						tableVal=tableVal+"<tr><td align=\"center\" height=\"35\" valign=\"bottom\"><button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>"+I18N.getMsg("jsp.IntegrityCheck.Ok")+"</em></span></button></td></tr> </table>";

						out.print(tableVal);
					}
					else if (reqType.equals("SaveNtlmDetails"))
					{
						boolean isMSPUser = false;
						boolean isMSP = MSPUtil.isMSPEnabled;
	                    boolean isMSPAdmin = true;
	                    // In MSP mode only an Administrator who is also an MSP user may save NTLM
	                    // settings. Outside MSP mode anyone reaching this branch may.
	                    if(isMSP){
	                        isMSPUser = Boolean.valueOf(PMPThreadLocal.getIsMSPUser());
	                          if(!request.isUserInRole("Administrator") || (!isMSPUser))
	                                  isMSPAdmin = false;
	                    }
                    if(isMSPAdmin)
                    {

						String userName = request.getUserPrincipal().getName();
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
							String domainName = request.getParameter("DOMAINNAME");
           			        String domainController =  PMPUtils.getDomainController(domainName);
           			        String secDomainCont = PMPUtils.getSecondaryDC(domainName);
							String jaccount = request.getParameter("JACCOUNT");
							String jpwd = request.getParameter("JPWD");
							String jdnsservers = request.getParameter("JDNS");
							String bindstr = request.getParameter("BINDSTR");
							String createCompAcc = request.getParameter("CREATECOMPACC");
							boolean isCompAccCreated = false;
							// The computer account is created only when CREATECOMPACC is "on". The
							// reply is SUCCESS only if it was created, even though the settings
							// below are saved either way.
							if(createCompAcc!=null && createCompAcc.equals("on"))
							isCompAccCreated = ClientUtil.createComputerAccount(domainName,domainController,jaccount,jpwd);
							DataObject dataObj=PersistenceHandler.getObjects("AaaJespaConfig",(Criteria)null);
							if(dataObj.containsTable("AaaJespaConfig"))
							{
								// Existing rows are updated by config key. Both the bind string
								// and the DNS domain name take BINDSTR, and the service account is
								// "<account>$@<bindstr>".
								Iterator itr=dataObj.getRows("AaaJespaConfig");
								while (itr.hasNext()){
									Row row = (Row) itr.next();
									String confkey = (String) row.get("CONFIG_KEY");
									if(confkey == null)
										continue;
									if(confkey.equals("jespa.bindstr")){
										row.set("CONFIG_VALUE",bindstr);
										dataObj.updateRow(row);
									}
									else if(confkey.equals("jespa.domain.dns.name")){
										row.set("CONFIG_VALUE",bindstr);
										dataObj.updateRow(row);
									}
									else if(confkey.equals("jespa.domain.netbios.name")){
										row.set("CONFIG_VALUE",domainName);
										dataObj.updateRow(row);
									}
									else if(confkey.equals("jespa.service.acctname")){
										row.set("CONFIG_VALUE",jaccount+"$"+"@"+bindstr);
										dataObj.updateRow(row);
									}
									else if(confkey.equals("jespa.service.password")){
										row.set("CONFIG_VALUE",jpwd);
										dataObj.updateRow(row);
									}
									else if(confkey.equals("jespa.dns.servers")){
										row.set("CONFIG_VALUE",jdnsservers);
										dataObj.updateRow(row);
									}
									// The object is saved, and the `dcChanges` flag set, after
									// every row visited, whether or not that row matched a key.
									PersistenceHandler.update(dataObj);
                                    NTLMV2Filter.dcChanges = true;
								}
							}
							else {
								// With no rows yet, six new rows are created. Here the DNS servers
								// entry holds the primary controller plus the secondary,
								// "dc1,dc2", instead of the JDNS parameter.
								Row row = new Row("AaaJespaConfig");
								row.set("CONFIG_KEY","jespa.bindstr");
								row.set("CONFIG_VALUE",bindstr);
								dataObj.addRow(row);

								row = new Row("AaaJespaConfig");
								row.set("CONFIG_KEY","jespa.domain.dns.name");
								row.set("CONFIG_VALUE",bindstr);
								dataObj.addRow(row);

								row = new Row("AaaJespaConfig");
								row.set("CONFIG_KEY","jespa.domain.netbios.name");
								row.set("CONFIG_VALUE",domainName);
								dataObj.addRow(row);

								row = new Row("AaaJespaConfig");
								row.set("CONFIG_KEY","jespa.service.acctname");
								row.set("CONFIG_VALUE",jaccount+"$"+"@"+bindstr);
								dataObj.addRow(row);

								row = new Row("AaaJespaConfig");
								row.set("CONFIG_KEY","jespa.service.password");
								row.set("CONFIG_VALUE",jpwd);
								dataObj.addRow(row);

								row = new Row("AaaJespaConfig");
								row.set("CONFIG_KEY","jespa.dns.servers");
								if(secDomainCont != null && !secDomainCont.equals(""))
								 domainController = domainController + "," + secDomainCont;
								row.set("CONFIG_VALUE",domainController);
								dataObj.addRow(row);
								PersistenceHandler.update(dataObj);
                                NTLMV2Filter.dcChanges = true;
							}
							if(isCompAccCreated)
							out.print("SUCCESS");
							else
							out.print("CACCNOTCREATED");

						}
					}
					else if(reqType.equals("TwoFactorEnabledGlobaly"))
                                        {
						boolean isEnabled = false;
						isEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
						out.print(isEnabled);
                                        }
					//2 factor auth
					else if(reqType.equals("UsrGrpTwoFactorSetting"))
					{
						String groupName = request.getParameter("groupName");
						String twoFactorStat = request.getParameter("twoFactorStat");
						// Applies the two-factor state to the named group and prints a message
						// naming the group and the state.
						TwoFactorAuthUtils.setTwoFactorForUserGroup(groupName,twoFactorStat);
						String message = I18N.getMsg("jsp.xmlhttp.AjaxResponse.Twofactor_Authentication_for_the_group",new Object[]{groupName,twoFactorStat});
						out.print(message);
					}
					if( reqType.equals("updateBrowserType"))
                                        {
						String browserType = request.getParameter("BROWSER");
						// Stores the reported browser type through `PMPUtils.setBrowserType`;
						// prints nothing.
						PMPUtils.setBrowserType(request,browserType);						
                                        }
					else if(reqType.equals("ExportPasswords"))
                                        {
                                                 String userName = request.getUserPrincipal().getName();
                                                 String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                                                 long userId = PersistenceHandler.getUserId(request);
						 String key = request.getParameter("offline_key");
                                                 // The reason defaults to "NA" when missing or blank.
                                                 // The export returns the text FAILURE or the CSV
                                                 // content.
                                                 String message = ClientUtil.ExportPasswords(userId,request);
						boolean isCertExportEnabled = PMPOfflineUtils.isCertExportEnabled(userId);
						 String reason=request.getParameter("reason");
						 if(reason == null || (reason != null && reason.trim().equals("")))
						   reason= I18NUtil.getMsg("java.AddAccountAction.NA");
                                                 if(message.equals("FAILURE"))
                                                        out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Failure_in_Exporting_Passwords"));
                                                 else
                                                {
							String monDateYr = MSPUtil.getTodaysMonthDateYear();
							boolean isTempDirForExportExists=ClientUtil.isTempDirForExportExists();

							// When certificate export is enabled and its temp folder exists, the
							// CSV is zipped and sent through the binary output stream. The temp
							// folder is deleted in the finally whether or not the write succeeds.
							if(isCertExportEnabled && isTempDirForExportExists){
								try{
									byte[] exportZip=ClientUtil.getExportZip("ExportPasswords.csv", message, userId);
									ServletOutputStream sOut = response.getOutputStream();
									response.setContentType("application/zip");
									response.setHeader("Pragma", "public");
									response.setHeader("Cache-Control", "max-age=0");
									response.setHeader("Content-Disposition","attachment; filename=\"ExportPasswords_"+monDateYr+".zip\"");
									sOut.write(exportZip);
									sOut.flush();
									sOut.close();
								}
								finally{
									 ClientUtil.deleteExportTempFolder();
								}

							}else {
							// Otherwise the audit is written and the CSV is sent as UTF-8 text,
							// with a dated file name.
							PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceExported,reason);
                                                        response.setContentType("application/octet-stream;charset=utf-8");
                                                        response.setHeader("Pragma", "public");
                                                        response.setHeader("Cache-Control", "max-age=0");
                                                        response.setHeader("Content-Disposition","attachment; filename=\"ExportPasswords_"+monDateYr+".csv\";");
                                                        response.getWriter().write(message);
							}
                                                }
                                        }
					else if(reqType.equals("ScheduleIntegrityCheck"))
					{
						String schHour = request.getParameter("schHour");
						String schMin = request.getParameter("schMin");
						// Reschedules the integrity check for the given hour and minute;
						// `checkStatus` is false unless sent as "true".
						boolean checkStatus = (Boolean.valueOf(request.getParameter("checkStatus"))).booleanValue();
						PMPReportUtils.resetIntegrityCheck(schHour,schMin,checkStatus);
						out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Integrity_check_scheduled_successfully"));
					}
					
					else if(reqType.equals("manualClearClipboard"))				
								{
									String clipBoard = request.getParameter("CLEAR");
									// Stores "true" only when CLEAR is "true" in any case; any
									// other value, including none, stores "false".
									if(clipBoard!=null && clipBoard.equalsIgnoreCase("true"))
									{
										request.getSession().setAttribute("CLEAR_CLIPBOARD", "true");

						        	}
									else
									{
										request.getSession().setAttribute("CLEAR_CLIPBOARD", "false");
									}
								}
					else if(reqType.equals("getManualClearClipboard"))				
								{
									// Prints the session value, or "false" when it was never set
									// in this session.
									String clipBoardValue = "false";
									 if(request.getSession().getAttribute("CLEAR_CLIPBOARD") != null)
									 {
										clipBoardValue =(String)request.getSession().getAttribute("CLEAR_CLIPBOARD");
	            					 }				
									 out.print(clipBoardValue);
								}
					else if (reqType.equals("EditMailTemplate")){
						String message = request.getParameter("MESSAGE");
						// Message and subject are passed through jsoup's basic whitelist, which
						// keeps simple text formatting and drops other tags and attributes before
						// saving.
						message = Jsoup.clean(message, Whitelist.basic());
						String subject = request.getParameter("SUBJECT");
						subject = Jsoup.clean(subject, Whitelist.basic());
                        // DUMMYTEMPLATEID must be numeric or the template is not saved and FAILURE
                        // is printed.
                        Long dummyTemplateId=Long.parseLong(request.getParameter("DUMMYTEMPLATEID"));
						String templateName=request.getParameter("TEMPLATENAME");
                        MailTemplateUtils.addMailTemplateDetails(dummyTemplateId,subject,message,templateName);
						out.print("updated");
				}

			              if(reqType.equals("setHomeView"))
                        {
						String passType = request.getParameter("PASSTYPE");
						ResourceUtils.setHomeView(passType);
						
						}

					else if (reqType.equals("setFavouritePassword"))
					{
						// IS_SET "true" adds the account to the caller's favourites; anything else
						// removes it.
						long accId = new Long(request.getParameter("ACCID")).longValue();
						Long userId=PersistenceHandler.getUserId(request);
						boolean isSet = (new Boolean(request.getParameter("IS_SET"))).booleanValue();
						Long loggedInUserId=PersistenceHandler.getUserId(request);
						if(loggedInUserId.equals(userId)) {	
							if(isSet)
								PasswordUtils.setFavouritePassword(accId,userId);
							else
								PasswordUtils.removeFavouritePassword(accId,userId);
						}
					}
					else if (reqType.equals("setPersonalFavouritePassword"))
					{
						Long accId = new Long(request.getParameter("ACCOUNT_ID"));
						String loginUser = request.getUserPrincipal().getName();
						Long userId=PersistenceHandler.getUserId(request);

						boolean isSet = Boolean.parseBoolean(request.getParameter("IS_SET"));
						String viewName = request.getParameter("VIEW_NAME");
						// The view name is passed along with the caller's id; the boolean result
						// is printed.
						boolean result = PersonalUtils.setPersonalFavouritePassword(viewName,userId,accId,isSet);
						out.print(result);
					}
					else if (reqType.equals("setRootNode"))
					{
						String rootNode = request.getParameter("ROOT_NODE");
						String loginUser = request.getUserPrincipal().getName();
						Long userId=PersistenceHandler.getUserId(request);
						// Saves the chosen root node for the caller; prints nothing.
						ResourceUtils.setRootNode(userId,rootNode);
					}
					
			
					else if(reqType.equals("syslogConfigSettings"))
					{
						String facilityname = request.getParameter("facilityname");
						String syslogprotocol = request.getParameter("syslogprotocol");
						// The port must be numeric. Syslog settings are saved with an empty first
						// argument and the port narrowed to int.
						Long syslogport = new Long(request.getParameter("syslogport"));
						String collectorname = request.getParameter("collectorname");
				
						EventLoggingUtils.syslogConfigSetting("",collectorname,syslogport.intValue(),facilityname,syslogprotocol);	
					}

					
					else if(reqType.equals("trapConfigSettings")) //Trap
					{
						String receivername = request.getParameter("receivername");
				    	// The trap port is parsed as a Long, so a non-numeric value prints FAILURE
				    	// without saving.
				    	Long trapport = new Long( request.getParameter("trapport"));
						String community = request.getParameter("community");	
						EventLoggingUtils.trapConfigSetting(receivername,trapport,community);	
					}
					

					 else if(reqType.equals("StartSSHDServer"))
					{

						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						String loginUser = request.getUserPrincipal().getName();
						String port= request.getParameter("PORT");
						// A secondary server keeps its SSH port and status under separate keys
						// from the primary, chosen by `ClientUtil.isSlave`.
						if(port!=null)
							{if(ClientUtil.isSlave){
                                PMPAPIUtils.setSecSSHDServerPort(port);
                             }
                            else{
                                PMPAPIUtils.setSSHDServerPort(port);
                                 }
						 }
					  	
						// The SSH server is started in-process with no arguments. The status saved
						// and the boolean printed come from `isSSHDServerStarted` afterwards, and
						// only a successful start is audited.
						PMPSSHD.main(new String[] {});
						if(PMPSSHD.isSSHDServerStarted()){
                            if(ClientUtil.isSlave){
                                PMPAPIUtils.setSecSSHDServerStatus("true");
                            }
                            else{
                                PMPAPIUtils.setSSHDServerStatus("true");
                                 }
                            PersistenceHandler.userAudit(loginUser, loginUser, ipAddress, AuditConstants.sSHDServerStarted);
                        }
						else{
							if(ClientUtil.isSlave){
                                PMPAPIUtils.setSecSSHDServerStatus("false");
                             }
                             else{
                                 PMPAPIUtils.setSSHDServerStatus("false");
                                  }
                        }
						out.print(PMPSSHD.isSSHDServerStarted());
					}
					else if(reqType.equals("ShutDownSSHDServer"))
					{
						String ipAddress =ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						String loginUser = request.getUserPrincipal().getName();
						// Shutdown is always audited and marks the status false for this server's
						// role; nothing is printed.
						PMPAPIUtils.shutdownSSHD();
						PersistenceHandler.userAudit(loginUser, loginUser, ipAddress, AuditConstants.sSHDServerStopped);
						if(ClientUtil.isSlave)
                            PMPAPIUtils.setSecSSHDServerStatus("false");
						else 
                            PMPAPIUtils.setSSHDServerStatus("false");
						
					}

                    else if(reqType.equals("updateServerXml"))
                    {
                        String port = request.getParameter("PORT");
                        String serverName = ClientUtil.getServerName();
                        // The port is parsed before anything else, so a missing or non-numeric
                        // PORT prints FAILURE. The server file is updated only when
                        // `isMasterAlive` reports false for that port.
                        boolean isPortAvailable = ClientUtil.isMasterAlive(serverName,Integer.parseInt(port));
                       if(port!=null && !isPortAvailable ){
                           PMPAPIUtils.updateServerXml(port);
                           out.print(true);


                       }
                       else
                           out.print(false);

                    }


					else if(reqType.equals("InvalidateSession"))
					{

						// When feature 24 is enabled, open SQL sessions recorded in the session
						// are ended first; their errors are logged and do not stop the logout.
						boolean isFeatureEnabled=FeatureEditionMapper.featureEnabled((byte) 24);
						if(isFeatureEnabled){
							try{
								ArrayList<String> sqlSession=(ArrayList) request.getSession().getAttribute("SQLSESSIONS");
								HashMap<String, String> sqlSessHashMap= (HashMap) request.getSession().getAttribute("SQLSESSMAP");
								if(sqlSession != null && sqlSessHashMap != null){
									SQLPasswordUtil.terminateWhileLogOut(sqlSession,sqlSessHashMap);											 
								}
							}catch(Exception e){
								e.printStackTrace();
							}		
						}
						String resultUrl="";				
						String orgName="";
						// In MSP mode the reply is the login URL of the organisation in the
						// cookie: the MSP's own URL for MSP users, or the client organisation's
						// otherwise. It is empty when there is no cookie or MSP mode is off.
						if(MSPUtil.isMSPEnabled)
						{
								String orgIdStr = MSPWebClientUtil.getOrganizationFromCookie(request);
								if(orgIdStr != null && !orgIdStr.equals(""))	
								{
							String isMSPUser = MSPWebClientUtil.getIsMSPUserFromCookie(request);
							if(isMSPUser != null && isMSPUser.equals("true"))
							
									orgName =  MSPUtil.getMSPOrgLoginUrl();		
								else
								{
									Long orgId=new Long(orgIdStr);
									orgName = OrganizationUtil.getInstance().getOrgLoginUrl(orgId);
								}
								resultUrl=orgName;
							}	
						}
						// The CSRF cookie is removed before the session is invalidated. Nothing
						// after this uses the session.
						SecurityUtil.removeCSRFCookie(request, response);
						session.invalidate();
						out.print(resultUrl);
					}

				if(reqType.equals("updateSuperAdminStatus"))
	                        {
				                  // These notification updates take USERID from the request, not
				                  // from the logged-in user. Non-numeric ids print FAILURE.
				                  Long userId = new Long(request.getParameter("USERID"));
			                          Long value = new Long(request.getParameter("VALUE"));
		                                  WebNotificationUtils.updatePreviousValues(userId.longValue(),"SUPERADMIN_COUNT",value.longValue());

        	                        }
				if(reqType.equals("updateMsgBoardStatus"))
			        {
				                Long userId = new Long(request.getParameter("USERID"));
				                WebNotificationUtils.updatePreviousValues(userId.longValue(),"MSGBOARD",false);

				        }
				if(reqType.equals("updateResetStatus"))
			        {
				                Long userId = new Long(request.getParameter("USERID"));
				                WebNotificationUtils.updatePreviousValues(userId.longValue(),"RESET_STATUS",false);

				        }
				if(reqType.equals("updateVerifyStatus"))
			        {
				                Long userId = new Long(request.getParameter("USERID"));
				                WebNotificationUtils.updatePreviousValues(userId.longValue(),"VERIFY_STATUS",false);

				        }
				if(reqType.equals("updatePasswordAlertStatus"))
			        {
				                Long userId = new Long(request.getParameter("USERID"));
				                Long value = new Long(request.getParameter("VALUE"));
				                String confKey = request.getParameter("CONFKEY");
				                WebNotificationUtils.updatePreviousValues(userId.longValue(),confKey,value.longValue());
			        }
				if(reqType.equals("updateOrgRequestStatus"))
			        {
				                Long userId = new Long(request.getParameter("USERID"));
				                Long value = new Long(request.getParameter("VALUE"));
				                String confKey = request.getParameter("CONFKEY");
				                WebNotificationUtils.updatePreviousValues(userId.longValue(),confKey,value.longValue());
			        }

				else if(reqType.equals("CheckRequestAlive"))
                                {

                                        String userName=request.getUserPrincipal().getName();
                                        Long userId=PersistenceHandler.getUserId(request);
					// Returns the notification text the client's polling loop displays.
					String statusMsg=WebNotificationUtils.getNotificationContent(request);
					out.print(statusMsg);

                                }

				else if(reqType.equals("DownloadJavaWrapper"))
                {
                        // Same config-then-zip pattern as the other kit downloads, with the same
                        // FAILURE outcome when the config step fails.
                        String port = ClientUtil.getClientAuthPort();
                        boolean isSuccess = PMPAPIUtils.CreateJavaWrapperConf(port);
                        String message = null;
                        if(isSuccess)
                        message = PMPAPIUtils.CreateJavaWrapperZip();
                        if(message.equals("FAILURE"))
                        out.print("FAILURE");
                        else
                        out.print(message);
                }
					
				else if(reqType.equals("AddCustomReportView"))
				{
						
					CustomReportDetails crd = new CustomReportDetails(request);	
					String reportSaveType = request.getParameter("reportsavetype");
					// Save and SaveAsNew create a stored view; any other save type passes false.
					// The printed name is read from the details object after creation.
					if (reportSaveType.equals("Save") || reportSaveType.equals("SaveAsNew")) {
						CustomReportUtils.createMickeyView(crd,true);
					}else{
						CustomReportUtils.createMickeyView(crd,false);
					}
						
					out.print(crd.customViewName);

					
				}
				else if(reqType.equals("EditCustomReportView"))
				{
						
					String[] crviewId = new String[1];
					crviewId[0] = request.getParameter("crviewID");
					CustomReportDetails crd = new CustomReportDetails(request);	
					String reportName = crd.getReportName();
					String reportSaveType = request.getParameter("reportsavetype");
					if (reportSaveType.equals("Save") || reportSaveType.equals("SaveAsNew")) {
						// Editing builds the new view first, moves the schedule keyed "CR_<old
						// id>" to it, then deletes the old view. The report is never without a
						// view between steps.
						CustomReportUtils.createMickeyView(crd,true,false); //create new view
						CustomReportUtils.updateCustomReportSchedule("CR_"+crviewId[0],crd);
						CustomReportUtils.deleteCustomReport(crviewId,null,null,false); //delete previous view
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						String loginUser = request.getUserPrincipal().getName();
						PersistenceHandler.resourceAudit(I18N.getMsg("java.CustomReportUtils.CustomReportName",new Object[]{reportName}),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.customReportModified,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.CustomReportUtils.CustomReportModified",new String[]{reportName}));
					}else{
						CustomReportUtils.createMickeyView(crd,false);
					}
						
					out.print(crd.customViewName);

					
				}else if (reqType.equals("CheckReportNameAvail")) {
					
					String reportName = request.getParameter("reportName");
					String subModName = request.getParameter("submodulename");
					String beforeEditReportName = request.getParameter("beforeReportName");
					String beforeEditSubModName = request.getParameter("beforeSubModName");
					boolean isExists = false;
					// "Add_No_Value" marks a new report. For an edit, the name is checked only
					// when it or its submodule changed; an unchanged pair prints false.
					if (beforeEditReportName.equals("Add_No_Value"))
					{
						isExists = CustomReportUtils.isCRReportNameExists(reportName,subModName);
					} else if (!reportName.equals(beforeEditReportName)){
						isExists = CustomReportUtils.isCRReportNameExists(reportName,subModName);
					} else if (reportName.equals(beforeEditReportName) && !(subModName.equals(beforeEditSubModName))){
						isExists = CustomReportUtils.isCRReportNameExists(reportName,subModName);
					}
					out.print(isExists);
				}
				else if(reqType.equals("setLeftContainerStatus"))
                                {
                                        String status = request.getParameter("STATUS");
                                        ResourceUtils.setLeftContainerStatus(status);

                                }
                else if(reqType.equals("GetCRColumnAlias"))
                {   
					// GetCRColumnAlias and DeleteCustomReport need numeric ids; anything else
					// prints FAILURE.
					Long columnId = Long.parseLong(request.getParameter("selectColumn"));
					String crColumnName=CustomReportUtils.getCRColumnAlias(columnId);
					 out.print(crColumnName); 
			    }
			    else if(reqType.equals("checkDemoStatus")) {
			        // Prints the static demo flag.
			        out.print(ClientUtil.isDemo);
			    }
			    else if(reqType.equals("DeleteCustomReport"))
				{
					Long crViewId = Long.parseLong(request.getParameter("CRVIEWID"));
					boolean result=CustomReportUtils.delCReport(crViewId);
					out.print(result);
					 
				}
				else if(reqType.equals("getResourceComplianceDetails")) {
					Long resourceId = new Long(request.getParameter("RESOURCEID"));
					String[] resGrpIdArr = AuthorizationUtil.getParameterValues(request,"RESGRPID");
					int noOfPass=ResourceGroupReportUtils.getResGrpResAccViolationCount(resGrpIdArr,resourceId);
					String colValue="";
					 
					// Violation counts: 0 shows green "no violations", 1 the singular word and
					// more the plural.
					if(noOfPass==1){
						
						colValue="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#FF0000\">"+noOfPass+" "+I18N.getMsg("java.GeneralTransformer.Violation")+"</span>";
							
						}else if(noOfPass==0){ 
						
						colValue="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#1fcd48\">"+I18N.getMsg("java.GeneralTransformer.No_violations")+"</span>";
						
						}
						else{
						
						colValue="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:#FF0000\">"+noOfPass+" "+I18N.getMsg("java.GeneralTransformer.Violations")+"</span>";	
						
						}
						
						out.print( colValue);
				}
				else if (reqType.equals("DistinguishedNameCheck"))
                {
                        String dName = request.getParameter("dName");
                        String oldDName = request.getParameter("oldDName");
                        Boolean success = false;
                        // The DN is checked only when it is new or changed; an unchanged DN prints
                        // false.
                        if(oldDName == null || !oldDName.equals(dName)){
                                success = ResourceUtils.isDNAvailable(dName);
                        }
                        out.print(success);
                }
					
				else if(reqType.equals("ResourceGroupIntegrityCheck"))
				{
					String groupId = request.getParameter("GROUPID");
					// Schedules an integrity check for the numeric group id.
					PMPReportUtils.setResourceGroupIntegrityCheck(new Long(groupId));
					out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Integrity_check_scheduled_successfully"));
				}
				if(reqType.equals("ExportAsHTML"))
				{	
					String userName = request.getUserPrincipal().getName();
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					long userId = PersistenceHandler.getUserId(request);
					String key = request.getParameter("offline_key");
					String []resourceIdArray = AuthorizationUtil.getParameterValues(request,"RESOURCEID");
					// Resource ids become a parenthesised list: ["1", "2", "3"] gives "(1,2,3)"
					// and ["7"] gives "(7)". No ids leaves null.
					String resIds = (resourceIdArray!=null && resourceIdArray.length>0)?"(":null;
					if(resIds!= null){
						for(int i = 0 ; i < resourceIdArray.length ; i ++){	
							if(i!=resourceIdArray.length-1){
								resIds+= resourceIdArray[i]+",";
							}else{
								resIds+= resourceIdArray[i] +")";
							}
						}
					}
					String []groupIdArray = AuthorizationUtil.getParameterValues(request,"GROUPID");
					// Group ids become a bare comma list: ["4", "5"] gives "4,5".
					String groupId = (groupIdArray!=null && groupIdArray.length>0)?"":null;
					if(groupId!= null){
						for(int i = 0 ; i < groupIdArray.length ; i ++){	
							if(i!=groupIdArray.length-1){
								groupId+= groupIdArray[i]+",";
							}else{
								groupId+= groupIdArray[i] ;
							}
						}
					}
					String reason = request.getParameter("reason");
					boolean isExportToHTMLEnabled = PMPOfflineUtils.isExportToHTMLEnabled(userId);
					// HTML file creation starts only when HTML export is enabled for the user;
					// nothing is printed either way.
					if(isExportToHTMLEnabled){
						PMPOfflineUtils.triggerHTMLFileCreation(key, userName, userId, resIds, groupId, ipAddress, reason);
					}	
				}
				else if(reqType.equals("clearSyncStatus"))
				{	
					String userName = request.getUserPrincipal().getName();
					long userId = PersistenceHandler.getUserId(request);
					PMPOfflineUtils.clearSyncStatus(userId);
				}else if(reqType.equals("DeleteOfflineFiles"))
				{	
					String userName = request.getUserPrincipal().getName();
					long userId = PersistenceHandler.getUserId(request);
					PMPOfflineUtils.deleteExportedFile(Long.valueOf(userId));
				}
				else if(reqType.equals("DownloadOfflineFile"))
				{	
					String userName = request.getUserPrincipal().getName();
					long userId = PersistenceHandler.getUserId(request);
					String offlineId = request.getParameter("OFFLINEID");
					String fileName = request.getParameter("FILE_NAME"); 
					String message = "FAILURE";
					// Without HTML export permission the message stays FAILURE. Otherwise the
					// stored file is sent under the given FILE_NAME.
					boolean isExportToHTMLEnabled = PMPOfflineUtils.isExportToHTMLEnabled(userId);
					if(isExportToHTMLEnabled){
						message = PMPOfflineUtils.getExportedOfflineFile(new Long(offlineId),userId);
					}	
					if(message.equals("FAILURE"))
                    	out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Failure_in_Exporting_Passwords"));
                    else
                    { 
                        response.setContentType("application/octet-stream;charset=utf-8");
                        response.setHeader("Pragma", "public");
                        response.setHeader("Cache-Control", "max-age=0");
                        response.setHeader("Content-Disposition","attachment; filename=\"" + fileName +"\"");
                        response.getWriter().write(message);
                     }
				}
				else if(reqType.equals("setDBAuthStatus"))
				{	
					// Marks the session as authorised with the cloud storage service; prints
					// nothing.
					session.setAttribute("DB_AUTH_STATUS", "true");
				}
				else if(reqType.equals("ConfigureDropbox"))
				{
					String userName = request.getUserPrincipal().getName();
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					long userId = PersistenceHandler.getUserId(request);
					// The authorisation URL is built from the session and the user id; the client
					// opens it.
					String url = 	PMPOfflineUtils.getDBRequestAuthURL(session,userId);
					out.print(url);
				}
				if(reqType.equals("uploadFileToDB"))
				{	
					String userName = request.getUserPrincipal().getName();
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					long userId = PersistenceHandler.getUserId(request);
					String key = request.getParameter("offline_key");
					String resIds = request.getParameter("RESOURCEID");
					String groupId = request.getParameter("GROUPID");
					String reason = request.getParameter("reason");
					boolean isUploadToDropboxEnabled = PMPOfflineUtils.isUploadToDropboxEnabled(userId);
					String message = "";
					// Upload runs only when enabled for the user; otherwise an empty string is
					// printed.
					if(isUploadToDropboxEnabled){
						message = PMPOfflineUtils.uploadFileToDB(key, userName, userId, resIds, groupId, ipAddress, reason);
					}	
					out.print(message);
				}
					else if(reqType.equals("isDNAvailableForAccount"))
                                        {
                                               boolean isDNAvailable = false;
                                               String accountId = request.getParameter("ACCOUNTID");
                                               String distinguishedName = ResourceUtils.getLdapDistName(Long.parseLong(accountId));
                                               // Prints true only when a non-empty LDAP
                                               // distinguished name is stored for the account.
                                               if (distinguishedName != null && !distinguishedName.equals("")) {
                                                   isDNAvailable=true;
                                              }
                                               out.print(isDNAvailable);
                                        }
					else if(reqType.equals("getResourceAccountIdForDC"))
					{
						String domainName=request.getParameter("DOMAINNAME");
						if(domainName!=null)
						{
								Long[] resourceAccountId = ActiveDirectoryUtil.getResourceAccountId(domainName);
								// Prints the two ids as "resource,account", for example "5,9".
								String resAccIds = resourceAccountId[0]+","+resourceAccountId[1];
								out.print(resAccIds);
						}
					}
					else if (reqType.equals("toggleClientReplicationSettings"))
					{
						String msg = "";
						// Replication settings change only in MSP mode, with an MSP org on the
						// thread, with feature 26 enabled, and for callers who are neither
						// Password User nor Password Auditor. Others get an audit and the
						// forbidden text.
						if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() && FeatureEditionMapper.featureEnabled((byte) 26) && !request.isUserInRole("Password User") && !request.isUserInRole("Password Auditor"))
							msg = MSPUtil.updateClientOrgReplicationSettings(request);
						else
						{
							String userName = request.getUserPrincipal().getName();
							String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
							PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
	                		out.print(I18N.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
						}
						out.print(msg);
					}
				else if(reqType.equals("enableBookmarkletAutoSubmit_Resource"))
                		{

                    	// Both bookmarklet variants call the same helper, which reads the target
                    	// from the request.
                    	String msg = AutoLogonHelperUtil.enableBookmarkletAutoSubmit(request);
                    	out.print(msg);
                		}
                		else if(reqType.equals("enableBookmarkletAutoSubmit_ResourceGroup"))
                		{
                    			String msg = AutoLogonHelperUtil.enableBookmarkletAutoSubmit(request);
                    			out.print(msg);
                		}
                		else if(reqType.equals("sendNeedAssistanceMessage"))
                		{
                    		String emailId = request.getParameter("EMAILID");
                    		String contactNumber = request.getParameter("CONTACTNUMBER");
                    		String message = request.getParameter("MESSAGE");
                    		// Prints whether the assistance message was sent.
                    		boolean status = PMPNotificationUtils.sendNeedAssistanceMessage(emailId,contactNumber,message);
                    		out.print(status);
                		}
				else if(reqType.equals("updateLandingServerDetails")){
					String userName = request.getUserPrincipal().getName();
					Long userId = PersistenceHandler.getUserId(request);
					String lsId = request.getParameter("LSId");
					String landingServerName = request.getParameter("LSName");
					String landingServerNotes = request.getParameter("LSNotes");
					String landingServerLocation = request.getParameter("LSLocation");
					String []resIds = AuthorizationUtil.getParameterValues(request,"RESOURCEID");
					String []accIds = AuthorizationUtil.getParameterValues(request,"ACCOUNTID");
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					Long landingServerId = 0L;
					// A missing or empty LSId counts as 0, meaning a new landing server. Any other
					// id updates that server, and each path writes its own audit.
					if(lsId != null && !"".equals(lsId)){
						landingServerId = Long.parseLong(lsId);
					}
					String result = "";
					if(landingServerId == 0L){
						LandingServerUtils.setLandingServerDetails(landingServerName,landingServerLocation,landingServerNotes,resIds,accIds,userId);
						result = I18N.getMsg("jsp.xmlhttp.AjaxResponse.Landing_Server_Added");
						PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress , AuditConstants.landingServerAdded,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.Landing_Server__has_been_added",new String[]{landingServerName}));
					}else{
						LandingServerUtils.updateLandingServerDetails(landingServerId,landingServerName,landingServerLocation,landingServerNotes,resIds,accIds);
						result = I18N.getMsg("jsp.xmlhttp.AjaxResponse.Landing_Server_Modified");
						PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress , AuditConstants.landingServerModified,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.Landing_Server__has_been_modified",new String[]{landingServerName}));
					}
					out.print(result);
				}else if(reqType.equals("deleteLandingServer")){
					String []lsId = AuthorizationUtil.getParameterValues(request,"LANDINGSERVERID");
					long landingServerId = 0;
					boolean isDeleteSuccessful = false;
					String landingServerName = "";
					String loginUser = request.getUserPrincipal().getName();
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					if(loginUser != null){
						// Each id is deleted in turn and audited on success. The printed boolean
						// is the last deletion's result, or false when there were no ids.
						for(int i=0;i<lsId.length;i++){
							landingServerId = (Long.valueOf(lsId[i])).longValue();
							landingServerName = LandingServerUtils.getLandingServerName(landingServerId);
							isDeleteSuccessful = LandingServerUtils.deleteLandingServer(landingServerId);
							if(isDeleteSuccessful)
							PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser,ipAddress, AuditConstants.landingServerDeleted,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.Landing_Server__has_been_deleted",new String[]{landingServerName}));
						}
					}
					out.print(isDeleteSuccessful);
				}
					if(reqType.equals("isLandingServerNameExists")){
					String landingServerName = request.getParameter("LANDINGSERVERNAME");
					String oldLandingServerName = request.getParameter("OLDLANDINGSERVERNAME");
					String landingServerId = request.getParameter("LANDINGSERVERID");
					boolean isLandingServerNameExists = false;
					// Id "0" means a new server, so the name is always checked. For an existing
					// server, an unchanged name prints false.
					if("0".equals(landingServerId)){
						isLandingServerNameExists = LandingServerUtils.isLandingServerNameExists(landingServerName);
						
					}else{
						if (landingServerName!=null && landingServerName.equals(oldLandingServerName)) {
							isLandingServerNameExists = false;
						}
						else{
							isLandingServerNameExists = LandingServerUtils.isLandingServerNameExists(landingServerName);
						}
					}
					out.print(isLandingServerNameExists);
					}
				if(reqType.equals("GetListOfAccounts"))
                {
                	String resId = request.getParameter("resId");
            		String id = IAMEncoder.encodeHTMLAttribute(request.getParameter("ROWID"));
            		String userName = request.getUserPrincipal().getName();
                	Long userId = PersistenceHandler.getUserId(request);
                    boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabled(userId);
                	Hashtable accList = PMPReportUtils.getUserResAccDetails(userId,new Long(resId));
                	int length = accList.size() /3;
					String result ="";
                	// When help desk retrieval is enabled for the user, the select gets an
                	// onChange hook for `helpdeskDisableCheck`. Option building matches
                	// ResourceAccountList1: three table entries per account.
                	if(retrievalHelpDesk)
                	{
						result = "<select name=\"AccName"+id+"\" id=\"AccName"+id+"\" onChange=\"helpdeskDisableCheck()\" class=\"selectBox2\" style=\"width:175px;\">";
                	}
            		else
                	{
					  result = "<select name=\"AccName"+id+"\" id=\"AccName"+id+"\" class=\"selectBox2\" style=\"width:175px;\">";
                	}
                	for(int i=0;i<length;i++)
                	{
                		String key1 = "accName"+i;
                        String key2 = "accId"+i;
                		String accName = (String)accList.get(key1);
                        Long accId = (Long)accList.get(key2);
						String optionList = "<option value=\""+accId+"\">"+accName+"</option>";
                		result = result+optionList;
                	}
            		result = result+"</select>";
        			out.print(result);
                }
					else if(reqType.equals("AssociateResources")){
					String userName = request.getUserPrincipal().getName();
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					Long userId = PersistenceHandler.getUserId(request);
					String lsIdStr = request.getParameter("LANDINGSERVERID");
					String []resId = AuthorizationUtil.getParameterValues(request,"RESOURCEID");
					Long landingServerId = 0L;
					Long resourceId = 0L;
					Long lsId = 0L;
					if(lsIdStr != null && !"".equals(lsIdStr)){
						landingServerId = Long.parseLong(lsIdStr);
					}
					String lsName = "";
					String landingServerName = LandingServerUtils.getLandingServerName(landingServerId);
					// For each resource, an existing association is audited as a dissociation from
					// the old server, then the new association is audited. `associateResources`
					// runs only after the loop, so the old ids are still readable while auditing.
					for(int i=0;i<resId.length;i++){
						resourceId = Long.parseLong(resId[i]);
						lsId = LandingServerUtils.getAssociatedLandingServerId(resourceId);
						if(lsId != 0){
							lsName = LandingServerUtils.getLandingServerName(lsId);
							PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.landingServerResDissociation, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.Resource_has_been_dissociated_with_landing_server",new String[]{lsName}));
						}
						PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.landingServerResAssociation, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.Resource_has_been_associated_with_landing_server",new String[]{landingServerName}));
					}
					LandingServerUtils.associateResources(resId,landingServerId,userId);
					out.print(true);
				}
					else if(reqType.equals("DissociateResources")){
					String userName = request.getUserPrincipal().getName();
					Long userId = PersistenceHandler.getUserId(request);
					String lsId = request.getParameter("LANDINGSERVERID");
					String []resId = AuthorizationUtil.getParameterValues(request,"RESOURCEID");
					Long landingServerId = 0L;
					Long resourceId = 0L;
					if(lsId != null && !"".equals(lsId)){
						landingServerId = Long.parseLong(lsId);
					}
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					// The server name is read before dissociation, then each resource's
					// dissociation is audited.
					String landingServerName = LandingServerUtils.getLandingServerName(landingServerId);
					LandingServerUtils.dissociateResources(resId);
					for(int i=0;i<resId.length;i++){
						resourceId = Long.parseLong(resId[i]);
						PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(resourceId),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.landingServerResDissociation, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.Resource_has_been_dissociated_with_landing_server",new String[]{landingServerName}));
					}
					out.print(true);
				}				
				else if (reqType.equals("ISPRIVATEKEYOPTION"))
				{
					String syncType=request.getParameter("SYNCTYPE");
					boolean isPKIEnabledResType=ResourceUtils.isPKIEnabledResType(syncType);
					out.print(isPKIEnabledResType);
				}
				else if (reqType.equals("ISPRIVATEKEYENABLEDFORRESOURCE"))
				{
					String resourceType = request.getParameter("RESOURCETYPE");
					Long osId = PersistenceHandler.getOsId(resourceType);
					boolean isPrivateKey = false;
					ArrayList accountLabels = ResourceUtils.getTypeLabels(osId, isPrivateKey);
					String syncType=ResourceUtils.getSyncType(resourceType);
					boolean isPKIEnabledResType=ResourceUtils.isPKIEnabledResType(syncType);
					// The private key row is shown when the type supports private keys and its
					// labels do not already include the private key label.
					boolean isPKRowShown= (isPKIEnabledResType && (accountLabels==null || !accountLabels.contains("PMP__ACC__Private Key")));
					out.print(isPKRowShown);
				}
				if (reqType.equals("ISPRIVATEKEYAVAILABLEFORACCOUNT")){
					boolean isPrivateKeyAvailable = false;
					String accId = request.getParameter("ACCOUNTID");
					// With ACCOUNTID the account is used directly. Otherwise it is found from
					// RESOURCEID and ACCOUNTNAME.
					if(accId != null && !"".equals(accId)){
						Long accountId = Long.parseLong(accId);
						isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccount(accountId);
					}
					else{
						String resourceId=request.getParameter("RESOURCEID");
						String accountName=request.getParameter("ACCOUNTNAME");
						Long accountId=PersistenceHandler.getAccountId(Long.valueOf(resourceId), accountName);
						isPrivateKeyAvailable = ResourceUtils.isPrivateKeyAvailableForAccount(accountId);
					}
					out.print(isPrivateKeyAvailable);
				}
				if(reqType.equals("ResourceTabViewPref")){
					String groupId = request.getParameter("GROUPID");
					String userId = request.getParameter("USER_ID");
					// USER_ID comes from the request, not the session.
					NestedGroupUtils.updateResourceTabPref(new Long(userId),groupId);
				}
				if(reqType.equals("GetCustomListenerDetails")){
					String listenerClassName = request.getParameter("LISTENERNAME");
					Long customListenerId = ListenerUtil.getCustomListenerId(listenerClassName);
					JSONObject jsonObj = ListenerUtil.getCustomListenerDetails(customListenerId);
					out.print(jsonObj);
				}
				if(reqType.equals("VALIDATELANDINGSERVER")){
					String resourceId = request.getParameter("RESOURCEID");
					String landingServerId = request.getParameter("LANDINGSERVERID");
					String dnsName = request.getParameter("DNSNAME");
					boolean isLandingServerValid = LandingServerUtils.isLandingServerValid(Long.valueOf(resourceId),Long.valueOf(landingServerId),dnsName);
					out.print(isLandingServerValid);
				}
				if(reqType.equals("UPDATELSMAPCOORDINATES")){
					String landingServerId = request.getParameter("LANDINGSERVERID");
					String xAxis = request.getParameter("XAXIS");
					String yAxis = request.getParameter("YAXIS");
					// Coordinates may arrive as decimals and are truncated toward zero: "12.9"
					// becomes 12 and "-3.7" becomes -3.
					Long x = Long.valueOf(((long)Double.parseDouble(xAxis)));
					Long y = Long.valueOf(((long)Double.parseDouble(yAxis)));
					LandingServerUtils.updateMapCoordinates(Long.valueOf(landingServerId), x, y);
				}
				if(reqType.equals("getAPIKey")){
					PMPAPIUtil pmpAPI=PMPAPIUtil.getInstance();
					// Prints a freshly generated API key.
					String apiKey=pmpAPI.generateAPIKey();
					out.print(apiKey);
				}
				if(reqType.equals("hideMobileAppAlert")){
					Long userId=PersistenceHandler.getUserId(request);
					PMPAPIUtil pmpAPI=PMPAPIUtil.getInstance();
					pmpAPI.disableMobileAppAlert(userId);
				}
				if(reqType.equals("getUserLanguage")){
					String loginUser = request.getUserPrincipal().getName();
					Long userId=PersistenceHandler.getUserId(request);
					String langCode=I18NUtil.getUserLanguageCode(userId);
					// The reply is "<language>_<country>" from the map; "en" with country "US"
					// gives "en_US". A language missing from the map gives "en_null".
					String countryCode=I18NUtil.langCountryCodeMap.get(langCode);
					String userLang=langCode+"_"+countryCode;
					out.print(userLang);
				}
				if(reqType.equals("AddLSAccount")){
					String userName = request.getUserPrincipal().getName();
					Long userId=PersistenceHandler.getUserId(request);
					String resourceId=request.getParameter("RESOURCEID");
					String resourceName = request.getParameter("RESOURCENAME");
					String accountName = request.getParameter("USER");
					String password = request.getParameter("PASSWORD");
					String notes = request.getParameter("NOTES");
					String pViewStatus= request.getParameter("PVIEWSTATUS");
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					// Password Users and Auditors are refused with an audit.
					if(request.isUserInRole("Password User") || request.isUserInRole("Password Auditor"))
					{
						PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
	                	out.print(I18N.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
					}
					else
					{
						// Every array has an empty first slot, so the account's values sit at
						// index 1; all the optional maps are passed empty.
						PersistenceHandler.addAccounts(resourceId,resourceName,new String[] {"",pViewStatus},new String[] {"",accountName},new String[] {"",password},null,new String[] {"",notes},new String[] {""},null,userName,ipAddress,new HashMap(),new HashMap<String,String>(),new HashMap<String,String>(),new HashMap<String,ArrayList<String>>(),new HashMap<String,HashMap<String,String>>(),new HashMap<String,String>(),null,new HashMap(),new HashMap<String,String>(),new HashMap<String,String>(),new HashMap<String,String>(),new HashMap<String,String>(),new HashMap<String,String>());
						out.print("SUCCESS");
					}
				}
				if(reqType.equals("GetMapJSON")){
					// The map JSON is built from the whole landing-server tree, starting at id 0
					// with no filters.
					JSONArray jsonArr = LandingServerUtils.getLandingServerSequenceForTree(0L,null,null,null,null);
					JSONObject mapJSON = LandingServerUtils.getLandingServerSequenceForMap(jsonArr);
					out.print(mapJSON);
				}
				if(reqType.equals("isCustomListenerNameExists")){
					String className = request.getParameter("CLASSNAME");
					boolean isClassNameExists = false;
					isClassNameExists = ListenerUtil.isCustomListenerClassExists(className);
					out.print(isClassNameExists);
				}
				if(reqType.equals("isLSMapNameExists")){
					String mapName = request.getParameter("MAPNAME");
					boolean isMapNameExists = false;
					isMapNameExists = LandingServerUtils.isLSMapNameExists(mapName);
					out.print(isMapNameExists);
				}
				if(reqType.equals("DELETELSMAP")){
					String mapId = request.getParameter("MAPID");
					String mapName = request.getParameter("MAPNAME");
					// If the map is the organisation's default, a default image is set before
					// deletion. Deletion is audited whether or not it succeeded.
					boolean isDefault = LandingServerUtils.isDefaultImageForOrg(Long.valueOf(mapId));
					if(isDefault){
						LandingServerUtils.setDefaultMapImage(Long.valueOf(mapId));
					}
					boolean isSuccess = LandingServerUtils.deleteLSMapDetails(Long.valueOf(mapId));
					String userName = request.getUserPrincipal().getName();
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					PersistenceHandler.resourceAudit(mapName + " - ("+ I18N.getMsg("java.AddLSMapAction.Landing_Server_Map") +")","N/A",userName, ipAddress, AuditConstants.landingServerMapDeleted);
					out.print(isSuccess);
				}
				if(reqType.equals("getUserName")){
					Long userId = Long.parseLong(request.getParameter("USERID"));
					if(userId != null){
						String userName = PMPUtils.getUserName(userId);
						out.print(userName);
					}
				}
				if(reqType.equals("SetDefaultMap")){
					String mapId = request.getParameter("MAPID");
					LandingServerUtils.setDefaultMapImage(Long.valueOf(mapId));
				}
				if(reqType.equals("checkIsResGroupExists")){
					Long userIDReq = PersistenceHandler.getUserId(request);
					// An invalid user id is replaced with 0. The reply is "static,criteria" owned
					// group counts, such as "2,0".
					Long userId = MSPUtil.isValid(userIDReq)?userIDReq.longValue():0;
					ArrayList<Long> stResGroupIds = ResourceUtils.getAllOwnedStaticResourceGroupIds(userId);
					ArrayList<Long> critResGroupIds = ResourceUtils.getAllOwnedCriteriaResourceGroupIds(userId);
					int stSize = stResGroupIds.size();
					int criSize = critResGroupIds.size();
					out.print(stSize+","+criSize);
				}
				if (reqType.equals("isCertificateRetrieved"))
				{
					String resourceId=request.getParameter("resourceId");
					String accountId=request.getParameter("accountId");
					String loginName=request.getUserPrincipal().getName();
					Long passwordId=PersistenceHandler.getPasswordId(Long.parseLong(accountId));
					String syncType=PersistenceHandler.getSyncType(Long.valueOf(resourceId));
					boolean isX509Certificate=ResourceUtils.isX509Certificate(Long.valueOf(accountId));
					boolean isOwner = PasswordUtils.isPasswordOwner(passwordId,request);
					// Non-owners get "5". Owners get the numeric state from
					// `isChangePasswordAllowed`.
					if(!isOwner)
					{
						out.print("5");
					}
					else
					{
						Long userId = PersistenceHandler.getUserId(request);
						out.print(AccessControlUtils.isChangePasswordAllowed(passwordId.longValue(),userId.longValue()));
					}
				}
				 else if (reqType.equals("scheduleEnableDisable"))
                                        {
                                            Long instanceID = Long.parseLong(request.getParameter("instanceID"));							
											String resName = request.getParameter("resourceName");
                                            int status = ViewScheduleDetails.toggleEnableDisableSchedule(instanceID, request);							
                                            // The toggle result prints as enabled, disabled,
                                            // CannotBeEnabled or not-allowed; any other code
                                            // prints failed.
                                            if (status == 0) {
                                                out.print("disabled");
                                            } else if (status == 1) {
                                                out.print("enabled");
                                            }
											else if (status == 3){
                                                out.print("CannotBeEnabled");
											}
											else if(status == -1) {
												out.print(I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"));
											}
                                            else {
                                                out.print("failed");
                                            }
                                        }
				 else if (reqType.equals("generalDeleteSchedule")) 
				        {
							
                                            String instanceID = request.getParameter("instanceID");
											String resName = request.getParameter("resourceName");
                                            ViewScheduleDetails vsD = new ViewScheduleDetails();
                                            // Only a -1 status prints anything: the not-allowed
                                            // message.
                                            int status = vsD.deleteScheduleUpdatingPurge(instanceID,request);
                                            if(status == -1) {
												out.print(I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"));
											}
				        }
				else if(reqType.equals("AssignScheduleResp")){
						ViewScheduleDetails.assignScheduleResponsibilities(request);

				        }
				else if(reqType.equals("setFavouriteOrganization"))
				  {
					  Long orgId = new Long(request.getParameter("ORGID"));
					  Long userId = new Long(request.getParameter("USERID"));
					  String userName = request.getUserPrincipal().getName();
					  Long loggedInUserId = PersistenceHandler.getUserId(userName);
					  // Favourite organisations change only when USERID is the logged-in user's
					  // own id.
					  if(loggedInUserId.equals(userId)) 
					  {
						  boolean isSet = new Boolean(request.getParameter("ISSET")).booleanValue();
						  if(isSet)
						    OrganizationUtil.setFavouriteOrganization(orgId,userId);
						  else
							OrganizationUtil.removeFavouriteOrganization(orgId,userId);
					  }
				  }
				else if (reqType.equals("DeletePersonalAccounts"))
				{
					out.print(PersonalUtils.deleteAccounts(request));
				}
				if(reqType.equals("isNTLMEnabled"))
				{
					// These two NTLM queries are in the TOTP skip list, so they answer before
					// verification.
					boolean result=PMPUtils.isNTLMEnabled();
					out.print(result);
				}
				if(reqType.equals("isSystemPropertyForNTLMLogoutEnabled"))
				{
					boolean result=PMPUtils.isSystemPropertyForNTLMLogoutEnabled();
					out.print(result);
				}
					if(reqType.equals("getViewIdForResourceQuickView"))
					{
						Long viewId=PMPUtils.getViewId("ResourceQuickView");
						out.print(viewId);
					}
					else if(reqType.equals("isNoNewResourceTypesAdded"))
					{
						boolean result = true;
						long rowCount = PersistenceHandler.getRowCount("Ptrx_ResourceSystem","OPERATINGSYSTEM");
						// Prints false once there are more resource types than the built-in
						// default count.
						if(rowCount > PMPConstants.PMPDEFAULTRESOURCETYPESCOUNT){
							result = false;
						}
						else{
							result = true;
						}
						out.print(result);
					}
					else if(reqType.equals("isMSPAdminCheck"))
                    {

                        boolean isMSPAdmin = true;
                        boolean isMSP = MSPUtil.isMSPEnabled;
                        boolean isMSPUser = false;
                        // Same MSP rule as SaveNtlmDetails; outside MSP mode the reply is true.
                        if(isMSP){
                                isMSPUser = Boolean.valueOf(PMPThreadLocal.getIsMSPUser());
                                if(!request.isUserInRole("Administrator") || (!isMSPUser))
                                        isMSPAdmin = false;
                        }
                        out.print(isMSPAdmin);
                    }
                    else if(reqType.equals("getWebAdminCount"))
                    {
                        out.print(PersistenceHandler.getWebAdminCount());
                    }
					else if(reqType.equals("changeEdition"))
                    {
                    	// EDITION must be an integer; the trial edition is switched and nothing is
                    	// printed.
                    	Integer edition = Integer.parseInt(request.getParameter("EDITION"));
                    	PMPLicenseUtil.changeTrialEdition(edition);
                    }
                    else if(reqType.equals("resetAllOwnedSharedResources"))
                    {
                        Long loggedInUserId = PersistenceHandler.getUserId(request);
                        Long ownedUserId = Long.valueOf(request.getParameter("USERID"));
                        String[] notifyMailIds = AuthorizationUtil.getParameterValues(request,"EMAILIDS");
                        // Resets every shared password owned by USERID on behalf of the logged-in
                        // user, notifying the listed mail ids.
                        PasswordRotationUtil.resetAllOwnedSharedPasswordsForUser(ownedUserId, loggedInUserId, notifyMailIds);
                    }
                    else if(reqType.equals("getIgnoreDisabled"))
                    {
                        String domainName=request.getParameter("DOMAINNAME");
                        if(domainName!=null)
                        {
                                String ignoreDisabled=ActiveDirectoryUtil.getIgnoreDisabled(domainName);
                                out.print(ignoreDisabled);
                        }
                    }
				else if(reqType.equals("newAddCustomReportView"))
				{
					String groupname=request.getParameter("groupname");
					String viewandquery = null;
					String viewname = null;
					String crViewid = null;
					String subModId = null;
					String queryError = null;
					// "New group" first creates the named category.
					if(groupname.equals("New group"))
					{
						String newgrpname=request.getParameter("newgrpname");
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
						CustomReportUtils.updatesubmodtable(newgrpname,ipAddress);
               			              
					}
						
					CustomReportDetails crd = new CustomReportDetails(request);
					String reportSaveType = request.getParameter("reportsavetype");
					// Preview and saved reports read their results from the static
					// `CustomReportUtils.queryReport` map right after the call. The reply is
					// "name,viewId,error,subModId", such as "R1,42,null,7".
					if (!(reportSaveType.equals("Save")) && !(reportSaveType.equals("SaveAsNew"))) {
						CustomReportUtils.queryReportCreateMickeyView(crd, false,true,true,false);
						queryError = (String)CustomReportUtils.queryReport.get("QUERYERROR");
						crViewid = (String)CustomReportUtils.queryReport.get("CRVIEWID");
						subModId = (String)CustomReportUtils.queryReport.get("SUBMODID");
						viewandquery = crd.customViewName+","+crViewid+","+queryError+","+subModId;
					}else{
						// Saving is refused when query reports are disabled for the user.
						Long userId = PersistenceHandler.getUserId(request);
						if(CustomReportUtils.isQueryReportDisabledForUser(userId)){
							viewandquery = I18N.getMsg("java.AuditConstants.Access_Forbidden");
						}
						else{
							CustomReportUtils.queryReportCreateMickeyView(crd, true,true,true,false);
							queryError = (String)CustomReportUtils.queryReport.get("QUERYERROR");
							crViewid = (String)CustomReportUtils.queryReport.get("CRVIEWID");
							subModId = (String)CustomReportUtils.queryReport.get("SUBMODID");
							viewandquery = crd.customViewName+","+crViewid+","+queryError+","+subModId;
						}
						
					}
						
					out.print(viewandquery);

					
				}
				else if(reqType.equals("NewEditCustomReportView"))
				{
						
					String[] crviewId = new String[1];
					crviewId[0] = request.getParameter("crviewID");
					CustomReportDetails crd = new CustomReportDetails(request);
					String reportName = crd.getReportName();
					String reportSaveType = request.getParameter("reportsavetype");
					String privacy=request.getParameter("PRIVACY");
					String viewandquery = null;
					String subModId = null;
					String viewname = null;
					String crViewid = null;
					String queryError = null;
					if (reportSaveType.equals("Save")) {
						Long userId = PersistenceHandler.getUserId(request);
						// Saving an edit requires query reports enabled for the user and saving
						// enabled for the report. It then proceeds only when `isPrivacyChanged`
						// returns true.
						if((CustomReportUtils.isQueryReportDisabledForUser(userId))||(!(CustomReportUtils.isSaveReportEnabled(Long.valueOf(crviewId[0]))))){
							viewandquery = I18N.getMsg("java.AuditConstants.Access_Forbidden");
						}
						else{
							if(CustomReportUtils.isPrivacyChanged(crviewId[0],Integer.parseInt(privacy))){
								boolean isFavReport = CustomReportUtils.isFavReport(Long.valueOf(crviewId[0]),userId);
								CustomReportUtils.queryReportCreateMickeyView(crd,true,true,true,false); //create new view
								queryError = (String)CustomReportUtils.queryReport.get("QUERYERROR");
								crViewid = (String)CustomReportUtils.queryReport.get("CRVIEWID");
								subModId = (String)CustomReportUtils.queryReport.get("SUBMODID");
								// The old view and its schedule move only when the new view was
								// created without error and has both ids. A favourite mark is
								// carried over to the new view.
								if(queryError == null && crViewid!= null && subModId != null){
									CustomReportUtils.updateCustomReportSchedule("CR_"+crviewId[0],crd);
									CustomReportUtils.deleteCustomReport(crviewId,null,null,false); //delete previous view
									String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
									String loginUser = request.getUserPrincipal().getName();
									PersistenceHandler.resourceAudit(I18N.getMsg("java.CustomReportUtils.QueryReportName",new Object[]{reportName}),I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.queryReportModified,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.CustomReportUtils.queryReportModified",new String[]{reportName}));
									if(isFavReport){
										CustomReportUtils.updateFavouriteReportTable(userId,Long.valueOf(crViewid));
									}
								}	
								viewandquery = crd.customViewName+","+crViewid+","+queryError+","+subModId;
							}else{
								viewandquery = I18N.getMsg("java.AuditConstants.Access_Forbidden");
							}
							
						}
					}else{
						CustomReportUtils.queryReportCreateMickeyView(crd,false,true,true,false);
						queryError = (String)CustomReportUtils.queryReport.get("QUERYERROR");
						crViewid = (String)CustomReportUtils.queryReport.get("CRVIEWID");
						subModId = (String)CustomReportUtils.queryReport.get("SUBMODID");
						viewandquery = crd.customViewName+","+crViewid+","+queryError+","+subModId;
					}
						
					out.print(viewandquery);

					
				}else if (reqType.equals("deleteQueryReportGroup")){
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					String groupName = request.getParameter("groupname");
					// The helper deletes the named group and returns the reply text.
					String result  = CustomReportUtils.deleteQueryReportGroup(groupName,ipAddress);
					out.print(result);

				}
				else if (reqType.equals("addQueryReportCategory")){
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					String groupName = request.getParameter("categoryname");
					Long subModId = CustomReportUtils.getCRSubModuleID(groupName);
					String result = "";
					String modName="";
					if(subModId!=null)
						modName=CustomReportUtils.getmoduleId(subModId.longValue());
   					// A name already used as a "Query Report" category prints the exists message.
   					// Otherwise the category is added (or renamed in the edit branch) and true or
   					// false is printed.
   					if((subModId != null )&& (modName.equals("Query Report")))
						result = I18N.getMsg("jsp.reports.queryReports.Category_name_exists");
					else{
   					boolean result1  = CustomReportUtils.updatesubmodtable(groupName,ipAddress);
							result = String.valueOf(result1);
						}
					out.print(result);
				}
				else if (reqType.equals("editQueryReportCategory")){
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					String subModuleId= request.getParameter("categoryId");
					String groupName = request.getParameter("categoryname");
					Long subModId = CustomReportUtils.getCRSubModuleID(groupName);
					String result = "";
					String modName="";
					if(subModId!=null)
						modName=CustomReportUtils.getmoduleId(subModId.longValue());
   					if((subModId != null) && (modName.equals("Query Report")))
						result = I18N.getMsg("jsp.reports.queryReports.Category_name_exists");
					else{
   					boolean result1  = CustomReportUtils.editReportCategory(groupName,ipAddress,Long.valueOf(subModuleId));
							result = String.valueOf(result1);
					}
					out.print(result);
				}
				else if(reqType.equals("changeReportPrivacy")){
					String crViewId = request.getParameter("CRVIEW");
					String privacy = request.getParameter("PRIVACY");
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					// CRVIEW and PRIVACY must be numeric; the helper's reply is printed.
					String result  = CustomReportUtils.changeReportPrivacy(Long.valueOf(crViewId),Integer.parseInt(privacy),ipAddress);
					out.print(result);
				}
				else if(reqType.equals("setFavouriteReport"))
				{
					String crViewId = request.getParameter("CRVIEWID");
					String isSet = request.getParameter("IS_SET");
					Long userId = PersistenceHandler.getUserId(request);
					// The favourite change for the caller returns an int that is printed as is.
					int result = CustomReportUtils.setFavouriteReport(Long.valueOf(crViewId),userId,Boolean.parseBoolean(isSet));
					out.print(result);
				}
				else if(reqType.equals("getSearchBasedReports"))
				{
					String string = request.getParameter("STRING");
					Long userId = PersistenceHandler.getUserId(request);
					// Both searches print the helper's reply text for the given search string.
					String result = CustomReportUtils.getSearchString(string,true,userId);
					out.print(result);
				}
				else if(reqType.equals("getSearchBasedAudits"))
				{
					String string = request.getParameter("STRING");
					String type = request.getParameter("TYPE");
					String userName = request.getUserPrincipal().getName();
					String result = AuditUtils.getSearchBasedAudits(string,type,userName);
					out.print(result);
				}
					
				}
				
			}
			catch(Exception ex)
			{
				// Any exception from a branch is logged and "FAILURE" is appended after whatever
				// the branch had already written.
				ex.printStackTrace();
				out.print("FAILURE");
			}
		
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException means stop quietly. Anything else flushes a committed response or clears
      // the buffer, then goes to `handlePageException`.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { 
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including early returns, and gives the page context back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
