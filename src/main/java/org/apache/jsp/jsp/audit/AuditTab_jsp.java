/*
 * Renders the audit tab as a servlet page. It accepts only GET, POST, HEAD or an error dispatch,
 * and it stores a PERSONALIZE choice in the session. It then selects the AUDITDEF default tile and
 * writes a title and status header. When the session holds an authentication-rule name, it records
 * one login audit entry naming the login method and any second factor, then removes that name.
 * Administrators also get timed polling scripts. The page ends by rendering the dynamic content
 * area inside tables opened earlier. Two tag-handler pools are created in _jspInit, borrowed
 * during _jspService and released in _jspDestroy.
 */
package org.apache.jsp.jsp.audit;

import com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.controller.CopyAccounts;
import com.adventnet.passtrix.client.controller.CopyResources;
import com.adventnet.passtrix.client.controller.MoveAccounts;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * The container calls _jspInit once, then _jspService for each request, and _jspDestroy at unload.
 * The pool fields are valid only between the first and last of these calls.
 */
public final class AuditTab_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

/**
 * Shared factory that supplies each request's PageContext and, at init, the application context
 * from which the expression factory is read.
 */
private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included pages this page depends on, each paired with the long stamp the container compares
   * when checking them; getDependants returns this map itself.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import names the container can query through getPackageImports and
   * getClassImports; both sets are filled once in the static block.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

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

  /**
   * Pool serving DefaultDynamicContentTag handlers for the tag that sets only a tile name.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_default_c_tileName_nobody;
  /**
   * Pool serving DynamicContentAreaTag handlers for the tag that sets only generateBreadCrumb.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_content_generateBreadCrumb_nobody;

  /**
   * Taken from the application's JSP context during _jspInit.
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
   * Both pools are built from this servlet's config, so init must run before any request borrows a
   * handler.
   */
  public void _jspInit() {
    _jspx_tagPool_default_c_tileName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_content_generateBreadCrumb_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every handler the pools still hold; a request arriving after this would find no
   * usable pool.
   */
  public void _jspDestroy() {
    _jspx_tagPool_default_c_tileName_nobody.release();
    _jspx_tagPool_content_generateBreadCrumb_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Any other method, such as PUT, gets a 405 response and no page output. Error dispatches pass
    // regardless of method so an error page can still render.
    final String _jspx_method = request.getMethod();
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
      // Requests a session and an 8192-character buffer with autoflush. The session flag is why
      // later session.setAttribute calls have a session to use.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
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
      // The VIEW_CTX request attribute must be set before this page runs, because its unique id
      // and reference id are read straight away.
      com.adventnet.client.view.web.ViewContext viewctx = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
      String viewName =(String)viewctx.getUniqueId();
      String rb     =	(String)request.getAttribute("THEME_DIR");
      String loc = viewctx.getReferenceId() ; 
      // Only the exact values TRUE and FALSE change the session flag. A missing parameter, or one
      // such as "true", leaves any earlier value in place.
      if ( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	session.setAttribute("PERSONALIZE","TRUE");
      if ( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	session.setAttribute("PERSONALIZE","FALSE");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // A true result means the tag ended with SKIP_PAGE, so rendering stops here. The finally
      // block still releases the page context.
      if (_jspx_meth_client_defaultDynamicContent_0(_jspx_page_context)) {
        return;
      }
      out.write("\n<table class=\"dacTable\" cellpadding=\"0\">\n<tr>\n\t<td valign='top'>\n\t\t");
      out.write("\n\n\n\n\n\n\n\n");
      out.write('\n');
      // View context of the content area's current view; its title, DESCRIPTION and IMAGEFILE
      // values feed the header below.
      ViewContext vc = DynamicContentAreaAPI.getViewCtxForCurrentContent(request,null);
      // The css.path system property wins; otherwise the THEME_DIR attribute is used. Every image
      // URL in the header is built on this prefix.
      String OUT_DIR = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
      String title = (String)vc.getTitle();
      String description = (String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","DESCRIPTION");
      String icon =(String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration","IMAGEFILE");
      String accname = (String)request.getParameter("ACCNAME");
      boolean isExists = com.adventnet.passtrix.PersistenceHandler.isUserExists();
      // Boxed role check, unboxed later both for the quick-start swap and for the admin polling
      // scripts.
      Boolean admin = request.isUserInRole("Administrator");
      String authname = (String) session.getAttribute("PMP_AUTHRULE_NAME");
      String host = com.adventnet.passtrix.client.util.ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
      String  user = request.getUserPrincipal().getName();
      Long userId = com.adventnet.passtrix.PersistenceHandler.getUserId(request);
      // All six second-factor flags stay false unless two-factor is on globally and also for this
      // user id. Only then are the individual methods queried.
      boolean isUserTFAEnabled = false;
      boolean isTFAGlobaly = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
      boolean isRSA = false;
      boolean isEmail = false;
      boolean isPhone = false;
      boolean isGoogle = false;
      boolean isVasco = false;
      if(isTFAGlobaly){
      	isUserTFAEnabled = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
      	if(isUserTFAEnabled){
      		isRSA = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
      		isEmail = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
      		isPhone = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
      		isGoogle = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
      		isVasco = com.adventnet.passtrix.TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
      	}
      }
      // The NTLM session attribute only affects the AD branch below: an AD login with this
      // attribute set writes no audit entry.
      String ntlm = (String)request.getSession().getAttribute("NTLM");
      String authentication = null;
      // Static flags read once per render; they decide which copy or move status polls are emitted
      // for administrators.
      boolean iscopyres = CopyResources.copyStarted;
      boolean iscopyacc = CopyAccounts.copyStarted;
      boolean ismoveacc = MoveAccounts.moveStarted;
      // Only the first enabled factor, in the order email, RSA, Google, Vasco, phone, sets the
      // text. For example, a user with both email and Google enabled gets only the email wording.
      // If nothing matches, authentication stays null and the plain messages are used.
      if(isUserTFAEnabled){
      	if(isEmail){
      		authentication = I18N.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent", new Object[0]);
      	}else if(isRSA){
      		authentication = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID", new Object[0]);
      		// An RSA_ON_DEMAND session value of exactly "true" replaces the SecurID wording with
      		// the OnDemand wording; any other value keeps the SecurID text.
      		String securid = (String) session.getAttribute("RSA_ON_DEMAND"); 
      		if( (securid != null) && securid.equals("true")){
      			authentication = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_OnDemand", new Object[0]);
      		}
      	}else if(isGoogle){
      		// Built from two separate messages joined by one space, not from a single key as in
      		// the other cases.
      		authentication = I18N.getMsg("and", new Object[0])+" "+I18N.getMsg("java.PciReportUtil.Google_Authenticator", new Object[0]);
      	}else if(isVasco){
      		authentication = I18N.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator", new Object[0]);
      	}else if(isPhone){
      		// The first element of the phone details decides the mode: "SDK" selects SDK wording,
      		// and any other non-null value selects agent wording. A null list, an empty list or a
      		// null first element leaves authentication null.
      		ArrayList pfaDetails = com.adventnet.passtrix.TwoFactorAuthUtils.getPhoneFactorAuthDetails();
      		if( pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null){
      			if( pfaDetails.get(0).equals("SDK") ){
      				authentication = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode", new Object[0]);
      			}else{
      				authentication = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode", new Object[0]);
      			}
      		}
      	}
      }
      // Each recognised rule name writes exactly one userAudit entry with the user, "N/A", the
      // client host and that rule's login type. When authentication is set, its text is inserted
      // into the rule's reason message; otherwise a fixed message is used. For example,
      // LDAPAuthenticator with Google enabled records the LDAP reason message filled with the
      // joined Google text. A null or unrecognised name writes nothing.
      if(authname != null && authname.equals("Authenticator")){
      	if (authentication != null){
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user,"N/A",host, com.adventnet.passtrix.AuditConstants.userLoggedinPMP, com.adventnet.passtrix.utils.I18NUtil.getMsg(com.adventnet.passtrix.utils.I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_PMP_reason",new String[] {authentication}));
      	}else{
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user,"N/A",host,com.adventnet.passtrix.AuditConstants.userLoggedinPMP,com.adventnet.passtrix.utils.I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication"));
      	}
      	// Each branch that audits also sets the UNPACK session attribute to null.
      	session.setAttribute("UNPACK",null);
      }
      else if(authname != null && authname.equals("LDAPAuthenticator")){
      	if (authentication != null){
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user,"N/A",host,com.adventnet.passtrix.AuditConstants.userLoggedinLDAP,com.adventnet.passtrix.utils.I18NUtil.getMsg(com.adventnet.passtrix.utils.I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_LDAP_reason",new String[] {authentication}));
      	}else{
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user,"N/A",host,com.adventnet.passtrix.AuditConstants.userLoggedinLDAP,com.adventnet.passtrix.utils.I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication"));
      	}
      	session.setAttribute("UNPACK",null);
      }
      else if(authname != null && authname.equals("AzureADAuthenticator")){
      	if (authentication != null){
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user,"N/A",host,com.adventnet.passtrix.AuditConstants.userLoggedinAzureAD,com.adventnet.passtrix.utils.I18NUtil.getMsg(com.adventnet.passtrix.utils.I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Azure_AD_reason",new String[] {authentication}));
      	}else{
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user,"N/A",host,com.adventnet.passtrix.AuditConstants.userLoggedinAzureAD,com.adventnet.passtrix.utils.I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication"));
      	}
      	session.setAttribute("UNPACK",null);
      }
      else if(authname != null && authname.equals("ADAuthenticator") && (ntlm == null)){
      	String type = com.adventnet.passtrix.AuditConstants.userLoggedinAD;
      	if (authentication != null){
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user,"N/A",host,type,com.adventnet.passtrix.utils.I18NUtil.getMsg(com.adventnet.passtrix.utils.I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_AD_reason",new String[] {authentication}));
      	}else{
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user,"N/A",host,type,com.adventnet.passtrix.utils.I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication"));
      	}
      	session.setAttribute("UNPACK",null);
      }
      else if(authname != null && authname.equals("RadiusAuthenticator")){
      	if (authentication != null){
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user,"N/A",host,com.adventnet.passtrix.AuditConstants.userLoggedinRadius,com.adventnet.passtrix.utils.I18NUtil.getMsg(com.adventnet.passtrix.utils.I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_by_Radius_reason",new String[] {authentication}));
      	}else{
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user,"N/A",host,com.adventnet.passtrix.AuditConstants.userLoggedinRadius,com.adventnet.passtrix.utils.I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication"));
      	}
      	session.setAttribute("UNPACK",null);
      }
      else if(authname != null && authname.equals("SmartCardAuthenticator")){
      	String type = com.adventnet.passtrix.AuditConstants.userLoggedinSmartCard;
      	if (authentication != null){
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user,"N/A",host,type,com.adventnet.passtrix.utils.I18NUtil.getMsg(com.adventnet.passtrix.utils.I18NUtil.getDefaultResourceBundle(),"jsp.home.PasstrixTitle.Authenticated_through_Smart_Card_reason",new String[] {authentication}));
      	}else{
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user,"N/A",host,type,com.adventnet.passtrix.utils.I18NUtil.getMsg("jsp.home.PasstrixTitle.Authenticated_through_Smart_Card"));
      	}
      	session.setAttribute("UNPACK",null);
      }else if(authname != null && authname.equals("SAMLAuthenticator")){
      	if (authentication != null){
      		// Unlike the other branches, SAML messages come from I18N.getMsg rather than the
      		// default resource bundle helper.
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user, "N/A", host, com.adventnet.passtrix.AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO_reason",new Object[] {authentication}));
      	}else{
      		com.adventnet.passtrix.PersistenceHandler.userAudit(user, "N/A", host, com.adventnet.passtrix.AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO", new Object[0]));
      	}
      	session.setAttribute("UNPACK",null);
      }
      // Removing the rule name after the branch means a later render of this page in the same
      // session finds null and writes no second login audit.
      session.removeAttribute("PMP_AUTHRULE_NAME");
      // Applies only when isUserExists returned false and the requester has the Administrator
      // role. A description containing "My Password" is then replaced by the quick-start text and
      // icon.
      if((isExists == false) && (admin == true)){
      	if ((description != null) && description.indexOf("My Password") != -1) {
      		description = I18N.getMsg("jsp.home.PasstrixTitle.Quick_Start_Guide", new Object[0]);
      		icon = "getstart_gear.gif";
      	}
      }
      // The custom-category phrase contains "User Defined", so it is tested inside that check. For
      // example, with ACCNAME=web1, a "User Defined Category Custom" description becomes the
      // custom-fields message for web1, and any other "User Defined" description becomes just
      // web1.
      if(accname != null && description != null){
      	if(description.indexOf("User Defined") != -1){
      		if(description.indexOf("User Defined Category Custom") != -1){
      			description = I18N.getMsg("jsp.personal.PersonalTabView.Add_Custom_Fields_to_accName",new Object[] {accname});
      		}else{
      			description = accname;
      		}
      	}
      }
      
      
      // The status spans start with the hide class; the client-side status checks scheduled below
      // are what reveal and fill them.
      out.write("\n<div style=\"position:relative;\">\n\t<div id=\"contxt_help\" class=\"help_contxt\"></div>\n<div style=\"position:absolute;top:-22px;right:107px;\">\n    <span align=\"right\" class=\"hide\" id=\"importADUser\"><img src=\"");
      out.print( OUT_DIR);
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users", new Object[0]));
      out.write("<blink>...</blink></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"importResources\"><img src=\"");
      out.print( OUT_DIR);
      out.write("/images/resource_ico_import.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.home.PasstrixTitle.Importing_Resources", new Object[0]));
      out.write("<blink>...</blink></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"importUser\"><img src=\"");
      out.print( OUT_DIR);
      out.write("/images/users_ico.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users", new Object[0]));
      out.write("<blink>...</blink></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"CopyMove\"></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"DBBackup\"></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"changePolicy\"></span>");
      out.write("\n    <span align=\"right\" class=\"hide\" id=\"configPasswordReset\"></span>");
      out.write("\n</div>\n</div>\n");
      // Polls start 3000 to 3300 ms after load and are scheduled only for administrators.
      if (admin) { 
      out.write("\n<script>\nsetTimeout('CheckImportStatus();',3100);\nsetTimeout('CheckResImportStatus()',3200);\nsetTimeout('CheckADImportStatus();',3300);\nsetTimeout(\"checkBackupStatus('notstarted');\",3000);\nsetTimeout(\"CheckChangePolicyStatus();\",3000);\nsetTimeout(\"CheckConfigPasswordStatus();\",3000);\n");
      // The argument picks the job: 1 for resource copy, 2 for account copy, 3 for account move.
      // Each poll is emitted only while its static flag was true at render time.
      if (iscopyres) out.write("setTimeout('CheckCopyMoveStatus(1)',3500);");
      out.write('\n');
      if (iscopyacc) out.write("setTimeout('CheckCopyMoveStatus(2)',3600);");
      out.write('\n');
      if (ismoveacc) out.write("setTimeout('CheckCopyMoveStatus(3)',3700);");
      out.write("\n</script>\n");
       } 
      // setClientOS is scheduled for every user, whatever their role.
      out.write("\n<script>setTimeout('setClientOS();',3400);</script>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:0px;\">\n    <tr>\n    <td align=\"left\" valign=\"top\" class=\"content_info\"  colspan=\"2\" >\n\n\n\n");
      out.write("\n<tr>\n<td colspan=\"2\">\n\t");
      // Renders the current view with a breadcrumb; a SKIP_PAGE result ends the page before the
      // closing table markup.
      if (_jspx_meth_client_dynamicContentArea_0(_jspx_page_context)) {
        return;
      }
      out.write("\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the request quietly. For any other error, buffered output is
      // flushed if the response is already committed, or discarded if not. An IOException while
      // doing so is ignored, and the error is then passed to the page context or wrapped in a
      // ServletException.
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
      // Runs on every exit path, including the early returns after a skipped tag.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // client:defaultDynamicContent tileName="AUDITDEF"
  private boolean _jspx_meth_client_defaultDynamicContent_0(PageContext _jspx_page_context)
          throws java.lang.Throwable {
    // The handler is borrowed from the pool, set to tile AUDITDEF with no parent, and run. It goes
    // back to the pool on both return paths so no handler is left out. A true result tells
    // _jspService to stop writing.
    DefaultDynamicContentTag _jspx_th_client_defaultDynamicContent_0 = (DefaultDynamicContentTag) _jspx_tagPool_default_c_tileName_nobody.get(DefaultDynamicContentTag.class);
    _jspx_th_client_defaultDynamicContent_0.setPageContext(_jspx_page_context);
    _jspx_th_client_defaultDynamicContent_0.setParent(null);
    _jspx_th_client_defaultDynamicContent_0.setTileName("AUDITDEF");
    _jspx_th_client_defaultDynamicContent_0.doStartTag();
    if (_jspx_th_client_defaultDynamicContent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_default_c_tileName_nobody.reuse(_jspx_th_client_defaultDynamicContent_0);
      return true;
    }
    _jspx_tagPool_default_c_tileName_nobody.reuse(_jspx_th_client_defaultDynamicContent_0);
    return false;
  }

  // client:dynamicContentArea generateBreadCrumb="true"
  private boolean _jspx_meth_client_dynamicContentArea_0(PageContext _jspx_page_context)
          throws java.lang.Throwable {
    // Same borrow, run and return pattern as the default-content tag, with generateBreadCrumb set
    // to true instead of a tile name.
    DynamicContentAreaTag _jspx_th_client_dynamicContentArea_0 = (DynamicContentAreaTag) _jspx_tagPool_content_generateBreadCrumb_nobody.get(DynamicContentAreaTag.class);
    _jspx_th_client_dynamicContentArea_0.setPageContext(_jspx_page_context);
    _jspx_th_client_dynamicContentArea_0.setParent(null);
    _jspx_th_client_dynamicContentArea_0.setGenerateBreadCrumb(true);
    _jspx_th_client_dynamicContentArea_0.doStartTag();
    if (_jspx_th_client_dynamicContentArea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_content_generateBreadCrumb_nobody.reuse(_jspx_th_client_dynamicContentArea_0);
      return true;
    }
    _jspx_tagPool_content_generateBreadCrumb_nobody.reuse(_jspx_th_client_dynamicContentArea_0);
    return false;
  }
}
