/*
 * Renders an HTML report on which users can reach one resource, as a page inside a view framework.
 * The request supplies the view context, theme directory and a RESOURCEID parameter. The
 * resource's name and its shared users are loaded, grouped into view, modify and manage buckets,
 * and written into three tab panels. An inline script function, swapDetails, switches the visible
 * panel on the client. The second panel embeds the AccountListUserView through a pooled tag
 * handler. The third tab is only drawn when an edition feature check passes, and it lists the
 * users who must go through the access control workflow.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * The container calls _jspInit once, then _jspService for each request, then _jspDestroy at
 * unload; the tag pool and the factories built in _jspInit are shared by every request thread.
 */
public final class ResourceUserDetails_jsp extends HttpJspBase
    implements JspSourceDependent, JspSourceImports {

  /**
   * Shared factory that hands out and takes back a PageContext on each request.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a timestamp, so the container can tell when an
   * include changed and the page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 2 matches the two included fragments.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Import sets handed back to the container through JspSourceImports, so that expressions on the
   * page can resolve the same packages and classes as the Java code.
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
    // Single-class imports, kept apart from the package imports above because the container
    // resolves them by exact name.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of client:showView handlers for tags that set viewName and viewParams and have no body;
   * handlers are borrowed per use and returned with reuse.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;

  /**
   * Both are filled in _jspInit from the servlet config and are not touched again per request.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy.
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

  /**
   * Replaces the five HTML special characters with entities and copies every other char unchanged,
   * so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". A null input gives null back, and out.print
   * then writes the text "null".
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    // The builder starts at the input length; each entity adds characters, so it may grow.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Must run before any request, because _jspService reads the tag pool without a null check.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers once the page is taken out of service.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  /**
   * Writes the whole page in document order: method check, page context setup, request and session
   * reads, data lookups, then markup with the tag call in the middle. Any Throwable ends up in the
   * catch at the bottom.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served; PUT, for example, gets 405 unless the request is an
    // error dispatch, which is let through so error pages still render.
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
      // No error page URL is given, a session is required, and the buffer is 8192 bytes with
      // autoflush, so session is never null below.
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


    // VIEW_CTX must have been set by the view framework; the unique id and reference id are read
    // from it here but are not used later on this page.
    ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
    String uniquId=vc.getUniqueId();
    String THEME_DIR=(String)request.getAttribute("THEME_DIR");
    String refid = vc.getReferenceId();
	
    // Only the exact strings "TRUE" and "FALSE" change the session flag. Any other value,
    // including "true", leaves the flag as it was.
    if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
        session.setAttribute("PERSONALIZE", "TRUE");
    }
    if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
    	session.setAttribute("PERSONALIZE", "FALSE");
    }

 // Personalizable View refid code ends here
out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


// The page needs an authenticated request, since getUserPrincipal is dereferenced directly.
String logInuser=request.getUserPrincipal().getName();
 
// If THEME_DIR is null and no property is set, the string concatenation yields the text "null".
String  csspath= System.getProperty("css.path",THEME_DIR+"");

// The first request to get here sets css.path for the whole JVM, so later requests take that
// stored value whatever their own THEME_DIR is.
if(System.getProperty("css.path")==null)
{
System.setProperty("css.path",csspath);
} 
	
// Button settings for the normal case; on a slave server the next block switches them to a plain
// button, a tooltip and the disabled classes.
String submitType="submit";
String slaveTitle="";
String submitClass="save_btn";	
String nextClass="next_spl";	
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
submitType="button";
slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
submitClass="save_btn_disabled";
nextClass="nextd_spl";
}

// Each of the four blocks below writes one script variable holding 'true' or 'false', so client
// scripts can check the server role without calling the server.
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

out.write("\n\n");


		// A missing or non-numeric RESOURCEID makes parseLong throw NumberFormatException, which
		// the catch passes to handlePageException. For "42", param becomes "RESOURCEID=42", the
		// string later passed to the embedded view.
		Long resId = Long.parseLong(request.getParameter("RESOURCEID"));
		String param = "RESOURCEID="+resId;
		String resName = PersistenceHandler.getResourceName(resId);
		Hashtable sharedUsersHash = PMPNotificationUtils.getResourceAccessUsers(resId);
		// The first hashtable holds the raw resource access users; the second regroups them by
		// access level under the keys read below.
		Hashtable accountSharedUsersHash= PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);
		
		// All three lists start as the localized "no users" message with counts of zero, and they
		// keep those values when the grouped table is empty.
		String readUsers = I18N.getMsg("java.PMPReportUtils.No_users_available");
		String modifyUsers = I18N.getMsg("java.PMPReportUtils.No_users_available");
		String manageUsers = I18N.getMsg("java.PMPReportUtils.No_users_available");
		int readUsersSize = 0 ;
		int modifyUsersSize = 0;
		int manageUsersSize = 0;
		
		// A non-empty table is expected to carry all six keys: three display strings and three
		// Integer counts.
		int accountSharedUsersHashSize = accountSharedUsersHash.size();
		if(accountSharedUsersHashSize!=0)
		{ 
			readUsers = (String)accountSharedUsersHash.get("VIEWUSERS");
			modifyUsers = (String)accountSharedUsersHash.get("VIEWMODIFYUSERS");
			manageUsers = (String)accountSharedUsersHash.get("MANAGEUSERS");
			// Each Integer is unboxed into its int count.
			readUsersSize =(Integer)accountSharedUsersHash.get("VIEWUSERSSIZE");
			modifyUsersSize =(Integer) accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE");
			manageUsersSize =(Integer) accountSharedUsersHash.get("MANAGEUSERSSIZE");
		}
		
		// Messages used by the access control panel: one for when the workflow is off for this
		// resource, one for when it is on but no users are listed.
		final String accessControlNotConfiguredMsg = I18N.getMsg("jsp.reports.ResourceUserDetails.Access_control_workflow_is_not_enabled_for_this_resource") ;
		final String accessControlNotSharedMsg = I18N.getMsg("jsp.reports.ResourceUserDetails._Resource__Account_not_shared") ;
		
		// Gets the three display strings, which may be the localized placeholder, together with
		// the resource id, and returns the users that have to pass the access control workflow.
		ArrayList accessControlUserList = AccessControlUtils.getAccessControlSharedUserList(readUsers, modifyUsers, manageUsers, resId);
		int size = accessControlUserList.size();
		// Decides which branch the third panel renders, separately from the edition check that
		// decides whether its tab is drawn at all.
		boolean isAccessControlEnabled = AccessControlUtils.isAccessControlAllowed(resId);  

// Tabs 1 and 2 and views 1 and 2 are always present, but swapDetails checks tab3 and view3 for
// null before using them in branches 1 and 2. Switching to tab 2 calls showAccountView only while
// the account container is still empty, so the list is loaded once.
out.write("\n<script>\nfunction swapDetails(id)\n{\n\tif(id==1)\n\t{\n\t\tdocument.getElementById('view1').className=\"show\";\n\t\tdocument.getElementById('view2').className=\"hide\";\n\t\tif(document.getElementById('view3')!=null) {\n\t\t\tdocument.getElementById('view3').className=\"hide\";\n\t\t}\n\t\t\n\t\tdocument.getElementById('tab1').className=\"resource_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_not_selected\";\n\t\tif(document.getElementById('tab3')!=null) {\n\t\t\tdocument.getElementById('tab3').className=\"resource_not_selected\";\n\t\t}\n\t}\n\telse if(id==2)\n\t{\n\t\tdocument.getElementById('view1').className=\"hide\";\n\t\tdocument.getElementById('view2').className=\"show\";\n\t\tif(document.getElementById('view3')!=null) {\n\t\t\tdocument.getElementById('view3').className=\"hide\";\n\t\t}\n\t\t\n\t\tdocument.getElementById('tab1').className=\"resource_not_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_selected\";\n\t\tif(document.getElementById('tab3')!=null) {\n\t\t\tdocument.getElementById('tab3').className=\"resource_not_selected\";\n\t\t}\n\t\tif(document.getElementById('supportedsa_id').innerHTML == \"\")\n\t\t{\n\t\t\tshowAccountView();\n\t\t}\n\t}\n\telse\n\t{\n\t\tdocument.getElementById('view1').className=\"hide\";\n\t\tdocument.getElementById('view2').className=\"hide\";\n\t\tdocument.getElementById('view3').className=\"show\";\n\t\t\n\t\tdocument.getElementById('tab1').className=\"resource_not_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_not_selected\";\n\t\tdocument.getElementById('tab3').className=\"resource_selected\";\n\t}\n\t\n}\n</script>\n\n<div class=\"resource_pad\">\n<table border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"resource_table\" width=\"700\">\n  <tr class=\"resource_bg\">\n    <td colspan=\"2\" width=\"150\">\n\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n      <tr>\n        <td width=\"*\" align=\"left\" valign=\"bottom\" nowrap class=\"orange_mainhead\" ><img src=\"");
out.print(csspath);
out.write("/images/resource_big.gif\">&nbsp;&nbsp; ");
out.print(I18N.getMsg("jsp.reports.ResourceUserDetails.User_access_details_for_the"));
out.write(' ');
// The resource name is HTML-escaped wherever it is written: here and in the headers of views 1 and
// 3.
out.print(escapeHtml(resName));
out.write(" </td>\n      </tr>\n    </table>\n\t</td>\n    <td align=\"right\" valign=\"top\" style=\"padding-top:5px;\">\n    </td>\n  </tr>\n<tr>\n<td  colspan=\"3\">\n  <table border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\"  width=\"100%\">\n  <tr>\n    <td  align=\"center\" valign=\"middle\" class=\"resource_selected\" id=\"tab1\" onClick=\"swapDetails(1);\" style=\"white-space:nowrap;width:200px;\">");
out.print(I18N.getMsg("jsp.reports.ResourceUserDetails.Resource_Access"));
out.write("</td>\n    <td  align=\"center\" valign=\"middle\" class=\"resource_not_selected\" id=\"tab2\" onClick=\"swapDetails(2);\"  style=\"white-space:nowrap;width:200px;\">");
out.print(I18N.getMsg("jsp.reports.ResourceUserDetails.Account_Access"));
out.write(" </td>\n    ");
 // access control feature
 if(FeatureEditionMapper.featureEnabled((byte) 28)){ 
out.write("\n    <td  align=\"center\" valign=\"middle\" class=\"resource_not_selected\" id=\"tab3\" onClick=\"swapDetails(3);\"  style=\"white-space:nowrap;width:200px;\">");
out.print(I18N.getMsg("pmp.mid.Access_Control"));
out.write(" </td>");
}
// View 1 starts visible with the class show, and views 2 and 3 start hidden, which matches tab1
// being marked resource_selected.
out.write("\n    <td class=\"resource_not_selected\">&nbsp;</td>\n  </tr>\n  </table>\n  </td></tr>\n  <tr align=\"left\" valign=\"top\">\n    <td colspan=\"3\" >\n    \t<div id=\"view1\" class=\"show\">\n   \t <div class=\"sastatus_div\" id=\"saresetstatus_id\" >\n       <table  id=\"PasswordHomeView_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"1\" cellspacing=\"1\">\n<tr><th class=\"tableHeader\" align=\"center\" nowrap><img src=\"");
out.print(csspath);
out.write("/images/resource_ico.gif\"/> ");
out.print(escapeHtml(resName));
out.write(" </th></tr>\n<tr><td align=\"left\" valign=\"top\">\n<table border=\"0\" align=\"left\" cellpadding=\"3\" cellspacing=\"0\" class=\"users_tpos\" width=\"98%\">\n  <tr>\n    <td height=\"35\" align=\"left\" valign=\"middle\" class=\"users_orange\">");
out.print(I18N.getMsg("jsp.reports.ResourceUserDetails.Users_with_view_only_permission"));
out.write(" <span style=\"color:#6e96ed;\">");
out.print(readUsersSize);
out.write("</span></td>\n  </tr>\n  <tr>\n    <td class=\"users_idetails\">");
// Each bucket writes its count in a colored span and then its display string; a count of 0 goes
// with the placeholder message.
out.print(readUsers);
out.write("</td>\n  </tr>\n  <tr>\n    <td class=\"light_shad\"></td>\n  </tr>\n  <tr>\n    <td height=\"35\" align=\"left\" valign=\"middle\" class=\"users_orange\">");
out.print(I18N.getMsg("jsp.reports.ResourceUserDetails.Users_with_modify_permission"));
out.write(" <span style=\"color:#f47777;\">");
out.print(modifyUsersSize);
out.write("</span></td>\n  </tr>\n   <tr>\n    <td class=\"users_idetails\">");
out.print(modifyUsers);
out.write("</td>\n  </tr>\n  <tr>\n    <td class=\"light_shad\"></td>\n  </tr>\n  <tr>\n    <td height=\"35\" align=\"left\" valign=\"middle\" class=\"users_orange\">");
out.print(I18N.getMsg("jsp.reports.ResourceUserDetails.Users_with_manage_permission"));
out.write(" <span style=\"color:#a2cd0b;\">");
out.print(manageUsersSize);
out.write("</span></td>\n  </tr>\n   <tr>\n    <td class=\"users_idetails\">");
out.print(manageUsers);
out.write("</td>\n  </tr>\n</table>\n</td>\n</tr></table>\n    \t</div>\n   </div>\n\t</td>\n  </tr>\n  <tr>\n  <td colspan=\"3\" valign=\"top\" align=\"left\">\n  \t<div id=\"view2\"  class=\"hide\">\n\t  <div class=\"supportedsas_div\" id=\"supportedsa_id\">");
    //  client:showView
    ShowViewTag _jspx_th_client_005fshowView_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(ShowViewTag.class);
    // Parent null marks the tag as top level; page context and attributes have to be set before
    // doStartTag.
    _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f0.setParent(null);
    // The embedded account list gets the same RESOURCEID through viewParams, so both panels
    // describe one resource.
    _jspx_th_client_005fshowView_005f0.setViewName("AccountListUserView");
    _jspx_th_client_005fshowView_005f0.setViewParams(param);
    _jspx_th_client_005fshowView_005f0.doStartTag();
    // SKIP_PAGE ends the page right away. The handler is returned to the pool on both paths so it
    // can be reused.
    if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      return;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
// View 3 is written even when its tab is not, so it stays in the markup but hidden when the
// feature check fails.
out.write("</div>\n  </div>\n  </td>\n  </tr>\n  <tr>\n  <td colspan=\"3\" valign=\"top\" align=\"left\">\n  \t<div id=\"view3\"  class=\"hide\">\n\t\t<div class=\"sastatus_div\" id=\"saresetstatus_id\" >\n\t\t<table  id=\"PasswordHomeView_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"1\" cellspacing=\"1\">\n<tr><th class=\"tableHeader\" align=\"center\" nowrap><img src=\"");
out.print(csspath);
out.write("/images/resource_ico.gif\"/> ");
out.print(escapeHtml(resName));
out.write(" </th></tr>\n<tr><td align=\"left\" valign=\"top\">\n\n<table border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\" class=\"users_tpos\" width=\"98%\">\n  ");
 // Once the workflow is enabled, a heading row is written first, then either the joined user list
 // or the "not shared" message.
 if(isAccessControlEnabled){ 
out.write("\n  <tr>\n\t      \t\t<td height=\"35\" align=\"left\" valign=\"middle\" class=\"users_orange\">");
out.print(I18N.getMsg("jsp.reports.ResourceUserDetails.List_of_users_required_to_go_through_access_control_workflow"));
out.write("</td>\n\t      \t</tr>\n\t      \t");
 if(size > 0){
out.write("\n\t\t\t<tr>\n\t\t\t\t<td align=\"left\" valign=\"middle\" class=\"users_idetails\">\n\t\t\t\t\t");
 
						// Joins the names with ", " and leaves the separator off the last one, so
						// ["u1","u2","u3"] becomes "u1, u2, u3" and a single entry stays as it is.
						StringBuilder users = new StringBuilder(); 
						for(int i=0; i<size; i++){
							// Checking i against size-1 keeps a trailing separator off the end;
							// this loop only runs when size is at least 1.
							if(i==size-1){
								users = users.append((String)accessControlUserList.get(i)); 
							}else{
								users = users.append((String)accessControlUserList.get(i)) .append(", ");
							}
						} 
						
					
// The joined names are written as they are, without escapeHtml.
out.print(users);
out.write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t");
 }else{  
out.write("\n\t\t\t<tr>\n\t\t\t\t<td align=\"left\" valign=\"middle\" class=\"users_idetails\">");
out.print(accessControlNotSharedMsg);
out.write("</td>\n\t\t\t</tr>\n\t\t\t");
}
out.write("\n\t\n\t");
}else{ 
out.write("\n\t<tr>\n\t\t<td height=\"35\" align=\"left\" valign=\"middle\" class=\"users_orange\">");
out.print(accessControlNotConfiguredMsg);
out.write("</td>\n\t</tr>\n\t");
}
// Closes the panels and adds an OK button that calls the client-side closeDialog, so the page is
// meant to be shown inside a dialog.
out.write("\n</table>\n\n</td>\n</tr></table>\n\t\t\n    \t</div>  \n  \t</div>\n  </td>\n  </tr>\n  <tr align=\"center\" valign=\"middle\">\n    <td colspan=\"3\" class=\"resource_bottom\">\n<div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
// After this write, the catch clears the unsent buffer, or flushes it if the response is already
// committed, then hands the error to the page context. The finally block always releases the page
// context.
out.write("</em></span></button>\n</div></td>\n  </tr>\n</table>\n</div>\n  \n  \n");
}catch(Throwable t){if(!(t instanceof SkipPageException)){out=_jspx_out;if(out!=null&&out.getBufferSize()!=0)try{if(response.isCommitted()){out.flush();}else{out.clearBuffer();}}catch(java.io.IOException e){}if(_jspx_page_context!=null)_jspx_page_context.handlePageException(t);else throw new ServletException(t);}} finally {_jspxFactory.releasePageContext(_jspx_page_context);}}
}
