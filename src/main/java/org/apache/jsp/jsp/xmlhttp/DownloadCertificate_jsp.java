/*
 * Serves file downloads and download-permission checks, chosen by the RequestType parameter. It
 * handles a stored certificate for a password entry and attached files in user-defined fields of
 * an account or a resource. The certificate download decides access from super-admin status,
 * ownership and help-desk settings, writes an audit entry with a composed reason, and streams the
 * bytes as an attachment. The check variant makes the same decision but only prints a verdict
 * string and audits denials. Every branch runs only when the session's TOTP flag is absent or
 * true; otherwise "FAILURE" is printed.
 */
package org.apache.jsp.jsp.xmlhttp;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordUtils;

import java.io.InputStream;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * The servlet container calls _jspInit once, then _jspService for each request on this single
 * instance, so per-request data must stay in local variables.
 */
@SuppressWarnings({"unchecked","unused"})
public final class DownloadCertificate_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  // Shared by all requests; it supplies page contexts, which are released in the finally block,
  // and the EL application context used in _jspInit.
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<String,Long> _jspx_dependants;

  // Filled once at class load and handed back unchanged by getPackageImports and getClassImports.
  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<String>();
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
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("java.text.SimpleDateFormat");
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants");
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.WebNotificationUtils");
    _jspx_imports_classes.add("org.json.JSONObject");
    _jspx_imports_classes.add("org.json.JSONArray");
    _jspx_imports_classes.add("org.apache.commons.codec.binary.Base64");
  }

  // Both fields are set in _jspInit and must not be read before the container has called it.
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    org.apache.jasper.runtime.HttpJspBase superPage = this;
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(superPage.getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(superPage.getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets 405, except an error dispatch, so error pages
    // still render whatever method triggered them.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments ask for no error page URL, a session, an 8192-character buffer and autoflush, so
      // output stays uncommitted until the buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

		try{
			// A missing RequestType prints "FAILURE" and returns; the finally block still releases
			// the page context.
			String reqType = request.getParameter("RequestType");
			if(reqType == null){
				out.print("FAILURE");
				return;
			}

			response.setContentType("text/html; charset=utf-8");
			response.setCharacterEncoding("UTF-8");
			request.setCharacterEncoding("UTF-8");

			System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
			// A missing TOTP flag counts as verified; a value that is not a Boolean throws
			// ClassCastException, which the inner catch only logs.
			Object totpst = session.getAttribute("ISTOTPVERIFIED");
			Boolean totpStatus = Boolean.TRUE;
			if(totpst != null)
			{
				totpStatus = (Boolean)totpst;
			}
			// A false flag skips every branch below and prints "FAILURE".
			if(totpStatus)
			{



			// The certificate download ends in one of four outcomes: help-desk checked grant or
			// denial, plain denial for non-owners, or direct grant.
			if(reqType.equals("downloadCertificate")){
				// A missing or non-numeric PASSWDID throws NumberFormatException here, which the
				// inner catch logs and leaves the response empty.
				Long passwdId = new Long(request.getParameter("PASSWDID"));
				// The stream is fetched before any access decision but read only in the granted
				// paths.
				InputStream in = ResourceUtils.getCertificate(passwdId);
				String filename = ResourceUtils.getCertificateFileName(passwdId);
				String reason = request.getParameter("REASON");
				
				String addReason = request.getParameter("ADDREASON");

				// A retrieval reason counts as required only when both the global setting and the
				// user's own option are enabled.
				boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON"); 
				String userName = request.getUserPrincipal().getName();
				Long userId = PersistenceHandler.getUserId(request);
				if(retrievalReason){
					retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
				}
				String account = ResourceUtils.getAccountName(passwdId);
				String name = ResourceUtils.getResourceName(passwdId);
				
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
				Long accountId = PersistenceHandler.getResourceId(name, account);
				boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, accountId);
				boolean noRetrievalHelpDesk = HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userId);
				boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
				
				
				
				
				
				// If help-desk retrieval applies to the user but not to this account, the
				// no-retrieval flag is forced on, so a failed ticket check still grants. Example:
				// retrievalHelpDesk false, helpdeskRetrieve true, noRetrievalHelpDesk false makes
				// it true.
				if((!retrievalHelpDesk) && helpdeskRetrieve && !noRetrievalHelpDesk){ 
					noRetrievalHelpDesk = true;
				}
				
				String ipAddress=ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
				// With ISO-8859-1 set before streaming, each byte value 0 to 255 written below as
				// a char through the writer is encoded back to the same single byte.
				response.setContentType("text/html; charset=ISO-8859-1");
				response.setCharacterEncoding("ISO-8859-1");
				request.setCharacterEncoding("ISO-8859-1");

				// Looking up with a null account gives the parent resource, whose OS type picks
				// the audit label. Key Store and License Store get their own labels; any other
				// type keeps the file label.
				Long sysId = PersistenceHandler.getResourceId(name, null);
				String sysType = PersistenceHandler.getOSType(sysId);
				String accountType = AuditConstants.fileRetrieved;
				String accountTypeNotAccessible = AuditConstants.credentialRetrieveFailed;
				if(sysType.equals("Key Store")){
					accountType = AuditConstants.keyRetrieved;
				}else if(sysType.equals("License Store")){
					accountType = AuditConstants.licenseRetrieved;
				}else if(sysType.equals("File Store")){
					accountType = AuditConstants.fileRetrieved;
				}
				
				boolean isOwner = false;
				// The ownership query has a separate variant when the database flag marks MSSQL.
				if(PersistenceHandler.isMSSQL){
					isOwner = PasswordUtils.isSQLPasswordOwner(passwdId, request); 
				}else{
					isOwner = PasswordUtils.isPasswordOwner(passwdId, request);
				}
				
				// A blank added reason becomes the localized "not entered" text only when no
				// reason is required. When one is required and none is sent, null is concatenated
				// and shows as "null" in the audit text.
				if(((addReason == null) || (addReason.trim().equals(""))) && !retrievalReason){addReason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");}

				// Help-desk rules apply only to super admins or owners. Other users are denied in
				// the next branch, and super admins or owners without help-desk retrieval are
				// granted directly in the last one.
				if(helpdeskRetrieve && (isSuperAdmin || isOwner)){
					// In this path the REASON parameter carries the help-desk request id, not free
					// text.
					String helpdeskRequestId = reason;
					boolean noHelpDeskCheck = false;
					HashMap resultMap = null;
					boolean result = false;
					boolean hdAccess = false;
					String auditReason = null;
					// An empty request id on an account without retrieval help desk skips the
					// ticket check, grants access and records the id as the "not entered" text.
					if(((helpdeskRequestId == null || helpdeskRequestId.trim().equals("")) && (!retrievalHelpDesk)))
					{
						noHelpDeskCheck = true;
						result = true;
						helpdeskRequestId	 = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
					}
					else {
						helpdeskRequestId = (helpdeskRequestId == null) ? "" : helpdeskRequestId.trim(); 
						// The returned map must hold Boolean RESULT and HDACCESS and a String
						// AUDITREASON. A missing Boolean throws NullPointerException on unboxing,
						// which the inner catch logs.
						resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId,passwdId,userId,"RETRIEVAL");
						result = ((Boolean)resultMap.get("RESULT")).booleanValue();
						hdAccess = ((Boolean)resultMap.get("HDACCESS")).booleanValue();
						auditReason = (String)resultMap.get("AUDITREASON");
					}
					// On a grant the access is recorded, the entry joins the user's recent list,
					// the audit is written and then the file is streamed.
					if(result) {
						PersistenceHandler.PasswordAccessed(name,account,userId);
						PasswordUtils.setRecentPassword(accountId,userId);
						if(!noHelpDeskCheck)
						{
							// With audit reason A, request id 42 and added reason R, the text is
							// "A - <request id label>:42 - <reason label>:R".
							reason  = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskRequestId; 
							reason = reason+" - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+addReason;
						}
						else {
							// With no ticket check there is no audit reason, so the text starts at
							// the request id label.
							reason  = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskRequestId;
							reason = reason+" - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+addReason;
						}
						PersistenceHandler.resourceAudit(name,account,userName,ipAddress,accountType,reason,null,helpdeskRequestId);
						// A null stream still leaves the grant audited but sends no attachment
						// headers or body.
						if (in != null) {
							response.setContentType("application/octet-stream");
							response.setHeader("Pragma", "public");
							response.setHeader("Cache-Control", "max-age=0");
							response.setHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
							int k;
							// Copies one byte per read until read returns -1 at end of stream.
							while ((k = in.read()) != -1) {
								response.getWriter().write(k); 
							}   
						}
					}else if(noRetrievalHelpDesk) {
						PersistenceHandler.PasswordAccessed(name,account,userId);
						PasswordUtils.setRecentPassword(accountId,userId);
						reason  = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskRequestId; 
						reason = reason+" - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+addReason;
						PersistenceHandler.resourceAudit(name,account,userName,ipAddress,accountType,reason,null,helpdeskRequestId);
						if (in != null) {
							response.setContentType("application/octet-stream");
							response.setHeader("Pragma", "public");
							response.setHeader("Cache-Control", "max-age=0");
							response.setHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
							int k;
							while ((k = in.read()) != -1) {
								response.getWriter().write(k); 
							}   
						}
					}else if(hdAccess){
						reason  = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskRequestId;
						reason = reason+" - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+addReason;
						PersistenceHandler.resourceAudit(name,account,userName,ipAddress,accountTypeNotAccessible,reason,null,helpdeskRequestId);
						String response2 = I18N.getMsg("jsp.PasswordDeniedHelpDesk.AccessDenied_HelpDesk", new Object[0]);

						out.write("<script>alert('");
						out.print(response2);
						out.write("');location.replace(\"/\");</script>");
					}else {
						reason  = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskRequestId;
						reason = reason+" - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+addReason;
						PersistenceHandler.resourceAudit(name,account,userName,ipAddress,accountTypeNotAccessible,reason,null,helpdeskRequestId);
						String response2  = I18N.getMsg("jsp.PasswordDeniedHelpDesk.AccessDenied_Admin_Credential", new Object[0]);

						out.write("<script>alert('");
						out.print(response2);
						out.write("');location.replace(\"/\");</script>");
					}
				}
				else if (!isSuperAdmin && ! isOwner) {
					PersistenceHandler.resourceAudit(name,account,userName,ipAddress,accountTypeNotAccessible,
							I18NUtil.getMsg("java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized"));
					PasswordUtils.removeFavouritePassword(accountId,userId);
					PasswordUtils.removeRecentPassword(accountId,userId);
					out.write("<script>location.replace(\"/\");</script>");
				}else{
					PersistenceHandler.PasswordAccessed(name,account,userId);
					PasswordUtils.setRecentPassword(accountId,userId);
					if (retrievalReason)
						PersistenceHandler.resourceAudit(name,account,userName,ipAddress,accountType,reason);
					else {
						PersistenceHandler.resourceAudit(name,account,userName,ipAddress,accountType);
					}
					if (in != null) {
						response.setContentType("application/octet-stream");
						response.setHeader("Pragma", "public");
						response.setHeader("Cache-Control", "max-age=0");
						response.setHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
						int k;
						while ((k = in.read()) != -1) {
							response.getWriter().write(k); 
						}   
					}
				}
			}


			// Runs the same decision as the download branch without streaming or recording access.
			// It prints "true" or one of three denial strings, then returns so no later branch or
			// "FAILURE" output follows.
			if(reqType.equals("downloadCertificateCheck")){
				String output = "false";
				Long passwdId = new Long(request.getParameter("PASSWDID"));
				ResourceUtils.getCertificate(passwdId);
				ResourceUtils.getCertificateFileName(passwdId);
				String reason = request.getParameter("REASON");
				String addReason = request.getParameter("ADDREASON");

				boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON"); 
				String userName = request.getUserPrincipal().getName();
				Long userId = PersistenceHandler.getUserId(request);
				if(retrievalReason){
					retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
				}
				String account = ResourceUtils.getAccountName(passwdId);
				String name = ResourceUtils.getResourceName(passwdId);
				
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
				Long accountId = PersistenceHandler.getResourceId(name, account);
				boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, accountId);
				boolean noRetrievalHelpDesk = HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userId);
				boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
				
				
				
				
				if((!retrievalHelpDesk) && helpdeskRetrieve && !noRetrievalHelpDesk){
					noRetrievalHelpDesk = true;
				}
				
				String ipAddress=ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
				response.setContentType("text/html; charset=ISO-8859-1");
				response.setCharacterEncoding("ISO-8859-1");
				request.setCharacterEncoding("ISO-8859-1");

				Long sysId = PersistenceHandler.getResourceId(name, null);
				String sysType = PersistenceHandler.getOSType(sysId);
				String accountType = AuditConstants.fileRetrieved;
				String accountTypeNotAccessible = AuditConstants.credentialRetrieveFailed;
				if(sysType.equals("Key Store")){
					accountType = AuditConstants.keyRetrieved;
				}else if(sysType.equals("License Store")){
					accountType = AuditConstants.licenseRetrieved;
				}else if(sysType.equals("File Store")){
					accountType = AuditConstants.fileRetrieved;
				}
				
				boolean isOwner = false;
				if(PersistenceHandler.isMSSQL){
					isOwner = PasswordUtils.isSQLPasswordOwner(passwdId, request); 
				}else{
					isOwner = PasswordUtils.isPasswordOwner(passwdId, request);
				}
				
				if(((addReason == null) || (addReason.trim().equals(""))) && !retrievalReason){addReason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");}

				if(helpdeskRetrieve && (isSuperAdmin || isOwner)){
					String helpdeskRequestId = reason;
					HashMap resultMap = null;
					// Starting at true makes a skipped ticket check count as granted, matching
					// noHelpDeskCheck in the download branch.
					boolean result = true;
					boolean hdAccess = false;
					String auditReason = null;
					// This is the exact negation of the download branch's skip condition, so both
					// branches call the help-desk check for the same inputs.
					if((helpdeskRequestId != null && !helpdeskRequestId.trim().equals("")) || retrievalHelpDesk)
					{
						helpdeskRequestId = (helpdeskRequestId == null) ? "" : helpdeskRequestId.trim(); 
						resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId,passwdId,userId,"RETRIEVAL");
						result = ((Boolean)resultMap.get("RESULT")).booleanValue();
						hdAccess = ((Boolean)resultMap.get("HDACCESS")).booleanValue();
						auditReason = (String)resultMap.get("AUDITREASON");
					}
					if(result) {
						output = "true";
					}else if(noRetrievalHelpDesk) {
						output = "true";
					}else if(hdAccess){
						// Only help-desk denials are audited here; grants are left for the
						// downloadCertificate request to audit.
						output = "____ACCESS___DENIED___HELPDESK";
						reason  = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskRequestId;
						reason = reason+" - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+addReason;
						PersistenceHandler.resourceAudit(name,account,userName,ipAddress,accountTypeNotAccessible,reason,null,helpdeskRequestId);
					}else {
						output = "____ACCESS___DENIED___HELPDESK___ACCESS";
						reason  = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskRequestId;
						reason = reason+" - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+addReason;
						PersistenceHandler.resourceAudit(name,account,userName,ipAddress,accountTypeNotAccessible,reason,null,helpdeskRequestId);
					}
				}
				else if (!isSuperAdmin && ! isOwner) {
					// Unlike the download branch, a plain denial here writes no audit entry and
					// leaves favourites and recents untouched.
					output = "____ACCESS___DENIED___";
				}
				else{
					output = "true";
				}
				// The early return also skips the TOTP else branch; the finally block still runs.
				out.print(output);
				return;
			}
			// Downloads a file stored in a user-defined account field. Only super admins and
			// account owners pass the check, and both COLNAME and FILENAME come from the request.
			if(reqType.equals("AUDF_FILE")){
				Long accountId = new Long(request.getParameter("ACCOUNTID"));
				Long userId = PersistenceHandler.getUserId(request);
				// The three-argument ownership check takes the user id directly instead of the
				// request.
				if(!ResourceUtils.isSuperAdmin(userId.longValue()) && !PasswordUtils.isPasswordOwner(accountId, userId, true)){
					out.write("<script>location.replace(\"/\");</script>");
					return;
				}
				String colName = request.getParameter("COLNAME");
				String filename = request.getParameter("FILENAME");
				// The stream depends only on account id and column name; FILENAME affects only the
				// suggested download name in the header.
				InputStream in = UserDefinedFields.getAccAddnlFile(accountId, colName);
				response.setContentType("text/html; charset=ISO-8859-1");
				response.setCharacterEncoding("ISO-8859-1");
				request.setCharacterEncoding("ISO-8859-1");
				// A null stream leaves a text/html response with no body.
				if (in != null) {
					response.setContentType("application/octet-stream");
					response.setHeader("Pragma", "public");
					response.setHeader("Cache-Control", "max-age=0");
					response.setHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
					int k;
					while ((k = in.read()) != -1) {
						response.getWriter().write(k); 
					}   
				} 
			}


			// Downloads a file stored in a user-defined resource field. Super admins, resource
			// owners and users with read-only access to the resource pass.
			if(reqType.equals("UDF_FILE")){
				Long resourceId = new Long(request.getParameter("RESOURCEID"));
				PersistenceHandler.getResourceName(resourceId);
				Long userId = PersistenceHandler.getUserId(request);
				// The checks are ANDed negations, so any one of the three permissions is enough to
				// continue.
				if(!ResourceUtils.isSuperAdmin(userId.longValue()) && !ResourceUtils.isResourceOwner(resourceId, userId) && !AuthorizationUtil.isResourceAccessible(userId, "readonly", resourceId)){
					out.write("<script>location.replace(\"/\");</script>");
					return;
				}
				String colName = request.getParameter("COLNAME");
				String filename = request.getParameter("FILENAME");
				// As with account files, the column name picks the stored file and the header name
				// comes straight from FILENAME.
				InputStream in = UserDefinedFields.getResAddnlFile(resourceId, colName);
				response.setContentType("text/html; charset=ISO-8859-1");
				response.setCharacterEncoding("ISO-8859-1");
				request.setCharacterEncoding("ISO-8859-1");
				if (in != null) {
					response.setContentType("application/octet-stream");
					response.setHeader("Pragma", "public");
					response.setHeader("Cache-Control", "max-age=0");
					response.setHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
					int k;
					while ((k = in.read()) != -1) {
						response.getWriter().write(k); 
					}   
				}
			}



















			}else{out.println("FAILURE");}

		}catch(Exception ex){
			// Errors in the request body are only printed to standard error. Output already
			// written stays, and the outer page-exception handling never sees them.
			ex.printStackTrace();
		}
    } catch (java.lang.Throwable t) {
      // SkipPageException marks a deliberate early end and is ignored. Any other Throwable flushes
      // a committed response or clears the buffer, then goes to the page's exception handling.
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
      // Runs on every path, including the early returns, so the pooled page context and its writer
      // are always given back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
