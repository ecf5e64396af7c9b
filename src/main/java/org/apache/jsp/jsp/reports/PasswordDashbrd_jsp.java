/*
 * Renders a password dashboard as HTML: an alerts panel, a ring chart of password distribution,
 * and two embedded chart views of passwords retrieved and modified. Each request reads the
 * VIEW_CTX and THEME_DIR request attributes and the logged-in principal, gathers counts and
 * account-id lists from static helpers, turns the counts into percentages that pick the alert
 * icons, and then writes the markup to the page's JspWriter. The two chart views are drawn through
 * pooled showView tag handlers that receive a five-day date range. State outlives a request in two
 * places: the PERSONALIZE session attribute and the JVM-wide css.path system property. The servlet
 * container calls _jspInit before any _jspService call and _jspDestroy afterwards; the pool
 * created in the first is released in the second.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.GraphUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Servlet that serves this page; it reports its included fragments and imports to the container
 * through the JspSourceDependent and JspSourceImports interfaces.
 */
public final class PasswordDashbrd_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that supplies and takes back the PageContext for every request, and also the
   * application context used by _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragment paths this page depends on, each paired with a recorded long value; filled
   * once in the static block below and handed out by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 2 matches the two entries put right after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets the container reads through getPackageImports and
   * getClassImports; both are filled once during class initialisation and are not changed
   * afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of ShowViewTag handlers set up with viewName and viewParams and no body; both chart views
   * borrow from it and hand their handler back.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;

  /**
   * Expression factory and instance manager obtained per servlet config in _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so every caller sees the same two entries.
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
   * Must run before _jspService, which reads from the tag pool created here; all three objects are
   * built from this servlet's config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers; after this the pool is not meant to serve _jspService any
   * more.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  /**
   * Writes the whole dashboard for one request; any failure after the page context exists goes to
   * the page's exception handling, and the page context is always released in finally.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405 response, unless the request came through
    // an error dispatch, which is let through whatever its method.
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

    // Everything from here runs inside one try, so an exception thrown by a helper call or by date
    // parsing further down ends up in the catch at the end rather than leaving a half-built page
    // unhandled.
    try {
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required, an 8192-character output buffer, and
      // autoflush on; the session and writer below both come from this context.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// VIEW_CTX must already be set as a request attribute before this page runs, since its methods
	// are called straight away.
	ViewContext _vc_local = (ViewContext) request.getAttribute("VIEW_CTX");
	String uniqueId =  _vc_local.getUniqueId();
	String themeDir = (String) request.getAttribute("THEME_DIR");
	String refId = _vc_local.getReferenceId();
	// Only the exact values TRUE or FALSE change the session's PERSONALIZE attribute; a missing or
	// any other value leaves whatever was stored before.
	if( (request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")) ){
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if( (request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")) ){
		session.setAttribute("PERSONALIZE", "FALSE");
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

	// The request has to be authenticated, because the principal's name is read at once and later
	// turned into a user id for the tab-default lookup.
	java.security.Principal p = request.getUserPrincipal();
	String lognName = p.getName();
	// Uses the css.path system property if it is set, and otherwise the THEME_DIR attribute turned
	// into a string by concatenation, so a missing attribute becomes the text null.
	String csspath = System.getProperty("css.path", ""+(String) request.getAttribute("THEME_DIR"));
	// Stores the value only while the property is unset, so the theme directory seen by the first
	// request becomes the image path prefix for every later request in the JVM.
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path", csspath);
	}

	// Defaults for an ordinary server; when either replica check is true, the submit becomes a
	// plain button with a disabled style and a red hover tooltip built from an I18N message.
	String genSubmitType="submit";
	String slavetooltip="";
	String genSubmitClass="save_btn";
	String nextSplClass="next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ){
		genSubmitType="button";
		slavetooltip="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		genSubmitClass="save_btn_disabled";
		nextSplClass="nextd_spl";
	}

      out.write('\n');
      out.write('\n');

    // Each of the four checks below writes a one-line script that sets a global string flag,
    // 'true' or 'false', for the browser-side code to read.
    if(ClientUtil.isSlave()){
    
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

    }
    else{
    
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

    }
    
      out.write('\n');
 if(ClientUtil.isSlaveServer()){
    
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

    }
    else{
    
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

    }
    
      out.write('\n');
if(ClientUtil.isMSSQLSlave()){ 
    
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else{
    
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}
    
      out.write('\n');
if(ClientUtil.isPGSQLSlave()){  
    
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else{
    
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}
    
      out.write('\n');
      // Hides the tree drag and delete messages only when the drag message element exists on the
      // page, then closes any custom auto-logon popup.
      out.write("\n<script>\nvar tree_drag_msg_elem = document.getElementById('tree_drag_msg');\nif(tree_drag_msg_elem!=undefined){\n\t\ttree_drag_msg_elem.className=\"hide\";\n\t\tdocument.getElementById('tree_delete_msg').className='hide';\n}\ncloseCustomAutoLogon();\n</script>\n\n");
	String excelAction = request.getParameter("ACCOUNTID");
	int numberOfPasswords = PMPUtils.getNumberOfPasswords();
	Long user_Id =  PersistenceHandler.getUserId(lognName);
	// Whether this user has the password dashboard set as the default home tab view; the result is
	// passed to showHideDefaultTabSetting in the first script written below.
	boolean isPwdDBrdDefault = AutoLogonHelperUtil.isTabViewDefault(user_Id,"PasswordDashBoard","HOMETABVIEW");
	int numberOfResources=PMPUtils.getNumberOfResources();
	int Users=PMPUtils.getNumberOfUsers();
	int numberOfResourceTypes=PMPUtils.getNumberOfResourceTypes();

	// The three shared-id lists (groups, resources, accounts) are passed together to get the
	// accounts not shared; only the size of that list is shown, in the "not shared" row.
	ArrayList shareResGrp = PMPNotificationUtils.getPmpSharedResGrpIds();
	ArrayList shareRes = PMPNotificationUtils.getPmpSharedResIds();
	ArrayList shareAcc = PMPNotificationUtils.getPmpSharedAccIds();
	ArrayList unSharedAccIds = PMPNotificationUtils.getPmpUnsharedAccIds(shareAcc,shareRes,shareResGrp);

	int noOfNonCompliantPasswords = PMPUtils.getNonCompliantPasswords();
	int noOfExpiredPasswords = ResourceUtils.getExpiredPasswords();
	int noOfOutOfSyncPasswords = PMPNotificationUtils.getOutOfsyncPass();

	// The returned table supplies the ToolTip entry printed before the chart image in the
	// distribution panel.
	GraphUtil graphUtil = new GraphUtil();
	Hashtable hash = graphUtil.generateRingChart(true);

	// Both date windows end today and are formatted as yyyy-MM-dd; the five-day window becomes the
	// view parameters for the two chart views.
	Calendar now = Calendar.getInstance();
    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
    Calendar working = (Calendar)now.clone();
    // now is cloned before each window, so the 5-day and 30-day subtractions each start from the
    // current date instead of adding up.
    working.add(Calendar.DAY_OF_YEAR,-5);
    String stDate = formatter.format(working.getTime());
    String enDate = formatter.format(now.getTime());
	// The same params string goes to both the retrieved and the modified chart views.
	String params = "START_DATE="+stDate+"&END_DATE="+enDate;

    // The 30-day window decides which accounts count as used: ids audited between startDate and
    // endDate are set against all account ids to give the unused ones.
    working = (Calendar)now.clone();
    working.add(Calendar.DAY_OF_YEAR,-30);
    String startDate = formatter.format(working.getTime());
    String endDate = formatter.format(now.getTime());

	ArrayList allAccIds = PMPNotificationUtils.getPmpAccIds();
	ArrayList auditedAccIds = PMPNotificationUtils.getAuditedAccId(startDate,endDate);
	ArrayList unusedAccIds = PMPNotificationUtils.getUnusedAccIds(allAccIds,auditedAccIds);
	
	// Every percentage below is measured against the total number of account ids.
	int totalAccCount = allAccIds.size();
	int syncPasswordsPer=0;int expiredPasswordsPer=0;int nonCompliantPasswordsPer=0;
	String img1 = "";String img2 = "";String img3 = "";

	// A percentage is computed only for a nonzero count and uses integer division, so it rounds
	// down; for example 1 of 200 accounts gives 100/200 = 0, 3 of 200 gives 1, and 150 of 200
	// gives 75.
	if(noOfOutOfSyncPasswords!=0){ syncPasswordsPer = (noOfOutOfSyncPasswords*100)/totalAccCount; }
	if(noOfExpiredPasswords!=0){ expiredPasswordsPer = (noOfExpiredPasswords*100)/totalAccCount; }
	if(noOfNonCompliantPasswords!=0){ nonCompliantPasswordsPer = (noOfNonCompliantPasswords*100)/totalAccCount; }

	// Each icon is picked by the same rule: 0 or less gives alerts_04, 1 to 50 gives alerts_03,
	// and above 50 gives alerts_01; so 3 of 200 (1 percent) shows alerts_03 and 150 of 200 (75
	// percent) shows alerts_01. img1 follows out-of-sync passwords.
	if(syncPasswordsPer <= 0){ img1 = csspath+"/images/alerts_04.gif"; }
	else if(syncPasswordsPer > 0 && syncPasswordsPer <=50){ img1 = csspath+"/images/alerts_03.gif"; }
	else if(syncPasswordsPer > 50){ img1 = csspath+"/images/alerts_01.gif"; }

	// img2 follows expired passwords, with the same thresholds.
	if(expiredPasswordsPer <= 0){ img2 = csspath+"/images/alerts_04.gif"; }
	else if(expiredPasswordsPer > 0 && expiredPasswordsPer <=50){ img2 = csspath+"/images/alerts_03.gif"; }
	else if(expiredPasswordsPer > 50){ img2 = csspath+"/images/alerts_01.gif"; }

	// img3 follows non-compliant passwords, with the same thresholds.
	if(nonCompliantPasswordsPer <= 0){ img3 = csspath+"/images/alerts_04.gif"; }
	else if(nonCompliantPasswordsPer > 0 && nonCompliantPasswordsPer <=50){ img3 = csspath+"/images/alerts_03.gif"; }
	else if(nonCompliantPasswordsPer > 50){ img3 = csspath+"/images/alerts_01.gif"; }

	// The install time must be in the "MMM d, yyyy" form, otherwise parse throws and the request
	// goes to the catch block below.
	String installedtime = PMPNotificationUtils.getInstalledTime();
	SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
    java.util.Date date = new java.util.Date();
    String currentDate = dateFormat.format(date);
    java.util.Date installedDate = dateFormat.parse(installedtime);
    // Today is formatted and parsed back so that, like the install date, it holds no time of day,
    // and the difference is a whole number of days.
    java.util.Date curDate = dateFormat.parse(currentDate);
    long dateDiff = curDate.getTime()-installedDate.getTime();
    // Dividing by 86,400,000 milliseconds turns the difference into whole days; for example 30
    // days after install gives 2,592,000,000 / 86,400,000 = 30.
    dateDiff = dateDiff / (24*60*60*1000);

    int unUsedCount = 0;
    // Until 30 days have passed since install, the unused count shows 0 whatever the audit data
    // holds; at 29 days it is 0, at 30 it is the size of the unused-id list.
    if(dateDiff >= 30){
           unUsedCount = unusedAccIds.size();
    }

      // Prints the tab-default flag as true or false inside the script call, then starts the outer
      // two-column table for the alerts and distribution panels.
      out.write("\n<script>\n\tshowHideDefaultTabSetting('");
      out.print(isPwdDBrdDefault);
      out.write("','HOMETABVIEW');//NO I18N\n</script>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"padding-top:10px\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      // Every spacer and icon URL in this panel is built from the context path plus csspath plus a
      // fixed image path.
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.Password_Alerts",new Object[0]));
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td><table width=\"100%\" height=\"200\"  border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n<tr>\n<td width=\"70%\" class=\"policy_blue gray_line\"><img src=\"");
      // Each alert row shows its icon, the raw count in bold, and a link whose popup URL carries
      // the same count and a ViewName that names the report.
      out.print(request.getContextPath());
      out.print(img2);
      out.write("\"/>&nbsp;&nbsp;<b>");
      out.print(noOfExpiredPasswords);
      out.write("</b>&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/PasswordDashbrdReport.cc?ViewName=PasswordExpiry&count=");
      out.print(noOfExpiredPasswords);
      out.write("','passrep',700,430,'yes',1);\">");
      out.print(I18N.getMsg("java.ReportUtil.passwords_have_expired",new Object[0]));
      out.write("</a></td>\n</tr>\n<tr>\n<td class=\"policy_blue gray_line\"><img src=\"");
      out.print(request.getContextPath());
      out.print(img3);
      out.write("\"/>&nbsp;&nbsp;<b>");
      out.print(noOfNonCompliantPasswords);
      out.write("</b>&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/PasswordDashbrdReport.cc?ViewName=PasswordCompliance&count=");
      out.print(noOfNonCompliantPasswords);
      out.write("','passrep',700,430,'yes',1);\">");
      out.print(I18N.getMsg("java.ReportUtil.passwords_are_in_violation_of",new Object[0]));
      out.write("</a></td>\n</tr>\n<tr>\n<td class=\"policy_blue gray_line\"><img src=\"");
      out.print(request.getContextPath());
      out.print(img1);
      out.write("\"/>&nbsp;&nbsp;<b>");
      out.print(noOfOutOfSyncPasswords);
      out.write("</b>&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/PasswordDashbrdReport.cc?ViewName=PasswordIntegrity&count=");
      out.print(noOfOutOfSyncPasswords);
      out.write("','passrep',700,430,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.passwords_are__out_of",new Object[0]));
      out.write("</a></td>\n</tr>\n<tr>\n<td width=\"70%\" class=\"policy_blue gray_line\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/information.gif\"/>&nbsp;&nbsp;<b>");
      // The not-shared and not-used rows use the fixed information icon instead of a
      // percentage-based one.
      out.print(unSharedAccIds.size());
      out.write("</b>&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/PasswordNotShared.cc?ViewName=PasswordNotShared&count=");
      out.print(unSharedAccIds.size());
      out.write("','passrep',700,430,'yes',1);\" >");
      out.print(I18N.getMsg("java.ReportUtil.passwords_are_not_shared_to",new Object[0]));
      out.write(" </a></td>\n</tr>\n<tr>\n    <td width=\"70%\" class=\"policy_blue\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/information.gif\"/>&nbsp;&nbsp;<b>");
      // Shows 0 for installs younger than 30 days, as worked out above.
      out.print(unUsedCount);
      out.write("</b>&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/PasswordNotShared.cc?ViewName=PasswordNotUsed&count=");
      out.print(unUsedCount);
      out.write("','passrep',700,430,'yes',1);\" >");
      out.print(I18N.getMsg("java.ReportUtil.passwords_have_not_been_used",new Object[0]));
      out.write("</a> </td>\n</tr>\n</table>\n</td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n    <td style=\"padding-left:4px;\" valign=\"top\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Distribution_0",new Object[0]));
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td align=\"center\" height=\"200\">");
      // The chart's tooltip entry is printed as-is just before the chart image that uses the chart
      // map.
      out.print(hash.get("ToolTip"));
      out.write("<img src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/chart.png?a=");
      // The current time in milliseconds makes the chart image URL different on each render, so
      // the browser fetches the image again instead of reusing a cached one.
      out.print(System.currentTimeMillis());
      out.write("\" usemap=\"#chart\"></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n  <tr>\n    <td colspan=\"2\" ><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n</table>\n\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_Retrieved",new Object[0]));
      out.write("</span></span><span style=\"float:right;line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.In_the_Last",new Object[0]));
      // Changing the interval calls updateFilter for the retrieved chart with the select's id; the
      // first render still uses the five-day params from above.
      out.write(" <select onchange=\"updateFilter('PasswordRetrivedChart','','interval_1',true)\" id=\"interval_1\" style=\"width:100; height:20;\"><option selected='select' value='30'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days",new Object[0]));
      out.write("</option><option selected='select' value='15'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days",new Object[0]));
      out.write("</option><option selected='select' value='10'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days",new Object[0]));
      out.write("</option><option selected='select' value='5'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days",new Object[0]));
      out.write("</option></span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // The handler is top-level, so it has no parent; its page context must be set before
      // doStartTag.
      _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f0.setParent(null);
      _jspx_th_client_005fshowView_005f0.setViewName("PasswordRetrivedChart");
      // Same five-day START_DATE/END_DATE range as the modified chart view.
      _jspx_th_client_005fshowView_005f0.setViewParams(params);
      int _jspx_eval_client_005fshowView_005f0 = _jspx_th_client_005fshowView_005f0.doStartTag();
      // If the tag asks to skip the rest of the page, the handler goes back to the pool and the
      // method returns early; the finally block still releases the page context.
      if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
        return;
      }
      // Handing the handler back lets the second chart view reuse it from the same pool.
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      out.write("</td>\n</td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n    <td style=\"padding-left:4px;\" valign=\"top\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_Modified",new Object[0]));
      out.write("</span><span style=\"float:right;line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.In_the_Last",new Object[0]));
      // Same interval control as the retrieved chart, but it updates PasswordModifiedChart through
      // the interval_2 select.
      out.write(" <select onchange=\"updateFilter('PasswordModifiedChart','','interval_2',true)\" id=\"interval_2\" style=\"width:100; height:20;\"><option selected='select' value='30'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days",new Object[0]));
      out.write("</option><option selected='select' value='15'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days",new Object[0]));
      out.write("</option><option selected='select' value='10'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days",new Object[0]));
      out.write("</option><option selected='select' value='5'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days",new Object[0]));
      out.write("</option></span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f1.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f1.setParent(null);
      // Second embedded view; only the view name differs from the first, and it gets the same
      // params.
      _jspx_th_client_005fshowView_005f1.setViewName("PasswordModifiedChart");
      _jspx_th_client_005fshowView_005f1.setViewParams(params);
      int _jspx_eval_client_005fshowView_005f1 = _jspx_th_client_005fshowView_005f1.doStartTag();
      // Same early-return rule as the first chart view.
      if (_jspx_th_client_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
      out.write("</td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n  <tr>\n    <td colspan=\"2\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n</table>\n\n\n\n\n\n\n\n\n  \n    \n    \n      \n    \n    \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is swallowed silently; any other Throwable goes on to the page's error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // If part of the response has already gone out, the remaining buffer is flushed;
            // otherwise the buffer is cleared so the error output starts empty. An IOException
            // here is ignored so the original error is still handled.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, for example when getPageContext itself failed, the error is
        // wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns after a skipped page, so the page context
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
