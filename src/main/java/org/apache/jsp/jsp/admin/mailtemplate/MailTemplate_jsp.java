/*
 * Renders an admin page that lists every e-mail notification template in three switchable panels:
 * user management, password management and general administration. The servlet container calls
 * _jspInit once to set up the expression factory and instance manager, then _jspService for each
 * request. _jspService rejects unsupported HTTP methods, obtains a PageContext, and records a
 * PERSONALIZE choice in the session. It sets the css.path system property and writes script flags
 * for the server's replication role. It then streams the HTML, in which each template row opens a
 * preview or edit dialog for one DUMMYTEMPLATEID. The page context is released in a finally block
 * on every path.
 */
package org.apache.jsp.jsp.admin.mailtemplate;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * The servlet runtime drives this class through its lifecycle: _jspInit before the first request,
 * _jspService for every request, and _jspDestroy at shutdown. The two runtime interfaces let the
 * container ask, through the three getters below, which included fragments and which imports this
 * page depends on. Instances keep no per-request state in fields, so concurrent requests share
 * only the static collections and the two fields set in _jspInit.
 */
public final class MailTemplate_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * A single factory shared by all instances. _jspService uses it to get a PageContext at the
   * start of each request and to hand that context back in the finally block, and _jspInit uses it
   * to reach the application-wide JSP context.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long stamp that the runtime compares when it checks
   * whether the page must be rebuilt. Only getDependants exposes it.
   */
  private static Map<String, Long> _jspx_dependants;

  static {
    // The initial capacity of 2 matches the two fragments registered just below.
    _jspx_dependants = new HashMap<>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names reported through getPackageImports. The runtime can use them to resolve
   * unqualified class names in expressions.
   */
  private static final Set<String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported through getClassImports, for the same name resolution as
   * the package set.
   */
  private static final Set<String> _jspx_imports_classes;

  static {
    // Filled once, when the class loads, and never changed afterwards in the shown code.
    _jspx_imports_packages = new HashSet<>();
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
    // Holds single classes, not packages. A name must appear here exactly as written to be found
    // as a class import.
    _jspx_imports_classes = new HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Set once in _jspInit from the application's JSP context. It is not reassigned per request, so
   * it is shared by all requests served by this instance.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Obtained in _jspInit from the servlet config. The runtime uses it to create and inject objects
   * that the page needs.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself. Any change a caller made to it would be seen by every
   * instance and later call.
   */
  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared package set without copying it, so callers must treat it as read-only.
   */
  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared class-import set, the same object on every call.
   */
  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Reads getServletConfig, so it can only work after the container has initialised the servlet
   * with its config. That is why this setup runs here and not in a static block.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired per instance that needs closing, so shutdown has no work to do.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles one request. Any failure after setup is routed through the catch block below, and the
   * page context is always returned in finally.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Requests dispatched as errors skip the method check, so that this page can still render
    // while an error is being handled, whatever method caused it.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      // Only GET, POST and HEAD pass. A PUT or DELETE, for example, gets a 405 response and the
      // method returns before any page context is created or any output is written.
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
    }

    final javax.servlet.jsp.PageContext pageContext;
    // Declared before the try block so that catch and finally can reach it. It stays null until
    // the page context supplies it.
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // Holds the writer outside the try block so the catch block can clear or flush it. It stays
    // null if setup fails before the writer is obtained.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    // Still null in finally and catch when getPageContext itself failed. The catch block checks
    // for that case and wraps the error instead of delegating it.
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context and its writer are created, so the writer
      // is opened for HTML output.
      response.setContentType("text/html");
      // The arguments ask for no error-page URL, a session, an 8192-character output buffer and
      // automatic flushing when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Non-null here because the page context was requested with session support, so the session
      // writes below need no null check.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      // Static markup and blank lines from the page's includes are copied to the response
      // verbatim.
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

		// The caller must have stored a ViewContext under VIEW_CTX and the theme directory under
		// THEME_DIR before this page runs. mTheme becomes the prefix of every bullet image path
		// written below.
		ViewContext viewcontext = (ViewContext) request.getAttribute("VIEW_CTX");
        viewcontext.getUniqueId();
        String mTheme = (String)request.getAttribute("THEME_DIR");
		viewcontext.getReferenceId();

		// PERSONALIZE is matched case-sensitively. For example, "TRUE" stores TRUE in the session
		// and "FALSE" stores FALSE, while "true", any other value or an absent parameter leaves
		// the existing session attribute unchanged.
		if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
		{
			session.setAttribute("PERSONALIZE","TRUE");
		}
		
		
		// This is a separate if, not an else branch, but the two tests cannot both pass because a
		// parameter has only one first value.
		if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
		{
			session.setAttribute("PERSONALIZE","FALSE");
		}
		
	
      // More verbatim blank lines from the included fragments.
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

request.getUserPrincipal().getName();
// css.path is a JVM-wide system property, not a per-request value. getProperty with a default
// yields the existing value if one is set; otherwise it yields "" concatenated with THEME_DIR,
// which becomes the text "null" when that attribute is missing.
String csspath = System.getProperty ("css.path", "" +(String)request.getAttribute("THEME_DIR"));
if(System.getProperty ("css.path")==null)
{
	System.setProperty ("css.path", csspath);
}

// These four defaults describe an enabled submit control. The branch below replaces all four when
// the server is a slave.
String isSubmitTypeButton = "submit";
String slavetitle = "";
String isTypeClass = "save_btn";
String nextDisabled = "next_spl";
// Passes if either slave check is true. The control then becomes a plain button with a disabled
// style and a hover tooltip, and the next-step class switches to its disabled variant.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	isSubmitTypeButton = "button";
	// Builds inline onmouseover and onmouseout handler attributes. They show a red-bordered,
	// red-text tooltip holding the localized slave message and hide it again when the pointer
	// leaves.
	slavetitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    isTypeClass = "save_btn_disabled";
	nextDisabled = "nextd_spl";	
	
	}
// Each of the four role checks writes one script block whatever the outcome, so every flag is
// always defined on the client. The values are the strings 'true' and 'false', not booleans, so
// client code must compare them as strings.
if(ClientUtil.isSlave()) {
out.write("\n<script>\n"+
		"var isSlave_JS_VAR = 'true';\n"+
		"</script>\n");
} else {
	out.write("\n<script>\n"+
	"var isSlave_JS_VAR = 'false';\n"+
	"</script>\n");
}
out.write('\n');
// The same pattern, with a separate check for the slave-server role.
if(ClientUtil.isSlaveServer()) {
out.write("\n<script>\n"+
		"var isSlaveServer_JS_VAR = 'true';\n"+
		"</script>\n");
} else {
	out.write("\n<script>\n"+
	"var isSlaveServer_JS_VAR = 'false';\n"+
	"</script>\n");
}
out.write('\n');
// Here the MSSQL check is called as a method, where the condition above reads the member of the
// same name directly.
if(ClientUtil.isMSSQLSlave()) {
out.write("\n<script>\n" + "var isMSSQLSlave_JS_VAR = 'true';\n"+
		"</script>\n");
} else {
	out.write("\n<script>\n"+
	"var isMSSQLSlave_JS_VAR = 'false';\n"+
	"</script>\n");
}
out.write('\n');
// Last of the four role flags. The PGSQL slave state is published the same way as the others.
if(ClientUtil.isPGSQLSlave()) 
{

out.write("\n<script>\n" + "var isPGSQLSlave_JS_VAR = 'true';\n"+
		"</script>\n");
} 
else {
	out.write("\n<script>\n"+
	"var isPGSQLSlave_JS_VAR = 'false';\n"+
	"</script>\n");
}
out.write('\n');

      out.write("\n");
      out.write("\n");
      out.write("<style>\n");
      // Fixes the container width for this page only, overriding any wider default from the theme.
      out.write("#container_rp{width:930px;}\n");
      out.write("</style>\n");

// Printed into every tab's onClick call. The tab script treats 2 as the two-panel user and
// listener layout and any other value as the full three-panel list, so 3 includes the password
// panel.
int listLength = 3;

      out.write("\n");
      out.write("<script>\n");
      out.write("\n");
      // Shows one panel and hides the rest. For each id in the list, a match clears its class so
      // it shows and marks its list item template_selected; every other id gets the hide class and
      // an unmarked item. For example, clicking 'password' with 3 leaves user and listener hidden.
      // Each id and its id_li element must exist in the page.
      out.write("function showHideSyncDetails(value,listLength)\n");
      out.write("{\n");
      out.write("\tvar syncArray = new Array(listLength);\n");
      out.write("    if(listLength == 2)\n");
      out.write("    {\n");
      out.write("      syncArray = [\"user\",\"listener\"];//NO I18N\n");
      out.write("    }\n");
      out.write("    else\n");
      out.write("    {\n");
      out.write("\tsyncArray = [\"user\",\"password\",\"listener\"];//NO I18N\n");
      out.write("    }\n");
      out.write("\tvar x = 0;\n");
      out.write("\tfor(x=0; x<listLength; x++)\n");
      out.write("\t{\n");
      out.write("\t\tif(syncArray[x] == value)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(value).className=\"\";\n");
      out.write("\t\t\tdocument.getElementById(value+\"_li\").className=\"template_selected\";\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\t\t\tdocument.getElementById(syncArray[x]).className=\"hide\";\n");
      out.write("\t\t\tdocument.getElementById(syncArray[x]+\"_li\").className=\"\";\n");
      out.write("\t\t}\n");
      out.write("\t}\n");
      out.write("}\n");
      out.write("</script>\n");
      // The outer layout starts here: a title, an explanatory line, then a two-column table with
      // tabs on the left and panels on the right.
      out.write("<div align=\"center\">\n");
      out.write("<div >\n");
      out.write("<div class=\"opm_title\">");
      // Every visible label on the page comes from I18N.getMsg by key, so the wording changes with
      // the locale and the markup does not.
      out.print(I18N.getMsg("jsp.admin.admin.EMail_Templates"));
      out.write("</div>\n");
      out.write("<div align=\"left\" style=\"font-size:12px;padding-bottom:10px\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.You_can_customize_the_contents") );
      out.write("</div>\n");
      out.write("\n");
      out.write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"template_table\">\n");
      out.write("\t<tr>\n");
      out.write("    <td align=\"left\" valign=\"top\" class=\"template_bg\" style=\"width:200px;\">\n");
      out.write("	<ul>\n");
      // listLength is printed inside quotes, so the script receives the string '3'. JavaScript's
      // == and < convert it to a number, so '3' == 2 is false and the three-element array is
      // chosen.
      out.write("	<li onClick=\"showHideSyncDetails('user','");
      out.print(listLength);
      // user_li starts as template_selected to match the user panel below, which is the only panel
      // that starts visible.
      out.write("');\" id=\"user_li\" class=\"template_selected\"><span class=\"tspx\">");
      out.print(I18N.getMsg("jsp.admin.PMPFeature.User_Management") );
      out.write("</span></li>\n");
      out.write("	<li onClick=\"showHideSyncDetails('password','");
      out.print(listLength);
      out.write("');\" id=\"password_li\"><span class=\"tspx\">");
      out.print(I18N.getMsg("jsp.admin.PMPFeature.Password_Management") );
      out.write("</span></li>\n");
      out.write("	<li onClick=\"showHideSyncDetails('listener','");
      out.print(listLength);
      out.write("');\" id=\"listener_li\"><span class=\"tspx\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.General_Administration"));
      out.write(" </span></li>\n");
      out.write("	</ul>\n");
      out.write("	</td>\n");
      out.write("    <td valign=\"top\">\n");
      // The user panel starts with an empty class and so shows first. The password and listener
      // panels start with hide until a tab click changes them.
      out.write("    <div id=\"user\" class=\"\">\n");
      out.write("    <div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg("jsp.admin.PMPFeature.User_Management") );
      out.write("</div>\n");
      out.write("    <table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      out.write("    \n");
      out.write("    <tr>\n");
      // The theme directory is joined with a fixed relative image path, so THEME_DIR must not end
      // with a slash or the URL gets a double slash.
      out.write("    <td width=\"30\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\"></td>    \n");
      out.write("    <td align=\"left\">\n");
      out.write("    <div class=\"report_h1\"><a href=\"#\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.User_Addition"));
      out.write("</a></div>\n");
      out.write("    <div class=\"report_info\">");
      out.print(I18N.getMsg("java.MailTemplateConstants.Notification_sent_to_the_user_addition"));
      out.write("</div>\n");
      // Each template row has this pair of links. Preview opens /ViewMailTemplate.cc and Edit
      // opens /EditTemplate.cc, both with the same DUMMYTEMPLATEID, in a centred 550-wide dialog
      // whose title is passed as a 'title=' string. Ids 1 to 23 each appear once across the three
      // panels.
      out.write("    <div class=\"report_info\" style=\"float:left;\"> <a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=1','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=1','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("    \n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      out.write("    <tr>\n");
      out.write("    <td align=\"left\" valign=\"top\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\"></td>\n");
      out.write("    <td align=\"left\"><div class=\"report_h1\"><a href=\"#\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.User_Modification"));
      out.write("</a></div>\n");
      out.write("    <div class=\"report_info\">");
      out.print(I18N.getMsg("java.MailTemplateConstants.Notification_sent_to_the_user_modified"));
      out.write("</div>\n");
      // The user modification row follows the same pattern as the addition row, but with
      // DUMMYTEMPLATEID 2.
      out.write("    <div class=\"report_info\" style=\"float:left;\"> <a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=2','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=2','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>    \n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      out.write("    <tr>\n");
      out.write("    <td align=\"left\" valign=\"top\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\"></td>\n");
      out.write("    <td align=\"left\"><div class=\"report_h1\"><a href=\"#\">");
      // The share notifications group has six sub-rows with smaller bullets: account share given
      // and revoked, resource share given and revoked, and resource group share given and revoked,
      // with ids 17 to 22.
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Resource_Share_Header"));
      out.write("</a></div>\n");
      out.write("    <div class=\"report_info\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Notification_Text_For_Share_Details"));
      out.write("</div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.AccShareGivenMsg"));
      // Id 17 is used for both Preview and Edit, so the dialog content for a row depends only on
      // this one number.
      out.write("&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=17','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=17','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.AccShareRevokedMsg"));
      out.write("&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=18','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=18','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.ResShareGivenMsg"));
      out.write("&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=19','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=19','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.ResShareRevokedMsg"));
      out.write("&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=20','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=20','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.ResGrpShareGivenMsg"));
      out.write("&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=21','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=21','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.ResGrpShareRevokedMsg"));
      out.write("&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=22','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=22','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      out.write("    <tr>\n");
      out.write("    <td align=\"left\" valign=\"top\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\"></td>\n");
      out.write("    <td align=\"left\"><div class=\"report_h1\"><a href=\"#\">");
      // Ownership transfer has one row for the new owner (id 3) and one for the past owner (id 4).
      // The group transfer block below reuses the same two labels with ids 5 and 6.
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Resource_Ownership_Transfer"));
      out.write("</a></div>\n");
      out.write("    <div class=\"report_info\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Notification_sent_to_inform_the_resource"));
      out.write("</div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.To_new_owner"));
      out.write("&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=3','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=3','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.To_past_owner"));
      out.write("&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=4','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=4','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      out.write("<tr>\n");
      out.write("    <td align=\"left\" valign=\"top\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\"></td>\n");
      out.write("    <td align=\"left\"><div class=\"report_h1\"><a href=\"#\">");
      // Same layout as the resource ownership block, with a different heading and description key.
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Resource_Group_Ownership_Transfer"));
      out.write("</a></div>\n");
      out.write("    <div class=\"report_info\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Notification_sent_to_inform_the"));
      out.write("</div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.To_new_owner"));
      out.write("&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=5','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=5','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.To_past_owner"));
      out.write("&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=6','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=6','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      // The two-factor authentication row uses id 7 and has no sub-rows, so its links sit directly
      // under the description.
      out.write("    <td align=\"left\" valign=\"top\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\"></td>\n");
      out.write("    <td align=\"left\"><div class=\"report_h1\"><a href=\"#\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Two_Factor_Authentication_Enabled"));
      out.write("</a></div>\n");
      out.write("\n");
      out.write("    <div class=\"report_info\">");
      out.print(I18N.getMsg("java.MailTemplateConstants.Notification_sent_to_the_user"));
      out.write("</div>\n");
      out.write("    <div class=\"report_info\" style=\"float:left;\"> <a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=7','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=7','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    </td>\n");
      out.write("    </tr>   \n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      out.write("\n");
      out.write("<tr>\n");
      out.write("    <td align=\"left\" valign=\"top\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\"></td>\n");
      out.write("    <td align=\"left\"><div class=\"report_h1\"><a href=\"#\">");
      // The one-time password mail row uses id 8 and is the last entry in the user management
      // panel.
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.One_Time_Password_Mail"));
      out.write("</a></div>\n");
      out.write("\n");
      out.write("    <div class=\"report_info\">");
      out.print(I18N.getMsg("java.MailTemplateConstants.EMail_sent_to_the_user"));
      out.write("</div>\n");
      out.write("    <div class=\"report_info\" style=\"float:left;\"> <a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=8','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=8','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      out.write("		</table>\n");
      out.write("		</div>\n");
      // The password management panel starts hidden. It holds the request and release workflow
      // notifications with ids 9 to 13 and then 16, in that order on screen.
      out.write("    <div id=\"password\" class=\"hide\">\n");
      out.write("    <div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg("jsp.admin.PMPFeature.Password_Management") );
      out.write("</div>\n");
      out.write("    <table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      out.write("    <tr>\n");
      out.write("    <td width=\"30\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\"></td>\n");
      out.write("    <td>\n");
      out.write("    <div class=\"report_h1\"><a href=\"#\">");
      // One heading with six sub-rows: access request, password change failure after check-in,
      // approval, denial, request timeout and automatic approval.
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Password_RequestRelease_Authorization_WorkFlow"));
      out.write("</a></div>\n");
      out.write("     <div class=\"report_info\" style=\"padding-top:5px;\" align=\"left\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.EMail_sent_to_users_and") );
      out.write("</div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;padding-top:5px;\" align=\"left\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.Access_request_by_user"));
      out.write("&nbsp;&nbsp; <a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=9','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=9','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\" align=\"left\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.Password_change_fail_after_checkin"));
      out.write("&nbsp;&nbsp; <a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=10','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=10','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\" align=\"left\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.Access_approval_by_administrator"));
      out.write("&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=11','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=11','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\" align=\"left\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.Access_denied_by_administrator"));
      out.write("&nbsp;&nbsp; <a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=12','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=12','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\" align=\"left\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.MailTemplateConstants.Access_request_timeout"));
      out.write("&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=13','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=13','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    <div class=\"report_info\" style=\"padding-left:20px;\" align=\"left\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_sub_bullet.gif\" width=\"10\" height=\"10\">&nbsp;&nbsp;");
      // The automatic approval row carries id 16, although it appears after the row with id 13.
      out.print(I18N.getMsg("java.MailTemplateConstants.Automatically_approve_access_request_by_user"));
      out.write("&nbsp;&nbsp; <a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=16','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=16','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      out.write("		</table>\n");
      out.write("		</div>\n");
      // The general administration panel starts hidden. Its id, listener, is the third entry in
      // the tab script's list, which must keep the same spelling.
      out.write("    <div id=\"listener\" class=\"hide\">\n");
      out.write("    <div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.General_Administration"));
      out.write("</div>\n");
      out.write("    <table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      out.write("    <tr>\n");
      out.write("    <td width=\"30\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\"></td>\n");
      out.write("    <td>\n");
      out.write("    <div class=\"report_h1\" align=\"left\"><a href=\"#\">");
      out.print(I18N.getMsg("jsp.admin.admin.Password_Reset_Listener"));
      out.write("</a></div>\n");
      out.write("    <div class=\"report_info\" align=\"left\">");
      out.print(I18N.getMsg("java.MailTemplateConstants.EMail_request_sent_to_the_listener"));
      out.write("</div>\n");
      // The password reset listener request template uses id 14.
      out.write("    <div class=\"report_info\"  align=\"left\"> <a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=14','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=14','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      out.write("	<tr>\n");
      out.write("    <td width=\"30\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\"></td>\n");
      out.write("    <td>\n");
      out.write("    <div class=\"report_h1\" align=\"left\"><a href=\"#\">");
      // The auto logon helper request template uses id 15.
      out.print(I18N.getMsg("jsp.admin.autologon.AutoLogonHelperView.Auto_Logon_Helper"));
      out.write("</a></div>\n");
      out.write("    <div class=\"report_info\" align=\"left\">");
      out.print(I18N.getMsg("java.MailTemplateConstants.EMail_request_sent_to_the"));
      out.write("</div>\n");
      out.write("    <div class=\"report_info\"  align=\"left\"> <a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=15','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=15','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      out.write("	<tr>\n");
      out.write("    <td width=\"30\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(mTheme);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\"></td>\n");
      out.write("    <td>\n");
      out.write("    <div class=\"report_h1\" align=\"left\"><a href=\"#\">");
      out.print(I18N.getMsg("jsp.admin.HelpDesk_Integrate"));
      out.write("</a></div>\n");
      out.write("    <div class=\"report_info\" align=\"left\">");
      out.print(I18N.getMsg("java.MailTemplateConstants.EMail_request_sent_to_the_helpdesk"));
      out.write("</div>\n");
      // The help desk integration request template uses id 23, the highest id on the page.
      out.write("    <div class=\"report_info\"  align=\"left\"> <a href=\"javascript:;\" onClick=\"centreDialog('/ViewMailTemplate.cc?DUMMYTEMPLATEID=23','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview") );
      out.write("</a> | <a href=\"javascript:;\" onClick=\"centreDialog('/EditTemplate.cc?DUMMYTEMPLATEID=23','title=");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Mail_Template") );
      out.write("', 550);\"> ");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Edit_Template") );
      out.write("</a> </div>\n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("    <tr><td height=\"20\" colspan=\"2\" align=\"left\" valign=\"top\"></td></tr>\n");
      // Closing tags for the listener panel, the right-hand cell and the outer table and wrappers.
      // They end the HTML that was opened above.
      out.write("	</table>\n");
      out.write("	</div>\n");
      out.write("	</td>\n");
      out.write("    </tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("</div>");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page on purpose and is ignored. For any other failure, if the
      // response is already committed the buffer is flushed because it can no longer be reset;
      // otherwise the buffer is cleared so partial markup is not mixed with the error output.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              // An IOException during this cleanup is swallowed, so the original throwable is the
              // one reported.
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the exception is handed to its page-exception handling. If setup
        // failed before a context existed, the throwable is wrapped in a ServletException and
        // rethrown to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early failures, so the page context taken in the try block
      // is always returned to the shared factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
