/*
 * Writes the User Audit configuration form as HTML for one GET, POST or HEAD request, reading
 * recipients, operation maps and purge settings before the form markup begins. _jspInit runs once
 * per instance. Each request then passes through _jspService, which builds a session-bound page
 * context, reads the view context and emits browser script that finds elements by ids written
 * later in the same response. Four operation categories share one row layout and one set of
 * parameter names, so only id prefixes and row counts tie the select-all boxes to their rows. On
 * an error the buffer is flushed or cleared, and a finally block releases the page context.
 */
package org.apache.jsp.jsp.audit.useraudit;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.EventLoggingUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Renders the User Audit configuration form. It covers the per-operation audit, email, syslog and
 * SNMP trap switches, the notification recipients and the purge period. It is used both as a tab
 * and inside the schedule dialog.
 */
public final class UserAuditConf_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance of this servlet. _jspInit asks it for the application context, and
   * each request obtains its page context from it and hands that context back in the finally block
   * of _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Filled once by the static block that follows and not changed after that. getDependants returns
   * this same map object on every call rather than a copy, so all callers share one instance.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // An initial capacity of 3 rounds up to a table of 4 slots with a resize threshold of 3, so
    // the three entries put below fit without the map growing. The Long values are stored as given
    // and are not read anywhere in this class.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names reported to the runtime through getPackageImports. The set is filled once in the
   * static block and only read after that.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported through getClassImports, filled in the same static block
   * as the package set.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // These names are data only. Java resolves the types in this source through the import
    // statements at the top, so adding or removing a name here changes nothing about how this
    // class compiles or links.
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
    // Like the package set, this set only affects what the runtime is told. For example,
    // TASK_INPUT is listed here although no import statement at the top of this source names it.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("com.adventnet.taskengine.TASK_INPUT");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * These per-instance references are set by _jspInit before the first request. Nothing later
   * reassigns them, so concurrent requests only read them.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * The runtime compares these included paths and their stored modification values to detect a
   * changed fragment.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared static set itself, which is the same object for every instance and every
   * call.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * The expression factory and instance manager are obtained once per servlet instance, not once
   * per request.
   */
  public void _jspInit() {
    // getServletConfig is already available here because HttpJspBase.init stores the config before
    // it calls _jspInit. The expression factory comes from the application context tied to this
    // servlet's own ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is undone on destroy. The two fields set in _jspInit are left as they are.
   */
  public void _jspDestroy() {
  }

  /**
   * Produces the whole response in one pass: the method check, the page context setup, the data
   * lookups, then markup streamed through out. The text written before the setting lookups is only
   * a few hundred characters, far below the 8192-character buffer. An exception thrown during
   * those lookups therefore still finds the response uncommitted, and the catch block can discard
   * that text.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    // getMethod returns the name as the client sent it, and the equals checks are case-sensitive.
    // A lowercase "get" therefore counts as another method and is refused unless the dispatch is
    // an error dispatch.
    final java.lang.String _jspx_method = request.getMethod();
    // Methods other than GET, POST and HEAD get a 405 response, unless the request is an error
    // dispatch.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // The return happens before the try block. No page context exists yet, and the finally block
      // that releases one does not run on this path.
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    // These variables are declared outside the try so the catch and finally blocks can see them.
    // _jspx_out and _jspx_page_context stay null if getPageContext throws, and the catch block
    // tests both before it uses them.
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // No charset is given here, so the response encoding is whatever the container uses by
      // default.
      response.setContentType("text/html");
      // The page needs a session, and output is buffered at 8192 characters with auto-flush.
      // Errors can still clear output that has not yet been committed.
      final javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The page context was requested with needsSession set to true, so getSession returns a
      // session here and creates one if none exists. The PERSONALIZE writes below rely on it being
      // non-null.
      session = pageContext.getSession();
      out = pageContext.getOut();
      // A second reference to the page's base writer. The catch block resets out from it before it
      // flushes or clears.
      _jspx_out = out;

      // Template text goes out unchanged. These comment markers and newlines become part of the
      // HTML the browser receives.
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The request must arrive with VIEW_CTX already set as an attribute. Its unique id becomes
      // the forward target once the form is saved.
      ViewContext viewContextU = (ViewContext)request.getAttribute("VIEW_CTX");
        // The unique id is printed only outside the schedule dialog, as the form's forwardurl. For
        // example, a unique id of X123 yields forwardurl="X123.cc".
        String uniqueId = viewContextU.getUniqueId();
        String themeDir = (String)request.getAttribute("THEME_DIR");
        String referenceId = viewContextU.getReferenceId();
		// Only the exact values "TRUE" and "FALSE" change the session flag. Any other value, or
		// none, leaves it as it was.
		if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
			(session).setAttribute("PERSONALIZE" , "TRUE");
		}	
		if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
			(session).setAttribute("PERSONALIZE" , "FALSE");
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
      // This line assumes an authenticated request. With no user principal, the getName call
      // throws.
      java.lang.String loginuserName1 = request.getUserPrincipal().getName();

	// css.path is a JVM-wide system property. The first request that finds it unset fixes it from
	// that request's THEME_DIR, and every later request reuses that value whatever its own theme.
	// When THEME_DIR is absent, the string concatenation yields the text "null".
	String csspath = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path") == null)
	{
		System.setProperty("css.path", csspath);
	}
	// These values hold for a server on which neither slave check is true. The block below swaps
	// in the button type, tooltip markup and disabled class names when either check is true.
	String submit_type="submit";
	String isslavemessage="";
	String save_btn_cls="save_btn";
	String next_spl="next_spl" ;
	// The tooltip markup and the disabled class names are prepared for both slave kinds. The Save
	// button further down attaches the tooltip only on the isSlave branch.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		submit_type="button";
		// The message text sits inside a single-quoted Tip(...) call within a double-quoted
		// onmouseover attribute. The whole string is later printed verbatim into the Save button's
		// tag.
		isslavemessage="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		save_btn_cls="save_btn_disabled";
		next_spl="nextd_spl";
	}

	// The following flags are emitted as the strings 'true' and 'false', not as booleans. Scripts
	// must compare them as strings.
	if(ClientUtil.isSlave())
	{

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

	}
	else
 	{

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');

	// Each of these four checks writes one script block that defines one global variable. Each of
	// the four variables therefore gets exactly one assignment in the page.
	if(ClientUtil.isSlaveServer())
	{

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

	}
	else
	{

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');

	if(ClientUtil.isMSSQLSlave())
	{

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

	}
	else
	{

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');

	if(ClientUtil.isPGSQLSlave())
	{

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

	}
	else
	{

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write("\n\n");
      out.write("\n\n");
// Both flags are read once per request. They then decide, for every header, subheading and row,
// whether the Syslog and SNMP trap checkboxes are live or rendered disabled.
boolean isSyslogConfigured = EventLoggingUtils.isSyslogConfigured();
		boolean isSnmpTrapConfigured = EventLoggingUtils.isSNMPTrapConfigured();
	// parseBoolean yields true only for "true" in any letter case. A missing or other value means
	// the page runs as a stand-alone tab rather than inside the schedule dialog.
	Boolean isFromViewSch = Boolean.parseBoolean(request.getParameter("isFromViewSch"));
		
		// This report name and id are the keys under which this page's notification settings are
		// stored and read.
		String report=  "USER_AUDIT";
		String Id=  "1"; 
		
	    // isUserInRole needs the exact role name. The result only decides whether the mail-server
	    // and event-logging links appear under the operations table.
	    Boolean isAdmin = request.isUserInRole("Administrator");
		// The principal name is read again here. user_name is the value the four operation-type
		// lookups receive.
		String user_name=request.getUserPrincipal().getName();
	
		// These role names must match the ones the persistence layer stores. Each call returns
		// every user of that role.
		Hashtable Tusers = PersistenceHandler.getUsers("Password User",true);
		// The true argument is passed the same way for all four roles. These full role tables are
		// only handed to getUnnotifiedUsers further down and are never printed directly.
		Hashtable TAusers=PersistenceHandler.getUsers("Administrator",true);
		Hashtable TPAusers= PersistenceHandler.getUsers("Password Administrator",true);
		Hashtable TPAudusers=PersistenceHandler.getUsers("Password Auditor",true);

	
		// Each notified table fills the right-hand list of the recipient popup and is also passed
		// to getUnnotifiedUsers below, so these four lookups have to run before those four.
		Hashtable shausers = PMPNotificationUtils.getnotifiedUsers("Password User",report,Id);
		Hashtable shaadmins = PMPNotificationUtils.getnotifiedUsers("Administrator",report,Id);
		Hashtable shapassAdmins = PMPNotificationUtils.getnotifiedUsers("Password Administrator",report,Id);
		Hashtable shapassAuditors = PMPNotificationUtils.getnotifiedUsers("Password Auditor",report,Id);
		
		// Each call receives the full role table together with that role's notified table. The
		// result holds that role's remaining users, which fill the left-hand list.
		Hashtable shaNusers = PMPNotificationUtils.getUnnotifiedUsers("Password User",Id,report,Tusers,shausers);
		Hashtable shaNadmins = PMPNotificationUtils.getUnnotifiedUsers("Administrator",Id,report,TAusers,shaadmins);
		Hashtable shaNpassAdmins = PMPNotificationUtils.getUnnotifiedUsers("Password Administrator",Id,report,TPAusers,shapassAdmins);
		Hashtable shaNpassAuditor = PMPNotificationUtils.getUnnotifiedUsers("Password Auditor",Id,report,TPAudusers,shapassAuditors);
		
		// Each role table is halved because the loops below read only the keys USERID_0 to
		// USERID_(n-1). The page therefore relies on every user holding two entries in the table,
		// one of them under USERID_<i>. For example, a table of 6 entries yields 3 options, read
		// from USERID_0, USERID_1 and USERID_2. A table with an odd count drops its last half
		// entry.
		int shausersSize = shausers.size()/2;
		int shaadminsSize = shaadmins.size()/2;
		int shapassAdminsSize = shapassAdmins.size()/2;
		int shapassAuditorsSize=shapassAuditors.size()/2;

		int shaNusersSize = shaNusers.size()/2;
		int shaNadminsSize = shaNadmins.size()/2;
		int shaNpassAdminsSize = shaNpassAdmins.size()/2;
		int shaNpassAuditorSize=shaNpassAuditor.size()/2;
		
	    // The notified groups are fetched first because getUnnotifiedGroups takes them as its
	    // third argument. The left-hand group list then shows what that call returns.
	    ArrayList shagroups =  PMPNotificationUtils.getnotifiedGroups(report,Id);
		ArrayList shaNgroups = PMPNotificationUtils.getUnnotifiedGroups(report,Id,shagroups);
		
	
		// The address list is fetched on every request, although it is printed only when the
		// MAILIDS flag below is on.
		String PassShaMailId=PMPNotificationUtils.getNotifiedMailId(Id,report);
		
		// The three flags read the stored recipient choices: USERGROUPS picks the group radio,
		// OTHERS ticks the "other users" box, and MAILIDS ticks the email box and fills its text
		// field.
		boolean isPSCUsr1 = PMPNotificationUtils.isNotifyUsrEnabled(Id,report,"USERGROUPS");
		boolean isPSCUsr2 = PMPNotificationUtils.isNotifyUsrEnabled(Id,report,"OTHERS");
		boolean isPSCUsr5 = PMPNotificationUtils.isNotifyUsrEnabled(Id,report,"MAILIDS");
		
		// Each map pairs an operation key with the label printed in the row's first cell. The key
		// is also the submitted checkbox value and the first argument of every getAuditStatus call
		// for that row.
		HashMap<String,String> userGrpOperationMap = AuditUtils.getAuditOperationType("UserAudit", "UserGroup", user_name);
		HashMap<String,String> userOperationMap = AuditUtils.getAuditOperationType("UserAudit", "User", user_name);
		HashMap<String,String> generalOperationMap = AuditUtils.getAuditOperationType("UserAudit", "General", user_name);
		HashMap<String,String> orgOperationMap = AuditUtils.getAuditOperationType("UserAudit", "Organization", user_name); 
		// Operation keys come from a HashMap key set, so the row order is not defined. Within one
		// rendering, index k ties together the key, the row's checkbox ids and the count passed to
		// the select-all boxes.
		ArrayList<String> userGrpOperation = new ArrayList<String>(userGrpOperationMap.keySet());
		ArrayList<String> userOperation = new ArrayList<String>(userOperationMap.keySet());
		ArrayList<String> generalOperation = new ArrayList<String>(generalOperationMap.keySet());
		ArrayList<String> orgOperation = new ArrayList<String>(orgOperationMap.keySet());  
		// The sizes are taken once and used both as loop bounds and as the counts printed into the
		// select-all handlers, so rows and counts agree within one response.
		int userGrpOperationSize = userGrpOperation.size();
		int userOperationSize = userOperation.size();
		int generalOperationSize = generalOperation.size();
		int orgOperationSize = orgOperation.size();
		boolean showOrgOperations = false;
		// For example, an empty organization map gives a size of 0 and leaves showOrgOperations
		// false. The organization section is then skipped even when MSP is on.
		if(orgOperationSize > 0){
			showOrgOperations = true;
		}
		
		// Each getter returns a string or null. notifyAudit and digestAudit tick their boxes only
		// when the value is exactly "true", so "TRUE" or null leaves them unticked. auditPurge is
		// checked and normalized further down.
		String notifyAudit = AuditUtils.getAuditNotify("UserAudit"); 
		String digestAudit = AuditUtils.getAuditDigest("UserAudit");
		String auditPurge = AuditUtils.getAuditPurge("UserAudit");
		String purgeSchName = "User_Audit_Purge";
		// With MSP on, each organization gets its own purge schedule name. For example, org id 5
		// gives "User_Audit_Purge_5". A null org id gives "User_Audit_Purge_null".
		if(MSPUtil.isMSPEnabled){
			Long orgId = null;
			orgId = MSPUtil.getOrgIdLongFromThreadLocal();
			purgeSchName = purgeSchName+"_"+orgId;
		}	
		// isScheduleEnabled starts true, so the "schedule is disabled" banner stays hidden
		// whenever no task instance is found.
		boolean isScheduleEnabled = true;
		// When no purge period is set, the schedule lookup is skipped and the hidden instanceId
		// field posts 0. For example, a stored purge of "-1" leaves instanceID at 0 and
		// isDispInstPres false, and no enable-schedule banner appears.
		Long instanceID = new Long(0);
		boolean isDispInstPres = false;
		String resAuditSchDispName = "";
		// admStatus stays 0 unless a task instance is found. Only then is it replaced by the
		// ADMIN_STATUS read below.
		int admStatus =0;
		// The purge schedule is looked up only for a real purge period, meaning a value present
		// and neither "-1" nor "0". This check must run before auditPurge is normalized below,
		// because normalizing folds null and "-1" into "0".
		if(auditPurge != null && !auditPurge.equals("-1") && !auditPurge.equals("0")){
			// The lookup is keyed by the name built above. With MSP on, each organization finds
			// its own purge task. With MSP off, every caller shares User_Audit_Purge.
			instanceID = ScheduleUtil.getTaskInstanceId(purgeSchName);
			// getTaskInstanceId may return null. In that case instanceID stays null and the hidden
			// instanceId field prints the text "null".
			if(instanceID != null){
				// The display name is read only when an instance exists. It is later posted back
				// in the hidden resAudSchName field.
				resAuditSchDispName = ViewScheduleDetails.getResAuditSchDisplayName(instanceID);
				// A ScheduleUtil object is created only to reach its schedulerInstance member for
				// the status read.
				ScheduleUtil sch = new ScheduleUtil();
				// This flag joins the purge period and the admin status in deciding whether the
				// enable-schedule banner appears.
				isDispInstPres = ViewScheduleDetails.isDisplayNameInstPresent(instanceID);
				// ADMIN_STATUS is read as an int for this instance. Any value other than 3 marks
				// the schedule disabled, which can raise the banner.
				admStatus = sch.schedulerInstance.getTaskInputStatus(instanceID, "ADMIN_STATUS");
				// status 3 means the purge schedule is enabled
				if(admStatus == 3){ 
					isScheduleEnabled = true;
				}else{
					isScheduleEnabled = false;
				}
			}
		}
		// After this step auditPurge is never null and "-1" is shown as "0". The equals and trim
		// calls further down depend on that.
		if(auditPurge == null){
			auditPurge = "0";
		}else if(auditPurge.equals("-1")){
			auditPurge = "0";
		}


      // The client-side script from here on relies on the element ids emitted further down this
      // page. Renaming an id on either side breaks the pairing.
      out.write("\n<script>\n\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\nfunction addadmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\tpickOptions[pickOLength].id = selectList[selectIndex].id;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n");
      // addadmin and deladmin loop on selectedIndex, which names the first selected option.
      // Because singleSelect is true, each pass copies that option's text, value, class and id to
      // the other list and removes it from its own, so the next selected option becomes first. The
      // loop ends when selectedIndex reaches -1. For example, with options 2 and 5 selected, two
      // passes move both options and leave no option selected in the source list.
      out.write("\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\nfunction deladmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t\tselectOptions[selectOLength].id = pickList[pickIndex].id;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction groupToggle(val)\n{\n    var t=new Array(\"otherUsrGrp\",\"otherUsers\",\"otherMailId\",\"chaotherUsrGrp\",\"chaotherUsers\",\"chaotherMailId\",\"shaotherUsrGrp\",\"shaotherUsers\",\"shaotherMailId\");\n");
      // The arrays t and k are parallel by index. Panel t[i] is shown when it is the requested one
      // or when its matching control k[i] is checked. Entries whose panel does not exist on the
      // page are skipped.
      out.write("   \n   var k=new Array(\"notifyUsergrp\",\"notifyUser\",\"notifyMailid\",\"chanotifyUsergrp\",\"chanotifyUser\",\"chanotifyMailid\",\"shanotifyUsergrp\",\"shanotifyUser\",\"shanotifyMailid\");\n   \n    for(i=0;i<t.length;i++){\n        var el=document.getElementById(t[i]);\n\n        var kl=document.getElementById(k[i]);\n        if( el  )\n        {\n            if(t[i]==val || kl.checked){\n                el.className = \"show\";\n            }\n            else{\n                el.className = \"hide\";\n            }\n        }\n    }\n} \nfunction addUsers()\n{\n     var shanotifyUsers = document.ScheduleReport.ShaNotifiedUser;\n     var str = \"\";\n     var strGrp = \"\";\n     if(shanotifyUsers.length==undefined)\n     {\n         i=0;\n     }\n     else {\n         i = shanotifyUsers.length;\n     }\n     var count=0;\n     for(j=0;j<i;j++)\n     {\n         var shaval = shanotifyUsers[j].value;\n         str = str + \"<input type='hidden' name='shanotifyUser' value='\"+shaval+\"'>\";\n         count++;\n     }\n     document.getElementById(\"shausrdiv\").innerHTML=str;\n");
      // On a submit with the Email Ids box ticked, an empty or malformed list shows the custom
      // alert next to that box and returns false, which blocks the submit. For example, the alert
      // is placed 70px right of and 10px below the box.
      out.write("     var shanotifyUserGrps = document.ScheduleReport.ShaNotifiedUserGrp;\n     if(shanotifyUserGrps.length==undefined)\n     {\n         k=0;\n     }\n     else {\n         k = shanotifyUserGrps.length;\n     }\n     var count=0;\n     for(l=0;l<k;l++)\n     {\n         var val1 = shanotifyUserGrps[l].value;\n         strGrp = strGrp + \"<input type='hidden' name='shanotifyUsergrp' value='\"+val1+\"'>\";\n         count++;\n     }\n     document.getElementById(\"shausrgrpdiv\").innerHTML=strGrp;\n}\nfunction toggleNotifyRow()\n{\n\tvar elem=document.getElementById('Notify_Row');\n\tif(elem.className==\"hide\")\n\t{\n\t\telem.className=\"show\";\n\t}\n\telse{\n\t\telem.className=\"hide\";\n\t}\n}\nfunction enableAuditPerge()\n{\n\tvar chkElem = document.getElementById('purge_flag');\n\tvar txtElem = document.getElementById('purge_audit');\n\tif(chkElem.checked==true)\n\t{\n\t\ttxtElem.disabled=false;\n\t\ttxtElem.focus();\n\t}\n\telse{\n\t\ttxtElem.disabled=true;\n\t}\n}\nfunction selectNotifyUsers(formElem)\n{\n\tvar pickList = document.getElementById('ShaNotifiedUser');\n\tvar isFromViewSch=document.getElementById('view_sch_id').value;\n");
      // Every option in both right-hand lists is selected before the email check, so even a submit
      // blocked by the alert leaves both lists fully selected. The address text is trimmed before
      // the empty test, so a field holding only spaces counts as empty.
      out.write("\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\tfor(i=0;i<pickOptions.length;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\t}\n\tpickList = document.getElementById('ShaNotifiedUserGrp');\n\tpickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\tfor(i=0;i<pickOptions.length;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\t}\n\tvar elem = document.getElementById('shanotifyMailid');\n\tvar yPos = findPosY(elem)+10; \n\tvar xPos = findPosX(elem)+70; \n\tvar str1 = document.getElementById('shaMailId');\n\tvar str = str1.value;\n\tif(elem.checked==true)\n\t{\n\tstr = trimAll(str);\n\tif(str==\"\")\n\t{\n\t\tdocument.getElementById('customAlert_div').className=\"custom_div\";\n\t\tdocument.getElementById('customAlert_div').style.top=yPos+\"px\";\n\t\tdocument.getElementById('customAlert_div').style.left=xPos+\"px\";\n\t\treturn false;\n\t}\n\tif(!isReportEmailIds(str))\n\t{\n\t\tdocument.getElementById('customAlert_div').className=\"custom_div\";\n\t\tdocument.getElementById('customAlert_div').style.top=yPos+\"px\";\n\t\tdocument.getElementById('customAlert_div').style.left=xPos+\"px\";\n");
      // Inside the view-schedule dialog, the form is posted through AjaxAPI after ValidateForm
      // passes. Otherwise the validation result alone decides the normal submit.
      out.write("\t\treturn false;\n\t}\n\t}\n\tif(isFromViewSch==\"true\")\n\t{\n\t\tif(executeFunction('ValidateForm',formElem))\n\t\t{\n\t\t\treturn AjaxAPI.submit(formElem);\n\t\t}\n\t}\n\telse\n\t{\n\t\treturn executeFunction('ValidateForm',formElem);\n\t}\n}\n</script>\n");
 // The value is printed unquoted after style=, which works because padding:15px contains no space.
 // Outside the dialog the attribute is printed with an empty value.
 String style = "";
						if(isFromViewSch){
						style = "padding:15px"; 
						}
						// groupId is fixed at 0 here and is posted unchanged in the hidden groupId
						// field.
						Long groupId = new Long(0); 

      out.write("\n\n<div style=");
      out.print(style);
      out.write(">\n<div class=\"orange_heading\">");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAuditConf.User_Audit_Configuration_nbspspan_classarrowlaquoa"));
      // The forwardurl attribute is left out inside the schedule dialog. There the AJAX submit and
      // the viewScheduleRefresh callback handle the result instead.
      out.write("\n</div>\n\n<form name=\"userAuditConf\"  onSuccessFunc=\"viewScheduleRefresh\" method=\"POST\"  action=\"UserAuditConf.ve\" ");
      if(!isFromViewSch){
      out.write("forwardurl=\"");
      out.print(uniqueId);
      out.write(".cc\"");
      }
      // The return value of selectNotifyUsers decides whether the browser goes on with the normal
      // POST to UserAuditConf.ve.
      out.write("  validatefunc=\"validateForm\" alerttype=\"Custom\" onsubmit=\"return selectNotifyUsers(this);\">\n        ");
      // The pmpcp field echoes the CSRF cookie value, so the save request can be matched against
      // it.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print( SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n\t<input type=\"hidden\" name=\"isFromViewSch\" id=\"view_sch_id\" value=\"");
      // Printing the Boolean gives the text "true" or "false". The submit script reads this field
      // and compares the text with "true" to choose the AJAX path.
      out.print(isFromViewSch);
      out.write("\">\n\t<input type=\"hidden\" name=\"groupId\" id=\"view_sch_grpID\" value=\"");
      out.print(groupId);
      out.write("\">\n\t<input type=\"hidden\" name=\"instanceId\" id=\"view_sch_instID\" value=\"");
      out.print(instanceID);
      out.write("\">\n\t<input type=\"hidden\" name=\"resAudSchName\" id=\"view_sch_resAudID\" value=\"");
      // String.valueOf turns a missing display name into "null" before encoding.
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resAuditSchDispName)));
      out.write("\">\n\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" style=\"margin-top:20px;\">\n    <tr>\n    <td align=\"center\" valign=\"top\" bgcolor=\"#FFFFFF\">\n\t\t\t\t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"250\">\n                      <tr>\n                        <td align=\"center\" valign=\"top\" bgcolor=\"#FFFFFF\">\n\t\t\t\t\t\t<table id=\"GroupUser_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"30%\"  align=\"center\" nowrap=\"nowrap\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg(".index.Operations"));
      // The header boxes pass the form name and a parameter name such as USER_AUDIT, which the
      // rows of every category share. The subheading boxes below instead pass an id prefix and a
      // count for one section.
      out.write("</th>\n                        <th class=\"tableHeader\" width=\"1%\" align=\"right\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"userauditall\" id=\"userauditall\" onClick=\"auditOperationSelAll('userAuditConf','userauditall','USER_AUDIT');\"/></th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"14%\" align=\"left\" nowrap=\"nowrap\">");
      out.print(I18N.getMsg(".index.Audit"));
      out.write("</th>\n                        <th class=\"tableHeader\" width=\"1%\" align=\"right\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"userauditmailall\" id =\"userauditmailall\" onClick=\"auditOperationSelAll('userAuditConf','userauditmailall','USER_AUDIT_NOTIFY');\"/></th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"14%\" align=\"left\" nowrap=\"nowrap\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Send_Email"));
      out.write("<font color=\"#FF0000\">*</font></th>\n                        <th class=\"tableHeader\" width=\"1%\"  align=\"right\" nowrap=\"nowrap\">");
 // Both branches keep the same name and id, so the header layout stays the same. Only the enabled
 // branch attaches the select-all handler, and a disabled box cannot be clicked.
 if( isSyslogConfigured ) { 
      out.write(" <input type=\"checkbox\" name=\"userauditsyslogall\" id =\"userauditsyslogall\" onClick=\"auditOperationSelAll('userAuditConf','userauditsyslogall','USER_AUDIT_SYSLOG');\"/> ");
 } else{ 
      out.write(" <input type=\"checkbox\" name=\"userauditsyslogall\" id =\"userauditsyslogall\" disabled />  ");
 } 
      out.write(" </th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"14%\"  align=\"left\" nowrap=\"nowrap\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Generate_Syslog"));
      out.write("</th>\n                        <th class=\"tableHeader\"  width=\"1%\" align=\"right\" nowrap=\"nowrap\">");
 // The SNMP trap header follows the same rule as the syslog header: it gets its select-all handler
 // only when isSnmpTrapConfigured is true.
 if( isSnmpTrapConfigured ) { 
      out.write("  <input type=\"checkbox\" name=\"userauditsnmpall\" id=\"userauditsnmpall\" onClick=\"auditOperationSelAll('userAuditConf','userauditsnmpall','USER_AUDIT_SNMPTRAP');\"/> ");
 }else{ 
      out.write("  <input type=\"checkbox\" name=\"userauditsnmpall\" id=\"userauditsnmpall\" disabled />");
 } 
      out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\"  width=\"14%\" align=\"left\" nowrap=\"nowrap\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Raise_SNMP_Trap"));
      out.write("</th>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td colspan=\"9\">\n\t\t\t\t\t\t<div class=\"divaudit_scroll\">\n\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" border=\"0\">\n                         <tr class=\"subheading_bg\">\n                         <td class=\"subheading_bg datarow_spl\" width=\"30%\"  align=\"left\" nowrap=\"nowrap\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAuditConf.User_Operations"));
      // The select-all handler receives an id prefix and a row count. It relies on the row
      // checkboxes being numbered prefix0 through prefix(count-1) by the loop below, so the prefix
      // and the size printed here must match that loop.
      out.write("</td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" colspan=\"2\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"useruaudit\" id=\"useruaudit\" onClick=\"resourceAuditOperationSelAll('useruaudit','");
      out.print(userOperationSize);
      out.write("','USER_UAUDIT');\"/></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" style=\"padding-left:35px\" nowrap=\"nowrap\" colspan=\"2\"><input type=\"checkbox\" name=\"useruauditmail\" id =\"useruauditmail\" onClick=\"resourceAuditOperationSelAll('useruauditmail','");
      // For example, with 4 user operations this box passes the prefix USER_UAUDIT_NOTIFY and the
      // count 4. These match the ids USER_UAUDIT_NOTIFY0 to USER_UAUDIT_NOTIFY3 that the row loop
      // writes.
      out.print(userOperationSize);
      out.write("','USER_UAUDIT_NOTIFY');\" /></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:50px\" nowrap=\"nowrap\">");
 if( isSyslogConfigured ) { 
      out.write("<input type=\"checkbox\" name=\"useruauditsyslog\" id =\"useruauditsyslog\" onClick=\"resourceAuditOperationSelAll('useruauditsyslog','");
      out.print(userOperationSize);
      out.write("','USER_UAUDIT_SYSLOG');\"/> ");
 } else{ 
      out.write(" <input type=\"checkbox\" name=\"useruauditsyslog\" id =\"useruauditsyslog\" disabled /> ");
 } 
      out.write(" </td>\n                        <td class=\"subheading_bg datarow_spl\"  width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:70px;\" nowrap=\"nowrap\">");
 if( isSnmpTrapConfigured ) { 
      out.write("<input type=\"checkbox\" name=\"useruauditsnmp\" id=\"useruauditsnmp\" onClick=\"resourceAuditOperationSelAll('useruauditsnmp','");
      out.print(userOperationSize);
      out.write("','USER_UAUDIT_SNMPTRAP');\"/>");
 }else{ 
      out.write(" <input type=\"checkbox\" name=\"useruauditsnmp\" id=\"useruauditsnmp\" disabled /> ");
 } 
      out.write(" </td>\n                         </tr>\n                         ");
// The loop writes one row per user operation, indexed k from 0. Each row prints the label, then
// four checkboxes whose ids end in k and whose value is the operation key. The Syslog and SNMP
// cells switch between a live box and a disabled box.
for(int k=0 ; k < userOperationSize ; k++){
      out.write(" \n\t\t\t\t\t\t<tr class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"left\" width=\"30%\"  class=\"datarow_spl\" style=\"padding-left:10px;\">&nbsp;&nbsp;&nbsp;");
      // The label is the map value for the key at index k, so a key and its label always land in
      // the same row.
      out.print(userOperationMap.get(userOperation.get(k)));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\"><input type=\"checkbox\" ");
// The boolean argument selects the state being read. false reads the Audit column and true reads
// the Send Email column. The string overloads below read the Syslog and SNMP trap columns.
if(AuditUtils.getAuditStatus(userOperation.get(k).toString(),"UserAudit",false)){
      out.write("checked");
}
      // Rows in every category share the parameter names USER_AUDIT, USER_AUDIT_NOTIFY,
      // USER_AUDIT_SYSLOG and USER_AUDIT_SNMPTRAP. Each submitted value is the operation key
      // itself. Only the id prefixes (USER_UAUDIT, USERGROUP_AUDIT, GENUSER_AUDIT, ORG_AUDIT) tell
      // the categories apart.
      out.write(" name=\"USER_AUDIT\" id=\"USER_UAUDIT");
      out.print(k);
      out.write("\" value=\"");
      out.print(userOperation.get(k));
      out.write("\"></td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\" class=\"datarow_spl\" style=\"padding-left:35px;\"><input type=\"checkbox\" ");
if(AuditUtils.getAuditStatus(userOperation.get(k).toString(),"UserAudit",true)){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT_NOTIFY\" id=\"USER_UAUDIT_NOTIFY");
      out.print(k);
      out.write("\" value=\"");
      out.print(userOperation.get(k));
      out.write("\"></td>\t\n                            <td align=\"left\" width=\"1%\"  class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:50px;\">");
 // The stored syslog state is read only inside the enabled branch. With syslog unconfigured, the
 // disabled box therefore renders unchecked whatever was saved.
 if( isSyslogConfigured ) { 
      out.write("<input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(userOperation.get(k).toString(),"UserAudit","SYSLOG")){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT_SYSLOG\" id=\"USER_UAUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(userOperation.get(k));
      out.write("\"/>\n                             ");
	}else{
      // When syslog is not configured, the box is still rendered so the columns line up. Being
      // disabled, it is never submitted, so this column sends nothing.
      out.write("\n<input type=\"checkbox\" disabled name=\"USER_AUDIT_SYSLOG\" id=\"USER_UAUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(userOperation.get(k));
      out.write("\"/>\n                           ");
} 
      out.write("\n</td>\t\n                            <td align=\"left\"  width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:70px;\">");
// The SNMP trap cell follows the same pattern. When SNMP traps are configured it does a status
// lookup and renders a live box. Otherwise it renders an unchecked disabled box that posts
// nothing.
if(isSnmpTrapConfigured ){
      out.write("\n                             <input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(userOperation.get(k).toString(),"UserAudit","SNMPTRAP")){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT_SNMPTRAP\" id=\"USER_UAUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(userOperation.get(k));
      out.write("\">\n");
}else{
      out.write("\n<input type=\"checkbox\" disabled name=\"USER_AUDIT_SNMPTRAP\" id=\"USER_UAUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(userOperation.get(k));
      out.write("\"/>\n");
} 
      out.write("\n</td>\t\n\t\t\t\t\t\t</tr>\n                        ");
 }
      // The user-group section repeats the user section's layout, with the USERGROUP_AUDIT id
      // prefix and userGrpOperationSize as its count. Its rows post under the same parameter names
      // as the user rows.
      out.write("\n                         <tr class=\"subheading_bg\">\n                         <td class=\"subheading_bg datarow_spl\" width=\"30%\"  align=\"left\" nowrap=\"nowrap\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAuditConf.User_Group_Operations"));
      out.write("</td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" colspan=\"2\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"usrgrpuaudit\" id=\"usrgrpuaudit\" onClick=\"resourceAuditOperationSelAll('usrgrpuaudit','");
      out.print(userGrpOperationSize);
      out.write("','USERGROUP_AUDIT');\"/></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" style=\"padding-left:35px\" nowrap=\"nowrap\" colspan=\"2\"><input type=\"checkbox\" name=\"usrgrpuauditmail\" id =\"usrgrpuauditmail\" onClick=\"resourceAuditOperationSelAll('usrgrpuauditmail','");
      out.print(userGrpOperationSize);
      out.write("','USERGROUP_AUDIT_NOTIFY');\" /></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:50px\" nowrap=\"nowrap\">");
 if( isSyslogConfigured ) { 
      out.write(" <input type=\"checkbox\" name=\"usrgrpuauditsyslog\" id =\"usrgrpuauditsyslog\" onClick=\"resourceAuditOperationSelAll('usrgrpuauditsyslog','");
      out.print(userGrpOperationSize);
      out.write("','USERGROUP_AUDIT_SYSLOG');\"/> ");
 } else{ 
      out.write(" <input type=\"checkbox\" name=\"usrgrpuauditsyslog\" id =\"usrgrpuauditsyslog\" disabled /> ");
 } 
      out.write(" </td>\n                        <td class=\"subheading_bg datarow_spl\"  width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:70px;\" nowrap=\"nowrap\">");
 if( isSnmpTrapConfigured ) { 
      out.write(" <input type=\"checkbox\" name=\"usrgrpuauditsnmp\" id=\"usrgrpuauditsnmp\" onClick=\"resourceAuditOperationSelAll('usrgrpuauditsnmp','");
      out.print(userGrpOperationSize);
      out.write("','USERGROUP_AUDIT_SNMPTRAP');\"/>");
 }else{ 
      out.write("  <input type=\"checkbox\" name=\"usrgrpuauditsnmp\" id=\"usrgrpuauditsnmp\" disabled /> ");
 } 
      out.write(" </td>\n                         </tr>\n                         ");
// k restarts at 0 in each section, so ids stay distinct only through their prefixes. USER_UAUDIT0
// and USERGROUP_AUDIT0 can both exist on the page.
for(int k=0 ; k < userGrpOperationSize ; k++){
      out.write(" \n\t\t\t\t\t\t<tr class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"left\" width=\"30%\"  class=\"datarow_spl\" style=\"padding-left:10px;\">&nbsp;&nbsp;&nbsp;");
      out.print(userGrpOperationMap.get(userGrpOperation.get(k)));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\"><input type=\"checkbox\" ");
if(AuditUtils.getAuditStatus(userGrpOperation.get(k).toString(),"UserAudit",false)){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT\" id=\"USERGROUP_AUDIT");
      out.print(k);
      out.write("\" value=\"");
      out.print(userGrpOperation.get(k));
      out.write("\"></td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\" class=\"datarow_spl\" style=\"padding-left:35px;\"><input type=\"checkbox\" ");
if(AuditUtils.getAuditStatus(userGrpOperation.get(k).toString(),"UserAudit",true)){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT_NOTIFY\" id=\"USERGROUP_AUDIT_NOTIFY");
      out.print(k);
      out.write("\" value=\"");
      out.print(userGrpOperation.get(k));
      out.write("\"></td>\t\n                            <td align=\"left\" width=\"1%\"  class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:50px;\">");
 if( isSyslogConfigured ) { 
      out.write("<input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(userGrpOperation.get(k).toString(),"UserAudit","SYSLOG")){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT_SYSLOG\" id=\"USERGROUP_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(userGrpOperation.get(k));
      out.write("\"/>\n                             ");
	}else{
      out.write("\n<input type=\"checkbox\" disabled name=\"USER_AUDIT_SYSLOG\" id=\"USERGROUP_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(userGrpOperation.get(k));
      out.write("\"/>\n                           ");
} 
      out.write("\n</td>\t\n                            <td align=\"left\"  width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:70px;\">");
if(isSnmpTrapConfigured ){
      out.write("\n                             <input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(userGrpOperation.get(k).toString(),"UserAudit","SNMPTRAP")){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT_SNMPTRAP\" id=\"USERGROUP_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(userGrpOperation.get(k));
      out.write("\">\n");
}else{
      out.write("\n<input type=\"checkbox\" disabled name=\"USER_AUDIT_SNMPTRAP\" id=\"USERGROUP_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(userGrpOperation.get(k));
      out.write("\"/>\n");
} 
      out.write("\n</td>\t\n\t\t\t\t\t\t</tr>\n                        ");
 }
      // General operations use the GENUSER_AUDIT prefix. Unlike the two sections above, their
      // Audit cell can switch to the hidden-box form handled further down.
      out.write("\n                        <tr class=\"subheading_bg\">\n                         <td class=\"subheading_bg datarow_spl\" width=\"30%\"  align=\"left\" nowrap=\"nowrap\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.General_Operations"));
      out.write("</td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" colspan=\"2\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"genuaudit\" id=\"genuaudit\" onClick=\"resourceAuditOperationSelAll('genuaudit','");
      out.print(generalOperationSize);
      out.write("','GENUSER_AUDIT');\"/></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" style=\"padding-left:35px\" nowrap=\"nowrap\" colspan=\"2\"><input type=\"checkbox\" name=\"genuauditmail\" id =\"genuauditmail\" onClick=\"resourceAuditOperationSelAll('genuauditmail','");
      out.print(generalOperationSize);
      out.write("','GENUSER_AUDIT_NOTIFY');\" /></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:50px\" nowrap=\"nowrap\"> ");
 if( isSyslogConfigured ) { 
      out.write(" <input type=\"checkbox\" name=\"genuauditsyslog\" id =\"genuauditsyslog\" onClick=\"resourceAuditOperationSelAll('genuauditsyslog','");
      out.print(generalOperationSize);
      out.write("','GENUSER_AUDIT_SYSLOG');\"/> ");
 } else{ 
      out.write(" <input type=\"checkbox\" name=\"genuauditsyslog\" id =\"genuauditsyslog\" disabled/> ");
 } 
      out.write("</td>\n                        <td class=\"subheading_bg datarow_spl\"  width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:70px;\" nowrap=\"nowrap\"> ");
 if( isSnmpTrapConfigured ) { 
      out.write(" <input type=\"checkbox\" name=\"genuauditsnmp\" id=\"genuauditsnmp\" onClick=\"resourceAuditOperationSelAll('genuauditsnmp','");
      out.print(generalOperationSize);
      out.write("','GENUSER_AUDIT_SNMPTRAP');\"/>");
 }else{ 
      out.write("  <input type=\"checkbox\" name=\"genuauditsnmp\" id=\"genuauditsnmp\" disabled /> ");
 } 
      out.write("</td>\n                         </tr>\n                         ");
for(int k=0 ; k < generalOperationSize ; k++){
      out.write(" \n\t\t\t\t\t\t<tr class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"left\" width=\"30%\"  class=\"datarow_spl\" style=\"padding-left:10px;\">&nbsp;&nbsp;&nbsp;");
      out.print(generalOperationMap.get(generalOperation.get(k)));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\"><input type=\"checkbox\" ");
if(AuditUtils.getAuditStatus(generalOperation.get(k).toString(),"UserAudit",false)){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT\" id=\"GENUSER_AUDIT");
      out.print(k);
      // The audit-configuration-modified operation keeps its real checkbox but hides it by class.
      // A checked, disabled copy is shown in its place so it cannot be unticked. Disabled controls
      // are never submitted, so only the hidden box sends a value, and only if it is checked.
      out.write("\" "); if(generalOperation.get(k).toString().equals(AuditConstants.auditConfigurationModified)){
      out.write("class=\"hide\""); }
      out.write("  value=\"");
      out.print(generalOperation.get(k));
      out.write("\"> "); if(generalOperation.get(k).toString().equals(AuditConstants.auditConfigurationModified)){
      out.write("<input type=\"checkbox\" checked disabled>"); }
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\" class=\"datarow_spl\" style=\"padding-left:35px;\"><input type=\"checkbox\" ");
if(AuditUtils.getAuditStatus(generalOperation.get(k).toString(),"UserAudit",true)){
      out.write("checked");
}
      // Send Email for the audit-configuration-modified operation is an ordinary checkbox. Only
      // the Audit cell is locked.
      out.write(" name=\"USER_AUDIT_NOTIFY\" id=\"GENUSER_AUDIT_NOTIFY");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\"></td>\t\n                            <td align=\"left\" width=\"1%\"  class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:50px;\">");
 if( isSyslogConfigured ) { 
      out.write("<input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(generalOperation.get(k).toString(),"UserAudit","SYSLOG")){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT_SYSLOG\" id=\"GENUSER_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\"/>\n                             ");
	}else{
      out.write("\n<input type=\"checkbox\" disabled name=\"USER_AUDIT_SYSLOG\" id=\"GENUSER_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\"/>\n                           ");
} 
      out.write("\n</td>\t\n                            <td align=\"left\"  width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:70px;\">");
if(isSnmpTrapConfigured ){
      out.write("\n                             <input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(generalOperation.get(k).toString(),"UserAudit","SNMPTRAP")){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT_SNMPTRAP\" id=\"GENUSER_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\">\n");
}else{
      out.write("\n<input type=\"checkbox\" disabled name=\"USER_AUDIT_SNMPTRAP\" id=\"GENUSER_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\"/>\n");
} 
      out.write("\n</td>\t\n\t\t\t</tr>\n                        ");
 }
      out.write("\t\t\t\n\t<!-- Org Audit Start -->\t\n\t");
// Organization rows render only in MSP mode and only when at least one organization operation
// exists.
if(MSPUtil.isMSPEnabled && showOrgOperations){
      out.write("\t\n\t<tr class=\"subheading_bg\">\n\t\t<td class=\"subheading_bg datarow_spl\" width=\"30%\"  align=\"left\" nowrap=\"nowrap\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAuditConf.Organization_Operations"));
      // Organization rows use the ORG_AUDIT prefix and orgOperationSize as their count, in the
      // same column order as the other sections.
      out.write("</td>\n\t\t<td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" colspan=\"2\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"orgaudit\" id=\"orgaudit\" onClick=\"resourceAuditOperationSelAll('orgaudit','");
      out.print(orgOperationSize);
      out.write("','ORG_AUDIT');\"/></td>\n\t\t<td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" style=\"padding-left:35px\" nowrap=\"nowrap\" colspan=\"2\"><input type=\"checkbox\" name=\"orgauditmail\" id =\"orgauditmail\" onClick=\"resourceAuditOperationSelAll('orgauditmail','");
      out.print(orgOperationSize);
      out.write("','ORG_AUDIT_NOTIFY');\" /></td>\n\t\t<td class=\"subheading_bg datarow_spl\" width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:50px\" nowrap=\"nowrap\"> ");
 if( isSyslogConfigured ) { 
      out.write(" <input type=\"checkbox\" name=\"orgauditsyslog\" id =\"orgauditsyslog\" onClick=\"resourceAuditOperationSelAll('orgauditsyslog','");
      out.print(orgOperationSize);
      out.write("','ORG_AUDIT_SYSLOG');\"/> ");
 } else{ 
      out.write(" <input type=\"checkbox\" name=\"orgauditsyslog\" id =\"orgauditsyslog\" disabled/> ");
 } 
      out.write("</td>\n\t\t<td class=\"subheading_bg datarow_spl\"  width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:70px;\" nowrap=\"nowrap\"> ");
 if( isSnmpTrapConfigured ) { 
      out.write(" <input type=\"checkbox\" name=\"orgauditsnmp\" id=\"orgauditsnmp\" onClick=\"resourceAuditOperationSelAll('orgauditsnmp','");
      out.print(orgOperationSize);
      out.write("','ORG_AUDIT_SNMPTRAP');\"/>");
 }else{ 
      out.write("  <input type=\"checkbox\" name=\"orgauditsnmp\" id=\"orgauditsnmp\" disabled /> ");
 } 
      out.write("</td>\n\t</tr>\n\t");
// This loop indexes with x. The Audit and Send Email ids are ORG_AUDIT and ORG_AUDIT_NOTIFY
// followed by x.
for(int x=0 ; x < orgOperationSize ; x++){
      out.write("\n\t<tr class=\"datarow\">\n\t\t<td align=\"left\" width=\"30%\"  class=\"datarow_spl\" style=\"padding-left:10px;\">&nbsp;&nbsp;&nbsp;");
      out.print(orgOperationMap.get(orgOperation.get(x)));
      out.write("</td>\n\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\n\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\"><input type=\"checkbox\" ");
if(AuditUtils.getAuditStatus(orgOperation.get(x).toString(),"UserAudit",false)){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT\" id=\"ORG_AUDIT");
      out.print(x);
      out.write("\" "); if(orgOperation.get(x).toString().equals(AuditConstants.auditConfigurationModified)){
      out.write("class=\"hide\""); }
      out.write("  value=\"");
      out.print(orgOperation.get(x));
      out.write("\"> "); if(orgOperation.get(x).toString().equals(AuditConstants.auditConfigurationModified)){
      out.write("<input type=\"checkbox\" checked disabled>"); }
      out.write("</td>\n\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\n\t\t<td align=\"left\" width=\"14%\" class=\"datarow_spl\" style=\"padding-left:35px;\"><input type=\"checkbox\" ");
if(AuditUtils.getAuditStatus(orgOperation.get(x).toString(),"UserAudit",true)){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT_NOTIFY\" id=\"ORG_AUDIT_NOTIFY");
      out.print(x);
      out.write("\" value=\"");
      out.print(orgOperation.get(x));
      out.write("\"></td>\n\t\t<td align=\"left\" width=\"1%\"  class=\"datarow_spl\">&nbsp;</td>\n\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:50px;\">");
 if( isSyslogConfigured ) { 
      out.write("<input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(orgOperation.get(x).toString(),"UserAudit","SYSLOG")){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT_SYSLOG\" id=\"ORG_AUDIT_SYSLOG");
      out.print(x);
      out.write("\" value=\"");
      out.print(orgOperation.get(x));
      out.write("\"/> ");
 } else{ 
      out.write(" <input type=\"checkbox\" disabled name=\"USER_AUDIT_SYSLOG\" id=\"ORGUSER_AUDIT_SYSLOG");
      out.print(x);
      out.write("\" value=\"");
      out.print(orgOperation.get(x));
      out.write("\"/> ");
 } 
      out.write(" </td>\n\t\t<td align=\"left\"  width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\n\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:70px;\">");
 if( isSnmpTrapConfigured ) { 
      out.write(" <input type=\"checkbox\" ");
if(AuditUtils.getAuditStatus(orgOperation.get(x).toString(),"UserAudit","SNMPTRAP")){
      out.write("checked");
}
      out.write(" name=\"USER_AUDIT_SNMPTRAP\" id=\"ORG_AUDIT_SNMPTRAP");
      out.print(x);
      out.write("\" value=\"");
      out.print(orgOperation.get(x));
      out.write("\"> ");
 } else{ 
      out.write(" <input type=\"checkbox\" disabled name=\"USER_AUDIT_SNMPTRAP\" id=\"ORGUSER_AUDIT_SNMPTRAP");
      out.print(x);
      out.write("\" value=\"");
      out.print(orgOperation.get(x));
      out.write("\"/> ");
 } 
      out.write(" </td>\n\n\t</tr>\n\t");
 }
}
      out.write("\n\t<!-- Org Audit END -->\n\t\t\t\t</table>\n\t\t\t</div>\n\t\t</td>\n\t</tr>\n                           <tr class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"right\" width=\"30%\"  class=\"related_link_bg\" colspan=\"9\">&nbsp;&nbsp;&nbsp;");
 // Only the Administrator role sees the mail-server link. The event-logging link also needs the
 // edition feature to be enabled.
 if(isAdmin){
      out.write("<a href=\"javascript:void(null)\" onClick=\"centreDialog('/MailSettings.cc?ISUSER=true&USERTAB=CreateUser','title=");
      out.print(I18N.getMsg("jsp.UserAuditConf.Mail_Server_Configuration"));
      out.write(",closePrevious=false', 400);\">");
      out.print(I18N.getMsg("jsp.PasswordNotify.Mail_Server_Settings"));
      out.write("</a>&nbsp;");
 if(FeatureEditionMapper.featureEnabled((byte) 26)){ 
      out.write("|&nbsp;<a href=\"javascript:void(null)\" onClick=\"centreDialog('/EventLoggingConfig.cc','title=");
      out.print(I18N.getMsg("jsp.PasswordNotify.Event_Logging_Configuration"));
      out.write(",closePrevious=false', 650);\" >");
      out.print(I18N.getMsg("jsp.PasswordNotify.SNMP_Trap_Syslog_Settings"));
      out.write("</a>&nbsp;");
 }
 }
      out.write("</td>\t\n                            </tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t\t</td>\n                      </tr>\n                </table>\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" align=\"left\" valign=\"top\" style=\"padding-bottom:10px; \">\n\t\t\t <tr>\n\t\t\t\t <td colspan=\"2\" height=\"30\" align=\"left\"><input type=\"checkbox\" name=\"notifyAudit\" ");
// An unticked checkbox is left out of the POST entirely. Clearing this box therefore sends no
// notifyAudit parameter, rather than a false value.
if(notifyAudit != null && notifyAudit.equals("true")){
      out.write("checked");
}
      out.write(" value=\"true\" id=\"notifyAudit\"><label for=\"notifyAudit\"><strong><font color=\"#FF0000\">*</font></strong>&nbsp;");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAuditConf.Notify_the_chosen_events_as"));
      out.write("</label></td></tr>\n\t\t\t <tr>\n\t\t\t\t\t  <td colspan=\"2\" height=\"30\" align=\"left\">\n\t\t\t\t\t <input type=\"checkbox\" name=\"digestAudit\" id=\"digestAudit\" ");
// The digest box works the same way. It is ticked only for a stored "true", and it is left out of
// the POST when unticked.
if(digestAudit != null && digestAudit.equals("true")){
      out.write("checked");
}
      out.write(" value=\"true\"><label for=\"digestAudit\"><strong><font color=\"#FF0000\">*</font></strong>&nbsp;");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Notify_the_chosen_events_as"));
      out.write("</label>\n\t\t\t\t </td>\n\t\t \t</tr>\n\t\t\t <tr>\n\t\t\t\t <td colspan=\"2\" height=\"30\" valign=\"bottom\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                   <tr>\n                     <td nowrap><strong><font color=\"#FF0000\">*</font></strong>&nbsp;");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Notification_to"));
      out.write("</td>\n                     <td style=\"padding-left:15px;\"><input type=\"checkbox\" name=\"notify_admin\" value=\"administrators\" id=\"administrators\" ");
 // Both role checkboxes read their state from the audit settings at render time. Their posted
 // values are the fixed strings administrators and auditors.
 if(AuditUtils.isNotifyAdmins("UserAudit")){ 
      out.write("checked"); 
 } 
      out.write(" ></td>\n                     <td nowrap> <label for=\"administrators\" style=\"padding-right:15px;\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.All_Administrators"));
      out.write("</label></td>\n                     <td><input type=\"checkbox\" name=\"notify_auditors\" ");
 if(AuditUtils.isNotifyAuditors("UserAudit")){ 
      out.write("checked"); 
 } 
      out.write("  value=\"auditors\" id=\"auditors\"></td>\n                     <td nowrap> <label for=\"auditors\" style=\"padding-right:15px;\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.All_Auditors"));
      out.write("</label></td>\n                     <td><input type=\"checkbox\" name=\"PassShaOwnTy3\" id=\"PassShaOwnTy3\" value=\"choose\" ");
if(isPSCUsr2){
      out.write("checked");
}
      out.write("></td>");
 // The Other Users link opens the recipient popup with a different helper in the dialog than in
 // the tab. Both helpers receive the checkbox id PassShaOwnTy3 and the panel number 3, the same
 // number that the popup's close and OK buttons pass.
 if(isFromViewSch){
      out.write("  <td nowrap><span style=\"color: rgb(4, 122, 255);padding-right:15px;\" class=\"hand\" onClick=\"pmpDropDown('PassShaOwnTy3','3',300,350);\" >");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Other_Users"));
      out.write("</label></span></td>");
 } else {
      out.write("\n                     <td nowrap><span style=\"color: rgb(4, 122, 255);padding-right:15px;\" class=\"hand\" onClick=\"showDropDown2('PassShaOwnTy3','3',-100,-90);\" >");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Other_Users"));
      out.write("</label></span></td>");
 } 
      out.write("\n                     <td><input type=\"checkbox\" name=\"shaemailbutton\" id=\"shanotifyMailid\" ");
// For example, ticking this box calls groupToggle('shaotherMailId'). The panel with that id turns
// visible, and every other panel present is shown only if its matching control is checked.
if(isPSCUsr5){
      out.write("checked ");
}
      out.write(" onclick=\"groupToggle('shaotherMailId');\" value=\"shaemailid\" /></td>\n\t\t\t\t\t <td nowrap><label for=\"shanotifyMailid\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Email_Ids"));
      out.write("</label>&nbsp;&nbsp;<input type=\"text\"  name=\"shamailid\" class=\"txtbox\"  size=\"25\" id=\"shaMailId\" value=\"");
// The stored address list is printed only while the email option is on. Otherwise the field starts
// empty.
if(isPSCUsr5){
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PassShaMailId)));
}
      out.write("\" />&nbsp;&nbsp;<span class=\"textrow\" style=\"color:#555555;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Note_Comma__separated_Emails"));
      // groupToggle switches the class of the shaotherMailId element, which wraps an empty padded
      // cell.
      out.write("</span></td>\n                   </tr>\n                </table></td></tr>\n            <tr> <div  id=\"shaotherMailId\">\n               <td class=\"plaintxt\" colspan=\"2\" style=\"padding-left:650px;\" ></td>\n               </div>\n\t\t\t </tr>\n            <tr>\n\t\t      <td colspan=\"2\" height=\"10\" class=\"grad_shad\"></td>\n        </tr>\n\t\t <tr>\n\t\t\t\t <td colspan=\"2\" class=\"help_heading\" height=\"30\" style=\"padding-top:15px;padding-bottom:10px;\" align=\"left\">");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAuditConf.Purge_User_Audit_Records"));
      out.write("</td>\n\t\t\t </tr>\n\t\t\t   ");

			// The enable-schedule banner appears only when all three hold: a purge period is set,
			// a display-name instance exists, and the schedule's admin status is not 3.
			if(!auditPurge.equals("0") && isDispInstPres && !isScheduleEnabled){

      out.write("\n\t\t\t <tr>\n\t\t\t \t\t<td align=\"left\" colspan=\"2\" id=\"tdEnableSch\" height=\"50\">\n\t\t\t \t\t\t");

							// The function name is passed to pmpConfirmDialog as text. It is not
							// called here.
							String okayFunc = "changeEnablePurge()";
								
      out.write("<div id=\"enableSch\" class=\"Note_cc schedule_enable_cc\">");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.The_schedule_is_currently_disabled"));
      out.write("<a href=\"javascript:void(0);\" style=\"color:blue;text-decoration: underline;\" onclick=\"pmpConfirmDialog('");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.Schedule_enable_alert"));
      out.write("\',\'");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.Do_you_really_enable"));
      out.write("','");
      out.print(okayFunc);
      out.write("');\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</a></div>\n \t\t\t\t</td>\n \t\t\t</tr>\n \t\t\t");

			}

      // purge_flag is always checked and hidden by class, so every submit carries purge_flag=true.
      out.write("\n\t\t\t <tr>\n\t\t\t\t <td colspan=\"2\" align=\"left\"><input type=\"checkbox\" name=\"purge_flag\" value=\"true\" checked class=\"hide\" id=\"purge_flag\" onClick=\"enableAuditPerge();\">\n");
 // An empty or blank purge value selects the "disabled" wording. Otherwise the value itself is put
 // into the message.
 if(auditPurge.trim().equals("")){
      out.write('\n');
      out.print(I18N.getMsg("jsp.UserAuditConf.label_forpurge_flag_Purge_audit_records_disabled",new Object[]{auditPurge}));
      out.write('\n');
 }
else{
      out.write('\n');
      // For example, a stored purge of "30" passes "30" into this message. A stored null or "-1",
      // normalized to "0", also lands here with "0", since only a blank value selects the disabled
      // wording.
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.label_forpurge_flag_Purge_audit_records",new Object[]{auditPurge}));
      out.write('\n');
} 
      out.write("\n\n</td>\n\t\t\t </tr>\n             <tr><td colspan=\"2\" class=\"grad_shad\"></td></tr>\n            \n\t\t\t <tr>\n\t\t\t\t <td align=\"center\" colspan=\"2\" height=\"30\" style=\"padding-top:5px;\">\n<button  ");
 // In demo mode, Save is a plain button styled as disabled. On a slave, Save is a plain button
 // carrying the slave tooltip. Only in other cases is it a submit button. A button of type
 // "button" never submits the form.
 if(ClientUtil.isDemo){ 
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\"");
 }else{ 
      out.write(' ');
 // Outside demo mode, a server where isSlave() is false gets a submit button, and clicking it
 // fires the form's onsubmit and so selectNotifyUsers. A slave's button stays of type button and
 // only shows the tooltip.
 if(!ClientUtil.isSlave()){ 
      out.write("type=\"submit\" class=\"uni_button\"");
 }else{ 
      out.write("type=\"button\" ");
      out.print(isslavemessage);
      out.write(" class=\"uni_button\"");
 } 
 }
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<button type=\"button\" ");
      // Cancel never submits. In the dialog it closes the dialog, and in the tab it shows the
      // AuditUserTabView view instead.
      if(isFromViewSch){
      out.write("onClick=\"closeDialog();\"");
      }else{
      out.write("onClick=\"showViewInCA('AuditUserTabView');\"");
      }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n\t\t\t\t </td>\n\t\t\t </tr>\n</table>\n\n<div class=\"change_configure\" id=\"tooltip3\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n ");
  // In the dialog, the single space leaves the unquoted style= attribute empty. Outside it,
  // cursor:move has no space, so the unquoted value stays whole.
  String cursor =" ";
	// The drag handle and move cursor are offered only outside the schedule dialog.
	if(!isFromViewSch){
  	cursor = "cursor:move";
      out.write("\n  <tr onMouseDown=\"captureSB(event,'tooltip3');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n  ");
} else { 
      out.write("\n  <tr>\n");
} 
      out.write(" \n    <td class=\"div_left_curve\" style=");
      out.print(cursor);
      out.write("><img width=\"11\" src=\"");
      // Every image in the popup frame is addressed under csspath, which holds the css.path
      // property value rather than this request's THEME_DIR.
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;");
      out.print(cursor);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAuditConf.Notify_User_Audit_to"));
      out.write("</td>\n\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip3','3')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\"  style=");
      out.print(cursor);
      out.write("><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\n<table align=center cellpadding=\"0\" cellspacing=\"0\" id=\"policyTab\" width=\"100%\">\n<tr>\n<td height=\"35\" nowrap  align=\"left\">\n\t<input type=\"radio\" name=\"notifybutton\"  value=\"notifyuser\"  id=\"shanotifyUser\" ");
// The users radio is checked, and the user lists shown, when the stored choice is not user groups.
// The group panel below needs both the group choice and the "other users" option to start visible.
if(!isPSCUsr1){
      out.write("checked ");
}
      out.write(" onclick=\"groupToggle('shaotherUsers');\">\n<label for=\"shanotifyUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"));
      out.write("</label> \n&nbsp;&nbsp;\n<input type=\"radio\" name=\"notifybutton\" ");
if(isPSCUsr1){
      out.write("checked ");
}
      out.write(" id=\"shanotifyUsergrp\" onclick=\"groupToggle('shaotherUsrGrp');\" value=\"notifyusergroup\">\n<label for=\"shanotifyUsergrp\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_group_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write("</label>\n<span style=\"font-weight:normal;padding-left:0px;\">(<a href=\"javascript:onClick=centreDialog('/PadminUserGroups.cc?isDialog=true','title=");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write(",closePrevious=false',1000);\"><span style=\"color: rgb(4, 122, 255);font-weight:normal;\" class=\"hand\">");
      out.print(I18N.getMsg("jsp.padminusergroups.view_details"));
      out.write("</span></a>)</span> \n</td>\n    </tr>\n<tr>\n<td  align=\"left\">\n<div class=\"");
if(!isPSCUsr1){
      out.write("show");
} else{
      out.write("hide ");
} 
      out.write("\" id=\"shaotherUsers\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\" >\n<tr>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_list"));
      out.write(" </span> </td>\n <td valign=\"middle\" align=\"center\" >&nbsp;</td>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_to_be_notified"));
      out.write(" </span></td>\n</tr>\n<tr>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaPasswordUser\" ID=\"ShaPasswordUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");
// The left list holds every user not yet notified, in a fixed order: administrators, password
// administrators, auditors, then password users. The option value is the user id, and the id
// attribute is the login name that the onchange tip shows.
for(int i=0; i < shaNadminsSize; i++) {
// For example, i = 0 reads the key USERID_0. The value has to be a Long, because otherwise the
// cast throws ClassCastException, which goes to the catch block.
String key="USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print((Long)shaNadmins.get(key));
      out.write("\" id=\"");
      // Each option costs two lookups per user id. getUserName fills the id attribute and
      // getUserAuditName fills the visible text, both HTML-encoded, while the numeric id is
      // printed as the value.
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shaNadmins.get(key)))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(IAMEncoder.encodeHTML(String.valueOf(PMPUtils.getUserAuditName((Long)shaNadmins.get(key)))));
      out.write("</option> \n");
}
 for(int i=0; i < shaNpassAdminsSize; i++) {
String key="USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print((Long)shaNpassAdmins.get(key));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shaNpassAdmins.get(key)))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(IAMEncoder.encodeHTML(String.valueOf(PMPUtils.getUserAuditName((Long)shaNpassAdmins.get(key)))));
      out.write("</option> \n");
}
 for(int i=0; i < shaNpassAuditorSize; i++) {
String key="USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print((Long)shaNpassAuditor.get(key));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shaNpassAuditor.get(key)))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(IAMEncoder.encodeHTML(String.valueOf(PMPUtils.getUserAuditName((Long)shaNpassAuditor.get(key)))));
      out.write("</option> \n");
}
 for(int i=0; i < shaNusersSize; i++) {
String key="USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print((Long)shaNusers.get(key));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shaNusers.get(key)))));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(String.valueOf(PMPUtils.getUserAuditName((Long)shaNusers.get(key)))));
      out.write("</option> \n");
}
      // addadmin moves the selected left-hand users into ShaNotifiedUser, and deladmin moves the
      // selected right-hand users back. Only the right list's options are selected before submit
      // and so posted.
      out.write("\n</select>\n</td>\n<td valign=\"middle\" width=\"40\" align=\"center\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaPasswordUser','ShaNotifiedUser');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaPasswordUser','ShaNotifiedUser');\">\n</td>\n<td align=\"left\" valign=\"top\">\n<select NAME=\"ShaNotifiedUser\" ID=\"ShaNotifiedUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");
// The right list holds the users already notified, in the same role order as the left list.
// selectNotifyUsers selects every option here before submit, because a multiple select sends only
// its selected options.
for(int i=0; i < shaadminsSize; i++) {
String key="USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print((Long)shaadmins.get(key));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shaadmins.get(key)))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(IAMEncoder.encodeHTML(String.valueOf(PMPUtils.getUserAuditName((Long)shaadmins.get(key)))));
      out.write("</option> \n");
}
for(int i=0; i < shapassAdminsSize; i++) {
String key="USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print((Long)shapassAdmins.get(key));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shapassAdmins.get(key)))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(IAMEncoder.encodeHTML(String.valueOf(PMPUtils.getUserAuditName((Long)shapassAdmins.get(key)))));
      out.write("</option> \n");
}
 for(int i=0; i < shapassAuditorsSize; i++) {
String key="USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print((Long)shapassAuditors.get(key));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shapassAuditors.get(key)))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(IAMEncoder.encodeHTML(String.valueOf(PMPUtils.getUserAuditName((Long)shapassAuditors.get(key)))));
      out.write("</option> \n");
}
 for(int i=0; i < shausersSize; i++) {
String key="USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print((Long)shausers.get(key));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName((Long)shausers.get(key)))));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(String.valueOf(PMPUtils.getUserAuditName((Long)shausers.get(key)))));
      out.write("</option> \n");
}
      // Each OK button passes its own target list, so the shared popup can fill in the chosen
      // recipients for either users or groups.
      out.write("\n</select>\n</td>\n</tr>\n</table>\n</div>\n\n<div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\" onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUser');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div>\n<div align=\"left\" style=\"padding-left:15px;color:#666666;font:10px; margin-top:10px;\">\n<img src=\"");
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
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAuditConf.Password_Auditorsdiv"));
      out.write("\n<div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height=\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Click_on_the_user_account_loginname"));
      out.write("</div>\n</div>\n\n<div class=\"");
if(isPSCUsr1 && isPSCUsr2){
      out.write("  show ");
}
else{
      out.write("hide ");
} 
      out.write("\" id=\"shaotherUsrGrp\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\">\n<tr>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.User_Groups"));
      out.write(" </span> </td>\n<td align=\"center\" valign=\"middle\" >&nbsp;                 </td>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.User_Groups_to_be_notified"));
      out.write("</span></td>\n</tr>\n<tr><td align=\"left\" valign=\"top\">\n<select NAME=\"ShaUserGroup\" ID=\"ShaUserGroup\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px; height:100px\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n ");
// Only the not-yet-notified groups are sorted. Notified groups keep the order the lookup returned.
shaNgroups = SortUtil.sortArrayList(shaNgroups); 

// Each group name is printed three times, HTML-encoded, as the option's value, id and text, so the
// option's value is the name itself.
for(int i=0; i < shaNgroups.size(); i++) {

      out.write("\n\t <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shaNgroups.get(i))));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shaNgroups.get(i))));
      out.write("\" class=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(String.valueOf(shaNgroups.get(i))));
      out.write("</option> \n");
}
      // The same move functions serve the group lists, with ShaUserGroup as the source and
      // ShaNotifiedUserGrp as the target.
      out.write("\n</select>\n\n</td>\n<td width=\"40\" align=\"center\" valign=\"middle\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaUserGroup','ShaNotifiedUserGrp');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaUserGroup','ShaNotifiedUserGrp');\">\n</td>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaNotifiedUserGrp\" ID=\"ShaNotifiedUserGrp\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n ");
 
// The right-hand groups use the same name-as-value form. selectNotifyUsers selects these options
// before submit, so group names are what gets posted under ShaNotifiedUserGrp.
for(int i=0; i < shagroups.size(); i++) {
      out.write("\n\t <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shagroups.get(i))));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(shagroups.get(i))));
      out.write("\" class=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(String.valueOf(shagroups.get(i))));
      out.write("</option> \n");
}
      out.write("\n</select>\n </td>\n                </tr>\n              </table>\n<div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\" onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUserGrp');\"  class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div>\n              <div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height=\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Click_on_the_user_group"));
      out.write("</div>\n          </div></td>\n      </tr>\n\n    </table>\n\t</td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      // The alert box sits outside the form and starts hidden by class. selectNotifyUsers shows
      // and positions it, and its close button sets the class back to hide.
      out.write("/images/spacer.gif\"/></td>\n    </tr>\n    </table></div>\n    </td></tr></table>\n</form>\n</div>\n<div class=\"hide\" id=\"customAlert_div\">\n<table class=\"customAlert\" cellspacing=\"0\">\n<tbody><tr><td class=\"caTopLeft\"></td><td class=\"caTopCenter\" colspan=\"2\"></td><td class=\"caTopRight\"></td></tr><tr><td class=\"caMiddleLeft\"></td><td class=\"caMessage\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Please_enter_valid_Email_Ids"));
      out.write("</td><td class=\"caClose\"><button class=\"caCloseButton\" onclick=\"document.getElementById('customAlert_div').className='hide';\"></button></td><td class=\"caMiddleRight\"></td></tr><tr><td class=\"caBottomLeft\"></td><td class=\"caBottomCenter\" colspan=\"2\"></td><td class=\"caBottomRight\"></td></tr></tbody>\n</table>\n</div>\n  \n    \n  \n  \n  \n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable goes through the page's error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // A committed response cannot be cleared, so partial output is flushed. An uncommitted
            // buffer is discarded, so error output starts clean. An IOException here is swallowed
            // so that the original throwable is still handled.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // No error page was named when the page context was created, so handlePageException has
        // none to forward to and passes the throwable on to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // The page context is released on every path, including after an exception.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
