/*
 * Renders an HTML dialog in which an administrator picks which resource groups and user groups
 * another user, named by the USERID request parameter, may audit. All the work happens in
 * _jspService, in one pass. It rejects HTTP methods it does not serve and reads the view context
 * and session flags. It then asks AuditUtils, PersistenceHandler, PMPUtils and ResourceUtils for
 * the target's current scope and the groups the caller can see, and writes two pairs of
 * multi-select lists, each pair split into available and assigned. The emitted script moves
 * options within a pair and, on submit, selects every option so that the whole scope is posted to
 * AuditScope.ve through AjaxAPI. The static maps and sets are filled once at class loading and
 * only read afterwards through the getters.
 */
package org.apache.jsp.jsp.audit;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.tomcat.InstanceManager;

public final class AuditScope_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out the PageContext each request writes through and takes it back in
   * the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored last-modified value so the container can tell
   * when this page depends on a changed include; filled once by the static block below and handed
   * out as is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Capacity three matches the three fragment paths put into the map right after.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names and fully qualified class names this page's code may refer to unqualified;
   * filled once below and reported by getPackageImports and getClassImports.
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Both are set once in _jspInit from the servlet configuration and are not reassigned per
   * request.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy, so every caller sees the same instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before the first request is served; both lookups go through getServletConfig(), so
   * this depends on the servlet having been initialised.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Builds the whole page for one request, writing straight into the page context's buffered
   * writer; any Throwable raised while rendering, such as a NumberFormatException from a
   * non-numeric USERID, reaches the catch block at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches pass whatever their method, so an error page can still render through here;
    // any other method, for example PUT, gets 405 and nothing else is written.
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
      // Arguments: no error page URL, a session is required, an 8192-character buffer and
      // auto-flush; because a session is required, session is non-null for the PERSONALIZE writes
      // below.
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


    // VIEW_CTX and THEME_DIR are request attributes that have to be set by whatever dispatches to
    // this page before it runs.
    ViewContext vctx = (ViewContext) request.getAttribute("VIEW_CTX");
    String UNIQUE_ID = vctx.getUniqueId();
    String THEME_DIR = (String) request.getAttribute("THEME_DIR");
    String PAGE_TYPE = "";

	if(vctx != null)
		{
			// PAGE_TYPE stays the empty string unless a view context supplies a reference id.
			PAGE_TYPE = (String) vctx.getReferenceId();
		}

    // Only the exact values TRUE and FALSE change the session flag; any other value, or no
    // parameter, keeps whatever an earlier request stored for this session.
    if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")) )
    {
        session.setAttribute("PERSONALIZE", "TRUE");
    }

    if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")) )
    {
        session.setAttribute("PERSONALIZE", "FALSE");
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

	// Requires an authenticated request: getUserPrincipal() returns null otherwise and the name
	// lookup fails into the catch block.
	String userName = request.getUserPrincipal().getName();

	//Check for css path already set in System 
	String strCsspath = System.getProperty("css.path",THEME_DIR+"");
	strCsspath = strCsspath+"";
	
	// css.path is a JVM-wide system property, so the first request to get here fixes it for every
	// later request and user; afterwards THEME_DIR only serves as the default in the read above.
	if(System.getProperty("css.path") == null)
	{
	System.setProperty("css.path",strCsspath);
	}

    // Values for a normal server; on a slave, as reported by isSlave() or the isMSSQLSlave flag,
    // they switch to a plain button type, a red warning tooltip built from an I18N message, and
    // the disabled save and next style names.
    String BUTTONTYPE="submit";
    String slaveTitle="";
    String saveClass="save_btn";
    String nextSpl="next_spl";
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
    {
        BUTTONTYPE="button";
        slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        saveClass="save_btn_disabled";
        nextSpl="nextd_spl";
    }

	// Each replication role is handed to client script as the string 'true' or 'false', not a
	// boolean, so scripts have to compare against the text.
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
	}
	else {
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
    
      out.write("\n\n\n");

	// List view that the form targets and forwards back to once the save succeeds; the user's
	// language id is appended to the forward URL.
	String view = "ACViewUserList";
	
	String tbcUserId = request.getParameter("USERID");
	String tFName = "user";
	// Without USERID the messages use the literal word user; with it, the target's audit name is
	// HTML-encoded once here and reused in several messages below. A non-numeric USERID makes new
	// Long throw.
	if(tbcUserId != null){
		tFName = IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(new Long(tbcUserId)));
	}
	// The target's current scope: tGroupIDList holds Long resource-group ids and userGroupIdList
	// Long user-group ids, as the casts and contains checks below rely on; allUserGroupList holds
	// user-group names.
	ArrayList tGroupIDList = AuditUtils.getAuditScopeListForUser(tbcUserId);
	ArrayList userGroupIdList = AuditUtils.getUserAuditScopeListForUser(tbcUserId);
	ArrayList allUserGroupList = AuditUtils.getUserGroupNameList();
	userName = request.getUserPrincipal().getName();
	// The caller's numeric id decides super-admin status and which shared groups are offered.
	long userId = PersistenceHandler.getUserId(request); //gets User ID from Request
	String langId = I18NUtil.getLanguageId(userName);
	
	String mainTxt = "";
	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
	boolean isResourceView = true;
	String viewId=null;
	boolean isUserExist = PersistenceHandler.isUserExists();
	mainTxt = "Resources";
	String viewName = "";

	tbcUserId = request.getParameter("USERID");//No I18N
	Boolean isAdministrator =Boolean.valueOf(request.isUserInRole("Administrator"));  
	// Groups the caller owns, as two lists of names and ids that getSortedStringHash combines
	// further down.
	ArrayList groupName = PersistenceHandler.getGroupName(userName);
	ArrayList groupID = PersistenceHandler.getGroupId(userName);  
	
	//Get the resource groups shared with the user
	ArrayList sharedGroupID = PMPUtils.getSharedGroupID(Long.valueOf(userId));
	// A super admin is offered every group rather than only owned ones, and sharedGroupID is set
	// to null so the shared-group loop below is skipped.
	if(isSuperAdmin){
		groupName = ResourceUtils.getAllGroups(userId);
		groupID = ResourceUtils.getAllGroupIds(userId);
		sharedGroupID = null; //do not show shared groups for super admin
	}

	// Each element is a Map.Entry whose key is a group id and whose value is a group name, both as
	// String, which is how the loop below casts them.
	ArrayList entrySet = SortUtil.getSortedStringHash(groupID, groupName);

	boolean isSelected = false;
	String gName = null;

      out.write("\n<form name=\"AuditScope\" action=\"AuditScope.ve\" target=\"_opener_view_");
      out.print(view);
      out.write("\" forwardurl=\"");
      out.print(view);
      out.write(".cc?LANGUAGEID=");
      out.print(langId);
      out.write("\" method=\"POST\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AuditSubmit(this)\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n<input type=\"hidden\" name=\"USERID\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(tbcUserId));
      out.write("\"/>\n<table align=\"center\">\n    <tr>\n        <td colspan=\"3\" style=\"line-height:18px;padding-bottom:5px;padding-top:5px;\">\n        <span>");
      out.print(I18N.getMsg("jsp.audit.AuditScope.Choose_the_resource_groups_that", new Object[] { tFName, tFName }));
      out.write("\n        </span>\n        </td>\n    </tr>\n<tr>\n<td  width=\"45%\" align=\"center\" valign=\"top\">\n<table width=\"350\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t<tr>\n\t\t\t\t<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.audit.AuditScope.Resource_Groups", new Object[] {  }));
      out.write("</th>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td>\n\n<select NAME=\"resourcegroup\" ID=\"resourcegroup\" SIZE=\"8\" multiple=\"multiple\" style=\"width: 350px\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n\t\t");

// Available resource groups: every group the caller can see, minus those already in the target's
// scope; nothing is written when groupName is null.
int count=0;
if(groupName!=null)
{
       	Iterator itr = entrySet.iterator();
       	String sGroupID ="";
       	String sGroupName ="";
       	while(itr.hasNext())
       	{
			Map.Entry e = (Map.Entry)itr.next();
			sGroupID = (String) e.getKey();
			sGroupName = (String) e.getValue();

						// The String id is turned into a Long because tGroupIDList holds Long
						// values and a String never equals a Long. Example: if the target already
						// audits group 5, entries "5" and "7" give only an option for 7.
						if(!tGroupIDList.contains(new Long(sGroupID)))
						{

      out.write("\n\t\t\t\t<option value=\"");
      out.print(sGroupID);
      out.write("\"");
      out.write(' ');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(sGroupName));
      out.write("</option>\n\t\t");

						count++;
						}

		}

}
count=0;
gName = null;

// Groups shared with the caller join the same available list under the same exclusion rule; their
// entries are read as String id and String name, like the owned ones.
if(sharedGroupID != null){ //show shared resource groups for other users as normal resource groups
         	ArrayList sEntrySet = SortUtil.getSortedStringHash(sharedGroupID);
         	Iterator itr = sEntrySet.iterator();
			String sGroupID ="";
			String sGroupName ="";
			while(itr.hasNext())
			{
				Map.Entry e = (Map.Entry)itr.next();
				sGroupID = (String) e.getKey();
				sGroupName = (String) e.getValue();
				gName = sGroupName;

					if(!tGroupIDList.contains(new Long(sGroupID))) {
      out.write("\n\t\t\t\t\t<option value=\"");
      out.print(sGroupID);
      out.write("\"");
      out.write(' ');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(sGroupName));
      out.write("</option>\n\t\t\t\t\t");
	            count++;
					}
			}
	}

      out.write("\n\t\t</select>\n</td>\n</tr>\n</table>\n</td>\n<td valign=\"middle\" width=\"50\" align=\"center\" >\n<br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin();\"><br><br><br><br>\n</td>\n<td align=\"center\" valign=\"top\" width=\"*\"> \n<table width=\"350\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t<tr>\n\t\t\t\t<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.audit.AuditScope.Assigned_Resource_Groups", new Object[] {   }));
      out.write("</th>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td>\n<select NAME=\"auditgroups\" ID=\"auditgroups\" SIZE=\"8\" multiple=\"multiple\" style=\"width: 350px\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n");
 
// Assigned resource groups are listed in the order tGroupIDList returns them, and each name takes
// one PMPUtils.getGroupName call per id.
int length = (int)tGroupIDList.size();	
for(int i=0;i<length;i++)
{										
						Long tGroupId = (Long) tGroupIDList.get(i);
						String tGroupName = (String) PMPUtils.getGroupName(tGroupId);

	
      out.write("\n        <option value=\"");
      out.print(tGroupId);
      out.write("\">");
      out.print(IAMEncoder.encodeHTML(tGroupName));
      out.write("</option>\n");

}

      out.write("\n </select>\n</td>\n</tr>\n</table>\n\n</td>\n</tr>\n    <tr>\n        <td>");
      out.print(I18N.getMsg("jsp.audit.AuditScope.Note__Resource_groups_you", new Object[] {  }));
      out.write("</td>\n        <td></td>\n        <td>");
      out.print(I18N.getMsg("jsp.audit.AuditScope.Note__Resource_groups_that", new Object[] { tFName }));
      out.write("</td>\n    </tr>\n<tr>\n</tr>\n    <tr>\n        <td colspan=\"3\" style=\"line-height:18px;padding-bottom:5px;padding-top:15px;\">\n        <span>");
      out.print(I18N.getMsg("jsp.audit.AuditScope.Choose_the_user_groups_that", new Object[] { tFName, tFName }));
      out.write("\n        </span>\n        </td>\n    </tr>\n<tr>\n<td  width=\"45%\" align=\"center\" valign=\"top\">\n<table width=\"350\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t<tr>\n\t\t\t\t<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups", new Object[] {  }));
      out.write("</th>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td>\n\n<select NAME=\"usergroup\" ID=\"usergroup\" SIZE=\"8\" multiple=\"multiple\" style=\"width: 350px\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n");
 
	// User groups arrive as names, so the list is sorted and each name is resolved back to its id
	// with PersistenceHandler.getUserGroupId; a group is offered on the left only when that id is
	// not yet in the target's user-group scope.
	allUserGroupList = SortUtil.sortArrayList(allUserGroupList);								
	int alength = (int)allUserGroupList.size();	
	for(int i=0;i<alength;i++)
	{										
			String aGroupName = (String) allUserGroupList.get(i);
			Long aGroupID = PersistenceHandler.getUserGroupId(aGroupName);
			if(!userGroupIdList.contains(aGroupID)){

      out.write("\n        <option value=\"");
      out.print(aGroupID);
      out.write("\">");
      out.print(IAMEncoder.encodeHTML(aGroupName));
      out.write("</option>\n");

			}
	}

      out.write("</select>\n</td>\n</tr>\n</table>\n</td>\n<td valign=\"middle\" width=\"50\" align=\"center\" style=\"padding:0px 10px 0px 10px;\">\n<br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return adduseradmin();\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deluseradmin();\"><br><br><br><br>\n</td>\n<td align=\"center\" valign=\"top\" width=\"*\">\n<table width=\"350\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t<tr>\n\t\t\t\t<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.audit.AuditScope.Assigned_User_Groups", new Object[] {   }));
      out.write("</th>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td>\n<select NAME=\"userauditgroups\" ID=\"userauditgroups\" SIZE=\"8\" multiple=\"multiple\" style=\"width: 350px\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n");
 
	// The target's assigned user-group ids are sorted with SortUtil.sortArrayList before output,
	// and each id is turned back into a name with AuditUtils.getUserGroupName.
	userGroupIdList = SortUtil.sortArrayList(userGroupIdList);								
	int ulength = (int)userGroupIdList.size();	
	for(int i=0;i<ulength;i++)
	{										
			Long uGroupId = (Long) userGroupIdList.get(i);
			String uGroupName = (String) AuditUtils.getUserGroupName(uGroupId);

	
      out.write("\n        <option value=\"");
      out.print(uGroupId);
      out.write("\">");
      out.print(IAMEncoder.encodeHTML(uGroupName));
      out.write("</option>\n");
			
	}

      out.write("\n\n</select>\n</td>\n</tr>\n</table>\n\n</td>\n</tr>\n    <tr>\n        <td>");
      out.print(I18N.getMsg("jsp.audit.AuditScope.Note__User_groups_present", new Object[] {  }));
      out.write("</td>\n        <td></td>\n        <td>");
      out.print(I18N.getMsg("jsp.audit.AuditScope.Note__User_groups_that", new Object[] { tFName }));
      // AuditSubmit disables the button with id own_id_btn, which blocks a second click while the
      // save request is running.
      out.write("</td>\n    </tr>\n\n<tr>\n<td ALIGN=\"center\" colspan=\"3\" style=\"padding-top:10px;\">\n<button  type=\"submit\" id=\"own_id_btn\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Save", new Object[] {  }));
      out.write("</em></span></button>\n&nbsp;&nbsp;<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel", new Object[] {  }));
      // addadmin and adduseradmin move every selected option from the available list to the
      // assigned list and remove it from the source. They keep the assigned list ordered by
      // swapping each new option toward the front while its value is smaller than the one before
      // it. Example: with assigned values 3 and 8, adding 5 appends it at index 2; one swap puts
      // it before 8, then 3 is not larger, so the loop stops with 3, 5, 8. Since removing the
      // option changes selectedIndex, the outer loop repeats until nothing is selected.
      out.write("</em></span></button>\n</td>\n</tr>\n</table>\n</form>\n<script>\nvar allowedUsers = 10;\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\nfunction initIt() {\n\tvar selectList = document.getElementById(\"PasswordUser\");\n\tvar selectOptions = selectList.options;\n\tvar selectIndex = selectList.selectedIndex;\n\tvar pickList = document.getElementById(\"Admin\");\n\tvar pickOptions = pickList.options;\n\tpickOptions[0] = null;\n\tif (!(selectIndex > -1)) {\n\t\tselectOptions[0].selected = true; \n\t\tselectOptions[0].defaultSelected = true; \n\t}\n\tselectList.focus(); \n}\nfunction addadmin() {\n\tvar selectList = document.getElementById(\"resourcegroup\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(\"auditgroups\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n");
      out.write("\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\t\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tif (sortPick) {\n\t\t\tvar tempText;\n\t\t\tvar tempValue;\n\n\t\t\twhile (pickOLength > 0 && pickOptions[pickOLength].value < pickOptions[pickOLength-1].value) {\n\t\t\t\ttempText = pickOptions[pickOLength-1].text;\n\t\t\t\ttempValue = pickOptions[pickOLength-1].value;\n\t\t\t\tpickOptions[pickOLength-1].text = pickOptions[pickOLength].text;\n\t\t\t\tpickOptions[pickOLength-1].value = pickOptions[pickOLength].value;\n\t\t\t\tpickOptions[pickOLength].text = tempText;\n\t\t\t\tpickOptions[pickOLength].value = tempValue;\n\t\t\t\tpickOLength = pickOLength - 1;\n\t\t\t}\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\n\nfunction deladmin() {\n\tvar selectList = document.getElementById(\"resourcegroup\");\n");
      // deladmin and deluseradmin do the reverse: each selected assigned option is appended to the
      // available list, removed from the assigned list and moved toward the front by the same
      // swapping, until the assigned list has no selection left.
      out.write("    var selectOptions = selectList.options;\n    if(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n    var pickList = document.getElementById(\"auditgroups\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tif (singleSelect && sortSelect) {\n\t\t\tvar tempText;\n\t\t\tvar tempValue;\n\n\t\t\twhile (selectOLength > 0 && selectOptions[selectOLength].value < selectOptions[selectOLength-1].value) {\n\t\t\t\ttempText = selectOptions[selectOLength-1].text;\n\t\t\t\ttempValue = selectOptions[selectOLength-1].value;\n\t\t\t\tselectOptions[selectOLength-1].text = selectOptions[selectOLength].text;\n\t\t\t\tselectOptions[selectOLength-1].value = selectOptions[selectOLength].value;\n\t\t\t\tselectOptions[selectOLength].text = tempText;\n");
      out.write("\t\t\t\tselectOptions[selectOLength].value = tempValue;\n\t\t\t\tselectOLength = selectOLength - 1;\n\t\t\t}\n\t\t}\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction adduseradmin() {\n\tvar selectList = document.getElementById(\"usergroup\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(\"userauditgroups\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n");
      out.write("\t\t}\n\t\tif (sortPick) {\n\t\t\tvar tempText;\n\t\t\tvar tempValue;\n\n\t\t\twhile (pickOLength > 0 && pickOptions[pickOLength].value < pickOptions[pickOLength-1].value) {\n\t\t\t\ttempText = pickOptions[pickOLength-1].text;\n\t\t\t\ttempValue = pickOptions[pickOLength-1].value;\n\t\t\t\tpickOptions[pickOLength-1].text = pickOptions[pickOLength].text;\n\t\t\t\tpickOptions[pickOLength-1].value = pickOptions[pickOLength].value;\n\t\t\t\tpickOptions[pickOLength].text = tempText;\n\t\t\t\tpickOptions[pickOLength].value = tempValue;\n\t\t\t\tpickOLength = pickOLength - 1;\n\t\t\t}\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\n\nfunction deluseradmin() {\n\tvar selectList = document.getElementById(\"usergroup\");\n    var selectOptions = selectList.options;\n    if(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0;\n\t}\n    var pickList = document.getElementById(\"userauditgroups\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n");
      // AuditSubmit marks every option in all four lists as selected, because a multiple select
      // posts only its selected options; the server therefore receives both the available and the
      // assigned sets. Whatever AjaxAPI.submit returns becomes the onsubmit result, so false stops
      // the browser's own form submission.
      out.write("\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tif (singleSelect && sortSelect) {\n\t\t\tvar tempText;\n\t\t\tvar tempValue;\n\n\t\t\twhile (selectOLength > 0 && selectOptions[selectOLength].value < selectOptions[selectOLength-1].value) {\n\t\t\t\ttempText = selectOptions[selectOLength-1].text;\n\t\t\t\ttempValue = selectOptions[selectOLength-1].value;\n\t\t\t\tselectOptions[selectOLength-1].text = selectOptions[selectOLength].text;\n\t\t\t\tselectOptions[selectOLength-1].value = selectOptions[selectOLength].value;\n\t\t\t\tselectOptions[selectOLength].text = tempText;\n\t\t\t\tselectOptions[selectOLength].value = tempValue;\n\t\t\t\tselectOLength = selectOLength - 1;\n\t\t\t}\n\t\t}\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction AuditSubmit(formElem)\n{\n\tvar save = document.getElementById(\"own_id_btn\");\n\tsave.disabled = true;\n\tvar pickList = document.getElementById(\"resourcegroup\");\n");
      out.write("\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\tvar length = pickOLength;\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\tvar pickList = document.getElementById(\"auditgroups\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\tvar length = length + pickOLength;\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\tvar pickList = document.getElementById(\"userauditgroups\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\tvar length = length + pickOLength;\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\tvar pickList = document.getElementById(\"usergroup\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n");
      out.write("\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\tvar length = length + pickOLength;\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\treturn AjaxAPI.submit(formElem);\n//\tcloseDialog();\n\treturn false;\n}\n</script>\n\n\n  \n    \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means rendering was stopped on purpose, so it is dropped without an
      // error page.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed the buffered output can only be flushed; otherwise
            // the partial page is discarded so the error output starts from an empty buffer.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // If the failure came before a page context existed, the error is wrapped in a
        // ServletException and passed to the container instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after both normal and failed rendering, returning the page context to the factory
      // that created it.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
