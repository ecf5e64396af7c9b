/*
 * Renders the HTML form for editing one existing resource group: its name, description, password
 * policy, parent group, an optional help-desk setting, and a checkbox table of resources.
 * _jspService first rejects unsupported HTTP methods and sets up the page context. It reads the
 * view context, writes JavaScript flags for the replica modes, then looks the group up through the
 * helper classes and streams the markup. Resources already in the group are listed first and
 * checked; ungrouped resources not already listed follow unchecked, and one counter numbers the
 * rows across both lists. In the browser, ValidateGroups checks the name with a synchronous
 * request, then posts the form to EditGroups.ve, and checking() redraws the group list when the
 * post succeeds.
 */
package org.apache.jsp.jsp.resources.resourcegroups;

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

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet class for this page. The container calls _jspInit once, _jspService once per request and
 * _jspDestroy when the page is taken out of service; the three static getters only report the
 * dependency and import sets built in the static block.
 */
public final class EditGroup_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared across all requests; it hands out a PageContext at the start of each request and takes
   * it back in the finally block of _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification timestamp, so the container can tell when
   * an included fragment has changed; getDependants returns this map.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package imports, reported to the container through getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports, reported through getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 3 matches the three fragment entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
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
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Set by _jspInit from the application's JspApplicationContext.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Set by _jspInit from the servlet config.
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
   * Runs once before any request, so both instance fields are set before _jspService is first
   * entered.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is released here because _jspInit acquires nothing that needs closing.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles every request and writes the whole page into the buffered JspWriter; any Throwable is
   * caught at the end and passed on to page error handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches are let through whatever their method, so an error forward made from a PUT
    // or DELETE request can still render; any other method gets a 405 before a session or writer
    // is touched.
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
      // Arguments: no error-page URL, a session is required, an 8192-byte buffer and autoflush.
      // Because output is buffered, the catch block can still clear a partly written page if
      // nothing has been flushed yet.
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


	/*CLIENT-BEGIN*/
	com.adventnet.client.view.web.ViewContext viewCtx = (com.adventnet.client.view.web.ViewContext) 
		request.getAttribute("VIEW_CTX");
	// Requires the VIEW_CTX request attribute to have been set before this page is reached;
	// without it this call throws, and the catch block below handles the exception.
	String viewUniqueId = viewCtx.getUniqueId();
	String themesDir = (String) request.getAttribute("THEME_DIR");
	String refId = viewCtx.getReferenceId();
	/*CLIENT-END*/
  
	if ((request.getParameter("PERSONALIZE") != null) && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if ((request.getParameter("PERSONALIZE") != null) && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE", "FALSE");
	}
  
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	
	// Requires an authenticated request, because getUserPrincipal() is dereferenced directly.
	String remoteUser = request.getUserPrincipal().getName();
	// The css.path system property is JVM-wide: the first request to arrive while it is unset
	// stores its own THEME_DIR, and every later request reuses that value. Because of
	// themesDir+"", a missing THEME_DIR becomes the four-letter string "null" rather than a null
	// reference.
	String csspath=System.getProperty("css.path", themesDir+"");
	if(System.getProperty("css.path")==null)
	{
            System.setProperty("css.path",csspath);
	} 

	// These defaults describe an enabled save control; the branch below switches all four to their
	// disabled variants when either replica check is true.
	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";
	if( ClientUtil.isSlave() || ClientUtil.isMSSQLSlave )
	{
            submitType = "button";
            slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
            submitClass = "save_btn_disabled";
            nextClass = "nextd_spl";
	}

	// Each flag is written as the quoted JavaScript string 'true' or 'false', not a boolean, so
	// client scripts have to compare against strings.
	if( ClientUtil.isSlave() ) // Checking whether the ProductType is Slave.
        {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
         }
        else
         {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
         }
      out.write('\n');
 
        if( ClientUtil.isSlaveServer() )  
        {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
        }
        else
        {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
        }
      out.write('\n');

        if( ClientUtil.isMSSQLSlave() ) // Checking whether the SQL Server Slave.
        {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
        }
        else
        {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
        }
      out.write('\n');

        if( ClientUtil.isPGSQLSlave() ) // Checking whether the PostgreSQL Server Slave.
        {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
        }
        else
        {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
        }
      out.write('\n');
      out.write("\n\n\n");

      
	// The sorted policy names fill the Rule select below, so the options appear in that sorted
	// order.
	ArrayList ruleName=PersistenceHandler.getCustomRuleName();
	ruleName = SortUtil.sortArrayList(ruleName);
	String userName =  request.getUserPrincipal().getName();
	long userId=PersistenceHandler.getUserId(request);
	String param="USERNAME="+userName;

	// GROUPID must be present and numeric. A missing value fails on equals, and a non-numeric one
	// fails in Long.parseLong or new Long; either exception reaches the catch block at the end.
	String groupId =request.getParameter("GROUPID");
	// The form is refused for group id 1: the access is audited, the forbidden text is written,
	// and the method returns. The finally block still releases the page context.
	if(groupId.equals("1")){
		AuthorizationUtil.unauthorizedAccessAudit(request);
		out.println(AuditConstants.accessForbidden);
		return ;
	}
	
	String parentIdForGroupId="";
	String parentNameForGroupId="--NONE--";
	
	// The parent id comes back as a string; "0" or "" means no parent, and in that case
	// parentNameForGroupId keeps its "--NONE--" default.
	parentIdForGroupId=String.valueOf(AjaxTreeUtils.getParent(Long.valueOf(Long.parseLong(groupId))));

        if(!parentIdForGroupId.equals("0") && !parentIdForGroupId.equals(""))
	{
		parentNameForGroupId=AjaxTreeUtils.getGroupName(Long.parseLong(parentIdForGroupId));
	}	
	
	
	String groupName=PMPUtils.getGroupName(new Long(groupId));
	String groupDesc=PMPNotificationUtils.getGroupDesc(new Long(groupId));
	
	// Policy is compared with equals against each rule name below, so only an exact match
	// pre-selects an option.
	String Policy=PersistenceHandler.getGroupPolicy(groupId);
	// These seven lists are read by the same index i in the first row loop, so they must all have
	// the same length and the same resource order.
	ArrayList resourceID=ResourceUtils.getGroupResources("RESOURCEID",groupId);
	ArrayList resourceName=ResourceUtils.getGroupResources("RESOURCENAME",groupId);
	ArrayList resourceDesc=ResourceUtils.getGroupResources("DESC",groupId);
	ArrayList dnsName=ResourceUtils.getGroupResources("DNS",groupId);
	ArrayList osType=ResourceUtils.getGroupResources("OS",groupId);
	ArrayList department=ResourceUtils.getGroupResources("DEPARTMENT",groupId);
	ArrayList location=ResourceUtils.getGroupResources("LOCATION",groupId);
	boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
	boolean isHelpDeskConf = HelpDeskUtil.isHelpDeskIntegrateConfigured();
     // The ungrouped lists come from one map keyed by the same column names. When the map is null,
     // the empty lists above stay in place and the second row loop writes nothing.
     HashMap<String , ArrayList<String>> hashMap = ResourceUtils.getUngroupedResourceMap(groupId,request);
	ArrayList<String> UresourceID = new ArrayList<>();
	ArrayList<String> UresourceName = new ArrayList<>();
     ArrayList<String> UresourceDesc = new ArrayList<>();
     ArrayList<String> UdnsName = new ArrayList<>();
	ArrayList<String> UosType = new ArrayList<>();
	ArrayList<String> Udepartment = new ArrayList<>();
	ArrayList<String> Ulocation = new ArrayList<>();

	if(hashMap != null)
	{
		UresourceID = hashMap.get("RESOURCEID");
		UresourceName = hashMap.get("RESOURCENAME");
		UresourceDesc = hashMap.get("DESC");
		UdnsName = hashMap.get("DNS");
		UosType = hashMap.get("OS");
		Udepartment = hashMap.get("DEPARTMENT");
		Ulocation = hashMap.get("LOCATION");
	}
	long pId=NestedGroupUtils.getParentId(new Long(groupId));
	String parentId=pId+"";	

	// Super admins get every group id in place of the user's own list; isSuperAdmin also decides
	// which table checking() refreshes.
	ArrayList groupID = ResourceUtils.getGroupName(userId,false);
	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
	if(isSuperAdmin){
		groupID = ResourceUtils.getAllGroupIds(userId);
	}
	
      // checking() is the success callback named by the form's onsuccessfunc. It refreshes the
      // table for this user's view, shows the group list again and empties the edit pane.
      out.write("\n<script>\nfunction checking(resp,reqOtions)\n{\n");
 if(isSuperAdmin){  
      out.write("\n\tupdateData(document.getElementById(\"SuperGroupView_TABLE\"));\n");
 } else{ 
      out.write("\n\tupdateData(document.getElementById(\"GroupView_TABLE\"));\n");
 } 
      // ValidateGroups flags an empty name. Otherwise it sends a synchronous GET to
      // AjaxResponse.jsp with the new name and the original resgrpName, both URI-encoded; a
      // trimmed response of "true" marks the name as taken.
      out.write("\ndocument.getElementById(\"groupview\").className=\"show\";\ndocument.getElementById(\"editgroupview\").innerHTML=\"\";\n}\nfunction ValidateGroups(formEle)\n{\n\tvar i=1;\n\tvar theMessage = \"valid\";//NO I18N\n\tvar theMessage2 = \"valid\";//NO I18N\n    var theMessagecheck= \"valid\";//NO I18N\n    str=document.EditGroupResource.group.value;\n\tif (document.EditGroupResource.group.value==\"\") {\n\t\ttheMessage =\"null\";//NO I18N\n\t}\n    else\n    {\n        var resgrpName=document.EditGroupResource.resgrpName.value;\n        var xmlhttp = AjaxAPI.getXMLHttpRequest();\n        var url = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=EditResGroupCheck&resGroupName=\"+encodeURIComponent(str)+\"&resgrp=\"+encodeURIComponent(resgrpName);//NO I18N\n        xmlhttp.open(\"GET\",url,false);\n        xmlhttp.send(null);\n        result = xmlhttp.responseText;\n        result = trim(result);\n        if(result == \"true\")\n        {\n            theMessagecheck=\"null\";//NO I18N\n        }\n    }\n\n\n\t// If no errors, submit the form\n\tif ((theMessage == \"null\")||(theMessagecheck == \"null\")||(i == 0)){\n");
      out.write("\t\tif(i == 0)\n\t\t{\n\t\t\tdocument.getElementById('conf3').className='show';\n\t\t}\n\t\telse\n\t\t{\n\t\t\tdocument.getElementById('conf3').className='hide';\n\t\t}\nif(theMessage == \"null\")\n{\ndocument.getElementById('conf1').className='show';\ndocument.EditGroupResource.group.focus();\n}\nelse\n{\ndocument.getElementById('conf1').className='hide';\n}\nif(theMessagecheck == \"null\")\n{\n    document.getElementById('conf1').className='show';\n    document.EditGroupResource.group.focus();\n    document.getElementById('retext').innerHTML=\"&nbsp;&nbsp;\"+'");
      // The message is placed inside a single-quoted JavaScript string literal, so its text ends
      // up inside that literal.
      out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Group_Name_Already_Exists"));
      out.write("';\n    return false;\n\n}\ndocument.getElementById('retext').innerHTML=\"&nbsp;&nbsp;\"+'");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Invalid_group_name"));
      // On success the first RESOURCEID box is unchecked first. That box is the select-all header
      // checkbox, whose value is empty, so this keeps an empty id out of the post. The save button
      // is then disabled before AjaxAPI.submit sends the form, so it cannot be clicked twice.
      out.write("';\nreturn false;\n}\n else\n{\n\tvar resId = document.EditGroupResource.RESOURCEID;\n\tif(resId.length!=undefined)\n\t{\n\t\tresId[0].checked=false;\n\t}\n\telse\n\t{\n\t\tresId.checked=false;\n\t}\n\tdocument.getElementById('pick_save_btn_id').disabled=true;\n\tdocument.getElementById('pick_save_btn_id').className=\"uni_button_disabled\";\n\tdocument.getElementById('pick_save_btn_id').style.cursor=\"progress\";\n\n    return AjaxAPI.submit(formEle);\n}\n\n}\n</script>\n<link href=\"");
      out.print(request.getContextPath());
      // onsuccessfunc ties a successful post to checking(), and useiframe makes AjaxAPI post
      // through an iframe rather than replace the page.
      out.write("/themes/common/styles/general.css\" rel=\"stylesheet\" type=\"text/css\">\n<body>\n<form onsuccessfunc=\"checking\" useiframe=\"true\" setfailedfocus=\"false\"   alerttype=\"Custom\"  name=\"EditGroupResource\" id=\"EditGroupResource\"  method=\"POST\" action=\"EditGroups.ve\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF cookie value from SecurityUtil is carried in the hidden pmpcp field so that it is
      // sent with the POST.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n\n  <table width=\"95%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n    <tr>\n      <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      <td class=\"admin_band\"><span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.EditGroup.Edit_Group"));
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
      // A hidden row keeps the group's original name as oldgroup, alongside the editable group
      // field.
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      <td>\n\t  \n\t  <table width=\"100%\" border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\">\n    <tr>\n     <td colspan=\"4\" align=\"center\" height=\"8\"></td>\n  </tr>\n  <tr class=\"hide\">\n\n    <td align=\"right\" valign=\"middle\">&nbsp;</td>\n    <td width=\"30\" align=\"right\" valign=\"middle\">&nbsp;</td>\n    <td align=\"center\" valign=\"middle\"><input type=\"text\" name=\"oldgroup\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(groupName));
      out.write("\" size=\"25\"></td>\n    <td align=\"left\" valign=\"middle\">&nbsp;</td>\n  </tr>\n  <tr>\n    <td width=\"22%\" align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp; &nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Group_Name"));
      out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n    <td align=\"left\" valign=\"middle\" class=\"plaintxt\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"group\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(groupName));
      // GROUPID identifies the group being edited, and resgrpName carries the original name into
      // the duplicate check in ValidateGroups.
      out.write("\" size=\"25\"><input type=\"hidden\" name=\"GROUPID\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(groupId));
      out.write("\"><input type=\"hidden\" name=\"resgrpName\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(groupName));
      out.write("\"></td>\n      <td width=\"30%\" align=\"center\" valign=\"middle\" class=\"plaintxt\">&nbsp;<span id=\"conf1\" class=\"hide\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error id=\"retext\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Invalid_group_name"));
      out.write("</span></span></td>\n  </tr>\n    <tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n    <td align=\"left\" valign=\"middle\" class=\"plaintxt\" height=\"25\" ><input type=\"text\" class=\"txtbox\" name=\"desc\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(groupDesc));
      out.write("\" size=\"25\"></td>\n     <td align=\"center\" valign=\"middle\" class=\"plaintxt\">&nbsp;</td>\n </tr>\n  <tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Password_Policy"));
      out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n    <td align=\"left\" valign=\"middle\" class=\"plaintxt\" height=\"25\">\n\t<select name=\"Rule\" class=\"txtbox\">\n ");
 // Each option's value and label are the same rule name, encoded for HTML. The selected test
 // compares the raw, unencoded name with Policy.
 for( int i=0; i<ruleName.size(); i++){ 
      out.write("\n <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(ruleName.get(i))));
      out.write('"');
      out.write(' ');
 if((Policy.equals(ruleName.get(i))))	{ 
      out.write("selected");
 		}
	  
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(ruleName.get(i))));
      out.write("</option> \n");
 } 
      out.write("\n </select>\n\t</td>\n     <td align=\"center\" valign=\"middle\" class=\"plaintxt\"></td>\n </tr>\n <tr ");
// With the global tree setting enabled the parent row is only hidden, not left out, so the Parent
// field is still submitted.
if(isGlobalTree)	{ 
      out.write("class=\"hide\"");
 }
      out.write(">\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.AddGroup.Sub_group_of"));
      out.write(" </td>\n    <td width=\"24\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n\t<td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" >\n\t\t\n\t\t<input type=hidden name=\"Parent\" id=\"Parent\" value=\"");
      // The Parent hidden field starts as the current parent id; it is "0" or "" when the group
      // has no parent.
      out.print(parentIdForGroupId);
      out.write("\">\n\t\t<input type=hidden id=\"GroupIdToIdentifyCurrentGroup\" value=\"");
      out.print(groupId);
      out.write("\">\n\t\t<span class=\"hmlefttransparent_btn\" id=\"ParentLeftBtnForEditGroup\" ></span>\n\t\t<span class=\"hmmiddletransparent_btn\" id=\"ParentMiddleBtnForEditGroup\" style=\"width:139px;\">");
 // Only "0" shows the localized None text. An empty parent id falls to the else branch and prints
 // the encoded default "--NONE--".
 if(parentIdForGroupId.equals("0")){
		out.print(I18N.getMsg("jsp.resources.resourcegroups.AddGroup.None"));
		}else{ out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(parentNameForGroupId))); }
      out.write("</span>\n\t\t<span class=\"hmdroptransparent_right_btn\" id=\"ParentRightBtnForEditGroup\" ></span>\n\t\t\n\t</td>\n     <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n </tr>\n");
 // The help-desk row is written only when FeatureEditionMapper enables the feature passed here as
 // (byte) 24.
 if(FeatureEditionMapper.featureEnabled((byte) 24)) { 
      out.write("\n <tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;<label for=\"NoHelpDeskRetrieval\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.ResGroupSetting"));
      out.write("</label></td>\n    <td width=\"24\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" >\n    \t<input type=\"checkbox\" name=\"NoHelpDeskRetrieval\" id=\"NoHelpDeskRetrieval\"  ");
 // The box is pre-checked when no-retrieval is already enabled for this group. It is disabled, and
 // given a different tooltip, when help-desk integration is not configured.
 if(HelpDeskUtil.isNoRetrievalHelpDeskEnabledOnResGroup(new Long(groupId))) { 
      out.write("  checked ");
 } 
      out.write(' ');

    	if(!isHelpDeskConf) { 
      out.write(" disabled ");
 } 
      out.write("/>\n    \t<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" ");
 if(!isHelpDeskConf) { 
      out.write("onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.GeneralSetting.helpdesk_conf"));
      out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" ");
 } else {
      out.write(" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.GeneralSetting.helpdesk_resgroup_conf_able"));
      out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" ");
 }
      out.write("onmouseout=\"UnTip()\">\n    </td>\n     <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n </tr>\n");
 }
      // From here the resource table is written: a header row with a select-all box, hidden column
      // checkboxes and a search toggle, then a hidden row of six filter fields that run
      // resourceGroupFilter when Enter is pressed.
      out.write("\n\n<tr>\n     <td colspan=\"4\" align=\"center\" height=\"8\" id=\"resourceId\"></td>\n  </tr>\n  <tr valign=\"middle\">\n     <td height=\"35\" colspan=\"4\" align=\"left\" class=\"headerLinks\">\n    <div style=\"padding:0px 10px 0px 10px; line-height:20px; \">");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.EditGroup.strongNote__strongThis_group_has"));
      out.write(" <span id=\"load_div_id\" class=\"hide\">&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/process.gif\"></span></div>\n     </td>\n  </tr>\n  <tr>\n  <td colspan=\"4\" align=\"center\">\n  <table cellpadding=\"0\" cellspacing=\"7\" border=\"0\" width=\"100%\">\n<tr>\n<td colspan=\"3\">\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"250\">\n  <tr>\n    <td align=\"center\" valign=\"top\" bgcolor=\"#FFFFFF\">\n\t\t\t\t\t\t<table id=\"GroupUser_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<th width=\"3%\" class=\"tableHeader\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"RESOURCEID\" value=\"\" onClick=\"resourceGroupSelAll('EditGroupResource');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"17%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"RESOURCENAME\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"RESOURCEDESC\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"DNSNAME\">");
      out.print(I18N.getMsg("java.ReportUtil.DNS_Name"));
      out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"OSTYPE\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Type"));
      out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"DEPARTMENT\">");
      out.print(I18N.getMsg("java.ReportUtil.Department"));
      out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"LOCATION\">");
      out.print(I18N.getMsg("java.ReportUtil.Location"));
      out.write("</th>\n\t\t\t\t\t\t<th width=\"5%\" class=\"tableHeader\" align=\"right\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t\t<input class=\"tableSearchButton\" type=\"button\" onClick=\"groupSearchRow('EditGroupResource');\"/>\n\t\t\t\t\t\t</th>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr class=\"hide\" id=\"searchRow\">\n\t\t\t\t\t\t<th>&nbsp;</th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search1\" onkeypress=\"if(event.keyCode==13)return resourceGroupFilter('EditGroupResource');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search2\" onkeypress=\"if(event.keyCode==13)return resourceGroupFilter('EditGroupResource');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search3\" onkeypress=\"if(event.keyCode==13)return resourceGroupFilter('EditGroupResource');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search4\" onkeypress=\"if(event.keyCode==13)return resourceGroupFilter('EditGroupResource');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search5\" onkeypress=\"if(event.keyCode==13)return resourceGroupFilter('EditGroupResource');\"></th>\n");
      out.write("\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search6\" onkeypress=\"if(event.keyCode==13)return resourceGroupFilter('EditGroupResource');\"></th>\n\t\t\t\t\t\t<th>&nbsp;</th>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td colspan=\"8\">\n\t\t\t\t\t\t<div class=\"divuser_scroll\">\n\t\t\t\t\t\t<table cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t");

		String classname="";
		// count numbers the rows sel1, sel2 and so on across both loops, so the row ids stay
		// unique and match the index passed to resourceRowSelect.
		int count=1;
		// Writes the current members checked. Name, description and OS entries are dereferenced
		// with toString and must be non-null; DNS goes through String.valueOf, and department and
		// location are null-checked.
		for (int i=0;i<resourceID.size();i++){
			if(i%2>0)
				classname="datarow";		
			else
				classname="datarow";	
      out.write("\n\t\t\t\t\t\t<tr id=\"sel");
      out.print(count);
      out.write("\" class=\"select_all\">\n\t\t\t\t\t\t\t<td align=\"center\" width=\"3%\" class=\"datarow_spl\"><input type=\"checkbox\" name=\"RESOURCEID\" value=\"");
      // The resource id is written into the value attribute as it comes from the list.
      out.print(resourceID.get(i));
      out.write("\" checked onClick=\"resourceRowSelect(this,'EditGroupResource',");
      out.print(count);
      out.write(")\"></td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"RESOURCENAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(resourceName.get(i).toString()));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(resourceName.get(i).toString()));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"RESOURCEDESC\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(resourceDesc.get(i).toString()));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(resourceDesc.get(i).toString()));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"DNSNAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(dnsName.get(i))));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(dnsName.get(i))));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"OSTYPE\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(osType.get(i).toString()));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(osType.get(i).toString()));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"DEPARTMENT\" ");
  // A null department gives an empty value and no visible text; otherwise the encoded value is
  // both the hidden checkbox value and the cell text.
  if(department.get(i)!=null){ 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(department.get(i).toString()));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(department.get(i).toString()));
      out.write(' ');
 } else{	 
      out.write(" value=\"\" > ");
 } 
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"LOCATION\" ");
  // Location follows the same null rule as department.
  if(location.get(i)!=null){ 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(location.get(i).toString()));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(location.get(i).toString()));
      out.write(' ');
 } else{ 
      out.write(" value=\"\"> ");
 } 
      out.write("</td>\t\n\t\t\t\t\t\t\t<td width=\"1%\">&nbsp;</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
 
			count++;
			}

	// Adds ungrouped resources unchecked and skips any id already in the group, so no resource
	// appears twice. For example, with members [5, 7] and ungrouped [7, 9], only 9 is added, as
	// row sel3. contains uses equals, so ids in the two lists must be of the same type to match.
	for (int i=0;i<UresourceID.size();i++){
		if (!resourceID.contains(UresourceID.get(i))){
		if(i%2>0)
			classname="datarow";		
		else
			classname="datarow";	
      out.write("\n\t\t\t\t\t\t<tr id=\"sel");
      out.print(count);
      // Unlike the member rows, these checkboxes are written without checked, so the resource is
      // added only if the user ticks it.
      out.write("\" class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"center\" width=\"3%\" class=\"datarow_spl\"><input type=\"checkbox\" name=\"RESOURCEID\" value=\"");
      out.print(UresourceID.get(i));
      out.write("\" onClick=\"resourceRowSelect(this,'EditGroupResource',");
      out.print(count);
      out.write(")\"></td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"RESOURCENAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UresourceName.get(i)));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(UresourceName.get(i)));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"RESOURCEDESC\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UresourceDesc.get(i)));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(UresourceDesc.get(i)));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"DNSNAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(UdnsName.get(i))));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(UdnsName.get(i))));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"OSTYPE\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(UosType.get(i)));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(UosType.get(i)));
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"DEPARTMENT\" ");
   // Null ungrouped departments get the same empty value as in the member loop.
   if(Udepartment.get(i)!=null)
			{ 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(Udepartment.get(i)));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(Udepartment.get(i)));
      out.write(' ');
 
		}
		else
		{	 
      out.write(" value=\"\" > ");
 
		} 
      out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"LOCATION\" ");
  // Null ungrouped locations are handled the same way as departments.
  if(Ulocation.get(i)!=null)
			{ 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(Ulocation.get(i)));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(Ulocation.get(i)));
      out.write(' ');
 
		}
		else
		{ 
      out.write(" value=\"\" > ");
 
		} 
      out.write("</td>\t\n\t\t\t\t\t\t\t<td width=\"1%\">&nbsp;</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
 
			count++;
		}
			}
      // A blank trailing row ends the scrolling table. conf3, the hidden at-least-one-resource
      // warning, follows it and is shown or hidden by ValidateGroups.
      out.write("\n\t\t\t\t\t\t<tr class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"center\" width=\"3\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"16%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td width=\"1%\">&nbsp;</td>\n\t\t\t\t\t\t</tr>\n\t\n\t\t\t\t\t\t</table>\n                  \t\t\t</div>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n</table>\n<div align=\"left\" id=\"conf3\" class=\"hide\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.CreateGroup.Atleast_one_resource_should_be"));
      // The save button has type button, so the form is posted only through ValidateGroups and
      // AjaxAPI, never by a plain browser submit.
      out.write("</span></div>\n</td>\n</tr>\n<tr>\n<td align=\"center\" valign=\"middle\" colspan=\"3\">\n<button  type=\"button\" class=\"uni_button\" id=\"pick_save_btn_id\" onClick=\"return ValidateGroups(document.getElementById('EditGroupResource'));\"><span><em>");
      out.print(I18N.getMsg("Save"));
      // Cancel calls checking() with no arguments; it only touches the DOM, so it closes the
      // editor without saving.
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"checking();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</td>\n</tr>\n</table>\n</td></tr></table>\n </td>\n      <td class=\"admin_right_side\"><img src=\"");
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n    </tr>\n  </table>\n</form>\n</body>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is passed over silently. For other errors, output that is already
      // committed is flushed, and otherwise the buffer is cleared so error handling starts from an
      // empty page; an IOException while doing this is ignored.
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
        // When a page context exists, the Throwable goes to its page exception handling; if the
        // failure came before the context was created, it is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early return for group id 1, so the page context is
      // always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
