/*
 * Renders the home tab page. It reads the view context from the request and stores a personalize
 * flag in the session. A default-content tag then picks the tile, and the page builds a title area
 * whose description and icon may be replaced. It writes at most one login audit entry, chosen by
 * the auth rule name kept in the session, then emits status-polling scripts (only for
 * administrators) and renders the dynamic content area. State is shared through request
 * attributes, session attributes and static flags read from the copy and move controllers, and
 * either tag helper returning true ends the page early.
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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Servlet for the home tab. _jspInit sets up the two tag pools and the factories before any
 * request, and _jspDestroy releases the pools.
 */
public final class HomeTab_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Single factory shared by all requests; it hands out and takes back the page context for each
   * _jspService call.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value and is returned unchanged by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 2 matches the two entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/home/PasstrixTitle.jsp", Long.valueOf(1478787216000L));
  }

  /**
   * Package names reported through getPackageImports for the JspSourceImports contract.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported through getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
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
   * Pools of reusable handlers, one per tag. The helper methods borrow a handler, run it and
   * always give it back with reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_default_tileName;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_dynamiccontentarea_generateBreadCrumb;

  /**
   * Set once in _jspInit from the servlet config.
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
   * Must run before _jspService, because both helper methods call get on the pools created here.
   */
  public void _jspInit() {
    _jspx_tagPool_c_default_tileName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_dynamiccontentarea_generateBreadCrumb = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled tag handlers; after this the pools must not be used.
   */
  public void _jspDestroy() {
    _jspx_tagPool_c_default_tileName.release();
    _jspx_tagPool_c_dynamiccontentarea_generateBreadCrumb.release();
  }

  /**
   * Writes the page in order: view context and personalize flag, default tile, then title area,
   * audit, scripts and the content area. A SKIP_PAGE from either tag stops it midway.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Allows only GET, POST and HEAD, except that error dispatches pass whatever their method;
    // anything else gets a 405 and no page output.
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
      // Requests a page context that joins the session, uses an 8192-character buffer and flushes
      // automatically when it fills.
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

// Expects a ViewContext under VIEW_CTX, supplied by the caller before this page runs.
ViewContext vce = (ViewContext)request.getAttribute("VIEW_CTX");
String viewName = vce.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR"); 
String toLoadViewName = vce.getReferenceId();
// Only the exact values TRUE and FALSE change the session flag; a missing or differently cased
// value leaves any earlier setting in place.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
        session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
        session.setAttribute("PERSONALIZE","FALSE");
}


      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // A true result means the tag asked to skip the rest of the page. Returning here still runs
      // the finally block, which releases the page context.
      if (_jspx_meth_c_default_0(_jspx_page_context))
        return;
      out.write("\n");
      out.write("<table cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n");
      out.write("\t<tr>\n");

out.write("\t<td valign='top'>\n");
out.write("\t\t");

      out.write("\n\n\n\n\n\n\n\n");
      out.write('\n');

// Context of the content currently shown in the dynamic content area, which is separate from vce
// above; title, description and icon are read from it.
ViewContext vc = DynamicContentAreaAPI.getViewCtxForCurrentContent(request,null);
// The system property css.path wins when set. Otherwise the string form of the THEME_DIR attribute
// is used as the image base path.
String csspath = System.getProperty("css.path","" +(String)request.getAttribute("THEME_DIR"));
String title = vc.getTitle();
// Description and image file come from the view configuration and may be replaced further down.
String description = (String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","DESCRIPTION");
String imagefile = (String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","IMAGEFILE");

    String accName = request.getParameter("ACCNAME");
    // Inputs for the audit entry and the admin-only script block: user existence, role, session
    // auth rule, client host, principal name and user id.
    boolean isUserExists = PersistenceHandler.isUserExists();
    Boolean isAdmin = request.isUserInRole("Administrator");
    String authMethod = (String)session.getAttribute("PMP_AUTHRULE_NAME");
    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
    String userName = (request.getUserPrincipal()).getName();
    Long loginUserId = PersistenceHandler.getUserId(request);

    //Checking 2FA is enabled for Global user in system level
    boolean isTwoFactorAuthEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
    //Checking 2FA is enabled for User 
    boolean isTwoFactorEnabledUser = false;
    boolean isRSAAuthChecked = false;
    boolean isEmailAuthChecked = false;
    boolean isPhoneAuthChecked = false;
    boolean isGoogleAuthChecked = false;
    boolean isVascoAuthChecked = false;
    // Per-method flags are looked up only when two-factor auth is on globally and also for this
    // user. Otherwise every flag stays false and reason stays null.
    if(isTwoFactorAuthEnabled) {
    	isTwoFactorEnabledUser = TwoFactorAuthUtils.isTwoFactorEnabledForUser(loginUserId);
    	if(isTwoFactorEnabledUser) {
    		isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
    		isEmailAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
    		isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
    		isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
    		isVascoAuthChecked =TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
    	}
    }
    // A non-null NTLM session attribute suppresses the AD audit branch below.
    String ntlmAuth = (String) request.getSession().getAttribute("NTLM");

    String reason = null;
    // Static flags read once at render time; they decide which copy/move status checks the admin
    // script schedules.
    boolean copyResStarted = CopyResources.copyStarted;
    boolean copyAccStarted = CopyAccounts.copyStarted;
    boolean moveAccStarted = MoveAccounts.moveStarted;

    // The else-if chain gives precedence, so only the first enabled method supplies the reason
    // text. For example, if both email and phone are enabled, the email message wins and the phone
    // details are never fetched.
    if(isTwoFactorEnabledUser){
    	if(isEmailAuthChecked){
    		reason = I18N.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent", new Object[0]);
    	}
    	else if(isRSAAuthChecked){
    		reason	= I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID", new Object[0]);
    		// When the session marks the token mode as on-demand with the exact string true, the
    		// on-demand message replaces the default message for that method.
    		String rsaOnDemand = (String) session.getAttribute("RSA_ON_DEMAND");
    		if(rsaOnDemand !=null && rsaOnDemand.equals("true")){
                reason	= I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_OnDemand", new Object[0]);
    		}
    	}
    	else if(isGoogleAuthChecked){
    		// Built from two separate messages joined by a space, unlike the other branches, which
    		// use a single key.
    		reason = I18N.getMsg("and", new Object[0])+" "+I18N.getMsg("java.PciReportUtil.Google_Authenticator", new Object[0]);
    	}
    	else if(isVascoAuthChecked){
    		reason = I18N.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator", new Object[0]);
    	}
    	else if(isPhoneAuthChecked){
    		// A null or empty list, or a null first entry, leaves reason null. A first entry equal
    		// to SDK selects the SDK-mode message, and any other value selects the agent-mode
    		// message.
    		ArrayList pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();
    		if(pfaDetails !=null && pfaDetails.size() >0 && pfaDetails.get(0) !=null){
    			if(pfaDetails.get(0).equals("SDK")){
        			reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode", new Object[0]);
    			}
    			else{
        			reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode", new Object[0]);
    			}
    		}
    	}
    }

    // One audit entry per recognised auth rule. If a second-factor reason exists, it is passed as
    // the argument of the branch's reason message; otherwise a plain message is used. Every branch
    // that logs also clears UNPACK, and an unrecognised or null rule logs nothing.
    if(authMethod!=null && authMethod.equals("Authenticator")){
            if(reason !=null) {
            	PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinPMP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_PMP_reason",new String[]{reason}));
            }else{
            	PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinPMP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication"));
            }
            session.setAttribute("UNPACK",null);
    }else if(authMethod!=null && authMethod.equals("LDAPAuthenticator")){
            if(reason !=null) {
            	PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinLDAP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_LDAP_reason",new String[]{reason}));
            }
            else{
            	PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinLDAP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication"));
            }
            session.setAttribute("UNPACK",null);
    }
    else if(authMethod!=null && authMethod.equals("AzureADAuthenticator")){
            if(reason !=null) {
            	PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_Azure_AD_reason",new String[]{reason}));
            }
            else{
            	PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication"));
            }
            session.setAttribute("UNPACK",null);
    }else if(authMethod !=null  && authMethod.equals("ADAuthenticator") && ntlmAuth ==null){
    		String actionPerformed = AuditConstants.userLoggedinAD;
            if(reason !=null) {
                    PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_AD_reason",new String[]{reason}));
            }
            else{
                    PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication"));
            }
            session.setAttribute("UNPACK",null);
    }else if(authMethod !=null  && authMethod.equals("RadiusAuthenticator")){
            if(reason !=null) {
            	PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinRadius,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_Radius_reason",new String[]{reason}));
            }
            else{
                    PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinRadius,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication"));
            }
            session.setAttribute("UNPACK",null);
    }
    else if(authMethod != null && authMethod.equals("SmartCardAuthenticator")) {
        String actionPerformed = AuditConstants.userLoggedinSmartCard;
        if(reason != null) {
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_through_Smart_Card_reason",new String[]{reason}));
        }
        else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg("jsp.home.PasstrixTitle.Authenticated_through_Smart_Card"));
        }
        session.setAttribute("UNPACK",null);
    }
    else if(authMethod != null && authMethod.equals("SAMLAuthenticator")){
            if(reason !=null) {
            	PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO_reason",new Object[]{reason}));
            }else{
                    PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO", new Object[0]));
            }
            session.setAttribute("UNPACK",null);
    }
    // Removing the rule name after auditing means later renders in the same session see null and
    // skip every audit branch, so each login is recorded at most once.
    session.removeAttribute("PMP_AUTHRULE_NAME");
    // For an administrator on a system where isUserExists is false, a description containing My
    // Password is swapped for the quick start text and gear image.
    if(!isUserExists && isAdmin && description!=null && description.indexOf("My Password") != -1){
        description = I18N.getMsg("jsp.home.PasstrixTitle.Quick_Start_Guide", new Object[0]);
        imagefile="getstart_gear.gif";
    }
    // With an ACCNAME parameter, a description containing User Defined Category Custom becomes a
    // custom-fields message that embeds the account name. Any other User Defined description
    // becomes the account name itself; for example, ACCNAME=Mail turns that description into Mail.
    if(accName != null && description !=null && description.indexOf("User Defined") !=-1) {
        if(description.indexOf("User Defined Category Custom")!=-1) {
            description = I18N.getMsg("jsp.personal.PersonalTabView.Add_Custom_Fields_to_accName",new Object[] {accName});
        }else{
            description = accName;
        }
    }

      out.write("\n");
      out.write("<div style=\"position:relative;\">\n");
      out.write("	<div id=\"contxt_help\" class=\"help_contxt\"></div>\n");
      out.write("<div style=\"position:absolute;top:-22px;right:107px;\">\n");
      // Status indicators positioned above the title area. Each starts with class hide, so none
      // shows until its class is changed.
      out.write("    <span align=\"right\" class=\"hide\" id=\"importADUser\"><img src=\"");
      out.print(csspath );
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users", new Object[0]));
      out.write("<blink>...</blink></span>");
      out.write("\n");
      out.write("    <span align=\"right\" class=\"hide\" id=\"importResources\"><img src=\"");
      out.print(csspath );
      out.write("/images/resource_ico_import.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.home.PasstrixTitle.Importing_Resources", new Object[0]));
      out.write("<blink>...</blink></span>");
      out.write("\n");
      out.write("    <span align=\"right\" class=\"hide\" id=\"importUser\"><img src=\"");
      out.print(csspath );
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users", new Object[0]));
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
// Administrators get delayed status checks, staggered between 3000 and 3700 ms.
if(isAdmin){
      out.write("\n");
      out.write("<script>\n");
      out.write("setTimeout('CheckImportStatus();',3100);\n");
      out.write("setTimeout('CheckResImportStatus()',3200);\n");
      out.write("setTimeout('CheckADImportStatus();',3300);\n");
      out.write("setTimeout(\"checkBackupStatus('notstarted');\",3000);\n");
      out.write("setTimeout(\"CheckChangePolicyStatus();\",3000);\n");
      out.write("setTimeout(\"CheckConfigPasswordStatus();\",3000);\n");
// Copy/move checks are scheduled only if the matching static flag was true when the page rendered.
// Argument 1 goes with the resource copy flag, 2 with the account copy flag and 3 with the account
// move flag.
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
      // Scheduled for every user, outside the admin-only block.
      out.write("<script>setTimeout('setClientOS();',3400);</script>\n");
      out.write("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:0px;\">\n");
      out.write("    <tr>\n");
      out.write("    <td align=\"left\" valign=\"top\" class=\"content_info\"  colspan=\"2\" >\n");
      out.write("\n");
      out.write("\n\n");
      out.write('\n');
      out.write('	');
      out.write('	');
      // Renders the dynamic content area inside the content cell. A true result skips the
      // remaining closing markup.
      if (_jspx_meth_c_dynamiccontentarea_0(_jspx_page_context))
        return;
      out.write("\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("\t\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t</table>\n");
      out.write("");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is swallowed, since the page was deliberately cut short. For other
      // errors, buffered output is flushed if the response is already committed and discarded
      // otherwise, so the error page starts clean.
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
        // Without a page context there is nothing to delegate to, so the error is wrapped in a
        // ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early returns, so the page context always goes back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Runs the default dynamic content tag with tile name HOMEDEF. The handler is returned to its
   * pool on both paths, and the result is true only when doEndTag returns SKIP_PAGE. The
   * doStartTag result is not used, because the tag has no body.
   */
  private boolean _jspx_meth_c_default_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:defaultDynamicContent
    com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag _jspx_th_c_default_0 = (com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag) _jspx_tagPool_c_default_tileName.get(com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag.class);
    _jspx_th_c_default_0.setPageContext(_jspx_page_context);
    _jspx_th_c_default_0.setParent(null);
    _jspx_th_c_default_0.setTileName("HOMEDEF");
    int _jspx_eval_c_default_0 = _jspx_th_c_default_0.doStartTag();
    if (_jspx_th_c_default_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_default_tileName.reuse(_jspx_th_c_default_0);
      return true;
    }
    _jspx_tagPool_c_default_tileName.reuse(_jspx_th_c_default_0);
    return false;
  }

  /**
   * Runs the dynamic content area tag with breadcrumb generation turned off. Like the other
   * helper, it returns the handler to the pool on both paths and returns true only for SKIP_PAGE.
   */
  private boolean _jspx_meth_c_dynamiccontentarea_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:dynamicContentArea
    com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag _jspx_th_c_dynamiccontentarea_0 = (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag) _jspx_tagPool_c_dynamiccontentarea_generateBreadCrumb.get(com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag.class);
    _jspx_th_c_dynamiccontentarea_0.setPageContext(_jspx_page_context);
    _jspx_th_c_dynamiccontentarea_0.setParent(null);
    _jspx_th_c_dynamiccontentarea_0.setGenerateBreadCrumb(false);
    int _jspx_eval_c_dynamiccontentarea_0 = _jspx_th_c_dynamiccontentarea_0.doStartTag();
    if (_jspx_th_c_dynamiccontentarea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_dynamiccontentarea_generateBreadCrumb.reuse(_jspx_th_c_dynamiccontentarea_0);
      return true;
    }
    _jspx_tagPool_c_dynamiccontentarea_generateBreadCrumb.reuse(_jspx_th_c_dynamiccontentarea_0);
    return false;
  }
}
