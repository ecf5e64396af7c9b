/*
 * Serves an administration support tab as an HTML page, after rejecting any HTTP method other than
 * GET, POST or HEAD. It stores a PERSONALIZE request flag in the session and renders the
 * SUPPORTDEF default tile. It then works out the user's login and two-factor state, writes at most
 * one login audit entry chosen by the authentication rule name held in the session, and removes
 * that name. Next it writes hidden status placeholders and, for administrators only, timed
 * status-polling scripts. Last, it renders the dynamic content area. Two pooled tag handlers are
 * set up in _jspInit, borrowed by the two helper methods during _jspService, and released in
 * _jspDestroy.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag;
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
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.TagHandlerPool;

/**
 * The servlet container calls _jspInit once, then _jspService for each request, then _jspDestroy,
 * so the pools stay open across all requests in between.
 */
public final class SupportTab_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances: it supplies and releases the per-request PageContext and gives
   * _jspInit the application's expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Keyed by the paths of the included page fragments; the JSP runtime reads it through
   * getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/home/PasstrixTitle.jsp", Long.valueOf(1478787216000L));
  }

  /**
   * The package and class import sets are reported to the JSP runtime through the getters below;
   * they list more packages and classes than the Java imports at the top.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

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
   * Pool of defaultDynamicContent tag handlers; a borrowed handler is returned with reuse, not
   * discarded.
   */
  private TagHandlerPool _jspx_tagPool_clientframework_DefaultDynamicContent_tileName_nobody;
  /**
   * Pool of dynamicContentArea tag handlers, handled the same way as the pool above.
   */
  private TagHandlerPool _jspx_tagPool_clientframework_DynamicContentArea_generateBreadCrumb_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so every caller gets the same instance.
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
   * Must run before any request, because both tag helper methods call get on these pools and would
   * throw NullPointerException if they were unset.
   */
  public void _jspInit() {
    _jspx_tagPool_clientframework_DefaultDynamicContent_tileName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_clientframework_DynamicContentArea_generateBreadCrumb_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled handlers; the pools must not be used after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_clientframework_DefaultDynamicContent_tileName_nobody.release();
    _jspx_tagPool_clientframework_DynamicContentArea_generateBreadCrumb_nobody.release();
  }

  /**
   * Handles a request in this order: method check, page context setup, session flag, default tile,
   * login audit, status markup, and finally the content area.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // For example, a PUT gets 405 here, but an error page dispatched during a PUT still renders,
    // because error dispatches are let through.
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
      // The arguments ask for no error page URL, a session, an 8192-byte output buffer and
      // auto-flush. Because output is buffered, the catch block can still discard it before the
      // response is committed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      				null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The page context was asked to create a session, so the session writes below rely on this
      // value.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// VIEW_CTX must be a request attribute set by the caller; if it is missing, getUniqueId throws
// NullPointerException, and the catch block passes that to handlePageException.
ViewContext _jspx_vc1 = (ViewContext)request.getAttribute("VIEW_CTX");
String _jspx_COMMONviewCtxUniqueId1 = _jspx_vc1.getUniqueId();
String _jspx_COMMONthemeDir1 = (String)request.getAttribute("THEME_DIR");
String _jspx_COMMONviewCtxRefId1 = _jspx_vc1.getReferenceId();

    // The comparisons are case-sensitive: only exactly "TRUE" or "FALSE" changes the session
    // attribute, so "true" or any other value leaves it as it was.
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
      out.write('\n');
      // If the tile's end tag returns SKIP_PAGE, the rest of the page is not written; the finally
      // block still releases the page context.
      if (_jspx_meth_clientframework_DefaultDynamicContent_0(_jspx_page_context))
        return;
      out.write("\n");
      out.write("\t<table cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n");
      out.write("\t<tr>\n  \t\t<td valign='top'>\n");
      out.write("\t\t");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

    // This is the view context of the content currently shown, looked up separately from the
    // VIEW_CTX attribute read above.
    ViewContext vc = DynamicContentAreaAPI.getViewCtxForCurrentContent(request, null);
    // The css.path system property wins when set; otherwise the theme directory is used. Because
    // of the "" + concatenation, a missing THEME_DIR becomes the text "null", giving image paths
    // such as null/images/users_ico.gif.
    String csspath = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
    String title = vc.getTitle();
    // The description and image file come from the view configuration and may be replaced by the
    // special cases below.
    String description = (String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "DESCRIPTION");
    String imagefile = (String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "IMAGEFILE");
    String accName = (String)request.getParameter("ACCNAME");

    boolean isUserExists = PersistenceHandler.isUserExists();
    Boolean isAdmin = request.isUserInRole("Administrator");
    String authMethod = (String) session.getAttribute("PMP_AUTHRULE_NAME");
    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
    // Requires an authenticated request: a null principal throws NullPointerException here.
    String userName  = request.getUserPrincipal().getName();
    Long loginUserId = PersistenceHandler.getUserId(request);
    boolean isTwoFactorAuthEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
    boolean isTwoFactorEnabledUser = false;
    boolean isRSAAuthChecked   = false;
    boolean isEmailAuthChecked = false;
    boolean isPhoneAuthChecked = false;
    boolean isGoogleAuthChecked = false;
    boolean isVascoAuthChecked = false;
    // The per-method flags are queried only when two-factor is on both globally and for this user;
    // otherwise every flag stays false and reason stays null.
    if(isTwoFactorAuthEnabled){
        isTwoFactorEnabledUser = TwoFactorAuthUtils.isTwoFactorEnabledForUser( loginUserId );
        if (isTwoFactorEnabledUser){
            isRSAAuthChecked   = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
            isEmailAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
            isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
            isGoogleAuthChecked= TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
            isVascoAuthChecked= TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
        }
    }

    // Read only to skip the AD audit branch below when the NTLM attribute is present.
    String ntlmAuth = (String)request.getSession().getAttribute("NTLM");

    String reason = null;
    // The static copy and move flags are read once per request; they decide which copy/move
    // polling timers are written for administrators.
    boolean copyResStarted = CopyResources.copyStarted;
    boolean copyAccStarted = CopyAccounts.copyStarted;
    boolean moveAccStarted = MoveAccounts.moveStarted;

    // The first true flag wins, in the order email, RSA, Google, Vasco, phone. For example, a user
    // with both email and Google checked gets the one-time-password text.
    if (isTwoFactorEnabledUser){
        if(isEmailAuthChecked) {
            reason    = I18N.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent");
        } else if(isRSAAuthChecked) {
            reason    = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID");
            // The RSA text is replaced by the on-demand text only when this session attribute is
            // exactly "true".
            String rsaOnDemand = (String)session.getAttribute("RSA_ON_DEMAND");
            if(rsaOnDemand !=null && rsaOnDemand.equals("true")){
                reason    = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_OnDemand");
            }
        } else if(isGoogleAuthChecked) {
            reason = I18N.getMsg("and")+" "+I18N.getMsg("java.PciReportUtil.Google_Authenticator");
        } else if(isVascoAuthChecked) {
            reason = I18N.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator");
        } else if(isPhoneAuthChecked) {
            // Reason stays null if the details list is null or empty, or if its first element is
            // null. A first element equal to "SDK" picks the SDK-mode text; any other value picks
            // the agent-mode text.
            ArrayList pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();
            if(pfaDetails != null && pfaDetails.size() >0 && pfaDetails.get(0) != null)
            {
                if (pfaDetails.get(0).equals("SDK")){
                    reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode");
                } else {
                    reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode");
                }
            }
        }
    }

  // Each recognised rule name writes one audit entry with the user name, "N/A", the resolved
  // client address and that method's action constant. A null or unrecognised name writes no audit
  // entry and leaves UNPACK untouched.
  if(authMethod != null && authMethod.equals("Authenticator")){
      if(reason != null)
      {
          // When present, the reason is passed as the single argument of the default bundle's
          // message; otherwise a fixed message without it is used.
          PersistenceHandler.userAudit(userName,"N/A",ipAddress, AuditConstants.userLoggedinPMP, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_PMP_reason", new String[] {reason}));
      }
      else
      {
          PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinPMP, I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication"));
      }
      // UNPACK is cleared only in branches that wrote an audit entry.
      session.setAttribute("UNPACK",null);
  }
  else if(authMethod != null && authMethod.equals("LDAPAuthenticator")){

        if(reason != null)
          {
              PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinLDAP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_LDAP_reason", new String[] {reason}));
          }
          else
          {
              PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinLDAP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication"));
          }
      session.setAttribute("UNPACK",null);
  }
  else if(authMethod != null && authMethod.equals("AzureADAuthenticator")){

        if(reason != null)
          {
              PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Azure_AD_reason", new String[] {reason}));
          }
          else
          {
              PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication"));
          }
      session.setAttribute("UNPACK",null);
  }
  else if (authMethod != null && authMethod.equals("ADAuthenticator") && ntlmAuth == null)
  {
      // Unlike the branches above, the action constant is held in a local variable before the
      // audit call.
      String actionPerformed = AuditConstants.userLoggedinAD;
      if(reason != null)
      {
          PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_AD_reason", new String[] {reason}));
      }
      else
      {
          PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication"));
      }
      session.setAttribute("UNPACK",null);
  }
  else if (authMethod != null && authMethod.equals("RadiusAuthenticator")){

        if(reason != null)
          {
              PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinRadius,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Radius_reason", new String[] {reason}));
          }
          else
          {
              PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinRadius,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication"));
          }
      session.setAttribute("UNPACK",null);
  }
  else if (authMethod != null && authMethod.equals("SmartCardAuthenticator"))
  {
      String actionPerformed = AuditConstants.userLoggedinSmartCard;
      if(reason != null)
      {
          PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_through_Smart_Card_reason", new String[] {reason}));
      }
      else
      {
          PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg("jsp.home.PasstrixTitle.Authenticated_through_Smart_Card"));
      }
      session.setAttribute("UNPACK",null);
  }
  else if (authMethod != null && authMethod.equals("SAMLAuthenticator")){

        if(reason != null)
          {
              // This branch formats its message with I18N and an Object array instead of I18NUtil
              // with the default bundle.
              PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO_reason", new Object[] {reason}));
          }
          else
          {
              PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO"));
          }
      session.setAttribute("UNPACK",null);
  }
  // Removing the rule name after the audit means later requests see null, so a login is audited
  // only once per value stored in the session.
  session.removeAttribute("PMP_AUTHRULE_NAME");


    // This is a first-run case: when no user exists yet and an administrator views a description
    // containing "My Password", the quick start guide text and gear image replace it.
    if(!isUserExists && isAdmin && description!= null && (description.indexOf("My Password")!= -1)){
        description = I18N.getMsg("jsp.home.PasstrixTitle.Quick_Start_Guide");
        imagefile = "getstart_gear.gif";
    }

  // The ACCNAME parameter only matters when the description contains "User Defined". The Custom
  // check must come first because that text also contains "User Defined". For example, description
  // "User Defined Category" with ACCNAME=Foo becomes "Foo".
  if (accName != null && (description!= null && (description.indexOf("User Defined")!= -1)) )
  {
      if(description.indexOf("User Defined Category Custom")!= -1) {
          description = I18N.getMsg("jsp.personal.PersonalTabView.Add_Custom_Fields_to_accName",new Object[] {accName});
      } else {
          description =  accName;
      }
  }

      out.write("\n");
      out.write("<div style=\"position:relative;\">\n");
      out.write("\t<div id=\"contxt_help\" class=\"help_contxt\"></div>\n");
      out.write("<div style=\"position:absolute;top:-22px;right:107px;\">\n");
      // All placeholder spans start with class hide and differ only by id. Icon URLs take csspath
      // as a prefix; for example, "/themes/x" gives /themes/x/images/users_ico.gif.
      out.write("    <span align=\"right\" class=\"hide\" id=\"importADUser\"><img src=\"");
      out.print( csspath);
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users"));
      out.write("<blink>...</blink></span>");
      out.write("\n");
      out.write("    <span align=\"right\" class=\"hide\" id=\"importResources\"><img src=\"");
      out.print( csspath);
      out.write("/images/resource_ico_import.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.home.PasstrixTitle.Importing_Resources"));
      out.write("<blink>...</blink></span>");
      out.write("\n");
      out.write("    <span align=\"right\" class=\"hide\" id=\"importUser\"><img src=\"");
      out.print( csspath);
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users"));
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

// Only administrators get the polling script. The delays are in milliseconds and spread from 3000
// to 3300.
if(isAdmin){

      out.write("\n");
      out.write("<script>\n");
      out.write("setTimeout('CheckImportStatus();',3100);\n");
      out.write("setTimeout('CheckResImportStatus()',3200);\n");
      out.write("setTimeout('CheckADImportStatus();',3300);\n");
      out.write("setTimeout(\"checkBackupStatus('notstarted');\",3000);\n");
      out.write("setTimeout(\"CheckChangePolicyStatus();\",3000);\n");
      out.write("setTimeout(\"CheckConfigPasswordStatus();\",3000);\n");
// Each copy/move poll is written only if its static flag was true when this request started.
// Argument 1 goes with the resource-copy flag, 2 with account copy and 3 with account move, at
// delays of 3500 to 3700.
if(copyResStarted) {
      out.write("setTimeout('CheckCopyMoveStatus(1)',3500);");
}
      out.write('\n');
if(copyAccStarted) {
      out.write("setTimeout('CheckCopyMoveStatus(2)',3600);");
}
      out.write('\n');
if(moveAccStarted) {
      out.write("setTimeout('CheckCopyMoveStatus(3)',3700);");
}
      out.write("\n");
      out.write("</script>\n");
}
      out.write("\n");
      // Written for every user, administrator or not.
      out.write("<script>setTimeout('setClientOS();',3400);</script>\n");
      out.write("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:0px;\">\n");
      out.write("    <tr>\n");
      out.write("    <td align=\"left\" valign=\"top\" class=\"content_info\"  colspan=\"2\" >\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write('\n');
      out.write('\t');
      out.write('\t');
      // SKIP_PAGE is handled here the same way as for the default tile above.
      if (_jspx_meth_clientframework_DynamicContentArea_0(_jspx_page_context))
        return;
      out.write("\n");
      out.write("</td>\n");
      out.write("    <td>&nbsp;</td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("\t\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t</table>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly. Any other throwable discards the buffered
      // output if nothing has been committed, or flushes it if something has, before error
      // handling.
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
        // Without a page context, for example when getPageContext itself failed, the throwable is
        // wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, because those returns are
      // inside the try block.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a handler from the pool, binds it to the page with no parent tag and the SUPPORTDEF
   * tile, then runs it. It returns true only when the end tag returns SKIP_PAGE, which tells
   * _jspService to stop writing.
   */
  private boolean _jspx_meth_clientframework_DefaultDynamicContent_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:defaultDynamicContent
    DefaultDynamicContentTag _jspx_th_clientframework_DefaultDynamicContent_0 = (DefaultDynamicContentTag) _jspx_tagPool_clientframework_DefaultDynamicContent_tileName_nobody.get(DefaultDynamicContentTag.class);
    _jspx_th_clientframework_DefaultDynamicContent_0.setPageContext(_jspx_page_context);
    _jspx_th_clientframework_DefaultDynamicContent_0.setParent(null);
    _jspx_th_clientframework_DefaultDynamicContent_0.setTileName("SUPPORTDEF");
    // The tag is used without a body, so only the end tag's result decides whether the page goes
    // on.
    int _jspx_eval_clientframework_DefaultDynamicContent_0 = _jspx_th_clientframework_DefaultDynamicContent_0.doStartTag();
    if (_jspx_th_clientframework_DefaultDynamicContent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // The handler goes back to the pool on both return paths, so later requests can reuse it.
      _jspx_tagPool_clientframework_DefaultDynamicContent_tileName_nobody.reuse(_jspx_th_clientframework_DefaultDynamicContent_0);
      return true;
    }
    _jspx_tagPool_clientframework_DefaultDynamicContent_tileName_nobody.reuse(_jspx_th_clientframework_DefaultDynamicContent_0);
    return false;
  }

  /**
   * Works like the default-tile helper, but with a dynamicContentArea handler whose breadcrumb
   * output is turned off. It returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_clientframework_DynamicContentArea_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:dynamicContentArea
    DynamicContentAreaTag _jspx_th_clientframework_DynamicContentArea_0 = (DynamicContentAreaTag) _jspx_tagPool_clientframework_DynamicContentArea_generateBreadCrumb_nobody.get(DynamicContentAreaTag.class);
    _jspx_th_clientframework_DynamicContentArea_0.setPageContext(_jspx_page_context);
    _jspx_th_clientframework_DynamicContentArea_0.setParent(null);
    _jspx_th_clientframework_DynamicContentArea_0.setGenerateBreadCrumb(false);
    int _jspx_eval_clientframework_DynamicContentArea_0 = _jspx_th_clientframework_DynamicContentArea_0.doStartTag();
    // As in the default-tile helper, only the end tag's result decides whether the page goes on;
    // the handler is returned to the pool on both paths.
    if (_jspx_th_clientframework_DynamicContentArea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_clientframework_DynamicContentArea_generateBreadCrumb_nobody.reuse(_jspx_th_clientframework_DynamicContentArea_0);
      return true;
    }
    _jspx_tagPool_clientframework_DynamicContentArea_generateBreadCrumb_nobody.reuse(_jspx_th_clientframework_DynamicContentArea_0);
    return false;
  }
}
