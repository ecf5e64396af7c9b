/*
 * Renders a full-window HTML page that opens a browser RDP session through a WebSocket gateway on
 * the same host the browser addressed. The service method reads a session map stored under
 * "RDPMap", looks up the account name, resource name and password to send, builds a query string,
 * and writes a page whose load handler passes that string to newRDP. The page also carries an
 * idle-timer script that shares a cookie across windows and closes the connection once the idle
 * count passes the server's session timeout. The static import sets, the init-time expression
 * factory and the instance manager belong to the JSP runtime; the service method only uses the
 * factory, to get and release its page context.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.tomcat.InstanceManager;

public final class rail_jsp extends HttpJspBase
    implements JspSourceDependent, JspSourceImports {

  /**
   * Shared by every instance; _jspService borrows a page context from it at the start and hands it
   * back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static Map<String,Long> _jspx_dependants;

  private static final Set<String> _jspx_imports_packages;

  private static final Set<String> _jspx_imports_classes;

  static {
    // These package and class names are returned to the JSP runtime through getPackageImports and
    // getClassImports; this class never reads them itself.
    _jspx_imports_packages = new HashSet<String>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.SessionTracker");
    _jspx_imports_classes.add("com.adventnet.passtrix.PersistenceHandler");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.PMPUtils");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.ClientUtil");
    _jspx_imports_classes.add("com.adventnet.i18n.I18N");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.action.RDPAction");
  }

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Called once by HttpJspBase before any request is served; it resolves the EL expression factory
   * from the servlet context and the instance manager from the servlet config, and neither is read
   * again by _jspService.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  private static String urlEncode(String s) throws java.io.UnsupportedEncodingException {
    return s == null ? null : java.net.URLEncoder.encode(s, "UTF-8");
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except for error dispatches, which may carry any method;
    // a rejected request gets 405 and returns before any page context is taken, so nothing needs
    // releasing.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Asks for a session and an 8 KB auto-flushing buffer; because output is buffered, the catch
      // block can still discard partial HTML if the response has not yet been committed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n<!doctype html>");
      out.write("\n\n\n\n\n\n\n\n\n\n<html>\n\t<head>\n\t\t");
      
		// Printed into the idle script as auto_logout_time_interval, where it is compared against
		// a counter that rises about once a minute.
		int sessionTimeout = PMPUtils.getSessionTimeOut();
		// Printed after the host and a colon in the WebSocket URL, so a null port is written as
		// the text "null".
		Long gatewayPort = PersistenceHandler.sparkGatewayPort ;
		String host = request.getServerName();
		// The css.path system property overrides the theme directory; if the THEME_DIR attribute
		// is absent, the default is the text "null", because the cast null is concatenated with
		// "".
		String csspath = System.getProperty("css.path",(String)request.getAttribute("THEME_DIR")+"");  //NO I18N
		// The RDPMap entry must already be in the session; if it is missing, rMap is null and the
		// next get throws, which the outer catch passes to handlePageException.
		Map rMap = (Map)request.getSession().getAttribute("RDPMap");
		String pmpRDPKey = (String) rMap.get("PMPRDPIDENTIFIER");

		// The cast requires a Long here but a String for the other ids; a value of a different
		// type throws ClassCastException, which goes to the same error path.
		Long auditId = (Long) rMap.get("auditId");
	
		String accountId = (String)rMap.get("accountId");
		// accountId must be numeric text, or new Long throws NumberFormatException; "-1" marks a
		// session that uses the logged-in user's own credentials, as the password and title
		// branches below show.
		String accountName = PMPUtils.getAccountName(new Long(accountId));
		String resourceId = (String)rMap.get("resourceId");
		String resName = PersistenceHandler.getResourceName(Long.parseLong(resourceId));
		
		
		String orgId = (String)rMap.get("orgId");
		String isMSPAdmin = (String)rMap.get("isMSPAdmin");
		String loggedInUsername = (String)rMap.get("accountname");
		String domainname = (String)rMap.get("domainname");
		String loggedInUserPassword = (String)rMap.get("password");
		String keyboardLayout = System.getProperty("locale.id");
		String isConsole = request.getParameter("console");
		// the request parameter is placed inside JavaScript string literals below
		String isConsoleJs = isConsole == null ? null : IAMEncoder.encodeJavaScript(isConsole);

		
		// Only the username and domain name are URL-encoded; the ids are joined as they are.
		// Example:
		// resourceId=5&accountId=7&auditId=12&username=admin&domainname=DOM&orgId=1&isMSPAdmin=false,
		// followed by the identifier key and its value.
		String para = "resourceId=" + resourceId  + "&accountId=" + accountId + "&auditId=" + auditId  + "&username=" + urlEncode(loggedInUsername)+"&domainname="+urlEncode(domainname)+"&orgId="+orgId+"&isMSPAdmin="+isMSPAdmin+"&" +"PMPRDPIDENTIFIER"+"="+pmpRDPKey;
		// The "on".equals test alone decides this branch, because the other two tests pass for any
		// non-null "on".
		if(isConsole!=null && isConsole!="" && "on".equals(isConsole)){

			para = para + "&useConsole=on";
		}
		// The keyboard layout is chosen in priority order: a non-null locale.id property first,
		// otherwise the map's "keyboard" value when locale.set is "true", otherwise no keyboard
		// parameter at all.
		if( ( keyboardLayout != null) && (keyboardLayout != "")){
			para = para + "&keyboard=" + keyboardLayout ;
		}else if("true".equals(System.getProperty("locale.set"))){
			String autoKeyboardSet = (String)rMap.get("keyboard");
			para = para + "&keyboard=" + autoKeyboardSet;
		}
		String rdpPassword = null;

		 // For a real account, the stored password is fetched by first resolving its password id
		 // from the account id; for "-1", the password already held in the session map is used.
		 if(!"-1".equals(accountId)){
			rdpPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accountId)));
		 }
		 else{
			  rdpPassword = loggedInUserPassword;
		 }

				// Quotes are escaped only in the values later printed into the document.title
				// literals; para was built before this step, so it carries the unescaped domain
				// name.
				resName = ClientUtil.escapeChars(resName,"\"");
				accountName = ClientUtil.escapeChars(accountName,"\"");
				domainname = ClientUtil.escapeChars(domainname,"\"");
			
      // Each stylesheet URL is the context path, then csspath, then the file. For example, "/app"
      // and "/themes/blue" give "/app/themes/blue/styles/general.css".
      out.write("\n<link href=\"");
      out.print( request.getContextPath() );
      out.print( csspath );
      out.write("/styles/jquery-ui.min.css\" rel=\"stylesheet\" type=\"text/css\">\n<link href=\"");
      out.print( request.getContextPath() );
      out.print( csspath );
      out.write("/styles/general.css\" rel=\"stylesheet\" type=\"text/css\">\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=10,chrome=1\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n<meta name=\"viewport\"content=\"width=device-width, initial-scale=1.0, minimum-scale:0.1, maximum-scale=8, user-scalable=No\" />\n<meta name=\"apple-mobile-web-app-capable\" content=\"yes\" />\n<script type=\"text/javascript\">\n\n\t");
      // hi5.appcfg is defined before hi5_min.js loads so that the library finds these settings in
      // place; the keyboard image path is "." followed by csspath, which makes it relative to the
      // page.
      out.write("\n//Content copy pasted from appcfg.js\n\n//You don't even need this file if you don't want to change the default values\nif (typeof hi5 == \"undefined\"){\n\thi5 = {};\n}\n\nhi5.appcfg ={\n\t\tdisplayMsg: false,//If display error or warning message\n\t\tsessionTimeout: 300000,//Close the session disconnection if no RemoteApp running after this period. default is 5 minutes\n\t\tappTimeout: 800,//Close the RemoteApp if no Windows found after this period, default is 800 ms.\n\t\treconnectOnResize: false,//If reconnect when resize the browser window, default is true\n\t\treconnectTimes: 0,//Automatically reconnecting time, default 0.\n\t\twindowState: 3,//state of RemoteApp main window, 3: always maximized, 0: controlled by user\n");
      out.write("\t\topenLink: true,//if show the link button when user copy a link in remote computer\n\t\tnotification: true,//Desktop notification, this will be false if displayMsg = false;\n\t\tsetTitle: false,//set server name as title\n\t\taudioBuffer: 0, //2 second delay for audio\n\t\timg: {\n\t\t\tclose: \"close.png\",//NO I18N\n\t\t\tcloud: \"cloud.png\",//NO I18N\n\t\t\tinfo: \"info.png\",//NO I18N\n\t\t\tkbd: \".");
      out.print( csspath );
      out.write("/images/kbd.png\",//NO I18N\n\t\t\tshadowing: \"info.png\"//NO I18N\n\t\t},\n\t\ttoolbar: {fadable : !0}\n};\n\t");
      out.write("\n\n</script>\n");
      out.write("<script type=\"text/javascript\" src=\"/javascript/hi5_min.js\"></script>\n");
      out.write("<script type=\"text/javascript\" src=\"/javascript/resource.js\"></script>\n");
      out.write("<script type=\"text/javascript\" src=\"/javascript/surface_min.js\"></script>\n");
      out.write("<script type=\"text/javascript\" src=\"/javascript/rdp_min.js\" async></script>\n");//load asyn
      out.write("<script type=\"text/javascript\" src=\"/javascript/strings-en.js\"></script>\n");
      out.write("<script type=\"text/javascript\" src=\"/javascript/jquery-1.10.1.min.js\"></script>\n");
      out.write("<script type=\"text/javascript\" src=\"/javascript/jquery-ui.js\"></script>\n");
      // connectRDP turns the frmConn form into a query string, skipping empty values and unchecked
      // radios or checkboxes. The gateway, width, height and server_bpp fields are pulled out as
      // connection settings instead of being sent as parameters.
      out.write("<script type=\"text/javascript\">\nwindow.$id = function (id){\n\treturn document.getElementById(id);\n};\n\nfunction connectRDP(){\n\tvar frms = $id(\"frmConn\").elements;// No I18N");
      out.write("\n\tvar l = frms.length;\n\tvar s = \"\";\n\tvar gw;\n\tvar w = window.innerWidth, h = window.innerHeight, server_bpp = 16;\n\tfor (var i = 0; i < l; i++){\n\t\tvar field = frms[i];\n\t\tif ((field.type==\"radio\" || field.type==\"checkbox\") && !field.checked) continue;");
      out.write("\n\t\tvar v = field.value;\n\t\tif (v == \"\")continue;\n\t\tvar n = field.name;\n\t\tif (n == \"gateway\"){\n\t\t\tgw = v;\n\t\t\tcontinue;\n\t\t}");
      out.write("\n\t\telse if (n == \"width\"){\n\t\t\tw = v;\n\t\t\tcontinue;\n\t\t}\n\t\telse if (n == \"height\"){\n\t\t\th = v;\n\t\t\tcontinue;\n\t\t}\n\t\telse if (n == \"server_bpp\"){\n\t\t\tserver_bpp = v;\n\t\t\tcontinue;\n\t\t}\n\t\t");
      out.write("\n\t\tif (s != \"\") s += \"&\";\n\t\ts += (n + \"=\" + encodeURIComponent(v));\n\t}\n\tvar protocol = (\"https:\" == location.protocol) ? \"wss://\" : \"ws://\";// No I18N");
      out.write("\n\tvar frmConn = $id(\"frmConn\");// No I18N\n\tvar r = svManager.getInstance(); ");
      // A new Rdp is built only when svManager has no instance; otherwise, if RemoteApps are
      // running and the app box is unchecked, the user is warned and nothing else happens.
      out.write("\n\tif (r == null){\n\t\tr = new svGlobal.Rdp(protocol + gw + \"/RDP?\" + s, w, h, server_bpp);// No I18N\n\t}else{");
      out.write("\n\t\tvar apps = r.getRunninApps();");
      out.write("\n\t\tvar len = apps.length;");
      out.write("\n\t\tvar isApp = $id(\"app\").checked;// No I18N\n\t\tvar warn = len > 0 && (!isApp); \n\t\tif (warn){\n\t\t\tvar s = \"Warning: This is the parent window of following RemoteApps:\\n\\n\";// No I18N\n\t\t\tfor (var i = 0; i < len; i++){\n\t\t\t\ts += apps[i] + \"\\n\";\n\t\t\t}\n\t\t\ts += \"\\nPlease open a new Window for other connections.\\n\";// No I18N\n\t\t\talert(s);");
      out.write("\n\t\t\treturn;\n\t\t}");
      out.write("\n\t}\n\t");
      // In multitask RemoteApp mode, the connection is given to a new rail.html window, and its
      // surface callback starts the chosen exe with its args once the connection is running.
      out.write("\n\tvar newWin = r.isRemoteApp() && svGlobal.isMultitask;//open in new window\n\tif (newWin){\n\t\tvar rail = window.open(\"rail.html\");");
      out.write("\n\t\tfunction onSurfaceReady(surface){");
      out.write("\n\t\t\tr.addSurface(surface);");
      out.write("\n\t\t\tconsole.log(\"remoteApp: \" + frmConn[\"exe\"].value + \" arg=\" + frmConn[\"args\"].value);");
      out.write("\n\t\t\tif (r.running())");
      out.write("\n\t\t\t\tr.startApp(frmConn[\"exe\"].value, frmConn[\"args\"].value, \"\");// No I18N\n\t\t};");
      out.write("\n\t\trail.svOnSurfaceReady = onSurfaceReady;");
      out.write("\n\t}else{");
      out.write("\n\t\t$id(\"login\").style.display = \"none\";");//login dialog 

      out.write("\n\t\tr.onclose = function(){\n\t\t\tr.hide();");
      out.write("\n\t\t\t$id(\"login\").style.display = \"block\";");
      out.write("\n\t\t};");
      out.write("\n\t\tr.addSurface(new svGlobal.LocalInterface());");
      out.write("\n\t}");
      out.write("\n");
      out.write("\n\tr.run();");
      out.write("\n\t");
      out.write("\n");
      out.write("\n");
      out.write("\n\treturn false;\n};\nfunction newRDP(params)\n{\n\t// var w = 1176, h = 551, server_bpp = 16;\n\t// var w = 1280, h = 780, server_bpp = 16;\n\t//var w = 1280, h = 610, server_bpp = 16;");
      // newRDP sizes the session to the window minus 10 pixels per side, unless the rdpHeight or
      // rdpWidth system properties override it; these are parsed as integers, so non-numeric text
      // throws and goes to the outer catch.
      out.write("\n\tvar w = window.innerWidth-10, h = window.innerHeight-10, server_bpp = 16;\n\t");
	if(System.getProperty("rdpHeight") != null && System.getProperty("rdpHeight") != ""){
		int rdpHeight = Integer.parseInt(System.getProperty("rdpHeight").trim());
      out.write("\n\t\th = "+rdpHeight+";");
      out.write("\n\t");
	}
	if(System.getProperty("rdpWidth") != null && System.getProperty("rdpWidth") != ""){
		int rdpWidth = Integer.parseInt(System.getProperty("rdpWidth").trim());
      out.write("\n\t\tw = "+rdpWidth+";");
      out.write("\n\t");
	}
      out.write("\n\tvar protocol = (\"https:\" == location.protocol) ? \"wss://\" : \"ws://\";// No I18N");
      out.write("\n\tr = svManager.getInstance(); ");
      // The password is escaped for JavaScript on the server and URI-encoded in the browser before
      // being added as pwd; mapClipboard=on is always appended.
      out.write("\n\tparams = params + \"&mapClipboard=on\" + \"&pwd=\"+encodeURIComponent(\"");
      out.print(IAMEncoder.encodeJavaScript(rdpPassword));
      out.write("\");//No I18N\n\tr = new svGlobal.Rdp( protocol + '");
      out.print(host);
      out.write("'+ \":\"+");
      out.print(gatewayPort);
      out.write("+\"/RDP?\" + params, w, h, server_bpp);// No I18N\n\t//alert(params + ' ' +w + ' ' +h);\n\t//console.log(params + ' ' +w + ' ' +h);\n\tr.addSurface(new svGlobal.LocalInterface());");
      out.write("\n\tr.reconnectOnResize = false;");
      // Returning true from onrequestcredential stops the library's default credential handling;
      // closing the connection also closes the window.
      out.write("\n\tr.onclose = function(){ window.close(); };\n\tr.onrequestcredential = function(serverInfo){\n\t\t/* \t");
      out.write("\n\t\t\tWhen Network Level Authentication is enabled and username/password/domainname combination is incorrect,");
      out.write("\n\t\t\tthen in order to avoid the grey screen which is misleading, we can handle that case inside this function ");
      out.write("\n\t\t*/");
      out.write("\n\t\t//redirect the page to any url.");
      out.write("\n\t\treturn true;//stop the default behaviour");
      out.write("\n\t}");
      out.write("\n\tr.run();");
      // The two title variants differ only by the CONSOLE marker, and the choice rests on the
      // JavaScript-escaped console parameter.
      out.write("\n\tif ((!'");
      out.print(isConsoleJs);
      out.write("') ");
      out.write("&&");
      out.write(" '");
      out.print(isConsoleJs);
      out.write("' === 'on'){");
      out.write("\n\t\tdocument.title=\"");
      out.print(IAMEncoder.encodeJavaScript(accountName));
      out.write("@");
      out.print(IAMEncoder.encodeJavaScript(resName));
      out.write(" - PMP RDP CONSOLE SESSION\"; //NO I18N");
      out.write("\n\t}");
      out.write("\n\telse {");
      out.write("\n\t\tdocument.title=\"");
      out.print(IAMEncoder.encodeJavaScript(accountName));
      out.write("@");
      out.print(IAMEncoder.encodeJavaScript(resName));
      out.write(" - PMP RDP SESSION\"; //NO I18N");
      out.write("\n\t}");
      out.write("\n\t");
      out.write("\n\tif('");
      out.print(accountId);
      out.write("'==='-1'){\n\t\tif ((!'");
      out.print(isConsoleJs);
      out.write("') ");
      out.write("&&");
      out.write(" '");
      out.print(isConsoleJs);
      out.write("' === 'on'){");
      out.write("\n\t\t\tdocument.title=\"");
      out.print(IAMEncoder.encodeJavaScript(domainname));
      out.write("\\\\");
      out.print(IAMEncoder.encodeJavaScript(loggedInUsername));
      out.write("@");
      out.print(IAMEncoder.encodeJavaScript(resName));
      out.write(" - PMP RDP CONSOLE SESSION\"; // NO I18N");
      out.write("\n\t\t}");
      out.write("\n\t\telse {");
      out.write("\n\t\t\tdocument.title=\"");
      out.print(IAMEncoder.encodeJavaScript(domainname));
      out.write("\\\\");
      out.print(IAMEncoder.encodeJavaScript(loggedInUsername));
      out.write("@");
      out.print(IAMEncoder.encodeJavaScript(resName));
      out.write(" - PMP RDP SESSION\"; // NO I18N");
      out.write("\n\t\t}");
      out.write("\n\t}");
      out.write("\n\t");
      out.write("\n\treturn false;");
      out.write("\n}");
      out.write("\n</script>\n");
      // createCookie with no day count sets the expiry to the current time. setSessionCookie seeds
      // the shared idle cookie with 0 for 30 days when it is missing or holds -1.
      out.write("<script type=\"text/javascript\">\n\tfunction readCookie(name)\n\t{\n\t\tvar ca = document.cookie.split(';');\n\t\tvar nameEQ = name + '=';\n\t\tfor(var i=0; i < ca.length; i++) {\n\t\t\tvar c = ca[i];\n\t\t\twhile (c.charAt(0)==' ') c = c.substring(1, c.length);\n\t\t\tif (c.indexOf(nameEQ) == 0) return c.substring(nameEQ.length, c.length);\n\t\t}\n\t\treturn null; \n\t}\n\n\tfunction createCookie(name, value, days)\n\t{\n\t\tif (days)\n\t\t{\n\t\t\tvar date = new Date();\n\t\t\tdate.setTime(date.getTime()+(days*24*60*60*1000));\n\t\t\tvar expires = '; expires='+date.toGMTString();// No I18N\n\t\t}\n\t\telse {\n\t\t\tvar date = new Date();\n\t\t\tvar expires = '; expires='+date.toGMTString();// No I18N\n\t\t}\n\t\tdocument.cookie = name+'='+value+expires+'; path=/';\n\t}\n\n\tfunction setSessionCookie(){\n\t\tvar cookieVal = readCookie('PMP_Auto_Logout_Cookie');// No I18N\n\t\tif(cookieVal==null || cookieVal==undefined || cookieVal==-1){\n\t\t\tcreateCookie('PMP_Auto_Logout_Cookie',0,30);// No I18N \n\t\t}\n\t}\n\t");
      // The fallback of 30 is written only if printing the timeout throws.
      try {
      out.write("\n\t\t\tvar auto_logout_time_interval=");
      out.print(sessionTimeout);
      out.write(";\n\t");
} catch (Exception ex) {
      out.write("\n\t\t\tvar auto_logout_time_interval=30;\t\n\t");
}
      // Any click, mouse move or key release resets the local counters and writes 0 to the shared
      // cookie, so other windows reading the cookie also see the activity.
      out.write("\t\n\tvar pmpIdleTime = 0;");
      out.write("\n\tvar count = 0;");
      out.write("\n\t\tdocument.onclick = function() {");
      out.write("\n\t\t\tcreateCookie('PMP_Auto_Logout_Cookie',0,30);// No I18N\n\t\t\tpmpIdleTime = 0;");
      out.write("\n\t\t\tcount = 0;");
      out.write("\n\t\t};");
      out.write("\n\t\tdocument.onmousemove = function() {");
      out.write("\n\t\t\tcreateCookie('PMP_Auto_Logout_Cookie',0,30);// No I18N");
      out.write("\n\t\t\tpmpIdleTime = 0;");
      out.write("\n\t\t\tcount = 0;");
      out.write("\n\t\t};");
      out.write("\n\t\tdocument.onkeyup = function() {");
      out.write("\n\t\t\tcreateCookie('PMP_Auto_Logout_Cookie',0,30);// No I18N");
      out.write("\n\t\t\tpmpIdleTime = 0;");
      out.write("\n\t\t\tcount = 0;");
      out.write("\n\t\t};");
      out.write("\n\t\t");
      // Runs every 3 seconds, and every 20th tick (60 s) adds one to pmpIdleTime. A cookie of -1
      // closes the session; a cookie lower than the local count, meaning another window was
      // active, is adopted; otherwise the local count is written back to the cookie.
      out.write("\n\tfunction checkIdleTime(){\n\t\tcount = count + 1;");
      out.write("\n\t\tvar cookieVal = parseInt(readCookie(\"PMP_Auto_Logout_Cookie\"));// No I18N");
      out.write("\n\t\tif(cookieVal!=null && cookieVal!=undefined && cookieVal==-1){");
      out.write("\n\t\t\tr.close();");
      out.write("\n\t\t}");
      out.write("\n\t\tif(pmpIdleTime > cookieVal){");
      out.write("\n\t\t\tpmpIdleTime = cookieVal;");
      out.write("\n\t\t}else{");
      out.write("\n\t\t\tif(count%20 == 0) {");
      out.write("\n\t\t\t\tpmpIdleTime = pmpIdleTime + 1;");
      out.write("\n\t\t\t}");
      out.write("\n\t\t\tcreateCookie(\"PMP_Auto_Logout_Cookie\",pmpIdleTime,30);// No I18N");
      out.write("\n\t\t}");
      out.write("\n");
      // The session closes once the count passes the interval, and an interval of 0 disables this.
      // Example: with 30, the count reaches 31 after about 31 minutes without activity, and the
      // connection is then closed.
      out.write("\n\t\tif (pmpIdleTime > auto_logout_time_interval && auto_logout_time_interval!=0 ) { ");
      out.write("\n\t\t\tr.close();");
      out.write("\n\t\t}");
      out.write("\n\t}");
      // Runs once the DOM is ready: it makes the key-combination button draggable, seeds the idle
      // cookie, and starts the 3-second idle check.
      out.write("\n\t$(document).ready(function() {");
      out.write("\n\t\t$( \"#draggable\" ).draggable();");
      out.write("\n\t\tsetSessionCookie();");
      out.write("\n\t\twindow.setInterval(checkIdleTime, 3000);");
      out.write("\n\t});");
      out.write("\n</script>\n");
      out.write("<style>\n\n.toolbar{position:absolute;z-index:89;width:150px}\n.toolbar img{margin:5px;cursor:pointer;opacity:0.6}\n\n");
      out.write("</style>\n");
      // Clicking this draggable box sends Ctrl+Alt+Del through $rdp.writeKeyComb; its label text
      // comes from the I18N message key.
      out.write("</head>\n<body>\n<div id=\"draggable\" class=\"ui-widget-content sec_button\" style=\"width: 145px; position: absolute;top: 15px;right: 20px;z-index:100\" onclick=$rdp.writeKeyComb('Ctrl+Alt+Del');>\n\t<span><em>");
      out.print(I18N.getMsg("jsp.supportFileCreation.Send",new Object[]{}));
      out.write(" <b>Ctrl</b>+<b>Alt</b>+<b>Del</b></em>");
      out.write("\n\t</span>\n\t</div>\n\t<div>\n\t\t<canvas id=\"remotectrl\" width=\"1\" height=\"1\"></canvas>");
      // The session starts only after the window's load event, so every script above, including
      // the async rdp_min.js, has loaded; para is escaped because it sits inside a single-quoted
      // literal.
      out.write("\n\t</div>\n\t\t\n\t<script>\n\twindow.addEventListener('load', function(){\n\t\tnewRDP('");
      out.print(IAMEncoder.encodeJavaScript(para));
      out.write("');\n\t\t},false);\n\t</script>\n</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page stopped on purpose and is left alone. Otherwise,
      // committed output is flushed and uncommitted partial HTML is cleared before the error is
      // handled.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path once the try block has begun, including after errors, and hands the
      // page context back to the shared factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
