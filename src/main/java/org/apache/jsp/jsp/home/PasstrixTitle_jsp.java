/*
 * Renders the title area at the top of a content view and writes a login audit record while the
 * session still holds an authentication rule name. _jspService reads the current view's
 * description and image, the session's rule name and the user's second-factor settings. It builds
 * a localized reason text for the second factor and passes it to PersistenceHandler.userAudit
 * under the action that matches the rule. It then removes the rule name so later renders skip the
 * audit, adjusts the description, and writes HTML status spans plus, for administrators, timed
 * script calls that poll background jobs.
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
import java.util.HashSet;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.tomcat.InstanceManager;

/**
 * Per-request values live only in local variables of _jspService, and the only instance fields are
 * the two runtime helpers set once in _jspInit.
 */
public final class PasstrixTitle_jsp
    extends HttpJspBase
    implements JspSourceDependent, JspSourceImports {

  /**
   * Shared by all requests; it hands out a page context at the start of each request and takes it
   * back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Never assigned here, so getDependants returns null.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    // Filled once when the class loads and only read afterwards, through getPackageImports and
    // getClassImports.
    _jspx_imports_packages = new HashSet<>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.controller");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new HashSet<>();
    _jspx_imports_classes.add("java.util.ArrayList");
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
  }

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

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
    // Both helpers come from the servlet config and are fetched once, before any request is
    // served.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any other HTTP method gets a 405, but error dispatches pass whatever their method, so the
    // page can still render during an error forward.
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
      // The arguments mean: no error page URL, a session is required, an 8192-byte output buffer,
      // and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n\n\n");
      out.write('\n');

    	ViewContext vc=DynamicContentAreaAPI.getViewCtxForCurrentContent(request,null);
    	// The css.path system property wins if set; otherwise the THEME_DIR request attribute is
    	// used, and if that is absent the string concatenation yields the text "null" as the path
    	// prefix.
    	String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
    	vc.getTitle();
    	// description and imagefile come from the view configuration and may be replaced further
    	// down before output.
    	String description= (String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","DESCRIPTION");
    	String imagefile = (String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","IMAGEFILE");
    	String accName=(String)request.getParameter("ACCNAME");
    	boolean isUserExists = PersistenceHandler.isUserExists();
    	Boolean isAdmin = request.isUserInRole("Administrator");
    	// The rule name picks the audit branch below and is removed from the session once that
    	// choice is made.
    	String authMethod = (String)session.getAttribute("PMP_AUTHRULE_NAME");
    	String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
    	String userName = request.getUserPrincipal().getName();
    	// Used only for the per-user two-factor check.
    	Long loginUserId = PersistenceHandler.getUserId(request);

    boolean isTwoFactorAuthEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
    boolean isTwoFactorEnabledUser = false;
    boolean isRSAAuthChecked = false;
    boolean isEmailAuthChecked = false;
    boolean isPhoneAuthChecked = false;
    boolean isGoogleAuthChecked = false;
    boolean isVascoAuthChecked = false;

	// Method flags are read only when two-factor is on globally and for this user; otherwise every
	// flag stays false and reason stays null.
	if(isTwoFactorAuthEnabled)
	{
		isTwoFactorEnabledUser = TwoFactorAuthUtils.isTwoFactorEnabledForUser(loginUserId);

		if(isTwoFactorEnabledUser)
		{
		isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
		isEmailAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
		isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
		isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
		isVascoAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
		}
	}

    // If this NTLM attribute is present, the AD branch below is skipped and no audit record is
    // written for that login.
    String ntlmAuth= (String) request.getSession().getAttribute("NTLM");

    String reason= null;

	// These static flags are read once per request and decide which copy/move poll calls are
	// written for administrators.
	boolean copyResStarted = CopyResources.copyStarted;
	boolean copyAccStarted = CopyAccounts.copyStarted;
	boolean moveAccStarted = MoveAccounts.moveStarted;


    // Describe the second factor used, for the login audit message
    if(isTwoFactorEnabledUser) {
        // Only the first true flag in this order sets reason: email, RSA, Google, Vasco, phone. If
        // the email and phone flags are both true, the email message is used.
        if(isEmailAuthChecked){
            reason = I18N.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent");
        }else if(isRSAAuthChecked){
            reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID");
            String rsaOnDemand = (String) session.getAttribute("RSA_ON_DEMAND");
            // Only the exact string "true" switches to the on-demand message; null or any other
            // value keeps the plain RSA message.
            if(rsaOnDemand != null && rsaOnDemand.equals("true")){
                reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_OnDemand");
            }
        }else if(isGoogleAuthChecked){
            // Built from two separate messages joined by a space rather than from one message key.
            reason = I18N.getMsg("and")+" "+I18N.getMsg("java.PciReportUtil.Google_Authenticator");
        }else if(isVascoAuthChecked){
            reason = I18N.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator");
        }else if(isPhoneAuthChecked){
            ArrayList pfaDetails = (ArrayList) TwoFactorAuthUtils.getPhoneFactorAuthDetails();
                // The first element decides the mode: "SDK" picks the SDK message and any other
                // non-null value picks the agent message. A null or empty list, or a null first
                // element, leaves reason null, so the audit falls back to the no-reason message.
                if(pfaDetails != null && pfaDetails.size()>0 && pfaDetails.get(0) != null){
                    if(pfaDetails.get(0).equals("SDK")){
                        reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode");
                    }else{
                        reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode");
                    }
                }
        }

    }
    // Record the login in the audit trail according to the authentication rule used
    if(authMethod!= null && authMethod.equals("Authenticator"))
	{

        // Each branch follows this pattern: with a reason, the reason is filled into a message
        // from the default bundle; without one, a fixed message is used. The second userAudit
        // argument is always "N/A".
        if(reason != null){
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinPMP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_PMP_reason",reason));
        }else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinPMP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication"));
        }
        // UNPACK is cleared in every branch that writes an audit record. It stays untouched when
        // the rule name is null, unmatched, or AD with NTLM present.
        session.setAttribute("UNPACK",null);
	}
	else if(authMethod!= null && authMethod.equals("LDAPAuthenticator"))
	{
        if(reason != null){
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinLDAP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_LDAP_reason",reason));
        }else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinLDAP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication"));
        }
		session.setAttribute("UNPACK",null);
	}
    else if(authMethod != null && authMethod.equals("AzureADAuthenticator"))
	{

        if(reason != null){
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Azure_AD_reason",reason));
        }else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication"));
        }
		session.setAttribute("UNPACK",null);

	}
    else if(authMethod!= null && authMethod.equals("ADAuthenticator") && (ntlmAuth==null) )
	{
        // Reached only when the NTLM attribute is null.
        String actionPerformed = AuditConstants.userLoggedinAD;
        if(reason != null){
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_AD_reason",reason));
        }else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication"));
        }
        session.setAttribute("UNPACK",null);
	}
	else if(authMethod!= null && authMethod.equals("RadiusAuthenticator"))
	{

        if(reason != null){
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinRadius,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Radius_reason",reason));
        }else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinRadius,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication"));

        }
        session.setAttribute("UNPACK",null);
	}else if(authMethod!= null && authMethod.equals("SmartCardAuthenticator"))
	{
        String actionPerformed = AuditConstants.userLoggedinSmartCard;
        if(reason != null){
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_through_Smart_Card_reason",reason));
        }else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg("jsp.home.PasstrixTitle.Authenticated_through_Smart_Card"));
        }
        session.setAttribute("UNPACK",null);
	}
	else if(authMethod!= null && authMethod.equals("SAMLAuthenticator"))
	{
        if(reason != null){
            // Unlike the other branches, this one uses I18N.getMsg directly rather than I18NUtil
            // with the default bundle.
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO_reason",reason));
        }else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO"));
        }
        session.setAttribute("UNPACK",null);
	}
	// Removed whichever branch ran, so a later request rendering this page sees a null rule name
	// and writes no second audit record.
	session.removeAttribute("PMP_AUTHRULE_NAME");
    // Shows the quick-start title and image when no user exists yet, the viewer is an
    // administrator, and the description contains "My Password". The null check comes before
    // indexOf so a view with no description skips this.
    if(!isUserExists && isAdmin && (description!=null && description.indexOf("My Password") != -1)  )
    {
    	description = I18N.getMsg("jsp.home.PasstrixTitle.Quick_Start_Guide");
    	imagefile = "getstart_gear.gif";
    }
    // For "User Defined Category Custom" with ACCNAME=Web, the description becomes the
    // custom-fields message filled with "Web". Any other "User Defined" description is replaced by
    // "Web" itself.
    if((accName!=null) && (description!=null && description.indexOf("User Defined")!=-1))
    {
    	if(description.indexOf("User Defined Category Custom")!=-1)
        	description=I18N.getMsg("jsp.personal.PersonalTabView.Add_Custom_Fields_to_accName",new Object[]{accName});
        else
        	description = accName;

    }

      // The spans start with class hide. The three with images use csspath as their path prefix,
      // and the last four carry no content from the server.
      out.write("\n<div style=\"position:relative;\">\n\t<div id=\"contxt_help\" class=\"help_contxt\"></div>\n<div style=\"position:absolute;top:-22px;right:107px;\">\n    <span align=\"right\" class=\"hide\" id=\"importADUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users"));
      out.write("<blink>...</blink></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"importResources\"><img src=\"");
      out.print(csspath);
      out.write("/images/resource_ico_import.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.home.PasstrixTitle.Importing_Resources"));
      out.write("<blink>...</blink></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"importUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users"));
      out.write("<blink>...</blink></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"CopyMove\"></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"DBBackup\"></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"changePolicy\"></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"configPasswordReset\"></span>");
      out.write("\n</div>\n</div>\n");
 		// Only administrators get the polling calls: six checks start 3000 to 3300 ms after load.
 		// The copy/move checks with codes 1, 2 and 3 start at 3500, 3600 and 3700 ms, each only
 		// when its flag is set. For example, if only copyAccStarted is true, just
 		// CheckCopyMoveStatus(2) is added.
 		if(isAdmin)
		{
      out.write("\n<script>\nsetTimeout('CheckImportStatus();',3100);\nsetTimeout('CheckResImportStatus()',3200);\nsetTimeout('CheckADImportStatus();',3300);\nsetTimeout(\"checkBackupStatus('notstarted');\",3000);\nsetTimeout(\"CheckChangePolicyStatus();\",3000);\nsetTimeout(\"CheckConfigPasswordStatus();\",3000);\n");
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
      out.write("\n</script>\n");
 		}
      // setClientOS is scheduled for every user at 3400 ms, whether or not the user is an
      // administrator.
      out.write("\n<script>setTimeout('setClientOS();',3400);</script>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:0px;\">\n    <tr>\n    <td align=\"left\" valign=\"top\" class=\"content_info\"  colspan=\"2\" >\n\n\n\n");

    } catch (Throwable t) {
      // SkipPageException ends the request quietly. For other errors, a committed response is
      // flushed, while an uncommitted buffer is cleared so partial HTML is not mixed into the
      // error output. An IOException during this step is ignored.
      if (!(t instanceof SkipPageException)){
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
      // Runs on success and on error alike. The early 405 return happens before the page context
      // exists, so nothing needs releasing there.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
