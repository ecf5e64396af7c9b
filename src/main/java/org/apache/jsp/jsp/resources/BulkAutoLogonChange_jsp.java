/*
 * Serves the bulk auto-logon dialog, an HTML form that sets Windows, SSH or VNC auto-logon details
 * for many resources or resource groups at once. _jspService does all the work in one pass: it
 * reads the view context, the user and the request parameters, then writes markup, inline scripts
 * and form fields to the page's JspWriter. The ISFROMGROUP parameter picks one of two modes, which
 * sets the form's action and target and whether the inline scripts gather GROUPID or RESOURCEID
 * values from the rows selected in the opener's table. The static maps and sets only describe
 * included fragments and imports to the JSP runtime.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class BulkAutoLogonChange_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a long value, six entries to match the initial
   * capacity; getDependants hands this map to the JSP runtime, which uses it to notice when an
   * included fragment changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(6);
    _jspx_dependants.put("/jsp/resources/autologon/winAutoLogon.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/autologon/vncAutoLogon.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/resources/autologon/linuxAutoLogon.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class imports of the page, filled once in the static blocks below and handed to
   * the JSP runtime through getPackageImports and getClassImports.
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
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

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once per servlet instance, before any request is served, and caches the EL expression
   * factory and the instance manager for this servlet's context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served; any other method gets a 405, unless the request arrives
    // as an error dispatch, which must still render.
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
      // The arguments ask for no error page URL, a session, an 8192-character buffer and
      // auto-flush; until that buffer first flushes, the catch block below can still discard
      // partial output.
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
    com.adventnet.client.view.web.ViewContext viewCtx = null;
    // VIEW_CTX must be set on the request before this page runs; if it is absent, getUniqueId
    // throws a NullPointerException, which reaches the catch block and is reported through the
    // page context.
    viewCtx = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
    String uniqueId = viewCtx.getUniqueId();
    String themeDir = (String) request.getAttribute("THEME_DIR");
    String vid = viewCtx.getReferenceId();
    // Only the exact values TRUE and FALSE change the session's PERSONALIZE attribute; any other
    // value, or no parameter, leaves it as it was.
    if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("TRUE")){
    session.setAttribute("PERSONALIZE","TRUE");
    }
    if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
    session.setAttribute("PERSONALIZE","FALSE");
    }

    out.write('\n');
    out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // getUserPrincipal returns null for an unauthenticated request, so the page requires a
    // logged-in user or it fails here.
    String userName=request.getUserPrincipal().getName();

    // css.path is a JVM-wide system property, so the first request to get here fixes it for every
    // later one: if the first request has THEME_DIR "themes/a", a later request with "themes/b"
    // still uses "themes/a"; a missing THEME_DIR gives the text "null".
    String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
	if (System.getProperty("css.path")  == null) {
		System.setProperty("css.path", csspath);
	}

     String submitType="submit";
     String slaveTitle="";
     String submitClass="save_btn";
	String nextClass="next_spl";
// When ClientUtil reports a slave setup, the submit-related values switch to a plain button type,
// a disabled style class and a warning tooltip built from an I18N message.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	submitType="button";
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
    nextClass="nextd_spl";
}

    // Each of the four server-role checks becomes a global JavaScript string, 'true' or 'false',
    // so client scripts can read the role without another request.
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
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// getUserId must return a non-null id, since longValue is called on it at once.
	Long userid=PersistenceHandler.getUserId(request);
	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userid.longValue());
    
	// Compared case-sensitively to "true" wherever it is used; any other value, or none, selects
	// resource mode.
	String isFromGroup = request.getParameter("ISFROMGROUP");
    // Default ports pre-filled in the form: 22 for SSH, 3389 for RDP and 5900 for VNC.
    String ssh_port="22";
    String winRDPPort="3389";
    String winVNCPort="5900";
	boolean isShowRDPPort = true;
   	// Stays null on this page, so getWindowsProps below is always called with null.
   	Long aLAccId=null;
   	
	// The shared-resource table is filtered to the WindowsDomain resource type, and the result
	// feeds the domain drop-down.
	Hashtable sharedResourceName = PMPNotificationUtils.getSharedResourceName(userid, request);
	Hashtable resTypeSharedResourceName =  ResourceUtils.getResTypeSharedResourceName(sharedResourceName, "WindowsDomain");

      // collectResources tries table models in a fixed order until one is defined, then, for each
      // selected row with a GROUPID, adds a hidden GROUPID input to the resourceId div; the first
      // match replaces the div's contents and later ones append, so a second call does not double
      // the inputs. It also appends "&GROUPID=" pairs to the global resId.
      out.write("\n<script>\n\tvar resId = \"\";\nfunction collectResources()\n{\n\tvar tbModel = getTableModel(\"GroupView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModel(\"SuperGroupView\");//NO I18N\n\t}\n\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"GROUPID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(i==0)\n\t\t\t{\n\t\t\t\tresId = resId + \"&GROUPID=\"+colVal;//NO I18N\n\t\t\t\tvar params=\"<input type=hidden name=GROUPID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML=params;\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tresId = resId + \"&GROUPID=\"+colVal;//NO I18N\n");
      // collectParams does the same for RESOURCEID, starting from the ResourceView model.
      out.write("\t\t\t\tvar params=\"<input type=hidden name=GROUPID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML= document.getElementById('resourceId').innerHTML + params;\n\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n}\nfunction collectParams()\n{\n\tvar tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"RESOURCEID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(i==0)\n\t\t\t{\n\t\t\t\tresId = resId + \"&RESOURCEID=\"+colVal;//NO I18N\n\t\t\t\tvar params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML=params;\n");
      // getResourceIds returns a comma-terminated list of the selected RESOURCEID values: rows
      // holding 5 and 9 give "5,9,"; an empty selection gives "".
      out.write("\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tresId = resId + \"&RESOURCEID=\"+colVal;//NO I18N\n\t\t\t\tvar params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML= document.getElementById('resourceId').innerHTML + params;\n\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n}\nfunction getResourceIds()\n{\n\tvar resIds = \"\";\n\tvar tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"RESOURCEID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tresIds = resIds + colVal +\",\"\n\t\t\ti++;\n\t\t}\n\t}\n\treturn resIds;\n");
      // showHideSyncDetails shows the chosen section, marks its tab as selected, sets the title
      // and records the choice in isVncConfigured, and hides the other two; titleArray is indexed
      // in step with syncArray, so both must keep the same order.
      out.write("}\nfunction getGroupIds()\n{\n\tvar groupIds = \"\";\n\tvar tbModel = getTableModel(\"GroupView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModel(\"SuperGroupView\");//NO I18N\n\t}\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"GROUPID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tgroupIds = groupIds + colVal +\",\"\n\t\t\ti++;\n\t\t}\n\t}\n\treturn groupIds;\n}\n\nfunction showHideSyncDetails(value)\n{\n\tvar syncArray = new Array(10);\n\tsyncArray = [\"windows\",\"ssh_enabled\",\"vnc_enabled\"];//NO I18N \n\ttitleArray = ['");
      // Titles are printed into the script in the order windows, SSH, VNC, matching syncArray.
      out.print(I18N.getMsg("jsp.resources.EditResource.Configure_Windows_Auto_Logon"));
      out.write("\',\'");
      out.print(I18N.getMsg("jsp.resources.EditResource.Configure_SSH_Enabled_Auto_Logon"));
      out.write("\',\'");
      out.print(I18N.getMsg("jsp.resources.EditResource.Configure_VNC_Enabled_Auto_Logon"));
      out.write("\']; \n\tvar x = 0;\n\tfor(x=0; x < syncArray.length; x++)\n\t{\n\t\tif(syncArray[x] == value)\n\t\t{\n\t\t\tdocument.getElementById(value).className=\"\";\n\t\t\tdocument.getElementById(value+\"_li\").className=\"bs_selected\";\n\t\t\tdocument.getElementById(\"auto_logon_title\").innerHTML=titleArray[x];\n\t\t\tdocument.getElementById(\"isVncConfigured\").value=value;\n\t\t}\n\t\telse\n\t\t{\n\t\t\tdocument.getElementById(syncArray[x]).className=\"hide\";\n\t\t\tdocument.getElementById(syncArray[x]+\"_li\").className=\"\";\n\t\t}\n\t}\n}\nvar groupIds=\"\";\nvar resourceIds =\"\";\n");
// The matching id list is gathered as soon as the script is parsed, from whatever rows are
// selected in the opener at that moment.
if(isFromGroup != null && isFromGroup.equals("true")){
      out.write("\ngroupIds = getGroupIds();\n");
}else{
      out.write("\nresourceIds = getResourceIds();\n");
 }
      out.write("\n</script>\n<form name=\"BulkAutoLogonForm\" ");
 // Group mode posts to the resource-group handler and returns to the group view; resource mode
 // posts to the resource handler and the resource tab view.
 if(isFromGroup != null && isFromGroup.equals("true")){ 
      out.write("target=\"_opener_view_ResourceGroupView\" forwardurl=\"ResourceGroupView.cc\" action=\"BulkAutoLogonChange_ResourceGroup.ve\" ");
 }else{
      out.write("target=\"_opener_view_ResourceTabView\" forwardurl=\"ResourceTabView.cc\" action=\"BulkAutoLogonChange_Resource.ve\" ");
 }
      out.write(" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this)\" style=\"margin:0px;padding:0px;\">\n        ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF cookie value is echoed as the pmpcp hidden field so that the AJAX submit carries
      // it.
      out.print(com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request));
      out.write("'/>");
      out.write('\n');
      out.write("\n\t<input type=\"hidden\" name=\"SKIP_PREF\" value=\"true\" />\n\t<div id=\"resourceId\" class=\"hide\"></div>\n<table width=\"730\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"bulk_sync\" style=\"height:200px\">\n\t<tr>\n    <td align=\"left\" valign=\"top\" class=\"bulk_sync_bg\" style=\"padding-top:13px;\">\n\t<ul>\n\t<li onClick=\"showHideSyncDetails('windows');\" id=\"windows_li\" class=\"bs_selected\"><span class=\"spx\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Windows"));
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('ssh_enabled');\" id=\"ssh_enabled_li\"><span class=\"spx\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.SSH_Enabled_Devices"));
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('vnc_enabled');\" id=\"vnc_enabled_li\"><span class=\"spx\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.VNC_Enabled_Devices"));
      out.write("</span></li>\n\t</ul>\n\t</td>\n    <td valign=\"top\">\n    <div class=\"sync_title\" id=\"auto_logon_title\">");
      out.print(I18N.getMsg("jsp.resources.EditResource.Configure_Windows_Auto_Logon"));
      out.write("</div>\n    <div id=\"windows\">");
      out.write("<!--$Id$-->\n<div id=\"windows\" class=\"\">\n   <table cellpadding=\"5\" cellspacing=\"0\" style=\"margin-left:30px;\">\n  <tr><td colspan=\"3\"><div class=\"textrow\" style=\"padding:5px 0px 0px 3px; width: 98%;line-height:18px;margin-bottom:5px;\">");
      out.print(I18N.getMsg("jsp.resources.autologon.winAutoLogon.Description"));
      out.write("</div></td></tr><tr>\n    <td width=\"200\" align=\"right\" class=\"textrow_r\">");
      out.print(I18N.getMsg("java.PciReportUtil.Domain_Name"));
      out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td width=\"350\" align=\"left\">\n\t  \t<select name=\"win_resName\" size=\"1\" id=\"win_resName\" class=\"txtbox\" onChange=\"fillAccountNames(document.getElementById('win_resName'),document.getElementById('winUserName'));\" style=\"width:165px;\" >\n                    <option value=\"[-Select-]\" >");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n\t\t    ");

			String win_AccName = null;
			String win_ResName = null;
			// WIN_RESNAME and WIN_ACCNAME from this map preselect the domain option and the user
			// name below.
			HashMap<String, String> winMap = PasswordResetUtil.getWindowsProps(aLAccId);
			win_ResName = winMap.get("WIN_RESNAME");
			win_AccName = winMap.get("WIN_ACCNAME");
			
			Set winkeys = resTypeSharedResourceName.keySet();    
        	int winsize = winkeys.size();
            	        	        	
            // each shared resource takes four entries in the table
            int winiSize = winsize/4;
            // With 12 keys the loop runs 3 times, reading resName0 to resName2 and resId0 to
            // resId2; integer division drops any remainder, so 13 keys also give 3.
            for(int i=0;i<winiSize;i++)
            {
                String win_resName = (String)resTypeSharedResourceName.get("resName"+ i); 
                Long win_resId = (Long)resTypeSharedResourceName.get("resId"+ i);
                // Entries whose name is null or blank after trimming add no option.
                if((win_resName != null)&&!(win_resName.trim().equals("")))
                {
			
      out.write("\n                    <option value=\"");
      out.print(win_resId);
      out.write('"');
      out.write(' ');
      // An option is marked selected only when its name equals the stored Windows resource name
      // exactly.
      if((win_ResName != null)&&win_ResName.equals(win_resName)) {
      out.write("selected");
      }
      out.write('>');
      out.print(win_resName);
      out.write("</option>\n");
                }
            }
              
      out.write("\t    </select>\n    </td>\n  </tr>\n\n  <tr>\n    <td width=\"200\" align=\"right\" class=\"textrow_r\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Name"));
      out.write(" </td>\n    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n    <td align=\"left\">\n\t  <select name=\"winUserName\" size=\"1\" id=\"winUserName\" class=\"txtbox\" style=\"width:165px;\">\n\t\t  ");
 // With no stored account name the user list starts empty and is filled by fillAccountNames when
 // the domain selection changes.
 if(win_AccName != null) { 
      out.write("\n               <option value=\"");
      out.print(win_AccName);
      out.write("\" selected >");
      out.print(win_AccName);
      out.write("</option>\n                       ");
 
			}
          
          	
      out.write("\n\t  </select>\n    </td>\n  </tr>\n\t");
 // The RDP port row carries the 3389 default; maxlength caps input at five characters and
 // isNumeric is checked by the form's client-side validation.
 if(isShowRDPPort){ 
      out.write("\n\t<tr>\n  \t\t<td width=\"200\" align=\"right\" class=\"textrow_r\">");
      out.print(I18N.getMsg("jsp.resources.CreateResource.RDP_Port"));
      out.write(" </td>\n    \t<td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n\t\t<td width=\"350\" align=\"left\" align=\"left\">\n\t\t<input type=\"text\" name=\"RDPPort\" class=\"txtbox\" style=\"width:162px;\" value=\"");
      out.print(winRDPPort);
      out.write("\" validatemethod=\"isNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_port_number"));
      out.write("\" maxlength=\"5\"/>&nbsp;&nbsp; <img align=\"absmiddle\" border=\"0\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.resources.autologon.windows.rdp_port.Description"));
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" style=\"margin-left:5px;\" src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\">\n\t\t</td>\n\t</tr>\n\t");
 } 
      out.write("\n  <tr><td colspan=\"3\"><div class=\"Note_cc help_ccontent\" style=\"padding:5px 0px 0px 3px; width: 98%;line-height:18px;margin-bottom:5px;\">");
      out.print(I18N.getMsg("jsp.resources.autologon.winAutoLogon.DescText"));
      out.write("</div></td></tr>\n\t\t</table>\n\t\t</div>\n\n");
      // The SSH and VNC sections start hidden; only the Windows section is visible until a tab is
      // clicked.
      out.write("</div>\n    <div id=\"ssh_enabled\" class=\"hide\">");
      out.write("<!--$Id$-->\n\t<table width=\"100%\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-left:5px;\">\n<tr><td colspan=\"3\"><div class=\"textrow\" style=\"padding:5px 0px 0px 3px; width: 98%;line-height:18px;margin-bottom:5px;\">");
      out.print(I18N.getMsg("jsp.resources.autologon.linuxAutoLogon.Description"));
      out.write("</div></td></tr>\n\t<tr>\n        <td class=\"textrow_r\" align=\"right\">");
      out.print(I18N.getMsg("jsp.resources.CreateResource.SSH_Port"));
      out.write("</td>\n        <td width=\"0\" align=\"center\" valign=\"middle\" class=\"textrow\">:</td>\n\t<td align=\"left\"><input type=\"text\" name=\"SSHPort\" class=\"txtbox\" value=\"");
      out.print(ssh_port);
      out.write("\" validatemethod=\"isNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_port_number"));
      out.write("\" maxlength=\"5\"/></td>\n</tr>\n</table>\n");
      out.write("</div>\n    <div id=\"vnc_enabled\" class=\"hide\">");
      out.write("<!--$Id$-->\n\t<table width=\"100%\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-left:5px;\">\n<tr><td colspan=\"3\"><div class=\"textrow\" style=\"padding:5px 0px 0px 3px; width: 98%;line-height:18px;margin-bottom:5px;\">");
      out.print(I18N.getMsg("jsp.resources.autologon.vncAutoLogon.Description"));
      out.write("</div></td></tr>\n\t<tr>\n        <td class=\"textrow_r\" align=\"right\">");
      out.print(I18N.getMsg("jsp.resources.CreateResource.VNC_Port"));
      out.write("</td>\n        <td width=\"0\" align=\"center\" valign=\"middle\" class=\"textrow\">:</td>\n\t<td align=\"left\"><input type=\"text\" name=\"VNCPort\" class=\"txtbox\" value=\"");
      out.print(winVNCPort);
      out.write("\" validatemethod=\"isNumeric\" errormsg=\"");
      out.print(I18N.getMsg("jsp.resources.passwordreset.linuxsync.Please_enter_valid_port_number"));
      out.write("\" maxlength=\"5\"/></td>\n</tr>\n</table>");
      // Starts as "windows" to match the section shown first, and showHideSyncDetails overwrites
      // it so the server learns which tab was active on submit.
      out.write("</div>\n    </td></tr></table>\n    <input id=\"isVncConfigured\" name=\"isVncConfigured\" type=\"hidden\" value=\"windows\">\n<div align=\"center\">\n<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</div>\n</form>\n<div class=\"Note_cc help_ccontent\" style=\"width:720px;margin-top:8px;margin-left:8px;_width:730px;\"><strong><img style=\"margin-right:3px;\" src=\"");
      out.print(csspath);
      out.write("/images/information.gif\"/>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Note"));
      out.write(" </strong>\n");
 // Both branches print the same auto-logon note message.
 if(isFromGroup != null && isFromGroup.equals("true")){
      out.write('\n');
      out.print(I18N.getMsg("jsp.resources.BulkAutoLogonConfigure.You_can_configure_auto_logon"));
      out.write('\n');
} else{
      out.write('\t');
      out.write('\n');
      out.print(I18N.getMsg("jsp.resources.BulkAutoLogonConfigure.You_can_configure_auto_logon"));
      out.write('\n');
}
      out.write("\n</div>\n");
 // The collector runs after the form, so the resourceId div it fills already exists in the page;
 // group mode collects GROUPID inputs and resource mode RESOURCEID inputs.
 if(isFromGroup != null && isFromGroup.equals("true")){ 
      out.write("\n<script>\ncollectResources();\n</script>\n");
 }else{
      out.write("\t\t\n<script>\ncollectParams();\n</script>\n");
 }
      out.write('\t');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; any other throwable is reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed, the buffered output can only be flushed; otherwise
            // the buffer is cleared so the error page does not start with half-written markup. An
            // IOException here is ignored so the original throwable is the one reported.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // handlePageException passes the throwable on to the error handling of the page context;
        // if no page context was created, it is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early failures, so the page context taken from the factory
      // is always handed back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
