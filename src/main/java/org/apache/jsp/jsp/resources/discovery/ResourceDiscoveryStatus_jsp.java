/*
 * Renders the status page for one resource discovery task named by the TASKID request parameter.
 * It loads the task's fields through DiscoveryUtils.getTaskDetails and writes a summary table, two
 * import buttons and an embedded ResourceDiscoveryStatus view. If the edition feature check fails
 * or the server is a slave server, it writes a not-permitted error box instead. Shared state comes
 * from request attributes (VIEW_CTX, THEME_DIR), the session (PERSONALIZE) and the JVM-wide
 * css.path property. The emitted script polls DiscoveryAjaxResponse.jsp every 5 seconds until a
 * completion time comes back, refreshing the view meanwhile.
 */
package org.apache.jsp.jsp.resources.discovery;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ResourceDiscoveryStatus_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance; _jspService borrows a PageContext from it per request and hands it
   * back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified stamp, returned through getDependants so
   * the container can tell when a fragment changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Returned through getPackageImports and getClassImports, which the JspSourceImports contract
   * uses for name resolution in expressions.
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
    _jspx_imports_packages.add("com.adventnet.passtrix.discovery");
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
  }

  /**
   * Pool of ShowViewTag handlers: created in _jspInit, borrowed with get and returned with reuse
   * in _jspService, and released in _jspDestroy.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fshow_005fview_0026_005fviewName;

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
   * Runs once before any request, so the pool, expression factory and instance manager exist
   * before _jspService uses them.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fshow_005fview_0026_005fviewName = TagHandlerPool.getTagHandlerPool( getServletConfig() );
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fshow_005fview_0026_005fviewName.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // ERROR dispatches are let through for any method so an error page can still render after, for
    // example, a PUT.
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
      // No error page URL, a session is required, an 8192-byte buffer and autoflush; because a
      // session is required, getSession below returns a session that the PERSONALIZE writes can
      // use.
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

    // VIEW_CTX must be set by the including request; if it is absent, getUniqueId throws and the
    // catch block hands the exception to handlePageException.
    ViewContext viewctx = (ViewContext)request.getAttribute("VIEW_CTX");
    String uniqueid = viewctx.getUniqueId();
    String themesDir = (String)request.getAttribute("THEME_DIR");
    String viewName = viewctx.getReferenceId();
    // Only the exact values TRUE and FALSE change the session flag; any other value or a missing
    // parameter leaves the earlier setting in place.
    if ((request.getParameter("PERSONALIZE") != null) && ((request.getParameter("PERSONALIZE")).equals("TRUE"))) {
        session.setAttribute("PERSONALIZE", "TRUE");
    }
    if ((request.getParameter("PERSONALIZE") != null) && ((request.getParameter("PERSONALIZE")).equals("FALSE"))) {
        session.setAttribute("PERSONALIZE", "FALSE");
    }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
  // Requires an authenticated request, since a null principal makes getName throw.
  String userName = request.getUserPrincipal().getName();	      
// The property is process-wide and set only once, so the THEME_DIR of the first request to get
// here applies to all later ones; a missing attribute is concatenated as the text "null".
if(System.getProperty("css.path") == null)
{
	String cssThemepath = "" + (String)request.getAttribute("THEME_DIR"); //NO I18N
	System.setProperty("css.path",cssThemepath);
}
// Default enabled button styling and an empty tooltip; the slave check below swaps in the disabled
// classes, a button type that does not submit, and a red tooltip.
String inputBtnType="submit";
String toolTip="";
String btnbgImageClass = "save_btn";
String bgImageClass="next_spl";
	
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
	inputBtnType="button";
	toolTip ="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"" ; 
	btnbgImageClass = "save_btn_disabled"; 
	bgImageClass="nextd_spl";

	}

      // Each flag is printed inside quotes, so page scripts receive the strings 'true' or 'false'
      // rather than booleans and must compare them as text.
      out.write("\n<script>\nvar isSlave_JS_VAR = ");
      out.print("'" + ClientUtil.isSlave() + "';"); //NO I18N
      out.write("\n</script>\n");
      out.write('\n');
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = ");
      out.print("'" + ClientUtil.isSlaveServer() + "';"); //NO I18N
      out.write("\n</script>\n");
      out.write('\n');
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = ");
      out.print("'" + ClientUtil.isMSSQLSlave() + "';"); //NO I18N
      out.write("\n</script>\n");
      out.write('\n');
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = ");
      out.print("'" + ClientUtil.isPGSQLSlave() + "';"); //NO I18N
      out.write("\n</script>\n");
      out.write('\n');
      out.write("\n\n\n\n");
String param = "";
String taskId = request.getParameter("TASKID");
// Builds the view parameter string, for example TASKID=42 for ?TASKID=42.
param += "TASKID"+"="+taskId;
// A missing or non-numeric TASKID makes the Long constructor throw NumberFormatException before
// any table is written. The list is read by position: 1 name, 2 invoked time, 3 completed time, 5
// status, 6 type code, 7 timeout, 8 retries and 9 telnet port.
ArrayList taskDetails = DiscoveryUtils.getTaskDetails(new Long(taskId));
String discoveryTypeInt  = (String)taskDetails.get(6);
String themeDir = ThemesAPI.getThemeDirForRequest(request);
String taskName = (String)taskDetails.get(1);
      out.write('\n');
// Both conditions must hold for the status page; otherwise the else branch writes the
// not-permitted box.
if((FeatureEditionMapper.featureEnabled((byte) 24)) && !(ClientUtil.isSlaveServer)) {
      out.write("\n<div align=\"center\" class=\"hide\" id=\"importSuccessMessage\" style=\"z-index:1;position:absolute;left:0px;right:0px\"><span class=\"licenseband\">");
      out.print(I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.importMessage"));
      out.write("</span></div>\n<input type=\"hidden\" name=\"TaskId\" id=\"TaskId\" value=\"");
      // Written into a hidden field because the polling script reads the task id back from the
      // element with id TaskId.
      out.print(IAMEncoder.encodeHTMLAttribute(taskId));
      out.write("\" />\n<table width=\"100%\" border=\"0\" align=\"center\" cellspacing=\"7\" style=\"margin-top:10px;background-color:#f8f8f8;border:1px solid #f1f1f1\" cellpadding=\"2\">\n\t<tbody><tr>\n\t\t\t<td><strong>");
      out.print(I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.resources"));
      out.write("</strong></td>\n\t\t\t<td><strong>:</strong></td>\n\t\t\t<td>");
      // A name longer than 30 characters is cut; for example, a 45-character name shows its first
      // 30 characters plus "..." and the full name only in the tooltip.
      if(taskName.length()>30){
      out.write("<p onmouseover='Tip(\"");
      // Encoded from the innermost context outward (HTML, then JavaScript string, then attribute),
      // because the name sits inside a Tip() string inside a single-quoted attribute.
      out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(taskName))));
      out.write("\")' onmouseout='UnTip()' >");
      out.print(IAMEncoder.encodeHTML(taskName.substring(0,30))+"...");
      out.write("</p>");
      }else{
      out.write("<p>");
      out.print(IAMEncoder.encodeHTML(taskName));
      out.write("</p>");
      }
      out.write("</td> ");
      out.write("\n\t\t\t<td ");
      // For type code "3" the timeout label, colon and value cells are still written but hidden,
      // which keeps the row's cell count fixed.
      if ("3".equals(discoveryTypeInt)) { out.write("class=\"hide\""); }
      out.write("><strong>");
      out.print(I18N.getMsg("pmp.config.Time_out"));
      out.write("</strong></td>\n\t\t\t<td ");
      if ("3".equals(discoveryTypeInt)) { out.write("class=\"hide\""); }
      out.write("><strong>:</strong></td>\n\t\t\t<td ");
      if ("3".equals(discoveryTypeInt)) { out.write("class=\"hide\""); }
      out.write('>');
      out.print(((String)taskDetails.get(7)+"  ("+I18N.getMsg("java.ScheduleUtil.Seconds")+")"));
      out.write("</td> ");
      out.write("\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td width=\"25%\"><strong>");
      out.print(I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.Invoked_on"));
      out.write("</strong></td>\n\t\t\t<td width=\"1%\"><strong>:</strong></td>\n\t\t\t<td width=\"34%\">");
      out.print((String)taskDetails.get(2));
      out.write("</td> ");
      out.write("\n\t\t\t");
      // Retries cells are written only for type code "2", and telnet port cells only for type code
      // "4" below.
      if ("2".equals(discoveryTypeInt)) {
      out.write("\n\t\t\t<td width=\"15%\" ");
      if (!("2".equals(discoveryTypeInt))) {
      out.write("class=\"hide\"");
      }
      out.write("><strong>");
      out.print(I18N.getMsg("Retries"));
      out.write("</strong></td>\n\t\t\t<td width=\"1%\" ");
      if (!("2".equals(discoveryTypeInt))) {
      out.write("class=\"hide\"");
      }
      out.write("><strong>:</strong></td>\n\t\t\t<td width=\"24%\" ");
      if (!("2".equals(discoveryTypeInt))) {
      out.write("class=\"hide\"");
      }
      out.write('>');
      out.print((String)taskDetails.get(8));
      out.write("</td> ");
      out.write("\n\t\t\t");
      }
      out.write("\n\t\t\t");
      if ("4".equals(discoveryTypeInt)) {
      out.write("\n\t\t\t<td ");
      if (!("4".equals(discoveryTypeInt))) {
      out.write("class=\"hide\"");
      }
      out.write("><strong>");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Telnet_Port"));
      out.write("</strong></td>\n\t\t\t<td ");
      if (!("4".equals(discoveryTypeInt))) {
      out.write("class=\"hide\"");
      }
      out.write("><strong>:</strong></td>\n\t\t\t<td ");
      if (!("4".equals(discoveryTypeInt))) {
      out.write("class=\"hide\"");
      }
      out.write('>');
      out.print((String)taskDetails.get(9));
      out.write("</td> ");
      out.write("\n\t\t\t");
      }
      out.write("\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td ><strong>");
      out.print(I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.Completed_on"));
      out.write("</strong></td>\n\t\t\t<td ><strong>:</strong></td>\n\t\t\t<td id=\"CompletedOnValue\">");
      // A task that has not finished has no completion time and shows "-"; the CompletedOnValue id
      // is what the polling script overwrites later.
      if(taskDetails.get(3) != null){
      out.print((String)taskDetails.get(3));
      }
      else{
      out.write('-');
      }
      out.write("</td> ");
      out.write("\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td ><strong>");
      out.print(I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.Discovery_Status"));
      out.write("</strong></td>\n\t\t\t<td ><strong>:</strong></td>\n\t\t\t<td id=\"DiscoveryStatusValue\">");
      // The status cell shows "-" when the task has no status yet.
      if(taskDetails.get(5) != null){
      out.print((String)taskDetails.get(5));
      }
      else{
      out.write('-');
      }
      out.write("</td> ");
      out.write("\n\t\t</tr>\n</tbody></table>\n<div style=\"padding-top:10px;margin-bottom:10px;margin-left:-7px\">\n\t<ul class=\"hmenubutton\">\n<li>  \n<a title=\"Add Resource\" href=\"#\" onClick=\"importAllDiscoveredResources(");
      // The task id is placed unquoted inside the onClick call, so the script function receives it
      // as a number-like literal.
      out.print(IAMEncoder.encodeHTMLAttribute(taskId));
      out.write(");\">\n<span class=\"hmleft_btn\"></span>\n  \n  <span class=\"hmmiddle_btn\">");
      out.print(I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.Import_all_resources"));
      out.write("</span>\n<span class=\"hmright_btn\"></span>\n</a>\n</li>\n<li>  \n<a title=\"Add Resource\" href=\"#\" onClick=\"importSelectedResources(");
      out.print(IAMEncoder.encodeHTMLAttribute(taskId));
      out.write(");\">\n<span class=\"hmleft_btn\"></span>\n  \n  <span class=\"hmmiddle_btn\">");
      out.print(I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.Import_selected_resources"));
      out.write("</span>\n<span class=\"hmright_btn\"></span>\n</a>\n</li>\n</ul>\n <div style=\"clear:both\"></div>  \n</div>\n<div  style=\"overflow-y:auto;height:300px;border:1px solid #d8d8d8\">\n\t");
      // Handler lifecycle: take from the pool, attach the page context, set the view name and
      // TASKID parameter, run start and end, then return it to the pool. The start result is not
      // read because the tag has no body.
      ShowViewTag _jspx_th_show_005fview_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fshow_005fview_0026_005fviewName.get(ShowViewTag.class);
      _jspx_th_show_005fview_005f0.setPageContext(_jspx_page_context);
      _jspx_th_show_005fview_005f0.setParent(null);
      _jspx_th_show_005fview_005f0.setViewName("ResourceDiscoveryStatus");
      _jspx_th_show_005fview_005f0.setViewParams(param);
      int _jspx_eval_show_005fview_005f0 = _jspx_th_show_005fview_005f0.doStartTag();
      // On SKIP_PAGE the handler still goes back to the pool before the early return, and the
      // finally block releases the page context.
      if (_jspx_th_show_005fview_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fshow_005fview_0026_005fviewName.reuse(_jspx_th_show_005fview_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fshow_005fview_0026_005fviewName.reuse(_jspx_th_show_005fview_005f0);
      // The script asks for the task's completion time. After each answer it refreshes the view
      // unless a row checkbox inside ResourceDiscoveryStatus_TABLE is checked or the view's search
      // close button is present, so it does not disturb a selection or search. The answer "null"
      // means not finished: the script clears any pending timer, schedules another poll in 5000 ms
      // and shows " - ". Any other answer is shown as the completion time, triggers one last
      // refresh and ends polling.
      out.write("\n</div>\n<script>\nvar timeOutId;\n\tfunction refreshDiscoveryResourceStatus() {\n\t\tvar url = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=getDiscoveryTaskCompletedTime&TASKID=\"+document.getElementById(\"TaskId\").value; //NO I18N\t\t\n\t\tvar refreshSuccessHandler = function(response,reqOptions){\n\t\t\t\n\t\t\tvar parentTable = document.getElementById(\"ResourceDiscoveryStatus_TABLE\");\n\t\t\tvar stopRefresh = false;\n\t\t\tvar rowSelectionList = document.getElementsByName(\"rowSelection\");\n\t\t\tfor(var i=0;i<rowSelectionList.length;i++)\n\t\t\t{\n\t\t\t\tif(rowSelectionList[i].checked && (rowSelectionList[i].compareDocumentPosition(parentTable)&Node.DOCUMENT_POSITION_CONTAINS)==Node.DOCUMENT_POSITION_CONTAINS)\n\t\t\t\t{\n\t\t\t\t\tstopRefresh = true;\n\t\t\t\t\tbreak;\n\t\t\t\t}\n\t\t\t}\n\t\t\tif(!stopRefresh)\n\t\t\t{\n\t\t\t\tvar searchCloseButton = getElementsPresentinTheSpecifiedViewTable(\"ResourceDiscoveryStatus\",document.getElementsByClassName(\"tableSearchCloseButton\"));//NO I18N\n\t\t\t\tif(searchCloseButton == null)\n\t\t\t\t{\n\t\t\t\t\trefreshSubView('ResourceDiscoveryStatus'); //NO I18N\n\t\t\t\t}\n\t\t\t}\n\t\t\tvar result = trim(response.getOnlyHtml());\n\t\t\tif(result == \"null\")\n\t\t\t{\n\t\t\t\tclearTimeout(timeOutId);\n\t\t\t\ttimeOutId = setTimeout(refreshDiscoveryResourceStatus,5000);\n\t\t\t\tdocument.getElementById(\"CompletedOnValue\").innerHTML=' - ';\n\t\t\t\tupdateDiscoveryResourceStatusHeader(false);\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tdocument.getElementById(\"CompletedOnValue\").innerHTML=result;\n\t\t\t\trefreshSubView('ResourceDiscoveryStatus'); //NO I18N\n\t\t\t\tupdateDiscoveryResourceStatusHeader(true);\n\t\t\t}\n\t\t}\n\t\tAjaxAPI.sendRequest({URL:url,ONSUCCESSFUNC:refreshSuccessHandler});\n\t}\n\n\trefreshDiscoveryResourceStatus();\n\tdocument.getElementById('mc_loading').className = \"mcLoaded\";\n</script>\n");
 } 
else 
{
      // Error box for the not-permitted case, with its images taken from the request's theme
      // directory.
      out.write("\n    <table width=\"60%\"  border=\"1\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorBg\">\n\t  <tr><td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td width=\"50\" rowspan=\"2\" valign=\"top\"><img alt=\"\" src=\"");
      out.print(themeDir);
      out.write("/images/error_image_big.gif\" style=\"float:left; margin-left:10px;\"></td> \n\t\t\t\t\t\t<td height=\"30\" valign=\"bottom\" nowrap class=\"errorTitle\">");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted"));
      out.write("</td> ");
      out.write("\n\t\t\t\t\t\t\t</tr> <tr><td height=\"60\" valign=\"top\" class=\"errorContent\"><p>");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.This_may_be_due_to"));
      out.write("</p>  ");
      out.write("\n\t<ul><li>");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.Reason_1"));
      out.write("</li><li>");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.Reason_2"));
      out.write("</li></ul></td></tr> <tr><td valign=\"top\">&nbsp;</td> <td align=\"right\" nowrap><a href=\"https://");
      // The home link always uses https, together with the host name and port the request arrived
      // on.
      out.print( request.getServerName() + ":" + request.getServerPort());
      out.write("\"><img alt=\"\" src=\"");
      out.print(themeDir);
      out.write("/images/go_to_home.gif\" style=\"float:right;\" border=\"0\" class=\"hand\"></a> ");
      out.write("\n\t\t&nbsp;&nbsp;&nbsp;\n\t\n\t&nbsp;</td></tr></table></td></tr>\n\t</table>\n\t");
 } 
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; any other throwable gets its buffered output
      // flushed if the response is already committed, or cleared otherwise so an error page starts
      // empty.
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
        // Passes the throwable to the page context's error handling, or wraps it in
        // ServletException when the failure came before a page context existed.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on normal completion, exceptions and the SKIP_PAGE return alike, so the borrowed
      // PageContext always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
