/*
 * Renders the result dialog for an automatic logon attempt on a resource. The page reads an
 * outcome code from the STATUS request parameter and writes one matching HTML message box, whose
 * OK button calls closeDialog(). Each request runs through _jspService: it first writes
 * client-side flag scripts and a layout-toggling script, then looks up the resource and owner
 * names from the resourceId parameter, then branches on the code. The static map and sets describe
 * included fragments and imports to the container, and _jspInit must run before any request so
 * that the expression factory and instance manager are set. The only state shared across requests
 * is the css.path system property, which the first request that finds it unset fixes.
 */
package org.apache.jsp.jsp.admin.autologon;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

public final class ConnectAutoLogon_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * One factory shared by all instances; it supplies the page context for each request and takes
   * it back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified value so the container can tell that this
   * page depends on those includes; it is filled once in the static block, sized for its two
   * entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and single-class imports are kept in separate sets because getPackageImports and
   * getClassImports report them separately; both are built once at class loading and not changed
   * afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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

  /**
   * Written once in _jspInit; volatile so request threads see the values stored by the
   * initialising thread.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so a caller that changes it changes what
   * every instance reports.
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

  public void _jspInit() {
    // The expression factory comes from the application-wide JSP context, so all pages in the same
    // servlet context share it.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release, since the page holds nothing beyond the two fields set in _jspInit.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so that an error forwarded here from a request with
    // any HTTP method can still render.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      // Any other method, such as PUT or DELETE, gets a 405 and no page body, and returns before a
      // page context is created.
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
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
      // Arguments: no error page URL, a session is required (so session below is never null), an
      // 8192-character buffer, and auto-flush when the buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Template text goes through the buffered writer, so nothing reaches the client until the
      // buffer fills or the page ends; this is what lets the catch block discard partial output.
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n");

// VIEW_CTX must be present as a request attribute before this page runs; if it is absent, vctx is
// null and the next line throws, which the catch block turns into a page exception.
ViewContext vctx=(ViewContext)request.getAttribute("VIEW_CTX");
String vname=vctx.getUniqueId();
String themeDir=(String)request.getAttribute("THEME_DIR");
String refId=vctx.getReferenceId();

// Only the exact strings TRUE and FALSE change the session flag; any other value, or no parameter,
// leaves whatever the session already holds.
if((request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))){
	session.setAttribute("PERSONALIZE","TRUE");
}
if((request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))){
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
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
  
	String username = request.getUserPrincipal().getName();
	// The default is THEME_DIR concatenated with an empty string, so a missing attribute yields
	// the text "null" rather than a null reference.
	String cssPath = System.getProperty("css.path", (String)request.getAttribute("THEME_DIR")+"");
    // The first request that finds the property unset stores its theme directory JVM-wide, and
    // later requests read that stored value even when their own THEME_DIR differs. For example, a
    // first request with "/themes/a" followed by one with "/themes/b" both print "/themes/a".
    if(System.getProperty("css.path") == null)
    {
      System.setProperty("css.path", cssPath); 
    }

    String slavebtnType="submit";
    String slaveTitle="";
    String slavebtnClass="save_btn";
    String slavenextbtn="next_spl";
  
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
    {
    	slavebtnType="button";
    	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object [] {})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    	slavebtnClass="save_btn_disabled";
    	slavenextbtn="nextd_spl";
    }

     // Each check below emits a script block defining a global JavaScript variable set to the
     // string 'true' or 'false', not a boolean, so client scripts must compare against the quoted
     // text.
     if(ClientUtil.isSlave()){
	out.write("\n");
	out.write("<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
    }
    else{
	out.write("\n");
	out.write("<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
    }
    out.write('\n');

    if(ClientUtil.isSlaveServer()){
	out.write("\n");
	out.write("<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
    }
    else{
	out.write("\n");
	out.write("<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
    }
    out.write('\n');

    if(ClientUtil.isMSSQLSlave()){
	out.write("\n");
	out.write("<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
    }
    else{
	out.write("\n");
	out.write("<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
    }
    out.write('\n');

    if(ClientUtil.isPGSQLSlave()){
	out.write("\n");
	out.write("<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
    }
    else{
	out.write("\n");
	out.write("<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
    }
    out.write('\n');
    out.write('\n');
    // The layout script shows the left column and the box content cell, and hides the top row, the
    // right column and the bottom-edge pieces. It runs as soon as the browser parses it, so
    // elements with these ids must already appear earlier in the page, otherwise getElementById
    // returns null and the script stops at that statement.
    out.write("\n<script>\n");

	out.write("\tdocument.getElementById('div_left_side_id').className=\"show\";");
	out.write("\n");
	out.write("\tdocument.getElementById('top_div_tr_id').className=\"hide\";");
	out.write("\n");
	out.write("\tdocument.getElementById('div_right_side_id').className=\"hide\";");
	out.write("\n");
	out.write("\tdocument.getElementById('div_bleft_curve_id').className=\"hide\";");
	out.write("\n");
	out.write("\tdocument.getElementById('div_bmid_bg_id').className=\"hide\";");
	out.write("\n");
	out.write("\tdocument.getElementById('div_bright_curve_id').className=\"hide\";");
	out.write("\n");
	out.write("\tdocument.getElementById('boxcontent_td_id').className=\"show\";");
	out.write("\n");

	out.write("</script>\n");
	// STATUS selects which dialog is written; HOST and PORT are read later, only for code 6.
	String status = request.getParameter("STATUS");
	String accountName = request.getParameter("accountId");
	String resourceId = request.getParameter("resourceId");
	// resourceId is required: a missing or non-numeric value makes Long.valueOf throw
	// NumberFormatException here, before any dialog is written, and the catch block then clears
	// the buffered output and passes the exception on.
	String resourceName = PersistenceHandler.getResourceName(Long.valueOf(resourceId));
        // HTML-encoded because the name is later inserted as a message argument for codes 16, 17
        // and 18 and printed with out.print, which writes text as is.
        resourceName = ClientUtil.encodeToHtml(resourceName);
	Long ownerID    = PMPUtils.getResourceOwnerId(new Long(resourceId));
	// The owner's audit name is the message argument for codes 5, 7, 8, 17 and 18.
	String ownerName = PMPUtils.getUserAuditName(ownerID);
	// STATUS carries the numeric outcome of the autologon attempt
	if(status!=null && !"".equals(status))
	{
		// A non-numeric STATUS throws NumberFormatException, which is handled like any other page
		// failure; a null or empty STATUS skips every dialog, and the page ends after the script
		// blocks.
		int statusCode = Integer.parseInt(status);
		// Codes 1 to 13 and 15 to 18 each have a branch; 14, zero, negative values and anything
		// above 18 match none and produce no dialog.
		if(statusCode==1)
		{

      // Every dialog box shares this layout: a title row with an icon, a description, and an OK
      // button calling closeDialog(). The icon path puts a dot before cssPath, so a cssPath of
      // "/themes/a" gives "./themes/a/images/pwd_verify.gif", relative to the current page.
      out.write("\n<div class=\"aldiabox\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Request_release_of_password",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\">");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Make_a_request_to_administrator_autologon",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}
		else if(statusCode==2){

      // Code 2 uses the same box as code 1, with the approval-pending title and description keys.
      out.write("\n<div class=\"aldiabox\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Approval_pending",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\">");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Administrators_yet_to_approve_your",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}

		else if(statusCode==3){

      // Code 3 uses the same box, with the checkout title and description keys.
      out.write("\n<div class=\"aldiabox\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Checkout_password_first",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\">");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.You_are_yet_to_checkout",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}

		else if(statusCode==4){

      // Code 4 uses the password-in-use keys, with no message arguments.
      out.write("\n<div class=\"aldiabox\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Password_in_use",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\">");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Password_is_currently_being_used",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}

		else if(statusCode==5){

      out.write("\n<div class=\"aldiabox\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Unauthorized_Access",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\">");
      // Code 5 passes ownerName as the single message argument, so the description can name the
      // resource owner.
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.User_attempted_to_retrieve_unauthorized",new Object [] {ownerName}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}

		else if(statusCode == 6){
			// HOST and PORT are concatenated as given into an https address; a missing parameter
			// appears as the text "null" in it.
			String server = request.getParameter("HOST");
			String port = request.getParameter("PORT");
			String URL = "https://"+server+":"+port+"/";

      // Code 6 uses a table layout instead of the dialog box, and adds a clickable link that opens
      // the built address in a new window.
      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" style=\"padding-bottom: 5px; padding-top: 15px;\">\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td class=\"verificationfailed\" align=\"left\" style=\"padding-left:30px;\">\n");
      out.write("\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.autologon.Spark_Gateway_Error", new Object[] {}));
      out.write("\n");
      out.write("\t\t\t</td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td class=\"login_bshad\" height=\"11\"> </td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td style=\"padding-top:10px;\">");
      out.print(I18N.getMsg("jsp.admin.autologon.Spark_Error_Message", new Object[] {}));
      out.write("<a onClick=\"javascript:window.open('");
      // The encoding order matters. The address is first escaped for the JavaScript string literal
      // inside window.open('...'), then for the HTML attribute. The browser undoes the attribute
      // encoding before running the script, so swapping the two steps would leave the value
      // escaped for the wrong context.
      out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(URL)));
      out.write("');return false;\">");
      // The link text is plain element content, so HTML encoding alone is enough here.
      out.print(IAMEncoder.encodeHTML(URL));
      out.write("</a></td>\n");
      out.write("\t\t</tr>\n");
      out.write("\t\t<tr>\n");
      out.write("\t\t\t<td align=\"center\" style=\"padding-top:10px;\">\n");
      out.write("<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n");
      out.write("\t\t\t</td> \n");
      out.write("\t\t</tr>\n");
      out.write("</table>\n");

		}
		else if(statusCode == 7){

      // Code 7 uses the unable-to-connect title with ownerName as the description's argument.
      out.write("\n<div class=\"aldiabox\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Unable_to_connect",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\">");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Initiate_Connection_Desc",new Object [] {ownerName}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}
		else if(statusCode == 8){

      // Code 8 writes output identical to code 7; only the status value that selects it differs.
      out.write("\n<div class=\"aldiabox\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Unable_to_connect",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\">");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Initiate_Connection_Desc",new Object [] {ownerName}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}
		else if(statusCode == 9){

      out.write("\n<div class=\"aldiabox\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Unable_to_connect",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\">");
      // Code 9 keeps the unable-to-connect title but takes its description from a different key,
      // with no arguments.
      out.print(I18N.getMsg("java.RemotePasswordSync.LandingServer_looping_error_msg",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}
		else if(statusCode == 10){

      // Codes 10, 11 and 15 use a taller 190px box with padded, justified description text, which
      // suits the longer disabled-feature messages.
      out.write("\n<div class=\"aldiabox\" style=\"height:190px;\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("java.AuditConstants.gatewayServiceDisabled",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\" style=\"padding-left:10px;text-align:justify;line-height:20px;padding-bottom:25px;\">");
      out.print(I18N.getMsg("jsp.admin.PasswordView.GatewayService_diasabled_message",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}
		else if(statusCode == 11){

      // Code 11 uses the tall box with the SSH autologon disabled title and message keys.
      out.write("\n<div class=\"aldiabox\" style=\"height:190px;\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("java.AuditConstants.sshAutoLogonDisabled",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\" style=\"padding-left:10px;text-align:justify;line-height:20px;padding-bottom:25px;\">");
      out.print(I18N.getMsg("jsp.home.AutoLogonView.SSHAutoLogon_diasabled_message",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}
		else if(statusCode == 12){

      // Codes 12 and 13 write the same box and differ only in the title and description keys they
      // pass to I18N.getMsg.
      out.write("\n<div class=\"aldiabox\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.PasswordRequest.PasswordDenied_HelpDesk",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\">");
      out.print(I18N.getMsg("jsp.PasswordDeniedHelpDesk.AccessDenied_HelpDesk",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}
		else if(statusCode == 13){

      out.write("\n<div class=\"aldiabox\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.PasswordRequest.PasswordDenied_Admin",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\">");
      out.print(I18N.getMsg("jsp.PasswordDeniedHelpDesk.AccessDenied_Admin",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}
		else if(statusCode == 15){

      // Code 15 uses the tall box with the SQL autologon disabled title and message keys.
      out.write("\n<div class=\"aldiabox\" style=\"height:190px;\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("java.AuditConstants.sqlAutoLogonDisabled",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\" style=\"padding-left:10px;text-align:justify;line-height:20px;padding-bottom:25px;\">");
      out.print(I18N.getMsg("jsp.home.AutoLogonView.SQLAutoLogon_diasabled_message",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}
		else if(statusCode == 16 ){

      // Code 16 passes the already-encoded resourceName as the description's only argument.
      out.write("\n<div class=\"aldiabox\" style=\"height:190px;\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.sqlAutologon.configureSettings",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\" style=\"padding-left:10px;text-align:justify;line-height:20px;padding-bottom:25px;\">");
      out.print(I18N.getMsg("jsp.sqlAutologon.configureSesstings_desc",new Object [] { resourceName }));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}
		else if(statusCode == 17 ){

      // Codes 17 and 18 pass resourceName and then ownerName, so their message patterns see the
      // resource at index 0 and the owner at index 1.
      out.write("\n<div class=\"aldiabox\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.DC_access_restrict_title",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\">");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Not_allowed_to_login_into_DC",new Object [] {resourceName,ownerName}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}
		else if(statusCode == 18 ){

      out.write("\n<div class=\"aldiabox\">\n\t<div class=\"alerrtitle\"><img src=\".");
      out.print(cssPath);
      out.write("/images/pwd_verify.gif\"/>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Local_access_restrict_title",new Object [] {}));
      out.write("</div>\n\t<div class=\"alerrdesc\">");
      out.print(I18N.getMsg("jsp.resources.autologon.ConnectAutoLogon.Not_allowed_to_login_using_local_account",new Object [] {resourceName,ownerName}));
      out.write("</div>\n\t<div class=\"alerrbtn\" align=\"center\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object [] {}));
      out.write("</em></span></button>\n\t</div>\n</div>\n");

		}
	}

      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is ignored because it marks output that was deliberately stopped early,
      // not a failure.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A zero-size buffer means output went straight to the client, so there is nothing left to
        // flush or clear.
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed the partial page can't be replaced, so the rest is
            // flushed; otherwise the buffer is cleared so the error output starts from an empty
            // body.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the throwable goes to the container's page-level exception
        // handling; without one, because getPageContext itself failed, it is wrapped in a
        // ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Returns the page context to the factory on both normal and exceptional exit; the 405
      // return above happens before the try, so no context exists on that path.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
