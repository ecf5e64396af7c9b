/*
 * Answers authenticated AJAX calls for preference, language, resource group, password history,
 * service account refresh and auto-logon eligibility requests, choosing a branch by the
 * RequestType parameter. Once a RequestType is present, the caller's roles, principal name and
 * user id are read a single time and shared by every branch. Each branch calls helper utilities
 * for persistence, authorization and auditing, then prints a plain result such as SUCCESS, a
 * status string, a password or a numeric code. Any exception thrown while a branch runs is caught
 * and answered with FAILURE. The page context is obtained before any output and released in the
 * finally block whatever happens.
 */
package org.apache.jsp.jsp.xmlhttp;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.ServiceAccountUtils;
import com.adventnet.passtrix.utils.UserSharingUtil;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;

/**
 * JSP page servlet; the container calls _jspInit once, then _jspService for each request, and
 * _jspDestroy on unload, so the two volatile fields are the only per-instance state and are
 * written before any request is served.
 */
public final class AutoLogonAjaxResponse_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

    /**
     * Shared by all instances; supplies the page context and the application context used in
     * _jspInit, and takes the page context back in the finally block of _jspService.
     */
    private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

    /**
     * Never assigned in the shown code, so getDependants returns null to the runtime.
     */
    private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

    /**
     * Package names handed to the JSP runtime through getPackageImports; filled once in the static
     * block below and not changed afterwards.
     */
    private static final java.util.Set<java.lang.String> _jspx_imports_packages;

    /**
     * Fully qualified class names handed to the JSP runtime through getClassImports; filled once
     * in the second static block.
     */
    private static final java.util.Set<java.lang.String> _jspx_imports_classes;

    static {
        // A HashSet keeps no order, so the order of the add calls below has no effect on what the
        // runtime sees.
        _jspx_imports_packages = new java.util.HashSet<>();
        _jspx_imports_packages.add("org.jsoup");
        _jspx_imports_packages.add("java.util");
        _jspx_imports_packages.add("java.net");
        _jspx_imports_packages.add("com.adventnet.passtrix.client.controller");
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
        _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
        _jspx_imports_packages.add("javax.servlet.http");
    }

    static {
        // Single-class imports; the runtime receives them alongside the package list, so a name in
        // this set is known even if its package is absent from the package set.
        _jspx_imports_classes = new java.util.HashSet<>();
        _jspx_imports_classes.add("java.text.SimpleDateFormat");
        _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
        _jspx_imports_classes.add("org.json.JSONObject");
        _jspx_imports_classes.add("org.json.JSONArray");
        _jspx_imports_classes.add("com.adventnet.passtrix.edition.FeatureEditionMapper");
        _jspx_imports_classes.add("org.apache.commons.codec.binary.Base64");
        _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
    }

    /**
     * Volatile so a value written in _jspInit is visible to every request thread that later reads
     * it.
     */
    private volatile javax.el.ExpressionFactory _el_expressionfactory;
    private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

    /**
     * Called by the JSP runtime; returns the static map unchanged, which is null here.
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
     * Runs once before the first request; both lookups need the servlet config, so this cannot be
     * moved into a static initializer.
     */
    public void _jspInit() {
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Intentionally empty; the page holds nothing that must be closed, since the page context is
     * released per request in _jspService.
     */
    public void _jspDestroy() {
    }

    /**
     * Single entry point for every request; all request-specific state lives in locals, so
     * concurrent requests share only the static import sets and the two volatile fields.
     */
    public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

        final java.lang.String _jspx_method = request.getMethod();
        // Anything other than GET, POST or HEAD is refused with 405, except when the container is
        // dispatching to this page as an error page, which must be allowed whatever the original
        // method was.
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
            // Default type for the page; a request that carries RequestType switches it to UTF-8
            // text below, before any branch prints.
            response.setContentType("text/html");
            // Arguments ask for a session, an 8192-character output buffer and auto-flush; output
            // stays in that buffer until it fills or the page ends, which lets the outer catch
            // clear it if nothing was committed.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            // These two newlines are written before any branch runs, so every response body starts
            // with "\n\n" (for example "\n\nSUCCESS"), and callers must trim before comparing.
            out.write('\n');
            out.write('\n');
                
                // Inner try turns any failure inside a branch into the text FAILURE instead of an
                // error page; only Throwables that escape it reach the outer handler.
                try {
                    String reqType = request.getParameter("RequestType");
                    // Without RequestType no branch runs and the body holds only the two leading
                    // newlines.
                    if (reqType != null) {
                        response.setContentType("text/html; charset=utf-8");
                        response.setCharacterEncoding("UTF-8");
                        request.setCharacterEncoding("UTF-8");
                        // Role checks are read once; only isGuest and isAuditor are consulted
                        // later, in the two password history branches.
                        Boolean isAdmin = request.isUserInRole("Administrator");
                        Boolean isPasswordAdministrator = request.isUserInRole("Password Administrator");
                        Boolean isGuest = request.isUserInRole("Password User");
                        Boolean isAuditor = request.isUserInRole("Password Auditor");
                        // Requires an authenticated request: with no principal, getName throws
                        // NullPointerException, which the inner catch reports as FAILURE.
                        String userName = request.getUserPrincipal().getName();
                        Long userId = PersistenceHandler.getUserId(request);
                        
                        // Stores the requested view under the PERSONALTABVIEW preference column
                        // and echoes whatever message the helper returns.
                        if (reqType.equals("updatePersonalTabPref")) {
                            String viewName = request.getParameter("VIEWNAME");
                            String message = AutoLogonHelperUtil.updateUserPreference(userId, viewName, "PERSONALTABVIEW");
                            out.print(message);
                        }
                                                
                        else  if (reqType.equals("SETUSERPREFERENCE")) {
                            String viewName = request.getParameter("UPV");
                            String colName = request.getParameter("COLUMNNAME");
                            String message = AutoLogonHelperUtil.updateUserPreference(userId, viewName, colName);
                            out.print(message);
                        }
                        
                        else  if (reqType.equals("SETUSERLANGUAGE")) {
                            String lang_code = request.getParameter("lang_code");
                            String country_code = I18NUtil.langCountryCodeMap.get(lang_code);
                            String message = "SUCCESS";
                            try {
                                // getCookies returns null when the browser sent none, hence the
                                // guard; in that case only the stored language is updated.
                                Cookie[] cookies = request.getCookies();
                                
                                if (cookies != null) {
                                    for (int i = 0; i < cookies.length; i++) {
                                        Cookie c = cookies[i];
                                        // Cookies built from a request keep the Cookie default max
                                        // age of -1, so this check passes for any PMP_User_Locale
                                        // cookie the browser sent; only one explicitly set to zero
                                        // is skipped.
                                        if (c.getName().equals("PMP_User_Locale") && c.getMaxAge() != 0) {
                                            c.setValue(lang_code + "_" + country_code);
                                            // 30 * 24 * 60 * 60 = 2,592,000 seconds, so the
                                            // refreshed cookie lives thirty days from this
                                            // response.
                                            c.setMaxAge(30 * 24 * 60 * 60);
                                            // Browsers key cookies by name and path, so the path
                                            // must be "/" for the reply to overwrite the site-wide
                                            // locale cookie rather than add a second one scoped to
                                            // this page's folder.
                                            c.setPath("/"); // provide path for setting in cookie
                                            response.addCookie(c);
                                        }
                                    }
                                }
                                
                                // The stored language is updated even when no cookie was present;
                                // an exception here or in the cookie loop turns the reply into
                                // FAILURE, though a cookie already added to the response still
                                // goes out.
                                I18NUtil.updateLanguageCode(userId, lang_code, true);
                            }
                            catch (Exception ex) {
                                message = "FAILURE";
                            }
                            out.print(message);
                        }
                        
                        else  if (reqType.equals("SUPER_ADMIN_SCOPE")) {
                            // Remote host is resolved through ClientUtil with the request, so
                            // whatever that helper derives from request data is what lands in the
                            // audit rows below.
                            String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                            String loginUser = request.getUserPrincipal().getName();
                            Long loginUserId = PersistenceHandler.getUserId(request);
                            boolean isSuperAdmin = ResourceUtils.isSuperAdmin(loginUserId);
                            if (isSuperAdmin) {
                                boolean isEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
                                String reason = "";
                                // The audit reason is chosen from the state before the toggle: a
                                // currently enabled setting records the Denied message, a disabled
                                // one records Allowed, and the current state is then passed to
                                // toggleSuperAdminScope.
                                if (isEnabled) {
                                    reason = I18NUtil.getMsg("jsp.admin.ChangeAccessScope.Denied");
                                }
                                else {
                                    reason = I18NUtil.getMsg("jsp.admin.ChangeAccessScope.Allowed");
                                }
                                
                                AutoLogonHelperUtil.toggleSuperAdminScope(isEnabled);
                                PersistenceHandler.userAudit(loginUser, loginUser, ipAddress, AuditConstants.superAdminSettingChanged, reason);
                            }
                            else {
                                // Non-super-admins change nothing; the audit uses the
                                // Not_Applicable text as the affected name and the caller as the
                                // actor.
                                PersistenceHandler.userAudit(com.adventnet.i18n.I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access"));
                            }
                        }
                        
                        else  if (reqType.equals("SETUSERPREFERENCEINBULK")) {
                            String[] userIds = AuthorizationUtil.getParameterValues(request, "USERID");
                            String viewName = request.getParameter("VIEWNAME");
                            for (int i = 0; i < userIds.length; i++) {
                                String userID = userIds[i];
                                AutoLogonHelperUtil.updateUserPreference(Long.valueOf(userID), viewName, "HOMETABVIEW");
                            }
                            out.print("SUCCESS");
                            // Returning from inside the try still runs the finally block, so the
                            // page context is released as in every other branch.
                            return;
                        }
                        else if (reqType.equals("CHANGE_OTHER_LANG_TO_ENGLISH_IN_USER_AUDIT")) {
                            // Rewrites stored user audit entries through I18NUtil and prints its
                            // message; the early return skips nothing else, since no code follows
                            // the branch chain.
                            String msg = I18NUtil.updateUserAudit();
                            out.print(msg);
                            return;
                        }
                        else  if (reqType.equals("VALIDATE_USER_ROLE")) {
                            String message = "false";
                            String[] userNames = AuthorizationUtil.getParameterValues(request, "USERLIST");
                            int diffc = Integer.parseInt(request.getParameter("ALLOWEDUSERSCOUNT"));
                            int count = Integer.parseInt(request.getParameter("SELECTEDUSERSCOUNT"));
                            int adminc = UserSharingUtil.userRoleValidation(userNames);
                            if (diffc >= (count - adminc)) {
                                message = "true";
                            }                            
                            out.print(message);
                        }
                        
                        else  if (reqType.equals("addStaticResourceGroup")) {
                            String message = "false";
                            long level = 0;
                            String policy, sysDesc, sysName = "";
                            Long parentId, groupId = null;
                            String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                            sysName = request.getParameter("groupName");
                            sysDesc = request.getParameter("groupDesc");
                            policy = request.getParameter("policyRule");
                            // A missing grpParent makes new Long throw NumberFormatException, so
                            // this parameter is required; zero denotes a group with no parent.
                            parentId = new Long(request.getParameter("grpParent"));
                            boolean noHelpDeskRetrieval = Boolean.parseBoolean(request.getParameter("noHelpDeskRetrieval"));
                            
                            // A root group keeps level 0; otherwise the level comes from
                            // NestedGroupUtils for the given parent.
                            if (parentId != 0) {
                                level = NestedGroupUtils.getParentLevel(parentId);
                            }
                            
                            String origGrpName = request.getParameter("orgGrpName");
                            String operation = request.getParameter("operation");
                            
                            // Only the exact string "edit" selects the edit path; any other value,
                            // including a missing parameter, creates a new group.
                            if ("edit".equals(operation)) {
                                UserSharingUtil.editResourceGroup(sysName, sysDesc, origGrpName, userId, policy, parentId, level, ipAddress);
                                PersistenceHandler.resourceAudit(sysName + I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupModified);
                                message = "true";
                                // groupId is parsed after the edit and its audit have already run,
                                // so a missing groupId parameter leaves the change in place but
                                // the reply becomes FAILURE and the help desk flag is not updated.
                                groupId = new Long(request.getParameter("groupId"));
                                HelpDeskUtil.updateResGroupHelpDeskDisable(groupId,noHelpDeskRetrieval,true,false,userName,ipAddress);
                                // Client replication runs only when MSP mode is on and the current
                                // thread belongs to an MSP organisation; both checks are required.
                                if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                                    MSPReplicator.getInstance().editResourceGroupInClients(groupId, origGrpName, sysName, sysDesc, policy, userId, parentId, level, false, null, null, null, null);
                                }
                            } else {
                                // A name that already exists for this user is not added again;
                                // groupId stays null, so the reply is "false" and no help desk
                                // flag is written.
                                boolean isExists = PersistenceHandler.ResourceGroupCheck(sysName, userId);
                                if (!isExists) {
                                    groupId = PersistenceHandler.addGroup(sysName, sysDesc, policy, userId, parentId, level);
                                    PersistenceHandler.resourceAudit(sysName + I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupAdded);                                    
                                    if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
                                        MSPReplicator.getInstance().addResourceGroupInClients(sysName, sysDesc, policy, userId, parentId, level, false, null, null, null,null);
                                    }
                                }
                                // groupId is non-null only when addGroup returned one, so a null
                                // from addGroup also yields "false".
                                if (groupId != null) {
                                    message = "true";
                                    HelpDeskUtil.updateResGroupHelpDeskDisable(groupId,noHelpDeskRetrieval,true,false,userName,ipAddress);
                                }
                            }
                            out.print(message);
                        }
                        
                        else  if (reqType.equals("AssociateResourceToGrp")) {
                            Long groupId;
                            String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                            // A missing or non-numeric GROUPID throws NumberFormatException, so no
                            // association is attempted and the reply is FAILURE.
                            groupId = Long.parseLong(request.getParameter("GROUPID"));
                            String[] resourceIds = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
                            String update = UserSharingUtil.associateResourceToGroup(resourceIds, groupId, userId, ipAddress);
                            if ("ADD".equals(update)) {
                                String sysName = UserSharingUtil.getResourceGroupName(groupId);
                                PersistenceHandler.resourceAudit(sysName + I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupModified);
                            }
                            out.print(update);
                        }
                        
                        else  if (reqType.equals("DisassociateResourceFromGrp")) {
                            // Mirror of the association branch: the helper's string is echoed, and
                            // only "REMOVE" triggers the group-modified audit.
                            Long groupId = Long.parseLong(request.getParameter("GROUPID"));
                            String[] resourceIds = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
                            String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                            String update = UserSharingUtil.disassociateResourceFromGroup(resourceIds, groupId, userId, ipAddress);
                            
                            if ("REMOVE".equals(update)) {
                                String sysName = UserSharingUtil.getResourceGroupName(groupId);
                                PersistenceHandler.resourceAudit(sysName + I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupModified);
                            }
                            
                            out.print(update);
                        }
                        
                        else  if (reqType.equals("VIEWPASSWORDHISTORY")) {
                            // audId names the history entry; a missing value throws and yields
                            // FAILURE, while an id that maps to no account leaves the reply empty
                            // apart from the leading newlines.
                            Long audId = Long.parseLong(request.getParameter("audId"));
                            String hostName = request.getParameter("resource");
                            String account = request.getParameter("account");
                            String reason = request.getParameter("REASON");
                            String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                            // The map's keys are passed below as the account ids to check, so each
                            // looked-up account must pass the access test.
                            HashMap<Long, Long> accPassMap = PMPUtils.getAccountIdsPasswdHistoryIdsMap(new String[] {
                                audId.toString()
                            }, null);
                            if (accPassMap != null && !accPassMap.isEmpty()) {
                                // With the PASSWORDHISTORY setting off, guests and auditors are
                                // refused outright and others need "complete" access; with it on,
                                // "readonly" access is enough, e.g. a user with readonly sharing
                                // is refused only in the first case.
                                if(!PMPUtils.isSettingEnabled("PASSWORDHISTORY"))
                                {
                                    if ((isGuest || isAuditor)) {
                                        
                                        // Every refusal audits the attempt, prints the
                                        // accessForbidden constant and returns, so no password is
                                        // fetched.
                                        AuthorizationUtil.unauthorizedAccessAudit(request);                                
                                        out.print(AuditConstants.accessForbidden);
                                        return;
                                    }
                                    HashMap<String, Long[]> result = AuthorizationUtil.isAccountAccessible(userId, "complete", accPassMap.keySet().toArray(new Long[0]));
                                    Long[] unAuth = result.get("UNAUTHORIZED");
                                    if (unAuth != null && unAuth.length > 0) {
                                        
                                        AuthorizationUtil.unauthorizedAccessAudit(request);                                
                                        out.print(AuditConstants.accessForbidden);
                                        return;
                                    }
                                }
                                else
                                {
                                HashMap<String, Long[]> result = AuthorizationUtil.isAccountAccessible(userId, "readonly", accPassMap.keySet().toArray(new Long[0]));
                                Long[] unAuth = result.get("UNAUTHORIZED");
                                if (unAuth != null && unAuth.length > 0) {
                                    AuthorizationUtil.unauthorizedAccessAudit(request);                                
                                    out.print(AuditConstants.accessForbidden);
                                    return;
                                }
                                }
                                // Fetched only after the checks above pass; the final false
                                // differs from the copy branch, and only this view branch writes
                                // the passwordRetrieved audit with the given reason.
                                String password = PasswordUtils.getPasswordHistory(audId, userName, ipAddress, reason, false);
                                PersistenceHandler.resourceAudit(hostName, account, userName, ipAddress, AuditConstants.passwordRetrieved, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.AutoLogonAjaxResponse.Password_retrieved_from_history", new String []{reason}));                                    
                                out.print(password);                                
                            }
                        }
                        
                        else if (reqType.equals("COPYPASSWORDHISTORY")) {
                            Long audId = Long.parseLong(request.getParameter("audId"));
                            String reason = request.getParameter("REASON");
                            String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                            HashMap<Long, Long> accPassMap = PMPUtils.getAccountIdsPasswdHistoryIdsMap(new String[] {
                                audId.toString()
                            }, null);
                            if (accPassMap != null && !accPassMap.isEmpty()) {
                                if(!PMPUtils.isSettingEnabled("PASSWORDHISTORY"))
                                {
                                    if ((isGuest || isAuditor)) {
                                        
                                        AuthorizationUtil.unauthorizedAccessAudit(request);                                
                                        out.print(AuditConstants.accessForbidden);
                                        return;
                                    }
                                    HashMap<String, Long[]> result = AuthorizationUtil.isAccountAccessible(userId, "complete", accPassMap.keySet().toArray(new Long[0]));
                                    Long[] unAuth = result.get("UNAUTHORIZED");
                                    if (unAuth != null && unAuth.length > 0) {
                                        
                                        AuthorizationUtil.unauthorizedAccessAudit(request);                                
                                        out.print(AuditConstants.accessForbidden);                                        
                                        return;
                                    }
                                }
                                else
                                {
                                    HashMap<String, Long[]> result = AuthorizationUtil.isAccountAccessible(userId, "readonly", accPassMap.keySet().toArray(new Long[0]));
                                    Long[] unAuth = result.get("UNAUTHORIZED");
                                    if (unAuth != null && unAuth.length > 0) {
                                        AuthorizationUtil.unauthorizedAccessAudit(request);                                
                                        out.print(AuditConstants.accessForbidden);                                        
                                        return;
                                    }
                                    
                                }
                                // Printed as-is; an empty history map skips this and the reply
                                // holds only the leading newlines.
                                String password = PasswordUtils.getPasswordHistory(audId, userName, ipAddress, reason, true);
                                out.print(password);                                
                            }
                        }
                        
                        
                        else  if (reqType.equals("fetchServiceAccountNow")) {
                            
                            String accountId = request.getParameter("ACCOUNTID");
                            String loginUser = request.getUserPrincipal().getName();
                            String accountName = "##__##" + PMPUtils.getAccountName(new Long(accountId));
                            
                            Long resourceId = PMPNotificationUtils.getResourceId(new Long(accountId));
                            String domainName = PersistenceHandler.getResourceDomain(resourceId);
                            String dcResName = PersistenceHandler.getResourceName(resourceId);
                            
                            
                            // The fetch runs before the time is read, so the time printed reflects
                            // this refresh when it succeeds.
                            ServiceAccountUtils.fetchAndUpdateServiceAccount(new Long(accountId), loginUser, dcResName, domainName, "windowsdomain");
                            
                            String time = null;
                            
                            time = ServiceAccountUtils.getServiceFetchedTime(new Long(accountId));
                            // An account not flagged as a service account gets a prefix, e.g.
                            // "EMPTY_FETCH_TIME##__##" followed by the time; a null time prints as
                            // the text "null" after the prefix.
                            if (!ServiceAccountUtils.isServiceAccount(new Long(accountId))) {
                                time = "EMPTY_FETCH_TIME##__##" + time;
                            }
                            Long syncAccId = ResourceUtils.isWinPasswordSyncConfigured(new Long(resourceId));
                            // Checked last, so when the resource has no sync account configured
                            // this value replaces any time or prefix computed above.
                            if (syncAccId == null) {
                                time = "CREDENTIALS_UNAVAILABLE";
                            }
                            
                            out.print(time);
                            
                        }
                        else  if (reqType.equals("fetchAppPoolAccountNow")) {
                            
                            String accountId = request.getParameter("ACCOUNTID");
                            String loginUser = request.getUserPrincipal().getName();
                            String accountName = "##__##" + PMPUtils.getAccountName(new Long(accountId));
                            
                            Long resourceId = PMPNotificationUtils.getResourceId(new Long(accountId));
                            String domainName = PersistenceHandler.getResourceDomain(resourceId);
                            String dcResName = PersistenceHandler.getResourceName(resourceId);
                            ServiceAccountUtils.fetchAndUpdateAppPoolAccount(new Long(accountId), loginUser, dcResName, domainName);
                            String time = null;
                            
                            time = ServiceAccountUtils.getAppPoolFetchedTime(new Long(accountId));
                            if (!ServiceAccountUtils.isAppPoolAccount(new Long(accountId))) {
                                time = "EMPTY_FETCH_TIME##__##" + time;
                            }
                            
                            Long syncAccId = ResourceUtils.isWinPasswordSyncConfigured(new Long(resourceId));
                            // As above, a missing sync account overrides everything with
                            // CREDENTIALS_UNAVAILABLE.
                            if (syncAccId == null) {
                                time = "CREDENTIALS_UNAVAILABLE";
                            }
                            
                            out.print(time);
                            
                        }
                        
                        else   if (reqType.equals("isAutoLogonBaseAllowed")) {
                            String resourceId = request.getParameter("resourceId");
                            String accountId = request.getParameter("accountId");
                            // resourceId and accountId are both required; new Long or parseLong
                            // throws on a missing value and the reply is FAILURE.
                            String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
                            String reason = request.getParameter("reason");
                            String helpdeskRequestId = request.getParameter("helpdeskRequestId");
                            String isReason = request.getParameter("isReason");
                            Long passwordId = PersistenceHandler.getPasswordId(Long.parseLong(accountId));
                            String syncType = PersistenceHandler.getSyncType(Long.valueOf(resourceId));
                            
                            boolean isOwner = PasswordUtils.isPasswordOwner(passwordId, request);
                            boolean isSSHAutoLogonEnabled = PMPUtils.isSettingEnabled("SSHAUTOLOGON");
                            boolean isSQLAutoLogonEnabled = PMPUtils.isSettingEnabled("SQLAUTOLOGON");
                            boolean isWinRDPEnabled = PMPUtils.isSettingEnabled("GATEWAYSERVICE");              
                            boolean isSSHTelnetEnabledResType = ResourceUtils.isSSHTelnetEnabledResTypes(syncType);
                            boolean isSQLEnabledResType = SQLPasswordUtil.isSqlAutologonSupported(syncType);
                            boolean domainMemberRDP = PMPUtils.getDomainMemberRDP (new Long(resourceId));
                            boolean restrictLocAccRDP = PMPUtils.getRestrictLocAccRDP (new Long(resourceId));
                            boolean isManageShare =  UserSharingUtil.isManageShare(userId, new Long(accountId));
                            // The account's own resource is looked up separately, so accSyncType
                            // can differ from the syncType of the resourceId parameter.
                            Long resId = PMPNotificationUtils.getResourceId(Long.parseLong(accountId));
                            String accSyncType = PersistenceHandler.getSyncType(resId);
                            
                            int output =0;
                            // Non-owners are refused first, so no other check can change their
                            // answer.
                            if (!isOwner) {
                                out.print(5);
                                
                            }
                            else if(domainMemberRDP && "windowsdomain".equals(syncType) && !isManageShare){
                                out.print(17);
                               
                            }
                            else if(restrictLocAccRDP && "windows".equals(syncType) && !isManageShare  && !"windowsdomain".equals(accSyncType)){
                                out.print(18);
                                
                            }
                            else if (dnsName == null || dnsName.equals("")) {
                                out.print(8);
                            }
                            else if (("windows".equals(syncType) || "windowsdomain".equals(syncType)) && !isWinRDPEnabled) {
                                out.print(10);                                
                            }
                            else if (isSSHTelnetEnabledResType && !isSSHAutoLogonEnabled) {
                                out.print(11);                                
                            }
                            else if (isSQLEnabledResType && !isSQLAutoLogonEnabled) {
                                out.print(15);                                
                            }
                            else if (isSSHTelnetEnabledResType && LandingServerUtils.isResourceAssociatedForLandingServer(Long.valueOf(resourceId)) && FeatureEditionMapper.featureEnabled((byte) 30)) {
                                Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(Long.valueOf(resourceId));
                                JSONArray jsonArr = LandingServerUtils.getLandingServerSequence(Long.valueOf(resourceId), Long.valueOf(accountId), landingServerId, null, null);
                                // A null sequence from getLandingServerSequence prints 9; any
                                // sequence, even an empty JSON array, counts as success.
                                if (jsonArr == null) {
                                    out.print(9);
                                }
                                else {
                                    out.print(0); // all fine
                                }
                            }
                            else {
                                // Whatever integer the access control check returns is printed
                                // unchanged, success or not.
                                output = AccessControlUtils.isChangePasswordAllowed(passwordId,userId);
                                out.print(output);
                            }
                            
                        }
                        
                        else  if (reqType.equals("isAutoLogonBaseAllowedForVnc")) {
                            String resourceId = request.getParameter("resourceId");
                            String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
                            String syncType = PersistenceHandler.getSyncType(Long.valueOf(resourceId));
                            boolean isWinRDPEnabled = PMPUtils.isSettingEnabled("GATEWAYSERVICE");
                            
                            if (dnsName == null || dnsName.equals("")) {
                                out.print(8);
                            }
                            else if (("windows".equals(syncType) || "windowsdomain".equals(syncType)) && !isWinRDPEnabled) {
                                out.print(10);
                            }
                            else {
                                out.print(0); // all fine 
                            }
                            
                        }
                        
                        else  if (reqType.equals("isAutoLogonAllowed")) {
                            String resourceId = request.getParameter("resourceId");
                            String accountId = request.getParameter("accountId");
                            String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
                            String reason = request.getParameter("reason");
                            String helpdeskRequestId = request.getParameter("helpdeskRequestId");
                            String isReason = request.getParameter("isReason");
                            Long passwordId = PersistenceHandler.getPasswordId(Long.parseLong(accountId));
                            boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
                            // A reason counts as required only when the global RETRIEVALREASON
                            // setting and the user's own option are both on.
                            if (retrievalReason) {
                                retrievalReason = PMPUtils.isUserOptionEnabled(userId,"RETRIEVALREASON");
                            }
                            boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, new Long(accountId));
                            boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
                            
                            // When a reason is not required, a blank or missing one is replaced by
                            // the Not_Entered text so the audit line below has a value.
                            if((reason == null || reason.trim().equals("")) && !retrievalReason)
                            {
                                reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
                            }
                            
                            String syncType = PersistenceHandler.getSyncType(Long.valueOf(resourceId));
                            
                            boolean isOwner = PasswordUtils.isPasswordOwner(passwordId, request);
                            boolean isSSHAutoLogonEnabled = PMPUtils.isSettingEnabled("SSHAUTOLOGON");
                            boolean isSQLAutoLogonEnabled = PMPUtils.isSettingEnabled("SQLAUTOLOGON");
                            boolean isWinRDPEnabled = PMPUtils.isSettingEnabled("GATEWAYSERVICE");              
                            boolean isSSHTelnetEnabledResType = ResourceUtils.isSSHTelnetEnabledResTypes(syncType);
                            boolean isSQLEnabledResType = SQLPasswordUtil.isSqlAutologonSupported(syncType);
                            boolean helpdeskError = false;
                            boolean bool = true;
                            
                            boolean result = false;
                            boolean hdAccess = false;
                            DataObject dataObj = null;
                            String hdReason = "";
                            // SQL auto-logon needs at least one Ptrx_ResourceSync row for the
                            // resource; with none, 16 is printed and bool is cleared.
                            if (isSQLEnabledResType) {
                                Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
                                Criteria crit = new Criteria(col, resourceId, 0);
                                dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
                                if(dataObj.isEmpty()){
                                    bool = false;
                                    out.print(16);
                                }                                                                                                                                                          
                            }
                            
                            boolean domainMemberRDP = PMPUtils.getDomainMemberRDP (new Long(resourceId));
                            boolean restrictLocAccRDP = PMPUtils.getRestrictLocAccRDP (new Long(resourceId));
                            boolean isManageShare = UserSharingUtil.isManageShare(userId, new Long(accountId));
                            Long resId = PMPNotificationUtils.getResourceId(Long.parseLong(accountId));
                            String accSyncType = PersistenceHandler.getSyncType(resId);
                            // Same ordered checks as the base branch, but each failure also clears
                            // bool so the final 0 and the help desk check are skipped.
                            if (!isOwner){
                                bool = false;
                                out.print(5);
                                
                            }
                            else if(domainMemberRDP && "windowsdomain".equals(syncType) && !isManageShare) {
                                bool = false;
                                out.print(17);
                               
                            }
                            else if(restrictLocAccRDP && "windows".equals(syncType) && !isManageShare && !"windowsdomain".equals(accSyncType) ) {
                               bool = false;
                                out.print(18);
                               
                            }
                            else if (dnsName == null || dnsName.equals("")) {
                                bool = false;
                                out.print(8);
                            }
                            else if (("windows".equals(syncType) || "windowsdomain".equals(syncType)) && !isWinRDPEnabled) {
                                bool = false;
                                out.print(10);
                                
                            }
                            else if (isSSHTelnetEnabledResType && !isSSHAutoLogonEnabled) {
                                bool = false;
                                out.print(11);
                                
                            }                           
                            else if (isSQLEnabledResType && !isSQLAutoLogonEnabled) {
                                bool = false;
                                out.print(15);
                                
                            }
                            else if (isSSHTelnetEnabledResType && LandingServerUtils.isResourceAssociatedForLandingServer(Long.valueOf(resourceId)) && FeatureEditionMapper.featureEnabled((byte) 30)) {
                                Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(Long.valueOf(resourceId));
                                JSONArray jsonArr = LandingServerUtils.getLandingServerSequence(Long.valueOf(resourceId), Long.valueOf(accountId), landingServerId, null, null);
                                if (jsonArr == null) {
                                    bool = false;
                                    out.print(9);
                                }
                            }
                            else {
                                int output = AccessControlUtils.isChangePasswordAllowed(passwordId, userId);
                                // Only a result other than PASSWORD_CAN_BE_USED is printed; the
                                // allowed state is left for the final 0.
                                if (output != AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber) {
                                    bool = false;
                                    out.print(output);
                                    
                                }
                            }
                            
                            // Help desk rules apply only to users with help desk retrieval and
                            // only after every earlier check passed.
                            if (helpdeskRetrieve && bool) {
                                boolean noHelpDeskCheck = false;
                                // The help desk service is consulted when a request id was
                                // supplied or the account demands help desk retrieval; otherwise
                                // the check counts as passed and the id is recorded as
                                // Not_Entered.
                                if ((helpdeskRequestId != null && !helpdeskRequestId.trim().equals(""))|| retrievalHelpDesk ) {
                                    HashMap resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId, passwordId, userId, "AUTOLOGON");
                                    // The casts unbox the map values, so a missing RESULT or
                                    // HDACCESS entry throws NullPointerException and the reply
                                    // becomes FAILURE.
                                    result = (Boolean) resultMap.get("RESULT");
                                    hdAccess = (Boolean) resultMap.get("HDACCESS");
                                    hdReason = (String) resultMap.get("AUDITREASON");
                                }
                                else {
                                    noHelpDeskCheck = true;
                                    result = true;
                                    helpdeskRequestId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
                                }
                                // A failed help desk check blocks only when the account demands
                                // help desk retrieval; otherwise bool stays true and 0 is still
                                // printed.
                                if(!result && retrievalHelpDesk)
                                {
                                    // The code depends on hdAccess from the help desk result: 12
                                    // when it is true, 13 when false.
                                    if(hdAccess)
                                    {
                                        out.print(12);
                                    }
                                    else
                                    {
                                        out.print(13);
                                    }
                                    
                                    helpdeskError = true;
                                }
                            }
                            
                            // These lookups run for every outcome of this branch, though their
                            // values are used only by the failure audit below.
                            String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                            String account = ResourceUtils.getAccountName(passwordId);
                            String name = ResourceUtils.getResourceName(passwordId);
                            if (helpdeskError) {
                                // Audit text joins the auto-logon label, the help desk reason, the
                                // request id and the user's reason, e.g. "<label> -- <hdReason> -
                                // <id label>:<id> - <reason label>:<reason>".
                                String auditReason = I18NUtil.getMsg("pmp.vct.Auto_Logon") + " -- "+hdReason+" - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId;
                                auditReason += " - " + I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
                                PersistenceHandler.resourceAudit(name, account, userName, ipAddress, AuditConstants.passwordRetrieveFailed, auditReason, null, helpdeskRequestId);                               
                                // Returns after auditing, so no 0 follows the 12 or 13 already
                                // printed.
                                return;
                            }
                            // Reached with bool true only when no check printed a code, giving the
                            // success value 0.
                            if (bool) {
                                out.print(0); // all fine
                            }                            
                        }
                        
                        else  if (reqType.equals("isAutoLogonAllowedForVnc")) {
                            String resourceId = request.getParameter("resourceId");
                            String dnsName = ResourceUtils.getDNSName(new Long(resourceId));
                            String reason = request.getParameter("reason");
                            boolean retrievalReason = PMPUtils.isUserOptionEnabled(userId,"RETRIEVALREASON");                                                    
                            if((reason == null || reason.trim().equals(""))&& !retrievalReason)
                            {
                                reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
                            }                           
                            
                            String syncType = PersistenceHandler.getSyncType(Long.valueOf(resourceId));
                            boolean isWinRDPEnabled = PMPUtils.isSettingEnabled("GATEWAYSERVICE");
                            boolean result = false;                            
                            DataObject dataObj = null;                                                        
                            
                            // A missing DNS name prints 8 before the gateway setting is even
                            // considered.
                            if (dnsName == null || dnsName.equals("")) {
                                out.print(8);
                            }
                            else if (("windows".equals(syncType) || "windowsdomain".equals(syncType)) && !isWinRDPEnabled) {
                                out.print(10);
                            }
                            else{
                                out.print(0); // all fine
                            }                                                
                           
                        }
                       
                    }
                }
                
                catch (Exception ex) {
                    // Output already printed stays in the buffer, so FAILURE is appended after it;
                    // the trace goes to standard error only.
                    ex.printStackTrace();
                    out.print("FAILURE");
                }
            
                }
            catch (Throwable t) {
                // SkipPageException is a deliberate stop and is ignored; anything else clears
                // unsent output, or flushes it if the response is already committed, then goes to
                // the page error handling.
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
                    // Without a page context, no error page can be used, so the Throwable is
                    // wrapped in a ServletException for the container.
                    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
                    else throw new ServletException(t);
                }
            } finally {
                // Runs on every path, including the early returns inside branches, so each page
                // context obtained above goes back to the factory exactly once.
                _jspxFactory.releasePageContext(_jspx_page_context);
            }
        }}
