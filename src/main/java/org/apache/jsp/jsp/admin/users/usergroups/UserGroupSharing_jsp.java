/*
 * Renders the HTML dialog for sharing one resource, one account or one resource group with user
 * groups, at up to three levels: view, modify and manage. The "param" request parameter picks the
 * share type and which ID parameter is read. PersistenceHandler then supplies the groups that are
 * not yet shared and those already shared at each level. The page stores a fresh random token in
 * the session under a type-specific name and echoes it in the form. It then writes the client-side
 * scripts that move options between the available list and the three level lists. Hidden "*old_"
 * fields record the shares as they stood at render time.
 */
package org.apache.jsp.jsp.admin.users.usergroups;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * The container calls this servlet through HttpJspBase. Its only instance state is the expression
 * factory and instance manager set in _jspInit, so all request data in _jspService stays in local
 * variables and is never shared between concurrent requests.
 */
public final class UserGroupSharing_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports{

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the path of each included fragment to the value the container compares to detect that the
   * include has changed; it is exposed through getDependants.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  static {
    // The initial capacity of 2 matches the two includes registered below.
    _jspx_dependants = new java.util.HashMap<String,Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names that expression-language evaluation may use to resolve unqualified class names;
   * returned by getPackageImports.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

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

  static {
    // Fully qualified single-class imports, returned by getClassImports alongside the package set.
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Obtained once in _jspInit from the application's JSP context; null until the container has
   * initialised this servlet.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Also set in _jspInit and keyed to this servlet's configuration.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy, so every instance sees the same
   * entries.
   */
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
   * Runs once before the first request, so both fields below are ready before any call to
   * _jspService.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * No per-instance resources are held, so nothing is released on shutdown.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole page for one request into the page context's buffered writer. Any Throwable
   * raised while rendering goes to the catch block at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served. An error dispatch passes with any method so that an
    // error forward still renders. For example, a direct PUT gets a 405 and nothing else runs.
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
      // The content type is set before the page context is created, and so before any output is
      // buffered.
      response.setContentType("text/html");
      // Arguments: no error-page URL, a session is required, an 8192-byte buffer, and auto-flush
      // on. While output stays under that buffer size, an exception can still discard it through
      // clearBuffer in the catch block.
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

	// VIEW_CTX must be set by the view that includes this page. If it is absent, getUniqueId
	// throws a NullPointerException, which is handled by the catch block.
	final ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
	final String uniqueId = (String)viewContext.getUniqueId();
	final String THEME_DIR = (String)request.getAttribute("THEME_DIR"); 
	final String VIEW_ID = viewContext.getReferenceId();
	// Only the exact strings "TRUE" and "FALSE" change the session's PERSONALIZE attribute. Any
	// other value, including a different case, leaves it as it was.
	if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE")).equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");        
	}

	if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE")).equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// getUserPrincipal is dereferenced directly, so this page assumes an authenticated request.
final String userName = request.getUserPrincipal().getName();

// css.path is a JVM-wide system property. The first request that finds it unset stores its own
// THEME_DIR there, and every later request reuses that value whatever its own theme. All icon and
// image paths below start with csspath.
String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null){
	System.setProperty("css.path",csspath);
}

	// Button defaults for a writable server. The branch below swaps in a plain button type, a red
	// warning tooltip and the disabled style names when the server is a slave.
	String submitType="submit";
	String title="";
	String disableddelete="save_btn";
	String next_spl="next_spl";

	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave  ) 
	{    
		submitType="button";
		title="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		disableddelete="save_btn_disabled";
		next_spl = "nextd_spl";
	}
	// Each server-role flag is published as a global script variable holding the string 'true' or
	// 'false', not a boolean, so client scripts must compare strings.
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
out.write('\n');

	// Id comes from a parameter chosen by the share type. For resources, RESOURCEID wins and
	// PTRX_RESOURCEID is the fallback. A missing or unknown type leaves Id null, and every type
	// branch further down is skipped.
	String Id=null;	
	String userNam = request.getUserPrincipal().getName();
	Long userId = PersistenceHandler.getUserId(request);
	String typeOfUserGroupShare=request.getParameter("param");

	if(typeOfUserGroupShare!=null && typeOfUserGroupShare.equals("resourceUserGroupShare"))
	{
		String PTRX_ID= request.getParameter("RESOURCEID");
		PTRX_ID=(PTRX_ID==null)?request.getParameter("PTRX_RESOURCEID"):PTRX_ID;
		Id=PTRX_ID;
		
	}	
	else if(typeOfUserGroupShare!=null && typeOfUserGroupShare.equals("accountUserGroupShare"))
	{
		Id=request.getParameter("ACCOUNTID");
	}
	else if(typeOfUserGroupShare!=null && typeOfUserGroupShare.equals("groupUserGroupShare"))
	{
		Id=request.getParameter("RESOURCEGROUPID");
	}
	
	// isGroupAllowed is true for account shares and for the caller's default group. When set, the
	// manage list and its buttons are left out, and the available list shrinks from 28 to 17 rows
	// to match the shorter right column.
	boolean  isGroupAllowed= false;	
	boolean isDefaultGroup = false;
	boolean isCriteriaGroup = false;
	boolean adminRole = request.isUserInRole("Administrator");
 	boolean passRole = request.isUserInRole("Password Administrator");
	// Used only together with isCriteriaGroup, to replace the manage-level buttons with disabled
	// ones.
	boolean isCriteriaAdmin = PMPUtils.isUserOptionEnabled(userId,"CRITERIAADMIN");
	// Only the exact setting value "true" pre-checks the notify box. A null, "TRUE" or any other
	// value leaves it unchecked.
	String notifyUponShare = PMPUtils.getGeneralsettingOption("NOTIFYUPONSHARE");
	boolean isNotifyUponShare = false;
	if(notifyUponShare != null && notifyUponShare.equals("true"))
	{
		isNotifyUponShare = true;
	}
	
	// A new token is made on every render. It is stored in the session at the end of the setup
	// block and printed into the form, so a submitted form carries the value the session then
	// holds. Opening another dialog of the same type in the same session overwrites the stored
	// token.
	String clientToken =  MSPUtil.getRandomToken();
	// Each list element's toString is the group name shown to the user.
	// PersistenceHandler.getUserGroupId turns that name back into the ID used as the option value.
	ArrayList Nadmins = PersistenceHandler.getUnsharedGroups(Id,typeOfUserGroupShare);
	ArrayList admins = PersistenceHandler.getsharedGroups("readonly",Id,typeOfUserGroupShare);
	ArrayList Wadmins = PersistenceHandler.getsharedGroups("readwrite",Id,typeOfUserGroupShare);
	ArrayList Cadmins = PersistenceHandler.getsharedGroups("complete",Id,typeOfUserGroupShare);

	String message = null; 
	String owner="";
	String Manage="";
	String resMessage="";
	String clientTokenName="";
	// Each branch sets the session key for the token, the Manage label used in list headings, and
	// three HTML fragments. Names from storage are HTML-encoded as they are built, but the
	// surrounding markup is not, which is why these fragments are printed without further
	// encoding.
	if(typeOfUserGroupShare!=null && typeOfUserGroupShare.equals("resourceUserGroupShare"))
	{
		clientTokenName="RESOURCE_UGROUP_SHARE";
		// The Long constructor throws NumberFormatException when Id is null or not numeric. The
		// page then stops and the catch block handles the exception.
		long resId = (new Long(Id)).longValue();
		String resName = PersistenceHandler.getResourceName(resId);
		Manage=I18N.getMsg(".index.Resources");  
		String resOwner = PMPUtils.getResourceOwner(resId);
		
		message=I18N.getMsg("jsp.admin.users.usergroups.UserGroupSharing.Share_all_passwords_of_resourceName",new String[]{IAMEncoder.encodeHTML(resName)});  
		owner="<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Owner")+" </strong> <img src="+csspath+"/images/users_ico.gif>"+IAMEncoder.encodeHTML(resOwner);
		resMessage="<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Name")+" </strong> <img src="+csspath+"/images/resource_ico.gif>"+IAMEncoder.encodeHTML(resName);
		
	}
	else if(typeOfUserGroupShare!=null && typeOfUserGroupShare.equals("accountUserGroupShare"))
	{
		clientTokenName="ACCOUNT_UGROUP_SHARE";
		// Account shares never offer the manage level, so its list is replaced by an empty hidden
		// field.
		isGroupAllowed = true;
		Long accId =Long.valueOf(Id);
		String useractName=PMPUtils.getAccountName(accId);
		String resName = PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accId));
		message=I18N.getMsg("jsp.admin.users.usergroups.UserGroupSharing.Share_userAccounts_password_of_resourceName",new String[]{IAMEncoder.encodeHTML(useractName),IAMEncoder.encodeHTML(resName)});
		owner="<strong>"+I18N.getMsg("jsp.admin.users.usergroups.UserGroupSharing.User_Acccount")+" </strong> <img src="+csspath+"/images/users_ico.gif>"+IAMEncoder.encodeHTML(useractName);
		resMessage="<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Name")+" </strong> <img src="+csspath+"/images/resource_ico.gif>"+IAMEncoder.encodeHTML(resName);
		
	}
	else if(typeOfUserGroupShare!=null && typeOfUserGroupShare.equals("groupUserGroupShare"))
	{
		clientTokenName="GROUP_UGROUP_SHARE";
		String resGName = PMPUtils.getGroupName(Long.valueOf(Id));
		Long groupOwnerId = PMPUtils.getGroupOwnerID(new Long(Id));
		Manage=I18N.getMsg("jsp.audit.AuditScope.Resource_Groups");
		String resGOwner = PMPUtils.getUserName(groupOwnerId);
		// The default group is detected by string equality with the caller's default group ID. For
		// example, Id "301" and gId 301 match, but "0301" would not, since nothing is parsed.
		Long gId = PersistenceHandler.getDefaultGroupId(userNam);
		isCriteriaGroup = PersistenceHandler.isCriteriaGroup(new Long(Id));	
		isDefaultGroup = Id.equals(gId.toString());
		
		if(isDefaultGroup){
			isGroupAllowed = true;
		}
		
		message=I18N.getMsg("jsp.admin.users.usergroups.UserGroupSharing.Share_all_passwords_of_resources",new String[]{IAMEncoder.encodeHTML(resGName)});
		owner="<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Group_Owner")+" </strong> <img src="+csspath+"/images/users_ico.gif>"+IAMEncoder.encodeHTML(resGOwner);
		resMessage="<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Group")+" </strong> <img src="+csspath+"/images/resource_group_ico.gif>"+IAMEncoder.encodeHTML(resGName);
		
	}
	
	
	// The token key depends on the share type, so dialogs for a resource, an account and a group
	// each keep their own token in one session.
	request.getSession().setAttribute(clientTokenName,clientToken);
	
// initIt removes the first entry of the view list and, when nothing is selected, selects the first
// available group. addadmin moves every selected option to the end of the view list by copying
// text, value and class and then removing the original. Re-reading selectedIndex after each
// removal yields the next selected option, until it returns -1.
out.write("\n<script>\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\nfunction initIt() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tvar selectIndex = selectList.selectedIndex;\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickOptions = pickList.options;\n\tpickOptions[0] = null;\n\tif (!(selectIndex > -1)) {\n\t\tselectOptions[0].selected = true; \n\t\tselectOptions[0].defaultSelected = true; \n\t}\n\tselectList.focus(); \n}\nfunction addadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickList1 = document.getElementById(\"pAdmin\");\n\tvar pickOptions1 = pickList1.options;\n\tif(pickOptions1.length!=undefined)\n");
// deladmin is the reverse move. Each selected view-list option is appended to the available list
// and removed from the view list, again looping until no selection remains.
out.write("\t{\n\t\tvar pickOLength1 = pickOptions1.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength1 = 0;\n\t}\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\tvar noOfadmins = pickOLength/1 + pickOLength1/1 +1;\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\n\nfunction deladmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"Admin\");\n");
// addpassadmin and delpassadmin repeat the same move-by-copy loop between the available list and
// the modify list (pAdmin).
out.write("\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction addpassadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\n\tvar pickList = document.getElementById(\"pAdmin\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n");
out.write("\tvar pickList1 = document.getElementById(\"Admin\");\n\tvar pickOptions1 = pickList1.options;\n\tif(pickOptions1.length!=undefined)\n\t{\n\t\tvar pickOLength1 = pickOptions1.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength1 = 0;\n\t}\n\t// An item must be selected\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\nfunction delpassadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"pAdmin\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n");
// addpassaudit and delpassaudit use the same loop for the manage list (pAudit), which is written
// only when isGroupAllowed is false.
out.write("\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\n\nfunction addpassaudit() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\n\tvar pickList = document.getElementById(\"pAudit\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\t// An item must be selected\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n");
out.write("\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\nfunction delpassaudit() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"pAudit\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n");
// The share ID is attribute-encoded because it comes straight from a request parameter.
out.write("\t}\n}\n</script>\n\n<form name=\"UserShare\">\n<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n<tr><td colspan=\"3\" class=\"hide\">\n<input type=\"hidden\" name=\"id\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(Id) );
// Each count says how many indexed hidden fields follow for that level. For example, two
// view-level groups give rarrlen=2 plus readold_0 and readold_1.
out.write("\">\n<input type=\"hidden\" name=\"rarrlen\" value=\"");
out.print(admins.size());
out.write("\" >\n<input type=\"hidden\" name=\"warrlen\" value=\"");
out.print(Wadmins.size());
out.write("\" >\n<input type=\"hidden\" name=\"carrlen\" value=\"");
out.print(Cadmins.size());
out.write("\" >\n<input type=\"hidden\" name=\"clientToken\" value=\"");
out.print(clientToken);
out.write("\" >\n");
  // These loops record the group IDs shared at each level when the page was drawn, so the
  // submitted form carries the old state next to the edited lists.
  int l=0;
        int m=0;
		int n=0;
        for(l=0;l<admins.size();l++)
 		{
 		  
out.write("\n       <input type=\"hidden\" name=\"readold_");
out.print(l);
out.write("\" id=\"readold_");
out.print(l);
out.write("\" value=\"");
out.print(PersistenceHandler.getUserGroupId(admins.get(l).toString()));
out.write("\">\n ");
       
        }
        for(m=0;m<Wadmins.size();m++)
 		{
 		
out.write("\n       <input type=\"hidden\" name=\"writeold_");
out.print(m);
out.write("\" id=\"writeold_");
out.print(m);
out.write("\" value=\"");
out.print(PersistenceHandler.getUserGroupId(Wadmins.get(m).toString()));
out.write("\">\n   ");
   
        }
         for(n=0;n<Cadmins.size();n++)
 		{
 		
out.write("\n       <input type=\"hidden\" name=\"completeold_");
out.print(n);
out.write("\" id=\"completeold_");
out.print(n);
out.write("\" value=\"");
out.print(PersistenceHandler.getUserGroupId(Cadmins.get(n).toString()));
out.write("\">\n   ");
   
        }
        
out.write("\n</td></tr>\n<tr>\n\t<td style=\"padding:5px 0px 2px 0px;\">\n\t\t");
// resMessage and owner are printed raw because they contain markup. Their dynamic parts were
// encoded when they were built.
out.print(resMessage);
out.write("\n\t</td>\n\t<td></td>\n\t<td style=\"padding:5px 0px 2px 0px;\">");
out.print(owner);
out.write("</td>\n</tr>\n<tr><td height=\"11\" colspan=\"3\" class=\"grad_shad\"> </td></tr>\n<tr><td height=\"5\" colspan=\"3\"> </td></tr>\n<tr>\n\t<td  width=\"45%\" align=\"left\" valign=\"top\">\n\t\t<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t<tr>\n\t\t\t\t<th align=\"left\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
// Opens the user group details in a separate dialog. The heading text is inserted into the dialog
// options without encoding.
out.write("</span><span style=\"font-weight:normal;padding-left:4px;\">(<a href=\"javascript:onClick=centreDialog('/PadminUserGroups.cc?isDialog=true','title=");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
out.write(",closePrevious=false',1000);\"><span style=\"color: rgb(4, 122, 255);font-weight:normal;\" class=\"hand\">");
out.print(I18N.getMsg("jsp.padminusergroups.view_details"));
out.write("</span></a>)</span></th>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td>\n\t<select NAME=\"PasswordUser\" ID=\"PasswordUser\" ");
 if(!isGroupAllowed){
out.write("SIZE=\"28\"");
}else{
out.write("SIZE=\"17\"");
}
out.write(" multiple=\"multiple\" style=\"width: 260px\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\"> \n ");

 	// Only the available list is sorted. The shared lists below keep the order the loader
 	// returned.
 	Nadmins = SortUtil.sortArrayList(Nadmins);
    for(int i=0;i<Nadmins.size();i++)
	{
 
 
out.write("\n\t <option value=\"");
// The option value is the group ID and the text is the encoded name. The move scripts copy both,
// so the ID stays with the group whichever list it ends up in.
out.print(PersistenceHandler.getUserGroupId(Nadmins.get(i).toString()));
out.write("\" class=\"userhigh\">");
out.print(IAMEncoder.encodeHTML(Nadmins.get(i).toString()));
out.write("</option> \n");
  
 }
 
// swap_01 buttons add the selection to a level and swap_02 buttons take it back. The first pair
// targets the view list and the second the modify list.
out.write("\n</select>\n</td>\n</tr>\n</table>\n</td>\n<td valign=\"top\" width=\"*\" align=\"center\"  style=\"padding:0px 15px 0px 15px;\">\n<br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin();\">\n<br><br><br><br>\n<br><br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addpassadmin();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"delpassadmin();\">\n");
 // The manage-level button pair appears only when isGroupAllowed is false. For a criteria group
 // viewed by a criteria admin, look-alike buttons with a not-allowed tooltip and a help link are
 // shown instead of working ones.
 if(!isGroupAllowed){
out.write("\n<br><br><br><br>\n<br><br><br>\n");
 if(isCriteriaGroup && isCriteriaAdmin){
out.write("\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a onclick=\"centrePopup('ACContextHelp.ma?TARGET=criteria_group_manage_share','new',800,450,1,1);\" href=\"javascript:void(null)\" style=\"float:right;position:relative;right:-5px\"><img width=\"18\" height=\"18\" src=\"");
out.print(csspath);
out.write("/images/contexthlp.gif\"/></a>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swapd_01_btn\" style=\"position:relative;float:right;right:-1px\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.UserGroupSharing.This_operation_is_not_allowed"));
out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,300)\" onmouseout=\"UnTip()\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swapd_02_btn\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.UserGroupSharing.This_operation_is_not_allowed"));
out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,300)\" onmouseout=\"UnTip()\">\n");
}
else{
out.write("\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addpassaudit();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"delpassaudit();\">\n");
}
out.write('\n');
}
out.write("\n</td>\n<td align=\"left\" valign=\"top\" width=\"*\"> \n\t<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t<tr>\n\t\t\t<th align=\"left\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.View"));
out.write(' ');
out.print(Manage);
// The NAME values read, write and complete are what the form submits. The IDs Admin, pAdmin and
// pAudit are what the scripts look up, so renaming one side means changing the scripts too.
out.write("</th>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td>\n\n\t<select NAME=\"read\" ID=\"Admin\" SIZE=\"7\" multiple=\"multiple\" style=\"width: 260px\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n ");

  for(int i=0;i<admins.size();i++)
 {
 
 
out.write("\n\t <option value=\"");
out.print(PersistenceHandler.getUserGroupId(admins.get(i).toString()));
out.write("\" class=\"userhigh\">");
out.print(IAMEncoder.encodeHTML(admins.get(i).toString()));
out.write("</option> \n");
  
 }
 
out.write("\n</select>\n</td>\n</table>\n<BR>\n<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t<tr>\n\t\t<th align=\"left\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.Modify"));
out.write(' ');
out.print(Manage);
out.write("</th>\n\t</tr>\n\t<tr>\n\t\t<td>\n<select NAME=\"write\" ID=\"pAdmin\" SIZE=\"7\" multiple=\"multiple\" style=\"width: 260px\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\"> \n ");
 
  for(int i=0;i<Wadmins.size();i++)
 {
 
 
out.write("\n\t <option value=\"");
out.print(PersistenceHandler.getUserGroupId(Wadmins.get(i).toString()));
out.write("\" class=\"userhigh\">");
out.print(IAMEncoder.encodeHTML(Wadmins.get(i).toString()));
out.write("</option> \n");
  
 }
 
out.write("\n</select>\n</td>\n</tr>\n</table>\n");
 // When the manage level is not offered, an empty hidden field named complete still keeps that
 // parameter in the form.
 if(!isGroupAllowed){
out.write("\n<BR>\n<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t<tr>\n\t\t<th align=\"left\" valign=\"middle\">");
out.print(I18N.getMsg("java.ReportUtil.Manage"));
out.write(' ');
out.print(Manage);
out.write("</th>\n\t</tr>\n\t<tr>\n\t\t<td>\n<select NAME=\"complete\" ID=\"pAudit\" SIZE=\"7\" multiple=\"multiple\" style=\"width: 260px\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n ");

 for(int i=0;i<Cadmins.size();i++)
 {
 
 
out.write("\n\t <option value=\"");
out.print(PersistenceHandler.getUserGroupId(Cadmins.get(i).toString()));
out.write("\" class=\"userhigh\">");
out.print(IAMEncoder.encodeHTML(Cadmins.get(i).toString()));
out.write("</option> \n");
  
 }
 
out.write("\n</select>\n</td>\n</tr>\n</table>\n");
 } else { 
out.write("\n<input type=\"hidden\" name=\"complete\">\n");
 }
out.write("\n\n</td>\n</tr>\n<tr>\n\t<td colspan=\"3\" style=\"padding-top:10px;\" >\n\t\t<input id=\"share_notify\" type=\"checkbox\" ");
if(isNotifyUponShare){
out.write("checked");
}
out.write(" name=\"share_notify\">\n\t\t<label for=\"share_notify\">");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.NotifyMsg"));
out.write("</label>\n\t\t<img id=\"Policy_ico\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.NotifyMsgTitle"));
out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA',WIDTH,300)\" src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\">\n\t</td>\n</tr>\n<tr>\n<td ALIGN=\"center\" colspan=\"3\" style=\"padding-top:10px;\">\n<button  type=\"button\" class=\"uni_button\"  onClick=\"userShare('");
// The share type sits inside a script string inside an onClick attribute. It is therefore escaped
// for script first and then encoded for the attribute.
out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(typeOfUserGroupShare)));
out.write("')\"><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n</td>\n</tr>\n<tr><td height=\"5\" colspan=\"3\"> </td></tr>\n");
 // message stays null only when the share type matched none of the three branches, and then the
 // information row is left out.
 if(message!=null){ 
out.write("\n<tr><td colspan=\"3\" class=\"resource_info\"><strong>");
out.print(I18N.getMsg("jsp.admin.users.usergroups.UserGroupSharing.Information"));
out.write("</strong> ");
out.print(message);
out.write("</td></tr>\n");
}
out.write("\n</table>\n</form>\n  \n  \n  \n  ");
    out.write('\n');
  } catch (java.lang.Throwable t) {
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
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      else throw new ServletException(t);
    }
  } finally {
    // Runs on every path, including early failures, returning the page context obtained for this
    // request to the factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
