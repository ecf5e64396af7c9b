/*
 * Renders the task-audit configuration form as an HTML page for the signed-in user. _jspService
 * checks the HTTP method and sets up the page context and writer. It then reads the audit
 * settings, the notification recipients and the purge schedule from helper classes, and streams
 * markup and inline script built from those values. On submit, the inline script selects every
 * notified user and group option and checks the e-mail field, then either validates or posts
 * through AjaxAPI, depending on the isFromViewSch hidden field. Any throwable other than
 * SkipPageException goes to the page context's error handling, and the page context is released in
 * every case.
 */
package org.apache.jsp.jsp.audit.taskaudit;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.client.util.SortUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The container calls _jspInit once per instance and then _jspService for each request. The only
 * instance fields are the two set in _jspInit, so per-request state lives entirely in local
 * variables.
 */
public final class TaskAuditConf_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared static factory. It hands out and takes back the per-request page context in
   * _jspService, and it supplies the application context that _jspInit reads the expression
   * factory from.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Maps each included fragment path to a Long stamp, and getDependants returns the map to the
    // container. The initial capacity of 3 matches the three entries put here.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Package names returned by getPackageImports through the JspSourceImports interface. The set
    // is filled once in this static block and returned as the same instance on every call.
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
    // Fully qualified class names returned by getClassImports. Like the package set, it is built
    // once at class load and shared across all requests.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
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
   * Both fields stay null until _jspInit runs, which the container does before any _jspService
   * call.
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

  public void _jspInit() {
    // Reads the servlet context through getServletConfig(), so this needs the servlet to be
    // initialised with its config before _jspInit is called.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is released here, because the only per-instance state is the two references set in
   * _jspInit.
   */
  public void _jspDestroy() {
  }

  /**
   * Escapes the five characters that can end an HTML text node or a quoted attribute. This lets
   * one helper serve both element bodies and value="..." or id="..." attributes. For example, a<b
   * & "c" becomes a&lt;b &amp; &quot;c&quot;.
   */
  private static String escapeHtml(Object value) {
    // String.valueOf turns a null argument into the four characters null instead of throwing. A
    // missing user name or schedule name therefore prints as that text rather than failing the
    // page.
    String text = String.valueOf(value);
    // The capacity is only the input length. Each escaped character adds up to five more
    // characters, and the builder grows as needed, so for example "&&" becomes ten characters.
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // The single quote is escaped too, so a value stays intact even inside a single-quoted
        // attribute.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Builds the whole page in one pass: method check, page-context setup, data lookups, then
   * streaming output. Markup is written in page order, so moving a block changes where it appears
   * in the HTML.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Rejects any method other than GET, POST or HEAD with 405. The exception is an error
    // dispatch, so an error forward that arrives with another method still renders.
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
      // The content type is set before the page context is created, so the writer that
      // getPageContext builds writes to a response already marked as HTML.
      response.setContentType("text/html");
      // The arguments mean: no error-page URL, a session is required, an 8192-character buffer,
      // and autoflush on. Because output is buffered, the catch block can still clear what was
      // written if the response has not been committed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
// VIEW_CTX must be set as a request attribute by the caller. If it is absent, getUniqueId throws a
// NullPointerException, which the catch block routes to handlePageException.
ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
        String uniqueId = viewContext.getUniqueId();
        String themeDir = (String)request.getAttribute("THEME_DIR");

    	String refernceId = viewContext.getReferenceId();

        // Only the exact strings TRUE and FALSE change the session PERSONALIZE value. Any other
        // value, including lower-case true, leaves the session as it was, and session is non-null
        // because the page context was requested with a session.
        if ( (request.getParameter("PERSONALIZE") != null)&& (request.getParameter("PERSONALIZE").equals("TRUE")) ) {
                session.setAttribute("PERSONALIZE", "TRUE");
        }
    if ( (request.getParameter("PERSONALIZE") != null)&& (request.getParameter("PERSONALIZE").equals("FALSE")) ) {
                session.setAttribute("PERSONALIZE", "FALSE");
        }
      out.write('\n');
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n\n\n\n\n\n\n");

    // An authenticated request is required. With no principal, getName throws and the page falls
    // through to the error handling in the catch block.
    String username =  request.getUserPrincipal().getName();
    // css.path is a JVM-wide system property. The first request writes its THEME_DIR into it, and
    // later requests reuse that stored value rather than their own THEME_DIR. For example, a first
    // request with THEME_DIR /themes/a sets it, and a later request with /themes/b still gets
    // /themes/a. A null THEME_DIR concatenates to the text null.
    String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
    if(System.getProperty("css.path")==null){
        System.setProperty("css.path",csspath);
    }
    String submitType = "submit";
    String slaveTitle = "";
    String submitClass="save_btn";
    String nextClass="next_spl";
    // Slave-side defaults for the submit controls. slaveTitle is the value later written into the
    // Save button as mouseover tooltip handlers when isSlave() holds.
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
        submitType = "button";
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass="save_btn_disabled";
        nextClass="nextd_spl";
    }
// Publishes each server-role check as a JavaScript global string, 'true' or 'false', so the client
// script can test roles without another request.
if(ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');

if(ClientUtil.isSlaveServer()){

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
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
      out.write('\n');
      out.write('\n');

   	String userName = request.getUserPrincipal().getName();
	// reportType and Id together key every notification lookup below. Id is fixed at "1", so this
	// page always reads and shows the same notification configuration.
	String reportType = "TASK_AUDIT";
    // parseBoolean returns true only for "true", ignoring case. A missing parameter or a value
    // such as "yes" gives false, while "TRUE" gives true. This flag switches the page between
    // dialog mode and normal mode throughout.
    Boolean isFromViewSch = Boolean.parseBoolean(request.getParameter("isFromViewSch"));
	String Id = "1";
	// The complete user table for each of the four roles. Each table is later passed to
	// getUnnotifiedUsers together with the notified table for the same role.
	Hashtable Tusers = PersistenceHandler.getUsers("Password User",true);
	Hashtable TAusers = PersistenceHandler.getUsers("Administrator",true);
	Hashtable TPAusers = PersistenceHandler.getUsers("Password Administrator",true);
	Hashtable TPAudusers = PersistenceHandler.getUsers("Password Auditor",true);
    // Users of each role who are already notified for this report. These fill the right-hand
    // ShaNotifiedUser list.
    Hashtable shausers = PMPNotificationUtils.getnotifiedUsers("Password User",reportType,Id);
 	Hashtable shaadmins = PMPNotificationUtils.getnotifiedUsers("Administrator",reportType,Id);
    Hashtable shapassAdmins = PMPNotificationUtils.getnotifiedUsers("Password Administrator",reportType,Id);
	Hashtable shapassAuditors = PMPNotificationUtils.getnotifiedUsers("Password Auditor",reportType,Id);
	// For each role, the users who are not notified, derived from that role's full table and its
	// notified table. These fill the left-hand ShaPasswordUser list.
	Hashtable shaNusers = PMPNotificationUtils.getUnnotifiedUsers("Password User",Id,reportType,Tusers,shausers);
 	Hashtable shaNadmins = PMPNotificationUtils.getUnnotifiedUsers("Administrator",Id,reportType,TAusers,shaadmins);
    Hashtable shaNpassAdmins = PMPNotificationUtils.getUnnotifiedUsers("Password Administrator",Id,reportType,TPAusers,shapassAdmins);
	Hashtable shaNpassAuditor = PMPNotificationUtils.getUnnotifiedUsers("Password Auditor",Id,reportType,TPAudusers,shapassAuditors);

	// Each count is half the table size, so the option loops below read keys USERID_0 up to
	// USERID_(n-1). For example, a table with 6 entries gives 3 and reads USERID_0, USERID_1 and
	// USERID_2. The code therefore expects two entries per user, of which only the USERID_ key is
	// read here.
	int shausersSize = shausers.size()/2;
 	int shaadminsSize = shaadmins.size()/2;
    int shapassAdminsSize = shapassAdmins.size()/2;
	int shapassAuditorsSize = shapassAuditors.size()/2;
	int shaNusersSize = shaNusers.size()/2;
 	int shaNadminsSize = shaNadmins.size()/2;
    int shaNpassAdminsSize = shaNpassAdmins.size()/2;
	int shaNpassAuditorSize = shaNpassAuditor.size()/2;

	// Notified groups, plus the remaining groups worked out from that notified list. The second
	// list is sorted later, just before it is rendered.
	ArrayList shagroups = PMPNotificationUtils.getnotifiedGroups(reportType,Id);
	ArrayList shaNgroups = PMPNotificationUtils.getUnnotifiedGroups(reportType,Id,shagroups);


	String PassShaMailId = PMPNotificationUtils.getNotifiedMailId(Id,reportType);

	// These three flags drive the recipient widgets. USERGROUPS picks the groups radio over the
	// users radio. OTHERS checks the PassShaOwnTy3 box. MAILIDS checks the e-mail box and
	// pre-fills PassShaMailId into the text field.
	boolean isPSCUsr1 = PMPNotificationUtils.isNotifyUsrEnabled(Id,reportType,"USERGROUPS");
    boolean isPSCUsr2 = PMPNotificationUtils.isNotifyUsrEnabled(Id,reportType,"OTHERS");
	boolean isPSCUsr5 = PMPNotificationUtils.isNotifyUsrEnabled(Id,reportType,"MAILIDS");

    // The map goes from operation key to display label. Its keys are copied into a list so the row
    // loop can index them, and limit, the key count, is the number of table rows.
    HashMap<String,String> operationTypeMap = AuditUtils.getAuditOperationType("TaskAudit","",userName);
	ArrayList<String> operationType = new ArrayList<String>(operationTypeMap.keySet());
	int limit = operationType.size();
	
    // The later checks compare notifyAudit and digestAudit against the exact string "true", and
    // compare auditPurge against "0" and "-1".
    String notifyAudit=AuditUtils.getAuditNotify("TaskAudit");
	String digestAudit=AuditUtils.getAuditDigest("TaskAudit");
	String auditPurge=AuditUtils.getAuditPurge("TaskAudit");
	String purgeSchName = "Task_Audit_Purge";
    // In MSP mode, the purge schedule name carries the organisation id. Org 5 gives
    // Task_Audit_Purge_5, and a null id from the thread-local gives Task_Audit_Purge_null.
    if(MSPUtil.isMSPEnabled)
    {
        Long orgId=null;
        orgId=MSPUtil.getOrgIdLongFromThreadLocal();
        purgeSchName += "_"+orgId;
    }
    // Defaults used when no schedule lookup happens. The schedule counts as enabled, instanceID is
    // 0, and no display-name instance is assumed, so the disabled-schedule banner stays hidden.
    boolean isScheduleEnabled=true;
	Long instanceID= new Long(0);
	boolean isDispInstPres=false;
	String resAuditSchDispName="";
	int admStatus=0;
	// The schedule is looked up only for a purge value that is non-null and neither "-1" nor "0".
	if(auditPurge !=null && !auditPurge.equals("-1") && !auditPurge.equals("0"))
	{
    	// If no task instance exists under purgeSchName, instanceID becomes null. The display name
    	// and status are then skipped, and the hidden instanceId field later prints the text null.
    	instanceID=ScheduleUtil.getTaskInstanceId(purgeSchName);
		if(instanceID!=null)
		{
			resAuditSchDispName = ViewScheduleDetails.getResAuditSchDisplayName(instanceID);
	            ScheduleUtil sch = new ScheduleUtil();
				isDispInstPres=ViewScheduleDetails.isDisplayNameInstPresent(instanceID);
                // Only the status value 3 counts as enabled; every other value marks the schedule
                // as disabled, which together with isDispInstPres can show the enable banner.
                admStatus = sch.schedulerInstance.getTaskInputStatus(instanceID, "ADMIN_STATUS");
				if(admStatus==3)
				{
					isScheduleEnabled=true;
				}
				else
				{
					isScheduleEnabled=false;
				}
			
		}
		
	}
	// Folds null and "-1" into "0". The later equals("0") check and the trim() call then need no
	// null test, and both cases display as 0.
	if(auditPurge == null){
		auditPurge = "0";
	}
	else if(auditPurge.equals("-1")){
		auditPurge = "0";
	}

      // addadmin moves every selected option from list str to list str2, copying its text, value,
      // class and id. It re-reads selectedIndex after each removal until nothing stays selected.
      // deladmin does the reverse move.
      out.write("\n<script>\n\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\nfunction addadmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\tpickOptions[pickOLength].id = selectList[selectIndex].id;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n");
      out.write("\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\nfunction deladmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t\tselectOptions[selectOLength].id = pickList[pickIndex].id;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction groupToggle(val)\n{\n    var t=new Array(\"otherUsrGrp\",\"otherUsers\",\"otherMailId\",\"chaotherUsrGrp\",\"chaotherUsers\",\"chaotherMailId\",\"shaotherUsrGrp\",\"shaotherUsers\",\"shaotherMailId\");\n");
      // groupToggle shows each element in t whose id equals val, or whose paired checkbox at the
      // same index in k is checked, and hides the rest. addUsers copies the notified user and
      // group values into hidden inputs inside shausrdiv and shausrgrpdiv.
      out.write("   \n   var k=new Array(\"notifyUsergrp\",\"notifyUser\",\"notifyMailid\",\"chanotifyUsergrp\",\"chanotifyUser\",\"chanotifyMailid\",\"shanotifyUsergrp\",\"shanotifyUser\",\"shanotifyMailid\");\n   \n    for(i=0;i<t.length;i++){\n        var el=document.getElementById(t[i]);\n\n        var kl=document.getElementById(k[i]);\n        if( el  )\n        {\n            if(t[i]==val || kl.checked){\n                el.className = \"show\";\n            }\n            else{\n                el.className = \"hide\";\n            }\n        }\n    }\n} \nfunction addUsers()\n{\n     var shanotifyUsers = document.ScheduleReport.ShaNotifiedUser;\n     var str = \"\";\n     var strGrp = \"\";\n     if(shanotifyUsers.length==undefined)\n     {\n         i=0;\n     }\n     else {\n         i = shanotifyUsers.length;\n     }\n     var count=0;\n     for(j=0;j<i;j++)\n     {\n         var shaval = shanotifyUsers[j].value;\n         str = str + \"<input type='hidden' name='shanotifyUser' value='\"+shaval+\"'>\";\n         count++;\n     }\n     document.getElementById(\"shausrdiv\").innerHTML=str;\n");
      // selectNotifyUsers marks every option in both notified lists as selected so the browser
      // submits them all. When the e-mail checkbox is on, an empty or invalid address list shows
      // customAlert_div next to the checkbox and stops the submit.
      out.write("     var shanotifyUserGrps = document.ScheduleReport.ShaNotifiedUserGrp;\n     if(shanotifyUserGrps.length==undefined)\n     {\n         k=0;\n     }\n     else {\n         k = shanotifyUserGrps.length;\n     }\n     var count=0;\n     for(l=0;l<k;l++)\n     {\n         var val1 = shanotifyUserGrps[l].value;\n         strGrp = strGrp + \"<input type='hidden' name='shanotifyUsergrp' value='\"+val1+\"'>\";\n         count++;\n     }\n     document.getElementById(\"shausrgrpdiv\").innerHTML=strGrp;\n}\nfunction toggleNotifyRow()\n{\n\tvar elem=document.getElementById('Notify_Row');\n\tif(elem.className==\"hide\")\n\t{\n\t\telem.className=\"show\";\n\t}\n\telse{\n\t\telem.className=\"hide\";\n\t}\n}\nfunction enableAuditPerge()\n{\n\tvar chkElem = document.getElementById('purge_flag');\n\tvar txtElem = document.getElementById('purge_audit');\n\tif(chkElem.checked==true)\n\t{\n\t\ttxtElem.disabled=false;\n\t\ttxtElem.focus();\n\t}\n\telse{\n\t\ttxtElem.disabled=true;\n\t}\n}\nfunction selectNotifyUsers(formElem)\n{\n\tvar pickList = document.getElementById('ShaNotifiedUser');\n\tvar isFromViewSch=document.getElementById('view_sch_id').value;\n");
      out.write("\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\tfor(i=0;i<pickOptions.length;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\t}\n\tpickList = document.getElementById('ShaNotifiedUserGrp');\n\tpickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\tfor(i=0;i<pickOptions.length;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\t}\n\tvar elem = document.getElementById('shanotifyMailid');\n\tvar yPos = findPosY(elem)+10; \n\tvar xPos = findPosX(elem)+70; \n\tvar str1 = document.getElementById('shaMailId');\n\tvar str = str1.value;\n\tif(elem.checked==true)\n\t{\n\tstr = trimAll(str);\n\tif(str==\"\")\n\t{\n\t\tdocument.getElementById('customAlert_div').className=\"custom_div\";\n\t\tdocument.getElementById('customAlert_div').style.top=yPos+\"px\";\n\t\tdocument.getElementById('customAlert_div').style.left=xPos+\"px\";\n\t\treturn false;\n\t}\n\tif(!isReportEmailIds(str))\n\t{\n\t\tdocument.getElementById('customAlert_div').className=\"custom_div\";\n\t\tdocument.getElementById('customAlert_div').style.top=yPos+\"px\";\n\t\tdocument.getElementById('customAlert_div').style.left=xPos+\"px\";\n");
      // In dialog mode the form posts through AjaxAPI.submit, but only after ValidateForm passes.
      // In normal mode the result of ValidateForm decides whether the normal submit goes ahead.
      out.write("\t\treturn false;\n\t}\n\t}\n\tif(isFromViewSch==\"true\")\n\t{\n\t\tif(executeFunction('ValidateForm',formElem))\n\t\t{\n\t\t\treturn AjaxAPI.submit(formElem);\n\t\t}\n\t}\n\telse\n\t{\n\t\treturn executeFunction('ValidateForm',formElem);\n\t}\n}\n</script>\n");

	
	// Dialog mode widens the operations column to 100% and pads the outer div.
	String width = "50%";
	String style = "";
	if(isFromViewSch) {
		width = "100%";
		style = "padding:15px";
	}
	// groupId stays 0 on this page and is echoed back in the view_sch_grpID hidden field.
	Long groupId=new Long(0);
	
      out.write("\n<div id=\"newww\" style=");
      out.print(style);
      out.write(">\n<div class=\"orange_heading\">");
      out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAuditConf.Task_Audit_Configuration_nbspspan_classarrowlaquoa"));
      // forwardurl is written only outside dialog mode, as uniqueId followed by .cc. Dialog mode
      // instead relies on the AjaxAPI submit path set up in selectNotifyUsers.
      out.write("\n</div>\n<form name=\"TaskAuditConf\"  method=\"POST\"  onSuccessFunc=\"viewScheduleRefresh\" action=\"TaskAuditConf.ve\" ");
     if(!isFromViewSch) { 
      out.write("forwardurl=\"");
      out.print(uniqueId);
      out.write(".cc\"");
      } 
      out.write("  validatefunc=\"validateForm\" alerttype=\"Custom\" onsubmit=\"return selectNotifyUsers(this);\">\n        ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF value from SecurityUtil travels back with the POST as the pmpcp parameter.
      out.print( SecurityUtil.getCSRFCookie(request) );
      out.write("'/>\n");
      // These hidden fields return the mode, group id, purge instance id and schedule display name
      // to TaskAuditConf.ve. instanceId is 0 when no lookup ran, and the text null when the lookup
      // found nothing.
      out.write("\n\t<input type=\"hidden\" name=\"isFromViewSch\" id=\"view_sch_id\" value=\"");
      out.print(isFromViewSch);
      out.write("\">\n\t<input type=\"hidden\" name=\"groupId\" id=\"view_sch_grpID\" value=\"");
      out.print(groupId);
      out.write("\">\n\t<input type=\"hidden\" name=\"instanceId\" id=\"view_sch_instID\" value=\"");
      out.print(instanceID);
      out.write("\">\n\t<input type=\"hidden\" name=\"resAudSchName\" id=\"view_sch_resAudID\" value=\"");
      out.print(escapeHtml(resAuditSchDispName));
      out.write("\">\n\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" style=\"margin-top:20px;\">\n             <tr>\n\t\t\t\t <td align=\"left\" width=");
      out.print(width);
      out.write(" class=\"header_txt\" style=\"padding-right:15px;\">\n\t\t\t\t\t <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" style=\"border:1px #d5d5d5 solid;\" valign=\"top\">\n\t\t\t\t\t\t <tr style=\"background-color:#F5F5F5;\">\n\t\t\t\t\t\t\t <td style=\"border-bottom:1px #d5d5d5 solid;padding-left:10px;\" height=\"30\"><strong>");
      out.print(I18N.getMsg(".index.Operations"));
      out.write("</strong></td>\n\t\t\t\t\t\t\t <td align=\"center\" style=\"border-bottom:1px #d5d5d5 solid;\"><strong>");
      out.print(I18N.getMsg(".index.Audit"));
      out.write("</strong></td>\n\t\t\t\t\t\t\t <td align=\"center\" style=\"border-bottom:1px #d5d5d5 solid;\"><strong>");
      out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAuditConf.Notify"));
      out.write(" <font color=\"#FF0000\">*</font></strong></td>\n\t\t\t\t\t\t </tr>\n\t\t\t\t\t\t ");

							  // One table row per operation key. Both checkboxes in a row carry
							  // the key as their value, under the names TASK_AUDIT and
							  // TASK_AUDIT_NOTIFY. The only difference in their getAuditStatus
							  // calls is the last argument: false for the audit column and true
							  // for the notify column.
							  for(int i = 0; i < limit; i++) {
							  
      out.write("\n\t\t\t\t\t\t <tr>\n\t\t\t\t\t\t\t <td height=\"25\" style=\"padding-left:10px;\">");
      out.print(operationTypeMap.get(operationType.get(i)));
      out.write("</td>\n\t\t\t\t\t\t\t <td align=\"center\"><input type=\"checkbox\" ");
      if (AuditUtils.getAuditStatus(operationType.get(i).toString(),"TaskAudit",false)) { 
      out.write("checked");
      } 
      out.write(" name=\"TASK_AUDIT\" value=\"");
      out.print(operationType.get(i));
      out.write("\"></td>");
      out.write("\n\t\t\t\t\t\t\t <td align=\"center\"><input type=\"checkbox\" ");
      if (AuditUtils.getAuditStatus(operationType.get(i).toString(),"TaskAudit",true)) { 
      out.write("checked");
      } 
      out.write(" name=\"TASK_AUDIT_NOTIFY\" value=\"");
      out.print(operationType.get(i));
      out.write("\"></td>");
      out.write("\n\t\t\t\t\t\t </tr>\n\t\t\t\t\t\t ");
      }
       
      out.write("\n\t\t\t\t </table>\n\t\t\t\t </td>\n\t\t\t\t <td align=\"left\" width=\"50%\" class=\"header_txt\" style=\"padding-left:15px;\" valign=\"top\">\n\t\t\t\t </td>\n             </tr>\n             </table>\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" align=\"left\" valign=\"top\" style=\"padding-bottom:10px; \">\n\t\t\t <tr>\t\t\t\t \n\t\t\t\t <td colspan=\"2\" height=\"30\" ><input type=\"checkbox\" name=\"notifyAudit\" ");
      // Checked only when the stored value is exactly "true". A null or any other string leaves
      // the box unchecked.
      if ( notifyAudit != null && notifyAudit.equals("true")) { 
      out.write("checked");
      } 
      out.write(" value=\"true\" id=\"notifyAudit\"><label for=\"notifyAudit\"><strong><font color=\"#FF0000\">*</font></strong>&nbsp;");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAuditConf.Notify_the_chosen_events_as"));
      out.write("</label></td></tr>\n\t\t\t <tr>\n\t\t\t\t\t  <td colspan=\"2\" height=\"30\" >\n\t\t\t\t\t <input type=\"checkbox\" name=\"digestAudit\" id=\"digestAudit\" ");
      if ( digestAudit != null && digestAudit.equals("true")) { 
      out.write("checked");
      } 
      out.write(" value=\"true\"><label for=\"digestAudit\"><strong><font color=\"#FF0000\">*</font></strong>&nbsp;");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Notify_the_chosen_events_as"));
      out.write("</label>\n\t\t\t\t </td>\n\t\t \t</tr>\n\t\n\t\t\t <tr>\n\t\t\t\t <td colspan=\"2\" height=\"30\" valign=\"bottom\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                   <tr>\n                     <td nowrap><strong><font color=\"#FF0000\">*</font></strong>&nbsp;");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Notification_to"));
      out.write("</td>\n                     <td style=\"padding-left:15px;\"><input type=\"checkbox\" name=\"notify_admin\" value=\"administrators\" id=\"administrators\" ");
      // The administrator and auditor checkboxes reflect isNotifyAdmins and isNotifyAuditors for
      // TaskAudit, and submit the values administrators and auditors.
      if(AuditUtils.isNotifyAdmins("TaskAudit")) {  
      out.write("checked");
      } 
      out.write(" ></td>\n                     <td nowrap> <label for=\"administrators\" style=\"padding-right:15px;\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.All_Administrators"));
      out.write("</label></td>\n                     <td><input type=\"checkbox\" name=\"notify_auditors\" ");
      if(AuditUtils.isNotifyAuditors("TaskAudit")) {  
      out.write("checked");
      } 
      out.write("  value=\"auditors\" id=\"auditors\"></td>\n                     <td nowrap> <label for=\"auditors\" style=\"padding-right:15px;\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.All_Auditors"));
      // The Other Users checkbox follows the OTHERS flag. Its link opens the tooltip3 picker by a
      // different function in each mode: pmpDropDown with positive offsets in dialog mode,
      // showDropDown2 with negative offsets otherwise.
      out.write("</label></td>\n                     <td><input type=\"checkbox\" name=\"PassShaOwnTy3\" id=\"PassShaOwnTy3\" value=\"choose\" ");
      if( isPSCUsr2 ) { 
      out.write("checked");
      } 
      out.write("></td>");
      if(isFromViewSch) { 
      out.write("  <td nowrap><span style=\"color: rgb(4, 122, 255);padding-right:15px;\" class=\"hand\" onClick=\"pmpDropDown('PassShaOwnTy3','3',300,350);\" >");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Other_Users"));
      out.write("</label></span></td>");
       }else { 
      out.write("\n                     <td nowrap><span style=\"color: rgb(4, 122, 255);padding-right:15px;\" class=\"hand\" onClick=\"showDropDown2('PassShaOwnTy3','3',-100,-90);\" >");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Other_Users"));
      out.write("</label></span></td>");
      } 
      out.write("\n                     <td><input type=\"checkbox\" name=\"shaemailbutton\" id=\"shanotifyMailid\" ");
      // When MAILIDS is off, the checkbox is unchecked and the text box is left empty even if an
      // address is stored. When it is on, the stored address string is escaped into the value
      // attribute.
      if( isPSCUsr5 ) { out.write("checked "); } 
      out.write(" onclick=\"groupToggle('shaotherMailId');\" value=\"shaemailid\" /></td>\n\t\t\t\t\t <td nowrap><label for=\"shanotifyMailid\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Email_Ids"));
      out.write("</label>&nbsp;&nbsp;<input type=\"text\"  name=\"shamailid\" class=\"txtbox\"  size=\"25\" id=\"shaMailId\" value=\"");
      if( isPSCUsr5 ) {  out.print(escapeHtml(PassShaMailId)); } 
      out.write("\" />&nbsp;&nbsp;<span class=\"textrow\" style=\"color:#555555;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Note_Comma__separated_Emails"));
      out.write("</span></td>\n                   </tr>\n                </table>\t\t\t\t  \n\t\t\t\t   </td></tr>\n            <tr> <div  id=\"shaotherMailId\">\n               <td class=\"plaintxt\" colspan=\"2\" style=\"padding-top:5px;padding-left:650px;\" ></td>\n               </div>\n\t\t\t </tr>\n            <tr>\n\t\t      <td colspan=\"2\" height=\"10\" class=\"grad_shad\"></td>\n        </tr>\n\t\t <tr>\n\t\t\t\t <td colspan=\"2\" class=\"help_heading\" height=\"30\" style=\"padding-top:15px;padding-bottom:10px;\" align=\"left\">");
      out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAuditConf.Purge_Task_Audit_Records"));
      out.write("</td>\n\t\t\t </tr>\n\t\t\t   ");
// The banner appears only when a purge period is set, the schedule has a display-name instance,
// and its status is not 3. Enable opens a confirmation dialog whose OK runs changeEnablePurge().
if(!auditPurge.equals("0") && isDispInstPres && !isScheduleEnabled){
      out.write("\n\t\t\t <tr>\n\t\t\t \t\t<td align=\"left\" colspan=\"2\" id=\"tdEnableSch\" height=\"50\">\n\t\t\t \t\t\t");
      
		String okayFunc = "changeEnablePurge()";
		
      out.write("<div id=\"enableSch\" class=\"Note_cc schedule_enable_cc\">");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.The_schedule_is_currently_disabled"));
      out.write("<a href=\"javascript:void(0);\" style=\"color:blue;text-decoration: underline;\" onclick=\"pmpConfirmDialog('");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.Schedule_enable_alert"));
      out.write("\',\'");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.Do_you_really_enable"));
      out.write("\',\'");
      out.print(okayFunc);
      out.write("\');\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</a></div>\n \t\t\t\t</td>\n \t\t\t</tr>\n \t\t\t");
}
      // purge_flag is always checked and hidden by class, so every submit sends purge_flag=true no
      // matter what.
      out.write("\n\t\t\t <tr>\n\t\t\t\t <td colspan=\"2\" align=\"left\"><input type=\"checkbox\" name=\"purge_flag\" value=\"true\" checked class=\"hide\" id=\"purge_flag\" onClick=\"enableAuditPerge();\"> \n");

			// The message chosen depends on the trimmed value. A blank value selects the
			// disabled-purge message, and any other value, including the folded "0", selects the
			// message with auditPurge as its argument. For example, "30" gives the second message
			// filled with 30.
			if(auditPurge.trim().equals("")){
				
      out.write('\n');
      out.print(I18N.getMsg("jsp.TaskAuditConf.label_forpurge_flagPurge_audit_records_that_disabled",new Object[]{auditPurge}));
      out.write('\n');

			}
			else{
				
      out.write('\n');
      out.print(I18N.getMsg("jsp.TaskAuditConf.label_forpurge_flagPurge_audit_records_that",new Object[]{auditPurge}));
      out.write('\n');
			}
			
      out.write("\n\n</td>\n\t\t\t </tr>\n             <tr><td colspan=\"2\" class=\"grad_shad\"></td></tr>\n             \n\t\t\t <tr>\n\t\t\t\t <td colspan=\"2\" height=\"30\">\n\t\t\t\t\t <div style=\"margin-left:380px;margin-top:10px;\"><button  ");
      // Demo mode shows a disabled-styled plain button with the demo tooltip. Otherwise only
      // isSlave() decides: a real submit button on a master, or a plain button with slaveTitle on
      // a slave.
      if (ClientUtil.isDemo) { 
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\"");
      } else { 
      out.write(' ');
 		if (!ClientUtil.isSlave()) { 
      out.write("type=\"submit\" class=\"uni_button\"");
  }else { 
      out.write("type=\"button\" ");
      out.print(slaveTitle);
      out.write(" class=\"uni_button\"");
 } 
      }
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n\t\t\t\t\t&nbsp;&nbsp;\n<button type=\"button\" ");
      // Cancel closes the dialog in dialog mode, and otherwise loads TaskAuditTabView back into
      // the content area.
      if(isFromViewSch) { 
      out.write("onClick=\"closeDialog();\"");
       }else { 
      out.write("onClick=\"showViewInCA('TaskAuditTabView');\"");
      } 
      out.write(" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button></div> \n\t\t\t\t </td>\n\t\t\t </tr>\n</table>\n\n<div class=\"change_configure\" id=\"tooltip3\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
 String cursor = " ";
 // Only outside dialog mode does the picker header get a mouse-down handler that calls captureSB,
 // plus a move cursor on its cells. In dialog mode the header row has no handler.
 if(!isFromViewSch) { 
 cursor = "cursor:move";
      out.write("\n  <tr onMouseDown=\"captureSB(event,'tooltip3');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n  ");
}
else{ 
      out.write("\n  <tr>\n");
}
      out.write(" \n    <td class=\"div_left_curve\" style=");
      out.print(cursor);
      out.write("><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;");
      out.print(cursor);
      out.write("\">");
      out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAuditConf.Notify_Task_Audit_to"));
      out.write("</td>\n\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip3','3')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\"  style=");
      out.print(cursor);
      out.write("><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\n<table align=center cellpadding=\"0\" cellspacing=\"0\" id=\"policyTab\" width=\"100%\">\n<tr>\n<td height=\"35\" nowrap  align=\"left\">\n\t<input type=\"radio\" name=\"notifybutton\"  value=\"notifyuser\"  id=\"shanotifyUser\" ");
      // The Users and User Groups radios are driven by the USERGROUPS flag alone, so exactly one
      // of them is checked.
      if( !isPSCUsr1 ) { 
      out.write("checked ");
      } 
      out.write(" onclick=\"groupToggle('shaotherUsers');\">\n<label for=\"shanotifyUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"));
      out.write("</label> \n&nbsp;&nbsp;\n<input type=\"radio\" name=\"notifybutton\" ");
      if( isPSCUsr1 ) { 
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
      // The user picker is shown when USERGROUPS is off. The group picker further down needs both
      // USERGROUPS and OTHERS, so with USERGROUPS on and OTHERS off neither picker is visible at
      // first.
      if( !isPSCUsr1 ) { 
      out.write("show");
      } else { 
      out.write("hide ");
      } 
      out.write("\" id=\"shaotherUsers\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\" >\n<tr>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_list"));
      out.write(" </span> </td>\n <td valign=\"middle\" align=\"center\" >&nbsp;</td>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_to_be_notified"));
      // The not-yet-notified list is grouped by role: administrators, password administrators,
      // password auditors, then users. Each option's value is the user id, its id attribute is the
      // login name shown by Tip on change, and its class sets the role colouring.
      out.write(" </span></td>\n</tr>\n<tr>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaPasswordUser\" ID=\"ShaPasswordUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");

                              // Each role loop calls getUserName and getUserAuditName once per
                              // option, with the same USERID_i lookup, and escapes both because
                              // they go into an attribute and into the option text.
                              for (int i=0;i<shaNadminsSize;i++) {
                              String key1 = "USERID_"+i;
                  
      out.write("\n\t <option value=\"");
      out.print((Long)shaNadmins.get(key1));
      out.write("\" id=\"");
      out.print( escapeHtml(PMPUtils.getUserName((Long)shaNadmins.get(key1))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print( escapeHtml(PMPUtils.getUserAuditName((Long)shaNadmins.get(key1))));
      out.write("</option> \n");

        }
		for (int i=0;i<shaNpassAdminsSize;i++) {
                              String key1 = "USERID_"+i;
                  
      out.write("\n\t <option value=\"");
      out.print((Long)shaNpassAdmins.get(key1));
      out.write("\" id=\"");
      out.print( escapeHtml(PMPUtils.getUserName((Long)shaNpassAdmins.get(key1))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print( escapeHtml(PMPUtils.getUserAuditName((Long)shaNpassAdmins.get(key1))));
      out.write("</option> \n");

        }
       for (int i=0;i<shaNpassAuditorSize;i++) {
                            String key1 = "USERID_"+i;
                  
      out.write("\n\t <option value=\"");
      out.print((Long)shaNpassAuditor.get(key1));
      out.write("\" id=\"");
      out.print( escapeHtml(PMPUtils.getUserName((Long)shaNpassAuditor.get(key1))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print( escapeHtml(PMPUtils.getUserAuditName((Long)shaNpassAuditor.get(key1))));
      out.write("</option> \n");

        }
		for (int i=0;i<shaNusersSize;i++) {
                              String key1 = "USERID_"+i;
                  
      out.write("\n\t <option value=\"");
      out.print((Long)shaNusers.get(key1));
      out.write("\" id=\"");
      out.print( escapeHtml(PMPUtils.getUserName((Long)shaNusers.get(key1))));
      out.write("\" CLASS=\"userhigh\">");
      out.print( escapeHtml(PMPUtils.getUserAuditName((Long)shaNusers.get(key1))));
      out.write("</option> \n");

        }

      // The arrow buttons move options between the two user lists through addadmin and deladmin.
      // The notified list below repeats the same role order and class names, so a moved option
      // keeps its colouring.
      out.write("\n</select>\n</td>\n<td valign=\"middle\" width=\"40\" align=\"center\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaPasswordUser','ShaNotifiedUser');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaPasswordUser','ShaNotifiedUser');\">\n</td>\n<td align=\"left\" valign=\"top\">\n<select NAME=\"ShaNotifiedUser\" ID=\"ShaNotifiedUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");

       for (int i=0;i<shaadminsSize;i++) {
                              String key1 = "USERID_"+i;
                  
      out.write("\n\t <option value=\"");
      out.print((Long)shaadmins.get(key1));
      out.write("\" id=\"");
      out.print(escapeHtml(PMPUtils.getUserName((Long)shaadmins.get(key1))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print( escapeHtml(PMPUtils.getUserAuditName((Long)shaadmins.get(key1))));
      out.write("</option> \n");

        }

	for (int i=0;i<shapassAdminsSize;i++) {
                              String key1 = "USERID_"+i;
                  
      out.write("\n\t <option value=\"");
      out.print((Long)shapassAdmins.get(key1));
      out.write("\" id=\"");
      out.print(escapeHtml(PMPUtils.getUserName((Long)shapassAdmins.get(key1))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print( escapeHtml(PMPUtils.getUserAuditName((Long)shapassAdmins.get(key1))));
      out.write("</option> \n");

        }

       for (int i=0;i<shapassAuditorsSize;i++) {
                              String key1 = "USERID_"+i;
                  
      out.write("\n\t <option value=\"");
      out.print((Long)shapassAuditors.get(key1));
      out.write("\" id=\"");
      out.print(escapeHtml(PMPUtils.getUserName((Long)shapassAuditors.get(key1))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print( escapeHtml(PMPUtils.getUserAuditName((Long)shapassAuditors.get(key1))));
      out.write("</option> \n");

        }

	    for (int i=0;i<shausersSize;i++) {
                               String key1 = "USERID_"+i;
                  
      out.write("\n\t <option value=\"");
      out.print((Long)shausers.get(key1));
      out.write("\" id=\"");
      out.print(escapeHtml(PMPUtils.getUserName((Long)shausers.get(key1))));
      out.write("\" CLASS=\"userhigh\">");
      out.print( escapeHtml(PMPUtils.getUserAuditName((Long)shausers.get(key1))));
      out.write("</option> \n");

        }

      // OK hands the tooltip3 picker, the PassShaOwnTy3 checkbox and the notified user list to
      // showOthers. The legend below matches the adminhigh, padminhigh and paudithigh colouring to
      // the three role icons.
      out.write("\n</select>\n</td>\n</tr>\n</table>\n\n<div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\" onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUser');\"  class=\"uni_button\"><span><em>");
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
      if( isPSCUsr1 && isPSCUsr2) { 
      out.write("  show ");
      } else { 
      out.write("hide ");
      } 
      out.write("\" id=\"shaotherUsrGrp\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\">\n<tr>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.User_Groups"));
      out.write(" </span> </td>\n<td align=\"center\" valign=\"middle\" >&nbsp;                 </td>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.User_Groups_to_be_notified"));
      out.write("</span></td>\n</tr>\n<tr><td align=\"left\" valign=\"top\">\n<select NAME=\"ShaUserGroup\" ID=\"ShaUserGroup\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px; height:100px\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n ");

                  // The remaining groups are sorted before display, while notified groups keep the
                  // order returned by getnotifiedGroups. A group name serves as the value, the id
                  // and the text, escaped in each place.
                  shaNgroups = SortUtil.sortArrayList(shaNgroups);
                  for(int i = 0; i < shaNgroups.size(); i++) {
                  
      out.write("\n\t <option value=\"");
      out.print(escapeHtml(shaNgroups.get(i)));
      out.write("\" id=\"");
      out.print(escapeHtml(shaNgroups.get(i)));
      out.write("\" class=\"userhigh\">");
      out.print(escapeHtml(shaNgroups.get(i)));
      out.write("</option> \n");

                  }

      // The group arrows reuse addadmin and deladmin, this time on ShaUserGroup and
      // ShaNotifiedUserGrp. selectNotifyUsers selects every option in the second list on submit.
      out.write("\n</select>\n\n</td>\n<td width=\"40\" align=\"center\" valign=\"middle\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaUserGroup','ShaNotifiedUserGrp');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaUserGroup','ShaNotifiedUserGrp');\"\n</td>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaNotifiedUserGrp\" ID=\"ShaNotifiedUserGrp\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n ");

                  for (int i=0;i<shagroups.size();i++)
                  {
                  
      out.write("\n\t <option value=\"");
      out.print(escapeHtml(shagroups.get(i)));
      out.write("\" id=\"");
      out.print(escapeHtml(shagroups.get(i)));
      out.write("\" class=\"userhigh\">");
      out.print(escapeHtml(shagroups.get(i)));
      out.write("</option> \n");

                  }

      out.write("\n</select>\n </td>\n                </tr>\n              </table>\n\t\t\t  <div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\"  onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUserGrp');\"  class=\"uni_button\"><span><em>");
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
      // A hidden alert box. selectNotifyUsers makes it visible, positioned near the e-mail
      // checkbox, when the address field is empty or fails isReportEmailIds, and its close button
      // hides it again.
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n</table>\n</div>\n\n</form>\n</div>\n<div class=\"hide\" id=\"customAlert_div\">\n<table class=\"customAlert\" cellspacing=\"0\">\n<tbody><tr><td class=\"caTopLeft\"></td><td class=\"caTopCenter\" colspan=\"2\"></td><td class=\"caTopRight\"></td></tr><tr><td class=\"caMiddleLeft\"></td><td class=\"caMessage\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAuditConf.Please_enter_valid_Email_Ids"));
      out.write("</td><td class=\"caClose\"><button class=\"caCloseButton\" onclick=\"document.getElementById('customAlert_div').className='hide';\"></button></td><td class=\"caMiddleRight\"></td></tr><tr><td class=\"caBottomLeft\"></td><td class=\"caBottomCenter\" colspan=\"2\"></td><td class=\"caBottomRight\"></td></tr></tbody>\n</table>\n</div>\n  \n    \n  \n  \n    \n  \n  \n  \n");
    }
    catch( java.lang.Throwable ex ) {
      // SkipPageException passes silently. For any other throwable, buffered output is flushed if
      // already committed and discarded otherwise, so no half-built page mixes with the error
      // output. An IOException during that step is swallowed so the original exception still
      // reaches handlePageException.
      if (!(ex instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { if (response.isCommitted()) { out.flush(); } else { out.clearBuffer(); } } catch( java.io.IOException e ) {}
        // When the failure happens before the page context exists, there is no context to handle
        // it, so the exception is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(ex);
        else throw new ServletException(ex);
      }
    } finally {
      // Runs on every path, including a failure before the page context was assigned, when
      // _jspx_page_context is still null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
