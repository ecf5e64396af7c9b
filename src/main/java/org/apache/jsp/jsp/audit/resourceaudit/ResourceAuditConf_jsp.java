/*
 * Renders the resource-audit settings form as HTML. The form has a grid of audit operations
 * grouped into account, resource, password, resource-group and general categories, each with
 * audit, email, syslog and SNMP-trap checkboxes, followed by digest, recipient and purge settings.
 * Each request runs _jspService from top to bottom. It reads the view context and theme from
 * request attributes, loads stored settings and user lists through AuditUtils, PersistenceHandler,
 * PMPNotificationUtils and ScheduleUtil, then writes markup whose checked states mirror those
 * settings. Script written into the page moves options between paired list boxes, selects every
 * chosen recipient before submit and checks email ids. The form posts to ResourceAuditConf.ve
 * either directly or, when opened from the schedule view, through AjaxAPI.
 */
package org.apache.jsp.jsp.audit.resourceaudit;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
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

import java.io.IOException;
import java.util.ArrayList;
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
 * Page servlet: the container calls _jspInit once per instance, _jspService for every request and
 * _jspDestroy on removal. The suppressed warnings cover the raw Hashtable and ArrayList values
 * used throughout _jspService.
 */
@SuppressWarnings({"unused", "deprecation", "rawtypes"})
public final class ResourceAuditConf_jsp extends HttpJspBase implements JspSourceDependent,
    JspSourceImports {

  // Shared by every request. It supplies the application context in _jspInit and hands out and
  // takes back the per-request PageContext in _jspService.
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  // Keyed by the path of each included fragment, so the container can check those fragments for
  // changes. It is filled once in the static block, and the initial capacity of three matches the
  // three entries added there.
  private static Map<String, Long> _jspx_dependants = new HashMap<>(3);

  // Import sets are filled once in the static block and never changed afterwards, so concurrent
  // requests only read them.
  private static final Set<String> _jspx_imports_packages;

  private static final Set<String> _jspx_imports_classes;

  // Both are set in _jspInit before any request is served; they are per-instance, not static.
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    // The three fragment paths are the only dependants registered; adding an include to the page
    // means adding an entry here.
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    // Package imports come first, then single-class imports; the getters below expose exactly
    // these sets.
    _jspx_imports_packages = new HashSet<>();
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
    _jspx_imports_classes = new HashSet<>();
    _jspx_imports_classes.add("com.adventnet.taskengine.TASK_INPUT");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  // Returns the static map itself rather than a copy, so a caller that modifies it changes what
  // every later caller sees.
  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  // Hands back the same static set on each call; it is built only once, in the static block.
  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  // Resolves the expression factory through the servlet context and the instance manager through
  // the servlet config. getServletConfig must already be set, which holds once the container has
  // initialised the servlet.
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  // Nothing is acquired in _jspInit that needs releasing, so teardown is empty.
  public void _jspDestroy() {
  }

  // String.valueOf turns a null value into the literal text "null" before encoding, so a missing
  // value prints as that word instead of throwing. Used for values written inside quoted HTML
  // attributes.
  private static String encodeAttr(Object value) {
    return IAMEncoder.encodeHTMLAttribute(String.valueOf(value));
  }

  // Same null handling as encodeAttr, but encodes for element text content, such as option labels,
  // rather than attribute values.
  private static String encodeText(Object value) {
    return IAMEncoder.encodeHTML(String.valueOf(value));
  }

  // Builds the whole page in one pass. Every stored setting is read before the markup that depends
  // on it is written, and every outcome ends in the finally block that releases the page context.
  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
      throws IOException, ServletException {

    final String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served. Any other verb gets a 405 and no page output, unless the
    // request is an error dispatch, which is let through so an error page can render.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    // _jspx_out and _jspx_page_context start as null so the catch and finally blocks can tell how
    // far setup got before a failure.
    final javax.servlet.jsp.PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // The content type is set before the writer is obtained, since the writer's encoding depends
      // on it.
      response.setContentType("text/html");
      // No error page URL, a session is required, an 8192-character buffer and auto-flush on.
      // Because output is buffered, a failure before 8192 characters have been written can still
      // be cleared and replaced by an error response.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      // Static lines carried over from the included fragments; they add only markup comments and
      // blank lines.
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n");
      out.write("\n\n\n\n\n\n\n");
      out.write("\n\n\n");

// VIEW_CTX must be set as a request attribute. If it is absent, getUniqueId throws, and the catch
// block reports the failure. ctx is later used to build the forwardurl attribute, as ctx + ".cc".
ViewContext vc=(ViewContext)request.getAttribute("VIEW_CTX");
	String ctx=vc.getUniqueId();
	String imgPath=(String)request.getAttribute("THEME_DIR");
	vc.getReferenceId();
		// Only the exact values TRUE and FALSE change the session flag. Any other value, or none
		// at all, leaves the PERSONALIZE session attribute as it was.
		if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
		{
			session.setAttribute("PERSONALIZE","TRUE");
		}
		if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
		{
			session.setAttribute("PERSONALIZE","FALSE");
		}

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Requires an authenticated request; getUserPrincipal returning null would throw here and end
	// the page through the catch block.
	String pmp_uid = request.getUserPrincipal().getName();
	
      // The first request to reach this line with css.path unset stores its own THEME_DIR
      // JVM-wide. Later requests then read that stored value whatever their own THEME_DIR is. The
      // "" + concatenation turns a missing THEME_DIR into the text "null".
      String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
      if(System.getProperty("css.path")==null){
      	System.setProperty("css.path",csspath);
      }


// Defaults for an ordinary server; the block below replaces them when the server runs as a slave.
String submitType ="submit";
String slaveTitle = "";
String submitClass ="save_btn";
String nextClass="next_spl";

// On a slave, or when the MSSQL slave flag is set, slaveTitle becomes mouse handlers that show the
// not-permitted message. It is later written into the Save button, which on a slave is a plain
// button instead of a submit button.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass ="save_btn_disabled";
	nextClass="nextd_spl";
}

// Four script variables, each the string 'true' or 'false', tell client code the server's
// replication role. Each comes from its own ClientUtil check, so more than one can be 'true' at
// once.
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
      out.write('\n');
      out.write('\n');

// RESOURCE_AUDIT with id "1" keys every notification lookup below, so the recipients shown here
// are the ones stored for this report.
String ReportType="RESOURCE_AUDIT";
String Id="1";
// Role membership decides only whether the mail-server and event-logging links are rendered near
// the bottom of the grid.
Boolean isAdmin = request.isUserInRole("Administrator");
String userName = request.getUserPrincipal().getName();
// Boolean.parseBoolean yields true only for "true" in any letter case; a missing parameter or any
// other text gives false, the normal tab layout.
Boolean isFromViewSch = Boolean.parseBoolean(request.getParameter("isFromViewSch"));
// The full user table for each of the four roles; these are passed as the base for the matching
// unnotified lookups below.
Hashtable Tusers = PersistenceHandler.getUsers("Password User",true);
Hashtable TAusers = PersistenceHandler.getUsers("Administrator",true);
Hashtable TPAusers = PersistenceHandler.getUsers("Password Administrator",true);
Hashtable TPAudusers = PersistenceHandler.getUsers("Password Auditor",true);
// Users of each role already stored as recipients; these fill the right-hand "to be notified" list
// in the same role order.
Hashtable shausers = PMPNotificationUtils.getnotifiedUsers("Password User",ReportType,Id);
Hashtable shaadmins = PMPNotificationUtils.getnotifiedUsers("Administrator",ReportType,Id);
Hashtable shapassAdmins = PMPNotificationUtils.getnotifiedUsers("Password Administrator",ReportType,Id);
Hashtable shapassAuditors = PMPNotificationUtils.getnotifiedUsers("Password Auditor",ReportType,Id);
// Each call gets both the full table and the notified table for its role. The results fill the
// left-hand list of users still available to add.
Hashtable shaNusers = PMPNotificationUtils.getUnnotifiedUsers("Password User", Id, ReportType,Tusers,shausers);
Hashtable shaNadmins = PMPNotificationUtils.getUnnotifiedUsers("Administrator", Id, ReportType,TAusers,shaadmins);
Hashtable shaNpassAdmins = PMPNotificationUtils.getUnnotifiedUsers("Password Administrator", Id, ReportType,TPAusers,shapassAdmins);
Hashtable shaNpassAuditor = PMPNotificationUtils.getUnnotifiedUsers("Password Auditor", Id, ReportType,TPAudusers,shapassAuditors);
// Notified groups go to the right-hand group list; the unnotified lookup is given the notified
// list so both sides can be built.
ArrayList shagroups = PMPNotificationUtils.getnotifiedGroups(ReportType,Id);
ArrayList shaNgroups = PMPNotificationUtils.getUnnotifiedGroups(ReportType,Id,shagroups);
// Each count is half the table's size, and the loops below read only keys USERID_0 up to count
// minus 1. For example, a table with 6 entries gives 3 options, read from USERID_0, USERID_1 and
// USERID_2.
int shausersSize=shausers.size()/2;
int shaadminsSize = shaadmins.size()/2;
int shapassAdminsSize = shapassAdmins.size()/2;
int shapassAuditorsSize = shapassAuditors.size()/2;
int shaNusersSize=shaNusers.size()/2;
int shaNadminsSize=shaNadmins.size()/2;
int shaNpassAdminsSize=shaNpassAdmins.size()/2;
int shaNpassAuditorSize=shaNpassAuditor.size()/2;
// Stored comma-separated address list; it is written into the text box only when the MAILIDS
// option is on.
String PassShaMailId = PMPNotificationUtils.getNotifiedMailId(Id,ReportType);
// USERGROUPS picks the group radio button and panel, OTHERS ticks the other-users checkbox, and
// MAILIDS ticks the email checkbox and fills the address box.
boolean  isPSCUsr1=PMPNotificationUtils.isNotifyUsrEnabled(Id,ReportType,"USERGROUPS");
boolean  isPSCUsr2=PMPNotificationUtils.isNotifyUsrEnabled(Id,ReportType,"OTHERS");
boolean  isPSCUsr5=PMPNotificationUtils.isNotifyUsrEnabled(Id,ReportType,"MAILIDS");


// Each map is keyed by operation key with a display label as its value. The label becomes the row
// text and the key becomes the checkbox value that is posted back.
HashMap<String,String> accountOperationMap = AuditUtils.getAuditOperationType("ResourceAudit","Account", userName);
HashMap<String,String> resourceOperationMap = AuditUtils.getAuditOperationType("ResourceAudit","Resource", userName);
HashMap<String,String> resGrpOperationMap = AuditUtils.getAuditOperationType("ResourceAudit","ResourceGroup", userName);
HashMap<String,String> passwordOperationMap = AuditUtils.getAuditOperationType("ResourceAudit","Password", userName);
HashMap<String,String> generalOperationMap = AuditUtils.getAuditOperationType("ResourceAudit","General", userName);

// Row order follows HashMap key iteration, not the labels' alphabetical order; the lists fix one
// order so index k, the row id and the label all refer to the same key.
ArrayList<String> accountOperation = new ArrayList<String>(accountOperationMap.keySet());
ArrayList<String> resourceOperation = new ArrayList<String>(resourceOperationMap.keySet());
ArrayList<String> resGrpOperation = new ArrayList<String>(resGrpOperationMap.keySet());
ArrayList<String> passwordOperation = new ArrayList<String>(passwordOperationMap.keySet());
ArrayList<String> generalOperation = new ArrayList<String>(generalOperationMap.keySet());

// Each count is passed to the category's select-all handler so it knows how many numbered row ids
// to toggle.
int accountOperationSize = accountOperation.size();
int resourceOperationSize = resourceOperation.size();
int resGrpOperationSize = resGrpOperation.size();
int passwordOperationSize = passwordOperation.size();
int generalOperationSize = generalOperation.size();

// Stored strings for the purge period and the email and digest switches. The email and digest
// checkboxes are ticked only when their value is exactly "true".
String auditPurge = AuditUtils.getAuditPurge("ResourceAudit");
String notifyAudit = AuditUtils.getAuditNotify("ResourceAudit");
String digestAudit = AuditUtils.getAuditDigest("ResourceAudit");
       
// With MSP on, the schedule name gets the current organisation id appended, so each organisation
// has its own purge task. For example, org id 5 gives Resource_Audit_Purge_5.
String purgeSchName = "Resource_Audit_Purge";  
if(MSPUtil.isMSPEnabled){
    Long orgId = null;
    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
    purgeSchName = purgeSchName+"_"+orgId;
}

// Starts as true so the disabled-schedule banner stays hidden whenever no schedule instance is
// examined below.
boolean isScheduleEnabled = true;

boolean isDispInstPres=false;
Long instanceID = new Long(0);

String resAuditSchDispName = "";
int admStatus = 0;

// May return null when no task exists under this name; the branch below handles that.
instanceID = ScheduleUtil.getTaskInstanceId(purgeSchName);

// No schedule details are read when purging is off (null, "-1" or "0") or when no task instance
// exists; the defaults above then apply.
if(auditPurge == null || auditPurge.equals("-1") || auditPurge.equals("0") || instanceID == null){

}else {
	
   instanceID = ScheduleUtil.getTaskInstanceId(purgeSchName);
        // Reads the schedule's display name, whether an instance with that name exists and its
        // ADMIN_STATUS input, which the banner check further down needs.
        if(instanceID != null) {
		resAuditSchDispName = ViewScheduleDetails.getResAuditSchDisplayName(instanceID);
		ScheduleUtil sch = new ScheduleUtil();
		isDispInstPres = ViewScheduleDetails.isDisplayNameInstPresent(instanceID);
		admStatus = sch.schedulerInstance.getTaskInputStatus(instanceID, "ADMIN_STATUS");
		// Only an ADMIN_STATUS of 3 counts as enabled; any other value marks the schedule
		// disabled. For example, auditPurge "30", a found instance and status 4 give
		// isScheduleEnabled false.
		if(admStatus == 3)
            		isScheduleEnabled = true;
            	else
            		isScheduleEnabled = false;
	}
}

// Both null and "-1" are shown as "0", so from here on auditPurge is never null and the later
// equals calls cannot throw.
if(auditPurge == null){
        auditPurge ="0";
}else if ( auditPurge.equals("-1")){
	auditPurge ="0";
}

      // addadmin copies each selected option from list str into list str2, keeping text, value,
      // class and id. Because singleSelect is true it removes the original, so it reads
      // selectedIndex again each pass until nothing remains selected.
      out.write("\n<script>\n\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\nfunction addadmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\tpickOptions[pickOLength].id = selectList[selectIndex].id;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n");
      // deladmin moves selected options back from the notified list into the source list.
      // groupToggle walks two parallel id arrays and shows each panel when it is the requested one
      // or its paired checkbox is ticked.
      out.write("\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\nfunction deladmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t\tselectOptions[selectOLength].id = pickList[pickIndex].id;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction groupToggle(val)\n{\n    var t=new Array(\"otherUsrGrp\",\"otherUsers\",\"otherMailId\",\"chaotherUsrGrp\",\"chaotherUsers\",\"chaotherMailId\",\"shaotherUsrGrp\",\"shaotherUsers\",\"shaotherMailId\");\n");
      // addUsers turns every option in the notified user and group lists into hidden inputs inside
      // shausrdiv and shausrgrpdiv, so the chosen ids can be posted as plain fields.
      out.write("   \n   var k=new Array(\"notifyUsergrp\",\"notifyUser\",\"notifyMailid\",\"chanotifyUsergrp\",\"chanotifyUser\",\"chanotifyMailid\",\"shanotifyUsergrp\",\"shanotifyUser\",\"shanotifyMailid\");\n   \n    for(i=0;i<t.length;i++){\n        var el=document.getElementById(t[i]);\n\n        var kl=document.getElementById(k[i]);\n        if( el  )\n        {\n            if(t[i]==val || kl.checked){\n                el.className = \"show\";\n            }\n            else{\n                el.className = \"hide\";\n            }\n        }\n    }\n} \nfunction addUsers()\n{\n     var shanotifyUsers = document.ScheduleReport.ShaNotifiedUser;\n     var str = \"\";\n     var strGrp = \"\";\n     if(shanotifyUsers.length==undefined)\n     {\n         i=0;\n     }\n     else {\n         i = shanotifyUsers.length;\n     }\n     var count=0;\n     for(j=0;j<i;j++)\n     {\n         var shaval = shanotifyUsers[j].value;\n         str = str + \"<input type='hidden' name='shanotifyUser' value='\"+shaval+\"'>\";\n         count++;\n     }\n     document.getElementById(\"shausrdiv\").innerHTML=str;\n");
      // enableAuditPerge enables the purge period box only while purge_flag is ticked.
      // selectNotifyUsers starts by marking every option in both notified lists as selected, since
      // a multi-select posts only selected options.
      out.write("     var shanotifyUserGrps = document.ScheduleReport.ShaNotifiedUserGrp;\n     if(shanotifyUserGrps.length==undefined)\n     {\n         k=0;\n     }\n     else {\n         k = shanotifyUserGrps.length;\n     }\n     var count=0;\n     for(l=0;l<k;l++)\n     {\n         var val1 = shanotifyUserGrps[l].value;\n         strGrp = strGrp + \"<input type='hidden' name='shanotifyUsergrp' value='\"+val1+\"'>\";\n         count++;\n     }\n     document.getElementById(\"shausrgrpdiv\").innerHTML=strGrp;\n}\nfunction toggleNotifyRow()\n{\n\tvar elem=document.getElementById('Notify_Row');\n\tif(elem.className==\"hide\")\n\t{\n\t\telem.className=\"show\";\n\t}\n\telse{\n\t\telem.className=\"hide\";\n\t}\n}\nfunction enableAuditPerge()\n{\n\tvar chkElem = document.getElementById('purge_flag');\n\tvar txtElem = document.getElementById('purge_audit');\n\tif(chkElem.checked==true)\n\t{\n\t\ttxtElem.disabled=false;\n\t\ttxtElem.focus();\n\t}\n\telse{\n\t\ttxtElem.disabled=true;\n\t}\n}\nfunction selectNotifyUsers(formElem)\n{\n\tvar pickList = document.getElementById('ShaNotifiedUser');\n\tvar pickOptions = pickList.options;\n");
      // When the email checkbox is ticked, a blank address box or one that fails isReportEmailIds
      // shows customAlert_div next to the checkbox and stops the submit.
      out.write("\tvar isFromViewSch=document.getElementById('view_sch_id').value;\n\tif(pickOptions.length!=undefined)\n\t{\n\tfor(i=0;i<pickOptions.length;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\t}\n\tpickList = document.getElementById('ShaNotifiedUserGrp');\n\tpickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\tfor(i=0;i<pickOptions.length;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\t}\n\tvar elem = document.getElementById('shanotifyMailid');\n\tvar yPos = findPosY(elem)+10; \n\tvar xPos = findPosX(elem)+70; \n\tvar str1 = document.getElementById('shaMailId');\n\tvar str = str1.value;\n\tif(elem.checked==true)\n\t{\n\tstr = trimAll(str);\n\tif(str==\"\")\n\t{\n\t\tdocument.getElementById('customAlert_div').className=\"custom_div\";\n\t\tdocument.getElementById('customAlert_div').style.top=yPos+\"px\";\n\t\tdocument.getElementById('customAlert_div').style.left=xPos+\"px\";\n\t\treturn false;\n\t}\n\tif(!isReportEmailIds(str))\n\t{\n\t\tdocument.getElementById('customAlert_div').className=\"custom_div\";\n\t\tdocument.getElementById('customAlert_div').style.top=yPos+\"px\";\n");
      // From the schedule view, a form that passes ValidateForm is sent with AjaxAPI.submit.
      // Otherwise the ValidateForm result alone decides whether the browser submits.
      out.write("\t\tdocument.getElementById('customAlert_div').style.left=xPos+\"px\";\n\t\treturn false;\n\t}\n\t}\n\tif(isFromViewSch==\"true\")\n\t{\n\t\tif(executeFunction('ValidateForm',formElem))\n\t\t{\n\t\t\treturn AjaxAPI.submit(formElem);\n\t\t}\n\t}\n\telse\n\t{\n\t\treturn executeFunction('ValidateForm',formElem);\n\t}\n}\n\n</script>\n");
 
// Extra padding only when the form opens from the schedule view.
String style="";
if(isFromViewSch){
	style="padding:15px";
}

// Always zero here; it is posted as groupId with the form.
Long groupId = new Long("0");

      out.write("\n<div style=");
      out.print(style);
      out.write(">\n<div class=\"orange_heading\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Resource_Audit_Configuration_nbspspan_classarrowlaquoa"));
      out.write("\n</div>\n\n");
      // The validatefunc, alerttype and onSuccessFunc attributes are read by client-side form
      // handling; onsubmit runs selectNotifyUsers before anything is sent.
      out.write("<form name=\"resourceAuditConf\" onSuccessFunc=\"viewScheduleRefresh\" method=\"POST\" ");
      out.write(" action=\"ResourceAuditConf.ve\" ");
// forwardurl is written only in normal tab use; from the schedule view the form is submitted
// through AjaxAPI instead.
if(!isFromViewSch){
      out.write("forwardurl=\"");
      out.print(ctx);
      out.write(".cc\"");
}
      out.write("  validatefunc=\"validateForm\" alerttype=\"Custom\" onsubmit=\"return selectNotifyUsers(this);\">\n        ");
      out.write("\n");
      out.write("\n");
      // Puts the CSRF cookie value into the pmpcp field so the post carries the token alongside
      // the cookie.
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>");
      out.write('\n');
      // isFromViewSch, groupId and instanceId are written as their plain toString values. A null
      // instanceID therefore posts the text "null".
      out.write("\n\t<input type=\"hidden\" name=\"isFromViewSch\" id=\"view_sch_id\" value=\"");
      out.print( isFromViewSch );
      out.write("\">\n\t<input type=\"hidden\" name=\"groupId\" id=\"view_sch_grpID\" value=\"");
      out.print( groupId );
      out.write("\">\n\t<input type=\"hidden\" name=\"instanceId\" id=\"view_sch_instID\" value=\"");
      out.print( instanceID );
      out.write("\">\n\t<input type=\"hidden\" name=\"resAudSchName\" id=\"view_sch_resAudID\" value=\"");
      // The schedule display name is encoded as an attribute value, since it is stored text rather
      // than a fixed value.
      out.print( encodeAttr(resAuditSchDispName) );
      out.write("\">\n\t\n\t\n    <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin-top:20px;\">\n  <tr>\n    <td align=\"center\" valign=\"top\" bgcolor=\"#FFFFFF\">\n\t\t\t\t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"250\">\n                      <tr>\n                        <td align=\"center\" valign=\"top\" bgcolor=\"#FFFFFF\">\n\t\t\t\t\t\t<table id=\"GroupUser_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"30%\"  align=\"center\" nowrap=\"nowrap\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg(".index.Operations"));
      // Top-level select-all boxes pass the form name, the box's own id and the shared checkbox
      // name, so one click can cover every category's column at once.
      out.write("</th>\n                        <th class=\"tableHeader\" width=\"1%\" align=\"right\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"resauditall\" id=\"resauditall\" onClick=\"auditOperationSelAll('resourceAuditConf','resauditall','RESOURCE_AUDIT');\"/></th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"14%\" align=\"left\" nowrap=\"nowrap\"/>");
      out.print(I18N.getMsg(".index.Audit"));
      out.write("</th>\n                        <th class=\"tableHeader\" width=\"1%\" align=\"right\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"resauditmailall\" id =\"resauditmailall\" onClick=\"auditOperationSelAll('resourceAuditConf','resauditmailall','RESOURCE_AUDIT_NOTIFY');\"/></th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"14%\" align=\"left\" nowrap=\"nowrap\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Send_Email"));
      out.write("<font color=\"#FF0000\">*</font></th>\n                        <th class=\"tableHeader\" width=\"1%\"  align=\"right\" nowrap=\"nowrap\">");
 // Without a syslog target the select-all box is rendered disabled; the row boxes follow the same
 // rule.
 if(EventLoggingUtils.isSyslogConfigured())
                         	{
      out.write("<input type=\"checkbox\" name=\"resauditsyslogall\" id =\"resauditsyslogall\" onClick=\"auditOperationSelAll('resourceAuditConf','resauditsyslogall','RESOURCE_AUDIT_SYSLOG');\"/>\n                            ");
}
                        	 else{
      out.write("\n    <input type=\"checkbox\" name=\"resauditsyslogall\" id =\"resauditsyslogall\" disabled />\n                            ");
}
      out.write("\n                        </th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"14%\"  align=\"left\" nowrap=\"nowrap\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Generate_Syslog"));
      out.write("</th>\n                        <th class=\"tableHeader\"  width=\"1%\" align=\"right\" nowrap=\"nowrap\">");
 if(EventLoggingUtils.isSNMPTrapConfigured())
                         	{
      out.write(" <input type=\"checkbox\" name=\"resauditsnmpall\" id=\"resauditsnmpall\" onClick=\"auditOperationSelAll('resourceAuditConf','resauditsnmpall','RESOURCE_AUDIT_SNMPTRAP');\"/>\n                            ");
}
                        	 else{
      out.write("\n<input type=\"checkbox\" name=\"resauditsnmpall\" id=\"resauditsnmpall\" disabled />\n                            ");
}
      out.write("\n                        </th>\n\t\t\t\t\t\t<th class=\"tableHeader\"  width=\"14%\" align=\"left\" nowrap=\"nowrap\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Raise_SNMP_Trap"));
      out.write("</th>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td colspan=\"9\">\n\t\t\t\t\t\t<div class=\"divaudit_scroll\">\n\t\t\t\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" border=\"0\">\n                         <tr class=\"subheading_bg\">\n                         <td class=\"subheading_bg datarow_spl\" width=\"30%\"  align=\"left\" nowrap=\"nowrap\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Account_Operations"));
      // Each category header box passes its row count and an id prefix. Rows use ids prefix0 to
      // prefix(count-1), so with 3 account operations the ids are ACCRESOURCE_AUDIT0,
      // ACCRESOURCE_AUDIT1 and ACCRESOURCE_AUDIT2.
      out.write("</td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" colspan=\"2\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"accraudit\" id=\"accraudit\" onClick=\"resourceAuditOperationSelAll('accraudit','");
      out.print(accountOperationSize);
      out.write("','ACCRESOURCE_AUDIT');\"/></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" style=\"padding-left:35px\" nowrap=\"nowrap\" colspan=\"2\"><input type=\"checkbox\" name=\"accrauditmail\" id =\"accrauditmail\" onClick=\"resourceAuditOperationSelAll('accrauditmail','");
      out.print(accountOperationSize);
      out.write("','ACCRESOURCE_AUDIT_NOTIFY');\" /></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:50px\" nowrap=\"nowrap\">");
 if(EventLoggingUtils.isSyslogConfigured())
                         	{
      out.write("<input type=\"checkbox\" name=\"accrauditsyslog\" id =\"accrauditsyslog\" onClick=\"resourceAuditOperationSelAll('accrauditsyslog','");
      out.print(accountOperationSize);
      out.write("','ACCRESOURCE_AUDIT_SYSLOG');\"/> ");
} else{
      out.write("\n        <input type=\"checkbox\" name=\"accrauditsyslog\" id =\"accrauditsyslog\" disabled />\n                            ");
}
      out.write("\n                        </td>\n                        <td class=\"subheading_bg datarow_spl\"  width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:70px;\" nowrap=\"nowrap\">");
 if(EventLoggingUtils.isSNMPTrapConfigured())
                         	{
      out.write(" <input type=\"checkbox\" name=\"accrauditsnmp\" id=\"accrauditsnmp\" onClick=\"resourceAuditOperationSelAll('accrauditsnmp','");
      out.print(accountOperationSize);
      out.write("','ACCRESOURCE_AUDIT_SNMPTRAP');\"/> ");
}
							else{
      out.write("\n            <input type=\"checkbox\" name=\"accrauditsnmp\" id=\"accrauditsnmp\" disabled/>\n                            ");
}
      out.write("\n                        </td>\n                         </tr>\n                         ");
// One row per account operation. All categories share the field names RESOURCE_AUDIT,
// RESOURCE_AUDIT_NOTIFY, RESOURCE_AUDIT_SYSLOG and RESOURCE_AUDIT_SNMPTRAP, so the post carries
// one list of keys per column.
for(int k=0;k<accountOperationSize;k++){
      out.write(" \n\t\t\t\t\t\t<tr class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"left\" width=\"30%\"  class=\"datarow_spl\" style=\"padding-left:10px;\">&nbsp;&nbsp;&nbsp;");
      out.print(accountOperationMap.get(accountOperation.get(k)));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\"><input type=\"checkbox\" ");
 // The boolean form of getAuditStatus selects the column: false reads the audit setting and true
 // reads the email setting for this key.
 if(AuditUtils.getAuditStatus(accountOperation.get(k).toString(),"ResourceAudit",false)) {
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT\" id=\"ACCRESOURCE_AUDIT");
      out.print(k);
      out.write("\" value=\"");
      out.print(accountOperation.get(k));
      out.write("\"></td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\" class=\"datarow_spl\" style=\"padding-left:35px;\"><input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(accountOperation.get(k).toString(),"ResourceAudit",true)) {
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_NOTIFY\" id=\"ACCRESOURCE_AUDIT_NOTIFY");
      out.print(k);
      out.write("\" value=\"");
      out.print(accountOperation.get(k));
      out.write("\"></td>\t\n                            <td align=\"left\" width=\"1%\"  class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:50px;\">");
 // When syslog is not configured the box is rendered disabled. Browsers leave disabled controls
 // out of a submission, so no syslog value is posted for these rows.
 if(EventLoggingUtils.isSyslogConfigured())
                         	{
      out.write("<input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(accountOperation.get(k).toString(),"ResourceAudit","SYSLOG")){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_SYSLOG\" id=\"ACCRESOURCE_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(accountOperation.get(k));
      out.write("\"/>\n                             ");
}
							else{
      out.write("\n<input type=\"checkbox\" disabled name=\"RESOURCE_AUDIT_SYSLOG\" id=\"ACCRESOURCE_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(accountOperation.get(k));
      out.write("\"/>\n                           ");
}
      out.write("\n</td>\t\n                            <td align=\"left\"  width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:70px;\">");
 if(EventLoggingUtils.isSNMPTrapConfigured())
                         	{
      out.write("\n                             <input type=\"checkbox\" ");
 // The string argument picks the delivery channel, SYSLOG or SNMPTRAP, whose stored state sets the
 // box's checked state.
 if(AuditUtils.getAuditStatus(accountOperation.get(k).toString(),"ResourceAudit","SNMPTRAP")){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_SNMPTRAP\" id=\"ACCRESOURCE_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(accountOperation.get(k));
      out.write("\">\n");
}
							else{
      out.write("\n<input type=\"checkbox\" disabled name=\"RESOURCE_AUDIT_SNMPTRAP\" id=\"ACCRESOURCE_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(accountOperation.get(k));
      out.write("\"/>\n");
}
      out.write("\n</td>\t\n\t\t\t\t\t\t</tr>\n                        ");

}

      out.write("\n                         <tr class=\"subheading_bg\">\n                         <td class=\"subheading_bg datarow_spl\" width=\"30%\"  align=\"left\" nowrap=\"nowrap\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Resource_Operations"));
      out.write("</td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" colspan=\"2\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"resraudit\" id=\"resraudit\" onClick=\"resourceAuditOperationSelAll('resraudit','");
      out.print(resourceOperationSize);
      out.write("','RESRESOURCE_AUDIT');\"/></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" style=\"padding-left:35px\" nowrap=\"nowrap\" colspan=\"2\"><input type=\"checkbox\" name=\"resrauditmail\" id =\"resrauditmail\" onClick=\"resourceAuditOperationSelAll('resrauditmail','");
      out.print(resourceOperationSize);
      out.write("','RESRESOURCE_AUDIT_NOTIFY');\"/></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:50px\" nowrap=\"nowrap\">");
 if(EventLoggingUtils.isSyslogConfigured())
                         	{
      out.write("<input type=\"checkbox\" name=\"resrauditsyslog\" id =\"resrauditsyslog\" onClick=\"resourceAuditOperationSelAll('resrauditsyslog','");
      out.print(resourceOperationSize);
      out.write("','RESRESOURCE_AUDIT_SYSLOG');\"/>");
} else{
      out.write(" <input type=\"checkbox\" name=\"resrauditsyslog\" id =\"resrauditsyslog\" disabled /> ");
}
      out.write("</td>\n                        <td class=\"subheading_bg datarow_spl\"  width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:70px;\" nowrap=\"nowrap\"> ");
 if(EventLoggingUtils.isSNMPTrapConfigured())
                         	{
      out.write("<input type=\"checkbox\" name=\"resrauditsnmp\" id=\"resrauditsnmp\" onClick=\"resourceAuditOperationSelAll('resrauditsnmp','");
      out.print(resourceOperationSize);
      out.write("','RESRESOURCE_AUDIT_SNMPTRAP');\"/>");
} else{
      out.write("<input type=\"checkbox\" name=\"resrauditsnmp\" id=\"resrauditsnmp\" disabled/> ");
}
      out.write(" </td>\n                         </tr>\n                        ");
// Resource rows repeat the account layout with the RES id prefix, so resourceAuditOperationSelAll
// can address them separately.
for(int k=0;k<resourceOperationSize;k++){
      out.write(" \n\t\t\t\t\t\t<tr id=\"sel\" class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"left\" width=\"30%\"  class=\"datarow_spl\" style=\"padding-left:10px;\">&nbsp;&nbsp;&nbsp;");
      out.print(resourceOperationMap.get(resourceOperation.get(k)));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\"><input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(resourceOperation.get(k).toString(),"ResourceAudit",false)){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT\" id=\"RESRESOURCE_AUDIT");
      out.print(k);
      out.write("\" value=\"");
      out.print(resourceOperation.get(k));
      out.write("\"></td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\" class=\"datarow_spl\" style=\"padding-left:35px;\"><input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(resourceOperation.get(k).toString(),"ResourceAudit",true)){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_NOTIFY\" id=\"RESRESOURCE_AUDIT_NOTIFY");
      out.print(k);
      out.write("\" value=\"");
      out.print(resourceOperation.get(k));
      out.write("\"></td>\t\n                            <td align=\"left\" width=\"1%\"  class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:50px;\">");
 if(EventLoggingUtils.isSyslogConfigured())
                         	{
      out.write("<input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(resourceOperation.get(k).toString(),"ResourceAudit","SYSLOG")){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_SYSLOG\" id=\"RESRESOURCE_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(resourceOperation.get(k));
      out.write("\"/>\n                             ");
}
							else{
      out.write("\n<input type=\"checkbox\" disabled name=\"RESOURCE_AUDIT_SYSLOG\" id=\"RESRESOURCE_AUDIT_SYSLOG");
      out.print(k);
      out.write("\"  value=\"");
      out.print(resourceOperation.get(k));
      out.write("\"/>\n                           ");
}
      out.write("\n</td>\t\n                            <td align=\"left\"  width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:70px;\">");
 if(EventLoggingUtils.isSNMPTrapConfigured())
                         	{
      out.write("\n                             <input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(resourceOperation.get(k).toString(),"ResourceAudit","SNMPTRAP")){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_SNMPTRAP\" id=\"RESRESOURCE_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(resourceOperation.get(k));
      out.write("\">\n");
}
							else{
      out.write("\n<input type=\"checkbox\" disabled name=\"RESOURCE_AUDIT_SNMPTRAP\" id=\"RESRESOURCE_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(resourceOperation.get(k));
      out.write("\"/>\n");
}
      out.write("\n</td>\t\n\t\t\t\t\t\t</tr>\n                        ");

}

      out.write("\n                         <tr class=\"subheading_bg\">\n                         <td class=\"subheading_bg datarow_spl\" width=\"30%\"  align=\"left\" nowrap=\"nowrap\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Password_Operations"));
      out.write("</td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" colspan=\"2\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"passraudit\" id=\"passraudit\" onClick=\"resourceAuditOperationSelAll('passraudit','");
      out.print(passwordOperationSize);
      out.write("','PASSRESOURCE_AUDIT');\" /></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" style=\"padding-left:35px\" nowrap=\"nowrap\" colspan=\"2\"><input type=\"checkbox\" name=\"passrauditmail\" id =\"passrauditmail\" onClick=\"resourceAuditOperationSelAll('passrauditmail','");
      out.print(passwordOperationSize);
      out.write("','PASSRESOURCE_AUDIT_NOTIFY');\" /></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:50px\" nowrap=\"nowrap\"> ");
 if(EventLoggingUtils.isSyslogConfigured())
                         	{	
      out.write(" <input type=\"checkbox\" name=\"passrauditsyslog\" id =\"passrauditsyslog\" onClick=\"resourceAuditOperationSelAll('passrauditsyslog','");
      out.print(passwordOperationSize);
      out.write("','PASSRESOURCE_AUDIT_SYSLOG');\" />");
}
						else{
      out.write("\n                <input type=\"checkbox\" name=\"passrauditsyslog\" id =\"passrauditsyslog\" disabled />\n                            ");
}
      out.write("\n                        </td>\n                        <td class=\"subheading_bg datarow_spl\"  width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:70px;\" nowrap=\"nowrap\"> ");
 if(EventLoggingUtils.isSNMPTrapConfigured())
                         	{
      out.write("<input type=\"checkbox\" name=\"passrauditsnmp\" id=\"passrauditsnmp\" onClick=\"resourceAuditOperationSelAll('passrauditsnmp','");
      out.print(passwordOperationSize);
      out.write("','PASSRESOURCE_AUDIT_SNMPTRAP');\" /> ");
}
							else{
      out.write("\n                     <input type=\"checkbox\" name=\"passrauditsnmp\" id=\"passrauditsnmp\" disabled />\n                            ");
}
      out.write("\n                        </td>\n                         </tr>\n                            ");
// indexOf returns -1 when "Password Retrieved" is not among the keys, so then no row takes the
// locked branch below.
int passwdRtrive = passwordOperation.indexOf("Password Retrieved");
for(int k=0;k<passwordOperationSize;k++){
      out.write(" \n\t\t\t\t\t\t<tr id=\"sel\" class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"left\" width=\"30%\"  class=\"datarow_spl\" style=\"padding-left:10px;\">&nbsp;&nbsp;&nbsp;");
      out.print(passwordOperationMap.get(passwordOperation.get(k)));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t");
 // Every password operation except "Password Retrieved" gets an audit box that shows its stored
 // state.
 if(k != passwdRtrive){
      out.write("\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\"><input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(passwordOperation.get(k).toString(),"ResourceAudit",false)) {
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT\" id=\"PASSRESOURCE_AUDIT");
      out.print(k);
      out.write("\" value=\"");
      out.print(passwordOperation.get(k));
      out.write("\"></td>\t\n\t\t\t\t\t\t\t");
 }else{
      // The "Password Retrieved" audit box is always checked, and onclick returns false so it
      // cannot be unticked. It is not disabled, so its key is posted on every save.
      out.write("\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\"><input type=\"checkbox\" checked onclick=\"return false\" name=\"RESOURCE_AUDIT\" id=\"PASSRESOURCE_AUDIT");
      out.print(k);
      out.write("\" value=\"");
      out.print(passwordOperation.get(k));
      out.write("\"></td>\n\t\t\t\t\t\t\t");
}
      out.write("\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\" class=\"datarow_spl\" style=\"padding-left:35px;\"><input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(passwordOperation.get(k).toString(),"ResourceAudit",true)) {
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_NOTIFY\" id=\"PASSRESOURCE_AUDIT_NOTIFY");
      out.print(k);
      out.write("\" value=\"");
      out.print(passwordOperation.get(k));
      out.write("\"></td>\t\n                            <td align=\"left\" width=\"1%\"  class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:50px;\">");
 if(EventLoggingUtils.isSyslogConfigured())
                         	{
      out.write("<input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(passwordOperation.get(k).toString(),"ResourceAudit","SYSLOG")){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_SYSLOG\" id=\"PASSRESOURCE_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(passwordOperation.get(k));
      out.write("\"/>\n                             ");
}
							else{
      out.write("\n<input type=\"checkbox\" disabled name=\"RESOURCE_AUDIT_SYSLOG\" id=\"PASSRESOURCE_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(passwordOperation.get(k));
      out.write("\"/>\n                           ");
}
      out.write("\n</td>\t\n                            <td align=\"left\"  width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:70px;\">");
 if(EventLoggingUtils.isSNMPTrapConfigured())
                         	{
      out.write("\n                             <input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(passwordOperation.get(k).toString(),"ResourceAudit","SNMPTRAP")){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_SNMPTRAP\" id=\"PASSRESOURCE_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(passwordOperation.get(k));
      out.write("\">\n");
}
							else{
      out.write("\n<input type=\"checkbox\" disabled name=\"RESOURCE_AUDIT_SNMPTRAP\" id=\"PASSRESOURCE_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(passwordOperation.get(k));
      out.write("\"/>\n");
}
      out.write("\n</td>\t\n\t\t\t\t\t\t</tr>\n                        ");

}

      out.write("\n                         <tr class=\"subheading_bg\">\n                         <td class=\"subheading_bg datarow_spl\" width=\"30%\"  align=\"left\" nowrap=\"nowrap\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Resource_Group_Operations"));
      out.write("</td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" colspan=\"2\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"resgraudit\" id=\"resgraudit\" onClick=\"resourceAuditOperationSelAll('resgraudit','");
      out.print(resGrpOperationSize);
      out.write("','RESGRPRESOURCE_AUDIT');\"/></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" style=\"padding-left:35px\" nowrap=\"nowrap\" colspan=\"2\"><input type=\"checkbox\" name=\"resgrauditmail\" id =\"resgrauditmail\" onClick=\"resourceAuditOperationSelAll('resgrauditmail','");
      out.print(resGrpOperationSize);
      out.write("','RESGRPRESOURCE_AUDIT_NOTIFY');\"/></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:50px\" nowrap=\"nowrap\"> ");
 if(EventLoggingUtils.isSyslogConfigured())
                         	{
      out.write("<input type=\"checkbox\" name=\"resgrauditsyslog\" id =\"resgrauditsyslog\" onClick=\"resourceAuditOperationSelAll('resgrauditsyslog','");
      out.print(resGrpOperationSize);
      out.write("','RESGRPRESOURCE_AUDIT_SYSLOG');\" /> ");
}
							else{
      out.write("\n                     <input type=\"checkbox\" name=\"resgrauditsyslog\" id =\"resgrauditsyslog\" disabled />\n                            ");
}
      out.write("\n                        </td>\n                        <td class=\"subheading_bg datarow_spl\"  width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:70px;\" nowrap=\"nowrap\"> ");
 if(EventLoggingUtils.isSNMPTrapConfigured())
                         	{
      out.write(" <input type=\"checkbox\" name=\"resgrauditsnmp\" id=\"resgrauditsnmp\" onClick=\"resourceAuditOperationSelAll('resgrauditsnmp','");
      out.print(resGrpOperationSize);
      out.write("','RESGRPRESOURCE_AUDIT_SNMPTRAP');\" /> ");
}
							else{
      out.write(" <input type=\"checkbox\" name=\"resgrauditsnmp\" id=\"resgrauditsnmp\" disabled /> ");
}
      out.write("</td>\n                         </tr>\n                            ");
// Resource-group rows use the RESGRP prefix and follow the same four-column pattern as the account
// rows.
for(int k=0;k<resGrpOperationSize;k++){
      out.write(" \n\t\t\t\t\t\t<tr class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"left\" width=\"30%\"  class=\"datarow_spl\" style=\"padding-left:10px;\">&nbsp;&nbsp;&nbsp;");
      out.print(resGrpOperationMap.get(resGrpOperation.get(k)));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\"><input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(resGrpOperation.get(k).toString(),"ResourceAudit",false)){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT\" id=\"RESGRPRESOURCE_AUDIT");
      out.print(k);
      out.write("\" value=\"");
      out.print(resGrpOperation.get(k));
      out.write("\"></td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\" class=\"datarow_spl\" style=\"padding-left:35px;\"><input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(resGrpOperation.get(k).toString(),"ResourceAudit",true)){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_NOTIFY\" id=\"RESGRPRESOURCE_AUDIT_NOTIFY");
      out.print(k);
      out.write("\" value=\"");
      out.print(resGrpOperation.get(k));
      out.write("\"></td>\t\n                            <td align=\"left\" width=\"1%\"  class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:50px;\">");
 if(EventLoggingUtils.isSyslogConfigured())
                         	{
      out.write("<input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(resGrpOperation.get(k).toString(),"ResourceAudit","SYSLOG")){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_SYSLOG\" id=\"RESGRPRESOURCE_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(resGrpOperation.get(k));
      out.write("\"/>\n                             ");
}
							else{
      out.write("\n<input type=\"checkbox\" disabled name=\"RESOURCE_AUDIT_SYSLOG\" id=\"RESGRPRESOURCE_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(resGrpOperation.get(k));
      out.write("\"/>\n                           ");
}
      out.write("\n</td>\t\n                            <td align=\"left\"  width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:70px;\">");
 if(EventLoggingUtils.isSNMPTrapConfigured())
                         	{
      out.write("\n                             <input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(resGrpOperation.get(k).toString(),"ResourceAudit","SNMPTRAP")){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_SNMPTRAP\" id=\"RESGRPRESOURCE_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(resGrpOperation.get(k));
      out.write("\">\n");
}
							else{
      out.write("\n<input type=\"checkbox\" disabled name=\"RESOURCE_AUDIT_SNMPTRAP\" id=\"RESGRPRESOURCE_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(resGrpOperation.get(k));
      out.write("\"/>\n");
}
      out.write("\n</td>\t\n\t\t\t\t\t\t</tr>\n                        ");

}

      out.write("\n                         <tr class=\"subheading_bg\">\n                         <td class=\"subheading_bg datarow_spl\" width=\"30%\"  align=\"left\" nowrap=\"nowrap\" >&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.General_Operations"));
      out.write("</td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" colspan=\"2\" nowrap=\"nowrap\"><input type=\"checkbox\" onClick=\"resourceAuditOperationSelAll('genraudit','");
      out.print(generalOperationSize);
      out.write("','GENRESOURCE_AUDIT');\" name=\"genraudit\" id=\"genraudit\"/></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" align=\"left\" style=\"padding-left:35px\" nowrap=\"nowrap\" colspan=\"2\"><input type=\"checkbox\" name=\"genrauditmail\" id =\"genrauditmail\" onClick=\"resourceAuditOperationSelAll('genrauditmail','");
      out.print(generalOperationSize);
      out.write("','GENRESOURCE_AUDIT_NOTIFY');\"/></td>\n                        <td class=\"subheading_bg datarow_spl\" width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:50px\" nowrap=\"nowrap\"> ");
 if(EventLoggingUtils.isSyslogConfigured())
                         	{
      out.write("<input type=\"checkbox\" name=\"genrauditsyslog\" id =\"genrauditsyslog\" onClick=\"resourceAuditOperationSelAll('genrauditsyslog','");
      out.print(generalOperationSize);
      out.write("','GENRESOURCE_AUDIT_SYSLOG');\"/> ");
}
							else{
      out.write("\n                <input type=\"checkbox\" name=\"genrauditsyslog\" id =\"genrauditsyslog\" disabled />\n                            ");
}
      out.write("\n                        </td>\n                        <td class=\"subheading_bg datarow_spl\"  width=\"1%\" colspan=\"2\" align=\"left\" style=\"padding-left:70px;\" nowrap=\"nowrap\">  ");
 if(EventLoggingUtils.isSNMPTrapConfigured())
                         	{
      out.write("<input type=\"checkbox\" name=\"genrauditsnmp\" id=\"genrauditsnmp\" onClick=\"resourceAuditOperationSelAll('genrauditsnmp','");
      out.print(generalOperationSize);
      out.write("','GENRESOURCE_AUDIT_SNMPTRAP');\" /> ");
}
							else{
      out.write(" <input type=\"checkbox\" name=\"genrauditsnmp\" id=\"genrauditsnmp\" disabled /> ");
}
      out.write("  </td>\n                         </tr>\n                     ");
// General rows follow the same pattern except in the syslog and SNMP-trap columns, which carry an
// extra case.
for(int k=0;k<generalOperationSize;k++){
      out.write(" \n\t\t\t\t\t\t<tr class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"left\" width=\"30%\"  class=\"datarow_spl\" style=\"padding-left:10px;\">&nbsp;&nbsp;&nbsp;");
      out.print(generalOperationMap.get(generalOperation.get(k)));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\"><input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(generalOperation.get(k).toString(),"ResourceAudit",false)){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT\" id=\"GENRESOURCE_AUDIT");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\"></td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\" class=\"datarow_spl\" style=\"padding-left:35px;\"><input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(generalOperation.get(k).toString(),"ResourceAudit",true)){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_NOTIFY\" id=\"GENRESOURCE_AUDIT_NOTIFY");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\"></td>\t\n                            <td align=\"left\" width=\"1%\"  class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:50px;\">\n\t\t\t\t\t\t\t\t");
 // Three cases. With syslog configured the box is live. With syslog unconfigured but the setting
 // on, the value is kept. Otherwise a disabled box posts nothing.
 if(EventLoggingUtils.isSyslogConfigured())
                         	{
      out.write("\n\t\t\t\t\t\t\t\t\t<input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(generalOperation.get(k).toString(),"ResourceAudit","SYSLOG")){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_SYSLOG\" id=\"GENRESOURCE_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\"/>\n                            \t");
		}else if(AuditUtils.getAuditStatus(generalOperation.get(k).toString(),"ResourceAudit","SYSLOG")){
      out.write("\n\t\t\t\t\t\t\t\t\t<input type=\"checkbox\" checked disabled/>\n\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"RESOURCE_AUDIT_SYSLOG\" id=\"GENRESOURCE_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\"/>\n                           \t\t");
		}else{
      out.write("\n\t\t\t\t\t\t\t\t\t<input type=\"checkbox\" disabled name=\"RESOURCE_AUDIT_SYSLOG\" id=\"GENRESOURCE_AUDIT_SYSLOG");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\"/>\n                           \t\t");
}
      out.write("\n\t\t\t\t\t\t\t</td>\t\n                            <td align=\"left\"  width=\"1%\" class=\"datarow_spl\">&nbsp;</td>\t\n                            <td align=\"left\" width=\"14%\"  class=\"datarow_spl\" style=\"padding-left:70px;\">\n                            \t");
 // The SNMP-trap column uses the same three-way rule as syslog: a live box, a kept value through a
 // hidden input, or a disabled box that posts nothing.
 if(EventLoggingUtils.isSNMPTrapConfigured())
                         	{
      out.write("\n                             \t\t<input type=\"checkbox\" ");
 if(AuditUtils.getAuditStatus(generalOperation.get(k).toString(),"ResourceAudit","SNMPTRAP")){
      out.write("checked");
}
      out.write(" name=\"RESOURCE_AUDIT_SNMPTRAP\" id=\"GENRESOURCE_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\">\n\t\t\t\t\t\t\t\t");
		}else if(AuditUtils.getAuditStatus(generalOperation.get(k).toString(),"ResourceAudit","SNMPTRAP")){
      out.write("\n\t\t\t\t\t\t\t\t\t<input type=\"checkbox\" checked disabled/>\n\t\t\t\t\t\t\t\t\t<input type=\"hidden\" name=\"RESOURCE_AUDIT_SNMPTRAP\" id=\"GENRESOURCE_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\"/>\n\t\t\t\t\t\t\t\t");
		}
                        	 else{
      out.write("\n\t\t\t\t\t\t\t\t\t<input type=\"checkbox\" disabled name=\"RESOURCE_AUDIT_SNMPTRAP\" id=\"GENRESOURCE_AUDIT_SNMPTRAP");
      out.print(k);
      out.write("\" value=\"");
      out.print(generalOperation.get(k));
      out.write("\"/>\n\t\t\t\t\t\t\t\t");
}
      out.write("\n\t\t\t\t\t\t\t</td>\t\n\t\t\t\t\t\t</tr>\n                        ");

}

      out.write("\n\t\t\t\t\t\t</table>\n               \t\t\t  </div>\n\t\t\t\t\t\t  </td>\n\t\t\t\t\t\t  </tr>\n                           <tr class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"right\" width=\"30%\"  class=\"related_link_bg\" colspan=\"9\">&nbsp;&nbsp;&nbsp;");
// Only administrators see the mail-server link; the event-logging link also needs the edition
// feature check to pass.
if(isAdmin){
      out.write("<a href=\"javascript:void(null)\" onClick=\"centreDialog('/MailSettings.cc?ISUSER=true&USERTAB=CreateUser','title=");
      out.print(I18N.getMsg("jsp.UserAuditConf.Mail_Server_Configuration"));
      out.write(",closePrevious=false', 400);\">");
      out.print(I18N.getMsg("jsp.PasswordNotify.Mail_Server_Settings"));
      out.write("</a>&nbsp;");
if(FeatureEditionMapper.featureEnabled((byte) 26)){
      out.write("|&nbsp;<a href=\"javascript:void(null)\" onClick=\"centreDialog('/EventLoggingConfig.cc','title=");
      out.print(I18N.getMsg("jsp.PasswordNotify.Event_Logging_Configuration"));
      out.write(",closePrevious=false',650);\" >");
      out.print(I18N.getMsg("jsp.PasswordNotify.SNMP_Trap_Syslog_Settings"));
      out.write("</a> ");
}
}
      out.write("&nbsp;</td>\t\n                          </tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t\t</td>\n                      </tr>\n      </table>\n    <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" align=\"left\" valign=\"top\" style=\"padding-bottom:10px; \">\n\t\t\t <tr>\t\t\t\t \n\t\t\t\t <td colspan=\"2\" height=\"30\" align=\"left\"><input type=\"checkbox\" name=\"notifyAudit\" ");
// The email and digest boxes are ticked only when their stored strings equal "true"; a null or any
// other value leaves them clear.
if(notifyAudit!=null && notifyAudit.equals("true")) {
      out.write("checked");
}
      out.write(" value=\"true\" id=\"notifyAudit\"><label for=\"notifyAudit\"><strong><font color=\"#FF0000\">*</font></strong>&nbsp;");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAuditConf.Notify_the_chosen_events_as"));
      out.write("</label></td></tr>\n\t\t\t <tr>\n\t\t\t\t\t  <td colspan=\"2\" height=\"30\" align=\"left\">\n\t\t\t\t\t <input type=\"checkbox\" name=\"digestAudit\" id=\"digestAudit\" ");
if(digestAudit!=null && digestAudit.equals("true")) {
      out.write("checked");
}
      out.write(" value=\"true\"><label for=\"digestAudit\"><strong><font color=\"#FF0000\">*</font></strong>&nbsp;");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Notify_the_chosen_events_as"));
      out.write("</label>\n\t\t\t\t </td>\n\t\t \t</tr>\n\t\n\t\t\t <tr>\n\t\t\t\t <td height=\"30\" colspan=\"2\" valign=\"bottom\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                   <tr>\n\t\t\t\t\t   <td nowrap><strong><font color=\"#FF0000\">*</font></strong>&nbsp;");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Notification_to"));
      out.write("</td>\n                     <td style=\"padding-left:15px;\"><input type=\"checkbox\" name=\"notify_admin\" value=\"administrators\" id=\"administrators\" ");
// Both boxes read their state straight from AuditUtils for ResourceAudit, independently of the
// per-user lists below.
if(AuditUtils.isNotifyAdmins("ResourceAudit")) {
      out.write("checked");
}
      out.write(" ></td>\n                     <td nowrap> <label for=\"administrators\" style=\"padding-right:15px;\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.All_Administrators"));
      out.write("</label></td>\n                     <td><input type=\"checkbox\" name=\"notify_auditors\" ");
if(AuditUtils.isNotifyAuditors("ResourceAudit")){
      out.write("checked");
}
      out.write("  value=\"auditors\" id=\"auditors\"></td>\n                     <td nowrap> <label for=\"auditors\" style=\"padding-right:15px;\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.All_Auditors"));
      out.write("</label></td>\n                     <td><input type=\"checkbox\" name=\"PassShaOwnTy3\" id=\"PassShaOwnTy3\" value=\"choose\" ");
// Ticked when the OTHERS option is on; its link opens the tooltip3 panel for picking users or
// groups.
if(isPSCUsr2){
      out.write("checked");
}
      out.write("></td>");
// The two modes open the same panel through different functions with different offsets, because
// the form sits in a dialog when it comes from the schedule view.
if(isFromViewSch){
      out.write("  <td nowrap><span style=\"color: rgb(4, 122, 255);padding-right:15px;\" class=\"hand\" onClick=\"pmpDropDown('PassShaOwnTy3','3',300,350);\" >");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Other_Users"));
      out.write("</label></span></td>");
}else{
      out.write("\n                     <td nowrap><span style=\"color: rgb(4, 122, 255);padding-right:15px;\" class=\"hand\" onClick=\"showDropDown2('PassShaOwnTy3','3',-100,-90);\" >");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Other_Users"));
      out.write("</label></span></td>");
}
      out.write("\n                     <td><input type=\"checkbox\" name=\"shaemailbutton\" id=\"shanotifyMailid\" ");
// Ticking this box runs groupToggle, which shows or hides the address area according to the box.
if(isPSCUsr5){
      out.write("checked ");
}
      out.write(" onclick=\"groupToggle('shaotherMailId');\" value=\"shaemailid\" /></td>\n\t\t\t\t\t <td nowrap><label for=\"shanotifyMailid\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Email_Ids"));
      out.write("</label>&nbsp;&nbsp;<input type=\"text\"  name=\"shamailid\" class=\"txtbox\" size=\"25\" id=\"shaMailId\" value=\"");
// The stored addresses are shown only when MAILIDS is on, encoded for the attribute; otherwise the
// box starts empty.
if(isPSCUsr5){
      out.print(encodeAttr(PassShaMailId));
}
      out.write("\" />&nbsp;&nbsp;<span class=\"textrow\" style=\"color:#555555;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Note_Comma__separated_Emails"));
      out.write("</span></td>\n                   </tr>\n                 </table></td></tr>\n            <tr> <div  id=\"shaotherMailId\">\n               <td class=\"plaintxt\" colspan=\"2\" style=\"padding-left:650px;\" ></td>\n               </div>\n\t\t\t </tr>\n\t\t    <tr>\n\t\t      <td colspan=\"2\" height=\"10\" class=\"grad_shad\"></td>\n        </tr>\n\t     <tr>\n\t\t\t\t <td colspan=\"2\" class=\"help_heading\" height=\"30\" style=\"padding-top:15px;padding-bottom:10px;\" align=\"left\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Purge_Resource_Audit_Records"));
      out.write("</td>\n\t\t\t </tr>\n\t\t\t ");

 // The enable banner appears only when purging is set, a display-name instance exists and the
 // schedule is not enabled. All three are needed; the defaults keep it hidden when the schedule
 // was never examined.
 if( !auditPurge.equals("0") && isDispInstPres && !isScheduleEnabled ){
      out.write("\n\t\t\t <tr>\n\t\t\t \t\t<td align=\"left\" colspan=\"2\" id=\"tdEnableSch\" height=\"50\">\n\t\t\t \t\t\t");
 // Name of the client function that the confirm dialog runs when the user accepts enabling the
 // schedule.
 String okayFunc="changeEnablePurge()";
					 
      out.write("<div id=\"enableSch\" class=\"Note_cc schedule_enable_cc\">");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.The_schedule_is_currently_disabled"));
      out.write("<a href=\"javascript:void(0);\" style=\"color:blue;text-decoration: underline;\" onclick=\"pmpConfirmDialog('");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.Schedule_enable_alert"));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.Do_you_really_enable"));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print( okayFunc);
      out.write("');\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</a></div>\n \t\t\t\t</td>\n \t\t\t</tr>\n \t\t\t");
}
      // purge_flag is hidden and always checked, so every save posts true for it. The label text
      // comes from a message with auditPurge substituted, "0" when purging is off.
      out.write("\n\t\t\t <tr>\n\t\t\t\t <td colspan=\"2\" align=\"left\"><input type=\"checkbox\" name=\"purge_flag\" value=\"true\" checked class=\"hide\" id=\"purge_flag\" onClick=\"enableAuditPerge();\"> ");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.label_forpurge_flag_Purge_audit_records",new Object[]{
                                          auditPurge}));
      out.write("</td>\n\t\t\t </tr>\n\t\t\t <tr><td colspan=\"2\" class=\"grad_shad\"></td></tr>\n \t\t\t\n \t\t\t\n \t\t\t <tr>\n\t\t\t\t <td align=\"center\" colspan=\"2\" height=\"30\" style=\"padding-top:5px;\">\n\n<button  ");
 // In demo mode the Save button is a plain, disabled-looking button with the demo tooltip, so it
 // never submits.
 if(ClientUtil.isDemo){ 
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
  }else{		
      out.write(' ');
 			// Off a slave the button submits the form. On a slave it is a plain button carrying
 			// the slaveTitle tooltip, which only explains why saving is not allowed.
 			if(!ClientUtil.isSlave()){ 
      out.write("type=\"submit\" class=\"uni_button\"");
} else{
      out.write("type=\"button\" ");
      out.print(slaveTitle);
      out.write(" class=\"uni_button\"");
} 
} 
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n<button type=\"button\" ");
// Cancel closes the dialog in schedule-view mode; otherwise it switches back to the audit tab
// view.
if(isFromViewSch){
      out.write("onClick=\"closeDialog();\"");
}else{
      out.write("onClick=\"showViewInCA('AuditTabView');\"");
}
      out.write(" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button></td>\n\t\t\t </tr>\n</table>\n\n<div class=\"change_configure\" id=\"tooltip3\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n ");

// The panel header is draggable, with a move cursor, only in tab mode; in the schedule dialog it
// stays fixed.
String cursor = " ";
if(!isFromViewSch){
cursor = "cursor:move";

      out.write("\n  <tr onMouseDown=\"captureSB(event,'tooltip3');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n  ");
}else{
      out.write("\n  <tr>\n");
}
      out.write(" \n    <td class=\"div_left_curve\" style=");
      out.print( cursor);
      out.write("><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;");
      out.print( cursor);
      out.write("\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Notify_Resource_Audit_to"));
      out.write("</td>\n\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip3','3')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\"  style=");
      out.print( cursor);
      out.write("><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\n<table align=center cellpadding=\"0\" cellspacing=\"0\" id=\"policyTab\" width=\"100%\">\n<tr>\n<td height=\"35\" nowrap  align=\"left\">\n\t<input type=\"radio\" name=\"notifybutton\"  value=\"notifyuser\"  id=\"shanotifyUser\" ");
// The user radio is chosen unless USERGROUPS is on. Its panel, shaotherUsers, uses the same test
// below, so the radio and the visible panel agree on load.
if(!isPSCUsr1) {
      out.write("checked ");
}
      out.write(" onclick=\"groupToggle('shaotherUsers');\">\n<label for=\"shanotifyUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"));
      out.write("</label> \n&nbsp;&nbsp;\n<input type=\"radio\" name=\"notifybutton\" ");
if(isPSCUsr1) {
      out.write("checked ");
}
      out.write(" id=\"shanotifyUsergrp\" onclick=\"groupToggle('shaotherUsrGrp');\" value=\"notifyusergroup\">\n<label for=\"shanotifyUsergrp\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_group_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write("</label> \n<span style=\"font-weight:normal;padding-left:0px;\">(<a href=\"javascript:onClick=centreDialog('/PadminUserGroups.cc?isDialog=true','title=");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write(",closePrevious=false',1000);\"><span style=\"color: rgb(4, 122, 255);font-weight:normal;\" class=\"hand\">");
      out.print(I18N.getMsg("jsp.padminusergroups.view_details"));
      out.write("</span></a>)</span></td>\n    </tr>\n<tr>\n<td  align=\"left\">\n<div class=\"");
// shaotherUsers is shown exactly when the user radio is checked; groupToggle switches it on the
// client afterwards.
if(!isPSCUsr1) {
      out.write("show");
}else{
      out.write("hide ");
}
      out.write("\" id=\"shaotherUsers\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\" >\n<tr>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_list"));
      out.write(" </span> </td>\n <td valign=\"middle\" align=\"center\" >&nbsp;</td>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_to_be_notified"));
      // Left list of users not yet notified. Hovering over a selection shows its login name, taken
      // from the option's id attribute.
      out.write(" </span></td>\n</tr>\n<tr>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaPasswordUser\" ID=\"ShaPasswordUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\"> \n ");
// Unnotified options are written role by role: administrators, password administrators, password
// auditors, then password users. The CLASS value marks each option's role for styling.
for(int i=0;i<shaNadminsSize;i++){
	String key1 = "USERID_"+i;
	
      out.write("\n\t <option value=\"");
      // Each option's value is the numeric user id, which is what gets posted. The id attribute
      // holds the encoded login name, and the text holds the encoded audit name.
      out.print((Long)shaNadmins.get(key1));
      out.write("\" id=\"");
      out.print(encodeAttr(PMPUtils.getUserName((Long)shaNadmins.get(key1))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(encodeText(PMPUtils.getUserAuditName((Long)shaNadmins.get(key1))));
      out.write("</option> \n");

}

for(int i=0;i<shaNpassAdminsSize;i++){
	String key1 = "USERID_"+i;
	
      out.write("\n\t <option value=\"");
      out.print((Long)shaNpassAdmins.get(key1));
      out.write("\" id=\"");
      out.print(encodeAttr(PMPUtils.getUserName((Long)shaNpassAdmins.get(key1))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(encodeText(PMPUtils.getUserAuditName((Long)shaNpassAdmins.get(key1))));
      out.write("</option> \n");

}
for(int i=0;i<shaNpassAuditorSize;i++){
	String key1 = "USERID_"+i;
	
      out.write("\n\t <option value=\"");
      out.print((Long)shaNpassAuditor.get(key1));
      out.write("\" id=\"");
      out.print(encodeAttr(PMPUtils.getUserName((Long)shaNpassAuditor.get(key1))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(encodeText(PMPUtils.getUserAuditName((Long)shaNpassAuditor.get(key1))));
      out.write("</option> \n");

}
for(int i=0;i<shaNusersSize;i++){
	String key1 = "USERID_"+i;
	
      out.write("\n\t <option value=\"");
      out.print((Long)shaNusers.get(key1));
      out.write("\" id=\"");
      out.print(encodeAttr(PMPUtils.getUserName((Long)shaNusers.get(key1))));
      out.write("\" CLASS=\"userhigh\">");
      out.print(encodeText(PMPUtils.getUserAuditName((Long)shaNusers.get(key1))));
      out.write("</option> \n");
}
      // The two swap buttons move selected options between the left list and ShaNotifiedUser using
      // addadmin and deladmin.
      out.write("\n</select>\n</td>\n<td valign=\"middle\" width=\"40\" align=\"center\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaPasswordUser','ShaNotifiedUser');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaPasswordUser','ShaNotifiedUser');\">\n</td>\n<td align=\"left\" valign=\"top\">\n<select NAME=\"ShaNotifiedUser\" ID=\"ShaNotifiedUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");


// Right list of users already notified, written in the same role order and option format as the
// left list.
for(int i=0;i<shaadminsSize;i++){
	String key1 = "USERID_"+i;
	
      out.write("\n\t <option value=\"");
      out.print((Long)shaadmins.get(key1));
      out.write("\" id=\"");
      out.print(encodeAttr(PMPUtils.getUserName((Long)shaadmins.get(key1))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(encodeText(PMPUtils.getUserAuditName((Long)shaadmins.get(key1))));
      out.write("</option> \n");

}
for(int i=0;i<shapassAdminsSize;i++){
	String key1 = "USERID_"+i;
	
      out.write("\n\t <option value=\"");
      out.print((Long)shapassAdmins.get(key1));
      out.write("\" id=\"");
      out.print(encodeAttr(PMPUtils.getUserName((Long)shapassAdmins.get(key1))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(encodeText(PMPUtils.getUserAuditName((Long)shapassAdmins.get(key1))));
      out.write("</option> \n");

}
for(int i=0;i<shapassAuditorsSize;i++){
	String key1 = "USERID_"+i;
	
      out.write("\n\t <option value=\"");
      out.print((Long)shapassAuditors.get(key1));
      out.write("\" id=\"");
      out.print(encodeAttr(PMPUtils.getUserName((Long)shapassAuditors.get(key1))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(encodeText(PMPUtils.getUserAuditName((Long)shapassAuditors.get(key1))));
      out.write("</option> \n");

}
for(int i=0;i<shausersSize;i++){
	String key1 = "USERID_"+i;
	
      out.write("\n\t <option value=\"");
      out.print((Long)shausers.get(key1));
      out.write("\" id=\"");
      out.print(encodeAttr(PMPUtils.getUserName((Long)shausers.get(key1))));
      out.write("\" CLASS=\"userhigh\">");
      out.print(encodeText(PMPUtils.getUserAuditName((Long)shausers.get(key1))));
      out.write("</option> \n");
}
      // The OK button closes the panel through showOthers, passing the panel, the other-users
      // checkbox and the notified list.
      out.write("\n</select>\n</td>\n</tr>\n</table>\n\n<div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\" onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUser');\" class=\"uni_button\"><span><em>");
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
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditors"));
      out.write("\n</div>\n<div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Click_on_the_user_account_loginname"));
      out.write("</div>\n</div>\n\n<div class=\"");
// The group panel starts visible only when both USERGROUPS and OTHERS are on; otherwise it starts
// hidden even if the group radio is checked.
if(isPSCUsr1 && isPSCUsr2) {
      out.write("  show ");
}else{
      out.write("hide ");
}
      out.write("\" id=\"shaotherUsrGrp\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\">\n<tr>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.User_Groups"));
      out.write(" </span> </td>\n<td align=\"center\" valign=\"middle\" >&nbsp;                 </td>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.User_Groups_to_be_notified"));
      out.write("</span></td>\n</tr>\n<tr><td align=\"left\" valign=\"top\">\n<select NAME=\"ShaUserGroup\" ID=\"ShaUserGroup\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px; height:100px\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n ");
// The unnotified group names are reordered through SortUtil before listing. Each name is used as
// both the option value and the text, encoded for each place.
shaNgroups = SortUtil.sortArrayList(shaNgroups); for(int i=0;i<shaNgroups.size();i++){
      out.write("\n\t <option value=\"");
      out.print(encodeAttr(shaNgroups.get(i)));
      out.write("\" class=\"userhigh\">");
      out.print(encodeText(shaNgroups.get(i)) );
      out.write("</option> \n");
}
      out.write("\n</select>\n\n</td>\n<td width=\"40\" align=\"center\" valign=\"middle\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaUserGroup','ShaNotifiedUserGrp');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaUserGroup','ShaNotifiedUserGrp');\"\n</td>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaNotifiedUserGrp\" ID=\"ShaNotifiedUserGrp\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n ");
// Notified groups are listed in the order the lookup returned them, without the reordering applied
// to the left list.
for(int i=0;i<shagroups.size();i++){
      out.write("\n\t <option value=\"");
      out.print(encodeAttr(shagroups.get(i)));
      out.write("\" class=\"userhigh\">");
      out.print(encodeText(shagroups.get(i)));
      out.write("</option> \n");
}
      out.write("\n</select>\n </td>\n                </tr>\n              </table>\n<div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\" onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUserGrp');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div>\n              <div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Click_on_the_user_group"));
      out.write("</div>\n          </div></td>\n      </tr>\n\n    </table>\n\t</td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      // The alert shown by selectNotifyUsers for a blank or invalid address list. It starts hidden
      // and is positioned near the email checkbox when shown.
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n</table>\n</div>\n</td></tr></table>\n</form>\n</div>\n<div class=\"hide\" id=\"customAlert_div\">\n<table class=\"customAlert\" cellspacing=\"0\">\n<tbody><tr><td class=\"caTopLeft\"></td><td class=\"caTopCenter\" colspan=\"2\"></td><td class=\"caTopRight\"></td></tr><tr><td class=\"caMiddleLeft\"></td><td class=\"caMessage\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Please_enter_valid_Email_Ids"));
      out.write("</td><td class=\"caClose\"><button class=\"caCloseButton\" onclick=\"document.getElementById('customAlert_div').className='hide';\"></button></td><td class=\"caMiddleRight\"></td></tr><tr><td class=\"caBottomLeft\"></td><td class=\"caBottomCenter\" colspan=\"2\"></td><td class=\"caBottomRight\"></td></tr></tbody>\n</table>\n</div>\n  \n    \n  \n  \n  \n");
    } catch (Throwable t) {
      // SkipPageException means output stopped on purpose, so it is passed over without error
      // handling.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        // If the response is already committed, the buffered part is flushed because it can no
        // longer be withdrawn. Otherwise the buffer is cleared so the error output replaces the
        // partial page. IOExceptions from either step are ignored.
        if (out != null && out.getBufferSize() != 0) {
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (IOException e) {
          }
        }
        // With a page context, the failure goes to its error handling; if setup failed before the
        // context existed, it is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early failures. It returns the page context, which may still
      // be null here, to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
