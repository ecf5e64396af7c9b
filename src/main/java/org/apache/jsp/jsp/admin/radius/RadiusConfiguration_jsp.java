/*
 * Renders an HTML dialog form for editing a RADIUS server's settings: host name, authentication
 * port, protocol, retry count and a shared secret. The secret can instead come from a stored
 * resource account. The form's values come from request attributes that the forwarding action
 * sets. The first row of the Ptrx_AAARadiusConfig table decides, through PMPReportUtils, which of
 * the two secret options starts active; in the stored-account case, saved credential details
 * preselect the resource and account dropdowns. `_jspService` checks the HTTP method, opens a page
 * context, writes the markup and embedded script, routes any throwable to the page-exception
 * handler, and always releases the context at the end.
 */
package org.apache.jsp.jsp.admin.radius;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * Servlet for the page; the static maps and sets below are shared by every instance, while the EL
 * factory and instance manager are per instance and filled in `_jspInit`.
 */
public final class RadiusConfiguration_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * Obtained once at class load; it supplies the page context for each request and the application
   * context read in `_jspInit`.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value and is handed out by `getDependants`, so the
   * container can see which fragments this page depends on.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 2 matches the two fragments put right after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names reported through `getPackageImports`.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported through `getClassImports`.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.passtrix.PTRX_AAARADIUSCONFIG");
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

  public void _jspInit() {
    // Needs `getServletConfig()` to be non-null, so it only works after the servlet has been
    // initialised with its config.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole form in one pass; every dynamic value is computed before the markup that
   * prints it, so the order of the steps below matters.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // GET, POST and HEAD pass, and so does any method when the request is dispatched as an error.
    // Anything else gets a 405 and returns before the try block, so no page context exists to
    // release.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
    }

    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // No error-page URL, a session is required, an 8192-byte buffer and autoflush; requiring the
      // session guarantees `session` is non-null when PERSONALIZE is stored below.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 
  	// `VIEW_CTX` must be set by the caller; without it `getUniqueId` throws a
  	// NullPointerException, which the catch block passes to `handlePageException`.
  	ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
	// Later becomes the form action with ".ve" appended, for example "abc" gives "abc.ve".
	String actionUrl = viewContext.getUniqueId();
	String themeDir = (String) request.getAttribute("THEME_DIR");
	String DISPLAY_NAME = viewContext.getReferenceId();
	
	// Only the exact values "TRUE" and "FALSE" change the session attribute; any other value, or
	// none, leaves it as it was.
	if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE")).equals("TRUE") )
	{
		session.setAttribute("PERSONALIZE","TRUE");
  	}
	if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE")).equals("FALSE") )
	{
		session.setAttribute("PERSONALIZE","FALSE");
  	}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// The system property css.path wins. Otherwise the value is "" plus THEME_DIR, so a missing
// attribute yields the text "null" rather than a null reference; with "/themes/blue" the help icon
// resolves to "/themes/blue/images/contxt_help.gif".
String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
request.getParameter("VIEWNAME");
// These attributes prefill the form; `serverProtocol` and `retries` must be non-null because
// `equals` is called on them further down.
String serverName = (String) request.getAttribute("SERVER_NAME");
String serverPort =(String)request.getAttribute("SERVER_PORT");
String serverProtocol = (String) request.getAttribute("SERVER_PROTOCOL");
String serverSecret = (String) request.getAttribute("SERVER_SECRET");
String retries = (String) request.getAttribute("RETRIES");
boolean isPMPAccount = false;
// The same user id drives both the shared-resource list and, later, the account list for the
// stored resource.
long userId = PersistenceHandler.getUserId(request);
// Flat table holding four keys per resource: resNameN, resDescN, resTypeN and resIdN, with N
// counting from 0.
Hashtable sharedResourceName = PMPNotificationUtils.getSharedResourceName(userId,request);
DataObject dobj = PersistenceHandler.getTable("Ptrx_AAARadiusConfig");//NO I18N
Hashtable credetialDetails =new Hashtable();
// If the table is absent, `isPMPAccount` stays false and `credetialDetails` stays empty, so the
// form opens in manual-secret mode with nothing preselected.
if(dobj.containsTable("Ptrx_AAARadiusConfig"))//No I18N
{
	// Only the first configuration row is consulted.
	Row confRow = dobj.getFirstRow("Ptrx_AAARadiusConfig");//No I18N    					
	String radServerName = (String)confRow.get("SERVER_NAME");//No I18N	
	// This flag picks which radio button starts checked and which rows are hidden by class.
	isPMPAccount = PMPReportUtils.isPMPAccountForRadius(radServerName);
	if(isPMPAccount){
		// Looked up by the request's SERVER_NAME attribute; the RESOURCEID and ACCOUNTID entries
		// read below come from this table.
		credetialDetails = PMPReportUtils.getRadiusConfigCredential(serverName);
	}
}

      // The client script first runs ValidateForm. When the stored-account radio (rb4) is checked,
      // it also rejects a resource id of "0" or "" and an account id of "0", showing a localized
      // message beside the field. Only then does it submit through `AjaxAPI.submit`.
      out.write("\n\n<script>\nfunction submitRADIUS(formObj)\n{\n\tvar formEle = document.RADIUSConfig;\n\tvar isValid = executeFunction('ValidateForm',document.RADIUSConfig);\n\tif(!isValid)\n\t{\n\t\treturn false;\n\t}\n\telse\n\t{\n\t\tvar rbutton1=formEle.rb3;\n\t\tvar rbutton2=formEle.rb4;\n\t\tif(rbutton2.checked)\n\t\t{\n\t\t\tresId=formEle.SysName.value;\n\t\t\taccId=formEle.accName.value;\n\t\t\tvar elem = document.getElementById('SysName');\n\t\t\tif(resId == \"0\" || resId == \"\")\n\t\t\t{\n\t\t\t\tshowCustomMessage('");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Please_choose_resource_name") );
      out.write("', elem, \"customAlert\");//NO I18N\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\tif(accId == \"0\")\n\t\t\t{\n\t\t\t\telem = document.getElementById('accName');\n\t\t\t\tshowCustomMessage('");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Please_choose_account_name") );
      // The form posts to the view's unique id plus ".ve" and targets the opener view's frame; its
      // onsubmit runs the script above.
      out.write("', elem, \"customAlert\");//NO I18N\n\t\t\t\treturn false;\n\t\t\t}\n\n\t\t}\n\t}\n\t\treturn AjaxAPI.submit(formObj);\n}\n</script>\n<br>\n\n<form name=\"RADIUSConfig\" target=\"_opener_view_RadiusSettingsView\"  action=\"");
      out.print(actionUrl);
      out.write(".ve\" forwardurl=\"RadiusSettingsView.cc\" method=\"POST\" onsubmit=\"return submitRADIUS(this);\" alerttype=\"Custom\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // Embeds the CSRF cookie value as the hidden field pmpcp, so the POST carries it back.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n\n<table cellpadding=\"5\" cellspacing=\"0\" align=\"center\" width=\"98%\">\n<tbody>\n<tr>\n\t<td align=\"right\" width=\"40%\" valign=\"top\"><label for=\"SERVER_NAME\"> ");
      out.print( I18N.getMsg("jsp.importusers.RadiusConfiguration.ServerName") );
      out.write(" </label></td>\n\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n\t<td><input id=\"SERVER_NAME\" name=\"SERVER_NAME\" class=\"txtBox\" size=\"30\" isnullable=\"false\" validatemethod=\"isNotEmpty\" errormsg='");
      out.print( I18N.getMsg("jsp.errorsg.25") );
      out.write("' type=\"text\" value=\"");
      // HTML-attribute encoding keeps quotes in the host name from ending the value attribute.
      out.print(IAMEncoder.encodeHTMLAttribute(serverName));
      out.write("\">&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.admin.radiusconfig.ServerNameEg") );
      out.write("')\" >\n\t</td>\n\t<td align=\"left\">\n\t\t<div id=\"SERVER_NAME_DIV\"></div>\n\t\t<script>document.getElementById('SERVER_NAME').focus();</script>\n\t</td>\n</tr>\n<tr>\n\t<td align=\"right\" width=\"40%\" valign=\"top\"><label for=\"SERVER_PORT\"> ");
      out.print( I18N.getMsg("jsp.importusers.RadiusConfiguration.ServerAuth") );
      out.write(" </label></td>\n\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n\t<td><input id=\"SERVER_PORT\" name=\"SERVER_PORT\" maxlength=\"5\" class=\"txtBox\" size=\"30\" isnullable=\"false\" validatemethod=\"isNumeric\" errormsg='");
      out.print( I18N.getMsg("jsp.errorsg.26") );
      out.write("' type=\"text\" value=\"");
      out.print(serverPort);
      out.write("\">&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.admin.radiusconfig.PortEg") );
      out.write("')\" >\n\t</td>\n\t<td align=\"left\">\n\t\t<div id=\"SERVER_PORT_DIV\"></div>\n\t</td>\n</tr>\n<tr>\n\t<td align=\"right\" width=\"40%\" valign=\"top\"><label for=\"SERVER_PROTOCOL\">");
      out.print( I18N.getMsg("jsp.importusers.RadiusConfiguration.ServerProtocol") );
      // Each option compares itself with `serverProtocol`; if nothing matches, no option is marked
      // and the browser shows the first one, PAP.
      out.write("</label></td>\n\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n\t<td>\n\t\t<select style=\"width: 100px;\" class=\"txtBox\" name=\"SERVER_PROTOCOL\" selected=\"");
      out.print(serverProtocol);
      out.write("\">\n\t\t\t<option value=\"PAP\" ");
      out.print( serverProtocol.equals("PAP") ? "selected" : ""  );
      out.write(">");
      out.print( I18N.getMsg("jsp.importusers.RadiusConfiguration.Php") );
      out.write("</option>\n\t\t\t<option value=\"CHAP\" ");
      out.print( serverProtocol.equals("CHAP") ? "selected" : ""  );
      out.write(">");
      out.print( I18N.getMsg("jsp.importusers.RadiusConfiguration.Chap") );
      out.write("</option>\n\t\t\t<option value=\"MSCHAP\" ");
      out.print( serverProtocol.equals("MSCHAP") ? "selected" : ""  );
      out.write(">");
      out.print( I18N.getMsg("jsp.importusers.RadiusConfiguration.Mscha") );
      out.write("</option>\n\t\t\t<option value=\"MSCHAP2\" ");
      out.print( serverProtocol.equals("MSCHAP2") ? "selected" : ""  );
      out.write(">");
      out.print( I18N.getMsg("jsp.importusers.RadiusConfiguration.Mschap2") );
      out.write("</option>\n\t\t</select>\n\t</td>\n</tr>\n<tr>\n\t<td align=\"right\" width=\"40%\" valign=\"top\"><label for=\"RETRIES\">");
      out.print( I18N.getMsg("jsp.importusers.RadiusConfiguration.Authen") );
      // Only 1, 3 and 5 are offered; any other stored count leaves no option marked, so 1 is
      // shown.
      out.write("</label></td>\n\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n\t<td>\n\n\n\t\t<select style=\"width: 100px;\" class=\"txtBox\" name=\"RETRIES\">\n\t\t\t<option value=\"1\" ");
      out.print( retries.equals("1") ? "selected" : ""  );
      out.write(">1</option>\n\t\t\t<option value=\"3\" ");
      out.print( retries.equals("3") ? "selected" : ""  );
      out.write(">3</option>\n\t\t\t<option value=\"5\" ");
      out.print( retries.equals("5") ? "selected" : ""  );
      // Both radios share the name rbutton1, so only one can be checked; `isPMPAccount` chooses
      // which starts checked.
      out.write(">5</option>\n\t\t</select>\n\t</td>\n</tr>\n<tr>\n\t<tr id=\"radauthoption1\">\n\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t<td  align=\"left\" nowrap ><input type=\"radio\" name=\"rbutton1\" id=\"rb3\" value=\"radiussecret\" ");
if(!isPMPAccount )
{
      out.write("checked ");
}
      out.write(" onclick=\"enableauthoption();\" /><label for=\"rb3\" class=\"textrow\">");
      out.print( I18N.getMsg("jsp.admin.radiusconfig.Specify_serversecret_manually") );
      out.write("</label></td>\n\t</tr>\n\t<tr id=\"radauthoption2\">\n\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t<td  align=\"left\" nowrap><input type=\"radio\" name=\"rbutton1\" id=\"rb4\" value=\"pmpaccount\"  ");
if(isPMPAccount ) 
{
      out.write(" checked ");
}
      out.write("  onclick=\"enableauthoption();\" /><label for=\"rb4\" class=\"textrow\" >");
      out.print( I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Use_an_user_account_stored") );
      out.write(" </label>&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.admin.radiusconfig.The_password_of_this_account_0") );
      // The secret row is hidden when `isPMPAccount` is true, and the resource and account rows
      // are hidden when it is false, so the visible rows match the checked radio.
      out.write("',WIDTH,250)\" ></td>\n\t</tr>\n</tr>\n<tr id=\"serversecret\" ");
if(isPMPAccount) { 
      out.write("class=\"hide\"");
 } 
      out.write(">\n\t<td align=\"right\" valign=\"top\" class=\"labelText1\"><label for=\"SERVER_SECRET\">");
      out.print( I18N.getMsg("jsp.importusers.RadiusConfiguration.ServerSecret") );
      out.write("</label></td>\n\t<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n\t<td><input id=\"SERVER_SECRET\" autocomplete=\"off\" name=\"SERVER_SECRET\" class=\"txtBox\" size=\"30\" validatemethod=\"isNotEmpty\" isnullable=\"false\" errormsg='");
      out.print( I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_password") );
      out.write("' type=\"password\" value=\"");
      // The existing secret is written back, attribute-encoded, into a password input with
      // autocomplete off.
      out.print(IAMEncoder.encodeHTMLAttribute(serverSecret));
      out.write("\"></td><td align=\"left\"><div id=\"SERVER_SECRET_DIV\"></div></td>\n</tr>\n<tr id=\"radauthresname\" ");
if(!isPMPAccount) { 
      out.write("class=\"hide\"");
 } 
      out.write(">\n\t<td align=\"right\"  class=\"labelText1\">");
      out.print( I18N.getMsg("java.ReportUtil.Resource_Name") );
      out.write("</td>\n\t<td align=\"center\" class=\"labelText1\">:</td>\n\t<td><select name=\"SysName\" id=\"SysName\" class=\"txtbox\" onChange=\"changeRadAuthOption()\";>\n\t\t<option value=\"0\">");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n\t\t");
// The entry count divided by 4 gives the number of resources; 12 entries produce options for
// indexes 0, 1 and 2, and any remainder is dropped by integer division.
int i,j, arraySize = sharedResourceName.size();
boolean isSelected = false;
int credetialDetailsSize = credetialDetails.size();
// Defaults to 0 when no credential details exist; then only an option whose id is 0 would be
// marked, so normally the "Select" entry stays shown.
Long oldresId =new Long(0L);
if(credetialDetailsSize != 0)
{
	oldresId = (Long)credetialDetails.get("RESOURCEID");
}
// sharedResourceName holds four entries (name, description, type, id) per resource
for(j=0; j<arraySize/4; j++)
{
	String key1 = "resName"+j;
	String key2 = "resDesc"+j;
	String key3 = "resType"+j;
	String key4 = "resId"+j;

	String resName = (String)sharedResourceName.get(key1);
	Long resId = (Long)sharedResourceName.get(key4);
	
	// Ids are compared by their string forms, and `isSelected` is reassigned on every pass, so
	// only the option matching the stored resource is marked. A missing resIdN key makes `resId`
	// null and throws.
	if(oldresId.toString().equals(resId.toString()))
	{
		isSelected = true;
	}
	else
	{
		isSelected = false;
	}

      out.write("\n\t\t<option value=\"");
      out.print(resId);
      out.write('"');
      out.write(' ');
if(isSelected) 
{
      out.write(" selected ");
}
      out.write('>');
 // Resource names are HTML-encoded before going into the option text.
 out.print(IAMEncoder.encodeHTML(resName));
      out.write("</option>\n\t\t");
	}

      out.write("\n\t\t</select>\n\t</td>\n</tr>\n<tr id=\"radauthaccname\" ");
if(!isPMPAccount) { 
      out.write("class=\"hide\"");
 } 
      out.write(">\n\t<td align=\"right\"  class=\"labelText1\">");
      out.print( I18N.getMsg("java.ReportUtil.Account_Name_0") );
      out.write("</td>\n\t<td align=\"center\" class=\"labelText1\">:</td>\n\t<td nowrap><div id=\"accSelect\"><select name=\"accName\" id=\"accName\" class=\"txtbox\">\n\t\t<option value=\"0\">");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n\t\t");
// The account options are written only when credential details exist; otherwise the dropdown holds
// just "Select".
Long accountId =new Long(0L);
String accountName ="";
if(credetialDetailsSize != 0)
{
	accountId = (Long)credetialDetails.get("ACCOUNTID");
	// Lists the accounts this user can use on the stored resource.
	Hashtable accList= PMPReportUtils.getUserResAccDetails(userId,new Long(oldresId.longValue()));
	// accList holds three entries per account
	int length = accList.size()/3;
	String result ="";
	for(i=0; i<length; i++)
	{	
		String key1 ="accName" + i;
		String key2 = "accId" + i;
		accountName =(String)accList.get(key1);
		accountId =(Long) accList.get(key2);
		// Marks the option whose id, as a string, equals the stored ACCOUNTID; `isSelected`
		// carries over from the resource loop but is reset on each pass.
		if(credetialDetails.get("ACCOUNTID").toString().equals(accountId.toString()))
		{
			isSelected = true;
		}
		else
		{
			isSelected = false;
		}

      out.write("\n\t\t<option value=\"");
      out.print(accountId);
      out.write('"');
      out.write(' ');
if(isSelected) 
{
      out.write(" selected ");
}
      out.write('>');
 out.print(IAMEncoder.encodeHTML(accountName));
      out.write("</option>\n\t\t\t");
 	}
 }

      // Save is a submit button, so it goes through `submitRADIUS`; Cancel only calls
      // `closeDialog`.
      out.write("\n\t\t</select></div>\n\t</td>\n</tr>\n<tr colspan=\"4\" height=\"10\"></tr>\n<tr>\n<td align=\"center\">\n</td>\n<td align=\"center\">&nbsp;</td>\n<td align=\"left\" ><button type=\"submit\"  class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("Save") );
      out.write("</em></span></button>&nbsp;&nbsp;<button type=\"button\"onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel") );
      out.write("</em></span></button></td>\n<td align=\"center\">&nbsp;</td>\n</tr>\n</tbody></table>\n</form>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly. Any other throwable first has its buffered
      // output flushed if the response is committed, or discarded so error output starts clean. An
      // IOException during that step is swallowed so the original throwable is the one reported.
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
        // When the page context was never created, there is no handler to call, so the throwable
        // is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path once the try block is entered, so the page context obtained from the
      // factory is handed back to it.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
