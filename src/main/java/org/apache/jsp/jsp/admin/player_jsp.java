/*
 * Renders the browser page for one audited remote session, chosen by the auditId request
 * parameter, as one of three views: recorded playback, live shadowing, or access denied.
 * _jspService loads the matching audit row, decides from the caller's roles and password ownership
 * whether the caller may see it, and then writes HTML, CSS and inline JavaScript built from that
 * row's values. RDP and VNC recordings get a canvas player that streams over a WebSocket. Other
 * recorded types are decrypted on the server and printed as text. Shadowing gets a polling script
 * and, optionally, a chat box. The static import sets and _jspInit are ready before the first
 * request arrives.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SessionTracker;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.jsp.SkipPageException;

import org.apache.commons.io.IOUtils;

/**
 * Servlet that the container drives through the HttpJspBase life cycle: _jspInit once after the
 * servlet config is available, _jspService once per request, and _jspDestroy when the servlet is
 * unloaded. All per-request state lives in local variables of _jspService, so one instance can
 * serve concurrent requests; the only instance fields are written once in _jspInit.
 */
public final class player_jsp extends org.apache.jasper.runtime.HttpJspBase    implements org.apache.jasper.runtime.JspSourceDependent,        org.apache.jasper.runtime.JspSourceImports {

  /**
   * One shared JspFactory for every instance. It hands out a PageContext at the start of each
   * request and takes it back in the finally block, so these two calls must stay paired.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Nothing in this class ever assigns this map, so getDependants always returns null and the
   * runtime sees no tracked dependencies for the page.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports. The runtime reads them through getPackageImports when it needs
   * to resolve unqualified class names, so the set must list every package the page relies on that
   * way.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names the page imports, reported through getClassImports. The static
   * initializer fills both sets once, when the class loads, and nothing later changes them.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // A HashSet is enough here because callers only test membership; insertion order and
    // duplicates do not matter.
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("java.util.ArrayList");
    _jspx_imports_classes.add("org.apache.commons.io.IOUtils");
    _jspx_imports_classes.add("java.text.SimpleDateFormat");
    _jspx_imports_classes.add("com.adventnet.passtrix.MSPUtil");
    _jspx_imports_classes.add("com.adventnet.authentication.util.AuthUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.I18NUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.ClientUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.RecordingAutoLogonUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.organization.OrganizationUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.SessionTracker");
    _jspx_imports_classes.add("java.util.Iterator");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.edition.FeatureEditionMapper");
    _jspx_imports_classes.add("com.adventnet.i18n.I18N");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.PasswordUtils");
  }

  /**
   * Written by _jspInit and never read by _jspService, which uses no expression language.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Written by _jspInit from the servlet config; _jspService never uses it, because it creates no
   * tag handlers.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Hands back the static field unchanged. Since that field is never assigned, the result is null.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the static set itself, not a copy, so callers share the instance filled in the static
   * block.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared class-import set built by the static initializer.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Must run after the servlet config exists, because both lookups go through getServletConfig().
   * The container guarantees that by calling it from init before any request is served.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing was acquired at init time that needs releasing, so the body is empty.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles one request from start to finish: method check, page context setup, lookup of the
   * audit row, the access decision, one of three page bodies, and finally error handling and
   * release of the page context. All page text goes through out, which buffers up to 8192
   * characters.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD may render the page. Any method is still allowed on an ERROR
    // dispatch, so the container can use this page while handling an error raised elsewhere.
    final java.lang.String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // Replies with a 405 status and returns before a page context exists, so the finally block
      // is never entered for rejected methods.
      response.sendError(405, "JSPs only permit GET POST or HEAD");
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
      // The content type is set before getPageContext creates the writer, because a response's
      // type can no longer take effect once its writer has been obtained.
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required (so one is created if missing), a
      // buffer of 8192 characters, and autoflush on. Until 8192 characters are written nothing
      // reaches the client, which lets the catch block clear a partial page instead of sending it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
                      null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The doctype and the jQuery scripts are written before the html element that appears
      // further down, so the browser parses them ahead of the document's head.
      out.write("<!--$Id$-->\n<!doctype html>");
      out.write("\n\n\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=10\"/> ");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<script type=\"text/javascript\" src=\"/javascript/jquery-1.10.1.min.js\"></script>\n<script type=\"text/javascript\" src=\"/javascript/jquery.nicescroll.js\"></script>\n\n");


	// The logo file name is used only in the access-denied branch, where it forms the banner image
	// path.
	String filename = MSPUtil.getLogoFileName();
	request.isUserInRole("Administrator");
	String buildNumber = PersistenceHandler.getProductBuildNumber();
	// The system property css.path, if set, overrides the THEME_DIR request attribute. If neither
	// is set, concatenating "" with a null reference yields the four-character text null, and
	// every stylesheet image path is built from that.
	String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
	// isPAdmin and isGuest are the only roles that change allowedUser. A caller with neither role
	// keeps the default of true.
	boolean isPAdmin = request.isUserInRole("Password Administrator");
	Boolean isGuest = request.isUserInRole("Password User");
	// orgKey is printed into the RDPPlayer request and the WebSocket URL, which carry the caller's
	// organization to the server.
	String orgKey = OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal());

	// auditId comes straight from the request. It is used in the database criteria and, after
	// encoding, inside script strings and attributes later in the page.
	String auditId = request.getParameter("auditId");
	
	// Only an empty string becomes "-1". A missing parameter stays null and is passed to the
	// criteria as null.
	auditId = ("".equals(auditId))?"-1":auditId;
	
	// The same table name has to be used for the column, the fetch and getRows; otherwise the
	// iterator finds no rows even when the query matched.
	String auditTableName = MSPUtil.getAuditTableName();//No I18N
	// 0 is the EQUAL comparator
 	Criteria cr = new Criteria(new Column(auditTableName, "AUDITID"), auditId, 0);//No I18N
	// Fetches every audit row whose AUDITID equals the request value.
	DataObject dataObj = PersistenceHandler.getObjects(auditTableName,cr);
	 Iterator it = dataObj.getRows(auditTableName);
   	 Row rw = null;
   	String resName = "";
   	String accountName = "";
   	Long resourceId = null;
   	Long accountId = null;
   	// The loop keeps only the last row's values. With several matches the last one wins. With
   	// none, rw stays null and resourceId and accountId stay null, which the recorded-session
   	// condition below rejects.
   	while(it.hasNext()){
   		rw = (Row)it.next();
   		resourceId= (Long)rw.get("RESOURCEID");//No I18N
   		accountId= (Long)rw.get("ACCOUNTID");//No I18N
   		resName = PersistenceHandler.getResourceName(resourceId);
   		accountName = (String)rw.get("LOGINNAME");//No I18N
   	}
   	// Reads the login name of the credential bound to the current request.
   	String userName = AuthUtil.getUserCredential().getLoginName();//No I18N
	PersistenceHandler.getUserId(userName);

	// type chooses the view: RDP, VNC, Telnet, SSH or SQL for playback, SHADOWING for a live view,
	// and anything else leads to the denied page. protocol matters only in the shadowing branch.
	String type = request.getParameter("type");
	String protocol = request.getParameter("protocol");        
	// The detected browser string is printed into the client script, where the copy dialog
	// compares it with "IE".
	String browser = PMPUtils.getBrowserType(request);
	// Access starts out granted; the role checks below can only take it away.
	boolean allowedUser = true;
	
	// buildNumber becomes part of each script path, for example /javascript/V<build>/pmp.js, so
	// every build is served from its own set of URLs.
	out.write("\n<script type=\"text/javascript\" src=\"/framework/javascript/prototype.js\"></script>\n<script src=\"/javascript/V");
	out.print( buildNumber );
	out.write("/thirdparty.js\" type='text/javascript'></script>\n<script src=\"/javascript/V");
	out.print( buildNumber );
	out.write("/framework.js\" type='text/javascript'></script>\n<script src=\"/javascript/V");
	out.print( buildNumber );
	out.write("/pmp.js\" type='text/javascript'></script>\n\n\n");

	// Access rule: a Password Administrator may view only when PasswordUtils.isPasswordOwner
	// confirms ownership of the account's password, and a Password User is always refused. For
	// example, a caller who is a Password Administrator but not the owner ends with allowedUser
	// false and lands on the denied page.
	if(isPAdmin) {
		// accountId is null when no audit row matched, so the password lookup receives null in
		// that case.
		Long passwordId = PersistenceHandler.getPasswordId(accountId);
		if(!PasswordUtils.isPasswordOwner(passwordId, request)){
			allowedUser = false;
		}
	} else if (isGuest) {
		allowedUser = false;
	}
	// Playback runs only when access is allowed, the type is one of the five recorded types, and
	// the row gave both ids. Both ids being non-null implies at least one row was read, so rw is
	// set for the row reads below. Failing any part, including a type such as SHADOWING sent by a
	// caller who was refused, falls through to the later branches.
	if(allowedUser && ("RDP".equals(type) || "VNC".equals(type) || "Telnet".equals(type) || "SSH".equals(type) || "SQL".equals(type)) && resourceId != null && accountId != null)
   	{
   		// These values come straight from the last audit row. accName and rName may be replaced
   		// below by names parsed from the REASON text.
   		String rName = (String)rw.get("RESOURCENAME");//No I18N
   		String accName = (String)rw.get("LOGINNAME");//No I18N
   		String optBy =(String)rw.get("OPERATEDBY");//No I18N
   		String ipAddr =(String)rw.get("IPADDRESS");//No I18N
   		String loginName =(String)rw.get("LUSER");//No I18N
   		// The resource id is looked up again from the row's resource name to find its DNS name. A
   		// null dnsName changes the header layout in the text-player view.
   		Long resId =PersistenceHandler.getResourceId(rName,null);
   		String dnsName=PersistenceHandler.getDNSName(resId);
   		// LASTACCESSEDTIME is turned into epoch milliseconds. The pattern prints month
   		// abbreviation, day, year and a 12-hour time with an AM/PM marker, using the server's
   		// default locale and time zone.
   		Long time = ((java.sql.Timestamp)rw.get("LASTACCESSEDTIME")).getTime();//No I18N
   		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
   		String userSessionTime = dateFormat.format(time);
   		// Only RDP gets a longer display label; the other types are shown as given.
   		String typeStr = "RDP".equals(type)? "Windows RDP" : type; //NO I18N
   		String titleTxt = "";
   		String reason = (String)rw.get("REASON");//No I18N
   		// A reason containing the console marker text turns the RDP label into the console
   		// variant. That variant also selects a different player window title in broadcast.
   		if(typeStr.equals("Windows RDP") && reason.contains("RDP Console Session")){
            typeStr = "Windows RDP console";
   		}
   		String slashEscapedAccName ="";
   		String subString="";
   		// Parses the account and host out of the reason text. The code takes the text after the
   		// localized connect message, up to but not including the character just before the first
   		// '(', and splits it at the first '@'. For example, a remainder of "admin@srv01 (RDP)" has
   		// '(' at index 12, so the slice is the 11 characters "admin@srv01", giving accName "admin"
   		// and rName "srv01".
   		int startLocation = reason.indexOf(I18N.getMsg("java.PMPUtils.Connect_to_the_machine"));//NO I18N
   		// When the message text is absent, or no '(' or '@' follows it, the names read from the
   		// row stay as they are.
   		if(startLocation!=-1){
   			startLocation = startLocation + I18N.getMsg("java.PMPUtils.Connect_to_the_machine").length();//NO I18N
   			subString = reason.substring(startLocation);
   			int openBracketLoc = subString.indexOf('(');//NO I18N
   			if(openBracketLoc != -1)
   			{
   				// The end index is startLocation plus openBracketLoc minus 1, which drops the
   				// character just before '(', normally the separating space.
   				subString = reason.substring(startLocation,(startLocation+openBracketLoc-1));
   				int ampersatLocation = subString.indexOf('@');
   				if(ampersatLocation!=-1){
   					accName = subString.substring(0,ampersatLocation);
   					rName = subString.substring(ampersatLocation+1);
   					
   				}
   			}
             
   		}
   		// Doubles each backslash so a name such as CORP\alice reaches the document.title string
   		// literal in broadcast as CORP\\alice, which the browser reads back as a single backslash.
   		slashEscapedAccName = accName.replace("\\", "\\\\");
   		
   		// The VNC title message takes five arguments and leaves out the account name; every other
   		// type uses the six-argument message that includes accName.
   		if("VNC".equals(type))//NO I18N
   		{
   			titleTxt = I18N.getMsg("jsp.vnc.PlayerTitle", new Object[]{ optBy,userSessionTime,rName,typeStr,ipAddr});
   		} else
   		{
   			titleTxt = I18N.getMsg("jsp.rdp.PlayerTitle", new Object[]{ optBy, userSessionTime, rName, accName, typeStr, ipAddr });
   		}
	
	// The document head begins here, after the scripts already written above it.
	out.write("\n<html>\n\t<head>\n\t\t<meta http-equiv=\"X-UA-Compatible\" content=\"chrome=1\">\n\t\t<title>CalvoDex Password Manager Pro</title>");
	out.write("\n\t\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n\t\t<meta name=\"viewport\"content=\"width=device-width, initial-scale=10.0, minimum-scale:0.1, maximum-scale=8, user-scalable=Yes\" />\n\t\t<meta name=\"apple-mobile-web-app-capable\" content=\"yes\" />\n\t\t<meta name=\"application-name\" content=\"Spark Player\" />\n\t\t<link rel=\"apple-touch-icon\" href=\"rdp.png\" />\n\t\t<meta name=\"application-name\" content=\"Spark Player\" />\n\t\t<link rel=\"SHORTCUT ICON\" href=\"rdp.ico\" />\n\t\t<link rel=\"icon\" href=\"rdp32.png\" sizes=\"32x32\" />\n\t\t<link rel=\"icon\" href=\"rdp48.png\" sizes=\"48x48\" />\n\t\t<script type=\"text/javascript\" src=\"/javascript/hi5_min.js\"></script>\n\t\t");
	out.write("\n\t\t<script type=\"text/javascript\" src=\"/javascript/resource.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/javascript/surface_min.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/javascript/vncutil_min.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/javascript/vnc_min.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/javascript/rdp_min.js\"></script>\n");
	out.write("\t\t<script type=\"text/javascript\" src=\"/javascript/player_min.js\"></script>\n\t\t");
	// var hi5 = hi5 || {} keeps any hi5 object that the earlier scripts created and adds appcfg to
	// it, turning off the player's own title setting, messages and automatic scaling and making
	// its toolbar fadable.
	out.write("\n\t\t<script type=\"text/javascript\" src=\"/javascript/strings-en.js\"></script>\n\t\t<script type=\"text/javascript\" src=\"/framework/javascript/prototype.js\"></script>\n\n\t\t<script>\n\t\tvar hi5 = hi5 || {};\n\t\thi5.appcfg = {\n\t\t img: {},\n\t\t\ttoolbar: {\n\t\t\t\tfadable: !0\n\t\t\t},\n\t\tsetTitle: false,\n\t\tdisplayMsg: false,\n\t\tautoScale: false\n\t\t}\n\t\t</script>\n\t\t<style>\n\t\t\t.seekbar {\n\t\t\tpadding: 1px;\n\t\t\tborder: 1px solid #222;\n\t\t\theight: 4px;\n\t\t\tbackground-color: #ddd;\n\t\t\t}\n\n\t\t\t.seekpos {\n\t\t\theight: 100%;\n\t\t\tfloat: left;\n\t\t\twidth: 100%;\n\t\t\tbackground: #7abcff;\n\t\t\tbackground: -moz-linear-gradient(top,  #7abcff 0%, #60abf8 44%, #4096ee 100%);\n\t\t\tbackground: -webkit-gradient(linear, left top, left bottom, color-stop(0%,#7abcff), color-stop(44%,#60abf8), color-stop(100%,#4096ee));\n\t\t\tbackground: -webkit-linear-gradient(top,  #7abcff 0%,#60abf8 44%,#4096ee 100%);\n\t\t\tbackground: -o-linear-gradient(top,  #7abcff 0%,#60abf8 44%,#4096ee 100%);\n\t\t\tbackground: -ms-linear-gradient(top,  #7abcff 0%,#60abf8 44%,#4096ee 100%);\n");
	out.write("\t\t\tbackground: linear-gradient(to bottom,  #7abcff 0%,#60abf8 44%,#4096ee 100%);\n\t\t\tfilter: progid:DXImageTransform.Microsoft.gradient( startColorstr='#7abcff', endColorstr='#4096ee',GradientType=0 );\n\t\t\t}\n\t\t\t#customTooltip{\n\t\t\t\tz-index: 999;\n\t\t\t\theight: 15px; \n\t\t\t\twidth: auto; \n\t\t\t\ttext-align:center; \n\t\t\t\tbackground-color:white;\n\t\t\t\ttop:0px;\n\t\t\t\tborder: 1px solid;\n\t\t\t\tborder-radius: 3px;\n\t\t\t\tpadding: 1px 7px 0 7px;\n\t\t\t\tfont: normal 12px arial;\n\t\t\t\tdisplay:none;\n\t\t\t\tposition:absolute;\n\t\t\t}\n\t\t\t.bgblack {\n\t\t\tbackground:url(\".");
	// Each image URL starts with '.' followed by csspath, so the theme images are resolved
	// relative to the page's own URL.
	out.print(csspath);
	out.write("/images/bgblack.png\") #222;\n\t\t\tborder-top: 1px solid #111111;\n\t\t\tbottom: 0;\n\t\t\tdisplay: block;\n\t\t\tpadding: 0;\n\t\t\tposition: fixed;\n\t\t}\n\t\t\t.btwrap{margin:5px 10px 5px 20px; display:inline-block;float:left;}\n\t\t\ta .plbt {background:url(.");
	out.print(csspath);
	out.write("/images/buttons.png) 0 0 transparent; width:16px; height:20px; display:block; outline:0 ; border:none;margin:5px;float:left;cursor:pointer;}\n\t\t\ta:hover .plbt {background:url(.");
	out.print(csspath);
	out.write("/images/buttons.png) 0 -19px transparent}\n\t\t\ta .plbtdis {background:url(.");
	out.print(csspath);
	out.write("/images/buttons.png) 0 -39px transparent; width:16px; height:20px; display:block; outline:0 ; border:none;margin:5px;float:left;cursor:pointer;}\n\n\t\t\ta .pabt {background:url(.");
	out.print(csspath);
	out.write("/images/buttons.png) -18px 0px transparent; width:16px; height:20px; display:block; outline:0 ; border:none;margin:5px 9px;float:left;cursor:pointer;}\n\t\t\ta:hover .pabt {background:url(.");
	out.print(csspath);
	out.write("/images/buttons.png) -18px -19px transparent}\n\t\t\ta .pabtdis {background:url(.");
	out.print(csspath);
	out.write("/images/buttons.png) -18px -40px transparent; width:16px; height:20px; display:block; outline:0 ; border:none;margin:5px 9px;float:left;cursor:pointer;}\n\n\t\t\ta .stbt {background:url(.");
	out.print(csspath);
	out.write("/images/buttons.png) -37px 0px transparent; width:16px; height:20px; display:block; outline:0 ; border:none;margin:5px 10px 5px 4px;float:left;cursor:pointer;}\n\t\t\ta:hover .stbt {background:url(.");
	out.print(csspath);
	out.write("/images/buttons.png) -37px -19px transparent}\n\t\t\ta .stbtdis {background:url(.");
	out.print(csspath);
	out.write("/images/buttons.png) -37px -40px transparent; width:16px; height:20px; display:block; outline:0 ; border:none;margin:5px 10px 5px 4px;float:left;cursor:pointer;}\n\n\t\t\t.loaderbg {\n\t\t\tbackground-color: #3a3a3a;\n\t\t\tborder: 1px solid #000000;\n\t\t\tbox-shadow: 0 2px 3px #222222 inset;\n\t\t\tfloat: left;\n\t\t\tmargin: 17px 0 0 5px;\n\t\t\twidth: 72%;\n\t\t\tfont-size:12px;\n\t\t\t}\n\t\t\t.btsep {\n\t\t\tbackground: url(\".");
	out.print(csspath);
	out.write("/images/buttons.png\") repeat scroll -62px -4px transparent;\n\t\t\tdisplay: block;\n\t\t\tfloat: left;\n\t\t\theight: 37px;\n\t\t\twidth: 4px;\n\t\t\t}\n\t\t\t.perc{color:#cfcfcf; font:normal 12px Arial, Helvetica, sans-serif; float:left; margin:6px 10px 0 10px;}\n\t\t\t.titlebar { background: url(\".");
	out.print(csspath);
	out.write("/images/bgblack.png\") repeat scroll 0 -79px transparent; border-bottom: 1px solid #111111;display: block;\n    font-size: 12px;padding: 0;position:fixed;top:0;width:100%;}\n\tbody{margin:0;padding:0;}\n\n\t\t\t.titlebar span{margin:5px 20px; line-height: 20px; display:inline-block;color:#CFCFCF;font-family:Arial}\n.plbluehd{color:#518EFF}\n.plorangehd{color:#FF9648}\n\n\t\t</style>\n\t\t");
	out.write("\n\t\t<style>\n\t\t.session-wrapper{background:#f7f7f7;border-bottom:1px solid #e3e1e1}\n\t\t.session-head{font-size:18px;font-family:arial;display:inline-block;padding:20px;float:left}\n\t\t.session-head sup{font-size:14px;color:red;font-weight:bold;margin-left:5px}\n\t\t.ssh-bor{border-left:1px solid #e3e1e1;display:inline-block;float:left;height:63px}\n\t\t.sshicon-sprite{background:url(.");
	out.print(csspath);
	out.write("/images/sshicon-sprite.png) no-repeat;}\n\t\t.computericon{background-position:0 0;width:24px; height:24px;display:inline-block;float:left;margin:5px 10px 0 5px}\n\t\t.clock{background-position:-31px -3px;width:20px; height:20px;display:inline-block;float:left;margin:0px 10px 0 8px}\n\t\t.exit{background-position: -3px -36px;display: inline-block;float: left;height: 30px;margin: 18px 10px 0 14px;width: 22px;}\n");
	out.write("\t\t.export{background-position: -3px -98px;display: inline-block;float: left;height: 32px;margin: 14px 10px 0px 15px;width: 26px;}\t\t");
	out.write(".chat{background-position: -60px -5px;display: inline-block;float: left;height: 24px;margin: 18px 10px 0 14px;width: 30px;}\n\t\t.acname-title{color:#E66B11;font:16px/38px arial}\n\t\t.acdesc{color: #999;display: inline-block;font-family:arial;float: left;margin-right:15px;margin-top:3px;font-size: 12px;line-height: 20px;}\n\t\t.flleft{float:left}\n\t\t.flright{float:right}\n\t\t");
	out.write("\n\t\t.sshclockicon{background:url(.");
	out.print(csspath);
	out.write("/images/sshicon-sprite.png) no-repeat  -59px -109px;width:16px; height:16px;display:inline-block;float:left;margin:3px 5px 0 8px}\n\t\t.sshmonitor1{background:url(.");
	out.print(csspath);
	out.write("/images/sshicon-sprite.png) no-repeat;width:24px; height:24px;display:inline-block;float:left;margin:7px 10px 0 8px}\n\t\t.sshadmin1{background:url(.");
	out.print(csspath);
	out.write("/images/sshicon-sprite.png) no-repeat -35px -110px;width:16px; height:16px;display:inline-block;float:left;margin:3px 5px 0 8px}\n\t\t.sshconnected{background:url(.");
	out.print(csspath);
	out.write("/images/sshicon-sprite.png) no-repeat -81px -108px;width:16px; height:16px;display:inline-block;float:left;margin:3px 5px 0 8px}\n\t\t");
	out.write("\n\t\t.extright a{float:right;color:#222}\n\t\t.extright a:hover{\tbackground: -webkit-linear-gradient(top, #ddd, #fff);\n\t\t\t\t\t\t\tbackground: -moz-linear-gradient(top, #ddd, #fff); \n\t\t\t\t\t\t \tbackground: -ms-linear-gradient(top, #ddd, #fff); \n\t\t\t\t\t\t \tbackground: -o-linear-gradient(top, #ddd, #fff); \n\t\t\t\t\t\t\tbackground: linear-gradient(to bottom, #ddd, #fff);}\n\t\t.exittxt{line-height:59px;padding:0 15px 0 0;font-size:14px;font-family: Verdana;}\n\t\t.sshplayback-wrapper{border:1px solid #e3e1e1;padding:9px;background:#fff;font-size:13px;}\n\t\t.sshwindow{background:#000;overflow:auto;}\n\t\t");
	out.write("\n\t\t.wid60{width:60%}\n\t\t.rightpart{width:20%;float:right}\n\t\t");
	out.write("\n\t\t</style>\n\t\t");
	out.write("\n\t\t");
	// mainbody hides overflow at first. The VNC player script later switches it to auto so that a
	// full-size remote screen can be scrolled.
	out.write("\n\t</head>\n\t<body id=\"mainbody\" style=\"width:100%;height:100%;overflow:hidden\">\n\t\t");

   		// A new key is made on every render. broadcast sends it as the PMPRDPIDENTIFIER parameter
   		// of the WebSocket URL.
   		String randomKey=SessionTracker.generateUniqueRDPPlayerKey();//No I18N 
    	// The host name the browser used, together with this port, becomes the WebSocket gateway
    	// address printed into broadcast.
    	Long gatewayPort = PersistenceHandler.sparkGatewayPort;
    	String host = request.getServerName();

    	// The recorded-session condition admits only five types, so this text-player path serves
    	// Telnet, SSH and SQL recordings; RDP and VNC go to the canvas player in the else branch.
    	if(!"RDP".equals(type) && !"VNC".equals(type))
    	{
			// The recording row's CONTENT stream is tried first. Only when it is null does the
			// code look for a file at the path built from the type and auditId.
			Row r = RecordingAutoLogonUtil.getRecordedFileRow(auditId);
			String constructedFileName = PMPUtils.constructFileName(type, auditId, true);
	    		InputStream is=(InputStream)r.get("CONTENT"); //No I18N
	    		InputStream bis = null;
	    		String errorMessage=I18N.getMsg("jsp.ssh.playerErrorMessage");//NO I18N
	    		// When the content comes from a file, the file is read fully into memory and
	    		// decrypted with a key that is itself decrypted from the stored recording key, and
	    		// the plain bytes are wrapped in a stream. A database stream is instead decrypted
	    		// as a stream. When neither source exists, bis stays null and the page shows
	    		// errorMessage.
	    		if(is == null){
	    			File recordedFile = new File(constructedFileName);
	    			if(recordedFile.exists())
	    			{
	    				is = new FileInputStream(recordedFile);
						String encKey = PMPAPI.getInstance().getPMPED().decryptPassword(PMPUtils.getRecSessEncKey());
						bis = new ByteArrayInputStream(PMPAPI.getInstance().getPMPED().decrypt(IOUtils.toByteArray(is), encKey));
	    			}
	    		}
	    		else
	    		{
					bis = PMPAPI.getInstance().getPMPED().decryptInputStream(is);
				}
	
	// Clipboard helpers. On browsers that expose window.clipboardData (IE) the text is set
	// directly. Elsewhere the text is placed in a temporary div, selected, and copied with
	// execCommand('copy'). If that call returns false or throws, copyWithCtrlKey asks the user to
	// press the copy keys. Each success path posts manualClearClipboard to AjaxResponse.jsp.
	out.write("\n\t\t\t\t<script > \n            function CopyColumnValueToClipBoard(value) \n            {\n            \tif (window.clipboardData)\n            \t   {\n            \t   \t\twindow.clipboardData.setData(\"Text\",value);//NO I18N\n            \t   \t\tdocument.getElementById('columnvaluecopy').className=\"show\"; \n                        document.getElementById('columnvaluecopy').className=\"message_div\"; \n                        var params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n                \t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n                        closeDialog();\n                        clearClip();\n            \t   }\n            \t\telse {\n            \tvar div = document.createElement(\"div\");\n            \tdiv.className = \"password_box\";\n            \tdiv.innerText=value;\n            \tdocument.getElementsByTagName(\"body\")[0].appendChild(div);\n            \t var range = document.createRange();\n            \t range.selectNode(div);\n\t\tif (!window.getSelection().addRange(range))\n");
	out.write("\t\t{\n\t\t\twindow.getSelection().removeAllRanges();\n\t\t\twindow.getSelection().addRange(range);\n\t\t}\n            \t try\n            \t {\n                     var successful = document.execCommand('copy');//NO I18N\n            \t\t if (successful)\n            \t\t {\n            \t\t\t document.getElementById('columnvaluecopy').className=\"show\"; \n                         document.getElementById('columnvaluecopy').className=\"message_div\"; \n                         closeDialog();\n                         var params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n                 \t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n                         clearClip();\n            \t\t }\n            \t\t else\n            \t\t {\n            \t\t\t copyWithCtrlKey(value);\n                     }\n            \t }\n            \t catch(err)\n            \t {\n            \t\t copyWithCtrlKey(value);\n            \t }\n            \t window.getSelection().removeAllRanges();\n            \t document.getElementsByTagName(\"body\")[0].removeChild(div);\n");
	out.write("            \t\t}\n            } \n\n            function constructDialog(value , ");
	out.print(browser);
	out.write("){ \n                var iconText = \"\"; \n                if(browserType!=null && browserType === \"IE\") \n                { \n                    iconText = \"<img src=themes/passtrix/images/copy_link.jpg class=hand onClick=CopyColumnValueToClipBoard(\" + value.replaceAll(\"\\\\\\\\\", \"\\\\\\\\\\\\\\\\\") + \") title=\" + I18N.getMsg(\"js.general.CreateAPIUser.Copy_to_clipboard\") + \"/>\" //NO I18N \n                     \n                } \n                else{ \n                    iconText = \"<img src=themes/passtrix/images/copy_link.jpg class=hand onClick=CopyColumnValueToClipBoard(\" + value.replaceAll(\"\\\\\\\\\", \"\\\\\\\\\\\\\\\\\") + \") title=\" + I18N.getMsg(\"js.general.CreateAPIUser.Copy_to_clipboard\") + \"/>\" //NO I18N\n/*\"<object classid=clsid:d27cdb6e-ae6d-11cf-96b8-444553540000 title=\"+I18N.getMsg(\"js.general.CreateAPIUser.Copy_to_clipboard\")+\" codebase=https://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=9,0,0,0 width=15 height=16 id=copy_text_details_23 align=middle><param name=allowScriptAccess value=sameDomain /><param name=allowFullScreen value=false /><param name=movie value=javascript/copy_text.swf /><param name=quality value=high /><param name=bgcolor value=#ffffff/><param name=wmode value=transparent/><embed src=javascript/copy_text.swf title=\"+I18N.getMsg(\"js.general.CreateAPIUser.Copy_to_clipboard\")+\" FlashVars='copy_str=\"+value+\"' quality=high bgcolor=#ffffff wmode=transparent width=15 height=16 name=copy_text_details_23 align=middle allowScriptAccess=sameDomain allowFullScreen=false type=application/x-shockwave-flash pluginspage=https://www.macromedia.com/go/getflashplayer style=margin-top:-7px;/>\";//NO I18N */\n");
	// Fetches an icon image as a blob and stores it as a data URL in the hidden base64Img field.
	// The read is asynchronous, so onCli sends whatever the field holds at the moment of the
	// click.
	out.write("                } \n                var html_content = '<div id=sqlColumnValueCopy style=height:60px;width:335px;overflow:auto; >' + iconText + ' ' + value + '</div>'; \n                 \n                 \n                showDialog(html_content,'title='+I18N.getMsg(\"js.general.CreateAPIUser.Copy_to_clipboard\")+',position=relative,closePrevious=false,draggable=no,closeOnEscape=yes');//NO I18N \n                 \n            }\n            function convertFileToBase64viaFileReader(){\n            \tvar url = \"themes/passtrix/images/open-new-window-black.png\";//NO I18N\n                var xhr = new XMLHttpRequest();\n                xhr.responseType = 'blob';//NO I18N\n                xhr.onload = function() {\n                  var reader  = new FileReader();\n                  reader.onloadend = function () {\n                      base64 = document.getElementById(\"base64Img\").value = reader.result;\n                     }\n                  reader.readAsDataURL(xhr.response);\n                };\n                xhr.open('POST', url);\n");
	out.write("                xhr.send();\n                \n            }\n      function onCli(){\n            \t var parameter = '&auditId=");
	// Each server value goes through encodeJavaScript because it is placed inside a single-quoted
	// script string. onCli then opens the export request with location.replace, so the export URL
	// takes the place of the current history entry.
	out.print(IAMEncoder.encodeJavaScript(auditId));
	out.write("'; //NO I18N \n            \t parameter = parameter + '&resourceName=");
	out.print(IAMEncoder.encodeJavaScript(rName));
	out.write("';//NO I18N\n            \t parameter = parameter + '&accountName=");
	out.print(IAMEncoder.encodeJavaScript(accName));
	out.write("';//NO I18N\n            \t parameter = parameter + '&dnsName=");
	out.print(IAMEncoder.encodeJavaScript(dnsName));
	out.write("';//NO I18N\n            \t parameter = parameter + '&type=");
	out.print(IAMEncoder.encodeJavaScript(type));
	// In this copy dialog the value's < and > are replaced before it is placed into the HTML, and
	// its backslashes are doubled for the inline onClick string. When two function declarations
	// share a name in one script block, the later one is the one that takes effect.
	out.write("';//NO I18N\n            \t var base64str = document.getElementById(\"base64Img\").value;//NO I18N\n            \t parameter = parameter + \"&base64=\"+encodeURIComponent(base64str);//NO I18N\n            \t URL = \"jsp/xmlhttp/RemoteAccessAjaxResponse.jsp?\"+parameter+\"&RequestType=getExportRecordedContent\"; //NO I18N\n            \t location.replace(URL);\n           }\n  \tfunction constructDialog(value){\n\t\tvar out=\"\";\n\t\tvalue.trim();\n\t\tvar div = \"\";\n\t\tvalue = value.replace(/</g, \"&lt;\").replace(/>/g, \"&gt;\");     \n\t\tvar browser = \"");
	out.print(browser);
	out.write("\";\n\t\tvar copyDialogue = \"");
	out.print(I18N.getMsg("jsp.sql_console.Copy_Dialog"));
	out.write("\";\n\t\tvar close = \"");
	out.print(I18N.getMsg("jsp.License.Close"));
	out.write("\";\n\t\tdocument.getElementById(\"copyDia\").style.zIndex=+1;\n\t\tif(browser == \"IE\"){\n\t\t\tdiv = \"<div id=\\\"copyDia\\\" style=\\\"position: fixed; top: 26%; left: 40%;\\\"><table style=\\\"width:400px; border: 1px solid rgb(200, 200, 200); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; border-radius: 8px; margin-bottom: 30px; font-family: arial; margin-top: 100px;\\\" class=\\\"cat-box\\\"><tbody><tr style=\\\"margin-bottom: 0px; border-top-right-radius: 3px ! important; border-top-left-radius: 3px ! important; color: rgb(0, 0, 0); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; padding: 13px 20px;\\\" class=\\\"chat-header\\\"><td style=\\\"height: 37px\\\"><div class=\\\"caption\\\">\"+copyDialogue+\"</div></td></tr><tr max-height=\\\"200px\\\" style=\\\"display: inline-block;overflow-y: auto;\\\"><td style=\\\"padding: 10px;display: inline-block;max-height:200px;\\\"><span style=\\\"word-break: break-all;word-wrap: break-word;display: inline-block;font-size: 14px;\\\"><div id = \\\"copyImage\\\" class=\\\"copyImage\\\" onClick=\\\"CopyUserToClip('\"+ value.replaceAll(\"\\\\\\\\\", \"\\\\\\\\\\\\\\\\\") +\"')\\\"></div>\"+value+\"</span></td></tr><tr style=\\\"height:28px\\\"><td align=\\\"center\\\" style=\\\"padding-top:10px;padding-bottom:10px;\\\"><a class=\\\"button\\\" onclick=\\\"closeCopyDialogue();\\\"><span>\"+close+\"</span></a></td></tr></tbody></table>\";\n");
	out.write("\t\t}else{\n\t\t\tdiv = \"<div id=\\\"copyDia\\\" style=\\\"position: fixed; top: 26%; left: 40%;\\\"><table style=\\\"width:400px; border: 1px solid rgb(200, 200, 200); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; border-radius: 8px; margin-bottom: 30px; font-family: arial; margin-top: 100px;\\\" class=\\\"cat-box\\\"><tbody><tr style=\\\"margin-bottom: 0px; border-top-right-radius: 3px ! important; border-top-left-radius: 3px ! important; color: rgb(0, 0, 0); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; padding: 13px 20px;\\\" class=\\\"chat-header\\\"><td style=\\\"height: 37px\\\"><div class=\\\"caption\\\">\"+copyDialogue+\"</div></td></tr><tr max-height=\\\"200px\\\" style=\\\"display: inline-block;overflow-y: auto;\\\"><td style=\\\"padding: 10px;display: inline-block;max-height:200px;\\\"><span style=\\\"word-break: break-all;word-wrap: break-word;display: inline-block;font-size: 14px;\\\"><div id = \\\"copyImage\\\" class=\\\"copyImage\\\" onClick=\\\"CopyUserToClip('\"+ value.replaceAll(\"\\\\\\\\\", \"\\\\\\\\\\\\\\\\\") +\"')\\\"></div>\"+value+\"</span></td></tr><tr style=\\\"height:28px\\\"><td align=\\\"center\\\" style=\\\"padding-top:10px;padding-bottom:10px;\\\"><a class=\\\"button\\\" onclick=\\\"closeCopyDialogue();\\\"><span>\"+close+\"</span></a></td></tr></tbody></table>\";\n");
	out.write("/*\"<div id=\\\"copyDia\\\" style=\\\"position: fixed; top: 26%; left: 40%;\\\"><table style=\\\"width:400px; border: 1px solid rgb(200, 200, 200); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; border-radius: 8px; margin-bottom: 30px; font-family: arial; margin-top: 100px;\\\" class=\\\"cat-box\\\"><tbody><tr style=\\\"margin-bottom: 0px; border-top-right-radius: 3px ! important; border-top-left-radius: 3px ! important; color: rgb(0, 0, 0); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; padding: 13px 20px;\\\" class=\\\"chat-header\\\"><td style=\\\"height: 37px\\\"><div class=\\\"caption\\\">\"+copyDialogue+\"</div></td></tr><tr max-height=\\\"200px\\\" style=\\\"display: inline-block;overflow-y: auto;\\\"><td style=\\\"padding: 10px;display: inline-block;max-height:200px;\\\"><span style=\\\"word-break: break-all;word-wrap: break-word;display: inline-block;font-size: 14px;\\\" > <div onmousedown=\\\"copyDivEnable()\\\"><object classid=clsid:d27cdb6e-ae6d-11cf-96b8-444553540000 title=\\\"\\\" codebase=https://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=9,0,0,0 width=0 height=0 id=copy_text_details_23 align=middle><param name=allowScriptAccess value=sameDomain /><param name=allowFullScreen value=false /><param name=movie value=javascript/copy_text.swf /><param name=quality value=high /><param name=bgcolor value=#ffffff/><param name=wmode value=transparent/><embed src=javascript/copy_text.swf title=\\\"\\\" FlashVars='copy_str=\"+value+\"' quality=high bgcolor=#ffffff wmode=transparent width=20 height=20 name=copy_text_details_23 align=middle allowScriptAccess=sameDomain allowFullScreen=false type=application/x-shockwave-flash pluginspage=https://www.macromedia.com/go/getflashplayer style=margin-top:-20px;/></object> \"+value+\"</div></span></td></tr><tr style=\\\"height:28px\\\"><td align=\\\"center\\\" style=\\\"padding-top:10px;padding-bottom:10px;\\\"><a class=\\\"button\\\" onclick=\\\"closeCopyDialogue();\\\"><span>\"+close+\"</span></a></td></tr></tbody></table></div>\";//NO I18N*/\n");
	// copyWithCtrlKey shows an input holding the text and selects it after 100 ms. It then tracks
	// Ctrl or Cmd through keydown and keyup; when C is pressed while one of them is held, it
	// removes the prompt, posts the clipboard-clear request and shows the confirmation after a
	// further 100 ms.
	out.write("\t\t}\n\t\tdocument.getElementById(\"copyDia\").innerHTML= div;\n\t}\n\t\t\tfunction closeCopyDialogue(){\n\t\t\t\tdocument.getElementById(\"copyDia\").innerHTML=null;\n\t\t\t\tdocument.getElementById(\"copyDia\").style.zIndex=-1;\n\t\t\t}\n\t\t\tfunction copyWithCtrlKey(clipuser)\n\t\t\t{\n\t\t\t\tvar passDiv = document.createElement(\"div\");\n\t\t\t\t passDiv.className=\"password_box\";\n\t\t\t\t var passBox = document.createElement(\"input\");\n\t\t\t\t passBox.value=clipuser;\n\t\t\t\t passBox.id=\"password_text\";\n\t\t\t\t passBox.setAttribute(\"onblur\",\"closeCopyWindow()\");\n\t\t\t\t passDiv.appendChild(passBox);\n\t\t\t\t document.getElementsByTagName(\"body\")[0].appendChild(passDiv);\n\t\t\t\t var passCmd = document.createElement(\"div\");\n\t\t\t\t if (navigator.platform.indexOf(\"Mac\")!=-1)\n\t\t\t\t {\n\t\t\t\t \tpassCmd.innerText = I18N.getMsg('js.general.Copy_Password_Mac');\n\t\t\t\t }\n\t\t\t\t else\n\t\t\t\t {\n\t\t\t\t \tpassCmd.innerText = I18N.getMsg('js.general.Copy_Password');\n\t\t\t\t }\n       \t\t passCmd.className=\"password_cmd licenseband\";\n       \t\tpassCmd.title = I18N.getMsg(\"js.general.Copy_or_Clear\");\n\t\t\t\t document.getElementsByTagName(\"body\")[0].appendChild(passCmd);\n");
	out.write("\t\t\t\t setTimeout(\"document.getElementById('password_text').select();\",100);\n\t\t\t\t var ctrlDown=false;\n\t\t\t\t var ctrlKey = 17;\n\t\t\t\t var cmdKey = 91;\n\t\t\t\t var cKey = 67;\n\t\t\t\t document.onkeydown=function(e){\n\t\t\t\t\t if (e.keyCode == ctrlKey || e.keyCode == cmdKey)\n\t\t\t\t\t {\n\t\t\t\t\t\t ctrlDown = true;\n\t\t\t\t\t }\n\t\t\t\t\t else if(e.keyCode == 67 && ctrlDown)\n\t\t\t\t\t {\n\t\t\t\t\t\t setTimeout(function(){\n\t\t\t\t\t\t\t passBox.removeAttribute(\"onblur\");\n\t\t\t\t\t\t\t document.getElementsByTagName(\"body\")[0].removeChild(passDiv);\n\t\t\t\t\t\t\t document.getElementsByTagName(\"body\")[0].removeChild(passCmd);\n\t\t\t\t\t\t\t var params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n\t\t\t\t\t\t\t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n\t\t\t\t\t\t\t copyDivEnable();\n\t\t\t\t\t\t\t clearClip();\n\t\t\t\t\t\t },100);\n\t\t\t\t\t }\n\t\t\t\t }\n\t             document.onkeyup=function(e){\n\t            \t if (e.keyCode == ctrlKey || e.keyCode == cmdKey)\n\t                 {\n\t            \t\t ctrlDown = false;\n\t                 }\n\t             }\n\t\t\t}\n\t\t\tfunction CopyUserToClip(clipuser)\n");
	out.write("\t\t\t{\n\t\t\t\tif (window.clipboardData)\n\t\t\t\t   {\n\t\t\t\t   \t\twindow.clipboardData.setData(\"Text\",clipuser);//NO I18N\n\t\t\t\t   \t\tcopyDivEnable();\n\t\t\t\t   \t\tvar params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n\t\t\t\t\t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n\t\t\t\t\t\t clearClip();\n\t\t\t\t   }\n\t\t\t\t\telse {\n\t\t\t\t\tvar div = document.createElement(\"div\");\n\t\t\t\t\tdiv.className = \"password_box\";\n\t\t\t\t\tdiv.innerText=clipuser;\n\t\t\t\t\tdocument.getElementsByTagName(\"body\")[0].appendChild(div);\n\t\t\t\t\t var range = document.createRange();\n\t\t\t\t\t range.selectNode(div);\n\t\t\t\t\tif (!window.getSelection().addRange(range))\n\t\t\t\t\t{\t\t\t\t\t\n\t\t\t\t\t\twindow.getSelection().removeAllRanges();\n\t\t\t\t\t\twindow.getSelection().addRange(range);\n\t\t\t\t\t}\n\t\t\t\t\t try\n\t\t\t\t\t {\n\t\t\t\t         var successful = document.execCommand('copy');//NO I18N\n\t\t\t\t\t\t if (successful)\n\t\t\t\t\t\t {\n\t\t\t\t\t\t\t copyDivEnable();\n\t\t\t\t\t\t\t var params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n\t\t\t\t\t\t\t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n");
	// copyDivEnable uses the chatEnableAlert element as a short notice: it swaps the class to
	// licenseband, shows the copied message, and three seconds later closeChatAlert hides it and
	// restores chatDisable.
	out.write("\t\t\t\t\t\t\t clearClip();\n\t\t\t\t\t\t }\n\t\t\t\t\t\t else\n\t\t\t\t\t\t {\n\t\t\t\t\t\t\t copyWithCtrlKey(clipuser);\n\t\t\t\t         }\n\t\t\t\t\t }\n\t\t\t\t\t catch(err)\n\t\t\t\t\t {\n\t\t\t\t\t\t copyWithCtrlKey(clipuser);\n\t\t\t\t\t }\n\t\t\t\t\t window.getSelection().removeAllRanges();\n\t\t\t\t\t document.getElementsByTagName(\"body\")[0].removeChild(div);\n\t\t\t\t\t}\n\t\t\t}\n\t\t\tfunction copyDivEnable(){\n\t\t\t\tjQuery('#chatEnableAlert').addClass('licenseband').removeClass('chatDisable');//NO I18N\n\t\t\t\tdocument.getElementById(\"chatEnableAlert\").innerHTML = \"\";\n\t\t\t\tdocument.getElementById(\"chatEnableAlert\").innerHTML = \"");
	out.print(I18N.getMsg(".index.Copied_to_clipboard"));
	out.write("\";\n\t\t\t\tdocument.getElementById(\"chatEnableAlert\").style.display = \"inline-block\";\n\t\t\t\twindow.setTimeout(\"closeChatAlert();\", 3000);\n\t\t\t}\n\t\t\tfunction closeChatAlert(){\n\t\t\t\tdocument.getElementById(\"chatEnableAlert\").style.display=\"none\";\n\t\t\t\tjQuery('#chatEnableAlert').addClass('chatDisable').removeClass('licenseband');//NO I18N\n\t\t\t}\n            </script> \n            ");
	// The image conversion is started as soon as the script is parsed, so the field is normally
	// filled before the user reaches the Export link.
	out.write("<script>\n            convertFileToBase64viaFileReader();\n            </script>\n            <style>\na.button { \n    padding: 6px 15px 5px; \n    font-size: 12px; \n    color: #fff; \n    text-align: center;\n    border: none; \n    border-right: 1px solid rgba(0,0,0,.2); \n    border-bottom: 1px solid rgba(0,0,0,.2); \n    background: #3d7cb1; \n    background: -webkit-linear-gradient(top, #2cb0e5, #1a7cd3); \n    background: -moz-linear-gradient(top, #2cb0e5, #1a7cd3); \n    background: -ms-linear-gradient(top, #2cb0e5, #1a7cd3); \n    background: -o-linear-gradient(top, #2cb0e5, #1a7cd3); \n    background: linear-gradient(to bottom, #2cb0e5, #1a7cd3); \n    text-shadow: rgba(0,0,0,.25) 1px 1px 1px; \n");
	out.write("    text-decoration: none; \n    border-radius:3px; \n} \n\na.button:hover { \n    background: #1e80bc; \n    background: -webkit-linear-gradient(top, #26a0cd, #1661ab); \n    background: -moz-linear-gradient(top, #26a0cd, #1661ab); \n    background: -ms-linear-gradient(top, #26a0cd, #1661ab); \n    background: -o-linear-gradient(top, #26a0cd, #1661ab); \n    background: linear-gradient(to bottom, #26a0cd, #1661ab); \n    cursor:pointer; \n} \n.copyImage{\n\tbackground:url(\".");
	out.print(csspath);
	out.write("/images/copyicon.png\")no-repeat;\n\tfloat: left;\n    height: 16px;\n    width: 16px;\n    padding-right: 8px;\n    cursor:pointer;\t\n}\n.chatDisable {\n    background:#ffecec url(\".");
	out.print(csspath);
	out.write("/images/non_compliant.gif\") no-repeat 10px 50%;\n    border: 1px solid #f5aca6;\n    border-radius: 3px;\n    font-size: 11px;\n    padding: 8px 10px 8px 37px;\n    margin: 6px auto 10px auto;\n}\n.centerDiv{\n    width: 100%;\n    display:block;\n    position: absolute;\n    }\n    .licenseband{\n\tpadding:3px 10px;\n\tfont: normal 11px Verdana, Arial, Helvetica, sans-serif;\n\tborder: 1px solid #EDBA44;\n\tbackground-color:#FFE19B;\n\tcolor:#000000;\n}\n            </style>\n\t\t");
	out.write("<div class=\"session-wrapper\">\n\t\t\t<div class=\"session-head\">");
	// The page heading shows typeStr, so RDP recordings would read as "Windows RDP" here; this
	// path, though, only ever sees Telnet, SSH or SQL.
	out.print(I18N.getMsg("jsp.ssh.Player", new Object[]{typeStr}));
	out.write("</div>\n\t\t    <div class=\"ssh-bor\"></div>\n\t\t\n\t\t    <div class=\"flleft wid60\">\n\t\t\t\t<div class=\"sshmonitor1\"></div>\n\t\t\t\t");
if(dnsName!=null) {
	out.write("\n\t\t\t\t<div class=\"acname-title\">");
	// The names are HTML-encoded because they become element text; loginName below goes through
	// the attribute encoder because it becomes a title attribute value.
	out.print(IAMEncoder.encodeHTML(accName));
	out.write('@');
	out.print(IAMEncoder.encodeHTML(dnsName));
	out.write(" - (");
	out.print(IAMEncoder.encodeHTML(rName));
	out.write(")</div>\n\t\t\t\t");
} else {
	out.write("\n\t\t\t\t<div class=\"acname-title\">");
	out.print(IAMEncoder.encodeHTML(accName));
	out.write('@');
	out.print(IAMEncoder.encodeHTML(rName));
	out.write("</div>\n\t\t\t\t");
}
	out.write("\n\t\t\t\t<div class=\"flleft\">\n\t\t\t\t\t<div class=\"sshadmin1\"></div>\n\t\t\t\t\t<div class=\"acdesc\" style=\"cursor: pointer;\" title=\"");
	out.print(I18N.getMsg("java.GeneralTransformer.Login_Name_"));
	out.write(' ');
	out.print(IAMEncoder.encodeHTMLAttribute(loginName));
	out.write("\">");
	// optBy is encoded before it is passed as a message argument, because the formatted message is
	// printed without further encoding.
	out.print(I18N.getMsg("jsp.ssh.Operated_By", new Object[]{IAMEncoder.encodeHTML(optBy)}));
	out.write("</div>\n\t\t\t\t</div>\n\t\t\t\t<div class=\"flleft\">\n\t\t\t\t\t<div class=\"sshclockicon\"></div>\n\t\t\t\t\t<div class=\"acdesc\">");
	// userSessionTime is the server-formatted start time from above, so the shown time follows the
	// server's time zone, not the viewer's.
	out.print(I18N.getMsg("jsp.ssh.Initiated_At", new Object[]{userSessionTime}));
	out.write("</div>\n\t\t\t\t</div>\n\t\t\t\t<div class=\"flleft\">\n\t\t\t\t\t<div class=\"sshconnected\"></div>\n\t\t\t\t\t<div class=\"acdesc\">");
	out.print(I18N.getMsg("jsp.ssh.Connected_From", new Object[]{ipAddr}));
	out.write("</div>\n\t\t\t\t</div>\n\t\t\t\t");
	out.write("\n\t\t    </div>\n\t\t    <div class=\"rightpart\">\n\t\t\t    ");
	out.write("\n\t\t\t    <div onclick=\"window.close();\" class=\"extright\">\n\t\t\t\t\t<a href=\"#\">\n\t\t\t\t\t\t<div class=\"flright exittxt\">");
	out.print(I18N.getMsg("jsp.ssh.exit"));
	// Export calls onCli, which needs the hidden base64Img input that comes right after it; the
	// input must keep that id.
	out.write("</div>\n\t\t\t\t\t\t<div class=\"sshicon-sprite exit flright\"></div>\n\t\t\t\t\t\t<div class=\"ssh-bor flright\"></div>\n\t\t\t\t\t</a>\n\t\t\t    </div>\n\t\t\t    <div  class=\"extright\">\n\t\t\t\t\t<a onclick=\"onCli()\" id=\"downloadlink\">\n\t\t\t\t\t");
	out.write("<input type=\"hidden\" id=\"base64Img\" value=\"\">\n\t\t\t\t\t\t<div class=\"flright exittxt\">");
	out.print(I18N.getMsg("jsp.auditExportOption.export"));
	out.write("</div>\n\t\t\t\t\t\t<div class=\"sshicon-sprite export flright\"></div>\n\t\t\t\t\t\t<div class=\"ssh-bor flright\"></div>\n\t\t\t\t\t</a>\n\t\t\t    </div>\n\t\t\t");
	out.write("</div>\n\t\t    <div style=\"clear:both\"></div>\n\t\t</div>\n\t\t");
	out.write("\n\t\t<div align=\"center\" class=\"centerDiv\">\n");
	out.write("<div class=\"chatDisable\" id=\"chatEnableAlert\" style=\"display:none;\">");
	out.print(I18N.getMsg("jsp.chatUtil.enableConsoleChat"));
	out.write("</div>\n</div>\n\t\t\n<div id=\"copyDia\" style=\"position: fixed; top: 30%; left: 40%;z-index:0\"></div>\n\t\t<div class=\"sshplayback-wrapper\" id=\"sshplayback-wrapper\" style=\"width:90%;margin:20px auto 10px auto;\">\n\t\t\t<div class=\"sshwindow\" id=\"sshwindow\" style=\"padding:7px;padding-left:10px;\">\n");
	out.write("\t\t\t<pre id = \"recContent\" style=\"background-color:#000000;color:#dadada;font-family:Monospace;font-size:13px;\" class=\"row\">");

			// The whole decrypted recording is decoded as UTF-8 and written into the pre element
			// in a single call, so the page holds the complete recording text.
			if( bis!= null){
				out.print(IOUtils.toString(bis, "UTF-8"));
			}else{
				out.print(errorMessage);
			}
			
	out.write("</pre>");
	out.write("\n\t\t\t</div>\n\t\t</div>\n\t\t");
	out.write("\n<script>\n");
	// The heights are set once when the document is ready, to the window height minus 140 and
	// minus 155 pixels, and are not updated if the window is resized.
	out.write("jQuery(document).ready(function() {\n\tdocument.getElementById(\"sshplayback-wrapper\").style.height= window.innerHeight - 140 +\"px\";\n\tdocument.getElementById(\"sshwindow\").style.height= window.innerHeight - 155 +\"px\";\n\tdocument.title=\"");
	// escapeChars is applied to the names for the double-quote character because the title is
	// printed inside a double-quoted script string.
	out.print(I18N.getMsg("jsp.ssh.Player_Title", new Object[]{ClientUtil.escapeChars(accName, "\""),ClientUtil.escapeChars(rName, "\""),typeStr}));
	out.write("\";\n\tdocument.body.style.backgroundColor = '#ffffff';\n});\n");
	out.write("</script>\n\t\t");
	}
	else
	{
		
	// RDP and VNC view: a title bar showing titleTxt, a canvas the player draws on, and a fixed
	// bottom bar with Play, Pause and Stop buttons, a time display and a seek bar.
	out.write("<div class=\"titlebar\" id=\"titlebar\"><span>");
	out.print(titleTxt);
	out.write("</span></div>\n\t\t<div align=\"center\" style=\"padding-top: 42px;\">\n\t\t\t<canvas id=\"remotectrl\" style=\"height:555px; border: 1px solid #222;margin-bottom:50px\"></canvas></div>");
	out.write("\n\t\t\t<div class=\"bgblack\" style=\"-webkit-backface-visibility: hidden;-webkit-transform: translateZ(0);z-index:99;width:100%;position:fixed;bottom:0;display:block\" id='bgblack'>\n\t\t\t\t<div class=\"btwrap\">\n\t\t\t\t ");
	// Play starts disabled while Pause and Stop are enabled, because broadcast starts playback as
	// soon as the page loads.
	out.write("<a href=\"#\"><div class=\"plbtdis\"  id=\"Play\" onclick = \"startPlayer();\"></div></a>\n\t\t\t\t ");
	out.write("<a href=\"#\"><div class=\"pabt\" id=\"Pause\" onclick = \"pausePlayer();\"  ></div></a>\n\t\t\t\t ");
	out.write("<a href=\"#\"><div class=\"stbt\"  id=\"Stop\" onclick = \"stopPlayer();\" ></div></a>\n\t\t\t\t</div>\n\t\t\t\t<div class=\"btsep\"></div>\n\t\t\t\t<div class=\"perc\"><p id=\"fileInfo\">00:00/00:00</p></div>\n\t\t\t\t<div class=\"loaderbg\">\n\t\t\t\t<div id=\"seekbar\" class=\"seekbar\" style=\"cursor:pointer\" onmouseout=\"hideTime()\" onmouseover=\"displayTime(event)\">\n\t\t\t\t<div id=\"seekpos\" class=\"seekpos\"></div>\n\t\t\t\t</div>\n\t\t\t\t<div id=\"customTooltip\">INITIAL VALUE</div>");
	out.write("\n\t\t\t\t</div>\n\t\t\t</div>\n");
	// For RDP the canvas is set to the window size minus 13 pixels of width and 100 of height. For
	// VNC the canvas keeps its own size, and after 100 ms the body is allowed to scroll.
	out.write("\t\t\t<script>\n\t\t\tvar canvasWidth = window.innerWidth-13;\n\t\t\tvar canvasHeight = window.innerHeight - 100;\n\t\t\tif('");
	out.print(type);
	out.write("' !== 'VNC') {\n\t\t\t\tdocument.getElementById(\"remotectrl\").style.width=canvasWidth+\"px\";\n\t\t\t\tdocument.getElementById(\"remotectrl\").style.height=canvasHeight+\"px\";\n\t\t\t}\n\t\t\telse {\n\t\t\t\tsetTimeout(function(){document.getElementById(\"mainbody\").style.overflow=\"auto\";},100);\n\t\t\t}\n\t\t\t</script>\n");
	// getReadableTime turns milliseconds into [h:]mm:ss. For 3,725,000 ms: seconds = 3725 mod 60 =
	// 5, minutes = 62 mod 60 = 2, hours = 1, giving 1:02:05. A negative input prints 00:00, and
	// the hour part is dropped when it is zero.
	out.write("\t\t<script type=\"text/javascript\">\n\t\tvar seekpos = document.getElementById(\"seekpos\");\n\t\tvar player = null;\n\t\tvar playerState = '';\n\t\tfunction getReadableTime(ms,withText)\n\t\t{\n\t\t\tvar secs, mins, hrs ;\n\t\t\tsecs = ms < 0 ? 0 : Math.floor((ms / 1000)) %60 ;\n\t\t\tmins = ms < 0 ? 0 : Math.floor(ms / (60*1000)) % 60;\n\t\t\thrs = ms < 0 ? 0 : Math.floor(ms / (60*60*1000)) % 60;\n\n\t\t\tmins = mins < 10 ? \"0\"+mins : mins;\n\t\t\tsecs = secs < 10 ? \"0\"+secs : secs;\n\n\t\t\tfinalTxt = hrs > 0 ? hrs+\":\" : \"\";\n\t\t\tfinalTxt = finalTxt.length > 0 ? finalTxt+mins +\":\" : mins +\":\";\n\t\t\tfinalTxt = finalTxt + secs;\n\t\t\treturn finalTxt;\n\t\t}\n\n\t\tfunction hideTime() {\n\t\t\tjQuery(\"#customTooltip\").fadeOut();//No I18N\n\t\t}\n\t\t\n\t\tfunction displayTime(event) {\n\t\t\tvar element = document.getElementById('seekbar');\n");
	// displayTime finds the fraction of the seek bar under the pointer and multiplies it by
	// globalVar, the total length from the last progress report. The tooltip is placed 30 pixels
	// left of the pointer.
	out.write("\t\t\tvar boundingRect = element.getBoundingClientRect();\n\t\t\tvar divStartingx = boundingRect.left;\n\t\t\tvar divWidth = boundingRect.width;\n\t\t\tvar mouseX = event.clientX;\n\t\t\tvar myMouseX = (mouseX - 30) + 'px';//No I18N\n\t\t\tvar percentage = ( mouseX - divStartingx ) / divWidth ;\n\t\t\tvar played = percentage * globalVar;\n\t\t\tjQuery(\"#customTooltip\").css(\"left\",myMouseX);//No I18N\n\t\t\tjQuery(\"#customTooltip\").fadeIn();//No I18N\n\t\t\tdocument.getElementById(\"customTooltip\").innerHTML = getReadableTime(played,false) +' / '+ getReadableTime(globalVar,true);//No I18N\n\t\t\t//element.title = getReadableTime(played,false) +'/'+ getReadableTime(globalVar,true);//No I18N\n\t\t}\n\t\t\n\t\twindow.addEventListener('load', function(){\n\t\t\t//setTimeout(function(){document.getElementById(\"mainbody\").style.overflow=\"auto\";},1000);\n\t\t\tvar handler = {};\n\t\t\thandler.addFile = function(f, path){\n\t\t\t\tif (player){\n\t\t\t\t\tplayer.close();\n\t\t\t\t}\n\t\t\t\tplayer = new svGlobal.Player();\n\t\t\t\tinitPlayer(player);\n\t\t\t\tplayer.setSource(f); \n\t\t\t\tplayer.play();\n\t\t\t};\n\t\t\n\t\t\tvar c = document.getElementById('remotectrl');\n");
	// Clicking the seek bar asks the player to seek to a whole percentage of the bar's width; a
	// click 150 pixels into a 600-pixel bar seeks to 25. handler.addFile closes any current
	// player, then creates, sets up and starts a new one on the given source.
	out.write("\t\t\tsvGlobal.util.initMapDisk(c, handler);\n\t\t\n\t\t\tvar seekbar = document.getElementById('seekbar');\n\t\t\tseekbar.addEventListener('click', function(e){\n\t\t\t\tif (player){\n\t\t\t\t\tvar target = e.target;\n\t\t\t\t\tvar pos = hi5.tool.cumulativePos(target);\n\t\t\t\t\tplayer.seek(Math.floor(((e.pageX - pos.x) / target.clientWidth) * 100));\n\t\t\t\t}\n\t\t\t}, false);\n\t\t}, false);\n\n\t\tvar globalVar;\n\t\t\n\t\tfunction initPlayer(p){\n\t\t\tp.onopened = function(info){\n\t\t\t\t//\tdocument.getElementById(\"playMode\").value = \"Normal Mode\";\n\t\t\t\t//\tvar fi = document.getElementById(\"fileInfo\");\n\t\t\t\t//\tfi.innerHTML = \"Size: \" + hi5.tool.bytesToSize(info.size) + \", Video length: \" + (info.length / (1000 * 60)).toFixed(2) + \" minutes\";//No I18N\n\t\t\t\t//document.getElementById(\"seekbar\").style.width = info.width + \"px\";\n\t\t\t\t//document.getElementById(\"bgblack\").style.width = info.width +2+ \"px\";\n\t\t\t\t//document.getElementById(\"titlebar\").style.width = info.width +2+ \"px\";\n\t\t\t};\n\t\t\tp.onprogress = function(played, total){\n\t\t\t\tseekpos.style.width = (played / total * 100) + \"%\";\n");
	// onprogress widens seekpos to the fraction played and stores the total in globalVar for
	// displayTime. When played equals total, it enables Play, disables Pause and Stop, and sets
	// the state to FINISHED.
	out.write("\t\t\t\tvar fi = document.getElementById(\"fileInfo\");\n\t\t\t\t//fi.innerHTML = hi5.tool.bytesToSize(played) +\"/\"+ hi5.tool.bytesToSize(total);//No I18N\n\t\t\t\tfi.innerHTML = getReadableTime(played,false) +'/'+ getReadableTime(total,true);//No I18N\n\t\t\t\tglobalVar = total;\n\t\t\t\t\n\t\t\t\tif(played == total)\n\t\t\t\t{\n\t\t\t\t\tdocument.getElementById('Play').className='plbt';//No I18N\n\t\t\t\t\tdocument.getElementById('Pause').className='pabtdis';//No I18N\n\t\t\t\t\tdocument.getElementById('Stop').className='stbtdis';//No I18N\n\t\t\t\t\tplayerState = 'FINISHED';//No I18N\n\t\t\t\t}\n\t\t\t};\n\t\t}\n\n\t\t// setMode not needed\n\t\tfunction setMode()\n\t\t{\n\t\t\tvar mode = document.getElementById(\"playMode\");\n\t\t\tvar scanMode = mode.value == \"Normal Mode\"; //No I18N\n\t\t\tplayer.scan(scanMode);\n\n\t\t\tif (scanMode){\n\t\t\t\tmode.value = \"Scan Mode\";//No I18N\n\t\t\t}else{\n\t\t\t\tmode.value = \"Normal Mode\";//No I18N\n\t\t\t}\n\t\t}\n\n\t\t// this status flag will determine if palyer is closed or not, based on which further play action will refresh the whole page to start playing again.\n\t\tfunction stopPlayer()\n");
	// playerState starts as '' while broadcast plays, then becomes PAUSED, STOPPED, PLAYING or
	// FINISHED. Stop is ignored once STOPPED; Pause is ignored when STOPPED or PAUSED; Play is
	// ignored when PLAYING or ''. After a pause, Play resumes the same player; in any other state
	// it posts to /RDPPlayer.cc.
	out.write("\t\t{\n\t\t\t//disable pause,disable close,enable play\n\t\t\tif(playerState == 'STOPPED')\n\t\t\t{\n\t\t\t\treturn;\n\t\t\t}\n\t\t\tdocument.getElementById('Pause').className='pabtdis';//No I18N\n\t\t\tdocument.getElementById('Stop').className='stbtdis';//No I18N\n\t\t\tdocument.getElementById('Play').className='plbt';//No I18N\n\t\t\tplayerState = 'STOPPED';//No I18N\n\t\t\tplayer.close();\n\t\t}\n\t\tfunction pausePlayer()\n\t\t{\n\t\t\tif(playerState == 'STOPPED' || playerState == 'PAUSED')\n\t\t\t{\n\t\t\t\treturn;\n\t\t\t}\n\t\t\tplayer.pause();\n\t\t\t//disable pause,enable play\n\t\t\tdocument.getElementById('Pause').className='pabtdis';//No I18N\n\t\t\tdocument.getElementById('Play').className='plbt';//No I18N\n\t\t\tplayerState = 'PAUSED';//No I18N\n\t\t}\n\t\tfunction startPlayer()\n\t\t{\n\t\t\tif(playerState == 'PLAYING' || playerState == '')\n\t\t\t{\n\t\t\t\treturn;\n\t\t\t}\n\t\t\t//disable play\n\t\t\tdocument.getElementById('Play').className='plbtdis';//No I18N\n\t\t\tdocument.getElementById('Pause').className='pabt';//No I18N\n\t\t\tdocument.getElementById('Stop').className='stbt';//No I18N\n\t\t\tif(playerState == 'PAUSED')\n");
	// The names are first encoded for the single-quoted script string and then passed through
	// encodeURIComponent in the browser, so they reach /RDPPlayer.cc as URL parameter values.
	out.write("\t\t\t{\n\t\t\t\tplayer.play();\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tvar params = 'auditId=");
	out.print(IAMEncoder.encodeJavaScript(auditId));
	out.write("&type=");
	out.print(type);
	out.write("&rName='+encodeURIComponent('");
	out.print(IAMEncoder.encodeJavaScript(rName));
	out.write("')+'&accName='+encodeURIComponent('");
	out.print(IAMEncoder.encodeJavaScript(accName));
	out.write("')+'&optBy='+encodeURIComponent('");
	out.print(IAMEncoder.encodeJavaScript(optBy));
	out.write("')+'&time=");
	out.print(time);
	out.write("&accountId=");
	out.print(accountId);
	out.write("&resourceId=");
	out.print(resourceId);
	out.write("&orgId=");
	out.print(orgKey);
	out.write("';//No I18N\n\t\t\t\tAjaxAPI.sendRequest({URL:\"/RDPPlayer.cc\",PARAMETERS:params}); //NO I18N\n\t\t\t\t//setTimeout(function(){document.getElementById(\"mainbody\").style.overflow=\"auto\";},1000);\n\t\t\t\t//var param = 'position=absolute,top=0, left=0, height=125, width=400, dragable=yes'; //NO I18N\n\t\t\t\t//showURLInDialog(\"/RDPPlayer.cc?auditId=\"+auditId+\"&type=\"+type,param);\n\t\t\t}\n\t\t\tplayerState = 'PLAYING';//No I18N\n\t\t}\n\n\t\tfunction broadcast(file,pmpRDPKey)\n\t\t{\n\t\t\tvar protocol = (\"https:\" == location.protocol) ? \"wss://\" : \"ws://\";//No I18N\n\t\t\tvar gateway = window.location.host;\n\t\t\tvar type = \"");
	out.print(type);
	out.write("\";\n\t\t\tvar typeStr = \"");
	out.print(typeStr);
	out.write("\";\n\t\t\tgateway='");
	out.print(host);
	out.write("'+':'+'");
	out.print(gatewayPort);
	out.write("';\n\t\t\tif (gateway.length < 1) gateway = \"localhost\";\n\t\t\tvar url = protocol + gateway + \"/PLAY?auditId=\"+file+\"&orgId=");
	out.print(orgKey);
	out.write('&');
	// The literal parameter name is printed here; broadcast appends the key passed to it as that
	// parameter's value.
	out.print("PMPRDPIDENTIFIER");
	out.write("=\"+pmpRDPKey;// No I18N\n\t\t\tif (player){\n\t\t\t\tplayer.close();\n\t\t\t}\n\t\t\tif(type == \"VNC\"){\n\t\t\t\tplayer = new svGlobal.Vnc(url);\n\t\t\t}\n\t\t\telse {\n\t\t\tplayer = new Rdp(url);\n\t\t\t}\n\t\t\tinitPlayer(player);\n\t\t\tplayer.addSurface(new svGlobal.LocalInterface());\n\t\t\tplayer.run();\n\t\t\tif(type == \"VNC\"){\n\t\t\t\tdocument.title= \"");
	out.print(ClientUtil.escapeChars(rName, "\""));
	out.write(" - PMP VNC PLAYBACK\";//No I18N\t\n\t\t\t}\n\t\t\telse if(typeStr == \"Windows RDP console\"){\n\t\t\t\tdocument.title= \"");
	out.print(ClientUtil.escapeChars(slashEscapedAccName, "\""));
	out.write('@');
	out.print(ClientUtil.escapeChars(rName, "\""));
	out.write(" - PMP RDP CONSOLE SESSION PLAYBACK\";//No I18N\t\n\t\t\t}\n\t\t\telse {\n\t\t\t\tdocument.title= \"");
	out.print(ClientUtil.escapeChars(slashEscapedAccName, "\""));
	out.write('@');
	out.print(ClientUtil.escapeChars(rName, "\""));
	// broadcast is called while the script is being parsed, with the encoded auditId and the key
	// made for this render, so playback starts without the user pressing anything.
	out.write(" - PMP RDP PLAYBACK\";//No I18N\t\n\t\t\t}\n\t\t}\n\t\tbroadcast('");
	out.print(IAMEncoder.encodeJavaScript(auditId));
	out.write("','");
	out.print( randomKey );
	out.write("');\n\t\t\n\t\t</script>\n\t\t");
	}

	// Both recorded-session views end here, so the closing body and html tags are written once,
	// whichever player was rendered.
	out.write("\n\t\n\t</body>\n</html>\n");
   	}
	else if(allowedUser && "SHADOWING".equals(type))
	{
			// The rest of the shadowing view is written only when this edition feature check
			// passes. When it fails, the branch adds no further markup after the shared script
			// tags above.
			boolean isFeatureEnabled = FeatureEditionMapper.featureEnabled((byte) 24);
			// isChatDisable decides whether the DWR chat scripts, the onload hook that starts
			// chat, and the chat box are written.
			boolean isChatDisable = PMPUtils.isSettingEnabled("DISABLESSHCHAT");
			// Any case of SSH or Telnet is kept as sent; everything else, including a missing
			// parameter, is shown as SQL. For example, "ssh" stays "ssh", while "RDP" becomes
			// "SQL".
			protocol = ("SSH".equalsIgnoreCase(protocol) || "Telnet".equalsIgnoreCase(protocol))?protocol:"SQL";
			if(isFeatureEnabled)
			{
			// The same 5000 ms value sets the browser's refresh interval and is also sent to the
			// server as the timeInterval parameter of each content request.
			int timeInterval = 5000;
			// The principal's name is written into the hidden loginName field, which
			// closeAuditJoinSession sends back when the viewer leaves.
			String loginUserName = request.getUserPrincipal().getName();
			String rName = (String)rw.get("RESOURCENAME");//No I18N
			String accName = (String)rw.get("LOGINNAME");//No I18N
			String optBy =(String)rw.get("OPERATEDBY");//No I18N
			String loginName =(String)rw.get("LUSER");//No I18N
			String ipAddr =(String)rw.get("IPADDRESS");//No I18N
			String dnsName=PersistenceHandler.getDNSName(PersistenceHandler.getResourceId(rName,null));
	   		Long time = ((java.sql.Timestamp)rw.get("LASTACCESSEDTIME")).getTime();//No I18N
	   		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");//No I18N
	   		String userSessionTime = dateFormat.format(time);
	   		String fileContent="";
	   		String errorTitleTxt="";
    		I18N.getMsg("jsp.ssh.PlayerTitle", new Object[]{ optBy, userSessionTime, rName, accName, protocol, ipAddr });
			
	   		// Chooses the message shown if the live content cannot be found. On a primary server
	   		// watching a secondary session, the primary-server message is used; on a secondary
	   		// server watching a non-secondary session, the secondary-server message; otherwise,
	   		// the session-terminated message.
	   		if(!ClientUtil.isSlaveServer() && PMPUtils.isSecondarySession(auditId))
	   		{
	   			errorTitleTxt=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryserver");
	   			fileContent=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryjoindisable");
	   		}
	   		else if(ClientUtil.isSlaveServer() && !PMPUtils.isSecondarySession(auditId))
	   		{
	   			errorTitleTxt=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryserver");
	   			fileContent=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryjoindisable");
			}
	   		else
	   		{
	   			errorTitleTxt=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.invalidsession");
	   			fileContent=I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.sessionterminated");
	   		}
	
	out.write("\n\t\t\t\t\t<style>\n\t\t\t\t\t\t.bgblack {\n\t\t\t\t\t\t\tbackground:url(\".");
	out.print(csspath);
	out.write("/images/bgblack.png\") #222;\n\t\t\t\t\t\t\tborder-top: 1px solid #111111;\n\t\t\t\t\t\t\tbottom: 0;\n\t\t\t\t\t\t\tdisplay: block;\n\t\t\t\t\t\t\tpadding: 0;\n\t\t\t\t\t\t\tposition: fixed;\n\t\t\t\t\t\t}\n\t\t\t\t\t\t.loaderbg {\n\t\t\t\t\t\t\tbackground-color: #3a3a3a;\n\t\t\t\t\t\t\tborder: 1px solid #000000;\n\t\t\t\t\t\t\tbox-shadow: 0 2px 3px #222222 inset;\n\t\t\t\t\t\t\tfloat: left;\n\t\t\t\t\t\t\tmargin: 17px 0 0 5px;\n\t\t\t\t\t\t\twidth: 72%;\n\t\t\t\t\t\t\tfont-size:12px;\n\t\t\t\t\t\t}\n\t\t\t\t\t\t.term_button {\n\t\t\t\t\t\t\tbackground: url(");
	out.print(csspath);
	out.write("/images/close-btn.png) no-repeat top right;\n\t\t\t\t\t\t\twidth:37px;\n\t\t\t\t\t\t\theight:37px;\n\t\t\t\t\t\t\tdisplay:block;\n\t\t\t\t\t\t\ttext-indent:-999px;\n\t\t\t\t\t\t\tposition:absolute;\n\t\t\t\t\t\t\tright:40px;\n\t\t\t\t\t\t\ttop:50px;\n\t\t\t\t\t\t\tcursor: pointer;\n\t\t\t\t\t\t\tborder:none;\n\t\t\t\t\t\t\tz-index:9999;\n\t\t\t\t\t\t}\n\t\t\t\t\t\t.perc{color:#cfcfcf; font:normal 12px Arial, Helvetica, sans-serif; float:left; margin:6px 10px 0 10px;}\n\t\t\t\t\t\t\t\t\tbody{margin:0;padding:0;}\n\t\t\t\t\t\t.plbluehd{color:#518EFF}\n\t\t\t\t\t\t.plorangehd{color:#FF9648}\n");
	// readCookie drops leading spaces from each cookie and returns the value after name=.
	// createCookie with a day count expires that many days ahead (30 days is 2,592,000,000 ms);
	// without one it expires immediately, which deletes the cookie.
	out.write("</style>\n\t\t\t\t\t<script type=\"text/javascript\">\n\t\t\t\t\t\tfunction readCookie(name)\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\tvar ca = document.cookie.split(';');\n\t\t\t\t\t\t\tvar nameEQ = name + '=';\n\t\t\t\t\t\t\tfor(var i=0; i < ca.length; i++) {\n\t\t\t\t\t\t\t\tvar c = ca[i];\n\t\t\t\t\t\t\t\twhile (c.charAt(0)==' ') c = c.substring(1, c.length);\n\t\t\t\t\t\t\t\tif (c.indexOf(nameEQ) == 0) return c.substring(nameEQ.length, c.length);\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\treturn null; \n\t\t\t\t\t\t}\n\t\t\t\t\t\n\t\t\t\t\t\tfunction createCookie(name, value, days)\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\tif (days)\n\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\tvar date = new Date();\n\t\t\t\t\t\t\t\tdate.setTime(date.getTime()+(days*24*60*60*1000));\n");
	// setSessionCookie writes 0 to the auto-logout cookie for 30 days when the cookie is missing
	// or -1. checkIdleTime closes the window when the cookie reads -1 and otherwise writes 0
	// again, so any page that sets -1 closes this viewer within one check interval.
	out.write("\t\t\t\t\t\t\t\tvar expires = '; expires='+date.toGMTString();// No I18N\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\telse {\n\t\t\t\t\t\t\t\tvar date = new Date();\n\t\t\t\t\t\t\t\tvar expires = '; expires='+date.toGMTString();// No I18N\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\tdocument.cookie = name+'='+value+expires+'; path=/';\n\t\t\t\t\t\t}\n\t\t\t\t\t\n\t\t\t\t\t\tfunction setSessionCookie(){\n\t\t\t\t\t\t\tvar cookieVal = readCookie('PMP_Auto_Logout_Cookie');// No I18N\n\t\t\t\t\t\t\tif(cookieVal==null || cookieVal==undefined || cookieVal==-1){\n\t\t\t\t\t\t\t\tcreateCookie('PMP_Auto_Logout_Cookie',0,30);// No I18N\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t}\n\t\t\t\t\t\t\n\t\t\t\t\t\tfunction checkIdleTime(){\n\t\t\t\t\t\t\tvar cookieVal = parseInt(readCookie(\"PMP_Auto_Logout_Cookie\"));// No I18N\n\t\t\t\t\t\t\tif(cookieVal!=null && cookieVal!=undefined && cookieVal==-1){\n\t\t\t\t\t\t\t\twindow.close();\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\tcreateCookie(\"PMP_Auto_Logout_Cookie\",0,30);// No I18N\n\t\t\t\t\t\t}\n\t\t\t\t\t\n\t\t\t\t\t</script>\n\t\t\t\t\t<script>\n\t\t\t\t\t\tvar autoScrollEnabled = true;\n\t\t\t\t\t\twindow.addEventListener('load', loadFileContent);\n\t\t\t\t\t\t// refreshing the live session window every 5 seconds\n\t\t\t\t\t\tvar contentRefresh = window.setInterval(loadFileContent,");
	out.print(timeInterval);
	// loadFileContent runs on load and then every timeInterval ms. filePointer starts at 0 and
	// takes the value from each response, so each request asks only for content after what is
	// already shown. The rand parameter makes each URL unique so no cached reply is reused.
	out.write(");\n\t\t\t\t\t\tvar filePointer =0;\n\t\t\t\t\t\tfunction loadFileContent() {\n\t\t\t\t\t\t\tvar filecontent = \"\";\n\t\t\t\t\t\t\t//if( ( jQuery(window).scrollTop() + jQuery(window).height() ) == jQuery(document).height() ) {\n\t\t\t\t\t\t\t//if( ( jQuery(\"#sshwindow\").scrollTop() + jQuery(window).height() )== jQuery(\"#contentpre\").height() ) {\n\t\t\t\t\t\t\tif( (document.getElementById('sshwindow').scrollHeight - jQuery(\"#sshwindow\").height() - jQuery(\"#sshwindow\").scrollTop()) < 20 ){ //20 -> 14 px - padding top and padding bottom of sshwindow div, 6 px - approximation, to be on the safer side, we dont stop auto scroll if the scrolling is done only slightly.\n\t\t\t\t\t\t\t\tautoScrollEnabled = true;\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\telse {\n\t\t\t\t\t\t\t\tautoScrollEnabled = false;\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n\t\t\t\t\t\t\tvar reqparams = \"&timeInterval=");
	out.print(timeInterval);
	// Auto-scroll stays on while the view is within 20 pixels of the bottom. For example,
	// scrollHeight 1000, height 600 and scrollTop 385 leave 15 pixels, so new content keeps
	// scrolling into view.
	out.write("&auditId=");
	out.print(IAMEncoder.encodeJavaScript(auditId));
	// Each reply holds FILECONTENT, FILEPOINTER and FILECONTENTSIZE in FILEJSON[0]. The loop
	// appends FILECONTENTSIZE entries of the content as HTML, one at a time. The value
	// invalidFileName instead replaces the view with fileContent, disables the chat textarea and
	// stops polling.
	out.write("\";//NO I18N\n\t\t\t\t\t\t\treqparams=reqparams+\"&filePointer=\"+filePointer;//NO I18N\n\t\t\t\t\t\t\tvar date = new Date();\n\t\t\t\t\t\t\tvar currMill = date.getTime();\n\t\t\t\t\t\t\treqparams = reqparams +\"&rand=\"+currMill;//NO I18N\n\t\t\t\t\t\t    var url = \"jsp/xmlhttp/RemoteAccessAjaxResponse.jsp?RequestType=getRecordedFileContent\" + reqparams;//NO I18N\n\t\t\t\t\t\t    xmlhttp.open(\"GET\",url,true);\n\t\t\t\t\t\t    xmlhttp.onreadystatechange = function() {\n\t\t\t\t\t\t    \t\n\t\t\t\t\t\t        if (xmlhttp.readyState == 4 && xmlhttp.status == 200) {\n\t\t\t\t\t\t        \tjson = xmlhttp.responseText.trim();\n\t\t\t\t\t\t\t\t    var obj = JSON.parse(json);\n\t\t\t\t\t\t\t\t    filecontent=obj.FILEJSON[0].FILECONTENT;\n\t\t\t\t\t\t\t\t    filePointer=obj.FILEJSON[0].FILEPOINTER;\n\t\t\t\t\t\t\t\t    var fileSize = obj.FILEJSON[0].FILECONTENTSIZE;\n\t\t\t\t\t\t\t\t    if (filecontent != \"invalidFileName\") {\n\t\t\t\t\t\t\t\t    \tvar div=document.getElementById(\"contentpre\");\n\t\t\t\t\t\t\t\t    \tfor(var i = 0; i<Number(fileSize); i++){\n\t\t\t\t\t\t\t\t    \t\tdiv.insertAdjacentHTML('beforeend',filecontent[i]);//NO I18N\t\n\t\t\t\t\t\t\t\t    \t}\n\t\t\t\t\t\t\t\t    \tif( autoScrollEnabled ){\n");
	out.write("\t\t\t\t\t\t            \t\tautoScroll();\n\t\t\t\t\t\t            \t}\n\t\t\t\t\t\t            }\n\t\t\t\t\t\t\t\t    else {\n\t\t\t\t\t\t\t\t    \tdocument.getElementById(\"contentpre\").innerHTML =null;\n\t\t\t\t\t\t\t\t    \tdocument.getElementById(\"contentpre\").innerHTML = \"");
	out.print(fileContent);
	// Leaving or reloading the page always calls closeAuditJoinSession, and through it the
	// server-side close request.
	out.write("\";//No I18N\n\t\t\t\t\t\t\t\t    \tdocument.getElementById(\"msgTxtarea\").disabled = true;\n\t\t\t\t\t\t            \twindow.clearInterval(contentRefresh);\n\t\t\t\t\t            \t}\n\t\t\t\t\t\t        }\n\t\t\t\t\t\t    };\n\t\t\t\t\t\t    xmlhttp.send(null);\n\t\t\t\t\t\t}\n\t\t\t\t\t\tfunction autoScroll() {\n\t\t\t\t\t\t\tjQuery(document).ready(function(){jQuery(\"#sshwindow\").scrollTop(jQuery(\"#contentpre\").height())});//NO I18N \n\t\t\t\t\t\t}\n\n\t\t\t</script>\n\t\t\t<script>\n\t\t\t\twindow.onbeforeunload = function() {\n\t\t\t\tcloseAuditJoinSession();\n\t\t\t\t};</script>\n\t\t\t<script>\n\t\t\t");
	// Assigning window.onload does not remove the load listener added with addEventListener, so
	// with chat enabled both the first content load and dwr run on load. dwr enables reverse Ajax,
	// installs the error handler, starts the chat calls and then hides the chat box.
	if(!isChatDisable){
	out.write("function dwr(){\t\t\t\t\t\n\t\t\t\t\t\t\t\tdwr.engine.setActiveReverseAjax(true);\n\t\t\t\t\t\t\t\tdwr.engine.setNotifyServerOnPageUnload(true);\n\t\t\t\t\t\t\t\tdwr.engine.setErrorHandler(errorHandlerFn);\n\t\t\t\t\t\t\t\tdwrCall();\n\t\t\t\t\t\t\t\trcvMsgGen();\n\t\t\t\t\t\t\t\tminimize();\n\t\t\t\t\t\t\t}window.onload=dwr;\n\t\t\t\t\t\t\t");
	}
	// errorHandlerFn alerts every non-empty message except one containing Incomplete reply from
	// server. closeAuditJoinSession posts the close request with the hidden auditId, loginName and
	// the pmpcc cookie. On success it sets isClosed to true and closes the window; once isClosed
	// is true, later calls, such as the one from onbeforeunload, return without another request.
	out.write("\n\t\t\t\t\t\t\tfunction errorHandlerFn(message, exception) {\n\t\t\t\t\t\t\t\tif(message!=\"\" && message.indexOf(\"Incomplete reply from server\")==-1)\n\t\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\t\talert(message);\n\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\tfunction closeAuditJoinSession(){\n\t\t\t\t\t\t\t\tvar auditid=document.getElementById(\"auditId\").value;\n\t\t\t\t\t\t\t\tvar loginName=document.getElementById(\"loginName\").value;\n\t\t\t\t\t\t\t\tvar reqparams=\"&AUDITID=\"+auditid +\"&LOGINNAME=\"+loginName;//NO I18N\n\t\t\t\t\t\t\t\tvar isClosed = document.getElementById(\"isClosed\").value;\n\t\t\t\t\t\t\t\treqparams=reqparams+\"&pmpcp=\"+Get_Cookie('pmpcc');//NO I18N\n\t\t\t\t\t\t\t\tif(isClosed === \"true\"){\n\t\t\t\t\t\t\t\t\treturn;\n\t\t\t\t\t\t\t\t}else{\n\t\t\t\t\t\t\t\t\tclosePlayer = function(){\n\t\t\t\t\t\t\t\t\t\tdocument.getElementById(\"isClosed\").value = \"true\";//NO I18N\n\t\t\t\t\t\t\t\t\t\tself.close();\n\t\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\t//getAjaxResponsewithCSRF(\"jsp/xmlhttp/RemoteAccessAjaxResponse.jsp?RequestType=closeAuditJoinSessionAjax\",reqparams,closePlayer); //NO I18N\n\t\t\t\t\t\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\t\t\t\t\t\tURL : \"jsp/xmlhttp/RemoteAccessAjaxResponse.jsp?RequestType=closeAuditJoinSessionAjax\", //NO I18N\n");
	// maximize finds no cat-box when chat is disabled, so it shows the chat notice for three
	// seconds instead. Otherwise it toggles the box's visibility, clearing the notification
	// classes and focusing the textarea when it opens the box.
	out.write("\t\t\t\t\t\t\t\t\t\tPARAMETERS : reqparams,\n\t\t\t\t\t\t\t\t\t\tONSUCCESSFUNC :closePlayer\n\t\t\t\t\t\t\t\t\t});\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\tfunction minimize(){ \n\t\t\t\t\t\t\t     \n\t\t\t\t\t\t\t    document.getElementById(\"cat-box\").style.visibility = \"hidden\"; \n\t\t\t\t\t\t\t} \n\t\t\t\t\t\t\tfunction maximize(){ \n\t\t\t\t\t\t\t\tif(!document.getElementById(\"cat-box\")){\n\t\t\t\t\t\t\t\t\tdocument.getElementById(\"chatEnableAlert\").style.display=\"inline-block\";\n\t\t\t\t\t\t\t\t\twindow.setTimeout(\"closeChatAlert();\", 3000);\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\telse{\n\t\t\t\t\t\t\t\tvar chatBoxDiv=document.getElementById(\"cat-box\").style.visibility; \n\t\t\t\t\t\t\t    if(chatBoxDiv == \"hidden\"){ \n\t\t\t\t\t\t\t        jQuery('#chatIcon').addClass('sshicon-sprite chat flright').removeClass('chat-alert-class').removeClass('chat-alert-class-flag');//NO I18N \n\t\t\t\t\t\t\t    document.getElementById(\"cat-box\").style.visibility = \"visible\"; \n\t\t\t\t\t\t\t    document.getElementById(\"msgTxtarea\").focus(); \n\t\t\t\t\t\t\t    } \n\t\t\t\t\t\t\t    else{ \n\t\t\t\t\t\t\t        document.getElementById(\"cat-box\").style.visibility = \"hidden\"; \n\t\t\t\t\t\t\t    } \n\t\t\t\t\t\t\t} \n\t\t\t\t\t\t\t}\t\t\n");
	// rmvcmdfocus removes only the flag notification class from the chat icon, when the message
	// field gains focus.
	out.write("\t\t\t\t\t\t\t\n\t\t\t\t\t\t\tfunction rmvcmdfocus(){\n\t\t\t\t\t\t\t\tjQuery('#chatIcon').addClass('sshicon-sprite chat flright').removeClass('chat-alert-class-flag');//NO I18N\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\tfunction constructDialog(value){\n\t\t\t\t\t\t\t\tvar out=\"\";\n\t\t\t\t\t\t\t\tvalue.trim();\n\t\t\t\t\t\t\t\tvar div = \"\";\n\t\t\t\t\t\t\t\tvalue = value.replace(/</g, \"&lt;\").replace(/>/g, \"&gt;\");     \n\t\t\t\t\t\t\t\tvar browser = \"");
	out.print(browser);
	out.write("\";\n\t\t\t\t\t\t\t\tvar copyDialogue = \"");
	out.print(I18N.getMsg("jsp.sql_console.Copy_Dialog"));
	out.write("\";\n\t\t\t\t\t\t\t\tvar close = \"");
	out.print(I18N.getMsg("jsp.License.Close"));
	out.write("\";\n\t\t\t\t\t\t\t\tdocument.getElementById(\"copyDia\").style.zIndex=+1;\n\t\t\t\t\t\t\t\tif(browser == \"IE\"){\n\t\t\t\t\t\t\t\t\tdiv = \"<div id=\\\"copyDia\\\" style=\\\"position: fixed; top: 26%; left: 40%;\\\"><table style=\\\"width:400px; border: 1px solid rgb(200, 200, 200); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; border-radius: 8px; margin-bottom: 30px; font-family: arial; margin-top: 100px;\\\" class=\\\"cat-box\\\"><tbody><tr style=\\\"margin-bottom: 0px; border-top-right-radius: 3px ! important; border-top-left-radius: 3px ! important; color: rgb(0, 0, 0); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; padding: 13px 20px;\\\" class=\\\"chat-header\\\"><td style=\\\"height: 37px\\\"><div class=\\\"caption\\\">\"+copyDialogue+\"</div></td></tr><tr max-height=\\\"200px\\\" style=\\\"display: inline-block;overflow-y: auto;\\\"><td style=\\\"padding: 10px;display: inline-block;max-height:200px;\\\"><span style=\\\"word-break: break-all;word-wrap: break-word;display: inline-block;font-size: 14px;\\\"><div id = \\\"copyImage\\\" class=\\\"copyImage\\\" onClick=\\\"CopyUserToClip('\"+ value.replaceAll(\"\\\\\\\\\", \"\\\\\\\\\\\\\\\\\") +\"')\\\"></div>\"+value+\"</span></td></tr><tr style=\\\"height:28px\\\"><td align=\\\"center\\\" style=\\\"padding-top:10px;padding-bottom:10px;\\\"><a class=\\\"button\\\" onclick=\\\"closeCopyDialogue();\\\"><span>\"+close+\"</span></a></td></tr></tbody></table>\";\n");
	out.write("\t\t\t\t\t\t\t\t}else{\n\t\t\t\t\t\t\t\t\tdiv = \"<div id=\\\"copyDia\\\" style=\\\"position: fixed; top: 26%; left: 40%;\\\"><table style=\\\"width:400px; border: 1px solid rgb(200, 200, 200); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; border-radius: 8px; margin-bottom: 30px; font-family: arial; margin-top: 100px;\\\" class=\\\"cat-box\\\"><tbody><tr style=\\\"margin-bottom: 0px; border-top-right-radius: 3px ! important; border-top-left-radius: 3px ! important; color: rgb(0, 0, 0); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; padding: 13px 20px;\\\" class=\\\"chat-header\\\"><td style=\\\"height: 37px\\\"><div class=\\\"caption\\\">\"+copyDialogue+\"</div></td></tr><tr max-height=\\\"200px\\\" style=\\\"display: inline-block;overflow-y: auto;\\\"><td style=\\\"padding: 10px;display: inline-block;max-height:200px;\\\"><span style=\\\"word-break: break-all;word-wrap: break-word;display: inline-block;font-size: 14px;\\\"><div id = \\\"copyImage\\\" class=\\\"copyImage\\\" onClick=\\\"CopyUserToClip('\"+ value.replaceAll(\"\\\\\\\\\", \"\\\\\\\\\\\\\\\\\") +\"')\\\"></div>\"+value+\"</span></td></tr><tr style=\\\"height:28px\\\"><td align=\\\"center\\\" style=\\\"padding-top:10px;padding-bottom:10px;\\\"><a class=\\\"button\\\" onclick=\\\"closeCopyDialogue();\\\"><span>\"+close+\"</span></a></td></tr></tbody></table>\";\n");
	out.write("/*\"<div id=\\\"copyDia\\\" style=\\\"position: fixed; top: 26%; left: 40%;\\\"><table style=\\\"width:400px; border: 1px solid rgb(200, 200, 200); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; border-radius: 8px; margin-bottom: 30px; font-family: arial; margin-top: 100px;\\\" class=\\\"cat-box\\\"><tbody><tr style=\\\"margin-bottom: 0px; border-top-right-radius: 3px ! important; border-top-left-radius: 3px ! important; color: rgb(0, 0, 0); background: transparent linear-gradient(to bottom, rgb(255, 255, 255), rgb(221, 221, 221)) repeat scroll 0% 0%; padding: 13px 20px;\\\" class=\\\"chat-header\\\"><td style=\\\"height: 37px\\\"><div class=\\\"caption\\\">\"+copyDialogue+\"</div></td></tr><tr max-height=\\\"200px\\\" style=\\\"display: inline-block;overflow-y: auto;\\\"><td style=\\\"padding: 10px;display: inline-block;max-height:200px;\\\"><span style=\\\"word-break: break-all;word-wrap: break-word;display: inline-block;font-size: 14px;\\\" > <div onmousedown=\\\"copyDivEnable()\\\"><object classid=clsid:d27cdb6e-ae6d-11cf-96b8-444553540000 title=\\\"\\\" codebase=https://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=9,0,0,0 width=0 height=0 id=copy_text_details_23 align=middle><param name=allowScriptAccess value=sameDomain /><param name=allowFullScreen value=false /><param name=movie value=javascript/copy_text.swf /><param name=quality value=high /><param name=bgcolor value=#ffffff/><param name=wmode value=transparent/><embed src=javascript/copy_text.swf title=\\\"\\\" FlashVars='copy_str=\"+value+\"' quality=high bgcolor=#ffffff wmode=transparent width=20 height=20 name=copy_text_details_23 align=middle allowScriptAccess=sameDomain allowFullScreen=false type=application/x-shockwave-flash pluginspage=https://www.macromedia.com/go/getflashplayer style=margin-top:-20px;/></object> \"+value+\"</div></span></td></tr><tr style=\\\"height:28px\\\"><td align=\\\"center\\\" style=\\\"padding-top:10px;padding-bottom:10px;\\\"><a class=\\\"button\\\" onclick=\\\"closeCopyDialogue();\\\"><span>\"+close+\"</span></a></td></tr></tbody></table></div>\";//NO I18N*/\n");
	out.write("\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\tdocument.getElementById(\"copyDia\").innerHTML= div;\n\t\t\t\t\t\t\t}\n\t\t\t\t\t\tfunction copyDivEnable(){\n\t\t\t\t\t\t\tjQuery('#chatEnableAlert').addClass('licenseband').removeClass('chatDisable');//NO I18N\n\t\t\t\t\t\t\tdocument.getElementById(\"chatEnableAlert\").innerHTML = \"");
	out.print(I18N.getMsg(".index.Copied_to_clipboard"));
	out.write("\";\n\t\t\t\t\t\t\tdocument.getElementById(\"chatEnableAlert\").style.display = \"inline-block\";\n\t\t\t\t\t\t\twindow.setTimeout(\"closeChatAlert();\", 3000);\n\t\t\t\t\t\t}\n\t\t\t\t\t\tfunction closeChatAlert(){\n\t\t\t\t\t\t\tdocument.getElementById(\"chatEnableAlert\").style.display=\"none\";\n\t\t\t\t\t\t\tjQuery('#chatEnableAlert').addClass('chatDisable').removeClass('licenseband');//NO I18N\n\t\t\t\t\t\t}\n\n\t\t\t\t\t\t\t\tfunction closeCopyDialogue(){\n\t\t\t\t\t\t\t\t\tdocument.getElementById(\"copyDia\").innerHTML=null;\n\t\t\t\t\t\t\t\t\tdocument.getElementById(\"copyDia\").style.zIndex=-1;\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\tfunction closeChatAlert(){\n\t\t\t\t\t\t\t\t\tdocument.getElementById(\"chatEnableAlert\").style.display=\"none\";\n\t\t\t\t\t\t\t\t\tjQuery('#chatEnableAlert').addClass('chatDisable').removeClass('licenseband');//NO I18N\n\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\tfunction CopyUserToClip(clipuser)\n\t\t\t\t\t\t\t\t{\n\t\t\t\t\t\t\t\t\tif (window.clipboardData)\n\t\t\t\t\t\t\t\t\t   {\n\t\t\t\t\t\t\t\t\t   \t\twindow.clipboardData.setData(\"Text\",clipuser);//NO I18N\n\t\t\t\t\t\t\t\t\t   \t\tcopyDivEnable();\n\t\t\t\t\t\t\t\t\t   \t\tvar params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n");
	out.write("\t\t\t\t\t\t\t\t\t\t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n\t\t\t\t\t\t\t\t\t   }\n\t\t\t\t\t\t\t\t\t\telse {\n\t\t\t\t\t\t\t\t\tvar div = document.createElement(\"div\");\n\t\t\t\t\t\t\t\t\tdiv.innerText=clipuser;\n\t\t\t\t\t\t\t\t\tdiv.className = \"password_box\";\n\t\t\t\t\t\t\t\t\tdocument.getElementsByTagName(\"body\")[0].appendChild(div);\n\t\t\t\t\t\t\t\t\t var range = document.createRange();\n\t\t\t\t\t\t\t\t\t range.selectNode(div);\n\t\t\t\t\t\t\t\t\tif (!window.getSelection().addRange(range))\n\t\t\t\t\t\t\t\t\t{\t\n\t\t\t\t\t\t\t\t\t\twindow.getSelection().removeAllRanges();\n\t\t\t\t\t\t\t\t\t\twindow.getSelection().addRange(range);\n\t\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\t\t try\n\t\t\t\t\t\t\t\t\t {\n\t\t\t\t\t\t\t\t         var successful = document.execCommand('copy');//NO I18N\n\t\t\t\t\t\t\t\t\t\t if (successful)\n\t\t\t\t\t\t\t\t\t\t {\n\t\t\t\t\t\t\t\t\t\t\t copyDivEnable();\n\t\t\t\t\t\t\t\t\t\t\t var params = \"RequestType=manualClearClipboard&CLEAR=true\"; //NO I18N\n\t\t\t\t\t\t\t\t\t\t\t    getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n\t\t\t\t\t\t\t\t\t\t\t clearClip();\n\t\t\t\t\t\t\t\t\t\t }\n\t\t\t\t\t\t\t\t\t\t else\n\t\t\t\t\t\t\t\t\t\t {\n\t\t\t\t\t\t\t\t\t\t\t copyWithCtrlKey(clipuser);\n\t\t\t\t\t\t\t\t         }\n");
	out.write("\t\t\t\t\t\t\t\t\t }\n\t\t\t\t\t\t\t\t\t catch(err)\n\t\t\t\t\t\t\t\t\t {\n\t\t\t\t\t\t\t\t\t\t copyWithCtrlKey(clipuser);\n\t\t\t\t\t\t\t\t\t }\n\t\t\t\t\t\t\t\t\t window.getSelection().removeAllRanges();\n\t\t\t\t\t\t\t\t\t document.getElementsByTagName(\"body\")[0].removeChild(div);\n\t\t\t\t\t\t\t\t\t\t}\n\t\t\t\t\t\t\t\t}\n\t\t\t</script>\n\t\t\t<script>document.body.style.overflowX = 'hidden';document.body.style.backgroundColor = '#000000';</script>\n\t\t\t");
	// The DWR scripts and the chat box markup are written only when chat is enabled, which is the
	// same condition that installs the dwr onload hook.
	if(!isChatDisable){
	out.write("\n\t\t<script type='text/javascript' src='/dwr/engine.js'> </script>\n\t\t<script type='text/javascript' src='/dwr/util.js'> </script>\n\t\t<script type='text/javascript' src='/dwr/interface/DWRChat.js'></script>\n\t\t");
	out.write("\n<div id=\"cat-box\" class=\"cat-box\" style=\"width:300px;    position: fixed;right:0px;bottom:0px; border:1px solid #c8c8c8; border-radius:3px; margin-top:30px; font-family:arial;\"> \n<div class=\"chat-header\" id=\"header\"> \n<div class=\"smallchat_icon\" id=\"chatIconSmall\"></div><div class=\"caption\" style=\"font-weight:bold;font-size: 14.5px;\">");
	out.print(I18N.getMsg("jsp.Player.Group_Chat"));
	out.write("<div class=\"sqlcloseimg\" onclick=\"minimize();\"> </div></div> \n\n\t</div> \n\t<div class=\"chat-body\" style=\"padding: 15px; background-color:rgb(247, 247, 247)\"> \n\t    <div class=\"alert-box\" id=\"erroralert\" style=\"display:none;\">");
	out.print(I18N.getMsg("jsp.ChatErrorMessage.alert"));
	out.write("</div> \n\t    <div id=\"chat-scroller\" class=\"chat-scroller\" style=\"overflow: auto; width: 100%; height: 270px;\"> \n\t<div id=\"chats\" class=\"chats\" style=\"list-style:none; margin:0; padding:0;\"> \n\t</div> \n\t <div id=\"joined\" class=\"joininfo\" style=\"display: none\"></div>\n\t</div> \n\t</div> \n\t     \n<div class=\"chat-form\" id=\"form\"> \n\t<div class=\"input-group\"> \n\t<textarea id=\"msgTxtarea\" placeholder=\"");
	out.print(I18N.getMsg("jsp.player.message"));
	out.write("\" style=\" resize:none; padding: 5px;width: 266px;border: 1px solid rgb(200, 200, 200); border-radius: 2px; height: 18px;padding: 6px 5px 4px;font-family: Verdana;font-size:12px;\" onfocus=\"rmvcmdfocus()\" onkeydown=\"chatEventListener(event)\"></textarea> \n\t</div> \n\t</div> \n\t</div> \n\t");
	}
	// These classes style the chat bubbles, the chat notification icon and the alert boxes;
	// csspath again supplies the theme image folder.
	out.write("\n\t<style>\n\n\t/*use the below css only*/\n.chat-alert-class{ \n    background:url(\".");
	out.print(csspath);
	out.write("/images/chat-notification.gif\") no-repeat; \n    display: inline-block;float: left;height: 24px;margin: 18px 10px 0 14px;width: 30px; \n    float:right \n} \n.chat-alert-class-flag{ \n    background:url(\".");
	out.print(csspath);
	out.write("/images/chat-notification.gif\") no-repeat; \n    display: inline-block;float: left;height: 24px;margin: 18px 10px 0 14px;width: 30px; \n    float:right \n} \n\n\n.joininfo {\n\tcolor: #727272;\n\tpadding: 0px 10px;\n\tline-height: 30px;\n\ttext-align: center\n\t\n}\n.chatin {\nbackground: white;\n    padding: 6px 10px;\n    border-radius:10px;\n    box-shadow: 0 1px 2px rgba(0, 0, 0, 0.2);\n\tmax-width: 195px;\n\tborder:1px solid #D7D7D7;\n\tcolor:black}\n\n .chatOut {\n\t\tbackground: #F0F8FF;\n    padding: 6px 10px;\n    border-radius: 10px;\n    box-shadow: 0 1px 2px rgba(0, 0, 0, 0.2);\n\tmax-width: 195px;\n\tborder:1px solid #CADFF1;\n\tcolor:black;\n}\n.left-arrow{\n\tcontent: \"\";\n\twidth: 10px;\n\tposition: relative;\n}\n.left-arrow:after\n{\t\n\tbackground:url(\".");
	out.print(csspath);
	out.write("/images/left-arrow.png\")no-repeat;\n\tcontent: \"\";\n\tposition: absolute;\n\tbottom: 0;\n\tleft: 0;\n\twidth: 18px;\n\theight:18px;\n\t}\n.right-arrow{\n\torder: 2;\n\twidth: 17px;\n\tposition: relative;\n}\n\t\n.right-arrow:after {\n\tbackground:url(\".");
	out.print(csspath);
	out.write("/images/right-arrow.png\")no-repeat;\n\tcontent: \"\";\n\tposition: absolute;\n\tbottom: 0;\n\tright: 0;\n\twidth: 18px;\n\theight:18px;\n}\n\na.button { \n    padding: 6px 15px 5px; \n    font-size: 12px; \n    color: #fff; \n    text-align: center; \n    border: none; \n    border-right: 1px solid rgba(0,0,0,.2); \n    border-bottom: 1px solid rgba(0,0,0,.2); \n    background: #3d7cb1; \n    background: -webkit-linear-gradient(top, #2cb0e5, #1a7cd3); \n    background: -moz-linear-gradient(top, #2cb0e5, #1a7cd3); \n    background: -ms-linear-gradient(top, #2cb0e5, #1a7cd3); \n    background: -o-linear-gradient(top, #2cb0e5, #1a7cd3); \n    background: linear-gradient(to bottom, #2cb0e5, #1a7cd3); \n    text-shadow: rgba(0,0,0,.25) 1px 1px 1px; \n    text-decoration: none; \n    border-radius:3px; \n} \n\na.button:hover { \n    background: #1e80bc; \n    background: -webkit-linear-gradient(top, #26a0cd, #1661ab); \n    background: -moz-linear-gradient(top, #26a0cd, #1661ab); \n    background: -ms-linear-gradient(top, #26a0cd, #1661ab); \n    background: -o-linear-gradient(top, #26a0cd, #1661ab); \n");
	out.write("    background: linear-gradient(to bottom, #26a0cd, #1661ab); \n    cursor:pointer; \n} \n\n.smallchat_icon {\n\tbackground: rgba(0, 0, 0, 0) url(\".");
	out.print(csspath);
	out.write("/images/sshicon-sprite.png\") no-repeat scroll -60px -40px;\n\tfloat: left;\n\theight: 26px;\n\tmargin: 0 6px 0 0;\n\twidth: 34px;\n}\n.copyImage{\n\tbackground:url(\".");
	out.print(csspath);
	out.write("/images/copyicon.png\")no-repeat;\n\tfloat: left;\n    height: 16px;\n    width: 16px;\n    padding-right: 8px;\n    cursor:pointer;\t\n}\n\n.sqlcloseimg {\n\tbackground: rgba(0, 0, 0, 0) url(\".");
	out.print(csspath);
	out.write("/images/sshicon-sprite.png\") no-repeat scroll -39px -43px;\n\tcursor: pointer;\n\tdisplay: inline-block;\n\tfloat: right;\n\theight: 10px;\n\tmargin-top: 4px;\n\twidth: 10px;\n}\n.licenseband{\n\tpadding:3px 10px;\n\tfont: normal 11px Verdana, Arial, Helvetica, sans-serif;\n\tborder: 1px solid #EDBA44;\n\tbackground-color:#FFE19B;\n\tcolor:#000000;\n}\n.alert-box {\nbackground:#ffecec url(\".");
	out.print(csspath);
	out.write("/images/non_compliant.gif\") no-repeat 10px 50%;\n border:1px solid #f5aca6;\n    color:#555;\n    border-radius:10px;\n    font-family:ubuntu mono 13;font-size:11px;\n    padding:10px 10px 10px 36px;\n    width:229px;\n    position:fixed;\n    right:30px;\n    bottom:57px;\n}\n.chatDisable {\n    background:#ffecec url(\".");
	out.print(csspath);
	out.write("/images/non_compliant.gif\") no-repeat 10px 50%;\n    border: 1px solid #f5aca6;\n    border-radius: 3px;\n    font-size: 11px;\n    padding: 8px 10px 8px 37px;\n    margin: 6px auto 10px auto;\n}\n.centerDiv{\n    width: 100%;\n    display:block;\n    position: absolute;\n    }\n</style>\n");
	out.write("\n\t<style>\n\t\t.session-wrapper{background:#f7f7f7;border-bottom:1px solid #e3e1e1}\n\t\t.session-head{font-size:18px;font-family:arial;display:inline-block;padding:20px;float:left}\n\t\t.session-head sup{font-size:14px;color:red;font-weight:bold;margin-left:5px}\n\t\t.ssh-bor{border-left:1px solid #e3e1e1;display:inline-block;float:left;height:63px}\n\t\t.sshicon-sprite{background:url(.");
	out.print(csspath);
	out.write("/images/sshicon-sprite.png) no-repeat;}\n\t\t.computericon{background-position:0 0;width:24px; height:24px;display:inline-block;float:left;margin:5px 10px 0 5px}\n\t\t.clock{background-position:-31px -3px;width:20px; height:20px;display:inline-block;float:left;margin:0px 10px 0 8px}\n\t\t");
	out.write("\n\t\t.sshclockicon{background:url(.");
	out.print(csspath);
	out.write("/images/sshicon-sprite.png) no-repeat  -59px -109px;width:16px; height:16px;display:inline-block;float:left;margin:3px 5px 0 8px}\n\t\t.sshmonitor1{background:url(.");
	out.print(csspath);
	out.write("/images/sshicon-sprite.png) no-repeat;width:24px; height:24px;display:inline-block;float:left;margin:7px 10px 0 8px}\n\t\t.sshadmin1{background:url(.");
	out.print(csspath);
	out.write("/images/sshicon-sprite.png) no-repeat -35px -110px;width:16px; height:16px;display:inline-block;float:left;margin:3px 5px 0 8px}\n\t\t.sshconnected{background:url(.");
	out.print(csspath);
	out.write("/images/sshicon-sprite.png) no-repeat -81px -108px;width:16px; height:16px;display:inline-block;float:left;margin:3px 5px 0 8px}\n\t\t.exit{background-position: -3px -36px;display: inline-block;float: left;height: 30px;margin: 18px 10px 0 14px;width: 22px;}\n\t\t.chat{background-position: -60px -5px;display: inline-block;float: left;height: 24px;margin: 18px 10px 0 14px;width: 30px;}\n\t\t.acname-title{color:#E66B11;font:16px/38px arial}\n\t\t.acdesc{color: #999;display: inline-block;font-family:arial;float: left;margin-right:15px;margin-top:3px;font-size: 12px;line-height: 20px;}\n\t\t.flleft{float:left}\n\t\t.flright{float:right}\n\t\t.extright a{float:right;color:#222}\n\t\t.extright a:hover{background: #eff0f0 none repeat scroll 0 0;}\n\t\t\t.exittxt{line-height:59px;padding:0 15px 0 0;font-size:14px;font-family: Verdana;}\n\t\t.sshshadow-wrapper{border:1px solid #e3e1e1;padding:9px;background:#fff;font-size:13px;}\n\t\t.sshwindow{background:#000;overflow:auto;}\n\t\t");
	out.write("\n\t\t.chat-header{\n\t\t\tbackground: #eff0f0 none repeat scroll 0 0;\n\t\t\tborder-bottom: 1px solid #ccc;\n");
	out.write("\t\t\tcolor: inherit;\n\t\t\tmargin-bottom: 0;\n\t\t\tpadding: 14px 15px;\n\t\t}\n\t\t.chat-form{\n\t\t\tbackground-color: #f0f0f0;\n\t\t\tborder-top: 1px solid #dedede;\n\t\t\tpadding: 10px;\n\t\t}\n\t\t.wid60{width:60%}\n\t\t.rightpart{width:20%;float:right}\n\t\t");
	out.write("\n\t</style>\n");
	out.write("\n");
	// The copy dialog host starts at z-index 0. constructDialog raises it while open and
	// closeCopyDialogue sends it below the page.
	out.write("\n<div id=\"copyDia\" style=\"position: fixed; top: 30%; left: 40%;z-index:0\"></div>\n\t\t\t<div class=\"session-wrapper\">\n\t\t\t\t<div class=\"session-head\">");
	// The heading shows the protocol after the normalization above, for example SSH or SQL.
	out.print(I18N.getMsg("jsp.ssh.Shadowing", new Object[]{protocol}));
	out.write("</div>\n\t\t\t    <div class=\"ssh-bor\"></div>\n\t\t\t    \n\t\t\t    <div class=\"flleft wid60\">\n\t\t\t\t\t<div class=\"sshmonitor1\"></div>\n\t\t\t\t\t");
// Same header rule as in the recorded text view: account@dns - (resource) when a DNS name exists,
// otherwise account@resource.
if(dnsName!=null) {
	out.write("\n\t\t\t\t\t<div class=\"acname-title\">");
	out.print(IAMEncoder.encodeHTML(accName));
	out.write('@');
	out.print(IAMEncoder.encodeHTML(dnsName));
	out.write(" - (");
	out.print(IAMEncoder.encodeHTML(rName));
	out.write(")</div>\n\t\t\t\t\t");
} else {
	out.write("\n\t\t\t\t\t<div class=\"acname-title\">");
	out.print(IAMEncoder.encodeHTML(accName));
	out.write('@');
	out.print(IAMEncoder.encodeHTML(rName));
	out.write("</div>\n\t\t\t\t\t");
}
	out.write("\n\t\t\t\t\t<div class=\"flleft\">\n\t\t\t\t\t\t<div class=\"sshadmin1\"></div>\n\t\t\t\t\t\t<div class=\"acdesc\" style=\"cursor: pointer;\" title=\"");
	out.print(I18N.getMsg("java.GeneralTransformer.Login_Name_"));
	out.write(' ');
	out.print(IAMEncoder.encodeHTMLAttribute(loginName));
	out.write("\">");
	out.print(I18N.getMsg("jsp.ssh.Operated_By", new Object[]{IAMEncoder.encodeHTML(optBy)}));
	out.write("</div>\n\t\t\t\t\t</div>\n\t\t\t\t\t<div class=\"flleft\">\n\t\t\t\t\t\t<div class=\"sshclockicon\"></div>\n\t\t\t\t\t\t<div class=\"acdesc\">");
	out.print(I18N.getMsg("jsp.ssh.Initiated_At", new Object[]{userSessionTime}));
	out.write("</div>\n\t\t\t\t\t</div>\n\t\t\t\t\t<div class=\"flleft\">\n\t\t\t\t\t\t<div class=\"sshconnected\"></div>\n\t\t\t\t\t\t<div class=\"acdesc\">");
	out.print(I18N.getMsg("jsp.ssh.Connected_From", new Object[]{ipAddr}));
	// Exit calls closeAuditJoinSession rather than closing the window directly, so the server is
	// told before the window closes.
	out.write("</div>\n\t\t\t\t\t</div>\n\t\t\t    </div>\n\t\t\t\t\n\t\t\t\t<div class=\"rightpart\">\n\t\t\t\t    <div onclick=\"closeAuditJoinSession();\" class=\"extright\">\n\t\t\t\t\t\t<a href=\"#\">\n\t\t\t\t\t\t\t<div class=\"flright exittxt\">");
	out.print(I18N.getMsg("jsp.ssh.exit"));
	// Group Chat calls maximize, which toggles the chat box or, when chat is off, shows the notice
	// that chat is disabled.
	out.write("</div>\n\t\t\t\t\t\t\t<div class=\"sshicon-sprite exit flright\"></div>\n\t\t\t\t\t\t\t<div class=\"ssh-bor flright\"></div>\n\t\t\t\t\t\t\t<input type=\"hidden\" id=\"keyboard_icon\" class=\"keyboard_icon\" onPaste=\"disablePaste()\" onFocus=\"disableElement()\"/>\n\t\t\t\t\t\t</a>\n\t\t\t\t    </div>\n\t\t\t    \n\t\t\t\t    <div onclick=\"maximize();\" class=\"extright\">\n\t\t\t\t\t\t<a id=\"minimized\" href=\"#\">\n\t\t\t\t\t\t\t<div class=\"flright exittxt\">");
	out.print(I18N.getMsg("jsp.Player.Group_Chat"));
	// closeAuditJoinSession reads these hidden fields by id. isClosed starts as false, and auditId
	// is attribute-encoded because it sits inside a value attribute.
	out.write("</div>\n\t\t\t\t\t\t\t<div id=\"chatIcon\" class=\"sshicon-sprite chat flright\"></div>\n\t\t\t\t\t\t\t<div class=\"ssh-bor flright\"></div>\n\t\t\t\t\t\t</a>\n\t\t\t\t    </div>\n\t\t\t\t</div>\t\t    \n\t\t\t    \n\t\t\t    <div style=\"clear:both\"></div>\n\t\t\t</div>\n\t\t\t<input id=\"isClosed\" type=\"hidden\" value=\"false\"/>\n\t\t\t<input type=\"hidden\" id=\"auditId\" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(auditId));
	out.write("\"/> \n\t\t\t<input type=\"hidden\" id=\"loginName\" value=\"");
	out.print(loginUserName);
	out.write("\"> \n\t\t\t<div align=\"center\" class=\"centerDiv\">\n\t\t\t<div class=\"chatDisable\" id=\"chatEnableAlert\" style=\"display:none;\">");
	out.print(I18N.getMsg("jsp.chatUtil.enableConsoleChat"));
	// contentpre starts empty; loadFileContent fills it with appended chunks on each poll.
	out.write("</div>\n\t\t\t</div>\t\n\t\t\t<div class=\"sshshadow-wrapper\" id=\"sshshadow-wrapper\" style=\"width:90%;margin:42px auto 10px auto;\">\n\t\t\t\t<div class=\"sshwindow\" id=\"sshwindow\" style=\"padding:7px;padding-left:10px;\">\n\t\t\t\t<pre id=\"contentpre\" style=\"background-color:#000000;color:#dadada;font-family:Monospace;font-size:13px;\" class=\"row\"></pre>");
	// As in the text player, the wrapper and scroll area are sized once from the window height
	// when the document is ready.
	out.write("\n\t\t\t\t</div>\n\t\t\t</div>\n\t\t\n\t<script>\n\tjQuery(document).ready(function() {\n\t\tdocument.getElementById(\"sshshadow-wrapper\").style.height= window.innerHeight - 140 +\"px\";\n\t\tdocument.getElementById(\"sshwindow\").style.height= window.innerHeight - 155 +\"px\";\n\t");
	out.write("document.title=\"");
	// The names are escaped for double quotes because the localized title is placed inside a
	// double-quoted script string.
	out.print(I18N.getMsg("jsp.ssh.Shadowing_Title", new Object[]{ClientUtil.escapeChars(accName, "\""),ClientUtil.escapeChars(rName, "\""),protocol}));
	out.write("\";\n\t\tdocument.body.style.backgroundColor = '#ffffff';\n\t\t");
	// niceScroll is applied to the chat area. The auto-logout cookie is set up once and then
	// checked every 3000 ms for as long as the window stays open.
	out.write("\n\t\tjQuery('#chat-scroller').niceScroll();//NO I18N\n\t\tsetSessionCookie();\n    \tvar autoLogoutCookiee = window.setInterval(checkIdleTime, 3000);\n\t});\n\t</script>\n");
	out.write("\n\t\t");
			}
	}
	else
	{	

	// Denied page. A caller reaches it when refused by the role checks, when a recorded-session
	// request lacks a matching row or ids, or when the type is neither a recorded type nor
	// SHADOWING.
	out.write("\n<html><head>\n<style>\nbody {\n\tmargin-left: 0px;\n\tmargin-top: 0px;\n\tmargin-right: 0px;\n\tmargin-bottom: 0px;\n");
	out.write("\n}\n.topbg{\n\theight:54px;\n\twidth:auto;\n\tbackground: #2b79b9 url(passtrix/images/top_band.gif) no-repeat top right;\n}\n.gray_spacer{\n\tbackground: url(passtrix/images/gray_spacer.gif) repeat-x top left;\n\theight:5px;\n\twidth:100%;\n}\n.error_content {\n    background: none repeat scroll 0 0 #F5F5F5;\n    border: 1px solid #CCCCCC;\n    color: #000000;\n    font: bold 14px Verdana,Arial;\n}\n\n.error_font, error_font a{\n\tfont:11px Verdana, Arial, Helvetica, sans-serif;\n}\n\n.uni_button,.sec_button,.uni_button_disabled,.sec_button_disabled{\n    border:none;\n    background:none;\n    padding:0;\n    margin:0;\n    width:auto;\n    overflow:visible;\n    cursor:pointer;                   \n    text-align:center;   \n    white-space:nowrap;   \n    height:23px;\n    _margin-right:5px;\n}\n.uni_button span, .uni_button em,.sec_button span,.sec_button em,.uni_button_disabled span, .uni_button_disabled em,.sec_button_disabled span,.sec_button_disabled em{\n");
	out.write("    display:block;\n    height:23px;\n    margin:0;\n    font:11px Verdana, Arial, Helvetica, sans-serif;\n    }\n.uni_button_disabled span, .uni_button_disabled em,.sec_button_disabled span,.sec_button_disabled em{color:#979797;}\n.uni_button span, .uni_button em,.sec_button span,.sec_button em{color:#003468;}\n.uni_button em,.uni_button_disabled em{font-weight:bold;}\n.uni_button span,.sec_button span{\n    padding-left:10px;\n    background:url(");
	out.print(csspath);
	out.write("/images/bg_button.gif) no-repeat 0 0;\n\t\theight:25px;\n    }\n.uni_button_disabled span,.sec_button_disabled span{\n    padding-left:10px;\n    background:url(");
	out.print(csspath);
	out.write("/images/bg_button_disabled.gif) no-repeat 0 0;\n\t\theight:25px;\n    }       \n.uni_button em,.sec_button em{\n    font-style:normal;\n    padding-right:10px;\n    padding-top:5px;\n    background:url(");
	out.print(csspath);
	out.write("/images/bg_button.gif) no-repeat 100% 0;\n    }\n.uni_button_disabled em,.sec_button_disabled em{\n    font-style:normal;\n    padding-right:10px;\n    padding-top:5px;\n    background:url(");
	out.print(csspath);
	out.write("/images/bg_button_disabled.gif) no-repeat 100% 0;\n }\n</style>\n");

		String rName = (String)rw.get("RESOURCENAME");//No I18N
		// The address recorded in the audit entry comes from ClientUtil.getRemoteHost, given the
		// request's remote address and the request itself.
		String ipAddr = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		String loginUserName = request.getUserPrincipal().getName();
		// Every denied render writes a user audit entry: a localized not-applicable resource text,
		// the caller's login name, the resolved address, the access-forbidden operation and a
		// localized unauthorized-access reason.
		PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUserName, ipAddr, AuditConstants.accessForbidden, I18NUtil.getMsg("jsp.personal.PersonalTabView.Unauthorized_Access"));
		
	out.write("\n<div class=\"topbg\"><img alt=\"\" src=\"themes/passtrix/images/");
	// The banner image path is themes/passtrix/images/ followed by the logo file name read at the
	// top of the request.
	out.print(filename);
	out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n<div class=\"gray_spacer\"></div><br><br>\n<table width=\"60%\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"error_content\">\n  <tr><td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td width=\"50\" rowspan=\"2\" valign=\"top\"><img alt=\"\" src=\"");
	out.print(csspath);
	out.write("/images/warn_32.gif\" style=\"float:left; margin-top:10px;margin-left:10px;margin-right:7px;\"></td> \n\t</tr> <tr><td height=\"50\" valign=\"top\" class=\"errorContent\" style=\"line-height:23px;font-size:12px;padding-top:20px;padding-right:25px;text-align:justify;\">");
	out.print(I18N.getMsg("java.ResourceUserSharedController.User_does_not_have_permission"));
	// The home button always builds an https URL from the request's server name and port, whatever
	// scheme the current request used.
	out.write("</td></tr> \n\t<tr><td valign=\"top\">&nbsp;</td> \n\t<td align=\"center\" nowrap style=\"padding-top:10px;padding-bottom:15px;\">\n<button type=\"button\" class=\"uni_button\" onClick=\"location.href='https://");
	out.print(request.getServerName());
	out.write(":");
	out.print(request.getServerPort());
	out.write("'\"><span><em>");
	out.print(I18N.getMsg("jsp.ViewError.Go_to_home"));
	out.write("</em></span></button>\n\t&nbsp;&nbsp;&nbsp;");
	out.write("\n&nbsp;</td></tr></table></td></tr>\n</table>\n\n");
	}
	out.write("\n\n");

    } catch( Throwable t) {
      // SkipPageException ends the page quietly. For any other error, buffered output is flushed
      // if the response is already committed and cleared otherwise, so an error page can start
      // clean. IOExceptions during that step are ignored.
      if(! (t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
          // handlePageException passes the error on to the page context's error handling. Without
          // a page context, which means the failure happened inside getPageContext, the error is
          // wrapped in a ServletException and thrown.
          if (_jspx_page_context != null) {
            _jspx_page_context.handlePageException(t);
          }
          else {
            throw new ServletException(t);
          }
      }
    } finally {
      // Runs on every path after the method check, including exceptions, so the page context
      // borrowed at the start of the try block is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }


  }
}
