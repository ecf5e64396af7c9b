/*
 * Renders the guest tab page: it rejects unsupported HTTP methods, records the PERSONALIZE choice
 * in the session, and emits the default content tile. It then reads the current view and the
 * sign-in state, and writes one login audit record based on the session's authentication rule and
 * two-factor settings. Finally it outputs hidden status placeholders, the polling scripts for
 * administrators, and the dynamic content area. _jspService drives a request in one pass. The two
 * private tag methods borrow handlers from the pools built in _jspInit, so _jspInit must run
 * before any request, and the pools are freed in _jspDestroy.
 */
package org.apache.jsp.jsp.home;

import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.controller.CopyAccounts;
import com.adventnet.passtrix.client.controller.CopyResources;
import com.adventnet.passtrix.client.controller.MoveAccounts;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * A JSP page servlet on the Jasper runtime: the container calls _jspInit once, _jspService for
 * each request and _jspDestroy at shutdown, while the three getters report what the page depends
 * on and imports.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public final class GuestTab_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  // One factory shared by every instance; it hands out the PageContext for each request in
  // _jspService and takes it back in the finally block.
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  // Maps each included page path to a recorded last-modified time, which the runtime checks to
  // notice when an included file changes; it is filled once in the static block and returned as is
  // by getDependants.
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  // Package imports declared by the page, exposed through getPackageImports so names in
  // expressions can be resolved.
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  // Single-class imports declared by the page, exposed through getClassImports.
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/home/PasstrixTitle.jsp", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.client.view.web");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.controller");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.client.view.dynamiccontentarea.web");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("java.util.ArrayList");
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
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

  // Pool of DefaultDynamicContentTag handlers reused across requests; it is borrowed from and
  // returned to in _jspx_meth_ca_005fdefaultContent_005f0.
  private TagHandlerPool _005fjspx_005ftagPool_005fca_005fdefaultContent_0026_005ftileName_005fnobody;
  // Pool of DynamicContentAreaTag handlers, borrowed from and returned to in
  // _jspx_meth_ca_005fdynamicContentArea_005f0.
  private TagHandlerPool _005fjspx_005ftagPool_005fca_005fdynamicContentArea_0026_005fgenerateBreadCrumb_005fnobody;

  private ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // Builds both tag pools from the servlet config; the helper methods call get on them, so this
  // must finish before the first request.
  public void _jspInit() {
    _005fjspx_005ftagPool_005fca_005fdefaultContent_0026_005ftileName_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fca_005fdynamicContentArea_0026_005fgenerateBreadCrumb_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  // Releases the handlers held by both pools; after this the pools must not be used.
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fca_005fdefaultContent_0026_005ftileName_005fnobody.release();
    _005fjspx_005ftagPool_005fca_005fdynamicContentArea_0026_005fgenerateBreadCrumb_005fnobody.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, so a PUT, for example, gets 405. An error dispatch is
    // let through whatever its method, so that an error page can still render.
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
      // Asks for a page context with a session, an 8192-byte buffer and autoflush on; its writer
      // becomes out, and _jspx_out keeps a copy for the catch block.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
 

	// The view context and theme directory arrive as request attributes that are set before this
	// page runs.
	ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
	String vuniqueid = viewContext.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");

	String vrefid = viewContext.getReferenceId();
	// PERSONALIZE=TRUE or FALSE is stored in the session; any other value, or no parameter, leaves
	// the stored setting unchanged.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");
	}

	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE","FALSE");
	}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // Renders the GUESTDEF default tile; a true return means the tag asked to skip the rest of
      // the page, so nothing more is written.
      if (_jspx_meth_ca_005fdefaultContent_005f0(_jspx_page_context))
        return;
      out.write("\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n");
      out.write("\t<tr>\n");
      out.write("\t<td valign='top'>\n");
      out.write("\t\t");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n\n\n\n");

        	ViewContext vc= null;
        	// The view context of the current content supplies the title, DESCRIPTION and
        	// IMAGEFILE values used below.
        	vc = DynamicContentAreaAPI.getViewCtxForCurrentContent(request,vc);
        	// If the css.path system property is set, it replaces the theme directory as the base
        	// for the image URLs written below.
        	String csspath = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
        	
        	String tabName = vc.getTitle();
        	String description=(String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","DESCRIPTION");
        	String imagefile=(String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","IMAGEFILE");
        	String accName=request.getParameter("ACCNAME");
        	boolean isUserExists = PersistenceHandler.isUserExists();
        	Boolean isAdmin = request.isUserInRole("Administrator");
        	// PMP_AUTHRULE_NAME names the authenticator used at sign-in; it selects the audit
        	// branch below and is then removed.
        	String authMethod = (String)session.getAttribute("PMP_AUTHRULE_NAME");
        	String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        	String userName = request.getUserPrincipal().getName();
        	Long loginUserId = PersistenceHandler.getUserId(request);
			
			// Two-factor authentication.
			boolean isTwoFactorAuthEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
			// The per-method flags are read only when two-factor is on globally and for this user;
			// otherwise all stay false and reason stays null.
			boolean isTwoFactorEnabledUser = false;
			boolean isRSAAuthChecked = false;
			boolean isEmailAuthChecked = false;
			boolean isPhoneAuthChecked = false;
			boolean isGoogleAuthChecked = false;
			boolean isVascoAuthChecked = false;
			
			if(isTwoFactorAuthEnabled){
				
				isTwoFactorEnabledUser=TwoFactorAuthUtils.isTwoFactorEnabledForUser(loginUserId);
				
				if(isTwoFactorEnabledUser){
					// Each mechanism is queried separately, so more than one flag can be true; the
					// priority order is applied further down.
					isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
					isEmailAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
					isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
					isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
					isVascoAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
				}	
				
			}
			
			// The NTLM session attribute is used only to suppress the AD login audit.
			String ntlmAuth = (String)request.getSession().getAttribute("NTLM");
			
			String reason = null;
			// These static flags are read once per render and decide which copy and move polling
			// scripts an administrator gets.
			boolean copyResStarted = CopyResources.copyStarted;
			boolean copyAccStarted = CopyAccounts.copyStarted;
			boolean moveAccStarted = MoveAccounts.moveStarted;
			
			// Builds the text that describes the second factor, with priority email, then RSA,
			// Google, Vasco and phone. For example, with email and RSA both enabled the email text
			// wins. An RSA_ON_DEMAND value of "true" swaps the RSA text for the on-demand text.
			if(isTwoFactorEnabledUser){
				if(isEmailAuthChecked){
					reason = I18N.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent");
				} else if(isRSAAuthChecked){
					reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID");
					String rsaOnDemand = (String)session.getAttribute("RSA_ON_DEMAND");
					if(rsaOnDemand!=null && rsaOnDemand.equals("true")){
						reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_OnDemand");
					}	
				} else if(isGoogleAuthChecked){
					reason = I18N.getMsg("and") + " " +I18N.getMsg("java.PciReportUtil.Google_Authenticator");
				} else if(isVascoAuthChecked){
					reason = I18N.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator");
				} else if(isPhoneAuthChecked){
                    ArrayList pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();
                    // For phone authentication, the first entry of the details list picks the
                    // mode: "SDK" gives the SDK text and any other non-null value gives the agent
                    // text. A null or empty list leaves reason null, so the plain audit message is
                    // used.
                    if((pfaDetails != null) && (pfaDetails.size() > 0) && (pfaDetails.get(0) != null)){
                        if(pfaDetails.get(0).equals("SDK")){
                            reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode");
                        } else {
                            reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode");
                        }
                    }
                }
				
			}
			
        	// Each recognised rule writes one audit record holding the user, "N/A", the client
        	// address and a rule-specific action. When reason is set, it is inserted into that
        	// rule's _reason message, and UNPACK is cleared. A null or unrecognised rule writes
        	// nothing, which is also what happens on later loads once the attribute has been
        	// removed.
        	if(authMethod != null && authMethod.equals("Authenticator")){
				if(reason != null){
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinPMP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_PMP_reason",new String[]{reason}));
				}else{
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinPMP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication"));
				}
				session.setAttribute("UNPACK",null);
        	} else if (authMethod != null && authMethod.equals("LDAPAuthenticator")) {
				if(reason != null){
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinLDAP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_LDAP_reason",new String[]{reason}));
				}else{
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinLDAP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication"));
				}
				session.setAttribute("UNPACK",null);
			}else if (authMethod != null && authMethod.equals("AzureADAuthenticator")) {
				if(reason != null){
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Azure_AD_reason",new String[]{reason}));
				}else{
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication"));
				}
				session.setAttribute("UNPACK",null);
			} else if(authMethod != null && authMethod.equals("ADAuthenticator") && ntlmAuth == null){
				String actionPerformed = AuditConstants.userLoggedinAD;
				if(reason != null){
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_AD_reason",new String[]{reason}));
				}else{
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, actionPerformed,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication"));
				}
				session.setAttribute("UNPACK",null);			
			} else if (authMethod != null && authMethod.equals("RadiusAuthenticator")) {
				if(reason != null){
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinRadius,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Radius_reason",new String[]{reason}));
				}else{
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinRadius,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication"));
				}
				session.setAttribute("UNPACK",null);
			}else if(authMethod != null && authMethod.equals("SmartCardAuthenticator")){	
				String actionPerformed = AuditConstants.userLoggedinSmartCard;
				if(reason != null){
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_through_Smart_Card_reason",new String[]{reason}));
				}else{
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, actionPerformed,I18NUtil.getMsg("jsp.home.PasstrixTitle.Authenticated_through_Smart_Card"));
				}
				session.setAttribute("UNPACK",null);	
			}else if(authMethod != null && authMethod.equals("SAMLAuthenticator")){
				if(reason != null){
					// Unlike the other branches, SAML formats its messages with I18N.getMsg and an
					// Object array rather than with I18NUtil and the default bundle.
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO_reason",new Object[]{reason}));
				}else{
					PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO"));
				}
				session.setAttribute("UNPACK",null);	
			}
			session.removeAttribute("PMP_AUTHRULE_NAME"); // Removing the attribute so as to avoid reevaluation of audit messages
        	// When no user record exists yet and the caller is an Administrator, a description
        	// containing "My Password" is replaced. For example, "My Password Accounts" becomes
        	// the Quick Start Guide text, with getstart_gear.gif as the image.
        	if(!isUserExists && isAdmin){ //in first time login, show the Quick Start Guide page
        		if(description!=null && description.indexOf("My Password") != -1){
        			description=I18N.getMsg("jsp.home.PasstrixTitle.Quick_Start_Guide");
        			imagefile="getstart_gear.gif";
        		}
        	}
        	// The inner check refines the outer one, because "User Defined Category Custom" also
        	// contains "User Defined". That custom case gets a message formatted with ACCNAME, and
        	// any other "User Defined" description becomes ACCNAME itself.
        	if(accName != null && description != null && description.indexOf("User Defined") != -1){
				if(description.indexOf("User Defined Category Custom") != -1){
					description = I18N.getMsg("jsp.personal.PersonalTabView.Add_Custom_Fields_to_accName",new Object[]{accName});
				}else{
					description = accName;
				}
			}
		
      out.write("\n");
      // All the status spans start with the hide class; only the three import spans carry an icon
      // and localized text, and the rest are empty.
      out.write("<div style=\"position:relative;\">\n");
      out.write("\t<div id=\"contxt_help\" class=\"help_contxt\"></div>\n");
      out.write("<div style=\"position:absolute;top:-22px;right:107px;\">\n");
      out.write("    <span align=\"right\" class=\"hide\" id=\"importADUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users"));
      out.write("<blink>...</blink></span>");
      out.write("\n");
      out.write("    <span align=\"right\" class=\"hide\" id=\"importResources\"><img src=\"");
      out.print(csspath);
      out.write("/images/resource_ico_import.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.home.PasstrixTitle.Importing_Resources"));
      out.write("<blink>...</blink></span>");
      out.write("\n");
      out.write("    <span align=\"right\" class=\"hide\" id=\"importUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users"));
      out.write("<blink>...</blink></span>");
      out.write("\n");
      out.write("    <span align=\"right\" class=\"hide\" id=\"CopyMove\"></span>");
      out.write("\n");
      out.write("    <span align=\"right\" class=\"hide\" id=\"DBBackup\"></span>");
      out.write("\n");
      out.write("    <span align=\"right\" class=\"hide\" id=\"changePolicy\"></span>");
      out.write("\n");
      out.write("    <span align=\"right\" class=\"hide\" id=\"configPasswordReset\"></span>");
      out.write("\n");
      out.write("</div>\n");
      out.write("</div>\n");
// The polling timers are written for administrators only and are staggered between 3000 and 3300
// ms. The copy and move checks start later, between 3500 and 3700 ms, and only for operations
// running at render time. Their arguments 1, 2 and 3 match resource copy, account copy and account
// move.
if(isAdmin){
      out.write("\n");
      out.write("<script>\n");
      out.write("setTimeout('CheckImportStatus();',3100);\n");
      out.write("setTimeout('CheckResImportStatus()',3200);\n");
      out.write("setTimeout('CheckADImportStatus();',3300);\n");
      out.write("setTimeout(\"checkBackupStatus('notstarted');\",3000);\n");
      out.write("setTimeout(\"CheckChangePolicyStatus();\",3000);\n");
      out.write("setTimeout(\"CheckConfigPasswordStatus();\",3000);\n");
if(copyResStarted){
      out.write("setTimeout('CheckCopyMoveStatus(1)',3500);");
}
      out.write('\n');
if(copyAccStarted){
      out.write("setTimeout('CheckCopyMoveStatus(2)',3600);");
}
      out.write('\n');
if(moveAccStarted){
      out.write("setTimeout('CheckCopyMoveStatus(3)',3700);");
}
      out.write("\n");
      out.write("</script>\n");
}
      out.write("\n");
      // setClientOS is scheduled for every user, not just administrators.
      out.write("<script>setTimeout('setClientOS();',3400);</script>\n");
      out.write("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:0px;\">\n");
      out.write("    <tr>\n");
      out.write("    <td align=\"left\" valign=\"top\" class=\"content_info\"  colspan=\"2\" >\n");
      out.write("\n\n\n");
      out.write("\n");
      out.write('	');
      out.write('	');
      // Renders the dynamic content area without a breadcrumb; the same skip-page rule as the
      // default tile applies.
      if (_jspx_meth_ca_005fdynamicContentArea_005f0(_jspx_page_context))
        return;
      out.write("\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("\t\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t</table>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is the normal way to stop a page, so it is swallowed. For any other
      // throwable, a committed response is flushed because its headers are already sent, and
      // otherwise partial output is discarded. The error is then handled by the page context, or
      // wrapped in a ServletException if no page context was created.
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
      // Runs on every path, including the early returns after a skip-page tag, so the page context
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Borrows a handler, gives it the page context and a null parent because it is a top-level tag,
  // and sets tileName to GUESTDEF. It then runs the start and end calls and returns the handler to
  // the pool on both paths. It returns true only when doEndTag yields SKIP_PAGE.
  private boolean _jspx_meth_ca_005fdefaultContent_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:defaultDynamicContent
    com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag _jspx_th_ca_005fdefaultContent_005f0 = (com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag) _005fjspx_005ftagPool_005fca_005fdefaultContent_0026_005ftileName_005fnobody.get(com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag.class);
    _jspx_th_ca_005fdefaultContent_005f0.setPageContext(_jspx_page_context);
    _jspx_th_ca_005fdefaultContent_005f0.setParent(null);
    _jspx_th_ca_005fdefaultContent_005f0.setTileName("GUESTDEF");
    int _jspx_eval_ca_005fdefaultContent_005f0 = _jspx_th_ca_005fdefaultContent_005f0.doStartTag();
    if (_jspx_th_ca_005fdefaultContent_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fca_005fdefaultContent_0026_005ftileName_005fnobody.reuse(_jspx_th_ca_005fdefaultContent_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fca_005fdefaultContent_0026_005ftileName_005fnobody.reuse(_jspx_th_ca_005fdefaultContent_005f0);
    return false;
  }

  // Follows the same borrow, configure, run and return pattern with generateBreadCrumb set to
  // false, and returns true only when doEndTag yields SKIP_PAGE.
  private boolean _jspx_meth_ca_005fdynamicContentArea_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:dynamicContentArea
    com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag _jspx_th_ca_005fdynamicContentArea_005f0 = (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag) _005fjspx_005ftagPool_005fca_005fdynamicContentArea_0026_005fgenerateBreadCrumb_005fnobody.get(com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag.class);
    _jspx_th_ca_005fdynamicContentArea_005f0.setPageContext(_jspx_page_context);
    _jspx_th_ca_005fdynamicContentArea_005f0.setParent(null);
    _jspx_th_ca_005fdynamicContentArea_005f0.setGenerateBreadCrumb(false);
    int _jspx_eval_ca_005fdynamicContentArea_005f0 = _jspx_th_ca_005fdynamicContentArea_005f0.doStartTag();
    if (_jspx_th_ca_005fdynamicContentArea_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fca_005fdynamicContentArea_0026_005fgenerateBreadCrumb_005fnobody.reuse(_jspx_th_ca_005fdynamicContentArea_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fca_005fdynamicContentArea_0026_005fgenerateBreadCrumb_005fnobody.reuse(_jspx_th_ca_005fdynamicContentArea_005f0);
    return false;
  }
}
