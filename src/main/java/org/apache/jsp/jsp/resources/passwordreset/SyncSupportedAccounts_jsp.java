/*
 * Renders a dialog fragment that splits the accounts of one resource group, named by the GROUPID
 * request parameter, into two tables of resource name and account name. The first table holds
 * accounts whose resource supports password reset sync, and the second holds the rest. _jspService
 * first reads the view context and the PERSONALIZE flag, works out the slave-mode button settings
 * and writes JavaScript flags. It then takes one of two paths. For a plain group it walks the
 * group's resources and then their accounts. For a criteria group it starts from the accounts seen
 * by a chosen user, groups them by resource and then splits them. Every name passes through
 * IAMEncoder.encodeHTML before output, and any failure goes to the page context's exception
 * handling before the page context is released.
 */
package org.apache.jsp.jsp.resources.passwordreset;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.PasswordRotationUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The only per-request work is in _jspService. The static map and sets below are handed back
 * unchanged through getDependants, getPackageImports and getClassImports.
 */
public final class SyncSupportedAccounts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all requests: it supplies the application context in _jspInit and hands
   * out and takes back the PageContext on every request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Filled once in the static block just below with the two included fragment paths. getDependants
   * returns this same map object rather than a copy.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports, returned by getPackageImports. The field is assigned in a
   * later static block, and static blocks run in textual order at class load, so it is set before
   * any instance can read it.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class imports, assigned in the third static block and returned by
   * getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Both fields are set once in _jspInit from the servlet config and context, not per request.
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
   * Runs once before the first request. It needs getServletConfig(), so this setup cannot move
   * into a constructor or a static block.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Holds no resources of its own, so there is nothing to release on destroy.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole fragment to the page's buffered writer. The method check comes before the try
   * block, so a refused verb never creates or releases a page context.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that an error dispatch is let through whatever
    // its method. For example, a plain PUT gets a 405 and the method returns at once.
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
      // Asks for a session and an 8192-character buffer with auto-flush. Until 8192 characters
      // have been written, the catch block can still clear the output.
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
      // The caller must set VIEW_CTX as a request attribute. Without it vc is null, getUniqueId
      // throws, and the catch block hands the failure to page exception handling.
      ViewContext vc=(ViewContext)request.getAttribute("VIEW_CTX");
		            String uniqueId=vc.getUniqueId();
		            String themeDirName=(String)request.getAttribute("THEME_DIR");
		            String vcId=vc.getReferenceId();
		            // PERSONALIZE is copied to the session only when it is exactly TRUE or FALSE.
		            // The comparison is case-sensitive, so "true", any other value or a missing
		            // parameter leaves the session attribute as it was.
		            if(request.getParameter("PERSONALIZE")!=null&&request.getParameter("PERSONALIZE").equals("TRUE")){
		                	session.setAttribute("PERSONALIZE","TRUE");
			            }
		            if(request.getParameter("PERSONALIZE")!=null&&request.getParameter("PERSONALIZE").equals("FALSE")){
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
      out.write("\n");

	// The request must be authenticated: with no principal, getName throws before any table is
	// written.
	String userName=request.getUserPrincipal().getName();
    // css.path falls back to the THEME_DIR attribute, joined onto an empty string, so a missing
    // attribute becomes the text null. The system property is set only when it is absent, so the
    // first request's value stays for the whole JVM.
    String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
    if(System.getProperty("css.path")==null){
    	System.setProperty("css.path",csspath);
    }

	
	String submitType="submit";
	String slaveTitle="";
	String submitClass = "save_btn";
	String nextClass = "next_spl";
	// On a slave, the submit controls become plain buttons with disabled styling and a red tooltip
	// built from the localised message.
	if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave) {
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}

      out.write("\n<script>\n");

	// Each of the four blocks writes a script element that sets a global JavaScript flag to the
	// string 'true' or 'false', so client scripts must compare strings, not booleans.
	if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){

		out.print("var isSlave_JS_VAR = 'true';" );
	}else{
		out.print("var isSlave_JS_VAR = 'false';" );
	}

      out.write("\n</script>\n");
      out.write('\n');
      out.write("\n<script>\n");

	if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
		out.print("var isSlaveServer_JS_VAR = 'true';" );
	}else{
		out.print("var isSlaveServer_JS_VAR = 'false';" );
	}

      out.write("\n</script>\n");
      out.write('\n');
      out.write("\n<script>\n");

	if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
		out.print("var isMSSQLSlave_JS_VAR = 'true';" );
	}else{
		out.print("var isMSSQLSlave_JS_VAR = 'false';" );
	}

      out.write("\n</script>\n");
      out.write('\n');
      out.write("\n<script>\n");

	if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){
		out.print("var isPGSQLSlave_JS_VAR = 'true';" );
	}else{
		out.print("var isPGSQLSlave_JS_VAR = 'false';" );
	}

      out.write("\n</script>\n");
      out.write("\n\n\n");

	// A null GROUPID skips the name lookup, and groupName stays null for the heading. Any value
	// that is present must be a decimal long, or new Long throws NumberFormatException.
	String groupId = request.getParameter("GROUPID");
	String groupName = null;
	if(groupId != null){
		groupName = PMPUtils.getGroupName(new Long(groupId));
	}

      out.write("\n    <table width=\"100%\" align=\"center\">\n    <tr><td height=\"30\"><span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\"><strong>");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.Resource_Group"));
      // The group name follows the localised label directly, with no separator, and is
      // HTML-encoded.
      out.print(IAMEncoder.encodeHTML(groupName));
      out.write("</strong></span> </td><td align=\"right\"></td></tr>\n    <tr>\n        <td colspan=\"2\">\n\t\t");

        // GROUPID is parsed again here without a null check, so everything below requires it to be
        // present and numeric.
        if(!com.adventnet.passtrix.PersistenceHandler.isCriteriaGroup(new Long(request.getParameter("GROUPID")))){
        	ArrayList list = com.adventnet.passtrix.PMPUtils.getResourceIds(new Long(request.getParameter("GROUPID")));
        	String message = "";
        	String nmessage = "";
        	// An empty resource list writes neither table, leaving only the outer frame and the OK
        	// button.
        	if(!(list.isEmpty())){
        		
		
      out.write("\t\t\t\n             <span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">");
      out.print(I18N.getMsg("java.PasswordRotationUtil.Password_reset_supported_for"));
      out.write("</span>\n             <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">");
      out.write("\t\t\t\t<tr>\n\t\t\t \t<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;padding-left:5px;\"  height=\"30\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</td>\n\t\t\t\t<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
      out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t<td colspan=2>\n\t\t\t\t<div class=\"sch_resource_details\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">\n");

        	// A single pass writes rows for sync-capable resources straight into the first table
        	// as they are found. Other rows are buffered in sb3, because the second table opens
        	// only after the first one closes.
        	int size = list.size();
        	// rows for resources without sync support are collected for the second table
        	StringBuilder sb3 = new StringBuilder();
        	for(int i=0;i<size;i++){
        		// resourceId is read once, but the next two lookups take the same element again
        		// with list.get(i).
        		Long resourceId = (Long)list.get(i);
        		String resourceName = com.adventnet.passtrix.PersistenceHandler.getResourceName((Long)list.get(i));
        		boolean isSync = false;
        		// Sync support is decided per resource, so all accounts of one resource land in
        		// the same table. For example, resource A with sync and accounts x and y gives two
        		// rows in the first table.
        		if(com.adventnet.passtrix.utils.PasswordRotationUtil.isResourceSyncAvailable((Long)list.get(i))){
        			isSync = true;
        		}
        		ArrayList accList = com.adventnet.passtrix.PMPNotificationUtils.getResAccountIds(resourceId);
        		int count = accList.size();
        		for(int j=0;j<count;j++){
        			Long accountId = (Long)accList.get(j);
        			String accName = com.adventnet.passtrix.PMPUtils.getAccountName(accountId);
        			// An account whose name lookup returns null gets no row in either table.
        			if(accName != null && isSync){
			
      out.write("\t\t\t\t\t\t\n                        <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">\n                        \t<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">");
      out.print(IAMEncoder.encodeHTML(resourceName));
      out.write("</td>\n                        \t<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-left:3px;color:#257d02;border-bottom:1px solid #cccccc;\">");
      out.print(IAMEncoder.encodeHTML(accName));
      out.write("</td>\n                        </tr>\n");

        			}else if(accName != null){
        				sb3.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
        				sb3.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">");
        				sb3.append(IAMEncoder.encodeHTML(resourceName));
        				sb3.append("</td>");
        				sb3.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-left:3px;color:#257d02;border-bottom:1px solid #cccccc;\">");
        				sb3.append(IAMEncoder.encodeHTML(accName));
        				sb3.append("</td>");
        				sb3.append("</tr>");
        			}
        		}
        	}
        	// Each cell in sb3 was already escaped with encodeHTML, so nmessage is printed raw
        	// below; encoding it again would double-escape it.
        	nmessage  = sb3.toString();
        	
	
      out.write("\t\t\t\n            </table></div></td></tr></table><br>\n            <span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">");
      out.print(I18N.getMsg("java.PasswordRotationUtil.Password_reset_not_supported_for"));
      out.write("</span>\n            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">\n\t\t\t<tr>\n\t\t\t\t<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;padding-left:5px;\"  height=\"30\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</td>\n\t\t\t\t<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
      out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t<td colspan=2>\n\t\t\t\t<div class=\"sch_resource_details\">\n\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">\n            \t\t");
      out.print(nmessage);
      out.write("\n            \t</table>\n\t\t\t\t</div>\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n");

        	}
        }
        else{
        	// For a criteria group, whose accounts are listed depends on the viewer. A super admin
        	// keeps their own user ID, while any other user is replaced by the group's owner, so
        	// they see what the owner sees.
        	Long userId = null;
        	// getUserCredential must yield a credential for the current user. userId is later
        	// unboxed with longValue, so a null ID throws there.
        	userId = AuthUtil.getUserCredential().getUserId();
        	Long groupIdlong = new Long(request.getParameter("GROUPID"));
        	if(!(com.adventnet.passtrix.ResourceUtils.isSuperAdmin(userId.longValue())))
        		userId = PasswordRotationUtil.getOwnerForGroup(groupIdlong);
        	ArrayList accList = PMPNotificationUtils.getCriGrpAccIds(userId, groupIdlong);
        	int accSize = accList.size();
        	// Maps account ID to resource ID. Hashtable rejects null keys and values, so an
        	// account whose getResourceId returns null throws here, and repeated account IDs
        	// collapse into one entry.
        	Hashtable hash = new Hashtable();
        	for(int i=0;i<accSize;i++){
        		Long accountId = (Long)accList.get(i);
        		Long resourceId = PMPNotificationUtils.getResourceId(accountId);
        		hash.put(accountId,resourceId);
        	}
        	// Resource IDs come from the hash values, and each resource's accounts are pulled back
        	// from the same hash by getAccountIdList, so this map is the only link between
        	// accounts and resources.
        	ArrayList resIdList = PasswordRotationUtil.getResourceIdListFromHash(hash);
        	int resSize = resIdList.size();
        	String message = "";
        	String smessage = "";
        	String nmessage = "";
        	// With no resources, both tables are left out, as in the plain-group path.
        	if(resSize>0){
        		int iCount = 0;
        		int nCount = 0;
        		// sb1 collects rows for sync-capable resources and sb2 the rest. Both are buffered
        		// because this path prints its tables only after the loop. Unlike the plain-group
        		// path, accounts with a null name are not filtered out here.
        		StringBuilder sb1 = new StringBuilder();
        		StringBuilder sb2 = new StringBuilder();
        		for(int i=0;i<resSize;i++){
        			Long resourceId = (Long)resIdList.get(i);
        			String resourceName = PersistenceHandler.getResourceName(resourceId);
        			boolean isSync = false;
        			if(PasswordRotationUtil.isResourceSyncAvailable(resourceId)){
        				isSync = true;
        			}

        			ArrayList accList1 = PasswordRotationUtil.getAccountIdList(hash, resourceId);
        			int aSize = accList1.size();
        			for(int ii = 0;ii<aSize;ii++){
        				Long accountId = (Long)accList1.get(ii);
        				String accName = com.adventnet.passtrix.PMPUtils.getAccountName(accountId);
        				// The choice is made per resource. For example, R1 with sync and accounts
        				// a and b, plus R2 without sync and account c, gives two rows in sb1 and
        				// one in sb2.
        				if(isSync){
        					sb1.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
        					sb1.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">");
        					sb1.append(IAMEncoder.encodeHTML(resourceName));
        					sb1.append("</td>");
        					sb1.append("    <td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">");
        					sb1.append(IAMEncoder.encodeHTML(accName));
        					sb1.append("</td>");
        					sb1.append("</tr>");
        					iCount++;
        				}else{
        					sb2.append("<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">");
        					sb2.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">");
        					sb2.append(IAMEncoder.encodeHTML(resourceName));
        					sb2.append("</td>");
        					sb2.append("<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#257d02;border-bottom:1px solid #cccccc;\">");
        					sb2.append(IAMEncoder.encodeHTML(accName));
        					sb2.append("</td>");
        					sb2.append("</tr>");
        					nCount++;
        				}
        			}
        		}
        		smessage = sb1.toString();
        		nmessage = sb2.toString();
        	
      out.write("\n\t<span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">");
      out.print(I18N.getMsg("java.PasswordRotationUtil.Password_reset_supported_for"));
      out.write("</span>\n    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">\n\t<tr>\n\t<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;padding-left:5px;\" height=\"30\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</td>\n\t<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
      out.write("</td>\n\t</tr>\n\t<tr>\n\t<td colspan=2>\n\t<div class=\"sch_resource_details\">\n\t<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">\n    ");
      // smessage and nmessage hold cells already escaped with encodeHTML, so they are printed
      // without further encoding.
      out.print(smessage);
      out.write("\n    </table>\n\t</div>\n\t</td>\n\t</tr>\n\t</table>\n\t<br>\n    <span style=\"font:Bold 12px Verdana, Helvetica, sans-serif;color:#3366FF; line-height:30px;\">");
      out.print(I18N.getMsg("java.PasswordRotationUtil.Password_reset_not_supported_for"));
      out.write("</span>\n    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">\n\t<tr>\n\t<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;padding-left:5px;\"  height=\"30\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
      out.write("</td></tr><tr><td colspan=2><div class=\"sch_resource_details\"><table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">\n            ");
      out.print(nmessage);
      out.write("\n            </table>\n\t\t\t</div>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n");

        	}
        }

      // The closing markup and the OK button are written on both paths, even when no rows were
      // found. The button calls the client-side closeDialog instead of submitting a form.
      out.write("\n        </td>\n     </tr>\n\t <tr><td colspan=\"2\" align=\"center\">\n<button type=\"button\" onClick=\"closeDialog(null,this);\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</td></tr>\n     <tr>\n        <td colspan=\"2\">\n        </td>\n      </tr>\n      \n    </table>\n  \n    \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other failure first clears the buffered
      // output, or flushes it if the response is already committed, and then goes to error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              // Clearing drops the half-written table markup so an error page can replace it. Once
              // the response is committed that is no longer possible, hence the flush branch.
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // If getPageContext itself failed, there is no page context to delegate to, so the
        // throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Releases the page context whether rendering finished or failed, so the factory gets it
      // back on every path through the try block.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
