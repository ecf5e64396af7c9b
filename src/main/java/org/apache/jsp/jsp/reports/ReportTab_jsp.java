/*
 * Serves one HTML page per GET, POST or HEAD request. A default dynamic-content tag runs first and
 * may end the page early. The page then writes a login audit entry chosen by the session's
 * authentication rule name and two-factor settings. Next it writes hidden status spans and timed
 * polling scripts, and finally renders the dynamic content area tag. The two tag handler pools are
 * shared by all requests; they are created in _jspInit and released in _jspDestroy. Session
 * attributes PERSONALIZE, UNPACK and PMP_AUTHRULE_NAME carry state between requests.
 */
package org.apache.jsp.jsp.reports;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * A servlet whose whole response comes from _jspService; the three getters only expose the static
 * dependency and import sets filled in the static blocks below.
 */
public final class ReportTab_jsp extends HttpJspBase implements JspSourceDependent, JspSourceImports {

    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Maps each included page path to a Long value; filled once in the static block with two
     * entries and returned as-is by getDependants.
     */
    private static java.util.Map<String, Long> _jspx_dependants;

    /**
     * Package names returned by getPackageImports; the set is filled once at class load and never
     * changed afterwards.
     */
    private static final java.util.Set<String> _jspx_imports_packages;

    /**
     * Fully qualified class names returned by getClassImports, filled once at class load in the
     * second static block.
     */
    private static final java.util.Set<String> _jspx_imports_classes;

    static {
        _jspx_dependants = new HashMap<String,Long>(2);
        _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
        _jspx_dependants.put("/jsp/home/PasstrixTitle.jsp", Long.valueOf(1478787216000L));
        _jspx_imports_packages = new HashSet<String>();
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
        _jspx_imports_classes = new HashSet<String>();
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
     * One pool per tag class, so handlers of the two tag types are never mixed; each render helper
     * takes a handler from its pool and returns it after the end tag.
     */
    private TagHandlerPool defaultDynamicContentTagPool;
    private TagHandlerPool dynamicContentAreaTagPool;

    private ExpressionFactory _el_expressionfactory;
    private InstanceManager _jsp_instancemanager;

    public Map<String,Long> getDependants() {
        return _jspx_dependants;
    }

    public Set<String> getPackageImports() {
        return _jspx_imports_packages;
    }

    public Set<String> getClassImports() {
        return _jspx_imports_classes;
    }

    /**
     * Must run before any request, because both render helpers call get and reuse on the pools
     * assigned here.
     */
    public void _jspInit() {
        defaultDynamicContentTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        dynamicContentAreaTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases both pools built in _jspInit; after this the render helpers have no usable pool.
     */
    public void _jspDestroy() {
        defaultDynamicContentTagPool.release();
        dynamicContentAreaTagPool.release();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws java.io.IOException, ServletException {

        // Rejects every other HTTP method with 405 before any output, except error dispatches,
        // which pass whatever their method. For example, a DELETE gets 405, but the same request
        // forwarded as an ERROR dispatch is rendered.
        final java.lang.String _jspx_method = request.getMethod();
        if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
                && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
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
            // Asks for a session (true), an 8192-character buffer and autoflush; the catch block
            // relies on this buffer to discard partial output when the response is not yet
            // committed.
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
out.write("\n\n\n\n\n\n\n\n\n\n\n");






















// Requires a VIEW_CTX request attribute; if it is absent, getUniqueId throws, and the catch block
// reports the error instead of rendering.
ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
String uniqueId = viewContext.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
String referenceId = viewContext.getReferenceId();
// Only the exact values TRUE and FALSE change the session flag; any other value, or no parameter,
// leaves the previous session value as it was.
if(
request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE") ){
    session.setAttribute("PERSONALIZE","TRUE");
}
if(
request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE") ){
    session.setAttribute("PERSONALIZE","FALSE");
}
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
  // If the default content tag ends with SKIP_PAGE, the request stops here, so no audit entry is
  // written and PMP_AUTHRULE_NAME stays in the session.
  if(renderDefaultDynamicContent(_jspx_page_context))
    return;
out.write("\n");
out.write("<table cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n");
out.write("<tr>\n");
out.write("\t<td valign='top'>\n");
out.write("\t\t");
out.write("\n\n\n\n\n\n\n\n");
out.write('\n');

	// Takes the view context of the content currently shown in the dynamic area; title,
	// description and image file are read from it.
	ViewContext vc = DynamicContentAreaAPI.getViewCtxForCurrentContent(request,null);
	// The css.path system property wins; otherwise THEME_DIR is used. If that attribute is also
	// absent, string concatenation turns the null reference into the text null.
	String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	
	String title = vc.getTitle();
	String description = (String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "DESCRIPTION");
	String imagefile=(String)vc.getModel().getViewConfiguration().getFirstValue("ViewConfiguration", "IMAGEFILE");
	String accName = request.getParameter("ACCNAME");
	boolean isUserExists = PersistenceHandler.isUserExists();
	// Autoboxed Boolean that is unboxed again in the later if tests; it is never null because
	// isUserInRole returns a primitive.
	Boolean isAdmin=request.isUserInRole("Administrator");
    String authMethod = (String)session.getAttribute("PMP_AUTHRULE_NAME");
    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
    // Needs an authenticated request; a null principal throws here and the page goes to the error
    // path.
    String userName = request.getUserPrincipal().getName();
    Long loginUserId = PersistenceHandler.getUserId(request);
    
   // All per-method flags start false and are queried only when two-factor is on globally and for
   // this user, so the reason text below stays null otherwise.
   boolean isTwoFactorAuthEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
    
    boolean isTwoFactorEnabledUser = false;
    boolean isRSAAuthChecked = false;
    boolean isEmailAuthChecked = false;
    boolean isPhoneAuthChecked = false;
    boolean isGoogleAuthChecked = false;
    boolean isVascoAuthChecked = false;
   
    if (isTwoFactorAuthEnabled) {
        
        isTwoFactorEnabledUser = TwoFactorAuthUtils.isTwoFactorEnabledForUser(loginUserId);
        
        if (isTwoFactorEnabledUser) {
             isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
             isEmailAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
             isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
             isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
             isVascoAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
        }
    }
    // A non-null NTLM session attribute only matters to the AD branch of the audit chain, which it
    // suppresses.
    String ntlmAuth = (String) request.getSession().getAttribute("NTLM");
    String reason = null;
    // Static flags of the copy and move controllers, read once here; for administrators they
    // decide which CheckCopyMoveStatus calls are written into the script.
    boolean copyResStarted = CopyResources.copyStarted;
	boolean copyAccStarted = CopyAccounts.copyStarted;
	boolean moveAccStarted = MoveAccounts.moveStarted;
    
    
// Picks one reason phrase in fixed priority: email, RSA, Google, Vasco, phone. For example, with
// both RSA and Google enabled the RSA phrase is used.
if (isTwoFactorEnabledUser) {
      if (isEmailAuthChecked) {
          reason = I18N.getMsg("jsp.home.PasstrixTitle.and_one_time_password_sent", new Object[0]);
      } else if (isRSAAuthChecked) {
          reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_SecurID", new Object[0]);
          // With RSA chosen, a session value RSA_ON_DEMAND of exactly true replaces the RSA phrase
          // with the on-demand one.
          String rsaOnDemand = (String) session.getAttribute("RSA_ON_DEMAND");
          if (rsaOnDemand != null && rsaOnDemand.equals("true")) {
              reason = I18N.getMsg("jsp.home.PasstrixTitle._and_RSA_OnDemand", new Object[0]);
          }
      } else if(isGoogleAuthChecked) {
          // Built from two separate messages joined by one space rather than from a single key.
          reason = I18N.getMsg("and", new Object[0]) + " " + I18N.getMsg("java.PciReportUtil.Google_Authenticator", new Object[0]);
      } else if(isVascoAuthChecked) {
          reason = I18N.getMsg("jsp.home.PasstrixTitle._and_Vasco_Authenticator", new Object[0]);
      } else if (isPhoneAuthChecked) {
          // Only the first element of the details list is checked. SDK selects the SDK phrase and
          // any other non-null value selects the agent phrase. An empty list or a null first
          // element leaves the reason null.
          ArrayList pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();
          if (pfaDetails != null && pfaDetails.size() > 0 && pfaDetails.get(0) != null) {
              if (pfaDetails.get(0).equals("SDK")) {
                  reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_SDK_Mode", new Object[0]);
              } else {
                  reason = I18N.getMsg("jsp.home.PasstrixTitle.and_PhoneFactor_Agent_Mode", new Object[0]);
              }
          }
      }
}

    // Each known rule name selects its own audit action constant and message key. A non-null
    // reason uses the _reason key with the reason as its argument; otherwise a fixed message is
    // used. UNPACK is cleared only in these matched branches. A null or unknown rule name writes
    // no audit entry.
    if(authMethod != null && authMethod.equals("Authenticator")) {
        if(reason !=null){ 
     	   PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinPMP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_PMP_reason", new String[] {reason}));
		}else{
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinPMP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_PMP_authentication"));
         }
        session.setAttribute("UNPACK",null);
     }else if (authMethod != null && authMethod.equals("LDAPAuthenticator")) {
        if(reason !=null){ 
     	   PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinLDAP,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_LDAP_reason", new String[] {reason}));
		}else{
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinLDAP,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_LDAP_authentication"));
         }
        session.setAttribute("UNPACK",null);
     }else if (authMethod != null && authMethod.equals("AzureADAuthenticator")) {
        if(reason !=null){ 
     	   PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_Azure_AD_reason", new String[] {reason}));
		}else{
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinAzureAD,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Azure_AD_authentication"));
         }
        session.setAttribute("UNPACK",null);
    } else if(authMethod != null && authMethod.equals("ADAuthenticator") && ntlmAuth==null ) {
        String actionPerformed = AuditConstants.userLoggedinAD;
        if(reason !=null){ 
     	   PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_AD_reason", new String[] {reason}));
		}else{
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_AD_authentication"));
         }
        session.setAttribute("UNPACK",null);
     }else if (authMethod != null && authMethod.equals("RadiusAuthenticator")) {
        if(reason !=null){ 
     	   PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinRadius,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_by_Radius_reason", new String[] {reason}));
		}else{
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinRadius,I18NUtil.getMsg("jsp.personal.PersonalTabView.Authenticated_by_Radius_authentication"));
         }
        session.setAttribute("UNPACK",null);
    } else if(authMethod != null && authMethod.equals("SmartCardAuthenticator")) {
    	String actionPerformed = AuditConstants.userLoggedinSmartCard;
    	if(reason !=null){
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "jsp.home.PasstrixTitle.Authenticated_through_Smart_Card_reason",new String[] {reason}));
		}else{
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,actionPerformed,I18NUtil.getMsg("jsp.home.PasstrixTitle.Authenticated_through_Smart_Card"));
		}
        session.setAttribute("UNPACK",null);
    } else if (authMethod != null && authMethod.equals("SAMLAuthenticator")) {
         if(reason !=null){ 
     	   PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO_reason", new Object[]{reason}));
		}else{
			PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userLoggedinSAML,I18N.getMsg("jsp.home.PasstrixTitle.Authenticated_through_SAML_SSO", new Object[0]));
        }
        session.setAttribute("UNPACK",null);
     }
      // Removing the rule name after auditing means a reload finds it null and writes no second
      // login entry, unless something sets it again.
      session.removeAttribute("PMP_AUTHRULE_NAME");
	// When no user exists yet and the caller is an administrator, a description containing My
	// Password is replaced by the quick start text and image. For example, a non-admin keeps the
	// original description.
	if(!isUserExists && isAdmin && description!=null && description.indexOf("My Password")!=-1){
       description = I18N.getMsg("jsp.home.PasstrixTitle.Quick_Start_Guide", new Object[0]);
  	   imagefile="getstart_gear.gif";
    }
    // Applies only when ACCNAME is given and the description mentions User Defined. The
    // custom-category case formats accName into a message; any other User Defined description
    // becomes accName itself.
    if(accName!=null && description!= null){
       if (description.indexOf("User Defined") != -1){
        if(description.indexOf("User Defined Category Custom") != -1){
            description = I18N.getMsg("jsp.personal.PersonalTabView.Add_Custom_Fields_to_accName", new Object[]{accName});
        } else {
            description = accName;
        }
       }
    }

out.write("\n");
out.write("<div style=\"position:relative;\">\n");
out.write("\t<div id=\"contxt_help\" class=\"help_contxt\"></div>\n");
out.write("<div style=\"position:absolute;top:-22px;right:107px;\">\n");
// All status spans start with class hide, so they stay invisible until the polling scripts written
// below change them; image URLs are prefixed with csspath.
out.write("    <span align=\"right\" class=\"hide\" id=\"importADUser\"><img src=\"");
out.print( csspath );
out.write("/images/users_ico.gif\">&nbsp;");
out.print( I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users", new Object[0]) );
out.write("<blink>...</blink></span>");
out.write("\n    <span align=\"right\" class=\"hide\" id=\"importResources\"><img src=\"");
out.print( csspath );
out.write("/images/resource_ico_import.gif\">&nbsp;");
out.print( I18N.getMsg("jsp.home.PasstrixTitle.Importing_Resources", new Object[0]) );
out.write("<blink>...</blink></span>");
out.write("\n    <span align=\"right\" class=\"hide\" id=\"importUser\"><img src=\"");
out.print( csspath );
out.write("/images/users_ico.gif\">&nbsp;");
out.print( I18N.getMsg("jsp.home.PasstrixTitle.Importing_Users", new Object[0]) );
out.write("<blink>...</blink></span>");
out.write("\n    <span align=\"right\" class=\"hide\" id=\"CopyMove\"></span>");
out.write("\n    <span align=\"right\" class=\"hide\" id=\"DBBackup\"></span>");
out.write("\n    <span align=\"right\" class=\"hide\" id=\"changePolicy\"></span>");
out.write("\n    <span align=\"right\" class=\"hide\" id=\"configPasswordReset\"></span>");
out.write("\n</div>\n");
out.write("</div>\n");
// Polling scripts go only to administrators, with staggered delays in milliseconds from 3000 to
// 3700, so the status checks start at different times.
if(isAdmin){
out.write("\n");
out.write("<script>\n");
out.write("setTimeout('CheckImportStatus();',3100);\n");
out.write("setTimeout('CheckResImportStatus()',3200);\n");
out.write("setTimeout('CheckADImportStatus();',3300);\n");
out.write("setTimeout(\"checkBackupStatus('notstarted');\",3000);\n");
out.write("setTimeout(\"CheckChangePolicyStatus();\",3000);\n");
out.write("setTimeout(\"CheckConfigPasswordStatus();\",3000);\n");
// Argument 1 is written for a resource copy, 2 for an account copy and 3 for an account move, each
// only while its controller flag read above is true.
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
// Written for every user, administrator or not, outside the admin-only script block.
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
  // A true result means the area tag ended with SKIP_PAGE, so the closing table markup below is
  // not written.
  if(renderDynamicContentArea(_jspx_page_context))
    return;
out.write("\n");
out.write("</td>\n");
out.write("  </tr>\n");
out.write(" </table>\n");
out.write("\t\t</td>\n");
out.write("\t\t</tr>\n");
out.write("\t\t</table>\n");
out.write("");
    }
    catch (Throwable t) {
        // SkipPageException is swallowed on purpose. Any other error flushes output that is
        // already committed, or discards the buffer when nothing has been sent, then goes to the
        // page's error handling. Without a page context it is wrapped in ServletException.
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
        // Runs for every path inside the try, including the early returns after the two tags, so
        // the page context is always given back.
        _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Takes a handler from its pool, binds it to this page with no parent and tile USERDEF, and runs
   * its start and end tags. It returns the handler to the pool on both branches and returns true
   * only when the end tag asks to skip the rest of the page.
   */
  private boolean renderDefaultDynamicContent(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag
    com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag _jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DefaultDynamicContentTag_0 = (com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag) defaultDynamicContentTagPool.get(com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag.class);
    _jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DefaultDynamicContentTag_0.setPageContext(_jspx_page_context);
    _jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DefaultDynamicContentTag_0.setParent(null);
    _jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DefaultDynamicContentTag_0.setTileName("USERDEF");
    int _jspx_eval_com_adventnet_client_view_dynamiccontentarea_web_DefaultDynamicContentTag_0 = _jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DefaultDynamicContentTag_0.doStartTag();
    // The handler goes back to the pool before returning true, so a skipped page does not lose the
    // pooled instance.
    if (_jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DefaultDynamicContentTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      defaultDynamicContentTagPool.reuse(_jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DefaultDynamicContentTag_0);
      return true;
    }
    defaultDynamicContentTagPool.reuse(_jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DefaultDynamicContentTag_0);
    return false;
  }

  /**
   * Same pattern as renderDefaultDynamicContent, with breadcrumb generation turned off. A true
   * result tells _jspService to stop writing.
   */
  private boolean renderDynamicContentArea(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag
    com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag _jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DynamicContentAreaTag_0 = (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag) dynamicContentAreaTagPool.get(com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag.class);
    _jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DynamicContentAreaTag_0.setPageContext(_jspx_page_context);
    _jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DynamicContentAreaTag_0.setParent(null);
    _jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DynamicContentAreaTag_0.setGenerateBreadCrumb(false);
    int _jspx_eval_com_adventnet_client_view_dynamiccontentarea_web_DynamicContentAreaTag_0 = _jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DynamicContentAreaTag_0.doStartTag();
    // The handler is reused on both the skip and normal branches, so the pool always gets it back
    // after a normal end tag.
    if (_jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DynamicContentAreaTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      dynamicContentAreaTagPool.reuse(_jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DynamicContentAreaTag_0);
      return true;
    }
    dynamicContentAreaTagPool.reuse(_jspx_th_com_adventnet_client_view_dynamiccontentarea_web_DynamicContentAreaTag_0);
    return false;
  }
}
