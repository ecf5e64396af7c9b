/*
 * Renders the organization management dialog, in which the users who manage the organization named
 * by the ORGID parameter can be added or removed. There are two multi-select lists: users who do
 * not yet manage the organization, and users who already do. Below them are a notification
 * recipient list and Save/Cancel buttons. _jspInit runs once to fetch the EL factory and instance
 * manager. Each request then passes through _jspService, which checks the HTTP method, opens a
 * page context and reads the view context and the caller's identity. It queries the managed and
 * unmanaged users per role with the thread's organization filter temporarily bypassed, and writes
 * HTML plus inline script that moves options between the two lists in the browser. All per-request
 * data stays in locals, so nothing is shared between concurrent requests except the static import
 * and dependency sets.
 */
package org.apache.jsp.jsp.admin.organizations;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;
import java.util.HashSet;

import javax.servlet.ServletException;

/**
 * One servlet instance serves every request for this page, so the only instance fields are the two
 * assigned in _jspInit; everything request-specific is a local of _jspService.
 */
public final class ManageOrganization_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Process-wide factory used to borrow a PageContext at the start of each request and hand it
   * back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified stamp, so the container can tell when
   * either fragment changes; getDependants returns this same map.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package imports reported through getPackageImports, letting the runtime resolve unqualified
   * class names the same way the page's own imports do.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports reported through getClassImports, the counterpart of the package set
   * above.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 2 matches the two fragment entries put just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Set once in _jspInit; never read again in this page.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Set once in _jspInit from the servlet config; not used by _jspService here.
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

  /**
   * Runs once before the first request; both lookups need the servlet config, which is only
   * available after the container initializes the servlet.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

// Only GET, POST and HEAD may render the page; error dispatches are let through whatever their
// method, so an error forward into this page still works.
final java.lang.String _jspx_method = request.getMethod();
if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
// A PUT or DELETE, for example, gets a 405 and no body from the page.
response.sendError(405, "JSPs only permit GET POST or HEAD");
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
      // Arguments: no error page URL, a session is required, an 8192-byte buffer, and autoflush
      // on. The buffer is what lets the catch block discard partial output while the response is
      // still uncommitted.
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
 
// VIEW_CTX must be set as a request attribute before this page runs; without it getUniqueId throws
// a NullPointerException, which the outer catch passes to the page exception handler.
ViewContext viewctxt = (ViewContext)request.getAttribute("VIEW_CTX");
String viewName = viewctxt.getUniqueId();
String lookupName = (String) request.getAttribute("THEME_DIR");
String referenceId=viewctxt.getReferenceId();
// Only the exact values TRUE and FALSE change the session flag; any other value, or no parameter,
// leaves a previously stored flag in place.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
    session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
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

// Requires an authenticated request, since getUserPrincipal returns null otherwise and getName
// would throw.
String currentUser = request.getUserPrincipal().getName(); 
// An existing css.path system property wins over the request's THEME_DIR. A null THEME_DIR becomes
// the text "null" through the string concatenation. The first request stores its value JVM-wide,
// so later requests with a different THEME_DIR still get the first one.
String csspath = System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR"));
if (System.getProperty("css.path") == null){
      System.setProperty("css.path",csspath);
}

    // Defaults for the save and next controls. On a slave they become a plain button with disabled
    // classes and a red mouseover tooltip carrying the localized not-permitted message.
    String submitType = "submit";
    String slaveTitle = "";
    String submitClass = "save_btn";
    String nextClass = "next_spl";
    if(ClientUtil.isSlave()||ClientUtil.isMSSQLSlave){
        submitType = "button";
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
    	nextClass="nextd_spl";
   																						
    }
  

// Each server-state flag is emitted as a JavaScript string 'true' or 'false', not a boolean, so
// client checks must compare against the string.
if(ClientUtil.isSlave()){
    out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{
    out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isSlaveServer()){
    out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isMSSQLSlave()){
    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isPGSQLSlave()){
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");		
}
out.write("\n\n\n\n");

		// ORGNAME is used only for display, while ORGID keys every user query. CONTACTNAME carries
		// the account manager's user id, parsed only when MSPUtil.isValid accepts it.
		String currentUserName = request.getUserPrincipal().getName();
		Long currentUserId = PersistenceHandler.getUserId(request);
		String orgId = request.getParameter("ORGID");
		String orgName = request.getParameter("ORGNAME");
		String accMgrStr = request.getParameter("CONTACTNAME");
		String accMgr = "";
		// Stays 0 when no account manager is supplied. It is compared against managed admin ids
		// below and sent to the client in the orgAccMgr field.
		Long accMgrId  = 0L;
		if(MSPUtil.isValid(accMgrStr)){
			accMgrId = Long.valueOf(accMgrStr);
			accMgr = PMPUtils.getUserName(accMgrId);
		}
		
		// Empty defaults, replaced by the query results below.
		ArrayList managedAdmins = new ArrayList();
		ArrayList managedPassAdmins = new ArrayList();
		ArrayList managedPassAuditors = new ArrayList();
		ArrayList managedUsers = new ArrayList();
		ArrayList unManagedAdmins = new ArrayList();
		ArrayList unManagedPassAdmins = new ArrayList();
		ArrayList unManagedPassAuditors = new ArrayList();
		ArrayList unManagedUsers = new ArrayList();
		
		// Saves the thread's current flag, forces the organization filter off for the eight
		// queries, and restores the saved value in finally. This keeps the bypass from outliving
		// this request on a reused thread, even when a query throws. The "false" set after the
		// queries is therefore overwritten by the restore.
		String oldSkipFlagValue = null;
		try{
			oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
			PMPThreadLocal.setSkipOrganizationFilter("true");
			managedAdmins = PersistenceHandler.getManagedMSPUsers(orgId,"Administrator",true,false);
			managedPassAdmins = PersistenceHandler.getManagedMSPUsers(orgId, "Password Administrator",true,false);
			managedPassAuditors = PersistenceHandler.getManagedMSPUsers(orgId, "Password Auditor",true,false);
			managedUsers = PersistenceHandler.getManagedMSPUsers(orgId, "Password User",true,false);
			// Unmanaged lookups also take the caller's id, unlike the managed ones.
			unManagedAdmins = PersistenceHandler.getUnManagedMSPUsers(orgId, currentUserId.longValue(), "Administrator",true);
			unManagedPassAdmins = PersistenceHandler.getUnManagedMSPUsers(orgId, currentUserId.longValue(), "Password Administrator",true);
			unManagedPassAuditors = PersistenceHandler.getUnManagedMSPUsers(orgId, currentUserId.longValue(), "Password Auditor",true);
			unManagedUsers = PersistenceHandler.getUnManagedMSPUsers(orgId, currentUserId.longValue(), "Password User",true);
			PMPThreadLocal.setSkipOrganizationFilter("false");
		}finally{
				PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
		}
		
		
		// Merging the four role lists into a HashSet counts a user who holds several roles only
		// once, and the list order is not preserved. For example, admins [5,7] and users [7,9]
		// give the set {5,7,9}, so manMspUserArrlen is 3 and the hidden fields are oldUsers_0 to
		// oldUsers_2.
		HashSet managedMSPUsersList = new HashSet();
		managedMSPUsersList.addAll(managedAdmins);
		managedMSPUsersList.addAll(managedPassAdmins);
		managedMSPUsersList.addAll(managedPassAuditors);
		managedMSPUsersList.addAll(managedUsers);
		ArrayList allManagedMSPUsers = new ArrayList(managedMSPUsersList);
	
		// The same de-duplication for users who do not yet manage the organization.
		HashSet unManagedMSPUsersList = new HashSet();
		unManagedMSPUsersList.addAll(unManagedAdmins);
		unManagedMSPUsersList.addAll(unManagedPassAdmins);
		unManagedMSPUsersList.addAll(unManagedPassAuditors);
		unManagedMSPUsersList.addAll(unManagedUsers);
		ArrayList allUnmanagedUsers = new ArrayList(unManagedMSPUsersList);
		
		// The returned ids are Strings; they are parsed to Long in the notification loop below.
		ArrayList adminsToNotify = PersistenceHandler.getTechnicians(true, true, true);
		
      // addadmin copies each selected option of MSPUsers into ManagedMSPUsers, keeping its value
      // and role class. Because singleSelect is true, each copied option is removed from the
      // source; that shifts selectedIndex to the next selected option, until -1 ends the loop.
      // Grey optgroup entries are not options, so they can never be picked or moved.
      out.write("\n<script type=\"text/javascript\">\n\t\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\n\nfunction initIt() \n{\n\tvar selectList = document.getElementById(\"MSPUsers\");\n\tvar selectOptions = selectList.options;\n\tvar selectIndex = selectList.selectedIndex;\n\tvar pickList = document.getElementById(\"ManagedMSPUsers\");\n\tvar pickOptions = pickList.options;\n\tpickOptions[0] = null;\n\tif (!(selectIndex > -1)) \n\t{\n\t\tselectOptions[0].selected = true; \n\t\tselectOptions[0].defaultSelected = true; \n\t}\n\tselectList.focus(); \n}\nfunction addadmin() \n{\n\tvar loggedInUser=document.getElementById(\"loggedInUser\").value;\n\tvar selectList = document.getElementById(\"MSPUsers\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(\"ManagedMSPUsers\");\n\tvar pickOptions = pickList.options;\n");
      // The pickOLength/1 division turns the length into a number before adding 1. The loop
      // appends at the current end of the pick list and re-reads both the index and the length
      // after every move.
      out.write("\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\tvar noOfadmins = pickOLength/1 + 1;\n\t//var noOfadmins = pickOLength/1 + pickOLength1/1 +1;\n\twhile (selectIndex > -1) \n\t{\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) \n\t\t{\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\nfunction deladmin()\n{\n\tvar selectList = document.getElementById(\"MSPUsers\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"ManagedMSPUsers\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n");
      // deladmin mirrors addadmin and moves selected managed entries back to MSPUsers. updatePage
      // closes the dialog, hides the mc_msg banner after 10 seconds, and refreshes the
      // organization list table only when that table is on the page.
      out.write("\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\n\nfunction updatePage(resp,reqOtions)\n{\n        closeDialog();\n        setTimeout(\"parent.document.getElementById('mc_msg').className='hide';\",10000);\n        if(document.getElementById(\"OrganizationListView_TABLE\")!=undefined)\n        {\n            updateData(document.getElementById(\"OrganizationListView_TABLE\"));\n        }\n}\n</script>\n\n<form name=\"ManageOrganization\">\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n\t<tr><td colspan=\"3\" class=\"hide\">\n\t\t\t<input type=\"hidden\" name=\"orgId\" value=\"");
      // The organization id is encoded for an attribute context, because it comes straight from
      // the request.
      out.print(IAMEncoder.encodeHTMLAttribute(orgId));
      out.write("\">\n\t\t\t<input type=\"hidden\" id=\"loggedInUser\" name=\"loggedInUser\" value=\"");
      out.print(currentUserName);
      out.write("\">\n\t\t\t<input type=\"hidden\" name=\"manMspUserArrlen\" value=\"");
      // The number of distinct managed users, matching the count of oldUsers_n fields written just
      // below.
      out.print(allManagedMSPUsers.size());
      out.write("\">\n\t\t\t<input type=\"hidden\" id=\"orgAccMgr\" name=\"orgAccMgr\" value=\"");
      out.print(accMgrId);
      out.write("\">\n\t\t\t");
 
			// Writes one hidden oldUsers_n input per distinct managed user id, indexed from 0, so
			// the initial managed set travels to the client along with the form.
			for(int l=0;l < allManagedMSPUsers.size();l++){ 
      out.write("\n\t\t\t<input type=\"hidden\" name=\"oldUsers_");
      out.print(l);
      out.write("\" id=\"oldUsers_");
      out.print(l);
      out.write("\" value=\"");
      out.print(allManagedMSPUsers.get(l));
      out.write("\">\n\t\t\t");
} 
      out.write("\n\t</td></tr>\n\t<tr><td colspan=\"3\" height=\"5\"></td></tr>\n\t<tr>\n\t\t<td colspan=\"3\" style=\"padding:5px 0px 2px 0px;\">\n\t\t\t<strong>");
      out.print(I18N.getMsg("java.ReportUtil.Organization"));
      out.write("</strong>\n\t\t\t&nbsp;:&nbsp;<img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/orgn_small.gif\">&nbsp;&nbsp;<strong>");
      out.print(IAMEncoder.encodeHTML(orgName));
      out.write("</strong>\t\t\t\t\t\t\n\t\t</td>\t\t\n\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"grad_shad\" height=\"11\" colspan=\"3\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td height=\"5\" colspan=\"3\"> </td>\n\t\t</tr>\n\n\t<tr>\n\t\t<td  width=\"45%\" align=\"left\" valign=\"top\">\n\t\t\t<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t\t<tr>\n\t\t\t\t\t<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.Users_lists"));
      out.write("</th>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t<select NAME=\"MSPUsers\" ID=\"MSPUsers\" SIZE=\"18\" multiple=\"multiple\" style=\"width: 260px\" onchange=\"Tip(this[this.selectedIndex].text+' ('+this[this.selectedIndex].value+')');\" onmouseout=\"UnTip();\">\n\t\t\t\t\t\t\t");
 
							
							// The caller appears in the unmanaged list as an empty grey optgroup,
							// not an option, so they cannot move themselves into the managed list.
							for (int i = 0; i < unManagedAdmins.size(); i++) {
								
									if(currentUserId.equals(unManagedAdmins.get(i))){
							
      out.write("\n\t\t\t\t\t\t\t<optgroup label=\"");
      // The optgroup label is the HTML-encoded audit name of the user id, while the element id is
      // the raw numeric id.
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long) unManagedAdmins.get(i))));
      out.write("\"  id=\"");
      out.print(unManagedAdmins.get(i));
      out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n\t\t\t\t\t\t\t");
 
										}
										else{
								
      out.write("\n\t\t\t\t\t\t\t<option value=\"");
      out.print(unManagedAdmins.get(i));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long) unManagedAdmins.get(i))));
      out.write("</option> \n\t\t\t\t\t\t\t");

									}
							}
							
						
							// Password administrators are always movable; each role's CSS class
							// (padminhigh here) matches a legend icon at the bottom of the dialog.
							for (int i = 0; i < unManagedPassAdmins.size(); i++) {
								
								
      out.write("\n\t\t\t\t\t\t\t<option value=\"");
      out.print(unManagedPassAdmins.get(i));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long) unManagedPassAdmins.get(i))));
      out.write("</option> \n\t\t\t\t\t\t\t");
 
							}
							
						
							 // Unmanaged password auditors are rendered as movable options with
							 // the paudithigh class.
							 for (int i = 0; i < unManagedPassAuditors.size(); i++) {
								
								
      out.write("\n\t\t\t\t\t\t\t<option value=\"");
      out.print(unManagedPassAuditors.get(i));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long) unManagedPassAuditors.get(i))));
      out.write("</option> \n\t\t\t\t\t\t\t");
 
							}
							
							// Unmanaged password users are rendered as movable options with the
							// userhigh class.
							for (int i = 0; i < unManagedUsers.size(); i++) {
								
								
      out.write("\n\t\t\t\t\t\t\t<option value=\"");
      out.print(unManagedUsers.get(i));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long) unManagedUsers.get(i))));
      out.write("</option> \n\t\t\t\t\t\t\t");
 
							}  
						
      out.write("\t\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t\t<td valign=\"center\" width=\"*\" align=\"center\" style=\"padding:0px 15px 0px 15px;\">\n\t\t\t<br><br><br>\n\t\t\t<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addadmin();\"><br>\n\t\t\t<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin();\">\n\t\t\t<br><br><br><br><br><br><br><br>\n\n\t\t</td>\n\t\t<td align=\"left\" valign=\"top\" width=\"45%\" > \n\t\t\t<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t\t<tr>\n\t\t\t\t\t<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.Managing_Organizations"));
      out.write(" </th>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t<select NAME=\"ManagedMSPUsers\" ID=\"ManagedMSPUsers\" SIZE=\"18\" multiple=\"multiple\" style=\"width: 260px\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text+' ('+this[this.selectedIndex].value+')');\" onmouseout=\"UnTip();\">\n\t\t\t\t\t\t\t");
 
							
							// A managed administrator is locked as a grey optgroup if they are the
							// caller, the account manager, or a resource owner of the
							// organization. Otherwise they are a removable option. For example,
							// with caller 3 and account manager 5, admins 3 and 5 show grey and
							// admin 8 can be moved out.
							for (int i = 0; i < managedAdmins.size(); i++) {
								Long manAdminId = (Long) managedAdmins.get(i);
								// Long.valueOf(orgId) is evaluated on every iteration and throws
								// NumberFormatException for a missing or non-numeric ORGID; the
								// outer catch handles it.
								boolean isResOwner = PersistenceHandler.isClientOrgResourceOwner(manAdminId, Long.valueOf(orgId));
							
									
								if (!(currentUserId.equals(managedAdmins.get(i))) && !(accMgrId.equals(managedAdmins.get(i))) && !isResOwner) {
							
      out.write("\n\t\t\t\t\t\t\t<option value=\"");
      out.print(managedAdmins.get(i));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long) managedAdmins.get(i))));
      out.write("</option>\n\t\t\t\t\t\t\t");
 
									}
									else{
								 
      out.write("\n\t\t\t\t\t\t\t<optgroup label=\"");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long) managedAdmins.get(i))));
      out.write("\" id=\"");
      out.print(managedAdmins.get(i));
      out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n\t\t\t\t\t\t\t");
 
									} 
							}
						
							// Password administrators are locked only for the account-manager and
							// resource-owner cases; the caller check used for administrators is
							// not applied here.
							for (int i = 0; i < managedPassAdmins.size(); i++) {
								Long manAdminId = (Long) managedPassAdmins.get(i);
								boolean isResOwner = PersistenceHandler.isClientOrgResourceOwner(manAdminId, Long.valueOf(orgId));
								if (!(accMgrId.equals((Long) managedPassAdmins.get(i))) && !isResOwner) {
								
      out.write("\n\t\t\t\t\t\t\t\t<option value=\"");
      out.print(managedPassAdmins.get(i));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long) managedPassAdmins.get(i))));
      out.write("</option>\n\t\t\t\t\t\t\t\t");
 
								}
								else{
							
      out.write("\n\t\t\t\t\t\t\t\t<optgroup label=\"");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long) managedPassAdmins.get(i))));
      out.write("\" id=\"");
      out.print(managedPassAdmins.get(i));
      out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n\t\t\t\t\t\t\t\t");
 
								}	
							}
						
							 // Managed password auditors and users are always removable options.
							 for (int i = 0; i < managedPassAuditors.size(); i++) {
								
								
      out.write("\n\t\t\t\t\t\t\t<option value=\"");
      out.print(managedPassAuditors.get(i));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long) managedPassAuditors.get(i))));
      out.write("</option> \n\t\t\t\t\t\t\t");
 
							}
							
						
																		
							// Managed password users get the userhigh class, the same as in the
							// unmanaged list.
							for (int i = 0; i < managedUsers.size(); i++) {
								
								
      out.write("\n\t\t\t\t\t\t\t<option value=\"");
      out.print(managedUsers.get(i));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long) managedUsers.get(i))));
      out.write("</option> \n\t\t\t\t\t\t\t");
 
							}
						
      out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t<BR>\n\t\t</td>\n\t</tr>\n\n\t<tr><td colspan=\"3\" height=\"12\"></td></tr>\n\n\t<tr>\n\t\t<td nowrap colspan=\"3\">\n\t\t\t<span><strong><font color=\"#FF0000\">*</font></strong>&nbsp;");
      out.print(I18N.getMsg("jsp.admin.organizations.manage.Send_notification_to"));
      out.write("</span>\n\n\t\t\t<select name=\"NotifyAdmin\" class=\"txtbox\" >\n\t\t\t");
 
			
			// The recipient list offers every technician except the caller. Option values are
			// numeric user ids and labels are encoded audit names.
			String techName 		= null;
			String fullName 		= null;
			Long uId 				= null;
			int technicianSize 		= adminsToNotify.size();
			
			for(int i=0; i< technicianSize; i++)
			{
				// Long.parseLong throws NumberFormatException on a non-numeric entry, which aborts
				// the rest of the page through the outer catch.
				uId 		= Long.parseLong((String)adminsToNotify.get(i));
				fullName 	= PMPUtils.getUserAuditName(uId);
				techName 	= PMPUtils.getUserName(uId);
				
				// Comparing two Long objects with equals matches ids by value, so the caller is
				// skipped even when the objects differ.
				if(!(currentUserId.equals(uId))){
			
      out.write("\n\t\t\t\t<option value=\"");
      out.print(uId);
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(fullName));
      out.write("</option> \n\t\t\t\t");
 }} 
		
      // The form has no action; Save only calls the client-side manageOrganization(), and Cancel
      // just closes the dialog.
      out.write("\n\t\t\t</select>\t\t\t\n\t\t</td>\n\t</tr>\n\n\t<tr><td colspan=\"3\" height=\"12\"></td></tr>\n\t\n\t<tr>\n\t\t<td ALIGN=\"center\" height=\"45\" colspan=\"3\" style=\"padding-top:10px;\" class=\"textrow_m\">\n\t\t\t<button id=\"manageOrgSave\" type=\"button\" class=\"uni_button\"  onClick=\"manageOrganization()\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n\t\t\t&nbsp;&nbsp;\n\t\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n\t\t</td>\n\t</tr>\n\n\t<tr>\n\t\t<td colspan=\"3\" class=\"resource_info\">\n\t\t\t<div style=\"margin-top:5px;\"><strong>");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.Legend"));
      // The legend icons use a fixed theme path, not the csspath worked out above.
      out.write("</strong>\n\t\t\t\t<img src=\"/themes/passtrix/images/admin_id.gif\" style=\"margin-left:6px;margin-right:3px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Administrators"));
      out.write("\n\t\t\t\t<img src=\"/themes/passtrix/images/padmin_id.gif\" style=\"margin-left:6px;margin-right:3px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators"));
      out.write("\n\t\t\t\t<img src=\"/themes/passtrix/images/pauditor_id.gif\" style=\"margin-left:6px;margin-right:3px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditors"));
      out.write("\n\t\t\t\t<img src=\"/themes/passtrix/images/pauser_id.gif\" style=\"margin-left:6px;margin-right:3px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Users"));
      out.write("\n\t\t\t</div>\n\t\t</td>\n\t</tr>\n</table>\n</form>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page silently. For any other Throwable, buffered output is
      // flushed if the response is already committed, or discarded if not, so an error page can
      // start from an empty body.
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
        // Without a page context, which happens if getPageContext itself failed, the Throwable is
        // wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Always runs, returning the page context to the factory even after an error; releasing a
      // null context is what happens when getPageContext never succeeded.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
