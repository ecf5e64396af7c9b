/*
 * Renders the dialog body that lets an administrator choose which organizations manage a given
 * user group, as an HTML fragment. It first applies the shared page setup: the view context, the
 * personalization flag and the replication-role script flags. It then reads the group's current
 * managing organizations, the remaining organizations and the technician list. When that list has
 * at least three entries, it writes a two-list picker form with hidden copies of the original
 * assignments plus auto-approve and notification controls. Otherwise it writes a message with an
 * OK button.
 */
package org.apache.jsp.jsp.admin.organizations;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * Servlet for this page; the container calls _jspInit once, then _jspService for each request.
 */
public final class UserGroupOrganizationManage_jsp extends HttpJspBase implements JspSourceDependent, JspSourceImports {

  /**
   * The shared JspFactory supplies and later reclaims each request's PageContext in _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a last-modified timestamp, so the container can
   * tell when this page is stale and must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and single-class imports are reported through getPackageImports and getClassImports so
   * the expression-language runtime can resolve names the way page code does.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
   * Set in _jspInit and kept for the servlet's lifetime; they are not reset in _jspDestroy.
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

  public void _jspInit() {
    // Both lookups depend on getServletConfig(), so they must run in _jspInit after the container
    // has configured the servlet, not in a constructor.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes either the organization picker or the too-few-administrators message, then always
   * releases the page context in the finally block.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that error dispatches pass through with any
    // method so error pages still render; others get 405.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(javax.servlet.http.HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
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
      // Arguments request a session (true), an 8192-character output buffer and auto-flush, so
      // output reaches the client only when the buffer fills or the page ends, which lets the
      // catch block still clear it.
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
 // Requires the VIEW_CTX request attribute; if it is absent, getUniqueId throws and control goes
 // to the catch block.
 ViewContext viewctx =(ViewContext) request.getAttribute("VIEW_CTX"); String viewName= viewctx.getUniqueId(); String THEME_DIR=(String)request.getAttribute("THEME_DIR"); 
			String refId= viewctx.getReferenceId(); 
			// The session flag is overwritten only for the exact values TRUE or FALSE; any other
			// value, or no parameter, leaves the stored setting unchanged.
			if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
		      		session.setAttribute("PERSONALIZE","TRUE");
	  		} 
	  		if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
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
 // Assumes an authenticated request; with no user principal, getName throws before any of the form
 // is written.
 String pegRemoteUserName = request.getUserPrincipal().getName();
	// The system property wins over THEME_DIR once set; because it is stored only when still
	// unset, the first request's theme directory becomes the JVM-wide value for all later
	// requests.
	String cssPath1 = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	if( System.getProperty("css.path") == null ) {
		System.setProperty("css.path", cssPath1);
	}  

	String button_Class = "submit";
	String slave_message_description = "";
	String save_Class = "save_btn";
	String nextButtonClass="next_spl";
	// On a replica node the button and save styles switch to their disabled variants and the
	// mouse-over tooltip string is filled with the localized refusal message.
	if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
		button_Class = "button";
		slave_message_description="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		save_Class = "save_btn_disabled";
		nextButtonClass="nextd_spl";
	}
  

      out.write('\n');
 // Each replication-role check emits a global script variable holding the string 'true' or
 // 'false', never a boolean, so client scripts must compare against the string.
 if (ClientUtil.isSlave()) { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if (ClientUtil.isSlaveServer()) { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if (ClientUtil.isMSSQLSlave()) { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if (ClientUtil.isPGSQLSlave()) { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
  
	String userName = request.getUserPrincipal().getName(); 
	Long loggedInUserId = PersistenceHandler.getUserId(request);
	String listUserGroupName = request.getParameter("GROUPNAME");
	// USERGROUP_ID must be a decimal number; a missing or malformed value raises
	// NumberFormatException, which the catch block passes to handlePageException.
	Long listUserGroupId = Long.valueOf(request.getParameter("USERGROUP_ID"));
	// Both maps are keyed by organization id with the display name as value; the loops below cast
	// both keys and values to String.
	HashMap accOrgs = OrganizationUtil.getInstance().getManagingOrgsForUserGroup(listUserGroupId);
	HashMap otherOrgs = OrganizationUtil.getInstance().getOtherOrgsForUserGroup(listUserGroupId);
	// Entries are read as String user ids and parsed to Long in the notification loop; the size of
	// this list also chooses between the form and the refusal message.
	ArrayList adminsToNotify = PersistenceHandler.getTechnicians(true,true,true);
	// Always true here, so the checkbox is rendered checked, the notification row hidden and the
	// admin select disabled; only enableDisableNotifyAdmin changes these in the browser.
	boolean isAutoApprove = true;

      // addOrg and delOrg move the selected options between OtherOrgs and AccOrgs; because
      // singleSelect is true, each moved option is deleted from its source list, and selectedIndex
      // is re-read after every removal, so the loop ends only when no selected option remains. For
      // example, with two selected options, addOrg appends both to AccOrgs and leaves none
      // selected in OtherOrgs.
      out.write("\n<script type=\"text/javascript\">\n\t\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\n\nfunction initIt() \n{\n\tvar selectList = document.getElementById(\"OtherOrgs\");\n\tvar selectOptions = selectList.options;\n\tvar selectIndex = selectList.selectedIndex;\n\tvar pickList = document.getElementById(\"AccOrgs\");\n\tvar pickOptions = pickList.options;\n\tpickOptions[0] = null;\n\tif (!(selectIndex > -1)) \n\t{\n\t\tselectOptions[0].selected = true; \n\t\tselectOptions[0].defaultSelected = true; \n\t}\n\tselectList.focus();\n}\n\nfunction updatePage(resp,reqOtions)\n{\n        closeDialog();\n        setTimeout(\"parent.document.getElementById('mc_msg').className='hide';\",10000);\n}\n\nfunction addOrg() \n{\n\tvar loggedInUser=document.getElementById(\"loggedInUser\").value;\n\tvar selectList = document.getElementById(\"OtherOrgs\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(\"AccOrgs\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\tvar noOfadmins = pickOLength/1 + 1;\n\t//var noOfadmins = pickOLength/1 + pickOLength1/1 +1;\n\twhile (selectIndex > -1) \n\t{\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) \n\t\t{\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\nfunction delOrg()\n{\n\tvar selectList = document.getElementById(\"OtherOrgs\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(\"AccOrgs\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction enableDisableNotifyAdmin()\n{\n\tvar isChecked = document.getElementById(\"isAutoApprove\").checked;\n\tif(isChecked) \n    {\n\t\tdocument.getElementById('isAutoApprove').value = true;\n    \tdocument.getElementById(\"NotifyAdmin\").disabled=true;\n    \tdocument.getElementById(\"notifyAdminTR\").className=\"hide\";\n    }\n    else\n    {\n    \tdocument.getElementById('isAutoApprove').value = false;\n    \tdocument.getElementById(\"NotifyAdmin\").removeAttribute(\"disabled\");\n        document.getElementById(\"notifyAdminTR\").className=\"show\";\n    }\n}\n</script>\n");
 // organizations can only be managed when at least three administrators exist
 if(adminsToNotify != null && adminsToNotify.size() >= 3) { 
      // Form fields are read by script, not submitted directly; the Save button calls
      // userGroupOrganizationManage.
      out.write("\n<form name=\"UserGroupOrganizationManage\">\n<table align=middle cellpadding=\"1\" width=\"100%\" cellspacing=\"0\" >\n\t<tr><td colspan=\"3\" class=\"hide\">\n\t\t\t<input type=\"hidden\" id=\"listUserGroupId\" name=\"listUserGroupId\" value=\"");
      out.print(listUserGroupId);
      out.write("\">\n\t\t\t<input type=\"hidden\" id=\"loggedInUser\" name=\"loggedInUser\" value=\"");
      out.print(userName);
      out.write("\">\n\t\t\t<input type=\"hidden\" name=\"manOrgArrlen\" value=\"");
      // Holds the count of original managing organizations, which gives the upper bound for the
      // indexed hidden fields written below; with two managing organizations it is 2, paired with
      // oldOrgs_0 and oldOrgs_1.
      out.print(accOrgs.size());
      out.write("\" >\n\t\t\t<input type=\"hidden\" name=\"loggedInUserId\" name=\"loggedInUserId\" value=\"");
      out.print(loggedInUserId);
      out.write("\">\n\t\t\t");
 // l numbers the hidden pairs from zero so that oldOrgs_l and oldOrgNames_l describe the same
 // organization, keeping a snapshot of the original assignment after the AccOrgs list is edited.
 int l = 0; 
				for(Iterator accOrgIdItr = accOrgs.keySet().iterator(); accOrgIdItr.hasNext();) {
					String oid = (String)accOrgIdItr.next(); 
					String orgName = (String)accOrgs.get(oid);
			
      out.write("\n\t\t\t<input type=\"hidden\" name=\"oldOrgs_");
      out.print(l);
      out.write("\" id=\"oldOrgs_");
      out.print(l);
      out.write("\" value=\"");
      out.print(oid);
      out.write("\">\n\t\t\t<input type=\"hidden\" name=\"oldOrgNames_");
      out.print(l);
      out.write("\" id=\"oldOrgNames_");
      out.print(l);
      out.write("\" value=\"");
      // Names pass through IAMEncoder.encodeHTML because they sit inside an attribute value; the
      // ids are printed as stored.
      out.print(IAMEncoder.encodeHTML(orgName));
      out.write("\">\n\t\t\t");
 l++; 
			
				}
			
      out.write("\n\t</td></tr>\n\t\n\t<tr>\n\t\t<td colspan=\"3\" style=\"padding-top:10px;\">\n\t\t\t<strong>");
      out.print(I18N.getMsg("java.ReportUtil.User_Group_Name"));
      out.write("</strong>&nbsp;:&nbsp;<img class=\"menuItemImage\"src=\"/themes/passtrix/images/users_group_ico.gif\">&nbsp;");
      out.print(IAMEncoder.encodeHTML(listUserGroupName));
      out.write("\n\t\t</td>\n\t</tr>\n\t\n\t<tr><td class=\"grad_shad\" height=\"10\" colspan=\"3\"> </td></tr>\n\n\t<tr>\n\t\t<td  width=\"45%\" align=\"left\" valign=\"top\">\n\t\t\t<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t\t<tr>\n\t\t\t\t\t<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.userview.Organization_List"));
      out.write("</th>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t<select NAME=\"OtherOrgs\" ID=\"OtherOrgs\" SIZE=\"18\" multiple=\"multiple\" style=\"width: 260px\" onchange=\"Tip(this[this.selectedIndex].text+' ( '+this[this.selectedIndex].text+' ) ');\" onmouseout=\"UnTip();\">\n\t\t\t\t\t\t\t");

								// One option per organization that does not yet manage the group;
								// an empty map produces an empty list, and initIt would then have
								// no first option to select.
								for(Iterator otherOrgIdItr = otherOrgs.keySet().iterator(); otherOrgIdItr.hasNext();) {
							             String ooId = (String)otherOrgIdItr.next();
								     String ooName = (String)otherOrgs.get(ooId);
							
      out.write("\n\t\t\t\t\t\t\t<option id=\"otherOrgns\" value=\"");
      out.print(ooId);
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(ooName));
      out.write("</option>\n\t\t\t\t\t\t\t");
 } 
      out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t\t<td valign=\"center\" width=\"*\" align=\"center\" style=\"padding:0px 15px 0px 15px;\">\n\t\t\t<br><br><br>\n\t\t\t<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addOrg();\"><br>\n\t\t\t<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"delOrg();\">\n\t\t\t<br><br><br><br><br><br><br><br>\n\t\t</td>\n\t\t<td align=\"left\" valign=\"top\" width=\"45%\" > \n\t\t\t<table width=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n\t\t\t\t<tr>\n\t\t\t\t\t<th align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.Managing_Organizations"));
      out.write("</th>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t<select NAME=\"AccOrgs\" ID=\"AccOrgs\" SIZE=\"18\" multiple=\"multiple\" style=\"width: 260px\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text+' ( '+this[this.selectedIndex].text+' ) ');\" onmouseout=\"UnTip();\">\n\t\t\t\t\t\t\t");

								// Iterates the same unmodified key set as the hidden-field loop,
								// so the visible AccOrgs options and the oldOrgs_n fields list the
								// organizations in the same order.
								for(Iterator accOrgIdItr1 = accOrgs.keySet().iterator(); accOrgIdItr1.hasNext();) {
							             String aoId = (String)accOrgIdItr1.next();
								     String aoName = (String)accOrgs.get(aoId);
							
      out.write("\n\t\t\t\t\t\t\t\t<option id=\"accOrgns\" value=\"");
      out.print(aoId);
      out.write("\"  CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(aoName));
      out.write("</option>\n\t\t\t\t\t\t\t");
 } 
      // The checkbox carries its state in its value attribute as well as its checked flag, and
      // enableDisableNotifyAdmin rewrites both when it is clicked.
      out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t<BR>\n\t\t</td>\n\t</tr>\n\n\t<tr>\n\t\t<td nowrap colspan=\"3\">\n            <input type=\"checkbox\" name=\"isAutoApprove\" id=\"isAutoApprove\" onclick=\"enableDisableNotifyAdmin();\" ");
      if(isAutoApprove){
      out.write("checked value=\"true\" ");
      }else{
      out.write("value=\"false\"");
      }
      out.write(" >&nbsp;<label for=\"isAutoApprove\"> ");
      out.print(I18N.getMsg("jsp.admin.organizations.usergroup.manage.autoapprove.Manage_requests"));
      out.write("</label>\n            <img src=\"");
      out.print(cssPath1);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.organizations.usergroup.manage.autoapprove.tooltip"));
      // The notification row's initial hide or show class follows isAutoApprove, matching the
      // class that enableDisableNotifyAdmin sets later.
      out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA',WIDTH,300)\" onmouseout=\"UnTip()\">\n        </td>\n\t</tr>\n\n\t<tr id=\"notifyAdminTR\" ");
      if(isAutoApprove){
      out.write("class=\"hide\"");
      }else{
      out.write("class=\"show\"");
      }
      out.write(">\n\t\t<td nowrap colspan=\"3\" style=\"padding-top:10px;\">\n\t\t\t<span>");
      out.print(I18N.getMsg("jsp.admin.organizations.manage.Send_notification_to"));
      out.write("</span>\n\n\t\t\t<select name=\"NotifyAdmin\" id=\"NotifyAdmin\" class=\"txtbox\" ");
      if(isAutoApprove){
      out.write("disabled=\"true\"");
      }
      out.write(">\n\t\t\t");
 			
				// techName is filled on each pass but only fullName and uId are written into the
				// options.
				String techName = null;
				String fullName = null;
				Long uId = null; 
				int technicianSize = adminsToNotify.size();
			
				// Each technician id is parsed and resolved to an audit name; the logged-in user
				// is skipped, so with three technicians including the current user the select ends
				// up with two options.
				for(int i=0; i < technicianSize; i++) {
					uId = Long.parseLong((String)adminsToNotify.get(i));
					fullName = PMPUtils.getUserAuditName(uId);
					techName = PMPUtils.getUserName(uId);
					// loggedInUserId is the receiver of equals, so a request without a resolvable
					// user id fails here rather than silently listing everyone.
					if (!loggedInUserId.equals(uId)) {
			  	
      out.write("\n\t\t\t\t<option value=\"");
      out.print(uId);
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(fullName));
      out.write("</option> \n\t\t\t\t");
 
					}
				}
			
      out.write("\n\t\t\t</select>\t\t\t\n\t\t</td>\n\t</tr>\n\n\t<tr>\n\t\t<td ALIGN=\"center\" height=\"45\" colspan=\"3\" style=\"padding:10px 0px 0px 25px;\" class=\"textrow_m\">\n\t\t\t<button  type=\"button\" class=\"uni_button\"  onClick=\"userGroupOrganizationManage()\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n\t\t\t&nbsp;&nbsp;\n\t\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n\t\t</td>\n\t</tr>\n</table>\n</form>\n");
 }else{ 
      out.write("\n<p valign=\"middle\" align=\"center\" style=\"padding:20px;\"><strong>");
      out.print(I18N.getMsg("java.GeneralTransformer.Manage_Organization_cannot_done_with_lessAdmins"));
      out.write("</strong>\n<br><br>\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n<br>\n</p>\n");
 } 
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page chose to stop, so it is swallowed; any other throwable
      // clears or flushes buffered output before being handed on.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // After the response is committed, headers and part of the body have already been
            // sent, so the buffer can only be flushed; before that, clearing it discards the
            // partial form so an error page can replace it.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context (failure inside getPageContext), the throwable is wrapped in
        // ServletException for the container instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit path, including the early failures, so the pooled PageContext and its
      // writer are returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
