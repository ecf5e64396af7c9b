/*
 * Serves the resource tab page as a servlet and renders its HTML. Each request stores any
 * PERSONALIZE choice in the session. It then shows the default content for the "RESOURCE" tile,
 * builds the title area, and writes one login audit entry keyed by the session's
 * PMP_AUTHRULE_NAME. Last it writes status placeholders, polling scripts and the dynamic content
 * area. The two tag handler pools are created in _jspInit, borrowed and returned by the two
 * private helper methods during _jspService, and released in _jspDestroy. Work is shared across
 * requests through session attributes and the static copy and move flags of the controller
 * classes.
 */
package org.apache.jsp.jsp.resources;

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
 * The container calls _jspInit once, then _jspService for every request, then _jspDestroy when the
 * page is taken out of service; the pool fields depend on that order.
 */
@SuppressWarnings("all")
public final class ResourceTab_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * A single factory shared by all instances; it hands out and takes back the PageContext used by
   * each request and supplies the EL application context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included page path to a timestamp so the container, through getDependants, can tell
   * when an included file has changed and the page must be reloaded.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the two included pages registered just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/home/PasstrixTitle.jsp", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class imports of the page, reported through the JspSourceImports methods so the
   * container can resolve unqualified class names used by expressions.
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
   * One pool per tag and attribute combination lets tag handler instances be reused across
   * requests instead of created each time; both are null until _jspInit runs.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_defaultDynamicContent_tileName_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_dynamicContentArea_generateBreadCrumb_nobody;

  /**
   * Obtained once in _jspInit from the servlet config and kept for the life of the instance.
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
   * Must run before any request is served: the helper methods call get on these pools, and a null
   * pool would fail there.
   */
  public void _jspInit() {
    _jspx_tagPool_client_defaultDynamicContent_tileName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_client_dynamicContentArea_generateBreadCrumb_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Only the two tag pools are released here; the expression factory and instance manager are
   * simply left to the container.
   */
  public void _jspDestroy() {
    _jspx_tagPool_client_defaultDynamicContent_tileName_nobody.release();
    _jspx_tagPool_client_dynamicContentArea_generateBreadCrumb_nobody.release();
  }

  /**
   * Writes the whole page into a buffered writer. Either helper method can end the request early
   * when its tag asks to skip the rest of the page, and the finally block hands the page context
   * back on every path.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD is refused with 405, except during an error
    // dispatch, so that an error page can still render for a request that arrived as, say, PUT.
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
      // Arguments mean no error page URL, a session is required (so session is never null below),
      // an 8192-character buffer, and automatic flushing when the buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // These single newlines only reproduce blank lines of the page template ahead of the first
      // scriptlet and affect nothing but whitespace.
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

    // VIEW_CTX is expected to be set by the view framework before this page runs; the cast and the
    // getUniqueId call assume it is present.
    ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
    String modelViewName = viewContext.getUniqueId();
    String THEME_DIR = (String)request.getAttribute("THEME_DIR");
    String referenceId = viewContext.getReferenceId();
// Only the exact values "TRUE" and "FALSE" change the session; equals is case-sensitive, so
// PERSONALIZE=true or an absent parameter leaves any earlier session value in place.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
        session.setAttribute("PERSONALIZE", "TRUE");
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
        session.setAttribute("PERSONALIZE", "FALSE");

      out.write("\n\n\n\n");
      // A true result means the tile tag returned SKIP_PAGE, so no more HTML is written; the
      // finally block still releases the page context.
      if (_jspx_meth_client_defaultDynamicContent_0(_jspx_page_context))
        return;
      // Opens the outer layout table that the final write of the try block closes.
      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n<tr>\n\t<td valign='top'>\n\t\t");
      out.write("\n\n\n\n\n\n\n\n");
      out.write('\n');

    // This is the view context of the content currently shown in the dynamic area, not VIEW_CTX;
    // title, description and image come from its configuration.
    ViewContext vc =(ViewContext)DynamicContentAreaAPI.getViewCtxForCurrentContent(request, null);
    // The css.path system property, when set, overrides the request's THEME_DIR; if neither exists
    // the concatenation produces the text "null", which then prefixes the image paths.
    String css = System.getProperty("css.path","" + ((String)request.getAttribute("THEME_DIR")));    String title = vc.getTitle();
    String description = (String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "DESCRIPTION");
    String imageFile = (String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","IMAGEFILE");
    String accName = request.getParameter("ACCNAME");
    boolean isUserExists = PersistenceHandler.isUserExists();
    Boolean isAdmin = request.isUserInRole("Administrator");
    // Names the authenticator that handled the login; it selects the audit branch below and is
    // removed afterwards, so the login is audited only once.
    String authenticatedBy = (String)session.getAttribute("PMP_AUTHRULE_NAME");
    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
    String userName = request.getUserPrincipal().getName();
    Long userId = PersistenceHandler.getUserId(request);
    // Method flags stay false unless two-factor is on both globally and for this user; only then
    // is each method queried by its key.
    boolean twoFactorAuth = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
    boolean isUserTwoFactorEnabled = false;
    boolean isRsaAuthEnabled = false;
    boolean isEmailAuthEnabled = false;
    boolean isPhoneFactorEnabled = false;
    boolean isGoogleAuthEnabled = false;
    boolean isVascoEnabled = false;
    
    if(twoFactorAuth)
    {
        isUserTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
        if(isUserTwoFactorEnabled)
        {
            isRsaAuthEnabled =  TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
            isEmailAuthEnabled = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
            isPhoneFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
            isGoogleAuthEnabled = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
            isVascoEnabled = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
        }
    }
    // When this attribute is present the AD audit branch is skipped entirely.
    String ntlmAuth = (String)request.getSession().getAttribute("NTLM");
    String reason = null;
    
    // Static flags of the copy and move controllers, read once per request to decide which
    // progress polling calls the admin script gets.
    boolean isCopyResourceStarted = CopyResources.copyStarted;
    boolean isCopyAccountStarted = CopyAccounts.copyStarted;
    boolean isMoveAccountStarted = MoveAccounts.moveStarted;



    //Two-Factor Authentication
    if(isUserTwoFactorEnabled)
    {
        // Only the first enabled method in the order email, RSA, Google, Vasco, phone sets the
        // reason; with email and Google both enabled, the email text is used.
        if(isEmailAuthEnabled)
            reason = I18N.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent", new Object[0]);
        else if(isRsaAuthEnabled)
        {
            reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID", new Object[0]);
            // A session value of exactly "true" replaces the RSA text with the on-demand variant.
            String on_demand = (String)session.getAttribute("RSA_ON_DEMAND");
            if(on_demand !=null && on_demand.equals("true"))
                reason  = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_OnDemand", new Object[0]);
        }
        else if(isGoogleAuthEnabled)
            reason = I18N.getMsg("and", new Object[0]) + " " +I18N.getMsg("java.PciReportUtil.Google_Authenticator", new Object[0]);
        else if(isVascoEnabled)
            reason = I18N.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator", new Object[0]);
        else if(isPhoneFactorEnabled)
        {
            // If the first detail is "SDK" the SDK-mode text is used, and any other non-null first
            // detail gives the agent-mode text; a null or empty list leaves reason null, so the
            // plain audit text is used later.
            ArrayList pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();
            if(pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null) {
                if(pfaDetails.get(0).equals("SDK"))
                    reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode", new Object[0]);
                else
                    reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode", new Object[0]);
            }
        }
    }
    //Loggin audit message
    if((authenticatedBy !=null) && authenticatedBy.equals("Authenticator"))
    {
        // Every authenticator branch follows one pattern: with a reason, a message that has the
        // reason filled in, otherwise the plain authenticated message; "N/A" fills the second
        // audit field.
        if(reason!= null){
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinPMP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_PMP_reason",new String[]{reason}));
            }
        else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinPMP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication"));
            }
        // UNPACK is cleared only for a recognised authenticator; a null or unknown value writes no
        // audit entry and leaves UNPACK as it was.
        session.setAttribute("UNPACK",null);
    }
    else if((authenticatedBy !=null) && authenticatedBy.equals("LDAPAuthenticator"))
    {

        if(reason!= null){
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinLDAP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_LDAP_reason",new String[]{reason}));

             }
        else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinLDAP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication"));
            }
        session.setAttribute("UNPACK",null);
    }
    else if((authenticatedBy !=null) && authenticatedBy.equals("AzureADAuthenticator"))
    {
        if(reason!= null){
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Azure_AD_reason",new String[]{reason}));
             }
        else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication"));
            }
        session.setAttribute("UNPACK",null);
    }
    else if((authenticatedBy !=null) && authenticatedBy.equals("ADAuthenticator") && ntlmAuth== null)
    {
        String audit_adname = AuditConstants.userLoggedinAD;
        if(reason!= null){
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,audit_adname,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_AD_reason",new String[]{reason}));
        }
        else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,audit_adname,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication"));
        }
        session.setAttribute("UNPACK",null);
    }
    
    else if((authenticatedBy !=null) && authenticatedBy.equals("RadiusAuthenticator"))
    {
        if(reason!= null){
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinRadius,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Radius_reason",new String[]{reason}));

        }
        
        else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinRadius,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication"));
            }
        session.setAttribute("UNPACK",null);
    }
    else if((authenticatedBy !=null) && authenticatedBy.equals("SmartCardAuthenticator"))
    {
        // Unlike the other branches, the no-reason message key here comes from the title page's
        // own key set.
        String msgToAudit = AuditConstants.userLoggedinSmartCard;
        if(reason!= null)
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,msgToAudit,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_through_Smart_Card_reason",new String[]{reason}));
        else
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,msgToAudit,I18NUtil.getMsg("jsp.home.PasstrixTitle.Authenticated_through_Smart_Card"));
        session.setAttribute("UNPACK",null);
    }
    else if((authenticatedBy !=null) && authenticatedBy.equals("SAMLAuthenticator"))
    {
        if(reason!= null){
            // This branch formats through I18N.getMsg instead of the default bundle of I18NUtil
            // that the other branches use.
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO_reason",new Object[]{reason}));
            }
            else{
            PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO", new Object[0]));
        }
         session.setAttribute("UNPACK",null);
    }
    // Removed whatever branch ran: the first load after login audits, and a later reload finds
    // null and audits nothing.
    session.removeAttribute("PMP_AUTHRULE_NAME");
    // When no users exist yet and an administrator is viewing, a description containing "My
    // Password" is swapped for the quick start text and its gear image.
    if(!isUserExists &&  isAdmin)
    {
        if((description != null) && (description.indexOf("My Password") !=-1))
        {
            description = I18N.getMsg("jsp.home.PasstrixTitle.Quick_Start_Guide", new Object[0]);
            imageFile = "getstart_gear.gif";
        }
    }

    // Needs ACCNAME. Since "User Defined Category Custom" also contains "User Defined", the inner
    // check separates the custom-field case, which formats accName into a message, from the plain
    // case, where accName becomes the whole description.
    if((accName != null) &&(description != null) && (description.indexOf("User Defined") !=-1) ){
            if(description.indexOf("User Defined Category Custom") !=-1)
                description =  I18N.getMsg("jsp.personal.PersonalTabView.Add_Custom_Fields_to_accName", new Object[] {accName});
            else
                description = accName;
        }

      // Every status span starts with the "hide" class; the polling scripts below find them by id
      // to show import, copy or move, backup, policy and password-reset progress.
      out.write("\n<div style=\"position:relative;\">\n\t<div id=\"contxt_help\" class=\"help_contxt\"></div>\n<div style=\"position:absolute;top:-22px;right:107px;\">\n    <span align=\"right\" class=\"hide\" id=\"importADUser\"><img src=\"");
      out.print(css);
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users", new Object[0]));
      out.write("<blink>...</blink></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"importResources\"><img src=\"");
      out.print(css);
      out.write("/images/resource_ico_import.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.home.PasstrixTitle.Importing_Resources", new Object[0]));
      out.write("<blink>...</blink></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"importUser\"><img src=\"");
      out.print(css);
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users", new Object[0]));
      out.write("<blink>...</blink></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"CopyMove\"></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"DBBackup\"></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"changePolicy\"></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"configPasswordReset\"></span>");
      out.write("\n</div>\n</div>\n");
// Only administrators get the polling calls; their delays are spread from 3000 to 3700 ms so the
// checks start a little apart.
if(isAdmin) {
      out.write("\n<script>\nsetTimeout('CheckImportStatus();',3100);\nsetTimeout('CheckResImportStatus()',3200);\nsetTimeout('CheckADImportStatus();',3300);\nsetTimeout(\"checkBackupStatus('notstarted');\",3000);\nsetTimeout(\"CheckChangePolicyStatus();\",3000);\nsetTimeout(\"CheckConfigPasswordStatus();\",3000);\n");
// Arguments 1, 2 and 3 match copy resources, copy accounts and move accounts; the three checks are
// independent, so several can be written when several operations are running.
if(isCopyResourceStarted) { out.write("setTimeout('CheckCopyMoveStatus(1)',3500);");  }
      out.write('\n');
if(isCopyAccountStarted) {  out.write("setTimeout('CheckCopyMoveStatus(2)',3600);"); }
      out.write('\n');
if(isMoveAccountStarted) {  out.write("setTimeout('CheckCopyMoveStatus(3)',3700);"); }
      out.write("\n</script>\n");
 }
      // Written for every user, admin or not.
      out.write("\n<script>setTimeout('setClientOS();',3400);</script>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:0px;\">\n    <tr>\n    <td align=\"left\" valign=\"top\" class=\"content_info\"  colspan=\"2\" >\n\n\n\n");
      out.write('\n');
      out.write('\t');
      out.write('\t');
      // Shows the current content without a breadcrumb; a true result again stops the page before
      // the closing table tags.
      if (_jspx_meth_client_dynamicContentArea_0(_jspx_page_context))
        return;
      out.write("\n</td>\n  </tr>\n</table>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page silently. For other errors the buffered output is flushed
      // if the response is already committed, otherwise discarded, and then the error is passed
      // on; an IOException during that cleanup is ignored.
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
        // The page context is null only if getPageContext itself failed, in which case the error
        // is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so no page context is
      // held past the request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a DefaultDynamicContentTag, binds it to the "RESOURCE" tile, and runs start and end.
   * It returns true only when the end tag asks to skip the page, and gives the tag back to its
   * pool on both normal returns.
   */
  private boolean _jspx_meth_client_defaultDynamicContent_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:defaultDynamicContent
    com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag _jspx_th_client_defaultDynamicContent_0 = (com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag) _jspx_tagPool_client_defaultDynamicContent_tileName_nobody.get(com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag.class);
    _jspx_th_client_defaultDynamicContent_0.setPageContext(_jspx_page_context);
    _jspx_th_client_defaultDynamicContent_0.setParent(null);
    _jspx_th_client_defaultDynamicContent_0.setTileName("RESOURCE");
    // The start result is not acted on because this tag is used without a body.
    int _jspx_eval_client_defaultDynamicContent_0 = _jspx_th_client_defaultDynamicContent_0.doStartTag();
    if (_jspx_th_client_defaultDynamicContent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_client_defaultDynamicContent_tileName_nobody.reuse(_jspx_th_client_defaultDynamicContent_0);
      return true;
    }
    _jspx_tagPool_client_defaultDynamicContent_tileName_nobody.reuse(_jspx_th_client_defaultDynamicContent_0);
    return false;
  }

  /**
   * Same borrow, run and return pattern for DynamicContentAreaTag, with breadcrumb generation
   * turned off; true means the caller must stop writing.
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
    if (_jspx_th_client_dynamicContentArea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_client_dynamicContentArea_generateBreadCrumb_nobody.reuse(_jspx_th_client_dynamicContentArea_0);
      return true;
    }
    _jspx_tagPool_client_dynamicContentArea_generateBreadCrumb_nobody.reuse(_jspx_th_client_dynamicContentArea_0);
    return false;
  }
}
