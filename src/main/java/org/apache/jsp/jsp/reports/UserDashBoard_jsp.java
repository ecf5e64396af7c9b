/*
 * Renders the user dashboard as an HTML fragment. The servlet entry point reads the request's view
 * context and the logged-in principal, then collects user, role, session and audit-event counts
 * from static helper calls. It writes two rows of framed panels, followed by hidden pop-up panels
 * that the links in the first panel open. Audit counts cover a window from five days before today
 * up to today, and the same window goes to the two chart views as START_DATE and END_DATE. One
 * tag-handler pool, set up in _jspInit and released in _jspDestroy, serves the inline chart tags
 * and the private helpers that fill the pop-ups.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class UserDashBoard_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared JSP factory from the servlet container, fixed for the life of the class. Every request
   * uses it to obtain and release its PageContext, and _jspInit uses it to reach the application's
   * expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to its last-modified value. The container reads it
   * through getDependants to tell whether an include changed and the page must be reloaded.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the two included fragments whose markup and declarations are merged into this
    // page. The long values are opaque modification stamps and are only compared, never
    // interpreted.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names the page imports, reported through getPackageImports so that expression-language
   * resolution can find unqualified class names in these packages.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports, reported through getClassImports for the same name
   * resolution as the package set.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Filled once when the class loads; nothing later in this class changes it.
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
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    // Class-level imports, also filled once at class load and only read afterwards.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Expression factory for this web application, set once in _jspInit; this page evaluates no
   * expressions itself, so it is only held for the runtime.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager from the servlet config, set in _jspInit; the JSP runtime uses it for
   * creating and destroying tag instances.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so callers see the same include list for every instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared package-import set used for name resolution in expressions.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared class-import set that accompanies the package set.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Pool of view-tag handlers for tags that set viewName and viewParams and have no body. The two
   * inline chart tags in _jspService and all seven pop-up helpers draw from it. Each use takes a
   * handler with get, configures it, runs it, and hands it back with reuse on both the normal and
   * the skip-page path.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody;

  /**
   * Runs once, before the first request reaches _jspService. The pool must exist before any
   * showView tag runs, because every tag block calls get on it.
   */
  public void _jspInit() {
    // The pool is tied to this servlet's config, so its handlers are shared by every request
    // served by this instance.
    _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Runs when the container takes the page out of service. It releases the pooled view-tag
   * handlers so their own release logic runs; no tag may be used after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.release();
  }

  /**
   * Serves one request. It rejects unsupported methods, sets up the page context, computes every
   * count and path first, and then streams the markup. The script variables, the hidden pop-up
   * panels and the chart tags are all written into one buffered response. Any Throwable other than
   * a skip-page signal is passed to the page context's error handling, and the finally block
   * always returns the page context to the factory.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The check is made before any output, so a rejected method gets a clean 405 with nothing
    // written.
    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served. Any method, even an unusual one, still passes when the
    // request arrives through error dispatching, so that an error page can render this content.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // Returns immediately without creating a page context, so the finally block further down is
      // not reached on this path.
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


    // Everything from here to the end of the markup sits in one try, so a failure in any helper
    // call or in date parsing lands in the catch and is handled as a page exception.
    try {
      // The content type is set before the page context creates its writer, so the response header
      // is fixed before any bytes can be committed.
      response.setContentType("text/html");
      // Requests a page context that takes part in the session, with an 8192-character output
      // buffer and auto-flush on. A larger page will commit the response part way through
      // rendering, and from then on the catch block can only flush, not clear.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The session is created if missing, because the page context was requested with session
      // support; the PERSONALIZE handling below relies on it not being null.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Static line breaks and a revision marker from the included fragments, written ahead of any
      // page logic so they lead the response.
      out.write('\n');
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



      // The view framework must put its ViewContext under VIEW_CTX before dispatching here.
      // Without it, the getUniqueId call throws, and the failure is handled by the catch block as
      // a page exception.
      ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
      String key = vc.getUniqueId();
      // THEME_DIR is read as a request attribute set by the framework; the theme path actually
      // used for images comes from the css.path lookup further below.
      String folderPath = (String) request.getAttribute("THEME_DIR");
      String chartType = vc.getReferenceId();


	  // Stores a personalization flag in the session only when the parameter is exactly TRUE or
	  // exactly FALSE. Any other value, a different case, or a missing parameter leaves the
	  // existing session attribute unchanged.
	  if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	  {
		session.setAttribute("PERSONALIZE","TRUE");
	  }
	  // Uses the same exact-match rule as the TRUE branch; the two conditions cannot both hold for
	  // one request.
	  if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	  {
		session.setAttribute("PERSONALIZE","FALSE");
	  }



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
      out.write('\n');
      out.write('\n');
      out.write('\n');
		
	// Requires an authenticated request, because the principal's name is used at once to look up
	// the user id.
	String loginUserName = request.getUserPrincipal().getName();
	String themesDir = (String) request.getAttribute("THEME_DIR");
	// Takes the theme image root from the JVM-wide css.path property and falls back to this
	// request's THEME_DIR. If THEME_DIR is also null, string concatenation turns it into the text
	// null.
	String csspath = System.getProperty("css.path", "" + themesDir);
	// The first request that finds css.path unset stores its own theme directory for the whole
	// JVM. Every later request, on any page that reads the property, gets that stored value, even
	// if its own THEME_DIR differs.
	if(System.getProperty("css.path") == null)
	{
		System.setProperty("css.path", csspath);
	}
 


// Defaults for an editable server: a real submit button, no tooltip and the normal button classes.
// The slave branch below swaps all four together so the styling matches a button that submits
// nothing.
String submitType="submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass="next_spl";

// On a slave or MSSQL-slave server, forms should not submit. The button becomes a plain button,
// its classes switch to the disabled variants, and an inline mouse-over tooltip shows the
// localized not-permitted message in red.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	submitType="button";
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}
// Publishes the slave state to client scripts as the string 'true' or 'false', not as a boolean
// literal, so scripts must compare strings.
if(ClientUtil.isSlave()){
	out.write("\n");
	out.write("<script>\n");
    out.write("var isSlave_JS_VAR = 'true';\n");
	out.write("</script>\n");
}
else{
 out.write("\n");
 out.write("<script>\n");
    out.write("var isSlave_JS_VAR = 'false';\n");
	out.write("</script>\n");
}
out.write('\n');


// Adds a separate flag for slave-server mode, written as a quoted string like the other flags so
// client code can test each mode on its own.
if(ClientUtil.isSlaveServer()){
	out.write("\n");
	out.write("<script>\n");
    out.write("var isSlaveServer_JS_VAR = 'true';\n");
	out.write("</script>\n");
}
else{
 out.write("\n");
 out.write("<script>\n");
    out.write("var isSlaveServer_JS_VAR = 'false';\n");
	out.write("</script>\n");
}
out.write('\n');


// Flag for MSSQL slave mode, using the method call rather than the field tested in the button
// defaults above.
if(ClientUtil.isMSSQLSlave()){
	out.write("\n");
	out.write("<script>\n");
    out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
	out.write("</script>\n");
}
else{
 out.write("\n");
 out.write("<script>\n");
    out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
	out.write("</script>\n");
}
out.write('\n');


// Flag for PGSQL slave mode; together with the three flags above it gives client scripts four
// independent string flags.
if(ClientUtil.isPGSQLSlave()){
	out.write("\n");
	out.write("<script>\n");
    out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
	out.write("</script>\n");
}
else{
 out.write("\n");
 out.write("<script>\n");
    out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
	out.write("</script>\n");
}
out.write('\n');
out.write("\n\n");
// When this fragment loads into a page that shows tree-drag messages, it hides both the drag and
// the delete message by setting their class to hide. The undefined check lets the fragment load
// where those elements are absent. It also calls closeCustomAutoLogon each time the fragment is
// written.
out.write("<script>\n");
out.write("var tree_drag_msg_elem = document.getElementById('tree_drag_msg');\n");
out.write("if(tree_drag_msg_elem!=undefined){\n");
out.write("\t\ttree_drag_msg_elem.className=\"hide\";\n");
out.write("\t\tdocument.getElementById('tree_delete_msg').className='hide';\n");
out.write("}\n");
out.write("closeCustomAutoLogon();\n");
out.write("</script>\n");

		String acctId = request.getParameter("ACCOUNTID");
		
		// Resolves the numeric user id from the login name, for the per-user default-tab lookup on
		// the next line.
		Long userId = PersistenceHandler.getUserId(loginUserName);
		
		// Asks whether this dashboard is the user's default view in the home tab view. The result
		// is written into the showHideDefaultTabSetting script call below as 'true' or 'false'.
		boolean isUserDBrdDefault = AutoLogonHelperUtil.isTabViewDefault(userId, "UserDashBoard","HOMETABVIEW");


		// The embedding view names itself through includedView. Only ExecutiveReport and
		// UserAccess are recognized; any other value or a missing parameter leaves
		// updateFilterAction empty.
		String includedView = request.getParameter("includedView");
		String updateFilterAction = ""; 

		// The chosen action string goes to the client-side updateFilter calls on the two interval
		// selectors, and a non-empty value also adds section headings and gradient spacer rows.
		// For example, includedView=UserAccess yields useraccess and shows the Users Statistics
		// Summary heading.
		if(includedView!=null && includedView.equals("ExecutiveReport"))
		{
			updateFilterAction = "executive";
		}
		else if (includedView!=null && includedView.equals("UserAccess"))
		{
			updateFilterAction = "useraccess";
		}
 

			// Totals for the User Information panel: all users, then one count per role taken from
			// the role name. These values are shown as-is and are also passed as the count
			// parameter of the popup report links.
			int noOfUsers = PMPUtils.getNumberOfUsers();
			int noOfAdmins = PMPNotificationUtils.getUsersCount("Administrator");
			int noOfPasswordAdmins = PMPNotificationUtils.getUsersCount("Password Administrator");
			int noOfPasswordAuditors = PMPNotificationUtils.getUsersCount("Password Auditor");
			int noOfPasswordUsers = PMPNotificationUtils.getUsersCount("Password User");
			// Per-role super-admin counts are computed here as well, though the markup below shows
			// the super-administrator total from the size of the superAdminUsers list.
			int noOfsuAdmins = PMPNotificationUtils.getRoleBasedSuAdminCount("Administrator");
			int noOfsuPAdmins = PMPNotificationUtils.getRoleBasedSuAdminCount("Password Administrator");
			// Counts logged-in users. The false/null form counts all logged-in users; the
			// true/role form counts only those with the named role. Each result is shown next to a
			// Currently Logged In link and also sent as that link's count parameter.
			int loggedInUserCount = AuditUtils.getLoggedInUserCount(false, null);
			int loggedInSAUserCount = AuditUtils.getLoggedInUserCount(true, "Super Administrator");
			int loggedInAdminCount = AuditUtils.getLoggedInUserCount(true, "Administrator");
			int loggedInPAdminCount = AuditUtils.getLoggedInUserCount(true, "Password Administrator");
			int loggedInPUserCount = AuditUtils.getLoggedInUserCount(true, "Password User");
			int loggedInAuditorCount = AuditUtils.getLoggedInUserCount(true, "Password Auditor");
			// Current session count, shown only in the optional seventh alert row for requests in
			// the RemoteSessionJoin role.
			int currentSess = PMPNotificationUtils.getCurrentSession();
			// Lists rather than counts; only their sizes are used, for the super-administrator
			// figure and the user-group total.
			ArrayList superAdminUsers = PMPNotificationUtils.getSuperAdminUserIds();
			ArrayList userGrpIds = PMPNotificationUtils.getPmpUserGroupIds();
			long userAdded; 
			long userDeleted;
			long userRoleChanged;
			int userEditRoleChanged;
			int userRoleChangCount;
			long userLoginFailed; 
			long userPassChanged;
			// Both percentages start at zero, so an event count of zero leaves them at 0 and keeps
			// the lowest alert band without any division.
			int userLoginFailedPer = 0;
			int userPassChangedPer = 0;
			// Edition feature check for the session shadowing feature. When it is enabled, the
			// seventh pop-up panel is rendered and the hideAllToolTips script also hides it.
			boolean isSessionShadowFeatureEnabled = FeatureEditionMapper.featureEnabled((byte) 24);
			String img1 = "";
			String img2 = "";
			ArrayList nActiveUser;

	  
	 String reqParams = ""; 
	  
	 // Builds the reporting window: the end date is today and the start date is five days earlier
	 // on the calendar, both as yyyy-MM-dd strings in the server's default time zone.
	 Calendar now = Calendar.getInstance();
	 SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
	 // The calendar is cloned so that moving it back five days does not change now, which still
	 // supplies the end date.
	 Calendar working = (Calendar) now.clone();
	 working.add (Calendar.DAY_OF_YEAR, -5);
	 String stDate = formatter.format(working.getTime());
	 String enDate = formatter.format(now.getTime());
	 
	 // Query-style parameter string handed to both chart views, so the charts start from the same
	 // five-day window as the alert counts, for example START_DATE=<start>&END_DATE=<end>.
	 String params = "START_DATE="+ stDate +"&END_DATE="+ enDate +"";
	   
	 // Each event count comes from the same helper with an audit operation name and the same
	 // window. Added and imported users are summed into one figure, so three added and two
	 // imported give five in the first alert row.
	 userAdded = PMPNotificationUtils.getUserDashBoardDetails(AuditConstants.userAdded, stDate, enDate);
	 long  userImported = PMPNotificationUtils.getUserDashBoardDetails(AuditConstants.userImported, stDate, enDate);
	 userAdded = userAdded +  userImported;
	 userDeleted = PMPNotificationUtils.getUserDashBoardDetails(AuditConstants.userDeleted, stDate, enDate);
	 // The role-change figure shown on the page comes from getUserRoleChangedCount, copied into
	 // userRoleChangCount; the roleChanged audit count held in userRoleChanged is not what the row
	 // displays.
	 userRoleChanged = PMPNotificationUtils.getUserDashBoardDetails(AuditConstants.roleChanged, stDate, enDate);
	 userEditRoleChanged = PMPNotificationUtils.getUserRoleChangedCount(stDate, enDate);
	 userRoleChangCount  = userEditRoleChanged;
	 
     // Failed logins are looked up by the literal operation name Authentication Failed rather than
     // by a named constant like the other events.
     userLoginFailed = PMPNotificationUtils.getUserDashBoardDetails("Authentication Failed", stDate, enDate);
	 userPassChanged = PMPNotificationUtils.getUserDashBoardDetails(AuditConstants.passwordChanged, stDate, enDate);

		// Turns a non-zero event count into a whole percentage of all users with integer
		// arithmetic. For example, 30 failed logins among 120 users gives 3000/120 = 25, and 31
		// gives 3100/120 = 25 as well, because the division truncates.
		if (userLoginFailed != 0)
		{
			  userLoginFailedPer = (int)(userLoginFailed )*100/noOfUsers;
		}
		// Same percentage rule for password changes: 60 changes among 100 users gives 60, which
		// falls in the highest band below.
		if (userPassChanged != 0)
		{
			  userPassChangedPer = (int)(userPassChanged )*100/noOfUsers;
		}
		  
	 // Maps the failed-login percentage to an alert image: up to 25 gives alerts_04, 26 to 50
	 // gives alerts_03, and above 50 gives alerts_01. The three tests cover every int, so img1 is
	 // always set. For example, 25 maps to alerts_04 and 26 to alerts_03.
	 if(userLoginFailedPer <= 25)
		{
			img1 = csspath+"/images/alerts_04.gif";
		}
		else if(userLoginFailedPer > 25 && userLoginFailedPer <= 50)
		{
			img1 = csspath+"/images/alerts_03.gif";
		}
		else if(userLoginFailedPer > 50)
		{
			img1 = csspath+"/images/alerts_01.gif";
		}
		
		// Applies the same three bands to the password-change percentage to choose img2; for
		// example, 50 maps to alerts_03 and 51 to alerts_01.
		if(userPassChangedPer <= 25)
		{
			img2 = csspath+"/images/alerts_04.gif";
		}
		else if(userPassChangedPer > 25 && userPassChangedPer <= 50)
		{
			img2 = csspath+"/images/alerts_03.gif";
		}
		else if(userPassChangedPer > 50)
		{
			img2 = csspath+"/images/alerts_01.gif";
		}	
	  
	// Users with no login in the same window. Only the size of this list is shown, and only once
	// the product has been installed for at least five days.
	nActiveUser = PMPNotificationUtils.getUserNotActive(stDate, enDate);
 
	// The stored install time must match the MMM d, yyyy pattern in the default locale; otherwise
	// parse throws ParseException, which the catch block handles as a page exception.
	String installedtime = PMPNotificationUtils.getInstalledTime();
	SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
	Date date = new Date();
	// Today is formatted and parsed back with the same pattern, which drops the time of day, so
	// both dates fall on local midnight and their difference is a whole number of days.
	String currentDate = dateFormat.format(date);
	Date installedDate = dateFormat.parse(installedtime);
	Date curDate = dateFormat.parse(currentDate);
	// whole days since installation
	long dateDiff = curDate.getTime() - installedDate.getTime();
	// Converts milliseconds to days with integer division by 86,400,000. For example, three days
	// after installation the difference is 259,200,000 ms, which gives 3, so the inactive-users
	// row below shows 0.
	dateDiff = dateDiff / (1000 * 60 * 60 * 24);


      out.write("\n");
      out.write("<script>\n");
      // Passes the default-tab result into the client function as a quoted string together with
      // the tab-view name, so the page can show or hide the default-tab setting.
      out.write("\tshowHideDefaultTabSetting('");
      out.print(isUserDBrdDefault);
      out.write("','HOMETABVIEW');//NO I18N\n");
      // Emits a client function that closes every alert pop-up before a new one opens, so at most
      // one detail panel shows at a time. Each hideToolTip_div call pairs a panel id with its
      // index.
      out.write("\tfunction hideAllToolTips()\n");
      out.write("\t{\n");
      out.write("\t\thideToolTip_div('tooltip1','1');//NO I18N\n");
      out.write("\t\thideToolTip_div('tooltip2','2');//NO I18N\n");
      out.write("\t\thideToolTip_div('tooltip3','3');//NO I18N\n");
      out.write("\t\thideToolTip_div('tooltip4','4');//NO I18N\n");
      out.write("\t\thideToolTip_div('tooltip5','5');//NO I18N\n");
      out.write("\t\thideToolTip_div('tooltip6','6');//NO I18N\n");
      out.write("\t\t");
      // tooltip7 is hidden only when the shadow feature is on, matching the condition that renders
      // the tooltip7 panel at the end of the page.
      if (isSessionShadowFeatureEnabled) {
      out.write("\n");
      out.write("\t\thideToolTip_div('tooltip7','7');//NO I18N\n");
      out.write("\t\t");
      }
      out.write("\n");
      out.write("\t}\n");
      out.write("</script>\n");
 // Inside the executive or user-access report, the statistics block gets its own orange heading;
 // on the standalone dashboard the panels start without it.
 if(updateFilterAction.equals("executive") || updateFilterAction.equals("useraccess"))
{

      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Users_Statistics_Summary"));
      out.write("</div>");
}

      out.write("\n");
      // Outer two-column layout: the left half holds the User Alerts panel and the right half the
      // User Information panel. Each panel is a three-by-three frame of spacer images around a
      // content cell.
      out.write("<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"padding-top:10px\">\n");
      out.write("  <tr>\n");
      out.write("    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("      <tr>\n");
      // Every image path is the context path followed by the theme root from css.path. Because
      // css.path may hold another request's theme directory, all panel images follow that shared
      // value.
      out.write("        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n");
      out.write("            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.User__Alerts"));
      out.write("</span>\n");
      out.write("            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n");
      out.write("        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("      </tr>\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("      </tr>\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("        <td>\n");
      // Fixed-height table of alert rows. Each row pairs a bold count with a link that first calls
      // hideAllToolTips and then opens the matching tooltip panel through showDropDown2 at its own
      // offset.
      out.write("<table width=\"100%\" height=\"250\"  border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n");
      out.write("<tr>\n");
      // Row one shows added plus imported users and opens tooltip1, whose helper view lists
      // user-added details.
      out.write("<td width=\"70%\" class=\"policy_blue  gray_line\" nowrap><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/information.gif\"/>&nbsp;&nbsp;<b>");
      out.print(userAdded );
      out.write("</b>&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"hideAllToolTips();showDropDown2('link1','1',-60,-200);\" id=\"link1\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.new_users_added_in_the"));
      out.write("</a></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      // Row two shows deleted users and opens tooltip2; the offset grows by about 30 to 40 pixels
      // per row, so each pop-up sits near its own link.
      out.write("<td class=\"policy_blue gray_line\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/information.gif\"/>&nbsp;&nbsp;<b>");
      out.print(userDeleted);
      out.write("</b>&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"hideAllToolTips();showDropDown2('link2','2',-90,-200);\" id=\"link2\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.users_deleted_in_the_last"));
      out.write("</a> </td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      // Row three shows the role-change count from getUserRoleChangedCount and opens tooltip3.
      out.write("<td class=\"policy_blue gray_line\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/information.gif\"/>&nbsp;&nbsp;<b>");
      out.print(userRoleChangCount);
      out.write("</b>&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"hideAllToolTips();showDropDown2('link3','3',-130,-200);\" id=\"link3\" >");
      out.print(I18N.getMsg("java.ReportUtil.Users_had_their_role_changed"));
      out.write("</a></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      // Row four uses img1 directly as the icon path instead of the information icon, so the
      // failed-login percentage band picks the picture. img1 already begins with css.path, so only
      // the context path is printed before it.
      out.write("<td class=\"policy_blue gray_line\"><img src=\"");
      out.print(request.getContextPath());
      out.print(img1);
      out.write("\"/>&nbsp;&nbsp;<b>");
      out.print(userLoginFailed);
      out.write("</b>&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"hideAllToolTips();showDropDown2('link4','4',-170,-200);\" id=\"link4\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.invalid_login_attempts_in_the"));
      out.write("</a> </td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      // Row five uses img2 from the password-change band in the same way and opens tooltip5.
      out.write("<td class=\"policy_blue gray_line\"><img src=\"");
      out.print(request.getContextPath());
      out.print(img2);
      out.write("\" />&nbsp;&nbsp;<b>");
      out.print(userPassChanged);
      out.write("</b>&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"hideAllToolTips();showDropDown2('link5','5',-210,-200);\" id=\"link5\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.users_reset_their_password_in"));
      out.write("</a> </td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      // Row six shows the inactive-user count, but only after enough days since installation.
      out.write("<td class=\"policy_blue \"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/information.gif\"/>&nbsp;&nbsp;<b>");
      // With fewer than five whole days since installation, the row prints a literal 0 instead of
      // the list size, so the five-day window never reaches back before the install day. At five
      // or more days, the size is printed after a space.
      if (dateDiff >= 5) {
      out.write(' ');
      out.print(nActiveUser.size());
      } else {
      out.write('0');
      }
      out.write("</b>&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"hideAllToolTips();showDropDown2('link6','6',-250,-200);\" id=\"link6\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.users_did_not_login"));
      out.write("</a> </td>\n");
      out.write("</tr>\n");
      // The session row depends on the request role RemoteSessionJoin, not on the feature flag.
      // Its link opens tooltip7, which exists only when the shadow feature is enabled.
      if( request.isUserInRole("RemoteSessionJoin") )  {
      out.write("\n");
      out.write("<tr>\n");
      out.write("<td class=\"policy_blue \"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/information.gif\"/>&nbsp;&nbsp;<b>");
      out.print(currentSess);
      out.write("</b>&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"hideAllToolTips();showDropDown2('link7','7',-250,-200);\" id=\"link7\" >");
      out.print(I18N.getMsg("java.PciReportUtil.Sample_Recorded_Sessions"));
      out.write("</a> </td>\n");
      out.write("</tr>\n");
      }
      out.write("\n");
      out.write("</table>\n");
      out.write("</td>\n");
      out.write("        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("      </tr>\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n");
      out.write("        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("      </tr>\n");
      out.write("    </table></td>\n");
      // Right-hand User Information panel, built with the same spacer frame as the alerts panel.
      out.write("    <td style=\"padding-left:4px;\" valign=\"top\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n");
      out.write("            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Information"));
      out.write("</span>\n");
      out.write("            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n");
      out.write("        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("      </tr>\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("      </tr>\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      // One row per figure. The total line and the group line sit flush left; the role rows are
      // indented 50 pixels beneath them.
      out.write("        <td><table width=\"100%\" height=\"250\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >\n");
      out.write("<tr>\n");
      // Total users, with a popup link to the logged-in detail report. The logged-in count is
      // passed as count and also shown bold inside the link.
      out.write("<td class=\"policy_blue gray_line\" style=\"padding-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Number_of_users"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(noOfUsers);
      // centrePopup opens the report path relative to the server root, with window name userrep
      // and size 900 by 430; the remaining arguments are passed through unchanged.
      out.write("</b> | <a href=\"javascript:;\" onClick=\"centrePopup('/UserDashbrdReport.cc?ViewName=UserLoggedInDetail&count=");
      out.print(loggedInUserCount);
      out.write("','userrep',900,430,'yes',1);\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Currently_Logged_In"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(loggedInUserCount);
      out.write("</b></a> </td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      // Administrators row. The icon path here is css.path without the context path, unlike the
      // framing images. The left link lists users of the role, and the right link lists those
      // logged in, in a wider 960-pixel popup.
      out.write("<td class=\"policy_blue gray_line\" style=\"padding-left:50px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/admin_users.gif \" >&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/UserDashbrdReport.cc?ViewName=RoleBasedUserList&UserRole=Administrator&count=");
      out.print(noOfAdmins);
      out.write("','userrep',900,430,'yes',1);\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Administrators"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(noOfAdmins);
      out.write("</b></a> | <a href=\"javascript:;\" onClick=\"centrePopup('/UserDashbrdReport.cc?ViewName=RoleBasedUserLoggedIn&UserRole=Administrator&count=");
      out.print(loggedInAdminCount);
      out.write("','userrep',960,430,'yes',1);\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Currently_Logged_In"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(loggedInAdminCount);
      out.write("</b></a></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      // Password Administrators row, following the same pattern. The role name contains a space
      // and is placed in the query string as-is.
      out.write("<td class=\"policy_blue gray_line\" style=\"padding-left:50px;\" nowrap><img src=\"");
      out.print(csspath);
      out.write("/images/padmin_users.gif\" >&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/UserDashbrdReport.cc?ViewName=RoleBasedUserList&UserRole=Password Administrator&count=");
      out.print(noOfPasswordAdmins);
      out.write("','userrep',900,430,'yes',1);\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Password_Administrators"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(noOfPasswordAdmins);
      out.write("</b></a> | <a href=\"javascript:;\" onClick=\"centrePopup('/UserDashbrdReport.cc?ViewName=RoleBasedUserLoggedIn&UserRole=Password Administrator&count=");
      out.print(loggedInPAdminCount);
      out.write("','userrep',960,430,'yes',1);\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Currently_Logged_In"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(loggedInPAdminCount);
      out.write("</b></a></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      // Password Auditors row: list and logged-in links with the auditor counts as their count
      // parameters.
      out.write("<td class=\"policy_blue gray_line\" style=\"padding-left:50px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/paudtiors.gif\" >&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/UserDashbrdReport.cc?ViewName=RoleBasedUserList&UserRole=Password Auditor&count=");
      out.print(noOfPasswordAuditors);
      out.write("','userrep',900,430,'yes',1);\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Password_Auditors"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(noOfPasswordAuditors);
      out.write("</b></a> | <a href=\"javascript:;\" onClick=\"centrePopup('/UserDashbrdReport.cc?ViewName=RoleBasedUserLoggedIn&UserRole=Password Auditor&count=");
      out.print(loggedInAuditorCount);
      out.write("','userrep',960,430,'yes',1);\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Currently_Logged_In"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(loggedInAuditorCount);
      out.write("</b></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      // Password Users row, built with the same list and logged-in link pair.
      out.write("<td class=\"policy_blue gray_line\" style=\"padding-left:50px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/pusers.gif\" >&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/UserDashbrdReport.cc?ViewName=RoleBasedUserList&UserRole=Password User&count=");
      out.print(noOfPasswordUsers);
      out.write("','userrep',900,430,'yes',1);\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Password_Users"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(noOfPasswordUsers);
      out.write("</b> </a>| <a href=\"javascript:;\" onClick=\"centrePopup('/UserDashbrdReport.cc?ViewName=RoleBasedUserLoggedIn&UserRole=Password User&count=");
      out.print(loggedInPUserCount);
      out.write("','userrep',960,430,'yes',1);\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Currently_Logged_In"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(loggedInPUserCount);
      out.write("</span></b></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      // Super Administrators row. Both the displayed number and the count parameter come from the
      // size of superAdminUsers, and the logged-in link uses the super-administrator logged-in
      // count.
      out.write("    <td class=\"policy_blue gray_line\" style=\"padding-left:50px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/sadmin_users.gif\"/>&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/UserDashbrdReport.cc?ViewName=SuperAdminUserListReport&UserRole=Super Administrator&count=");
      out.print(superAdminUsers.size());
      out.write("','userrep',900,430,'yes',1);\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Super_Administrators"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(superAdminUsers.size());
      out.write("</b></a> | <a href=\"javascript:;\" onClick=\"centrePopup('/UserDashbrdReport.cc?ViewName=SuperAdminUserLoggedIn&count=");
      out.print(loggedInSAUserCount);
      out.write("','userrep',960,430,'yes',1);\" >");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Currently_Logged_In"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(loggedInSAUserCount);
      out.write("</span></b></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      // User groups line, showing the size of the group-id list; it has no popup link.
      out.write("<td width=\"70%\" class=\"policy_blue\" style=\"padding-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Number_of_user_groups"));
      out.write("&nbsp;&nbsp;<b>");
      out.print(userGrpIds.size());
      out.write("</b> </td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("</td>\n");
      out.write("        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("      </tr>\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n");
      out.write("        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("      </tr>\n");
      out.write("    </table></td>\n");
      out.write("    </tr>\n");
      out.write("    ");
 // In report mode, adds a full-width gradient shadow row under the first pair of panels.
 if(updateFilterAction.equals("executive") || updateFilterAction.equals("useraccess"))
{

      out.write("\n");
      out.write("    <tr>\n");
      out.write("    <td colspan=\"2\" class=\"grad_shad\" height=\"10\">\n");
      out.write("    </tr>\n");
      out.write("    ");
}

      out.write("\n");
      out.write("  <tr>\n");
      // Fixed 27-pixel spacer between this block and the activity block, written in every mode.
      out.write("    <td colspan=\"2\" ><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
 // Report mode adds the Users Activity Summary heading above the two activity charts.
 if(updateFilterAction.equals("executive") || updateFilterAction.equals("useraccess"))
{

      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Users_Activity_Summary"));
      out.write("</div>\n");
     }

      out.write("\n");
      // Second two-column block: User Activity on the left and User Group Activity on the right,
      // each with an interval selector in its title band.
      out.write("<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("  <tr>\n");
      out.write("    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n");
      out.write("            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Activity"));
      out.write("</span><span style=\"float:right;line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.In_the_last"));
      // When the selector changes, it calls updateFilter with the chart view name, the report
      // action string and its own element id, so the client can reload the chart with the chosen
      // interval of 30, 15, 10 or 5 days. The server-side render still uses the five-day params.
      out.write(" <select onchange=\"updateFilter('UserActivityChart','");
      out.print(updateFilterAction);
      out.write("','interval_1',true)\" id=\"interval_1\" style=\"width:100; height:20;\"><option selected='select' value='30'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option><option selected='select' value='15'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option><option selected='select' value='10'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option><option selected='select' value='5'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option></span>\n");
      out.write("\n");
      out.write("            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n");
      out.write("        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("      </tr>\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("      </tr>\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("        <td>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_cc_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_cc_005fshowView_005f0.setPageContext(_jspx_page_context);
      _jspx_th_cc_005fshowView_005f0.setParent(null);
      _jspx_th_cc_005fshowView_005f0.setViewName("UserActivityChart");
      // The chart receives the same START_DATE/END_DATE string used for the alert counts.
      _jspx_th_cc_005fshowView_005f0.setViewParams(params);
      _jspx_th_cc_005fshowView_005f0.doStartTag();
      // If the view ends with SKIP_PAGE, the handler is returned to the pool and _jspService
      // returns at once. The finally block then releases the page context, and nothing after this
      // point is written.
      if (_jspx_th_cc_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f0);
        return;
      }
      // On the normal path the handler is also returned to the pool, so each request leaves the
      // pool with as many free handlers as it found.
      _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f0);
      out.write("</td>\n");
      out.write("</td>\n");
      out.write("        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("      </tr>\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n");
      out.write("        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("      </tr>\n");
      out.write("    </table></td>\n");
      // Right-hand activity panel, built with the same frame as the left one.
      out.write("    <td style=\"padding-left:4px;\" valign=\"top\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n");
      out.write("            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Group_Activity"));
      out.write("</span><span style=\"float:right;line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.In_the_last"));
      // This selector targets UserGroupActivityChart and uses the element id interval_2, so the
      // two charts filter independently.
      out.write(" <select onchange=\"updateFilter('UserGroupActivityChart','");
      out.print(updateFilterAction);
      out.write("','interval_2',true)\" id=\"interval_2\" style=\"width:100; height:20;\"><option selected='select' value='30'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option><option selected='select' value='15'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option><option selected='select' value='10'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option><option selected='select' value='5'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option></span>\n");
      out.write("            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n");
      out.write("        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("      </tr>\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("      </tr>\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("        <td>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_cc_005fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_cc_005fshowView_005f1.setPageContext(_jspx_page_context);
      _jspx_th_cc_005fshowView_005f1.setParent(null);
      _jspx_th_cc_005fshowView_005f1.setViewName("UserGroupActivityChart");
      _jspx_th_cc_005fshowView_005f1.setViewParams(params);
      _jspx_th_cc_005fshowView_005f1.doStartTag();
      // SKIP_PAGE from the group chart also ends the request after the handler goes back to the
      // pool.
      if (_jspx_th_cc_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f1);
        return;
      }
      _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f1);
      out.write("</td>\n");
      out.write("        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("      </tr>\n");
      out.write("      <tr>\n");
      out.write("        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n");
      out.write("        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("      </tr>\n");
      out.write("    </table></td>\n");
      out.write("    </tr>\n");
      out.write("    ");
 // Report mode adds a second gradient shadow row under the activity block.
 if(updateFilterAction.equals("executive") || updateFilterAction.equals("useraccess"))
{

      out.write("\n");
      out.write("    <tr>\n");
      out.write("    <td colspan=\"2\" class=\"grad_shad\" height=\"10\">\n");
      out.write("    </tr>\n");
      out.write("    ");
}

      out.write("\n");
      out.write("  <tr>\n");
      out.write("    <td colspan=\"2\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("\n");
      // First hidden detail panel, tooltip1, opened from alert row one. Its CSS class keeps it
      // hidden until showDropDown2 displays it, and its id must match the ids used by the links
      // and by hideAllToolTips.
      out.write("<div class=\"change_configure\" id=\"tooltip1\">\n");
      out.write("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      // Pressing the title row starts a drag of the whole panel through captureSB, and the
      // localized title text tells the user it can be moved.
      out.write("  <tr onMouseDown=\"captureSB(event,'tooltip1');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n");
      out.write("    <td class=\"div_left_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Users_Added"));
      out.write("</td>\n");
      // Close button that hides this panel by its id and index, the same call used by
      // hideAllToolTips.
      out.write("\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip1','1')\" type=\"button\" value=\"\"></a></td>\n");
      out.write("    <td class=\"div_right_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("  <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <td colspan=\"2\" bgcolor=\"#FFFFFF\"><div>");
      // Fills the panel body through a helper that renders the user-added detail view. A true
      // result means the view asked to skip the rest of the page, so rendering stops here.
      if (_jspx_meth_cc_005fshowView_005f2(_jspxFactory, pageContext))
        return;
      out.write("</div> <div align=\"center\" style=\"margin-top:5px;\">\n");
      // OK button that closes the panel, the same as the close button in the title bar.
      out.write("<button type=\"button\" onclick=\"hideToolTip_div('tooltip1','1');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n");
      out.write("</div>\n");
      out.write("</td> \n");
      out.write("  <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <tr>\n");
      out.write("    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      // Panel tooltip2, opened from the deleted-users row, with the same frame, drag and close
      // behaviour as tooltip1.
      out.write("<div class=\"change_configure\" id=\"tooltip2\">\n");
      out.write("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("  <tr onMouseDown=\"captureSB(event,'tooltip2');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n");
      out.write("    <td class=\"div_left_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Users_Deleted"));
      out.write("</td>\n");
      out.write("\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip2','2')\" type=\"button\" value=\"\"></a></td>\n");
      out.write("    <td class=\"div_right_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("  <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <td colspan=\"2\" bgcolor=\"#FFFFFF\"><div>");
      // Body of tooltip2 from the user-deleted detail view; a true result ends the request the
      // same way.
      if (_jspx_meth_cc_005fshowView_005f3(_jspxFactory, pageContext))
        return;
      out.write("</div> <div align=\"center\" style=\"margin-top:5px;\">\n");
      out.write("<button type=\"button\" onclick=\"hideToolTip_div('tooltip2','2');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n");
      out.write("</div>\n");
      out.write("</td> \n");
      out.write("  <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <tr>\n");
      out.write("    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      // Panel tooltip3, opened from the role-change row.
      out.write("<div class=\"change_configure\" id=\"tooltip3\">\n");
      out.write("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("  <tr onMouseDown=\"captureSB(event,'tooltip3');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n");
      out.write("    <td class=\"div_left_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.User_Role_Changed"));
      out.write("</td>\n");
      out.write("\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip3','3')\" type=\"button\" value=\"\"></a></td>\n");
      out.write("    <td class=\"div_right_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("  <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <td colspan=\"2\" bgcolor=\"#FFFFFF\"><div>");
      // Body of tooltip3 from the role-changed detail view, with the same early return on a
      // skip-page result.
      if (_jspx_meth_cc_005fshowView_005f4(_jspxFactory, pageContext))
        return;
      out.write("</div> <div align=\"center\" style=\"margin-top:5px;\">\n");
      out.write("<button type=\"button\"  onclick=\"hideToolTip_div('tooltip3','3');\"  class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n");
      out.write("</div>\n");
      out.write("</td> \n");
      out.write("  <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <tr>\n");
      out.write("    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      // Panel tooltip4, opened from the failed-login row whose icon comes from img1.
      out.write("<div class=\"change_configure\" id=\"tooltip4\">\n");
      out.write("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("  <tr onMouseDown=\"captureSB(event,'tooltip4');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n");
      out.write("    <td class=\"div_left_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.Invalid_login_by_user"));
      out.write("</td>\n");
      out.write("\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip4','4')\" type=\"button\" value=\"\"></a></td>\n");
      out.write("    <td class=\"div_right_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("  <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <td colspan=\"2\" bgcolor=\"#FFFFFF\"><div>");
      // Body of tooltip4 from the authentication-failure detail view.
      if (_jspx_meth_cc_005fshowView_005f5(_jspxFactory, pageContext))
        return;
      out.write("</div> <div align=\"center\" style=\"margin-top:5px;\">\n");
      out.write("<button type=\"button\" onclick=\"hideToolTip_div('tooltip4','4');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n");
      out.write("</div>\n");
      out.write("</td> \n");
      out.write("  <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <tr>\n");
      out.write("    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      // Panel tooltip5, opened from the password-change row.
      out.write("<div class=\"change_configure\" id=\"tooltip5\">\n");
      out.write("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("  <tr onMouseDown=\"captureSB(event,'tooltip5');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n");
      out.write("    <td class=\"div_left_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.User_Changed_Password"));
      out.write("</td>\n");
      out.write("\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip5','5')\" type=\"button\" value=\"\"></a></td>\n");
      out.write("    <td class=\"div_right_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("  <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <td colspan=\"2\" bgcolor=\"#FFFFFF\"><div>");
      // Body of tooltip5 from the password-changed detail view.
      if (_jspx_meth_cc_005fshowView_005f6(_jspxFactory, pageContext))
        return;
      out.write("</div> <div align=\"center\" style=\"margin-top:5px;\">\n");
      out.write("<button type=\"button\" onclick=\"hideToolTip_div('tooltip5','5');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n");
      out.write("</div>\n");
      out.write("</td> \n");
      out.write("  <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <tr>\n");
      out.write("    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      // Panel tooltip6, opened from the inactive-users row. It is rendered even when that row
      // shows 0 because installation was too recent.
      out.write("<div class=\"change_configure\" id=\"tooltip6\">\n");
      out.write("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("  <tr onMouseDown=\"captureSB(event,'tooltip6');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n");
      out.write("    <td class=\"div_left_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.InActive_users"));
      out.write("</td>\n");
      out.write("\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip6','6')\" type=\"button\" value=\"\"></a></td>\n");
      out.write("    <td class=\"div_right_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("  <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <td colspan=\"2\" bgcolor=\"#FFFFFF\"><div>");
      // Body of tooltip6 from the inactive-user detail view; this view runs whatever dateDiff is.
      if (_jspx_meth_cc_005fshowView_005f7(_jspxFactory, pageContext))
        return;
      out.write("</div> <div align=\"center\" style=\"margin-top:5px;\">\n");
      out.write("<button type=\"button\" onclick=\"hideToolTip_div('tooltip6','6');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n");
      out.write("</div>\n");
      out.write("</td> \n");
      out.write("  <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <tr>\n");
      out.write("    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");

// Panel tooltip7 is rendered only when the shadow feature is enabled, matching the extra hide call
// in hideAllToolTips.
if(isSessionShadowFeatureEnabled){

      out.write("\n");
      out.write("<div class=\"change_configure\" id=\"tooltip7\">\n");
      // This panel's table is 150 percent wide, unlike the 100 percent of the other six, which
      // gives the session list more room.
      out.write("<table width=\"150%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("  <tr onMouseDown=\"captureSB(event,'tooltip7');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n");
      out.write("    <td class=\"div_left_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
      out.print(I18N.getMsg("java.PciReportUtil.Sample_Recorded_Sessions"));
      out.write("</td>\n");
      out.write("\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip7','7')\" type=\"button\" value=\"\"></a></td>\n");
      out.write("    <td class=\"div_right_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("  <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <td colspan=\"2\" bgcolor=\"#FFFFFF\"><div>");
      // Body of tooltip7 from the active remote-session view.
      if (_jspx_meth_cc_005fshowView_005f8(_jspxFactory, pageContext))
        return;
      out.write("</div> <div align=\"center\" style=\"margin-top:5px;\">\n");
      out.write("<button type=\"button\" onclick=\"hideToolTip_div('tooltip7','7');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n");
      out.write("</div>\n");
      out.write("</td> \n");
      out.write("  <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  <tr>\n");
      out.write("    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n");
      out.write("  </tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");

   }

      out.write("\n");
      out.write("  \n");
      out.write("    \n");
      out.write("    \n");
      out.write("    \n");
      out.write("  \n");
} catch (java.lang.Throwable t) {
  // A SkipPageException means a tag or include deliberately ended the page, so it is swallowed and
  // only the finally block runs.
  if (!(t instanceof javax.servlet.jsp.SkipPageException)){
    out = _jspx_out;
    // If anything is buffered: once the response is committed, the partial output is flushed
    // because it can no longer be withdrawn; otherwise the buffer is cleared so the error page
    // starts from empty output. An IOException here is ignored so the original Throwable is still
    // reported.
    if (out != null && out.getBufferSize() != 0)
      try {
        if (response.isCommitted()) {
          out.flush();
        } else {
          out.clearBuffer();
        }
      } catch (java.io.IOException e) {}
    // Error reporting goes through the page context when one exists. When the failure happened
    // before it was created, the Throwable is wrapped in a ServletException and rethrown to the
    // container.
    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    else throw new ServletException(t);
  }
} finally {
  // Always runs, including after the early returns from skip-page tags and after errors, so the
  // pooled page context is returned. The factory handles a null context when setup failed early.
  _jspxFactory.releasePageContext(_jspx_page_context);
}
  }

  /**
   * Renders the UserDashBoardDetails view with ViewName=UserAdded into the first pop-up. It uses
   * the caller's page context and writer, takes a handler from the shared pool, and always returns
   * it before leaving. It returns true only when the tag's end signals SKIP_PAGE, which tells
   * _jspService to stop writing.
   */
  private boolean _jspx_meth_cc_005fshowView_005f2(javax.servlet.jsp.JspFactory _jspxFactory, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_cc_005fshowView_005f2 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_cc_005fshowView_005f2.setPageContext(_jspx_page_context);
    _jspx_th_cc_005fshowView_005f2.setParent(null);
    _jspx_th_cc_005fshowView_005f2.setViewName("UserDashBoardDetails");
    _jspx_th_cc_005fshowView_005f2.setViewParams("ViewName=UserAdded");
    // The tag has no body, so the start result is not needed to decide whether a body runs, and
    // doEndTag follows directly.
    int _jspx_eval_cc_005fshowView_005f2 = _jspx_th_cc_005fshowView_005f2.doStartTag();
    if (_jspx_th_cc_005fshowView_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f2);
    return false;
  }

  /**
   * Same pattern as the user-added helper, but with ViewName=UserDeleted to fill the deleted-users
   * pop-up.
   */
  private boolean _jspx_meth_cc_005fshowView_005f3(javax.servlet.jsp.JspFactory _jspxFactory, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_cc_005fshowView_005f3 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_cc_005fshowView_005f3.setPageContext(_jspx_page_context);
    _jspx_th_cc_005fshowView_005f3.setParent(null);
    _jspx_th_cc_005fshowView_005f3.setViewName("UserDashBoardDetails");
    _jspx_th_cc_005fshowView_005f3.setViewParams("ViewName=UserDeleted");
    int _jspx_eval_cc_005fshowView_005f3 = _jspx_th_cc_005fshowView_005f3.doStartTag();
    // A SKIP_PAGE result is passed upward as true only after the handler is back in the pool, so
    // an early stop does not drain the pool.
    if (_jspx_th_cc_005fshowView_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f3);
      return true;
    }
    _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f3);
    return false;
  }

  /**
   * Renders the role-changed detail view for tooltip3, using the same pooled-handler sequence and
   * the same true-means-stop result.
   */
  private boolean _jspx_meth_cc_005fshowView_005f4(javax.servlet.jsp.JspFactory _jspxFactory, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_cc_005fshowView_005f4 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_cc_005fshowView_005f4.setPageContext(_jspx_page_context);
    _jspx_th_cc_005fshowView_005f4.setParent(null);
    _jspx_th_cc_005fshowView_005f4.setViewName("UserDashBoardDetails");
    _jspx_th_cc_005fshowView_005f4.setViewParams("ViewName=RoleChanged");
    int _jspx_eval_cc_005fshowView_005f4 = _jspx_th_cc_005fshowView_005f4.doStartTag();
    if (_jspx_th_cc_005fshowView_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f4);
      return true;
    }
    _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f4);
    return false;
  }

  /**
   * Renders the authentication-failure detail view for tooltip4, with the fixed parameter
   * ViewName=AuthFailed.
   */
  private boolean _jspx_meth_cc_005fshowView_005f5(javax.servlet.jsp.JspFactory _jspxFactory, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_cc_005fshowView_005f5 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_cc_005fshowView_005f5.setPageContext(_jspx_page_context);
    _jspx_th_cc_005fshowView_005f5.setParent(null);
    _jspx_th_cc_005fshowView_005f5.setViewName("UserDashBoardDetails");
    _jspx_th_cc_005fshowView_005f5.setViewParams("ViewName=AuthFailed");
    int _jspx_eval_cc_005fshowView_005f5 = _jspx_th_cc_005fshowView_005f5.doStartTag();
    if (_jspx_th_cc_005fshowView_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f5);
      return true;
    }
    _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f5);
    return false;
  }

  /**
   * Renders the password-changed detail view for tooltip5, with the fixed parameter
   * ViewName=PassChanged.
   */
  private boolean _jspx_meth_cc_005fshowView_005f6(javax.servlet.jsp.JspFactory _jspxFactory, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_cc_005fshowView_005f6 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_cc_005fshowView_005f6.setPageContext(_jspx_page_context);
    _jspx_th_cc_005fshowView_005f6.setParent(null);
    _jspx_th_cc_005fshowView_005f6.setViewName("UserDashBoardDetails");
    _jspx_th_cc_005fshowView_005f6.setViewParams("ViewName=PassChanged");
    int _jspx_eval_cc_005fshowView_005f6 = _jspx_th_cc_005fshowView_005f6.doStartTag();
    if (_jspx_th_cc_005fshowView_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f6);
      return true;
    }
    _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f6);
    return false;
  }

  /**
   * Renders the inactive-user detail view for tooltip6 with ViewName=NActiveUser. Unlike the chart
   * tags, none of these helpers passes the date window; each sends only its fixed view parameter.
   */
  private boolean _jspx_meth_cc_005fshowView_005f7(javax.servlet.jsp.JspFactory _jspxFactory, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_cc_005fshowView_005f7 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_cc_005fshowView_005f7.setPageContext(_jspx_page_context);
    _jspx_th_cc_005fshowView_005f7.setParent(null);
    _jspx_th_cc_005fshowView_005f7.setViewName("UserDashBoardDetails");
    _jspx_th_cc_005fshowView_005f7.setViewParams("ViewName=NActiveUser");
    int _jspx_eval_cc_005fshowView_005f7 = _jspx_th_cc_005fshowView_005f7.doStartTag();
    if (_jspx_th_cc_005fshowView_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f7);
      return true;
    }
    _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f7);
    return false;
  }

  /**
   * Renders a different view, ACActiveRemoteSession, for tooltip7, passing the same name as both
   * the view name and its ViewName parameter. _jspService calls it only when the shadow feature is
   * enabled.
   */
  private boolean _jspx_meth_cc_005fshowView_005f8(javax.servlet.jsp.JspFactory _jspxFactory, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_cc_005fshowView_005f8 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_cc_005fshowView_005f8.setPageContext(_jspx_page_context);
    _jspx_th_cc_005fshowView_005f8.setParent(null);
    _jspx_th_cc_005fshowView_005f8.setViewName("ACActiveRemoteSession");
    _jspx_th_cc_005fshowView_005f8.setViewParams("ViewName=ACActiveRemoteSession");
    int _jspx_eval_cc_005fshowView_005f8 = _jspx_th_cc_005fshowView_005f8.doStartTag();
    // As in the other helpers, SKIP_PAGE returns the handler and then reports true so that
    // _jspService stops rendering.
    if (_jspx_th_cc_005fshowView_005f8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f8);
      return true;
    }
    _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_cc_005fshowView_005f8);
    return false;
  }
}
