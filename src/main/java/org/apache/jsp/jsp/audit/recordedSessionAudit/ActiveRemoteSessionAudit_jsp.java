/*
 * Renders the page that lists active remote sessions for audit, for a signed-in user. It reads the
 * view context and theme directory from request attributes and the user name from the principal.
 * From the user id and audit-scope checks it builds the HTML and script that load the session list
 * by AJAX or through ShowViewTag. State is shared through the request, the HTTP session
 * (PERSONALIZE) and the process-wide css.path system property. The container must call _jspInit
 * before _jspService so the tag pool and factories exist, and _jspDestroy releases that pool
 * afterwards.
 */
package org.apache.jsp.jsp.audit.recordedSessionAudit;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

public final class ActiveRemoteSessionAudit_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

/**
 * One factory shared by every instance; it hands out and takes back the PageContext for each
 * request and supplies the application context read in _jspInit.
 */
private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Pairs each included fragment path with a long stamp; the container reads it through
   * getDependants to tell whether an included file has changed.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<String,Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names reported through getPackageImports; with _jspx_imports_classes they list the
   * imports the page declares, as the container sees them.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  static {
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

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Pool of ShowViewTag handlers reused across requests. It is filled in _jspInit, borrowed and
   * returned in handleShowView, and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Runs once before any request; every field set here is read by _jspService or handleShowView.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
  }

  /**
   * Produces the whole response in one pass, in a fixed order: slave flags, script functions,
   * admin links, group filter, help popup, session list or placeholder, then trailing scripts. Any
   * Throwable is handed to the error handling in the catch block.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405 and no body, unless the request arrives
    // as an error dispatch, which may use any method.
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
      // Arguments ask for an HTTP session (true), an 8192-character buffer and autoflush; the
      // session is needed because PERSONALIZE is stored on it below.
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

// VIEW_CTX must be set by whatever dispatches here; if it is absent, vc is null, the next line
// throws, and the catch block handles the failure.
com.adventnet.client.view.web.ViewContext vc = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
vc.getUniqueId();
String dir = (String)request.getAttribute("THEME_DIR");
String pageUniqueIdentifier = vc.getReferenceId();
// Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other value,
// or no parameter, leaves the stored flag as it was.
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

// Assumes an authenticated request; without a principal getUserPrincipal returns null and the call
// throws.
String username =request.getUserPrincipal().getName();
// The css.path system property wins when set; otherwise THEME_DIR is used, and the "" +
// concatenation turns a missing attribute into the text null. The first request to get here stores
// its value process-wide, so later requests reuse it whatever their own THEME_DIR.
String cssPath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")==null) System.setProperty("css.path",cssPath);

// Defaults for enabled submit controls. When ClientUtil.isSlave() or the isMSSQLSlave field is
// true, they switch to a plain button type, a tooltip showing the localized message, and disabled
// class names.
String disbaledStatus="submit";
String slaveTitle="";
String disbaledButton="save_btn";
String disbaledNextButton="next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	disbaledStatus="button";
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	disbaledButton="save_btn_disabled";
	disbaledNextButton="nextd_spl";
}

      out.write('\n');

// Each of the four server-mode checks becomes a global script variable holding the string 'true'
// or 'false', not a boolean, so any script that reads them must compare strings.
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

      out.write("\n\n");

// The numeric user id resolved here drives every later lookup: tab default, super-admin check,
// audit scope groups, language and the USERID parameter in the scripts.
String userName = request.getUserPrincipal().getName();
long userId = PersistenceHandler.getUserId(userName);
// Whether the ActiveRemoteSession tab is the user's default under AUDITTABVIEW; the value is
// printed into the showHideDefaultTabSetting call near the end of the page.
boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userId, "ActiveRemoteSession", "AUDITTABVIEW");
boolean isAdminPwdUser= false;
boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
isAdminPwdUser = true;
PersistenceHandler.isUserExists();
String viewName="";
// Audit scope counts as allowed only when the system property is exactly true; a missing or
// differently cased value leaves it off.
String isAuditScopeStr = System.getProperty("audit.scope");
boolean isAuditScopeAllowed =false;
if(isAuditScopeStr != null && isAuditScopeStr.equals("true")) { isAuditScopeAllowed = true; }
Boolean isAdmin = request.isUserInRole("Administrator");
Boolean isPwdUser = request.isUserInRole("Password User");
Boolean isPwdAuditor = request.isUserInRole("Password Auditor");
// The list is read later with casts to Long, so every element must be a Long or the group loop
// throws ClassCastException.
ArrayList groupIdList = AuditUtils.getAuditScopeListForUser(userId+"");
boolean isGrpBasedAudit = AuditUtils.isGroupBasedAuditAvailable(userId);
// gPort is printed unformatted into the gateway URL and passed as a string argument to the admin
// help message.
long  gPort = PersistenceHandler.sparkGatewayPort;
String serverName  = request.getServerName();
String lang = I18NUtil.getUserLanguageCode(userId);

PMPUtils.isSettingEnabled("GATEWAYSERVICE");

      // Emits the page's client functions. filterGroupAudits treats the value def__grp__1 as "no
      // group" and reloads ACActiveRemoteSession.cc; any other value requests RDPGroupAudit.cc
      // with USERID and RESGRPID. userId is a long, so it prints as plain digits, for example
      // USERID=5&RESGRPID=<value>.
      out.write("\n<script>\nfunction filterGroupAudits()\n{\n\tvar groupValue = document.getElementById('rdpgroupaudit').value;\n\tif(groupValue==\"def__grp__1\")\n\t{\n\t\tAjaxAPI.sendRequest({URL:\"ACActiveRemoteSession.cc\",TARGET:\"_div_ActiveRemoteSession_DIV\",EFFECT:\"Effect.Appear\"});//NO I18N\n\t}\n\telse\n\t{\n\t\tvar param = \"USERID=");
      out.print(userId);
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n\t\tAjaxAPI.sendRequest({URL:\"RDPGroupAudit.cc?\"+param,TARGET:\"_div_ActiveRemoteSession_DIV\",EFFECT:\"Effect.Appear\"});//NO I18N\n\t}\n}\nfunction init(groupValue)\n{\n  \t\tvar param = \"USERID=");
      out.print(userId);
      // exportCSV, exportPDF and sendMail each check whether the rdpgroupaudit select exists. If
      // it does, they use the group-scoped RDPGroupAudit report with the selected group; if not,
      // they fall back to the unscoped ACActiveRemoteSession or RecordedSession report.
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n\t\tAjaxAPI.sendRequest({URL:\"RDPGroupAudit.cc?\"+param,TARGET:\"_div_ActiveRemoteSession_DIV\",EFFECT:\"Effect.Appear\"});//NO I18N\n\t}\n\t\nfunction exportCSV()\n{\n\tvar rdpgroupaudit = document.getElementById(\"rdpgroupaudit\");\n\tif(rdpgroupaudit!=undefined)\n\t{\n\t\tvar groupValue = document.getElementById('rdpgroupaudit').value;\n\t\tvar param = \"USERID=");
      out.print(userId);
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n        var url =\"RDPGroupAudit.csv?\"+param;//NO I18N\n        openURL(url);\n\t}\n\telse\n    {\n        var url = \"ACActiveRemoteSession.csv\";//NO I18N\n\t\topenURL(url);\n\t}\n}\nfunction exportPDF()\n{\n\tvar rdpgroupaudit = document.getElementById(\"rdpgroupaudit\");\n\tif(rdpgroupaudit!=undefined)\n\t{\n\t\tvar groupValue = document.getElementById('rdpgroupaudit').value;\n\t\tvar param = \"USERID=");
      out.print(userId);
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n        var url = \"RDPGroupAudit.pdf?\"+param;//NO I18N\n\t\topenURL(url);\n\t}\n\telse{\n        var url = \"RecordedSession.pdf?fileName=RecordedSession.pdf\";//NO I18N\n\t\topenURL(url);\n\t}\n}\nfunction sendMail()\n{\n\tvar rdpgroupaudit = document.getElementById(\"rdpgroupaudit\");\n\tif(rdpgroupaudit!=undefined)\n\t{\n\t\tvar groupValue = document.getElementById('rdpgroupaudit').value;\n\t\tvar param = \"USERID=");
      out.print(userId);
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n\t\tvar view = '/MailReport.cc?VIEWNAME=RDPGroupAudit&SUBJECT='+'");
      // The localized subject is printed unescaped inside a single-quoted script string, so the
      // message text must not contain a single quote.
      out.print(I18N.getMsg("jsp.GroupAudit.RecordedSession_audit_from_Password_Manager",new Object[0]));
      out.write("'+'&TITLE=RDPGroupAudit&REPORTTYPE=RDPGroupAudit&'+param;//NO I18N\n\t\tcentreMiniDialog(view,'title='+'");
      out.print(I18N.getMsg("jsp.RecordedSession.Send_Recorded_Sessions",new Object[0]) );
      out.write("',430);//NO I18N\n\t}\n\telse{\n\t\tcentreMiniDialog('/MailReport.cc?VIEWNAME=RecordedSession&SUBJECT='+'");
      out.print(I18N.getMsg("jsp.ResourceAudit.Audit_report_from_Password_Manager",new Object[0]));
      out.write("'+'&TITLE=RecordedSession&REPORTTYPE=RecordedSession','title='+'");
      out.print(I18N.getMsg("jsp.RecordedSession.Send_Recorded_Sessions",new Object[0]));
      out.write("',430);//NO I18N\n\t}\n}\n</script>\n");
// Only users in the Administrator role see the configuration links; feature code 28 must also be
// enabled.
if(isAdmin){
      out.write('\n');
if (FeatureEditionMapper.featureEnabled((byte) 28) || FeatureEditionMapper.featureEnabled((byte) 28) ){ 
      out.write("\n<div style=\"position:relative; width:100%; height:0px; _height:0px; right:0px; top:48px; z-index: 2; float:right;\"> \n");
      out.write("\n\t\t<div style=\"float: right;padding-right: 10px;\" class=\"autologonhelptitle\" onClick=\"javascript:centreDialog('/ConfigureSessionRecording.cc?isGlobal=true','title=");
      out.print(I18N.getMsg("jsp.admin.admin.Session_Recording",new Object[0]));
      out.write("',800);\">");
      out.print(I18N.getMsg("jsp.admin.admin.Configure_Session_Recording",new Object[0]));
      out.write("</div>\n\t\t");
 // The export link appears only when RecordingAutoLogonUtil reports more than zero exportable
 // items; zero or a negative count hides it.
 int exportCount = RecordingAutoLogonUtil.getExportCount();
		if(exportCount>0){  
      out.write("\n\t\t<div style=\"float: right;padding-right: 10px;\" class=\"autologonhelptitle\" onClick=\"javascript:centreDialog('/ExportRecordedSessions.cc','title=");
      out.print(I18N.getMsg("pmp.config.Export_Recorded_Files",new Object[0]));
      out.write("',526);\">");
      out.print(I18N.getMsg("pmp.config.Export_Recorded_Files",new Object[0]));
      out.write("</div>\n\t\t");
 } 
      out.write("\n</div>\n");
} 
}
      out.write('\n');
// Stays null unless the group select is rendered and the list has at least one entry. With an
// empty list it remains null, and the later init call receives the text null.
String initialGrpId=null;
if(isGrpBasedAudit && isAuditScopeAllowed){

      out.write("\n<div class=\"auditLeft\">\n");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Filter_audits_based_on_resource",new Object[0]));
      out.write("\n<select name=\"rdpgroupaudit\" id=\"rdpgroupaudit\" class=\"txtbox\" onChange=\"filterGroupAudits()\">\n\t\t");

		int count = 0;
		String groupName;

		// Each option's value is the raw Long id and its label is the group name, HTML-encoded.
		// The first id is kept so the page can load that group's sessions on arrival.
		for(int i = 0, size = groupIdList.size(); i < size; i++)
        {
            Long tempGroupId = (Long)groupIdList.get(i);
            groupName = PMPUtils.getGroupName(tempGroupId);
            if(i==0){
            	initialGrpId = tempGroupId.toString();
            }
			
      out.write("\n            <option value=\"");
      out.print(tempGroupId);
      out.write('"');
      out.write('>');
      out.print( com.adventnet.iam.xss.IAMEncoder.encodeHTML(groupName));
      out.write("</option>\n        ");

		}
		

      out.write("\n\t\t</select>&nbsp;&nbsp;&nbsp;\n        </div>\n        ");
 } 
      out.write("\n        \n        <div id=\"tooltip1234\" class=\"popWin7\" style=\"top: 1000px; left: -1000px;\" >\n<table width=\"411\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n      <td class=\"qhelp_top\">&nbsp;</td>\n\t    </tr>\n\t\t  <tr>\n\n\t\t      <td align=\"left\" valign=\"top\" class=\"qhelp_mid\">\n<p class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.home.IncludeNavigation.Recorded_Session_Text1",new Object[0]));
      out.write("</p>\n<p class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.home.IncludeNavigation.Recorded_Session_Text2",new Object[0]));
      out.write("</p>\n<p class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.home.IncludeNavigation.Recorded_Session_Text3",new Object[0]));
      // The server name comes from the request, so it is escaped for each context: jsStringValue
      // inside the script argument and htmlText in the visible link text. gPort and lang are
      // printed as they are.
      out.write("</p>\n<center><a href=\"javascript:centrePopup('https://");
      out.print( jsStringValue(serverName) );
      out.write(':');
      out.print( gPort );
      out.write("/rdp.html?locale=");
      out.print( lang  );
      out.write("','new','780','500','yes','no');\"><span class='blueLinks altip'>https://");
      out.print( htmlText(serverName) );
      out.write(':');
      out.print( gPort );
      out.write("/rdp.html?locale=");
      out.print( lang  );
      out.write("</span></a></center>");
      out.write('\n');
 // The extra help paragraph is shown to administrators only; the port fills the message's first
 // placeholder as a string.
 if(isAdmin){
      out.write("\n<br><p class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.home.IncludeNavigation.Auto_Logon_Text4",new Object[]{""+gPort}));
      out.write("</p>\n");
 }
      out.write("\n</td>\n  </tr>\n    <tr>\n\t    <td class=\"qhelp_bottom\">&nbsp;</td>\n\t\t  </tr>\n\t\t  </table>\n</div>\n\n<div id=\"RecordedSession_DIV\" style=\"padding-top:5px;");
 // The negative top margin is added only when the group select sits above this container, the same
 // condition that renders it.
 if(isGrpBasedAudit && isAuditScopeAllowed){
      out.write("margin-top:-10px;");
  }
      out.write("\">\n ");
 // Exactly one of three outcomes. If the group select is shown, the container is left empty for
 // init() to fill by AJAX. If feature code 24 is on, the ShowView table and help card render. If
 // feature code 24 is off, only a static image renders.
 if(!(isGrpBasedAudit && isAuditScopeAllowed) && FeatureEditionMapper.featureEnabled((byte) 24)) { 
      out.write('\n');
 // If the view tag asks to skip the rest of the page, rendering stops here and none of the
 // following HTML or scripts are written.
 if (handleShowView(_jspx_page_context))return;
      out.write("\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px; \">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
      // cssPath, taken from css.path above, prefixes every image URL in this help card; a null
      // theme gives the path null/images/....
      out.print( cssPath );
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
      out.print( cssPath );
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help",new Object[0]));
      out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
      out.print( cssPath );
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
      out.print( cssPath );
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td height=\"10\" valign=\"middle\"></td>\n        </tr>\n        <tr>\n          <td valign=\"middle\" class=\"help_ccontent\">\n\t\t  <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n             <tr>\n              <td width=\"150\" height=\"30\" valign=\"top\" ><strong>");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name",new Object[0]));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\" ><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Resource_on_which_the_operation",new Object[0]));
      out.write(" </td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("java.CriteriaGroup.User_Account",new Object[0]) );
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.User_account_in_the_resource",new Object[0]));
      out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Operated_By",new Object[0]));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.The_Password_Manager_Pro_user",new Object[0]));
      out.write(" </td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.IP_Address",new Object[0]));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.The_IP_address__DNS",new Object[0]));
      out.write(" </td>\n            </tr>\n          \n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("java.PasswordRotationUtil.ViewSession",new Object[0]));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.recordedsessions.Join_the_live_session",new Object[0]) );
      out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print( I18N.getMsg("java.PasswordRotationUtil.Terminate",new Object[0]) );
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.recordedsessions.Terminate_the_live_session",new Object[0]) );
      out.write("</td>\n            </tr>\n          </table></td>\n        </tr>\n    </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print( cssPath );
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print( cssPath );
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print( cssPath );
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n");
}
 else if(!FeatureEditionMapper.featureEnabled((byte) 24)){
      out.write("\n<div align=\"center\"><img src=\"");
      out.print( cssPath );
      out.write("/images/active-session.png\" width=\"1250\"></div>\n");
}
      // The click handler shows #auditOptions, then binds a one-time-style body click that hides
      // it. After hiding, it unbinds every click handler on body, not only its own.
      out.write("\n</div>\n\n\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n\t$(document).on('click','#auditexport_id',function(e){  //NO I18N\n\t\t$('#auditOptions').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\nview_Name='OperationTypes.cc?OPERATION_TYPE=ActiveRemoteSession';//NO I18N\n//var ttip15 = new ShowDiv('resourceMenuIco','MenuRightIco', 'auditOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: -59, offsetTop: 0,effect:\"none\",relativeTo:\"resourceMenuIco\",duration:0.1});//NO I18N\nshowHideDefaultTabSetting('");
      out.print(isAutoLogonDefault);
      out.write("','AUDITTABVIEW');//NO I18N\n</script>\n");
 // Fires the first group's AJAX load as soon as the script runs, using the id saved in the option
 // loop. This matches the case where the container above was left empty.
 if(isGrpBasedAudit && isAuditScopeAllowed){
      out.write("\n<script>init('");
      out.print( initialGrpId);
      out.write("');</script>\n");
} 
      out.write('\n');
 // When feature code 24 is off, the element ActiveRemoteSessionAudit_msg is shown with class
 // message_div and switched to hide after 4000 ms. That element must exist in the page or the
 // first statement fails in the browser.
 if(!FeatureEditionMapper.featureEnabled((byte) 24)){ 
      out.write("\n<script>\ndocument.getElementById('ActiveRemoteSessionAudit_msg').className=\"message_div\";\nsetTimeout(\"document.getElementById('ActiveRemoteSessionAudit_msg').className='hide';\",4000);\n</script>\n");
} 
    } catch (final java.lang.Throwable t) {
      // SkipPageException is treated as a normal stop and produces no error. For anything else,
      // output already committed is flushed and unsent output is discarded, so the error page does
      // not mix with partial content.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (final java.io.IOException e) {}
        // Before the page context exists, the failure is rethrown wrapped in ServletException;
        // once it exists, the page context's error handling takes over.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early returns after SKIP_PAGE, so the page context is always
      // returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

private static String jsStringValue(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == ':') {
				sb.append(c);
			} else {
				// A char is 16 bits, so %04x always yields exactly four hex digits. Supplementary
				// characters arrive as two surrogate chars and are escaped one at a time.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

/**
 * Replaces the five HTML-special characters with entities and copies everything else. For example,
 * a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. Like jsStringValue, it turns null into the text null.
 */
private static String htmlText(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

/**
 * Borrows a ShowViewTag from the pool, binds it to this page with no parent and the view name
 * ACActiveRemoteSession, then runs its start and end phases. It returns true only when doEndTag
 * reports SKIP_PAGE, and hands the handler back to the pool on both return paths.
 */
private boolean handleShowView(javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
		final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
		final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
		ShowViewTag _jspx_th_client_005fshowView_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(ShowViewTag.class);
		_jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
		_jspx_th_client_005fshowView_005f0.setParent(null);
		_jspx_th_client_005fshowView_005f0.setViewName("ACActiveRemoteSession");
		_jspx_th_client_005fshowView_005f0.doStartTag();
		if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			_005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
			return true;
		}
		_005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
		return false;
	}
}
