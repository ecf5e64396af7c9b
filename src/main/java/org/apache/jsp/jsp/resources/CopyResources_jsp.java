/*
 * Renders an HTML dialog for copying the resources selected in a table, with option checkboxes, a
 * copy-count field, a CSRF token and the JavaScript that drives the form. The service method first
 * rejects request methods other than GET, POST and HEAD. It then reads the view context and theme
 * from request attributes, records a personalization choice in the session, and emits script
 * globals describing the server's replication role. Next it looks up the user's groups and writes
 * the form, whose script gathers the selected RESOURCEID values, validates the count and submits
 * through AJAX. The static dependency map and import sets are handed to the container through the
 * three getters, while _jspInit prepares the per-servlet expression factory and instance manager.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;

public final class CopyResources_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all requests: it supplies the application context at init and hands out
   * and reclaims the page context for every request.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value and is returned by getDependants, so the
   * container knows which includes this page relies on.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<String,Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names reported by getPackageImports; it is filled once in the static block below and
   * never changed afterwards.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported by getClassImports, kept apart from whole-package
   * imports.
   */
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
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    // Both objects are resolved from the servlet config once, when the servlet is initialised,
    // instead of on each request.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

final java.lang.String _jspx_method = request.getMethod();
// Only GET, POST and HEAD pass, unless the request arrives through an error dispatch. For example,
// a PUT request is answered with 405 and no page output, while any method is rendered when the
// page serves as an error target.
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
      // Creates the page context with session support, an 8192-byte buffer and autoflush on; the
      // writer and session used below both come from it.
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
 
    
    // The VIEW_CTX attribute must already be set by the caller, because the next line calls it
    // without a null check; the unique and reference ids come from the same context.
    ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
	String reqId = vc.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");
	String themeID = vc.getReferenceId();
	
	
	
	// The comparison is case-sensitive. TRUE stores TRUE and FALSE stores FALSE, while a missing
	// parameter or any other value, such as true in lower case, leaves the session attribute
	// unchanged.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");
	}	
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}	

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
	 // The request must be authenticated, since the principal is dereferenced directly.
	 String loginUser = request.getUserPrincipal().getName();
	 // The JVM-wide css.path property takes priority over the theme directory. When it is unset,
	 // the theme directory becomes the value, or the text null if the attribute is absent, and is
	 // stored as a system property. Every later request therefore reads this first value, whatever
	 // its own theme.
	 String csspath = System.getProperty("css.path",themeDir+"");
	 if(System.getProperty("css.path") == null)
	 {
		 System.setProperty("css.path", csspath);
	 }
	// Defaults for a server that may accept changes. On a slave the type becomes a plain button
	// and tipMsg gets hover handlers that show the not-permitted message in red.
	String btnType = "submit";
	String tipMsg = "";
	String btnClass = "save_btn";	
	String btnClass2 = "next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		btnType = "button";
		tipMsg = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		btnClass = "save_btn_disabled";	
		btnClass2 = "nextd_spl";
	}
	
	 // The flags are emitted as the strings 'true' and 'false', not booleans. Since 'false' is
	 // truthy in JavaScript, client checks must compare against the string.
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
out.write("\n\n\n");

		// Group names and ids come from the same call and differ only in the boolean flag. For a
		// super admin both lists are replaced with every group.
		final 	String usrName = request.getUserPrincipal().getName();
		long usrId = PersistenceHandler.getUserId(request);
		ArrayList groups =  ResourceUtils.getGroupName(usrId,true);
		ArrayList groupId =  ResourceUtils.getGroupName(usrId,false);
		boolean isAdmin = ResourceUtils.isSuperAdmin(usrId);
		if(isAdmin){
			groups = ResourceUtils.getAllGroups(usrId);
			groupId = ResourceUtils.getAllGroupIds(usrId);
		}
		boolean mark = false;
		boolean markGrp = false;
		// The default group is looked up by login name rather than by the numeric id fetched
		// above.
		long defaultGrp =  PersistenceHandler.getDefaultGroupId(usrName);
// refreshTable runs after a successful submit: it closes the dialog, then refreshes only the first
// table found in this fixed order, so at most one table is updated.
out.write("\n<script>\n    var resId = \"\";\n    function refreshTable(resp,reqOtions)\n	{\n		closeDialog();\n		if(document.getElementById(getPMPTableViewStr(\"GroupPasswords_TABLE\"))!=undefined)\n		{\n			updateData(document.getElementById(getPMPTableViewStr(\"GroupPasswords_TABLE\")));\n		}else if(document.getElementById(getPMPTableViewStr(\"PasswordView_TABLE\"))!=undefined){\n			updateData(document.getElementById(getPMPTableViewStr(\"PasswordView_TABLE\")));\n		}else if(document.getElementById(getPMPTableViewStr(\"SharedGroupPasswords_TABLE\"))!=undefined){\n			updateData(document.getElementById(getPMPTableViewStr(\"SharedGroupPasswords_TABLE\")));\n		}else if(document.getElementById(getPMPTableViewStr(\"ResourceView_TABLE\"))!=undefined){\n			updateData(document.getElementById(getPMPTableViewStr(\"ResourceView_TABLE\")));\n		}else if(document.getElementById(getPMPTableViewStr(\"ResourceGroupFilter_TABLE\"))!=undefined){\n			updateData(document.getElementById(getPMPTableViewStr(\"ResourceGroupFilter_TABLE\")));\n		}else if(document.getElementById(getPMPTableViewStr(\"CriteriaResourceFilter_TABLE\"))!=undefined){\n			updateData(document.getElementById(getPMPTableViewStr(\"CriteriaResourceFilter_TABLE\")));\n		}else if(document.getElementById(\"AdvancedSearchResult_TABLE\")!=undefined){\n			updateData(document.getElementById(\"AdvancedSearchResult_TABLE\"));\n		}else if(document.getElementById(\"BulkEditSearchResult_TABLE\")!=undefined){\n			updateData(document.getElementById(\"BulkEditSearchResult_TABLE\"));\n		}else if(document.getElementById(getPMPTableViewStr(\"ResourceGroupHomeFilter_TABLE\"))!=undefined){\n			updateData(document.getElementById(getPMPTableViewStr(\"ResourceGroupHomeFilter_TABLE\")));\n		}else if(document.getElementById(getPMPTableViewStr(\"ResourceHomeView_TABLE\"))!=undefined){\n			updateData(document.getElementById(getPMPTableViewStr(\"ResourceHomeView_TABLE\")));\n		}\n	}\n    function collectParams()\n    {\n        var tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n        if(tbModel==undefined)\n        {\n            tbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n        }\n        if(tbModel==undefined)\n        {\n");
// collectParams takes the first table model present among ResourceView, ResourceGroupFilter,
// CriteriaResourceFilter and SuperResourceView. For each selected row with a non-null RESOURCEID
// it adds a hidden input, the first replacing the container's contents and the rest appending.
// Selected ids 5 and 9 give two inputs and resId equal to &RESOURCEID=5&RESOURCEID=9.
out.write("            tbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n        }\n        if(tbModel==undefined)\n        {\n            tbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n        }\n\n\n        var selectedIndices = tbModel.getSelectedRowIndices();\n        var colIndex = tbModel.getColumnIndex(\"RESOURCEID\");//NO I18N       \n        var i=0;\n        for(var count=0; count < selectedIndices.length; count++){\n            var rowVal = selectedIndices[count];\n            var colVal = tbModel.getValueAt(rowVal, colIndex);\n            if(colVal != null)\n            {\n                if(i==0)\n                {\n                    resId = resId + \"&RESOURCEID=\"+colVal;//NO I18N\n                    var params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n                    document.getElementById('resourceId').innerHTML=params;\n                }\n                else\n                {\n                    resId = resId + \"&RESOURCEID=\"+colVal;//NO I18N\n                    var params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n");
// Unchecking accounts disables and clears the password-history box, and rechecking it re-enables
// and checks that box. submitCopyResources rejects an empty count or one below 1, so 0 fails and 3
// passes. Otherwise it submits through AJAX, polls the copy status after 500 ms, closes the dialog
// and returns false so the browser does no normal submit.
out.write("                    document.getElementById('resourceId').innerHTML= document.getElementById('resourceId').innerHTML + params;\n                }\n                i++;\n            }\n        }\n    }\n\n    function enableDisableAccountOps(){\n        var account = document.getElementById(\"accounts\").checked;\n        var pwdHistory = document.getElementById(\"pwdHistory\");\n        if(account == false){\n            pwdHistory.disabled = true;\n            pwdHistory.checked = false;\n        } else {\n            pwdHistory.disabled = false;\n            pwdHistory.checked = true;\n        }\n    }\n    function submitCopyResources(formObj)\n    {\n	var numOfCopies = document.getElementById(\"numOfCopies\");\n        if(!isNotEmpty(numOfCopies.value) || numOfCopies.value<1){\n            showCustomMessage(I18N.getMsg('js.CopyResources.Please_enter_value_greater_than_0'),numOfCopies);\n            return false;\n        }\n        hideCustomMessage();\n	AjaxAPI.submit(formObj);\n	document.getElementById('mc_loading').className=\"hide\";\n	setTimeout(\"CheckCopyMoveStatus(1);\",500);\n");
// Submission always goes through submitCopyResources; refreshTable is named as the success
// callback and the response is routed to the resource tab view.
out.write("	closeDialog();\n	return false;\n    }\n</script>\n\n<form onsuccessfunc =\"refreshTable\" name=\"CopyResources\" action=\"CopyResources.ve\" target=\"_opener_view_ResourceTabView\" forwardurl=\"ResourceTabView.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return submitCopyResources(this);\" style=\"margin:0px;padding:0px;\">\n       ");
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
// The CSRF token is written into the hidden pmpcp field so that the POST carries it with the form
// data.
out.print( SecurityUtil.getCSRFCookie(request) );
out.write("'/>\n");
out.write("     \n	<input type=\"hidden\" name=\"SKIP_PREF\" value=\"true\" />\n	<table align=center cellpadding=\"5\" width=\"100%\" cellspacing=\"0\">\n        <tr>\n		<td colspan=\"3\" height=\"10\" id=\"resourceId\"></td>\n	</tr>\n        <tr>\n            <td colspan=\"3\" align=\"justify\" style=\"line-height:25px;\">\n                ");
out.print( I18N.getMsg("jsp.resources.CopyResources.CopyResources_Text") );
out.write("\n                ");
out.print( I18N.getMsg("jsp.admin.users.CopyAccountsControl") );
out.write("\n                &nbsp;<a onclick=\"centrePopup('ACContextHelp.ma?TARGET=copy_resources','new',800,450,1,1);\" href=\"javascript:void(null)\"><img height=\"18\" width=\"18\" src=\"");
out.print( csspath );
out.write("/images/contexthlp.gif\" border=\"0\"/></a>\n            </td>\n        </tr>\n        <tr>\n            <td colspan=\"3\" style=\"padding-top:10px;\"><strong>");
out.print( I18N.getMsg("jsp.resources.CopyResources.Select_the_properties") );
out.write("</strong></td>\n        </tr>\n        <tr>\n            <td colspan=\"3\"><input type=\"checkbox\" name=\"share\" id=\"share\" value=\"share\" colspan=\"3\">&nbsp;&nbsp;<label for=\"share\">");
out.print( I18N.getMsg("jsp.resources.CopyResources.Resource__and_accounts__share") );
out.write("</label>\n            &nbsp;<img onmouseover=\"Tip('");
out.print( I18N.getMsg("jsp.resources.CopyResources.New_Resource_will_be_shared_with_all") );
out.write("', WIDTH,250)\" onmouseout=\"UnTip()\" class=\"hand\" src=\"");
out.print( csspath );
out.write("/images/contxt_help.gif\">\n            </td>\n        </tr>\n        <tr>\n            <td colspan=\"3\"><input type=\"checkbox\" name=\"accesscontrol\" id=\"accesscontrol\" value=\"accesscontrol\">&nbsp;&nbsp;<label for=\"accesscontrol\">");
out.print( I18N.getMsg("jsp.resources.CopyResources.Access_control_settings") );
out.write("</label></td>\n        </tr>\n        <tr>\n            <td colspan=\"3\"><input type=\"checkbox\" name=\"accounts\" id=\"accounts\" value=\"accounts\" checked onclick=\"enableDisableAccountOps()\">&nbsp;&nbsp;<label for=\"accounts\">");
out.print( I18N.getMsg("jsp.resources.CopyResources.Copy_all_accounts_that_are_part_of") );
out.write("</label></td>\n        </tr>\n        <tr>\n            <td colspan=\"3\"><input type=\"checkbox\" name=\"pwdHistory\" id=\"pwdHistory\" value=\"pwdHistory\" checked>&nbsp;&nbsp;<label for=\"pwdHistory\">");
out.print( I18N.getMsg("jsp.resources.CopyResources.Password_History_of_accounts") );
out.write("</label></td>\n        </tr>\n        <tr>\n            <td colspan=\"3\"><input type=\"checkbox\" name=\"resourceGroup\" id=\"resourceGroup\" value=\"resourceGroup\">&nbsp;&nbsp;<label for=\"resourceGroup\">");
out.print( I18N.getMsg("jsp.resources.CopyResources.Add_copy_of_resource_to_resource_group") );
out.write("</label></td>\n        </tr>\n        ");
// The landing-server option, checked by default, appears only when this edition feature is
// enabled; otherwise the parameter is never sent.
if(FeatureEditionMapper.featureEnabled((byte) 24)){
out.write("\n        <tr>\n            <td colspan=\"3\"><input type=\"checkbox\" name=\"landingServer\" id=\"landingServer\" value=\"landingServer\" checked>&nbsp;&nbsp;<label for=\"landingServer\">");
out.print( I18N.getMsg("jsp.resources.CopyResources.Associate_copy_of_resource_to_landing_server") );
out.write("</label></td>\n        </tr>");
}
out.write("\n        <tr>\n            <td style=\"padding: 10px 0px 0px 10px;\" colspan =\"3\">\n                <span class=\"texthead_blue\"><strong>");
out.print( I18N.getMsg("jsp.resources.CopyResources.Number_of_copies") );
// The count defaults to 1, and maxlength 2 caps typed input at 99, so submitCopyResources only has
// to guard the lower bound.
out.write("</strong></span>\n            &nbsp;:&nbsp;\n            <input size=\"5\" type=\"text\"class=\"txtbox_m\" name=\"numOfCopies\" id=\"numOfCopies\" value=\"1\" maxlength=\"2\"> </td>\n        </tr>\n       \n        <tr>\n            <td colspan=\"3\" align=\"center\" height=\"25\">\n                <button  ");
// Demo mode renders a disabled-style plain button with the demo tooltip. Otherwise the button is a
// submit button: on a slave it gets the tipMsg hover attributes, and elsewhere an empty onclick.
if (ClientUtil.isDemo) {
out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
} else { out.write(" type=\"submit\" class=\"uni_button\" ");if(!ClientUtil.isSlave()){out.write("onclick=\"\"");}else{out.write(' ');out.print(tipMsg);}}
out.write("  ><span><em>");
out.print( I18N.getMsg("Save") );
out.write("</em></span></button>\n                &nbsp;&nbsp;\n                <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print( I18N.getMsg("Cancel") );
// collectParams runs as soon as the dialog markup is inserted, so the hidden RESOURCEID inputs
// reflect the selection at the moment the dialog opens.
out.write("</em></span></button>\n            </td>\n        </tr>\n    </table>\n</form>\n<script>collectParams();</script>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is swallowed silently. For other errors the buffered output is flushed
      // if the response is already committed, or discarded if not, and the error then goes to the
      // page context, or is wrapped in a ServletException when no context was created.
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
      // Runs on every path, including early failures, so the page context obtained above is always
      // returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
