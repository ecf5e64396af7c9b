/*
 * Renders the administration page for the scripting API settings: an XML-RPC port form, an SSH CLI
 * server panel with start and stop controls, and a help box. _jspService checks the HTTP method,
 * sets up the page context and writer, and reads view and theme attributes. It then writes inline
 * JavaScript that posts port changes and SSHD start/stop requests to an AJAX endpoint. Flags from
 * ClientUtil, MSPUtil and PMPSSHD decide at render time which controls are editable, disabled or
 * hidden. Static dependency and import sets are shared by every instance, while per-request state
 * lives only in local variables.
 */
package org.apache.jsp.jsp.admin.pmpapi;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.sshd.PMPSSHD;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for one page, driven by the Jasper runtime. The container calls _jspInit once, then
 * _jspService per request, and _jspDestroy on unload. The class keeps no per-request fields, so
 * one instance can serve concurrent requests.
 */
public final class ScriptingAPI_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out and takes back PageContext objects. Every request borrows one in
   * _jspService and returns it in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a modification timestamp. The container
   * compares these to decide whether the page must be rebuilt when an include changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page body may use unqualified; exposed through getPackageImports for the EL
   * and runtime.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports, exposed through getClassImports alongside the package
   * set.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 2 matches the two include entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.sshd");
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy, so callers see the same instance on every
   * call.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared static set of package imports, the same instance each time.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared static set of class imports, the same instance each time.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before any request. It needs getServletConfig to be available, so it depends on the
   * container having already initialised the servlet.
   */
  public void _jspInit() {
    // The expression factory comes from the application-wide JSP context, so all pages in the same
    // servlet context share it.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Kept for tag handler instance management; this page body declares no tags that use it.
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release, because the two fields set in _jspInit are owned by the container.
   */
  public void _jspDestroy() {
  }

  /**
   * Writes the whole page for one request. Any exception thrown after the page context is created
   * ends up in the catch block, which either forwards to error handling or wraps the throwable in
   * a ServletException.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final String _jspx_method = request.getMethod();
    // Error dispatches are let through whatever their method, so this page can still render as an
    // error target. A direct PUT or DELETE gets 405 before any page context is allocated.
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
      // The arguments mean: no error page URL, a session is required (created if absent), an
      // 8192-character output buffer, and autoflush when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      // The second reference is assigned inside the try so the catch and finally blocks can tell
      // whether page context creation succeeded; it stays null if getPageContext threw.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps the original writer so the catch block can clear or flush it even if out
      // were replaced by a nested body writer.
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // VIEW_CTX must be set as a request attribute by the view framework that dispatches here. If
      // it is absent, vc is null, getUniqueId throws, and the catch block handles it.
      ViewContext vc=(ViewContext)request.getAttribute("VIEW_CTX");
      String _moduleName=vc.getUniqueId();
      String _themeDir=(String)request.getAttribute("THEME_DIR");
      String _viewName=vc.getReferenceId();
      // Only the exact strings "TRUE" and "FALSE" change the session flag; any other value or a
      // missing parameter leaves the stored PERSONALIZE setting as it was.
      if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
      {
        session.setAttribute("PERSONALIZE", "TRUE");
      }
      if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))){session.setAttribute("PERSONALIZE", "FALSE");}
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
      // Requires an authenticated request: without a principal, getName is called on null and
      // rendering stops in the catch block.
      String remoteUser=request.getUserPrincipal().getName();
      // The system property wins when set; otherwise the request's THEME_DIR is used. String
      // concatenation turns a null attribute into the literal text "null".
      String cssPath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
      // The first request that finds css.path unset stores its theme directory JVM-wide. From then
      // on every request reads that stored value in the line above rather than its own THEME_DIR.
      if(System.getProperty("css.path")==null)	{
    		System.setProperty("css.path",cssPath);
      }
      
      String sAttr = "submit";
      String sMsg = "";
      String submitClass = "save_btn";
      String nextClass = "next_spl";
      if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	sAttr = "button";
	sMsg = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
      } 
      
    
      // Each replication role is exported as a string global ('true' or 'false', not a boolean)
      // for client scripts. Four separate checks cover slave, slave server, MSSQL slave and PGSQL
      // slave.
      if(ClientUtil.isSlave()){
       out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }else{
       out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isSlaveServer()){
       out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }else{
	 out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n"); 
       }
       out.write('\n');
      if(ClientUtil.isMSSQLSlave()){
       out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
	 out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n"); 
       }
       out.write('\n');
      if(ClientUtil.isPGSQLSlave()){
       out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
	 out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n"); 
       }
       out.write('\n');
      // Fills an element with id contxt_help that must already exist in the surrounding page; this
      // script runs as soon as it is parsed.
      out.write("\n\n\n<script>\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=pmp_api','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n");
  
	// A slave shows the secondary SSHD port instead of the primary one. The chosen value pre-fills
	// the SSH port field or label further down.
	int serverPort = PMPAPIUtils.getSSHDServerPort();
    	if(ClientUtil.isSlave)
	{
		serverPort = PMPAPIUtils.getSecSSHDServerPort(); 
	}
	// Defaults to true, so without MSP mode every viewer gets editable fields and action buttons.
	// Under MSP mode it turns false only when no MSP organisation is bound to the current thread,
	// and the page then shows read-only labels.
	boolean isMSPOrg = true;
	if(com.adventnet.passtrix.MSPUtil.isMSPEnabled){
		if(!MSPUtil.isMSPOrgInThread()){
			isMSPOrg = false;
			}
		}
      // The emitted startSSHDServer callback treats any trimmed response other than "false" as
      // success and then swaps the start and stop buttons. The notice is placed 105px below the
      // current scroll offset, or at 105px when the offset is 100 or less: scrollTop 300 gives
      // 405px, scrollTop 50 gives 105px. It hides itself after 4000 ms.
      out.write("\n<script>\nfunction startSSHDServer()\n{\n        var showTestError = function(response,reqOptions)\n        {\n            var result = trim(response.getOnlyHtml());\n            if(result!=\"false\")\n            {\n                document.getElementById('sshdserver_text').innerHTML='");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.PMP_SSHD_server_started_successfully"));
      out.write("';\n                document.getElementById('ssh_message').innerHTML='");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.currently_running"));
      out.write("';\n                document.getElementById('ssh_message').style.color=\"#68C459\";\n                document.getElementById('SSHDstartserver_id').className=\"hide\";\n                document.getElementById('SSHDstopserver_id').className=\"uni_button\";\n                }\n\t\t\telse{\n\t\t\t\tdocument.getElementById('sshdserver_text').innerHTML='");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.Error_occurred_while_starting_PMP"));
      out.write("';\n                document.getElementById('ssh_message').innerHTML='");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.currently_not_running"));
      // Only a numeric check runs before sending the SSH port; unlike the XML-RPC form below, no 1
      // to 65535 range test is applied here. The port travels as the PORT parameter of a
      // CSRF-aware AJAX request.
      out.write("';\n                document.getElementById('ssh_message').style.color=\"#FF0000\";\n\t\t\t}\n                var height = document.body.scrollTop;\n                if(height>100)\n                {\n                    height = height + 105;\n                }\n                else{\n                    height = 105;\n                }\n                document.getElementById('sshdserver').className=\"show\";\n                document.getElementById('sshdserver').className=\"general_setting_div\";\n                document.getElementById('sshdserver').style.top= height+\"px\";\n\t\t\t\tsetTimeout(\"document.getElementById('sshdserver').className='hide';\",4000);\n                closeDialog();\n                hideCustomMessage();\n        };\n\t\tvar port = document.SSHDServerForm.SSH_PORT.value;\n\t\tif(!validateElement(\"isNumeric\",document.getElementById('SSH_PORT_ID')))\n\t\t{\n\t\t\tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.Enter_a_proper_port_number"));
      // The emitted stopSSHDServer callback reacts only when the response is not "FAILURE". On
      // "FAILURE" nothing on screen changes, so the stop button stays visible.
      out.write("',document.getElementById('SSH_PORT_ID'));\n\t\t\treturn false;\n\t\t}\n\t\tvar reqparams = \"&PORT=\" + port;//NO I18N\n        //AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=StartSSHDServer\",PARAMETERS:reqparams,ONSUCCESSFUNC:showTestError});//NO I18N\n        getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=StartSSHDServer\",reqparams,showTestError); //NO I18N\n        return true;\n}\nfunction stopSSHDServer()\n{\n        var showTestError = function(response,reqOptions)\n        {\n            var result = trim(response.getOnlyHtml());\n            if(result!=\"FAILURE\")\n            {\n                var height = document.body.scrollTop;\n                if(height>100)\n                {\n                    height = height + 105;\n                }\n                else{\n                    height = 105;\n                }\n                document.getElementById('sshdserver').className=\"show\";\n                document.getElementById('sshdserver_text').innerHTML='");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.PMP_SSHD_server_stopped_successfully"));
      out.write("';\n                document.getElementById('ssh_message').innerHTML='");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.not_running"));
      out.write("';\n                document.getElementById('ssh_message').style.color=\"#FF0000\";\n                document.getElementById('sshdserver').className=\"general_setting_div\";\n                document.getElementById('sshdserver').style.top= height+\"px\";\n\t\t\t\tdocument.getElementById('SSHDstartserver_id').className=\"uni_button\";\n\t\t\t\tdocument.getElementById('SSHDstopserver_id').className=\"hide\";\n                setTimeout(\"document.getElementById('sshdserver').className='hide';\",4000);\n                closeDialog();\n                hideCustomMessage();\n            }\n        };\n\t\tvar reqparams = \"\";\n        //AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ShutDownSSHDServer\",PARAMETERS:reqparams,ONSUCCESSFUNC:showTestError});//NO I18N\n         getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ShutDownSSHDServer\",reqparams,showTestError); //NO I18N\n        return true;\n}\nfunction xmlRPCConfigSubmit()\n{\n        var showTestError = function(response,reqOptions)\n        {\n            var result = trim(response.getOnlyHtml());\n");
      // The emitted xmlRPCConfigSubmit callback has three outcomes. "true" shows the updated
      // notice, "false" asks for a different port next to the field, and "FAILURE" or any other
      // text does nothing.
      out.write("            if(result!=\"FAILURE\")\n            {\n            \tif(result == \"true\")\n                {\n            \tvar height = document.body.scrollTop;\n                if(height>100)\n                {\n                    height = height + 105;\n                }\n                else\n                {\n                    height = 105;\n                }\n                document.getElementById('sshdserver').className=\"show\";\n                document.getElementById('sshdserver_text').innerHTML='");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.XML_RPC_Server_Configuration_updated"));
      out.write("';\n                document.getElementById('sshdserver').className=\"general_setting_div\";\n                document.getElementById('sshdserver').style.top= height+\"px\";\n                setTimeout(\"document.getElementById('sshdserver').className='hide';\",4000);\n                closeDialog();\n                hideCustomMessage();\n                }\n            \telse if(result == \"false\")\n            \t{\n            \t\tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.Enter_a_different_port_number"));
      out.write("',document.getElementById('XMLRPC_PORT_ID'));\n            \t}\n            }\n        };\n                var port = document.XMLRPCServerForm.XMLRPC_PORT.value;\n\t\tif(!validateElement(\"isNumeric\",document.getElementById('XMLRPC_PORT_ID')))\n\t\t{\n\t\t\tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.Enter_a_proper_port_number"));
      // After the numeric check, the port must lie in 1 to 65535: 70000 and 0 both stop here with
      // the same message, while 8443 goes on to the request.
      out.write("',document.getElementById('XMLRPC_PORT_ID'));\n\t\t\treturn false;\n\t\t}\n\t\tif(port > 65535 || port <= 0)\n\t\t{\n\t\t\tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.Enter_a_proper_port_number"));
      // The emitted showHideDetails switches between the two panels with ids snmptrap (XML-RPC)
      // and syslog (SSH CLI). The panel clicked loses its hide class and its tab gets
      // template_selected; the other panel is hidden and its tab class cleared. Callers pass
      // listLength as the string '2', which the loop comparison turns into a number.
      out.write("',document.getElementById('XMLRPC_PORT_ID'));\n\t\t\treturn false;\n\t\t}\n\t\tvar reqparams = \"&PORT=\" + port;//NO I18N\n       // AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=updateServerXml\",PARAMETERS:reqparams,ONSUCCESSFUNC:showTestError});//NO I18N\n       getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=updateServerXml\",reqparams,showTestError); //NO I18N\n        return true;\n}\n\nfunction showHideDetails(value,listLength)\n{\n    var valueArray = new Array(listLength);\n    valueArray = [\"snmptrap\",\"syslog\"];//NO I18N\n    var x = 0;\n    for(x=0; x<listLength; x++)\n    {\n        if(valueArray[x] == value)\n        {\n            document.getElementById(value).className=\"\";\n            document.getElementById(value+\"_li\").className=\"template_selected\";\n        }\n        else\n        {\n            document.getElementById(valueArray[x]).className=\"hide\";\n            document.getElementById(valueArray[x]+\"_li\").className=\"\";\n        }\n    }\n}\n</script>\n");
// The whole visible settings body depends on this edition feature check; when it fails, the
// response holds only the scripts written above.
if(FeatureEditionMapper.featureEnabled((byte) 28)){
      out.write("\n<div class=\"opm_title\">");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.Password_Management_API"));
      out.write("</div>\n<table width=\"100%\" border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\"><tr><td>\n<div>\n<table width=\"100%\" border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\" style=\"height:170px;\" class=\"eventlog_table\">\n<tr>\n<td align=\"left\" valign=\"top\" class=\"template_bg\" width=\"10%\" nowrap>\n<ul>\n<li onClick=\"showHideDetails('snmptrap','2');\" id=\"snmptrap_li\" class=\"template_selected\"><span class=\"tspx\">");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.XML_RPC"));
      out.write("</span></li>\n<li onClick=\"showHideDetails('syslog','2');\" id=\"syslog_li\"><span class=\"tspx\">");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.SSH_CLI"));
      out.write("</span></li>\n</ul>\n</td>\n<td valign=\"top\" width=\"90%\">\n<div id=\"snmptrap\" class=\"\">\n<div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.XML_RPC_server_settings"));
      out.write("</div>\n<table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"20\" align=\"center\" valign=\"top\"></td></tr>\n<tr>\n<td>\n<form name=\"XMLRPCServerForm\" style=\"margin:0px;\" id=\"XMLRPCServerForm_ID\" onsubmit=\"return false;\">\n<table border=\"0\" cellpadding=\"7\" cellspacing=\"0\" width=\"100%\" align=\"center\" style=\"padding-bottom:10px; \">\n<tr>\n<td colspan=\"3\" class=\"labelText1\" nowrap >");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.XML_RPC_Server_Port"));
      out.write(" &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;:&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n");
 // MSP organisations outside the current thread see the XML-RPC port as plain text instead of an
 // input.
 if(isMSPOrg){ 
      out.write("\n<input type=\"text\" name=\"XMLRPC_PORT\" class=\"txtBox\" size=\"5\" maxlength=\"5\" id=\"XMLRPC_PORT_ID\" ");
// Demo mode pre-fills a fixed port value; otherwise the field shows the configured client
// authentication port.
if(ClientUtil.isDemo){ 
      out.write("value=\"7070\"");
} else { 
      out.write(" value=\"");
      out.print(ClientUtil.getClientAuthPort());
 } 
      out.write("\" />\n");
	 }else { 
      out.write("\n<label class=\"labelText1\" name=\"XMLRPC_PORT\" id=\"XMLRPC_PORT\" > ");
      out.print(ClientUtil.getClientAuthPort());
      out.write(" </label>\n");
		}
      out.write("\n</td>\n</tr>\n<tr>\n<td colspan=\"3\" style=\"line-height:20px;text-align:justify\">\n");
 // Both branches print the same message key, so slave and non-slave servers see identical text
 // here.
 if(ClientUtil.isSlave()) { 
      out.write("\n");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.XML_RPC_clients_connecting_to"));
      out.write("\n");
 } else { 
      out.write("\n");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.XML_RPC_clients_connecting_to"));
      out.write("\n");
} 
      out.write("\n</td>\n</tr>\n\n");
// The Save and Cancel row appears only for viewers who may edit. Cancel returns to the admin view
// without sending anything.
if(isMSPOrg){
      out.write("\n<tr>\n<td colspan=\"3\" style=\"padding-left:100px;\" >\n<button   ");
// In demo mode Save is drawn disabled with a tooltip built from ClientUtil.demoMessage and no
// click handler, so xmlRPCConfigSubmit cannot be triggered from it.
if(ClientUtil.isDemo){ 
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" type=\"button\" class=\"uni_button_disabled\"");
} else { 
      out.write(" type=\"button\" class=\"uni_button\"  onClick=\"return xmlRPCConfigSubmit();\" ");
}
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"showViewInCA('admin');\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</td>\n</tr>\n");
}
      out.write("\n\n<tr><td colspan=\"3\" height=\"10\">\n<div class=\"grad_shad\" height=\"10\"></div>\n</td></tr>\n<tr>\n\t<td  colspan=\"3\" style=\"\"><strong>");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.PMP_XMLRPC_API_Java_Wrapper"));
      out.write("</strong></td>\n</tr>\n<tr>\n\t<td  colspan=\"3\" style=\"\"><a href=\"/help/javadocs/\" target=\"_blank\"><span class=\"blueLinks\">");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.Wrapper_API_java_docs"));
      out.write("</span></a>\n\t</td>\n</tr>\n<tr>\n\t<td  colspan=\"3\" style=\"\"><a onClick=");
// Slaves get a message handler instead of the download action for the wrapper jar.
if(ClientUtil.isSlave()) { 
      out.write("\"javascript:showSlaveMessage();\"");
} else { 
      out.write("\"javascript:DownloadJavaWrapper();\"");
} 
      out.write(" class=\"blueLinks\">");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.Wrapper_API_jar"));
      out.write("</a>\n\t</td>\n</tr>\n\n</table>\n</form>\n</td>\n</tr>\n</table>\n</div>\n<div id=\"syslog\" class=\"hide\">\n<div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.SSH_CLI_server_settings"));
      out.write("</div>\n<table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"20\" align=\"center\" valign=\"top\"></td></tr>\n<tr>\n<td>\n<form name=\"SSHDServerForm\" style=\"margin:0px;\" id=\"SSHDServerForm_ID\" onsubmit=\"return false;\">\n<table border=\"0\" cellpadding=\"10\" cellspacing=\"0\" width=\"90%\" align=\"center\" style=\"padding-bottom:10px; \">\n<tr>\n<td  class=\"labelText1\" nowrap width=\"150\" height=\"30\">");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.SSH_Server_Port"));
      out.write("</td>\n<td align=\"center\" class=\"labelText1\" width=\"30\"> :</td>\n<td width=\"*\" align=\"left\">\n");
 // The SSH port field follows the same MSP rule as the XML-RPC port: an input for editors, a label
 // otherwise.
 if(isMSPOrg) { 
      out.write("\n<input type=\"text\" name=\"SSH_PORT\" class=\"txtBox\" size=\"5\" maxlength=\"5\" id=\"SSH_PORT_ID\" value=\"");
      out.print(serverPort);
      out.write("\" />\n");
}else{
      out.write("\n<label class=\"labelText1\" name=\"SSH_PORT\" id=\"SSH_PORT\" > ");
      out.print(serverPort);
      out.write(" </label>\n");
 	} 
      out.write("\n</td>\n</tr>\n\n<tr>\n\t<td colspan=\"3\" height=\"30\">\n                ");
 // The status line reflects the SSHD state at the moment of rendering; later changes appear only
 // through the start and stop callbacks or a reload.
 if(PMPSSHD.isSSHDServerStarted()) { 
      out.write("\n\t\t\t\t       ");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.PMP_SSHD_server_is_strongspan_running"));
      out.write("\n                ");
 } else { 
      out.write("\n                       ");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.PMP_SSHD_server_is_strongspan"));
      out.write("\n                ");
}
      out.write("\n\t</td>\n</tr>\n");
if(isMSPOrg) { 
      out.write("\n<tr>\n<td colspan=\"3\" style=\"padding-left:100px;\" height=\"40\">&nbsp;&nbsp; \n\n<button  type=\"button\" id=\"SSHDstartserver_id\"  ");
// Demo mode draws the start button disabled. Otherwise it is hidden while the server runs and
// clickable while stopped, which mirrors the class swap done by the start and stop callbacks.
if(ClientUtil.isDemo) { 
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" ");
 } else { 
      out.write(' '); if(PMPSSHD.isSSHDServerStarted()){ 
      out.write("class=\"hide\"");
 } else { 
      out.write("class=\"uni_button\" onClick=\"return startSSHDServer();\" ");
} }
      out.write("><span><em>");
      out.print(I18N.getMsg("jsp.admin.pmpapi.Start_SSHD_Server"));
      out.write("</em></span></button>\n<button  type=\"button\" id=\"SSHDstopserver_id\" ");
 // The stop button's visibility follows only the server state; the demo flag is not checked here,
 // so it keeps its stopSSHDServer handler in demo mode too.
 if(!(PMPSSHD.isSSHDServerStarted())){
      out.write("class=\"hide\"");
 }else{
      out.write("class=\"uni_button\"");
 }
      out.write(" onClick=\"return stopSSHDServer();\"><span><em>");
      out.print(I18N.getMsg("jsp.admin.pmpapi.Stop_SSHD_Server"));
      out.write("</em></span></button>\n</td>\n</tr>\n");
} 
      // The help box images are loaded from cssPath, so they follow the JVM-wide css.path value
      // fixed above.
      out.write("\n</table>\n</form>\n</td>\n</tr>\n</table>\n</div>\n</td>\n</tr>\n</table>\n</div>\n</td>\n</tr>\n<tr>\n<td>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px; \">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t<tr><td height=\"10\"></td></tr>\n      <tr>\n        <td valign=\"middle\" class=\"help_ccontent\">\n\t<p>\n\t");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.For_applications_and_scripts_in"));
      out.write("\n\t</p>\n\t<p>\n\t");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.From_version_62_PMP_provides"));
      out.write("\n</p>\n\t<p>\n\t");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.The_mechanism_used_to_configure"));
      out.write("\n\t</p>\n\t<p>\n<ol>\n\t<li> ");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.User_accounts_have_to_be"));
      out.write("</li>\n\t<li> ");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.An_API_user_can_use"));
      out.write("</li>\n\t<li> ");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.The_API_users_are_authenticated"));
      out.write("\n\t<ul>\n\t\t<li> ");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.a_X509_format_SSL_certificate"));
      out.write("</li>\n\t\t<li>");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.an_OpenSSH_format_public_key"));
      out.write("</li></ul>\n\t</li>\n\t<li>");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.PMP_has_built_in_XMLRPC"));
      out.write("</li>\n\t<li> ");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.After_API_users_are_created"));
      out.write("</li>\n\t<li>");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.Administrators_can_provide_access_to"));
      out.write("</li>\n\t<li> ");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.Currently_the_API_allows_password"));
      out.write("</li>\n</ol>\n</p>\n<p>\n\t");
      out.print(I18N.getMsg("jsp.admin.pmpapi.ScriptingAPI.For_more_details_refer_the"));
      out.write("\n</p>\n</td>\n      </tr>\n\t\t\t<tr><td height=\"10\"></td></tr>\n    </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n  </table>\n</td></tr></table>\n  \n");
}
      out.write("    \n  \n");
    } catch (Throwable t) {
      // SkipPageException signals a deliberate early end of the page and is swallowed without
      // further handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Output already sent to the client cannot be withdrawn, so a committed response is
        // flushed as is, while an uncommitted buffer is discarded before error handling writes its
        // own content. An IOException during this step is ignored so the original throwable is
        // still handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the exception goes to the container's page error handling. Without
        // one, meaning setup itself failed, it is wrapped and rethrown as a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after the try block whether it completed or threw. The early 405 return happens
      // before the try, so that path has nothing to release.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
