/*
 * Renders the database backup settings page as HTML, with client-side scripts for the
 * scheduled-backup form and for an instant backup request. `_jspService` reads the view context
 * from the request attribute "VIEW_CTX" and uses its state parameters to preselect the schedule
 * type, interval, time, retention count and destination path. Server flags for the database kind
 * (MSSQL, PGSQL or neither) decide which sections and help texts appear. Slave flags decide
 * whether the Save and Backup Now buttons work. The `isFromViewSch` request parameter decides
 * whether Cancel closes a dialog and whether the help side panel is drawn. The page ends by
 * filling the form from the view model and calling `postRender` with the stored schedule type.
 */
package org.apache.jsp.jsp.admin.databasebackup;

import com.adventnet.client.components.form.web.FormAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class DBBackUp_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by every instance. It hands out a `PageContext` at the start of each
   * request, and the `finally` block hands it back.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified stamp. `getDependants` returns it so the
   * container can tell when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The capacity of 3 matches the three fragment entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * The package and class import names, reported through `getPackageImports` and `getClassImports`
   * for expression resolution.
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
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
    _jspx_imports_classes.add("com.adventnet.client.components.form.web.FormAPI");
  }

  /**
   * Both fields are set once in `_jspInit` from this servlet's config. They are null until the
   * container has called it.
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

  /**
   * The container calls this once before the first request. It binds the expression factory and
   * instance manager to this servlet's context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * No per-instance resources are acquired, so there is nothing to release here.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole page in one forward pass. Several HTML tables are opened in one conditional
   * block and closed in another, so the branch conditions further down must stay in step with each
   * other.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

final java.lang.String _jspx_method = request.getMethod();
// Only GET, POST and HEAD are served, except when the request arrives through an error dispatch.
// For example, a PUT gets status 405 and no page body.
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
      // The page context joins the session, uses an 8192-byte output buffer and flushes
      // automatically. The catch block relies on this buffer to discard partial output when the
      // response is not yet committed.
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
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

    // The caller must set "VIEW_CTX" on the request. If it is absent, `vctx` is null and the next
    // call throws `NullPointerException`, which the catch block routes to page-exception handling.
    ViewContext vctx = (ViewContext) request.getAttribute("VIEW_CTX");
    String uniqueId = vctx.getUniqueId();
    String themeDir = (String) request.getAttribute("THEME_DIR");
    String referenceId = vctx.getReferenceId();
    // Only the exact, case-sensitive values "TRUE" and "FALSE" change the session's PERSONALIZE
    // attribute. A missing parameter or any other value leaves it as it was.
    if ((request.getParameter("PERSONALIZE") != null) && ((request.getParameter("PERSONALIZE")).equals("TRUE"))) {
      session.setAttribute("PERSONALIZE","TRUE");
    }
    if ((request.getParameter("PERSONALIZE") != null) && ((request.getParameter("PERSONALIZE")).equals("FALSE"))) {
      session.setAttribute("PERSONALIZE","FALSE");
    }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


			// Needs an authenticated request: `getUserPrincipal()` returns null otherwise, and
			// `getName()` would then throw.
			String loginName = request.getUserPrincipal().getName();
			
			// If the JVM-wide property "css.path" is already set, it wins. Otherwise the request's
			// THEME_DIR is used, and the string concatenation turns a null attribute into the text
			// "null".
			String csspath = System.getProperty("css.path", "" +(String)request.getAttribute("THEME_DIR"));
			// The first request that finds the property unset stores its value JVM-wide. Every
			// later request then takes image paths from that stored value, not from its own
			// THEME_DIR.
			if( System.getProperty("css.path") == null) {
				System.setProperty("css.path", csspath);
			}
    
      // These defaults apply to a non-slave server. Of the four values, only `slaveTitle` is
      // printed later, and only on the Save and Backup Now buttons when `isSlave()` is true.
      String save = "submit";
      String slaveTitle = "";
      String saveclass = "save_btn";  
      String nextspl = "next_spl";
      // Either slave condition switches to the disabled variants. `slaveTitle` becomes inline
      // `onmouseover`/`onmouseout` attributes that show the localized "not permitted" message as a
      // red tooltip.
      if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
        save = "button";
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',"+"FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        saveclass = "save_btn_disabled";
        nextspl = "nextd_spl";
      }

      // Each flag is published as a JavaScript string, 'true' or 'false', not as a boolean. Client
      // code must compare it as a string, because the string 'false' is truthy in JavaScript.
      if (ClientUtil.isSlave()) {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isSlaveServer()) {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isMSSQLSlave()) {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isPGSQLSlave()) {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // The view model is kept until the end of the page, where `FormAPI` turns it into a script
      // that fills the form.
      java.util.Map model = (java.util.Map)vctx.getViewModel(); 
  	  // Each state parameter may be null. `equals(null)` in the option loops is then false for
  	  // every entry, so no option is marked selected and the browser shows the first one.
  	  String scheduleType = (String)vctx.getStateParameter("scheduleType");
  	  String specSchduleVal = (String)vctx.getStateParameter("scheduleVal");
  	  String timerHr = (String)vctx.getStateParameter("timerHours");
  	  String timerMin = (String)vctx.getStateParameter("timerMinutes");
  	  String maintainBckUpVal = (String)vctx.getStateParameter("backUpDur");
  	  String isBackUpadded = (String)vctx.getStateParameter("maintainBckUps");
  	  // True only for the text "true" in any letter case. A missing parameter or any other value
  	  // gives false.
  	  Boolean isFromViewSch = Boolean.parseBoolean(request.getParameter("isFromViewSch"));
  	  
  	  
  	  
  	  // Values and display labels are parallel arrays read with the same index, so each pair must
  	  // keep the same length. For example, index 4 has value "5" and shows "05".
  	  String[] dayScheArrVals = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
                                "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
  	  String[] dayScheArrToDisplay = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", 
  	                                   "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
  	  // Hours 0 to 23 with two-digit labels. For example, a stored "9" matches index 9 and shows
  	  // "09".
  	  String[] timerHours = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
                                      "17", "18", "19", "20", "21", "22", "23" };
  	  String[] timerListToDisplay = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", 
  	                                  "15", "16", "17", "18", "19", "20", "21", "22", "23" };
  	  // Minutes run in steps of five, 12 entries. A stored minute that is not a multiple of five,
  	  // such as "7", matches nothing, so no option is preselected.
  	  String[] timerMinutes = {"0", "5", "10", "15", "20", "25", "30", "35" , "40", "45", "50", "55"};
  	  String[] timerMinutesToDisplay = {"00", "05", "10", "15", "20", "25", "30", "35" , "40", "45", "50", "55"};
  	  // Localized weekday names with Sunday first, paired with `dayOfWeekVal`, so value "1" is
  	  // Sunday and "7" is Saturday.
  	  String[] dayOfWeekToDisplay = {I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Sunday",new Object[0]),
					I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Monday",new Object[0]),
					I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Tuesday",new Object[0]),
					I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Wednesday",new Object[0]),
					I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Thursday",new Object[0]),
					I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Friday",new Object[0]),
					I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Saturday",new Object[0]) };
  	  String[] dayOfWeekVal = {"1", "2", "3", "4", "5", "6", "7"};
  	  // Retention counts from 1 to 35, used both as option values and as labels.
  	  String[] maintainBckUpsArr = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
                                       "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
                                       "31", "32", "33", "34", "35" };
  	  // Days of the month run only from 1 to 28. The labels add ordinal suffixes: index 20 has
  	  // value "21" and shows "21st".
  	  String[] dayofMonthArr = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
                                    "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28"};
  	  String[] dayofMonthTODisplay = {"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "13th",
                                        "14th", "15th", "16th", "17th", "18th", "19th", "20th", "21st", "22nd", "23rd", "24th", "25th", "26th", "27th", "28th"};
  	  // The current user's id is written into the Backup Now button's click handler further down.
  	  long userId = PersistenceHandler.getUserId(request);
  	  
  	  
      // `changeTimeFilter` shows only the div whose id equals the chosen type ('daily', 'weekly'
      // or 'monthly') and hides the other two. `enableMaintainBckUps` ties the retention select's
      // enabled state to the checkbox.
      out.write("\n\n<script type=\"text/javascript\">\nfunction changeTimeFilter(sValue)\n{\n   var selectOptions= new Array('daily','weekly','monthly');\n   for(var i=0;i<selectOptions.length;i++)\n   {\n          if(selectOptions[i]==sValue)\n       \t  {\n                   document.getElementById(selectOptions[i]).style.display='';\n          }\n          else\n          {\n                       document.getElementById(selectOptions[i]).style.display='none';\n          }\n   }\n}\n\nfunction enableMaintainBckUps(checkBox)\n{\n   if(checkBox.checked)\n   {\n       document.getElementById(\"backUpDur\").disabled = false;\n   }\n   else\n   {\n       document.getElementById(\"backUpDur\").disabled = true;\n   }\n}\n\nfunction postRender(scheduleType)\n{\n\tif('");
      // The stored "maintainBckUps" state is escaped into a JavaScript string literal.
      // `postRender` unchecks the box and disables the retention select only when that literal is
      // exactly 'false'.
      out.print( IAMEncoder.encodeJavaScript(isBackUpadded) );
      // `validateForm` refuses an empty destination path. When the page was opened from the
      // schedule view it returns true and lets the normal submission go on. Otherwise it calls
      // `submit()` on the form itself. `onSuccessFn` closes the dialog and refreshes the
      // 'SystemScheduleListView' sub-view.
      out.write("' == 'false')\n\t{\n\t\tdocument.getElementById('maintainBckUps').checked= false;\n\t\tdocument.getElementById(\"backUpDur\").disabled = true;\n\t}\n\tchangeTimeFilter(scheduleType);\n}\n\nfunction onSuccessFn(response, requestOptions)\n{\n\t//AjaxAPI.refreshView(response,requestOptions);\n\tcloseDialog();\n\trefreshSubView('SystemScheduleListView',null); //NO I18N\n\t//updateViewInCA('Admin_DBBackUp',null,null,null,null,false);\n}\n\nfunction validateForm()\n{\n\tvar path = document.getElementById(\"backupPath_ID\");\n\tvar isFromViewSch=document.getElementById(\"view_sch_id\").value;\n\tif(path.value==\"\")\n\t{\n\t\tshowCustomMessage('");
      out.print( I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Please_enter_a_valid_back",new Object[0]) );
      // `triggerInstantBackup` checks the path the same way and then builds a query string from
      // the path and the retention count, for example "backupPath=X&backUpDur=7".
      out.write("',document.getElementById('backupPath_ID'));\n\t\treturn false;\n\t}\n\tvar form = document.getElementById(\"DBBackUpForm_ID\");\n\tif(isFromViewSch==\"true\")\n\t{\n\t\treturn true;\n\t}\n\telse\n\t{\n\t\t\n\t\tform.submit();\n\t}\n}\n\nfunction triggerInstantBackup(userId){\n    var isFromViewSch=document.getElementById(\"view_sch_id\").value;\n    var backupPath = document.getElementById(\"backupPath_ID\").value;\n\tvar backupDur = document.getElementById(\"backUpDur\").value;\n    if(!isNotEmpty(backupPath)){\n        showCustomMessage('");
      out.print( I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Please_enter_a_valid_back",new Object[0]) );
      // Only a trimmed response of exactly "success" shows the confirmation. If the page came from
      // the schedule view, the dialog is closed first. The message div is hidden again after 8000
      // ms, and any other response shows nothing.
      out.write("',document.getElementById('backupPath_ID'));\n\treturn false;\n    }\n    \n    var params = \"backupPath=\"+backupPath+\"&backUpDur=\"+backupDur; //NO I18N\n    \n    var instantBackupMsg = function(response,reqOptions)\n    {\n        var backupMsg = trim(response.responseText);\n        if(backupMsg==\"success\"){\n        \tif(isFromViewSch==\"true\")\n        \t{\n        \t\tcloseDialog();\n        \t}\n            document.getElementById('mailTestSuccess').className=\"show\";\n            document.getElementById('mailTestSuccess').className=\"message_div\";\n            document.getElementById(\"mailspan\").innerHTML = '");
      out.print( I18N.getMsg("jsp.admin.databasebackup.DBBackup.Database_Backup_triggered",new Object[0]) );
      // The request goes through the CSRF-aware helper to `AjaxResponse.jsp` with
      // RequestType=InstantDBBackup.
      out.write("';\n            setTimeout(\"document.getElementById('mailTestSuccess').className='hide';\",8000);\n        }\n    }\n    //AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=InstantDBBackup\",PARAMETERS:params,ONSUCCESSFUNC:instantBackupMsg}); //NO I18N\n    getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=InstantDBBackup\",params,instantBackupMsg);  //NO I18N\n}\n\n</script>\n\n\t\t");
            // The current destination path is used twice: as the default value of the path field,
            // HTML-attribute-encoded, and as an argument to the scheduled-backup help text,
            // HTML-encoded.
            String bPath=PMPUtils.getBackUpPath();
		
      out.write('\n');
      // The live-backup panel exists only when neither the MSSQL nor the PGSQL flag is set. The
      // outer table and cell opened here are closed by the matching conditions near the end of the
      // form.
      if ( !PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
      out.write(" \n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-bottom:100px;\">\n<tr>\n<td width=\"*\" height=\"450\" valign=\"top\" align=\"left\" style=\"padding-left:20px;\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:20px;\">\n  <tr>\n    <td style=\"padding-left:10px;\" width=\"35\"><img src=\"");
      out.print(csspath);
      out.write("/images/instant_backup.png\" align=\"absmiddle\"></td>\n    <td style=\"padding-left:10px;\" valign=\"bottom\"><span class=\"texthead_pa\" valign=\"bottom\">");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Live_Backup",new Object[0]));
      out.write("</span>&nbsp;<a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=live_backup','new',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\"></a></td>\n    <td></td>\n  </tr>\n  <tr>\n    <td></td>\n    <td>\n\t<div style=\"line-height:25px; padding:20px 10px 20px 10px;\" class=\"textrow\">\n\t");

	// A non-null slave host means live backup is running, so the status line and the host are
	// shown. Null shows a link to the setup instructions instead.
	String host = PMPUtils.getSlaveHost();
	if(host != null){
      out.write('\n');
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Connection_status",new Object[0]));
      out.write(" : <img src=\"");
      out.print(csspath);
      out.write("/images/default.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Alive_and_live_backup_is",new Object[0]));
      out.write(" <BR>\n");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Slave_database_is_running_at",new Object[0]));
      out.write(" : <span class=\"texthead_home\">");
      out.print(host);
      out.write("</span>");
      }
	else{
      out.write("\n<a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=live_backup','new',800,450,1,1);\"><span style=\"color:#047AFF;\">");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Not_configured_Refer_instructions_on",new Object[0]));
      out.write("</span></a>\n");
      }
	
      out.write("\n\t</div>\n\t</td>\n    <td></td>\n  </tr>\n  <tr>\n    <td></td>\n    <td></td>\n    <td></td>\n  </tr>\n</table>\n");
 }
      // The scheduled-backup heading is always drawn. Its context-help target depends on the
      // database kind: MSSQL, PGSQL or the default.
      out.write("\n<table width=\"90%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px;\">\n  <tr>\n   <td style=\"padding-left:10px;\" width=\"35\"><img src=\"");
      out.print(csspath);
      out.write("/images/sch_backup.png\" align=\"absmiddle\"></td>\n       <td style=\"padding-left:10px;\" valign=\"bottom\"><span class=\"texthead_pa\" valign=\"bottom\">");
      out.print(I18N.getMsg("java.AuditUtils.Scheduled_Backup",new Object[0]));
      out.write("</span>&nbsp;\n\t   ");
      if (PersistenceHandler.isMSSQL){
	   
      out.write("\n\t   <a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=db_backup_mssql','new',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\"></a>\n\t\t ");
      }
	else if(PersistenceHandler.isPGSQL){
	
      out.write("\n\t   <a href=\"javascript:void(null)\" onClick=\"centrePopup('/help/pgsql-db-backup.html#__db_backup','new',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\"></a>\n\t   ");
      } 
      else {
      out.write("\n\t   <a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=db_backup','new',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\"></a>\n\t   ");
      }
      // `validateForm` and `triggerInstantBackup` find these elements by id: "DBBackUpForm_ID",
      // "view_sch_id", "backupPath_ID" and "backUpDur". Renaming any of them breaks the scripts
      // above.
      out.write("\n\t   </td>\n    <td ></td>\n  </tr>\n  <tr>\n    <td ></td>\n    <td align=\"left\" valign=\"top\">\n\t\n\t<form name=\"DBBackUpForm\" onSuccessFunc=\"viewScheduleRefresh\" style=\"margin:0px;\" id=\"DBBackUpForm_ID\" >\n\t<input type=\"hidden\" name=\"isFromViewSch\" id=\"view_sch_id\" value=\"");
      out.print(isFromViewSch);
      out.write("\">\n        ");
      // The hidden field 'pmpcp' carries the request's CSRF cookie value so that submissions of
      // this form include it.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      // The daily radio is checked in the markup itself. Which schedule div is visible is decided
      // later, when `postRender` calls `changeTimeFilter` with the stored type.
      out.write(" \n <table cellspacing='0' cellpadding='0' width=\"100%\"> <tbody>\n    <tr>\n     <td colspan='1' rowspan='1' align=\"center\" valign='top'> <div>\n         <table border=\"0\" cellspacing='0' align=\"left\" > <tbody>\n           \n           <tr>\n             <td colspan='3'><table width='100%'cellpadding='0' cellspacing='0' border='0'> <tbody>\n                  <tr>\n                  \n                   <td> <table width='100%' border='0' align=\"center\" cellpadding='4' cellspacing='0'> <tbody>\n                        \n                       <tr>\n                         <td  colspan='3' align='left' valign='top'> <table width='100%' cellspacing='0' cellpadding='0' border='0' align='center' > <tbody>\n                              <tr>\n                               <td align=\"left\" valign='top'  colspan=\"2\" > \n\t\t\t\t\t\t\t   <table width='100%' cellspacing='0' cellpadding='0' border='0'> <tbody>\n                                    <tr>\n                                     <td   colspan='5'> \n\t\t\t\t\t\t\t\t\t <table width='100%' cellspacing='0' cellpadding='5' border='0' >\n                                         <tbody>\n\t\t\t\t\t <tr><td  class='texthead_home'></td>\n                                           <tr>\n                                             <td width=\"87%\" nowrap class='textrow' align=\"left\"> \n\t\t\t\t\t       <label onclick=\"changeTimeFilter('daily')\">\n                                               <input name=\"scheduleType\" id=\"dailyRad\" type=\"radio\" value=\"daily\" checked>\n                                              ");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Day",new Object[0]));
      out.write("</label>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n                                               <label onclick=\"changeTimeFilter('weekly')\">\n                                               <input type=\"radio\"  name=\"scheduleType\" id=\"weeklyRad\" value=\"weekly\">\n                                               ");
      out.print(I18N.getMsg("java.ScheduleUtil.Weekly",new Object[0]));
      out.write("</label>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n                                               <label onclick=\"changeTimeFilter('monthly')\">\n                                               <input type=\"radio\" name=\"scheduleType\" id=\"monthlyRad\" value=\"monthly\">\n                                               ");
      out.print(I18N.getMsg("java.ScheduleUtil.Monthly",new Object[0]));
      out.write("</label>\n                                              \n                                               &nbsp;&nbsp;</td>\n                                           </tr>\n                                         </tbody>\n                                       </table>\n                                       \n                                         <table width='100%' cellspacing='15' cellpadding='0' border='0' >\n                                            <tbody>\n                                             <tr>\n                                                <td width='13%' align=\"left\" nowrap class='textrow'>  <div id=\"daily\" style=\"border:10px; \"> ");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Run_backup_every",new Object[0]));
      out.write("\n                                                    <select  name='daySchedule' style=\"width:70px;\">\n                                                     ");

			  // The same "scheduleVal" feeds the daily, weekly and monthly selects. A stored "3"
			  // therefore preselects an interval of 3 days, Tuesday and the 3rd together, and only
			  // the div for the current type is visible.
			  for(int i = 0; i < dayScheArrVals.length; i++){
				 if(dayScheArrVals[i].equals(specSchduleVal)){
		   
      out.write("\n                                                 <option value='");
      out.print(dayScheArrVals[i]);
      out.write("' selected> ");
      out.print(dayScheArrToDisplay[i]);
      out.write(" </option>\n                                            ");
}
				else {
		
      out.write("\n                                                 <option value='");
      out.print(dayScheArrVals[i]);
      out.write("'> ");
      out.print(dayScheArrToDisplay[i]);
      out.write(" </option>\n                                            ");
}
			} 
      out.write("\n                                                   </select>\n                                                    ");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.days_at",new Object[0]));
      out.write("</div>\n                                                 <div id=\"weekly\" style=\"display:none; \"> ");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Run_backup_on_every",new Object[0]));
      out.write("\n                              <select  name='weeklySchedule' style=\"width:95px;\">\n                                                         ");

		   // A value from 1 to 7 picks a weekday. A stored value of 8 or more, valid only for the
		   // daily and monthly lists, leaves this list without a selection.
		   for(int i = 0; i < dayOfWeekVal.length; i++){
				 if(dayOfWeekVal[i].equals(specSchduleVal)){
            
      out.write("\n\t\t\t\t \t\t <option value='");
      out.print(dayOfWeekVal[i]);
      out.write("' selected> ");
      out.print(dayOfWeekToDisplay[i]);
      out.write(" </option>\t\t\t\t\t\t \n\t\t         \t\t");
}
				else{

      out.write("\n\t\t\t\t \t\n                         \t   \t\t<option value='");
      out.print(dayOfWeekVal[i]);
      out.write("'> ");
      out.print(dayOfWeekToDisplay[i]);
      out.write(" </option>\n\t\t\t \t\t");
}
					}
			    
      out.write(" \n                              </select>\n                                                    ");
      out.print(I18N.getMsg("java.PasswordRotationNotifyTask.at",new Object[0]));
      out.write("</div>\n                                                 <div id=\"monthly\" style=\"display:none;\"> ");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Run_backup_on_every",new Object[0]));
      out.write("\n                              <select  name='monthlySchedule' style=\"width:80px;\">\n                                                   ");

      // Value "21" preselects the option labelled "21st". Values above 28 match nothing.
      for(int i = 0; i < dayofMonthArr.length; i++){
			     if(dayofMonthArr[i].equals(specSchduleVal)){
		
      out.write("\n\t\t\t\t \t\t <option value='");
      out.print(dayofMonthArr[i]);
      out.write("' selected> ");
      out.print(dayofMonthTODisplay[i]);
      out.write(" </option>\t\t\t\t\t\t \n\t\t         \t\t");
}
				else {
			
      out.write("\n\t\t\t\t \t\n                         \t   \t\t<option value='");
      out.print(dayofMonthArr[i]);
      out.write("'> ");
      out.print(dayofMonthTODisplay[i]);
      out.write(" </option>\n\t\t\t \t\t");
}
			} 
      out.write(" \t \n\t\t\t\t\t\t    \n                             </select>\n                                                    ");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.day_at",new Object[0]));
      out.write("</div></td>\n                                                <td width=\"87%\" nowrap class='textrow'> \n\t\t\t     <select style=\"width:50px;\" name='timerHours' id=\"timerHours\">\n                                                 ");

			  // Marks the stored hour as selected and writes the rest plainly, keeping value and
			  // label from the same index.
			  for(int i = 0; i < timerHours.length; i++){
				 if(timerHours[i].equals(timerHr)){
		   
      out.write("\n\t\t\t\t \t\t <option value='");
      out.print(timerHours[i]);
      out.write("' selected> ");
      out.print(timerListToDisplay[i]);
      out.write(" </option>\t\t\t\t\t\t \n\t\t         \t\t");
}
				else {
		
      out.write("\n\t\t\t\t \t\n                         \t   \t\t<option value='");
      out.print(timerHours[i]);
      out.write("'> ");
      out.print(timerListToDisplay[i]);
      out.write(" </option>\n\t\t\t \t\t");
}
			} 
      out.write("\n                                            </select>\n                                                 :\n                                            <select style=\"width:50px;\" class='periodBox' name='timerMinutes' id=\"timerMinutes\">\n                                                   \n\t\t\t\t\t    ");

		    // Same matching as for hours, against the five-minute list.
		    for(int i = 0; i < timerMinutes.length; i++){
				 if(timerMinutes[i].equals(timerMin)){
		  
      out.write("\n\t\t\t\t \t\t <option value='");
      out.print(timerMinutes[i]);
      out.write("' selected> ");
      out.print(timerMinutesToDisplay[i]);
      out.write(" </option>\t\t\t\t\t\t \n\t\t         \t\t");
}
				else {
			
      out.write("\n\t\t\t\t \t\n                         \t   \t\t<option value='");
      out.print(timerMinutes[i]);
      out.write("'> ");
      out.print(timerMinutesToDisplay[i]);
      out.write(" </option>\n\t\t\t \t\t");
}
			} 
      out.write(" \n                                                  </select>\n                                                 ");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.hhmm",new Object[0]));
      out.write("</td>\n                                              </tr>\n                                           </tbody>\n                                       </table>\n                                 </div>\n                                        <table width='100%' cellspacing='2' cellpadding='2' border='0' ");
      // With the MSSQL flag, the retention row is rendered but hidden by the "hide" class, so its
      // fields still exist for the scripts.
      if (PersistenceHandler.isMSSQL){
	
      out.write("class=\"hide\"");
}
      out.write(">\n                                         <tbody>\n                                            <tr>\n                                             <td width=\"2%\" nowrap class='textrow'> \n\t\t\t\t\t     <input type=\"checkbox\" name=\"maintainBckUps\" id=\"maintainBckUps\" value=\"true\" onClick=\"enableMaintainBckUps(this);\" checked>\n                                                 \n\t\t\t\t\t     </td>\n\t\t\t\t\t     <td width='13%' nowrap class=\"textrow\">");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Maintain_latest",new Object[0]));
      out.write("</td>\n                                             <td width=\"10%\" > \n\t\t\t<select  name='backUpDur' id=\"backUpDur\" style=\"width:50px;\" >\n                                                 ");

			  // In the matching branch the stored value itself is printed. Because it equals the
			  // array entry, the output is the same as the other branch plus "selected". For
			  // example, "7" gives option 7 selected.
			  for(int i = 0; i < maintainBckUpsArr.length; i++){
				 if(maintainBckUpsArr[i].equals(maintainBckUpVal)){
		   
      out.write("\n                                              <option value='");
      out.print(maintainBckUpVal);
      out.write("' selected> ");
      out.print(maintainBckUpVal);
      out.write(" </option>\n                                           ");
}
				else {
		
      out.write("\n                                              <option value='");
      out.print(maintainBckUpsArr[i]);
      out.write("'> ");
      out.print(maintainBckUpsArr[i]);
      out.write(" </option>\n                                           ");
}
			} 
      out.write("\n                         </select>\n                                              </td>\n\t\t\t\t\t\t<td align='left' width=\"72%\" class=\"textrow\"> ");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.backups_only",new Object[0]));
      out.write("</td>\n                                           </tr>\n                                         </tbody>\n                                 </table></td>\n                                   </tr>\n                                   </tbody>\n                                    </table>\n\t\t\t\t     </td>\n                             </tr>\n                             </tbody>\n                              </table></td>\n                       </tr>\n\t\t\t\t\t\t\t   \t\t<tr>\n\t\t\t\t\t\t\t\t\t<td colspan='5'><br>\n\t\t\t\t\t\t\t\t\t<span class=\"bodyTextBold\">");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Destination_Directory",new Object[0]));
      out.write(" : </span><input name=\"backupPath\" type=\"text\" class=\"txtbox\" size=\"40\" id=\"backupPath_ID\" value=\"");
      // The destination path is attribute-encoded so any quotes in the stored path stay inside the
      // value attribute.
      out.print(IAMEncoder.encodeHTMLAttribute(bPath));
      out.write("\"/><br> \n\t\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t\t</tr>\n                                                                        <tr height=\"10\"><td></td></tr>\n                       <tr>\n                         <td width=\"7%\"></td>\n                         <td width=\"12%\">&nbsp;</td>\n                         <td width=\"81%\"> \n<button  ");

		// A non-slave server gets a submit button. With `isSlave()` the button is a plain button
		// carrying the tooltip, so clicking it does not submit the form.
		if(!ClientUtil.isSlave()) { 
      out.write("type=\"submit\" ");
}
		else {
      out.write("type=\"button\" ");
      out.print(slaveTitle);
} 
      out.write(" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Save",new Object[0]));
      out.write("</em></span></button>&nbsp;\n<button type=\"button\" ");
// From the schedule view, Cancel closes the dialog. Otherwise it shows the 'admin' view.
if(isFromViewSch)
{ 
      out.write("onClick=\"closeDialog();\"");
}
else
{ 
      out.write("onClick=\"showViewInCA('admin');\"");
} 
      out.write(" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel",new Object[0]));
      out.write("</em></span></button>&nbsp;\n<button type=\"button\" ");
      // A non-slave server gets a click handler such as `triggerInstantBackup(5)` for user id 5.
      // With `isSlave()` the button has the disabled class, the tooltip and no handler.
      if(!ClientUtil.isSlave()){
      out.write("class=\"uni_button\" onClick=\"triggerInstantBackup(");
      out.print(userId);
      out.write(')');
      out.write('"');
}
      else {
      out.write("class=\"sec_button_disabled\" ");
      out.print(slaveTitle);
      }
      out.write(" ><span><em>");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Backup_Now",new Object[0]));
      out.write("</em></span></button>\n                                                \n</td>\n                       </tr>\n                       </tbody>\n                        </table></td>\n                  \n                 </tr>\n                 </tbody>\n                  </table></td>\n           </tr>\n           </tbody>\n    </table>\n       </td>\n   </tr>\n  </tbody>\n  </table>\n");
      // Closes the form and the scheduled-backup table, whatever the database kind.
      out.write("</form> \n\t\n\t</td>\n    <td ></td>\n  </tr>\n</table>\n");
      // Closes the cell opened for the live-backup panel, under the same condition that opened it.
      if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
      out.write(" \n</td>\n");
}
      out.write('\n');
// The help side panel is drawn only when the page was not opened from the schedule view. Its
// sections follow the same database-kind conditions as the main area.
if(!isFromViewSch){ 
      out.write("\n<td width=\"20\">&nbsp;\n</td>\n<td width=\"40%\" height=\"450\" valign=\"top\" align=\"center\">\n<table width=\"90%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n    <tr>\n        <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n        <td class=\"help_tmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
      out.print( I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help",new Object[0]));
      out.write("</span></td>\n        <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </tr>\n    <tr>\n        <td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n        <td align=\"left\" valign=\"top\" class=\"help_repeat\">\n<table width=\"100%\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n<td width=\"5%\">&nbsp;</td>\n<td width=\"*\">&nbsp;</td>\n<td width=\"1%\">&nbsp;</td>\n</tr>\n <tr>\n    <td colspan=\"2\" align=\"center\" valign=\"top\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n\t\t");
	 // The general help text differs between the default database and the MSSQL/PGSQL case.
	 if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){ 
      out.write("\n      <td valign=\"top\" class=\"help_ccontent\"><wbr>");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.You_can_configure_PMP_to",new Object[0]));
      out.write("</td>");
      out.write("\n\t  ");
 } else {
      out.write("\n      <td valign=\"top\" class=\"help_ccontent\"><wbr>");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackup_You_can_configure",new Object[0]));
      out.write("</td>");
      out.write("\n\t  ");
      }
      out.write("\n        </tr>\n        <tr>\n          <td height=\"10\"></td>\n        </tr>\n    </table></td>\n    <td></td>\n  </tr>\n\n\t\t");

	 // The live-backup help section appears only under the same condition as the live-backup
	 // panel.
	 if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
	  
      out.write("\n  <tr>\n    <td colspan=\"2\" align=\"center\" valign=\"top\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td height=\"30\" style=\"padding-top:10px; paddding-bottom:10px;\" valign=\"middle\" class=\"help_heading\">");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Live_Backup",new Object[0]));
      out.write("</td>\n        </tr>\n        <tr>\n      <td valign=\"top\" class=\"help_ccontent\"><wbr>");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.This_is_enabled_by_running",new Object[0]));
      out.write("</td>");
      out.write("\n        </tr>\n        <tr>\n          <td height=\"10\"></td>\n        </tr>\n    </table></td>\n    <td></td>\n  </tr>\n  ");
 } 
      out.write("\n<tr>\n    <td colspan=\"2\" align=\"center\" valign=\"top\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td height=\"30\" style=\"paddding-bottom:15px;\" valign=\"middle\" class=\"help_heading\">");
      out.print(I18N.getMsg("java.AuditUtils.Scheduled_Backup",new Object[0]));
      out.write("</td>\n        </tr>\n        <tr>\n");
      // Each variant of the scheduled-backup help takes the HTML-encoded destination path as its
      // single message argument.
      if (PersistenceHandler.isMSSQL) {
      out.write("\n          <td valign=\"top\" class=\"help_ccontent\"> ");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackup_A_task_could_be_scheduled_to_backup_the_database", new Object[]{IAMEncoder.encodeHTML(bPath)}));
      out.write("</td>\n\t\t\t\t\t");
} else if (PersistenceHandler.isPGSQL){
      out.write("\n          <td valign=\"top\" class=\"help_ccontent\"> ");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackup_A_task_could_be_scheduled_to_backup_the_database_pgsql", new Object[]{IAMEncoder.encodeHTML(bPath)}));
      out.write("</td>\n\t\t\t\t\t");
 }else{ 
      out.write("\n          <td valign=\"top\" class=\"help_ccontent\"> ");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.A_task_could_be_scheduled",new Object[]{IAMEncoder.encodeHTML(bPath)}));
      out.write("</td>\n");
 } 
      out.write("\n        </tr>\n        <tr>\n          <td height=\"10\"></td>\n        </tr>\n    </table></td>\n    <td></td>\n  </tr>\n  <tr>\n    <td colspan=\"2\" align=\"center\" valign=\"top\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td height=\"30\" style=\"padding-top:10px; paddding-bottom:10px;\" valign=\"middle\" class=\"help_heading\">");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Disaster_Recovery",new Object[0]));
      out.write("</td>\n        </tr>\n        <tr>\n");
      // Only MSSQL has its own disaster-recovery text. PGSQL and the default share the other one.
      if (PersistenceHandler.isMSSQL) {
      out.write("\n      <td valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Refer_help_docs_for_the_MSSQL",new Object[0]));
      out.write("</td>\n\t\t\t");
 } else{ 
      out.write("\n      <td valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.admin.databasebackup.DBBackUp.Refer_help_docs_for_the",new Object[0]));
      out.write("</td>\n");
 } 
      out.write("\n        </tr>\n        <tr>\n          <td height=\"20\"></td>\n        </tr>\n    </table></td>\n    <td></td>\n  </tr>\n</table>\n</td>\n        <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </tr>\n    <tr>\n        <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n        <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n        <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    </tr>\n</table>\n</td>\n");
} 
      out.write('\n');
      // Closes the outer row and table when the live-backup layout was used or the help panel was
      // drawn.
      if ((!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) || !isFromViewSch) {

	   
      out.write(" \n</tr>\n</table>\n");

}
      out.write('\n');
      // Emits script text that fills the DBBackUpForm fields from the view model taken from the
      // view context.
      out.print(FormAPI.getFillFormWithDataScript("DBBackUpForm", model));
      // A quick-help popup with a fixed id. Clicking anywhere on it hides it through
      // `hideToolTip1`.
      out.write("\n<div id=\"tooltip1234\" class=\"popWin7\" onClick=\"hideToolTip1('tooltip1234',1234,0);\">\n<table width=\"411\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n<td class=\"qhelp_top1\">&nbsp;</td>\n</tr>\n<tr>\n\n<td align=\"left\" valign=\"top\" class=\"qhelp_mid\">\n<p class=\"help_ccontent\">");
      out.print( I18N.getMsg("jsp.admin.databasebackup.DBBackUp.include.database.params.help",new Object[0]));
      out.write("</p>\n<p class=\"help_ccontent\">");
      out.print( I18N.getMsg("jsp.admin.databasebackup.DBBackUp.include.database.params.if.you.select",new Object[0]) );
      out.write("</p>\n<p class=\"help_ccontent\">");
      out.print( I18N.getMsg("jsp.admin.databasebackup.DBBackUp.include.database.params.if.you.lose",new Object[0]) );
      // `postRender` runs last, so every element it touches (the checkbox, the retention select
      // and the three schedule divs) has already been written. The stored schedule type is escaped
      // into a string literal first.
      out.write("</p>\n</td>\n</tr>\n<tr>\n<td class=\"qhelp_bottom\">&nbsp;</td>\n</tr>\n</table>\n</div>\n<script>\npostRender('");
      out.print(IAMEncoder.encodeJavaScript(scheduleType));
      out.write("');\n</script>\n  \n    \n");
    } catch (java.lang.Throwable t) {
      // `SkipPageException` ends the page quietly. For any other throwable, buffered output is
      // flushed if the response is already committed, and discarded otherwise so an error page can
      // replace it.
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
        // With a page context, the throwable goes to the page's error handling. Without one,
        // meaning setup failed early, it is rethrown wrapped in a `ServletException`.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success and on failure alike, so the page context and its writer go back to the
      // factory after every request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
