/*
 * Renders the HTML for the auto-logon home view of a password-management web UI. It rejects HTTP
 * methods other than GET, POST and HEAD, then writes client-side flags for the replica-server
 * states. When no users exist it hands an administrator the GettingStarted view; otherwise it
 * writes a header bar and picks a view name and parameters from the GROUP_TYPE and GROUPID request
 * parameters. The body is delegated to a pooled ShowViewTag through small helper methods. Those
 * helpers share two tag pools that _jspInit must create before any request and that _jspDestroy
 * releases.
 */
package org.apache.jsp.jsp.home;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

/**
 * The servlet container calls _jspInit once, then _jspService for each request, then _jspDestroy
 * at unload. The two Jasper interfaces let the runtime read the dependency map and the import sets
 * declared below.
 */
public final class AutoLogonView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * A single shared factory supplies the per-request PageContext, later released in the finally
   * block, and the expression factory fetched in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long timestamp. getDependants returns this map as is.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * These package names are filled once in a static block and returned unchanged by
   * getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * These fully qualified class names are filled once in a static block and returned by
   * getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 2 matches the two fragment entries put right after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
   * Holds ShowViewTag handlers that take both a view name and view parameters. It is shared by the
   * three parameterised showView helpers.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_adv_viewParams_viewName;
  /**
   * Holds ShowViewTag handlers that take only a view name. showGettingStarted is its only user.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_adv_viewName;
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
   * Creates both pools from the servlet config. This must run before _jspService, because every
   * helper calls get on these fields and they are null until this point.
   */
  public void _jspInit() {
    _jspx_tagPool_adv_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_adv_viewParams_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers so that their own release logic runs when the page is
   * unloaded.
   */
  public void _jspDestroy() {
    _jspx_tagPool_adv_viewName.release();
    _jspx_tagPool_adv_viewParams_viewName.release();
  }

  /**
   * Handles one request. It sets up the page context, writes the flags and scripts, and then
   * either shows GettingStarted or renders the header plus the chosen view. All output goes
   * through the buffered JspWriter so that the catch block can still discard it if an error occurs
   * before the response is committed.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Other methods get 405, except error dispatches. This lets an error page forwarded from any
    // method still render.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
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
      // The arguments request a session, an 8192-byte buffer and autoflush. The session is needed
      // for the PERSONALIZE attribute and the buffer for the clearBuffer call in the catch block.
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

    // The caller must set the VIEW_CTX request attribute. If it is absent, vc.getUniqueId throws
    // NullPointerException, which the catch block passes to handlePageException.
    ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
 	String uniqueId = vc.getUniqueId();
    String THEME_DIR = (String)request.getAttribute("THEME_DIR");
	String viewPath = vc.getReferenceId();	

    // Only the exact, case-sensitive values TRUE and FALSE are copied into the session. Any other
    // value, such as "true", leaves the session attribute as it was.
    if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // cssPath prefers the css.path system property and falls back to THEME_DIR. The "" +
 // concatenation turns a missing THEME_DIR into the text "null", so the image paths become
 // "null/images/...".
 request.getUserPrincipal().getName(); 	String THEME_PATH = "" + (String)request.getAttribute("THEME_DIR");		String cssPath = System.getProperty("css.path",THEME_PATH);
	// The first request that finds css.path unset stores its own cssPath JVM-wide. Every later
	// request then reads that stored value, even if its own THEME_DIR differs.
	if(System.getProperty("css.path") == null ){
	System.setProperty("css.path",cssPath);
	}

	String btnType = "submit";
	String btnCls="save_btn";
	String btnCls1="next_spl";
	String titlemsg="";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		
		btnType="button";
		btnCls="save_btn_disabled";
		btnCls1="nextd_spl";
		titlemsg="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	}

	// Each replica-state flag is written as a quoted JavaScript string, 'true' or 'false', so
	// client scripts must compare against strings rather than booleans.
	if(ClientUtil.isSlave()) {

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

	} else {

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');

	if(ClientUtil.isSlaveServer()) {

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

	} else {

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');
	
if(ClientUtil.isMSSQLSlave()) {

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

	} else {

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');

	if(ClientUtil.isPGSQLSlave()) {

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

	} else {

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');
      out.write('\n');
      out.write('\n');

	// The userId taken from the request drives the super-admin check, the bookmarklet-help lookup
	// and every USERID view parameter below. The group branch may later replace it with the group
	// owner's id.
	long userId = PersistenceHandler.getUserId((javax.servlet.http.HttpServletRequest)request);
	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);

    boolean isResourceView = true;
	boolean isUserExists = PersistenceHandler.isUserExists();
	
	
	// In MSP mode, when the thread carries no organization, isUserExists is forced true. This
	// keeps such requests away from the GettingStarted branch.
	if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()){
		isUserExists = true;
	}
    
    boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
	
	Boolean hideShow = PMPAPIUtils.isBookmarkletHelpHidden(String.valueOf(userId));
    String strIEPath = "Resources";

	String gIdParam = request.getParameter("GROUPID");
	String grpType = request.getParameter("GROUP_TYPE");
	// Only the home view "passwordView" switches the page to the password view. Null or any other
	// value keeps the resource view.
	String pt=ResourceUtils.getHomeView();
	if(pt!=null && pt.equals("passwordView"))
	{
		isResourceView = false;
		strIEPath = "Passwords";
	}

	// The role checks are boxed into Boolean. isAdmin is unboxed again in the GettingStarted test
	// below.
	Boolean isAdmin = request.isUserInRole("Administrator");
	Boolean isUser = request.isUserInRole("Password User");
	Boolean isAuditor = request.isUserInRole("Password Auditor");
	boolean isSelected = false;
	String leftContainerStatus = ResourceUtils.getLeftContainerStatus();
	String groupName = null;
	boolean isMyPasswordsDefaultGenSettings = AutoLogonHelperUtil.isMyPasswordsDefaultForAllUsers(userId,"AutoLogonFullView");

	// GettingStarted is shown only when no users exist and the caller is an Administrator. After
	// it renders, the try block writes nothing more, whether or not the tag asks to skip the page.
	if(!isUserExists && isAdmin){

      out.write('\n');
      out.write('\t');

			if(showGettingStarted(_jspx_page_context))
			{
				return;
			}

      out.write('\n');

	}else{

      // The emitted filterGroupPasswords script reads the SysGroup, pass_type and group_type
      // elements and posts the chosen home view through getAjaxResponsewithCSRF. It then reloads
      // AutoLogonTab.cc into _div_Password_View_Div_Id. The def__grp__1 choice builds the URL
      // without a GROUPID, and userId is printed into the URL on the server side.
      out.write("\n    <script>\nshowHideDefaultTabSetting('");
      out.print(isMyPasswordsDefaultGenSettings);
      out.write("','HOMETABVIEW');//NO I18N\n//closeAutoLogonReasonDialog();\nfunction filterGroupPasswords()\n{\n    var passType = \"resourceView\";//NO I18N\n    var groupValue = document.getElementById('SysGroup').value;\n    var isResource = document.getElementById('pass_type').value;\n    var groupType = document.getElementById('group_type').value;\n\tif(isResource==\"false\")\n\t{\n\t\tpassType = \"passwordView\";//NO I18N\n\t}\n\tvar reqParams = \"&PASSTYPE=\" + passType;//NO I18N\n        getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=setHomeView\",reqParams,false); //NO I18N\n\tif(groupValue==\"def__grp__1\")\n\t{\n\t\tvar url = \"AutoLogonTab.cc?USERID=");
      out.print(userId);
      out.write("&PASSTYPE=\"+passType+\"&GROUP_TYPE=\"+encodeURIComponent(groupType);//NO I18N\n\t}\n\telse\n\t{\n\t\tvar url = \"AutoLogonTab.cc?USERID=");
      out.print(userId);
      out.write("&GROUPID=\"+groupValue+\"&PASSTYPE=\"+passType+\"&GROUP_TYPE=\"+encodeURIComponent(groupType);//NO I18N\n\t}\n\tdocument.getElementById('Password_View_Div_Id').innerHTML='';\n\tAjaxAPI.sendRequest({URL:url,PARAMETERS:null,TARGET:\"_div_Password_View_Div_Id\",EFFECT:\"Effect.Appear\"});//NO I18N\n}\n</script>\n");

	// A missing GROUP_TYPE defaults to favourites, so the equals calls below never run on null.
	if(grpType == null)
		grpType =  "My Favourite Passwords";

      out.write('\n');

	// Known group types replace viewTitle with a localized message, and an unknown type is shown
	// as its raw text. The RDP, SSH and SQL types also clear their enabled flag when the matching
	// setting is off. For example, WINDOWSRDP with GATEWAYSERVICE disabled sets winRdpEnabled to
	// false, which later selects the gateway-disabled message.
	String viewTitle = grpType;
	String viewName = "";
	boolean winRdpEnabled = true;
	boolean sshAutoLogonEnabled = true;
	boolean sqlAutoLogonEnabled= true;
	boolean isSSHAutoLogon = PMPUtils.isSettingEnabled("SSHAUTOLOGON");
	boolean isSQLAutoLogon = PMPUtils.isSettingEnabled("SQLAUTOLOGON");
	boolean isGateWayEnabled = PMPUtils.isSettingEnabled("GATEWAYSERVICE");
	
	if(grpType.equals("My Recent Passwords"))
	{
		viewTitle = I18N.getMsg("jsp.home.PasswordLinks.Recently_Accessed_Passwords");
	}
	if(grpType.equals("All My Passwords"))
	{
		viewTitle = I18N.getMsg("jsp.home.PasswordLinks.All_My_Passwords");
	}
	if(grpType.equals("My Favourite Passwords"))
	{
		viewTitle = I18N.getMsg("jsp.home.PasswordLinks.My_Favourite_Passwords");
	}
	if(grpType.equals("PMP Bookmarklet"))
	{
		viewTitle = I18N.getMsg("jsp.home.PasswordLinks.Bookmarklet_Passwords");
	}
	if(grpType.equals("WINDOWSRDP"))
	{
		viewTitle = I18N.getMsg("jsp.home.PasswordLinks.Windows_RDP_Passwords");
		if(!isGateWayEnabled)
			winRdpEnabled = false;
	}
	if(grpType.equals("LINUXSSH"))
	{
		viewTitle = I18N.getMsg("jsp.home.PasswordLinks.Linux_Passwords");
		if(!isSSHAutoLogon)
			sshAutoLogonEnabled = false;
	}
	if(grpType.equals("SQLPASSWORDS"))
	{
		viewTitle = I18N.getMsg("jsp.home.PasswordLinks.Sql_Passwords");
		if(!isSQLAutoLogon)
			sqlAutoLogonEnabled = false;
	}

      out.write("\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" valign=\"top\">\n\t<tr class=\"view_mid\">\n\t\t<td width=\"6\" id=\"navigation_src_id\"><img src=\"");
      out.print(cssPath);
      out.write("/images/view_left_curve.gif\"></td>\n\t\t<td class=\"my_view\" width=\"*\" ");

			if(grpType.equals("PMP Bookmarklet"))
			{
		
      out.write(" style=\"cursor:pointer;\" onClick=\"HideBookmarkletHelp();\"");

			}
		
      out.write(">\n\t\t\t <span id=\"navigation_id\" style=\"cursor:pointer;\"  ");
 // When leftContainerStatus is exactly "true", the explorer link and the history span get class
 // hide. Null or any other value gives class show.
 if(leftContainerStatus!=null && leftContainerStatus.equals("true")) { 
      out.write("class=\"hide\"");
 } else {
      out.write("class=\"show\"");
 } 
      out.write(" \n\t\t\t onClick=\"showURLInDialog('/PasswordTree.cc?VIEW_NAME=AutoLogonTab','closeOnBodyClick=no,position=relative,top=29,left=-14,srcElement=navigation_src_id')\">\n\t\t\t ");
      out.print(I18N.getMsg("jsp.home.AutoLogonFullView.AutoLogon_Explorer"));
      out.write("<img src=\"");
      out.print(cssPath);
      out.write("/images/general_dswipe.gif\" style=\"margin-bottom:3px;margin-left:3px;\"></span>\n\t\t\t <span ");
 if(leftContainerStatus!=null && leftContainerStatus.equals("true")) { 
      out.write("class=\"hide\"");
 } else {
      out.write("class=\"show\"");
 } 
      out.write(" id=\"tree_history_id\"> \n\t\t\t ");
      out.write("\n\t\t\t &nbsp;&nbsp;<font color=\"#bdbdbd\">|</font></span>&nbsp;&nbsp;\n\t\t\t\n\t\t\t");

			if(grpType.equals("PMP Bookmarklet"))
			{
		
      out.write("<img src=\"");
      out.print(cssPath);
      out.write("/images/webiconsmall.png\">");

			}
			else
			{
		
      out.write("<img src=\"");
      out.print(cssPath);
      out.write("/images/resource_group_ico.gif\">");

			}
		
      out.write("\n\t\t\t&nbsp;&nbsp;");
      // viewTitle can carry the raw GROUP_TYPE value, so it is HTML-encoded. grpType itself goes
      // into an attribute value and uses attribute encoding.
      out.print(IAMEncoder.encodeHTML(viewTitle));
      out.write("<input type=\"hidden\" id=\"group_type\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(grpType));
      out.write("\">\n\t\t\t\n\t\t</td>\n\t\t<td ");

			if(grpType.equals("PMP Bookmarklet"))
			{
		
      out.write(" class=\"hand\" onClick=\"HideBookmarkletHelp();\"");

			}
		
      out.write(">\n\t\t\t");

			// The right cell shows the bookmarklet show/hide arrow for the bookmarklet type,
			// picked by hideShow. With the gateway enabled, the RDP and "All My Passwords" types
			// get the auto-logon help link instead, and every other type leaves the cell empty.
			if(grpType.equals("PMP Bookmarklet"))
			{
		
      out.write("\n\t\t\t<div id=\"ResourceShareImg123\" style=\"float:right;width:250px;\"><div class=\"autologonhelptitle\"></div><div style=\"float:right;width:20px;height:20px;padding-top:6px;\"><img id=\"bmshowarrow\" ");
if(hideShow) { 
      out.write("src=\"");
      out.print(cssPath);
      out.write("/images/hidearrow.png\"");
}else{
      out.write("src=\"");
      out.print(cssPath);
      out.write("/images/showarrow.png\"");
} 
      out.write("/></div></div>\n\t\t\t");

			}
			else if(isGateWayEnabled && (grpType.equals("WINDOWSRDP") || grpType.equals("All My Passwords"))){
		
      out.write("\n\t\t\t<div onclick=\"showAutoLogonHelp(this.id)\" id=\"ResourceShareImg123\" style=\"white-space:normal;float:right;\"><div class=\"autologonhelptitle\">");
      out.print(I18N.getMsg("jsp.home.DisplayTableSearchBox.Auto_Logon_Help"));
      out.write("</div><div style=\"float:right;width:20px;height:20px;padding-top:6px;\"><img src=\"");
      out.print(cssPath);
      out.write("/images/troubleshoot.png\"/></div></div>\n\t\t\t");

			}
		
      out.write("\n\t\t</td>\n\t\t<td width=\"6\"><img src=\"");
      out.print(cssPath);
      out.write("/images/view_right_curve.gif\"></td>\n\t</tr>\n</table>\n\n");

			// Check whether user is allowed to view the resource/group.
			boolean isViewAllowed = true;
			// GROUPID is parsed with new Long, so a non-numeric value throws
			// NumberFormatException, which reaches handlePageException. The contains call compares
			// Long values by equals, so group 12 matches a stored Long 12.
			if(gIdParam != null)
			{
				// Check if user is allowed to view the group id
				ArrayList accessibleGroups = NestedGroupUtils.getAccessibleGroups(userId);
				if(!accessibleGroups.contains(new Long(gIdParam)))
				{
					// User is not allowed to view the group.
					isViewAllowed = false;
				}
			}
			// The view renders only when access is allowed and all three auto-logon flags are
			// still true. Otherwise the else-if chain below picks the message by grpType alone,
			// and its last branch covers every other type.
			if(isViewAllowed && winRdpEnabled && sshAutoLogonEnabled && sqlAutoLogonEnabled)
			{

      out.write("\n\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" valign=\"top\">\n<tr>\n<td>\n");

				if(gIdParam != null)
				{
					// A super admin always takes the else branch, because the non-owner test
					// excludes them, but with userId replaced by the group owner's id. A plain
					// owner keeps their own userId. For example, owner 5 viewing group 12 gets
					// "USERID=5&GROUPID=12".
					boolean isGroupOwner = PMPUtils.ResourceGroupCheck(new Long(gIdParam), new Long(userId));

					if(isSuperAdmin)
					{
						userId = PMPUtils.getGroupOwnerID(new Long(gIdParam));
					}

					// A non-owner who is not a super admin reaches here only after passing the
					// accessible-groups check. Their view is rendered under the group owner's id.
					if( !isGroupOwner && !isSuperAdmin)
					{
						userId = PMPUtils.getGroupOwnerID(new Long(gIdParam));

						String viewParams = "USERID=" + userId + "&GROUPID=" + gIdParam;
						if(isResourceView )
						{
							viewName = "AutoLogonPasswords";
						}
						else
						{
							viewName = "AutoLogonPasswords";
						}


      out.write('\n');
// A true result means the tag asked to skip the page, so the request ends here. The finally block
// still releases the page context.
if (_jspx_meth_adv_006fshowView_005f0(_jspx_page_context, viewName, viewParams))
          return;
      out.write("\n\t\t");
} else {
						String viewParams = "USERID=" + userId + "&GROUPID=" + gIdParam ;
						if(isResourceView )
						{
							viewName = "AutoLogonPasswords";
						}
						else
						{
							viewName = "AutoLogonPasswords";
						}

      out.write('\n');
if (_jspx_meth_adv_006fshowView_005f1(_jspx_page_context, viewName, viewParams))
          return;
      out.write('\n');
}

				}
				else
				{
					// With no GROUPID, the base params carry VIEW_NAME and GROUPID=null. The
					// separate if blocks below then override viewName for the special group types,
					// and the last match wins. The bookmarklet, RDP, SSH and SQL types also reset
					// the params and drop VIEW_NAME. For example, "My Recent Passwords" on PGSQL
					// gives SQLRecentAutoLogons with
					// "USERID=7&VIEW_NAME=RESOURCEHOMEVIEW&GROUPID=null".
					String viewParams = "USERID=" + userId  ;
					if(isResourceView )
					{
							viewParams = viewParams + "&VIEW_NAME=RESOURCEHOMEVIEW"+"&GROUPID=null";
							viewName = "AutoLogonPasswords";
					}
					else
					{
							viewParams = viewParams + "&VIEW_NAME=PASSWORDVIEW"+"&GROUPID=null";
							viewName = "AutoLogonPasswords";
					}
					if(grpType != null && grpType.equals("My Favourite Passwords")){
						// MSSQL and PGSQL use their own SQL-prefixed view definitions, and every
						// other database uses the plain name.
						if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
							viewName = "SQLFavAutoLogons";
						else
							viewName = "FavAutoLogons";
					}
					if(grpType != null && grpType.equals("My Recent Passwords")){		
						if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
							viewName = "SQLRecentAutoLogons";
						else
							viewName = "RecentAutoLogons";
					}
					if(grpType != null && grpType.equals("PMP Bookmarklet"))
					{
						viewName = "BookmarkletView";
						viewParams = "USERID=" + userId + "&GROUPID=null";
					}
                    if(grpType != null && grpType.equals("WINDOWSRDP"))
					{
						viewName = MSPUtil.getViewName("WindowsRDP");
						viewParams = "USERID=" + userId + "&GROUPID=null";
					}
					if(grpType != null && grpType.equals("LINUXSSH")){
						viewName = MSPUtil.getViewName("LinuxSSH");
						viewParams = "USERID=" + userId + "&GROUPID=null";
					}
					if(grpType != null && grpType.equals("SQLPASSWORDS")){
						viewName = "SqlPasswords";
						viewParams = "USERID=" + userId + "&GROUPID=null";
					}

      out.write('\n');
if (_jspx_meth_adv_006fshowView_005f2(_jspx_page_context, viewName, viewParams))
          return;
      out.write('\n');

				}

      out.write("\n</td>\n</tr>\n</table>\n");
}
else if(grpType.equals("WINDOWSRDP")) { 
      out.write("\n\t<div class=\"noautuser\" align=\"center\"><table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" style=\"padding-top:5px;\"><tr><td><img src=\"/themes/passtrix/images/disgateway.png\" align=\"absmiddle\"/></td><td style=\"padding-left:20px;line-height:20px;text-align:justify;\">");
      out.print(I18N.getMsg("jsp.admin.PasswordView.GatewayService_diasabled_message"));
      out.write("</td></tr> </table> </div>\n\t");
}
else if(grpType.equals("LINUXSSH")){ 
      out.write("\n\t\t<div class=\"noautuser\" align=\"center\"><table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" style=\"padding-top:5px;\"><tr><td><img src=\"/themes/passtrix/images/disgateway.png\" align=\"absmiddle\"/></td><td style=\"padding-left:20px;line-height:20px;text-align:justify;\">");
      out.print(I18N.getMsg("jsp.home.AutoLogonView.SSHAutoLogon_diasabled_message"));
      out.write("</td></tr> </table> </div>\n\t\t");
}
else if(grpType.equals("SQLPASSWORDS")){  
      out.write("\n\t\t<div class=\"noautuser\" align=\"center\"><table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" style=\"padding-top:5px;\"><tr><td><img src=\"/themes/passtrix/images/disgateway.png\" align=\"absmiddle\"/></td><td style=\"padding-left:20px;line-height:20px;text-align:justify;\">");
      out.print(I18N.getMsg("jsp.home.AutoLogonView.SQLAutoLogon_diasabled_message"));
      out.write("</td></tr> </table> </div>\n\t\t");
}
else{ 
      out.write("\n\t<div class=\"noautuser\" align=\"center\"><table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" style=\"padding-top:5px;\"><tr><td><img src=\"/themes/passtrix/images/nonauthorizeduser.png\" align=\"absmiddle\"/></td><td style=\"padding-left:20px;line-height:20px;text-align:justify;white-space:pre-wrap;\">");
      out.print(I18N.getMsg("jsp.admin.PasswordView.This_resource_group_is_neither"));
      out.write("</td></tr> </table> </div>\n\t");

			}
		}

      out.write('\n');
    } catch( Throwable t ) {
      // A SkipPageException ends the page quietly. Any other error flushes the output if the
      // response is already committed, otherwise it discards the buffered output before delegating
      // to handlePageException. An IOException during that cleanup is swallowed so that the
      // original throwable is the one reported.
      if( !(t instanceof SkipPageException)){
        out = _jspx_out;
        if( out != null && out.getBufferSize() != 0 )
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
      // This runs on every path, including the early returns after a helper reports SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Renders the GettingStarted view; returns true when the page must stop.
  private boolean showGettingStarted(
          javax.servlet.jsp.PageContext pageContext)
          throws Throwable {
    // The tag comes from the view-name-only pool and is given no parent. doStartTag's result is
    // ignored because the tag has no body. The handler goes back to the pool on both return paths.
    PageContext _jspx_page_context = pageContext;
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showView = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_adv_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showView.setPageContext(_jspx_page_context);
    _jspx_th_showView.setParent(null);
    _jspx_th_showView.setViewName("GettingStarted");
    _jspx_th_showView.doStartTag();
    if (_jspx_th_showView.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_adv_viewName.reuse(_jspx_th_showView);
      return true;
    }
    _jspx_tagPool_adv_viewName.reuse(_jspx_th_showView);
    return false;
  }

  /**
   * Used for the owner and super-admin GROUPID branch. It borrows a ShowViewTag from the
   * view-params pool, sets the view name and params, and runs doStartTag, whose result is ignored
   * because there is no body. It then runs doEndTag and returns true only when that yields
   * SKIP_PAGE, returning the handler to the pool before either return.
   */
  private boolean _jspx_meth_adv_006fshowView_005f1(
          javax.servlet.jsp.PageContext pageContext,
          java.lang.String viewName,
          java.lang.String viewParams)
          throws Throwable {
    PageContext _jspx_page_context = pageContext;
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_adv_006fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_adv_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_adv_006fshowView_005f1.setPageContext(_jspx_page_context);
    _jspx_th_adv_006fshowView_005f1.setParent(null);
    _jspx_th_adv_006fshowView_005f1.setViewName(viewName);
    _jspx_th_adv_006fshowView_005f1.setViewParams(viewParams);
    int _jspx_eval_adv_006fshowView_005f1 = _jspx_th_adv_006fshowView_005f1.doStartTag();
    if (_jspx_th_adv_006fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_adv_viewParams_viewName.reuse(_jspx_th_adv_006fshowView_005f1);
      return true;
    }
    _jspx_tagPool_adv_viewParams_viewName.reuse(_jspx_th_adv_006fshowView_005f1);
    return false;
  }

  /**
   * Used for the non-owner GROUPID branch, where viewParams already carries the group owner's
   * USERID. It works the same way as the other parameterised helper.
   */
  private boolean _jspx_meth_adv_006fshowView_005f0(
          javax.servlet.jsp.PageContext pageContext,
          java.lang.String viewName,
          java.lang.String viewParams)
          throws Throwable {
    PageContext _jspx_page_context = pageContext;
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_adv_006fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_adv_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_adv_006fshowView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_adv_006fshowView_005f0.setParent(null);
    _jspx_th_adv_006fshowView_005f0.setViewName(viewName);
    _jspx_th_adv_006fshowView_005f0.setViewParams(viewParams);
    int _jspx_eval_adv_006fshowView_005f0 = _jspx_th_adv_006fshowView_005f0.doStartTag();
    if (_jspx_th_adv_006fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_adv_viewParams_viewName.reuse(_jspx_th_adv_006fshowView_005f0);
      return true;
    }
    _jspx_tagPool_adv_viewParams_viewName.reuse(_jspx_th_adv_006fshowView_005f0);
    return false;
  }

  /**
   * Used when no GROUPID is given. It renders whichever view name the group-type checks chose,
   * with the same pool borrow, SKIP_PAGE test and return of the handler.
   */
  private boolean _jspx_meth_adv_006fshowView_005f2(
          javax.servlet.jsp.PageContext pageContext,
          java.lang.String viewName,
          java.lang.String viewParams)
          throws Throwable {
    PageContext _jspx_page_context = pageContext;
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_adv_006fshowView_005f2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_adv_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_adv_006fshowView_005f2.setPageContext(_jspx_page_context);
    _jspx_th_adv_006fshowView_005f2.setParent(null);
    _jspx_th_adv_006fshowView_005f2.setViewName(viewName);
    _jspx_th_adv_006fshowView_005f2.setViewParams(viewParams);
    int _jspx_eval_adv_006fshowView_005f2 = _jspx_th_adv_006fshowView_005f2.doStartTag();
    if (_jspx_th_adv_006fshowView_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_adv_viewParams_viewName.reuse(_jspx_th_adv_006fshowView_005f2);
      return true;
    }
    _jspx_tagPool_adv_viewParams_viewName.reuse(_jspx_th_adv_006fshowView_005f2);
    return false;
  }
}
