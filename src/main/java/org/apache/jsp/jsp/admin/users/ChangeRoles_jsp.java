/*
 * Renders the dialog for changing user roles. It loads the users who hold four roles, shows them
 * in four multi-select lists, and writes browser script that moves names between the Password User
 * list and the three role lists while keeping to a licensed administrator cap. _jspService does
 * this in one top-to-bottom pass: it checks the HTTP method, reads view, theme and licence data,
 * writes the form with a CSRF hidden field, then writes the script with the cap and a locked-admin
 * count filled in from the server. Users who must keep their role are shown as inert labels and
 * are carried in countAdmin rather than as options. On submit, RoleSubmit selects the options of
 * the lists and hands the form to AjaxAPI.submit.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.tools.prevalent.Wield;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * The container calls _jspInit once, then _jspService for each request, and _jspDestroy on unload,
 * which has nothing to release here. Per-request data lives only in locals of _jspService, so
 * concurrent requests share no state through this instance.
 */
public final class ChangeRoles_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory used both to obtain and to release each request's PageContext, and to reach the
   * application's expression factory in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a recorded modification time, so the container
   * can tell when an include has changed; it is filled once in the static block.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import sets, reported through getPackageImports and getClassImports for the
   * page's expression-language import handling.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 3 matches the three include entries registered below.
    _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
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
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new HashSet<>();
    _jspx_imports_classes.add("com.adventnet.passtrix.organization.OrganizationUtil");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Per-servlet expression factory and instance manager, set once in _jspInit before any request
   * is served.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so every caller sees the same instance.
   */
  public Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    // Depends on getServletConfig(), so it can only run after the container has initialised the
    // servlet; the expression factory comes from the application's JSP context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * The order of steps matters here. The method check returns before any output is written. The
   * page context must exist before session and out are taken from it. The licence figures and
   * countAdmin must be computed before the script that contains them is written. Any throwable
   * goes to the page context's error handling, and the context is released in finally.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, and any other method gets 405. The exception is an error
    // dispatch, where the original method may be anything. Example: a PUT forwarded here as an
    // error page still renders, but a direct PUT is refused.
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
      // Requests a session, an 8192-character output buffer and autoflush. Output up to that size
      // is held in the buffer, so the error handler below can still discard it if nothing has been
      // committed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // _jspx_page_context stays null until getPageContext succeeds; the catch block checks this
      // to choose its error path.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The session exists here because the context was requested with a session; the PERSONALIZE
      // step below writes to it.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");


	// The including view supplies THEME_DIR and VIEW_CTX as request attributes. Without VIEW_CTX,
	// the vc dereference two lines down throws NullPointerException, which ends in the catch
	// block.
	String themeDirectory		= (String)request.getAttribute("THEME_DIR");
	ViewContext vc                  = (ViewContext)request.getAttribute("VIEW_CTX");
	String zapXMLName               = vc.getUniqueId() ;
	String viewName                 = vc.getReferenceId ();
	
	// Only the exact values TRUE and FALSE change the session flag. Any other value, or a missing
	// parameter, leaves the stored value as it was, so the setting carries over to later requests
	// in the same session.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
		session.setAttribute("PERSONALIZE", "TRUE");
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
		session.setAttribute("PERSONALIZE", "FALSE");
		
		
      out.write('\n');

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
	// Requires an authenticated request: getUserPrincipal() returns null for an anonymous one, and
	// calling getName on that null throws.
	String loginName = request.getUserPrincipal().getName();
	// Concatenating with an empty string turns a missing THEME_DIR into the text null instead of a
	// null reference.
	String admin_theme_dir=""+(String)request.getAttribute("THEME_DIR");
	// The css.path system property is JVM-wide. The first request that finds it unset stores its
	// own theme directory there, and later requests use the stored value rather than their own
	// THEME_DIR. Example: if the first request carries /themes/a and a later one /themes/b, both
	// pages build image URLs under /themes/a.
	String csspath = System.getProperty("css.path",admin_theme_dir);
	if(System.getProperty("css.path")==null)
		System.setProperty("css.path",csspath);

	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[]{} )+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}

	// Publishes four ClientUtil flags to browser scripts as the strings 'true' or 'false', not as
	// booleans. In JavaScript the string 'false' is truthy, so any test on these variables must
	// compare strings.
	if(ClientUtil.isSlave()){

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

	}else{

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');

	if(ClientUtil.isSlaveServer()){

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

	}else{

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');

	if(ClientUtil.isMSSQLSlave()){

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

	}else{

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');

	if(ClientUtil.isPGSQLSlave()){

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

	}else{

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');
      out.write("\n\n\n\n");

	
	// VIEWNAME names the view the form reports back to; it is HTML-attribute-encoded wherever it
	// is written into the form tag.
	String view = request.getParameter("VIEWNAME");
	// loginUserId identifies the requester, so that their own entry in the Administrator list is
	// locked and cannot be moved out.
	Long loginUserId	= PersistenceHandler.getUserId(request);

	// Each table holds the users of one role as pairs of entries, USERNAME_i holding the login
	// name and USERID_i holding the Long id, with i counting up from 0.
	Hashtable users		= PersistenceHandler.getUsers("Password User");
	Hashtable admins	= PersistenceHandler.getUsers("Administrator");
	Hashtable passAdmins	= PersistenceHandler.getUsers("Password Administrator");
	Hashtable passAudit	= PersistenceHandler.getUsers("Password Auditor");
	
	// The loops below expect two entries per user, so halving the entry count gives the number of
	// users. Example: a table with 6 entries yields 3, and the loop reads USERNAME_0 to USERNAME_2
	// and USERID_0 to USERID_2.
	int usersSize 		= users.size()	/2;
	int adminsSize 		= admins.size()	/2;
	int passAdminsSize 	= passAdmins.size()/2;
	int passAuditSize 	= passAudit.size()/2;

	// Licence data for the Users module. When its properties exist, their admin value is the
	// administrator cap; when they are absent, the cap stays 0.
	Wield wield		= Wield.getInstance();
	Properties prop = wield.getModuleProperties("Users");
	int remainingAdmins	= 0;
	int maxAdmins		= 0;
	int allAdminCount	= 0;
	boolean mspAdmin	= true;
	boolean checkOrgAccMgrForUser = false;
	boolean isOrgAccMgr = false;
	boolean isCliOrgResOwner = false;
	if(prop != null){
		// A missing or non-numeric admin property throws NumberFormatException here, and the page
		// then ends through the catch block.
		maxAdmins = new Integer(prop.getProperty("admin")).intValue();
	}
	// remainingAdmins is the cap minus the number of admin ids across the installation, and it may
	// be negative. Example: a cap of 5 with 3 admin ids gives 2; a cap of 5 with 7 gives -2, which
	// selects the maximum-reached message below.
	allAdminCount = MSPUtil.getAllAdminIds().size();
	remainingAdmins	= maxAdmins - allAdminCount;
	// With MSP enabled, mspAdmin records whether the thread's current user is an MSP user, and it
	// decides whether the buy-more text is shown for type R. When MSPUtil also reports an
	// organisation in the thread, each listed admin is checked for the account-manager and
	// client-resource-owner roles. Without MSP, mspAdmin stays true and those checks are skipped.
	if(MSPUtil.isMSPEnabled){
		mspAdmin	= MSPUtil.isMSPUserInThreadLocal();
		if(MSPUtil.isMSPOrgInThread())checkOrgAccMgrForUser = true;
	}
	// The user type picks the licence message below: one branch for T or F, one for R. Any other
	// value, including null, shows only the information icon.
	String type = wield.getUserType();
	wield.getEvaluationDays(); 
	



      // The form posts to ChangeRoles.ve, with a target and a forward URL built from VIEWNAME. The
      // onsubmit hook routes submission through RoleSubmit, whose return value allows or cancels
      // the normal post.
      out.write("\n\n<form name=\"changeRoles\" action=\"ChangeRoles.ve\" target=\"_opener_view_");
      out.print(IAMEncoder.encodeHTMLAttribute(view));
      out.write("\" forwardurl=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(view));
      out.write(".cc\" method=\"POST\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return RoleSubmit(this);\">\n          ");
      // The CSRF token from SecurityUtil is written into the hidden field pmpcp so that it travels
      // with the posted roles.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write('\'');
      out.write('/');
      out.write('>');
      out.write('\n');
      out.write("\n\t<input type=\"hidden\" name=\"SKIP_PREF\" value=\"true\"/>\n<table width=\"98%\">\n<tr><td height=\"22\" colspan=\"3\">\n<div style=\"padding-left:2px;\"><span class=\"licenseband\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\">&nbsp;&nbsp;\n");
// For types T and F, the band shows either the remaining admin count or the maximum-reached text.
// It then adds buy-more and extend-evaluation prompts with a link.
if(type != null && (type.equals("T") || type.equals("F"))) {
 		
		if(remainingAdmins >= 0){
		
      out.print(I18N.getMsg("jsp.admin.users.ChangeRoles.Your_license_allows_you_to",new Object[]{new Integer(remainingAdmins)}) );
 		}else{ 

      out.print(I18N.getMsg("jsp.admin.users.ChangeRoles.Maximun_admin_count_reached",new Object[]{}) );
     		
		}
      out.write(' ');
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Buy_more",new Object[]{}) );
      out.write(' ');
      out.write('\n');
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.or",new Object[]{}) );
      out.write(" <a href=\"http://vendor.example/products/tech-extension.html\" target=\"blank\">\n<span style=\"color:#1D5C92;\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.extend_the_evaluation",new Object[]{}) );
      out.write("</span></a>\n");
 }else if(type != null && type.equals("R")) { 
 		// Type R shows the same count message, but adds the buy-more prompt only when mspAdmin is
 		// true, that is, outside MSP or for an MSP user.
 		if(remainingAdmins >= 0){
		
      out.print(I18N.getMsg("jsp.admin.users.ChangeRoles.Your_license_allows_you_to",new Object[]{new Integer(remainingAdmins)}) );
 		}else{ 

      out.print(I18N.getMsg("jsp.admin.users.ChangeRoles.Maximun_admin_count_reached",new Object[]{}) );
     		
		}
      out.write(' ');
  		if(mspAdmin){
  		
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Buy_more",new Object[]{}) );
     		}
 } 



      out.write("</div>\n</td></tr>\n<tr><td height=\"3\" colspan=\"3\"> </td></tr>\n<tr>\n<td  width=\"45%\" align=\"center\" valign=\"top\">\n<table width=\"225\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n<tr>\n<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Password_Users",new Object[]{}) );
      // The Password User list is the pool that the swap buttons move names out of and back into.
      // Option values are login names, and the visible text is the audit name looked up by user
      // id.
      out.write("</th>\n</tr>\n<tr>\n<td>\n<select NAME=\"PasswordUser\" ID=\"PasswordUser\" SIZE=\"30\" multiple=\"multiple\" style=\"width: 225px; height: 395px\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_",new Object[]{}) );
      out.write("'+this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n ");

       // Entries are written in table index order; sorting happens only in the browser, when an
       // option is moved.
       for(int i=0; i<usersSize; i++) {
             		String key1 = "USERNAME_"+i;

      out.write("\n             <option value=\"");
      // The value is HTML-attribute-encoded and the label HTML-encoded, since both come from
      // stored user data.
      out.print(IAMEncoder.encodeHTMLAttribute((String)users.get(key1)));
      out.write('"');
      out.write(' ');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long)users.get("USERID_"+i))));
      out.write("</option> \n");
       } 

      // There are three pairs of swap buttons, and each pair moves selected users from the
      // Password User list into one role list and back. The add handlers for the Admin and pAdmin
      // lists return false once the cap is reached.
      out.write("\n</select>\n</td>\n</tr>\n</table>\n</td>\n<td valign=\"top\" width=\"50\" align=\"center\" >\n<br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin();\"><br><br><br><br>\n<br><br><br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addpassadmin();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"delpassadmin();\"><br><br><br><br><br>\n<br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addpassaudit();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"delpassaudit();\">\n</td>\n<td align=\"center\" valign=\"top\" width=\"*\"> \n<table width=\"*\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n<tr>\n<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Administrators",new Object[]{}) );
      out.write("</th>\n</tr>\n<tr>\n<td>\n<select NAME=\"Admin\" ID=\"Admin\" SIZE=\"7\" multiple=\"multiple\" style=\"width: 225px\" class=\"txtbox\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_",new Object[]{}) );
      out.write("'+this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n ");
// countAdmin counts administrator slots that the browser cannot see as movable options. Under MSP
// it starts with the admins of other organisations, which is allAdminCount minus this
// organisation's count. Each locked entry written in the three role lists below adds one. Example:
// 8 admins overall, 5 of them in this organisation, and 2 locked entries give 3 + 2 = 5.
int countAdmin =0;
if(MSPUtil.isMSPEnabled){
    int currentOrgAdminCount = MSPUtil.getAdminCountForCurrentOrg();
    countAdmin = allAdminCount-currentOrgAdminCount;
}
 // isOrgAccMgr and isCliOrgResOwner are reassigned only when checkOrgAccMgrForUser is true;
 // otherwise they keep their initial false for every user.
 for(int i=0; i<adminsSize; i++) {
             		String key1 = "USERNAME_"+i;
             		Long userID=(Long)admins.get("USERID_"+i);
             		if(checkOrgAccMgrForUser)isOrgAccMgr = OrganizationUtil.isOrgAccMgr(userID);
             		if(checkOrgAccMgrForUser)isCliOrgResOwner = PersistenceHandler.isClientOrgResourceOwner(userID);
							
                    // A user is locked if they are the logged-in user, an owner, required for
                    // approval, or, inside an organisation, an account manager or a client
                    // resource owner. A locked user is written as an empty optgroup label rather
                    // than an option. The swap functions therefore cannot select or move it,
                    // options.length does not count it, and RoleSubmit cannot select it for
                    // posting. That is why countAdmin carries these users instead.
                    if(loginUserId.equals(userID) || PersistenceHandler.isOwner(userID) || AccessControlUtils.isRequiredForApproval(userID) || isOrgAccMgr || isCliOrgResOwner){
                    	countAdmin++;

      out.write("\n\t<optgroup label=\"");
      out.print(IAMEncoder.encodeHTMLAttribute((String)admins.get(key1)));
      out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n\t");
 }else {

      out.write("\n\t <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute((String)admins.get(key1)));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long)admins.get("USERID_"+i))));
      out.write("</option> \n\t");
} 

      out.write('\n');
       } 

      out.write("\n</select>\n</td>\n</tr>\n</table>\n<BR><BR>\n<table width=\"*\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n<tr>\n<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Password_Administrators",new Object[]{}) );
      out.write("</th>\n</tr>\n<tr>\n<td>\n<select NAME=\"pAdmin\" ID=\"pAdmin\" SIZE=\"7\" multiple=\"multiple\" style=\"width: 225px\" class=\"txtbox\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_",new Object[]{}) );
      out.write("'+this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n ");

             // Password administrators follow the same locking rule without the logged-in-user and
             // account-manager checks. isCliOrgResOwner is recomputed for each user only when the
             // organisation checks are on.
             for(int i=0; i<passAdminsSize; i++) {
             	String key1 = "USERNAME_"+i;
             	Long userID=(Long)passAdmins.get("USERID_"+i);
             	if(checkOrgAccMgrForUser)isCliOrgResOwner = PersistenceHandler.isClientOrgResourceOwner(userID);
            	if(PersistenceHandler.isOwner(userID) || AccessControlUtils.isRequiredForApproval(userID) || isCliOrgResOwner){
            		countAdmin++;

      out.write("\n\t<optgroup label=\"");
      out.print(IAMEncoder.encodeHTMLAttribute((String)passAdmins.get(key1)));
      out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n\t");
 }else {

      out.write("\n <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute((String)passAdmins.get(key1)));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long)passAdmins.get("USERID_"+i))));
      out.write("</option> \n");
} 

       } 

      out.write("\n</select>\n</td>\n</tr>\n</table>\n<BR><BR>\n<table width=\"*\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n<tr>\n<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Password_Auditors",new Object[]{}) );
      out.write("</th>\n</tr>\n<tr>\n<td>\n<select NAME=\"pAudit\" ID=\"pAudit\" SIZE=\"7\" multiple=\"multiple\" style=\"width: 225px\" class=\"txtbox\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_",new Object[]{}) );
      out.write("'+this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n ");

            // Auditors are locked only for the owner or approval checks. Locked auditors still
            // raise countAdmin, so they reduce the room the script computes for new
            // administrators.
            for(int i=0; i<passAuditSize; i++) {
             	String key1 = "USERNAME_"+i;
             	Long userID=(Long)passAudit.get("USERID_"+i);
            	if(PersistenceHandler.isOwner(userID) || AccessControlUtils.isRequiredForApproval(userID)){
            		countAdmin++;

      out.write("\n\t<optgroup label=\"      ");
      out.print(IAMEncoder.encodeHTMLAttribute((String)passAudit.get(key1)));
      out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n\t");
 }else {

      out.write("\n <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute((String)passAudit.get(key1)));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long)passAudit.get("USERID_"+i))));
      out.write("</option> \n");
} 

       } 

      // In demo mode, Save is a plain button with a tooltip and does not submit. Otherwise it is a
      // submit button with id own_id_btn, which RoleSubmit looks up.
      out.write("\n</select>\n</td>\n</tr>\n</table>\n\n</td>\n</tr>\n<tr>\n<td ALIGN=\"center\" colspan=\"3\" style=\"padding-top:10px;\">\n<button ");
      if(ClientUtil.isDemo){
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\"");
      }else{
      out.write(" type=\"submit\" class=\"uni_button\" id=\"own_id_btn\"");
}
      out.write("><span><em>");
      out.print(I18N.getMsg("Save",new Object[]{}) );
      // Cancel calls closeDialog and never submits the form.
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel",new Object[]{}) );
      out.write("</em></span></button>\n</td>\n</tr>\n</table>\n</form>\n<div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Click_on_the_user_account_loginname",new Object[]{}) );
      // The script below receives two server values. allowedUsers is the licence cap maxAdmins.
      // countAdmin is placed into addadmin, addpassadmin and changeAllowedUsers as a fixed number
      // of admin slots already taken.
      out.write("</div>\n<script>\nvar allowedUsers = ");
      out.print(maxAdmins);
      // addadmin computes noOfadmins as the number of options in Admin plus those in pAdmin plus
      // countAdmin; dividing each length by 1 coerces it to a number. If the cap is already
      // reached, it returns false without moving anything.
      out.write(";\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\nfunction initIt() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tvar selectIndex = selectList.selectedIndex;\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickOptions = pickList.options;\n\tpickOptions[0] = null;\n\tif (!(selectIndex > -1)) {\n\t\tselectOptions[0].selected = true; \n\t\tselectOptions[0].defaultSelected = true; \n\t}\n\tselectList.focus(); \n}\nfunction addadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickList1 = document.getElementById(\"pAdmin\");\n\tvar pickOptions1 = pickList1.options;\n\tif(pickOptions1.length!=undefined)\n\t{\n\t\tvar pickOLength1 = pickOptions1.length;\n");
      out.write("\t}\n\telse\n\t{\n\t\tvar pickOLength1 = 0;\n\t}\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\tvar noOfadmins = pickOLength/1 + pickOLength1/1 + ");
      out.print( countAdmin);
      // Otherwise, diff is the number of further moves allowed after the first one, and selections
      // beyond the first diff+1 are cleared in list order. Example: with a cap of 10, 3 Admin
      // options, 4 pAdmin options and countAdmin 2, noOfadmins is 9 and diff is 0, so only the
      // first selected user stays selected and is moved.
      out.write(";\n\tif(allowedUsers<=noOfadmins)\n\t{\n\t\treturn false;\n\t}\n\tvar diff = allowedUsers - noOfadmins -1;\n\tvar limit=0;\n\tvar temp=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tif(diff<limit)\n\t\t\t{\n\t\t\t\tselectOptions[i].selected=false;\n\t\t\t\ttemp++;\n\t\t\t}\n\t\t\tlimit++;\n\t\t}\n\t}\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tif (sortPick) {\n\t\t\tvar tempText;\n\t\t\tvar tempValue;\n\n\t\t\twhile (pickOLength > 0 && pickOptions[pickOLength].value < pickOptions[pickOLength-1].value) {\n\t\t\t\ttempText = pickOptions[pickOLength-1].text;\n\t\t\t\ttempValue = pickOptions[pickOLength-1].value;\n\t\t\t\tpickOptions[pickOLength-1].text = pickOptions[pickOLength].text;\n\t\t\t\tpickOptions[pickOLength-1].value = pickOptions[pickOLength].value;\n\t\t\t\tpickOptions[pickOLength].text = tempText;\n\t\t\t\tpickOptions[pickOLength].value = tempValue;\n");
      // Each moved option is appended to the target list, then bubbled backwards while its value
      // is less than its predecessor's, swapping text and value. Example: a target holding ann and
      // carl that receives bob ends as ann, bob, carl.
      out.write("\t\t\t\tpickOLength = pickOLength - 1;\n\t\t\t}\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\tchangeAllowedUsers();\n\treturn true;\n}\n\n\nfunction deladmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tif (singleSelect && sortSelect) {\n\t\t\tvar tempText;\n\t\t\tvar tempValue;\n\n\t\t\twhile (selectOLength > 0 && selectOptions[selectOLength].value < selectOptions[selectOLength-1].value) {\n\t\t\t\ttempText = selectOptions[selectOLength-1].text;\n\t\t\t\ttempValue = selectOptions[selectOLength-1].value;\n");
      // deladmin and delpassadmin move selected options back into the Password User list with the
      // same backward bubbling. They then call changeAllowedUsers to refresh the displayed
      // remaining count, and they apply no cap.
      out.write("\t\t\t\tselectOptions[selectOLength-1].text = selectOptions[selectOLength].text;\n\t\t\t\tselectOptions[selectOLength-1].value = selectOptions[selectOLength].value;\n\t\t\t\tselectOptions[selectOLength].text = tempText;\n\t\t\t\tselectOptions[selectOLength].value = tempValue;\n\t\t\t\tselectOLength = selectOLength - 1;\n\t\t\t}\n\t\t}\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n\tchangeAllowedUsers();\n}\n\nfunction addpassadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\n\tvar pickList = document.getElementById(\"pAdmin\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\tvar pickList1 = document.getElementById(\"Admin\");\n");
      out.write("\tvar pickOptions1 = pickList1.options;\n\tif(pickOptions1.length!=undefined)\n\t{\n\t\tvar pickOLength1 = pickOptions1.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength1 = 0;\n\t}\n\tvar noOfadmins = pickOLength/1 + pickOLength1/1 + ");
      // addpassadmin shares the cap with addadmin: both sum the Admin options, the pAdmin options
      // and countAdmin, so adding a password administrator uses the same licence room as adding an
      // administrator.
      out.print( countAdmin);
      out.write(";\n\tif(allowedUsers<=noOfadmins)\n\t{\n//\t\tdocument.getElementById('icenseCheck').className=\"show\";\n\t\treturn false;\n\t}\n\tvar diff = allowedUsers - noOfadmins -1;\n\tvar limit=0;\n\tvar temp=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tif(diff<limit)\n\t\t\t{\n\t\t\t\tselectOptions[i].selected=false;\n\t\t\t\ttemp++;\n\t\t\t}\n\t\t\tlimit++;\n\t\t}\n\t}\n\t\n\t// An item must be selected\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tif (sortPick) {\n\t\t\tvar tempText;\n\t\t\tvar tempValue;\n\n\t\t\twhile (pickOLength > 0 && pickOptions[pickOLength].value < pickOptions[pickOLength-1].value) {\n\t\t\t\ttempText = pickOptions[pickOLength-1].text;\n\t\t\t\ttempValue = pickOptions[pickOLength-1].value;\n\t\t\t\tpickOptions[pickOLength-1].text = pickOptions[pickOLength].text;\n\t\t\t\tpickOptions[pickOLength-1].value = pickOptions[pickOLength].value;\n\t\t\t\tpickOptions[pickOLength].text = tempText;\n");
      out.write("\t\t\t\tpickOptions[pickOLength].value = tempValue;\n\t\t\t\tpickOLength = pickOLength - 1;\n\t\t\t}\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\tchangeAllowedUsers();\n\treturn true;\n}\nfunction delpassadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"pAdmin\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tif (singleSelect && sortSelect) {\n\t\t\tvar tempText;\n\t\t\tvar tempValue;\n\n\t\t\twhile (selectOLength > 0 && selectOptions[selectOLength].value < selectOptions[selectOLength-1].value) {\n\t\t\t\ttempText = selectOptions[selectOLength-1].text;\n");
      out.write("\t\t\t\ttempValue = selectOptions[selectOLength-1].value;\n\t\t\t\tselectOptions[selectOLength-1].text = selectOptions[selectOLength].text;\n\t\t\t\tselectOptions[selectOLength-1].value = selectOptions[selectOLength].value;\n\t\t\t\tselectOptions[selectOLength].text = tempText;\n\t\t\t\tselectOptions[selectOLength].value = tempValue;\n\t\t\t\tselectOLength = selectOLength - 1;\n\t\t\t}\n\t\t}\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n\tchangeAllowedUsers();\n}\nfunction addpassaudit() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\n\tvar pickList = document.getElementById(\"pAudit\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n");
      // addpassaudit has no cap check and copies className along with text and value. It does not
      // call changeAllowedUsers, whose count covers only the Admin and pAdmin lists.
      out.write("\t}\n\t// An item must be selected\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tif (sortPick) {\n\t\t\tvar tempText;\n\t\t\tvar tempValue;\n\n\t\t\twhile (pickOLength > 0 && pickOptions[pickOLength].value < pickOptions[pickOLength-1].value) {\n\t\t\t\ttempText = pickOptions[pickOLength-1].text;\n\t\t\t\ttempValue = pickOptions[pickOLength-1].value;\n\t\t\t\tpickOptions[pickOLength-1].text = pickOptions[pickOLength].text;\n\t\t\t\tpickOptions[pickOLength-1].value = pickOptions[pickOLength].value;\n\t\t\t\tpickOptions[pickOLength].text = tempText;\n\t\t\t\tpickOptions[pickOLength].value = tempValue;\n\t\t\t\tpickOLength = pickOLength - 1;\n\t\t\t}\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\nfunction delpassaudit() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n");
      out.write("\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"pAudit\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tif (singleSelect && sortSelect) {\n\t\t\tvar tempText;\n\t\t\tvar tempValue;\n\n\t\t\twhile (selectOLength > 0 && selectOptions[selectOLength].value < selectOptions[selectOLength-1].value) {\n\t\t\t\ttempText = selectOptions[selectOLength-1].text;\n\t\t\t\ttempValue = selectOptions[selectOLength-1].value;\n\t\t\t\tselectOptions[selectOLength-1].text = selectOptions[selectOLength].text;\n\t\t\t\tselectOptions[selectOLength-1].value = selectOptions[selectOLength].value;\n");
      // RoleSubmit first selects all Admin options. If the Admin options plus the pAdmin options
      // reach allowedUsers, it returns false without submitting; countAdmin is not part of this
      // sum. Otherwise it selects every option in pAdmin, pAudit and PasswordUser so that all four
      // lists are posted, and returns the result of AjaxAPI.submit.
      out.write("\t\t\t\tselectOptions[selectOLength].text = tempText;\n\t\t\t\tselectOptions[selectOLength].value = tempValue;\n\t\t\t\tselectOLength = selectOLength - 1;\n\t\t\t}\n\t\t}\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction RoleSubmit(formElem)\n{\n\tvar save = document.getElementById(\"own_id_btn\");\n\t//save.disabled = true;\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0; \n\t}\n\tvar length = pickOLength;\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\tvar pickList = document.getElementById(\"pAdmin\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0; \n\t}\n\tvar length = length + pickOLength;\n\tif(allowedUsers<=length)\n\t{\n\t\treturn false;\n\t}\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\tvar pickList = document.getElementById(\"pAudit\");\n");
      // changeAllowedUsers recomputes the room left as allowedUsers minus the Admin and pAdmin
      // options minus countAdmin, and writes it into the element with id numberOfUsers. Example: a
      // cap of 10 with 3 plus 4 options and countAdmin 2 shows 1.
      out.write("\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0; \n\t}\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\tvar pickList = document.getElementById(\"PasswordUser\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0; \n\t}\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\treturn AjaxAPI.submit(formElem);\n}\nfunction changeAllowedUsers()\n{\n\tvar pickList = document.getElementById(\"pAdmin\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\tvar pickList1 = document.getElementById(\"Admin\");\n\tvar pickOptions1 = pickList1.options;\n\tif(pickOptions1.length!=undefined)\n\t{\n\t\tvar pickOLength1 = pickOptions1.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength1 = 0;\n\t}\n\tvar noOfadmins = pickOLength + pickOLength1;\n");
      out.write("\tvar diff = allowedUsers - noOfadmins - ");
      out.print(countAdmin);
      out.write(";\n\tdocument.getElementById('numberOfUsers').innerHTML=diff;\n}\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page chose to stop, so it is swallowed. For any other
      // throwable, buffered output is discarded if the response is not yet committed, or flushed
      // if it already is, before the page context's error handling takes over.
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
        // If getPageContext itself failed, there is no context to handle the error, so the
        // throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit from the try block, whether rendering succeeded or failed; the early
      // method rejection returns before the try and never reaches it.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
