/*
 * Answers organization-related AJAX calls by choosing one branch from the RequestType parameter
 * and writing a short text result, usually true or false, to the response body. _jspService first
 * turns away HTTP methods other than GET, POST and HEAD. It then gets a page context, session and
 * buffered writer, and runs one branch of an if-else chain that calls organization, user and
 * replication utilities. An exception inside the dispatch is printed and swallowed, so the caller
 * gets whatever was written before the failure. Only failures outside the dispatch reach the
 * page-level handler.
 */
package org.apache.jsp.jsp.xmlhttp;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.tools.prevalent.Wield;

import java.util.Arrays;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class OrgAjaxResponse_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import sets are filled once in static blocks and returned by
   * getPackageImports and getClassImports, so every instance shares the same sets.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  static {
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

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("java.net.URL");
    _jspx_imports_classes.add("org.directwebremoting.ScriptSession");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("org.json.JSONObject");
    _jspx_imports_classes.add("com.adventnet.passtrix.dwr.DWRChat");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryUtils");
  }

  /**
   * Both fields are set in _jspInit from the servlet config, so they are only usable after the
   * container has called it.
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
   * Runs once before any request; it looks up the EL expression factory through the servlet
   * context and gets the instance manager for this servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // The ERROR dispatcher type is let through whatever its method, so error forwarding still
    // reaches this page; any other method gets 405 and the method returns before a page context is
    // created.
    if ("GET".equals(_jspx_method) || "POST".equals(_jspx_method) || "HEAD".equals(_jspx_method) || javax.servlet.DispatcherType.ERROR == request.getDispatcherType()) {} else {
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
      // Asks for a session (true) and an 8192-character buffer with autoflush, so output can still
      // be cleared by the handler below until the buffer fills or is flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');

			try
			{
			String reqType = request.getParameter("RequestType");

		// A missing RequestType skips every branch and writes FAILURE; a present but unknown value
		// matches no branch and leaves the body with only the two leading newlines.
		if(reqType != null)
			{
			// The response type is reset to UTF-8 here, overriding the plain text/html set when
			// the page context was built, so localized messages and names are encoded
			// consistently.
			response.setContentType("text/html; charset=utf-8");
			response.setCharacterEncoding("UTF-8");
			request.setCharacterEncoding("UTF-8");
				// When css.path is unset, the fallback is built by string concatenation, so a
				// missing THEME_DIR attribute yields the text "null" rather than a null reference.
				String themeDir=System.getProperty("css.path", ""+((String)request.getAttribute("THEME_DIR")));
				String[] skipRequests = {"VerifyTotp","InvalidateSession","isSystemPropertyForNTLMLogoutEnabled","isNTLMEnabled"};
				java.util.List filteredRequests = Arrays.asList(skipRequests);
				Boolean isAdmin = request.isUserInRole("Administrator");
				Boolean isAppAdmin = request.isUserInRole("Password Administrator");
				Boolean isUser = request.isUserInRole("Password User");
				Boolean isAuditor = request.isUserInRole("Password Auditor");
				
				// The cast to boolean unboxes the session value; if ISTOTPVERIFIED is absent,
				// totpStatus stays true.
				Object totpst = session.getAttribute("ISTOTPVERIFIED");
				Boolean totpStatus = true;
				if(totpst != null){
					totpStatus = (boolean) totpst;
				}

			if(reqType.equals("organizationChange")) {
				String userName = request.getUserPrincipal().getName();
				Long userId = MSPUtil.getUserId(userName,MSPUtil.getMSPOrgId());
				
			
				// Long.valueOf on a missing or non-numeric ORGID throws NumberFormatException,
				// which the catch below prints, leaving the body empty.
				String orgId=request.getParameter("ORGID");
				// Restrict org admin from getting other organization resources via AJAX  req
				boolean isManagingClientOrg = OrganizationUtil.isUserManagingOrg(userId,Long.valueOf(orgId),true); 
				// The org is written to a cookie only when the user manages it; otherwise an
				// access-forbidden audit entry with the caller's resolved host is recorded and the
				// localized forbidden message becomes the body.
				if(isManagingClientOrg){
					MSPWebClientUtil.setOrganizationInCookie(request,response,orgId);
				}else{
					String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), userName, ipAddress,AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
					out.print(I18N.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden", new Object[0]));
				}
			} else if(reqType.equals("userOrganizationManage")) {
				// When isMSPOrgInThread is false this branch writes nothing at all, so the client
				// receives an empty body rather than false.
				if(MSPUtil.isMSPOrgInThread())
			   {
				String oldOrgIds [] = AuthorizationUtil.getParameterValues(request,"oldOrgs");
				String newOrgIds [] = AuthorizationUtil.getParameterValues(request,"newOrgs");
				// listUserId and notifyAdmin must both be numeric; either one missing throws
				// before any organization change is made.
				Long listUserId = Long.valueOf(request.getParameter("listUserId"));
				Long loggedInUserId = PersistenceHandler.getUserId(request);
				Long notifyAdminId = Long.valueOf(request.getParameter("notifyAdmin"));
				Boolean success = OrganizationUtil.userOrganizationManage(listUserId,loggedInUserId,newOrgIds,oldOrgIds,notifyAdminId);
				out.print(success);
			   }
			} else if(reqType.equals("userGroupOrganizationManage")) {
				Boolean success = false;
				// Both the isMSPEnabled flag and the thread check must hold. Otherwise an
				// access-forbidden audit entry is written and the message printed, and since
				// success stays false the print after the if-else appends false, so the body is
				// the message followed by false.
				if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
			   {
				String oldOrgIds [] = AuthorizationUtil.getParameterValues(request,"oldOrgs");
				String newOrgIds [] = AuthorizationUtil.getParameterValues(request,"newOrgs");
				Long listUserGroupId = Long.valueOf(request.getParameter("listUserGroupId"));
				Long loggedInUserId = PersistenceHandler.getUserId(request);
				Long notifyAdminId = Long.valueOf(request.getParameter("notifyAdmin"));
				String isAutoApprove = request.getParameter("isAutoApprove");
				success = OrganizationUtil.userGroupOrganizationManage(listUserGroupId,loggedInUserId,newOrgIds,oldOrgIds,notifyAdminId,isAutoApprove);
			}else {
				String userName = request.getUserPrincipal().getName();
				String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable",new Object[0]), userName, ipAddress,AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
				out.print(I18N.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden",new Object[0]));
			} 
				out.print(success);

			} else if(reqType.equals("approveOrgManageRequest")) {
				// Unlike the reject branch, this one has no isMSPOrgInThread condition, and on
				// success it writes nothing, so an empty body means the approval call returned
				// normally.
				Long orgId = Long.valueOf(request.getParameter("ORGID"));
				Long manUserId = Long.valueOf(request.getParameter("MANUSERID"));
				Long approverId = PersistenceHandler.getUserId(request);
				OrganizationUtil.approveOrganizationManageRequest(orgId, manUserId, approverId, null);
			} else if(reqType.equals("rejectOrgManageRequest") && MSPUtil.isMSPOrgInThread()) {
				Long orgId = Long.valueOf(request.getParameter("ORGID"));
				Long manUserId = Long.valueOf(request.getParameter("MANUSERID"));
				Long rejectorId = PersistenceHandler.getUserId(request);
				OrganizationUtil.rejectOrganizationManageRequest(orgId, manUserId, rejectorId, null);
			} else if(reqType.equals("moveAllResourcesToMSP") && MSPUtil.isMSPOrgInThread()){
			  Long orgId = Long.valueOf(request.getParameter("ORGID"));
        Long newUserId = Long.valueOf(request.getParameter("NEWUSER"));
        String loginUser = request.getUserPrincipal().getName();
        Long oldUserId = PersistenceHandler.getUserId(request);
        // true is printed only after transferResourcesToMSP returns; if it throws, the catch below
        // takes over and nothing is printed.
        MSPUtil.transferResourcesToMSP(orgId,newUserId,loginUser);
        boolean result = true;
        out.print(result);
			}
			else if(reqType.equals("OrganizationCheck")) {
				// trim on a missing orgName throws NullPointerException, which the catch below
				// prints, leaving the body empty instead of a boolean.
				String orgname=request.getParameter("orgName").trim();
				boolean isExists=false;
				isExists=OrganizationUtil.isOrganizationExists(orgname);
				out.print(isExists);
			}
			else if(reqType.equals("EditOrganizationCheck")) {
				String orgName=request.getParameter("orgName").trim();
				String oldOrgName=request.getParameter("OLDORGNAME").trim();
				boolean isExists=false;
				// A name that differs from the old one only in case, such as "Sales" against
				// "SALES", prints false without a lookup, so renaming by case alone is never
				// reported as a clash.
				if(orgName.equalsIgnoreCase(oldOrgName))
				{
					out.print(isExists);
				}
				else
				{
					isExists=OrganizationUtil.isOrganizationExists(orgName);
					out.print(isExists);
				}
			}
			else if(reqType.equals("OrganizationLicenseCheck")) {
				String orgname=request.getParameter("orgName");
				boolean isValid=true;
				Wield wield = Wield.getInstance();
				Properties prop = wield.getModuleProperties("Users");
				String userType = wield.getUserType();
				// The licensed count is parsed from the organization property of the Users module;
				// if that property is missing, new Long throws NumberFormatException.
				long dbOrgCount = OrganizationUtil.getOrganizationCount();
				long licOrgCount = new Long(prop.getProperty("organization"));
				// Adding is allowed only while the count in use is below the licensed count; for
				// example, a licence of 5 with 5 organizations stored gives 5 <= 5, so false is
				// printed.
				if ( licOrgCount <= dbOrgCount )
				{
					isValid=false;
				}
				out.print(isValid);
			}
			else if(reqType.equals("validateOrgLoginUrl")) {
				// This URL is checked untrimmed, while the edit branch below trims both URLs
				// before comparing.
				String orgLoginUrl=request.getParameter("orgUrl");
				boolean isUrlAvailable=OrganizationUtil.isOrgLoginUrlAvailable(orgLoginUrl);
				out.print(isUrlAvailable);
			} else if(reqType.equals("validateOrgLoginUrlEdit")) {
				String orgLoginUrl=request.getParameter("orgUrl").trim();
				String orgId=request.getParameter("orgId");
				String oldUrl=request.getParameter("oldOrgUrl").trim();
				boolean result = true;
				// Availability is queried only when the URL really changes; old "sales" against
				// new "Sales" compares equal after lowercasing, so true is printed without a
				// lookup.
				if(!oldUrl.toLowerCase().equals(orgLoginUrl.toLowerCase()))
				{
					result=OrganizationUtil.isOrgLoginUrlAvailable(orgLoginUrl);
				}
				out.print(result);
			} else if(reqType.equals("manageOrganization")) {
				String oldUsers [] = AuthorizationUtil.getParameterValues(request,"oldUsers");
				String newUsers [] = AuthorizationUtil.getParameterValues(request,"newUsers");
				String orgId = request.getParameter("orgId");
				// notifyAdmin must be numeric, while orgId is passed on as the raw string.
				Long notifyAdminId = Long.valueOf(request.getParameter("notifyAdmin"));
				String user = request.getUserPrincipal().getName();
				Long userId = PersistenceHandler.getUserId(request);
				Boolean success = OrganizationUtil.manageOrganizationAdmin(orgId,userId,newUsers,oldUsers,notifyAdminId);
				out.print(success);
			} else if(reqType.equals("clientOrgUserGroupSync")) {
				Long clientOrgId = Long.valueOf(request.getParameter("clientOrgId"));
				// The true flag is passed straight to replicateUserGroupsForNewClientOrg, and the
				// branch writes no output, so success shows only as an empty body.
				MSPReplicator.getInstance().replicateUserGroupsForNewClientOrg(clientOrgId,true);
			}
		} else {
				out.print("FAILURE");
				}
			}
			catch(Exception e){
				// The exception is not rethrown, so the page-level handler never sees it and the
				// response completes with whatever output was buffered before the failure.
				e.printStackTrace();
			}

    } catch (java.lang.Throwable t) {
      // SkipPageException means the page chose to stop, so it ends the request quietly without
      // error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // If headers are already sent, the buffered rest is flushed; otherwise the partial
            // output is discarded so the error handling starts from an empty body.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With no page context yet, the throwable is wrapped in a ServletException for the
        // container to handle.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including after the 405 check has passed and an exception was handled,
      // so the page context is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
