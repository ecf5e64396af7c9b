/*
 * Renders the administration tab page. After checking the HTTP method and opening a page context,
 * it stores the PERSONALIZE choice in the session and lets a default-content tag end the page
 * early. It then writes one login audit entry based on the session's authentication rule name and
 * the user's second-factor settings. Next come hidden status placeholders, timed status-polling
 * scripts for administrators, and finally a content-area tag that renders the current view. Both
 * tag helpers borrow handlers from pools created in _jspInit and released in _jspDestroy; a true
 * return from either makes _jspService stop writing at once.
 */
package org.apache.jsp.jsp.admin;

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
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * Implements JspSourceDependent and JspSourceImports so the container can query, through the three
 * getters below, which pages were included and which packages and classes the page imports.
 */
public final class AdminTab_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

/**
 * One factory shared by every request; it supplies each request's page context and, in _jspInit,
 * the application context that holds the expression factory.
 */
private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for exactly the two included pages; each path maps to a Long that the container reads
    // through getDependants.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/home/PasstrixTitle.jsp", Long.valueOf(1478787216000L));
  }

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Filled once when the class loads and handed out as-is by getPackageImports and
    // getClassImports, so callers share these same set instances.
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
   * One handler pool per custom tag used on the page, so tag objects are borrowed and returned
   * across requests rather than built for every request.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fdynamiccontentarea_005fdefaultdynamiccontent;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fdynamiccontentarea_005fdynamic_002dcontent_002darea;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Runs once before any request; the two pools created here must exist before either render
   * helper calls get on them.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fdynamiccontentarea_005fdefaultdynamiccontent = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fdynamiccontentarea_005fdynamic_002dcontent_002darea = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers; the expression factory and instance manager are left
   * untouched.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fdynamiccontentarea_005fdefaultdynamiccontent.release();
    _005fjspx_005ftagPool_005fdynamiccontentarea_005fdynamic_002dcontent_002darea.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that an error dispatch passes with any method;
    // anything else gets a 405 and no page context is opened.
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
      // Arguments are servlet, request, response, no error page, session required, an 8192-byte
      // buffer and autoflush on, so the session used below is always created if absent.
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

    // VIEW_CTX is dereferenced without a null check, so the request must carry this attribute
    // before the page runs.
    ViewContext my_vc=(ViewContext)request.getAttribute("VIEW_CTX");
    final String vUniqueId= my_vc.getUniqueId();
	final String theme_dir=(String)request.getAttribute("THEME_DIR");
    String personalize = my_vc.getReferenceId();
	// Only the exact values TRUE or FALSE change the session flag; a missing parameter or any
	// other value leaves the earlier choice in place.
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

  // If the default-content tag returns SKIP_PAGE, nothing below runs, so no audit entry or polling
  // script is written for that request.
  if (renderDefaultDynamicContent(_jspx_page_context)) return;

      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n<tr>\n\t<td valign='top'>\n\t\t");
      out.write("\n\n\n\n\n\n\n\n");
      out.write('\n');


	// Title, description and image name come from the view configuration of whatever content the
	// dynamic area is currently showing, not from VIEW_CTX above.
	ViewContext vc=DynamicContentAreaAPI.getViewCtxForCurrentContent(request,null);
	// The css.path system property wins when set; otherwise the THEME_DIR attribute is used, and
	// string concatenation turns a missing attribute into the text null.
	String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	final String title=vc.getTitle();
	String description=(String)vc.getModel().getViewConfiguration().
	getFirstValue("ViewConfiguration","DESCRIPTION");
	String imagefile=(String)vc.getModel().getViewConfiguration().
	getFirstValue("ViewConfiguration","IMAGEFILE");
	String accName = request.getParameter("ACCNAME");
	// Role membership is autoboxed into a Boolean here and unboxed again by the if(isAdmin) test
	// further down.
	boolean isUserExists = PersistenceHandler.isUserExists();
	Boolean isAdmin = request.isUserInRole("Administrator");
	String authMethod = (String)session.getAttribute("PMP_AUTHRULE_NAME");
	String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
	String userName = request.getUserPrincipal().getName();
	Long loginUserId = PersistenceHandler.getUserId(request);
	boolean isTwoFactorAuthEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
	boolean isTwoFactorEnabledUser = false;
	boolean isRSAAuthChecked = false;
	boolean isEmailAuthChecked = false;
	boolean isPhoneAuthChecked = false;
	boolean isGoogleAuthChecked = false;
	boolean isVascoAuthChecked = false;
	// Every factor flag stays false unless two-factor is on both globally and for this user, and
	// only then can a reason text be set below.
	if(isTwoFactorAuthEnabled){
	    isTwoFactorEnabledUser = TwoFactorAuthUtils.isTwoFactorEnabledForUser(loginUserId);
	    if(isTwoFactorEnabledUser) {
		isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
		isEmailAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");		
		isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
		isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");	
		isVascoAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
	    }
	}
	String ntlmAuth = (String)request.getSession().getAttribute("NTLM");
	String reason = null;
	// Copies the static progress flags once, so the polling scripts reflect their values at this
	// moment even if a copy or move finishes mid-render.
	boolean copyResStarted=CopyResources.copyStarted;
	boolean copyAccStarted=CopyAccounts.copyStarted;
	boolean moveAccStarted=MoveAccounts.moveStarted;
	// The first factor in this order wins: email, then the RSA key, Google, Vasco and phone. For
	// example, a user with both the email and phone flags set gets the email reason.
	if(isTwoFactorEnabledUser) {
	    if(isEmailAuthChecked){
		reason = I18N.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent");
	    }else if(isRSAAuthChecked){
		reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID");
		String rsaOnDemand = (String) session.getAttribute("RSA_ON_DEMAND");
		if(rsaOnDemand != null && rsaOnDemand.equals("true")){
		    reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_OnDemand");
		}
	    }else if(isGoogleAuthChecked){
		reason = I18N.getMsg("and")+" "+I18N.getMsg("java.PciReportUtil.Google_Authenticator");
	    }else if(isVascoAuthChecked){
		reason = I18N.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator");
	    }else if(isPhoneAuthChecked){
		// A phone reason is set only when the details list has a non-null first entry; SDK picks
		// the SDK-mode text and any other value picks agent mode, while an empty list leaves
		// reason null.
		ArrayList pfaDetails =TwoFactorAuthUtils.getPhoneFactorAuthDetails();
		if(pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null) {
		    if(pfaDetails.get(0).equals("SDK")){
			reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode");
		    }else{
			reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode");
		    }
		}
	    }
	}
	// Only the branch matching the stored rule name writes one login entry: the reason-bearing
	// message when a second factor applied, otherwise the plain one. Each branch also clears
	// UNPACK.
	if(authMethod != null && authMethod.equals("Authenticator")){
	    if(reason != null){
		PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinPMP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_PMP_reason",new String[]{reason}));
	    }else {
		PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinPMP, I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication"));
	    }
	    session.setAttribute("UNPACK",null);
	}
	else if(authMethod != null && authMethod.equals("LDAPAuthenticator")){
	    if(reason != null){
		PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinLDAP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_LDAP_reason",new String[]{reason}));
	    }else {
		PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinLDAP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication"));
	    }
	    session.setAttribute("UNPACK",null);
	}
	else if(authMethod != null && authMethod.equals("AzureADAuthenticator")){
	    if(reason != null){
		PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Azure_AD_reason",new String[]{reason}));
	    }else {
		PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication"));
	    }
	    session.setAttribute("UNPACK",null);
	}
	else if(authMethod != null && authMethod.equals("ADAuthenticator") && ntlmAuth == null){
	    String actionPerformed = AuditConstants.userLoggedinAD;
	    if(reason != null){
		PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_AD_reason",new String[]{reason}));
	    }else {
		PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication"));
	    }
	    session.setAttribute("UNPACK",null);
	}
	else if(authMethod != null && authMethod.equals("RadiusAuthenticator")){
	    if(reason != null){
		PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinRadius,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Radius_reason",new String[]{reason}));
	    }else {
		PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinRadius,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication"));
	    }
	    session.setAttribute("UNPACK",null);
	}
	else if(authMethod != null && authMethod.equals("SmartCardAuthenticator")){
	    String actionPerformed = AuditConstants.userLoggedinSmartCard;
	    if(reason != null){
		PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_through_Smart_Card_reason",new String[]{reason}));
	    }else {
		PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg("jsp.home.PasstrixTitle.Authenticated_through_Smart_Card"));
	    }
	    session.setAttribute("UNPACK",null);
	}
	else if(authMethod != null && authMethod.equals("SAMLAuthenticator")){
		if(reason != null){
			// Unlike the other branches, SAML formats through I18N.getMsg with Object arguments,
			// and the no-reason case passes an empty array.
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO_reason",new Object[]{reason}));
		    }else {
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO", new Object[]{}));
		    }
		    session.setAttribute("UNPACK",null);
	}
	// Removing the rule name means any later request in this session reads null, matches no
	// branch, and cannot write a second login entry.
	session.removeAttribute("PMP_AUTHRULE_NAME");
	// For example, an administrator on an install where no user exists yet, viewing a description
	// containing My Password, sees the quick-start description and gear image instead.
	if(!isUserExists && isAdmin && description != null &&  description.indexOf("My Password") != -1) {
		description =  I18N.getMsg("jsp.home.PasstrixTitle.Quick_Start_Guide");
		imagefile = "getstart_gear.gif";
	}
	// With ACCNAME given, a description containing User Defined Category Custom becomes the
	// custom-fields message naming accName, and any other User Defined description becomes accName
	// itself.
	if(accName != null && description != null && description.indexOf("User Defined") != -1) {
		if(description.indexOf("User Defined Category Custom") != -1) {
			 description =  I18N.getMsg("jsp.personal.PersonalTabView.Add_Custom_Fields_to_accName",new Object[]{accName});
		}else {
			 description = accName;
		}
	}

      // The status spans start with class hide and carry fixed ids; three of them show an icon
      // under csspath plus a localized importing label.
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
 // Only administrators receive the polling calls. The setTimeout delays are in milliseconds, so
 // the first status checks fire about three seconds after the page loads.
 if(isAdmin) { 
      out.write("\n<script>\nsetTimeout('CheckImportStatus();',3100);\nsetTimeout('CheckResImportStatus()',3200);\nsetTimeout('CheckADImportStatus();',3300);\nsetTimeout(\"checkBackupStatus('notstarted');\",3000);\nsetTimeout(\"CheckChangePolicyStatus();\",3000);\nsetTimeout(\"CheckConfigPasswordStatus();\",3000);\n");
 // Each copy or move poll is scheduled only if its flag was set in the snapshot above; the codes
 // are 1 for copying resources, 2 for copying accounts and 3 for moving accounts.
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
      // setClientOS is scheduled for every user, whether or not they are an administrator.
      out.write("\n<script>setTimeout('setClientOS();',3400);</script>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:0px;\">\n    <tr>\n    <td align=\"left\" valign=\"top\" class=\"content_info\"  colspan=\"2\" >\n\n\n\n");
      out.write('\n');
      out.write('	');
      out.write('	');
   // As with the default-content tag, a SKIP_PAGE result stops the page before the closing table
   // markup is written.
   if (renderDynamicContentArea(_jspx_page_context)) return; 
      out.write("\n</td>\n  </tr>\n </table>\n\t</td>\n</tr>\n</table>\n");
    } catch (Throwable t) {
      // SkipPageException is swallowed silently. For any other failure, output already sent to the
      // client is flushed, unsent buffered output is discarded, and the page context handles the
      // error, or a ServletException is thrown if the context was never created.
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
      // Runs on every path, including early returns, so the page context goes back to the factory
      // after each request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a handler, points it at the ADMINDEF tile and runs it with no body. The handler goes
   * back to the pool before either return, and true means the tag asked to skip the rest of the
   * page.
   */
  private boolean renderDefaultDynamicContent(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:defaultDynamicContent
    com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag _jspx_th_dynamiccontentarea_defaultDynamicContent_0 = (com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag) _005fjspx_005ftagPool_005fdynamiccontentarea_005fdefaultdynamiccontent.get(com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag.class);
    _jspx_th_dynamiccontentarea_defaultDynamicContent_0.setPageContext(_jspx_page_context);
    _jspx_th_dynamiccontentarea_defaultDynamicContent_0.setParent(null);
    _jspx_th_dynamiccontentarea_defaultDynamicContent_0.setTileName(
        (java.lang.String) "ADMINDEF"
        );
    int _jspx_eval_dynamiccontentarea_defaultDynamicContent_0 = _jspx_th_dynamiccontentarea_defaultDynamicContent_0.doStartTag();
    // Only doEndTag decides the outcome; the doStartTag result is stored but not consulted, since
    // the tag has no body to evaluate.
    if (_jspx_th_dynamiccontentarea_defaultDynamicContent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fdynamiccontentarea_005fdefaultdynamiccontent.reuse(_jspx_th_dynamiccontentarea_defaultDynamicContent_0);
      return true;
    }
    _005fjspx_005ftagPool_005fdynamiccontentarea_005fdefaultdynamiccontent.reuse(_jspx_th_dynamiccontentarea_defaultDynamicContent_0);
    return false;
  }

  /**
   * Mirrors renderDefaultDynamicContent, but runs the content-area tag with breadcrumb generation
   * switched off and sets no tile name.
   */
  private boolean renderDynamicContentArea(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:dynamicContentArea
    com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag _jspx_th_dynamiccontentarea_dynamic_002dcontent_002darea_0 = (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag) _005fjspx_005ftagPool_005fdynamiccontentarea_005fdynamic_002dcontent_002darea.get(com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag.class);
    _jspx_th_dynamiccontentarea_dynamic_002dcontent_002darea_0.setPageContext(_jspx_page_context);
    _jspx_th_dynamiccontentarea_dynamic_002dcontent_002darea_0.setParent(null);
    _jspx_th_dynamiccontentarea_dynamic_002dcontent_002darea_0.setGenerateBreadCrumb(false);
    int _jspx_eval_dynamiccontentarea_dynamic_002dcontent_002darea_0 = _jspx_th_dynamiccontentarea_dynamic_002dcontent_002darea_0.doStartTag();
    // The handler is returned to the pool on both paths, so the next request can borrow it again.
    if (_jspx_th_dynamiccontentarea_dynamic_002dcontent_002darea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fdynamiccontentarea_005fdynamic_002dcontent_002darea.reuse(_jspx_th_dynamiccontentarea_dynamic_002dcontent_002darea_0);
      return true;
    }
    _005fjspx_005ftagPool_005fdynamiccontentarea_005fdynamic_002dcontent_002darea.reuse(_jspx_th_dynamiccontentarea_dynamic_002dcontent_002darea_0);
    return false;
  }
}
