/*
 * Renders the HTML fragment for adding a resource group: name and description fields, a
 * password-policy list, a parent-group picker, an optional help-desk checkbox, and the choice
 * between grouping by criteria and picking resources individually. _jspService reads request
 * attributes, the session and several server-wide flags, then streams markup through the page's
 * JspWriter. Three private helpers each borrow a ShowViewTag from one shared pool to embed a named
 * client view, and a true result from any of them makes _jspService return at once. _jspInit must
 * run before any request so the pool exists, and _jspDestroy releases it.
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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for the add-group page; the three interfaces let the container ask for included-fragment
 * timestamps and the imports the page declares.
 */
public final class AddGroup_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance; it hands out and takes back the per-request page context and
   * supplies the EL application context used in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified timestamp, so the container can tell when
   * an include has changed; returned as is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 2 matches the two fragments put into the map.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names returned by getPackageImports; filled once in the static block below and never
   * changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names returned by getClassImports, filled once in a static block.
   */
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
   * The single pool behind all three showView helpers; each helper takes a handler from it and
   * hands it back with reuse before returning.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;

  /**
   * Both this and the instance manager are set in _jspInit from the servlet configuration.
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
    // Creating the pool here is what makes the helpers usable; calling _jspService before _jspInit
    // would reach a null pool.
    _jspx_tagPool_client_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Frees the pooled tag handlers; the pool must not be used after this.
    _jspx_tagPool_client_showView_viewName_nobody.release();
  }

  /**
   * Writes the whole page in a fixed order, because markup and Java logic alternate and each write
   * lands straight in the response buffer.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD is rejected with 405, unless the request is an error
    // dispatch, which may arrive with any method.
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
      // Gets a page context with a session, an 8192-byte buffer and auto-flush on; _jspx_out keeps
      // the writer so the catch block can reach it.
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

// VIEW_CTX must be set on the request before this page runs; without it, getUniqueId throws a
// NullPointerException.
ViewContext vc=(ViewContext)request.getAttribute("VIEW_CTX");
String vId=vc.getUniqueId();
String tmpDir=(String)request.getAttribute("THEME_DIR");
String refid = vc.getReferenceId();
// Only the exact strings "TRUE" and "FALSE" change the session flag, since equals is
// case-sensitive; "true", or no parameter at all, leaves the session value as it was.
if(request.getParameter("PERSONALIZE")!=null) {
	if(request.getParameter("PERSONALIZE").equals("TRUE")) {
		session.setAttribute("PERSONALIZE","TRUE");
	}
}
if(request.getParameter("PERSONALIZE")!=null) {
	if(request.getParameter("PERSONALIZE").equals("FALSE")) {
		session.setAttribute("PERSONALIZE","FALSE");
	}
}


      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

  // The name is not kept, but the call needs an authenticated principal, because a null principal
  // throws here.
  request.getUserPrincipal().getName();
  // An existing css.path system property wins over THEME_DIR. When the property is unset, the
  // attribute is concatenated with "", so a missing attribute becomes the text "null". The value
  // is then stored JVM-wide, so later requests read the first theme directory they see.
  String csspath = System.getProperty("css.path","" +(String)request.getAttribute("THEME_DIR")); 
  if(System.getProperty("css.path")==null)
  {
		System.setProperty("css.path",csspath);
  }
  // These are the defaults for a normal server. On a slave, the submit control becomes a plain
  // button with a red tooltip and disabled styling.
  String submitType = "submit";
  String slaveTitle = "";
  String submitClass = "save_btn";
  String nextClass = "next_spl";
  if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	 	submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
   }
   // Each of the four slave flags always ends up as a global script variable holding the string
   // 'true' or 'false', so client script can compare it without checking whether it is defined.
   if(ClientUtil.isSlave()){
   		out.write("\n" + "<script>\n" + "var isSlave_JS_VAR = 'true';\n" + "</script>\n");
   		}
	 else{
	 	out.write("\n" + "<script>\n" + "var isSlave_JS_VAR = 'false';\n" + "</script>\n");
		}
  
      out.write('\n');
   if(ClientUtil.isSlaveServer()){
   		out.write("\n" + "<script>\n" + "var isSlaveServer_JS_VAR = 'true';\n" + "</script>\n");
   		}
	 else{
	 out.write("\n" + "<script>\n" + "var isSlaveServer_JS_VAR = 'false';\n" + "</script>\n");		
		}
  
      out.write('\n');
   if(ClientUtil.isMSSQLSlave()){
   		out.write("\n" + "<script>\n" + "var isMSSQLSlave_JS_VAR = 'true';\n" + "</script>\n");
   		}
	 else{
	 out.write("\n" + "<script>\n" + "var isMSSQLSlave_JS_VAR = 'false';\n" + "</script>\n");		
		}
  
      out.write('\n');
   if(ClientUtil.isPGSQLSlave()){
   		out.write("\n" + "<script>\n" + "var isPGSQLSlave_JS_VAR = 'true';\n" + "</script>\n");
   		}
	 else{
	 out.write("\n" + "<script>\n" + "var isPGSQLSlave_JS_VAR = 'false';\n" + "</script>\n");		
		}
  
      out.write('\n');
      out.write('\n');
      out.write('\n');
      
    // Rule names are sorted before they fill the policy list below. defaultRule must not be null,
    // because equals is called on it for each option.
    ArrayList ruleName = PersistenceHandler.getCustomRuleName();
	ruleName = SortUtil.sortArrayList(ruleName);
	String defaultRule=PersistenceHandler.getDefaultRule();
long userId = PersistenceHandler.getUserId(request);
	// By default the list holds the user's own groups. GLOBALTREE swaps in every nested group id,
	// and otherwise a super admin gets every group id for that user; GLOBALTREE is checked first
	// and so takes precedence.
	ArrayList groupID = ResourceUtils.getGroupName(userId, false);
	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
	boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
	boolean isUserPerf = ClientUtil.getUserPerf();
	boolean isHelpDeskConf = HelpDeskUtil.isHelpDeskIntegrateConfigured();
	if(isGlobalTree)
	{
	   groupID = NestedGroupUtils.getAllGroupIds();
	}
	else if(isSuperAdmin)
	{
		groupID = ResourceUtils.getAllGroupIds(userId);
	}

      // Each spacer image path is the context path, then csspath, then the image path; for example
      // "/app" with "/themes/blue" gives "/app/themes/blue/images/spacer.gif".
      out.write("\n" + "<table width=\"95%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n" + "    <tr>\n" + "      <td class=\"admin_tleft\"><img src=\"");
      out.print( request.getContextPath());
      out.print( csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n" + "      <td class=\"admin_band\"><span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print( I18N.getMsg("jsp.CreateResource.Add_Resource_Group"));
      out.write("</span>\n" + "      </td>\n" + "      <td class=\"admin_tright\"><img src=\"");
      out.print( request.getContextPath());
      out.print( csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n" + "    </tr>\n" + "    <tr>\n" + "      <td class=\"admin_left_side\"><img src=\"");
      out.print( request.getContextPath());
      out.print( csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n" + "      <td><img src=\"");
      out.print( request.getContextPath());
      out.print( csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n" + "      <td class=\"admin_right_side\"><img src=\"");
      out.print( request.getContextPath());
      out.print( csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n" + "    </tr>\n" + "    <tr>\n" + "      <td class=\"admin_left_side\"><img src=\"");
      out.print( request.getContextPath());
      out.print( csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n" + "      <td>\n" + "\t\n" + "<table cellpadding=\"0\" cellspacing=\"0\"  border=\"0\" width=\"100%\">\n" + " <tr>\n" + "    <td width=\"22%\" height=\"25\" align=\"left\" valign=\"middle\" class=\"textrow\">&nbsp;&nbsp;&nbsp;");
      out.print( I18N.getMsg("java.ReportUtil.Group_Name"));
      // The hidden userId field carries the resolved user id back with the form, next to the empty
      // group-name field.
      out.write("</td>\n" + "    <td width=\"24\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n" + "    <td height=\"25\" align=\"left\" valign=\"middle\" class=\"textrow\"><input type=\"text\" class=\"txtbox\" name=\"group\" value=\"\" size=\"25\" id=\"group\"><input type=\"hidden\" name=\"userId\" id=\"userId\"  value=\"");
      out.print( userId );
      out.write("\">\n");
      // Focus is put on the group-name box as soon as the browser parses this script.
      out.write("\t<script>document.getElementById('group').focus();</script>\n");
      out.write("\t</td>\n" + "      <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;<span id=\"conf1\" class=\"hide\"><img src=\"");
      out.print( request.getContextPath());
      out.print( csspath);
      // The warning icon and the invalid-name text sit inside a span with class hide, so they stay
      // hidden until client script shows them.
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error id=\"retext\">&nbsp;&nbsp;");
      out.print( I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Invalid_group_name"));
      out.write("</span></span></td>\n" + "  </tr>\n" + "    <tr>\n" + "    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
      out.print( I18N.getMsg("java.ReportUtil.Description"));
      out.write(" </td>\n" + "    <td width=\"24\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n" + "    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" ><input type=\"text\" class=\"txtbox\" name=\"desc\" value=\"\" size=\"25\" id=\"desc\"></td>\n" + "     <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n" + " </tr>\n" + "    <tr>\n" + "    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
      out.print( I18N.getMsg("java.ReportUtil.Password_Policy"));
      out.write(" </td>\n" + "    <td width=\"24\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n" + "    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" >\n" + "\t<select name=\"Rule\" class=\"txtbox\" id=\"Rule\">\n" + " ");

// Each rule name is encoded once for the value attribute and once for the visible text. The option
// equal to defaultRule gets selected; if several list entries equal it, each of them is marked.
for(int i=0;i<ruleName.size();i++)
{

      out.write("\n" + " <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(ruleName.get(i).toString()));
      out.write("\" ");
if(defaultRule.equals(ruleName.get(i)))
{
      out.write("selected");

}
      out.write('>');
      out.print(IAMEncoder.encodeHTML(ruleName.get(i).toString()));
      out.write("</option> \n");

}

      out.write("\n" + " </select>\n" + "\t</td>\n" + "     <td align=\"center\" valign=\"middle\" class=\"textrow\"></td>\n" + " </tr>\n" + " <tr ");
      // Under a global tree the sub-group row is still written but hidden with the hide class, so
      // its hidden fields are always present.
      if(isGlobalTree)
{
      out.write("class=\"hide\"");
      }
      out.write(">\n" + "    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
      out.print( I18N.getMsg("jsp.resources.resourcegroups.AddGroup.Sub_group_of"));
      // Parent starts at 0 and GroupId is empty, and the middle span shows the "None" label until
      // a parent is chosen on the client.
      out.write(" </td>\n" + "    <td width=\"24\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n" + "\t<td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" >\n" + "\t\n" + "\t<input type=hidden name=\"Parent\" id=\"Parent\" value=\"0\">\n" + "\t<input type=hidden name=\"GroupId\" id=\"GroupIdToIdentifyCurrentGroup\" value=\"\">\n" + "\t<span class=\"hmlefttransparent_btn\" id=\"ParentLeftBtn\" ></span>\n" + "\t<span class=\"hmmiddletransparent_btn\" id=\"ParentMiddleBtn\" style=\"width:139px;\">");
      out.print( I18N.getMsg("jsp.resources.resourcegroups.AddGroup.None"));
      out.write("</span>\n" + "\t<span class=\"hmdroptransparent_right_btn\" id=\"ParentRightBtn\" ></span>\n" + "\t\n" + "\t\t\n" + "\t</td>\n" + "     <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n" + " </tr>\n" );
 // The help-desk row exists only when the edition feature is enabled. Without a configured
 // help-desk integration, the checkbox is disabled and its tooltip switches to the configuration
 // hint.
 if(FeatureEditionMapper.featureEnabled((byte) 24)){
		
      out.write("\n" + " <tr>\n" + "    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" nowrap>&nbsp;&nbsp;&nbsp;<label for=\"NoHelpDeskRequest\">");
      out.print( I18N.getMsg("jsp.admin.HelpDeskIntegrate.ResGroupSetting"));
      out.write("</label></td>\n" + "    <td width=\"24\" align=\"center\" valign=\"middle\" class=\"plaintxt\">:</td>\n" + "    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" >\n" + "    \t<input type=\"checkbox\" name=\"NoHelpDeskRequest\" id=\"NoHelpDeskRequest\" ");
      out.print(!isHelpDeskConf?" disabled ":"");
      out.write("/>\n" + "    \t<img src=\"");
      out.print( csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" ");
      out.print(!isHelpDeskConf?"onmouseover=\"Tip('"+I18N.getMsg("jsp.admin.GeneralSetting.helpdesk_conf")+"',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" ":
        		" onmouseover=\"Tip('"+I18N.getMsg("jsp.admin.GeneralSetting.helpdesk_resgroup_conf_able")+"',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" ");
      out.write("onmouseout=\"UnTip()\">\n" + "    </td>\n" + "     <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n" + " </tr>\n");
      }
      out.write('\n');
      out.write(' ');
 		
// PICKINDIVIDUALLY is compared below against "both", "pick" and "criteria", so it must not be
// null.
String isPickIndividually = PMPUtils.getConfiguration("PICKINDIVIDUALLY");
// With user preference off, a heading is shown. The two radio buttons appear only for "both", with
// criteria checked by default, and clicking them calls showGroup with '2' or '1'.
if(!isUserPerf)
{
      out.write("\n" + "<tr>\n" + "  \t<td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" style=\"padding-top:20px;\" colspan=\"3\">&nbsp;&nbsp;&nbsp;<strong>");
      out.print( I18N.getMsg("jsp.resources.resourcegroups.AddGroup.Group_resources_by"));
      out.write("</strong></td>\n" + "\t</tr>\n" + "\t\t  ");
 if(isPickIndividually.equals("both")){ 
      out.write("\n" + "    <tr>\n" + "      <td height=\"25\" colspan=\"4\" align=\"left\" valign=\"middle\" class=\"textrow\" style=\"padding-left:40px;\"><table border=\"0\" cellspacing=\"0\">\n" + "        <tr>\n" + "         <td width=\"180\" height=\"30\" nowrap><input id=\"criteriaGroup\" name=\"addGroupType\" value=\"criteriaGroup\" checked=\"checked\" onclick=\"showGroup('2')\" type=\"radio\">\n" + "              <label for=\"criteriaGroup\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.resourcegroups.AddGroup.Specifying_a_criteria"));
      out.write("</label>\n" + "          </td>\n" + "          <td nowrap id=\"pickIndividuallytd\"><input  name=\"addGroupType\" value=\"AddGroup\" id=\"newGroup\" onclick=\"showGroup('1')\" type=\"radio\"> <label for=\"newGroup\" class=\"hand\">");
      out.print( I18N.getMsg("jsp.resources.resourcegroups.AddGroup.Picking_individually"));
      out.write("</label>\n" + "          </td>\n" + "        </tr>\n" + "      </table></td>\n" + "    </tr>\n" + "\t");
 } 
 }
      out.write("\n" + " </table>\n" + "<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n" + "<tr>\n" + "<td>&nbsp;</td>\n" + "</tr>\n" + "</table>\n");
// view1 holds the AddGroupCri view and view2 holds the AddGroup view. For "both", both views are
// rendered, view1 is shown and view2 is hidden. For "pick", only AddGroup is rendered and shown,
// and for "criteria", only AddGroupCri. Any other value renders both but offers no radio buttons
// to switch.
if(!isUserPerf)
      {
      out.write("\n" + "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" + "\t<tr id=\"view1\" ");
      if(!isPickIndividually.equals("pick")){ 
      out.write("class=\"show\"");
      }
      else{
      out.write("class=\"hide\"");
		}
      out.write(">\n" + "<td>\n");
      if (!isPickIndividually.equals("pick")) {
      out.write('\n');
      // A true result means the tag asked to skip the rest of the page, so the method returns
      // here; the finally block still releases the page context.
      if (_jspx_meth_client_showView_0(_jspx_page_context))
        return;
      out.write('\n');
}
      out.write("\n" + "</td>\n" + "</tr>\n" + "<tr id=\"view2\" ");
      if(isPickIndividually.equals("pick")){ 
      out.write("class=\"show\"");
      }
      else{
      out.write("class=\"hide\"");
		}
      out.write(">\n" + "<td>\n");
      if (!isPickIndividually.equals("criteria")) {
      out.write('\n');
      if (_jspx_meth_client_showView_1(_jspx_page_context))
        return;
      out.write('\n');
}
      out.write("\n" + "</td>\n" + "</tr>\n" + "</table>\n");
 }else{
      out.write("\n" + "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" + "<tr id=\"view1\" class=\"show\">\n" + "<td>\n");
      if (_jspx_meth_client_showView_2(_jspx_page_context))
        return;
      out.write("\n" + "</td>\n" + "</tr>\n" + "</table>\n");
}
      // Closes the inner cell and draws the frame's bottom row from the same spacer images as the
      // top.
      out.write("\n" + "   </td>\n" + "      <td class=\"admin_right_side\"><img src=\"");
      out.print( request.getContextPath());
      out.print( csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n" + "    </tr>\n" + "    <tr>\n" + "      <td class=\"admin_bleft\"><img src=\"");
      out.print( request.getContextPath());
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n" + "      <td class=\"admin_bmid\"><img src=\"");
      out.print( request.getContextPath());
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n" + "      <td class=\"admin_bright\"><img src=\"");
      out.print( request.getContextPath());
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n" + "    </tr>\n" + "  </table>\n" + "\n" + "  \n" + "    \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is a deliberate stop, so it needs no handling. Any other Throwable is
      // handled below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // If the response is already committed, the partial output is flushed, since it can no
            // longer be taken back. Otherwise the buffer is cleared so the error page starts
            // empty. An IOException from either step is ignored so that the original error is what
            // gets reported.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context forwards the error to its error handling; if setup failed before a
        // context existed, the error is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early returns, so the page context always goes back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Embeds the AddGroupCri view. It takes a handler from the pool, gives it this page context and
   * no parent, then runs the start and end tag calls. The handler goes back to the pool on both
   * return paths. It returns true only when doEndTag returns SKIP_PAGE.
   */
  private boolean _jspx_meth_client_showView_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_client_showView_0.setParent(null);
    _jspx_th_client_showView_0.setViewName("AddGroupCri");
    int _jspx_eval_client_showView_0 = _jspx_th_client_showView_0.doStartTag();
    if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_0);
      return true;
    }
    _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_0);
    return false;
  }

  /**
   * Works like the first helper but embeds the AddGroup view; only the picking-individually branch
   * calls it.
   */
  private boolean _jspx_meth_client_showView_1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_showView_1.setPageContext(_jspx_page_context);
    _jspx_th_client_showView_1.setParent(null);
    _jspx_th_client_showView_1.setViewName("AddGroup");
    int _jspx_eval_client_showView_1 = _jspx_th_client_showView_1.doStartTag();
    if (_jspx_th_client_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_1);
      return true;
    }
    _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_1);
    return false;
  }

  /**
   * Same steps again, embedding AddGroupCri as the only view when user preference is on.
   */
  private boolean _jspx_meth_client_showView_2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_showView_2.setPageContext(_jspx_page_context);
    _jspx_th_client_showView_2.setParent(null);
    _jspx_th_client_showView_2.setViewName("AddGroupCri");
    int _jspx_eval_client_showView_2 = _jspx_th_client_showView_2.doStartTag();
    if (_jspx_th_client_showView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_2);
      return true;
    }
    _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_2);
    return false;
  }
}
