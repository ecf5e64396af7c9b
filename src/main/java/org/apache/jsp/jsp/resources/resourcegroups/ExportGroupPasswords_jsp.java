/*
 * Renders an HTML dialog fragment in which a user sets up scheduled export of one resource group's
 * passwords to encrypted files. _jspService checks the HTTP method, obtains a page context and
 * writes global script flags for the server's slave mode. It then checks whether the user may
 * manage the group named by the GROUPID parameter. If so, it loads the existing schedule state,
 * the stored export settings and the group's password rule, and writes the validation scripts, the
 * form, the schedule picker, the script that restores a saved schedule and a policy tooltip; if
 * not, it writes only the marker __ACCESS_DENIED__. Inline scripts are written after the elements
 * they touch, so the order of the writes matters, and every failure is passed to the page
 * context's exception handling before the context is released.
 */
package org.apache.jsp.jsp.resources.resourcegroups;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet built on the JSP runtime base class; JspSourceDependent lets the container learn which
 * included fragments this page depends on, and JspSourceImports exposes the import sets below.
 */
public final class ExportGroupPasswords_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by every request; _jspService uses it to create and release each request's
   * PageContext, and _jspInit uses it to reach the application's expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a modification time stamp; getDependants hands
   * this map to the container, which compares the stamps to notice when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports, filled once in the static block and returned as the same set
   * by getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class imports, returned as the same set by getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Sized for the four included fragments registered just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/reports/ScheduleOption.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    // The package list also covers packages that the Java source itself never names, because it
    // records the page's own import directives.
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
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
   * Both fields are per servlet instance and are set once in _jspInit, before any request is
   * served.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so every caller shares one object rather than a copy.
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
   * Runs once before the first request; it needs getServletConfig, which is not available when the
   * static block runs.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing was acquired in _jspInit that needs releasing, so the body is empty.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles each request: it writes the whole fragment into the buffered JspWriter, and every
   * exception reaches the catch block at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, unless the request was dispatched as an error page; for
    // example, a plain DELETE request gets 405 and nothing else in the method runs.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context opens its writer, so the header is in
      // place before any body bytes are buffered.
      response.setContentType("text/html");
      // The arguments are no error page URL, a session required (true), an 8192-byte buffer and
      // auto-flush enabled; since a session is requested, getSession below returns a session.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // A second reference to the writer is kept so that the catch block can flush or clear it.
      _jspx_out = out;

// Markup comments are written verbatim into the response.
out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// The page expects the request attribute VIEW_CTX to be set before it is reached; without it,
	// getUniqueId throws a NullPointerException, which the catch block then handles.
	ViewContext view_ctx = (ViewContext) request.getAttribute("VIEW_CTX");	
	view_ctx.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");
	view_ctx.getReferenceId();

	
   // Only the exact strings "TRUE" and "FALSE" change the session attribute PERSONALIZE; any other
   // value, such as "true" in lower case, or a missing parameter leaves the session as it was.
   if ( (request.getParameter("PERSONALIZE"))!= null && request.getParameter("PERSONALIZE").equals("TRUE") )
   {
           session.setAttribute("PERSONALIZE","TRUE");
   }
   if ( (request.getParameter("PERSONALIZE"))!= null && request.getParameter("PERSONALIZE").equals("FALSE") )
   {
           session.setAttribute("PERSONALIZE","FALSE");
   }


out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// The principal name is fetched and discarded, but the call still requires an authenticated
	// request, because a null principal throws here.
	request.getUserPrincipal().getName();	
	// Uses the system property css.path if it is set, otherwise "" plus the THEME_DIR attribute;
	// string concatenation turns a missing attribute into the text "null".
	String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR")); // NO I18N
	// The first request that finds the property unset stores its theme path in this JVM-wide
	// property, so later requests reuse that path even if their THEME_DIR differs.
	if(System.getProperty("css.path") == null )
	System.setProperty("css.path", csspath);

 // Defaults for enabled submit controls; the block below replaces all four values when the server
 // runs in either slave mode.
 String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass="next_spl";
	

// In slave mode the submit control becomes a plain button with a disabled style, and slaveTitle
// holds mouse handlers that show the localized "not permitted" message in red through Tip and
// UnTip.
if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave)				 	{
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
   }
   // Each mode flag is written as a global script variable that holds the string 'true' or
   // 'false', not a boolean, so client code must compare it with the string.
   if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
   }else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
     }
out.write('\n');
   // The same pattern exposes isSlaveServer to client scripts as isSlaveServer_JS_VAR.
   if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
   }else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
       }
       out.write('\n');
	   // This check calls the isMSSQLSlave method and publishes its result as isMSSQLSlave_JS_VAR.
	   if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){ 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}else{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
		} 
	out.write('\n');
	   // The PostgreSQL slave check is published the same way as isPGSQLSlave_JS_VAR.
	   if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()) 
	   {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
		}
		else
			{
				out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
		} 
	out.write('\n');



out.write("\n\n\n\n\n");
 

// GROUPID is required: new Long(Id) below throws NumberFormatException when it is missing or not
// numeric, for example "abc", and the page then goes to the catch block.
String Id = request.getParameter("GROUPID");
String userName = request.getUserPrincipal().getName();
// The numeric user id comes from the request through PersistenceHandler and is used only for the
// manageability check below.
Long userId = PersistenceHandler.getUserId(request);
Long grpId = new Long(Id);
Boolean isFromViewSch=false;
// parseBoolean is true only for "true" in any letter case; a missing parameter gives false, and
// the result is later written into the hidden field view_sch_id.
isFromViewSch = Boolean.parseBoolean( request.getParameter("isFromViewSch") );

// Everything up to the final else runs only when NestedGroupUtils says this user can manage the
// group; otherwise the response body is just the __ACCESS_DENIED__ marker.
if(NestedGroupUtils.isGroupManageable(userId,grpId))
{
	// The task name is built from the raw parameter text, for example GROUPID 42 gives
	// "Export_HTML_Group_42"; the same name is used later for the instance lookup and the next run
	// time.
	String schName = "Export_HTML_Group_"+Id;
	boolean isScheduleAvailable = PasswordRotationUtil.isNextScheduleAvailable(new Long(Id),schName);
	 // These defaults hold when no schedule exists: the schedule counts as enabled, so the status
	 // rows are still shown with a "not configured" message and the enable note stays hidden.
	 boolean isScheduleEnabled = true;
	   Long  instanceID =  new Long(0);
	   boolean isDispInstPres = false;
	   String resAuditSchDispName = "";
	   int admStatus = 0;
	if(isScheduleAvailable)
	{
		// Resolves the task instance from the schedule name, then uses ViewScheduleDetails to
		// fetch its display name and whether a display-name entry exists.
		instanceID = ScheduleUtil.getTaskInstanceId(schName);
			  resAuditSchDispName = ViewScheduleDetails.getResAuditSchDisplayName(instanceID);
			  ScheduleUtil sch = new ScheduleUtil();
						 isDispInstPres = ViewScheduleDetails.isDisplayNameInstPresent(instanceID);    
					
				 // Reads the task input ADMIN_STATUS; only the value 3 counts as enabled, and any
				 // other value, for example 4, marks the schedule disabled, which can bring up the
				 // enable note further down.
				 admStatus = sch.schedulerInstance.getTaskInputStatus(instanceID, "ADMIN_STATUS");   
				 if(admStatus == 3)
				 {
					 isScheduleEnabled = true;
				 }
				 else
				 {
				 isScheduleEnabled = false;
				 }
	}
	// Loads the stored export settings; when the table is null or empty, the defaults below are
	// kept: an empty passphrase, 10 files, and the backup path plus the separator plus
	// "EncryptedFiles", for example /opt/backup/EncryptedFiles on Unix.
	Hashtable hash = com.adventnet.passtrix.utils.PMPOfflineUtils.getExportHTMLScheduleDetails(new Long(Id));
	String passPhrase = "";
	String destinationDir = PMPUtils.getBackUpPath()+ File.separator + "EncryptedFiles";
	long fileCount = 10;
	if(!(hash==null) && !(hash.isEmpty()) )
	{
		// A non-empty table must carry all three keys; a missing FILE_COUNT would be unboxed from
		// null and throw.
		passPhrase = (String)hash.get("PASSPHRASE");
		destinationDir = (String)hash.get("DESTINATION_DIR");
		fileCount = (Long)hash.get("FILE_COUNT");
	}
	Long ruleId=null;
	String ruleName=null;
	// The group's row supplies PASSWDRULEID, and the rule's name comes from it; with no row, both
	// stay null, the passphrase policy text is left out, and the script below receives an encoded
	// null.
	DataObject pObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup","GROUPID",new Long(Id));
	if(pObj.containsTable("Ptrx_ResourceGroup"))
	{
		Row row = pObj.getFirstRow("Ptrx_ResourceGroup");
		ruleId = (Long)row.get("PASSWDRULEID");
		ruleName = PersistenceHandler.getRuleName(ruleId);
	}

      // The form's submit handler. With Never checked it submits straight away; otherwise it
      // checks for an empty passphrase, then asks AjaxResponse.jsp to validate the passphrase
      // against the rule and account, and its callback checks the destination directory, the file
      // count and the schedule fields. The function itself always returns false, so the form is
      // sent only through AjaxAPI.submit inside the callback.
      out.write("\n<script>\nfunction validateExportGroupPasswords(formElem){\n\tif(document.getElementById('Never').checked==true){\n\t\treturn AjaxAPI.submit(formElem);\n\t}\n\tvar keyValue = document.getElementById('PASSPHRASE_ID').value;\n\tif(!isNotEmpty(keyValue)){\n        showCustomMessage(I18N.getMsg('js.general.PassPhraseCannotbeEmpty'),document.getElementById('PASSPHRASE_ID'));\n\t\treturn false;\n\t}\n\turl = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=validPasswordBasedOnRule\" //NO I18N\n        var params = \"&password=\"+encodeURIComponent(keyValue)+\"&Rule=\"+encodeURIComponent('");
      // The rule name is placed inside a quoted script string, so it is encoded for a JavaScript
      // context; the user name is passed through ClientUtil.escapeChars with a backslash argument.
      out.print(IAMEncoder.encodeJavaScript(ruleName));
      out.write("')+\"&AccName=");
      out.print(ClientUtil.escapeChars(userName,"\\"));
      // The callback accepts only the exact trimmed response "SUCCESS"; any other text is shown as
      // the error message beside the passphrase field.
      out.write("\" //NO I18N\n\tvar validatePasswordPolicy = function(response,reqOptions)\n\t{\n\t\tvar result = trim(response.getOnlyHtml());\n\t\tif(result != \"SUCCESS\")\n\t\t{\n        \tshowCustomMessage(result,document.getElementById('PASSPHRASE_ID'));\n\t\t\t\t\treturn false;\n\t\t}else{\n\t\t\tvar destDir = document.getElementById('DEST_DIR').value;\n\t\t\tvar fCount = document.getElementById('FILES_COUNT').value;\n\t\t\tif(!isNotEmpty(destDir)) {\n\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.DestinationDirectoryCannotBeEmpty'),document.getElementById('DEST_DIR'));\n\t\t\t\treturn false;\n\t\t\t}else if(!isNumericAndnotEqualsZero(fCount)) {\n\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.At_Least_one_file_should_be_allowed'),document.getElementById('FILES_COUNT'));\n\t\t\t\treturn false;\n\t\t\t} else if(!exportValidateSchedule()){\n\t\t\t\treturn false;\t\t\n\t\t\t} else {\n\t\t\t\treturn AjaxAPI.submit(formElem);\n\t\t\t}\n\t\t}\n\t\t};\n\t\t//AjaxAPI.sendRequest({URL:url,PARAMETERS:\"\",ONSUCCESSFUNC:validatePasswordPolicy});\n                  getAjaxResponsewithCSRFUsingAPI(url,params,validatePasswordPolicy);//NO I18N\n");
      // exportValidateSchedule requires a start date only for Once with Later chosen, and for
      // Hourly it requires an interval that passes isNumericSWOne plus a start date; Monthly and
      // Never pass without checks.
      out.write("\t\treturn false;\n}\n\nfunction exportValidateSchedule()\n{\n    var once = document.getElementById(\"Once\")\n    var now_radio = document.getElementById(\"now_radio\")\n    var later_radio = document.getElementById(\"later_radio\")\n    var once = document.getElementById(\"Once\")\n    var hrly = document.getElementById(\"Hourly\");\n    var monthly = document.getElementById(\"Monthly\");\n    var never = document.getElementById(\"Never\");\n    if(once.checked)\n    {\n        if(later_radio.checked)\n        {\n            var oncestartdate = document.getElementById(\"startDateOnce\"); //NO I18N\n            var result = validateElement(\"isNotEmpty\",oncestartdate); //NO I18N\n            if(result == false)\n                return result;\n        }\n    }\n    if(hrly.checked)\n    {\n        var selecthrly = document.getElementById(\"selectHrly\");\n        var result = validateElement(\"isNumericSWOne\",selecthrly); //NO I18N\n        if(result == false)\n            return result;\n        var startdatehrly = document.getElementById(\"startDateHrly\");\n");
      // showTooltip places Policy_div at half the screen width minus 375 px and 125 px below the
      // current scroll; ShowHidePassphrase swaps the password field with the read-only text copy,
      // and copies the value only when revealing it.
      out.write("        result = validateElement(\"isNotEmpty\",startdatehrly); //NO I18N\n        if(result == false)\n            return result;\n\t\t}\n\t\treturn true;\n}\nfunction hideToolTip(){\n\tvar elem = document.getElementById('Policy_div');\n\telem.style.display=\"none\";\n}\nfunction showTooltip(){\n\tvar elem = document.getElementById('Policy_div');\n\tvar posX = (screen.width/2) - 375;\n\tvar y = document.body.scrollTop;\n\tvar posY = y + 125;\n\telem.style.position=\"absolute\";\n\telem.style.zIndex=\"0\";\n\telem.style.left=posX + \"px\";\n\telem.style.top=posY + \"px\";\n\telem.style.display=\"block\";\n}\n\nfunction ShowHidePassphrase()\n{\n\tvar pass=document.getElementById('PASSPHRASE_ID');\n\tvar pass1=document.getElementById('spassword1');\n\n\tif(pass1.className=='hide')\n\t{\n\t\tpass1.value=pass.value;\n\t\tpass1.className='show';\n\t\tpass1.className='importantfield';\n\t\tpass.className='hide';\n\t    document.getElementById('SIMG1').src='themes/passtrix/images/hide.gif';\n\t}\n\telse\n\t{\n\t\tpass1.className='hide';\n\t\tpass.className='show';\n\t\tpass.className='importantfield';\n\t\tdocument.getElementById('SIMG1').src='themes/passtrix/images/show.gif';\n");
      // After a successful save it closes the dialog, refreshes both schedule list views only when
      // view_sch_id reads "true", and then refreshes whichever group table is on the page.
      out.write("\t}\n}\nfunction onExportGroupPasswordSuccess(resp,reqOtions)\n{\n\t\n\t\tvar isFromViewSch=document.getElementById(\"view_sch_id\").value;\n\t\tcloseDialog();\n\t\t\n\t\tif(isFromViewSch==\"true\")\n\t\t{\n\t\t\trefreshSubView(\"UserCreatedScheduleListView\");//NO I18N\n\t\t\trefreshSubView(\"SuperAdminUserCreatedScheduleListView\")//NO I18N\n\t\t}\n\t\t\tif(document.getElementById(\"GroupView_TABLE\")!=undefined)\n\t\t\t{\n\t\t\t\tupdateData(document.getElementById(\"GroupView_TABLE\"));\n\t\t\t}else if(document.getElementById(\"SuperGroupView_TABLE\")!=undefined){\n\t\t\t\tupdateData(document.getElementById(\"SuperGroupView_TABLE\"));\n\t\t\t}\n}\n</script>\n");

// Read again from the same GROUPID parameter as Id; this copy is encoded wherever it is written
// into HTML.
String groupId = request.getParameter("GROUPID");
request.getParameter("GROUPNAME");
request.getParameter("GROUPDESC");

      // The form posts to ExportGroupPasswords.ve, names validateExportGroupPasswords as its
      // onsubmit guard and onExportGroupPasswordSuccess as the success callback defined above.
      out.write("\n<form name=\"ExportGroupPasswords\" action=\"ExportGroupPasswords.ve\" method=\"POST\" alerttype=\"Custom\" target=\"_opener_view_ResourceGroupView\" forwardurl=\"ResourceGroupView.cc\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return validateExportGroupPasswords(this);\" onsuccessfunc=\"onExportGroupPasswordSuccess\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The value returned by SecurityUtil.getCSRFCookie is placed in the hidden field pmpcp, so
      // it travels with the posted form.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n<input type=\"hidden\" name=\"isFromViewSch\" id=\"view_sch_id\" value=\"");
      // Printing the boolean yields exactly "true" or "false", which matches the string comparison
      // in onExportGroupPasswordSuccess.
      out.print(isFromViewSch);
      out.write("\">\n<table width=\"99%\" align=\"center\" cellpadding=\"0\" cellspacing=\"10\" style=\"margin:0px 10px 5px 0px;\">\n<input type=\"hidden\" name=\"GROUPID\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(groupId));
      out.write("\"/>\n");
 
 	
	// The status and next-run rows appear when the schedule is enabled, and also when none exists,
	// because isScheduleEnabled defaults to true.
	if(isScheduleEnabled)
	{
	
      out.write("\n    <tr>\n    <td width=\"*\" style=\"font:11px Verdana;\">\n\t\t\t\n\t\t\t");
      out.print(I18N.getMsg("jsp.importusers.LDAP_Info.CurrentStatus"));
      out.write(" \n\t\t</td>\n\t\t<td>:</td> \n\t\t<td>\n\t\t");

		  if(isScheduleAvailable)
		  {
		
      out.write("<font color=\"green\">");
      // The status text for an existing schedule is looked up by group id and shown in green;
      // without a schedule, a red "not configured" message is shown instead.
      out.print(com.adventnet.passtrix.utils.PMPOfflineUtils.getCurrentScheduleStatus(new Long(groupId)));
      out.write("</font>");

		  }else{
		
      out.write("<font color=\"red\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Schedule_not_configured"));
      out.write("</font>");

			}
		
		
      out.write("\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td>\n\t\t\t");
      out.print(I18N.getMsg("jsp.admin.ldap.EnableLDAPSchedule.Next_Schedule_Time"));
      out.write("\n\t\t</td>\n\t\t<td>:</td>\n\t\t<td>\n\t\t\t");
      // The next run time is resolved from the group id together with the same schedule name built
      // above.
      out.print(PasswordRotationUtil.getCurrentScheduleTime(new Long(groupId),schName));
      out.write("\n\t\t</td>\n</td></tr>\n");
}
      out.write('\n');
	 // The enable note appears only for an existing, disabled schedule that has a display-name
	 // entry; its link passes the instance id, the form name, the escaped display name and the
	 // encoded group id to changeEnableDisable.
	 if(isScheduleAvailable && isDispInstPres && !isScheduleEnabled ) {
		 
      out.write("\n<tr>\n\t<td align=\"center\" colspan=\"3\">\n\t\t\t<div class=\"Note_cc schedule_enable_cc\">");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.The_schedule_is_currently_disabled"));
      out.write("<a href=\"javascript:void(0);\" style=\"color:blue;text-decoration: underline;\" onclick=\"changeEnableDisable('");
      out.print(instanceID );
      out.write("','ExportGroupPasswords','");
      out.print(ViewScheduleDetails.escapeSpecialChars(resAuditSchDispName));
      out.write("','");
      out.print(IAMEncoder.encodeHTMLAttribute(groupId));
      out.write("');\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</a></div>\n\t</td>\n</tr>\n");
}
      out.write("\n\t<tr>\n\t\t<td nowrap>\n\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_Passphrase"));
      // Two inputs share the slot: a hidden read-only text field that ShowHidePassphrase uses to
      // reveal the value, and the password field prefilled with the stored passphrase, encoded for
      // an attribute.
      out.write("\n\t\t</td>\n\t\t<td>:</td>\n\t\t<td>\n\t\t\t<input readonly class=\"hide\" name=\"spassword1\" id=\"spassword1\" type='text'  value=\"\"><input type=\"password\" name=\"PASSPHRASE\" id=\"PASSPHRASE_ID\" class=\"importantfield\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(passPhrase));
      out.write("\"/>&nbsp;<img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG1\" onClick=\"ShowHidePassphrase();\" title=\"");
      out.print(I18N.getMsg("jsp.GeneratePassword.Showhide_Password"));
      out.write("\" width=\"16\" height=\"16\">\n\t\t\t");
 // The rule name and its help icon are written only when the group has a rule; hovering over the
 // icon shows Policy_div through showTooltip.
 if(ruleName !=null) { 
      out.write("\n\t\t\t\t\t");
      out.print(IAMEncoder.encodeHTML(ruleName));
      out.write("&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" id=\"Policy_ico\" onmouseout=\"hideToolTip()\" onmouseover=\"showTooltip()\"/>\n\t\t\t\t\t");
 } 
      // The focus script comes right after the passphrase field, so the element already exists
      // when the script runs.
      out.write("\n\t\t\t\t\t<script>document.getElementById('PASSPHRASE_ID').focus();</script>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td nowrap >\n\t\t\t");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Destination_Directory"));
      out.write("\n\t\t</td>\n\t\t    <td>:</td>\n\t\t\t\t    <td>\n\t\t\t<input type=\"text\" style=\"width:350px;\" name=\"DEST_DIR\" id=\"DEST_DIR\" class=\"importantfield\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(destinationDir));
      out.write("\"/>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td nowrap>\n\t\t\t");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.ExportGroupPasswords_storage_options"));
      out.write(" \n\t\t</td>\n\t\t<td>:</td>\n\t\t<td>\n\t\t\t");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.ExportGroupPasswords_store_latest"));
      // maxLength 2 caps the retained file count at 99 on the client; the value shown is the
      // stored count or the default of 10.
      out.write(" <input type=\"text\" style=\"width:30px;\" name=\"FILES_COUNT\" id=\"FILES_COUNT\" class=\"importantfield\" maxLength=\"2\" value=\"");
      out.print(fileCount);
      out.write("\"/> ");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.ExportGroupPasswords_encrypted_files_only"));
      out.write("\n\t\t</td>\n\t</tr>\n\t<tr>\n    <td colspan=\"3\" class=\"texthead_pa\" style=\"padding-top:5px;padding-bottom:5px;font:Bold 12px Arial, Helvetica, sans-serif !important;color:#0064DD !important;\">");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.ExportGroupPasswords_Schedule_exporting_encrypted"));
      out.write("</td>\n    </tr>\n\n <tr>\n\t <td align=\"left\" valign=\"top\" colspan=\"3\" style=\"border: 1px solid #E9E9E9;height: 180px;\">\n       ");
      out.write('\n');

				
	// Server clock values, zero-padded to two digits; for example 9:05 gives "09" and "05". The
	// padding matters because selectmin compares option values as strings.
	Calendar cal  =  new GregorianCalendar();
	int orgMinute =  cal.get(Calendar.MINUTE);
	int orgHour =  cal.get(Calendar.HOUR_OF_DAY);
	String orgh = orgHour+"";
	String orgm= orgMinute+"";
	if(orgh.length() == 1) 
		orgh = "0"+orgh;
	if(orgm.length() == 1)
		orgm = "0"+orgm;

      // Each scheduleType radio calls showOneHideOther('schtab',n,4) to show panel n of the four
      // and highlights label Ln; the hidden fields once_now and once_later are posted with the
      // form.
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
      // The Now and Later radios call hideShowLater, which governs the later_id row that holds the
      // start date for a one-time run.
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
      // The date picker writes the %m/%d/%Y format, the same MM/dd/yyyy form that the restore
      // script below passes to fillScheduleDetails.
      out.write("\n                                            </td>\n                                            <script type=\"text/javascript\">\nCalendar.setup({\ninputField     :    \"startDateOnce\", // id of the input field//NO I18N\nifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\nshowsTime\t   :    false,\t\nbutton         :    \"startTrigger1\", // trigger for the calendar (button ID)//NO I18N\ntimeFormat     :    \"12\",\nalign          :    \"TR\",            // alignment (defaults to \"Bl\")//NO I18N\nsingleClick    :    true\n});\n                                            </script>\n                                        </tr>\n                                  </table>\n                                </td>\n                            </tr>\n                            <!-- hourly -->\n                            <tr class=\"hide\" id=\"schtab2\">\n                                <td valign=\"top\">\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n");
      out.write("                                            <td colspan=\"2\" nowrap id=\"subHeader\" align=\"left\"><span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_for"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_every"));
      // Interval input is limited to three characters and is checked by isNumericSWOne in
      // exportValidateSchedule.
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
      // Only days 1 to 28 are offered, and every month has at least 28 days, so the chosen day
      // exists in every month.
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\" align=\"left\"><select STYLE=\"width: 60px\" name=\"dayOfMonth\" class=\"txtbox\" id=\"dayOfMonth\">\n                                                    <option value='01'  selected>1</option>\n                                                    <option value='02' >2</option>\n                                                    <option value='03' >3</option>\n                                                    <option value='04' >4</option>\n                                                    <option value='05' >5</option>\n                                                    <option value='06' >6</option>\n                                                    <option  value='07' >7</option>\n                                                    <option  value='08' >8</option>\n                                                    <option  value='09' >9</option>\n                                                    <option  value='10' >10</option>\n                                                    <option  value='11' >11</option>\n");
      out.write("                                                    <option  value='12' >12</option>\n                                                    <option  value='13' >13</option>\n                                                    <option  value='14' >14</option>\n                                                    <option  value='15' >15</option>\n                                                    <option  value='16' >16</option>\n                                                    <option  value='17' >17</option>\n                                                    <option  value='18' >18</option>\n                                                    <option  value='19' >19</option>\n                                                    <option  value='20' >20</option>\n                                                    <option  value='21' >21</option>\n                                                    <option  value='22' >22</option>\n                                                    <option  value='23' >23</option>\n                                                    <option  value='24' >24</option>\n");
      out.write("                                                    <option  value='25' >25</option>\n                                                    <option  value='26' >26</option>\n                                                    <option  value='27' >27</option>\n                                                    <option  value='28' >28</option>\n                                                </select> \n                                            ");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.of_every_Month"));
      out.write(" </td>\n                                        </tr>\n                                    </table>\n                                </td>\n                            </tr>\n                            <!--Never-->\n                            <tr class=\"hide\" id=\"schtab4\">\n                                <td align=\"center\" valign=\"top\"  >\n                                    <table width=\"90%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                          <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\">&nbsp;</td>\n                                         </tr>\n                                       <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\"><span id=\"DisableSchedule\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.The_password_reset_schedule_is"));
      out.write("</span></td>\n                                         </tr>\n                                       <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\">&nbsp;</td>\n                                         </tr>\n                                     </table>\n                                </td>\n                            </tr>\n                            <!-- start time  -->\n                            <tr id=\"start_time_id\" class=\"hide\" >\n                              <td align=\"center\" valign=\"top\"  >\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Start_time_"));
      // The hour selector covers 00 to 23 and starts at 00 until selecthour runs.
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\" align=\"left\">\n                                                <select name=\"startTimeH\" STYLE=\"width: 60px\" class=\"txtbox\" id=\"hourlyStartTimeH\">\n                                                    <option value='00' selected>00</option>    \n                                                    <option value='01' >01</option>\n                                                    <option value='02' >02</option>\n                                                    <option value='03' >03</option>\n                                                    <option value='04' >04</option>\n                                                    <option value='05' >05</option>\n                                                    <option value='06' >06</option>\n                                                    <option value='07' >07</option>\n                                                    <option value='08' >08</option>\n                                                    <option value='09' >09</option>\n");
      out.write("                                                    <option value='10' >10</option>\n                                                    <option value='11' >11</option>\n                                                    <option value='12' >12</option>\n                                                    <option value='13' >13</option>\n                                                    <option value='14' >14</option>\n                                                    <option value='15' >15</option>\n                                                    <option value='16' >16</option>\n                                                    <option value='17' >17</option>\n                                                    <option value='18' >18</option>\n                                                    <option value='19' >19</option>\n                                                    <option value='20' >20</option>\n                                                    <option value='21' >21</option>\n                                                    <option value='22' >22</option>\n");
      // selecthour selects the current hour, or the next hour when the minute is 55 or more, since
      // selectmin then leaves 00 selected; for example 14:57 becomes 15:00. At 23 with the minute
      // at 55 or more it returns and 00 stays selected.
      out.write("                                                    <option value='23' >23</option>\n                                                </select> \n                                                <script>\nfunction selecthour(sh,min) \n { \n  m=document.getElementById(\"hourlyStartTimeH\");\n   for(var j=0 ; j < m.options.length ; j++)\n  {\n      if(m.options[j].value == sh)\n      {\n          if(min >= 55)\n          {\n           if(sh==23)\n           {\n           return;\n           }\n           m.options[j+1].selected=true;\n          }\n          else\n          {\n          m.options[j].selected=true;\n          }\n      }\n  }\n }\nselecthour('");
      out.print(orgh);
      out.write("','");
      out.print(orgm);
      out.write("');\n                                                </script>\n                                                <strong>:</strong>\n                                                <select name=\"startTimeM\" STYLE=\"width: 60px\" class=\"txtbox\" id=\"hourlyStartTimeM\">\n                                                    <option value='00' selected>00</option>    \n                                                    <option value='05' >05</option>\n                                                    <option value='10' >10</option>\n                                                    <option value='15' >15</option>\n                                                    <option value='20' >20</option>\n                                                    <option value='25' >25</option>\n                                                    <option value='30' >30</option>\n                                                    <option value='35' >35</option>\n                                                    <option value='40' >40</option>\n");
      // selectmin selects the first option strictly later than the current minute, comparing
      // padded strings; for example "12" picks 15 and "15" picks 20, while 55 or more returns
      // early and keeps 00.
      out.write("                                                    <option value='45' >45</option>\n                                                    <option value='50' >50</option>\n                                                    <option value='55' >55</option>\n                                                </select>\n                                                <script>\nfunction selectmin(tm) \n { \n  m=document.getElementById(\"hourlyStartTimeM\");\n   if(tm >= 55)\n  {\n      return;\n  }\n  for(var j=0 ; j < m.options.length;j++)\n  {\n      if(tm < m.options[j].value)\n      {\n          m.options[j].selected=true;\n          break;\n      }\n  }\n }\nselectmin('");
      out.print(orgm);
      out.write("');\n                                                </script>\n                                            <span class=\"scheduled_help\">");
      out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td height=\"30\" align=center class=\"scheduled_orange\">&nbsp;&nbsp;</td>\n                                            <td height=\"30\" align=left class=\"scheduled_orange\">");
      // The server's own current time, orgh:orgm, is shown beside the selectors.
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Current_time_in_the_server"));
      out.write(" <span class=\"scheduled_txt\"><strong>");
      out.print(orgh);
      out.write(':');
      out.print(orgm);
      out.write("</strong></span> ");
      out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
      out.write("</td>\n                                        </tr>\n                                    </table>\n\t\t\t\t\t\t\t\t</td>\n                            </tr>\n        </table>\n\t\t</div>\n\t\t</td>\n    </tr>\n</table>\n  \n  \n");
      // The Schedule button submits the form and so triggers validateExportGroupPasswords; Cancel
      // only calls closeDialog.
      out.write("\n\t</td>\n    </tr>\n <tr>\n    <td colspan=\"3\">\n\t<div align=\"center\" style=\"padding-top:10px;\">\n\t<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("java.PasswordRotationController.Schedule"));
      out.write("</em></span></button>\n\t&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n    </div>\n\t</td>\n    </tr>\n     <tr>\n  <td></td>\n  </tr>  \n</table>\n\n");
// This check uses isScheduleAvailable, a different call from the isNextScheduleAvailable used for
// the status rows, and it decides whether the saved schedule is restored into the picker.
boolean isAlreadyScheduled = PasswordRotationUtil.isScheduleAvailable(grpId,schName);
DataObject dobj = PersistenceHandler.getObjects("Ptrx_ExportGrpPwdSchedule","GROUPID",grpId);
Long instanceId = null;
String schType = null;
Integer time_period=null;
if(dobj.containsTable("Ptrx_ExportGrpPwdSchedule"))
{
	Iterator itr = dobj.getRows("Ptrx_ExportGrpPwdSchedule");
	Row row = null;
	// the last row of the group's export schedule is used
	while(itr.hasNext())
		row = (Row)itr.next();
	// The instance and schedule type come from the last row of the export schedule table; the
	// instance then leads to the Task_Input row and, through its SCHEDULE_ID, to the Calendar
	// row's SKIP_FREQUENCY.
	instanceId = (Long)row.get("INSTANCEID") ;
	schType = (String)row.get("SCHEDULETYPE");
	// dobj now holds the Task_Input data, from which the restore block below reads SCHEDULE_TIME.
	dobj = PersistenceHandler.getObjects("Task_Input","INSTANCE_ID",instanceId);
	DataObject periodicDO = PersistenceHandler.getObjects("Calendar","SCHEDULE_ID",dobj.getRow("Task_Input").get("SCHEDULE_ID"));
	if(periodicDO.containsTable("Calendar"))
	{
		time_period = (Integer)periodicDO.getRow("Calendar").get("SKIP_FREQUENCY");
	}
}
if(isAlreadyScheduled)
{

	// A saved run time restores every field of the picker; a null time falls back to the Hourly
	// panel, just like having no schedule.
	Timestamp temp = (Timestamp)dobj.getRow("Task_Input").get("SCHEDULE_TIME");
	SimpleDateFormat sdf = new SimpleDateFormat ("MM/dd/yyyy");
	if(temp!= null)
	{
		java.util.Date  dt = new java.util.Date(temp.getTime());
		 // The result is discarded, but format sets the formatter's internal calendar to dt, so
		 // getCalendar below reads dt's fields in the default time zone; without this call calx
		 // would not reflect dt.
		 sdf.format(dt);
		Calendar calx = sdf.getCalendar();
		int dom = calx.get(Calendar.DAY_OF_MONTH);
		int dow = calx.get(Calendar.DAY_OF_WEEK);
		int hor = calx.get(Calendar.HOUR_OF_DAY);
		int min = calx.get(Calendar.MINUTE);
		String domS = dom < 10 ? ""+dom : ""+dom;
		// Hour and minute are padded to two digits, for example 7 becomes "07"; the day of month
		// is passed without padding.
		String horS = hor < 10 ? "0"+hor : ""+hor;
		String minS = min < 10 ? "0"+min : ""+min;
		// For Hourly schedules the stored skip frequency is shown plus one, so a stored 2 is
		// passed as 3.
		if(time_period != null && schType!= null && schType.equals("Hourly")) 
			time_period = new Integer(time_period.intValue()+1);
					
		
     // The arguments are type, HH, mm, the MM/dd/yyyy date, the day of week (Calendar counts
     // Sunday as 1) and the day of month, followed by the period; the call comes after the whole
     // picker has been written, so its elements exist.
     out.write("\n<script>\n        fillScheduleDetails('");
      out.print(schType);
      out.write("','");
      out.print(horS);
      out.write("','");
      out.print(minS);
      out.write("','");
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
	
      // With no saved time the Hourly radio is checked and panel 2 of 4 is shown; the string
      // "true" is truthy, so checked becomes true.
      out.write("\n<script>\ndocument.getElementById(\"Hourly\").checked = \"true\";\nshowOneHideOther('schtab',2,4);");
      out.write("\nchangeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad');");
      out.write("\n</script>\n");
}
}
else
{
	
      // The same Hourly default applies when no schedule is registered for this group.
      out.write("\n<script>\ndocument.getElementById(\"Hourly\").checked = \"true\";\nshowOneHideOther('schtab',2,4);");
      out.write("\nchangeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad');");
      out.write("\n</script>\n");
}
      // The help link opens the export help page in a centred popup; Policy_div starts hidden and
      // is filled below with the group's password rule.
      out.write("\n\n<div style=\"position:absolute;top:40px;right:14px;float:right;\"><a onclick=\"centrePopup('/help/exporting-resource-groups.html?pmp_help_no_header','new',800,450,1,1)\" href=\"javascript:void(null)\"><img width=\"18\" height=\"18\" src=\"/themes/passtrix/images/contexthlp.gif\"></a></div>\n\n<div id=\"Policy_div\" style=\"z-index: 1000; position: absolute; left: 0px; top: 0px; display: none;\">\n    <div class=\"policy_pop\" style=\"width: 473px;\">\n        ");

        // Rule details come from two tables, AaaPasswordRule and Ptrx_PasswordRule; each Integer
        // or Boolean column is unboxed, so a null value in any of them would throw.
        DataObject dataObj = PersistenceHandler.getRuleDO(ruleId);
        Row rw = dataObj.getRow("AaaPasswordRule");
        String name = (String)rw.get("NAME");                                   //NO I18N                    
        int minLength = ((Integer)rw.get("MIN_LENGTH")).intValue();             //NO I18N
        int maxLength = ((Integer)rw.get("MAX_LENGTH")).intValue();             //NO I18N
        boolean mixedCase = ((Boolean)rw.get("REQ_MIXEDCASE")).booleanValue();  //NO I18N
        boolean allowLogin = ((Boolean)rw.get("LOGINNAME_INDEPNDT")).booleanValue();//NO I18N
        int noOfSpl = ((Integer)rw.get("NUMOF_SPLCHAR")).intValue();            //NO I18N
        boolean beginChar = ((Boolean)rw.get("BEGINWITH_LETTER")).booleanValue();//NO I18N

        Row rw1 = dataObj.getRow("Ptrx_PasswordRule");
        String desc = (String)rw1.get("PASSWDRULENAME");                        //NO I18N
        ((Integer)rw1.get("OLDPASSWDNUM")).intValue();                          //NO I18N
        String reqSpl = (String)rw1.get("SPLCHAR");   //NO I18N
        String allowNumber = (String)rw1.get("NUMBERS");   //NO I18N
        int noOfNumber = ((Integer)rw1.get("NUMOFNUMERAL")).intValue();         //NO I18N
        int noOfLower = ((Integer)rw1.get("NUMOFLOWERCASE")).intValue();        //NO I18N
        int noOfUpper = ((Integer)rw1.get("NUMOFUPPERCASE")).intValue();        //NO I18N
        int expDate = ((Integer)rw1.get("VALIDITYPERIOD")).intValue();          //NO I18N
        String expiryDate = null;
        if(expDate > 0) {
                expiryDate = expDate+" days";                           //NO I18N
        }

      out.write("\n        <table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" style=\"padding:0px;\">\n            <tr><td colspan=\"2\" height=\"10\"></td></tr>\n            <tr>\n                <th class=\"texthead_blue_l\" height=\"25\" width=\"25%\" style=\"padding-left:12px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Policy_Name"));
      out.write(" </th>\n                <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n                <td valign=\"middle\" width=\"*\" class=\"texthead_home\">\n                    ");
      out.print(name);
      out.write("\n                </td>\n            </tr>\n            <tr>\n                <td colspan=\"3\" align=\"left\" style=\"padding:0px;\">\n                    <ul class=\"policyList\">\n                        <li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      // The first bullet always states the minimum and maximum length, passed as message
      // arguments.
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_be_minLength_to", new Object[] { minLength , maxLength }));
      out.write(" </li>\n                            ");
// Mixed case adds two bullets: a general one, and one with the required upper and lower case
// counts.
if(mixedCase) { 
      out.write("\n                        <li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ClientUtil.Password_must_have_mixed_case"));
      out.write("</li>\n\t\t\t\t\t\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_upper_case", new Object[] {noOfUpper , noOfLower }));
      out.write("</li>\n                            ");
 } 
 // NUMBERS is compared as text: "true" and "none" each select a different message carrying the
 // numeral count, and any other value adds no bullet.
 if(allowNumber.equals("true")) { 
      out.write("\n\t\t\t\t\t\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers",new Object[] { noOfNumber }));
      out.write("</li>\n                            ");
 } else if(allowNumber.equals("none")) { 
      out.write("\n\t\t\t\t\t\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers_unless", new Object[] { noOfNumber }));
      out.write("</li>\n                            ");
 } 
 // SPLCHAR follows the same three-way rule as NUMBERS, using the special character count.
 if(reqSpl.equals("true")) { 
      out.write("\n                        <li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_noOfSpl",new Object[] { noOfSpl }));
      out.write("</li>\n                            ");
 } else if(reqSpl.equals("none")) {
      out.write("\n\t\t\t\t\t\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_special_unless", new Object[] { noOfSpl }));
      out.write("</li>\n                            ");
 } 
 // Further bullets appear only when the rule requires a leading letter or forbids the login name.
 if(beginChar) { 
      out.write("\n                        <li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_start_with_an"));
      out.write("</li>\n                            ");
 } 
 if(allowLogin) { 
      out.write("\n                        <li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ClientUtil.Password_can_not_contain_login"));
      out.write("</li>\n                ");
 } 
      out.write("\n                </td>\n            </tr>\n            <tr><td colspan=\"2\" height=\"10\"></td></tr>\n        </table>\n    </div>\n</div>\n");
}else{
      // Written alone when the group check fails, so the client receives a fixed marker instead of
      // the form.
      out.write("__ACCESS_DENIED__");
}
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is ignored; for other throwables, output that is already committed is
      // flushed, otherwise the buffer is cleared so error handling starts on an empty body, and an
      // IOException during that step is swallowed so the original error is still reported.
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
        // handlePageException passes the error to the page's error handling; if the page context
        // was never created, the error is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early failures, so the page context obtained for this
      // request is always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
