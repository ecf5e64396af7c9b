/*
 * Renders the dialog for turning the daily password integrity check on or off and picking its
 * start time, as HTML with inline scripts. _jspService rejects HTTP methods other than GET, POST
 * and HEAD, sets up the page context, and reads the view context, user principal and slave flags.
 * It then reads the enabled state and saved schedule time from PMPReportUtils and writes a form
 * whose radio buttons, time selects and status text reflect them. The Save button's script posts
 * hour, minute and status by Ajax to AjaxResponse.jsp, and the page context is released in finally
 * on every path.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet page run by the Jasper runtime; HttpJspBase calls _jspInit once and then _jspService per
 * request, and the container reads the dependency and import sets through the getters below.
 */
public final class ScheduleIntegrityCheck_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long that the container checks to decide whether this
   * page depends on changed content; filled once in the static block.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Sized 2 because exactly two fragments are registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    // Package and class names here are what getPackageImports and getClassImports hand back to the
    // runtime for resolving names in expressions.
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
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.PMPReportUtils");
  }

  /**
   * Both fields are written once in _jspInit and only read afterwards; volatile makes the written
   * values visible to request threads.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
    // Takes the expression factory from the application-wide JSP context of this servlet's
    // context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method check is skipped for error dispatches, so an error page forwarded here from a PUT
    // or DELETE still renders.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if ("GET".equals(_jspx_method) || "POST".equals(_jspx_method) || "HEAD".equals(_jspx_method)) {
      } else {
      // Any other method gets a 405 and nothing else is written.
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
      }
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
      // Creates the page context with session support on, an 8192-byte buffer and autoflush on;
      // output stays in this buffer until it fills or the page ends, which is what lets the catch
      // block clear it.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 
	// The request must carry a VIEW_CTX attribute; it is dereferenced on the next line, so its
	// absence throws and ends in the catch block.
	ViewContext currentVC = (ViewContext) request.getAttribute("VIEW_CTX");
	String uri = (String) currentVC.getUniqueId();
	String themedir = (String) request.getAttribute("THEME_DIR");
	String rid = (String) currentVC.getReferenceId();
       // Only the exact values TRUE or FALSE change the session's PERSONALIZE attribute; any other
       // value, or none, leaves the earlier setting in place.
       if((request.getParameter("PERSONALIZE")!=null)&&(request.getParameter("PERSONALIZE").equals("TRUE"))){
		session.setAttribute("PERSONALIZE", "TRUE") ;
		}
	if((request.getParameter("PERSONALIZE")!=null)&&(request.getParameter("PERSONALIZE").equals("FALSE"))){
		session.setAttribute("PERSONALIZE", "FALSE") ;
		}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      out.write('\n');

// Requires an authenticated request, since the principal is dereferenced directly.
String LOGON_USER=request.getUserPrincipal().getName();
// The default is the THEME_DIR attribute, and string concatenation turns a missing attribute into
// the text "null".
String sslxtrasubpath=System.getProperty("css.path","" + ((String)request.getAttribute("THEME_DIR")));
// Sets a JVM-wide system property on first use, so every later request on any page reuses this
// first theme path instead of its own THEME_DIR.
if(System.getProperty("css.path")==null){ System.setProperty("css.path",sslxtrasubpath);}
String submitType="submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass="next_spl";
// On a slave, submit controls switch to plain buttons with disabled style classes and a red
// tooltip carrying the localized not-permitted message.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	submitType="button";
	String message = com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
	slaveTitle="onmouseover=\"Tip('" + message +"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}
// Each flag is emitted as the string 'true' or 'false', not a boolean, so client scripts must
// compare against the string.
if(ClientUtil.isSlave()){
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
} else {
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
} 
out.write('\n');
if(ClientUtil.isSlaveServer()){
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
} else {
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
} 
out.write('\n');
if(ClientUtil.isMSSQLSlave()){
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
} else {
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
} 
out.write('\n');
if(ClientUtil.isPGSQLSlave()){
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
} else {
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
} 
out.write('\n');
out.write("\n\n\n\n\n");
PMPReportUtils.getIntegrityCheckStatus().booleanValue();
String time=PMPReportUtils.getIntegrityCheckScheduledTime();
// parseBoolean yields true only for "true" in any letter case; a missing parameter gives false.
Boolean isFromViewSch=false;
isFromViewSch=Boolean.parseBoolean(request.getParameter("isFromViewSch"));
// Default start of 01:45 when no schedule time is stored.
String orgh="01";
String orgm="45";
// The stored time is split on ":" as hour then minute; a value with no colon makes val[1] throw,
// which the catch block hands to the page's exception handling.
if(time!=null)
{
 String[] val=time.split(":");
 orgh=val[0];
 orgm=val[1];
}

      // The submit script reads the two selects and the enabled radio, sends schHour, schMin and
      // checkStatus with CSRF protection, and on any reply other than FAILURE shows the reply for
      // 4000 ms, closes the dialog and, when opened from the schedule view, refreshes both
      // schedule lists.
      out.write("\n<script>\nfunction interityScheduleSubmit()\n{\n    var startTimeM=document.getElementById('hourlyStartTimeM').value;\n    var startTimeH=document.getElementById('hourlyStartTimeH').value;\n    var checkStatus = \"true\";\n    var isFromViewSch=document.getElementById('view_sch_id').value;\n    if(!document.getElementById('integrityEnabled').checked)\n    {\n     checkStatus = \"false\";\n    }\n    var reqparams = \"&schHour=\"+startTimeH+\"&schMin=\"+startTimeM+\"&checkStatus=\"+checkStatus;//NO I18N\n    var showTestError = function(response,reqOptions)\n    {\n        var result = trim(response.getOnlyHtml());\n        if(result!=\"FAILURE\")\n        {\n            document.getElementById('generalsettings').className=\"show\";\n            document.getElementById('generalsettings').className=\"message_div\";\n            document.getElementById('checkMessage').innerHTML=\"<img src='themes/passtrix/images/information.gif' width='16' height='16'>&nbsp;\"+result+\"&nbsp;\"\n                setTimeout(\"document.getElementById('generalsettings').className='hide';\",4000);\n            closeDialog();\n            if(isFromViewSch==\"true\")\n            \t{\n            \t\trefreshSubView('ScheduleList');//NO I18N\n            \t\trefreshSubView('SystemScheduleListView')//NO I18N\n            \t}\n            hideCustomMessage();\n        }\n    };\n    //AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ScheduleIntegrityCheck\",PARAMETERS:reqparams,ONSUCCESSFUNC:showTestError});//NO I18N\n    getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ScheduleIntegrityCheck\",reqparams,showTestError); //NO I18N\n    return true;\n}\n</script>\n");
// This one value drives the checked radio, whether the start time row is shown, and which status
// sentence appears.
boolean isIntegrityCheckEnabled = PMPReportUtils.isIntegrityCheckEnabled();

      out.write("\n<form setfailedfocus=\"false\" name=\"demandCheckForm\"  method=\"POST\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\">\n<input type=\"hidden\" name=\"isFromViewSch\" id=\"view_sch_id\" value=\"");
      // Prints true or false into the hidden field that the submit script compares with the string
      // "true".
      out.print(isFromViewSch);
      out.write("\">\n<table border=\"0\" cellpadding=\"6\" cellspacing=\"0\" width=\"100%\" align=\"center\" style=\"padding-bottom:10px;padding-top:15px; \" >\n<tr>\n<td style=\"padding-left:25px\"  valign=\"middle\"  nowrap><input type=\"radio\" name=\"rbutton\"  value=\"enabled\" ");
      if (isIntegrityCheckEnabled){ 
      out.write(" checked ");
      }
      out.write("id=\"integrityEnabled\" onclick=\"ShowCheckTime('enable');\" ><label for=\"integrityEnabled\" ><b>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</b></label><img src=\"");
      out.print(sslxtrasubpath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"5%\">&nbsp;<input type=\"radio\" name=\"rbutton\" id=\"integrityDisabled\" onclick=\"ShowCheckTime('disable');\" ");
      if(!isIntegrityCheckEnabled){
      out.write("checked");}
      out.write(" ><label for=\"integrityDisabled\" ><b>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
      out.write("</b> </label></td>\n<tr id=\"start_time_id\" ");
      // The time row starts hidden when the check is disabled; the radio buttons' onclick calls
      // ShowCheckTime to switch it.
      if (isIntegrityCheckEnabled) {
      out.write(" class=\"show\" ");
      }else {
      out.write(" class=\"hide\" ");
      }
      out.write(">\n<td align=\"center\" style=\"padding-left:10px;\" valign=\"top\"  >\n<table width=\"90%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n<tr>\n<td width=\"20%\" valign=\"middle\" class=\"labelText\" nowrap><b>");
      out.print(I18N.getMsg("jsp.reports.ScheduleIntegrityCheck.Start_at"));
      // Hours 00 to 23 default to 00; the selecthour script follows the select so the element
      // exists when it runs inline.
      out.write(" </b>:</td>\n<td width=\"80%\" valign=\"middle\">\n<select name=\"startTimeH\" STYLE=\"width: 60px\" class=\"txtbox\" id=\"hourlyStartTimeH\">\n<option value='00' selected>00</option>    \n<option value='01' >01</option>\n<option value='02' >02</option>\n<option value='03' >03</option>\n<option value='04' >04</option>\n<option value='05' >05</option>\n<option value='06' >06</option>\n<option value='07' >07</option>\n<option value='08' >08</option>\n<option value='09' >09</option>\n<option value='10' >10</option>\n<option value='11' >11</option>\n<option value='12' >12</option>\n<option value='13' >13</option>\n<option value='14' >14</option>\n<option value='15' >15</option>\n<option value='16' >16</option>\n<option value='17' >17</option>\n<option value='18' >18</option>\n<option value='19' >19</option>\n<option value='20' >20</option>\n<option value='21' >21</option>\n<option value='22' >22</option>\n<option value='23' >23</option>\n</select> \n    <script>\nfunction selecthour(sh,min) \n{ \n    m=document.getElementById(\"hourlyStartTimeH\");\n    for(var j=0 ; j < m.options.length ; j++)\n");
      // A minute of 55 or more rounds up to the next hour: a stored 07:57 selects hour 08, while
      // 23:57 returns early and leaves 00 selected.
      out.write("    {\n        if(m.options[j].value == sh)\n        {\n            if(min >= 55)\n            {\n                if(sh==23)\n                {\n                    return;\n                }\n                m.options[j+1].selected=true;\n            }\n            else\n            {\n                m.options[j].selected=true;\n            }\n        }\n    }\n}\nselecthour('");
      out.print(orgh);
      out.write("','");
      out.print(orgm);
      // Minutes come in 5-minute steps; a stored minute matching no option, such as 07, leaves 00
      // selected.
      out.write("');\n</script>\n<strong>:</strong>\n<select name=\"startTimeM\" STYLE=\"width: 60px\" class=\"txtbox\" id=\"hourlyStartTimeM\">\n<option value='00' selected>00</option>    \n<option value='05' >05</option>\n<option value='10' >10</option>\n<option value='15' >15</option>\n<option value='20' >20</option>\n<option value='25' >25</option>\n<option value='30' >30</option>\n<option value='35' >35</option>\n<option value='40' >40</option>\n<option value='45' >45</option>\n<option value='50' >50</option>\n<option value='55' >55</option>\n</select>\n    <script>\nfunction selectmin(tm) \n{ \n    m=document.getElementById(\"hourlyStartTimeM\");\n    if(tm >= 55)\n    {\n        return;\n    }\n    for(var j=0 ; j < m.options.length;j++)\n    {\n        if(tm == m.options[j].value)\n        {\n            m.options[j].selected=true;\n        }\n    }\n}\nselectmin('");
      // selectmin returns early for 55 or more, so the 07:57 example shows 08:00, matching the
      // hour round-up above.
      out.print(orgm);
      out.write("');\n</script>\n<span class=\"scheduled_help nowrap\"><b>");
      out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
      out.write("</b></span></td>\n</tr>\n</td>\n</table>\n</td>\n</tr>\n<tr>\n<td  align=\"left\" style=\"text-align:justify;\" id=\"integritytext\"><b>");
      // Same flag as the radios, so the sentence matches the state when the page is drawn.
      if (isIntegrityCheckEnabled) {
      out.print(I18N.getMsg("jsp.reports.ScheduleIntegrityCheck.Integrity_check_will_be_done_for_all_passwords_in_the_system_daily"));
      } else {
      out.print(I18N.getMsg("jsp.reports.ScheduleIntegrityCheck.Integrity_check_for_all_passwords_is_currently_disabled"));
      }
      out.write("</b></td>\n</tr>\n<tr>\n<td align=\"center\" style=\"padding-top:10px;\">\n<button  type=\"button\" class=\"uni_button\"  onClick=\"return interityScheduleSubmit();\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>&nbsp;&nbsp;<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</td>\n</tr>\n</form>\n</table>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException passes through silently, since it only signals that output should stop.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If the response is already committed, the partial page is flushed; otherwise the buffer
        // is cleared so the error page starts from empty output.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, meaning the failure came before or during its creation, the
        // throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including after errors, to give the page context back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
