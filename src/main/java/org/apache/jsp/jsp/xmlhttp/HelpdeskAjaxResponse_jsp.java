/*
 * Answers AJAX calls for help desk settings and checks, picking one branch by the RequestType
 * parameter and writing a short plain-text result such as true/false, SUCCESS, FAILURE or a JSON
 * object. Every request first passes an HTTP method filter, then gets a page context whose writer
 * carries all output. Each branch reads its own request parameters, calls HelpDeskUtil,
 * PersistenceHandler and related helpers, prints their result and returns. Branches run only while
 * the session's ISTOTPVERIFIED flag is not false. The finally block releases the page context on
 * every exit, including the early returns.
 */
package org.apache.jsp.jsp.xmlhttp;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.WebNotificationUtils;

import java.util.HashMap;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.tomcat.InstanceManager;
import org.json.simple.JSONObject;

public final class HelpdeskAjaxResponse_jsp extends HttpJspBase implements JspSourceDependent, JspSourceImports {

  /**
   * Shared factory that hands out and takes back the per-request page context used in _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Package and class import sets are filled once at class load and returned as is by
    // getPackageImports and getClassImports.
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("org.jsoup");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("java.net");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.controller");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.passtrix.sshd");
    _jspx_imports_packages.add("org.jsoup.safety");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.transformer");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.client.util.web");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.passtrix.ldap");
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.organization");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("java.text.SimpleDateFormat");
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants");
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.WebNotificationUtils");
    _jspx_imports_classes.add("org.json.JSONObject");
    _jspx_imports_classes.add("org.json.JSONArray");
    _jspx_imports_classes.add("org.apache.commons.codec.binary.Base64");
  }

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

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
   * Looks up the EL expression factory and instance manager from the servlet config, so it must
   * run before any request is served.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets 405, except an error dispatch, which is served
    // whatever its method.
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
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // These two newlines are written before any branch runs, so every response body, FAILURE
      // included, starts with them.
      out.write('\n');
      out.write('\n');

	try{
			String reqType = request.getParameter("RequestType");
			// A missing RequestType ends the request with FAILURE before any role or session
			// checks; the return still passes through the finally that releases the page context.
			if(reqType ==null){
				out.print("FAILURE");

				return;
			}
			
		
			response.setContentType("text/html; charset=utf-8");
			response.setCharacterEncoding("UTF-8");
			request.setCharacterEncoding("UTF-8");
			String cssPath = System.getProperty("css.path", ""+((String)request.getAttribute("THEME_DIR")));
			Boolean isAdmin = request.isUserInRole("Administrator");
			Boolean isPassUser = request.isUserInRole("Password Administrator");
			Boolean isPasswordUser = request.isUserInRole("Password User");
			Boolean isPassAudit =  request.isUserInRole("Password Auditor");	
			// When the session has no ISTOTPVERIFIED attribute the status stays TRUE, so only an
			// explicit false blocks the branches below.
			Object totpst = session.getAttribute("ISTOTPVERIFIED");
			Boolean totpStatus = Boolean.TRUE;
			
			if(totpst != null)
			{
				totpStatus = (Boolean) totpst;
			}
			
			
			if(totpStatus) {
			if(reqType.equals("HelpDeskMandatoryCheck")){
				String resourceName = request.getParameter("resource");
				String accountName = request.getParameter("account");
				String passwordId = request.getParameter("passwordId");
				String accountId = request.getParameter("accountId");
				// Returns the help desk validation level for the account; the branch prints false
				// or true depending on how it compares with the mandatory level.
				Byte helpdeskStatusValue = AuthorizationUtil.retrievingHelpdeskAuthorizationResult(request,accountId,passwordId,accountName,resourceName);
				if((helpdeskStatusValue!=HelpDeskUtil.HelpDeskEntities.HELPDESK_REQUIRED_VALIDATION_MANDATORY.validationLevel) && (helpdeskStatusValue!=null)){
					out.print(false);

					return;
				}else{
					out.print(true);

					return;
				}
			}
			else if(reqType.equals("HelpDeskIntegrateAdvancedImplConf")){
				String subReqType = request.getParameter("subType");
				String hdName = request.getParameter("HelpDesk");
				String userName = request.getUserPrincipal().getName();
		 		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		 		boolean result = false;
				// Any subType other than enable or disable leaves result false and prints false
				// without calling either helper.
				if(subReqType.equals("enable")) {
	 				result = HelpDeskUtil.enableHelpDeskAdvancedConf(hdName, userName, ipAddress);
	 			}else if (subReqType.equals("disable")) {
	 				result = HelpDeskUtil.disableHelpDeskAdvancedConf(hdName, userName, ipAddress);
	 			}
				out.print(result);

				return;
			}else if(reqType.equals("HelpDeskForceDisable")) {
		 		String userName = request.getUserPrincipal().getName();
		 		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);

		 		boolean result = HelpDeskUtil.forceDisableHelpDesk(userName, ipAddress);

				out.print(result);

				return;
			}else if(reqType.equals("HelpDeskForceDisableOthersImpl")){
		 		String approveType = "Suspend";
		 		String userName = request.getUserPrincipal().getName();
		 		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		 		Long userId = PersistenceHandler.getUserId(request);

		 		Long implId = Long.parseLong(request.getParameter("IMPLID"));

		 		// The implementation is marked Suspend first, then help desk is force-disabled;
		 		// the printed value comes only from the force-disable call.
		 		HelpDeskUtil.changeImplApprovalStatus(implId, userId, approveType, userName, ipAddress);
		 		boolean result = HelpDeskUtil.forceDisableHelpDesk(userName, ipAddress);

				out.print(result);

				return;
			}else if(reqType.equals("HelpDeskIntegrate")){
		 		String userName = request.getUserPrincipal().getName();
		 		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
				String helpdeskName = request.getParameter("HelpDesk"); 
				boolean result = false;
				// "disabled" turns help desk off; "Others" is enabled only when its implementation
				// is already approved, and the printed value is that approval check, not the
				// enable call; any other name is configured with the submitted URL.
				if(helpdeskName.equals("disabled")){
					result = HelpDeskUtil.disableHelpDeskApps(userName, ipAddress);
				}	else if(helpdeskName.equals("Others")) {
					result = HelpDeskUtil.isHelpDeskOthersImplApproved("Others");
					if(result) {
						HelpDeskUtil.enableHelpDeskApp(helpdeskName, userName, ipAddress);
					}
				}
				else{
					String isAuthTokenAvail = request.getParameter("IsAuthTokenAvail");
					String url = request.getParameter("HDurl");
					// Only the exact string "false" sends the submitted AuthToken; any other value
					// uses the overload that takes no token.
					if(isAuthTokenAvail.equals("false")) {
						String authtoken = request.getParameter("AuthToken"); 
						result = HelpDeskUtil.helpdeskConfigSetting(helpdeskName, authtoken, url, userName, ipAddress);
					} else {
						result = HelpDeskUtil.helpdeskConfigSetting(helpdeskName,  url, userName, ipAddress);
					}

				}

		 		out.print(result); 

				return;
			}else if(reqType.equals("ViewHelpDeskCheck")){
			
				JSONObject result = HelpDeskUtil.testHelpDeskConfig(request);
				out.print(result);

				return;
			}else if(reqType.equals("PopulateHelpDeskColumns")){
			
				// 0 maps to SUCCESS, 1 to ALREADYPRESENT, and any other code to FAILURE.
				int result = HelpDeskUtil.populateHelpDeskColumns(request);
				if(result==0){
					out.print("SUCCESS");

					return;
				}else if(result==1){
					out.print("ALREADYPRESENT");

					return;
				}else{
					out.print("FAILURE");

					return;
				}
			}else if(reqType.equals("HelpDeskResetCheckCertificate")){

				String accId = request.getParameter("ACCOUNTID");
				String helpdeskReqId = request.getParameter("HELPDESKREQUESTID");
				String notes = request.getParameter("REASON");
				String reason = "";
				
				// The password ID is looked up from the account ID, then gives the account and
				// resource names used in every audit entry below.
				Long passwdId = PersistenceHandler.getPasswordId(new Long(accId));
				String account = ResourceUtils.getAccountName(passwdId);
				String hostName = ResourceUtils.getResourceName(passwdId);
				String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
				String userName = request.getUserPrincipal().getName();
				Long userId = PersistenceHandler.getUserId(request);
				boolean enforceReason = PMPUtils.isSettingEnabled("ENFORCEREASON");
				boolean enforceResetHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
				boolean enforceResetNoHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
				
				// A super admin has both reset enforcement settings cleared, so helpdeskReset
				// becomes false and the request prints SUCCESS with no help desk check or audit.
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
				if(isSuperAdmin) {
					enforceResetHelpDesk = false;
					enforceResetNoHelpDesk = false;
				}
				// Taken before the next line may clear enforceResetHelpDesk, so with both settings
				// on helpdeskReset stays true; example: both true gives helpdeskReset true, then
				// enforceResetHelpDesk false, so an empty request ID takes the no-check path.
				boolean helpdeskReset = enforceResetHelpDesk | enforceResetNoHelpDesk;
				if((enforceResetHelpDesk) && (enforceResetNoHelpDesk)){
					enforceResetHelpDesk = false; 
				}
				// Blank notes are replaced with the localized not-entered text only when a reason
				// is not enforced; with ENFORCEREASON on, blank notes stay as sent.
				if(((notes == null) || notes.trim().equals(""))&&(!enforceReason)){
					notes = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
				}
				boolean helpdeskResult = true;
				if(helpdeskReset){
					helpdeskResult = false;
					boolean noHelpDeskCheck = false;
					HashMap resultMap = null;
					boolean result = false;
					boolean hdAccess = false;
					String auditReason = null;
					// A help desk check runs when a request ID is given or when help desk reset
					// alone is enforced; otherwise the ID is set to the not-entered text and the
					// reset counts as allowed.
					if((((helpdeskReqId!= null) && (!helpdeskReqId.trim().equals("")))) || enforceResetHelpDesk){ 
						helpdeskReqId = helpdeskReqId.trim();
						resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskReqId, passwdId, userId, "RESET");
						// The map carries the check outcome, whether the user had help desk
						// access, and the text that opens the audit reason.
						result = (Boolean)resultMap.get("RESULT");
						hdAccess = (Boolean)resultMap.get("HDACCESS");
						auditReason = (String)resultMap.get("AUDITREASON");
					}else {
						noHelpDeskCheck = true;
						result = true;
						helpdeskReqId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
					}
					// A passed check is audited as approved; with help desk checking it records
					// the audit text, request ID and notes, and without it just the notes.
					if(result){
						helpdeskResult = true;
						if(!noHelpDeskCheck){
							reason = auditReason+" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+notes;
						}else{
							reason = notes;
						}
						PersistenceHandler.resourceAudit(hostName, account, userName, ipAddress, AuditConstants.credentialResetApproved, reason, null, helpdeskReqId);
					}else if(enforceResetNoHelpDesk){
						helpdeskResult = true;
						reason = auditReason+" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+notes;
						PersistenceHandler.resourceAudit(hostName, account, userName, ipAddress, AuditConstants.credentialResetApproved, reason, null, helpdeskReqId);
					}else if(hdAccess){
						reason = auditReason+" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+notes;
						PersistenceHandler.resourceAudit(hostName, account, userName, ipAddress, AuditConstants.credentialResetDropped, reason, null, helpdeskReqId);
						out.print("HELPDESK_DENIED");

					}else{
						reason = auditReason+" - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskReqId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+notes;
						PersistenceHandler.resourceAudit(hostName, account, userName, ipAddress, AuditConstants.credentialResetDropped, reason, null, helpdeskReqId);
						out.print("HELPDESK_DENIED_ADMIN");

					}
				}
				if(helpdeskResult){ 
					out.print("SUCCESS");

				}
				return;
			}else if(reqType.equals("toggleHelpDeskApprovalStatus")){
				String userName = request.getUserPrincipal().getName();
				String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
				Long userId = PersistenceHandler.getUserId(request);

				String approveType = request.getParameter("APPROVAL");
				Long implId = Long.parseLong(request.getParameter("IMPLID"));
		 		// Applies the APPROVAL value to the implementation and prints nothing, so the
		 		// caller gets only the two leading newlines.
		 		HelpDeskUtil.changeImplApprovalStatus(implId, userId, approveType, userName, ipAddress);

				return;
			}else if(reqType.equals("checkApprove")){
				String appName = request.getParameter("helpdeskName");
		 		boolean result = HelpDeskUtil.checkApprove(appName);
		 		
		 		out.print(result); 

				return;
			}else if(reqType.equals("AddAdvancedHelpDeskConfig")) {
				String subReqType = request.getParameter("type");
		 		String userName = request.getUserPrincipal().getName();
		 		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		 		if(subReqType.equals("customClassConfig")) {
		 			String helpdeskOwner = request.getParameter("helpdeskOwner");
		 			String helpdeskName = request.getParameter("helpdeskName");
		 			String helpdeskClass = request.getParameter("helpdeskClass");
		 			String helpdeskClassDesc = request.getParameter("helpdeskClassDesc");
		 			String helpdeskApprovalOwner = request.getParameter("helpdeskApprovalOwner");
		 			// A missing or non-"true" helpdeskUpdate parses to false and creates a new
		 			// configuration; the update call does not take helpdeskClass.
		 			Boolean helpdeskUpdate = Boolean.parseBoolean(request.getParameter("helpdeskUpdate"));
		 			String customHelpDeskName = request.getParameter("customHelpDeskName");
		 			boolean result = false;
		 			if(helpdeskUpdate){ //Update
		 				result = HelpDeskUtil.helpdeskClassConfigSettingUpdate(helpdeskName, helpdeskClassDesc, helpdeskOwner, helpdeskApprovalOwner, customHelpDeskName, userName, ipAddress);
					} else { //Create
						result = HelpDeskUtil.helpdeskClassConfigSetting(helpdeskName, helpdeskClass, helpdeskClassDesc, helpdeskOwner, helpdeskApprovalOwner, customHelpDeskName, userName, ipAddress);
					}
		 			out.print(result); 

					return;
		 		} else if(subReqType.equals("customConfig")) {
		 			// This branch has no return, so control falls to the end of the outer try; the
		 			// output is the same as returning here, and any other type value prints
		 			// nothing.
		 			boolean result = HelpDeskUtil.helpdeskCustomConfigSetting(request);
		 			out.print(result);
		 		}
				
			}else if(reqType.equals("updateHelpDeskRequestStatus")){
				// Non-numeric USERID or VALUE throws NumberFormatException, which the catch below
				// only logs, so the caller sees an empty result either way.
				Long userId = new Long(request.getParameter("USERID")); 
				Long value = new Long(request.getParameter("VALUE"));
				String confKey = request.getParameter("CONFKEY");
				
				WebNotificationUtils.updatePreviousValues(userId,confKey,value);

				return;
			}else if(reqType.equals("disableHelpDeskResGroup")) {
				boolean msg = HelpDeskUtil.updateResGroupHelpDeskDisable(request);
				out.print(msg);

				return;
			}else if(reqType.equals("generateBase64AuthString")) {
				String username = request.getParameter("username");
		 		String password = request.getParameter("password");
		 		// Output is written only when the username is non-blank after trimming and the
		 		// password is non-empty; the password is not trimmed, so all spaces count as
		 		// given.
		 		if((username != null) && !(username.trim().equals("")) && (password != null) && !(password.equals(""))) { //NO I18N
		 			Base64 coder = new Base64();
		 			// The pair is joined as username:password before encoding, e.g. "a" and "b"
		 			// give bytes for "a:b", which encode to "YTpi".
		 			byte [] encodedPassword = (username+":"+password).getBytes(); //NO I18N
		 			byte [] encodedString = coder.encodeBase64(encodedPassword);
		 			String authStr = new String(encodedString);
		 			out.print(authStr);
		 		}
			}
	 	} else {
			// With the TOTP flag false, every request type, known or not, gets FAILURE.
			out.print("FAILURE");

	 	}

	}catch(Exception ex){
		// Any failure inside a branch is only logged, so whatever was printed before it is what
		// the client receives.
		ex.printStackTrace();
	}

    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page without error handling; other throwables are handled after
      // the buffer is dealt with.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // A committed response cannot be cleared, so its buffered rest is flushed; otherwise
            // buffered output is dropped before the error page is handled.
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
      // Runs on every exit, including the early returns inside the branches, so the page context
      // is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
