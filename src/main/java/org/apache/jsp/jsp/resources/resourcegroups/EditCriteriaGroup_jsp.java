/*
 * Renders the edit form for one criteria-based resource group, chosen by the GROUPID request
 * parameter, and refuses GROUPID "1" with an audit entry. _jspService loads the group's name,
 * description, password policy, parent and stored criteria and writes them into the HTML form. It
 * also emits JavaScript that builds up to 49 criterion rows and, once the page loads, replays the
 * stored criteria into them. Save runs the client validate function, which checks the name with a
 * synchronous AJAX call before AjaxAPI.submit posts to EditCriteriaGroups.ve. HttpJspBase calls
 * _jspInit once before any request, and the static dependency and import tables are read only
 * through the three getters.
 */
package org.apache.jsp.jsp.resources.resourcegroups;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AjaxTreeUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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
 * Servlet whose output is the group-edit page; JspSourceDependent and JspSourceImports let the
 * Jasper runtime read its included-file list and its imports through the getters below.
 */
public final class EditCriteriaGroup_jsp extends HttpJspBase
    implements JspSourceDependent, JspSourceImports {

  /**
   * One factory shared by all instances; it hands out and takes back the PageContext for each
   * request and supplies the application context used in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment to a modification time in milliseconds, which the
   * container compares against the files to decide whether the page must be rebuilt.
   */
  private static Map<String,Long> _jspx_dependants;

  static {
    // Capacity 3 fits the three included fragments put below.
    _jspx_dependants = new HashMap<String,Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class imports of the page, returned by getPackageImports and getClassImports so
   * expression evaluation resolves names the same way the page's Java code does.
   */
  private static final Set<String> _jspx_imports_packages;

  private static final Set<String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new HashSet<String>();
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
    _jspx_imports_classes = new HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Volatile so that the values stored once in _jspInit are seen by every request thread without
   * further locking.
   */
  private volatile ExpressionFactory _el_expressionfactory;
  private volatile InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so any change a caller makes is seen by every instance.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Same rule as getDependants: the static set is handed out as is.
   */
  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once during servlet initialisation; both lookups need the ServletConfig, so they cannot
   * happen in a field initialiser.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing acquired in _jspInit needs releasing.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles every request. It rejects unsupported methods, then writes the whole page into the
   * buffered writer inside one try block, so any failure goes to the page's error handling and the
   * PageContext is always released.
   */
  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
      throws IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served and any other method gets 405, except when the container
    // dispatches here as an error page, where the failing request's method may be anything.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final java.lang.Object page = this;
    // Kept outside the try so the catch and finally blocks can still reach the writer and context
    // if setup fails partway.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The arguments ask for no error-page URL, a session, an 8192-byte output buffer and
      // auto-flush, so session is non-null below and nothing reaches the client until the buffer
      // fills or the page ends.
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

// The view framework must have stored a ViewContext under VIEW_CTX; if it is missing, the next
// call throws and control goes to the catch block at the end.
ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
String viewid = viewContext.getUniqueId();
String themedir = (String)request.getAttribute("THEME_DIR");
viewid = viewContext.getReferenceId();

	    // PERSONALIZE is matched case-sensitively: "TRUE" or "FALSE" is copied into the session,
	    // and any other value or no parameter leaves the session attribute as it was.
	    if( request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("TRUE"))
        {
            session.setAttribute("PERSONALIZE","TRUE");
    	}
    	if( request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
        {
            session.setAttribute("PERSONALIZE","FALSE");
    	}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// The request must be authenticated, since getUserPrincipal returns null for an anonymous request.
String accountName = request.getUserPrincipal().getName();
// The css.path system property wins when set; otherwise THEME_DIR is used, turned into a string by
// concatenation, so an absent attribute becomes "null".
String csspath = System.getProperty("css.path", request.getAttribute("THEME_DIR")+"");
// The first request that finds css.path unset stores its own theme path for the whole JVM; e.g.
// THEME_DIR "/themes/a" on that request makes every later request use "/themes/a", even one whose
// THEME_DIR is "/themes/b".
if(System.getProperty("css.path") == null) {
    System.setProperty("css.path", csspath);
}

String submitType =  "submit"; //No I18N
String slaveTitle = "";
String submitClass= "save_btn";
String nextClass = "next_spl";

	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		submitType =  "button"; //No I18N
		slaveTitle= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass= "save_btn_disabled";
		nextClass = "nextd_spl";
	}
// Four page-wide JavaScript flags are always written, each as the string 'true' or 'false', so
// client scripts can test them without first checking that they exist.
if(ClientUtil.isSlave()){
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else {
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 }
out.write('\n');
if(ClientUtil.isSlaveServer()){
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else {
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
 if(ClientUtil.isMSSQLSlave()){ 
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else {
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
out.write('\n');
 if(ClientUtil.isPGSQLSlave() ){ 
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else {
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 

out.write("\n\n\n");

// Password policy names, sorted, fill the RuleCriteria select further down.
ArrayList ruleName = PersistenceHandler.getCustomRuleName();
ruleName = SortUtil.sortArrayList(ruleName);
String defaultRule=PersistenceHandler.getDefaultRule();
long userId  = PersistenceHandler.getUserId(request);
// Custom field labels for resources and accounts, keyed COLUMN_CHAR1..9, COLUMN_LONG1..4,
// COLUMN_DATE1..4 and COLUMN_FILE1..4; a slot whose key is absent gets no condition option.
HashMap resourceCustLabels = PMPUtils.getResourceCustDetails(1L,true);
HashMap accountCustLabels = PMPUtils.getAccountCustDetails(1L,true);
// GLOBALTREE hides the sub-group row; isHelpDeskConf decides whether the help desk checkbox is
// enabled.
boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE"); //No i18n
boolean isHelpDeskConf = HelpDeskUtil.isHelpDeskIntegrateConfigured(); // no i18n


				// GROUPID is required, and every later lookup parses it as a long, so a
				// non-numeric value ends in a NumberFormatException handled by the catch block.
				String groupId =request.getParameter("GROUPID");
				// Group 1 is never edited here: the attempt is audited and only the forbidden
				// message is written. The return still passes through finally, which releases the
				// PageContext.
				if (groupId.equals("1")){
                    AuthorizationUtil.unauthorizedAccessAudit(request);
                    out.println(AuditConstants.accessForbidden); // NO OUTPUTENCODING
                    return;
                }

// checking runs after a successful save (the form names it as onsuccessfunc) and on Cancel; it
// refreshes GroupView_TABLE, or SuperGroupView_TABLE when that is absent, and clears the edit
// pane. addSearchConRow(i) fills div con_i with one criterion row and keeps bigi as the next free
// row. A lower i is raised to bigi, so rows are appended and never overwritten, and len records
// the last row built. E.g. the first call with bigi 1 builds row 1, sets len to 1 and leaves bigi
// at 2.
out.write("\n<head>\n<script>\nfunction checking(resp,reqOtions)\n{\n\tvar divElem = document.getElementById(\"GroupView_TABLE\");\n\tif(divElem==null || divElem==undefined)\n\t{\n\t\tdivElem = document.getElementById(\"SuperGroupView_TABLE\");\n\t}\n\tupdateData(divElem);\ndocument.getElementById(\"groupview\").className=\"show\";\ndocument.getElementById(\"editgroupview\").innerHTML=\"\";\n}\nfunction addSearchConRow(i)\n{\n if(bigi>=49)\n {\n  alert(\"You have reached the maximum row.Use undo or redo\");\n\t return;\n }\n if(i<bigi)\n {\n i=bigi;\n }\n var divrow = document.getElementById(\"con_\"+i);\n divrow.className=\"\";\n var firstrclass=\"btnNormal\\\"\";//NO I18N\n if(i==1)\n {\n firstrclass=\"btnDisabled\\\" disabled\";//NO I18N\n }\n else\n {\n  addToArray(undoarray,i,\"undo\");//NO I18N\n }\n j=i+1;\n\n divrow.innerHTML ='<table  width=\"99%\" border=\"0\" cellspacing=\"3\" cellpadding=\"1\" align=\"center\" class=\"mainHeaderLine\"  > <tr>'\n\t +'<td width=\"28%\" height=\"25\">'\n\t +'<select  name=\"condition_'+i+'\" id=\"conditionid_'+i+'\" class=\"conditioncombo\" style=\"width:98%\">'\n\t +'<option value=\"Ptrx_Resource@RESOURCENAME\">");
// Condition option values take the Table@COLUMN form, e.g. Ptrx_Resource@RESOURCENAME.
// AssignValues copies stored table names straight into these selects and validate tests their
// prefixes, so stored criteria must use the same strings.
out.print(I18N.getMsg("java.ReportUtil.Resource_Name",new Object[0]));
out.write("</option>'\n\t +'<option value=\"Ptrx_Resource@IPADDRESS\">");
out.print(I18N.getMsg("java.ReportUtil.DNS_Name",new Object[0]));
out.write("</option>'\n\t +'<option value=\"Ptrx_Account@LOGINNAME\">");
out.print(I18N.getMsg("java.CriteriaGroup.User_Account",new Object[0]));
out.write("</option>'\n\t +'<option value=\"Ptrx_ResourceSystem@OPERATINGSYSTEM\">");
out.print(I18N.getMsg("java.ReportUtil.Resource_Type",new Object[0]));
out.write("</option>'\n\t +'<option value=\"Ptrx_Resource@RESOURCEDESC\">");
out.print(I18N.getMsg("java.ReportUtil.Resource_Description",new Object[0]));
out.write("</option>'\n\t +'<option value=\"Ptrx_Resource@DEPARTMENT\">");
out.print(I18N.getMsg("java.ReportUtil.Department",new Object[0]));
out.write("</option>'\n\t +'<option value=\"Ptrx_Resource@LOCATION\">");
out.print(I18N.getMsg("java.ReportUtil.Location",new Object[0]));
out.write("</option>'\n\t +'<option value=\"Ptrx_Resource@DOMAINNAME\">");
out.print(I18N.getMsg("java.PciReportUtil.Domain_Name",new Object[0]));
out.write("</option>'\n\t ");

		// One option per labelled custom field: nine char, four long, four date and four file
		// slots for resources, then the same for accounts. E.g. a label on resource COLUMN_CHAR3
		// yields the value Ptrx_Resource@COLUMN_CHAR3. Each label passes through
		// ClientUtil.escapeChars with the characters \' as argument, because it is spliced into a
		// single-quoted JavaScript string.
		for(int e=1;e<=9;e++)
			{
				String strGetvalues="COLUMN_CHAR"+e;
				if((String)resourceCustLabels.get(strGetvalues)!=null)
				{
				String strname=ClientUtil.escapeChars((String)resourceCustLabels.get(strGetvalues),"\\'");
				
out.write("\n\t +'<option value=\"Ptrx_Resource@COLUMN_CHAR");
out.print(e);
out.write("\">");
out.print(strname);
out.write("</option>'\n\t\t\t\t");
}
    		}
			for(int f=1;f<=4;f++)
			{
				String strGetvalues="COLUMN_LONG"+f;
				if((String)resourceCustLabels.get(strGetvalues)!=null)
				{
				String strname=ClientUtil.escapeChars((String)resourceCustLabels.get(strGetvalues),"\\'");
				
out.write("\n\t +'<option value=\"Ptrx_Resource@COLUMN_LONG");
out.print(f);
out.write("\">");
out.print(strname);
out.write("</option>'\n\t\t\t\t");
}
    		}
			for(int g=1;g<=4;g++)
			{
				String strGetvalues="COLUMN_DATE"+g;
				if((String)resourceCustLabels.get(strGetvalues)!=null)
				{
				String strname=ClientUtil.escapeChars((String)resourceCustLabels.get(strGetvalues),"\\'");
				
out.write("\n\t +'<option value=\"Ptrx_Resource@COLUMN_DATE");
out.print(g);
out.write("\">");
out.print(strname);
out.write("</option>'\n\t\t\t\t");
}
    		}
			for(int h=1;h<=4;h++)
			{
				String strGetvalues="COLUMN_FILE"+h;
				if((String)resourceCustLabels.get(strGetvalues)!=null)
				{
				String strname=ClientUtil.escapeChars((String)resourceCustLabels.get(strGetvalues),"\\'");
				
out.write("\n\t +'<option value=\"Ptrx_Resource@COLUMN_FILE");
out.print(h);
out.write("\">");
out.print(strname);
out.write("</option>'\n\t\t\t\t");
}
    		}
			// Account slots reuse the resource slot names, so only the Ptrx_Account prefix tells
			// the two option sets apart.
			for(int i1=1;i1<=9;i1++)
			{
				String strGetvalues="COLUMN_CHAR"+i1;
				if((String)accountCustLabels.get(strGetvalues)!=null)
				{
				String strname=ClientUtil.escapeChars((String)accountCustLabels.get(strGetvalues),"\\'");
				
out.write("\n\t +'<option value=\"Ptrx_Account@COLUMN_CHAR");
out.print(i1);
out.write("\">");
out.print(strname);
out.write("</option>'\n\t\t\t\t");
}
    		}
			for(int j1=1;j1<=4;j1++)
			{
				String strGetvalues="COLUMN_LONG"+j1;
				if((String)accountCustLabels.get(strGetvalues)!=null)
				{
				String strname=ClientUtil.escapeChars((String)accountCustLabels.get(strGetvalues),"\\'");
				
out.write("\n\t +'<option value=\"Ptrx_Account@COLUMN_LONG");
out.print(j1);
out.write("\">");
out.print(strname);
out.write("</option>'\n\t\t\t\t");
}
    		}
			for(int k=1;k<=4;k++)
			{
				String strGetvalues="COLUMN_DATE"+k;
				if((String)accountCustLabels.get(strGetvalues)!=null)
				{
				String strname=ClientUtil.escapeChars((String)accountCustLabels.get(strGetvalues),"\\'");
				
out.write("\n\t +'<option value=\"Ptrx_Account@COLUMN_DATE");
out.print(k);
out.write("\">");
out.print(strname);
out.write("</option>'\n\t\t\t\t");
}
    		}
			for(int k1=1;k1<=4;k1++)
			{
				String strGetvalues="COLUMN_FILE"+k1;
				if((String)accountCustLabels.get(strGetvalues)!=null)
				{
				String strname=ClientUtil.escapeChars((String)accountCustLabels.get(strGetvalues),"\\'");
				
out.write("\n\t +'<option value=\"Ptrx_Account@COLUMN_FILE");
out.print(k1);
out.write("\">");
out.print(strname);
out.write("</option>'\n\t\t\t\t");
}
    		}
		
// Operator option values are fixed codes and their labels are localized separately, so a
// translation never changes what is stored.
out.write("\n\t\t\t +'</select>'\n\t\t\t +'</td>'\n\t\t\t +'<td width=\"28%\" height=\"25\">'\n\t\t\t +'<select name=\"operator_'+i+'\" id=\"operatorid_'+i+'\" class=\"txtbox\" style=\"width:98%\">'\n\t\t\t +'<option value=\"CONTAINS\">");
out.print(I18N.getMsg("contains",new Object[0]));
out.write("</option>'\n\t\t\t +'<option value=\"NOT_CONTAINS\">");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.does_not_contain",new Object[0]));
out.write("</option>'\n\t\t\t +'<option value=\"EQUAL\">");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.equals",new Object[0]));
out.write("</option>'\n\t\t\t +'<option value=\"NOT_EQUAL\">");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.not_equals",new Object[0]));
out.write("</option>'\n                   +'<option value=\"STARTS_WITH\">");
out.print(I18N.getMsg("starts with",new Object[0]));
out.write("</option>'\n                   +'<option value=\"ENDS_WITH\">");
out.print(I18N.getMsg("ends with",new Object[0]));
// validate first sets theMessage to "null" when the group name is empty, then checks each
// criterion row from 1 to len that still exists in the page.
out.write("</option>'\n\t\t\t\t   +'</select>'\n                   +'</td>'\n                   +'<td height=\"25\">'\n                   +'<input name=\"valuefield_'+i+'\" type=\"text\" class=\"txtbox\"  style=\"width:98%;\" size=\"30\" id=\"valuefieldid_'+i+'\" >'\n                   +'</td>'\n                   +'<td valign=\"top\" align=\"left\" style=\"width:60px;\">'\n                   +'<input name=\"-\" onclick=\"deleteSearchConRow1('+i+')\" type=\"button\" class=\"'+firstrclass+' value=\"-\" style=\"width:25px;height:17px\"/>&nbsp;'\n                   +'<input name=\"+\" onclick=\"addSearchConRow('+j+')\" type=\"button\" class=\"btnRecommend\" value=\"+\" style=\"width:25px;height:17px\"/>&nbsp;'\n                   +'</td></tr></table>';\n\t\t\t\t   document.AddGroup.len.value=bigi;\n bigi++;\n}\n</script>\n\t<script>\nfunction validate(formEle)\n{\n\tvar theMessage = \"valid\";//NO I18N\n\tvar theMessage2 = \"valid\";//NO I18N\n    var theMessagecheck= \"valid\";//NO I18N\n    str=document.AddGroup.group.value;\n\tif (document.AddGroup.group.value==\"\") {\n\t\ttheMessage =\"null\";//NO I18N\n\t}\n");
// The name check runs only for a non-empty name: it sends the typed name and the loaded name
// (resgrpName) in a blocking GET to AjaxResponse.jsp, and a trimmed reply of exactly "true" marks
// the name as taken. Rows with a COLUMN_LONG condition must hold a numeric value, and a failure
// there returns at once.
out.write("    else\n    {\n        var resgrpName=document.AddGroup.resgrpName.value;\n        var xmlhttp = AjaxAPI.getXMLHttpRequest();\n        var url = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=EditResGroupCheck&resGroupName=\"+encodeURIComponent(str)+\"&resgrp=\"+encodeURIComponent(resgrpName);//NO I18N\n        xmlhttp.open(\"GET\",url,false);\n        xmlhttp.send(null);\n        result = xmlhttp.responseText;\n        result = trim(result);\n        if(result == \"true\")\n        {\n            theMessagecheck=\"null\";//NO I18N\n        }\n    }\n    var critLength = document.AddGroup.len.value;\n    for(var j=1;j<=critLength;j++)\n    {\n        var field1 = \"valuefieldid_\"+j;//NO I18N\n        var field2 = \"conditionid_\"+j;//NO I18N\n        if(document.getElementById(field1)!=undefined && document.getElementById(field2)!=undefined)\n        {\n        \tvar conditionValue = document.getElementById(field2).value;\n        \tif(conditionValue.startsWith(\"Ptrx_Resource@COLUMN_LONG\") || conditionValue.startsWith(\"Ptrx_Account@COLUMN_LONG\"))\n        \t{\n");
out.write("        \t\tvar searchValueField = document.getElementById(field1);\n                if(!isNumeric(searchValueField.value, searchValueField)){\n                    showCustomMessage('");
out.print(I18N.getMsg("jsp.resources.AccessControlView.Please_enter_a_numerical_value",new Object[0]));
// An empty value or a "choose" condition sets theMessage2, which shows conf3. A taken name shows
// conf1 with the already-exists text and returns first; otherwise retext gets the invalid-name
// text. Only when all three flags stay "valid" does AjaxAPI.submit send the form.
out.write("', searchValueField); //No I18N\n                    return false;\n                }\n        \t}\n        \tif(document.getElementById(field1).value==\"\" || document.getElementById(field2).value==\"choose\")\n            {\n        \t\ttheMessage2 =\"null\";//NO I18N\n            }\n        }\n    }\n\n\t// If no errors, submit the form\n\tif ((theMessage == \"null\")||(theMessage2 == \"null\")||(theMessagecheck == \"null\")){\n\t\tif(theMessage2 == \"null\")\n\t\t{\n\t\t\tdocument.getElementById('conf3').className='show';\n\t\t}\n\t\telse\n\t\t{\n\t\t\tdocument.getElementById('conf3').className='hide';\n\t\t}\n\t\tif(theMessage == \"null\")\n\t\t{\n\t\t\tdocument.getElementById('conf1').className='show';\n\t\t\tdocument.AddGroup.group.focus();\n\t\t}\n\t\telse\n\t\t{\n\t\t\tdocument.getElementById('conf1').className='hide';\n\t\t}\n        if(theMessagecheck == \"null\")\n        {\n            document.getElementById('conf1').className='show';\n            document.AddGroup.group.focus();\n            document.getElementById('retext').innerHTML=\"&nbsp;&nbsp;\"+'");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Group_Name_Already_Exists",new Object[0]));
out.write("';\n            return false;\n\n        }\n        document.getElementById('retext').innerHTML=\"&nbsp;&nbsp;\"+'");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Invalid_group_name",new Object[0]));
out.write("';\n        return false;\n    }\n\telse\n\t{\n        return AjaxAPI.submit(formEle);\n\t}\n}\n</script>\n\n\n");

// A parent id of 0 means a top-level group: the name stays --NONE--, and the localized None label
// is shown further down.
String parentIdForGroupId ="";
String parentNameForGroupId ="--NONE--";
parentIdForGroupId = String.valueOf(AjaxTreeUtils.getParent(Long.parseLong(groupId)));
if( ! (parentIdForGroupId.equals("0") || parentIdForGroupId.equals("") ))
	parentNameForGroupId = AjaxTreeUtils.getGroupName(Long.parseLong(parentIdForGroupId));

String groupName = PMPUtils.getGroupName(new Long(groupId));
String groupDesc=PMPNotificationUtils.getGroupDesc(new Long(groupId));
String Policy=PersistenceHandler.getGroupPolicy(groupId);
// tableName, criteria and criteriaValue hold one entry per stored criterion and are written out by
// the same index further down; Logic holds the text AssignValues reads to pick and or or.
ArrayList tableName =PersistenceHandler.getCriteriaTableName(new Long (groupId));
ArrayList criteria =PersistenceHandler.getGroupCriteria(new Long (groupId));
ArrayList criteriaValue =PersistenceHandler.getCriteriaValue(new Long (groupId));
String Logic=PersistenceHandler.getCriteriaLogic(new Long (groupId));
long pId=NestedGroupUtils.getParentId(new Long(groupId));
String parentId=pId+"";
ArrayList groupID;
groupID = ResourceUtils.getGroupName(userId,false);
boolean isSuperAdmin=ResourceUtils.isSuperAdmin(userId);
if(isGlobalTree)
{
	groupID= NestedGroupUtils.getAllGroupIds();
}
else
{		
	if(isSuperAdmin)
				groupID= ResourceUtils.getAllGroupIds(userId);
}

// AssignValues picks the "or" radio when the stored logic text contains "or", and "and" otherwise.
// It then walks the hidden tableName, criteria and criteriaValue lists from index 1, since index 0
// is a blank placeholder. Row 1 already exists, so only later indexes call addSearchConRow first;
// e.g. two stored criteria give lists of length 3, filling row 1 and then building and filling row
// 2.
out.write("\n\n<script>\nfunction AssignValues(group,desc)\n{\n\tvar tableName=document.AddGroup.tableName;\n\tvar criteria=document.AddGroup.criteria;\n\tvar criteriaValue=document.AddGroup.criteriaValue;\n\tvar logic=document.AddGroup.andor;\n\tvar logicEdit=document.AddGroup.logic.value;\n\tif(logicEdit.indexOf(\"or\") != -1)\n\t{\n\t\tlogic[1].checked=true;\n\t\tlogic[0].checked=false;\n\n\t}\n\telse\n\t{\n\t\tlogic[0].checked=true;\n\t\tlogic[1].checked=false;\n\n\t}\nfor(j1=1;j1<tableName.length;j1++)\n{\nif(j1!=1)\n{\naddSearchConRow(j1);\n}\n\n\tvar cond = eval(\"document.AddGroup.conditionid_\"+j1);//NO I18N\n\tvar oper = eval(\"document.AddGroup.operator_\"+j1);//NO I18N\n\tvar val = eval(\"document.AddGroup.valuefieldid_\"+j1);//NO I18N\n\n\tcond.value= tableName[j1].value;\n\toper.value= criteria[j1].value;\n\tval.value = criteriaValue[j1].value;\n\t\n}\n}\n</script>\n</head>\n\n<body>\n<form  onsuccessfunc=\"checking\" useiframe=\"true\" setfailedfocus=\"false\"  alerttype=\"Custom\" name=\"AddGroup\" method=\"POST\" action=\"EditCriteriaGroups.ve\" id=\"AddGroup\" onsubmit=\"return getSearchResult(-1);\" >\n");

// The form carries the value of SecurityUtil.getCSRFCookie(request) as pmpcp alongside the edited
// fields.
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n");

// Image URLs join the context path, the theme path and a fixed file, e.g. "/app" + "/themes/a" +
// "/images/spacer.gif" gives "/app/themes/a/images/spacer.gif".
out.write("\n<table width=\"95%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n    <tr>\n      <td class=\"admin_tleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      <td class=\"admin_band\"><span style=\"float:left; line-height:23px;margin-left:5px;\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.EditGroup.Edit_Group",new Object[0]));
out.write("</span>\n      </td>\n      <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    </tr>\n    <tr>\n      <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n    </tr>\n    <tr>\n      <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      <td>\n\n\t<table width=\"100%\" border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\">\n <tr>\n<td colspan=\"4\" height=\"6\">\n</td>\n</tr>\n<tr>\n    <td width=\"22%\" height=\"25\" align=\"right\" valign=\"middle\" class=\"textrow\">&nbsp;&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Group_Name",new Object[0]));
// GROUPID names the group being saved; resgrpName keeps the name as loaded, which validate sends
// as resgrp next to the name typed in the group field.
out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n\t<td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\"><input type=\"hidden\" name=\"GROUPID\" id=\"resourceGroupId\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(groupId));
out.write("\" ><input type=\"hidden\" name=\"resgrpName\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(groupName));
out.write("\"><input type=\"text\" class=\"txtbox\" name=\"group\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(groupName));
// conf1 starts hidden; validate shows it and rewrites the retext span inside it.
out.write("\" size=\"25\"></td>\n      <td width=\"30%\" align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;<span id=\"conf1\" class=\"hide\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error id=\"retext\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Invalid_group_name",new Object[0]));
out.write("</span></span></td>\n  </tr>\n    <tr>\n    <td align=\"right\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Description",new Object[0]));
out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n\t<td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" ><input type=\"text\" class=\"txtbox\" name=\"desc\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(groupDesc));
out.write("\" size=\"25\"></td>\n     <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n </tr>\n  <tr>\n    <td align=\"right\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Password_Policy",new Object[0]));
out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">\n\t<select name=\"RuleCriteria\" class=\"txtbox\">\n ");

 // Each policy name is both value and label. The one equal to the group's stored policy is
 // preselected, and if none matches, the browser falls back to the first option.
 for(int i=0;i<ruleName.size();i++){

out.write("\n <option value=\"");
out.print(ruleName.get(i));
out.write("\" ");
if (Policy.equals(ruleName.get(i))){
out.write("selected");
} 
out.write(">");
out.print(ruleName.get(i));
out.write("</option>\n");
}

// Under the global tree setting the sub-group row is still written but hidden with class hide, so
// its Parent and GroupId fields are still submitted.
out.write("\n </select>\n\t</td>\n     <td align=\"center\" valign=\"middle\" class=\"textrow\"></td>\n </tr>\n <tr ");
if (isGlobalTree){
out.write("class=\"hide\"");
}
out.write(">\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.resources.resourcegroups.AddGroup.Sub_group_of",new Object[0]));
out.write(" </td>\n    <td width=\"30\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n\t<td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" >\n\t\t\n\t\t<input type=hidden name=\"Parent\" id=\"Parent\" value=\"");
out.print(parentIdForGroupId);
out.write("\">\n\t\t<input type=hidden name=\"GroupId\" id=\"GroupIdToIdentifyCurrentGroup\" value=\"");
out.print(groupId);
out.write("\">\n\t\t<span class=\"hmlefttransparent_btn\" id=\"ParentLeftBtnForEditCriteriaGroup\" ></span>\n\t\t<span class=\"hmmiddletransparent_btn\" id=\"ParentMiddleBtnForEditCriteriaGroup\" style=\"width:139px;\">");
// A parent id of "0" shows the localized None label instead of the --NONE-- placeholder; any other
// parent name is HTML-encoded.
if (parentIdForGroupId.equals("0")){
out.print(I18N.getMsg("jsp.resources.resourcegroups.AddGroup.None",new Object[0]));
}
else {
out.print(IAMEncoder.encodeHTML(parentNameForGroupId));
}
out.write("</span>\n\t\t<span class=\"hmdroptransparent_right_btn\" id=\"ParentRightBtnForEditCriteriaGroup\" ></span>\n\t\t\n\t</td>\n     <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n </tr>\n");
// The help desk row appears only when FeatureEditionMapper.featureEnabled((byte) 24) is true;
// otherwise no NoHelpDeskRetrieval field is posted.
if (FeatureEditionMapper.featureEnabled((byte) 24 )){
out.write("\n <tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;<label for=\"NoHelpDeskRetrieval\">");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.ResGroupSetting",new Object[0]));
out.write("</label></td>\n    <td width=\"30\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" >\n    \t<input type=\"checkbox\" name=\"NoHelpDeskRetrieval\" id=\"NoHelpDeskRetrieval\"  ");
// Checked when the group already has help desk retrieval turned off. When integration is not
// configured, the box is disabled and the icon shows the helpdesk_conf tooltip instead of the
// helpdesk_resgroup_conf_able one.
if(HelpDeskUtil.isNoRetrievalHelpDeskEnabledOnResGroup(new Long(groupId))){ 
out.write("  checked ");
}
out.write(' ');
if(!isHelpDeskConf){ 
out.write(" disabled ");
 }
out.write("/>\n    \t<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" ");
if(!isHelpDeskConf){
out.write("onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.GeneralSetting.helpdesk_conf",new Object[0]));
out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" ");
}
else{
out.write(" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.GeneralSetting.helpdesk_resgroup_conf_able",new Object[0]));
out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" ");
}
out.write("onmouseout=\"UnTip()\">\n    </td>\n     <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n </tr>\n");
}
out.write("\n <tr>\n \n<td colspan=\"4\" height=\"6\">\n</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<div class=\"\">\n<table width=\"100%\" border=\"0\" cellspacing=\"3\" cellpadding=\"3\" align=\"center\">\n  <tr>\n    <td height=\"35\" class=\"textrow\" valign=\"middle\" style=\"padding:5px 0px 5px 10px;\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.EditCriteriaGroup.strongNote__strongSearch_Passwords_that",new Object[0]));

out.write("\n<div align=\"right\" style=\"padding-right:80px;\" id=\"conf3\" class=\"hide\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Criteria_cannot_be_empty",new Object[0]));
// "and" starts checked and len starts at 1; AssignValues switches the radio, and addSearchConRow
// raises len as stored rows are rebuilt.
out.write("</span></div>\n\t</td>\n  </tr>\n  <tr>\n    <td>\n\t<div style=\"border:1px solid #e5e5e5; background:#F5F5F5; line-height:12px; font:Normal 11px Verdana, Arial, Helvetica, sans-serif;\">\n\t<input name=\"andor\" id=\"andid\" type=\"radio\" checked value=\"and\" onclick=\"\">\n\t\t<label for=\"andid\" class=\"hand\">");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.Match_all_of_the_following",new Object[0]));
out.write("</label>&nbsp;\n\t\t<input name=\"andor\" id=\"orid\" type=\"radio\" value=\"or\" onclick=\"\">\n\t\t<label for=\"orid\"  class=\"hand\">");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.Match_any_of_the_following",new Object[0]));
out.write("</label><input type=\"hidden\" name=\"len\" value=\"1\" id=\"len\" >\n\t\t</div>\n      </td>\n  </tr>\n<tr>\n<td height=\"150\" valign=\"top\">\n<div class=\"conditiondiv\">\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" class=\"tableComponent\">\n  <tr>\n    <td class=\"tableHeader\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.AdvanceSearch.Passwords_with",new Object[0]));
out.write("</td>\n    <td align=\"right\" class=\"tableHeader\">\n\t<span class=\"plaintxt\" style=\"float:right;\">\n\t<span id='undoDisabled'></span>\n\t<span id='undoEnabled'class=\"hide\"></span>\n\t<span style=\"font-weight:normal\"></span>\n\t<span id='redoDisabled'></span>\n\t<span id='redoEnabled' class=\"hide\"></span> &nbsp;<br>\n\t</span>\n</td>\n  </tr>\n<tr>\n<td colspan=\"2\" height=\"140\" valign=\"top\">\n");
// Exactly 49 empty containers, con_1 to con_49, are written; these are the only slots
// addSearchConRow can fill, and it refuses once bigi reaches 49.
for(int i=1;i<50;i++){
out.write("\n<div class=\"hide\" id=\"con_");
out.print(i);
out.write("\"></div>\n");
}
// Search submits the form natively, so onsubmit's getSearchResult(-1) decides what happens. Save
// skips native submit and goes through validate, and Cancel calls checking directly.
out.write("\n</div>\n</td>\n  </tr>\n</table>\n</td>\n</tr>\n</table>\n<div style=\"margin-top:2px;\" align=\"center\">\n<button type=\"submit\" id=\"sch_status\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("jsp.EditCriteriaGroup.Search",new Object[0]));
out.write("</em></span></button>\n<button type=\"button\" onClick=\"return validate(document.getElementById('AddGroup'));\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Save",new Object[0]));
out.write("</em></span></button>\n<button type=\"button\" onClick=\"checking();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel",new Object[0]));
// These hidden checkboxes stay unchecked, so they are never sent with the form and only feed
// AssignValues. The blank first set is index 0, and once one criterion is stored, each name
// appears at least twice, so the browser exposes them as indexed collections.
out.write("</em></span></button>\n</div>\n</div>\n<div>\n\t\t<input type=\"checkbox\" class=\"hide\" name=\"tableName\" value=\" \">\n\t\t<input type=\"checkbox\" class=\"hide\" name=\"criteria\" value=\"\">\n\t\t<input type=\"checkbox\" class=\"hide\" name=\"criteriaValue\" value=\"\">\n\t\t<input type=\"checkbox\" class=\"hide\" name=\"logic\" value=\"");
out.print(Logic);
out.write("\">\n\n");
// criteria and criteriaValue are read with tableName's index j, so they must be at least as long
// as tableName.
if (tableName!= null ) { 
	for(int j=0;j<tableName.size();j++)
	{
out.write("\n\n\t\t<input type=\"checkbox\" class=\"hide\" name=\"tableName\" value=\"");
out.print(tableName.get(j));
out.write("\">\n\t\t<input type=\"checkbox\" class=\"hide\" name=\"criteria\" value=\"");
out.print(criteria.get(j));
out.write("\">\n\t\t<input type=\"checkbox\" class=\"hide\" name=\"criteriaValue\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(criteriaValue.get(j).toString()));
out.write("\">\n");
}
}
out.write("\n\n</div>\n<br>\n<br>\n</td>\n</tr>\n</table>\n\t<div id=\"searchresultdiv\" class=\"searchresultdiv\" style=\"padding:5px 10px 5px 10px;\" align=\"center\">\n</div>\n      </td>\n      <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    </tr>\n    <tr>\n      <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n      <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
// bigi is reset to 1 and row 1 is built before AssignValues runs, because AssignValues writes into
// row 1 without creating it.
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n    </tr>\n  </table>\n<div id=\"nfdropmenudiv\" style=\"visibility:hidden;width:180px;background-color:lightyellow;\" onMouseover=\"clearhidemenu()\" onMouseout=\"dynamichide(event)\"></div>\n</form>\n<script>\nvar bigi=1;\naddSearchConRow(1);\n");

// Name and description are encoded for a single-quoted JavaScript literal before being written
// into the AssignValues call.
String groupName1 = IAMEncoder.encodeJavaScript(groupName);
String groupDesc1 = IAMEncoder.encodeJavaScript(groupDesc);

out.write("\nAssignValues(encodeURIComponent('");
out.print(groupName1);
out.write("'),encodeURIComponent('");
out.print(groupDesc1);
out.write("'));//NO I18N\n</script>\n</body>\n  \n  \n  \n  \n");
  }  catch( Throwable t) {
      // SkipPageException marks a deliberate early end and is ignored. Anything else first flushes
      // buffered output if the response is already committed, or discards it otherwise. The error
      // then goes to handlePageException, or is wrapped in a ServletException when no page context
      // was created.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path after the method check, including the early return for group 1, and
      // returns the PageContext to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
