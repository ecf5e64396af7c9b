/*
 * Renders a read-only preview of one mail template as an HTML fragment with an OK button that
 * calls closeDialog(). The request names the template through DUMMYTEMPLATEID; its stored subject
 * and message are loaded, or the defaults if none are stored. Every placeholder in the message is
 * replaced with fixed localized sample values. The sender comes from the mail settings table when
 * it exists. The class also reports its included fragments and imports to the container, and it
 * sets up the expression factory and instance manager once in _jspInit before any request is
 * served.
 */
package org.apache.jsp.jsp.admin.mailtemplate;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

public final class ViewTemplate_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports
{


	/**
	 * One shared factory supplies and later releases the PageContext that every request uses.
	 */
	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

	/**
	 * Maps each included fragment path to a last-modified stamp, so the container can tell when
	 * the page depends on changed sources.
	 */
	private static java.util.Map<String,Long> _jspx_dependants;

  // Stores the classes/packages names
  private static final java.util.Set<String> _jspx_imports_packages;

  /**
   * Fully qualified class imports, kept apart from the package-level imports above and returned by
   * getClassImports.
   */
  private static final java.util.Set<String> _jspx_imports_classes;

  /**
   * Both of these are set in _jspInit and stay null until the container calls it.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
	// Sized for the two included fragments registered just below.
	_jspx_dependants = new java.util.HashMap<String,Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // The package names are kept as plain strings and are handed to the container through
    // getPackageImports.
    _jspx_imports_packages = new java.util.HashSet<String>();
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
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Returns the shared static map itself rather than a copy, so callers see the same instance
   * every time.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    // Looks up the expression factory through the servlet context, which means getServletConfig
    // must already be available when this runs.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b" and a
   * single quote becomes "&#39;". A null input returns null, and printing that null through the
   * JspWriter later outputs the text "null".
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Error dispatches skip the method check, so an error page can still be rendered for any HTTP
    // method.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
    }

    HttpSession session = null;
    JspWriter out = null;
    Object _page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required, an 8192-character buffer, and
      // auto-flush on.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

    out.write("<!--$Id$-->\n");
    out.write("<!--$Id$-->\n");
    out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

    // VIEW_CTX must already be set on the request. If it is missing, the next line throws, and the
    // catch block below handles the exception.
    ViewContext temp_view = (ViewContext)request.getAttribute("VIEW_CTX");
	String uniqueId = temp_view.getUniqueId();
	String path = (String)request.getAttribute("THEME_DIR");
	String referenceId = temp_view.getReferenceId();

// A PERSONALIZE value of exactly "TRUE" or "FALSE" is stored in the session; any other value, or
// no value, leaves the session attribute unchanged.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) 
{
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) 
{
	session.setAttribute("PERSONALIZE","FALSE");
}

    out.write('\n');
    out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Requires an authenticated request, because a null principal would throw here.
String userName = request.getUserPrincipal().getName();
// The first request to run this sets a JVM-wide css.path, and later requests reuse it whatever
// their THEME_DIR is. If THEME_DIR is absent, the string concatenation produces the literal
// "null".
String csspath = System.getProperty("css.path", "" +(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null){
	System.setProperty("css.path", csspath);
}
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// In slave mode the save control becomes a plain button with disabled styling, and it carries a
// red tooltip built from a localized message.
if((ClientUtil.isSlave()) || (ClientUtil.isMSSQLSlave))
{
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

// Each server-mode flag is written out as a quoted 'true' or 'false' JavaScript string, so client
// scripts must compare strings, not booleans.
if (!(ClientUtil.isSlave())){
    out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
else {
    out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
    out.write('\n');
if (!(ClientUtil.isSlaveServer())) {
    out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
} else {
    out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}

    out.write('\n');
 if(!(ClientUtil.isMSSQLSlave())){
    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
} else {
    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}

    out.write('\n');
 if(!(ClientUtil.isPGSQLSlave())){
    out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
} else {
    out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}

    out.write("\n\n\n");

//to get the template type from the parameter "DUMMYTEMPLATEID"!!
Long dummyTemplateId = Long.parseLong(request.getParameter("DUMMYTEMPLATEID"));
String templateName =  com.adventnet.passtrix.MailTemplateUtils.getTemplateName(dummyTemplateId);
//To get the template details from the DB.
Hashtable templateDetails = com.adventnet.passtrix.MailTemplateUtils.getTemplateDetails(dummyTemplateId);
// An empty result means nothing is stored for this id, so the default details are used instead.
if( templateDetails.size() == 0 )//to get the default (original) template details 
{
	templateDetails = com.adventnet.passtrix.MailTemplateUtils.getDefaultTemplateDetails(dummyTemplateId);
}
String serverName = AuthUtil.getLocalHostName();
String serverPort = ClientUtil.getServerPort();
String temp_url = PersistenceHandler.getAccessURL();
if(temp_url == null)
	temp_url = "https://"+serverName+":"+serverPort;
temp_url = "<a href="+temp_url+">"+I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.here")+"</a>";
// The message must be non-null, because the replaceAll calls below run on it. A null subject only
// prints as "null".
String message = (String)templateDetails.get("MESSAGE");
String subject = (String)templateDetails.get("SUBJECT");
// replaceAll treats each pattern as a regex and each replacement as a template. A '$' or backslash
// in a substituted value would therefore be read as a group reference or an escape.
message = message.replaceAll("%USERNAME%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.John"));
message = message.replaceAll("%USERFULLNAME%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.John_Paul"));
message = message.replaceAll("%USER_PASSWORD%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.a123bt"));
message = message.replaceAll("%PREVIOUS_ROLE%",I18N.getMsg("java.ChangeRoles.Administrator"));
message = message.replaceAll("%CURRENT_ROLE%",I18N.getMsg("java.CustomImportUsersAction.Password_User"));
message = message.replaceAll("%PREVIOUSOWNER%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.John"));
message = message.replaceAll("%TRANSFEREDOWNER%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Sam"));
message = message.replaceAll("%RESOURCENAME%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.windowsserver1"));
message = message.replaceAll("%GROUPNAME%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.WindowsAdmin"));
message = message.replaceAll("%USER_MAILID%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.johnpmpcom"));
message = message.replaceAll("%SECOND_PASSWORD%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.we34rjk"));
// Account Self Management Related Strings
message = message.replaceAll("%REQUESTERFULLNAME%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Jerry_Tom"));
message = message.replaceAll("%REQUESTERUSERNAME%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Tom"));
message = message.replaceAll("%ACCOUNTNAME%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.account1"));
message = message.replaceAll("%APPROVERFULLNAME%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Samuael"));
message = message.replaceAll("%APPROVERUSERNAME%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Sam"));

//Password Listener related strings
message = message.replaceAll("%LISTENERADDEDBY%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Sam"));
message = message.replaceAll("%LISTERNER_NAME%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.WindowsReset"));
message = message.replaceAll("%OPERATING_SYSTEMS%",I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Windows"));
message = message.replaceAll("%HELPERADDEDBY%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Sam"));
message = message.replaceAll("%HELPER_NAME%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Putty"));

message = message.replaceAll("%REASON%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.For_testing_purpose"));
message = message.replaceAll("%REJECTEDBY%",I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Sam"));

// This swaps in the anchor built above, so the preview shows a clickable link in place of the URL
// placeholder.
message = message.replaceAll("%PMP_URL%",temp_url);
message = message.replaceAll("%ACCESSTYPE%",I18N.getMsg("java.ShareNotificationUtil.Read"));
// These three samples are literal English text and are not localized.
message = message.replaceAll("%DATEANDTIME%","Mon, 28 May 2012 10:39:18");
message = message.replaceAll("%RESOURCEGROUPNAME%","Linux Servers Group");
message = message.replaceAll("%ORGANIZATIONNAME%",I18N.getMsg("jsp.admin.Organization")+" "+I18N.getMsg("jsp.admin.organizations.DisplayName"));
// The localized sample sender is used unless the mail settings table holds a row, in which case
// that row's SENDERMAIL wins.
String fromAddress = I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.pmpalertpmpcom");
DataObject dobj =  PersistenceHandler.getTable("Ptrx_MailSettings");
if(dobj.containsTable("Ptrx_MailSettings"))
{
	// Only the first row of the settings table is read.
	Row confRow = dobj.getFirstRow("Ptrx_MailSettings");
	fromAddress = (String)confRow.get("SENDERMAIL");
}

    out.write("\n</script>\n<div class=\"header_txt\" style=\"margin-top:10px;margin-left:5px;\">");
    out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Template_for_templateName",new Object[] {templateName}) );
    out.write("</div>\n<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:15px; \">\n<tr>\n\t<td ><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t<td align=\"left\" valign=\"top\" class=\"help_repeat\">\n\t<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t<tr>\n\t\t\t<td valign=\"middle\" height=\"10\" colspan=\"3\"><input type=\"hidden\" id=\"templateid\" name=\"templateid\" value=\"");
    // Carries the template id into the page as a hidden input, so client scripts can read it back
    // by the templateid element id.
    out.print(dummyTemplateId);
    out.write("\"/></td>\n\t\t</tr>\n\t\t<tr><td nowrap=\"\" style=\"padding-left:10px;padding-top:10px;\">");
    out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.From"));
    out.write("</td><td>:</td><td>");
    out.print(fromAddress);
    out.write("</td></tr>\n\t\t<tr><td style=\"padding-left:10px;padding-top:10px;\">");
    out.print(I18N.getMsg("jsp.admin.supportFileCreation.To"));
    out.write("</td><td>:</td><td>");
    out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.johnpmpcom"));
    out.write("</td></tr>\n\t\t<tr><td nowrap=\"\" style=\"padding-left:10px;padding-top:10px;\">");
    out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Subject"));
    out.write("</td><td>:</td><td>");
    // The subject is entity-escaped before output, so characters such as '<' display literally.
    out.print(escapeHtml(subject));
    out.write("</td></tr>\n\t\t<tr><td nowrap=\"\" style=\"padding-left:10px;padding-top:10px;\">");
    out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Date"));
    out.write("</td><td>:</td><td>");
    // The Date field shows the time of rendering, while the %DATEANDTIME% placeholder in the body
    // keeps its fixed sample value.
    out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
    out.write("</td></tr>\n\t\t<tr>\n\t\t\t<td  colspan=\"3\" valign=\"top\" style=\"padding-left:10px;padding-top:20px;text-align:justify\">");
    // The message is written without escaping, so the HTML it contains, including the generated
    // link, is rendered as markup.
    out.print( message);
    out.write("</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td colspan=\"3\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td  align=\"center\" colspan=\"3\" > \n\t\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
    out.print( I18N.getMsg("jsp.IntegrityCheck.Ok"));
    out.write("</em></span></button>\n\t\t</td>\n\t\t</tr>\n\t</table>\n\t</td>\n    <td><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n</tr>\n<tr>\n\t<td colspan=\"3\"><img src=\"");
    out.print( csspath );
    out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n</tr>\n</table>");
  } catch( Throwable t ) {
    // SkipPageException means rendering was deliberately stopped, so the page returns without
    // error handling.
    if( t instanceof SkipPageException ) 
      return;
    out = _jspx_out;
    // If the response is already committed, buffered output is flushed. Otherwise it is discarded,
    // so an error page can start from a clean buffer.
    if( out != null && out.getBufferSize() != 0 ) {
      try {
        if (response.isCommitted()) {
          out.flush();
        } else {
          out.clearBuffer();
        }
      } catch( java.io.IOException e ) {}
    }
    // The page context delegates to its error handling when it exists. Otherwise the failure is
    // wrapped in a ServletException.
    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    else throw new ServletException(t);
  } finally {
    // Runs on every path, including early returns, so the page context is always handed back to
    // the factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
