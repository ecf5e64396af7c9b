/*
 * Renders the administration landing page as HTML: up to four bordered tables of tiles, where most
 * tiles carry an onclick that calls a browser-side function such as showViewInCA or centreDialog
 * to open a view or dialog. _jspService reads the caller's roles, the edition and numbered feature
 * switches, the multi-tenant (MSP) state and the replica flags from ClientUtil into locals near
 * the top. The rest of the method uses only those locals and fresh ClientUtil calls to decide
 * which tiles appear and whether a click opens the tile's target or just the replica message.
 * Output goes through the page context's buffered writer. Any throwable other than
 * SkipPageException is passed to the page context's error handling, and the page context is
 * released on every path.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;

import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for the admin page. The container calls _jspInit once, then _jspService for each
 * request, and _jspDestroy at unload. Fields hold only shared, request-independent objects; all
 * per-request state lives in locals of _jspService, so concurrent requests do not interfere
 * through this class.
 */
public final class admin_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all instances. _jspInit uses it to reach the application context, and
   * _jspService uses it to obtain and release each request's page context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified stamp in milliseconds. The container
   * compares these with the files on disk to decide whether this page is out of date. It is filled
   * once in the static block and returned by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Packages and single classes imported by the page source. They are exposed through
   * getPackageImports and getClassImports so that EL evaluation can resolve unqualified class
   * names the same way the page's Java code does.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Sized for the two fragments recorded on the next lines.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.passtrix.organization");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    // Holds individual classes, in contrast to the whole packages listed above.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Both fields stay null until _jspInit runs, so nothing may use them before the container has
   * initialised the servlet.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy, so callers see the stamps set in the
   * static block.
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

  public void _jspInit() {
    // The expression factory is looked up through the servlet context, so getServletConfig must
    // already return the container's config when this runs.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Obtains the instance manager for this servlet's config. The container uses it to create and
    // inject tag handler instances, and it is kept for the servlet's lifetime.
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Left empty because the two fields set in _jspInit need no explicit release.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the admin page for one request. It first gates the HTTP method, then gets a page
   * context, reads roles, edition and replica state, and streams markup section by section.
   * Failures anywhere after the method check end in the catch block, and the finally block
   * releases the page context.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method check is skipped for ERROR dispatches, so the page can still render as an error
    // target for a request of any method.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      // For example, a PUT or DELETE that is not an error dispatch gets status 405 and nothing
      // else is written; GET, POST and HEAD continue.
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
    }

    final javax.servlet.jsp.PageContext pageContext;
    // Starts as null and is assigned from the page context at 118. Because getPageContext is
    // called with needsSession true, a session exists from then on, and the PERSONALIZE writes
    // below depend on that.
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // Keeps a second reference to the writer so the catch block can flush or clear the same buffer
    // even if out was changed meanwhile.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The arguments are: no error page URL, a session is required, an 8192-byte buffer, and
      // autoflush. With autoflush, output larger than the buffer is sent in pieces, so the
      // response can already be committed when an error occurs later.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

 // The request must carry a ViewContext under VIEW_CTX; if it is absent, getUniqueId throws, and
 // the exception is handled by the catch block.
 ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
String pageViewUniqueID = viewContext.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
String dataObjectName=viewContext.getReferenceId();
	// The check is case-sensitive and only exact TRUE or FALSE change the session flag. For
	// example, PERSONALIZE=true or a missing parameter leaves any earlier session value as it is.
	if ( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");
	}

	if ( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}

      out.write('\n');




out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

  	// Requires an authenticated request: with no principal, getName is called on null, the call
  	// throws, and control jumps to the catch block before any tiles are written.
  	String loginUserName 			= request.getUserPrincipal().getName();
	// The system property wins once it is set. Before that, the fallback is the request's
	// THEME_DIR attribute turned into text; a missing attribute becomes the text null through
	// string concatenation.
	String csspath = System.getProperty("css.path" , ""+request.getAttribute("THEME_DIR")+"");
	// the first request's theme path is kept as a system property
	if( System.getProperty("css.path") == null ){
		System.setProperty ("css.path", csspath);
	}
    
	// These four display values start in their enabled forms. They switch to the disabled forms
	// below when this server is a replica, and slaveTitle then holds hover-tip attributes built
	// from a localized message.
	String submitType				=	"submit";
	String slaveTitle				=	"";
	String submitClass 				=  	"save_btn";
	String nextClass 				=  	"next_spl";
	// Reads ClientUtil.isMSSQLSlave as a field, while the later checks call
	// ClientUtil.isMSSQLSlave() as a method.
	if ( ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ) {
		submitType		=	"button";
		slaveTitle		=	""+"onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""+""+"";
		submitClass		=  	"save_btn_disabled";
		nextClass 		=  	"nextd_spl";
	}

    // Each of the four replica flags is published to the browser as a JavaScript global holding
    // the string 'true' or 'false', not a boolean. Client scripts must therefore compare against
    // the string, because the string 'false' is truthy.
    if (ClientUtil.isSlave()) {
	  
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else {   
	  
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
  
	}
  
      out.write('\n');
 if (ClientUtil.isSlaveServer()) {
	  
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else {   
	  
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
  
	}
  
      out.write('\n');
 if (ClientUtil.isMSSQLSlave()) {
	  
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else {   
	  
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
  
	}
  
      out.write('\n');
 if (ClientUtil.isPGSQLSlave()) {
	  
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else {   
	  
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
  
	}
  
      out.write('\n');
      out.write('\n');
      out.write('\n');

// isUserInRole returns a primitive that is boxed into Boolean here and unboxed again wherever
// these flags appear in conditions below.
Boolean isAdmin = request.isUserInRole("Administrator");
Boolean isSuper=request.isUserInRole("Password Administrator");
boolean isPremiumEdition = FeatureEditionMapper.isPremiumEdition();
boolean isPremiumNGEdition=FeatureEditionMapper.isPremiumNGEdition();
boolean isEnterpriseEdition = FeatureEditionMapper.isEnterpriseEdition();
boolean isAutoLogonEnabled = PMPUtils.isSettingEnabled("AUTOLOGONHELPER");
// Looks up the numeric user id from the login name. isSuperAdmin, the schedule-tab check and the
// help-desk call below all depend on this id.
Long userId = PersistenceHandler.getUserId(loginUserName);
boolean isSuperAdmin =ResourceUtils.isSuperAdmin(userId.longValue());
boolean isMSP = MSPUtil.isMSPEnabled;
String currentUser=request.getUserPrincipal().getName();
boolean isMSPUser=false;
// Defaults to true, so in an installation without MSP every tile guarded by isMSPAdmin depends
// only on the other conditions next to it.
boolean isMSPAdmin=true;
boolean isMSPAdminOnOtherOrg=MSPUtil.isMSPAdminOnOtherOrg();
HashMap orgnDetails = null;
        // Lets the access-request tile stay usable on a replica when this restriction is off; see
        // the ternaries at 360 and 406.
        boolean restrictPwdAcsSecSrvrAcsCtrl = AccessControlUtils.isAccessControlRestrictedSecondaryServer();
String orgIdStr = null;
// Only an MSP installation can clear isMSPAdmin. For example, an Administrator who is an MSP user
// with an MSP organization in the thread keeps true, while an MSP user without the Administrator
// role gets false.
if(isMSP){
	isMSPUser = Boolean.parseBoolean(PMPThreadLocal.getIsMSPUser());
	if(!(request.isUserInRole("Administrator") && isMSPUser && MSPUtil.isMSPOrgInThread())){
		isMSPAdmin = false;
	}
	
} 	

      out.write('\n');

	// By Java precedence this reads (any of the three editions and isSuper) or isAdmin. An
	// Administrator always gets this first section. A Password Administrator gets it only in
	// premium, premium NG or enterprise edition; for example, isSuper in none of those editions
	// gets no section.
	if ( (isPremiumNGEdition  || isPremiumEdition  || isEnterpriseEdition ) && isSuper ||  isAdmin) {
	
      // Image sources are the context path followed by csspath and a fixed file. For example, a
      // context of /app and a csspath of /themes/blue give /app/themes/blue/images/spacer.gif.
      out.write("\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div><span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users",new Object[]{}));
      out.write("</span><div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n    <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n  </tr>\n  <tr>\n    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n    <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n  </tr>\n  <tr>\n    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n\t<td style=\"padding:7px\">\n\n      ");
  		// Administrators see the full tile set of this section. The else branch at 402 gives a
  		// Password Administrator only the access-request tile.
  		if(isAdmin) {
      out.write("\n\t\t<div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"javascript:showViewInCA('UserTabView');\" id=\"admin1\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/user_info.gif\" align=\"middle\" border=\"0\"></div>\n        <br>\n        <span>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users",new Object[]{}));
      out.write("</span> </div>\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  id=\"admin2\" onClick=\"\n");

      // Chooses the directory tile's click in this order. A replica shows the replica message. A
      // non-Windows server that is not a demo opens a small error dialog. Otherwise the directory
      // server list loads into the default content area.
      if (!ClientUtil.isSlave()) {
			if (!ClientUtil.isWindows && !ClientUtil.isDemo) {  
      out.write("\njavascript:centreMiniDialog('/LinuxADError.cc','");
      out.print(I18N.getMsg("jsp.admin.admin.titleAD_not_supported_in_Linux", new Object[]{}));
      out.write("',300);\n");
} else{	
      out.write("\njavascript:updateViewInCA('ADServerList','ADServerList',null,'DEFAULTCONTENTAREA',null,'false','ADServerList',null);\n");
} 
		} else { 
      out.write("\n    javascript:showSlaveMessage();\n    ");
 } 
      out.write("\n\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/AD_setting.gif\" align=\"top\" border=\"0\"></div>\n        <br>\n        <span>");
      out.print(I18N.getMsg("java.PciReportUtil.Active_Directory",new Object[]{}));
      out.write("</span> </div>\n        <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=");

	// The same slave test repeats for most tiles below: on a replica the click calls
	// showSlaveMessage instead of opening the tile's view, so the tile stays visible but inert.
	if (ClientUtil.isSlave()) {
      out.write("\"javascript:showSlaveMessage();\"");

	} else {	

      out.write("\"javascript:showViewInCA('AzureAD');\"");
  } 
      out.write(" id=\"admin3\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/azure-adintegration.png\" align=\"top\" border=\"0\" ></div>\n        <br>\n\t\t<span >");
      out.print(I18N.getMsg("java.PciReportUtil.Azure_AD",new Object[]{}));
      out.write("</span> </div>\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=");

	if (ClientUtil.isSlave()) {
      out.write("\"javascript:showSlaveMessage();\"");

	} else {	

      out.write("\"javascript:showViewInCA('LDAPServerList');\"");
  } 
      out.write(" id=\"admin3\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/LDAP.gif\" align=\"top\" border=\"0\" ></div>\n        <br>\n\t\t<span >");
      out.print(I18N.getMsg("java.PciReportUtil.LDAP",new Object[]{}));
      out.write("</span> </div>\n\t\t\n\t\t\n    ");
 // The SSO tile requires feature code 26. In an MSP installation it also requires an MSP
 // organization in the current thread; without MSP the first part is always true.
 if((!isMSP || MSPUtil.isMSPOrgInThread()) && FeatureEditionMapper.featureEnabled((byte)26)){
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=");

	if (ClientUtil.isSlave()) {
      out.write("\"javascript:showSlaveMessage();\"");

	} else {	

      out.write("\"javascript:showViewInCA('SsoConfig');\"");
  } 
      out.write(" id=\"admin3\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/ssoicon.png\" align=\"top\" border=\"0\" ></div>\n        <br>\n\t\t<span >");
      out.print(I18N.getMsg("java.PciReportUtil.SAML_SSO",new Object[]{}));
      out.write("</span> </div>\n    ");
 }
      out.write("\n\t\t\n <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=");

	if (ClientUtil.isSlave()) {
      out.write("\"javascript:showSlaveMessage();\"");

	} else {	

      out.write("\"javascript:showViewInCA('RadiusSettingsView');\"");
  } 
      out.write(" id=\"admin35\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/radius_server.gif\" align=\"top\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("java.PciReportUtil.Radius",new Object[]{}));
      out.write("</span> </div>\n\n\t");
 // Depends only on feature code 26. Unlike most tiles here, the click has no replica check.
 if(FeatureEditionMapper.featureEnabled((byte)26)){
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"javascript:showViewInCA('SmartCardAuth');\" id=\"admin202\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/smartcard.gif\" align=\"top\" border=\"0\" ></div>\n        <br>\n\t\t<span>");
      out.print(I18N.getMsg("pmp.vct.Smart_Card_Authentication",new Object[]{}));
      out.write("</span>\n\t</div>\n\t");
 }
      out.write('\n');
      out.write('	');
 // Feature code 28 controls whether the access-request tile appears. The click is chosen
 // separately at 360.
 if(FeatureEditionMapper.featureEnabled((byte)28)) { 
      out.write("\n\t\t<div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"");
      // Precedence groups this as (not slave and not SQL Server slave) or not restricted. For
      // example, on a replica with the restriction off the tile still opens RequestRelease; on a
      // replica with the restriction on it shows the replica message.
      out.print( !ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave() || !restrictPwdAcsSecSrvrAcsCtrl ? "javascript:showViewInCA('RequestRelease');" : "javascript:showSlaveMessage()" );
      out.write("\" id=\"admin201\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/pac_users.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n\t\t<span>");
      out.print(I18N.getMsg("jsp.admin.admin.Password_BRAccess_Requests",new Object[]{}) );
      out.write("</span></div>\n\t");
 } 
      out.write("\n       ");
 if(isAdmin) { 
      out.write("\n         <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=");

	if (ClientUtil.isSlave()) {
      out.write("\"javascript:showSlaveMessage();\"");

	} else {	

      out.write("\"javascript:showViewInCA('TwoFactorConfig');\"");
  } 
      out.write(" id=\"admin34\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/TF_authentication.gif\" align=\"top\" border=\"0\" ></div>\n        <br>\n        <span>");
      out.print(I18N.getMsg("java.PciReportUtil.Twofactor_Authentication",new Object[]{}));
      out.write("</span> </div>\n\t");
 } 
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=");

	if (ClientUtil.isSlave()) {
      out.write("\"javascript:showSlaveMessage();\"");

	} else {	

      out.write("\"javascript:showViewInCA('MessageBoard');\"");
  } 
      out.write(" id=\"admin33\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/message_board.gif\" align=\"top\" border=\"0\" ></div>\n        <br>\n        <span>");
      out.print(I18N.getMsg("jsp.admin.admin.Message_Board",new Object[]{}));
      out.write("</span> </div>\n\t");
 }
          else if(isSuper){
      out.write("\n\t\t");
	 if(FeatureEditionMapper.featureEnabled((byte)28)) { 
      out.write("\n\t\t<div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"");
      out.print( !ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave() || !restrictPwdAcsSecSrvrAcsCtrl ? "javascript:showViewInCA('RequestRelease');" : "javascript:showSlaveMessage()" );
      out.write("\" id=\"admin201\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/pac_users.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n\t\t<span>");
      out.print(I18N.getMsg("jsp.admin.admin.Password_BRAccess_Requests",new Object[]{}) );
      out.write("</span></div>\n\t\t");
 } 
 }
      out.write("\n\t");

   // Shown to a super administrator inside the first section, whichever role branch ran above. Off
   // a replica the click opens the access-scope dialog with a localized title and a width of 420.
   if(isSuperAdmin){
      out.write("\n\t<div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"");

	if (ClientUtil.isSlave()) {
      out.write("javascript:showSlaveMessage()");

	} else {	
      out.write("javascript:centreDialog('/ChangeAccessScope.cc','title=");
      out.print(I18N.getMsg("jsp.admin.admin.ChangeAccessScope",new Object[]{}));
      out.write(",closeButton=yes',420)");

	} 
      out.write("\" id=\"admin39\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/chaccscope.png\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n\t<span >");
      out.print(I18N.getMsg("jsp.admin.admin.ChangeAccessScope",new Object[]{}));
      out.write("</span> </div>\n\t");
 }
      out.write("\n</td>\n    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n  </tr>\n  <tr>\n    <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n    <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n    <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n  </tr>\n</table>\n");
} 
      // Opens the Customize section, which has no role check around it as a whole.
      out.write("\n<br>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div><span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.admin.admin.Customize",new Object[]{}));
      out.write("</span><div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n    <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n  </tr>\n  <tr>\n    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\"></td>\n    <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\"></td>\n    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\"></td>\n  </tr>\n  <tr>\n    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    <td style=\"padding:7px\">\n    <!-- Organization is listed to MSP Admins alone. -->\n\t\t");
 // Needs both MSP mode and isMSPAdmin. isMSPAdmin alone is true in installations without MSP, so
 // isMSP is what keeps the organization tile out of those installations.
 if(isMSP && isMSPAdmin){
      out.write("\n\t\t<div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"javascript:showViewInCA('OrganizationView');\" id=\"admin100\">\n\t\t\t<div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      // Unlike most tiles, this image path uses a fixed theme folder under the context path
      // instead of csspath.
      out.write("/themes/passtrix/images/organization.gif\" align=\"top\" border=\"0\"></div>\n    \t\t<br>\n    \t\t<span>");
      out.print(I18N.getMsg("title.Organizations",new Object[]{}));
      out.write("</span> \n\t\t</div>\n\t");
 
		// The client replication tile is nested inside the MSP admin block, so it also needs MSP
		// admin status besides feature code 26.
		if (FeatureEditionMapper.featureEnabled((byte)26)) { 
      out.write("\n\t\t<div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\" onClick=\"");

	if (ClientUtil.isSlave()) {
      out.write("javascript:showSlaveMessage()");

	} else {	
      out.write("javascript:centreDialog('/ConfigureClientReplication.cc','title=");
      out.print(I18N.getMsg("jsp.admin.organization.Configure_Client_Replication",new Object[]{}));
      out.write("',600)");
 
		} 
      // The semicolon closes whichever script was written above, either the replica message or the
      // replication dialog call.
      out.write(";\"  id=\"admin200\">\n\t\t\t<div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/client-org-sync.png\" align=\"absmiddle\" border=\"0\" ></div>\n\t\t\t<br>\n\t\t\t<span >");
      out.print(I18N.getMsg("jsp.admin.organization.Configure_Client_Replication",new Object[]{}));
      out.write("</span>\n\t\t</div>\n\t");
 }
	  }  
      // Password policies are offered to every caller who reaches this section, with no replica
      // check on the click.
      out.write("\n    <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"javascript:showViewInCA('PasswordPolicy');\" id=\"admin4\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/password_rule.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.PasswordbrPolicies",new Object[]{}));
      out.write("</span> </div>\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\" onClick=\"");
      // Written as a single ternary instead of an if-else, with the same replica rule: on a
      // replica the click shows the message, otherwise it opens the view.
      out.print( ClientUtil.isSlave() ? "javascript:showSlaveMessage()" : "javascript:showViewInCA('CustomizeResource')" );
      out.write("\" id=\"admin6\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/customize_resource.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.Resource_brAdditional_Fields",new Object[]{}));
      out.write("</span> </div>\n\t  <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"");
      out.print( ClientUtil.isSlave() ? "javascript:showSlaveMessage()" : "javascript:showViewInCA('CustomizeAccount');" );
      out.write("\" id=\"admin5\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/customize_account.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.Account_brAdditional_Fields",new Object[]{}));
      out.write("</span> </div>\n      ");
  // Rebranding is limited to Administrators; the neighbouring resource and account field tiles are
  // not.
  if (isAdmin) {
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"");
      out.print( ClientUtil.isSlave() ? "javascript:showSlaveMessage()" : "javascript:showViewInCA('rebrand');" );
      out.write("\" id=\"admin7\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/rebrand.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.Rebrand",new Object[]{}));
      out.write("</span></div>\n      ");
}
      // The resource-types tile has no role or replica guard and is written for every caller.
      out.write("\n\t  <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"   onClick=\"javascript:showViewInCA('ResourceTypeView');\" id=\"admin13\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/resource_types.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg(".index.Resource_Types",new Object[]{}));
      out.write("</span> </div>\n\n");

  		// Groups the Administrator-only tiles of this section: the password reset listener,
  		// auto-logon settings when feature code 30 is on, and the log level dialog.
  		if (isAdmin) {
      out.write("\n    \t  <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"   onClick=\"");
      out.print( ClientUtil.isSlave() ? "javascript:showSlaveMessage()" : "javascript:showViewInCA('ListenerDetailsView');" );
      out.write("\" id=\"admin14\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/listener_config.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.Password_Reset_Listener",new Object[]{}));
      out.write("</span> </div>\n        ");
 if(isAdmin && FeatureEditionMapper.featureEnabled((byte)30)){
      out.write("\n    \t  <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"   onClick=\"");
      out.print( ClientUtil.isSlave() ? "javascript:showSlaveMessage()" : "javascript:showViewInCA('AutoLogonHelperView');" );
      out.write("\" id=\"admin32\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/rdp_icon.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n\t<span >");
      out.print(I18N.getMsg("jsp.admin.admin.Auto_LogonBR_Helper",new Object[]{}));
      out.write("</span> </div>\n\t");
}
      out.write('\n');

		// Without MSP this is always true inside the Administrator block. With MSP it hides the
		// log-level dialog from Administrators who are not MSP admins.
		if (isMSPAdmin) { 
      out.write("\n\t<div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"   onClick=\"");
      // The dialog title is the localized message joined directly into the JavaScript string, and
      // the width is passed as the string 300.
      out.print(  ClientUtil.isSlave() ? "javascript:showSlaveMessage()" : "javascript:centreMiniDialog('/LogLevel.cc','title="+I18N.getMsg("jsp.admin.admin.Log_Level",  new Object[]{})+"','300');" );
      out.write("\" id=\"admin15\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/log_setting.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.Log_Level",new Object[]{}));
      out.write("</span> </div>\n");
}
  }
      out.write('\n');
// A second Administrator-only block. It holds email templates and schedules when feature code 24
// is on, and the offline export tile in every case.
if (isAdmin) { 
	if(FeatureEditionMapper.featureEnabled((byte)24)){
					
      out.write("\n        <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=");

		if (ClientUtil.isSlave()) {
      out.write("\"javascript:showSlaveMessage();\"");
} else{
      out.write("\"javascript:showViewInCA('MailTemplate');\"");
}
      out.write(" id=\"admin33\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/message_template.gif\" align=\"top\" border=\"0\" ></div>\n        <br>\n        <span>");
      out.print(I18N.getMsg("jsp.admin.admin.EMail_Templates",new Object[]{}));
      out.write("</span> </div>\n        ");
}
      // The offline export tile sets a fixed width of 135px inline, overriding the adminbox class.
      out.write("\n\n\t\t<div class=\"adminbox\" style=\"width:135px;\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"    onClick=\"");

	if (ClientUtil.isSlave()) {
      out.write("javascript:showSlaveMessage()");

	} else {	
      out.write("javascript:centreDialog('/ConfigureOffline.cc','title=");
      out.print(I18N.getMsg("jsp.admin.admin.Export_Passwords_Offline_Access",new Object[]{}));
      out.write(",closeButton=no',800)");

 } 
      out.write("\"  id=\"admin35\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/pmp-offline.png\" align=\"top\" border=\"0\" ></div>\n        <br>\n        <span>");
      out.print(I18N.getMsg("jsp.admin.admin.Export_Passwords_Offline_Access_br",new Object[]{}) );
      out.write("</span> </div>\n       ");
 if(FeatureEditionMapper.featureEnabled((byte)24)){
      out.write("\n\t\t  <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=");

		// The schedule tile's click is chosen in order. A replica gets the message. Otherwise the
		// result of AutoLogonHelperUtil.isTabViewDefault for this user picks the system schedule
		// tab or the user-created tab.
		if (ClientUtil.isSlave()) {
      out.write("\"javascript:showSlaveMessage();\"");
}
    else if(AutoLogonHelperUtil.isTabViewDefault(userId,"SystemSchedule","MANAGESCHEDULETABVIEW")){
      out.write("\"javascript:showViewInCASkipPref('SystemScheduleTabView');\"");
}else{
      out.write("\"javascript:showViewInCASkipPref('UserCreatedTabView');\"");
}
      out.write(" id=\"admin1000\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/manage_schedules.png\" align=\"top\" border=\"0\" ></div>\n        <br>\n        <span>");
      out.print(I18N.getMsg("jsp.admin.view_schedules",new Object[]{}) );
      out.write("</span> </div>\n        ");
}
      out.write('\n');
      out.write('\n');
}
      // Closes the Customize table; the General section starts right after it in the same write.
      out.write("\n    </td>\n    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n  </tr>\n  <tr>\n    <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n    <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n    <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      // Opens the General section, which, like Customize, is written for every caller.
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n  </tr>\n</table>\n<br>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div><span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.admin.admin.General",new Object[]{}));
      out.write("</span><div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n    <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n  </tr>\n  <tr>\n    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\"></td>\n    <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\"></td>\n    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\"></td>\n  </tr>\n  <tr>\n    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" style=\"float:left;\"></td>\n    <td style=\"padding:7px\">\n\t");
 // High availability needs feature code 28, the Administrator role and MSP admin status. Its click
 // has no replica check.
 if (FeatureEditionMapper.featureEnabled((byte) 28) && isAdmin && isMSPAdmin) { 
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"javascript:showViewInCA('HighAvailability');\" id=\"admin25\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/high_availability.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.High_Availability",new Object[]{}));
      out.write("</span> </div>\n      ");
 } 
      out.write('\n');
      out.write('	');
 // The full failover tile needs feature code 24, a Windows server, Administrator and MSP admin
 // status, no SQL Server replica and a SQL Server database. For example, on a Linux server with
 // feature 24 on, this test fails and the branch at 685 takes over.
 if(FeatureEditionMapper.featureEnabled((byte)24) &&  ClientUtil.isWindows && isAdmin && isMSPAdmin && !ClientUtil.isMSSQLSlave() && PersistenceHandler.isMSSQL) { 
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"javascript:showViewInCA('FailoverService');\" id=\"admin500\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/failover_service.png\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.Failover_Service",new Object[]{}));
      out.write("</span> </div>\n      ");
 } else if(( isPremiumNGEdition  || FeatureEditionMapper.featureEnabled((byte)24)) && isAdmin && isMSPAdmin) { 
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  ");
      if(ClientUtil.isMSSQLSlave()) {   
      out.write(" onClick=\"javascript:showSlaveMessage();\" ");
} else{
      // The localized title is joined into the inline handler here, and the dialog width is 300.
      out.write(" onClick=\"javascript:centreMiniDialog('/FailoverServiceError.cc','title="+I18N.getMsg("jsp.admin.admin.Failover_Service",new Object[]{})+"', 300);\" ");
}
      out.write(" id=\"admin500\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/failover_service.png\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.Failover_Service",new Object[]{}));
      out.write("</span> </div>\n      ");
 }
      out.write('\n');
      out.write('	');
 if(isAdmin && isMSPAdmin) { 
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"");
      // Database backup tests only the SQL Server replica flag, not isSlave. On a replica that is
      // not SQL Server it still opens the backup view.
      out.print( ClientUtil.isMSSQLSlave() ? "javascript:showSlaveMessage()" : "javascript:showViewInCA('Admin_DBBackUp');" );
      out.write("\" id=\"admin8\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/backup.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.DatabasebrBackup",new Object[]{}));
      out.write("</span> </div>\n      ");
 } 
      out.write('\n');
      out.write('	');
 // Change password is shown to every caller, including non-administrators, except an MSP admin
 // acting in another organization.
 if(!isMSPAdminOnOtherOrg){ 
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"");
      out.print( ClientUtil.isSlave() ? "javascript:showSlaveMessage()" : "javascript:showViewInCA('ChangeLoginPassword');" );
      out.write("\" id=\"admin9\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/password_setting.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.ChangebrPassword",new Object[]{}));
      out.write("</span> </div>\n\t");
}
      out.write('\n');
      out.write('	');
 // Mail settings are for Administrators. The proxy tile is nested inside, so it needs the
 // Administrator role plus feature code 31 and MSP admin status.
 if(isAdmin) { 
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"");
      out.print( ClientUtil.isSlave() ? "javascript:showSlaveMessage()" : "javascript:showViewInCA('MailSettings');" );
      out.write("\" id=\"admin10\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/mailSettings.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.Mail_ServerBR_Setting",new Object[]{}));
      out.write("</span> </div>\n");
 if (FeatureEditionMapper.featureEnabled((byte) 31) && isAdmin && isMSPAdmin) { 
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"");
      // Off a replica the click opens the proxy dialog with a width of 550; the localized title is
      // joined directly into the script.
      out.print( ClientUtil.isSlave() ? "javascript:showSlaveMessage()" : "javascript:centreDialog('/ProxySettingsView.cc','title="+I18N.getMsg("jsp.admin.admin.Proxy_Server_Setting",new Object[]{})+"',550);" );
      out.write("\" id=\"admin10\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/proxy_setting.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.Proxy_ServerBR_Setting",new Object[]{}));
      out.write("</span> </div>\n      ");
 }
      out.write("\n      ");
}
      out.write("\n  ");

		// The general settings tile is Administrator-only and follows the usual replica rule.
		if (isAdmin) {
  
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\" onClick=\"");
      out.print( ClientUtil.isSlave() ? "javascript:showSlaveMessage()" : "javascript:showViewInCA('GeneralSettings');" );
      out.write("\" id=\"admin14\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/admin_general.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.General_Settings",new Object[]{}));
      out.write("</span> </div>\n      ");
}
      out.write('\n');


		// The scripting API tile needs feature code 28 and the Administrator role, with no replica
		// check on its click.
		if(FeatureEditionMapper.featureEnabled((byte)28) && isAdmin)  { 
      out.write("\n\t\t<div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"javascript:showViewInCA('ApplicationAPI');\" id=\"admin7\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/scripting_api.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span>");
      out.print(I18N.getMsg("jsp.admin.admin.Password_brManagement_API", new Object[]{}));
      out.write("</span></div>\n\t\t");
 }
      out.write('\n');
 // Encryption-key management needs both the Administrator role and MSP admin status.
 if( isAdmin && isMSPAdmin) { 
      out.write("\n\t\t<div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"");
      out.print( ClientUtil.isSlave() ? "javascript:showSlaveMessage()" :"javascript:showViewInCA('ChangeKey');" );
      out.write("\" id=\"admin20\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/master_key.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.Manage_brEncryption_Key",new Object[]{}));
      out.write("</span></div>\n");
 }
      out.write('\n');
// The event-logging tile depends only on feature code 26, with no role check. Off a replica it
// opens the event-logging dialog with a width of 700.
if(FeatureEditionMapper.featureEnabled((byte)26)||FeatureEditionMapper.featureEnabled((byte)26)){ 
      out.write("\n        <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"");

		if (ClientUtil.isSlave()) {
      				out.write("javascript:showSlaveMessage()");
			}  
			else{
      out.write("javascript:centreDialog('/EventLoggingConfig.cc','title=");
      out.print(I18N.getMsg("jsp.admin.admin.Event_Notifications",new Object[] {}));
      out.write("',700);");
}
      out.write("\" id=\"admin10\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/event_logging.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.SNMP_Trap_BR_Syslog_Settings",new Object[]{}));
      out.write("</span> </div>\n");
 }
      out.write('\n');
 // The conflict-resolver tile needs the Administrator role, a SQL Server database, and both
 // feature codes 26 and 28.
 if( isAdmin && PersistenceHandler.isMSSQL  && (FeatureEditionMapper.featureEnabled((byte)26)) && (FeatureEditionMapper.featureEnabled((byte)28))) { 
      out.write("\n\t\t<div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\"  onClick=\"");
      out.print( ClientUtil.isSlave() ? "javascript:showSlaveMessage()" :"javascript:showViewInCA('SQLConflictDetails');" );
      out.write("\" id=\"admin20\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/instant_backup.png\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.Conflict_Resolver",new Object[]{}));
      out.write("</span></div>\n");
 }
      out.write('\n');
 // Server settings (shown to MSP admins) and session recording (shown with feature code 28) are
 // both nested under the Administrator role.
 if (isAdmin) { 
      out.write('\n');
      out.write('	');
 if (isMSPAdmin) { 
      // The server-settings dialog opens with a width of 475 and has no replica check.
      out.write("\n\t\t<div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\" onClick=\"javascript:centreDialog('/ConfigureSSL.cc','title=");
      out.print(I18N.getMsg("jsp.admin.admin.Server_Settings",new Object[] {}));
      out.write("',475);\"  id=\"admin200\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/server_settings.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n\t\t<span >");
      out.print(I18N.getMsg("jsp.admin.admin.Server_Settings",new Object[] {}));
      out.write("</span> </div>\n\t");
} 
      out.write('\n');
 if (FeatureEditionMapper.featureEnabled((byte)28) || FeatureEditionMapper.featureEnabled((byte)28)) { 
      // The query parameter isGlobal=true opens the recording settings at global scope; the dialog
      // width is 800.
      out.write("\n<div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\" onClick=\"javascript:centreDialog('/ConfigureSessionRecording.cc?isGlobal=true','title=");
      out.print(I18N.getMsg("jsp.admin.admin.Session_Recording",new Object[] {}));
      out.write("',800);\"  id=\"admin71\">\n \t<div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/session_recording.gif\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n\t<span >");
      out.print(I18N.getMsg("jsp.admin.admin.Session_Recording",new Object[] {}));
      out.write("</span> \n</div>\n");
 } 
      out.write('\n');
 }
 
      out.write('\n');
 // The landing-server tile depends only on feature code 24, and its image uses the fixed theme
 // folder rather than csspath.
 if(FeatureEditionMapper.featureEnabled((byte)24)) { 
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\" onClick=\"javascript:showViewInCA('LandingServer');\"  id=\"admin72\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/landingserver.png\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.admin.Landing_servers_for_SSH__Telnet",new Object[] {}));
      out.write("</span> </div>");
 } 
      out.write('\n');
 if(FeatureEditionMapper.featureEnabled((byte)24)) { 
      out.write("\n      <div class=\"adminbox\" onmouseover=\"this.className='adminhbox';\" onmouseout=\"this.className='adminbox';\" ");

	// When help-desk integration is not yet configured, the view gets a second argument from
	// getHelpDeskImplApprovalApp for this user. Once it is configured, the view opens with the
	// name alone.
	if(!HelpDeskUtil.isHelpDeskIntegrateConfigured()){
      out.write("  onClick=\"javascript:showViewInCA('HelpDeskIntegrate','");
      out.print(HelpDeskUtil.getHelpDeskImplApprovalApp(userId, true));
      out.write("');\" ");

	}  
	else{
      out.write(" onClick=\"javascript:showViewInCA('HelpDeskIntegrate');\" ");
 } 
      out.write("  id=\"admin73\">\n        <div align=\"center\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/helpdesk.jpg\" align=\"absmiddle\" border=\"0\" ></div>\n        <br>\n        <span >");
      out.print(I18N.getMsg("jsp.admin.HelpDesk_Integrate",new Object[]{}));
      out.write("</span> </div>");
}
      out.write("\n\t</td>\n    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n  </tr>\n  <tr>\n    <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n    <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n    <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n  </tr>\n</table>\n<br>\n");
// The whole Agents section exists only when feature code 28 is on. The inner check at 907 tests
// the same code.
if(FeatureEditionMapper.featureEnabled((byte)28)){ 
      out.write("\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div><span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.admin.admin.Agents",new Object[]{}));
      out.write("</span><div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n    <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n  </tr>\n  <tr>\n    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\"></td>\n    <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\"></td>\n    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\"></td>\n  </tr>\n  <tr>\n    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" style=\"float:left;\"></td>\n    <td style=\"padding:7px\">\n\t  ");
if(FeatureEditionMapper.featureEnabled((byte)28)) { 
      // The agent tiles have no click on the tile itself. Only the 32-bit and 64-bit spans below
      // start a download, and the image inside the link uses a default cursor.
      out.write("\n      <div class=\"agentadminbox\" id=\"admin11\">\n        <div align=\"center\"><a href=\"#\"><img style=\"cursor:default;\" src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/Agent_windows.png\" align=\"absmiddle\" border=\"0\"></a></div>\n        <br>\n        ");
      out.print(I18N.getMsg("jsp.admin.admin.Windows_Agent",new Object[]{}));
      out.write("\n        <div><span class=\"agentbox\" onmouseover=\"this.className='agenthbox';\" onmouseout=\"this.className='agentbox';\" ");
      // Every download span uses the same guard: off any replica, SQL Server or not, it calls
      // downloadAgent with a platform and a bit width, such as Windows and 32. On a replica it
      // shows the replica message.
      if(!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()) {   
      out.write(" onClick=\"javascript:downloadAgent('Windows','32');\" ");
} else{
      out.write(" onClick=\"javascript:showSlaveMessage();\"");
}
      out.write('>');
      out.print(I18N.getMsg("jsp.admin.admin.32_bit",new Object[]{}) );
      out.write(" </span> | <span class=\"agentbox\" onmouseover=\"this.className='agenthbox';\" onmouseout=\"this.className='agentbox';\" ");
      if(!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()) {   
      out.write(" onClick=\"javascript:downloadAgent('Windows','64');\" ");
} else{
      out.write(" onClick=\"javascript:showSlaveMessage();\"");
}
      out.write('>');
      out.print(I18N.getMsg("jsp.admin.admin.64_bit",new Object[]{}));
      out.write(" </span></div> \n        </div>\n      <div class=\"agentadminbox\" id=\"admin31\">\n        <div align=\"center\"><a href=\"#\"><img style=\"cursor:default;\" src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/Agent_windows_domain.png\" align=\"absmiddle\" border=\"0\"></a></div>\n        <br>\n\t\t");
      out.print(I18N.getMsg("jsp.admin.admin.WindowsDomain_BRAgent",new Object[]{}) );
      out.write(" \n\t\t<div><span class=\"agentbox\" onmouseover=\"this.className='agenthbox';\" onmouseout=\"this.className='agentbox';\" ");
      if(!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()) {
      out.write(" onClick=\"javascript:downloadAgent('WindowsDomain','32');\" ");
} else{
      out.write(" onClick=\"javascript:showSlaveMessage();\"");
}
      out.write('>');
      out.print(I18N.getMsg("jsp.admin.admin.32_bit",new Object[]{}));
      out.write(" </span> | <span class=\"agentbox\" onmouseover=\"this.className='agenthbox';\" onmouseout=\"this.className='agentbox';\" ");
      if(!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()) {
      out.write(" onClick=\"javascript:downloadAgent('WindowsDomain','64');\" ");
} else{
      out.write(" onClick=\"javascript:showSlaveMessage();\"");
}
      out.write('>');
      out.print(I18N.getMsg("jsp.admin.admin.64_bit",new Object[]{}));
      out.write(" </span></div>\n\t\t</div>\n      <div class=\"agentadminbox\" id=\"admin12\">\n        <div align=\"center\"><img style=\"cursor:default;\" src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/Agent_linux.png\" align=\"absmiddle\" border=\"0\"></div>\n        <br>\n\t\t");
      out.print(I18N.getMsg("jsp.admin.admin.Linux_Agent",new Object[]{}));
      out.write(" \n\t\t<div><span class=\"agentbox\" onmouseover=\"this.className='agenthbox';\" onmouseout=\"this.className='agentbox';\" ");
      if(!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()) {
      out.write(" onClick=\"javascript:downloadAgent('Linux','32');\" ");
} else{
      out.write(" onClick=\"javascript:showSlaveMessage();\"");
}
      out.write('>');
      out.print(I18N.getMsg("jsp.admin.admin.32_bit",new Object[]{}));
      out.write(" </span> | <span class=\"agentbox\" onmouseover=\"this.className='agenthbox';\" onmouseout=\"this.className='agentbox';\" ");
      if(!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()) {
      out.write(" onClick=\"javascript:downloadAgent('Linux','64');\" ");
} else{
      out.write(" onClick=\"javascript:showSlaveMessage();\"");
}
      out.write('>');
      out.print(I18N.getMsg("jsp.admin.admin.64_bit",new Object[]{}));
      out.write(" </span></div>\n\t\t</div>\n\n\t");
 } 
      out.write("\n   \t\t</td>\n    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n  </tr>\n  <tr>\n    <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n    <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n    <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n  </tr>\n</table>\n");
} 
      out.write('\n');
    } catch (java.lang.Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A buffer size of zero means output is unbuffered, so there is nothing to flush or clear.
        if (out != null && out.getBufferSize() != 0)
          try {
            // A committed response can no longer be cleared, so the written part is flushed. An
            // uncommitted buffer is discarded so that the error output replaces the partial page.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Hands the throwable to the page context for error handling. If the page context was
        // never obtained, the failure is rethrown wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early method check return, when the page context is
      // still null; this returns the context to the factory after each request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
