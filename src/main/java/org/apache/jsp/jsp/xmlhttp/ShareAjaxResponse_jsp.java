/*
 * Serves AJAX requests that grant, change or remove sharing of resources, accounts and resource
 * groups, with individual users or with user groups. `_jspService` reads `RequestType`, requires
 * the session's TOTP flag to be true or absent, and then runs exactly one branch. Each branch
 * reads ids and user lists from request parameters and checks a client token against a session
 * attribute before calling a persistence or sharing helper. It prints that helper's result as
 * plain text: a message string, `true`/`false`, `FAILURE` or the forbidden marker. The page
 * context is obtained at the start of every request and released in the `finally` block.
 * Exceptions inside the request logic are printed and swallowed, so the caller then sees only what
 * was already written.
 */
package org.apache.jsp.jsp.xmlhttp;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ShareNotificationUtil;
import com.adventnet.passtrix.utils.UserSharingUtil;

import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet handling every request to this page. Its only per-instance state is the two volatile
 * fields set by `_jspInit`; everything in `_jspService` is local to one request, so concurrent
 * requests share nothing mutable here except the session.
 */
public final class ShareAjaxResponse_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all requests: it creates the page context at the start of `_jspService` and takes it
   * back in the `finally` block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Nothing in this class assigns this map, so `getDependants` returns null unless something
   * outside this class sets it.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Filled once by the static block below and then only read. `getPackageImports` returns the same
   * set instance, not a copy.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Filled once by the second static block. `getClassImports` hands out this same instance.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
    // These fully qualified class names are kept in addition to the package list above. Only
    // `AuditConstants` is referenced by the request logic shown here.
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

  /**
   * Volatile, so values written once by `_jspInit` are visible to whichever threads later serve
   * requests.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
   * Runs once before any request. It looks up the expression factory for the servlet context and
   * an instance manager for this servlet's configuration; `_jspService` reads neither.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * No resources are held between requests, so there is nothing to release here.
   */
  public void _jspDestroy() {
  }

  /**
   * Every branch ends with `return`, so at most one share operation runs per request. Only the
   * forbidden and `FAILURE` outcomes are signalled in the body; the HTTP status stays at its
   * default unless the outer handler forwards an error.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets 405 and no further processing. Error dispatches
    // are exempt, so this page can still render as an error target for, say, a PUT request.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && javax.servlet.DispatcherType.ERROR != request.getDispatcherType()) {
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
      // This first content type is what a request without `RequestType` is answered with. The
      // UTF-8 variant is set only after that parameter is known to be present.
      response.setContentType("text/html");
      // The arguments ask for a session-backed context with an 8192-byte buffer and autoflush on.
      // Output is buffered, so the outer error handler can still discard it with `clearBuffer` if
      // the response is not yet committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

    
	// These two newlines are written before any check. Every response body, including `FAILURE`,
	// `true` and the forbidden marker, therefore starts with them, and client code comparing the
	// text must trim it.
	out.write('\n');
	out.write('\n');

		// Any `Exception` from here on is caught by the matching catch below and does not reach
		// the outer `Throwable` handler. Bad numbers, a missing session attribute type or helper
		// failures all end quietly.
		try{
			final java.lang.String reqType = request.getParameter("RequestType");
			// A missing `RequestType` is answered with `FAILURE` before any session, role or token
			// check runs.
			if(reqType == null ){
			   out.print("FAILURE");
			   return;
			}			
			// Sets the response charset to UTF-8 so that user and resource names returned in
			// helper messages are encoded consistently.
			response.setContentType("text/html; charset=utf-8");  
			response.setCharacterEncoding("UTF-8");
			request.setCharacterEncoding("UTF-8");

			final java.lang.String repDir = System.getProperty("css.path", (java.lang.String) request.getAttribute("THEME_DIR")+"");
			final boolean isAdmin = request.isUserInRole("Administrator");
			final boolean isPwdAdmin = request.isUserInRole("Password Administrator");
			final boolean isPwdUser =  request.isUserInRole("Password User");
			final boolean isAuditTrail =  request.isUserInRole("Password Auditor");
            // This attribute gates every operation below. When the session has no `ISTOTPVERIFIED`
            // attribute, the request is treated as verified; only an explicit `Boolean.FALSE`
            // blocks it and leads to `FAILURE`. A value of another type throws
            // `ClassCastException`, which the inner catch swallows.
            final java.lang.Object totpst = session.getAttribute("ISTOTPVERIFIED");
			java.lang.Boolean totpStatus = Boolean.TRUE;
			if(totpst != null) {
				totpStatus = (Boolean) totpst; 
			}
            if(totpStatus) {    
				java.lang.String resourceId = null;
				java.lang.String accountId = null;
				java.lang.String resourceGroupId = null;
				java.lang.String filter = null;
				java.lang.String[] userIds = null;
				// The caller's login name is passed to the helpers and used in audit entries. The
				// client IP is resolved through `ClientUtil` from the remote address and the
				// request.
				java.lang.String userName = request.getUserPrincipal().getName();
				java.lang.String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
				java.lang.String msg = null;
                // The pattern matches any of 12 names: three entity kinds times four actions. For
                // example, `RESOURCEGROUP_TO_USER_SHARE_REM_ACTION` matches. All of these names go
                // through the token check before any branch below can act on them.
                if (reqType.matches("(RESOURCE|ACCOUNT|RESOURCEGROUP)_TO_USER_SHARE_(RO|RW|COM|REM)_ACTION")) {
                    // `RESOURCEGROUP` is tested first because those names also start with
                    // `RESOURCE`; tested the other way round, a group request would be checked
                    // against `RESOURCE_USER_SHARE`. For example,
                    // `ACCOUNT_TO_USER_SHARE_RW_ACTION` selects `ACCOUNT_USER_SHARE`.
                    final java.lang.String shareKey = reqType.startsWith("RESOURCEGROUP") ? "GROUP_USER_SHARE" : (reqType.startsWith("ACCOUNT") ? "ACCOUNT_USER_SHARE" : "RESOURCE_USER_SHARE");
                    final java.lang.Object shareToken = session.getAttribute(shareKey);
                    // The session value must equal the `clientToken` parameter exactly. A missing
                    // session value or a missing parameter both fail the check, which writes an
                    // audit entry and prints the forbidden marker.
                    if (shareToken == null || !shareToken.equals(request.getParameter("clientToken"))) {
                        AuthorizationUtil.unauthorizedAccessAudit(request);
                        out.print(AuditConstants.accessForbidden);
                        return;
                    }
                }
                // Each action branch reads the id parameter for its entity kind, plus `FILTER` and
                // every `USER_ID` value. It then calls the `UserSharingUtil` method for its
                // action, whose last argument names the entity kind (`resourceUserShare`,
                // `accountUserShare` or `groupUserShare`), and prints the returned message
                // unchanged.
                if (reqType.equals("RESOURCE_TO_USER_SHARE_RO_ACTION")) {
                    resourceId = request.getParameter("RESOURCEID");
                    filter = request.getParameter("FILTER");
                    userIds = AuthorizationUtil.getParameterValues(request,"USER_ID");
                    msg = UserSharingUtil.updateROAction(resourceId,filter,userName,ipAddress,userIds,"resourceUserShare");
                    out.print(msg);
                    return;
                }
                else if (reqType.equals("ACCOUNT_TO_USER_SHARE_RO_ACTION")) {
                    accountId = request.getParameter("ACCOUNTID");
                    filter = request.getParameter("FILTER");
                    userIds = AuthorizationUtil.getParameterValues(request,"USER_ID");
                    msg = UserSharingUtil.updateROAction(accountId,filter,userName,ipAddress,userIds,"accountUserShare");
                    out.print(msg);
                    return;
                }
                else if (reqType.equals("RESOURCEGROUP_TO_USER_SHARE_RO_ACTION")) {
                    resourceGroupId = request.getParameter("RESOURCEGROUPID");
                    filter = request.getParameter("FILTER");
                    userIds = AuthorizationUtil.getParameterValues(request,"USER_ID");
                    msg = UserSharingUtil.updateROAction(resourceGroupId,filter,userName,ipAddress,userIds,"groupUserShare");
                    out.print(msg);
                    return;
                }
                else if (reqType.equals("RESOURCE_TO_USER_SHARE_RW_ACTION")) {
                    resourceId = request.getParameter("RESOURCEID");
                    filter = request.getParameter("FILTER");
                    userIds = AuthorizationUtil.getParameterValues(request,"USER_ID");
                    msg = UserSharingUtil.updateRWAction(resourceId,filter,userName,ipAddress,userIds,"resourceUserShare");
                    out.print(msg);
                    return;
                }
                else if (reqType.equals("ACCOUNT_TO_USER_SHARE_RW_ACTION")) {
                    accountId = request.getParameter("ACCOUNTID");
                    filter = request.getParameter("FILTER");
                    userIds = AuthorizationUtil.getParameterValues(request,"USER_ID");
                    msg = UserSharingUtil.updateRWAction(accountId,filter,userName,ipAddress,userIds,"accountUserShare");
                    out.print(msg);
                    return;
                }
                else if (reqType.equals("RESOURCEGROUP_TO_USER_SHARE_RW_ACTION")) {
                    resourceGroupId = request.getParameter("RESOURCEGROUPID");
                    filter = request.getParameter("FILTER");
                    userIds = AuthorizationUtil.getParameterValues(request,"USER_ID");
                    msg = UserSharingUtil.updateRWAction(resourceGroupId,filter,userName,ipAddress,userIds,"groupUserShare");
                    out.print(msg);
                    return;
                }
                else if (reqType.equals("RESOURCE_TO_USER_SHARE_COM_ACTION")) {
                    resourceId = request.getParameter("RESOURCEID");
                    filter = request.getParameter("FILTER");
                    userIds = AuthorizationUtil.getParameterValues(request,"USER_ID");
                    msg = UserSharingUtil.updateCOMAction(resourceId,filter,userName,ipAddress,userIds,"resourceUserShare");
                    out.print(msg);
                    return;
                }
                else if (reqType.equals("RESOURCEGROUP_TO_USER_SHARE_COM_ACTION")) {
                    resourceGroupId = request.getParameter("RESOURCEGROUPID");
                    filter = request.getParameter("FILTER");
                    userIds = AuthorizationUtil.getParameterValues(request,"USER_ID");
                    msg = UserSharingUtil.updateCOMAction(resourceGroupId,filter,userName,ipAddress,userIds,"groupUserShare");
                    out.print(msg);
                    return;
                }
				else if (reqType.equals("RESOURCE_TO_USER_SHARE_REM_ACTION")) {
                    resourceId = request.getParameter("RESOURCEID");
                    filter = request.getParameter("FILTER");
                    userIds = AuthorizationUtil.getParameterValues(request,"USER_ID");
                    msg = UserSharingUtil.updateREMAction(resourceId,filter,userName,ipAddress,userIds,"resourceUserShare");
                    out.print(msg);
                    return;
                }
				else if (reqType.equals("ACCOUNT_TO_USER_SHARE_REM_ACTION")) {
                    accountId = request.getParameter("ACCOUNTID");
                    filter = request.getParameter("FILTER");
                    userIds = AuthorizationUtil.getParameterValues(request,"USER_ID");
                    msg = UserSharingUtil.updateREMAction(accountId,filter,userName,ipAddress,userIds,"accountUserShare");
                    out.print(msg);
                    return;
                }
				else if (reqType.equals("RESOURCEGROUP_TO_USER_SHARE_REM_ACTION")) {
                    resourceGroupId = request.getParameter("RESOURCEGROUPID");
                    filter = request.getParameter("FILTER");
                    userIds = AuthorizationUtil.getParameterValues(request,"USER_ID");
                    msg = UserSharingUtil.updateREMAction(resourceGroupId,filter,userName,ipAddress,userIds,"groupUserShare");
                    out.print(msg);
                    return;
                }
				else if (reqType.equals("groupUserShare")) {
					final java.lang.String[] readUser=AuthorizationUtil.getParameterValues(request,"readonly");
					final java.lang.String[] readold=AuthorizationUtil.getParameterValues(request,"readold");
					final java.lang.String[] writeold=AuthorizationUtil.getParameterValues(request,"writeold");
					final java.lang.String[] writeUser=AuthorizationUtil.getParameterValues(request,"writeonly");
					final java.lang.String[] complete = AuthorizationUtil.getParameterValues(request,"complete");
					final java.lang.String[] completeold = AuthorizationUtil.getParameterValues(request,"completeold");
					final java.lang.String groupId=request.getParameter("RESOURCEGROUPID");
					final java.lang.Long userId=PersistenceHandler.getUserId(request);
                    final java.lang.String notifyUponShare = request.getParameter("notifyuponshare");
                    final boolean isCriteriaAdmin = PMPUtils.isUserOptionEnabled(userId,"CRITERIAADMIN");
                    // `new Long(groupId)` throws `NumberFormatException` for a null or non-numeric
                    // `RESOURCEGROUPID`. The inner catch then swallows it, so only the leading
                    // newlines are returned.
                    final boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(new java.lang.Long(groupId));
                    // Each name in `complete` and `completeold` is mapped to its user group id.
                    // `removeAll` then leaves only ids newly given the complete level. For
                    // example, complete=[A,B] and completeold=[A] leaves only B's id, so the size
                    // is 1.
                    final ArrayList<Long> cuserGrpIds = new ArrayList<Long>();
                    final ArrayList<Long> cuserGrpOldIds = new ArrayList<Long>();
                    if(complete != null){
                        for(int i=0;i<complete.length;i++){
                            final Long userGroupId = PersistenceHandler.getUserGroupId(complete[i]);
                            cuserGrpIds.add(userGroupId);
                        }
                    }
                    if(completeold != null){
                        for(int i=0;i<completeold.length;i++){
                            final Long userGroupOldId = PersistenceHandler.getUserGroupId(completeold[i]);
                            cuserGrpOldIds.add(userGroupOldId);
                        }
                    }
                    cuserGrpIds.removeAll(cuserGrpOldIds);
                    // The request is blocked only when the group is a criteria group, the caller
                    // has the `CRITERIAADMIN` option, and at least one complete grant is new. It
                    // writes an audit entry and returns without writing anything further to the
                    // response, and this happens before the token check.
                    if(isCriteriaGroup && isCriteriaAdmin & cuserGrpIds.size() > 0) {
                        PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                        System.out.println("Access to the manage criteria group has been forbidden");
                        return;
                    }
					// The token is checked against session attribute `GROUP_USER_SHARE` through
					// `ClientUtil`, using the `clientToken` parameter.
					final boolean isValidClientRequest = ClientUtil.checkValidClientResquest(request,"clientToken","GROUP_USER_SHARE");
					if(isValidClientRequest){
						// The notification is sent whatever `success` is, after the update has
						// run. The integer first argument differs per branch (5 here) and is
						// passed through unchanged.
						boolean success = PersistenceHandler.resourceGroupUser(groupId,userId,readUser,writeUser,complete,readold,writeold,completeold);
                        ShareNotificationUtil.sendInstantNotification(5,groupId,userId,readUser,writeUser,complete,readold,writeold,completeold,notifyUponShare);
						// Prints the literal text `true` or `false`.
						out.print(success);
						return;
					}
					else{
						// Unlike most other branches, this one audits with the user name and IP
						// instead of the request object.
						AuthorizationUtil.unauthorizedAccessAudit(userName,ipAddress);
						out.print(AuditConstants.accessForbidden);
						return;
					}
				}
				else if (reqType.equals("resourceUserShare")) {
                    final java.lang.String[] readUser=AuthorizationUtil.getParameterValues(request,"readonly");
                    final java.lang.String[] readold=AuthorizationUtil.getParameterValues(request,"readold");
                    final java.lang.String[] writeold=AuthorizationUtil.getParameterValues(request,"writeold");
                    final java.lang.String[] writeUser=AuthorizationUtil.getParameterValues(request,"writeonly");
                    final java.lang.String[] complete = AuthorizationUtil.getParameterValues(request,"complete");
                    final java.lang.String[] completeold = AuthorizationUtil.getParameterValues(request,"completeold");
                    resourceId=request.getParameter("RESOURCEID");
                    final java.lang.String notifyUponShare = request.getParameter("notifyuponshare");
                    final java.lang.Long userId=PersistenceHandler.getUserId(request);
                    final boolean isValidClientRequest = ClientUtil.checkValidClientResquest(request,"clientToken","RESOURCE_USER_SHARE");
                    if(isValidClientRequest){
                        boolean success = PersistenceHandler.resourceUserShare(resourceId,userId,readUser,writeUser,complete,readold,writeold,completeold);
                        ShareNotificationUtil.sendInstantNotification(3,resourceId,userId,readUser,writeUser,complete,readold,writeold,completeold,notifyUponShare);
                        out.print(success);
                        return;
                    }
                    else{
                        AuthorizationUtil.unauthorizedAccessAudit(request);
                        out.print(AuditConstants.accessForbidden);
                        return;
                    }
                }
				else if (reqType.equals("accountUserShare")) {
                    final java.lang.String[] readUser=AuthorizationUtil.getParameterValues(request,"readonly");
                    final java.lang.String[] writeUser=AuthorizationUtil.getParameterValues(request,"writeonly");
                    final java.lang.String[] readold=AuthorizationUtil.getParameterValues(request,"readold");
                    final java.lang.String[] writeold=AuthorizationUtil.getParameterValues(request,"writeold");
                    accountId=request.getParameter("ACCOUNTID");
                    final java.lang.Long userId=PersistenceHandler.getUserId(request);
                    final java.lang.String notifyUponShare = request.getParameter("notifyuponshare");;
                    // The token is validated against session attribute `ACCOUNT_USER_SHARE` before
                    // the update and the notification run.
                    final boolean isValidClientRequest = ClientUtil.checkValidClientResquest(request,"clientToken","ACCOUNT_USER_SHARE");
                    if(isValidClientRequest){
                        final boolean success = PersistenceHandler.accountUserShare(accountId,userId,readUser,writeUser,readold,writeold);
                        ShareNotificationUtil.sendInstantNotification(1,accountId,userId,readUser,writeUser,null,readold,writeold,null,notifyUponShare);
                        out.print(success);
                        return;
                    }
                    else{
                        AuthorizationUtil.unauthorizedAccessAudit(request);
                        out.print(AuditConstants.accessForbidden);
                        return;
                    }
                }
				// This starts a new `if` chain, but every earlier branch returns, so only one
				// branch can act. The user-group branches below receive numeric ids and convert
				// every array to `Long[]` with `getValidLongArrayFromStringArray` before use.
				if (reqType.equals("resourceUserGroupShare")) {
					final java.lang.String[] readUserStr=AuthorizationUtil.getParameterValues(request,"readonly");
					final java.lang.String[] writeUserStr=AuthorizationUtil.getParameterValues(request,"writeonly");
					final java.lang.String[] readoldStr=AuthorizationUtil.getParameterValues(request,"readold");
					final java.lang.String[] writeoldStr=AuthorizationUtil.getParameterValues(request,"writeold");
					final java.lang.String[] completeStr = AuthorizationUtil.getParameterValues(request,"complete");
					final java.lang.String[] completeoldStr = AuthorizationUtil.getParameterValues(request,"completeold");
					final java.lang.String resourceIdStr=request.getParameter("RESOURCEID");

					final java.lang.Long readUser[] = PMPUtils.getValidLongArrayFromStringArray(readUserStr);
					final java.lang.Long writeUser[] = PMPUtils.getValidLongArrayFromStringArray(writeUserStr);
					final java.lang.Long readold[] = PMPUtils.getValidLongArrayFromStringArray(readoldStr);
					final java.lang.Long writeold[] = PMPUtils.getValidLongArrayFromStringArray(writeoldStr);
					final java.lang.Long complete[] = PMPUtils.getValidLongArrayFromStringArray(completeStr);
					final java.lang.Long completeold[] = PMPUtils.getValidLongArrayFromStringArray(completeoldStr);
					// `parseLong` throws for a null or non-numeric `RESOURCEID`, which ends the
					// request silently through the inner catch after the arrays are converted but
					// before any update.
					final java.lang.Long resourceIdLong = Long.parseLong(resourceIdStr);
                    final java.lang.String notifyUponShare = request.getParameter("notifyuponshare");
                    final java.lang.Long userId=PersistenceHandler.getUserId(request);

                    // User-group sharing of a resource uses its own session token key,
                    // `RESOURCE_UGROUP_SHARE`. A token issued for user sharing does not pass here.
                    final boolean isValidClientRequest = ClientUtil.checkValidClientResquest(request,"clientToken","RESOURCE_UGROUP_SHARE");
					if(isValidClientRequest){
						boolean success = PersistenceHandler.resourceUserGroupShare(resourceIdLong,userId,readUser,writeUser,complete,readold,writeold,completeold);
                        ShareNotificationUtil.sendInstantNotification(4,resourceIdLong,userId,readUser,writeUser,complete,readold,writeold,completeold,notifyUponShare);
						out.print(success);
						return;
					}
					else{
						AuthorizationUtil.unauthorizedAccessAudit(request);
						out.print(AuditConstants.accessForbidden);
						return;
					}
				}
				else if (reqType.equals("accountUserGroupShare")) {
					final java.lang.String[] readUserStr=AuthorizationUtil.getParameterValues(request,"readonly");
					final java.lang.String[] writeUserStr=AuthorizationUtil.getParameterValues(request,"writeonly");
					final java.lang.String[] readoldStr=AuthorizationUtil.getParameterValues(request,"readold");
					final java.lang.String[] writeoldStr=AuthorizationUtil.getParameterValues(request,"writeold");
					final java.lang.String accountIdStr=request.getParameter("ACCOUNTID");

					final java.lang.Long readUser[] = PMPUtils.getValidLongArrayFromStringArray(readUserStr);
					final java.lang.Long writeUser[] = PMPUtils.getValidLongArrayFromStringArray(writeUserStr);
					final java.lang.Long readold[] = PMPUtils.getValidLongArrayFromStringArray(readoldStr);
					final java.lang.Long writeold[] = PMPUtils.getValidLongArrayFromStringArray(writeoldStr);
					// A missing or non-numeric `ACCOUNTID` throws here and is swallowed by the
					// inner catch.
					final java.lang.Long accountIdLong = Long.parseLong(accountIdStr);
                    final java.lang.String notifyUponShare = request.getParameter("notifyuponshare");
                    final java.lang.Long userId=PersistenceHandler.getUserId(request);

                    final boolean isValidClientRequest = ClientUtil.checkValidClientResquest(request,"clientToken","ACCOUNT_UGROUP_SHARE");
					if(isValidClientRequest){
						boolean success = PersistenceHandler.accountGroupShare(accountIdLong,userId,readUser,writeUser,readold,writeold);
                        ShareNotificationUtil.sendInstantNotification(2,accountIdLong,userId,readUser,writeUser,null,readold,writeold,null,notifyUponShare);
						out.print(success);
						return;
                    }
					else{
						AuthorizationUtil.unauthorizedAccessAudit(request);
						out.print(AuditConstants.accessForbidden);
						return;
					}
				}
				else if (reqType.equals("groupUserGroupShare")) {
					final java.lang.String[] readUserStr=AuthorizationUtil.getParameterValues(request,"readonly");
					final java.lang.String[] writeUserStr=AuthorizationUtil.getParameterValues(request,"writeonly");
					final java.lang.String[] readoldStr=AuthorizationUtil.getParameterValues(request,"readold");
					final java.lang.String[] writeoldStr=AuthorizationUtil.getParameterValues(request,"writeold");
					final java.lang.String[] completeStr = AuthorizationUtil.getParameterValues(request,"complete");
					final java.lang.String[] completeoldStr = AuthorizationUtil.getParameterValues(request,"completeold");
					final java.lang.String resourceGroupIdStr=request.getParameter("RESOURCEGROUPID");

					final java.lang.Long readUser[] = PMPUtils.getValidLongArrayFromStringArray(readUserStr);
					final java.lang.Long writeUser[] = PMPUtils.getValidLongArrayFromStringArray(writeUserStr);
					final java.lang.Long readold[] = PMPUtils.getValidLongArrayFromStringArray(readoldStr);
					final java.lang.Long writeold[] = PMPUtils.getValidLongArrayFromStringArray(writeoldStr);
					final java.lang.Long complete[] = PMPUtils.getValidLongArrayFromStringArray(completeStr);
					final java.lang.Long completeold[] = PMPUtils.getValidLongArrayFromStringArray(completeoldStr);
					final java.lang.Long resourceGroupIdLong = Long.parseLong(resourceGroupIdStr);
                    final java.lang.String notifyUponShare = request.getParameter("notifyuponshare");
                    final java.lang.Long userId=PersistenceHandler.getUserId(request);

                    final boolean isCriteriaAdmin = PMPUtils.isUserOptionEnabled(userId,"CRITERIAADMIN");
                    final boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(resourceGroupIdLong);
                    final ArrayList cuserGrpIds = new ArrayList();
                    final ArrayList cuserGrpOldIds = new ArrayList();
                    if(complete != null){
                        Collections.addAll(cuserGrpIds,complete);
                    }
                    if(completeold != null){
                        Collections.addAll(cuserGrpOldIds,completeold);
                    }
                    cuserGrpIds.removeAll(cuserGrpOldIds);
                    // This runs the same criteria-group rule as the `groupUserShare` branch, again
                    // before the token check. A blocked request is audited and gets no body beyond
                    // the leading newlines.
                    if(isCriteriaGroup && isCriteriaAdmin & cuserGrpIds.size() > 0) {
                        PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                        System.out.println("Access to the manage criteria group has been forbidden");
                        return;
                    }
                    final boolean isValidClientRequest = ClientUtil.checkValidClientResquest(request,"clientToken","GROUP_UGROUP_SHARE");
					if(isValidClientRequest){
						// No separate `sendInstantNotification` call is made in this branch. The
						// helper receives the caller's name, IP and `notifyUponShare` itself, and
						// only its boolean result is printed.
						boolean success = PersistenceHandler.groupUserGroupShare(resourceGroupIdLong,userName,userId,ipAddress,readUser,writeUser,complete,readold,writeold,completeold,notifyUponShare);
						out.print(success);
						return;
					}
					else{
						AuthorizationUtil.unauthorizedAccessAudit(userName,ipAddress);
						out.print(AuditConstants.accessForbidden);
						return;
					}
				}
			}
			else {
				// Reached only when the session's TOTP flag is explicitly false. Then no request
				// type is processed at all.
				out.print("FAILURE");
				return;
			}
		}
		catch(final java.lang.Exception ex){
			// The stack trace goes to standard error and the method returns normally. The client
			// gets a normal response containing whatever was already written, usually just the two
			// newlines.
			ex.printStackTrace();
			return;
		}
	

    } catch (final java.lang.Throwable t) {
      // `SkipPageException` ends the page without error handling. For anything else, buffered
      // output is flushed if the response is already committed, or discarded otherwise, and then
      // the page context handles the error. If no context was ever created, the error is wrapped
      // in `ServletException`.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (final java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // This runs on every path, including all the early returns above, so each request's page
      // context is handed back to the shared factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
