/*
 * Renders the HTML scheduling form for one custom report, which is chosen by the CRVIEWID request
 * parameter, as a JSP page class built on HttpJspBase. _jspService does all the work in one pass.
 * It reads request parameters and attributes, then asks PersistenceHandler, PMPNotificationUtils,
 * PMPReportUtils, ScheduleUtil and ViewScheduleDetails for users, groups, the stored mail format,
 * the schedule state and the recipient flags. Those values decide which radios and checkboxes are
 * checked and which panels start shown. A trailing script then either calls
 * fillReportScheduleDetails with the stored schedule's fields or falls back to the Hourly tab. The
 * static dependants and import sets are filled once when the class loads and only returned by
 * their getters, while _jspInit caches per-instance helpers before any request is served.
 */
package org.apache.jsp.jsp.customreport;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.tomcat.InstanceManager;

/**
 * Renders the scheduling form for one custom report view: schedule type and time, mail format, and
 * the notified users, groups and mail ids. It prefills the form from any existing schedule.
 */
@SuppressWarnings("unchecked")
public final class ScheduleCustomReport_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * A single JspFactory shared by all instances of this class. _jspService uses it to obtain a
   * page context at the start of each request and to release that context in its finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Not final, but assigned only in the first static block. getDependants returns this same map
   * instance, so a caller that changes the map changes what every later caller sees.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * A HashSet, so iteration order carries no meaning. It is filled by the second static block and
   * returned as is by getPackageImports.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  /**
   * Filled by the third static block with fully qualified class names, and returned directly by
   * getClassImports.
   */
  private static final java.util.Set<String> _jspx_imports_classes;

  /**
   * Assigned in _jspInit once per servlet instance, so it is null until the container has
   * initialised this servlet.
   */
  private ExpressionFactory _el_expressionfactory;
  /**
   * Per-instance manager obtained from the servlet config in _jspInit. It stays unset until init
   * has run.
   */
  private InstanceManager _jsp_instancemanager;

  static {
    // Paths of the included fragments mapped to their last-modified times in epoch milliseconds.
    // getDependants returns this map.
    _jspx_dependants = new java.util.HashMap<>(4);
    // The initial capacity of 4 matches the four fragment paths added here. The long values are
    // stored exactly as written and are never computed at runtime.
    _jspx_dependants.put("/jsp/reports/ReportScheduleOption.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Package imports of the page, reported through getPackageImports.
    _jspx_imports_packages = new HashSet<>();
    // Entries are plain package names without wildcards. Adding the same name twice has no effect,
    // because this is a set.
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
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
    // Single-class imports of the page, reported through getClassImports.
    _jspx_imports_classes = new HashSet<>();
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
   * Returns the shared static map itself rather than a copy, so every instance and every call sees
   * the same entries.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared static set built in the second static block.
   */
  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared static set built in the third static block.
   */
  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Both lookups go through getServletConfig, so this method can only work after the container has
   * supplied the servlet config during initialisation.
   */
  public void _jspInit() {
    // Both are looked up once per servlet instance and reused for every request.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing was opened in _jspInit that needs closing, so this method does nothing.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole form in one pass. Any failure after the page context is created goes through
   * the catch block at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws java.io.IOException, ServletException {

    // The method is read once, and every comparison puts the constant first, so a null method can
    // reach the dispatcher-type check without throwing.
    final String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, plus any method when the request arrives through error
    // dispatch. Everything else gets 405.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // The 405 response is sent before any page context exists, so the early return skips the try
      // block and has nothing to release.
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    // These locals are declared outside the try so that the catch and finally blocks can reach
    // whatever was set before a failure.
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    // Keeps the writer obtained from the page context, so the catch block can reset out to it
    // before clearing or flushing the buffer.
    JspWriter _jspx_out = null;
    // Stays null if getPageContext itself throws. The finally block then passes null to
    // releasePageContext, and the catch block throws a ServletException instead of using
    // handlePageException.
    PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context and its writer are created, and no
      // character set is named here.
      response.setContentType("text/html");
      // This page context has a session, an 8192-character buffer and autoflush turned on.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      javax.servlet.ServletContext application = pageContext.getServletContext();
      javax.servlet.ServletConfig config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      // The two identical HTML comments and the runs of newlines are written as literal template
      // text. They become the start of the response body, ahead of the scripts.
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // VIEW_CTX must be set on the request. A null context throws on the next call and ends in
      // the page's error handling.
      ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
 viewContext.getUniqueId ();
      String themeDir = (String) request.getAttribute("THEME_DIR");
      // Like getUniqueId above, the reference id is read and its result discarded.
      viewContext.getReferenceId();
      // Only the exact, case-sensitive values "TRUE" and "FALSE" change the session's PERSONALIZE
      // attribute. Any other value leaves it as it was.
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
  // The value is stored in the session, so it persists for later requests in the same session
  // until a request sends the other exact value.
  session.setAttribute("PERSONALIZE", "TRUE");
 }
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
  session.setAttribute("PERSONALIZE", "FALSE");
 }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 	// This needs an authenticated request. A null principal throws here.
 	String username = request.getUserPrincipal().getName();
    // An existing css.path system property takes precedence over the request's THEME_DIR. When the
    // attribute is absent, the "" + null concatenation yields the text "null" rather than null.
    String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
 	// The property is JVM-wide and written only while unset. The theme directory seen by the first
 	// request therefore becomes the css.path for every later request in this JVM.
 	if(System.getProperty("css.path") == null )
	{
        	System.setProperty("css.path",csspath);
	}
// Defaults for the submit control's type, its tooltip attributes and its CSS classes. The block
// just below overrides all four when either slave condition holds.
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// When either condition is true, the four values switch together: a plain button instead of
// submit, a red tooltip, and the disabled style classes.
if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	submitType = "button";
	// Builds inline onmouseover and onmouseout attributes that show the localised message in a
	// red-bordered white Tip and hide it again with UnTip.
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

 

      // Each server-role flag is written as the quoted string 'true' or 'false', so client scripts
      // must compare strings rather than booleans.
      if (ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');

// A separate server-role check from isSlave above. Its flag is emitted independently, so a page
// can report isSlave false and isSlaveServer true at the same time.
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
    
      out.write("\n\n\n\n\n\n");

           
					// CRVIEWID and SUBMODULE_ID are required numeric parameters. If either is
					// missing or not a number, parseLong throws, and the catch block at the end of
					// this method handles it as a page exception.
					Long crViewId = Long.parseLong(request.getParameter("CRVIEWID"));
           	// Optional parameter. It is only echoed back into the hidden subModuleName field, so
           	// the next request gets the same value.
           	String subModName = request.getParameter("subModuleName");
           	Long subModId = Long.parseLong(request.getParameter("SUBMODULE_ID"));          
                
  		// Boxed Booleans that start as false and are immediately replaced by parseBoolean results.
  		// Unboxing is therefore safe later in the if conditions.
  		Boolean isFromViewSch = false;
		Boolean isQueryReport=false;	//Query Report Schedulling
		// A boxed zero that is never reassigned on this page. It exists only to fill the last
		// argument of the Enable link's changeEnableDisable call.
		Long groupId = new Long(0);
		// parseBoolean gives false for a missing parameter and for any value other than "true" in
		// any letter case.
		isFromViewSch = Boolean.parseBoolean(request.getParameter("isFromViewSch"));
		isQueryReport= Boolean.parseBoolean(request.getParameter("ISQUERYREPORT"));
		// Read only so it can be written into the currentSubModName hidden field, where
		// viewScheduleRefresh1 reads it back to name the query-report view to refresh.
		String currentSubModName = request.getParameter("currentSubMod");
		// The report's display name, looked up by view id. It becomes title and is shown in the
		// header next to the schedule label.
		String  reportName  = CustomReportUtils.getCRReportName(crViewId);
                // Decimal text of the view id, for example 42 gives "42". It is the key for every
                // PMPNotificationUtils notification lookup and is printed into the CRVIEWID hidden
                // field.
                String Id = crViewId.toString();
    	  // Every schedule, format and notification lookup on this page is keyed by this string.
    	  // For example, view id 42 gives "CR_42", and the task name below becomes
    	  // "CR_42_Schedule_Notification".
    	  String  reportType =  "CR_" + Id;
          // Reads the same principal name as username above, so an unauthenticated request would
          // already have failed at that earlier read.
          String UserName = request.getUserPrincipal().getName();
          String title = reportName;
                
          String viewName = "ScheduleReport";
         
	   // Each of the four role strings appears in exactly this spelling in the notified and
	   // unnotified lookups below. Each of these four tables is passed only to the
	   // getUnnotifiedUsers call for the same role.
	   Hashtable Tusers = PersistenceHandler.getUsers("Password User",true);
	   Hashtable TAusers = PersistenceHandler.getUsers("Administrator",true);
	   Hashtable TPAusers = PersistenceHandler.getUsers("Password Administrator",true);
	   Hashtable TPAudusers = PersistenceHandler.getUsers("Password Auditor",true);
	   // getnotifiedUsers takes the module string before Id, while getUnnotifiedUsers below takes
	   // Id before the module. Argument order cannot be copied from one call to the other.
	   Hashtable shausers =  PMPNotificationUtils.getnotifiedUsers("Password User","CUSTOMREPORT",Id);
	   Hashtable shaadmins =  PMPNotificationUtils.getnotifiedUsers("Administrator","CUSTOMREPORT",Id);
	   Hashtable shapassAdmins =  PMPNotificationUtils.getnotifiedUsers("Password Administrator","CUSTOMREPORT",Id);
	   Hashtable shapassAuditors =  PMPNotificationUtils.getnotifiedUsers("Password Auditor","CUSTOMREPORT",Id);
	   // For each role, the unnotified set is derived from all users of that role and the users
	   // already notified for this report. Each pair feeds the left and right list below.
	   Hashtable shaNusers =  PMPNotificationUtils.getUnnotifiedUsers("Password User",Id,"CUSTOMREPORT",Tusers,shausers);
	   Hashtable shaNadmins =  PMPNotificationUtils.getUnnotifiedUsers("Administrator",Id,"CUSTOMREPORT",TAusers,shaadmins);
	   Hashtable shaNpassAdmins =  PMPNotificationUtils.getUnnotifiedUsers("Password Administrator",Id,"CUSTOMREPORT",TPAusers,shapassAdmins);
	   Hashtable shaNpassAuditor =  PMPNotificationUtils.getUnnotifiedUsers("Password Auditor",Id,"CUSTOMREPORT",TPAudusers,shapassAuditors);
	   // The group list holds group values that are later printed through String.valueOf, one
	   // option per element, in list order.
	   ArrayList shagroups =  PMPNotificationUtils.getnotifiedGroups("CUSTOMREPORT",Id);
           // The unnotified groups are derived from the already-notified group list fetched just
           // above.
           ArrayList shaNgroups =  PMPNotificationUtils.getUnnotifiedGroups("CUSTOMREPORT",Id,shagroups);
	   
	   // Each of these tables holds two entries per user, and the option loops below read only the
	   // keys USERID_0 up to USERID_(n-1). Halving the size gives that n. For example, 6 entries
	   // give 3 users read as USERID_0..USERID_2. An odd size rounds down, so 5 entries also give
	   // 2.
	   int shausersSize =  (shausers.size())/2;
           int shaadminsSize = (shaadmins.size())/2;
           int shapassAdminsSize = (shapassAdmins.size())/2;
	   int shapassAuditorsSize = (shapassAuditors.size())/2;
	   int shaNusersSize = (shaNusers.size())/2;
	   int shaNadminsSize = (shaNadmins.size())/2;
	   int shaNpassAdminsSize = (shaNpassAdmins.size())/2;
	   int shaNpassAuditorSize = (shaNpassAuditor.size())/2;
	// Fetched for every request, but printed into the mail id box only when a schedule exists and
	// MAILIDS notification is enabled.
	String PassShaMailId =  PMPNotificationUtils.getNotifiedMailId(Id,"CUSTOMREPORT");
    	// The format is keyed by reportType, for example "CR_42", not by the bare Id used for the
    	// notification lookups above.
    	String reportFormat = PMPReportUtils.getReportFormatType(reportType);
	// Exactly one of these three flags becomes true in the chain below. The radio rendering relies
	// on that.
	boolean isPdf = false;
	boolean isXls = false;
	boolean isBoth = false;
	// reportFormat must be non-null. Any value other than "pdf" or "xls" counts as both formats.
	if(reportFormat.equals("pdf"))
	{
		isPdf = true;	
	}
	else if(reportFormat.equals("xls"))
	{
		isXls = true;
	}
	else
	{
		isBoth = true;
	}
	
	// Keyed by Id and "CUSTOMREPORT". Together with isScheduleAvailable, it decides whether any
	// recipient flag is read from storage.
	boolean isPassShaNotified =  PMPNotificationUtils.isNotifyActionEnabled(Id,"CUSTOMREPORT");
        // Keyed by reportType. This one flag drives the status row's text, the disabled banner and
        // the task-instance lookups. Prefilling the form is decided separately by
        // isReportScheduleAvailable near the end of the page.
        boolean isScheduleAvailable = PMPNotificationUtils.isNextReportScheduleAvailable(reportType);
	
	// The default stays true when no schedule exists. The status row is then shown and the
	// disabled banner is not.
	boolean isScheduleEnabled = true;
	// Defaults used when no schedule exists: no display-name instance, instance id 0, an empty
	// display name and admin status 0. None of these are read for the banner in that case, because
	// the banner also requires isScheduleAvailable.
	boolean isDispInstPres = false;
        Long instanceID = new Long(0);
        String resAuditSchDispName ="";
        int admStatus = 0;
	 if(isScheduleAvailable)
         	{
		 	// The scheduler task instance is found by this derived task name.
		 	String schName = reportType+"_Schedule_Notification";
                	// The name is the task name built just above, so a report type of "CR_42"
                	// looks up "CR_42_Schedule_Notification".
                	instanceID = ScheduleUtil.getTaskInstanceId(schName);
                	// The display name is later passed through escapeSpecialChars and placed
                	// inside a single-quoted argument of the Enable link's script call.
                	resAuditSchDispName = ViewScheduleDetails.getResAuditSchDisplayName(instanceID);
                	ScheduleUtil sch =new ScheduleUtil();
			// This is the second of the three conditions the disabled banner needs. Without a
			// display-name instance, a disabled schedule shows neither the status row nor the
			// banner.
			isDispInstPres = ViewScheduleDetails.isDisplayNameInstPresent(instanceID);
                	// The instance is created only to reach schedulerInstance for the status
                	// lookup.
                	admStatus = sch.schedulerInstance.getTaskInputStatus(instanceID,"ADMIN_STATUS");
			// Only an ADMIN_STATUS of 3 counts as enabled. Any other value renders the schedule as
			// disabled.
			if(admStatus == 3)
			{
				isScheduleEnabled = true;
			}
			else
			{
				isScheduleEnabled = false;
			}
         	}
	
 	 
	boolean isPAUsr1 = false;
	boolean isPAUsr2 = false;
	boolean isPAUsr3 = false;
	boolean isPAUsr4 = false;
	boolean isPAUsr5 = false;
        boolean isPAUsr6 = false;
	// Flags by index: 1 ADMINS, 2 AUDITORS, 3 USERS, 4 USERGROUPS, 5 MAILIDS, 6 OTHERS. Flags 1, 2
	// and 6 check the three recipient boxes, 5 checks the mail box and fills the mail ids, and 3,
	// 4 and 6 set which picker panel starts visible.
	boolean isPSCUsr1 = false;
	boolean isPSCUsr2 = false;
	boolean isPSCUsr3 = false;
	boolean isPSCUsr4 = false;
	boolean isPSCUsr5 = false;
 	boolean isPSCUsr6 = false;
	
	 // Recipient flags are read only when a schedule exists and its notify action is on. Otherwise
	 // they all stay false, and every recipient checkbox renders unchecked.
	 if( isScheduleAvailable && isPassShaNotified){

	 	isPSCUsr1 = PMPNotificationUtils.isNotifyUsrEnabled(Id,"CUSTOMREPORT", "ADMINS");
		isPSCUsr2 = PMPNotificationUtils.isNotifyUsrEnabled(Id,"CUSTOMREPORT", "AUDITORS");
		isPSCUsr3 = PMPNotificationUtils.isNotifyUsrEnabled(Id,"CUSTOMREPORT", "USERS");
		isPSCUsr4 = PMPNotificationUtils.isNotifyUsrEnabled(Id,"CUSTOMREPORT", "USERGROUPS");
		isPSCUsr5 = PMPNotificationUtils.isNotifyUsrEnabled(Id,"CUSTOMREPORT", "MAILIDS");
		isPSCUsr6 = PMPNotificationUtils.isNotifyUsrEnabled(Id,"CUSTOMREPORT", "OTHERS");
 }
      // addadmin moves every selected option from the source list to the target list. Because
      // singleSelect is true, each moved option is removed from the source.
      out.write("\n    <script>\n\n        function onSuccessFn(response, requestOptions)\n{\n\tAjaxAPI.refreshView(response,requestOptions);\n\tupdateViewInCA('Admin_DBBackUp',null,null,null,null,false);//NO I18N\n}\n\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\nfunction addadmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n");
      // deladmin works as the reverse of addadmin. It appends each selected right-hand option to
      // the end of the left-hand list and then removes it, so repeated moves change the order of
      // the left list.
      out.write("\t\tpickOptions[pickOLength].id = selectList[selectIndex].id;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\n\nfunction deladmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t\tselectOptions[selectOLength].id = pickList[pickIndex].id;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n");
      // groupToggle walks nine panel ids paired by index with nine control ids. The if (el) test
      // skips panel ids that are absent from the document. A panel is shown when it is the one
      // named, or when its paired control is checked.
      out.write("\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction groupToggle(val)\n{\n    var t=new Array(\"otherUsrGrp\",\"otherUsers\",\"otherMailId\",\"chaotherUsrGrp\",\"chaotherUsers\",\"chaotherMailId\",\"shaotherUsrGrp\",\"shaotherUsers\",\"shaotherMailId\");\n   \n   var k=new Array(\"notifyUsergrp\",\"notifyUser\",\"notifyMailid\",\"chanotifyUsergrp\",\"chanotifyUser\",\"chanotifyMailid\",\"shanotifyUsergrp\",\"shanotifyUser\",\"shanotifyMailid\");\n   \n    for(i=0;i<t.length;i++){\n        var el=document.getElementById(t[i]);\n\n        var kl=document.getElementById(k[i]);\n        if( el  )\n        {\n            if(t[i]==val || kl.checked){\n                el.className = \"show\";\n            }\n            else{\n                el.className = \"hide\";\n            }\n        }\n    }\n} \nfunction addUsers()\n{\n     var shanotifyUsers = document.ScheduleCustomReport.ShaNotifiedUser;\n     var str = \"\";\n     var strGrp = \"\";\n     if(shanotifyUsers.length==undefined)\n     {\n         i=0;\n     }\n     else {\n         i = shanotifyUsers.length;\n     }\n     var count=0;\n");
      // addUsers copies every option of ShaNotifiedUser and ShaNotifiedUserGrp, not only the
      // selected ones, into hidden shanotifyUser and shanotifyUsergrp inputs.
      out.write("     for(j=0;j<i;j++)\n     {\n         var shaval = shanotifyUsers[j].value;\n         str = str + \"<input type='hidden' name='shanotifyUser' value='\"+shaval+\"'>\";\n         count++;\n     }\n     document.getElementById(\"shausrdiv\").innerHTML=str;\n     var shanotifyUserGrps = document.ScheduleCustomReport.ShaNotifiedUserGrp;\n     if(shanotifyUserGrps.length==undefined)\n     {\n         k=0;\n     }\n     else {\n         k = shanotifyUserGrps.length;\n     }\n     var count=0;\n     for(l=0;l<k;l++)\n     {\n         var val1 = shanotifyUserGrps[l].value;\n         strGrp = strGrp + \"<input type='hidden' name='shanotifyUsergrp' value='\"+val1+\"'>\";\n         count++;\n     }\n     document.getElementById(\"shausrgrpdiv\").innerHTML=strGrp;\n}\nfunction deleteSchedule()\n{\n      document.getElementById('deleteschedule').className=\"show\";\n      document.getElementById('deleteschedule').className=\"message_div\";\n      setTimeout(\"document.getElementById('deleteschedule').className='hide';\",5000);\n}\nfunction RotationWizard(id){\n\tfor(i=1;i<=4;i++)\n");
      // viewScheduleRefresh1 checks the view-schedule hidden field first and the query-report
      // field second. If both are true, only the schedule lists are refreshed. The form posts to
      // ScheduleCustomReport.ve, and validatePostNotification has to return true for the submit to
      // go ahead.
      out.write("\t{\n\t\tif(i==id)\n\t\t{\n\t\t\tdocument.getElementById('step'+i).className=\"show\";\n\t\t}\n\t\telse{\n\t\t\tdocument.getElementById('step'+i).className=\"hide\";\n\t\t}\n\t}\n}\n\nfunction viewScheduleRefresh1()\n{\n\tif(document.getElementById(\"view_sch_id\").value==\"true\")\n\t{\n\t\tcloseDialog();\n\t\trefreshSubView(\"UserCreatedScheduleListView\",null);//No I18N\n\t\trefreshSubView('SuperAdminUserCreatedScheduleListView');//NO I18N\n\t}\nelse if(document.getElementById(\"isQueryReport\").value==\"true\")\n{\n\trefreshSubView(\"QueryReportLV_\"+document.getElementById(\"currentSubModNameId\").value);//No I18N\n\trefreshSubView(\"QueryReportLV_FavouriteView\");//No I18N\n\tcloseDialog();\n\t//showViewInCA('QueryReportTabView');//NO I18N\n}\n\n\telse\n\t{\n\t\tshowViewInCA('CustomReportTabView');//NO I18N\n\t}\n}\n\n</script>\n<form name=\"ScheduleCustomReport\" onSuccessFunc=\"viewScheduleRefresh1\" action=\"ScheduleCustomReport.ve\" method=\"POST\" alerttype=\"Custom\" onSubmit=\"return validatePostNotification();\">\n       ");
      // The hidden pmpcp input lies inside the form, so the token travels with every POST of this
      // form.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The form posts the CSRF token from the request cookie in the hidden pmpcp field.
      out.print( SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n\n\t<input type=\"hidden\" name=\"isFromViewSch\" id=\"view_sch_id\" value=\"");
      // These booleans print as "true" or "false". viewScheduleRefresh1 compares them with "true"
      // to decide which view to refresh.
      out.print( isFromViewSch);
      out.write("\">\n<input type=\"hidden\" name=\"isQueryReport\" id=\"isQueryReport\" value=\"");
      out.print( isQueryReport);
      out.write("\">\n<input type=\"hidden\" id=\"currentSubModNameId\" name=\"currentSubModName\" value=\"");
      // String.valueOf turns a missing currentSubMod into the text "null". The query-report
      // refresh then targets "QueryReportLV_null".
      out.print( IAMEncoder.encodeHTMLAttribute(String.valueOf(currentSubModName)));
      out.write("\">\n    <input type=\"hidden\" name=\"CRVIEWID\" id=\"CRVIEWID\" value=\"");
      // Id comes from Long.toString, so it contains only digits and an optional minus sign. That
      // is why it is printed without encoding, unlike the other echoed parameters.
      out.print( Id);
      out.write("\">\n    <input type=\"hidden\" name=\"subModuleName\" id=\"subModuleName\" value=\"");
      // Echoes subModuleName so the action receiving this form gets the same value that opened it.
      out.print(IAMEncoder.encodeHTMLAttribute(subModName));
      out.write("\">\n    <input type=\"hidden\" name=\"SUBMODULE_ID\" id=\"SUBMODULE_ID\" value=\"");
      // subModId was parsed as a Long, so only a valid number can reach this field.
      out.print(subModId);
      out.write("\">\n<table width=\"99%\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin:0px 10px 5px 0px;\">\n  <tr>\n    <td height=\"25\" style=\"padding-left:5px;\" width=\"30%\" nowrap valign=\"bottom\"><span class=\"orange_mainhead\" valign=\"bottom\">");
      // Header label. The report title follows it, as a breadcrumb link for custom reports or as
      // plain text for query reports.
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Schedule_for_report"));
      out.write("&nbsp;:</span>");
// For custom reports, the title becomes a link back to CustomReportTabView. For query reports, no
// link is opened before the title.
if(!isQueryReport){
      out.write("<a onClick=\"showViewInCA('CustomReportTabView');\" class=\"breadcrumbs\">");
}
      out.write("&nbsp;<font color=\"047AFF\">");
      // String.valueOf turns a null report name into the text "null" before encoding, so the
      // header always shows some text.
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(title)));
      out.write("</font></a></td>\n    </tr>\n     ");
// Example: with no schedule, the row shows the red not-configured text. With a schedule whose
// admin status is 3, it shows the green status and the next time. With any other status the row is
// omitted.
if(isScheduleEnabled)
{
      out.write("\n    <tr>\n    <td  valign=\"middle\" width=\"*\" style=\"padding-left:5px;font:11px Verdana;\" height=\"25\">\n      ");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Current_Status"));
      out.write(' ');
 if (isScheduleAvailable){
      out.write("<font color=\"green\">");
      // The status text and the next schedule time below both come from PMPNotificationUtils and
      // are keyed by reportType, for example "CR_42".
      out.print(PMPNotificationUtils.getCurrentReportScheduleStatus(reportType));
      out.write("</font>");
 }
else {
      out.write("<font color=\"red\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Schedule_not_configured"));
      out.write("</font>");
 }
      out.write("\n&nbsp;|&nbsp;");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Next_schedule_time"));
      out.write(' ');
      // The next-schedule-time call runs in both branches, even when no schedule is configured. It
      // prints whatever the utility returns.
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime(reportType));
      out.write("\n</td></tr>\n");
}
      out.write('\n');
// The disabled banner with its Enable link needs three things: a schedule, a display-name instance
// for it, and an admin status other than 3.
if(isScheduleAvailable && isDispInstPres && (isScheduleEnabled == false))
{
      out.write("\n\t<tr>\n\t\t<td align=\"center\" height=\"50\">\n\t\t<div id=\"scheduleDisable\"  class=\"Note_cc schedule_enable_cc\">");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.The_schedule_is_currently_disabled"));
      out.write(" <a style=\"color:blue;text-decoration: underline;\" href=\"javascript:void(0);\" onclick=\"changeEnableDisable('");
      // The instance id goes first in the changeEnableDisable call, followed by the form name
      // ScheduleCustomReport, the escaped display name and groupId.
      out.print(instanceID);
      out.write("','ScheduleCustomReport','");
      out.print(ViewScheduleDetails.escapeSpecialChars(resAuditSchDispName));
      out.write("','");
      // groupId is always 0 on this page.
      out.print(groupId);
      out.write("');\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</a></div>\n\t\t</td>\n\t</tr>\n\t");
}
      // The schedule-generation section follows. It contains the four schedule-type radios, one
      // hidden row per type, and the shared start-time row.
      out.write("\n</table>\n<table width=\"99%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\"  >\n<tr>\n    <td  class=\"texthead_pa\" style=\"padding-top:5px;padding-bottom:5px;font:Bold 12px Arial, Helvetica, sans-serif !important;color:#0064DD !important;\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Schedule_Report_Generation"));
      out.write("</td>\n    </tr>\n\n <tr>\n    <td align=\"left\" valign=\"top\">\n       ");
      out.write('\n');
// The server's current hour and minute, in its default time zone, are zero-padded to two digits.
// For example, 7:05 becomes "07" and "05". The script below uses them to preselect the start time.
java.util.Calendar cal = new java.util.GregorianCalendar(); 
			int orgMinute = cal.get(cal.MINUTE);
			int orgHour = cal.get(cal.HOUR_OF_DAY);
			// Plain string concatenation, so single-digit values such as hour 7 give "7" until the
			// padding below runs.
			String orgh = ""+orgHour;
			String orgm = "" + orgMinute;
			if(orgh.length() == 1)
			{
				orgh = "0"+orgh;
			}
			if(orgm.length() == 1)
			{
				orgm = "0"+orgm;
			}

      // once_later defaults to "later" and once_now starts empty.
      out.write("\n<input type=\"hidden\" name=\"once_now\" id=\"once_now_id\" value=\"\">\n<input type=\"hidden\" name=\"once_later\" id=\"once_later_id\" value=\"later\">\n<table width=\"100%\"  border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" id=\"scheduler\" class=\"show\">\t\n    <tr>\n      <td align=\"center\" valign=\"top\">\n            <!-- scheduleType table -->\n            <table width=\"100%\"  border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"3\" id=\"actions\" >\n                <tr>\n                    <td class=\"scheduled_header\" align='left' nowrap>\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Hourly\" id=\"Hourly\" onClick=\"if (this.checked) { reportShowOneHideOther('schtab',2,4);changeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L2\" class=\"scheduled_pad\"  for=\"Hourly\">");
      // The radio submitted as Hourly is labelled with the days message, and its tab asks for an
      // interval followed by the same days text. Each radio passes its own tab number out of 4 to
      // both reportShowOneHideOther and changeClass.
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.days") );
      // Monthly selects tab 3 and label L3. Label ids L1 to L4 match the schtab numbers, so
      // changeClass and reportShowOneHideOther highlight and show the same index.
      out.write("</label>\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Monthly\" id=\"Monthly\" onClick=\"if (this.checked) { reportShowOneHideOther('schtab',3,4);changeClass('L',3,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L3\" class=\"scheduled_pad\"  for=\"Monthly\">");
      out.print(I18N.getMsg("java.ScheduleUtil.Monthly"));
      // Once selects tab 1, the row that holds the single readonly date field.
      out.write("</label>\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Once\" id=\"Once\"  onClick=\"if (this.checked) { reportShowOneHideOther('schtab',1,4);changeClass('L',1,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L1\" class=\"scheduled_pad\"  for=\"Once\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Once"));
      // Never selects tab 4, which holds only a message and no inputs.
      out.write("</label>\n\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Never\" id=\"Never\" onClick=\"if (this.checked) { reportShowOneHideOther('schtab',4,4);changeClass('L',4,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L4\" class=\"scheduled_pad\"  for=\"Never\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Never"));
      // The once date field is readonly, so it can only be filled through the calendar popup. The
      // popup's %m/%d/%Y format matches the MM/dd/yyyy text the prefill script passes in.
      out.write("</label>\n                  </td>\n                </tr>\n            </table>\n\t\t\t<div class=\"scheduled_bg\">\n            <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n                            <tr id=\"schtab1\" class=\"hide\">\n                                <td valign=\"top\">\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td colspan=\"2\" id=\"subHeader\" align=\"left\"> <span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_on"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr id=\"later_id\">\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\" style=\"text-align:left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.On_"));
      // maxlength 10 fits mm/dd/yyyy exactly, for example the ten characters 12/31/2030.
      out.write(" </td>\n                                            <td  width=\"70%\" valign=\"middle\" style=\"text-align:left\">\n                                                <input name=\"onceStartDate\" type=\"text\" readonly  class=\"txtbox\" id=\"startDateOnce\" size=\"10\" maxlength=\"10\" errormsg=\"");
      out.print(I18N.getMsg("jspf.ReportScheduleOption.Please_enter_valid_start_date"));
      out.write("\" >\n                                                <a href=\"javascript:;\"><img id= \"startTrigger1\" src=\"");
      // The once-tab icon path is csspath alone. The hourly-tab icon below puts
      // request.getContextPath() in front of csspath.
      out.print(csspath);
      out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\"></a>&nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.mmddyyyy"));
      out.write("\n                                                </span> \n                                            </td>\n                                            <script type=\"text/javascript\">\nCalendar.setup({\ninputField     :    \"startDateOnce\", // id of the input field//NO I18N\nifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\nshowsTime\t   :    false,\t\nbutton         :    \"startTrigger1\", // trigger for the calendar (button ID)//NO I18N\ntimeFormat     :    \"12\",\nalign          :    \"TR\",            // alignment (defaults to \"Bl\")//NO I18N\nsingleClick    :    true\n});\n                                            </script>\n                                        </tr>\n                                  </table>\n                                </td>\n                            </tr>\n                            <!-- hourly -->\n                            <tr class=\"hide\" id=\"schtab2\">\n                                <td align=\"center\" valign=\"top\">\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n");
      out.write("                                        <tr>\n                                            <td colspan=\"2\" nowrap id=\"subHeader\" align=\"left\"><span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_for"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\" align=\"left\" class=\"labelText\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_every"));
      // maxlength 3 limits the typed interval to at most three characters, so the largest interval
      // that fits is 999.
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\" align=\"left\">\n                                                <input name=\"hourlyInterval\" type=\"text\" class=\"txtbox\" id=\"selectHrly\" size=\"10\" maxlength=\"3\" errormsg=\"");
      out.print(I18N.getMsg("jspf.ReportScheduleOption.Please_enter_the_number_of"));
      out.write("\">\n                                            &nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.days"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td align=\"left\" class=\"labelText\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.From"));
      // Readonly for the same reason as the once date. The calendar setup below binds it to the
      // startTrigger2 icon.
      out.write(" </td>\n                                            <td align=\"left\">\n                                                <input name=\"hourlyStartDate\" readonly type=\"text\" class=\"txtbox\" id=\"startDateHrly\" size=\"10\" maxlength=\"10\" errormsg=\"");
      out.print(I18N.getMsg("jspf.ReportScheduleOption.Please_select_the_date"));
      out.write("\">\n                                                <a href=\"javascript:;\"><img id= \"startTrigger2\" src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\"></a> \n                                                &nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.mmddyyyy"));
      out.write("\n                                                </span> \n                                            </td>\n                                            <script type=\"text/javascript\">\nCalendar.setup({\ninputField     :    \"startDateHrly\",     // id of the input field//NO I18N\nifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\nshowsTime\t   :    false,\t\nbutton         :    \"startTrigger2\",  // trigger for the calendar (button ID)//NO I18N\ntimeFormat     :    \"12\",\nalign          :    \"TR\",           // alignment (defaults to \"Bl\")//NO I18N\nsingleClick    :    true\n});\n                                            </script>\n                                        </tr>\n                                    </table>\n                                </td>\n                            </tr>\n                            <!-- daily -->\n                            <!-- monthly -->\n                            <tr class=\"hide\" id=\"schtab3\">\n                                <td align=\"center\" valign=\"top\">\n");
      out.write("                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td colspan=\"2\" nowrap align=\"left\" id=\"subHeader\"><span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_every"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\" style=\"text-align:left\" class=\"labelText\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.On_day"));
      // Only days 1 to 28 are offered, and each of them exists in every month, February included.
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\" style=\"text-align:left\" ><select STYLE=\"width: 60px\" name=\"dayOfMonth\" class=\"txtbox\" id=\"dayOfMonth\">\n                                                    <option value='01'  selected>1</option>\n                                                    <option value='02' >2</option>\n                                                    <option value='03' >3</option>\n                                                    <option value='04' >4</option>\n                                                    <option value='05' >5</option>\n                                                    <option value='06' >6</option>\n                                                    <option  value='07' >7</option>\n                                                    <option  value='08' >8</option>\n                                                    <option  value='09' >9</option>\n                                                    <option  value='10' >10</option>\n");
      out.write("                                                    <option  value='11' >11</option>\n                                                    <option  value='12' >12</option>\n                                                    <option  value='13' >13</option>\n                                                    <option  value='14' >14</option>\n                                                    <option  value='15' >15</option>\n                                                    <option  value='16' >16</option>\n                                                    <option  value='17' >17</option>\n                                                    <option  value='18' >18</option>\n                                                    <option  value='19' >19</option>\n                                                    <option  value='20' >20</option>\n                                                    <option  value='21' >21</option>\n                                                    <option  value='22' >22</option>\n                                                    <option  value='23' >23</option>\n");
      out.write("                                                    <option  value='24' >24</option>\n                                                    <option  value='25' >25</option>\n                                                    <option  value='26' >26</option>\n                                                    <option  value='27' >27</option>\n                                                    <option  value='28' >28</option>\n                                                </select> \n                                            ");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.of_every_Month"));
      // The Never tab has no inputs of its own. Choosing it submits only the scheduleType value
      // Never, along with whatever the shared fields hold.
      out.write(" </td>\n                                        </tr>\n                                    </table>\n                                </td>\n                            </tr>\n                            <!--Never-->\n                            <tr class=\"hide\" id=\"schtab4\">\n                                <td valign=\"top\">\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                          <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\">&nbsp;</td>\n                                         </tr>\n                                       <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\"  style=\"text-align:left\">");
      out.print(I18N.getMsg("jsp.reports.ReportScheduleOption.This_report_will_no_longer"));
      // The start-time row begins with class hide, like the four type rows, and is not one of the
      // schtab rows toggled by index.
      out.write("</td>\n                                         </tr>\n                                       <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\">&nbsp;</td>\n                                         </tr>\n                                     </table>\n                                </td>\n                            </tr>\n                            <!-- start time  -->\n                            <tr id=\"start_time_id\" class=\"hide\" >\n                              <td align=\"center\" valign=\"top\"  >\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\"  style=\"text-align:left\" class=\"labelText\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Start_time_"));
      // Start hours run from 00 to 23, and minutes run in 5-minute steps from 00 to 55.
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\" align=\"left\">\n                                                <select name=\"startTimeH\" STYLE=\"width: 60px\" class=\"txtbox\" id=\"hourlyStartTimeH\">\n                                                    <option value='00' selected>00</option>    \n                                                    <option value='01' >01</option>\n                                                    <option value='02' >02</option>\n                                                    <option value='03' >03</option>\n                                                    <option value='04' >04</option>\n                                                    <option value='05' >05</option>\n                                                    <option value='06' >06</option>\n                                                    <option value='07' >07</option>\n                                                    <option value='08' >08</option>\n                                                    <option value='09' >09</option>\n");
      out.write("                                                    <option value='10' >10</option>\n                                                    <option value='11' >11</option>\n                                                    <option value='12' >12</option>\n                                                    <option value='13' >13</option>\n                                                    <option value='14' >14</option>\n                                                    <option value='15' >15</option>\n                                                    <option value='16' >16</option>\n                                                    <option value='17' >17</option>\n                                                    <option value='18' >18</option>\n                                                    <option value='19' >19</option>\n                                                    <option value='20' >20</option>\n                                                    <option value='21' >21</option>\n                                                    <option value='22' >22</option>\n");
      // selecthour moves to the next hour when the minute is 55 or more, except at hour 23.
      // selectmin picks the first 5-minute option strictly greater than the current minute and
      // leaves 00 from 55 on. Examples: 14:37 becomes 14:40, 14:40 becomes 14:45, 14:56 becomes
      // 15:00, and 23:58 stays at 23:00.
      out.write("                                                    <option value='23' >23</option>\n                                                </select> \n                                                <script>\nfunction selecthour(sh,min) \n { \n  m=document.getElementById(\"hourlyStartTimeH\");\n   for(var j=0 ; j < m.options.length ; j++)\n  {\n      if(m.options[j].value == sh)\n      {\n          if(min >= 55)\n          {\n           if(sh==23)\n           {\n           return;\n           }\n           m.options[j+1].selected=true;\n          }\n          else\n          {\n          m.options[j].selected=true;\n          }\n      }\n  }\n }\nselecthour('");
      // orgh and orgm are the padded strings from above. Padding lets selecthour's == test match
      // option values such as '07'. An unpadded "7" would match no option.
      out.print(orgh);
      out.write("','");
      out.print(orgm);
      out.write("');\n                                                </script>\n                                                <strong>:</strong>\n                                                <select name=\"startTimeM\" STYLE=\"width: 60px\" class=\"txtbox\" id=\"hourlyStartTimeM\"  align=\"left\">\n                                                    <option value='00' selected>00</option>    \n                                                    <option value='05' >05</option>\n                                                    <option value='10' >10</option>\n                                                    <option value='15' >15</option>\n                                                    <option value='20' >20</option>\n                                                    <option value='25' >25</option>\n                                                    <option value='30' >30</option>\n                                                    <option value='35' >35</option>\n                                                    <option value='40' >40</option>\n");
      // selectmin compares the strings tm and option value with <. Both are two-digit strings, so
      // lexicographic order matches numeric order, and '37' < '40' stops at 40. That comparison
      // depends on the padding.
      out.write("                                                    <option value='45' >45</option>\n                                                    <option value='50' >50</option>\n                                                    <option value='55' >55</option>\n                                                </select>\n                                                <script>\nfunction selectmin(tm) \n { \n  m=document.getElementById(\"hourlyStartTimeM\");\n   if(tm >= 55)\n  {\n      return;\n  }\n  for(var j=0 ; j < m.options.length;j++)\n  {\n      if(tm < m.options[j].value)\n      {\n          m.options[j].selected=true;\n          break;\n      }\n  }\n }\nselectmin('");
      out.print(orgm );
      out.write("');\n                                                </script>\n                                            <span class=\"scheduled_help\"> ");
      out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td height=\"30\" align=center class=\"scheduled_orange\">&nbsp;&nbsp;</td>\n                                            <td height=\"30\" align=left class=\"scheduled_orange\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Current_time_in_the_server"));
      out.write(" <span class=\"scheduled_txt\"><strong>");
      // Shows the same padded server time that preselected the dropdowns, for example 07:05, so
      // the user can compare it with the chosen start.
      out.print(orgh);
      out.write(':');
      out.print(orgm);
      out.write("</strong></span> ");
      out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
      out.write("</td>\n                                        </tr>\n                                    </table>\n\t\t\t\t\t\t\t\t</td>\n                            </tr>\n        </table>\n\t\t</div>\n\t\t</td>\n    </tr>\n</table>\n  \n    \n    \n    \n  \n");
      out.write("\n\t</td>\n    </tr>\n  <tr>\n   <td><div class=\"grad_shad\" height=\"10\"></div></td>\n    </tr>\n   <tr>\n   <td style=\"padding-top:10px;padding-bottom:5px;font:Bold 12px Arial, Helvetica, sans-serif !important;color:#0064DD !important;\" class=\"texthead_pa\">");
      // The mail-format section has three radios named reportFormat: pdf, xls and both. The
      // checked radio is decided by the flags derived from the stored format.
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Mail_Report_as"));
      out.write("</td>\n    </tr>\n\n    <tr>\n    <td align=\"center\" valign=\"top\">\n   <table width=\"95%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:5px;margin-bottom:5px;\" class=\"show\">\n <tr>\n    <td align=\"left\" valign=\"top\" colspan=\"2\">\n    <input type=\"radio\" name=\"reportFormat\" id=\"reportFormat\" value=\"pdf\" ");
// Exactly one of the three flags is true, so this condition reduces to isPdf. For example, a
// stored format of "xls" checks only the xls radio.
if(isPdf || (!isXls && !isBoth))
{
      out.write("checked ");
}
      out.write("  />");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.PDF"));
      out.write("&nbsp;&nbsp;<input type=\"radio\" name=\"reportFormat\" id=\"reportFormat\" value=\"xls\" ");
if(isXls) {
      out.write("checked ");
}
      out.write(' ');
// reportType is always "CR_" followed by the view id on this page, so it never equals
// "EXECUTIVEREPORT" and the disabled attribute is never written.
if(reportType.equals("EXECUTIVEREPORT"))
{
      out.write("disabled ");
}
      out.write("  /> ");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.XLS"));
      out.write("&nbsp;&nbsp;<input type=\"radio\" name=\"reportFormat\" id=\"reportFormat\" value=\"both\" ");
if(isBoth) {
      out.write("checked ");
}
      out.write(' ');
if(reportType.equals("EXECUTIVEREPORT"))
{
      out.write("disabled ");
}
      out.write(' ');
      out.write('/');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Both"));
      out.write("</td>\n    <td ></td>\n  </tr>\n</table>\n    </td>\n  </tr>\n\n    <tr>\n   <td><div class=\"grad_shad\" height=\"10\"></div></td>\n    </tr>\n\n  <tr>\n    <td style=\"padding-top:10px;padding-bottom:5px;font:Bold 12px Arial, Helvetica, sans-serif !important;color:#0064DD !important;\" class=\"texthead_pa\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Send_Report_To"));
      out.write("</td>\n    </tr>\n  <tr>\n    <td align=\"center\" valign=\"top\">\n<table width=\"95%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:5px;\" class=\"show\">\n <tr>\n    <td align=\"left\" valign=\"top\" colspan=\"2\">\n\t<div style=\"line-height:10px; padding-left:0px;padding-top:5px;color:#555555;\" class=\"textrow\">\n    <strong>");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Receipents"));
      // The first recipient box follows isPSCUsr1, which was read for ADMINS. It stays unchecked
      // whenever recipient flags were not read.
      out.write("&nbsp;:</strong><br><BR>\n    <input type=\"checkbox\" name=\"PassShaOwnTy1\" id=\"PassShaOwnTy1\" ");
if(isPSCUsr1) {
      out.write("checked ");
}
      out.write("  />\n    <label for=\"PassShaOwnTy1\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.All_Administrators"));
      out.write("</label><br>\n    <br> <input type=\"checkbox\" name=\"PassShaOwnTy2\" id=\"PassShaOwnTy2\" ");
// The second box follows isPSCUsr2, which was read for AUDITORS.
if(isPSCUsr2) {
      out.write("checked ");
}
      out.write("  />\n    <label for=\"PassAccOwnTy2\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.All_Auditors"));
      out.write("</label><br>\n\n    <br><input type=\"checkbox\" name=\"PassShaOwnTy3\" id=\"PassShaOwnTy3\" ");
// The third box follows isPSCUsr6, read for OTHERS, not isPSCUsr3. USERS only affects which picker
// panel starts visible.
if(isPSCUsr6) {
      out.write("checked");
}
      out.write(" >\n\t<label for=\"PassShaOwnTy3\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Other_users"));
      out.write("</label>&nbsp;&nbsp;");
// All three variants open the tooltip3 picker through the anchor link3 with index '3'. Only the
// helper and its offsets differ: pmpDropDown with 250,350 from the view-schedule list, and
// showDropDown2 with offsets that depend on whether this is a query report.
if(isFromViewSch){
      out.write("<a href=\"javascript:void(0);\" onclick=pmpDropDown('link3','3',250,350) id=\"link3\"><span style=\"color: rgb(4, 122, 255);\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Select__View"));
      out.write("</span></a>");
}else{
      out.write("<a href=\"#\" ");
 if (isQueryReport) { 
      out.write("onclick=showDropDown2('link3','3',-300,+530) ");
 } else {
      out.write("onclick=showDropDown2('link3','3',-70,-50)");
 }
      out.write(" id=\"link3\"><span style=\"color: rgb(4, 122, 255);\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Select__View"));
      out.write("</span></a>");
}
      // Clicking this box calls groupToggle with shaotherMailId, which shows or hides the
      // comma-separated note beneath the mail ids box.
      out.write("   \n<BR><br><input type=\"checkbox\" name=\"shaemailbutton\" id=\"shanotifyMailid\" ");
if(isPSCUsr5) {
      out.write("checked ");
}
      out.write(" onclick=\"groupToggle('shaotherMailId');\" value=\"shaemailid\"/>\n<label for=\"shanotifyMailid\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Email_Ids"));
      // The shamailid box is checked on the client by the validate method isReportEmailIds. If
      // that check fails, its errormsg text is the message shown.
      out.write("</label>&nbsp;&nbsp;<input type=\"text\"  name=\"shamailid\" class=\"txtbox\" height=\"20\" validatemethod=\"isReportEmailIds\" errormsg=\"");
      out.print(I18N.getMsg("jsp.ScheduleReport.Please_enter_a_valid_email"));
      out.write("\"  size=\"25\" id=\"shaMailId\" value=\"\n");
// The mail ids are prefilled only when a schedule exists and MAILIDS notification is enabled.
if(isScheduleAvailable && isPSCUsr5) {
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PassShaMailId)));
      out.write('\n');
}
      out.write("\" />\n<div  id=\"shaotherMailId\" class=\"plaintxt\" style=\"padding-left:20px;margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Note_Comma__separated_Emails"));
      // The Schedule button returns the result of repValidateSchedule from its click handler. The
      // form's own onSubmit then runs validatePostNotification.
      out.write("</div>\n</td>\n    <td ></td>\n  </tr>\n</table>\n    </td>\n  </tr>\n<tr>\n   <td><div class=\"grad_shad\" height=\"10\"></div></td>\n    </tr>\n  <tr>\n    <td >\n\t<div align=\"center\" style=\"padding-top:10px;\">\n\t<button  type=\"submit\" onclick=\"return repValidateSchedule();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("java.PasswordRotationController.Schedule"));
      out.write("</em></span></button>\n\t&nbsp;\n<button type=\"button\" ");
// Cancel closes the dialog when the page was opened from the schedule list or as a query report.
// Otherwise it shows CustomReportTabView again.
if(isFromViewSch){ 
      out.write("onClick=\"closeDialog();\"");
}
      else if(isQueryReport){ 
      out.write("onClick=\"closeDialog();\"");
}
      else {
      out.write("onClick=\"showViewInCA('CustomReportTabView');\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // tooltip3 is the recipient picker that the link3 anchors open. Its header row, built below,
      // differs only in drag handling.
      out.write("</em></span></button>\n    </div>\n\t</td>\n    </tr>\n     <tr>\n  <td></td>\n  </tr>  \n</table>\n\n\n\n\n\n<div class=\"change_configure\" id=\"tooltip3\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");

// The dialog header is draggable only when the page was not opened from the view-schedule list.
// There, cursor stays a single space and no mouse-down handler is attached.
String cursor =" ";
if(!isFromViewSch)
{
	cursor = "cursor:move";

     
      // captureSB starts dragging tooltip3 from this header row, and the title attribute shows the
      // drag hint.
      out.write("\n  <tr onMouseDown=\"captureSB(event,'tooltip3');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">  \n  ");
     }
else
{

      out.write("<tr>\n  ");
     }
      out.write("\n    <td class=\"div_left_curve\" style=");
      // The same cursor value is printed into the style of the left curve cell, the middle title
      // cell and the right curve cell, so all three show the move cursor together.
      out.print(cursor);
      out.write("><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;");
      out.print(cursor);
      out.write(';');
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Notify_Report_to"));
      out.write("</td>\n\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip3','3')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\"  style=");
      out.print(cursor);
      out.write("><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      // The users radio is always written as checked. The user-group radio can override it only
      // when USERGROUPS is enabled.
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\n<table align=center cellpadding=\"0\" cellspacing=\"0\" id=\"policyTab\" width=\"100%\">\n<tr>\n<td height=\"35\" nowrap  align=\"left\">\n<input type=\"radio\" name=\"sharbutton\"  value=\"shauser\"  id=\"shanotifyUser\" checked onclick=\"groupToggle('shaotherUsers');\">\n<label for=\"shanotifyUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"));
      out.write("</label> \n&nbsp;&nbsp;\n<input type=\"radio\" name=\"sharbutton\" ");
// When USERGROUPS is enabled, both radios in the sharbutton group carry checked. The browser keeps
// the later one, so the user-group radio ends up selected.
if(isPSCUsr4) {
      out.write("checked ");
}
      out.write(" id=\"shanotifyUsergrp\" onclick=\"groupToggle('shaotherUsrGrp');\" value=\"shausergroup\">\n<label for=\"shanotifyUsergrp\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_group_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.User_Groups"));
      // The view-details link opens the user-groups page in a dialog with closePrevious=false, so
      // this picker stays open underneath.
      out.write("</label>\n<span style=\"font-weight:normal;padding-left:0px;\">(<a href=\"javascript:onClick=centreDialog('/PadminUserGroups.cc?isDialog=true','title=");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write(",closePrevious=false',1000);\"><span style=\"color: rgb(4, 122, 255);font-weight:normal;\" class=\"hand\">");
      out.print(I18N.getMsg("jsp.padminusergroups.view_details"));
      out.write("</span></a>)</span> \n</td>\n    </tr>\n<tr>\n<td  align=\"left\">\n<div class=\"");
// The users panel is hidden only when USERGROUPS is enabled and USERS is not. Every other
// combination of the two flags shows it. For example, USERS=false with USERGROUPS=false shows it,
// and USERS=false with USERGROUPS=true hides it.
if(!isPSCUsr3 && !isPSCUsr4){ 
      out.write("show");
 }else if(isPSCUsr3 && isPSCUsr6){ 
      out.write("  show ");
 }else if(isPSCUsr3 && !isPSCUsr6){ 
      out.write(" show ");
 }else{
      out.write("hide ");
 }
      out.write("\" id=\"shaotherUsers\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\" >\n<tr>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_list"));
      out.write(" </span> </td>\n <td valign=\"middle\" align=\"center\" >&nbsp;</td>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_to_be_notified"));
      // Left list of users not yet notified. On change, the Tip shows the Login name message
      // followed by the selected option's id, which holds the login name.
      out.write(" </span></td>\n</tr>\n<tr>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaPasswordUser\" ID=\"ShaPasswordUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");
// Both lists are built in the same role order: administrators, password administrators, auditors,
// then users. Each option's value is the user id, its id is the login name shown by the Tip on
// change, and its CLASS selects the legend icon.
for (int i=0;i<shaNadminsSize;i++ )
{
      String key1 = "USERID_" + i;
      out.write("\n\t <option value=\"");
      out.print((Long)shaNadmins.get(key1));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shaNadmins.get(key1)))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shaNadmins.get(key1)))));
      out.write("</option> \n");
}
      // Each role table has its own keys starting at USERID_0, so the same key names are rebuilt
      // from zero in every loop, and each loop reads only its own table.
      for (int i=0;i<shaNpassAdminsSize;i++ )
{
      String key1 = "USERID_" + i;
      out.write("\n\t <option value=\"");
      out.print((Long)shaNpassAdmins.get(key1));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shaNpassAdmins.get(key1)))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shaNpassAdmins.get(key1)))));
      out.write("</option> \n");
}
      for (int i=0;i<shaNpassAuditorSize;i++ )
{
      String key1 = "USERID_" + i;
      out.write("\n\t <option value=\"");
      out.print((Long)shaNpassAuditor.get(key1));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shaNpassAuditor.get(key1)))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shaNpassAuditor.get(key1)))));
      out.write("</option> \n");
}
      for (int i=0;i<shaNusersSize;i++ )
{
      String key1 = "USERID_" + i;
      out.write("\n\t <option value=\"");
      out.print((Long)shaNusers.get(key1));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shaNusers.get(key1)))));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shaNusers.get(key1)))));
      out.write("</option> \n");
}
      // The upper button moves selected users from the left list to the notified list, and the
      // lower button moves them back. Both buttons pass the two select ids in the same order.
      out.write("\n</select>\n</td>\n<td valign=\"middle\" width=\"40\" align=\"center\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaPasswordUser','ShaNotifiedUser');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaPasswordUser','ShaNotifiedUser');\">\n</td>\n<td align=\"left\" valign=\"top\">\n<select NAME=\"ShaNotifiedUser\" ID=\"ShaNotifiedUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");
// These users are already notified and fill the right-hand list. addadmin and deladmin copy the
// value, id and className when moving an option, so a moved entry keeps its id and role styling.
for (int i=0;i<shaadminsSize;i++ )
{
      String key1 = "USERID_" + i;
      out.write("\n\t <option value=\"");
      out.print((Long)shaadmins.get(key1));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shaadmins.get(key1)))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shaadmins.get(key1)))));
      out.write("</option> \n");
}
      for (int i=0;i<shapassAdminsSize;i++ )
{
      String key1 = "USERID_" + i;
      out.write("\n\t <option value=\"");
      out.print((Long)shapassAdmins.get(key1));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shapassAdmins.get(key1)))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shapassAdmins.get(key1)))));
      out.write("</option> \n");
}
      for (int i=0;i<shapassAuditorsSize;i++ )
{
      String key1 = "USERID_" + i;
      out.write("\n\t <option value=\"");
      out.print((Long)shapassAuditors.get(key1));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shapassAuditors.get(key1)))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shapassAuditors.get(key1)))));
      out.write("</option> \n");
}
      for (int i=0;i<shausersSize;i++ )
{
      String key1 = "USERID_" + i;
      out.write("\n\t <option value=\"");
      out.print((Long)shausers.get(key1));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shausers.get(key1)))));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shausers.get(key1)))));
      out.write("</option> \n");
}
      // OK hands tooltip3, index '3', the PassShaOwnTy3 box and the notified-user list to
      // showOthers.
      out.write("\n</select>\n</td>\n</tr>\n</table>\n\n<div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\" onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUser');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div>\n<div align=\"left\" style=\"padding-left:15px;color:#666666;font:10px; margin-top:10px;\">\n<img src=\"");
      // The legend icons match the option classes adminhigh, padminhigh and paudithigh. The
      // userhigh class has no legend entry here.
      out.print(csspath);
      out.write("/images/admin_id.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Administrators"));
      out.write("&nbsp;&nbsp; <img src=\"");
      out.print(csspath);
      out.write("/images/padmin_id.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators"));
      out.write(" &nbsp;&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/pauditor_id.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditors"));
      out.write("\n</div>\n<div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Click_on_the_user_account_loginname"));
      out.write("</div>\n</div>\n\n<div class=\"");
// The group panel starts visible only when both USERGROUPS and OTHERS are enabled for this report.
if(isPSCUsr4 && isPSCUsr6){ 
      out.write("  show ");
}else{
      out.write("hide ");
}
      out.write("\" id=\"shaotherUsrGrp\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\">\n<tr>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.User_Groups"));
      out.write(" </span> </td>\n<td align=\"center\" valign=\"middle\" >&nbsp;                 </td>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.User_Groups_to_be_notified"));
      out.write("</span></td>\n</tr>\n<tr><td align=\"left\" valign=\"top\">\n<select NAME=\"ShaUserGroup\" ID=\"ShaUserGroup\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px; height:100px\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n ");
// A group is identified by its name alone, which fills the value, the id and the visible text.
for (int i=0;i<shaNgroups.size();i++ )
{
      out.write("\n\t <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shaNgroups.get(i))));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shaNgroups.get(i))));
      out.write("\" class=\"userhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shaNgroups.get(i))));
      out.write("</option> \n");
}
      // The group swap buttons use the same addadmin and deladmin functions as the user lists,
      // with the group select ids.
      out.write("\n</select>\n\n</td>\n<td width=\"40\" align=\"center\" valign=\"middle\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaUserGroup','ShaNotifiedUserGrp');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaUserGroup','ShaNotifiedUserGrp');\"/>\n</td>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaNotifiedUserGrp\" ID=\"ShaNotifiedUserGrp\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n ");
// Groups already notified fill the right list. This is the list addUsers copies into the hidden
// shanotifyUsergrp inputs.
for (int i=0;i<shagroups.size();i++ )
{
      out.write("\n\t <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shagroups.get(i))));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shagroups.get(i))));
      out.write("\" class=\"userhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shagroups.get(i))));
      out.write("</option> \n");
}
      // The group OK button passes the notified-group list instead of the notified-user list, with
      // the same tooltip3 and PassShaOwnTy3 arguments.
      out.write("\n</select>\n </td>\n                </tr>\n              </table>\n\t\t\t  <div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\"  onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUserGrp');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div>\n              <div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Click_on_the_user_group"));
      out.write("</div>\n          </div></td>\n      </tr>\n\n    </table>\n\t</td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    </tr>\n    <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      // The two hidden divs sit inside the form before it closes, so the inputs addUsers writes
      // into them are submitted with it.
      out.write("/images/spacer.gif\"/></td>\n   \t</tr>\n </table>\n</div>\n<div id=\"shausrdiv\" class=\"hide\"></div>\n<div id=\"shausrgrpdiv\" class=\"hide\"></div>\n</form>\n<br>\n");
        
     // PeriodicityId starts at 1.
     long PeriodicityId = 1;
     // This check, with true as its second argument, decides whether the stored schedule is filled
     // into the form.
     boolean isAlreadyScheduled = PMPNotificationUtils.isReportScheduleAvailable(reportType,true);
     // dobj first holds the schedule-task lookup. It is replaced by the Task_Input lookup only
     // when a task row exists.
     DataObject dobj = null;
     // Task rows are matched on TASKREPORT_TYPE equal to reportType, for example "CR_42".
     dobj = (DataObject)PersistenceHandler.getObjects("Ptrx_PMPReportScheduleTask","TASKREPORT_TYPE",reportType);
     Long instanceId=null;
     String schType = null;
     Integer time_period = null;
     // If the table is absent, instanceId, schType and time_period all stay null, and dobj keeps
     // the schedule-task result.
     if(dobj.containsTable("Ptrx_PMPReportScheduleTask"))
     {
     	// Only the first schedule-task row for this report type is used.
     	Row row = dobj.getFirstRow("Ptrx_PMPReportScheduleTask");
     	instanceId = (Long)row.get("TASKREPORT_ID");
     	schType = (String)row.get("SCHEDULETYPE");
     	// dobj is replaced here by the Task_Input lookup for the schedule's instance. The
     	// SCHEDULE_ID and SCHEDULE_TIME reads depend on that replacement having happened.
     	dobj = (DataObject)PersistenceHandler.getObjects("Task_Input","INSTANCE_ID",instanceId);
	// The Calendar lookup is keyed by the SCHEDULE_ID of the Task_Input row just fetched, so it
	// needs that row to be present.
	DataObject periodicDO = (DataObject)PersistenceHandler.getObjects("Calendar","SCHEDULE_ID",dobj.getRow("Task_Input").get("SCHEDULE_ID"));
	// SKIP_FREQUENCY is read only when a Calendar row exists for the schedule. Otherwise
	// time_period stays null and is printed as "null" in the fill call.
	if(periodicDO.containsTable("Calendar"))
		time_period = (Integer)periodicDO.getRow("Calendar").get("SKIP_FREQUENCY");
     }
    // The prefill reads SCHEDULE_TIME from dobj's Task_Input table, so it relies on the task-row
    // branch above having replaced dobj.
    if(isAlreadyScheduled)
     {
        // SCHEDULE_TIME may be null. In that case the form falls back to the default Hourly view
        // in the else branch.
        Timestamp temp = (Timestamp)dobj.getRow("Task_Input").get("SCHEDULE_TIME");
	// The formatter uses the JVM's default time zone and locale. Its calendar supplies the day,
	// hour and minute read below.
	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
	if(temp != null)
	{
		Date dt = new Date(temp.getTime());
		// Formatting dt is what moves the formatter's internal calendar to the stored schedule
		// time, so this format call has to come before getCalendar below. Read first, the calendar
		// would not reflect the schedule, and the day, hour and minute fields would be wrong.
		String dateString = sdf.format(dt);
		Calendar calx = sdf.getCalendar();
		int dom = calx.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK follows the Calendar constants, 1 for Sunday through 7 for Saturday, and is
		// passed to the script unchanged.
		int dow = calx.get(Calendar.DAY_OF_WEEK);
		int hor = calx.get(calx.HOUR_OF_DAY);
		// HOUR_OF_DAY gives 0 to 23, which matches the 00 to 23 start-hour options once padded.
		int min = calx.get(calx.MINUTE);
		// Hour and minute are padded to two digits, so 9:05 gives "09" and "05". The day of month
		// is sent unpadded, so 5 gives "5".
		String domS  = dom < 10?""+dom:""+dom;
		String horS  = hor < 10?"0"+hor:""+hor;
		String minS  = min < 10?"0"+min:""+min;
		// the interval shown for day-based schedules is the stored skip frequency plus one
		if(time_period != null && schType != null && schType.equals("Hourly"))
			time_period = new Integer(time_period.intValue() + 1);
      		// The arguments are positional: type, hour, minute, date as MM/dd/yyyy, day of week,
      		// day of month, then interval. Their order must match fillReportScheduleDetails.
      		out.write("\n<script>\n\n        fillReportScheduleDetails('");
      		// schType is printed raw inside single quotes, as the first positional argument.
      		out.print(schType);
      		out.write("','");
      		out.print(horS);
      		out.write("','");
      		out.print(minS);
      		out.write("','");
      		// Formats dt again, which gives the same MM/dd/yyyy text as dateString above.
      		out.print(sdf.format(dt));
      		out.write("','");
      		out.print(dow);
      		out.write("','");
      		out.print(domS);
      		out.write("','");
      		out.print(time_period);
      		out.write("');\n</script>\n");
	}
	else
	{
		 
		// With no stored schedule time, the page falls back to the Hourly radio, which is tab 2 of
		// 4.
		out.write("\n<script>\ndocument.getElementById(\"Hourly\").checked = \"true\";\nreportShowOneHideOther('schtab',2,4); //No I18N\nchangeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad'); //No I18N\n</script>\n");
  
	} 
     }
     else
     {
    
      // With no existing schedule, the form opens on the Hourly radio, which is tab 2 of 4.
      out.write("\n<script>\ndocument.getElementById(\"Hourly\").checked = \"true\";\nreportShowOneHideOther('schtab',2,4); //No I18N\nchangeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad'); //No I18N\n</script>\n");
  
     }
      // Trailing template whitespace, written after the prefill or default script.
      out.write("\n\n  \n    \n  \n  \n    \n    \n  \n");
    }
    catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable is passed on to the page's
      // error handling.
      if (!(t instanceof SkipPageException)){
        // Restores the writer from the page context before the buffer is flushed or cleared.
        out = _jspx_out;
        // A buffer size of 0 means the writer is unbuffered, so there is nothing to clear or
        // flush.
        if (out != null && out.getBufferSize() != 0)
          try {
            // If the response is already committed, the buffer is flushed. Otherwise it is cleared
            // so that partial output is not mixed into the error page. An IOException during
            // either step is ignored.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, the throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // The page context is always handed back to the factory, including when an exception occurs.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
