/*
 * Renders the HTML fragment of an "add resource group" form: a framed table with inputs for group
 * name and description, a password-policy dropdown, a parent-group selector, an optional help-desk
 * checkbox, and one or two embedded views picked by configuration. _jspService does the work. It
 * sets up the page context and writes slave-mode flags as JavaScript variables. It then gathers
 * rule, user and resource data from helper classes and streams the markup. Embedded views are
 * handed to three private methods that borrow ShowViewTag handlers from one shared pool, which
 * _jspInit creates and _jspDestroy releases.
 */
package org.apache.jsp.jsp.resources.resourcegroups;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.HelpDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

/**
 * Servlet for the page; as a JspSourceDependent it reports, through getDependants, the two
 * included fragments whose content is part of this page.
 */
public final class AddGroup_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that hands out a PageContext at the start of each request and takes it back in
   * the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of the included fragments, filled once in the static block below; the initial capacity
   * of 2 matches the two entries added.
   */
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Pool of ShowViewTag handlers used by showView tags that carry only a viewName attribute and no
   * body; all three showView helper methods take a handler from it and give it back.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;

  /**
   * Looked up once in _jspInit from the application context of this servlet's ServletContext.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before requests are served; it must create the tag pool, because every showView
   * helper dereferences the pool field.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Read from a ServletContext attribute keyed by the class name, so it is null when no such
    // attribute was set.
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Returns the pooled tag handlers when the servlet is taken out of service; the pool must not be
   * used after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
  }

  /**
   * Builds the whole form for one request. Every value printed comes from request attributes,
   * helper calls made earlier in the method, or localized I18N messages.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      response.setContentType("text/html");
      // Arguments are: no error page, a session is required, an 8192-character buffer, and
      // autoflush. The buffer is what lets the catch block discard partial HTML on failure.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the top-level writer so the catch block can restore out to it before clearing the
      // buffer.
      _jspx_out = out;

	
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");

// The caller must put a ViewContext under VIEW_CTX; it is dereferenced on the next line, so a
// missing attribute ends in the catch block.
ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
String vuId = vc.getUniqueId();

String theme = (String)request.getAttribute("THEME_DIR");

String refId = vc.getReferenceId();

// PERSONALIZE is matched case-sensitively: "TRUE" or "FALSE" overwrite the session attribute,
// while any other value such as "true", or no parameter at all, leaves it as it was.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
        session.setAttribute("PERSONALIZE","TRUE");
}

if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
        session.setAttribute("PERSONALIZE","FALSE");
}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Needs an authenticated request, since getUserPrincipal is dereferenced directly.
String username = request.getUserPrincipal().getName();

// The CSS base path comes from the JVM-wide css.path property. When that is unset, the THEME_DIR
// request attribute is used and written back into the property. So the first request's theme, e.g.
// "/themes/blue", becomes the path for every later request in the same JVM.
String csspath = System.getProperty("css.path");
csspath = csspath == null?""+((String)request.getAttribute("THEME_DIR")):csspath;
if(System.getProperty("css.path")==null)
{
	 System.setProperty("css.path",csspath);
}

// Defaults for an editable page. In slave mode they switch to a plain button type, disabled style
// classes and a red warning tooltip.
String submitType ="submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";

if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	submitType = "button";
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

      out.write("\n");
// Each of the four checks emits a script that sets a global variable to the string 'true' or
// 'false', not a boolean, so page scripts have to compare against the string.
if(ClientUtil.isSlave())
{
	
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else
{


      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write("\n");
if(ClientUtil.isSlaveServer())
{
	
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else
{


      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}

      out.write("\n");
if(ClientUtil.isMSSQLSlave())
{
	
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else
{


      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write("\n");
if(ClientUtil.isPGSQLSlave())
{
	
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else
{


      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write("\n\n\n");

		// Custom password-rule names, sorted so the dropdown lists them in order.
		ArrayList ruleName = PersistenceHandler.getCustomRuleName();
		ruleName = (ArrayList) SortUtil.sortArrayList(ruleName);
		// Compared with each rule name in the option loop to decide which option starts selected.
		String defaultRule = PersistenceHandler.getDefaultRule();
		long userId  =  PersistenceHandler.getUserId(request);
		ArrayList groupID = ResourceUtils.getGroupName(userId,false);
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
		boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
		boolean isUserPerf = ClientUtil.getUserPerf();
		ArrayList<String> resourceID;
		// Ungrouped resources for this request. When the map is null, resourceID stays an empty
		// list and isResourceAvailable stays false. Otherwise its RESOURCEID list must be present,
		// because size() is called on it.
		HashMap<String, ArrayList<String>> hashMap = ResourceUtils.getUngroupedResourceMap(null, request);
		boolean isResourceAvailable = false;
		resourceID = new ArrayList<String>();
		if(hashMap != null) {
			resourceID = hashMap.get("RESOURCEID"); 
			if(resourceID.size() > 0) {
				isResourceAvailable = true;
			}
		}
		// Decides whether the help-desk checkbox further down is enabled and which tooltip it
		// shows.
		boolean isHelpDeskConf = HelpDeskUtil.isHelpDeskIntegrateConfigured();
		
		// Group-id precedence: the GLOBALTREE setting replaces the list with all nested group ids.
		// Failing that, a super admin gets every group id for the user. Anyone else keeps the
		// user's own groups from the earlier getGroupName call.
		if(isGlobalTree)
		{
			groupID = NestedGroupUtils.getAllGroupIds();
		}
		else if(isSuperAdmin==true)
		{
			groupID = ResourceUtils.getAllGroupIds(userId);
		}
		
      // Outer frame: a three-column table whose corner and edge cells hold spacer images. Their
      // URLs are the context path plus csspath plus the image path.
      out.write("\n<table width=\"95%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n    <tr>\n      <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      <td class=\"admin_band\"><span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.CreateResource.Add_Resource_Group"));
      out.write("</span>\n      </td>\n      <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    </tr>\n    <tr>\n      <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n    </tr>\n    <tr>\n      <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      <td>\n\t\n");
      out.write("<table cellpadding=\"0\" cellspacing=\"0\"  border=\"0\" width=\"100%\">\n <tr>\n    <td width=\"22%\" height=\"25\" align=\"left\" valign=\"middle\" class=\"textrow\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Group_Name") );
      // The hidden userId field carries the current user's numeric id along with the form fields.
      out.write("</td>\n    <td width=\"24\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n    <td height=\"25\" align=\"left\" valign=\"middle\" class=\"textrow\"><input type=\"text\" class=\"txtbox\" name=\"group\" value=\"\" size=\"25\" id=\"group\"><input type=\"hidden\" name=\"userId\" id=\"userId\"  value=\"");
      out.print(userId);
      out.write("\">\n\t<script>document.getElementById('group').focus();</script>\n\t</td>\n      <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;<span id=\"conf1\" class=\"hide\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error id=\"retext\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Invalid_group_name"));
      out.write("</span></span></td>\n  </tr>\n    <tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write(" </td>\n    <td width=\"24\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" ><input type=\"text\" class=\"txtbox\" name=\"desc\" value=\"\" size=\"25\" id=\"desc\"></td>\n     <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n </tr>\n    <tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Password_Policy"));
      out.write(" </td>\n    <td width=\"24\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" >\n\t<select name=\"Rule\" class=\"txtbox\" id=\"Rule\">\n ");
            // One option per rule. The value is encoded for an HTML attribute and the label for
            // HTML text. For rules [A, B] with default B, only B gets the selected keyword.
            for(int i=0;i<ruleName.size();i++)
            {  
        
      out.write("\n <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(ruleName.get(i).toString()));
      out.write('"');
      out.write(' ');
// defaultRule is on the left of equals, so list elements are compared as objects against that
// string.
if(defaultRule.equals(ruleName.get(i)) ) { 
      out.write("selected");
 } 
      out.write('>');
      out.print(IAMEncoder.encodeHTML(ruleName.get(i).toString()));
      out.write("</option> \n");

}

      out.write("\n </select>\n\t</td>\n     <td align=\"center\" valign=\"middle\" class=\"textrow\"></td>\n </tr>\n <tr ");
// In global-tree mode the sub-group row is only hidden by a CSS class. It is still written out, so
// its hidden Parent and GroupId inputs remain in the form.
if(isGlobalTree) {
      out.write("class=\"hide\"");
 } 
      out.write(">\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.AddGroup.Sub_group_of"));
      // Parent starts at 0 and GroupId empty, while the visible selector text is the localized
      // None message.
      out.write(" </td>\n    <td width=\"24\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n\t<td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" >\n\t\n\t<input type=hidden name=\"Parent\" id=\"Parent\" value=\"0\">\n\t<input type=hidden name=\"GroupId\" id=\"GroupIdToIdentifyCurrentGroup\" value=\"\">\n\t<span class=\"hmlefttransparent_btn\" id=\"ParentLeftBtn\" ></span>\n\t<span class=\"hmmiddletransparent_btn\" id=\"ParentMiddleBtn\" style=\"width:139px;\">");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.AddGroup.None"));
      out.write("</span>\n\t<span class=\"hmdroptransparent_right_btn\" id=\"ParentRightBtn\" ></span>\n\t\n\t\t\n\t</td>\n     <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n </tr>\n");
 // The help-desk row appears only when FeatureEditionMapper reports feature code 24 as enabled.
 // Inside it, the checkbox is disabled and the tooltip switches to the configuration hint when
 // help-desk integration is not configured.
 if(FeatureEditionMapper.featureEnabled((byte) 24)) { 
      out.write("\n <tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" nowrap>&nbsp;&nbsp;&nbsp;<label for=\"NoHelpDeskRequest\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.ResGroupSetting"));
      out.write("</label></td>\n    <td width=\"24\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" >\n    \t<input type=\"checkbox\" name=\"NoHelpDeskRequest\" id=\"NoHelpDeskRequest\" ");
 if(!isHelpDeskConf) { 
      out.write(" disabled ");
 } 
      out.write("/>\n    \t<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" ");
 if(!isHelpDeskConf) { 
      out.write("onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.GeneralSetting.helpdesk_conf"));
      out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" ");
} else { 
      out.write(" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.GeneralSetting.helpdesk_resgroup_conf_able"));
      out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" ");
} 
      out.write("onmouseout=\"UnTip()\">\n    </td>\n     <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n </tr>\n");
 } 
      out.write("\n ");
       

		// The PICKINDIVIDUALLY setting is compared below with "both", "pick" and "criteria". When
		// isUserPerf is false it must be non-null, because equals is called on it.
		String isPickIndividually = PMPUtils.getConfiguration("PICKINDIVIDUALLY");
		  
		  // The "group resources by" heading is shown only when isUserPerf is false. The radio
		  // pair appears only for "both", with the criteria radio checked by default.
		  if(!isUserPerf){ 
		  
      out.write("\n<tr>\n  \t<td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" style=\"padding-top:20px;\" colspan=\"3\">&nbsp;&nbsp;&nbsp;<strong>");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.AddGroup.Group_resources_by"));
      out.write("</strong></td>\n\t</tr>\n\t\t  ");
if(isPickIndividually.equals("both")) { 
      out.write("\n    <tr>\n      <td height=\"25\" colspan=\"4\" align=\"left\" valign=\"middle\" class=\"textrow\" style=\"padding-left:40px;\"><table border=\"0\" cellspacing=\"0\">\n        <tr>\n         <td width=\"180\" height=\"30\" nowrap><input id=\"criteriaGroup\" name=\"addGroupType\" value=\"criteriaGroup\" checked=\"checked\" onclick=\"showGroup('2')\" type=\"radio\">\n              <label for=\"criteriaGroup\" class=\"hand\">");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.AddGroup.Specifying_a_criteria"));
      out.write("</label>\n          </td>\n          <td nowrap>");
 // The pick-individually radio is enabled only when ungrouped resources exist. Otherwise it is
 // disabled, its label gets a "no resource available" title, and a link to add a resource is
 // placed next to it.
 if(isResourceAvailable) { 
      out.write("<input  name=\"addGroupType\" value=\"AddGroup\" id=\"newGroup\" onclick=\"showGroup('1')\" type=\"radio\"> <label for=\"newGroup\" class=\"hand\">");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.AddGroup.Picking_individually"));
      out.write("</label>");
 } else { 
      out.write("<input  name=\"addGroupType\" value=\"AddGroup\"  id=\"newGroup\" disabled type=\"radio\"> <label for=\"newGroup\" style=\"padding-right:5px\" title='");
      out.print(I18N.getMsg("java.AddResourceGroup.No_resource_available"));
      out.write("' class=\"hand\">");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.AddGroup.Picking_individually"));
      out.write("</label>(<a href=\"javascript:javascript:onClick=showViewInCA('AddResource');\"><span style=\"color: rgb(4, 122, 255);font-weight:normal;\" class=\"hand\">");
      out.print(I18N.getMsg(".index.Add_Resource"));
      out.write("</span></a>)");
 } 
      out.write("\n          </td>\n        </tr>\n      </table></td>\n    </tr>\n\t");
 }  } 
      out.write("\n </table>\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td>&nbsp;</td>\n</tr>\n</table>\n");
 // Two table rows hold the views. view1 holds the criteria view and is rendered unless the setting
 // is "pick". view2 holds the AddGroup view and is rendered unless it is "criteria". For "both",
 // both views are rendered with view1 shown, and the radios call showGroup to switch between them.
 // For "pick" only view2 appears, and for "criteria" only view1.
 if(!isUserPerf){ 
      out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t<tr id=\"view1\" ");
if(!isPickIndividually.equals("pick")) { 
      out.write("class=\"show\"");
 } else { 
      out.write("class=\"hide");
 } 
      out.write("\">\n<td>\n");
if(!isPickIndividually.equals("pick")) { 
      out.write('\n');
      // A true result means the tag asked to skip the rest of the page. Returning here still runs
      // the finally block that releases the page context.
      if (_jspx_meth_client_005fshowView_005f0(_jspx_page_context))
        return;
      out.write('\n');
 } 
      out.write("\n</td>\n</tr>\n<tr id=\"view2\" ");
if(isPickIndividually.equals("pick")) { 
      out.write("class=\"show\"");
 } else { 
      out.write("class=\"hide\"");
 } 
      out.write(">\n<td>\n");
if(!isPickIndividually.equals("criteria")) {
      out.write('\n');
      if (_jspx_meth_client_005fshowView_005f1(_jspx_page_context))
        return;
      out.write('\n');
} 
      out.write("\n</td>\n</tr>\n</table>\n");
 } else {
      out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<tr id=\"view1\" class=\"show\">\n<td>\n");
      if (_jspx_meth_client_005fshowView_005f2(_jspx_page_context))
        return;
      out.write("\n</td>\n</tr>\n</table>\n");
 } 
      // Closes the frame with its right edge and the bottom row of spacer cells, matching the top
      // of the table.
      out.write("\n   </td>\n      <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    </tr>\n    <tr>\n      <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n      <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n    </tr>\n  </table>\n\n  \n    \n");
    } catch (Throwable t) {
      // SkipPageException is a deliberate stop and is swallowed silently; any other throwable goes
      // to error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Discards output still in the buffer so error handling does not start after half-written
        // HTML; an IOException while clearing is ignored.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on normal completion, on a skip return and after errors, so each request gives back
      // the context it obtained.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Embeds the view named AddGroupCri. It takes a pooled handler, binds it to this page with no
   * parent tag, and runs start then end. The start result is not needed because the tag has no
   * body. It returns true only when doEndTag answers SKIP_PAGE, and the handler goes back to the
   * pool on both paths.
   */
  private boolean _jspx_meth_client_005fshowView_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f0.setParent(null);
    _jspx_th_client_005fshowView_005f0.setViewName("AddGroupCri");
    int _jspx_eval_client_005fshowView_005f0 = _jspx_th_client_005fshowView_005f0.doStartTag();
    if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
    return false;
  }

  /**
   * Same sequence as the first helper, but for the view named AddGroup, which fills the view2 row
   * for individual picking.
   */
  private boolean _jspx_meth_client_005fshowView_005f1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f1.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f1.setParent(null);
    _jspx_th_client_005fshowView_005f1.setViewName("AddGroup");
    int _jspx_eval_client_005fshowView_005f1 = _jspx_th_client_005fshowView_005f1.doStartTag();
    if (_jspx_th_client_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
    return false;
  }

  /**
   * Same sequence for the AddGroupCri view again, called only from the isUserPerf branch where it
   * is the single view on the page.
   */
  private boolean _jspx_meth_client_005fshowView_005f2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f2 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f2.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f2.setParent(null);
    _jspx_th_client_005fshowView_005f2.setViewName("AddGroupCri");
    int _jspx_eval_client_005fshowView_005f2 = _jspx_th_client_005fshowView_005f2.doStartTag();
    if (_jspx_th_client_005fshowView_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f2);
    return false;
  }
}
