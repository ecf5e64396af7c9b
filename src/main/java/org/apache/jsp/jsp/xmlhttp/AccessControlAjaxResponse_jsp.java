/*
 * Answers browser AJAX calls about password access control. The RequestType parameter picks one
 * branch in _jspService, and each branch reads numeric ids from request parameters and calls
 * AccessControlUtils to read or change the access state of a resource or password. Most branches
 * then write a resource audit entry through PersistenceHandler, and some print a result string
 * back to the caller. The static import sets are filled once at class load, and _jspInit sets up
 * the expression factory and instance manager before any request is served. Each request takes a
 * PageContext and writer from the shared JspFactory and releases them in the finally block.
 */
package org.apache.jsp.jsp.xmlhttp;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.tomcat.InstanceManager;

/**
 * <p>AccessControlAjax Response</p>
 */
public final class AccessControlAjaxResponse_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * The container's default factory, shared by all requests; it hands out a PageContext at the
   * start of _jspService and takes it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Nothing in this class assigns this map, so getDependants returns null.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Filled once, when the class loads; getPackageImports hands back this same set and not a
    // copy.
    _jspx_imports_packages = new java.util.HashSet<>();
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
  }

  static {
    // Single classes, as opposed to whole packages, reported through getClassImports; the set is
    // built once, like the package set above.
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("org.apache.commons.io.IOUtils");
    _jspx_imports_classes.add("java.text.SimpleDateFormat");
    _jspx_imports_classes.add("com.adventnet.passtrix.dwr.DBListener");
    _jspx_imports_classes.add("com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants");
    _jspx_imports_classes.add("java.net.URLConnection");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryService");
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.WebNotificationUtils");
    _jspx_imports_classes.add("org.json.JSONArray");
    _jspx_imports_classes.add("com.adventnet.protocol.ip.internal.IpUtil");
    _jspx_imports_classes.add("com.calvodex.ts.TicketingSystemInterface");
    _jspx_imports_classes.add("org.apache.commons.codec.binary.Base64");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("java.net.URL");
    _jspx_imports_classes.add("org.directwebremoting.ScriptSession");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("org.json.JSONObject");
    _jspx_imports_classes.add("com.adventnet.passtrix.dwr.DWRChat");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryUtils");
  }

  /**
   * Both fields are set in _jspInit; the request-handling code below reads neither of them.
   */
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

  public void _jspInit() {
    // Both lookups go through getServletConfig, so this must run after the servlet has been
    // initialized and before the first request reaches _jspService.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held beyond a request, so there is nothing to release here.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served; an error dispatch is let through with any method so an
    // error page can still use this class. Any other method gets status 405 and returns before a
    // PageContext is taken, so nothing needs releasing.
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
      // The arguments ask for no error page URL, a session (true), an 8192-byte buffer and
      // autoflush (true); because a session is requested, session below is non-null.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

// These two newlines go into the buffer before any branch runs, so every response body starts with
// them ahead of any printed result.
out.write('\n');
out.write('\n');

    try{
        // When RequestType is missing, only the final else runs and the reply is FAILURE; an
        // unknown value matches no branch and adds nothing.
        String reqType      = request.getParameter("RequestType");
        if(reqType !=null){
            // The UTF-8 content type is set before any branch prints, so localized messages from
            // I18N and I18NUtil are encoded as UTF-8.
            response.setContentType("text/html; charset=utf-8");
            response.setCharacterEncoding("UTF-8");
            request.setCharacterEncoding("UTF-8");
            String css_path = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
            String[] skipRequests = new String[] {"VerifyTotp", "InvalidateSession","isSystemPropertyForNTLMLogoutEnabled","isNTLMEnabled"};
            List csrfExcludedRequests = Arrays.asList(skipRequests);
            // If the session has no ISTOTPVERIFIED attribute, totpStatus keeps its default of
            // TRUE.
            Object totpst = session.getAttribute("ISTOTPVERIFIED");
            Boolean totpStatus = Boolean.TRUE;
            if(totpst != null)
            {
                totpStatus = (Boolean) totpst;
            }
            // Disables access control for one resource, but only if the id is in the caller's
            // managed or owned list; other ids are ignored, and nothing is printed either way. A
            // missing or non-numeric RESOURCEID makes new Long throw, and the inner catch handles
            // it.
            if(reqType.equals("disbleAccessControl")){
                Long resourceId = new Long(request.getParameter("RESOURCEID"));
                Long loginUserId = PersistenceHandler.getUserId(request);
                ArrayList manageOwnedResourceIds = ResourceUtils.getManagedOwnedResourceIds(loginUserId,request);
                if(manageOwnedResourceIds.contains(resourceId)){
                // The name is read before access control is disabled, so the audit entry below has
                // it.
                String resourceName = PersistenceHandler.getResourceName(resourceId);
                    String userName = ((HttpServletRequest) request).getUserPrincipal().getName();
                    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), (HttpServletRequest) request);
                AccessControlUtils.disbleAccessControl(resourceId);
                    // The action covers the whole resource, so the audit's account-name slot gets
                    // the localized not-applicable message.
                    PersistenceHandler.resourceAudit(resourceName,I18NUtil.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.accessControlDeactivated);
                }
            }else if(reqType.equals("getAccessControlStatus")){
                // RESOURCEID, ACCID and ROWID must all be numeric, or new Long throws before the
                // lookup is made. The two flags are true only for the text "true" in any case; a
                // missing or other value gives false.
                String result="";
                Long userId = PersistenceHandler.getUserId(request);
                Long resourceId = new Long(request.getParameter("RESOURCEID"));
                Long accId = new Long(request.getParameter("ACCID"));
                Long rowId = new Long(request.getParameter("ROWID"));
                String sysName = request.getParameter("SYSNAME");
                String accName = request.getParameter("ACCNAME");
                String osType = request.getParameter("OSTYPE");
                String viewName = request.getParameter("VIEWNAME");
                boolean isUserCheck = new Boolean(request.getParameter("ISUSERCHECK"));
                boolean isresourceDetails = new Boolean(request.getParameter("ISRESOURCEDETAILS"));

               // The parameters read above and the request go straight to AccessControlUtils,
               // which builds the status text that is printed below.
               result = AccessControlUtils.getAccessControlStatus(viewName,userId,resourceId,accId,rowId,sysName,accName,osType,isUserCheck,isresourceDetails,request);
               out.print(result);
            }else if(reqType.equals("sendPasswordRequest")){
                // Sends a password access request to the listed admins. Account and resource names
                // are looked up from PASSWDID, not from the RESOURCEID parameter.
                Long passwdId = new Long(request.getParameter("PASSWDID"));
                Long userId  = PersistenceHandler.getUserId(request);
                String reason = request.getParameter("REASON");
                String helpdeskRequestId = request.getParameter("HELPDESKREQUESTID");
                // ADMINS may appear more than once, so all of its values are read through
                // AuthorizationUtil.
                String[] admins = AuthorizationUtil.getParameterValues(request, "ADMINS");
                long resourceID  = new Long(request.getParameter("RESOURCEID"));
                long accId = new Long(request.getParameter("ACCID"));
                long rowIdx = new Long(request.getParameter("ROWID"));
                String accName = ResourceUtils.getAccountName(passwdId);
                String resourceName = ResourceUtils.getResourceName(passwdId);
                String osType = request.getParameter("OSTYPE");
                boolean isUserCheck = new Boolean(request.getParameter("ISUSERCHECK"));
                boolean isresourceDetails = new Boolean(request.getParameter("ISRESOURCEDETAILS"));
                String userName = ((HttpServletRequest) request).getUserPrincipal().getName();
                String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), (HttpServletRequest) request);
                // This access-denied default is replaced by the result of both branches below; it
                // would only remain if the assignment were skipped.
                String result = I18N.getMsg("jsp.resources.passwordreset.ChangePassword_Access_Denied", new Object[0]);
                 // The help-desk path needs both a help-desk access-control setup for this
                 // resource and the global HELPDESKCONF setting. On that path the audit is written
                 // before the request is sent and the ticket id goes to both calls. On the other
                 // path the request is sent first and then audited.
                 if (HelpDeskUtil.isHelpDeskAccessControlConfigured(resourceID) && PMPUtils.isSettingEnabled("HELPDESKCONF")){
                     String auditReason = "";
                     // For example, ticket id 42 and reason "patch" give "<ticket label>:42 -
                     // <reason label>:patch". A null or blank ticket id makes the audit reason
                     // just the reason.
                     if(helpdeskRequestId != null && ! helpdeskRequestId.trim().equals("")) {
                          auditReason =  I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId + " - ";
                          auditReason +=  I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
                     } else {
                         auditReason = reason;
                     }
                    PersistenceHandler.resourceAudit(resourceName,accName,userName,ipAddress,AuditConstants.passwordRequested,auditReason,null,helpdeskRequestId);
                    result = AccessControlUtils.sendPasswordRequest(passwdId,userId,reason,admins,resourceID,accId,rowIdx,resourceName,accName,osType,isUserCheck,isresourceDetails,request,helpdeskRequestId);
                } else {
                    result = AccessControlUtils.sendPasswordRequest(passwdId,userId,reason,admins,resourceID,accId,rowIdx,resourceName,accName,osType,isUserCheck,isresourceDetails,request);
                    PersistenceHandler.resourceAudit(resourceName,accName,userName,ipAddress,AuditConstants.passwordRequested,reason);
                }
                out.print(result);
            }else if(reqType.equals("passwordCheckout")){
                Long passwdId = new Long(request.getParameter("PASSWDID"));
                Long userId  = PersistenceHandler.getUserId(request);
                // Checkout goes ahead only when this user's request for the password is in the
                // CHECKOUT_PASSWORD state; in any other state nothing is done, audited or printed.
                if (AccessControlUtils.getRequestStatus(passwdId,userId)==AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber){
                    String reason = request.getParameter("REASON");
                    long resourceID  = new Long(request.getParameter("RESOURCEID"));
                    long accId = new Long(request.getParameter("ACCID"));
                    long rowIdx = new Long(request.getParameter("ROWID"));
                    String accName = ResourceUtils.getAccountName(passwdId);
                    String resourceName = ResourceUtils.getResourceName(passwdId);
                    String osType = request.getParameter("OSTYPE");
                     boolean isUserCheck = new Boolean(request.getParameter("ISUSERCHECK"));
                     boolean isresourceDetails = new Boolean(request.getParameter("ISRESOURCEDETAILS"));
                    String userName = ((HttpServletRequest) request).getUserPrincipal().getName();
                    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), (HttpServletRequest) request);

                     // This default is overwritten at once by the checkout result.
                     String result = I18N.getMsg("jsp.resources.passwordreset.ChangePassword_Access_Denied", new Object[0]);

                    result = AccessControlUtils.passwordCheckout(passwdId,userId,reason,resourceID,accId,rowIdx,resourceName,accName,osType,isUserCheck,isresourceDetails,request);

                    // The checkout is audited after AccessControlUtils.passwordCheckout returns,
                    // so if that call throws, no audit entry is written.
                    PersistenceHandler.resourceAudit(resourceName,accName,userName,ipAddress,AuditConstants.passwordCheckedOut,reason);
                    out.print(result);
                 }
            }else if(reqType.equals("passwordCheckin")){
                // Unlike checkout, checkin makes no state check here; any checks are left to
                // AccessControlUtils.passwordCheckin.
                String result="";
                Long passwdId = new Long(request.getParameter("PASSWDID"));
                Long userId  = PersistenceHandler.getUserId(request);
                String reason = request.getParameter("REASON");
                long resourceID  = new Long(request.getParameter("RESOURCEID"));
                long accId = new Long(request.getParameter("ACCID"));
                long rowIdx = new Long(request.getParameter("ROWID"));
                String accName = ResourceUtils.getAccountName(passwdId);
                String resourceName = ResourceUtils.getResourceName(passwdId);
                String osType = request.getParameter("OSTYPE");
                 boolean isUserCheck = new Boolean(request.getParameter("ISUSERCHECK"));
                 boolean isresourceDetails = new Boolean(request.getParameter("ISRESOURCEDETAILS"));
                String userName = ((HttpServletRequest) request).getUserPrincipal().getName();
                String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), (HttpServletRequest) request);

                // The access-denied message is replaced on the next line, so the printed text is
                // always what passwordCheckin returns.
                result = I18N.getMsg("jsp.resources.passwordreset.ChangePassword_Access_Denied", new Object[0]);
                result = AccessControlUtils.passwordCheckin(passwdId,userId,reason,resourceID,accId,rowIdx,resourceName,accName,osType,isUserCheck,isresourceDetails,request);

                PersistenceHandler.resourceAudit(resourceName,accName,userName,ipAddress,AuditConstants.passwordCheckedIn,reason);
                out.print(result);
            }else if(reqType.equals("passwordApprove")){
                // USERID is the user whose request is being approved, and the approver is the
                // logged-in principal. The approval is skipped when the two match, so a user
                // cannot approve their own request. Nothing is printed in either case.
                Long passwdId = new Long(request.getParameter("PASSWDID"));
                Long userId  = new Long(request.getParameter("USERID"));
                    String userName = ((HttpServletRequest) request).getUserPrincipal().getName();
                    Long loginUserId = PersistenceHandler.getUserId(request);
                    if(!userId.equals(loginUserId)){
                    String accName = ResourceUtils.getAccountName(passwdId);
                        String resourceName = ResourceUtils.getResourceName(passwdId);
                        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), (HttpServletRequest) request);
                    AccessControlUtils.passwordApprove(passwdId,userId);
                    PersistenceHandler.resourceAudit(resourceName,accName,userName,ipAddress,AuditConstants.passwordApproved);
                }
            }else if(reqType.equals("adminPasswordCheckin")){
                // Checks in a password on behalf of USERID; the audit reason adds the audit name
                // of the logged-in admin, not of USERID.
                Long passwdId = new Long(request.getParameter("PASSWDID"));
                Long userId  = new Long(request.getParameter("USERID"));
                    String accName = ResourceUtils.getAccountName(passwdId);
                    String resourceName = ResourceUtils.getResourceName(passwdId);
                    String userName = ((HttpServletRequest) request).getUserPrincipal().getName();
                    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), (HttpServletRequest) request);
                // The third argument, true, is passed the same way by the admin reject branch
                // below.
                AccessControlUtils.adminPasswordCheckin(passwdId,userId,true);
                PersistenceHandler.resourceAudit(resourceName,accName,userName,ipAddress,AuditConstants.passwordCheckedIn,I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Password_checked_in_by") + PMPUtils.getUserAuditName(userName));
            }else if(reqType.equals("adminPasswordReject")){
                // Rejects the request of USERID for the password; like admin checkin, it audits
                // with the acting admin's name and prints nothing.
                Long passwdId = new Long(request.getParameter("PASSWDID"));
                Long userId  = new Long(request.getParameter("USERID"));
                    String accName = ResourceUtils.getAccountName(passwdId);
                    String resourceName = ResourceUtils.getResourceName(passwdId);
                    String userName = ((HttpServletRequest) request).getUserPrincipal().getName();
                    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), (HttpServletRequest) request);
                AccessControlUtils.adminPasswordReject(passwdId,userId,true);
                PersistenceHandler.resourceAudit(resourceName,accName,userName,ipAddress,AuditConstants.passwordRejected,I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Password_rejected_by") + PMPUtils.getUserAuditName(userName));
            }else if(reqType.equals("bulkDisbleAccessControl")){
                  // The bulk form of disbleAccessControl. The managed or owned list is fetched
                  // once and each id is checked against it. A non-numeric id throws partway
                  // through the loop, and ids already handled stay disabled.
                  String[] resId = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
                  String userName = ((HttpServletRequest) request).getUserPrincipal().getName();
                  String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), (HttpServletRequest) request);
                  Long userId = PersistenceHandler.getUserId(request);
                  ArrayList manageOwnedResourceIds = ResourceUtils.getManagedOwnedResourceIds(userId,request);
                  for(int i=0; i< resId.length; i++){
                      Long resourceId = new Long(resId[i]);
                      if(manageOwnedResourceIds.contains(resourceId)){
                          String resourceName = PersistenceHandler.getResourceName(resourceId);
                          AccessControlUtils.disbleAccessControl(resourceId);
                          PersistenceHandler.resourceAudit(resourceName,I18NUtil.getMsg("java.AddAccountAction.NA"),userName,ipAddress,AuditConstants.accessControlDeactivated);
                      }
                  }
               }else if(reqType.equals("passwordInitialApprove")){
                // The first step of a two-step approval. Unlike passwordApprove, there is no check
                // that USERID differs from the logged-in user.
                Long passwdId = new Long(request.getParameter("PASSWDID"));
                Long userId  = new Long(request.getParameter("USERID"));
                    String accName = ResourceUtils.getAccountName(passwdId);
                    String resourceName = ResourceUtils.getResourceName(passwdId);
                    String userName = ((HttpServletRequest) request).getUserPrincipal().getName();
                    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), (HttpServletRequest) request);
                AccessControlUtils.passwordInitialApprove(passwdId,userId);
                PersistenceHandler.resourceAudit(resourceName,accName,userName,ipAddress,AuditConstants.passwordApproved);
            }else if(reqType.equals("passwordFinalApprove")){
                // The second step of the two-step approval; it is audited with the same
                // passwordApproved constant as the other approval branches.
                Long passwdId = new Long(request.getParameter("PASSWDID"));
                Long userId  = new Long(request.getParameter("USERID"));
                    String accName = ResourceUtils.getAccountName(passwdId);
                    String resourceName = ResourceUtils.getResourceName(passwdId);
                    String userName = ((HttpServletRequest) request).getUserPrincipal().getName();
                    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), (HttpServletRequest) request);
                AccessControlUtils.passwordFinalApprove(passwdId,userId);
                PersistenceHandler.resourceAudit(resourceName,accName,userName,ipAddress,AuditConstants.passwordApproved);
            }
        }else{
            // Printed only when RequestType is absent.
            out.print("FAILURE");
        }
    }
    catch(Exception ex){
        // Exceptions from any branch, including bad number formats and a null principal, are
        // printed to standard error and swallowed. The response then carries only what was already
        // buffered, usually the two leading newlines.
        ex.printStackTrace();
    }
  } catch (java.lang.Throwable t) {
    // SkipPageException means the page stopped on purpose and is left alone. For any other error,
    // buffered output is flushed if the response is already committed, or thrown away if not, and
    // then the error is handed on.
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
      // If getPageContext itself failed, there is no context to handle the error, so it is wrapped
      // in a ServletException for the container.
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      else throw new ServletException(t);
    }
  } finally {
    // Runs on every path, including when the context is still null, so each per-request
    // PageContext goes back to the factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
