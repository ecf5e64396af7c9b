/*
 * Renders the resource audit page as HTML for GET, POST and HEAD requests, and for error
 * dispatches with any method. _jspService reads the view context and user from the request and
 * records any PERSONALIZE choice in the session. It then writes browser flags for the server's
 * slave state and emits client-side functions for filtering, CSV and PDF export, mailing and
 * switching between primary and secondary server logs. When the user has group-based audit scope
 * and the audit.scope system property is "true", it writes a group selector and an init call for
 * the first group; otherwise it embeds the MSPResourceAudit view through renderShowView. _jspInit
 * must run before any request, because renderShowView borrows handlers from the pool it creates.
 */
package org.apache.jsp.jsp.audit.resourceaudit;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance serves every request to this page. Only the static tables and the three fields set
 * in _jspInit are shared between requests; all per-request state lives in locals of _jspService,
 * so no synchronization is needed here.
 */
public final class ResourceAudit_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Supplies the per-request PageContext in _jspService, takes it back in the finally block, and
   * provides the application's EL expression factory in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified stamp, and is handed to the container
   * through getDependants so it can check whether an included file has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * This set and the class set below are filled once in the static block and exposed through
   * getPackageImports and getClassImports; the same set objects are returned each time.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 2 matches the two fragment entries put right after it.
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
   * Pool of ShowViewTag handlers shared across requests. It is created in _jspInit, lent out and
   * given back through reuse in renderShowView, and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_showView_viewName_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy.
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
   * Runs once before the first request and reads everything from the servlet config. If it has not
   * run, the tag pool is still null and renderShowView fails on its first get call.
   */
  public void _jspInit() {
    _jspx_tagPool_c_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled tag handlers, so no request may call renderShowView after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_c_showView_viewName_nobody.release();
  }

  /**
   * Writes the whole page into the page context's buffered writer. Any throwable is routed to the
   * page's exception handling, and the page context is always released at the end, including after
   * the early return taken when the embedded view asks to skip the rest of the page.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Methods such as PUT or DELETE get a 405 response. Error dispatches pass whatever method they
    // carry, so this page can still render while handling an error.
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
      // The arguments are: no error page URL, a session is required, an 8192-byte buffer, and
      // autoflush on. Because a session is required, session is non-null below, and the
      // PERSONALIZE writes rely on this.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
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
 
    // Precondition: the dispatcher stored a ViewContext under VIEW_CTX. Without it, ps is null and
    // the next call throws, which ends in the catch block below.
    ViewContext ps = (ViewContext)request.getAttribute("VIEW_CTX");
    String viewName = ps.getUniqueId();
    String themeDir = (String)request.getAttribute("THEME_DIR");
  viewName = ps.getReferenceId();
	
    // Only the exact, case-sensitive values TRUE and FALSE change the session flag. Any other
    // value, or no parameter at all, leaves an earlier setting in the session untouched.
    if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
    {
            session.setAttribute("PERSONALIZE","TRUE");
    }
    if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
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


 // Requires an authenticated request, because the principal is dereferenced right away.
 String user = request.getUserPrincipal().getName(); 
 // cssPath comes from the JVM-wide css.path property when it is set, and otherwise from THEME_DIR.
 // If that attribute is absent, the concatenation turns it into the text "null". The first request
 // that finds the property unset stores its own value, so every later request reads that stored
 // path whatever its own THEME_DIR is.
 final String cssPath =  System.getProperty("css.path", "" + ((String)request.getAttribute("THEME_DIR")));
 if(System.getProperty("css.path")==null){
	System.setProperty("css.path", cssPath);
} 
// These are the enabled defaults. If either slave check on the next line is true, they switch to a
// plain button type, disabled image class names and a tooltip attribute.
String submit="submit"; //NO I18N
String slaveMessage="";	//NO I18N
String savebtn="save_btn";     //NO I18N
String nextspl="next_spl"; 	//NO I18N
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submit="button";//NO I18N
		// Builds onmouseover and onmouseout attributes that call Tip with the localized message
		// and red-on-white colours. The message is placed inside single quotes in the generated
		// script.
		slaveMessage="onmouseover=\""+"Tip("+"'"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')"+"\" onmouseout=\"UnTip()\""; //NO I18N
		savebtn="save_btn_disabled";     //NO I18N
		nextspl="nextd_spl";	//NO I18N
	}   
	
	// Each of the four blocks below exposes one ClientUtil check to page scripts as the string
	// 'true' or 'false', not as a boolean. Scripts must therefore compare against the string,
	// because 'false' is truthy in JavaScript.
	if(ClientUtil.isSlave()){
	 	out.write("\n"+"<script>\n"+"var isSlave_JS_VAR = 'true';\n"+"</script>\n"+""); //NO I18N
	}else{
		out.write("\n"+"<script>\n"+"var isSlave_JS_VAR = 'false';\n"+"</script>\n"+""); //NO I18N
	}
      out.write('\n');
	
	if(ClientUtil.isSlaveServer()){
	 	out.write("\n"+"<script>\n"+"var isSlaveServer_JS_VAR = 'true';\n"+"</script>\n"+""); //NO I18N
	}else{
		out.write("\n"+"<script>\n"+"var isSlaveServer_JS_VAR = 'false';\n"+"</script>\n"+""); //NO I18N
	}
      out.write('\n');
	if(ClientUtil.isMSSQLSlave()){
	 	out.write("\n"+"<script>\n"+"var isMSSQLSlave_JS_VAR = 'true';\n"+"</script>\n"+""); //NO I18N
	}else{
		out.write("\n"+"<script>\n"+"var isMSSQLSlave_JS_VAR = 'false';\n"+"</script>\n"+""); //NO I18N
	}
      out.write('\n');
	if(ClientUtil.isPGSQLSlave()){
	 	out.write("\n"+"<script>\n"+"var isPGSQLSlave_JS_VAR = 'true';\n"+"</script>\n"+""); //NO I18N
	}else{
		out.write("\n"+"<script>\n"+"var isPGSQLSlave_JS_VAR = 'false';\n"+"</script>\n"+""); //NO I18N
	}

      out.write('\n');
      out.write('\n');
String resoure_submodname =  "Resource Audit";

// The numeric user id is printed into every USERID= parameter of the scripts below and also keys
// the tab-view and audit-scope lookups.
long userid = PersistenceHandler.getUserId(request);

// This result is printed at the end as the first argument of showHideDefaultTabSetting for the
// AUDITTABVIEW tab.
boolean isAutoLogonDefault    =   AutoLogonHelperUtil.isTabViewDefault( userid,"Audit","AUDITTABVIEW");
boolean isSuperadmin          = ResourceUtils.isSuperAdmin(userid); 
boolean isSelectedResource    = true;
boolean isLogin               = PersistenceHandler.isUserExists();
String resourcename          = "";
// Group-scoped auditing needs this property to equal exactly "true". A value of "TRUE", or no
// property at all, leaves isAuditScopeAllowed false.
String auditscopevalue         = System.getProperty("audit.scope");
boolean isAuditScopeAllowed = false;
if(auditscopevalue != null && auditscopevalue.equals("true")){
  isAuditScopeAllowed = true;
}

boolean isAdmin = request.isUserInRole("Administrator");
boolean isPasswordUser = request.isUserInRole("Password User");
boolean isAuditor = request.isUserInRole("Password Auditor");
// The user id is passed as its decimal text, for example 42 becomes "42". Each list element is
// later cast to Long, so the list must hold Long values.
ArrayList groupIDList = AuditUtils.getAuditScopeListForUser(""+userid);
boolean isAuditScope = AuditUtils.isGroupBasedAuditAvailable(userid);
boolean ismsp = MSPUtil.isMSPEnabled;

      // isHAAvailable becomes a JavaScript boolean literal from the feature check. When it is
      // false, exportCSV and exportPDF open their URL directly with server=primary. When it is
      // true, they open the export-options dialog with the hidden server field's current value.
      out.write("\n"+"<script>\n"+"var isHAAvailable=");
      out.print(FeatureEditionMapper.featureEnabled((byte)28));
      // In filterGroupAudits, the value def__grp__1 reloads the plain ResourceAudit.cc view into
      // _div_ResourceAudit_DIV. Any other value loads ResourceGroupAuditWithFilter.cc for this
      // user and that group id into the same div.
      out.write(";\n"+"function filterGroupAudits()\n"+"{\n"+"\tvar groupValue = document.getElementById('resourcegroupaudit').value;\n"+"\tif(groupValue==\"def__grp__1\")\n"+"\t{\n"+"\t\tAjaxAPI.sendRequest({URL:\"ResourceAudit.cc\",TARGET:\"_div_ResourceAudit_DIV\",EFFECT:\"Effect.Appear\"});//NO I18N\n"+"\t}\n"+"\telse\n"+"\t{\n"+"\t\tvar param = \"USERID=");
      out.print(userid);
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n"+"\t\tAjaxAPI.sendRequest({URL:\"ResourceGroupAuditWithFilter.cc?\"+param,TARGET:\"_div_ResourceAudit_DIV\",EFFECT:\"Effect.Appear\"});//NO I18N\n"+"\t}\n"+"}\n"+"function init(groupValue)\n"+"{\n"+"  \t\tvar param = \"USERID=");
      out.print(userid);
      // exportCSV picks its source from whether the group selector exists. In scoped mode it reads
      // selectedfilter from the ResourceGroupAuditWithFilter_CT table and adds USERID and
      // RESGRPID. Otherwise it reads the filter from MSPResourceAudit_CT and targets
      // MSPResourceAudit.csv.
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n"+"\t\tAjaxAPI.sendRequest({URL:\"ResourceGroupAuditWithFilter.cc?\"+param,TARGET:\"_div_ResourceAudit_DIV\",EFFECT:\"Effect.Appear\"});//NO I18N\n"+"}\n"+"function exportCSV()\n"+"{\n"+"\tvar url=null;\n"+"\tvar resourcegroupaudit = document.getElementById(\"resourcegroupaudit\");\n"+"\tif(resourcegroupaudit!=undefined)\n"+"\t{\n"+"        var selfilter=DOMUtils.getChildElsWithAttr(document.getElementById(\"ResourceGroupAuditWithFilter_CT\"),\"name\",\"selectedfilter\")[0].value;//NO I18N\n"+"\t\tvar groupValue = document.getElementById('resourcegroupaudit').value;\n"+"\t\tvar param = \"USERID=");
      out.print(userid);
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n"+"        url =\"ResourceGroupAuditWithFilter.csv?\"+param+\"&SELFILTER=\"+selfilter;//NO I18N\n"+"\t}\n"+"\telse\n"+"    {\n"+"        var selfilter=DOMUtils.getChildElsWithAttr(document.getElementById(\"MSPResourceAudit_CT\"),\"name\",\"selectedfilter\")[0].value;//NO I18N\n"+"        url = \"MSPResourceAudit.csv?SELFILTER=\"+selfilter;//NO I18N\n"+"    }\n"+"\tif(!isHAAvailable)\n"+"\t{\n"+"\t\topenURL(url+\"&server=primary\");\t//NO I18N\n"+"\t}\n"+"\telse\n"+"\t{\n"+"        centreMiniDialog('/auditExportOptions.cc?url='+url+'&server='+document.getElementById(\"server\").value,'title=");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Export_to_CSV",new Object[]{}));
      out.write("',500);\t//NO I18N\n"+"\t}\n"+"}\n"+"function exportPDF()\n"+"{\n"+"\tvar url=null;\n"+"\tvar resourcegroupaudit = document.getElementById(\"resourcegroupaudit\");\n"+"\tif(resourcegroupaudit!=undefined)\n"+"\t{\n"+"\t\tvar selfilter=DOMUtils.getChildElsWithAttr(document.getElementById(\"ResourceGroupAuditWithFilter_CT\"),\"name\",\"selectedfilter\")[0].value;//NO I18N\n"+"\t\tvar groupValue = document.getElementById('resourcegroupaudit').value;\n"+"\t\tvar param = \"USERID=");
      out.print(userid);
      // exportPDF follows the same branching as exportCSV. The non-scoped case requests Audit.pdf
      // with fileName=ResourceAudit.pdf instead of a view-named file.
      out.write("&RESGRPID=\"+groupValue+\"&SELFILTER=\"+selfilter;//NO I18N\n"+"        url = \"ResourceGroupAuditWithFilter.pdf?\"+param;//NO I18N\n"+"\t}\n"+"\telse{\n"+"        var selfilter=DOMUtils.getChildElsWithAttr(document.getElementById(\"MSPResourceAudit_CT\"),\"name\",\"selectedfilter\")[0].value;//NO I18N\n"+"        url = \"Audit.pdf?fileName=ResourceAudit.pdf&SELFILTER=\"+selfilter;//NO I18N\n"+"\t}\n"+"\tif(!isHAAvailable)\n"+"\t{\n"+"\t\topenURL(url+\"&server=primary\");\t//NO I18N\t\t\n"+"\t}\n"+"\telse{\n"+"       centreMiniDialog('/auditExportOptions.cc?url='+url+'&server='+document.getElementById(\"server\").value,'title=");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF",new Object[]{}));
      // sendMail opens the mail dialog for either the group-filtered view, with the user and group
      // parameters, or the general Audit view. Each localized subject and title is placed inside a
      // single-quoted script string.
      out.write("',500);\t//NO I18N\n"+"\t}\n"+"}\n"+"function sendMail()\n"+"{\n"+"\tvar resourcegroupaudit = document.getElementById(\"resourcegroupaudit\");\n"+"\tif(resourcegroupaudit!=undefined)\n"+"\t{\n"+"\t\tvar groupValue = document.getElementById('resourcegroupaudit').value;\n"+"\t\tvar param = \"USERID=");
      out.print(userid);
      out.write("&RESGRPID=\"+groupValue;//NO I18N\n"+"\t\tvar view = '/MailReport.cc?VIEWNAME=ResourceGroupAuditWithFilter&SUBJECT='+'");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Resource_Group_Audit_report_from",new Object[]{}));
      out.write("'+'&TITLE=ResourceGroupAuditWithFilter&REPORTTYPE=ResGrpAuditWithFilter&'+param;//NO I18N\n"+"\t\tcentreMiniDialog(view,'title='+'");
      out.print(I18N.getMsg("jsp.ResourceAudit.Send_Resource_Audit",new Object[]{}));
      out.write("',430);//NO I18N\n"+"\t}\n"+"\telse{\n"+"\t\tcentreMiniDialog('/MailReport.cc?VIEWNAME=Audit&SUBJECT='+'");
      out.print(I18N.getMsg("jsp.ResourceAudit.Audit_report_from_Password_Manager",new Object[]{}));
      out.write("'+'&TITLE=ResourceAudit&REPORTTYPE=resourceaudit','title='+'");
      out.print(I18N.getMsg("jsp.ResourceAudit.Send_Resource_Audit",new Object[]{}));
      // replaceView flips the server. For example, called with "primary", it requests
      // MSPResourceAudit.cc?server=secondary. On success it replaces resourceAuditTable's content,
      // stores secondary in the hidden server field, and sets serverText to the secondary-logs
      // label and serverRemain to the export-both/switch label.
      out.write("',430);//NO I18N\n"+"\t}\n"+"}\n"+"function replaceView(server)\n"+"{\n"+"\tvar selectOption=(server==\"secondary\")?'");
      out.print(I18N.getMsg("jsp.auditExportOption.primary_server_logs",new Object[]{}));
      out.write('\'');
      out.write(':');
      out.write('\'');
      out.print(I18N.getMsg("jsp.auditExportOption.secondary_server_logs",new Object[]{}));
      out.write("';\t//NO I18N\n"+"\tvar remainOption=(server==\"primary\")?'");
      out.print(I18N.getMsg("jsp.auditExportOption.export_both_primary_switch_to",new Object[]{}));
      out.write('\'');
      out.write(':');
      out.write('\'');
      out.print(I18N.getMsg("jsp.auditExportOption.secondary_export_switch_to",new Object[]{}));
      out.write("';\t//NO I18N\n"+"\tserver=(server==\"primary\")?\"secondary\":\"primary\";\t//NO I18N\n"+"\tvar replacement= function(response,reqOptions)\n"+"\t{\n"+"\t\tvar res = trim(response.getOnlyHtml());\n"+"\t\tdocument.getElementById(\"resourceAuditTable\").innerHTML = res;\n"+"\t\tdocument.getElementById(\"server\").value=server;\n"+"\t\tdocument.getElementById(\"serverRemain\").value=remainOption;\n"+"\t\tdocument.getElementById(\"serverText\").value=selectOption;\n"+"\t};\n"+"\tAjaxAPI.sendRequest({URL:'MSPResourceAudit.cc?server='+server,ONSUCCESSFUNC:replacement});//NO I18N\n"+"}\n"+"</script>\n"+"");


 // Stays null unless the scoped branch runs with at least one group. With an empty list the select
 // has no options and the closing init call receives the text null.
 String initialGrpId = null;
 if(isAuditScope && isAuditScopeAllowed) { 
      out.write("\n"+"<div class=\"auditLeft\">\n");
 out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Filter_audits_based_on_resource",new Object[]{}));
      out.write("\n"+"<select name=\"resourcegroupaudit\" id=\"resourcegroupaudit\" class=\"txtbox\" onChange=\"filterGroupAudits()\">\n"+"\t\t");
  
     int count = 0;
    int size = groupIDList.size();
    String groupName = "";
    String  groupId = "";
    // Writes one option per group, with the id as the value and the HTML-escaped group name as the
    // label. For example, the list [7, 12] yields options 7 and 12 and sets initialGrpId to "7",
    // the option the browser shows selected by default.
    for(int i = 0 ; i < size; i++)
    {
		Long groupIdNum = (Long)groupIDList.get(i);
		groupId = ""+groupIdNum;
        groupName = PMPUtils.getGroupName( groupIdNum);
        if(i==0)
        {
        	initialGrpId = groupIdNum.toString();
        }
    
      out.write("\n"+"            <option value=\"");
      out.print( groupId );
      out.write("\">");
      out.print( escapeHtml(groupName) );
      out.write("</option>\n"+"        ");

    }
    
      out.write("\n"+"\t\t</select>&nbsp;&nbsp;&nbsp;\n"+"        </div>\n"+"        ");

                }
    
      // The actions menu stays hidden (display none) until the jQuery click handler written at the
      // end of the page shows it.
      out.write("\n"+"\t\t<div style=\"position:relative; right:0px; top:49px; float:right; height:1px;\"> \n"+"\t\t\t<div id=\"auditexport_id\" class=\"auditExport\">\n"+"\t\t\t\t<span class=\"hmleft_btn\"></span><span class=\"hmmiddle_btn\" id=\"resourceMenuIco\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit_Audit_Actions",new Object[]{}));
      out.write("</span><span class=\"hmdrop_right_btn\" id=\"MenuRightIco\"></span>\n"+"\t\t\t</div>\n"+"\n"+"\t\t\t<div id=\"auditOptions\" style=\"display: none;\">\n"+"\t\t\t\t<div class=\"menufloat\" style=\"right:3px; top:29px; width:auto; float:right; z-index:9999;\">        \n"+"\t\t\t\t\t<ul>\n"+"\t\t\t\t\t\t<li><a href=\"javascript:onClick=addViewWithParamsToCA('ResourceAuditConf','ResourceAuditConf','PassTrixMain_CONTENTAREA','','ResourceAuditConf');\"><img src=\"");
      out.print(cssPath);
      out.write("/images/resource_audit_ico.gif\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Configure_Audit",new Object[]{}));
      out.write("</a></li>\n"+"\t\t\t\t\t\t<li><a href=\"#\" onClick=\"exportCSV();\"><img src=\"");
      out.print(cssPath);
      out.write("/images/ico_file_csv.gif\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Export_to_CSV",new Object[]{}));
      out.write("</a></li>\n"+"\t\t\t\t\t\t<li><a href=\"#\" onClick=\"exportPDF();\"><img src=\"");
      out.print(cssPath);
      out.write("/images/ico_file_pdf.gif\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF",new Object[]{}));
      out.write("</a></li>\n"+"\t\t\t\t\t\t<li><a href=\"#\" onClick=\"sendMail();\"><img src=\"");
      out.print(cssPath);
      out.write("/images/smtp_ico.gif\"  style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Email_this_Report",new Object[]{}));
      out.write("</a></li>\n"+"                        ");
 // The custom report entry appears only when this feature check passes. On a slave the link calls
 // showSlaveMessage; otherwise it opens CustomAuditFilter with subModuleName=Resource Audit.
 if(FeatureEditionMapper.featureEnabled((byte)24)){ 
      out.write("\n"+"                        <li><a href=\"");
      out.print(ClientUtil.isSlave()? "javascript:showSlaveMessage()":"javascript:onClick=addViewWithParamsToCA('CustomAuditFilter','CustomAuditFilter','PassTrixMain_CONTENTAREA','subModuleName="+(String)resoure_submodname+"','CustomAuditFilter');");
      out.write("\"><img src=\"");
      out.print(cssPath);
      out.write("/images/smtp_ico.gif\"  style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.reports.CustomReports.Create_Custom_Report",new Object[]{}));
      out.write("</a></li>\n"+"                        ");
 }
      // These three hidden fields hold the current server and its two labels. The export functions
      // read server, and replaceView rewrites all three. The script written right after sets the
      // same primary-state values again.
      out.write("\n"+"\t\t\t\t\t</ul>\n"+"\t\t\t\t</div>\n"+"\t\t\t</div>\n"+"\t\t</div>\n"+"<input type=\"hidden\" name=\"serverq\" id=\"server\" value=\"primary\">\n"+"<input type=\"hidden\" name=\"serverqtext\" id=\"serverText\" value=\"");
      out.print(I18N.getMsg("jsp.auditExportOption.primary_server_logs",new Object[]{}));
      out.write("\">\n"+"<input type=\"hidden\" name=\"serverRemain\" id=\"serverRemain\" value=\"");
      out.print(I18N.getMsg("jsp.auditExportOption.secondary_export_switch_to",new Object[]{}));
      out.write("\">\n"+"<script>\n"+"document.getElementById('server').value=\"primary\";\t//NO I18N\n"+"document.getElementById('serverText').value='");
      out.print(I18N.getMsg("jsp.auditExportOption.primary_server_logs",new Object[]{}));
      out.write("';\n"+"document.getElementById('serverRemain').value='");
      out.print(I18N.getMsg("jsp.auditExportOption.secondary_export_switch_to",new Object[]{}));
      out.write("';\n"+"</script>\n"+"\n"+"<div id=\"ResourceAudit_DIV\" style=\"padding-top:5px;");
 // The negative top margin is applied only in scoped mode, where the group selector sits above the
 // div.
 if(isAuditScope && isAuditScopeAllowed) { 
      out.write("margin-top:-10px;");
 }
      out.write('"');
      out.write('>');
      out.write('\n');
 // The embedded table is written only outside scoped mode; in scoped mode init fills the div
 // through Ajax instead. A true result from renderShowView means the tag asked to skip the rest of
 // the page, so nothing further is written.
 if(!isAuditScope || !isAuditScopeAllowed) { 
      out.write("\n"+"<div id=\"resourceAuditTable\">\n");
      if (renderShowView(_jspx_page_context))
      return;
      out.write("\n"+"</div>\n");
 } 
      // The static help legend below lists the audit columns. Every image path is built on
      // cssPath.
      out.write("\n"+"</div>\n"+"\n"+"<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px; \">\n"+"  <tr>\n"+"    <td class=\"help_tleft\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n"+"    <td class=\"help_tmid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help",new Object[]{}));
      out.write("</span></td>\n"+"    <td class=\"help_tright\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n"+"  </tr>\n"+"  <tr>\n"+"    <td class=\"help_left_mid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n"+"    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n"+"        <tr>\n"+"          <td height=\"10\" valign=\"middle\"></td>\n"+"        </tr>\n"+"        <tr>\n"+"          <td valign=\"middle\" class=\"help_ccontent\">\n"+"\t\t  <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n"+"            <tr>\n"+"              <td width=\"150\" height=\"30\" valign=\"top\" ><strong>");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name",new Object[]{}));
      out.write("</strong></td>\n"+"              <td width=\"27\" align=\"center\" valign=\"top\" ><strong>:</strong></td>\n"+"              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Resource_on_which_the_operation",new Object[]{}));
      out.write(" </td>\n"+"            </tr>\n"+"            <tr>\n"+"              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("java.CriteriaGroup.User_Account",new Object[]{}));
      out.write("</strong></td>\n"+"              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n"+"              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.User_account_in_the_resource",new Object[]{}));
      out.write("</td>\n"+"            </tr>\n"+"            <tr>\n"+"              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Operated_By",new Object[]{}));
      out.write("</strong></td>\n"+"              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n"+"              <td height=\"40\" align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.The_Password_Manager_Pro_user",new Object[]{}));
      out.write(" </td>\n"+"            </tr>\n"+"            <tr>\n"+"              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.IP_Address",new Object[]{}));
      out.write("</strong></td>\n"+"              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n"+"              <td height=\"40\" align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.The_IP_address__DNS",new Object[]{}));
      out.write(" </td>\n"+"            </tr>\n"+"            <tr>\n"+"              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Time_Stamp",new Object[]{}));
      out.write("</strong></td>\n"+"              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n"+"              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.The_date_and_time_at",new Object[]{}));
      out.write("</td>\n"+"            </tr>\n"+"            <tr>\n"+"              <td height=\"30\" valign=\"top\"><strong>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Operation_Type",new Object[]{}));
      out.write("</strong></td>\n"+"              <td align=\"center\" valign=\"top\"><strong>:</strong></td>\n"+"              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.The_operation_performed_by_the",new Object[]{}));
      out.write(" <br></td>\n"+"            </tr>\n"+"          </table></td>\n"+"        </tr>\n"+"    </table></td>\n"+"    <td class=\"help_right_mid\"><img src=\"");
      out.print( cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n"+"  </tr>\n"+"  <tr>\n"+"    <td class=\"help_bleft\"><img src=\"");
      out.print( cssPath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n"+"    <td class=\"help_bmid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n"+"    <td class=\"help_bright\"><img src=\"");
      out.print( cssPath);
      // The click handler shows auditOptions and then binds a body click that hides the menu and
      // unbinds every body click handler, so each opening arms exactly one hide. view_Name is set
      // as a page-global script variable.
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n"+"  </tr>\n"+"</table>\n"+"<script>\n"+"jQuery.noConflict();\n"+"\n"+"jQuery(document).ready(function($) {\n"+"\t$(document).on('click','#auditexport_id',function(e){  //NO I18N\n"+"\t\t$('#auditOptions').show(1,function(){  //NO I18N\n"+"\t\t\tvar showid = this;\n"+"\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n"+"\t\t});\n"+"\t});\n"+"});\n"+"view_Name='OperationTypes.cc?OPERATION_TYPE=ResourceAudit';//NO I18N\n"+"//var ttip15 = new ShowDiv('resourceMenuIco','MenuRightIco', 'auditOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: -59, offsetTop: 0,effect:\"none\",relativeTo:\"resourceMenuIco\",duration:0.1});//NO I18N\n"+"showHideDefaultTabSetting('");
      out.print(isAutoLogonDefault);
      out.write("','AUDITTABVIEW');//NO I18N\n"+"</script>\n"+"");
 // In scoped mode, this loads the first group's audit into the div right after the page renders.
 if(isAuditScope && isAuditScopeAllowed) { 
      out.write("\n"+"<script>init('");
      out.print(initialGrpId);
      out.write("');</script>\n"+"");
 } 
      out.write(' ');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page without error handling. For any other throwable,
      // buffered output is flushed if the response is already committed, and discarded otherwise
      // so the error output starts clean. An IOException from either step is ignored so the
      // original throwable is still reported.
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
        // The exception is handed to the page context's handler, or wrapped in a ServletException
        // if the failure happened before the page context existed.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early return after renderShowView.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Returns null for null input. Otherwise it replaces the five HTML-special characters, for
   * example a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. The builder starts at the input length and
   * grows as entities are added.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Only the five listed characters are replaced. Every other character, including non-ASCII,
      // is copied unchanged.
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
   * Renders the MSPResourceAudit view with server=primary, the same server the hidden field starts
   * on, and returns true only when the tag's end returns SKIP_PAGE. On both normal paths the
   * handler goes back to the pool.
   */
  private boolean renderShowView(javax.servlet.jsp.PageContext _jspx_page_context)
              throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_c_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_c_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_c_showView_0.setPageContext(_jspx_page_context);
    // A null parent marks this tag as top-level, not nested inside another custom tag.
    _jspx_th_c_showView_0.setParent(null);
    _jspx_th_c_showView_0.setViewName("MSPResourceAudit");
    _jspx_th_c_showView_0.setViewParams("server=primary");
    // The start result is not checked, because the tag is used without a body.
    _jspx_th_c_showView_0.doStartTag();
    if (_jspx_th_c_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_showView_viewName_nobody.reuse(_jspx_th_c_showView_0);
      return true;
    }
    _jspx_tagPool_c_showView_viewName_nobody.reuse(_jspx_th_c_showView_0);
    return false;
  }
}
