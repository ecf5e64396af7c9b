/*
 * Renders an administration tab for user management as an HTML response. Each request passes an
 * HTTP method check and gets a page context and session. It then records a PERSONALIZE choice and
 * runs a default-content tag for the "USERDEF" tile. A title banner follows: the code reads the
 * user's two-factor settings and the session's authentication rule name, writes one login audit
 * entry for a recognised rule, then removes that rule name from the session. Administrators also
 * get timed status-polling scripts, and a dynamic content area tag renders the body. Two pooled
 * tag handlers are created in _jspInit, used by the two helper methods, and released in
 * _jspDestroy.
 */
package org.apache.jsp.jsp.admin.users;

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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet container calls _jspInit once, then _jspService per request, then _jspDestroy. The
 * three getters hand the static collections below to the Jasper runtime.
 */
public final class UserTab_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances. It creates the page context for each request, and the finally block
   * of _jspService gives that context back.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Holds the paths of the two included pages, each with a stored long value. It is filled once in
   * the static block and returned by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/home/PasstrixTitle.jsp", Long.valueOf(1478787216000L));
    // Packages and classes named here are what the runtime treats as imported when resolving names
    // for this page. The same sets are returned by getPackageImports and getClassImports.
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
  }

  static {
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

  /**
   * There is one pool per tag type used on the page. Handlers are borrowed with get and returned
   * with reuse, so one handler instance can serve many requests.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_defaultDynamicContent_tileName_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_dynamicContentArea_generateBreadCrumb_nobody;
  private javax.el.ExpressionFactory _el_factory;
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
   * Must run before the first _jspService call. Both helper methods read the pools, and a pool
   * that was never created would throw a NullPointerException there.
   */
  public void _jspInit() {
    _jspx_tagPool_client_defaultDynamicContent_tileName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_client_dynamicContentArea_generateBreadCrumb_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_factory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Hands pooled handlers back to the runtime when the servlet is taken out of service. Requests
   * served after this call cannot borrow handlers.
   */
  public void _jspDestroy() {
    _jspx_tagPool_client_defaultDynamicContent_tileName_nobody.release();
    _jspx_tagPool_client_dynamicContentArea_generateBreadCrumb_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method check is skipped for error dispatches so an error page can still render whatever
    // method the failing request used. For example, a normal PUT gets 405 and returns before any
    // page context or session is created.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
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
      // The arguments mean: no error page URL, a session is required, an 8192-character buffer,
      // and autoflush is on. Because a session is required, the session used below is not null.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');


      // VIEW_CTX must already be set as a request attribute. If it is absent, getUniqueId throws a
      // NullPointerException, which the catch block below handles as a page exception.
      ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
      String uniqueId = viewContext.getUniqueId();
      String themesDirPath = (String) request.getAttribute("THEME_DIR");
      String lvu = viewContext.getReferenceId();
      // The match is exact and case sensitive. PERSONALIZE=TRUE or FALSE is stored in the session,
      // while a value such as "true" or a missing parameter leaves the session attribute
      // unchanged.
      if ((!(request.getParameter("PERSONALIZE") == null)) && request.getParameter("PERSONALIZE").equals("TRUE"))
      {
           session.setAttribute("PERSONALIZE","TRUE");
      }
      if ((!(request.getParameter("PERSONALIZE") == null)) && request.getParameter("PERSONALIZE").equals("FALSE"))
      {
           session.setAttribute("PERSONALIZE","FALSE");
      }


      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // A true result means the tag's end tag asked to skip the rest of the page. The method then
      // returns at once, and the finally block still releases the page context.
      if (_jspx_meth_client_defaultDynamicContent_0(_jspx_page_context))
        return;
      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n<tr>\n\t<td valign='top'>\n\t\t");
      out.write("\n\n\n\n\n\n\n\n");
      out.write('\n');
       
	// This second view context belongs to the content currently shown in the dynamic content area.
	// The title, description and image file come from its ViewConfiguration.
	ViewContext vc=DynamicContentAreaAPI.getViewCtxForCurrentContent(request,null);
	// The css.path system property wins when it is set. Otherwise the THEME_DIR attribute is used,
	// concatenated onto an empty string, so a missing attribute yields the text "null" as the
	// image path prefix.
	String csspath=System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
	String title=vc.getTitle();
	String description = (String) vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "DESCRIPTION");
	String imagefile = (String) vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "IMAGEFILE");
	String lvuser = (String) request.getParameter("ACCNAME");
	boolean userexists=PersistenceHandler.isUserExists();
	// isUserInRole returns a primitive boolean that is boxed here. It is unboxed again in the if
	// tests below, so it is never null.
	Boolean adminrole=(Boolean)request.isUserInRole("Administrator");
	String authAttr = (String) session.getAttribute("PMP_AUTHRULE_NAME");
	String ipAddress = (ClientUtil.getRemoteHost(request.getRemoteAddr(), request));
	// Assumes an authenticated request. A null principal throws here and falls into the page
	// exception handling.
	String userName = (request.getUserPrincipal().getName());
	Long userId = PersistenceHandler.getUserId(request);
	boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
	boolean isTwoFactorEnabledForUser = false;
	boolean isRSAChecked = false;
	boolean isEmailPasswordChecked = false;
	boolean isPhoneFactorChecked = false;
	boolean isGoogleAuthenticatorChecked = false;
	boolean isVascoAuthenticatorChecked = false;

	// Three levels are checked in turn: global, then this user, then each method. If either of the
	// first two is off, every method flag stays false and strInfoMsg stays null.
	if (isTwoFactorEnabled)
	{
		isTwoFactorEnabledForUser = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);

		if (isTwoFactorEnabledForUser)
		{
			isRSAChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
			isEmailPasswordChecked = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
			isPhoneFactorChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
			isGoogleAuthenticatorChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
			isVascoAuthenticatorChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
		}
	}
	String ntlmAuth= (String) (request.getSession().getAttribute("NTLM"));
	String strInfoMsg = null ;
	// These are static flags on the controller classes, shared across all requests and sessions.
	// They are read once here and decide which copy/move polling calls are written into the script
	// below.
	boolean copyResStatus = CopyResources.copyStarted;
	boolean copyAccStatus = CopyAccounts.copyStarted;
	boolean moveAccStatus = MoveAccounts.moveStarted;


	if(isTwoFactorEnabledForUser)
	{
		// The else-if order chooses a single method when several are enabled: email password, then
		// RSA, then Google, then Vasco, then phone. For example, with RSA and Google both on, only
		// the RSA text is used.
		if (isEmailPasswordChecked)
		{
			strInfoMsg = I18N.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent");
		}
		else if (isRSAChecked)
		{
			strInfoMsg = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID") ;

			// When the session holds RSA_ON_DEMAND equal to "true", the on-demand text replaces
			// the plain RSA text that was just assigned.
			String rsaonDemand  = (String) session.getAttribute("RSA_ON_DEMAND");

			if(rsaonDemand != null && rsaonDemand.equals("true"))
			{
				strInfoMsg = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_OnDemand") ;
			}
		}
		else if (isGoogleAuthenticatorChecked)
		{
			// This message is built from two resource keys joined by a single space, not from one
			// key.
			strInfoMsg = I18N.getMsg("and") + " " + I18N.getMsg("java.PciReportUtil.Google_Authenticator") ;
		}
		else if (isVascoAuthenticatorChecked)
		{
			strInfoMsg = I18N.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator");
		}
		else if(isPhoneFactorChecked)
		{
			// The first list element selects the mode. "SDK" selects the SDK text and any other
			// non-null value selects the agent text. A null list, an empty list or a null first
			// element leaves strInfoMsg null, so the audit below uses the plain message.
			ArrayList values =  TwoFactorAuthUtils.getPhoneFactorAuthDetails();

			if(values != null && values.size() > 0 && values.get(0) != null)
			{
				if(values.get(0).equals("SDK"))
				{
					strInfoMsg = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode");
				}
				else
				{
					strInfoMsg = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode");
				}
			}
		}
	}



	// Each recognised rule name writes one user audit. The entry holds the user name, "N/A", the
	// client address, a rule-specific audit constant, and text: the two-factor message inserted as
	// a parameter when one was found, otherwise a fixed message. A null or unrecognised rule name
	// writes no audit and leaves UNPACK untouched.
	if (authAttr != null && authAttr.equals("Authenticator"))
	{

		if (strInfoMsg != null)
		{
			PersistenceHandler.userAudit(userName, "N/A",ipAddress, AuditConstants.userLoggedinPMP,  I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_PMP_reason", new String[]{strInfoMsg}));
		}
		else
		{
			PersistenceHandler.userAudit(userName, "N/A",ipAddress, AuditConstants.userLoggedinPMP, I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication"));
		}
		session.setAttribute("UNPACK",null);
	}
	else if (authAttr != null && authAttr.equals("LDAPAuthenticator"))
	{

		if (strInfoMsg != null)
		{
			PersistenceHandler.userAudit(userName, "N/A",ipAddress, AuditConstants.userLoggedinLDAP, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_LDAP_reason", new String[]{strInfoMsg}));
		}
		else
		{
			PersistenceHandler.userAudit(userName, "N/A",ipAddress, AuditConstants.userLoggedinLDAP, I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication"));
		}
		session.setAttribute("UNPACK",null);
	}
	else if (authAttr != null && authAttr.equals("AzureADAuthenticator"))
		{

			if (strInfoMsg != null)
			{
				PersistenceHandler.userAudit(userName, "N/A",ipAddress, AuditConstants.userLoggedinAzureAD, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Azure_AD_reason", new String[]{strInfoMsg}));
			}
			else
			{
				PersistenceHandler.userAudit(userName, "N/A",ipAddress, AuditConstants.userLoggedinAzureAD, I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication"));
			}
			session.setAttribute("UNPACK",null);
		}
		else if (authAttr != null && authAttr.equals("ADAuthenticator"))
	{

		// For AD, the audit and the UNPACK reset happen only when no NTLM session attribute is
		// present. With NTLM set, this branch writes nothing.
		if(ntlmAuth == null){

			String reason=AuditConstants.userLoggedinAD;

			if (strInfoMsg != null)
			{
				PersistenceHandler.userAudit(userName, "N/A",ipAddress, reason, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_AD_reason", new String[]{strInfoMsg}));
			}
			else
			{
				PersistenceHandler.userAudit(userName, "N/A",ipAddress, reason, I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication"));
			}
			session.setAttribute("UNPACK",null);
		}
	}
	else if (authAttr != null && authAttr.equals("RadiusAuthenticator"))
	{

		if (strInfoMsg != null)
		{
			PersistenceHandler.userAudit(userName, "N/A",ipAddress, AuditConstants.userLoggedinRadius, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Radius_reason", new String[]{strInfoMsg}));
		}
		else
		{
			PersistenceHandler.userAudit(userName, "N/A",ipAddress, AuditConstants.userLoggedinRadius, I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication"));
		}
		session.setAttribute("UNPACK",null);
	}
	else if (authAttr != null && authAttr.equals("SmartCardAuthenticator"))
	{

		String reason=AuditConstants.userLoggedinSmartCard;

		if (strInfoMsg != null)
		{
			PersistenceHandler.userAudit(userName,"N/A",ipAddress, reason, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_through_Smart_Card_reason", new String[]{strInfoMsg}));
		}
		else
		{
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,reason,I18NUtil.getMsg("jsp.home.PasstrixTitle.Authenticated_through_Smart_Card"));
		}
		session.setAttribute("UNPACK",null);
	}
	else if (authAttr != null && authAttr.equals("SAMLAuthenticator"))
	{

		if (strInfoMsg != null)
		{
			// Unlike the other branches, SAML looks up its text through I18N.getMsg with an Object
			// array, not through I18NUtil with the default bundle.
			PersistenceHandler.userAudit(userName, "N/A",ipAddress, AuditConstants.userLoggedinSAML, I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO_reason", new Object[]{strInfoMsg}));
		}
		else
		{
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML, I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO"));
		}
		session.setAttribute("UNPACK",null);
	}

	// Runs after the audit chain, so a given rule name is audited on one request only. Later
	// requests find the attribute null and skip every branch until something sets it again.
	session.removeAttribute("PMP_AUTHRULE_NAME");
	// Swaps in the quick-start text and gear image only when all three hold: PersistenceHandler
	// reports no user exists, the caller is an Administrator, and the description contains "My
	// Password". A null description skips the swap.
	if(!userexists&&adminrole&&(description!=null&&description.indexOf("My Password")!=-1))
	{
		description = I18N.getMsg("jsp.home.PasstrixTitle.Quick_Start_Guide");
		imagefile = "getstart_gear.gif";
	}
	// Applies only when ACCNAME is present and the description contains "User Defined". For
	// example, with ACCNAME=Web, "User Defined Category Custom" becomes the custom-fields message
	// formatted with Web, while "User Defined Category" becomes just Web.
	if(lvuser!=null&&description!=null&&description.indexOf("User Defined") != -1)
	{
	    if(description.indexOf("User Defined Category Custom")!=-1)
		    description = I18N.getMsg("jsp.personal.PersonalTabView.Add_Custom_Fields_to_accName", new Object [] {lvuser});
		 else
		    description = lvuser;
	}
	
	

      // Writes a block of status spans that start with the class hide, each identified by its id.
      // The first three carry an icon under csspath and a localised "importing" label, and the
      // rest start empty.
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
 // Only administrators get these polling calls, scheduled 3000 to 3300 milliseconds after load.
 // The copy/move checks are added only when the matching static flag was true: argument 1 goes
 // with resource copy, 2 with account copy and 3 with account move.
 if(adminrole){ 
      out.write("\n<script>\nsetTimeout('CheckImportStatus();',3100);\nsetTimeout('CheckResImportStatus()',3200);\nsetTimeout('CheckADImportStatus();',3300);\nsetTimeout(\"checkBackupStatus('notstarted');\",3000);\nsetTimeout(\"CheckChangePolicyStatus();\",3000);\nsetTimeout(\"CheckConfigPasswordStatus();\",3000);\n");
 if(copyResStatus) { 
      out.write("setTimeout('CheckCopyMoveStatus(1)',3500);");
 } 
      out.write('\n');
 if(copyAccStatus) { 
      out.write("setTimeout('CheckCopyMoveStatus(2)',3600);");
 } 
      out.write('\n');
 if(moveAccStatus) { 
      out.write("setTimeout('CheckCopyMoveStatus(3)',3700);");
 } 
      out.write("\n</script>\n");
 } 
      // setClientOS is scheduled for every user, whatever their role, 3400 milliseconds after
      // load.
      out.write("\n<script>setTimeout('setClientOS();',3400);</script>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:0px;\">\n    <tr>\n    <td align=\"left\" valign=\"top\" class=\"content_info\"  colspan=\"2\" >\n\n\n\n");
      out.write('\n');
      out.write('\n');
      out.write('	');
      out.write('	');
      // Same skip rule as the first tag. If this tag ends the page, the closing table markup below
      // is not written.
      if (_jspx_meth_client_dynamicContentArea_0(_jspx_page_context))
        return;
      out.write("\n</td>\n  </tr>\n </table>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException means the page was stopped on purpose, so it is dropped silently. For
      // any other error, buffered output is flushed if the response is already committed, or
      // otherwise discarded so the error output does not follow half a page.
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
        // If the failure came before the page context existed, there is no context to handle it,
        // so the throwable is wrapped in a ServletException for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns after a tag asks to skip the page.
      // releasePageContext accepts the null context left when creation failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a handler from its pool, makes it a top-level tag with a null parent, sets tile name
   * "USERDEF", then runs the start and end tags with no body in between. It returns true only when
   * the end tag returns SKIP_PAGE.
   */
  private boolean _jspx_meth_client_defaultDynamicContent_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:defaultDynamicContent
    com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag _jspx_th_client_defaultDynamicContent_0 = (com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag) _jspx_tagPool_client_defaultDynamicContent_tileName_nobody.get(com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag.class);
    _jspx_th_client_defaultDynamicContent_0.setPageContext(_jspx_page_context);
    _jspx_th_client_defaultDynamicContent_0.setParent(null);
    _jspx_th_client_defaultDynamicContent_0.setTileName("USERDEF");
    int _jspx_eval_client_defaultDynamicContent_0 = _jspx_th_client_defaultDynamicContent_0.doStartTag();
    if (_jspx_th_client_defaultDynamicContent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // The handler goes back to the pool on both return paths, so each call returns exactly the
      // instance it borrowed.
      _jspx_tagPool_client_defaultDynamicContent_tileName_nobody.reuse(_jspx_th_client_defaultDynamicContent_0);
      return true;
    }
    _jspx_tagPool_client_defaultDynamicContent_tileName_nobody.reuse(_jspx_th_client_defaultDynamicContent_0);
    return false;
  }

  /**
   * Follows the same borrow, run and return pattern as the default-content helper, using the
   * second pool. Breadcrumb generation is switched off before the tag runs.
   */
  private boolean _jspx_meth_client_dynamicContentArea_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:dynamicContentArea
    com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag _jspx_th_client_dynamicContentArea_0 = (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag) _jspx_tagPool_client_dynamicContentArea_generateBreadCrumb_nobody.get(com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag.class);
    _jspx_th_client_dynamicContentArea_0.setPageContext(_jspx_page_context);
    _jspx_th_client_dynamicContentArea_0.setParent(null);
    _jspx_th_client_dynamicContentArea_0.setGenerateBreadCrumb(false);
    int _jspx_eval_client_dynamicContentArea_0 = _jspx_th_client_dynamicContentArea_0.doStartTag();
    // A SKIP_PAGE result is passed up as true so _jspService stops writing. The handler is
    // returned to its pool first.
    if (_jspx_th_client_dynamicContentArea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_client_dynamicContentArea_generateBreadCrumb_nobody.reuse(_jspx_th_client_dynamicContentArea_0);
      return true;
    }
    _jspx_tagPool_client_dynamicContentArea_generateBreadCrumb_nobody.reuse(_jspx_th_client_dynamicContentArea_0);
    return false;
  }
}
