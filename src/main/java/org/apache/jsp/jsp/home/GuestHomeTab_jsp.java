/*
 * Renders the home tab for a logged-in user. It writes one login audit record, adjusts the title
 * description, writes hidden status placeholders and polling scripts, and embeds two
 * dynamic-content tags. _jspInit builds the two tag handler pools and _jspDestroy releases them,
 * so both must bracket every _jspService call. _jspService reads the "VIEW_CTX" and "THEME_DIR"
 * request attributes and the "PMP_AUTHRULE_NAME" session attribute, then streams markup through
 * the page's JspWriter. The two private helpers each borrow a handler from their pool, run it and
 * return it, and a SKIP_PAGE result from either ends the response early.
 */
package org.apache.jsp.jsp.home;

import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet runtime drives this page through HttpJspBase: _jspInit once, _jspService for each
 * request, and _jspDestroy at the end.
 */
public final class GuestHomeTab_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance; it hands out and takes back the per-request page context and
   * supplies the application context that _jspInit reads the expression factory from.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory
      .getDefaultFactory();

  /**
   * Maps each included fragment to a timestamp and is returned unchanged by getDependants, so the
   * runtime can tell when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/home/PasstrixTitle.jsp", Long.valueOf(1478787216000L));
  }

  /**
   * Filled once in the static block below and never changed afterwards; getPackageImports and
   * getClassImports report these two sets to the runtime.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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

  private org.apache.tomcat.InstanceManager _jsp_instancemanager;
  /**
   * Each pool serves exactly one tag handler class. Both pools are created in _jspInit, so the
   * helper methods fail if they run before it.
   */
  private org.apache.jasper.runtime.TagHandlerPool defaultDynamicContentTagPool;
  private org.apache.jasper.runtime.TagHandlerPool dynamicContentAreaTagPool;
  private javax.el.ExpressionFactory _el_expressionfactory;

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
   * Builds a separate pool per tag class from the servlet config, so a handler taken from one pool
   * is always returned to the same pool.
   */
  public void _jspInit() {
    defaultDynamicContentTagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    dynamicContentAreaTagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases only the pooled tag handlers; the other fields are left as they are.
   */
  public void _jspDestroy() {
    defaultDynamicContentTagPool.release();
    dynamicContentAreaTagPool.release();
  }

  /**
   * Handles one request: method check, page context setup, session and audit work, then markup
   * output in document order, with the page context released in the finally block.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // GET, POST and HEAD pass. An error dispatch passes whatever its method, so an error page
    // forwarded from a PUT still renders. Any other method gets a 405 and no page output.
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
      // Passes no error page URL and asks for a session, so session is non-null below. It also
      // sets an 8192-character buffer with autoflush on. The buffer is what lets the catch block
      // discard partial output if the response has not yet been committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

    // "VIEW_CTX" must be set by the caller, because its methods are called without a null check.
    com.adventnet.client.view.web.ViewContext viewContext = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
    String viewName = viewContext.getUniqueId();
    String themeDir =(String)request.getAttribute("THEME_DIR");
    String key = viewContext.getReferenceId();

  // Only the exact values "TRUE" and "FALSE" change the session flag. Any other value, or no
  // parameter, leaves the earlier choice in place, so the setting persists across requests.
  if((request.getParameter("PERSONALIZE") != null) && request.getParameter("PERSONALIZE").equals("TRUE"))
    {
			session.setAttribute("PERSONALIZE","TRUE");
    }
    if((request.getParameter("PERSONALIZE") != null) && request.getParameter("PERSONALIZE").equals("FALSE"))
    {
			session.setAttribute("PERSONALIZE","FALSE");
    }
  

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

 // Renders the default content for tile "HOMEDEF". If that handler ends with SKIP_PAGE, the method
 // returns here and the finally block still releases the page context.
 if (_jspx_meth_defaultDynamicContent_0(_jspx_page_context))
        return;

      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n\t<tr>\n\t<td valign='top'>\n\t\t");
      out.write("\n\n\n\n\n\n\n\n");
      out.write('\n');
     
     // Title, description and image file come from the view configuration of whatever content the
     // dynamic area is currently showing, not from viewContext above.
     com.adventnet.client.view.web.ViewContext vc = com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI.getViewCtxForCurrentContent(request,null);

      // A "css.path" system property, when set, replaces the theme directory as the prefix of
      // every image URL written below.
      String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));

      String title=vc.getTitle();

      String description = (String) vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","DESCRIPTION");
      String imagefile = (String) vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","IMAGEFILE");
      String accName = request.getParameter("ACCNAME");
      // These two values, together with the description, decide the quick-start swap further down.
      boolean isUserExists  = com.adventnet.passtrix.PersistenceHandler.isUserExists();
     Boolean isAdmin = request.isUserInRole("Administrator");

	// Rule name of the login that led here. It is read once and removed after the audit chain.
	String authMethod = (String)session.getAttribute("PMP_AUTHRULE_NAME");
	String ipAddress = com.adventnet.passtrix.client.util.ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
	String userName = request.getUserPrincipal().getName();
	Long loginUserId = com.adventnet.passtrix.PersistenceHandler.getUserId(request);
	// The per-factor flags stay false unless two-factor authentication is on both globally and for
	// this user; otherwise the reason chain below is skipped and reason stays null.
	boolean isTwoFactorAuthEnabled = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
	boolean isTwoFactorEnabledUser =false;
	boolean isRSAAuthChecked=false,isEmailAuthChecked=false,isPhoneAuthChecked=false,isGoogleAuthChecked=false,isVascoAuthChecked=false;
	if(isTwoFactorAuthEnabled){
		isTwoFactorEnabledUser =  com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabledForUser(loginUserId);
		if(isTwoFactorEnabledUser)
		{
			isRSAAuthChecked = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
			isEmailAuthChecked = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
			isPhoneAuthChecked = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
			isGoogleAuthChecked = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
			isVascoAuthChecked = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
		}
	}
	String reason;
	String ntlmAuth = (String)request.getSession().getAttribute("NTLM");
	reason = null;
	// Static progress flags of the copy and move operations, read once per request to decide which
	// polling calls to emit.
	boolean copyResStarted = com.adventnet.passtrix.client.controller.CopyResources.copyStarted;
	boolean copyAccStarted = com.adventnet.passtrix.client.controller.CopyAccounts.copyStarted;
	boolean moveAccStarted = com.adventnet.passtrix.client.controller.MoveAccounts.moveStarted;
	// reason gets at most one factor phrase. Because of the else-if order, the email factor wins
	// over every later one. For example, a user for whom both the email and phone checks return
	// true gets the email phrase.
	if(isTwoFactorEnabledUser)
	{
		if(isEmailAuthChecked)
		{
			reason=com.adventnet.i18n.I18N.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent");
		}
		else if(isRSAAuthChecked) 
		{
			reason=com.adventnet.i18n.I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID");
			// When this session flag is exactly "true", the on-demand message replaces the one
			// just set.
			String rsaOnDemand=(String)session.getAttribute("RSA_ON_DEMAND");
			if( rsaOnDemand != null && rsaOnDemand.equals("true"))
			{
				reason=com.adventnet.i18n.I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_OnDemand");
			}
		}
		else if(isGoogleAuthChecked) 
		{
			// Built from two messages joined by a space rather than from a single key.
			reason=com.adventnet.i18n.I18N.getMsg("and")+" "+com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.Google_Authenticator");
		}
		else if(isVascoAuthChecked)
		{
			reason=com.adventnet.i18n.I18N.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator");
		}
		
		else if(isPhoneAuthChecked) 
		{
			// The mode is taken from the first element of this list. If the list is null or empty,
			// or its first element is null, reason stays null and the audit uses the plain
			// message. "SDK" selects one message; any other value selects the other.
			ArrayList pfaDetails = com.adventnet.passtrix.TwoFactorAuthUtils.getPhoneFactorAuthDetails();			
			if((pfaDetails != null) && (pfaDetails.size() > 0) && pfaDetails.get( 0 ) != null)		
			{			
				if(pfaDetails.get(0).equals("SDK"))		
				{			
					reason=com.adventnet.i18n.I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode");		
				}
				else					
				{			
					reason=com.adventnet.i18n.I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode");		
				}		
			}	
		}
	}	
	// Each recognised rule name writes exactly one audit record: user name, "N/A", client address,
	// that rule's action constant, and a message that includes reason when one was found. A null
	// or unrecognised rule name writes no record.
	if(authMethod != null && authMethod.equals("Authenticator"))
	{
		if(reason != null)
		{
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress,com.adventnet.passtrix.AuditConstants.userLoggedinPMP,
				I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_PMP_reason",new String[]{reason}));
		}
		else
		{ 
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress,com.adventnet.passtrix.AuditConstants.userLoggedinPMP,
				I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication"));
		}
		// Under the servlet API, setting a null value acts like removeAttribute, so "UNPACK" is
		// cleared after each recorded login.
		session.setAttribute("UNPACK",null);
	}
	else if(authMethod != null && authMethod.equals("LDAPAuthenticator"))
	{
		if(reason != null)
		{
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress,com.adventnet.passtrix.AuditConstants.userLoggedinLDAP,
				I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_LDAP_reason",new String[]{reason}));
		}
		else
		{ 
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress,com.adventnet.passtrix.AuditConstants.userLoggedinLDAP,
				I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication"));
		}

		session.setAttribute("UNPACK",null);
	}
	else if(authMethod != null && authMethod.equals("AzureADAuthenticator"))
	{
		if(reason != null)
		{
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress,com.adventnet.passtrix.AuditConstants.userLoggedinAzureAD,
				I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Azure_AD_reason",new String[]{reason}));
		}
		else
		{ 
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress,com.adventnet.passtrix.AuditConstants.userLoggedinAzureAD,
				I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication"));
		}

		session.setAttribute("UNPACK",null);
	}
	else if(authMethod != null && authMethod.equals("ADAuthenticator")&& (ntlmAuth == null))
	{
		String actionPerformed  =	com.adventnet.passtrix.AuditConstants.userLoggedinAD;
		if(reason != null)
		{
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress, actionPerformed ,
				I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_AD_reason",new String[]{reason}));
		}
		else
		{

			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress, actionPerformed ,
				I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication"));
		}

		session.setAttribute("UNPACK",null);
	}
	else if(authMethod != null && authMethod.equals("RadiusAuthenticator"))
	{
		if(reason != null)
		{
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress,com.adventnet.passtrix.AuditConstants.userLoggedinRadius,
				I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Radius_reason",new String[]{reason}));
		}
		else
		{ 
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress,com.adventnet.passtrix.AuditConstants.userLoggedinRadius,
				I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication"));
		}
		session.setAttribute("UNPACK",null);
	}

	else if(authMethod != null && authMethod.equals("SmartCardAuthenticator"))
		{
             String actionPerformed  =	com.adventnet.passtrix.AuditConstants.userLoggedinSmartCard;
		if(reason != null)		
		{			
			// Same pattern as the branches above, with the action constant held in a local
			// variable.
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed , I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_through_Smart_Card_reason",new String[]{reason}));		
		}		
		else		
		{			
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress,
			actionPerformed,
				I18NUtil.getMsg("jsp.home.PasstrixTitle.Authenticated_through_Smart_Card"));		
		}
		session.setAttribute("UNPACK",null);
	}
	else if(authMethod != null && authMethod.equals("SAMLAuthenticator"))		
	{		
		if(reason != null)		
		{			
			// SAML messages are looked up through I18N.getMsg with an Object array, not through
			// the default-bundle lookup of I18NUtil used by the other branches.
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress,com.adventnet.passtrix.AuditConstants.userLoggedinSAML,com.adventnet.i18n.I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO_reason",new Object[]{reason}));		
		}		
		else		
		{			
			com.adventnet.passtrix.PersistenceHandler.userAudit(userName,"N/A",ipAddress,com.adventnet.passtrix.AuditConstants.userLoggedinSAML,com.adventnet.i18n.I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO"));		
		}		
		session.setAttribute("UNPACK",null);
	}	

	// Removing the rule name means a reload of this page reads null, matches no branch and writes
	// no second login record.
	session.removeAttribute("PMP_AUTHRULE_NAME");	


	// For an administrator, when PersistenceHandler.isUserExists returns false, a description
	// containing "My Password" is swapped for the quick-start title, and the gear image is used.
	if(!isUserExists && isAdmin && (description != null) && (description.indexOf("My Password") != -1))
	{
		description=com.adventnet.i18n.I18N.getMsg("jsp.home.PasstrixTitle.Quick_Start_Guide");		
		imagefile="getstart_gear.gif";
	}
	// An ACCNAME parameter overrides descriptions containing "User Defined". For example, with
	// ACCNAME=X and a description containing "User Defined Category Custom", the description
	// becomes the custom-fields message formatted with X; any other "User Defined" description
	// becomes just X.
	if((accName != null) && (description != null ) && (description.indexOf("User Defined") != -1))
	{
		if( description.indexOf("User Defined Category Custom") != -1)
		{
		        description = com.adventnet.i18n.I18N.getMsg("jsp.personal.PersonalTabView.Add_Custom_Fields_to_accName",new Object[]{accName});
		}
		else	
		{
			description = accName;
		}
	}
	
      // Seven placeholders are written with class "hide" and fixed ids. Three carry an icon and a
      // localized "importing" label; the other four are empty.
      out.write("\n<div style=\"position:relative;\">\n\t<div id=\"contxt_help\" class=\"help_contxt\"></div>\n<div style=\"position:absolute;top:-22px;right:107px;\">\n    <span align=\"right\" class=\"hide\" id=\"importADUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users"));
      out.write("<blink>...</blink></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"importResources\"><img src=\"");
      out.print(csspath);
      out.write("/images/resource_ico_import.gif\">&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.home.PasstrixTitle.Importing_Resources"));
      out.write("<blink>...</blink></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"importUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users"));
      out.write("<blink>...</blink></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"CopyMove\"></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"DBBackup\"></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"changePolicy\"></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"configPasswordReset\"></span>");
      out.write("\n</div>\n</div>\n");

// Only administrators get these six polling calls, scheduled with setTimeout between 3000 and 3300
// milliseconds after load.
if(isAdmin)
{



      out.write("\n<script>\nsetTimeout('CheckImportStatus();',3100);\nsetTimeout('CheckResImportStatus()',3200);\nsetTimeout('CheckADImportStatus();',3300);\nsetTimeout(\"checkBackupStatus('notstarted');\",3000);\nsetTimeout(\"CheckChangePolicyStatus();\",3000);\nsetTimeout(\"CheckConfigPasswordStatus();\",3000);\n");

	// A copy or move poll is added only if its operation's flag was set when read above. Arguments
	// 1, 2 and 3 select the operation, with delays of 3500 to 3700 milliseconds.
	if(copyResStarted)
	{
		out.write("setTimeout('CheckCopyMoveStatus(1)',3500);");
	}
	out.write('\n');
	if(copyAccStarted)
	{
		out.write("setTimeout('CheckCopyMoveStatus(2)',3600);");
	}
	out.write('\n');
	if(moveAccStarted)
	{
		out.write("setTimeout('CheckCopyMoveStatus(3)',3700);");
	}
	

      out.write("\n</script>\n");

}

      // setClientOS is scheduled for every user, admin or not, at 3400 milliseconds.
      out.write("\n<script>setTimeout('setClientOS();',3400);</script>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:0px;\">\n    <tr>\n    <td align=\"left\" valign=\"top\" class=\"content_info\"  colspan=\"2\" >\n\n\n\n");
      out.write('\n');
      out.write('\t');
      out.write('\t');
 // Embeds the dynamic content area with breadcrumb generation off. SKIP_PAGE returns before the
 // closing table tags are written.
 if (_jspx_meth_dynamicContentArea_0(_jspx_page_context))
        return;
      out.write("\n</td>\n  </tr>\n</table>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is treated as a normal stop and produces no error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If part of the response is already committed, the rest of the buffer is flushed.
        // Otherwise the buffer is discarded so the error output starts clean. An IOException here
        // is ignored so the original throwable is still handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // A failure raised before the page context existed has no context to handle it, so it is
        // rethrown wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so each request's context
      // goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Takes a handler from its pool, gives it the page context, no parent and tile "HOMEDEF", then
   * runs it. The doStartTag result is ignored. The method returns true only when doEndTag yields
   * SKIP_PAGE, and the handler is returned to its pool on both normal paths.
   */
  private boolean _jspx_meth_defaultDynamicContent_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:defaultDynamicContent
    com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag _jspx_th_view_defaultDynamicContent_0 = (com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag) defaultDynamicContentTagPool.get(com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag.class);
    _jspx_th_view_defaultDynamicContent_0.setPageContext(_jspx_page_context);
    _jspx_th_view_defaultDynamicContent_0.setParent(null);
    _jspx_th_view_defaultDynamicContent_0.setTileName("HOMEDEF");
    int _jspx_eval_view_defaultDynamicContent_0 = _jspx_th_view_defaultDynamicContent_0.doStartTag();
    if (_jspx_th_view_defaultDynamicContent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      defaultDynamicContentTagPool.reuse(_jspx_th_view_defaultDynamicContent_0);
      return true;
    }
    defaultDynamicContentTagPool.reuse(_jspx_th_view_defaultDynamicContent_0);
    return false;
  }

  /**
   * Same flow as the helper above, for the dynamic content area tag with breadcrumb generation set
   * to false.
   */
  private boolean _jspx_meth_dynamicContentArea_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:dynamicContentArea
    com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag _jspx_th_view_dynamicContentArea_0 = (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag) dynamicContentAreaTagPool.get(com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag.class);
    _jspx_th_view_dynamicContentArea_0.setPageContext(_jspx_page_context);
    _jspx_th_view_dynamicContentArea_0.setParent(null);
    _jspx_th_view_dynamicContentArea_0.setGenerateBreadCrumb(false);
    int _jspx_eval_view_dynamicContentArea_0 = _jspx_th_view_dynamicContentArea_0.doStartTag();
    if (_jspx_th_view_dynamicContentArea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      dynamicContentAreaTagPool.reuse(_jspx_th_view_dynamicContentArea_0);
      return true;
    }
    dynamicContentAreaTagPool.reuse(_jspx_th_view_dynamicContentArea_0);
    return false;
  }
}
