/*
 * Serves the page where a user sets or changes the mail schedule of one report. It accepts GET,
 * POST and HEAD, works out the report type from the reportType or USERREPORTTYPE parameter, and
 * streams an HTML form that posts to ScheduleReport.ve. Before writing the form it gathers a
 * localized title, the notified and not-yet-notified users of four roles and the user groups, the
 * stored mail format, the schedule's status and its recipient flags. Two keys run through the
 * lookups: the plain report type for notification data, and a copy that may carry an organization
 * suffix for schedule, format and task data. After the form, a script either fills the schedule
 * fields from the stored task's Task_Input and Calendar rows or selects the Hourly tab. The
 * request also touches shared state, the PERSONALIZE session attribute and the JVM-wide css.path
 * system property, and the finally block releases the page context taken at the start of the try
 * block.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Renders the schedule form for a report, covering type, start time, mail format and recipients,
 * and posts it to ScheduleReport.ve. Any existing schedule is loaded into the fields.
 */
public final class ScheduleReport_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * The included fragments and their modification times let the JSP container tell when an
   * included file has changed.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Keyed by the path of each included fragment. The static block fills it once when the class
   * loads, so every request served by this class sees the same four entries through getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Each put records one included fragment with the value the container compares against that
    // file's current modification time.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/reports/ReportScheduleOption.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * The container reads these two sets through getPackageImports and getClassImports to resolve
   * short class names used on this page.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    // Whole packages whose classes may be referred to by simple name; the page code itself uses
    // fully qualified or imported names, so these matter only to the container's resolution.
    _jspx_imports_packages = new java.util.HashSet<String>();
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
    // Single classes importable by simple name, alongside the package list above.
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.taskengine.TASK_INPUT");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
    _jspx_imports_classes.add("com.adventnet.client.components.form.web.FormAPI");
  }

  /**
   * Both fields are null until _jspInit runs and are then shared by every request this instance
   * serves.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so callers see exactly the entries put in the static block.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * The expression factory and instance manager are taken once, when the servlet is initialised.
   */
  public void _jspInit() {
    // The expression factory comes from the application's JSP context, so all pages in the same
    // web application share it.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is torn down here; the two fields set in _jspInit keep their values when the servlet
   * is destroyed.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles every request in one pass: reject unsupported methods, build the page context, compute
   * all lookups, write the form and its scripts, then load any stored schedule into it. Output is
   * written in document order, so any value a script call needs must be computed before that call
   * is written.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

// HTTP method names are case-sensitive, so a request using "get" in lower case is refused just
// like PUT or DELETE.
final java.lang.String _jspx_method = request.getMethod();
// Only GET, POST and HEAD are served. Error dispatches pass for any method so error pages can
// still render through this page.
if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
// The 405 goes out and the method returns before the try block, so a refused request creates no
// page context and writes no page markup.
response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
return;
}
        // pageContext, application and config are assigned once inside the try; out and the two
        // _jspx_ copies start as null so the catch block can tell whether setup got far enough to
        // have a writer or a page context.
        final javax.servlet.jsp.PageContext pageContext;
        javax.servlet.http.HttpSession session = null;
        final javax.servlet.ServletContext application;
        final javax.servlet.ServletConfig config;
        javax.servlet.jsp.JspWriter out = null;
        final java.lang.Object page = this;
        javax.servlet.jsp.JspWriter _jspx_out = null;
        javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
// The content type is set before the page context and writer exist, and it names no charset, so
// the response encoding is whatever the container applies for text/html.
response.setContentType("text/html");
      // No error page, a session is required, and the output uses an 8192-byte buffer with
      // autoflush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was requested with sessions enabled, this session object exists
      // for the PERSONALIZE handling below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps the first writer so the catch block can restore out from it before
      // flushing or clearing the buffer.
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// The view framework must have set VIEW_CTX. Without it getUniqueId throws a NullPointerException.
ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
String uniqueId = viewContext.getUniqueId(); 
// THEME_DIR is a request attribute; when it is absent the value is null, and the concatenation on
// the css.path line turns it into the four-character text "null".
String THEME_DIR = (String)request.getAttribute("THEME_DIR");
String componentId = viewContext.getReferenceId();

// Only the exact values TRUE and FALSE change the session flag. Any other value leaves it
// unchanged.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	// The flag lives in the session, so it carries over to later requests from the same user until
	// a TRUE or FALSE parameter arrives again.
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
	session.setAttribute("PERSONALIZE","FALSE");
}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

 // The page needs an authenticated request; without a principal getName throws.
 String userName = request.getUserPrincipal().getName();
 // The first request stores its THEME_DIR in the JVM-wide css.path property. Later requests read
 // that stored value whatever their own THEME_DIR is.
 String CSS_DIR_PATH = System.getProperty("css.path", ""+THEME_DIR);
   // getProperty with a default does not store anything, so this second lookup is needed to tell
   // whether css.path has been set yet.
   if(System.getProperty("css.path") == null)
   {
	// Once written, the property is process-wide and outlasts this request; if the first request
	// had no THEME_DIR, the stored text is "null".
	System.setProperty("css.path", CSS_DIR_PATH);
   }

    String submitType="submit";
    String slaveTitle = "";
    String submitClass="save_btn";
    String nextClass="next_spl";
	
   if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	submitType="button";
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
       submitClass = "save_btn_disabled"; nextClass="nextd_spl";
    }

    // Each of the four checks writes its own small script element that sets one global variable;
    // they run in this order, before the form and the other scripts are written.
    if(ClientUtil.isSlave()) {
      	// These flags are written as the strings 'true' and 'false', so client scripts must
      	// compare strings rather than booleans.
      	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
    } else {
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 }
	out.write('\n');

    if(ClientUtil.isSlaveServer()) {
      	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
    } else {
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 }
	out.write('\n');

    if(ClientUtil.isMSSQLSlave()) {
      	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
    } else {
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
	out.write('\n');

    if(ClientUtil.isPGSQLSlave()) {
      	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
    } else {
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
	out.write('\n');
	out.write("\n\n\n\n\n");

// The raw parameter may be null; the fallback a few lines down replaces null before any equals()
// call reads it.
String fromPage = request.getParameter("reportType");
Boolean isViewScheduleEnable = false;
// The original text is not echoed back: the hidden isFromViewSch field later prints the parsed
// boolean, so a request sending "TRUE" gets "true" in the form, and "yes" gets "false".
String isFromViewSchedule = request.getParameter("isFromViewSch");
// parseBoolean gives false for a missing parameter and for anything other than "true" in any case.
// The flag switches the page between dialog use (closeDialog, pmpDropDown, no drag handle) and tab
// use.
isViewScheduleEnable = Boolean.parseBoolean(isFromViewSchedule);

        // Id stays "1" for every notification lookup on this page.
        Long GID =new Long(0);
       	String Id = "1";
	
	String userNa=request.getUserPrincipal().getName();
    String title =I18N.getMsg("jsp.reports.ScheduleReport.Password_Report");
	String viewName = "ScheduleReport";
	
	// Two keys are kept. origfromPage, which may carry an organization suffix, keys the report
	// format, schedule availability, task instance and stored task row. fromPage keys the title,
	// the notification lists and the next schedule time.
	String origfromPage=fromPage;

  	// USERREPORTTYPE does two jobs: it stands in for a missing reportType, and it drives the
  	// second title chain.
  	String uTreportType = request.getParameter("USERREPORTTYPE");
  	if(uTreportType == null) { uTreportType = ""; }
  	// A missing reportType falls back to USERREPORTTYPE. That value was already defaulted to ""
  	// above, so after this block fromPage is never null and the equals() chains below cannot
  	// throw.
  	if(fromPage == null) { fromPage= ""; 
			if(uTreportType != null) {
   			fromPage= uTreportType;
   			origfromPage= uTreportType;} } 

 // In MSP mode, and outside an organization thread, the schedule key gains the organization id
 // taken from the cookie. For example, "PASSEXPIRY" with organization "12" becomes
 // "PASSEXPIRY_12". This has to run after the fallback above so the suffix goes onto the resolved
 // report type.
 if((MSPUtil.isMSPEnabled) && !MSPUtil.isMSPOrgInThread())
	{
		// This branch runs only when no organization is bound to the current thread, so the
		// organization id is read from the request's cookie.
		String orgIdCook = MSPWebClientUtil.getOrganizationFromCookie(request);
		// If both reportType and USERREPORTTYPE were missing, fromPage is "" here and origfromPage
		// becomes "_" plus the id, for example "_12".
		origfromPage=fromPage+"_"+orgIdCook;
	}

	// A report type that matches none of these branches keeps the default Password_Report title.
	if(fromPage.equals("PASSDISTRIBUTION"))
	title = I18N.getMsg("java.AuditUtils.Password_Inventory");
	else if(fromPage.equals("PASSCOMPLIANCE"))
		title = I18N.getMsg("java.AuditUtils.Password_Compliance");
	else if(fromPage.equals("PASSEXPIRY"))
		title = I18N.getMsg("java.AuditUtils.Password_Expiry");
	else if(fromPage.equals("PASSINTEGRITY"))
		title = I18N.getMsg("java.AuditUtils.Password_Integrity");
	else if(fromPage.equals("PASSACTIVITY"))
		title = I18N.getMsg("java.AuditUtils.Password_Activity");
	else if(fromPage.equals("USERACCESS"))
		title = I18N.getMsg("java.AuditUtils.User_Access");
	else if(fromPage.equals("USERACTIVITY"))
		title = I18N.getMsg("java.ReportUtil.User_Activity");
	else if(fromPage.equals("EXECUTIVEREPORT"))
		title = I18N.getMsg("java.AuditUtils.Executive_Report");
    	else if(fromPage.equals("SECTION2"))
    		title = I18N.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__2_Report");
	else if(fromPage.equals("SECTION3"))
		title = I18N.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__3_Report");
	else if(fromPage.equals("SECTION8"))
		title = I18N.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__8_Report");
	else if(fromPage.equals("SECTION10"))
		title = I18N.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__10_Report");
	else if(fromPage.equals("SECTION7"))
		title = I18N.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__7_Report");
	else if(fromPage.equals("SECTION12"))
		title = I18N.getMsg("jsp.reports.ScheduleReport.PCI_Requirement__12_Report");
	else if(fromPage.equals("ALLSECTION"))
		title = I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report");
    	else if(fromPage.equals("ISO27001Requirement"))
    		title = I18N.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement_Report");
    	else if(fromPage.equals("ISO27001Requirement91"))
    		title = I18N.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement__9_1_Report");
    	else if(fromPage.equals("ISO27001Requirement92"))
    		title = I18N.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement__9_2_Report");
    	else if(fromPage.equals("ISO27001Requirement93"))
    		title = I18N.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement__9_3_Report");
    	else if(fromPage.equals("ISO27001Requirement94"))
    		title = I18N.getMsg("jsp.reports.ScheduleReport.ISO27001_Requirement__9_4_Report");
    	else if(fromPage.equals("NERCRequirement"))
    		title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
    	else if(fromPage.equals("NERCRequirement004"))
    		title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
    	else if(fromPage.equals("NERCRequirement005"))
    		title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
    	else if(fromPage.equals("NERCRequirement007"))
    		title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
		else if(fromPage.equals("ACCESSCONTROLREPORT"))
    		title = I18N.getMsg("jsp.reports.ScheduleReport.Password_Access_Control_Report");
		else if(fromPage.equals("UnsharedPassword"))
    		title = I18N.getMsg("java.ReportUtil.Unshared_passowords_Report");
	// This chain runs after the reportType chain, so a matching USERREPORTTYPE replaces any title
	// already chosen there.
	if(uTreportType.equals("USERACCESS"))
        title = I18N.getMsg("java.AuditUtils.User_Access");
	else if(uTreportType.equals("USERRESOURCEACCESS"))
	title = I18N.getMsg("java.ReportUtil.User_Resource_Access");
	else if(uTreportType.equals("USERRESOURCEGROUPACCESS"))
	title = I18N.getMsg("java.ReportUtil.User_ResourceGroup_Access");
	else if(uTreportType.equals("USERGROUPLISTFORUSER"))
	title = I18N.getMsg("java.ReportUtil.User_UserGroup_List");
	else if(uTreportType.equals("USERACCCONTROLLEDRES"))
	title = I18N.getMsg("java.ReportUtil.User_AccessControlled_Resource");
	else if(uTreportType.equals("USERACCESSCTRLRESLIST"))
	title = I18N.getMsg("java.ReportUtil.User_AccessControl_ResourceList");
	else if(uTreportType.equals("USERRESOURCEOPERATION"))
	title = I18N.getMsg("java.ReportUtil.User_ResourceOperation");
	else if(uTreportType.equals("USERAUDITTENDAYS"))
	title = I18N.getMsg("java.ReportUtil.User_Audit_TenDays");


    // The second argument is passed as true for all four role lookups.
    Hashtable Tusers= PersistenceHandler.getUsers("Password User",true);	// to get password user list
    Hashtable TAusers= PersistenceHandler.getUsers("Administrator",true);	// to get admin list
    Hashtable TPAusers= PersistenceHandler.getUsers("Password Administrator",true);	// to get padmin list
    Hashtable TPAudusers= PersistenceHandler.getUsers("Password Auditor",true);	// to get auditor list

    //Notify User
    Hashtable shausers =  PMPNotificationUtils.getnotifiedUsers("Password User", fromPage, Id);
    // These lookups use the plain fromPage with the fixed Id, so in MSP mode the notified lists do
    // not depend on the organization suffix in origfromPage.
    Hashtable shaadmins = PMPNotificationUtils.getnotifiedUsers("Administrator", fromPage, Id);
    Hashtable shapassAdmins = PMPNotificationUtils.getnotifiedUsers("Password Administrator", fromPage, Id);
    Hashtable shapassAuditors = PMPNotificationUtils.getnotifiedUsers("Password Auditor", fromPage, Id);

    // The unnotified lists are the full role lists minus the notified ones, so the notified tables
    // must be fetched first; together the two lists fill the two sides of the picker.
    Hashtable shaNusers = PMPNotificationUtils.getUnnotifiedUsers("Password User",Id,fromPage,Tusers,shausers);
    Hashtable shaNadmins = PMPNotificationUtils.getUnnotifiedUsers("Administrator",Id,fromPage,TAusers,shaadmins);
    Hashtable shaNpassAdmins = PMPNotificationUtils.getUnnotifiedUsers("Password Administrator",Id,fromPage,TPAusers,shapassAdmins);
    Hashtable shaNpassAuditor = PMPNotificationUtils.getUnnotifiedUsers("Password Auditor",Id,fromPage,TPAudusers,shapassAuditors);

    // Halving assumes every user adds two entries to the table, one of them under "USERID_i". The
    // loops below read only USERID_0 up to USERID_(n-1): 6 entries give 3 options, and an odd
    // count drops the last half entry.
    int shausersSize =shausers.size()/2;
    int shaadminsSize =shaadmins.size()/2;
    int shapassAdminsSize =shapassAdmins.size()/2;
    int shapassAuditorsSize =shapassAuditors.size()/2;

    int shaNusersSize = shaNusers.size()/2;
    int shaNadminsSize = shaNadmins.size()/2;
    int shaNpassAdminsSize = shaNpassAdmins.size()/2;
    int shaNpassAuditorSize = shaNpassAuditor.size()/2;

    // The notified groups come back as a list; each element is later written through
    // String.valueOf, so an element of any type can be printed.
    ArrayList shagroups = PMPNotificationUtils.getnotifiedGroups(fromPage,Id);
    // Groups follow the same rule: the available list is what remains after the already-notified
    // groups.
    ArrayList shaNgroups = PMPNotificationUtils.getUnnotifiedGroups(fromPage,Id,shagroups);

    // The stored mail-id text is read on every request, though the form shows it only under the
    // condition given where the mail field is written.
    String PassShaMailId = PMPNotificationUtils.getNotifiedMailId(Id,fromPage);
    
 //Report Format
 String reportFormat = PMPReportUtils.getReportFormatType(origfromPage);
 boolean isPdf = false;
 boolean isXls = false;
 boolean isBoth=false;
// "pdf" and "xls" select one format. Any other stored value, including "both", falls through to
// isBoth, so exactly one flag is set.
if(reportFormat.equals("pdf"))
	isPdf=true;
else if(reportFormat.equals("xls"))
	isXls=true;
else
	isBoth=true;

// ISO 27001 requirement 9.3 report is mailed as PDF only
 if(fromPage.equals("ISO27001Requirement93") ){
	// This forces PDF whatever format was stored, and the XLS and Both radios below are disabled
	// for this report type.
	isPdf=true;
	isXls=false;
	isBoth=false;
}
   // isPassShaNotified gates loading the recipient flags; isScheduleAvailable also gates the
   // status colour, the disabled notice and the task-instance lookup.
   boolean isPassShaNotified = PMPNotificationUtils.isNotifyActionEnabled(Id, fromPage);
   // Availability is checked with origfromPage, so in MSP mode it concerns the schedule of the
   // organization taken from the cookie.
   boolean isScheduleAvailable=PMPNotificationUtils.isNextReportScheduleAvailable(origfromPage);
	// These defaults stand when no schedule exists: enabled, no display-name instance, instance id
	// 0, an empty display name and status 0.
	boolean isScheduleEnabled = true ;
	boolean isDispInstPres = false;
	Long instanceID = new Long(0);
	String resAuditSchDispName ="";
	int admStatus = 0;
	if(isScheduleAvailable){
		// The task is looked up by name, for example "PASSEXPIRY_Schedule_Notification", or
		// "PASSEXPIRY_12_Schedule_Notification" in MSP mode.
		String schName=origfromPage+"_Schedule_Notification";
		// The instance id found here feeds the disabled notice and its Enable link; the prefill
		// step after the form finds its task instance separately, through the
		// Ptrx_PMPReportScheduleTask row.
		instanceID = ScheduleUtil.getTaskInstanceId(schName);
		isDispInstPres = ViewScheduleDetails.isDisplayNameInstPresent(instanceID);
		resAuditSchDispName = ViewScheduleDetails.getResAuditSchDisplayName(instanceID);
		ScheduleUtil sch = new ScheduleUtil();
		// getTaskInputStatus is reached through the schedulerInstance field of a ScheduleUtil
		// object, so one is created here to reach it.
		admStatus= sch.schedulerInstance.getTaskInputStatus(instanceID,"ADMIN_STATUS");
		// With a schedule present, only an ADMIN_STATUS of 3 counts as enabled. When no schedule
		// exists, isScheduleEnabled stays true, so the status line below still renders and shows
		// "not configured".
		if(admStatus == 3)
			isScheduleEnabled = true;
		else
			isScheduleEnabled = false;
	}
   	//NotifyUser
		boolean isPAUsr1 = false;
		boolean isPAUsr2 = false;
		boolean isPAUsr3 = false;
		boolean isPAUsr4 = false;
        boolean isPAUsr5 = false;
        boolean isPAUsr6 = false;
		boolean isPSCUsr1 = false;
		boolean isPSCUsr2 = false;
		boolean isPSCUsr3 = false;
		boolean isPSCUsr4 = false;
        boolean isPSCUsr5 = false;
        boolean isPSCUsr6 = false;
		// Recipient flags are loaded only when a schedule exists and its notify action is enabled.
		// Otherwise every recipient checkbox renders unchecked.
		if(isScheduleAvailable && isPassShaNotified){
		// Each flag is read by category name for the plain fromPage and Id: ADMINS, AUDITORS,
		// USERS, USERGROUPS, MAILIDS and OTHERS fill flags 1 to 6 in that order.
		isPSCUsr1 = PMPNotificationUtils.isNotifyUsrEnabled(Id,fromPage,"ADMINS");
		isPSCUsr2 = PMPNotificationUtils.isNotifyUsrEnabled(Id,fromPage,"AUDITORS");
		isPSCUsr3 = PMPNotificationUtils.isNotifyUsrEnabled(Id,fromPage,"USERS");
		isPSCUsr4 = PMPNotificationUtils.isNotifyUsrEnabled(Id,fromPage,"USERGROUPS");
		isPSCUsr5 = PMPNotificationUtils.isNotifyUsrEnabled(Id,fromPage,"MAILIDS");
		isPSCUsr6 = PMPNotificationUtils.isNotifyUsrEnabled(Id,fromPage,"OTHERS");
		}


      // addadmin moves every selected option to the target list. Because singleSelect is true,
      // each moved option is removed from the source, so an entry never sits in both lists.
      out.write("\n<script>\n\nfunction onSuccessFn(response, requestOptions)\n{\n\tAjaxAPI.refreshView(response,requestOptions);\n\tupdateViewInCA('Admin_DBBackUp',null,null,null,null,false);\n}\n\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\nfunction addadmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n");
      // deladmin does the reverse of addadmin: every selected option of the notified list (str2)
      // is copied back to the end of the available list (str) and removed from the notified list.
      // selectedIndex is read again after each removal because removing an option shifts the
      // indexes of the ones after it.
      out.write("\t\tpickOptions[pickOLength].id = selectList[selectIndex].id;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\nfunction deladmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t\tselectOptions[selectOLength].id = pickList[pickIndex].id;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n");
      // groupToggle walks nine panel ids paired by position with nine controls: a panel is shown
      // when its id equals val or its paired control is checked, and hidden otherwise; panel ids
      // missing from the page are skipped. Three of the pairs use the sha prefix and belong to
      // this page's recipient section.
      out.write("\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction groupToggle(val)\n{\n    var t=new Array(\"otherUsrGrp\",\"otherUsers\",\"otherMailId\",\"chaotherUsrGrp\",\"chaotherUsers\",\"chaotherMailId\",\"shaotherUsrGrp\",\"shaotherUsers\",\"shaotherMailId\");\n   \n   var k=new Array(\"notifyUsergrp\",\"notifyUser\",\"notifyMailid\",\"chanotifyUsergrp\",\"chanotifyUser\",\"chanotifyMailid\",\"shanotifyUsergrp\",\"shanotifyUser\",\"shanotifyMailid\");\n   \n    for(i=0;i<t.length;i++){\n        var el=document.getElementById(t[i]);\n\n        var kl=document.getElementById(k[i]);\n        if( el  )\n        {\n            if(t[i]==val || kl.checked){\n                el.className = \"show\";\n            }\n            else{\n                el.className = \"hide\";\n            }\n        }\n    }\n} \nfunction addUsers()\n{\n     var shanotifyUsers = document.ScheduleReport.ShaNotifiedUser;\n     var str = \"\";\n     var strGrp = \"\";\n     if(shanotifyUsers.length==undefined)\n     {\n         i=0;\n     }\n     else {\n         i = shanotifyUsers.length;\n     }\n     var count=0;\n     for(j=0;j<i;j++)\n");
      // A multi-select submits only its selected options, so addUsers copies every entry of the
      // notified lists into hidden shanotifyUser and shanotifyUsergrp inputs.
      out.write("     {\n         var shaval = shanotifyUsers[j].value;\n         str = str + \"<input type='hidden' name='shanotifyUser' value='\"+shaval+\"'>\";\n         count++;\n     }\n     document.getElementById(\"shausrdiv\").innerHTML=str;\n     var shanotifyUserGrps = document.ScheduleReport.ShaNotifiedUserGrp;\n     if(shanotifyUserGrps.length==undefined)\n     {\n         k=0;\n     }\n     else {\n         k = shanotifyUserGrps.length;\n     }\n     var count=0;\n     for(l=0;l<k;l++)\n     {\n         var val1 = shanotifyUserGrps[l].value;\n         strGrp = strGrp + \"<input type='hidden' name='shanotifyUsergrp' value='\"+val1+\"'>\";\n         count++;\n     }\n     document.getElementById(\"shausrgrpdiv\").innerHTML=strGrp;\n}\nfunction deleteSchedule()\n{\n      document.getElementById('deleteschedule').className=\"show\";\n      document.getElementById('deleteschedule').className=\"message_div\";\n      setTimeout(\"document.getElementById('deleteschedule').className='hide';\",5000);\n}\nfunction RotationWizard(id){\n\tfor(i=1;i<=4;i++)\n\t{\n\t\tif(i==id)\n\t\t{\n");
      // RotationWizard shows the element step{id} and hides the other step elements among step1 to
      // step4. deleteSchedule, written just before it, sets the deleteschedule element to
      // message_div and hides it again after 5000 milliseconds.
      out.write("\t\t\tdocument.getElementById('step'+i).className=\"show\";\n\t\t}\n\t\telse{\n\t\t\tdocument.getElementById('step'+i).className=\"hide\";\n\t\t}\n\t}\n}\n</script>\n");

	String grpName = request.getParameter("GROUPNAME");
	String groupId="1";
        String GrpDesc= request.getParameter("GROUPDESC");

		DataObject pObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup","GROUPID", new Long(groupId));
		String ruleName="Strong";
      		if(pObj.containsTable("Ptrx_ResourceGroup"))
		{
			Row row = pObj.getFirstRow("Ptrx_ResourceGroup");
			Long ruleId = (Long)row.get("PASSWDRULEID");
 			ruleName = PersistenceHandler.getRuleName(ruleId);
		}

      // viewScheduleRefresh1 reads the hidden view_sch_id field and compares it with the text
      // "true": in dialog use it closes the dialog and refreshes both schedule list views,
      // otherwise it shows the report tab view.
      out.write("\n<script>\nfunction viewScheduleRefresh1()\n{\n\tif(document.getElementById(\"view_sch_id\").value==\"true\")\n\t{\n\t\tcloseDialog();\n\t\trefreshSubView(\"UserCreatedScheduleListView\",null);//No I18N\n\t\trefreshSubView('SuperAdminUserCreatedScheduleListView');//NO I18N\n\t}\n\telse\n\t{\n\t\tshowViewInCA('ReportTabView');//NO I18N\n\t}\n}\n\n</script>\n\n");
      // The form names viewScheduleRefresh1 in its onSuccessFunc attribute, and a submit goes
      // ahead only when validatePostNotification returns true.
      out.write("<form name=\"ScheduleReport\" onSuccessFunc=\"viewScheduleRefresh1\"  action=\"ScheduleReport.ve\" method=\"POST\" alerttype=\"Custom\" onSubmit=\"return validatePostNotification();\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The form posts the CSRF cookie value back as the pmpcp field.
      out.print( SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n<input type=\"hidden\" name=\"isFromViewSch\" id=\"view_sch_id\" value=\"");
      // print(boolean) writes exactly true or false, the text that viewScheduleRefresh1 compares.
      out.print(isViewScheduleEnable);
      out.write("\">\n<input type=\"hidden\" name=\"REPORTTYPE\" id=\"grp_id\" value=\"");
      // Both report types come from request parameters and are echoed into attributes, so they are
      // HTML-attribute encoded.
      out.print(IAMEncoder.encodeHTMLAttribute(fromPage));
      out.write("\">\n<input type=\"hidden\" name=\"USERREPORTTYPE\" id=\"user_rep_id\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(uTreportType));
      out.write("\">\n<table width=\"99%\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin:0px 10px 5px 0px;\">\n  <tr>\n    <td height=\"25\" style=\"padding-left:5px;\" width=\"30%\" nowrap valign=\"bottom\"><span class=\"orange_mainhead\" valign=\"bottom\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Schedule_for_report"));
      out.write("&nbsp;:</span><a onClick=\"javascript:history.back();\" class=\"breadcrumbs\">&nbsp;");
      out.print(title);
      out.write("</a></td>\n    </tr>\n    <tr>\n    <td  valign=\"middle\" width=\"*\" style=\"padding-left:5px;font:11px Verdana;\" height=\"25\">\n    ");
 // The status line depends only on isScheduleEnabled: a schedule that exists but is disabled shows
 // no status and no next time, only the notice and Enable link further down.
 if(isScheduleEnabled){out.print(I18N.getMsg("jsp.reports.ScheduleReport.Current_Status")); 
      out.write(' ');
		if(isScheduleAvailable){
	out.write("<font color=\"green\">");
      // The green status text is looked up with origfromPage, like the availability check that
      // chose this branch.
      out.print(PMPNotificationUtils.getCurrentReportScheduleStatus(origfromPage));
      out.write("</font>");
 }else{ 
	out.write("<font color=\"red\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Schedule_not_configured"));
      out.write("</font>");
 } 
      out.write("\n&nbsp;|&nbsp;");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Next_schedule_time"));
      out.write(' ');
      // The next time is looked up with fromPage while the status above uses origfromPage, so in
      // MSP mode the two lookups use different keys.
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime(fromPage));
 } 

      out.write("\n</td></tr>\n");
// The disabled notice and its Enable link appear only for a disabled schedule that has a
// display-name instance.
if(isScheduleAvailable && isDispInstPres && !isScheduleEnabled){

      out.write("\n<tr>\n\t<td align=\"center\">\n\t\t\t");
 // groupId1 is 0 and becomes the last argument of changeEnableDisable.
 int groupId1 = 0; 
      out.write("<div class=\"Note_cc schedule_enable_cc\">");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.The_schedule_is_currently_disabled"));
      out.write("<a href=\"javascript:void(0);\" style=\"color:blue;text-decoration: underline;\" onclick=\"changeEnableDisable('");
      // The numeric instance id is written inside single quotes, so the script receives it as a
      // string.
      out.print(instanceID);
      out.write("','ScheduleReport','");
      // The display name is escaped because it is placed inside a single-quoted script argument.
      out.print(ViewScheduleDetails.escapeSpecialChars(resAuditSchDispName));
      out.write("','");
      out.print(groupId1);
      out.write("');\">");
      out.print( I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</a></div>\n\t</td>\n</tr>\n");
}

      out.write("\n</table>\n<table width=\"99%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\"  >\n<tr>\n    <td  class=\"texthead_pa\" style=\"padding-top:5px;padding-bottom:5px;font:Bold 12px Arial, Helvetica, sans-serif !important;color:#0064DD !important;\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Schedule_Report_Generation"));
      out.write("</td>\n    </tr>\n\n <tr>\n    <td align=\"left\" valign=\"top\">\n       ");
      out.write('\n');

// Server-local time, used for the start-time defaults and the "current time in the server" line.
Calendar cal=new GregorianCalendar();
int orgMinute = cal.get(Calendar.MINUTE);
// HOUR_OF_DAY yields 0 to 23, matching the 00 to 23 hour options, so no AM/PM handling is needed.
int orgHour = cal.get(Calendar.HOUR_OF_DAY);
String orgh = ""+orgHour;
String orgm = ""+orgMinute;
// Hour and minute are padded to two digits ("9" becomes "09", "5" becomes "05"). The selecthour
// and selectmin scripts compare these strings with option values such as '05' and '55', and that
// string comparison only follows numeric order when both sides have two digits.
if(orgh.length() == 1)
	orgh = "0" + orgh;
if(orgm.length() == 1)
	orgm = "0" + orgm;


      // Each radio passes a tab number to reportShowOneHideOther and changeClass, which pick row
      // schtabN and label LN among 4: Hourly is 2, Monthly 3, Once 1 and Never 4. The Hourly radio
      // is labelled with the days message, and its interval field below is labelled in days as
      // well.
      out.write("\n<input type=\"hidden\" name=\"once_now\" id=\"once_now_id\" value=\"\">\n<input type=\"hidden\" name=\"once_later\" id=\"once_later_id\" value=\"later\">\n<table width=\"100%\"  border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" id=\"scheduler\" class=\"show\">\t\n    <tr>\n      <td align=\"center\" valign=\"top\">\n            <!-- scheduleType table -->\n            <table width=\"100%\"  border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"3\" id=\"actions\" >\n                <tr>\n                    <td class=\"scheduled_header\" align='left' nowrap>\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Hourly\" id=\"Hourly\" onClick=\"if (this.checked) { reportShowOneHideOther('schtab',2,4);changeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L2\" class=\"scheduled_pad\"  for=\"Hourly\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.days"));
      out.write("</label>\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Monthly\" id=\"Monthly\" onClick=\"if (this.checked) { reportShowOneHideOther('schtab',3,4);changeClass('L',3,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L3\" class=\"scheduled_pad\"  for=\"Monthly\">");
      out.print(I18N.getMsg("java.ScheduleUtil.Monthly"));
      // The radios appear on screen as Hourly, Monthly, Once, Never while their tab numbers are 2,
      // 3, 1, 4, so the numbers tie each radio to its row and label, not to its position.
      out.write("</label>\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Once\" id=\"Once\"  onClick=\"if (this.checked) { reportShowOneHideOther('schtab',1,4);changeClass('L',1,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L1\" class=\"scheduled_pad\"  for=\"Once\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Once"));
      out.write("</label>\n\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Never\" id=\"Never\" onClick=\"if (this.checked) { reportShowOneHideOther('schtab',4,4);changeClass('L',4,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L4\" class=\"scheduled_pad\"  for=\"Never\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Never"));
      out.write("</label>\n                  </td>\n                </tr>\n            </table>\n\t\t\t<div class=\"scheduled_bg\">\n            <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n                            <tr id=\"schtab1\" class=\"hide\">\n                                <td valign=\"top\">\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td colspan=\"2\" id=\"subHeader\" align=\"left\"> <span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_on"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr id=\"later_id\">\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\" style=\"text-align:left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.On_"));
      // The field is readonly, so a date can only be entered through the calendar popup attached
      // to startTrigger1.
      out.write(" </td>\n                                            <td  width=\"70%\" valign=\"middle\" style=\"text-align:left\">\n                                                <input name=\"onceStartDate\" type=\"text\" readonly  class=\"txtbox\" id=\"startDateOnce\" size=\"10\" maxlength=\"10\" errormsg=\"");
      out.print(I18N.getMsg("jspf.ReportScheduleOption.Please_enter_valid_start_date"));
      out.write("\" >\n                                                <a href=\"javascript:;\"><img id= \"startTrigger1\" src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\"></a>&nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.mmddyyyy"));
      // Calendar in this script is the client-side date picker, unrelated to java.util.Calendar;
      // the %m/%d/%Y format matches the mmddyyyy hint and the MM/dd/yyyy strings used when a
      // stored schedule is filled in.
      out.write("\n                                                </span> \n                                            </td>\n                                            <script type=\"text/javascript\">\nCalendar.setup({\ninputField     :    \"startDateOnce\", // id of the input field//NO I18N\nifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\nshowsTime\t   :    false,\t\nbutton         :    \"startTrigger1\", // trigger for the calendar (button ID)//NO I18N\ntimeFormat     :    \"12\",\nalign          :    \"TR\",            // alignment (defaults to \"Bl\")//NO I18N\nsingleClick    :    true\n});\n                                            </script>\n                                        </tr>\n                                  </table>\n                                </td>\n                            </tr>\n                            <!-- hourly -->\n                            <tr class=\"hide\" id=\"schtab2\">\n                                <td align=\"center\" valign=\"top\">\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n");
      out.write("                                        <tr>\n                                            <td colspan=\"2\" nowrap id=\"subHeader\" align=\"left\"><span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_for"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\" align=\"left\" class=\"labelText\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_every"));
      // maxlength 3 caps the typed interval at three characters, so at most 999; whether it is a
      // number is left to the errormsg-driven validation.
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\" align=\"left\">\n                                                <input name=\"hourlyInterval\" type=\"text\" class=\"txtbox\" id=\"selectHrly\" size=\"10\" maxlength=\"3\" errormsg=\"");
      out.print(I18N.getMsg("jspf.ReportScheduleOption.Please_enter_the_number_of"));
      out.write("\">\n                                            &nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.days"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td align=\"left\" class=\"labelText\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.From"));
      out.write(" </td>\n                                            <td align=\"left\">\n                                                <input name=\"hourlyStartDate\" readonly type=\"text\" class=\"txtbox\" id=\"startDateHrly\" size=\"10\" maxlength=\"10\" errormsg=\"");
      out.print(I18N.getMsg("jspf.ReportScheduleOption.Please_select_the_date"));
      out.write("\">\n                                                <a href=\"javascript:;\"><img id= \"startTrigger2\" src=\"");
      // Only this calendar icon is prefixed with the context path; the other images use
      // CSS_DIR_PATH alone.
      out.print(request.getContextPath());
      out.print(CSS_DIR_PATH);
      out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\"></a> \n                                                &nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.mmddyyyy"));
      out.write("\n                                                </span> \n                                            </td>\n                                            <script type=\"text/javascript\">\nCalendar.setup({\ninputField     :    \"startDateHrly\",     // id of the input field//NO I18N\nifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\nshowsTime\t   :    false,\t\nbutton         :    \"startTrigger2\",  // trigger for the calendar (button ID)//NO I18N\ntimeFormat     :    \"12\",\nalign          :    \"TR\",           // alignment (defaults to \"Bl\")//NO I18N\nsingleClick    :    true\n});\n                                            </script>\n                                        </tr>\n                                    </table>\n                                </td>\n                            </tr>\n                            <!-- daily -->\n                            <!-- monthly -->\n                            <tr class=\"hide\" id=\"schtab3\">\n                                <td align=\"center\" valign=\"top\">\n");
      out.write("                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td colspan=\"2\" nowrap align=\"left\" id=\"subHeader\"><span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_every"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\" style=\"text-align:left\" class=\"labelText\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.On_day"));
      // Only days 1 to 28 are offered, days that every month contains.
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\" style=\"text-align:left\" ><select STYLE=\"width: 60px\" name=\"dayOfMonth\" class=\"txtbox\" id=\"dayOfMonth\">\n                                                    <option value='01'  selected>1</option>\n                                                    <option value='02' >2</option>\n                                                    <option value='03' >3</option>\n                                                    <option value='04' >4</option>\n                                                    <option value='05' >5</option>\n                                                    <option value='06' >6</option>\n                                                    <option  value='07' >7</option>\n                                                    <option  value='08' >8</option>\n                                                    <option  value='09' >9</option>\n                                                    <option  value='10' >10</option>\n");
      out.write("                                                    <option  value='11' >11</option>\n                                                    <option  value='12' >12</option>\n                                                    <option  value='13' >13</option>\n                                                    <option  value='14' >14</option>\n                                                    <option  value='15' >15</option>\n                                                    <option  value='16' >16</option>\n                                                    <option  value='17' >17</option>\n                                                    <option  value='18' >18</option>\n                                                    <option  value='19' >19</option>\n                                                    <option  value='20' >20</option>\n                                                    <option  value='21' >21</option>\n                                                    <option  value='22' >22</option>\n                                                    <option  value='23' >23</option>\n");
      // Values are zero-padded ('01' to '28') while the visible text is not, and '01' is
      // preselected.
      out.write("                                                    <option  value='24' >24</option>\n                                                    <option  value='25' >25</option>\n                                                    <option  value='26' >26</option>\n                                                    <option  value='27' >27</option>\n                                                    <option  value='28' >28</option>\n                                                </select> \n                                            ");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.of_every_Month"));
      // The Never tab holds only a message and no inputs, so choosing it submits just the
      // scheduleType value.
      out.write(" </td>\n                                        </tr>\n                                    </table>\n                                </td>\n                            </tr>\n                            <!--Never-->\n                            <tr class=\"hide\" id=\"schtab4\">\n                                <td valign=\"top\">\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                          <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\">&nbsp;</td>\n                                         </tr>\n                                       <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\"  style=\"text-align:left\">");
      out.print(I18N.getMsg("jsp.reports.ReportScheduleOption.This_report_will_no_longer"));
      out.write("</td>\n                                         </tr>\n                                       <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\">&nbsp;</td>\n                                         </tr>\n                                     </table>\n                                </td>\n                            </tr>\n                            <!-- start time  -->\n                            <tr id=\"start_time_id\" class=\"hide\" >\n                              <td align=\"center\" valign=\"top\"  >\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\"  style=\"text-align:left\" class=\"labelText\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Start_time_"));
      // Twenty-four options, '00' to '23', with '00' preselected until selecthour changes it.
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\" align=\"left\">\n                                                <select name=\"startTimeH\" STYLE=\"width: 60px\" class=\"txtbox\" id=\"hourlyStartTimeH\">\n                                                    <option value='00' selected>00</option>    \n                                                    <option value='01' >01</option>\n                                                    <option value='02' >02</option>\n                                                    <option value='03' >03</option>\n                                                    <option value='04' >04</option>\n                                                    <option value='05' >05</option>\n                                                    <option value='06' >06</option>\n                                                    <option value='07' >07</option>\n                                                    <option value='08' >08</option>\n                                                    <option value='09' >09</option>\n");
      out.write("                                                    <option value='10' >10</option>\n                                                    <option value='11' >11</option>\n                                                    <option value='12' >12</option>\n                                                    <option value='13' >13</option>\n                                                    <option value='14' >14</option>\n                                                    <option value='15' >15</option>\n                                                    <option value='16' >16</option>\n                                                    <option value='17' >17</option>\n                                                    <option value='18' >18</option>\n                                                    <option value='19' >19</option>\n                                                    <option value='20' >20</option>\n                                                    <option value='21' >21</option>\n                                                    <option value='22' >22</option>\n");
      // selecthour picks the option for the current hour, or the next hour once the minute is 55
      // or more. At hour 23 it returns early, so 23:57 leaves the default 00 selected. For
      // example, 14:57 selects 15.
      out.write("                                                    <option value='23' >23</option>\n                                                </select> \n                                                <script>\nfunction selecthour(sh,min) \n { \n  m=document.getElementById(\"hourlyStartTimeH\");\n   for(var j=0 ; j < m.options.length ; j++)\n  {\n      if(m.options[j].value == sh)\n      {\n          if(min >= 55)\n          {\n           if(sh==23)\n           {\n           return;\n           }\n           m.options[j+1].selected=true;\n          }\n          else\n          {\n          m.options[j].selected=true;\n          }\n      }\n  }\n }\nselecthour('");
      // The padded server hour and minute are written as quoted strings, for example
      // selecthour('14','57').
      out.print(orgh);
      out.write("','");
      out.print(orgm);
      // Minute options run from '00' to '55' in steps of 5, with '00' preselected.
      out.write("');\n                                                </script>\n                                                <strong>:</strong>\n                                                <select name=\"startTimeM\" STYLE=\"width: 60px\" class=\"txtbox\" id=\"hourlyStartTimeM\"  align=\"left\">\n                                                    <option value='00' selected>00</option>    \n                                                    <option value='05' >05</option>\n                                                    <option value='10' >10</option>\n                                                    <option value='15' >15</option>\n                                                    <option value='20' >20</option>\n                                                    <option value='25' >25</option>\n                                                    <option value='30' >30</option>\n                                                    <option value='35' >35</option>\n                                                    <option value='40' >40</option>\n");
      // selectmin picks the first 5-minute option above the current minute, so 14:52 selects 55
      // and 14:50 also selects 55. From minute 55 on it changes nothing, which leaves 00 to match
      // the hour already advanced by selecthour.
      out.write("                                                    <option value='45' >45</option>\n                                                    <option value='50' >50</option>\n                                                    <option value='55' >55</option>\n                                                </select>\n                                                <script>\nfunction selectmin(tm) \n { \n  m=document.getElementById(\"hourlyStartTimeM\");\n   if(tm >= 55)\n  {\n      return;\n  }\n  for(var j=0 ; j < m.options.length;j++)\n  {\n      if(tm < m.options[j].value)\n      {\n          m.options[j].selected=true;\n          break;\n      }\n  }\n }\nselectmin('");
      // The minute arrives as a two-digit string, so tm < value compares strings, which matches
      // numeric order for two digits: '07' is below '10', so 10 is selected. The earlier tm >= 55
      // test converts the string to a number.
      out.print(orgm);
      out.write("');\n                                                </script>\n                                            <span class=\"scheduled_help\"> ");
      out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td height=\"30\" align=center class=\"scheduled_orange\">&nbsp;&nbsp;</td>\n                                            <td height=\"30\" align=left class=\"scheduled_orange\">");
      // This line shows the unrounded server time, for example 14:52, while the selects above hold
      // the rounded start time.
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Current_time_in_the_server"));
      out.write(" <span class=\"scheduled_txt\"><strong>");
      out.print(orgh);
      out.write(':');
      out.print(orgm);
      out.write("</strong></span> ");
      out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
      out.write("</td>\n                                        </tr>\n                                    </table>\n\t\t\t\t\t\t\t\t</td>\n                            </tr>\n        </table>\n\t\t</div>\n\t\t</td>\n    </tr>\n</table>\n  \n    \n    \n    \n  \n");
      out.write("\n\t</td>\n    </tr>\n  <tr>\n   <td><div class=\"grad_shad\" height=\"10\"></div></td>\n    </tr>\n    \n   <tr>\n   <td style=\"padding-top:10px;padding-bottom:5px;font:Bold 12px Arial, Helvetica, sans-serif !important;color:#0064DD !important;\" class=\"texthead_pa\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Mail_Report_as"));
      // The three format radios share the name reportFormat, so only one value is submitted, and
      // they also share the id reportFormat.
      out.write("</td>\n    </tr>\n\n    <tr>\n    <td align=\"center\" valign=\"top\">\n   <table width=\"95%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:5px;margin-bottom:5px;\" class=\"show\">\n <tr>\n    <td align=\"left\" valign=\"top\" colspan=\"2\">\n    <input type=\"radio\" name=\"reportFormat\" id=\"reportFormat\" value=\"pdf\" ");
// Since exactly one of the three flags is set above, PDF is checked whenever isPdf is true; the
// second clause would check it if none were set.
if (isPdf || (!isPdf && !isXls && !isBoth)) {
      out.write("checked ");
}
      out.write("  />");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.PDF"));
      // The XLS radio is checked only when the stored format was "xls" and the ISO 27001 9.3
      // override did not apply.
      out.write("&nbsp;&nbsp;<input type=\"radio\" name=\"reportFormat\" id=\"reportFormat\" value=\"xls\" ");
if (isXls) {
      out.write("checked ");
}
      out.write(' ');
// Disabled radios can still render as checked, but browsers do not submit a disabled control's
// value with the form.
if (fromPage.equals("EXECUTIVEREPORT") || fromPage.equals("ISO27001Requirement93")
) { 
      out.write("disabled ");
}
      out.write("  /> ");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.XLS"));
      out.write("&nbsp;&nbsp;<input type=\"radio\" name=\"reportFormat\" id=\"reportFormat\" value=\"both\" ");
if (isBoth) {
      out.write("checked ");
}
      out.write(' ');
// EXECUTIVEREPORT gets the same disabling here, but unlike ISO27001Requirement93 its flags are not
// forced to PDF earlier, so a stored xls or both format renders as a checked but disabled radio.
if (fromPage.equals("EXECUTIVEREPORT") || fromPage.equals("ISO27001Requirement93")
) {
      out.write("disabled ");
}
      out.write(' ');
      out.write('/');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Both"));
      out.write("</td>\n    <td ></td>\n  </tr>\n</table>\n    </td>\n  </tr>\n\n    <tr>\n   <td><div class=\"grad_shad\" height=\"10\"></div></td>\n    </tr>\n    \n  <tr>\n    <td style=\"padding-top:10px;padding-bottom:5px;font:Bold 12px Arial, Helvetica, sans-serif !important;color:#0064DD !important;\" class=\"texthead_pa\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Send_Report_To"));
      out.write("</td>\n    </tr>\n  <tr>\n    <td align=\"center\" valign=\"top\">\n<table width=\"95%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:5px;\" class=\"show\">\n <tr>\n    <td align=\"left\" valign=\"top\" colspan=\"2\">");
      out.write("\n\t<div style=\"line-height:10px; padding-left:0px;padding-top:5px;color:#555555;\" class=\"textrow\">\n    <strong>");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Receipents"));
      // Checked when the stored ADMINS recipient flag is set.
      out.write("&nbsp;:</strong><br><BR>\n    <input type=\"checkbox\" name=\"PassShaOwnTy1\" id=\"PassShaOwnTy1\" ");
if (isPSCUsr1) {
      out.write("checked ");
}
      out.write("  />\n    <label for=\"PassShaOwnTy1\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.All_Administrators"));
      // Checked when the stored AUDITORS recipient flag is set.
      out.write("</label><br>\n    <br> <input type=\"checkbox\" name=\"PassShaOwnTy2\" id=\"PassShaOwnTy2\" ");
if (isPSCUsr2) {
      out.write("checked ");
}
      out.write("  />\n    <label for=\"PassAccOwnTy2\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.All_Auditors"));
      out.write("</label><br>\n\n    <br><input type=\"checkbox\" name=\"PassShaOwnTy3\" id=\"PassShaOwnTy3\" ");
// The "Other users" checkbox reflects the stored OTHERS flag, not the USERS flag.
if (isPSCUsr6) {
      out.write("checked");
}
      out.write(" >\n\t<label for=\"PassShaOwnTy3\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Other_users"));
      out.write("</label>&nbsp;&nbsp;");
// From the schedule view the picker opens through pmpDropDown with a 250 by 350 size; otherwise
// showDropDown2 places it at the -70 and -50 offsets. Both open popup 3 anchored at link3.
if(isViewScheduleEnable) { 
      out.write("<a href=\"javascript:void(0)\" onclick=pmpDropDown('link3','3',250,350) id=\"link3\"><span style=\"color: rgb(4, 122, 255);\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Select__View"));
      out.write("</span></a>");
} else {
							      out.write("<a href=\"#\" onclick=showDropDown2('link3','3',-70,-50) id=\"link3\"><span style=\"color: rgb(4, 122, 255);\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Select__View"));
      out.write("</span></a>");
}
									      // Checked when the stored MAILIDS flag is set; clicking
									      // it calls groupToggle for the comma-separated note
									      // below the text field.
									      out.write("   \n<BR><br><input type=\"checkbox\" name=\"shaemailbutton\" id=\"shanotifyMailid\" ");
if (isPSCUsr5) {
      out.write("checked ");
}
      out.write(" onclick=\"groupToggle('shaotherMailId');\" value=\"shaemailid\"/>\n<label for=\"shanotifyMailid\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Email_Ids"));
      // The mail field names isReportEmailIds as its validation method and shows the errormsg text
      // when that check fails.
      out.write("</label>&nbsp;&nbsp;<input type=\"text\"  name=\"shamailid\" class=\"txtbox\" height=\"20\" validatemethod=\"isReportEmailIds\" errormsg=\"");
      out.print(I18N.getMsg("jsp.ScheduleReport.Please_enter_a_valid_email"));
      // The value attribute opens with a line break and the stored ids are followed by another;
      // browsers strip line breaks from a text input's value, so only the ids reach the field.
      out.write("\"  size=\"25\" id=\"shaMailId\" value=\"\n");
// Stored mail ids are prefilled only for an existing schedule whose MAILIDS recipient is enabled,
// and they are HTML-attribute encoded.
if (isScheduleAvailable && isPSCUsr5) {
		      out.print(IAMEncoder.encodeHTMLAttribute(PassShaMailId));
		      out.write('\n');
}
		    
      out.write("\" />\n<div  id=\"shaotherMailId\" class=\"plaintxt\" style=\"padding-left:20px;margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Note_Comma__separated_Emails"));
      out.write("</div>\n</td>\n    <td ></td>\n  </tr>\n</table>\n    </td>\n  </tr>\n<tr>\n   <td><div class=\"grad_shad\" height=\"10\"></div></td>\n    </tr>\n  <tr>\n    <td >\n\t<div align=\"center\" style=\"padding-top:10px;\">\n\t");
      // The Schedule button is a submit button whose onclick returns repValidateSchedule(), so a
      // false result stops the submit before the form's own onSubmit check runs.
      out.write("<button  type=\"submit\" onclick=\"return repValidateSchedule();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("java.PasswordRotationController.Schedule"));
      out.write("</em></span></button>\n\t&nbsp;\n<button type=\"button\" ");
 // Cancel matches the page's two uses: in dialog use it closes the dialog, otherwise it shows the
 // report tab view.
 if(isViewScheduleEnable) {	     
	     out.print("onClick=\"closeDialog();\"");
}else {
	    	 out.print("onClick=\"showViewInCA('ReportTabView');\"");
 }
			      out.write(" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // tooltip3 is the recipient picker popup that link3 opens and that the close button and the
      // OK buttons hide again.
      out.write("</em></span></button>\n    </div>\n\t</td>\n    </tr>\n     <tr>\n  <td></td>\n  </tr>  \n</table>\n\n<div class=\"change_configure\" id=\"tooltip3\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
 // The title bar is a drag handle only when the page is not shown from the schedule view.
 String cursor =" ";if(isViewScheduleEnable==false){ cursor= "cursor:move" ; 
      // Pressing the mouse on this row starts a drag of tooltip3 through captureSB.
      out.write("\n  <tr onMouseDown=\"captureSB(event,'tooltip3');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n  ");
 }else{ 
      out.write("\n  <tr>\n  ");
 } 
      out.write("\n    <td class=\"div_left_curve\" style=");
      out.print(cursor);
      out.write("><img width=\"11\" src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;");
      out.print(cursor);
      out.print(';');
      out.print('"');
      out.print('>');
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Notify_Report_to"));
      out.write("</td>\n\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip3','3')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\"  style=");
      out.print(cursor);
      out.write("><img width=\"11\" src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(CSS_DIR_PATH);
      // The Users radio is always written as checked; the sharbutton group decides which picker
      // panel groupToggle shows.
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\n<table align=center cellpadding=\"0\" cellspacing=\"0\" id=\"policyTab\" width=\"100%\">\n<tr>\n<td height=\"35\" nowrap  align=\"left\">\n<input type=\"radio\" name=\"sharbutton\"  value=\"shauser\"  id=\"shanotifyUser\" checked onclick=\"groupToggle('shaotherUsers');\">\n<label for=\"shanotifyUser\"><img src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/users_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"));
      out.write("</label> \n&nbsp;&nbsp;\n<input type=\"radio\" name=\"sharbutton\" ");
// Both radios in the sharbutton group can carry "checked". Browsers keep the last one, so a stored
// USERGROUPS flag wins over the Users default.
if (isPSCUsr4) {
      out.write("checked ");
}
      out.write(" id=\"shanotifyUsergrp\" onclick=\"groupToggle('shaotherUsrGrp');\" value=\"shausergroup\">\n<label for=\"shanotifyUsergrp\"><img src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/users_group_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.User_Groups"));
      // The details link opens the user-group list in a centred dialog 1000 pixels wide, without
      // closing the dialog already open.
      out.write("</label>\n<span style=\"font-weight:normal;padding-left:0px;\">(<a href=\"javascript:onClick=centreDialog('/PadminUserGroups.cc?isDialog=true','title=");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write(",closePrevious=false',1000);\"><span style=\"color: rgb(4, 122, 255);font-weight:normal;\" class=\"hand\">");
      out.print(I18N.getMsg("jsp.padminusergroups.view_details"));
      out.write("</span></a>)</span> \n</td>\n    </tr>\n<tr>\n<td  align=\"left\">\n<div class=\"");
 // The users panel is hidden only when user groups are chosen without individual users. Every
 // other combination shows it.
 if (!isPSCUsr3 && !isPSCUsr4) { 
      out.write("show");
} else if (isPSCUsr3 && isPSCUsr6) {
      out.write("  show ");
} else if (isPSCUsr3 && !isPSCUsr6) {
      out.write(" show ");
} else { 
      out.write("hide ");
} 
      out.write("\" id=\"shaotherUsers\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\" >\n<tr>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_list"));
      out.write(" </span> </td>\n <td valign=\"middle\" align=\"center\" >&nbsp;</td>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_to_be_notified"));
      // Available users are listed here; selecting one shows a tip of the Login name message
      // followed by that option's id attribute, which holds the login name.
      out.write(" </span></td>\n</tr>\n<tr>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaPasswordUser\" ID=\"ShaPasswordUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");
 
   String key1;
   // Unnotified users are listed by role, in this order: administrators, password administrators,
   // auditors, then users. The CSS class marks the role shown in the legend, the value is the user
   // id, and the id attribute carries the encoded login name that the Tip shows.
   for(int i=0;i <shaNadminsSize;i++) {
        key1 = "USERID_"+i;
 
      out.write("\n\t <option value=\"");
      // The option value is the numeric user id; print(Object) writes "null" if the key has no
      // entry.
      out.print( (Long)shaNadmins.get(key1)   );
      out.write("\" id=\"");
      // The login name, HTML-attribute encoded, goes into the id attribute that the selection tip
      // reads.
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName((Long)shaNadmins.get(key1))));
      out.write("\" CLASS=\"adminhigh\">");
      // The visible text is the audit name for the user, also HTML-attribute encoded.
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserAuditName((Long)shaNadmins.get(key1))));
      out.write("</option> \n");
} 
  for(int i=0;i <shaNpassAdminsSize;i++) {
        key1 = "USERID_"+i;
 
      out.write("\n\t <option value=\"");
      out.print( (Long)shaNpassAdmins.get(key1)    );
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName((Long)shaNpassAdmins.get(key1))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserAuditName((Long)shaNpassAdmins.get(key1))));
      out.write("</option> \n");
} 
 for(int i=0;i <shaNpassAuditorSize;i++) {
        key1 = "USERID_"+i;
 
      out.write("\n\t <option value=\"");
      out.print( (Long)shaNpassAuditor.get(key1)  );
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName((Long)shaNpassAuditor.get(key1))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserAuditName((Long)shaNpassAuditor.get(key1))));
      out.write("</option> \n");
} 
  for(int i=0;i <shaNusersSize;i++) {
        key1 = "USERID_"+i;
 
      out.write("\n\t <option value=\"");
      out.print( (Long)shaNusers.get(key1)  );
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName((Long)shaNusers.get(key1))));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserAuditName((Long)shaNusers.get(key1))));
      out.write("</option> \n");
} 
      // The arrow buttons move entries between the available and notified lists, using the element
      // ids given here.
      out.write("\n</select>\n</td>\n<td valign=\"middle\" width=\"40\" align=\"center\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaPasswordUser','ShaNotifiedUser');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaPasswordUser','ShaNotifiedUser');\">\n</td>\n<td align=\"left\" valign=\"top\">\n<select NAME=\"ShaNotifiedUser\" ID=\"ShaNotifiedUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip('");
      // The notified list uses the same tip as the available list, so a moved option keeps showing
      // its login name.
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");
 
   // Notified users use the same role order and classes as the available list, so moving an entry
   // back and forth keeps its styling.
   for(int i=0;i <shaadminsSize;i++) {
        key1 = "USERID_"+i;
 
      out.write("\n\t <option value=\"");
      out.print( (Long)shaadmins.get(key1)  );
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName((Long)shaadmins.get(key1))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserAuditName((Long)shaadmins.get(key1))));
      out.write("</option> \n");
} 
  for(int i=0;i <shapassAdminsSize;i++) {
        key1 = "USERID_"+i;
 
      out.write("\n\t <option value=\"");
      out.print( (Long)shapassAdmins.get(key1)  );
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName((Long)shapassAdmins.get(key1))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserAuditName((Long)shapassAdmins.get(key1))));
      out.write("</option> \n");
} 
 for(int i=0;i <shapassAuditorsSize;i++) {
        key1 = "USERID_"+i;
 
      out.write("\n\t <option value=\"");
      out.print( (Long)shapassAuditors.get(key1) );
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName((Long)shapassAuditors.get(key1))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserAuditName((Long)shapassAuditors.get(key1))));
      out.write("</option> \n");
} 
  for(int i=0;i <shausersSize;i++) {
        key1 = "USERID_"+i;
 
      out.write("\n\t <option value=\"");
      out.print( (Long)shausers.get(key1) );
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName((Long)shausers.get(key1))));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserAuditName((Long)shausers.get(key1))));
      out.write("</option> \n");
} 
      // OK passes the popup, its number, the Other users checkbox and the notified user list to
      // showOthers.
      out.write("\n</select>\n</td>\n</tr>\n</table>\n\n<div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\" onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUser');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      // The legend has images for administrators, password administrators and auditors; options
      // with the userhigh class have no legend entry.
      out.write("</em></span></button>\n</div>\n<div align=\"left\" style=\"padding-left:15px;color:#666666;font:10px; margin-top:10px;\">\n<img src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/admin_id.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Administrators"));
      out.write("&nbsp;&nbsp; <img src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/padmin_id.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators"));
      out.write(" &nbsp;&nbsp;<img src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/pauditor_id.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditors"));
      out.write("\n</div>\n<div  style=\"margin-top:10px;\"><img src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Click_on_the_user_account_loginname"));
      out.write("</div>\n</div>\n\n<div class=\"");
 // The user-group panel opens only when both the USERGROUPS and OTHERS recipients are stored.
 if (isPSCUsr4 && isPSCUsr6 ) { 
      out.write("  show ");
 } else {
 
      out.write("hide ");
}
 
      out.write("\" id=\"shaotherUsrGrp\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\">\n<tr>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.User_Groups"));
      out.write(" </span> </td>\n<td align=\"center\" valign=\"middle\" >&nbsp;                 </td>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.User_Groups_to_be_notified"));
      // Group options carry the group name as value, so the tip shows the selected group's name.
      out.write("</span></td>\n</tr>\n<tr><td align=\"left\" valign=\"top\">\n<select NAME=\"ShaUserGroup\" ID=\"ShaUserGroup\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px; height:100px\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n ");
 
 // Each group is written three times, as value, id and text, all through String.valueOf and
 // HTML-attribute encoding; a null element prints as "null".
 for(int i=0;i <shaNgroups.size();i++) { 
      out.write("\n\t <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shaNgroups.get(i))) );
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shaNgroups.get(i))));
      out.write("\" class=\"userhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shaNgroups.get(i))));
      out.write("</option> \n");
 } 
      // These arrows move group entries between ShaUserGroup and ShaNotifiedUserGrp with the same
      // addadmin and deladmin used for users.
      out.write("\n</select>\n\n</td>\n<td width=\"40\" align=\"center\" valign=\"middle\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaUserGroup','ShaNotifiedUserGrp');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaUserGroup','ShaNotifiedUserGrp');\"/>\n</td>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaNotifiedUserGrp\" ID=\"ShaNotifiedUserGrp\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n ");
 

 // Already-notified groups fill the right-hand list, so moving a group back with deladmin returns
 // it to the available list.
 for(int i=0;i <shagroups.size();i++) { 
      out.write("\n\t <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shagroups.get(i))) );
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shagroups.get(i))));
      out.write("\" class=\"userhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shagroups.get(i))));
      out.write("</option> \n");
 } 
      // The groups OK button hands ShaNotifiedUserGrp to showOthers in the same way the users OK
      // passes ShaNotifiedUser.
      out.write("\n</select>\n </td>\n                </tr>\n              </table>\n\t\t\t  <div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\"  onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUserGrp');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div>\n              <div  style=\"margin-top:10px;\"><img src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Click_on_the_user_group"));
      out.write("</div>\n          </div></td>\n      </tr>\n\n    </table>\n\t</td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/spacer.gif\"/></td>\n    </tr>\n    <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(CSS_DIR_PATH);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(CSS_DIR_PATH);
      // These hidden divs start empty; addUsers writes the hidden shanotifyUser and
      // shanotifyUsergrp inputs into them so the notified entries are posted with the form.
      out.write("/images/spacer.gif\"/></td>\n    </tr>\n</table>\n</div>\n<div id=\"shausrdiv\" class=\"hide\"></div>\n<div id=\"shausrgrpdiv\" class=\"hide\"></div>\n</form>\n<br>\n");


Long count = new Long(1);
// The true argument is passed to the availability check, and this check alone decides whether the
// stored schedule is loaded into the form.
boolean isAlreadyScheduled = PMPNotificationUtils.isReportScheduleAvailable(origfromPage, true);
// The stored task row is looked up by origfromPage, so in MSP mode each organization has its own
// task row.
DataObject dobj = PersistenceHandler.getObjects("Ptrx_PMPReportScheduleTask", "TASKREPORT_TYPE", origfromPage);
// These stay null when no task row exists; schType and time_period are then written as the text
// "null" if the prefill still runs.
Long instanceId = null;
String schType = null;
Integer time_period = null;
// When the task row exists, dobj is replaced by the Task_Input rows of that instance. The prefill
// block below reads SCHEDULE_TIME from that replacement.
if(dobj.containsTable ("Ptrx_PMPReportScheduleTask")){
	Row row = dobj.getFirstRow("Ptrx_PMPReportScheduleTask");
	// TASKREPORT_ID is used directly as the task-instance id for the Task_Input lookup.
	instanceId = (Long)row.get("TASKREPORT_ID");
	schType = (String)row.get("SCHEDULETYPE");
	// After this assignment dobj holds the Task_Input rows for that instance, and the original
	// task-row result is no longer reachable.
	dobj = PersistenceHandler.getObjects("Task_Input","INSTANCE_ID",instanceId);
	// The repeat interval comes from the Calendar row linked through the task's SCHEDULE_ID.
	// Without that row time_period stays null and is printed as "null".
	DataObject periodicDO = PersistenceHandler.getObjects("Calendar","SCHEDULE_ID",dobj.getRow("Task_Input").get("SCHEDULE_ID"));
	if(periodicDO.containsTable("Calendar"))
		time_period = (Integer)periodicDO.getRow("Calendar").get("SKIP_FREQUENCY");
}
 
 // An existing schedule that has a start time is loaded into the form. In every other case the
 // Hourly tab is shown with empty fields.
 if(isAlreadyScheduled) 
 {
// SCHEDULE_TIME is read from whatever dobj holds here, which is the Task_Input result when the
// task row was found.
Timestamp temp = (Timestamp)dobj.getRow("Task_Input").get("SCHEDULE_TIME");
// Dates are formatted as MM/dd/yyyy to match the calendar inputs' %m/%d/%Y format.
SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy");    
// A schedule with no stored start time falls to the else branch and gets the Hourly default.
if (temp != null) {
  // The Timestamp is copied into a plain Date with the same millisecond value, so formatting sees
  // only the instant.
  Date dt = new Date(temp.getTime());
  // The format() result is discarded; the call matters because it sets the formatter's own
  // calendar to dt, so the fields read below from getCalendar() are those of the stored schedule
  // time in the server's default time zone.
  sdf.format(dt);
  // getCalendar returns the formatter's own calendar, now set to the stored time by the format
  // call above.
  Calendar calx = sdf.getCalendar();
  int dom = calx.get(calx.DAY_OF_MONTH);
  // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
  int dow = calx.get(calx.DAY_OF_WEEK);
  int hor = calx.get(calx.HOUR_OF_DAY);
  int min = calx.get(calx.MINUTE);
  // The day of month is left unpadded, so the 5th gives "5", unlike hour and minute.
  String domS = dom < 10 ? "" + dom : "" + dom;
  // Hour and minute are padded to two digits, for example 9 becomes "09", to match the option
  // values of the start-time selects.
  String horS = hor < 10 ? "0" + hor : "" + hor;
  String minS = min < 10 ? "0" + min : "" + min;
  // The increment needs all three: a known interval, a known type and the type "Hourly"; for
  // Monthly or Once schedules the stored value passes unchanged.
  if (time_period != null && schType != null && schType.equals("Hourly"))
  {
	// For Hourly schedules the form is given the stored SKIP_FREQUENCY plus one: a stored 6 is
	// shown as 7. Other schedule types pass the stored value through unchanged, and a missing
	// Calendar row leaves it null.
	time_period = new Integer(time_period.intValue()+1);
  }

      // Argument order is type, hour, minute, date as MM/dd/yyyy, day of week (1 to 7, counted
      // from the Calendar constant SUNDAY), day of month, and repeat interval.
      out.write("\n<script>\n\n        fillReportScheduleDetails('");
      // schType is printed as stored; it names which tab fillReportScheduleDetails should select.
      out.print(schType);
      out.write("','");
      out.print(horS);
      out.write("','");
      out.print(minS);
      out.write("','");
      // This second format call produces the MM/dd/yyyy text that the date inputs expect.
      out.print(sdf.format(dt) );
      out.write("','");
      // The day of week is passed as its number, 1 to 7.
      out.print(dow);
      out.write("','");
      out.print(domS);
      out.write("','");
      // print(Object) writes "null" when no Calendar row was found.
      out.print(time_period);
      out.write("');\n</script>\n");


}
else
{

      // With no stored start time, the form shows tab 2 of 4, the Hourly one, as the default.
      out.write("\n<script>\ndocument.getElementById(\"Hourly\").checked = \"true\";\nreportShowOneHideOther('schtab',2,4); //No I18N\nchangeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad'); //No I18N\n</script>\n");

}
}
else
{

      // A report with no stored schedule gets the same Hourly default as a schedule without a
      // start time.
      out.write("\n<script>\ndocument.getElementById(\"Hourly\").checked = \"true\";\nreportShowOneHideOther('schtab',2,4); //No I18N\nchangeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad'); //No I18N\n</script>\n");
}

      out.write("\n\n  \n    \n  \n  \n    \n    \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page silently. For other errors the buffer is flushed if the
      // response is already committed and cleared if not, and then the page context handles the
      // exception.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // The buffer here is 8192 bytes, so this test passes whenever a writer exists; a zero-size
        // buffer would leave nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // When the failure happened before the page context existed, the error is wrapped in a
        // ServletException for the container instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // The page context is released on every path, including after an exception.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
