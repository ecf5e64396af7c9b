/*
 * Renders the user audit page as a servlet that writes one HTML fragment per request. The service
 * method reads the view context, session flags, roles and audit-scope settings, then writes a
 * script block of client functions for filtering, exporting (CSV/PDF), mailing and switching
 * between primary and secondary server logs. When group-based audit is available and audit scope
 * is enabled, it writes a group dropdown and later calls init with the first group so the table
 * loads client-side. Otherwise it renders the MSPUserAudit view on the server through a pooled
 * showView tag. _jspInit must run before any request and _jspDestroy after the last one, since
 * both manage the shared tag pool.
 */
package org.apache.jsp.jsp.audit.useraudit;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs inside the Jasper runtime, which calls _jspInit once, then _jspService per request, then
 * _jspDestroy; the per-instance fields below are shared by all concurrent requests.
 */
public final class UserAudit_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory used to obtain and release the per-request PageContext in _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a recorded modification time; the container reads it
   * through getDependants to detect changes to those fragments.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import sets, filled once in the static block and handed out unchanged by
   * getPackageImports and getClassImports for the runtime's name resolution.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity matches the two included fragments put into the map just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of ShowViewTag handlers, created in _jspInit, borrowed and returned in
   * _jspx_meth_showview_0, and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_showview;
  /**
   * Set up in _jspInit together with the instance manager for the page's runtime; no code shown
   * here reads either afterwards.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Replaces the five characters that are special in HTML text and attributes with entities, e.g.
   * a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Every other character is copied unchanged.
   */
  private static String escapeHtml(String value) {
    // String.valueOf on a null reference picks the Object overload, so a null name is written as
    // the four letters null rather than throwing.
    if (value == null) {
      return String.valueOf(value);
    }
    // Capacity starts at the input length and grows as five- or six-character entities replace
    // single characters.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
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

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    // All three are taken from this servlet's config, so the page must be initialised by the
    // container before _jspService uses the pool.
    _jspx_tagPool_showview = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Returns pooled ShowViewTag instances; after this, _jspx_meth_showview_0 must not be called.
    _jspx_tagPool_showview.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // The method check is skipped on error dispatches so the page can still render as an error
    // target for any request method; other dispatches accept only GET, POST and HEAD and get 405
    // otherwise.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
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
      // Arguments mean no error page URL, a session is required, an 8192-character output buffer,
      // and auto-flush when it fills.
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

 	// The VIEW_CTX attribute must be set before this page runs; without it the next line throws
 	// NullPointerException, which the catch block hands to handlePageException.
 	ViewContext vc=(ViewContext)request.getAttribute("VIEW_CTX");
	String componentId=vc.getUniqueId(); 
	String themeDir=(String)request.getAttribute("THEME_DIR");
	String submoduleName=vc.getReferenceId();
	
 
// Only the exact values TRUE and FALSE change the session flag; any other value, or no parameter,
// leaves the stored value as it was.
if (request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
        session.setAttribute("PERSONALIZE","TRUE");
}
if (request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
 {
        session.setAttribute("PERSONALIZE","FALSE");
 }


      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


// Requires an authenticated request, because a null principal throws here before anything else is
// rendered.
String userName = request.getUserPrincipal().getName();
// The css.path system property is JVM-wide: the first request stores its THEME_DIR there, and from
// then on every request in the process uses that stored path for all image URLs below.
String csspath = System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR"));
if (System.getProperty("css.path") == null) {
	System.setProperty("css.path",csspath);
}
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// On a slave or MSSQL slave the submit controls switch to button type with disabled-style classes
// and a tooltip script naming the restriction.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
  submitType = "button";
  slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
  submitClass = "save_btn_disabled";
  nextClass = "nextd_spl";
}
// Each of the four flags below is written as the quoted text true or false, so client scripts must
// compare them as strings, not booleans.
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

				String user_submodname = "User Audit";
				
				boolean isAutoLogonDefault=false;
				// The user id is read once here and printed into every client-side request URL
				// below as the USERID parameter.
				long userId = PersistenceHandler.getUserId(request);
				// Result is printed at the end into showHideDefaultTabSetting for the AUDITTABVIEW
				// setting.
				isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userId, "UserAudit", "AUDITTABVIEW");
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
				boolean isResourceView =true;
				boolean isUserExists =PersistenceHandler.isUserExists();
				
                 String viewName = "";
				// Audit scope is enabled through the audit.scope system property
			    String isAuditScopeStr = System.getProperty("audit.scope");
				boolean isAuditScopeAllowed = false;
				// Only the exact lowercase text true enables audit scope; TRUE, yes or an absent
				// property all leave it false.
				if(isAuditScopeStr != null && isAuditScopeStr.equals("true")){
					isAuditScopeAllowed = true;
				}
				
				boolean isUserMgmt     = request.isUserInRole("Administrator") ;
				boolean isUserPwdMgr	   = request.isUserInRole("Password User") ;
				boolean isAuditor      = request.isUserInRole("Password Auditor");
				// The list holds the group ids this user may audit; each element is cast to Long
				// when the dropdown is built, so it must contain only Long values.
				ArrayList groupIdList = AuditUtils.getUserAuditScopeListForUser(""+userId);
				boolean isGrpBasedAudit = AuditUtils.isUserGroupBasedAuditAvailable(userId);
				boolean isMSP = MSPUtil.isMSPEnabled;	
	 
      out.write("\n<script>\nvar isHAAvailable=");
      // Printed as a bare JavaScript boolean literal, so isHAAvailable is a real boolean on the
      // client, unlike the string flags above.
      out.print(FeatureEditionMapper.featureEnabled((byte) 28));
      // filterUserGroupAudits reloads the audit area for the selected group: the value def__grp__1
      // loads the unfiltered MSPUserAudit view, any other value loads UserGroupAuditWithFilter
      // with USERID and USERGRPID, e.g. group 5 gives USERID=<id>&USERGRPID=5.
      out.write(";\nfunction filterUserGroupAudits()\n{\n\tvar groupValue = document.getElementById('usergroupaudit').value;\n\tif(groupValue==\"def__grp__1\")\n\t{\n\t\tAjaxAPI.sendRequest({URL:\"MSPUserAudit.cc\",TARGET:\"_div_UserAudit_DIV\",EFFECT:\"Effect.Appear\"});//NO I18N\n\t}\n\telse\n\t{\n\t\tvar param = \"USERID=");
      out.print(userId);
      // init sends the same filtered request as filterUserGroupAudits for a given group id,
      // without reading the dropdown; it is called once at the end of the page.
      out.write("&USERGRPID=\"+groupValue;//NO I18N\n\t\tAjaxAPI.sendRequest({URL:\"UserGroupAuditWithFilter.cc?\"+param,TARGET:\"_div_UserAudit_DIV\",EFFECT:\"Effect.Appear\"});//NO I18N\n\t}\n}\nfunction init(groupValue)\n{\n  \t\tvar param = \"USERID=");
      out.print(userId);
      // exportCSV picks the group-filtered export when the dropdown exists and the MSPUserAudit
      // export otherwise, reading the selected filter from the matching container; e.g. group 5
      // and filter X give UserGroupAuditWithFilter.csv?USERID=<id>&USERGRPID=5&SELFILTER=X.
      out.write("&USERGRPID=\"+groupValue;//NO I18N\n\t\tAjaxAPI.sendRequest({URL:\"UserGroupAuditWithFilter.cc?\"+param,TARGET:\"_div_UserAudit_DIV\",EFFECT:\"Effect.Appear\"});//NO I18N\n}\nfunction exportCSV()\n{\n\tvar url=null;\n\tvar usergroupaudit = document.getElementById(\"usergroupaudit\");\n\tif(usergroupaudit!=undefined)\n\t{\n        var selfilter=DOMUtils.getChildElsWithAttr(document.getElementById(\"UserGroupAuditWithFilter_CT\"),\"name\",\"selectedfilter\")[0].value;//NO I18N\n\t\tvar groupValue = document.getElementById('usergroupaudit').value;\n\t\tvar param = \"USERID=");
      out.print(userId);
      // Without the high-availability feature the export opens directly with server=primary
      // appended; with it, an options dialog receives the URL plus the current value of the hidden
      // server field.
      out.write("&USERGRPID=\"+groupValue+\"&SELFILTER=\"+selfilter;//NO I18N\n        url =\"UserGroupAuditWithFilter.csv?\"+param;//NO I18N\n\t}\n\telse{\n        var selfilter=DOMUtils.getChildElsWithAttr(document.getElementById(\"MSPUserAudit_CT\"),\"name\",\"selectedfilter\")[0].value;//NO I18N\n        url = \"MSPUserAudit.csv?SELFILTER=\"+selfilter;//NO I18N\n\t}\n\tif(!isHAAvailable)\n\t{\n\t\topenURL(url+\"&server=primary\");\t//NO I18N\n\t}\n\telse{\n        centreMiniDialog('/auditExportOptions.cc?url='+url+'&server='+document.getElementById(\"server\").value,'title=");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Export_to_CSV"));
      // exportPDF follows the same branching as exportCSV, but the non-group case reads its filter
      // from the UserAudit_CT container and names the file UserAudit.pdf.
      out.write("',500);\t//NO I18N\n\t}\n}\nfunction exportPDF()\n{\n\tvar url=null;\n\tvar usergroupaudit = document.getElementById(\"usergroupaudit\");\n\tif(usergroupaudit!=undefined)\n\t{\n        var selfilter=DOMUtils.getChildElsWithAttr(document.getElementById(\"UserGroupAuditWithFilter_CT\"),\"name\",\"selectedfilter\")[0].value;//NO I18N\n\t\tvar groupValue = document.getElementById('usergroupaudit').value;\n\t\tvar param = \"USERID=");
      out.print(userId);
      out.write("&USERGRPID=\"+groupValue+\"&SELFILTER=\"+selfilter;//NO I18N\n        url = \"UserGroupAuditWithFilter.pdf?\"+param;//NO I18N\n\t}\n\telse{\n        var selfilter=DOMUtils.getChildElsWithAttr(document.getElementById(\"UserAudit_CT\"),\"name\",\"selectedfilter\")[0].value;//NO I18N\n        url = \"MSPUserAudit.pdf?fileName=UserAudit.pdf&SELFILTER=\"+selfilter;//NO I18N\n\t}\n\tif(!isHAAvailable)\n\t{\n\t\topenURL(url+\"&server=primary\");\t//NO I18N\n\t}\n\telse{\n        centreMiniDialog('/auditExportOptions.cc?url='+url+'&server='+document.getElementById(\"server\").value,'title=");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      // sendMail opens a 430-pixel mail dialog, sending the group-filtered report with USERID and
      // USERGRPID when the dropdown exists and the plain user audit report as PDF otherwise.
      out.write("',500);\t//NO I18N\n\t}\n}\nfunction sendMail()\n{\n\tvar usergroupaudit = document.getElementById(\"usergroupaudit\");\n\tif(usergroupaudit!=undefined)\n\t{\n\t\tvar groupValue = document.getElementById('usergroupaudit').value;\n\t\tvar param = \"USERID=");
      out.print(userId);
      out.write("&USERGRPID=\"+groupValue;//NO I18N\n\t\tvar view = '/MailReport.cc?VIEWNAME=UserGroupAuditWithFilter&SUBJECT='+'");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAudit.User_Group_Audit_report_from"));
      out.write("'+'&TITLE=UserGroupAuditWithFilter&REPORTTYPE=UserGrpAuditWithFilter&'+param;//NO I18N\n\t\tcentreMiniDialog(view,'title='+'");
      out.print(I18N.getMsg("jsp.UserAudit.Send_User_Group_Audit"));
      out.write("',430);//NO I18N\n\t}\n\telse{\n\t\tcentreMiniDialog('/MailReport.cc?VIEWNAME=UserAudit&SUBJECT='+'");
      out.print(I18N.getMsg("jsp.ResourceAudit.Audit_report_from_Password_Manager"));
      out.write("'+'&TITLE=UserAudit&URI=pdf&REPORTTYPE=useraudit','title='+'");
      out.print(I18N.getMsg("jsp.UserAudit.Send_User_Audit"));
      // replaceView computes both labels from the server value passed in, then flips it; e.g.
      // called with primary, the table reloads from MSPUserAudit.cc?server=secondary and the
      // hidden fields become secondary plus the secondary-log and switch-back labels.
      out.write("',430);//NO I18N\n\t}\n}\nfunction replaceView(server)\n{\n\tvar selectOption=(server==\"secondary\")?'");
      out.print(I18N.getMsg("jsp.auditExportOption.primary_server_logs"));
      out.write('\'');
      out.write(':');
      out.write('\'');
      out.print(I18N.getMsg("jsp.auditExportOption.secondary_server_logs"));
      out.write("';\t//NO I18N\n\tvar remainOption=(server==\"primary\")?'");
      out.print(I18N.getMsg("jsp.auditExportOption.export_both_primary_switch_to"));
      out.write('\'');
      out.write(':');
      out.write('\'');
      out.print(I18N.getMsg("jsp.auditExportOption.secondary_export_switch_to"));
      // The success callback replaces only the userAuditTable contents and then updates the hidden
      // server, serverRemain and serverText fields, so later exports use the server now shown.
      out.write("';\t//NO I18N\n\tserver=(server==\"primary\")?\"secondary\":\"primary\";\t//NO I18N\n\tvar replacement= function(response,reqOptions)\n\t{\n\t\tvar res = trim(response.getOnlyHtml());\n\t\tdocument.getElementById(\"userAuditTable\").innerHTML = res;\n\t\tdocument.getElementById(\"server\").value=server;\n\t\tdocument.getElementById(\"serverRemain\").value=remainOption;\n\t\tdocument.getElementById(\"serverText\").value=selectOption;\n\t};\n\tAjaxAPI.sendRequest({URL:'MSPUserAudit.cc?server='+server,ONSUCCESSFUNC:replacement});//NO I18N\n}\n</script>\n");

	// Holds the first group id from the list for the init call at the end; it stays null when the
	// group list is empty or the dropdown is not written.
	String initialGrpId = null;
	// The dropdown needs both group-based audit and the audit.scope property; if either is missing
	// the table is rendered on the server further down instead.
	if(isGrpBasedAudit && isAuditScopeAllowed)
	{
      out.write("\n<div class=\"auditLeft\">\n");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Filter_audits_based_on_resource"));
      out.write("\n<select name=\"usergroupaudit\" id=\"usergroupaudit\" class=\"txtbox\" onChange=\"filterUserGroupAudits()\">\n\t\t");

		int count=0;
		int size = groupIdList.size();
		// Options appear in list order, and the first one is the default selection, which is why
		// its id is the one kept for init.
		for(int i=0;i<size;i++)
		{
			Long groupId= (Long)(groupIdList.get(i));
			String groupName = AuditUtils.getUserGroupName(groupId);
          		
			 if(i==0){
				initialGrpId = groupId.toString();
			}
		
      out.write("\n            <option value=\"");
      out.print(groupId);
      out.write('"');
      out.write('>');
      // Group names are HTML-escaped before being written as option text; the id is a Long and is
      // printed as digits.
      out.print(escapeHtml(groupName));
      out.write("</option>\n        ");
		
		}	
			
      out.write("\n\t\t</select>&nbsp;&nbsp;&nbsp;\n        </div>\n        ");
	}
      out.write("\n<div style=\"position:relative; right:0px; top:49px; float:right; height:1px;\"> \n\t<div id=\"auditexport_id\" class=\"auditExport\">\n\t\t<span class=\"hmleft_btn\"></span><span class=\"hmmiddle_btn\" id=\"resourceMenuIco\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit_Audit_Actions"));
      out.write("</span><span class=\"hmdrop_right_btn\" id=\"MenuRightIco\"></span>\n\t</div>\n\t<div id=\"auditOptions\" style=\"display: none;\">\n\t\t<div class=\"menufloat\" style=\"right:3px; top:29px; width:auto; float:right; z-index:9999;\">        \n\t\t\t<ul>\n\t\t\t\t<li><a href=\"javascript:onClick=addViewWithParamsToCA('UserAuditConf','UserAuditConf','PassTrixMain_CONTENTAREA','','UserAuditConf');\"><img src=\"");
      out.print(csspath);
      out.write("/images/resource_audit_ico.gif\" style=\"margin-right:3px;\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Configure_Audit"));
      out.write("</a></li>\n\t\t\t\t<li><a href=\"#\" onClick=\"exportCSV();\"><img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_csv.gif\" style=\"margin-right:3px;\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Export_to_CSV"));
      out.write("</a></li>\n\t\t\t\t<li><a href=\"#\" onClick=\"exportPDF();\"><img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\" style=\"margin-right:3px;\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></li>\n\t\t\t\t<li><a href=\"#\" onClick=\"sendMail();\"><img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"  style=\"margin-right:3px;\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Email_this_Report"));
      out.write("</a></li>\n\t\t\t\t");

	        // The custom report entry is shown only when this feature flag is on; on a slave its
	        // link shows the slave message instead of opening the filter view.
	        if(FeatureEditionMapper.featureEnabled((byte) 24)){
					
      out.write("\n                <li><a href=\"");
      out.print(ClientUtil.isSlave()?"javascript:showSlaveMessage()": "javascript:onClick=addViewWithParamsToCA('CustomAuditFilter','CustomAuditFilter','PassTrixMain_CONTENTAREA','subModuleName="+user_submodname+"','CustomAuditFilter');");
      out.write("\"><img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"  style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.reports.CustomReports.Create_Custom_Report"));
      out.write("</a></li>\n                ");
					}
					
      // Hidden fields start in the primary-server state that replaceView toggles and the export
      // functions read.
      out.write("\n\t\t\t</ul>\n\t\t</div>\n\t</div>\n</div>\n<input type=\"hidden\" name=\"serverq\" id=\"server\" value=\"primary\">\n<input type=\"hidden\" name=\"serverqtext\" id=\"serverText\" value=\"");
      out.print(I18N.getMsg("jsp.auditExportOption.primary_server_logs"));
      out.write("\">\n<input type=\"hidden\" name=\"serverRemain\" id=\"serverRemain\" value=\"");
      out.print(I18N.getMsg("jsp.auditExportOption.secondary_export_switch_to"));
      // Sets the same three fields again from script, so the client state is primary when the page
      // is shown, whatever the input values were.
      out.write("\">\n<script>\ndocument.getElementById('server').value=\"primary\";\t//NO I18N\ndocument.getElementById('serverText').value='");
      out.print(I18N.getMsg("jsp.auditExportOption.primary_server_logs"));
      out.write("';\ndocument.getElementById('serverRemain').value='");
      out.print(I18N.getMsg("jsp.auditExportOption.secondary_export_switch_to"));
      out.write("';\n</script>\n<div id=\"UserAudit_DIV\" style=\"padding-top:5px;");
// In group mode the container is pulled up by 10 pixels and left empty here; its contents come
// from the init request at the end.
if(isGrpBasedAudit && isAuditScopeAllowed){
      out.write("margin-top:-10px;");
}
      out.write("\">\n\n");
// Without group mode the audit table is rendered on the server, inside userAuditTable so
// replaceView can swap its contents later.
if(!isGrpBasedAudit || !isAuditScopeAllowed){
      out.write("\n<div id=\"userAuditTable\">\n");
      // A true result means the tag asked to skip the rest of the page, so nothing after this
      // point is written; the finally block still releases the page context.
      if (_jspx_meth_showview_0(_jspx_page_context))
        return;
      out.write("\n</div>\n");
}
      out.write("\n\n</div>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px; \">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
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
      out.print(I18N.getMsg("java.ReportUtil.User_Name"));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\" ><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAudit.The_Password_Manager_Pro_user"));
      out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Operated_By"));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAudit.The_Password_Manager_Pro_administrator"));
      out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.IP_Address"));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td height=\"40\" align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAudit.The_IP_address__DNS"));
      out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAudit.Action_Performed"));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAudit.The_action_performed_by_the"));
      out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Time_Stamp"));
      out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAudit.The_date_and_time_at"));
      out.write(" </td>\n            </tr>\n          </table></td>\n        </tr>\n    </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      // The menu is shown on a click of the export button; the body click handler is bound only in
      // the show callback, after the 1 ms animation, so the opening click does not close it, and
      // it unbinds all body click handlers once it hides the menu.
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n\n<script>\njQuery.noConflict();\njQuery(document).ready(function($) {\n\t$(document).on('click','#auditexport_id',function(e){  //NO I18N\n\t\t$('#auditOptions').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\nview_Name='OperationTypes.cc?OPERATION_TYPE=UserAudit';//NO I18N\nshowHideDefaultTabSetting('");
      // Printed as the text true or false inside quotes for the tab default setting.
      out.print(isAutoLogonDefault);
      out.write("','AUDITTABVIEW');//NO I18N\n</script>\n\n");

// Same condition as the dropdown, so init runs only when the dropdown exists; it loads the table
// for the first group, and with an empty group list it receives the text null.
if(isGrpBasedAudit && isAuditScopeAllowed)
{

      out.write("\n<script>init('");
      out.print(initialGrpId);
      out.write("');</script>\n");

}

      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException only ends the page early and is ignored; any other throwable is passed
      // on to error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A committed response cannot be reset, so buffered output is flushed; otherwise the
        // buffer is cleared so error output starts clean. IOExceptions from either step are
        // ignored so the original throwable still reaches the handler.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With no page context the throwable is wrapped in a ServletException and rethrown to the
        // container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early return after the showView tag and any exception,
      // so the per-request page context is always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the MSPUserAudit view with server=primary using a pooled ShowViewTag and returns true
   * when the tag's end asks to skip the page. doStartTag's result is not checked, because the tag
   * has no body here. The handler is returned to the pool on both return paths, and _jspService
   * stops writing when true comes back.
   */
  private boolean _jspx_meth_showview_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showview_0.setPageContext(_jspx_page_context);
    // A null parent marks the tag as top level, not nested in another tag.
    _jspx_th_showview_0.setParent(null);
    _jspx_th_showview_0.setViewName("MSPUserAudit");
    _jspx_th_showview_0.setViewParams("server=primary");
    int _jspx_eval_showview_0 = _jspx_th_showview_0.doStartTag();
    // SKIP_PAGE from doEndTag ends the whole page, so true tells _jspService to return at once.
    if (_jspx_th_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showview.reuse(_jspx_th_showview_0);
      return true;
    }
    _jspx_tagPool_showview.reuse(_jspx_th_showview_0);
    return false;
  }
}
