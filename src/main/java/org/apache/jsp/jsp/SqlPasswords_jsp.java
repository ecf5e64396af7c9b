/*
 * Serves the page for a live SQL console session on one managed resource. It reads request
 * parameters and attributes set before this page runs, looks up the resource, account, default
 * database and sync type, HTML-encodes several of these values, and writes one HTML page with
 * inline scripts, styles, hidden inputs and an optional group chat box. The hidden inputs and the
 * closing terminalWindow call pass the server values to the browser scripts. Server-wide flags for
 * the slave roles control the submit styling and are exposed as JavaScript globals. The
 * request-scoped query token is copied into the HTTP session under a key built from the audit id
 * and org key. Any Throwable is sent to the page context's exception handling, and the page
 * context is released in every case.
 */
package org.apache.jsp.jsp;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance serves every request for this page. Per-request values live in locals inside
 * _jspService, so only the static maps and the two fields set in _jspInit are shared between
 * threads.
 */
public final class SqlPasswords_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out a PageContext for each request and takes it back in the finally
   * block; _jspInit also uses it to reach the application's expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification time in milliseconds. getDependants returns
   * it so the JSP runtime can tell when an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 2 matches the two included fragments put in below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package imports declared by the page source. getPackageImports returns them so names in EL
   * expressions resolve the same way as in the page's Java code.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports, returned by getClassImports for the same EL name
   * resolution as the package set.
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.ClientUtil");
    _jspx_imports_classes.add("java.sql.Timestamp");
  }

  /**
   * Set once in _jspInit from the servlet context's JSP application context and shared by all
   * requests.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager for this servlet's config, obtained once at init time.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy, so callers see the two fragment entries
   * filled in by the static block.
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
   * Runs once before the first request. It needs getServletConfig, so the servlet must already be
   * initialised by the container when this is called.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release: both fields are only references to container-owned objects.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole page in one pass. Setup, then server-side lookups, then streamed markup. Any
   * exception, including a missing parameter or attribute, goes to the catch block below.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Read once so the allow-list check below compares a single value.
    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, plus any method when the request is dispatched as an
    // error page. For example, a direct PUT gets 405 with no page output, while a PUT forwarded to
    // this page as an error dispatch is rendered normally.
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
      // Must come before getPageContext, which creates the writer that the content type applies
      // to.
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required, an 8192-byte buffer, and autoflush
      // on. Output stays in that buffer until 8192 bytes build up, which is why the catch block
      // can still discard a partly built page.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Never null here, because the page context was asked to create a session when none exists.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // VIEW_CTX must be set by whatever forwards to this page. If it is absent, the next call
      // throws NullPointerException and the request ends in the catch block.
      ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
      // The return values of these two calls are discarded; only the calls themselves are made.
      viewContext.getUniqueId();
      java.lang.String themeDir = (java.lang.String)request.getAttribute("THEME_DIR");
      viewContext.getReferenceId();

         // Exact, case-sensitive match. "TRUE" or "FALSE" overwrites the session attribute. Any
         // other value, or no parameter, leaves the existing attribute unchanged.
         if(request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("TRUE")){
            session.setAttribute("PERSONALIZE","TRUE");
          }
         // Checked separately from the "TRUE" case, but both tests can never pass for the same
         // value, so at most one write happens.
         if(request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("FALSE")){
            session.setAttribute("PERSONALIZE","FALSE");
          }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // Requires an authenticated request: with no principal, getUserPrincipal returns null and the
 // call throws, which ends in the catch block.
 String loginUserName = request.getUserPrincipal().getName(); 
  // css.path is a JVM-wide system property, so once it is set every request takes it instead of
  // its own THEME_DIR. When THEME_DIR is null, the + "" concatenation produces the text "null"
  // rather than a null value.
  String csspath = System.getProperty("css.path", (String)request.getAttribute("THEME_DIR") + "");  
      // Only the first request that finds the property unset writes it. From then on the value is
      // fixed for the life of the JVM and shared by all pages that read css.path.
      if(System.getProperty("css.path") == null)
      {
      	System.setProperty("css.path",csspath);
      }

    // These four defaults apply to a server in neither slave role; the block below replaces all of
    // them together.
    String submitType = "submit";

    String slaveTitle = "";

    String submitClass = "save_btn";

    String nextClass = "next_spl";

    // Either slave check switches to a plain button, a tooltip attribute and the disabled style
    // classes. Here the MSSQL check reads the member isMSSQLSlave directly, while further down
    // isMSSQLSlave() is called as a method.
    if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {

	submitType = "button";

	// Builds a ready-made onmouseover/onmouseout attribute pair that calls Tip and UnTip with a
	// red-bordered box around the localized message.
	slaveTitle = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";

	submitClass = "save_btn_disabled";

	nextClass = "nextd_spl";

    }
    // Each flag is written as the string 'true' or 'false', not a boolean, so client code must
    // compare against the string.
    if (ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
    } else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
    }
      out.write('\n');
// Uses isSlaveServer, a different check from the isSlave test above, so the two globals can
// disagree.
if (ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
    } else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
    }
      out.write('\n');
if (ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
    } else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
    }
      out.write('\n');
      if (ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
    } else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
    }
      out.write('\n');
      out.write('\n');

// resourceId must be a decimal long. If it is null or not numeric, parseLong throws
// NumberFormatException, nothing further is written, and the request ends in the catch block.
String resourceId = request.getParameter("resourceId");
String resourceName = PersistenceHandler.getResourceName(Long.parseLong(resourceId));
// request.isUserInRole returns a primitive boolean, which is autoboxed here and unboxed later to
// choose the chat hint shown to admins or to other users.
Boolean isAdmin = request.isUserInRole("Administrator");
String accountId = request.getParameter("accountId");
// The host is a request attribute set before this page runs, not a client parameter, unlike PORT
// on the next lines.
String hostName = (String)request.getAttribute("HOST");
String port = request.getParameter("PORT");
String browser = PMPUtils.getBrowserType(request);
// Same rule as resourceId: a missing or non-numeric accountId throws here and goes to the catch
// block.
Long accId = Long.valueOf(accountId);
String defaultDb = null;
	// The result may be null. The default-database script near the end of the page is written only
	// when the value is non-null.
	defaultDb = SQLPasswordUtil.getDefaultDatabaseName(accId);
// A null value is printed as the text "null" in the terminalWindow arguments.
Boolean record = (Boolean)request.getAttribute("RECORD_SESSION");
String outputDir = (String)request.getAttribute("OUTPUT_DIRECTORY");
String fileName = (String)request.getAttribute("FILE_NAME");
String orgKey = (String)request.getAttribute("ORG_KEY");
String auditId = (String)request.getAttribute("AUDIT_ID");
String title = (String)request.getAttribute("TITLE");
String cssPath = (String)request.getAttribute("CSS_PATH");
String loginName = request.getUserPrincipal().getName();
// Looks up the account name for the same id as accId, and builds a second Long from the same
// string to do it.
String user = PMPUtils.getAccountName(new Long(accountId));

// Falls back to "1000" when the property is unset. The parseInt below throws NumberFormatException
// for a non-numeric property value.
String qryLenStr = System.getProperty("querylength.limit","1000");
// Copy the per-session query token from the request into the HTTP session
String clientToken =(String)request.getAttribute(""+auditId+""+orgKey+""+"SQL_QUERY_TOKEN");
	// Same prefix as the request key, with a different suffix. For auditId "12" and orgKey "34",
	// this reads "1234SQL_QUERY_TOKEN" and writes "1234SQL_QUERY_SESSION_TOKEN". The leading ""
	// forces string concatenation, so a null part becomes the text "null".
	request.getSession().setAttribute(""+auditId+""+orgKey+""+"SQL_QUERY_SESSION_TOKEN", clientToken);

// Sent to the client in the qryLen hidden input, so the limit is set per JVM by the system
// property.
int queryLength = Integer.parseInt(qryLenStr);

// The sync type decides whether the database picker and its getDbName call are written, through a
// case-insensitive check against oracle and sybase.
String syncType = PersistenceHandler.getSyncType(Long.valueOf(resourceId));

Timestamp startTime = null;
Long currentTime = System.currentTimeMillis();
// The time this page was built, shown to the user as the session start through the date format
// below.
startTime = new Timestamp(currentTime);
// Pattern: abbreviated month, day, year, then a 12-hour time with an AM/PM marker.
// SimpleDateFormat is not thread-safe, which is why a new one is created per request.
DateFormat df = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");//NO I18N
// The timeout is in minutes and is converted to milliseconds. For example, 30 becomes 30 * 60 *
// 1000 = 1,800,000.
int timeOut = PMPUtils.getSessionTimeOut();
if (timeOut != 0)
{
    // Int arithmetic, so any value above 35791 minutes overflows: 35792 * 60000 is larger than
    // Integer.MAX_VALUE.
    timeOut = timeOut * 60 * 1000;
}
else
{
    // A zero timeout falls back to 1,200,000 ms, which is 20 minutes.
    timeOut = 1200000;
}
// Unboxed in the two chat checks further down; when true, neither the chat box nor its start-up
// script is written.
Boolean isChatDisable = PMPUtils.isSettingEnabled("DISABLESSHCHAT");
	// Encoding happens after every lookup has used the raw values and before any of these five
	// values is written into the page or its scripts.
	resourceName = ClientUtil.encodeToHtml(resourceName);
	defaultDb = ClientUtil.encodeToHtml(defaultDb);
	user = ClientUtil.encodeToHtml(user);
	syncType = ClientUtil.encodeToHtml(syncType);
	port = ClientUtil.encodeToHtml(port);
      // Client key handling. Any keyup or keypress moves focus back to the command line when it is
      // enabled and the chat box, if present, is hidden. The arrow keys 38 and 40 always refocus
      // it. When the command line is disabled, the database label is shaken, and Shift with key
      // code 67 or 99 calls breakSqlQuery.
      out.write("\n<script>\n\n/*jQuery(window).keydown(function(event) {\n\tif(event.ctrlKey && event.which==67){\n\t\tbreakSqlQuery();\t\n\t}\n\t if((event.which == 38)||(e.which == 40)){\n\t\t setFocus();   \n\t   }\n});*/\n\njQuery(document).on('keyup keypress', function(e){//NO I18N\n\tvar database = document.getElementById(\"dbId\").value;\n\tvar cmdlineDiv = document.getElementById(\"cmdline\");\n\tvar cmdLineDisabled = document.getElementById(\"cmdline\").disabled;\n\tif(document.getElementById(\"cat-box\")){\n\t\tvar chatBox=document.getElementById(\"cat-box\");\n\t\tvar chatVisible = document.getElementById(\"cat-box\").style.visibility;\n\t\tif((!cmdLineDisabled) && (chatVisible == \"hidden\")){\n\t\t\tsetFocus();\n\t\t}\n\t}\n\telse{\n\t\tvar chatBox = null;\n\t\tif(!cmdLineDisabled){\n\t\t\tsetFocus();\n\t\t}\n\t}\n\tif((e.which == 38)||(e.which == 40)){\n\t\t setFocus();   \n\t    }\n\t\n\tif(cmdLineDisabled && (chatVisible == \"hidden\")){\n\t\tjQuery(\"#dbSpanId\").shake();//NO I18N\n\t}\n\tif(((e.which == 99) && e.shiftKey) || ((e.which == 67) && e.shiftKey) && (cmdLineDisabled))\n\t\t{\t\n\t\t\tbreakSqlQuery();\t\n\t\t}\n");
      // Escape (27) closes the copy dialog. The script that follows tracks idle minutes in the
      // cookie PMP_Auto_Logout_Cookie: any click, mouse move, keypress or scroll resets it to 0,
      // and -1 means the session must close.
      out.write("//\tif((e.ctrlKey && (e.which == 118)) || (e.ctrlKey && (e.which == 86))) {\n//\t\te.preventDefault();\n//\t}\n\tif(e.keyCode == 27){\n\t\tcloseCopyDialogue();\n\t}\n});\n\n\n</script>\n<script>\n\t\tfunction readCookie(name)\n\t\t{\n\t\t  var ca = document.cookie.split(';');\n\t\t  var nameEQ = name + '=';\n\t\t  for(var i=0; i < ca.length; i++) {\n\t\t    var c = ca[i];\n\t\t    while (c.charAt(0)==' ') c = c.substring(1, c.length);\n\t\t    if (c.indexOf(nameEQ) == 0) return c.substring(nameEQ.length, c.length);\n\t\t  }\n\t\t  return null; \n\t\t}\n\t\t\n\t\tfunction createCookie(name, value, days)\n\t\t{\n\t\t  if (days)\n\t\t  {\n\t\t    var date = new Date();\n\t\t    date.setTime(date.getTime()+(days*24*60*60*1000));\n\t\t    var expires = '; expires='+date.toGMTString();//NO I18N\n\t\t  }\n\t\t  else {\n\t\t    var date = new Date();\n\t\t    var expires = 'expires=date.toGMTString()';//NO I18N\n\t\t  }\n\t\t  document.cookie = name+'='+value+expires+'; path=/';\n\t\t}\n\t\t\n\t\tfunction setSessionCookie(){\n\t\t  var cookieVal = readCookie('PMP_Auto_Logout_Cookie');//NO I18N\n\t\t  if(cookieVal==null || cookieVal==undefined || cookieVal==-1){\n");
      out.write("\t\t      createCookie('PMP_Auto_Logout_Cookie',0,30);//NO I18N\n\t\t  }\n\t\t}\n\t\ttry{\n\t\t\tvar auto_logout_time_interval=");
      // Writes the raw timeout in minutes, not the millisecond value computed above. On the
      // client, 0 disables the idle close.
      out.print(PMPUtils.getSessionTimeOut());
      // checkIdleTime runs every 60 seconds and counts up one minute per tick. If the cookie holds
      // a lower value, meaning activity happened in another tab, the local count drops to match
      // it. With a 30-minute timeout and no activity, the count goes past 30 on the 31st tick and
      // closeSqlSesssion runs.
      out.write(";\n\t\t}catch (e){\n\t\t\tvar auto_logout_time_interval=30;\t\n\t\t}\n\t\tvar sqlIdleTime = 0;\n\t\t\n\t\tdocument.onclick = function() {\n\t\t      createCookie('PMP_Auto_Logout_Cookie',0,30);//NO I18N\n\t\t      sqlIdleTime = 0;\n\t\t};\n\t\tdocument.onmousemove = function() {\n\t\t      createCookie('PMP_Auto_Logout_Cookie',0,30);//NO I18N\n\t\t      sqlIdleTime = 0;\n\t\t};\n\t\tdocument.onkeypress = function() {\n\t\t      createCookie('PMP_Auto_Logout_Cookie',0,30);//NO I18N   \n\t\t      sqlIdleTime = 0;\n\t\t};\n\t\tdocument.onscroll = function() {\n\t\t      createCookie('PMP_Auto_Logout_Cookie',0,30);//NO I18N   \n\t\t      sqlIdleTime = 0;\n\t\t};\n\t\tfunction checkIdleTime(){\n\t\t  var cookieVal = parseInt(readCookie(\"PMP_Auto_Logout_Cookie\"));//NO I18N\n\t\t  if(cookieVal!=null && cookieVal!=undefined && cookieVal==-1){\n\t\t\t  closeSqlSesssion();\n\t\t    return;\n\t\t  }\n\t\t  if(sqlIdleTime > cookieVal){\n\t\t    sqlIdleTime = cookieVal;\n\t\t  }else{\n\t\t    sqlIdleTime = sqlIdleTime + 1;\n\t\t    createCookie(\"PMP_Auto_Logout_Cookie\",sqlIdleTime,30);//NO I18N\n\t\t  }\n\t\t  if (sqlIdleTime > auto_logout_time_interval && auto_logout_time_interval!=0 ) { \n");
      // constructDialog replaces < and > with entities before putting the value into the dialog
      // markup.
      out.write("\t\t\t  closeSqlSesssion();\n\t\t\t  return;\n\t\t  }\n\t\t}\n\t\tsetSessionCookie();\n\t\twindow.setInterval(checkIdleTime, 60000);\n\t</script>\n<script>\nfunction constructDialog(value){\n\tvar out=\"\";\n\tvalue.trim();\n\tvar div = \"\";\n\tvalue = value.replace(/</g, \"&lt;\").replace(/>/g, \"&gt;\");     \n\tvar browser = \"");
      // The browser type comes from PMPUtils on the server. Only the exact string "IE" selects the
      // first branch, and both branches build the same dialog markup.
      out.print(browser);
      out.write("\";\n\tdocument.getElementById(\"copyDia\").style.zIndex=+1;\n\tif(browser == \"IE\"){\n\t\tdiv = \"<div id=\\\"copyDia\\\" style=\\\"position: fixed; top: 26%; left: 40%;\\\"><table style=\\\"width:400px; border: 1px solid rgb(200, 200, 200); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; border-radius: 8px; margin-bottom: 30px; font-family: arial; margin-top: 100px;\\\" class=\\\"cat-box\\\"><tbody><tr style=\\\"margin-bottom: 0px; border-top-right-radius: 3px ! important; border-top-left-radius: 3px ! important; color: rgb(0, 0, 0); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; padding: 13px 20px;\\\" class=\\\"chat-header\\\"><td style=\\\"height: 37px\\\"><div class=\\\"caption\\\">\"+I18N.getMsg(\"js.sql_console.Copy_Dialog\")+\"</div></td></tr><tr max-height=\\\"200px\\\" style=\\\"display: inline-block;overflow-y: auto;\\\"><td style=\\\"padding: 10px;display: inline-block;max-height:200px;\\\"><span style=\\\"word-break: break-all;word-wrap: break-word;display: inline-block;font-size: 14px;\\\"><div id = \\\"copyImage\\\" class=\\\"copyImage\\\" onClick=\\\"CopyUserToClip('\"+ value.replace(\"\\\\\\\\\", \"\\\\\\\\\\\\\\\\\") +\"')\\\"></div>\"+value+\"</span></td></tr><tr style=\\\"height:28px\\\"><td align=\\\"center\\\" style=\\\"padding-top:10px;padding-bottom:10px;\\\"><a class=\\\"button\\\" onclick=\\\"closeCopyDialogue();\\\"><span>\"+I18N.getMsg(\"js.sql_console.close\")+\"</span></a></td></tr></tbody></table>\";\n");
      out.write("\t}else{\n\t\tdiv = \"<div id=\\\"copyDia\\\" style=\\\"position: fixed; top: 26%; left: 40%;\\\"><table style=\\\"width:400px; border: 1px solid rgb(200, 200, 200); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; border-radius: 8px; margin-bottom: 30px; font-family: arial; margin-top: 100px;\\\" class=\\\"cat-box\\\"><tbody><tr style=\\\"margin-bottom: 0px; border-top-right-radius: 3px ! important; border-top-left-radius: 3px ! important; color: rgb(0, 0, 0); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; padding: 13px 20px;\\\" class=\\\"chat-header\\\"><td style=\\\"height: 37px\\\"><div class=\\\"caption\\\">\"+I18N.getMsg(\"js.sql_console.Copy_Dialog\")+\"</div></td></tr><tr max-height=\\\"200px\\\" style=\\\"display: inline-block;overflow-y: auto;\\\"><td style=\\\"padding: 10px;display: inline-block;max-height:200px;\\\"><span style=\\\"word-break: break-all;word-wrap: break-word;display: inline-block;font-size: 14px;\\\"><div id = \\\"copyImage\\\" class=\\\"copyImage\\\" onClick=\\\"CopyUserToClip('\"+ value.replace(\"\\\\\\\\\", \"\\\\\\\\\\\\\\\\\") +\"')\\\"></div>\"+value+\"</span></td></tr><tr style=\\\"height:28px\\\"><td align=\\\"center\\\" style=\\\"padding-top:10px;padding-bottom:10px;\\\"><a class=\\\"button\\\" onclick=\\\"closeCopyDialogue();\\\"><span>\"+I18N.getMsg(\"js.sql_console.close\")+\"</span></a></td></tr></tbody></table>\";\n");
      out.write("//\"<div id=\\\"copyDia\\\" style=\\\"position: fixed; top: 26%; left: 40%;\\\"><table style=\\\"width:400px; border: 1px solid rgb(200, 200, 200); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; border-radius: 8px; margin-bottom: 30px; font-family: arial; margin-top: 100px;\\\" class=\\\"cat-box\\\"><tbody><tr style=\\\"margin-bottom: 0px; border-top-right-radius: 3px ! important; border-top-left-radius: 3px ! important; color: rgb(0, 0, 0); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; padding: 13px 20px;\\\" class=\\\"chat-header\\\"><td style=\\\"height: 37px\\\"><div class=\\\"caption\\\">\"+I18N.getMsg(\"js.sql_console.Copy_Dialog\")+\"</div></td></tr><tr max-height=\\\"200px\\\" style=\\\"display: inline-block;overflow-y: auto;\\\"><td style=\\\"padding: 10px;display: inline-block;max-height:200px;\\\"><span style=\\\"word-break: break-all;word-wrap: break-word;display: inline-block;font-size: 14px;\\\" > <div onmousedown=\\\"copyDivEnable()\\\"><object classid=clsid:d27cdb6e-ae6d-11cf-96b8-444553540000 title=\\\"\\\" codebase=https://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=9,0,0,0 width=0 height=0 id=copy_text_details_23 align=middle><param name=allowScriptAccess value=sameDomain /><param name=allowFullScreen value=false /><param name=movie value=javascript/copy_text.swf /><param name=quality value=high /><param name=bgcolor value=#ffffff/><param name=wmode value=transparent/><embed src=javascript/copy_text.swf title=\\\"\\\" FlashVars='copy_str=\"+value+\"' quality=high bgcolor=#ffffff wmode=transparent width=20 height=20 name=copy_text_details_23 align=middle allowScriptAccess=sameDomain allowFullScreen=false type=application/x-shockwave-flash pluginspage=https://www.macromedia.com/go/getflashplayer style=margin-top:-20px;/></object> \"+value+\"</div></span></td></tr><tr style=\\\"height:28px\\\"><td align=\\\"center\\\" style=\\\"padding-top:10px;padding-bottom:10px;\\\"><a class=\\\"button\\\" onclick=\\\"closeCopyDialogue();\\\"><span>\"+I18N.getMsg(\"js.sql_console.close\")+\"</span></a></td></tr></tbody></table></div>\";//NO I18N\n");
      // copyWithCtrlKey is the fallback copy path. It shows a selected input box, sets Ctrl (17)
      // or Cmd (91) as held on keydown and clears it on keyup, and on C (67) while held removes
      // the box, shows the copied notice and posts a manualClearClipboard request.
      out.write("\t}\n\tdocument.getElementById(\"copyDia\").innerHTML= div;\n}\nfunction copyWithCtrlKey(clipuser)\n{\n\tvar passDiv = document.createElement(\"div\");\n\t passDiv.className=\"password_box\";\n\t var passBox = document.createElement(\"input\");\n\t passBox.value=clipuser;\n\t passBox.id=\"password_text\";\n\t passBox.setAttribute(\"onblur\",\"closeCopyWindow()\");\n\t passDiv.appendChild(passBox);\n\t document.getElementsByTagName(\"body\")[0].appendChild(passDiv);\n\t var passCmd = document.createElement(\"div\");\n\t if (navigator.platform.indexOf(\"Mac\")!=-1)\n\t {\n\t \tpassCmd.innerText = I18N.getMsg('js.general.Copy_Password_Mac');\n\t }\n\t else\n\t {\n\t \tpassCmd.innerText = I18N.getMsg('js.general.Copy_Password');\n\t }\n\t passCmd.className=\"password_cmd licenseband\";\n\t passCmd.title = I18N.getMsg(\"js.general.Copy_or_Clear\");\n\t document.getElementsByTagName(\"body\")[0].appendChild(passCmd);\n\t setTimeout(\"document.getElementById('password_text').select();\",100);\n\t var ctrlDown=false;\n\t var ctrlKey = 17;\n\t var cmdKey = 91;\n\t var cKey = 67;\n\t document.onkeydown=function(e){\n");
      // CopyUserToClip uses window.clipboardData where it exists. Otherwise it selects a temporary
      // div and runs execCommand('copy'). A false result or an exception falls back to
      // copyWithCtrlKey. Every successful copy posts the same clipboard-clear request and hides
      // the notice after 3 seconds.
      out.write("\t\t if (e.keyCode == ctrlKey || e.keyCode == cmdKey)\n\t\t {\n\t\t\t ctrlDown = true;\n\t\t }\n\t\t else if(e.keyCode == 67 && ctrlDown)\n\t\t {\n\t\t\t setTimeout(function(){\n\t\t\t\t passBox.removeAttribute(\"onblur\");\n\t\t\t\t document.getElementById('passwordcopy').className=\"show\";\n\t\t\t\t document.getElementById('passwordcopy').className=\"message_div\";\n\t\t\t\t document.getElementsByTagName(\"body\")[0].removeChild(passDiv);\n\t\t\t\t document.getElementsByTagName(\"body\")[0].removeChild(passCmd);\n\t\t\t\t var params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n\t\t\t\t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n\t\t\t\t setTimeout(\"document.getElementById('passwordcopy').className='hide';\",3000);\n\t\t\t\t clearClip();\n\t\t\t },100);\n\t\t }\n\t }\n    document.onkeyup=function(e){\n   \t if (e.keyCode == ctrlKey || e.keyCode == cmdKey)\n        {\n   \t\t ctrlDown = false;\n        }\n    }\n}\nfunction CopyUserToClip(clipuser)\n{\n\tif (window.clipboardData)\n   {\n   \t\twindow.clipboardData.setData(\"Text\",clipuser);//NO I18N\n   \t\tdocument.getElementById('passwordcopy').className=\"show\";\n");
      out.write("\t\t document.getElementById('passwordcopy').className=\"message_div\";\n\t\t var params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n\t\t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n\t\t setTimeout(\"document.getElementById('passwordcopy').className='hide';\",3000);\n\t\t clearClip();\n   }\n\telse {\n\tvar div = document.createElement(\"div\");\n\tdiv.innerText=clipuser;\n\tdiv.className = \"password_box\";\n\tdocument.getElementsByTagName(\"body\")[0].appendChild(div);\n\t var range = document.createRange();\n\t range.selectNode(div);\n\tif (!window.getSelection().addRange(range))\n\t{\t\n\t\twindow.getSelection().removeAllRanges();\n\t\twindow.getSelection().addRange(range);\n\t}\n\t try\n\t {\n         var successful = document.execCommand('copy');//NO I18N\n\t\t if (successful)\n\t\t {\n\t\t\t document.getElementById('passwordcopy').className=\"show\";\n\t\t\t document.getElementById('passwordcopy').className=\"message_div\";\n\t\t\t var params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n\t\t\t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n");
      out.write("\t\t\t setTimeout(\"document.getElementById('passwordcopy').className='hide';\",3000);\n\t\t\t clearClip();\n\t\t }\n\t\t else\n\t\t {\n\t\t\t copyWithCtrlKey(clipuser);\n         }\n\t }\n\t catch(err)\n\t {\n\t\t copyWithCtrlKey(clipuser);\n\t }\n\t window.getSelection().removeAllRanges();\n\t document.getElementsByTagName(\"body\")[0].removeChild(div);\n\t}\n/*if (window.clipboardData)\n   {\n   \t\twindow.clipboardData.setData(\"Text\",clipuser);//NO I18N\n   }\nelse {\n\t    var divinfo = '<embed src=\"javascript/copytext.swf\" FlashVars=\"copy_str='+encodeURIComponent(clipuser)+'\" width=\"0\" height=\"0\"></embed>';//NO I18N\n\t\t    document.getElementById(\"copyImage\").innerHTML = divinfo;\n\t}*/\n\t//copyDivEnable();\n}\n\nfunction showHelp(){\n\tif(document.getElementById(\"helpDiv\").style.display == \"block\"){\n\t\tdocument.getElementById(\"helpDiv\").style.display = \"none\";\t\n\t}else{\n\t\tdocument.getElementById(\"helpDiv\").style.display = \"block\";\n\t\tif(document.getElementById(\"databaseDropdown\")){\n\t\t\tdocument.getElementById(\"databaseDropdown\").style.display = \"none\";\n\t\t\tdocument.getElementById(\"sql_drpdwn-arrow\").style.display = \"none\";\n");
      out.write("\t\t}\n\t\t\n\t}\n\t\n}\nfunction copyDivEnable(){\n\tjQuery('#chatEnableAlert').addClass('licenseband').removeClass('chatDisable');//NO I18N\n\tdocument.getElementById(\"chatEnableAlert\").innerHTML = \"");
      // Resolved to text on the server, so the copied notice is already localized when the script
      // runs.
      out.print(I18N.getMsg(".index.Copied_to_clipboard"));
      out.write("\";\n\tdocument.getElementById(\"chatEnableAlert\").style.display = \"inline-block\";\n\twindow.setTimeout(\"closeChatAlert();\", 3000);\n}\nfunction chatDisableMsg(){\n\t\n\tif(document.getElementById(\"cat-box\")){\n\t\tdocument.getElementById(\"chatEnableAlert\").innerHTML = I18N.getMsg(\"jsp.chatUtil.No_session_Users\");\n\t\t\n\t}else{\n\t\t");
       // The admin and non-admin branches are chosen on the server, so only one of the two
       // chat-enable hints is sent to the browser.
       if(isAdmin){ 
      out.write("\n\t\tdocument.getElementById(\"chatEnableAlert\").innerHTML = \"");
      out.print(I18N.getMsg("jsp.chatUtil.enableConsoleChat"));
      out.write("\";\n\t\t");
}else{ 
      out.write("\n\t\tdocument.getElementById(\"chatEnableAlert\").innerHTML = \"");
      out.print(I18N.getMsg("jsp.chatUtil.enableConsoleChat_user"));
      out.write("\";\n\t\t");
} 
      out.write("\n\t}\n\tdocument.getElementById(\"chatEnableAlert\").style.display = \"inline-block\";\n\twindow.setTimeout(\"closeChatAlert();\", 3000);\n}\n</script>\n<!--\n<div id=\"toglDiv\" class=\"toglDiv\"     style=\"display:none;\">\n\t<div class=\"group1\" style=\"float: left;width: 50%; overflow: hidden;\">\n\t\n       \n       \n\t</div>\n    \n    <div  style=\"float: right;width: 50%; overflow: hidden; height: 40px;\">\n        <div id=\"SQlPassClose\" onclick=\"closeSqlSesssion();\" class=\"new\" style=\"padding: 8px 15px 7px 15px !important; border-left:1px solid #DBDBDB; display: inline-block; float:right;\">\n            <span>\n                <img src=\".");
      out.print(csspath);
      out.write("/images/close1.png\" height=\"24\" width=\"24\">\n            </span>\n        </div>\n        <div id=\"minimized\" onclick=\"maximize()\"  class=\"new\"   style=\"padding: 10px 15px 7px 15px !important; border-left:1px solid #DBDBDB; display: inline-block; float:right;\">\n            <span>\n                <img src=\".");
      out.print(csspath);
      out.write("/images/chat3.png\" height=\"22\" width=\"22\">\n            </span>\n        </div>\n    </div>\n</div>\n  <div id=\"toglDiv\" style=\"background-color: #FFFFFF;height: 32px;position:fixed;z-index:1;top: 0;transition: top 0.2s ease-in-out;width: 100%;\">\n\t\t<div id=\"sql\" style=\"right: 271px;top: 2px;margin-top: 3px;float: right;margin-right: 74px;margin-left: -40px;\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ChooseDatabase"));
      out.write("',SHADOW,false,WIDTH,150,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA');\" onmouseout=\"UnTip();\" onClick=\"UnTip();\">\n\t\t</div>\n\t<div id=\"navig\" style=\"right: 200px;top: 2px;;margin-top:2px;float:right;margin-right:60px\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.Pageperview"));
      out.write("',SHADOW,false,WIDTH,150,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA');\" onmouseout=\"UnTip();\" onClick=\"UnTip();\">\n\t<select id=\"navigL\" name=\"navigL\" class=\"selectBox2\" style=\"width:125px; height:24px; line-height:226px;\" onchange=\"setNavigLimit(this.value);\">\n\t\t<option class=\"textrow\" value='25'>25</option>\n\t\t<option class=\"textrow\" value='50'>50</option>\n\t\t<option class=\"textrow\" value='75'>75</option>\n\t\t<option selected class=\"textrow\" value='100'>100</option>\n\t</select>\n\t</div>\n\t<div id=\"minimized\" style=\"right: 400px;top: 2px;margin-top:4px;float:right;padding-right:10px;margin-right:10px\" onclick=\"maximize()\" >\n        <div class=\"chattitle\" style=\"cursor:pointer\">");
      out.print(I18N.getMsg("jsp.Player.Group_Chat"));
      out.write("</div>\n        <div class=\"clearfix\"></div>\n        </div>\n        <input type=\"button\" id=\"SQlPassClose\" class=\"closeButton\" onclick=\"closeSqlSesssion();\"/>\n        \n</div>-->\n\n\n\n<style>\n/*These styles are already in our product*/\n.tpblueband{background-color: #2b79b9;border-bottom: 1px solid #004d8f;box-shadow: 0 1px 0 0 #cdcdcd;height: 54px}\n.logo{background-position: 0 3px;background-repeat: no-repeat;display: block;float: left;height: 50px;margin: 0 0 0 -20px;\n    width: 210px}\n.tbwrap{margin: 0 auto;width: 97%}\n\n/*Use the below css*/\n.session-wrapper{background:#f7f7f7;border-bottom:1px solid #e3e1e1}\n.session-head{font-size:18px;font-family:arial;display:inline-block;padding:20px;float:left}\n.session-head sup{font-size:14px;color:red;font-weight:bold;margin-left:5px}\n.ssh-bor{border-left:1px solid #e3e1e1;display:inline-block;float:left;height:63px}\n.computericon{background-position:0 0;width:24px; height:24px;display:inline-block;float:left;margin:5px 10px 0 5px}\n.clock{background-position:-31px -3px;width:20px; height:20px;display:inline-block;float:left;margin:0px 10px 0 8px}\n");
      out.write(".exit{background-position: -3px -36px;display: inline-block;float: left;height: 30px;margin: 18px 10px 0 14px;width: 22px;}\n.chat{background-position: -60px -5px;display: inline-block;float: left;height: 24px;margin: 18px 10px 0 14px;width: 30px;}\n.database{background-position: -4px -71px;display: inline-block;float: left;height: 24px;margin: 18px 10px 0 14px;width: 38px;}\n.arrow{background-position: -4px -71px;display: inline-block;float: left;height: 24px;margin: 18px 10px 0 14px;width: 38px;}\n.acname-title{color:#E66B11;font:16px/38px arial}\n.acdesc{color: #999;display: inline-block;float: left;margin-right:15px;margin-top:3px;font-size: 12px;line-height: 20px;}\n.flleft{float:left}\n.flright{float:right}\n\n.sshclockicon{background:url(.");
      // csspath is given a leading "." so every sprite and image URL resolves relative to the
      // current page path.
      out.print(csspath);
      out.write("/images/sshicon-sprite.png) no-repeat  -59px -109px;width:16px; height:16px;display:inline-block;float:left;margin:3px 5px 0 8px}\n.sshmonitor1{background:url(.");
      out.print(csspath);
      out.write("/images/sshicon-sprite.png) no-repeat;width:24px; height:24px;display:inline-block;float:left;margin:7px 10px 0 8px}\n\t\t\n\n.exittxt-navig{line-height:63px;padding:0 0px 0 0;font-size:14px}\n.extright a{float:right;color:#222}\n.extright-navig a{float:right;color:#222}\n.extright-navig a:hover{ background-color:#EDEDED\n\t}\n\n.extright-navig:hover ul{\n    display: block !important;\n}\n\n.exittxt-db{line-height:63px;padding:0 0px 0 0;font-size:14px}\n\n.extright-db a{float:right;color:#222}\n.extright-db a:hover{ background-color:#EDEDED\n\t}\n.exittxt-db{line-height:65px;padding:0 0px 0 0;font-size:14px}\n.extright a:hover{ background-color:#EDEDED}\n.exittxt{line-height:59px;padding:0 15px 0 0;font-size:14px}\n.sshwin-wrapper{border:1px solid #e3e1e1;padding:9px;background:#fff}\n.sshwindow{background:#252328;color:#00ed00}\n\n.wid60{width:45%}\n.rightpart{width:40%;float:right}\n.drp-dwn{\n    padding: 0;\n}\n.drp-dwn li{    \n     cursor: pointer;\n    line-height: 30px;\n    padding: 0 17px;\n    text-align: left;\n    width: 186px;\n    }\n");
      out.write(".drp-dwn li:hover{  background-color:#EDEDED}\n\n\n.pagination{\ndisplay: inline-block;\n    padding: 0;\n    margin: 0 0 0 10px;}\n    \n.page-li{\n color: #717171;\n    cursor: pointer;\n    display: inline-block;\n    font-size: 0.875em;\n    font-weight: bold;\n    margin-right: 4px;\n    padding: 0 9px;\n    text-decoration: none;\n    text-shadow: 0 1px 0 rgba(255, 255, 255, 1);\n    }\n    \n    .page-li-sel {\n  background: #e9e9e9 none repeat scroll 0 0;\n    border: 1px solid #c0c0c0;\n    border-radius: 3px;\n    color: #717171;\n    cursor: pointer;\n    display: inline-block;\n    font-size: 0.875em;\n    font-weight: bold;\n    margin-right: 4px;\n    padding: 5px 9px;\n    text-decoration: none;\n    }\n    \n.chatDisable {\n    background:#ffecec url(\".");
      out.print(csspath);
      out.write("/images/non_compliant.gif\") no-repeat 10px 50%;\n    border: 1px solid #f5aca6;\n    border-radius: 3px;\n    font-size: 11px;\n    padding: 5px 10px 5px 37px;\n    margin: 4px auto 10px auto;\n}\n.copyEnable {\n    background:#ffecec;\n    border: 1px solid #f5aca6;\n    border-radius: 3px;\n    font-size: 11px;\n    padding: 8px 10px 8px 37px;\n    margin: 6px auto 10px auto;\n}\n.centerDiv{\n    width: auto;\n    display:block;\n    position: absolute;\n    left:38%;\n    }\n.sqlarr {\n    background-position: -51px -66px;\n    display: inline-block;\n    float: right;\n    height: 20px;\n    margin-right: -8px;\n    margin-top: -30px;\n    width: 20px;\n}\n.sqlhelpdiv {\n    background-color: #fff;\n    border: 1px solid #ccc;\n    border-radius: 2px;\n    height: auto;\n    padding: 10px 15px 0;\n    position: absolute;\n    right: 3px;\n    width: 400px;\n    z-index: 99;\n}\n\n.sqlhelpdiv p {\n    border-bottom: 1px solid #e2e2e2;\n    font-size: 14px;\n    line-height: 30px;\n}\n.sqlhelpdiv ul li {\n    line-height: 18px;\n    padding-bottom: 7px;\n}\n");
      out.write(".sqlhelpdiv  ul {\n    padding-left: 20px;\n}\n.databasearrow { background-position: -51px -75px; height: 15px; margin-left: 30px; margin-top: 53px; position: absolute; width: 24px; z-index: 9999;right:377px; }\n.dbddown{\nbackground-color: #fff;\n    border: 1px solid #ddd;\n    border-radius: 0 0 3px 3px;\n    box-shadow: 0 1px 3px rgba(0, 0, 0, 0.1);\n    right: 198px;\n    list-style: outside none none;\n    margin: 20px 0 0;\n   text-align: left !important;\n    width: 220px;\n    font-size:12px;\n    overflow-y:auto;\n    overflow-x:hidden;\nborder:1px solid #ccc;border-radius:3px;position:absolute;top:45px;z-index:99;\nmin-height:50px;max-height:200px}\n.toparrow{background-color:#ccc;width:15px; height:15px;margin-top:-10px;margin-left:30px;}\n.open-new-win { background:url(.");
      out.print(csspath);
      out.write("/images/open-new-window-black.png)no-repeat 0 0; display: inline-block; height: 16px; padding: 0 3px; vertical-align: middle; width: 16px; }\n</style>\n\n\n<div class=\"session-wrapper\">\n\t<div class=\"session-head\">");
      // Heading text from the Live message, with "SQL" filled in as its argument.
      out.print(I18N.getMsg("jsp.ssh.Live",new Object[]{"SQL"}));
      out.write("</div>\n    <div class=\"ssh-bor\"></div>\n    \n    <div class=\"flleft wid60\">\n    \t<div class=\"sshmonitor1\"></div>\n    \t<div class=\"acname-title\">");
      // Header line shows account@host followed by the resource name in brackets. The account and
      // resource values are the encoded forms from above.
      out.print(user);
      out.write('@');
      out.print(hostName);
      out.write(" - (");
      out.print(resourceName);
      out.write(")\n    </div>\n    \n    <div class=\"flleft\">\n    <div class=\"sshclockicon\"></div>\n    <div class=\"acdesc\">");
      // getTime returns epoch milliseconds as a long. DateFormat.format accepts a Number, so the
      // long is formatted as that instant.
      out.print(I18N.getMsg("jsp.ssh.Initiated_At",new Object[]{df.format(startTime.getTime())}));
      out.write("</div>\n    </div>\n    \n    </div>\n  \n    <div class=\"rightpart\">\n    \n    <div class=\"extright\" id=\"SQlPassClose\" onclick=\"closeSqlSesssion();\">\n    <a href=\"#\">\n    <div class=\"flright exittxt\">");
      out.print(I18N.getMsg("jsp.ssh.exit"));
      out.write("</div>\n    <div class=\"sshicon-sprite exit flright\"></div>\n    <div class=\"ssh-bor flright\"></div>\n    </a>\n    </div>\n    \n     <div id =\"chatDiv\" class=\"extright\" onclick=\"chatDisableMsg()\">\n    <a id=\"minimized\" href=\"#\">\n    <div class=\"flright exittxt\" >");
      out.print(I18N.getMsg("jsp.Player.Group_Chat"));
      out.write("</div>\n    <div id=\"chatIcon\" class=\"sshicon-sprite chat flright\"></div>\n    <div class=\"ssh-bor flright\"></div>\n    </a>\n    </div>\n    \n    \n    <!--  <div  class=\"flleft exittxt\" style=\"padding: 0px 10px 7px 25px !important; border-left:1px solid #DBDBDB;\">");
      out.print(I18N.getMsg("jsp.Player.Limit_Rows"));
      out.write("</div>-->\n    <div class=\"extright-navig\">\n   \t\n     <!--  <a id=\"navig\" href=\"#\">\n    <div class=\"flright exittxt-navig\" >\n    \t    <span style=\"padding-left:10px;\"id=\"navigLspan\">100</span>\n    \t    <span style=\"float:right;top: 13px;padding-left: 13px;padding-right: 13px;\">\n                <img src=\".");
      out.print(csspath);
      out.write("/images/down-arrow.png\" height=\"16\" width=\"16\">\n            </span>\n\t</div>\n\t</a>\n            \n           <div id=\"navig\" class=\"new\">\n\t\t\t<ul class=\"drp-dwn\">\n                <li id='25' value='25' onclick=\"setNavigLimit(this.id)\" onmouseover=\"\">25</li>\n                <li id='50' value='50' onclick=\"setNavigLimit(this.id)\" onmouseover=\"\">50</li>\n                <li id='75' value='75' onclick=\"setNavigLimit(this.id)\" onmouseover=\"\">75</li>\n                <li id='100' value='100' onclick=\"setNavigLimit(this.id)\" onmouseover=\"\">100</li>\n            </ul>\n    </div>-->\n    <div class=\"ssh-bor flright\"></div>\n    </div>\n    \n    \n    \t<!--    <div  class=\"flright exittxt\" style=\"padding: 0px 10px 7px 25px !important; border-left:1px solid #DBDBDB; float:left;\">");
      out.print(I18N.getMsg("jsp.Player.Limit_Rows"));
      out.write("</div>\n     <div id=\"navig\" class=\"new\"  style=\"padding: 0px 15px 0px 15px !important; border-right:1px solid #DBDBDB; width: 9%; float:left;\">\n            \n            \n        </div>\n        -->\n        <input type=\"hidden\" id=\"auditId\" value=\"");
      // These hidden inputs pass the server values to client scripts, which read them by element
      // id. start, end, dbId and qryId start empty, and breakQery and isClosed start as "false".
      out.print(auditId);
      out.write("\"/>\n\t\t<input type=\"hidden\" id=\"orgId\" value=\"");
      out.print(orgKey);
      out.write("\"/>\n\t\t<input type=\"hidden\" id=\"hostName\" value=\"");
      out.print(hostName);
      out.write("\"/>\n\t\t<input type=\"hidden\" id=\"browser\" value=\"");
      out.print(browser);
      out.write("\"/>\n\t\t<input type=\"hidden\" id=\"defDb\" value=\"");
      out.print(defaultDb);
      out.write("\"/>\n\t\t<input type=\"hidden\" id=\"token\" value=\"");
      // The same token value that was just stored in the session under the SQL_QUERY_SESSION_TOKEN
      // key.
      out.print(clientToken);
      out.write("\"/>\n\t\t<input type=\"hidden\" id=\"breakQery\" value=\"false\"/>\n\t\t<input type=\"hidden\" id=\"start\" value=\"\"/>\n\t\t<input type=\"hidden\" id=\"end\" value=\"\"/>\n\t\t<input type=\"hidden\" id=\"dbId\" value=\"\"/>\n\t\t<input type=\"hidden\" id=\"userName\" value=\"");
      out.print(user);
      out.write("\"/>\n\t\t<input type=\"hidden\" id=\"qryLen\" value=\"");
      // The query length limit, 1000 unless the system property says otherwise.
      out.print(queryLength);
      out.write("\"/>\n\t\t<input type=\"hidden\" id=\"syncType\" value=\"");
      out.print(syncType);
      out.write("\"/>\n\t\t<input type=\"hidden\" id=\"isClosed\" value=\"false\"/>\n\t\t<input type=\"hidden\" id=\"qryId\" value=\"\"/>\n         ");
      // The database picker div and its getDbName call are written only when the sync type is
      // neither oracle nor sybase, compared case-insensitively. For any other type, such as mysql,
      // both are included.
      if(!(syncType.equalsIgnoreCase("oracle")|| syncType.equalsIgnoreCase("sybase"))){
      out.write("\n      <div id=\"sql\"  class=\"extright-db\"  style=\"width:45%; float:right;\">\n      </div>\n\t\t<script>getDbName();</script>\n\t     ");
}
      // The default row limit of 100 matches the item pre-marked page-li-sel in the pagination
      // list that follows.
      out.write("\n       </div>\n    \n    <div style=\"clear:both\"></div>\n</div>\n<input type=\"hidden\" id=\"navigL\" value=\"100\"/>\n<div align=\"center\" class=\"centerDiv\">\n<div class=\"chatDisable\" id=\"chatEnableAlert\" style=\"display:none;\"></div> \n</div>\n<div id =\"pagination\" style=\"margin:6px;text-align: right;\">");
      out.print(I18N.getMsg("jsp.Player.Limit_Rows"));
      // Each page-size item passes its own id, 25, 50, 75 or 100, to setNavigLimit.
      out.write("<ul class=\"pagination\">\n                <li class=\"page-li\"id=\"25\" value=\"25\" onmouseover=\"\" onclick=\"setNavigLimit(this.id)\" value=\"25\">25</li>\n                <li class=\"page-li\"id=\"50\" value=\"50\" onclick=\"setNavigLimit(this.id)\" onmouseover=\"\">50</li>\n                <li class=\"page-li\"onmouseover=\"\" onclick=\"setNavigLimit(this.id)\" value=\"75\" id=\"75\">75</li>\n                <li class=\"page-li-sel\"onmouseover=\"\" onclick=\"setNavigLimit(this.id)\" value=\"100\" id=\"100\">100</li>\n            </ul>\n         <img onclick=\"showHelp();\" width=\"18\" height=\"18\"  style=\"padding-right:5px;padding-left:40px;cursor:pointer;\"src=\".");
      out.print(csspath);
      out.write("/images/contexthlp.gif\"> </div>\n<div id =\"helpDiv\"  style=\"display:none;\"><div class=\"sqlhelpdiv\">\n<div class=\"sshicon-sprite sqlarr flright\">\n</div>\n");
      // The help text message takes "exit" and "quit" as its two arguments.
      out.print(I18N.getMsg("jsp.sqlpasswords.sqlHelpText",new Object[]{"exit","quit"}));
      out.write("\n</div></div>\n<div class=\"sshwin-wrapper\" id=\"sql-wrapper\"  style=\"width:90%;margin:6px auto 10px auto;\">\n\t<div class=\"sshwindow\" id=\"sql-wrapper-window\" style=\"padding:10px; padding-left:7px;\"> \n\t <div align=\"center\" class=\"hide\" id=\"columnvaluecopy\" style=\"top:67px\"><span style=\"padding:3px 100px;font: normal 11px Verdana, Arial, Helvetica, sans-serif;border: 1px solid #EDBA44;background-color:#FFE19B;color:#000000;\">");
      out.print(I18N.getMsg(".index.Copied_to_clipboard"));
      out.write("</span></div>\n\t<div id=\"copycolumntext\" class=\"hide\"></div>\n\t<div id=\"copytext\"></div>\n\t  <div id=\"SqlPasswordsDiv\" style=\"overflow: auto; display:inline-block;\" onscroll=\"scrollFunction()\"></div>\n\t</div>\n</div>\n\n\n<div id=\"db\"></div>\n<div id=\"copyDia\" style=\"position: fixed; top: 30%; left: 40%;z-index:0\"></div>\n\n<script type='text/javascript' src='/javascript/SqlPasswords.js'> </script>\n<script type='text/javascript' src='/dwr/engine.js'> </script>\n<script type='text/javascript' src='/dwr/util.js'> </script>\n<script type='text/javascript' src='/dwr/interface/DWRChat.js'></script>\n");
 // The chat box, its second auditId input, the login name and the message area are written only
 // when the chat-disable setting is off.
 if(!isChatDisable){
      out.write("\n<div id=\"cat-box\" class=\"cat-box\" style=\"width:300px;    position: fixed;right:0px;bottom:0px; border:1px solid #c8c8c8; border-radius:3px; margin-top:30px; font-family:arial;\"> \n<div class=\"chat-header\" id=\"header\"> \n<div class=\"smallchat_icon\" id=\"chatIconSmall\"></div><div class=\"caption\" style=\"font-weight:bold;font-size: 14.5px;\">");
      out.print(I18N.getMsg("jsp.Player.Group_Chat"));
      out.write("<div class=\"sqlcloseimg\" onclick=\"minimize();\"> </div></div> \n\n\t</div> \n\t<div class=\"chat-body\" style=\"padding: 15px; background-color:rgb(247, 247, 247)\"> \n\t    <div class=\"alert-box\" id=\"erroralert\" style=\"display:none;\">");
      out.print(I18N.getMsg("jsp.ChatErrorMessage.alert"));
      out.write("</div> \n\t    <div id=\"chat-scroller\" class=\"chat-scroller\" style=\"overflow: auto; width: 100%; height: 270px;\"> \n\t<div id=\"chats\" class=\"chats\" style=\"list-style:none; margin:0; padding:0;\"> \n\t</div> \n\t <div id=\"joined\" class=\"joininfo\" style=\"display: none\"></div>\n\t</div> \n\t</div> \n<div class=\"chat-form\" id=\"form\"> \n\t<div class=\"input-group\"> \n\t<input type=\"hidden\" id=\"auditId\" value=\"");
      out.print(auditId);
      out.write("\"/> \n\t            <input type=\"hidden\" id=\"loginName\" value=\"");
      // Same principal name as loginName above; both come from the request's authenticated user.
      out.print(loginUserName);
      out.write("\"> \n<textarea id=\"msgTxtarea\" placeholder=\"");
      out.print(I18N.getMsg("jsp.player.message"));
      out.write("\" style=\" resize:none; padding: 5px;width: 266px;border: 1px solid rgb(200, 200, 200); border-radius: 2px; height: 18px;padding: 6px 5px 4px;font-family: Verdana;font-size:12px;\" onfocus=\"rmvcmdfocus()\" onkeydown=\"chatEventListener(event)\"></textarea> \n\t</div> \n\t</div> \n\t</div>\n");
}
      out.write("\n\n\n\n<script>\n\tjQuery(document).ready(function() {\n\t\tdocument.title=\"");
      // Arguments follow the message order: user, host, then "SQL". The title is set once the
      // document is ready.
      out.print(I18N.getMsg("jsp.ssh.Live_Title",new Object[]{user,hostName,"SQL"}));
      out.write("\";\n\t});\n\t</script>\n<script>\n\tdwr();\n\tterminalWindow( \"");
      // The nine values are passed by position, in this order: resourceId, accountId, hostName,
      // port, browser, record, fileName, auditId, orgKey. Any change must keep the order that
      // terminalWindow expects. resourceId and accountId have already been parsed as longs above.
      out.print(resourceId);
      out.write("\" , \"");
      out.print(accountId);
      out.write("\", \"");
      out.print(hostName);
      out.write("\", \"");
      out.print(port);
      out.write("\", \"");
      out.print(browser);
      out.write("\", \"");
      out.print(record);
      out.write("\", \"");
      out.print(fileName);
      out.write("\", \"");
      out.print(auditId);
      out.write("\", \"");
      out.print(orgKey);
      // Closing the window or leaving the page calls closeSqlSessionOnUnload. On load, isClosed is
      // reset to "false".
      out.write("\" );\n\tdocument.body.id=\"sqlBody\";\n\twindow.onbeforeunload = function() {\n\t\tcloseSqlSessionOnUnload();\n\t\treturn null;\n\t };\n\t window.onload = function(){\n\t\t document.getElementById(\"isClosed\").value =  \"false\";\n\t };\n\t/* jQuery(window).bind('beforeunload', function(){\n\t\t closeSqlSessionOnUnload();\n\t });*/\n/*\twindow.onunload = function() {\n\t\tcloseSqlSessionOnUnload();\n\t};  */\n\t\n\t\n</script>\n");
 // Starts receiving chat messages and collapses the box, only when the chat box was written above.
 if(!isChatDisable){
      out.write("\n<script>\n\trcvMsgGen();\n\tminimize();\n</script>\n");
}
      out.write('\n');
 // Written only when a default database was found. The client then applies the filter only if the
 // defDb input's value is non-empty.
 if(defaultDb != null){
      out.write("<script>var defDb=document.getElementById(\"defDb\").value;\nif(defDb){\nsetSqlDataBaseFilter(defDb);}</script>");
} 
      // Sizes the console from the window height, minus 136 px for the wrapper and 155 px for the
      // inner window. A click on the body refocuses the command line only while chat is hidden and
      // the copy dialog's zIndex is not -1.
      out.write("\n<script>\n\t\tjQuery('#chat-scroller').niceScroll();//NO I18N\n\t\tjQuery('#sqlBody').click(function (){//NO I18N\n\t\t\tvar miniMize = document.getElementById(\"cat-box\").style.visibility;\n\t\t\tvar copyDia = document.getElementById(\"copyDia\").style.zIndex;\n\t\tif((miniMize == \"hidden\")  && (copyDia != \"-1\")){\n\t\t\tjQuery('#cmdline').focus();}//NO I18N\n\t\t});\n\t\tjQuery('#SqlPasswordsDiv').click(function (){//NO I18N\n\t\t\tdocument.getElementById(\"helpDiv\").style.display = \"none\";\t\n\t\t\tif(document.getElementById(\"databaseDropdown\")){\n\t\t\t\tdocument.getElementById(\"databaseDropdown\").style.display = \"none\";\n\t\t\t\tdocument.getElementById(\"sql_drpdwn-arrow\").style.display = \"none\";\n\t\t\t}\n\t\t});\n\tdocument.getElementById(\"sql-wrapper\").style.height= window.innerHeight - 136 +\"px\";//NO I18N\n\tdocument.getElementById(\"sql-wrapper-window\").style.height= window.innerHeight - 155 +\"px\";//NO I18N\n\tdocument.getElementById(\"SqlPasswordsDiv\").style.maxHeight= window.innerHeight - 155 +\"px\";//NO I18N\n\tjQuery.fn.shake = function() {\n\t    jQuery.noConflict();\n");
      // The shake effect moves the element 10 px left and back, three times, using 5 ms and 10 ms
      // animation steps.
      out.write("\t    this.each(function(i) {\n\t        jQuery(this).css({ \"position\" : \"relative\" }); //No I18N\n\t        for (var x = 1; x <= 3; x++) {\n\t            //jQuery(this).animate({ left: -25 }, 10).animate({ left: 0 }, 50).animate({ left: 25 }, 10).animate({ left: 0 }, 50);\n\t            jQuery(this).animate({ left: -10 }, 5).animate({ left: 0 }, 10);\n\t        }\n\t    });\n\t    return this;\n\t}\n</script>\n\n\n");
        } catch (Throwable t) {
            // SkipPageException means the page chose to stop output, so it is neither cleared nor
            // reported.
            if (!(t instanceof javax.servlet.jsp.SkipPageException)){
                out = _jspx_out;
                // With a non-zero buffer: if the response is already committed, what is left is
                // flushed, because the sent part cannot be taken back. Otherwise the buffer is
                // cleared so the error output does not follow a half-written page.
                if (out != null && out.getBufferSize() != 0)
                    try {
                      if (response.isCommitted()) {
                        out.flush();
                      } else {
                        out.clearBuffer();
                      }
                    } catch (java.io.IOException e) {}
                // With a page context, the page context's exception handling deals with the
                // failure. If getPageContext itself failed, the error is wrapped and rethrown as a
                // ServletException.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
                else throw new ServletException(t);
            }
        } finally {
            // Runs on success and on failure, giving the page context and its writer back to the
            // factory.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
  }
}
