/*
 * Renders the add-organization admin screen as an HTML fragment: a form for organization name,
 * display name, account manager, department and address fields, with a fixed help card beside it.
 * _jspService first turns away methods other than GET, POST and HEAD. It then reads the view
 * context, theme directory and principal from the request, stores any PERSONALIZE choice in the
 * session, and writes JavaScript flags from the ClientUtil slave checks. The account-manager list
 * is every technician id except the logged-in user. Client script posts the form to the view's
 * ".ve" URL with a CSRF value, and any Throwable goes through the page context's error handling.
 */
package org.apache.jsp.jsp.admin.organizations;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class CreateOrganization_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out the PageContext at the start of each request and takes it back
   * in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a timestamp so the container can tell when one
   * of them changes; it is filled once in the static block and returned by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import sets are fixed after class loading and reported through
   * getPackageImports and getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The capacity of 3 matches the three included fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", 1478239588000L);
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", 1478787216000L);
    _jspx_dependants.put("/jsp/csrf.jspf", 1478787216000L);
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
    // Runs once when the container initialises this servlet, before any _jspService call, so both
    // fields are set for every request on this instance.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held that needs teardown.
   */
  public void _jspDestroy() {
  }

  /**
   * Escapes the five characters that can end element text or a single- or double-quoted attribute.
   * For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null input returns null, which
   * JspWriter.print writes as the text "null". The builder starts at the input length and grows as
   * entities are added.
   */
  private static String escapeHtml(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any other method gets 405 with no page output. The exception is a container error dispatch,
    // where the failed request's method must not stop the error rendering.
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
      // The arguments set no error page URL, require a session (so session below is non-null), use
      // an 8192-character buffer, and turn on auto-flush. Once more than 8192 characters are
      // written the buffer flushes and the response is committed, which limits what the catch
      // block can undo.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->");out.write('\n');
      out.write("<!--$Id$-->");out.write('\n');
      out.write('\n');out.write("\n\n\n\n\n\n\n\n\n\n\n");

      // Without a VIEW_CTX attribute vc is null and getUniqueId throws, so the request ends in the
      // catch block's error handling. vcId later names both the form's action and its target
      // frame.
      com.adventnet.client.view.web.ViewContext vc = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
      String vcId = vc.getUniqueId();
      String themeDir =(String)request.getAttribute("THEME_DIR");
      vc.getReferenceId();

      // Only the exact values TRUE and FALSE change the session flag. Any other value, or none,
      // leaves the earlier flag in place, and the two checks can never both match.
      if(((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))))
      {
        session.setAttribute("PERSONALIZE", "TRUE");
      }

      if(((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))))
      {
        session.setAttribute("PERSONALIZE", "FALSE");
      }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

      // getUserPrincipal returns null for an unauthenticated request, which makes this line throw.
      // The page depends on the container having authenticated the caller first.
      String loginname = request.getUserPrincipal().getName();

      // css.path is a JVM-wide system property. When it is unset, this request's THEME_DIR is
      // stored there, and later requests read the stored value whatever their own THEME_DIR.
      // Appending "" turns a missing THEME_DIR into the text "null". For example, THEME_DIR
      // "themes/a" gives image URLs like themes/a/images/spacer.gif.
      String cssPath = System.getProperty("css.path",(String)request.getAttribute("THEME_DIR")+"");
      if(System.getProperty("css.path")==null){
        System.setProperty("css.path",cssPath);
      }
      String disabled="submit";
      String slaveMsg="";
      String classVal="save_btn";
      String nextClass="next_spl";
      // Checks the isSlave() method and the isMSSQLSlave field. When either holds, slaveMsg
      // becomes a pair of mouse handlers that show the localized not-permitted message in red via
      // Tip and hide it via UnTip. Otherwise slaveMsg stays empty.
      if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave) {
        disabled="button";
        slaveMsg="onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        classVal="save_btn_disabled";
        nextClass="nextd_spl";
      }
      // Each of the four blocks defines one global JavaScript variable holding the string 'true'
      // or 'false', not a boolean, so client code must compare against the string.
      if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
        out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }else{
        out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }else{
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write('\n');

      String userName_Login=request.getUserPrincipal().getName();
      // The login name is resolved to a numeric id within the organization id from getMSPOrgId.
      // The account-manager loop compares against this id to leave out the current user.
      Long userId_Login = com.adventnet.passtrix.MSPUtil.getUserId(userName_Login, com.adventnet.passtrix.MSPUtil.getMSPOrgId());

      com.adventnet.passtrix.MSPUtil.getAvailableAdminCount();
      // Read once per request. When false, a mail-settings button is drawn beside the form.
      boolean mailConfigured=com.adventnet.passtrix.PersistenceHandler.isMailConfigured();

      // Entries are handled as String ids: the loop casts each one and parses it with
      // Long.valueOf. A non-numeric entry throws NumberFormatException and sends the request to
      // error handling.
      ArrayList admins = com.adventnet.passtrix.PersistenceHandler.getTechnicians(true, true, true);

      // The submit handler first runs ValidateForm. It then makes a synchronous POST asking
      // AjaxResponse.jsp whether mail is configured, and stops with an alert when the trimmed
      // reply is "false". It also stops while the account manager is still the EMPTY placeholder.
      // Only after these checks does AjaxAPI.submit send the form, and every path returns its
      // result so the browser never does a plain submit of its own.
      out.write("\n<script type=\"text/javascript\">\nfunction addOrgSubmit(formElem)\n{\n\tvar isValid = executeFunction('ValidateForm',formElem);\n\tif(isValid)\n\t{\n\t\tuserSubmitObj = xhr();\n\t\tuserSubmitObj.open('POST','jsp/xmlhttp/AjaxResponse.jsp', false);\n\t\tvar params = \"RequestType=MailConfigured\"; //NO I18N\n\t\tuserSubmitObj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n\t\tuserSubmitObj.send(params);\n\t\tif (userSubmitObj.responseText)\n\t\t{\n\t\t\tvar pass = trim(userSubmitObj.responseText);\n\t\t\tif(pass==\"false\")\n\t\t\t{\n\t\t\t\talert(I18N.getMsg('js.general.PleaseConfigureServer'));\n\t\t\t\treturn false;\n\t\t\t}\n\t\t}\n\t\tvar sel = document.getElementById(\"contactname\");\n\t\tvar selVal = sel.options[sel.selectedIndex].value;\n\t\tif (selVal=='EMPTY') {\n\t\t\talert(I18N.getMsg('js.admin.organizations.Please_Choose_AccountManager'));\n\t\t\treturn false;\n\t\t}\t\t\n\t\treturn AjaxAPI.submit(formElem)\n\t}\n\treturn false;\n}\n</script>\n \n<table width=\"100%\" align=\"center\" cellpadding=\"0\" cellspacing=\"10\" style=\"margin-top:15px;\">\n<tr>\n<!-- AddOrgScreen_TD Start -->\n");
      out.write("<td valign=\"top\" width=\"60%\">\n\n<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n\t<td class=\"help_tleft\"><img src=\"themes/passtrix/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t<td class=\"help_tmid\"><span class=\"help_text\">");
      out.print(com.adventnet.i18n.I18N.getMsg("pmp.msp.Organization_Add_Menu",new Object[0]));
      // The action is vcId followed by ".ve" and the target is "_opener_view_" plus vcId. For
      // example, vcId V12 gives action V12.ve and target _opener_view_V12.
      out.write("&nbsp;<a href=\"javascript:void(null)\" onClick=\"centrePopup('help/password-manager-pro-msp-edition-getting-started.html?pmp_help_no_header#__add_org','new',800,450,1,1)\"><img src=\"themes/passtrix/images/contexthlp.gif\" width=\"18\" height=\"18\"></a></span></td>\n\t<td class=\"help_tright\"><img src=\"themes/passtrix/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n</tr>\n<tr>\n\t<td class=\"help_left_mid\"><img src=\"themes/passtrix/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t<td align=\"left\" valign=\"top\" class=\"help_repeat\">\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n    <tr>\n    <td>\n<form name=\"AddOrganization\" action=\"");
      out.print(vcId);
      out.write(".ve\" target=\"_opener_view_");
      out.print(vcId);
      out.write("\" forwardurl=\"OrganizationView.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return addOrgSubmit(this);\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The hidden pmpcp field carries the value SecurityUtil.getCSRFCookie returns for this
      // request, so it is posted along with the form fields.
      out.print(com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request));
      out.write('\'');out.write('/');out.write('>');out.write('\n');
      out.write("\n\t<table width=\"100%\" border=\"0\" cellspacing=\"3\" cellpadding=\"0\">\n    <tr>\n    <td height=\"10\" colspan=\"3\" align=\"left\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n    </tr>\n    <tr>\n    <td align=\"left\" width=\"35%\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("java.ReportUtil.Organization",new Object[0]));
      out.write("</td>\n    <td align=\"center\" width=\"25\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n    <td align=\"left\" width=\"*\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" id=\"orgname\" class=\"txtbox_m\" validatemethod=\"validateOrganizationName\" errormsg=\"");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.Please_Enter_Org_Name",new Object[0]));
      out.write("\" name=\"orgname\" size=\"25\" >\n\t<script>document.getElementById('orgname').focus();</script>\n\t</td>\n\t<td rowspan=\"13\" valign=\"top\" align=\"right\">\n\t");
      // When mail is not configured, this button opens the mail settings dialog with ISUSER and
      // USERTAB parameters. The submit-time AJAX check still blocks saving until mail is set up.
      if(!mailConfigured) {
        out.write("\n\t<div onClick=\"centreDialog('/MailSettings.cc?ISUSER=true&USERTAB=CreateUser','title=");
        out.print(com.adventnet.i18n.I18N.getMsg("jsp.UserAuditConf.Mail_Server_Configuration",new Object[0]));
        out.write("', 400);\">\n    \t<span class=\"hmleft_btn\"></span>\n    \t<span class=\"hmmiddle_btn\" style=\"_padding-top:4px;\">\n\t\t<span class=\"null\"></span><img src=\"");
        out.print(cssPath);
        out.write("/images/smtp_ico.gif\" style=\"margin-bottom:3px;\"/>");
        out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.Configure_Mail_Settings",new Object[0]));
        out.write("</span>\n    \t<span class=\"hmright_btn\"></span>\n\t</div>\t\n\t");
      }
      out.write("\t\n\t</td>\n    </tr>\n    \n    <tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.DisplayName",new Object[0]));
      // maxlength caps the display name at 25 characters in the browser.
      out.write("</td>\n    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n    <td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" id=\"orgLoginUrl\" maxlength=\"25\" class=\"txtbox_m\" validatemethod=\"validateOrgLoginUrl\" errormsg=\"");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.CreateOrganization.Please_Enter_ValidDisplayName",new Object[0]));
      out.write("\" name=\"orgLoginUrl\" size=\"25\" >\n     &nbsp;<img src=\"");
      out.print(cssPath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.CreateOrganization.LoginUrl_Help",new Object[0]));
      out.write("',WIDTH,250)\">\n    </td>    \n    </tr>\n    \n    <tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.CreateOrganization.AccountManager",new Object[0]));
      // The placeholder option's value EMPTY is the sentinel addOrgSubmit tests for before it
      // allows a submit.
      out.write("</td>\n    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n    <td align=\"left\" valign=\"middle\" height=\"25\">    \n    <select style=\"width:195px; width:173px\\9;width:171px\\0/;\" id=\"contactname\" name=\"contactname\" class=\"txtbox\"  validatemethod=\"isNotEmpty\" placeholder='Select Account Manager'>\n    \t<option selected value='EMPTY'> ");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.CreateOrganization.AccountManagerSelect",new Object[0]));
      out.write(" </option>\n\t");
      Long userId1=null;
      String userName1=null;
      // list every administrator except the logged-in user as a possible account manager
      for(int index=0; index<admins.size(); index++) {
        // For example, with ids "1", "5" and "9" and the logged-in user 5, only options 1 and 9
        // are written. getUserAuditName is still called for the skipped entry. Long.equals
        // compares values and is false when userId_Login is null, so in that case no one is left
        // out.
        userId1=Long.valueOf((String)admins.get(index));
        userName1=com.adventnet.passtrix.PMPUtils.getUserAuditName(userId1);
        if(!userId1.equals(userId_Login)) {
          out.write("\n\t\t\t<option value='");
          out.print(userId1);
          out.write('\'');out.write('>');out.write(' ');
          // The option value is the parsed number, printed as digits. The name goes through
          // escapeHtml so any markup characters in it show as text.
          out.print(escapeHtml(userName1));
          out.write(" </option>\n\t\t");
        }
      }
      out.write("\n\t</select>\n\t &nbsp;<img src=\"");
      out.print(cssPath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.CreateOrganization.AccountManager_Help",new Object[0]));
      out.write("',WIDTH,250)\">    \n    </td>    \n    </tr>\t\n\t<tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("java.ReportUtil.Department",new Object[0]));
      out.write("</td>\n\t<td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"dept\" size=\"25\"></td>\n\t</tr>\n   <tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("java.ReportUtil.Location",new Object[0]));
      out.write("</td>\n\t<td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"location\" size=\"25\"></td>\n\t</tr>\n  ");
      out.write("\n\t<tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.CreateOrganization.City",new Object[0]));
      out.write("</td>\n\t<td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"city\" size=\"25\"></td>\n\t</tr>\n\t<tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.CreateOrganization.State_Province",new Object[0]));
      out.write("</td>\n\t<td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"state\" size=\"25\"></td>\n\t</tr>\n\t<tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.CreateOrganization.Country",new Object[0]));
      out.write("</td>\n\t<td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"country\" size=\"25\"></td>\n\t</tr>\n\t<tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.users.CreateUser.Country_Code",new Object[0]));
      out.write("</td>\n\t<td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"zipcode\" size=\"25\"></td>\n\t</tr>\t\n\t\n\t<tr><td  colspan=\"3\" height=\"20\"></td></tr>\n\t<tr>\n\t\t<td colspan=\"2\"></td>\n\t\t<td align=\"left\" valign=\"middle\">\n\t\t<button  ");
      // This reads the isSlaveServer field, not the method called above. On a slave server the
      // button is type="button", so clicking it never fires the form's onsubmit. slaveMsg adds the
      // tooltip, but it is empty when neither check at the top held, which leaves the button with
      // no tooltip.
      if(!com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer) {
        out.write("type=\"submit\"");
      } else {
        out.write("type=\"button\" ");
        out.print(slaveMsg);
      }
      out.write(" class=\"uni_button\"><span><em>");
      out.print(com.adventnet.i18n.I18N.getMsg("Save",new Object[0]));
      // Cancel leaves the form untouched and switches the content area back to OrganizationView.
      out.write("</em></span></button>&nbsp;&nbsp;\n\t\t<button type=\"button\" onClick=\"showViewInCA('OrganizationView');\" class=\"sec_button\"><span><em>");
      out.print(com.adventnet.i18n.I18N.getMsg("Cancel",new Object[0]));
      // The right-hand column is a fixed help card built from localized help steps, with image
      // paths taken from cssPath.
      out.write("</em></span></button>\n\t\t</td>\n\t</tr>\n</table>\n</form>\n</td>\n</tr>\n</table>\n</td>\n<td class=\"help_right_mid\"><img src=\"themes/passtrix/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n</tr>\n<tr>\n<td class=\"help_bleft\"><img src=\"themes/passtrix/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n<td class=\"help_bmid\"><img src=\"themes/passtrix/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n<td class=\"help_bright\"><img src=\"themes/passtrix/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n</tr>\n</table>\n    \n</td>\n<!-- AddOrgScreen_TD End -->\n    \n    \n    \n    \n<!-- HELP_TD Start -->\n<td valign=\"top\" width=\"40%\">\n\n<!-- Help Content Start -->\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><a href=\"javascript:void(null)\" onClick=\"centrePopup('help/password-manager-pro-msp-edition-getting-started.html?pmp_help_no_header#__addOrganization','new',800,450,1,1)\"><img src=\"");
      out.print(cssPath);
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\">&nbsp;<span class=\"help_text\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help",new Object[0]));
      out.write("</span></a></td>\n    <td class=\"help_tright\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\" style=\"padding-left:20px\">\n    <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\">\n      <tr><td width=\"20\">&nbsp;</td><td height=\"20\"></td></tr>      \n      <tr>\n        <td colspan=\"2\"><span class=\"help_step\" style=\"font-size:14px;\">");
      out.print(com.adventnet.i18n.I18N.getMsg("pmp.msp.Organization_Add_Menu",new Object[0]));
      out.write("</span> </td>                \n      </tr>\n      <tr>\n      \t<td colspan=\"2\"><p>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organization.HelpStep_one",new Object[0]));
      out.write("</p></td>        \n      </tr>\n      <tr>\n      \n      <tr>\n        <td align=\"center\" valign=\"middle\"><img src=\"");
      out.print(cssPath);
      out.write("/images/help_selected.gif\" width=\"11\" height=\"11\"></td>\n        <td><span class=\"help_step\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.DisplayName",new Object[0]));
      out.write("</span></td>                \n      </tr>\n      <tr>\n        <td align=\"center\" valign=\"middle\" width=\"11\" height=\"11\"></td>\n        <td><p>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organization.HelpStep_two",new Object[0]));
      out.write("<br><br>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organization.HelpStep_three",new Object[0]));
      out.write("</p></td>        \n      </tr>\n      \n      <tr>\n        <td align=\"center\" valign=\"middle\"><img src=\"");
      out.print(cssPath);
      out.write("/images/help_selected.gif\" width=\"11\" height=\"11\"></td>\n        <td><span class=\"help_step\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organizations.CreateOrganization.AccountManager",new Object[0]));
      out.write("</span> </td>                \n      </tr>\n      <tr>\n        <td align=\"center\" valign=\"middle\" width=\"11\" height=\"11\"></td>\n        <td><p>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organization.HelpStep_four",new Object[0]));
      out.write("</p><br><p>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.organization.HelpStep_five",new Object[0]));
      out.write("</p><br><br></td>\n      </tr>\n    </table>\n    </td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print(cssPath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n<!-- Help Content End -->\n\n</td>\n<!-- HELP_TD End -->\n</tr>\n</table>\n");
    }catch(Throwable t){
      // SkipPageException means page processing was deliberately stopped, so it passes without any
      // output changes or error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A buffer size of zero means output went straight to the client and there is nothing to
        // discard. If the response is committed, the rest of the buffer is flushed. Otherwise the
        // buffer is cleared so the error page starts from an empty body. An IOException here is
        // ignored so that the original Throwable is the one reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {
          }
        // handlePageException hands the Throwable to the container's error handling. Without a
        // page context, which happens when getPageContext itself threw, the failure is wrapped in
        // ServletException instead.
        if (_jspx_page_context != null)
          _jspx_page_context.handlePageException(t);
        else
          throw new ServletException(t);
      }
    } finally {
      // Runs after both success and failure, returning the page context and its writer to the
      // factory. _jspx_page_context is still null here if getPageContext threw.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
