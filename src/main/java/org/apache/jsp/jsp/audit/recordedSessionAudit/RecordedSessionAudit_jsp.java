/*
 * Renders the recorded-session audit tab as HTML for the current user, with export, mail and help
 * controls. The body is either a server-rendered session table or a group filter that loads the
 * table over AJAX. _jspService does all the work in one pass: it reads the view context and user
 * identity from the request, queries role, audit-scope and feature flags, then writes markup and
 * embedded JavaScript whose branches follow those flags. The table view is emitted through
 * doShowView using a pooled tag handler that _jspInit creates and _jspDestroy releases. Two static
 * encoders escape the request host name for the script and HTML copies of the help link.
 */
package org.apache.jsp.jsp.audit.recordedSessionAudit;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Under the JSP lifecycle the container calls _jspInit once, _jspService for every request, and
 * _jspDestroy when the page is unloaded, so per-request state lives only in _jspService locals.
 */
public final class RecordedSessionAudit_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; getDependants hands this map to the Jasper
   * runtime so it can tell whether an include changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The capacity of 2 matches the two fragments registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", 1478239588000L);
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", 1478787216000L);
  }

  /**
   * Import sets are handed to the Jasper runtime through getPackageImports and getClassImports;
   * they are filled once in static blocks and only read afterwards.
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
   * One pool of showView tag handlers shared by every request to this page; doShowView borrows
   * from it and always returns the handler.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_clientcomponents_ShowView_viewName_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Runs once before any request, so the pool and factories set here are ready before _jspService
   * or doShowView use them.
   */
  public void _jspInit() {
    _jspx_tagPool_clientcomponents_ShowView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers; after this the pool must not be used again.
   */
  public void _jspDestroy() {
    _jspx_tagPool_clientcomponents_ShowView_viewName_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served, but error dispatches are let through with any method so
    // this page can still render as an error target.
    final java.lang.String _jspx_method = request.getMethod();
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
      // The arguments request no error page, a session (so session is never null below), an
      // 8192-character output buffer and auto-flush.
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

	// Assumes the including view framework has set VIEW_CTX; if it is absent the getUniqueId call
	// throws and the catch block hands the exception to the page context.
	ViewContext viewContext    	= (ViewContext)request.getAttribute("VIEW_CTX");
	String uniqueId = viewContext.getUniqueId();
	String themearg    		= (String)request.getAttribute("THEME_DIR");
	String ismultiple = viewContext.getReferenceId();
	
	// Only the exact values TRUE and FALSE change the session flag; any other value, or no
	// parameter at all, leaves the current session setting as it was.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))		
		session.setAttribute("PERSONALIZE","TRUE");
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))		
		session.setAttribute("PERSONALIZE","FALSE");
	

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // The request's theme directory is only a fallback; once the css.path system property exists,
 // every request uses that value for image paths.
 String csspath = (String)request.getAttribute("THEME_DIR"); 
String remUser = request.getUserPrincipal().getName();
// String concatenation turns a missing THEME_DIR attribute into the text null, so csspath is never
// a null reference here.
csspath = System.getProperty("css.path",""+csspath);	

// The first request that finds the property unset stores its path JVM-wide, which fixes csspath
// for all later requests and users.
if(System.getProperty("css.path")==null){	

  System.setProperty("css.path",csspath);

}




String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// On a slave or MSSQL slave, submit controls become plain buttons with disabled styling and a
// tooltip taken from the I18N message.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";

}

// Each replication check is written as a quoted string literal, so client scripts must compare
// against 'true' and 'false' rather than test truthiness.
if(ClientUtil.isSlave()) {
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
      out.write('\n');

// userId keys every lookup below and is also printed into the JavaScript request parameters.
long userId = PersistenceHandler.getUserId(request);
// Decides which audit tab is the default for this user; the value reaches the client through
// showHideDefaultTabSetting near the end of the page.
final boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userId,"RecordedSession","AUDITTABVIEW");
boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
boolean isPasswordUserExists = true;
PersistenceHandler.isUserExists();
String tabView="";
String isAuditScopeStr = System.getProperty("audit.scope");
boolean isAuditScopeAllowed = false;
// Audit scoping is enabled only when the audit.scope system property is exactly true; a missing or
// differently cased value leaves it off.
if(isAuditScopeStr != null && isAuditScopeStr.equals("true")){
	isAuditScopeAllowed = true;
}
// Role checks use the container's role mapping; only isAdmin is consulted later, gating the
// configure and export links and the extra help paragraph.
Boolean isAdmin = request.isUserInRole("Administrator");
Boolean isPasUser    = request.isUserInRole("Password User");
Boolean isAuditor    = request.isUserInRole("Password Auditor");
// Group ids within the user's audit scope; the filter dropdown lists them in this order, and the
// first one selects the initial view.
ArrayList groupIdList = AuditUtils.getAuditScopeListForUser(""+userId);
boolean isGrpBasedAudit = AuditUtils.isGroupBasedAuditAvailable(userId);
// Gateway port shown in the playback help link and passed as the argument of the Auto_Logon_Text4
// message.
long gPort = PersistenceHandler.sparkGatewayPort;
String serverName = request.getServerName();
String lang = com.adventnet.passtrix.utils.I18NUtil.getUserLanguageCode(userId);

// Controls whether the playback-help entry is shown next to the audit action menu.
boolean isGatewayServiceEnabled = PMPUtils.isSettingEnabled("GATEWAYSERVICE");

      // The JavaScript functions embed userId as a literal when the page is rendered.
      // filterGroupAudits sends the value def__grp__1 to the unfiltered ACRecordedSession.cc view
      // and any other value to RDPGroupAudit.cc for that group.
      out.write("\n<script>\nfunction filterGroupAudits()\n{\n\tvar groupValue = document.getElementById('rdpgroupaudit').value;\n\tif(groupValue==\"def__grp__1\")\n\t{\n\t\tAjaxAPI.sendRequest({URL:\"ACRecordedSession.cc\",TARGET:\"_div_RecordedSession_DIV\",EFFECT:\"Effect.Appear\"});//NO I18N\n\t}\n\telse\n\t{\n\t\tvar param = \"USERID=");
      out.print(userId);
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n\t\tAjaxAPI.sendRequest({URL:\"RDPGroupAudit.cc?\"+param,TARGET:\"_div_RecordedSession_DIV\",EFFECT:\"Effect.Appear\"});//NO I18N\n\t}\n}\nfunction init(groupValue)\n{\n  \t\tvar param = \"USERID=");
      out.print(userId);
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n\t\tAjaxAPI.sendRequest({URL:\"RDPGroupAudit.cc?\"+param,TARGET:\"_div_RecordedSession_DIV\",EFFECT:\"Effect.Appear\"});//NO I18N\n}\nfunction exportCSV()\n{\n\tvar rdpgroupaudit = document.getElementById(\"rdpgroupaudit\");\n\tif(rdpgroupaudit!=undefined)\n\t{\n\t\tvar groupValue = document.getElementById('rdpgroupaudit').value;\n\t\tvar param = \"USERID=");
      out.print(userId);
      // exportCSV, exportPDF and sendMail pick the group-scoped URL only when the rdpgroupaudit
      // select exists, and that select is written only under the group-audit and audit-scope
      // condition further down.
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n        var url =\"RDPGroupAudit.csv?\"+param;//NO I18N\n        openURL(url);\n\t}\n\telse\n    {\n        var url = \"ACRecordedSession.csv\";//NO I18N\n\t\topenURL(url);\n\t}\n}\nfunction exportPDF()\n{\n\tvar rdpgroupaudit = document.getElementById(\"rdpgroupaudit\");\n\tif(rdpgroupaudit!=undefined)\n\t{\n\t\tvar groupValue = document.getElementById('rdpgroupaudit').value;\n\t\tvar param = \"USERID=");
      out.print(userId);
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n        var url = \"RDPGroupAudit.pdf?\"+param;//NO I18N\n\t\topenURL(url);\n\t}\n\telse{\n        var url = \"RecordedSession.pdf?fileName=RecordedSession.pdf\";//NO I18N\n\t\topenURL(url);\n\t}\n}\nfunction sendMail()\n{\n\tvar rdpgroupaudit = document.getElementById(\"rdpgroupaudit\");\n\tif(rdpgroupaudit!=undefined)\n\t{\n\t\tvar groupValue = document.getElementById('rdpgroupaudit').value;\n\t\tvar param = \"USERID=");
      out.print(userId);
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n\t\tvar view = '/MailReport.cc?VIEWNAME=RDPGroupAudit&SUBJECT='+'");
      out.print(I18N.getMsg("jsp.GroupAudit.RecordedSession_audit_from_Password_Manager"));
      out.write("'+'&TITLE=RDPGroupAudit&REPORTTYPE=RDPGroupAudit&'+param;//NO I18N\n\t\tcentreMiniDialog(view,'title='+'");
      out.print(I18N.getMsg("jsp.RecordedSession.Send_Recorded_Sessions"));
      out.write("',430);//NO I18N\n\t}\n\telse{\n\t\tcentreMiniDialog('/MailReport.cc?VIEWNAME=RecordedSession&SUBJECT='+'");
      out.print(I18N.getMsg("jsp.ResourceAudit.Audit_report_from_Password_Manager"));
      out.write("'+'&TITLE=RecordedSession&REPORTTYPE=RecordedSession','title='+'");
      out.print(I18N.getMsg("jsp.RecordedSession.Send_Recorded_Sessions"));
      out.write("',430);//NO I18N\n\t}\n}\n</script>\n");
// The audit action menu, help link and admin links are written only when this feature check
// passes; otherwise only the closing div at the end of the block is skipped as well.
if (FeatureEditionMapper.featureEnabled((byte) 28)) {
	
      out.write("\n<div style=\"position:relative; width:100%; height:0px; _height:0px; right:0px; top:48px; z-index: 2; float:right;\"> \n\t<div id=\"auditexport_id\" class=\"auditExport\" style=\"position:relative; top:0; float:right;\">\n\t\t<span class=\"hmleft_btn\"></span><span class=\"hmmiddle_btn\" id=\"resourceMenuIco\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit_Audit_Actions"));
      out.write("</span><span class=\"hmdrop_right_btn\" id=\"MenuRightIco\"></span>\n\t</div>\n\t<div id=\"auditOptions\" style=\"display: none;\">\n\t\t<div class=\"menufloat\" style=\"right:0px; top:29px; width:auto; z-index:9999;\">        \n\t\t\t<ul>\n\t\t\t\t<li><a href=\"#\" onClick=\"exportCSV();\"><img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_csv.gif\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Export_to_CSV"));
      out.write("</a></li>\n\t\t\t\t<li><a href=\"#\" onClick=\"exportPDF();\"><img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></li>\n\t\t\t\t<li><a href=\"#\" onClick=\"sendMail();\"><img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"  style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Email_this_Report"));
      out.write("</a></li>\n\t\t\t</ul>\n\t\t</div>\n\t</div>\n\t");
// The help entry calls showAutoLogonHelpRecordedSessions, which works with the tooltip1234 panel
// written further down.
if(isGatewayServiceEnabled) {
      out.write("\n\t\t<div onclick=\"showAutoLogonHelpRecordedSessions(this.id)\" id=\"ResourceShareImg123\" style=\"float: right; margin-right:10px;\"><span class=\"autologonhelptitle\">");
      out.print(I18N.getMsg("jsp.home.DisplayTableSearchBox.Rec_Playback_Help"));
      out.write("</span><span style=\"float:right;width:20px;height:20px;padding-top:6px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/troubleshoot.png\"/></span></div>\n\t");
}
      out.write('\n');
      out.write('\t');
// Administrators additionally get the session-recording configuration dialog and, when recordings
// can be exported, an export dialog.
if(isAdmin){ 
      out.write("\n\t");
if (FeatureEditionMapper.featureEnabled((byte) 28) || FeatureEditionMapper.featureEnabled((byte) 28)) {
      out.write("\n\t\n\t<div style=\"float: right; margin-right:25px;\" class=\"autologonhelptitle\" onClick=\"javascript:centreDialog('/ConfigureSessionRecording.cc?isGlobal=true','title=");
      out.print(I18N.getMsg("jsp.admin.admin.Session_Recording"));
      out.write("',800);\">");
      out.print(I18N.getMsg("jsp.admin.admin.Configure_Session_Recording"));
      out.write("</div>\n\t");

	// The export link appears only for a positive count; zero or a negative value hides it.
	int exportCount = RecordingAutoLogonUtil.getExportCount();
	if (exportCount>0) {
	
      out.write("\n\t<div style=\"float: right;padding-right: 10px;\" class=\"autologonhelptitle\" onClick=\"javascript:centreDialog('/ExportRecordedSessions.cc','title=");
      out.print(I18N.getMsg("pmp.config.Export_Recorded_Files"));
      out.write("',526);\">");
      out.print(I18N.getMsg("pmp.config.Export_Recorded_Files"));
      out.write("</div>\n\t");
}	
      out.write("\n\t");
}	
}
      out.write("\n</div>\n");
}
      out.write('\n');
 // Stays null unless the group filter loop runs with at least one group.
 String initialGrpId = null;
// Group filtering needs both group-based audit for this user and the audit.scope property; the
// same pair of checks decides the table rendering and the init call below.
if(isGrpBasedAudit && isAuditScopeAllowed){
      out.write("\n<div class=\"auditLeft\">\n");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Filter_audits_based_on_resource"));
      out.write("\n<select name=\"rdpgroupaudit\" id=\"rdpgroupaudit\" class=\"txtbox\" onChange=\"filterGroupAudits()\">\n\t\t");

			int count = 0;
			// Each element must be a Long or the cast fails; the size is read once before the
			// loop.
			for(int i = 0,size=groupIdList.size();i < size;i++){
			Long groupId = (Long)groupIdList.get(i);
			String groupName = PMPUtils.getGroupName(groupId);
			// The first listed group becomes the initial filter, matching the option the browser
			// selects by default. With an empty list initialGrpId stays null and init is later
			// called with the text null.
			if(i==0){
				initialGrpId = groupId.toString();
			}
		
      out.write("\n            <option value=\"");
      out.print(groupId);
      out.write('"');
      out.write('>');
      // Group names are HTML-encoded before output; the numeric group id is printed as is.
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTML(groupName));
      out.write("</option>\n        ");
}
      out.write("\n\t\t</select>&nbsp;&nbsp;&nbsp;\n        </div>\n        ");
}
      out.write("\n        \n        <div id=\"tooltip1234\" class=\"popWin7\" style=\"top: 1000px; left: -1000px;\" >\n<table width=\"411\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n      <td class=\"qhelp_top\">&nbsp;</td>\n\t    </tr>\n\t\t  <tr>\n\n\t\t      <td align=\"left\" valign=\"top\" class=\"qhelp_mid\">\n<p class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.home.IncludeNavigation.Recorded_Session_Text1"));
      out.write("</p>\n<p class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.home.IncludeNavigation.Recorded_Session_Text2"));
      out.write("</p>\n<p class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.home.IncludeNavigation.Recorded_Session_Text3"));
      // The host name is embedded once inside a JavaScript string and once as visible text, so
      // each copy uses its own encoder.
      out.write("</p>\n<center><a href=\"javascript:centrePopup('https://");
      out.print(encodeHostForScript(serverName));
      out.write(':');
      out.print(gPort);
      out.write("/rdp.html?locale=");
      out.print(lang);
      out.write("','new','780','500','yes','no');\"><span class='blueLinks altip'>https://");
      out.print(encodeHostForHtml(serverName));
      out.write(':');
      out.print(gPort);
      out.write("/rdp.html?locale=");
      out.print(lang);
      out.write("</span></a></center>");
      out.write('\n');
 // The extra paragraph explaining the gateway port is shown only to administrators.
 if(isAdmin) {
      out.write("\n<br><p class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.home.IncludeNavigation.Auto_Logon_Text4", new Object[]{""+gPort}));
      out.write("</p>\n");
}
      out.write("\n</td>\n  </tr>\n    <tr>\n\t    <td class=\"qhelp_bottom\">&nbsp;</td>\n\t\t  </tr>\n\t\t  </table>\n</div>\n\n<div id=\"RecordedSession_DIV\" style=\"padding-top:5px;");
      // The negative top margin is applied only when the group filter select sits above the table.
      if(isGrpBasedAudit && isAuditScopeAllowed){
      out.write("margin-top:-10px;");
      }
      out.write("\">\n ");
      // Three outcomes: with the feature on and no group filtering the table is rendered here;
      // with the feature on and group filtering the div stays empty until init fills it over AJAX;
      // with the feature off a static image replaces the table.
      if( !(isGrpBasedAudit && isAuditScopeAllowed) && FeatureEditionMapper.featureEnabled((byte) 28) ){  
      out.write('\n');
      // A true result means the tag requested SKIP_PAGE, so nothing more is written; the finally
      // block still releases the page context.
      if(doShowView(_jspx_page_context))
        return;
      out.write("\n");
}else if(!FeatureEditionMapper.featureEnabled((byte) 28)){ 
      out.write("\n<div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/session-recording-audit.png\" width=\"1250\"></div>\n");
}
      out.write("\n</div>\n");

// The help card that explains each column of the recorded-session table is written only when the
// feature is enabled.
if (FeatureEditionMapper.featureEnabled((byte) 28)) {
	
      out.write("\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px; \">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td height=\"10\" valign=\"middle\"></td>\n        </tr>\n        <tr>\n          <td valign=\"middle\" class=\"help_ccontent\">\n\t\t  <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n            <tr>\n              <td width=\"150\" height=\"30\" valign=\"top\" ><strong>");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\" ><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Resource_on_which_the_operation"));
      out.write(" </td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("java.CriteriaGroup.User_Account"));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.User_account_in_the_resource"));
      out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Operated_By"));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.The_Password_Manager_Pro_user"));
      out.write(" </td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.IP_Address"));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.The_IP_address__DNS"));
      out.write(" </td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("java.ReportUtil.Status"));
      out.write("</strong></td>\n              <td align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Status_of_recording"));
      out.write(" <br></td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Time_Stamp"));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.The_date_and_time_at"));
      out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("java.PasswordRotationUtil.Play"));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.recordedsessions.View_the_recorded_session"));
      out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("java.ChatHistory.Chat_history"));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.ChatHistory.View"));
      out.write("</td>\n            </tr>\n          </table></td>\n        </tr>\n    </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n");
}
      // noConflict returns the dollar sign to whatever other script library the page loads; jQuery
      // code below receives dollar only as the ready-handler argument.
      out.write("\n<script>\njQuery.noConflict();\n");
// Clicking the actions button shows the options menu. A one-time body click handler then hides it
// and unbinds every body click handler, so other body click bindings are removed too.
if (FeatureEditionMapper.featureEnabled((byte) 28)) {
      out.write("\njQuery(document).ready(function($) {\n\t$(document).on('click','#auditexport_id',function(e){  //NO I18N\n\t\t$('#auditOptions').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\n");
}
      out.write("\nview_Name='OperationTypes.cc?OPERATION_TYPE=RecordedSession';//NO I18N\n//var ttip15 = new ShowDiv('resourceMenuIco','MenuRightIco', 'auditOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: -59, offsetTop: 0,effect:\"none\",relativeTo:\"resourceMenuIco\",duration:0.1});//NO I18N\nshowHideDefaultTabSetting('");
      // The boolean prints as true or false inside the quoted argument, so the client receives a
      // string.
      out.print(isAutoLogonDefault);
      out.write("','AUDITTABVIEW');//NO I18N\n</script>\n");
// Loads the initially selected group's audits into the table div after the page loads, because
// under group filtering nothing was rendered there on the server.
if(isGrpBasedAudit && isAuditScopeAllowed){
      out.write("\n<script>init('");
      out.print(initialGrpId);
      out.write("');</script>\n");
}
      out.write('\n');
// With the feature off, the RecordedSessionAudit_msg element is shown and then hidden again after
// 4000 milliseconds.
if(!FeatureEditionMapper.featureEnabled((byte) 28)){
      out.write("\n<script>\ndocument.getElementById('RecordedSessionAudit_msg').className=\"message_div\";\nsetTimeout(\"document.getElementById('RecordedSessionAudit_msg').className='hide';\",4000);\n</script>\n");
}
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is a normal way to stop rendering and is ignored; any other throwable is
      // reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once headers are committed the buffered output can only be flushed. Otherwise the
            // partial page is discarded so the error output starts clean, and an IOException here
            // is ignored so the original error is still reported.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // handlePageException forwards to the error handling of the page context; without a
        // context the error is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early return after doShowView and after errors, so the
      // page context always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  private static String encodeHostForScript(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == ':') {
        sb.append(c);
      } else {
        // Four lowercase hex digits cover any single char; a character outside the basic plane
        // arrives as two surrogate chars and is escaped as two sequences.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  /**
   * Same kept set as encodeHostForScript, but other characters become decimal HTML character
   * references, so my_host becomes my&#95;host. Null input returns null.
   */
  private static String encodeHostForHtml(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == ':') {
        sb.append(c);
      } else {
        sb.append("&#").append((int) c).append(';');
      }
    }
    return sb.toString();
  }

  /**
   * Renders the ACRecordedSession view with a pooled ShowViewTag and returns true only when the
   * tag asks to skip the rest of the page.
   */
  private boolean doShowView(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_clientcomponents_ShowView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_clientcomponents_ShowView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_clientcomponents_ShowView_0.setPageContext(_jspx_page_context);
    // A null parent marks the tag as top-level, since it is not nested in another tag on this
    // page.
    _jspx_th_clientcomponents_ShowView_0.setParent(null);
    _jspx_th_clientcomponents_ShowView_0.setViewName("ACRecordedSession");
    int _jspx_eval_clientcomponents_ShowView_0 = _jspx_th_clientcomponents_ShowView_0.doStartTag();
    // The start-tag result is not used because the tag has no body; only the end-tag result
    // decides whether the page stops.
    if (_jspx_th_clientcomponents_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // The handler is returned to the pool before the early exit so the pool never loses
      // handlers.
      _jspx_tagPool_clientcomponents_ShowView_viewName_nobody.reuse(_jspx_th_clientcomponents_ShowView_0);
      return true;
    }
    _jspx_tagPool_clientcomponents_ShowView_viewName_nobody.reuse(_jspx_th_clientcomponents_ShowView_0);
    return false;
  }
}
