/*
 * Renders an admin page for moving selected users to another role. It builds a role filter
 * dropdown and a target-role dropdown from RoleUtil's role-name maps, embeds the
 * ChangeRoleUserList view through a pooled showView tag handler, and writes client script that
 * checks the selection with an Ajax call before the form posts to ChangeRoles.ve. _jspService does
 * the work in one pass: it checks the HTTP method, gets a PageContext, works out the theme path,
 * license headroom and slave/demo button state, then writes markup in document order. The tag pool
 * is created in _jspInit and released in _jspDestroy, so requests depend on _jspInit having run
 * first.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet page class whose single instance serves concurrent requests, so per-request values stay
 * local to _jspService and only the pool and lazily built helpers live in fields.
 */
public final class ChangeUserRoles_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp; getDependants hands this map to the
   * Jasper runtime so it can tell when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 3 matches the three fragments put into the map below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1566388411000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1542724912000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1566388411000L));
  }

  /**
   * Package and class import names, returned by getPackageImports and getClassImports so the
   * runtime can resolve unqualified class names the page refers to.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.resourcetype");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.role");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.RoleConstants");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.security");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.Roles");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.constants");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.role.Roles.FeatureRole");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.passtrix.organization.OrganizationUtil");
  }

  /**
   * Pool of ShowViewTag handlers shared by all requests; handlers are borrowed and returned in
   * _jspx_meth_client_005fshowView_005f0.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;

  /**
   * Both fields are volatile because the getters below use double-checked locking; without
   * volatile, another thread could see a partly built object.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
   * Builds the expression factory on first use; the second null check inside the lock stops two
   * threads that both saw null from each creating one.
   */
  public javax.el.ExpressionFactory _jsp_getExpressionFactory() {
    if (_el_expressionfactory == null) {
      synchronized (this) {
        if (_el_expressionfactory == null) {
          _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        }
      }
    }
    return _el_expressionfactory;
  }

  /**
   * Same lazy, locked creation as the expression factory; the instance manager is later passed to
   * releaseTag when a tag handler is disposed of.
   */
  public org.apache.tomcat.InstanceManager _jsp_getInstanceManager() {
    if (_jsp_instancemanager == null) {
      synchronized (this) {
        if (_jsp_instancemanager == null) {
          _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
        }
      }
    }
    return _jsp_instancemanager;
  }

  /**
   * Must run before any request, because the showView helper dereferences this pool field without
   * a null check.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pooled handler when the page is taken out of service.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  /**
   * Handles one request: writes the whole page to the buffered JspWriter and routes any failure
   * through the catch block below.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check, so an error page can still render after, say, a
    // failed PUT; other requests using a method such as DELETE get a 405.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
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
      // Arguments: no error-page URL, a session is required, an 8192-byte buffer and auto-flush;
      // the buffer lets the catch block discard partial output if nothing has been sent yet.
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

	    // The request must carry a VIEW_CTX attribute; if it is absent, viewCtx is null and the
	    // next call throws, which ends up in the catch block.
	    ViewContext viewCtx = (ViewContext)request.getAttribute("VIEW_CTX") ;
		viewCtx.getUniqueId();
		String themeDir = ThemesAPI.getThemeDirForRequest(request);
		viewCtx.getReferenceId();
    
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    	
    	// Only the exact, case-sensitive values TRUE and FALSE change the session's PERSONALIZE
    	// attribute; any other value or a missing parameter leaves it as it was.
    	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")  )
    	{
    		session.setAttribute("PERSONALIZE","TRUE");
    	}
    	
    	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")  )
    	{
    		session.setAttribute("PERSONALIZE","FALSE");
    	}

    // Needs an authenticated request; the principal name is later used to look up the user's
    // language id.
    String userName = request.getUserPrincipal().getName();
    

     // The image path comes from the css.path system property, then the request's THEME_DIR, then
     // the session's THEME_DIR. Because ""+null gives the text "null", each check also tests for
     // that word, so a missing request attribute falls through to the session lookup.
     String csspath= "";
	csspath = System.getProperty("css.path");
	if(csspath == null || csspath.trim().equals("")  || csspath.trim().equals("null") )
	{
		 csspath = ""+ ((String) request.getAttribute("THEME_DIR"));
	}
	
	
	if(csspath == null || csspath.trim().equals("")  || csspath.trim().equals("null") )
	{
		 csspath = ""+ ((String) request.getSession().getAttribute("THEME_DIR"));
	}

	// When the property is unset, the resolved path is stored in the JVM-wide css.path property,
	// so later requests from any session take it first.
	if(System.getProperty("css.path") == null || System.getProperty("css.path")  == "null" )
	{
	    System.setProperty("css.path", csspath); 
	}

	// Re-reads the property after it may have been seeded and applies the same
	// request-then-session fallback.
	csspath = System.getProperty("css.path");
	if(csspath == null || csspath.trim().equals("")  || csspath.trim().equals("null") )
	{
		 csspath = ""+ ((String) request.getAttribute("THEME_DIR"));
	}
	
	
	if(csspath == null || csspath.trim().equals("")  || csspath.trim().equals("null") )
	{
		 csspath = ""+ ((String) request.getSession().getAttribute("THEME_DIR"));
	}
	  
	
	// Overwrites themeDir with the session's THEME_DIR; if that attribute is absent the result is
	// the text "null".
	themeDir = ""+ (String) request.getSession().getAttribute("THEME_DIR");
	String buttonType="submit";
	String slaveDisabled="";
    String saveCss="save_btn";
    String nextCss="next_spl";
    // On a slave server, slaveDisabled becomes a tooltip attribute showing the not-permitted
    // message. Note that the button code further down tests only isSlave(), not the MSSQL flag.
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
    {
    	buttonType="button";
    	slaveDisabled= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this)\" onmouseout=\"UnTip(this)\"";
    	saveCss="save_btn_disabled";
    	nextCss="nextd_spl";
    }
    

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n");


	// Both lists are read by index: element 1 holds administrator roles and element 0 user roles,
	// matching the optgroup labels below. Each map value's element 0 is the display name. Both
	// lists need at least two elements or get(1) throws.
	List<Map<Long,String[]>> roles = RoleUtil.getUserRoleNames();
    List<Map<Long,String[]>> rolesFilter = RoleUtil.getUserRoleNames(true);
    // Joins user-role ids and then admin-role ids from the filter lists; List.toString yields text
    // like [1, 2, 5], which is printed directly into the script as an array literal.
    List<Long> allRolIds= new ArrayList<Long> (rolesFilter.get(0).keySet());
    allRolIds.addAll(rolesFilter.get(1).keySet());
    // Missing or blank VIEWNAME falls back to RoleCustomization, giving the form target
    // _opener_view_RoleCustomization and forward URL RoleCustomization.cc.
    String view = request.getParameter("VIEWNAME");
    if(view == null || view.trim().equals("")){
		view="RoleCustomization";
    }
    // The text LANGUAGEID=<id> is passed both to the embedded list view and as the base of the
    // filter parameters in updateUserRoleFilter.
    String langParam=I18NUtil.getLanguageId(userName);
    String param= "LANGUAGEID="+langParam;
    // w1 is the licensed admin count, w2 the current admin count, and w3 the number of admins that
    // can still be added; for example, a license for 10 with 7 existing gives w3 = 3.
    long w1=0;
    long w2=0;
    long w3=0;
    boolean mspAdminNewUser=true;
    boolean checkOrgAccMgrForNewUser=false;
    boolean isOrgAccMgrNewUser=false;
    com.adventnet.tools.prevalent.Wield instance = com.adventnet.tools.prevalent.Wield.getInstance();
    Properties prop=instance.getModuleProperties("Users");
    // If the Users module properties are missing, w1 stays 0 and w3 becomes zero or negative. A
    // missing or non-numeric admin property throws NumberFormatException into the catch block.
    if(prop!=null)
	{
	 w1=new Integer(prop.getProperty("admin")).intValue();
	}
	w2= PMPUserUtil.getAdminCount();
	w3=w1-w2;
	// With MSP enabled, mspAdminNewUser reflects whether the thread's user is an MSP admin; it
	// decides whether the Buy more text appears for an R license.
	if(MSPUtil.isMSPEnabled){
		//CHECKING IF THE USER IS A MSP_ADMIN OR NOT
		mspAdminNewUser=MSPUtil.isMSPUserInThreadLocal();
		//IF THE USER SELECTS ANY ORG TO DO A ACTION(ADD USER) 
		if ( MSPUtil.isMSPOrgInThread() ){
			checkOrgAccMgrForNewUser=true;
		}
	}
    // The license type picks the banner text below: T or F shows the allowance with buy and extend
    // text, R shows the allowance and maybe the buy text, and any other value or null shows only
    // the icon.
    String licType=instance.getUserType();
    instance.getEvaluationDays();

      out.write("\n");
      out.write("<script>\n");
      // Passes the remaining admin count w3 to the script as the number allowedUsers.
      out.write("var allowedUsers = ");
      out.print( w3 );
      out.write("; \n");
      out.write("\n");
      // Client-side submit check: clears earlier userIds hidden inputs so a second attempt does
      // not post stale ids, adds one hidden input per selected row's USER_ID, and returns false to
      // cancel the submit.
      out.write("    function changeUserRole(formObj)\n");
      out.write("    {\n");
      out.write("    \tjQuery(\"input[name='userIds']\").remove();//NO I18N\n");
      out.write("    \tvar destinedRoleId = document.getElementById(\"userRoles\").value;\n");
      out.write("    \tvar selectBox = document.getElementById(\"userRoles\");\n");
      out.write("    \tvar roleType = selectBox[selectBox.selectedIndex].parentNode.id;\n");
      out.write("    \tvar users = new Array();\n");
      out.write("    \tvar roleId = document.getElementById(\"userRoles\").value;\n");
      out.write("        var tbModel = getTableModel(\"ChangeRoleUserList\"); //NO I18N\n");
      out.write("    \tvar selectedIndices = tbModel.getSelectedRowIndices();\n");
      out.write("    \tif(selectedIndices.length<1)\n");
      out.write("    \t{\n");
      out.write("    \t\talert(I18N.getMsg(\"js.general.Please_select_at_least_one_user\"));\n");
      out.write("            return false;\n");
      out.write("    \t} else {\n");
      out.write("    \t\tvar colIndex = tbModel.getColumnIndex(\"USER_ID\"); //NO I18N\n");
      out.write("            for(var count=0; count < selectedIndices.length; count++){\n");
      out.write("                var rowVal = selectedIndices[count];\n");
      out.write("                var colVal = tbModel.getValueAt(rowVal, colIndex);\n");
      out.write("                if(colVal != null) // jshint ignore:line\n");
      out.write("                {\n");
      out.write("                \tusers.push(colVal);\n");
      out.write("                \tvar input = document.createElement(\"INPUT\");\n");
      out.write("                \tinput.type=\"hidden\";\n");
      out.write("                \tinput.name=\"userIds\";\n");
      out.write("                \tinput.value=colVal;\n");
      out.write("                \tformObj.appendChild(input);\n");
      out.write("                }\n");
      out.write("            }\n");
      out.write("    \t}\n");
      out.write("\n");
      out.write("    \tvar result;\n");
      // For two selected users with ids 4 and 9 this builds
      // RequestType=VALIDATE_USER_ROLE&SELECTEDUSERSCOUNT=2&USERIDS=4&USERIDS=9. The count is the
      // number of selected rows, including rows whose id was null.
      out.write("        var reqParams = \"RequestType=VALIDATE_USER_ROLE&SELECTEDUSERSCOUNT=\" + selectedIndices.length; //NO I18N\n");
      out.write("        for(var i=0;i<users.length;i++){\n");
      out.write("    \t\treqParams = reqParams +\"&USERIDS=\"+users[i];\n");
      out.write("    \t}\n");
      // The response text is compared on the next line, so this call has to return the server's
      // answer before the function continues.
      out.write("        result = getAjaxResponsewithCSRF(\"jsp/xmlhttp/RoleAjaxResponse.jsp\",reqParams,false); //No I18N\n");
      // Blocks the submit only when the target role's group id is AdminRT and validation returned
      // false. With allowedUsers 0 it shows the limit message; otherwise, for example 3 allowed
      // and 5 selected, it shows a message with those numbers.
      out.write("    \tif (roleType == \"AdminRT\" && result==\"false\") {//NO I18N\n");
      out.write("    \t\tif(allowedUsers == 0) {\n");
      out.write("    \t\t\talert(I18N.getMsg(\"js.general.PerfChangeRole.Your_license_allows_you_to\"));\n");
      out.write("    \t\t\treturn false;\n");
      out.write("    \t\t}\n");
      out.write("    \t\talert(I18N.getMsg(\"js.general.PerfChangeRole.Admin_Error\",new Array(allowedUsers,selectedIndices.length,allowedUsers)));\n");
      out.write("    \t\treturn false;\n");
      out.write("    \t} else {\n");
      out.write("    \t\treturn true;\n");
      out.write("    \t}\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    function refreshView()\n");
      out.write("    {\n");
      out.write("    \trefreshSubView('ChangeRoleUserList'); //NO I18N\n");
      out.write("    }\n");
      // Reloads the user list for the chosen filter: value 0 is the All option and sends only
      // LANGUAGEID, while any other value appends &ROLEID=<id>.
      out.write("    function updateUserRoleFilter()\n");
      out.write("    {\n");
      out.write("    \tvar allRolIdsInComparator8Form = ");
      out.print(allRolIds.toString());
      out.write(";\n");
      out.write("    \tvar roleId = document.getElementById(\"userRolesFilter\").value;\n");
      out.write("    \tvar params = \"");
      out.print(param);
      out.write("\";\n");
      out.write("    \tif(roleId!=\"0\")\n");
      out.write("    \t{\n");
      out.write("    \t\tparams += \"&ROLEID=\"+roleId;//No I18N\n");
      out.write("    \t}\n");
      out.write("    \tupdateFilterWithGivenParameters(\"ChangeRoleUserList\",params);//No I18N\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("</script>\n");
      // Posted through AjaxAPI.submit; the button's onclick returns changeUserRole's result, and a
      // false return stops submission before this handler runs.
      out.write("<form name=\"PerfChangeRoles\" action=\"ChangeRoles.ve\"  target=\"_opener_view_");
      out.print(IAMEncoder.encodeHTMLAttribute(view));
      out.write("\" forwardurl=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(view));
      out.write(".cc\"  method=\"POST\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this)\">\n");
      out.write("        ");
      out.write("\n");
      out.write("\n");
      out.write("\n");

// The CSRF cookie value is echoed into the hidden pmpcp field, attribute-encoded, so the posted
// form carries the token.
String csrfCookieValue = SecurityUtil.getCSRFCookie(request);

      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(IAMEncoder.encodeHTMLAttribute(csrfCookieValue));
      out.write("'/>\n");
      out.write("\n");
      out.write("\t<div style=\"padding-left:2px; padding-top:5px;\">\n");
      out.write("\t<div style=\"text-align: center;\"><span class=\"licenseband\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\">&nbsp;&nbsp;\n");
      out.write("\t");
 
		// Trial-type licenses (T or F) show the remaining allowance with buy and extend-evaluation
		// text.
		if (licType!=null && (licType.equals("T")||licType.equals("F"))) { 

      out.write("\n");
      out.write("\t");
      out.print(I18N.getMsg("jsp.admin.users.ChangeRoles.Your_license_allows_you_to", new Object[] {w3}));
      out.write(' ');
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Buy_more"));
      out.write(' ');
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.or"));
      out.write(" <a href=\"http://vendor.example/products/tech-extension.html\" target=\"blank\"> <span class=\"blueLinks\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.extend_the_evaluation"));
      out.write("</span></a>\n");
      out.write("\t");
     } else 	if (licType!=null && (licType.equals("R"))) {  

      out.print(I18N.getMsg("jsp.admin.users.ChangeRoles.Your_license_allows_you_to", new Object[] {w3}));
      out.write(' ');
  // For an R license, the Buy more text appears only when mspAdminNewUser is true, which is its
  // default when MSP is disabled.
  if (mspAdminNewUser){ 
  
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Buy_more"));
      }
 
}

      out.write("\n");
      out.write("\t</span></div>\n");
      out.write("    <div style=\"height:300px; overflow-y:auto; float:left; width:100%\" id=\"UserAssociateTable\">\n");
      out.write("    <div style=\"float:left;margin-top:10px;padding-bottom:10px;\">\n");
      out.write("\t<label>");
      out.print(I18N.getMsg("Filter"));
      out.write("</label>&nbsp;:&nbsp;\n");
      out.write("    <Select id=\"userRolesFilter\" name=\"userRolesFilter\" onChange=\"updateUserRoleFilter()\">\n");
      out.write("    <option value=\"0\">");
      out.print(I18N.getMsg("pmp.vcd.All"));
      out.write("</option>\n");
      out.write("    ");
 // Filter options: an administrator group and then a user group, each written only when the
 // matching list from roles is non-empty. Option values are numeric role ids and names are
 // attribute-encoded.
 if (roles.get(1).size() != 0) { 
      out.write("\n");
      out.write("    <optgroup label=\"");
      out.print(I18N.getMsg("java.role.type.administrator"));
      out.write("\">\n");
      out.write("   ");
 
    	    for (Map.Entry<Long, String[]> role : rolesFilter.get(1).entrySet()) {
   
      out.write("<option class=\"adminhigh\" value=\"");
      out.print(role.getKey());
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(role.getValue()[0]));
      out.write("</option>");
 
    	    }
   
      out.write("\n");
      out.write("    </optgroup>\n");
      out.write("    ");
 } 
 if (roles.get(0).size() != 0) { 
      out.write("\n");
      out.write("      \t<optgroup label=\"");
      out.print(I18N.getMsg("java.role.type.user"));
      out.write("\">\n");
      out.write("    ");
 
    	    for (Map.Entry<Long, String[]> role : rolesFilter.get(0).entrySet()) {
   
      out.write("<option class=\"userhigh\" value=\"");
      out.print(role.getKey());
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(role.getValue()[0]));
      out.write("</option>");
 
    	    }
   
      out.write("\n");
      out.write("    </optgroup>\n");
      out.write("   \t");
 } 
      out.write("\n");
      out.write("    </Select>\n");
      out.write("    </div>\n");
      out.write("\t");
      // If the list view's end tag asks to skip the page, nothing further is written; the finally
      // block still releases the page context.
      if (_jspx_meth_client_005fshowView_005f0(_jspx_page_context, param))
        return;
      out.write("\n");
      out.write("\t</div>\n");
      out.write("\t<div style=\"float:left;margin-top:10px;margin-bottom:5px;padding-bottom:10px;\">\n");
      out.write("\t<label>");
      out.print(I18N.getMsg("jsp.role.Change_user_role_to"));
      out.write("</label>&nbsp;:&nbsp;\n");
      // Target-role dropdown built from the roles lists rather than the filter lists;
      // changeUserRole reads its selected value and option group.
      out.write("    <Select id=\"userRoles\" name=\"userRoles\">\n");
      out.write("    ");
 if (roles.get(1).size() != 0) { 
      out.write("\n");
      out.write("\t    <optgroup label=\"");
      out.print(I18N.getMsg("java.role.type.administrator"));
      out.write("\">\n");
      out.write("\t");
 
    	    for (Map.Entry<Long, String[]> role : roles.get(1).entrySet()) {
   
      out.write("<option class=\"adminhigh\" value=\"");
      out.print(role.getKey());
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(role.getValue()[0]));
      out.write("</option>");
 
    	    }
   
      out.write("\n");
      out.write("        </optgroup>\n");
      out.write("    ");
 } 
 if (roles.get(0).size() != 0) { 
      out.write("\n");
      out.write("      \t<optgroup label=\"");
      out.print(I18N.getMsg("java.role.type.user"));
      out.write("\">\n");
      out.write("    ");
 
    	    for (Map.Entry<Long, String[]> role : roles.get(0).entrySet()) {
   
      out.write("<option class=\"userhigh\" value=\"");
      out.print(role.getKey());
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(role.getValue()[0]));
      out.write("</option>");
 
    	    }
   
      out.write("\n");
      out.write("    </optgroup>\n");
      out.write("\t");
 } 
      out.write("\n");
      out.write("    </Select>\n");
      out.write("    <button style=\"padding-left:10px\" ");
 // In demo mode the button gets type=button, a disabled class and a tooltip, so it cannot submit
 // the form; otherwise it is a submit button.
 String wrongDemo = "";
		if(ClientUtil.isDemo) {
		 wrongDemo = wrongDemo + "onmouseout=\"UnTip()\" onmouseover=\"Tip('"+ClientUtil.demoMessage+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ";
		}
        if(ClientUtil.isDemo){	 
      out.print(wrongDemo);
      }
      else { 
      out.write(" type=\"submit\" class=\"sec_button\" ");
 // Outside a slave server the click runs changeUserRole; on a slave server the tooltip attributes
 // replace the handler.
 if(!ClientUtil.isSlave()){  
      out.write("onclick=\"return changeUserRole(document.PerfChangeRoles)\"");
 }else{
      out.write(' ');
      out.print(slaveDisabled);
 }
       
     }
      out.write("  ><span><em>");
      out.print(I18N.getMsg("pmp.vct.Change_Role"));
      out.write("</em></span></button>\n");
      out.write("    </div>\n");
      out.write("    <div id=\"HiddenDiv\" class=\"hide\"></div>\n");
      out.write("    <div style=\"clear:both\"></div>\n");
      out.write("</form>\n");
      // Legend placed after the form that pairs the admin and user icons from csspath with their
      // role-type labels.
      out.write("<div class=\"resource_info\" style=\"margin-top:20px;\">\n");
      out.write("<strong>");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.Legend"));
      out.write("</strong>\n");
      out.write("<img src=\"");
      out.print(csspath);
      out.write("/images/admin_id.gif\" style=\"margin-left:6px;margin-right:3px;\">");
      out.print(I18N.getMsg("java.role.type.administrator"));
      out.write("\n");
      out.write("<img src=\"");
      out.print(csspath);
      out.write("/images/pauser_id.gif\" style=\"margin-left:6px;margin-right:3px;\">");
      out.print(I18N.getMsg("java.role.type.user"));
      out.write("\n");
      out.write("</div>");
    } catch (java.lang.Throwable t) {
      // SkipPageException just stops output. For other errors, a committed response is flushed and
      // an uncommitted one is cleared so error output is not mixed with half a page; an
      // IOException here is ignored so the original error is still reported.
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
        // Hands the error to the page context's error handling, or wraps it in ServletException if
        // the context was never obtained.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early return after the list view, so the page context is
      // always given back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the ChangeRoleUserList view with the given parameters and returns true when the caller
   * must stop writing the page.
   */
  private boolean _jspx_meth_client_005fshowView_005f0(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String param)
          throws java.lang.Throwable {
    //  client:showView
    ShowViewTag _jspx_th_client_005fshowView_005f0 = null;
    // Set only after the handler has gone back to the pool; if it is still false (after an
    // exception or SKIP_PAGE), releaseTag disposes of the handler instead.
    boolean _jspx_th_client_005fshowView_005f0_reused = false;
    try {
      _jspx_th_client_005fshowView_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(ShowViewTag.class);
      _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f0.setParent(null);
      // This view name must match the table name the script uses in getTableModel, refreshSubView
      // and updateFilterWithGivenParameters.
      _jspx_th_client_005fshowView_005f0.setViewName("ChangeRoleUserList" );
      _jspx_th_client_005fshowView_005f0.setViewParams(param );
      // The tag has no body, so the start-tag result is not examined; only doEndTag decides
      // whether the page continues.
      _jspx_th_client_005fshowView_005f0.doStartTag();
      if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      _jspx_th_client_005fshowView_005f0_reused = true;
    } finally {
      org.apache.jasper.runtime.JspRuntimeLibrary.releaseTag(_jspx_th_client_005fshowView_005f0, _jsp_getInstanceManager(), _jspx_th_client_005fshowView_005f0_reused);
    }
    return false;
  }
}
