/*
 * Renders the dialog that shows and edits the LDAP synchronization schedule for one LDAP server.
 * The request supplies the server id, which loads the server's stored row (URL, bind user, base
 * DN, filter). It also decides whether sync is enabled and looks up the scheduler task instance
 * and its admin status. When a schedule exists, its details are read back and turned into a
 * localized status sentence. The page then writes a POST form for EnableLDAPSchedule.ve: a CSRF
 * hidden field, the server details, four schedule panels (Once, Hourly, Monthly, Never), and a
 * closing script that preselects the panel matching the stored schedule. Every value that script
 * prints must be computed before that point in the service method.
 */
package org.apache.jsp.jsp.admin.ldap;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.transformer.LDAPSyncTransformer;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.ldap.LDAPSyncSchedule;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LDAPImport;
import com.adventnet.persistence.Row;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet class whose per-request work is done entirely in _jspService. The extra interfaces let
 * the container ask which fragments were included and which imports the page declared.
 */
public final class EnableLDAPSchedule_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

      /**
       * Single factory shared by all requests. It hands out the per-request PageContext, and the
       * finally block at the end of _jspService gives that context back through
       * releasePageContext.
       */
      private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp. getDependants reports it to the container so
   * changes to those fragments can be detected.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names declared by the page, reported to the container through getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names declared by the page, reported through getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 4 matches the four fragment entries put right below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/reports/ScheduleOption.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.transformer");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.passtrix.ldap");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("java.util.ArrayList");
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
   * Expression factory taken from the application context once in _jspInit and kept for the life
   * of the servlet.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager obtained from the servlet config in _jspInit.
   */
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

  /**
   * Runs once before the first request. It needs the servlet config, so it cannot run from a
   * static initializer.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired in _jspInit that needs releasing, so teardown is empty.
   */
  public void _jspDestroy() {
  }

  /**
   * Escapes the five HTML-significant characters so a value can sit in element text or in a
   * single- or double-quoted attribute. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
   * Null is returned as null, and JspWriter.print then writes the text "null".
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    // Starts at the input length; each replaced character adds a few more characters, and the
    // builder grows as needed.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // The apostrophe is written as a numeric character reference, so single-quoted attribute
        // values stay closed.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Handles one request by writing the whole dialog into the page buffer. Any exception is routed
   * to the page's error handling in the catch block.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets 405. The exception is an ERROR dispatch, so an
    // error page can still be rendered for a request that arrived with another method.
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
      // Creates the page context with a session, an 8192-character output buffer and autoflush.
      // The buffer lets the catch block discard partial output when the response is not yet
      // committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // A session exists from here on because the page context was asked for one, so the
      // session.setAttribute calls below cannot see null.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 
// The caller must put a ViewContext under VIEW_CTX before dispatching here. If it is absent,
// vc.getUniqueId() throws NullPointerException, which ends up in the catch block.
ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");   

final String uniqueId = vc.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
String referenceId= vc.getReferenceId();
// The comparison is case-sensitive: only the exact values TRUE or FALSE change the session flag.
// Any other value, or no parameter, leaves the session's PERSONALIZE attribute as it was.
if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
    {
    	session.setAttribute("PERSONALIZE","TRUE");
			
     }
     if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
     {
     	
     	session.setAttribute("PERSONALIZE","FALSE");
     }


      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// The request must be authenticated; a null principal makes this line throw before any dialog
// markup is written.
String userName = request.getUserPrincipal().getName();
// The fallback is built with string concatenation, so a missing THEME_DIR attribute yields the
// text "null". The first time the property is unset, the value is stored as a JVM-wide system
// property. After that, every request in the process reads that same value instead of its own
// THEME_DIR.
String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
if (System.getProperty("css.path") == null) {
    System.setProperty("css.path", csspath);
}
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass ="next_spl";
// On a slave or MSSQL slave server, the submit control settings switch to a non-submitting button
// with disabled styling. A tooltip attribute is also prepared that shows the localized "not
// permitted" message in red when hovered.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{   
    submitType = "button";
    slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    submitClass = "save_btn_disabled";
    nextClass = "nextd_spl";
}

// Each of the four checks below emits a global JavaScript variable holding the string 'true' or
// 'false', not a boolean. Client code therefore has to compare against the string.
if(ClientUtil.isSlave())
{
    
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
    
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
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
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
  // Both ids default to 0 when their parameter is missing. A non-numeric value makes
  // Long.parseLong throw NumberFormatException, which reaches the catch block.
  long ldapId = 0L;
  long ldapSyncId = 0L;
  if(request.getParameter("LDAP_ID")!=null)
	ldapId = Long.parseLong(request.getParameter("LDAP_ID"));
  if(request.getParameter("LDAPSYNC_ID")!=null)
    ldapSyncId = Long.parseLong(request.getParameter("LDAPSYNC_ID"));
  Boolean isFromViewSch = false;
  // Boolean.parseBoolean is true only for a case-insensitive "true"; a missing parameter gives
  // false.
  isFromViewSch = Boolean.parseBoolean(request.getParameter("isFromViewSch"));
  // With no LDAP_ID the row for id 0 is requested. The get calls below need a non-null row, or
  // they throw NullPointerException.
  Row ldapRow = LDAPImport.getLDAPRow(ldapId);
  String providerUrl = (String) ldapRow.get("PROVIDER_URL");
  String userName1 = (String) ldapRow.get("SECURITY_PRINCIPAL");
  String baseDN = (String) ldapRow.get("SEARCH_SUB_CONTEXT");
  String searchFilter = (String) ldapRow.get("SEARCH_FILTER");
  // Both ids are unboxed from the row, so a null RESOURCEID or ACCOUNTID column throws
  // NullPointerException here.
  long resourceId = (Long)ldapRow.get("RESOURCEID");
  long accountId = (Long)ldapRow.get("ACCOUNTID");
  // When the server is tied to a stored resource account (both ids nonzero), the displayed user
  // name is that account's distinguished name, not the SECURITY_PRINCIPAL column.
  if(resourceId != 0 && accountId != 0)
  {
    userName1 = ResourceUtils.getLdapDistName(accountId);
  }
  boolean isDisplayInsPres=false;
  boolean isLDAPSyncEnabled = LDAPSyncTransformer.isLDAPSyncEnabled(ldapId);
  // Starts true, so the current-status and next-run rows are shown whenever sync is disabled or no
  // task instance exists. Only a found instance with a different admin status turns it off.
  boolean isScheduleEnabled=true;
  
  Long instanceID  = new Long(0); 
  String resAuditSchDispName="";
  int admStatus=0;
   // Never changed below; it is passed as 0 into the enable link's changeEnableDisable call.
   Long groupId  = new Long(0);
  if(isLDAPSyncEnabled){
  	
  	// The scheduler task name is the numeric id followed by a fixed suffix; for example, id 7
  	// gives "7__PMP__LDAPSync".
  	String schName  = ldapId+"__PMP__LDAPSync";
  	instanceID = ScheduleUtil.getTaskInstanceId(schName);
  	// A null instance id leaves isDisplayInsPres false, the display name empty and
  	// isScheduleEnabled true.
  	if(instanceID!=null){
    	isDisplayInsPres = ViewScheduleDetails.isDisplayNameInstPresent(instanceID);
    	resAuditSchDispName = ViewScheduleDetails.getResAuditSchDisplayName(instanceID);
    	ScheduleUtil sch = new ScheduleUtil();
     	// Reads the task's ADMIN_STATUS input. Only the value 3 keeps the schedule treated as
     	// enabled; every other value hides the status rows and may show the enable note further
     	// down.
     	admStatus = sch.schedulerInstance.getTaskInputStatus(instanceID,"ADMIN_STATUS");
	    if(admStatus == 3)
	      isScheduleEnabled=true;
	    else
	      isScheduleEnabled=false;
   }
  
  }
  String scheduleType = "";
  String hrsStr = "";
  String minStr = "";
  String date = "";
  String dayStr = "";
  String timePeriod = "";
  String dayOfMonth = "";
  String monthOfYear = "";
  String yearOfDecade = "";
  // Shown when sync is disabled, or when it is enabled but the schedule lookup returns null or an
  // empty list.
  String scheduleCurrentStatus = I18N.getMsg("java.LDAPSyncSchedule.No_Schedule_Available");
  if(isLDAPSyncEnabled){
    // Element 0 is the schedule type, and the meaning of the later positions depends on that type.
    // Each branch below reads its own layout, and fields a branch does not read stay as empty
    // strings.
    ArrayList scheduleDetails = LDAPSyncSchedule.getCurrentScheduleStatus(ldapId);
    if(scheduleDetails != null && !scheduleDetails.isEmpty()){
    	scheduleType = (String) scheduleDetails.get(0);
    	// Hourly layout: hour, minute, period, day of month, month, year at positions 1 to 6. The
    	// status message is filled from period, hour and minute, in that order.
    	if("Hourly".equals(scheduleType)){
    		hrsStr = (String) scheduleDetails.get(1);
    		minStr = (String) scheduleDetails.get(2);
    		timePeriod = (String) scheduleDetails.get(3);
    		dayOfMonth = (String) scheduleDetails.get(4);
    		monthOfYear = (String) scheduleDetails.get(5);
    		yearOfDecade = (String) scheduleDetails.get(6);
    		scheduleCurrentStatus = I18N.getMsg("java.PasswordRotationUtil.Configured_to_run_every",new Object[]{timePeriod,hrsStr,minStr});
    
      out.write("\n        ");
 
    	}
    	else if("Monthly".equals(scheduleType)){
    		hrsStr = (String) scheduleDetails.get(1);
    		minStr = (String) scheduleDetails.get(2);
    		dayOfMonth = (String) scheduleDetails.get(3);
    		String day = "";
    		// Picks an English ordinal suffix by exact string match. For example, "21" gives
    		// "21st", "22" gives "22nd" and "5" gives "5th"; every value not listed falls through
    		// to "th".
    		if("1".equals(dayOfMonth) || "21".equals(dayOfMonth) || "31".equals(dayOfMonth))
    		{
     			day = dayOfMonth + "st"; 
    		}
    		else if("2".equals(dayOfMonth) || "22".equals(dayOfMonth))
    		{
    			day = dayOfMonth + "nd"; 
    		}
    		else
    		{
      			day = dayOfMonth + "th";
    		}
    		scheduleCurrentStatus = I18N.getMsg("java.PasswordRotationUtil.Configured_to_run_every_month",new Object[]{day,hrsStr,minStr});
    
      out.write("\n        ");
 
    	}
    	else if("Once".equals(scheduleType)){
    		hrsStr = (String) scheduleDetails.get(1);
    		minStr = (String) scheduleDetails.get(2);
    		dayOfMonth = (String) scheduleDetails.get(3);
    		monthOfYear = (String) scheduleDetails.get(4);
    		yearOfDecade = (String) scheduleDetails.get(5);
    		
    		// The stored month is a zero-based index into PMPNotificationUtils.months, whose entry
    		// is localized for the message. The same value is then made one-based and zero-padded
    		// for the form. For example, "0" uses index 0 and becomes "01", and "10" becomes "11".
    		// A non-numeric value or an index past the array throws.
    		String mnth=I18NUtil.getMsg(PMPNotificationUtils.months[(Integer.parseInt(monthOfYear))]);
    		int mon=Integer.parseInt(monthOfYear);
      		mon=mon+1;
      		monthOfYear = (mon <10)?"0"+mon:""+mon;
      		
      		scheduleCurrentStatus = I18N.getMsg("java.PasswordRotationUtil.Configured_to_run_once_on",new Object[]{dayOfMonth,mnth,yearOfDecade,hrsStr,minStr});
    
      out.write("\n    ");
 
    	}
  	}
  }
  
      // submitLDAPSyncSchedule returns false only when ValidateForm rejects the form; otherwise it
      // returns nothing and submission goes on. updatePage is named in the form's onsuccessfunc
      // attribute. When the dialog was opened from the schedule list, it closes the dialog and
      // refreshes ScheduleListView, then returns. Otherwise it closes the dialog and refreshes the
      // LDAPSyncScheduleView_TABLE element if that element is on the page.
      out.write("\n        \n<script>\n    function submitLDAPSyncSchedule(formObj)\n    {\n        var isValid = executeFunction('ValidateForm',document.EnableLDAPSchedule);\n        if(!isValid)\n        {\n            return false;\n        }\n        hideCustomMessage();\n        //AjaxAPI.submit(formObj);\n      //closeDialog();\n    }\n\n\n    function updatePage(resp,reqOtions)\n    {\n    \t \n        var isFromViewSch=document.getElementById('view_sch_id').value;\n        if(isFromViewSch==\"true\")\n        {\t \n     \t\t\tcloseDialog();\n          \t  \trefreshSubView(\"ScheduleListView\");//NO I18N\n          \t  \treturn; \n        }\n        closeDialog();\n        if(document.getElementById(\"LDAPSyncScheduleView_TABLE\")!=undefined)\n        {\n            updateData(document.getElementById(\"LDAPSyncScheduleView_TABLE\"));\n        }\n    }\n</script>\n<br>\n<form name=\"EnableLDAPSchedule\" onsuccessfunc=\"updatePage\" method=\"POST\" action=\"EnableLDAPSchedule.ve\" onsubmit=\"return submitLDAPSyncSchedule(this);\"  validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" >\n");
      out.write("            ");
      out.write('\n');
      out.write('\n');
      // Writes the request's CSRF cookie value into the pmpcp hidden field, so the POST carries
      // the token alongside the cookie.
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>");
      out.write('\n');
      // Echoes the flag back so updatePage can read view_sch_id and choose which view to refresh
      // after saving.
      out.write("\n\t    <input type=\"hidden\" name=\"isFromViewSch\" id=\"view_sch_id\" value=\"");
      out.print(isFromViewSch);
      // The id is posted under the name LDAPID, while this page itself reads LDAP_ID. The handler
      // behind EnableLDAPSchedule.ve receives it under the posted name.
      out.write("\">\n\t \t<input type=\"hidden\" name=\"LDAPID\" value=\"");
      out.print(ldapId);
      out.write("\"/>\n    <table cellpadding=\"5\" cellspacing=\"0\" align=\"center\" width=\"98%\">\n        <tbody>\n        ");
 // The current-status and next-run rows appear only while the schedule counts as enabled (see the
 // ADMIN_STATUS check above).
 if(isScheduleEnabled){ 
      out.write("\n            <tr>\n                <td align=\"right\" width=\"35%\" valign=\"top\" class=\"labelText1\">\n                    ");
      out.print(I18N.getMsg("jsp.admin.ldap.EnableLDAPSchedule.Current_Status"));
      out.write("\n                </td>\n                <td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n                <td class =\"labelText1\">\n                    ");
 // Green text shows the status sentence built from the schedule details; red text shows the "not
 // configured" message when sync is disabled.
 if(isLDAPSyncEnabled) { 
      out.write("<font color=\"green\">");
      out.print(scheduleCurrentStatus);
      out.write("</font>");
 } else { 
      out.write("<font color=\"red\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Schedule_not_configured"));
      out.write("</font>");
 } 
      out.write("\n                </td>\n            </tr>\n            <tr>\n                <td align=\"right\" width=\"35%\" valign=\"top\" class=\"labelText1\">\n                    ");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Next_schedule_time"));
      out.write(" \n                </td>\n                <td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n                <td class =\"labelText1\">\n                    ");
      // The next run time is fetched with a separate call rather than derived from the details
      // read earlier.
      out.print(LDAPSyncSchedule.getCurrentScheduleTime(ldapId));
      out.write("\n                </td>\n            </tr>\n            ");
 }
      out.write("\n            ");
 // The disabled-schedule note needs all three conditions: sync enabled, a display name present for
 // the task instance, and an admin status other than 3.
 if(isLDAPSyncEnabled && isDisplayInsPres && !isScheduleEnabled ){ 
      out.write("\n<tr>\n\t<td align=\"center\" colspan=\"3\">\n\t\t\t<div class=\"Note_cc schedule_enable_cc\">");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.The_schedule_is_currently_disabled"));
      out.write("<a href=\"javascript:void(0);\" style=\"color:blue;text-decoration: underline;\" onclick=\"changeEnableDisable('");
      // changeEnableDisable receives the task instance id, the name EnableLDAPSchedule, the
      // display name passed through ViewScheduleDetails.escapeSpecialChars, and group id 0. All
      // four are placed inside single-quoted JavaScript strings.
      out.print(instanceID);
      out.write("','EnableLDAPSchedule','");
      out.print(ViewScheduleDetails.escapeSpecialChars(resAuditSchDispName));
      out.write("','");
      out.print(groupId);
      out.write("');\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</a></div>\n\t</td>\n</tr>\n");
 } 
      out.write("\n            <tr>\n                <td align=\"right\" width=\"35%\" valign=\"top\" class=\"labelText1\">\n                    ");
      out.print(I18N.getMsg("java.PciReportUtil.Provider_URL"));
      out.write("\n                </td>\n                <td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n                <td class =\"labelText1\">\n                    ");
      // Server values go through escapeHtml before entering element text. A null column prints as
      // the text "null".
      out.print(escapeHtml(providerUrl));
      out.write("\n                </td>\n            </tr>\n            <tr>\n                <td align=\"right\" width=\"35%\" valign=\"top\" class=\"labelText1\">\n                    ");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.UserName"));
      out.write("\n                </td>\n                <td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n                <td class =\"labelText1\">\n                    ");
      out.print(escapeHtml(userName1));
      out.write("\n                </td>\n            </tr>\n            <tr>\n                <td align=\"right\" width=\"35%\" valign=\"top\" class=\"labelText1\">\n                    ");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.baseDN"));
      out.write("\n                </td>\n                <td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n                <td class =\"labelText1\">\n                    ");
      out.print(escapeHtml(baseDN));
      out.write("\n                </td>\n            </tr>\n            <tr>\n                <td align=\"right\" width=\"35%\" valign=\"top\" class=\"labelText1\">\n                    ");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Search_filter"));
      out.write("\n                </td>\n                <td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n                <td class =\"labelText1\">\n                    ");
      out.print(escapeHtml(searchFilter));
      out.write("\n                </td>\n            </tr>\n            <tr>\n                <td colspan=\"3\">\n                    ");
      out.write('\n');

                        // Takes the server's current local time once at render. The time feeds the
                        // default start-time selections and the "current server time" line.
                        java.util.Calendar cal = new java.util.GregorianCalendar();

                        int orgMinute = cal.get(java.util.Calendar.MINUTE);                        
            		int orgHour = cal.get(java.util.Calendar.HOUR_OF_DAY);                        
            		String orgh = String.valueOf(orgHour);
			String orgm = String.valueOf(orgMinute);
			                    
                        // Pads to two digits, so 9:05 becomes "09" and "05". The selecthour and
                        // selectmin scripts rely on this: their equality and string comparisons
                        // match the two-digit option values only when both sides have two digits.
                        if(orgh.length() == 1)               
                           orgh = "0"+orgh;
                        if(orgm.length() == 1)               
                           orgm = "0"+orgm;             
                         
                       
    
      // Each of the four radio buttons shows panel i of schtab1 to schtab4 and highlights label
      // Li. None is checked in the markup; the closing script checks one or leaves that to
      // fillLDAPScheduleDetails.
      out.write("\n<input type=\"hidden\" name=\"once_now\" id=\"once_now_id\" value=\"\">\n<input type=\"hidden\" name=\"once_later\" id=\"once_later_id\" value=\"\">\n<table width=\"100%\"  border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" id=\"scheduler\" class=\"show\">\t\n    <tr>\n      <td align=\"center\" valign=\"top\">\n            <!-- scheduleType table -->\n            <table width=\"100%\"  border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"3\" id=\"actions\" >\n                <tr>\n                    <td class=\"scheduled_header\" align='left' nowrap>\n                       <input name=\"scheduleType\" type=\"radio\" value=\"Once\" id=\"Once\"  onClick=\"if (this.checked) { showOneHideOther('schtab',1,4);changeClass('L',1,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L1\" class=\"scheduled_pad\"  for=\"Once\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Once"));
      out.write("</label>\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Hourly\" id=\"Hourly\" onClick=\"if (this.checked) { showOneHideOther('schtab',2,4);changeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L2\" class=\"scheduled_pad\"  for=\"Hourly\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.days"));
      out.write("</label>\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Monthly\" id=\"Monthly\" onClick=\"if (this.checked) { showOneHideOther('schtab',3,4);changeClass('L',3,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L3\" class=\"scheduled_pad\"  for=\"Monthly\">");
      out.print(I18N.getMsg("java.ScheduleUtil.Monthly"));
      out.write("</label>\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Never\" id=\"Never\" onClick=\"if (this.checked) { showOneHideOther('schtab',4,4);changeClass('L',4,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L4\" class=\"scheduled_pad\"  for=\"Never\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Never"));
      out.write("</label>\n                  </td>\n                </tr>\n            </table>\n\t\t\t<div>\n            <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n                            <tr id=\"schtab1\">\n                                <td valign=\"top\" >\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td colspan=\"2\" id=\"subHeader\" align=\"left\"><span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_on"));
      out.write("</span><br/></td>\n                                        </tr>\n                                        <tr >\n                                            <td align=\"left\" colspan=\"2\" id=\"subHeader\"><span class=\"scheduled_info\" style=\"padding-left:30px;\" ><input type=\"radio\" name=\"once_nl\" id=\"now_radio\" onClick=\"hideShowLater('now');\" /><label for=\"now_radio\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Now"));
      out.write("</label></span><span class=\"scheduled_info\" style=\"padding-left:30px;\"><input type=\"radio\" id=\"later_radio\" name=\"once_nl\" onClick=\"hideShowLater('later');\"><label for=\"later_radio\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Later"));
      out.write("</label></span></td>\n                                        </tr>\n                                        <tr id=\"later_id\" class=\"hide\">\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.On_"));
      out.write(" </td>\n                                            <td  width=\"70%\" valign=\"middle\" align=\"left\">\n                                                <input name=\"onceStartDate\" type=\"text\" readonly  class=\"txtbox\" id=\"startDateOnce\" size=\"10\" maxlength=\"10\" errormsg=\"");
      out.print(I18N.getMsg("jspf.ReportScheduleOption.Please_enter_valid_start_date"));
      out.write("\" >\n                                                <a href=\"javascript:;\"><img id= \"startTrigger1\" src=\"");
      out.print(csspath);
      out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\"></a>&nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.mmddyyyy___"));
      // The calendar widget writes dates into the read-only startDateOnce field as month/day/year.
      // The icon with id startTrigger1 opens it.
      out.write("\n                                            </td>\n                                            <script type=\"text/javascript\">\nCalendar.setup({\ninputField     :    \"startDateOnce\", // id of the input field//NO I18N\nifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\nshowsTime\t   :    false,\t\nbutton         :    \"startTrigger1\", // trigger for the calendar (button ID)//NO I18N\ntimeFormat     :    \"12\",\nalign          :    \"TR\",            // alignment (defaults to \"Bl\")//NO I18N\nsingleClick    :    true\n});\n                                            </script>\n                                        </tr>\n                                  </table>\n                                </td>\n                            </tr>\n                            <!-- hourly -->\n                            <tr class=\"hide\" id=\"schtab2\">\n                                <td valign=\"top\">\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n");
      out.write("                                            <td colspan=\"2\" nowrap id=\"subHeader\" align=\"left\"><span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_for"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_every"));
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\"  align=\"left\">\n                                                <input name=\"hourlyInterval\" type=\"text\" class=\"txtbox\" id=\"selectHrly\" size=\"10\" maxlength=\"3\" errormsg=\"");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Please_enter_the_no_of"));
      out.write("\">\n                                            &nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.days"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td class=\"labelText\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.From"));
      out.write(" </td>\n                                            <td align=\"left\">\n                                                <input name=\"hourlyStartDate\" readonly type=\"text\" class=\"txtbox\" id=\"startDateHrly\" size=\"10\" maxlength=\"10\" errormsg=\"");
      out.print(I18N.getMsg("jspf.ReportScheduleOption.Please_select_the_date"));
      out.write("\">\n                                                <a href=\"javascript:;\"><img id= \"startTrigger2\" src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\"></a> \n                                                &nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.mmddyyyy"));
      out.write("\n                                                </span> \n                                            </td>\n                                            <script type=\"text/javascript\">\nCalendar.setup({\ninputField     :    \"startDateHrly\",     // id of the input field//NO I18N\nifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\nshowsTime\t   :    false,\t\nbutton         :    \"startTrigger2\",  // trigger for the calendar (button ID)//NO I18N\ntimeFormat     :    \"12\",\nalign          :    \"TR\",           // alignment (defaults to \"Bl\")//NO I18N\nsingleClick    :    true\n});\n                                            </script>\n                                        </tr>\n                                    </table>\n                                </td>\n                            </tr>\n                            <!-- daily -->\n                            <!-- monthly -->\n                            <tr class=\"hide\" id=\"schtab3\">\n                                <td align=\"center\" valign=\"top\" >\n");
      out.write("                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td colspan=\"2\" nowrap id=\"subHeader\" align=\"left\" ><span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_every"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.On_day"));
      // The monthly day choice stops at 28.
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\" align=\"left\"><select STYLE=\"width: 60px\" name=\"dayOfMonth\" class=\"txtbox\" id=\"dayOfMonth\">\n                                                    <option value='01'  selected>1</option>\n                                                    <option value='02' >2</option>\n                                                    <option value='03' >3</option>\n                                                    <option value='04' >4</option>\n                                                    <option value='05' >5</option>\n                                                    <option value='06' >6</option>\n                                                    <option  value='07' >7</option>\n                                                    <option  value='08' >8</option>\n                                                    <option  value='09' >9</option>\n                                                    <option  value='10' >10</option>\n                                                    <option  value='11' >11</option>\n");
      out.write("                                                    <option  value='12' >12</option>\n                                                    <option  value='13' >13</option>\n                                                    <option  value='14' >14</option>\n                                                    <option  value='15' >15</option>\n                                                    <option  value='16' >16</option>\n                                                    <option  value='17' >17</option>\n                                                    <option  value='18' >18</option>\n                                                    <option  value='19' >19</option>\n                                                    <option  value='20' >20</option>\n                                                    <option  value='21' >21</option>\n                                                    <option  value='22' >22</option>\n                                                    <option  value='23' >23</option>\n                                                    <option  value='24' >24</option>\n");
      out.write("                                                    <option  value='25' >25</option>\n                                                    <option  value='26' >26</option>\n                                                    <option  value='27' >27</option>\n                                                    <option  value='28' >28</option>\n                                                </select> \n                                            ");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.of_every_Month"));
      out.write(" </td>\n                                        </tr>\n                                    </table>\n                                </td>\n                            </tr>\n                            <!--Never-->\n                            <tr class=\"hide\" id=\"schtab4\">\n                                <td align=\"center\" valign=\"top\"  >\n                                    <table width=\"90%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                          <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\">&nbsp;</td>\n                                         </tr>\n                                       <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\"><span id=\"DisableSchedule\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.The_password_reset_schedule_is"));
      out.write("</span></td>\n                                         </tr>\n                                       <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\">&nbsp;</td>\n                                         </tr>\n                                     </table>\n                                </td>\n                            </tr>\n                            <!-- start time  -->\n                            <tr id=\"start_time_id\" class=\"hide\" >\n                              <td align=\"center\" valign=\"top\"  >\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Start_time_"));
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\" align=\"left\">\n                                                <select name=\"startTimeH\" STYLE=\"width: 60px\" class=\"txtbox\" id=\"hourlyStartTimeH\">\n                                                    <option value='00' selected>00</option>    \n                                                    <option value='01' >01</option>\n                                                    <option value='02' >02</option>\n                                                    <option value='03' >03</option>\n                                                    <option value='04' >04</option>\n                                                    <option value='05' >05</option>\n                                                    <option value='06' >06</option>\n                                                    <option value='07' >07</option>\n                                                    <option value='08' >08</option>\n                                                    <option value='09' >09</option>\n");
      out.write("                                                    <option value='10' >10</option>\n                                                    <option value='11' >11</option>\n                                                    <option value='12' >12</option>\n                                                    <option value='13' >13</option>\n                                                    <option value='14' >14</option>\n                                                    <option value='15' >15</option>\n                                                    <option value='16' >16</option>\n                                                    <option value='17' >17</option>\n                                                    <option value='18' >18</option>\n                                                    <option value='19' >19</option>\n                                                    <option value='20' >20</option>\n                                                    <option value='21' >21</option>\n                                                    <option value='22' >22</option>\n");
      // selecthour selects the option equal to the current hour. When the minute is 55 or more, it
      // moves to the next hour instead, so 14:57 selects 15. At 23 with 55 or more minutes it
      // returns early and the default 00 stays selected.
      out.write("                                                    <option value='23' >23</option>\n                                                </select> \n                                                <script>\nfunction selecthour(sh,min) \n { \n  m=document.getElementById(\"hourlyStartTimeH\");\n   for(var j=0 ; j < m.options.length ; j++)\n  {\n      if(m.options[j].value == sh)\n      {\n          if(min >= 55)\n          {\n           if(sh==23)\n           {\n           return;\n           }\n           m.options[j+1].selected=true;\n          }\n          else\n          {\n          m.options[j].selected=true;\n          }\n      }\n  }\n }\nselecthour('");
      out.print(orgh);
      out.write("','");
      out.print(orgm);
      out.write("');\n                                                </script>\n                                                <strong>:</strong>\n                                                <select name=\"startTimeM\" STYLE=\"width: 60px\" class=\"txtbox\" id=\"hourlyStartTimeM\">\n                                                    <option value='00' selected>00</option>    \n                                                    <option value='05' >05</option>\n                                                    <option value='10' >10</option>\n                                                    <option value='15' >15</option>\n                                                    <option value='20' >20</option>\n                                                    <option value='25' >25</option>\n                                                    <option value='30' >30</option>\n                                                    <option value='35' >35</option>\n                                                    <option value='40' >40</option>\n");
      // selectmin selects the first five-minute option strictly after the current minute, so 07
      // gives 10 and 10 gives 15. At 55 or more it returns and leaves 00, which matches selecthour
      // having moved to the next hour.
      out.write("                                                    <option value='45' >45</option>\n                                                    <option value='50' >50</option>\n                                                    <option value='55' >55</option>\n                                                </select>\n                                                <script>\nfunction selectmin(tm) \n { \n  m=document.getElementById(\"hourlyStartTimeM\");\n   if(tm >= 55)\n  {\n      return;\n  }\n  for(var j=0 ; j < m.options.length;j++)\n  {\n      if(tm < m.options[j].value)\n      {\n          m.options[j].selected=true;\n          break;\n      }\n  }\n }\nselectmin('");
      out.print(orgm);
      out.write("');\n                                                </script>\n                                            <span class=\"scheduled_help\">");
      out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td height=\"30\" align=center class=\"scheduled_orange\">&nbsp;&nbsp;</td>\n                                            <td height=\"30\" align=left class=\"scheduled_orange\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Current_time_in_the_server"));
      out.write(" <span class=\"scheduled_txt\"><strong>");
      out.print(orgh);
      out.write(':');
      out.print(orgm);
      out.write("</strong></span> ");
      out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
      out.write("</td>\n                                        </tr>\n                                    </table>\n\t\t\t\t\t\t\t\t</td>\n                            </tr>\n        </table>\n\t\t</div>\n\t\t</td>\n    </tr>\n</table>\n  \n  \n");
      // Replaces the generic Never-panel text in the DisableSchedule span with the LDAP-specific
      // "synchronization disabled" message.
      out.write("\n                    <script>\n                        document.getElementById(\"DisableSchedule\").innerHTML = \"");
      out.print(I18N.getMsg("jsp.admin.ldap.EnableLDAPSchedule.LDAP_Synchronization_disabled"));
      out.write("\"\n                        ");
 // With sync disabled, the Hourly panel is preselected and highlighted. Otherwise the stored
 // values are handed to fillLDAPScheduleDetails. Its last argument depends on the type: the period
 // for Hourly, the day of month again for Monthly, and for Once dayStr, which is never assigned
 // and stays empty.
 if(!isLDAPSyncEnabled) { 
      out.write("\n                            document.getElementById(\"Hourly\").checked = \"true\";\n                            showOneHideOther('schtab',2,4);");
      out.write("\n                            changeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad');");
      out.write("\n                        ");
 }else if("Hourly".equals(scheduleType)) {
      out.write("\n                            fillLDAPScheduleDetails('");
      out.print(scheduleType);
      out.write("','");
      out.print(hrsStr);
      out.write("','");
      out.print(minStr);
      out.write("','");
      out.print(monthOfYear);
      out.write("','");
      out.print(dayOfMonth);
      out.write("','");
      out.print(yearOfDecade);
      out.write("','");
      out.print(timePeriod);
      out.write("');\n                        ");
 } else if("Monthly".equals(scheduleType)) { 
      out.write("\n                            fillLDAPScheduleDetails('");
      out.print(scheduleType);
      out.write("','");
      out.print(hrsStr);
      out.write("','");
      out.print(minStr);
      out.write("','");
      out.print(monthOfYear);
      out.write("','");
      out.print(dayOfMonth);
      out.write("','");
      out.print(yearOfDecade);
      out.write("','");
      out.print(dayOfMonth);
      out.write("');\n                        ");
 } else if("Once".equals(scheduleType)) {
      out.write("\n                            fillLDAPScheduleDetails('");
      out.print(scheduleType);
      out.write("','");
      out.print(hrsStr);
      out.write("','");
      out.print(minStr);
      out.write("','");
      out.print(monthOfYear);
      out.write("','");
      out.print(dayOfMonth);
      out.write("','");
      out.print(yearOfDecade);
      out.write("','");
      out.print(dayStr);
      out.write("');\n                        ");
 } 
      // Save submits the form through its onsubmit check; Cancel only closes the dialog without
      // posting.
      out.write("\n                    </script>\n                </td>\n            </tr>\n            <tr>\n                <td colspan=\"3\" align=\"center\">\n                    <button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>&nbsp;&nbsp;\n                    <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n                </td>\n            </tr>\n        </tbody>\n    </table>  \n</form>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page with no error handling. For any other throwable,
      // already-committed output is flushed, otherwise the buffer is cleared so the error output
      // does not follow half a dialog. Then the page context handles the exception, or it is
      // wrapped in ServletException when no context was created.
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
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after success or failure, returning the page context to the shared factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
