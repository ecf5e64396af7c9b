/*
 * Renders an HTML dialog form for enabling NTLM sign-in on one of the configured login domains, as
 * a page servlet run by the Jasper runtime. A request enters _jspService, which turns away methods
 * other than GET, POST and HEAD. It then binds a page context, reads the view context and theme
 * attributes, records a PERSONALIZE choice in the session, and writes script flags from the
 * ClientUtil slave checks. Next it writes a form holding a CSRF hidden field, a domain dropdown
 * filled from PersistenceHandler, and fields for the DNS domain name, computer account, password
 * and DNS servers. Any throwable goes to the page context's error handling, and the page context
 * is released in every case.
 */
package org.apache.jsp.jsp.admin.activedirectory;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet lifecycle calls _jspInit once, then _jspService for each request, then _jspDestroy
 * when the servlet is taken out of service.
 */
public final class EnableNtlm_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out the PageContext used in _jspService and takes it back in the
   * finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of the included fragments, each with a timestamp, returned by getDependants so the
   * runtime can check whether an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // A capacity of three matches the three fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Reported to the runtime through getPackageImports and getClassImports for resolving names in
   * expression language; both are filled once in the static blocks and never changed afterwards.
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

  /**
   * Both are set in _jspInit from the servlet config, so they stay null until the runtime has
   * initialised this servlet.
   */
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
    // The expression factory is looked up per servlet context, and the instance manager is the
    // runtime's object for creating managed instances.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Empty: _jspInit opens nothing that needs closing here.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches pass with any method so an error page can still render. Every other method
    // outside GET, POST and HEAD gets a 405 before any output is written or a session is touched.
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
      // No error page is given (null), a session is required (true), and output is buffered in
      // 8192 characters with autoflush on. Until that buffer first flushes, the catch block can
      // still discard everything written.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // VIEW_CTX must be set by whatever forwards to this page; if it is absent, viewCtx is null,
      // the next line throws, and the catch block handles it.
      com.adventnet.client.view.web.ViewContext viewCtx = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");

        String nameView = viewCtx.getUniqueId(); //can set the view name using this
        String rootDir = (String)request.getAttribute("THEME_DIR"); // for setting the skin directory
        String linkView = viewCtx.getReferenceId(); // Current view reference ID

    // Only the exact values TRUE and FALSE change the session's PERSONALIZE attribute; any other
    // value, or a missing parameter, leaves it unchanged.
    if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")) {
        session.setAttribute("PERSONALIZE","TRUE");
    }
    if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")) {
        session.setAttribute("PERSONALIZE","FALSE");
    }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // Without an authenticated principal, getUserPrincipal returns null and this line throws, so
      // the page relies on container authentication in front of it.
      String userName = request.getUserPrincipal().getName();//No I18N
// Once set, the system property wins over every later request's THEME_DIR: the first request
// stores its theme path JVM-wide and later requests read it back. If THEME_DIR is missing on that
// first request, the concatenation yields the text null.
String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null) {
	System.setProperty("css.path", csspath);
}
String slaveTitle = "";
String submitType = "submit";
String submitClass = "save_btn";
String nextClass = "next_spl";
// When either slave check is true, the submit and next styles switch to their disabled variants
// and a red tooltip explaining the restriction is prepared; otherwise the defaults above stand.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

// Each of the four checks becomes a global JavaScript variable holding the string 'true' or
// 'false', not a boolean. Client code must compare strings, since the non-empty string 'false' is
// truthy in JavaScript.
if(ClientUtil.isSlave()) {
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");//No I18N
}
else {
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");//No I18N
}

      out.write('\n');

if(ClientUtil.isSlaveServer()) {
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");//No I18N
}
else {
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");//No I18N
}

      out.write('\n');

if(ClientUtil.isMSSQLSlave()) {
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");//No I18N
}
else {
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");//No I18N
}

      out.write('\n');

if(ClientUtil.isPGSQLSlave()) {
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");//No I18N
}
else {
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");//No I18N
}

      out.write('\n');
      // The form submits through AjaxAPI.submit after validateForm, targets the opener's
      // ResourceTabView frame and carries ADListView.cc in its forwardurl attribute.
      out.write("\n<form name=\"EnableNtlm\" action=\"EnableNtlm.ve\" ");
      out.write("target=\"_opener_view_ResourceTabView\" forwardurl=\"ADListView.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this);\" style=\"margin:0px;padding:0px;\">\n");

// The CSRF cookie value is copied into the hidden pmpcp field, so a POST from this form carries
// the same token in both the cookie and the body.
String csrfParam = SecurityUtil.getCSRFCookie(request);

      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(csrfParam);
      out.write('\'');
      out.write('/');
      out.write('>');
      out.write('\n');
      out.write("\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n <tr>\n     <td colspan=\"3\" valign=\"middle\" height=\"40\" align=\"left\" >");
      out.print(I18N.getMsg("jsp.admin.activedirectory.EnableNtlm.Choose_the_domain_for_which"));
      out.write(" &nbsp;<a href=\"javascript:void(null)\" onclick=\"centrePopup('ACContextHelp.ma?TARGET=ntlm','new',800,450,1,1);\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\"></a></td>\n </tr>\n<tr>\n    <td valign=\"middle\" nowrap=\"\" height=\"30\" align=\"right\" >");
      out.print(I18N.getMsg("java.PciReportUtil.Domain_Name"));
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" align=\"center\" class=\"plaintxt\">:</td>\n      <td valign=\"middle\" class=\"plaintxt\">\n      <select name=\"domainname\" id=\"domainname\" class=\"txtbox\" onchange=\"fillNtlmDetails();\" style=\"width:138px;\">\n");

	// Each login domain becomes one option whose value and label are the same string, and the
	// browser preselects the first. An empty list gives an empty dropdown. Elements are cast to
	// String, so any other type throws here and falls into the catch block.
	ArrayList list = PersistenceHandler.getLoginDomains();
	Iterator it = list.iterator();
	while(it.hasNext()){
		String domainName = (String)it.next();

      out.write("\n\t    <option value=\"");
      out.print(domainName);
      out.write('"');
      out.write(' ');
      out.write('>');
      out.print(domainName);
      out.write("</option>\n");
}
      out.write("\n\n      </select>\n      </td>\n </tr>\n ");
      out.write("<tr>\n    <td valign=\"middle\" nowrap=\"\" height=\"30\" align=\"right\" >");
      out.print(I18N.getMsg("jsp.admin.activedirectory.EnableNtlm.Fully_Qualified_DNS_Domain_Name"));
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" align=\"center\" class=\"plaintxt\">:</td>\n      <td valign=\"middle\" class=\"plaintxt\"><input type=\"text\" value=\"\" id=\"bindstr\" name=\"bindstr\" class=\"txtbox_m\"/> </td>\n </tr>");
      out.write("\n <tr>\n    <td valign=\"middle\" nowrap=\"\" height=\"30\" align=\"right\" >");
      out.print(I18N.getMsg("jsp.admin.activedirectory.EnableNtlm.Computer_Account"));
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" align=\"center\" class=\"plaintxt\">:</td>\n      <td valign=\"middle\" class=\"plaintxt\"><input type=\"text\" value=\"JESPA-PMP\" id=\"jespa-account\" name=\"jespa-account\" class=\"txtbox_m\"/> </td>\n </tr>\n");
      out.write("<tr>\n    <td nowrap=\"\" height=\"30\" align=\"right\" >");
      out.print(I18N.getMsg("java.ChartController.Password"));
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" align=\"center\" class=\"plaintxt\">:</td>\n      <td valign=\"middle\">\n        \t<input type=\"password\" autocomplete=\"off\" height=\"20\" errormsg=\"");
      out.print(I18N.getMsg("jsp.CreateResource.Password_should_not_be_empty"));
      out.write("\" validatemethod=\"validPassword\" class=\"txtbox_m\" id=\"jespaaccpassword\" name=\"jespaaccpassword\"/>\n      </td>\n </tr>\n");
      out.write("<tr>\n    <td nowrap=\"\" height=\"30\" align=\"right\" >");
      out.print(I18N.getMsg("jsp.EnableNTLM.DNS_Servers"));
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" align=\"center\" class=\"plaintxt\">:</td>\n      <td valign=\"middle\">\n        \t<input type=\"text\" autocomplete=\"off\" height=\"20\" class=\"txtbox_m\" id=\"jespadns.servers\" name=\"jespadns.servers\" errormsg=\"");
      out.print(I18N.getMsg("jsp.EnableNTLM.DNSServers_should_not_be_empty"));
      out.write("\" validatemethod=\"validatePassword\"/>\n      </td>\n </tr>\n");
      out.write("<tr>\n    <td nowrap=\"\" height=\"30\" align=\"right\" >");
      out.print(I18N.getMsg("jsp.admin.activedirectory.EnableNtlm.Create_this_computer_account_in"));
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" align=\"center\" class=\"plaintxt\">:</td>\n      <td valign=\"middle\"><input type=\"checkbox\" name=\"createcompacc\" id=\"createcompacc\" />&nbsp;<sup><img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\"  onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.activedirectory.EnableNtlm.To_create_a_computer_account"));
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,\'#E9F2FA\',BORDERCOLOR,\'#89B1DA\')\" onmouseout=\"UnTip()\"/></sup></td>");
      out.write("\n </tr>\n ");
      // Rows with the hide class still sit inside the form, so the domaincontroller and secdc
      // inputs are submitted along with the visible fields.
      out.write("<tr class=\"hide\">\n    <td valign=\"middle\" nowrap=\"\" height=\"30\" align=\"right\" >");
      out.print(I18N.getMsg("java.PciReportUtil.Domain_Controller"));
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" align=\"center\" class=\"plaintxt\">:</td>\n      <td valign=\"middle\" class=\"plaintxt\"><input type=\"text\" value=\"\" id=\"domaincontroller\" name=\"domaincontroller\" class=\"txtbox_m\"/> </td>\n </tr>\n ");
      out.write("<tr class =\"hide\">\n    <td valign=\"middle\" nowrap=\"\" height=\"30\" align=\"right\" >");
      out.print(I18N.getMsg("jsp.admin.activedirectory.EnableNtlm.Secondary_Domain_Controller"));
      out.write("</td>\n        <td width=\"30\" valign=\"middle\" align=\"center\" class=\"plaintxt\">:</td>\n      <td valign=\"middle\" class=\"plaintxt\"><input type=\"text\" value=\"\" id=\"secdc\" name=\"secdc\" class=\"txtbox\"/> </td>\n </tr>\n ");
      // Both buttons have type button, so neither submits the form on its own; saving runs through
      // saveNtlmDetails and cancelling through closeDialog.
      out.write("<tr><td colspan=\"3\" class=\"grad_shad\"></td></tr>\n   <tr>\n    <td height=\"30\"align=\"center\" colspan=\"3\" valign=\"bottom\"> \n<button  type=\"button\" id=\"setntlm\" class=\"uni_button\" onclick=\"saveNtlmDetails();\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // fillNtlmDetails is called once right after the markup, because the dropdown's onchange
      // fires only when a different domain is picked, not for the initial selection.
      out.write("</em></span></button>\t\t\n</td>\n    </tr>\n</table>\n</form>\n<script>fillNtlmDetails();</script>  \n    \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page chose to stop, so it is ignored. For any other throwable,
      // a committed response is flushed as is, while an uncommitted buffer is cleared so partial
      // HTML does not come before the error output.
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
        // If getPageContext itself failed, there is no page context, so the throwable is wrapped
        // in a ServletException for the container instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after success, skip and failure alike, handing the page context back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
