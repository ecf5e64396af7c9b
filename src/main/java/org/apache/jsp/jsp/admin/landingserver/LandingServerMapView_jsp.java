/*
 * Renders the landing-server map admin page. It reads the stored map list and picks the default
 * map, then writes HTML, CSS and a d3-based script that draws that map image with server nodes and
 * links fetched as JSON. _jspService rejects unsupported methods, obtains a page context and
 * writer, and writes the page body only when a feature check passes. Values chosen in the map loop
 * (default id, name, file and image path) feed the edit and delete controls and the script's first
 * render. The emitted script sends node moves, map deletions and default-map changes back to an
 * AJAX endpoint.
 */
package org.apache.jsp.jsp.admin.landingserver;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.LandingServerUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for the page: the servlet container calls _jspInit once, _jspService for each request
 * and _jspDestroy at shutdown, and the three import and dependency getters report the static
 * fields below.
 */
public final class LandingServerMapView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances; _jspService uses it to obtain and later release a page context on
   * every request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Built once when the class loads; getPackageImports returns this same set object rather than
    // a copy.
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("org.jsoup");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("java.net");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.controller");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.passtrix.sshd");
    _jspx_imports_packages.add("org.jsoup.safety");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.transformer");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.client.util.web");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.passtrix.ldap");
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.organization");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    // Built once at class load in the same way; getClassImports returns this set directly.
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("java.text.SimpleDateFormat");
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.WebNotificationUtils");
    _jspx_imports_classes.add("org.json.JSONObject");
    _jspx_imports_classes.add("org.json.JSONArray");
    _jspx_imports_classes.add("com.adventnet.passtrix.edition.FeatureEditionMapper");
    _jspx_imports_classes.add("org.apache.commons.codec.binary.Base64");
  }

  /**
   * Both fields are assigned in _jspInit; volatile makes those writes visible to the threads that
   * later serve requests.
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
   * Takes the EL expression factory from the application's JSP context and the instance manager
   * from the servlet config; it must run before either field is read.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Left empty because the page holds no resources of its own that need releasing at shutdown.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole page for one request; every step after the method check runs inside a try so
   * that any Throwable reaches the error handling at the end.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches skip this check, so an error page can still render whatever the original
    // method was; a plain PUT or DELETE request gets 405 and no body.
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
      // Set before the writer is obtained, so all output below is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required, an 8192-byte output buffer, and
      // autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // Kept in a separate variable so the catch and finally blocks can reach it; it stays null if
      // getPageContext itself throws.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Copy kept for the catch block, which restores out from it before clearing or flushing the
      // buffer.
      _jspx_out = out;

      // Lines up to the feature check are written on every request, so when the feature is off the
      // response is only this comment, the html start tag and the meta tag.
      out.write("<!--$Id$-->\n");
      out.write("<html>\n");
      out.write("<meta charset=\"utf-8\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

	// Everything from here to the closing brace, including the map controls and the whole script,
	// is emitted only when this edition check returns true.
	if(FeatureEditionMapper.featureEnabled((byte) 24))
	{

      out.write("\n");

    // The css.path system property wins when set; otherwise the THEME_DIR request attribute is
    // used. If the attribute is absent, "" + null yields the text "null", so paths become
    // "null/images/...".
    String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
    String buildNumber = PersistenceHandler.getProductBuildNumber();
    // Flattened map: each stored map contributes four entries keyed MAPID, MAPNAME, FILENAME and
    // DEFAULT with its index appended, which the option loop below relies on.
    HashMap mapDetails = LandingServerUtils.getLSMapDetails();
    String defaultMapImage = csspath + "/images/ls_us_map.png";
	String contextpath = request.getContextPath(); 
	// These defaults apply when no entry in mapDetails is flagged as default; the id then stays 0.
	Long defaultMapId = 0L;
	String defaultMapName = "United States of America";
	String defaultMapFileName = "ls_us_map.png";
	// Names whose edit and delete controls are disabled; changeMap in the script repeats the same
	// three literals, so both places must change together.
	List<String> defaultMapList = Arrays.asList("United States of America","Europe","World"); 
		
    //Result of add map
    String mapResult = request.getParameter("ADDMAPRESULT");
	PersistenceHandler.getUserId(request);
	String displayResult = "";
	
	if( mapResult != null  && "Success".equals(mapResult) ){
		String isEdit = request.getParameter("ISEDIT");
		// ISEDIT equal to "true" selects the modified message; any other value, including absent,
		// selects the added message.
		if(isEdit != null && "true".equals(isEdit)){
			displayResult = I18N.getMsg("java.AddLSMapAction.Landing_Server_Map_modified_successfully");
		} else {
			displayResult = I18N.getMsg("jsp.admin.landingserver.LandingServerMapView.Landing_Server_Map_added_successfully");
		}
      out.write("\n");
      out.write("\t<script>\n");
      // Writes into the parent window's document, so the page expects to be loaded in a frame
      // whose parent has mailspan and mailTestSuccess elements.
      out.write("\twindow.parent.document.getElementById('mailspan').innerHTML=\"");
      out.print(displayResult);
      out.write("\";\n");
      // The class name is assigned twice in a row; the element ends with message_div.
      out.write("\twindow.parent.document.getElementById('mailTestSuccess').className=\"show\";//No I18N\n");
      out.write("\twindow.parent.document.getElementById('mailTestSuccess').className=\"message_div\";//No I18N\n");
      // Hides the banner again after 10000 ms, that is 10 seconds.
      out.write("\tsetTimeout(\"window.parent.document.getElementById('mailTestSuccess').className='hide';\",10000);\n");
      out.write("\t</script>\n");
}
      out.write("\n");
      // These classes are used by the script below: node groups, link lines, the label rectangle
      // and the label text.
      out.write("<style>\n");
      out.write("\n");
      out.write(".node {\n");
      out.write("  stroke: #FFF;\n");
      out.write("  stroke-width: .5px;\n");
      out.write("}\n");
      out.write("\n");
      out.write(".node .selected {\n");
      out.write("  stroke: red;\n");
      out.write("}\n");
      out.write("\n");
      out.write(".link {\n");
      out.write("  stroke: #3478B7;\n");
      out.write("  stroke-width: 2px;\n");
      out.write("}\n");
      out.write("\n");
      out.write(".rect_style {\n");
      out.write("\tfill: #FFF;\n");
      out.write("  stroke: #000;\n");
      out.write("  stroke-width: .5px;\n");
      out.write("}\n");
      out.write("\n");
      out.write(".brush .extent {\n");
      out.write("  fill-opacity: .1;\n");
      out.write("  stroke: #fff;\n");
      out.write("  shape-rendering: crispEdges;\n");
      out.write("}\n");
      out.write(".Label_txt{\n");
      out.write("  stroke: #3478B7;\n");
      out.write("  stroke-width: .3px;\n");
      out.write("\tfont-size:12px;\n");
      out.write("}\n");
      out.write("\n");
      out.write("</style>\n");
      out.write("<script>\n");
      // Set to 1 only for Internet Explorer user agents that do not contain Opera at index 1 or
      // later, otherwise 0.
      out.write("var _isIE = navigator.appName == 'Microsoft Internet Explorer' && navigator.userAgent.indexOf('Opera') < 1 ? 1 : 0;\n");
      // Runs at most once per window: the first call stores the context path in CONTEXT_PATH and
      // sets the window["StateHandling.js"] marker, and later calls return at the marker check.
      out.write("function includeMainScripts(contextPath)\n");
      out.write("{\n");
      out.write("\tvar scriptsToInclude = \"\";\n");
      out.write("\tif(window[\"StateHandling.js\"] != null)\n");
      out.write("\t{\n");
      out.write("\t\treturn;\n");
      out.write("\t}\n");
      out.write("\tCONTEXT_PATH=contextPath;\n");
      out.write("\twindow[\"StateHandling.js\"] = true;  \n");
      out.write("}\n");
      out.write("</script>\n");
      // Each stylesheet URL carries the build number as a version query, so a new build gives new
      // URLs and browsers fetch fresh copies.
      out.write("\t<link href='");
      out.print(csspath);
      out.write("/styles/pmp.css?version=");
      out.print(buildNumber);
      out.write("'  rel='stylesheet' type='text/css'>\n");
      out.write("\t<link href='");
      out.print(csspath);
      out.write("/styles/dhtmlxtree.css?version=");
      out.print(buildNumber);
      out.write("'  rel='stylesheet' type='text/css'>\n");
      out.write("\t<link href='");
      out.print(csspath);
      out.write("/styles/dhtmlxmenu_dhx_skyblue.css?version=");
      out.print(buildNumber);
      out.write("'  rel='stylesheet' type='text/css'>\n");
      out.write("\t<script>includeMainScripts(\"");
      out.print(contextpath);
      out.write("\");</script>\t\n");
      out.write("\t<script type=\"text/javascript\" src=\"/framework/javascript/prototype.js\"></script>\n");
      // The build number is also part of these script paths, for the same cache reason as the
      // stylesheet queries.
      out.write("\t<script src=\"/javascript/V");
      out.print(buildNumber);
      out.write("/thirdparty.js\" type='text/javascript'></script>\n");
      out.write("\t<script src=\"/javascript/V");
      out.print(buildNumber);
      out.write("/thirdpartydhtmlxtree.js\" type='text/javascript'></script>\n");
      out.write("\t<script src=\"/javascript/V");
      out.print(buildNumber);
      out.write("/framework.js\" type='text/javascript'></script>\n");
      out.write("\t<script src=\"/javascript/V");
      out.print(buildNumber);
      out.write("/pmp.js\" type='text/javascript'></script>\n");
      out.write("\t<script src=\"/javascript/V");
      out.print(buildNumber);
      out.write("/components.js\" type='text/javascript'></script>\n");
      out.write("\t<script type=\"text/javascript\" src=\"/javascript/d3.v3.min.js\"></script>\n");
      out.write("\t\n");
// Exposes to the client script whether the container reports an authenticated principal for this
// request.
if( request.getUserPrincipal() == null ){
      out.write("\n");
      out.write("\t<script>_GEN_ISUSER_CREDENTIAL_PRESENT=false</script>");
}else{
      out.write("\n");
      out.write("\t<script>_GEN_ISUSER_CREDENTIAL_PRESENT=true</script>\n");
}
      out.write("\n");
      out.write("<body>\n");
      out.write("<script src=\"/javascript/wz_tooltip.js\" type='text/javascript'></script>\n");
      // Hidden response frame: AjaxAPI.handleIframeResponse runs on each load, and the
      // onsuccessfunc attribute names updateView as its callback.
      out.write("<iframe class='responseframe' src=\"/framework/html/blank.html\" name='LSMapView_RESPONSEFRAME' onsuccessfunc='updateView' onLoad='AjaxAPI.handleIframeResponse(this)'></iframe>\n");
      out.write("\n");
      out.write("\t<div id=\"mapView\" style=\"padding:10px 0px 0px 5px;\" align=\"left\">\n");
      out.write("\t\t<table>\n");
      out.write("\t\t\t<tr>\n");
      out.write("\t\t\t\t<td>");
      out.print( I18N.getMsg("jsp.admin.landingserver.Select_Map") );
      out.write(" : </td>\n");
      out.write("\t\t\t\t<td>\n");
      // Changing the selection calls changeMap, which rebuilds the edit and delete icons, stores
      // the new default and redraws the map.
      out.write("\t\t\t\t\t<select name=\"selectMap\" id=\"selectMap\" classname=\"selectBox2\" onChange=\"changeMap()\">\n");
      out.write("\t\t\t\t\t\t");

						// Integer division by four turns the flattened entry count into a map
						// count: 12 entries give maps 0, 1 and 2, and 13 entries still give 3.
						// Indexes must run 0 to n-1 with no gaps, or the casts below read null.
						int size = mapDetails.size(); 
						for(int i=0;i<(size/4); i++) {
							Long mapId = (Long)mapDetails.get("MAPID"+i);
							String mapName = (String)mapDetails.get("MAPNAME"+i);
							String fileName = (String)mapDetails.get("FILENAME"+i);
							Boolean isDefault = (Boolean)mapDetails.get("DEFAULT"+i);
							// Unboxing a null DEFAULT value throws NullPointerException, which the
							// catch block passes to handlePageException. If several maps are
							// flagged default, the last one in index order wins.
							if(isDefault) {
								defaultMapImage = csspath + "/images/" + fileName;
								defaultMapFileName = fileName;
								defaultMapName = mapName;
								defaultMapId = mapId;
							}
						
      // The filename attribute is read back by changeMap to build the image path, so it must hold
      // the bare file name without a directory.
      out.write("<option filename=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(fileName));
      out.write("\" value=\"");
      out.print(mapId);
      out.write('"');
      out.write(' ');
 // Marks the default map's option as selected, so the dropdown opens on the same map the script
 // draws first.
 if(isDefault){ 
      out.write("selected");
 } 
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(mapName));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t");
 }
      out.write("\t\n");
      out.write("\t\t\t\t\t</select>\n");
      out.write("\t\t\t\t<td style=\"padding-left:10px;padding-right:10px;\">\t\t\t\t\t\n");
      // The add button opens AddLandingServerMap.cc in a dialog; the dialog title is the localized
      // add text.
      out.write("\t\t\t\t\t<img src=\"/themes/passtrix/images/addmap.png\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.landingserver.Add_Landing_server_map"));
      out.write("',LEFT,true)\" onclick=\"javascript:showURLInDialog('/AddLandingServerMap.cc','position=relative,title=");
      out.print(I18N.getMsg("jsp.admin.landingserver.Add_Landing_server_map"));
      out.write(", top=30, left=2, width=400');\">\n");
      out.write("\t\t\t\t\t<span id =\"editMap\">\n");
      out.write("\t\t\t\t\t");
// Editing is offered only on a non-slave server and only when the default map is not one of the
// three built-in names; otherwise a disabled icon with an explanatory tooltip is shown.
if(!ClientUtil.isSlave && !defaultMapList.contains(defaultMapName)) {
      out.write(" \n");
      out.write("\t\t\t\t\t\t<img src=\"/themes/passtrix/images/edit_ico.gif\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.landingserver.Edit_Landing_Server_Map"));
      out.write("',LEFT,true)\" onclick=\"javascript:showURLInDialog('/AddLandingServerMap.cc?MAPNAME=");
      // Name and file are URL-encoded because they are placed as query values inside the dialog
      // URL.
      out.print(IAMEncoder.encodeURL(defaultMapName));
      out.write("&FILENAME=");
      out.print(IAMEncoder.encodeURL(defaultMapFileName));
      out.write("','position=relative,title=");
      out.print(I18N.getMsg("jsp.admin.landingserver.Edit_Landing_Server_Map"));
      out.write(", top=30, left=2, width=400');\">\n");
      out.write("\t\t\t\t\t");
} else { 
      out.write("\n");
      out.write("\t\t\t\t\t\t<img src=\"/themes/passtrix/images/edit_disabled.gif\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.landingserver.LandingServerMapView.You_are_not_allowed_to_edit_default_maps"));
      out.write("')\" >\n");
      out.write("\t\t\t\t\t");
 } 
      out.write("\n");
      out.write("\t\t\t\t\t</span>\n");
      out.write("\t\t\t\t\t\n");
      out.write("\t\t\t\t\t<span id=\"deleteMap\">\n");
      out.write("\t\t\t\t\t");
 // Same condition as the edit icon, so edit and delete are always enabled or disabled together
 // when the page loads.
 if(!ClientUtil.isSlave && !defaultMapList.contains(defaultMapName)) {
      out.write(" \n");
      out.write("\t\t\t\t\t\t<img src=\"/themes/passtrix/images/delete_ico.gif\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.landingserver.Delete_Landing_server_map"));
      out.write("')\" onclick=\"deleteMap('");
      out.print(defaultMapId);
      out.write("', '");
      // The name is first escaped for a JavaScript string and then for an HTML attribute, since it
      // sits in a JS string inside the onclick attribute; the browser undoes the attribute layer
      // before running the script.
      out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(defaultMapName)));
      out.write("')\">\n");
      out.write("\t\t\t\t\t");
} else { 
      out.write("\n");
      out.write("\t\t\t\t\t\t<img src=\"/themes/passtrix/images/delete_disabled.gif\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.landingserver.LandingServerMapView.Cannot_delete_default_maps"));
      out.write("')\" >\n");
      out.write("\t\t\t\t\t");
 } 
      out.write("\n");
      out.write("\t\t\t\t\t</span>\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t</table>\n");
      // Drawing container for the script; changeMap empties it before each redraw.
      out.write("\t\t<div id=\"mapRendering\" align=\"center\"></div>\n");
      out.write("\t</div>\n");
      out.write("\n");
      out.write("\n");
      out.write("<script>\n");
      out.write("\n");
      // The 1024 by 768 size is used for the svg, the background image and the brush domain; the
      // drag bounds check further down repeats the same numbers as literals.
      out.write("var width = 1024, height = 768, shiftKey;\n");
      out.write("var node, nodeLabel, link;\n");
      out.write("var isSlave = false;\n");
 // Copies the server-side slave flag into the script, where it blocks selection, dragging,
 // coordinate updates and deletion.
 if(ClientUtil.isSlave) { 
      out.write("\n");
      out.write("\tisSlave = true\n");
 } 
      out.write("\n");
      out.write("\n");
      // An empty imgFile means the first render, which uses the default image path chosen by the
      // server-side map loop.
      out.write("function loadLandingServerMap(imgFile) {\n");
      out.write("\tif(imgFile == \"\") {\n");
      out.write("\t\timgFile = \"");
      // The image path is JavaScript-escaped because it is written inside a quoted script string.
      out.print(IAMEncoder.encodeJavaScript(defaultMapImage));
      out.write("\";\n");
      out.write("\t}\n");
      out.write("\tif(isCanvasSupported()) {\n");
      out.write("\t\tvar svg = d3.select(\"#mapRendering\")//No I18N\n");
      out.write("\t    .attr(\"tabindex\", 1)//No I18N\n");
      out.write("\t    .on(\"keydown.brush\", keydown)//No I18N\n");
      out.write("\t    .on(\"keyup.brush\", keyup)//No I18N\n");
      out.write("\t    .each(function() { this.focus(); })\n");
      out.write("\t  \t.append(\"svg\")//No I18N\n");
      out.write("\t    .attr(\"width\", width)//No I18N\n");
      out.write("\t    .attr(\"height\", height);//No I18N\n");
      out.write("\t} else {\n");
      out.write("\t\tdocument.getElementById(\"mapRendering\").innerHTML=\"<span class=\\\"orange_heading\\\">");
      out.print( I18N.getMsg("jsp.admin.landingserver.LandingServers.Landing_Server_backward_compatibility_warning"));
      out.write("</span>\";//No I18N\n");
      out.write("\t}\n");
      out.write("\n");
      // Binding a single datum [0] makes enter() append exactly one background image element.
      out.write("\tvar imgs = svg.selectAll(\"img\").data([0]);\n");
      out.write("\timgs.enter()\n");
      out.write("\t\t.append(\"svg:image\")//No I18N\n");
      out.write("\t\t.attr(\"xlink:href\", imgFile)//No I18N\n");
      out.write("\t\t.attr(\"x\", \"0\")//No I18N\n");
      out.write("\t\t.attr(\"y\", \"0\")//No I18N\n");
      out.write("\t\t.attr(\"width\", width)//No I18N\n");
      out.write("\t\t.attr(\"height\", height);//No I18N\n");
      out.write("\n");
      // Group for link lines; it holds an empty selection until the JSON arrives and data is bound
      // to it.
      out.write("\tlink = svg.append(\"g\")//No I18N\n");
      out.write("    .attr(\"class\", \"link\")//No I18N\n");
      out.write("  \t.selectAll(\"line\");//No I18N\n");
      out.write("\t\n");
      // Each brush group starts with a datum whose selected and previouslySelected flags are
      // false.
      out.write("  \tvar brush = svg.append(\"g\")//No I18N\n");
      out.write("    .datum(function() { return {selected: false, previouslySelected: false}; })\n");
      out.write("    .attr(\"class\", \"brush\");//No I18N\n");
      out.write("\t\n");
      // Fetches nodes and links from the AJAX endpoint. Links arrive with node indexes, which the
      // loop swaps for node objects; for example {source:0,target:2} becomes nodes[0] and
      // nodes[2], so line ends can read x and y.
      out.write("    d3.json(\"/jsp/xmlhttp/AjaxResponse.jsp?RequestType=GetMapJSON\", function(error, graph) {//No I18N\n");
      out.write("\n");
      out.write("\t\tgraph.links.forEach(function(d) {\n");
      out.write("\t\t  d.source = graph.nodes[d.source];\n");
      out.write("\t\t  d.target = graph.nodes[d.target];\n");
      out.write("\t\t});\n");
      out.write("\n");
      out.write("\t\tlink = link.data(graph.links).enter().append(\"line\")//No I18N\n");
      out.write("\t\t    .attr(\"x1\", function(d) { return d.source.x; })//No I18N\n");
      out.write("\t\t    .attr(\"y1\", function(d) { return d.source.y; })//No I18N\n");
      out.write("\t\t    .attr(\"x2\", function(d) { return d.target.x; })//No I18N\n");
      out.write("\t\t    .attr(\"y2\", function(d) { return d.target.y; });//No I18N\n");
      out.write("\n");
      // Identity scales make brush coordinates equal pixel coordinates. On start, each node
      // remembers whether it was selected while shift was held; on end the extent is cleared and
      // redrawn empty.
      out.write("\t\tbrush.call(d3.svg.brush()\n");
      out.write("\t\t      .x(d3.scale.identity().domain([0, width]))\n");
      out.write("\t\t      .y(d3.scale.identity().domain([0, height]))\n");
      out.write("\t\t      .on(\"brushstart\", function(d) {//No I18N\n");
      out.write("\t\t        node.each(function(d) { d.previouslySelected = shiftKey && d.selected; });\n");
      out.write("\t\t      })\n");
      out.write("\t\t      .on(\"brush\", function() {//No I18N\n");
      out.write("\t\t        var extent = d3.event.target.extent();\n");
      out.write("\t\t                })\n");
      out.write("\t\t      .on(\"brushend\", function() {//No I18N\n");
      out.write("\t\t        d3.event.target.clear();\n");
      out.write("\t\t        d3.select(this).call(d3.event.target);\n");
      out.write("\t\t      }));\n");
      out.write("\t\tvar sourceX, sourceY;\n");
      // One group per node, placed by a translate to the node's stored x and y.
      out.write("\t\tnode = svg.selectAll(\".node\")//No I18N\n");
      out.write("\t\t\t.data(graph.nodes)\n");
      out.write("\t\t\t.enter().append(\"g\")//No I18N\n");
      out.write("\t\t\t.attr(\"class\", \"node\")//No I18N\n");
      out.write("\t\t\t.attr(\"transform\", function(d) { return \"translate(\" + d.x + \",\" + d.y + \")\"; })//No I18N\n");
      out.write("\t\t\t\n");
      // Without shift a mousedown selects only the pressed node; with shift it adds the node to
      // the current selection. The press position is stored so a drag outside the bounds can be
      // reset to it.
      out.write("\t\t\t.on(\"mousedown\", function(d) {//No I18N\n");
      out.write("\t\t        if (!d.selected && !isSlave) { // Don't deselect on shift-drag.\n");
      out.write("\t\t          if (!shiftKey) node.classed(\"selected\", function(p) { return p.selected = d === p; });\n");
      out.write("\t\t          else d3.select(this).classed(\"selected\", d.selected = true);\n");
      out.write("\t\t        }\n");
      out.write("\t\t\t\tsourceX = d.x;\n");
      out.write("\t\t\t\tsourceY = d.y;\n");
      out.write("\t\t    })\n");
      out.write("\t\t\t\t\n");
      out.write("\t\t\t.on(\"mouseover\", function(d) {//No I18N\n");
      out.write("\t\t\t\td3.event.preventDefault();\n");
      // Nodes with id 0 get neither a tooltip nor the resource dialog.
      out.write("\t\t\t\tif(d.id!=0) {\n");
      out.write("\t\t\t\t\tTip('");
      out.print( I18N.getMsg("jsp.admin.landingserver.AddLandingServer.Primary_Landing_Server"));
      out.write(": '+d.primary,WIDTH,200, TITLE, d.name, BGCOLOR, '#FFFFFF', TITLEBGCOLOR, '#3378BE',BORDERSTYLE,'solid');//No I18N\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t})\n");
      out.write("\t\t\t\t\t\t\n");
      out.write("\t\t\t.on(\"mouseout\", function(d) {//No I18N\n");
      out.write("\t\t\t\tUnTip();\n");
      out.write("\t\t\t})\n");
      out.write("\t\t\t    \n");
      out.write("\t\t    .on(\"dblclick\", function(d) { //No I18N\n");
      out.write("\t\t    \td3.event.preventDefault();\n");
      out.write("\t\t\t\tif(d.id!=0) {\n");
      out.write("\t\t\t\t\tnodeLabel = d.name;\n");
      // Names longer than 20 characters are cut to their first 10 plus "...", so a 25-character
      // name shows as 13 characters.
      out.write("\t\t\t\t\tif(nodeLabel.length>20) {\n");
      out.write("\t\t\t\t\t\tnodeLabel = nodeLabel.substring(0,10)+\"...\";//No I18N\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t\t\tvar param = \"title=");
      out.print(I18N.getMsg("java.LandingServerTransformer.Configure_Resources_for_Landing_Server"));
      out.write(", overflow=scroll\";//No I18N\n");
      // Opens the resource association dialog for this server id, flagged as opened from the map
      // view, with width 750.
      out.write("\t\t\t\t\tcentreDialog(\"/AssociateResources.cc?LANDINGSERVERID=\"+d.id+\"&ISMAPVIEW=true\",param,750);\t//No I18N\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\t\n");
      out.write("\t\t\t})\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t.call(d3.behavior.drag()\n");
      out.write("\t\t\t    .on(\"drag\", function(d) { //No I18N\n");
      out.write("\t\t\t    \tif(!isSlave) {\n");
      // If the node has left the 0..1024 by 0..768 area, its position is reset to where the
      // mousedown happened; for example x 1030 returns to the stored sourceX before nudge applies
      // the move.
      out.write("\t\t\t    \t\tif(d.x<0 || d.y<0 || d.x>1024 || d.y>768) {\n");
      out.write("\t\t\t\t\t\t\td.x=sourceX;\n");
      out.write("\t\t\t\t\t\t\td.y=sourceY;\n");
      out.write("\t\t\t\t\t\t}\n");
      // nudge moves every selected node by the drag delta, not only the node under the pointer.
      out.write("\t\t\t\t    \tnudge(d3.event.dx, d3.event.dy); \n");
      out.write("\t\t\t    \t}\n");
      out.write("\t\t\t    })//No I18N\n");
      out.write("\t\t\t\t.on(\"dragend\", function(d) {//No I18N\n");
      out.write("\t\t\t\t\tif(!isSlave) {\n");
      // Only the dragged node's final position is sent to the server; other selected nodes move on
      // screen but are not saved here.
      out.write("\t\t\t\t\t\tupdateMapCoordinates(d.id, d.x,d.y);\t\n");
      out.write("\t\t\t\t\t}\n");
      out.write("\t\t\t \t\t\n");
      out.write("\t\t\t \t})\n");
      out.write("\t\t\t );\n");
      out.write("\t\t\t\n");
      // The 32-pixel icon is offset by -16 on both axes, so it is centred on the node's position.
      out.write("\t\t\tnode.append(\"image\")//No I18N\n");
      out.write("\t\t\t.attr(\"xlink:href\", \"");
      out.print(csspath);
      out.write("/images/landingserver-map.png\")//No I18N\n");
      out.write("\t\t\t.attr(\"x\", \"-16px\")//No I18N\n");
      out.write("\t\t\t.attr(\"y\", \"-16px\")//No I18N\n");
      out.write("\t\t\t.attr(\"width\", 32)//No I18N\n");
      out.write("\t\t\t.attr(\"height\", 32);//No I18N\n");
      out.write("\n");
      out.write("\t\t\tnode.append(\"rect\")//No I18N\n");
      // Places the label box left of centre by three pixels per character plus 6: a 7-character
      // name gives -27, and a truncated 13-character name gives -45.
      out.write("\t\t\t.attr(\"x\",  function(d) {//No I18N\n");
      out.write("\t\t\t\tnodeLabel = d.name;\n");
      out.write("\t\t\t\tif(nodeLabel.length>20) {\n");
      out.write("\t\t\t\t\tnodeLabel = nodeLabel.substring(0,10)+\"...\";//No I18N\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\treturn -((nodeLabel.length*3)+6)\n");
      out.write("\t\t\t})\n");
      out.write("\t\t\t.attr(\"y\", \"13px\")//No I18N\n");
      out.write("\t\t\t.attr(\"rx\",3)//No I18N\n");
      out.write("\t\t\t.attr(\"ry\",3)//No I18N\n");
      // The width is measured by appending an invisible text element with the same label and class
      // to the svg and taking its bounding box width plus 10; each measured text element stays in
      // the svg.
      out.write("\t\t\t.attr(\"width\", function(d) { nodeLabel = d.name; if(nodeLabel.length>20) {nodeLabel = nodeLabel.substring(0,10)+\"...\";}var img = svg.append(\"svg:text\").attr(\"x\",\"0px\").attr(\"y\", \"0px\").attr(\"class\",\"Label_txt\").style(\"opacity\", 0).text(nodeLabel); var bbox=img.node().getBBox();return bbox.width+10;})//No I18N\n");
      out.write("\t\t\t//.attr(\"width\", 100)//No I18N\n");
      out.write("\t\t\t.attr(\"height\",20)//No I18N\n");
      out.write("\t\t\t.attr(\"class\",\"rect_style\");//No I18N\n");
      out.write("\t\t\t\t\n");
      out.write("\t\tvar txt = node.append(\"text\")//No I18N\n");
      out.write("\t\t\t.attr(\"dx\", function(d) {//No I18N\n");
      out.write("\t\t\t\tnodeLabel = d.name;\n");
      out.write("\t\t\t\tif(nodeLabel.length>20) {\n");
      out.write("\t\t\t\t\tnodeLabel = nodeLabel.substring(0,10)+\"...\";//No I18N\n");
      out.write("\t\t\t\t}\n");
      // Shifts the text left by three pixels per character, for example -21 for a 7-character
      // name, roughly centring it inside the box.
      out.write("\t\t\t\treturn -nodeLabel.length*3\n");
      out.write("\t\t\t})\n");
      out.write("\t\t\t.attr(\"dy\", \"27px\")//No I18N\n");
      out.write("\t\t\t.attr(\"class\",\"Label_txt\")//No I18N\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t.text(function(d) { \n");
      out.write("\t\t\t\tnodeLabel = d.name;\n");
      out.write("\t\t\t\tif(nodeLabel.length>20) {\n");
      out.write("\t\t\t\t\tnodeLabel = nodeLabel.substring(0,10)+\"...\";//No I18N\n");
      out.write("\t\t\t\t}\n");
      out.write("\t\t\t\treturn nodeLabel\n");
      out.write("\t\t\t});\n");
      out.write("\t});\n");
      out.write("}\n");
      out.write("\n");
      out.write("\n");
      // Moves all selected nodes and updates the matching end of every link whose source or target
      // is selected, so the lines stay attached.
      out.write("function nudge(dx, dy) {\n");
      out.write("  node.filter(function(d) { return d.selected; })\n");
      out.write("\t.attr(\"transform\", function(d) { //No I18N\n");
      out.write("\t\td.x += dx;\n");
      out.write("\t\td.y += dy;\n");
      out.write("\t\treturn \"translate(\" + d.x + \",\" + d.y + \")\"; })//No I18N\n");
      out.write("\n");
      out.write("  link.filter(function(d) { return d.source.selected; })\n");
      out.write("      .attr(\"x1\", function(d) { return d.source.x; })//No I18N\n");
      out.write("      .attr(\"y1\", function(d) { return d.source.y; });//No I18N\n");
      out.write("\n");
      out.write("  link.filter(function(d) { return d.target.selected; })\n");
      out.write("      .attr(\"x2\", function(d) { return d.target.x; })//No I18N\n");
      out.write("      .attr(\"y2\", function(d) { return d.target.y; });//No I18N\n");
      out.write("\n");
      out.write(" // d3.event.preventDefault();\n");
      out.write("}\n");
      out.write("\n");
      // Arrow keys (38 up, 40 down, 37 left, 39 right) nudge the selection by one pixel unless the
      // meta key is held; the shift state is updated after the move.
      out.write("function keydown() {\n");
      out.write("  if (!d3.event.metaKey) switch (d3.event.keyCode) {\n");
      out.write("    case 38: nudge( 0, -1); break; // UP\n");
      out.write("    case 40: nudge( 0, +1); break; // DOWN\n");
      out.write("    case 37: nudge(-1,  0); break; // LEFT\n");
      out.write("    case 39: nudge(+1,  0); break; // RIGHT\n");
      out.write("  }\n");
      out.write("  shiftKey = d3.event.shiftKey || d3.event.metaKey;\n");
      out.write("}\n");
      out.write("\n");
      // Keeps shiftKey current when keys are released, so a later brush start reads the right
      // state.
      out.write("function keyup() {\n");
      out.write("  shiftKey = d3.event.shiftKey || d3.event.metaKey;\n");
      out.write("}\n");
      out.write("\n");
      // Sends the node's coordinates as a synchronous POST, because the third argument to open is
      // false, and returns the trimmed response text.
      out.write("function updateMapCoordinates(landingServerId, x,y) {\n");
      out.write("\tvar obj = new xhr();\n");
      out.write("\tobj.open(\"POST\",\"/jsp/xmlhttp/AjaxResponse.jsp\",false);\n");
      // The value of the pmpcc cookie is sent as the pmpcp parameter alongside the request type,
      // id and coordinates.
      out.write("    var params = \"RequestType=UPDATELSMAPCOORDINATES&LANDINGSERVERID=\"+landingServerId+\"&XAXIS=\"+x+\"&YAXIS=\"+y+\"&pmpcp=\"+Get_Cookie(\"pmpcc\"); //NO I18N\n");
      out.write("    obj.setRequestHeader(\"Content-Type\",\"application/x-www-form-urlencoded\");//NO I18N\n");
      out.write("    obj.send(params)\n");
      out.write("    //var result = getAjaxResponsewithCSRF(\"/jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n");
      out.write("    if (obj!=null)\n");
      out.write("    {\n");
      out.write("    \tresult=trim(obj.responseText);\n");
      out.write("    }\n");
      out.write("    return result;\n");
      out.write("}\n");
      out.write("\n");
      // Asks for confirmation and does nothing on a slave server. A response of "true" is replaced
      // by the localized success message; any other response text is shown as it is.
      out.write("function deleteMap(mapId,mapName) {\n");
      out.write("\tvar confirmAction = confirm(\"");
      out.print(I18N.getMsg("jsp.admin.landingserver.LandingServerMapView.Are_you_sure_to_delete_this_map"));
      out.write("\");//NO I18N\n");
      out.write("\tif(confirmAction && !isSlave) {\n");
      out.write("\t\tvar obj = new xhr();\n");
      out.write("\t\tobj.open(\"POST\",\"/jsp/xmlhttp/AjaxResponse.jsp\",false);\n");
      out.write("\t    var params = \"RequestType=DELETELSMAP&MAPID=\"+mapId+\"&MAPNAME=\"+mapName+\"&pmpcp=\"+Get_Cookie(\"pmpcc\"); //NO I18N\n");
      out.write("\t    obj.setRequestHeader(\"Content-Type\",\"application/x-www-form-urlencoded\");\n");
      out.write("\t    obj.send(params);\n");
      out.write("\t    if (obj!=null)\n");
      out.write("\t    {\n");
      out.write("\t    \tvar result = trim(obj.responseText);//getAjaxResponsewithCSRF('/jsp/xmlhttp/AjaxResponse.jsp',params,false);//NO I18N\n");
      out.write("\t        if(result == \"true\") {\n");
      out.write("\t        \tresult = \"");
      out.print( I18N.getMsg("jsp.admin.landingserver.LandingServerMapView.Landing_Server_Map_deleted_successfully"));
      out.write("\";\n");
      out.write("\t        }\n");
      out.write("\t\t\twindow.parent.document.getElementById('mailspan').innerHTML=result;//NO I18N\n");
      out.write("\t\t\twindow.parent.document.getElementById('mailTestSuccess').className=\"show\";//NO I18N\n");
      out.write("\t\t\twindow.parent.document.getElementById('mailTestSuccess').className=\"message_div\";//NO I18N\n");
      // Reloads this page in the parent's mapiFrame so the dropdown no longer lists the removed
      // map.
      out.write("\t\t\twindow.parent.document.getElementById(\"mapiFrame\").src = \"/jsp/admin/landingserver/LandingServerMapView.jsp\";//NO I18N\n");
      out.write("\t\t\tsetTimeout(\"window.parent.document.getElementById('mailTestSuccess').className='hide';\",10000);//NO I18N\n");
      out.write("\t    }\n");
      out.write("\t}\n");
      out.write("}\n");
      out.write("\n");
      // Reads the id, name and file of the chosen option, clears the drawing area, rebuilds the
      // edit and delete icons, saves the choice as default and redraws with the new image.
      out.write("function changeMap() {\n");
      out.write("\t/* Change edit and delete links for map*/\n");
      out.write("\tvar deleteMapElem = document.getElementById(\"deleteMap\");//NO I18N\n");
      out.write("\tvar editMapElem = document.getElementById(\"editMap\");\n");
      out.write("\t\t\n");
      out.write("\tvar mapId = document.getElementById(\"selectMap\").value;//NO I18N\n");
      out.write("\tvar mapName = document.getElementById(\"selectMap\").options[document.getElementById(\"selectMap\").selectedIndex].innerHTML;//NO I18N\n");
      out.write("\tvar imgFile =  document.getElementById(\"selectMap\").options[document.getElementById(\"selectMap\").selectedIndex].getAttribute('filename');//NO I18N\n");
      out.write("\t\n");
      out.write("\t\n");
      out.write("\tdocument.getElementById(\"mapRendering\").innerHTML = \"\";//NO I18N\n");
      out.write("\t\n");
      // The built-in names are compared with the option text; they must match the server-side
      // defaultMapList.
      out.write("\tif(mapName !=\"United States of America\" && mapName!=\"Europe\" && mapName!=\"World\" && !isSlave) {\n");
      out.write("\t\teditMapElem.innerHTML = \"<img src=\\\"/themes/passtrix/images/edit_ico.gif\\\" style=\\\"margin-left:5px;\\\" class=\\\"hand\\\" onmouseout=\\\"UnTip()\\\" onmouseover=\\\"Tip(\\'");
      out.print(I18N.getMsg("jsp.admin.landingserver.Edit_Landing_Server_Map"));
      out.write("\\',LEFT,true)\\\" >\";\n");
      out.write("\t\tvar editUrl = \"/AddLandingServerMap.cc?MAPID=\"+mapId+\"&MAPNAME=\"+encodeURIComponent(mapName)+\"&FILENAME=\"+encodeURIComponent(imgFile);//NO I18N\n");
      out.write("\t\tvar editParams = 'position=relative,title=");
      out.print(I18N.getMsg("jsp.admin.landingserver.Edit_Landing_Server_Map"));
      out.write(", top=30, left=2, width=400';//NO I18N\n");
      // The click handler is attached after innerHTML is set, and the closure keeps mapId and
      // mapName out of the generated markup.
      out.write("\t\teditMapElem.firstChild.onclick = function() { showURLInDialog(editUrl, editParams); };\n");
      out.write("\t\tdeleteMapElem.innerHTML = \"<img src=\\\"/themes/passtrix/images/delete_ico.gif\\\" style=\\\"margin-left:5px;\\\" class=\\\"hand\\\" onmouseout=\\\"UnTip()\\\" onmouseover=\\\"Tip(\\'");
      out.print(I18N.getMsg("jsp.admin.landingserver.Delete_Landing_server_map"));
      out.write("\\')\\\" >\";\n");
      out.write("\t\tdeleteMapElem.firstChild.onclick = function() { deleteMap(mapId, mapName); };\n");
      out.write("\t} else {\n");
      out.write("\t\teditMapElem.innerHTML = \"<img src=\\\"/themes/passtrix/images/edit_disabled.gif\\\" style=\\\"margin-left:5px;\\\" class=\\\"hand\\\" onmouseout=\\\"UnTip()\\\" onmouseover=\\\"Tip(\\'");
      out.print(I18N.getMsg("jsp.admin.landingserver.LandingServerMapView.You_are_not_allowed_to_edit_default_maps"));
      out.write("\\',LEFT,true)\\\">\"\n");
      out.write("\t\tdeleteMapElem.innerHTML = \"<img src=\\\"/themes/passtrix/images/delete_disabled.gif\\\" style=\\\"margin-left:5px;\\\" class=\\\"hand\\\" onmouseout=\\\"UnTip()\\\" onmouseover=\\\"Tip(\\'");
      out.print(I18N.getMsg("jsp.admin.landingserver.LandingServerMapView.Cannot_delete_default_maps"));
      out.write("\\')\\\" >\";\n");
      out.write("\t}\n");
      // The bare file name from the option attribute becomes a full path under the theme's images
      // folder.
      out.write("\timgFile = \"");
      out.print(csspath);
      out.write("/images/\"+imgFile;//NO I18N\n");
      out.write("\t\n");
      // Sends the chosen id with the SetDefaultMap request type before the redraw starts.
      out.write("\tsaveDefaultMap(mapId);\n");
      out.write("\n");
      out.write("\tloadLandingServerMap(imgFile);\n");
      out.write("\t\n");
      out.write("}\n");
      out.write("\n");
      out.write("function saveDefaultMap(mapId)\n");
      out.write("{\n");
      out.write("\tvar param = \"MAPID=\"+mapId+\"&pmpcp=\"+Get_Cookie(\"pmpcc\");//NO I18N\n");
      out.write("\tAjaxAPI.sendRequest({URL:\"/jsp/xmlhttp/AjaxResponse.jsp?RequestType=SetDefaultMap\",PARAMETERS:param}); //NO I18N\n");
      out.write("    //    getAjaxResponsewithCSRFUsingAPI('/jsp/xmlhttp/AjaxResponse.jsp?RequestType=SetDefaultMap',param,\"NOONSUCCESSFUNC\");//NO I18N\n");
      out.write("}\n");
      out.write("\n");
      out.write("\n");
      // The double negation turns the presence of canvas getContext into true or false.
      out.write("function isCanvasSupported() {\n");
      out.write("\tvar isSupported = !!document.createElement('canvas').getContext;\n");
      out.write("\treturn isSupported;\n");
      out.write("}\n");
      // Runs as soon as the script is parsed, drawing the default map for the first time.
      out.write("loadLandingServerMap(\"\");//NO I18N\n");
      out.write("\n");
      out.write("</script>\n");
      out.write("</body>\n");
      out.write("</html>\n");

	}

      out.write("\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page without error handling; every other Throwable is handled
      // below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If part of the response has already been sent, the remaining buffer is flushed;
        // otherwise it is discarded so the error output starts clean.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context the error goes to its page-exception handling; without one,
        // getPageContext failed and the error is rethrown wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every request, whether the page succeeded or failed, returning the page context to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
