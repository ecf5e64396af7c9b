/*
 * Renders the HTML fragment of a sharing dialog that shows which users can reach a resource, an
 * account or a resource group, picked by the "param" request parameter. _jspService checks the
 * HTTP method and reads the share type and its id. It then looks up names and owners, stores a
 * fresh random token in the session under a per-type name and echoes it in a hidden field. Last,
 * it picks a filter menu and a table view for the type. The private helpers render those menus and
 * views, and a view helper returning true makes _jspService stop writing at once. _jspInit must
 * run before any request so the tag pool and instance manager exist, and _jspDestroy releases the
 * pool.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jsp.tag.webShowMenu_tag;

/**
 * Keeps no per-request state in fields; the tag pool and instance manager set in _jspInit are
 * shared by every concurrent request.
 */
public final class ResourceUserShareView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory used to obtain and release each request's PageContext and to reach the
   * application's expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragments and the tag file this page depends on, keyed by path, filled once in the
   * static block below and handed to the container through getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names returned through getPackageImports; together with the class set below it lists
   * what the page imports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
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

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of ShowViewTag handlers shared by the three showView helpers; each helper borrows one
   * with get and returns it with reuse on every normal exit.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;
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

  public void _jspInit() {
    // Runs once before any request; the helper methods depend on the pool and instance manager
    // created here, so rendering cannot work until this has run.
    _jspx_tagPool_client_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases every pooled showView handler when the page is taken out of service.
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served, plus any method arriving as an error dispatch; anything
    // else, such as PUT, gets a 405 and nothing is rendered.
    final java.lang.String _jspx_method = request.getMethod();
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
      // Creates the page context with a session, an 8192-character buffer and autoflush on; the
      // buffer is what lets the catch block discard partial output while the response is not yet
      // committed.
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

// If VIEW_CTX is not set as a request attribute, the next call throws a NullPointerException,
// which the catch block passes to handlePageException.
ViewContext viewCtx =(ViewContext)request.getAttribute("VIEW_CTX");
viewCtx.getUniqueId();
String theme=(String)request.getAttribute("THEME_DIR");
viewCtx.getReferenceId();
// PERSONALIZE=TRUE or FALSE is copied into the session; any other value, or none, leaves the
// session attribute as it was.
if( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE") ){
        session.setAttribute("PERSONALIZE","TRUE");
}
if( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
        session.setAttribute("PERSONALIZE","FALSE");
}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Throws when the request has no authenticated principal, so the page renders only for a logged-in
// user; the exception goes to the catch block.
request.getUserPrincipal().getName();
// The first request to reach here with css.path unset stores its THEME_DIR as a JVM-wide system
// property, and every later request reads that value whatever its own theme. For example, if the
// first THEME_DIR is "/themes/passtrix", all later icon paths start with it. A null THEME_DIR
// becomes the text "null" through string concatenation.
String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")==null)
{ 
	System.setProperty("css.path",csspath);
}
String submitType="submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass="next_spl";
// On a slave node slaveTitle becomes onmouseover and onmouseout attributes showing a red
// not-permitted tooltip; it is printed inside the criteria-group buttons below and stays empty
// otherwise.
if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()||com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave)
{ 
	submitType="button";
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}	

      // Each of the four flags is written as a quoted string, so client scripts see 'true' or
      // 'false' text rather than a boolean and must compare it as text.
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
	com.adventnet.tools.prevalent.Wield wield = com.adventnet.tools.prevalent.Wield.getInstance();
	wield.getProductCategoryString();
	// The user name is used later for the CRITERIAADMIN option and for the default group lookup.
	String userName = request.getUserPrincipal().getName();
	PersistenceHandler.getUserId(request).longValue();
	
	// First get the type of UserShare we are doing from the parameter "param"
	// Accordingly get the appropriate Id parameter for that type. Values of ResourcesId, AccountID or GroupID.
	// In the technicial Term we are going to call it as "Id"
	String Id = null;
	// The share type decides which request parameter carries the id; a missing or unrecognised
	// type leaves Id null.
	String typeOfUserShare = request.getParameter("param");
	if(typeOfUserShare != null && typeOfUserShare.equals("resourceUserShare"))
	{
		// may have two possibilties. It may be either RESOURCEID or PTRX_RESOURCEID
		String tmpId = request.getParameter("RESOURCEID");
		// RESOURCEID wins when both are present; PTRX_RESOURCEID is read only when RESOURCEID is
		// missing.
		if(tmpId == null)
		{
			tmpId = request.getParameter("PTRX_RESOURCEID");
		}
		Id = tmpId;
	}
	else if (typeOfUserShare != null && typeOfUserShare.equals("accountUserShare"))
	{
		Id = request.getParameter("ACCOUNTID");
	}
	else if (typeOfUserShare != null && typeOfUserShare.equals("groupUserShare"))
	{
		Id = request.getParameter("RESOURCEGROUPID");
	}

	boolean isGroupAllowed = false;
	boolean isDefaultGroup = false;
	boolean isCriteriaGroup=false;
	request.isUserInRole("Administrator");
	request.isUserInRole("Password Administrator");
	// Together with isCriteriaGroup this selects the fixed button bar for group shares further
	// down.
	boolean isCriteriaAdmin=PMPUtils.isUserOptionEnabled(userName,"CRITERIAADMIN");
	String notifyUponShare = PMPUtils.getGeneralsettingOption("NOTIFYUPONSHARE");
	boolean isNotifyUponShare = false;
	if(notifyUponShare != null && (notifyUponShare.equals("true")))
	{
		isNotifyUponShare = true;
	}
	/*MSP TOKEN - START */
    String clientToken = MSPUtil.getRandomToken();
	/*MSP TOKEN - END */
	String param = "";
	String reqMsg = "";
	String reqString = "";
	String valURL = "";
	String resourceName = "";
	String resOwner = "";
	String resMsg = "";
	String tokenName = "";
	// Builds the view parameters, heading markup and help text for the chosen type. For
	// resourceUserShare with id 42, param becomes RESOURCEID=42&OPERATIONTYPE=resourceUserShare.
	// Names read from the database pass through encodeHTMLAttribute before they are placed after
	// the icon image.
	if(typeOfUserShare != null && typeOfUserShare.equals("resourceUserShare"))
	{
		param = "RESOURCEID"+"="+Id;
		param += "&OPERATIONTYPE"+"="+typeOfUserShare;
		// new Long throws NumberFormatException when Id is null or not a number, which ends the
		// render through the catch block.
		Long resID = new Long(Id);
		resourceName = PersistenceHandler.getResourceName(resID);
		resOwner = PMPUtils.getResourceOwner(resID);
		tokenName = "RESOURCE_USER_SHARE";
		reqString = I18N.getMsg(".index.Resources");
		reqMsg = I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_resource");
		valURL = "<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Owner")+" </strong> <img src="+csspath+"/images/users_ico.gif>"+IAMEncoder.encodeHTMLAttribute(resOwner);
		resMsg = "<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Name")+" </strong> <img src="+csspath+"/images/resource_ico.gif>"+IAMEncoder.encodeHTMLAttribute(resourceName);
	}
	else if(typeOfUserShare != null && typeOfUserShare.equals("accountUserShare"))
	{
		param = "ACCOUNTID"+"="+Id;
		param += "&OPERATIONTYPE"+"="+typeOfUserShare;
		isGroupAllowed = true;
		tokenName = "ACCOUNT_USER_SHARE";
		request.getParameter("ACTION_SOURCE");
		Long accId = Long.valueOf(Id);
		String accName = PMPUtils.getAccountName(accId); 
		// The resource name comes from the resource id looked up for the account, so resMsg names
		// the account's resource while valURL names the account.
		resourceName = PersistenceHandler.getResourceName(PMPNotificationUtils.getResourceId(accId));
		reqMsg = I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_password");
		valURL = "<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.User_Account")+" </strong> <img src="+csspath+"/images/users_ico.gif>"+IAMEncoder.encodeHTMLAttribute(accName);
		resMsg = "<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Name")+" </strong> <img src="+csspath+"/images/resource_ico.gif>"+IAMEncoder.encodeHTMLAttribute(resourceName);
	}
	else if(typeOfUserShare != null && typeOfUserShare.equals("groupUserShare"))
	{
		param = "RESOURCEGROUPID"+"="+Id;
		param += "&OPERATIONTYPE"+"="+typeOfUserShare;
		String groupName = PMPUtils.getGroupName(Long.valueOf(Id));
		Long groupOwnerId = PMPUtils.getGroupOwnerID(new Long(Id));
		reqString = I18N.getMsg("jsp.audit.AuditScope.Resource_Groups");
		resOwner = PMPUtils.getUserName(groupOwnerId);
		tokenName = "GROUP_USER_SHARE";
		// The default-group test compares Id as text with the decimal form of the user's default
		// group id, so Id "12" matches group 12. A default group then gets the account share menu
		// below.
		Long dgId = PersistenceHandler.getDefaultGroupId(userName);
		isCriteriaGroup=PersistenceHandler.isCriteriaGroup(new Long(Id));
		isDefaultGroup = (Id.equals(dgId.toString()));
		if(isDefaultGroup)
		{
			isGroupAllowed = true;
		}
		reqMsg = I18N.getMsg("jsp.admin.users.UserSharing.To_share_the_resource_group");
		valURL = "<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Group_Owner")+" </strong> <img src="+csspath+"/images/users_ico.gif>"+IAMEncoder.encodeHTMLAttribute(resOwner);
		resMsg = "<strong>"+I18N.getMsg("jsp.admin.users.UserSharing.Resource_Group")+" </strong> <img src="+csspath+"/images/resource_group_ico.gif>"+IAMEncoder.encodeHTMLAttribute(groupName);
	}
	// Stored before the hidden token field is written, under a session name that depends on the
	// share type. Each type therefore keeps its own current token, and a newer render of the same
	// type replaces the older value.
	request.getSession().setAttribute(tokenName,clientToken);
      out.write("\n<input type=\"hidden\" name=\"usershare_resid\" id=\"usershare_resid\" value=\"");
      // Id and the share type are HTML-attribute encoded and exposed under the usershare_resid and
      // operationType element ids.
      out.print(IAMEncoder.encodeHTMLAttribute(Id));
      out.write("\"/>\n<input type=\"hidden\" name=\"operationType\" id=\"operationType\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(typeOfUserShare));
      out.write("\"/>\n");
      out.write("<input type=\"hidden\" name=\"clientToken\" value=\"");
      out.print(clientToken);
      out.write("\" >\n");
      // The success banner starts with the hide class and carries a fixed localized message.
      out.write("<div style=\"height: 25px;\"><div align=\"center\" class=\"hide\" id=\"usershare_msg\"><span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Domain_details_saved_successfully") );
      out.write("</span></div></div>\n<div class=\"shtousrnam\" >");
      // resMsg and valURL already hold markup and are printed as they are; only the names inside
      // them were encoded when they were built.
      out.print(resMsg );
      out.write("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(valURL );
      out.write("</div>\n<div class=\"grad_shad\"></div>\n<div style=\"font-size: 12px; font-weight: bold; padding: 10px 0 0;\">");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.Access_Permission") );
      out.write("</div>\n");

// Accounts get the account filter menu and AccountToUserSharedFilterTable. Groups get a menu or
// button bar and ResourceGroupToUserSharedFilterTable. Every other value, resource shares
// included, gets UserShareFilterMenu with ResourceToUserSharedFilterTable, all fed the param built
// above.
if(typeOfUserShare != null && typeOfUserShare.equals("accountUserShare"))
{

      out.write("\n<div style=\"margin-left:-8px\">");
      // A true return means a tag asked to skip the rest of the page, so the service method
      // returns without writing the remaining markup; the menu helpers themselves always return
      // false.
      if (_jspx_meth_webShowMenu_0(_jspx_page_context))
        return;
      out.write("</div>\n<div style=\"height:300px; overflow-y:scroll; float:left; width:100%\">");
      if (_jspx_meth_client_showView_4(_jspx_page_context, param))
        return;
      out.write("</div>\n");

}
else if(typeOfUserShare != null && typeOfUserShare.equals("groupUserShare"))
{
	// Criteria groups viewed by a criteria admin get fixed revoke, view and modify buttons plus a
	// disabled manage button instead of a filter menu.
	if(isCriteriaGroup&&isCriteriaAdmin)
	{

      out.write("\n<div style=\"margin-left:0px; margin-top:10px\">\n<button type=\"button\" ");
      out.print(slaveTitle);
      out.write("  onclick=\"javascript:UserShareRemoveAction();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("jsp.admin.users.ResourceUsersShareView.Revoke_Access"));
      out.write("</em></span></button>\n<button type=\"button\" ");
      out.print(slaveTitle);
      out.write("  onclick=\"javascript:UserShareROAction();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("jsp.admin.users.ResourceUsersShareView.View_Resource"));
      out.write("</em></span></button>\n<button type=\"button\" ");
      out.print(slaveTitle);
      out.write("  onclick=\"javascript:UserShareRWAction();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("jsp.admin.users.ResourceUsersShareView.Modify_Resource"));
      out.write("</em></span></button>\n<button type=\"button\" ");
      out.print(slaveTitle);
      out.write("  onclick=\"javascript:showOperNotAllowed();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("jsp.admin.users.ResourceUsersShareView.Manage_Resource"));
      out.write("</em></span></button>\n<a onclick=\"centrePopup('ACContextHelp.ma?TARGET=criteria_group_manage_share','new',800,450,1,1);\" href=\"javascript:void(null)\" style=\"\"><img width=\"18\" height=\"18\" src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\"/></a>\n</div>\n");

	}
	else if(isDefaultGroup)
	{

      // A default group uses the account menu ids, AccUserShareFilterMenu with
      // AccountToUserSharedFilterTable, while the table below is still the resource group view.
      out.write(" \n<div style=\"margin-left:-8px\">");
      if (_jspx_meth_webShowMenu_1(_jspx_page_context))
        return;
      out.write("</div>\n");

	}
	else
	{

      // Any other group gets the general user share menu.
      out.write("\n<div style=\"margin-left:-8px\">");
      if (_jspx_meth_webShowMenu_2(_jspx_page_context))
        return;
      out.write("</div>\n");

	}

      out.write("\n<div style=\"height:300px; overflow-y:scroll; float:left; width:100%\">");
      if (_jspx_meth_client_showView_5(_jspx_page_context, param))
        return;
      out.write("</div> \n");

}
else
{

      out.write("\n<div style=\"margin-left:-8px\">");
      if (_jspx_meth_webShowMenu_3(_jspx_page_context))
        return;
      out.write("</div>\n<div style=\"height:300px; overflow-y:scroll; float:left; width:100%\">");
      if (_jspx_meth_client_showView_6(_jspx_page_context, param))
        return;
      out.write("</div>\n");

}

      // Footer shared by all types: a close button, the type-specific help text in reqMsg and a
      // legend of user role icons whose paths are fixed rather than built from csspath.
      out.write("\n<div align=\"center\" style=\"padding:7px 0 0 0\">\n<button type=\"button\" onclick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("jsp.audit.OperationTypes.close"));
      out.write("</em></span></button>\n</div>\n<div class=\"resource_info\" style=\"margin-top:10px\">\n\t<div><strong>");
      out.print(I18N.getMsg("jsp.admin.users.usergroups.UserGroupSharing.Information"));
      out.write("&nbsp;</strong>");
      out.print(reqMsg);
      out.write("</div>\n\t<div style=\"margin-top:5px;\"><strong>");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.Legend"));
      out.write("</strong>\n<img style=\"margin-left:6px;margin-right:3px;\" src=\"/themes/passtrix/images/admin_users.gif\">");
      out.print(I18N.getMsg("java.ReportUtil.Administrators"));
      out.write("\n<img style=\"margin-left:6px;margin-right:3px;\" src=\"/themes/passtrix/images/padmin_users.gif\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators"));
      out.write("\n<img style=\"margin-left:6px;margin-right:3px;\" src=\"/themes/passtrix/images/paudtiors.gif\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditors"));
      out.write("\n<img style=\"margin-left:6px;margin-right:3px;\" src=\"/themes/passtrix/images/pusers.gif\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Users"));
      out.write("\n</div>\n</div>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other failure discards buffered output if the
      // response is not yet committed, or flushes it if it is. The failure then goes to the page
      // context's error handling, or is wrapped in a ServletException when no context was created.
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
      // Always runs, returning the page context to the factory after an error or an early return
      // as well.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the account share filter menu through a new ShowMenu tag instance. The instance
   * manager prepares it before its attributes are set and destroys it after doTag. Always returns
   * false; a request to skip the page would instead arrive as a SkipPageException thrown from
   * doTag.
   */
  private boolean _jspx_meth_webShowMenu_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  act:ShowMenu
    webShowMenu_tag _jspx_th_webShowMenu_0 = new webShowMenu_tag();
    _jsp_instancemanager.newInstance(_jspx_th_webShowMenu_0);
    _jspx_th_webShowMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_webShowMenu_0.setMenuId("AccUserShareFilterMenu");
    _jspx_th_webShowMenu_0.setUniqueId("AccountToUserSharedFilterTable");
    _jspx_th_webShowMenu_0.setType("button");
    _jspx_th_webShowMenu_0.doTag();
    _jsp_instancemanager.destroyInstance(_jspx_th_webShowMenu_0);
    return false;
  }

  /**
   * Renders AccountToUserSharedFilterTable with the view parameters built in _jspService, using a
   * pooled handler with no parent tag. Returns true only when doEndTag answers SKIP_PAGE, and
   * gives the handler back to the pool on both paths.
   */
  private boolean _jspx_meth_client_showView_4(PageContext _jspx_page_context, String param)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_client_showView_4 = (ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_client_showView_4.setPageContext(_jspx_page_context);
    _jspx_th_client_showView_4.setParent(null);
    _jspx_th_client_showView_4.setViewName("AccountToUserSharedFilterTable");
    _jspx_th_client_showView_4.setViewParams(param);
    _jspx_th_client_showView_4.doStartTag();
    if (_jspx_th_client_showView_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_4);
      return true;
    }
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_4);
    return false;
  }

  /**
   * Same menu ids as the account helper, used when the group is the user's default resource group.
   */
  private boolean _jspx_meth_webShowMenu_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  act:ShowMenu
    webShowMenu_tag _jspx_th_webShowMenu_1 = new webShowMenu_tag();
    _jsp_instancemanager.newInstance(_jspx_th_webShowMenu_1);
    _jspx_th_webShowMenu_1.setJspContext(_jspx_page_context);
    _jspx_th_webShowMenu_1.setMenuId("AccUserShareFilterMenu");
    _jspx_th_webShowMenu_1.setUniqueId("AccountToUserSharedFilterTable");
    _jspx_th_webShowMenu_1.setType("button");
    _jspx_th_webShowMenu_1.doTag();
    _jsp_instancemanager.destroyInstance(_jspx_th_webShowMenu_1);
    return false;
  }

  /**
   * Renders UserShareFilterMenu bound to UserSharedFilterTable, used for ordinary resource groups.
   */
  private boolean _jspx_meth_webShowMenu_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  act:ShowMenu
    webShowMenu_tag _jspx_th_webShowMenu_2 = new webShowMenu_tag();
    _jsp_instancemanager.newInstance(_jspx_th_webShowMenu_2);
    _jspx_th_webShowMenu_2.setJspContext(_jspx_page_context);
    _jspx_th_webShowMenu_2.setMenuId("UserShareFilterMenu");
    _jspx_th_webShowMenu_2.setUniqueId("UserSharedFilterTable");
    _jspx_th_webShowMenu_2.setType("button");
    _jspx_th_webShowMenu_2.doTag();
    _jsp_instancemanager.destroyInstance(_jspx_th_webShowMenu_2);
    return false;
  }

  /**
   * Same flow as the account view helper, but shows ResourceGroupToUserSharedFilterTable with the
   * RESOURCEGROUPID parameters.
   */
  private boolean _jspx_meth_client_showView_5(PageContext _jspx_page_context, String param)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_client_showView_5 = (ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_client_showView_5.setPageContext(_jspx_page_context);
    _jspx_th_client_showView_5.setParent(null);
    _jspx_th_client_showView_5.setViewName("ResourceGroupToUserSharedFilterTable");
    _jspx_th_client_showView_5.setViewParams(param);
    _jspx_th_client_showView_5.doStartTag();
    if (_jspx_th_client_showView_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_5);
      return true;
    }
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_5);
    return false;
  }

  /**
   * Menu for resource shares and for any unrecognised share type, with the same ids as the
   * ordinary group menu.
   */
  private boolean _jspx_meth_webShowMenu_3(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  act:ShowMenu
    webShowMenu_tag _jspx_th_webShowMenu_3 = new webShowMenu_tag();
    _jsp_instancemanager.newInstance(_jspx_th_webShowMenu_3);
    _jspx_th_webShowMenu_3.setJspContext(_jspx_page_context);
    _jspx_th_webShowMenu_3.setMenuId("UserShareFilterMenu");
    _jspx_th_webShowMenu_3.setUniqueId("UserSharedFilterTable");
    _jspx_th_webShowMenu_3.setType("button");
    _jspx_th_webShowMenu_3.doTag();
    _jsp_instancemanager.destroyInstance(_jspx_th_webShowMenu_3);
    return false;
  }

  /**
   * Shows ResourceToUserSharedFilterTable; reached for resourceUserShare and for any other type
   * value, in which case no view parameters were built.
   */
  private boolean _jspx_meth_client_showView_6(PageContext _jspx_page_context, String param)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_client_showView_6 = (ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_client_showView_6.setPageContext(_jspx_page_context);
    _jspx_th_client_showView_6.setParent(null);
    _jspx_th_client_showView_6.setViewName("ResourceToUserSharedFilterTable");
    _jspx_th_client_showView_6.setViewParams(param);
    _jspx_th_client_showView_6.doStartTag();
    if (_jspx_th_client_showView_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_6);
      return true;
    }
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_6);
    return false;
  }
}
