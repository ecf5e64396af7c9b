/*
 * Renders the HTML dialog where a user grants other users access to a resource, a user account or
 * a resource group, in three tiers: view ("readonly"), modify ("readwrite") and manage
 * ("complete"). The "param" request parameter picks the kind of target and which request parameter
 * holds its id. That id drives one lookup of unshared users per role, and one lookup of shared
 * users per role and per tier, which fill the left list and the tier lists. Each tier's shared
 * users are merged without duplicates and echoed as indexed hidden inputs next to the new
 * selections. A random token is kept in the session under a key tied to the target kind and
 * written into the form. Inline JavaScript moves options between the left "PasswordUser" list and
 * the tier lists "Admin", "pAdmin" and "pAudit".
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;
import java.util.HashSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class UserSharing_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Obtained once for the class. _jspInit uses it to reach the expression factory, and _jspService
   * uses it to create and release the page context of each request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp and is returned by getDependants, so the
   * container can detect when an included fragment changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The capacity of 2 matches the two entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import names, reported to the container through getPackageImports and
   * getClassImports; both sets are filled once in the static blocks and never changed afterwards.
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

  /**
   * Set once in _jspInit from this servlet's own config, before any request is served.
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
   * Runs before the first request, so both fields are ready when _jspService starts; it needs
   * getServletConfig to be available already.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release here, because the per-request page context is released in the finally block
   * of _jspService.
   */
  public void _jspDestroy() {
  }

  /**
   * Checks the HTTP method, sets up the page context and writer, computes the share data, writes
   * the page in one pass, and then routes any failure through the catch block.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check, so an error page reached from, for example, a PUT
    // request can still render.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      // Any method other than GET, POST or HEAD gets a 405 response, and nothing else is written.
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
      // The arguments ask for no error page URL, a session, an 8192-character buffer and
      // autoflush. With autoflush, a large page can be committed before an exception is thrown,
      // which is why the catch block checks isCommitted.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Not null, because the page context was requested with a session.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

    
	// VIEW_CTX must be set as a request attribute before this page runs; without it, getUniqueId
	// throws a NullPointerException, and the catch block below handles it.
	ViewContext vc	=	(ViewContext) request.getAttribute("VIEW_CTX");
	String uniqId	= 	vc.getUniqueId();
	String theme_dir = (String)request.getAttribute("THEME_DIR");
	String refId	= 	vc.getReferenceId(); 
    
    // Only the exact values "TRUE" and "FALSE" change the session flag, and the comparison is case
    // sensitive. A missing parameter or any other value, such as "true", leaves the earlier
    // session value as it was.
    if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
     session.setAttribute("PERSONALIZE","TRUE");
    }
    if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
     session.setAttribute("PERSONALIZE","FALSE");
    }
    
out.write('\n');










out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    
 	request.getUserPrincipal().getName();	
	// The empty-string prefix turns a missing THEME_DIR attribute into the text "null" instead of
	// a null reference.
	String thmImgDir = "" + (String)request.getAttribute("THEME_DIR");
	// An existing css.path system property takes precedence over the theme directory. The first
	// request that finds the property unset stores its own theme directory for the whole JVM, so
	// later requests with another theme still get the first stored path.
	String csspath	 =	System.getProperty("css.path",thmImgDir);
	
	if (System.getProperty("css.path") == null) {
	 System.setProperty( "css.path",csspath );
	}

	// Defaults for a server that accepts changes; the replication check below replaces them with
	// disabled variants.
	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";
	//No I18N	
	
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	 // On a replica the submit control becomes a plain button with disabled styling, and a red
	 // tooltip carries the localized "not permitted" message.
	 submitType = "button";
	 slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; //No I18N
	 submitClass = "save_btn_disabled";	//No I18N
	 nextClass = "nextd_spl";	//No I18N
   }
// Each of the four script blocks exposes a replication flag as the quoted string 'true' or
// 'false', not as a boolean. Client code must therefore compare strings, because the non-empty
// string 'false' is truthy in JavaScript.
out.write("\n<script>\nvar isSlave_JS_VAR = ");
if(ClientUtil.isSlave()) {
out.write("'true'");	//No I18N
}
else {
out.write("'false'");	//No I18N
}
out.write(";\n</script>\n");
out.write('\n');
out.write("\n<script>\nvar isSlaveServer_JS_VAR = ");
if(ClientUtil.isSlaveServer()) {
out.write("'true'");	//No I18N
}
else { 
out.write("'false'"); //No I18N
}
out.write(";\n</script>\n");
out.write('\n');
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = ");	//No I18N
if(ClientUtil.isMSSQLSlave()) {
out.write("'true'");	//No I18N
}
else {
out.write("'false'");		//No I18N
}
out.write(";\n</script>\n");
out.write('\n');
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = ");	//No I18N
if(ClientUtil.isPGSQLSlave()) {
out.write("'true'");	//No I18N
}
else { 
out.write("'false'");	 //No I18N
}
out.write(";\n</script>\n");
out.write('\n');
out.write('\n');
out.write('\n');


	
	// Stays null when "param" is missing or holds a value that none of the three branches below
	// matches.
	String Id=null;
	// getUserPrincipal needs an authenticated request; without one, this line throws a
	// NullPointerException, which the catch block handles.
	String userName = request.getUserPrincipal().getName();
	Long loggedInUserId = PersistenceHandler.getUserId(request);
	
	String typeOfUserShare=request.getParameter("param"); // share type: resource, account or group
	    
	    // For resource shares, RESOURCEID wins, and PTRX_RESOURCEID is used only when RESOURCEID
	    // is absent entirely. An empty RESOURCEID is still taken as the id.
	    if(typeOfUserShare != null && typeOfUserShare.equals("resourceUserShare")) {
		       String resourceId = request.getParameter("RESOURCEID");
		       Id = (resourceId == null) ?  request.getParameter("PTRX_RESOURCEID") : resourceId;
		 }	
		
		else if (typeOfUserShare != null && typeOfUserShare.equals("accountUserShare")) {
		    Id = request.getParameter("ACCOUNTID");
		}
		
		else if (typeOfUserShare != null && typeOfUserShare.equals("groupUserShare")) {
		    Id = request.getParameter("RESOURCEGROUPID");
		}
		
	
	boolean isGroupAllowed = false;
	boolean isDefaultGroup = false;
	boolean isCriteriaGroup = false;
	Boolean isAdmin=request.isUserInRole("Administrator");
	Boolean isPassAdmin=request.isUserInRole("Password Administrator");
	// Read for the logged-in user. Together with isCriteriaGroup, it decides further down whether
	// the manage-tier swap buttons are replaced by disabled ones.
	boolean isCriteriaAdmin = PMPUtils.isUserOptionEnabled(loggedInUserId,"CRITERIAADMIN");
	
    	// Only the exact string "true" pre-checks the notify checkbox; null, "TRUE" or any other
    	// value leaves it unchecked.
    	String isNotifyUponShareOption = PMPUtils.getGeneralsettingOption("NOTIFYUPONSHARE");
    	boolean isNotifyUponShare = false;
    	if (isNotifyUponShareOption != null && isNotifyUponShareOption.equals("true")) {//No I18N
    	    isNotifyUponShare = true;
    	}


	// A fresh token is made on every render. It is stored in the session further down and echoed
	// in a hidden input, so opening a second dialog of the same kind replaces the value stored by
	// the first.
	String clientToken=MSPUtil.getRandomToken();
	// Four lists of user ids per role fill the left-hand list; each contains the users of that
	// role who hold no share on the target. Unlike the shared-user queries, these calls also
	// receive the logged-in user id.
	ArrayList<Long> Nusers=PersistenceHandler.getUnsharedUsers("Password User",Id,typeOfUserShare,loggedInUserId);
	ArrayList<Long> Nadmins=PersistenceHandler.getUnsharedUsers("Administrator",Id,typeOfUserShare,loggedInUserId);
	ArrayList<Long> NpassAdmins=PersistenceHandler.getUnsharedUsers("Password Administrator",Id,typeOfUserShare,loggedInUserId);
	ArrayList<Long> NpassAuditor=PersistenceHandler.getUnsharedUsers("Password Auditor",Id,typeOfUserShare,loggedInUserId);
	
	// Twelve lookups, one for each of the four roles and each of the three tiers, return the user
	// ids already holding that tier on the target. They fill the right-hand lists and the hidden
	// "old" inputs.
	ArrayList<Long> users=PersistenceHandler.getsharedUsers("Password User","readonly",Id,typeOfUserShare);
	ArrayList<Long> admins=PersistenceHandler.getsharedUsers("Administrator","readonly",Id,typeOfUserShare);
	ArrayList<Long> passAdmins=PersistenceHandler.getsharedUsers("Password Administrator","readonly",Id,typeOfUserShare);
	ArrayList<Long> passAuditors=PersistenceHandler.getsharedUsers("Password Auditor","readonly",Id,typeOfUserShare);
	
	ArrayList<Long> Wusers=PersistenceHandler.getsharedUsers("Password User","readwrite",Id,typeOfUserShare);
	ArrayList<Long> Wadmins=PersistenceHandler.getsharedUsers("Administrator","readwrite",Id,typeOfUserShare);
	ArrayList<Long> WpassAdmins=PersistenceHandler.getsharedUsers("Password Administrator","readwrite",Id,typeOfUserShare);
	ArrayList<Long> WpassAuditors=PersistenceHandler.getsharedUsers("Password Auditor","readwrite",Id,typeOfUserShare);
	
	
	ArrayList<Long> Cusers=PersistenceHandler.getsharedUsers("Password User","complete",Id,typeOfUserShare);
	ArrayList<Long> Cadmins=PersistenceHandler.getsharedUsers("Administrator","complete",Id,typeOfUserShare);
	ArrayList<Long> CpassAdmins=PersistenceHandler.getsharedUsers("Password Administrator","complete",Id,typeOfUserShare);
	ArrayList<Long> CpassAuditors=PersistenceHandler.getsharedUsers("Password Auditor","complete",Id,typeOfUserShare);
	
	
	// The role lists of each tier are merged into a set, so an id found under two roles counts
	// once. For example, users [5, 7] and admins [7] give {5, 7} and a rarrlen of 2. The resulting
	// order follows hash iteration, not the role order used for the visible options.
	HashSet<Long> rarrayList = new HashSet();
	rarrayList.addAll(users);
	rarrayList.addAll(admins);
	rarrayList.addAll(passAdmins);
        rarrayList.addAll(passAuditors);
	ArrayList<Long> rtotalList = new ArrayList<Long>(rarrayList);
	
	
	HashSet<Long> warrayList = new HashSet();
	warrayList.addAll(Wusers);
	warrayList.addAll(Wadmins);
	warrayList.addAll(WpassAdmins);
	warrayList.addAll(WpassAuditors);
	ArrayList<Long> wtotalList = new ArrayList<Long>(warrayList);
	
	HashSet<Long> carrayList = new HashSet();
	carrayList.addAll(Cusers);
	carrayList.addAll(Cadmins);
	carrayList.addAll(CpassAdmins);
	carrayList.addAll(CpassAuditors);
	ArrayList<Long> ctotalList = new ArrayList<Long>(carrayList);
	// message stays null unless one of the three kinds matched, and that hides the Information
	// block at the bottom. owner, resMessage and Manage stay empty in that case.
	String message = null;
	String owner="";
	String Manage="";
	String resourceName="";
	String resourceOwner="";
	String resMessage = "";
	String clientTokenName = "";
	// Resource shares parse Id as a long, so a null or non-numeric Id throws
	// NumberFormatException, which reaches the catch block. Names are HTML-encoded here because
	// message, owner and resMessage are later printed without further encoding.
	if (typeOfUserShare != null && typeOfUserShare.equals("resourceUserShare")) {
	    clientTokenName = "RESOURCE_USER_SHARE";//No I18N
	    long resourceId = (new Long(Id)).longValue();
	    resourceName = PersistenceHandler.getResourceName(resourceId);
	    resourceOwner = PMPUtils.getResourceOwner(resourceId);
	    Manage=I18N.getMsg(".index.Resources");
	    message = I18N.getMsg("jsp.admin.users.UserSharing.Share_all_passwords_of_resourceName",new Object[]{IAMEncoder.encodeHTML(resourceName)});
	    owner = "<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Owner")+" </strong> <img src="+csspath+"/images/users_ico.gif>"+IAMEncoder.encodeHTML(resourceOwner);
	    resMessage = "<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Name")+" </strong> <img src="+csspath+"/images/resource_ico.gif>"+IAMEncoder.encodeHTML(resourceName);
	}
	
	else if (typeOfUserShare != null && typeOfUserShare.equals("accountUserShare")) {
	    
	    clientTokenName = "ACCOUNT_USER_SHARE";//No I18N
	    // Account shares set isGroupAllowed, which shortens the left list to 17 rows and drops the
	    // manage-tier list and its buttons in favour of an empty hidden "complete" field. Manage
	    // stays empty, so the tier headings read only "View " and "Modify ".
	    isGroupAllowed = true;
	    Long accId = Long.valueOf(Id);
	    String userAccount =  PMPUtils.getAccountName(accId);
	    // The resource name is found through the resource id that the account belongs to.
	    resourceName = PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accId));
	    message = I18N.getMsg("jsp.admin.users.UserSharing.Share_userAccounts_password_of_resourceName",new Object[]{IAMEncoder.encodeHTML(userAccount),IAMEncoder.encodeHTML(resourceName)});
	    owner = "<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.User_Account")+" </strong> <img src="+csspath+"/images/users_ico.gif>"+IAMEncoder.encodeHTML(userAccount);
	    resMessage = "<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Name")+" </strong> <img src="+csspath+"/images/resource_ico.gif>"+IAMEncoder.encodeHTML(resourceName);
	 }
	
	else if(typeOfUserShare != null && typeOfUserShare.equals("groupUserShare")){
	    // Group shares label the tiers with the resource-group text and show the group owner's
	    // user name as the owner.
	    clientTokenName = "GROUP_USER_SHARE";//No I18N
	    String groupName =  PMPUtils.getGroupName(Long.valueOf(Id));
            Long groupOwnerId = PMPUtils.getGroupOwnerID(new Long(Id));
	    Manage=I18N.getMsg("jsp.audit.AuditScope.Resource_Groups");
	    resourceOwner = PMPUtils.getUserName(groupOwnerId);

	    // The current user's default group id is compared to Id as text, so an Id of "301" matches
	    // a gId of 301, but "0301" would not.
	    Long gId = PersistenceHandler.getDefaultGroupId(userName);
			isCriteriaGroup = PersistenceHandler.isCriteriaGroup(new Long(Id));
		isDefaultGroup = Id.equals(gId.toString());
		
        // A default group is treated like an account share: the manage tier is hidden.
        if (isDefaultGroup) {
         isGroupAllowed = true;
        }
	    
	    message = I18N.getMsg("jsp.admin.users.UserSharing.Share_all_passwords_of_resources",new Object[]{IAMEncoder.encodeHTML(groupName)});
	    owner = "<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Group_Owner")+" </strong> <img src="+csspath+"/images/users_ico.gif>"+IAMEncoder.encodeHTML(resourceOwner);
	    resMessage = "<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Group")+" </strong> <img src="+csspath+"/images/resource_group_ico.gif>"+IAMEncoder.encodeHTML(groupName);
	} 
       
	// The session key depends on the share kind, so dialogs of different kinds keep separate
	// tokens in the same session.
	request.getSession().setAttribute(clientTokenName,clientToken);

// The functions below move options between lists by id: the add functions move the selected
// "PasswordUser" options into a tier list, and the del functions move them back. Each loop
// re-reads selectedIndex after removing an option, because removal shifts the indices and the next
// selected option then becomes selectedIndex. With singleSelect set to true, options are moved
// rather than copied, so one user never sits in both the left list and a tier list through these
// functions. initIt removes the first option of the view list.
out.write("\n<script>\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\nfunction initIt() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tvar selectIndex = selectList.selectedIndex;\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickOptions = pickList.options;\n\tpickOptions[0] = null;\n\tif (!(selectIndex > -1)) {\n\t\tselectOptions[0].selected = true; \n\t\tselectOptions[0].defaultSelected = true; \n\t}\n\tselectList.focus(); \n}\nfunction addadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickList1 = document.getElementById(\"pAdmin\");\n\tvar pickOptions1 = pickList1.options;\n\tif(pickOptions1.length!=undefined)\n");
out.write("\t{\n\t\tvar pickOLength1 = pickOptions1.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength1 = 0;\n\t}\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\tvar noOfadmins = pickOLength/1 + pickOLength1/1 +1;\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\tpickOptions[pickOLength].id = selectList[selectIndex].id;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\n\nfunction deladmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n");
// deladmin returns selected view-tier options to the left list, keeping their value, class and id.
// addpassadmin applies the same move pattern to the modify tier ("pAdmin").
out.write("\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t\tselectOptions[selectOLength].id = pickList[pickIndex].id;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\n\nfunction addpassadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\n\tvar pickList = document.getElementById(\"pAdmin\");\n\tvar pickOptions = pickList.options;\n");
out.write("\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\tvar pickList1 = document.getElementById(\"Admin\");\n\tvar pickOptions1 = pickList1.options;\n\tif(pickOptions1.length!=undefined)\n\t{\n\t\tvar pickOLength1 = pickOptions1.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength1 = 0;\n\t}\n\t// An item must be selected\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\tpickOptions[pickOLength].id = selectList[selectIndex].id;\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\nfunction delpassadmin() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n");
// delpassadmin and addpassaudit apply the same move pattern to the modify tier and to the manage
// tier ("pAudit").
out.write("\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"pAdmin\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t\tselectOptions[selectOLength].id = pickList[pickIndex].id;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\n\nfunction addpassaudit() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\n\tvar pickList = document.getElementById(\"pAudit\");\n");
out.write("\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\t// An item must be selected\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\tpickOptions[pickOLength].id = selectList[selectIndex].id;\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\nfunction delpassaudit() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"pAudit\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n");
// The form starts with hidden fields. The target id is attribute-encoded because it comes straight
// from a request parameter.
out.write("\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t\tselectOptions[selectOLength].id = pickList[pickIndex].id;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\n\n</script>\n\n<form name=\"UserShare\">\n<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n<tr><td colspan=\"3\" class=\"hide\">\n<input type=\"hidden\" name=\"id\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(Id));
out.write("\">\n<input type=\"hidden\" name=\"rarrlen\" value=\"");
// Each length equals the number of indexed inputs that follow for that tier, so a reader can loop
// from 0 to length minus 1 over readold_, writeold_ and completeold_.
out.print(rtotalList.size());
out.write("\" >\n<input type=\"hidden\" name=\"warrlen\" value=\"");
out.print(wtotalList.size());
out.write("\" >\n<input type=\"hidden\" name=\"carrlen\" value=\"");
out.print(ctotalList.size());
out.write("\" >\n<input type=\"hidden\" name=\"clientToken\" value=\"");
out.print(clientToken);
out.write("\" >\n");

// Declared outside the loops, so after them l, m and n each equal the size of their list.
int l = 0;
int m = 0;
int n = 0;
// For example, an rtotalList of [5, 7] writes readold_0 = 5 and readold_1 = 7.
for(l=0; l< rtotalList.size(); l++) {
out.write("\n       <input type=\"hidden\" name=\"readold_");
out.print(l);
out.write("\" id=\"readold_");
out.print(l);
out.write("\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(rtotalList.get(l).toString()));
out.write("\">\n ");
} 
for(m=0; m< wtotalList.size(); m++) {
out.write("\n       <input type=\"hidden\" name=\"writeold_");
out.print(m);
out.write("\" id=\"writeold_");
out.print(m);
out.write("\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(wtotalList.get(m).toString()));
out.write("\">\n   ");
} 
for(n=0; n< ctotalList.size(); n++) {
out.write("\n       <input type=\"hidden\" name=\"completeold_");
out.print(n);
out.write("\" id=\"completeold_");
out.print(n);
out.write("\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(ctotalList.get(n).toString()));
out.write("\">\n   ");
} 
out.write("\n</td></tr>\n<tr><td colspan=\"3\" height=\"5\"></td></tr>\n<tr>\n\t<td style=\"padding:5px 0px 2px 0px;\">\n\t\t");
// Printed raw because it holds markup built above, in which the dynamic names were already
// HTML-encoded.
out.print(resMessage);
out.write("\n\t</td>\n\t<td></td>\n\t<td style=\"padding:5px 0px 2px 0px;\">");
out.print(owner);
out.write("</td>\n</tr>\n\t\t<tr>\n\t\t\t<td class=\"grad_shad\" height=\"11\" colspan=\"3\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td height=\"5\" colspan=\"3\"> </td>\n\t\t</tr>\n<tr>\n\t<td  width=\"45%\" align=\"left\" valign=\"top\">\n\t\t<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t<tr>\n\t\t\t\t<th align=\"left\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.Users_lists"));
out.write("</th>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td>\n<select NAME=\"PasswordUser\" ID=\"PasswordUser\" ");
// The left list has 28 rows when all three tier lists are shown and 17 rows when the manage tier
// is hidden.
if(!isGroupAllowed){
out.write("SIZE=\"28\"");
} else {
out.write("SIZE=\"17\""); 
}
// The tooltip shows the login name taken from the selected option's id attribute; each option
// carries the numeric user id as its value and the user name as its id.
out.write(" multiple=\"multiple\" style=\"width: 260px\" onchange=\"Tip('");
out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");
 // The left list shows administrators, then password administrators, then auditors, then users.
 // The CSS class of each option marks its role, matching the legend icons at the bottom of the
 // page. Each option costs two name lookups.
 for(int i=0;i<Nadmins.size();i++){ 
out.write("\n\t<option value=\"");
// The value is a Long and is printed as digits, while the name in the id attribute and the label
// are attribute-encoded and HTML-encoded respectively.
out.print(Nadmins.get(i));
out.write("\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(Nadmins.get(i).toString()))));
out.write("\" CLASS=\"adminhigh\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(Nadmins.get(i).toString()),true)));
out.write("</option> \n");
} 
 for(int i=0;i<NpassAdmins.size();i++){ 
out.write("\n\t <option value=\"");
out.print(NpassAdmins.get(i));
out.write("\" CLASS=\"padminhigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(NpassAdmins.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(NpassAdmins.get(i).toString()),true)));
out.write("</option> \n");
} 
 for(int i=0;i<NpassAuditor.size();i++){ 
out.write("\n\t <option value=\"");
out.print(NpassAuditor.get(i));
out.write("\" CLASS=\"paudithigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(NpassAuditor.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(NpassAuditor.get(i).toString()),true)));
out.write("</option> \n");
} 
for(int i=0;i<Nusers.size();i++){ 
out.write("\n\t <option value=\"");
out.print(Nusers.get(i));
out.write("\" CLASS=\"userhigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(Nusers.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(Nusers.get(i).toString()),true)));
out.write("</option> \n");
} 
// The first pair of swap buttons moves users into and out of the view list, and the second pair
// does the same for the modify list.
out.write("\n</select>\n</td>\n</tr>\n</table>\n</td>\n<td valign=\"top\" width=\"*\" align=\"center\" style=\"padding:0px 15px 0px 15px;\">\n<br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addadmin();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin();\">\n<br><br><br><br><br>\n<br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addpassadmin();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"delpassadmin();\">\n");

	// Manage-tier buttons appear only when the manage list itself is rendered below.
	if(!isGroupAllowed) {

out.write("\n<br><br><br><br>\n<br><br><BR>\n");
 // For a criteria group viewed by a criteria admin, the manage-tier buttons get disabled styling
 // and a "not allowed" tooltip instead of move handlers, plus a link to context help. The manage
 // list then cannot be changed from this dialog.
 if (isCriteriaGroup && isCriteriaAdmin) { 
out.write("\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a onclick=\"centrePopup('ACContextHelp.ma?TARGET=criteria_group_manage_share','new',800,450,1,1);\" href=\"javascript:void(null)\" style=\"float:right;position:relative;right:-5px\"><img width=\"18\" height=\"18\" src=\"");
out.print(csspath);
out.write("/images/contexthlp.gif\"/></a>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swapd_01_btn\" style=\"position:relative;float:right;right:-1px\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.UserGroupSharing.This_operation_is_not_allowed"));
out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,300)\" onmouseout=\"UnTip()\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swapd_02_btn\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.UserGroupSharing.This_operation_is_not_allowed"));
out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,300)\" onmouseout=\"UnTip()\">\n");
} else { 
out.write("\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addpassaudit();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"delpassaudit();\">\n");
}
out.write('\n');
}

// The right column's headings combine a localized verb with the label in Manage, which is empty
// for account shares.
out.write("\n</td>\n<td align=\"left\" valign=\"top\" width=\"45%\" > \n\t<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t<tr>\n\t\t\t<th align=\"left\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.View"));
out.print(' ');
out.print(Manage);
// The select is posted as "read" but addressed as "Admin" by the scripts, so changing either name
// means updating the form reader or the functions above.
out.write("</th>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td>\n<select NAME=\"read\" ID=\"Admin\" SIZE=\"7\" multiple=\"multiple\" style=\"width: 260px\" class=\"txtbox\" onchange=\"Tip('");
out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");
for(int i=0;i<admins.size();i++){ 
out.write("\n\t <option value=\"");
out.print(admins.get(i));
out.write("\" CLASS=\"adminhigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(admins.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(admins.get(i).toString()),true)));
out.write("</option> \n");
} 

for(int i=0;i<passAdmins.size();i++){ 
out.write("\n\t <option value=\"");
out.print(passAdmins.get(i));
out.write("\" CLASS=\"padminhigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(passAdmins.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(passAdmins.get(i).toString()),true)));
out.write("</option> \n");
} 

for(int i=0;i<passAuditors.size();i++){ 
out.write("\n\t <option value=\"");
out.print(passAuditors.get(i));
out.write("\" CLASS=\"paudithigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(passAuditors.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(passAuditors.get(i).toString()),true)));
out.write("</option> \n");
} 

for(int i=0;i<users.size();i++){ 
out.write("\n\t <option value=\"");
out.print(users.get(i));
out.write("\" CLASS=\"userhigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(users.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(users.get(i).toString()),true)));
out.write("</option> \n");
} 
out.write("\n</select>\n</td>\n</tr>\n</table>\n<BR>\n<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t<tr>\n\t\t<th align=\"left\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.Modify"));
out.print(' ');
out.print(Manage);
out.write("</th>\n\t</tr>\n\t<tr>\n\t\t<td>\n<select NAME=\"write\" ID=\"pAdmin\" SIZE=\"7\" multiple=\"multiple\" style=\"width: 260px\" class=\"txtbox\" onchange=\"Tip('");
out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");
// The modify list ("write", script id "pAdmin") is filled from the readwrite lists in the same
// role order as the left list.
for(int i=0;i<Wadmins.size();i++){ 
out.write("\n\t <option value=\"");
out.print(Wadmins.get(i));
out.write("\" CLASS=\"adminhigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(Wadmins.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(Wadmins.get(i).toString()),true)));
out.write("</option> \n");
} 

for(int i=0;i<WpassAdmins.size();i++){ 
out.write("\n\t <option value=\"");
out.print(WpassAdmins.get(i));
out.write("\" CLASS=\"padminhigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(WpassAdmins.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(WpassAdmins.get(i).toString()),true)));
out.write("</option> \n");
} 

for(int i=0;i<WpassAuditors.size();i++){ 
out.write("\n\t <option value=\"");
out.print(WpassAuditors.get(i));
out.write("\" CLASS=\"paudithigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(WpassAuditors.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(WpassAuditors.get(i).toString()),true)));
out.write("</option> \n");
} 
for(int i=0;i<Wusers.size();i++){ 
out.write("\n\t <option value=\"");
out.print(Wusers.get(i));
out.write("\" CLASS=\"userhigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(Wusers.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(Wusers.get(i).toString()),true)));
out.write("</option> \n");
} 
out.write("\n</select>\n</td>\n</tr>\n</table>\n");
// The manage list ("complete", script id "pAudit") is rendered only when isGroupAllowed is false,
// and it is filled from the complete-tier lists.
if(!isGroupAllowed) {
out.write("\n<BR>\n<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t<tr>\n\t\t<th align=\"left\" valign=\"middle\">");
out.print(I18N.getMsg("java.ReportUtil.Manage"));
out.print(' ');
out.print(Manage);
out.write("</th>\n\t</tr>\n\t<tr>\n\t\t<td>\n<select NAME=\"complete\" ID=\"pAudit\" SIZE=\"7\" multiple=\"multiple\" style=\"width: 260px\" class=\"txtbox\" onchange=\"Tip('");
out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");
for(int i=0;i<Cadmins.size();i++){
out.write("\n\t <option value=\"");
out.print(Cadmins.get(i));
out.write("\" CLASS=\"adminhigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(Cadmins.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(Cadmins.get(i).toString()),true)));
out.write("</option> \n");
} 
for(int i=0;i<CpassAdmins.size();i++){ 
out.write("\n\t <option value=\"");
out.print(CpassAdmins.get(i));
out.write("\" CLASS=\"padminhigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(CpassAdmins.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(CpassAdmins.get(i).toString()),true)));
out.write("</option> \n");
} 
for(int i=0;i<CpassAuditors.size();i++){ 
out.write("\n\t <option value=\"");
out.print(CpassAuditors.get(i));
out.write("\" CLASS=\"paudithigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(CpassAuditors.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(CpassAuditors.get(i).toString()),true)));
out.write("</option> \n");
} 
for(int i=0;i<Cusers.size();i++){ 
out.write("\n\t <option value=\"");
out.print(Cusers.get(i));
out.write("\" CLASS=\"userhigh\" id=\"");
out.print(IAMEncoder.encodeHTMLAttribute(PMPUtils.getUserName(Long.valueOf(Cusers.get(i).toString()))));
out.write("\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.valueOf(Cusers.get(i).toString()),true)));
out.write("</option> \n");
} 
out.write("\n</select>\n</td>\n</tr>\n</table>\n");
} else {
// Keeps a "complete" field in the form when the manage list is omitted, so the posted form still
// has that field, empty.
out.write("\n<input type=\"hidden\" name=\"complete\">\n");
}
out.write("\n</td>\n</tr>\n\n<tr>\n\t<td colspan=\"3\" style=\"padding-top:10px;\">\n\t\t<input id=\"share_notify\" type=\"checkbox\" ");

		// The checkbox starts checked only when the general setting is exactly "true".
		if(isNotifyUponShare){
		 	out.write("checked");		
		}

out.write(" name=\"share_notify\">\n\t\t<label for=\"share_notify\">");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.NotifyMsg"));
out.write("</label>\n\t\t<img id=\"Policy_ico\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.NotifyMsgTitle"));
out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA',WIDTH,300)\" src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\">\n\t</td>\n</tr>\n\n<tr>\n<td ALIGN=\"center\" height=\"45\" colspan=\"3\" class=\"textrow_m\">\n<button  type=\"button\" class=\"uni_button\"  onClick=\"userShare('");
// typeOfUserShare sits inside a JavaScript string within an onclick attribute. It is escaped for
// JavaScript first and for HTML attributes second, because the browser decodes attribute entities
// before running the script.
out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(typeOfUserShare)));
out.write("')\"><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" name=\"shareButton\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n</td>\n</tr>\n\n<tr>\n\t<td colspan=\"3\" class=\"resource_info\">\n");
// message already holds encoded names and is printed raw; it is skipped when no share kind
// matched.
if(message!=null) {
out.write("<div ><strong>");
out.print(I18N.getMsg("jsp.admin.users.usergroups.UserGroupSharing.Information"));
out.write("</strong> ");
out.print(message);
out.write("</div>");
}
// The legend icons follow the same role order and colouring as the option classes in the lists
// above.
out.write("\n\t<div style=\"margin-top:5px;\"><strong>");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.Legend"));
out.write("</strong>\n<img src=\"");
out.print(csspath);
out.write("/images/admin_id.gif\" style=\"margin-left:6px;margin-right:3px;\">");
out.print(I18N.getMsg("java.ReportUtil.Administrators"));
out.write("\n<img src=\"");
out.print(csspath);
out.write("/images/padmin_id.gif\" style=\"margin-left:6px;margin-right:3px;\">");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators"));
out.write("\n<img src=\"");
out.print(csspath);
out.write("/images/pauditor_id.gif\" style=\"margin-left:6px;margin-right:3px;\">");
out.print(I18N.getMsg("java.ReportUtil.Password_Auditors"));
out.write("\n<img src=\"");
out.print(csspath);
out.write("/images/pauser_id.gif\" style=\"margin-left:6px;margin-right:3px;\">");
out.print(I18N.getMsg("java.ReportUtil.Password_Users"));
out.write("\n</div>\n\t</td>\n</tr>\n</table>\n</form>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly. For any other failure, committed output is
      // flushed and uncommitted output is cleared, so the error page does not start after half a
      // form. An IOException during this step is ignored so the original throwable is still
      // reported.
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
        // Without a page context, meaning the failure happened before getPageContext returned, the
        // throwable is wrapped in a ServletException and rethrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success and on failure alike, returning the page context obtained at the start of
      // the request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
